/*
 * Modal, resizable dialog for editing the name and remarks of one message node in the transaction
 * editor tree. The constructor keeps the node and its controller, and createDialogAreaBody fills a
 * two-column grid with the node's current values. It then registers the dialog itself as verify
 * and modify listener on both fields. Every edit re-runs validatePage, which clears the status and
 * then marks an empty trimmed name with an error status and a field decoration;
 * updateButtonsEnableState ties the OK button to that status. Only okPressed writes back: it hands
 * the trimmed name and the remarks to the controller, then the dialog closes.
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
 * Acts as its own verify, modify and selection listener; the selection callbacks do nothing.
 */
public class EditMessageDialog extends StatusDialog implements VerifyListener, ModifyListener, SelectionListener
{
    public static final String COPYRIGHT = "Licensed Material - Property of Exemplar. " //$NON-NLS-1$
            + "5655-CEE "
            + "(C) Copyright Exemplar Ltd. 2015, 2023. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd."; //$NON-NLS-1$

    private Label labelChannelName;
    private Label labelRemarks;
    private Text textChannelName;
    private Text textRemarks;
    private Button okButton;
    /**
     * Cast from the tree object in the constructor. It supplies the initial field values and is
     * the node passed back to the controller on OK.
     */
    private TranMessageModel msgNode;
    private TranEditorController controller;
    private Composite compContents;
    /**
     * Used only for its background colour, which is applied to the dialog area and the button bar.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    /**
     * Decoration at the bottom-left of the name field; it shows the missing-name error and is
     * hidden by resetControlDecorators.
     */
    private ControlDecoration cd_textChannelName;
    
    public EditMessageDialog(Shell parentShell, TranTreeObject msgNode, TranEditorController controller)
    {
        super(parentShell);
        // Throws ClassCastException if the tree object passed in is not a TranMessageModel.
        this.msgNode = (TranMessageModel)msgNode;
        this.controller = controller;
        // Adds resizing and application modality to the default shell style.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
    }
    
    @Override
    protected Control createDialogArea(Composite parent)
    {
        // If building the area throws, the error is logged and null is returned rather than
        // propagated.
        Control retVal = null;
        try 
        {
            retVal = createDialogAreaBody(parent);    	
        }
        catch (Exception e)
        {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        return retVal;
     }
    
    private Control createDialogAreaBody(Composite parent)
    {
        // Name and remarks are read once, when the area is built; later changes to the model are
        // not reflected in the open dialog.
        String channelName = msgNode.getMessage().getMessage().getName();
        String remarks = msgNode.getMessage().getMessage().getRemarks();

        parent.setBackground(formToolkit.getColors().getBackground());
        // INHERIT_FORCE makes every child control paint with the toolkit background as well.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        Composite compDialogArea = (Composite) super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());

        // Layout for compDialogArea
        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);

        compContents = new Composite(compDialogArea, SWT.NONE);

        GridLayout gl_compContents = new GridLayout(2, false);
        gl_compContents.horizontalSpacing = 10;
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);
        GridData gd_compContents = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        compContents.setLayoutData(gd_compContents);

    	labelChannelName = new Label(compContents, SWT.NONE);
    	// The label text is the translated label followed by a separately translated colon.
    	labelChannelName.setText(PgmIntXlat.getLabel().getString("EM_MESSAGE_NAME")+PgmIntXlat.getColon().getString("COLON"));
        GridData gd_labelChannelName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        labelChannelName.setLayoutData(gd_labelChannelName);

        textChannelName = new Text(compContents, SWT.BORDER);
        GridData gd_textChannelName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_textChannelName.widthHint = 350;
        textChannelName.setLayoutData(gd_textChannelName);
        // The name verify listener and the modify listeners are attached after this call, so the
        // initial value is neither filtered nor validated.
        textChannelName.setText(channelName);
        
        cd_textChannelName = new ControlDecoration(textChannelName, SWT.BOTTOM | SWT.LEFT);
        XSwt.addTabTraverseListener(textChannelName);
        
        // Removes characters not allowed in XML 1.0 from every typed or pasted insert. The name
        // field passes true and the remarks field passes false.
        textChannelName.addVerifyListener(new VerifyListener2(textChannelName.getParent())
        {
            @Override
            public void verifyText(org.eclipse.swt.events.VerifyEvent event, Control owner)
                    throws Exception
            {
                // Strip out invalid character for XML documents.
                event.text = Xml10Validator.removeInvalidChar(event.text, true);
            }
        });
        
        labelRemarks = new Label(compContents, SWT.NONE);
        labelRemarks.setText(PgmIntXlat.getLabel().getString("EM_REMARKS")+PgmIntXlat.getColon().getString("COLON")); 
        GridData gd_labelRemarks = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        labelRemarks.setLayoutData(gd_labelRemarks);

        textRemarks = new Text(compContents, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        // Null remarks are shown as an empty field.
        textRemarks.setText(remarks == null ? "" : remarks);
        GridData gd_textRemarks = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_textRemarks.widthHint = 350;
        // Makes the remarks box five text lines tall.
        gd_textRemarks.heightHint = XSwt.getFontHeight(textRemarks) * 5;
        textRemarks.setLayoutData(gd_textRemarks);
        // Lets verifyText below turn Tab and Enter in the multi-line remarks field into focus
        // traversal.
        textRemarks.addVerifyListener(this);
        XSwt.addTabTraverseListener(textRemarks);
        XSwt.addTextEnterKeyListener(textRemarks);
        
        textRemarks.addVerifyListener(new VerifyListener2(textRemarks.getParent())
        {
            @Override
            public void verifyText(org.eclipse.swt.events.VerifyEvent event, Control owner)
                    throws Exception
            {
                // Strip out invalid character for XML documents.
                event.text = Xml10Validator.removeInvalidChar(event.text, false);
            }
        });

        // Attaches the modify listeners, so each later edit to either field triggers validatePage.
        addListeners();

        // Set context sensitive help
        PlatformUI.getWorkbench().getHelpSystem()
                .setHelp(compDialogArea, "com.ibm.zosconnect.ui.programinterface.edit_service_interface");

        return compDialogArea;	
    }
    
    private void addListeners()
    {
        this.textChannelName.addModifyListener(this);
        this.textChannelName.addVerifyListener(this);
        this.textRemarks.addVerifyListener(this);
        textRemarks.addModifyListener(this);
    }
      
    private void resetControlDecorators()
    {
        XSwt.hideFieldDecoration(cd_textChannelName);
    }
    
    /**
     * Starts by clearing the status and the decoration, so an earlier error disappears once the
     * name is filled in.
     */
    private void validatePage()
    {
        // Update current status
        updateStatus(null);
            
        resetControlDecorators();
        String msg = null;
        IStatus status = null;
        boolean haveError = false;

        String name = textChannelName.getText().trim();
        // The name is trimmed first, so a name of only spaces, for example "   ", becomes "" and
        // is reported as missing.
        if (name == null || name.isEmpty())
        {
            msg = PgmIntXlat.getError().getString("EMD_MISSING_NAME");
            status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
            haveError = true;
            XSwt.showErrorFieldDecoration(cd_textChannelName, msg);
        }

        // Update dialog status
        if (haveError)
        {
            // Repacks the shell so that it fits the error message shown in the status area.
            updateStatusAndPack(status);
        }
    }
    
    private void updateStatusAndPack(IStatus status)
    {
        updateStatus(status);
        XSwt.pack(getShell());
    }
    
    @Override
    public void verifyText(VerifyEvent e)
    {
        try
        {

        	// Only the remarks field is handled; as a multi-line text it would otherwise take Tab
        	// and Enter as content.
        	if (e.widget == this.textRemarks)
        	{
        		// Tab clears the event text and moves focus to the next control.
        		if (e.character == '\t')
        		{
        			e.text = null;
        			textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
        		}
        		else if (e.character == '\r')
        		{
        			e.text = null;
        			// Return clears the event text and traverses with the event, which lets the
        			// dialog's default button, OK, respond.
        			textRemarks.traverse(SWT.TRAVERSE_RETURN, e);
        		}
        	}
        }
        catch (Throwable err)
        {
            // Catches Throwable so that a failure is only logged and never thrown back into the
            // SWT event loop.
            ZCeeUILogger.error(err.getMessage(), err);
        }
    }

    @Override
    public void modifyText(ModifyEvent arg0)
    {
        validatePage();
    }
    
    @Override
    public void widgetSelected(SelectionEvent e)
    {
    }
    
	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}
    
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        // OK is created as the default button, which the Return traversal in verifyText relies on.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // Cached so that updateButtonsEnableState can enable or disable it.
        okButton = getButton(IDialogConstants.OK_ID);
    }
    
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(PgmIntXlat.getDescription().getString("EM_TITLE_EDIT"));
    }

    @Override
    public void create()
    {
        super.create();
        // Centred after super.create, once the shell and its contents exist.
        XSwt.centerInWorkbench(getShell());
    }
    
    @Override
    protected void	updateButtonsEnableState(IStatus status)
    {
        super.updateButtonsEnableState(status);
        // Any non-null status disables OK, even a non-error one; a null status, as set at the
        // start of validatePage, enables it.
        if (status != null)
        {
            XSwt.disable(okButton);
        }
        else
        {
            XSwt.enable(okButton);
        }
    }
    
    @Override
    protected void okPressed()
    {
        // The name is trimmed and the remarks are passed as typed.
        String msgName = XSwt.getTrimText(this.textChannelName);
        String remarks = XSwt.getText(this.textRemarks);
        // The controller is updated before super.okPressed closes the dialog with the OK return
        // code.
        controller.editMessageOrChannel(msgNode, msgName, remarks);
        super.okPressed();
    }
}
