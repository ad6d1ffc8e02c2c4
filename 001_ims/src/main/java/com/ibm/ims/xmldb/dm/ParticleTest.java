package com.ibm.ims.xmldb.dm;

/**
 * Selects the particles a particle cursor may move to.
 */
public interface ParticleTest {

    /**
     * Tells whether the cursor may move to a particle.
     *
     * @param particle the candidate
     * @return true if the particle is selected
     */
    boolean accept(Particle particle);
}
