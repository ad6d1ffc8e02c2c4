package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The ApiDeployController is used to manage a set of APIs as models.
 * It stores a collection of 
 * API projects and provides multiple methods to retrieve 
 * either an ArrayList or HashMap of ApiModelController classes
 * for those APIs.
 */
public class ApiDeployController{
	
	public static final String COPYRIGHT = 
		"Licensed Material - Property of IBM. " + //$NON-NLS-1$
		"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The caller's list is kept, not copied, so later changes to it show up here.
	 */
	private List<IProject> projects;
	
	/**
	 * Sole constructor that takes a list of API projects.
	 * 
	 * @param projects
	 */
	public ApiDeployController(List<IProject> projects) {
		this.projects = projects;
	}

	/**
	 * @return the project list for the controller class
	 */
	public List<IProject> getProjects(){
		return projects;
	}
	
	/**
	 * This method returns an ArrayList representation of the ApiModelController
	 * 
	 * @return ArrayList<ApiModelController>
	 */
	public ArrayList<ApiModelController> getApiModelControllers(){
		ArrayList<ApiModelController> retVal = new ArrayList<ApiModelController>();
		
		for(int i=0; i<projects.size(); i++){
			IProject proj = projects.get(i);
			
			ApiProjectController projController = new ApiProjectController(proj);
			// Each project is expected to hold package.xml at its root.
			IFile packageXmlFile = proj.getFile("package.xml"); //$NON-NLS-1$

			try {
				retVal.add(new ApiModelController(packageXmlFile, projController));
			} catch (Exception e) {
				// A project whose model controller cannot be built is logged and left out, so the
				// result can be shorter than the project list.
				ZCeeUILogger.error(e);
			} 

		}
		return retVal;
	}

	/**
	 * This method returns a HashMap representation of the ApiModelController
	 * using a key based on the IProject name.
	 * 
	 * @return HashMap<String, ApiModelController>
	 */
	public HashMap<String, ApiModelController> getApiModelControllersMap(){
		HashMap<String, ApiModelController> retVal = new HashMap<String, ApiModelController>();
		
		for(int i=0; i<projects.size(); i++){
			IProject proj = projects.get(i);
			
			ApiProjectController projController = new ApiProjectController(proj);
			IFile packageXmlFile = proj.getFile("package.xml"); //$NON-NLS-1$

			try {
				// Keyed by project name; a failed project has no entry, and a duplicate name keeps
				// the last controller.
				retVal.put(proj.getName(), new ApiModelController(packageXmlFile, projController));
			} catch (Exception e) {
				ZCeeUILogger.error(e);
			} 
		
		}
		return retVal;
	}
}
