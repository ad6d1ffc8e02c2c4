package com.ibm.ims.db;

/**
 * The segments of one database PCB of a database view, in the order of the view's segment array.
 */
class SegmentList {

    /**
     * Name of the PCB in the PSB.
     */
    String dbPCBNameInPSB;

    /**
     * The segments; each one's parentIndex points into this array.
     */
    DLISegmentInfo[] arraySegments;

    SegmentList(String dbPCBNameInPSB, DLISegmentInfo[] arraySegments) {
        this.dbPCBNameInPSB = dbPCBNameInPSB;
        // The array is kept as given, not copied, so the parent indexes stay valid only while its
        // order is unchanged.
        this.arraySegments = arraySegments;
    }
}
