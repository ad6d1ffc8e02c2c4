package com.ibm.ims.dli;

/**
 * A GSAM record search argument: the position of a record in a GSAM data set, returned by an
 * insert and given to a get unique to read that record again.
 */
public interface RSA {

    /**
     * Returns the bytes of the record search argument.
     *
     * @return the key bytes
     */
    byte[] getKey();

    /**
     * Sets the bytes of the record search argument.
     *
     * @param key the key bytes as returned by IMS
     */
    void setKey(byte[] key);
}
