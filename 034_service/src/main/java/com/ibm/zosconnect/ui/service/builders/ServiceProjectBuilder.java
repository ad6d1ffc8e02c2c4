package com.ibm.zosconnect.ui.service.builders;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectMarkerTypes;
import com.ibm.zosconnect.ui.common.validation.ServiceProjectValidationError;
import com.ibm.zosconnect.ui.common.validation.ValidationUtil;
import com.ibm.zosconnect.ui.service.ZCeeUIServicePlugin;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder;
import com.ibm.zosconnect.ui.service.validation.ServiceProjectValidator;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFolder;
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

/**
 * This class is used to build/compile the service project.
 *
 */
public class ServiceProjectBuilder extends IncrementalProjectBuilder {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private final String className = getClass().getName();

    private ServiceProjectValidator serviceProjectValidator = null;
    private ServiceProjectController serviceProjectController = null;

    /**
     * Clean up any old markers, then calls out to the validator to validate all details in the project. If the validator comes back that the project passes all the validation checks then the
     * project is built.
     */
    @Override
    protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
        ZCeeUILogger.entering(className, "build", new Object[] { kind, args });

        try {

            // A full build runs when one is requested or when no delta is available. Any other
            // kind takes the incremental path, which also ends in a full build.
            if (kind == FULL_BUILD) {
                fullBuild(monitor);
            } else {
                IResourceDelta delta = getDelta(getProject());
                if (delta == null) {
                    fullBuild(monitor);
                } else {
                    incrementalBuild(delta, monitor);
                }
            }
        } catch (JAXBException | MessageWalkerException | IOException e) {
            // The checked validation and generation exceptions are wrapped with this plug-in's ID,
            // so build() only throws CoreException.
            throw new CoreException(new Status(IStatus.ERROR, ZCeeUIServicePlugin.PLUGIN_ID, e.getMessage(), e));
        }

        ZCeeUILogger.exiting(className, "build", new Object[] { kind, args });

        // Returning null asks for no deltas of other projects on the next build.
        return null;
    }

    /**
     * The delta is ignored; every change triggers the same full validation and build.
     */
    private void incrementalBuild(IResourceDelta delta, IProgressMonitor monitor) throws CoreException, JAXBException, MessageWalkerException, IOException {

        // An incremental build is always done as a full build
        fullBuild(monitor);

    }

    private void fullBuild(final IProgressMonitor monitor) throws CoreException, JAXBException, MessageWalkerException, IOException {
        ZCeeUILogger.entering(className, "fullBuild");

        // Validate the project
        validateProject(getProject());

        // Generation runs only when no problem marker of error severity exists anywhere in the
        // project, including subtypes and markers from other sources. Warnings do not block it.
        if (getProject().findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE) < IMarker.SEVERITY_ERROR) {
            buildProject();
        }

        ZCeeUILogger.exiting(className, "fullBuild");
    }

    /**
     * This method calls upon the builder listed in the service extension to build the project.
     * 
     * @throws CoreException
     * @throws MessageWalkerException
     * @throws JAXBException
     */
    private void buildProject() throws CoreException, JAXBException, MessageWalkerException, IOException {
        ZCeeUILogger.entering(className, "buildProject");

        try {
            // serviceProjectController is set by getValidator(), which validateProject has already
            // called by the time this runs.
            IServiceBuilder builderImpl = serviceProjectController.getServiceModel().getServiceExtension().getBuilderClass();

            if (builderImpl != null) {
                builderImpl.build(serviceProjectController);
            } else {
                ZCeeUILogger.info("No builder class provided for the current service type.");
            }
        } catch (CoreException ce) {
            ZCeeUILogger.error(ce);
            ZCeeErrorDialog.openError(ce);
        }

        // Refresh so the files the service builder wrote directly to disk become visible in the
        // workspace.
        serviceProjectController.getProject().refreshLocal(IProject.DEPTH_INFINITE, new NullProgressMonitor());
        ZCeeUILogger.exiting(className, "buildProject");

    }

    /**
     * deletes the project problem markers, then validates both the service properties and capabilities, adding any new markers as errors occur
     * 
     * @param project
     * @throws CoreException
     * @throws IOException
     */
    private void validateProject(IProject project) throws CoreException, IOException {
        ZCeeUILogger.entering(className, "validateProject", new Object[] { project });

        // Old markers of this type and its subtypes are removed first, so markers don't pile up
        // across builds. The checks below then add fresh ones.
        project.deleteMarkers(ServiceProjectMarkerTypes.PROJECT_PROBLEM.toString(), true, IResource.DEPTH_INFINITE);

        // The properties file is checked before the capabilities file. Its errors become markers
        // but do not stop the capabilities check.
        validateServicePropertiesFile();

        validateCapabilities();

        ZCeeUILogger.exiting(className, "validateProject", new Object[] { project });
    }

    /**
     * Validates the capabilities file.
     * <p>
     * If no errors are found the project capabilities are updated, else it outputs markers for the errors.
     * 
     * @throws CoreException
     * @throws IOException
     */
    private void validateCapabilities() throws CoreException, IOException {
        ZCeeUILogger.entering(className, "validateCapabilities");

        getValidator();
        if (serviceProjectValidator != null) {
            List<ServiceProjectValidationError> errors = serviceProjectValidator.validateCapabilitiesFile();

            // Capabilities are updated only when the capabilities file itself has no errors.
            // Errors in the properties file do not prevent the update.
            if (errors.isEmpty()) {
                serviceProjectValidator.updateProjectCapabilities();
            } else {
                addMarkersFor(errors);
            }

        }

        ZCeeUILogger.exiting(className, "validateCapabilities");
    }

    /**
     * start's service property file validation and adding in markers for errors if needed.
     * 
     * @throws CoreException
     */
    private void validateServicePropertiesFile() throws CoreException {
        ZCeeUILogger.entering(className, "validateServicePropertiesFile");

        getValidator();
        if (serviceProjectValidator != null) {
            List<ServiceProjectValidationError> errors = serviceProjectValidator.validateServicePropertiesFile();

            addMarkersFor(errors);
        }

        ZCeeUILogger.exiting(className, "validateServicePropertiesFile");
    }

    /**
     * outputs markers for each error in the list given.
     * 
     * @param errors
     */
    private void addMarkersFor(List<ServiceProjectValidationError> errors) {
        ZCeeUILogger.entering(className, "addMarkersFor");

        // If one marker cannot be created, that failure is logged and the remaining errors still
        // get markers.
        for (ServiceProjectValidationError error : errors) {
            try {
                ValidationUtil.createMarker(error.getMarkerType(), error.getResource(), error.getBareMessage(), error.getLineNumber(), error.getColumnNumber(), error.getSeverity(),
                        error.getAttributes());
                ZCeeUILogger.info("Created new error marker", error.getMarkerType(), error.getResource(), error.getBareMessage(), error.getSeverity());
            } catch (CoreException e) {
                ZCeeUILogger.error(e.getMessage(), e);
            }
        }

        ZCeeUILogger.exiting(className, "addMarkersFor");
    }

    /**
     * Creates the validator early. On failure the field stays null, so the next getValidator()
     * call tries again.
     */
    @Override
    protected void startupOnInitialize() {

        try {
            getValidator();
        } catch (CoreException e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }

    }

    /**
     * Initializes a new validator if needed and links it up to the project of this builder.
     * 
     * @throws CoreException
     */
    private void getValidator() throws CoreException {

        // The controller and validator are created together, once per builder. With no project
        // both stay null and validation is skipped.
        IProject project = getProject();

        if (serviceProjectValidator == null && project != null) {
            serviceProjectController = new ServiceProjectController(project);
            serviceProjectValidator = new ServiceProjectValidator(project, serviceProjectController);
        }
    }

    @Override
    protected void clean(IProgressMonitor monitor) {
        final String methodName = "clean";
        ZCeeUILogger.entering(className, methodName);

        try {
            // A failed delete is logged, and the refresh below still runs.
            IFolder outputfolder = serviceProjectController.getFolder("bin");
            outputfolder.delete(true, monitor);
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }

        // Refresh the project after deleting the output folder
        try {
            // Refresh so the workspace drops the deleted bin folder.
            serviceProjectController.getProject().refreshLocal(IProject.DEPTH_INFINITE, new NullProgressMonitor());
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        ZCeeUILogger.exiting(className, methodName);
    }
}
