package com.ibm.zosconnect.ui.common.validation;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Configuration Diagnostics when mutiple API projects have duplicate paths
 */
public class ApiDuplicatePathsProblem {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private IFile packageXmlFile;
	private String projectName;
	private String path;
	private String message;

	/**
	 * 
	 * @param projectName - name of the project with the duplicated path
	 * @param path - API path that is duplicated
	 * @param message
	 * @param packageXmlFile - package.xml file that will have the marker added
	 */
	public ApiDuplicatePathsProblem(
			String projectName,
			String path,
			String message,
			IFile packageXmlFile) {
		this.projectName = projectName;
		this.packageXmlFile = packageXmlFile;
		this.path = path;
		this.message = message;
	}
	
	/**
	 * Add a marker to an existing package.xml file
	 * @throws CoreException
	 */
	public void createMarker() throws CoreException {

		// Matching markers are searched on the file and, with the depth and subtype flags, include
		// markers of any subtype of this marker type.
		IMarker[] existingMarkers = packageXmlFile
									.findMarkers(
											IApiDuplicatePathsProblemMarker.MARKER_TYPE, 
											true, 
											IResource.DEPTH_INFINITE);
		
		for (IMarker existingMarker : existingMarkers) {
			// A marker counts as a duplicate only when message, path and project name all match,
			// so repeated validation runs add no second marker. The message is trimmed first
			// because createMarker stores it trimmed.
			if (existingMarker.exists()
					&& StringUtils.equals(StringUtils.trimToEmpty(message), getMessage(existingMarker))
					&& StringUtils.equals(path, getApiPath(existingMarker))
					&& StringUtils.equals(projectName, getProjectName(existingMarker))) {
				// If the marker already exists in the package.xml file exit without writing it again.
				return;
			}
		}

		IMarker marker = packageXmlFile.createMarker(IApiDuplicatePathsProblemMarker.MARKER_TYPE);
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);

		String trimmedMessage = StringUtils.trimToEmpty(message);
		// An empty message is never stored, and getMessage then returns an empty string, so the
		// duplicate check above still matches a blank message.
		if (!trimmedMessage.isEmpty()) {
			marker.setAttribute(IMarker.MESSAGE, trimmedMessage);
		}
		marker.setAttribute(IApiDuplicatePathsProblemMarker.MARKER_ATTR_PATH, path);
		marker.setAttribute(IApiDuplicatePathsProblemMarker.MARKER_ATTR_PROJECTNAME, projectName);
	}

	/**
	 * Searches package.xml file for the marker type and deletes them
	 * @param iFile
	 * @throws CoreException
	 */
	public static void deleteFileMarkers(IFile iFile) throws CoreException {
		
		// A null or deleted file has no markers, so this returns quietly instead of letting
		// findMarkers throw.
		if (iFile == null || !iFile.exists()) {
			return;
		}
		
		// Delete any and all markers
		IMarker[] markers = iFile.findMarkers(IApiDuplicatePathsProblemMarker.MARKER_TYPE, true, IResource.DEPTH_INFINITE);
		for (IMarker marker : markers) {
			// A marker can be gone by the time it is reached, and deleting only existing ones
			// avoids a CoreException.
			if (marker.exists()) {
				marker.delete();
			}
		}		
	}
	
	/**
	 * An absent attribute reads as an empty string, never null.
	 */
	public static String getProjectName(IMarker marker) {
		return marker.getAttribute(IApiDuplicatePathsProblemMarker.MARKER_ATTR_PROJECTNAME, StringUtils.EMPTY);
	}
	
	public static String getApiPath(IMarker marker) {
		return marker.getAttribute(IApiDuplicatePathsProblemMarker.MARKER_ATTR_PATH, StringUtils.EMPTY);
	}
	
	public static String getMessage(IMarker marker) {
		return marker.getAttribute(IMarker.MESSAGE, StringUtils.EMPTY);
	}

}
