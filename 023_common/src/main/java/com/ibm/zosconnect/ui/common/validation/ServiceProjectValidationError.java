/*
 * Holds one service project validation problem: marker type, message, optional line and column,
 * severity, target resource and extra string attributes, in the same shape
 * ValidationUtil.createMarker takes. The shorter constructors default severity to
 * IMarker.SEVERITY_ERROR and, when given no position, leave line and column null. Every field can
 * be changed through a setter. Equality compares all seven fields.
 */
package com.ibm.zosconnect.ui.common.validation;

import com.ibm.zosconnect.ui.common.util.MapUtilz;
import com.ibm.zosconnect.ui.common.util.WorkspaceUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;

/**
 * A pojo to hold validation error information to be passed back to the Service Project validators. 
 */
public class ServiceProjectValidationError {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems." //$NON-NLS-1$
			+ " 5655-CEE (C) Copyright Northwind Systems 2015, 2017." //$NON-NLS-1$
			+ " All Rights Reserved." //$NON-NLS-1$
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" //$NON-NLS-1$
			+ " ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
	
	/**
	 * Holds a raw identifier string; the ServiceProjectMarkerTypes constructor stores the enum's
	 * toString value here.
	 */
	private String markerType;
	
	private String message;
	
	/**
	 * Null here and in columnNumber means the error carries no position in the resource.
	 */
	private Integer lineNumber;
	
	private Integer columnNumber;
	
	private Integer severity;
	
	private IResource resource;
	
	/**
	 * Every constructor path ends in the six-argument constructor, which creates this map, and no
	 * setter replaces it, so it is never null.
	 */
	private Map<String, String> attributes;
	
	/**
	 * @param resource
	 * @param markerType
	 * @param message
	 * @param lineNumber
	 * @param columnNumber
	 */
	public ServiceProjectValidationError(final IResource resource, 
			final String markerType, 
			final String message, 
			final Integer lineNumber, 
			final Integer columnNumber) {
		// Fills in error severity so callers that do not care about severity get the most serious
		// level.
		this(resource, markerType, message, lineNumber, columnNumber, IMarker.SEVERITY_ERROR);
	}
	
	/**
	 * @param resource
	 * @param markerType
	 * @param message
	 * @param lineNumber
	 * @param columnNumber
	 * @param severity
	 */
    public ServiceProjectValidationError(final IResource resource, 
            final String markerType, 
            final String message, 
            final Integer lineNumber, 
            final Integer columnNumber, 
            final Integer severity) {
        super();
        this.resource = resource;
        this.markerType = markerType;
        this.message = message;
        this.lineNumber = lineNumber;
        this.columnNumber = columnNumber;
        this.severity = severity;
        attributes = new HashMap<>();
    }

	/**
	 * @param resource
	 * @param errorType
	 * @param message
	 */
	public ServiceProjectValidationError(final IResource resource, 
			final String errorType, 
			final String message) {
		// Leaves line and column null, so the error has no location.
		this(resource, errorType, message, (Integer) null, (Integer) null, IMarker.SEVERITY_ERROR);
	}
	
	/**
     * @param resource
     * @param markerType
     * @param message
     */
    public ServiceProjectValidationError(final IResource resource, 
            final ServiceProjectMarkerTypes markerType, 
            final String message) {
        // Converting the enum to its string makes this error equal to one built with the same
        // identifier passed as a plain string.
        this(resource, markerType.toString(), message, (Integer) null, (Integer) null, IMarker.SEVERITY_ERROR);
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
	 * Keys by the enum's string, so reading the value back needs that string, for example
	 * getAttribute(ServiceProjectMarkerAttributes.FIELD_PATH.toString()).
	 */
	public void setAttribute(ServiceProjectMarkerAttributes attribute, String value) {
	    attributes.put(attribute.toString(), value);
	}
	
	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}
	
	/**
	 * Returns the field itself rather than a copy, so a caller that changes the map changes this
	 * error and its equality.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}
	
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * @param markerType the markerType to set
	 */
	public void setMarkerType(String markerType) {
		this.markerType = markerType;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param lineNumber the lineNumber to set
	 */
	public void setLineNumber(Integer lineNumber) {
		this.lineNumber = lineNumber;
	}

	/**
	 * @param columnNumber the columnNumber to set
	 */
	public void setColumnNumber(Integer columnNumber) {
		this.columnNumber = columnNumber;
	}

	/**
	 * @param resource the resource to set
	 */
	public void setResource(IResource resource) {
		this.resource = resource;
	}

	/**
	 * @param severity the severity to set
	 */
	public void setSeverity(Integer severity) {
		this.severity = severity;
	}

	/**
	 * @return the message
	 */
	@Override
	public String toString() {
		// Gives the raw message, which may be null, the same value getMessage and getBareMessage
		// return.
		return this.message;
	}
	
	/**
     * @return message unchanged
     */
    public String getBareMessage() { 
        return message;
    }
	
	@Override
    public boolean equals(Object other) {
        boolean equals = false;
        // A null argument fails instanceof and falls to Object.equals, which yields false.
        if(other instanceof ServiceProjectValidationError) {
            ServiceProjectValidationError otherError = (ServiceProjectValidationError) other;
            // Line, column and severity use ObjectUtils.compare, which counts two nulls as equal
            // and a null against a value as unequal. For example, two errors with null line
            // numbers still match if all other fields match. Resource and attribute maps are
            // compared by helper utilities.
            equals = StringUtils.equals(this.markerType, otherError.getMarkerType()) &&
            		StringUtils.equals(this.message, otherError.getMessage()) &&
                    WorkspaceUtil.equals(this.resource, otherError.getResource()) &&
                    ObjectUtils.compare(this.lineNumber, otherError.getLineNumber()) == 0 &&
                    ObjectUtils.compare(this.columnNumber, otherError.getColumnNumber()) == 0 &&
                    ObjectUtils.compare(this.severity, otherError.getSeverity()) == 0 &&
                    MapUtilz.equals(this.attributes, otherError.getAttributes());
        } else {
            equals = super.equals(other);
        }
        return equals;
    }
}
