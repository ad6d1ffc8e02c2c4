package com.ibm.zosconnect.ui;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectNature;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.editors.listeners.ApiProjectImportListener;
import com.ibm.zosconnect.ui.util.ApiProjectMigrationUtil;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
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

/* This class needs to be registered as an "org.eclipse.ui.startup" extension.
 * When the workspace is started, this class's earlyStartup() method is invoked by Eclipse.
 */
public class ZCeeUIPluginEarlyStartup implements IStartup {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2021. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	public static final String TAG = ZCeeUIPluginEarlyStartup.class.getName();

	public static final String PROP_BROWSER_DEFAULTTYPE = "org.eclipse.swt.browser.DefaultType";

	public static final String PROP_BROWSER_IEVERSION = "org.eclipse.swt.browser.IEVersion";
	
	public static final String PROP_OS_NAME = "os.name";
	
	@Override
	public void earlyStartup() {
		final String METHOD_NAME = "earlyStartup()";
		ZCeeUILogger.entering(TAG, METHOD_NAME);
		
		/*
		 * Register the listener that handles imported API projects.
		 */
		ZCeeUILogger.info("Register ApiProjectImportListener...");
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		ApiProjectImportListener apiProjectImportListener = new ApiProjectImportListener();
		// The listener is registered before the existing projects are scanned, so projects
		// imported while the scan runs are also handled by the listener.
		workspace.addResourceChangeListener(apiProjectImportListener);
		
		// For existing open "api" nature projects, do the following:
		// 1) migrate the project.
		// 2) do a full build to detect errors in the project.
		ZCeeUILogger.info("Migrate and build all API projects to detect errors...");
		IWorkspaceRoot workspaceRoot = workspace.getRoot();
		IProject projects[] = workspaceRoot.getProjects();
		for (final IProject currProject : projects) {
			try {
				// Closed projects are skipped because their nature and contents cannot be read.
				if (currProject.isOpen() && ZosConnectApiProjectNature.hasNature(currProject)) {
					// migrate this project in the background
					WorkspaceJob wj = new WorkspaceJob(Xlat.description("STATUS_UPDATING_API_PROJECT",new String[]{currProject.getName()})) {
						@Override
						public IStatus runInWorkspace(IProgressMonitor monitor) {
							try {							
								// Migration runs before the refresh and build, so the full build
								// validates the migrated files and not the old layout.
								ApiProjectMigrationUtil.migrate(currProject);
								
								// Do a full build: detect errors that exist in the project
								currProject.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
								currProject.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
							} catch (CoreException ce) {
								ZCeeUILogger.error(ce);
							}
							// OK is returned even after a CoreException; the error reaches the log
							// but is not shown as a failed job.
							return Status.OK_STATUS;
						}
					};
					wj.schedule();
				}
			} catch (Exception e) {
				// A failure on one project is logged and the loop moves on to the remaining
				// projects.
				ZCeeUILogger.error(e); // eat the exception
			}
		}
		
		/*
		 * Make sure any API editors that were open when the workbench was closed are eagerly activated.
		 */
		final Display display = Display.getDefault();
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				ZCeeUILogger.info("Activating API editor instances that were left open when the workbench closed...");
				IWorkbenchWindow windows[] = PlatformUI.getWorkbench().getWorkbenchWindows();
				for (IWorkbenchWindow window : windows) {
					IWorkbenchPage pages[] = window.getPages();
					for (IWorkbenchPage page : pages) {
						IEditorReference refs[] = page.getEditorReferences();
						for (IEditorReference ref : refs) {
							// Editors restored from the last session are created lazily; calling
							// getEditor(true) forces each API editor to be instantiated now.
							if ("com.ibm.zosconnect.ui.apieditor".equals(ref.getId())) {
								ref.getEditor(true);
							}
						}
					}
				}
			}
		});
		
		/*
		 * Set the required system properties, if not already set (e.g. by a higher-precedence config file).
		 */
		final String osName = System.getProperty(PROP_OS_NAME);
		ZCeeUILogger.info("Initial browser-related config: {0}={1},{2}={3},{4}={5}",
				PROP_OS_NAME,osName,
				PROP_BROWSER_DEFAULTTYPE,System.getProperty(PROP_BROWSER_DEFAULTTYPE),
				PROP_BROWSER_IEVERSION,System.getProperty(PROP_BROWSER_IEVERSION));
		// os.name can be null, and startsWithIgnoreCase returns false for null, so in that case no
		// browser properties are set.
		if (StringUtils.startsWithIgnoreCase(osName, "Windows")) {
			// Windows-only settings
			if (StringUtils.isBlank(System.getProperty(PROP_BROWSER_DEFAULTTYPE))) {
				// ie or edge or mozilla
				System.setProperty(PROP_BROWSER_DEFAULTTYPE,"edge");
			}
			// Each property is set only when it is blank, so a value already supplied, for example
			// by a config file or a -D option, is left unchanged.
			if (StringUtils.isBlank(System.getProperty(PROP_BROWSER_IEVERSION))) {
				// 8000 or 9000 or 10000 or 11000
				System.setProperty(PROP_BROWSER_IEVERSION,"11000");
			}
		}
		ZCeeUILogger.info("Updated browser-related config: {0}={1},{2}={3},{4}={5}",
				PROP_OS_NAME,osName,
				PROP_BROWSER_DEFAULTTYPE,System.getProperty(PROP_BROWSER_DEFAULTTYPE),
				PROP_BROWSER_IEVERSION,System.getProperty(PROP_BROWSER_IEVERSION));
		ZCeeUILogger.exiting(TAG, METHOD_NAME);
	}	
}
