/*
 * Collects four sign-on values (user ID, password, group name, application name) in a modal
 * message dialog and hands back the last accepted value of each through getters. The constructor
 * stores the initial values and a return code. createCustomArea builds one row of label and text
 * field per value, fills each field, and moves focus to the field the return code selects. Only
 * after that does it attach this object as verify and modify listener: verifyText upper-cases
 * typed letters, and modifyText validates a changed field and either stores its trimmed text or
 * shows an error through msgControl. close detaches the listeners and disposes the fields.
 */
package com.ibm.zosconnect.ui.programinterface.utilities;

import com.ibm.zosconnect.ui.programinterface.common.ui.EAMessageControl;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Message dialog that collects RACF credentials: user ID, password,
 * group name and application name.
 */

public class RacfInfoDialog extends MessageDialog implements VerifyListener, ModifyListener {

    /*========================================*
     *               CONSTANTS                *
     *========================================*/
    public static final String COPYRIGHT = 
    		  "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
    		+ "5655-CEE " //$NON-NLS-1$
    		+ "(C) Copyright Example Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
    		+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
    		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private static final int MARGIN = 5;
    private static final int SPACING = 4;

    /**
     * Each label is its translated text plus a translated colon. The same string is also inserted
     * into the IPC_NAME_ERROR message in modifyText.
     */
    private static final String IPC_RACF_USERID = PgmIntXlat.getLabel().getString("IPC_RACF_USERID") + PgmIntXlat.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    /**
     * Tooltip texts for the fields are passed through Utility.formatMessage before use.
     */
    private static final String IPC_RACF_USERID_HOVER = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.formatMessage(PgmIntXlat.getDescription().getString("IPC_RACF_USERID_HOVER")); //$NON-NLS-1$
    private static final String IPC_RACF_PASSWORD = PgmIntXlat.getLabel().getString("IPC_RACF_PASSWORD") + PgmIntXlat.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    private static final String IPC_RACF_PASSWORD_HOVER = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.formatMessage(PgmIntXlat.getDescription().getString("IPC_RACF_PASSWORD_HOVER")); //$NON-NLS-1$
    private static final String IPC_RACF_GROUP_NAME = PgmIntXlat.getLabel().getString("IPC_RACF_GROUP_NAME") + PgmIntXlat.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    private static final String IPC_RACF_GROUP_NAME_HOVER = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.formatMessage(PgmIntXlat.getDescription().getString("IPC_RACF_GROUP_NAME_HOVER")); //$NON-NLS-1$
    private static final String IPC_RACF_APPL_NAME = PgmIntXlat.getLabel().getString("IPC_RACF_APPL_NAME") + PgmIntXlat.getColon().getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    private static final String IPC_RACF_APPL_NAME_HOVER = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.formatMessage(PgmIntXlat.getDescription().getString("IPC_RACF_APPL_NAME_HOVER")); //$NON-NLS-1$

    /**
     * This tooltip goes on the application name label itself, separate from the tooltip on its
     * text field.
     */
    private static final String IPC_RACF_APPL_NAME_LABEL_HOVER = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.formatMessage(PgmIntXlat.getDescription().getString("IPC_RACF_APPL_NAME_LABEL_HOVER")); //$NON-NLS-1$

    /** Default configuration for the Java dialog shell */
    private static final int defaultShellStyle = SWT.NONE | 
    		SWT.TITLE | 
    		SWT.BORDER | 
    		SWT.APPLICATION_MODAL;

    /*========================================*
     *                MEMBERS                 *
     *========================================*/
    private Text racfUserId;
    private Text racfPassword;
    private Text racfGroupName;
    private Text racfApplName;
    /**
     * Selects which field createCustomArea focuses: 4 gives the user ID, 8 the password and 20 the
     * group name. Any other value sets no focus.
     */
    private int racfReturnCode;

    /**
     * These hold the accepted values. They start as the constructor arguments, which may be null,
     * and are replaced only by modifyText when the trimmed field text is empty or passes
     * Utility.isValidName.
     */
    private String userId;
    private String password;
    private String groupName;
    private String applName;
    
	/**
	 * The logger is static but assigned in each constructor, so all instances share it and it is
	 * null until the first dialog is constructed.
	 */
	private static Logger logger;

    /**
     * Tracks the four text fields and shows or clears the validation message attached to each one.
     */
    private EAMessageControl msgControl  = new EAMessageControl( );
    
    /*========================================*
     *              CONSTRUCTORS              *
     *========================================*/
    public RacfInfoDialog(final Shell parentShell,
			          		final String dialogTitle, 
			          		final Image dialogTitleImage,
			          		final String dialogMessage, 
			          		final int dialogImageType, 
			          		final String[] dialogButtonLabels,
			          		final int defaultIndex,
			          		final String userId,
			          		final String password,
			          		final String groupName,
			          		final String applName,
			          		final int racfReturnCode)
    {

        // The parent constructor runs first; setShellStyle then replaces the style before open()
        // creates the shell.
        super(parentShell, 
        		dialogTitle, 
        		dialogTitleImage, 
        		dialogMessage, 
        		dialogImageType, 
        		dialogButtonLabels, 
        		defaultIndex);
        
        // Set the shell configuration to default
        setShellStyle(defaultShellStyle);
        logger = Logger.getLogger(getClass().getName());

       	this.userId = userId;
       	this.groupName = groupName;
       	this.applName = applName;
       	this.password = password;
       	this.racfReturnCode = racfReturnCode;
       	
    }

    @Override
    public Control createCustomArea(Composite parent) {
		logger.entering(getClass().getName(),"createCustomArea(Composite parent)"); //$NON-NLS-1$
		// Every label is measured so the text fields can all start at one left offset and line up
		// in a column.
		int labelWidths[] = new int[4];

		labelWidths[0] = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.getTextWidth(parent, SWT.NONE, IPC_RACF_USERID);
		labelWidths[1] = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.getTextWidth(parent, SWT.NONE, IPC_RACF_PASSWORD);
		labelWidths[2] = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.getTextWidth(parent, SWT.NONE, IPC_RACF_GROUP_NAME);
		labelWidths[3] = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.getTextWidth(parent, SWT.NONE, IPC_RACF_APPL_NAME);
		
       	int asterisk = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.getTextWidth(parent, SWT.NONE, "*"); //$NON-NLS-1$
		// The offset is the widest label plus the width of a "*" character. For example, label
		// widths 60, 70, 90 and 110 with an asterisk of 6 give a field column at 116.
		int labelWidth = com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.getMaxSize(labelWidths) + asterisk;
        int textStyle = SWT.NONE;

		int style = SWT.NONE;

		UIHelper uih = new UIHelper();

		// Collect the parent display, font and color attributes
		Display display = parent.getDisplay();
		Font font = parent.getFont();
		Color color = parent.getForeground();
		
		// Store the display in the helper
		uih.setDisplay(display);

		// Set up the container layout
		Composite container = new Composite(parent, textStyle);
		container.setLayout(new FormLayout());

		// User ID
		FormData fd = uih.genFormData(new FormAttachment(0,9),null,new FormAttachment(0,0),null);
		Label userIdLabel = uih.genLabel(container, style, IPC_RACF_USERID, color, fd, true);

		// The field spans from labelWidth to 15 pixels short of the right edge. Only this first
		// field sets a width hint of 400, and that hint drives the container's preferred width.
		fd = uih.genFormData(new FormAttachment(0,9),null,new FormAttachment(0,labelWidth),new FormAttachment(100,-15));
		fd.width = 400;
		racfUserId = new Text(container, SWT.BORDER);
		// Every field accepts at most 8 characters.
		racfUserId.setTextLimit(8);
		racfUserId.setToolTipText(IPC_RACF_USERID_HOVER);
		racfUserId.setLayoutData(fd);
		racfUserId.setFont(font);
		if (userId!=null) racfUserId.setText(userId);
        msgControl.addControl(racfUserId);
		// The field is focused here only when the return code is 4.
		if (racfReturnCode==4) racfUserId.setFocus();

		// Password
		fd = uih.genFormData(new FormAttachment(userIdLabel,9),null,new FormAttachment(0,0),null);
		Label passwordLabel = uih.genLabel(container, style, IPC_RACF_PASSWORD, color, fd, true);

		fd = uih.genFormData(new FormAttachment(userIdLabel,9),null,new FormAttachment(0,labelWidth),new FormAttachment(100,-15));
		racfPassword = new Text(container, SWT.PASSWORD | SWT.BORDER);
		racfPassword.setTextLimit(8);
		racfPassword.setToolTipText(IPC_RACF_PASSWORD_HOVER);
		racfPassword.setLayoutData(fd);
		racfPassword.setFont(font);
		if (password!=null) racfPassword.setText(password);
		if (racfReturnCode==8) racfPassword.setFocus();
        msgControl.addControl(racfPassword);

		// Group name
		fd = uih.genFormData(new FormAttachment(passwordLabel,9),null,new FormAttachment(0,0),null);
		Label groupNameLabel = uih.genLabel(container, style, IPC_RACF_GROUP_NAME, color, fd, false);

		fd = uih.genFormData(new FormAttachment(passwordLabel,9),null,new FormAttachment(0,labelWidth),new FormAttachment(100,-15));
		racfGroupName = new Text(container, SWT.BORDER);
		racfGroupName.setTextLimit(8);
		racfGroupName.setToolTipText(IPC_RACF_GROUP_NAME_HOVER);
		racfGroupName.setLayoutData(fd);
		racfGroupName.setFont(font);
		if (groupName!=null) racfGroupName.setText(groupName);
		if (racfReturnCode==20) racfGroupName.setFocus();
        msgControl.addControl(racfGroupName);

		// Application name
		fd = uih.genFormData(new FormAttachment(groupNameLabel,9),null,new FormAttachment(0,0),null);
		Label appNameLabel = uih.genLabel(container, style, IPC_RACF_APPL_NAME, color, fd, false);
		appNameLabel.setToolTipText(IPC_RACF_APPL_NAME_LABEL_HOVER);

		fd = uih.genFormData(new FormAttachment(groupNameLabel,9),null,new FormAttachment(0,labelWidth),new FormAttachment(100,-15));
		racfApplName = new Text(container, SWT.BORDER);
		racfApplName.setTextLimit(8);
		racfApplName.setToolTipText(IPC_RACF_APPL_NAME_HOVER);
		racfApplName.setLayoutData(fd);
		racfApplName.setFont(font);
		if (applName!=null) racfApplName.setText(applName);
        msgControl.addControl(racfApplName);

		// The parent is resized to its preferred size only after all four rows exist.
		parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        
        // Wire up individual listeners
        addListeners();

		logger.exiting(getClass().getName(),"createCustomArea(Composite parent)"); //$NON-NLS-1$
		// The parent is returned, not the inner container.
		return parent;
    }

    private void addListeners( ) {
    	racfUserId.addVerifyListener(this);
    	racfPassword.addVerifyListener(this);
    	racfGroupName.addVerifyListener(this);
    	racfApplName.addVerifyListener(this);
    	racfUserId.addModifyListener(this);
    	racfPassword.addModifyListener(this);
    	racfGroupName.addModifyListener(this);
    	racfApplName.addModifyListener(this);
    }

    /**
     * Mirrors addListeners exactly, detaching this object from every field it was added to.
     */
    private void removeListeners( ) {
    	racfUserId.removeVerifyListener(this);
    	racfPassword.removeVerifyListener(this);
    	racfGroupName.removeVerifyListener(this);
    	racfApplName.removeVerifyListener(this);
    	racfUserId.removeModifyListener(this);
    	racfPassword.removeModifyListener(this);
    	racfGroupName.removeModifyListener(this);
    	racfApplName.removeModifyListener(this);
    }
    
    /**
     * Disposes only the four text fields. The labels remain children of the container.
     */
    private void disposeWidgets( ) {
    	racfUserId.dispose();
    	racfPassword.dispose();
    	racfGroupName.dispose();
    	racfApplName.dispose();
    }
    
	/**
	 * Listener for key input: a typed lowercase letter is converted to uppercase.
	 */
	public void verifyText(final VerifyEvent event) {
		try {
            // Only event.character, the key that was typed, is tested. Typing 'q' gives 'Q', while
            // '5' or a non-letter passes through unchanged. Text inserted without a typed
            // character is not upper-cased.
            if (((int) event.character) >= ((int) ('a')) && ((int) event.character) <= ((int) ('z'))) { 
                event.text = event.text.toUpperCase();
            } 
		} catch (Throwable ex) {
			// Any failure is logged and swallowed, so the edit still goes ahead with the event's
			// text unchanged.
			logger.throwing(getClass().getName(), "verifyText(VerifyEvent event)", ex); //$NON-NLS-1$
			EclipseLogger.logError(ex);
		}
	}
	

	public void modifyText( final ModifyEvent event ) {
		String msg = null;
		Control control = (Control)event.widget;
 
		// Any earlier message on the changed field is cleared first, so a field that becomes valid
		// loses its error.
		msgControl.clearValidationMessage((Control)event.widget);
		
		// Validate the changed field and store its value when valid or empty
		if( control==racfUserId ) {
			// After trimming, blank input becomes "", and "" is stored, replacing a null initial
			// value. Input that fails isValidName sets an error and leaves the previous accepted
			// value in place. For example, with "ABC" stored, an invalid entry still leaves "ABC".
			String userId = racfUserId.getText().trim();
			if( (!userId.isEmpty()) && (!com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.isValidName(userId))) {
				msg = PgmIntXlat.getError().getString("IPC_NAME_ERROR", new String[]{IPC_RACF_USERID}); //$NON-NLS-1$
			} else {
				this.userId = userId;
			}
		} else if( control==racfPassword ) {
			String password = racfPassword.getText().trim();
			if( (!password.isEmpty()) && (!com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.isValidName(password))) {
				msg = PgmIntXlat.getError().getString("IPC_NAME_ERROR", new String[]{IPC_RACF_PASSWORD}); //$NON-NLS-1$
			} else {
				this.password = password;
			}
		} else if( control==racfGroupName ) {
			String groupName = racfGroupName.getText().trim();
			if( (!groupName.isEmpty()) && (!com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.isValidName(groupName))) {
				msg = PgmIntXlat.getError().getString("IPC_NAME_ERROR", new String[]{IPC_RACF_GROUP_NAME}); //$NON-NLS-1$
			} else {
				this.groupName = groupName;
			}
		} else if( control==racfApplName ) {
			String applName = racfApplName.getText().trim();
			if( (!applName.isEmpty()) && (!com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility.isValidName(applName))) {
				msg = PgmIntXlat.getError().getString("IPC_NAME_ERROR", new String[]{IPC_RACF_APPL_NAME}); //$NON-NLS-1$
			} else {
				this.applName = applName;
			}
		}
		
		// A message is attached only when the changed field failed validation. Exactly one field
		// is checked per event.
		if( msg!=null )
			msgControl.setValidationMessage(control, msg, 1);
		
	}
	
	/*========================================*
	 *               ACCESSORS                *
	 *========================================*/
    public String getUserId() {
        // Returns the last accepted user ID. It is null if the constructor got null and the field
        // was never edited.
        return userId;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        // Like the other getters, this returns the trimmed value from the last valid or empty
        // edit. Otherwise it returns the constructor argument.
        return password;
    }

    /**
     * @return the group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @return the application name
     */
    public String getApplName() {
        return applName;
    }

    /**
     * Listeners are detached before the fields are disposed. Both steps use the text fields, so
     * createCustomArea must have run before close is called.
     */
    @Override
	public boolean close() {
    	// Remove listeners
    	removeListeners();
    	// Dispose widgets
    	disposeWidgets();
    	// The parent close runs last and provides the return value.
    	return super.close();
	}
    
}
