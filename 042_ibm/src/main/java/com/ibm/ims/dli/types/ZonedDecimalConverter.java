/*
 * Converts between zoned-decimal bytes and Java values. Each digit takes one byte and its low
 * nibble; the zone nibble of the last byte carries the sign. Either constructor fixes the format
 * once: a picture string is expanded to get the scale, digit count and sign, or the scale,
 * precision and sign are given directly. readObject decodes to BigDecimal through
 * zonedDecimalBytesToBigDecimal and narrows to the requested type. writeObject widens any
 * supported input to BigDecimal and encodes it through Cp1047. Fields longer than 18 digits are
 * read as 9-digit groups, which computeMagnitude combines into binary words using
 * tenRadixMagnitude.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

/**
 * Each instance describes one field format. scale, precision, numberDigits and isSigned are set
 * only during construction and are only read afterwards, so one converter can serve any number of
 * reads and writes of that format.
 */
public class ZonedDecimalConverter extends BaseTypeConverter
{
	private static final long		 serialVersionUID	= 2349778553046933237L;
	/**
	 * Widens an int to its unsigned value in a long, so that computeMagnitude can do 32-bit word
	 * arithmetic without sign extension.
	 */
	private static final long LONG_MASK = 0xffffffffL;
	/**
	 * Holds null for the DBD constructor; after construction it only appears in error-message
	 * inserts.
	 */
	private String pictureString;
	/**
	 * Number of digits after the implied decimal point. It is applied on read as the BigDecimal
	 * scale and on write through setScale.
	 */
	private int scale;
	/**
	 * Number of bytes decoded by readObject. Both constructors make it equal to numberDigits.
	 */
	private int precision;
	/**
	 * Number of digit bytes that writeObject produces and the overflow limit it checks against.
	 */
	private int numberDigits;
	private boolean isSigned;
	/**
	 * Rows hold unsigned 32-bit words, most significant first, and row i has i+1 words.
	 * computeMagnitude multiplies the 9-digit group i+1 places from the right by row i; row 0 is
	 * 10^9 as written.
	 */
	private static final int[][] tenRadixMagnitude = { 
		{ (int)1000000000 }, 
		{ (int)232830643, (int)-1486618624 },
		{ (int)54210108, (int)-1613725636, (int)-402653184 },
		{ (int)12621774, (int)2076772117, (int)-1286889712, (int)0 },
		{ (int)2938735, (int)-528041668, (int)-487102304, (int)186818560, (int)0},
		{ (int)684227, (int)-1005951770, (int)-988178167, (int)191231613, (int)-1841299456, (int)0 },
		{ (int)159309, (int)820825138, (int)366841649, (int)1473412643, (int)-1396846618, (int)(0x80000000), (int)0 }   
	};

	/**
	 * Expands the picture to derive scale, digit count and sign, then rejects P and decimal-point
	 * characters.
	 */
	public ZonedDecimalConverter( String pictureString ) throws ConversionException
	{
		this.pictureString = pictureString;
		this.scale 	= determineScale(); 
		// Must follow determineScale, because numberDigits (and isSigned) are only filled in as a
		// side effect of expanding the picture there.
		this.precision	= numberDigits; 
		// reject picture string with unsupported features
		if (pictureString.contains("P") || pictureString.contains("p")) {
			Object[] inserts = new Object[] { "P"};
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
		}
		if (pictureString.contains(".")) {
			Object[] inserts = new Object[] { ".", };
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
		}
	}
	
	// Used for DBDS - there is no picture string
	public ZonedDecimalConverter(Integer scale, Integer precision, boolean isSigned)
	{
		pictureString = null;
		if (scale == null)
		{
			this.scale = 0;
		} else
		{
			this.scale = scale - 0;
		}
		if (precision == null)
		{
			this.precision = 0;
		} else
		{
			this.precision = precision - 0;
		}
		this.numberDigits = this.precision;
		this.isSigned = isSigned;

	}

	/**
	 * Passes false, so an undecodable field throws rather than reading as null.
	 */
	public Object readObject( byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages ) throws UnsupportedTypeConversion, IOException, ConversionException
	{
		return readObject(ioArea, start, length, objectType, warningMessages, false);
	}
	
	/**
	 * Every typed branch except byte[] first decodes to BigDecimal through the first branch and
	 * then narrows. A null from lenient decoding passes straight through as a null result.
	 */
	public Object readObject( byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages, boolean treatInvalidZonedDecimalAsNull ) throws UnsupportedTypeConversion, IOException, ConversionException
	{
		if ( objectType == BigDecimal.class )
		{
			BigDecimal value = null;
			try
			{
				// Reads precision bytes starting at start; length plays no part in decoding.
				value = zonedDecimalBytesToBigDecimal(ioArea, start, precision, scale);
			} catch (ConversionException e)
			{
				// Only ConversionException, from a bad sign zone or a precision over 63, is
				// softened into a null plus an optional warning.
				if (treatInvalidZonedDecimalAsNull)
				{
					// return null and add warning message
					
					if (warningMessages != null)
					{
						Object[] inserts = new Object[]
						{ e.getMessage() };
						warningMessages.add(DLIErrorMessages.getIMSBundle().getString("ZONED_DECIMAL_TREATED_AS_NULL", inserts));
					}
					return null;
				}
				else
				{
					throw e;
				}
			}
			return value;
		} // convert byte array to byte array
		else if ( objectType == byte[].class )
		{
			// Copies length raw bytes without checking sign or digits.
			byte[] data = new byte[length];
			System.arraycopy( ioArea, start, data, 0, length );
			return data;
		} // handle various scalar types
		else if ( objectType == Byte.class )
		{
       		BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
       		// The truncation warning is added on every call with a non-null list, whether or not
       		// the value actually fits the target type.
       		if(warningMessages != null){
    			Object[] inserts = new Object[] {"ZONEDDECIMAL", "java.lang.Byte"};	
    			warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));    				
       		}
			Byte convertedValue = null;
			if (value != null)
                           convertedValue = new Byte(value.byteValue());
			return convertedValue;
		}
		else if ( objectType == Short.class )
		{
       		BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
       		if(warningMessages != null){
    			Object[] inserts = new Object[] {"ZONEDDECIMAL", "java.lang.Short"};	
    			warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));    				
       		}
			Short convertedValue = null;
			if (value != null)
                           convertedValue = new Short(value.shortValue());
			return convertedValue;
		}
		else if ( objectType == Integer.class )
		{
       		BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
       		if(warningMessages != null){
    			Object[] inserts = new Object[] {"ZONEDDECIMAL", "java.lang.Integer"};	
    			warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));    				
       		}
			Integer convertedValue = null;
			if (value != null)
                           convertedValue = new Integer(value.intValue());
			return convertedValue;
		}
		else if ( objectType == Long.class )
		{
       		BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
       		if(warningMessages != null){
    			Object[] inserts = new Object[] {"ZONEDDECIMAL", "java.lang.Long"};	
    			warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));    				
       		}
			Long convertedValue = null;
			if (value != null)
				convertedValue = new Long(value.longValue());
			return convertedValue;
		}		
		else if ( objectType == Float.class )
		{
			// Float and Double round to the nearest binary value and add no warning.
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
			Float convertedValue = null;
			if (value != null)
				convertedValue = new Float(value.floatValue());
			return convertedValue;
		}
		else if ( objectType == Double.class )
		{
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
			Double convertedValue = null;
			if (value != null)
				convertedValue = new Double(value.doubleValue());
			return convertedValue;
		}
		else if ( objectType == Boolean.class )
		{
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
			Boolean convertedValue = null;
			if (value != null)
				convertedValue = new Boolean(value.intValue() != 0) ;
			return convertedValue;
		}
		else if ( objectType == String.class )
		{
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages, treatInvalidZonedDecimalAsNull);
			String convertedValue = null;
			// BigDecimal.toString can use exponent form, for example unscaled 1 at scale 10 gives
			// "1E-10".
			if (value != null)
				convertedValue = new String(value.toString());
			return convertedValue;
		}
		// A null objectType matched none of the class comparisons above and is reported separately
		// here.
		if (objectType == null)
		{
			Object[] inserts = new Object[]
			{	this.getClass().toString()};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
		}
		else
		{
			Object[] inserts = new Object[]
			{	"ZonedDecimal", objectType};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}

	/**
	 * Every non-BigDecimal input is turned into a BigDecimal and sent back through the first
	 * branch, so sign, rounding, overflow and encoding rules are all enforced in one place.
	 */
	public void writeObject( byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages ) throws UnsupportedTypeConversion, IOException, ConversionException
	{
		if ( object instanceof BigDecimal )
		{
			if ( ioArea == null )
			{
				ioArea = new byte[length];
			}
			int startingOffset = start;
			BigDecimal value = (BigDecimal) object;
			// determine the sign of the number
			int sign = value.signum();
			if ( sign == -1 )
			{
				if ( isSigned() == false )
				{
					Object[] inserts = new Object[]
					{	value.toString(), pictureString};
					throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("NEGATIVE_NUMBER_NOT_ALLOWED", inserts));
				}
			}
			// set the BigDecimal to the required scale
			value = value.setScale( scale, BigDecimal.ROUND_DOWN );
			// strip out the - from the decimal number for the conversion to bytes
			if ( sign == -1 )
			{
				// Makes the unscaled digits free of a minus sign; the sign comes back only through
				// the zone nibble.
				value = value.negate();
			}
			// The unscaled digits hold no exponent and no zero before the point, so a picture with
			// no integer digits (V9(3)) fits 0.5 as 500 and 0 as 0.
			String number = value.unscaledValue().toString();
			int numberLength = number.length();
			int decimalIndex = number.indexOf( '.' );
			if ( decimalIndex != -1 )
			{
				number = number.substring( 0, decimalIndex ) + number.substring( decimalIndex + 1 );
				numberLength --;
			}
			// Example: for S9(3)V99, numberDigits is 5, and 1234.5 becomes unscaled 123450 (6
			// digits), so it throws. The message shows the truncated absolute value.
			if ( numberLength > numberDigits )
			{
				Object[] inserts = new Object[]
				{ pictureString, value.toString() };
				throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_WRITE_OVERFLOW", inserts));
			}
			// pad the left of number with the required number of zeros
			for ( int i = 0; i < numberDigits - numberLength; i++ )
			{
				number = "0" + number;
			}
	
			byte[] zonedArray;
			// convert the String into a zoned array of bytes
			// ensuring that the byte array is in EBCDIC format
			try
			{
				// Cp1047 maps each of '0' to '9' to one byte, 0xF0 to 0xF9, so zonedArray is
				// numberDigits bytes long with an F zone on every digit.
				zonedArray = number.getBytes( "Cp1047" );
			} catch ( UnsupportedEncodingException e )
			{
				throw new ConversionException( e.toString() );
			}
			// add the zoned sign to the number
			if ( sign == -1 )
			{
				// & binds tighter than |, so the digit nibble is kept and the zone becomes D. For
				// example, -12.34 with S9(4)V99 is written as F0 F0 F1 F2 F3 D4.
				zonedArray[zonedArray.length - 1] = (byte)(zonedArray[zonedArray.length - 1] & 0x0F | 0xFFFFFFD0);	// negative sign
			} else if(!isSigned)
			{
				// An unsigned picture keeps the F zone on the last digit.
				zonedArray[zonedArray.length - 1] = (byte)(zonedArray[zonedArray.length - 1] & 0x0F | 0xFFFFFFF0);     // unsigned
			}
			else
			{
				// Signed pictures mark zero and positive values with the C zone.
				zonedArray[zonedArray.length - 1] = (byte)(zonedArray[zonedArray.length - 1] & 0x0F | 0xFFFFFFC0);	// positive sign
			}
			// Writes numberDigits bytes at start; length is not compared against that count.
			System.arraycopy( zonedArray, 0, ioArea, startingOffset, zonedArray.length );			
		}
		else if ( object instanceof Byte )
		{
			Byte value = (Byte) object;
			// Byte, Short, Integer, Long and Boolean values convert to BigDecimal exactly, with
			// scale 0.
			writeObject( ioArea, start, length, new BigDecimal(value.byteValue() ), warningMessages );
		}
		else if ( object instanceof Short )
		{
			Short value = (Short) object;
			writeObject( ioArea, start, length, new BigDecimal(value.shortValue() ), warningMessages );
		}
		else if ( object instanceof Integer )
		{
			Integer value = (Integer) object;
			writeObject( ioArea, start, length, new BigDecimal(value.intValue()), warningMessages );
		}
		else if ( object instanceof Long )
		{
			Long value = (Long) object;
			writeObject( ioArea, start, length, new BigDecimal(value.longValue() ), warningMessages );
		}		
		else if ( object instanceof Float )
		{
			Float value = (Float) object;
			// new BigDecimal(double) keeps the exact binary value, which is then truncated at the
			// scale. For example, 0.1f becomes 0.100000001490116..., which is stored as 0.10 at
			// scale 2. The Double branch behaves the same way.
			writeObject( ioArea, start, length, new BigDecimal(value.floatValue() ), warningMessages );
		}
		else if ( object instanceof Double )
		{
			Double value = (Double) object;
			writeObject( ioArea, start, length, new BigDecimal(value.doubleValue() ), warningMessages );
		}
		else if ( object instanceof Boolean )
		{
			Boolean value = (Boolean) object;
			writeObject( ioArea, start, length, new BigDecimal(value ? 1 : 0), warningMessages );
		}
		else if ( object instanceof String )
		{
			String value = (String) object;
			// The text must parse as a BigDecimal, including exponent forms such as "1E+3";
			// malformed text throws NumberFormatException.
			writeObject( ioArea, start, length, new BigDecimal(value ), warningMessages );
		}
		else if (object == null)
		{
			Object[] inserts = new Object[]
			{	this.getClass().toString()};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
		}
		else
		{
			Object[] inserts = new Object[]
			{	object.getClass(), "ZonedDecimal"};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}

	}

	/**
	 * The zoned format here has no null representation, so a field never reads as null through
	 * this check.
	 */
	public boolean isNull( byte[] ioArea, int offset )
	{
		return false;
	}

	/**
	 * Nulls can't be stored in this format, so this always fails with IOException.
	 */
	public void setNull( byte[] ioArea, int offset ) throws IOException
	{
		Object[] inserts = new Object[]
		{	this.getClass().toString()};
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}

	/**
	 * Example: "S9(5)V99" expands to "99999V99"; V sits at index 5 of 8 characters, so the scale
	 * is 8 - 5 - 1 = 2. A picture without V gives scale 0.
	 */
	private int determineScale()
	{
		int scale = 0;
		int index = -1;
		// This call also sets isSigned and numberDigits.
		String expandedString = expandStringAndGetNumDigits( pictureString );
		// get index of the 'v' that marks the scaling, if there is one
		// check for a capital 'V'
		index = expandedString.indexOf( 'V' );
		if ( index == -1 )
		{
			index = expandedString.indexOf( 'v' );
		}
		if ( index != -1 )
		{
			// Counts every character after V, not only 9s.
			scale = expandedString.length() - index - 1;
			return scale;
		}
		return scale;
	}

	/**
	 * Strips a leading S or s, expands each repeat count such as 9(5) into repeated characters,
	 * then counts the 9s. It sets isSigned and numberDigits as side effects and returns the
	 * expanded picture.
	 */
	private String expandStringAndGetNumDigits( String pictureString )
	{
		StringBuffer expandedString = new StringBuffer();
		int startingIndex = -1;
		int index = 0;
		int expandCount = 0;
		char expandChar = 0;
		// First check if a leading sign character is passed in
		if( pictureString.startsWith( "S" ) || pictureString.startsWith( "s" ))
		{
			pictureString = pictureString.substring( 1 );
			isSigned = true;
		}
		else
		{
			isSigned = false;
		}
		// parse picture string looking for occurrences of "("
		while ((index = pictureString.indexOf( '(', startingIndex )) != -1)
		{
			// Appends the text since the last ')', which already includes the character just
			// before '('.
			expandedString.append( pictureString.substring( startingIndex + 1, index ) );
			// found a "("
			// get index of the ")" partner
			startingIndex = pictureString.indexOf( ')', index );
			// get character to expand
			expandChar = pictureString.charAt( index - 1 );
			// number of times to expand
			expandCount = Integer.parseInt( pictureString.substring( index + 1, startingIndex ) );
			// add the expanded string to the StringBuffer
			for ( int i = 0; i < expandCount - 1; i++ )
			{
				expandedString.append( expandChar );
			}
		}
		// add remainder of picture string
		expandedString.append( pictureString.substring( startingIndex + 1, pictureString.length() ) );
		int count = 0;
		// parse the expanded string looking for 9's
		int length = expandedString.length();
		for ( int i = 0; i < length; i++ )
		{
			// Only the character 9 counts toward numberDigits; V and other characters don't.
			if ( String.valueOf( expandedString.charAt( i ) ).equals( "9" ) )
			{
				count++;
			}
		}
		numberDigits = count;
		return expandedString.toString();
	}

	/**
	 * Returns the same value as getPrecision after either constructor.
	 */
	public int determinePrecision()
	{
		return numberDigits;
	}

	public int getScale()
	{
		return scale;
	}
	
	public int getPrecision()
	{
		return this.precision;
	}

	public boolean isSigned()
	{
		return this.isSigned;
	}

	/**
	 * Reads precision bytes: the sign from the last byte's zone, the digits from each byte's low
	 * nibble. Up to 18 digits the value is built directly in an int or long. Longer fields are
	 * split into 9-digit groups and combined by computeMagnitude; anything over 63 digits throws.
	 */
	public BigDecimal zonedDecimalBytesToBigDecimal(byte[] buffer, int offset, int precision, int scale) throws ConversionException
	{
		// get sign of number from the zone nibble of the last byte
		// negative numbers are 0xD or 0xB
		// positive numbers are 0xF, 0xC, 0xE or 0xA
		int signum;
		// The last digit's byte, at offset + precision - 1, also carries the sign in its high
		// nibble.
		byte signByte = (byte) (buffer[offset + precision - 1] & 0xF0);
		switch (signByte)
		{
		// The case labels are cast to byte because signByte is signed; 0xD0 masked and cast to
		// byte is -48, which matches (byte) 0xD0.
		case (byte) 0xD0:
		case (byte) 0xB0:
			signum = -1;
			break;
		case (byte) 0xF0:
		case (byte) 0xC0:
		case (byte) 0xE0:
		case (byte) 0xA0:
			signum = 1;
			break;
		default:
			// The last nibble is not a valid sign bit
			byte convertedSignByte = (byte) ((signByte >>> 4) & 0x0F);
			Object[] inserts = new Object[]{Integer.toHexString((int) convertedSignByte)};
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("ZONEDEC_CONVERTER_BAD_SIGNBYTE", inserts));
		}

		// At most 9 digits gives at most 999,999,999, which fits in an int.
		if (precision <= 9)
		{
			// put the maximum of 9 digits in a BigInteger as an int
			int value = zonedNybblesToInt(buffer, offset, 0, precision);
			byte[] magnitude = new byte[4];
			// BigInteger expects a big-endian magnitude. A zero magnitude gives 0 for any signum,
			// so a field of zeros with a D zone reads as 0.
			magnitude[0] = (byte) (value >>> 24);
			magnitude[1] = (byte) (value >>> 16);
			magnitude[2] = (byte) (value >>> 8);
			magnitude[3] = (byte) value;
			// The scale places the implied point, so digits 12345 at scale 2 give 123.45.
			return new BigDecimal(new BigInteger(signum, magnitude), scale);
		}
		// At most 18 digits stays below the long maximum of about 9.22 × 10^18.
		if (precision <= 18)
		{
			// put the maximum of 18 digits in a BigInteger as a long

			long value = zonedNybblesToLong(buffer, offset, 0, precision);
			byte[] magnitude = new byte[8];
			magnitude[0] = (byte) (value >>> 56);
			magnitude[1] = (byte) (value >>> 48);
			magnitude[2] = (byte) (value >>> 40);
			magnitude[3] = (byte) (value >>> 32);
			magnitude[4] = (byte) (value >>> 24);
			magnitude[5] = (byte) (value >>> 16);
			magnitude[6] = (byte) (value >>> 8);
			magnitude[7] = (byte) (value);
			return new BigDecimal(new BigInteger(signum, magnitude), scale);
		}
		// Splits the digits from the right into 9-digit groups, so each fits in an int, and hi
		// takes the 1 to 9 leading digits. For precision 20, hi is bytes 0 and 1, me is bytes 2 to
		// 10, and lo is bytes 11 to 19.
		if (precision <= 27)
		{
			int lo = zonedNybblesToInt(buffer, offset, precision - 9, 9);
			int me = zonedNybblesToInt(buffer, offset, precision - 18, 9);
			int hi = zonedNybblesToInt(buffer, offset, 0, precision - 18);

			int value[] = computeMagnitude(new int[]{ hi, me, lo }); // most significant integer first
			// Three 32-bit words give 12 bytes; BigInteger ignores any leading zero bytes.
			byte[] magnitude = new byte[12];
			magnitude[0] = (byte) (value[0] >>> 24);
			magnitude[1] = (byte) (value[0] >>> 16);
			magnitude[2] = (byte) (value[0] >>> 8);
			magnitude[3] = (byte) (value[0]);
			magnitude[4] = (byte) (value[1] >>> 24);
			magnitude[5] = (byte) (value[1] >>> 16);
			magnitude[6] = (byte) (value[1] >>> 8);
			magnitude[7] = (byte) (value[1]);
			magnitude[8] = (byte) (value[2] >>> 24);
			magnitude[9] = (byte) (value[2] >>> 16);
			magnitude[10] = (byte) (value[2] >>> 8);
			magnitude[11] = (byte) (value[2]);
			return new BigDecimal(new BigInteger(signum, magnitude), scale);
		}
		// Same scheme with four groups and four words, for 28 to 36 digits.
		if (precision <= 36)
		{
			int lo = zonedNybblesToInt(buffer, offset, precision - 9, 9);
			int meLo = zonedNybblesToInt(buffer, offset, precision - 18, 9);
			int meHi = zonedNybblesToInt(buffer, offset, precision - 27, 9);
			int hi = zonedNybblesToInt(buffer, offset, 0, precision - 27);
			// value is most significant integer first
			int value[] = computeMagnitude(new int[]{ hi, meHi, meLo, lo });
			byte[] magnitude = new byte[16];
			magnitude[0] = (byte) (value[0] >>> 24);
			magnitude[1] = (byte) (value[0] >>> 16);
			magnitude[2] = (byte) (value[0] >>> 8);
			magnitude[3] = (byte) (value[0]);
			magnitude[4] = (byte) (value[1] >>> 24);
			magnitude[5] = (byte) (value[1] >>> 16);
			magnitude[6] = (byte) (value[1] >>> 8);
			magnitude[7] = (byte) (value[1]);
			magnitude[8] = (byte) (value[2] >>> 24);
			magnitude[9] = (byte) (value[2] >>> 16);
			magnitude[10] = (byte) (value[2] >>> 8);
			magnitude[11] = (byte) (value[2]);
			magnitude[12] = (byte) (value[3] >>> 24);
			magnitude[13] = (byte) (value[3] >>> 16);
			magnitude[14] = (byte) (value[3] >>> 8);
			magnitude[15] = (byte) (value[3]);
			return new BigDecimal(new BigInteger(signum, magnitude), scale);
		}
		// Five groups and 20 bytes, for 37 to 45 digits.
		if (precision <= 45)
		{
			int lo = zonedNybblesToInt(buffer, offset, precision - 9, 9);
			int me1 = zonedNybblesToInt(buffer, offset, precision - 18, 9);
			int me2 = zonedNybblesToInt(buffer, offset, precision - 27, 9);
			int me3 = zonedNybblesToInt(buffer, offset, precision - 36, 9);
			int hi = zonedNybblesToInt(buffer, offset, 0, precision - 36);

			// set value to the unscaled magnitude
			int value[] = computeMagnitude(new int[]{ hi, me3, me2, me1, lo });
			byte[] magnitude = new byte[20];
			magnitude[0] = (byte) (value[0] >>> 24);
			magnitude[1] = (byte) (value[0] >>> 16);
			magnitude[2] = (byte) (value[0] >>> 8);
			magnitude[3] = (byte) value[0];
			magnitude[4] = (byte) (value[1] >>> 24);
			magnitude[5] = (byte) (value[1] >>> 16);
			magnitude[6] = (byte) (value[1] >>> 8);
			magnitude[7] = (byte) value[1];
			magnitude[8] = (byte) (value[2] >>> 24);
			magnitude[9] = (byte) (value[2] >>> 16);
			magnitude[10] = (byte) (value[2] >>> 8);
			magnitude[11] = (byte) (value[2]);
			magnitude[12] = (byte) (value[3] >>> 24);
			magnitude[13] = (byte) (value[3] >>> 16);
			magnitude[14] = (byte) (value[3] >>> 8);
			magnitude[15] = (byte) value[3];
			magnitude[16] = (byte) (value[4] >>> 24);
			magnitude[17] = (byte) (value[4] >>> 16);
			magnitude[18] = (byte) (value[4] >>> 8);
			magnitude[19] = (byte) (value[4]);
			return new BigDecimal(new BigInteger(signum, magnitude), scale);
		}
		// Six groups and 24 bytes, for 46 to 54 digits.
		if (precision <= 54)
		{
			int lo = zonedNybblesToInt(buffer, offset, precision - 9, 9);
			int me1 = zonedNybblesToInt(buffer, offset, precision - 18, 9);
			int me2 = zonedNybblesToInt(buffer, offset, precision - 27, 9);
			int me3 = zonedNybblesToInt(buffer, offset, precision - 36, 9);
			int me4 = zonedNybblesToInt(buffer, offset, precision - 45, 9);
			int hi = zonedNybblesToInt(buffer, offset, 0, precision - 45);

			// set value to the unscaled magnitude
			int value[] = computeMagnitude(new int[]{ hi, me4, me3, me2, me1, lo });
			byte[] magnitude = new byte[24];
			magnitude[0] = (byte) (value[0] >>> 24);
			magnitude[1] = (byte) (value[0] >>> 16);
			magnitude[2] = (byte) (value[0] >>> 8);
			magnitude[3] = (byte) value[0];
			magnitude[4] = (byte) (value[1] >>> 24);
			magnitude[5] = (byte) (value[1] >>> 16);
			magnitude[6] = (byte) (value[1] >>> 8);
			magnitude[7] = (byte) value[1];
			magnitude[8] = (byte) (value[2] >>> 24);
			magnitude[9] = (byte) (value[2] >>> 16);
			magnitude[10] = (byte) (value[2] >>> 8);
			magnitude[11] = (byte) (value[2]);
			magnitude[12] = (byte) (value[3] >>> 24);
			magnitude[13] = (byte) (value[3] >>> 16);
			magnitude[14] = (byte) (value[3] >>> 8);
			magnitude[15] = (byte) value[3];
			magnitude[16] = (byte) (value[4] >>> 24);
			magnitude[17] = (byte) (value[4] >>> 16);
			magnitude[18] = (byte) (value[4] >>> 8);
			magnitude[19] = (byte) (value[4]);
			magnitude[20] = (byte) (value[5] >>> 24);
			magnitude[21] = (byte) (value[5] >>> 16);
			magnitude[22] = (byte) (value[5] >>> 8);
			magnitude[23] = (byte) value[5];
			return new BigDecimal(new BigInteger(signum, magnitude), scale);
		}
		// Seven groups and 28 bytes, for 55 to 63 digits, which is the most computeMagnitude
		// handles here.
		if (precision <= 63)
		{
			int lo = zonedNybblesToInt(buffer, offset, precision - 9, 9);
			int me1 = zonedNybblesToInt(buffer, offset, precision - 18, 9);
			int me2 = zonedNybblesToInt(buffer, offset, precision - 27, 9);
			int me3 = zonedNybblesToInt(buffer, offset, precision - 36, 9);
			int me4 = zonedNybblesToInt(buffer, offset, precision - 45, 9);
			int me5 = zonedNybblesToInt(buffer, offset, precision - 54, 9);
			int hi = zonedNybblesToInt(buffer, offset, 0, precision - 54);

			// set value to the unscaled magnitude
			int value[] = computeMagnitude(new int[]{ hi, me5, me4, me3, me2, me1, lo });
			byte[] magnitude = new byte[28];
			magnitude[0] = (byte) (value[0] >>> 24);
			magnitude[1] = (byte) (value[0] >>> 16);
			magnitude[2] = (byte) (value[0] >>> 8);
			magnitude[3] = (byte) value[0];
			magnitude[4] = (byte) (value[1] >>> 24);
			magnitude[5] = (byte) (value[1] >>> 16);
			magnitude[6] = (byte) (value[1] >>> 8);
			magnitude[7] = (byte) value[1];
			magnitude[8] = (byte) (value[2] >>> 24);
			magnitude[9] = (byte) (value[2] >>> 16);
			magnitude[10] = (byte) (value[2] >>> 8);
			magnitude[11] = (byte) (value[2]);
			magnitude[12] = (byte) (value[3] >>> 24);
			magnitude[13] = (byte) (value[3] >>> 16);
			magnitude[14] = (byte) (value[3] >>> 8);
			magnitude[15] = (byte) value[3];
			magnitude[16] = (byte) (value[4] >>> 24);
			magnitude[17] = (byte) (value[4] >>> 16);
			magnitude[18] = (byte) (value[4] >>> 8);
			magnitude[19] = (byte) (value[4]);
			magnitude[20] = (byte) (value[5] >>> 24);
			magnitude[21] = (byte) (value[5] >>> 16);
			magnitude[22] = (byte) (value[5] >>> 8);
			magnitude[23] = (byte) value[5];
			magnitude[24] = (byte) (value[6] >>> 24);
			magnitude[25] = (byte) (value[6] >>> 16);
			magnitude[26] = (byte) (value[6] >>> 8);
			magnitude[27] = (byte) value[6];
			return new BigDecimal(new BigInteger(signum, magnitude), scale);
		}
		// precision is too large to convert
		Object[] inserts = new Object[]{precision};
		throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_INVALID_PRECISION", inserts));
	}

	/**
	 * startNybble and numberOfNybbles count bytes; each byte contributes its low nibble as one
	 * decimal digit, so bytes F1 F2 C3 give 123. Callers pass at most 9 bytes, which keeps the
	 * result within int range.
	 */
	private int zonedNybblesToInt(byte[] buffer, int offset, int startNybble, int numberOfNybbles)
	{
		int value = 0;
		for (int i = startNybble; i < startNybble + numberOfNybbles; i++)
		{
			value = (value * 10) + (buffer[offset + i] & 0x0F);
		}
		return value;
	}

	/**
	 * Same digit loop accumulated in a long. Its caller passes at most 18 bytes.
	 */
	private long zonedNybblesToLong(byte[] buffer, int offset, int startNybble, int numberOfNybbles)
	{
		long value = 0;
		for (int i = startNybble; i < startNybble + numberOfNybbles; i++)
		{
			value = (value * 10) + (buffer[offset + i] & 0x0F);
		}
		return value;
	}

	/**
	 * Turns decimal groups, most significant first and each below 10^9, into 32-bit binary words
	 * of the same count. It starts from the lowest group and then adds each higher group times its
	 * row of tenRadixMagnitude.
	 */
	private int[] computeMagnitude(int[] input)
	{
		int length = input.length;
		int[] mag = new int[length]; // most significant integer first
		// The least significant group has a multiplier of one, so it is placed directly.
		mag[length - 1] = input[length - 1]; // ls int
		// Pass i takes the group i+1 places from the right and multiplies it by
		// tenRadixMagnitude[i], adding the product into mag from the low word upward.
		for (int i = 0; i < length - 1; i++) 
		{
			int carry = 0;
			int j, k;
			for (j = tenRadixMagnitude[i].length - 1, k = length - 1; j >= 0; j--, k--)
			{
				// The worst case is (2^32-1)^2 + 2(2^32-1) = 2^64-1, so the sum fits in 64 bits
				// read as unsigned. The >>> and the mask split it into a carry and a word.
				long product = (input[length - 2 - i] & LONG_MASK) * (tenRadixMagnitude[i][j] & LONG_MASK) + (mag[k] & LONG_MASK)
						+ (carry & LONG_MASK);
				carry = (int) (product >>> 32);
				mag[k] = (int) (product & LONG_MASK);
			}
			// k now sits just above the words this pass touched. No earlier pass reached that
			// word, so it is still zero, and assigning the carry has the same effect as adding it.
			mag[k] = carry;
		}
		// Example: the 19 digits 1000000000000000005 split into {1, 0, 5}. mag starts as {0, 0,
		// 5}, the 0 group adds nothing, and the 1 group adds its row-1 multiple, leaving the words
		// of 1,000,000,000,000,000,005.
		return mag;
	}
}
