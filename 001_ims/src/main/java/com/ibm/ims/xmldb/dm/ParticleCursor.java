package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.dm.SegmentCursor;

import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * Walks a particle tree in step with a segment cursor: moving onto an element that stands for a
 * segment reads that segment's first occurrence under the current one, moving on from it reads
 * its next twin, and the data particles read the fields of the segment under the cursor.
 */
public class ParticleCursor {

    private final SegmentCursor segmentCursor;
    private final Document document;
    private Particle current;

    /**
     * Creates a cursor on the document particle.
     *
     * @param segmentCursor the cursor over the PCB's segments
     * @param document the particle tree
     */
    public ParticleCursor(SegmentCursor segmentCursor, Document document) {
        this.segmentCursor = segmentCursor;
        this.document = document;
        // Starts on the document, whose parent is null, so moveToSibling and moveToParent both
        // return false here.
        this.current = document;
    }

    /**
     * @return the document particle
     */
    public Particle getRootParticle() {
        return document;
    }

    /**
     * Places the cursor on an element whose segment occurrence the PCB has just retrieved.
     *
     * @param pcb the PCB positioned on the element's segment
     * @param element the element
     * @param closeConnectionOnFree whether the PCB is closed when the segment cursor is freed
     */
    public void attachPCB(PCB pcb, Element element, boolean closeConnectionOnFree) {
        // Binds the segment cursor to the element's segment before the particle moves, so both
        // cursors are on the same level.
        segmentCursor.attachPCB(pcb, element.getOwningSegment(), closeConnectionOnFree);
        current = element;
    }

    /**
     * @return the particle the cursor is on
     */
    public Particle getCurrentParticle() {
        return current;
    }

    /**
     * @return the type of the particle the cursor is on
     */
    public int getParticleType() {
        return current.getParticleType();
    }

    /**
     * @return the name of the element or attribute the cursor is on
     */
    public QName getParticleQName() {
        return current.getQName();
    }

    /**
     * Moves to the first child particle the test selects that has data: an element standing for
     * a segment is taken only if an occurrence of that segment exists under the current one.
     *
     * @param test the selection, or null for any child
     * @return true if the cursor moved
     * @throws DLIException if a segment cannot be read
     */
    public boolean moveToChild(ParticleTest test) throws DLIException {
        Vector children = current.getChildParticles();
        return children != null && moveToFirst(children, 0, test);
    }

    /**
     * Moves to the next occurrence of the current segment element, or else to the next sibling
     * particle the test selects that has data.
     *
     * @param test the selection, or null for any sibling
     * @return true if the cursor moved
     * @throws DLIException if a segment cannot be read
     */
    public boolean moveToSibling(ParticleTest test) throws DLIException {
        Particle parent = current.getParent();
        // The document element has no siblings to move to, and its own next occurrence is not read
        // from here.
        if (parent == null || parent.getParticleType() == Particle.DOCUMENT) {
            return false;
        }
        // A segment element first tries its next twin under the same parent occurrence. Only when
        // none is left does the cursor go on to later siblings.
        if (ownsSegment(current) && segmentCursor.moveToNextTwin()) {
            return true;
        }
        Vector siblings = parent.getChildParticles();
        // the next sibling is read under the parent's segment occurrence
        toOwner(parent);
        // Particle does not override equals, so indexOf finds the current particle itself. For
        // example, at index 2 the search starts at 3.
        return moveToFirst(siblings, siblings.indexOf(current) + 1, test);
    }

    /**
     * Moves to the parent particle.
     *
     * @return false if the cursor is on the document
     * @throws DLIException if the segment cursor cannot move
     */
    public boolean moveToParent() throws DLIException {
        Particle parent = current.getParent();
        if (parent == null) {
            return false;
        }
        // The segment cursor is realigned first, so field reads after the move come from the
        // parent's segment occurrence.
        toOwner(parent);
        current = parent;
        return true;
    }

    /**
     * Reads the field of the data particle the cursor is on.
     *
     * @param type String or Reader
     * @return the field's value with trailing blanks removed, or a reader over it
     * @throws DLIException if the field cannot be read
     */
    public Object getValue(Class type) throws DLIException {
        // A null field stays null for String but becomes an empty reader.
        String value = segmentCursor.getFieldString(current.getFieldName(), 0);
        if (value != null) {
            int end = value.length();
            // Only trailing spaces are removed: "AB  " becomes "AB", and an all-blank field
            // becomes the empty string. Leading blanks and other whitespace stay.
            while (end > 0 && value.charAt(end - 1) == ' ') {
                end--;
            }
            value = value.substring(0, end);
        }
        // Any type other than Reader.class gets the String.
        if (type == Reader.class) {
            return new StringReader(value == null ? "" : value);
        }
        return value;
    }

    private boolean moveToFirst(Vector particles, int start, ParticleTest test) throws DLIException {
        for (int i = start; i < particles.size(); i++) {
            Particle candidate = (Particle) particles.get(i);
            // Rejected particles are skipped without touching the segment cursor.
            if (test != null && !test.accept(candidate)) {
                continue;
            }
            // For a segment element, moveToChild both tests for and reads the first occurrence. If
            // it returns false, the candidate has no data and the next one is tried.
            if (ownsSegment(candidate)
                    && !segmentCursor.moveToChild(candidate.getOwningSegment().getName())) {
                continue;
            }
            current = candidate;
            return true;
        }
        return false;
    }

    /** An element standing for a segment below the one of its enclosing elements. */
    private static boolean ownsSegment(Particle particle) {
        // Elements directly under the document are excluded. Their segment is the one the PCB was
        // attached on, so no child read or twin move is made for them.
        return particle.getOwningSegment() != null && particle.getParent() != null
                && particle.getParent().getParticleType() != Particle.DOCUMENT;
    }

    /** The segment whose occurrence a particle is read from. */
    private static DatabaseSegment owner(Particle particle) {
        // Walks up from the particle itself, so a segment element is its own owner and a field
        // element uses its nearest segment ancestor. Gives null for the document.
        for (Particle p = particle; p != null; p = p.getParent()) {
            if (p.getOwningSegment() != null) {
                return p.getOwningSegment();
            }
        }
        return null;
    }

    /** Moves the segment cursor up until it is on the segment the particle is read from. */
    private void toOwner(Particle particle) throws DLIException {
        DatabaseSegment target = owner(particle);
        // Stops when the cursor reaches the owner, runs out of segments, or the particle has no
        // owner. Segments are matched by name, not by object.
        while (segmentCursor.getSegment() != null && target != null
                && !segmentCursor.getSegment().getName().equals(target.getName())) {
            segmentCursor.moveToParent();
        }
    }
}
