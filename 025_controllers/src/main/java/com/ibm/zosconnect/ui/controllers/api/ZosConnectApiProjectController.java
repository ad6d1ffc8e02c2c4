package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.MappingContextType;
import com.ibm.zosconnect.api.mapping.service.RequestMessageType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectApiLoadException;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectNature;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.ZosConnectSwaggerUtil;
import com.ibm.zosconnect.ui.controllers.dom.ParserWrapper;
import com.ibm.zosconnect.ui.controllers.dom.Writer;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectInlineXmlSchemaUtil;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingComparator;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingValidationProblem;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectXsdComparator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.xsd.XSDSchema;
import org.w3c.dom.Document;

/**
 * Controller for a z/OS Connect API Project
 */
public class ZosConnectApiProjectController {

	public static final String COPYRIGHT =
			"Licensed Material - Property of Example Software Ltd. " +
			"5655-CEE (C) Copyright Example Software Ltd. 2015, 2016. All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Software Ltd.";

	/** The API project. */
	private IProject project;

	/** Folder to store OpenAPI documents */
	private IFolder apiDocsFolder;

	/** Folder to store imported Service Archives */
	private IFolder servicesFolder;

	/**
	 * Folder containing all mappings used for the API project.
	 * 
	 * <p>Each segment of a relative path becomes a folder and the leaf folder
	 * is named after the HTTP method (e.g. GET). The leaf folder holds the
	 * request.map, response.map and mapping.xml files of that path and method.
	 */
	private IFolder apiFolder;

	/**
	 * Model for the API project.
	 */
	private ZosConnectApiController apiModelController;

	/**
	 * Used to unmarshall models found in mapping files.
	 */
	private Unmarshaller mappingUnmarshaller;

	/**
	 * Used to marshall models found in mapping files.
	 */
	private Marshaller mappingMarshaller;

	/**
	 * List of Error problems collected during cloned schema impact analysis.
	 */
	private List<ZosConnectMappingValidationProblem> errorProblems = new ArrayList<ZosConnectMappingValidationProblem>();

	/**
	 * List of Warning problems collected during cloned schema impact analysis.
	 */
	private List<ZosConnectMappingValidationProblem> warningProblems = new ArrayList<ZosConnectMappingValidationProblem>();

	/**
	 * List of Other problems collected during cloned schema impact analysis.
	 */
	private List<ZosConnectMappingValidationProblem> otherProblems = new ArrayList<ZosConnectMappingValidationProblem>();
	
	/** The default parser to use when parsing a request/response mapping file */
	protected static final String DEFAULT_PARSER_NAME = "com.ibm.zosconnect.ui.controllers.dom.wrappers.Xerces";
	

	/**
	 * Constructor
	 * 
	 * @param project the project to create a new controller for
	 */
	public ZosConnectApiProjectController(IProject project) {
		this.project = project;
		
		apiDocsFolder = this.project.getFolder("api-docs");
		servicesFolder = this.project.getFolder("services");
		apiFolder = this.project.getFolder("api");
	}
	
	/**
	 * Create a new project in the current workspace with the given name.
	 * 
	 * @param projectName project name
	 * @param monitor progress of monitor
	 * @return ZosConnectApiProjectController
	 * @throws Exception
	 */
	public static ZosConnectApiProjectController createNewApiProject(String projectName, IProgressMonitor monitor) throws Exception {

		// get the current workspace
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
	
		// get the workspace root
		IWorkspaceRoot workspaceRoot = workspace.getRoot();

		// get the IProject handle
		IProject project = workspaceRoot.getProject(projectName);

		// create the project
		project.create(monitor);

		// open the project
		project.open(monitor);

		// add our nature
		ZosConnectApiProjectNature.appendNature(project);

		ZosConnectApiProjectController controller = new ZosConnectApiProjectController(project);
		
		return controller;
	}

	/**
	 * Create a new project in the current workspace with the given name.
	 * 
	 * @param projectName project name
	 * @return ZosConnectApiProjectController
	 * @throws Exception
	 */
	public static ZosConnectApiProjectController createNewApiProject(String projectName) throws Exception {
		return createNewApiProject(projectName, new NullProgressMonitor());
	}

	/**
	 * @return List<ZosConnectServiceArchiveController> - list of all service
	 *         archives
	 * @throws Exception
	 */
	public List<ZosConnectServiceArchiveController> getServiceArchives() throws Exception {
		IFolder folder = getServicesFolder();
		List<ZosConnectServiceArchiveController> retVal = new ArrayList<ZosConnectServiceArchiveController>();
		
		for (final IResource service : folder.members()) {
			if (service instanceof IFolder) {
				retVal.add(new ZosConnectServiceArchiveController(service));
			}
		}
		return retVal;
	}

	/**
	 * return the "api-docs" folder and create it if it does not exist.
	 * 
	 * @param monitor The progress monitor
	 * @return IFolder the api-docs folder
	 * @throws Exception
	 */
	public IFolder getApiDocsFolder(IProgressMonitor monitor) throws Exception {
		if (!apiDocsFolder.exists()) {
			// The folder is created only on the first call; later calls return the cached handle
			// without touching the disk.
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", Xlat.label("APIPROJ_API_DOCS_FOLDER")), IProgressMonitor.UNKNOWN);
			apiDocsFolder.create(true, true, monitor);
			apiDocsFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		}
		return apiDocsFolder;
	}

	/**
	 * return the "api-docs" folder.
	 * 
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getApiDocsFolder() throws Exception {
		return getApiDocsFolder(new NullProgressMonitor());
	}

	/**
	 * return the "services" folder and create it if it does not exist.
	 * 
	 * @param monitor
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getServicesFolder(IProgressMonitor monitor) throws Exception {
		if (!servicesFolder.exists()) {
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", Xlat.label("APIPROJ_SERVICES_FOLDER")), IProgressMonitor.UNKNOWN);
			servicesFolder.create(true, true, monitor);
			servicesFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		}
		return servicesFolder;
	}

	/**
	 * return the "services" folder.
	 * 
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getServicesFolder() throws Exception {
		return getServicesFolder(new NullProgressMonitor());
	}

	/**
	 * Gets/Creates a service folder based on the given service name
	 * 
	 * @param serviceName The service name
	 * @param clean Whether the service folder should be cleaned before returned
	 * @param monitor The progress monitor
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getServiceFolder(String serviceName, boolean clean, IProgressMonitor monitor) throws Exception {
		IFolder servicesFolder = getServicesFolder(monitor);
		String serviceFolderName = URIUtilz.encodeResourceName(serviceName);
		IFolder serviceFolder = servicesFolder.getFolder(serviceFolderName);
		if (!serviceFolder.exists()) {
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", serviceFolderName), IProgressMonitor.UNKNOWN);
			serviceFolder.create(true, true, monitor);
			serviceFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		} else if (clean) {
			monitor.beginTask(Xlat.description("STATUS_CLEANING_FOLDER", serviceFolderName), IProgressMonitor.UNKNOWN);
			// Only the contents are emptied; the folder itself is kept and the workspace is
			// refreshed to see the removal.
			FileUtils.cleanDirectory(serviceFolder.getLocation().toFile());
			serviceFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		}
		return serviceFolder;
	}

	/**
	 * Gets/Creates a service folder based on the given service name
	 * 
	 * @param serviceName The service name
	 * @param clean Whether the service folder should be cleaned before returned
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getServiceFolder(String serviceName, boolean clean) throws Exception {
		return getServiceFolder(serviceName, clean, new NullProgressMonitor());
	}

	/**
	 * return the root "api" folder and create it if it does not exist.
	 * 
	 * @param monitor
	 * @return IFolder
	 * @throws CoreException
	 */
	public IFolder getApiFolder(IProgressMonitor monitor) throws CoreException {
		if (!apiFolder.exists()) {
			apiFolder.create(true, true, monitor);
			apiFolder.refreshLocal(IResource.DEPTH_ONE, monitor);
		}
		return apiFolder;
	}

	/**
	 * return the root "api" folder and create it if it does not exist.
	 * 
	 * @return IFolder
	 * @throws CoreException
	 */
	public IFolder getApiFolder() throws CoreException {
		return getApiFolder(new NullProgressMonitor());
	}

	/**
	 * Builds the folder path for the mappings of the given path and method.
	 * Whitespace and query parameters are removed from the relative path, each
	 * path segment becomes a folder and the HTTP method name is the leaf folder.
	 * 
	 * @param pathType The API path
	 * @param methodValue The API method
	 * @return IPath
	 */
	public IPath getMappingFolderPath(PathType pathType, MethodValues methodValue) {
		IPath mappingFolderPath = new Path("");
		String path = pathType.getRelativePath();
		// All whitespace is removed before splitting, so "/a b/c" and "/ab/c" map to the same
		// folder.
		path = StringUtils.removePattern(path, "\\s+");
		path = ZosConnectSwaggerUtil.stripQueryParameters(path);
		// A leading slash gives an empty first segment; for "/customers/{id}" with GET the result
		// is roughly customers/{id}/GET after each segment passes through getValidFileName.
		for (final String pathSegment : path.split("/")) {
			mappingFolderPath = mappingFolderPath.append(WorkspaceUtil.getValidFileName(pathSegment));
		}
		mappingFolderPath = mappingFolderPath.append(methodValue.name());
		return mappingFolderPath;
	}

	/**
	 * getMappingFolder
	 * 
	 * @param pathType The API path
	 * @param methodValue The API method
	 * @param monitor The progress monitor
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getMappingFolder(PathType pathType, MethodValues methodValue, IProgressMonitor monitor)
			throws Exception {
		IPath mappingFolderPath = getMappingFolderPath(pathType, methodValue);
		IFolder mappingFolder = getApiFolder().getFolder(mappingFolderPath);
		if (!mappingFolder.exists()) {
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", mappingFolderPath.toPortableString()), IProgressMonitor.UNKNOWN);
			// The folder is made on disk with all missing parents, because IFolder.create needs
			// the parent to exist, and the workspace is then refreshed to see the new folders.
			FileUtils.forceMkdir(mappingFolder.getLocation().toFile());
			mappingFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		}
		return mappingFolder;
	}

	/**
	 * getMappingFolder
	 * 
	 * @param pathType The API path
	 * @param methodValue The API method
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getMappingFolder(PathType pathType, MethodValues methodValue) throws Exception {
		return getMappingFolder(pathType, methodValue, new NullProgressMonitor());
	}

	/**
	 * getMappingFolderWithoutCreateFolder
	 * 
	 * @param pathType The API path
	 * @param methodValue The API method
	 * @return IFolder
	 * @throws Exception
	 */
	public IFolder getMappingFolderWithoutCreateFolder(PathType pathType, MethodValues methodValue) throws Exception {
		IPath mappingFolderPath = getMappingFolderPath(pathType, methodValue);
		IFolder mappingFolder = getApiFolder().getFolder(mappingFolderPath);
		return mappingFolder;
	}

	/**
	 * @param pathType Contains info about the specific API path we're checking
	 * @param methodValue Contains info about the specific API method we're
	 *        checking
	 * @return boolean - whether there are any mappings for the given api
	 *         path+method
	 * @throws Exception
	 */
	public boolean hasMappings(PathType pathType, MethodValues methodValue) throws Exception {
		boolean retVal = false;

		if (hasRequestMapping(pathType, methodValue)) {
			retVal = true;
		} else if (hasResponseMapping(pathType, methodValue)) {
			retVal = true;
		}

		return retVal;
	}

	/**
	 * @param pathType Contains info about the specific API path we're checking
	 * @param methodValue Contains info about the specific API method we're
	 *        checking
	 * @return boolean - whether there is a request mapping for the given api
	 *         path+method
	 * @throws Exception
	 */
	public boolean hasRequestMapping(PathType pathType, MethodValues methodValue) throws Exception {
		boolean retVal = false;
		IFolder mappingFolder = getMappingFolderWithoutCreateFolder(pathType, methodValue);
		if (mappingFolder != null && mappingFolder.exists()) {
			IFile requestMapFile = mappingFolder.getFile("request.map");
			if (requestMapFile.exists()) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * @param pathType Contains info about the specific API path we're checking
	 * @param methodValue Contains info about the specific API method we're
	 *        checking
	 * @return boolean - whether there is a response mapping for the given api
	 *         path+method
	 * @throws Exception
	 */
	public boolean hasResponseMapping(PathType pathType, MethodValues methodValue) throws Exception {
		boolean retVal = false;
		IFolder mappingFolder = getMappingFolderWithoutCreateFolder(pathType, methodValue);
		if (mappingFolder != null && mappingFolder.exists()) {
			IFile responseMapFile = mappingFolder.getFile("response.map");
			if (responseMapFile.exists()) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * @param serviceArchiveController Controller for the service to import into
	 *        the API project
	 * @param monitor The progress monitor
	 * @throws Exception
	 */
	public void importServiceArchive(ZosConnectServiceArchiveController serviceArchiveController,
			IProgressMonitor monitor) throws Exception {
		// extract the SAR contents to a temporary location then copy to the
		// project services folder.
		monitor.beginTask(Xlat.description("STATUS_IMPORTING_SAR", project.getName()), IProgressMonitor.UNKNOWN);
		File stateLocation = serviceArchiveController.extractToStateLocation();
		// The service folder is cleaned first so that files from an older archive cannot survive
		// next to the copied ones.
		IFolder serviceFolder = getServiceFolder(serviceArchiveController.getServiceName(), true, monitor);
		File serviceFolderLocation = serviceFolder.getLocation().toFile();
		FileUtils.copyDirectory(stateLocation, serviceFolderLocation);
		serviceFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		// The extracted copy is removed only after it has been copied into the project, and the
		// controller then points at the project copy.
		serviceArchiveController.deleteFromStateLocation();
		serviceArchiveController.setCurrentLocation(serviceFolderLocation);
		monitor.done();
	}

	/**
	 * Updates Mapping objects / Request - output inline schemas
	 * 
	 * @param serviceArchiveController Controller for the imported service
	 * @param monitor The progress monitor
	 * @throws Exception
	 */
	public void updateMappingFiles(ZosConnectServiceArchiveController serviceArchiveController,
			IProgressMonitor monitor) throws Exception {
		String serviceName = serviceArchiveController.getServiceName();
		File requestSchemaFile = serviceArchiveController.getRequestSchemaFile();
		File responseSchemaFile = serviceArchiveController.getResponseSchemaFile();
		for (ZosConnectServiceMappingController servMapCtrl : getServiceMappingControllers(serviceName)) {

			servMapCtrl.initServiceMapping();

			if (FileUtilz.exists(servMapCtrl.getRequestMappingFile())) {
				IFile mappingFile = null;
				String mappingFilePath = null;
				try {
					mappingFile = servMapCtrl.getRequestMappingFile();
					mappingFilePath = mappingFile.getFullPath().toOSString();
					monitor.beginTask(Xlat.description("STATUS_UPDATING_MAPPING_FILE", mappingFilePath), IProgressMonitor.UNKNOWN);
					ZosConnectInlineXmlSchemaUtil.updateJsonOutputInlineXmlSchema(mappingFile, requestSchemaFile,
							serviceName);
					monitor.beginTask(Xlat.description("STATUS_UPDATING_PROBLEMS_VIEW", mappingFilePath),
							IProgressMonitor.UNKNOWN);
					
					//Delete all markers under the mapping file location
					ZosConnectMappingValidationProblem.deleteMarkers(mappingFile.getLocation());
					
					// Markers are rebuilt from problems collected earlier by
					// updateClonedMappingFiles; they are matched to this file by location, so that
					// analysis must run first and clearAllProblems must not be called in between.
					for (ZosConnectMappingValidationProblem problem : getErrorProblems(mappingFile)) {
						problem.createMarker();
					}
					for (ZosConnectMappingValidationProblem problem : getWarningProblems(mappingFile)) {
						problem.createMarker();
					}
					for (ZosConnectMappingValidationProblem problem : getOtherProblems(mappingFile)) {
						problem.createMarker();
					}

				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					String msg = Xlat.error("MSL_SERVICE_UPDATE_ERROR", mappingFilePath, serviceName, e.getMessage());
					throw new ZosConnectUIException(msg, e);
				} finally {
					//Refresh mapping file and monitor whether exception occurs or not
					try {
						// mappingFile is null if getRequestMappingFile threw; the exception is
						// swallowed so that the original error still propagates.
						mappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
						monitor.done();
					} catch (Exception e) {
						// Ignore
					}
				}
			}
			if (FileUtilz.exists(servMapCtrl.getResponseMappingFile())) {
				IFile mappingFile = null;
				String mappingFilePath = null;
				try {
					mappingFile = servMapCtrl.getResponseMappingFile();
					mappingFilePath = mappingFile.getFullPath().toOSString();
					monitor.beginTask(Xlat.description("STATUS_UPDATING_MAPPING_FILE", mappingFilePath),
							IProgressMonitor.UNKNOWN);
					ZosConnectInlineXmlSchemaUtil.updateJsonInputInlineXmlSchema(mappingFile, responseSchemaFile,
							serviceName);
					monitor.beginTask(Xlat.description("STATUS_UPDATING_PROBLEMS_VIEW", mappingFilePath),
							IProgressMonitor.UNKNOWN);
					
					//Delete all markers under the mapping file location
					ZosConnectMappingValidationProblem.deleteMarkers(mappingFile.getLocation());
					for (ZosConnectMappingValidationProblem problem : getErrorProblems(mappingFile)) {
						problem.createMarker();
					}
					for (ZosConnectMappingValidationProblem problem : getWarningProblems(mappingFile)) {
						problem.createMarker();
					}
					for (ZosConnectMappingValidationProblem problem : getOtherProblems(mappingFile)) {
						problem.createMarker();
					}
				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					String msg = Xlat.error("MSL_SERVICE_UPDATE_ERROR", mappingFilePath, serviceName, e.getMessage());
					throw new ZosConnectUIException(msg, e);
				} finally {
					//Refresh mapping file and monitor whether exception occurs or not
					try {
						mappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
						monitor.done();
					} catch (Exception e) {
						// Ignore
					}
				}
			}
		}
	}

	/**
	 * Creates clones of the mapping files, updates their json output/input
	 * schemas with the given new schemas and compares them with the existing
	 * mappings. Where no mapping file exists, the existing and new schemas are
	 * compared instead. The resulting problems are collected and later used to
	 * create markers on the mapping files.
	 * 
	 * @param newServiceArchiveController Controller for the imported service
	 * @param monitor The progress monitor
	 * @throws Exception
	 */
	public void updateClonedMappingFiles(ZosConnectServiceArchiveController newServiceArchiveController,
			IProgressMonitor monitor) throws Exception {
		String serviceName = newServiceArchiveController.getServiceName();
		File newRequestSchemaFile = newServiceArchiveController.getRequestSchemaFile();
		File newResponseSchemaFile = newServiceArchiveController.getResponseSchemaFile();

		for (ZosConnectServiceMappingController servMapCtrl : getServiceMappingControllers(serviceName)) {
			servMapCtrl.initServiceMapping();
			IFile requestMappingFile = servMapCtrl.getRequestMappingFile();
			IFile responseMappingFile = servMapCtrl.getResponseMappingFile();

			if (FileUtilz.exists(requestMappingFile)) {

				String mappingFilePath = null;
				IFile newTempMappingFile = null;
				try {
					mappingFilePath = requestMappingFile.getFullPath().toOSString();
					newTempMappingFile = getTempMappingFile(requestMappingFile, mappingFilePath, true, monitor);
					// Update the new mapping file with new json output schemas
					ZosConnectInlineXmlSchemaUtil.updateJsonOutputInlineXmlSchema(newTempMappingFile,
							newRequestSchemaFile, serviceName);

				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					String msg = Xlat.error("MSL_SERVICE_UPDATE_ERROR", mappingFilePath, serviceName, e.getMessage());
					throw new ZosConnectUIException(msg, e);
				} finally {
					//Refresh temp mapping file whether exception occurs or not
					try {
						// newTempMappingFile is still null if the copy failed; the resulting
						// exception is swallowed here so it cannot hide the one being rethrown.
						newTempMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
					} catch (Exception e) {
						// Ignore
					}
				}

				// Compare mapping files
				ZosConnectMappingComparator comparator = new ZosConnectMappingComparator(requestMappingFile, newTempMappingFile);
				comparator.compare();
				updateProblems(serviceName, comparator, servMapCtrl);
				
				// The clone is removed only when the comparison succeeds; if the update or
				// comparison throws, it stays on disk.
				newTempMappingFile.delete(false, monitor);
			} else {
				// With no mapping file there is nothing to clone, so the JSON schemas of the
				// service already in the project and of the new archive are compared directly.
				ZosConnectServiceArchiveController existingServiceArchiveController = getServiceArchiveController(serviceName);
				IFolder serviceFolder = getServiceFolder(serviceName, false);
				IFile existingRequestSchemaFile = serviceFolder.getFile(existingServiceArchiveController
						.getRequestSchema());
				XSDSchema existingXsdSchema = ZosConnectInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
						existingRequestSchemaFile.getRawLocation().toOSString(), serviceName);
				XSDSchema newXsdSchema = ZosConnectInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
						newRequestSchemaFile.getAbsolutePath(), serviceName);
				
				ZosConnectXsdComparator comparator = new ZosConnectXsdComparator(existingXsdSchema, newXsdSchema, Xlat.label("IMPACT_ANALYSIS_PROBLEMS_REQUEST"));
				comparator.compare();
				updateJsonProblems(serviceName, comparator, servMapCtrl);
			}
			if (FileUtilz.exists(responseMappingFile)) {

				String mappingFilePath = null;
				IFile newTempMappingFile = null;

				try {
					mappingFilePath = responseMappingFile.getFullPath().toOSString();
					newTempMappingFile = getTempMappingFile(responseMappingFile, mappingFilePath, false, monitor);

					// Update the new mapping file with new json input schemas
					ZosConnectInlineXmlSchemaUtil.updateJsonInputInlineXmlSchema(newTempMappingFile,
							newResponseSchemaFile, serviceName);
				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					String msg = Xlat.error("MSL_SERVICE_UPDATE_ERROR", mappingFilePath, serviceName, e.getMessage());
					throw new ZosConnectUIException(msg, e);
				} finally {
					//Refresh temp mapping file whether exception occurs or not
					try {
						newTempMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
					} catch (Exception e) {
						// Ignore
					}
				}

				// Compare mapping files
				ZosConnectMappingComparator comparator = new ZosConnectMappingComparator(responseMappingFile, newTempMappingFile);
				comparator.compare();
				updateProblems(serviceName, comparator, servMapCtrl);
				
				newTempMappingFile.delete(false, monitor);
			} else {
				ZosConnectServiceArchiveController existingServiceArchiveController = getServiceArchiveController(serviceName);
				IFolder serviceFolder = getServiceFolder(serviceName, false);
				IFile existingResponseSchemaFile = serviceFolder.getFile(existingServiceArchiveController
						.getResponseSchema());
				XSDSchema existingXsdSchema = ZosConnectInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
						existingResponseSchemaFile.getRawLocation().toOSString(), serviceName);
				XSDSchema newXsdSchema = ZosConnectInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
						newResponseSchemaFile.getAbsolutePath(), serviceName);
				
				ZosConnectXsdComparator comparator = new ZosConnectXsdComparator(existingXsdSchema, newXsdSchema, Xlat.label("IMPACT_ANALYSIS_PROBLEMS_RESPONSE"));
				comparator.compare();
				updateJsonProblems(serviceName, comparator, servMapCtrl);
			}
		}
	}

	/**
	 * Updates the problems list to be used by mapping files as markers
	 * 
	 * @param serviceName
	 * @param comparator
	 * @param servMapCtrl
	 */
	private void updateProblems(String serviceName, ZosConnectMappingComparator comparator,
			ZosConnectServiceMappingController servMapCtrl) {
		String method = servMapCtrl.getMethodType().getType().name();
		String opid = servMapCtrl.getMethodType().getOperationId();
		String path = servMapCtrl.getPathType().getRelativePath();
		path = ZosConnectSwaggerUtil.stripQueryParameters(path);

		for (ZosConnectMappingValidationProblem msg : comparator.getErrorProblems()) {
			msg.setMethod(method);
			msg.setOpid(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			// The lists keep growing across calls until clearAllProblems is called, so running the
			// analysis twice without clearing it records duplicate problems.
			errorProblems.add(msg);
		}
		for (ZosConnectMappingValidationProblem msg : comparator.getWarningProblems()) {
			msg.setMethod(method);
			msg.setOpid(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			warningProblems.add(msg);
		}
		for (ZosConnectMappingValidationProblem msg : comparator.getOtherProblems()) {
			msg.setMethod(method);
			msg.setOpid(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			otherProblems.add(msg);
		}

	}
	
	/**
	 * Updates the problems list to be used by mapping files as markers
	 * 
	 * @param serviceName
	 * @param comparator
	 * @param servMapCtrl
	 */
	private void updateJsonProblems(String serviceName, ZosConnectXsdComparator comparator,
			ZosConnectServiceMappingController servMapCtrl) {
		String method = servMapCtrl.getMethodType().getType().name();
		String opid = servMapCtrl.getMethodType().getOperationId();
		String path = servMapCtrl.getPathType().getRelativePath();
		path = ZosConnectSwaggerUtil.stripQueryParameters(path);

		for (ZosConnectMappingValidationProblem msg : comparator.getErrorProblems()) {
			msg.setMethod(method);
			msg.setOpid(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			errorProblems.add(msg);
		}
		for (ZosConnectMappingValidationProblem msg : comparator.getWarningProblems()) {
			msg.setMethod(method);
			msg.setOpid(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			warningProblems.add(msg);
		}
		for (ZosConnectMappingValidationProblem msg : comparator.getOtherProblems()) {
			msg.setMethod(method);
			msg.setOpid(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			otherProblems.add(msg);
		}

	}

	/**
	 * Clears all problems collected from schema impact analysis
	 */
	public void clearAllProblems() {

		// Reset the error problems list
		errorProblems.clear();
		// Reset the warning problems list
		warningProblems.clear();
		// Reset the other problems list
		otherProblems.clear();

	}

	/**
	 * @return List<ZosConnectMappingValidationProblem> of error problems
	 *         collected from updated clone mapping files
	 */
	public List<ZosConnectMappingValidationProblem> getErrorProblems() {
		return errorProblems;
	}
	
	

	/**
	 * @param mappingFile
	 * @return List<ZosConnectMappingValidationProblem> of error problems
	 *         collected from updated clone mapping files filtered by mapping
	 *         file
	 */
	public List<ZosConnectMappingValidationProblem> getErrorProblems(IFile mappingFile) {
		List<ZosConnectMappingValidationProblem> problems = new ArrayList<ZosConnectMappingValidationProblem>();
		for (ZosConnectMappingValidationProblem problem : errorProblems) {
			// Problems are matched by absolute file location; problems without a location are
			// never returned from here.
			if (problem.getResourceLocation() != null && problem.getResourceLocation().equals(mappingFile.getLocation())) {
				problems.add(problem);
			}
		}
		return problems;
	}

	/**
	 * @return List<ZosConnectMappingValidationProblem> of warning problems
	 *         collected from updated clone mapping files
	 */
	public List<ZosConnectMappingValidationProblem> getWarningProblems() {
		return warningProblems;
	}
	
	/**
	 * @param mappingFile
	 * @return List<ZosConnectMappingValidationProblem> of warning problems
	 *         collected from updated clone mapping files filtered by mapping
	 *         file
	 */
	public List<ZosConnectMappingValidationProblem> getWarningProblems(IFile mappingFile) {
		List<ZosConnectMappingValidationProblem> problems = new ArrayList<ZosConnectMappingValidationProblem>();
		for (ZosConnectMappingValidationProblem problem : warningProblems) {
			if (problem.getResourceLocation() != null && problem.getResourceLocation().equals(mappingFile.getLocation())) {
				problems.add(problem);
			}
		}
		return problems;
	}

	/**
	 * @return List<ZosConnectMappingValidationProblem> of other problems
	 *         collected from updated clone mapping files
	 */
	public List<ZosConnectMappingValidationProblem> getOtherProblems() {
		return otherProblems;
	}
	
	/**
	 * @param mappingFile
	 * @return List<ZosConnectMappingValidationProblem> of other problems
	 *         collected from updated clone mapping files filtered by mapping
	 *         file
	 */
	public List<ZosConnectMappingValidationProblem> getOtherProblems(IFile mappingFile) {
		List<ZosConnectMappingValidationProblem> problems = new ArrayList<ZosConnectMappingValidationProblem>();
		for (ZosConnectMappingValidationProblem problem : otherProblems) {
			if (problem.getResourceLocation() != null && problem.getResourceLocation().equals(mappingFile.getLocation())) {
				problems.add(problem);
			}
		}
		return problems;
	}


	/**
	 * Creates clone of mapping files
	 * 
	 * @param mappingFile
	 * @param mappingFilePath
	 * @param isRequest
	 * @param monitor
	 * @return IFile
	 * @throws CoreException
	 */
	private IFile getTempMappingFile(IFile mappingFile, String mappingFilePath, boolean isRequest,
			IProgressMonitor monitor) throws CoreException {
		// Create the new mapping file location
		String oldMappingFileName;
		String newMappingFileName;
		if (isRequest) {
			oldMappingFileName = "request.map";
			newMappingFileName = "request_New.map";
		} else {
			oldMappingFileName = "response.map";
			newMappingFileName = "response_New.map";
		}
		// The new name is made by replacing the trailing file name; for /p/api/a/GET/request.map
		// this gives /p/api/a/GET/request_New.map, so mappingFilePath must end with the old name.
		int lengthWithoutFile = mappingFilePath.length() - oldMappingFileName.length();
		String newMappingFilePath = mappingFilePath.substring(0, lengthWithoutFile);
		newMappingFilePath += newMappingFileName;

		// Create new mapping file
		Path newMappingPath = new Path(newMappingFilePath);
		// A request_New.map or response_New.map left over from an earlier run, whose update or
		// comparison threw before the clone was deleted, is removed so that the copy can succeed.
		IFile staleMappingFile = ResourcesPlugin.getWorkspace().getRoot().getFile(newMappingPath);
		if (staleMappingFile.exists()) {
			staleMappingFile.delete(true, monitor);
		}
		mappingFile.copy(newMappingPath, false, monitor);

		// The copy is made inside the same mapping folder, so the workspace root resolves the full
		// path of the copy.
		return ResourcesPlugin.getWorkspace().getRoot().getFile(newMappingPath);
	}

	/**
	 * Handles a method that was deleted in the editor Responsibilities: delete
	 * the mapping folders from disk.
	 * 
	 * @param pathType
	 * @param methodType
	 * @throws Exception
	 */
	public void handleMethodDeleted(PathType pathType, MethodType methodType) throws Exception {
		ZosConnectServiceMappingController serviceMappingController = new ZosConnectServiceMappingController(pathType,
				methodType, this, apiModelController, null);
		serviceMappingController.initServiceMapping();
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();
	}

	/**
	 * Handles a path that was deleted in the editor Responsibilities: delete
	 * the request.map/response.map/mapping.xml files associated with all
	 * methods of this path Delete the parent folder of those files Delete the
	 * unneeded parent folders up to the top level of the "api" folder
	 * 
	 * @param pathType
	 * @throws Exception
	 */
	public void handlePathDeleted(PathType pathType) throws Exception {
		ZosConnectServiceMappingController serviceMappingController = new ZosConnectServiceMappingController(pathType,
				null, this, apiModelController, null);
		// One MethodType object is reused, changing only its type before each method is handled,
		// so each listed HTTP method's mapping folder under the path is cleared in turn.
		MethodType methodType = new MethodType();

		// POST
		methodType.setType(MethodValues.POST);
		serviceMappingController.initServiceMappingForMethodType(methodType);
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();

		// GET
		methodType.setType(MethodValues.GET);
		serviceMappingController.initServiceMappingForMethodType(methodType);
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();

		// PUT
		methodType.setType(MethodValues.PUT);
		serviceMappingController.initServiceMappingForMethodType(methodType);
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();

		// DELETE
		methodType.setType(MethodValues.DELETE);
		serviceMappingController.initServiceMappingForMethodType(methodType);
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();

		// HEAD
		methodType.setType(MethodValues.HEAD);
		serviceMappingController.initServiceMappingForMethodType(methodType);
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();

		// OPTIONS
		methodType.setType(MethodValues.OPTIONS);
		serviceMappingController.initServiceMappingForMethodType(methodType);
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();

		// PATCH
		methodType.setType(MethodValues.PATCH);
		serviceMappingController.initServiceMappingForMethodType(methodType);
		serviceMappingController.clearInputMappings();
		serviceMappingController.clearOutputMappings();
		serviceMappingController.clearUnneededMappingsFolder();
	}

	/**
	 * @param editedBasePath The edited base path
	 * @param pathBeans The list of path beans
	 * @param monitor The progress monitor
	 * @throws Exception
	 */
	public void handleEditedBasePath(String editedBasePath, List<RelativePathBean> pathBeans, IProgressMonitor monitor) throws Exception {
		for (int i = 0; i < pathBeans.size(); i++) {
			RelativePathBean currPathBean = pathBeans.get(i);
			// The base path applies to every path, so all of them are handled.
			modifyBasePathInMappings(editedBasePath, currPathBean);
		}
	}

	/**
	 * @param pathBeans List of pathBeans, each representing a path and the methods associated with it
	 * @param monitor The progress monitor
	 * @throws Exception
	 */
	public void checkForEditedPaths(List<RelativePathBean> pathBeans, IProgressMonitor monitor) throws Exception {
		/* First, we read in and delete the current mapping files on disk. */
		for (int i = 0; i < pathBeans.size(); i++) {
			RelativePathBean currPathBean = pathBeans.get(i);
			// Only handle paths that were modified since they were last saved.
			if (!currPathBean.lastSavedPath.equals(currPathBean.currentEditedPath)) {
				readInAndDeleteOrigMappingFiles(currPathBean);
			}
		}
		
		/* After all original mapping files are deleted, we then write out new ones if needed. */
		for (int i = 0; i < pathBeans.size(); i++) {
			RelativePathBean currPathBean = pathBeans.get(i);
			// pathChanged is set only by readInAndDeleteOrigMappingFiles, so beans skipped in the
			// first pass keep whatever value they already had.
			if (currPathBean.pathChanged) {
				if ((currPathBean.methodsToMove != null) && (!currPathBean.methodsToMove.isEmpty())) {
					createNewMappingFiles(currPathBean);
				}
			}
		}
	}

	/**
	 * @param pathType Contains info about the specific API path we're deleting
	 *        mappings for
	 * @param methodType Contains info about the specific API method we're
	 *        deleting mappings for
	 * @throws Exception
	 */
	public void deleteMappings(PathType pathType, MethodType methodType) throws Exception {
		IFolder mappingFolder = getMappingFolderWithoutCreateFolder(pathType, methodType.getType());
		if (mappingFolder != null && mappingFolder.exists()) {
			IFile requestFile = mappingFolder.getFile("request.map");
			if (requestFile.exists()) {
				// A null monitor is accepted by IResource.delete.
				requestFile.delete(true, null);
			}
			IFile responseFile = mappingFolder.getFile("response.map");
			if (responseFile.exists()) {
				responseFile.delete(true, null);
			}
			IFile mappingFile = mappingFolder.getFile("mapping.xml");
			if (mappingFile.exists()) {
				mappingFile.delete(true, null);
			}
			// Deleting the three files may leave the method folder empty, and then its empty
			// parents go too.
			deleteUnneededFolders(mappingFolder);
			
			// Nothing is mapped any more, so clear the transform file reference
			methodType.setHttpXformFile(null);
		}
	}
	
	/**
	 * Read in the existing request.map, response.map and mapping.xml files,
	 * update them for the edited path and delete the originals. If the path
	 * changed, the updated contents are kept in the bean so that they can be
	 * written to the new location later.
	 * @param relPathBean
	 * @throws Exception
	 */
	private void readInAndDeleteOrigMappingFiles(RelativePathBean relPathBean) throws Exception {
		
		ZosConnectServiceMappingController mapCtlrOrig = new ZosConnectServiceMappingController();
		PathType origPathType = new PathType();
		origPathType.setRelativePath(relPathBean.lastSavedPath);
		mapCtlrOrig.setPathType(origPathType);
		mapCtlrOrig.discoverParms();
		String origResourceId = mapCtlrOrig.generateResourceId();
		
		ZosConnectServiceMappingController mapCtlrNew = new ZosConnectServiceMappingController();
		PathType pathTypeNew = new PathType();
		pathTypeNew.setRelativePath(relPathBean.currentEditedPath);
		mapCtlrNew.setPathType(pathTypeNew);
		mapCtlrNew.discoverParms();
		String newResourceId = mapCtlrNew.generateResourceId();
		
		Set<String> origPathParms = mapCtlrOrig.getPathParms();
		Set<String> origQueryParms = mapCtlrOrig.getQueryParms();
		Set<String> newPathParms = mapCtlrNew.getPathParms();
		Set<String> newQueryParms = mapCtlrNew.getQueryParms();
		
		EditedParmsBean editedPathParms = discoverEditedParms(origPathParms, newPathParms);
		EditedParmsBean editedQueryParms = discoverEditedParms(origQueryParms, newQueryParms);
		
		/*
		 * If the resource id hasn't changed, then we just have to modify the
		 * request.map files for the parms that have been edited.
		 */
		if (origResourceId.equals(newResourceId)) {
			/* We flag that the path did not change */
			relPathBean.pathChanged = false;
			
			List<MethodType> methodTypes = relPathBean.lastSavedMethods;
			for (int i = 0; i < methodTypes.size(); i++) {
				MethodType currMethodType = methodTypes.get(i);
				IFolder origMappingFolder = getMappingFolderWithoutCreateFolder(origPathType, currMethodType.getType());
				if (origMappingFolder != null && origMappingFolder.exists()) {
					
					IFile origRequestFile = origMappingFolder.getFile("request.map");
					if (origRequestFile.exists()) {
						String rawPath = origRequestFile.getRawLocation().toOSString();
						// The parser is given a file URL, so the OS path gets a "file:" prefix and
						// its backslashes become forward slashes; a Windows path such as
						// C:\ws\p\request.map becomes file:C:/ws/p/request.map.
						rawPath = "file:" + rawPath.replace("\\", "/");
						ParserWrapper parser = (ParserWrapper) Class.forName(DEFAULT_PARSER_NAME).newInstance();
						Document document = parser.parse(rawPath);
						// The original request.map is parsed into the DOM and its contents are
						// replaced in place by the rewritten bytes further down.
						
						String method = currMethodType.getType().name();
						// The writer rewrites the request mapping for the added and removed path
						// and query parameters and stamps it with METHOD.resourceId, for example
						// GET.<newResourceId>, so the id must come from the edited path, not the
						// saved one.
						Writer writer = new Writer(editedPathParms, editedQueryParms, method + "." + newResourceId);
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						writer.setOutput(baos, "UTF8");
						writer.write(document);
						
						ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
						origRequestFile.setContents(bais, true, false, new NullProgressMonitor());
						// The mapping model in memory is reloaded so that it matches the file that
						// was just rewritten on disk.
						ZosConnectMappingRootController.reloadMappingFile(origRequestFile);
					}
					
					IFile origMappingFile  = origMappingFolder.getFile("mapping.xml");
					if (origMappingFile.exists()) {
						ZosConnectServiceMapping serviceMappingModel = unmarshallMapping(origMappingFile);
						String relativePathStr = ZosConnectSwaggerUtil.stripQueryParameters(relPathBean.currentEditedPath);
						MappingContextType mappingContext = serviceMappingModel.getMappingContext();
						mappingContext.setRelativePath(relativePathStr);
						marshallMapping(serviceMappingModel, origMappingFile);
					}
				}
			}
			// The unchanged-id case ends here so that none of the move logic below runs and
			// methodsToMove stays as it was.
			return;
		}
		
		/*
		 * We flag that the path did change so we can create a new
		 * pathtype/methodtype/folder path on disk later.
		 */
		relPathBean.pathChanged = true;
		PathType newPathType = new PathType();
		newPathType.setRelativePath(relPathBean.currentEditedPath);
		
		List<MethodType> methodTypes = relPathBean.lastSavedMethods;
		IFolder parentFolder = null;
		for (int i = 0; i < methodTypes.size(); i++) {
			MethodType currMethodType = methodTypes.get(i);
			IFolder origMappingFolder = getMappingFolderWithoutCreateFolder(origPathType, currMethodType.getType());

			if (origMappingFolder != null && origMappingFolder.exists()) {

				PathMethodBean pathMethodBean = null; 
				IFolder newMappingFolder = getMappingFolderWithoutCreateFolder(newPathType, currMethodType.getType());
				IFile newRequestFile = null;
				IFile newResponseFile = null;
				// This repeats the enclosing check, so it is always true here.
				if (origMappingFolder != null && origMappingFolder.exists()) {
					/* We get the parentFolder from the first origMappingFolder */
					if (parentFolder == null) {
						// Every method folder of one path shares the same parent folder, so the
						// first one is enough for the empty-folder cleanup at the end.
						parentFolder = (IFolder) origMappingFolder.getParent();
					}
					
					IFile origRequestFile = origMappingFolder.getFile("request.map");
					if (origRequestFile.exists()) {
						String rawPath = origRequestFile.getRawLocation().toOSString();
						rawPath = "file:" + rawPath.replace("\\", "/");
						ParserWrapper parser = (ParserWrapper) Class.forName(DEFAULT_PARSER_NAME).newInstance();
						Document document = parser.parse(rawPath);
						origRequestFile.delete(true, new NullProgressMonitor());
						
						String method = currMethodType.getType().name();
						Writer writer = new Writer(editedPathParms, editedQueryParms, method + "." + newResourceId);
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						writer.setOutput(baos, "UTF8");
						writer.write(document);
						
						ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
						
						// make a pathMethodBeans
						if (pathMethodBean == null) {
							pathMethodBean = new PathMethodBean();
							pathMethodBean.methodType = currMethodType;
						}
						// The rewritten bytes are held in the bean, not written yet, because the
						// new folder may overlap folders that are still being deleted;
						// createNewMappingFiles writes them after every path has been read and
						// removed.
						pathMethodBean.requestMapContents = bais;
						
						newRequestFile = newMappingFolder.getFile("request.map");
					}
					
					IFile origResponseFile  = origMappingFolder.getFile("response.map");
					if (origResponseFile.exists()) {
						String rawPath = origResponseFile.getRawLocation().toOSString();
						rawPath = "file:" + rawPath.replace("\\", "/");
						ParserWrapper parser = (ParserWrapper) Class.forName(DEFAULT_PARSER_NAME).newInstance();
						Document document = parser.parse(rawPath);
						origResponseFile.delete(true, new NullProgressMonitor());
						
						String method = currMethodType.getType().name();
						// Response mappings take no path or query parameters, so only the
						// METHOD.resourceId stamp is changed.
						Writer writer = new Writer(null, null, method + "." + newResourceId);
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						writer.setOutput(baos, "UTF8");
						writer.write(document);
						
						ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
						
						// make a pathMethodBeans
						if (pathMethodBean == null) {
							pathMethodBean = new PathMethodBean();
							pathMethodBean.methodType = currMethodType;
						}
						pathMethodBean.responseMapContents = bais;
						
						newResponseFile = newMappingFolder.getFile("response.map");
					}
					
					IFile origMappingFile  = origMappingFolder.getFile("mapping.xml");
					if (origMappingFile.exists()) {
						ZosConnectServiceMapping serviceMappingModel = unmarshallMapping(origMappingFile);
						String relativePathStr = ZosConnectSwaggerUtil.stripQueryParameters(relPathBean.currentEditedPath);
						MappingContextType mappingContext = serviceMappingModel.getMappingContext();
						// Set the edited path
						mappingContext.setRelativePath(relativePathStr);
						
						// A bean is made here when neither request.map nor response.map exists.
						if (pathMethodBean == null) {
							pathMethodBean = new PathMethodBean();
							pathMethodBean.methodType = currMethodType;
						}
						if (pathMethodBean.requestMapContents != null){
							RequestMessageType reqMsgType = serviceMappingModel.getRequestMessage();
							if (reqMsgType != null) {
								reqMsgType.getMappingRootModel().setLocation(newRequestFile.getProjectRelativePath().toString());
							}
						}
						

						if (pathMethodBean.responseMapContents != null){
							// Only the first response message is relocated; the list must have at
							// least one entry or get(0) throws.
							ResponseMessageType responseMsgType = serviceMappingModel.getResponseMessages().get(0);
							if (responseMsgType != null) {
								responseMsgType.getMappingRootModel().setLocation(newResponseFile.getProjectRelativePath().toString());
							}
						}
						
						pathMethodBean.serviceMappingModel = serviceMappingModel;
						origMappingFile.delete(true, new NullProgressMonitor());
						IFile newMappingFile  = newMappingFolder.getFile("mapping.xml");
						
						// Point the matching method's transform file at the new mapping file
						for (MethodType methodType : relPathBean.pathType.getMethod()) {
							if (methodType.getType() == currMethodType.getType()) {
								//check on value of httpXformFile before changing it
								if (!StringUtils.isBlank(methodType.getHttpXformFile())) {
									methodType.setHttpXformFile(newMappingFile.getProjectRelativePath().toString());
								}
								break;
							}
						}
					}

					// The whole original method folder is removed, including any files other than
					// the three mapping files.
					origMappingFolder.delete(true, new NullProgressMonitor());
					if (pathMethodBean != null) {
						if (relPathBean.methodsToMove == null) {
							relPathBean.methodsToMove = new ArrayList<PathMethodBean>();
						}
						relPathBean.methodsToMove.add(pathMethodBean);
					}
				}
			}
		}
		

		/* Now we have to delete the folders under the parentFolder */
		if (parentFolder != null) {
			// Empty folders are removed upwards from the shared parent, so the old path's segment
			// folders disappear once nothing is left in them.
			deleteUnneededFolders(parentFolder);
		}
	}
	
	/**
	 * Modifies the basePath field in the mapping.xml file when a user edits it
	 * 
	 * @param editedBasePath
	 * @param relPathBean
	 * @throws Exception
	 */
	private void modifyBasePathInMappings(String editedBasePath, RelativePathBean relPathBean) throws Exception {
		ZosConnectServiceMappingController mapCtlr = new ZosConnectServiceMappingController();
		PathType origPathType = new PathType();
		origPathType.setRelativePath(relPathBean.lastSavedPath);
		mapCtlr.setPathType(origPathType);
		
		List<MethodType> methodTypes = relPathBean.lastSavedMethods;
		for (int i = 0; i < methodTypes.size(); i++) {
			MethodType currMethodType = methodTypes.get(i);
			IFolder mappingFolder = getMappingFolderWithoutCreateFolder(origPathType, currMethodType.getType());
			
			if (mappingFolder != null && mappingFolder.exists()) {
				IFile mappingFile  = mappingFolder.getFile("mapping.xml");
				if (mappingFile.exists()) {
					ZosConnectServiceMapping serviceMappingModel = unmarshallMapping(mappingFile);
					MappingContextType mapContext = serviceMappingModel.getMappingContext();
					mapContext.setBasePath(editedBasePath);
					marshallMapping(serviceMappingModel, mappingFile);
				}
			}
		}
	}

	/**
	 * Writes the mapping files collected for a changed path to the folders of
	 * the edited path.
	 * 
	 * @param relPathBean
	 * @throws Exception
	 */
	private void createNewMappingFiles(RelativePathBean relPathBean) throws Exception {
		PathType newPathType = new PathType();
		newPathType.setRelativePath(relPathBean.currentEditedPath);
		List<PathMethodBean> pathMethodsToMove = relPathBean.methodsToMove;
		for (PathMethodBean pathMethodBean : pathMethodsToMove) {
			IFolder newMappingFolder = getMappingFolder(newPathType, pathMethodBean.methodType.getType());
			if (pathMethodBean.serviceMappingModel != null) {
				IFile newMappingFile  = newMappingFolder.getFile("mapping.xml");
				marshallMapping(pathMethodBean.serviceMappingModel, newMappingFile);
			}
			if (pathMethodBean.requestMapContents != null) {
				pathMethodBean.requestMapFile = newMappingFolder.getFile("request.map");
				pathMethodBean.requestMapFile.create(pathMethodBean.requestMapContents, true, new NullProgressMonitor());
			}
			if (pathMethodBean.responseMapContents != null) {
				pathMethodBean.responseMapFile = newMappingFolder.getFile("response.map");
				pathMethodBean.responseMapFile.create(pathMethodBean.responseMapContents, true, new NullProgressMonitor());
			}
		}
	}

	/**
	 * Get the service mapping model by un-marshalling the mapping.xml file
	 * 
	 * @param serviceMappingFile
	 * @return ZosConnectServiceMapping mapping model
	 * @throws ZosConnectApiLoadException problems loading the mapping file
	 */
	private ZosConnectServiceMapping unmarshallMapping(IFile serviceMappingFile) throws ZosConnectApiLoadException {
		ZosConnectServiceMapping retVal = null;
		String apiMappingFilePath = null;
		try {
			apiMappingFilePath = serviceMappingFile.getFullPath().toPortableString();
			FileInputStream fileInputStream = new FileInputStream(serviceMappingFile.getLocation().toFile());
			// If creating the JAXB context fails, the error is only logged and the unmarshaller
			// stays null, so the unmarshal call below throws a NullPointerException.
			initUnmarshaller();
			// Read without DTDs or external entities
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			// DTD and external entity support are turned off before the reader is created, so
			// entities in a mapping file are not resolved.
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(fileInputStream);
			retVal = (ZosConnectServiceMapping) mappingUnmarshaller.unmarshal(xmlStreamReader);
			// The stream is closed only on success; it stays open when parsing or unmarshalling
			// throws.
			fileInputStream.close();
		} catch (JAXBException | IOException | XMLStreamException exception) {
			String message = ZosConnectUIException.getMessage(exception);
			ZosConnectUILogger.error(message, exception);
			throw new ZosConnectApiLoadException(Xlat.error(
					"MAPPING_UNMARSHALL_ERROR", apiMappingFilePath, message), exception);
		}
		return retVal;
	}
	
	private void marshallMapping(ZosConnectServiceMapping serviceMappingModel, IFile serviceMappingFile) throws JAXBException, IOException, CoreException {
		initMarshaller();
		// The file is written through java.io, bypassing the workspace, so the refresh below is
		// needed for Eclipse to see the new contents.
		FileOutputStream fileOutputStream = new FileOutputStream(serviceMappingFile.getLocation().toFile());
		mappingMarshaller.marshal(serviceMappingModel, fileOutputStream);
		fileOutputStream.close();
		serviceMappingFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
	}
	
	/**
	 * Initialise the un-marshaller. Note: creating a JAXBContext object is an
	 * expensive operation so this method is called lazily once and the
	 * un-marshaller is cached thereafter.
	 */
	private void initUnmarshaller() {
		try {
			if (mappingUnmarshaller == null) {
				mappingUnmarshaller = JAXBContext.newInstance(ZosConnectServiceMapping.class).createUnmarshaller();
			}
		} catch (JAXBException e) {
			ZosConnectUILogger.error(e.getMessage(), e);
		}
	}
	
	private void initMarshaller() {
		try {
			if (mappingMarshaller == null) {
				mappingMarshaller = JAXBContext.newInstance(ZosConnectServiceMapping.class).createMarshaller();
				mappingMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
				mappingMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			}
		} catch (JAXBException e) {
			ZosConnectUILogger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * @param origParms
	 * @param newParms
	 * @return EditedParmsBean - EditedParmsBean containing the removed and/or added parameters
	 */
	public EditedParmsBean discoverEditedParms(Set<String> origParms, Set<String> newParms) {
		
		EditedParmsBean retVal = new EditedParmsBean();
		// addedParms and removedParms start out as null and only if parms
		// are added/removed are they allocated.
		Hashtable<String, String> removedParms = new Hashtable<String, String>();
		
		// A null or empty original set leaves removedParms empty, so every new parameter counts as
		// added.
		if ((origParms != null) && (!origParms.isEmpty())) {
			for (String currParm : origParms) {
				removedParms.put(currParm, currParm);
			}
		}
		
		// newParms must not be null. Parameters in both sets cancel out; for orig {a,b} and new
		// {b,c} the result is added {c}, removed {a}.
		for (String currParm : newParms) {
			if (removedParms.containsKey(currParm)) {
				removedParms.remove(currParm);
			} else {
				if (retVal.addedParms == null) {
					retVal.addedParms = new HashSet<String>();
				}
				retVal.addedParms.add(currParm);
			}
		}
		
		// A set is allocated only when something was removed, so removedParms stays null when
		// nothing was.
		if ((removedParms != null) && (removedParms.size() > 0)) {
			retVal.removedParms = new HashSet<String>();
			Enumeration<String> keys = removedParms.keys();
			while (keys.hasMoreElements()) {
				String currKey = keys.nextElement();
				retVal.removedParms.add(currKey);
			}	
		}
		
		return retVal;
	}
	
	/**
	 * Deletes the given folder if it is empty, then does the same for its
	 * parent folders.
	 * 
	 * @param folder
	 * @throws CoreException
	 */
	public void deleteUnneededFolders(IFolder folder) throws CoreException {
		IContainer container = folder.getParent();
		IFolder parentFolder = null;
		if (container instanceof IFolder) {
			parentFolder = (IFolder) container;
		}
		IResource[] childMembers = folder.members();
		
		// Only an empty folder is deleted, and the walk upward stops at the first parent that
		// still holds anything, at the latest at the project, which is not an IFolder.
		if (childMembers.length == 0) {
			folder.delete(true, new NullProgressMonitor());
			if (parentFolder != null) {
				deleteUnneededFolders(parentFolder);
			}
		}
	}
	
	/**
	 * @return String[] - list of imported service names
	 * @throws Exception
	 */
	public String[] getImportedServiceNames() throws Exception {
		List<String> retVal = new ArrayList<String>();
		IFolder servicesFolder = getServicesFolder();

		for (final IResource serviceFolder : servicesFolder.members()) {
			if (serviceFolder instanceof IFolder) {
				// Folder names are encoded service names, so they are decoded back here, mirroring
				// encodeResourceName in getServiceFolder.
				String serviceName = URIUtilz.decodeResourceName(serviceFolder.getName());
				retVal.add(serviceName);
			}
		}
		return retVal.toArray(new String[retVal.size()]);
	}

	/**
	 * @param serviceName - the name of the service
	 * @return ZosConnectServiceArchiveController - returns the services
	 *         archive controller
	 * @throws Exception
	 */
	public ZosConnectServiceArchiveController getServiceArchiveController(String serviceName) throws Exception {
		// The service folder is looked up with clean set to false, and is created empty if it does
		// not exist.
		return new ZosConnectServiceArchiveController(getServiceFolder(serviceName, false));
	}

	/**
	 * Get the project
	 * 
	 * @return IProject - project
	 */
	public IProject getProject() {
		return project;
	}

	/**
	 * Set the API model controller
	 * 
	 * @param apiModelController ZosConnectApiController
	 */
	public void setApiModelController(ZosConnectApiController apiModelController) {
		this.apiModelController = apiModelController;
	}

	/**
	 * @param serviceName - service name
	 * @return List<ZosConnectServiceMappingController> - mapping controllers
	 *         for the API methods that use the service
	 * @throws Exception
	 */
	public List<ZosConnectServiceMappingController> getServiceMappingControllers(String serviceName) throws Exception {
		List<ZosConnectServiceMappingController> servMapCtrls = new ArrayList<ZosConnectServiceMappingController>();
		ZosConnectServiceArchiveController servArchCtrl = getServiceArchiveController(serviceName);

		for (PathType pathType : apiModelController.getApiPaths()) {
			for (MethodType methodType : pathType.getMethod()) {
				// StringUtils.equals matches null to null, so a null serviceName selects methods
				// that reference no service.
				if (StringUtils.equals(methodType.getZosConnectServiceRef(), serviceName)) {
					ZosConnectServiceMappingController servMapCtrl = new ZosConnectServiceMappingController(pathType,
							methodType, this, apiModelController, servArchCtrl);
					servMapCtrls.add(servMapCtrl);
				}
			}
		}

		return servMapCtrls;
	}

	/**
	 * @param serviceName - service name
	 * @return List<MethodType> - list of service operations
	 * @throws Exception
	 */
	public List<MethodType> getServiceMethods(String serviceName) throws Exception {
		List<MethodType> serviceMethods = new ArrayList<MethodType>();

		for (PathType pathType : apiModelController.getApiPaths()) {
			for (MethodType methodType : pathType.getMethod()) {
				if (StringUtils.equals(methodType.getZosConnectServiceRef(), serviceName)) {
					serviceMethods.add(methodType);
				}
			}
		}

		return serviceMethods;
	}

}
