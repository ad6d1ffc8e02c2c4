package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallPackedDecimalUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;

/**
 * <p>This class converts to and from a packed decimal (COMP-3) COBOL PIC clause,
 * signed or unsigned.</p>
 * <p>A value can be converted to and from {@link BigDecimal}, the other numeric types,
 * {@link Boolean} and {@link String}. Picture strings containing P or a decimal point
 * are rejected with a {@link ConversionException}.</p>
 * <p>Null values are not supported. The method {@link #isNull} returns <code>false</code>
 * for all input buffers.</p>
 */
public class PackedDecimalConverter extends BaseTypeConverter
{	
	/**
	 * Serialization ID.
	 */
	private static final long serialVersionUID = 8317741929416065142L;

	private String pictureString;
	private int scale;
	private int precision;
	private boolean isSigned;
	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#readObject(byte[], int, int, java.lang.Class, java.util.Collection)
	 */
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {
		if (objectType==BigDecimal.class) {
			// Catch any IllegalArgumentException and rethrow as UnsupportedTypeConversion
			try {
				return MarshallPackedDecimalUtils.unmarshallBigDecimalFromBuffer(ioArea, start, length, scale);
			}
			catch (IllegalArgumentException e) {
				UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
				newE.initCause(e);
				throw newE;
			}
		}
		
		if (objectType==Byte.class) {
			// Every non-BigDecimal target is derived from the decoded BigDecimal, so the scale
			// applied there also governs these narrowing results.
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			// byteValue() truncates any fraction and keeps only the low 8 bits, so out-of-range
			// values wrap silently; no warning is added here.
			return new Byte(value.byteValue());
		}
		
		if (objectType==Short.class) {
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			return new Short(value.shortValue());
		}
		
		if (objectType==Integer.class) {
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			return new Integer(value.intValue());
		}
		
			
		if (objectType==Long.class) {
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			return new Long(value.longValue());
		}
		
		if (objectType==Float.class) {
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			return new Float(value.floatValue());
		}
		
		if (objectType==Double.class) {
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			return new Double(value.doubleValue());
		}
		
		if (objectType==Boolean.class) {
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			// intValue() drops the fraction first, so a stored 0.5 reads back as false and a
			// stored 256 as true.
			return new Boolean(value.intValue()!=0);
		}
		
		if (objectType==String.class) {
			BigDecimal value = (BigDecimal)readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			// toString() can yield exponent notation for some scales, for example 1E+3 rather than
			// 1000.
			return new String(value.toString()); 				
		}
		
		// Error case if we get here
		Object [] inserts = {"PackedDecimal", objectType};
		throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#writeObject(byte[], int, int, java.lang.Object, java.util.Collection)
	 */
	public void writeObject(byte[] ioArea, int start, int length, Object object,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {
		if (object instanceof BigDecimal) {
			// Catch any IllegalArgumentException and rethrow as UnsupportedTypeConversion
			try {
				// Fixed-point types and Boolean are widened to BigDecimal and routed back through
				// this branch, so range and scale checks happen only in the utility.
				MarshallPackedDecimalUtils.marshallPackedDecimalIntoBuffer((BigDecimal)object, ioArea, start, length, isSigned, scale);				
			}
			catch (IllegalArgumentException e) {
				UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
				newE.initCause(e);
				throw newE;
			}
		}
		else if (object instanceof Byte) {
			Byte value = (Byte) object;
			writeObject(ioArea, start, length, new BigDecimal(value.byteValue()), warningMessages);
		}
		else if (object instanceof Short) {
			Short value = (Short) object;			
			writeObject(ioArea, start, length, new BigDecimal(value.shortValue()), warningMessages);	
		}

		else if (object instanceof Integer) {
			Integer value = (Integer) object;
			writeObject(ioArea, start, length, new BigDecimal(value.intValue()), warningMessages);
		}

		else if (object instanceof Long) {
			Long value = (Long) object;
			writeObject(ioArea, start, length, new BigDecimal(value.longValue()), warningMessages);
		}

		else if (object instanceof Float) {
			Float value = (Float) object;
			// new BigDecimal(float) keeps the exact binary value, so 0.1f becomes
			// 0.100000001490116119384765625 before the utility applies the field scale.
			writeObject(ioArea, start, length, new BigDecimal(value.floatValue()), warningMessages);
		}

		else if (object instanceof Double) {
			Double value = (Double) object;
			writeObject(ioArea, start, length, new BigDecimal(value.doubleValue()), warningMessages);
		}

		else if (object instanceof Boolean) {
			Boolean value = (Boolean) object;
			writeObject(ioArea, start, length, new BigDecimal(value.booleanValue() ? 1 : 0), warningMessages);
		}
		
		else if (object instanceof String) {
			String value = (String) object;
			// Throws NumberFormatException, not UnsupportedTypeConversion, for text that is not a
			// decimal number.
			writeObject(ioArea, start, length, new BigDecimal(value), warningMessages);
		}
		
		else {
			// Error case if we get here
			Object [] inserts = {object.getClass(), "PackedDecimal"};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}
	
	/**
	 * <p>Constructs a converter for a COBOL PIC clause with packed decimal (COMP-3) storage.
	 * By default, the <code>isSigned</code> attribute is <code>false</code>.
	 * </p> 
	 * @param pictureString The COBOL picture clause for the field, without the PIC keyword, e.g. "S99V99".
	 * @throws ConversionException if the picture string contains P or a decimal point.
	 */

	public PackedDecimalConverter(String pictureString) throws ConversionException
	{
		this.pictureString = pictureString;
		// P and decimal-point pictures are rejected before evaluatePictureString runs, so scale
		// and precision are only ever derived from 9, V and repeat counts.
		if (pictureString.contains("P") || pictureString.contains("p"))
		{
			Object [] inserts = {"P"};
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
		}
		else {			
			if (pictureString.contains("."))
			{
				Object [] inserts = {"."};
				throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
			}			
			else {
				evaluatePictureString();
			}
		}
	}
	
	/**
	 * <p>Constructs a converter for a COBOL PICTURE clause with packed decimal (COMP-3) storage.	
	 * </p> @param scale The scale for the field.
	 * @param precision The precision for the field.
	 * @param isSigned <code>true</code> if the decimal field is signed.
	 */
	public PackedDecimalConverter(Integer scale, Integer precision, boolean isSigned)
	{
		// No picture string exists in this form, so scale, precision and sign come straight from
		// the arguments, with null meaning 0.
		this.pictureString = null;
		if (scale == null)
		{
			this.scale = 0;
		}
		else {
			this.scale = scale.intValue();
		}
		if (precision == null)
		{
			this.precision = 0;
		}
		else {
			this.precision = precision.intValue();
		}
		this.isSigned = isSigned;
	}

	
	/**
	 * Calculates the precision and scale for the decimal field.
	 */
	private void evaluatePictureString()
	{		
		int scale = 0; 
		int index = -1;
		// Must run before the V search: it strips a leading S, sets isSigned and precision, and
		// expands repeat counts so V's position counts real digits.
		String expandedString = expandStringAndGetPrecision(pictureString);
		index = expandedString.indexOf('V');
		
		if (index==-1)
		{
			index = expandedString.indexOf('v');
		}
		
		if (index != -1)
		{
			// Scale is the number of characters after V in the expanded string, e.g. "S9(3)V9(2)"
			// expands to "999V99", V at index 3, scale 5-3-1 = 1... length is 6, so scale 6-3-1 =
			// 2.
			scale = expandedString.length() - index - 1;
		}
		this.scale = scale;
	}
	
	private String expandStringAndGetPrecision(String pictureString)
	{
		StringBuffer expandedString = new StringBuffer();
		int startingIndex = -1;
		int index = 0;
		int expandCount = 0;
		char expandChar='\0';
		
		// Only a leading S marks the field signed; the S is removed so it is not copied into the
		// expanded string.
		if (pictureString.startsWith("S") || pictureString.startsWith("s"))
		{
			pictureString = pictureString.substring(1);
			isSigned = true;
		}
		else {
			isSigned = false; // Not signed
		}
		
		while ((index=pictureString.indexOf('(', startingIndex)) != -1)
		{
			// Copies the text between the previous ')' and this '(' verbatim, since startingIndex
			// holds the last ')' position (or -1 at the start).
			expandedString.append(pictureString.substring(startingIndex+1, index));
			startingIndex = pictureString.indexOf(')', index);
			// The repeated character is the one just before '(', and it was already copied once
			// above, hence the loop appends count-1 more; "9(3)" yields "999".
			expandChar = pictureString.charAt(index-1);
			// A non-numeric count throws NumberFormatException, and a missing ')' makes
			// startingIndex -1, so malformed pictures fail here or restart the scan.
			expandCount = Integer.parseInt(pictureString.substring(index+1, startingIndex));
			for (int i = 0; i < expandCount-1; i++)
			{				
				expandedString.append(expandChar);
			}
		}
		expandedString.append(pictureString.substring(startingIndex+1, pictureString.length()));
		
		int count = 0;		
		int length = expandedString.length();
		
		for(int i = 0; i < length; i++)
		{
			// Precision counts only 9 digits; V and any other symbol add nothing, so "999V99"
			// gives precision 5.
			if(String.valueOf(expandedString.charAt(i)).equals("9"))
			{
				count++;			
			}				
		}
		
		precision = count;
		
		return expandedString.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#isNull(byte[], int)
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		// Null values are not supported
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.types.TypeConverter#setNull(byte[], int)
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		// Null values are not supported
		Object [] inserts = {getClass().toString()};
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts)); 
	}
	
	/**
	 * Returns the scale of the decimal field. For example, in the value
	 * 1234.98765, the scale would be 5. 
	 * @return The scale of the decimal field.
	 * 
	 */
	public int getScale()
	{
		return scale;
	}
	
	/**
	 * Returns the precision of the decimal field. For example, in the value
	 * 1234.98765, the precision would be 9. 
	 * @return the precision of the decimal field.
	 * 
	 */
	public int getPrecision()
	{
		return precision;
	}
	
	/**
	 * Returns whether the decimal field is signed or unsigned.
	 * @return <code>true</code> if the decimal field is signed.
	 */
	public boolean isSigned()
	{
		return isSigned;
	}
}
