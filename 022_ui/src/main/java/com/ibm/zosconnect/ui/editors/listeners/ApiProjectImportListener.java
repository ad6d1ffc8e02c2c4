/*
 * Watches workspace post-change events for newly added projects that have the API project nature
 * checked by ZosConnectApiProjectNature. For each such project, it schedules a background
 * workspace job that migrates the project, refreshes it from disk to full depth and runs a full
 * build. resourceChanged filters the event and passes the root delta to visit, which looks at a
 * delta's direct children for added projects. Errors are logged at each stage and not rethrown.
 */
package com.ibm.zosconnect.ui.editors.listeners;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectNature;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.util.ApiProjectMigrationUtil;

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

/**
 * Migrates the existing z/OS Connect API Projects after they are imported into the workspace
 *
 */
public class ApiProjectImportListener implements IResourceChangeListener, IResourceDeltaVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	@Override
	public void resourceChanged(IResourceChangeEvent changeEvent) {
		// Other event types, such as pre-delete or pre-build, carry no added projects to migrate.
		if (changeEvent.getType() != IResourceChangeEvent.POST_CHANGE) {
			return;
		}

		IResourceDelta rootDelta = changeEvent.getDelta();
		// The workspace root delta is CHANGED whenever anything beneath it changes, so any other
		// kind means there is nothing to inspect.
		if (rootDelta.getKind() != IResourceDelta.CHANGED) {
			return;
		}

		try {
			/* we are interested in deltas in child projects */
			rootDelta.accept(this);
		} catch (CoreException e) {
			ZCeeUILogger.error(e);
		}
	}

	@Override
	public boolean visit(IResourceDelta delta) throws CoreException {
		try {
			// Only at the root level are the affected children projects; deeper levels hold
			// folders and files, which fail the IProject check.
			for (IResourceDelta currDelta : delta.getAffectedChildren()) {
				IResource currResource = currDelta.getResource();

				/* verify if a project was created in the workspace. */
				if (currResource instanceof IProject && currDelta.getKind() == IResourceDelta.ADDED) {
					final IProject currProject = (IProject) currResource;

					/* verify if the project is a z/OS Connect project */
					if (ZosConnectApiProjectNature.hasNature(currProject)) {

						/* migrate the project */
						WorkspaceJob workspaceJob = new WorkspaceJob(Xlat.description("STATUS_UPDATING_API_PROJECT", currProject.getName())) { //$NON-NLS-1$
							@Override
							public IStatus runInWorkspace(IProgressMonitor monitor) {
								try {
									// Refresh and build run after migration so that they operate
									// on the migrated content.
									ApiProjectMigrationUtil.migrate(currProject);

									/* refresh and rebuild the project */
									currProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
									currProject.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
								} catch (CoreException e) {
									// Only CoreException is caught here; after it is logged, the
									// remaining steps are skipped.
									ZCeeUILogger.error(e);
								}
								// The job reports OK even when migration, refresh or build failed.
								return Status.OK_STATUS;
							}
						};
						// The work runs in a separate job because the workspace cannot be modified
						// while resource change listeners are being notified.
						workspaceJob.schedule();
					}
				}
			}
		} catch (Exception e) {
			ZCeeUILogger.error(e);
		}
		// Returning true lets accept continue into child deltas, where the loop finds no added
		// projects.
		return true;
	}

}
