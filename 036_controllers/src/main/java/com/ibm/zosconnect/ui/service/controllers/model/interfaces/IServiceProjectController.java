/*
 * Every resource operation here throws CoreException, the Eclipse workspace failure type, so
 * callers must handle failed lookup or creation of folders and files. Getting the properties file
 * and creating folders and files each come in pairs: one form takes an IProgressMonitor to report
 * progress during workspace work, and the other does not.
 */
package com.ibm.zosconnect.ui.service.controllers.model.interfaces;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * API for the controller of a service project, giving access to its model,
 * its service properties file and its folders and files.
 */
public interface IServiceProjectController {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public abstract IServiceModelController getServiceModel();
	
	public abstract IFile getServicePropertiesFile() throws CoreException;
	
	public abstract IProject getProject();
	
	public abstract IFile getServicePropertiesFile(IProgressMonitor monitor)
			throws CoreException;
		
	/**
	 * The single-argument overloads take no progress monitor. Callers that need to report progress
	 * should use the form that takes an IProgressMonitor.
	 */
	public abstract void createFolderInProject(String parentFolder)
			throws CoreException;
	
	public abstract IFolder getFolder(String name) throws CoreException;
	
	public abstract void createFolderInProject(String folderName,
			IProgressMonitor monitor) throws CoreException;

	public abstract void createFileInProject(String fileToCreate, IProgressMonitor monitor) throws CoreException;

	public abstract void createFileInProject(String fileName) throws CoreException;

}
