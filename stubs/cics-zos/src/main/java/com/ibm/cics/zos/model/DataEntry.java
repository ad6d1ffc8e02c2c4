/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.model;

import java.util.Objects;

/**
 * A data set or a member of a partitioned data set, on one z/OS connection.
 */
public abstract class DataEntry {

    private final String parentPath;
    private final String name;
    private final IZOSConnectable connectable;

    /**
     * @param parentPath the qualifiers before the name (a data set) or the data set (a member)
     * @param name the last qualifier (a data set) or the member name
     * @param connectable the connection the entry is on
     */
    protected DataEntry(String parentPath, String name, IZOSConnectable connectable) {
        this.parentPath = parentPath;
        this.name = name;
        this.connectable = connectable;
    }

    /**
     * @return the last qualifier of a data set, or the name of a member
     */
    public String getName() {
        return name;
    }

    /**
     * @return the qualifiers before the name of a data set, or the data set of a member
     */
    public String getParentPath() {
        return parentPath;
    }

    /**
     * @return the full name: {@code USER.COPYLIB} for a data set, {@code USER.COPYLIB(CUST)} for a
     *         member
     */
    public abstract String getPath();

    /**
     * @return the connection the entry is on
     */
    public IZOSConnectable getZOSConnectable() {
        return connectable;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((DataEntry) other).getPath().equals(getPath())
                && ((DataEntry) other).connectable == connectable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), getPath());
    }

    @Override
    public String toString() {
        return getPath();
    }
}
