package com.ibm.zosconnect.ui.common.projects;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Problem marker helpers for API project resources.
 */
public class ZosConnectApiProjectUtil {

	public static final String COPYRIGHT  = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Clear the problem markers for a resource
	 * @param resource
	 * @throws CoreException if this method fails. Reasons include:
	 * 	 <ul>
	 * 	 <li>This resource does not exist.</li>
	 * 	 <li>This resource is a project that is not open.</li>
	 * 	 </ul>
	 */
	public static void clearProblemMarkers (IResource resource) throws CoreException {
		// DEPTH_INFINITE together with true clears PROBLEM markers and all their subtypes on the
		// resource and every descendant.
		resource.deleteMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);	
	}

	/**
	 * Add a problem marker to a resource
	 * @param resource
	 * @param exception
	 * @throws CoreException if this method fails. Reasons include:
	 * 	 <ul>
	 * 	 <li>This resource does not exist.</li>
	 * 	 <li>This resource is a project that is not open.</li>
	 * 	 </ul>
	 */
	public static void addProblemMarker(IResource resource, ZosConnectUIException exception) throws CoreException {
		IMarker m = resource.createMarker( IMarker.PROBLEM );
		// A null external message becomes an empty marker text rather than being passed to the
		// marker as null.
		m.setAttribute( IMarker.MESSAGE, StringUtils.trimToEmpty(exception.getExternalMessage()) );
		// getLocation returns null for resources with no local file system location, and that
		// would throw here after the marker has already been created.
		m.setAttribute( IMarker.LOCATION, resource.getLocation().toOSString());
		m.setAttribute( IMarker.PRIORITY, IMarker.PRIORITY_HIGH );
		m.setAttribute( IMarker.SEVERITY, IMarker.SEVERITY_ERROR );
	}

}
