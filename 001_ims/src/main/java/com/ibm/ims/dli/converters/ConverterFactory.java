package com.ibm.ims.dli.converters;

import com.ibm.ims.dli.conversion.util.MarshallPackedDecimalUtils;
import com.ibm.ims.dli.types.ConversionException;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Creates the raw converters that user type converters build on.
 */
public class ConverterFactory {

    /**
     * Holds only factory methods and is never instantiated.
     */
    private ConverterFactory() {
    }

    /**
     * Creates a converter for a packed decimal field.
     *
     * @param length length of the field in bytes; it holds length * 2 - 1 digits
     * @param scale number of implied decimal places
     * @param isSigned true for a C/D sign nibble, false for an unsigned (F) field
     * @return the converter
     */
    public static PackedDecimalTypeConverter createPackedDecimalConverter(int length, int scale, boolean isSigned) {
        // Example: length 5 holds 9 digits. With scale 2 the largest value is 9999999.99.
        return new PackedDecimal(length, scale, isSigned);
    }

    /**
     * A packed decimal converter of a fixed length and scale over the marshalling utilities.
     */
    private static final class PackedDecimal implements PackedDecimalTypeConverter {

        private final int length;

        private final int scale;

        private final boolean isSigned;

        PackedDecimal(int length, int scale, boolean isSigned) {
            this.length = length;
            this.scale = scale;
            this.isSigned = isSigned;
        }

        public BigDecimal getBigDecimal(byte[] ioArea, int start, int length, Collection<String> warningStrings)
                throws ConversionException {
            try {
                // The field length fixed at creation is used, not the length argument. The
                // IllegalArgumentException of the utilities becomes a ConversionException with the
                // same message, so callers handle one checked type.
                return MarshallPackedDecimalUtils.unmarshallBigDecimalFromBuffer(ioArea, start, this.length, scale);
            } catch (IllegalArgumentException e) {
                throw new ConversionException(e.getMessage(), e);
            }
        }

        public void setBigDecimal(byte[] ioArea, int start, int length, BigDecimal value,
                Collection<String> warningStrings) throws ConversionException {
            try {
                // The sign nibble follows isSigned. A negative value for an unsigned field, or a
                // value too large for the length, ends in a ConversionException.
                MarshallPackedDecimalUtils.marshallPackedDecimalIntoBuffer(value, ioArea, start, this.length, isSigned, scale);
            } catch (IllegalArgumentException e) {
                throw new ConversionException(e.getMessage(), e);
            }
        }
    }
}
