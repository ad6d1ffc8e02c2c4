package com.ibm.zosconnect.ui.common.validation;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

public class ServiceProjectMarkerUtil {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems." //$NON-NLS-1$
			+ " 5655-CEE (C) Copyright Northwind Systems 2015, 2019." //$NON-NLS-1$
			+ " All Rights Reserved." //$NON-NLS-1$
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" //$NON-NLS-1$
			+ " ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
	
	/**
     * Is the given marker of the type provided?
     * 
     * @param marker
     *            to be checked
     * @param markerType
     *            to compare against
     * @return true if it's a marker type required
     * @throws CoreException
     */
    public static boolean isMarker(IMarker marker, ServiceProjectMarkerTypes markerType) throws CoreException {
        // StringUtils.equals is null-safe, so a marker with a null type compares as false. A null
        // markerType still throws NullPointerException on toString.
        return StringUtils.equals(markerType.toString(), marker.getType());
    }
    
    /**
     * Get the validation error message from the marker
     * 
     * @param marker
     *            to get the message from
     * @return the validation message
     */
    public static String getMessage(IMarker marker) {
        // An empty string default means a marker without a message yields "" instead of null. The
        // cast throws ClassCastException if the attribute was stored as some other type.
        return marker.getAttribute(IMarker.MESSAGE, StringUtils.EMPTY);
    }
    
    /**
     * Get the validation severity from the marker
     * 
     * @param marker
     *            to get the severity from
     * @return severity
     */
    public static Integer getSeverity(IMarker marker) {
        // -1 is returned when no severity is set, which differs from every IMarker severity
        // constant, so callers can tell the two apart. The boxed -1 is an Integer, so the cast
        // holds.
        return (Integer) marker.getAttribute(IMarker.SEVERITY, -1);
    }
    
    /**
     * Gets the service project field path from the marker.
     * 
     * @param marker
     * @return String
     */
    public static String getFieldPath(IMarker marker) {
        // A marker with no field path yields "" instead of null.
        return marker.getAttribute(ServiceProjectMarkerAttributes.FIELD_PATH.toString(),StringUtils.EMPTY);
    }

}
