package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DatabaseSegment;

import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * A node of the particle tree that maps an XML schema onto the segments of a PCB: the document,
 * an element, an attribute, a model group (sequence, choice, all) or the simple data of an
 * element or attribute. Elements that stand for a segment occurrence own that segment; the data
 * particles below them read and write one of its fields.
 */
public class Particle {

    /** Particle type of the document. */
    public static final int DOCUMENT = 332;
    /** Particle type of an element. */
    public static final int ELEMENT = 333;
    /** Particle type of an attribute. */
    public static final int ATTRIBUTE = 334;
    /** Particle type of a model group. */
    public static final int MODEL_GROUP = 335;
    /** Particle type of simple data. */
    public static final int SIMPLE_DATA = 336;

    private final int particleType;
    private final QName qname;
    /**
     * Non-null only for elements that stand for a segment; ParticleCursor tells segment elements
     * from field elements by this alone.
     */
    private final DatabaseSegment owningSegment;
    private final String fieldName;
    private Particle parent;
    /**
     * Created with the first child, so a leaf keeps null rather than an empty vector.
     */
    private Vector<Particle> childParticles;

    /**
     * A side segment of an intact region: a segment filled from the nodes that an XPath
     * expression selects in the region.
     */
    public static class SideSegment {
        /** The side segment. */
        public String segment;
        /** The field that takes the text of a selected element. */
        public String field;
        /** The XPath expression, relative to the region. */
        public String expression;
    }

    /**
     * Creates a particle.
     *
     * @param particleType one of the particle type constants
     * @param qname the name of an element or attribute, else null
     * @param owningSegment the segment an element stands for, else null
     * @param fieldName the field that simple data reads and writes, else null
     */
    public Particle(int particleType, QName qname, DatabaseSegment owningSegment, String fieldName) {
        // The type is not checked against the constants; any int is stored.
        this.particleType = particleType;
        this.qname = qname;
        this.owningSegment = owningSegment;
        this.fieldName = fieldName;
    }

    /**
     * Appends a child particle.
     *
     * @param child the child
     */
    public void addChildParticle(Particle child) {
        if (childParticles == null) {
            childParticles = new Vector<Particle>();
        }
        // Sets the back link used by getParent. A particle added to two parents keeps only the
        // last as its parent, but stays in both child lists.
        child.parent = this;
        // Children keep insertion order, which the cursor takes as schema order when it looks for
        // the next sibling.
        childParticles.add(child);
    }

    /**
     * @return the child particles in schema order, or null for a leaf
     */
    public Vector getChildParticles() {
        // Returns the live vector, not a copy; a caller that adds to it skips setting the parent
        // link.
        return childParticles;
    }

    /**
     * @return the parent particle, or null for the document
     */
    public Particle getParent() {
        return parent;
    }

    /**
     * @return the particle type
     */
    public int getParticleType() {
        return particleType;
    }

    /**
     * @return the name of an element or attribute, else null
     */
    public QName getQName() {
        return qname;
    }

    /**
     * @return the segment this element stands for, or null if it stands for none
     */
    public DatabaseSegment getOwningSegment() {
        return owningSegment;
    }

    /**
     * @return the field this simple data reads and writes, else null
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Tells how the particle's content is stored: 0 decomposed into fields; an intact region
     * (stored as XML text in one field) otherwise. The particle tree builder maps no intact
     * regions, so this is always 0.
     *
     * @return the storage kind
     */
    public int intact() {
        return 0;
    }

    /**
     * @return the side segments of an intact region, or null if there are none
     */
    public Vector sideSegments() {
        // Always null, matching intact() being 0: without an intact region there are no side
        // segments.
        return null;
    }
}
