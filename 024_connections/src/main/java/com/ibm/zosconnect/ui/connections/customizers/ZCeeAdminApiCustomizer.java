/*
 * Shows and checks two timeout fields, connect and read, both in milliseconds, for a connection's
 * advanced settings, and keeps them as the CONNECT_TIMEOUT and READ_TIMEOUT extended attributes of
 * a ConnectionConfiguration. createControl builds the text boxes and fills each from the
 * configuration when its attribute is numeric, or else from the preferences. setConfiguration can
 * replace the text with any non-blank attribute. Each edit is passed to the customizer listeners
 * as a property name with the raw text. validateEnteredData needs createControl to have run first,
 * because it uses the decorations created there, and updateCurrentConfiguration writes the raw
 * text back.
 */
package com.ibm.zosconnect.ui.connections.customizers;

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
 * This couples an Admin API connection and convenience attributes that define advanced properties
 * (connectTimeout, readTimeout).
 * 
 */
public class ZCeeAdminApiCustomizer extends AbstractConnectionCustomizer implements ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * May be null; createControl then uses preference values, and updateCurrentConfiguration saves
	 * nothing.
	 */
	private ConnectionConfiguration configuration;
	/**
	 * Gives the defaults used when an attribute is missing or not numeric, and the values that
	 * clear and performDefaults put back.
	 */
	private ZosConnectPreferencesWrapper prefWrapper = null;

	//UI components
	private Text connectTimeout = null;
	private Text readTimeout = null;
	/**
	 * The error icon is looked up once in the constructor, and each text field gets its own
	 * decoration in createControl, hidden until validation finds a problem.
	 */
	private FieldDecorationRegistry decorationRegistry;
	private FieldDecoration errorFieldDecoration;
	private ControlDecoration connectTimeoutDecoration;
	private ControlDecoration readTimeoutDecoration;

	/** Connection Time out value */
	private Integer connectionTimeoutValue = 0;
	/**
	 * Holds the value used to fill the field, and later the last value parsed by
	 * validateEnteredData.
	 */
	private Integer readTimeoutValue = 0;

	/**
	 * Constructor
	 */
	public ZCeeAdminApiCustomizer() {
		super();
		prefWrapper = new ZosConnectPreferencesWrapper();
		decorationRegistry = FieldDecorationRegistry.getDefault();
		errorFieldDecoration = decorationRegistry.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);

	}

	@Override
	public void setConfiguration(final ConnectionConfiguration configuration) {
		this.configuration = configuration;

		// Any non-blank value is shown, even a non-numeric one, unlike createControl; such text is
		// caught later by validateEnteredData.
		String connectTimeoutVal = configuration.getExtendedAttribute("CONNECT_TIMEOUT"); //$NON-NLS-1$
		if (!StringUtils.isBlank(connectTimeoutVal)) {
			XSwt.setText(connectTimeout, connectTimeoutVal);
		}

		String readTimeoutVal = configuration.getExtendedAttribute("READ_TIMEOUT"); //$NON-NLS-1$
		if (!StringUtils.isBlank(readTimeoutVal)) {
			XSwt.setText(readTimeout, readTimeoutVal);
		}
	}

	/**
	 * Build the UI
	 */
	public void createControl(final Composite parent) {

		Composite body = new Composite(parent, SWT.NONE);
		// Three columns hold the leading label, the text box and the unit label, with a margin
		// height of 5 and a margin width of 0.
		setGridLayout(body, 3, 5, 0, true, false);

		//Connection Timeout
		if (configuration != null) {
			String connectionTimeoutAttVal = configuration.getExtendedAttribute("CONNECT_TIMEOUT"); //$NON-NLS-1$
			// isNumeric accepts only digits, so null, "", "-5" and "1.5" all fall back to the
			// preference; "30000" becomes 30000.
			if (StringUtils.isNumeric(connectionTimeoutAttVal)) {
				//This should be zero or more
				connectionTimeoutValue = Integer.valueOf(connectionTimeoutAttVal);
			} else {
				connectionTimeoutValue = prefWrapper.getConnectTimeout();
			}
		} else {
			connectionTimeoutValue = prefWrapper.getConnectTimeout();
		}

		connectTimeout = createText(body, Xlat.label("CONNECT_TIMEOUT") + Xlat.colon(), //$NON-NLS-1$
				Xlat.description("CONNECT_TIMEOUT"), //$NON-NLS-1$
				Xlat.label("UNIT_MILLISECONDS"), connectionTimeoutValue.toString(), this, //$NON-NLS-1$
				decorationRegistry.getMaximumDecorationWidth(), 150);
		connectTimeoutDecoration = new ControlDecoration(connectTimeout, SWT.LEFT | SWT.TOP);
		connectTimeoutDecoration.setImage(errorFieldDecoration.getImage());
		// Stays hidden until validateEnteredData reports a bad value.
		connectTimeoutDecoration.hide();

		//Read Timeout
		if (configuration != null) {
			String readTimeoutAttVal = configuration.getExtendedAttribute("READ_TIMEOUT"); //$NON-NLS-1$
			if (StringUtils.isNumeric(readTimeoutAttVal)) {
				//This should be zero or more
				readTimeoutValue = Integer.valueOf(readTimeoutAttVal);
			} else {
				readTimeoutValue = prefWrapper.getReadTimeout();
			}
		} else {
			readTimeoutValue = prefWrapper.getReadTimeout();
		}

		readTimeout = createText(body, Xlat.label("READ_TIMEOUT") + Xlat.colon(), //$NON-NLS-1$
				Xlat.description("READ_TIMEOUT"), //$NON-NLS-1$
				Xlat.label("UNIT_MILLISECONDS"), readTimeoutValue.toString(), this, //$NON-NLS-1$
				decorationRegistry.getMaximumDecorationWidth(), 150);
		readTimeoutDecoration = new ControlDecoration(readTimeout, SWT.LEFT | SWT.TOP);
		readTimeoutDecoration.setImage(errorFieldDecoration.getImage());
		readTimeoutDecoration.hide();
	}

	/**
	 * Reset the fields to the preference values
	 */
	public void clear() {
		// Does the same as performDefaults: both fields show the current preference values.
		XSwt.setText(connectTimeout, String.valueOf(prefWrapper.getConnectTimeout()));
		XSwt.setText(readTimeout, String.valueOf(prefWrapper.getReadTimeout()));
	}

	/**
	 * Set the default values
	 */
	@Override
	public void performDefaults() {
		XSwt.setText(connectTimeout, String.valueOf(prefWrapper.getConnectTimeout()));
		XSwt.setText(readTimeout, String.valueOf(prefWrapper.getReadTimeout()));
	}

	/**
	 * Set the user entered values on the configuration
	 */
	@Override
	public void updateCurrentConfiguration() {
		// Without a configuration there is nowhere to store the values.
		if (configuration == null)
			return;

		// Stores the text exactly as typed, not the parsed integer.
		configuration.setExtendedAttribute("CONNECT_TIMEOUT", XSwt.getText(connectTimeout)); //$NON-NLS-1$
		configuration.setExtendedAttribute("READ_TIMEOUT", XSwt.getText(readTimeout)); //$NON-NLS-1$
	}

	//Listener methods
	/**
	 * Event that a modification has occurred
	 * @param event The modify event that occurred
	 */
	public void modifyText(final ModifyEvent event) {
		Object source = event.getSource();

		// Matches the source widget by identity, sends one event per listener and stops after the
		// first match.
		if (source == connectTimeout) {
			for (IConnectionCustomizerListener listener : getListeners()) {
				listener.propertyChanged("CONNECT_TIMEOUT", XSwt.getText(connectTimeout)); //$NON-NLS-1$
			}
			return;
		}

		if (source == readTimeout) {
			for (IConnectionCustomizerListener listener : getListeners()) {
				listener.propertyChanged("READ_TIMEOUT", XSwt.getText(readTimeout)); //$NON-NLS-1$
			}
			return;
		}
	}

	/**
	 * Validate the user entered data
	 */
	public String validateEnteredData() {
		// A null result means both fields are valid; otherwise it is the first error message
		// found.
		String message = null;

		// Both decorations are cleared first so an error shown by an earlier call disappears once
		// the value is fixed.
		connectTimeoutDecoration.setDescriptionText(""); //$NON-NLS-1$
		connectTimeoutDecoration.hide();

		readTimeoutDecoration.setDescriptionText(""); //$NON-NLS-1$
		readTimeoutDecoration.hide();

		if (StringUtils.isBlank(message)) {
			if (!XSwt.isDisposed(connectTimeout)) {
				try {
					// "2000" passes, "-1" parses but fails the negative check, and "abc" or ""
					// throws NumberFormatException; both failures give the same message.
					connectionTimeoutValue = Integer.valueOf(connectTimeout.getText());
					if (connectionTimeoutValue < 0) {
						message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE"); //$NON-NLS-1$
						connectTimeoutDecoration.setDescriptionText(message);
						connectTimeoutDecoration.show();
					}
				} catch (NumberFormatException nfe) {
					message = Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE"); //$NON-NLS-1$
					connectTimeoutDecoration.setDescriptionText(message);
					connectTimeoutDecoration.show();
				}
			}
		}

		// The read timeout is checked only if the connect timeout passed, so at most one error is
		// shown at a time.
		if (StringUtils.isBlank(message)) {
			// A disposed field is skipped, and its stored value keeps its last content.
			if (!XSwt.isDisposed(readTimeout)) {
				try {
					readTimeoutValue = Integer.valueOf(readTimeout.getText());
					if (readTimeoutValue < 0) {
						message = Xlat.error("INVALID_READ_TIMEOUT_VALUE"); //$NON-NLS-1$
						readTimeoutDecoration.setDescriptionText(message);
						readTimeoutDecoration.show();
					}
				} catch (NumberFormatException nfe) {
					message = Xlat.error("INVALID_READ_TIMEOUT_VALUE"); //$NON-NLS-1$
					readTimeoutDecoration.setDescriptionText(message);
					readTimeoutDecoration.show();
				}
			}
		}

		return message;
	}

	//UI helper methods
	/**
	 * Factory method for creating components - Text
	 * @param parent
	 * @param leadingLabel
	 * @param tooltip
	 * @param trailingLabel
	 * @param initialValue
	 * @param modifyListener
	 * @param horizontalIndent
	 * @param widthHint
	 * @return the text component
	 */
	private Text createText(final Composite parent, final String leadingLabel, final String tooltip,
			final String trailingLabel, final String initialValue, final ModifyListener modifyListener,
			final int horizontalIndent, final int widthHint) {
		Label leadingLabelControl = new Label(parent, SWT.NONE);
		leadingLabelControl.setText(leadingLabel);

		// Single-line box with a border.
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);

		if (initialValue != null)
			text.setText(initialValue);

		// FILL_HORIZONTAL lets the text box take the spare width of its column.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = widthHint;
		gridData.horizontalIndent = horizontalIndent;
		text.setToolTipText(tooltip);

		// The unit label is added only when it is non-empty; in a three-column grid, leaving it
		// out would shift later cells into the wrong columns.
		if (trailingLabel != null && !trailingLabel.isEmpty()) {
			Label trailingLabelControl = new Label(parent, SWT.NONE);
			trailingLabelControl.setText(trailingLabel);
		}
		// Layout data is set after the trailing label is made, which does not change the grid
		// order because the text was already added to the parent.
		text.setLayoutData(gridData);

		if (modifyListener != null)
			text.addModifyListener(modifyListener);
		return text;
	}

	/**
	 * Apply a grid layout and grid layout data to a composite
	 * @param composite The composite to lay out
	 * @param numColumns
	 * @param marginHeight
	 * @param marginWidth
	 * @param grabExcessVerticalSpace
	 * @param expandHorizontal
	 */
	private void setGridLayout(final Composite composite, final Integer numColumns, final Integer marginHeight,
			final Integer marginWidth, final Boolean grabExcessVerticalSpace, final Boolean expandHorizontal) {

		// Each null argument leaves the GridLayout default in place.
		GridLayout layout = new GridLayout();
		if (numColumns != null)
			layout.numColumns = numColumns;
		if (marginHeight != null)
			layout.marginHeight = marginHeight;
		if (marginWidth != null)
			layout.marginWidth = marginWidth;

		composite.setLayout(layout);

		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		// createControl passes false here, so the body keeps the default horizontal alignment and
		// only fills vertically.
		if (expandHorizontal) {
			data.horizontalAlignment = GridData.FILL;
			data.grabExcessHorizontalSpace = true;
		}
		// createControl passes true, so the body takes any extra vertical space.
		if (grabExcessVerticalSpace != null)
			data.grabExcessVerticalSpace = grabExcessVerticalSpace;

		composite.setLayoutData(data);
	}
}
