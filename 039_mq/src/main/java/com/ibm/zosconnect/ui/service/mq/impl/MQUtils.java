package com.ibm.zosconnect.ui.service.mq.impl;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

/**
 * Utility for checking the natures of MQ service projects.
 */
public class MQUtils  {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final String NLS_KEY_MQ_SERVICE_TWO_WAY    = "MQ_SERVICE_TWO_WAY"; 
	private static final String NLS_KEY_MQ_SERVICE_ONE_WAY_MQPUT = "MQ_SERVICE_ONE_WAY_MQPUT"; 
	private static final String NLS_KEY_MQ_SERVICE_ONE_WAY_MQGET = "MQ_SERVICE_ONE_WAY_MQGET"; 
	private static final String NLS_KEY_MQ_UNEXPECTED_ERROR = "MQ_UNEXPECTED_ERROR"; 

	private static final String TWO_WAY_NATURE = "com.ibm.zosconnect.ui.projects.MQServiceProjectNatureTwoWay";
	private static final String ONE_WAY_PUT_NATURE = "com.ibm.zosconnect.ui.projects.MQServiceProjectNatureOneWayPut";
	private static final String ONE_WAY_GET_NATURE = "com.ibm.zosconnect.ui.projects.MQServiceProjectNatureOneWayGet";
	
	/**
	 * Checks if the specified project has an MQ project nature.
	 * 
	 * @param project
	 *            The project.
	 * @return <b>true</b> if the project has an MQ project nature; otherwise
	 *         <b>false</b>.
	 */
	public static boolean hasMQProjectNature(IProject project){
		// True if any one of the three MQ natures is present. A null or closed project gives
		// false.
		return hasMQTwoWayProjectNature(project) || hasMQOneWayGetProjectNature(project) || hasMQOneWayPutProjectNature(project);
	}
	
	/**
	 * Checks if the specified project has an MQ project nature indicating a Two Way project
	 * 
	 * @param project
	 *            The project.
	 * @return <b>true</b> if the project has an MQ Two Way nature; otherwise
	 *         <b>false</b>.
	 */
	public static boolean hasMQTwoWayProjectNature(IProject project){
		return hasNature(project, TWO_WAY_NATURE);
	}
	
	/**
	 * Checks if the specified project has an MQ project nature indicating a one way put project
	 * 
	 * @param project
	 *            The project.
	 * @return <b>true</b> if the project has an MQ One Way Put nature; otherwise
	 *         <b>false</b>.
	 */
	public static boolean hasMQOneWayPutProjectNature(IProject project){
		return hasNature(project, ONE_WAY_PUT_NATURE);
	}
	
	/**
	 * Checks if the specified project has an MQ project nature indicating a one way get project
	 * 
	 * @param project
	 *            The project.
	 * @return <b>true</b> if the project has an MQ One Way Get nature; otherwise
	 *         <b>false</b>.
	 */
	public static boolean hasMQOneWayGetProjectNature(IProject project){
		return hasNature(project, ONE_WAY_GET_NATURE);
	}
	
	/**
	 * Get the translated display text for the service type of the project.
	 * Display text should be different for each type.
	 * 
	 * @param project
	 * @return null if not a known type or a translated string defining the project type
	 */
	public static String getTranslatedProjectServiceType(IProject project){
		// Stays null when no MQ nature is found.
		String translatedProjectServiceType = null;


		// Checked in order two-way, get, then put. A project with several natures gets the first
		// match.
		if (hasMQTwoWayProjectNature(project))
			translatedProjectServiceType = MQXlat.getMessage(NLS_KEY_MQ_SERVICE_TWO_WAY);
		else if (hasMQOneWayGetProjectNature(project))
			translatedProjectServiceType = MQXlat.getMessage(NLS_KEY_MQ_SERVICE_ONE_WAY_MQGET);
		else if (hasMQOneWayPutProjectNature(project))
			translatedProjectServiceType = MQXlat.getMessage(NLS_KEY_MQ_SERVICE_ONE_WAY_MQPUT); 

		return translatedProjectServiceType;
	}	
	
	/**
	 * Private routine to verify that project confirms to the nature required by the specific input wizard.
	 *  
	 * @param project, project to check existing project.
	 * @param nature, Nature of the project.
	 * @return true if service project has "nature" defined by the input parameter.
	 */
	private static boolean hasNature(IProject project, String nature) {
		// Defaults to false for null, inaccessible or failing projects.
		boolean hasNature = false;

		// isAccessible guards getDescription, which needs an open, existing project.
		if (project != null && project.isAccessible()) {
			try {
				IProjectDescription description = project.getDescription();

				// A null description counts as not having the nature.
				hasNature = description == null ? false : description.hasNature(nature);
			} catch (CoreException e) {
				// A CoreException is logged and shown to the user, and the method then returns
				// false rather than propagating the error.
				String errorMsg = MQXlat.getMessage(NLS_KEY_MQ_UNEXPECTED_ERROR, e.getMessage());
				ZCeeUILogger.error(errorMsg);
				ZCeeErrorDialog.openError(new Exception(errorMsg), true);
			}
		}

		return hasNature;
	}

	
}
