/*
 * Manages a workspace project that holds an API definition: it creates the project, its api,
 * api-docs and services folders, and one mapping folder per path and HTTP method under api. It
 * keeps a two-level cache of ServiceMappingController objects, keyed by PathType and then
 * MethodType, which initServiceMappingControllers fills once setApiModelController supplies the
 * API model; service re-imports and path edits look controllers up there. When a service archive
 * is imported again, its request and response schemas are pushed into every mapping file that
 * references the service, or tried on temporary copies first. The problems this produces are
 * tagged and gathered in three lists that callers read and clear. When a path is edited, the
 * request and response mapping files are rewritten for added or removed parameters and moved to
 * the folder for the new resource id.
 */
package com.ibm.zosconnect.ui.controllers.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.api.mapping.service.MappingModelType;
import com.ibm.zosconnect.api.mapping.service.RequestMessageType;
import com.ibm.zosconnect.api.mapping.service.ResponseMessageType;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectNature;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.MappingFileUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.common.validation.IMappingProblemProvider;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.controllers.dom.ParserWrapper;
import com.ibm.zosconnect.ui.controllers.dom.Writer;
import com.ibm.zosconnect.ui.controllers.validation.ApiResponseValidator;
import com.ibm.zosconnect.ui.mapping.util.ZCeeInlineXmlSchemaUtil;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingComparator;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingValidatorUtil;
import com.ibm.zosconnect.ui.mapping.util.ZCeeXsdComparator;

import io.swagger.models.Model;
import io.swagger.models.properties.Property;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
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

public class ApiProjectController {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-CEE (C) Copyright Northwind Systems 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
	/**
	 * Passed as the class name to the entering and exiting trace calls in getServiceFolder.
	 */
	public static final String TAG = ApiProjectController.class.getName();
	
	private IProject project;
	/**
	 * Only handles are taken in the constructor; each folder getter creates its folder on first
	 * use if it does not exist yet.
	 */
	private IFolder apiFolder;
	private IFolder apiDocsFolder;
	private IFolder servicesFolder;

	/**
	 * Null until setApiModelController is called; updateClonedMappingFiles, getServiceMethods and
	 * controller creation read it, so it must be set before them.
	 */
	private ApiModelController apiModelController;

	/**
	 * Problems build up across calls to updateAndCacheProblems until clearProblemsCache is called;
	 * the plain getters hand out these live lists.
	 */
	private List<MappingValidationProblem2> errorProblems = new ArrayList<MappingValidationProblem2>();
	private List<MappingValidationProblem2> warningProblems = new ArrayList<MappingValidationProblem2>();
	private List<MappingValidationProblem2> otherProblems = new ArrayList<MappingValidationProblem2>();

	/**
	 * Parser wrapper class used to read mapping files.
	 */
	protected static final String DEFAULT_PARSER_NAME = "com.ibm.zosconnect.ui.controllers.dom.wrappers.Xerces";

	/**
	 * Entries are added by getServiceMappingController and removed by
	 * removeServiceMappingController, which also drops a path's inner map once it is empty.
	 */
	private Map<PathType, Map<MethodType, ServiceMappingController>> serviceMappingControllers;

	/**
	 * Does no workspace I/O; the folder handles may point at folders that do not exist yet.
	 */
	public ApiProjectController(final IProject project) {
		this.project = project;
		this.apiDocsFolder = this.project.getFolder("api-docs");
		this.servicesFolder = this.project.getFolder("services");
		this.apiFolder = this.project.getFolder("api");
		this.serviceMappingControllers = new HashMap<PathType, Map<MethodType, ServiceMappingController>>();
	}

	/**
	 * The project is created and then opened before the nature is appended, because a project's
	 * description can only be changed while it is open; creation throws if a project of that name
	 * already exists.
	 */
	public static ApiProjectController createNewApiProject(final String projectName, final IProgressMonitor monitor)
			throws Exception {
		ApiProjectController retVal = null;
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot workspaceRoot = workspace.getRoot();
		IProject project = workspaceRoot.getProject(projectName);
		project.create(monitor);
		project.open(monitor);
		ZosConnectApiProjectNature.appendNature(project);
		retVal = new ApiProjectController(project);
		return retVal;
	}

	public static ApiProjectController createNewApiProject(final String projectName) throws Exception {
		return createNewApiProject(projectName, new NullProgressMonitor());
	}

	/**
	 * Each direct subfolder of the services folder is treated as one imported service, and plain
	 * files there are skipped; the services folder is created first if it is missing.
	 */
	public List<ServiceArchiveController> getServiceArchives() throws Exception {
		IFolder folder = getServicesFolder();
		List<ServiceArchiveController> retVal = new ArrayList<ServiceArchiveController>();
		for (final IResource service : folder.members()) {
			if (service instanceof IFolder) {
				retVal.add(new ServiceArchiveController(service));
			}
		}
		return retVal;
	}

	public IFolder getApiDocsFolder(final IProgressMonitor monitor) throws Exception {
		if (!apiDocsFolder.exists()) {
			// A total of -1 is IProgressMonitor.UNKNOWN, so the monitor shows an indeterminate
			// task while the folder is created.
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", new String[]{Xlat.label("APIPROJ_API_DOCS_FOLDER")}), -1);
			// force=false and local=true, so the folder is created in the workspace and on disk,
			// and the call fails if something is out of sync.
			apiDocsFolder.create(false, true, monitor);
			monitor.done();
		}
		return apiDocsFolder;
	}

	public IFolder getApiDocsFolder() throws Exception {
		return getApiDocsFolder(new NullProgressMonitor());
	}

	public IFolder getServicesFolder(final IProgressMonitor monitor) throws Exception {
		if (!servicesFolder.exists()) {
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", new String[]{Xlat.label("APIPROJ_SERVICES_FOLDER")}), -1);
			servicesFolder.create(false, true, monitor);
			monitor.done();
		}
		return servicesFolder;
	}

	public IFolder getServicesFolder() throws Exception {
		return getServicesFolder(new NullProgressMonitor());
	}
	
	/**
	 * Always returns the folder named with the encoded service name, moving or creating it as
	 * needed, and empties it when clean is true.
	 */
	public IFolder getServiceFolder(final String serviceName, final boolean clean, final IProgressMonitor monitor) throws Exception {
		ZCeeUILogger.entering(TAG, "getServiceFolder(serviceName={0},clean={1},monitor={2})", new Object[]{serviceName,clean,monitor}); //$NON-NLS-1$
		IFolder servicesFolder = getServicesFolder(monitor);
		IFolder serviceFolder = servicesFolder.getFolder(serviceName);
		String encodedServiceName = URIUtilz.encodeResourceName(serviceName);
		IFolder encodedServiceFolder = servicesFolder.getFolder(encodedServiceName);
		//Migrate the service folder name if needed...
		if (!StringUtils.equals(serviceName, encodedServiceName) && //If the raw service name and the encoded service names are not the same...
				serviceFolder.exists() && //and the raw service folder exists...
				!encodedServiceFolder.exists()) { //and the encoded service folder does not exist...
			ZCeeUILogger.info("migrating service folder name from \"{0}\" to escaped form \"{1}\"", new Object[]{serviceName,encodedServiceName});
			serviceFolder.move(encodedServiceFolder.getFullPath(), true, monitor);
		}
		//Create the service folder if it does not exist...
		if (!encodedServiceFolder.exists()){
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", new String[]{encodedServiceName}), -1);
			encodedServiceFolder.create(false, true, monitor);
			monitor.done();
		} else if (clean) {
			monitor.beginTask(Xlat.description("STATUS_CLEANING_FOLDER", new String[]{encodedServiceName}), -1);
			// cleanDirectory deletes through java.io.File and bypasses the workspace, so the
			// refresh that follows is needed for the workspace to see the folder as empty.
			FileUtils.cleanDirectory(encodedServiceFolder.getLocation().toFile());
			encodedServiceFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		}
		ZCeeUILogger.exiting(TAG, "getServiceFolder(final String,boolean,IProgressMonitor)");
		return encodedServiceFolder;
	}

	public IFolder getServiceFolder(final String serviceName, final boolean clean) throws Exception {
		return getServiceFolder(serviceName, clean, new NullProgressMonitor());
	}

	public IFolder getApiFolder(final IProgressMonitor monitor) throws CoreException {
		if (!apiFolder.exists()) {
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", new String[]{Xlat.label("APIPROJ_API_FOLDER")}), -1);
			apiFolder.create(false, true, monitor);
			monitor.done();
		}
		return apiFolder;
	}

	public IFolder getApiFolder() throws CoreException {
		return getApiFolder(new NullProgressMonitor());
	}

	/**
	 * Builds a path relative to the api folder: whitespace and query parameters are removed from
	 * the relative path, each segment is passed through getValidFileName, and the enum name of the
	 * method is added as the last segment. For example, " /orders / items?x=1" with GET becomes
	 * the segments of "/orders/items", followed by GET.
	 */
	public IPath getMappingFolderPath(final PathType pathType, final MethodValues methodValue) {
		IPath mappingFolderPath = new Path("");
		String path = pathType.getRelativePath();
		// Trim out any whitespace...
		path = StringUtils.removePattern(path, "\\s+");
		// Strip out any query parameters...
		path = OpenApi2xUtil.stripQueryParameters(path);
		// Calculate the mapping folder path...
		String[] pathSegments = path.split("/");
		for (final String pathSegment : pathSegments) {
			mappingFolderPath = mappingFolderPath.append(WorkspaceUtil.getValidFileName(pathSegment));
		}
		mappingFolderPath = mappingFolderPath.append(methodValue.name());
		return mappingFolderPath;
	}

	/**
	 * This method returns the {@link IFolder} whose location is calculated using a defined convention based on
	 * the arguments passed into the method.
	 * 
	 * The returned folder is created if it does not already exist.
	 * 
	 * @param pathType the {@link PathType} object containing the relative path
	 * @param methodValue the HTTP method
	 * @param monitor the progress monitor
	 * @return the mapping {@link IFolder} for the path and method
	 * @throws Exception
	 */
	public IFolder getMappingFolder(final PathType pathType, final MethodValues methodValue, final IProgressMonitor monitor) throws Exception {
		// getApiFolder() without arguments creates the api folder if needed using its own
		// NullProgressMonitor rather than the caller's monitor.
		IPath mappingFolderPath = getMappingFolderPath(pathType, methodValue);
		IFolder mappingFolder = getApiFolder().getFolder(mappingFolderPath);
		if (!mappingFolder.exists()) {
			monitor.beginTask(Xlat.description("STATUS_CREATING_FOLDER", new String[]{mappingFolderPath.toPortableString()}), -1);
			// forceMkdir creates every missing parent directory on disk in one call, whereas
			// IFolder.create needs its parent to exist; the refresh then makes the new folders
			// known to the workspace.
			FileUtils.forceMkdir(mappingFolder.getLocation().toFile());
			mappingFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		}
		return mappingFolder;
	}
		
	public IFolder getMappingFolder(final PathType pathType, final MethodValues methodValue) throws Exception {
		return getMappingFolder(pathType, methodValue, new NullProgressMonitor());
	}
	
	/**
	 * Returns a handle that may not exist; only the api folder itself is created, through
	 * getApiFolder.
	 */
	public IFolder getMappingFolderWithoutCreate(final PathType pathType, final MethodValues methodValue) throws Exception {
		IPath mappingFolderPath = getMappingFolderPath(pathType, methodValue);
		return getApiFolder().getFolder(mappingFolderPath);
	}
	
	/**
	 * The steps run in order: extract to the state location, empty the project's service folder,
	 * copy, refresh, remove the extracted copy, and only then point the archive controller at the
	 * project copy, so the controller never refers to a half-copied folder.
	 */
	public void importServiceArchive(final ServiceArchiveController serviceArchiveController, IProgressMonitor monitor) throws Exception {
		monitor.beginTask(Xlat.description("STATUS_IMPORTING_SAR", new String[]{project.getName()}), -1);
		//Extract the archive to the state location, but don't delete...
		File stateLocation = serviceArchiveController.extractToStateLocation();
		//Get the folder for the service inside the project...
		IFolder serviceFolder = getServiceFolder(serviceArchiveController.getServiceName(), true, monitor);
		//Now copy the files from the state location to the project...
		File serviceFolderLocation = serviceFolder.getLocation().toFile();
		FileUtils.copyDirectory(stateLocation, serviceFolderLocation);
		//Refresh the folder to ensure it shows in the project...
		serviceFolder.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		//Clean up the extracted contents from the state location...
		serviceArchiveController.deleteFromStateLocation();
		//Update the current location of the service archive controller to point at the project location...
		serviceArchiveController.setCurrentLocation(serviceFolderLocation);
		monitor.done();
	}
	
	/**
	 * For each cached controller whose method references this service, the new request schema is
	 * written into the request mapping file and the new response schema into each mapped response
	 * file. Markers are then rebuilt from the cached problems for that file, so the problem lists
	 * should be filled first, for example by updateClonedMappingFiles; with an empty cache the
	 * markers are only cleared. The first failure stops the loop and is rethrown with the file
	 * path, service name and cause message.
	 */
	public void updateMappingFiles(final ServiceArchiveController serviceArchiveController, IProgressMonitor monitor) throws Exception {
		final String serviceName = serviceArchiveController.getServiceName();
		final File requestSchemaFile = serviceArchiveController.getRequestSchemaFile();
		final File responseSchemaFile = serviceArchiveController.getResponseSchemaFile();
		
		//Update all of the mapping models that are mapped to the imported service...
		for (final ServiceMappingController servMapCtrl : getServiceRefMappingControllers(serviceName)) {
			//Update the request mapping file if it exists...
			if (FileUtilz.exists(servMapCtrl.getRequestMappingFile())){
				IFile mappingFile = null;
				String mappingFilePath = null;
				try {
					mappingFile = servMapCtrl.getRequestMappingFile();
					mappingFilePath = mappingFile.getFullPath().toOSString();

					//Update the JSON output inline xml schema with the newly imported request schema...
					monitor.beginTask(Xlat.description("STATUS_UPDATING_MAPPING_FILE", new String[]{mappingFilePath}), -1);
					// The request schema is written as the inline schema of the JSON output side,
					// while the response schema at the loop below goes to the JSON input side.
					ZCeeInlineXmlSchemaUtil.updateJsonOutputInlineXmlSchema(mappingFile, requestSchemaFile, serviceName);
					//Refresh the markers so that the problems view is updated...
					monitor.beginTask(Xlat.description("STATUS_UPDATING_PROBLEMS_VIEW", new String[]{mappingFilePath}), -1);
					// Old markers for the file are removed before the cached errors, warnings and
					// other problems for the same location are recreated, so no stale marker
					// survives the update.
					MappingValidationProblem2.deleteFileMarkers(mappingFile.getLocation());
					for (final MappingValidationProblem2 problem : getErrorProblems(mappingFile)) {
						problem.createMarker();
					}
					for (final MappingValidationProblem2 problem : getWarningProblems(mappingFile)) {
						problem.createMarker();
					}
					for (final MappingValidationProblem2 problem : getOtherProblems(mappingFile)) {
						problem.createMarker();
					}
				} catch (final Exception e) {
					ZCeeUILogger.error(e);
					final String msg = Xlat.error(
							"MSL_SERVICE_UPDATE_ERROR", 
							new String[]{mappingFilePath, serviceName, e.getMessage()});
					throw new ZosConnectUIException(msg, e);
				} finally {
					// Any error from the refresh is swallowed so that it cannot hide the exception
					// already being thrown from the try block.
					try {
						mappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
						monitor.done();
					} catch (final Exception e) {
						//Ignore...
					}
				}
			}
			//Update the response mapping file if it exists...
			for (final ResponseMessageType responseMessage : servMapCtrl.getResponseMessages()) {
				// Only response messages that have a mapping are updated; hasMapping decides this
				// per message.
				if (servMapCtrl.hasMapping(responseMessage)) {
					IFile mappingFile = null;
					String mappingFilePath = null;
					try {
						mappingFile = servMapCtrl.getResponseMappingFile(responseMessage);
						mappingFilePath = mappingFile.getFullPath().toOSString();

						//Update the JSON input inline xml schema with the newly imported response schema...
						monitor.beginTask(Xlat.description("STATUS_UPDATING_MAPPING_FILE", new String[]{mappingFilePath}), -1);
						ZCeeInlineXmlSchemaUtil.updateJsonInputInlineXmlSchema(mappingFile, responseSchemaFile, serviceName);
						//Refresh the markers so that the problems view is updated...
						monitor.beginTask(Xlat.description("STATUS_UPDATING_PROBLEMS_VIEW", new String[]{mappingFilePath}), -1);
						MappingValidationProblem2.deleteFileMarkers(mappingFile.getLocation());
						for (final MappingValidationProblem2 problem : getErrorProblems(mappingFile)) {
							problem.createMarker();
						}
						for (final MappingValidationProblem2 problem : getWarningProblems(mappingFile)) {
							problem.createMarker();
						}
						for (final MappingValidationProblem2 problem : getOtherProblems(mappingFile)) {
							problem.createMarker();
						}
					} catch (final Exception e) {
						ZCeeUILogger.error(e);
						final String msg = Xlat.error(
								"MSL_SERVICE_UPDATE_ERROR", 
								new String[]{mappingFilePath, serviceName, e.getMessage()});
						throw new ZosConnectUIException(msg, e);
					} finally {
						try {
							mappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
							monitor.done();
						} catch (final Exception e) {
							//Ignore...
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs an impact analysis without changing the real mapping files. Each existing mapping file
	 * is copied to a sibling whose name ends in _New.map, the copy receives the new schema, the
	 * original and the copy are compared, and the copy is deleted. Where no mapping file exists,
	 * the old and new schemas are converted to XML schemas and compared directly. Every response
	 * message is also checked against the new response schema. Every finding is appended to the
	 * problem cache, which this method does not clear.
	 */
	public void updateClonedMappingFiles(final ServiceArchiveController newServiceArchiveController, IProgressMonitor monitor) throws Exception {
		final IFile packageXmlFile = apiModelController.getPackageXmlFile();
		final String serviceName = newServiceArchiveController.getServiceName();
		final File newRequestSchemaFile = newServiceArchiveController.getRequestSchemaFile();
		final File newResponseSchemaFile = newServiceArchiveController.getResponseSchemaFile();
		final Model responseSchemaModel = newServiceArchiveController.getResponseSchemaModel();
		// Leaf properties of the response schema are computed at most once per call, and only when
		// a response message is actually checked.
		LinkedHashMap<String, Property> responseLeafProperties = null; // Don't initialize until needed...
		
		//Update all of the mapping models that are mapped to the imported service...
		for (final ServiceMappingController servMapCtrl : getServiceRefMappingControllers(serviceName)) {
			//Update the request mapping file if it exists...
			final IFile requestMappingFile = servMapCtrl.getRequestMappingFile();
			if (FileUtilz.exists(requestMappingFile)){
				String mappingFilePath = null;
				IFile newTempMappingFile = null;
				try {
					mappingFilePath = requestMappingFile.getFullPath().toOSString();
					//Clone the mapping file...
					newTempMappingFile = getTempMappingFile(requestMappingFile, mappingFilePath, true, monitor);
					//Update the JSON output inline xml schema with the newly imported request schema...
					ZCeeInlineXmlSchemaUtil.updateJsonOutputInlineXmlSchema(newTempMappingFile, newRequestSchemaFile, serviceName);
				} catch (final Exception e) {
					ZCeeUILogger.error(e);
					// The temporary copy is removed before the wrapped exception is thrown so that
					// no _New.map file is left behind after a failure.
					deleteTempMappingFile(newTempMappingFile, monitor);
					final String msg = Xlat.error(
							"MSL_SERVICE_UPDATE_ERROR", 
							new String[]{mappingFilePath, serviceName, e.getMessage()});
					throw new ZosConnectUIException(msg, e);
				} finally {
					try {
						newTempMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
					} catch (final Exception e) {
						//Ignore...
					}
				}
				// The comparison runs only after the copy has been updated and refreshed, and the
				// copy is deleted whether or not the comparison succeeds.
				try {
					//Compare the old request mapping file to the new request mapping file...
					final ZCeeMappingComparator comparator = new ZCeeMappingComparator(requestMappingFile, newTempMappingFile);
					comparator.compare();
					updateAndCacheProblems(serviceName, comparator, servMapCtrl);
				} finally {
					newTempMappingFile.delete(false, monitor);
				}
			} else {
				//If there is no existing request mapping file, compare the existing request schema with the new one.
				ServiceArchiveController existingServiceArchiveController = getServiceArchiveController(serviceName);
				IFolder serviceFolder = getServiceFolder(serviceName, false);
				IFile existingRequestSchemaFile = serviceFolder.getFile(existingServiceArchiveController.getRequestSchema());
				XSDSchema existingXsdSchema = ZCeeInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
						existingRequestSchemaFile.getRawLocation().toOSString(), 
						serviceName);
				XSDSchema newXsdSchema = ZCeeInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
						newRequestSchemaFile.getAbsolutePath(), 
						serviceName);
				// The label marks these findings as belonging to the request side in the impact
				// analysis.
				final ZCeeXsdComparator comparator = new ZCeeXsdComparator(
						existingXsdSchema, 
						newXsdSchema,
						Xlat.label("IMPACT_ANALYSIS_PROBLEMS_REQUEST")
				);
				comparator.compare();
				updateAndCacheProblems(serviceName, comparator, servMapCtrl);
			}
			//Update the response mapping file if it exists...
			for (final ResponseMessageType responseMessage : servMapCtrl.getResponseMessages()) {
				if (servMapCtrl.hasMapping(responseMessage)) {
					IFile mappingFile = null;
					String mappingFilePath = null;
					IFile newTempMappingFile = null;
					try {
						mappingFile = servMapCtrl.getResponseMappingFile(responseMessage);
						mappingFilePath = mappingFile.getFullPath().toOSString();
						//Clone the mapping file...
						newTempMappingFile = getTempMappingFile(mappingFile, mappingFilePath, false, monitor);
						//Update the JSON input inline xml schema with the newly imported response schema...
						ZCeeInlineXmlSchemaUtil.updateJsonInputInlineXmlSchema(newTempMappingFile, newResponseSchemaFile, serviceName);
					} catch (final Exception e) {
						ZCeeUILogger.error(e);
						deleteTempMappingFile(newTempMappingFile, monitor);
						final String msg = Xlat.error(
								"MSL_SERVICE_UPDATE_ERROR", 
								new String[]{mappingFilePath, serviceName, e.getMessage()});
						throw new ZosConnectUIException(msg, e);
					} finally {
						try {
							newTempMappingFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
						} catch (final Exception e) {
							//Ignore...
						}
					}
					try {
						//Compare the old response mapping file to the new response mapping file...
						final ZCeeMappingComparator comparator = new ZCeeMappingComparator(mappingFile, newTempMappingFile, responseMessage.getCode());
						comparator.compare();
						updateAndCacheProblems(serviceName, comparator, servMapCtrl);
						//If this is the first time we've validated a response message, initialize the response leaf properties so we don't have to do it more than once
						if (responseLeafProperties == null) {
							responseLeafProperties = ServiceArchiveController.getLeafProperties(responseSchemaModel);
						}
						//Validate the response defined in the API against the response schema...
						final ApiResponseValidator validator = new ApiResponseValidator(
								servMapCtrl.getOperationId(),
								responseMessage,
								responseLeafProperties,
								packageXmlFile);
						validator.validate();
						updateAndCacheProblems(serviceName, validator, servMapCtrl);
					} finally {
						//Clean up after ourselves...
						newTempMappingFile.delete(false, monitor);
					}
				} else {
					//If there is no existing response mapping file, compare the existing response schema with the new one.
					ServiceArchiveController existingServiceArchiveController = getServiceArchiveController(serviceName);
					IFolder serviceFolder = getServiceFolder(serviceName, false);
					// As on the request side, the old response schema comes from the project's
					// service folder and the new one from the archive controller's file.
					IFile existingResponseSchemaFile = serviceFolder.getFile(existingServiceArchiveController.getResponseSchema());
					XSDSchema existingXsdSchema = ZCeeInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
							existingResponseSchemaFile.getRawLocation().toOSString(), 
							serviceName);
					XSDSchema newXsdSchema = ZCeeInlineXmlSchemaUtil.getXmlSchemaFromJsonSchema(
							newResponseSchemaFile.getAbsolutePath(), 
							serviceName);
					final ZCeeXsdComparator comparator = new ZCeeXsdComparator(
							existingXsdSchema, 
							newXsdSchema,
							Xlat.label("IMPACT_ANALYSIS_PROBLEMS_RESPONSE",
									new Object[]{responseMessage.getCode()})
					);
					comparator.compare();
					updateAndCacheProblems(serviceName, comparator, servMapCtrl);
					//If this is the first time we've validated a response message, initialize the response leaf properties so we don't have to do it more than once
					if (responseLeafProperties == null) {
						responseLeafProperties = ServiceArchiveController.getLeafProperties(responseSchemaModel);
					}
					//Validate the response defined in the API against the response schema...
					final ApiResponseValidator validator = new ApiResponseValidator(
							servMapCtrl.getOperationId(),
							responseMessage,
							responseLeafProperties,
							packageXmlFile);
					validator.validate();
					updateAndCacheProblems(serviceName, validator, servMapCtrl);
				}
			}
		}
	}
	
	/**
	 * Stamps each problem from the provider with the HTTP method name, operation id, relative path
	 * without query parameters and service name, then appends it to the matching cache list. The
	 * problem objects are changed in place, and duplicates are not filtered out.
	 */
	private void updateAndCacheProblems(final String serviceName, final IMappingProblemProvider provider, final ServiceMappingController servMapCtrl) {
		String method = servMapCtrl.getMethodType().getType().name();
		String opid = servMapCtrl.getMethodType().getOperationId();
		String path = servMapCtrl.getPathType().getRelativePath();
		path = OpenApi2xUtil.stripQueryParameters(path);
		for (final MappingValidationProblem2 msg : provider.getErrorProblems()){
			msg.setMethod(method);
			msg.setOperationId(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			errorProblems.add(msg);
		}
		for (final MappingValidationProblem2 msg : provider.getWarningProblems()){
			msg.setMethod(method);
			msg.setOperationId(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			warningProblems.add(msg);
		}
		for (final MappingValidationProblem2 msg : provider.getOtherProblems()){
			msg.setMethod(method);
			msg.setOperationId(opid);
			msg.setPath(path);
			msg.setService(serviceName);
			otherProblems.add(msg);
		}
	}
	
	/**
	 * Must be called before a new analysis if earlier results should not be mixed in, since every
	 * cache list only grows otherwise.
	 */
	public void clearProblemsCache() {
		this.errorProblems.clear();
		this.warningProblems.clear();
		this.otherProblems.clear();
	}
	
	/**
	 * Returns the live cache list, so changes made by the caller affect the cache.
	 */
	public List<MappingValidationProblem2> getErrorProblems() {
		return errorProblems;
	}
	
	/**
	 * Builds a new list of the cached errors whose resource location equals the file's location;
	 * problems with no location are never returned.
	 */
	public List<MappingValidationProblem2> getErrorProblems(final IFile mappingFile){
		List<MappingValidationProblem2> problems = new ArrayList<MappingValidationProblem2>();
		for (final MappingValidationProblem2 problem : errorProblems) {
			if (problem.getResourceLocation() != null && problem.getResourceLocation().equals(mappingFile.getLocation())) {
				problems.add(problem);
			}
		}
		return problems;
	}
	
	public List<MappingValidationProblem2> getWarningProblems() {
		return warningProblems;
	}
	
	/**
	 * Same filter as getErrorProblems(IFile), applied to the warning list.
	 */
	public List<MappingValidationProblem2> getWarningProblems(final IFile mappingFile){
		List<MappingValidationProblem2> problems = new ArrayList<MappingValidationProblem2>();
		for (final MappingValidationProblem2 problem : warningProblems) {
			if (problem.getResourceLocation() != null && problem.getResourceLocation().equals(mappingFile.getLocation())) {
				problems.add(problem);
			}
		}
		return problems;
	}
	
	public List<MappingValidationProblem2> getOtherProblems() {
		return otherProblems;
	}
	
	/**
	 * Same filter as getErrorProblems(IFile), applied to the list of other problems.
	 */
	public List<MappingValidationProblem2> getOtherProblems(final IFile mappingFile){
		List<MappingValidationProblem2> problems = new ArrayList<MappingValidationProblem2>();
		for (final MappingValidationProblem2 problem : otherProblems) {
			if (problem.getResourceLocation() != null && problem.getResourceLocation().equals(mappingFile.getLocation())) {
				problems.add(problem);
			}
		}
		return problems;
	}
	
	/**
	 * Copies a mapping file to a sibling whose name ends in _New.map and returns the handle of the
	 * copy.
	 */
	private IFile getTempMappingFile(final IFile mappingFile, final String mappingFilePath, final boolean isRequest, final IProgressMonitor monitor) throws Exception {
		IFile retVal = null;
		String oldMappingFileName;
		String newMappingFileName;
		if (isRequest) {
			oldMappingFileName = "request.map";
			newMappingFileName = "request_New.map";
		} else {
			int responseCode = MappingFileUtilz.getResponseCodeFromMappingFileName(mappingFile);
			oldMappingFileName = ServiceMappingController.getResponseMappingFileName(responseCode); 
			newMappingFileName = StringUtils.substringBeforeLast(oldMappingFileName, ".") + "_New.map";
		}
		// The last oldMappingFileName.length() characters are cut off, which presumes the path
		// ends with that name. For example, /P/api/orders/GET/request.map (28 characters) minus
		// request.map (11) leaves /P/api/orders/GET/, and adding request_New.map gives
		// /P/api/orders/GET/request_New.map.
		int lengthWithoutFile = mappingFilePath.length() - oldMappingFileName.length();
		String newMappingFilePath = mappingFilePath.substring(0, lengthWithoutFile);
		newMappingFilePath = newMappingFilePath + newMappingFileName;
		IPath newMappingPath = new Path(newMappingFilePath);
		// IResource.copy throws if the destination already exists, so a copy left over from an
		// earlier run makes this step fail.
		mappingFile.copy(newMappingPath, false, monitor);
		// The path was built from getFullPath, so it is workspace-absolute and is resolved from
		// the workspace root rather than from the project.
		retVal = ResourcesPlugin.getWorkspace().getRoot().getFile(newMappingPath);
		return retVal;
	}
	
	/**
	 * A null handle is accepted because the failure may occur before the copy exists; delete
	 * errors are only logged so that the caller's original exception is the one that gets
	 * reported.
	 */
	private void deleteTempMappingFile(final IFile tempMappingFile, final IProgressMonitor monitor) {
		if (tempMappingFile != null) {
			try {
				tempMappingFile.delete(true, monitor);
			} catch (final CoreException e) {
				ZCeeUILogger.error(e);
			}
		}
	}
	
	/**
	 * Deletes the service mapping for a removed method and drops its controller from the cache.
	 */
	public void handleMethodDeleted(final PathType savedPathType, final PathType currPathType, final MethodType methodType) throws Exception {
		String savedRelPath = savedPathType.getRelativePath();
		String currRelPath = currPathType.getRelativePath();
		ServiceMappingController serviceMappingController = null;
		// When the path was edited after the last save, the current PathType briefly gets the
		// saved relative path, so the mapping removed is the one stored under the saved path; the
		// edited path is then put back.
		if (!StringUtils.equals(savedRelPath, currRelPath)) {
			currPathType.setRelativePath(savedRelPath);
			serviceMappingController = getServiceMappingController(currPathType, methodType);
			serviceMappingController.deleteServiceMapping();
			currPathType.setRelativePath(currRelPath);
		} else {
			serviceMappingController = getServiceMappingController(currPathType, methodType);
			serviceMappingController.deleteServiceMapping();
		}
		removeServiceMappingController(currPathType, methodType);
	}
	
	/**
	 * Paths are compared after trimToEmpty, so a null path counts as empty and changes in leading
	 * or trailing whitespace alone do not trigger a rewrite.
	 */
	public void checkForEditedPaths(final List<RelativePathBean> pathBeans, final IProgressMonitor monitor) throws Exception {
		for (int i=0; i<pathBeans.size(); i++){
			RelativePathBean currPathBean = pathBeans.get(i);
			String oldRelPath = StringUtils.trimToEmpty(currPathBean.lastSavedPathType.getRelativePath());
			String newRelPath = StringUtils.trimToEmpty(currPathBean.pathType.getRelativePath());
			if (!StringUtils.equals(oldRelPath, newRelPath)){
				//Need to do an update and possible rename/move...
				updateAndMoveMappingFiles(currPathBean);
			}
		}
	}
	
	/**
	 * Handles one edited path in two ways. If the resource id is unchanged, only path or query
	 * parameters were added or removed, so each request mapping file is rewritten in place.
	 * Otherwise every mapping file is rewritten, moved to the folder for the new path, and empty
	 * old folders are pruned. In both cases each changed message is added to editedMessageMappings
	 * and pathChanged is set.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void updateAndMoveMappingFiles(final RelativePathBean relPathBean) throws Exception {
		//Discover added and removed path and query parms...
		String oldResourceId = ServiceMappingController.generateResourceId(relPathBean.lastSavedPathType);
		Set<String> oldPathParms = URIUtilz.getPathParamNamesFromPath(relPathBean.lastSavedPathType.getRelativePath());
		Set<String> oldQueryParms = URIUtilz.getQueryParamNamesFromPath(relPathBean.lastSavedPathType.getRelativePath());
		String newResourceId = ServiceMappingController.generateResourceId(relPathBean.pathType);
		Set<String> newPathParms = URIUtilz.getPathParamNamesFromPath(relPathBean.pathType.getRelativePath());
		Set<String> newQueryParams = URIUtilz.getQueryParamNamesFromPath(relPathBean.pathType.getRelativePath());
		// Each bean lists the parameter names added and removed between the saved path and the
		// current path.
		final EditedParmsBean editedPathParms = discoverEditedParms(oldPathParms, newPathParms);
		final EditedParmsBean editedQueryParms = discoverEditedParms(oldQueryParms, newQueryParams);
		//If the resource id did not change, path/query parms can only be added or removed...
		if (oldResourceId.equals(newResourceId)) {
			relPathBean.pathChanged = false;
			for (final MethodType methodType : relPathBean.pathType.getMethod()) {
				ServiceMappingController serviceMappingController = getServiceMappingController(relPathBean.pathType, methodType);
				ZosConnectServiceMapping serviceMapping = serviceMappingController.getServiceMapping();
				RequestMessageType requestMessageType = serviceMapping.getRequestMessage();
				IFile requestMappingFile = serviceMappingController.getRequestMappingFile();
				if (requestMessageType != null && requestMappingFile != null && requestMappingFile.exists()) {
					// Get a raw path pointer to the file for the parser...
					String rawPath = requestMappingFile.getRawLocation().toOSString();
					// Builds a file: URL for the parser with forward slashes, for example
					// C:\ws\p\request.map becomes file:C:/ws/p/request.map.
					rawPath = "file:" + rawPath.replace("\\", "/");
					// The parser wrapper is created by reflection from DEFAULT_PARSER_NAME, once
					// for each file parsed.
					ParserWrapper parser = (ParserWrapper) Class.forName(DEFAULT_PARSER_NAME).newInstance();
					Document document = parser.parse(rawPath);
					//Write out the updated request mapping file...
					String method = methodType.getType().name();
					// The Writer receives the parameter changes and the new mapping id, built as
					// method name, a dot and the resource id, for example GET.<resourceId>.
					Writer writer = new Writer(editedPathParms, editedQueryParms, method + "." + newResourceId);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					writer.setOutput(baos, "UTF8");
					writer.write(document);
					ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
					// force=true writes even when the file is out of sync with disk, and
					// keepHistory=false records no local history entry.
					requestMappingFile.setContents(bais, true, false, new NullProgressMonitor());
					((List) relPathBean.editedMessageMappings).add(requestMessageType);
					//Flag the request message as edited, validate it, and create the appropriate markers...
					ZCeeMappingValidatorUtil.validateMappingFile(requestMappingFile);
				}
			}
			return;
		} else {
			relPathBean.pathChanged = true;
		}
		//If the resource id changed, the path has to be renamed...
		//Move the request mapping file to the new rest mapping folder...
		IFolder parentFolder = null;
		for (final MethodType methodType : relPathBean.pathType.getMethod()){
			ServiceMappingController serviceMappingController = getServiceMappingController(relPathBean.pathType, methodType);
			ZosConnectServiceMapping serviceMapping = serviceMappingController.getServiceMapping();
			// The old folder is located from the last saved path and the new folder from the
			// current path; neither is created here.
			IFolder oldMappingFolder = getMappingFolderWithoutCreate(relPathBean.lastSavedPathType, methodType.getType());
			if (oldMappingFolder != null && oldMappingFolder.exists()) {
				IFolder newMappingFolder = getMappingFolderWithoutCreate(relPathBean.pathType, methodType.getType());
				//Try to move/rename the request mapping file...
				IFile newRequestMappingFile = null;
				IFile newResponseMappingFile = null;
				if (oldMappingFolder != null && oldMappingFolder.exists()) {
					if (parentFolder == null){
						// The parent of the first old method folder found, which is the folder for
						// the old path, is remembered so that empty folders can be pruned after
						// the loop.
						parentFolder = (IFolder) oldMappingFolder.getParent();
					}
					//Move/rename the service mapping file...
					IFile oldServiceMappingFile = oldMappingFolder.getFile("mapping.xml");
					IFile newServiceMappingFile = null;
					if (serviceMapping != null && oldServiceMappingFile.exists()){
						// The controller's own mapping folder and file replace the folder worked
						// out above, and both are used for the moved files.
						newMappingFolder = serviceMappingController.getMappingFolder();
						newServiceMappingFile = serviceMappingController.getServiceMappingFile();
						//Update the method relative path...
						serviceMappingController.setRelativePath(OpenApi2xUtil.stripQueryParameters(relPathBean.pathType.getRelativePath()));
						//Update the method http transform file location...
						methodType.setHttpXformFile(newServiceMappingFile.getProjectRelativePath().toString());
						// The old mapping.xml is only deleted here; this method writes no new
						// service mapping file.
						oldServiceMappingFile.delete(true, new NullProgressMonitor());
						//Update and move the request mapping file...
						RequestMessageType requestMessageType = serviceMapping.getRequestMessage();
						IFile oldRequestMappingFile = null;
						if (requestMessageType != null && 
								requestMessageType.getMappingRootModel() != null &&
								requestMessageType.getMappingRootModel().getLocation() != null){
							MappingModelType mappingModel = requestMessageType.getMappingRootModel();
							// The location recorded in the mapping model is resolved relative to
							// the project.
							IPath oldRequestMappingFilePath = new Path(StringUtils.trimToEmpty(mappingModel.getLocation()));
							oldRequestMappingFile = project.getFile(oldRequestMappingFilePath);
						}
						if (oldRequestMappingFile != null && oldRequestMappingFile.exists()) {
							// Get a raw path pointer to the file for the parser...
							String rawPath = oldRequestMappingFile.getRawLocation().toOSString();
							rawPath = "file:" + rawPath.replace("\\", "/");
							ParserWrapper parser = (ParserWrapper) Class.forName(DEFAULT_PARSER_NAME).newInstance();
							Document document = parser.parse(rawPath);
							//Write out the updated request mapping file...
							String method = methodType.getType().name();
							Writer writer = new Writer(editedPathParms, editedQueryParms, method + "." + newResourceId);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							writer.setOutput(baos, "UTF8");
							writer.write(document);
							//Set the new location of the request mapping file into the request message...
							newRequestMappingFile = serviceMappingController.getRequestMappingFile();
							requestMessageType.getMappingRootModel().setLocation(newRequestMappingFile.getProjectRelativePath().toString());
							newRequestMappingFile.create(new ByteArrayInputStream(baos.toByteArray()), true, new NullProgressMonitor());
							oldRequestMappingFile.delete(true, new NullProgressMonitor());
							((List) relPathBean.editedMessageMappings).add(requestMessageType);
							//Flag the request message as edited, validate it, and create the appropriate markers...
							ZCeeMappingValidatorUtil.validateMappingFile(newRequestMappingFile);
						}
						//Move/rename the response mapping files...
						for (final ResponseMessageType responseMessageType : serviceMapping.getResponseMessages()) {
							IFile oldResponseMappingFile = null;
							if (responseMessageType != null && 
									responseMessageType.getMappingRootModel() != null &&
									responseMessageType.getMappingRootModel().getLocation() != null){
								MappingModelType mappingModel = responseMessageType.getMappingRootModel();
								IPath oldResponseMappingFilePath = new Path(StringUtils.trimToEmpty(mappingModel.getLocation()));
								oldResponseMappingFile = project.getFile(oldResponseMappingFilePath);
							}
							if (oldResponseMappingFile != null && oldResponseMappingFile.exists()) {
								// Get a raw path pointer to the file for the parser...
								String rawPath = oldResponseMappingFile.getRawLocation().toOSString();
								rawPath = "file:" + rawPath.replace("\\", "/");
								ParserWrapper parser = (ParserWrapper) Class.forName(DEFAULT_PARSER_NAME).newInstance();
								Document document = parser.parse(rawPath);
								//Do not try to update the response mapping path parms...
								String method = methodType.getType().name();
								// Response files get null parameter changes, so only the mapping
								// id is rewritten in them.
								Writer writer = new Writer(null, null, method + "." + newResourceId);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								writer.setOutput(baos, "UTF8");
								writer.write(document);
								//Set the new location of the response mapping file into the response message...
								newResponseMappingFile = newMappingFolder.getFile(oldResponseMappingFile.getName());
								responseMessageType.getMappingRootModel().setLocation(newResponseMappingFile.getProjectRelativePath().toString());
								newResponseMappingFile.create(new ByteArrayInputStream(baos.toByteArray()), true, new NullProgressMonitor());
								oldResponseMappingFile.delete(true, new NullProgressMonitor());
								// Unlike the request file, a moved response file is recorded as
								// edited but is not validated here.
								relPathBean.editedMessageMappings.add(responseMessageType);
							}
						}
						try {
							// Refreshing first keeps the deleted files from being counted in the
							// member check below; failures are logged so the remaining methods are
							// still processed.
							oldMappingFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
						} catch (CoreException e) {
							ZCeeUILogger.error(e);
						}
						try {
							// The old method folder is deleted only when nothing is left in it.
							if (oldMappingFolder.members().length == 0) {
								oldMappingFolder.delete(true, new NullProgressMonitor());
							}
						} catch (CoreException e) {
							ZCeeUILogger.error(e);
						}
					}
				}
			}
		}
		//If the old api folder has any nested empty folders, delete them...
		if (parentFolder != null) {
			// Takes care of the path folders above the method folders that the moves may have left
			// empty.
			pruneEmptyFolders(parentFolder);
		}
	}
	
	/**
	 * Computes the difference between two sets of parameter names. For example, original {id,
	 * name} and new {id, sort} give added {sort} and removed {name}. Each result field stays null
	 * when there is nothing to report. origParms may be null or empty, and then every new name
	 * counts as added; newParms must not be null.
	 */
	public EditedParmsBean discoverEditedParms(final Set<String> origParms, final Set<String> newParms) {
		EditedParmsBean retVal = new EditedParmsBean();
		Hashtable<String, String> removedParms = new Hashtable<String, String>();
		//Initialize the table of removed parms with the original parms for later comparison...
		if (origParms != null && !origParms.isEmpty()){
			for (final Iterator<String> it = origParms.iterator(); it.hasNext(); ){
				String currParm = it.next();
				removedParms.put(currParm, currParm);
			}
		}
		//Find added parms (this is easy) and remove any entries from the removedParms collection that also exist in the
		//newParms collection (also easy)...
		for (final Iterator<String> it = newParms.iterator(); it.hasNext(); ){
			String currParm = it.next();
			// A name found in both sets is removed from the table, so after the loop the table
			// holds only the names that are no longer present.
			if (removedParms.containsKey(currParm)){
				removedParms.remove(currParm);
			} else {
				if (retVal.addedParms == null){
					retVal.addedParms = new HashSet<String>();
				}
				retVal.addedParms.add(currParm);
			}
		}
		//The collection of removedParms will contain only the parms that were removed.  Convert this
		//hash table to a collection which can be returned to the caller...
		if (removedParms != null && removedParms.size() > 0){
			retVal.removedParms = new HashSet<String>();
			Enumeration<String> keys = removedParms.keys();
			while (keys.hasMoreElements()){
				String currKey = keys.nextElement();
				retVal.removedParms.add(currKey);
			}
		}
		return retVal;
	}
	
	/**
	 * Deletes the empty folders found under the given folder, including the folder itself if it is empty.
	 * 
	 * @param topFolder the folder to search
	 * @throws CoreException
	 */
	public void pruneEmptyFolders(final IFolder topFolder) throws CoreException {
		// Only folders that have no members at the moment they are visited are collected, and the
		// visit always returns true so the walk goes all the way down. Adding at index 0 reverses
		// the visiting order, and deletion waits until the walk has finished so the tree is not
		// changed while it is being visited.
		final List<IFolder> toDelete = new ArrayList<IFolder>();
		if (topFolder != null && topFolder.exists()){
			topFolder.accept(new IResourceVisitor(){
				public boolean visit(IResource resource) throws CoreException {
					if (resource instanceof IFolder){
						IFolder nestedFolder = (IFolder) resource;
						if (nestedFolder.exists() && nestedFolder.members().length == 0){
							toDelete.add(0, nestedFolder);
						}
					}
					return true;
				}
			});
		}
		for (final IFolder folder : toDelete){
			folder.delete(true, new NullProgressMonitor());
		}
	}
	
	/**
	 * Prunes under the api folder, which getApiFolder creates if it is missing.
	 */
	public void pruneEmptyFolders() throws CoreException {
		pruneEmptyFolders(getApiFolder());
	}
	
	/**
	 * Folder names are decoded with decodeResourceName, the counterpart of the encoding used in
	 * getServiceFolder, so callers get the names the services were imported with; plain files are
	 * skipped.
	 */
	public String[] getImportedServiceNames() throws Exception {
		List<String> retVal = new ArrayList<String>();
		IFolder servicesFolder = getServicesFolder();
		for (final IResource serviceFolder : servicesFolder.members()){
			if (serviceFolder instanceof IFolder){
				String serviceName = URIUtilz.decodeResourceName(serviceFolder.getName());
				retVal.add(serviceName);
			}
		}
		return retVal.toArray(new String[retVal.size()]);
	}

	/**
	 * Goes through getServiceFolder without cleaning, so the service folder may be migrated to its
	 * encoded name, or created, as a side effect.
	 */
	public ServiceArchiveController getServiceArchiveController(final String serviceName) throws Exception {
		return new ServiceArchiveController(getServiceFolder(serviceName, false));
	}
	
	public IProject getProject() {
		return project;
	}
	
	/**
	 * Each call delegates to the static accessor of ApiCapabilityExtension; this controller keeps
	 * no reference to the result.
	 */
	public ApiCapabilityExtension getApiCapabilityExtension() {
		return ApiCapabilityExtension.getApiCapabilityExtension();
	}
	
	/**
	 * Setting the model immediately fills the controller cache from the model's paths and methods.
	 */
	public void setApiModelController(final ApiModelController apiModelController) {
		this.apiModelController = apiModelController;
		initServiceMappingControllers();
	}
	
	/**
	 * Searches the controller cache rather than the API model, so only controllers already created
	 * are found; the service reference must match exactly.
	 */
	public List<ServiceMappingController> getServiceRefMappingControllers(final String serviceName) throws Exception {
		List<ServiceMappingController> controllers = new ArrayList<ServiceMappingController>();
		for (final Entry<PathType, Map<MethodType, ServiceMappingController>> pathEntry : serviceMappingControllers.entrySet()) {
			for (final Entry<MethodType, ServiceMappingController> methodEntry : pathEntry.getValue().entrySet()){
				if (StringUtils.equals(methodEntry.getKey().getZosConnectServiceRef(), serviceName)){
					controllers.add(methodEntry.getValue());
				}
			}
		}
		return controllers;
	}
	
	/**
	 * Unlike getServiceRefMappingControllers, this reads the paths and methods straight from the
	 * API model.
	 */
	public List<MethodType> getServiceMethods(final String serviceName) throws Exception {
		List<MethodType> serviceMethods = new ArrayList<MethodType>();
		for (final PathType pathType : apiModelController.getApiPaths()){
			for (final MethodType methodType: pathType.getMethod()) {
				if (StringUtils.equals(methodType.getZosConnectServiceRef(), serviceName)) {
					serviceMethods.add(methodType);
				}
			}
		}
		return serviceMethods;
	}
	
	/**
	 * Creates a controller for every method in the API model that has none yet. A method with a
	 * non-blank service reference also gets an archive controller; if building that fails, the
	 * error is logged and the controller is still created without one.
	 */
	public void initServiceMappingControllers() {
		if (apiModelController != null){
			for (PathType pathType : apiModelController.getApiPaths()){
				for (MethodType methodType : pathType.getMethod()){
					ServiceArchiveController serviceArchiveController = null;
					try {
						String serviceName = methodType.getZosConnectServiceRef();
						if (StringUtils.isNotBlank(serviceName)) {
							serviceArchiveController = getServiceArchiveController(serviceName);
						}
					} catch (Exception e) {
						ZCeeUILogger.error(e);
					}
					getServiceMappingController(pathType, methodType, serviceArchiveController);
				}
			}
		}
	}
	
	public Map<PathType, Map<MethodType, ServiceMappingController>> getServiceMappingControllers() {
		return serviceMappingControllers;
	}
	
	public ServiceMappingController getServiceMappingController(final PathType pathType, final MethodType methodType) {
		return getServiceMappingController(pathType, methodType, null);
	}
	
	/**
	 * Looks up the controller for this path and method and creates it if it is missing. If
	 * creation throws, the error is logged and null is returned.
	 */
	public ServiceMappingController getServiceMappingController(final PathType pathType, final MethodType methodType, ServiceArchiveController serviceArchiveController) {
		ServiceMappingController controller = null;
		Map<MethodType, ServiceMappingController> controllers = null;
		//Get or create a map of all service mapping controllers for the path...
		if (!serviceMappingControllers.containsKey(pathType)){
			controllers = new HashMap<MethodType, ServiceMappingController>();
			serviceMappingControllers.put(pathType, controllers);
		} else {
			controllers = serviceMappingControllers.get(pathType);
		}
		if (controllers == null){
			controllers = new HashMap<MethodType, ServiceMappingController>();
		}
		//Get the controller for the method.  Create it if it does not exist...
		controller = controllers.get(methodType);
		// On a cache miss a new controller is built; if its constructor throws, nothing is stored
		// and null is returned.
		if (controller == null){
			try {
				controller = new ServiceMappingController(pathType, methodType, this, apiModelController);
				controllers.put(methodType, controller);	
			} catch (Exception e) {
				ZCeeUILogger.error(e);
			}
		}
		//Set the service archive controller if appropriate...
		if (serviceArchiveController != null && controller != null) {
			controller.setServiceArchiveController(serviceArchiveController);
		}
		return controller;
	}
	
	/**
	 * Flattens the cache into a new list; the order follows HashMap iteration and is unspecified.
	 */
	public List<ServiceMappingController> getAllServiceMappingControllers() {
		List<ServiceMappingController> allServMapCtrls = new ArrayList<ServiceMappingController>();
		for (Map<MethodType, ServiceMappingController> servMapCtrls : serviceMappingControllers.values()){
			for (ServiceMappingController servMapCtrl : servMapCtrls.values()){
				allServMapCtrls.add(servMapCtrl);
			}
		}
		return allServMapCtrls;
	}
	
	/**
	 * Returns true only if a controller was stored for this method; a path whose inner map becomes
	 * empty is removed from the cache.
	 */
	public boolean removeServiceMappingController(PathType pathType, MethodType methodType) {
		boolean removed = false;
		Map<MethodType, ServiceMappingController> controllers = serviceMappingControllers.get(pathType);
		if (controllers != null){
			removed = (controllers.remove(methodType) != null);
		}
		if (controllers != null && controllers.size() == 0){
			serviceMappingControllers.remove(pathType);
		}
		return removed;
	}

	/**
	 * fileName is resolved relative to the project; an existing file is left untouched, and only a
	 * missing one is created and refreshed.
	 */
	public void createFileInProject(final String fileName, final IProgressMonitor monitor) throws CoreException {
		IFile newFile = project.getFile(fileName);
		if (!newFile.exists()) {
			monitor.beginTask(Xlat.description("STATUS_CREATING_FILE", new String[]{fileName}), -1);
			InputStream is = new ByteArrayInputStream("".getBytes());
			newFile.create(is, true, monitor);
			newFile.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			monitor.done();
		}
	}
	
	public void createFileInProject(final String fileName) throws CoreException {
		createFileInProject(fileName, new NullProgressMonitor());
	}
	
	
}
