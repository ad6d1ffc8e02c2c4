/*
 * Builds the single editor page for a two-way MQ service, with separate request and response
 * service interface combos, each with its own edit button. getComposites stores the toolkit,
 * parent and editor, then builds the page. The combos and buttons it creates are kept in fields so
 * that refreshPage can later reload and revalidate whichever side the updated properties name. Two
 * anonymous helpers bind each combo to the inherited request or response methods and to its
 * property key.
 */
package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.service.interfaces.IServiceProjectEditor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Generate the UI details for a TwoWay MQ service
 * 
 */
public class MQCompositeTwoWayImpl extends MQCompositeBaseImpl {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String NLS_KEY_MQ_TWO_WAY_CUSTOM_ACTION = "MQ_TWO_WAY_CUSTOM_ACTION";
	private static final String NLS_KEY_MQ_TWO_WAY_SERVICEEDIT_TITLE = "MQ_TWO_WAY_SERVICEEDIT_TITLE";
	private static final String NLS_KEY_MQ_TWO_WAY_SERVICEEDIT_DESCRIPTION = "MQ_TWO_WAY_SERVICEEDIT_DESCRIPTION";
	private static final String NLS_KEY_MQ_SERVICEEDIT_LABEL_REQUESTSI = "MQ_SERVICEEDIT_LABEL_REQUESTSI";
	private static final String NLS_KEY_MQ_SERVICEEDIT_LABEL_RESPONSESI = "MQ_SERVICEEDIT_LABEL_RESPONSESI";
	/**
	 * Each of these keys serves both as a helper's property key and as a case label in
	 * refreshPage. Because they are compile-time constants they can be used in the switch, and
	 * changing one value changes both places.
	 */
	private static final String REQUEST_SI_NAME_KEY = "requestSIName";
	private static final String RESPONSE_SI_NAME_KEY = "responseSIName";
	private static final String CLASS_NAME = MQCompositeTwoWayImpl.class.getName();

	/**
	 * All four widget fields stay null until getComposites has built the page, and
	 * generateServiceInterfacesForTwoWayService is what assigns them.
	 */
	private Button editRequestServiceInterfaceButton;
	private Button editResponseServiceInterfaceButton;
	private Combo requestServiceInterfaceCombo;
	private Combo responseServiceInterfaceCombo;
	
	// request service interface and associated functionality
	private final ServiceInterfaceHelper requestServiceInterfaceHelper = new ServiceInterfaceHelper() {
		// Field initializers run after the super constructor call and before the constructor body,
		// so both helpers exist before any page is built.
		public List<ServiceProjectValidationError> validateServiceInterface(IResource selection, String name) {
			return validateRequest(selection, name);
		}

		public void setServiceInterfaceName(String name) {
			setRequestServiceInterfaceName(name);
		}

		public String getServiceInterfaceName() {
			return getRequestServiceInterfaceName();
		}

		public String getServiceInterfacePropertyKey() {
			return REQUEST_SI_NAME_KEY;
		}
	};

	// response service interface and associated functionality
	private final ServiceInterfaceHelper responseServiceInterfaceHelper = new ServiceInterfaceHelper() {
		public List<ServiceProjectValidationError> validateServiceInterface(IResource selection, String name) {
			return validateResponse(selection, name);
		}

		public void setServiceInterfaceName(String name) {
			setResponseServiceInterfaceName(name);
		}

		public String getServiceInterfaceName() {
			return getResponseServiceInterfaceName();
		}

		public String getServiceInterfacePropertyKey() {
			return RESPONSE_SI_NAME_KEY;
		}
	};

	public MQCompositeTwoWayImpl() {
		// This passes the two-way custom action key; the one-way classes pass their own key
		// through MQCompositeOneWayBaseImpl.
		super(NLS_KEY_MQ_TWO_WAY_CUSTOM_ACTION);
		final String METHOD_NAME = "MQCompositeTwoWayImpl<init>";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[0]);
		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
	}

	public LinkedHashMap<Composite, String> getComposites(FormToolkit toolkit, Composite parentComposite,
			IServiceProjectEditor serviceProjectEditor) {
		final String METHOD_NAME = "getComposites";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, 
				new Object[] { toolkit, parentComposite, serviceProjectEditor });
		// Save the toolkit, parentComposite, and serviceProjectEditor (a call to the super class) to
		// use later
		storeCompositeInformation(toolkit, parentComposite, serviceProjectEditor);

		// just one page and is for provide service interface for this two way composite
		LinkedHashMap<Composite, String> listOfComposites = new LinkedHashMap<Composite, String>();

		// The map keys the page composite to its translated title. A LinkedHashMap keeps insertion
		// order, and here it holds exactly one entry.
		listOfComposites.put(getDefineReqRespServiceInterfaceComposite(),
				MQXlat.getMessage(NLS_KEY_MQ_TWO_WAY_SERVICEEDIT_TITLE));			

		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[] { listOfComposites });
		return listOfComposites;
	}

	
	/**
	 * Define the composite for the two service interface settings
	 * 
	 * @return
	 */
	private Composite getDefineReqRespServiceInterfaceComposite() {
		final String METHOD_NAME = "getDefineReqRespServiceInterfaceComposite";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[0]);
		
		// Generate the Service Interface composite
		generateServiceInterfaceComposite(NLS_KEY_MQ_TWO_WAY_SERVICEEDIT_DESCRIPTION);
		// Each step adds to the composite created just above, the one that
		// getServiceInterfaceComposite returns. The tab list is set only once every control
		// exists.
		generateCreateAndImportSIButtons();
		generateServiceInterfacesForTwoWayService();
		generateAdvancedOptionsButton();
		
		setTabListOnComposite();

		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
		return getServiceInterfaceComposite();
		
	}

	/**
	 * Construct the correct list of service interfaces for a two way service
	 */
	private void generateServiceInterfacesForTwoWayService(){
		final String METHOD_NAME = "generateServiceInterfacesForTwoWayService";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[0]);

		// Only the request label is passed to positionFirstServiceInterfaceLabel; the response
		// label added further down is not.
		positionFirstServiceInterfaceLabel(createLabelForServiceInterfaceButtonAndAddToComposite(NLS_KEY_MQ_SERVICEEDIT_LABEL_REQUESTSI));

		// The second argument is true for the request combo and false for the response combo,
		// which is the only difference in how the two combos are created.
		requestServiceInterfaceCombo = createServiceInterfaceCombo(requestServiceInterfaceHelper,
				true);
		
		// Each edit button is created from its own combo and kept in a field, so refreshPage can
		// pass the matching combo and button pair.
		editRequestServiceInterfaceButton = createEditServiceInterfaceButton(requestServiceInterfaceCombo);
		
		
		createLabelForServiceInterfaceButtonAndAddToComposite(NLS_KEY_MQ_SERVICEEDIT_LABEL_RESPONSESI);

		responseServiceInterfaceCombo = createServiceInterfaceCombo(responseServiceInterfaceHelper,
				false);

		editResponseServiceInterfaceButton = createEditServiceInterfaceButton(responseServiceInterfaceCombo);
			
		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
	}

	/**
	 * Refresh the service interface combos with the current values obtained by reading the persistent storage
	 *
	 * @param updates the current service interfaces names
	 */
	public void refreshPage(Properties updates)  {
		final String METHOD_NAME = "refreshPage";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[]{ updates });
			
		// Every key of updates is checked, and each known key refreshes only its own side. For
		// example, updates holding just requestSIName reload and revalidate the request combo and
		// leave the response combo untouched. Keys other than the two are ignored, and an empty
		// Properties changes nothing.
		for (Object keyObj : updates.keySet()) {
			String key = (String) keyObj;
			switch (key) {
			case REQUEST_SI_NAME_KEY:
				// The combo's options are reloaded first and then validated with the same helper.
				updateComboOptions(requestServiceInterfaceCombo, editRequestServiceInterfaceButton, requestServiceInterfaceHelper);
				validateCombo(requestServiceInterfaceCombo, requestServiceInterfaceHelper);
				break;
			case RESPONSE_SI_NAME_KEY:
				updateComboOptions(responseServiceInterfaceCombo, editResponseServiceInterfaceButton, responseServiceInterfaceHelper);
				validateCombo(responseServiceInterfaceCombo, responseServiceInterfaceHelper);
				break;
			default:
				break;
			}
		}

		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
	}

}
