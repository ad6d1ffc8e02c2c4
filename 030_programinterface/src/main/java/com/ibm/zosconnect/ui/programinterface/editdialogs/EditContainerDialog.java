/*
 * Modal dialog that adds a new CICS container or edits an existing one, collecting a container
 * name, a rename, a CHAR or BIT type and a required flag. The editing constructor takes the tree
 * node and removes that node's own names from the caller's name lists so the node does not collide
 * with itself; the adding constructor starts with empty fields. After create() the OK button is
 * disabled. Every text change or selection reruns validatePage, which rebuilds the status line and
 * field decorations, and only an ERROR status keeps OK disabled. On OK the trimmed values go to
 * the controller's editContainer or addContainer, depending on the mode.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.Utility;
import com.ibm.zosconnect.wv.metadata.transaction.CicsContainerType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

import java.util.Iterator;
import java.util.Vector;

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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

@SuppressWarnings("restriction")
public class EditContainerDialog extends StatusDialog implements VerifyListener, ModifyListener, SelectionListener{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2023. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Supplies the background colour applied to both the dialog area and the button bar, so the
     * whole dialog matches form styling.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    private Label labelContainerName; 
    private Label labelRename;
    private Label labelContainerType;
    private Text textContainerName;
    private Text textRename;
    private Combo comboContainerType;
    private Button okButton;
    private Button buttonRequired;
    private TranSegmentModel containerNode;
    /**
     * Names of other containers, checked case-insensitively against both fields. This is the
     * caller's own Vector, so the removal in the editing constructor changes the caller's list
     * too.
     */
    private Vector<String> existingNames;
    /**
     * Renames already used by other containers. It is the caller's Vector, shared in the same way
     * as existingNames.
     */
    private Vector<String> existingInterfaceRenames;
    private TranEditorController controller;
    /**
     * Chooses the mode: it is true only through the constructor that receives a node. It drives
     * the initial field values, the title, type locking and which controller method okPressed
     * calls.
     */
    private boolean isEdit;

    private Composite compContents;
    private static final String CHAR = "CHAR";
    private static final String BIT = "BIT";
    
    // data section
    private static final String [] valueTypes = {CHAR, BIT};

    // control decorations 
    private ControlDecoration cd_textContainerName;
    private ControlDecoration cd_textRename;
    
    /**
     * Edit mode: the node must be a TranSegmentModel, because it is cast without a check, and its
     * current values seed the fields.
     */
    public EditContainerDialog(Shell parentShell,  
            TranTreeObject containerNode,
            Vector<String> existingNames,
            Vector<String> existingInterfaceRenames,
            TranEditorController controller) {
        super(parentShell);
        this.containerNode = (TranSegmentModel)containerNode;
        this.existingNames = existingNames;
        this.existingInterfaceRenames = existingInterfaceRenames;
        this.controller = controller;
        this.isEdit = true;
        //remove current Container from list of names so that we do not complain that we have already used it.
        if (existingNames!=null){
                    // Without these removals the unchanged name and rename of the edited container
                    // would match themselves and be reported as collisions. An empty rename is not
                    // removed, so any empty entry in the rename list remains.
                    this.existingNames.remove(containerNode.getName());
                    TranSegmentModel tsm = (TranSegmentModel)containerNode;
                    if (!tsm.getSegment().getName().isEmpty()) {
                                this.existingInterfaceRenames.remove(tsm.getSegment().getName());
                    }
        }
        // APPLICATION_MODAL blocks input to the other application windows while the dialog is
        // open, and RESIZE lets the user enlarge it. The same style is set in both constructors.
        int shellStyle = this.getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE ;
        this.setShellStyle(shellStyle);
    } 


    /**
     * Add mode: there is no node, and the fields start blank with type BIT and required checked.
     */
    public EditContainerDialog(Shell parentShell,
            Vector<String> existingNames,
            Vector<String> existingInterfaceRenames,
            TranEditorController controller) {
        super(parentShell);
        this.existingNames = existingNames;
        this.existingInterfaceRenames = existingInterfaceRenames;
        this.controller = controller;
        this.isEdit = false;
        int shellStyle = this.getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE ;
        this.setShellStyle(shellStyle);
    } 
    
    /**
     * Create contents of the dialog.
     * @param parent
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Any exception while building the controls is logged rather than thrown, and null is then
        // returned as the dialog area.
        Control retVal = null;
        try {
            retVal = createDialogAreaBody(parent);
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        return retVal;
    }

    private Control createDialogAreaBody(Composite parent) {
        
        String rename;
        String containerName;
        CicsContainerType containerType;
        YesnoType containerRequired; 
        // In edit mode the name field shows the segment's original name and the rename field shows
        // its current name. A null rename is shown as an empty field.
        if (isEdit){
            rename = containerNode.getSegment().getName();
            containerName= containerNode.getSegment().getOriginalName();
            containerType=containerNode.getSegment().getContainerType();
            containerRequired = containerNode.getSegment().getRequired();
        }else {
            rename = "";
            containerName="";
            containerType=CicsContainerType.BIT;
            containerRequired = YesnoType.Y;
        }

        parent.setBackground(formToolkit.getColors().getBackground());
        // INHERIT_FORCE makes every child control draw with the parent's background instead of its
        // own default.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        Composite compDialogArea = (Composite)super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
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
        GridData gd_compContents = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        compContents.setLayoutData(gd_compContents);

        labelContainerName = new Label(compContents, SWT.NONE);
        labelContainerName.setText(PgmIntXlat.getLabel().getString("EC_CONTAINERNAME") + PgmIntXlat.getColon().getString("COLON")); 
        GridData gd_labelOriginalName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        labelContainerName.setLayoutData(gd_labelOriginalName);

        textContainerName = new Text(compContents, SWT.BORDER);
        GridData gd_textContainerName =new GridData(SWT.FILL, SWT.CENTER, true, false, 1,1);
        gd_textContainerName.widthHint = 350;
        textContainerName.setLayoutData(gd_textContainerName);
        textContainerName.setText(containerName);
        // The container name is capped at 16 characters as it is typed or pasted.
        textContainerName.setTextLimit(16);
        textContainerName.setToolTipText(PgmIntXlat.getLabel().getString("EC_CONTAINERNAME_TOOLTIP"));
        cd_textContainerName = new ControlDecoration(textContainerName, SWT.BOTTOM | SWT.LEFT);
       
        XSwt.addTabTraverseListener(textContainerName);
        // Strips characters that are invalid in XML 1.0 from typed or pasted text before it
        // reaches the field. The rename field uses the same filter.
        textContainerName.addVerifyListener(new VerifyListener2(textContainerName.getParent()) { 
              public void verifyText(VerifyEvent event, org.eclipse.swt.widgets.Control owner) throws Exception {
                  event.text=Xml10Validator.removeInvalidChar(event.text,true);
              }  
         });
        
        labelRename = new Label(compContents, SWT.WRAP);
        labelRename.setText(PgmIntXlat.getLabel().getString("EC_RENAME") + PgmIntXlat.getColon().getString("COLON")); 
        GridData gd_labelRename = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        labelRename.setLayoutData(gd_labelRename);

        textRename = new Text(compContents, SWT.BORDER);
        GridData gd_textRename =new GridData(SWT.FILL, SWT.CENTER, true, false, 1,1);
        textRename.setLayoutData(gd_textRename);
        textRename.setText(rename==null?"":rename);
        textRename.setToolTipText(PgmIntXlat.getLabel().getString("EC_RENAME_TOOLTIP"));
        cd_textRename = new ControlDecoration(textRename,SWT.BOTTOM | SWT.LEFT);
        
        
        XSwt.addTabTraverseListener(textRename);
        
        
        textRename.addVerifyListener(new VerifyListener2(textRename.getParent()){
            @Override
            public void verifyText(VerifyEvent event,
                    org.eclipse.swt.widgets.Control owner) throws Exception {
                event.text=Xml10Validator.removeInvalidChar(event.text,true);
                
            }
            
        });
        
        labelContainerType = new Label(compContents, SWT.NONE);
        labelContainerType.setText(PgmIntXlat.getLabel().getString("EC_TYPE") + PgmIntXlat.getColon().getString("COLON"));
        GridData gd_labelContainerType = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        labelContainerType.setLayoutData(gd_labelContainerType);

        comboContainerType = new Combo(compContents, SWT.BORDER | SWT.READ_ONLY);
        GridData gd_comboContainerType = new GridData(SWT.FILL, SWT.CENTER, true, false, 1,1);
        comboContainerType.setLayoutData(gd_comboContainerType);
        comboContainerType.setItems(valueTypes);
        
        // Any type other than CHAR is shown as BIT. Only a BIT container in edit mode that already
        // has child data structures gets its type locked, so a CHAR container can always change
        // type.
        if (containerType==CicsContainerType.CHAR) {
        	 comboContainerType.setText(CHAR);
        }else {
        	comboContainerType.setText(BIT);
        	
        	if (isEdit){
        	  if (alreadyHasDataStructures()) 
        	    comboContainerType.setEnabled(false);
        	}
        }
         
        XSwt.addTabTraverseListener(comboContainerType);


        buttonRequired = new Button(compContents, SWT.CHECK);
        buttonRequired.setText(PgmIntXlat.getLabel().getString("EC_REQUIRED"));
        // Spans both grid columns so the checkbox takes a full row, with no label to its left.
        GridData gd_buttonRequired = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
        buttonRequired.setLayoutData(gd_buttonRequired);
        if (containerRequired==YesnoType.Y) {
        	buttonRequired.setSelection(true);
        }else {
        	buttonRequired.setSelection(false);
        }
        
        // Attaches a workbench help context id, so pressing the help key over the dialog opens
        // that topic.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.programinterface.edit_service_interface");
        // Listeners are added last, so filling the fields above does not fire modifyText and run
        // validation before the dialog is complete.
        addListeners();
        return compDialogArea;
    }

    private boolean alreadyHasDataStructures() {
        // True when the node has at least one child in the tree. For example, a container with two
        // child structures returns true.
        if (containerNode.getChildren().length>0) {
            return true;
        }else{
            return false;
        }
    }

    private void addListeners() {
        textContainerName.addModifyListener(this);
        textContainerName.addVerifyListener(this);
        textRename.addModifyListener(this);
        textRename.addVerifyListener(this);
        comboContainerType.addSelectionListener(this);
        buttonRequired.addSelectionListener(this);
    }

    // Check whether the name is already used by another container
    private boolean hasNameCollision(String name) {
        return genericNameCollisionChecker(name,existingNames);
    }


    private boolean hasInterfaceRenameCollision(String interfaceRename) {
        return genericNameCollisionChecker(interfaceRename, existingInterfaceRenames);
    }

    /**
     * Linear, case-insensitive search that stops at the first match. For example, "MyCont" against
     * a list holding "MYCONT" returns true. It expects a non-null list.
     */
    private boolean genericNameCollisionChecker(String name,Vector<String> existingValues ){
        boolean retVal=false;
        Iterator<String> iter = existingValues.iterator();
        while (iter.hasNext()) {
            if (name.equalsIgnoreCase(iter.next())) {
                retVal=true;
                break;
            }
        }
        return retVal;
    }


    private void resetControlDecorators() {
        XSwt.hideFieldDecoration(cd_textContainerName);
        XSwt.hideFieldDecoration(cd_textRename);
    }
    

    // Validation method which updates status bar
    private void validatePage() {
        // Clears the previous status first; the updateButtonsEnableState override treats null as
        // no error and re-enables OK. If no check fails, the dialog stays in this cleared state.
        updateStatus(null);
        resetControlDecorators();
        String msg = null;
        IStatus status = null;
        boolean haveError =  false;
        String name = textContainerName.getText().trim();
        String interfaceRename = textRename.getText().trim();
        // validate that input container name is not reserved - DFH or BAQ
        if (name.toUpperCase().startsWith("DFH") || name.toUpperCase().startsWith("BAQ")) {
            String [] inserts ={name};
            msg = PgmIntXlat.getError().getString("EDD_RESERVED_NAME",inserts);
            status = new Status(IStatus.WARNING,"com.ibm.zosconnect.ui.programinterface",msg); 
            haveError = true;
            XSwt.showWarningFieldDecoration(cd_textContainerName,msg);   
        }
        //validate input name does not clash with the renamed Container name
        if (interfaceRename.equals(name)){
            String [] inserts ={interfaceRename};
            msg = PgmIntXlat.getError().getString("EDD_COLLIDED_RENAME",inserts);
            status = new Status(IStatus.ERROR,"com.ibm.zosconnect.ui.programinterface",msg); 
            haveError = true;
            XSwt.showErrorFieldDecoration(cd_textRename,msg);
        }
        //only check these if Container name has content
        if (name!=null && !name.isEmpty()){
            // check that name does not clash with existing names
            if (existingNames!=null && (hasNameCollision(name) || hasInterfaceRenameCollision(name))){
                String  [] inserts ={name};
                msg = PgmIntXlat.getError().getString("EDD_COLLIDED_NAME",inserts);
                status = new Status(IStatus.ERROR,"com.ibm.zosconnect.ui.programinterface",msg);
                haveError =  true;
                XSwt.showErrorFieldDecoration(cd_textContainerName,msg);
            }            
            // validate that input name has valid CICS characters
            else if (!Utility.cicsNameHaveValidCharacters(name)) {
                String [] inserts ={name};
                msg = PgmIntXlat.getError().getString("EDD_INVALID_NAME", inserts);
                status = new Status(IStatus.ERROR,"com.ibm.zosconnect.ui.programinterface",msg);
                haveError =  true;
                XSwt.showErrorFieldDecoration(cd_textContainerName,msg);
            }
        }else {
             // An empty or all-blank name is always an ERROR, so OK stays disabled until a name is
             // entered.
             msg = PgmIntXlat.getError().getString("EDD_MISSING_NAME");
             status = new Status(IStatus.ERROR,"com.ibm.zosconnect.ui.programinterface",msg);
             haveError =  true;
             XSwt.showErrorFieldDecoration(cd_textContainerName,msg);
        }
        if (interfaceRename!=null){
            //check that input rename does not clash or collide with other names
            if (hasInterfaceRenameCollision(interfaceRename) || hasNameCollision(interfaceRename)){
                String  [] inserts ={interfaceRename};
                msg = PgmIntXlat.getError().getString("EDD_COLLIDED_RENAME",inserts);
                status = new Status(IStatus.ERROR,"com.ibm.zosconnect.ui.programinterface",msg);
                haveError =  true;
                XSwt.showErrorFieldDecoration(cd_textRename,msg);
            }
        }
        // Each failing check overwrites status, so the last one to fail is shown on the status
        // line, while every failing field keeps its own decoration.
        if (haveError){
            updateStatusAndPack(status);
        }
    }


    private void updateStatusAndPack(IStatus status) {
        updateStatus(status);
        // Repacks the shell so the longer status message and the decorations fit.
        XSwt.pack(this.getShell());
    }

    
    @Override
    public void verifyText(VerifyEvent e) {
    }

    @Override
    public void modifyText(ModifyEvent arg0) {
        // Every keystroke in either text field revalidates the whole dialog.
        validatePage();
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Changing the type or the required checkbox also revalidates, so a user who only changes
        // these can enable OK.
        validatePage() ;
    }


    @Override
    public void widgetDefaultSelected(SelectionEvent arg0) {     
    }

   
    
    // Section for creating of the OK and Cancel buttons on the dialog pane
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        createButton(parent, IDialogConstants.OK_ID,
                IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                IDialogConstants.CANCEL_LABEL, false);
        // The button is kept so create() and updateButtonsEnableState can toggle it directly.
        okButton = getButton(IDialogConstants.OK_ID);
    }

    
  
    /**
     * Set the dialog's title.
     */
    @Override
    protected void configureShell(Shell newShell){
        super.configureShell(newShell);
        // Runs while the shell is being created; isEdit is already set by the constructor, so the
        // title matches the mode.
        if (isEdit)
           newShell.setText(PgmIntXlat.getDescription().getString("EC_TITLE_EDIT")); 
        else
            newShell.setText(PgmIntXlat.getDescription().getString("EC_TITLE_ADD"));
    }

    
    /**
     * Center the dialog on the monitor and disable the OK button.
     */
    @Override
    public void create() {
        super.create();
        XSwt.centerInWorkbench(getShell());
        
        // Starts disabled even in edit mode, so OK becomes usable only after a change that passes
        // validation.
        XSwt.disable(okButton);

    }


    @Override
    protected void updateButtonsEnableState(IStatus status) {
        super.updateButtonsEnableState(status);
        // Only ERROR disables OK; a null, OK or WARNING status enables it.
        if (status!=null && status.getSeverity() == IStatus.ERROR){
           XSwt.disable(okButton); 
        }  else {
           XSwt.enable(okButton);
        }
    }
    
    /**
     * When OK is pressed apply the user's changes.
     */
    @Override
    protected void okPressed() { 
        // Both values are trimmed, the same way validatePage checked them, so surrounding blanks
        // are never stored.
        String containerName= XSwt.getText(textContainerName).trim();
        String rename = XSwt.getText(textRename).trim();
        CicsContainerType containerType;
        if (comboContainerType.getText().equals(CHAR)){
        	containerType=CicsContainerType.CHAR;
        }else{
        	containerType=CicsContainerType.BIT;
        }
        YesnoType containerRequired;
        // The checkbox maps to Y when checked and N otherwise, mirroring how createDialogAreaBody
        // set it.
        if (buttonRequired.getSelection()) {
        	containerRequired=YesnoType.Y;
        }else {
        	containerRequired=YesnoType.N;
        }
      
        if (isEdit) {
           // The controller applies the change to the model before super.okPressed closes the
           // dialog with the OK return code.
           controller.editContainer(containerNode, containerName,rename, containerType,containerRequired); 
        }else {
           controller.addContainer(containerName, rename,containerType,containerRequired);
        }
        super.okPressed();
    }
}
