/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.PartitionedDataSet;

import java.util.List;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Fills a tree with the data sets of a {@link DataSetRequestFilter}, asking the connection on a
 * background thread and updating the tree on the display thread.
 */
public class TreeAsynchronousMediator {

    private final Tree tree;
    private final DataEntryLabelProvider labels = new DataEntryLabelProvider();
    private final boolean expandable;
    private DataSetRequestFilter root;

    /**
     * @param tree the tree to fill
     * @param expandable whether partitioned data sets get an expandable item (for their members)
     */
    public TreeAsynchronousMediator(Tree tree, boolean expandable) {
        this.tree = tree;
        this.expandable = expandable;
    }

    /**
     * Replaces the contents of the tree with the data sets of a request.
     *
     * @param root the request, or null to empty the tree
     */
    public void setRoot(DataSetRequestFilter root) {
        this.root = root;
        tree.removeAll();
        if (root == null) {
            return;
        }
        Thread worker = new Thread(() -> {
            List<DataSet> dataSets;
            String error = null;
            try {
                dataSets = root.getDataSets();
            } catch (Exception e) {
                dataSets = List.of();
                error = e.getMessage();
            }
            List<DataSet> found = dataSets;
            String message = error;
            if (!tree.isDisposed()) {
                tree.getDisplay().asyncExec(() -> show(root, found, message));
            }
        }, "data set request"); //$NON-NLS-1$
        worker.setDaemon(true);
        worker.start();
    }

    private void show(DataSetRequestFilter request, List<DataSet> dataSets, String error) {
        if (tree.isDisposed() || request != root) {
            return;
        }
        if (error != null) {
            new TreeItem(tree, 0).setText(error);
        }
        for (DataSet dataSet : dataSets) {
            TreeItem item = new TreeItem(tree, 0);
            item.setText(labels.getText(dataSet));
            item.setData(dataSet);
            if (expandable && dataSet instanceof PartitionedDataSet) {
                new TreeItem(item, 0);
            }
        }
    }
}
