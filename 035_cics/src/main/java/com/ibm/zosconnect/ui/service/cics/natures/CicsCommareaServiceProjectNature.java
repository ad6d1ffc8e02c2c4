package com.ibm.zosconnect.ui.service.cics.natures;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Nature of CICS COMMAREA service projects.
 */
public class CicsCommareaServiceProjectNature implements IProjectNature {

    /** The nature ID. */
    public static final String NATURE_ID = "com.ibm.zosconnect.ui.projects.CicsCommareaServiceProjectNature"; //$NON-NLS-1$

    private IProject project;

    /**
     * @param project a project
     * @return whether the project is open and has this nature
     * @throws CoreException when the project's description cannot be read
     */
    public static boolean hasNature(IProject project) throws CoreException {
        // A closed project is answered false before hasNature is called, since hasNature throws
        // for a closed project.
        return project != null && project.isOpen() && project.hasNature(NATURE_ID);
    }

    /**
     * Left empty: the nature adds no builder or setup and only marks the project's service type.
     */
    @Override
    public void configure() throws CoreException {
    }

    @Override
    public void deconfigure() throws CoreException {
        // configure() sets nothing up, so there is nothing to undo.
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public void setProject(IProject project) {
        // The platform sets this when it creates the nature for a project.
        this.project = project;
    }
}
