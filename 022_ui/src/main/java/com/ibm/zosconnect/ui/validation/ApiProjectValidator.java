package com.ibm.zosconnect.ui.validation;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ApiProjectValidationError;
import com.ibm.zosconnect.ui.common.validation.IApiCapabilitiesValidator;
import com.ibm.zosconnect.ui.controllers.api.ApiCapabilityValidatorExtension;
import com.ibm.zosconnect.ui.controllers.api.ApiProjectController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.ProjectTreeFileHelper;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/** 
 * Validates the capabilities of an Api project and returns a list of ApiProjectValidationError's 
 * when errors occur.
 */
public class ApiProjectValidator {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Used only as the logger's class name for entry and exit tracing.
	 */
	private final String className = this.getClass().getName();

	/**
	 * Project-relative name of the file that holds one capability id per line.
	 */
	private static final String CAPABILITIES_FILE = ".capabilities";

	private IProject project; // the project being validated
	private ApiProjectController apiProjectController;
	private List<ApiProjectValidationError> errors; 

	private final static String NL	= System.getProperty("line.separator"); //$NON-NLS-1$

	/** 
	 * Constructor
	 * 
	 * @param project
	 *            The project being validated
	 * @param apiProjectController
	 *            The controller of the project being validated
	 */
	public ApiProjectValidator(IProject project, ApiProjectController apiProjectController) {
		this.project = project;
		this.apiProjectController = apiProjectController;
	}

	/** 
	 * Validates the capability file by looking for invalid items.  
	 * Does not check for missing items in the capability file.
	 * @throws IOException 
	 * @throws CoreException 
	 */
	public List<ApiProjectValidationError> validateCapabilitiesFile() throws CoreException, IOException {
		final String methodName = "validateCapabilitiesFile"; //$NON-NLS-1$
		ZCeeUILogger.entering(className, methodName);
		resetErrors();
		HashSet<String> allCapabilities = getApiExtensionCapabilities();

		// A null result means there is nothing to check, and the empty error list is returned.
		Properties properties = ProjectTreeFileHelper.getProjectCapabilities(project);

		if(properties != null) {			
			for(Enumeration<?> capabilities = properties.propertyNames(); capabilities.hasMoreElements();) {
				String currCapabilityStr = (String) capabilities.nextElement();

				// invalid capability
				if(!allCapabilities.contains(currCapabilityStr)) {
					addErrorIfFound(new ApiProjectValidationError (project, 
							Xlat.error("UNKNOWN_CAPABILITY", new String[]{currCapabilityStr}), //$NON-NLS-1$
							true));
				}
			}
		}
		ZCeeUILogger.exiting(className, methodName);
		return errors;
	}
	
	/**
	 * Builds the set of valid capability ids as "extensionId.capability" from the extension's
	 * comma-separated list; with no extension the set is empty, so every name in the file is
	 * reported as unknown.
	 */
	private HashSet<String> getApiExtensionCapabilities() {
		
		final String methodName = "getApiExtensionCapabilities"; //$NON-NLS-1$
		ZCeeUILogger.entering(className, methodName);

		HashSet<String> allCapabilities = new HashSet<String>();

		// add capabilities based on available APIValidator extensions
		ApiCapabilityValidatorExtension capabilityValidatorExtension = apiProjectController.getApiCapabilityExtension().capabilityExtensionValidator();
		if(capabilityValidatorExtension != null) {

			// capability extension id
			String idPrefix = capabilityValidatorExtension.getId();

			// supported capabilities
			String capabilitiesStr = capabilityValidatorExtension.getSupportedCapabilities();

			// captures all capability names using regex to handle any possible spaces between the commas 
			// ex. Rule1, Rule2 or Rule1,Rule2 (i.e. need to handle comma and any possible spaces)
			String capArray[] = capabilitiesStr.split("\\s*,\\s*");
			for(int i=0; i < capArray.length; i++) {
				allCapabilities.add(idPrefix + "." + capArray[i]); //$NON-NLS-1$
			}
		}

		ZCeeUILogger.exiting(className, methodName);
		return allCapabilities;
	}

	/**
	 * Updates the capabilities file
	 * @throws IOException 
	 * @throws CoreException 
	 */
	public void updateProjectCapabilities() throws CoreException, IOException {

		final String methodName = "updateProjectCapabilities"; //$NON-NLS-1$
		ZCeeUILogger.entering(className, methodName);

		ArrayList<String> projectCapabilities = new ArrayList<String>();

		// execute capabilities for each capability user extension
		ApiCapabilityValidatorExtension capabilityValidatorExtension = apiProjectController.getApiCapabilityExtension().capabilityExtensionValidator();
		if(capabilityValidatorExtension != null) {
			IApiCapabilitiesValidator capabilityValidator = capabilityValidatorExtension.getValidatorClass(); 

			// add capabilities used
			ArrayList<String> usedCapabilities = capabilityValidator.getExploitedCapabilityList(project);
			if(usedCapabilities != null && !usedCapabilities.isEmpty())
				projectCapabilities.addAll(usedCapabilities);

			// delete old capabilities
			IFile capabilitiesFile = project.getFile(CAPABILITIES_FILE);
			if(capabilitiesFile.exists()) {
				capabilitiesFile.delete(true, new NullProgressMonitor());
			}

			// create capabilities file
			if(!projectCapabilities.isEmpty()) {
				// The file is created as a workspace resource first, then filled through its
				// filesystem location, so the workspace copy may not reflect the written content
				// until it is refreshed.
				apiProjectController.createFileInProject(CAPABILITIES_FILE);
				ZCeeUILogger.info("Writing capabilities to file {0}", capabilitiesFile.getName());
				// write the file through java.io
				FileWriter writer = new FileWriter(capabilitiesFile.getLocation().toFile());
				for(String str : projectCapabilities) {
					// Each id ends up on its own line, and a line separator is added only where
					// one is not already present.
					writer.write(StringUtils.appendIfMissing(str, NL));
				}
				writer.close();
			}
		}

		ZCeeUILogger.exiting(className, methodName);
	}

	/** 
	 * Resets the error list to collect any new errors
	 */
	private void resetErrors() {
		final String methodName = "resetErrors"; //$NON-NLS-1$
		ZCeeUILogger.entering(className, methodName);
		errors = new ArrayList<ApiProjectValidationError>();
		ZCeeUILogger.exiting(className, methodName);
	}

	/**
	 * Adds the {@code apiProjectValidationError} to the error list if found. 
	 * @param apiProjectValidationError
	 * @return true if the error was found, false if not
	 */
	private boolean addErrorIfFound(ApiProjectValidationError apiProjectValidationError) {
		// A null error is ignored and reported back as false.
		if(apiProjectValidationError != null) {
			errors.add(apiProjectValidationError);
			return true;
		}

		return false;
	}

}
