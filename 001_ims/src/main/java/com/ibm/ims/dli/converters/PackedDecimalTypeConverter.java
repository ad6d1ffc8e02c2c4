package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.types.ConversionException;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Reads and writes a packed decimal field of a fixed length and scale; user type converters use it
 * for values stored as packed decimals, such as dates packed as yyyyMMdd.
 */
public interface PackedDecimalTypeConverter {

    /**
     * Reads the packed decimal at the given place.
     *
     * @param ioArea the I/O area holding the field
     * @param start offset of the field
     * @param length length of the field in bytes
     * @param warningStrings collects warnings, may be null
     * @return the value with the converter's scale
     * @throws ConversionException if the bytes are not a valid packed decimal
     */
    BigDecimal getBigDecimal(byte[] ioArea, int start, int length, Collection<String> warningStrings)
            throws ConversionException;

    /**
     * Writes a value as a packed decimal at the given place.
     *
     * @param ioArea the I/O area holding the field
     * @param start offset of the field
     * @param length length of the field in bytes
     * @param value the value
     * @param warningStrings collects warnings, may be null
     * @throws ConversionException if the value does not fit or is negative for an unsigned field
     */
    void setBigDecimal(byte[] ioArea, int start, int length, BigDecimal value, Collection<String> warningStrings)
            throws ConversionException;
}
