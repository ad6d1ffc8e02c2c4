/*
 * Builds a workbench preference page with checkboxes for deploy and stop behaviour, two timeout
 * text fields and message options, and mirrors every control in a value field. createContents
 * seeds each value field from the preferences wrapper and then builds the widget with that value.
 * Checkbox selection listeners copy each new state back. The page itself is the modify listener
 * for the timeout fields, and doValidation stores a number only once it is accepted.
 * performDefaults resets widgets and fields from the wrapper's defaults, while performApply and
 * performOk push every value field into the wrapper; the button actions assume createContents has
 * already run.
 */
package com.ibm.zosconnect.ui.common.preferences;

import com.ibm.zosconnect.ui.common.util.Xlat;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Main preferences class.
 */
public class ZosConnectPreferences extends PreferencePage implements
		IWorkbenchPreferencePage, ModifyListener, ZosConnectPreferenceConstants {

	/** Copyright notice */
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Acme Software.";

	// *********************************************************************
	// *
	// * Members
	// *
	// *********************************************************************

	private ZosConnectPreferencesWrapper prefWrapper = null;

	/**
	 * This page is registered as the modify listener of both fields, so every edit of their text
	 * goes through doValidation.
	 */
	private Text connectTimeout = null;
	private Text readTimeout = null;

	// Field decorations
	private FieldDecorationRegistry decorationRegistry;
	/**
	 * The shared error icon from the JFace default registry, reused as the image of both control
	 * decorations.
	 */
	private FieldDecoration errorFieldDecoration;
	/**
	 * Created hidden in createContents; doValidation hides it at the start of every run and shows
	 * it when the connect timeout text is rejected.
	 */
	private ControlDecoration connectTimeoutDecoration;
	private ControlDecoration readTimeoutDecoration;

	// Main values
	private String psbNameValue;
	/**
	 * Last accepted connect timeout in milliseconds; the 0 is replaced by the wrapper value in
	 * createContents and afterwards changes only when doValidation accepts new text.
	 */
	private Integer connectionTimeoutValue = 0;
	/**
	 * Follows the same rule as connectionTimeoutValue, for the read timeout field.
	 */
	private Integer readTimeoutValue = 0;

	// *********************************************************************
	// *
	// * Constructor
	// *
	// *********************************************************************
	/**
	 * Create the preferences.
	 */
	public ZosConnectPreferences() {

		// The page is given the store the wrapper exposes, so JFace's page logic and the wrapper's
		// getters and setters work on one store object.
		prefWrapper = new ZosConnectPreferencesWrapper();
		setPreferenceStore(prefWrapper.getStore());

		// Field Decorations (validation errors)
		decorationRegistry = FieldDecorationRegistry.getDefault();
		// Looked up once so createContents can reuse its image for both timeout decorations.
		errorFieldDecoration = decorationRegistry
				.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);

	}

	// *********************************************************************
	// *
	// * Create content controls
	// *
	// *********************************************************************
	private Button infoTryItOutTLS = null;
	/**
	 * Each checkbox is created in createContents and paired with the Boolean field of the same
	 * name ending in Value.
	 */
	private Button deployAPIStarted = null;
	private Button stopAPIOnRemove = null;
	private Button stopAPIOnUpdate = null;
	private Button deployServiceStarted = null;
	private Button stopServiceOnRemove = null;
	private Button stopServiceOnUpdate = null;
	private Button verboseLogging = null;

	/**
	 * These starting values are replaced from the wrapper in createContents; after that the
	 * selection listeners keep them equal to the checkboxes, and performApply and performOk read
	 * these fields rather than the widgets.
	 */
	private Boolean infoTryItOutTLSValue = Boolean.TRUE;
	private Boolean deployAPIStartedValue = Boolean.TRUE;
	private Boolean stopAPIOnRemoveValue = Boolean.FALSE;
	private Boolean stopAPIOnUpdateValue = Boolean.TRUE;
	private Boolean deployServiceStartedValue = Boolean.TRUE;
	private Boolean stopServiceOnRemoveValue = Boolean.FALSE;
	private Boolean stopServiceOnUpdateValue = Boolean.TRUE;
	private Boolean verboseLoggingValue = Boolean.FALSE;

	@Override
	protected Control createContents(Composite parent) {

		Composite base = new Composite(parent, SWT.NONE);
		// One column with 5 pixel margins that grabs both vertical and horizontal space, so the
		// groups stack from top to bottom.
		ZosConnectPreferencesUtil.setGridLayout(base, 1, 5, 5, true, true);

		/**
		 * Group 1: Deploy API
		 */
		Group deployApiGroup = new Group(base, SWT.NONE);
		deployApiGroup.setText(Xlat.label("DEPLOY_API_PREFERENCES"));
		// One column with 10 pixel margins; false leaves vertical space to the other groups, and
		// true stretches the group across the full width.
		ZosConnectPreferencesUtil.setGridLayout(deployApiGroup, 1, 10, 10,
				false, true);

		// Deploy API Started
		deployAPIStartedValue = prefWrapper.getDeployAPIStarted();
		// The value is read before the checkbox is built so the box opens in its stored state;
		// every control below follows the same read-then-create order.
		deployAPIStarted = ZosConnectPreferencesUtil.createCheckbox(
				deployApiGroup, Xlat.label("DEPLOY_API_STARTED"),
				Xlat.description("DEPLOY_API_STARTED"), deployAPIStartedValue,
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						// The box state is copied at once; the wrapper sees the change only when
						// Apply or OK is pressed.
						deployAPIStartedValue = deployAPIStarted
								.getSelection();
					}
				});

		// Stop API on Remove
		stopAPIOnRemoveValue = prefWrapper.getStopAPIOnRemove();
		stopAPIOnRemove = ZosConnectPreferencesUtil.createCheckbox(
				deployApiGroup, Xlat.label("STOP_API_ON_REMOVE"),
				Xlat.description("STOP_API_ON_REMOVE"), stopAPIOnRemoveValue,
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						stopAPIOnRemoveValue = stopAPIOnRemove.getSelection();
					}
				});

		// Stop API on Update
		stopAPIOnUpdateValue = prefWrapper.getStopAPIOnUpdate();
		stopAPIOnUpdate = ZosConnectPreferencesUtil.createCheckbox(
				deployApiGroup, Xlat.label("STOP_API_ON_UPDATE"),
				Xlat.description("STOP_API_ON_UPDATE"), stopAPIOnUpdateValue,
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						stopAPIOnUpdateValue = stopAPIOnUpdate.getSelection();
					}
				});

		/**
		 * Group 2: Deploy Service
		 */
		Group deployServiceGroup = new Group(base, SWT.NONE);
		deployServiceGroup.setText(Xlat.label("DEPLOY_SERVICE_PREFERENCES"));
		ZosConnectPreferencesUtil.setGridLayout(deployServiceGroup, 1, 10, 10,
				false, true);

		// Deploy Service Started
		deployServiceStartedValue = prefWrapper.getDeployServiceStarted();
		deployServiceStarted = ZosConnectPreferencesUtil.createCheckbox(
				deployServiceGroup, Xlat.label("DEPLOY_SERVICE_STARTED"),
				Xlat.description("DEPLOY_SERVICE_STARTED"),
				deployServiceStartedValue, new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						deployServiceStartedValue = deployServiceStarted
								.getSelection();
					}
				});

		// Stop Service on Remove
		stopServiceOnRemoveValue = prefWrapper.getStopServiceOnRemove();
		stopServiceOnRemove = ZosConnectPreferencesUtil.createCheckbox(
				deployServiceGroup, Xlat.label("STOP_SERVICE_ON_REMOVE"),
				Xlat.description("STOP_SERVICE_ON_REMOVE"),
				stopServiceOnRemoveValue, new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						stopServiceOnRemoveValue = stopServiceOnRemove
								.getSelection();
					}
				});

		// Stop Service on Update
		stopServiceOnUpdateValue = prefWrapper.getStopServiceOnUpdate();
		stopServiceOnUpdate = ZosConnectPreferencesUtil.createCheckbox(
				deployServiceGroup, Xlat.label("STOP_SERVICE_ON_UPDATE"),
				Xlat.description("STOP_SERVICE_ON_UPDATE"),
				stopServiceOnUpdateValue, new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						stopServiceOnUpdateValue = stopServiceOnUpdate
								.getSelection();
					}
				});

		/**
		 * Group 3: Connection Timeouts
		 */
		Group connectionGroup = new Group(base, SWT.NULL);
		connectionGroup.setText(Xlat.label("CONNECTION_PREFERENCES"));
		// Three columns because createText adds a label, the text field and a unit label for each
		// row, so each timeout fills exactly one row.
		ZosConnectPreferencesUtil.setGridLayout(connectionGroup, 3, 10, 10,
				false, true);

		// Connection timeout
		connectionTimeoutValue = prefWrapper.getConnectTimeout();
		// The maximum decoration width becomes the field's horizontal indent, leaving room for the
		// error icon at its top left. createText adds the listener after setting the initial text,
		// so building the field fires no validation before the decorations below exist.
		connectTimeout = ZosConnectPreferencesUtil.createText(connectionGroup,
				Xlat.label("CONNECT_TIMEOUT"),
				Xlat.description("CONNECT_TIMEOUT"),
				Xlat.label("UNIT_MILLISECONDS"), connectionTimeoutValue
						.toString(), this, decorationRegistry
						.getMaximumDecorationWidth(), SWT.DEFAULT);

		// Validation decoration
		connectTimeoutDecoration = new ControlDecoration(connectTimeout,
				SWT.TOP | SWT.LEFT);
		connectTimeoutDecoration.setImage(errorFieldDecoration.getImage());
		// Stays hidden until doValidation finds invalid input.
		connectTimeoutDecoration.hide();

		// Read timeout
		readTimeoutValue = prefWrapper.getReadTimeout();
		readTimeout = ZosConnectPreferencesUtil.createText(connectionGroup,
				Xlat.label("READ_TIMEOUT"),
				Xlat.description("READ_TIMEOUT"),
				Xlat.label("UNIT_MILLISECONDS"), readTimeoutValue.toString(),
				this, decorationRegistry.getMaximumDecorationWidth(),
				SWT.DEFAULT);

		// Validation decoration
		readTimeoutDecoration = new ControlDecoration(readTimeout, SWT.TOP
				| SWT.LEFT);
		readTimeoutDecoration.setImage(errorFieldDecoration.getImage());
		readTimeoutDecoration.hide();

		/**
		 * Group 4: Messages
		 */

		// Messages group
		Group messageGroup = new Group(base, SWT.NULL);
		messageGroup.setText(Xlat.label("MESSAGE_PREFERENCES"));
		// Two columns, although only one checkbox is placed in this group.
		ZosConnectPreferencesUtil.setGridLayout(messageGroup, 2, 10, 10, false,
				true);

		// Try It Out TLS information message check
		infoTryItOutTLSValue = prefWrapper.getInfoTryItOutTLS();
		infoTryItOutTLS = ZosConnectPreferencesUtil.createCheckbox(
				messageGroup, Xlat.label("INFO_TRYITOUT_TLS"),
				Xlat.description("INFO_TRYITOUT_TLS"), infoTryItOutTLSValue,
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						infoTryItOutTLSValue = infoTryItOutTLS.getSelection();
					}
				});

		// Verbose Logging Check
		verboseLoggingValue = prefWrapper.getVerboseLogging();
		// Built on base rather than messageGroup, so this checkbox sits on its own below the
		// groups.
		verboseLogging = ZosConnectPreferencesUtil.createCheckbox(base,
				Xlat.label("VERBOSE_LOGGING"),
				Xlat.description("VERBOSE_LOGGING"), verboseLoggingValue,
				new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						verboseLoggingValue = verboseLogging.getSelection();
					}
				});

		// The dialog treats base as the page's whole content.
		return base;
	}

	/**
	 * Nothing needs the workbench: the store is set in the constructor and the widgets in
	 * createContents.
	 */
	@Override
	public void init(IWorkbench workbench) {
		// Do nothing
	}

	// *********************************************************************
	// *
	// * Listeners
	// *
	// *********************************************************************

	@Override
	public void modifyText(ModifyEvent event) {
		// The event source tells doValidation which of the two text fields changed.
		Object source = event.getSource();
		doValidation(source);
	}

	// *********************************************************************
	// *
	// * Validation of values
	// *
	// *********************************************************************
	/**
	 * Validates the value of the preferences
	 * 
	 * @param source
	 *            Object that has triggered the validation
	 * @return true if valid, false otherwise
	 */
	protected boolean doValidation(Object source) {

		// Reset validation information from previous validations
		this.setErrorMessage(null);
		// The message and both icons are cleared first, so afterwards only the field that fired
		// this event can show an error.
		connectTimeoutDecoration.hide();
		readTimeoutDecoration.hide();

		// Widgets are compared by identity; any other source skips both branches and the method
		// returns true.
		if (source == connectTimeout) {
			try {
				// Validate the connection timeout
				Integer value = Integer.valueOf(connectTimeout
						.getText());
				// Zero is accepted. Only negative values are rejected, and text such as "" or
				// "abc" fails in the catch below. On failure connectionTimeoutValue keeps its last
				// valid number, because it is only assigned once the value is accepted.
				if (value >= 0) {
					connectionTimeoutValue = value;
					return true;

				}
				this.setErrorMessage(Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE"));
				connectTimeoutDecoration.show();
				return false;

			} catch (NumberFormatException e) {
				this.setErrorMessage(Xlat.error("INVALID_CONNECT_TIMEOUT_VALUE"));
				connectTimeoutDecoration.show();
				return false;
			}
		} else if (source == readTimeout) {
			try {
				// Validate the read timeout
				Integer value = Integer.valueOf(readTimeout.getText());
				// For example, "1500" stores 1500 and returns true, and "-1" shows the error and
				// returns false. "1.5" throws NumberFormatException and goes to the catch. In both
				// failure cases readTimeoutValue keeps its previous number.
				if (value >= 0) {
					readTimeoutValue = value;
					return true;
				} else {
					this.setErrorMessage(Xlat.error("INVALID_READ_TIMEOUT_VALUE"));
					readTimeoutDecoration.show();
					return false;
				}

			} catch (NumberFormatException e) {
				this.setErrorMessage(Xlat.error("INVALID_READ_TIMEOUT_VALUE"));
				readTimeoutDecoration.show();
				return false;
			}
		}

		// Sources other than the two timeout fields always count as valid.
		return true;
	}

	// *********************************************************************
	// *
	// * Button bar actions
	// *
	// *********************************************************************

	@Override
	protected void performDefaults() {

		// setText on an SWT Text fires a modify event, so this runs through doValidation, which
		// updates connectionTimeoutValue when the default is a non-negative number.
		connectTimeout.setText(String.valueOf(prefWrapper
				.getDefaultConnectTimeout()));
		readTimeout.setText(String.valueOf(prefWrapper
				.getDefaultReadTimeout()));
		// The field is assigned directly because SWT's setSelection sends no selection event, so
		// the checkbox listener would not update it.
		infoTryItOutTLSValue = prefWrapper.getDefaultInfoTryItOutTLS();
		infoTryItOutTLS.setSelection(infoTryItOutTLSValue);
		deployAPIStartedValue = prefWrapper.getDefaultDeployAPIStarted();
		deployAPIStarted.setSelection(deployAPIStartedValue);
		stopAPIOnRemoveValue = prefWrapper.getDefaultStopAPIOnRemove();
		stopAPIOnRemove.setSelection(stopAPIOnRemoveValue);
		stopAPIOnUpdateValue = prefWrapper.getDefaultStopAPIOnUpdate();
		stopAPIOnUpdate.setSelection(stopAPIOnUpdateValue);
		deployServiceStartedValue = prefWrapper.getDefaultDeployServiceStarted();
		deployServiceStarted.setSelection(deployServiceStartedValue);
		stopServiceOnRemoveValue = prefWrapper.getDefaultStopServiceOnRemove();
		stopServiceOnRemove.setSelection(stopServiceOnRemoveValue);
		stopServiceOnUpdateValue = prefWrapper.getDefaultStopServiceOnUpdate();
		stopServiceOnUpdate.setSelection(stopServiceOnUpdateValue);
		verboseLoggingValue = prefWrapper.getDefaultVerboseLogging();
		verboseLogging.setSelection(verboseLoggingValue);

		// Let the superclass perform the default
		super.performDefaults();

	}

	/**
	 * Writes all ten value fields to the wrapper, with the timeouts as their last accepted numbers
	 * rather than the raw text. JFace's PreferencePage.performApply calls performOk, so the same
	 * values are set a second time there.
	 */
	@Override
	protected void performApply() {

		// Set the new values in the wrapper
		prefWrapper.setConnectTimeout(connectionTimeoutValue);
		prefWrapper.setReadTimeout(readTimeoutValue);
		prefWrapper.setInfoTryItOutTLS(infoTryItOutTLSValue);
		prefWrapper.setDeployAPIStarted(deployAPIStartedValue);
		prefWrapper.setStopAPIOnRemove(stopAPIOnRemoveValue);
		prefWrapper.setStopAPIOnUpdate(stopAPIOnUpdateValue);
		prefWrapper.setDeployServiceStarted(deployServiceStartedValue);
		prefWrapper.setStopServiceOnRemove(stopServiceOnRemoveValue);
		prefWrapper.setStopServiceOnUpdate(stopServiceOnUpdateValue);
		prefWrapper.setVerboseLogging(verboseLoggingValue);

		// Let the superclass perform the apply
		super.performApply();

	}

	/**
	 * Writes the same ten values as performApply, then returns the superclass result, which for a
	 * plain PreferencePage is true and lets the dialog close.
	 */
	@Override
	public boolean performOk() {

		// Set the new values in the wrapper
		prefWrapper.setConnectTimeout(connectionTimeoutValue);
		prefWrapper.setReadTimeout(readTimeoutValue);
		prefWrapper.setInfoTryItOutTLS(infoTryItOutTLSValue);
		prefWrapper.setDeployAPIStarted(deployAPIStartedValue);
		prefWrapper.setStopAPIOnRemove(stopAPIOnRemoveValue);
		prefWrapper.setStopAPIOnUpdate(stopAPIOnUpdateValue);
		prefWrapper.setDeployServiceStarted(deployServiceStartedValue);
		prefWrapper.setStopServiceOnRemove(stopServiceOnRemoveValue);
		prefWrapper.setStopServiceOnUpdate(stopServiceOnUpdateValue);
		prefWrapper.setVerboseLogging(verboseLoggingValue);

		return super.performOk();
	}
}
