/*
 * Shows a resizable dialog with a table of every field in the selected field's redefines group:
 * one column for the name and one checkbox column that sets whether the field is included. Ticking
 * or clearing a checkbox sends the change to the controller's setInclude, enables OK and refreshes
 * the table. It then asks the controller to validate the whole group. Any warning text appears in
 * the dialog's status area and the shell is repacked to fit it. OK starts disabled and is enabled
 * only by an edit, while create runs one validation when the dialog opens so that an existing
 * selection problem shows at once.
 */
package com.ibm.zosconnect.ui.programinterface.editors;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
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
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RedefinesSelectionDialog extends StatusDialog {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. " +
			"All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with IBM Corp.";

	/**
	 * Supplies the background colour applied to the dialog parent, the dialog area and the button
	 * bar, so all three match.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private TranEditorController controller;
	
	//dialog components
	private Composite compContents;
	private Composite mainComposite;
	private Label labelTable;
	private TableViewer tableViewer;

	private FieldModel fieldNode;
	/**
	 * Filled when the dialog area is built; the same list is the table input and the argument to
	 * validation, so both see the same inclusion state.
	 */
	private ArrayList<FieldModel> redefineFieldList;
	/**
	 * Kept so the checkbox editing support can enable OK after the first change.
	 */
	private Button okButton;
	
	private static final int LEFT_MARGIN = 2;
	private static final int RIGHT_MARGIN = 2;
	private static final int COMPOSITE_WIDTH = 410;
	/**
	 * Rows shown before the table scrolls; it only caps the height when the list is longer than
	 * this.
	 */
	private static final int NUM_ROWS_DISPLAYED = 7;
	private static final String[] COLUMN_NAMES = new String[] { //
			PgmIntXlat.getLabel().getString("RSD_TABLE_COL1_NAME"),
			PgmIntXlat.getLabel().getString("RSD_TABLE_COL2_NAME")
			};
					
	/**
	 * Constructor for the dialog
	 * @param parentShell the parent shell
	 */
	public RedefinesSelectionDialog(Shell parentShell, FieldModel fieldNode,  TranEditorController controller) {
		super(parentShell);
		this.fieldNode = fieldNode;
		this.controller = controller;
	
		//allow the dialog to be resized
		this.setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	@Override
    protected Control createDialogArea(Composite parent) {
        // Any exception while building the body is logged and null is returned instead of
        // propagating.
        Control retVal = null;
             
        try{
        	retVal = createDialogAreaBody(parent);  
        } catch (Exception e){        
            ZCeeUILogger.error(e.getMessage(), e);
        }

		return retVal;
	}
	
    private Control createDialogAreaBody(Composite parent) {
		
        //set up main panel for dialog
		mainComposite = parent;
		mainComposite.setBackground(formToolkit.getColors().getBackground());
		// INHERIT_FORCE makes the child controls draw with this background rather than their own.
		mainComposite.setBackgroundMode(SWT.INHERIT_FORCE);
		
        //layout for the composite area
        Composite compDialogArea = (Composite) super.createDialogArea(mainComposite);		
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
		// One column with zero spacing and zero vertical margin, so the contents composite sets
		// all inner spacing itself.
		GridLayout gl = new GridLayout (1, false);
		gl.horizontalSpacing = 0;
		gl.verticalSpacing = 0;
		gl.marginHeight = 0;
		compDialogArea.setLayout(gl);
        
		/*
		 * Contents area of the dialog
		 */
		compContents = new Composite(compDialogArea, SWT.NONE);
		GridData gridData = new GridData (SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Fixes the preferred width at 410 pixels; because the shell is resizable, the user can
		// still widen it.
		gridData.widthHint = COMPOSITE_WIDTH;
		compContents.setLayoutData(gridData);
		GridLayout gl_compContents = new GridLayout(1, false);
		gl_compContents.marginTop = 5;
		gl_compContents.marginLeft = LEFT_MARGIN;
		gl_compContents.marginRight = RIGHT_MARGIN;
		gl_compContents.verticalSpacing = 10;
		compContents.setLayout(gl_compContents);
		
		/*
		 *  Add the table label
		 */
		labelTable = new Label(compContents, SWT.NONE);
		labelTable.setText(PgmIntXlat.getLabel().getString("RSD_TABLE_LABEL") + PgmIntXlat.getColon().getString("COLON")); //$NON-NLS-2$
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		labelTable.setLayoutData(gridData);
		
		// Create the table 
		Table table = formToolkit.createTable(compContents, SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		// This GridData gets a height hint only in the branch below, and it is applied to the
		// table after that check.
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);	

		// If the field has no redefines group this throws; createDialogArea catches and logs the
		// exception.
		redefineFieldList = fieldNode.getRedefinesGroup().getRedefinesGroupFields();

		//if there are more than 7 items in table set the height of the table.
        if(redefineFieldList.size() > NUM_ROWS_DISPLAYED) {
			// Height for seven rows plus the header. With an item height of 20 and a header of 25
			// this is 20*7+25 = 165 pixels, so a list of ten shows seven rows and scrolls. With
			// seven or fewer no hint is set and the table sizes to its content.
			int tableHeight = (table.getItemHeight() * NUM_ROWS_DISPLAYED) + table.getHeaderHeight();
			gridData.heightHint = tableHeight;
		}
		table.setLayoutData(gridData);
		
        //create the table viewer
		tableViewer = new TableViewer(table);

		tableViewer.setColumnProperties(COLUMN_NAMES);

		//Setup table viewer
		tableViewer.setContentProvider(new ArrayContentProvider());
		
		//create the first column - 'Name'
		final TableColumn column = new TableColumn(tableViewer.getTable(), SWT.NONE);
		column.setText(COLUMN_NAMES[0]);
		// 300 here plus 80 for the checkbox column gives 380, within the 410-pixel content width.
		column.setWidth(300);
		TableViewerColumn col1 =  new TableViewerColumn(tableViewer,column);
		col1.setLabelProvider(new ColumnLabelProvider(){
			@Override
			public String getText(Object element) {
				FieldModel field = (FieldModel) element;
				return field.getName();
			}
		});
		
		//create the checkbox column
		final CheckboxCellEditor checkboxCellEditor = new CheckboxCellEditor(table);
		final TableViewerColumn checkboxColumn = new TableViewerColumn(tableViewer, SWT.LEFT);
		checkboxColumn.getColumn().setWidth(80);
		checkboxColumn.getColumn().setMoveable(true);
		checkboxColumn.getColumn().setText(COLUMN_NAMES[1]);
		checkboxColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element){
				// Empty text, so the cell shows only the checkbox image.
				return "";
			}

			@Override
			public Image getImage(Object element) {
				Image retVal = null;
				
				if (element instanceof FieldModel) {
					FieldModel node = (FieldModel) element;
					// Only the value Y shows a ticked box; every other included value shows an
					// unticked one.
					if (node.getField().getIncluded() == YesnoType.Y) {
						retVal =  Images.getSelectedCheckbox();
					} else { 
						retVal = Images.getUnselectedCheckbox();
					}
				}
				
                return retVal;
			}

		});
		
		// The CheckboxCellEditor flips the Boolean from getValue, and the result reaches setValue.
		checkboxColumn.setEditingSupport(new EditingSupport(tableViewer) {
			
			@Override
			protected boolean canEdit(Object element) {				
				return true;
			}

			@Override
			protected CellEditor getCellEditor(Object element) {				
				return checkboxCellEditor;
			}
			
			@Override
			protected Object getValue(Object element) {
				boolean retVal = false;
				
				if (element instanceof FieldModel) {
					FieldModel node = (FieldModel) element;
					// Maps the model's Y to true and anything else to false, matching the image
					// rule above.
					if (node.getField().getIncluded() == YesnoType.Y) {
						retVal = true;
					}
				} 
				
				return retVal;
			}

			@Override
			protected void setValue(Object element, Object value) {
				if (element instanceof FieldModel) {
					// The model is changed first; the refresh then redraws the images from the new
					// state, and validation runs last so it sees the updated inclusions.
					controller.setInclude(((FieldModel)element), (Boolean)value);
					XSwt.enable(okButton);
					tableViewer.refresh();
					// Validate the redefines field selection
					validateRedefines();
				}
			}
			
		});
		// Set after the providers and editing support, so the rows are rendered with all of them
		// in place.
		tableViewer.setInput(redefineFieldList);		
		
		return compDialogArea;
	}

	/**
	 * Validate the redefines field selection. If it is valid reset the dialog status
	 * to having no error. Otherwise show the warning returned by the controller.
	 */
	public void validateRedefines() {
		String warningMsg = controller.validateRedefinesInclude(redefineFieldList);

		// A null or empty message means the selection is valid and clears any earlier warning.
		if (warningMsg != null && !warningMsg.isEmpty()) {
			IStatus status = new Status(IStatus.WARNING, "com.ibm.zosconnect.ui.programinterface", warningMsg);
			updateStatusAndPack(status);	
		} else {
			updateStatusAndPack(Status.OK_STATUS);
		}
	}

	/**
	 * Update the dialog status and resize the dialog.
	 *
	 * @param status the status to update in the dialogs status bar
	 */
	private void updateStatusAndPack(final IStatus status) {
		updateStatus(status);
		// The status line can change height, so the shell is repacked to fit it.
		XSwt.pack(getShell());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setBackground(formToolkit.getColors().getBackground());
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		
		createButton(parent, IDialogConstants.OK_ID,
		        IDialogConstants.OK_LABEL, true);
	    createButton(parent, IDialogConstants.CANCEL_ID,
		        IDialogConstants.CANCEL_LABEL, false);
	    
	    okButton = getButton(IDialogConstants.OK_ID);
	    // OK stays disabled until a checkbox changes, so the dialog cannot be confirmed without an
	    // edit; Cancel is always enabled.
	    XSwt.disable (okButton);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The title uses the same string key as a hover label.
		newShell.setText(PgmIntXlat.getLabel().getString("TNT_BUTTON_REDEFINESELECTION_HOVER"));
	}
	
	@Override
	public void create() {
		super.create();
		// Must follow super.create, which builds the dialog area and fills redefineFieldList;
		// validation uses that list and the status area.
		validateRedefines();
        // Centred last, after validation has packed the shell to its final size.
        XSwt.centerInWorkbench (getShell());
	}
}
