/*
 * A modal, resizable dialog that shows which API projects will be deployed to the connected server
 * and schedules the deploy job when OK is pressed. When the dialog area is built, and again on
 * every connection event for the admin API category, it decides whether a server can be reached.
 * If not, it lists every API in one table and shows an error status. If so, it reads the server's
 * API names from the server navigator (cached on first build, through a refresh job later) and
 * splits the projects into new and overwritten APIs. An overwrite needs the confirmation checkbox
 * before OK is enabled, and each connection event takes refreshLock before queuing its refresh on
 * the UI thread, where every refresh path releases it.
 */
package com.ibm.zosconnect.ui.dialogs;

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
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectConstants;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.SimpleLock;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiDeployController;
import com.ibm.zosconnect.ui.jobs.ZosConnectDeployApisJob;
import com.ibm.zosconnect.ui.jobs.ZosConnectRefreshServerJob;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.util.Images;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressIndicator;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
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
 * Dialog to deploy APIs to zCEE server
 */
public class ZosConnectDeployApiDialog extends StatusDialog {

  public final static String COPYRIGHT =
      "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
          + "5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. " //$NON-NLS-1$
          + "US Government Users Restricted Rights - Use, duplication or disclosure " //$NON-NLS-1$
          + "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

  /**
   * Used only for its background colour, which is applied to the dialog area and the button bar.
   */
  private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

  private Composite compContents;
  private Composite mainComposite;

  private ConnectionWidgetManager connectionWidgetManager;
  private Label labelTable1;
  private Label labelTable2;

  private Button okButton;
  private Table tableNewApi;
  private Table tableOverwriteApi;
  private TableColumn table1Col1;
  private TableColumn table1Col2;
  private TableColumn table1Col3;
  private TableColumn table2Col1;
  private TableColumn table2Col2;
  private TableColumn table2Col3;

  private Button buttonUpdateApis;
  private ProgressIndicator progress;

  /**
   * The left and right margins are used both for the contents grid layout and for the column-width
   * calculation in each table's resize listener, so the two stay consistent.
   */
  private static final int LEFT_MARGIN = 2;
  private static final int RIGHT_MARGIN = 2;
  /**
   * Width hint for the contents composite, in pixels; the table columns share whatever width the
   * layout finally gives it.
   */
  private static final int COMPOSITE_WIDTH = 500;
  /**
   * Tables with more rows than this get a fixed height hint and scroll; shorter tables size to
   * their rows.
   */
  private static final int NUM_ROWS_DISPLAYED = 7;

  private ZosConnectApiDeployController controller;
  private ConnectionServiceListener connectionServiceListener;
  private IConnectable selectedConnectable;
  private ConnectionProfile selectedConnProfile;
  /**
   * Server APIs keyed by ZosConnectApi name; populateApiTables looks up each local project's API
   * title here to decide between the create and overwrite lists.
   */
  private HashMap<String, ZosConnectApi> apisOnServerMap = new HashMap<String, ZosConnectApi>();
  private ArrayList<ZosConnectApiController> apisToCreate =
      new ArrayList<ZosConnectApiController>();
  private ArrayList<ZosConnectApiController> apisToOverwrite =
      new ArrayList<ZosConnectApiController>();
  /**
   * Set by refreshApiTablesForState on every refresh and read by validateInput; false produces the
   * disconnected error status.
   */
  private boolean canReachServer;
  /**
   * True only while createDialogArea runs, so the first refresh uses the navigator's existing API
   * list while later refreshes schedule a server refresh job.
   */
  private boolean initial;
  /**
   * Set by getOverlayImage when any project has mapping warnings or errors; validateInput turns it
   * into an INFO status, which still leaves OK enabled.
   */
  private boolean projectsProblems = false;

  private IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
  /**
   * Acquired by the connection listener before it posts a refresh to the UI thread, and released
   * at the end of each table-building method or in the catch blocks that abandon a refresh.
   */
  private SimpleLock refreshLock = new SimpleLock("refreshLock");

  /**
   * Create the dialog.
   * 
   * @param parentShell
   * @param controller
   */
  public ZosConnectDeployApiDialog(Shell parentShell, ZosConnectApiDeployController controller) {
    super(parentShell);
    this.controller = controller;
    this.initial = true;
    // Adds application modality and resizing to the StatusDialog's default shell style.
    setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    // Any failure while building is logged and null is returned; the finally clears initial even
    // then, so later refreshes take the refresh-job path.
    Control retVal = null;
    try {
      retVal = createDialogAreaBody(parent);
    } catch (Exception e) {
      ZosConnectUILogger.error(e.getMessage(), e);
    } finally {
      initial = false;
    }
    return retVal;
  }

  /**
   * Builds a one-column dialog area holding a three-column contents grid. The server label takes
   * one column and the connection status two, while each table and label spans all three and so
   * sits on its own row below.
   */
  private Control createDialogAreaBody(Composite parent) throws CoreException {
    // Get the dialog area
    mainComposite = parent;
    this.mainComposite.setBackground(formToolkit.getColors().getBackground());
    // INHERIT_FORCE makes child widgets draw on the toolkit background colour set on the line
    // above.
    this.mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
    Composite compDialogArea = (Composite)super.createDialogArea(mainComposite);
    compDialogArea.setBackground(formToolkit.getColors().getBackground());
    GridLayout gl_compDialogArea = new GridLayout(1, false);
    gl_compDialogArea.horizontalSpacing = 0;
    gl_compDialogArea.verticalSpacing = 0;
    gl_compDialogArea.marginHeight = 0;
    compDialogArea.setLayout(gl_compDialogArea);
    // Create the box
    compContents = new Composite(compDialogArea, SWT.NONE);
    GridLayout gl_compContents = new GridLayout(3, false);
    gl_compContents.marginTop = 5;
    gl_compContents.marginLeft = LEFT_MARGIN;
    gl_compContents.marginRight = RIGHT_MARGIN;
    gl_compContents.verticalSpacing = 10;
    compContents.setLayout(gl_compContents);

    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
    gridData.widthHint = COMPOSITE_WIDTH;
    compContents.setLayoutData(gridData);

    // The connection row must be created before refreshApiTables, because the grid places children
    // in creation order and the tables must come below it.
    createConnectableArea(compContents);
    refreshApiTables();
    PlatformUI.getWorkbench().getHelpSystem()
        .setHelp(compDialogArea, "com.ibm.zosconnect.ui.apideploydialog");
    return compDialogArea;
  }

  /**
   * Removes every widget a previous refresh created, so rebuilding does not stack duplicate
   * tables; the server row and any progress indicator are left alone.
   */
  private void disposeTables() {
    SWTSafeUtil.dispose(labelTable1);
    SWTSafeUtil.dispose(table1Col1);
    SWTSafeUtil.dispose(table1Col2);
    SWTSafeUtil.dispose(table1Col3);
    SWTSafeUtil.dispose(tableNewApi);
    SWTSafeUtil.dispose(labelTable2);
    SWTSafeUtil.dispose(table2Col1);
    SWTSafeUtil.dispose(table2Col2);
    SWTSafeUtil.dispose(table2Col3);
    SWTSafeUtil.dispose(tableOverwriteApi);
    SWTSafeUtil.dispose(buttonUpdateApis);
  }

  /**
   * Used when no server is reachable: the server's contents are unknown, so every project is
   * listed under the new-API title with no create/overwrite split. With no projects no table is
   * made, but validateInput still reports the disconnect error.
   */
  private void putAllApisInOneTable() {
    disposeTables();
    ArrayList<ZosConnectApiController> apiModelControllers = controller.getApiModelControllers();
    if (!apiModelControllers.isEmpty()) {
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

      int newApiRowNum = 0;
      for (int i = 0; i < apiModelControllers.size(); i++) {
        ZosConnectApiController currController = apiModelControllers.get(i);
        TableItem tableItem = new TableItem(tableNewApi, SWT.NONE);
        tableItem.setText(0, currController.getApiTitle());
        tableItem.setText(1, currController.getApiVersion());
        tableItem.setText(2, currController.getApiBasePath());
        Image overlay = getOverlayImage(currController.getApiProject());
        if (overlay != null) {
          tableItem.setImage(0, overlay);
        }
        newApiRowNum++;
      }

      tableNewApi.setHeaderVisible(true);
      tableNewApi.setLinesVisible(true);
      gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
      // For example, 10 rows with an item height of 20 and a header of 25 give a height hint of 20
      // * 7 + 25 = 165 pixels, so seven rows show and the rest scroll.
      if (newApiRowNum > NUM_ROWS_DISPLAYED) {
        int tableHeight = tableNewApi.getItemHeight() * NUM_ROWS_DISPLAYED
            + tableNewApi.getHeaderHeight();
        gridData.heightHint = tableHeight;
      }
      tableNewApi.setLayoutData(gridData);

      tableNewApi.addControlListener(new ControlAdapter() {
        public void controlResized(ControlEvent e) {
          // Splits the composite's client width evenly across the columns. For a 500-pixel client
          // area and a 1-pixel border this gives 500 - 2 - 2 - 2 - 10 = 484, so each of the three
          // columns is 161 wide.
          Rectangle area = compContents.getClientArea();

          int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableNewApi.getBorderWidth();
          int scrollEndSize = 10;
          width -= scrollEndSize;

          TableColumn[] tableColumns = tableNewApi.getColumns();
          for (int i = 0; i < tableColumns.length; i++) {
            tableColumns[i].setWidth(width / tableColumns.length);
          }
        }
      });
      tableNewApi.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          // Clearing every selection keeps the table display-only.
          tableNewApi.setSelection(new int[] {});
        }
      });
    }
    validateInput();
    SWTSafeUtil.layout(compContents, true);
    SWTSafeUtil.centerInWorkbench(getShell());
    refreshLock.releaseLock(false);
  }

  /**
   * Entry point for both the first build and listener-driven refreshes; an exception here releases
   * refreshLock so the next connection event can proceed.
   */
  private void refreshApiTables() {
    try {
      refreshApiTablesForState();
    } catch (Exception e) {
      ZosConnectUILogger.error(e);
      refreshLock.releaseLock(false);
    }
  }

  /**
   * canReachServer is true only when the admin API connectable is connected. With a chosen
   * profile, the connectable's connection name must also match the profile name; with none, the
   * service's category state must be ConnectedState.
   */
  private void refreshApiTablesForState() {
    canReachServer = false;
    ConnectionProfile connProfile = selectedConnProfile;
    IConnectable connectable =
        connectionService
            .getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
    if (connProfile != null) {
      if (connectable != null && !connProfile.getName().equals(connectable.getConnection().getName())) {
        canReachServer = false;
      } else if (connectable != null && connectable.isConnected()) {
        canReachServer = true;
      } else {
        canReachServer = false;
      }
    } else {
      IConnectionState connectionState =
          connectionService
              .getConnectionState("com.ibm.zosconnect.ui.connections.category.adminapi");
      if (connectionState instanceof ConnectedState && connectable != null && connectable.isConnected()) {
        canReachServer = true;
      } else {
        canReachServer = false;
      }
    }
    try {
      if (!canReachServer) {
        // Each branch ends by releasing refreshLock, either directly or from the asynchronous job
        // callback.
        putAllApisInOneTable();
      } else {
        refreshApiTablesFromServer();
      }
    } catch (Exception e) {
      ZosConnectUILogger.error(e);
      refreshLock.releaseLock(false);
    }
  }

  /**
   * Called only when canReachServer is true, so the connectable fetched below was connected a
   * moment earlier. The navigator view maps the connection to its server node, whose API list
   * decides which projects overwrite existing APIs.
   */
  private void refreshApiTablesFromServer() {
    disposeTables();
    IConnectable connectable =
        connectionService
            .getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
    IConnection connection = connectable.getConnection();
    final ZosConnectServerNav nav = ZosConnectServerNav.getView();
    final ZosConnectServerNode server = nav.getServer(connection);
    // The first build reads the navigator's current API list synchronously, so the dialog opens
    // with tables already present.
    if (initial) {
      Map<ZosConnectApi, ZosConnectApiDetail> apis = nav.getApis(server);
      for (Entry<ZosConnectApi, ZosConnectApiDetail> api : apis.entrySet()) {
        apisOnServerMap.put(api.getKey().getName(), api.getKey());
      }
      try {
        populateApiTables();
      } catch (Exception e) {
        ZosConnectUILogger.error(e);
        refreshLock.releaseLock(false);
        return;
      }
    } else {
      // clear old apis in our map
      apisOnServerMap.clear();
      updateStatus(null);
      SWTSafeUtil.disable(okButton);
      progress = new ProgressIndicator(compContents, SWT.INDETERMINATE);
      final GridData progress_gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
      progress.setLayoutData(progress_gd);
      progress.beginAnimatedTask();
      SWTSafeUtil.layout(compContents, true);
      ZosConnectRefreshServerJob refreshJob = new ZosConnectRefreshServerJob(server);
      refreshJob.addJobChangeListener(new JobChangeAdapter() {
        @Override
        public void done(IJobChangeEvent event) {
          // done() runs on the job's thread, so reading the refreshed APIs and rebuilding widgets
          // is handed to the UI thread.
          Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
              try {
                Map<ZosConnectApi, ZosConnectApiDetail> apis = nav.getApis(server);
                // put server apis in hashmap
                for (Entry<ZosConnectApi, ZosConnectApiDetail> api : apis.entrySet()) {
                  apisOnServerMap.put(api.getKey().getName(), api.getKey());
                }
                // refresh server apis from nav server node
                SWTSafeUtil.dispose(progress);
                populateApiTables();
              } catch (Exception e) {
                ZosConnectUILogger.error(e);
                refreshLock.releaseLock(false);
              }
            }
          });
        }
      });
      refreshJob.schedule();
    }
  }

  /**
   * Splits the local projects into create and overwrite lists by whether their API title is a
   * server API name. It records the answer as the PROP_API_EXISTS_ON_SERVER session property on
   * each project, builds one table per non-empty list, then validates, lays out, centres and
   * releases refreshLock. It does not dispose old widgets itself; its callers run disposeTables
   * first.
   */
  private void populateApiTables() {
    apisToCreate.clear();
    apisToOverwrite.clear();
    ArrayList<ZosConnectApiController> apiModelControllers = controller.getApiModelControllers();
    for (int i = 0; i < apiModelControllers.size(); i++) {
      ZosConnectApiController currController = apiModelControllers.get(i);
      if (!apisOnServerMap.containsKey(currController.getApiTitle())) {
        apisToCreate.add(currController);
        // A failure to set the session property is logged, and the project stays in its list.
        try {
          currController.getApiProject().setSessionProperty(
              ZosConnectApiProjectConstants.PROP_API_EXISTS_ON_SERVER, Boolean.FALSE);
        } catch (CoreException e) {
          ZosConnectUILogger.error(e);
        }
      } else {
        apisToOverwrite.add(currController);
        try {
          currController.getApiProject().setSessionProperty(
              ZosConnectApiProjectConstants.PROP_API_EXISTS_ON_SERVER, Boolean.TRUE);
        } catch (CoreException e) {
          ZosConnectUILogger.error(e);
        }
      }
    }
    // display table for new APIs being deployed
    if (!apisToCreate.isEmpty()) {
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

      int newApiRowNum = 0;
      for (int i = 0; i < apisToCreate.size(); i++) {
        ZosConnectApiController currController = apisToCreate.get(i);
        TableItem tableItem = new TableItem(tableNewApi, SWT.NONE);
        tableItem.setText(0, currController.getApiTitle());
        tableItem.setText(1, currController.getApiVersion());
        tableItem.setText(2, currController.getApiBasePath());
        Image overlay = getOverlayImage(currController.getApiProject());
        if (overlay != null) {
          tableItem.setImage(0, overlay);
        }
        newApiRowNum++;
      }

      tableNewApi.setHeaderVisible(true);
      tableNewApi.setLinesVisible(true);
      gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
      if (newApiRowNum > NUM_ROWS_DISPLAYED) {
        int tableHeight = tableNewApi.getItemHeight() * NUM_ROWS_DISPLAYED
            + tableNewApi.getHeaderHeight();
        gridData.heightHint = tableHeight;
      }
      tableNewApi.setLayoutData(gridData);

      tableNewApi.addControlListener(new ControlAdapter() {
        public void controlResized(ControlEvent e) {
          Rectangle area = compContents.getClientArea();

          int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableNewApi.getBorderWidth();
          int scrollEndSize = 10;
          width -= scrollEndSize;

          TableColumn[] tableColumns = tableNewApi.getColumns();
          for (int i = 0; i < tableColumns.length; i++) {
            tableColumns[i].setWidth(width / tableColumns.length);
          }
        }
      });
      tableNewApi.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          tableNewApi.setSelection(new int[] {});
        }
      });
    }
    // display table for APIs being overwritten
    if (!apisToOverwrite.isEmpty()) {
      labelTable2 = new Label(compContents, SWT.NONE);
      labelTable2.setSize(186, 15);
      labelTable2.setText(Xlat.label("DEPLOY_OVERWRITE_API_TABLE_TITLE") + Xlat.colon());
      GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
      labelTable2.setLayoutData(gridData);

      tableOverwriteApi = new Table(compContents, SWT.BORDER);
      table2Col1 = new TableColumn(tableOverwriteApi, SWT.NONE);
      table2Col1.setText(Xlat.label("DEPLOY_API_TABLE_COL1"));
      table2Col2 = new TableColumn(tableOverwriteApi, SWT.NONE);
      table2Col2.setText(Xlat.label("DEPLOY_API_TABLE_COL2"));
      table2Col3 = new TableColumn(tableOverwriteApi, SWT.NONE);
      table2Col3.setText(Xlat.label("DEPLOY_API_TABLE_COL3"));

      int overwriteApiRowNum = 0;
      // put apis deploying in table
      for (int i = 0; i < apisToOverwrite.size(); i++) {
        ZosConnectApiController currController = apisToOverwrite.get(i);
        TableItem tableItem = new TableItem(tableOverwriteApi, SWT.NONE);
        tableItem.setText(0, currController.getApiTitle());
        tableItem.setText(1, currController.getApiVersion());
        tableItem.setText(2, currController.getApiBasePath());
        Image overlay = getOverlayImage(currController.getApiProject());
        if (overlay != null) {
          tableItem.setImage(0, overlay);
        }
        overwriteApiRowNum++;
      }

      tableOverwriteApi.setHeaderVisible(true);
      tableOverwriteApi.setLinesVisible(true);
      gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
      if (overwriteApiRowNum > NUM_ROWS_DISPLAYED) {
        int tableHeight = tableOverwriteApi.getItemHeight() * NUM_ROWS_DISPLAYED
            + tableOverwriteApi.getHeaderHeight();
        gridData.heightHint = tableHeight;
      }
      tableOverwriteApi.setLayoutData(gridData);

      tableOverwriteApi.addControlListener(new ControlAdapter() {
        public void controlResized(ControlEvent e) {
          Rectangle area = compContents.getClientArea();

          int width =
              area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableOverwriteApi.getBorderWidth();
          int scrollEndSize = 10;
          width -= scrollEndSize;

          TableColumn[] tableColumns = tableOverwriteApi.getColumns();
          for (int i = 0; i < tableColumns.length; i++) {
            tableColumns[i].setWidth(width / tableColumns.length);
          }
        }
      });
      tableOverwriteApi.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          tableOverwriteApi.setSelection(new int[] {});
        }
      });

      // Created only together with a non-empty overwrite list, which is the only case in which
      // validateInput reads its selection.
      buttonUpdateApis = new Button(compContents, SWT.CHECK);
      buttonUpdateApis.setText(Xlat.label("DEPLOY_API_OVERWRITE_API"));

      gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
      buttonUpdateApis.setLayoutData(gridData);

      // Toggling the checkbox revalidates, which clears or raises the existing-API error and so
      // enables or disables OK.
      buttonUpdateApis.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          validateInput();
        }
      });

    }
    validateInput();
    SWTSafeUtil.layout(compContents, true);
    SWTSafeUtil.centerInWorkbench(getShell());
    refreshLock.releaseLock(false);
  }

  /**
   * Finds the most severe mapping-problem marker anywhere in the project. A warning is kept unless
   * an error is found, and an error ends the scan; for example, markers [warning, error] give the
   * error overlay. A project with no such markers gets null and no overlay, and the flag for
   * problem projects is set only when an overlay is returned.
   */
  private Image getOverlayImage(IProject project) {
    try {
      IMarker[] markers =
          project.findMarkers("com.ibm.msl.mapping.mappingProblem", true, IResource.DEPTH_INFINITE);
      int highestSeverity = -1;
      for (int j = 0; j < markers.length; j++) {
        Object severity = markers[j].getAttribute("severity");
        if (((Integer)severity).intValue() == IMarker.SEVERITY_WARNING) {
          highestSeverity = IMarker.SEVERITY_WARNING;
        } else if (((Integer)severity).intValue() == IMarker.SEVERITY_ERROR) {
          highestSeverity = IMarker.SEVERITY_ERROR;
          break; // no need to check any other markers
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
      ZosConnectUILogger.error(e.getMessage(), e);
    }
    return null;
  }

  /**
   * Adds the server label and a connection status widget spanning the other two columns, driven by
   * a ConnectionWidgetManager fixed to the admin API category.
   */
  private void createConnectableArea(Composite parent) {
    Label label = new Label(parent, SWT.NONE);
    label.setText(Xlat.label("DEPLOY_API_SERVER") + Xlat.colon());

    connectionWidgetManager = new ConnectionWidgetManager(connectionService, true);
    ConnectionStatus connectionStatus =
        new ConnectionStatus(parent, SWT.NONE,
            connectionWidgetManager.getConnectionStatusController());
    GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
    data.horizontalSpan = 2;
    connectionStatus.setLayoutData(data);
    connectionWidgetManager.setConnectionStateViewer(connectionStatus);
    connectionWidgetManager.setCurrentCategory("com.ibm.zosconnect.ui.connections.category.adminapi");
  }

  /**
   * Created lazily once, so the same instance is registered in createButtonsForButtonBar and
   * removed in close; a new instance would not match the registered one.
   */
  private ConnectionServiceListener getConnectionServiceListener() {
    if (connectionServiceListener == null) {
      connectionServiceListener = new ConnectionServiceListener() {
        @Override
        public void event(final ConnectionServiceEvent event) {
          if (event.getConnectionCategoryId().equals("com.ibm.zosconnect.ui.connections.category.adminapi")) {
            // Events arriving after the dialog area is disposed are ignored, and no lock is taken
            // for them.
            if (!mainComposite.isDisposed()) {
              // The lock is taken on the event's thread before the UI work is queued, so a second
              // event waits until the current refresh releases it.
              refreshLock.acquireLock();
              mainComposite.getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {

                  // Each handled event ends with refreshApiTables, whose paths release the lock;
                  // unhandled event types release it directly.
                  if (event instanceof ExceptionEvent) {
                    SWTSafeUtil.disable(okButton);
                    Exception e = ((ExceptionEvent)event).getException();
                    ZosConnectUILogger.error(e);
                    refreshApiTables();
                  } else if (event instanceof ConnectedEvent) {
                    // The connected profile is stored before updateBasedOnConnectable and the
                    // refresh, both of which read selectedConnProfile.
                    selectedConnProfile = event.getConnectionProfile();
                    updateBasedOnConnectable(event.getConnectable());
                    refreshApiTables();
                  } else if (event instanceof DisconnectedEvent) {
                    selectedConnProfile = null;
                    updateBasedOnConnectable(event.getConnectable());
                    refreshApiTables();
                  } else {
                    refreshLock.releaseLock(false);
                  }
                }
              });
            }
          }
        }
      };
    }
    return connectionServiceListener;
  }

  /**
   * Applies the same reachability test as refreshApiTablesForState to the OK button and records
   * the connectable that okPressed will use. When the profile name does not match the connection,
   * OK is disabled and selectedConnectable keeps its previous value.
   */
  private void updateBasedOnConnectable(IConnectable connectable) {
    ConnectionProfile connProfile = selectedConnProfile;
    if (connProfile != null) {
      if (connectable != null && !connProfile.getName().equals(connectable.getConnection().getName())) {
        SWTSafeUtil.disable(okButton);
      } else {
        if (connectable != null && connectable.isConnected()) {
          SWTSafeUtil.enable(okButton);
        } else {
          SWTSafeUtil.disable(okButton);
        }
        selectedConnectable = connectable;
      }
    } else {
      IConnectionState connectionState =
          connectionService
              .getConnectionState("com.ibm.zosconnect.ui.connections.category.adminapi");
      if (connectionState instanceof ConnectedState && connectable != null && connectable.isConnected()) {
        SWTSafeUtil.enable(okButton);
        selectedConnectable = connectable;
      } else {
        SWTSafeUtil.disable(okButton);
        selectedConnectable = null;
      }
    }
  }

  /**
   * The checks are ordered by priority: an unreachable server, then an unconfirmed overwrite (both
   * ERROR, which disables OK through updateButtonsEnableState), then project problems as INFO.
   * With none of these the status stays clear. The shell is packed afterwards because tables may
   * have been added or removed.
   */
  private void validateInput() {
    updateStatus(null);
    if (!canReachServer) {
      IStatus status =
          new Status(IStatus.ERROR, "com.ibm.zosconnect.ui",
              Xlat.error("DEPLOY_SERVER_DISCONNECT"));
      updateStatus(status);
    } else if (!apisToOverwrite.isEmpty()
        && !buttonUpdateApis.getSelection()) {
      IStatus status =
          new Status(IStatus.ERROR, "com.ibm.zosconnect.ui",
              Xlat.error("DEPLOY_EXISTING_API"));
      updateStatus(status);
    } else if (projectsProblems) {
      IStatus status =
          new Status(IStatus.INFO, "com.ibm.zosconnect.ui",
              Xlat.error("DEPLOY_WARNING_APIS_PROBLEMS"));
      updateStatus(status);
    }
    SWTSafeUtil.pack(getShell());
  }

  /**
   * Create contents of the button bar.
   * 
   * @param parent
   */
  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    parent.setBackground(formToolkit.getColors().getBackground());
    parent.setBackgroundMode(SWT.INHERIT_FORCE);
    // OK is made the default button, and its reference is kept because the refresh code enables
    // and disables it directly.
    createButton(parent, OK, IDialogConstants.OK_LABEL, true);
    createButton(parent, CANCEL, IDialogConstants.CANCEL_LABEL, false);
    okButton = getButton(OK);
    // The listener is registered only once the OK button exists, since its handlers enable and
    // disable it.
    connectionService.addConnectionServiceListener(getConnectionServiceListener());
    IConnectable connectable =
        connectionService
            .getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
    updateBasedOnConnectable(connectable);
  }

  /**
   * An ERROR status disables OK; any other status, or none, enables it.
   */
  @Override
  protected void updateButtonsEnableState(IStatus status) {
    super.updateButtonsEnableState(status);
    if (status != null) {
      if (status.getSeverity() == IStatus.ERROR) {
        SWTSafeUtil.disable(okButton);
      } else {
        SWTSafeUtil.enable(okButton);
      }
    } else {
      SWTSafeUtil.enable(okButton);
    }
  }

  /**
   * Configure the shell.
   * 
   * @param newShell
   */
  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(Xlat.label("DEPLOY_API_TITLE"));
  }

  /**
   * Reads the connection from selectedConnectable and schedules the deploy job as a user job, so
   * Eclipse reports its progress. The dialog then closes. If anything throws, the dialog stays
   * open and the error is logged and shown.
   */
  @Override
  protected void okPressed() {
    try {
      //note - we must be connected at this point
      IZosConnectAdminApiConnection connection = (IZosConnectAdminApiConnection)selectedConnectable.getConnection();
      ZosConnectDeployApisJob deployJob =
          new ZosConnectDeployApisJob(controller.getProjects(), connection, controller);
      deployJob.setUser(true);
      deployJob.schedule();
      super.okPressed();
    } catch (Exception e) {
      ZosConnectUILogger.error(e);
      ZosConnectErrorDialog.openError(e);
    }
  }

  /**
   * After all creation has occurred, we pack and center the dialog for the user
   */
  @Override
  public void create() {
    // JFace builds the dialog area before the button bar, so validation is repeated here once OK
    // exists and the status can set its state.
    super.create();
    validateInput();
    SWTSafeUtil.centerInWorkbench(getShell());
  }

  @Override
  public boolean close() {
    // Unregisters the listener so connection events stop refreshing a closed dialog.
    connectionService.removeConnectionServiceListener(getConnectionServiceListener());
    return super.close();
  }
}
