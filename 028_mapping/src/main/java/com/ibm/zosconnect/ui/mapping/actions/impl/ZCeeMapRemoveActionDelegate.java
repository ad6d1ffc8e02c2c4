/*
 * Implements the editor action that marks selected output fields as removed by attaching a
 * remove-refinement transform with no inputs. canMap enables the action only under the z/OS
 * Connect validator rules, or falls back to the base class when a different validator is used.
 * getCommand builds one create-transform command per selected output, all under the passthrough
 * mapping when one is found and otherwise under the editor's current map. run remembers the
 * selected IO edit part, runs the base action, then asynchronously shows the Properties view and
 * selects the transform connected to that part.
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
import com.ibm.zosconnect.ui.mapping.util.ZCeeDesignatorGroup;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingAnnotator;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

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
 * Extension of the base-XSD-mapping MapAssignActionDelegate.
 * 
 * Differences when compared to the base class:
 * 
 * - It does not add a command to assign a mapping, instead it adds a command to remove a refinement.
 * - If a passthruMapping is found for the selected designator, the command is added to the Mapping that the
 * passthruMapping contains and not always to the current Mapping.
 */
public class ZCeeMapRemoveActionDelegate extends MapAssignActionDelegate {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Builds one create-transform command per output designator in the current selection, each
     * with no inputs and a one-element output list, collected into a compound command. If there
     * are no outputs, the compound command is empty.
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

        // All commands share one parent: the passthrough mapping found for the whole output list
        // if there is one, or else the editor's current map.
        Mapping parentMapping = getEditor().getCurrentMap();
        Mapping passthroughMapping = PassthroughUIUtils.getPassthroughMapping(outputs);
        if (passthroughMapping != null) {
            parentMapping = passthroughMapping;
        }

        for (MappingDesignator output : outputs) {
            // Annotations are applied at build time, outside cmdSet. Unlike the assign action, the
            // omit-from-interface flag is not touched here.
            ZCeeMappingAnnotator.applyInlineXsdAnnotations(output);
            List<MappingDesignator> outputList = new ArrayList<MappingDesignator>();
            outputList.add(output);
            // The transform kind is an id built from the mapping package's namespace URI and the
            // name "RemoveRefinement".
            cmdSet.add(new CustomCreateTransformCommand(new ArrayList<MappingDesignator>(), outputList, parentMapping, null,
                    CommandData.create(getEditor()), ModelUtils.createId(MappingPackage.eINSTANCE.getNsURI(), "RemoveRefinement")));
        }

        return cmdSet;
    }

    /**
     * Uses the current selection rather than sources and targets, which serve only the first
     * emptiness check and delegation to the base class. Every selected item must be an output, and
     * no output may already be mapped, have a mapped descendant or have a removed parent. Each
     * output must also lie in the input body or output body group. There is no check here for
     * nullable, repeating or complex outputs.
     */
    @Override
    protected boolean canMap(List sources, List targets) {
        MappingRoot mappingRoot = getEditor().getMappingRoot();
        // Returns false when no mapping root exists or when both candidate lists are empty.
        if (mappingRoot == null || (ListUtilz.isEmpty(sources) && ListUtilz.isEmpty(targets))) {
            return false;
        }
        
        MappingValidator mappingValidator = ModelUtils.getMappingDomain(mappingRoot).getMappingDomainValidator();
        // With a validator of any other type, the base class decides.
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

        // Any selected input, or no selected output at all, disables the action.
        if (!ListUtilz.isEmpty(inputs) || ListUtilz.size(outputs) < 1) {
            return false;
        }

        ZCeeMappingValidator validator = (ZCeeMappingValidator) mappingValidator;

        boolean found = false;
        Iterator<MappingDesignator> outputsIt = outputs.iterator();
        while (!found && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            // The scan ends at the first output the validator reports as mapped, and the method
            // then returns false.
            found = validator.isInputOrOutputDesignatorAlreadyMapped(mappingRoot, null, output);
        }

        if (found) {
            return false;
        }

        // Cannot allow removing a designator that has a mapped descendant.
        outputsIt = outputs.iterator();
        // found is not reset before this loop, yet it is false here, because a true value would
        // already have returned above. The first output with a mapped descendant ends the scan.
        while (!found && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            found = ZCeeMappingUtil.hasMappedDescendant(output);
        }

        if (found) {
            return false;
        }

        // Cannot allow adding a mapping to a designator with a removed parent.
        found = false;
        outputsIt = outputs.iterator();
        while (!found && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            found = ZCeeMappingUtil.hasRemovedParent(output);
        }

        if (found) {
            return false;
        }

        // Allow removing only output designators that are in the body.
        boolean allow = true;
        outputsIt = outputs.iterator();
        while (allow && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            // Header groups are excluded. With outputs [body1, header1], allow becomes false at
            // header1 and the method returns false.
            allow = ZCeeMappingUtil.isDesignatorInGroup(output, ZCeeDesignatorGroup.INPUT_BODY)
                    || ZCeeMappingUtil.isDesignatorInGroup(output, ZCeeDesignatorGroup.OUTPUT_BODY);
        }

        return allow;
    }

    // Shows the Properties view and selects the transform of the selected designator.
    @Override
    public void run() {
        // Captures the first MappingIOEditPart in the selection before super.run(), for use in the
        // deferred selection step.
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
        // The runnable is queued on the UI thread and runs after run() returns.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    IWorkbench wb = PlatformUI.getWorkbench();
                    IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
                    IWorkbenchPage page = win.getActivePage();
                    // Shown whether or not an IO edit part was found; a null part only skips the
                    // transform selection.
                    page.showView(IPageLayout.ID_PROP_SHEET, null, IWorkbenchPage.VIEW_VISIBLE);
                    if (null == selectedIoEP) {
                        return;
                    }

                    // The source of the first connection
                    // should be a TransformEditPart
                    MappingConnectionEditPart multiMapConnEditPart = (MappingConnectionEditPart) selectedIoEP.getTargetConnections()
                            .get(0);
                    // A part with no target connections makes get(0) throw, and a source that is
                    // not a TransformEditPart makes the cast throw. Either exception is logged by
                    // the catch below, and the selection is left as it was.
                    TransformEditPart transformEditPart = (TransformEditPart) multiMapConnEditPart.getSource();
                    getEditor().select(transformEditPart);
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                }
            }
        });
    }

}
