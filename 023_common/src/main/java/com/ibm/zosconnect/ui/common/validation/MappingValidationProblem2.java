package com.ibm.zosconnect.ui.common.validation;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.validators.MappingValidationProblem;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Subclass of MSL mapping problem with additional details required to support API management.
 */
public class MappingValidationProblem2 extends MappingValidationProblem {

	/**
	 * The extra fields give the operation, service and mapping file that are needed to place a
	 * problem in an API project.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// uri path of diagnostic operation
	private String path;
	// uri method (POST or GET) of diagnostic operation
	private String method; 
	// opertion identifier (operation id) of diagnostic operation
	private String operationId;
	// internal identifier or service
	private String service;
	// Problem type
	private MappingProblemTypes type;
	// Referenced mapping resource file
	private IPath mappingFileLocation;
	
	// Log file type string (request, response, parameter)
	private String fileTypeString;
	
	/**
	 * Descriptor for MSL problem related to non-api MSL mapping file resource
	 * @param severity
	 * @param message
	 * @param type
	 */
	public MappingValidationProblem2(int severity, String message, MappingProblemTypes type) {
		// Problem id 0 and a null object mean the problem is tied to no model object.
		super(severity, 0, message, null);
		this.type = type;
	}
	
	/**
	 * Descriptor for MSL problem related to non-api MSL mapping file resource
	 * @param severity
	 * @param message
	 * @param type
	 * @param fileTypeString
	 */
	public MappingValidationProblem2(int severity, String message, MappingProblemTypes type, String fileTypeString) {
		super(severity, 0, message, null);
		this.type = type;
		this.fileTypeString = fileTypeString;
	}
	
	/**
	 * Descriptor for MSL problem related to non-api MSL mapping file resource
	 * @param severity
	 * @param message
	 * @param type
	 * @param mappingFileLocation
	 * @param fileTypeString
	 */
	public MappingValidationProblem2(int severity, String message, MappingProblemTypes type, IPath mappingFileLocation, String fileTypeString) {
		super(severity, 0, message, null);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
		this.fileTypeString = fileTypeString;
	}
	
	/**
	 * Descriptor for MSL problem related to non-api MSL mapping file resource
	 * @param severity
	 * @param message
	 * @param type
	 * @param object
	 * @param mappingFileLocation
	 * @param fileTypeString
	 */
	public MappingValidationProblem2(int severity, String message, MappingProblemTypes type, EObject object, IPath mappingFileLocation, String fileTypeString) {
		// Passing the object allows getLineNumber and getObjectUri to point at where the problem
		// is.
		super(severity, 0, message, object);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
		this.fileTypeString = fileTypeString;
	}

	/**
	 * Descriptor for a MSL mapping file problem related managed service.
	 * @param severity
	 * @param message
	 * @param type
	 * @param mappingFileLocation
	 */
	public MappingValidationProblem2(int severity, String message, MappingProblemTypes type, IPath mappingFileLocation) {
		super(severity, 0, message, null);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
	}
	
	/**
	 * Descriptor for a MSL mapping file problem related managed service.
	 * @param severity
	 * @param message
	 * @param type
	 * @param object
	 * @param mappingFileLocation
	 */
	public MappingValidationProblem2(int severity, String message, MappingProblemTypes type, EObject object, IPath mappingFileLocation) {
		super(severity, 0, message, object);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
	}

	/**
	 * Only this constructor passes a caller-supplied problem id. The other constructors always
	 * pass 0.
	 */
	public MappingValidationProblem2(int severity, int problemId, String message, MappingProblemTypes type, EObject object) {
		super(severity, problemId, message, object);
		this.type = type;
	}
	
	/**
	 * Descriptor to indicate the type of log file with a parsing problem
	 */
	public String getFileTypeString() {
		return this.fileTypeString;
	}

	public void setFileTypeString(String fileTypeString) {
		this.fileTypeString = fileTypeString;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String opid) {
		this.operationId = opid;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	/**
	 * Get the problem type
	 */
	public MappingProblemTypes getType() {
		return this.type;
	}

	/**
	 * Set the problem type
	 * @param type
	 */
	public void setType(MappingProblemTypes type) {
		this.type = type;
	}
	
	/**
	 * Get the IPath of the MSL mapping file
	 */
	public IPath getResourceLocation() {
		return this.mappingFileLocation;
	}
	
	/**
	 * Set the IPath of the MSL mapping file
	 * @param mslFilePath
	 */
	public void setResourceLocation(IPath mslFilePath) {
		this.mappingFileLocation = mslFilePath;
	}
	
	@Override
	public String getProblemID() {
		return super.getProblemID();
	}
	
	@Override
	public int getSeverity() {
		return super.getSeverity();
	}
	
	@Override
	public int getCategory() {
		return super.getCategory();
	}
	
	@Override
	public String getMessage() {
		return super.getMessage();
	}
	
	@Override
	public EObject getObject(){
		return super.getObject();
	}
	
	/**
	 * Returns the workspace file for the mapping file location, or null if
	 * no workspace file maps to it.
	 *
	 * @return the mapping File
	 */
	public IResource getMappingFile(){
		// This returns null when the location is null or lies outside the workspace.
		return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(mappingFileLocation);
	}
	
	/**
	 * Add a marker to an existing MSL mapping file
	 * @throws CoreException
	 */
	public void createMarker() throws CoreException {

		// Get the mapping file
		IResource mappingFile = getMappingFile();
		if (mappingFile == null || !mappingFile.exists()) {
			return;
		}

		// The generic mapping problem type is used here. The subclass overrides this method to use
		// its own marker type.
		IMarker[] existingMarkers = mappingFile
									.findMarkers(
											"com.ibm.msl.mapping.mappingProblem", 
											true, 
											IResource.DEPTH_INFINITE);
		
		for (IMarker existingMarker : existingMarkers) {
			// Duplicates are found by message alone, so two problems with the same text on
			// different objects give only one marker. The existing message is compared untrimmed,
			// unlike the stored one.
			if (existingMarker.exists()
					&& StringUtils.equals(getMessage(), getMessage(existingMarker))) {
				// If the marker already exists in the mapping file exit without writing it again.
				return;
			}
		}

		IMarker marker = mappingFile.createMarker("com.ibm.msl.mapping.mappingProblem");
		marker.setAttribute(IMarker.SEVERITY, getSeverity());

		String message = StringUtils.trimToEmpty(getMessage());
		if (!message.isEmpty()) {
			marker.setAttribute(IMarker.MESSAGE, message);
		}
		
		// Null when there is no object or it was not loaded from a MappingResourceImpl, and then
		// no line attribute is set.
		Integer lineNumber = getLineNumber();
		if (lineNumber != null) {
			marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
		}
		
		String objectUri = StringUtils.trimToEmpty(getObjectUri());
		if (!objectUri.isEmpty()) {
			// The object URI stored here is what deleteFileMarkers(IPath, Mapping) later matches
			// to remove the markers of one mapping root.
			marker.setAttribute("objectId", objectUri);
		}
	}
	
	public static String getMessage(IMarker marker) {
		return marker.getAttribute(IMarker.MESSAGE, "");
	}
	
	public static Integer getSeverity(IMarker marker) {
		// -1 means the marker has no severity.
		return marker.getAttribute(IMarker.SEVERITY, -1);
	}
	
	/**
	 * Delete all mapping problem markers of the mapping file
	 * @param mappingFileLocation
	 * @throws CoreException
	 */
	public static void deleteFileMarkers(IPath mappingFileLocation) throws CoreException{
		IResource iFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(mappingFileLocation);
		if (iFile == null || !iFile.exists()) {
			return;
		}
		
		// Delete any and all markers
		iFile.deleteMarkers(
				"com.ibm.msl.mapping.mappingProblem", 
				true, 
				IResource.DEPTH_INFINITE);
	}

	/**
	 * Search for mapping file markers for the specified object root within the mapping file and delete markers associated with that object root.
	 * @param mappingFileLocation
	 * @param objectRoot
	 * @throws CoreException
	 */
	public static void deleteFileMarkers(IPath mappingFileLocation, Mapping objectRoot) throws CoreException{
		IResource iFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(mappingFileLocation);
		if (iFile == null || !iFile.exists()) {
			return;
		}
		
		// If no markers exist no processing required
		IMarker[] markers = iFile.findMarkers(
				"com.ibm.msl.mapping.mappingProblem", 
				true, 
				IResource.DEPTH_INFINITE);
		
		// The object root URI is only worked out when there are markers to compare with it.
		if (ArrayUtilz.notEmpty(markers)) {
			// Loop through the markers and look for markers that match this object root
			String mappingObjectUri = URIUtilz.getEObjectURI(objectRoot);
			for (IMarker marker : markers) {
				String markerObjectUri = marker.getAttribute("objectId", "");
				// Markers without an objectId read back as an empty string, so they survive unless
				// the root URI is also empty.
				if (StringUtils.equals(mappingObjectUri, markerObjectUri)) {
					// Delete this marker
					marker.delete();
				}
			}
		}
	}
	
	public String getObjectUri() {
		// Null when there is no model object. createMarker trims this to empty and then skips the
		// attribute.
		String retVal = null;
		EObject object = super.getObject();
		if (object != null) {
			retVal = URIUtilz.getEObjectURI(object);
		}
		return retVal;
	}

	public Integer getLineNumber() {
		Integer retVal = null;
		EObject object = super.getObject();
		if (object != null) {
			Resource res = object.eResource();
			if (res instanceof MappingResourceImpl) {
				retVal = ((MappingResourceImpl)res).getLineNumber(object);
			}
		}
		return retVal;
	}

	/**
	 * Only error-severity markers count, so warnings and info markers alone give false.
	 */
	public static boolean hasErrorMarkers(IFile mappingFile) throws CoreException {
		if (mappingFile == null || !mappingFile.exists()) {
			return false;
		}

		IMarker[] markers = mappingFile.findMarkers("com.ibm.msl.mapping.mappingProblem", true, IResource.DEPTH_INFINITE);
		for (IMarker marker : markers) {
			if (marker.exists()
					&& getSeverity(marker).equals(IMarker.SEVERITY_ERROR)) {
				return true;
			}
		}
		
		return false;
	}
}
