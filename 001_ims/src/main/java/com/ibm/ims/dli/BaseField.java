package com.ibm.ims.dli;

import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.TypeConverter;

import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class represents a base field descriptor
 */
public abstract class BaseField implements Serializable {
   protected String name;
   protected int primitive;
   protected Class type;
   protected TypeConverter typeConverter;
   protected int length;
   protected String userTypeConverterName;
   protected Properties userTypeConverterProperties;

   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli"); //$NON-NLS-1$

   /**
    * Constructs a BaseField object.
    * 
    * @param name The field name
    * @param type The corresponding Java class
    * @param typeConverter The type converter implementation
    * @param length The number of bytes in the ioArea for this field
    */
   public BaseField(String name, Class type, TypeConverter typeConverter, int length) {
      // A field built from a Class has primitive 0, and one built from a primitive has a null
      // type. Code reading the field must check which of the two it holds.
      this.name = name;
      this.primitive = 0;
      this.type = type;
      this.typeConverter = typeConverter;
      this.length = length;
   }

   /**
    * Constructs a BaseField object. This constructor is used when
    * when the TypeConverter cannot be instantiated until runtime.
    * 
    * @param name The field name
    * @param type The corresponding Java class
    * @param userTypeConverterName The name of the custom converter  
    *           (TypeConverter implemented by the user)
    * @param userTypeConverterProperties Specifies properties associated with 
    *           this field's TypeConverter.
    * @param length The number of bytes in the ioArea for this field
    */
   public BaseField(String name, Class type, String userTypeConverterName, Properties userTypeConverterProperties, int length) {
      this.name = name;
      this.primitive = 0;
      this.type = type;
      this.length = length;
      // The converter is deliberately left null here. It is resolved lazily by name on first use
      // in any of the access methods.
      this.typeConverter = null;
      this.userTypeConverterName = userTypeConverterName;
      this.userTypeConverterProperties = userTypeConverterProperties;
   }

   /**
    * Constructs a BaseField object. This constructor takes a primitive type (int) instead
    *  of a Java Class.
    *
    * @param name The field name
    * @param primitive The corresponding Java primitive
    * @param typeConverter The type converter implementation
    * @param length The number of bytes in the ioArea for this field
    */
   public BaseField(String name, int primitive, TypeConverter typeConverter, int length) {
      this.name = name;
      this.type = null;
      this.primitive = primitive;
      this.typeConverter = typeConverter;
      this.length = length;
   }

   /**
    * Writes the data from the object into the specified position in 
    * the ioArea.
    *
    * @param   ioArea The ioArea to write into.
    * @param   offset The position in the io_area where the data is to be written.
    * @param   object The data to convert and write into the ioarea.
    * @param   warningStrings The Vector of warning strings if some padding or truncation 
    * occured during the object.
    * @throws Exception if an error occurred writing the data
    */
   public void writeObject(byte[] ioArea, int offset, Object object, Vector<String> warningStrings)
         throws Exception {
      // The user converter is loaded once on first use and then cached in the field. Concurrent
      // first calls may each load their own instance.
      if (typeConverter == null) {
         typeConverter = loadUserTypeConverter(userTypeConverterName);
         // pass the properties to the type converter
         if (userTypeConverterProperties != null) {
            ((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
         }
      }
      typeConverter.writeObject(ioArea, offset, length, object, warningStrings);
   }

   /**
    * Gets the object at the specified position in the ioArea.
    *
    * @param   ioArea The ioarea where the data resides.
    * @param   offset The position in the io_area.
    * @param   type The java class for the object to be get.
    * @param   warningStrings The Vector of warning strings if some padding or truncation 
    * occured during the object.
    * @throws Exception if an error occurred getting the data
    * @return Object the data in object form
    */
   public Object readObject(byte[] ioArea, int offset, Class type, Vector<String> warningStrings)
         throws Exception {
      // A null requested type falls back to the Java class the field was declared with.
      if (type == null) {
         type = this.type;
      }
      if (typeConverter == null) {
         typeConverter = loadUserTypeConverter(userTypeConverterName);
         // pass the properties to the type converter
         if (userTypeConverterProperties != null) {
            ((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
         }
      }
      return typeConverter.readObject(ioArea, offset, length, type, warningStrings);
   }

   /**
    * Indicates if the information at the specified location in the 
    * ioArea is a Null Indicator, and, if so, indicates if it's null of not.
    *
    * @param   ioArea The ioarea to read from.
    * @param   offset The position in the ioareas.
    * @throws IOException if any IO error occurs.
    * @throws DLIException if any other error occurs.
    * @return boolean Indicates if it's null or not.
    */
   public boolean isNull(byte[] ioArea, int offset) throws IOException, DLIException {
      if (typeConverter == null) {
         typeConverter = loadUserTypeConverter(userTypeConverterName);
         // pass the properties to the type converter
         if (userTypeConverterProperties != null) {
            ((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
         }
      }
      return typeConverter.isNull(ioArea, offset);
   }

   /**
    * Sets the Null indicator information at the specified position in the 
    * ioArea.
    *
    * @param   ioArea The ioArea to write into.
    * @param   offset The position in the ioArea.
    * @throws IOException if any IO error occurs.
    * @throws DLIException if any other error occurs.
    */
   public void setNull(byte[] ioArea, int offset) throws IOException, DLIException {
      if (typeConverter == null) {
         typeConverter = loadUserTypeConverter(userTypeConverterName);
         // pass the properties to the type converter
         if (userTypeConverterProperties != null) {
            ((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
         }
      }
      typeConverter.setNull(ioArea, offset);
   }

   /**
    * Return the field name.
    * 
    * @return The field name.
    */
   public String getName() {
      return name;
   }

   /**
    * Return the field type.
    * 
    * @return The field type.
    */
   public Class getType() {
      return type;
   }

   /**
    * Return the length (number of bytes) of the ioArea for the field.
    * 
    * @return The length (number of bytes) of the ioArea for the field.
    */
   public int getLength() {
      return length;
   }

   /**
    * Return the field's TypeConverter.
    * 
    * @return TypeConverter The field's TypeConverter.
    * @throws DLIException if any other error occurs.
    */
   public TypeConverter getTypeConverter() throws DLIException {
      if (typeConverter == null) {
         typeConverter = loadUserTypeConverter(userTypeConverterName);
         // pass the properties to the type converter
         if (userTypeConverterProperties != null) {
            ((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
         }
      }
      return typeConverter;
   }

   /**
    * Returns the unconverted bytes for this field.
    * 
    * @param  ioarea The ioarea containing the field
    * @param  offset The offset of this field in the ioarea
    * @return The unconverted bytes for this field.
    * @throws DLIException if any other error occurs.
    */
   public byte[] getUnconvertedBytes(byte[] ioarea, int offset) throws DLIException {
      if (typeConverter == null) {
         typeConverter = loadUserTypeConverter(userTypeConverterName);
         // pass the properties to the type converter
         if (userTypeConverterProperties != null) {
            ((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
         }
      }
      return typeConverter.getUnconvertedBytes(ioarea, offset, length);
   }

   /**
    * Sets the raw, unconverted bytes in the destination ioarea.
    * 
    * @param  destIOArea The destination ioarea
    * @param  offset The offset of this field in the ioarea
    * @param  value The bytes to set into the field
    * @throws DLIException if the wrong number of bytes is specified.
    */
   public void setUnconvertedBytes(byte[] destIOArea, int offset, byte[] value) throws DLIException {
      if (typeConverter == null) {
         typeConverter = loadUserTypeConverter(userTypeConverterName);
         // pass the properties to the type converter
         if (userTypeConverterProperties != null) {
            ((BaseTypeConverter) typeConverter).setProperties(userTypeConverterProperties);
         }
      }
      typeConverter.setUnconvertedBytes(destIOArea, offset, length, value);
   }

   /*
    * Load a User Type Converter
    * @param String userTypeConverter the name of the Class name of the user implemented type converter,
    *        prefixed with "class://".
    * @throws DLIException 
    */
   private TypeConverter loadUserTypeConverter(String userTypeConverter)
         throws DLIException {
      if (logger.isLoggable(Level.FINER)) {
         Object[] parms = new Object[2];
         parms[0] = "userTypeConverter: " + userTypeConverter; //$NON-NLS-1$
         parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
         logger.entering(getClass().getName(), "loadUserTypeConverter(String)", parms); //$NON-NLS-1$
      }
      TypeConverter typeConverter = null;
      if (userTypeConverter.startsWith("class://")) { //$NON-NLS-1$
         //Determine class...
         userTypeConverter = userTypeConverter.substring(8);
         //Load the class...
         try {
            Class<?> loadedTypeConverter = null;
            loadedTypeConverter = Class.forName(userTypeConverter);
            // The class must be loadable from this class's loader and have a public no-argument
            // constructor. It must also implement TypeConverter, or the cast fails.
            typeConverter = (TypeConverter) loadedTypeConverter.newInstance();
         } catch (Exception e) {
            Object[] inserts =
                  new Object[]{e.toString(), userTypeConverter};
            // Any load or instantiation failure, including a failed cast, is reported as
            // InvalidDatabaseURLException with the original exception as its cause.
            DLIException de =
                  new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString(
                        "INVALID_USER_TYPE_CONVERTER", inserts), e); //$NON-NLS-1$
            if (logger.isLoggable(Level.FINEST)) {
               logger.throwing(getClass().getName(), "loadUserTypeConverter(String)", de); //$NON-NLS-1$
            }
            throw de;
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "loadUserTypeConverter(String)",//$NON-NLS-1$
               typeConverter);
      }
      return typeConverter;
   }

   /**
    * Gets the field specific UserTypeConverter
    * 
    * @return the name of the user implemented typeConverter.
    */
   public String getUserTypeConverterName() {
      return userTypeConverterName;
   }
}
