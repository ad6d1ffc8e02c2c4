/*
 * Watches workspace changes for newly added projects that carry the service project nature, and
 * schedules a background job that refreshes and fully builds each one. resourceChanged filters the
 * event and hands the root delta to visit, which scans the root's direct children for added
 * projects. Each matching project gets its own WorkspaceJob, so the listener returns without
 * waiting for any refresh or build. Failures are logged and never passed back to the workspace.
 */
package com.ibm.zosconnect.ui.service.editors.listeners;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ServiceProjectNature;
import com.ibm.zosconnect.ui.common.util.Xlat;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

public class ServiceProjectImportListener implements IResourceChangeListener, IResourceDeltaVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Example Vendor Corp. 2015, 2018. " //$NON-NLS-1$
            + "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Example Vendor Corp.";  //$NON-NLS-1$
       
    @Override
    public void resourceChanged(IResourceChangeEvent changeEvent) {
        // Only post-change notifications are handled. Other event types, such as pre-close or
        // pre-build, are ignored.
        if (changeEvent.getType() != IResourceChangeEvent.POST_CHANGE)
            return;
        IResourceDelta rootDelta = changeEvent.getDelta();
        if (rootDelta.getKind() != IResourceDelta.CHANGED)
            return;
        try {
            // accept calls visit on this delta and, while visit returns true, on every descendant
            // delta too.
            rootDelta.accept(this);
        } catch (CoreException e) {
            ZCeeUILogger.error(e); 
        }
    }

    /**
     * Only the direct children of the given delta are inspected. For the workspace root delta
     * these are projects. Deeper deltas have folders and files as children, so the IProject test
     * skips them.
     */
    @Override
    public boolean visit(IResourceDelta delta) throws CoreException {
        
        // Any exception, including one from the nature check, is logged here so the rest of the
        // delta tree is still visited.
        try {
            // read through all projects in the workspace and if any have just been 
            // imported ensure they are refreshed and built properly 
            for (IResourceDelta currDelta : delta.getAffectedChildren()) {
                IResource currResource = currDelta.getResource();
                if (currResource instanceof IProject) {
                    // ADDED covers projects that are imported or created. Projects that are only
                    // changed or opened are skipped.
                    if (currDelta.getKind() == IResourceDelta.ADDED) {
                        final IProject currProject = (IProject)currResource;
                        if (ServiceProjectNature.hasNature(currProject)) {
                            // project has been imported and includes the Service Project 
                            // nature, so refresh and build
                            WorkspaceJob job = new WorkspaceJob(
                                    Xlat.description("STATUS_UPDATING_SERVICE_PROJECT", //$NON-NLS-1$
                                            new String[] {currProject.getName()})) {
                                // Runs later on a job thread with the workspace locked for the
                                // duration, so the refresh and the build are not interleaved with
                                // other workspace changes.
                                @Override
                                public IStatus runInWorkspace( IProgressMonitor monitor ) {
                                    try {
                                        // The refresh pulls in files already on disk before the
                                        // build, so the full build sees everything that arrived
                                        // with the import.
                                        currProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
                                        currProject.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
                                    } catch (CoreException e) {
                                        ZCeeUILogger.error(e); 
                                    }
                                    // OK is returned even when the refresh or build failed. The
                                    // CoreException is only logged.
                                    return Status.OK_STATUS;
                                };
                            };
                            job.schedule();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZCeeUILogger.error(e); 
        }
        
        // Returning true makes accept descend into every child delta.
        return true;
    }
    
}
