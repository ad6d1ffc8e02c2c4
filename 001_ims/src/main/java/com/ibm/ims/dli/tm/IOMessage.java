package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A message of the IMS message queue laid out by a message class (see
 * {@link Application#getIOMessage(String)}); its fields are read and written by name.
 */
public interface IOMessage {

    /**
     * Returns the string.
     */
    String getString(String fieldName) throws DLIException;

    /**
     * Sets the string.
     */
    void setString(String fieldName, String value) throws DLIException;

    /**
     * Returns the boolean.
     */
    boolean getBoolean(String fieldName) throws DLIException;

    /**
     * Sets the boolean.
     */
    void setBoolean(String fieldName, boolean value) throws DLIException;

    /**
     * Returns the big decimal.
     */
    BigDecimal getBigDecimal(String fieldName) throws DLIException;

    /**
     * Sets the big decimal.
     */
    void setBigDecimal(String fieldName, BigDecimal value) throws DLIException;

    /**
     * Returns the int.
     */
    int getInt(String fieldName) throws DLIException;

    /**
     * Sets the int.
     */
    void setInt(String fieldName, int value) throws DLIException;

    /**
     * Returns the short.
     */
    short getShort(String fieldName) throws DLIException;

    /**
     * Sets the short.
     */
    void setShort(String fieldName, short value) throws DLIException;

    /**
     * Returns the long.
     */
    long getLong(String fieldName) throws DLIException;

    /**
     * Sets the long.
     */
    void setLong(String fieldName, long value) throws DLIException;

    /**
     * Returns the float.
     */
    float getFloat(String fieldName) throws DLIException;

    /**
     * Sets the float.
     */
    void setFloat(String fieldName, float value) throws DLIException;

    /**
     * Returns the double.
     */
    double getDouble(String fieldName) throws DLIException;

    /**
     * Sets the double.
     */
    void setDouble(String fieldName, double value) throws DLIException;

    /**
     * Returns the byte.
     */
    byte getByte(String fieldName) throws DLIException;

    /**
     * Sets the byte.
     */
    void setByte(String fieldName, byte value) throws DLIException;

    /**
     * Returns the bytes.
     */
    byte[] getBytes(String fieldName) throws DLIException;

    /**
     * Sets the bytes.
     */
    void setBytes(String fieldName, byte[] value) throws DLIException;

    /**
     * Returns the date.
     */
    Date getDate(String fieldName) throws DLIException;

    /**
     * Sets the date.
     */
    void setDate(String fieldName, Date value) throws DLIException;

    /**
     * Returns the sql date.
     */
    java.sql.Date getSqlDate(String fieldName) throws DLIException;

    /**
     * Sets the sql date.
     */
    void setSqlDate(String fieldName, java.sql.Date value) throws DLIException;
}
