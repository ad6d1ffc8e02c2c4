package com.ibm.ims.dli;

/**
 * The I/O area and AIB of one row returned by a batch retrieve, kept until the PathSet hands the
 * row out.
 */
public class PathInfo {

    /**
     * The row's I/O area.
     */
    byte[] ioarea;

    /**
     * The AIB returned with the row.
     */
    AIB aib;

    /**
     * Creates the information of one row.
     *
     * @param ioarea the row's I/O area
     * @param aib the AIB returned with the row
     */
    public PathInfo(byte[] ioarea, AIB aib) {
        // The array is kept as passed, not copied, so later changes to it show in the row.
        this.ioarea = ioarea;
        this.aib = aib;
    }
}
