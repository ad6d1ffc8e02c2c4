package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Typed updates go into updatedRow, a copy of currentRow, not into currentRow. Each update rejects
 * a closed set, a read-only set and key feedback columns before it writes a field.
 */
public class ResultSetImpl implements ResultSet {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * Starts true; while it is false every update method throws before any row is copied or
     * changed.
     */
    private boolean canUpdate = true;
    /**
     * When the first update for a row arrives this must be non-null and a PathImpl, because the
     * copy is made by casting it and calling clone.
     */
    private Path currentRow;
    /**
     * Null until the first update creates the copy; later updates reuse it, so several column
     * changes build up on the same copy for updateRow().
     */
    private Path updatedRow;

    /**
     * Starts false, so every update is refused until the set is marked open.
     */
    private boolean isOpen = false;
    /**
     * Keyed by upper-case column name; the name-based update methods upper-case their argument
     * before the lookup.
     */
    private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
    /**
     * Holds ColumnWrapper entries in column order; entry i-1 describes JDBC column i.
     */
    private Vector columnList;
    /**
     * Upper bound for index checks. If it exceeds columnList.size(), elementAt throws
     * ArrayIndexOutOfBoundsException instead of the SQLException below.
     */
    private int numberOfColumns;

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the byte array value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the byte array containing the value to replace the
     *            corresponding database value with.
     */
    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        // The parameter array and strings are built only when FINER is on, so normal calls skip
        // the concatenation.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateBytes(int, byte[])", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // The index is checked before the open state, so a bad index on a closed set reports
        // INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. With 5 columns the valid range is 1 to 5,
        // and 0 and 6 are rejected.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // JDBC indexes start at 1 and the Vector at 0: column 1 is element 0, column 5 is
            // element 4.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            // This check runs before the copy is made, so a rejected call leaves updatedRow
            // unchanged.
            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made once per row and then reused, so earlier changes to other columns
            // are kept.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setBytes(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(int, byte[])", e);
            }
            // The DLIException stays attached as the cause, so callers can still reach the
            // original error; its text becomes the message.
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        // Reached only when the update succeeds; every failure leaves through an exception and
        // logs no exiting record.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateBytes(int, byte[])");
        }
    }

    /**
     * Updates the current row by
     * updating the field value in the corresponding column by field name and
     * updating the column data to the byte array value x. There must be a
     * current row. The database is not updated. Call method updateRow() to
     * update the database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the byte array containing the value to replace the
     *            corresponding database value with.
     */
    @Override
    public void updateBytes(String columnName, byte[] x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateBytes(String, byte[])", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Unlike the index form there is no range check here; an unknown name is caught by the
        // lookup below.
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // Here the copy is made before the name is resolved, so an unknown name or a key feedback
        // column still leaves an unchanged clone in updatedRow. With no current row this throws
        // NullPointerException, not SQLException.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // The lookup ignores the caller's case, so "lastName" and "LASTNAME" find the same
            // entry. A null name throws NullPointerException here, which the DLIException handler
            // does not catch.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            // The message names the upper-cased column, not the name as the caller wrote it.
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setBytes(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(String, byte[])", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateBytes(String, byte[])");
        }
    }

    /**
     * Not supported.
     */
    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        // Always throws, whatever the state of the result set; updatedRow is never touched.
        Object[] messageBufferArguments = { "ResultSet.updateCharacterStream(int, Reader, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Not supported.
     */
    @Override
    public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
        // Always throws, even for an unknown column name or a closed set.
        Object[] messageBufferArguments = { "ResultSet.updateCharacterStream(String, Reader, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Not supported.
     */
    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        // Clob values cannot be staged by index; this always throws without checking the index or
        // the state.
        Object[] messageBufferArguments = { "ResultSet.updateClob(int, Clob)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Not supported.
     */
    @Override
    public void updateClob(String columnName, Clob x) throws SQLException {
        // Always throws, whatever the name or the state.
        Object[] messageBufferArguments = { "ResultSet.updateClob(String, Clob)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Updates the current row by
     * updating the field value in the corresponding column by column index and
     * updating the column data to the Date value x. There must be a current
     * row. The database is not updated. Call method updateRow() to update the
     * database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
        // Checks run in the same order as updateBytes(int, byte[]): range, open, updatable, key
        // feedback, then copy and set.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDate(int, java.sql.Date)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Valid range is 1 to numberOfColumns, checked before the open state.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // Converts the 1-based index to the 0-based Vector position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made only after the key feedback check, as in the other index-based
            // updates.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setDate(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(int, java.sql.Date)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDate(int, java.sql.Date)");
        }
    }

    /**
     * Updates the current row by
     * updating the field value in the corresponding column by field name and
     * updating the column data to the Date value x. There must be a current
     * row. The database is not updated. Call method updateRow() to update the
     * database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDate(String columnName, java.sql.Date x) throws SQLException {
        // Checks open and updatable state, copies the row, then resolves the name, in the same
        // order as updateBytes(String, byte[]).
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDate(String, java.sql.Date)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // The copy exists even if the name lookup below fails.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // Upper-cased to match the keys of selectFieldList.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setDate(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(String, java.sql.Date)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDate(String, java.sql.Date)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the double value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        // Same order of checks as the other index-based updates. x is a primitive, so no null
        // value can reach setDouble.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDouble(int, double)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Index range is checked before the open state.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // Column n is element n-1 of columnList.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // Created once and reused by later updates to the same row.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setDouble(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(int, double)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDouble(int, double)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by field name and updating the column data to the double value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDouble(String columnName, double x) throws SQLException {
        // Name-based form: state checks first, then the copy, then the lookup.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDouble(String, double)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // A failed lookup below still leaves this clone in place.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // Upper-cased to match the keys of selectFieldList.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setDouble(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(String, double)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDouble(String, double)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the float value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        // Same order of checks as updateDouble(int, double); the float is handed to setFloat
        // unchanged.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateFloat(int, float)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Bad index is reported even when the set is closed.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // 1-based JDBC index to 0-based Vector position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made after the key feedback check, so a rejected column creates no copy.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setFloat(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(int, float)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateFloat(int, float)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by field name and updating the column data to the float value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateFloat(String columnName, float x) throws SQLException {
        // Same order as the other name-based updates: open, updatable, copy, lookup, key feedback,
        // set.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateFloat(String, float)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // The copy is created before the name is validated.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // Upper-cased so the lookup does not depend on the caller's case.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setFloat(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(String, float)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateFloat(String, float)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the integer value
     * x. There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        // Same order of checks as the other index-based updates; any int value is passed through
        // to setInt.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateInt(int, int)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Valid range is 1 to numberOfColumns; 0 is always rejected.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateInt(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // Column n is element n-1 of columnList.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made once per row and shared with the other update methods.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setInt(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateInt(int, int)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateInt(int, int)");
        }
    }

}
