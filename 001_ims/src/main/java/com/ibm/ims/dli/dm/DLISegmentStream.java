package com.ibm.ims.dli.dm;

import java.io.IOException;

import com.ibm.ims.dli.DLIException;

/**
 * A stream of segments to write to the database, each with the operation (insert or replace)
 * that writes it, in the order the database needs them (parents before their children).
 */
public interface DLISegmentStream {

    /**
     * Tells whether another segment is waiting.
     *
     * @return true if getNext returns a segment
     * @throws IOException if the source of the segments cannot be read
     */
    boolean moreSegments() throws IOException;

    /**
     * Returns the next segment with its operation.
     *
     * @return the segment, its SSA list and operation
     * @throws IOException if the source of the segments cannot be read
     * @throws DLIException if the segment cannot be built
     */
    SegmentAndOperation getNext() throws IOException, DLIException;
}
