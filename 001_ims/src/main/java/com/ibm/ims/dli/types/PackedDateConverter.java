package com.ibm.ims.dli.types;

import com.ibm.ims.dli.converters.ConverterFactory;
import com.ibm.ims.dli.converters.PackedDecimalTypeConverter;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * <p>PackedDateConverter is a converter used to read a packed decimal and convert
 * it to a {@code java.sql.Date} instance.
 */
public class PackedDateConverter extends BaseTypeConverter {

	/**
	 * Constant that identifies the version of the serialized data stream.
	 */
	private static final long serialVersionUID = 6567537037659683697L;

	/**
	 * Reads an object from the type converter.
	 * <p>
	 * The object is deserialized from the byte array using the algorithms of the type
	 * converter, and returned as the object instance requested by the caller.
	 * <p>
	 * The conversions supported by this type converter are:
	 * {@code java.sql.Date},
	 * {@code java.sql.Time},
	 * {@code java.sql.Timestamp},
	 * {@code java.lang.String}
	 * <p>
	 * If this type converter does not support the requested 
	 * conversion, then a {@code ConversionException} exception will be thrown.
	 * 
	 * @param ioArea         Holds the bytes to be serialized.
	 * @param start          The starting offset in the byte array.
	 * @param length         The number of bytes to be converted starting with {@code start}.
	 * @param objectType     The class of the object to be obtained.
	 * @param warningStrings Messages that will be added to this collection are described in 
	 *                       {@link com.ibm.ims.dli.converters.BaseRawTypeConverter}
	 *                       and are available from {@code TypeConverter.getMessages()}.
	 * @return object instance represented by the supplied raw bytes.
	 * @throws ConversionException 	If an error occurred with the supplied byte array or
	 *            					if unable to deserialize to the requested type.
	 */
	public Object readObject(byte[] ioArea, int start, int length,
			Class objectType, Collection<String> warningStrings)
			throws ConversionException {

		if (objectType == java.sql.Date.class) {
			java.sql.Date theDate = null;

			// determine if the packed decimal is signed or unsigned
			boolean isSigned = false;

			// Both properties must be set: a missing "isSigned" or "pattern" throws
			// NullPointerException here or at the pattern check.
			if (properties.getProperty("isSigned").equals("Y")) {
				isSigned = true;
			}

			// Only the yyyyMMdd pattern is allowed.
			String pattern = properties.getProperty("pattern");

			if (!pattern.equals("yyyyMMdd")) {
				throw new ConversionException("This Converter is a sample only and "
								+ "other patterns besides " + pattern + " are invalid.");
			}

			// the Number of zero decimal places is 0 having only whole numbers in a
			// packed decimal that represents a date.
			PackedDecimalTypeConverter pdTC = ConverterFactory.createPackedDecimalConverter(length, 0, isSigned);
			// Scale 0 means the packed digits are read as a whole number, for example 20240131,
			// which is then parsed as yyyyMMdd.
			BigDecimal packedDecimalValue = pdTC.getBigDecimal(ioArea, start, length, warningStrings);

			SimpleDateFormat sdf = new SimpleDateFormat(pattern);

			try {
				// SimpleDateFormat is lenient by default, so a month or day out of range rolls
				// over instead of failing; for example 20240230 parses as March 1.
				theDate = new java.sql.Date(sdf.parse(packedDecimalValue.toString())
						.getTime());
			} catch (ParseException pe) {
				throw new ConversionException(pe.getMessage(), pe);
			}

			return theDate;
		} else if (objectType == java.sql.Timestamp.class) {
			java.sql.Date theDate = (java.sql.Date) readObject(ioArea, start, length, java.sql.Date.class,
							warningStrings);

			// The value carries the time of local midnight on the parsed day.
			return new java.sql.Timestamp(theDate.getTime());
		} else if (objectType == java.sql.Time.class) {
			java.sql.Date theDate = (java.sql.Date) readObject(ioArea, start, length, java.sql.Date.class, 
					warningStrings);

			// The time is local midnight; only the date read from the bytes carries any
			// information.
			return new java.sql.Time(theDate.getTime());
		} else if (objectType == String.class) {
			java.sql.Date theDate = (java.sql.Date) readObject(ioArea, start, length, java.sql.Date.class,
					warningStrings);

			SimpleDateFormat sdf = new SimpleDateFormat();
			sdf.applyPattern(properties.getProperty("pattern"));
			// The same pattern is used on write, so a String written and read back keeps its form.
			return new String(sdf.format(theDate));
		} else {
			throw new ConversionException("Converting from PackedDate to " + objectType
							+ " is not supported.");
		}
	}

	/**
	 * Writes an object using the type converter.
	 * <p>
	 * The object is serialized into the supplied byte array using the algorithms provided 
	 * by the type converter.
	 * <p>
	 * The conversions supported by this type converter are:
	 * <ul>
	 * <li> {@code java.sql.Date}
	 * <li> {@code java.sql.Time}
	 * <li> {@code java.sql.Timestamp}
	 * <li> {@code java.lang.String}
	 * </ul>
	 * <p>
	 * If this type converter does not support the requested 
	 * conversion to the target on-disk format, then a 
	 * {@code ConversionException} exception will be thrown.
	 *
	 * @param ioArea         Holds the target serialized bytes resulting from the conversion.
	 * @param start          The starting offset in the byte array.
	 * @param length         The number of bytes to be used in the Convertion
	 * 						 starting with {@code start}.
	 * @param object         The object instance to be converted to bytes into the byte array.
	 * @param warningStrings Messages that will be added to this collection are described in 
	 *                       {@link com.ibm.ims.dli.converters.BaseRawTypeConverter}
	 *                       and are available from {@code TypeConverter.getMessages()}.
	 * @throws ConversionException 	If an error occurred with the supplied
	 * 								byte array or if unable to serialize 
	 * 								to the specified format.
	 */
	public void writeObject(byte[] ioArea, int start, int length,
			Object object, Collection<String> warningStrings)
			throws ConversionException {
		if (object instanceof java.sql.Date) {
			java.sql.Date theDate = (java.sql.Date) object;

			SimpleDateFormat sdf = new SimpleDateFormat();
			// Unlike readObject, this path does not check that the pattern is yyyyMMdd. A pattern
			// with non-digit output makes new BigDecimal throw NumberFormatException.
			sdf.applyPattern(properties.getProperty("pattern"));

			String dateString = sdf.format(theDate);
			BigDecimal bdValue = new BigDecimal(dateString);

			// determine if the packed decimal is signed or unsigned
			boolean isSigned = false;

			if (properties.getProperty("isSigned").equals("Y")) {
				isSigned = true;
			}

			// the Number of zero decimal places is 0 having only whole numbers in a
			// packed decimal that represents a date.
			PackedDecimalTypeConverter pdTC = ConverterFactory.createPackedDecimalConverter(length, 0, isSigned);
			pdTC.setBigDecimal(ioArea, start, length, bdValue, warningStrings);
		} else if (object instanceof java.sql.Timestamp) {
			java.sql.Timestamp theTS = (java.sql.Timestamp) object;
			// The time of day is carried through but dropped by the date-only pattern.
			writeObject(ioArea, start, length, new java.sql.Date(theTS.getTime()), warningStrings);
		} else if (object instanceof java.sql.Time) {
			java.sql.Time theTime = (java.sql.Time) object;
			writeObject(ioArea, start, length,new java.sql.Date(theTime.getTime()), warningStrings);
		} else if (object instanceof String) {
			String theString = (String) object;

			SimpleDateFormat sdf = new SimpleDateFormat();
			sdf.applyPattern(properties.getProperty("pattern"));

			try {
				// The String is parsed with the configured pattern, then written by the Date
				// branch.
				writeObject(ioArea, start, length, new java.sql.Date(sdf.parse(theString).getTime()), warningStrings);
			} catch (ParseException pe) {
				throw new ConversionException(pe.getMessage(), pe);
			}
		} else {
			throw new ConversionException("Converting from " + object.getClass()
					+ " to PackedDate is not supported.");
		}
	}
}
