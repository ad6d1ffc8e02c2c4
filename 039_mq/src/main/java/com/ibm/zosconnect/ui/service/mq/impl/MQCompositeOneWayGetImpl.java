/*
 * Supplies the one-way get editor with a service interface helper bound to the response side of
 * the MQ service. The anonymous helper forwards validation and the name get and set to the
 * inherited response methods. Its property key is what the base class refreshPage compares against
 * to decide whether to reload this combo.
 */
package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;

import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * Generate the UI details for a OneWayGET MQ service
 * 
 */
public class MQCompositeOneWayGetImpl extends MQCompositeOneWayBaseImpl {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final String CLASS_NAME = MQCompositeOneWayGetImpl.class.getName();
	
	/** Property key for the response service interface name */
	private static final String RESPONSE_SI_NAME_KEY = "responseSIName";

	/**
	 * Assigned as a field initializer, which runs after the super constructor and before the
	 * constructor body, so it is never null when passed to setServiceInterfaceHelper.
	 */
	private final ServiceInterfaceHelper serviceInterfaceHelper = new ServiceInterfaceHelper() {
		public List<ServiceProjectValidationError> validateServiceInterface(IResource selection, String name) {
			return validateResponse(selection, name);
		}

		public void setServiceInterfaceName(String name) {
			setResponseServiceInterfaceName(name);
		}

		public String getServiceInterfaceName() {
			return getResponseServiceInterfaceName();
		}

		// Must equal the key used in the Properties given to refreshPage, or this combo is never
		// refreshed.
		public String getServiceInterfacePropertyKey() {
			return RESPONSE_SI_NAME_KEY;
		}
	};

	public MQCompositeOneWayGetImpl()  {
		final String METHOD_NAME = "MQCompositeOneWayGetImpl<init>";
		ZCeeUILogger.entering(CLASS_NAME, METHOD_NAME, new Object[0]);
		setServiceInterfaceHelper(serviceInterfaceHelper);
		ZCeeUILogger.exiting(CLASS_NAME, METHOD_NAME, new Object[0]);
	}

	
}
