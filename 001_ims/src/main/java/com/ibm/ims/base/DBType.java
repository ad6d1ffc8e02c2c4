package com.ibm.ims.base;

/**
 * Access method of a database as named in its DBD. The PSB metadata records it per PCB and per
 * segment; the driver uses it, for example, to tell root-addressable databases (DEDB, HDAM, PHDAM)
 * whose segments it checks level by level.
 */
public enum DBType {
    /** No access method given. */
    UNDEFINED,
    /** Data entry database. */
    DEDB,
    /** Main storage database. */
    MSDB,
    /** Hierarchical direct access. */
    HDAM,
    /** Hierarchical indexed direct access. */
    HIDAM,
    /** Partitioned HDAM. */
    PHDAM,
    /** Partitioned HIDAM. */
    PHIDAM,
    /** Hierarchical indexed sequential access. */
    HISAM,
    /** Simple HISAM. */
    SHISAM,
    /** Hierarchical sequential access. */
    HSAM,
    /** Simple HSAM. */
    SHSAM,
    /** Primary or secondary index. */
    INDEX,
    /** Partitioned secondary index. */
    PSINDEX,
    /** Logical database. */
    LOGICAL
}
