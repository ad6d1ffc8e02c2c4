package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A JDBC ResultSet over DL/I paths. Each getter resolves a column to a key feedback field, an
 * aggregate result, a locally evaluated math expression or function, or a plain segment field.
 */
public class ResultSetImpl implements ResultSet {
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	
	private SQLForDLIParser parser;
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private Path currentRow;
	private boolean isOpen = false;
	/**
	 * Keyed by the upper-cased column name used in the SELECT list.
	 */
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	/**
	 * Holds ColumnWrapper entries in select order, so position i is JDBC column i+1.
	 */
	private Vector columnList;
	private int numberOfColumns;
	private boolean haveAggregateOrMath;
	/**
	 * Built on first key feedback read; null until then.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;
	// column field name -> segment name of the key feedback field
	private Hashtable<String, String> keyFeedbackColumnNames;
	private boolean kfbRead;
	/**
	 * Set only by aggregate reads, where true means the last aggregate value was NULL.
	 */
	private boolean wasNullAggregateIndicator;
	
	/**
	 * Reads the column at a 1-based index as a Time. It throws SQLException for a bad index, a
	 * closed set, a cursor off any row, or a DLI failure.
	 */
	@Override
	public java.sql.Time getTime(int columnIndex)
    throws java.sql.SQLException
    {
    // The level check avoids building the log arguments when FINER logging is off.
    if (logger.isLoggable(Level.FINER)) {
	   logger.entering(this.getClass().getName(), "getTime(int)", columnIndex);
	   logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
    Time value = null;
    // The index is checked before the open and cursor state, so an out-of-range index reports
    // INVALID_COLUMN_INDEX even on a closed result set.
    if (columnIndex<1 || columnIndex>numberOfColumns){
	  Object[] inserts = new Object[]{Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }
    else if (!isOpen){
        SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
        if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int)", e);
	    throw e;
    }
    else if (afterLast || beforeFirst){
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
    }
    else {
      try {
		// JDBC column indexes start at 1, while columnList is zero-based.
		SQLForDLIParser.ColumnWrapper column = ((SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1));
		if (column.isKeyFeedbackField && !haveAggregateOrMath) { // this is a keyfeedback field
		  Path keyFeedbackPath = null;
		  // The index form keys the key feedback cache by the leaf segment of the query. The name
		  // form looks up the segment recorded for the field in keyFeedbackColumnNames.
		  String segmentName = parser.getLeafSegment().getName();
		  // One key feedback Path is built lazily per segment name and reused on later calls.
		  if (keyFeedbackPaths != null) {
			keyFeedbackPath = keyFeedbackPaths.get(segmentName);
			if (keyFeedbackPath == null) {
			  keyFeedbackPath = buildKeyFeedbackPath();
			  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
			}
		  } else { // new keyfeedbackArea
			keyFeedbackPath = buildKeyFeedbackPath();
			keyFeedbackPaths = new Hashtable<String, Path>();
			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		  }
		  ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
		  value = (Time)keyFeedbackPath.getTime(column.fieldName);
		  // Records that the last value came from key feedback rather than the row. The math
		  // branches leave this flag and the aggregate null flag as they were.
		  kfbRead = true;
		}
		else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
		  // isFieldNull returns a Boolean that may be null. A null indicator is treated as "not
		  // null", so the field is read. Only an explicit TRUE leaves value null and sets the
		  // aggregate null flag.
		  if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
			value = (Time) currentRow.getTime("RESULTSEGMENT",column.asAlias);
			wasNullAggregateIndicator = false;
		  } else {
			wasNullAggregateIndicator = true;
		  }
		  kfbRead = false;
		}
		else if (column.isMathExpression && !column.isMathFunction) {
		  if (column.isScalarConstant) {
			// Time.valueOf accepts only "hh:mm:ss". Any other text throws
			// IllegalArgumentException, which is not wrapped in SQLException because only
			// DLIException is caught here.
			value = Time.valueOf(column.scalarValue.toString());
		  } else {
			// The computed number is taken as milliseconds since the epoch. The cast to long drops
			// any fractional part, so 1500.9 becomes 1500 ms.
			value = new Time((long)evaluateMathExpression(column.mathEquation, column.variables));
		  }
		} else if (column.isMathFunction) {
			value = new Time((long)evaluateMathFunction(column));
		}
		  else {
		  value = (Time) currentRow.getTime(column.segmentName,column.fieldName);
		  kfbRead = false;
		}
	  } catch (DLIException e)
	  {
		if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int)", e);
		// The DLI failure is kept as the cause so callers can still reach the original exception.
		SQLException sqlException = new SQLException(e.toString());
	    sqlException.initCause(e);
	    throw sqlException;
	  }
    }
    if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(int)", value);
    return value;
    }
  
  	/**
  	 * Reads a column by name, ignoring case, as a Time. An unknown name throws
  	 * COLUMN_NAME_NOT_FOUND.
  	 */
  	@Override
  	public java.sql.Time getTime(String columnName)
    throws java.sql.SQLException
    {
	  if (logger.isLoggable(Level.FINER)) {
		 logger.entering(this.getClass().getName(), "getTime(String)", columnName);
		 logger.finer("Thread ID: " + Thread.currentThread().getId());
	  }
	  Time value = null;
	  if (!isOpen){
          SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
          if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String)", e);
		  throw e;
      }
      else if (afterLast || beforeFirst){
          throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
      }
      else {
        // Column lookup ignores case because names are upper-cased, so selectFieldList must be
        // keyed by upper-case names. A null name throws NullPointerException here.
        columnName = columnName.toUpperCase();
    	try {
    	  SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
    	  if (cw == null)
          {
            Object[] inserts = new Object[]{columnName};
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts) );
          }
    	  else if (cw.isKeyFeedbackField && !haveAggregateOrMath) { // this is a keyfeedback field
        	Path keyFeedbackPath = null;
        	// If the field has no recorded segment, this is null and Hashtable.get/put below throw
        	// NullPointerException.
        	String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
    		if (keyFeedbackPaths != null) {
          	  keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          	  if (keyFeedbackPath == null) {
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		  }
      		} else { // new keyfeedback Path
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths = new Hashtable<String, Path>();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		}
    		((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
    		value = (Time)keyFeedbackPath.getTime(cw.fieldName); 
    		kfbRead = true;
    	  }
    	  else if (haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
    	    if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
    	      value = (Time) currentRow.getTime("RESULTSEGMENT",cw.asAlias);
    	      wasNullAggregateIndicator = false;
    	    } else {
    	    	wasNullAggregateIndicator = true;
    	    }
    	    kfbRead = false;
    	  }
    	  else if (cw.isMathExpression && !cw.isMathFunction) {
    		if (cw.isScalarConstant) {
    	      value = Time.valueOf(cw.scalarValue.toString());
    		} else {
    		  value = new Time((long)evaluateMathExpression(cw.mathEquation, cw.variables));
    		}
    	  } else if (cw.isMathFunction) {
    	      value = new Time((long)evaluateMathFunction(cw));
    		} else {
		      value = (Time) currentRow.getTime(cw.segmentName,cw.fieldName);
		      kfbRead = false;
		}
	  } catch (DLIException e)
	  {
	  	if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String)", e);
		SQLException sqlException = new SQLException(e.toString());
      	sqlException.initCause(e);
      	throw sqlException;
	  }
      }
      if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(String)", value);
      return value;
    }//getTime
    
  	/**
  	 * Same lookup as getTime(int), then shifts the result from the default time zone to the
  	 * calendar's zone.
  	 */
  	@Override
  	public java.sql.Time getTime(int columnIndex,Calendar cal)
    throws java.sql.SQLException
    {
    if (logger.isLoggable(Level.FINER)) {
	   logger.entering(this.getClass().getName(), "getTime(int, Calendar)", columnIndex);
	   logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
    Time value = null;
    if (columnIndex<1 || columnIndex>numberOfColumns){
	  Object[] inserts = new Object[]{Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }
    else if (!isOpen){
        SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
        if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int, Calendar)", e);
	    throw e;
    } 
    else if (afterLast || beforeFirst){
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
    }
    else {
      try {
    	SQLForDLIParser.ColumnWrapper column = ((SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1));
		if (column.isKeyFeedbackField && !haveAggregateOrMath) { // this is keyfeedback Field
		  Path keyFeedbackPath = null;
		  String segmentName = parser.getLeafSegment().getName();
		  if (keyFeedbackPaths != null) {
			keyFeedbackPath = keyFeedbackPaths.get(segmentName);
			if (keyFeedbackPath == null) {
			  keyFeedbackPath = buildKeyFeedbackPath();
			  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
			}
		  } else { // new keyfeedback Path
			keyFeedbackPath = buildKeyFeedbackPath();
			keyFeedbackPaths = new Hashtable<String, Path>();
			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		  }
		  ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
		  value = (Time)keyFeedbackPath.getTime(column.fieldName);
          kfbRead = true;
		}
		else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
		  if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
			value = (Time) currentRow.getTime("RESULTSEGMENT",column.asAlias);
			wasNullAggregateIndicator = false;
		  } else {
			wasNullAggregateIndicator = true;
		  }
		  kfbRead = false;
		}
		else if (column.isMathExpression && !column.isMathFunction) {
		  if (column.isScalarConstant) {
			value = Time.valueOf(column.scalarValue.toString());
		  } else {
		    value = new Time((long)evaluateMathExpression(column.mathEquation, column.variables));
		  }
		} else if (column.isMathFunction) {
		    value = new Time((long)evaluateMathFunction(column));
		  }	
		else {
		  value = (Time) currentRow.getTime(column.segmentName,column.fieldName);
		  kfbRead = false;
		}
		
		// Retrieve value adjusted to target time zone
        if (value != null) {
          TimeZone sysTimeZone = TimeZone.getDefault();
	      TimeZone targetTimeZone = cal.getTimeZone();
	      // Both offsets are taken at the value's own instant, so daylight saving is applied as of
	      // that moment. For example, a default zone of UTC+1 (3600000 ms) and a calendar zone of
	      // UTC-5 (-18000000 ms) give 3600000 - (-18000000) = 21600000 ms, so six hours are added.
	      long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
	      // This changes the Time object that value refers to rather than building a new one.
	      value.setTime(value.getTime() + timeZoneOffset);
	    }
      } catch (DLIException e)
      {
      	if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int, Calendar)", e);
		SQLException sqlException = new SQLException(e.toString());
      	sqlException.initCause(e);
      	throw sqlException;
      }
      
    }
    if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(int, Calendar)", value);
    return value;  	
  	}//getTime
  	
  	/**
  	 * Same lookup as getTime(String), then shifts the result from the default time zone to the
  	 * calendar's zone.
  	 */
  	@Override
  	public java.sql.Time getTime(String columnName,Calendar cal)
    throws java.sql.SQLException
    {
	  if (logger.isLoggable(Level.FINER)) {
		 logger.entering(this.getClass().getName(), "getTime(String, Calendar)", columnName);
		 logger.finer("Thread ID: " + Thread.currentThread().getId());
	  }
	  Time value = null;
  	  if (!isOpen){
          SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
          if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String, Calendar)", e);
	      throw e;
      }
      else if (afterLast || beforeFirst){
          throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
      }
      else {
    	columnName = columnName.toUpperCase();
    	try {
    	  SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
    	  if (cw == null)
          {
            Object[] inserts = new Object[]{columnName};
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts) );
          }
    	  else if (cw.isKeyFeedbackField && !haveAggregateOrMath) { // this is keyfeedback Field
    	    Path keyFeedbackPath = null;
    	    String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
    	    if (keyFeedbackPaths != null) {
          	  keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          	  if (keyFeedbackPath == null) {
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		  }
      		} else { // new keyfeedback Path
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths = new Hashtable<String, Path>();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		}
    	    ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
    	    value = (Time)keyFeedbackPath.getTime(cw.fieldName);
            kfbRead = true;
    	  }
    	  else if (haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
    	    if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
	          value = (Time) currentRow.getTime("RESULTSEGMENT",cw.asAlias);
	          wasNullAggregateIndicator = false;
    	    } else {
    	      wasNullAggregateIndicator = true;
    	    }
    	    kfbRead = false;
    	  }
    	  else if ( cw.isMathExpression && !cw.isMathFunction) {
    		if (cw.isScalarConstant) {
    		  value = Time.valueOf(cw.scalarValue.toString());
    		} else {
    		  value = new Time((long)evaluateMathExpression(cw.mathEquation, cw.variables));
    		}
    	  }  else if (cw.isMathFunction) {
    	      value = new Time((long)evaluateMathFunction(cw));
      		}
    	    else {
            value = (Time) currentRow.getTime(cw.segmentName,cw.fieldName);
            kfbRead = false;
          }
    	  
    	  // Retrieve value adjusted to target time zone
          if (value != null) {
            TimeZone sysTimeZone = TimeZone.getDefault();
		    TimeZone targetTimeZone = cal.getTimeZone();
		    long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
		    value.setTime(value.getTime() + timeZoneOffset);
          }   
	  } catch (DLIException e)
	  {
	  	if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String, Calendar)", e);
		SQLException sqlException = new SQLException(e.toString());
      	sqlException.initCause(e);
      	throw sqlException;
	  }
      }
      if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(String, Calendar)", value);
      return value;
    }//getTime

	/**
     * Maps the values from the current row into TIMESTAMP types.
     *
     * @param columnIndex which column to get the TIMESTAMP from
     *
     * @return          a TIMESTAMP
     *
     * @throws SQLException
     */
	  @Override
	  public java.sql.Timestamp getTimestamp(int columnIndex)
	  throws java.sql.SQLException{
	    if (logger.isLoggable(Level.FINER)) {
		 logger.entering(this.getClass().getName(), "getTimestamp(int)", columnIndex);
	     logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
	    Timestamp value = null;
	    // The index is checked before the open and cursor state, as in getTime(int).
	    if (columnIndex<1 || columnIndex>numberOfColumns){
		  Object[] inserts = new Object[]{Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
		  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
	    }
	    else if (!isOpen){
	        SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
	        if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTimestamp(int)", e);
		    throw e;
	    } 
	    else if (afterLast || beforeFirst){
	        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
	    }
	    else {
	      try {
		    SQLForDLIParser.ColumnWrapper column = ((SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1));
	        if (column.isKeyFeedbackField && !haveAggregateOrMath) { // this is a keyfeedback field
	  		  Path keyFeedbackPath = null;
			  String segmentName = parser.getLeafSegment().getName();
			  if (keyFeedbackPaths != null) {
		  		keyFeedbackPath = keyFeedbackPaths.get(segmentName);
		  		if (keyFeedbackPath == null) {
				  keyFeedbackPath = buildKeyFeedbackPath();
			  	  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}
			  } else { // new keyfeedbackArea
				keyFeedbackPath = buildKeyFeedbackPath();
				keyFeedbackPaths = new Hashtable<String, Path>();
				keyFeedbackPaths.put(segmentName, keyFeedbackPath);
			  }
			  ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
			  value = (Timestamp)keyFeedbackPath.getTimestamp(column.fieldName);
			  kfbRead = true;
		    }
		    else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
			  if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
			    value = (Timestamp) currentRow.getTimestamp("RESULTSEGMENT",column.asAlias);
			    wasNullAggregateIndicator = false;
			  } else {
			    wasNullAggregateIndicator = true;
			  }
			  kfbRead = false;
		    }
		    else if (column.isMathExpression && !column.isMathFunction) {
			  if (column.isScalarConstant) {
			    // Timestamp.valueOf requires the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...].
			    // Other text throws IllegalArgumentException, which is not caught here.
			    value = Timestamp.valueOf(column.scalarValue.toString());
			  } else {
			    value = new Timestamp((long)evaluateMathExpression(column.mathEquation, column.variables));
			  }
		    } else if (column.isMathFunction) {
		        value = new Timestamp((long)evaluateMathFunction(column));
		      }
		    else {
			  value = (Timestamp)currentRow.getTimestamp(column.segmentName,column.fieldName);
			  kfbRead = false;
		    }
	      } catch (DLIException e)
	      {
		    if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTimestamp(int)", e);
		    SQLException sqlException = new SQLException(e.toString());
	         sqlException.initCause(e);
	         throw sqlException;
	      }
	    }
	    if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTimestamp(int)", value);
	    return value;
	  }
}//class ResultSetImpl
