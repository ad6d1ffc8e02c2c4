package com.ibm.zosconnect.ui.common.validation;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Managed service to API mapping diagnostics for API response mappings
 */
public class ApiResponseValidationProblem extends MappingValidationProblem2 {
	
	private Integer responseCode;

	/**
	 * Descriptor for a MSL mapping file problem related API response mapping
	 * @param severity
	 * @param message
	 * @param type
	 * @param mappingFileLocation
	 * @param fileTypeString
	 * @param operationId
	 * @param responseCode
	 */
	public ApiResponseValidationProblem(	int severity,
											String message,
											MappingProblemTypes type,
											IPath mappingFileLocation,
											String fileTypeString,
											String operationId,
											Integer responseCode) {
		
		super(	severity, 
				message, 
				type, 
				mappingFileLocation, 
				fileTypeString);
		
		// The operation id and response code come from subclass setters, so they are set after the
		// superclass has stored the common fields.
		setOperationId(operationId);
		setResponseCode(responseCode);
	}
		
	/**
	 * Add a marker to the file at the resource location
	 * @throws CoreException
	 */
	@Override
	public void createMarker() throws CoreException {

		// Get the package.xml file
		IResource mappingFile = getMappingFile();
		// A location outside the workspace gives no file, and then no marker is written.
		if (mappingFile == null || !mappingFile.exists()) {
			return;
		}

		IMarker[] existingMarkers = mappingFile
									.findMarkers(
											IApiResponseProblemMarker.MARKER_TYPE, 
											true, 
											IResource.DEPTH_INFINITE);
		
		for (IMarker existingMarker : existingMarkers) {
			// getResponseCode() never returns null, because a missing code becomes -1. That value
			// is what a marker without the attribute reads back as, so those two still count as a
			// match.
			if (existingMarker.exists()
					&& StringUtils.equals(getMessage(), getMessage(existingMarker))
					&& StringUtils.equals(getOperationId(), getOperationId(existingMarker))
					&& getResponseCode().equals(getResponseCode(existingMarker))) {
				// If the marker already exists in the package.xml file exit without writing it again.
				return;
			}
		}

		IMarker marker = mappingFile.createMarker(IApiResponseProblemMarker.MARKER_TYPE);
		marker.setAttribute(IMarker.SEVERITY, getSeverity());

		String message = StringUtils.trimToEmpty(getMessage());
		if (!message.isEmpty()) {
			marker.setAttribute(IMarker.MESSAGE, message);
		}
		
		String operationId = StringUtils.trimToEmpty(getOperationId());
		if (!operationId.isEmpty()) {
			marker.setAttribute(IApiResponseProblemMarker.MARKER_ATTR_OPERATION_ID, operationId);
		}
		
		Integer responseCode = getResponseCode();
		// The field is used here rather than the -1 default, so no response code attribute is
		// written when the code is missing.
		if (responseCode != null) {
			marker.setAttribute(IApiResponseProblemMarker.MARKER_ATTR_RESPONSE_CODE, responseCode);
		}
		
		// The location reads like "getPet:404" and is set only when both parts exist.
		if (!operationId.isEmpty() && responseCode != null) {
			marker.setAttribute(IMarker.LOCATION, operationId + ":" + responseCode);
		}
	}
	
	/**
	 * Searches package.xml file for the marker type and deletes them
	 * @param iFile
	 * @throws CoreException
	 */
	public static void deleteFileMarkers(IFile iFile) throws CoreException {
		
		if (iFile == null || !iFile.exists()) {
			return;
		}
		
		// Delete any and all markers
		IMarker[] markers = iFile.findMarkers(IApiResponseProblemMarker.MARKER_TYPE, true, IResource.DEPTH_INFINITE);
		for (IMarker marker : markers) {
			if (marker.exists()) {
				marker.delete();
			}
		}		
	}
	
	/**
	 * Scan the package.xml file to determine if the file has any errors for the operation and response code
	 * @param mappingFile
	 * @param operationId
	 * @param responseCode
	 * @return true if a matching error marker is present
	 * @throws CoreException 
	 */
	public static boolean hasErrorMarkers(IFile mappingFile, String operationId, Integer responseCode) throws CoreException {
		
		if (mappingFile == null || !mappingFile.exists()) {
			return false;
		}

		IMarker[] markers = mappingFile.findMarkers(IApiResponseProblemMarker.MARKER_TYPE, true, IResource.DEPTH_INFINITE);
		for (IMarker marker : markers) {
			// Severity, operation id and code are read with defaults (-1, empty, -1), so these
			// equals calls never see a null receiver. A null responseCode argument never matches.
			if (marker.exists()
					&& getSeverity(marker).equals(IMarker.SEVERITY_ERROR)
					&& getOperationId(marker).equals(operationId)
					&& getResponseCode(marker).equals(responseCode)) {
				return true;
			}
		}
		
		// Didn't find a marker
		return false;
	}

	public static boolean isType(IMarker marker) throws CoreException {
		// Only an exact type match counts; subtypes are not accepted.
		return IApiResponseProblemMarker.MARKER_TYPE.equals(marker.getType());
	}
	
	public static String getOperationId(IMarker marker) {
		return marker.getAttribute(IApiResponseProblemMarker.MARKER_ATTR_OPERATION_ID, StringUtils.EMPTY);
	}
	
	public static Integer getResponseCode(IMarker marker) {
		// A marker without a response code reads back as -1.
		return marker.getAttribute(IApiResponseProblemMarker.MARKER_ATTR_RESPONSE_CODE, -1);
	}

	public Integer getResponseCode() {
		if (responseCode == null) {
			// -1 stands in for a missing response code
			return new Integer(-1);
		}
		return responseCode;
	}
	
	public void setResponseCode(Integer responseCode) {
		this.responseCode = responseCode;
	}
}
