/*
 * Shows a modal, resizable dialog with a tree of the Eclipse workspace, in which the user picks
 * either files with one extension or a single container, hiding the current project when one is
 * given. createDialogArea builds the tree and its filter, then preselects the path handed to
 * setPrevPath, so that setter must be called before the dialog opens. createButtonsForButtonBar
 * creates the OK button disabled and only then attaches the selection listener, which fills result
 * or multiResults and decides whether OK is enabled. In file mode each selected file not ending in
 * .si is unpacked through ServiceArchiveController so its service name can be checked for validity
 * and uniqueness, and any failure becomes the dialog's error status.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ServiceArchiveController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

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
import org.eclipse.core.runtime.Status;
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

/**
 * The inherited status area below the tree shows the duplicate or invalid service name errors
 * raised by the selection listener.
 */
public class WorkspaceFileSelectionDialog extends StatusDialog {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) " + //$NON-NLS-1$
            "Copyright Example Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * The toolkit is used only for its background colour, which the dialog area forces onto all
     * its children.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

    private String fileExtension;
    private String message;
    private String title;

    // Whether the dialog selects a file or a folder
    private boolean selectFile;

    // The current project that this file is being selected for
    private IProject currentProject;

    /**
     * Captured each time createDialogArea runs and used only to size the dialog relative to the
     * display.
     */
    private Rectangle screen;

    private Button btnOK;
    /**
     * In folder mode this holds the chosen container. In file mode it holds the last selected .si
     * file, or null if none is selected.
     */
    private IResource result;
    /**
     * getResults returns this same list object, which is cleared and refilled on every selection
     * change.
     */
    private ArrayList<IFile> multiResults = new ArrayList<IFile>();
    /**
     * Compared by exact string equality with IResource full paths such as "/proj/folder". Null or
     * empty means nothing is preselected.
     */
    private String prevExportPath;

    private IWorkspaceRoot root;
    private TreeViewer treeViewer;

    /**
     * Leaves currentProject null, so the filter's equals checks never match and no project is
     * hidden.
     */
    public WorkspaceFileSelectionDialog(Shell parentShell, String title, String message, String fileExtension, boolean selectFile) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
        this.title = title;
        this.message = message;
        this.fileExtension = fileExtension;
        this.selectFile = selectFile;
    }

    /**
     * Creates this root workspace file selection dialog with given current
     * project.
     * 
     * @param parentShell
     *            parent shell.
     * @param title
     *            dialog title.
     * @param message
     *            dialog message.
     * @param fileExtension
     *            file extension which can be selected.
     * @param selectFile
     *            whether the dialog can select a file or folder.
     * @param currentProject
     *            current selected workspace project.
     */
    public WorkspaceFileSelectionDialog(Shell parentShell, String title, String message, String fileExtension,
            boolean selectFile, IProject currentProject) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
        this.title = title;
        this.message = message;
        this.fileExtension = fileExtension;
        this.selectFile = selectFile;
        this.currentProject = currentProject;
    }

    /**
     * Read after the dialog closes. The value comes from the last selection event.
     */
    public IResource getResult() {
        return result;
    }

    public ArrayList<IFile> getResults() {
        return multiResults;
    }

    /**
     * Runs before createButtonsForButtonBar, so btnOK does not exist yet and the selection
     * listener is not attached here.
     */
    protected Control createDialogArea(Composite parent) {
        screen = XSwt.getScreenSize();

        Composite compContents = (Composite) super.createDialogArea(parent);

        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);

        // compState Layout
        GridLayout gl_compState = new GridLayout(1, false);
        compContents.setLayout(gl_compState);

        GridData gd_compState = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);

        // The hints scale with the display but never fall below 400 by 200. For example, a 1920 by
        // 1080 screen gives a width hint of 768 and a height hint of 324, while a 600 pixel tall
        // screen gives 180, raised to 200.
        gd_compState.heightHint = Math.max(200, (int) (0.3 * screen.height));
        gd_compState.widthHint = Math.max(400, (int) (0.4 * screen.width));
        compContents.setLayoutData(gd_compState);

        // Top Area
        Label lblTreeTitle = new Label(compContents, SWT.NONE);
        lblTreeTitle.setText(message);

        // Multiple selection is allowed only when picking files, so folder mode always yields at
        // most one element.
        if (selectFile) {
            treeViewer = new TreeViewer(compContents, SWT.MULTI | SWT.BORDER);
        } else {
            treeViewer = new TreeViewer(compContents, SWT.BORDER);
        }

        // Expand arrows are shown without first running the filters over each node's children,
        // which would be costly because the filter walks whole subtrees.
        treeViewer.setExpandPreCheckFilters(false);
        Tree treeWorkspace = treeViewer.getTree();
        GridData gd_treeWorkspace = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        treeWorkspace.setLayoutData(gd_treeWorkspace);

        treeViewer.setLabelProvider(new WorkbenchLabelProvider());
        treeViewer.setContentProvider(new WorkbenchContentProvider());
        treeViewer.setSorter(new WorkbenchViewerSorter());

        // Kept in a field because selectPrevPath walks the projects from the same root.
        root = ResourcesPlugin.getWorkspace().getRoot();
        treeViewer.setInput(root);

        // Only show resources outside the current project; when selecting
        // files, only those with the wanted extension and their containers.
        treeViewer.addFilter(new ViewerFilter() {
            @Override
            public boolean select(Viewer viewer, Object parent, Object child) {
                if (child instanceof IResource) {
                    // A fresh visitor is made on each filter call because the visitor keeps its
                    // search state in fields.
                    IFileUtil iFileUtil = new IFileUtil();

                    switch (((IResource) child).getType()) {
                    case IResource.FILE:
                        IFile fileResource = (IFile) child;

                        // Files of the current project are never selectable
                        if (selectFile && !fileResource.getProject().equals(currentProject))
                            return StringUtils.equals(fileResource.getFileExtension(), fileExtension);
                        else
                            return false;
                    case IResource.FOLDER:
                        // Ensure folder is inside project that is not current project
                        IFolder folder = (IFolder) child;
                        // In file mode a folder is kept only if a file with the wanted extension
                        // lies somewhere beneath it. Every folder shown costs a full walk of its
                        // subtree.
                        if (folder.getProject().equals(currentProject))
                            return false;

                        if (selectFile)
                            return iFileUtil.hasIFileWithExt(folder, fileExtension);
                        else
                            return true;
                    case IResource.PROJECT:
                        // Determine whether project contains desired file
                        IProject project = (IProject) child;

                        // Exclude the current project
                        if (project.equals(currentProject))
                            return false;

                        // A project with no matching file anywhere is hidden in file mode, while
                        // folder mode shows every project except the current one.
                        if (selectFile)
                            return iFileUtil.hasIFileWithExt(project, fileExtension);
                        else
                            return true;
                    }
                }
                return false;
            }

        });

        PlatformUI.getWorkbench().getHelpSystem().setHelp(compContents, "com.ibm.zosconnect.ui.importwizard"); //$NON-NLS-1$

        // Must run after setInput and addFilter so the elements being revealed are present in the
        // viewer.
        selectPrevPath();

        return compContents;
    }

    /**
     * Attempts to highlight the path that may have been chosen in a previous 
     * invocation of this dialog.
     */
    private void selectPrevPath() {
        // With no previous path the tree opens with nothing selected.
        if (prevExportPath == null || prevExportPath.isEmpty())
            return;

        try {
            // The search reaches projects, their top-level folders, and through doesFolderMatch
            // any deeper folder. It stops at the first full-path match.
            IProject[] projects = root.getProjects();
            // Check each project
            for (int i = 0; i < projects.length; i++) {
                IProject currProj = projects[i];

                // Closed projects are skipped, so a previous path inside one is never selected.
                if (currProj.isOpen()) {
                    // Determine if project is the one that needs to be selected
                    if (currProj.getFullPath().toString().equals(prevExportPath)) {
                        treeViewer.reveal(currProj);
                        treeViewer.setSelection(new StructuredSelection(currProj));
                        break;
                    } else {
                        // Determine if resources contain the folder we want to select
                        IResource[] projResources = currProj.members();
                        for (int j = 0; j < projResources.length; j++) {
                            IResource currResource = projResources[j];
                            if (currResource instanceof IFolder) {
                                IFolder folder = (IFolder) currResource;
                                // Determine if this resource is the folder we want
                                if (folder.getFullPath().toString().equals(prevExportPath)) {
                                    treeViewer.reveal(folder);
                                    treeViewer.setSelection(new StructuredSelection(folder));
                                    return;
                                } else {
                                    // Keep checking resources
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
                }
            }
        } catch (CoreException e) {
            // A failure while listing members is logged and ends the search, leaving whatever
            // selection was made before.
            ZCeeUILogger.error(e);
        }
    }

    /**
     * Determines whether the specified folder matches the specified export
     * path and highlights the folder if it matches.
     * 
     * @param folder
     *            a folder to check.
     */
    private boolean doesFolderMatch(IFolder folder) {
        // Returns true once a match has been revealed and selected, so callers can stop searching.
        // A null folder is treated as no match.
        if (folder != null) {
            if (folder.getFullPath().toString().equals(prevExportPath)) {
                treeViewer.reveal(folder);
                treeViewer.setSelection(new StructuredSelection(folder));
                return true;
            } else {
                try {
                    // Keep checking resources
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
                    // Errors while listing this folder are logged and the folder counts as no
                    // match, so the caller goes on to its siblings.
                    ZCeeUILogger.error(e);
                }
            }
        }
        return false;
    }

    /**
     * Sets the previous export path to use to highlight the previous export
     * folder if it is in the workspace.
     * 
     * @param prevPath
     *            the previous export path.
     */
    public void setPrevPath(String prevPath) {
        // Has effect only if called before the dialog's area is created, because selectPrevPath
        // reads the field there.
        this.prevExportPath = prevPath;
    }

    /**
     * Selections made by selectPrevPath happen before this listener is attached, so they set
     * neither result nor the OK button's state.
     */
    private void addSelectionListener() {
        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                if (selectFile) {
                    IStructuredSelection iselection = (IStructuredSelection) event.getSelection();
                    Object[] selections = iselection.toArray();
                    // Both outputs are reset on every event, so they always describe the current
                    // selection only.
                    multiResults.clear();
                    result = null;
                    boolean selectedAllFiles = true;
                    for (int i = 0; i < selections.length; i++) {
                        // Any non-file in the selection, such as a project or folder next to a
                        // file, disables OK even though the files are still collected.
                        if (selections[i] != null && selections[i] instanceof IFile) {
                            multiResults.add((IFile) selections[i]);
                        } else {
                            selectedAllFiles = false;
                        }
                    }

                    boolean duplicateError = false;
                    boolean invalidServiceNameError = false;

                    // Clears any error from the previous selection before the new one is checked.
                    updateStatusAndPack(null);
                    IStatus status = null;
                    try {
                        HashMap<String, String> serviceNames = new HashMap<String, String>();
                        for (IFile currFile : multiResults) {
                            // getLocation gives the file's local filesystem path, which
                            // ServiceArchiveController works on.
                            File newSarFile = currFile.getLocation().toFile();

                            // Service names are only read from files that are not .si files
                            if (!newSarFile.getName().endsWith(".si")) { //$NON-NLS-1$
                                ServiceArchiveController serviceArchiveController = new ServiceArchiveController(newSarFile);
                                // The archive is extracted so its service name can be read, then
                                // removed from the state location straight after.
                                serviceArchiveController.extractToStateLocation();
                                String currServiceName = serviceArchiveController.getServiceName();
                                serviceArchiveController.deleteFromStateLocation();
                                // The map goes from service name to the first file that used it.
                                // If a.sar and b.sar both hold "svc", the second lookup hits and
                                // the error gets the inputs a.sar, b.sar and svc. Checking stops
                                // at the first error.
                                if (serviceNames.containsKey(currServiceName)) {
                                    String[] inputs = { serviceNames.get(currServiceName), currFile.getName(), currServiceName };
                                    status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("IMPORT_DUPLICATE_SAR_FILES", inputs)); //$NON-NLS-1$ //$NON-NLS-2$
                                    duplicateError = true;
                                    break;
                                } else if (!ServiceArchiveController.isValidServiceName(currServiceName)) {
                                    String[] inputs = { currServiceName, currFile.getName() };
                                    status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("IMPORT_INVALID_SERVICE_NAME", inputs)); //$NON-NLS-1$ //$NON-NLS-2$
                                    invalidServiceNameError = true;
                                    break;
                                } else {
                                    serviceNames.put(currServiceName, currFile.getName());
                                }
                            } else {
                                // SI file
                                result = currFile;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception stops the checking and is only logged. The OK state is
                        // still decided from the flags set so far.
                        ZCeeUILogger.error(e.getMessage(), e, new Object[0]);
                    }

                    // OK needs every selected element to be a file and neither error to have been
                    // found. An empty selection passes this test.
                    if (selectedAllFiles && !duplicateError && !invalidServiceNameError) {
                        btnOK.setEnabled(true);
                    } else {
                        btnOK.setEnabled(false);
                        if (duplicateError || invalidServiceNameError) {
                            updateStatusAndPack(status);
                        }
                    }
                } else {
                    // An empty selection or a container enables OK with result set to it, while a
                    // file disables OK and leaves result unchanged.
                    Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
                    if (selected == null || !(selected instanceof IFile)) {
                        result = (IResource) selected;
                        btnOK.setEnabled(true);
                    } else {
                        btnOK.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The field must be set before addSelectionListener runs, because the listener enables and
        // disables this button.
        btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        btnOK.setEnabled(false);
        // Attached here rather than in createDialogArea because the listener needs btnOK, which
        // exists only from this point.
        addSelectionListener();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }

    /**
     * Resource visitor that records whether any file under a container has a given extension. Each
     * hasIFileWithExt call resets the state before walking.
     */
    private class IFileUtil implements IResourceVisitor {
        private boolean result;
        private String extension;

        public IFileUtil() {
        }

        @Override
        public boolean visit(IResource resource) throws CoreException {
            // Once a match is found the flag stays true. Because visit always returns true, the
            // walk still covers the whole subtree.
            if (!result && resource instanceof IFile) {
                IFile fileResource = (IFile) resource;
                result = StringUtils.equals(fileResource.getFileExtension(), extension);
            }
            return true;
        }

        public boolean hasIFileWithExt(IProject project, String extension) {
            this.extension = extension;
            result = false;
            try {
                project.accept(this);
            } catch (CoreException e) {
                // A failed walk is logged and reports whatever was found before the failure, which
                // is false if nothing matched yet.
                ZCeeUILogger.error(e.getMessage(), e, new Object[0]);
            }
            return result;
        }

        public boolean hasIFileWithExt(IFolder folder, String extension) {
            this.extension = extension;
            result = false;
            try {
                folder.accept(this);
            } catch (CoreException e) {
                ZCeeUILogger.error(e.getMessage(), e, new Object[0]);
            }
            return result;
        }
    }

    /**
     * A convenient method to update status and pack the dialog.
     * 
     * @param status
     *            the status.
     */
    private void updateStatusAndPack(IStatus status) {
        // The shell is packed after each status change so the dialog resizes to fit a shown or
        // cleared message.
        updateStatus(status);
        XSwt.pack(getShell());
    }

    @Override
    protected void updateStatus(IStatus status) {
        super.updateStatus(status);
        // Statuses that XSwt.isOK does not accept are also written to the log as well as shown in
        // the dialog.
        if (!XSwt.isOK(status)) {
            ZCeeUILogger.error(status);
        }
    }
}
