package com.ibm.zosconnect.ui.service.rest.db2.connections.customizer;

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

/**
 * <ul>
 * <li>
 * This class is used to fill out the connect and read timeouts for a connection.</li>
 * <li>
 * An instance of this class is associated with this connection category.</li>
 * <li>
 * Extends the {@code AbstractConnectionCustomizer} in order to add the timeout fields to the
 * connection dialogue. This might be either a new connection or the edit of an existing one.</li>
 * </ul>
 */

public class Db2ServiceManagerConnectionCustomizer extends AbstractConnectionCustomizer implements ModifyListener {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /*
     * Configuration for the connection being edited/created. It is initialised via the
     * <code>setConfiguration()</code>, and later used to update the configuration when
     * <code>updateCurrentConfiguration()</code> is called.
     */
    private ConnectionConfiguration configuration;

    /* The ZosConnect Preferences provided via the ZosConnectPreferencesWrapper class */
    private ZosConnectPreferencesWrapper prefWrapper = null;

    /* The connection creation wizard items */
    private Text connectTimeout = null;
    /**
     * Both fields stay null until createControl runs. clear, performDefaults and setConfiguration
     * may be called before that, so they go through XSwt instead of calling the widgets directly.
     */
    private Text readTimeout = null;

    /* field decorations to display error icon */
    private FieldDecorationRegistry decorationRegistry;
    private FieldDecoration errorFieldDecoration;
    private ControlDecoration connectTimeoutDecoration;
    private ControlDecoration readTimeoutDecoration;

    /* connections timeouts */
    private Integer connectionTimeoutValue = 0;
    /**
     * Timeouts are in milliseconds, as shown by the unit label. They start at 0 until
     * createControl or validateEnteredData sets them.
     */
    private Integer readTimeoutValue = 0;

    /**
     * Constructor.
     */
    public Db2ServiceManagerConnectionCustomizer() {
        super();
        // Supplies the default timeouts used when the configuration holds none.
        this.prefWrapper = new ZosConnectPreferencesWrapper();
        this.decorationRegistry = FieldDecorationRegistry.getDefault();
        // Shared error icon used by both field decorations.
        this.errorFieldDecoration = this.decorationRegistry.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
    }

    /*
     * Resets the timeout fields to the values from the preferences.
     */
    @Override
    public void clear() {
        // Set from the Preferences
        XSwt.setText(this.connectTimeout, String.valueOf(this.prefWrapper.getConnectTimeout()));
        XSwt.setText(this.readTimeout, String.valueOf(this.prefWrapper.getReadTimeout()));
    }

    /*
     * Add all controls to the composite parent.
     */
    @Override
    public void createControl(Composite parent) {

        Composite body = new Composite(parent, SWT.NONE);
        // Three columns are used: leading label, text field and unit label, so each timeout takes
        // exactly one row.
        setGridLayout(body, 3, 5, 0, true, false);
        
        // Get Connect Timeout Time
        if (this.configuration != null) {
            final String connectionTimeoutAttVal = this.configuration.getExtendedAttribute("CONNECT_TIMEOUT");
            // isNumeric is false for null, empty and signed text, so a missing or negative stored
            // value falls back to the preference default.
            if (StringUtils.isNumeric(connectionTimeoutAttVal)) {
                this.connectionTimeoutValue = Integer.valueOf(connectionTimeoutAttVal);
            } else {
                this.connectionTimeoutValue = this.prefWrapper.getConnectTimeout();
            }
        } else {
            this.connectionTimeoutValue = this.prefWrapper.getConnectTimeout();
        }

        // Create the HTTP connect timeout field
        this.connectTimeout = createText(body, 
                Xlat.label("CONNECT_TIMEOUT") + Xlat.colon(),
                Xlat.description("CONNECT_TIMEOUT"),
                Xlat.label("UNIT_MILLISECONDS"),
                this.connectionTimeoutValue.toString(), 
                this, 
                this.decorationRegistry.getMaximumDecorationWidth(), 
                150
        );
        
        // Create the error icon for the value
        this.connectTimeoutDecoration = new ControlDecoration(this.connectTimeout, SWT.TOP | SWT.LEFT);
        // The error icon is created hidden; validateEnteredData shows it only when the value is
        // rejected.
        this.connectTimeoutDecoration.setImage(this.errorFieldDecoration.getImage());
        this.connectTimeoutDecoration.hide();

        // Get Read Timeout
        if (this.configuration != null) {
            final String readTimeoutAttVal = this.configuration.getExtendedAttribute("READ_TIMEOUT");
            if (StringUtils.isNumeric(readTimeoutAttVal)) {
                this.readTimeoutValue = Integer.valueOf(readTimeoutAttVal);
            } else {
                this.readTimeoutValue = this.prefWrapper.getReadTimeout();
            }
        } else {
            this.readTimeoutValue = this.prefWrapper.getReadTimeout();
        }
 
        // Create the read timeout field
        this.readTimeout = createText(body,
                Xlat.label("READ_TIMEOUT") + Xlat.colon(),
                Xlat.description("READ_TIMEOUT"),
                Xlat.label("UNIT_MILLISECONDS"),
                this.readTimeoutValue.toString(), 
                this, 
                this.decorationRegistry.getMaximumDecorationWidth(), 
                150
        );

        // Create the error icon for the value
        this.readTimeoutDecoration = new ControlDecoration(this.readTimeout, SWT.TOP | SWT.LEFT);
        // The error icon is created hidden, as for the connect timeout.
        this.readTimeoutDecoration.setImage(this.errorFieldDecoration.getImage());
        this.readTimeoutDecoration.hide();
    }

    /*
     * This method is used to reset the dialogue to default values taken from the preferences.
     */
    @Override
    public void performDefaults() {
        // Set from the Preferences
        XSwt.setText(this.connectTimeout, String.valueOf(this.prefWrapper.getConnectTimeout()));
        XSwt.setText(this.readTimeout, String.valueOf(this.prefWrapper.getReadTimeout()));
    }

    /*
     * This method is called to inform the wizard already initialised configuration values already
     * configured in this connection.
     */
    @Override
    public void setConfiguration(ConnectionConfiguration configuration) {

        // The configuration is kept so updateCurrentConfiguration can write the edited values
        // back. Unlike createControl, blank stored values leave the fields unchanged here.
        this.configuration = configuration;

        // Set the Connect Timeout
        String connectTimeoutVal = configuration.getExtendedAttribute("CONNECT_TIMEOUT");
        if (!StringUtils.isBlank(connectTimeoutVal)) {
            XSwt.setText(connectTimeout, connectTimeoutVal);
        }
        
        // Set the Read Timeout
        String readTimeoutVal = configuration.getExtendedAttribute("READ_TIMEOUT");
        if (!StringUtils.isBlank(readTimeoutVal)) {
            XSwt.setText(this.readTimeout, readTimeoutVal);
        }
    }

    /*
     * This method is called to inform to the wizard the configurations items have been filled out
     * and can be used to finish to create the connection.
     */
    @Override
    public void updateCurrentConfiguration() {

        // No configuration has been set, so there is nowhere to store the values and the fields
        // are ignored.
        if (configuration == null) {
            return;
        }

        // Set the Connection Timeout
        this.configuration.setExtendedAttribute("CONNECT_TIMEOUT", XSwt.getText(this.connectTimeout));
        
        // Set the Read Timeout from the UI
        this.configuration.setExtendedAttribute("READ_TIMEOUT", XSwt.getText(this.readTimeout));
    }


    /**
     * Converts a text event for one of the text fields into a property changed event. This will
     * propagate the event from the source text field to all listeners which are listening for
     * property changes.
     * 
     * @param event the source modify event
     */
    @Override
    public void modifyText(ModifyEvent event) {

        // Timeout values - forward the new text to the listeners
        Object source = event.getSource();
        // Each field forwards its own property name. The return stops one event from being
        // reported under both names.
        if (source == connectTimeout) {
            for (IConnectionCustomizerListener listener : getListeners()) {
                listener.propertyChanged("CONNECT_TIMEOUT", XSwt.getText(this.connectTimeout));
            }
            return;
        }

        if (source == readTimeout) {
            for (IConnectionCustomizerListener listener : getListeners()) {
                listener.propertyChanged("READ_TIMEOUT", XSwt.getText(this.readTimeout));
            }
            return;
        }
}

    
    /**
     * Validate entered data if it is correct, return null if it is return text of error if not
     * 
     * @return error text if validation failed, null otherwise
     */
     public String validateEnteredData() {
    
        // Checks the connect timeout, then the read timeout. Both decorations are hidden first, so
        // a previous error icon never lingers. Once the connect timeout fails, the read timeout is
        // not checked and only the first error is returned. For example, "-5" or "abc" is
        // rejected, while "0" is accepted.
        String message = null;
          
         // Validate the connect timeout value
         this.connectTimeoutDecoration.setDescriptionText("");
         this.connectTimeoutDecoration.hide();
         if (StringUtils.isBlank(message)) {
             // Disposed fields are skipped and counted as valid.
             if (!XSwt.isDisposed(connectTimeout)) {
                 try {
                     connectionTimeoutValue = Integer.valueOf(connectTimeout.getText());
                     if (connectionTimeoutValue < 0) {
                         message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE");
                         this.connectTimeoutDecoration.setDescriptionText(message);
                         this.connectTimeoutDecoration.show();
                     }
                 } catch (NumberFormatException e) {
                     message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE");
                     this.connectTimeoutDecoration.setDescriptionText(message);
                     this.connectTimeoutDecoration.show();
                 }
             }
         }
    
         // Validate the read timeout value
         this.readTimeoutDecoration.setDescriptionText("");
         this.readTimeoutDecoration.hide();
         if (StringUtils.isBlank(message)) {
             if (!XSwt.isDisposed(readTimeout)) {
                 try {
                     readTimeoutValue = Integer.valueOf(readTimeout.getText());
                     if (readTimeoutValue < 0) {
                         message = Xlat.error("INVALID_READ_TIMEOUT_VALUE");
                         this.readTimeoutDecoration.setDescriptionText(message);
                         this.readTimeoutDecoration.show();
                     }
                 } catch (NumberFormatException e) {
                     message = Xlat.error("INVALID_READ_TIMEOUT_VALUE");
                     this.readTimeoutDecoration.setDescriptionText(message);
                     this.readTimeoutDecoration.show();
                 }
             }
         }
    
        return message;
    }

    /**
     * Create all the fields needed to be set/modified in connection dialogue page.
     * 
     * @param parent control composite
     * @param leadingLabel label which will be displayed before text field (can be empty or
     *            zero-length if no label required)
     * @param tooltip tool tip to be set for text field
     * @param trailingLabel label which will be displayed after text field (can be empty or
     *            zero-length if no label required)
     * @param initialValue initial text value to be set
     * @param modifyListener modify listener or null (there is no modify listener)
     * @param horizontalIndent the horizontal indentation of the control
     * @param widthHint the preferred width of the receiver
     * @return created text field object text
     */
    private Text createText(Composite parent, String leadingLabel, String tooltip, String trailingLabel, String initialValue, ModifyListener modifyListener, int horizontalIndent, int widthHint) {
        // Leading label
        Label leadingLabelObj;
        // Controls are added in column order: leading label, text, then the optional trailing
        // label. Leaving out the trailing label shifts the next row's controls into the free cell.
        leadingLabelObj = new Label(parent, SWT.NONE);
        leadingLabelObj.setText(leadingLabel);
        Text textObj = new Text(parent, SWT.BORDER | SWT.SINGLE);
        if (initialValue != null) {
            textObj.setText(initialValue);
        }
        // The indent leaves room for the error decoration drawn at the top left of the field.
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.widthHint = widthHint;
        gridData.horizontalIndent = horizontalIndent;
        textObj.setToolTipText(tooltip);
        // Trailing label
        if (trailingLabel != null && !trailingLabel.isEmpty()) {
            Label trailingLabelObj = new Label(parent, SWT.NONE);
            trailingLabelObj.setText(trailingLabel);
        }
        textObj.setLayoutData(gridData);
        if (modifyListener != null) {
            textObj.addModifyListener(modifyListener);
        }
        return textObj;
    }

    /**
     * Simple method to set up a GridLayout. Null layout parameters are not applied.
     * 
     */
    private void setGridLayout(Composite composite, Integer numColumns, Integer marginHeight, Integer marginWidth,
    		Boolean grabExcessVerticalSpace, Boolean expandHorizontal) {
    
        // layout
        GridLayout layout = new GridLayout();
        if (numColumns != null) {
            layout.numColumns = numColumns;
        }
        if (marginHeight != null) {
            layout.marginHeight = marginHeight;
        }
        if (marginWidth != null) {
            layout.marginWidth = marginWidth;
        }
        composite.setLayout(layout);
    
        // layout data
        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        // expandHorizontal is unboxed here, so unlike the other parameters it must not be null.
        if (expandHorizontal) {
            data.horizontalAlignment = GridData.FILL;
            data.grabExcessHorizontalSpace = true;
        }
    
        if (grabExcessVerticalSpace != null) {
            data.grabExcessVerticalSpace = grabExcessVerticalSpace;
        }
        composite.setLayoutData(data);
    
    }
}
