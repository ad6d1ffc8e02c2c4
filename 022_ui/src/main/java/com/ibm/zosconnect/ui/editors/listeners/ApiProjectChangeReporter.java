package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZCeeProjectConstants;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * A class for reporting service mapping changes within an API Project for a
 * given path type.
 * <p>
 * This can be used in conjunction with the
 * {@link ApiProjectChangeListener} mechanism.
 */
public class ApiProjectChangeReporter implements IResourceChangeListener, ZCeeProjectConstants {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private IProject project;
	private ApiProjectChangeListener listener;
	private PathType pathType;

	/**
	 * Public constructor
	 * <p>
	 * @param project  The Workspace-based project to be watched.
	 * @param pathType The resource pathType that we are interested in
	 * @param listener The listener that will receive notifications
	 */
	public ApiProjectChangeReporter(IProject project, PathType pathType, ApiProjectChangeListener listener) {
		this.project = project;
		this.pathType = pathType;
		this.listener = listener;
	}

	/**
	 * Starts listening to workspace resource changes.
	 */
	public void register() {
		// Only POST_CHANGE events are requested, matching the single case handled in
		// resourceChanged.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	/**
	 * Stops listening to workspace resource changes.
	 */
	public void unregister() {
		// Must be called when done, since the workspace holds a reference to this reporter until
		// then.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		try {
			switch (event.getType()) {
			case IResourceChangeEvent.POST_CHANGE:
				event.getDelta().accept(new ApiProjectVisitor());
				break;
			}
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
		}
	}

	/**
	 * Visits every resource in the delta and always returns true, so the whole tree is walked.
	 */
	private class ApiProjectVisitor implements IResourceDeltaVisitor {

		public boolean visit(IResourceDelta delta) {
			
			boolean inApiFolder = false;
			boolean isDesiredPathType = false;
			boolean isMappingXmlFile = false;
			MethodValues methodValue = null;
			
			IResource res = delta.getResource();
			
			if (res != null && res.getProject() == project) {

				/* We are only interested in changes within the "/api/" folder */
				IPath resProjRelPath = res.getProjectRelativePath();
				if (resProjRelPath.segmentCount() > 0 && "api".equals(resProjRelPath.segment(0))) {
					inApiFolder = true;
				}

				if (inApiFolder) {
					if (pathType != null) {
						// More than three segments is needed for api, at least one path segment,
						// method and file name.
						if (resProjRelPath.segmentCount() > 3) {
							// Drops "api" and the last two segments: api/orders/GET/mapping.xml
							// gives "/orders".
							String apiPath1 = "/" + resProjRelPath.removeFirstSegments(1).removeLastSegments(2);
							// Query parameters are stripped from the path type so "/orders?x"
							// still matches "/orders".
							String apiPath2 = OpenApi2xUtil.stripQueryParameters(pathType.getRelativePath());
							isDesiredPathType = StringUtils.equals(apiPath1, apiPath2);
						}
					} 
				}
				if (isDesiredPathType && res instanceof IFile) {
					if ("mapping.xml".equals(res.getName())) {
						isMappingXmlFile = true;
						// The parent folder name is read as a MethodValues constant; a folder name
						// that is not one throws IllegalArgumentException.
						methodValue = MethodValues.valueOf(resProjRelPath.segment(resProjRelPath.segmentCount() - 2));
					}
				}
			}
			
			if (isMappingXmlFile) {

				/* Let's be helpful and inform the listener about the event */
				switch (delta.getKind()) {
				case IResourceDelta.ADDED:
					listener.serviceMappingCreated((IFile)res, pathType, methodValue);
					break;
				case IResourceDelta.CHANGED:
					listener.serviceMappingChanged((IFile)res, pathType, methodValue);
					break;
				case IResourceDelta.REMOVED:
					listener.serviceMappingDeleted((IFile)res, pathType, methodValue);							
					break;
				}
			}
			
			return true;
		}

	}

}
