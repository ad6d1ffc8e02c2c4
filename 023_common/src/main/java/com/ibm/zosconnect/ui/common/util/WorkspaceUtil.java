package com.ibm.zosconnect.ui.common.util;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.swt.ProgressMonitorDialog2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class WorkspaceUtil {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This method will execute the workspace modify operation within a progress monitor dialog. The operation always
	 * runs in the same thread and cannot be canceled.
	 *
	 * @param operation
	 *                     the modify operation to execute
	 * @param fork
	 *                     not used
	 * @param cancel
	 *                     not used
	 * @throws InvocationTargetException
	 *                                       passed through from operation
	 * @throws InterruptedException
	 *                                       when the operation has been canceled
	 */
	public static void run(WorkspaceModifyOperation operation, boolean fork, boolean cancel)
			throws InvocationTargetException, InterruptedException {
		// Both flags are passed as false, so the fork and cancel arguments have no effect; the
		// operation runs on the calling thread without a cancel button.
		ProgressMonitorDialog pmd = new ProgressMonitorDialog(XSwt.getActiveShell());
		pmd.run(false, false, operation);
	}

    /**
     * This method will execute the workspace modify operation within a progress monitor dialog. The operation always
     * runs in the same thread and cannot be canceled.
     *
     * @param operation
     *                     the modify operation to execute
     * @param name
     *                     the title for the progress monitor dialog window
     * @param fork
     *                     not used
     * @param cancel
     *                     not used
     * @throws InvocationTargetException
     *                                       passed through from operation
     * @throws InterruptedException
     *                                       when the operation has been canceled
     */
    public static void run(WorkspaceModifyOperation operation, String name, boolean fork, boolean cancel)
            throws InvocationTargetException, InterruptedException {
        ProgressMonitorDialog2 pmd = new ProgressMonitorDialog2(XSwt.getActiveShell(), name);
        pmd.run(false, false, operation);
    }

	/**
	 * Matches one or more chars that are not / ? < > \ : * | or ".
	 */
	private static Pattern FILENAME_VALID_CHAR = Pattern.compile("[^/\\?<>\\\\:\\*\\|\"]+");

	/**
	 * This method will ensure that all characters of the input filename are valid for use in a workspace filename. Any
	 * "invalid" characters (not matching regular expression FILENAME_VALID_CHAR) will be replaced with an underscore.
	 *
	 * @param candidateName
	 *                          filename to be checked for invalid characters
	 * @return non-null String that only contains characters that matching regular expression FILENAME_VALID_CHAR
	 */
	public static String getValidFileName(String candidateName) {
		// Each char is tested alone, so the result has the same length as the input; a null input
		// throws NullPointerException.
		StringBuffer newName = new StringBuffer();

		for (int charIndex = 0; charIndex < candidateName.length(); charIndex++) {
			Character c = candidateName.charAt(charIndex);
			Matcher m = FILENAME_VALID_CHAR.matcher(c.toString());
			if (m.matches()) {
				newName.append(c);
			} else {
				newName.append('_');
			}
		}

		return newName.toString();
	}

	/**
	 * Creates (if it doesn't already exist) and opens the project specified by projectName.
	 *
	 * @param projectName
	 *                        the name of the project
	 * @throws Exception
	 *                       if anything goes wrong
	 */
	public static void createProject(String projectName) throws Exception {

		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		final IWorkspaceRoot workspaceRoot = workspace.getRoot();
		final IProject project = workspaceRoot.getProject(projectName);

		WorkspaceUtil.run(new WorkspaceModifyOperation() {

			@Override
			protected void execute(IProgressMonitor execMon)
					throws CoreException, InvocationTargetException, InterruptedException {

				try {

					// Create the project
					if (!project.exists()) {
						project.create(execMon);
						project.open(execMon);
					}

					execMon.done();

				} catch (Exception e) {
					ZCeeUILogger.error(e);
					// Any failure is logged and rewrapped as a CoreException so it fits the
					// execute signature.
					throw new CoreException(
							new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.common", e.getMessage(), e));
				}

			}
		}, false, false);

	}

	/**
	 * Deletes the project specified by projectName along with its underlying code and resources.
	 *
	 * @param projectName
	 *                        the name of the project
	 * @throws Exception
	 *                       if anything goes wrong
	 */
	public static void deleteProject(String projectName) throws Exception {

		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		final IWorkspaceRoot workspaceRoot = workspace.getRoot();
		final IProject project = workspaceRoot.getProject(projectName);

		WorkspaceUtil.run(new WorkspaceModifyOperation() {

			@Override
			protected void execute(IProgressMonitor execMon)
					throws CoreException, InvocationTargetException, InterruptedException {

				try {

					// Delete the project
					if (project.exists()) {
						// The force flag also deletes resources not in sync with the file system.
						project.delete(true, execMon);
					}

					execMon.done();

				} catch (Exception e) {
					ZCeeUILogger.error(e);
					throw new CoreException(
							new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.common", e.getMessage(), e));
				}

			}
		}, false, false);

	}

	/**
	 * This method will add a marker to the specified resource to indicate the reason for a failed API deploy.
	 *
	 * @param resource
	 *                         - the resource to attach the marker to
	 * @param exception
	 *                         - the exception containing the reason for the API deploy failure
	 * @throws CoreException
	 *                       when there's a problem creating the marker
	 */
	public static void addAPIDeployProblemMarker(IResource resource, ZosConnectUIException exception)
			throws CoreException {

		// Marker type must match the API deploy id cleared in clearAPIDeployProblemMarkers.
		IMarker m = resource.createMarker("com.ibm.zosconnect.ui.deployproblem");
		m.setAttribute(IMarker.MESSAGE, StringUtils.trimToEmpty(exception.getExternalMessage()));
		// Throws NullPointerException if the resource has no local file system location.
		m.setAttribute(IMarker.LOCATION, resource.getLocation().toOSString());
		m.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
		m.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);

	}

	/**
	 * This method will clear any API deploy problem markers on the specified resource.
	 *
	 * @param resource
	 *                         - the resource to be cleared of any API deploy problem markers
	 * @throws CoreException
	 *                       when there is a problem deleting the markers
	 */
	public static void clearAPIDeployProblemMarkers(IResource resource) throws CoreException {

		resource.deleteMarkers("com.ibm.zosconnect.ui.deployproblem", true, IResource.DEPTH_INFINITE);

	}

	/**
	 * This method will add a marker to the specified resource to indicate the reason for a failed Service deploy.
	 *
	 * @param resource
	 *                         - the resource to attach the marker to
	 * @param exception
	 *                         - the exception containing the reason for the Service deploy failure
	 * @throws CoreException
	 *                       when there's a problem creating the marker
	 */
	public static void addServiceDeployProblemMarker(IResource resource, ZosConnectUIException exception) throws CoreException {
		// Uses the service deploy marker type, distinct from the API one, so each kind is cleared
		// on its own.
		IMarker m = resource.createMarker("com.ibm.zosconnect.service.ui.deployproblem");
		m.setAttribute(IMarker.MESSAGE, StringUtils.trimToEmpty(exception.getExternalMessage()));
		m.setAttribute(IMarker.LOCATION, resource.getLocation().toOSString());
		m.setAttribute(IMarker.PRIORITY, IMarker.PRIORITY_HIGH);
		m.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
	}

	/**
	 * This method will clear any Service deploy problem markers on the specified resource.
	 *
	 * @param resource
	 *                         - the resource to be cleared of any Service deploy problem markers
	 * @throws CoreException
	 *                       when there is a problem deleting the markers
	 */
	public static void clearServiceDeployProblemMarkers(IResource resource) throws CoreException {
		resource.deleteMarkers("com.ibm.zosconnect.service.ui.deployproblem", true, IResource.DEPTH_INFINITE);
	}

	/**
	 *
	 * This method will compare two IResource's to determine if they are equal.
	 *
	 * @param left
	 *                 left hand side operand in the equals test
	 * @param right
	 *                 right hand side operand in the equals test
	 * @return true if left.equals(right), otherwise false
	 */
	public static boolean equals(IResource left, IResource right) {
		boolean equals = false;
		if ((left == null) && (right == null)) {
			equals = true;
		} else if ((left != null) && (right != null)) {
			equals = left.equals(right);
		}

		return equals;
	}

	/**
	 * Returns an empty array rather than null when there is no active page.
	 */
	public static IEditorReference[] getEditorReferences() {

		IEditorReference[] retVal = new IEditorReference[0];

		IWorkbenchPage activePage = XSwt.getActivePage();
		if (activePage != null) {
			retVal = activePage.getEditorReferences();
		}

		return retVal;
	}

	public static IEditorPart[] getDirtyEditors() {

		IEditorPart[] retVal = new IEditorPart[0];

		IWorkbenchPage activePage = XSwt.getActivePage();
		if (activePage != null) {
			retVal = activePage.getDirtyEditors();
		}

		return retVal;
	}

	public static List<IEditorReference> getEditorReferences(String editorId) {
		List<IEditorReference> retVal = new ArrayList<IEditorReference>();

		// Any failure while scanning editors is swallowed, giving a partial or empty list.
		try {
			for (IEditorReference ref : getEditorReferences()) {
				if (StringUtils.equals(ref.getId(), editorId)) {
					retVal.add(ref);
				}
			}
		} catch (Exception exc) {
			// nothing to do here
		}

		return retVal;
	}

	public static List<IProject> getDirtyProjects(List<IProject> projects) throws CoreException {

		List<IProject> dirtyProjects = new ArrayList<IProject>();
		// The collected files are never read below; only dirty editors are checked.
		List<IFile> projectFiles = new ArrayList<IFile>();
		for (IProject project : projects) {
			projectFiles.addAll(getAllFiles(project));
		}

		// check each dirty editor
		for (IEditorPart editor : getDirtyEditors()) {
			IEditorInput editorInput = editor.getEditorInput();
			if (editorInput instanceof IFileEditorInput) {
				IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
				IFile editorInputFile = fileEditorInput.getFile();
				if ((editorInputFile != null) && editor.isDirty()) {

					// this project is dirty now
					IProject dirtyProject = editorInputFile.getProject();
					// Only projects from the input list are reported, each once.
					if (projects.contains(dirtyProject) && !dirtyProjects.contains(dirtyProject)) {
						dirtyProjects.add(dirtyProject);
					}

				}

			}
		}

		// return any projects with dirty editors
		return dirtyProjects;
	}

	public static boolean isProjectDirty(IProject project) throws CoreException {
		List<IProject> projects = new ArrayList<IProject>();
		projects.add(project);
		List<IProject> dirtyProjects = getDirtyProjects(projects);
		return dirtyProjects.contains(project);
	}

	public static void closeEditorIfOpen(final List<IFile> files, final String editorId) {
		// Runs later on the UI thread, so the editors are still open when this method returns.
		Display.getDefault().asyncExec(new Runnable() {

			public void run() {

				// look for the editor
				List<IEditorReference> editorRefs = getEditorReferences(editorId);
				for (IEditorReference editorRef : editorRefs) {

					// close the editor if matching file
					IEditorPart editorPart = editorRef.getEditor(false);
					if (editorPart != null) {
						IEditorSite editorSite = editorPart.getEditorSite();
						if (editorSite != null) {
							IWorkbenchPage workbenchPage = editorSite.getPage();
							if (workbenchPage != null) {
								IEditorInput editorInput = editorPart.getEditorInput();
								if (editorInput instanceof IFileEditorInput) {

									IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
									IFile editorInputFile = fileEditorInput.getFile();
									if (files.contains(editorInputFile)) {
										// Passing true prompts the user to save a dirty editor
										// before closing.
										workbenchPage.closeEditor(editorPart, true);
									}

								}
							}

						}
					}

				}

			}

		});

	}

	public static List<IFile> getAllFiles(IContainer container) throws CoreException {
		List<IFile> files = new ArrayList<IFile>();
		getAllFiles(container, files);
		return files;
	}

	/**
	 * Recurses depth-first through folders; only files are collected.
	 */
	private static void getAllFiles(IContainer container, List<IFile> files) throws CoreException {
		for (IResource member : container.members()) {
			if (member instanceof IContainer) {
				getAllFiles((IContainer) member, files);
			} else if (member instanceof IFile) {
				files.add((IFile) member);
			}
		}
	}

}
