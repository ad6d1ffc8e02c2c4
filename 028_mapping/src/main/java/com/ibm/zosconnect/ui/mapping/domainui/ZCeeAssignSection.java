package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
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
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingAnnotator;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingValidatorUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Property section for an assign mapping: edits the value stored under PROPERTY_VALUE and the
 * output's omit-from-interface flag, and validates the value against the type of the first output.
 */
public class ZCeeAssignSection extends AbstractMappingSection {

	/**
	 * Static COPYRIGHT string for the class
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Key of the assigned value in the function's property map; refresh, textChanged and
	 * handleEditorSaveEvent all read and write this key.
	 */
	public static final String PROPERTY_VALUE = "value"; //$NON-NLS-1$

	/*
	 * Text field holding the value assigned by the mapping.
	 */
	protected Text fValueText;

	/**
	 * Check box to omit the output element from the interface.
	 */
	protected Button fOmitButton;

	/**
	 * Routes widget events to the section; refresh brackets its own updates with
	 * startNonUserChange and finishNonUserChange so that programmatic setText and setSelection
	 * calls are not stored as user edits.
	 */
	protected ChangeHelper fControlChangeListener = new ChangeHelper() {
	
		/**
		 * only one text field to validate.
		 */
		@Override 
	    public boolean validateChange(Event e) {
			return validateSection(); 
	    }

		/**
		 * Stores the changed value in the function properties.
		 */
		@Override
		public void textChanged(Control control) {
			if (control == fValueText) {
				Transform transform = new Transform(getDomainUI(), getMapping());
				IMappingUIMessageProvider messageProvider = getMappingMessageProvider();
				String label = messageProvider.getString("command.update.assign.value"); //$NON-NLS-1$
				String v = fValueText.getText();
				FunctionRefinement func = (FunctionRefinement)transform.create();
				// A missing property counts as empty, so an empty field over an unset value runs
				// no command.
				String value = func.getProperties().get(PROPERTY_VALUE);
				value = value == null ? new String() : value;
				// Skipping unchanged text keeps no-op entries off the undo stack.
				if (v.equals(value))
					return;
				Command command = new UpdateFunctionPropertyCommand(label, func, PROPERTY_VALUE, v);
				getCommandStack().execute(command); 
			}
		}
		
		// Toggling the check box writes the omit annotation on the first output only; with no
		// output the toggle is dropped.
		public void selectionChanged(Control control) 
		{
			if (control == fOmitButton)
			{
				Mapping mapping = getMapping();
				final MappingDesignator output = ListUtilz.getFirstMember(mapping.getOutputs());
				if (output == null)
					return;
				final boolean newVal = fOmitButton.getSelection();
				// This command reports canUndo false, so the omit change cannot be undone through
				// the command stack.
				Command command = new Command()
						{
							public void execute() 
							{
								ZCeeMappingAnnotator.setOmitFromIterface(output, newVal);
							}
							public boolean canExecute() { return true; }
							public boolean canUndo() { return false; }
						};
				getCommandStack().execute(command);
			}
		}
	};

	public void enableControls(boolean enabled) {
		// no op
	}

	/**
	 * A label and text field for the value, and a check box to omit the output from the interface.
	 */
	@Override 
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		Composite composite = factory.createFlatFormComposite(parent);
		// Do layout
		GridLayout layout = new GridLayout(3, false);
		composite.setLayout(layout);
		// Create control
		GridData data = null;

		// Early exit, do not create any controls if no domain
		if (getDomainUI() == null) 
		{
			return;
		}
		IMappingUIMessageProvider messageProvider = getMappingMessageProvider();
		String label = messageProvider.getString("section.assign.assign"); //$NON-NLS-1$

		factory.createCLabel(composite, label);
		// The marker is created before the text so it sits in its own grid column between the
		// label and the field.
		StatusMarker marker = new StatusMarker(composite, SWT.NONE);

		fValueText = factory.createText(composite, ""); //$NON-NLS-1$
		data = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		fValueText.setLayoutData(data);
		fWidgetToStatusMarkerMap.put(fValueText, marker);
		// Characters not allowed in XML 1.0 are stripped from typed or pasted text before it
		// reaches the field.
		fValueText.addVerifyListener(new VerifyListener2(fValueText.getParent())
		{
			@Override
			public void verifyText(VerifyEvent e, Control control) throws Exception
			{
				String text = e.text;
				text = Xml10Validator.removeInvalidChar(text, false);
				e.text = text;
			}
		});
		
		fOmitButton = factory.createButton(composite, Xlat.label("MAPPING_BUTTON_OMIT_FROM_INTERFACE"), SWT.CHECK); //$NON-NLS-1$
		fOmitButton.setToolTipText(Xlat.description("TOOLTIP_OMIT_FROM_INTERFACE")); //$NON-NLS-1$
		// Spans all three columns so the check box takes a row of its own below the value.
		data = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		fOmitButton.setLayoutData(data);
		
		// Register the widget with the control change listener
		fControlChangeListener.startListeningTo(fValueText);
		fControlChangeListener.startListeningTo(fOmitButton);
		fControlChangeListener.startListeningForEnter(fValueText);
	}

	@Override 
	public void refresh() {
		super.refresh();
		if (isDisposed(fValueText)) return;
		// The finally block always ends the non-user change, even on the early return for a
		// non-function kind.
		fControlChangeListener.startNonUserChange();
		try {
			Transform transform = new Transform(getDomainUI(), getMapping());
			// Only a function transform fills the fields; any other kind leaves the widgets
			// unchanged.
			if (transform.getKind() != Transform.KIND_FUNCTION)
				return;
			
			FunctionRefinement function = (FunctionRefinement)transform.create();
			 
			EMap<String, String> map = function.getProperties();
			String value = map.get(PROPERTY_VALUE);
			value = value == null ? "" : value; //$NON-NLS-1$
			fValueText.setText(value);
			
			// Check whether the output should be omitted from the interface
			Mapping mapping = getMapping();
			MappingDesignator output = ListUtilz.getFirstMember(mapping.getOutputs());
			if (output != null) {
				boolean omit = ZCeeMappingAnnotator.getOmitFromInterface(output);
				fOmitButton.setSelection(omit);
			}
			// Re-validates so the marker and colour match the value just loaded from the model.
			validateSection();
		}
		finally {
			fControlChangeListener.finishNonUserChange();
		}
	}

	/**
	 * Returns null when the selected model is not a Mapping.
	 */
	protected Mapping getMapping() {
		Object model = getModel();
		if (model instanceof Mapping) {
			return (Mapping)model;
		}
		return null;
	}

	/**
	 * Returns false when ZCeeMappingValidatorUtil reports a problem with the value, such as a value
	 * not of the output's type or one too long; the first problem sets the error status, red
	 * text and tooltip. A disposed field or unknown type counts as valid.
	 */
	protected boolean validateSection() {
		if (isDisposed(fValueText)) return true;
		String value = fValueText.getText();
		EObject type = getType();
		StatusMarker valueMarker = (StatusMarker)fWidgetToStatusMarkerMap.get(fValueText);
		IStatus status = null;
		boolean valid = true;
		
		if (value != null && type != null) {
			MappingEditor mappingEditor = getMappingEditor();
			MappingRoot mappingRoot = mappingEditor.getMappingRoot();
			IFile mappingFile = EclipseResourceUtils.getMappingFile(mappingRoot);

			
			List<MappingValidationProblem2> problems = new ArrayList<MappingValidationProblem2>();
			ZCeeMappingValidatorUtil.validateAssignValue(value, (XMLTypeNode) type, getMapping(), mappingFile, problems);
			valid = problems.isEmpty();	
			if(!valid)  //report the first problem
			{
				String message = problems.get(0).getMessage();
	    		status = createErrorStatus(message);
	    		XSwt.setForeground(fValueText, SWT.COLOR_RED);
				XSwt.setTooltipText(fValueText, message);
			}else
			{
				XSwt.setForeground(fValueText, SWT.COLOR_WIDGET_FOREGROUND);
				XSwt.setTooltipText(fValueText, fValueText.getText());
			}
			valueMarker.setStatus(status);
		}
		return valid;
	}

	/**
	 * Resolves the type of the first output: a type node is returned as is, a node gives its node
	 * type, anything else gives null.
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
		}
		if (handler.isNode(eObject)) {
			return handler.getNodeType(eObject);
		}
		return null;
	}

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
	
	protected String getContextHelpId() {
		return MappingContextProvider.getDomainSpecificContextID(getMappingRoot(), "gdmSectionAssign"); //$NON-NLS-1$
	}
	
	/**
	 * Is called when the editor framework needs to save the contents of the editor.
	 */
	protected void handleEditorSaveEvent(){
		/*
		 * Restore the stored value if the entered one is invalid
		 */
		boolean isValidated = validateSection();
		
		if(!isValidated){
			Transform transform = new Transform(getDomainUI(), getMapping());
			FunctionRefinement func = (FunctionRefinement)transform.create();
			String value = func.getProperties().get(ZCeeAssignSection.PROPERTY_VALUE);
			value = value == null ? new String() : value;
			XSwt.setText(this.fValueText, value);
		}
	}
}
