package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The segments of one hierarchic path and their data: a row read or written by a DL/I call, with
 * access to each field by segment and field name.
 */
public interface Path {

    /**
     * Returns the name.
     */
    String getName();

    /**
     * Gets a field with the specific name of the segment from the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the requested field.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a String.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    String getString(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Gets a field with the specific name from the current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     *
     * @return the value of the specified field as a String.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    String getString(String fieldName) throws FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field for the specified segment name of the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to be set.
     * @param fieldName
     *        - Name of the field to be set.
     * @param value
     *        - value to be set in the field as a String.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setString(String segmentName, String fieldName, String value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to be set.
     * @param value
     *        - value to be set in the field as a String.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setString(String fieldName, String value) throws DLIException;

    /**
     * Method clearWarnings.
     * Clears all warnings reported for this instance of PathImpl.
     */
    void clearWarnings();

    /**
     * Method getWarnings.
     * 
     * @return DLIWarning The first warning reported for this object, or null if there is none.
     */
    DLIWarning getWarnings();

    /**
     * Retrieves the boolean value of a specific field with the given segment name from
     * the current Path object.
     * 
     * @param segmentName
     *        - Name of the segment which contains the field to
     *        retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a boolean value.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    boolean getBoolean(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the boolean value of a specific field with the given name from the
     * Segment in the current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a boolean value.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    boolean getBoolean(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current
     * Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a boolean value.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setBoolean(String segmentName, String fieldName, boolean value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - Value to set into the field as a boolean value.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setBoolean(String fieldName, boolean value) throws DLIException;

    /**
     * Retrieves the byte value of a specific field with the given segment name from the
     * current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a byte.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    byte getByte(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the byte value of a specified field with the given name in the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a byte.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    byte getByte(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the
     * current Path object.
     *
     * @param segmentName
     *        - The name of the segment which contains the column to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a byte.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setByte(String segmentName, String fieldName, byte value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a byte.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setByte(String fieldName, byte value) throws DLIException;

    /**
     * Retrieves the int value of a specific field with the given name in the given segment
     * name of the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the column to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as an int.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    int getInt(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the int value of a specified field with the given name in the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as an int.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    int getInt(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current
     * PathImpl object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as an int.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setInt(String segmentName, String fieldName, int value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as an int.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setInt(String fieldName, int value) throws DLIException;

    /**
     * Retrieves the short value of a specific field with the given segment name from
     * the Segment in the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a short.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    short getShort(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the short value of a specified field with the given name in the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a short.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    short getShort(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the column to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a short.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setShort(String segmentName, String fieldName, short value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a short.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setShort(String fieldName, short value) throws DLIException;

    /**
     * Retrieves the long value of a specific field with the given name in the given segment
     * name of the current Path object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - The name of the column to retrieve.
     * @return The value of the specified field as a long.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    long getLong(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the long value of a specified field with the given name in the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - The name of the field to retrieve.
     * @return The value of the specified field as a long.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    long getLong(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current
     * Path object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a long.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setLong(String segmentName, String fieldName, long value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a long.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     * @throws DLIException
     *         if the value cannot be set.
     */
    void setLong(String fieldName, long value) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException, DLIException;

    /**
     * Retrieves the float value of a specific field with the given segment name of
     * the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a float.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    float getFloat(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the float value of a specified field with the given name in the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - The name of the field to retrieve.
     * @return The value of the specified field as a float.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    float getFloat(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current
     * Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a float.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setFloat(String segmentName, String fieldName, float value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a float.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setFloat(String fieldName, float value) throws DLIException;

    /**
     * Retrieves the double value of a specific field with the given segment name from the
     * current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a double.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    double getDouble(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the double value of a specified field with the given name in the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a double.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    double getDouble(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set the field as a double.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setDouble(String segmentName, String fieldName, double value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a double.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setDouble(String fieldName, double value) throws DLIException;

    /**
     * Retrieves the byte[] value of a specific field with the given name from the
     * current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a byte[].
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    byte[] getBytes(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the byte[] value of a specified field with the given name in the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a byte[].
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    byte[] getBytes(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a byte[].
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setBytes(String segmentName, String fieldName, byte[] value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a byte[].
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setBytes(String fieldName, byte[] value) throws DLIException;

    /**
     * Retrieves the java.math.BigDecimal value of a specific field with the given
     * segment name from the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a java.math.BigDecimal.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    BigDecimal getBigDecimal(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the java.math.BigDecimal value of a specified field with the given name
     * in the current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a java.math.BigDecimal.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    BigDecimal getBigDecimal(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a java.math.BigDecimal.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setBigDecimal(String segmentName, String fieldName, BigDecimal value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a java.math.BigDecimal.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setBigDecimal(String fieldName, BigDecimal value) throws DLIException;

    /**
     * Retrieves the java.sql.Date value of a specific field with the given segment name
     * from the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a java.sql.Date.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Date getDate(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the java.sql.Date value of a specified field with the given name in
     * the current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a java.sql.Date.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Date getDate(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to
     *        set.
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a java.sql.Date.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setDate(String segmentName, String fieldName, Date value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a java.sql.Date.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setDate(String fieldName, Date value) throws DLIException;

    /**
     * Retrieves the java.sql.Time value of a specific field with the given segment name
     * from the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a java.sql.Time.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Time getTime(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the java.sql.Time value of a specified field with the given name in
     * the current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a java.sql.Time.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Time getTime(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - The name of the segment which contains the column to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a java.sql.Time.
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setTime(String segmentName, String fieldName, Time value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a java.sql.Time.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setTime(String fieldName, Time value) throws DLIException;

    /**
     * Retrieves the java.sql.Timestamp value of a specific field with the given segment name
     * from the current Path object.
     *
     * @param segmentName
     *        - Name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - Name of the field to retrieve.
     * @return The value of the specified field as a java.sql.Timestamp.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Timestamp getTimestamp(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the java.sql.Timestamp value of a specified field with the given name in
     * the current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - The name of the field to retrieve.
     * @return The value of the specified field as a java.sql.Timestamp.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Timestamp getTimestamp(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - The name of the segment which contains the column to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a java.sql.Timestamp
     * @throws DLIException
     *         if the segment or field cannot be found or the value cannot be set.
     */
    void setTimestamp(String segmentName, String fieldName, Timestamp value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a java.sql.Timestamp
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setTimestamp(String fieldName, Timestamp value) throws DLIException;

    /**
     * Retrieves the java.lang.Object value of a specific field with the given segment name
     * from the current Path object. The actual class of the return object
     * depends on the field type.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to retrieve.
     * @param fieldName
     *        - The name of the field to retrieve.
     * @return The value of the specified field is a class corresponding to
     *         the field type.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Object getObject(String segmentName, String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldConversionException;

    /**
     * Retrieves the java.lang.Object value of a specific field with the given name from
     * the current Path object. The actual class of the return object
     * depends on the field type.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - The field within the retrieved Path object for
     *        which data will be retrieved.
     * @return The value of the specified field as a class corresponding
     *         to the field type.
     * @throws SegmentNotFoundException
     *         if the segment cannot be found.
     * @throws FieldNotFoundException
     *         if the field cannot be found in the path.
     * @throws FieldAmbiguityException
     *         if the field is contained in multiple segments
     *         contained by the path.
     * @throws FieldConversionException
     *         if an error occurs during the data conversion.
     */
    Object getObject(String fieldName) throws SegmentNotFoundException, FieldNotFoundException, FieldAmbiguityException, FieldConversionException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - Name of the segment which contains the column to
     *        set.
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a Java object. The type of this
     *        object will depend on the field type being set.
     * @throws DLIException
     *         if the field cannot be found or the value cannot be set.
     */
    void setObject(String segmentName, String fieldName, Object value) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - Name of the field to set.
     * @param value
     *        - value to set into the field as a Java Object. The type of this
     *        object will depend on the field type being set.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setObject(String fieldName, Object value) throws DLIException;

    /**
     * Returns the aib.
     */
    AIB getAIB();

    /**
     * Returns the fields.
     */
    Hashtable<String, Vector<String>> getFields();

    /**
     * Was null.
     */
    boolean wasNull();

    /**
     * Returns the array.
     */
    DBArray getArray(String segmentName, String fieldName) throws DLIException;

    /**
     * Sets a field with the specified name in the given segment name of the current Path
     * object.
     *
     * @param segmentName
     *        - The name of the segment which contains the field to
     *        set. The name is converted to upper case.
     * @param fieldName
     *        - The name of the field to set. The name is converted to upper case.
     * @param value
     *        - The value to set into the field as a DBArray.
     * @throws DLIException
     *         if the field cannot be found or the value cannot be set.
     */
    void setArray(String segmentName, String fieldName, DBArray value) throws DLIException;

    /**
     * Retrieves the DBArray value of a specific field with the given name from the
     * current Path object.
     * If the field is present in more than one segment in the Path, the call fails
     * with an exception.
     * 
     * @param fieldName
     *        - The name of the field to retrieve.
     * @return The value of the specified field as a DBArray.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or cannot be converted.
     */
    DBArray getArray(String fieldName) throws DLIException;

    /**
     * Sets a field with the specific name in the segment of the current Path object.
     * If the field is present in more than one segment in the Path, a
     * FieldAmbiguityException is thrown.
     *
     * @param fieldName
     *        - The name of the field to set.
     * @param value
     *        - value to set into the field as a DBArray.
     * @throws DLIException
     *         if the field cannot be found, is ambiguous, or the value cannot be set.
     */
    void setArray(String fieldName, DBArray value) throws DLIException;

    /**
     * Returns the meta data.
     */
    PathMetaData getMetaData() throws DLIException;
}
