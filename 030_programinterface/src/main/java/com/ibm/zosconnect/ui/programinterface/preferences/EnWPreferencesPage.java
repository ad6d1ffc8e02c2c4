package com.ibm.zosconnect.ui.programinterface.preferences;

import com.ibm.zosconnect.ui.programinterface.ProgramInterfacePlugin;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
* Represents the Program Interface Preferences Page.
*/
public class EnWPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener {
	   public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + "5655-CEE (C) Copyright Example Corp. 2015, 2017. " + "All Rights Reserved. "
	         + "US Government Users Restricted Rights - "
	         + "Use, duplication or disclosure restricted by GSA ADP "
	         + "Schedule Contract with Example Corp.";
	// Preference Store
	private IPreferenceStore store = ProgramInterfacePlugin.getDefault().getPreferenceStore();

	/**
	 * Created in createContents; savePreferences and doAllSelection assume the page contents exist
	 * before they run.
	 */
	private Table warningsTable;
	private Button selectAllButton;
	private Button deselectAllButton;

	// Prefix to get off the label and error xlats
	private static final String PREFIX = "PPEW_";


	// Messages for the Preferences Page list
	public static final int FIELD_VALUES_MISSING     = 0;
	/**
	 * These constants index both messageTypes and errorCodes, so a new warning needs a new ordinal
	 * here and an entry at the same position in both arrays.
	 */
	public static final int WILL_CHANGE_TESTCASES    = 1;

	// Please keep these ordered in the same ordinals as above
	static public final String[] messageTypes = new String[] { "FIELD_VALUES_MISSING", "WILL_CHANGE_TESTCASES" };  // For preference store, order MUST be same as View table!

	// List of EnW Preference Page Error Codes
	public static final String[] errorCodes = new String[] { "[E4D011I]", "[E4D012I]" };  // order MUST be same as messageTypes!

	// Constructor
	public EnWPreferencesPage() {
		// The store field is initialized before this body runs, so the page and its own reads and
		// writes share one plugin preference store.
		super();

		// make sure the store reference we have is the cached one
		setPreferenceStore(this.store);
	}

	@Override
	protected Control createContents(Composite parent) {
		// Layout composites
		GridLayout layout;
		GridData gridData;

		// Create top composite
		layout = new GridLayout();
		gridData = new GridData(GridData.FILL_BOTH);
		Composite top = new Composite(parent, SWT.NONE);
		// FILL_BOTH lets the page area grow with the preference dialog.
		top.setLayoutData(gridData);
		top.setLayout(layout);

		// Create the Warnings group.
		Group warningsGroup = new Group(top, SWT.NONE);
		layout = new GridLayout();
		// Two columns place the table and the button panel side by side inside the group.
		layout.numColumns = 2;
		warningsGroup.setLayout(layout);
		gridData = new GridData(GridData.FILL_BOTH); 
		warningsGroup.setLayoutData(gridData);
		warningsGroup.setText(PgmIntXlat.getLabel().getString(PREFIX + "GROUP_TITLE"));

		// Create the warnings table.
		warningsTable = new Table(warningsGroup, SWT.CHECK | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		warningsTable.setLayoutData(gridData);
		warningsTable.setHeaderVisible(true);

		// Define the table columns.
		String[] columnLabels = { PgmIntXlat.getLabel().getString(PREFIX + "COLUMN_NAME"), };
		// A single label is passed, so the table has one column holding the code and message text.
		setColumns(warningsTable, columnLabels);

		// Populate the warnings table.
		populateWarningsTable();

		// Create the buttons.
		createButtons(warningsGroup);

		// The returned composite becomes the page body that PreferencePage lays out.
		return top;
	}

	/**
	* Creates the buttons for the button bar
	*/
	private void createButtons(Composite parent) {
		// Create composite.
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		buttonPanel.setLayout(gl);

		// Calculate button size.
		int[] labelSizes = {
			Utility.getTextWidth(parent, 0, PgmIntXlat.getLabel().getString(PREFIX + "SELECT_ALL")),
			Utility.getTextWidth(parent, 0, PgmIntXlat.getLabel().getString(PREFIX + "DESELECT_ALL")),
		};
		// The widest translated label plus 5 pixels of margin sets one width for both buttons; for
		// example labels of 60 and 72 pixels give 77.
		int buttonWidth = Utility.getMaxSize(labelSizes) + 5;

		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		// Each button gets its own GridData below, because SWT layout data objects are not shared
		// between controls.
		gd.widthHint = buttonWidth;

		// Create the "Select All" button.
		selectAllButton = new Button(buttonPanel, SWT.NONE);
		selectAllButton.setText(PgmIntXlat.getLabel().getString(PREFIX + "SELECT_ALL"));
		// The page listens to its own buttons; widgetSelected tells them apart by comparing the
		// event widget.
		selectAllButton.addSelectionListener(this);
		selectAllButton.setLayoutData(gd);

		// Create the "Deselect All" button.
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gd.widthHint = buttonWidth;
		deselectAllButton = new Button(buttonPanel, SWT.NONE);
		deselectAllButton.setText(PgmIntXlat.getLabel().getString(PREFIX + "DESELECT_ALL"));
		deselectAllButton.addSelectionListener(this);
		deselectAllButton.setLayoutData(gd);
	}

	/**
	* Populates the warnings table.
	*/
	private void populateWarningsTable() {
		for (int i = 0; i < messageTypes.length; i++ ) {
			TableItem ti = new TableItem (warningsTable, SWT.NONE);
			// Row i pairs errorCodes[i] with the message keyed by messageTypes[i], which is why
			// the two arrays must keep the same order.
			ti.setText(this.errorCodes[i] + " - " + PgmIntXlat.getError().getString(PREFIX + messageTypes[i]) + ".");
			// The stored boolean for a message type sets the check state; a key never set reads as
			// false, so the row starts unchecked.
			boolean currBool = this.store.getBoolean(this.messageTypes[i]);
			ti.setChecked(currBool);
		}

		// Pack the columns.
		TableColumn[] cols = warningsTable.getColumns();
		for (int i = 0; i < cols.length; i++) {
			// Packing after the rows are added sizes the column to the longest row text.
			cols[i].pack();
		}
	}

	@Override
	public boolean performOk() {
		// Values are written before super.performOk so the store already holds the table state
		// when the base class finishes OK handling.
		savePreferences();

		// Call performOK in the super class and return the status
		return super.performOk();
	}

	/**
	 * Saves the current preferences in User Preferences.
	 */
	private void savePreferences() {
		// Item i was created from messageTypes[i], so table position is the key mapping;
		// reordering rows without reordering the arrays would save checks under the wrong keys.
		TableItem[] items = warningsTable.getItems();

		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getChecked()) {
				// Both states are written explicitly, so unchecking a row stores false instead of
				// leaving an earlier true in place.
				this.store.setValue(this.messageTypes[i], true);
			} else {
				this.store.setValue(this.messageTypes[i], false);
			}
		}
	}

	/**
	 * Changes only the table check marks; nothing reaches the store until performOk saves the
	 * table.
	 */
	private void doAllSelection(boolean selected) {
		TableItem[] items = warningsTable.getItems(); 
		for (int i = 0; i < items.length; i++) {
			items[i].setChecked(selected);
		}
	}

	@Override
	public void dispose() {
		// The buttons and table are children of the page control and are disposed with it, so
		// nothing is released here.
		super.dispose();
	}

	private void setColumn(Table table, String columnLabel) {
		// Create the column.
		TableColumn tableColumn = new TableColumn(table, SWT.NONE);
		// Moveable and resizable allow the user to rearrange or widen the column in the table
		// header.
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}

	/**
	 * Create table columns using given labels.
	 * 
	 * @param table The table whose columns are to be set.
	 * @param columnsLabels The array of column labels.
	 */
	private void setColumns(Table table, String[] columnsLabels) {
		// One column is created per label, in array order.
		for (int i = 0; i < columnsLabels.length; i++) {
			setColumn(table, columnsLabels[i]);
		}
	}

	/**
	 * The page takes everything it needs from the store field, so no workbench state is read here.
	 */
	public void init(IWorkbench workbench) {
		// Nothing to do
	}

	/**
	 * Push buttons are handled fully in widgetSelected.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Not used
	}

	/**
	 * Handles events when various buttons are pushed.
	 */
	public void widgetSelected(SelectionEvent e) {
		// Any failure while changing the check marks is logged so the preference dialog stays open
		// and usable.
		try {
			// Identity comparison against the stored button fields tells which button fired.
			if (e.widget == selectAllButton) {
				doAllSelection(true);
			}
			else if (e.widget == deselectAllButton) {
				doAllSelection(false);
			}
		}
		// Catch all to handle unexpected conditions
		catch (Throwable err) {
			// Catches Throwable, including Errors, so nothing thrown by the listener reaches SWT's
			// event loop.
			EclipseLogger.logError(err);
		}
	}

}
