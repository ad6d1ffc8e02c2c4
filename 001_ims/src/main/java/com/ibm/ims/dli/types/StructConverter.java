/*
 * Converts between a fixed-length slice of an IO area and a structured value described by a type
 * name, a field list and a name-to-info table, all fixed at construction. createStruct builds a
 * new struct from that description, readObject copies the slice into a fresh array and wraps it in
 * a DBStructImpl, and writeObject copies a DBStructImpl's own buffer back into the IO area. The
 * stored field list and table are passed on to every struct this converter creates. Null cannot be
 * represented: isNull always reports false and setNull always throws.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DBStructImpl;
import com.ibm.ims.dli.DBStructuredTypeInfo;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StructConverter extends BaseTypeConverter
{
  private static final long                      serialVersionUID = 6054083896151141219L;
  /**
   * Used only for FINER entry and exit tracing; each call is guarded so the argument arrays are
   * built only when that level is enabled.
   */
  private static final Logger                    logger           = Logger.getLogger("com.ibm.ims.db.opendb.dli");

  private Vector<DatabaseField>                  structFields;
  private Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference;
  private String                                 typeName;
  /**
   * Only stored and returned by getStructLength; readObject and writeObject use their length
   * argument instead.
   */
  private int                                    structLength;
  /**
   * When true, createStruct(Object[]) refuses to build a struct; the no-argument createStruct
   * still passes the flag on, and readObject does not pass it.
   */
  private boolean                                hasRedefines;

  public StructConverter(String typeName,
                         Vector<DatabaseField> structFields,
                         Hashtable<String, DBStructuredTypeInfo> structFieldNameToStructFieldInfoReference,
                         int structLength,
                         boolean hasRedefines)
  {
    if (logger.isLoggable(Level.FINER))
      logger.entering(this.getClass().getName(),
                      "StructConverter(String, Vector, Hashtable, int, boolean)",
                      new Object[] { "typeName: " + typeName,
                                     "structFields: " + structFields,
                                     "structFieldNameToStructFieldInfoReference: " + structFieldNameToStructFieldInfoReference,
                                     "structLength: " + structLength,
                                     "hasRedefines: " + hasRedefines,
                                     "tid: " + Thread.currentThread().getId()});

    this.structFields = structFields;
    this.structFieldNameToStructFieldInfoReference = structFieldNameToStructFieldInfoReference;
    this.typeName = typeName;
    this.structLength = structLength;
    this.hasRedefines = hasRedefines;

    if (logger.isLoggable(Level.FINER))
      logger.exiting(this.getClass().getName(),
                     "StructConverter(String, Vector, Hashtable, int, boolean)");
  }

  public DBStruct createStruct(Object attributes[]) throws DLIException
  {
    if (logger.isLoggable(Level.FINER))
      logger.entering(this.getClass().getName(),
                      "createStruct(Object[])",
                      new Object[] { "attributes: " + attributes,
                                     "tid: " + Thread.currentThread().getId()});

    // The check comes before any struct is built, so a type with redefined fields can never be
    // created from an attribute array; the no-argument form below has no such check.
    if (hasRedefines)
    {
      Object[] inserts = { typeName };
      throw new DLIException(DLIErrorMessages.getIMSBundle()
                                            .getString("DBSTRUCT_INVALID_CREATE_WITH_REDEFINED_FIELDS",
                                                                inserts));
    }

    DBStruct dbStruct = new DBStructImpl(typeName,
                               structFields,
                               structFieldNameToStructFieldInfoReference,
                               hasRedefines,
                               attributes);

    if (logger.isLoggable(Level.FINER))
      logger.exiting(this.getClass().getName(),
                     "createStruct(Object[])",
                     dbStruct);

    return dbStruct;
  }

  public DBStruct createStruct() throws DLIException
  {
    if (logger.isLoggable(Level.FINER))
      logger.entering(this.getClass().getName(),
                      "createStruct()",
                      new Object[] { "tid: " + Thread.currentThread().getId()});

    DBStruct dbStruct = new DBStructImpl(typeName,
                               structFields,
                               structFieldNameToStructFieldInfoReference,
                               hasRedefines);

    if (logger.isLoggable(Level.FINER))
      logger.exiting(this.getClass().getName(),
                     "createStruct()",
                     dbStruct);

    return dbStruct;
  }

  @Override
  public boolean isNull(byte[] ioArea,
                        int offset)
  {
    // A struct slot carries no null marker here, so the IO area is not inspected and the result is
    // always false.
    return false;
  }

  @Override
  public void setNull(byte[] ioArea,
                      int offset) throws IOException
  {
    Object[] inserts = { getClass().toString() };
    // setNull always throws, so a caller cannot mark a struct field as null.
    throw new IOException(DLIErrorMessages.getIMSBundle()
                                          .getString("CONVERTER_NULL_NOT_SUPPORTED",
                                                                            inserts));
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
    // A request for either the JDBC Struct interface or DBStruct is answered with the same
    // DBStructImpl; any other type is rejected below.
    if ((objectType == java.sql.Struct.class)
        || (objectType == DBStruct.class))
    {
      // The struct gets its own array, separate from ioArea. For example, start 10 and length 8
      // copy bytes 10 through 17 into positions 0 through 7.
      byte[] structIOArea = new byte[length];
      System.arraycopy(ioArea, start, structIOArea, 0, length);
      return new DBStructImpl(typeName,
                        structFields,
                        structFieldNameToStructFieldInfoReference,
                        structIOArea);
    }
    else
    {
      Object[] inserts = { java.sql.Struct.class, objectType };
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
                                                            IOException,
                                                            ConversionException
  {
    // Only DBStructImpl is accepted, since its IO area is read directly. A null object fails the
    // instanceof test, and object.getClass() in the else branch then throws NullPointerException.
    if (object instanceof DBStructImpl)
    {
      DBStructImpl struct = (DBStructImpl) object;

      /*
       * Copy the actual bytes over.
       */
      try
      {
        // Exactly length bytes are copied, starting at 0 in the struct's buffer, so any longer
        // buffer is cut off. If the buffer is shorter (say 6 bytes when length is 8) or ioArea
        // lacks room after start, the ArrayIndexOutOfBoundsException is rethrown as a
        // ConversionException naming the length, the type and the buffer size.
        System.arraycopy(struct.getIOArea(), 0, ioArea, start, length);
      }
      catch (ArrayIndexOutOfBoundsException ae)
      {
        Object[] inserts = { length, typeName, struct.getIOArea().length };
        throw new ConversionException(DLIErrorMessages.getIMSBundle()
                                                      .getString("DBSTRUCT_OUT_OF_BOUNDS_ON_WRITE",
                                                                        inserts),
                                      ae);
      }
    }
    else
    {
      Object[] inserts = { object.getClass(), java.sql.Struct.class };
      throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle()
                                                          .getString("CONVERTER_INVALID_TYPE",
                                                                            inserts));
    }
  }

  public int getStructLength()
  {
    return structLength;
  }

  public Vector<DatabaseField> getStructFields()
  {
    // Returns the stored Vector itself, so a caller's changes to it reach this converter and any
    // struct it creates afterwards.
    return structFields;
  }
}
