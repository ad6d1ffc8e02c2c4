package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.FieldEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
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
 * This dialog is shared for editing TranDataStructureModel or FieldModel of
 * composite type (that is "not scalar") The dialog allows the user to edit its
 * field name and remarks and, for array fields, the array properties
 */
public class EditCompositeFieldDialog extends AbstractEditFieldDialog {

    public static final String COPYRIGHT = ""
            + //$NON-NLS-1$
            "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2023. All Rights Reserved. "
            + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " + //$NON-NLS-1$
            "Schedule Contract with IBM Corp.";

    /**
     * Supplies the background colour that the dialog area and button bar use.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

    /**
     * Resolved once when the class loads and inserted into the missing-name and collision
     * messages.
     */
    private static final String SOURCE_TYPE = PgmIntXlat.error("EDS_DS_LABEL"); //$NON-NLS-1$

    private Label labelOriginalName;
    private Label labelNewFieldName;
    private Label labelRemarks;

    private Text textOriginalName;
    private Text textNewFieldName;
    private Text textRemarks;

    private Button okButton;

    private ControlDecoration cd_textFieldName;

    private Composite mainComposite;
    private FieldEditorController fieldEditCtrl;

    // This model can be of TYPE_DATASTRUCTURE or TYPE_FIELD
    private TranTreeObject field;

    /**
     * Names that the new name must not equal, ignoring case; null turns off the collision check.
     */
    private Vector<String> existingNames;

    private ArrayPropertiesComposite arrayPropertiesComposite;
    /**
     * For IMSDB the array properties section is never built, even for array fields.
     */
    private ServiceArchiveConstants.SP_Type spType;

    /**
     * Constructor for editing the following:
     * <ul>
     * <li>DataStructure Model (groups of fields at the highest level, defined by one 01 level COBOL
     * field)</li>
     * <li>Field Model which is a composite type</li>
     * </ul>
     * The passed-in field can be either of these two types
     * 
     * @param parentShell
     * @param field
     * @param existingNames
     * @param fieldEditCtrl
     * @param spType
     */
    public EditCompositeFieldDialog(Shell parentShell, TranTreeObject field, Vector<String> existingNames,
            FieldEditorController fieldEditCtrl, ServiceArchiveConstants.SP_Type spType) {
        super(parentShell);
        this.field = field;

        // Used for name collision validation
        this.existingNames = existingNames;

        this.fieldEditCtrl = fieldEditCtrl;
        this.spType = spType;

        // Removed the original name from this list, as collision detection is only
        // applicable for new names
        if (existingNames != null) {
            // The caller's Vector is changed in place: the field's current name is removed so that
            // keeping the name is not reported as a collision. Only one matching entry is removed.
            this.existingNames.remove(field.getName());
        }

        int trimStyle = getShellStyle();
        trimStyle |= SWT.APPLICATION_MODAL;
        trimStyle |= SWT.RESIZE;
        setShellStyle(trimStyle);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control retVal = null;
        try {
            retVal = createDialogAreaBody(parent);
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        return retVal;
    }

    private Control createDialogAreaBody(Composite parent) {
        // Only a FieldModel can be an array field; a TranDataStructureModel always leaves this
        // false.
        boolean editingArrayField = false;

        String originalName = ""; //$NON-NLS-1$
        String fieldName = ""; //$NON-NLS-1$
        String remarks = ""; //$NON-NLS-1$

        if (field instanceof FieldModel) {
            FieldModel fieldNode = (FieldModel) field;
            originalName = fieldNode.getField().getOriginalName();
            fieldName = fieldNode.getField().getName();
            remarks = fieldNode.getField().getRemarks();
            editingArrayField = fieldNode.isArrayField();
        } else if (field instanceof TranDataStructureModel) {
            TranDataStructureModel fieldNode = (TranDataStructureModel) field;
            originalName = fieldNode.getField().getOriginalName();
            fieldName = fieldNode.getField().getName();
            remarks = fieldNode.getField().getRemarks();
        }

        // Sometimes original name is null, force it to be equal to the current name
        if (originalName == null) {
            // The read-only original-name box would otherwise get null; falling back to the
            // current name shows something meaningful there.
            originalName = fieldName;
        }

        // Set the color of the background
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        // Call to the superClass to get the parent composite
        Composite compDialgArea = (Composite) super.createDialogArea(parent);
        compDialgArea.setBackground(formToolkit.getColors().getBackground());

        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialgArea.setLayout(gl_compDialogArea);

        // Main composite for this dialog
        mainComposite = new Composite(compDialgArea, SWT.NONE);
        GridLayout gl_compContents = new GridLayout(2, false);
        gl_compContents.horizontalSpacing = 10;
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        mainComposite.setLayout(gl_compContents);
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        labelOriginalName = new Label(mainComposite, SWT.NONE);
        labelOriginalName.setText(PgmIntXlat.labelWithColon("EDS_ORIGINAL_NAME")); //$NON-NLS-1$
        GridData gd_labelOriginalName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        labelOriginalName.setLayoutData(gd_labelOriginalName);

        // Read-only and without a border, so it looks like a label but its text can still be
        // selected and copied.
        textOriginalName = new Text(mainComposite, SWT.READ_ONLY);
        GridData gd_textOriginalName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        textOriginalName.setLayoutData(gd_textOriginalName);
        textOriginalName.setText(originalName);
        XSwt.addTabTraverseListener(textOriginalName);

        labelNewFieldName = new Label(mainComposite, SWT.WRAP);
        labelNewFieldName.setText(PgmIntXlat.labelWithColon("EC_RENAME")); //$NON-NLS-1$
        GridData gd_labelFieldName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        labelNewFieldName.setLayoutData(gd_labelFieldName);

        textNewFieldName = new Text(mainComposite, SWT.BORDER);
        GridData gd_textFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        textNewFieldName.setLayoutData(gd_textFieldName);
        textNewFieldName.setText(fieldName == null ? "" : fieldName); //$NON-NLS-1$
        cd_textFieldName = new ControlDecoration(textNewFieldName, SWT.LEFT | SWT.BOTTOM);
        textNewFieldName.addModifyListener(this);
        textNewFieldName.addVerifyListener(this);
        XSwt.addTabTraverseListener(textNewFieldName);
        textNewFieldName.addVerifyListener(new VerifyListener2(textNewFieldName.getParent()) {
            public void verifyText(VerifyEvent event, final Control owner) throws Exception {
                // filter out invalid characters based on XML specifications
                event.text = Xml10Validator.removeInvalidChar(event.text, true);
            }
        });

        labelRemarks = new Label(mainComposite, SWT.NONE);
        labelRemarks.setText(PgmIntXlat.labelWithColon("EM_REMARKS")); //$NON-NLS-1$
        GridData gd_labelRemarks = new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1);
        labelRemarks.setLayoutData(gd_labelRemarks);

        textRemarks = new Text(mainComposite, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
        textRemarks.setText(remarks == null ? "" : remarks); //$NON-NLS-1$
        GridData gd_textRemarks = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_textRemarks.widthHint = 350;
        gd_textRemarks.heightHint = XSwt.getFontHeight(textRemarks) * 5;
        textRemarks.setLayoutData(gd_textRemarks);
        textRemarks.addVerifyListener(this);
        XSwt.addTabTraverseListener(textRemarks);
        XSwt.addTextEnterKeyListener(textRemarks);
        textRemarks.addVerifyListener(new VerifyListener2(textRemarks.getParent()) {
            public void verifyText(VerifyEvent event, final Control owner) throws Exception {
                // filter out invalid characters based on XML specifications
                event.text = Xml10Validator.removeInvalidChar(event.text, false);
            }
        });

        // The array composite receives this dialog and calls back through it, so changes to array
        // properties also run validate.
        if (editingArrayField && spType != ServiceArchiveConstants.SP_Type.IMSDB) {
            // The cast is safe because editingArrayField can only be true when the field is a
            // FieldModel.
            arrayPropertiesComposite = new ArrayPropertiesComposite(this, mainComposite, (FieldModel) field,
                    fieldEditCtrl);
        }

        // assign help page
        PlatformUI.getWorkbench().getHelpSystem()
                .setHelp(compDialgArea, "com.ibm.zosconnect.ui.programinterface.edit_service_interface"); //$NON-NLS-1$	 

        // Focus starts on the rename box because renaming is the main edit in this dialog.
        textNewFieldName.setFocus();

        return compDialgArea;
    }

    /**
     * Compare the desired field name with the existing names, ignoring case
     * 
     * @param name
     * @return true if the name is already in use
     */
    private boolean nameCollision(String name) {
        boolean retVal = false;

        Iterator<String> iter = existingNames.iterator();
        while (iter.hasNext()) {
            // Comparison ignores case, so "Amount" collides with an existing "AMOUNT".
            if (name.equalsIgnoreCase(iter.next())) {
                // Got a name collision
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    private void resetControlDecorators() {
        XSwt.hideFieldDecoration(cd_textFieldName);
    }

    private void validate() {
        // reset status to blank
        updateStatus(null);
        resetControlDecorators();

        String msg = null;
        // Starts as OK_STATUS so the array check below can tell whether the name produced an
        // error.
        IStatus status = Status.OK_STATUS;

        // Validate fieldName - make sure that it doesn't collide with any field with the
        // same name already, in case if the user has modified it
        String name = textNewFieldName.getText().trim();
        // The null test can never be true after trim(); only the empty string case applies.
        if (name == null || name.isEmpty()) {
            // Missing mandatory field
            msg = PgmIntXlat.error("EDS_MISSING_NAME", new String[] { SOURCE_TYPE }); //$NON-NLS-1$
            status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
            XSwt.showErrorFieldDecoration(cd_textFieldName, msg);
        } else if ((existingNames != null) && nameCollision(name)) {
            msg = PgmIntXlat.error("EDS_COLLIDED_NAME", new String[] { name, SOURCE_TYPE }); //$NON-NLS-1$
            status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg);
            XSwt.showErrorFieldDecoration(cd_textFieldName, msg);
        }

        if (arrayPropertiesComposite != null) {
            IStatus arrayStatus = arrayPropertiesComposite.validate();
            // show array error only if the name error is OK
            if (status.isOK()) {
                status = arrayStatus;
            }
        }

        // On success the status stays null from the reset above, which is what re-enables OK in
        // updateButtonsEnableState.
        if (!status.isOK()) {
            updateStatus(status);
        }
    }

    public void verifyText(VerifyEvent e) {
        try {
            if (e.widget == textRemarks) {
                if (e.character == '\t') {
                    e.text = null;
                    textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
                } else if (e.character == '\r') {
                    e.text = null;
                    textRemarks.traverse(SWT.TRAVERSE_RETURN, e);
                }
            }
        } catch (Throwable err) {
            ZCeeUILogger.error(err.getMessage(), err);
        }
    }

    public void modifyText(ModifyEvent arg0) {
        validate();
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        validate();
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent arg0) {
        validate();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {

        // Set the parent's color
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        // We have OK and Cancel, OK being the default
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        okButton = getButton(IDialogConstants.OK_ID);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        if (field instanceof FieldModel) {
            newShell.setText(PgmIntXlat.getDescription().getString("EF_TITLE_EDIT")); //$NON-NLS-1$
        } else if (field instanceof TranDataStructureModel) {
            newShell.setText(PgmIntXlat.getDescription().getString("EDS_TITLE_EDIT")); //$NON-NLS-1$
        }
    }

    /**
     * This is only "create an instance" only, but not opening the dialog. One can
     * further modify the default buttons, etc
     * 
     */
    public void create() {
        // get this dialog created
        super.create();

        // Alignment has to wait until super.create() has built every control, including the
        // optional array composite, so their sizes are known.
        alignControlsVertically();

        // center the dialog in the workbench
        XSwt.centerInWorkbench(getShell());

        // Validating once at open time disables OK right away if the starting name is empty or
        // already taken.
        validate();
    }

    // Update button state
    @Override
    protected void updateButtonsEnableState(IStatus status) {
        super.updateButtonsEnableState(status);
        // Any non-null status disables OK, so a valid form must leave the status null, not
        // OK_STATUS.
        if (status != null) {
            XSwt.disable(okButton);
        } else {
            XSwt.enable(okButton);
        }
    }

    @Override
    protected void okPressed() {
        // Save new name and remarks 
        fieldEditCtrl.setNewFieldName(XSwt.getTrimText(textNewFieldName));
        fieldEditCtrl.setNewFieldRemarks(XSwt.getText(textRemarks));

        if (arrayPropertiesComposite != null) {
            // Array properties are saved before super.okPressed closes the dialog and disposes its
            // widgets.
            arrayPropertiesComposite.okPressed();
        }

        super.okPressed();
    }

    @Override
    public Composite getMainComposite() {
        return mainComposite;
    }

    @Override
    public List<Control> getControlsToAlignVertically() {
        List<Control> controlsToVAlign = new ArrayList<Control>();
        // Disposed controls are skipped; the array composite is null for non-array and IMSDB
        // fields, and isNotDisposed is expected to treat that as absent.
        if (XSwt.isNotDisposed(textOriginalName)) {
            controlsToVAlign.add(textOriginalName);
        }
        if (XSwt.isNotDisposed(textNewFieldName)) {
            controlsToVAlign.add(textNewFieldName);
        }
        if (XSwt.isNotDisposed(textRemarks)) {
            controlsToVAlign.add(textRemarks);
        }
        if (XSwt.isNotDisposed(arrayPropertiesComposite)) {
            controlsToVAlign.addAll(arrayPropertiesComposite.getControlsToAlignVertically());
        }
        return controlsToVAlign;
    }
}
