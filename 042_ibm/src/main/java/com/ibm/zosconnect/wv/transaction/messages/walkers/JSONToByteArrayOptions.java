package com.ibm.zosconnect.wv.transaction.messages.walkers;

/**
 * Options for converting JSON into the bytes of a message with {@link JSONToByteArrayVisitor}.
 */
public class JSONToByteArrayOptions extends JSONConversionOptions {

    // Largest size of the byte buffer that is first allocated for a message; it grows on demand.
    public static final int DEFAULT_maxInitialByteArraySize = 1024 * 1024;

    // Length of an IMS transaction code.
    public static final int DEFAULT_imsTrancodeLength = 8;

    private final int maxInitialByteArraySize = DEFAULT_maxInitialByteArraySize;
    private final int imsTrancodeLength = DEFAULT_imsTrancodeLength;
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
     * @return the length of the IMS transaction code
     */
    public int getImsTrancodeLength() {
        return imsTrancodeLength;
    }


    /**
     * @return whether the last character field of a segment may be written shorter than its size
     */
    public boolean getTruncateInputLastCharField() {
        return truncateInputLastCharField;
    }

    public void setTruncateInputLastCharField(boolean truncateInputLastCharField) {
        this.truncateInputLastCharField = truncateInputLastCharField;
    }


    /**
     * @return whether fields with no JSON value are written with their initial value
     */
    public boolean isInitializeInputFields() {
        return initializeInputFields;
    }

    public void setInitializeInputFields(boolean initializeInputFields) {
        this.initializeInputFields = initializeInputFields;
    }


    /**
     * @return whether an array with fewer elements than its minimum occurrences is refused
     */
    public boolean isEnforceMinArrayOccurrence() {
        return enforceMinArrayOccurrence;
    }

    public void setEnforceMinArrayOccurrence(boolean enforceMinArrayOccurrence) {
        this.enforceMinArrayOccurrence = enforceMinArrayOccurrence;
    }


    /**
     * @return whether the data of a large data structure already starts with LL, ZZ and trancode
     */
    public boolean isLdsStartsWithLLZZTRANCODE() {
        return ldsStartsWithLLZZTRANCODE;
    }

    public void setLdsStartsWithLLZZTRANCODE(boolean ldsStartsWithLLZZTRANCODE) {
        this.ldsStartsWithLLZZTRANCODE = ldsStartsWithLLZZTRANCODE;
    }


    /**
     * @return the transaction code written when the data leaves the trancode blank, or null
     */
    public String getIMSTrancodeOverride() {
        return imsTrancodeOverride;
    }

    public void setIMSTrancodeOverride(String imsTrancodeOverride) {
        this.imsTrancodeOverride = imsTrancodeOverride;
    }


    /**
     * @return the transaction code that a policy forces over the data's own, or null
     */
    public String getIMSTrancodePolicyOverride() {
        return imsTrancodePolicyOverride;
    }

    public void setIMSTrancodePolicyOverride(String imsTrancodePolicyOverride) {
        this.imsTrancodePolicyOverride = imsTrancodePolicyOverride;
    }

}
