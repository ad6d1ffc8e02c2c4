/*
 * Converts between the bytes of an IMS packed decimal field and Java values, reading through
 * BigDecimal and writing from BigDecimal. The field layout comes from one of two sources. A
 * picture string sets isSigned, precision (the count of '9' digits) and scale (the digits after
 * 'V'). Otherwise explicit scale, precision and sign values are passed in. Every other Java type
 * is read by decoding a BigDecimal first and narrowing it, and written by widening it to a
 * BigDecimal and recursing. Each BigDecimal read or write takes one of two paths fixed at
 * construction: DecimalData when the DAA package is available, otherwise
 * MarshallPackedDecimalUtils.
 */
package com.ibm.ims.dli.types;

import com.ibm.dataaccess.DecimalData;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallPackedDecimalUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * Convert between java objects and IMS PackedDecimal
 * 
 * <h3>Limitations</h3>
 * This converter does NOT support picture strings with decimal points, '.',
 * or with the scaling character 'P'.
 * <p/>
 * 
 * <h3>Write behaviour</h3>
 * When converting objects of the type BigDecimal the precision and scale of the converter
 * are checked relative to the precision and scale of the BigDecimal.
 * A negative value written to an unsigned converter throws a {@link ConversionException}.
 * <p>
 * 
 *
 */
public class PackedDecimalConverter extends BaseTypeConverter {

    private static final long             serialVersionUID    = 8317741929416065142L;

    /*
     * PictureStrings
     */
    private String                        pictureString;
    
    /**
     * Digits to the right of the implied decimal point; with picture 9(3)V99 it is 2, so the
     * stored digits 12345 read as 123.45.
     */
    private int                           scale;
    /**
     * number of digits in the picture string
     */

    private int                           precision;

    
    /**
     * True for a picture starting with S or s, or as passed to the second constructor; it decides
     * which sign nibbles are expected on read and whether negative values may be written.
     */
    private boolean                       isSigned;

    /**
     * Chooses the DecimalData path in readObject and writeObject; set once in each constructor
     * from PackageChecker.isDAAPackageAvailable().
     */
    private boolean isDaaAvailable = false;
    /**
     * Packed Decimal Constants
     */

    // represents positive sign
    private final static byte             PACKED_DEC_POSOR    = (byte) 0x0C;

    // represents negative sign
    private final static byte             PACKED_DEC_NEGOR    = (byte) 0x0D;

    // represents no sign byte
    private final static byte             PACKED_DEC_NOSIGN   = (byte) 0x0F;

    /**
     * Rejects picture strings holding P, p or a decimal point with ConversionException before any
     * parsing, so evaluatePictureString only sees S, 9, V and repeat counts.
     */
    public PackedDecimalConverter(String pictureString) throws ConversionException {
        this.pictureString = pictureString;
        
        if (pictureString.contains("P") || pictureString.contains("p")) {
           Object insert[] = { "P" };
           throw new ConversionException (DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", insert));
        }
        
        if (pictureString.contains(".")) {
            Object insert[] = { "." };
            throw new ConversionException (DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", insert));
        }
        // Sets isSigned, precision and scale from the picture; e.g. S9(5)V99 gives signed,
        // precision 7, scale 2.
        evaluatePictureString();
        isDaaAvailable = PackageChecker.isDAAPackageAvailable();
    }
    
    /**
     * Explicit layout with no picture string; a null scale or precision becomes 0.
     */
    public PackedDecimalConverter(Integer scale, Integer precision, boolean isSigned) {
        this.pictureString = null;
        
        if(scale==null)
            this.scale = 0;
        else
            this.scale = scale;
        
        if(precision == null)
            this.precision = 0;
        else
            this.precision = precision;
        
        this.isSigned = isSigned;
        isDaaAvailable = PackageChecker.isDAAPackageAvailable();
    }
    

    /**
     * Delegates with null tolerance off, so invalid data raises an exception rather than yielding
     * null.
     */
    @Override
    public Object readObject(
            byte[] ioArea,
            int start,
            int length,
            Class objectType,
            Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException
    {
        return readObject(ioArea, start, length, objectType, warningMessages, false);
    }
    
    /**
     * Decodes BigDecimal directly and reaches every numeric, Boolean and String type by recursing
     * for a BigDecimal and narrowing it. When treatInvalidPackedDecimalAsNull is true, invalid
     * data yields null, with a warning if warningMessages is non-null.
     */
    public Object readObject(
            byte[] ioArea,
            int start,
            int length,
            Class objectType,
            Collection<String> warningMessages, boolean treatInvalidPackedDecimalAsNull) throws UnsupportedTypeConversion, IOException, ConversionException
    {

        if (objectType == BigDecimal.class) {
            // get bytes and determine values

            //check to see if the sign is valid.
            if (isDaaAvailable) {
                // The sign is the low nibble of the last byte of the field, e.g. a last byte of
                // 0x3C gives 0x0C.
                byte signByte = (byte) (ioArea[start + length - 1] & 0x0F);
                // Only C, D and F pass; any other nibble, such as A, B, E or a digit, is returned
                // as null in null-tolerant mode or raised as UnsupportedTypeConversion.
                if(signByte != PACKED_DEC_NEGOR && signByte != PACKED_DEC_NOSIGN && signByte != PACKED_DEC_POSOR) {
                    if (treatInvalidPackedDecimalAsNull) {
                        if (warningMessages != null) {
                            warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                            "PACKED_DECIMAL_TREATED_AS_NULL_NO_MSG_PROP"));
                        }
                        return null;
                    }
                    Object inserts[] = new Object[1];
                    // Renders the nibble as a hex digit for the message: 11 gives 'A' + 1 = 'B',
                    // while 7 stays "7".
                    if(signByte < 10) {
                        inserts[0] = Byte.toString(signByte);
                    } else {
                        inserts[0] = (char)((int)'A' + (int)(signByte - 10));
                    }
                    UnsupportedTypeConversion newE = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("INVALID_SIGN_NIBBLE_PACKEDDECIMAL", inserts));
                    throw newE;
                }
                // A valid but mismatched sign only warns, and the value is still decoded. This
                // covers a signed field holding F, or an unsigned field holding C or D. No such
                // warning is added in null-tolerant mode.
                if (((isSigned && (signByte != PACKED_DEC_NEGOR) && 
                         (signByte != PACKED_DEC_POSOR))  || 
                        (!isSigned && (signByte != PACKED_DEC_NOSIGN)))  &&
                        !treatInvalidPackedDecimalAsNull) 
                {
                    if(null!=warningMessages) {                  
                        Object inserts[] = new Object[2];
                        if(signByte < 10) {
                            inserts[0] = Byte.toString(signByte);
                        } else {
                            inserts[0] = (char)((int)'A' + (int)(signByte - 10));
                        }
                        inserts[1] = isSigned ? "a signed" : "an unsigned";
                        warningMessages.add(DLIErrorMessages.getIMSBundle().getString(
                            "WARNING_SIGN_NIBBLE_PACKEDDECIMAL", inserts));
                    }                   
                } 
                
                // The DAA decoder sizes the field from this.precision and this.scale; length is
                // not passed to it.
                return DecimalData.convertPackedDecimalToBigDecimal(ioArea, start, this.precision, this.scale, false);
            } else {
                BigDecimal value = null;
                try {
                    // An odd precision fills whole bytes: precision 5 plus the sign nibble makes 6
                    // nibbles in 3 bytes, so the buffer is used as it is.
                    if (this.precision % 2 == 1) {
                       value = MarshallPackedDecimalUtils.unmarshallBigDecimalFromBuffer(ioArea, start, length, this.scale);
                    } else {
                        // With an even precision the high nibble of the first byte is
                        // padding, so it is cleared before unmarshalling.
                        byte[] adjustedBuffer = new byte[length];
                        // Precision 4 plus the sign is 5 nibbles in 3 bytes, leaving one padding
                        // nibble; masking with 0x0F clears it in a copy, so the caller's ioArea is
                        // left unchanged.
                        adjustedBuffer[0] = (byte) (ioArea[start] & 0x0F);
                        System.arraycopy(ioArea, start + 1, adjustedBuffer, 1, length - 1);
                        value = MarshallPackedDecimalUtils.unmarshallBigDecimalFromBuffer(adjustedBuffer, 0, length, this.scale);
                    }
                    return value;
                } catch (IllegalArgumentException e) {
                    // Decoding failures from the utility become null in null-tolerant mode,
                    // carrying the utility's message in the warning. Otherwise they become
                    // UnsupportedTypeConversion with the original exception as cause.
                    if (treatInvalidPackedDecimalAsNull) {
                        if (warningMessages != null) {
                            Object insert[] = new Object[1];
                            insert[0] = e.getMessage();
                            warningMessages.add(DLIErrorMessages.getIMSBundle().getString("PACKED_DECIMAL_TREATED_AS_NULL", insert));
                        }
                        return null;
                    }
                    UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
                    newE.initCause(e);
                    throw newE; 
                }
                
            }
           
            
        }
        else if (objectType == Byte.class) {
            // Each narrowing branch recurses for a BigDecimal with the same null-tolerance flag,
            // so a null result stays null instead of being unboxed.
            BigDecimal value = (BigDecimal) this.readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            Byte convertedValue = null;
            if(value != null) {
                // byteValue keeps only the low 8 bits of the integer part, e.g. 300.5 gives 44.
                convertedValue = new Byte(value.byteValue());
            }
            return convertedValue;
        }
        else if (objectType == byte[].class) {
            // Returns a copy of the raw field bytes with no sign check or decoding.
            byte[] data = new byte[length];
            System.arraycopy(ioArea, start, data, 0, length);
            return data;
        }
        else if (objectType == Short.class) {
            BigDecimal value = (BigDecimal) this.readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            Short convertedValue = null;
            if(value != null) {
                convertedValue = new Short(value.shortValue());
            }
            return convertedValue;
        }
        else if (objectType == Integer.class) {
            BigDecimal value = (BigDecimal) this.readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            Integer convertedValue = null;
            if(value != null) {
                // intValue drops the fraction, e.g. 12.75 gives 12.
                convertedValue = new Integer(value.intValue());
            }
            return convertedValue;
        }
        else if (objectType == Long.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            Long convertedValue = null;
            if(value != null) {
                convertedValue = new Long(value.longValue());
            }
            return convertedValue;
        }
        else if (objectType == Float.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            Float convertedValue = null;
            if(value != null) {
                convertedValue = new Float(value.floatValue());
            }
            return convertedValue;
        }
        else if (objectType == Double.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            Double convertedValue = null;
            if(value != null) {
                convertedValue = new Double(value.doubleValue());
            }
            return convertedValue;
        }
        else if (objectType == Boolean.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            Boolean convertedValue = null;
            if(value != null) {
                // Only the integer part is tested, so 0.5 truncates to 0 and reads as false.
                convertedValue = new Boolean(value.intValue() == 0 ? false : true);
            }
            return convertedValue;
        }
        else if (objectType == String.class) {
            BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidPackedDecimalAsNull);
            String convertedValue = null;
            if(value != null) {
                convertedValue = new String(value.toString());
            }
            return convertedValue;
        } 
        else if (objectType == null) {
            Object insert[] = { this.getClass().toString() };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", insert));
        }
        else {
            // Any other target type is refused with UnsupportedTypeConversion.
            Object insert[] = { "PackedDecimal", objectType };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", insert));
        }
    }

    /**
     * Encodes BigDecimal directly; every other supported type is converted to a BigDecimal and
     * written by recursion, so all sign and scale rules live in the BigDecimal branch.
     */
    @Override
    public void writeObject(
            byte[] ioArea,
            int start,
            int length,
            Object object,
            Collection<String> warningMessages
            ) throws UnsupportedTypeConversion, IOException, ConversionException
    {
        if (object instanceof BigDecimal) {
   
            if (this.isDaaAvailable) {
                
                // Negative values are refused for unsigned fields before any byte is written.
                if (!this.isSigned && ((BigDecimal) object).signum() == -1) {
                    //negative into unsigned bigdecimal
                    Object insert[] = new Object[3];
                    insert[0] = object;
                    insert[1] = this.precision;
                    insert[2] = this.scale;
                    throw new ConversionException (DLIErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", insert));
                }
                                
                // Bring the value to the converter's scale before packing it.
                BigDecimal bdAdjustedForScale = ((BigDecimal) object).setScale(this.scale, BigDecimal.ROUND_HALF_UP);
                // The value was just rounded to this.scale with HALF_UP, e.g. 12.345 at scale 2
                // becomes 12.35; DecimalData then writes precision digits from start.
                DecimalData.convertBigDecimalToPackedDecimal(bdAdjustedForScale, ioArea, start, this.precision, false);

                // Daa only converts to signed compressed packed decimal, But we use
                // unsigned compressed packed decimal for unsigned fields.
                if(!isSigned) {
                    // Adding 3 turns sign nibble C into F, e.g. a last byte 0x5C becomes 0x5F.
                    // This works because negatives were refused above, so the nibble written here
                    // is C and not D.
                    ioArea[start + length - 1] += (byte) 3;
                }
            } else {
                try {
                    int bdPrecision = ((BigDecimal) object).precision();
                    int bdScale = ((BigDecimal) object).scale();
                    // Same negative-into-unsigned refusal as the DAA path, checked before the
                    // truncation test.
                    if (((BigDecimal)object).signum() == -1 && !this.isSigned) {
                        Object insert[] = new Object[3];
                        insert[0] = object;
                        insert[1] = this.precision;
                        insert[2] = this.scale;
                        throw new ConversionException (DLIErrorMessages.getIMSBundle().getString("DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED", insert));
                    }
                    // Warns when the value has more fraction digits than scale, or more integer
                    // digits than precision - scale. For example, with precision 5 and scale 2,
                    // the value 1234.5 has 4 integer digits against 3. The write still goes ahead.
                    if (bdScale > this.scale || bdPrecision - bdScale > this.precision - this.scale) {
                        if (warningMessages != null) {
                            Object insert[] = new Object[3];
                            insert[0] = (BigDecimal) object;
                            insert[1] = this.precision;
                            insert[2] = this.scale;
                            warningMessages.add(DLIErrorMessages.getIMSBundle().getString("PACKED_DECIMAL_DATA_TRUNCATION_ON_WRITE", insert));
                        }
                    }
                    // Unlike the DAA path, no rounding to scale happens here; the value, length
                    // and scale go straight to the utility.
                    MarshallPackedDecimalUtils.marshallPackedDecimalIntoBuffer((BigDecimal) object, ioArea, start, length, this.isSigned, this.scale);
                } catch (IllegalArgumentException e) {
                    // Utility rejections surface as UnsupportedTypeConversion with the cause kept.
                    UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
                    newE.initCause(e);
                    throw newE; 
                }
                
            }
        } else if (object instanceof Byte) {
            Byte value = (Byte) object;
            writeObject(ioArea, start, length, new BigDecimal(value.byteValue()), warningMessages);
        } else if (object instanceof Short) {
            Short value = (Short) object;
            writeObject(ioArea, start, length, new BigDecimal(value.shortValue()), warningMessages);
        } else if (object instanceof Integer) {
            Integer value = (Integer) object;
            writeObject(ioArea, start, length, new BigDecimal(value.intValue()), warningMessages);
        } else if (object instanceof Long) {
            Long value = (Long) object;
            writeObject(ioArea, start, length, new BigDecimal(value.longValue()), warningMessages);
        } else if (object instanceof Float) {
            Float value = (Float) object;
            // new BigDecimal(float) keeps the exact binary value, so 0.1f becomes
            // 0.100000001490116119384765625. The non-DAA path then warns of truncation, and the
            // DAA path rounds it to scale.
            writeObject(ioArea, start, length, new BigDecimal(value.floatValue()), warningMessages);
        } else if (object instanceof Double) {
            Double value = (Double) object;
            writeObject(ioArea, start, length, new BigDecimal(value.doubleValue()), warningMessages);
        } else if (object instanceof Boolean) {
            Boolean value = (Boolean) object;
            // True is written as 1 and false as 0.
            writeObject(ioArea, start, length, new BigDecimal(value.booleanValue()?1:0), warningMessages);
        } else if (object instanceof String) {
            String value = (String) object;
            // Non-numeric text throws NumberFormatException from the BigDecimal constructor, which
            // is not wrapped here.
            writeObject(ioArea, start, length, new BigDecimal(value), warningMessages);
        } else if (object == null) {
            Object insert[] = { this.getClass().toString() };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", insert));
        } else {
            Object insert[] = { object.getClass(), "PackedDecimal" };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", insert));
        }
    }
    
    /**
     * Scale is the number of characters after the first V (uppercase searched first, then v) in
     * the expanded picture. For example, 99999V99 gives 8 - 5 - 1 = 2, and no V gives 0.
     */
    private void evaluatePictureString() {
        int scale = 0;
        int index = -1;
        String expandedString = expandStringAndGetPrecision(this.pictureString);

        index = expandedString.indexOf('V');
        if (index == -1)
            index = expandedString.indexOf('v');

        if (index != -1) {
            scale = expandedString.length() - index - 1;
        }
        this.scale = scale;
    }

    /**
     * Strips a leading S or s to set isSigned, expands each X(n) into n copies of X, counts the 9s
     * into precision and returns the expanded text.
     */
    private String expandStringAndGetPrecision(String pictureString) {
        StringBuffer expandedString = new StringBuffer();
        int startingIndex = -1;
        int index = 0;
        int expandCount = 0;
        char expandChar = '\0';

        if (pictureString.startsWith("S") || pictureString.startsWith("s")) {
            pictureString = pictureString.substring(1);
            this.isSigned = true;
        } else {
            this.isSigned = false;
        }

        while ((index = pictureString.indexOf('(', startingIndex)) != -1) {
            // Copies the text between the previous ')' and this '('; startingIndex starts at -1 so
            // the first copy begins at index 0.
            expandedString.append(pictureString.substring(startingIndex + 1, index));
            startingIndex = pictureString.indexOf(')', index);
            expandChar = pictureString.charAt(index - 1);
            expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
            // Loops n - 1 times because the character before '(' was already copied, e.g. 9(5)
            // yields 9 plus four more.
            for (int i = 0; i < expandCount - 1; i++) {
                expandedString.append(expandChar);
            }
        }

        // Appends the tail after the last ')', or the whole string when there was no '('.
        expandedString.append(pictureString.substring(startingIndex + 1, pictureString.length()));
        
        //determine the precision of the number, count the number of '9' in the string.
        int count = 0;
        int length = expandedString.length();
        for(int i = 0; i < length; i++) {
            if(String.valueOf(expandedString.charAt(i)).equals("9")) {
                count++;
            }
        }
        // Only '9' characters count, e.g. 99999V99 gives 7; V and other characters do not.
        this.precision = count;
            
        return expandedString.toString();
    }

    @Override
    public boolean isNull(byte[] ioArea, int offset) {
    	//Packed decimal fields have no null representation.
        return false;
    }

    @Override
    public void setNull(byte[] ioArea, int offset) throws IOException {
        // A packed decimal field cannot be set to null, so this always throws.
        Object insert[] = { this.getClass().toString() };
        throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", insert));
    }

    public int getScale() {
        return scale;
    }
    
    /**
     * Count of 9s for picture-built converters, otherwise the passed value, or 0 when it was null.
     */
    public int getPrecision() {
        return precision;
    }
    
    public boolean isSigned() {
        return isSigned;
    }

 
}
