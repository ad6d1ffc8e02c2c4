/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

/**
 * A partitioned data set (a library of members).
 */
public class PartitionedDataSet extends DataSet {

    /**
     * @param path the data set name
     * @param connectable the connection the data set is on
     */
    public PartitionedDataSet(String path, IZOSConnectable connectable) {
        super(path, connectable);
    }
}
