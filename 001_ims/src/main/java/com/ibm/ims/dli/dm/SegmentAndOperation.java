package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SSAList;

/**
 * One segment of a segment stream: its path holding the segment's data, the operation that
 * writes it (4587 insert, 4588 replace), the SSA list that positions it and the segment name.
 */
public class SegmentAndOperation {

    private final Path segmentPath;
    /**
     * 4587 means insert and 4588 means replace. Other values are stored without a check.
     */
    private final int operation;
    private final SSAList ssaList;
    private final String segmentName;

    /**
     * Creates the entry.
     *
     * @param segmentPath the path holding the segment's data
     * @param operation 4587 to insert the segment, 4588 to replace it
     * @param ssaList the SSA list that positions the segment
     * @param segmentName the name of the segment
     */
    public SegmentAndOperation(Path segmentPath, int operation, SSAList ssaList, String segmentName) {
        this.segmentPath = segmentPath;
        this.operation = operation;
        this.ssaList = ssaList;
        this.segmentName = segmentName;
    }

    /**
     * @return the path holding the segment's data
     */
    public Path getSegmentPath() {
        return segmentPath;
    }

    /**
     * @return 4587 to insert the segment, 4588 to replace it
     */
    public int getOperation() {
        return operation;
    }

    /**
     * @return the SSA list that positions the segment
     */
    public SSAList getSSAList() {
        return ssaList;
    }

    /**
     * @return the name of the segment
     */
    public String getSegmentName() {
        return segmentName;
    }

    /**
     * @return the segment name and the operation, for tracing
     */
    public String toString() {
        // Example: 4587 gives "name insert", 4588 gives "name replace", and any other code gives
        // "name " followed by the number.
        return segmentName + (operation == 4587 ? " insert" : operation == 4588 ? " replace" : " " + operation);
    }
}
