/*
 * Implements the editor action that attaches a task refinement, a transform with no inputs, to
 * each selected output field. canMap enables it under the z/OS Connect validator only when every
 * selected item is an output and none is already mapped; with another validator it defers to the
 * base class. getCommand builds one create-transform command per output, parented by the
 * passthrough mapping of the outputs when one exists and otherwise by the editor's current map.
 * run records the selected IO edit part, lets the base action execute, then asynchronously shows
 * the Properties view and selects the transform linked to that part.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingPackage;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.validation.MappingValidator;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.editpart.TransformEditPart;
import com.ibm.msl.mapping.internal.ui.editpart.connections.MappingConnectionEditPart;
import com.ibm.msl.mapping.internal.ui.utils.PassthroughUIUtils;
import com.ibm.msl.mapping.ui.commands.CommandData;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.ui.actions.MapAssignActionDelegate;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.mapping.commands.CustomCreateTransformCommand;
import com.ibm.zosconnect.ui.mapping.domain.util.ZCeeMappingValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Extension of the base-XSD-mapping MapAssignActionDelegate that adds a task refinement
 * not to the editor's current map but to the passthrough mapping of the selected
 * designators, when there is one.
 */
public class ZCeeMapTaskActionDelegate extends MapAssignActionDelegate {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Returns a compound command with one create-transform command per selected output; for three
     * outputs it holds three commands. Unlike the assign and remove actions, no annotation is
     * applied to the outputs.
     */
    @Override
    protected Command getCommand() {
        CompoundCommand cmdSet = new CompoundCommand();

        super.getCommand();

        List<MappingDesignator> outputs = new ArrayList<MappingDesignator>();
        if (getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) getSelection();
            outputs = getOutputDesignators(selection);
        }

        // The passthrough mapping, when found for the output list, replaces the current map as the
        // single parent for every command in the set.
        Mapping parentMapping = getEditor().getCurrentMap();
        Mapping passthroughMapping = PassthroughUIUtils.getPassthroughMapping(outputs);
        if (passthroughMapping != null) {
            parentMapping = passthroughMapping;
        }

        for (MappingDesignator output : outputs) {
            List<MappingDesignator> outputList = new ArrayList<MappingDesignator>();
            outputList.add(output);
            // The transform kind is an id built from the mapping package's namespace URI and the
            // name "TaskRefinement"; the empty input list and null fourth argument leave the
            // transform with outputs only.
            cmdSet.add(new CustomCreateTransformCommand(new ArrayList<MappingDesignator>(), outputList, parentMapping, null,
                    CommandData.create(getEditor()), ModelUtils.createId(MappingPackage.eINSTANCE.getNsURI(), "TaskRefinement")));
        }

        return cmdSet;
    }

    /**
     * Reads the editor selection instead of sources and targets, which are used only for the first
     * emptiness check and for delegation to the base class. The only rules are that no inputs are
     * selected, at least one output is selected and no output is already mapped. Group, repeat and
     * nullable checks are not applied here.
     */
    @Override
    protected boolean canMap(List sources, List targets) {
        MappingRoot mappingRoot = getEditor().getMappingRoot();
        // Returns false with no mapping root, or when both candidate lists are empty.
        if (mappingRoot == null || (ListUtilz.isEmpty(sources) && ListUtilz.isEmpty(targets))) {
            return false;
        }

        MappingValidator mappingValidator = ModelUtils.getMappingDomain(mappingRoot).getMappingDomainValidator();
        // Domains with any other validator use the base class rules.
        if (!(mappingValidator instanceof ZCeeMappingValidator)) {
            return super.canMap(sources, targets);
        }

        List<MappingDesignator> inputs = new ArrayList<MappingDesignator>();
        List<MappingDesignator> outputs = new ArrayList<MappingDesignator>();
        if (getSelection() instanceof IStructuredSelection) {
            IStructuredSelection selection = (IStructuredSelection) getSelection();
            inputs = getInputDesignators(selection);
            outputs = getOutputDesignators(selection);
        }

        // Returns false when any input is selected or when there are no outputs.
        if (!ListUtilz.isEmpty(inputs) || ListUtilz.size(outputs) < 1) {
            return false;
        }

        ZCeeMappingValidator validator = (ZCeeMappingValidator) mappingValidator;

        boolean found = false;
        Iterator<MappingDesignator> outputsIt = outputs.iterator();
        // Stops at the first mapped output; with [a, b] and a mapped, b is never checked.
        while (!found && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            found = validator.isInputOrOutputDesignatorAlreadyMapped(mappingRoot, null, output);
        }
        
        // true only when the loop ran through every output without finding a mapped one.
        return !found;
    }

    // Shows the Properties view and selects the transform of the selected designator.
    @Override
    public void run() {
        // Keeps the first MappingIOEditPart from the selection, read before super.run() runs the
        // action.
        MappingIOEditPart saveSelectedIoEP = null;

        // See what was selected.
        ISelection selection = getSelection();
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection stucturedSelection = (IStructuredSelection) selection;
            Iterator<?> selections = stucturedSelection.iterator();
            while (selections.hasNext() && (saveSelectedIoEP == null)) {
                Object nextSelection = selections.next();
                if (nextSelection instanceof MappingIOEditPart) {
                    saveSelectedIoEP = (MappingIOEditPart) nextSelection;
                    break;
                }
            }
        }

        // Do the real work.
        super.run();

        // Force selection to TransformEditPart after the real work.
        final MappingIOEditPart selectedIoEP = saveSelectedIoEP;
        // asyncExec defers the view and selection work on the UI thread until after run() has
        // returned.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    IWorkbench wb = PlatformUI.getWorkbench();
                    IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
                    IWorkbenchPage page = win.getActivePage();
                    // Shown even when no IO edit part was selected; the null check below skips
                    // only the selection step.
                    page.showView(IPageLayout.ID_PROP_SHEET, null, IWorkbenchPage.VIEW_VISIBLE);
                    if (null == selectedIoEP) {
                        return;
                    }

                    // The source of the first connection
                    // should be a TransformEditPart
                    MappingConnectionEditPart multiMapConnEditPart = (MappingConnectionEditPart) selectedIoEP.getTargetConnections()
                            .get(0);
                    // Missing target connections make get(0) throw, and a non-transform source
                    // makes the cast throw. Both are caught and logged without changing the editor
                    // selection.
                    TransformEditPart transformEditPart = (TransformEditPart) multiMapConnEditPart.getSource();
                    getEditor().select(transformEditPart);
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                }
            }
        });
    }
}
