package com.ibm.zosconnect.ui.dialogs;

import com.ibm.cics.core.comm.AuthenticationException;
import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionWidgetManager;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionStatus;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZCeeProjectConstants;
import com.ibm.zosconnect.ui.common.util.SimpleLock;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.controllers.api.ApiDeployController;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;
import com.ibm.zosconnect.ui.jobs.DeployApisJob;
import com.ibm.zosconnect.ui.jobs.RefreshApisJob;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.util.Images;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Modal, resizable deploy dialog. When the admin API server is reachable, it splits the
 * controller's APIs into new ones and ones that already exist on the server, matched by title.
 * When the server is unreachable, it lists every API in one table and reports an error status, so
 * OK stays disabled.
 */
public class DeployApiDialog extends StatusDialog {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private final static String TAG = DeployApiDialog.class.getName();
    
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    private Composite compContents;
    private Composite mainComposite;
    
    // Controllers
    private ApiDeployController controller;
    
    // ConnectionService config
    private ConnectionServiceListener connectionServiceListener;
    private IConnectable selectedConnectable;
    private ConnectionProfile selectedConnProfile;
    private IConnectionService connectionService;
    private ConnectionWidgetManager connectionWidgetManager;
    
    // Maps to store deployed APIs and to be deployed APIs
    private HashMap<String, ZosConnectApi> apisOnServerMap  = new HashMap<String, ZosConnectApi>();
    private ArrayList<ApiModelController> apisToCreate  = new ArrayList<ApiModelController>();
    private ArrayList<ApiModelController> apisToOverwrite  = new ArrayList<ApiModelController>();
    
    // flags
    private boolean canReachServer;
    /**
     * True only until the first createDialogArea call finishes. While true, loadApisFromServer
     * reads the navigator's cached API list synchronously. Afterwards it refreshes through a
     * RefreshApisJob.
     */
    private boolean initial;
    /**
     * Set by getOverlayImage and never reset, so once any project shows a mapping warning or
     * error, the INFO status stays for the life of the dialog.
     */
    private boolean projectsProblems = false;
    
    // Tables
    private Table tableNewApi;
    private Table tableOverwriteApi;
    private TableColumn table1Col1;
    private TableColumn table1Col2;
    private TableColumn table1Col3;
    private TableColumn table2Col1;
    private TableColumn table2Col2;
    private TableColumn table2Col3;
    
    private Label labelTable1;
    private Label labelTable2;
    
    private Button buttonUpdateApis;
    private Button okButton;
    
    // Progress indicator
    private ProgressIndicator progressIndicator;
    private Composite compProgress;
    private Label labelProgress;
    
    // Refresh Job
    private SimpleLock refreshLock;
    /**
     * Kept so cancelPressed can cancel a refresh that is still running. It is only assigned on the
     * non-initial path.
     */
    private RefreshApisJob refreshJob;
    
    // Layout modifiers
    private static final int LEFT_MARGIN = 2;
    private static final int RIGHT_MARGIN = 2;
    private static final int COMPOSITE_WIDTH = 500;
    /**
     * Tables with more rows than this get a fixed height hint and scroll. Shorter tables size to
     * their content.
     */
    private static final int NUM_ROWS_DISPLAYED = 7; 
    
    /**
     * 
     * @param parentShell
     */
    public DeployApiDialog(Shell parentShell, ApiDeployController controller) {
        super(parentShell);
        
        this.connectionService = ConnectionsPlugin.getDefault().getConnectionService();
        // Guards table rebuilds. The ConnectedEvent handler acquires it, and every exit path of a
        // refresh releases it, including the asynchronous job callback.
        this.refreshLock = new SimpleLock(TAG);
        this.controller = controller;
        // Must be set before open, because createDialogArea reads it and then clears it in its
        // finally block.
        initial = true;
        
        // APPLICATION_MODAL blocks the whole workbench while the dialog is open. RESIZE lets the
        // column-resize listeners react when the bounds change.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
    }
        
    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        Control retVal = null;
        
        try {
            // Any failure while building the body is logged and a null area is returned, instead
            // of letting the dialog open abort.
            retVal = createDialogAreaBody(parent);
        } catch (Exception e) {
            ZCeeUILogger.error(e.getMessage(), e);
            return retVal;
        } finally {
            // This will only get set the first time createDialogArea is called (e.g. when dialog is opened)
            initial = false;
        }
        
        return retVal;   
    }
    
    /**
     * This is the main method that creates the dialog body
     * @param parent
     * @return
     * @throws CoreException 
     */
    private Control createDialogAreaBody(Composite parent) throws CoreException {
        mainComposite = parent;
        // INHERIT_FORCE makes every child, including the tables built later, take the form
        // background.
        mainComposite.setBackground(formToolkit.getColors().getBackground());
        mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
                
        // Outer composite to layout the contents wrapper (which has a border) and the empty space
        Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
        
        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        // Only the height margin is zeroed. The inherited width margin is kept, which together
        // with LEFT_MARGIN and RIGHT_MARGIN frames the contents.
        gl_compDialogArea.marginHeight = 0;
        
        compDialogArea.setLayout(gl_compDialogArea);
                
        // Composite that hosts the main dialog contents
        compContents = new Composite(compDialogArea, SWT.NONE);
        // Three columns. The server label takes one and the connection status spans two. Every
        // table, label and check box below spans all three.
        GridLayout gl_compContents = new GridLayout(3, false);
        gl_compContents.marginTop = 5;
        gl_compContents.marginLeft = LEFT_MARGIN;
        gl_compContents.marginRight = RIGHT_MARGIN;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        // Fixes the preferred width at 500 pixels so that pack() in validateInput does not grow
        // the dialog to the width of the longest API title.
        gridData.widthHint = COMPOSITE_WIDTH;
        compContents.setLayoutData(gridData);

        // Create the area with drop down box and empty connection panel            
        createConnectableArea(compContents);

        // Refreshed the API Tables
        refreshApiTables();
      
        // Load help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.apideploydialog"); //$NON-NLS-1$
        
        return compDialogArea;
    }

    /**
     * Dispose of existing tables that exist to make way for new ones
     */
    private void disposeTables() {
        XSwt.dispose(labelTable1);
        XSwt.dispose(table1Col1);
        XSwt.dispose(table1Col2);
        XSwt.dispose(table1Col3);
        XSwt.dispose(tableNewApi);
        XSwt.dispose(labelTable2);
        XSwt.dispose(table2Col1);
        XSwt.dispose(table2Col2);
        XSwt.dispose(table2Col3);
        XSwt.dispose(tableOverwriteApi);
        XSwt.dispose(buttonUpdateApis);
    }
    
    /**
     * Fallback view for when no server is reachable. Every API goes into the "new API" table,
     * because there is nothing to compare against. With an empty controller list, no table is
     * created.
     */
    private void putAllApisInOneTable() {
        disposeTables();
        
        /*
         * Put all APIs in a table with title "APIs to deploy" all on one table.
         */
        ArrayList<ApiModelController> apiModelControllers = controller.getApiModelControllers();
        
        // Build the Table of all APIs to deploy
        if (!apiModelControllers.isEmpty()) {
            int newApiRowNum = 0;
            labelTable1 = new Label(compContents, SWT.NONE);
            labelTable1.setText(Xlat.label("DEPLOY_NEW_API_TABLE_TITLE") + Xlat.colon());
            GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            labelTable1.setLayoutData(gridData);
                        
            tableNewApi = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);
            table1Col1 = new TableColumn(tableNewApi, SWT.NONE);
            table1Col1.setText(Xlat.label("DEPLOY_API_TABLE_COL1"));
            table1Col2 = new TableColumn(tableNewApi, SWT.NONE);
            table1Col2.setText(Xlat.label("DEPLOY_API_TABLE_COL2"));
            table1Col3 = new TableColumn(tableNewApi, SWT.NONE);
            table1Col3.setText(Xlat.label("DEPLOY_API_TABLE_COL3"));

            for (int i=0; i < apiModelControllers.size(); i++) {
                ApiModelController currController = apiModelControllers.get(i);
                TableItem tableItem = new TableItem(tableNewApi, SWT.NONE);
                tableItem.setText(0, currController.getApiTitle());
                tableItem.setText(1, currController.getApiVersion());
                tableItem.setText(2, currController.getApiBasePath());
                
                // Assign an error or warning overlay image if the API Project has mapping errors or warnings
                Image overlay = getOverlayImage(currController.getApiProject());
                if (overlay != null) { 
                    tableItem.setImage(0,overlay); //put the overlay icon on the first (leftmost) column
                }
                newApiRowNum++;
            }
            
            // Shows the column heading and the grid lines for the table
            tableNewApi.setHeaderVisible(true);
            tableNewApi.setLinesVisible(true);
            gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            // Example: with a row height of 20 and a header of 25, more than 7 rows gives a hint
            // of 20*7+25 = 165 pixels. Seven rows or fewer gives no hint.
            if (newApiRowNum > NUM_ROWS_DISPLAYED) {
                // Set the table's height hint for row height * num rows to be displayed, + table's header height
                int tableHeight = (tableNewApi.getItemHeight() * NUM_ROWS_DISPLAYED) + tableNewApi.getHeaderHeight();
                gridData.heightHint = tableHeight;
            }
            tableNewApi.setLayoutData(gridData);
            
            // Listener to resize columns based on the remaining space
            // the dialog bounds change
            tableNewApi.addControlListener(new ControlAdapter() {
                @Override
                public void controlResized(ControlEvent e) {
                    // Get the current client area
                    Rectangle area = compContents.getClientArea();
                    // Example: a 500-pixel client area with a 1-pixel border gives 500-2-2-2-10 =
                    // 484 pixels, so each of the three columns gets 161 pixels (integer division).
                    int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - (2 * tableNewApi.getBorderWidth()) - 10;
                    // Get the number of columns
                    TableColumn[] tableColumns = tableNewApi.getColumns();
                    for (int i=0; i < tableColumns.length; i++) {
                        tableColumns[i].setWidth(width/tableColumns.length);
                    }
                }
            });
            
            // Listener to make sure a row does not remain highlighted
            tableNewApi.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Clears the selection on every click, because rows are read-only information.
                    tableNewApi.setSelection(new int[0]);
                }
            });   
        }
         
        // Recomputes the status after the rebuild. canReachServer is false here, so validateInput
        // always reports the disconnect error.
        validateInput();    
        XSwt.layout(compContents, true);
        XSwt.centerInWorkbench(getShell());
    }
    
    /**
     * Refresh the list of existing APIs on the server and list APIs that will be 
     * overwritten and ones that will be created
     */
    private void refreshApiTables() {
        using: for (;;) {
            try {
                updateApiTablesForConnection();
                break using;
            } catch (Exception e) {
                ZCeeUILogger.error(e);
                refreshLock.releaseLock(false);
                break using;
            }
        }
    }
    
    /**
     * Decides canReachServer, then either shows the single fallback table or loads from the
     * server. Each branch releases refreshLock, except a successful loadApisFromServer, which
     * releases it in its own paths.
     */
    private void updateApiTablesForConnection() {
        
        // Check if the admin API connection is connected
        canReachServer = false;
        ConnectionProfile connProfile = selectedConnProfile;
        IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
        
        if (connProfile != null) {
            // With a profile chosen, the server counts as reachable only when the active admin API
            // connectable has that profile's name and is connected.
            if (connectable == null || connProfile.getName().equals(connectable.getConnection().getName())) {
                if (connectable != null && connectable.isConnected() ) {
                    canReachServer = true;
                }
            }
        }
        else {
            // if  connectionService.getConnectionState returns ConnectedState and the connectable isConnected,
            // this means it is already connected to a server
            IConnectionState connectionState = connectionService.getConnectionState("com.ibm.zosconnect.ui.connections.category.adminapi");
            // With no profile chosen, such as when the dialog opens while a connection already
            // exists, the service state must be ConnectedState and the connectable must be
            // connected.
            if (connectionState instanceof ConnectedState && connectable != null && connectable.isConnected()) {
                canReachServer = true;
            }
        }
        
        // Can't reach server, place all apis in one table (under APIs to Deploy)
        if (!canReachServer) { 
            using: for (;;) {
                try {
                    putAllApisInOneTable();
                    break using;
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                } finally {
                    refreshLock.releaseLock(false);
                }
                // Reached only after an exception. The lock has already been released in the
                // finally block.
                return;
            }
        }
        // Load the existing APIs from the server
        else {
            using: for (;;) {
                try {
                    loadApisFromServer();
                    break using;
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                }
                // Reached only when loadApisFromServer throws. A normal return leaves the lock
                // release to loadApisFromServer.
                refreshLock.releaseLock(false);
                return;
            }
        }
    }
    
    private void loadApisFromServer() {
        // Old tables are removed before the rebuild, so rows are never duplicated across
        // refreshes.
        disposeTables();
    
        // Get the zOSC Server node from Navigator View
        IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
        
        // Assumes a connectable exists. The caller only comes here when canReachServer is true,
        // which in both branches requires a non-null connectable.
        IConnection connection = connectable.getConnection();        
        final ZosConnectServerNav nav = ZosConnectServerNav.getView();
        final ZosConnectServerNode server = nav.getServer(connection);
        
        // On the first build, the navigator's cached list is read on the UI thread with no job, so
        // the dialog opens with its tables already split.
        if (initial == true) {
            // get a list of apis from the server and populate the apiOnServerMap
            Map<ZosConnectApi, ZosConnectApiDetail> apis = nav.getApis(server);
            for (Map.Entry<ZosConnectApi, ZosConnectApiDetail> api : apis.entrySet())
            {
                // apisOnServerMap <API name, API>
                apisOnServerMap.put(api.getKey().getName(), api.getKey());
            }
        
            // Build the table with the apis to create and those to be overwritten
            using: for (;;) {
                try {
                    buildApiTables();
                    break using;
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                } finally {
                    // Released here whether buildApiTables succeeds or fails, which ends the
                    // initial refresh.
                    refreshLock.releaseLock(false);
                }
                return;
            }
            
        } else { // If not initial, get a list of apis from the server on a refresh Job
        
            // clear out existing list of APIs on server
            apisOnServerMap.clear();
            
            // Clear out the status message box
            updateStatus(null);
            
            // Initialise the progress indicator
            compProgress = new Composite(compContents, SWT.NONE);
            compProgress.setLayout(new GridLayout(1, false));
            compProgress.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 2, 1));
            
            progressIndicator = new ProgressIndicator(compProgress, SWT.BAR);
            GridData progress_gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            progressIndicator.setLayoutData(progress_gd);
            // An indeterminate bar, because the job reports no measurable progress.
            progressIndicator.beginAnimatedTask();
            
            // Text to display under the progress indicator
            labelProgress = new Label(compProgress, SWT.HORIZONTAL | SWT.WRAP);
            GridData labelProgress_gd = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
            labelProgress.setLayoutData(labelProgress_gd);
     
            // Disable the OK button to prevent stale data
            XSwt.disable(okButton);
            
            XSwt.layout(compContents, true);
            XSwt.packAndCenterInWorkbench(getShell());
            
            // Get the list of APIs from the server in a Refresh Job
            refreshJob = new RefreshApisJob(server);
            refreshJob.addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done (IJobChangeEvent event) {
                    // Job listeners run off the UI thread, so all widget work is posted to the
                    // display.
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {

                            using: for (;;) {
                                try {
                                    // The user may close the dialog before the job finishes. The
                                    // finally block still releases the lock on this early break.
                                    if (XSwt.isDisposed(getShell())) {
                                        break using;
                                    }
                                    // get a list of apis from the server and populate the apisOnServerMap
                                    Map<ZosConnectApi, ZosConnectApiDetail> apis = nav.getApis(server);
                                    for (Map.Entry<ZosConnectApi, ZosConnectApiDetail> api : apis.entrySet())
                                    {
                                        // apisOnServerMap <API name, API>
                                        apisOnServerMap.put(api.getKey().getName(), api.getKey());
                                    } 
                                    
                                    // Dispose of the loading bar
                                    XSwt.dispose(compProgress);
                                    
                                    // Build the table with the apis to create and those to be overwritten.
                                    buildApiTables();
                                    // Run again after the build so the status and the OK state
                                    // reflect the new split. buildApiTables also validates, but
                                    // this keeps OK in step after the earlier disable.
                                    validateInput();
                                    
                                    break using;
                                } catch (Exception e) {
                                    ZCeeUILogger.error(e);
                                } finally {
                                    refreshLock.releaseLock(false);
                                }
                                return;
                            }
                        }
                    });
                }
                
                @Override
                public void running(IJobChangeEvent event) {
                    // Shows the job name under the progress bar. It does not touch the lock,
                    // because done() owns the release.
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            using: for (;;) {
                                try {
                                    if (XSwt.isDisposed(getShell())) {
                                        break using;
                                    }
                                    XSwt.setText(labelProgress, event.getJob().getName());
                                    XSwt.layout(compContents, true);
                                    XSwt.packAndCenterInWorkbench(getShell());
                                    break using;
                                } catch (Exception e) {
                                    ZCeeUILogger.error(e);
                                }
                                return;
                            }
                        }
                    });
                }
            });
            
            // Returns at once. refreshLock stays held until the done() callback runs on the UI
            // thread.
            refreshJob.schedule();
                        
        }
    }

    /**
     * Builds the table with new APIs in one table and existing APIs (that will be updated) in another
     */
    private void buildApiTables() {
        
        // Clear out the previous lists
        if (!apisToCreate.isEmpty()) {
            apisToCreate.clear();
        }
        
        if (!apisToOverwrite.isEmpty()) {
            apisToOverwrite.clear();
        }
                
        ArrayList<ApiModelController> apiModelControllers = controller.getApiModelControllers();
        
        // if the api to be deployed is not already on the server list then put it on the new API list
        // otherwise, put it in the existing API list
        for (int i=0; i < apiModelControllers.size(); i++) {
            ApiModelController currController = apiModelControllers.get(i);

            if (!apisOnServerMap.containsKey(currController.getApiTitle())) {
                // create a new list of to be created
                apisToCreate.add(currController);
                try {
                    // Set the session property for the API Project of the currController
                    // set to false, property PROP_API_EXISTS_ON_SERVER on the API Project
                    currController.getApiProject().setSessionProperty(ZCeeProjectConstants.PROP_API_EXISTS_ON_SERVER, Boolean.FALSE);
                } catch (CoreException e) {
                    ZCeeUILogger.error(e);
                }
            } else {
                // create a new list of to be overwritten
                apisToOverwrite.add(currController);
                try {
                    // Set the session property for the API Project of the currController
                    // set to true, property PROP_API_EXISTS_ON_SERVER on the API Project
                    currController.getApiProject().setSessionProperty(ZCeeProjectConstants.PROP_API_EXISTS_ON_SERVER, Boolean.TRUE);
                } catch (CoreException e) {
                    ZCeeUILogger.error(e);
                }
            }
        }
        
        // Build the Table of new APIs that will be created
        if (!apisToCreate.isEmpty()) {
            int newApiRowNum = 0;
            labelTable1 = new Label(compContents, SWT.NONE);
            labelTable1.setText(Xlat.label("DEPLOY_NEW_API_TABLE_TITLE") + Xlat.colon());
            GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            labelTable1.setLayoutData(gridData);
                        
            tableNewApi = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);
            table1Col1 = new TableColumn(tableNewApi, SWT.NONE);
            table1Col1.setText(Xlat.label("DEPLOY_API_TABLE_COL1"));
            table1Col2 = new TableColumn(tableNewApi, SWT.NONE);
            table1Col2.setText(Xlat.label("DEPLOY_API_TABLE_COL2"));
            table1Col3 = new TableColumn(tableNewApi, SWT.NONE);
            table1Col3.setText(Xlat.label("DEPLOY_API_TABLE_COL3"));

            for (int i=0; i < apisToCreate.size(); i++) {
                ApiModelController currController = apisToCreate.get(i);
                TableItem tableItem = new TableItem(tableNewApi, SWT.NONE);
                tableItem.setText(0, currController.getApiTitle());
                tableItem.setText(1, currController.getApiVersion());
                tableItem.setText(2, currController.getApiBasePath());
                
                // Assign an error or warning overlay image if the API Project has mapping errors or warnings
                Image overlay = getOverlayImage(currController.getApiProject());
                if (overlay != null) { 
                    tableItem.setImage(0,overlay); //put the overlay icon on the first (leftmost) column
                }
                newApiRowNum++;
            }
            
            // Shows the column heading and the grid lines for the table
            tableNewApi.setHeaderVisible(true);
            tableNewApi.setLinesVisible(true);
            gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            if (newApiRowNum > NUM_ROWS_DISPLAYED) {
                // Set the table's height hint for row height * num rows to be displayed, + table's header height
                int tableHeight = (tableNewApi.getItemHeight() * NUM_ROWS_DISPLAYED) + tableNewApi.getHeaderHeight();
                gridData.heightHint = tableHeight;
            }
            tableNewApi.setLayoutData(gridData);
            
            // Listener to resize columns based on the remaining space
            // the dialog bounds change
            tableNewApi.addControlListener(new ControlAdapter() {
                @Override
                public void controlResized(ControlEvent e) {
                    // Get the current client area
                    Rectangle area = compContents.getClientArea();
                    int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - (2 * tableNewApi.getBorderWidth()) - 10;
                    // Get the number of columns
                    TableColumn[] tableColumns = tableNewApi.getColumns();
                    for (int i=0; i < tableColumns.length; i++) {
                        tableColumns[i].setWidth(width/tableColumns.length);
                    }
                }
            });
            
            // Listener to make sure a row does not remain highlighted
            tableNewApi.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    tableNewApi.setSelection(new int[0]);
                }
            });   
        }
        
        // Build the Table of existing APIs on the server
        if (!apisToOverwrite.isEmpty()) {
            int overwriteApiRowNum = 0;
            labelTable2 = new Label(compContents, SWT.NONE);
            // The explicit size is overridden by the GridData layout set just below.
            labelTable2.setSize(186, 15);
            labelTable2.setText(Xlat.label("DEPLOY_OVERWRITE_API_TABLE_TITLE") + Xlat.colon());
            GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            labelTable2.setLayoutData(gridData);
                        
            // Unlike the new-API table, this one has no V_SCROLL style.
            tableOverwriteApi = new Table(compContents, SWT.BORDER);
            table2Col1 = new TableColumn(tableOverwriteApi, SWT.NONE);
            table2Col1.setText(Xlat.label("DEPLOY_API_TABLE_COL1"));
            table2Col2 = new TableColumn(tableOverwriteApi, SWT.NONE);
            table2Col2.setText(Xlat.label("DEPLOY_API_TABLE_COL2"));
            table2Col3 = new TableColumn(tableOverwriteApi, SWT.NONE);
            table2Col3.setText(Xlat.label("DEPLOY_API_TABLE_COL3"));

            for (int i=0; i < apisToOverwrite.size(); i++) {
                ApiModelController currController = apisToOverwrite.get(i);
                TableItem tableItem = new TableItem(tableOverwriteApi, SWT.NONE);
                tableItem.setText(0, currController.getApiTitle());
                tableItem.setText(1, currController.getApiVersion());
                tableItem.setText(2, currController.getApiBasePath());
                
                // Assign an error or warning overlay image if the API Project has mapping errors or warnings
                Image overlay = getOverlayImage(currController.getApiProject());
                if (overlay != null) { 
                    tableItem.setImage(0,overlay); //put the overlay icon on the first (leftmost) column
                }
                overwriteApiRowNum++;
            }
            tableOverwriteApi.setHeaderVisible(true);
            tableOverwriteApi.setLinesVisible(true);
            gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            if (overwriteApiRowNum > NUM_ROWS_DISPLAYED) {
                // Set the table's height hint for row height * num rows to be displayed, + table's header height
                int tableHeight = (tableOverwriteApi.getItemHeight() * NUM_ROWS_DISPLAYED) + tableOverwriteApi.getHeaderHeight();
                gridData.heightHint = tableHeight;
            }
            tableOverwriteApi.setLayoutData(gridData);
            
            // Listener to resize columns based on the remaining space
            // the dialog bounds change
            tableOverwriteApi.addControlListener(new ControlAdapter() {
                @Override
                public void controlResized(ControlEvent e) {
                    // Get the current client area
                    Rectangle area = compContents.getClientArea();
                    int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - (2 * tableOverwriteApi.getBorderWidth()) - 10;
                    // Get the number of columns
                    TableColumn[] tableColumns = tableOverwriteApi.getColumns();
                    for (int i=0; i < tableColumns.length; i++) {
                        tableColumns[i].setWidth(width/tableColumns.length);
                    }
                }
            });
            
            // Listener to make sure a row does not remain highlighted
            tableOverwriteApi.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    tableOverwriteApi.setSelection(new int[0]);
                }
            });
            
            // Check box confirming that existing APIs are to be overwritten
            buttonUpdateApis = new Button(compContents, SWT.CHECK);
            buttonUpdateApis.setText(Xlat.label("DEPLOY_API_OVERWRITE_API"));
            gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
            buttonUpdateApis.setLayoutData(gridData);
            
            buttonUpdateApis.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    validateInput();
                }
            });
        }
        
        validateInput();    
        XSwt.layout(compContents, true);
        XSwt.centerInWorkbench(getShell());
        
    }
    
    /**
     * Get an error or warning overlay image if the API Project has mapping errors or warnings,
     * respectively.
     * @param project
     * @return Image
     */
    private Image getOverlayImage(IProject project) {
        // Returns the error overlay if any mapping-problem marker is an error, the warning overlay
        // if the worst is a warning, and null otherwise. Info markers and CoreException both give
        // null.
        try {
            // Find the mapping problem markers on the project
            IMarker[] markers = project.findMarkers("com.ibm.msl.mapping.mappingProblem", true, IResource.DEPTH_INFINITE);
            int highestSeverity = -1; // 0 = Info, 1 = Warning, 2 = Error
            // Find the marker that has the highest severity
            for (int j=0;j<markers.length;j++) {
                Object severity = markers[j].getAttribute(IMarker.SEVERITY);
                // Assumes every marker carries an Integer severity. A marker without one would
                // make the cast throw a NullPointerException, which is not caught here.
                if (((Integer)severity).intValue() == IMarker.SEVERITY_WARNING) {
                    highestSeverity = IMarker.SEVERITY_WARNING;
                } else if (((Integer)severity).intValue() == IMarker.SEVERITY_ERROR) {
                    highestSeverity = IMarker.SEVERITY_ERROR;
                    // Stops at the first error, because nothing ranks higher. A warning does not
                    // stop the loop, since an error may follow.
                    break;
                }
            }
            if (highestSeverity == IMarker.SEVERITY_ERROR) {
                projectsProblems = true;
                return Images.getErrorOverlayImage();
            } else if (highestSeverity == IMarker.SEVERITY_WARNING) {
                projectsProblems = true;
                return Images.getWarningOverlayImage();
            }
        } catch (CoreException e) {
            ZCeeUILogger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Create an area that combines the drop down menu and connection panel
     * @param c
     */
    private void createConnectableArea(Composite c) {
        Label l = new Label(c, SWT.NONE);
        l.setText(Xlat.label("DEPLOY_API_SERVER") + Xlat.colon());
               
        // Widget manager that drives the connection status control. Its category is set last,
        // after the viewer is attached.
        connectionWidgetManager = new ConnectionWidgetManager(connectionService, true);
        
        ConnectionStatus connectionStatus = new ConnectionStatus(c, SWT.NONE, connectionWidgetManager.getConnectionStatusController());
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.horizontalSpan = 2;
        connectionStatus.setLayoutData(data);
        connectionWidgetManager.setConnectionStateViewer(connectionStatus);
        
        connectionWidgetManager.setCurrentCategory("com.ibm.zosconnect.ui.connections.category.adminapi");            
   }
    
    /**
     * A connection service event handler
     * @return
     */
    private ConnectionServiceListener getConnectionServiceListener() {
        // Created lazily once and reused, so the same instance that is added to the service is the
        // one marked stale on dispose.
        if (connectionServiceListener == null) {
            connectionServiceListener = new ConnectionServiceListener() {
                @Override
                public void event(final ConnectionServiceEvent event) {
                    // Bail if the event is not for the correct category of connections 
                    if (!event.getConnectionCategoryId().equals("com.ibm.zosconnect.ui.connections.category.adminapi") ||
                            !XSwt.isNotDisposed(mainComposite)) {
                        return;
                    }
                    // Run update code on UI thread
                    mainComposite.getDisplay().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            using:for(;;) {
                                try {
                                    if (event instanceof ExceptionEvent) {
                                        // Disable the OK Button
                                        XSwt.disable(okButton);
                                        Exception e = ((ExceptionEvent) event).getException();
                                        ZCeeUILogger.error(e);
                                        if (e instanceof AuthenticationException) {
                                            // Close the dialog
                                            XSwt.dispose(getShell());
                                        }
                                    }
                                    else if (event instanceof ConnectedEvent) {
                                        // Taken on a worker thread before the refresh, because the
                                        // release of an earlier refresh may still be queued on this
                                        // UI thread. refreshApiTables and its callees release it on
                                        // every completion path.
                                        Job acquireJob = new Job(TAG) {
                                            @Override
                                            protected IStatus run(IProgressMonitor monitor) {
                                                refreshLock.acquireLock();
                                                Display.getDefault().asyncExec(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (XSwt.isDisposed(getShell())) {
                                                                refreshLock.releaseLock(false);
                                                                return;
                                                            }
                                                            selectedConnProfile = event.getConnectionProfile();
                                                            updateBasedOnConnectable(event.getConnectable());
                                                            // enable the overwrite button
                                                            XSwt.enable(buttonUpdateApis);
                                                            refreshApiTables();
                                                        } catch (Exception e) {
                                                            ZCeeUILogger.error(e);
                                                            refreshLock.releaseLock(false);
                                                        }
                                                    }
                                                });
                                                return Status.OK_STATUS;
                                            }
                                        };
                                        acquireJob.setSystem(true);
                                        acquireJob.schedule();
                                    }
                                    else if (event instanceof DisconnectedEvent) {
                                        // On disconnect the tables are not rebuilt. Only the flags
                                        // and the OK state change until the next connect.
                                        canReachServer = false;
                                        XSwt.disable(buttonUpdateApis);
                                        selectedConnProfile = null;
                                        updateBasedOnConnectable(event.getConnectable());                 
                                    }
                                } catch (Exception e) {
                                    // A failure between acquiring and refreshing would otherwise
                                    // leave the lock held for good.
                                    refreshLock.releaseLock(false);
                                }
                                break using;
                            }
                        }
                    });
                }
            };
        }
        return connectionServiceListener;
    }
          
    /**
     * Updates the status based on the current connectable
     * @param connectable
     */
    private void updateBasedOnConnectable(IConnectable connectable) {
        // If the connectable we were given does not have same name as the connection
        // profile we disable the OK button and do not update our selected connectable
        ConnectionProfile connProfile = selectedConnProfile;
        if (connProfile != null) {
            if (connectable != null && !connProfile.getName().equals(connectable.getConnection().getName())) {
                XSwt.disable(okButton);
            }
            else {
                if (connectable != null && connectable.isConnected()) {
                    XSwt.enable(okButton);
                }
                else {
                    XSwt.disable(okButton);
                }
                selectedConnectable = connectable;
            }
        }
        else {
            // if  connectionService.getConnectionState returns ConnectedState and the connectable isConnected,
            // this means it is already connected to a server so we can set selectedConnectable to 
            // the currently connected connectable
            IConnectionState connectionState = connectionService.getConnectionState("com.ibm.zosconnect.ui.connections.category.adminapi");
            if (connectionState instanceof ConnectedState && connectable != null && connectable.isConnected()) {
                XSwt.enable(okButton);
                selectedConnectable = connectable;
            }
            else {
                XSwt.disable(okButton);
                selectedConnectable = null;
            }
        }
    }
    
    /**
     * Status priority, highest first: unreachable server (error), unconfirmed overwrite (error),
     * project mapping problems (info). Only the first match is shown. Each error disables OK
     * through updateButtonsEnableState.
     */
    private void validateInput() {
        // set to no error or warning status initially
        updateStatus(null);
        
        // Error messages and status
        if (!canReachServer) {
            // Can't reach server
            IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_SERVER_DISCONNECT"));
            updateStatus(status);
        } else if ((!apisToOverwrite.isEmpty()) && (!buttonUpdateApis.getSelection())) {
            // APIs will be overwritten, overwrite button not checked!
            IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_EXISTING_API"));
            updateStatus(status);
        } else if (projectsProblems) {
            // The projects have mapping errors or warnings
            IStatus status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_WARNING_APIS_PROBLEMS"));
            updateStatus(status);
        }
        
        // Repacks because the status message can change the dialog's height.
        XSwt.pack(getShell());
    }
    
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        
        // Create the OK and Cancel Buttons
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        // Cached here, because updateButtonsEnableState and the listeners toggle it directly. It
        // is null before the button bar exists, which is why XSwt calls are used.
        okButton = getButton(IDialogConstants.OK_ID);
                
        // Add a connection service listener and trigger when server is set to connected or is disconnected
        connectionService.addConnectionServiceListener(getConnectionServiceListener());
        
        // Update the pane based on the initial connection state of this dialog
        IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
        // Sets the OK state for a connection that already existed before the dialog opened, since
        // no ConnectedEvent will arrive for it.
        updateBasedOnConnectable(connectable);

        // Mark the connection service listener stale when the button bar is disposed
        parent.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {    
                if (connectionServiceListener != null) {
                    // The listener is marked stale rather than removed, so later events for a
                    // closed dialog are dropped.
                    connectionServiceListener.makeStale();
                }
            }
        });
     }
    
    /**
     * Update button enable states given the incoming status
     * @param status
     */
    @Override
    protected void updateButtonsEnableState(IStatus status) {
        // The superclass enables or disables OK from the status. The code below repeats this
        // against the cached okButton and adds the null-status case.
        super.updateButtonsEnableState(status);
        // Disable the OK button on an error status
        if (status != null) {
            if (status.getSeverity()==IStatus.ERROR) {
                XSwt.disable(okButton);
            }
            else {
                XSwt.enable(okButton);
            }
        }
        else if (canReachServer) {
            // Status may be null, but if we can reach the server
            XSwt.enable(okButton);
        }
    }
    
    /**
     * Configures the title of the dialog
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Xlat.label("DEPLOY_API_TITLE")); 
    }
    
    /**
     * This actually deploys the APIs to the server via a DeployApisJob
     */  
    @Override
    protected void okPressed() {
           
        using:for(;;) {
            try {
                // selectedConnectable is only set by updateBasedOnConnectable. If it is null, the
                // exception is caught below, shown to the user, and the dialog stays open.
                IZCeeAdminApiConnection connection = (IZCeeAdminApiConnection) selectedConnectable.getConnection();
        
                // Get the zOSC Server node from Navigator View
                ZosConnectServerNav nav = ZosConnectServerNav.getView();
                ZosConnectServerNode server = nav.getServer(connection);
                   
                DeployApisJob deployJob = new DeployApisJob(server, controller.getProjects(), connection, controller);
                // Marks the job as user-initiated so Eclipse shows its progress to the user.
                deployJob.setUser(true);
                deployJob.schedule();
                                             
                // The dialog closes right after scheduling. The deployment itself runs in the
                // background job.
                super.okPressed();
                break using;
            } catch (Exception e) {
                ZCeeUILogger.error(e);
                ZCeeErrorDialog.openError(e);
            }
            return;
        }
    }
  
    /**
     * Creates the GUI of the dialog box and validates the input
     */
    @Override
    public void create() {
        super.create();
        // Status is computed after the button bar exists, so the initial error state can disable
        // OK.
        validateInput();
        XSwt.centerInWorkbench(getShell());
    }
    
    /**
     * Cancels the refresh job started by this dialog, if any, and
     * clears the reference to it before closing the dialog.
     */
    @Override
    protected void cancelPressed() {
        using:for(;;) {
            try {
                if (refreshJob != null) {
                    // Cancellation is only requested. If done() still runs, it returns early on
                    // the disposed shell and releases the lock.
                    refreshJob.cancel();
                    refreshJob = null;
                }
                
                super.cancelPressed();
                break using;
            } catch (Exception e) {
                ZCeeUILogger.error(e);
                ZCeeErrorDialog.openError(e);
            }
            return;
        }
    }
}
