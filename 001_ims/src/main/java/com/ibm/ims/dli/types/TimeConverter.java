package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * Converts a time field stored as formatted text, using typeQualifier as the SimpleDateFormat
 * pattern.
 */
public class TimeConverter extends BaseTypeConverter
{
  private static final long serialVersionUID = -3986397594436959493L;

  protected String          encoding;
  protected String          typeQualifier;

  public TimeConverter(String typeQualifier)
  {
    // A null encoding means the platform default charset for both decoding and encoding.
    this.encoding = null;
    this.typeQualifier = typeQualifier;
  }

  public TimeConverter(String encoding,
      String typeQualifier)
  {
    this.encoding = encoding;
    this.typeQualifier = typeQualifier;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public Object readObject(byte[] ioArea,
      int start,
      int length,
      Class objectType,
      Collection<String> warningMessages) throws UnsupportedTypeConversion,
      IOException
  {
    if (objectType == String.class)
    {
      // A String read parses through the Time branch and then reformats with typeQualifier, so the
      // result follows the pattern rather than the raw bytes.
      Time value = (Time) readObject(ioArea,
          start,
          length,
          Time.class,
          warningMessages);

      SimpleDateFormat sdf = new SimpleDateFormat();
      // applyPattern throws NullPointerException on null, so String reads need a non-null
      // typeQualifier. The Time branch and writes fall back to the locale default pattern.
      sdf.applyPattern(typeQualifier);

      return new String(sdf.format(value));
    }
    else if (objectType == Time.class)
    {
      Time result = null;

      //Use the default SimpleDateFormat constructor to create a date formatter
      SimpleDateFormat sdf = new SimpleDateFormat();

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
      //use the default for the JVM's locale.
      if (typeQualifier != null)
      {
        sdf.applyPattern(typeQualifier);
      }

      //Try to parse the time and return the new parsed time.
      try
      {
        // With a time-only pattern such as "HH:mm:ss", the date part is 1 January 1970 in the
        // default time zone.
        result = new Time(sdf.parse(timeString).getTime());
        return result;
      }
      catch (ParseException e)
      {
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
        newException.initCause(e);
        throw newException;
      }

    }
    else if (objectType == Timestamp.class)
    {
      Time value = (Time) readObject(ioArea,
          start,
          length,
          Time.class,
          warningMessages);
      // The Timestamp carries the same milliseconds, so its date is whatever the time parse
      // produced.
      return new Timestamp(value.getTime());
    }
    else
    {
      Object[] inserts = { Time.class, objectType };
      throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
          .getString("CONVERTER_INVALID_TYPE",
              inserts));
    }
  }

  @Override
  public void writeObject(byte[] ioArea,
      int start,
      int length,
      Object object,
      Collection<String> warningMessages) throws UnsupportedTypeConversion,
      IOException
  {
    /*
     * For String type, parse the time string and write out as a Time object
     */
    if (object instanceof String)
    {
      String value = (String) object;
      SimpleDateFormat sdf = new SimpleDateFormat();
      if (typeQualifier != null)
      {
        sdf.applyPattern(typeQualifier);
      }

      try
      {
        writeObject(ioArea,
            start,
            length,
            new Time(sdf.parse(value).getTime()),
            warningMessages);
      }
      catch (ParseException e)
      {
        UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
        newException.initCause(e);
        throw newException;
      }

    }
    /*
     * Can write the Time object directly
     */
    else if (object instanceof Time)
    {
      Time value = (Time) object;
      byte data[] = null;
      if (ioArea == null)
      {
        ioArea = new byte[length];
      }
      SimpleDateFormat sdf = new SimpleDateFormat();
      if (typeQualifier != null)
      {
        sdf.applyPattern(typeQualifier);
      }
      String timeString = sdf.format(value);
      if (encoding == null)
      {
        data = timeString.getBytes();
      }
      else
      {
        data = timeString.getBytes(encoding);
      }
      // Encoded text longer than the field is rejected. Shorter text is copied to the front of the
      // field, and the bytes after it are left unchanged. For example, "HH:mm:ss" yields 8 bytes
      // in a single-byte encoding, so a field of length 6 is rejected.
      if (length < data.length)
      {
        Object[] inserts = { timeString, length };
        throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
            .getString("CONVERTER_INVALID_TIME_LENGTH",
                inserts));
      }
      System.arraycopy(data, 0, ioArea, start, data.length);
    }
    /*
     * Can write the Timestamp out as time
     */
    else if (object instanceof Timestamp)
    {
      Timestamp value = (Timestamp) object;
      // The conversion goes through milliseconds, so any nanoseconds below a millisecond are
      // dropped before formatting.
      writeObject(ioArea, start, length, new Time(value.getTime()),
          warningMessages);
    }
    /*
     * Can't write any other type of object, throw
     * UnsupportedTypeConversion error
     */
    else
    {
      Object[] inserts = { object.getClass(), Time.class };
      throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
          .getString("CONVERTER_INVALID_TYPE",
              inserts));
    }
  }

  @Override
  public boolean isNull(byte[] ioArea,
      int offset)
  {
    // A time field is never reported as null.
    return false;
  }

  @Override
  public void setNull(byte[] ioArea,
      int offset) throws IOException
  {
    // A time field cannot be set to null; this always throws.
    Object[] inserts = { getClass().toString() };
    throw new IOException(DLIErrorMessages.getIMSBundle()
        .getString("CONVERTER_NULL_NOT_SUPPORTED",
            inserts));
  }

  public String getTypeQualifier()
  {
    return typeQualifier;
  }

}
