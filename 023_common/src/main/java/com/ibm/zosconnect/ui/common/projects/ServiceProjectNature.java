package com.ibm.zosconnect.ui.common.projects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Nature of service projects; configuring it adds the project builder.
 */
public class ServiceProjectNature implements IProjectNature {

    /** The nature ID. */
    public static final String NATURE_ID = "com.ibm.zosconnect.ui.projects.ServiceProjectNature"; //$NON-NLS-1$

    /** The ID of the builder this nature adds. */
    public static final String BUILDER_ID = "com.ibm.zosconnect.ui.service.builders.ServiceProjectBuilder"; //$NON-NLS-1$

    private IProject project;

    /**
     * @param project a project
     * @return whether the project is open and has this nature
     * @throws CoreException when the project's description cannot be read
     */
    public static boolean hasNature(IProject project) throws CoreException {
        // A null or closed project gives false without asking for its natures, since the platform
        // cannot answer that for a closed project.
        return project != null && project.isOpen() && project.hasNature(NATURE_ID);
    }

    /**
     * Adds this nature to the project (which configures it), unless it has it already.
     *
     * @param project an open project
     * @throws CoreException when the project's description cannot be changed
     */
    public static void appendNature(IProject project) throws CoreException {
        // Uses the helper shared with the API nature, so both natures follow the same
        // check-then-append steps.
        ZosConnectApiProjectNature.appendNature(project, NATURE_ID);
    }

    @Override
    public void configure() throws CoreException {
        // The platform sets the project before calling this; addBuilder skips a builder already
        // present, so configuring again adds no duplicate.
        ZosConnectApiProjectNature.addBuilder(project, BUILDER_ID);
    }

    @Override
    public void deconfigure() throws CoreException {
        // The builder entry stays in the build specification; nothing else was set up.
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public void setProject(IProject project) {
        this.project = project;
    }
}
