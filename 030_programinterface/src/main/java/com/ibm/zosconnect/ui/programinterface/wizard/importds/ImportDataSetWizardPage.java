/*
 * Builds the wizard page that shows the current z/OS connection and a data set tree, and turns the
 * tree selection into lists of members and their parent partitioned data sets. A connection
 * listener moves connect, disconnect and error events onto the UI thread, where setConnectable
 * updates the connectable, the filter and the tree. The tree's selection listener keeps page
 * completion in step. processSelection, run by the wizard's Finish, fills selectedMembers,
 * impliedPdsList and impliedPdsMembers for the getters.
 */
package com.ibm.zosconnect.ui.programinterface.wizard.importds;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionWidgetManager;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionStatus;
import com.ibm.cics.eclipse.common.ui.Utilities;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.model.PermissionDeniedException;
import com.ibm.cics.zos.model.SequentialDataSet;
import com.ibm.cics.zos.ui.DataSetSelectionTree;
import com.ibm.cics.zos.ui.ZOSUIUtilities;
import com.ibm.cics.zos.ui.views.DataEntryLabelProvider;
import com.ibm.cics.zos.ui.views.DataSetRequestFilter;
import com.ibm.cics.zos.ui.views.TreeAsynchronousMediator;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.ui.programinterface.utilities.Utility;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ImportDataSetWizardPage extends WizardPage implements IZOSConstants, MouseListener, SelectionListener {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * First taken from the connection service in the constructor, then replaced by setConnectable
     * whenever the connection state changes; it is null while disconnected.
     */
    private IZOSConnectable zOSConnectable;
	private Text filterText;
	private Label searchLabel;
	private DataSetSelectionTree selTree;
	private DataEntryLabelProvider dataSetLabelProvider;
	private TreeAsynchronousMediator treeMediator;
	private ConnectionServiceListener connectionServiceListener;

	private Composite composite;

	private ConnectionWidgetManager connectionWidgetManager;

	private IConnectionService connService;
	
    private int wizMode;
    /**
     * Rebuilt by each processSelection call and null before the first one. It holds the selected
     * members plus sequential data sets wrapped as members.
     */
    private Vector<Member> selectedMembers;
    /**
     * Unlike selectedMembers, this list and the map below are created once and only grow, so
     * repeated processSelection calls add to them. A data set already present by equals is not
     * added again.
     */
    private Vector<PartitionedDataSet> impliedPdsList;
    /**
     * Maps each data set in impliedPdsList to all of its members as listed on the host, not only
     * the selected ones.
     */
    private HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers;
	
	public ImportDataSetWizardPage (int wizMode, boolean importSource) {
		super("Import from data set wizard"); //$NON-NLS-1$
	    this.wizMode = wizMode;
		setTitle(
				PgmIntXlat.getLabel().getString("IMPORT_DATASET_WIZARD_PAGE_TITLE")); 
		// Source imports in SINGLE_PDS mode get search instructions, and other source modes get
		// the general text. Copybook imports use one text in every mode.
		if (importSource) {
			if (wizMode == ImportDataSetWizard.SINGLE_PDS) {
				setDescription(PgmIntXlat.getDescription().getString("IMPORT_DATASET_INSTR_SRC_SEARCH_PDS")); //$NON-NLS-1$				
			}
			else {
			setDescription(PgmIntXlat.getDescription().getString("IMPORT_DATASET_INSTR_SRC")); //$NON-NLS-1$
		}
		}
		else {
			setDescription(PgmIntXlat.getDescription().getString("IMPORT_DATASET_INSTR_COPYBOOKS"));
		}
		setImageDescriptor(Utility.getImageDescriptor("host_connect_import_wizard_64.gif"));
    	impliedPdsList = new Vector<PartitionedDataSet>();
        impliedPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>>();
		
		zOSConnectable = (IZOSConnectable) ConnectionsPlugin
				.getDefault().getConnectionService().getConnectable("com.ibm.cics.zos.comm.connection"); //$NON-NLS-1$
		
	}

	public void createControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(data);
		setControl(composite);

		// Two columns: the connection label and status share the first row, and the data set area
		// spans both columns below it.
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);

        createConnectableArea(composite);
        
		createDataSetsArea(composite);

		// Must follow createConnectableArea, because that method assigns connService, which
		// initWidgets reads.
		initWidgets();

	}

	private void initWidgets() {
		setConnectable((IZOSConnectable) connService.getConnectable("com.ibm.cics.zos.comm.connection")); //$NON-NLS-1$
	}

	public boolean isPageComplete() {
		// Completion is computed from the live tree selection rather than a stored flag. It is
		// true when at least one entry is selected and false for a null or empty selection.
		List<DataEntry> selectedItems = selTree.getSelections();
		if((selectedItems != null) &&
				(selectedItems.size() > 0)){
	      return true;
	    } 
		return false;
	}
	
	private void createDataSetsArea(Composite composite) { 
		Composite subComposite = new Composite(composite, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.horizontalSpan = 2;
		subComposite.setLayoutData(data);

		GridLayout gridLayout = new GridLayout(1, false);
		subComposite.setLayout(gridLayout);

 		boolean multiSelect = false;
 		if (wizMode == ImportDataSetWizard.MULTI_MEMBER) {
 			multiSelect = true;
 		}

 	  boolean showOnlyPds = false;
 	    if (wizMode == ImportDataSetWizard.SINGLE_PDS) {
 	      showOnlyPds = true;
 	    }
		selTree = new DataSetSelectionTree(subComposite, showOnlyPds, multiSelect);
		// This page is the tree's selection listener, so widgetSelected re-evaluates completion on
		// every selection change.
		selTree.addTreeSelectionListener(this);

	}	

    /**
     * Each selected entry is handled according to its type. For example, picking members A and B
     * of the same data set X gives selectedMembers [A, B], impliedPdsList [X] and X mapped to all
     * its members. Only one getMembers call is made, because pdsAlreadyInList finds X when B is
     * handled.
     */
    public void processSelection() throws FileNotFoundException, PermissionDeniedException, ConnectionException {
        List<DataEntry> selectedItems = selTree.getSelections();
        selectedMembers = new Vector<Member>(selectedItems.size());
        
        for (DataEntry selectedTreeItem : selectedItems) {
            // A whole partitioned data set adds nothing to selectedMembers; only the data set and
            // its full member list are recorded.
            if (selectedTreeItem instanceof PartitionedDataSet) {
                PartitionedDataSet parentPds = (PartitionedDataSet) selectedTreeItem;
                if (!pdsAlreadyInList(parentPds)){
                    impliedPdsList.add(parentPds);
                    IZOSConnectable zosConn = parentPds.getZOSConnectable();
                    // If this host call fails, processSelection ends with the lists partly filled,
                    // and this data set is already in impliedPdsList but has no entry in the map.
                    List<Member> memberList = zosConn.getMembers(parentPds);
                    Vector<Member> allChildMembers = new Vector<Member>(memberList.size());
                    for (Member currMember : memberList) {
                        allChildMembers.add(currMember);
                    }
                    impliedPdsMembers.put(parentPds, allChildMembers);
                } // PDS not already in list
            }
            else if (selectedTreeItem instanceof Member) {
                Member member = (Member) selectedTreeItem;
                selectedMembers.add(member);
                // if not already in list of implied PDS's, then need to add to it
                String parentPdsPathStr = member.getParentPath();
                IZOSConnectable zosConn = member.getZOSConnectable();
                // The parent is looked up by path on the host. If the result is not a
                // PartitionedDataSet, the member stays selected but no parent is recorded.
                DataSet parentPds = zosConn.getDataSet(parentPdsPathStr);
                if ((parentPds instanceof PartitionedDataSet) && (!(pdsAlreadyInList((PartitionedDataSet) parentPds)))) {
                    impliedPdsList.add((PartitionedDataSet) parentPds);
                    List<Member> memberList = zosConn.getMembers((PartitionedDataSet) parentPds);
                    Vector<Member> allChildMembers = new Vector<Member>(memberList.size());
                    for (Member currMember : memberList) {
                        allChildMembers.add(currMember);
                    }
                    impliedPdsMembers.put((PartitionedDataSet) parentPds, allChildMembers);
                } // parentPDS not already in list
            }
            else if (selectedTreeItem instanceof SequentialDataSet) {
                SequentialDataSet seqDs = (SequentialDataSet) selectedTreeItem;
                // A sequential data set is wrapped as a Member built from its own parent path and
                // name, so callers handle it like a member.
                selectedMembers.add(new Member(seqDs.getParentPath(), seqDs.getName(), seqDs.getZOSConnectable()));
            }
        }
    }

    /**
     * Linear scan using equals, so two objects for the same data set count as one only if equals
     * says so.
     */
    private boolean pdsAlreadyInList (PartitionedDataSet pds) {
        boolean retVal = false;
        for (int i = 0; i < impliedPdsList.size(); i++) {
            if (pds.equals(impliedPdsList.get(i))){
                retVal = true;
                break;
            }
        }
        return retVal;
    }

    public Vector<Member> getSelectedMembers() {
        return selectedMembers;
    }

    private void updateItemCount() {
		int itemCount = selTree.getSelections().size();

		// Zero is still shown, as (0), through clearSearchCount.
		if (itemCount == 0) {
			clearSearchCount();
		} else {
			setSearchCount(itemCount);
		}
	}

	private void clearSearchCount() {
		searchLabel.setVisible(true);
		setSearchCount(0);
	}

	private void setSearchCount(int searchCount) {
		searchLabel.setVisible(true);
		// For example, a count of 3 gives the text (3).
		StringBuffer sb = new StringBuffer();
		sb.append("("); //$NON-NLS-1$
		sb.append(String.valueOf(searchCount));
		sb.append(")"); //$NON-NLS-1$
		searchLabel.setText(sb.toString());
	
		// The parent is laid out again because the label's text width may have changed.
		searchLabel.getParent().layout();
	}

	@SuppressWarnings("unused")
	private void refresh() {
		searchLabel.setVisible(false);
		// getRoot returns null when there is no connectable, which empties the tree.
		treeMediator.setRoot(getRoot());
	}

	private DataSetRequestFilter getRoot() {
		if(zOSConnectable != null) {
			return new DataSetRequestFilter(filterText.getText(), zOSConnectable);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void validateSearchText() {
		String textValue = filterText.getText();
		// Invalid filter characters are stripped. If that leaves nothing and a connection is up,
		// the connection's user ID becomes the filter.
		if (Utilities.hasContent(filterText.getText())) {
			textValue = ZOSUIUtilities.removeInvalidDataSetFilterCharacters(filterText.getText());
		}
		if (!Utilities.hasContent(textValue) && zOSConnectable.isConnected()) {
			textValue = zOSConnectable.getConnection().getConfiguration().getUserID();
		}
		filterText.setText(textValue);
	}

	private void createConnectableArea(Composite composite) {
		Label l = new Label(composite, SWT.NONE);
		l.setText(
				PgmIntXlat.getLabel().getString("IMPORT_DATASET_CONN_LABEL") + 
				PgmIntXlat.getColon().getString("COLON")); //$NON-NLS-1$
		connService = ConnectionsPlugin.getDefault().getConnectionService();
		this.connectionWidgetManager = new ConnectionWidgetManager(connService);

		ConnectionStatus connectionStatus = new ConnectionStatus(composite, SWT.NONE,
				connectionWidgetManager.getConnectionStatusController());

		// The listener is registered here and marked stale in the dispose listener below; both use
		// the single cached instance.
		connService.addConnectionServiceListener(getConnectionServiceListener());

		connectionWidgetManager.setConnectionStateViewer(connectionStatus);

		GridData data = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		connectionStatus.setLayoutData(data);

		connectionWidgetManager.setCurrentCategory("com.ibm.cics.zos.comm.connection"); //$NON-NLS-1$

		// Disposing the page's composite releases the widget manager and marks the connection
		// listener stale.
		composite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				connectionWidgetManager.dispose();
				getConnectionServiceListener().makeStale();
			}
		});

	}

	private void setConnectable(IZOSConnectable aZOSConnectable) {
		zOSConnectable = aZOSConnectable;
		// While the filter field does not exist, only the field is updated, and the widgets and
		// wizard buttons are left unchanged.
		if(filterText == null) return;
		if(zOSConnectable != null && zOSConnectable.getConnection() != null) {
			filterText.setEnabled(true);
			// An empty filter defaults to the connection's user ID before the tree is refreshed.
			if(!Utilities.hasContent(filterText.getText())) {
				filterText.setText(zOSConnectable.getConnection().getConfiguration().getUserID());
			}
			refresh();
		} else {
			treeMediator.setRoot(null);
			filterText.setEnabled(false);
			searchLabel.setVisible(false);
		}
		// Refreshes the wizard buttons, since a change of connectable can change the tree and
		// therefore the page's completion.
		getWizard().getContainer().updateButtons();
	}



	private ConnectionServiceListener getConnectionServiceListener() {
		if (this.connectionServiceListener == null) {
			connectionServiceListener = new ConnectionServiceListener() {

				public void event(final ConnectionServiceEvent event) {
					// Only events for the z/OS connection category are handled.
					if (event.getConnectionCategoryId().equals("com.ibm.cics.zos.comm.connection")) { //$NON-NLS-1$
						// asyncExec runs the widget updates on the display thread, as SWT
						// requires, whichever thread delivered the event.
						composite.getDisplay().asyncExec(new Runnable() {

							public void run() {
								// An error clears the connectable and shows the exception message
								// as the page error. A connected event installs the new
								// connectable, and a disconnect clears it.
								if (event instanceof ExceptionEvent) {
									setConnectable(null);
									setErrorMessage(((ExceptionEvent) event).getException().getMessage());
								} else if (event instanceof ConnectingEvent) {
									// nothing to do until the connection attempt completes
								} else if (event instanceof ConnectedEvent) {
									setConnectable((IZOSConnectable) event.getConnectable());
								} else if (event instanceof DisconnectedEvent) {
									setConnectable(null);
								}
							}

						});
					}
				}
			};
		}

		return this.connectionServiceListener;
	}	
	
    public Vector<PartitionedDataSet> getImpliedPdsList () {
        return impliedPdsList;
    }
    
    public HashMap<PartitionedDataSet, Vector<Member>> getImpliedPdsMembers () {
        return impliedPdsMembers;
    }

	@Override
	public void mouseDoubleClick(MouseEvent arg0) {
	}

	@Override
	public void mouseDown(MouseEvent arg0) {
	}

	@Override
	public void mouseUp(MouseEvent arg0) {
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// Runs on each tree selection change, so the Finish button follows the selection.
		setPageComplete(isPageComplete());
	}	
}
