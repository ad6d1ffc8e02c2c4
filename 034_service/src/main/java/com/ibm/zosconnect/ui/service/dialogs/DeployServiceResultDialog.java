/*
 * Shows the outcome of deploying one or more services to a server connection in a modal, resizable
 * status dialog, with one table row per DeployServiceResult giving name, version, type and a
 * created, updated or error result. Building the dialog area fills the table and sets errorsExist,
 * which create() then reads through validateInput() to put an error or info status in the status
 * area, so the area must be built before validateInput runs. Each row stores its exception, if
 * any, on the table item, and the mouse-move listener reads it back to show a tooltip. When any
 * row failed, the Problems view is also brought into view.
 */
package com.ibm.zosconnect.ui.service.dialogs;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.resources.ZCeeUIResourcePlugin;
import com.ibm.zosconnect.ui.service.model.DeployServiceResult;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DeployServiceResultDialog extends StatusDialog {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of Example Corp. "
			+ "(C) Copyright Example Corp. "
			+ "All Rights Reserved.";

	/**
	 * Supplies the background color shared by the dialog area and the button bar.
	 */
	private final FormToolkit formToolkit = new FormToolkit(
			Display.getDefault());

	private Composite compContents;
	private Composite mainComposite;

	private Label labelServer;
	private Label labelTable1;
	private Table tableResults;

	private TableColumn table1Col1;
	private TableColumn table1Col2;
	private TableColumn table1Col3;
	private TableColumn table1Col4;

	private IZCeeAdminApiConnection connection;

	/**
	 * Iterated in order while building the table; each element becomes exactly one row.
	 */
	private Vector<DeployServiceResult> deployResults;
	
	/**
	 * Set while the dialog area is built and read afterwards by validateInput, so it is only
	 * meaningful once createDialogAreaBody has run.
	 */
	private boolean errorsExist;

	/**
	 * The two margins are used both as layout margins and again when dividing the table width
	 * among the columns.
	 */
	private static final int LEFT_MARGIN = 2;
	private static final int RIGHT_MARGIN = 2;
	private static final int COMPOSITE_WIDTH = 500;
	/**
	 * Beyond this many results the table height is capped and the rest is reached by scrolling.
	 */
	private static final int NUM_ROWS_DISPLAYED = 7;

	/* ********** CONSTRUCTOR ********** */	

	public DeployServiceResultDialog(
			Vector<DeployServiceResult> deployResults,			
			Shell parentShell,
			IZCeeAdminApiConnection connection) {
		super(parentShell);
		this.deployResults = deployResults;
		this.connection = connection;
		/* Override default shell style to make dialog modal and resizeable */
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);		
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Any exception from building the body is logged and null is returned instead of
		// propagating out of dialog creation.
		Control retVal = null;
		try {
			retVal = createDialogAreaBody(parent);
		} catch (Exception e) {
			ZCeeUILogger.error(e.getMessage(), e);
		}
		return retVal;
	}

	private Control createDialogAreaBody(Composite parent) {
		// INHERIT_FORCE makes every child take the toolkit background instead of the default
		// dialog color.
		mainComposite = parent;
		mainComposite.setBackground(formToolkit.getColors().getBackground());
		mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);

		Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);

		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		compContents = new Composite(compDialogArea, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true,
				false, 1, 1);
		// Gives the contents a preferred width of 500 while still letting it grab extra horizontal
		// space.
		gridData.widthHint = COMPOSITE_WIDTH;

		compContents.setLayoutData(gridData);
		GridLayout gl_compContents = new GridLayout(1, false);
		gl_compContents.marginTop = 5;
		gl_compContents.marginLeft = LEFT_MARGIN;
		gl_compContents.marginRight = RIGHT_MARGIN;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);

		labelServer = new Label(compContents, SWT.NONE);
		// Reads connection.getName(), so the connection passed to the constructor must not be
		// null.
		labelServer.setText(Xlat.label("DEPLOY_SERVICE_RESULT_SERVER") +
				Xlat.colon() + " " + connection.getName());
		gridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
		labelServer.setLayoutData(gridData);

		labelTable1 = new Label(compContents, SWT.NONE);
		labelTable1.setText(Xlat.label("DEPLOY_SERVICE_RESULT_TABLE_TITLE") +
				Xlat.colon());
		gridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
		labelTable1.setLayoutData(gridData);

		tableResults = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);
		tableResults.addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(MouseEvent event) {
				// Cleared on every move so a tooltip does not linger from a previous row or appear
				// over rows without an error.
				tableResults.setToolTipText("");

				Point point = new Point(event.x, event.y);
				TableItem item = XSwt.getTableItem(tableResults, point);
				if (null != item) {
					// Successful rows store null under this key, which fails the instanceof test
					// and leaves the tooltip empty.
					Object data = item.getData(ZosConnectUIException.class.getName());
					if (data instanceof ZosConnectUIException) {
						ZosConnectUIException exception = (ZosConnectUIException) data;
						String errorMsg = StringUtils.trimToEmpty(exception.getExternalMessage());
						// Keeps the text from the first "BAQ" on; for example "Deploy failed:
						// BAQR1234E bad" gives the tooltip "BAQR1234E bad", while a message
						// without "BAQ" is shown whole.
						String serverMsg = StringUtils.substringAfter(errorMsg, "BAQ");
						if (!StringUtils.isBlank(serverMsg)) {
							tableResults.setToolTipText("BAQ" + serverMsg);
						} else {
							tableResults.setToolTipText(errorMsg);
						}
					}
				}
			}
		});

		table1Col1 = new TableColumn(tableResults, SWT.NONE);
		table1Col1.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL1"));
		table1Col2 = new TableColumn(tableResults, SWT.NONE);
		table1Col2.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL2"));
		table1Col3 = new TableColumn(tableResults, SWT.NONE);
		table1Col3.setText(Xlat.label("DEPLOY_SERVICE_TABLE_COL3"));
		table1Col4 = new TableColumn(tableResults, SWT.NONE);
		table1Col4.setText(Xlat.label("DEPLOY_SERVICE_RESULT_TABLE_COL4"));

		// Row count taken before the loop; it decides below whether the table height is capped.
		int newApiRowNum = deployResults.size();
		Iterator<DeployServiceResult> it = deployResults.iterator();
		errorsExist = false;
		while (it.hasNext()) {
			String deployResultString = "";
			Image resultImage = null;
			DeployServiceResult currResult = it.next();
			ZosConnectUIException uiException = currResult.getUiException();
			// On success the text comes from the status code: Created gives the created label, OK
			// the updated label, and any other code leaves the text empty while still showing the
			// OK icon.
			if (uiException == null) { /* The action succeeded */
				ZosConnectServiceDetail serviceDetail = 
						currResult.getServiceDetail();
				if (HttpStatusCodes.Created.equals(serviceDetail.getStatusCode())) {
					deployResultString = Xlat.label("DEPLOY_SERVICE_RESULT_CREATED");
				} else if (HttpStatusCodes.OK.equals(serviceDetail.getStatusCode())) {
					deployResultString = Xlat.label("DEPLOY_SERVICE_RESULT_UPDATED");
				}
				resultImage = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, 
						"icons/OK_16.gif");
			} else { /* The action failed */
				errorsExist = true;
				deployResultString = Xlat.label("DEPLOY_SERVICE_RESULT_ERROR");
				resultImage = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, 
						"icons/error_16.gif");
			}
			// The exception is stored even when null so the tooltip listener can tell successful
			// rows from failed ones; the text indexes follow the column order created above.
			TableItem tableItem = new TableItem(tableResults, SWT.NONE);
			tableItem.setData(ZosConnectUIException.class.getName(), uiException);
			tableItem.setText(0, currResult.getServiceName());
			tableItem.setText(1, currResult.getServiceVersion());
			tableItem.setText(2, currResult.getServiceTypeLabel());
			tableItem.setText(3, deployResultString);
			tableItem.setImage(3, resultImage);
		}
		
		// The view is opened only when it is not found or not visible; any failure is logged and
		// shown in an error dialog without stopping the dialog from being built.
		if (errorsExist) { /* At least one error was encountered, make the Problems view visible */
			try {
				IWorkbenchPage page = XSwt.getActivePage();
				IViewPart viewPart = page.findView("org.eclipse.ui.views.ProblemView");
				if (viewPart == null || !page.isPartVisible(viewPart)) {
					viewPart = page.showView("org.eclipse.ui.views.ProblemView", null,
							IWorkbenchPage.VIEW_VISIBLE);
				}
			} catch (Exception e) {
				ZCeeUILogger.error(e);
				ZCeeErrorDialog.openError(e);
			}				
		}

		tableResults.setHeaderVisible(true);
		tableResults.setLinesVisible(true);
		gridData = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
		// For example 10 rows with item height 20 and header height 25 give a heightHint of 20 * 7
		// + 25 = 165, so seven rows show at once; with seven or fewer rows the table keeps its
		// natural height.
		if (newApiRowNum > NUM_ROWS_DISPLAYED) {
			int tableHeight = (tableResults.getItemHeight() * NUM_ROWS_DISPLAYED) + 
					tableResults.getHeaderHeight();
			gridData.heightHint = tableHeight;
		}
		tableResults.setLayoutData(gridData);

		tableResults.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				// Available width is the client width minus both margins, twice the border and 10
				// more, split evenly; a 500-wide area with border 1 gives 484, so each of the four
				// columns gets 121, and integer division drops any remainder.
				Rectangle area = compContents.getClientArea();
				int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2
						* tableResults.getBorderWidth() - 10;

				TableColumn[] tableColumns = tableResults.getColumns();
				for (int i = 0; i < tableColumns.length; i++) {
					int colwidth = width / tableColumns.length;
					tableColumns[i].setWidth(colwidth);
				}
			}
		});

		/* Listener to clear the selection */
		tableResults.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Selection is cleared immediately, so rows never stay highlighted.
				tableResults.setSelection(new int[0]);
			}
		});

		/* Pin help */
		PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, 
				"com.ibm.zosconnect.ui.servicedeploydialog");

		// Lays out the children again now that the table rows and its layout data are set.
		compContents.layout(true);
		return compDialogArea;

	} /* createDialogAreaBody(Composite) */

	/**
	 * Shows the overall deploy result in the status area.
	 */
	private void validateInput() {
		// The previous status is cleared before the new one is set.
		updateStatus(null);
		if (errorsExist) { /* At least one error was encountered */
			// A single failed row makes the whole deploy report an error; otherwise an info-level
			// success message is shown.
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui",
					Xlat.error("DEPLOY_SERVICE_FAILURE"));
			updateStatus(status);
		} else {
			IStatus status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui",
					Xlat.label("DEPLOY_SERVICE_RESULT_SUCCESS"));
			updateStatus(status);
		}
		XSwt.pack(getShell());
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		/* Attempt to suppress the default background color */
		parent.setBackground(formToolkit.getColors().getBackground());
		// Gives the button bar the same forced background as the dialog area.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		/* Create OK button */
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Xlat.label("DEPLOY_SERVICE_RESULT_TITLE"));
	}

	@Override
	public void create() {
		super.create();
		// Must follow super.create(), which builds the dialog area and so sets errorsExist that
		// validateInput reads; centering comes last, after validateInput has packed the shell.
		validateInput();
		XSwt.centerInWorkbench(getShell());
	}	

}
