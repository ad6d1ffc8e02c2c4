/*
 * Exposes one DBArrayImpl, or a window of its elements, as a read-only, scroll-insensitive JDBC
 * result set with two columns: column 1 gives the element's array index and column 2 its value.
 * The constructor takes the converter and I/O area from the array and fixes the row count,
 * trimming it to the requested window. The positioning methods move a 1-based row counter,
 * currentElementIndex, and keep the beforeFirst and afterLast flags in step with it. Each value
 * getter checks that the set is open and that the cursor is on a row, then maps the row to the
 * array index startingIndex + row - 1. For the value column it asks the ArrayConverter to decode
 * that element as the requested Java type, and it rethrows converter DLIExceptions as
 * SQLExceptions. Update, LOB, stream and the other unsupported calls throw SQLException with a
 * message taken from the IMS resource bundle.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBArrayImpl;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.types.ArrayConverter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ArrayResultSetImpl implements ResultSet {
    /**
     * Shared by every instance. All tracing in this class is at FINER and sits behind isLoggable
     * checks, so the parameter arrays and thread-id strings are built only when that level is
     * enabled.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * The cursor starts before the first row. Because currentElementIndex defaults to 0, the first
     * next() moves to row 1. The positioning methods normally keep this flag and afterLast from
     * both being true, except on an empty set, where next() leaves both set.
     */
    private boolean beforeFirst = true;
    /**
     * Set once the cursor has moved past row numElements. Every value getter and relative() refuse
     * to read while it is true.
     */
    private boolean afterLast = false;

    /**
     * Returned by getFetchDirection and changed only by setFetchDirection. No positioning method
     * reads it, so it has no effect on the order in which rows are visited.
     */
    private int fetchDirection = ResultSet.FETCH_FORWARD;
    /**
     * Never reassigned, because setFetchSize discards its argument, so getFetchSize always reports
     * 0.
     */
    private int fetchSize = 0;
    /**
     * Cleared by close() and closeInternal() and never set back to true, so a closed instance
     * stays closed. Most methods test it and throw RESULT_SET_CLOSED when it is false.
     */
    private boolean isOpen = true;
    /**
     * Set to 2 by the constructor. The int-indexed getters accept only column numbers from 1 up to
     * this value and reject anything else with INVALID_COLUMN_INDEX.
     */
    private int numberOfColumns;
    /**
     * Returned by getType. isLast, last and setFetchDirection compare it with TYPE_FORWARD_ONLY
     * before they act.
     */
    private int resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
    /**
     * Returned by getConcurrency. It matches the behaviour of the update methods, each of which
     * throws.
     */
    private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

    /**
     * The array being presented. The constructor casts it from the DBArray argument and reads the
     * converter, I/O area and offset from it once.
     */
    private DBArrayImpl dbArray = null;
    /**
     * Raw bytes of the array, taken from DBArrayImpl.getIOArea() in the constructor. Every value
     * getter passes this same buffer to converter.elementAt together with the computed element
     * index.
     */
    private byte[] ioarea = null;
    private int startingOffset = 0;
    /**
     * The 1-based array index of the element shown as row 1; the field is package-visible. Row r
     * maps to array index startingIndex + r - 1, so with startingIndex 3, row 2 reads element 4
     * and column 1 reports 4.
     */
    long startingIndex = 1;
    /**
     * The number of rows this set exposes, after the constructor has trimmed it to the requested
     * window. A value of 0 makes first, last, beforeFirst and afterLast leave the cursor as it is.
     */
    int numElements;
    /**
     * A 1-based row position. After any positioning call it is normally 0 before the first row,
     * numElements + 1 after the last, and otherwise the current row. It starts at 0 because it is
     * an uninitialized long field.
     */
    long currentElementIndex;

    /**
     * Kept only to pass to the metadata object built by getMetaData, together with tableName.
     */
    private String schemaName;
    private String tableName;
    /**
     * Decodes single elements out of ioarea. It also supplies the total element count at
     * construction and the element type that getObject asks for.
     */
    private ArrayConverter converter;

    /**
     * The names accepted by findColumn and the name-based getters. Those methods compare them
     * after toUpperCase, which leaves these digit strings unchanged. The name "1" selects the
     * index column and "2" the value column.
     */
    static String INDEX_COLUMN = "1";
    static String VALUE_COLUMN = "2";

    /**
     * Builds the row window over the array. A count of -1 keeps the full element count from the
     * converter; any other count limits the rows to those from startingIndex up to startingIndex +
     * count - 1, trimmed so they do not run past the last element.
     */
    public ArrayResultSetImpl(DBArray array, String schemaName, String tableName, long startingIndex, int count) {
        // The guard keeps the six-entry trace array, and the thread-id lookup it contains, from
        // being built on every construction when FINER tracing is off.
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[6];
            parms[0] = "array: " + array;
            parms[1] = "schema: " + schemaName;
            parms[2] = "table: " + tableName;
            parms[3] = "startingIndex: " + startingIndex;
            parms[4] = "count: " + count;
            parms[5] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "ArrayResultSetImpl(DBArray, String, String, long, int)", parms);
        }

        // A DBArray that is not a DBArrayImpl fails here with ClassCastException, because the
        // converter, I/O area and offset are reached only through the implementation class.
        this.dbArray = (DBArrayImpl) array;
        this.converter = this.dbArray.getConverter();
        // Every later read uses this buffer, so the values returned reflect the bytes it holds
        // when each getter is called.
        this.ioarea = this.dbArray.getIOArea();
        this.startingOffset = this.dbArray.getStartingOffset();
        this.schemaName = schemaName;
        this.tableName = tableName;
        // Fixes the mapping from rows to array indexes for the whole lifetime of the set; no
        // method changes it afterwards.
        this.startingIndex = startingIndex;
        this.numberOfColumns = 2;
        // Starts as the converter's total count. The block below may narrow it to the requested
        // window.
        this.numElements = this.converter.numElements();

        // With count equal to -1 this block is skipped, and numElements stays at the converter's
        // total count whatever startingIndex is.
        if (count != -1) {
            // The highest array index the caller asked for. For example, startingIndex 2 and count
            // 5 give 2 + 5 - 1 = 6. The long start is cast to int for this arithmetic.
            int largestIndexRequested = (int)startingIndex + count - 1;
            // The request runs past the end, so the window is cut to the elements from
            // startingIndex through the last one. With 3 elements and a requested top index of 6,
            // only elements 2 and 3 remain.
            if (largestIndexRequested > numElements) {    // [startingIndex,] 2, 3, 4 (3 elements)
                this.numElements = numElements - (int)startingIndex + 1; // 3 - 2 + 1 = 2 elements
            } else if (largestIndexRequested <= numElements) {
                // The request fits inside the array. With 5 elements, startingIndex 2 and count 3,
                // the top index is 4, so exactly 3 rows are exposed, mapped to elements 2, 3 and
                // 4.
                this.numElements = count;
            }

            // A start beyond the end makes the trimmed count zero or negative. For example, 3
            // elements with startingIndex 5 and count 2 give 3 - 5 + 1 = -1, which is clamped here
            // to an empty set. A count of 0 also yields 0 rows.
            if (this.numElements < 1) this.numElements = 0;

        }

        // Exit tracing mirrors the entry guard above; the constructor has no other observable
        // output.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "ArrayResultSetImpl(DBArray, String, String, long, int)");
        }
    }

    /**
     * Maps a negative row from the end with row + numElements + 1, so with 5 rows -1 gives 5 and
     * -5 gives 1, while -6 gives 0 and lands before the first row. It returns true only when the
     * resolved position is within 1..numElements.
     */
    @Override
    public boolean absolute(int row) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "absolute(int)", row);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // The open check comes before the zero test, so a closed set reports RESULT_SET_CLOSED
        // even for row 0.
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "absolute(int)", e);
            }
            throw e;
        }

        // Row 0 is rejected with ABSOLUTE_ROW_ZERO rather than being treated as a position, and
        // the cursor state is left untouched.
        if (row == 0) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ABSOLUTE_ROW_ZERO"));
        }

        // If the row-index is positive, then the cursor moves to the specified row-index. If the
        // row-index is negative, then the cursor is positioned row-index rows from the end of the row
        // set. For example, if you specify -3, then the cursor is positioned at the third row from the
        // bottom of the table. If the row you specify is outside the result set, then the cursor
        // moves to before the first row or after the last row.

        this.currentElementIndex = row;
        // For example, with 5 rows, -3 becomes -3 + 5 + 1 = 3, which is the third row from the
        // bottom.
        if (this.currentElementIndex < 0) this.currentElementIndex = this.currentElementIndex + this.numElements + 1;

        // Stays false for both off-range outcomes. The caller learns that the cursor left the rows
        // only from this return value.
        boolean result = false;
        // Off-range targets reuse beforeFirst() and afterLast(), which also reset
        // currentElementIndex to 0 or numElements + 1. On an empty set both of those do nothing,
        // so currentElementIndex keeps the raw requested value and the flags keep their previous
        // state.
        if (this.currentElementIndex < 1) {
            beforeFirst();
        } else if (this.currentElementIndex > this.numElements) {
            this.afterLast();
        } else {
            // The target lies within 1..numElements. Clearing both flags is what lets the getters
            // read the new row.
            result = true;
            beforeFirst = false;
            afterLast = false;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "absolute(int)", result);
        }
        return result;
    }

    /**
     * Places the cursor at numElements + 1, so that a following previous() lands on the last row.
     * An empty set is left exactly as it was.
     */
    @Override
    public void afterLast() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "afterLast()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "afterLast()", e);
            }
            throw e;
        }

        // With no rows there is no after-last position, so the flags and the index are not
        // touched. isAfterLast() separately answers false whenever numElements is 0.
        if (this.numElements >= 1) {
            afterLast = true;
            beforeFirst = false;
            // Storing one past the end keeps previous() and relative() arithmetic consistent. From
            // 3 rows, for example, the index becomes 4, and stepping back once reaches 3.
            this.currentElementIndex = this.numElements + 1;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "afterLast()");
        }
    }

    /**
     * Resets the cursor to position 0, so the next next() reads row 1. On an empty set it does
     * nothing, and the cursor stays wherever earlier calls left it.
     */
    @Override
    public void beforeFirst() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "beforeFirst()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "beforeFirst()", e);
            }
            throw e;
        }

        if (this.numElements >= 1) {
            beforeFirst = true;
            afterLast = false;
            // Position 0 is the value that next() increments from, and the value that previous()
            // and relative() fall back to when they move below row 1.
            this.currentElementIndex = 0;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "beforeFirst()");
        }
    }

    /**
     * The open state is checked first, so a closed set reports RESULT_SET_CLOSED. Otherwise the
     * method always fails with RESULT_SET_NOT_UPDATEABLE, because this set never holds pending row
     * updates.
     */
    @Override
    public void cancelRowUpdates() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "cancelRowUpdates()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "cancelRowUpdates()", e);
            }
            throw e;
        }

        // this is part of the updateable result set support, not supported

        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    /**
     * Validates only the open state; there is no warning chain to reset. next() and previous()
     * call it after their own open checks, so for them it changes nothing.
     */
    @Override
    public void clearWarnings() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "clearWarnings()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "clearWarnings()", e);
            }
            throw e;
        }

        // no warnings are kept, nothing to clear

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "clearWarnings()");
        }
    }

    /**
     * Calling this repeatedly has the same effect as calling it once. It only clears isOpen; the
     * array, buffer and converter references remain in their fields.
     */
    @Override
    public void close() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "close()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // After this, positioning calls and value reads throw RESULT_SET_CLOSED. isClosed(),
        // getType(), getConcurrency() and getMetaData() still answer.
        isOpen = false;
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "close()");
        }
    }

    /**
     * Has the same single effect as close(), clearing isOpen, but it is a public method outside
     * the ResultSet interface.
     */
    public void closeInternal() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "closeInternal()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        isOpen = false;

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "closeInternal()");
        }
    }

    /**
     * Unlike cancelRowUpdates, this skips the open check, so even a closed set reports
     * RESULT_SET_NOT_UPDATEABLE here.
     */
    @Override
    public void deleteRow() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "deleteRow()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // this is part of the updateable result set support, not supported

        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    /**
     * Resolves only the two names held in INDEX_COLUMN and VALUE_COLUMN, to 1 and 2. Unknown names
     * raise COLUMN_NAME_NOT_FOUND, whereas the name-based getters raise ARRAY_COLUMN_NOT_FOUND for
     * the same input.
     */
    @Override
    public int findColumn(String columnName) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "findColumn(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // A closed set fails before the name is examined, so even a valid name such as "2" reports
        // RESULT_SET_CLOSED.
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "findColumn(String)", e);
            }
            throw e;
        }

        // JDBC column indexing is 1-based, so the first column is 1
        int columnIndex = 0;

        // A null name throws NullPointerException here. Upper-casing does not alter the digit
        // names, so "1" and "2" match exactly as given.
        columnName = columnName.toUpperCase();

        if (columnName.equals(INDEX_COLUMN)) {
            columnIndex = 1;
        } else if (columnName.equals(VALUE_COLUMN)) {
            columnIndex = 2;
        } else {
            // The upper-cased name is what appears in the error message.
            Object[] inserts = new Object[] {columnName};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "findColumn(String)", columnIndex);
        }

        return columnIndex;
    }

    /**
     * Moves to row 1 and returns true when there is at least one row. On an empty set it returns
     * false and leaves the flags and the index unchanged.
     */
    @Override
    public boolean first() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "first()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "first()", e);
            }
            throw e;
        }

        boolean value = false;
        // A row count of 1 or more is the only condition. Unlike last(), this method applies no
        // forward-only check.
        if (this.numElements >= 1) {
            beforeFirst = false;
            afterLast = false;
            this.currentElementIndex = 1;
            value = true;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "first()", value);
        }
        return value;
    }

    /**
     * The index column holds a number and cannot become an Array, so it raises INVALID_CONVERSION.
     * For the value column the converter is asked for an Array; a DBArray result is wrapped in
     * ArrayImpl so that callers receive a java.sql.Array.
     */
    @Override
    public Array getArray(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getArray(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Object value = null;
        // The column range is checked before the open state. On a closed set a bad index therefore
        // still reports INVALID_COLUMN_INDEX, while the name-based variants check the open state
        // first.
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                // Both flags must be clear: values exist only while the cursor is on a row between
                // 1 and numElements, which includes a fresh set before its first next().
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    // The error inserts hold the column number together with Long and the
                    // requested class, naming the index column's type in the message.
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Array.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            // Converts the row to an array index. For example, startingIndex 4
                            // with currentElementIndex 2 gives 4 + 2 - 1 = 5, the fifth element of
                            // the array.
                            value = converter.elementAt(this.ioarea, this.startingIndex + this.currentElementIndex - 1, Array.class);
                            // Nested arrays come back from the converter as DBArray and must be
                            // wrapped before the cast to java.sql.Array below. Any other result is
                            // cast unchanged.
                            if (value instanceof DBArray) {
                                value = new ArrayImpl((DBArray)value);
                            }
                        } catch (DLIException e) {
                            // Converter failures become SQLException with the DLIException
                            // attached as the cause. Callers see only the JDBC exception type but
                            // can still reach the original error.
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getArray(int)", value);
                        }
                        return (Array) value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getArray(int)", e);
                }
                throw e;
            }
        } else {
            // Both inserts are passed as strings: the rejected index and the column count, which
            // is 2.
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * The name-based counterpart checks the open state and then the cursor before it looks at the
     * name. A bad name on a closed set therefore reports RESULT_SET_CLOSED, and a bad name before
     * the first row reports CURSOR_NOT_VALID.
     */
    @Override
    public Array getArray(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getArray(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Object value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                // A null name throws NullPointerException here, but only after the open and cursor
                // checks have passed.
                columnName = columnName.toUpperCase();
                // The value column is decoded and wrapped exactly as in getArray(int), using the
                // same index arithmetic.
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = converter.elementAt(this.ioarea, this.startingIndex + this.currentElementIndex - 1, Array.class);
                        if (value instanceof DBArray) {
                            value = new ArrayImpl((DBArray)value);
                        }
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    // In the name-based form the conversion error carries readable type names,
                    // "long" and "Array", instead of Class objects.
                    Object[] inserts = new Object[] {columnName, "long", "Array"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                    // Any name other than the two column names ends up here, using a different
                    // message key from findColumn's.
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getArray(String)", value);
                }
                return (Array) value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getArray(String)", e);
            }
            throw e;
        }
    }

    /**
     * Stream access is refused before any state is examined, so the open state and cursor position
     * do not matter.
     */
    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getAsciiStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Refused in the same way as the int form; the function name in the inserts identifies which
     * overload was called.
     */
    @Override
    public InputStream getAsciiStream(String columnName) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getAsciiStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Unlike getArray, the index column is allowed here. For example, startingIndex 1 on row 3
     * yields BigDecimal 3 with scale 0. The value column is decoded by the converter as
     * BigDecimal.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBigDecimal(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        BigDecimal value = null;
        // Same order of checks as the other int-indexed getters: column range, then open state,
        // then cursor.
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // The long index becomes an exact BigDecimal with no fractional part, so
                        // no rounding can happen on this path.
                        value = new BigDecimal(this.startingIndex + this.currentElementIndex - 1);
                    } else {
                        try {
                            // The cast expects the converter to return a BigDecimal, or null, when
                            // it is asked for BigDecimal.class. A null result is returned as is.
                            value = (BigDecimal)converter.elementAt(this.ioarea, this.startingIndex + this.currentElementIndex - 1, BigDecimal.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getBigDecimal(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getBigDecimal(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * The name selects between the same two outcomes as the int form: VALUE_COLUMN decodes the
     * element, and INDEX_COLUMN returns the computed array index.
     */
    @Override
    public BigDecimal getBigDecimal(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBigDecimal(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        BigDecimal value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                // After upper-casing, the two column names are compared as exact strings; there is
                // no trimming, so " 2" with a leading space is rejected.
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (BigDecimal)converter.elementAt(this.ioarea, this.startingIndex + this.currentElementIndex - 1, BigDecimal.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    // The index path needs no converter call, so it cannot raise a DLIException.
                    value = new BigDecimal(this.startingIndex + this.currentElementIndex - 1);
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getBigDecimal(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBigDecimal(String)", e);
            }
            throw e;
        }
    }

    /**
     * Relies on getBigDecimal(int) for every check, then calls setScale without a rounding mode.
     * That throws ArithmeticException when digits would be lost: 1.25 at scale 1 fails, while 1.2
     * at scale 3 becomes 1.200.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal value = getBigDecimal(columnIndex);
        if (value != null) {
            // A null value skips scaling and is returned as null.
            value = value.setScale(scale);
        }
        return value;
    }

    /**
     * Same scaling rule after the name lookup. The index column is a whole number, so it scales up
     * without loss to any non-negative scale; for example, 7 at scale 2 gives 7.00.
     */
    @Override
    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
        BigDecimal value = getBigDecimal(columnName);
        if (value != null) {
            value = value.setScale(scale);
        }
        return value;
    }

    /**
     * Refused like the other stream and LOB getters, whatever the column, cursor or open state.
     */
    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getBinaryStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * The name-based overload is refused with its own function name in the message.
     */
    @Override
    public InputStream getBinaryStream(String columnName) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getBinaryStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Blob access is not available, whatever the column, cursor or open state.
     */
    @Override
    public Blob getBlob(int i) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getBlob(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal as the int form; only the function name in the message differs.
     */
    @Override
    public Blob getBlob(String colName) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getBlob(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Only the value column can be read as boolean; the index column raises INVALID_CONVERSION.
     * The decoded Boolean is unboxed into the primitive result, so a null from the converter
     * surfaces as NullPointerException rather than false.
     */
    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBoolean(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean value = false;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    // The index is a number, and this class does not map it to true or false.
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Boolean.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            // The converter is asked for Boolean.class and the result is unboxed
                            // on assignment.
                            value = (Boolean)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Boolean.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getBoolean(int)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getBoolean(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * In the name form, the value column decodes and unboxes the element. The index column raises
     * INVALID_CONVERSION_WITH_NAME with "long" and "boolean" as the type names, and any other name
     * raises ARRAY_COLUMN_NOT_FOUND.
     */
    @Override
    public boolean getBoolean(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBoolean(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean value = false;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                // Each of the three branches below either returns or throws, so nothing runs after
                // the if-chain.
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Boolean)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Boolean.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getBoolean(String)", value);
                    }
                    // The return sits inside the value branch, because only that branch produces a
                    // result.
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "boolean"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBoolean(String)", e);
            }
            throw e;
        }
    }

    /**
     * Reads the element as Byte. The index column is refused rather than narrowed to a byte,
     * unlike getShort and getInt, which do narrow it.
     */
    @Override
    public byte getByte(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getByte(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        byte value = 0;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    // Refused even for small indexes that would fit in a byte, such as 5.
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Byte.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            // The converter result is unboxed into the primitive byte, so a null
                            // element cannot be returned.
                            value = (Byte)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Byte.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getByte(int)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getByte(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getByte, with the same three outcomes as getBoolean(String), using "byte" as
     * the target type name.
     */
    @Override
    public byte getByte(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getByte(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        byte value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Byte)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Byte.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getByte(String)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "byte"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getByte(String)", e);
            }
            throw e;
        }
    }

    /**
     * Returns the element decoded as byte[] by the converter. No unboxing takes place, so a null
     * from the converter is returned as null. The index column is refused.
     */
    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBytes(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        byte[] value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Byte[].class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            // The cast expects the converter to return a byte array, or null, for
                            // byte[].class.
                            value = (byte[])converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, byte[].class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getBytes(int)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getBytes(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getBytes. The index column reports "byte[]" as the target type in its
     * conversion error.
     */
    @Override
    public byte[] getBytes(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBytes(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        byte[] value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (byte[])converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, byte[].class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getBytes(String)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "byte[]"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                        Object[] inserts = new Object[] {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getBytes(String)", e);
            }
            throw e;
        }
    }

    /**
     * Character streams are refused regardless of the column type or cursor.
     */
    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getCharacterStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal for the name-based overload.
     */
    @Override
    public Reader getCharacterStream(String columnName) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getCharacterStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Clob access is refused without any state checks.
     */
    @Override
    public Clob getClob(int i) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getClob(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal as the int form, with this overload's name in the message.
     */
    @Override
    public Clob getClob(String colName) throws SQLException {
        // this is part of the LOB support. LOBs are not supported.
        Object[] inserts = new Object[] {"ResultSet.getClob(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Answers without checking whether the set is closed; the value is fixed when the instance is
     * created.
     */
    @Override
    public int getConcurrency() throws SQLException {
        return this.resultSetConcurrency;
    }

    /**
     * Positioned updates by cursor name are not offered, so this always throws
     * FUNCTION_NOT_SUPPORTED.
     */
    @Override
    public String getCursorName() throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getCursorName()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Returns the converter's Date unchanged; only the Calendar overload applies a time-zone
     * shift. The index column is refused with INVALID_CONVERSION.
     */
    @Override
    public Date getDate(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Date value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    // A numeric index is never reinterpreted as a date, even though a long could
                    // hold epoch milliseconds.
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Date.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            value = (Date)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Date.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getDate(int)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getDate(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getDate. The value column returns the decoded Date unshifted, and the index
     * column raises INVALID_CONVERSION_WITH_NAME naming "Date".
     */
    @Override
    public Date getDate(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Date value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Date)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Date.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getDate(String)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "Date"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getDate(String)", e);
            }
            throw e;
        }
    }

    /**
     * Decodes the Date, then shifts it by the difference between the JVM default zone's UTC offset
     * and the calendar zone's offset at that instant, so that the value is read as wall-clock time
     * in the calendar's zone.
     */
    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(int, Calendar)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Date value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Date.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            value = (Date)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Date.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                        // Null dates skip the shift. The Calendar is dereferenced only inside this
                        // block, so a null Calendar fails only when a non-null value was decoded.
                        if (value != null) {
                            // TimeZone.getDefault() is read on every call, so a change to the JVM
                            // default zone takes effect on the next read.
                            TimeZone sysTimeZone = TimeZone.getDefault();
                            TimeZone targetTimeZone = cal.getTimeZone();
                            // Both offsets are taken at the value's own instant, so
                            // daylight-saving transitions are honoured. For example, a default
                            // zone at +01:00 (3600000 ms) and a calendar zone at -05:00 (-18000000
                            // ms) give 21600000 ms, moving the value six hours later.
                            long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
                            long millis = value.getTime() + timeZoneOffset;
                            // setTime changes the Date object that the converter returned rather
                            // than creating a new one.
                            value.setTime(millis);
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getDate(int, Calendar)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getDate(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Same shift as the int form, applied only on the value column. The index column raises the
     * named conversion error before the Calendar is ever used.
     */
    @Override
    public Date getDate(String columnName, Calendar cal) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(String, Calendar)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Date value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Date)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Date.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    // With equal default and calendar zones the offset is 0, and the stored
                    // millisecond value stays as it was.
                    if (value != null) {
                        TimeZone sysTimeZone = TimeZone.getDefault();
                        TimeZone targetTimeZone = cal.getTimeZone();
                        long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
                        long millis = value.getTime() + timeZoneOffset;
                        value.setTime(millis);
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getDate(String, Calendar)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "Date"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getDate(String)", e);
            }
            throw e;
        }
    }

    /**
     * Both columns can be read as double. The index column is widened from long, and the value
     * column unboxes the Double that the converter returns.
     */
    @Override
    public double getDouble(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDouble(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        double value = 0;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // Double.valueOf receives the long widened to double. Indexes up to 2^53
                        // stay exact, for example 12 becomes 12.0.
                        value = Double.valueOf(this.startingIndex + this.currentElementIndex - 1);
                    } else {
                        try {
                            // The converter is asked for Double.class, and unboxing turns its
                            // result into the primitive return value.
                            value = (Double)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Double.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getDouble(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getDouble(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getDouble. Unlike the boolean or date getters, the index column is allowed here
     * and returns the same widened index as the int form.
     */
    @Override
    public double getDouble(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDouble(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        double value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Double)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Double.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    // No converter call is made for the index, so DLIException handling applies
                    // only to the value branch.
                    value = Double.valueOf(this.startingIndex + this.currentElementIndex - 1);
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getDouble(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getDouble(String)", e);
            }
            throw e;
        }
    }

    /**
     * Makes no open check and returns FETCH_FORWARD unless setFetchDirection has stored another
     * value.
     */
    @Override
    public int getFetchDirection() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFetchDirection()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
            logger.exiting(this.getClass().getName(), "getFetchDirection()", fetchDirection);
        }
        return fetchDirection;
    }

    /**
     * Makes no open check; see the fetchSize field for why the result stays fixed.
     */
    @Override
    public int getFetchSize() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFetchSize()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
            logger.exiting(this.getClass().getName(), "getFetchSize()", fetchSize);
        }
        return fetchSize;
    }

    /**
     * Both columns are readable. The index is widened to float, and the value column unboxes the
     * Float that the converter decodes.
     */
    @Override
    public float getFloat(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFloat(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        float value = 0;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // A long widened to float keeps only 24 bits of precision, so an index of
                        // 16777217 reads back as 16777216.0.
                        value = Float.valueOf(this.startingIndex + this.currentElementIndex - 1);
                    } else {
                        try {
                            // The converter is asked for Float.class, and unboxing turns its
                            // result into the primitive float.
                            value = (Float)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Float.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getFloat(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getFloat(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getFloat, with the index column allowed and widened to float in the same way.
     */
    @Override
    public float getFloat(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFloat(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        float value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Float)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Float.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    value = Float.valueOf(this.startingIndex + this.currentElementIndex - 1);
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getFloat(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getFloat(String)", e);
            }
            throw e;
        }
    }

    /**
     * Both columns are readable. The index is narrowed from long to int, and the value column
     * unboxes the Integer that the converter decodes.
     */
    @Override
    public int getInt(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getInt(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        int value = 0;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // This narrowing cast wraps any array index above Integer.MAX_VALUE to a
                        // negative number. Typical indexes pass through unchanged, for example 7
                        // stays 7.
                        value = Integer.valueOf((int)(this.startingIndex + this.currentElementIndex - 1));
                    } else {
                        try {
                            // The converter is asked for Integer.class. A null result cannot be
                            // unboxed into the primitive.
                            value = (Integer)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Integer.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getInt(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getInt(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getInt. INDEX_COLUMN returns the narrowed array index, and VALUE_COLUMN returns
     * the decoded Integer.
     */
    @Override
    public int getInt(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getInt(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        int value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Integer)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Integer.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    value = Integer.valueOf((int)(this.startingIndex + this.currentElementIndex - 1));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getInt(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getInt(String)", e);
            }
            throw e;
        }
    }

    /**
     * Long is the index column's own type, so column 1 needs no narrowing here; getObject returns
     * the same number boxed as Long.
     */
    @Override
    public long getLong(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getLong(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        long value = 0;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // For example, startingIndex 10 on row 1 gives index 10, and on row 3
                        // gives 12.
                        value = Long.valueOf(this.startingIndex + this.currentElementIndex - 1);
                    } else {
                        try {
                            value = (Long)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Long.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getLong(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getLong(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getLong. Both column names are accepted, with the same results as the int form.
     */
    @Override
    public long getLong(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getLong(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        long value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Long)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Long.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    value = Long.valueOf(this.startingIndex + this.currentElementIndex - 1);
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getLong(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getLong(String)", e);
            }
            throw e;
        }
    }

    /**
     * Builds a new metadata object on every call from the converter and the schema and table
     * names. No open check is made, so it works even after close().
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getMetaData()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
            logger.exiting(this.getClass().getName(), "getMetaData()");
        }
        // The converter passed here is the same one the getters use, so the metadata describes the
        // same element type that getObject decodes.
        return new ArrayResultSetMetaDataImpl(converter, schemaName, tableName, false);
    }

    /**
     * The index column yields the array index as a Long. The value column is decoded as the
     * converter's own element type, and DBStruct and DBArray results are wrapped in StructImpl and
     * ArrayImpl so that callers receive java.sql types.
     */
    @Override
    public Object getObject(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getObject(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Object value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // The index is boxed as Long, matching what getObject(int, Class) expects
                        // when asked for Long.class.
                        value = new Long(this.startingIndex + this.currentElementIndex - 1);
                    } else {
                        try {
                            // getElementType() supplies the Java class to decode into, so this
                            // path does not depend on a type chosen by the caller.
                            value = converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, converter.getElementType());
                            // Structured elements and nested arrays are the only results that are
                            // rewrapped; scalar values are returned as the converter produced
                            // them.
                            if (value instanceof DBStruct) {
                                value = new StructImpl((DBStruct)value);
                            } else if (value instanceof DBArray) {
                                value = new ArrayImpl((DBArray)value);
                            }

                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                        if (value instanceof DBStruct) {
                            value = new StructImpl((DBStruct)value);
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getObject(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getObject(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getObject. It decodes and wraps the value column exactly as the int form does
     * and returns the index column as a Long.
     */
    @Override
    public Object getObject(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getObject(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Object value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                // the row index is returned as a Long
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        // Same decoding and wrapping as getObject(int), driven by the converter's
                        // element type.
                        value = converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, converter.getElementType());
                        if (value instanceof DBStruct) {
                            value = new StructImpl((DBStruct)value);
                        } else if (value instanceof DBArray) {
                            value = new ArrayImpl((DBArray)value);
                        }

                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    // The index is boxed as Long here as well, so both getObject forms return the
                    // same type for column 1.
                    value = new Long(this.startingIndex + this.currentElementIndex - 1);
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getObject(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getObject(String)", e);
            }
            throw e;
        }
    }

    /**
     * Type maps are not supported; this throws even when the map passed in is empty or null.
     */
    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> typeMap) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getObject(int, Map<String,Class<?>>)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal for the name-based overload with a type map.
     */
    @Override
    public Object getObject(String columnName, Map<String, Class<?>> typeMap) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getObject(String, Map<String,Class<?>>)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Ref values are refused without any state checks.
     */
    @Override
    public Ref getRef(int i) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRef(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal as the int form.
     */
    @Override
    public Ref getRef(String colName) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRef(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Returns 0 when the cursor is before the first row or after the last; otherwise it returns
     * currentElementIndex narrowed to int. For example, after absolute(-1) on 5 rows it returns 5.
     */
    @Override
    public int getRow() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getRow()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getRow()", e);
            }
            throw e;
        }

        int value = 0;
        // Off-row positions report 0 even though currentElementIndex is 0 or numElements + 1 at
        // those points.
        if (!beforeFirst && !afterLast) {
            value = (int) this.currentElementIndex;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getRow()", value);
        }
        return value;
    }

    /**
     * Both columns are readable. The index is narrowed to short, and the value column unboxes the
     * Short that the converter decodes.
     */
    @Override
    public short getShort(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getShort(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        short value = 0;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // Narrowing to short wraps large indexes: 40000 becomes 40000 - 65536 =
                        // -25536.
                        value = Short.valueOf((short) (this.startingIndex + this.currentElementIndex - 1));
                    } else {
                        try {
                            value = (Short)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Short.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getShort(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getShort(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getShort, using the same narrowing for the index column.
     */
    @Override
    public short getShort(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getShort(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        short value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Short)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Short.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    value = Short.valueOf((short) (this.startingIndex + this.currentElementIndex - 1));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getShort(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getShort(String)", e);
            }
            throw e;
        }
    }

    /**
     * Checks the open state first, so a closed set throws instead of returning null.
     */
    @Override
    public Statement getStatement() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getStatement()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getStatement()", e);
            }
            throw e;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getStatement()");
        }

        // there is no statement associated with an array result set
        return null;
    }

    /**
     * Both columns can be read as text. The index column goes through String.valueOf, so array
     * index 12 gives "12", and the value column uses the converter's String decoding.
     */
    @Override
    public String getString(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getString(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        String value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        // The index text is the decimal form of the long, with no padding or
                        // grouping.
                        value = String.valueOf(this.startingIndex + this.currentElementIndex - 1);
                    } else {
                        try {
                            // The cast expects the converter to return a String, or null, for
                            // String.class; null is returned unchanged.
                            value = (String)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, String.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getString(int)", value);
                    }
                    return value;
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getString(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getString. It accepts both column names with the same results as the int form.
     */
    @Override
    public String getString(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getString(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        String value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (String)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, String.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                } else if (columnName.equals(INDEX_COLUMN)) {
                    value = String.valueOf(this.startingIndex + this.currentElementIndex - 1);
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "getString(String)", value);
                }
                return value;
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getString(String)", e);
            }
            throw e;
        }
    }

    /**
     * Like getDate, this returns the converter's Time unchanged. The index column is refused with
     * INVALID_CONVERSION naming Long and Time.
     */
    @Override
    public Time getTime(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTime(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Time value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Time.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            value = (Time)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Time.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getTime(int)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getTime(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getTime. The value column returns the decoded Time, and the index column raises
     * the named conversion error with "Time".
     */
    @Override
    public Time getTime(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTime(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Time value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Time)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Time.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getTime(String)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "Time"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTime(String)", e);
            }
            throw e;
        }
    }

    /**
     * Applies the same default-zone-minus-calendar-zone shift as getDate(int, Calendar), in place
     * on the Time object. When the default zone equals the calendar's zone, the offset is 0 and
     * the value is unchanged.
     */
    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTime(int, Calendar)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Time value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Time.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            value = (Time)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Time.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                        // A null Time is returned without touching the Calendar.
                        if (value != null) {
                            TimeZone sysTimeZone = TimeZone.getDefault();
                            TimeZone targetTimeZone = cal.getTimeZone();
                            // Offsets are evaluated at the Time's own epoch milliseconds, so the
                            // shift follows whatever rules each zone applies at that instant.
                            long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
                            long millis = value.getTime() + timeZoneOffset;
                            // This adjusts the converter's object in place instead of creating a
                            // new Time.
                            value.setTime(millis);
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getTime(int, Calendar)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getTime(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getTime with a Calendar, applying the same shift only to the value column.
     */
    @Override
    public Time getTime(String columnName, Calendar cal) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTime(String, Calendar)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Time value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Time)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Time.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    if (value != null) {
                        TimeZone sysTimeZone = TimeZone.getDefault();
                        TimeZone targetTimeZone = cal.getTimeZone();
                        long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
                        long millis = value.getTime() + timeZoneOffset;
                        value.setTime(millis);
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getTime(String, Calendar)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "Time"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));
                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTime(String)", e);
            }
            throw e;
        }
    }

    /**
     * Returns the converter's Timestamp unchanged, nanoseconds included. The index column is
     * refused with INVALID_CONVERSION naming Long and Timestamp.
     */
    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTimestamp(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Timestamp value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Timestamp.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            value = (Timestamp)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Timestamp.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getTimestamp(int)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getTimestamp(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getTimestamp. The value column is returned unshifted, and the index column
     * raises the named conversion error.
     */
    @Override
    public Timestamp getTimestamp(String columnName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTimestamp(String)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Timestamp value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Timestamp)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Timestamp.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getTimestamp(String)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "Timestap"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));

                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTimestamp(String)", e);
            }
            throw e;
        }
    }

    /**
     * Same zone shift as the Date and Time Calendar overloads, but it also preserves the
     * Timestamp's nanosecond field across the call to setTime.
     */
    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTimestamp(int, Calendar)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Timestamp value = null;
        if ((columnIndex >= 1) && (columnIndex <= this.numberOfColumns)) {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                } else {
                    if (columnIndex == 1) {
                        Object[] inserts = new Object[] {columnIndex, Long.class, Timestamp.class};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
                    } else {
                        try {
                            value = (Timestamp)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Timestamp.class);
                        } catch (DLIException e) {
                            SQLException sqlException = new SQLException(e.toString());
                            sqlException.initCause(e);
                            throw sqlException;
                        }
                        if (value != null) {
                            // Saved before the shift because Timestamp.setTime resets the
                            // nanosecond field from the millisecond value. Without the restore
                            // below, nanos of 123456789 would come back as 123000000.
                            int nano = value.getNanos();
                            TimeZone sysTimeZone = TimeZone.getDefault();
                            TimeZone targetTimeZone = cal.getTimeZone();
                            // The offsets are read at the value's own instant, before any
                            // modification.
                            long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
                            long millis = value.getTime() + timeZoneOffset;
                            value.setTime(millis);
                            // Restores the full nanosecond part, including the sub-millisecond
                            // digits that setTime discarded.
                            value.setNanos(nano);
                        }

                        if (logger.isLoggable(Level.FINER)) {
                            logger.exiting(this.getClass().getName(), "getTimestamp(int, Calendar)", value);
                        }
                        return value;
                    }
                }
            } else {
                SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getTimestamp(int)", e);
                }
                throw e;
            }
        } else {
            Object[] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
    }

    /**
     * Name form of getTimestamp with a Calendar. It applies the same shift and nanosecond restore
     * to the value column only.
     */
    @Override
    public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getTimestamp(String, Calendar)", columnName);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Timestamp value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            } else {
                columnName = columnName.toUpperCase();
                if (columnName.equals(VALUE_COLUMN)) {
                    try {
                        value = (Timestamp)converter.elementAt(ioarea, this.startingIndex + this.currentElementIndex - 1, Timestamp.class);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    if (value != null) {
                        int nano = value.getNanos();
                        TimeZone sysTimeZone = TimeZone.getDefault();
                        TimeZone targetTimeZone = cal.getTimeZone();
                        long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
                        long millis = value.getTime() + timeZoneOffset;
                        value.setTime(millis);
                        value.setNanos(nano);
                    }

                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "getTimestamp(String, Calendar)", value);
                    }
                    return value;
                } else if (columnName.equals(INDEX_COLUMN)) {
                    Object[] inserts = new Object[] {columnName, "long", "Timestamp"};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION_WITH_NAME", inserts));

                } else {
                    Object[] inserts = new Object[] {columnName};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_COLUMN_NOT_FOUND", inserts));
                }
            }
        } else {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "getTimestamp(String)", e);
            }
            throw e;
        }
    }

    /**
     * Answers without an open check, from the value fixed at construction.
     */
    @Override
    public int getType() throws SQLException {
        return this.resultSetType;
    }

    /**
     * URL values are refused without any state checks.
     */
    @Override
    public URL getURL(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getURL(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal for the name-based overload.
     */
    @Override
    public URL getURL(String columnName) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getURL(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Unicode streams are refused like the other stream getters.
     */
    @Override
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getUnicodeStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal as the int form.
     */
    @Override
    public InputStream getUnicodeStream(String columnName) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getUnicodeStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Returns null even on a closed set, because this method makes no open check.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getWarnings()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // warnings are not supported, no warnings will be reported
        // from this ResultSet.

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getWarnings()");
        }
        return null;
    }

    /**
     * Inserting rows is refused; nothing about the cursor or the open state is checked.
     */
    @Override
    public void insertRow() throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.insertRow()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * An empty set never reports after-last, even though next() on such a set sets the afterLast
     * flag.
     */
    @Override
    public boolean isAfterLast() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "isAfterLast()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "isAfterLast()", e);
            }
            throw e;
        }

        boolean value = false;
        // For non-empty sets this returns the flag directly. For example, after next() passes the
        // last of 3 rows it answers true.
        if (this.numElements == 0) {
            value = false;
        } else {
            value = afterLast;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "isAfterLast()", value);
        }
        return value;
    }

    /**
     * Returns the raw flag with no empty-set special case, so a fresh empty set answers true,
     * unlike isAfterLast.
     */
    @Override
    public boolean isBeforeFirst() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "isBeforeFirst()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "isBeforeFirst()", e);
            }
            throw e;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "isBeforeFirst()", beforeFirst);
        }
        return beforeFirst;
    }

    /**
     * Delegates to getRow(), which yields 0 off-row, so the only position that answers true is row
     * 1.
     */
    @Override
    public boolean isFirst() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "isFirst()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "isFirst()", e);
            }
            throw e;
        }

        boolean value = false;
        // getRow() repeats the open check, which has already passed at this point.
        if (this.getRow() == 1) {
            value = true;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "isFirst()", value);
        }
        return value;

    }

    /**
     * Compares getRow() with numElements. On an empty set both are 0, so this answers true; on a
     * non-empty set, only a cursor on the final row does.
     */
    @Override
    public boolean isLast() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "isLast()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "isLast()", e);
            }
            throw e;
        }

        // not supported for FORWARD_ONLY result sets
        if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
            Object[] inserts = new Object[] {"ResultSet.isLast()"};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }

        // Off-row positions give getRow() 0, which never matches a positive row count.
        boolean result = false;
        int row = this.getRow();

        // For example, with 4 rows the cursor must be on row 4; after-last reports 0 from getRow()
        // and so answers false.
        if (row == this.numElements) {
            result = true;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "isLast()", result);
        }
        return result;
    }

    /**
     * Moves to row numElements, for example 4 in a 4-row set, and returns true. On an empty set it
     * returns false and leaves the cursor unchanged.
     */
    @Override
    public boolean last() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "last()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "last()", e);
            }
            throw e;
        }

        // not supported for FORWARD_ONLY result sets
        if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
            Object[] inserts = new Object[] {"ResultSet.last()"};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }

        boolean value = false;
        // Both flags are cleared so that the getters can read the last row straight away.
        if (this.numElements >= 1) {
            beforeFirst = false;
            afterLast = false;
            this.currentElementIndex = this.numElements;
            value = true;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "last()", value);
        }
        return value;
    }

    /**
     * Updatable-row navigation is refused without any state checks.
     */
    @Override
    public void moveToCurrentRow() throws SQLException {
        // not supported, part of updateable result sets.
        Object[] inserts = new Object[] {"ResultSet.moveToCurrentRow()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal as moveToCurrentRow; there is no insert row to move to.
     */
    @Override
    public void moveToInsertRow() throws SQLException {
        // not supported, part of updateable result sets.
        Object[] inserts = new Object[] {"ResultSet.moveToInsertRow()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Advances one row and clears beforeFirst on the way in. Stepping past numElements sets
     * afterLast and fixes the index at numElements + 1, so repeated calls keep returning false. On
     * an empty set beforeFirst is never cleared, so after one call both flags are true.
     */
    @Override
    public boolean next() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "next()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean result = false;

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "next()", e);
            }
            throw e;
        }

        // This call repeats the open check just made and resets nothing else.
        this.clearWarnings();

        // The flag is cleared only when rows exist, which is why an empty set keeps beforeFirst
        // set after the increment below.
        if ((this.numElements > 0) && (beforeFirst)) {
            beforeFirst = false;
        }

        // For example, with 3 rows, successive calls from 0 give 1, 2 and 3, each returning true,
        // and then 4, which returns false and marks after-last.
        this.currentElementIndex += 1;

        // Any position past the end, including one reached from an already after-last cursor, is
        // normalised to numElements + 1.
        if (this.currentElementIndex > this.numElements) {
            afterLast = true;
            this.currentElementIndex = this.numElements + 1;
            result = false;
        } else {
            result = true;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "next()", result);
        }
        return result;
    }

    /**
     * Mirrors next(): it moves back one row and clears afterLast first. Stepping below row 1 sets
     * beforeFirst and fixes the index at 0. From after-last on a 3-row set, the first call lands
     * on row 3.
     */
    @Override
    public boolean previous() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "previous()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "previous()", e);
            }
            throw e;
        }

        boolean result = false;

        this.clearWarnings();

        // Clearing afterLast only when rows exist mirrors next(); on an empty set the flag is left
        // as it was.
        if ((this.numElements > 0) && (afterLast)) {
            afterLast = false;
        }

        // For example, from after-last at 4 with 3 rows, the index becomes 3 and the call returns
        // true.
        this.currentElementIndex -= 1;

        // Going below row 1 is normalised to position 0, so repeated calls keep returning false
        // without going negative.
        if (this.currentElementIndex < 1) {
            beforeFirst = true;
            this.currentElementIndex = 0;
            result = false;
        } else {
            result = true;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "previous()", result);
        }
        return result;
    }

    /**
     * Refreshing is refused, because the rows come from an in-memory buffer that this class never
     * reloads.
     */
    @Override
    public void refreshRow() throws SQLException {
        // this is part of the updateable result set support, not supported
        Object[] inserts = new Object[] {"ResultSet.refreshRow()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Requires a current row; from before-first or after-last it throws CURSOR_NOT_VALID rather
     * than moving. Otherwise it moves by the given number of rows and clamps off-range results to
     * the before-first or after-last positions.
     */
    @Override
    public boolean relative(int rows) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "relative(int)", rows);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "relative(int)", e);
            }
            throw e;
        }

        // The check uses only the flags. A cursor moved by absolute() on an empty set may have
        // neither flag set.
        if (beforeFirst || afterLast) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        } else {
            boolean result = false;
            if (rows != 0) {
                // For example, with 5 rows and the cursor at row 4: +1 lands on 5 and returns
                // true; +3 gives 7, which becomes after-last at 6 and returns false; -5 gives -1,
                // which becomes before-first at 0 and returns false.
                this.currentElementIndex += rows;
                if (this.currentElementIndex < 1) {
                    beforeFirst = true;
                    afterLast = false;
                    this.currentElementIndex = 0;
                    result = false;
                } else if (this.currentElementIndex > this.numElements) {
                    afterLast = true;
                    beforeFirst = false;
                    this.currentElementIndex = this.numElements + 1;
                    result = false;
                } else {
                    beforeFirst = false;
                    afterLast = false;
                    result = true;
                }

            } else { // rows == 0, no movement, success unless cursor is invalid
                // A zero offset from a valid row always succeeds and leaves the cursor where it
                // is.
                result = true;
            }
            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(this.getClass().getName(), "relative(int)", result);
            }
            return result;
        }
    }

    /**
     * Row-change detection is refused, since rows can never be deleted here.
     */
    @Override
    public boolean rowDeleted() throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.rowDeleted()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal, since rows can never be inserted.
     */
    @Override
    public boolean rowInserted() throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.rowInserted()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same refusal, since rows can never be updated.
     */
    @Override
    public boolean rowUpdated() throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.rowUpdated()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }


    /**
     * Only a FETCH_REVERSE request on a forward-only type is rejected. Other values, including
     * integers that are not FETCH constants, are stored without checking and are only reported
     * back by getFetchDirection.
     */
    @Override
    public void setFetchDirection(int direction) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "setFetchDirection(int)", direction);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // No open check precedes this, so the direction can still be changed after close().
        if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
            if (direction == ResultSet.FETCH_REVERSE) {
                // You cannot set FETCH_REVERSE on forward-only result sets.
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
            }
        }

        // If the argument is FETCH_UNKNOWN, then the fetch direction will be set to
        // the default fetch direction for the result set.
        if (direction == ResultSet.FETCH_UNKNOWN) {
            this.fetchDirection = ResultSet.FETCH_FORWARD;
        } else {
            // The stored value never changes how next() or previous() move.
            this.fetchDirection = direction;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setFetchDirection(int)");
        }
    }

    /**
     * Accepts any value, including negative ones, and stores nothing.
     */
    @Override
    public void setFetchSize(int rows) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "setFetchSize(int)", rows);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "setFetchSize(int)");
        }
    }

    /**
     * Updates of plain values throw RESULT_SET_NOT_UPDATEABLE without checking the open state or
     * the column. Stream, LOB, null, reference and scaled updates instead report
     * FUNCTION_NOT_SUPPORTED with the overload's name.
     */
    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateArray(String columnName, Array x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    /**
     * Stream updates use the FUNCTION_NOT_SUPPORTED key rather than RESULT_SET_NOT_UPDATEABLE, so
     * callers see a different message for the same underlying refusal.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateAsciiStream(int, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateAsciiStream(String, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Plain-value update; it always throws, whatever the column or value.
     */
    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    /**
     * Binary stream update is refused with its overload's name in the message.
     */
    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBinaryStream(int, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBinaryStream(String, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Blob update is refused; the Blob argument is never read.
     */
    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBlob(int, Blob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBlob(String columnName, Blob x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBlob(String, Blob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Plain-value update; it throws before the column or value is examined.
     */
    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateBoolean(String columnName, boolean x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateByte(String columnName, byte x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateBytes(String columnName, byte[] x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateCharacterStream(int, Reader, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateCharacterStream(String, Reader, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateClob(int, Clob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateClob(String columnName, Clob x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateClob(String, Clob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Date updates are refused without any time-zone handling, since nothing is ever written.
     */
    @Override
    public void updateDate(int columnIndex, Date x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateDate(String columnName, Date x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateDouble(String columnName, double x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateFloat(String columnName, float x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateInt(String columnName, int x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateLong(String columnName, long x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    /**
     * Setting null is reported as unsupported rather than as a read-only violation.
     */
    @Override
    public void updateNull(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNull(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNull(String columnName) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNull(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Object updates without a scale use the read-only message, while the scaled forms below use
     * FUNCTION_NOT_SUPPORTED.
     */
    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateObject(String columnName, Object x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    /**
     * The scaled object update is refused with its overload's name in the message.
     */
    @Override
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateObject(int, Object, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateObject(String columnName, Object x, int scale) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateObject(String, Object, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateRef(int, Ref)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateRef(String columnName, Ref x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateRef(String, Ref)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * There is never a pending row to write back, so this always throws.
     */
    @Override
    public void updateRow() throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateShort(String columnName, short x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateString(String columnName, String x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateTime(String columnName, Time x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    @Override
    public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    /**
     * Answers without checking the open state or the cursor position.
     */
    @Override
    public boolean wasNull() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "wasNull()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
            logger.exiting(this.getClass().getName(), "wasNull()");
        }

        // null values are not tracked, so this always reports false
        boolean result = false;

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "wasNull()", result);
        }
        return result;
    }

    /**
     * Holdability is not reported; this throws instead of returning a holdability constant.
     */
    @Override
    public int getHoldability() throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getHoldability()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * National-character streams are refused, like the other stream getters.
     */
    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getNCharacterStream(int columnIndex)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getNCharacterStream(String columnLabel)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * NClob access is refused without any state checks.
     */
    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getNClob(int columnIndex)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getNClob(String columnLabel)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * National strings are refused, even though getString reads the same columns.
     */
    @Override
    public String getNString(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getNString(int columnIndex)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getNString(String columnLabel)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Row identifiers are refused; the index column is not offered as a RowId.
     */
    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRowId(int columnIndex)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRowId(String columnLabel)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * XML values are refused without any state checks.
     */
    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getSQLXML(int columnIndex)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getSQLXML(String columnLabel)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Reports the inverse of isOpen and never throws, even after close().
     */
    @Override
    public boolean isClosed() throws SQLException {
        return !this.isOpen;
    }

    /**
     * Stream updates of every length variant are refused with their own overload names.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateAsciiStream(int columnIndex, InputStream x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateAsciiStream(String columnLabel, InputStream x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBinaryStream(int columnIndex, InputStream x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBinaryStream(String columnLabel, InputStream x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Blob updates from streams are refused whatever the length argument.
     */
    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBlob(int columnIndex, InputStream inputStream)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBlob(String columnLabel, InputStream inputStream)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateCharacterStream(int columnIndex, Reader x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateCharacterStream(String columnLabel, Reader reader)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateClob(int columnIndex, Reader reader)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateClob(String columnLabel, Reader reader)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateClob(int columnIndex, Reader reader, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateClob(String columnLabel, Reader reader, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNCharacterStream(int columnIndex, Reader x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNCharacterStream(String columnLabel, Reader reader)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * NClob updates are refused in every overload.
     */
    @Override
    public void updateNClob(int columnIndex, NClob clob) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNClob(int columnIndex, NClob clob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNClob(String columnLabel, NClob clob) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNClob(String columnLabel, NClob clob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNClob(int columnIndex, Reader reader)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNClob(String columnLabel, Reader reader)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNClob(int columnIndex, Reader reader, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNClob(String columnLabel, Reader reader, long length)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * National string updates are refused, consistent with getNString.
     */
    @Override
    public void updateNString(int columnIndex, String string) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNString(int columnIndex, String string)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNString(String columnLabel, String string) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateNString(String columnLabel, String string)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * RowId updates are refused in both overloads.
     */
    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateRowId(int columnIndex, RowId x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateRowId(String columnLabel, RowId x)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * XML updates are refused in both overloads.
     */
    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Throws instead of answering false, so callers that probe for a wrapped interface receive an
     * exception.
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        Object[] inserts = new Object[] {"ResultSet.isWrapperFor(Class<?> iface)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Unwrapping is refused for every interface, including ResultSet itself.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        Object[] inserts = new Object[] {"ResultSet.unwrap(Class<T> iface)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Returns the value of a column as the given Java type; the value must already be of that type.
     */
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        // Relies on getObject(int) for every check, so column 1 comes back as Long. Asking for
        // Long.class or Number.class succeeds, while Integer.class raises INVALID_CONVERSION
        // naming java.lang.Long.
        Object value = getObject(columnIndex);
        // A null value is accepted for any requested type, because Class.cast(null) returns null.
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        // The inserts name the column, the class that was actually decoded and the class that was
        // requested; no conversion between them is attempted.
        Object[] inserts = new Object[] {columnIndex, value.getClass(), type};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
    }

    /**
     * Returns the value of a column as the given Java type; the value must already be of that type.
     */
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        // Unknown labels fail in findColumn with COLUMN_NAME_NOT_FOUND before any value is read.
        // The label "2" resolves to column 2 and then follows the int path, including its
        // column-range-first order of checks.
        return getObject(findColumn(columnLabel), type);
    }
}
