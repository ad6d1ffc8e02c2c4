/*
 * Validates an API project each time the workspace builds it and reports problems as markers.
 * Every build kind ends in fullBuild. fullBuild creates a fresh ApiProjectBuilderModel for the
 * project, clears old capabilities markers, and runs the capabilities, duplicate-path and
 * API-response checks in that order. It then refreshes the whole project. Capabilities errors are
 * turned into markers here, while the other two validators get the model's controllers and
 * package.xml file and are asked to create their own markers. Any exception that escapes a build
 * is rethrown as a CoreException, so the workspace sees it as a failed build.
 */
package com.ibm.zosconnect.ui.builder;

import com.ibm.zosconnect.ui.ZCeeUIPlugin;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.validation.ApiProjectValidationError;
import com.ibm.zosconnect.ui.common.validation.ValidationUtil;
import com.ibm.zosconnect.ui.controllers.validation.ApiDuplicatePathsValidator;
import com.ibm.zosconnect.ui.controllers.validation.ApiResponseValidator;
import com.ibm.zosconnect.ui.validation.ApiProjectValidator;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

public class ApiProjectBuilder extends IncrementalProjectBuilder {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Used as the trace tag for every entering and exiting log call in this builder.
	 */
	private final String className = getClass().getName();

	/**
	 * ID for the api project marker.
	 */
	public static final String PROJECT_MARKER = "com.ibm.zosconnect.ui.projectproblem";

	/**
	 * ID for the api project capabilities marker.
	 */
	public static final String CAPABILITIES_MARKER = "com.ibm.zosconnect.ui.capabilitiesproblem";

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IncrementalProjectBuilder#build(int, java.util.Map, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		final String methodName = "build";
		ZCeeUILogger.entering(className, methodName, kind, args);
		try {
			// A FULL_BUILD goes straight to fullBuild. Any other kind asks for the resource delta,
			// and a null delta also falls back to a full build, which happens when the workspace
			// has no earlier build state for this project.
			if (kind == FULL_BUILD) {
				fullBuild(monitor);
			} else {
				IResourceDelta delta = getDelta(getProject());
				if (delta == null) {
					// no delta, so perform a full build
					fullBuild(monitor);
				} else {
					incrementalBuild(delta, monitor);
				}
			}
		}
		catch (Exception e) {
			// The original exception is kept as the cause and its message is reused. The exiting
			// trace below is skipped on this path.
			throw new CoreException(new Status(IStatus.ERROR, ZCeeUIPlugin.PLUGIN_ID, e.getMessage(), e));
		}
		ZCeeUILogger.exiting(className, methodName, kind, args);
		// Returning null asks the workspace for no deltas of other projects on the next build.
		return null;
	}

	/**
	 * The delta is not examined, so any change at all revalidates the whole project.
	 */
	private void incrementalBuild(IResourceDelta delta, IProgressMonitor monitor) throws Exception {
		fullBuild(monitor);
	}

	private void fullBuild(IProgressMonitor monitor) throws Exception {
		final String methodName = "fullBuild";
		ZCeeUILogger.entering(className, methodName);
		IProject project = getProject();

		// A new model is built on every run, so the controllers read the project as it is now
		// instead of reusing state from an earlier build.
		ApiProjectBuilderModel model = new ApiProjectBuilderModel(project);

		validateProject(model);
		project.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);

		// refresh project
		project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		ZCeeUILogger.exiting(className, methodName);
	}

	private void validateProject(ApiProjectBuilderModel model) throws Exception {
		final String methodName = "validateProject";
		ZCeeUILogger.entering(className, methodName, model.getProject());
		// clear the old markers
		model.getProject().deleteMarkers(CAPABILITIES_MARKER, true, IResource.DEPTH_INFINITE);

		// Runs after the capabilities markers are cleared, so the errors found in this build
		// replace the last build's errors instead of piling up with them.
		validateCapabilities(model);
		validateDuplicatePaths(model);
		validateApiResponses(model);
		ZCeeUILogger.exiting(className, methodName, model.getProject());
	}

	private void validateDuplicatePaths(ApiProjectBuilderModel model) throws Exception {
		final String methodName = "validateDuplicatePaths";
		ZCeeUILogger.entering(className, methodName);

		// validate duplicate paths and create markers for them
		ApiDuplicatePathsValidator.validateAndCreateMarkers(model.getProject().getName(),
				model.getApiModelController(), model.getPackageXmlFile());
		ZCeeUILogger.exiting(className, methodName);
	}

	private void validateCapabilities(ApiProjectBuilderModel model) throws Exception {
		final String methodName = "validateCapabilities";
		ZCeeUILogger.entering(className, methodName);
		ApiProjectValidator apiProjectValidator = model.getApiProjectValidator();
		List<ApiProjectValidationError> validationErrors = apiProjectValidator.validateCapabilitiesFile();
		// Project capabilities are updated only when the capabilities file has no errors.
		// Otherwise only markers are added and the current capabilities stay unchanged.
		if (validationErrors.isEmpty()) {
			apiProjectValidator.updateProjectCapabilities();
		} else {
			addMarkersFor(validationErrors);
		}
		ZCeeUILogger.exiting(className, methodName);
	}

	private void validateApiResponses(ApiProjectBuilderModel model) throws Exception {
		final String methodName = "validateApiResponses";
		ZCeeUILogger.entering(className, methodName);
		ApiResponseValidator.validateAndCreateMarkers(model.getApiProjectController(), model.getPackageXmlFile());
		ZCeeUILogger.exiting(className, methodName);
	}

	private void addMarkersFor(List<ApiProjectValidationError> validationErrors) {
		final String methodName = "addMarkersFor";
		ZCeeUILogger.entering(className, methodName);
		for (ApiProjectValidationError validationError : validationErrors) {
			try {
				ValidationUtil.createMarker(validationError.getMarkerType(), validationError.getResource(),
						validationError.getBareMessage(), validationError.getLineNumber(),
						validationError.getColumnNumber(), validationError.getSeverity());
			} catch (CoreException e) {
				// A failure on one marker is logged and skipped, so the remaining errors still get
				// their markers.
				ZCeeUILogger.error(e.getMessage(), e);
			}
		}
		ZCeeUILogger.exiting(className, methodName);
	}
}
