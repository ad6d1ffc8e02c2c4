package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * Base of the data-type converters. It keeps the properties given in the metadata for the field
 * (for user converters) and handles raw byte access; subclasses convert values.
 */
public abstract class BaseTypeConverter implements TypeConverter, Serializable {

    /**
     * Kept fixed so converters serialized earlier still deserialize into this class.
     */
    private static final long serialVersionUID = 4120348261359227370L;

    /**
     * Properties of the field's converter taken from the metadata, or null when none are given.
     */
    protected Properties properties;

    /**
     * Sets the properties of the field's converter, as given in the metadata.
     *
     * @param properties the converter properties
     */
    public void setProperties(Properties properties) {
        // The reference is kept as given, so later changes the caller makes to the Properties show
        // through here.
        this.properties = properties;
    }

    /**
     * A data type without a null value never reads as null.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @return false
     * @throws IOException never
     */
    public boolean isNull(byte[] ioArea, int offset) throws IOException {
        return false;
    }

    /**
     * A data type without a null value refuses to store one.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @throws IOException always, naming this converter
     */
    public void setNull(byte[] ioArea, int offset) throws IOException {
        // The insert is the runtime class name, so the message names the concrete subclass rather
        // than this base class.
        Object[] inserts = { getClass().getName() };
        throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
    }

    /**
     * Returns a copy of the field bytes.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @param length length of the field in bytes
     * @return the raw field bytes
     * @throws DLIException if the field lies outside the I/O area
     */
    public byte[] getUnconvertedBytes(byte[] ioArea, int offset, int length) throws DLIException {
        // Checked before allocating, so a field that runs past the I/O area fails with a
        // ConversionException rather than an index error. For example, a 10-byte area with offset
        // 6 and length 6 needs 12 bytes, so it throws and reports 10 and 12.
        if (offset < 0 || offset + length > ioArea.length) {
            Object[] inserts = { getClass().getName(), Integer.valueOf(ioArea.length), Integer.valueOf(offset + length) };
            throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_LENGTH_TOO_SMALL", inserts));
        }
        byte[] value = new byte[length];
        System.arraycopy(ioArea, offset, value, 0, length);
        return value;
    }

    /**
     * Copies raw bytes into the field; bytes beyond the field length are not copied.
     *
     * @param ioArea the I/O area holding the field
     * @param offset offset of the field in the I/O area
     * @param length length of the field in bytes
     * @param value the bytes to copy
     * @throws DLIException if the value is shorter than the field
     */
    public void setUnconvertedBytes(byte[] ioArea, int offset, int length, byte[] value) throws DLIException {
        // A longer value is accepted and cut to the field. For example, an 8-byte value in a
        // 5-byte field copies its first 5 bytes.
        if (value.length < length) {
            Object[] inserts = { getClass().getName(), Integer.valueOf(value.length), Integer.valueOf(length) };
            throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_BINARY_LENGTH", inserts));
        }
        System.arraycopy(value, 0, ioArea, offset, length);
    }
}
