package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.buildtoolkit.AARGenerator;
import com.ibm.zosconnect.buildtoolkit.GenerateAarException;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.api.ZosConnectJAXBModelUtil;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.controllers.ZCeeUIControllersPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

/**
 * The ApiArchiveExportController is used to package
 * up an API model into an AAR file.  It offers a stepped
 * approach to accomplish this goal by making methods available
 * to run post processing on the package.xml file to remove
 * all API methods that are not linked to a service.  It 
 * also allows the caller to retrieve just the API
 * name.  Finally, it offers the ability to create the ZIP
 * file so that you can retrieve it, as a byte array, as well.
 */
public class ApiArchiveExportController {
	
	public static final String COPYRIGHT = 
		"Licensed Material - Property of IBM. " + //$NON-NLS-1$
		"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private IProject inputProject;
	
	private String outputZipFilePath;
	
	private File outputZipFile;
	
	private String inputProjectPath;
	
	/**
	 * Sole constructor using an API project.
	 * 
	 * @param project
	 */
	public ApiArchiveExportController(IProject project) {
		inputProject = project;
	}
	
	/**
	 * Set the target file location for the AAR
	 * output.
	 * 
	 * @param outputFileName
	 */
	public void setOutputFileName(String outputFileName) {
		outputZipFilePath = outputFileName;
	}
	
	/**
	 * This method will post-process the package.xml file
	 * by removing any API methods that are not linked to a service.
	 * 
	 * @return - Pair<Boolean, {@link File}> where the Boolean indicates whether or not 
	 * any methods were removed and the second parameter is the processed copy of the 
	 * package.xml file written to a temporary directory.
	 * @throws Exception 
	 */
	@SuppressWarnings("unused")
	public Pair<Boolean, File> postProcessPackageXml() throws Exception{
		
		File processedPackageXmlFile = null;
		boolean methodsRemoved = false;
		
		/**
		 * Create an API project controller to create an
		 * API model controller from.
		 */
		ApiProjectController projController = new ApiProjectController(inputProject);
		// The project must hold package.xml at its root; both the post-processing and getApiName
		// read it from there.
		IFile packageXmlFile = inputProject.getFile("package.xml"); //$NON-NLS-1$
		
		ApiModelController modelController;
		
		try {
			
			/**
			 *  Work on a freshly unmarshalled copy of the model,
			 *  mutated only through its own controller.
			 */
			modelController = new ApiModelController(packageXmlFile, projController);
			// The project file is not written to; all changes are made to this unmarshalled model
			// and saved to a temp copy.
			ZosConnectApi tempModel = modelController.unmarshall();
			ApiModelController tempModelController = new ApiModelController(tempModel, projController);
			List<PathType> pathList = tempModelController.getApiPaths();
			/**
			 * Walk through the path array.  For each path, walk through the
			 * methods and see if it is linked to a ZosConnectService.  If not,
			 * remove it.  
			 * 
			 * Note, we iterate through the lists like this because we may delete
			 * existing paths and/or methods.  We need to verify the list size has
			 * not changed, as we remove items and only increment the iterator index
			 * when we don't modify the results.   
			 */
			for(int i = 0; i < pathList.size(); ) {
				PathType currPath = pathList.get(i);
				List<MethodType> methodList = currPath.getMethod();
				
				String relativePath = currPath.getRelativePath();
				// Query parameters are stripped from each kept path before the methods are
				// checked.
				relativePath = OpenApi2xUtil.stripQueryParameters(relativePath);				
				currPath.setRelativePath(relativePath);				
				
				for(int j = 0; j < methodList.size(); ) {
					MethodType currMethod = methodList.get(j);
					if(currMethod.getZosConnectServiceRef() == null) {
						methodsRemoved = true;
						// Assumes removePathMethod removes the method from this same list,
						// otherwise the inner loop would never end.
						tempModelController.removePathMethod(currPath, currMethod.getType());
					
					}else {
						j++;
					}
				}
				if(currPath.getMethod().isEmpty()) {
					// Assumes removeApiPath removes the path from pathList, so i stays on the next
					// path.
					tempModelController.removeApiPath(currPath);
					//increment handled by tempModelController.removeApiPath(currPath);
				
				}else {
					i++;
				}
			}
			
			//check for api with no paths
			if(tempModelController.getApiPaths().isEmpty()) {
				// An API left with no path after pruning cannot be exported, so this fails instead
				// of writing an empty model.
				throw new ZosConnectUIException(Xlat.error("API_NO_PATHS_ERROR"));
			}
			
			// The copy goes into a fresh temp directory so it keeps the name package.xml without
			// clashing with other exports.
			File tempDir = ZCeeUIControllersPlugin.getTempDir();
			File tempPackageXmlFile = new File(tempDir.getAbsolutePath() + File.separator + "package.xml"); //$NON-NLS-1$
			tempPackageXmlFile.createNewFile();
			ZosConnectJAXBModelUtil.marshall_ZosConnectApi(tempModel, tempPackageXmlFile);
			
			processedPackageXmlFile = tempPackageXmlFile;

		} catch (Exception e) {            
			throw e;
		} 
		
		return Pair.of(methodsRemoved, processedPackageXmlFile);
		
	}
	
	/**
	 * This method will create the zip file used to export
	 * the archive file.
	 * 
	 * @return - true if any API methods were removed due to no service link
	 * @throws Exception
	 */
	public boolean createZipFile() throws Exception{
		boolean methodsRemoved = false;
		inputProjectPath = inputProject.getLocation().toOSString();
		// setOutputFileName must be called first; a null path makes this File constructor throw.
		outputZipFile = new File(outputZipFilePath);
		
		try {
			AARGenerator aarGenerator = new AARGenerator(inputProjectPath, outputZipFilePath);
			
			methodsRemoved = aarGenerator.createAARFile();
			
		} catch (GenerateAarException e) {
			// Generator failures are rethrown as the UI exception type, keeping the message.
			throw new ZosConnectUIException(e.getMessage(), e);
		} 
		
		return methodsRemoved;
	}
	
	/**
	 * @return the byte array for the AAR file that is
	 * created from the project.
	 */
	public byte[] getZipFileBytes() {
		byte[] fileBytes = null;
		
		// Stays null until createZipFile has run, so this returns null before that.
		if(outputZipFile != null) {
		
			File file = outputZipFile;
			
			try {
				FileInputStream fin = new FileInputStream(file);
				// Assumes the archive is under 2 GB and that one read fills the array; a shorter
				// read leaves trailing zero bytes.
				fileBytes = new byte[(int)file.length()];
				fin.read(fileBytes);       
				fin.close();
			
			} catch (Exception e) {
				// Read errors are only logged, and null is returned.
				ZCeeUILogger.error(e);
			}
		}
		
		return fileBytes;
	}
	
	/**
	 * @return the API name for use in creating
	 * a name for the exported AAR.
	 * 
	 * @throws Exception
	 */
	public String getApiName() throws Exception{
		
		/**
		 * Create a project controller using the project
		 * in the constructor.
		 */
		ApiProjectController projController = new ApiProjectController(inputProject);
		IFile packageXmlFile = inputProject.getFile("package.xml"); //$NON-NLS-1$
		
		ZosConnectApi tempModel;
		ApiModelController modelController;
		
		try {
			
			modelController = new ApiModelController(packageXmlFile, projController);
			tempModel = modelController.unmarshall();
			
		} catch (Exception e) {            
			throw e;
		} 
		
		// The API id from package.xml is used as the name.
		return tempModel.getId();
		
	}	
	
	/**
	 * @return the project being used to export the AAR.
	 */
	public IProject getProject() {
		return inputProject;
	}
	
}
