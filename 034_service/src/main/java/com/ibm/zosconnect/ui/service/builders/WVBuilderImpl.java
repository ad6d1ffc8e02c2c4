package com.ibm.zosconnect.ui.service.builders;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceProjectController;
import com.ibm.zosconnect.ui.service.controllers.model.interfaces.IServiceBuilder;
import com.ibm.zosconnect.wv.sar.generator.WVArtifactGenerator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * This class is used to implement the method to build the artifacts of a service project into its bin folder.
 *
 */
public class WVBuilderImpl implements IServiceBuilder {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private final String className = this.getClass().getName();

    @Override
    public void build(ServiceProjectController serviceProjectController) {
        final String methodName = "build";
        ZCeeUILogger.entering(className, methodName);
        // Every failure in this method is logged and shown in a dialog, never rethrown to the
        // caller.
        try {
            // Delete the bin folder ready for the new output that is about to
            // be created in the bin folder
            IFolder outputfolder = serviceProjectController.getFolder("bin");
            // bin is deleted first so artifacts from earlier builds don't survive. Passing true
            // forces the delete even when the workspace is out of sync with the file system.
            outputfolder.delete(true, new NullProgressMonitor());

            // Derive absolute project path
            IPath projectPath = serviceProjectController.getProject().getLocation();
            // Generate the build artifacts to the bin folder
            WVArtifactGenerator.generateBinArtifacts(projectPath.toOSString(), true);
        } catch (Exception e) {
            // Not rethrown, so the calling builder still refreshes the project after a failed
            // generation.
            ZCeeUILogger.error(e.getMessage(), e);
            ZCeeErrorDialog.openError(e);
        }

        ZCeeUILogger.exiting(className, methodName);
    }

    @Override
    public Set<String> getNewProjectFolderNames() {
        // A new set is built on every call, so callers may modify it.
        final Set<String> folders = new HashSet<String>();
        folders.add("service-interfaces");
        folders.add("bin");
        return folders;
    }

    @Override
    public List<IPath> getBuildOutputFolderPaths() {
        final List<IPath> buildFolders = new ArrayList<IPath>();
        buildFolders.add(new Path("bin"));
        // The parent folder bin is listed before its child bin/schemas.
        buildFolders.add(new Path("bin").append("schemas"));
        return buildFolders;
    }

}
