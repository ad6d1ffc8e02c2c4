package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectEditor;

import java.util.LinkedHashMap;
import java.util.Properties;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Generate the UI details for a OneWay MQ service either MQGet or MQPut
 * 
 */
public abstract class MQCompositeOneWayBaseImpl extends MQCompositeBaseImpl {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String NLS_KEY_MQ_ONE_WAY_CUSTOM_ACTION = "MQ_ONE_WAY_CUSTOM_ACTION";
	private static final String NLS_KEY_MQ_ONE_WAY_SERVICEEDIT_TITLE = "MQ_ONE_WAY_SERVICEEDIT_TITLE";
	private static final String NLS_KEY_MQ_ONE_WAY_SERVICEEDIT_DESCRIPTION = "MQ_ONE_WAY_SERVICEEDIT_DESCRIPTION";
	private static final String NLS_KEY_MQ_ONE_WAY_SERVICE_INTERFACE_LABEL = "MQ_ONE_WAY_SERVICE_INTERFACE_LABEL";
	private static final String CLASS_NAME = MQCompositeOneWayBaseImpl.class.getName();

	private Button editServiceInterfaceButton;
	private Combo serviceInterfaceCombo;
	private ServiceInterfaceHelper serviceInterfaceHelper;
	
	public MQCompositeOneWayBaseImpl(){
		super(NLS_KEY_MQ_ONE_WAY_CUSTOM_ACTION);
		final String METHOD_NAME = "MQCompositeOneWayBaseImpl<init>";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[0]);
		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
	}

	/**
	 * Sets the helper for the service interface of this service
	 * 
	 * @param ise pass an impl of ServiceInterfaceHelper
	 */
	public void setServiceInterfaceHelper(ServiceInterfaceHelper ise) {
		// Must be called before getComposites or refreshPage, since both use the helper. The
		// subclasses call it from their constructors.
		this.serviceInterfaceHelper = ise;
	}
		
	/**
	 * Builds a single page. The map's insertion order is the page order, and each page is keyed to
	 * its translated title.
	 */
	public LinkedHashMap<Composite, String> getComposites(FormToolkit toolkit,
			Composite parent, IServiceProjectEditor serviceProjectEditor) {
		final String METHOD_NAME = "getComposites";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, 
				new Object[] { toolkit, parent, serviceProjectEditor });
		// Save the toolkit, parent, and serviceProjectEditor (a call to the super class) to
		// use later
		storeCompositeInformation(toolkit, parent, serviceProjectEditor);

		// just one page and is for provide service interface for this one way composite
		LinkedHashMap<Composite, String> listOfComposites = new LinkedHashMap<Composite, String>();

		listOfComposites.put(getDefineServiceInterfaceComposite(),
				MQXlat.getMessage(NLS_KEY_MQ_ONE_WAY_SERVICEEDIT_TITLE));			

		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[] { listOfComposites });
		return listOfComposites;
	}

	/**
	 * Define the composite for the service interface setting
	 * 
	 * @return
	 */
	private Composite getDefineServiceInterfaceComposite() {
		// Each generate call adds widgets to the same composite, so their order sets the layout
		// order.
		final String METHOD_NAME = "getDefineServiceInterfaceComposite";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[0]);

		// Build the Service Interface composite and display the Service Interfaces
		// for the One Way services
		generateServiceInterfaceComposite(NLS_KEY_MQ_ONE_WAY_SERVICEEDIT_DESCRIPTION);
		generateCreateAndImportSIButtons();
		generateServiceInterfacesForOneWayService();
		generateAdvancedOptionsButton();
				
		// Called after all widgets exist, so every control is in the tab order.
		setTabListOnComposite();

		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
		return getServiceInterfaceComposite();
		
	}

	/**
	 * Construct the correct list of service interfaces for a one way service, either 
	 * putting or getting.
	 */
	private void generateServiceInterfacesForOneWayService() {
		final String METHOD_NAME = "generateServiceInterfacesForOneWayService";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[0]);

		// Only one service interface row exists here, so its label is placed as the first one.
		positionFirstServiceInterfaceLabel(createLabelForServiceInterfaceButtonAndAddToComposite(NLS_KEY_MQ_ONE_WAY_SERVICE_INTERFACE_LABEL));

		// The true argument marks this combo as the first row, as in the two-way request combo.
		serviceInterfaceCombo = createServiceInterfaceCombo(serviceInterfaceHelper,
				true);
		
		editServiceInterfaceButton = createEditServiceInterfaceButton(serviceInterfaceCombo);
		
		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
	}

	/**
	 * Refresh the service interface combos with the current values obtained by reading the persistant storage
	 *
	 * @param updates the current service interfaces names
	 */
	public void refreshPage(Properties updates) {
		// Only the key matching this helper's property key triggers a refresh. Other keys are
		// ignored.
		final String METHOD_NAME = "refreshPage";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[]{ updates });
			
		// A null updates throws NullPointerException. Every key must be a String, or the cast
		// throws ClassCastException.
		for (Object keyObj : updates.keySet()) {
			String key = (String) keyObj;
			if (key.equals(serviceInterfaceHelper.getServiceInterfacePropertyKey())) {
				// Combo options are refreshed before validation, so validation sees the new
				// selection.
				updateComboOptions(serviceInterfaceCombo, editServiceInterfaceButton, serviceInterfaceHelper);
				validateCombo(serviceInterfaceCombo, serviceInterfaceHelper);
			}
		}

		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
	}

}
