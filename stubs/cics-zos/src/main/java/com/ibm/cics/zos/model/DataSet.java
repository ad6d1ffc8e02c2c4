/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

/**
 * A data set.
 */
public abstract class DataSet extends DataEntry {

    /**
     * @param path the data set name, e.g. {@code USER.COPYLIB}
     * @param connectable the connection the data set is on
     */
    protected DataSet(String path, IZOSConnectable connectable) {
        super(path.contains(".") ? path.substring(0, path.lastIndexOf('.')) : null,
                path.substring(path.lastIndexOf('.') + 1), connectable);
    }

    @Override
    public String getPath() {
        return getParentPath() == null ? getName() : getParentPath() + "." + getName();
    }
}
