package com.ibm.ims.dli;

/**
 * Describes the fields of a Path by position, counting from 1.
 */
public interface PathMetaData {

    /**
     * Returns the name of the field at a position.
     *
     * @param position the 1-based position
     * @return the field name
     * @throws DLIException if there is no field at the position
     */
    String getFieldName(int position) throws DLIException;

    /**
     * Returns the name of the segment that holds the field at a position.
     *
     * @param position the 1-based position
     * @return the segment name
     * @throws DLIException if there is no field at the position
     */
    String getSegmentName(int position) throws DLIException;

    /**
     * Returns the number of decimal digits of a decimal field, or the length in bytes of any other.
     *
     * @param position the 1-based position
     * @return the precision
     * @throws DLIException if there is no field at the position
     */
    int getPrecision(int position) throws DLIException;

    /**
     * Returns the number of digits right of the decimal point, 0 for non-decimal fields.
     *
     * @param position the 1-based position
     * @return the scale
     * @throws DLIException if there is no field at the position
     */
    int getScale(int position) throws DLIException;

    /**
     * Tells whether the field at a position can be used in a qualification.
     *
     * @param position the 1-based position
     * @return true if the field is searchable
     * @throws DLIException if there is no field at the position
     */
    boolean isSearchable(int position) throws DLIException;

    /**
     * Tells whether the field at a position holds signed numbers.
     *
     * @param position the 1-based position
     * @return true for signed numeric fields
     * @throws DLIException if there is no field at the position
     */
    boolean isSigned(int position) throws DLIException;
}
