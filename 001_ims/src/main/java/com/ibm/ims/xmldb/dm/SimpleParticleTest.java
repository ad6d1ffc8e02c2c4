package com.ibm.ims.xmldb.dm;

/**
 * Selects either the attribute particles or all particles that are not attributes.
 */
public class SimpleParticleTest implements ParticleTest {

    private final boolean attributes;

    /**
     * Creates the test.
     *
     * @param attributes true to select attributes, false to select everything else
     */
    public SimpleParticleTest(boolean attributes) {
        this.attributes = attributes;
    }

    /**
     * @param particle the candidate
     * @return true if the particle is an attribute and attributes are selected, or is not an
     *         attribute and they are not
     */
    public boolean accept(Particle particle) {
        // The two booleans are compared, so with attributes false, elements, model groups and
        // simple data are all accepted.
        return (particle.getParticleType() == Particle.ATTRIBUTE) == attributes;
    }
}
