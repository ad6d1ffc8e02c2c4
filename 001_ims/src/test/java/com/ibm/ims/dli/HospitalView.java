package com.ibm.ims.dli;

import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.db.DLISegmentInfo;

/**
 * Metadata of the hospital PSB given as a class (class://com.ibm.ims.dli.HospitalView), the form
 * metadata generators write: one segment array per PCB, each segment with the index of its parent.
 */
public class HospitalView extends DLIDatabaseView {

    /**
     * Each field is given as name, type, 1-based start and length. HOSPCODE covers bytes 1 to 12,
     * and HOSPNAME starts at 13 for 32 bytes, ending at byte 44.
     */
    static final DLITypeInfo[] HOSPITAL = {
        new DLITypeInfo("HOSPCODE", DLITypeInfo.CHAR, 1, 12),
        new DLITypeInfo("HOSPNAME", DLITypeInfo.CHAR, 13, 32) };

    static final DLITypeInfo[] WARD = {
        new DLITypeInfo("WARDNO", DLITypeInfo.CHAR, 1, 4),
        new DLITypeInfo("WARDTYPE", DLITypeInfo.CHAR, 8, 11) };

    /**
     * The segment length must cover the last field: 44 for HOSPITAL and 8+11-1 = 18 for WARD. The
     * second argument is the index of the parent in this array, so WARD's 0 is HOSPITAL.
     */
    static final DLISegmentInfo[] SEGMENTS = {
        new DLISegmentInfo(new DLISegment("HOSPITAL", "HOSPITAL", HOSPITAL, 44), DLIDatabaseView.ROOT),
        new DLISegmentInfo(new DLISegment("WARD", "WARD", WARD, 18), 0) };

    /**
     * Creates the view of PSB HOSPSB with PCB PCB01.
     */
    public HospitalView() {
        super("2.0", "HOSPSB", "PCB01", "PCB01", SEGMENTS);
    }
}
