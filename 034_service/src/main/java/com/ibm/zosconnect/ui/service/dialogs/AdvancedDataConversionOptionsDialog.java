package com.ibm.zosconnect.ui.service.dialogs;

import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.controllers.AdvancedDataConversionOptionsController;
import com.ibm.zosconnect.ui.service.utilities.Utility;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog used to set/modify advanced data conversion options.
 */
public class AdvancedDataConversionOptionsDialog extends TitleAreaDialog {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved.";
	
	static final String copyright_notice = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. All Rights Reserved.";
	
	/** ********** OBJECT VARIABLES ********** */
	private AdvancedDataConversionOptionsController selectAdvMobDataConvOpController;
	
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	
	private Button okButton;
	
	/** ********** CONSTRUCTOR ********** */
	
	public AdvancedDataConversionOptionsDialog(Shell parentShell,
			AdvancedDataConversionOptionsController selectAdvMobDataConvOpController) {
		super(parentShell);
		this.selectAdvMobDataConvOpController = selectAdvMobDataConvOpController;
	}

	/**
	 * Creates dialog contents.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// Forcing the toolkit background onto the parent before the dialog area is built lets
		// every child control inherit the same colour instead of the default dialog grey.
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		// The container returned by the superclass is the one that must be returned, so the help
		// context and layout are attached to it rather than to the parent.
		Composite container = (Composite) super.createDialogArea(parent);
		
		container.setBackground(formToolkit.getColors().getBackground());
		/* set grid layout */
		GridLayout gl_container = new GridLayout(1, false);
		// Zero spacing and zero margin height keep the options panel flush with the title area,
		// because the inner composite supplies its own margins.
		gl_container.horizontalSpacing = 0;
		gl_container.verticalSpacing = 0;
		gl_container.marginHeight = 0;
		container.setLayout(gl_container);

		/* Create and set layout inside container */
		Composite composite = new Composite(container, SWT.NONE);
		GridLayout gl_composite = new GridLayout(1, false);
		composite.setLayout(gl_composite);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		/* Create the options panel */
		AdvancedDataConversionOptionsComposite optionsComposite = new AdvancedDataConversionOptionsComposite(
				this, composite, selectAdvMobDataConvOpController);
		
		/* Empty modify listener handed to the child controls */
		ModifyListener modifyListener = new ModifyListener() {
			// This listener does nothing on purpose; it only satisfies addChildListener, which
			// expects a listener to attach to each child control.
			public void modifyText(ModifyEvent event) {}
		};

		/* Add the listener to the children of the composite */
		optionsComposite.addChildListener(composite, modifyListener);
		
		/* Pin help */
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container,
				"com.ibm.zosconnect.ui.service.dataconvoptions");
		
		return container;
	}

	/**
	 * Configure the shell to define look of the dialog.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Xlat.label("MDCO_DIALOG_TITLE"));
	}
	
	/**
	 * Creates the dialog and sets its title, message and title image.
	 */
	@Override
	public void create() {
		// Title, message and image can only be set after super.create() has built the title area;
		// calling them earlier would fail.
		super.create();
		setTitle(Xlat.label("MDCO_DIALOG_TITLE"));
		setMessage(Xlat.description("MDCO_DIALOG_DESCRIPTION")); 
		
		/* use transaction_new_wizard_64.gif image to replace the default title icon */
		setTitleImage(Utility.getImageDescriptor("transaction_new_wizard_64.gif").createImage());

		/* pack up the shell */
		getShell().pack();
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	/**
	 * Method is used to define the dialog buttons.
	 * @param parent is the dialog composite.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		/* create OK button that when pressed closes the dialog */
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		/* enable the OK button */
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}
	
	/* ********** UTILITY METHODS ********** */
	
	/**
	 * If message passed is null, clears error message showing. Otherwise sets the passed error
	 * message as the dialog error message.
	 * @param errorMessage is the error message to set. To clear the error show pass null.
	 * 
	 */
	protected void setOptionsErrorMessage(String errorMessage) {
		/* if no error message, remove current error message in dialog */
		if (errorMessage == null) {
			// Passing null clears the error line in the title area, and the OK button is enabled
			// again so the dialog can be closed.
			setErrorMessage(null);
			/* enable the OK button */
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		} else {
			/* set the error message passed */
			setErrorMessage(errorMessage);
			/* disable the OK button while an error is shown */
			getButton(IDialogConstants.OK_ID).setEnabled(false);
		}
	}
	
}
