package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallStringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * Converts a fixed-length character field to and from Java types. Every non-String type is read by
 * first decoding the field as a String and written by rendering the value as a String. Encoding,
 * Unicode and DBCS handling therefore live only in the String branches, except for the date and
 * time reads, which decode on their own.
 */
public class StringConverter extends BaseTypeConverter
{
  private static final long   serialVersionUID = -320964277424589701L;

  protected String            encoding;

  private boolean             DBCSOnly         = false;

  private boolean             unicode          = false;

  protected String            typeQualifier;

  /******************************************************
   * 
   * StringConverter
   * 
   * Constructor for default character set
   * 
   ******************************************************/
  public StringConverter()
  {
    // This constructor skips the "UTF-" check, so unicode stays false even when the default
    // charset is UTF-8.
    encoding = Charset.defaultCharset().name(); 
    typeQualifier = null;
  }

  /******************************************************
   * 
   * StringConverter
   * 
   * Constructor that supports different character sets
   * 
   ******************************************************/
  public StringConverter(String encoding)
  {
    this.encoding = encoding;
    typeQualifier = null;
    
    // The encoding must be non-null, since length() is called on it. Any name of five or more
    // characters starting with "UTF-", in any case, sets unicode. "UTF-8" and "utf-16" do; "UTF8"
    // does not.
    if (encoding.length() >= 5)
    {
      String encodingSubstr = encoding.substring(0, 4);
      if (encodingSubstr.equalsIgnoreCase("UTF-"))
      {
        unicode = true;
      }
    }
  }

  /******************************************************
   * 
   * StringConverter
   * 
   * Constructor that supports different character sets and extended types
   * 
   ******************************************************/
  public StringConverter(String encoding, String typeQualifier)
  {
    this.encoding = encoding;
    // typeQualifier is a date/time pattern. It is used only when reading java.sql.Date, Time and
    // Timestamp.
    this.typeQualifier = typeQualifier;

    if (encoding.length() >= 5)
    {
      String encodingSubstr = encoding.substring(0, 4);
      if (encodingSubstr.equalsIgnoreCase("UTF-"))
      {
        unicode = true;
      }
    }
  }

  /******************************************************
   * 
   * readObject
   * 
   * Read String from the IO buffer and convert to the specified data type
   * 
   ******************************************************/
  @Override
  @SuppressWarnings("rawtypes")
  public Object readObject(byte[] ioArea,
                           int start,
                           int length,
                           Class objectType,
                           Collection<String> warningStrings) throws UnsupportedTypeConversion,
                                                             IOException
  {
    /*
     * If class is String, read string value
     */
    if (objectType == String.class)
    {
      if (encoding == null)
      {
        return new String(ioArea, start, length);
      }
      else
      {
        try
        {
          // unicode is checked before DBCSOnly, so a UTF- encoding takes the Unicode path even
          // when DBCSOnly is set.
          if (unicode)
          {
            return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(ioArea,
                                                                            start,
                                                                            encoding,
                                                                            length,
                                                                            false);
          }
          else if (DBCSOnly)
          {
            return MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(ioArea,
                                                                            start,
                                                                            encoding,
                                                                            length,
                                                                            true);
          }
          else
          {
            return MarshallStringUtils.unmarshallFixedLengthStringFromBuffer(ioArea,
                                                                      start,
                                                                      encoding,
                                                                      length);
          }
        }
        catch (IllegalArgumentException e)
        {
          // Marshalling failures arrive as IllegalArgumentException. They are rewrapped so callers
          // see only the declared UnsupportedTypeConversion, with the original kept as the cause.
          UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
          newE.initCause(e);
          throw newE;
        }
      }
    }
    /*
     * Convert String to byte and return new Byte object
     */
    else if (objectType == Byte.class)
    {
      // Numeric reads go through the String branch, so the field's encoding and DBCS settings
      // apply. A NumberFormatException from parsing is not caught here and propagates unchecked.
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);
      return new Byte(Byte.parseByte(value.trim(), 10));
    }
    /*
     * Convert String to short and return new Short object
     */
    else if (objectType == Short.class)
    {
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);
      return new Short(Short.parseShort(value.trim(), 10));
    }
    /*
     * Convert String to int and return new Integer object
     */
    else if (objectType == Integer.class)
    {
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);
      // The value is trimmed first, so a blank-padded field such as "  42  " parses to 42.
      return new Integer(Integer.parseInt(value.trim(), 10));
    }
    /*
     * Convert String to long and return new Long object
     */
    else if (objectType == Long.class)
    {
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);
      return new Long(Long.parseLong(value.trim(), 10));
    }
    /*
     * Convert String to float and return new Float object
     */
    else if (objectType == Float.class)
    {
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);
      // Float.valueOf and Double.valueOf ignore surrounding whitespace and accept exponent form
      // such as "1.5E3".
      return new Float(Float.valueOf(value).floatValue());
    }
    /*
     * Convert String to double and return new Double object
     */
    else if (objectType == Double.class)
    {
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);
      return new Double(Double.valueOf(value).doubleValue());
    }
    /*
     * Check if String equals "true" and return corresponding Boolean object
     */
    else if (objectType == Boolean.class)
    {
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);
      // After trimming, "1" (as writeObject stores true) or "true", ignoring case, gives true; any
      // other text gives false.
      return new Boolean(value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
    }
    else if (objectType == BigDecimal.class)
    {
      String value = (String) readObject(ioArea,
                                         start,
                                         length,
                                         String.class,
                                         warningStrings);

      // The padding is trimmed, as the BigDecimal constructor accepts no surrounding whitespace;
      // exponent form such as "1.5E3" is accepted.
      return new BigDecimal(value.trim());
    }
    else if (objectType == java.sql.Date.class)
    {
      // A new formatter is built on every call; SimpleDateFormat is not thread-safe, so no
      // instance is shared.
      java.sql.Date result = null;

      //Create a date formatter for the yyyy-MM-dd form that writeObject writes
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

      // The bytes are decoded here directly, not through MarshallStringUtils, so the unicode and
      // DBCSOnly settings have no effect. An unknown encoding name fails with
      // UnsupportedEncodingException, which is an IOException.
      String dateString = null;
      if (encoding == null)
      {
        dateString = new String(ioArea, start, length);
      }
      else
      {
        dateString = new String(ioArea, start, length, encoding);
      }

      //If a type qualifier/time format has been specified, use it now, otherwise
      //the form that writeObject writes.
      if (typeQualifier != null)
      {
        sdf.applyPattern(typeQualifier);
      }

      //Try to parse the date and return the new date object.
      try
      {
        // parse matches from the start of the string and ignores any text left after the match. A
        // failure is reported as CONVERTER_INVALID_TYPE, with the parser's message as the insert.
        result = new java.sql.Date(sdf.parse(dateString).getTime());
        return result;
      }
      catch (ParseException e)
      {
        Object[] inserts = { e.getMessage() };
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
                                                                                               .getString("CONVERTER_INVALID_TYPE",
                                                                                                          inserts));
        newException.initCause(e);
        throw newException;
      }
    }
    else if (objectType == java.sql.Time.class)
    {
      Time result = null;

      //Create a time formatter for the HH:mm:ss form that writeObject writes
      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

      //Copy of just the time data
      byte data[] = new byte[length];
      System.arraycopy(ioArea, start, data, 0, length);

      String timeString = null;
      
      if (encoding == null)
      {
        timeString = new String(ioArea, start, length);
      }
      else
      {
        timeString = new String(ioArea, start, length, encoding);
      }

      //If a type qualifier/time format has been specified, use it now, otherwise
      //the form that writeObject writes.
      if (typeQualifier != null)
      {
        sdf.applyPattern(typeQualifier);
      }

      //Try to parse the time and return the new parsed time.
      try
      {
        result = new Time(sdf.parse(timeString).getTime());
        return result;
      }
      catch (ParseException e)
      {
        Object[] inserts = { e.getMessage() };
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
                                                                                               .getString("CONVERTER_INVALID_TYPE",
                                                                                                          inserts));
        newException.initCause(e);
        throw newException;
      }
    }
    else if (objectType == java.sql.Timestamp.class)
    {
      Timestamp result = null;

      //Use the default ComplexDateFormat constructor to create a timestamp formatter
      ComplexDateFormat cdf = new ComplexDateFormat();

      String timestampString = null;
      if (encoding == null)
      {
        timestampString = new String(ioArea, start, length);
      }
      else
      {
        timestampString = new String(ioArea, start, length, encoding);
      }

      //If a type qualifier/time format has been specified, use it now, otherwise
      //use the default for the JVM's locale.
      if (typeQualifier != null)
      {
        cdf.applyPattern(typeQualifier);
      }

      //Try to parse the timestamp and return the new timestamp object.
      try
      {
        // The cast requires parse to return a Timestamp instance.
        result = (Timestamp) cdf.parse(timestampString);
        return result;
      }
      catch (ParseException e)
      {
        Object[] inserts = { e.getMessage() };
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
                                                                                               .getString("CONVERTER_INVALID_TYPE",
                                                                                                          inserts));
        newException.initCause(e);
        throw newException;
      }
    }
    /*
     * Else cannot convert String to any other class, so throw
     * UnsupportedTypeConversion exception
     */
    else
    {
      // The inserts are the source type, String, and the requested type.
      Object[] inserts = { String.class, objectType };
      throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
                                                          .getString("CONVERTER_INVALID_TYPE",
                                                                     inserts));
    }
  }

  /******************************************************
   * writeObject
   * 
   * Write the specified data object to the output buffer.
   * 
   ******************************************************/
  @Override
  public void writeObject(byte[] ioArea,
                          int start,
                          int length,
                          Object object,
                          Collection<String> warningStrings) throws UnsupportedTypeConversion,
                                                            IOException
  {
    /*
     * Can write String directly to IO buffer
     */
    if (object instanceof String)
    {
      try
      {
        // The same precedence as reading applies: unicode before DBCSOnly. The value is marshalled
        // into the field of length bytes at start.
        if (unicode)
        {
          MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String) object,
                                                              ioArea,
                                                              start,
                                                              encoding,
                                                              0,
                                                              length,
                                                              0, 
                                                              " ",
                                                              false);
        }
        else if (DBCSOnly)
        {
          MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer((String) object,
                                                              ioArea,
                                                              start,
                                                              encoding,
                                                              0,
                                                              length,
                                                              0, 
                                                              " ",
                                                              true);
        }
        else
        {
          MarshallStringUtils.marshallFixedLengthStringIntoBuffer((String) object,
                                                            ioArea,
                                                            start,
                                                            encoding,
                                                            length,
                                                            0, " ");
        }
      }
      catch (IllegalArgumentException e)
      {
        UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
        newE.initCause(e);
        throw newE;
      }
    }
    /*
     * Write Byte as String to IO buffer
     */
    else if (object instanceof Byte)
    {
      Byte value = (Byte) object;
      // Each non-String value is rendered as text and written through the String branch, so it
      // gets the same encoding and padding as a String.
      writeObject(ioArea,
                  start,
                  length,
                  String.valueOf(value.byteValue()),
                  warningStrings);
    }
    /*
     * Write Short as String to IO buffer
     */
    else if (object instanceof Short)
    {
      Short value = (Short) object;
      writeObject(ioArea,
                  start,
                  length,
                  String.valueOf(value.shortValue()),
                  warningStrings);
    }
    /*
     * Write Integer as String to IO buffer
     */
    else if (object instanceof Integer)
    {
      Integer value = (Integer) object;
      writeObject(ioArea,
                  start,
                  length,
                  String.valueOf(value.intValue()),
                  warningStrings);
    }
    /*
     * Write Long as String to IO buffer
     */
    else if (object instanceof Long)
    {
      Long value = (Long) object;
      writeObject(ioArea,
                  start,
                  length,
                  String.valueOf(value.longValue()),
                  warningStrings);
    }
    /*
     * Write Float as String to IO buffer
     */
    else if (object instanceof Float)
    {
      Float value = (Float) object;
      writeObject(ioArea,
                  start,
                  length,
                  String.valueOf(value.floatValue()),
                  warningStrings);
    }
    /*
     * Write Double as String to IO buffer
     */
    else if (object instanceof Double)
    {
      Double value = (Double) object;
      // Floating values can render in exponent form; for example, 1.0E10 is written as "1.0E10",
      // and length must hold that text.
      writeObject(ioArea,
                  start,
                  length,
                  String.valueOf(value.doubleValue()),
                  warningStrings);
    }
    /*
     * Write Boolean as "1" or "0" String
     */
    else if (object instanceof Boolean)
    {
      Boolean value = (Boolean) object;
      // A Boolean is written as "1" or "0", not as the words "true" or "false".
      if (value)
        writeObject(ioArea, start, length, "1", warningStrings);
      else
        writeObject(ioArea, start, length, "0", warningStrings);
    }
    else if (object instanceof BigDecimal)
    {
      BigDecimal value = (BigDecimal) object;
      writeObject(ioArea, start, length, value.toString(), warningStrings);
    }
    else if (object instanceof java.sql.Date)
    {
      java.sql.Date value = (java.sql.Date) object;
      // Dates, times and timestamps are written in their fixed JDBC formats (yyyy-mm-dd, hh:mm:ss,
      // yyyy-mm-dd hh:mm:ss.fffffffff), not with typeQualifier. These three types are unrelated
      // subclasses of java.util.Date, so the order of the checks does not matter.
      writeObject(ioArea,
                  start,
                  length,
                  value.toString(),
                  warningStrings);
    }
    else if (object instanceof java.sql.Time)
    {
      java.sql.Time value = (java.sql.Time) object;
      writeObject(ioArea,
                  start,
                  length,
                  value.toString(),
                  warningStrings);
    }
    else if (object instanceof java.sql.Timestamp)
    {
      java.sql.Timestamp value = (java.sql.Timestamp) object;
      writeObject(ioArea,
                  start,
                  length,
                  value.toString(),
                  warningStrings);
    }
    /*
     * Else can't write this object to IO buffer, so throw
     * UnsupportedTypeConversion exception
     */
    else
    {
      // A null object matches no branch and fails here with NullPointerException from getClass().
      Object[] inserts = { object.getClass(), String.class };
      throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
                                                          .getString("CONVERTER_INVALID_TYPE",
                                                                     inserts));
    }
  }

  /******************************************************
   * 
   * isNull
   * 
   * Checks to see if the field is null or not
   * 
   ******************************************************/
  @Override
  public boolean isNull(byte[] ioArea,
                        int offset)
  {
    // Only the byte at offset is examined: zero (as setNull writes) gives true, any other false.
    if (ioArea[offset] == (byte) 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /******************************************************
   * 
   * 
   * setNull
   * 
   * Sets the field to null.
   * 
   ******************************************************/
  @Override
  public void setNull(byte[] ioArea,
                      int offset) throws IOException
  {
    // Only this one byte is cleared; the rest of the field is left unchanged.
    ioArea[offset] = (byte) 0;
  }

  /******************************************************
   * 
   * 
   * setDBCSOnly
   * 
   * Set the field to be DBCS only
   * 
   ******************************************************/
  public void setDBCSOnly(boolean DBCSOnly)
  {
    // Takes effect on the next read or write. It is ignored while unicode is set.
    this.DBCSOnly = DBCSOnly;
  }

  /******************************************************
   * 
   * 
   * isDBCSOnly
   * 
   * Check to see if field is DBCS only or not
   * 
   ******************************************************/
  public boolean isDBCSOnly()
  {
    return DBCSOnly;
  }

}
