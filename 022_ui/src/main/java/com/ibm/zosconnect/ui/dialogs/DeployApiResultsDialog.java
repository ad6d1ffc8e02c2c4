/*
 * Shows a modal, resizable dialog listing the outcome of deploying one or more APIs to one server
 * connection. The constructor stores the result list and the connection. `create` builds the
 * dialog, sets an error or info status from the results, then centers the shell.
 * `createDialogAreaBody` fills a four-column table with one row per result, marking each row as
 * created, updated or failed, and records any failure in `errorsExist`. `validateInput` reads that
 * flag, so the body must be built before the status is set. When failures exist the Problems view
 * is opened, and hovering a failed row shows its error message as a tooltip.
 */
package com.ibm.zosconnect.ui.dialogs;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.model.ZosConnectDeployResult;
import com.ibm.zosconnect.ui.resources.ZCeeUIResourcePlugin;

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

@SuppressWarnings("restriction")
public class DeployApiResultsDialog extends StatusDialog {
    
    public static final String COPYRIGHT = 
            "Licensed Material - Property of IBM. " +  //$NON-NLS-1$ 
            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " + //$NON-NLS-1$ 
            "US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$ 
            "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$	
    
    /**
     * Used only for its background color, which is applied to the outer, dialog-area and
     * button-bar composites so they all share one color.
     */
    private final FormToolkit formToolkit = new FormToolkit( Display.getDefault() );
   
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
    private Vector<ZosConnectDeployResult> deployResults;
    /**
     * Starts false and is set while the table is filled. `validateInput` reads it to choose
     * between an error status and an info status, so it is meaningful only after
     * `createDialogAreaBody` has run.
     */
    private boolean errorsExist;
    private static final int LEFT_MARGIN = 2;
    private static final int RIGHT_MARGIN = 2;
    private static final int COMPOSITE_WIDTH = 500;
    /**
     * Row count above which the table height is capped. With this many rows or fewer, the table
     * takes its preferred height.
     */
    private static final int NUM_ROWS_DISPLAYED = 7;

    public DeployApiResultsDialog(Vector<ZosConnectDeployResult> deployResults, Shell parentShell, 
    		IZCeeAdminApiConnection connection) {
        
        super( parentShell );
        this.deployResults = deployResults;
        this.connection = connection;
        // Adds modal and resize bits to the default style. Resizing is what drives the
        // column-width listener registered on the table.
        setShellStyle( getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE );
    }
    
    @Override
    protected Control createDialogArea( Composite parent ) {
        
        Control retVal = null;
        // Any exception while building the body is logged and null is returned, so the dialog
        // still opens instead of the exception propagating.
        try {
            retVal = createDialogAreaBody( parent );
                    
        } catch( Exception e ) {
            ZCeeUILogger.error( e.getMessage(), e );
        }
        
        return retVal;
    }
    
    private Control createDialogAreaBody( Composite parent ) {   
                
        // Set the background color for the dialog - top composite
        mainComposite = parent;
        mainComposite.setBackground( formToolkit.getColors().getBackground() );
        // `INHERIT_FORCE` makes every child, including the labels and the table, draw with the
        // toolkit background.
        mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
        
        // call super.createDialogArea (Dialog) to get a handle to its composite
        Composite compDialogArea = (Composite)super.createDialogArea( mainComposite );
        
        // Set the background color for the dialog area composite
        compDialogArea.setBackground( formToolkit.getColors().getBackground() );
        // Zero spacing and zero vertical margin here, so the margins and spacing set on
        // `compContents` decide the layout.
        GridLayout gl_compDialogArea = new GridLayout(1,false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);        
       
        // Create the main body composite
        compContents = new Composite( compDialogArea, SWT.NONE );
        GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 );
        // Fixes the preferred width at 500 pixels. The column-width listener later divides
        // whatever client width results.
        gridData.widthHint = COMPOSITE_WIDTH;
        compContents.setLayoutData( gridData );
        GridLayout gl_compContents = new GridLayout( 1, false );
        gl_compContents.marginTop = 5;
        gl_compContents.marginLeft = LEFT_MARGIN;
        gl_compContents.marginRight = RIGHT_MARGIN;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout( gl_compContents );
        
        // Label showing the server name
        labelServer = new Label( compContents,SWT.NONE );
        labelServer.setText( Xlat.label("DEPLOY_API_RESULT_SERVER") + Xlat.colon() + " " + connection.getName() );       
        gridData = new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 );
        labelServer.setLayoutData( gridData );        
        
        // Title label for the results table
        labelTable1 = new Label( compContents, SWT.NONE );
        labelTable1.setText( Xlat.label("DEPLOY_API_RESULT_TABLE_TITLE") + Xlat.colon() );
        gridData = new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 );
        labelTable1.setLayoutData( gridData );
        
        tableResults = new Table( compContents, SWT.V_SCROLL | SWT.BORDER  );
        // Show the error message of a failed row as the table tooltip
        tableResults.addMouseMoveListener( new MouseMoveListener() {
        	@Override
        	public void mouseMove(MouseEvent event) {
        		// Cleared on every move, so the tooltip disappears when the pointer leaves a
        		// failed row or is over a successful row, whose stored data is null and fails the
        		// `instanceof` check.
        		tableResults.setToolTipText( "" );
        		Point point = new Point( event.x, event.y );
        		TableItem item = XSwt.getTableItem( tableResults, point );
        		if ( item != null ) {
        			Object uiException = item.getData( ZosConnectUIException.class.getName() );
        			if ( uiException instanceof ZosConnectUIException ) {
        				String errorMsg = StringUtils.trimToEmpty( ((ZosConnectUIException) uiException).getExternalMessage() );
        				// If the message contains "BAQ", the tooltip starts at the first "BAQ" and
        				// drops any leading text. For example "Deploy failed: BAQR1234E text"
        				// shows "BAQR1234E text". With no "BAQ", or nothing after it, the whole
        				// trimmed message is shown.
        				String serverMsg = StringUtils.substringAfter( errorMsg, "BAQ" ); //$NON-NLS-1$
        				if ( !StringUtils.isBlank( serverMsg ) ) {
        					tableResults.setToolTipText( ("BAQ" + serverMsg) ); //$NON-NLS-1$
        				} else {
        					tableResults.setToolTipText( errorMsg );
        				}
        			}
        		}
        	}
        });
        
        table1Col1 = new TableColumn( tableResults, SWT.NONE );
        table1Col1.setText( Xlat.label("DEPLOY_API_TABLE_COL1") );
              
        table1Col2 = new TableColumn( tableResults, SWT.NONE );
        table1Col2.setText( Xlat.label("DEPLOY_API_TABLE_COL2") );
        
        table1Col3 = new TableColumn( tableResults, SWT.NONE );
        table1Col3.setText( Xlat.label("DEPLOY_API_TABLE_COL3") );
        
        table1Col4 = new TableColumn( tableResults, SWT.NONE );
        table1Col4.setText( Xlat.label("DEPLOY_API_RESULT_TABLE_COL4") );    
        
        // Row count kept for the height decision after the loop.
        int newApiRowNum = deployResults.size();
        Iterator<ZosConnectDeployResult> it = deployResults.iterator();
        ZosConnectUIException uiException;
        errorsExist = false;
        while( it.hasNext() ) { 

        	String deployResultString = "";
        	Image resultImage = null;
        	ZosConnectDeployResult currResult = it.next();
        	uiException = currResult.getUiException();
        	// No exception means success, and the detail's status code picks the text: `Created`
        	// gives "created", `OK` gives "updated". Any other code leaves the text empty but
        	// still shows the OK icon.
        	if (uiException == null) {
        		ZosConnectApiDetail apiDetail = currResult.getApiDetail();
        		if (HttpStatusCodes.Created.equals(apiDetail.getStatusCode()) ) {
        			deployResultString = Xlat.label("DEPLOY_API_RESULT_CREATED");
        		}
        		else if (HttpStatusCodes.OK.equals(apiDetail.getStatusCode()) ){
        			deployResultString = Xlat.label("DEPLOY_API_RESULT_UPDATED");
        		}
        		resultImage = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, "icons/OK_16.gif");
        	} else {
        		// A single failed result is enough to switch the dialog to error status and open
        		// the Problems view.
        		errorsExist = true;
        		deployResultString = Xlat.label("DEPLOY_API_RESULT_ERROR");
        		resultImage = SWTResourceManager.getImage(ZCeeUIResourcePlugin.class, "icons/error_16.gif");
        	}
            TableItem tableItem = new TableItem(tableResults,SWT.NONE);
            // Stores the exception, which is null for successes, under the class-name key. The
            // mouse-move listener reads it back with the same key.
            tableItem.setData( ZosConnectUIException.class.getName(), uiException );
            tableItem.setText(0, currResult.getApiTitle());
            tableItem.setText(1, currResult.getApiVersion());
            tableItem.setText(2, currResult.getApiBasePath());
            tableItem.setText(3, deployResultString);
            tableItem.setImage(3, resultImage);
        }
        // Show the Problems view if any deployment failed
        if (errorsExist) {
        	try {
        		IWorkbenchPage page = XSwt.getActivePage();
        		IViewPart viewPart = page.findView("org.eclipse.ui.views.ProblemView"); //$NON-NLS-1$
        		// The Problems view is shown only if it is absent or hidden. `VIEW_VISIBLE` makes
        		// it visible without activating it.
        		if ((viewPart == null) || (!page.isPartVisible(viewPart))) {
        			viewPart = page.showView("org.eclipse.ui.views.ProblemView", null, IWorkbenchPage.VIEW_VISIBLE); //$NON-NLS-1$
                }  
        	} catch (Exception e){
        		// Any failure here, such as no active page, is logged and reported in an error
        		// dialog, and building the table continues.
        		ZCeeUILogger.error(e);
        		ZCeeErrorDialog.openError(e);
        	}
        }
        
        tableResults.setHeaderVisible( true );
        tableResults.setLinesVisible( true );       
        gridData = new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 );
        // Example: 10 results with a 20-pixel item height and a 25-pixel header give a
        // `heightHint` of 20*7+25 = 165, so seven rows show and the rest scroll.
        if ( newApiRowNum > NUM_ROWS_DISPLAYED ) {
            int tableHeight = (tableResults.getItemHeight() * NUM_ROWS_DISPLAYED) + tableResults.getHeaderHeight();
            gridData.heightHint = tableHeight;
        }
        tableResults.setLayoutData( gridData );
        
        // Resize the table widths when dialog is resized in width
        tableResults.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                Rectangle area = compContents.getClientArea();
                // Client width minus both margins, twice the border width and a 10-pixel
                // allowance, split evenly over the four columns. For example, 500-2-2-2*1-10 = 484
                // gives 121 per column with a 1-pixel border. Integer division drops any
                // remainder.
                int width = area.width - LEFT_MARGIN - RIGHT_MARGIN - 2 * tableResults.getBorderWidth() - 10;
                TableColumn[] tableColumns = tableResults.getColumns();
                for (int i = 0; i < tableColumns.length; i++) {
                    tableColumns[i].setWidth(width/tableColumns.length);
                }
            }
        });
        
        // Rows are display only, so clear any selection
        tableResults.addSelectionListener( new SelectionAdapter () {

			public void widgetSelected(SelectionEvent e) {
				// Clearing the selection right away keeps rows from ever staying highlighted.
				tableResults.setSelection(new int[] {});
			}

		});
        // Register context sensitive help
        PlatformUI.getWorkbench().getHelpSystem().setHelp( compDialogArea, "com.ibm.zosconnect.ui.apideploydialog" ); //$NON-NLS-1$
        // Passing true discards cached sizes so the rows and height hint just added are measured
        // afresh.
        compContents.layout(true);
        return compDialogArea;
    }
    
  
    /**
     * Sets the dialog status from the deployment results.
     *
     */
    private void validateInput() {
 
        updateStatus( null );
        // Relies on `errorsExist`, which the body set. With an empty result list the flag stays
        // false and the success info status is shown.
        if (errorsExist) {
        	IStatus status = new Status( IStatus.ERROR, "com.ibm.zosconnect.ui", Xlat.error("DEPLOY_FAILURE")); //$NON-NLS-1$
        	updateStatus( status );
        } else {
        	IStatus status = new Status( IStatus.INFO, "com.ibm.zosconnect.ui", Xlat.label("DEPLOY_API_RESULT_SUCCESS") ); //$NON-NLS-1$
        	updateStatus( status );
        }
        // Packing after the status is set lets the shell grow to fit the status message.
        XSwt.pack( getShell() );
    }         


    /**
     * Overrides StatusDialog's method so that only the OK button is created.
     */
    protected void createButtonsForButtonBar( Composite parent ) {
        
        // Set the background color for the button composite
        parent.setBackground( formToolkit.getColors().getBackground() );
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        
        // Only the OK button will be visible
        createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
    }

   
    @Override
	protected void configureShell( Shell newShell ) {
        
        super.configureShell( newShell );
        // The window title comes from the translated label table.
        newShell.setText( Xlat.label( "DEPLOY_API_RESULT_TITLE" ) );
    }
    

    /**
     * Overrides StatusDialog's method so the status is set and the Shell is packed
     * and centered after it has been created.
     */
    @Override
	public void create() {
        
        // `super.create` builds the dialog area, which sets `errorsExist`, before `validateInput`
        // reads it. Centering comes last so it uses the packed size.
        super.create();
        validateInput();
        XSwt.centerInWorkbench( getShell() );
    }
}
