/*
 * Converts between Java values and a fixed-length character field in a byte buffer, using the
 * encoding chosen at construction. Reads first decode the field to text, then parse it into the
 * requested numeric, boolean or decimal type. Dates, times and timestamps are decoded straight
 * from the bytes and parsed with the type qualifier as pattern. Writes turn each supported value
 * into text and route it back through the String branch, so all output uses the same marshalling
 * helpers. The UTF flag is fixed by the constructor, while the DBCS-only flag can change through
 * its setter and steers which helper both directions call.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallStringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

public class StringConverter extends BaseTypeConverter {

   private static final long serialVersionUID = -320964277424589701L;
   /**
    * When null, String reads decode with the platform default charset and byte[] reads re-encode
    * with CP1047; the no-argument constructor never leaves it null.
    */
   protected String encoding;
   /**
    * Selects the DBCS marshalling helpers for reads and writes, but only when the unicode flag is
    * false, since that flag is tested first.
    */
   private boolean DBCSOnly = false;
   private static final Charset EBCDIC = Charset.forName("CP1047");
   /**
    * Set only when the encoding name is at least five characters long and starts with "UTF-" in
    * any case. For example, "UTF-8" and "utf-16" set it, but "UTF-" alone does not.
    */
   private boolean unicode = false;
   /**
    * Pattern applied to the date, time and timestamp formatters on reads; when null, the formatter
    * keeps its default pattern.
    */
   protected String typeQualifier;

   public StringConverter() {
      // The unicode flag is not computed here, so even a UTF-8 platform default takes the
      // single-byte helper path.
      encoding = Charset.defaultCharset().name();
      typeQualifier = null;
   }

   public StringConverter(String encoding) {

      this.encoding = encoding;
      typeQualifier = null;
      // The caller must pass a non-null encoding, since length() is called on it directly.
      if (encoding.length() >= 5) {
         String encodingSubstr = encoding.substring(0, 4);
         if (encodingSubstr.equalsIgnoreCase("UTF-")) {
            unicode = true;
         }
      }
   }

   public StringConverter(String encoding, String typeQualifier) {

      this.encoding = encoding;
      // Same UTF detection as the one-argument constructor; only the qualifier differs.
      this.typeQualifier = typeQualifier;
      if (encoding.length() >= 5) {
         String encodingSubstr = encoding.substring(0, 4);
         if (encodingSubstr.equalsIgnoreCase("UTF-")) {
            unicode = true;
         }
      }
   }

   @Override
   public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningStrings) throws UnsupportedTypeConversion, IOException {
      // Types are matched by exact class identity, and every numeric, boolean, decimal and byte[]
      // branch below recurses into this String branch to get the field text.
      if (objectType == String.class) {
         if (encoding == null) {
            return new String(ioArea, start, length);
         }
         try {
            // The unicode check comes before the DBCS check, so a UTF encoding ignores the
            // DBCS-only flag.
            if (unicode) {
               return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(ioArea, start, encoding, length, false);
            } else {
               if (DBCSOnly) {
                  return MarshallStringUtils.unmarshallFixedLengthDBCSStringFromBuffer(ioArea, start, encoding, length, true);
               } else {
                  return MarshallStringUtils.unmarshallFixedLengthStringFromBuffer(ioArea, start, encoding, length);
               }
            }
         } catch (IllegalArgumentException e) {
            // Helper failures are rethrown as the checked conversion exception, keeping the
            // helper's message and chaining the original as cause.
            UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
            newE.initCause(e);
            throw newE;
         }
      } else if (objectType == Byte.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         // Byte, Short, Integer and Long trim the text before parsing, so padding in the field is
         // ignored.
         return new Byte(Byte.parseByte(value.trim(), 10));
      } else if (objectType == byte[].class) {
         // The result is the decoded text encoded again, not a raw copy of the field bytes; with a
         // null encoding the decode uses the platform default while the encode uses CP1047.
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);
         if (encoding == null) {
            return value.getBytes(EBCDIC);
         } else {
            return value.getBytes(encoding);
         }
      } else if (objectType == Short.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         return new Short(Short.parseShort(value.trim(), 10));
      } else if (objectType == Integer.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         // A field whose trimmed text is not a valid integer raises NumberFormatException, which
         // is not wrapped into the conversion exception.
         return new Integer(Integer.parseInt(value.trim(), 10));
      } else if (objectType == Long.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         return new Long(Long.parseLong(value.trim(), 10));
      } else if (objectType == Float.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         // No explicit trim here; Float(String) and Double(String) ignore leading and trailing
         // whitespace themselves.
         return new Float(value);
      } else if (objectType == Double.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         return new Double(value);
      } else if (objectType == Boolean.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         // After trimming, "1" or "true" (case ignored) yields true, and any other text yields false.
         return new Boolean(value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
      } else if (objectType == java.math.BigDecimal.class) {
         String value = (String) readObject(ioArea, start, length, String.class, warningStrings);

         // The text is not trimmed, so a blank-padded field such as "12.5  " raises
         // NumberFormatException; the field must hold a bare decimal literal.
         return new java.math.BigDecimal(value);
      } else if (objectType == java.sql.Date.class) {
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
         java.sql.Date result = null;
         // A no-argument SimpleDateFormat starts with the locale's default pattern, used when no
         // qualifier is set.
         SimpleDateFormat sdf = new SimpleDateFormat();
         String dateString = null;

         if (encoding == null) {
            // Date text is decoded with new String rather than the marshalling helpers, so the
            // unicode and DBCS flags play no part here.
            dateString = new String(ioArea, start, length);
         } else {
            dateString = new String(ioArea, start, length, encoding);
         }
         if (typeQualifier != null) {
            sdf.applyPattern(typeQualifier);
         }

         try {
            // DateFormat.parse(String) starts at the first character and may stop before the end,
            // so trailing text after a match is ignored.
            result = new java.sql.Date(sdf.parse(dateString).getTime());
            return result;
         } catch (ParseException e) {
            Object[] inserts = { e.getMessage() };
            // The parse message becomes the message insert, and the ParseException is chained as
            // cause.
            UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
            newException.initCause(e);
            throw newException;
         }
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
            result = new java.sql.Time(sdf.parse(timeString).getTime());
            return result;
         } catch (ParseException e) {
            Object[] inserts = { e.getMessage() };
            UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
            newException.initCause(e);
            throw newException;
         }
      } else if (objectType == java.sql.Timestamp.class) {
         /*
          * Check to see if a qualifier has been set, construct a new complex
          * date format with the pattern that the calling program has given us.
          * Otherwise we take a crack at our default date format
          * and see what happens.
          */
         Timestamp result = null;
         // The timestamp branch uses ComplexDateFormat instead of SimpleDateFormat, with the same
         // qualifier rule.
         ComplexDateFormat cdf = new ComplexDateFormat();
         String timestampString = null;

         if (encoding == null) {
            timestampString = new String(ioArea, start, length);
         } else {
            timestampString = new String(ioArea, start, length, encoding);
         }
         if (typeQualifier != null) {
            cdf.applyPattern(typeQualifier);
         }

         try {
            // The parse result is cast straight to Timestamp and returned.
            result = (Timestamp) cdf.parse(timestampString);
            return result;
         } catch (ParseException e) {
            Object[] inserts = { e.getMessage() };
            UnsupportedTypeConversion newException = new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
            newException.initCause(e);
            throw newException;
         }
      } else if (objectType == null) {
         Object[] inserts = { this.getClass().toString() };
         throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
      } else {
         // Inserts name String as the source type and the requested class as the target.
         Object[] inserts = { String.class, objectType };
         throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
      }
   }

   @Override
   public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningStrings) throws UnsupportedTypeConversion, IOException {
      // Every other branch ends up here with text, so the field length and the space fill string
      // given to the helpers apply to all written values.
      if (object instanceof String) {
         try {
            /*
             * We're being given a Java Unicode string that we want to write to
             * EBCDIC.
             */

            if (unicode) {
               // As on reads, unicode takes precedence over the DBCS-only flag.
               MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer((String) object, ioArea, start, encoding, 0, length, 0, " ", false);
            } else if(DBCSOnly) {
               MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer((String) object, ioArea, start, encoding, 0, length, 0, " ", true);
            } else {
               MarshallStringUtils.marshallFixedLengthStringIntoBuffer((String) object, ioArea, start, encoding, length, 0, " ");
            }
         } catch (IllegalArgumentException e) {
            UnsupportedTypeConversion newE = new UnsupportedTypeConversion(e.getMessage());
            newE.initCause(e);
            throw newE;
         }
      } else if (object instanceof Byte) {
         Byte value = (Byte) object;

         // Numbers are written in plain decimal form from String.valueOf, which the matching read
         // branches parse back.
         this.writeObject(ioArea, start, length, String.valueOf(value.byteValue()), warningStrings);
      } else if (object instanceof Short) {
         Short value = (Short) object;

         this.writeObject(ioArea, start, length, String.valueOf(value.shortValue()), warningStrings);
      } else if (object instanceof Integer) {
         Integer value = (Integer) object;

         this.writeObject(ioArea, start, length, String.valueOf(value.intValue()), warningStrings);
      } else if (object instanceof Long) {
         Long value = (Long) object;

         this.writeObject(ioArea, start, length, String.valueOf(value.longValue()), warningStrings);
      } else if (object instanceof Float) {
         Float value = (Float) object;

         this.writeObject(ioArea, start, length, String.valueOf(value.floatValue()), warningStrings);
      } else if (object instanceof Double) {
         Double value = (Double) object;

         this.writeObject(ioArea, start, length, String.valueOf(value.doubleValue()), warningStrings);
      } else if (object instanceof Boolean) {
         Boolean value = (Boolean) object;

         if (value) {
            // Booleans are written as "1" or "0"; the Boolean read branch maps "1" back to true
            // and "0" to false.
            this.writeObject(ioArea, start, length, "1", warningStrings);
         } else {
            this.writeObject(ioArea, start, length, "0", warningStrings);
         }
      } else if (object instanceof BigDecimal) {
         BigDecimal value = (BigDecimal) object;

         this.writeObject(ioArea, start, length, value.toString(), warningStrings);
      } else if (object instanceof Date) {

         Date value = (Date) object;

         // Date, Time and Timestamp are written with their toString forms (yyyy-mm-dd, hh:mm:ss
         // and yyyy-mm-dd hh:mm:ss.fffffffff), not the type qualifier, so reading them back needs
         // a qualifier matching that form.
         this.writeObject(ioArea, start, length, value.toString(), warningStrings);

      } else if (object instanceof Time) {

         Time value = (Time) object;

         this.writeObject(ioArea, start, length, value.toString(), warningStrings);
      } else if (object instanceof Timestamp) {

         Timestamp value = (Timestamp) object;

         this.writeObject(ioArea, start, length, value.toString(), warningStrings);
      } else {
         if (object == null) {
            Object[] inserts = { this.getClass().toString() };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
         } else {
            // Inserts here put the value's class first and String second, the reverse order of the
            // read side.
            Object[] inserts = { object.getClass(), String.class };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
         }
      }
   }

   @Override
   public boolean isNull(byte[] ioArea, int offset) {
      // A field whose first byte is 0x00 returns true, and any other first byte returns false.
      if (ioArea[offset] == 0x00) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void setNull(byte[] ioArea, int offset) throws IOException {
      // Only the first byte is cleared, which is exactly what isNull tests; the remaining bytes of
      // the field are left as they were.
      ioArea[offset] = 0x00;
   }

   public void setDBCSOnly(boolean DBCSOnly) {
      // Affects both reads and writes, but has no effect while the unicode flag is set.
      this.DBCSOnly = DBCSOnly;
   }
   
   public boolean isDBCSOnly() {
      return this.DBCSOnly;
   }
}
