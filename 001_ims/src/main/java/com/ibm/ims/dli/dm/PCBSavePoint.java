package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SegmentEntry;

import java.util.Iterator;

/**
 * The saved state of a PCB shared by segment cursors: for each segment of the database (by
 * hierarchic index) the I/O area and offset of the occurrence last read, and counts of the
 * cursors positioned on or beneath each segment. A cursor that must move away from a position
 * other cursors still hold takes a duplicate save point, so that each keeps its own data.
 */
class PCBSavePoint {

    /**
     * Per segment: the number of cursors positioned on it.
     */
    int[] refCount;

    /**
     * Per segment: the number of cursor positions held beneath it.
     */
    int[] descCount;

    /**
     * Per segment: the I/O area holding the occurrence last read.
     */
    byte[][] ioAreas;

    /**
     * Per segment: the offset of the occurrence in its I/O area.
     */
    int[] offsets;

    /**
     * The save point this one was duplicated from, or this one.
     */
    PCBSavePoint original;

    /**
     * Whether a cursor on this save point holds a position.
     */
    boolean validPosition = false;

    /**
     * Not final: attachPCB replaces it, and subtractReference clears it after closing.
     */
    private PCB pcb;

    private final String pcbName;

    private int duplicationHint = 0;

    private boolean closeConnectionOnFree = false;

    private int references = 0;

    /**
     * Creates the save point of a PCB.
     *
     * @param pcb the PCB
     * @param pcbName the PCB name in the PSB
     * @param segmentCount number of segments of the database
     */
    PCBSavePoint(PCB pcb, String pcbName, int segmentCount) {
        this.pcb = pcb;
        this.pcbName = pcbName;
        this.refCount = new int[segmentCount];
        this.descCount = new int[segmentCount];
        this.ioAreas = new byte[segmentCount][];
        this.offsets = new int[segmentCount];
        // A new save point is its own original, and duplicates copy this reference. Every save
        // point therefore points straight at the first one.
        this.original = this;
    }

    /**
     * Points a segment at the data of its occurrence saved here.
     *
     * @param segment the segment
     */
    void setSegmentIOArea(DatabaseSegment segment) {
        int index = segment.getHierarchicIndex();
        // The entry is null when no occurrence was saved for this index, or when prepare dropped
        // it.
        segment.setIOArea(ioAreas[index], offsets[index]);
    }

    /**
     * Records how many duplicate cursors are expected, as a hint for sizing.
     *
     * @param hint the duplication hint
     */
    void setPCBDuplicationHint(int hint) {
        this.duplicationHint = hint;
    }

    /**
     * Readies the save point for a move: with no position held, the saved data of earlier moves
     * no longer applies and is dropped.
     */
    void prepare() {
        // Saved data is dropped only when no position is held. A slot is kept while any cursor is
        // counted on or beneath it, because that cursor still reads from it.
        if (!validPosition) {
            for (int i = 0; i < ioAreas.length; i++) {
                if (refCount[i] == 0 && descCount[i] == 0) {
                    ioAreas[i] = null;
                    offsets[i] = 0;
                }
            }
        }
    }

    /**
     * Reads the next occurrence of a segment through the PCB and saves the data of every segment
     * on the returned path.
     *
     * @param fromRoot true when no position is held, so the read starts at the root
     * @param inParent true to stay under the current parent
     * @param segment the segment to read
     * @param parent the current parent position, or null
     * @param ssaList the SSAs leading to the segment
     * @return true if an occurrence was read
     * @throws DLIException if the call fails
     */
    boolean getNextSegment(boolean fromRoot, boolean inParent, DatabaseSegment segment, DatabaseSegment parent,
            SSAList ssaList) throws DLIException {
        PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
        boolean found;
        // A read within the parent needs a held position and a parent. Otherwise the next
        // occurrence is read across the database.
        if (inParent && !fromRoot && parent != null) {
            found = pcb.getNextWithinParent(path, ssaList, true);
        } else {
            found = pcb.getNext(path, ssaList, true);
        }
        if (found) {
            // All segments on the returned path share one I/O area, each at its own record offset.
            // Indices not on this path keep their earlier data.
            byte[] ioArea = path.getIOArea();
            Iterator<SegmentEntry> iter = path.getSegmentTree().values().iterator();
            while (iter.hasNext()) {
                SegmentEntry entry = iter.next();
                int index = entry.getSegment().getHierarchicIndex();
                ioAreas[index] = ioArea;
                offsets[index] = entry.getRecordOffset();
            }
            // Set only when an occurrence is found. A miss leaves the earlier position and data as
            // they were.
            validPosition = true;
        }
        return found;
    }

    /**
     * Counts one more cursor sharing this save point.
     */
    void addReference() {
        references++;
    }

    /**
     * Counts one cursor less; when none is left and the PCB was attached to be closed with its
     * cursors, the PCB is closed.
     *
     * @throws DLIException if closing the PCB fails
     */
    void subtractReference() throws DLIException {
        references--;
        // Testing for zero or less means an extra release still closes the PCB. Clearing pcb makes
        // sure it is closed at most once.
        if (references <= 0 && closeConnectionOnFree && pcb != null) {
            pcb.close();
            pcb = null;
        }
    }

    /**
     * Returns a new save point on the same PCB with copies of the counts and the saved data.
     *
     * @return the duplicate
     */
    PCBSavePoint duplicate() {
        PCBSavePoint copy = new PCBSavePoint(pcb, pcbName, refCount.length);
        // These are array copies only. The byte arrays they point to are shared with this save
        // point.
        copy.ioAreas = ioAreas.clone();
        copy.offsets = offsets.clone();
        // The duplicate points at the first save point, not at this one.
        copy.original = original;
        copy.validPosition = validPosition;
        copy.duplicationHint = duplicationHint;
        return copy;
    }

    /**
     * Gives the save point another PCB to read through.
     *
     * @param pcb the PCB
     * @param closeConnectionOnFree whether to close the PCB when the last cursor is freed
     */
    void attachPCB(PCB pcb, boolean closeConnectionOnFree) {
        this.pcb = pcb;
        this.closeConnectionOnFree = closeConnectionOnFree;
    }
}
