package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBArrayElementSet;
import com.ibm.ims.dli.DBArrayElementSetImpl;
import com.ibm.ims.dli.DBArrayImpl;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.types.ArrayConverter;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC view over a DBArray. Once free() has been called every data accessor throws
 * ARRAY_HAS_BEEN_FREED; getDBArray() and getElements() do not check the flag and keep working
 * after free().
 */
public class ArrayImpl implements Array
{

    // db array object
    private DBArray dbArray;

    // ims field data type
    private String  baseTypeName;

    // schema
    private String  schemaName;

    // table
    private String  tableName;

    // result set object
    private ArrayResultSetImpl arrayResultSet;

    // flag to indicate free already called
    private boolean isOpen = true;

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * Schema and table are taken as given and passed to every result set this object creates; they
     * are not checked against the base type name.
     */
    public ArrayImpl( final DBArray array, final String schemaName, final String tableName )
                    throws DLIException
    {

        if ( logger.isLoggable( Level.FINER ) )
        {
            final Object[] parms =
            { "array: " + array, "schema: " + schemaName, "table: " + tableName, "tid: " + Thread.currentThread().getId() };
            logger.entering( getClass().getName(), "ArrayImpl(DBArray, String, String)", parms );
        }

        // save db array                                                                                         
        dbArray = array;

        // save baseTypeName. e.g. PCB1.LNAMESET                                                                    
        baseTypeName = array.getBaseTypeName();

        // save schema
        this.schemaName = schemaName;

        // save table
        this.tableName = tableName;

        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "ArrayImpl(DBArray, String, String)" );
        }

    } // end ArrayImpl()

    /**
     * Used for nested arrays, where no schema or table is supplied, so both are parsed from the
     * base type name. For "A.B.C" the schema becomes "A" and the table "B". With only one dot, as
     * in "PCB1.LNAMESET", the schema is "PCB1" and the table stays null. With no dot both stay
     * null.
     */
    public ArrayImpl( final DBArray array ) throws DLIException
    {

        if ( logger.isLoggable( Level.FINER ) )
        {
            final Object[] parms =
            { "array: " + array, "tid: " + Thread.currentThread().getId() };
            logger.entering( getClass().getName(), "ArrayImpl(DBArray)", parms );
        }

        // save db array                                                                                         
        dbArray = array;

        // save baseTypeName. e.g. PCB1.LNAMESET                                                                    
        baseTypeName = array.getBaseTypeName();

        // A null base type name would throw a NullPointerException here, before any field except
        // dbArray is set.
        int index = baseTypeName.indexOf( "." );

        if ( index != -1 )
        {
            schemaName = baseTypeName.substring( 0, index );

            // save table
            String rest = baseTypeName.substring( index + 1 );
            index = rest.indexOf( "." );
            // The table is set only when a second dot follows the schema; the text after the last
            // dot is never stored.
            if ( index != -1 )
            {
                tableName = rest.substring( 0, index );
            } // end if
        } // end if

        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "ArrayImpl(DBArray)" );
        }

    } // end ArrayImpl()

    /**
     * Releases the Array object's resources immediately instead of waiting for
     * them to be automatically released.
     * 
     */
    public void free() throws SQLException
    {

        if ( logger.isLoggable( Level.FINER ) )
        {
            final Object[] parms =
            { "tid: " + Thread.currentThread().getId() };
            logger.entering( getClass().getName(), "free()", parms );
        }

        // The flag is cleared first, so later calls fail even if closing the result set below
        // throws.
        isOpen = false;

        // Only the most recently created result set is tracked and closed here; earlier ones from
        // repeated getResultSet calls are not.
        if ( arrayResultSet != null )
        {
            arrayResultSet.close();
            arrayResultSet = null;
        }

        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "free()" );
        }
    }

    /**
     * Retrieves the contents of this Array object as an array in the Java
     * programming language.
     * 
     * @return an Object representing a Java array
     */
    public Object getArray() throws SQLException
    {

        if ( logger.isLoggable( Level.FINER ) )
        {
            final Object[] parms =
            { "tid: " + Thread.currentThread().getId() };
            logger.entering( getClass().getName(), "getArray()", parms );
        }

        // check if the array has been freed                                                                                       
        if ( !isOpen )
        {                                                                                                                    
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // Array to be returned
        Object[] ret = null;

        // Elements are wrapped in their JDBC types so callers only see java.sql interfaces.
        // DBStruct elements become StructImpl objects and DBArray elements become ArrayImpl
        // objects built with the one-argument constructor, so the schema and table of each nested
        // array come from its own base type name. Any other element type is returned as it is.
        try
        {
            // get the Records from this DatabaseFieldArray first.
            ret = (Object[])dbArray.getArray();

            // If records were returned from the array, wrap them in Struct
            // objects
            // since the DBStruct implements Struct.
            if ( ret instanceof DBStruct[] )
            {
                DBStruct[] structArray = (DBStruct[])ret;
                // A new Struct[] is allocated rather than filling the DBStruct[] in place, because
                // a StructImpl cannot be stored in a DBStruct[].
                ret = new Struct[structArray.length];
                for ( int i = 0; i < ret.length; i++ )
                {
                    ( (Struct[])ret )[i] = new StructImpl( structArray[i] );
                }

                //                                                                                       
                // this array is a nested array 
                //
            } // end if
            else if ( ret instanceof DBArray[] )
            {
                DBArray[] nestedArray = (DBArray[])ret;
                ret = new Array[nestedArray.length];
                for ( int i = 0; i < ret.length; i++ )
                {
                    ( (Array[])ret )[i] = new ArrayImpl( nestedArray[i] );
                }
            }
        }
        catch ( final DLIException e )
        {
            // Copying the DLIException text and setting it as the cause keeps both the message and
            // the original stack trace for the caller.
            final SQLException sqlException = new SQLException( e.toString() );
            sqlException.initCause( e );
            throw sqlException;
        }

        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getArray()", ret );
        }

        return ret;
    }

    /**
     * Not supported; always throws an SQLException.
     * 
     * @param map contains the names of SQL user-defined types and the Java
     *            classes to which they are mapped
     * @return never returns normally
     */
    public Object getArray( Map<String, Class<?>> map ) throws SQLException
    {

        // check if the array has been freed
        if ( !isOpen )
        {
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // throw an exception
        final Object[] messageInserts = new Object[1];
        messageInserts[0] = "ArrayImpl.getArray(Map<String, Class<?>>)";
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "FUNCTION_NOT_SUPPORTED", messageInserts ) );

    }

    /**
     * Retrieves a slice of the contents of this Array object, starting at the
     * position index in this Array object and containing up to count successive
     * values.
     * 
     * @param index the first element of this Array object to be returned
     * @param count the number of successive elements from this Array object
     *            beginning with index to be returned
     * @return an Object representing a Java array
     */
    public Object getArray( long index, int count ) throws SQLException
    {

        // Index and count are passed on unchanged, so their range and base rules are those of
        // DBArray.getArray(long, int).
        if ( logger.isLoggable( Level.FINER ) )
        {
            final Object[] parms =
            { "index: " + index, "count: " + count, "tid: " + Thread.currentThread().getId() };
            logger.entering( getClass().getName(), "getArray(long, int)", parms );
        }

        // check if the array has been freed                                                              
        if ( !isOpen )
        {                                                                                                   
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // Array to be returned
        Object[] ret = null;

        // Same element wrapping as getArray(): structs become StructImpl and nested arrays become
        // ArrayImpl.
        try
        {
            // get the Records from this DatabaseFieldArray first.
            ret = (Object[])dbArray.getArray( index, count );

            // If records were returned from the array, wrap them in Struct
            // objects
            // since the DBStruct implements Struct.
            if ( ret instanceof DBStruct[] )
            {
                DBStruct[] structArray = (DBStruct[])ret;
                ret = new Struct[structArray.length];
                for ( int i = 0; i < ret.length; i++ )
                {
                    ( (Struct[])ret )[i] = new StructImpl( structArray[i] );
                }

                //                                                                                               
                // this array is a nested array 
                //
            } // end if
            else if ( ret instanceof DBArray[] )
            {
                DBArray[] nestedArray = (DBArray[])ret;
                ret = new Array[nestedArray.length];
                for ( int i = 0; i < ret.length; i++ )
                {
                    ( (Array[])ret )[i] = new ArrayImpl( nestedArray[i] );
                }
            }
        }
        catch ( final DLIException e )
        {
            final SQLException sqlException = new SQLException( e.toString() );
            sqlException.initCause( e );
            throw sqlException;
        }

        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getArray(long, int)", ret );
        }

        return ret;
    }

    /**
     * Not supported; always throws an SQLException.
     * 
     * @param index the first element of this Array object to be returned
     * @param count the number of successive elements from this Array object
     *            beginning with index to be returned
     * @param map contains the names of SQL user-defined types and the Java
     *            classes to which they are mapped
     * @return never returns normally
     */
    public Object getArray( long index, int count, Map<String, Class<?>> map ) throws SQLException
    {

        // check if the array has been freed
        if ( !isOpen )
        {
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // throw an exception
        final Object[] messageInserts = new Object[1];
        messageInserts[0] = "ArrayImpl.getArray(long, int, Map<String, Class<?>>)";
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "FUNCTION_NOT_SUPPORTED", messageInserts ) );

    }

    /**
     * Retrieves the JDBC type of the elements in the array designated by this
     * Array object.
     * 
     * @return an int that is one of the type codes defined in the Types class
     */
    public int getBaseType() throws SQLException
    {

        // check if the array has been freed                                                                                               
        if ( !isOpen )
        {                                                                                       
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // By default, the base type is assumed to be OTHER since we can "pretty
        // much"
        // store anything in a database field array.
        int result = Types.OTHER;

        // Get the converter
        final ArrayConverter converter = ( (DBArrayImpl)dbArray ).getConverter();

        // Figure out what kind of array we are dealing with
        if ( converter.isArrayOfMultipleFields() )
        {

            // This converter is mapping a record within an array, so the base
            // type
            // will be STRUCT.
            result = Types.STRUCT;
        } // end if
        else
        {

            // Single-field arrays classify their elements by the first field only. An empty field
            // list would throw IndexOutOfBoundsException.
            final DatabaseField dbField = converter.getArrayFields().get( 0 );
            // Comparison is by exact class, so subclasses and primitive classes fall through to
            // OTHER. Byte[] matches only the boxed array type, not byte[].
            final Class<?> clazz = dbField.getType();

            // This is an array mapped to a single field, so use the field to
            // determine
            // the result (i.e. could be simple or nested array).
            if ( clazz == Array.class )
            {

                // This is a nested array, so return ARRAY as the base type
                result = Types.ARRAY;
            } // end if
            else if ( clazz == Byte.class )
            {

                // Single byte
                result = Types.TINYINT;
            } // end if
            else if ( clazz == Short.class )
            {

                // Short
                result = Types.SMALLINT;
            } // end if
            else if ( clazz == Integer.class )
            {

                // Integer
                result = Types.INTEGER;
            } // end if
            else if ( clazz == Long.class )
            {

                // Long
                result = Types.BIGINT;
            } // end if
            else if ( clazz == Float.class )
            {

                // Single precision floating point
                result = Types.FLOAT;
            } // end if
            else if ( clazz == Double.class )
            {

                // Double precision floating point
                result = Types.DOUBLE;
            } // end if
            else if ( clazz == Boolean.class )
            {

                // Boolean
                result = Types.BOOLEAN;
            } // end if
            else if ( clazz == String.class )
            {

                // String
                result = Types.CHAR;
            } // end if
            else if ( clazz == BigDecimal.class )
            {

                // Packed, unsigned, or zoned decimal
                result = Types.DECIMAL;
            } // end if
            else if ( clazz == Byte[].class )
            {

                // Byte array
                result = Types.BINARY;
            } // end if
            else if ( clazz == Date.class )
            {

                // Date array
                result = Types.DATE;
            } // end if
            else if ( clazz == Time.class )
            {

                // Time array
                result = Types.TIME;
            } // end if
            else if ( clazz == Timestamp.class )
            {

                // Timestamp array
                result = Types.TIMESTAMP;
            } // end if
            else if ( clazz == Struct.class )
            {

                // Struct elements are reported as STRUCT.
                result = Types.STRUCT;

            } // end if
            else
            {

                // This is some datatype that is not currently supported.
                // We will still attempt to get the data, but
                // the result coming back might be unexpected.
                result = Types.OTHER;
            } // end else
        } // end else

        // The result is the value determined above; an unrecognised field type gives Types.OTHER.
        return result;
    } // end getBaseType()

    /**
     * Retrieves the SQL type name of the elements in the array designated by
     * this Array object. If the elements are a built-in type, it returns the
     * standard SQL type name. If the elements are a user-defined type (UDT), it
     * returns the fully-qualified SQL type name.
     * 
     * @return a String that is the database-specific name for a built-in base
     *         type or the fully-qualified SQL type name for a base UDT
     */
    public String getBaseTypeName() throws SQLException
    {

        // check if the array has been freed                                                                                        
        if ( !isOpen )
        {                                                                                        
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // return the field type
        return baseTypeName;
    }

    /**
     * Return the underlying DBArray.
     * 
     * @return the DBArray
     */
    public DBArray getDBArray()
    {
        // Returns the same instance this object holds, with no freed check.
        return dbArray;
    } // getDBArray()

    /**
     * Retrieves a result set that contains the elements of the array designated
     * by this Array object.
     * 
     * @return a ResultSet object containing one row for each element of the
     *         array designated by this Array object
     */
    public ResultSet getResultSet() throws SQLException
    {

        if ( logger.isLoggable( Level.FINER ) )
        {
            final Object[] parms =
            { "tid: " + Thread.currentThread().getId() };
            logger.entering( getClass().getName(), "getResultSet()", parms );
        }

        // check if the array has been freed                                                           
        if ( !isOpen )
        {                                                                                           
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // Starts at element 1 with a count of -1, as passed to ArrayResultSetImpl for the whole
        // array. Each call replaces the tracked result set without closing the previous one.
        arrayResultSet = new ArrayResultSetImpl( dbArray, schemaName, tableName, 1L, -1 );

        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getResultSet()", arrayResultSet );
        }

        return arrayResultSet;
    }

    /**
     * Not supported; always throws an SQLException.
     * 
     * @param map contains the names of SQL user-defined types and the Java
     *            classes to which they are mapped
     * @return never returns normally
     */
    public ResultSet getResultSet( Map<String, Class<?>> map ) throws SQLException
    {

        // check if the array has been freed                                                                                                      
        if ( !isOpen )
        {
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // throw an exception
        final Object[] messageInserts = new Object[1];
        messageInserts[0] = "ArrayImpl.getResultSet(Map<String, Class<?>>)";
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "FUNCTION_NOT_SUPPORTED", messageInserts ) );

    }

    /**
     * Retrieves a result set holding the elements of the subarray that starts
     * at position index and contains up to count successive elements.
     * 
     * @param index the first element of this Array object to be returned
     * @param count the number of successive elements from this Array object
     *            beginning with index to be returned
     * @return a ResultSet object containing up to count consecutive elements of
     *         the array designated by this Array object, starting at position
     *         index.
     */
    public ResultSet getResultSet( long index, int count ) throws SQLException
    {

        if ( logger.isLoggable( Level.FINER ) )
        {
            final Object[] parms =
            { "index: " + index, "count: " + count, "tid: " + Thread.currentThread().getId() };
            logger.entering( getClass().getName(), "getResultSet(long, int)", parms );
        }

        // check if the array has been freed                                                          
        if ( !isOpen )
        {                                                                                          
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // Index and count are passed unchanged; the previously tracked result set is replaced
        // without being closed.
        arrayResultSet = new ArrayResultSetImpl( dbArray, schemaName, tableName, index, count );

        if ( logger.isLoggable( Level.FINER ) )
        {
            logger.exiting( getClass().getName(), "getResultSet(long, int)", arrayResultSet );
        }

        return arrayResultSet;
    }

    /**
     * Not supported; always throws an SQLException.
     * 
     * @param index the first element of this Array object to be returned
     * @param count the number of successive elements from this Array object
     *            beginning with index to be returned
     * @param map contains the names of SQL user-defined types and the Java
     *            classes to which they are mapped
     * @return never returns normally
     */
    public ResultSet getResultSet( long index, int count, Map<String, Class<?>> map ) throws SQLException
    {

        // check if the array has been freed                                                                                                     
        if ( !isOpen )
        {
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "ARRAY_HAS_BEEN_FREED" ) );
        } // end if

        // throw an exception
        final Object[] messageInserts = new Object[1];
        messageInserts[0] = "ArrayImpl.getResultSet(long, int, Map<String, Class<?>>)";
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString( "FUNCTION_NOT_SUPPORTED", messageInserts ) );

    }

    // Returns a copy of the element set of the underlying array.
    public DBArrayElementSet getElements() throws SQLException
    {
        // The element set is cloned so that changes made by the caller do not affect the
        // underlying array's element set. A set that is not a DBArrayElementSetImpl throws
        // ClassCastException.
        DBArrayElementSetImpl result = null;
        try
        {
            result = (DBArrayElementSetImpl)dbArray.getElements();
            // get the new element set
            result = (DBArrayElementSetImpl)result.clone();
        }
        catch ( final DLIException e )
        {
            final SQLException sqlE = new SQLException( e.toString() );
            sqlE.initCause( e );
            throw sqlE;
        } // end catch
        return result;
    }

}
