package com.ibm.zosconnect.wv.transaction.messages.walkers;

/**
 * Options for converting JSON into the bytes of a message with {@link JSONToByteArrayVisitor}.
 */
public class JSONToByteArrayOptions extends JSONConversionOptions {

    // Largest size of the byte buffer that is first allocated for a message; it grows on demand.
    public static final int DEFAULT_maxInitialByteArraySize = 1024 * 1024;

    // Length of an IMS transaction code.
    public static final int DEFAULT_imsTrancodeLength = 8;

    private int maxInitialByteArraySize = DEFAULT_maxInitialByteArraySize;
    private int imsTrancodeLength = DEFAULT_imsTrancodeLength;
    private boolean truncateInputLastCharField;
    private boolean initializeInputFields;
    private boolean enforceMinArrayOccurrence;
    private boolean ldsStartsWithLLZZTRANCODE;
    private String imsTrancodeOverride;
    private String imsTrancodePolicyOverride;

    /**
     * @return the largest size of the byte buffer first allocated for a message
     */
    public int getMaxInitialByteArraySize() {
        return maxInitialByteArraySize;
    }

    /**
     * @param maxInitialByteArraySize the largest size of the byte buffer first allocated
     */
    public void setMaxInitialByteArraySize(int maxInitialByteArraySize) {
        this.maxInitialByteArraySize = maxInitialByteArraySize;
    }

    /**
     * @return the length of the IMS transaction code
     */
    public int getImsTrancodeLength() {
        return imsTrancodeLength;
    }

    /**
     * @param imsTrancodeLength the length of the IMS transaction code
     */
    public void setImsTrancodeLength(int imsTrancodeLength) {
        this.imsTrancodeLength = imsTrancodeLength;
    }

    /**
     * @return whether the last character field of a segment may be written shorter than its size
     */
    public boolean getTruncateInputLastCharField() {
        return truncateInputLastCharField;
    }

    /**
     * @param truncateInputLastCharField whether the last character field may be written short
     */
    public void setTruncateInputLastCharField(boolean truncateInputLastCharField) {
        this.truncateInputLastCharField = truncateInputLastCharField;
    }

    /**
     * @return whether fields with no JSON value are written with their initial value
     */
    public boolean isInitializeInputFields() {
        return initializeInputFields;
    }

    /**
     * @param initializeInputFields whether fields with no JSON value get their initial value
     */
    public void setInitializeInputFields(boolean initializeInputFields) {
        this.initializeInputFields = initializeInputFields;
    }

    /**
     * @return whether an array with fewer elements than its minimum occurrences is refused
     */
    public boolean isEnforceMinArrayOccurrence() {
        return enforceMinArrayOccurrence;
    }

    /**
     * @param enforceMinArrayOccurrence whether arrays below their minimum occurrences are refused
     */
    public void setEnforceMinArrayOccurrence(boolean enforceMinArrayOccurrence) {
        this.enforceMinArrayOccurrence = enforceMinArrayOccurrence;
    }

    /**
     * @return whether the data of a large data structure already starts with LL, ZZ and trancode
     */
    public boolean isLdsStartsWithLLZZTRANCODE() {
        return ldsStartsWithLLZZTRANCODE;
    }

    /**
     * @param ldsStartsWithLLZZTRANCODE whether the data already starts with LL, ZZ and trancode
     */
    public void setLdsStartsWithLLZZTRANCODE(boolean ldsStartsWithLLZZTRANCODE) {
        this.ldsStartsWithLLZZTRANCODE = ldsStartsWithLLZZTRANCODE;
    }

    /**
     * @return the transaction code written when the data leaves the trancode blank, or null
     */
    public String getIMSTrancodeOverride() {
        return imsTrancodeOverride;
    }

    /**
     * @param imsTrancodeOverride the transaction code written when the data leaves it blank
     */
    public void setIMSTrancodeOverride(String imsTrancodeOverride) {
        this.imsTrancodeOverride = imsTrancodeOverride;
    }

    /**
     * @return the transaction code that a policy forces over the data's own, or null
     */
    public String getIMSTrancodePolicyOverride() {
        return imsTrancodePolicyOverride;
    }

    /**
     * @param imsTrancodePolicyOverride the transaction code that a policy forces
     */
    public void setIMSTrancodePolicyOverride(String imsTrancodePolicyOverride) {
        this.imsTrancodePolicyOverride = imsTrancodePolicyOverride;
    }
}
