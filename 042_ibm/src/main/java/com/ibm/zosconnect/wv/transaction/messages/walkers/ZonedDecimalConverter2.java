package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallExternalDecimalUtils;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

public class ZonedDecimalConverter2 extends BaseTypeConverter {
    final static String copyright_notice = "Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final long serialVersionUID = 2349778553046933237L;

	/** Scale of the decimal number */
	private int scale;

	/** Precision of the decimal number */
	private int precision;

	/** Determines if the number can contain a sign */
	private boolean isSigned;

	/** Determines if the sign should be leading */
	private boolean isSignLeading;

	/** Determines if the sign should be separate */
	private boolean isSignSeparate;

	/** The number of digits */
	private int numberDigits;

	/** The sign format (SIGN LEADING SEPARATE) */
	private int signFormat;

	/** External decimal sign */
	private int externalDecimalSign;

	/**
	 * True, if this ZonedDecimal was declared using USAGE NATIONAL
	 */
	private boolean isWCHAROnly;
	
	/**
	 * The encoding, Cp1047 or UTF-16BE.
	 */
	private String encoding;

	/** The picture string */
	private String pictureString;

	/** 
	 * Construct a new ZonedDecimal converter with a picture string.
	 * @param picture The picture clause (without the scale.)
	 * @throws ConversionException
	 */
	public ZonedDecimalConverter2(String picture) throws ConversionException {
		pictureString = picture;

		// determineScale also sets isSigned and numberDigits from the picture, so precision must
		// be copied after it, not before.
		scale = determineScale();
		// Precision is the count of 9 digits in the expanded picture. For example, "S9(3)V99"
		// gives 5.
		precision = numberDigits;
		// Sign trailing and not separate, encoded as Cp1047.
		signFormat = 1;
		encoding = "Cp1047";
		externalDecimalSign = MarshallExternalDecimalUtils.EXTERNAL_DECIMAL_SIGN_EBCDIC;

		// check for errors
		if (picture.contains("P") || picture.contains("p")) {
			Object[] invalidPictureStringParms = { "P" };
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString(
			        "INVALID_PICTURE_STRING", invalidPictureStringParms));	
		} else if (picture.contains(".")) {
			Object[] invalidPictureStringParms = { "." };
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString(
			        "INVALID_PICTURE_STRING", invalidPictureStringParms));	
		}
	}

	/**
	 * Construct a new ZonedDecimalConverter2.
	 * @param scale The number of scale digits
	 * @param precision The number of precision digits
	 * @param isSigned True if this number has a sign
	 */
	public ZonedDecimalConverter2(Integer scale, Integer precision, boolean isSigned) {
		// Sign trailing and not separate, encoded as Cp1047.
		this(scale, precision, isSigned, false, false, false);
	}

	/**
	 * Construct a new ZonedDecimalConverter2.
	 * @param scale The number of scale digits
	 * @param precision The number of precision digits
	 * @param isSigned True if this number has a sign
	 * @param isSignLeading True if the sign is leading
	 * @param isSignSeparate True if the sign is separate
	 * @param isUTF16 True if this Zoned Decimal is USAGE NATIONAL
	 */
	public ZonedDecimalConverter2(Integer scale, Integer precision, boolean isSigned, boolean isSignLeading, 
			boolean isSignSeparate, boolean isUTF16) {
	
		// A null scale or precision counts as 0.
		this.scale = (scale == null ) ? 0 : scale.intValue();
		this.precision = (precision == null) ? 0 : precision.intValue();
		// numberDigits is the overflow limit checked by validateZonedDecimal.
		numberDigits = this.precision;
		this.isSigned = isSigned;
		this.isSignLeading = isSignLeading;
		this.isSignSeparate = isSignSeparate;
		
		// sign formats: 0 leading, 1 trailing, 2 leading separate, 3 trailing separate
		if (isSignLeading && isSignSeparate) {
			signFormat = 2;	
		}
		else if (isSignLeading && !isSignSeparate) {
			signFormat = 0;
		}
		else if (isSignSeparate) {
			signFormat = 3;
		}
		else {
			signFormat = 1;
		}
		
		
		// USAGE NATIONAL uses UTF-16BE, otherwise EBCDIC (Cp1047)
		if ( !isUTF16) {
			encoding = "Cp1047";
			externalDecimalSign = MarshallExternalDecimalUtils.EXTERNAL_DECIMAL_SIGN_EBCDIC;
		}
		else{
			encoding = "UTF-16BE";
			externalDecimalSign = 3;
		}
		
	}

	/**
	 * @return a boolean indicating if this is a usage national field
	 */
	public boolean isWCHAROnly() {
		return isWCHAROnly;
	}

	/**
	 * @return the sign format
	 */
	public int getSignFormat() {
		return signFormat;
	}


	/**
	 * @param signFormat the sign format
	 */
	public void setSignFormat(int signFormat) {
		this.signFormat = signFormat;
	}

	/**
	 * @return the external decimal sign mode
	 */
	public int getExternalDecimalSign() {
		return externalDecimalSign;
	}

	/**
	 * @param externalDecimalSign the external decimal sign mode
	 */
	public void setExternalDecimalSign(int externalDecimalSign) {
		this.externalDecimalSign = externalDecimalSign;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.BaseTypeConverter#readObject(byte[], int, int, java.lang.Class, java.util.Collection)
	 */
	public Object readObject(byte[] serialBuffer, int serialOffset, int serialByteCount, Class type, Collection<String> translationWarnings) throws UnsupportedTypeConversion, IOException, ConversionException {
		
		// Every other target type is read as a BigDecimal first and then narrowed, so all share
		// the same decoding and its ConversionException.
		if (type == BigDecimal.class) {
			return zonedDecimalBytesToBigDecimal(serialBuffer, serialOffset, serialByteCount,
					precision,	scale);
		}
		else if (type == BigInteger.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			// toBigInteger drops any fraction, so a scale of 2 with the value 12.34 reads as 12.
			return zonedDecBDValue.toBigInteger();
		}
		else if (type == java.lang.Byte.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			// The truncation warning is added on every Byte, Short, Integer or Long read, whether
			// or not digits were actually lost. It is skipped when the caller passes no warnings
			// collection.
			if (translationWarnings != null) {
				Object[] parames = { "ZONEDDECIMAL", "java.lang.Byte" };
				translationWarnings.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ",parames));
			}
			// byteValue keeps only the low 8 bits of the integer part, so 300 reads as 44.
			return zonedDecBDValue.byteValue();
		}
		else if (type == java.lang.Short.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			if (translationWarnings != null) {
				Object[] parames = { "ZONEDDECIMAL", "java.lang.Short" };
				translationWarnings.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ",parames));
			}
			return zonedDecBDValue.shortValue();
		}
		else if (type == java.lang.Integer.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			if (translationWarnings != null) {
				Object[] parames = { "ZONEDDECIMAL", "java.lang.Integer" };
				translationWarnings.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ",parames));
			}
			return zonedDecBDValue.intValue();
		}
		else if (type == java.lang.Long.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			if (translationWarnings != null) {
				Object[] parames = { "ZONEDDECIMAL", "java.lang.Long" };
				translationWarnings.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ",parames));
			}
			return zonedDecBDValue.longValue();
		}
		else if (type == java.lang.Float.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			return zonedDecBDValue.floatValue();
		}
		else if (type == java.lang.Double.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			return zonedDecBDValue.doubleValue();
		}
		else if (type == java.lang.Boolean.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			// Only the integer part is tested, so 0.5 reads as false.
			return zonedDecBDValue.intValue() == 0 ? false : true;
		}
		else if (type == String.class) {
			BigDecimal zonedDecBDValue = (BigDecimal) readObject(serialBuffer,serialOffset, serialByteCount, BigDecimal.class, translationWarnings);
			return String.valueOf(zonedDecBDValue.toString());
		}
		else {
			Object[] parames = { "ZonedDecimal", type };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
			        "CONVERTER_INVALID_TYPE", parames));
		}
	}

	/**
	 * Read a zoned decimal from the buffer as a BigDecimal.
	 * @throws ConversionException if the bytes are not a valid zoned decimal
	 */
	public BigDecimal zonedDecimalBytesToBigDecimal(byte[] serialBuffer, int serialOffset,
	        int serialByteCount, int precision, int scale) throws ConversionException
	{	  
		    BigDecimal retBD = null;
				
			try{
				// The precision parameter is not passed on. The byte count, isSigned, scale, sign
				// format, sign mode and encoding alone decide the decoding.
				retBD = MarshallExternalDecimalUtils.unmarshallBigDecimalFromBuffer(serialBuffer, serialOffset, 
						serialByteCount, isSigned, scale, signFormat, externalDecimalSign, encoding);
			}
			catch (IllegalArgumentException iae){
				// Argument errors from the marshalling utility surface as ConversionException, the
				// only checked type callers expect here.
				throw new ConversionException(iae.getMessage());
			}
			
		return retBD;
	}

	/**
	 * Validate the internal java.math.BigDecimal against this field. 
	 * @param serialByteCount
	 * @param decimalObject
	 * @throws ConversionException
	 */
	private void validateZonedDecimal(int serialByteCount, Object decimalObject) throws ConversionException {

		// get the BigDecimal to back this object
		BigDecimal decimal = (BigDecimal) decimalObject;

		int signum = decimal.signum();

		// Negative values are refused up front for an unsigned field instead of being written
		// without their sign.
		if (signum == -1 && !isSigned) {
			Object[] parms = { decimal.toString(), pictureString };
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString(
			        "NEGATIVE_NUMBER_NOT_ALLOWED", parms));
		}

		// Extra fraction digits are truncated, not rounded, before the digits are counted. For
		// example, with scale 2, 123.456 becomes 123.45.
		BigDecimal candidate = decimal.setScale(scale, BigDecimal.ROUND_DOWN);
		// Negating a negative value removes the minus sign, so the sign is not counted as a digit.
		if (signum == -1)
			candidate = candidate.negate();

		// get the string representation of this number to count the digits
		String digits = candidate.toString();
		int length = digits.length();

		// get rid of the zero if the scale and precision are equal
		if (scale == precision && digits.startsWith("0.")) {
			digits = digits.substring(1);
			length--;
		}
		// do not count the decimal place
		int pos = digits.indexOf('.');
		// With the point removed, 123.45 counts as 5 digits. Against a limit of 4 digits that is
		// an overflow.
		if (pos != -1) {
			digits = digits.substring(0, pos) + digits.substring(pos + 1);
			length--;
		}

		if (length > numberDigits) {
			// A converter built from scale and precision has no picture, so a description of the
			// field is used in the message instead.
			if (pictureString == null) {
				pictureString = getZonedDecimalFormat();
			}
			Object[] parms = { pictureString, candidate.toString() };
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString(
			        "BIG_DECIMAL_WRITE_OVERFLOW", parms));
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.BaseTypeConverter#writeObject(byte[], int, int, java.lang.Object, java.util.Collection)
	 */
	public void writeObject(byte[] serialBuffer, int serialOffset, int serialByteCount,
	        Object inObject, Collection<String> warnings)
	        throws UnsupportedTypeConversion, IOException, ConversionException {
		
		if (inObject instanceof BigDecimal) {
					
			// Validation runs before marshalling, so an overflow or an illegal negative leaves the
			// buffer untouched.
			validateZonedDecimal(serialByteCount, inObject);
			
			try{
				MarshallExternalDecimalUtils.marshallExternalDecimalIntoBuffer((BigDecimal) inObject, 
						serialBuffer, serialOffset, serialByteCount, isSigned, scale, signFormat, externalDecimalSign, 
					encoding);
			}
			catch (IllegalArgumentException iae){
				throw new ConversionException(iae.getMessage());
			}
			
		}
		else if (inObject instanceof BigInteger) {
			BigInteger bi_tmp = (BigInteger) inObject;
			// Every non-BigDecimal input is converted and re-enters writeObject, so all types go
			// through the same validation.
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(bi_tmp), warnings);
		}
		else if (inObject instanceof java.lang.Byte) {
			java.lang.Byte b_tmp = (java.lang.Byte) inObject;
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(b_tmp
			        .byteValue()), warnings);
		}
		else if (inObject instanceof java.lang.Short) {
			java.lang.Short s_tmp = (java.lang.Short) inObject;
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(s_tmp
			        .shortValue()), warnings);
		}
		else if (inObject instanceof java.lang.Integer) {
			java.lang.Integer i_tmp = (java.lang.Integer) inObject;
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(i_tmp
			        .intValue()), warnings);
		}
		else if (inObject instanceof java.lang.Long) {
			java.lang.Long l_tmp = (java.lang.Long) inObject;
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(l_tmp
			        .longValue()), warnings);
		}
		else if (inObject instanceof java.lang.Float) {
			java.lang.Float f_tmp = (java.lang.Float) inObject;
			// The BigDecimal(float/double) constructor keeps the exact binary value. For example,
			// 0.1f carries many fraction digits, which the truncation to scale then cuts off.
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(f_tmp
			        .floatValue()), warnings);
		}
		else if (inObject instanceof java.lang.Double) {
			java.lang.Double d_tmp = (java.lang.Double) inObject;
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(d_tmp
			        .doubleValue()), warnings);
		}
		else if (inObject instanceof java.lang.Boolean) {
			java.lang.Boolean b_tmp = (java.lang.Boolean) inObject;
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal((b_tmp
			        .booleanValue() ? 1 : 0)), warnings);
		}
		else if (inObject instanceof String) {
			String s_tmp = (String) inObject;
			// A string that is not a number makes the BigDecimal constructor throw
			// NumberFormatException, not ConversionException.
			writeObject(serialBuffer, serialOffset, serialByteCount, new BigDecimal(s_tmp), warnings);
		}
		else {
			// A null inObject reaches this branch and fails on getClass.
			Object[] parms = { inObject.getClass(), "ZonedDecimal" };
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString(
			        "CONVERTER_INVALID_TYPE", parms));
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.BaseTypeConverter#isNull(byte[], int)
	 */
	public boolean isNull(byte[] serialData, int offset) {
		// can't null zoned decimal
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.BaseTypeConverter#setNull(byte[], int)
	 */
	public void setNull(byte[] serialBuffer, int serialOffset) throws IOException {
		Object[] parms = { this.getClass().toString() };
		// Setting null is always refused.
		throw new IOException(DLIErrorMessages.getIMSBundle().getString(
		        "CONVERTER_NULL_NOT_SUPPORTED", parms));
	}

	/**
	 * Determine the scale from the picture string
	 * @return the number of characters after the implied decimal point (V)
	 */
	private int determineScale() {

		int scale = 0;
		int decimalPos = -1;
		String fmt = expandStringAndGetNumDigits(pictureString);

		// 86 and 118 are the character codes of 'V' and 'v', the implied decimal point. Uppercase
		// is searched first.
		if ((decimalPos = fmt.indexOf(86)) == -1) {
			decimalPos = fmt.indexOf(118);
		}

		if (decimalPos != -1) {
			// The scale is the count of characters after V. For example, "S9(3)V99" expands to
			// "999V99", where V is at index 3 of 6, so the scale is 2.
			scale = fmt.length() - decimalPos - 1;
		}

		return scale;

	}

	/**
	 * Expand a type format string fully with the appropriate number of digits. 
	 * @param fmt A format string that may or may not contain expressions
	 * @return the expanded format string, without a leading sign character
	 */
	private String expandStringAndGetNumDigits(final String fmt) {

		// get a string buffer to handle string concatenations
		StringBuffer digits = new StringBuffer();

		int lastRParen = -1;
		int lastLParen = 0;
		int idx = 0;
		int fmtLen = 0;
		String temp = fmt;
		// a leading S marks the field as signed and is not part of the digits
		if (temp.startsWith("S") || temp.startsWith("s")) {
			temp = temp.substring(1);
			isSigned = true;
		}
		else {
			isSigned = false;
		}

		// find all parenthesis to figure out the number digits from the
		// PICTURE string (expression)
		while ((lastLParen = temp.indexOf('(', lastRParen)) != -1) {

			// copy over the characters before the parenthesis
			digits.append(temp.substring(lastRParen + 1, lastLParen));

			// find the last parenthesis
			lastRParen = temp.indexOf(')', lastLParen);

			// get the letter used that needs to be repeated by the quantity
			// found between the parens
			char eChar = temp.charAt(lastLParen - 1);

			// get the number of times the letter needs repeated
			int eCnt = Integer.parseInt(temp.substring(lastLParen + 1, lastRParen));

			// the letter was already copied once, so add the remaining repeats
			for (idx = 0; idx < eCnt - 1; idx++) {
				digits.append(eChar);
			}

		}

		// copy over the last part of the string
		digits.append(temp.substring(lastRParen + 1, temp.length()));

		// add up the number of 9's in this string to determine how many
		// digits
		fmtLen = digits.length();
		int numNines = 0;
		String ch;
		for (idx = 0; idx < fmtLen; idx++) {
			ch = String.valueOf(digits.charAt(idx));

			// Only 9s are digits. V, sign letters and any other picture characters do not count
			// toward numberDigits.
			if (ch.equals("9")) {
				numNines++;
			}
		}

		// set the number of digits
		numberDigits = numNines;

		// convert the string buffer to return to the caller
		return digits.toString();
	}

	/**
	 * @return The scale for this Zoned Decimal
	 */
	public int getScale() {
		return scale;
	}

	/**
	 * @return The precision for this Zoned Decimal
	 */
	public int getPrecision() {
		return precision;
	}

	/**
	 * @return True if this field is signed
	 */
	public boolean isSigned() {
		return isSigned;
	}

	/**
	 * @return True if this field is sign leading
	 */
	public boolean isSignLeading() {
		return isSignLeading;
	}

	/**
	 * @return True if this field is sign separate
	 */
	public boolean isSignSeparate() {
		return isSignSeparate;
	}
	
	private String getZonedDecimalFormat() {

		StringBuffer sb = new StringBuffer();

		sb.append("scale(");
		sb.append(scale);
		sb.append("), ");
		sb.append("precision(");
		sb.append(precision);
		sb.append("), ");
		sb.append("signed(");
		sb.append((isSigned) ? "true" : "false");
		sb.append("), ");
		sb.append("isSignLeading(");
		sb.append((isSignLeading) ? "true" : "false");
		sb.append("), ");
		sb.append("isSignSeparate(");
		sb.append((isSignSeparate) ? "true" : "false");
		sb.append("), ");
		sb.append("isWCHAROnly(");
		sb.append((isWCHAROnly) ? "true" : "false");
		sb.append(")");
		
		return sb.toString();
	}
}
