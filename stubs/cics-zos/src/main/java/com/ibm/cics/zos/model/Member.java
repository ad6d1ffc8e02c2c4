/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

/**
 * A member of a partitioned data set.
 */
public class Member extends DataEntry {

    /**
     * @param parentPath the name of the partitioned data set
     * @param name the member name
     * @param connectable the connection the data set is on
     */
    public Member(String parentPath, String name, IZOSConnectable connectable) {
        super(parentPath, name, connectable);
    }

    @Override
    public String getPath() {
        return getParentPath() + "(" + getName() + ")";
    }
}
