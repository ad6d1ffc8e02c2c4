/*
 * Implements the editor action that assigns a value to selected output fields of a mapping without
 * any input, as an assign transform. canMap decides whether the action is enabled by reading the
 * editor's current selection. Under the z/OS Connect validator it applies a chain of rules to the
 * selected outputs; other validators fall back to the base class. getCommand builds one
 * create-transform command per selected output, all sharing a single parent mapping. run remembers
 * the selected IO edit part, lets the base action execute, then later shows the Properties view
 * and selects the transform attached to that part.
 */
package com.ibm.zosconnect.ui.mapping.actions.impl;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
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
 * - If a passthruMapping is found for the selected designator, the command is added to the Mapping that the
 * passthruMapping contains and not always to the current Mapping.
 */
public class ZCeeMapAssignActionDelegate extends MapAssignActionDelegate {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Returns a compound command with one create-transform command per selected output; for
     * outputs [a, b] it holds two commands, each with an empty input list and a one-element output
     * list. A selection that is not structured, or has no outputs, gives an empty compound
     * command.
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

        // The editor's current map is the default parent. It is replaced only when the passthrough
        // lookup over all the selected outputs returns a mapping, so every command in the set
        // shares one parent.
        Mapping parentMapping = getEditor().getCurrentMap();
        Mapping passthroughMapping = PassthroughUIUtils.getPassthroughMapping(outputs);
        if (passthroughMapping != null) {
            parentMapping = passthroughMapping;
        }

        for (MappingDesignator output : outputs) {
            // Called directly while the command is being built, not from inside it, so whatever it
            // changes is not part of cmdSet.
            ZCeeMappingAnnotator.applyInlineXsdAnnotations(output);

            // The flag is written only when isSetOmitFromIterface reports false, so an output that
            // is already flagged is left alone.
            if (!ZCeeMappingAnnotator.isSetOmitFromIterface(output)) {
                ZCeeMappingAnnotator.setOmitFromIterface(output, true);
            }

            List<MappingDesignator> outputList = new ArrayList<MappingDesignator>();
            outputList.add(output);
            // The empty input list and the null fourth argument give a transform with outputs
            // only; its kind comes from the assign transform id passed last.
            cmdSet.add(new CustomCreateTransformCommand(new ArrayList<MappingDesignator>(), outputList, parentMapping, null,
                    CommandData.create(getEditor()), "http://www.ibm.com/2008/ccl/Mapping/assign"));
        }

        return cmdSet;
    }

    /**
     * Decides from the editor's selection; sources and targets are used only in the first
     * emptiness check and when delegating to the base class. It returns false at the first rule
     * that fails. Every selected item must be an output, and no output may be already mapped, sit
     * under a removed parent or be nullable. Each output must also be simple and non-repeating,
     * and must belong to the input body, output body or output header group.
     */
    @Override
    protected boolean canMap(List sources, List targets) {
        MappingRoot mappingRoot = getEditor().getMappingRoot();
        // Disabled when no mapping root is loaded or when both candidate lists are empty.
        if (mappingRoot == null || (ListUtilz.isEmpty(sources) && ListUtilz.isEmpty(targets))) {
            return false;
        }
        
        MappingValidator mappingValidator = ModelUtils.getMappingDomain(mappingRoot).getMappingDomainValidator();
        // Mapping domains with any other validator keep the base class rules.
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

        // A single selected input designator disables the action, and so does a selection with no
        // outputs.
        if (!ListUtilz.isEmpty(inputs) || ListUtilz.size(outputs) < 1) {
            return false;
        }

        ZCeeMappingValidator validator = (ZCeeMappingValidator) mappingValidator;

        boolean found = false;
        Iterator<MappingDesignator> outputsIt = outputs.iterator();
        // Stops at the first output the validator reports as mapped. With outputs [a, b] where a
        // is already mapped, b is never checked and the method returns false.
        while (!found && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            found = validator.isInputOrOutputDesignatorAlreadyMapped(mappingRoot, null, output);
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

        // Cannot allow adding a mapping to a nullable designator.
        found = false;
        outputsIt = outputs.iterator();
        while (!found && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            found = ZCeeMappingUtil.isNullable(output);
        }
        if (found) {
            return false;
        }

        // Allow creating mapping refinements only on non-repeating, simple output designators
        // that are in the body or in the output header.
        boolean allow = true;
        outputsIt = outputs.iterator();
        // allow stays true only while every output passes. One repeating or complex output, or one
        // outside the three groups, turns it false and ends the loop.
        while (allow && outputsIt.hasNext()) {
            MappingDesignator output = outputsIt.next();
            allow = !ZCeeMappingUtil.isRepeating(output) && !ZCeeMappingUtil.isComplexNode(output)
                    && (ZCeeMappingUtil.isDesignatorInGroup(output, ZCeeDesignatorGroup.INPUT_BODY)
                            || ZCeeMappingUtil.isDesignatorInGroup(output, ZCeeDesignatorGroup.OUTPUT_BODY)
                            || ZCeeMappingUtil.isDesignatorInGroup(output, ZCeeDesignatorGroup.OUTPUT_HEADER));
        }

        return allow;
    }

    // Shows the Properties view and selects the transform of the selected designator.
    @Override
    public void run() {
        // Only the first MappingIOEditPart in the selection is kept. It is read before
        // super.run(), so the later selection step works on the part the action was started from.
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
        // asyncExec queues the runnable on the UI thread and returns at once, so showing the view
        // and changing the selection happen after run() has returned.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    IWorkbench wb = PlatformUI.getWorkbench();
                    IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
                    IWorkbenchPage page = win.getActivePage();
                    // The Properties view is shown even when no IO edit part was selected; the
                    // null check below skips only the transform selection.
                    page.showView(IPageLayout.ID_PROP_SHEET, null, IWorkbenchPage.VIEW_VISIBLE);
                    if (null == selectedIoEP) {
                        return;
                    }

                    // The source of the first connection
                    // should be a TransformEditPart
                    MappingConnectionEditPart multiMapConnEditPart = (MappingConnectionEditPart) selectedIoEP.getTargetConnections()
                            .get(0);
                    // If the part has no target connections, get(0) throws, and if the
                    // connection's source is not a TransformEditPart, the cast throws. Both are
                    // caught and logged, and the editor selection is left unchanged.
                    TransformEditPart transformEditPart = (TransformEditPart) multiMapConnEditPart.getSource();
                    getEditor().select(transformEditPart);
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                }
            }
        });
    }

}
