/*
 * Runs a resizable status dialog that edits a ParameterActionModel describing a query parameter or
 * header: its name, its type, the array item type and array format, and the required flag.
 * createDialogArea fills the widgets from the model and records each starting value; create() then
 * sizes the combos, runs validate() once and focuses the name field. After that, every text change
 * or selection on a listened widget calls validate(), which sets the enablement of the array
 * combos from the chosen type, checks the name, and updates the status. updateButtonsEnableState
 * enables OK only when that status is OK and valuesChanged() finds a difference from the recorded
 * values. okPressed writes the widget values back into the same model object the caller passed in,
 * so the caller reads the result from that model.
 */
package com.ibm.zosconnect.ui.mapping.actions.dialogs;

import com.ibm.msl.mapping.internal.ui.CommonUIMessages;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.mapping.actions.AddParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.ParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.ParameterActionModel;
import com.ibm.zosconnect.ui.mapping.actions.impl.AddHttpHeaderActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.AddQueryParameterActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.EditHttpHeaderActionDelegate;
import com.ibm.zosconnect.ui.mapping.actions.impl.EditQueryParameterActionDelegate;

import java.text.MessageFormat;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.nebula.widgets.tablecombo.TableCombo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A dialog that lets end-users specify HTTP query parameter or HTTP header values.
 * 
 * <p>
 * Whether the <i>Parameter Name</i> and <i>Required</i> fields are editable depends on how the
 * dialog is constructed.
 */
public class ParameterDialog extends StatusDialog
        implements SelectionListener, ModifyListener, FocusListener {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright IBM Corp. 2015, 2017. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - Use, " //$NON-NLS-1$
            + "duplication or disclosure restricted by GSA ADP Schedule Contract with " //$NON-NLS-1$
            + "IBM Corp."; //$NON-NLS-1$

    /**
     * Only the toolkit's background colour is used, on the parent and on the container, so the
     * dialog area shares one background.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

    // widget declarations
    private Composite container;
    private Label lblParameterName;
    private Text txtParameterName;
    private Label lblParameterType;
    private TableCombo cmbParameterType;
    /**
     * Holds the five type rows built in createDialogArea, in display order, ending with the array
     * row.
     */
    private TableItem[] cmbParameterTypeRows;
    private Label lblArrayType;
    private TableCombo cmbArrayType;
    private TableItem[] cmbArrayTypeRows;
    private Label lblArrayFormat;
    private TableCombo cmbArrayFormat;
    /**
     * Sized to the model's supported-format list, but filled in a fixed format order.
     */
    private TableItem[] cmbArrayFormatRows;
    private Label lblRequired;
    private Button btnCheckButton;

    /**
     * Its concrete class sets the dialog title, makes every add action count as a change, and
     * selects the wording of the duplicate-name error.
     */
    private ParameterActionDelegate actionDelegate;
    /**
     * Seeds the widgets in createDialogArea and receives the user's values in okPressed.
     */
    private ParameterActionModel actionModel;
    private boolean canEditParameterName;
    private boolean canEditRequired;

    // initial default values for widgets, used for determining whether to enable OK button
    private String origParameterNameValue = ""; //$NON-NLS-1$
    /**
     * For an array parameter this holds "array", not the item type, because that is the text the
     * type combo shows.
     */
    private String origParameterTypeValue = ""; //$NON-NLS-1$
    /**
     * The array type and array format originals stay empty unless the model is an array.
     */
    private String origArrayTypeValue = ""; //$NON-NLS-1$
    private String origArrayFormatValue = ""; //$NON-NLS-1$
    private boolean origRequiredValue;

    /**
     * Create the dialog.
     */
    public ParameterDialog(Shell parentShell, ParameterActionDelegate actionDelegate,
            ParameterActionModel actionModel, boolean canEditParameterName,
            boolean canEditRequired) {
        // Keeps the arguments before any widget exists, because createDialogArea reads all of
        // them.
        super(parentShell);
        this.actionDelegate = actionDelegate;
        this.actionModel = actionModel;
        this.canEditParameterName = canEditParameterName;
        this.canEditRequired = canEditRequired;
        // Adds resizing to the inherited shell style without dropping the existing style bits.
        setShellStyle(getShellStyle() | SWT.RESIZE);

        // the title of the dialog is the action name
        setTitle(actionDelegate.getActionName());
        // Turns on the help button; the matching help context is attached to the container at the
        // end of createDialogArea.
        setHelpAvailable(true);
    }

    /**
     * Create contents of the dialog.
     * 
     * @param parent
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // INHERIT_FORCE makes every child control take this background, including the labels and
        // the check box.
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        container = (Composite) super.createDialogArea(parent);
        container.setBackground(formToolkit.getColors().getBackground());
        // Two columns, so each label is followed by its input on the same row.
        container.setLayout(new GridLayout(2, false));

        // set the text width of edit fields such that we can show approx 50 characters
        int inputWidthHint = 50 * XSwt.getAverageCharWidth(container);

        lblParameterName = new Label(container, SWT.NONE);
        lblParameterName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        lblParameterName.setText(Xlat.label("MAPPING_PARAM_NAME") + Xlat.colon());

        txtParameterName = new Text(container, SWT.BORDER);
        GridData gd_txtParameterName = new GridData(SWT.FILL, SWT.CENTER, true, true);
        gd_txtParameterName.widthHint = inputWidthHint;
        txtParameterName.setLayoutData(gd_txtParameterName);

        // record the original value and store it to compare so that we can determine whether the
        // OK button should be enabled
        origParameterNameValue = actionModel.getParameterName();
        // SWT's Text.setText rejects null, so the model needs a non-null name before the dialog
        // opens.
        txtParameterName.setText(origParameterNameValue);

        // A fixed name gets no modify listener, so only an editable name causes validation while
        // the user types.
        if (!canEditParameterName) {
            txtParameterName.setEnabled(false);
        } else {
            txtParameterName.addModifyListener(this);
        }

        lblParameterType = new Label(container, SWT.NONE);
        lblParameterType.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        lblParameterType.setText(Xlat.label("MAPPING_PARAM_TYPE") + Xlat.colon());

        // READ_ONLY limits the value to one of the rows added below.
        cmbParameterType = new TableCombo(container, SWT.READ_ONLY | SWT.BORDER);
        GridData gd_cmbParameterType = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd_cmbParameterType.widthHint = inputWidthHint;
        cmbParameterType.setLayoutData(gd_cmbParameterType);
        cmbParameterType.setShowTableHeader(false);
        cmbParameterType.setShowTableLines(false);
        cmbParameterType.setDisplayColumnIndex(0);
        cmbParameterType.defineColumns(1);

        // The rows are plain JSON Schema type names. The array row is last and exists only in this
        // combo.
        cmbParameterTypeRows = new TableItem[5];
        cmbParameterTypeRows[0] = new TableItem(cmbParameterType.getTable(), SWT.NONE);
        cmbParameterTypeRows[0].setText(new String[] { JsonSchemaPrimitiveType.STRING.value() });
        cmbParameterTypeRows[1] = new TableItem(cmbParameterType.getTable(), SWT.NONE);
        cmbParameterTypeRows[1].setText(new String[] { JsonSchemaPrimitiveType.INTEGER.value() });
        cmbParameterTypeRows[2] = new TableItem(cmbParameterType.getTable(), SWT.NONE);
        cmbParameterTypeRows[2].setText(new String[] { JsonSchemaPrimitiveType.BOOLEAN.value() });
        cmbParameterTypeRows[3] = new TableItem(cmbParameterType.getTable(), SWT.NONE);
        cmbParameterTypeRows[3].setText(new String[] { JsonSchemaPrimitiveType.NUMBER.value() });
        cmbParameterTypeRows[4] = new TableItem(cmbParameterType.getTable(), SWT.NONE);
        cmbParameterTypeRows[4].setText(new String[] { JsonSchemaPrimitiveType.ARRAY.value() });

        // record the original value and store it to compare so that we can determine whether the
        // OK button should be enabled
        if (actionModel.isArray()) {
            // The model stores the item type in parameterType when isArray is true, so the type
            // combo shows "array". For example, an array of integer shows "array" here and
            // "integer" in the array type combo.
            origParameterTypeValue = JsonSchemaPrimitiveType.ARRAY.value();
        } else {
            // For a non-array model, parameterType must be non-null, because its value() is read
            // directly.
            origParameterTypeValue = actionModel.getParameterType().value();
        }
        cmbParameterType.setText(origParameterTypeValue);
        // TableCombo.clearSelection removes the text highlight left by setText; it does not change
        // the chosen value.
        cmbParameterType.clearSelection();

        // All three listeners are this dialog: selections and text changes call validate(), and
        // focus loss removes the highlight.
        cmbParameterType.addSelectionListener(this);
        cmbParameterType.addModifyListener(this);
        cmbParameterType.addFocusListener(this);

        lblArrayType = new Label(container, SWT.NONE);
        lblArrayType.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        lblArrayType.setText(Xlat.label("MAPPING_PARAM_ARRAY_TYPE") + Xlat.colon());

        cmbArrayType = new TableCombo(container, SWT.READ_ONLY | SWT.BORDER);
        GridData gd_cmbArrayType = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd_cmbArrayType.widthHint = inputWidthHint;
        cmbArrayType.setLayoutData(gd_cmbArrayType);
        cmbArrayType.setShowTableHeader(false);
        cmbArrayType.setShowTableLines(false);
        cmbArrayType.setDisplayColumnIndex(0);
        cmbArrayType.defineColumns(1);

        // There is no array row, so an array's item type is always one of these four primitives.
        cmbArrayTypeRows = new TableItem[4];
        cmbArrayTypeRows[0] = new TableItem(cmbArrayType.getTable(), SWT.NONE);
        cmbArrayTypeRows[0].setText(new String[] { JsonSchemaPrimitiveType.STRING.value() });
        cmbArrayTypeRows[1] = new TableItem(cmbArrayType.getTable(), SWT.NONE);
        cmbArrayTypeRows[1].setText(new String[] { JsonSchemaPrimitiveType.INTEGER.value() });
        cmbArrayTypeRows[2] = new TableItem(cmbArrayType.getTable(), SWT.NONE);
        cmbArrayTypeRows[2].setText(new String[] { JsonSchemaPrimitiveType.BOOLEAN.value() });
        cmbArrayTypeRows[3] = new TableItem(cmbArrayType.getTable(), SWT.NONE);
        cmbArrayTypeRows[3].setText(new String[] { JsonSchemaPrimitiveType.NUMBER.value() });

        // record the original value and store it to compare so that we can determine whether the
        // OK button should be enabled
        if (actionModel.isArray()) {
            // This restores the saved item type and records it as the original value for later
            // comparison.
            origArrayTypeValue = actionModel.getParameterType().value();
            XSwt.setText(cmbArrayType, origArrayTypeValue);
        } else {
            // For a non-array model the first row (string) is selected, but create() then runs
            // validate(). For a non-array type, that clears this combo and disables it again.
            cmbArrayType.select(0);
        }

        cmbArrayType.clearSelection();

        cmbArrayType.addSelectionListener(this);
        cmbArrayType.addModifyListener(this);
        cmbArrayType.addFocusListener(this);

        lblArrayFormat = new Label(container, SWT.NONE);
        lblArrayFormat.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        lblArrayFormat.setText(Xlat.label("MAPPING_PARAM_ARRAY_FORMAT") + Xlat.colon());

        cmbArrayFormat = new TableCombo(container, SWT.READ_ONLY | SWT.BORDER);
        GridData gd_cmbArrayFormat = new GridData(SWT.FILL, SWT.FILL, true, false);
        gd_cmbArrayFormat.widthHint = inputWidthHint;
        cmbArrayFormat.setLayoutData(gd_cmbArrayFormat);
        // show table lines to separate the array format value from its translated description
        cmbArrayFormat.setShowTableLines(true);
        cmbArrayFormat.setDisplayColumnIndex(0);
        cmbArrayFormat.defineColumns(2);

        List<ArrayFormat> supportedArrayFormats = actionModel.getSupportedArrayFormats();
        // The rows are added in the order CSV, SSV, TSV, PIPES, MULTI, whatever order the list
        // has. For example, a supported list of [MULTI, CSV] gives two rows, CSV then MULTI.
        cmbArrayFormatRows = new TableItem[supportedArrayFormats.size()];

        int cmbArrayFormatRowNdx = 0;
        if (supportedArrayFormats.contains(ArrayFormat.CSV)) {
            cmbArrayFormatRows[cmbArrayFormatRowNdx] = new TableItem(cmbArrayFormat.getTable(),
                    SWT.NONE);
            cmbArrayFormatRows[cmbArrayFormatRowNdx].setText(
                    new String[] { ArrayFormat.CSV.value(), Xlat.description("ARRAY_FORMAT_CSV_DESC") }); //$NON-NLS-1$
            cmbArrayFormatRowNdx++;
        }

        if (supportedArrayFormats.contains(ArrayFormat.SSV)) {
            cmbArrayFormatRows[cmbArrayFormatRowNdx] = new TableItem(cmbArrayFormat.getTable(),
                    SWT.NONE);
            cmbArrayFormatRows[cmbArrayFormatRowNdx].setText(
                    new String[] { ArrayFormat.SSV.value(), Xlat.description("ARRAY_FORMAT_SSV_DESC") }); //$NON-NLS-1$
            cmbArrayFormatRowNdx++;
        }

        if (supportedArrayFormats.contains(ArrayFormat.TSV)) {
            cmbArrayFormatRows[cmbArrayFormatRowNdx] = new TableItem(cmbArrayFormat.getTable(),
                    SWT.NONE);
            cmbArrayFormatRows[cmbArrayFormatRowNdx].setText(
                    new String[] { ArrayFormat.TSV.value(), Xlat.description("ARRAY_FORMAT_TSV_DESC") }); //$NON-NLS-1$
            cmbArrayFormatRowNdx++;
        }

        if (supportedArrayFormats.contains(ArrayFormat.PIPES)) {
            cmbArrayFormatRows[cmbArrayFormatRowNdx] = new TableItem(cmbArrayFormat.getTable(),
                    SWT.NONE);
            cmbArrayFormatRows[cmbArrayFormatRowNdx].setText(
                    new String[] { ArrayFormat.PIPES.value(), Xlat.description("ARRAY_FORMAT_PIPES_DESC") }); //$NON-NLS-1$
            cmbArrayFormatRowNdx++;
        }

        if (supportedArrayFormats.contains(ArrayFormat.MULTI)) {
            cmbArrayFormatRows[cmbArrayFormatRowNdx] = new TableItem(cmbArrayFormat.getTable(),
                    SWT.NONE);
            cmbArrayFormatRows[cmbArrayFormatRowNdx].setText(
                    new String[] { ArrayFormat.MULTI.value(), Xlat.description("ARRAY_FORMAT_MULTI_DESC") }); //$NON-NLS-1$
            cmbArrayFormatRowNdx++;
        }

        // record the original value and store it to compare so that we can determine whether the
        // OK button should be enabled
        if (actionModel.isArray()) {
            // An array model must carry a non-null array format, because value() is called on it.
            origArrayFormatValue = actionModel.getArrayFormat().value();
            XSwt.setText(cmbArrayFormat, origArrayFormatValue);
        } else {
            // A non-array model shows the first supported format; as with the array type combo,
            // the first validate() clears it.
            cmbArrayFormat.select(0);
        }
        cmbArrayFormat.clearSelection();

        cmbArrayFormat.addSelectionListener(this);
        cmbArrayFormat.addModifyListener(this);
        cmbArrayFormat.addFocusListener(this);

        lblRequired = new Label(container, SWT.NONE);
        lblRequired.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
        lblRequired.setText(Xlat.label("MAPPING_PARAM_REQUIRED") + Xlat.colon());

        btnCheckButton = new Button(container, SWT.CHECK);
        GridData gd_btnCheckButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        btnCheckButton.setLayoutData(gd_btnCheckButton);

        // record the original value and store it to compare so that we can determine whether the
        // OK button should be enabled
        origRequiredValue = actionModel.isRequired();
        // The box starts at the model's required flag, which is recorded so valuesChanged can
        // detect a toggle.
        btnCheckButton.setSelection(origRequiredValue);
        btnCheckButton.addSelectionListener(this);

        if (!canEditRequired) {
            // A disabled box keeps its selection listener, so its value still takes part in
            // valuesChanged.
            XSwt.disable(btnCheckButton);
        }

        // associate the dialog with its help context
        PlatformUI.getWorkbench().getHelpSystem().setHelp(container,
                "com.ibm.zosconnect.ui.mapping.definingandmappinghttpparameters"); //$NON-NLS-1$

        // StatusDialog places this container above the status area and the button bar.
        return container;
    }

    /**
     * Helper method to update the status of the dialog and pack the shell.
     * 
     * @param status the new <code>IStatus</code>
     */
    private void updateStatusAndPack(IStatus status) {
        // updateStatus shows the message and then calls updateButtonsEnableState. Packing
        // afterwards lets the shell grow or shrink to fit the new status text.
        updateStatus(status);
        XSwt.pack(getShell());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, so Enter confirms the dialog whenever OK is enabled.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    protected void updateButtonsEnableState(IStatus status) {
        // Replaces the inherited rule instead of extending it: OK requires both a valid status and
        // a real change. Opening an edit dialog and pressing nothing leaves OK disabled even
        // though the name is valid.
        Button btnOK = getButton(IDialogConstants.OK_ID);

        if (status.isOK() && valuesChanged()) {
            XSwt.enable(btnOK);
        } else {
            XSwt.disable(btnOK);
        }
    }

    /**
     * Helper method to determine if any of the widget values have changed from the default values.
     * 
     * @return <code>true</code> if the values have changed, <code>false</code> otherwise.
     */
    private boolean valuesChanged() {
        // The texts of all three combos are compared, not just the model fields, so a combo that
        // is cleared when the type leaves array counts as its current text. For example, editing a
        // string header and picking integer makes origParameterTypeValue "string" differ, so the
        // result is true.
        boolean changed = false;

        // adding a parameter always counts as a change; when editing, any field differing from
        // its original value does
        if (actionDelegate instanceof AddParameterActionDelegate
                || !StringUtils.equals(origParameterNameValue, XSwt.getText(txtParameterName))
                || !StringUtils.equals(origParameterTypeValue, XSwt.getText(cmbParameterType))
                || !StringUtils.equals(origArrayTypeValue, XSwt.getText(cmbArrayType))
                || !StringUtils.equals(origArrayFormatValue, XSwt.getText(cmbArrayFormat))
                || origRequiredValue != XSwt.getSelection(btnCheckButton)) {
            changed = true;
        }

        return changed;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
        // Enter in a combo, a selection and a text change all trigger the same full validation.
        validate();
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        validate();
    }

    @Override
    public void modifyText(ModifyEvent event) {
        validate();
    }

    /**
     * Validates the fields on the dialog.
     */
    public void validate() {
        // The combos are settled first, because validation ends in updateStatus, and the OK
        // enablement reads the combo texts through valuesChanged.
        updateTypeCombos();
        updateStatusAndPack(validateParameterName());
    }

    /**
     * Helper method that updates the array type and array format combos with the appropriate
     * enable/disable state. This needs to be done when the parameter type combo changes to
     * "array" or otherwise.
     */
    public void updateTypeCombos() {
        // The trimmed selected text is mapped back to the enum through fromValue, so the rows'
        // display text must match JsonSchemaPrimitiveType values exactly.
        JsonSchemaPrimitiveType parameterType = JsonSchemaPrimitiveType
                .fromValue(XSwt.getTrimSelection(cmbParameterType));

        if (parameterType == JsonSchemaPrimitiveType.ARRAY) {
            XSwt.enable(cmbArrayType);
            XSwt.enable(cmbArrayFormat);

            // Defaults are filled only when the array type combo is empty. Switching to array from
            // a scalar picks the first item type and first format, while an array that already has
            // choices keeps them.
            if (XSwt.emptySelection(cmbArrayType)) {
                XSwt.selectFirst(cmbArrayType);
                XSwt.selectFirst(cmbArrayFormat);
            }
        } else {
            // Leaving array clears and disables both combos, so switching back to array later
            // starts again from the first rows.
            XSwt.clearSelection(cmbArrayType);
            XSwt.clearSelection(cmbArrayFormat);
            XSwt.disable(cmbArrayType);
            XSwt.disable(cmbArrayFormat);
        }
    }

    /**
     * Validates the parameter name field.
     * 
     * @return the result of validating the parameter name.
     */
    public IStatus validateParameterName() {
        IStatus status = Status.OK_STATUS;

        String parameterName = XSwt.getText(txtParameterName);
        // The name must be an XML NCName: it starts with a letter or underscore and contains no
        // colon or space. "limit" and "page_size" pass, while "1st", "a:b", "two words" and an
        // empty name fail. The untrimmed text is checked, so leading or trailing spaces fail as
        // well.
        boolean isOK = XMLTypeValidator.INSTANCE.validateNCName(parameterName, null, null);

        if (!isOK) {
            String message = MessageFormat.format(CommonUIMessages.UserDefinedEditpart_Error_BadName,
                            parameterName);
            status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.mapping", message); //$NON-NLS-1$
        } else if (actionModel.getSiblingParameterNames().contains(parameterName)) {
            // A delegate that is neither a header nor a query-parameter action leaves the message
            // empty, but the status is still ERROR.
            String message = ""; //$NON-NLS-1$

            if (actionDelegate instanceof AddHttpHeaderActionDelegate
                    || actionDelegate instanceof EditHttpHeaderActionDelegate) {
                message = Xlat.error("DUPLICATE_HTTP_HEADER_NAME", new String[] { parameterName }); //$NON-NLS-1$
            } else if (actionDelegate instanceof AddQueryParameterActionDelegate
                    || actionDelegate instanceof EditQueryParameterActionDelegate) {
                message = Xlat.error("DUPLICATE_QUERY_PARAMETER_NAME", new String[] { parameterName }); //$NON-NLS-1$
            }

            // The plug-in id only tags the status; the ERROR severity is what disables OK.
            status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.mapping", message); //$NON-NLS-1$
        }

        return status;
    }

    @Override
    protected void okPressed() {
        // The name is stored trimmed; validation has already rejected untrimmed names with spaces.
        actionModel.setParameterName(XSwt.getTrimText(txtParameterName));

        JsonSchemaPrimitiveType parameterType = JsonSchemaPrimitiveType
                .fromValue(XSwt.getTrimSelection(cmbParameterType));

        // For an array, the model's parameterType becomes the item type. Choosing array, number
        // and CSV stores isArray true, parameterType NUMBER and arrayFormat CSV.
        if (parameterType == JsonSchemaPrimitiveType.ARRAY) {
            actionModel.setArray(true);

            JsonSchemaPrimitiveType arrayType = JsonSchemaPrimitiveType
                    .fromValue(XSwt.getTrimSelection(cmbArrayType));
            actionModel.setParameterType(arrayType);

            // ArrayFormat.fromValue parses the format combo's display column, which holds
            // ArrayFormat.value() text.
            ArrayFormat arrayFormat = ArrayFormat.fromValue(XSwt.getTrimSelection(cmbArrayFormat));
            actionModel.setArrayFormat(arrayFormat);
        } else {
            // A scalar type also resets the array flag and nulls the format, so an array being
            // edited into a scalar leaves no stale format.
            actionModel.setParameterType(parameterType);
            actionModel.setArray(false);
            actionModel.setArrayFormat(null);
        }

        // Read even when the box is disabled, so a fixed required flag passes through unchanged.
        actionModel.setRequired(XSwt.getSelection(btnCheckButton));

        // Called last, because StatusDialog then sets the OK return code and closes the shell,
        // disposing the widgets read above.
        super.okPressed();
    }

    @Override
    public void create() {
        // super.create() builds the shell, the dialog area and the buttons. The OK button must
        // exist before validate() sets its enablement.
        super.create();

        // ensure height of combo is matched to text, this can only be done on call to create()
        // as the parent widget is not created until then
        int heightHint = XSwt.getHeight(txtParameterName);
        ((GridData) cmbParameterType.getLayoutData()).heightHint = heightHint;
        ((GridData) cmbArrayType.getLayoutData()).heightHint = heightHint;
        ((GridData) cmbArrayFormat.getLayoutData()).heightHint = heightHint;

        // A forced layout applies the new height hints before the first validate() packs the
        // shell.
        XSwt.layout(container, true);

        // ensure buttons are set to correct enablement
        validate();

        // sets focus
        XSwt.focus(txtParameterName);
    }

    @Override
    public void focusGained(FocusEvent event) {
    }

    /**
     * Clearing the highlight on focus loss stops a combo that is left from keeping its text
     * marked.
     */
    @Override
    public void focusLost(FocusEvent event) {
        // The same listener is on all three combos, so the event source tells which one lost
        // focus.
        Object source = event.getSource();

        if (source instanceof TableCombo) {
            ((TableCombo) source).clearSelection();
        }
    }
}
