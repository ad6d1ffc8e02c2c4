/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.ui;

import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.cics.zos.ui.views.DataEntryLabelProvider;
import com.ibm.cics.zos.ui.views.DataSetRequestFilter;
import com.ibm.cics.zos.ui.views.TreeAsynchronousMediator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A data set name filter over a tree of the matching data sets of the active z/OS connection;
 * partitioned data sets expand into their members unless only data sets are shown. The filter
 * starts as the user ID of the connection, and the tree follows the filter as it is typed and
 * connects and disconnects.
 */
public class DataSetSelectionTree extends Composite {

    private final Text filter;
    private final Tree tree;
    private final boolean showOnlyPds;
    private final TreeAsynchronousMediator mediator;
    private final IConnectionService service = ConnectionsPlugin.getDefault().getConnectionService();
    private final ConnectionServiceListener listener;

    /**
     * @param parent the parent
     * @param showOnlyPds whether to show only partitioned data sets, without their members
     * @param multiSelect whether more than one entry may be selected
     */
    public DataSetSelectionTree(Composite parent, boolean showOnlyPds, boolean multiSelect) {
        super(parent, SWT.NONE);
        this.showOnlyPds = showOnlyPds;
        setLayout(new GridLayout(1, false));
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        filter = new Text(this, SWT.BORDER | SWT.SEARCH);
        filter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        tree = new Tree(this, SWT.BORDER | SWT.V_SCROLL | (multiSelect ? SWT.MULTI : SWT.SINGLE));
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        mediator = new TreeAsynchronousMediator(tree, !showOnlyPds);
        filter.addListener(SWT.Modify, e -> list());
        tree.addListener(SWT.Expand, e -> expand((TreeItem) e.item));
        listener = new ConnectionServiceListener() {
            @Override
            public void event(ConnectionServiceEvent event) {
                if (ZOSStartup.CATEGORY_ID.equals(event.getConnectionCategoryId()) && !isDisposed()) {
                    getDisplay().asyncExec(() -> {
                        if (!isDisposed()) {
                            refresh();
                        }
                    });
                }
            }
        };
        service.addConnectionServiceListener(listener);
        addDisposeListener(e -> service.removeConnectionServiceListener(listener));
        refresh();
    }

    private IZOSConnectable connectable() {
        return (IZOSConnectable) service.getConnectable(ZOSStartup.CATEGORY_ID);
    }

    /** Starts an empty filter with the user ID of a new connection and lists what matches. */
    private void refresh() {
        IZOSConnectable connectable = connectable();
        if (connectable != null && connectable.isConnected() && filter.getText().trim().isEmpty()
                && connectable.getConnection().getConfiguration() != null
                && connectable.getConnection().getConfiguration().getUserID() != null) {
            filter.setText(connectable.getConnection().getConfiguration().getUserID());
        }
        list();
    }

    /** Lists the data sets that match the filter as typed, or nothing without an active connection. */
    private void list() {
        IZOSConnectable connectable = connectable();
        if (connectable == null || !connectable.isConnected()) {
            mediator.setRoot(null);
            return;
        }
        String text = ZOSUIUtilities.removeInvalidDataSetFilterCharacters(filter.getText());
        mediator.setRoot(new DataSetRequestFilter(text, connectable));
    }

    /** Replaces the placeholder child of a partitioned data set with its members. */
    private void expand(TreeItem item) {
        if (showOnlyPds || !(item.getData() instanceof PartitionedDataSet) || item.getItemCount() != 1
                || item.getItem(0).getData() != null) {
            return;
        }
        item.getItem(0).dispose();
        PartitionedDataSet dataSet = (PartitionedDataSet) item.getData();
        DataEntryLabelProvider labels = new DataEntryLabelProvider();
        try {
            for (Member member : dataSet.getZOSConnectable().getMembers(dataSet)) {
                TreeItem child = new TreeItem(item, SWT.NONE);
                child.setText(labels.getText(member));
                child.setData(member);
            }
        } catch (Exception e) {
            new TreeItem(item, SWT.NONE).setText(String.valueOf(e.getMessage()));
        }
    }

    /**
     * @return the selected data sets and members
     */
    public List<DataEntry> getSelections() {
        List<DataEntry> selections = new ArrayList<DataEntry>();
        for (TreeItem item : tree.getSelection()) {
            if (item.getData() instanceof DataEntry) {
                selections.add((DataEntry) item.getData());
            }
        }
        return selections;
    }

    /**
     * @param listener told when the selection of the tree changes
     */
    public void addTreeSelectionListener(SelectionListener listener) {
        tree.addSelectionListener(listener);
    }
}
