/*
 * Maps a fixed-length run of I/O-area bytes either to raw bytes and text or, when isBinaryDecimal
 * is set, to a big-endian binary integer of 2, 4 or 8 bytes read as an unscaled decimal with a
 * fixed scale. The constructor chosen decides the mode: the scale/precision and picture-string
 * constructors turn binary decimal on, and the no-argument and encoding-only ones leave it off. In
 * binary-decimal mode, every numeric or String read goes through the BigDecimal branch of
 * readObject. Every numeric or String write is turned into a BigDecimal, rounded to scale, and its
 * unscaled value handed to a width-specific converter. Null is not representable.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

public class BytesConverter extends BaseTypeConverter
{
    private final static long serialVersionUID = -796962045488038338L;
    /**
     * Used only by writeObject, as the charset for text when no encoding was given.
     */
    private final static String EBCDIC = "Cp1047";
    /**
     * Charset name for text mode; when null, reads decode with the platform default charset and
     * writes encode as EBCDIC.
     */
    protected String encoding = null;
    /**
     * Number of fraction digits: a stored unscaled 1234 with scale 2 is 12.34.
     */
    protected int scale;
    /**
     * Either the value passed in or the count of '9' characters in the picture string; it is only
     * returned by getPrecision and used as an insert in the rounding error.
     */
    protected int precision;
    /**
     * Chooses between two's-complement and unsigned reading and writing of the binary integer.
     */
    protected boolean isSigned;
    /**
     * True only after the scale/precision or picture-string constructor; every numeric conversion
     * checks it.
     */
    protected boolean isBinaryDecimal;
    protected String pictureString;

    public BytesConverter()
    {
    }

    /**
     * A null scale or precision becomes 0, so a null scale makes the stored integer read as a
     * whole number.
     */
    public BytesConverter(Integer scale, Integer precision, boolean isSigned)
    {
        if (scale == null)
        {
            this.scale = 0;
        }
        else
        {
            this.scale = scale;
        }
        if (precision == null)
        {
            this.precision = 0;
        }
        else
        {
            this.precision = precision;
        }
        this.isSigned = isSigned;
        this.isBinaryDecimal = true;
    }

    /**
     * evaluatePictureString sets isSigned, precision and scale from the picture; in this mode,
     * String reads and writes go through BigDecimal, so encoding is not used for them.
     */
    public BytesConverter(String encoding, String pictureString)
    {
        this.encoding = encoding;
        this.pictureString = pictureString;
        this.isBinaryDecimal = true;
        evaluatePictureString();
    }

    /**
     * Text mode: only String and byte[] conversions are available.
     */
    public BytesConverter(String encoding)
    {
        this.encoding = encoding;
    }

    /**
     * {@link com.ibm.ims.dli.types.TypeConverter#readObject(byte[], int,
     * int, Class, Collection)}
     */
    public Object readObject(byte[] ioArea, int start, int length,
                             Class objectType, Collection<String> warningMessages)
        throws UnsupportedTypeConversion, IOException
    {
        if (objectType == String.class)
        {
            if (this.isBinaryDecimal)
            {
            	// Binary-decimal text is the BigDecimal's toString, so unscaled 5 with scale 2
            	// gives "0.05", while zero with scale 10 gives "0E-10".
            	BigDecimal untruncatedResult = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            	return untruncatedResult.toString();
            }
            else
            {
                if (this.encoding == null)
                {
                    // Without an encoding, the platform default charset decodes the bytes.
                    return new String(ioArea, start, length);

                }
                else
                {
                    // An unknown encoding name surfaces as UnsupportedEncodingException, which is
                    // an IOException.
                    return new String(ioArea, start, length, this.encoding);
                }
            }
            
        }
        else if (objectType == byte[].class)
        {
            // Returns a fresh copy of length bytes in either mode, so the caller can change it
            // without touching ioArea.
            byte[] data = new byte[length];
            System.arraycopy(ioArea, start, data, 0, length);

            return data;
        }
        else if (objectType == BigDecimal.class)
        {
            if (this.isBinaryDecimal)
            {
                BigInteger unscaledResult = null;
                BigDecimal result = null;

                // Only widths of 2, 4 and 8 bytes are accepted; any other length fails below with
                // INVALID_LENGTH_FOR_BINARY_DECIMAL_TYPE.
                if (length == 2)
                {
                    if (this.isSigned)
                    {
                        byte[] shortValue = new byte[length];
                        System.arraycopy(ioArea, start, shortValue, 0, length);
                        // BigInteger reads the copied bytes as big-endian two's complement, so
                        // 0xFF 0xFE gives -2.
                        unscaledResult = new BigInteger(shortValue);
                    }
                    else
                    {
                        // Unsigned 2-byte values are read by UShortConverter as an Integer and
                        // carried into a BigInteger through its decimal text.
                        UShortConverter uShortConverter = new UShortConverter();
                        Integer intValue = (Integer) uShortConverter.readObject(
                            ioArea, start, length, Integer.class,
                            warningMessages);
                        unscaledResult = new BigInteger(intValue.toString());
                    }
                }
                else if (length == 4)
                {
                    if (this.isSigned)
                    {
                        byte[] intValue = new byte[length];
                        System.arraycopy(ioArea, start, intValue, 0, length);
                        unscaledResult = new BigInteger(intValue);
                    }
                    else
                    {
                        // Unsigned 4-byte values come back from UIntegerConverter as a Long, since
                        // they may exceed int.
                        UIntegerConverter uIntegerConverter = new UIntegerConverter();
                        Long longValue = (Long) uIntegerConverter.readObject(
                            ioArea, start, length, Long.class, warningMessages);
                        unscaledResult = new BigInteger(longValue.toString());
                    }
                }
                else if (length == 8)
                {
                    if (this.isSigned)
                    {
                        byte[] longValue = new byte[length];
                        System.arraycopy(ioArea, start, longValue, 0, length);
                        unscaledResult = new BigInteger(longValue);
                    }
                    else
                    {
                        // Unsigned 8-byte values are requested directly as a BigInteger, since
                        // they may exceed long.
                        ULongConverter uLongConverter = new ULongConverter();
                        unscaledResult = (BigInteger) uLongConverter
                            .readObject(ioArea, start, length,
                                        BigInteger.class, warningMessages);
                    }
                }
                else
                {
                	Object[] inserts = {length};
                    throw new UnsupportedTypeConversion(
                        DLIErrorMessages.getIMSBundle().getString("INVALID_LENGTH_FOR_BINARY_DECIMAL_TYPE",
                                   inserts));
                }
                // Scale moves the decimal point left: unscaled -2 with scale 2 gives -0.02; both
                // branches give the same value when scale is 0.
                if (this.scale == 0)
                {
                    result = new BigDecimal(unscaledResult);
                }
                else
                {
                    result = new BigDecimal(unscaledResult, this.scale);
                }
                return result;            
            }
            else
            {
            	// Text-mode converters offer only String and byte[].
            	Object[] inserts= {byte[].class, objectType};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
        }
        else if (objectType == Double.class)
        {
            if (this.isBinaryDecimal)
            {
            	// Every numeric read goes through the BigDecimal branch; doubleValue can lose
            	// digits for large 8-byte values.
            	BigDecimal untruncatedResult = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            	return untruncatedResult.doubleValue();
            }
            else
            {
            	Object[] inserts= {byte[].class, objectType};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
        }
        else if (objectType == Float.class)
        {
            if (this.isBinaryDecimal)
            {
            	BigDecimal untruncatedResult = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            	return untruncatedResult.floatValue();
            }
            else
            {
            	Object[] inserts= {byte[].class, objectType};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
        }
        else if (objectType == Integer.class)
        {
            if (this.isBinaryDecimal)
            {
            	BigDecimal untruncatedResult = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            	// intValue, longValue and shortValue drop the fraction and keep only low-order
            	// bits, so 12.99 reads as 12 and an out-of-range value wraps without error.
            	return untruncatedResult.intValue();
            	
            }
            else
            {
            	Object[] inserts= {byte[].class, objectType};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
        }
        else if (objectType == Long.class)
        {
            if (this.isBinaryDecimal)
            {
            	BigDecimal untruncatedResult = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            	return untruncatedResult.longValue();
            	
            }
            else
            {
            	Object[] inserts= {byte[].class, objectType};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
        }
        else if (objectType == Short.class)
        {
            if (this.isBinaryDecimal)
            {
            	BigDecimal untruncatedResult = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
            	return untruncatedResult.shortValue();
            	
            }
            else
            {
            	Object[] inserts= {byte[].class, objectType};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
        }
        else
        {
        	// Any other target, such as Byte or BigInteger, is rejected.
        	Object[] inserts= {byte[].class, objectType};			
			throw new UnsupportedTypeConversion(
				DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
						inserts));
        }
    }

    /**
     * {@link com.ibm.ims.dli.types.TypeConverter#writeObject(byte[], int,
     * int, Object, Collection)}
     */
    public void writeObject(byte[] ioArea, int start, int length,
                            Object object, Collection<String> warningMessages)
        throws UnsupportedTypeConversion, IOException
    {
        if (object instanceof String)
        {
            String value = (String) object;
            if (this.isBinaryDecimal)
            {
                // new BigDecimal(String) throws NumberFormatException for text such as "12a";
                // valid text is then rounded and stored like any BigDecimal.
                BigDecimal numericValue = new BigDecimal(value);
                writeObject(ioArea, start, length, numericValue, warningMessages);
            }
            else
            {
	            if (this.encoding != null)
	            {
	                 // The encoded bytes go through the byte[] branch, so their length must equal
	                 // length exactly; text is neither padded nor cut.
	                 writeObject(ioArea, start, length, value.getBytes(this.encoding),
	                		 warningMessages);
	            }
	            else
	            {
	                 // With no encoding set, text is encoded as EBCDIC (Cp1047).
	                 writeObject(ioArea, start, length, value.getBytes(EBCDIC), warningMessages);
	            }
            }
        }
        else if (object instanceof byte[])
        {
            byte[] value = (byte[]) object;
            // Any length mismatch, shorter or longer, is rejected instead of being padded or
            // truncated.
            if (length != value.length)
            {
                Object[] inserts = {"byte[]", "BINARY"};
                throw new UnsupportedTypeConversion(
                    DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE",
                               inserts));
            }
            if (ioArea == null)
              ioArea = new byte[length];
            System.arraycopy(value, 0, ioArea, start, length);
        }
        else if (object instanceof BigDecimal)
        {
            // BigDecimal and the numeric types below are accepted only in binary-decimal mode.
            if (!this.isBinaryDecimal)
            {
            	Object[] inserts= {object.getClass(), byte[].class};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
            try
            {
                BigDecimal value = (BigDecimal) object;
                // Rounds to the field's scale with HALF_UP: at scale 2, 12.345 becomes 12.35 and
                // the unscaled 1235 is what gets stored; extra fraction digits are rounded, not
                // rejected.
                BigDecimal value1 = value.setScale(this.scale, BigDecimal.ROUND_HALF_UP);
                BigInteger bigint = value1.unscaledValue();

                if (length == 2)
                {
                    if (this.isSigned)
                    {
                    	// shortValueExact throws ArithmeticException when the unscaled value does
                    	// not fit, e.g. 70000; intValueExact and longValueExact below behave the
                    	// same way.
                    	Short shortValue = new Short(bigint.shortValueExact());
                        ShortConverter shortConverter = new ShortConverter();
                        shortConverter.writeObject(ioArea, start, length,
                                                   shortValue, warningMessages);
                    }
                    else
                    {
                        // Unsigned 2-byte values are passed on as an Integer so that 32768..65535
                        // are kept; intValueExact itself rejects only values beyond int range.
                        Integer intValue = new Integer(bigint.intValueExact());
                        UShortConverter uShortConverter = new UShortConverter();
                        uShortConverter.writeObject(ioArea, start, length,
                                                    intValue, warningMessages);
                    }
                }
                else if (length == 4)
                {
                    if (this.isSigned)
                    {
                        Integer intValue = new Integer(bigint.intValueExact());
                        IntegerConverter intConverter = new IntegerConverter();
                        intConverter.writeObject(ioArea, start, length,
                                                 intValue, warningMessages);
                    }
                    else
                    {
                        // Unsigned 4-byte values travel as a Long for the same reason.
                        Long longValue = new Long(bigint.longValueExact());
                        UIntegerConverter uIntConverter = new UIntegerConverter();
                        uIntConverter.writeObject(ioArea, start, length,
                                                  longValue, warningMessages);
                    }
                }
                else if (length == 8)
                {
                    if (this.isSigned)
                    {
                        Long longValue = new Long(bigint.longValueExact());
                        LongConverter longConverter = new LongConverter();
                        longConverter.writeObject(ioArea, start, length,
                                                  longValue, warningMessages);
                    }
                    else
                    {
                        // Unsigned 8-byte values are passed as the BigInteger itself, since they
                        // may exceed long.
                        ULongConverter uLongConverter = new ULongConverter();
                        uLongConverter.writeObject(ioArea, start, length,
                                                   bigint, warningMessages);
                    }
                }
                else
                {
                	// This error is not an ArithmeticException, so the catch below lets it through
                	// unchanged.
                	Object[] inserts = {length};
                    throw new UnsupportedTypeConversion(
                        DLIErrorMessages.getIMSBundle().getString("INVALID_LENGTH_FOR_BINARY_DECIMAL_TYPE",
                                   inserts));
                }
            }
            catch (ArithmeticException ae)
            {
            	// Any ArithmeticException in the try block, such as overflow from the exact
            	// conversions, is reported with the original value, scale and precision as
            	// inserts.
            	Object[] inserts = {(BigDecimal)object, this.scale, this.precision};
            	UnsupportedTypeConversion utc = 
                    new UnsupportedTypeConversion(
                        DLIErrorMessages.getIMSBundle().getString("INVALID_SCALE_ROUNDING_ERROR_BINARY_DECIMAL",
                                   inserts));
            	// Keeping the ArithmeticException as the cause preserves which conversion
            	// overflowed.
            	utc.initCause(ae);
            	throw utc;
            }
        }
        else if (object instanceof Double)
        {
            if (!this.isBinaryDecimal)
            {
            	Object[] inserts= {object.getClass(), byte[].class};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
            // new BigDecimal(double) takes the exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827...; setScale then rounds it, e.g. to 0.10 at
            // scale 2.
            BigDecimal bdValue =
                new BigDecimal(((Double) object).doubleValue());
            writeObject(ioArea, start, length, bdValue, warningMessages);
        }
        else if (object instanceof Float)
        {
            if (!this.isBinaryDecimal)
            {
            	Object[] inserts= {object.getClass(), byte[].class};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
            // A Float is widened to double first, so 0.1f becomes 0.100000001490116119384765625,
            // which still rounds to 0.10 at scale 2.
            BigDecimal bdValue =
                new BigDecimal(((Float) object).doubleValue());
            writeObject(ioArea, start, length, bdValue, warningMessages);
        }
        else if (object instanceof Integer)
        {
            if (!this.isBinaryDecimal)
            {
            	Object[] inserts= {object.getClass(), byte[].class};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
            // Integral inputs convert exactly; with a positive scale, setScale grows the unscaled
            // value, so Integer 5 at scale 2 is stored as 500.
            BigDecimal bdValue =
                new BigDecimal(((Integer) object).intValue());
            writeObject(ioArea, start, length, bdValue, warningMessages);
        }
        else if (object instanceof Long)
        {
            if (!this.isBinaryDecimal)
            {
            	Object[] inserts= {object.getClass(), byte[].class};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
            BigDecimal bdValue = new BigDecimal(((Long) object).longValue());
            writeObject(ioArea, start, length, bdValue, warningMessages);
        }
        else if (object instanceof Short)
        {
            if (!this.isBinaryDecimal)
            {
            	Object[] inserts= {object.getClass(), byte[].class};			
				throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
							inserts));
            }
            BigDecimal bdValue = new BigDecimal(((Short) object).shortValue());
            writeObject(ioArea, start, length, bdValue, warningMessages);
        }
        else
        {
        	// Other types, such as Boolean, are rejected; a null object raises
        	// NullPointerException from getClass.
        	Object[] inserts= {object.getClass(), byte[].class};			
			throw new UnsupportedTypeConversion(
				DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
						inserts));
        }
    }

    /**
     * No byte pattern is set aside for null, so every field reads as present.
     */
    public boolean isNull(byte[] ioArea, int offset)
    {
        return false;
    }

    /**
     * Always fails, because this type cannot store a null.
     */
    public void setNull(byte[] ioArea, int offset)
        throws IOException
    {
        Object[] inserts = {getClass().toString()};
        throw new IOException(DLIErrorMessages.getIMSBundle().getString(
            "CONVERTER_NULL_NOT_SUPPORTED", inserts));
    }

    /**
     * Either the constructor argument or true when the picture string starts with S or s.
     */
    public boolean isSigned()
    {
        return isSigned;
    }

    /**
     * Precision does not limit writes; writeObject only uses it as an insert in the rounding
     * error.
     */
    public int getPrecision()
    {
        return precision;
    }

    public int getScale()
    {
        return scale;
    }

    /**
     * Sets scale to the number of picture characters after the V: "S9(3)V99" expands to "999V99"
     * and gives 6 - 3 - 1 = 2, and no V gives 0. It needs pictureString set first, and through
     * expandStringAndGetPrecision it also sets isSigned and precision.
     */
    private void evaluatePictureString()
    {
        int scale = 0;
        int index = -1;
        String expandedString = expandStringAndGetPrecision(pictureString);

        // find out if the string contains 'V' or 'v', if it does, it indicates scale.
        index = expandedString.indexOf('V');
        // The lower-case v is only looked for when there is no upper-case V at all.
        if (index == -1)
            index = expandedString.indexOf('v');

        if (index != -1)
            scale = expandedString.length() - index - 1;
        this.scale = scale;
        return;
    }

    /**
     * Expands repeat groups so that each X(n) becomes n copies of X, strips a leading S or s to
     * set isSigned, and sets precision to the number of '9' characters in the expanded text.
     */
    private String expandStringAndGetPrecision(String pictureString)
    {
        StringBuffer expandedString = new StringBuffer();
        int startingIndex = -1, index = 0, count = 0, expandCount = 0;
        char expandChar = 0;

        // check if pattern contains sign in it; if it does, strip it off before processing
        if (pictureString.startsWith("S") || pictureString.startsWith("s"))
        {
            pictureString = pictureString.substring(1);
            this.isSigned = true;
        }
        else
        {
            this.isSigned = false;
        }

        // startingIndex holds the position of the last ')' and starts at -1, which indexOf treats
        // as 0, so the substring below copies the plain text between groups.
        while ((index = pictureString.indexOf('(', startingIndex)) != -1)
        {
            expandedString.append(pictureString.substring(startingIndex+1, index));

            startingIndex = pictureString.indexOf(')', index);
            // The character before '(' was already copied with the preceding text, so only
            // expandCount - 1 more copies are added: "9(3)" appends "9", then "99".
            expandChar = pictureString.charAt(index-1);
            // A non-numeric count makes parseInt throw NumberFormatException; a count of 1 adds
            // nothing beyond the copy already made.
            expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
            for (int i=0; i < expandCount - 1; i++)
            {
                expandedString.append(expandChar);
            }
        }
        // Copies whatever follows the last ')', or the whole string when there was no group.
        expandedString.append(pictureString.substring(startingIndex + 1, pictureString.length()));

        // calculate the precision or number of digits to expect from picture string
        int length = expandedString.length();
        // Only '9' counts toward precision; V and every other character do not.
        for (int i = 0; i < length; i++)
        {
            if (String.valueOf(expandedString.charAt(i)).equals("9"))
                count++;
        }
        this.precision = count;
        return expandedString.toString();
    }

    /**
     * True for converters built with a scale or a picture string, and false for the no-argument
     * and encoding-only ones.
     */
    public boolean isBinaryDecimal()
    {
        return this.isBinaryDecimal;
    }
}
