/*
 * At workbench early startup, registers a resource change listener that handles imported service
 * projects. It then schedules one background job for each open project with the service nature,
 * which refreshes the project from disk and runs a full build so its problem markers match the
 * current files. Last, it posts a task to the UI thread that creates the service and service
 * interface editors left open from the previous session. The jobs and the UI task run after
 * earlyStartup has returned.
 */
package com.ibm.zosconnect.ui.service;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ServiceProjectNature;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.editors.listeners.ServiceProjectImportListener;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This adds the required early startup behaviour for the service plugin.
 */
public class ZCeeUIServicePluginEarlyStartup implements IStartup {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String TAG = ZCeeUIServicePluginEarlyStartup.class.getName();

    /**
     * The early startup call for the service plugin.
     */
    @Override
    public void earlyStartup() {
        ZCeeUILogger.entering(TAG, "earlyStartup()");

        ZCeeUILogger.info("Register ServiceProjectImportListener...");

        // Now register a workspace listener for when a project is imported
        final IWorkspace workspace = ResourcesPlugin.getWorkspace();
        // From this call on, the listener receives the workspace's resource change events.
        ServiceProjectImportListener serviceProjectImportListener = new ServiceProjectImportListener();
        workspace.addResourceChangeListener(serviceProjectImportListener);

        ZCeeUILogger.info("Migrate and build all service projects to detect errors...");

        // Refresh and build each open service project in a workspace job
        IWorkspaceRoot workspaceRoot = workspace.getRoot();
        IProject[] projects = workspaceRoot.getProjects();
        // The loop variable is final so that the anonymous job can capture it.
        for (final IProject currProject : projects) {
            try {
                // Closed projects are skipped. The try around each project means that an exception
                // from one project is logged and the loop moves on to the next.
                if (currProject.isOpen() && ServiceProjectNature.hasNature(currProject)) {
                    // The job's name is the translated message for this key, filled in with the
                    // project name.
                    final WorkspaceJob job = new WorkspaceJob(Xlat.description("STATUS_UPDATING_SERVICE_PROJECT", currProject.getName())) {

                        @Override
                        public IStatus runInWorkspace(IProgressMonitor monitor) {

                            try {
                                // The refresh runs first, so the build sees files changed on disk
                                // outside the workbench. The full build then runs the builders
                                // without relying on a resource delta.
                                currProject.refreshLocal(IProject.DEPTH_INFINITE, new NullProgressMonitor());
                                currProject.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
                            } catch (CoreException e) {
                                ZCeeUILogger.error(e);
                            }

                            // A CoreException is only logged, so the job always ends with OK
                            // status.
                            return Status.OK_STATUS;
                        }
                    };
                    // Returns at once; the job manager runs the job later in the background.
                    job.schedule();
                }
            } catch (Exception e) {
                ZCeeUILogger.error(e);
            }
        }

        // earlyStartup is called off the UI thread, so workbench windows and editors are reached
        // through asyncExec, which runs this on the display thread later.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {

                // Activate editor instances that were left open when the workbench closed.

                ZCeeUILogger.info("Activating service and service interface editor instances that were left open when the workbench closed...");

                // Checks every editor reference on every page of every open workbench window.
                for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
                    for (IWorkbenchPage page : window.getPages()) {
                        for (IEditorReference editorReference : page.getEditorReferences()) {
                            // Matches the two editor IDs. getEditor(true) forces a restored editor
                            // reference, which may exist only as a tab, to create its editor.
                            if ("com.ibm.zosconnect.ui.service.serviceprojecteditor".equals(editorReference.getId())
                                    || "com.ibm.zosconnect.editors.programinterface".equals(editorReference.getId())) {
                                // This will create the editor page in the tab
                                editorReference.getEditor(true);
                            }
                        }
                    }
                }
            }
        });

        // Logged before the scheduled jobs and the UI task have finished.
        ZCeeUILogger.exiting(TAG, "earlyStartup()");
    }
}
