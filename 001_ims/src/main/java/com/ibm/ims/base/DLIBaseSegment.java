package com.ibm.ims.base;

/**
 * Base of the segments of a database view given by a metadata class: the segment name, the type
 * information of its fields, and the I/O area that holds one instance of the segment.
 */
public abstract class DLIBaseSegment implements Cloneable {

    /**
     * Encoding of character fields when the metadata class names none: EBCDIC (code page 1047).
     */
    private static final String DEFAULT_ENCODING = "Cp1047";

    private final String segmentName;

    /**
     * May be null; getTypeInfo(String) then throws instead of returning null.
     */
    private final DLITypeInfo[] typeInfo;

    private DLIWarning warnings = null;

    /**
     * Kept per instance, so setDefaultEncoding changes only this segment.
     */
    private String defaultEncoding = DEFAULT_ENCODING;

    /**
     * The I/O area holding the segment data.
     */
    protected byte[] ioArea;

    /**
     * Offset of the segment data in the I/O area.
     */
    protected int ioAreaOffset = 0;

    /**
     * Length of the segment data in the I/O area.
     */
    protected int ioAreaLength;

    /**
     * Creates a segment.
     *
     * @param segmentName the segment name in the DBD
     * @param typeInfo the type information of the segment's fields
     * @param ioAreaLength the length of the segment data
     */
    protected DLIBaseSegment(String segmentName, DLITypeInfo[] typeInfo, int ioAreaLength) {
        this.segmentName = segmentName;
        this.typeInfo = typeInfo;
        this.ioAreaLength = ioAreaLength;
    }

    /**
     * Returns the segment name in the DBD.
     *
     * @return the segment name
     */
    public String getSegmentName() {
        return segmentName;
    }

    /**
     * Returns the type information of the segment's fields.
     *
     * @return the field type information
     */
    public DLITypeInfo[] getTypeInfo() {
        return typeInfo;
    }

    /**
     * Returns the type information of one field, found by name ignoring case.
     *
     * @param fieldName the field name
     * @return the type information, or null when the segment has no such field
     * @throws DLIException if the segment has no field type information at all
     */
    public DLITypeInfo getTypeInfo(String fieldName) throws DLIException {
        if (typeInfo == null) {
            Object[] inserts = { fieldName };
            throw new DLIException(IMSErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND_IN_SEGMENT", inserts));
        }
        {
            for (int i = 0; i < typeInfo.length; i++) {
                // The first match wins, so two fields whose names differ only in case resolve to
                // the earlier one.
                if (typeInfo[i].getFieldName().equalsIgnoreCase(fieldName)) {
                    return typeInfo[i];
                }
            }
        }
        // A missing field returns null while a missing list throws, so callers must handle both.
        return null;
    }

    /**
     * Returns the encoding of the segment's character fields.
     *
     * @return the encoding name
     */
    public String getDefaultEncoding() {
        return defaultEncoding;
    }

    /**
     * Sets the encoding of the segment's character fields.
     *
     * @param encoding the encoding name
     */
    public void setDefaultEncoding(String encoding) {
        this.defaultEncoding = encoding;
    }

    /**
     * Returns the I/O area that holds the segment data.
     *
     * @return the I/O area
     */
    public byte[] getBytes() {
        // This is the array itself, not a copy, so writes to it change the segment data.
        return ioArea;
    }

    /**
     * Replaces the I/O area that holds the segment data; the offset and length of the data in it
     * are kept.
     *
     * @param ioArea the new I/O area
     */
    protected void setBytes(byte[] ioArea) {
        // The array is kept as given, not copied; the caller and the segment share it.
        this.ioArea = ioArea;
    }

    /**
     * Returns the first warning of the segment.
     *
     * @return the first warning, or null when there is none
     */
    public DLIWarning getWarnings() {
        return warnings;
    }

    /**
     * Clears the segment's warnings.
     */
    public void clearWarnings() {
        warnings = null;
    }

    /**
     * Returns a copy of the segment with its own copy of the I/O area.
     *
     * @return the copy
     */
    public Object clone() {
        try {
            // super.clone is shallow: typeInfo and warnings stay shared with the original, so only
            // the I/O area is copied.
            DLIBaseSegment copy = (DLIBaseSegment) super.clone();
            if (ioArea != null) {
                copy.ioArea = ioArea.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
