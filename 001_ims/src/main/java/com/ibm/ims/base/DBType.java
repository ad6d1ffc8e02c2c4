package com.ibm.ims.base;

/**
 * Access method of a database as named in its DBD. The PSB metadata records it per PCB and per
 * segment; the driver uses it, for example, to tell root-addressable databases (DEDB, HDAM, PHDAM)
 * whose segments it checks level by level.
 */
public enum DBType {
    /** No access method given. */
    UNDEFINED("UNDEFINED"),
    /** Data entry database. */
    DEDB("DEDB"),
    /** Main storage database. */
    MSDB("MSDB"),
    /** Hierarchical direct access. */
    HDAM("HDAM"),
    /** Hierarchical indexed direct access. */
    HIDAM("HIDAM"),
    /** Partitioned HDAM. */
    PHDAM("PHDAM"),
    /** Partitioned HIDAM. */
    PHIDAM("PHIDAM"),
    /** Hierarchical indexed sequential access. */
    HISAM("HISAM"),
    /** Simple HISAM. */
    SHISAM("SHISAM"),
    /** Hierarchical sequential access. */
    HSAM("HSAM"),
    /** Simple HSAM. */
    SHSAM("SHSAM"),
    /** Primary or secondary index. */
    INDEX("INDEX"),
    /** Partitioned secondary index. */
    PSINDEX("PSINDEX"),
    /** Logical database. */
    LOGICAL("LOGICAL");

    private final String name;

    DBType(String name) {
        this.name = name;
    }

    /**
     * Returns the access method name as written in a DBD.
     *
     * @return the name, for example "HIDAM"
     */
    public String getName() {
        return name;
    }
}
