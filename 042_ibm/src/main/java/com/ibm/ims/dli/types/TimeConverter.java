/*
 * Converts between java.sql.Time values and a fixed-length character field whose text follows the
 * type-qualifier pattern. Reading decodes the bytes with the configured encoding, or the platform
 * default when none is set, and parses them. String and Timestamp results are derived from that
 * Time read, while byte[] returns the raw bytes. Writing formats a Time with the same pattern,
 * encodes it and copies it into the buffer, rejecting text longer than the field; String and
 * Timestamp inputs are first turned into a Time. Nulls cannot be represented: isNull always
 * answers false and setNull always throws.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class TimeConverter extends BaseTypeConverter {

   private static final long serialVersionUID = -3986397594436959493L;
   /**
    * When null, text is decoded and encoded with the platform default charset.
    */
   protected String encoding;
   /**
    * Must be non-null for String reads and for every write, since those paths call applyPattern
    * without a check; the Time read skips it when null.
    */
   protected String typeQualifier;

   public TimeConverter(String typeQualifier) {

      this.encoding = null;
      this.typeQualifier = typeQualifier;
   }

   public TimeConverter(String encoding, String typeQualifier) {

      this.encoding = encoding;
      this.typeQualifier = typeQualifier;
   }

   @Override
   public Object readObject(byte[] ioArea, int start, int length, @SuppressWarnings("rawtypes") Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {
      if (objectType == String.class) {
         // The String form is a round trip: parse with the qualifier, then format with it again,
         // so the text is normalised. For example, pattern "HH:mm" and field text "9:05" come back
         // as "09:05".
         Time value = (Time) this.readObject(ioArea, start, length, Time.class, warningMessages);
         SimpleDateFormat sdf = new SimpleDateFormat();
         sdf.applyPattern(typeQualifier);

         return new String(sdf.format(value));
      } else if (objectType == byte[].class) {
         // Raw field bytes, copied without decoding or parsing.
         byte[] data = new byte[length];
         System.arraycopy(ioArea, start, data, 0, length);
         return data;
      } else if (objectType == java.sql.Time.class) {
         /*
          * Check to see if a qualifier has been set, construct a new
          * simple date format with the pattern that the calling program has
          * given us. Otherwise we take a crack at our default date format
          * and see what happens.
          */
         /*
          * We might get something like <date typeQualifier='dd-MM/yy'>12-04/01</date>
          * or <date typeQualifier='MMMMM dd, yyyy'>December 21, 2001</date>
          */
         java.sql.Time result = null;
         SimpleDateFormat sdf = new SimpleDateFormat();
         byte[] data = new byte[length];

         System.arraycopy(ioArea, start, data, 0, length);
         String timeString = null;
         if (encoding == null) {
            timeString = new String(ioArea, start, length);
         } else {
            timeString = new String(ioArea, start, length, encoding);
         }
         if (typeQualifier != null) {
            sdf.applyPattern(typeQualifier);
         }
         try {
            // Unlike the String converter, the parse failure keeps its own message rather than a
            // bundle message.
            result = new java.sql.Time(sdf.parse(timeString).getTime());
            return result;
         } catch (ParseException e) {
            UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
            newException.initCause(e);
            throw newException;
         }
      } else if (objectType == java.sql.Timestamp.class) {
         Time value = (Time) this.readObject(ioArea, start, length, Time.class, warningMessages);

         // The Timestamp carries the same millisecond value as the parsed Time.
         return new Timestamp(value.getTime());
      } else if (objectType == null) {
         Object[] inserts = { this.getClass().toString() };
         throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
      } else {
         Object[] inserts = { Time.class, objectType };
         throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
      }
   }

   @Override
   public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

      if (object instanceof String) {
         String value = (String) object;

         SimpleDateFormat sdf = new SimpleDateFormat();
         sdf.applyPattern(typeQualifier);

         try {
            // Text is parsed with the qualifier, then written through the Time branch so it is
            // formatted and length-checked there.
            this.writeObject(ioArea, start, length, new Time(sdf.parse(value).getTime()), warningMessages);
         } catch (ParseException e) {
            UnsupportedTypeConversion newException = new UnsupportedTypeConversion(e.getMessage());
            newException.initCause(e);
            throw newException;
         }

      } else if (object instanceof Time) {
         Time value = (Time) object;
         byte[] data = null;

         if (ioArea == null) {
            ioArea = new byte[length];
         }

         SimpleDateFormat sdf = new SimpleDateFormat();
         sdf.applyPattern(typeQualifier);

         String timeString = sdf.format(value);

         if (encoding == null) {
            data = timeString.getBytes();
         } else {
            data = timeString.getBytes(encoding);
         }
         // The encoded length is checked, not the character count. For example, "HH:mm:ss" in a
         // single-byte encoding gives 8 bytes, so a 6-byte field throws, while a 10-byte field
         // leaves its last 2 bytes untouched because nothing pads them.
         if (length < data.length) {
            Object[] inserts = { timeString, length };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TIME_LENGTH", inserts));
         }
         System.arraycopy(data, 0, ioArea, start, data.length);

      } else if (object instanceof Timestamp) {

         Timestamp value = (Timestamp) object;

         // Only the fields in the qualifier pattern reach the buffer, so a timestamp's date part
         // is written only if the pattern includes it.
         this.writeObject(ioArea, start, length, new Time(value.getTime()), warningMessages);
      } else {
         if (object == null) {
            Object[] inserts = { this.getClass().toString() };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
         } else {
            Object[] inserts = { object.getClass(), Time.class };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
         }
      }
   }

   @Override
   public boolean isNull(byte[] ioArea, int offset) {
      // TODO should the default just represent an absence of a value?
      return false;

   }

   @Override
   public void setNull(byte[] ioArea, int offset) throws IOException {

      // Always fails, because a null time cannot be stored.
      Object[] inserts = { this.getClass().toString() };
      throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
   }

   public String getTypeQualifier() {
      return this.typeQualifier;
   }
}
