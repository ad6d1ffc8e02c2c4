package com.ibm.ims.dli;

/**
 * A segment of a path together with the offset of its data in the path's I/O area.
 */
public class SegmentEntry {

    /**
     * The segment.
     */
    DatabaseSegment segment;

    /**
     * Offset of the segment's data in the I/O area of the path; set when the path lays out its
     * segments.
     */
    int recordOffset;

    /**
     * Creates an entry for a segment; its offset is set later.
     *
     * @param segment the segment
     */
    public SegmentEntry(DatabaseSegment segment) {
        // recordOffset stays 0 here. It is package-private so that code in this package can set it
        // when the path lays out its segments.
        this.segment = segment;
    }

    /**
     * Returns the segment.
     *
     * @return the segment
     */
    public DatabaseSegment getSegment() {
        return segment;
    }

    /**
     * Returns the offset of the segment's data in the I/O area of the path.
     *
     * @return the offset in bytes
     */
    public int getRecordOffset() {
        return recordOffset;
    }
}
