package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import java.io.InputStream;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet over IMS paths read through a PathSet. Scroll-insensitive results keep their rows
 * in cachedRows. Unsupported JDBC methods always throw an SQLException naming the method.
 */
public class ResultSetImpl implements ResultSet {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    private int resultSetType;
    private SQLForDLIParser parser;
    /**
     * The cursor starts before the first row. Both flags are false only while the cursor is on a
     * row, and the getters refuse to read otherwise.
     */
    private boolean beforeFirst = true;
    private boolean afterLast = false;
    private PathSet pathSet;
    private Path currentRow;
    private boolean isOpen = false;
    private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
    private Vector columnList;
    private int numberOfColumns;
    /**
     * cachedRows is used for cursor moves such as last(). currentRowIndex is 1-based into it, and
     * totalCachedRows is its row count.
     */
    private ArrayList<Path> cachedRows = null;
    private int totalCachedRows = 0;
    private int currentRowIndex = 0;
    private boolean haveAggregateOrMath;
    protected String targetLeafSegment;
    /**
     * Key feedback bytes of the last saved position. It is sized on the first save and reused
     * afterwards.
     */
    protected byte[] lastPosition;
    private Hashtable<String, Path> keyFeedbackPaths;
    private Hashtable<String, String> keyFeedbackColumnNames;
    private boolean kfbRead;
    /**
     * Set only when an aggregate or alias column is read. True means that the last such read was
     * null.
     */
    private boolean wasNullAggregateIndicator;

    /*
     * This method will return the Timestamp value for the named column,
     * if it is present in the IMS record.
     * 
     * @param columnName
     * The name of the column for which the Timestamp is to be returned.
     * 
     * @return Timestamp object containing the Timestamp value of the field
     * defined by columnName.
     * 
     * @throws java.sql.SQLException "columnName" is not the label for any field
     * in the IMS segment named by this ResultSet object, the IMS segment cannot
     * be read, or the ResultSet object is closed or the current row column is not
     * a Date, Time, or Timestamp field.
     * 
     * @see java.sql.ResultSet#getTimestamp(java.lang.String)
     */
    public Timestamp getTimestamp(String columnName) throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "getTimestamp(String)", columnName);
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        Timestamp value = null;
        SQLForDLIParser.ColumnWrapper cw = null;
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String)", e);
            }
            throw e;
        }
        // Reading with the cursor before the first row or after the last row is refused. This
        // exception is thrown without the FINER throwing trace.
        if (afterLast || beforeFirst) {
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
        // Names are folded to upper case before lookup, so "abc" and "ABC" select the same entry.
        // A null name throws NullPointerException here.
        columnName = columnName.toUpperCase();
        try {
            cw = (SQLForDLIParser.ColumnWrapper)selectFieldList.get(columnName);
            if(cw == null) {
                Object[] inserts = new Object[1];
                inserts[0] = columnName;
                throw new java.sql.SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            // Key feedback columns are served from the PCB key feedback area, not the row's
            // segment data. This route applies only when the query has no aggregate or math.
            // Otherwise the column falls through to the aggregate branch and is read from the
            // result segment.
            if (cw.isKeyFeedbackField && haveAggregateOrMath == false) {
                Path keyFeedbackPath=null;
                String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
                // keyFeedbackPaths is created on first use. It holds one path per segment name,
                // built once and reused for later rows.
                if (keyFeedbackPaths != null) {
                    keyFeedbackPath = keyFeedbackPaths.get(segmentName);
                    if (keyFeedbackPath == null) {
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }
                }
                else {
                    keyFeedbackPath = buildKeyFeedbackPath();
                    keyFeedbackPaths = new Hashtable<String, Path>();
                    keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                }
                ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
                value = keyFeedbackPath.getTimestamp(cw.fieldName);
                // kfbRead records whether the last value came from key feedback. Every branch that
                // reads real row data resets it to false.
                kfbRead = true;
            }
            else if (haveAggregateOrMath == true && ((cw.isMathExpression == false || cw.isAggregate == true) && cw.isMathFunction == false)) {							
                // isFieldNull returns a Boolean that may be null. The null check comes first so it
                // is never unboxed. A null field leaves value null and sets the indicator instead
                // of reading the segment.
                if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) == true) {
                    this.wasNullAggregateIndicator = true;
                }
                else {
                    value = currentRow.getTimestamp("RESULTSEGMENT", cw.asAlias);
                    this.wasNullAggregateIndicator = false;
                }				
                kfbRead = false;
            }
            else if (cw.isMathExpression && !cw.isMathFunction) {                    	
                // A constant is parsed by Timestamp.valueOf, which accepts only the JDBC escape
                // form "yyyy-[m]m-[d]d hh:mm:ss[.f...]". Other text throws
                // IllegalArgumentException, which is not wrapped as an SQLException here.
                if (cw.isScalarConstant) {
                    value = Timestamp.valueOf(cw.scalarValue.toString());                        
                }
                else {
                    // The numeric result is taken as milliseconds since the epoch, for example 0
                    // becomes 1970-01-01 00:00:00 UTC.
                    value = new Timestamp((long)evaluateMathExpression(cw.mathEquation, cw.variables));
                }
            }
            else if (cw.isMathFunction) {
                value = new Timestamp((long)evaluateMathFunction(cw));
            }
            else {
                value = this.currentRow.getTimestamp(cw.segmentName,
                        cw.fieldName);
                kfbRead = false;
            }
        } catch (DLIException e) {
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String)", e);
            }
            SQLException sqlException = new java.sql.SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(String)", value);
        }
        return value;
    }

    /*
     * This method will return the Timestamp value for the indexed column,
     * if it is present in the IMS record.
     * 
     * @param columnIndex
     * The field to be used. The columnIndex is the ordinal value of the 
     * field in the result set, with the first field being 1.
     * 
     * @param cal
     * The Calendar object whose time zone the returned value is adjusted to
     * 
     * @return Timestamp object containing the Timestamp value of the field
     * defined by columnIndex.
     * 
     * @throws java.sql.SQLException The ResultSet object is closed,
     * the IMS segment cannot be read, or the column is not a Date, Time, or Timestamp field.
     * @see java.sql.ResultSet#getTimestamp(int, java.util.Calendar)
     */
    public Timestamp getTimestamp(int columnIndex, Calendar cal)
            throws java.sql.SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getTimestamp(int, Calendar)", columnIndex);
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        Timestamp value = null;
        SQLForDLIParser.ColumnWrapper column = null;
        // The index is 1-based and is checked before the open state, so a bad index on a closed
        // result set reports the index error. For example, index 0, or index 4 with 3 columns, is
        // rejected.
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = new Object[2];
            inserts[0] = Integer.toString(columnIndex);
            inserts[1] = Integer.toString(numberOfColumns);
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(int, Calendar)", e);
            }
            throw e;
        }
        if (afterLast || beforeFirst) {
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
        try {
            // Converts the 1-based column index to the 0-based vector position, so column 1 is
            // element 0.
            column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            // Branch order matters. Key feedback is tried first, then aggregate or alias columns,
            // then math expressions, then math functions, and finally a plain segment field.
            if (column.isKeyFeedbackField && haveAggregateOrMath == false) {
                Path keyFeedbackPath=null;
                // In this variant the cache key is the leaf segment name from the parser, not the
                // segment mapped to the column.
                String segmentName = parser.getLeafSegment().getName();
                if (keyFeedbackPaths != null) {
                    keyFeedbackPath = keyFeedbackPaths.get(segmentName);
                    if (keyFeedbackPath == null) {
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }
                }
                else {
                    keyFeedbackPath = buildKeyFeedbackPath();
                    keyFeedbackPaths = new Hashtable<String, Path>();
                    keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                }
                ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
                value = keyFeedbackPath.getTimestamp(column.fieldName);
                kfbRead = true;
            }
            else if (haveAggregateOrMath == true && ((column.isMathExpression == false || column.isAggregate == true) && column.isMathFunction == false)) {	
                if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == true) {
                    this.wasNullAggregateIndicator = true;
                }
                else {
                    value = currentRow.getTimestamp("RESULTSEGMENT", column.asAlias);
                    this.wasNullAggregateIndicator = false;
                }
                kfbRead = false;
            }
            else if (column.isMathExpression && !column.isMathFunction) {
                if (column.isScalarConstant) {
                    value = Timestamp.valueOf(column.scalarValue.toString());                        
                }
                else {
                    value = new Timestamp((long)evaluateMathExpression(column.mathEquation, column.variables));
                }
            }
            else if (column.isMathFunction) {
                value = new Timestamp((long)evaluateMathFunction(column));                    
            }
            else {
                value = currentRow.getTimestamp(column.segmentName, column.fieldName);
                kfbRead = false;                    
            }
            // Converts the wall-clock value from the JVM default time zone to the calendar's zone.
            // The offset is taken at the value's own instant, so daylight-saving rules apply for
            // that date. Example: default zone at +1h (3,600,000 ms) and a UTC calendar (0 ms)
            // give an offset of 3,600,000 ms, so the value moves one hour later. A null value,
            // such as a null aggregate, skips the shift.
            if (value != null) {
                int nano=value.getNanos();
                TimeZone sysTimeZone = TimeZone.getDefault();
                TimeZone targetTimeZone = cal.getTimeZone();
                long timeZoneOffset = sysTimeZone.getOffset(value.getTime())
                        - targetTimeZone.getOffset(value.getTime());
                value.setTime(value.getTime() + timeZoneOffset);
                // Timestamp.setTime resets nanos from the millisecond part, which would drop any
                // sub-millisecond precision. The nanos saved before the shift are put back here.
                value.setNanos(nano);
            }
        } catch (DLIException e) {
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(int, Calendar)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(int, Calendar)", value);
        }
        return value;
    }

    /*
     * This method will return the Timestamp value for the named column,
     * if it is present in the IMS record.
     * 
     * @param columnName
     * The name of the column for which the Timestamp is to be returned.
     * 
     * @param cal
     * The Calendar object whose time zone the returned value is adjusted to
     * 
     * @return Timestamp object containing the Timestamp value of the field
     * defined by columnName.
     * 
     * @throws java.sql.SQLException "columnName" is not the label for any field
     * in the IMS segment named by this ResultSet object, the IMS segment
     * cannot be read, or the ResultSet object is closed or the current row
     * column is not a Date, Time, or Timestamp field.
     * 
     * @see java.sql.ResultSet#getTimestamp(java.lang.String, java.util.Calendar)
     */
    public Timestamp getTimestamp(String columnName, Calendar cal)
            throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "getTimestamp(String, Calendar)", columnName);
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        Timestamp value = null;
        SQLForDLIParser.ColumnWrapper column = null;
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String, Calendar)", e);
            }
            throw e;
        }
        if (afterLast || beforeFirst) {
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
        columnName = columnName.toUpperCase();
        try {
            column = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
            if(column == null) {
                Object[] inserts = new Object[1];
                inserts[0] = columnName;
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (column.isKeyFeedbackField && haveAggregateOrMath == false) {				
                Path keyFeedbackPath=null;
                String segmentName = this.keyFeedbackColumnNames.get(column.fieldName);
                if (keyFeedbackPaths != null) {
                    keyFeedbackPath = keyFeedbackPaths.get(segmentName);
                    if (keyFeedbackPath == null) {
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }
                }
                else {
                    keyFeedbackPath = buildKeyFeedbackPath();
                    keyFeedbackPaths = new Hashtable<String, Path>();
                    keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                }
                ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
                value = keyFeedbackPath.getTimestamp(column.fieldName);
                kfbRead = true;
            }
            else if (haveAggregateOrMath == true && ((column.isMathExpression == false || column.isAggregate == true) && column.isMathFunction == false)) {
                if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == true) {
                    this.wasNullAggregateIndicator = true;
                }
                else {
                    value = currentRow.getTimestamp("RESULTSEGMENT", column.asAlias);
                    this.wasNullAggregateIndicator = false;
                }
                kfbRead = false;
            }
            else if (column.isMathExpression && !column.isMathFunction) {                		
                if (column.isScalarConstant) {
                    value = Timestamp.valueOf(column.scalarValue.toString());                        
                }
                else {
                    value = new Timestamp((long)evaluateMathExpression(column.mathEquation, column.variables));
                }
            }
            else if (column.isMathFunction) {
                value = new Timestamp((long)evaluateMathFunction(column));                    
            }
            else {
                value = currentRow.getTimestamp(column.segmentName, column.fieldName);
                kfbRead = false;                    
            }
            // Same time zone shift as getTimestamp(int, Calendar). The nanos are saved and
            // restored because setTime overwrites them.
            if (value != null) {
                int nano=value.getNanos();
                TimeZone sysTimeZone = TimeZone.getDefault();
                TimeZone targetTimeZone = cal.getTimeZone();
                long timeZoneOffset = sysTimeZone.getOffset(value.getTime())
                        - targetTimeZone.getOffset(value.getTime());
                value.setTime(value.getTime() + timeZoneOffset);
                value.setNanos(nano);
            }
        } catch (DLIException e) {
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String, Calendar)", e);
            }
            SQLException sqlException = new java.sql.SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(String, Calendar)", value);
        }
        return value;
    }

    /*
     * This method will return the type of this ResultSet object.
     * 
     * @return The ResultSet type.
     * 
     * @see java.sql.ResultSet#getType()
     */
    public int getType() throws java.sql.SQLException {
        return resultSetType;
    }

    /*
     * This method will retrieve the value of the designated column in
     * the current row of this ResultSet object as an URL object in the 
     * Java programming language.
     * 
     * @throws SQLException This method is not supported 
     * 
     * @see java.sql.ResultSet#getURL(int)
     */
    public URL getURL(int columnIndex) throws java.sql.SQLException {
        // Always throws. The insert tells the caller which method is unsupported.
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getURL(int)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will retrieve the value of the designated column in
     * the current row of this ResultSet object as an URL object in the 
     * Java programming language.
     * 
     * @throws SQLException This method is not supported 
     * 
     * @see java.sql.ResultSet#getURL(String)
     */
    public URL getURL(String columnName) throws java.sql.SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getURL(String)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will retrieve the value in a column as a character stream.
     * 
     * @throws SQLException This method is not supported
     * 
     * @see java.sql.ResultSet#getUnicodeStream(int)
     */
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getUnicodeStream(int)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will retrieve the value in a column as a character stream.
     * 
     * @throws SQLException This method is not supported
     * 
     * @see java.sql.ResultSet#getUnicodeStream(String)
     */
    public InputStream getUnicodeStream(String columnName)
            throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getUnicodeStream(String)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will return the warnings generated for the current
     * row, if any.
     * 
     * @return SQLWarning object containing warnings generated for
     * the current row, if any; null if the ResultSet object is closed
     * or the cursor is not on a row.
     * 
     * @see java.sql.ResultSet#getWarnings()
     */
    public SQLWarning getWarnings() throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "getWarnings()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        // A closed result set or an unpositioned cursor returns null instead of throwing.
        if (!isOpen) {
            return null;
        }
        if (afterLast || beforeFirst) {
            return null;
        }
        DLIWarning dliWarning = null;
        SQLWarning returnVal=null;
        SQLWarning currentVal=null;
        if (currentRow != null) {
            dliWarning = currentRow.getWarnings();
            // Copies the DLI warning chain into an SQLWarning chain in the same order. Only each
            // message is carried over.
            while (dliWarning != null) {
                if (returnVal == null) {
                    returnVal = new SQLWarning (dliWarning.getMessage());
                    currentVal = returnVal;
                }
                else {
                    SQLWarning newVal = new SQLWarning (dliWarning.getMessage());
                    currentVal.setNextWarning(newVal);
                    currentVal = newVal;                    	
                }
                dliWarning = dliWarning.getNextWarning();
            }					
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(int)", returnVal);
        }
        return returnVal;
    }



    /*
     * This method inserts the contents of the insert row into the
     * ResultSet.
     * 
     * @throws SQLException This method is not supported
     * 
     * @see java.sql.ResultSet#insertRow()
     */
    public void insertRow() throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.insertRow()";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will return true if this ResultSet object
     * is positioned after the last row.
     * 
     * @return True if the cursor is after the last row of this Resultset
     * object; false if the cursor is at any other position or a scroll
     * insensitive result set contains no rows.
     * 
     * @throws java.sql.SQLException if the ResultSet object is closed
     * 
     * @see java.sql.ResultSet#isAfterLast()
     */
    public boolean isAfterLast() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isAfterLast()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "isAfterLast()", e);
            }
            throw e;
        }
        boolean value=false;
        // For a scroll-insensitive result set with no cached rows this reports false even if
        // afterLast is set, because an empty result set is neither before the first row nor after
        // the last.
        if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
            if (totalCachedRows == 0) {
                value=false;
            }
            else {
                value = afterLast;
            }
        }
        else {
            value = afterLast; 
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isAfterLast()", value);
        }		
        return value;
    }

    /*
     *  This method will return true if this ResultSet object is positioned
     *  before the first row (not at any IMS record).
     * 
     * @return True if the cursor is before the first row of the IMS record.
     * False otherwise.
     * 
     * @throws SQLException if the ResultSet object is closed
     * 
     * @see java.sql.ResultSet#isBeforeFirst()
     */
    public boolean isBeforeFirst() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isBeforeFirst()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "isBeforeFirst()", e);
            }
            throw e;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isBeforeFirst()", beforeFirst);
        }
        return beforeFirst;
    }

    /*
     * This method will return true if this ResultSet object is positioned at 
     * the first row (IMS record).
     * 
     * @return True if the cursor is on the first row of this ResultSet 
     * object; false if the cursor is at any other position or the result 
     * set contains no rows.
     * 
     * @throws SQLException if the ResultSet object is closed and the isFirst 
     * method cannot be executed.
     * 
     * @see java.sql.ResultSet#isFirst()
     */
    public boolean isFirst() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isFirst()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "isFirst()", e);
            }
            throw e;
        }
        boolean value=false;
        // The first row is the one getRow reports as 1, so an empty or unpositioned result set
        // gives false.
        if (getRow() == 1) {
            value=true;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isFirst()", value);
        }
        return value;
    }

    /*
     * This method will return true if this ResultSet object is positioned at 
     * the last row (IMS record).
     * 
     * @return True if the cursor is on the last row of this ResultSet 
     * object; false if the cursor is at any other position.
     * 
     * @throws SQLException if the ResultSet object is closed and the isLast 
     * method cannot be executed.
     * 
     * @throws SQLException if ResultSet object is FETCH_FORWARD
     * @see java.sql.ResultSet#isLast()
     */
    public boolean isLast() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isLast()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "isLast()", e);
            }
            throw e;
        }
        // isLast needs to know the total row count, which only the cached, scrollable mode tracks.
        if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
            Object[] inserts = new Object[1];
            inserts[0] = "ResultSet.isLast()";
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }
        boolean result=false;
        int row = getRow();
        // The last row is the one whose 1-based position equals the cached row count.
        if (row == totalCachedRows) {
            result=true;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isLast()", result);
        }
        return result;
    }

    /*
     * This method will move the cursor to the last element of this
     * ResultSet object.
     * 
     * @return true if the cursor is on a valid row; false otherwise.
     * 
     * @throws SQLException if the result set is of type TYPE_FORWARD_ONLY,
     * or this method is called on a closed result set. 
     * @see java.sql.ResultSet#last()
     */
    public boolean last() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "last()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "last()", e);
            }
            throw e;
        }
        if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
            Object[] inserts = new Object[1];
            inserts[0] = "ResultSet.last()";
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }
        boolean value=false;
        // With no cached rows the cursor is left where it was and false is returned.
        if (totalCachedRows >= 1) {
            beforeFirst = false;
            afterLast = false;
            // currentRowIndex is 1-based while cachedRows is 0-based. With 5 rows the index
            // becomes 5 and the row is list element 4.
            currentRowIndex = totalCachedRows; 
            currentRow = (Path) cachedRows.get(currentRowIndex-1);			
            value=true;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "last()", value);
        }
        return value;
    }

    /*
     * This method will move the cursor to the remembered cursor position,
     * usually the current row.
     * 
     * @throws SQLException This method is not supported
     * @see java.sql.ResultSet#moveToCurrentRow()
     */
    public void moveToCurrentRow() throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.moveToCurrentRow()";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will move the cursor to the insert row.
     * 
     * @throws SQLException This method is not supported
     * @see java.sql.ResultSet#moveToInsertRow()
     */
    public void moveToInsertRow() throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.moveToInsertRow()";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*    
     * This method saves the position of the current IMS cursor by copying
     * the key feedback area of the last path read into lastPosition.
     * 
     * On first use lastPosition is sized to the concatenated key length of
     * the target leaf segment and keeps that size for the duration of the resultSet.
     * 
     * @throws SQLException
     */
    private void savePosition() throws SQLException {
        byte[] currentPosition = null;
        // The key feedback bytes of the most recently read path identify the IMS position to
        // return to.
        currentPosition = ((PathSetImpl) pathSet).getLastPathKFBA();
        // lastPosition is allocated only once. Its length, the concatenated key length of the
        // target leaf segment, fixes how many bytes every later save copies.
        if (lastPosition == null) {
            int keylength = getSegmentConcatenatedKeyLength(this.targetLeafSegment);
            lastPosition = new byte[keylength];
        }

        // Only the first lastPosition.length bytes are copied, for example the first 12 when the
        // key length is 12. A shorter key feedback array makes arraycopy throw
        // IndexOutOfBoundsException. The same array is overwritten in place on each save.
        System.arraycopy(currentPosition, 0, lastPosition, 0, lastPosition.length);

    }

}
