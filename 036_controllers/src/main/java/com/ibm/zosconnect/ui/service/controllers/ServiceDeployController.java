/*
 * Turns a list of workspace projects into service model controllers, building each one from that
 * project's service.properties file. Both methods share only the project list given to the
 * constructor and create new controllers on every call. A project whose controller cannot be built
 * is logged and left out of the result.
 */
package com.ibm.zosconnect.ui.service.controllers;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class ServiceDeployController {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " //$NON-NLS-1$
					+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
					+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$


	private List<IProject> projects;
	
	public ServiceDeployController(List<IProject> projects) {
		this.projects = projects;
	}
	
	public List<IProject> getProjects() {
		return projects;
	}

	public ArrayList<ServiceModelController> getServiceModelControllers() {
		ArrayList<ServiceModelController> retVal = new ArrayList<ServiceModelController>();
		
		for (int i = 0; i < projects.size(); i++) {
			IProject proj = projects.get(i);
			IFile servicePropertiesFile = proj.getFile("service.properties");
			
			try {
				// A failure for one project does not stop the loop, so the list can be shorter
				// than projects and its positions need not match the project indexes.
				retVal.add(new ServiceModelController(servicePropertiesFile));
			}
			catch (Exception e) {
				ZCeeUILogger.error(e);
			}
		}
		
		return retVal;
	}
	
	
	public HashMap<String, ServiceModelController> getServiceModelControllersMap() {
		HashMap<String, ServiceModelController> retVal = new HashMap<String, ServiceModelController>();
		
		for (int i = 0; i < projects.size(); i++) {
			IProject proj = projects.get(i);
			IFile servicePropertiesFile = proj.getFile("service.properties");
			
			try {
				// Keyed by project name; a later project with the same name replaces the earlier
				// entry.
				retVal.put(proj.getName(), new ServiceModelController(servicePropertiesFile));
			}
			catch (Exception e) {
				ZCeeUILogger.error(e);
			}
		}
		
		return retVal;
	}
	
}
