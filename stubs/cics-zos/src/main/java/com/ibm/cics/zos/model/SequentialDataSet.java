/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

/**
 * A sequential data set.
 */
public class SequentialDataSet extends DataSet {

    /**
     * @param path the data set name
     * @param connectable the connection the data set is on
     */
    public SequentialDataSet(String path, IZOSConnectable connectable) {
        super(path, connectable);
    }
}
