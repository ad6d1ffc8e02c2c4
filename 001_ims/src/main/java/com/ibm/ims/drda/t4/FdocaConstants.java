package com.ibm.ims.drda.t4;

/**
 * FD:OCA constants that check the query answer set descriptor (QRYDSC) a server sends before the
 * rows: the row layout (RLO) triplets of the SQLCA and SQLDTARD groups and the order in which the
 * triplet types and ids may follow one another.
 */
public class FdocaConstants {

    /** Local id of the SQLCA group. */
    static final int SQLCAGRP_LID = 0x54;
    /** Local id of the SQLCA row (SQLCADTA). */
    static final int SQLCADTA_LID = 0xE0;

    /** Row layout of SQLCADTA: one SQLCA group, all elements, once. */
    static final int[][] RLO_SQLCADTA = { { SQLCAGRP_LID, 0, 1 } };
    /** Row layout of SQLDTARD: one SQLCADTA row, all elements, once. */
    static final int[][] RLO_SQLDTARD = { { SQLCADTA_LID, 0, 1 } };

    // Triplet kinds in the order checks: 0 start, 1 end, 2 scalar data array, 3 MDD, 4 RLO,
    // 5 GDA, 6 CPT.
    /**
     * SQLDTARD_TRIPLET_TYPES[previous][next] tells whether a triplet of kind next may follow one
     * of kind previous: the descriptor is a GDA, then RLOs, then its end.
     */
    static final boolean[][] SQLDTARD_TRIPLET_TYPES = {
        //   0      1      2      3      4      5      6
        { false, false, false, false, false, true,  false }, // 0 start
        { false, false, false, false, false, false, false }, // 1 end
        { false, false, false, false, false, false, false }, // 2
        { false, false, false, false, false, false, false }, // 3
        { false, true,  false, false, true,  false, false }, // 4 RLO
        { false, false, false, false, true,  true,  true  }, // 5 GDA
        { false, false, false, false, true,  true,  true  }, // 6 CPT
    };

    // Triplet ids: 0 start, 1 end, 3 data group (stored after a GDA), 4 data group (GDA as
    // checked), 5 SQLCADTA row, 6 SQLDTARD row.
    /**
     * SQLDTARD_TRIPLET_IDS[previous][next] tells whether a triplet with id next may follow one
     * with id previous: the data group, then the SQLCADTA row, then the SQLDTARD row, then the end.
     */
    static final boolean[][] SQLDTARD_TRIPLET_IDS = {
        //   0      1      2      3      4      5      6
        { false, false, false, false, true,  false, false }, // 0 start
        { false, false, false, false, false, false, false }, // 1 end
        { false, false, false, false, false, false, false }, // 2
        { false, false, false, false, false, true,  false }, // 3 data group
        { false, false, false, false, false, false, false }, // 4
        { false, false, false, false, false, false, true  }, // 5 SQLCADTA
        { false, true,  false, false, false, false, false }, // 6 SQLDTARD
    };

    /**
     * Not instantiated. These are paths the tables accept. Triplet kinds: start, GDA, RLO, RLO,
     * end (0→5, 5→4, 4→4, 4→1). Triplet ids: 0→4, then, with the group stored as 3, 3→5→6→1. Kinds
     * 2 and 3 are false in every row and column, so they are never accepted.
     */
    private FdocaConstants() {
    }
}
