/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;

import java.util.List;

/**
 * A request for the data sets whose names match a filter, on one z/OS connection: the root of a
 * data-set tree.
 */
public class DataSetRequestFilter {

    private final String filter;
    private final IZOSConnectable connectable;

    /**
     * @param filter the data set name filter
     * @param connectable the connection to ask
     */
    public DataSetRequestFilter(String filter, IZOSConnectable connectable) {
        this.filter = filter;
        this.connectable = connectable;
    }

    /**
     * @return the data sets that match the filter
     * @throws ConnectionException if the connection is not active
     */
    public List<DataSet> getDataSets() throws ConnectionException {
        return connectable.getDataSets(filter);
    }
}
