package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIException;

import java.io.IOException;
import java.util.Collection;

/**
 * Converts the bytes of one field in an I/O area to and from a Java object. Each field of a segment
 * carries the converter for its data type; user converters named in the metadata implement this
 * interface too.
 */
public interface TypeConverter {

    /**
     * Reads the field bytes as an object of the requested class.
     *
     * @param ioArea the I/O area holding the field
     * @param start offset of the field in the I/O area
     * @param length length of the field in bytes
     * @param objectType class of the object to return
     * @param warningStrings collects warnings such as truncation, may be null
     * @return the converted value
     * @throws Exception if the conversion is not supported or the bytes cannot be converted
     */
    Object readObject(byte[] ioArea, int start, int length, Class objectType,
            Collection<String> warningStrings) throws Exception;

    /**
     * Writes an object into the field bytes.
     *
     * @param ioArea the I/O area holding the field
     * @param start offset of the field in the I/O area
     * @param length length of the field in bytes
     * @param object the value to write
     * @param warningStrings collects warnings such as truncation or padding, may be null
     * @throws Exception if the conversion is not supported or the value does not fit
     */
    void writeObject(byte[] ioArea, int start, int length, Object object,
            Collection<String> warningStrings) throws Exception;

    /**
     * Tells whether the field at the offset holds the null value of this data type.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @return true if the field is null
     * @throws IOException if the I/O area cannot be read
     */
    boolean isNull(byte[] ioArea, int offset) throws IOException;

    /**
     * Writes the null value of this data type into the field at the offset.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @throws IOException if the data type has no null value
     */
    void setNull(byte[] ioArea, int offset) throws IOException;

    /**
     * Returns a copy of the field bytes without converting them.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @param length length of the field in bytes
     * @return the raw field bytes
     * @throws DLIException if the field lies outside the I/O area
     */
    byte[] getUnconvertedBytes(byte[] ioArea, int offset, int length) throws DLIException;

    /**
     * Copies raw bytes into the field without converting them.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @param length length of the field in bytes
     * @param value the bytes to copy
     * @throws DLIException if the value is shorter than the field
     */
    void setUnconvertedBytes(byte[] ioArea, int offset, int length, byte[] value) throws DLIException;
}
