package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DatabaseSegment;

import javax.xml.namespace.QName;

/**
 * An element particle: a segment occurrence when it owns a segment, else a field of the segment
 * of its nearest segment element.
 */
public class Element extends Particle {

    /**
     * Creates an element particle.
     *
     * @param qname the element name
     * @param owningSegment the segment the element stands for, or null for a field element
     */
    public Element(QName qname, DatabaseSegment owningSegment) {
        // Never a field name: the field is read by the simple data particles below, not by the
        // element itself.
        super(ELEMENT, qname, owningSegment, null);
    }
}
