/*
 * Edits the name and remarks of a channel node in a modal, resizable dialog. createDialogAreaBody
 * fills both fields from the node's nested message, and filters on each field remove characters
 * that XML 1.0 does not allow. Once the user changes a field, validatePage runs and sets an error
 * status. updateButtonsEnableState turns that status into a disabled OK button. When OK is
 * pressed, the trimmed name and the remarks go to the controller's editMessageOrChannel before the
 * dialog closes.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.Utility;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This dialog is for editing a channel; The dialog allow the user to edit its
 * name and remarks only.
 */
@SuppressWarnings("restriction")
public class EditChannelDialog extends StatusDialog implements VerifyListener, ModifyListener, SelectionListener {

	public static final String COPYRIGHT = "" //$NON-NLS-1$
         + "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2023. All Rights Reserved. "
         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
         + "Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private Label labelChannelName;
	private Label labelRemarks;
	private Text textChannelName;
	private Text textRemarks;
	private Button okButton;
	/**
	 * Holds the node passed to the constructor, cast to TranMessageModel, so a node of any other
	 * type fails with ClassCastException when the dialog is built.
	 */
	private TranMessageModel channelNode;
	
	private TranEditorController controller;
    private Composite compContents;
	
	/**
	 * Used only for its background colour, which is applied to the dialog area and the button bar
	 * so both match.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	/**
	 * Error marker on the name field: validatePage shows it with the message, and
	 * resetControlDecorators hides it at the start of every check.
	 */
	private ControlDecoration cd_textChannelName;

    /**
     * Constructor for dialog to edit a channel.  The dialog allows the user to edit
     * its name and remarks.
     * 
     * @param parentShell
     * @param channelNode
     * @param controller
     */
	public EditChannelDialog(Shell parentShell, TranTreeObject channelNode, TranEditorController controller) {
		super(parentShell);
		this.channelNode = (TranMessageModel) channelNode;
		this.controller = controller;
		
        // OR-ing the flags keeps the default style bits from StatusDialog and adds modality and
        // resizing.
        int trimStyle = getShellStyle();
        trimStyle |= SWT.APPLICATION_MODAL;
        trimStyle |= SWT.RESIZE;
        setShellStyle(trimStyle);
	}
	
    @Override
    protected Control createDialogArea(Composite parent) {
    	// If building the body throws, the exception is logged and null is returned, so the dialog
    	// opens without its content instead of failing.
    	Control retVal = null;
        try{
        	retVal = createDialogAreaBody(parent);
        }catch(Exception e){
        	ZCeeUILogger.error(e.getMessage(), e);
        }
        return retVal;
    }

	private Control createDialogAreaBody(Composite parent) {
		
        // Both values come from the message two getMessage() levels down; remarks may be null and
        // is replaced with an empty string when the field is filled.
        String channelName = channelNode.getMessage().getMessage().getName();
        String remarks = channelNode.getMessage().getMessage().getRemarks();
		
        // Set the color of the background
        parent.setBackground(formToolkit.getColors().getBackground());
    	// INHERIT_FORCE makes every child control draw with this background as well, not only this
    	// composite.
    	parent.setBackgroundMode(SWT.INHERIT_FORCE);

        // Call to the superClass to get the parent composite
        Composite compDialogArea = (Composite) super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
         
        // A single column with no spacing or vertical margin, so the two-column content composite
        // fills the area without extra gaps.
        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);

        // Main composite for this dialog
        compContents = new Composite(compDialogArea, SWT.NONE);
        GridLayout gl_compContents = new GridLayout(2, false);
        gl_compContents.horizontalSpacing = 10;
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);
        GridData gd_compContents = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        compContents.setLayoutData(gd_compContents);
		
        labelChannelName = new Label(compContents, SWT.NONE);
        labelChannelName.setText(PgmIntXlat.getLabel().getString("EM_CHANNEL_NAME")+PgmIntXlat.getColon().getString("COLON"));
        GridData gd_labelChannelName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        labelChannelName.setLayoutData(gd_labelChannelName);

        textChannelName = new Text(compContents, SWT.BORDER);
        GridData gd_textChannelName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_textChannelName.widthHint = 350;
        textChannelName.setLayoutData(gd_textChannelName);
        // The text limit caps both typed and pasted input at 16 characters; validatePage itself
        // does not check the length.
        textChannelName.setTextLimit(16);
        textChannelName.setText(channelName);
        cd_textChannelName = new ControlDecoration(textChannelName, SWT.LEFT | SWT.BOTTOM);
        XSwt.addTabTraverseListener(textChannelName);
        // Removes characters that are invalid in XML 1.0 from inserted text before it reaches the
        // name field; this filter passes true, while the remarks filter passes false.
        textChannelName.addVerifyListener(new VerifyListener2(textChannelName.getParent()) {
			public void verifyText(VerifyEvent event, final Control owner) throws Exception {
				// filter out invalid characters based on XML specifications
				event.text = Xml10Validator.removeInvalidChar(event.text, true);
			}
        });

        labelRemarks = new Label(compContents, SWT.NONE);
        labelRemarks.setText(PgmIntXlat.getLabel().getString("EM_REMARKS")+PgmIntXlat.getColon().getString("COLON"));
        GridData gd_labelRemarks = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
        labelRemarks.setLayoutData(gd_labelRemarks);

        textRemarks = new Text(compContents, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL
        		| SWT.MULTI);
        textRemarks.setText(remarks == null ? "" : remarks); //$NON-NLS-1$
        GridData gd_textRemarks = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_textRemarks.widthHint = 350;
        // About five lines of the control's font high, for example 75 pixels for a 15-pixel font.
        gd_textRemarks.heightHint = XSwt.getFontHeight(textRemarks)*5;
        textRemarks.setLayoutData(gd_textRemarks);
        textRemarks.addVerifyListener(this);
        XSwt.addTabTraverseListener(textRemarks);
        XSwt.addTextEnterKeyListener(textRemarks);
        // Same XML 1.0 filter as the name field, but called with false.
        textRemarks.addVerifyListener(new VerifyListener2(textRemarks.getParent()) {
			public void verifyText(VerifyEvent event, final Control owner) throws Exception {
				// filter out invalid characters based on XML specifications
				event.text = Xml10Validator.removeInvalidChar(event.text, false);
			}
        });

        // assign help page
		PlatformUI.getWorkbench().getHelpSystem().
			setHelp(compDialogArea, "com.ibm.zosconnect.ui.programinterface.edit_service_interface");	 //$NON-NLS-1$

		// Setup listener
		addListeners();

		return compDialogArea;
	}
	
	/**
	 * Runs after both fields are given their initial text, so filling them does not fire
	 * modifyText; the dialog opens with no status until the user first edits a field.
	 */
	private void addListeners() {
		textChannelName.addModifyListener(this);
		textChannelName.addVerifyListener(this);
		textRemarks.addVerifyListener(this);
		textRemarks.addModifyListener(this);
	}
	
	
	private void resetControlDecorators() {
		XSwt.hideFieldDecoration(cd_textChannelName);
	}
	
	/** 
	 * Checks all fields and updates the error status and field decoration.
	 */
	private void validatePage() {
		// reset status to blank
		updateStatus(null);
		// Clearing the status and marker first means a fixed error disappears before the checks
		// run again.
		resetControlDecorators();

		String msg=null;
		IStatus status=null;
		boolean haveError=false;
    	
		// First validate the mandatory field: channel name
		String name = textChannelName.getText().trim();
    	if (name == null || name.isEmpty()) {
    		// Missing mandatory field
    		msg = PgmIntXlat.getError().getString("ECD_MISSING_NAME");
    		status = new Status( IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
    		haveError = true;
    		XSwt.showErrorFieldDecoration(cd_textChannelName, msg);
    	} else if ( !Utility.cicsNameHaveValidCharacters(name) ) {
    		String[] inserts = { name };
    		msg = PgmIntXlat.getError().getString("EDD_INVALID_NAME", inserts);
    		status = new Status( IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
    		haveError = true;
    		XSwt.showErrorFieldDecoration(cd_textChannelName, msg);
    	}
    	    	
    	// Change the status if necessary 
    	if (haveError==true){
    		updateStatusAndPack(status);
    	}
	}

	private void updateStatusAndPack(IStatus status) {
		this.updateStatus(status);
		// The shell is packed again because an error message can change the size the dialog needs.
		XSwt.pack(this.getShell());
	}

	/**
	 * For the remarks field only, a typed tab moves focus to the next control, and a carriage
	 * return is passed on as return traversal; the character itself is not inserted in either
	 * case.
	 */
	public void verifyText(VerifyEvent e) {
		try {
			if (e.widget==textRemarks) {
				if (e.character == '\t') {
					e.text = null;
					textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
				} else if (e.character == '\r') {
					e.text = null;
					textRemarks.traverse(SWT.TRAVERSE_RETURN, e);
				} 
			}
		} catch (Throwable err) {
			// Throwable is caught, so any failure while handling keys is logged and does not leave
			// the listener.
			ZCeeUILogger.error(err.getMessage(), err);
		}
	}
	
	/**
	 * Fires for edits in either field, so changing the remarks also checks the name again.
	 */
	public void modifyText(ModifyEvent arg0) {
		this.validatePage();
	}
	
	/**
	 * Selection events are accepted but ignored; this dialog registers no selection sources.
	 */
	public void widgetSelected(SelectionEvent e) {
	}
	
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}


	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		
		// Set the parent's color
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		// We have OK and Cancel, OK being the default
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// Stored so updateButtonsEnableState can enable or disable OK directly.
		okButton = getButton(IDialogConstants.OK_ID);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		newShell.setText(PgmIntXlat.getDescription().getString("ECH_TITLE_EDIT")); //$NON-NLS-1$
	}
	
	/**
	 * This is only "create an instance" only, but not opening the dialog.  One can
	 * further modify the default buttons, etc
	 * 
	 */
	public void create(){
		// get this dialog created
    	super.create();

    	// center the dialog in the workbench
    	XSwt.centerInWorkbench(getShell());
	}
	    
	// Update button state
	@Override
	protected void updateButtonsEnableState(IStatus status) {
		// Any non-null status disables OK, and only null enables it; validatePage passes either
		// null or an ERROR status.
		super.updateButtonsEnableState(status);
		if (status != null) {
			XSwt.disable(okButton);
		} else {
			XSwt.enable(okButton);
		}
	}
    
	
	@Override
	protected void okPressed(){
		// Read the name
		String channelName = XSwt.getText( textChannelName ).trim();
		String remarks = XSwt.getText( textRemarks );
		// The controller is updated before super.okPressed closes the dialog, while the text
		// fields still exist.
		controller.editMessageOrChannel(this.channelNode, channelName, remarks);
		super.okPressed();
	}

	
}
