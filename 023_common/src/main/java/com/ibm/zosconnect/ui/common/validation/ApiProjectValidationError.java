package com.ibm.zosconnect.ui.common.validation;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

/**
 * 
 * Gather error information for display in the UI and Marker creation
 *
 */
public class ApiProjectValidationError {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String markerType;
	private String message;
	private Integer lineNumber;
	private Integer columnNumber;
	private Integer severity;
	private IResource resource;
	
	private Map<String, String> attributes;

	/**
	 * Create a project error object
	 * @param resource
	 * @param markerType
	 * @param message
	 * @param lineNumber
	 * @param columnNumber
	 */
	public ApiProjectValidationError(IResource resource, String markerType, String message, Integer lineNumber, Integer columnNumber) {
		// The default severity is error when none is given.
		this( 	resource, 
				markerType, 
				message , 
				lineNumber, 
				columnNumber, 
				IMarker.SEVERITY_ERROR);
	}

	/**
	 * Create a project error object
	 * @param resource
	 * @param markerType
	 * @param message
	 * @param lineNumber
	 * @param columnNumber
	 * @param severity
	 */
	public ApiProjectValidationError(IResource resource, String markerType, String message, Integer lineNumber, Integer columnNumber, Integer severity) {
		// Line and column may be null, meaning the problem has no position in the resource.
		this.resource = resource;
		this.markerType = markerType;
		this.message = message;
		this.lineNumber = lineNumber;
		this.columnNumber = columnNumber;
		this.severity = severity;
		
		// Extra marker attributes start empty and are filled through setAttribute. The same map is
		// returned by getAttributes, so callers share it.
		attributes = new HashMap<String, String>();
	}

	/**
	 * Create a project error object
	 * @param resource
	 * @param errorType
	 * @param message
	 */
	public ApiProjectValidationError(IResource resource, String errorType, String message) {
		this(resource, errorType, message, null, null, IMarker.SEVERITY_ERROR);
	}
	
	/**
	 * Create a project error object for the properties file
	 * @param resource
	 * @param message
	 */
	public ApiProjectValidationError(IResource resource, String message) {
		// Errors made through this constructor always get the properties marker type and error
		// severity, with no position.
		this(
				resource, 
				"com.ibm.zosconnect.service.ui.propertiesproblem", 
				message, 
				null, 
				null, 
				IMarker.SEVERITY_ERROR);
	}
	
	/**
	 * Create a project error object for the capabilities file
	 * @param resource
	 * @param message
	 * @param forCapabilities - bogus parameter to create a new constructor signature
	 */
	public ApiProjectValidationError(IResource resource, String message, boolean forCapabilities) {
		// The boolean only gives this constructor a signature distinct from the properties one.
		// Its value is ignored, and this always uses the capabilities marker type.
		this(
				resource, 
				"com.ibm.zosconnect.ui.capabilitiesproblem", 
				message, 
				null, 
				null, 
				IMarker.SEVERITY_ERROR);
	}

	public String getMarkerType() {
		return markerType;
	}

	public String getMessage() {
		return message;
	}
	
	public Integer getLineNumber() {
		return lineNumber;	
	}
	
	public Integer getColumnNumber() {
		return columnNumber;
	}
	
	public IResource getResource() {
		return resource;
	}
	
	public Integer getSeverity() {
		return severity;
	}
	
	/**
	 * A second call with the same name replaces the earlier value.
	 */
	public void setAttribute(String attributeName, String attributeValue) {
		attributes.put(attributeName, attributeValue);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	public void setMarkerType(String markerType) {
		this.markerType = markerType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
	}

	public void setColumnNumber(Integer columnNumber) {
		this.columnNumber = columnNumber;
	}

	public void setResource(IResource resource) {
		this.resource = resource;
	}

	public void setSeverity(Integer severity) {
		this.severity = severity;
	}
	
	@Override
	public String toString() {
		return this.message;
	}
	
	/**
	 * This returns the same text as toString, with no added detail.
	 */
	public String getBareMessage() {
		return this.message;
	}
}
