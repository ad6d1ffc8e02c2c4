package com.ibm.ims.xmldb.dm;

/**
 * An error in the particle model: the mapping schema cannot be turned into particles, or a
 * particle cannot be read from or written to its segment.
 */
public class ParticleException extends Exception {

    /**
     * Adds no fields, so the serialized form is that of Exception under this fixed version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message the reason
     */
    public ParticleException(String message) {
        super(message);
    }
}
