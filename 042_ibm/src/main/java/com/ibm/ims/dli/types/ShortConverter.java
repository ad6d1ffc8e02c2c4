/*
 * Converts between a two-byte big-endian signed integer field (SMALLINT in the messages) and Java
 * values. readObject decodes the two bytes into a Short and derives every other type from it.
 * writeObject converts every supported input to a Short and recurses into the Short branch, which
 * writes the bytes. Narrowing conversions record truncation warnings when a warning collection is
 * given. The field has no null form: isNull reports false and setNull throws.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

public class ShortConverter extends BaseTypeConverter {

    private static final long serialVersionUID = 6734756297885308452L;

    @Override
    public Object readObject(
            byte[] ioArea,
            int start,
            int length,
            Class objectType,
            Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException
    {

        // The truncation warning is recorded on each Byte read, whatever the value; byteValue
        // keeps the low 8 bits, e.g. 384 gives -128.
        if (objectType == Byte.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            if(null!=warningMessages) {
                Object inserts[] = new Object[2];
                inserts[0] = "SMALLINT";
                inserts[1] = "java.lang.Byte";
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Byte(value.byteValue());
        } else if (objectType == Short.class) {
            // Reads exactly two bytes from start, high byte first; length is not consulted here.
            short result = 0x00;
            short tempShort = ioArea[start];
            // The first byte is sign-extended, so 0xFF shifted left by 8 gives -256 as the high
            // part.
            result = (short)(tempShort << 8);
            tempShort = ioArea[start + 1];
            // Masking stops a low byte of 0x80 or more from sign-extending into the high bits.
            // 0x01 0x80 gives 256 | 128 = 384, whereas without the mask the OR would give -128.
            // Likewise 0xFF 0x38 gives -256 | 56 = -200.
            tempShort &= 0xff;
            result |= tempShort;
            return new Short(result);
        }
        else if (objectType == byte[].class) {
            // Returns a copy of the raw field bytes, length bytes long, without decoding.
            byte[] data = new byte[length];
            System.arraycopy(ioArea, start, data, 0, length);
            return data;
        }
        else if (objectType == Integer.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            return new Integer(value.intValue());
        }
        else if (objectType == Long.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            return new Long(value.longValue());
        }
        else if (objectType == Float.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            return new Float(value.floatValue());
        }
        else if (objectType == Double.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            return new Double(value.doubleValue());
        }
        else if (objectType == Boolean.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            // Any nonzero value reads as true.
            return new Boolean(value.shortValue() == 0 ? false : true);
        }
        else if (objectType == String.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            return new String(value.toString()); 
        }
        else if (objectType == BigDecimal.class) {
            Short value = (Short) readObject(ioArea, start, length, Short.class, warningMessages);
            return new BigDecimal(value.shortValue());
        }
        else if (objectType == null) {
            Object insert[] = { this.getClass().toString() };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", insert));
        }
        else {
            // Any other target type is refused with UnsupportedTypeConversion.
            Object insert[] = { Short.class, objectType };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", insert));
        }
    }

    /**
     * The Short branch writes exactly two bytes at start; every other type is reduced to a Short
     * and recursed, passing length along unchanged.
     */
    @Override
    public void writeObject(
            byte[] ioArea,
            int start,
            int length,
            Object object,
            Collection<String> warningMessages
            ) throws UnsupportedTypeConversion, IOException
    {

        // Every supported type is converted to a Short and written big-endian
        if (object instanceof Byte) {
            final Byte value = (Byte) object;
            writeObject(ioArea, start, length, new Short((short) value.byteValue()), warningMessages);
        }
        else if (object instanceof Short) {
            if(ioArea == null) {
                ioArea = new byte[length];
            }
            final short value = ((Short) object).shortValue();
            // Unsigned shift then mask extracts the high byte, e.g. -200 (0xFF38) writes 0xFF then
            // 0x38.
            ioArea[start] = (byte) ((value >>> 8) & 0xFF);
            ioArea[start + 1] = (byte) ((value >>> 0) & 0xFF);
        }
        else if (object instanceof Integer) {
            final Integer value = (Integer) object;
            if(null!=warningMessages) {
                Object inserts[]=new Object[2];
                inserts[0] = "java.lang.Integer";
                inserts[1] = "SMALLINT";
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }	

            if(warningMessages!=null) {
                // Values outside -32768..32767 raise UnsupportedTypeConversion here; without this
                // the cast below would wrap, e.g. 40000 would become -25536.
                if (value.intValue() < Short.MIN_VALUE || value.intValue() > Short.MAX_VALUE) {
                    Object inserts[]=new Object[2];
                    inserts[0] = value;
                    inserts[1] = "SMALLINT";
                    throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", inserts));
                }
            }


            // The cast keeps the low 16 bits of the int.
            writeObject(ioArea, start, length, new Short((short) value.intValue()), warningMessages);
        }
        else if (object instanceof Long) {
            final Long value = (Long) object;
            if(null!=warningMessages) {
                Object inserts[]=new Object[2];
                inserts[0] = "java.lang.Long";
                inserts[1] = "SMALLINT";
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }	

            if(warningMessages!=null) {
                if (value < Short.MIN_VALUE || value > Short.MAX_VALUE) {
                    Object inserts[]=new Object[2];
                    inserts[0] = value;
                    inserts[1] = "SMALLINT";
                    throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", inserts));
                }
            }

            // Same low-16-bit cast as for Integer, applied to the long value.
            writeObject(ioArea, start, length, new Short((short) value.longValue()),warningMessages);
        }
        else if (object instanceof Float) {
            final Float value = (Float) object;
            if(null!=warningMessages) {
                Object inserts[]=new Object[2];
                inserts[0] = "java.lang.Float";
                inserts[1] = "SMALLINT";
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            // Float to short narrows through int: 3.9f gives 3, and 70000f gives 70000 and then
            // 4464.
            writeObject(ioArea, start, length, new Short((short) value.floatValue()),warningMessages);
        }
        else if (object instanceof Double) {
            final Double value = (Double) object;
            if(null!=warningMessages) {
                Object inserts[]=new Object[2];
                inserts[0] = "java.lang.Double";
                inserts[1] = "SMALLINT";
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            writeObject(ioArea, start, length, new Short((short) value.doubleValue()),warningMessages);
        }
        else if (object instanceof Boolean) {
            final Boolean value = (Boolean) object;
            writeObject(ioArea, start, length, new Short((value.booleanValue())?(short)1:(short)0),warningMessages);
        }
        else if (object instanceof String) {
            String value = (String) object;
            // Text is cut at the first '.', so "12.9" writes 12 with no rounding; the warning
            // names java.lang.Double as the source type.
            int index = value.indexOf(".");
            if (index != -1) {
                if(null!=warningMessages) {
                    Object inserts[]=new Object[2];
                    inserts[0] = "java.lang.Double";
                    inserts[1] = "SMALLINT";
                    warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
                }	
                value = value.substring(0, index);
            }
            // parseShort throws NumberFormatException, not wrapped here, for non-numeric text or
            // text outside -32768..32767 such as "40000".
            writeObject(ioArea, start, length, new Short(Short.parseShort(value)),warningMessages);
        }
        else if (object instanceof BigDecimal) {
            final BigDecimal value = (BigDecimal) object;
            if(null!=warningMessages) {
                Object inserts[]=new Object[2];
                inserts[0] = "java.math.BigDecimal";
                inserts[1] = "SMALLINT";
                warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            // shortValue narrows through the integer part, so 70000.7 writes 4464.
            writeObject(ioArea, start, length, new Short(value.shortValue()),warningMessages);
        }
        else if (object == null) {
            Object insert[] = { this.getClass().toString() };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", insert));
        }
        else {
            Object insert[] = { object.getClass(), Short.class };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", insert));
        }
    }

    @Override
    public boolean isNull(byte[] ioArea, int offset) {
    	//SMALLINT fields have no null representation.
        return false;
    }

    @Override
    public void setNull(byte[] ioArea, int offset) throws IOException {
        // A SMALLINT field cannot be set to null, so this always throws an IOException.
        Object insert[] = { this.getClass().toString() };
        throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", insert));
    }
}
