/*
 * Builds and validates the settings panel for an IMS database connection, which holds one field:
 * the connect timeout in milliseconds, kept in the configuration's CONNECT_TIMEOUT extended
 * attribute. createControl creates the text field and its error decoration and must run before
 * validateEnteredData, which uses that decoration. setConfiguration and updateCurrentConfiguration
 * move the value between the configuration and the field. Each edit is forwarded to the registered
 * listeners, and the preference timeout is used as the default whenever the attribute is missing
 * or not all digits.
 */
package com.ibm.zosconnect.ui.service.imsdb.connections.customizers;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImsDbCustomizer extends AbstractConnectionCustomizer implements ModifyListener {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Configuration being edited; while it is null, createControl uses the preference default and
     * updateCurrentConfiguration does nothing.
     */
    private ConnectionConfiguration configuration;

    private ZosConnectPreferencesWrapper prefWrapper = null;
    private Text connectTimeout = null;
    private FieldDecorationRegistry decorationRegistry;
    private FieldDecoration errorFieldDecoration;
    private ControlDecoration connectTimeoutDecoration;

    /**
     * Last timeout parsed, set from the configuration or preferences in createControl and from the
     * field in validateEnteredData.
     */
    private Integer connectionTimeoutValue = 0;

    /**
     * Creates the customizer
     * 
     */
    public ImsDbCustomizer() {
        // Preferences supply the default connection timeout value
        this.prefWrapper = new ZosConnectPreferencesWrapper();

        // Need the decoration registry for validation
        this.decorationRegistry = FieldDecorationRegistry.getDefault();
        this.errorFieldDecoration = this.decorationRegistry.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
    }

    @Override
    public void setConfiguration(ConnectionConfiguration connectionConfiguration) {
        // Store connection configuration locally
        this.configuration = connectionConfiguration;

        // Get the attributes and set them on the UI (if present)
        String connectTimeoutVal = this.configuration.getExtendedAttribute("CONNECT_TIMEOUT");
        // A blank attribute leaves the field as it is, so any value already shown is kept.
        if (!StringUtils.isBlank(connectTimeoutVal)) {
            XSwt.setText(this.connectTimeout, connectTimeoutVal);
        }
    }

    @Override
    public void createControl(Composite parent) {
        // Configure the composite and layout
        Composite body = new Composite(parent, SWT.NONE);
        // Three columns so each row holds the label, the text field and the unit label; margins
        // are 5 high and 0 wide.
        setGridLayout(body, 3, 5, 0, true, false);

        if (this.configuration != null) {
            String connectionTimeoutAttVal = this.configuration.getExtendedAttribute("CONNECT_TIMEOUT");
            // isNumeric accepts only digits, so 30000 is used as is, while null, empty, -1 or 30s
            // fall back to the preference timeout.
            if (StringUtils.isNumeric(connectionTimeoutAttVal)) {
                this.connectionTimeoutValue = Integer.valueOf(connectionTimeoutAttVal);
            }
            else {
                this.connectionTimeoutValue = this.prefWrapper.getConnectTimeout();
            }
        }
        else {
            this.connectionTimeoutValue = this.prefWrapper.getConnectTimeout();
        }

        // The trailing 150 becomes the text field's width hint, and the maximum decoration width
        // becomes its left indent so the error icon has room.
        this.connectTimeout = concreteTextField(body,
                Xlat.label("CONNECT_TIMEOUT") + Xlat.colon(),
                Xlat.description("CONNECT_TIMEOUT"),
                Xlat.label("UNIT_MILLISECONDS"),
                this.connectionTimeoutValue.toString(),
                this,
                this.decorationRegistry.getMaximumDecorationWidth(),
                150);

        // Error decoration shown when the field contains invalid data
        this.connectTimeoutDecoration = new ControlDecoration(this.connectTimeout, SWT.TOP | SWT.LEFT);
        this.connectTimeoutDecoration.setImage(this.errorFieldDecoration.getImage());
        // Hidden until validateEnteredData finds a bad value.
        this.connectTimeoutDecoration.hide();
    }

    @Override
    public void clear() {
        // Reset to the preference connection timeout value
        XSwt.setText(this.connectTimeout, String.valueOf(this.prefWrapper.getConnectTimeout()));

    }

    @Override
    public void performDefaults() {
        // Same reset as clear: the preference timeout, not the value stored in the configuration.
        XSwt.setText(this.connectTimeout, String.valueOf(this.prefWrapper.getConnectTimeout()));
    }

    @Override
    public void updateCurrentConfiguration() {
        // Nothing to update without a configuration
        if (this.configuration == null) {
            return;
        }
        // Stores the field text as entered, without parsing; checking it is left to
        // validateEnteredData.
        this.configuration.setExtendedAttribute("CONNECT_TIMEOUT",
                XSwt.getText(this.connectTimeout));
    }

    @Override
    public void modifyText(ModifyEvent event) {
        // Get the source of the event
        Object source = event.getSource();

        // Notify the listeners of the changed connection timeout value
        if (source == this.connectTimeout) {
            // Every keystroke in the timeout field reaches each listener as a CONNECT_TIMEOUT
            // change carrying the current text; events from other sources are ignored.
            for (IConnectionCustomizerListener listener : getListeners()) {
                listener.propertyChanged("CONNECT_TIMEOUT", XSwt.getText(this.connectTimeout));
            }
            return;
        }
    }

    @Override
    public String validateEnteredData() {
        // Initialize message to return
        String message = null;

        // Clear the current decoration
        this.connectTimeoutDecoration.setDescriptionText(""); //$NON-NLS-1$
        // Any earlier error marker is removed first so a corrected value shows no stale error.
        this.connectTimeoutDecoration.hide();

        if (StringUtils.isBlank(message) && !XSwt.isDisposed(this.connectTimeout)) {
            // Verify the connection timeout value entered
            try {
                // Integer.valueOf rejects empty text, spaces and non-digits with
                // NumberFormatException, handled below; e.g. 5000 passes, while -1 parses but
                // fails the sign check.
                this.connectionTimeoutValue = Integer.valueOf(this.connectTimeout.getText());

                // Verify that the timeout value is not negative
                if (this.connectionTimeoutValue < 0) {
                    // Set the error message
                    message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE");
                    // Decorate the text field
                    this.connectTimeoutDecoration.setDescriptionText(message);
                    this.connectTimeoutDecoration.show();
                }
            }
            catch (NumberFormatException e) {
                // Set the error message
                message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE");

                // Decorate the text field
                this.connectTimeoutDecoration.setDescriptionText(message);
                this.connectTimeoutDecoration.show();
            }
        }

        // Null means the value is valid; otherwise it is the translated error, which is also shown
        // on the field decoration.
        return message;
    }

    /**
     * Adds a label, a bordered single-line text field and, when label2 is non-empty, a trailing
     * label to parent, so with no unit label the row uses one cell fewer; the field gets the
     * tooltip, plus the initial value and the modify listener when these are non-null.
     */
    private Text concreteTextField(Composite parent, String label, String description, String label2,
            String initialValue, ModifyListener listener, int decorationWidth, int labelWidthHint) {
        // Create a label for the text field
        Label l = new Label(parent, SWT.NONE);
        l.setText(label);

        // Create the text area
        Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
        if (initialValue != null) {
            text.setText(initialValue);
        }

        // Layout data for the text field
        GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
        layoutData.widthHint = labelWidthHint;
        layoutData.horizontalIndent = decorationWidth;

        // Set the text field tool tip
        text.setToolTipText(description);

        // Create a second label, if applicable
        if ((label2 != null) && (!label2.isEmpty())) {
            Label l2 = new Label(parent, SWT.NONE);
            l2.setText(label2);

        }

        // Set the layout data and add subscribe to modification listener on text field
        text.setLayoutData(layoutData);
        if (listener != null) {
            text.addModifyListener(listener);
        }

        return text;
    }

    /**
     * Sets a grid layout on composite, keeping GridLayout defaults for null arguments, and fills
     * it vertically in its parent; hFill must not be null since it is unboxed.
     */
    private void setGridLayout(Composite composite, Integer num_columns, Integer margin_height,
            Integer margin_width, Boolean growVertical, Boolean hFill) {
        GridLayout layout = new GridLayout();

        if (num_columns != null) {
            layout.numColumns = num_columns;
        }
        if (margin_height != null) {
            layout.marginHeight = margin_height;
        }
        if (margin_width != null) {
            layout.marginWidth = margin_width;
        }

        composite.setLayout(layout);

        GridData gridData = new GridData();
        gridData.verticalAlignment = GridData.FILL;

        if (hFill) {
            gridData.horizontalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
        }
        if (growVertical != null) {
            gridData.grabExcessVerticalSpace = growVertical;
        }
        composite.setLayoutData(gridData);
    }

}
