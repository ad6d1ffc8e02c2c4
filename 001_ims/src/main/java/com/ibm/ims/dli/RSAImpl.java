package com.ibm.ims.dli;

/**
 * A GSAM record search argument holding the bytes IMS returned for a record.
 */
public class RSAImpl implements RSA {

    /**
     * The key is null until setKey is called. The array is held as given, not copied.
     */
    private byte[] key;

    /**
     * Returns the bytes of the record search argument.
     *
     * @return the key bytes
     */
    public byte[] getKey() {
        return key;
    }

    /**
     * Sets the bytes of the record search argument.
     *
     * @param key the key bytes as returned by IMS
     */
    public void setKey(byte[] key) {
        this.key = key;
    }
}
