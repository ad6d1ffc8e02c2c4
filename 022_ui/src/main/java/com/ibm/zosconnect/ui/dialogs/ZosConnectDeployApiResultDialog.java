/*
 * Shows the outcome of deploying one or more APIs to the server behind one admin connection, in a
 * modal, resizable dialog with only an OK button. The constructor only stores the result list and
 * the connection. Building the dialog area adds a server label and a four-column table with one
 * row per result, and sets errorsExist as the rows are built. create() later reads errorsExist
 * through validateInput to show an error or info status, so the dialog area must be built before
 * validation runs. If any result carries an exception, the Problems view is also brought up, and
 * the row's exception text becomes its hover tooltip.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.http.HTTPCodes;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.model.ZosConnectDeployResult;
import com.ibm.zosconnect.ui.resources.ZosConnectUIResourcePlugin;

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

public class ZosConnectDeployApiResultDialog extends StatusDialog {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
			+ "5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Used only for its background colour, which is applied to the parent, the dialog area and the
	 * button bar so that all three match.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());

	// Define widgets.
	private Composite compContents;
	private Composite mainComposite;
	private Label labelServer;
	private Label labelTable1;
	private Table tableResults;
	private TableColumn table1Col1;
	private TableColumn table1Col2;
	private TableColumn table1Col3;
	private TableColumn table1Col4;
	

	// Declare private variables.
	private IZosConnectAdminApiConnection connection;
	/**
	 * The caller's list, iterated once while the dialog area is built; each element becomes one
	 * table row, in iteration order.
	 */
	private Vector<ZosConnectDeployResult> deployResults;
	/**
	 * Set true while rows are built if any result has an exception, then read by validateInput; it
	 * stays false until createDialogAreaBody runs.
	 */
	private boolean errorsExist;

	// Declare constants.
	private static final int LEFT_MARGIN = 2;
	private static final int RIGHT_MARGIN = 2;
	private static final int COMPOSITE_WIDTH = 500;
	/**
	 * With more results than this, the table height is capped at this many rows plus the header
	 * and the rest scroll; with fewer, the table takes its natural height.
	 */
	private static final int NUM_ROWS_DISPLAYED = 7;
	
	public ZosConnectDeployApiResultDialog(Vector<ZosConnectDeployResult> deployResults, Shell parentShell, IZosConnectAdminApiConnection connection) {
		super(parentShell);
		this.deployResults = deployResults;
		this.connection = connection;
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// Any exception from building the area is logged and null is returned instead of letting
		// it propagate.
		Control retVal = null;
		try {
			retVal = createDialogAreaBody(parent);

		} catch (Exception e) {
			ZosConnectUILogger.error(e.getMessage(), e);
		}
		return retVal;
	}

	/**
	 * create the target dialog area.
	 *
	 * @param parent
	 *            the parent composite.
	 */
	@SuppressWarnings("unused")
	private Control createDialogAreaBody(Composite parent) {
		mainComposite = parent;
		mainComposite.setBackground(formToolkit.getColors().getBackground());
		mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		// The standard dialog composite is created inside the parent; mainComposite keeps the
		// parent itself, not this child.
		Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);
		compDialogArea.setBackground(formToolkit.getColors().getBackground());
		GridLayout gl_compDialogArea = new GridLayout(1, false);
		gl_compDialogArea.horizontalSpacing = 0;
		gl_compDialogArea.verticalSpacing = 0;
		gl_compDialogArea.marginHeight = 0;
		compDialogArea.setLayout(gl_compDialogArea);

		compContents = new Composite(compDialogArea, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gridData.widthHint = COMPOSITE_WIDTH;
		compContents.setLayoutData(gridData);

		GridLayout gl_compContents = new GridLayout(1, false);
		gl_compContents.marginTop = 5;
		gl_compContents.marginLeft = LEFT_MARGIN;
		gl_compContents.marginRight = RIGHT_MARGIN;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);

		// Show the server being deployed to.
		labelServer = new Label(compContents, SWT.NONE);
		// Text is the translated label, a colon, a space and the connection name, so connection
		// must not be null here.
		labelServer.setText(new StringBuilder(String.valueOf(Xlat.label("DEPLOY_API_RESULT_SERVER")))
				.append(Xlat.colon()).append(" ")
				.append(connection.getName()).toString());
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelServer.setLayoutData(gridData);
		
		labelTable1 = new Label(compContents, SWT.NONE);
		labelTable1.setText(new StringBuilder(String.valueOf(Xlat.label("DEPLOY_API_RESULT_TABLE_TITLE")))
		                      .append(Xlat.colon()).toString());
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelTable1.setLayoutData(gridData);
		
		tableResults = new Table(compContents, SWT.BORDER | SWT.V_SCROLL);
		// Show the error message of the row under the mouse as a tooltip.
		tableResults.addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(final MouseEvent event) {
				// The tooltip is cleared on every move, so moving onto a success row (whose stored
				// data is null) or off the table leaves no stale error text.
				tableResults.setToolTipText(""); //$NON-NLS-1$
				Point point = new Point(event.x, event.y);
				TableItem item = SWTSafeUtil.getTableItem(tableResults, point);
				if (item != null) {
					Object data = item.getData(ZosConnectUIException.class.getName());
					if (data instanceof ZosConnectUIException) {
						ZosConnectUIException exception = (ZosConnectUIException) data;
						String errorMsg = StringUtils.trimToEmpty(exception.getExternalMessage());
						// substringAfter returns the text after the first "BAQ", or an empty
						// string if "BAQ" is absent. For "Deploy failed: BAQR123E bad" the tooltip
						// becomes "BAQR123E bad"; with no "BAQ", or nothing after it, the whole
						// trimmed message is shown.
						String serverMsg = StringUtils.substringAfter(errorMsg, "BAQ");
						if (!StringUtils.isBlank(serverMsg)) {
							tableResults.setToolTipText(new StringBuilder("BAQ").append(serverMsg).toString());
						} else {
							tableResults.setToolTipText(errorMsg);
						}
					}
				}
			}
		});		
		
		table1Col1 = new TableColumn(tableResults, SWT.NONE);
		table1Col1.setText(Xlat.label("DEPLOY_API_TABLE_COL1"));
		table1Col2 = new TableColumn(tableResults, SWT.NONE);
		table1Col2.setText(Xlat.label("DEPLOY_API_TABLE_COL2"));
		table1Col3 = new TableColumn(tableResults, SWT.NONE);
		table1Col3.setText(Xlat.label("DEPLOY_API_TABLE_COL3"));		
		table1Col4 = new TableColumn(tableResults, SWT.NONE);
		table1Col4.setText(Xlat.label("DEPLOY_API_RESULT_TABLE_COL4"));
		
		
		// Taken before the loop; it equals the number of rows the loop adds and drives the height
		// cap below.
		int newApiRowNum = deployResults.size();
		
		// Construct a table entry for each deploy result.
		Iterator<ZosConnectDeployResult> it = deployResults.iterator();
		errorsExist = false;
		while (it.hasNext()) {
			String deployResultString = "";
			Image resultImage = null;
			ZosConnectDeployResult currResult = it.next();
			// A null exception marks a successful deploy; the API detail is read only in that
			// case.
			ZosConnectUIException uiException = currResult.getUiException();
			if (uiException == null) {
				ZosConnectApiDetail apiDetail = currResult.getApiDetail();
				// Status 201 reads as created and 200 as updated; any other success status leaves
				// the result text empty but still shows the OK icon.
				if (HTTPCodes.CREATED.equals(apiDetail.getStatusCode())) {
					deployResultString = Xlat.label("DEPLOY_API_RESULT_CREATED");
				} else if (HTTPCodes.OK.equals(apiDetail.getStatusCode())) {
					deployResultString = Xlat.label("DEPLOY_API_RESULT_UPDATED");
				}
				resultImage = SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/OK_16.gif");
			} else {
				errorsExist = true;
				deployResultString = Xlat.label("DEPLOY_API_RESULT_ERROR");
				resultImage = SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/error_16.gif");
			}
			TableItem tableItem = new TableItem(tableResults, SWT.NONE);
			// Stored under the same key the mouse listener reads, even when null, so success rows
			// give no tooltip.
			tableItem.setData(ZosConnectUIException.class.getName(), uiException);
			// Columns are title, version, base path, then the result text with its icon in the
			// fourth.
			tableItem.setText(0, currResult.getApiTitle());
			tableItem.setText(1, currResult.getApiVersion());
			tableItem.setText(2, currResult.getApiBasePath());
			tableItem.setText(3, deployResultString);
			tableItem.setImage(3, resultImage);
		}
		
		// If in error, display Problem View.
		if (errorsExist) {
			try {
				// The Problems view is shown only when it is absent or hidden, using VIEW_VISIBLE
				// so it does not take focus; a failure is logged and reported but does not stop
				// the table from being built.
				IWorkbenchPage page = SWTSafeUtil.getActivePage();
				IViewPart viewPart = page.findView("org.eclipse.ui.views.ProblemView"); //$NON-NLS-1$
				if ((viewPart == null) || (!page.isPartVisible(viewPart))) {
					viewPart = page.showView("org.eclipse.ui.views.ProblemView", null, //$NON-NLS-1$
							IWorkbenchPage.VIEW_VISIBLE);
				}
			} catch (Exception e) {
				ZosConnectUILogger.error(e);
				ZosConnectErrorDialog.openError(e);
			}
		}
		
		// Define table display properties.
		tableResults.setHeaderVisible(true);
		tableResults.setLinesVisible(true);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// Only show a max of 7 rows if table length is large.
		if (newApiRowNum > NUM_ROWS_DISPLAYED) {
			// For example, an item height of 20 and a header of 22 give 20 * 7 + 22 = 162 pixels
			// as the height hint.
			int tableHeight = (tableResults.getItemHeight() * NUM_ROWS_DISPLAYED) + tableResults.getHeaderHeight();
			gridData.heightHint = tableHeight;
		}
		tableResults.setLayoutData(gridData);

		// Allows you to resize the columns to the width of the table.
		tableResults.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = compContents.getClientArea();
				// Column widths come from the contents area, not the table. With a 500-pixel
				// client width and a 1-pixel border: 500 - 2 - 2 - 2 = 494, minus 10 for a
				// possible scroll bar = 484, divided by four columns = 121 each; any remainder
				// from the integer division is left unused.
				int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableResults.getBorderWidth();
				// Vertical scroll bar may still be displayed if necessary and reduce the space avail for columns
				final int SB_width = 10;
				width = width - SB_width;

				TableColumn[] tableColumns = tableResults.getColumns();
				for (int i = 0; i < tableColumns.length; i++) {
					tableColumns[i].setWidth(width / tableColumns.length);
				}
			}
		});

		// The table is for display only, so clear any selection that appears.
		tableResults.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Every selection is removed as soon as it happens, so rows never appear selected.
				tableResults.setSelection(new int[0]);
			}
		});		
		
		// Set context-sensitive help.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(compDialogArea, "com.ibm.zosconnect.ui.apideploydialog");

		// Forces the contents to lay out again now that the rows and the height hint are set.
		compContents.layout(true);

		return compDialogArea;
	}

	/**
	 * Performs validation on the fields.
	 */
	private void validateInput() {
		// The status is reset first, then replaced by an error when any deploy failed, otherwise
		// by an info message.
		updateStatus(null);
		if (errorsExist) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_FAILURE")); //$NON-NLS-1$
			updateStatus(status);
		} else {
			IStatus status = new Status(IStatus.INFO, "com.ibm.zosconnect.ui", Xlat.label("DEPLOY_API_RESULT_SUCCESS")); //$NON-NLS-1$
			updateStatus(status);
		}

		// The shell is packed again so it fits the status message that was just set.
		SWTSafeUtil.pack(getShell());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		// Only OK is offered; the dialog reports results and has nothing to cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.
	 * widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Xlat.label("DEPLOY_API_RESULT_TITLE")); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#create()
	 */
	@Override
	public void create() {
		// super.create() builds the dialog area, which sets errorsExist, so it must come before
		// validateInput.
		super.create();

		// Validate the input.
		validateInput();

		// Make sure we are in the center of the display.
		SWTSafeUtil.centerInWorkbench(getShell());
	}
}
