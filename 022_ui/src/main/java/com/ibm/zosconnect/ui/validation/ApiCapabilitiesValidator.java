/*
 * Builds an ApiProjectBuilderModel for a project and reports which of three capability identifiers
 * its API uses. It looks for response codes other than a single 200, non-empty contact details,
 * and string properties with date format in service schemas. Each check is a private predicate
 * that returns on its first match. getExploitedCapabilityList runs the checks in a fixed order and
 * collects the constant for each one that matches.
 */
package com.ibm.zosconnect.ui.validation;

import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.ui.builder.ApiProjectBuilderModel;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.validation.IApiCapabilitiesValidator;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ServiceArchiveController;
import com.ibm.zosconnect.ui.controllers.api.ServiceMappingController;

import io.swagger.models.Model;
import io.swagger.models.properties.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class ApiCapabilitiesValidator implements IApiCapabilitiesValidator {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Shared prefix of the three capability identifiers declared below.
	 */
	public static final String VALIDATOR_ID = "ibm.apis."; //$NON-NLS-1$
	public static final String MULTIPLE_RESPONSE_CODES = "ibm.apis.multipleResponseCodes"; //$NON-NLS-1$
	public static final String CONTACT_INFO = "ibm.apis.contactInfo"; //$NON-NLS-1$
	public static final String FORMAT_DATE = "ibm.apis.formatDate"; //$NON-NLS-1$
	
	private static final String STRING = "string"; //$NON-NLS-1$
	private static final String DATE = "date"; //$NON-NLS-1$
	
	@Override
	public ArrayList<String> getExploitedCapabilityList(IProject project) {

		// Entries are added in check order: multiple response codes, contact info, then format
		// date.
		ArrayList<String> usedCapabilities = new ArrayList<String>();

		try {

			ApiProjectBuilderModel model = new ApiProjectBuilderModel(project);

			if (usesMultipleResponseCodes(model)) {
				usedCapabilities.add(ApiCapabilitiesValidator.MULTIPLE_RESPONSE_CODES);
			}
			if (usesContactInfo(model)) {
				usedCapabilities.add(ApiCapabilitiesValidator.CONTACT_INFO);
			}
			if (usesFormatDate(model)) {
				usedCapabilities.add(ApiCapabilitiesValidator.FORMAT_DATE);
			}
		} catch (Exception e) {
			// An exception skips any remaining checks, so the caller gets the partial list,
			// possibly empty but never null.
			ZCeeUILogger.error(e);
		}
		return usedCapabilities;

	}

	private boolean usesFormatDate(ApiProjectBuilderModel model) throws Exception {
		ApiProjectController apiProjectController = model.getApiProjectController();
		for (ServiceMappingController servMapCtrl : apiProjectController.getAllServiceMappingControllers()) {
			ServiceArchiveController srvArchCtrl = servMapCtrl.getServiceArchiveController();
			if (srvArchCtrl != null) {
				// check the request schema first, then the response schema
				Model schemaModel = srvArchCtrl.getRequestSchemaModel();
				// Two passes: pass 0 reads the request schema, then the response schema is
				// assigned for pass 1; the value assigned after pass 1 is not read.
				for(int i = 0; i < 2; i++) {
					if (schemaModel != null) {
						// Only the leaf properties returned by getLeafProperties are inspected.
						LinkedHashMap<String, Property> leafProperties = ServiceArchiveController.getLeafProperties(schemaModel);
						for(Property currProp : leafProperties.values()) {
							// Both null checks guard the equals calls, and matching is
							// case-sensitive, e.g. type "string" with format "date" matches but
							// format "date-time" does not.
							if (currProp.getType() != null && currProp.getFormat() != null 
									&& currProp.getType().equals(STRING) && currProp.getFormat().equals(DATE)) {
								return true;
							}
						}
					}
					schemaModel = srvArchCtrl.getResponseSchemaModel();
				}
			}
		}
		return false;
	}

	private boolean usesContactInfo(ApiProjectBuilderModel model) throws Exception {
		ApiModelController modelController = model.getApiModelController();

		// Any one non-empty field among name, URL and email is enough to report contact info.
		if (modelController.getContactName() != null && !(modelController.getContactName().isEmpty())) {
			return true;
		}
		if (modelController.getContactURL() != null && !(modelController.getContactURL().isEmpty())) {
			return true;
		}
		if (modelController.getContactEmail() != null && !(modelController.getContactEmail().isEmpty())) {
			return true;
		}

		return false;
	}

	private boolean usesMultipleResponseCodes(ApiProjectBuilderModel model) throws Exception {
		ApiProjectController apiProjectController = model.getApiProjectController();
		
		for (ServiceMappingController servMapCtrl : apiProjectController.getAllServiceMappingControllers()) {
			List<ResponseMessageType> responseMessages = servMapCtrl.getResponseMessages();
			
			// More than one message counts whatever the codes are, e.g. two messages both coded
			// 200 still return true.
			if (responseMessages != null && responseMessages.size() > 1) {
				return true;
			} else if (responseMessages != null && responseMessages.size() == 1) {
				// A single message counts only when its code is not 200, e.g. [404] gives true and
				// [200] gives false; null or empty lists move on to the next mapping.
				if (!(200 == responseMessages.get(0).getCode())) {
					return true;
				}
			}
		}
		return false;
	}

}
