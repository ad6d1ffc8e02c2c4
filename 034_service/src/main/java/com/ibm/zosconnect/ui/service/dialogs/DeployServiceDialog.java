package com.ibm.zosconnect.ui.service.dialogs;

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
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.service.controllers.ServiceDeployController;
import com.ibm.zosconnect.ui.service.controllers.model.ServiceModelController;
import com.ibm.zosconnect.ui.service.jobs.DeployServicesJob;
import com.ibm.zosconnect.ui.service.jobs.RefreshServicesJob;
import com.ibm.zosconnect.ui.util.Images;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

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
 * Modal, resizable dialog that lists the selected service projects and deploys them to the admin
 * API server. When the server is reachable the projects are split into services to create and
 * services to overwrite. When it is not reachable they are all shown in one table and OK stays
 * disabled.
 */
public class DeployServiceDialog extends StatusDialog {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //
			"5655-CEE (C) Copyright IBM Corp. 2015, 2017. " + //
			"All Rights Reserved. " + //
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final String TAG = DeployServiceDialog.class.getName();

	/**
	 * The controller locates select projects and builds the models
	 */
	private ServiceDeployController controller;

	/**
	 * The toolkit is used for formatting the tree/tables etc.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	/**
	 * The main composite to parent all other composites in this dialog.
	 */
	private Composite mainComposite;

	/**
	 * The contents composite
	 */
	private Composite compContents;

	/**
	 * Manages the connection status widget for the server connection.
	 */
	private ConnectionWidgetManager connectionWidgetManager;

	/**
	 * The connection service listener, active while the dialog is open.
	 */
	private ConnectionServiceListener connectionServiceListener;

	/**
	 * The connectable selected by the user and used for the deployment. This
	 * may be null if a connectable has not yet been selected.
	 */
	private IConnectable selectedConnectable;

	/**
	 * Profile reported by the last ConnectedEvent, cleared by a DisconnectedEvent. While it is
	 * set, only a connectable whose connection name matches it counts as reachable.
	 */
	private ConnectionProfile selectedConnProfile;

	/**
	 * Text reporting the tables information.
	 */
	private Label labelTable1;

	/**
	 * Text reporting the tables information.
	 */
	private Label labelTable2;

	/**
	 * The control to decide whether deployment is enabled or disabled.
	 */
	private Button okButton;

	/**
	 * The first table showing all projects suitable for deployment.
	 */
	private Table tableNewService;

	/**
	 * The second table showing projects suitable for overwriting. Only shown if
	 * projects exist.
	 */
	private Table tableOverwriteService;

	/**
	 * These are all the columns for the first table
	 */
	private TableColumn table1Col1, table1Col2, table1Col3;

	/**
	 * These are all the columns for the second table
	 */
	private TableColumn table2Col1, table2Col2, table2Col3;

	/**
	 * Overwrite duplicate services
	 */
	private Button buttonUpdateServices;

	/**
	 * Shown while processing request to contact server and read the services.
	 */
	private ProgressIndicator progressIndicator;

	/**
	 * Composite to host the progress controls.
	 */
	private Composite compProgress;

	/**
	 * Label to indicate what operation is taking place.
	 */
	private Label labelProgress;

	/**
	 * The job to get the server and the services.
	 */
	private RefreshServicesJob refreshJob;

	/**
	 * Layout margins on the left hand side.
	 */
	private static final int LEFT_MARGIN = 2;
	/**
	 * Layout margins on the right hand side.
	 */
	private static final int RIGHT_MARGIN = 2;
	/**
	 * Flag to indicate that this is initialising, i.e. creating the area
	 * widgets.
	 */
	private boolean initial;
	/**
	 * Default width constant for composite.
	 */
	private static final int COMPOSITE_WIDTH = 500;
	/** Number of rows to display in table without scrolling */
	private static final int NUM_ROWS_DISPLAYED = 7;

	/**
	 * Retrieve the services on the server and store in this map. The key to the
	 * map is the service name.
	 */
	private HashMap<String, ZosConnectService> servicesOnServerMap = new HashMap<String, ZosConnectService>();

	/**
	 * This array list will contain all projects of which the name is not
	 * associated with any service on the server.
	 */
	private ArrayList<ServiceModelController> servicesToCreate = new ArrayList<ServiceModelController>();

	/**
	 * This is an array of projects whose are associated to services on the
	 * server.
	 */
	private ArrayList<ServiceModelController> servicesToOverwrite = new ArrayList<ServiceModelController>();

	/**
	 * Keep track of whether the server is contactable or not.
	 */
	private boolean canReachServer;

	/**
	 * Connection service from the connections plugin. The dialog reads the admin API category from
	 * it and registers its listener with it.
	 */
	private IConnectionService connectionService;

	/**
	 * Set when any shown project has error or warning markers.
	 */
	private boolean projectsProblems = false;

	/**
	 * Guards table refreshes triggered by connection events. It is acquired in the ConnectedEvent
	 * handler, and every refresh path releases it once, whether the refresh succeeds or fails.
	 */
	private SimpleLock refreshLock;

	/**
	 * Constructor of the dialog
	 * 
	 * @param parentShell 
	 * 
	 */
	public DeployServiceDialog(Shell parentShell, ServiceDeployController controller) {
		super(parentShell);

		connectionService = ConnectionsPlugin.getDefault().getConnectionService();
		refreshLock = new SimpleLock(TAG);

		this.controller = controller;

		initial = true;

		// Application modal blocks the whole workbench while the dialog is open. Resize lets the
		// tables grow with the shell.
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}

	/**
	 * Creates the contents of the dialog.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {

		Control retVal = null;

		try {
			retVal = createDialogAreaBody(parent);
		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
		} finally {
			// Clears the creation flag even when building the area fails, so later refreshes
			// always use the background job instead of the navigator's cached services.
			initial = false;
		}

		return retVal;
	}

	private Control createDialogAreaBody(Composite parent) throws CoreException {

		// Set up the main background composite from the parent and force the
		// background to be inherited by the children
		this.mainComposite = parent;
		this.mainComposite.setBackground(formToolkit.getColors().getBackground());
		// INHERIT_FORCE makes every child control take the form toolkit background, including
		// controls added later by refreshes.
		this.mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);

		// Set up the dialog area
		Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());

		// This layout contains only the contentsComposite
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		// The contents composite will contain everything except probably the
		// buttons
		compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.marginLeft = LEFT_MARGIN;
		gl_compContents.marginRight = RIGHT_MARGIN;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gridData.widthHint = COMPOSITE_WIDTH;
		compContents.setLayoutData(gridData);

		// A composite to contain the connection input.
		createConnectableArea(compContents);

		// Fill the tables for the current connection state.
		refreshServiceTables();

		// Registers the context help for this dialog on the dialog area.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.servicedeploydialog");

		return compDialogArea;

	}

	/**
	 * Dispose of all the table components if they have been created.
	 */
	private void disposeTables() {

		// Table 1
		XSwt.dispose(labelTable1);
		XSwt.dispose(table1Col1);
		XSwt.dispose(table1Col2);
		XSwt.dispose(table1Col3);
		XSwt.dispose(tableNewService);

		// Table 2
		XSwt.dispose(labelTable2);
		XSwt.dispose(table2Col1);
		XSwt.dispose(table2Col2);
		XSwt.dispose(table2Col3);
		XSwt.dispose(tableOverwriteService);

		// Buttons
		XSwt.dispose(buttonUpdateServices);

	}

	/**
	 * Show all services in the first table, used when the server cannot be
	 * reached.
	 */
	private void putAllServicesInOneTable() {

		// The same composite is refilled on every refresh, so the old tables and their labels must
		// be disposed first. Otherwise they would remain in the grid and stack up.
		disposeTables();

		ArrayList<ServiceModelController> serviceModelControllers = controller.getServiceModelControllers();

		if (!serviceModelControllers.isEmpty()) {

			// Table 1 Title
			labelTable1 = new Label(compContents, SWT.NONE);
			labelTable1.setText(Xlat.label("DEPLOY_NEW_SERVICE_TABLE_TITLE") //$NON-NLS-1$
					+ Xlat.colon());
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
			labelTable1.setLayoutData(gridData);

			// Table 1
			tableNewService = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);

			table1Col1 = new TableColumn(tableNewService, SWT.NONE);
			table1Col1.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL1")); //$NON-NLS-1$
			table1Col2 = new TableColumn(tableNewService, SWT.NONE);
			table1Col2.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL2")); //$NON-NLS-1$
			table1Col3 = new TableColumn(tableNewService, SWT.NONE);
			table1Col3.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL3")); //$NON-NLS-1$

			int newApiRowNum = 0;

			for (int i = 0; i < serviceModelControllers.size(); i++) {

				ServiceModelController currController = serviceModelControllers.get(i);

				TableItem tableItem = new TableItem(tableNewService, SWT.NONE);
				// Uses the service title here, whereas the connected tables show the service name.
				tableItem.setText(0, currController.getServiceTitle());
				tableItem.setText(1, currController.getServiceVersion());
				tableItem.setText(2, currController.getServiceTypeLabel());

				Image overlay = getOverlayImage(currController.getServiceProject());
				if (overlay != null) {
					tableItem.setImage(0, overlay);
				}

				newApiRowNum++;

			}

			tableNewService.setHeaderVisible(true);
			tableNewService.setLinesVisible(true);

			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
			// The height is capped only beyond 7 rows. For example, a 20 pixel item height and a
			// 25 pixel header give 20 * 7 + 25 = 165 pixels, and the table scrolls past that. With
			// 7 rows or fewer the table takes its natural height.
			if (newApiRowNum > NUM_ROWS_DISPLAYED) {
				int tableHeight = tableNewService.getItemHeight() * NUM_ROWS_DISPLAYED + tableNewService.getHeaderHeight();
				gridData.heightHint = tableHeight;
			}
			tableNewService.setLayoutData(gridData);

			// Listeners
			tableNewService.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent e) {
					Rectangle area = compContents.getClientArea();
					// Splits the composite width evenly across the columns after removing the
					// margins, both borders and 10 pixels of slack. For example, a width of 500
					// with a border of 1 gives 500 - 2 - 2 - 2 - 10 = 484, so each of the 3
					// columns is 161 pixels wide (integer division).
					int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableNewService.getBorderWidth() - 10;
					TableColumn[] tableColumns = tableNewService.getColumns();
					for (int i = 0; i < tableColumns.length; i++) {
						tableColumns[i].setWidth(width / tableColumns.length);
					}
				}
			});

			tableNewService.addSelectionListener(new SelectionAdapter() {
				/* All selections should be ignored in this dialog */
				public void widgetSelected(SelectionEvent e) {
					// Clearing the selection keeps the rows display-only.
					tableNewService.setSelection(new int[0]);
				}
			});
		}

		validateInput();

		XSwt.layout(compContents, true);
		XSwt.centerInWorkbench(getShell());

	}

	/**
	 * Refresh the tables, releasing the refresh lock if this fails.
	 */
	private void refreshServiceTables() {

		try {
			refreshServiceTablesInner();
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			// Releases the lock only on failure. A successful refresh releases it on its own path,
			// which for the background job happens in its done callback.
			refreshLock.releaseLock(false);
		}

	}

	/**
	 * Work out whether the server can be reached and refresh the tables
	 * accordingly.
	 */
	private void refreshServiceTablesInner() {

		canReachServer = false;

		ConnectionProfile connProfile = selectedConnProfile;
		IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
		
		if (connProfile != null) {
			// A connected admin API connection that differs from the profile the user connected
			// does not count as reachable.
			if (connectable != null && !connProfile.getName().equals(connectable.getConnection().getName())) {
				canReachServer = false;
			} else {
				if (connectable != null && connectable.isConnected()) {
					canReachServer = true;
				} else {
					canReachServer = false;
				}
			}
		} else {
			// With no profile chosen, the category's connection state must be connected as well as
			// the connectable itself.
			IConnectionState connectionState = connectionService.getConnectionState("com.ibm.zosconnect.ui.connections.category.adminapi");
			if (connectionState instanceof ConnectedState && connectable != null && connectable.isConnected()) {
				canReachServer = true;
			} else {
				canReachServer = false;
			}
		}

		if (!canReachServer) {

			try {
				putAllServicesInOneTable();
			} catch (Exception e) {
				ZCeeUILogger.error(e);
			} finally {
				// This path finishes synchronously, so the lock is released here whether or not
				// the table build succeeds.
				refreshLock.releaseLock(false);
			}

		} else {

			try {
				loadServicesAndRefreshTables();
			} catch (Exception e) {
				ZCeeUILogger.error(e);
				refreshLock.releaseLock(false);
			}

		}

	}

	/**
	 * If a connection is available the services on the server must be
	 * retrieved. Unless the dialog is being created this is done in a
	 * background job leaving the UI free.
	 */
	private void loadServicesAndRefreshTables() {

		// First thing to do is to get rid of any existing tables otherwise it
		// causes layout issues.
		disposeTables();

		IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");

		// Callers reach this only when canReachServer is true, which requires a non-null
		// connectable, so there is no null check here.
		IConnection connection = connectable.getConnection();

		final ZosConnectServerNav nav = ZosConnectServerNav.getView();
		final ZosConnectServerNode server = nav.getServer(connection);

		// During creation the services already known to the navigator are
		// used, otherwise they are refreshed in a background job.

		if (initial) {

			Map<ZosConnectService, ZosConnectServiceDetail> services = nav.getServices(server);

			for (Map.Entry<ZosConnectService, ZosConnectServiceDetail> service : services.entrySet()) {
				servicesOnServerMap.put(service.getKey().getServiceName(), service.getKey());
			}

			try {
				populateServiceTables();
			} catch (Exception e) {
				ZCeeUILogger.error(e);
			} finally {
				refreshLock.releaseLock(false);
			}

		} else {

			// Stale entries must go before the job refills the map. Otherwise services removed
			// from the server would still be classed as overwrites.
			servicesOnServerMap.clear();
			updateStatus(null);

			compProgress = new Composite(compContents, SWT.NONE);
			compProgress.setLayout(new GridLayout(1, false));
			compProgress.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 2, 1));

			progressIndicator = new ProgressIndicator(compProgress, SWT.MULTI);
			GridData progress_gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			progressIndicator.setLayoutData(progress_gd);
			progressIndicator.beginAnimatedTask();

			labelProgress = new Label(compProgress, SWT.WRAP | SWT.HORIZONTAL);
			GridData labelProgress_gd = new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1);
			labelProgress.setLayoutData(labelProgress_gd);

			// OK stays disabled until the job's done callback has rebuilt the tables and
			// revalidated the input.
			XSwt.disable(okButton);
			XSwt.layout(compContents, true);
			XSwt.packAndCenterInWorkbench(getShell());

			// Run refresh job in the background
			refreshJob = new RefreshServicesJob(server);
			refreshJob.addJobChangeListener(new JobChangeAdapter() {

				/**
				 * Once the job is complete, display the services in the
				 * tables.
				 */
				@Override
				public void done(IJobChangeEvent event) {

					// Job listeners run off the UI thread, so all widget work is posted to the
					// display thread.
					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {

							try {

								// The dialog may have been closed while the job ran. In that case
								// the widgets are skipped, but the lock is still released in the
								// finally block.
								if (XSwt.isDisposed(getShell())) {
									return;
								}

								// Read the refreshed services from the navigator.
								Map<ZosConnectService, ZosConnectServiceDetail> services = nav.getServices(server);

								for (Map.Entry<ZosConnectService, ZosConnectServiceDetail> service : services.entrySet()) {
									servicesOnServerMap.put(service.getKey().getServiceName(), service.getKey());
								}

								// The progress area must be removed before the tables are added,
								// because the tables join the same grid after it.
								XSwt.dispose(compProgress);
								populateServiceTables();
								validateInput();

							} catch (Exception e) {
								ZCeeUILogger.error(e);
							} finally {
								refreshLock.releaseLock(false);
							}

						}

					});

				} // done()

				@Override
				public void running(IJobChangeEvent event) {

					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {

							try {

								if (XSwt.isDisposed(getShell())) {
									return;
								}

								XSwt.setText(labelProgress, event.getJob().getName());
								XSwt.layout(compContents, true);
								XSwt.packAndCenterInWorkbench(getShell());

							} catch (Exception e) {
								ZCeeUILogger.error(e);
							}

						}

					});

				} // running()

			});

			// The lock taken for this refresh is released in the done callback, not here.
			refreshJob.schedule();

		}

	}

	/**
	 * Populate the two tables in the dialog, once connection is established
	 * with the server and the current state of the projects is known.
	 */
	private void populateServiceTables() {

		servicesToCreate.clear();
		servicesToOverwrite.clear();

		ArrayList<ServiceModelController> apiModelControllers = controller.getServiceModelControllers();

		for (int i = 0; i < apiModelControllers.size(); i++) {

			ServiceModelController currController = apiModelControllers.get(i);

			// Services are matched to server services by name only. The session property records
			// the result so that later steps can read it from the project.
			if (!servicesOnServerMap.containsKey(currController.getServiceName())) {
				servicesToCreate.add(currController);
				try {
					currController.getServiceProject().setSessionProperty(ZCeeProjectConstants.PROP_SERVICE_EXISTS_ON_SERVER, Boolean.FALSE);
				} catch (CoreException e) {
					ZCeeUILogger.error(e);
				}
			} else {
				servicesToOverwrite.add(currController);
				try {
					currController.getServiceProject().setSessionProperty(ZCeeProjectConstants.PROP_SERVICE_EXISTS_ON_SERVER, Boolean.TRUE);
				} catch (CoreException e) {
					ZCeeUILogger.error(e);
				}
			}

		}

		// Table 1 is simpler to sort out as it holds the services that will be
		// put to the server without any conditions or prompts.
		if (!servicesToCreate.isEmpty()) {

			// Table 1 Title
			labelTable1 = new Label(compContents, SWT.NONE);
			labelTable1.setText(Xlat.label("DEPLOY_NEW_SERVICE_TABLE_TITLE") //$NON-NLS-1$
					+ Xlat.colon());
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
			labelTable1.setLayoutData(gridData);

			// Table 1
			tableNewService = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);

			table1Col1 = new TableColumn(tableNewService, SWT.NONE);
			table1Col1.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL1")); //$NON-NLS-1$
			table1Col2 = new TableColumn(tableNewService, SWT.NONE);
			table1Col2.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL2")); //$NON-NLS-1$
			table1Col3 = new TableColumn(tableNewService, SWT.NONE);
			table1Col3.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL3")); //$NON-NLS-1$

			int newApiRowNum = 0;

			for (int i = 0; i < servicesToCreate.size(); i++) {

				ServiceModelController currController = servicesToCreate.get(i);

				TableItem tableItem = new TableItem(tableNewService, SWT.NONE);
				tableItem.setText(0, currController.getServiceName());
				tableItem.setText(1, currController.getServiceVersion());
				tableItem.setText(2, currController.getServiceTypeLabel());

				Image overlay = getOverlayImage(currController.getServiceProject());
				if (overlay != null) {
					tableItem.setImage(0, overlay);
				}

				newApiRowNum++;

			}

			tableNewService.setHeaderVisible(true);
			tableNewService.setLinesVisible(true);

			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
			if (newApiRowNum > NUM_ROWS_DISPLAYED) {
				int tableHeight = tableNewService.getItemHeight() * NUM_ROWS_DISPLAYED + tableNewService.getHeaderHeight();
				gridData.heightHint = tableHeight;
			}
			tableNewService.setLayoutData(gridData);

			// Listeners
			tableNewService.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent e) {
					Rectangle area = compContents.getClientArea();
					int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableNewService.getBorderWidth() - 10;
					TableColumn[] tableColumns = tableNewService.getColumns();
					for (int i = 0; i < tableColumns.length; i++) {
						tableColumns[i].setWidth(width / tableColumns.length);
					}
				}
			});

			tableNewService.addSelectionListener(new SelectionAdapter() {
				/* All selections should be ignored in this dialog */
				public void widgetSelected(SelectionEvent e) {
					tableNewService.setSelection(new int[0]);
				}
			});

		}

		// Table 2 is more complex as it holds the services that are being
		// overwritten and therefore initially requires the user to override the
		// warning.
		if (!servicesToOverwrite.isEmpty()) {

			labelTable2 = new Label(compContents, SWT.NONE);
			// Any size set here is overridden once the layout runs, because the label has grid
			// layout data.
			labelTable2.setSize(186, 15);
			labelTable2.setText(Xlat.label("DEPLOY_OVERWRITE_SERVICE_TABLE_TITLE") //$NON-NLS-1$
					+ Xlat.colon());
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
			labelTable2.setLayoutData(gridData);

			// Table 2
			tableOverwriteService = new Table(compContents, SWT.BORDER);

			table2Col1 = new TableColumn(tableOverwriteService, SWT.NONE);
			table2Col1.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL1")); //$NON-NLS-1$
			table2Col2 = new TableColumn(tableOverwriteService, SWT.NONE);
			table2Col2.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL2")); //$NON-NLS-1$
			table2Col3 = new TableColumn(tableOverwriteService, SWT.NONE);
			table2Col3.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL3")); //$NON-NLS-1$

			int overwriteServiceRowNum = 0;

			for (int i = 0; i < servicesToOverwrite.size(); i++) {

				ServiceModelController currController = servicesToOverwrite.get(i);

				TableItem tableItem = new TableItem(tableOverwriteService, SWT.NONE);
				tableItem.setText(0, currController.getServiceName());
				tableItem.setText(1, currController.getServiceVersion());
				tableItem.setText(2, currController.getServiceTypeLabel());

				Image overlay = getOverlayImage(currController.getServiceProject());
				if (overlay != null) {
					tableItem.setImage(0, overlay);
				}

				overwriteServiceRowNum++;

			}

			tableOverwriteService.setHeaderVisible(true);
			tableOverwriteService.setLinesVisible(true);

			gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
			if (overwriteServiceRowNum > NUM_ROWS_DISPLAYED) {
				int tableHeight = tableOverwriteService.getItemHeight() * NUM_ROWS_DISPLAYED + tableOverwriteService.getHeaderHeight();
				gridData.heightHint = tableHeight;
			}
			tableOverwriteService.setLayoutData(gridData);

			// Listeners
			tableOverwriteService.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent e) {
					Rectangle area = compContents.getClientArea();
					int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableOverwriteService.getBorderWidth() - 10;
					TableColumn[] tableColumns = tableOverwriteService.getColumns();
					for (int i = 0; i < tableColumns.length; i++) {
						tableColumns[i].setWidth(width / tableColumns.length);
					}
				}
			});

			tableOverwriteService.addSelectionListener(new SelectionAdapter() {
				/* All selections should be ignored in this dialog */
				public void widgetSelected(SelectionEvent e) {
					tableOverwriteService.setSelection(new int[0]);
				}
			});

			// Overwriting stays blocked until this box is ticked. validateInput reports an error
			// while it is unticked.
			buttonUpdateServices = new Button(compContents, SWT.CHECK);
			buttonUpdateServices.setText(Xlat.label("DEPLOY_SERVICE_OVERWRITE"));
			gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
			buttonUpdateServices.setLayoutData(gridData);
			buttonUpdateServices.addSelectionListener(new SelectionAdapter() {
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
	 * Checks for markers and depending on the type then it will apply the
	 * appropriate overlay image.
	 *
	 * @param project the project
	 * @return the image overlay or null if none
	 */
	private Image getOverlayImage(IProject project) {

		try {

			IMarker[] markers = project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);

			// -1 means no warning or error has been seen yet. An error ends the scan at once,
			// because it outranks any warning.
			int highestSeverity = -1;

			for (int j = 0; j < markers.length; j++) {

				Object severity = markers[j].getAttribute(IMarker.SEVERITY);

				// This assumes every problem marker carries an Integer severity. A marker without
				// one would fail this cast.
				if (((Integer) severity).intValue() == IMarker.SEVERITY_WARNING) {
					highestSeverity = IMarker.SEVERITY_WARNING;
				} else if (((Integer) severity).intValue() == IMarker.SEVERITY_ERROR) {
					highestSeverity = IMarker.SEVERITY_ERROR;
					break;
				}

			}

			if (highestSeverity == IMarker.SEVERITY_ERROR) {
				// The flag is only ever set to true, never reset, so once a refresh shows a
				// problem the info message remains for the rest of the dialog.
				projectsProblems = true;
				return Images.getErrorOverlayImage();
			} else if (highestSeverity == IMarker.SEVERITY_WARNING) {
				projectsProblems = true;
				return Images.getWarningOverlayImage();
			} else {
				return null;
			}

		} catch (CoreException e) {
			ZCeeUILogger.error(e.getMessage(), e);
			return null;
		}

	}

	/**
	 * Creates the controls showing the server connection and its status.
	 * 
	 * @param c - the parent composite
	 */
	private void createConnectableArea(Composite c) {

		// A label to prompt the user to select or enter a server.
		Label l = new Label(c, SWT.NONE);
		l.setText(Xlat.label("DEPLOY_API_SERVER") + Xlat.colon());

		// The connection status shows whether the connection is active or not.
		connectionWidgetManager = new ConnectionWidgetManager(connectionService, true);
		ConnectionStatus connectionStatus = new ConnectionStatus(c, SWT.NONE, connectionWidgetManager.getConnectionStatusController());
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 2;
		connectionStatus.setLayoutData(data);
		connectionWidgetManager.setConnectionStateViewer(connectionStatus);

		connectionWidgetManager.setCurrentCategory("com.ibm.zosconnect.ui.connections.category.adminapi");

	}

	/**
	 * Lazily create the listener that reacts to changes in the admin API
	 * connection state.
	 * 
	 * @return the connection service listener
	 */
	private ConnectionServiceListener getConnectionServiceListener() {

		if (connectionServiceListener == null) {

			connectionServiceListener = new ConnectionServiceListener() {

				@Override
				public void event(final ConnectionServiceEvent event) {

					// Only react to admin API connections.
					if (!event.getConnectionCategoryId().equals("com.ibm.zosconnect.ui.connections.category.adminapi")) {
						return;
					}

					if (!XSwt.isNotDisposed(mainComposite)) {
						return;
					}

					mainComposite.getDisplay().asyncExec(new Runnable() {

						@Override
						public void run() {

							try {

								if (event instanceof ConnectionServiceListener.ExceptionEvent) {

									XSwt.disable(okButton);

									Exception e = ((ExceptionEvent) event).getException();
									ZCeeUILogger.error(e);

									// Close the dialog if authentication failed.
									if (e instanceof AuthenticationException) {
										// Disposing the shell closes the dialog without going
										// through cancelPressed.
										XSwt.dispose(getShell());
									}

								} else if (event instanceof ConnectionServiceListener.ConnectedEvent) {

									// Held until refreshServiceTables finishes, or released by the
									// catch below if a step before it fails.
									refreshLock.acquireLock();

									selectedConnProfile = event.getConnectionProfile();

									// A connection has been made. Just ensure the server
									// is the one that was connected to.
									updateBasedOnConnectable(event.getConnectable());

									// Allow the overwrite option again now that a connection exists.
									XSwt.enable(buttonUpdateServices);

									refreshServiceTables();

								} else if (event instanceof ConnectionServiceListener.DisconnectedEvent) {

									// Marks the server unreachable straight away, without
									// rebuilding the tables.
									canReachServer = false;

									XSwt.disable(buttonUpdateServices);

									// A disconnection has completed. Check the state.
									selectedConnProfile = null;

									updateBasedOnConnectable(event.getConnectable());

								}

							} catch (Exception e) {
								refreshLock.releaseLock(false);
							}

						}

					}); // runnable

				}

			};
		}

		return connectionServiceListener;
	}

	/**
	 * Update the dialog based on the selected connectable. This does not imply
	 * a connection is made when the connectable can be null.
	 * 
	 * @param connectable 
	 */
	private void updateBasedOnConnectable(IConnectable connectable) {

		ConnectionProfile connProfile = selectedConnProfile;

		if (connProfile != null) {

			// A name mismatch leaves selectedConnectable unchanged, so okPressed keeps using the
			// connectable stored earlier.
			if (connectable != null && !connProfile.getName().equals(connectable.getConnection().getName())) {
				// Connectable is not null but is different to the selected profile.
				// This can happen if the user selects a profile in the dialog but
				// has a different connection already connected.
				XSwt.disable(okButton);
			} else {
				// If the dialog's server is connected then
				// we are done, enable the OK button.
				if (connectable != null && connectable.isConnected()) {
					XSwt.enable(okButton);
				} else {
					XSwt.disable(okButton);
				}
				selectedConnectable = connectable;
			}

		} else {

			// If the user has not selected a profile then check on the state of
			// the admin API connection, if it is open then proceed otherwise disable the OK button.
			IConnectionState connectionState = connectionService.getConnectionState("com.ibm.zosconnect.ui.connections.category.adminapi");

			if (connectionState instanceof ConnectedState && connectable != null && connectable.isConnected()) {
				XSwt.enable(okButton);
				selectedConnectable = connectable;
			} else {
				XSwt.disable(okButton);
				selectedConnectable = null;
			}
		}

	}

	/**
	 * Update the dialog status from the connection, overwrite and project
	 * problem state.
	 */
	private void validateInput() {

		updateStatus(null);

		if (!canReachServer) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_SERVER_DISCONNECT")); //$NON-NLS-1$
			updateStatus(status);
		} else if (!servicesToOverwrite.isEmpty() && !buttonUpdateServices.getSelection()) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_EXISTING_SERVICE")); //$NON-NLS-1$
			updateStatus(status);
		} else if (projectsProblems) {
			IStatus status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_WARNING_SERVICES_PROBLEMS")); //$NON-NLS-1$
			updateStatus(status);
		}

		XSwt.pack(getShell());

	}

	/**
	 * Overriding this method causes custom buttons in the button bar.
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);

		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		okButton = getButton(IDialogConstants.OK_ID);

		// The listener is registered here because the OK button it enables and disables exists
		// only from this point on.
		connectionService.addConnectionServiceListener(getConnectionServiceListener());
		IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.connections.category.adminapi");
		updateBasedOnConnectable(connectable);

		parent.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent event) {
				if (connectionServiceListener != null) {
					// Marks the listener stale when the button bar is disposed, so that later
					// events do not reach the disposed dialog.
					connectionServiceListener.makeStale();
				}
			}
			
		});

	}

	@Override
	protected void updateButtonsEnableState(IStatus status) {

		super.updateButtonsEnableState(status);

		// Errors disable OK. Warnings and info messages leave it enabled. A null status enables OK
		// only while the server is reachable.
		if (status != null) {

			if (status.getSeverity() == IStatus.ERROR) {

				XSwt.disable(okButton);

			} else {

				// Severity is below ERROR
				XSwt.enable(okButton);

			}

		} else {

			// No message so assume OK
			if (canReachServer) {
				XSwt.enable(okButton);
			}

		}

	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Xlat.label("DEPLOY_SERVICE_TITLE"));
	}

	@Override
	protected void okPressed() {

		try {

			// selectedConnectable is set only when a connected admin API connectable was seen, and
			// OK is disabled whenever it is not. If it is missing anyway, the catch below reports
			// the error.
			IZCeeAdminApiConnection connection = (IZCeeAdminApiConnection) selectedConnectable.getConnection();

			final ZosConnectServerNav nav = ZosConnectServerNav.getView();
			final ZosConnectServerNode server = nav.getServer(connection);

			DeployServicesJob deployJob = new DeployServicesJob(server, controller.getProjects(), connection, controller);
			// Marks the deployment as a user job so its progress is shown to the user. The dialog
			// closes straight away while the job runs.
			deployJob.setUser(true);
			deployJob.schedule();
			super.okPressed();
		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}

	}

	@Override
	public void create() {
		super.create();
		// The button bar and the OK button exist only after create, so the status is validated
		// again here.
		validateInput();
		XSwt.centerInWorkbench(getShell());
	}

	@Override
	protected void cancelPressed() {

		try {

			// If a job is running for some reason try and cancel it.
			if (refreshJob != null) {
				// Cancelling stops the background refresh. Its done callback may still run, but it
				// returns early once the shell is disposed.
				refreshJob.cancel();
				refreshJob = null;
			}

			super.cancelPressed();

		} catch (Exception e) {
			ZCeeUILogger.error(e);
			ZCeeErrorDialog.openError(e);
		}

	}

}
