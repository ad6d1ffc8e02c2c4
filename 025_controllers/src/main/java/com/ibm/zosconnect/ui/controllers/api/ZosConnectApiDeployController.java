/*
 * Loads one ZosConnectApiController per given project by reading that project's package.xml. The
 * results come either as a list or keyed by project name. A project whose file fails to load is
 * logged and left out, so the result can hold fewer entries than there are projects. Each call
 * reads the files again and builds new controllers.
 */
package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * Loads the API controllers for a list of API projects.
 */
public class ZosConnectApiDeployController {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	
	private List<IProject> projects;

	public ZosConnectApiDeployController(List<IProject> projects) {
		this.projects = projects;
	}
	
	public List<IProject> getProjects() {
		return this.projects;
	}

	/**
	 * Results keep the order of the project list, minus any project that failed to load.
	 */
	public ArrayList<ZosConnectApiController> getApiModelControllers() {
		ArrayList<ZosConnectApiController> retVal = new ArrayList<ZosConnectApiController>();
		for(int i=0; i<projects.size(); i++) {
			IProject proj = projects.get(i);
        	ZosConnectApiProjectController projController = new ZosConnectApiProjectController(proj);
        	IFile packageXmlFile = proj.getFile("package.xml");
        	try {
        		retVal.add(new ZosConnectApiController(packageXmlFile, projController));
        	}
        	catch(Exception exc) {
        		// Log and move on to the next project.
        		ZosConnectUILogger.error(exc);
        	}
		}
		return retVal;
	}
	
	public HashMap<String, ZosConnectApiController> getApiModelControllersMap() {
		HashMap<String, ZosConnectApiController> retVal = new HashMap<String, ZosConnectApiController>();
		for(int i=0; i<projects.size(); i++) {
			IProject proj = projects.get(i);
        	ZosConnectApiProjectController projController = new ZosConnectApiProjectController(proj);
        	IFile packageXmlFile = proj.getFile("package.xml");
        	try {
        		// A project that appears twice in the list ends up with one entry, the controller
        		// from its later load.
        		retVal.put(proj.getName(), new ZosConnectApiController(packageXmlFile, projController));
        	}
        	catch(Exception exc) {
        		// Log and move on to the next project.
        		ZosConnectUILogger.error(exc);
        	}
		}
		return retVal;
	}

}
