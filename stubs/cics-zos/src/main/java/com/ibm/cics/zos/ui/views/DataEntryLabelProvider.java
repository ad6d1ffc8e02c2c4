/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.DataSet;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels data sets by their full name and members by their member name.
 */
public class DataEntryLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        if (element instanceof DataSet) {
            return ((DataSet) element).getPath();
        }
        if (element instanceof DataEntry) {
            return ((DataEntry) element).getName();
        }
        return super.getText(element);
    }
}
