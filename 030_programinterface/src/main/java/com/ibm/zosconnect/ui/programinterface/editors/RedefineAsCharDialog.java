/*
 * A resizable status dialog that asks for the name of a new character redefinition of a field,
 * proposing the field's original name with "_CHAR" appended. Typed text first passes a verify
 * listener that strips characters not valid in XML 1.0. A modify listener then revalidates the
 * name. A blank name, or one that collides with a name already under the field's parent, gives an
 * error status that disables OK and decorates the text box. After the dialog closes, callers read
 * the result through getNewFieldName, which holds the trimmed text from the last validation.
 */
package com.ibm.zosconnect.ui.programinterface.editors;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.StringUtilz;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.swt.VerifyListener2;
import com.ibm.zosconnect.ui.common.util.xml.Xml10Validator;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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

public class RedefineAsCharDialog extends StatusDialog implements ModifyListener {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE " //$NON-NLS-1$
            + "(C) Copyright Acme Software 2020. All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
            + "restricted by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

    /**
     * Resolved once when the class loads, and used as the insert for the missing-name message.
     */
    private static final String SOURCE_TYPE = PgmIntXlat.error("EDS_FLD_LABEL"); //$NON-NLS-1$

    /**
     * The toolkit is only used here to supply a background colour for the dialog area and the
     * button bar.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    private Composite mainComposite;

    private Label labelNewFieldName;
    private Text textNewFieldName;
    private ControlDecoration cd_textFieldName;

    private Button okButton;

    private FieldModel fieldNode;
    private TranEditorController controller;
    /**
     * Filled lazily by the first validatePage call and reused by every later validation, so the
     * controller is queried only once per dialog.
     */
    private List<String> existingNames;
    /**
     * Set to the trimmed text on each validation, so it stays null until create has run.
     */
    private String newFieldName;

    public RedefineAsCharDialog(Shell parentShell, FieldModel fieldNode,
            TranEditorController controller) {
        super(parentShell);
        this.fieldNode = fieldNode;
        this.controller = controller;
        // RESIZE lets the user widen the shell; updateStatusAndPack also repacks it whenever the
        // status message changes.
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control retVal = null;

        // If building the body throws, the exception is logged and the method returns null instead
        // of a control.
        try {
            retVal = createDialogAreaBody(parent);
        } catch (Exception ex) {
            ZCeeUILogger.error(ex.getMessage(), ex);
        }

        return retVal;
    }

    /**
     * Create the required controls to populate the dialog, this includes the new redefines field name.
     * 
     * @param parent the parent composite
     * @return Control
     */
    private Control createDialogAreaBody(Composite parent) {
        mainComposite = parent;
        mainComposite.setBackground(formToolkit.getColors().getBackground());
        // INHERIT_FORCE makes the label and text box take the toolkit background of the composite.
        mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);

        // The base dialog area composite is reused, but its layout is replaced by a two-column
        // grid holding the label and the text box.
        Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
        GridLayout gl_compDialogArea = new GridLayout(2, false);
        gl_compDialogArea.horizontalSpacing = 10;
        gl_compDialogArea.verticalSpacing = 10;
        gl_compDialogArea.marginHeight = 10;
        gl_compDialogArea.marginWidth = 10;
        compDialogArea.setLayout(gl_compDialogArea);

        // For example, a field whose original name is AMOUNT gets the default name AMOUNT_CHAR.
        String fieldName = fieldNode.getOriginalName() + "_CHAR";

        labelNewFieldName = new Label(compDialogArea, SWT.WRAP);
        labelNewFieldName.setText(PgmIntXlat.labelWithColon("EC_NEW_REDEFINES_FIELD_NAME")); //$NON-NLS-1$
        GridData gd_labelFieldName = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        labelNewFieldName.setLayoutData(gd_labelFieldName);

        textNewFieldName = new Text(compDialogArea, SWT.BORDER);
        GridData gd_textFieldName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        // Sized to roughly 43 average characters of the dialog's font.
        gd_textFieldName.widthHint = 43 * XSwt.getAverageCharWidth(compDialogArea);
        textNewFieldName.setLayoutData(gd_textFieldName);
        textNewFieldName.setText((fieldName == null ? "" : fieldName)); //$NON-NLS-1$
        // This decoration is hidden at the start of each validation and shown again with the error
        // message when the name is rejected.
        cd_textFieldName = new ControlDecoration(textNewFieldName, SWT.LEFT | SWT.TOP);
        XSwt.setTooltipText(textNewFieldName,
                PgmIntXlat.label("EC_NEW_REDEFINES_FIELD_TOOLTIP"));

        // add tab traverse tooltip and key listeners since text field
        XSwt.addTabTraverseListener(textNewFieldName);

        // add listeners to field validation
        textNewFieldName.addModifyListener(this);

        // SWT sends verify events before the text changes, so anything validatePage reads has
        // already been stripped by this listener.
        textNewFieldName.addVerifyListener(new VerifyListener2(textNewFieldName.getParent()) {

            /**
             * @param event VerifyEvent
             * @param invokedControl Control
             */
            public void verifyText(VerifyEvent event, Control invokedControl) throws Exception {
                // strip characters that are not valid in XML 1.0
                event.text = Xml10Validator.removeInvalidChar(event.text, true);
            }
        });

        // set current focus to display the values
        textNewFieldName.setFocus();

        PlatformUI.getWorkbench().getHelpSystem()
                .setHelp(compDialogArea,
                        "com.ibm.zosconnect.ui.programinterface.edit_service_interface"); //$NON-NLS-1$

        return compDialogArea;
    }

    // Validates the new field name and sets the page status accordingly.
    protected void validatePage() {
        String msg = null;
        IStatus status = null;

        // Clears any earlier error before the checks run again.
        updateStatus(null);

        // reset decorations
        XSwt.hideFieldDecoration(cd_textFieldName);

        // Each name that already exists under the parent of the field being redefined.
        if (existingNames == null) {
            existingNames = controller.getAllExistingNamesUnderParent(fieldNode);
        }

        // Surrounding blanks are dropped, so "  X " is checked as "X", and a name made only of
        // spaces becomes empty and fails the missing-name check.
        newFieldName = textNewFieldName.getText().trim();

        if (newFieldName == null || newFieldName.isEmpty()) {
            String[] inserts = {SOURCE_TYPE};
            msg = PgmIntXlat.error("EDS_MISSING_NAME", inserts);
            status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg); //$NON-NLS-1$
            XSwt.showErrorFieldDecoration(cd_textFieldName, msg);
        } else if (!StringUtilz.isUniqueString(existingNames, newFieldName, true)) {
            String[] inserts = {newFieldName};
            msg = PgmIntXlat.error("EDS_COLLIDED_NAME_FIELD", inserts);
            status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.programinterface", msg); //$NON-NLS-1$
            XSwt.showErrorFieldDecoration(cd_textFieldName, msg);
        }

        // The status stays null when both checks pass, and that clears the error and enables OK.
        updateStatusAndPack(status);
    }


    /**
     * Modify listener for fields on Dialog
     * 
     * Revalidates the page when contents are modified
     * 
     * @param event ModifyEvent
     */
    @Override
    public void modifyText(ModifyEvent event) {
        validatePage();
    }

    /*
     * Update the page status based on the status instance and pack accordingly.
     */
    private void updateStatusAndPack(IStatus status) {
        // A null or OK status is passed on as null, which the dialog treats as having no error.
        if (status != null && !status.isOK()) {
            updateStatus(status);
        } else {
            updateStatus(null); // special notation for no error
        }

        // Repacking lets the shell grow or shrink to fit the shown message.
        XSwt.pack(getShell());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        // initialize buttons
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // The OK button is kept so updateButtonsEnableState can toggle it; it starts disabled
        // until create runs the first validation.
        okButton = getButton(IDialogConstants.OK_ID);

        // ... at startup, the 'OK' is disabled
        XSwt.disable(okButton);
    }


    /**
     * Update 'OK' button enablement depending on the granted errors level.
     * 
     * @param status - Status object which the severity level will be assessed in order to turn on or off the 'OK' button
     */
    @Override
    protected void updateButtonsEnableState(IStatus status) {
        // After the base handling runs, an ERROR severity disables OK, and any other severity, or
        // no status, enables it.
        super.updateButtonsEnableState(status);
        if (status != null) {
            if (status.getSeverity() == IStatus.ERROR) {
                XSwt.disable(okButton);
            } else {
                XSwt.enable(okButton);
            }
        } else {
            XSwt.enable(okButton);
        }
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(PgmIntXlat.getLabel().getString("TNT_REDEFINE_AS_CHAR_DIALOG_TITLE")); //$NON-NLS-1$
    }

    @Override
    public void create() {
        // super.create builds the shell, the dialog area and the buttons, and validatePage needs
        // the text box, its decoration and okButton to exist.
        super.create();
        XSwt.centerInWorkbench(getShell());
        validatePage(); // must not be called before createDialogBody.
    }

    /**
     * The returned value is the trimmed text from the last validation, whether the dialog ended
     * with OK or Cancel, or null if create was never called.
     */
    public String getNewFieldName() {
        return newFieldName;
    }
}
