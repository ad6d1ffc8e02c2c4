package com.ibm.ims.xmldb.dm;

/**
 * The root of a particle tree: its child is the document element of the XML view of a PCB.
 */
public class Document extends Particle {

    /**
     * Creates the document particle.
     */
    public Document() {
        // No name, segment or field; with no parent it is the root of the tree.
        super(DOCUMENT, null, null, null);
    }
}
