/*
 * Shows a modal, resizable dialog with a filtered tree of the workspace, from which the user picks
 * one file that callers then read through getResult. createDialogArea builds the tree and installs
 * a filter. The filter hides the excluded current project and, in file mode, hides every project
 * or folder that holds no file with the wanted extension. It then preselects the container whose
 * path was given to setPrevPath. JFace calls createButtonsForButtonBar afterwards, which creates
 * OK disabled and attaches the selection listener that enables it for files. The private visitor
 * class walks a container's subtree to answer the extension check for the filter.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.model.WorkbenchViewerSorter;

public class WorkspaceSingleFileSelectionDialog extends StatusDialog {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Used only for its colour set, whose background is applied to the dialog area's parent.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

    private String fileExtension;
    private String message;
    private String title;
    /**
     * When false, files are filtered out and only projects and folders appear; when true, only
     * files whose extension equals fileExtension appear, plus the containers that hold such files.
     */
    private boolean selectFile;
    /**
     * Project hidden from the tree together with its folders and files; it stays null with the
     * first constructor, and then nothing is excluded because equals against null is false.
     */
    private IProject currentProject;
    private Rectangle screen;
    private Button btnOK;
    /**
     * Last file chosen in the tree, or null after an empty selection; choosing a folder or
     * cancelling does not reset it, so it reflects the user's choice only when open returned OK.
     */
    private IResource result;
    /**
     * Workspace full path such as /proj/folder to preselect; it is read only while the dialog area
     * is built.
     */
    private String prevExportPath;
    private IWorkspaceRoot root;
    private TreeViewer treeViewer;

    public WorkspaceSingleFileSelectionDialog(Shell parentShell, String title, String message, String fileExtension,
            boolean selectFile) {
        super(parentShell);
        // APPLICATION_MODAL blocks input to the application's other windows, and RESIZE lets the
        // user enlarge the tree.
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
        this.title = title;
        this.message = message;
        this.fileExtension = fileExtension;
        this.selectFile = selectFile;
    }

    /**
     * Same as the first constructor, but it also names a project to hide from the tree.
     */
    public WorkspaceSingleFileSelectionDialog(Shell parentShell, String title, String message, String fileExtension,
            boolean selectFile, IProject currentProject) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
        this.title = title;
        this.message = message;
        this.fileExtension = fileExtension;
        this.selectFile = selectFile;
        this.currentProject = currentProject;
    }

    public IResource getResult() {
        return result;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        screen = XSwt.getScreenSize();
        Composite compContents = (Composite) super.createDialogArea(parent);
        parent.setBackground(formToolkit.getColors().getBackground());
        // INHERIT_FORCE makes the label and tree draw with the toolkit background set on the
        // parent.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        compContents.setLayout(new GridLayout(1, false));
        GridData gd_compContents = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        // Sizes the area from the screen with floors of 200 by 400 pixels: on 1920 by 1080 the
        // hints are 324 high (0.3 × 1080) and 768 wide (0.4 × 1920), while on 1024 by 600 the
        // height floor of 200 wins over 180.
        gd_compContents.heightHint = Math.max(200, (int) (0.3 * screen.height));
        gd_compContents.widthHint = Math.max(400, (int) (0.4 * screen.width));
        compContents.setLayoutData(gd_compContents);

        Label lblTreeTitle = new Label(compContents, SWT.NONE);
        lblTreeTitle.setText(message);

        treeViewer = new TreeViewer(compContents, SWT.BORDER);
        // With false, the viewer decides whether a node gets an expand arrow from the content
        // provider alone, without first running the filter over its children.
        treeViewer.setExpandPreCheckFilters(false);
        Tree treeWorkspace = treeViewer.getTree();
        GridData gd_treeWorkspace = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        treeWorkspace.setLayoutData(gd_treeWorkspace);
        treeViewer.setLabelProvider(new WorkbenchLabelProvider());
        treeViewer.setContentProvider(new WorkbenchContentProvider());
        treeViewer.setSorter(new WorkbenchViewerSorter());

        // The workspace root is the input, so the top level lists projects; root is kept for
        // selectPrevPath.
        root = ResourcesPlugin.getWorkspace().getRoot();
        treeViewer.setInput(root);

        treeViewer.addFilter(new ViewerFilter() {

            // Called for each element the content provider yields; returning false hides the
            // element and, for a container, everything under it.
            public boolean select(Viewer viewer, Object parent, Object child) {
                if (!(child instanceof IResource)) {
                    return false;
                }
                // A fresh visitor per call, since hasIFileWithExt keeps its answer in the
                // visitor's fields.
                IFileUtil iFileUtil = new IFileUtil();
                switch (((IResource) child).getType()) {
                case IResource.PROJECT: {
                    IProject project = (IProject) child;
                    if (project.equals(currentProject)) {
                        return false;
                    }
                    if (selectFile) {
                        // A project stays visible only if some file anywhere below it has the
                        // extension, so each shown project costs a full walk of its subtree.
                        return iFileUtil.hasIFileWithExt(project, fileExtension);
                    }
                    return true;
                }
                case IResource.FOLDER: {
                    IFolder folder = (IFolder) child;
                    if (folder.getProject().equals(currentProject)) {
                        return false;
                    }
                    if (selectFile) {
                        return iFileUtil.hasIFileWithExt(folder, fileExtension);
                    }
                    return true;
                }
                case IResource.FILE: {
                    IFile fileResource = (IFile) child;
                    // StringUtils.equals compares null-safely: "api.json" yields "json", which
                    // matches a fileExtension of "json" but not ".json", and a file with no
                    // extension yields null, which matches only a null fileExtension.
                    if (selectFile && !fileResource.getProject().equals(currentProject)) {
                        return StringUtils.equals(fileResource.getFileExtension(), fileExtension);
                    }
                    return false;
                }
                default:
                    return false;
                }
            }
        });

        PlatformUI.getWorkbench().getHelpSystem().setHelp(compContents,
                "com.ibm.zosconnect.ui.importwizard");

        // Runs after the input is set, so the resources are reachable in the viewer. It also runs
        // before the selection listener is attached, so this preselection does not change OK or
        // result.
        selectPrevPath();
        return compContents;
    }

    /**
     * Compares the full path string of open projects, then their top-level folders, then deeper
     * folders through doesFolderMatch, with prevExportPath. The first match is revealed and
     * selected, and the search stops. Files are never matched, and a null or empty path skips the
     * search.
     */
    private void selectPrevPath() {
        if (null != prevExportPath && !prevExportPath.isEmpty()) {
            try {
                IProject[] projects = root.getProjects();
                for (int i = 0; i < projects.length; i++) {
                    IProject currProj = projects[i];
                    // Closed projects are skipped, since members() fails on a project that is not
                    // open.
                    if (currProj.isOpen()) {
                        if (currProj.getFullPath().toString().equals(prevExportPath)) {
                            treeViewer.reveal(currProj);
                            treeViewer.setSelection(new StructuredSelection(currProj));
                            return;
                        }
                        IResource[] projResources = currProj.members();
                        for (int j = 0; j < projResources.length; j++) {
                            IResource currResource = projResources[j];
                            if (currResource instanceof IFolder) {
                                IFolder folder = (IFolder) currResource;
                                if (folder.getFullPath().toString().equals(prevExportPath)) {
                                    treeViewer.reveal(folder);
                                    treeViewer.setSelection(new StructuredSelection(folder));
                                    return;
                                }
                                // Only direct subfolders are checked here; doesFolderMatch
                                // recurses below them.
                                IResource[] folderResources = folder.members();
                                for (int k = 0; k < folderResources.length; k++) {
                                    IResource currFolderResource = folderResources[k];
                                    if (currFolderResource instanceof IFolder) {
                                        if (doesFolderMatch((IFolder) currFolderResource)) {
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (CoreException e) {
                // A failure is logged and ends the whole search with nothing selected.
                ZCeeUILogger.error(e);
            }

        }

    }

    /**
     * Depth-first search that returns true after selecting the folder itself or the first
     * descendant folder whose path matches, so every caller up the chain returns at once. For a
     * target /p/a/b/c, selectPrevPath checks /p/a and passes /p/a/b here, which misses and
     * recurses into /p/a/b/c.
     */
    private boolean doesFolderMatch(IFolder folder) {
        if (folder != null && folder.getFullPath().toString().equals(prevExportPath)) {
            treeViewer.reveal(folder);
            treeViewer.setSelection(new StructuredSelection(folder));
            return true;
        } else {
            try {
                IResource[] folderResources = folder.members();
                for (int k = 0; k < folderResources.length; k++) {
                    IResource currFolderResource = folderResources[k];
                    if (currFolderResource instanceof IFolder) {
                        if (doesFolderMatch((IFolder) currFolderResource)) {
                            return true;
                        }
                    }
                }

            } catch (CoreException e) {
                // Members that cannot be read are logged and count as no match, so the caller goes
                // on with the sibling folders.
                ZCeeUILogger.error(e);
            }
        }
        return false;
    }

    public void setPrevPath(String prevPath) {
        prevExportPath = prevPath;
    }

    /**
     * Enables OK only for a file or an empty selection and records it in result; selecting a
     * project or folder disables OK but leaves result as it was.
     */
    private void addSelectionListener() {
        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                // The tree is created without SWT.MULTI, so the first element is the only one.
                Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
                if (selected == null || selected instanceof IFile) {
                    result = (IResource) selected;
                    btnOK.setEnabled(true);
                } else {
                    btnOK.setEnabled(false);
                }
            }

        });
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button and starts disabled until a file is picked.
        btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        btnOK.setEnabled(false);
        // Attached here, because btnOK does not exist yet while createDialogArea runs.
        addSelectionListener();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }

    /**
     * Resource visitor that answers whether any file in a project or folder subtree has a given
     * extension; result latches to true at the first match.
     */
    private class IFileUtil implements IResourceVisitor {

        private boolean result;
        private String extension;

        public IFileUtil() {
        }

        /**
         * Always returns true, so accept keeps descending into every container; once result is
         * true, later files are ignored, though the walk still runs to the end.
         */
        public boolean visit(IResource resource) throws CoreException {
            if (!result) {
                if (resource instanceof IFile) {
                    IFile fileResource = (IFile) resource;
                    result = StringUtils.equals(fileResource.getFileExtension(), extension);
                }
            }
            return true;
        }

        public boolean hasIFileWithExt(IProject project, String extension) {
            this.extension = extension; // To access from visit(IResource)
            // Reset so a true from an earlier call on the same visitor does not leak into this
            // answer.
            this.result = false;
            try {
                project.accept(this);
            } catch (CoreException e) {
                // On failure the answer is whatever was found before the error, so a partly walked
                // subtree may report false.
                ZCeeUILogger.error(e.getMessage(), e);
            }
            return result;
        }

        public boolean hasIFileWithExt(IFolder folder, String extension) {
            this.extension = extension; // To access from visit(IResource)
            this.result = false;
            try {
                folder.accept(this);
            } catch (CoreException e) {
                ZCeeUILogger.error(e.getMessage(), e);
            }
            return result;
        }

    }

    /**
     * Shows the status in the message area, then resizes the shell to fit it.
     */
    private void updateStatusAndPack(IStatus status) {
        updateStatus(status);
        XSwt.pack(getShell());
    }

    @Override
    protected void updateStatus(IStatus status) {
        // Besides showing the status, any status that is not OK is also written to the log.
        super.updateStatus(status);
        if (!XSwt.isOK(status)) {
            ZCeeUILogger.error(status);
        }
    }
}
