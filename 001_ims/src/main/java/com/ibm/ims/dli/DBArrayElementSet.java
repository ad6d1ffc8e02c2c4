package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * <p>
 * A {@link com.ibm.ims.dli.DBArrayElementSet DBArrayElementSet} behaves like an
 * iterator over the elements of a {@link DBArray}, including data-moving
 * methods to move from element to element in the array and methods to read
 * and write the fields of the current element.
 * </p>
 *
 * <hr>
 */
public interface DBArrayElementSet
{
    /**
     * Returns true if the result set has been marked closed.
     *
     * @return true if the result set is closed.
     *
     * @throws com.ibm.ims.dli.DLIException
     *             thrown when an error occurs
     */
    public boolean isClosed() throws DLIException;

    /**
     * Moves forward one element in the result set.
     *
     * @return true if there is a next element and the cursor has
     *              been moved forward to it. False when there
     *              are no more elements.
     *
     * @throws com.ibm.ims.dli.DLIException
     *             thrown when the result set has been closed.
     */
    boolean next() throws DLIException;

    /**
     * Moves backward one element in the result set.
     *
     * @return true if there is a previous element and the cursor has
     *              been moved back to it. False when there
     *              are no more elements.
     *
     * @throws com.ibm.ims.dli.DLIException
     *             thrown when the result set has been closed or is forward only.
     */
    boolean previous() throws DLIException;

    /**
     * Moves to the array element indicated by the position provided.
     *
     * @param position the position to move to
     *
     * @return true if an element can be found at <tt>position</tt>.
     *
     * @throws com.ibm.ims.dli.DLIException
     *             thrown when the result set has been closed or is forward only.
     */
    boolean absolute(int position) throws DLIException;

    /**
     * Moves to the first element of the array.
     *
     * @return true if there is a first element, false otherwise.
     *
     * @throws com.ibm.ims.dli.DLIException
     *             thrown when the result set has been closed or is forward only.
     */
    boolean first() throws DLIException;

    /**
     * Moves to the last element of the array.
     *
     * @return true if there is a last element, false otherwise.
     *
     * @throws com.ibm.ims.dli.DLIException
     *             thrown when the result set has been closed or is forward only.
     */
    boolean last() throws DLIException;

    /**
     * Fetches the array at column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the array.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    DBArray getArray(String fieldName) throws DLIException;

    /**
     * Sets the array for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the array
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    public void setArray(String fieldName, DBArray value) throws DLIException;

    /**
     * Fetches the boolean value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a boolean.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    boolean getBoolean(String fieldName) throws DLIException;

    /**
     * Sets the boolean value for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the boolean
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    public void setBoolean(String fieldName, boolean value)
            throws DLIException;

    /**
     * Fetches the byte value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a byte.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    byte getByte(String fieldName) throws DLIException;

    /**
     * Sets the byte value for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the byte
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    public void setByte(String fieldName, byte value) throws DLIException;

    /**
     * Fetches the integer at column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as an int.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    int getInt(String fieldName) throws DLIException;
    
    /**
     * Sets the integer for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the int
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    public void setInt(String fieldName, int value) throws DLIException;
    
    /**
     * Fetches the short value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a short.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    short getShort(String fieldName) throws DLIException;
    
    /**
     * Sets the short for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the short
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setShort(String fieldName, short value) throws DLIException;
    
    /**
     * Fetches the long value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a long.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    long getLong(String fieldName) throws DLIException;
    
    /**
     * Sets the long for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the long
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setLong(String fieldName, long value) throws DLIException;
    
    /**
     * Fetches the float value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a float.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    float getFloat(String fieldName) throws DLIException;
    
    /**
     * Sets the float for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the float
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setFloat(String fieldName, float value) throws DLIException;
    
    /**
     * Fetches the double value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a double.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    double getDouble(String fieldName) throws DLIException;
    
    /**
     * Sets the double for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the double
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setDouble(String fieldName, double value) throws DLIException;
    
    /**
     * Fetches the raw byte array from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the raw value as a byte array.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    byte[] getBytes(String fieldName) throws DLIException;
    
    /**
     * Sets the bytes for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the bytes
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setBytes(String fieldName, byte[] value) throws DLIException;
    
    /**
     * Fetches the string value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a string.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    String getString(String fieldName) throws DLIException;
    
    /**
     * Sets the string for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the string
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setString(String fieldName, String value) throws DLIException;
    
    /**
     * Fetches the BigDecimal value from column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a BigDecimal.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    BigDecimal getBigDecimal(String fieldName) throws DLIException;
    
    /**
     * Sets the BigDecimal for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the BigDecimal
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setBigDecimal(String fieldName, BigDecimal value) throws DLIException;
    
    /**
     * Fetches the date at column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a sql Date.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    Date getDate(String fieldName) throws DLIException;
    
    /**
     * Sets the date at column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the sql Date
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    public void setDate(String fieldName, Date value) throws DLIException;
    
    /**
     * Fetches the time at column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a sql Time.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    Time getTime(String fieldName) throws DLIException;

    /**
     * Sets the time at column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the sql Time
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    public void setTime(String fieldName, Time value) throws DLIException;
    
    /**
     * Fetches the timestamp at column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as a sql Timestamp.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    Timestamp getTimestamp(String fieldName) throws DLIException;
    
    /**
     * Sets the timestamp for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the sql Timestamp
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setTimestamp(String fieldName, Timestamp value) throws DLIException;
    
    /**
     * Fetches the value of a field at <em>fieldName</em> as a Java Object.
     *
     * @param fieldName the name of the field in the record
     *
     * @return the value as an object.
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    Object getObject(String fieldName) throws DLIException;
    
    /**
     * Sets the object for column <em>fieldName</em>.
     *
     * @param fieldName the name of the field in the record
     * @param value the object to put in the field
     *
     * @throws com.ibm.ims.dli.DLIException thrown when an error occurs
     */
    void setObject(String fieldName, Object value) throws DLIException;
}
