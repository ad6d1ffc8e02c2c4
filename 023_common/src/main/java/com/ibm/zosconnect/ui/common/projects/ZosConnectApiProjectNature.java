package com.ibm.zosconnect.ui.common.projects;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Nature of API projects; configuring it adds the project builder.
 */
public class ZosConnectApiProjectNature implements IProjectNature {

    /** The nature ID. */
    public static final String NATURE_ID = "com.ibm.zosconnect.ui.projects.ZosConnectApiProjectNature"; //$NON-NLS-1$

    /** The ID of the builder this nature adds. */
    public static final String BUILDER_ID = "com.ibm.zosconnect.ui.builder.ApiProjectBuilder"; //$NON-NLS-1$

    private IProject project;

    /**
     * @param project a project
     * @return whether the project is open and has this nature
     * @throws CoreException when the project's description cannot be read
     */
    public static boolean hasNature(IProject project) throws CoreException {
        return project != null && project.isOpen() && project.hasNature(NATURE_ID);
    }

    /**
     * Adds this nature to the project (which configures it), unless it has it already.
     *
     * @param project an open project
     * @throws CoreException when the project's description cannot be changed
     */
    public static void appendNature(IProject project) throws CoreException {
        appendNature(project, NATURE_ID);
    }

    /** Adds the nature {@code natureId} to the project, unless it has it already. */
    static void appendNature(IProject project, String natureId) throws CoreException {
        // The description is a copy, so nothing changes on the project until setDescription is
        // called.
        IProjectDescription description = project.getDescription();
        String[] natures = description.getNatureIds();
        // If the nature is already listed, the method returns without writing the description.
        for (String nature : natures) {
            if (natureId.equals(nature)) {
                return;
            }
        }
        // The new nature goes last and existing ones keep their order, e.g. two natures become an
        // array of three with the new ID at index 2.
        String[] newNatures = new String[natures.length + 1];
        System.arraycopy(natures, 0, newNatures, 0, natures.length);
        newNatures[natures.length] = natureId;
        description.setNatureIds(newNatures);
        // Adding a nature this way makes the platform configure it, which for these natures adds
        // their builder.
        project.setDescription(description, null);
    }

    /**
     * Adds the builder to the project's build specification, unless it is there already.
     *
     * @param project an open project
     * @throws CoreException when the project's description cannot be changed
     */
    public static void addApiBuilderToProject(IProject project) throws CoreException {
        addBuilder(project, BUILDER_ID);
    }

    /** Adds the builder {@code builderId} to the project's build specification, unless it is there already. */
    static void addBuilder(IProject project, String builderId) throws CoreException {
        IProjectDescription description = project.getDescription();
        ICommand[] commands = description.getBuildSpec();
        // Only the builder name is compared; the arguments of an existing command are not looked
        // at.
        for (ICommand command : commands) {
            if (builderId.equals(command.getBuilderName())) {
                return;
            }
        }
        ICommand command = description.newCommand();
        command.setBuilderName(builderId);
        // Builders run in build-spec order, so the added builder runs after every builder already
        // there.
        ICommand[] newCommands = new ICommand[commands.length + 1];
        System.arraycopy(commands, 0, newCommands, 0, commands.length);
        newCommands[commands.length] = command;
        description.setBuildSpec(newCommands);
        project.setDescription(description, null);
    }

    @Override
    public void configure() throws CoreException {
        // The platform calls this when the nature is added to the project.
        addApiBuilderToProject(project);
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
