package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Result set over IMS data. Updates are written into a copy of the current row,
 * addressed by column index or by column name.
 */
public class ResultSetImpl implements ResultSet {

    /**
     * All tracing below checks FINER first, so the parameter arrays and messages are only built
     * when tracing is on.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * A value of 0 means no upper bound. setFetchSize then checks only for negative sizes.
     */
    private int maxRows = 0;
    private int fetchSize = 0;
    /**
     * Starts true and only setFetchSize clears it. Updates stay allowed until a fetch size other
     * than 1 is set.
     */
    private boolean canUpdate = true;

    private Path currentRow;

    // copy of the current row that receives the updated values
    private Path updatedRow;

    /**
     * Starts false. Every non-stub update method rejects calls while it is false.
     */
    private boolean isOpen = false;

    /**
     * Keyed by upper-case column name. Name-based updates upper-case their argument before the
     * lookup.
     */
    private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
    /**
     * Holds columns from element 0, so a 1-based JDBC index n reads element n-1.
     */
    private Vector columnList;
    /**
     * Upper bound for the 1-based index check. If it exceeds the size of columnList, elementAt
     * throws ArrayIndexOutOfBoundsException, which is not wrapped into SQLException.
     */
    private int numberOfColumns;

    /**
     * Accepts any non-negative size up to maxRows, or any non-negative size when maxRows is 0. For
     * example, with maxRows 100, a size of 150 fails and the message carries both 150 and 100.
     */
    @Override
    public void setFetchSize(int rows) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "setFetchSize(int)",Integer.valueOf (rows));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(rows < 0 || (maxRows != 0 && rows > maxRows)) {
            Object[] inserts = null;
            String messageText = null;
            // A negative size gets its own message with a single insert. The too-large message
            // carries the size and the limit.
            if( rows < 0) {
                inserts = new Object[1];
                inserts[0] = Integer.toString(rows);
                messageText = JDBCErrorMessages.getIMSBundle().getString(
                        "FETCH_SIZE_LESS_THAN_ZERO", inserts);
            }
            else {
                inserts = new Object[2];
                inserts[0] = Integer.toString(rows);
                inserts[1] = Integer.toString(maxRows);
                messageText = JDBCErrorMessages.getIMSBundle().getString(
                        "FETCH_SIZE_GREATER_THAN_MAX", inserts);
            }
            throw new SQLException(messageText);
        }

        // Only a size of exactly 1 keeps updates enabled, so 0 also disables them. Clearing is
        // one-way: calling again with 1 leaves canUpdate false.
        fetchSize = rows;
        if(fetchSize != 1)
            canUpdate = false;  // updates are only allowed with a fetch size of 1

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "setFetchSize(int)");
    }

    /**
     * Checks run in a fixed order: index range, open state, updatability, key feedback field. A
     * bad index on a closed result set therefore reports the invalid index, not the closed state.
     */
    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateArray(int, Array)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(int, Array)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // Converts the 1-based JDBC index to the 0-based list position. For example, column 3
            // reads element 2.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            // Key feedback fields cannot be written. The index-based message inserts the column
            // number.
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // The copy is made only after the key feedback check passes, so a rejected call leaves
            // updatedRow untouched. Once made, later updates accumulate in the same copy while
            // currentRow keeps the fetched values.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            // x must be an ArrayImpl. Another Array type gives ClassCastException and a null x
            // gives NullPointerException. Neither is wrapped into SQLException.
            updatedRow.setArray(column.segmentName, column.fieldName, ((ArrayImpl)x).getDBArray());
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(int, Array)", e);
            SQLException sqlException = new SQLException(e.toString());
            // Keeps the DL/I exception reachable through getCause; the message alone is only its
            // toString.
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateArray(int, Array)");
    }

    /**
     * There is no index check on this path. Open state and updatability are checked, then the copy
     * is made before the column is looked up. An unknown or key feedback name therefore still
     * leaves updatedRow created.
     */
    @Override
    public void updateArray(String columnName, Array x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateArray(String, Array)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(String, Array)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            // Upper-casing makes the lookup case-insensitive: "name", "Name" and "NAME" find the
            // same entry. A null name throws NullPointerException here, after the copy already
            // exists.
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            // The name-based message inserts the column name rather than an index.
            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setArray(cw.segmentName, cw.fieldName, ((ArrayImpl)x).getDBArray());
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(String, Array)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateArray(String, Array)");
    }

    /**
     * Always throws, without checking open state or updatability.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Always throws, like the index-based overload.
     */
    @Override
    public void updateAsciiStream(String columnName, InputStream x, int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same checks and order as updateArray(int, Array). The BigDecimal, including null, is passed
     * to the row copy as given.
     */
    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBigDecimal(int, BigDecimal)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(int)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // 1-based index to 0-based list position, as in updateArray.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Lazy copy of the current row, made only after all checks pass.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            updatedRow.setBigDecimal(column.segmentName, column.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(int, BigDecimal)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBigDecimal(int, BigDecimal)");
    }

    /**
     * Same flow as updateArray(String, Array). The copy is created before the name is checked.
     */
    @Override
    public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBigDecimal(String, BigDecimal)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(String)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            // Case-insensitive match against the upper-case keys of selectFieldList.
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setBigDecimal(cw.segmentName, cw.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(String, BigDecimal)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBigDecimal(String, BigDecimal)");
    }

    /**
     * Always throws regardless of the result set's state.
     */
    @Override
    public void updateBinaryStream(int columnIndex,
            InputStream x,
            int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBinaryStream(String columnName,
            InputStream x,
            int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Always throws regardless of the result set's state. Blob values cannot be updated through
     * either overload.
     */
    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        Object[] inserts = {"ResultSet.updateBlob(int, Blob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBlob(String columnName, Blob x) throws SQLException {
        Object[] inserts = {"ResultSet.updateBlob(String, Blob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same checks and order as the other index-based updates. The boolean goes to the row copy
     * through setBoolean.
     */
    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBoolean(int, boolean)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(int)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // 1-based index to 0-based list position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Copy made only after the key feedback check passes.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            updatedRow.setBoolean(column.segmentName, column.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(int, boolean)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBoolean(int, boolean)");
    }

    /**
     * Same flow as the other name-based updates. The copy exists even if the name turns out to be
     * unknown.
     */
    @Override
    public void updateBoolean(String columnName, boolean x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBoolean(String, boolean)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(String)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setBoolean(cw.segmentName, cw.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(String, boolean)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBoolean(String, boolean)");
    }

    /**
     * Same checks and order as the other index-based updates. The byte goes to the row copy
     * through setByte.
     */
    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateByte(int, byte)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(int)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // 1-based index to 0-based list position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Copy made only after the key feedback check passes.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            updatedRow.setByte(column.segmentName, column.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(int, byte)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateByte(int, byte)");
    }

    /**
     * Same flow as the other name-based updates. The copy exists even if the lookup fails.
     */
    @Override
    public void updateByte(String columnName, byte x)
    throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateByte(String, byte)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(String)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            // Case-insensitive match; a null name throws NullPointerException here.
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setByte(cw.segmentName, cw.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(String, byte)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateByte(String, byte)");
    }


}
