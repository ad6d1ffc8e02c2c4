/*
 * Shows a modal, resizable tree of the workspace where the user picks either files with a given
 * extension or a single project or folder, depending on selectFile. The tree viewer is filled from
 * the workspace root, a ViewerFilter prunes it with the IFileUtil visitor, and a selection
 * listener turns each selection into the result fields and decides whether OK is enabled. In file
 * mode, each selected archive is opened through ZosConnectServiceArchiveController to read its
 * service name, and a duplicate or invalid name sets an error status. getResult holds the
 * container choice and getResults holds the file choice.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectServiceArchiveController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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

public class ZosConnectWorkspaceFileSelectionDialog extends StatusDialog {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
            + "5655-CEE (C) Copyright Example Corp. 2015, 2016. " + "All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Used only for its background colour, which createDialogArea forces onto the dialog content
     * through INHERIT_FORCE.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

    /**
     * Compared with IFile.getFileExtension, which returns no leading dot, so a value such as sar,
     * not .sar, is what matches; StringUtils.equals makes a null here match only files that have
     * no extension.
     */
    private String fileExtension;
    private String message;
    private String title;
    /**
     * True gives multi-select file mode with service name checks and fills getResults; false gives
     * single-select container mode, where files are hidden and getResult is set.
     */
    private boolean selectFile;
    /**
     * Read at the start of createDialogArea and used only for the size hints.
     */
    private Rectangle screen;

    /**
     * Created in createButtonsForButtonBar, which Dialog runs after createDialogArea; the
     * selection listener touches it only on user events, when it already exists.
     */
    private Button btnOK;

    /**
     * Set only in container mode; it keeps its last value if a later selection is a file, but OK
     * is disabled then.
     */
    private IResource result;

    /**
     * Cleared and refilled on every selection in file mode, so it mirrors the latest selection
     * even when that selection failed the checks and OK is off.
     */
    private ArrayList<IFile> multiResults = new ArrayList<>();

    public ZosConnectWorkspaceFileSelectionDialog(Shell parentShell, String title, String message, String fileExtension,
            boolean selectFile) {
        super(parentShell);
        // Adds APPLICATION_MODAL and RESIZE to the inherited style so the tree can be enlarged.
        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
        this.title = title;
        this.message = message;
        this.fileExtension = fileExtension;
        this.selectFile = selectFile;
    }

    public IResource getResult() {
        return result;
    }

    public ArrayList<IFile> getResults() {
        return multiResults;
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        screen = SWTSafeUtil.getScreenSize();

        Composite compContents = (Composite) super.createDialogArea(parent);
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        compContents.setLayout(new GridLayout(1, false));

        GridData gd_compContents = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        // The hints scale with the screen but never drop below 400 wide by 200 high; on a 1920 by
        // 1080 screen they come to 768 by 324.
        gd_compContents.heightHint = Math.max(200, (int) (0.30 * screen.height));
        gd_compContents.widthHint = Math.max(400, (int) (0.40 * screen.width));
        compContents.setLayoutData(gd_compContents);

        final Label lblTreeTitle = new Label(compContents, SWT.NONE);
        lblTreeTitle.setText(message);

        final TreeViewer treeViewer;

        // Only file mode lets several items be selected at once.
        if (selectFile) {
            treeViewer = new TreeViewer(compContents, SWT.MULTI | SWT.BORDER);
        } else {
            treeViewer = new TreeViewer(compContents, SWT.BORDER);
        }

        // With this off, the viewer does not run the filter before drawing expand arrows, so a
        // node can show an arrow even when all its children are hidden.
        treeViewer.setExpandPreCheckFilters(false);

        Tree treeWorkspace = treeViewer.getTree();
        GridData gd_treeWorkspace = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        treeWorkspace.setLayoutData(gd_treeWorkspace);

        treeViewer.setLabelProvider(new WorkbenchLabelProvider());
        treeViewer.setContentProvider(new WorkbenchContentProvider());

        treeViewer.setSorter(new WorkbenchViewerSorter());
        // The filter below decides which of the root's projects and their members appear.
        treeViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());

        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                if (selectFile) {
                    
                    IStructuredSelection iselection = (IStructuredSelection) event.getSelection();
                    Object[] selections = iselection.toArray();

                    // Starts over each time so that items dropped from the selection also leave
                    // the list.
                    multiResults.clear();

                    // Any non-file item, such as a folder, clears this flag, which disables OK
                    // without showing an error message.
                    boolean selectedAllFiles = true;

                    for (int i = 0; i < selections.length; i++) {
                        if (selections[i] != null && (selections[i] instanceof IFile)) {
                            multiResults.add((IFile) selections[i]);
                        } else {
                            // If user selects a folder then set to false
                            selectedAllFiles = false;
                        }
                    }

                    boolean duplicateError = false;
                    boolean invalidServiceNameError = false;
                    // Clears any earlier error before the checks run, so a corrected selection no
                    // longer shows the old message.
                    updateStatusAndPack(null);
                    IStatus status = null;
                    try {
                        // Check to make sure that user is not selecting multiple sar files with the same
                        // service name, which would be invalid
                        HashMap<String, String> serviceNames = new HashMap<String, String>();

                        // Each file is extracted, its service name is read, and the extraction is
                        // deleted again. The first file whose name matches an earlier file's, or
                        // whose name isValidServiceName rejects, sets the status and stops the
                        // loop; the duplicate test comes first. For a.sar and b.sar that both name
                        // svc, the message gets the inputs a.sar, b.sar, svc.
                        for (IFile currFile : multiResults) {
                            File newSarFile = currFile.getLocation().toFile();

                            ZosConnectServiceArchiveController serviceArchiveController = new ZosConnectServiceArchiveController(
                                    newSarFile);
                            serviceArchiveController.extractToStateLocation();
                            String currServiceName = serviceArchiveController.getServiceName();
                            serviceArchiveController.deleteFromStateLocation();

                            if (serviceNames.containsKey(currServiceName)) {
                                String[] inputs = { serviceNames.get(currServiceName), currFile.getName(),
                                        currServiceName };
                                status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui",
                                        Xlat.error("IMPORT_DUPLICATE_SAR_FILES", inputs));
                                duplicateError = true;
                                break;
                            } else if (!ZosConnectServiceArchiveController.isValidServiceName(currServiceName)) {
                                String[] inputs = { currServiceName, currFile.getName() };
                                status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui",
                                        Xlat.error("IMPORT_INVALID_SERVICE_NAME", inputs));
                                invalidServiceNameError = true;
                                break;
                            }

                            serviceNames.put(currServiceName, currFile.getName());
                        }
                    } catch (Exception e) {
                        ZosConnectUILogger.error(e.getMessage(), e);
                    }

                    // An empty selection also passes this test, because the loop then sees no
                    // folders and reads no names.
                    if (selectedAllFiles && !duplicateError && !invalidServiceNameError) {
                        //Enable the OK button
                        btnOK.setEnabled(true);
                    } else {
                        //Disable OK button and update status to display any error messages
                        btnOK.setEnabled(false);

                        // A folder in the selection disables OK silently; only the name checks
                        // produce a status message.
                        if (duplicateError || invalidServiceNameError) {
                            updateStatusAndPack(status);
                        }
                    }
                } else {
                    // Container mode: files are filtered out of the tree, so the selection is a
                    // project or folder; an empty selection sets result to null and still enables
                    // OK.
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

        treeViewer.addFilter(new ViewerFilter() {
            @Override
            public boolean select(final Viewer viewer, final Object parent, final Object child) {
                if (child instanceof IResource) {
                    // A new visitor is used for each call because IFileUtil keeps its answer in
                    // fields.
                    IFileUtil iFileUtil = new IFileUtil();

                    // In file mode, only matching files and the folders and projects holding one
                    // somewhere below are shown. In container mode, every folder and project is
                    // shown and every file is hidden.
                    switch (((IResource) child).getType()) {
                    case IResource.FOLDER:
                        if(selectFile) {
                            // If user is selecting a file, then only display folders that have
                            // sar files
                            IFolder folder = (IFolder) child;
                            // Walks the whole subtree of this folder on each call.
                            return iFileUtil.hasIFileWithExt(folder, fileExtension);
                        }
                        // If user is selecting a project, we want to always display
                        // folders so they can drill into the projects
                        return true;

                    case IResource.PROJECT:
                        if (selectFile) {
                            // If user is selecting a file, then only display projects that have
                            // sar files
                            IProject project = (IProject) child;
                            return iFileUtil.hasIFileWithExt(project, fileExtension);
                        }
                        return true;

                    case IResource.FILE:
                        IFile fileResource = (IFile) child;
                        if (selectFile) {
                            return StringUtils.equals(fileResource.getFileExtension(), fileExtension);
                        }
                        //If we are doing a project selection, files should always be ignored
                        return false;

                    // Any other resource type, like any non-resource element below, is hidden.
                    default:
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        // Links the dialog content to the import wizard help context, so the help key opens that
        // topic.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(compContents, "com.ibm.zosconnect.ui.importwizard");

        return compContents;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button but starts disabled until a selection passes the listener's
        // checks.
        btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        btnOK.setEnabled(false);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }

    /**
     * Visitor that records whether any file in a subtree has the wanted extension. visit returns
     * true for every resource, so the walk continues into all children even after a match, and
     * once result is true, later files no longer change it.
     */
    private class IFileUtil implements IResourceVisitor {
        private boolean result;
        private String extension;

        public IFileUtil() {
        }

        @Override
        public boolean visit(IResource resource) throws CoreException {
            if (!result && resource instanceof IFile) {
                IFile fileResource = (IFile) resource;
                result = StringUtils.equals(fileResource.getFileExtension(), this.extension);
            }
            return true;
        }

        /**
         * Resets both fields before the walk so the same instance can be reused; a CoreException
         * is logged, and whatever was found before it is returned.
         */
        public boolean hasIFileWithExt(IProject project, String extension) {
            this.extension = extension;
            result = false;

            try {
                project.accept(this);
            } catch (CoreException e) {
                ZosConnectUILogger.error(e.getMessage(), e);
            }

            return result;
        }

        public boolean hasIFileWithExt(IFolder folder, String extension) {
            this.extension = extension;
            result = false;

            try {
                folder.accept(this);
            } catch (CoreException e) {
                ZosConnectUILogger.error(e.getMessage(), e);
            }

            return result;
        }
    }

    /**
     * Passing null clears the status line, and the pack then resizes the shell to fit the new
     * content.
     */
    private void updateStatusAndPack(IStatus status) {
        updateStatus(status);

        // Now we need to size the dialog so that the message is display completely
        SWTSafeUtil.pack(getShell());
    }

    /**
     * Every status set through this dialog, including those from the name checks, is also written
     * to the UI log when SWTSafeUtil.isOK reports it as not OK.
     */
    @Override
    protected void updateStatus(IStatus status) {
        super.updateStatus(status);
        if (!SWTSafeUtil.isOK(status))
            ZosConnectUILogger.error(status);
    }

}
