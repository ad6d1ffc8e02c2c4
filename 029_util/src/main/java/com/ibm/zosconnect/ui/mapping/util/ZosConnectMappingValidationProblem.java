package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.validators.MappingValidationProblem;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

@SuppressWarnings({ "restriction" })
public class ZosConnectMappingValidationProblem extends MappingValidationProblem {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-CEE (C) Copyright Northwind Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	private String path;
	private String method;
	private String opid;
	private String service;
	private String type;
	private String fileType;
	private IPath mappingFileLocation;

	/**
	 * 
	 * @param severity
	 * @param message
	 * @param type
	 */
	public ZosConnectMappingValidationProblem(int severity, String message, String type) {
		// The category is always 0 unless the category constructor is used, and no mapping object
		// is attached.
		super(severity, 0, message, null);
		this.type = type;
	}

	/**
	 * 
	 * @param severity
	 * @param message
	 * @param type
	 * @param fileType
	 */
	public ZosConnectMappingValidationProblem(int severity, String message, String type, String fileType) {
		super(severity, 0, message, null);
		this.type = type;
		this.fileType = fileType;
	}

	/**
	 * 
	 * @param severity
	 * @param message
	 * @param type
	 * @param mappingFileLocation
	 * @param fileType
	 */
	public ZosConnectMappingValidationProblem(int severity, String message, String type, IPath mappingFileLocation,
			String fileType) {
		super(severity, 0, message, null);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
		this.fileType = fileType;
	}

	/**
	 * 
	 * @param severity
	 * @param message
	 * @param type
	 * @param eObject
	 * @param mappingFileLocation
	 * @param fileType
	 */
	public ZosConnectMappingValidationProblem(int severity, String message, String type, EObject eObject,
			IPath mappingFileLocation, String fileType) {
		// Attaching the EObject lets createMarker record a line number and an objectId for the
		// problem.
		super(severity, 0, message, eObject);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
		this.fileType = fileType;
	}

	/**
	 * 
	 * @param severity
	 * @param message
	 * @param type
	 * @param mappingFileLocation
	 */
	public ZosConnectMappingValidationProblem(int severity, String message, String type, IPath mappingFileLocation) {
		super(severity, 0, message, null);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
	}

	/**
	 * 
	 * @param severity
	 * @param message
	 * @param type
	 * @param eObject
	 * @param mappingFileLocation
	 */
	public ZosConnectMappingValidationProblem(int severity, String message, String type, EObject eObject,
			IPath mappingFileLocation) {
		super(severity, 0, message, eObject);
		this.type = type;
		this.mappingFileLocation = mappingFileLocation;
	}

	/**
	 * 
	 * @param severity
	 * @param category
	 * @param message
	 * @param type
	 * @param eObject
	 */
	public ZosConnectMappingValidationProblem(int severity, int category, String message, String type,
			EObject eObject) {
		super(severity, category, message, eObject);
		this.type = type;
	}

	/**
	 * @return the fileType
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * @param fileType the fileType to set
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the method
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * @param method the method to set
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * @return the opid
	 */
	public String getOpid() {
		return opid;
	}

	/**
	 * @param opid the opid to set
	 */
	public void setOpid(String opid) {
		this.opid = opid;
	}

	/**
	 * @return the service
	 */
	public String getService() {
		return service;
	}

	/**
	 * @param service the service to set
	 */
	public void setService(String service) {
		this.service = service;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the mapping file location
	 */
	public IPath getResourceLocation() {
		return mappingFileLocation;
	}

	/**
	 * @param mappingFileLocation the mapping file location to set
	 */
	public void setResourceLocation(IPath mappingFileLocation) {
		this.mappingFileLocation = mappingFileLocation;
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
	public EObject getObject() {
		return super.getObject();
	}

	/**
	 * 
	 * @return the mapping file
	 */
	public IResource getMappingFile() {
		// Returns null when the location is null or lies outside the workspace; createMarker and
		// deleteMarkers check for that.
		return ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(mappingFileLocation);
	}

	/**
	 * Creates a problem marker on the mapping file unless one with the same
	 * message already exists.
	 * 
	 * @throws CoreException
	 */
	public void createMarker() throws CoreException {
		IResource mappingFile = getMappingFile();
		if (mappingFile != null && mappingFile.exists()) {
			// Duplicates are judged by message text alone, over every mapping problem marker on
			// the file, so two problems with the same message but different objects give one
			// marker.
			IMarker[] markers = mappingFile.findMarkers("com.ibm.msl.mapping.mappingProblem", true, IResource.DEPTH_INFINITE);
			for (IMarker marker : markers) {
				if (marker.exists()) {
					// Markers removed since findMarkers ran are skipped, and a marker with no
					// message compares as an empty string.
					String markerMessage = marker.getAttribute(IMarker.MESSAGE, "");
					if (StringUtils.equals(this.getMessage(), markerMessage)) {
						return;
					}
				}
			}
			IMarker marker = mappingFile.createMarker("com.ibm.msl.mapping.mappingProblem");
			marker.setAttribute(IMarker.MESSAGE, this.getMessage());
			marker.setAttribute(IMarker.SEVERITY, this.getSeverity());
			// Without a mapping resource this falls back to line 1, so the marker still has a
			// line.
			marker.setAttribute(IMarker.LINE_NUMBER, this.getLineNumber());
			// The objectId is what the two-argument deleteMarkers matches on; it is null when no
			// object is attached.
			marker.setAttribute("objectId", this.getObjectUri());
		}
	}

	/**
	 * 
	 * @param mappingFileLocation
	 * @throws CoreException
	 */
	public static void deleteMarkers(IPath mappingFileLocation) throws CoreException {
		IResource mappingFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(mappingFileLocation);
		if (mappingFile != null && mappingFile.exists()) {
			// Removes every mapping problem marker on the file, whichever mapping it belongs to.
			mappingFile.deleteMarkers("com.ibm.msl.mapping.mappingProblem", true, IResource.DEPTH_INFINITE);
		}
	}

	/**
	 * 
	 * @param mappingFileLocation
	 * @param mapping
	 * @throws CoreException
	 */
	public static void deleteMarkers(IPath mappingFileLocation, Mapping mapping) throws CoreException {
		IResource mappingFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(mappingFileLocation);
		if (mappingFile != null && mappingFile.exists()) {
			IMarker[] markers = mappingFile.findMarkers("com.ibm.msl.mapping.mappingProblem", true, IResource.DEPTH_INFINITE);
			// Only markers whose objectId equals the mapping's URI are deleted; markers made
			// without an object keep an empty objectId and survive.
			if (ArrayUtilz.notEmpty(markers)) {
				String mappingObjectUri = URIUtilz.getEObjectURI(mapping);
				for (IMarker marker : markers) {
					String markerObjectId = marker.getAttribute("objectId", "");
					if (StringUtils.equals(mappingObjectUri, markerObjectId)) {
						marker.delete();
					}
				}
			}
		}
	}

	/**
	 * 
	 * @return the URI of the problem object, or null if there is none
	 */
	public String getObjectUri() {
		String retVal = null;
		EObject eObject = super.getObject();
		if (eObject != null) {
			retVal = URIUtilz.getEObjectURI(eObject);
		}
		return retVal;
	}

	/**
	 * 
	 * @return the line number of the problem object, 1 if unknown
	 */
	public int getLineNumber() {
		// 1 is the default so markers always get a valid line, even for problems without an object
		// or outside a mapping resource.
		int retVal = 1;
		EObject eObject = super.getObject();
		if (eObject != null) {
			Resource res = eObject.eResource();
			if (res instanceof MappingResourceImpl) {
				MappingResourceImpl mappingRes = (MappingResourceImpl) res;
				return mappingRes.getLineNumber(eObject);
			}
		}
		return retVal;
	}

}
