/*
 * Exports one service project as a .sar archive and can then return the archive's bytes.
 * createZipFile runs a full build of the project and puts the service name, provider, version,
 * description, project folder and each non-null extension property into a parameter map. It then
 * registers the provider's generator class with SARGenerator and saves the archive.
 * setOutputFileName must be called before createZipFile, and getZipFileBytes returns data only
 * after createZipFile has set outputZipFile.
 */
package com.ibm.zosconnect.ui.service.controllers;

import com.ibm.zosconnect.buildtoolkit.SARGenerator;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionCompositeProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceExtensionProperty;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.logging.Level;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ServiceExportController {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " //$NON-NLS-1$
					+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
					+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Class name passed to the logger's entering and exiting calls.
	 */
	final String className = getClass().getName();
	private IProject inputProject;
	private String outputZipFilePath;
	private File outputZipFile;
	private String inputProjectPath;

		
	public ServiceExportController(IProject project) {
		inputProject = project;
	}
	
	public void setOutputFileName(String outputFileName) {
		outputZipFilePath = outputFileName;
	}

	
	
	/**
	 * Returns false whenever it completes, since methodsRemoved is never changed; build, model or
	 * save failures leave through the throws clause instead.
	 */
	public boolean createZipFile() throws Exception {
		ZCeeUILogger.entering(className, "createZipFile", new Object[0]);
		boolean methodsRemoved = false;
		
		outputZipFile = new File(outputZipFilePath);
		inputProjectPath = inputProject.getLocation().toOSString();
	
		ServiceProjectController serviceProject = new ServiceProjectController(inputProject);
		// Build the project
		inputProject.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
		
			HashMap<String, String> parms = new HashMap<String, String>();
			parms.put("name",  serviceProject.getServiceModel().getServiceName());
			parms.put("provider",  serviceProject.getServiceModel().getServiceExtension().getProvider());
			parms.put("version",  serviceProject.getServiceModel().getServiceVersion());
			parms.put("description",  serviceProject.getServiceModel().getServiceDescription());
			parms.put("projectFolder",  this.inputProjectPath);
			

			// Composite properties go in before plain extension properties, so a plain property
			// under the same key overwrites the composite value. Either kind also replaces a base
			// entry such as name if its key matches, and null values are skipped so any earlier
			// entry stays.
			for (ServiceExtensionCompositeProperty property : serviceProject.getServiceModel().getServiceExtension().getCompositeProperties()) {
				String currentPropertyValue = serviceProject.getServiceModel().getValue(property.getProjectKey());
				if (currentPropertyValue != null) {
					parms.put(property.getProjectKey(), currentPropertyValue);
				}
			}


			for (ServiceExtensionProperty sep : serviceProject.getServiceModel().getServiceExtension().getProperties()) {				
				String currentPropertyValue = serviceProject.getServiceModel().getValue(sep.getPropertyName());
				if (currentPropertyValue != null) {
					parms.put(sep.getPropertyName(), currentPropertyValue);
				}
			}



			// Turn on build toolkit tracing when finest logging is enabled
			if (ZCeeUILogger.isLoggable(Level.FINEST)) {
				Trace.active();
			}
			
			// Add referenced SARGenPlugins
			String provider = serviceProject.getServiceModel().getServiceExtension().getProvider();
			String genClass = serviceProject.getServiceModel().getServiceExtension().getSarGenClass();
			
			// The provider's generator class is registered before the SARGenerator is built from
			// parms.
			SARGenerator.addPlugin(provider, genClass);
			SARGenerator sarGenerator = new SARGenerator(parms);
			// Adds the extension when it is missing, so "myService" becomes "myService.sar" while
			// "myService.sar" is kept. outputZipFile is rebuilt so that getZipFileBytes reads the
			// file that was actually written.
			if (!outputZipFilePath.endsWith(".sar")) {
				outputZipFilePath = outputZipFilePath + ".sar";
				outputZipFile = new File(outputZipFilePath);
			}
		
			sarGenerator.save(outputZipFile.getAbsolutePath());
			
			Trace.deactivate();
		
		
		ZCeeUILogger.exiting(className, "createZipFile", new Object[] {methodsRemoved});
		return methodsRemoved;
	}
	
	
	/**
	 * Returns null when createZipFile has not set outputZipFile or when reading fails; read errors
	 * are logged, not thrown. The array is sized from the file length.
	 */
	public byte[] getZipFileBytes() {
		byte[] fileBytes = null;
		
		if (outputZipFile != null) {
			File file = outputZipFile;  
			
			FileInputStream fin;
			try {
				fin = new FileInputStream(file);
				fileBytes = new byte[(int)file.length()];
				fin.read(fileBytes);

				fin.close();
			} catch (Exception e) {
				ZCeeUILogger.error(e);
			}  
		}
		
		return fileBytes;
	}

	public String getProjectName() {
		return inputProject.getName();
	}
	
	public IProject getProject() {
		return inputProject;
	}
}
