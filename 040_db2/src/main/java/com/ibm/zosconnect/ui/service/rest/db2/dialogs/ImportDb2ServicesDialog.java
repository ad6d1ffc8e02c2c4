/*
 * Shows a modal, resizable dialog that lists the Db2 native services of the current Db2 service
 * manager connection and imports the one the user picks. The dialog area builds a connection
 * status row, a search row and a five-column table. createButtonsForButtonBar runs afterwards,
 * registers a connection listener and calls updateBasedOnConnectable, which needs every widget to
 * exist, the import button included. Connection events load db2Services, filterAndRefreshTable
 * narrows it into displayedServices, sortListOfServices orders that list and refreshTable redraws
 * the rows. Sort column, sort direction and the last search text survive refreshes and
 * reconnections, and okPressed hands the chosen service to the controller.
 */
package com.ibm.zosconnect.ui.service.rest.db2.dialogs;

import com.ibm.cics.core.comm.AuthenticationException;
import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionWidgetManager;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionStatus;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.service.rest.db2.Db2Xlat;
import com.ibm.zosconnect.ui.service.rest.db2.connections.categories.IDb2ServiceManagerConnection;
import com.ibm.zosconnect.ui.service.rest.db2.connections.models.Db2NativeService;
import com.ibm.zosconnect.ui.service.rest.db2.controllers.ImportDb2ServicesController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * StatusDialog's OK button is relabelled as the import button and stays disabled until a row is
 * selected.
 */
public class ImportDb2ServicesDialog extends StatusDialog {

	private Composite compContents;
	private Composite mainComposite;
	private Composite compConnectionArea;
	/**
	 * Shows the count of all loaded services, not just the matches, and is hidden while no
	 * connection is available.
	 */
	private Label totalServices;
	/**
	 * Shows how many services match the search text; it is blank when the search is empty or there
	 * is no connection.
	 */
	private Label totalMatches;
	/**
	 * Created in createButtonsForButtonBar, so it is still null while the dialog area is being
	 * built.
	 */
	private Button importButton; // "OK" button
	/*
	 * Table and its associated columns
	 */
	private Table tableImportService;
	/**
	 * The order in which these columns are created fixes the cell indexes used everywhere else: 0
	 * name, 1 version, 2 collection, 3 description, 4 URI.
	 */
	private TableColumn nameColumn;
	private TableColumn versionColumn;
	private TableColumn collectionColumn;
	private TableColumn descriptionColumn;
	private TableColumn uriColumn;

	private Button buttonUpdateServices;
	/**
	 * The search text; every change to it reruns filterAndRefreshTable through its modify
	 * listener.
	 */
	private Text stringMatch;

	private static final int LEFT_MARGIN = 2;
	private static final int RIGHT_MARGIN = 2;
	private static final int COMPOSITE_WIDTH = 1200;

	/*
	 * Initial number of rows you see in table
	 */
	private int NUM_ROWS_DISPLAYED = 15;

	/**
	 * Built lazily by getConnectionServiceListener, so the same instance is the one registered
	 * with the connection service.
	 */
	private ConnectionServiceListener connectionServiceListener;
	private IConnectable selectedConnectable;
	/**
	 * Set from connection events and read by updateBasedOnConnectable; null means no connected
	 * profile is known, which sends the update down the connection-state check.
	 */
	private ConnectionProfile selectedConnProfile ;
	private IDb2ServiceManagerConnection db2Connection;
	private ConnectionWidgetManager connectionWidgetManager;
	private IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();

	/**
	 * All services fetched from the connection. When the search is empty, displayedServices refers
	 * to this same list, so sorting the view also reorders this list in place.
	 */
	private List<Db2NativeService> db2Services;
	private List<Db2NativeService> displayedServices;
	/**
	 * Chosen in okPressed by matching the selected row against db2Services.
	 */
	private Db2NativeService selectedServiceToImport;

	private ImportDb2ServicesController Db2ServiceController;

	/**
	 * Column of the last sort; it is reset to null after the default ordering, so the next header
	 * click starts in ascending order.
	 */
	private Column lastSortedColumn;
	/**
	 * Search text remembered across disconnects and restored into stringMatch when a connection
	 * comes back.
	 */
	private String lastSearchedString = "";
	/**
	 * Direction of the last sort. filterAndRefreshTable flips it before resorting, because
	 * sortListOfServices toggles it.
	 */
	private boolean lastSortDirectionAscending = true;

	/**
	 * APPLICATION_MODAL blocks the rest of the application while the dialog is open, and RESIZE
	 * lets the table grow with the shell.
	 */
	public ImportDb2ServicesDialog(Shell parentShell, ImportDb2ServicesController controller) {
		super(parentShell);
		this.Db2ServiceController = controller;
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Any failure while building the area is logged and null is returned instead of the
		// exception being passed to the framework.
		Control retVal = null;
		try {
			retVal = createDialogAreaBody(parent);
		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
		}
		return retVal;
	}

	/**
	 * Stacks two composites in the parent's area: a two-column connection row that keeps its
	 * natural height, and a three-column contents area that takes all extra space.
	 */
	private Control createDialogAreaBody(Composite parent) throws CoreException {

		mainComposite = parent;
		// INHERIT_FORCE makes every child take the parent's background.
		mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);

		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		compConnectionArea = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compConnectionArea = new GridLayout(2, false);
		gl_compConnectionArea.marginTop = 5;
		gl_compConnectionArea.marginLeft = LEFT_MARGIN;
		gl_compConnectionArea.marginRight = RIGHT_MARGIN;
		gl_compConnectionArea.verticalSpacing = 10;
		compConnectionArea.setLayout(gl_compConnectionArea);
		GridData connGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		connGridData.widthHint = COMPOSITE_WIDTH;
		compConnectionArea.setLayoutData(connGridData);

		compContents = new Composite(compDialogArea, SWT.NONE);
		GridLayout gl_compContents = new GridLayout(3, false);
		gl_compContents.marginTop = 5;
		gl_compContents.marginLeft = LEFT_MARGIN;
		gl_compContents.marginRight = RIGHT_MARGIN;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gridData.widthHint = COMPOSITE_WIDTH;
		compContents.setLayoutData(gridData);

		createConnectableArea(compConnectionArea);
		createStringMatchArea(compContents);
		// db2Services is still null here, so the table starts empty; rows appear only once
		// updateBasedOnConnectable runs.
		createTableArea(compContents, db2Services);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.service.rest.db2.importsm");
		return compDialogArea;
	}

	/**
	 * Fills the two-column connection row with a label and a ConnectionStatus widget, which the
	 * ConnectionWidgetManager keeps in step with the Db2 service manager category.
	 */
	private void createConnectableArea(Composite c) {
		Label l = new Label(c, SWT.NONE);
		l.setText(Db2Xlat.label("DB2_CONNECTION_LABEL") + Xlat.colon());

		connectionWidgetManager = new ConnectionWidgetManager(connectionService, true);
		ConnectionStatus connectionStatus = new ConnectionStatus(c, SWT.NONE, connectionWidgetManager.getConnectionStatusController());
		connectionWidgetManager.setConnectionStateViewer(connectionStatus);
		connectionWidgetManager.setCurrentCategory("com.ibm.zosconnect.ui.service.rest.db2.connections.category.db2servicemanager");
	}

	/**
	 * Creates the listener on the first call; later calls return the same instance.
	 */
	private ConnectionServiceListener getConnectionServiceListener() {
		if (connectionServiceListener == null) {
			connectionServiceListener = new ConnectionServiceListener() {
				@Override
				public void event(ConnectionServiceEvent event) {
					// Events for other connection categories are ignored, as are events that
					// arrive after the dialog's widgets are gone.
					if (event.getConnectionCategoryId().equals("com.ibm.zosconnect.ui.service.rest.db2.connections.category.db2servicemanager")
							&& XSwt.isNotDisposed(mainComposite)) {
						// asyncExec moves the update onto the display's UI thread, since SWT
						// widgets may only be touched there.
						mainComposite.getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								if (event instanceof ExceptionEvent) {
									Exception e = ((ExceptionEvent) event).getException();
									ZCeeUILogger.error(e);
									// An authentication failure closes the whole dialog rather
									// than leaving it open without a connection.
									if (e instanceof AuthenticationException) {
										XSwt.dispose(getShell());
										return;
									}
									// Other failures are treated like a disconnect: clearing the
									// profile makes updateBasedOnConnectable fall back to checking
									// the connection state.
									selectedConnProfile = null;
									updateBasedOnConnectable(event.getConnectable());

								} else if (event instanceof ConnectedEvent) {
									// The profile from the event is stored first, because
									// updateBasedOnConnectable reads it to choose its branch.
									selectedConnProfile = event.getConnectionProfile();
									updateBasedOnConnectable(event.getConnectable());
								} else if (event instanceof DisconnectedEvent) {
									selectedConnProfile = null;
									updateBasedOnConnectable(event.getConnectable());
								}
							}
						});
					}
				}
			};
		}
		return connectionServiceListener;
	}

	/*
	 * Updates the dialog for the given connectable: when connected, enables the
	 * search filter and loads the services from the service manager; otherwise
	 * clears the search filter and disables the table.
	 */

	@SuppressWarnings("deprecation")
	private void updateBasedOnConnectable(IConnectable connectable) {
		// Works from selectedConnProfile. On first open it is still null, so the initial call
		// depends on the connection-state check in the else branch.
		ConnectionProfile connProfile = selectedConnProfile;

		try {
			if (connProfile != null) { // Connection profile is found
				// Empty text is not saved, so a search remembered from before a disconnect is not
				// wiped out.
				if (!stringMatch.getText().equals("")) {
					lastSearchedString = stringMatch.getText();
				}
				selectedConnectable = connectable;
				// The connection object is cast to the service manager type; if the connectable
				// returns no connection, db2Services keeps its previous value.
				db2Connection = (IDb2ServiceManagerConnection) selectedConnectable.getConnection();

				if (db2Connection != null) {
					db2Services = db2Connection.getServices();
					// displayedServices starts as the same list object as db2Services;
					// filterAndRefreshTable replaces it when a search is active.
					displayedServices = db2Services;
				}
			XSwt.enable(stringMatch);
			// Restoring the saved search text and then filtering redraws the table with the same
			// filter and sort the user had before.
			stringMatch.setText(lastSearchedString);
			filterAndRefreshTable();
			}
			else { // No connection profile is found
				IConnectionState connectionState = connectionService
						.getConnectionState("com.ibm.zosconnect.ui.service.rest.db2.connections.category.db2servicemanager");
				// Without a profile, services are still loaded when the category reports
				// ConnectedState and this connectable is itself connected; otherwise the dialog is
				// reset to its disconnected state.
				if (connectionState instanceof ConnectedState && connectable != null && connectable.isConnected()) {
					selectedConnectable = connectable;
					db2Connection = (IDb2ServiceManagerConnection) selectedConnectable.getConnection();

					if (db2Connection != null) {
						db2Services = db2Connection.getServices();
						displayedServices = db2Services;
					}
				XSwt.enable(stringMatch);
				stringMatch.setText(lastSearchedString);
				filterAndRefreshTable();
				} else {
					// Saved before the text box is cleared, so the search can be restored on
					// reconnection.
					lastSearchedString = stringMatch.getText();
					disableTable();
					XSwt.disable(stringMatch);
					XSwt.disable(importButton);
					// Clearing the text can fire the modify listener and a refilter. The
					// refreshTable call below runs after selectedConnectable is nulled, and it is
					// what leaves the table empty and disabled.
					stringMatch.setText("");
					totalMatches.setText("");
					selectedConnectable = null;
					db2Services = null;
					refreshTable(tableImportService, db2Services);
				}
			}

		} catch (ZosConnectUIException zce) {
			// Errors from fetching services are logged and shown to the user, and the dialog stays
			// open.
			ZCeeUILogger.error(zce);
			ZCeeErrorDialog.openError(zce);
		}
	}

	/**
	 * Builds the first row of the three-column contents area: the search box, the match count and,
	 * at the right edge, the total count.
	 */
	private void createStringMatchArea(Composite c) {
		stringMatch = new Text(c, SWT.BORDER);
		XSwt.disable(stringMatch); // disable and enable based on connectable
		GridData gd_stringMatch = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_stringMatch.widthHint = 200;
		stringMatch.setLayoutData(gd_stringMatch);
		stringMatch.setMessage(Db2Xlat.label("SERVICEEDIT_SEARCH_PLACEHOLDER"));

		totalMatches = new Label(c, SWT.NONE);
		GridData gd_totalMatches = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_totalMatches.widthHint = 400;
		totalMatches.setLayoutData(gd_totalMatches);

		totalServices = new Label(c, SWT.NONE);

		// Right alignment combined with grabbing excess horizontal space pushes the total count to
		// the far edge of the row.
		totalServices.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		totalServices.setVisible(true);
		stringMatch.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				filterAndRefreshTable();
			}
		});
	}

	/**
	 * Narrows db2Services into displayedServices by the search text, then resorts so that the
	 * previous column and direction, or the default order, still apply.
	 */
	private void filterAndRefreshTable() {
		if (!stringMatch.getText().equals("")) { // User entered search criteria
			displayedServices = new ArrayList<Db2NativeService>();
			// Matching is a case-insensitive substring test against name, version, collection,
			// description and URI. Example: searching "ORD" keeps both a service named getOrders
			// and one whose URI is /services/ORDERS/get.
			String input = stringMatch.getText().toLowerCase();
			for (Db2NativeService service : db2Services) {
				String name = service.getServiceName().toLowerCase();
				// The URI is the part of the service URL from "/services" onward, the same text
				// shown in column 4; this depends on each URL containing that segment.
				String uri = (service.getServiceURL().substring(service.getServiceURL().indexOf("/services"))).toLowerCase();
				// A null version, collection or description counts as an empty string, so it
				// cannot match a non-empty search.
				String version = (service.getVersion() != null) ? service.getVersion().toLowerCase() : "";
				String collectionId = (service.getServiceCollectionID() != null) ? service.getServiceCollectionID().toLowerCase(): "";
				String description = (service.getServiceDescription() != null) ? service.getServiceDescription().toLowerCase(): "";
				if (name.contains(input) || version.contains(input) || collectionId.contains(input) || description.contains(input)
						|| uri.contains(input)) {
					displayedServices.add(service);
				}
			}
			// The match count reflects the filtered list, while the total label keeps showing all
			// services.
			totalMatches.setText(Db2Xlat.label("SERVICEEDIT_SEARCH_MATCHES", String.valueOf(displayedServices.size())));
		} else { // Empty string inputted, displayed all services
			// With no search, the view shares the full list object, so later sorts reorder
			// db2Services itself.
			displayedServices = db2Services;
			totalMatches.setText("");
		}
		if (displayedServices != null) {
			if (lastSortedColumn != null) {
				/*
				 * Flip the direction flag so that sortListOfServices
				 * applies the previous sort direction again
				 */
				if (lastSortDirectionAscending) {
					// Example: after an ascending NAME sort the flag is true. It is set to false
					// here, so sortListOfServices takes its else branch, sets the flag back to
					// true and sorts ascending again. After a descending sort the flag is set to
					// true, and the method reverses the order and ends with the flag false.
					lastSortDirectionAscending = false;
					sortListOfServices(lastSortedColumn);
				} else {
					lastSortDirectionAscending = true;
					sortListOfServices(lastSortedColumn);
				}
			} else { // First time sorting columns
				// Collections.sort is stable, so sorting by version, then by name, then by
				// collection leaves the list ordered by collection, then by name within a
				// collection, then by version, with each pass ascending.
				sortListOfServices(Column.VERSION);
				sortListOfServices(Column.NAME);
				sortListOfServices(Column.COLLECTION);
				// The header still marks the collection column as sorted, but the next header
				// click begins a fresh ascending sort.
				lastSortedColumn = null; // The default ordering does not count as a user sort
			}
		}
	}

	/**
	 * Disposes the columns and the table so that createTableArea can build a fresh set in the same
	 * parent.
	 */
	private void disposeTable() { // Disposing table boxes if re-searching
		XSwt.dispose(nameColumn);
		XSwt.dispose(versionColumn);
		XSwt.dispose(collectionColumn);
		XSwt.dispose(descriptionColumn);
		XSwt.dispose(uriColumn);
		XSwt.dispose(tableImportService);
		XSwt.dispose(buttonUpdateServices);
	}

	/**
	 * Builds the table across all three columns of the contents area, sized for a fixed number of
	 * visible rows, and wires up sorting, selection and double-click handling before laying out
	 * the parent and recentring the shell.
	 */
	private void createTableArea(Composite c, List<Db2NativeService> displayedServices) {
		disposeTable();

		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		tableImportService = new Table(c, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

		nameColumn = new TableColumn(tableImportService, SWT.NONE);
		nameColumn.setText(Db2Xlat.label("IMPORT_SERVICE_TABLE_COL1"));
		versionColumn = new TableColumn(tableImportService, SWT.NONE);
		versionColumn.setText(Db2Xlat.label("IMPORT_SERVICE_TABLE_COL2"));
		collectionColumn = new TableColumn(tableImportService, SWT.NONE);
		collectionColumn.setText(Db2Xlat.label("IMPORT_SERVICE_TABLE_COL3"));
		descriptionColumn = new TableColumn(tableImportService, SWT.NONE);
		descriptionColumn.setText(Db2Xlat.label("IMPORT_SERVICE_TABLE_COL4"));
		uriColumn = new TableColumn(tableImportService, SWT.NONE);
		uriColumn.setText(Db2Xlat.label("IMPORT_SERVICE_TABLE_COL5"));

		tableImportService.setHeaderVisible(true);
		tableImportService.setLinesVisible(true);

		/*
		 * Setting the height of the table so that you always see 15 services
		 */
		int tableHeight = tableImportService.getItemHeight() * NUM_ROWS_DISPLAYED + tableImportService.getHeaderHeight();
		// Example: with 20-pixel rows and a 25-pixel header, the hint is 20 * 15 + 25 = 325
		// pixels.
		gridData.heightHint = tableHeight;
		tableImportService.setLayoutData(gridData);
		tableImportService.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				// On every resize, the parent's client width, less the margins, both borders and
				// 10 pixels of slack, is split evenly among the columns. Example: at 1200 wide
				// with a 1-pixel border, (1200 - 2 - 2 - 2 - 10) / 5 = 236 pixels each, with the
				// remainder dropped by integer division.
				Rectangle area = c.getClientArea();
				int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableImportService.getBorderWidth() - 10;
				TableColumn[] tableColumns = tableImportService.getColumns();
				for (int i = 0; i < tableColumns.length; i++) {
					tableColumns[i].setWidth(width / tableColumns.length);
				}
			}
		});

		// SORT COLUMN LISTENERS
		Listener nameSortListener = new Listener() {
			// Each header click calls sortListOfServices for its own column, which toggles the
			// direction when the same column is clicked again.
			@Override
			public void handleEvent(Event e) {
				sortListOfServices(Column.NAME);
			}
		};
		Listener versionSortListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				sortListOfServices(Column.VERSION);
			}
		};
		Listener collectionSortListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				sortListOfServices(Column.COLLECTION);
			}
		};
		Listener descSortListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				sortListOfServices(Column.DESCRIPTION);
			}
		};
		Listener uriSortListener = new Listener() {
			@Override
			public void handleEvent(Event e) {
				sortListOfServices(Column.URI);
			}
		};
		nameColumn.addListener(SWT.Selection, nameSortListener);
		versionColumn.addListener(SWT.Selection, versionSortListener);
		collectionColumn.addListener(SWT.Selection, collectionSortListener);
		descriptionColumn.addListener(SWT.Selection, descSortListener);
		uriColumn.addListener(SWT.Selection, uriSortListener);

		// Double-clicking a row imports it if the import button is enabled
		tableImportService.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				// A double-click imports only after a row has been selected and the import button
				// enabled.
				if (importButton.isEnabled()) {
					okPressed();
				}
			}

			@Override
			public void mouseDown(MouseEvent e) {

			}

			@Override
			public void mouseUp(MouseEvent e) {

			}
		});

		// After you click on a service, you can press "ok" button
		tableImportService.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selecting any row enables import; okPressed reads the current selection itself.
				XSwt.enable(importButton);

			}
		});

		XSwt.layout(c, true);
		XSwt.centerInWorkbench(getShell());
	}

	/**
	 * Sorts displayedServices in place by the given column, toggling between ascending and
	 * descending when the same column is chosen twice in a row, then redraws the table and
	 * restores the selected row.
	 */
	private void sortListOfServices(Column column) {
		// The selected row's URI cell is captured first, because refreshTable removes all items
		// and the selection with them.
		String selectedItemServiceURI = (tableImportService.getSelectionIndex() != -1) ?
				tableImportService.getSelection()[0].getText(4) : null;

		switch (column) {
		case NAME:
			Comparator<Db2NativeService> nameComparator = new Comparator<Db2NativeService>() {
				@Override
				public int compare(Db2NativeService o1, Db2NativeService o2) {
					return o1.getServiceName().toLowerCase().compareTo(o2.getServiceName().toLowerCase());
				}
			};
			// Trace for repeated NAME clicks: the first click sets the flag true and sorts
			// ascending; the second finds NAME with the flag true, reverses and sets it false; the
			// third takes the else branch and sorts ascending again. With no previous sort the
			// flag is left as it is.
			if (lastSortedColumn != null) {
				/*
				 * If lastSortedColumn is the same as what this method
				 * wants to sort by and the sort direction was ascending,
				 * we reverse the already sorted list
				 */
				if (lastSortedColumn == Column.NAME && lastSortDirectionAscending) {
					nameComparator = Collections.reverseOrder(nameComparator);
					lastSortDirectionAscending = false;
				} else {
					lastSortDirectionAscending = true;
				}
			}
			tableImportService.setSortColumn(nameColumn);
			lastSortedColumn = Column.NAME;
			Collections.sort(displayedServices, nameComparator);
			break;
		case VERSION:
			Comparator<Db2NativeService> versionComparator = new Comparator<Db2NativeService>() {
				@Override
				public int compare(Db2NativeService o1, Db2NativeService o2) {
					// Unlike the filter, this comparator needs a non-null version, just as the
					// collection comparator needs a non-null collection ID.
					return o1.getVersion().toLowerCase().compareTo(o2.getVersion().toLowerCase());
				}
			};
			if (lastSortedColumn != null) {
				/*
				 * If lastSortedColumn is the same as what this method
				 * wants to sort by and the sort direction was ascending,
				 * we reverse the already sorted list
				 */
				if (lastSortedColumn == Column.VERSION && lastSortDirectionAscending) {
					versionComparator = Collections.reverseOrder(versionComparator);
					lastSortDirectionAscending = false;
				} else {
					lastSortDirectionAscending = true;
				}
			}
			tableImportService.setSortColumn(versionColumn);
			lastSortedColumn = Column.VERSION;
			Collections.sort(displayedServices, versionComparator);
			break;
		case COLLECTION:
			Comparator<Db2NativeService> collectionComparator = new Comparator<Db2NativeService>() {
				@Override
				public int compare(Db2NativeService o1, Db2NativeService o2) {
					return o1.getServiceCollectionID().toLowerCase().compareTo(o2.getServiceCollectionID()
							.toLowerCase());
				}
			};
			if (lastSortedColumn != null) {
				/*
				 * If lastSortedColumn is the same as what this method
				 * wants to sort by and the sort direction was ascending,
				 * we reverse the already sorted list
				 */
				if (lastSortedColumn == Column.COLLECTION && lastSortDirectionAscending) {
					collectionComparator = Collections.reverseOrder(collectionComparator);
					lastSortDirectionAscending = false;
				} else {
					lastSortDirectionAscending = true;
				}
			}
			tableImportService.setSortColumn(collectionColumn);
			lastSortedColumn = Column.COLLECTION;
			Collections.sort(displayedServices, collectionComparator);
			break;
		case DESCRIPTION:
			Comparator<Db2NativeService> descriptionComparator = new Comparator<Db2NativeService>() {
				@Override
				public int compare(Db2NativeService o1, Db2NativeService o2) {
					// Null descriptions sort as empty strings, so they come first in ascending
					// order.
					String d1 = (o1.getServiceDescription() != null) ? o1.getServiceDescription() : "";
					String d2 = (o2.getServiceDescription() != null) ? o2.getServiceDescription() : "";
					return d1.toLowerCase().compareTo(d2.toLowerCase());
				}
			};
			if (lastSortedColumn != null) {
				/*
				 * If lastSortedColumn is the same as what this method
				 * wants to sort by and the sort direction was ascending,
				 * we reverse the already sorted list
				 */
				if (lastSortedColumn == Column.DESCRIPTION && lastSortDirectionAscending) {
					descriptionComparator = Collections.reverseOrder(descriptionComparator);
					lastSortDirectionAscending = false;
				} else {
					lastSortDirectionAscending = true;
				}
			}
			tableImportService.setSortColumn(descriptionColumn);
			lastSortedColumn = Column.DESCRIPTION;
			Collections.sort(displayedServices, descriptionComparator);
			break;
		case URI:
			Comparator<Db2NativeService> uriComparator = new Comparator<Db2NativeService>() {
				@Override
				public int compare(Db2NativeService o1, Db2NativeService o2) {
					// Compares the same /services suffix that column 4 shows.
					return o1.getServiceURL().substring(o1.getServiceURL().indexOf("/services")).toLowerCase()
							.compareTo(o2.getServiceURL().substring(o2.getServiceURL().indexOf("/services")).toLowerCase());
				}
			};
			if (lastSortedColumn != null) {
				/*
				 * If lastSortedColumn is the same as what this method
				 * wants to sort by and the sort direction was ascending,
				 * we reverse the already sorted list
				 */
				if (lastSortedColumn == Column.URI && lastSortDirectionAscending) {
					uriComparator = Collections.reverseOrder(uriComparator);
					lastSortDirectionAscending = false;
				} else {
					lastSortDirectionAscending = true;
				}
			}
			tableImportService.setSortColumn(uriColumn);
			lastSortedColumn = Column.URI;
			Collections.sort(displayedServices, uriComparator);
			break;
		default:
			break;
		}
		// Continues from the sorted data
		if (lastSortDirectionAscending) {
			// The header arrow follows the flag: SWT.DOWN after an ascending sort, SWT.UP after a
			// descending one.
			refreshTable(tableImportService, displayedServices);
			tableImportService.setSortDirection(SWT.DOWN);
		} else {
			refreshTable(tableImportService, displayedServices);
			tableImportService.setSortDirection(SWT.UP);
		}
		// Keeps the selected row after sorting
		if (selectedItemServiceURI != null) {
			// If the selected service was filtered out, no row is reselected.
			reselectService(selectedItemServiceURI);
		}
	}

	/**
	 * Rebuilds every row from the given list in list order, so row i always shows list element i,
	 * which reselectService depends on.
	 */
	private void refreshTable(Table table, List<Db2NativeService> servicesToDisplay) {
		table.removeAll();
		// Rows are drawn only while a connectable is set; otherwise the table is left empty and
		// disabled.
		if (selectedConnectable != null) {
			enableTable();
			// Every service shown must have a non-null version and collection, since
			// TableItem.setText does not take null.
			if (db2Connection != null && servicesToDisplay != null) {
				for (Db2NativeService service : servicesToDisplay) {
					TableItem tableItem = new TableItem(table, SWT.NONE);
					tableItem.setText(0, service.getServiceName());
					tableItem.setText(1, service.getVersion());
					tableItem.setText(2, service.getServiceCollectionID());
					tableItem.setText(3, (service.getServiceDescription() != null) ? service.getServiceDescription() : "");
					// Column 4 shows the URL from "/services" onward, which is the key used to
					// reselect a row after sorting.
					tableItem.setText(4, service.getServiceURL().substring(service.getServiceURL().indexOf("/services")));
				}
			}
		} else { // NO CONNECTION FOUND!
			disableTable();
		}
	}

	private void disableTable() { // NO CONNECTION FOUND
		// Hides the total count and greys out the table while there is no connection.
		totalServices.setVisible(false);
		tableImportService.setEnabled(false);
	}

	private void enableTable() { // FOUND A CONNECTION
		totalServices.setVisible(true);
		// The count covers all loaded services; for example, it shows 42 even when a search
		// displays 3.
		totalServices.setText(Db2Xlat.label("DB2_SERVICE_COUNT", String.valueOf(getNumberOfTotalServices())));
		tableImportService.setEnabled(true);
	}

	/**
	 * This method is used in tandem with sortListOfServices() and
	 * filterAndRefreshTable() so that if a selected service remains in some
	 * search results and you sort the results in some way, the same service
	 * that was highlighted before will still be highlighted after
	 *
	 * @param serviceURI
	 *            -> Service we want to re-highlight
	 */
	private void reselectService(String serviceURI) {
		// Finds the first displayed service whose URI matches and selects the row at the same
		// index, relying on refreshTable having drawn rows in list order, so URIs act as unique
		// keys.
		TableItem selected;

		for (Db2NativeService service : displayedServices) {
			if ((service.getServiceURL().substring(service.getServiceURL().indexOf("/services"))).equals(serviceURI)) {
				selected = tableImportService.getItem(displayedServices.indexOf(service));
				tableImportService.setSelection(tableImportService.indexOf(selected));
				selected.setChecked(true);
				break;
			}
		}
	}
	/**
	 * Returns the size of the full list, or 0 before any services are loaded and after a
	 * disconnect.
	 */
	private int getNumberOfTotalServices() {
		if (db2Services != null) {
			return db2Services.size();
		}
		return 0;
	}

	/**
	 * Runs after the dialog area exists, so the initial connection state is applied here. The
	 * import button is created first because updateBasedOnConnectable may disable it, and the
	 * listener is added before the current connectable is read.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		importButton = getButton(IDialogConstants.OK_ID);
		// The OK button is relabelled for import but keeps OK_ID, so pressing it still calls
		// okPressed.
		importButton.setText(Db2Xlat.label("IMPORT_BUTTON_LABEL"));
		XSwt.disable(importButton); // Cannot press button if you have not selected one row

		connectionService.addConnectionServiceListener(getConnectionServiceListener());
		IConnectable connectable = connectionService.getConnectable("com.ibm.zosconnect.ui.service.rest.db2.connections.category.db2servicemanager");
		updateBasedOnConnectable(connectable);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Db2Xlat.label("IMPORT_FROM_SERVICE_MANAGER_DIALOG_TITLE"));
	}

	@Override
	protected void okPressed() {
		// The selection may have been cleared by filtering or reconnecting
		if (tableImportService.getSelectionCount() == 0) {
			// With no selection there is nothing to import, and the dialog stays open.
			return;
		}
		// Name, version and collection are read from cells 0 to 2 of the selected row.
		String selectedItemServiceName = tableImportService.getSelection()[0].getText(0);
		String selectedItemServiceVersion = tableImportService.getSelection()[0].getText(1);
		String selectedItemServiceCollection = tableImportService.getSelection()[0].getText(2);

		/*
		 * Cannot guarantee that the selected table item is GUARANTEED to match
		 * what is in db2services, we do the checking here
		 */
		for (Db2NativeService service : db2Services) {
			// The row is matched against the full db2Services list on all three values, and the
			// first match is used.
			if (selectedItemServiceName.equals(service.getServiceName())
					&& selectedItemServiceVersion.equals(service.getVersion())
					&& selectedItemServiceCollection.equals(service.getServiceCollectionID())) {
				selectedServiceToImport = service;
				break;
			}
		}

		if (db2Connection != null) {
			try {
				// The controller receives the full detail fetched for the chosen service and then
				// writes the schema files; the dialog closes only if both steps succeed.
				Db2ServiceController.setDb2NativeServiceDetail(db2Connection.getService(selectedServiceToImport));
				Db2ServiceController.createSchemaFiles();
				super.okPressed();
			} catch (ZosConnectUIException zce) {
				ZCeeUILogger.error(zce);
				// On failure the error is shown and the dialog stays open, so the user can retry
				// or cancel.
				ZCeeErrorDialog.openError(zce);
			}
		}
	}

	@Override
	public void create() {
		super.create();
		// Centred after super.create, once the shell exists and has its size.
		XSwt.centerInWorkbench(getShell());
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}

	/**
	 * Names the sort key passed to sortListOfServices and records which column was sorted last.
	 */
	private enum Column {
		NAME, VERSION, COLLECTION, DESCRIPTION, URI
	}
}
