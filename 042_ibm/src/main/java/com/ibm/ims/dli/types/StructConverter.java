/*
 * Holds the layout of a structured field, namely its field list, name-to-info table, type name,
 * length and redefines flag, and builds DBStructImpl objects from it. Reading copies the field's
 * bytes into a new array and either wraps them in a struct or returns them raw. Writing copies a
 * struct's byte area back into the buffer at the given offset. The createStruct variants build
 * structs from the stored layout, and the attribute form is refused when the layout has redefined
 * fields. The constructor stores the layout collections as given, and the getters return those
 * same references.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DBStructImpl;
import com.ibm.ims.dli.DBStructuredTypeInfo;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;

import java.io.IOException;
import java.sql.Struct;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StructConverter extends BaseTypeConverter {

   private static final long serialVersionUID = 6054083896151141219L;
   /**
    * Field definitions handed to every DBStructImpl this converter builds.
    */
   private Vector<DatabaseField> structFields;
   /**
    * Table from field name to structured-type info, passed along with the field list to each
    * struct.
    */
   private Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference;
   private String typeName;
   /**
    * Stored only for the getter; read and write use the length argument supplied by the caller
    * instead.
    */
   private int structLength;
   /**
    * When true, the attribute-taking createStruct throws before building anything.
    */
   private boolean hasRedefines;

   private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

   public StructConverter(String typeName, Vector<DatabaseField> structFields, Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference, int structLength, boolean hasRedefines) {

      // The parameter array and its strings are built only when FINER is enabled, so tracing costs
      // nothing otherwise.
      if (logger.isLoggable(Level.FINER)) {
         Object parms[] = new Object[6];
         parms[0] = "typeName: " + typeName;
         parms[1] = "structFields: " + structFields;
         parms[2] = "structFieldNameToStructFieldInfoReference: " + structFieldNameToStructFieldInfoReference;
         parms[3] = "structLength: " + structLength;
         parms[4] = "hasRedefines: " + hasRedefines;
         parms[5] = "tid: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "StructConverter(String, Vector, Hashtable, int, boolean)", parms);
      }

      this.structFields = structFields;
      this.structFieldNameToStructFieldInfoReference = structFieldNameToStructFieldInfoReference;
      this.typeName = typeName;
      this.structLength = structLength;
      this.hasRedefines = hasRedefines;

      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "StructConverter(String, Vector, Hashtable, int, boolean)");
      }
   }

   public DBStruct createStruct(Object[] attributes) throws DLIException {
      if (logger.isLoggable(Level.FINER)) {
         Object parms[] = new Object[2];
         parms[0] = "attributes: " + attributes;
         parms[1] = "tid: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "createStruct(Object[])", parms);
      }

      // Structs with redefined fields cannot be filled from a positional attribute array, so this
      // path fails with the type name as insert.
      if (hasRedefines) {
         Object inserts[] = { typeName };
         throw new com.ibm.ims.dli.DLIException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_INVALID_CREATE_WITH_REDEFINED_FIELDS", inserts));
      }
      DBStruct dbStruct;
      dbStruct = new DBStructImpl(typeName, structFields, structFieldNameToStructFieldInfoReference, hasRedefines, attributes);

      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "createStruct(Object[])", dbStruct);
      }

      return dbStruct;

   }

   public DBStruct createStruct() throws DLIException {
      if (logger.isLoggable(Level.FINER)) {
         Object parms[] = new Object[1];
         parms[0] = "tid: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "createStruct()", parms);
      }
      DBStruct dbStruct;
      // This variant has no redefines check and passes the flag through to the new struct.
      dbStruct = new DBStructImpl(typeName, structFields, structFieldNameToStructFieldInfoReference, hasRedefines);

      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "createStruct()", dbStruct);
      }

      return dbStruct;

   }

   @Override
   public boolean isNull(byte[] ioArea, int offset) {
      // TODO should the default just represent an absence of a value?
      return false;

   }

   @Override
   public void setNull(byte[] ioArea, int offset) throws IOException {

      // Nulls cannot be stored in a struct field, so this always fails, with an IOException rather
      // than a conversion exception.
      Object[] inserts = { this.getClass().toString() };
      throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
   }

   @Override
   public Object readObject(byte[] ioArea, int start, int length, @SuppressWarnings("rawtypes") Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException {

      if (objectType == Struct.class || objectType == DBStruct.class) {

         // The copy means the new struct's bytes are a separate array, so later writes to the
         // caller's buffer do not reach it.
         byte[] structIOArea = new byte[length];

         System.arraycopy(ioArea, start, structIOArea, 0, length);

         return new DBStructImpl(typeName, structFields, structFieldNameToStructFieldInfoReference, structIOArea);
      }

      else if (objectType == byte[].class) {
         // Raw bytes of the field, copied so the caller cannot alter the buffer through the
         // result.
         byte[] data = new byte[length];
         System.arraycopy(ioArea, start, data, 0, length);
         return data;
      } else if (objectType == null) {
         Object[] inserts = { this.getClass().toString() };
         throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
      } else {
         // Inserts name Struct as the source type and the requested class as the target.
         Object[] inserts = { Struct.class, objectType };
         throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
      }

   }

   @Override
   public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {

      // Only DBStructImpl is accepted, because the copy needs its byte area; any other DBStruct
      // implementation falls to the invalid-type error.
      if (object instanceof DBStructImpl) {

         DBStructImpl struct = (DBStructImpl) object;
         try {
            // Copies length bytes from the start of the struct's area, so a longer area is cut
            // off. For example, length 20 with a 16-byte area throws and is reported as 20, the
            // type name and 16; a destination too small to hold the bytes takes the same path.
            System.arraycopy(struct.getIOArea(), 0, ioArea, start, length);
            return;
         } catch (ArrayIndexOutOfBoundsException ae) {
            Object[] inserts = { length, typeName, struct.getIOArea().length };
            throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("DBSTRUCT_OUT_OF_BOUNDS_ON_WRITE", inserts), ae);
         }
      } else {
         if (object == null) {
            Object[] inserts = { this.getClass().toString() };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
         } else {
            Object[] inserts = { object.getClass(), Struct.class };
            throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
         }
      }
   }

   public int getStructLength() {
      return this.structLength;
   }

   public Vector<DatabaseField> getStructFields() {
      return this.structFields;
   }

   public Hashtable<String, DBStructuredTypeInfo> getStructFieldNameToStructFieldInfoReference() {
      return this.structFieldNameToStructFieldInfoReference;
   }
}
