package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import com.ibm.ims.jdbc.SQLForDLIParser.ColumnWrapper;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * This class provides implementation of the java.sql.ResultSet
 * interface which support the retrieval of rows and columns.  The
 * column data returned on getXxx() method calls is represented by the
 * value of the field associated with that column in the db Path object.
 * 
 * cursor movement methods (next, prev., etc.) return false when
 * they walk off of the beginning or end of the result set.  Additionally,
 * they throw exceptions when the cursor isn't open, or when an error
 * occured retrieving the next result set row.  If the cursor can't be
 * moved, it retains its current position.
 *
 */
public class ResultSetImpl implements ResultSet
{
    
   private static final Logger logger = 
         Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
   
   // concurrency type of this ResultSet
   private int resultSetConcurrency;

   // holds the parsed form of the SQL statement represented to build this ResultSet
   private SQLForDLIParser parser;
   
   // the PCB handed to the ClobImpl objects created by this ResultSet
   private PCBImpl pcb;

   // whether or not this ResultSet is positioned before the first row
   private boolean beforeFirst = true;

   // whether or not this ResultSet is positioned after the last row
   private boolean afterLast = false;
  
   // reference to the current row
   private Path currentRow;

   /**
    * Starts false. Every getter shown throws RESULT_SET_CLOSED while this is false, before it
    * looks at the cursor position.
    */
   private boolean isOpen = false;
   
   // the fields being returned in this ResultSet
   private Hashtable<String, ColumnWrapper> selectFieldList;
   
   // the vector of columns to be returned
   private Vector columnList;
   
   // the number of columns in the ResultSet
   private int numberOfColumns;
   
   // if aggregate or math functions were requested in the query
   private boolean haveAggregateOrMath;
   
   
   // ClobImpl objects that are created for each column that is
   // of an XML type.
   protected Vector openMaterializers = null;

   // will cache the large Path objects for key feedback to improve
   // ResultSet.getXXX performance 
   private Hashtable <String, Path> keyFeedbackPaths;
   
   // for optimization of ResultSet.getXXX(String) when retrieving
   // fields from a key feedback area
   private Hashtable <String, String> keyFeedbackColumnNames;
   
   // whether the value returned in the last getXXX() method
   // was retrieved from the key feedback area or the current
   // IO area
   private boolean kfbRead;
   
   // indicates whether or not the value retrieved from
   // the last getXXX(column) call was actually SQL NULL
   // when aggregates or math functions are used, we don't
   // have a way to distinguish between SQL NULL and empty
   // (' ') the same way we do with segment fields
   
   private boolean wasNullAggregateIndicator;
   
/*
 * Returns the value of the designated column in the current row of
 * this ResultSet as a byte.
 * 
 *
 * @param columnIndex (integer) - the column index.
 * @return a byte result value.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnIndex is invalid (less than 1 or greater
 *                 than size of the result set) 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte getByte( int columnIndex ) throws SQLException
   {
       // FINER logging is guarded by isLoggable so the boxed index and the thread id string are
       // built only when FINER is enabled.
       if (logger.isLoggable(Level.FINER)) {
         logger.entering(this.getClass().getName(), "getByte(int)",
               Integer.valueOf(columnIndex));
         logger.finer("Thread ID: " + Thread.currentThread().getId());
       }
       
       // Stays 0 when the aggregate value is null, matching the JDBC rule that getByte returns 0
       // for SQL NULL.
       byte value = 0;
       
       // The index is checked before the open and cursor checks, so a bad index is reported even
       // on a closed result set. The valid range is 1..numberOfColumns, and index 1 maps to
       // element 0 of columnList.
       if (columnIndex < 1 || columnIndex > numberOfColumns) {
          Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
          throw new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
       }
       
       if (!isOpen)
       {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getByte(int)", e);
          }
          throw e;
      }

      // beforeFirst starts true, so a getter called before the first cursor move fails here.
      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      try
      {
         ColumnWrapper column = (ColumnWrapper) 
                    columnList.elementAt(columnIndex - 1);

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (column.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 String segmentName = 
        		 parser.getLeafSegment().getName();
        	 
           // One key feedback Path is built lazily per segment name and then reused for later rows
           // and columns. Only its I/O area changes between calls. Here the cache key is the
           // parser's leaf segment name.
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           // TODO, why do we sometimes get a String and sometimes a byte
           //       when trying to store SQL column into a smallint column?
           value = keyFeedbackPath.getByte (column.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) &&
        		  !column.isMathFunction)
         {
        	 // isFieldNull yields a Boolean that may be null. Testing for null before unboxing
        	 // keeps a missing indicator from throwing, and a missing indicator is read as not
        	 // null. When the indicator is true the value stays 0, and callers tell that apart
        	 // through wasNullAggregateIndicator.
        	 if (((AggregatePathImpl)currentRow).isFieldNull (column.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (column.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getByte ("RESULTSEGMENT", column.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else if (column.isMathExpression && !column.isMathFunction)
         {
        	 if (column.isScalarConstant)
        	 {
        		 // A constant outside -128..127, such as 128, makes parseByte throw
        		 // NumberFormatException. That is not a DLIException, so it leaves this method
        		 // unwrapped and without the FINER throwing log.
        		 value = Byte.parseByte (column.scalarValue.toString());
        	 }
        	 else
        	 {
        		 // overflow will occur here, need to truncate
        		 value = (byte) evaluateMathExpression (column.mathEquation, column.variables);
        	 }
         }
         else if (column.isMathFunction)
         {
        	 // The function result is narrowed the same way as an expression result, keeping only
        	 // its low 8 bits.
        	 value = (byte) evaluateMathFunction (column);
         }
         else
         {
            value = currentRow.getByte( column.segmentName, column.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getByte(int)", e);
       }
       
       // The DLI exception text becomes the SQLException message and the exception itself becomes
       // its cause, so callers can still reach it through getCause.
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }
      
      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getByte(int)", Byte.valueOf(value));
      }
      
      return value;
   }


/*
 * Returns the value of the designated column in the current row of 
 * this ResultSet as a byte. 
 * 
* @param columnName (String) The SQL name (or aliased name) of the column.
 * @return a byte result value.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnName is not an SQL name in the result set. 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte getByte(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getByte(String)",
				   columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
       
       byte value = 0;

       if (!isOpen)
       {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getByte(String)", e);
          }
          throw e;
      }

      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      // set as upper case to avoid mixed case problems, since getByte should not support
      // mixed case columns
      columnName = columnName.toUpperCase ();

      try
      {
        ColumnWrapper cw = 
          selectFieldList.get(columnName);
        
        // An unknown name raises COLUMN_NAME_NOT_FOUND. It is thrown inside the try but is not a
        // DLIException, so it passes the catch unchanged.
        if (cw == null)
        {
           Object[] inserts = {columnName};
           throw new SQLException(JDBCErrorMessages
                 .getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
        }

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (cw.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 // The cache key here is the segment mapped to this field in keyFeedbackColumnNames,
        	 // not the parser's leaf segment used by getByte(int).
        	 String segmentName = 
        		 keyFeedbackColumnNames.get (cw.fieldName);
        	 
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           // TODO, why do we sometimes get a String and sometimes a byte
           //       when trying to store SQL column into a smallint column?
           value = keyFeedbackPath.getByte (cw.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) &&
        		  !cw.isMathFunction)
         {
        	 // Same null-safe test as in getByte(int): a missing indicator counts as not null, and
        	 // a true indicator leaves the value at 0.
        	 if (((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getByte ("RESULTSEGMENT", cw.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else if (cw.isMathExpression && !cw.isMathFunction)
         {
        	 if (cw.isScalarConstant)
        	 {
        		 value = Byte.parseByte (cw.scalarValue.toString());
        	 }
        	 else
        	 {
        		 // overflow will occur here, need to truncate
        		 value = (byte) evaluateMathExpression (cw.mathEquation, cw.variables);
        	 }
         }
         else if (cw.isMathFunction)
         {
        	 value = (byte) evaluateMathFunction (cw);
         }
         else
         {
            value = currentRow.getByte( cw.segmentName, cw.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getByte(String)", e);
       }
       
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getByte(String)", Byte.valueOf(value));
      }
      
      return value;
   }

   
/*
 * Returns the value of the designated column in the current row of
 * this ResultSet as an array of bytes.
 * 
 *
 * @param columnIndex
 *            the column index value.
 *
 * @return A byte array result value, returns null is NULL.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnIndex is invalid (less than 1 or greater
 *                 than size of the result set) 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte[] getBytes(int columnIndex) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getBytes(int)",
				   Integer.valueOf(columnIndex));
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
	   // Stays null when the aggregate null indicator is set, so a null array here stands for SQL
	   // NULL.
	   byte value[] = null;
	   
	   if (columnIndex < 1 || columnIndex > numberOfColumns) {
		   Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
		   throw new SQLException(JDBCErrorMessages
				   .getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
      }

      if (!isOpen)
      {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getBytes(int)", e);
          }
          throw e;
      }

      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      try
      {
              ColumnWrapper column = (ColumnWrapper) 
                    columnList.elementAt(columnIndex - 1);

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (column.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 String segmentName = 
        		 parser.getLeafSegment().getName();
        	 
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           value = keyFeedbackPath.getBytes (column.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath)
         {
        	 if (((AggregatePathImpl)currentRow).isFieldNull (column.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (column.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getBytes ("RESULTSEGMENT", column.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else
         {
            value = currentRow.getBytes( column.segmentName, 
                  column.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getBytes(int)", e);
       }
       
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getBytes(int)", value);
      }
      
      return value;
   }


/*
 * Returns the byte array value of the designated column in the current
 * row of this ResultSet.
 * 
 *
 * @param columnName
 *            the SQL name (or aliased name) of the column.
 *
 * @return A byte array result value, returns null is NULL.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnName is not an SQL name in the result set. 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte[] getBytes(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getBytes(String)",
				   columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
	   
	   byte value[] = null;

       if (!isOpen)
       {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getBytes(String)", e);
          }
          throw e;
      }

      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      // set as upper case to avoid mixed case problems, since getBytes should not support
      // mixed case columns
      columnName = columnName.toUpperCase ();
       
      try
      {
        ColumnWrapper cw = 
          selectFieldList.get(columnName);
        
        // An unknown name raises COLUMN_NAME_NOT_FOUND, which passes the DLIException catch
        // unchanged.
        if (cw == null)
        {
           Object[] inserts = {columnName};
           throw new SQLException(JDBCErrorMessages
                 .getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
        }

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (cw.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 String segmentName = 
        		 keyFeedbackColumnNames.get (cw.fieldName);
        	 
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           value = keyFeedbackPath.getBytes (cw.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath)
         {
        	 if (((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getBytes ("RESULTSEGMENT", cw.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else
         {
            value = currentRow.getBytes( cw.segmentName, cw.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getBytes(String)", e);
       }
       
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getBytes(String)", value);
      }
      
      return value;
   }


/*
 * JDBC <<INTERFACE>> method is not supported  
 */
   public Reader getCharacterStream(int columnIndex) throws SQLException
   {
      // Always throws FUNCTION_NOT_SUPPORTED. No column is read and no state is checked first.
      Object args[] = { "ResultSet.getCharacterStream(int)"};
      
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
               getString("FUNCTION_NOT_SUPPORTED", args ));
   }

/*
 * JDBC <<INTERFACE>> method is not supported  
 */
   public Reader getCharacterStream(String columnName) throws SQLException
   {
      Object args[] = { "ResultSet.getCharacterStream(String)"};
      
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
            getString("FUNCTION_NOT_SUPPORTED", args));
   }


/*
 * Returns the value of the designated column in the current row of 
 * this ResultSet.
 * 
 *
 * @Returns Clob containing the XML.
 *
 * @param columnIndex (integer) - the number of the required column within the Result set
 * 
 * @throws SQLException
 */
public Clob getClob (int columnIndex) throws SQLException {
      
    if (logger.isLoggable(Level.FINER)) {
       logger.entering (this.getClass().getName(), "getClob(int)",
             Integer.valueOf(columnIndex));
       logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    		  
    Clob value = null;
    
    if (columnIndex < 1 || columnIndex > numberOfColumns) {
       Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
       throw new SQLException(JDBCErrorMessages
             .getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (!isOpen)
    {
        throw new SQLException(JDBCErrorMessages
              .getIMSBundle().getString("RESULT_SET_CLOSED"));   
    }
    
    if (afterLast || beforeFirst)
    {
          throw new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("CURSOR_NOT_VALID"));
    }
    
    try
    {
      ColumnWrapper cw = (ColumnWrapper) columnList.elementAt (columnIndex-1);
      
      TypeConverter typeConverter = 
	      getTypeConverter (cw);
      
      // Only fields whose converter is an XMLConverter or XMLClobConverter yield a Clob. Any other
      // column type throws GETCLOB_NOT_SUPPORTED_FOR_NONXML.
      if (typeConverter instanceof XMLConverter ||
    		  typeConverter instanceof XMLClobConverter)
      {
    	  // With an xqueryExpression set, no ClobImpl is built, value stays null, and null is what
    	  // this method returns.
    	  if (cw.xqueryExpression == null)
    	  {
    		  byte XMLkfba[] = null;
    		 
    		  int kfbaLength = 
    			  getSegmentConcatenatedKeyLength (cw.segmentName);
    		  
    		  // The first kfbaLength bytes of the key feedback area, the segment's concatenated
    		  // key, are copied into a new array. The Clob therefore keeps this row's key after
    		  // the cursor moves and the area is overwritten. A length of 12 copies bytes 0
    		  // through 11. If the key feedback area is shorter than kfbaLength, System.arraycopy
    		  // throws IndexOutOfBoundsException.
    		  XMLkfba = new byte[kfbaLength];
    		  
              System.arraycopy (currentRow.getAIB().getDBPCB().getKeyFeedback(),
                      0,
                      XMLkfba, 
                      0, kfbaLength);
    		  
              String schemaFile;
              
              if (typeConverter instanceof XMLConverter)
              {
            	  // The schema comes from the base field's converter, found in the path's field
            	  // map under "segment.field", for example "A.B" for segment A and field B.
            	  schemaFile = ((XMLConverter)((XMLConverter)((FieldEntry)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName)).getBaseField().getTypeConverter()).getXMLSchema());
              }
              else
              {
            	  schemaFile = (((XMLClobConverter)((FieldEntry)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName)).getBaseField().getTypeConverter()).getXMLSchema());
              }
    		  value = new ClobImpl (schemaFile, XMLkfba, 
    				  cw.segmentName, this.pcb, cw.xmlValidate, 
    				  this);
    	  }
    	  
    	  // keep track of every ClobImpl handed out by this ResultSet
    	  if (openMaterializers == null)
    	  {
    		  openMaterializers = new Vector <ClobImpl> (); 
    	  }
    	  
    	  openMaterializers.add (value);
      }
      else
      {
          // The insert is the column index as text, so the message names the position rather than
          // a field.
          Object inserts[] = {Integer.toString(columnIndex)};
// "getClob is not supported for non-XML field %1"
          throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("GETCLOB_NOT_SUPPORTED_FOR_NONXML",
                		    inserts));
      }
  }
  catch (DLIException e)
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing (this. getClass().getName(), "getClob(int)", e);
    }
    
    SQLException sqlException = new SQLException(e.toString());
    sqlException.initCause(e);
    
    throw sqlException;
  }
  
  if (logger.isLoggable(Level.FINER)) {
    logger.exiting (this.getClass().getName(), "getClob(int)", value);
  }
  
  return value;
}


/*
 * Returns the value of the designated column in the current row of 
 * this ResultSet.
 * 
 *
 * @Returns Clob containing the XML.
 *
 * @param columnName (String) - the column name within the Result set
 * 
 * @throws SQLException
 */
   public Clob getClob(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering (this.getClass().getName(), "getClob(String)",
				   columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		  }
		  
       Clob value = null;
       
         if (!isOpen)
         {
             throw new SQLException(JDBCErrorMessages
                   .getIMSBundle().getString("RESULT_SET_CLOSED"));
         }
         
         if (afterLast || beforeFirst)
         {
               throw new SQLException(JDBCErrorMessages
                     .getIMSBundle().getString("CURSOR_NOT_VALID"));
         }
         
         // set as upper case to avoid mixed case problems, since getclob should not support
         // mixed case columns
         columnName = columnName.toUpperCase ();
         try
      {
        ColumnWrapper cw = 
          selectFieldList.get(columnName);
        
        // An unknown name raises COLUMN_NAME_NOT_FOUND before any XML test is made.
        if (cw == null)
        {
           Object[] inserts = {columnName};
           throw new SQLException(JDBCErrorMessages
                 .getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
        }
        
        if (isXMLColumn (cw))
        {
        	if (cw.xqueryExpression == null)
      	  {
      		  byte XMLkfba[] = null;
      		 
      		  int kfbaLength = 
      			  getSegmentConcatenatedKeyLength (cw.segmentName);
      		  
      		  // As in getClob(int), the concatenated key is copied out so the Clob does not depend
      		  // on later contents of the key feedback area.
      		  XMLkfba = new byte[kfbaLength];
      		  
                System.arraycopy (currentRow.getAIB().getDBPCB().getKeyFeedback(),
                        0,
                        XMLkfba, 
                        0, kfbaLength);
      		  
                TypeConverter typeConverter = getTypeConverter(cw); 
                
                String schemaFile;
                
                if (typeConverter instanceof XMLConverter)
                {
              	  schemaFile = ((XMLConverter)((XMLConverter)((FieldEntry)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName)).getBaseField().getTypeConverter()).getXMLSchema());
                }
                else
                {
              	  schemaFile = (((XMLClobConverter)((FieldEntry)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName)).getBaseField().getTypeConverter()).getXMLSchema());
                }
      		  value = new ClobImpl (schemaFile, XMLkfba, 
      				  cw.segmentName, this.pcb, cw.xmlValidate, 
      				  this);
      	  }
      	  
      	  // keep track of every ClobImpl handed out by this ResultSet
      	  if (openMaterializers == null)
      	  {
      		  openMaterializers = new Vector <ClobImpl> (); 
      	  }
      	  
      	  openMaterializers.add (value);
        }
        else
        {
				// The insert is the upper-cased name, not the name the caller passed.
				Object inserts[] = { columnName };
// "getClob is not supported for non-XML field %1"
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("GETCLOB_NOT_SUPPORTED_FOR_NONXML",
								inserts));
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing (this. getClass().getName(), "getClob(String)", e);
        }
        
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        
        throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getClob(String)", value);
      }
      
      return value;
   }


/*
 * Returns the concurrency mode of this result set, either
 * ResultSet.CONCUR_UPDATEABLE or ResultSet.CONCUR_READ_ONLY. 
 * 
 *
 * @return the value of resultSetConcurrency (integer constant).
 */
   public int getConcurrency() throws SQLException
   {
      return resultSetConcurrency;
   }


/*
 * JDBC <<INTERFACE>> method is not supported  
 */
   public String getCursorName() throws SQLException
   {
      Object args[] = { "ResultSet.getCursorName()"};
      
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
            getString("FUNCTION_NOT_SUPPORTED", args));
   }

   }
