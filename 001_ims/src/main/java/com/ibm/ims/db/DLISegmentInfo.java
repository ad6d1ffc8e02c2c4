package com.ibm.ims.db;

/**
 * One segment of a database view given by a metadata class (class://): the segment and the index
 * of its parent in the same segment array, or {@link DLIDatabaseView#ROOT} for the root.
 */
public class DLISegmentInfo {

    /**
     * The segment.
     */
    DLISegment segment;

    /**
     * Index of the parent segment in the view's segment array, ROOT (-1) for the root segment.
     */
    int parentIndex;

    /**
     * Number of segments from the root down to this one; -1 until the view computes it.
     */
    int pathLength = -1;

    /**
     * Creates the information of one segment of a view.
     *
     * @param segment the segment
     * @param parentIndex index of the parent in the segment array, or DLIDatabaseView.ROOT
     */
    public DLISegmentInfo(DLISegment segment, int parentIndex) {
        this.segment = segment;
        // Not checked here: parentIndex must be ROOT or an index into the same segment array as
        // this entry.
        this.parentIndex = parentIndex;
    }
}
