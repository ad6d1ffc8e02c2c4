/*
 * Converts fixed-length character fields in a byte buffer to and from Java strings, numbers,
 * booleans and SQL date and time values. The public read and write overloads log their arguments
 * at FINER and then hand off to `internalReadObject` and `internalWriteObject`. The overloads
 * without bidi options pass null, and the four-argument write passes `truncate` as false. Reads
 * decode the bytes to a string through a Unicode, DBCS or plain `String` path, then apply the bidi
 * transform when one is given. Non-string types are parsed from the decoded text. Writes turn
 * every value into a string and recurse into the string branch, which applies the bidi transform
 * and justification before marshalling. The `encoding`, `unicode`, `DBCSOnly` and `typeQualifier`
 * fields, set at construction or through `setDBCSOnly`, choose the path each call takes.
 */
package com.ibm.zosconnect.wv.transaction.messages.walkers;

import com.ibm.icu.text.BidiTransform;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallResource;
import com.ibm.ims.dli.conversion.util.MarshallStringUtils;
import com.ibm.ims.dli.types.ComplexDateFormat;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.zosconnect.wv.transaction.tools.TransactionToolsLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.logging.Level;

/**
 * This converter marshalls Java Strings and wrapper types to and from their mainframe character
 * representation. It supports String, Byte, Short, Integer, Long, Float, Double, Boolean, BigDecimal,
 * java.sql.Date, java.sql.Time and java.sql.Timestamp. Booleans are written as "1" or "0".
 */

public class WVStringConverter extends WVBaseTypeConverter {
	
	static final String copyright_notice = "Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2017, 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

  /**
   * The class name serves both as the logger name and as the class argument in the FINER entry
   * records.
   */
  private static final String                      TAG                    = WVStringConverter.class.getName();
  private static final TransactionToolsLogger      logger                 = new TransactionToolsLogger(TAG);

  private static final long                        serialVersionUID       = -320964277424589701L;
  /**
   * When this is null, reads decode with the platform default charset.
   */
  protected String                                 encoding              = null;
  private boolean                                  DBCSOnly              = false;
  /**
   * Set only by the constructors that take an encoding. The default constructor leaves it false
   * even when the platform charset is UTF-8.
   */
  private boolean                                  unicode = false;
  /**
   * When set, this is the parse pattern for Date, Time and Timestamp reads. It plays no part in
   * writes.
   */
  protected String                                 typeQualifier          = null;


  public WVStringConverter() {
    encoding = Charset.defaultCharset().name();
    typeQualifier = null;
  }

  public WVStringConverter(String encoding) {
    this.encoding = encoding;
    this.typeQualifier = null;
    // Only names of five or more characters that start with "UTF-" count. "UTF-8" and "UTF-16" set
    // the flag; "UTF8" and a bare "UTF-" do not.
    if (encoding.length() >= 5){
      if (encoding.substring(0, 4).equalsIgnoreCase("UTF-")){
        unicode = true;
      }
    }
  }

  public WVStringConverter(String encoding, String typeQualifier) {
    this.encoding = encoding;
    this.typeQualifier = typeQualifier;
    if (encoding.length() >= 5){
      if (encoding.substring(0, 4).equalsIgnoreCase("UTF-")){
        unicode = true;
      }
    }

  }

  @SuppressWarnings("rawtypes")
  @Override
  public Object readObject(byte[] ioArea, int ioAreaOffset, int length, Class type,	Collection<String> warningStrings, WVBidiOptions bidiOptions) 
    throws UnsupportedTypeConversion, 
    IOException {
    // The FINER check runs first, so the concatenated argument strings are only built when the
    // entry will actually be logged.
    if (logger.logger.isLoggable(Level.FINER)) {
    	logger.entering(
    			TAG,
    			"readObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings, WVBidiOptions bidiOptions)", 
    			"ioArea",
    			"start = " + ioAreaOffset,
    			"length = " + length,
    			"warningStrings = " + warningStrings, 
    			"bidiOptions = " + bidiOptions);
    	logger.finer("encoding = " + encoding);
    }
    return internalReadObject(ioArea, ioAreaOffset, length, type, warningStrings, bidiOptions);
  }

  @Override
  public int writeObject(byte[] ioArea, int ioAreaOffset, int length, Object object,
                          Collection<String> warningStrings, WVBidiOptions bidiOptions, boolean truncate ) 
          throws UnsupportedTypeConversion,
          IOException {
    if (logger.logger.isLoggable(Level.FINER)) {
    	logger.entering(
    			TAG,
    			"writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings, WVBidiOptions bidiOptions)", 
    			"ioArea", 
    			"start = " + ioAreaOffset, 
    			"length = " + length, 
    			"warningStrings = " + warningStrings, 
    			"bidiOptions = " + bidiOptions,
    			"truncate = " + truncate);
    	logger.finer("encoding = " + encoding);
    }
    // Returns the length reported by the marshalling call for this field.
    return internalWriteObject(ioArea, ioAreaOffset, length, object, warningStrings, bidiOptions, truncate);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public Object readObject(byte[] ioArea, int ioAreaOffset, int length, Class type,	Collection<String> warningStrings)
    throws UnsupportedTypeConversion,
    IOException {
    if (logger.logger.isLoggable(Level.FINER)) {
    	logger.entering(
    			TAG,
    			"readObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)",
    			"ioArea",
    			"start = " + ioAreaOffset, 
    			"length = " + length,
    			"warningStrings = " + warningStrings);
    	logger.finer("encoding = " + encoding);
    }
    // Passing null bidi options means the string is never bidi transformed on this path.
    return internalReadObject(ioArea, ioAreaOffset, length, type, warningStrings, null);
  }

  @Override
  public void writeObject(byte[] ioArea, int ioAreaOffset, int length, Object object,
                          Collection<String> warningStrings) throws UnsupportedTypeConversion,
                                                            IOException {
    if (logger.logger.isLoggable(Level.FINER)) {
    	logger.entering(
    			TAG,
    			"writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings)",
    			"ioArea",
    			"start = " + ioAreaOffset, 
    			"length = " + length,
    			"warningStrings = " + warningStrings);
    	logger.finer("encoding = " + encoding);
    }
    // Truncation is off, so string fields are padded with blanks. The length the marshalling call
    // returns is not passed on to the caller.
    internalWriteObject(ioArea, ioAreaOffset, length, object, warningStrings, null, false);
  }

  /**
   * Reads the character field at the given offset and converts it to the requested type.
   */
  @SuppressWarnings({ "rawtypes", "deprecation" })
  private Object internalReadObject(byte[] ioArea, int ioAreaOffset, int length, Class type,	Collection<String> warningStrings, WVBidiOptions bidiOptions)
    throws UnsupportedTypeConversion,
    IOException {

    // String / CHARACTER
    //
    if (type == String.class) {
      String ret = null;

      // With no encoding, the platform default charset decodes the field.
      if (encoding == null) {
        ret = new String(ioArea, ioAreaOffset, length);
      } else {
        // Use the correct type
        try {
        	// The Unicode check comes before the DBCS check. A converter with a UTF encoding
        	// therefore takes the Unicode path even after `setDBCSOnly(true)`.
        	if (unicode){
        		ret = MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(
                    ioArea,
                    ioAreaOffset,
                    encoding,
                    length, false);
        	} else if (DBCSOnly) {
            ret = MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(
                    ioArea,
                    ioAreaOffset,
                    encoding,
                    length, true);
          } else {
            try {
              ret = new String(ioArea, ioAreaOffset, length, encoding);
            } catch (UnsupportedEncodingException e) {
              // The encoding failure is turned into an `IllegalArgumentException` so that the
              // outer catch wraps it the same way as failures from the DBCS and Unicode utilities.
              throw new IllegalArgumentException(MarshallResource.instance()
                      .getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED", encoding));
            }
          }
        } catch (IllegalArgumentException e) {
          // Any decoding error reaches the caller as `UnsupportedTypeConversion`, with the
          // original exception kept as its cause.
          UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
          newException.initCause(e);
          throw newException;
        }
      }

      // Text is bidi transformed only when options are supplied and the field is not DBCS-only.
      // Numeric and other typed reads never arrive here with options.
      if (ret != null && bidiOptions != null && !DBCSOnly) {
    	  try {
			ret = new BidiTransform().transform(ret, bidiOptions.getSourceTextDirection(), bidiOptions.getSourceTextOrder(), 
					  bidiOptions.getTargetTextDirection(), bidiOptions.getTargetTextOrder(), bidiOptions.getSymmetricSwapping(),
					  bidiOptions.getArabicShapingOptionsInt());
		} catch (IllegalArgumentException e) {
			// An `IllegalArgumentException` from the transform is wrapped the same way as a
			// decoding error.
			UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
			newException.initCause(e);
			throw newException;
		}
      }
      return ret;

    }
    // Byte
    //
    else if (type == Byte.class) {
      // Numeric reads parse the decoded text in base 10. Byte, Short, Integer and Long trim it
      // first, so blank padding is ignored.
      return Byte.parseByte(((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)).trim(), 10);
    }
    // Short
    //
    else if (type == Short.class) {
      // Each branch from Byte through BigDecimal decodes through the public five-argument
      // `readObject`. That read applies no bidi transform, even when this call received options,
      // and it logs its own FINER entry. A parse failure here throws `NumberFormatException`,
      // which this method does not wrap.
      return Short.parseShort(((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)).trim(), 10);
    }
    // Integer
    //
    else if (type == Integer.class) {
      String binaryString = ((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)).trim();
      return Integer.parseInt(binaryString, 10);
    }
    // Long
    //
    else if (type == Long.class) {
      return Long.parseLong(((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)).trim(), 10);
    }
    // Float
    //
    else if (type == Float.class) {
      // Float and Double are not trimmed here, because `Float.valueOf` and `Double.valueOf`
      // already ignore leading and trailing whitespace, so blank padding still parses.
      return (Float.valueOf((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)));
    }
    // Double
    //
    else if (type == Double.class) {
      return (Double.valueOf((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)));
    }
    // Boolean
    //
    else if (type == Boolean.class) {
      // After trimming, text equal to "1", or to "true" ignoring case, gives TRUE. Any other text
      // gives FALSE.
      String boolString = ((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)).trim();
      return (Boolean.valueOf(boolString.equals("1") || boolString.equalsIgnoreCase("true")));
    }
    // BigDecimal
    //
    else if (type == BigDecimal.class) {
      // A field of only blanks trims to an empty string, which the `BigDecimal` constructor
      // rejects with `NumberFormatException`.
      String myParse = ((String)readObject(ioArea, ioAreaOffset, length, String.class, warningStrings)).trim();
      
      return new BigDecimal(myParse);
    }
    // Date
    //
    else if (type == Date.class) {
      String ret = null;
      // A new formatter is built for each call, so no formatter state is shared between reads.
      SimpleDateFormat sdf = new SimpleDateFormat();
      byte temp[] = null;
      if (encoding == null) {
        // Date, Time and Timestamp fields are decoded directly with the `String` constructor. They
        // skip the Unicode and DBCS utilities and the bidi transform. An unknown encoding throws
        // `UnsupportedEncodingException` as an `IOException`.
        ret = new String(ioArea, ioAreaOffset, length);
      } else {
        ret = new String(ioArea, ioAreaOffset, length, encoding);
      }

      // When typeQualifier is set, it becomes the parse pattern. Otherwise the ISO date pattern
      // written by this class is used.
      if (typeQualifier != null) {
        sdf.applyPattern(typeQualifier);
      } else {
        sdf.applyPattern("yyyy-MM-dd");
      }

      try {
        // `parse(String)` reads from the start of the text and ignores anything after the match,
        // such as trailing blanks. The formatter is lenient by default, so "2021-13-01" rolls over
        // to 2022-01-01.
        java.util.Date date = sdf.parse(ret);
        // The resulting millisecond value comes from parsing in the default time zone.
        return new java.sql.Date(date.getTime());
      } catch (ParseException doNotParseExceptions) {

        Object[] args = new Object[] { doNotParseExceptions.getMessage() };
        // A `ParseException` is reported as `UnsupportedTypeConversion`, with the bundle message
        // `CONVERTER_INVALID_TYPE` built from the parser's message and the `ParseException` kept
        // as the cause.
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(
                                                                               DLIErrorMessages.getIMSBundle()
                                                                                       .getString("CONVERTER_INVALID_TYPE",
                                                                                                  args));
        newException.initCause(doNotParseExceptions);
        throw newException;
      }

    }
    // Time
    //
    else if (type == Time.class) {
      String ret = null;
      SimpleDateFormat sdf = new SimpleDateFormat();
      byte temp[] = new byte[length];
      System.arraycopy(ioArea, ioAreaOffset, temp, 0, length);
      if (encoding == null) {
        ret = new String(ioArea, ioAreaOffset, length);
      } else {
        ret = new String(ioArea, ioAreaOffset, length, encoding);
      }

      if (typeQualifier != null) {
        sdf.applyPattern(typeQualifier);
      } else {
        // Only time fields are parsed, so the resulting Time carries the date 1970-01-01. For
        // example, "13:45:00" gives 13:45 on that day.
        sdf.applyPattern("HH:mm:ss");
      }

      try {
        java.util.Date date = sdf.parse(ret);
        return new java.sql.Time(date.getTime());
      } catch (ParseException doNotParseExceptions) {
        Object[] args = new Object[] { doNotParseExceptions.getMessage() };
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(
                                                                               DLIErrorMessages.getIMSBundle()
                                                                                       .getString("CONVERTER_INVALID_TYPE",
                                                                                                  args));
        newException.initCause(doNotParseExceptions);
        throw newException;
      }

    } else if (type == java.sql.Timestamp.class) {
      String ret = null;
      ComplexDateFormat sdf = new ComplexDateFormat();
      byte temp[] = null;
      if (encoding == null) {
        ret = new String(ioArea, ioAreaOffset, length);
      } else {
        ret = new String(ioArea, ioAreaOffset, length, encoding);
      }

      // With no type qualifier, `ComplexDateFormat` keeps its own default pattern.
      if (typeQualifier != null) {
        sdf.applyPattern(typeQualifier);
      }

      try {
        java.util.Date date = sdf.parse(ret);
        // The cast requires `parse` to return a Timestamp; any other Date subclass would throw
        // `ClassCastException`.
        return (java.sql.Timestamp)date;
      } catch (ParseException doNotParseExceptions) {

        Object[] args = new Object[] { doNotParseExceptions.getMessage() };
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(
                                                                               DLIErrorMessages.getIMSBundle()
                                                                                       .getString("CONVERTER_INVALID_TYPE",
                                                                                                  args));
        newException.initCause(doNotParseExceptions);
        throw newException;
      }

    } else {
      // Any other requested type is rejected, naming String as the source type and the requested
      // type as the target.
      Object[] args = new Object[] { String.class, type };
      throw new UnsupportedTypeConversion(
                                          DLIErrorMessages
                                                  .getIMSBundle()
                                                  .getString("CONVERTER_INVALID_TYPE", args));
    }
  }

  /**
   * Converts the object to a string and writes it as a fixed length character field.
   *
   * @return the value returned by the marshalling call, or 0 if nothing was written
   */
  private int internalWriteObject(byte[] ioArea, int ioAreaOffset, int length, Object object,
                          Collection<String> warningStrings, WVBidiOptions bidiOptions, boolean truncate) 
  	  throws UnsupportedTypeConversion,
      IOException {
    int totalLength = 0;

    if (object instanceof String) {
      // Use the correct type
      String translatedBuffer = null;
      String padding = null;
      // With `truncate` false, the unused part of the field is padded with single blanks. With
      // `truncate` true, a null padding is passed to the marshalling call instead.
      if (truncate != true){
        padding = " ";
      }
      try {
        // With no bidi options, or for a DBCS-only field, which takes no bidi transform (as on
        // read), the path is chosen in this order: Unicode first, then DBCS-only, then single-byte.
        if (bidiOptions == null || DBCSOnly){
          if (unicode){
            totalLength = MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String)object,
                ioArea,
                ioAreaOffset,
                encoding,
                0,
                length,
                MarshallStringUtils.STRING_JUSTIFICATION_LEFT,
                padding,
                false);
          } else if (DBCSOnly) {
            totalLength = MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer((String)object,
                  ioArea,
                  ioAreaOffset,
                  encoding,
                  0,
                  length,
                  MarshallStringUtils.STRING_JUSTIFICATION_LEFT,
                  padding,
                  true);
          } else {
            totalLength = MarshallStringUtils.marshallFixedLengthStringIntoBuffer((String)object,
                                                                               ioArea,
                                                                               ioAreaOffset,
                                                                               encoding,
                                                                               length,
                                                                               MarshallStringUtils.STRING_JUSTIFICATION_LEFT,
                                                                               padding);
          }
        } else if (!DBCSOnly){
          // The text is reordered and shaped before it is encoded. An `IllegalArgumentException`
          // from the transform is caught at the end of this block.
          translatedBuffer = new BidiTransform().transform((String)object, bidiOptions.getSourceTextDirection(), bidiOptions.getSourceTextOrder(), 
                                                            bidiOptions.getTargetTextDirection(), bidiOptions.getTargetTextOrder(), bidiOptions.getSymmetricSwapping(),
                                                            bidiOptions.getArabicShapingOptionsInt());
          // The target direction selects the alignment argument for marshalling: right for RTL, left
          // for any other direction.
          if (unicode){
            if (!bidiOptions.isTargetTextDirectionRTL()){
              totalLength = MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer(translatedBuffer,
                  ioArea,
                  ioAreaOffset,
                  encoding,
                  0,
                  length,
                  MarshallStringUtils.STRING_JUSTIFICATION_LEFT,
                  padding,
                  false);
            } else if (bidiOptions.isTargetTextDirectionRTL()){
              totalLength = MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer(translatedBuffer,
                  ioArea,
                  ioAreaOffset,
                  encoding,
                  0,
                  length,
                  MarshallStringUtils.STRING_JUSTIFICATION_RIGHT,
                  padding,
                  false);
            }
          } else {
            if (!bidiOptions.isTargetTextDirectionRTL()){
              totalLength = MarshallStringUtils.marshallFixedLengthStringIntoBuffer(translatedBuffer,
                    ioArea,
                    ioAreaOffset,
                    encoding,
                    length,
                    MarshallStringUtils.STRING_JUSTIFICATION_LEFT,
                    padding);
            } else if (bidiOptions.isTargetTextDirectionRTL()){
              totalLength = MarshallStringUtils.marshallFixedLengthStringIntoBuffer(translatedBuffer,
                    ioArea,
                    ioAreaOffset,
                    encoding,
                    length,
                    MarshallStringUtils.STRING_JUSTIFICATION_RIGHT,
                    padding);
            }
          }
        }
      } catch (IllegalArgumentException e) {
        // Failures from both the bidi transform and the marshalling calls reach the caller as
        // `UnsupportedTypeConversion`, with the cause attached.
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
        newException.initCause(e);
        throw newException;
      }
    }
    // Byte
    //
    else if (object instanceof Byte) {
      // Each non-string value is turned into text and written through the string branch, so
      // padding, bidi and justification apply exactly as for a String. For example, Integer 42 is
      // written as "42".
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, String.valueOf(((Byte)object).byteValue()), warningStrings, bidiOptions, truncate);
    }
    // Short
    //
    else if (object instanceof Short) {
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, String.valueOf(((Short)object).shortValue()), warningStrings, bidiOptions, truncate);
    }
    // Integer
    //
    else if (object instanceof Integer) {
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, String.valueOf(((Integer)object).intValue()), warningStrings, bidiOptions, truncate);
    }
    // Long
    //
    else if (object instanceof Long) {
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, String.valueOf(((Long)object).longValue()), warningStrings, bidiOptions, truncate);
    }
    // Float
    //
    else if (object instanceof Float) {
      // `String.valueOf` may use exponent notation; for example, 1.0E10f is written as "1.0E10",
      // which the Float read branch parses back.
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, String.valueOf(((Float)object).floatValue()), warningStrings, bidiOptions, truncate);
    }
    // Double
    //
    else if (object instanceof Double) {
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, String.valueOf(((Double)object).doubleValue()), warningStrings, bidiOptions, truncate);
    }
    // Boolean
    //
    else if (object instanceof Boolean) {
      if (((Boolean)object).booleanValue() == true) {
        totalLength = internalWriteObject(ioArea, ioAreaOffset, length, "1", warningStrings, bidiOptions, truncate);
      } else {
        totalLength = internalWriteObject(ioArea, ioAreaOffset, length, "0", warningStrings, bidiOptions, truncate);
      }
    }
    // BigDecimal
    //
    else if (object instanceof BigDecimal) {
      // `BigDecimal.toString` can also produce exponent notation, for example "1E+3", and the
      // `BigDecimal` constructor on the read side accepts it.
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, ((BigDecimal)object).toString(), warningStrings, bidiOptions, truncate);
    }
    // Dates
    //
    else if (object instanceof Date) {
      // `Date.toString` gives "yyyy-mm-dd" and `Time.toString` gives "hh:mm:ss", matching the
      // default read patterns. Timestamp extends `java.util.Date` rather than `java.sql.Date`, so
      // it never matches the Date branch.
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, ((Date)object).toString(), warningStrings, bidiOptions, truncate);
    } else if (object instanceof Time) {
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, ((Time)object).toString(), warningStrings, bidiOptions, truncate);
    } else if (object instanceof Timestamp) {
      totalLength = internalWriteObject(ioArea, ioAreaOffset, length, ((Timestamp)object).toString(), warningStrings, bidiOptions, truncate);
    } else {
      // Any other value type is rejected, naming its class as the source type and String as the
      // target.
      Object[] args = new Object[] { object.getClass(), String.class };
      throw new UnsupportedTypeConversion(
                                          DLIErrorMessages
                                                  .getIMSBundle()
                                                  .getString("CONVERTER_INVALID_TYPE", args));
    }
    return totalLength;
  }

  /**
   * Only the first byte of the field is examined. A zero byte returns true, and any other value
   * returns false.
   */
  public boolean isNull(byte[] ioArea, int ioAreaOffset) {
    if (ioArea[ioAreaOffset] == 0) {
      return true;
    } else {
      return false;
    }
  }

  public void setNull(byte[] ioArea, int ioAreaOffset) throws IOException {
    // Only the first byte of the field is zeroed, which is the single byte that `isNull` checks.
    // The rest of the field is left unchanged.
    ioArea[ioAreaOffset] = 0;
  }

  /**
   * Set which set of conversion characters we should use to interpret a CHARACTER FIELD
   * 
   * @param DBCSOnly
   *          true if DBCS string interpretation should be done
   */
  public void setDBCSOnly(boolean DBCSOnly) {
    // When true, reads use the DBCS utility and skip the bidi transform, and writes skip the
    // transform too. A UTF encoding still takes the Unicode path.
    this.DBCSOnly = DBCSOnly;
  }

  /**
   * Get which set of conversion characters we should use to interpret a CHARACTER FIELD
   * 
   * @return true if DBCS string interpretation will be done
   */
  public boolean isDBCSOnly() {
    return this.DBCSOnly;
  }
  
  public String getEncoding() {
	  // Returns the encoding name given at construction, or the platform default charset name when
	  // the default constructor was used.
	  return encoding;
  }
}
