/*
 * A modeless JFace dialog that finds a node in the transaction editor page's tree whose name
 * contains the typed text, after upper-casing both, searching forward or backward from the current
 * selection. The dialog area holds a label, a text box and a group of two radio buttons, and the
 * button bar adds a find button that this dialog listens to itself. Each press flattens the tree
 * into a depth-first, parent-before-children list and scans it from the selected item, selecting
 * the first match. Closing the dialog clears the editor page's open-dialog flag.
 */
package com.ibm.zosconnect.ui.programinterface.editors;

import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.EclipseLogger;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This dialog allows the user to search for a field/node, specifying search
 * string and direction (forward or backward)
 * 
 *
 */
public class FieldSearchDialog extends Dialog implements SelectionListener {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
            +

            "5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
            + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Static, so it is shared by all instances; each constructor call assigns it again.
     */
    private static Logger logger;

    private String searchDialogTitle;// dialog title

    /**
     * Pixel spacing used both as form attachment offsets and as the direction group's margins.
     */
    private static final int MARGIN = 10;

    private UIHelper uih;

    private Label searchLabel;

    private Text searchText;

    /**
     * Supplies the tree that is searched, and is told when this dialog closes.
     */
    private TransactionEditorPage tranEditorPage;

    private Group groupDirection;

    private Button buttonForward;

    private Button buttonBackward;

    // Constructor
    public FieldSearchDialog(Shell parentShell, String srchDlgTitle, TransactionEditorPage tranEditorPg) {
        super(parentShell);
        this.searchDialogTitle = srchDlgTitle;
        logger = Logger.getLogger(this.getClass().getName());
        // No modal style bit is set, so the editor stays usable while the dialog is shown.
        setShellStyle(SWT.TITLE | SWT.CLOSE | SWT.BORDER);
        // open() returns at once instead of running its own event loop, so the caller continues
        // while the dialog stays up.
        setBlockOnOpen(false);
        uih = new UIHelper();
        tranEditorPage = tranEditorPg;
    }

    /**
     * Method to set the title of the dialog
     */
    protected void configureShell(Shell newShell)

    {
        super.configureShell(newShell);
        newShell.setText(searchDialogTitle);
    }

    /**
     * Creates the find next and close buttons.
     *
     * @param parent
     */
    protected void createButtonsForButtonBar(Composite parent) {

        // The id CLIENT_ID + 1 is looked up again in widgetSelected and createButtonBar, so all
        // three must stay the same; passing true makes it the shell's default button.
        createButton(parent, IDialogConstants.CLIENT_ID + 1,
                PgmIntXlat.getLabel().getString("FSD_FINDNEXT"), true); //$NON-NLS-1$

        // Dialog handles CANCEL_ID by cancelling, which ends in the overridden close().
        createButton(parent, IDialogConstants.CANCEL_ID,
                PgmIntXlat.getLabel().getString("FSD_CLOSE"), false); //$NON-NLS-1$
    }

    @Override
    protected Control createDialogArea(Composite dlgParent)

    {
        // The dialog area is re-laid out with a FormLayout, so its children are placed by FormData
        // attachments rather than grid data.
        Composite parent = (Composite) super.createDialogArea(dlgParent);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        parent.setLayoutData(gd);

        FormLayout formLayout = new FormLayout();
        formLayout.marginWidth = MARGIN;

        parent.setLayout(formLayout);

        // searchField:

        Display display = parent.getDisplay();
        uih.setDisplay(display);

        // Search text label

        FormData fd_search = uih.genFormData(new FormAttachment(0,
                MARGIN), null, new FormAttachment(0, MARGIN), null);

        // Search Text Label
        searchLabel = new Label(parent, SWT.WRAP);
        searchLabel.setText(
                PgmIntXlat.getLabel().getString("FSD_SEARCHTEXT") + PgmIntXlat.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
        searchLabel.setToolTipText(PgmIntXlat.getLabel().getString("FSD_TYPEFIELD")); //$NON-NLS-1$

        searchLabel.setLayoutData(fd_search);

        // Enter search text
        FormData fd_searchTxt = uih.genFormData(new FormAttachment(0,
                MARGIN), null, new FormAttachment(searchLabel, MARGIN), new FormAttachment(100, 0));

        searchText = new Text(parent, SWT.BORDER | SWT.SINGLE | SWT.WRAP);
        searchText.setLayoutData(fd_searchTxt);
        // Focus goes to the search box so the user can type straight away.
        searchText.forceFocus();

        // Direction: forward/backward
        FormData fldTypeFD = uih.genFormData(new FormAttachment(searchText,
                MARGIN), null, new FormAttachment(0, 0), new FormAttachment(100, 0));

        groupDirection = new Group(parent, SWT.NONE);
        groupDirection.setText(PgmIntXlat.getLabel().getString("FSD_DIRECTION")); //$NON-NLS-1$

        FormLayout groupDirectionFL = new FormLayout();
        groupDirectionFL.marginHeight = MARGIN;
        groupDirectionFL.marginWidth = MARGIN;
        groupDirection.setLayout(groupDirectionFL);
        groupDirection.setLayoutData(fldTypeFD);

        // Forward

        FormData fd = uih.genFormData(new FormAttachment(0,
                0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
        // Radio buttons in the same group are mutually exclusive, so an unselected forward button
        // means backward; forward is the default.
        buttonForward = new Button(groupDirection, SWT.RADIO);
        buttonForward.setText(PgmIntXlat.getLabel().getString("FSD_FORWARD")); //$NON-NLS-1$
        buttonForward.setLayoutData(fd);

        // Set default selected value
        buttonForward.setSelection(true);

        // Backward

        fd = uih.genFormData(new FormAttachment(buttonForward, MARGIN), null, new FormAttachment(0, 0),
                new FormAttachment(100, 0));
        buttonBackward = new Button(groupDirection, SWT.RADIO);
        buttonBackward.setText(PgmIntXlat.getLabel().getString("FSD_BACKWARD")); //$NON-NLS-1$
        buttonBackward.setLayoutData(fd);

        return parent;

    }

    /**
     * Required by SelectionListener; default selection does nothing here.
     */
    public void widgetDefaultSelected(SelectionEvent arg0) {

    }

    /**
     * Event is being generated on selection of find next button
     */
    public void widgetSelected(SelectionEvent event) {

        int currSelIx;

        try

        {

            // Only the find button registers this listener, but the event source is still checked
            // before searching.
            Button findButton = getButton(IDialogConstants.CLIENT_ID + 1);

            // Process find next event
            if (event.widget == findButton) {

                // An empty pattern matches every name, so each press then moves the selection by
                // exactly one item.
                String searchPattern = searchText.getText().toUpperCase();
                Tree tree = tranEditorPage.getTree();

                // The selection may hold several items: forward search starts after the first,
                // backward search before the last.
                TreeItem[] selectedItems = tree.getSelection();
                List<TreeItem> allItems = new ArrayList<TreeItem>();

                // Get all items in tree
                getAllTreeItems(tree, allItems);

                // Forward search

                if (buttonForward.getSelection()) {

                    // Example: with 10 items and the selection at index 3, indices 4 to 9 are
                    // checked; the search does not wrap around to the start.
                    currSelIx = 0;

                    if (selectedItems.length > 0)

                    {

                        // If the selected item is not in the list, indexOf gives -1 and the scan
                        // starts at index 0.
                        currSelIx = allItems.indexOf(selectedItems[0]);
                    }

                    for (int i = currSelIx + 1; i < allItems.size(); i++) {
                        TreeItem currItem = allItems.get(i);
                        // Assumes every item's data is a TranTreeObject; any other data or a null
                        // name throws, and the catch below handles it.
                        TranTreeObject currNode = (TranTreeObject) currItem.getData();

                        if (currNode.getName().toUpperCase().contains(searchPattern)) {

                            // Select found item
                            tree.setSelection(currItem);
                            tree.setFocus();
                            // The scan stops at the first match; if nothing matches, the selection
                            // is left unchanged and no message is shown.
                            return;

                        }

                    } // end-for

                } // end -- if forward search

                else // Backward search
                {
                    // Without a selection, search from the end of the tree
                    currSelIx = allItems.size();
                    // Example: with 10 items and no selection, the scan runs from index 9 down to
                    // 0; with the last selected item at index 4, it runs from 3 down to 0.
                    if (selectedItems.length > 0) {
                        TreeItem lastSelectedItem = selectedItems[selectedItems.length - 1];
                        currSelIx = allItems.indexOf(lastSelectedItem);
                    }

                    for (int i = currSelIx - 1; i >= 0; i--) {

                        TreeItem currItem = allItems.get(i);
                        TranTreeObject currNode = (TranTreeObject) currItem.getData();

                        if (currNode.getName().toUpperCase().contains(searchPattern)) {

                            // Select found item
                            tree.setSelection(currItem);
                            // Unlike the forward branch, focus is not moved to the tree here.
                            return;

                        }
                    } // end-for

                }

            }
        }

        catch (Throwable e)

        {

            // Anything thrown during a search is logged and swallowed, so the dialog stays open.
            logger.throwing(this.getClass().getName(), "", e); //$NON-NLS-1$
            // Besides the Java logger, the error is also written through the Eclipse logger.
            EclipseLogger.logError(e);

        }

    } // end-widgetSelected

    /**
     * Collects every root item, each followed by its descendants.
     *
     * @param tree tree containing tree object items.
     *
     */
    private static void getAllTreeItems(Tree tree, List<TreeItem> allItems) {

        // Each root item is added, followed by its descendants, so search can match any root.
        for (TreeItem item : tree.getItems()) {
            // This parent-before-children order defines what "next" and "previous" mean for the
            // search.
            allItems.add(item);
            getAllItems(item, allItems);
        }

    }

    /**
     * Get all items in a single branch of the tree
     */
    private static void getAllItems(TreeItem currentItem, List<TreeItem> allItems) {

        // Recursion depth equals the depth of the branch; each child is added before its own
        // children.
        TreeItem[] children = currentItem.getItems();

        for (int ix = 0; ix < children.length; ix++) {

            allItems.add(children[ix]);
            getAllItems(children[ix], allItems);
        }
    }// end- getAllItems-method

    /**
     * Registers this dialog as selection listener of the find next button
     */
    protected Control createButtonBar(Composite parent) {

        // The buttons exist only after the superclass builds the bar, so the find button can be
        // looked up and given its listener only after this call.
        Control bBar = super.createButtonBar(parent);

        Button findButton = getButton(IDialogConstants.CLIENT_ID + 1);
        findButton.addSelectionListener(this);
        findButton.setEnabled(true);

        return bBar;

    }

    public boolean close() {

        // Runs whether the Close button or the title-bar close is used, so the editor page can
        // open a new find dialog afterwards.
        tranEditorPage.setFindDialogOpen(false);

        return super.close();
    }

}// end class FieldSearchDialog
