package com.ibm.ims.dli.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.SSAList;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is used to navigate through results.
 * 
 */
public class SegmentCursor implements Cloneable {
	static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n\n"
			+ "YOR7-2006-0070A\n\n" + "(c) Copyright IBM Corp. 2004, 2009. All Rights Reserved.\n\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Logger logger = Logger.getLogger(SegmentCursor.class.getName());

	private static final String sourceClass = "SegmentCursor";

	private PCBSavePoint pcbSavePoint;

	private DatabaseSegment rootSegment;

	private String pcbName;

	private boolean closed;

	private DatabaseSegment position;

	/**
	 * Specifies the particle to reference segments beneath the SegmentCursor.
	 */
	public int particleRef = 0;

	private boolean inParent;

	private PCBImpl pcb;

	/**
	 * Creates a new SegmentCursor for a logical database.
	 * 
	 * @param pcb
	 *            - PCB for the session
	 * @param pcbName
	 *            - name of the PCB in the PSB for the segment cursor
	 * @return SegmentCursor for the logical database
	 * @throws DLIException
	 */
	public static SegmentCursor getCursor(PCB pcb, String pcbName) throws DLIException {
		return new SegmentCursor(pcb, pcbName);
	}

	/**
	 * This constructor of the <code>SegmentCursor</code> class establishes a new <code>SegmentCursor</code> for
	 * traversing the segments of the hierarchical database.
	 * 
	 * @param pcb
	 *            the PCB for the session
	 * @param pcbName
	 *            the name of the PCB in the PSB for the segment database
	 * @throws DLIException
	 */
	protected SegmentCursor(PCB pcb, String pcbName) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = { "pcb's name: " + pcb.getIMSName(), "pcbName: " + pcbName };
			logger.entering(this.getClass().getName(), "SegmentCursor(PCB, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		this.pcb = (PCBImpl) pcb;
		this.rootSegment = this.pcb.getPSB().getRootDatabaseSegment(pcbName);
		this.pcbName = pcbName;
		// The save point must exist before resetCursor runs, because updatePosition writes to its
		// validPosition flag and its counters.
		pcbSavePoint = new PCBSavePoint(this.pcb, pcbName, countSegments(this.rootSegment));
		closed = false;
		// With closed already false, this leaves the new cursor with no position and inParent
		// false, the same state resetCursor gives later.
		resetCursor();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "SegmentCursor(PCB, String)");
		}
	}

	/**
	 * Counts this segment plus every descendant, so the result sizes the per-segment arrays in
	 * PCBSavePoint. A root with two children, one of which has three children, gives 1 + 1 + (1 +
	 * 3) = 6. A null child vector counts as a leaf.
	 */
	private int countSegments(DatabaseSegment segment) {
		int count = 1;
		Vector children = segment.getChildren();

		if (children != null) {
			Iterator iter = children.iterator();

			while (iter.hasNext()) {
				count += countSegments((DatabaseSegment) iter.next());
			}
		}

		return count;
	}

	/**
	 * Creates a new <code>SegmentCursor</code> that is a copy of this one.
	 * 
	 */
	protected Object clone() throws java.lang.CloneNotSupportedException {
		// super.clone copies every field, so the assignments below only restate that sharing. The
		// clone uses the same PCB and the same save point as this cursor. particleRef is the only
		// field that is not carried over, since it starts again at 0.
		SegmentCursor clone = (SegmentCursor) super.clone();
		clone.pcb = this.pcb;
		clone.pcbSavePoint = this.pcbSavePoint;
		clone.rootSegment = this.rootSegment;
		clone.pcbName = this.pcbName;
		clone.closed = this.closed;
		clone.position = this.position;
		clone.particleRef = 0;
		return clone;
	}

	/**
	 * Causes the cursor to be reset so that it has no current position. The same state is established when a
	 * <code>SegmentCursor</code> is created.
	 * 
	 * @throws DLIException
	 */
	public void resetCursor() throws DLIException {
		logger.logp(Level.FINER, "SegmentCursor", "resetCursor()", "ENTER_EXIT");

		if (closed) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "resetCursor()", e);
			throw e;
		}

		updatePosition(null);
		inParent = false;
	}

	/**
	 * Moves the segment cursor to the root segment.
	 * 
	 * @throws DLIException
	 */
	public void toRoot() throws DLIException {
		logger.logp(Level.FINER, "SegmentCursor", "toRoot()", "ENTER_EXIT");

		if (closed) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "toRoot()", e);
			throw e;
		}

		updatePosition(rootSegment);
	}

	/**
	 * Returns the name of the segment at the <code>SegmentCursor</code>.
	 * 
	 * @return segment name, or null if there is no current position
	 */
	public String getName() {
		if (position != null) {
			return position.getName();
		}

		return null;
	}

	/**
	 * This gets the <code>Segment</code> for which the <code>SegmentCursor</code> is currently established.
	 * 
	 * @return DatabaseSegment for this Cursor
	 */
	public DatabaseSegment getSegment() {
		return position;
	}

	/**
	 * This gets the live <code>Segment</code> for which the <code>SegmentCursor</code> is currently established, with
	 * its IO area set from the saved PCB state.
	 * 
	 * @return DatabaseSegment for this Cursor
	 */
	public DatabaseSegment getLiveSegment() {
		if (position == null) {
			return null;
		}

		// The segment's IO area is refreshed from the save point on every call, so the returned
		// segment reflects this cursor's saved data.
		pcbSavePoint.setSegmentIOArea(position);
		return position;
	}

	/**
	 * Gets the contents of a field at the specified location of the segment at which a <code>SegmentCursor</code> is
	 * established.
	 * 
	 * @param fieldName
	 * @param additionalOffset
	 * @return String value of the field
	 * @throws DLIException
	 */
	public String getFieldString(String fieldName, int additionalOffset) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = { "fieldName: " + fieldName, "additionalOffset: " + additionalOffset };
			logger.entering(this.getClass().getName(), "getFieldString(String,int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Reading a field needs a current position, but not an open cursor. First the IO area from
		// the save point is loaded into the segment so the field is read from that saved data.
		if (position == null) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("SEGMENTCURSOR_POSITION_NOT_ESTABLISHED"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "getFieldString(String,int)", e);
			throw e;
		}

		pcbSavePoint.setSegmentIOArea(position);

		String value = (String) position.getObject(fieldName, String.class, additionalOffset);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFieldString(String,int)", value);
		}

		return value;
	}

	/**
	 * Gets the contents of a field at the segment at which a <code>SegmentCursor</code> is established.
	 * 
	 * @param fieldName
	 * @return String value of the field
	 * @throws DLIException
	 */
	public String getFieldString(String fieldName) throws DLIException {
		return (String) getFieldValue(fieldName, String.class, 0);
	}

	/**
	 * Gets the contents of a field at the specified location of the segment at which a <code>SegmentCursor</code> is
	 * established.
	 * 
	 * @param fieldName
	 * @param type
	 * @param additionalOffset
	 * @return Object value of the field
	 * @throws DLIException
	 */
	public Object getFieldValue(String fieldName, Class type, int additionalOffset) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = { "fieldName: " + fieldName, "type: " + type.getName(),
					"additionalOffset: " + additionalOffset };
			logger.entering(this.getClass().getName(), "getFieldValue(String,Class,int)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (position == null) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("SEGMENTCURSOR_POSITION_NOT_ESTABLISHED"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "getFieldValue(String,Class,int)", e);
			throw e;
		}

		pcbSavePoint.setSegmentIOArea(position);

		Object value = position.getObject(fieldName, type, additionalOffset);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFieldValue(String,Class,int)", value);
		}

		return value;
	}

	/**
	 * Passes a PCB duplication hint on to the saved PCB state.
	 * 
	 * @param hint
	 *            the duplication hint
	 */
	public void setPCBDuplicationHint(int hint) {
		pcbSavePoint.setPCBDuplicationHint(hint);
	}

	/**
	 * This moves the <code>SegmentCursor</code> to retrieve the first occurrence of the specified segment type, which
	 * is a child of the current segment type. If the specified segment type is not specified, then the first occurrence
	 * of any type of segment that is a child of the current segment is retrieved. If there are no occurrences of
	 * qualified children, then this method returns false, but the <code>SegmentCursor</code> remains on the current
	 * segment.
	 * 
	 * @param segmentName
	 *            DatabaseSegment name
	 * @return true if move successful
	 * @throws DLIException
	 */
	public boolean moveToChild(String segmentName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "moveToChild(String)", "segmentName: " + segmentName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (closed) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "moveToChild(String)", e);
			throw e;
		}

		Vector<DatabaseSegment> children;

		// Without a position, only the root is a candidate, so moveToChild first positions the
		// cursor on a root occurrence.
		if (position == null) {
			// No current position, so the only candidate is the root
			children = new Vector<>();
			children.add(rootSegment);
		} else {
			children = position.getChildren();
		}

		if (children != null) {
			Iterator iter = children.iterator();

			while (iter.hasNext()) {
				DatabaseSegment child = (DatabaseSegment) iter.next();

				// A null name accepts the first child type for which a segment can be retrieved.
				// Otherwise only the child with that name is tried.
				if ((segmentName == null) || segmentName.equals(child.getName())) {
					SSAList ssaList = pcb.getSSAList(rootSegment.getName(), child.getName());
					buildSSAList(ssaList, position);
					// The ancestors get code 0xE4 in buildSSAList, and the target child gets 0xC6.
					ssaList.addCommandCode(child.getName(), (byte) 0xC6);

					// Determine if the PCB needs to be split (may also need dup)
					pcbSavePoint.prepare();
					boolean requiresPCBSplit;

					// With no position, a split is needed if any other cursor holds the root or
					// anything beneath it. Once positioned, only positions beneath the current
					// segment force a split. The current segment's own refCount is not checked
					// here, because descending keeps the parent on the path.
					if (position == null) {
						requiresPCBSplit = (pcbSavePoint.refCount[0] > 0) | (pcbSavePoint.descCount[0] > 0);
					} else {
						requiresPCBSplit = (pcbSavePoint.descCount[position.getHierarchicIndex()] > 0);
					}

					if (requiresPCBSplit) {
						// moving off of the parent and there is a ref from
						// another SegmentCursor
						// or there is a "dependent" position so we need to
						// split
						splitPCB();
					}

					if (pcbSavePoint.getNextSegment(position == null, inParent, child, position, ssaList)) {
						updatePosition(child);

						if (logger.isLoggable(Level.FINER)) {
							logger.exiting(this.getClass().getName(), "moveToChild(String)", new Boolean(true));
						}

						return true;
					}
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "moveToChild(String)", new Boolean(false));
		}

		return false;
	}

	/**
	 * This moves the <code>SegmentCursor</code> to the parent segment of the current segment. Moving up from the root
	 * segment leaves the cursor without a position.
	 * 
	 * @return True if successful; False if there is no current position
	 * @throws DLIException
	 */
	public boolean moveToParent() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "moveToParent()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (closed) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "moveToParent()", e);
			throw e;
		}

		if (position == null) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "moveToParent()");
			}

			// No position, so there is nothing to move up from
			return false;
		}

		// Moving up from the root gives a null parent, which leaves the cursor without a position
		// but still counts as a successful move.
		updatePosition(position.getParent());

		if (position == null) {
			logger.logp(Level.FINER, "SegmentCursor", "moveToParent()", "Now positioned on: " + pcbName);
		} else {
			logger.logp(Level.FINER, "SegmentCursor", "moveToParent()", "Now positioned on: " + position.getName());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "moveToParent()", new Boolean(true));
		}

		return true;
	}

	/**
	 * This moves the <code>SegmentCursor</code> to retrieve the next occurrence of the current segment type. If there
	 * is no additional occurrence, then this method returns false; the <code>SegmentCursor</code> remains on the
	 * current segment unless that is the root segment, in which case it loses its position.
	 * 
	 * @return true if there is a next twin; false if not
	 * @throws DLIException
	 */
	public boolean moveToNextTwin() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "moveToNextTwin()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (closed) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "moveToNextTwin()", e);
			throw e;
		}

		if (position == null) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "moveToNextTwin()", new Boolean(false));
			}

			// No position, so there is no current segment type to find a twin of
			return false;
		}

		// position is dereferenced here, and again in the getNextSegment call.
		SSAList ssaList = pcb.getSSAList(rootSegment.getName(), position.getName());

		if (position != null) {
			buildSSAList(ssaList, position.getParent());
		}

		// Determine if the PCB needs to be split (may also need dup)
		pcbSavePoint.prepare();
		boolean requiresPCBSplit;
		if (position == null) {
			requiresPCBSplit = (pcbSavePoint.refCount[0] > 0) | (pcbSavePoint.descCount[0] > 0);
		} else {
			// Moving off the current segment disturbs every other cursor on it, so a refCount
			// above 1 means another cursor is there and forces a split. A dependent position
			// beneath it also forces a split.
			requiresPCBSplit = (pcbSavePoint.refCount[position.getHierarchicIndex()] > 1)
					| (pcbSavePoint.descCount[position.getHierarchicIndex()] > 0);
		}
		if (requiresPCBSplit) {
			// moving off of the parent and there is a ref from another
			// SegmentCursor or there is dependent position so we need to split
			splitPCB();
		}
		if (pcbSavePoint.getNextSegment(false, inParent, position, position.getParent(), ssaList)) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "moveToNextTwin()", new Boolean(true));
			}

			return true;
		}

		// If no twin is found, a cursor on the root loses its position. A cursor on any other
		// segment keeps its current position.
		if (position == rootSegment) {
			updatePosition(null);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "moveToNextTwin()", new Boolean(false));
		}

		return false;
	}

	/**
	 * This moves the <code>SegmentCursor</code> to retrieve the next occurrence of a specified segment type, which is a
	 * sibling of the current segment. If the specified segment type is not specified, then the next sibling of any type
	 * retrieved. If there is no additional occurrence, then this method returns false, but the
	 * <code>SegmentCursor</code> remains on the current segment.
	 * 
	 * @param segmentName
	 * @return true if move was successful
	 * @throws DLIException
	 */
	public boolean moveToSibling(String segmentName) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "moveToSibling(String)", "segmentName: " + segmentName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (closed) {
			DLIException e = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR"));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(this.getClass().getName(), "moveToSibling(String)", e);
			throw e;
		}

		// The search starts after the current segment. Siblings of any type are tried in order
		// until one retrieval succeeds.
		DatabaseSegment sibling = (position == null) ? null : position.getNextSibling();

		while (sibling != null) {
			if ((segmentName == null) || segmentName.equals(sibling.getName())) {
				SSAList ssaList = pcb.getSSAList(rootSegment.getName(), sibling.getName());
				if (position != null) {
					buildSSAList(ssaList, position.getParent());
				}

				// Determine if the PCB needs to be split (may also need dup)
				pcbSavePoint.prepare();
				boolean requiresPCBSplit;
				if (position == null) {
					requiresPCBSplit = (pcbSavePoint.refCount[0] > 0) | (pcbSavePoint.descCount[0] > 0);
				} else {
					requiresPCBSplit = (pcbSavePoint.refCount[position.getHierarchicIndex()] > 1)
							| (pcbSavePoint.descCount[position.getHierarchicIndex()] > 0);
				}
				if (requiresPCBSplit) {
					// moving off of the parent and there is a ref from another
					// SegmentCursor or there is dependent position so we need
					// to split
					splitPCB();
				}
				if (pcbSavePoint.getNextSegment(false, inParent, sibling, position.getParent(), ssaList)) {
					updatePosition(sibling);
					logger.logp(Level.FINER, "SegmentCursor", "moveToSibling(String)",
							"Now positioned on: " + position.getName());

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(this.getClass().getName(), "moveToSibling(String)", new Boolean(true));
					}

					return true;
				}
			}

			sibling = sibling.getNextSibling();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "moveToSibling(String)", new Boolean(false));
		}

		return false;
	}

	/**
	 * Qualifies the path from the root down to and including this segment, adding code 0xE4 for
	 * each level. A null path adds nothing, which is the case when the cursor is at the top level.
	 */
	private void buildSSAList(SSAList ssaList, DatabaseSegment path) throws DLIException {
		if (path == null) {
			return;
		}

		// Add the ancestors first so the path is built from the root down
		buildSSAList(ssaList, path.getParent());
		ssaList.addCommandCode(path.getName(), (byte) 0xE4);
	}

	/**
	 * Gets the name of the PCB with which the <code>SegmentCursor</code> is associated.
	 * 
	 * @return name of the PCB
	 */
	public String getPCBName() {
		return pcbName;
	}

	/**
	 * This method returns a duplicate <code>SegmentCursor</code> object connected to the same PCB instance.
	 * 
	 * @return copy of this SegmentCursor
	 */
	public SegmentCursor duplicate() {
		SegmentCursor duplicate;

		try {
			duplicate = (SegmentCursor) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError("Internal Error: shallow clone should never fail for SegmentCursor");
		}

		// The clone holds the same position on the same save point, so the reference count and
		// position counts rise as if a second cursor had moved there.
		pcbSavePoint.addReference();
		addPosition(position);
		return duplicate;
	}

	/**
	 * This gives this cursor its own save point so it can move without disturbing other cursors
	 * that share the old one. The IO area of each segment on the current path, from the position
	 * up to the root, is copied from its offset in the old areas to offset 0 of a fresh array
	 * sized to the segment length.
	 */
	private void splitPCB() throws DLIException {
		// PCB is split here while not breaking the binding to any existing
		// SegmentCursors
		PCBSavePoint newPCB = pcbSavePoint.duplicate();
		DatabaseSegment temp = position;

		while (temp != null) {
			int index = temp.getHierarchicIndex();
			newPCB.ioAreas[index] = new byte[temp.getLength()];
			System.arraycopy(pcbSavePoint.ioAreas[index], pcbSavePoint.offsets[index], newPCB.ioAreas[index], 0,
					temp.getLength());
			temp = temp.getParent();
		}

		// free lowers this cursor's counts and reference on the old save point and marks the
		// cursor closed. closed is then cleared, because the cursor keeps living on the new save
		// point, and its reference and position are counted there.
		free();
		closed = false;
		pcbSavePoint = newPCB;
		pcbSavePoint.addReference();
		addPosition(position);
	}

	/**
	 * Attaches a PCB to an existing <code>SegmentCursor</code> providing an additional PCB for the connection.
	 * 
	 * @param pcb
	 *            - PCB to be associated with an existing Segment Cursor
	 * @param segment
	 *            - DatabaseSegment to set the position to and use for the initial particle resolution
	 * @param closeConnectionOnFree
	 *            True if the PCB should be closed when this SegmentCursor is freed
	 */
	public void attachPCB(PCB pcb, DatabaseSegment segment, boolean closeConnectionOnFree) {
		pcbSavePoint.attachPCB(pcb, closeConnectionOnFree);

		if (segment != null) {
			updatePosition(segment);
			// The segment's IO area in the original save point is replaced with the IO area from
			// the attached PCB's last path.
			pcbSavePoint.original.ioAreas[segment.getHierarchicIndex()] = ((PCBImpl) pcb).getLastPath().getIOArea();
		}
	}

	/**
	 * Releases this segment cursor's reference to its saved PCB state and forces it closed. After closing the segment
	 * cursor no further navigation is allowed, but you may obtain the position via <code>getSegment</code> or collect
	 * data items from the current segment via <code>getFieldValue</code>.
	 * 
	 * @throws DLIException
	 */
	public void free() throws DLIException {
		// The order matters: the position must be subtracted while pcbSavePoint still refers to
		// the save point that counted it. The position itself is kept, so getSegment and the field
		// getters keep working after the cursor is closed.
		subtractPosition(position);
		pcbSavePoint.subtractReference();
		closed = true;
	}

	/**
	 * Every position change goes through here so that the refCount and descCount arrays keep
	 * counting exactly the positions held on the current save point. The old position is
	 * subtracted before the new one is added, so moving to the same segment leaves the counts
	 * unchanged.
	 */
	private void updatePosition(DatabaseSegment newPosition) {
		subtractPosition(position);
		position = newPosition;
		pcbSavePoint.validPosition = (newPosition != null);
		addPosition(position);
	}

	/**
	 * refCount counts cursors positioned on a segment, and descCount counts positions held
	 * somewhere beneath a segment. For a cursor on a grandchild, the grandchild's refCount rises
	 * by one, and the descCount of its parent and of the root each rise by one.
	 */
	private void addPosition(DatabaseSegment segment) {
		if (segment != null) {
			pcbSavePoint.refCount[segment.getHierarchicIndex()]++;
			DatabaseSegment temp = segment.getParent();

			while (temp != null) {
				pcbSavePoint.descCount[temp.getHierarchicIndex()]++;
				temp = temp.getParent();
			}
		}
	}

	/**
	 * This must mirror addPosition exactly. Any unmatched add or subtract leaves the split checks
	 * in the move methods wrong from then on.
	 */
	private void subtractPosition(DatabaseSegment segment) {
		if (segment != null) {
			pcbSavePoint.refCount[segment.getHierarchicIndex()]--;
			DatabaseSegment temp = segment.getParent();

			while (temp != null) {
				pcbSavePoint.descCount[temp.getHierarchicIndex()]--;
				temp = temp.getParent();
			}
		}
	}

	/**
	 * Returns the name of the current segment.
	 * 
	 * @return the name of the current segment, or "no position"
	 */

	public String toString() {
		if (position == null) {
			return "no position";
		} else {
			return position.getName();
		}

	}

	public void setCallsInParent(boolean inParent) {
		this.inParent = inParent;
	}
}
