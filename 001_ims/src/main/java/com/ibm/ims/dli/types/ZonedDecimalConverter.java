package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

/**
 * A ZonedDecimalConverter object is used to convert the contents of a byte
 * array. It converts to and from java.math.BigDecimal object using the
 * readObject and writeObject methods. Numeric DLI contents are commonly
 * represented in various numeric types, including ZONEDECIMAL. For such data
 * elements, this converter is used to generate a BigDecimal object or write a
 * BigDecimal object into the byte representation. ZONEDECIMAL is a fixed length
 * numeric field in which each bytes holds a single decimal digit, offset by a
 * zoned decimal offset in the high order hex nybble.  If the
 * numeric type is signed, then the sign of the data is also represented by the
 * associated high order hex nybble.  Signs are represented according to the
 * following table.
 * <p>
 * <table border=1 width="60%">
 *  <tr>
 *  <td> </STH> <th>
 *	Signed</td>
 * <td>
 *	Unsigned</td>
 * </tr>
 * <tr>
 * <td>
 * 	Positive</td>
 * <td>
 * 	C</td>
 * <td>
 * 	F</td>
 * </tr>
 * <tr>
 * <td>
 * 	Negative</td>
 * <td>
 *	 D</td>
 * <td>
 *	  -</td>
 * </tr>
 * </table>
 * <p>
 * The table shows both the signed and unsigned forms.  This converter
 * accepts either SIGNED or UNSIGNED DISPLAY numbers.  When writing, a
 * positive value gets the nybble C if the field is signed and F if it is
 * unsigned, and a negative value gets D.  Negative values cannot be written
 * into unsigned fields.  When reading, the nybbles A, C, E and F are treated
 * as positive and B and D as negative.
 * </p>
 * <p>
 * ZonedDecimalConverter does not support null values.
 * </p>
 */

public class ZonedDecimalConverter extends BaseTypeConverter {
	
	private static final long serialVersionUID = 2349778553046933237L;
	
	/** String which represents the mask of this converter. */
	private String pictureString;
	
	/** Number of decimal places to the right of the decimal point. */
	private int scale;
	
	/** Total number of digits for this ZonedDecimal converter. */
	private int precision;
	
	/** Internal number of digits the converter. */
	private int numberDigits;

	/** Is this numeric field signed. */
	private boolean isSigned;
	
	/**
	 * Powers of ten as big-endian int words.
	 * 
	 * tenRadixMagnitude[x] holds 10^(9*(x+1)) and is used to combine
	 * groups of nine decimal digits into a binary magnitude.
	 */
	private static final int[][] tenRadixMagnitude = {
        {1000000000},
        {232830643, -1486618624},
        {54210108, -1613725636, -402653184},
        {12621774, 2076772117, -1286889712, 0},
        {2938735, -528041668, -487102304, 186818560, 0},
        {684227, -1005951770, -988178167, 191231613, -1841299456, 0},
        {159309, 820825138, 366841649, 1473412643, -1396846618, Integer.MIN_VALUE, 0},
	};

	/**
	 * Constructor for a ZonedDecimalConverter.
	 * 
	 * @param pictureString The String representing the ZonedDecimal mask.
	 * @throws ConversionException Thrown if a P or . is in the pictureString.
	 */
	public ZonedDecimalConverter(String pictureString) throws ConversionException {
		
		this.pictureString = pictureString;
		// determineScale also sets numberDigits and isSigned, so precision must be copied after
		// it. The picture is parsed before the P and . checks, so a non-numeric repeat count
		// throws NumberFormatException before those checks run.
		this.scale = determineScale();
		this.precision = this.numberDigits;
		if (pictureString.contains("P") || pictureString.contains("p")) {
			Object[] inserts = {"P"};
			String msg = DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", 
					inserts);
			throw new ConversionException(msg); 
		}
		if (pictureString.contains(".")) {
			Object[] inserts = {"."};
			String msg = DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", 
					inserts);
			throw new ConversionException(msg); 
		}
	}
	
	/**
	 * Constructor for a ZonedDecimalConverter.
	 * 
	 * @param scale An Integer value representing the scale.
	 * @param precision An Integer value representing the precision.
	 * @param isSigned boolean indicating if this is a signed field.
	 */
	public ZonedDecimalConverter(Integer scale, Integer precision, boolean isSigned) {
		this.pictureString = null;
		if (scale == null)
			this.scale = 0;
		else
			this.scale = scale.intValue();
		
		if(precision == null)
			this.precision = 0;
		else
			this.precision = precision.intValue();
		// numberDigits mirrors precision here. A null precision gives 0 digits, so every write
		// fails with overflow, since even zero produces at least one digit.
		this.numberDigits = this.precision;
		this.isSigned = isSigned;
	}

	/**
	 * @param ioArea byte array representing the data.
	 * @param start int representing the starting location in the ioArea.
	 * @param length int representing the length of the field.
	 * @param objectType Class representing the Object to create. Only
	 *        accepts BigDecimal, Byte, Short, Integer, Long, 
	 *        Float, Double, Boolean, and String.
	 * @param warningMessages Collection that contains any warnings from this
	 *        read.
	 * @return an Object corresponding to the bytes.
	 * @throws UnsupportedTypeConversion Thrown if a class other than
	 *         BigDecimal, Byte, Short, Integer, Long, Float, Double,
	 *         Boolean, or String is passed into objectType.
	 * @throws IOException thrown if an IOException occurs.
	 * @throws ConversionException if the precision is not supported.
	 */
	@Override
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningMessages)
			throws UnsupportedTypeConversion, IOException,
			ConversionException {
		BigDecimal value;
		if(objectType == BigDecimal.class) {
			// Only precision bytes are read, one digit per byte, starting at start. The length
			// argument is not used.
			return zonedDecimalBytesToBigDecimal(ioArea, start, precision, scale);
		}
		else if(objectType == Byte.class) {
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			// The warning is added whenever a collection is supplied, whether or not the value
			// fits. byteValue drops the fraction and keeps only the low-order bits, so 300 reads
			// as 44.
			if (warningMessages != null)
			{
				Object[] inserts = new Object[2];
				inserts[0]= "ZONEDDECIMAL";
				inserts[1] = "java.lang.Byte";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Byte(value.byteValue());
		}
		else if(objectType == Short.class){
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			if (warningMessages != null)
			{
				Object[] inserts = new Object[2];
				inserts[0]= "ZONEDDECIMAL";
				inserts[1] = "java.lang.Short";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Short(value.shortValue());
		}
		else if(objectType == Integer.class){
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			if (warningMessages != null)
			{
				Object[] inserts = new Object[2];
				inserts[0]= "ZONEDDECIMAL";
				inserts[1] = "java.lang.Integer";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Integer(value.intValue());
		}
		else if(objectType == Long.class) {
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			if (warningMessages != null)
			{
				Object[] inserts = new Object[2];
				inserts[0]= "ZONEDDECIMAL";
				inserts[1] = "java.lang.Long";
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
			}
			return new Long(value.longValue());
		}
		else if(objectType == Float.class){
			// Float, Double, Boolean and String add no warning.
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			return new Float(value.floatValue());
		}
		else if(objectType == Double.class) {
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			return new Double(value.doubleValue());
		}
		else if(objectType == Boolean.class) {
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			// The fraction is discarded before the test, so 0.5 reads as false.
			return new Boolean(value.intValue() != 0);
		}
		else if(objectType == String.class) {
			value = (BigDecimal)readObject(ioArea, start, length,
					BigDecimal.class, warningMessages);
			return new String(value.toString());
		}
		else {
			Object[] inserts = new Object[2];
			inserts[0]= "ZonedDecimal";
			inserts[1] = objectType;
			String msg = DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
					inserts);
			throw new UnsupportedTypeConversion(msg);
		}
	}

	/**
	 * @param ioArea byte array representing the data.
	 * @param start int representing the starting location in the ioArea.
	 * @param length int representing the length of the field.
	 * @param object an Object to write into the ioArea.
	 * @param warningMessages Collection that contains any warnings from 
	 *        this write.
	 * @throws UnsupportedTypeConversion Thrown if the object isn't one
	 *         of BigDecimal, Byte, Short, Integer, Long, Float, Double, 
	 *         Boolean, or String.
	 * @throws IOException thrown if an IOException occurs.
	 * @throws ConversionException if the value is negative and the field is
	 *         unsigned, or if the value does not fit into the field.
	 */
	@Override
	public void writeObject(byte[] ioArea, int start, int length, Object object,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, 
			IOException, ConversionException	{
		byte[] zonedArray;
		if (object instanceof BigDecimal) {
			if (ioArea == null) {
				ioArea = new byte[length];
			}
			// With picture S9(5)V99, -123.456 becomes 123.45, then "12345", which is padded to
			// "0012345" and encoded as F0 F0 F1 F2 F3 F4 D5.
			int startingOffset = start;
			BigDecimal value = (BigDecimal)object;
			int sign = value.signum();
			// The sign is checked before scaling, so an unsigned field rejects any negative input,
			// even one that would truncate to zero.
			if (sign == -1 && !isSigned) {
				Object[] inserts = new Object[2];
				inserts[0] = value.toString();
				inserts[1] = this.pictureString;
				String msg = DLIErrorMessages.getIMSBundle().getString("NEGATIVE_NUMBER_NOT_ALLOWED", 
						inserts);
				throw new ConversionException(msg); 
			}
			// Surplus fraction digits are cut, not rounded: 12.349 at scale 2 becomes 12.34. The
			// sign was taken before this step, so -0.001 at scale 2 becomes zero yet is still
			// written with the D zone.
			value = value.setScale(scale, BigDecimal.ROUND_DOWN);
			if (sign == -1) {
				// Negating leaves the unscaled digits without a sign; a leading minus would otherwise
				// be counted as a digit.
				value = value.negate();
			}
			/* The unscaled digits: no point, and no zero before it, so SV9(3) takes 0.5 as 500 */
			String number = value.unscaledValue().toString();
			int numberLength = number.length();
			int decimalIndex = number.indexOf('.');
			if (decimalIndex != -1) {
				number = number.substring(0, decimalIndex) + number.substring(decimalIndex+1);
				numberLength--;
			}
			
			/* Ensure number's length is valid, or has not been overflowed */
			if (numberLength > this.numberDigits) {
				// Leading digits are never dropped; a value with more digits than the picture
				// holds fails here instead.
				Object[] inserts = new Object[2];
				inserts[0] = this.pictureString;
				inserts[1] = value.toString();
				String msg = DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_WRITE_OVERFLOW", 
						inserts);
				throw new ConversionException(msg);
			}
			
			/* Add 0 as necessary to fit into field mask length*/
			for (int i=0; i < this.numberDigits - numberLength; i++) {
				number = "0" + number;
			}
			
			/* Set zonedArray using number */
			try {
				// In code page 1047 the digits '0' to '9' encode as 0xF0 to 0xF9, so every byte
				// already carries the F zone. Only the last byte's zone is replaced below.
				zonedArray = number.getBytes("Cp1047");
			} 
			catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e.toString());
			}
			
			// The int constants sign-extend, so the byte cast leaves 0xD0, 0xF0 or 0xC0 over the
			// digit. For example, digit 5 becomes 0xD5 when negative, 0xF5 when unsigned and 0xC5
			// when signed positive.
			if (sign == -1) {
				zonedArray[zonedArray.length-1] = (byte) ((zonedArray[zonedArray.length-1] & 0x0F) | 0xFFFFFFD0);
			}
			else if (!isSigned) {
				zonedArray[zonedArray.length-1] = (byte) ((zonedArray[zonedArray.length-1] & 0x0F) | 0xFFFFFFF0);
			}
			else {
				zonedArray[zonedArray.length-1] = (byte) ((zonedArray[zonedArray.length-1] & 0x0F) | 0xFFFFFFC0);
			}
			
			// Exactly numberDigits bytes are written from start onward, and the length argument is
			// not consulted.
			System.arraycopy(zonedArray, 0, ioArea, startingOffset, zonedArray.length);
		}
		else if (object instanceof Byte) {
			Byte value = (Byte)object;
			writeObject(ioArea, start, length, new BigDecimal(value.byteValue()), 
					warningMessages);
		}
		else if (object instanceof Short) {
			Short value = (Short)object;
			writeObject(ioArea, start, length, new BigDecimal(value.shortValue()), 
					warningMessages);
		}
		else if (object instanceof Integer) {
			Integer value = (Integer)object;
			writeObject(ioArea, start, length, new BigDecimal(value.intValue()), 
					warningMessages);
		}
		else if (object instanceof Long)  {
			Long value = (Long)object;
			writeObject(ioArea, start, length, new BigDecimal(value.longValue()), 
					warningMessages);
		}
		else if (object instanceof Float) {
			Float value = (Float)object;
			// The float is widened and taken at its exact binary value, so 0.1f arrives as
			// 0.100000001490116... and truncates to 0.10 at scale 2.
			writeObject(ioArea, start, length, new BigDecimal(value.floatValue()), 
					warningMessages);
		}
		else if (object instanceof Double) {
			Double value = (Double)object;
			// A double's exact binary value can sit just below the decimal written. For example,
			// 0.29 is 0.28999999999999998..., which truncates to 0.28 at scale 2.
			writeObject(ioArea, start, length, new BigDecimal(value.doubleValue()), 
					warningMessages);
		}
		else if (object instanceof Boolean) {
			Boolean value = (Boolean)object;
			writeObject(ioArea, start, length, new BigDecimal(value.booleanValue() ? 1 : 0), 
					warningMessages);
		}
		else if (object instanceof String) {
			String value = (String)object;
			// A string that is not a decimal number makes the BigDecimal constructor throw
			// NumberFormatException.
			writeObject(ioArea, start, length, new BigDecimal(value), 
					warningMessages);
		}
		else {
			Object[] inserts = new Object[2];
			inserts[0]= object.getClass();
			inserts[1] = "ZonedDecimal";
			String msg = DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", 
					inserts);
			throw new UnsupportedTypeConversion(msg);
		}
	}
	
	/**
	 * Converters do not support checking for null. Always returns false.
	 */
	@Override
	public boolean isNull(byte[] ioArea, int offset) {
		return false;
	}

	/**
	 * @param ioArea byte array representing the data.
	 * @param offset integer representing the starting location in the 
	 *        ioArea.
	 * @throws IOException Thrown Always.
	 */
	@Override
	public void setNull(byte[] ioArea, int offset) throws IOException {
		Object[] inserts = new Object[1];
		// getClass is final, so super.getClass() still names the runtime class of this object.
		inserts[0]= super.getClass().toString();
		String msg = DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", 
				inserts);
		throw new IOException(msg); 
	}
	
	/**
	 * Helper method that finds the scale of the mask. Also sets 
	 * numberDigits.
	 * 
	 * @return scale.
	 */
	private int determineScale() {
		int scale=0;
		int index = -1;
		String expandedString = expandStringAndGetNumDigits(pictureString);
		
		index = expandedString.indexOf('V');
		if (index == -1) {
			index = expandedString.indexOf('v');
		}
		// The scale counts every character after V in the expanded picture, so "99999V99" gives 2.
		// A lower-case v is looked for only when no upper-case V is present.
		if (index != -1)
			scale = expandedString.length() - index - 1;
		return scale;
	}
	
	/**
	 * Finds what the mask string looks like expanded. Also calculates
	 * the number of digits in the mask and whether it is signed.
	 * 
	 * @param pictureString the mask string to expand.
	 * @return expandedString.
	 */
	private String expandStringAndGetNumDigits(String pictureString) {
		
		StringBuffer expandedString = new StringBuffer();
		int startingIndex = -1;
		int index = 0;
		int expandCount = 0;
		char expandChar = '\0';
		
		// A leading S marks the field as signed and is stripped, so it is neither expanded nor
		// counted.
		if (pictureString.startsWith("S") || pictureString.startsWith("s")) {
			pictureString = pictureString.substring(1);
			isSigned = true;
		}
		else {
			isSigned = false;
		}
		
		// Each X(n) is expanded: the text up to and including X is appended, followed by n-1 more
		// copies of X. For example, "9(5)V99" becomes "99999V99".
		while ((index = pictureString.indexOf('(', startingIndex)) != -1) {
			expandedString.append(pictureString.substring(startingIndex+1,index));
			startingIndex = pictureString.indexOf(')', index);
			expandChar = pictureString.charAt(index-1);
			expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
			for(int i=0; i< expandCount - 1; i++) {
				expandedString.append(expandChar);
			}
		}
		
		expandedString.append(pictureString.substring(startingIndex+1, pictureString.length() ));
		
		/* Set numberDigits */
		int count = 0;
		int length = expandedString.length();
		// Only '9' characters count as digits; "99999V99" gives 7.
		for(int i=0; i<length; i++) {
			if (String.valueOf(expandedString.charAt(i)).equals("9")) {
				count++;
			}
		}
		this.numberDigits = count;
		return expandedString.toString();
	}
	
	/**
	 * Returns the count of 9s in the picture; for the integer constructor this equals precision.
	 */
	public int determinePrecision() {
		return this.numberDigits;
	}
	
	/**
	 * @return scale
	 */
	public int getScale() {
		return scale;
	}
	
	/**
	 * @return precision
	 */
	public int getPrecision() {
		return precision;
	}
	
	/**
	 * @return true if this value is signed
	 */
	public boolean isSigned() {
		return this.isSigned;
	}

	/**
	 * Helper method that converts the passed zoned decimal buffer to a BigDecimal value.
	 * @param buffer the buffer containing the zoned decimal data to convert
	 * @param offset the offset in the buffer where the zoned decimal data begins.
	 * @param precision the precision of the zoned data, sometimes referred to as the length.
	 * @param scale the scale of the zoned data, the position of the decimal point.
	 * @return the BigDecimal representation of the zoned decimal data.
	 * @throws ConversionException if the precision is greater than 63.
	 * A RuntimeException is thrown if the edit/sign nybble is unknown.
	 */
	public BigDecimal zonedDecimalBytesToBigDecimal(byte[] buffer, int offset, int precision, int scale) throws ConversionException {
		int signum;
		// The sign is the high nybble of the last byte of the field, and precision, not the
		// caller's length, decides which byte that is. The cases are cast to byte because a Java
		// byte is signed, so a plain int 0xC0 would never match.
		byte signByte = (byte)(buffer[offset+precision-1] & 0xF0);
		switch (signByte) {
		 case (byte)0xC0:
		 case (byte)0xA0:
		 case (byte)0xE0:
		 case (byte)0xF0:
			 signum = 1;
			 break;
		 case (byte)0xD0:
		 case (byte)0xB0:
			 signum = -1;
			 break;
		 default:
			// Unknown edit/sign value.
			 byte convertedSignByte = (byte)((signByte >>> 4) & 0x0F);
			 Object[] inserts = new Object[1];
			 inserts[0] = Integer.toHexString(convertedSignByte);
			 String msg = DLIErrorMessages.getIMSBundle().getString("ZONEDEC_CONVERTER_BAD_SIGNBYTE", inserts); 
			 throw new RuntimeException(msg);
				 
		 }
		 // Nine digits top out at 999,999,999, below Integer.MAX_VALUE. The value is therefore
		 // never negative, and its four bytes form an unsigned magnitude.
		 if (precision <= 9) {
			 int value = zonedNybblesToInt(buffer, offset, 0, precision);
			 byte[] magnitude = new byte[4];		
			 magnitude[0] = (byte)(value >>> 24);
			 magnitude[1] = (byte)(value >>> 16);
			 magnitude[2] = (byte)(value >>> 8);
			 magnitude[3] = (byte)(value);
			 // A zero magnitude gives zero whatever the sign, so a D-zoned field of zeros reads as
			 // 0. The scale is applied as given, so digits 12345 at scale 2 read as 123.45.
			 return new BigDecimal(new BigInteger(signum,magnitude), scale);
			 
		 } else if (precision <= 18) {
			 long value = zonedNybblesToLong(buffer, offset, 0, precision);
			 byte[] magnitude = new byte[8];
			 magnitude[0] = (byte)(value >>> 56);
			 magnitude[1] = (byte)(value >>> 48);
			 magnitude[2] = (byte)(value >>> 40);
			 magnitude[3] = (byte)(value >>> 32);
			 magnitude[4] = (byte)(value >>> 24);
			 magnitude[5] = (byte)(value >>> 16);
			 magnitude[6] = (byte)(value >>> 8);
			 magnitude[7] = (byte)(value);
			 return new BigDecimal(new BigInteger(signum,magnitude), scale);
			 
		 } else if (precision <= 27) {
			 int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
			 int me = zonedNybblesToInt(buffer, offset, precision-18, 9);
			 int hi = zonedNybblesToInt(buffer, offset, 0, precision-18);
			 int[] value = {hi,me,lo};
			 value = computeMagnitude(value);
			 byte[] magnitude = new byte[12];
			 magnitude[0] = (byte)(value[0] >>>24);
			 magnitude[1] = (byte)(value[0] >>>16);
			 magnitude[2] = (byte)(value[0] >>>8);
			 magnitude[3] = (byte)(value[0]);
			 magnitude[4] = (byte)(value[1] >>>24);
			 magnitude[5] = (byte)(value[1] >>>16);
			 magnitude[6] = (byte)(value[1] >>>8);
			 magnitude[7] = (byte)(value[1]);
			 magnitude[8] = (byte)(value[2] >>>24);
			 magnitude[9] = (byte)(value[2] >>>16);
			 magnitude[10] = (byte)(value[2] >>>8);
			 magnitude[11] = (byte)(value[2]);
			 return new BigDecimal(new BigInteger(signum,magnitude), scale);
			 						
		 } else if (precision <= 36) {
			 int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
			 int meLo = zonedNybblesToInt(buffer, offset, precision-18, 9);
			 int meHi = zonedNybblesToInt(buffer, offset, precision-27, 9);
			 int hi = zonedNybblesToInt(buffer, offset, 0, precision-27);
			 int[] value = {hi,meHi,meLo,lo};
			 value = computeMagnitude(value);
			 byte[] magnitude = new byte[16];
			 magnitude[0] = (byte)(value[0] >>>24);
			 magnitude[1] = (byte)(value[0] >>>16);
			 magnitude[2] = (byte)(value[0] >>>8);
			 magnitude[3] = (byte)(value[0]);
			 magnitude[4] = (byte)(value[1] >>>24);
			 magnitude[5] = (byte)(value[1] >>>16);
			 magnitude[6] = (byte)(value[1] >>>8);
			 magnitude[7] = (byte)(value[1]);
			 magnitude[8] = (byte)(value[2] >>>24);
			 magnitude[9] = (byte)(value[2] >>>16);
			 magnitude[10] = (byte)(value[2] >>>8);
			 magnitude[11] = (byte)(value[2]);
			 magnitude[12] = (byte)(value[3] >>>24);
			 magnitude[13] = (byte)(value[3] >>>16);
			 magnitude[14] = (byte)(value[3] >>>8);
			 magnitude[15] = (byte)(value[3]);
			 return new BigDecimal(new BigInteger(signum,magnitude), scale);
								 
		 } else if (precision <= 45) {
			 int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
			 int me1 = zonedNybblesToInt(buffer, offset, precision-18, 9);
			 int me2 = zonedNybblesToInt(buffer, offset, precision-27, 9);
			 int me3 = zonedNybblesToInt(buffer, offset, precision-36, 9);
			 int hi = zonedNybblesToInt(buffer, offset, 0, precision-36);
			 int[] value = {hi,me3,me2,me1,lo};
			 value = computeMagnitude(value);
			 byte[] magnitude = new byte[20];
			 magnitude[0] = (byte)(value[0] >>>24);
			 magnitude[1] = (byte)(value[0] >>>16);
			 magnitude[2] = (byte)(value[0] >>>8);
			 magnitude[3] = (byte)(value[0]);
			 magnitude[4] = (byte)(value[1] >>>24);
			 magnitude[5] = (byte)(value[1] >>>16);
			 magnitude[6] = (byte)(value[1] >>>8);
			 magnitude[7] = (byte)(value[1]);
			 magnitude[8] = (byte)(value[2] >>>24);
			 magnitude[9] = (byte)(value[2] >>>16);
			 magnitude[10] = (byte)(value[2] >>>8);
			 magnitude[11] = (byte)(value[2]);
			 magnitude[12] = (byte)(value[3] >>>24);
			 magnitude[13] = (byte)(value[3] >>>16);
			 magnitude[14] = (byte)(value[3] >>>8);
			 magnitude[15] = (byte)(value[3]);
			 magnitude[16] = (byte)(value[4] >>>24);
			 magnitude[17] = (byte)(value[4] >>>16);
			 magnitude[18] = (byte)(value[4] >>>8);
			 magnitude[19] = (byte)(value[4]);
			 return new BigDecimal(new BigInteger(signum,magnitude), scale);
												 
		 } else if (precision <= 54) {
			 int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
			 int me1 = zonedNybblesToInt(buffer, offset, precision-18, 9);
			 int me2 = zonedNybblesToInt(buffer, offset, precision-27, 9);
			 int me3 = zonedNybblesToInt(buffer, offset, precision-36, 9);
			 int me4 = zonedNybblesToInt(buffer, offset, precision-45, 9);
			 int hi = zonedNybblesToInt(buffer, offset, 0, precision-45);
			 int[] value = {hi,me4,me3,me2,me1,lo};
			 value = computeMagnitude(value);
			 byte[] magnitude = new byte[24];
			 magnitude[0] = (byte)(value[0] >>>24);
			 magnitude[1] = (byte)(value[0] >>>16);
			 magnitude[2] = (byte)(value[0] >>>8);
			 magnitude[3] = (byte)(value[0]);
			 magnitude[4] = (byte)(value[1] >>>24);
			 magnitude[5] = (byte)(value[1] >>>16);
			 magnitude[6] = (byte)(value[1] >>>8);
			 magnitude[7] = (byte)(value[1]);
			 magnitude[8] = (byte)(value[2] >>>24);
			 magnitude[9] = (byte)(value[2] >>>16);
			 magnitude[10] = (byte)(value[2] >>>8);
			 magnitude[11] = (byte)(value[2]);
			 magnitude[12] = (byte)(value[3] >>>24);
			 magnitude[13] = (byte)(value[3] >>>16);
			 magnitude[14] = (byte)(value[3] >>>8);
			 magnitude[15] = (byte)(value[3]);
			 magnitude[16] = (byte)(value[4] >>>24);
			 magnitude[17] = (byte)(value[4] >>>16);
			 magnitude[18] = (byte)(value[4] >>>8);
			 magnitude[19] = (byte)(value[4]);
			 magnitude[20] = (byte)(value[5] >>>24);
			 magnitude[21] = (byte)(value[5] >>>16);
			 magnitude[22] = (byte)(value[5] >>>8);
			 magnitude[23] = (byte)(value[5]);
			 return new BigDecimal(new BigInteger(signum,magnitude), scale);
															 
		 } else if (precision <= 63) {
			 int lo = zonedNybblesToInt(buffer, offset, precision-9, 9);
			 int me1 = zonedNybblesToInt(buffer, offset, precision-18, 9);
			 int me2 = zonedNybblesToInt(buffer, offset, precision-27, 9);
			 int me3 = zonedNybblesToInt(buffer, offset, precision-36, 9);
			 int me4 = zonedNybblesToInt(buffer, offset, precision-45, 9);
			 int me5 = zonedNybblesToInt(buffer, offset, precision-54, 9);
			 int hi = zonedNybblesToInt(buffer, offset, 0, precision-54);
			 int[] value = {hi,me5,me4,me3,me2,me1,lo};
			 value = computeMagnitude(value);
			 byte[] magnitude = new byte[28];
			 magnitude[0] = (byte)(value[0] >>>24);
			 magnitude[1] = (byte)(value[0] >>>16);
			 magnitude[2] = (byte)(value[0] >>>8);
			 magnitude[3] = (byte)(value[0]);
			 magnitude[4] = (byte)(value[1] >>>24);
			 magnitude[5] = (byte)(value[1] >>>16);
			 magnitude[6] = (byte)(value[1] >>>8);
			 magnitude[7] = (byte)(value[1]);
			 magnitude[8] = (byte)(value[2] >>>24);
			 magnitude[9] = (byte)(value[2] >>>16);
			 magnitude[10] = (byte)(value[2] >>>8);
			 magnitude[11] = (byte)(value[2]);
			 magnitude[12] = (byte)(value[3] >>>24);
			 magnitude[13] = (byte)(value[3] >>>16);
			 magnitude[14] = (byte)(value[3] >>>8);
			 magnitude[15] = (byte)(value[3]);
			 magnitude[16] = (byte)(value[4] >>>24);
			 magnitude[17] = (byte)(value[4] >>>16);
			 magnitude[18] = (byte)(value[4] >>>8);
			 magnitude[19] = (byte)(value[4]);
			 magnitude[20] = (byte)(value[5] >>>24);
			 magnitude[21] = (byte)(value[5] >>>16);
			 magnitude[22] = (byte)(value[5] >>>8);
			 magnitude[23] = (byte)(value[5]);
			 magnitude[24] = (byte)(value[6] >>>24);
			 magnitude[25] = (byte)(value[6] >>>16);
			 magnitude[26] = (byte)(value[6] >>>8);
			 magnitude[27] = (byte)(value[6]);
			 return new BigDecimal(new BigInteger(signum,magnitude), scale);
																 
		 } else {
			 Object[] inserts = new Object[1];
			 inserts[0]= precision;
			 String msg = DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_INVALID_PRECISION", 
			 inserts);
			 throw new ConversionException(msg);
		 }
	}
	
	/**
	 * Read a series of zoned decimal nybbles in the range 0 to 9 as an integer.
	 * Only the low nybble of each byte is used, so the zone and sign nybbles
	 * do not contribute to the result.
	 * @param buffer the zoned decimal data
	 * @param offset the offset in buffer where the decimal data begins.
	 * @param startNybble the position in the zoned decimal data where to begin
	 * converting from
	 * @param numberOfNybbles the number of nybbles to convert as an integer.
	 * @return the integer result of the zoned decimal nybble conversion.
	 */
	private int zonedNybblesToInt(byte[] buffer, int offset, int startNybble, int numberOfNybbles) {
		int value=0;
		for (int i=startNybble; i< startNybble+numberOfNybbles; ++i) {
			value = value*10 + (0x0F & buffer[offset+i]);
		}
		return value;
	}
	/**
	 * Read a series of zoned decimal nybbles in the range 0 to 9 as an long.
	 * Only the low nybble of each byte is used, so the zone and sign nybbles
	 * do not contribute to the result.
	 * @param buffer the decimal buffer to convert from
	 * @param offset the offset in the array of bytes where the decimal data begins.
	 * @param startNybble the position in the array of data in the byte array to
	 * begin converting the decimal data to a long.
	 * @param numberOfNybbles the number of bytes of decimal data to convert to
	 * a long.
	 * @return the long result of the conversion of the decimal data.
	 */
	private long zonedNybblesToLong(byte[] buffer, int offset, int startNybble, int numberOfNybbles) {
		long value=0;
		for (int i=startNybble; i< startNybble+numberOfNybbles; ++i) {
			value = value*10 + (0x0F & buffer[offset+i]);
		}
		return value;
	}
	
	/**
	 * Combines groups of nine decimal digits, most significant first, into
	 * a big-endian binary magnitude.
	 *
	 * @param input the digit groups, each in the range 0 to 999999999
	 * @return the magnitude as big-endian int words
	 */
	private int[] computeMagnitude(int[] input) {

		// Multiply each input group by its power of 10^9 and add it into the result.
	    int[] mag = new int[input.length];
	    // The lowest group has weight 10^0, so it seeds the result unchanged. One word per group
	    // is always enough, because 10^9 < 2^32 and so n groups stay below 2^(32n).
	    mag[input.length-1] = input[input.length-1];

	    // Pass i multiplies group input[input.length-2-i] by row i, which is 10^(9*(i+1)). For
	    // groups {1, 0, 5}, that is 10^18 + 5: mag starts as {0, 0, 5}, pass 0 adds 0 times 10^9,
	    // and pass 1 adds 1 times {232830643, -1486618624}. The result is {0, 232830643,
	    // 0xA7640005}.
	    for (int i = 0; i < input.length -1; i++) {
		// Multiply (32x32 -> 64) the input group by each word of its
		// power of 10^9, treating all words as unsigned.
		int newCarry = 0;
		int j, k;
		// Row i holds i+1 words, so this pass touches the lowest i+1 words of mag and stops with k
		// at input.length-2-i. No earlier pass has written that word, so the final carry is stored
		// by assignment rather than added.
		for (j=tenRadixMagnitude[i].length-1, k=input.length-1;
		     j >= 0; j--, k--) {
		    // Every operand is masked to unsigned. Even with full words, (2^32-1)^2 + 2*(2^32-1) =
		    // 2^64-1, so the sum fits in 64 bits and >>> 32 yields the carry as an unsigned high
		    // half.
		    long product = (input[input.length-2 - i] & 0xFFFFFFFFL) *
			(tenRadixMagnitude[i][j] & 0xFFFFFFFFL) +
			(mag[k] & 0xFFFFFFFFL) +
			(newCarry & 0xFFFFFFFFL);
		    newCarry = (int) (product >>> 32);
		    mag[k] = (int) (product & 0xFFFFFFFFL);
		}
		// Update the result with the possible final overflow.
		mag[k] = newCarry;
	    }

	    return mag;

	}
	
}
