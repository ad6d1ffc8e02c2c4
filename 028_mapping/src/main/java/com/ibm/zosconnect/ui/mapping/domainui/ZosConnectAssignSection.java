/*
 * Property-sheet section for an assign mapping. A text field edits the "value" property of the
 * mapping's function refinement, and a check box toggles the omit-from-interface annotation on the
 * mapping's first output. User edits reach fControlChangeListener, which turns a text change into
 * an UpdateFunctionPropertyCommand and a check-box change into a non-undoable command, and
 * executes both on the editor's command stack. refresh copies the model back into the widgets
 * between startNonUserChange and finishNonUserChange, then calls validateSection. validateSection
 * checks the text against the output's type and sets the status marker, colour and tooltip;
 * handleEditorSaveEvent uses it to put the stored value back over invalid text.
 */
package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.domain.MappingDomain;
import com.ibm.msl.mapping.domain.ITypeHandler;
import com.ibm.msl.mapping.internal.ui.editor.MappingEditor;
import com.ibm.msl.mapping.ui.commands.UpdateFunctionPropertyCommand;
import com.ibm.msl.mapping.ui.environment.IMappingUIMessageProvider;
import com.ibm.msl.mapping.ui.help.MappingContextProvider;
import com.ibm.msl.mapping.ui.properties.AbstractMappingSection;
import com.ibm.msl.mapping.ui.properties.utils.ChangeHelper;
import com.ibm.msl.mapping.ui.properties.utils.StatusMarker;
import com.ibm.msl.mapping.ui.utils.Transform;
import com.ibm.msl.mapping.util.EclipseResourceUtils;
import com.ibm.msl.mapping.validators.IValidationProblem;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingAnnotator;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingValidatorUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class ZosConnectAssignSection extends AbstractMappingSection { 

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind."; //$NON-NLS-1$

	/**
	 * Key of the assigned literal in the function refinement's property map; refresh, textChanged
	 * and handleEditorSaveEvent read it, and UpdateFunctionPropertyCommand writes it.
	 */
	public static final String PROPERTY_VALUE = "value"; //$NON-NLS-1$
	
	protected Text fValueText;
	protected Button fOmitButton;

	/**
	 * One listener serves both controls; validateChange hands ChangeHelper the result of
	 * validating the current text.
	 */
	protected ChangeHelper fControlChangeListener = new ChangeHelper() {

		public boolean validateChange(Event event) {
		
			return validateSection();
		}

		// A command is pushed only when the text differs from the stored value, with a missing
		// value read as empty. For example, stored null and text "" pushes nothing, while stored
		// null and text "abc" pushes a command that sets "abc".
		public void textChanged(Control control) {
			// Only handle changes to value text
			if (control != fValueText)
				return;

			Transform transform = new Transform(getDomainUI(), getMapping());
			IMappingUIMessageProvider messageProvider = getMappingMessageProvider();
			String label = messageProvider.getString("command.update.assign.value"); //$NON-NLS-1$
			String text = fValueText.getText();
			// The transform's result is cast to FunctionRefinement, so this path expects the
			// mapping's refinement to be a function.
			FunctionRefinement func = (FunctionRefinement) transform.create();
			String value = (String) func.getProperties().get(PROPERTY_VALUE);
			value = value == null ? new String() : value;
			if (text.equals(value)) {
				return;
			}
			// The label comes from the message provider and names the command on the editor's
			// command stack.
			Command command = new UpdateFunctionPropertyCommand(label, func, PROPERTY_VALUE, text);
			
			getCommandStack().execute(command);
			
		}

		// Only the omit check box is handled here; its new state is written as an annotation on
		// the first output designator, and nothing happens when the mapping has no outputs.
		public void selectionChanged(Control control) {
			if (control == fOmitButton) {
				Mapping mapping = getMapping();
				MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(mapping.getOutputs());
				if (output == null) {
					return;
				}

				final MappingDesignator finalOutput = output;
				boolean newVal = fOmitButton.getSelection();

				// Inline command that can always execute and reports that it cannot be undone;
				// execute applies the captured check-box state once.
				Command command = new Command() {

					@Override
					public void execute() {
						ZosConnectMappingAnnotator.setOmitFromIterface(finalOutput, newVal);
					}

					@Override
					public boolean canExecute() {
						return true;
					}

					@Override
					public boolean canUndo() {
						return false;
					}

				};
				getCommandStack().execute(command);
				
			}
		}
		
	};
	
	public void enableControls(boolean enable) {
		
	}

	/**
	 * Builds a three-column grid with a label, a status marker and the value text on the first
	 * row. When there is no domain UI, the method returns after creating the empty composite and
	 * both widget fields stay unset.
	 */
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);

		TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		Composite composite = factory.createFlatFormComposite(parent);
		GridLayout layout = new GridLayout(3, false);
		composite.setLayout(layout);

		GridData data = null;

		if (getDomainUI() == null) {
			// nothing to create if there is no domain UI
			return;
		}

		IMappingUIMessageProvider messageProvider = getMappingMessageProvider();
		
		String label = messageProvider.getString("section.assign.assign"); //$NON-NLS-1$
		factory.createCLabel(composite, label);
		StatusMarker marker = new StatusMarker(composite, SWT.NONE);
		fValueText = factory.createText(composite, ""); //$NON-NLS-1$
		data = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		fValueText.setLayoutData(data);
		// The marker is registered against the text so that validateSection can look it up when it
		// reports a status.
		fWidgetToStatusMarkerMap.put(fValueText, marker);

        fOmitButton = factory.createButton(composite, Xlat.label("MAPPING_BUTTON_OMIT_FROM_INTERFACE"), SWT.CHECK);
        fOmitButton.setToolTipText(Xlat.description("TOOLTIP_OMIT_FROM_INTERFACE"));
		// The check box spans all three columns, so it takes a row of its own below the value
		// text.
		data = new GridData(16384, 16777216, false, false, 3, 1);
		fOmitButton.setLayoutData(data);
		
		// Listening starts only after both controls exist; Enter in the text field is also routed
		// to the listener.
		fControlChangeListener.startListeningTo(fValueText);
		fControlChangeListener.startListeningTo(fOmitButton);
		fControlChangeListener.startListeningForEnter(fValueText);
	}

	@Override
	public void refresh() {
		super.refresh();

		if (isDisposed(fValueText)) {
			return;
		}

		// Everything after this runs inside the non-user-change bracket. The finally block closes
		// it even on the early return below, so the bracket stays balanced.
		fControlChangeListener.startNonUserChange();
		try {
			Transform transform = new Transform(getDomainUI(), getMapping());
			if (transform.getKind() != 0) {
				return;
			}

			FunctionRefinement function = (FunctionRefinement) transform.create();
			EMap<String, String> map = function.getProperties();
			String value = map.get(PROPERTY_VALUE);
			// A missing property is shown as an empty field, because SWT's Text.setText rejects
			// null.
			value = value == null ? "" : value; //$NON-NLS-1$
			fValueText.setText(value);
			
	        Mapping mapping = getMapping();
	        MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(mapping.getOutputs());
	        // The check box keeps its previous state when the mapping has no outputs.
	        if (output != null) {
		        boolean omit = ZosConnectMappingAnnotator.getOmitFromInterface(output);
		        fOmitButton.setSelection(omit);
	        }
	        
			// Re-validating after loading keeps the marker, colour and tooltip in step with the
			// value just shown.
			validateSection();
		} finally {
			fControlChangeListener.finishNonUserChange();
		}
	}

	/**
	 * Returns null when the section's model is not a Mapping; getType turns that into a null type.
	 */
	protected Mapping getMapping() {
		Object model = getModel();
		if (model instanceof Mapping) {
			return (Mapping) model;
		} else {
			return null;
		}
	}

	/**
	 * Returns true without checking when the text widget is disposed or no type can be found.
	 * Otherwise the type handler's isAssignable check runs first, and only an assignable value
	 * goes on to the zosconnect validator, which collects problems into a list.
	 */
	protected boolean validateSection() {
		if (isDisposed(fValueText)) {
			return true;
		}

		String value = fValueText.getText();
		EObject type = getType();
		StatusMarker valueMarker = (StatusMarker) fWidgetToStatusMarkerMap.get(fValueText);
		IStatus status = null;
		boolean valid = true;
		if (value != null && type != null) {
			// Check if value is valid against type
			MappingEditor mappingEditor = getMappingEditor();
			MappingDomain mappingDomain = mappingEditor.getDomain();
			ITypeHandler typeHandler = mappingDomain.getTypeHandler();
			MappingRoot mappingRoot = mappingEditor.getMappingRoot();
			IFile mappingFile = EclipseResourceUtils.getMappingFile(mappingRoot);
			// Assignable
			boolean assignable = typeHandler.isAssignable(value, type);
			// Use zosconnect validation
			if (assignable) {
				List<IValidationProblem> problems = new ArrayList<IValidationProblem>();
				ZosConnectMappingValidatorUtil.validateAssignValue(value, (XMLTypeNode)type, getMapping(), mappingFile, problems);
				valid = problems.isEmpty();
				if (!valid) {
					// Only the first problem is reported; if the validator returns two problems,
					// the marker, red text and tooltip all show the first problem's message.
					String message = problems.get(0).getMessage();
					status = createErrorStatus(message);
					SWTSafeUtil.setForeground(fValueText, SWT.COLOR_RED);
					SWTSafeUtil.setTooltipText(fValueText, message);				
				}
				else {
					// When the value is valid, the colour is reset and the tooltip shows the full
					// text, which may be wider than the field.
					SWTSafeUtil.setForeground(fValueText, SWT.COLOR_WIDGET_FOREGROUND);
					SWTSafeUtil.setTooltipText(fValueText, fValueText.getText());				
				}
			}
			else {
				SWTSafeUtil.setTooltipText(fValueText, fValueText.getText());				
			}
			// The status stays null unless a validation problem was found above.
			valueMarker.setStatus(status);
		}
		return valid;
	}

	/**
	 * Takes the object behind the first output. A type node is returned as is and a node is mapped
	 * to its type; anything else, a null mapping or an empty output list gives null.
	 */
	protected EObject getType() {
		Mapping m = getMapping();
		if (m == null) {
			return null;
		}
		List<MappingDesignator> outputs = m.getOutputs();
		if (outputs.size() == 0) {
			return null;
		}

		EObject eObject = outputs.get(0).getObject();
		ITypeHandler handler = getMappingEditor().getDomain().getTypeHandler();
		if (handler.isNodeType(eObject)) {
			return eObject;
		} else if (handler.isNode(eObject)) {
			return (EObject) handler.getNodeType(eObject);
		} else {
			return null;
		}
	}

	/**
	 * Listeners are removed before the superclass disposes the section, and only from widgets that
	 * are not yet disposed.
	 */
	@Override
	public void dispose() {
		if (!isDisposed(fValueText)) {
			fControlChangeListener.stopListeningTo(fValueText);
		}
		if (!isDisposed(fOmitButton)) {
			fControlChangeListener.stopListeningTo(fOmitButton);
		}
		super.dispose();
	}

	/**
	 * The help context ID is resolved for the mapping root's domain from the "gdmSectionAssign"
	 * key.
	 */
	protected String getContextHelpId() {
		return MappingContextProvider.getDomainSpecificContextID(getMappingRoot(), "gdmSectionAssign"); //$NON-NLS-1$
	}

	/**
	 * On save, text that fails validation is replaced by the value stored in the refinement, with
	 * null shown as empty, so the field matches the saved model.
	 */
	protected void handleEditorSaveEvent() {
		if (!validateSection()) {
			Transform transform = new Transform(getDomainUI(), getMapping());
			FunctionRefinement func = (FunctionRefinement) transform.create();
			String value = (String) func.getProperties().get(PROPERTY_VALUE);
			value = value == null ? new String() : value;
			SWTSafeUtil.setText(fValueText, value);
		}
	}


}
