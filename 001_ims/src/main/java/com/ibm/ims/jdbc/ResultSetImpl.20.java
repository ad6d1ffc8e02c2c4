package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet backed by an IMS PCB. Reads come from currentRow. Update calls write only into
 * updatedRow, a copy of currentRow, so the fetched row keeps its values while changes are pending.
 */
public class ResultSetImpl implements ResultSet {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc"); //$NON-NLS-1$

    private PCBImpl pcb;
    private boolean canUpdate = true;
    private Path currentRow;
    private Path updatedRow;
    private boolean isOpen = false;
    /**
     * This map is keyed by column name and is looked up with upper-cased names only, so its keys
     * have to be stored upper case to be found.
     */
    private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;  //name
    /**
     * This list holds the column wrappers in select order. Element i belongs to JDBC column index
     * i + 1, and its size is expected to match numberOfColumns.
     */
    private Vector columnList;  //index based
    private int numberOfColumns;
    /**
     * When this is set, wasNull reports wasNullAggregateIndicator instead of asking the current
     * row.
     */
    private boolean haveAggregateOrMath;
    /**
     * When this is set, wasNull always returns false for the row.
     */
    private boolean kfbRead;
    private boolean active = false;
    private boolean wasNullAggregateIndicator;

    @Override
    public void updateString(String columnName, String x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateString(String, String)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        // Failures are ordered: a closed result set is reported first, then a result set that
        // cannot be updated, then column lookup errors.
        if (isOpen) {
            if (canUpdate) {
                // Updates are staged on one lazily made copy of currentRow. Every update call
                // after the first writes into the same copy, and currentRow itself is never
                // changed here.
                if (updatedRow == null) {
                    // The copy is made before the column is looked up, so an unknown or
                    // key-feedback column name still leaves updatedRow holding a copy of
                    // currentRow. Later update calls then reuse that copy instead of making a new
                    // one.
                    updatedRow = (Path)((PathImpl)currentRow).clone();
                }
                try {
                    // selectFieldList is only searched with the upper-cased name, so "name",
                    // "Name" and "NAME" all resolve to the same entry. A null columnName throws
                    // NullPointerException here, and the DLIException catch below does not convert
                    // it to SQLException.
                    columnName = columnName.toUpperCase();
                    SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
                    if (cw == null) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
                    }
                    // Key-feedback columns are read-only. They are refused before any value is
                    // written into the copy, so they never reach setString.
                    if (cw.isKeyFeedbackField) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
                    }
                    updatedRow.setString(cw.segmentName, cw.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateString(String, short)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateString(String, String)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        // This is reached only when isOpen is false. Unlike the not-updatable case above, this
        // error is logged before it is thrown.
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateString(String)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTime(int, Time)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        // The index is checked before isOpen, so a bad index on a closed result set reports
        // INVALID_COLUMN_INDEX rather than RESULT_SET_CLOSED. Valid indexes run from 1 to
        // numberOfColumns; with 4 columns, 0 and 5 are rejected.
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        }
        if (isOpen) {
            if (canUpdate) {
                try {
                    // JDBC indexes start at 1 and columnList starts at 0, so column 3 is element
                    // 2.
                    SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
                    if (column.isKeyFeedbackField) {
                        Object[] inserts = {columnIndex};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
                    }
                    if (updatedRow == null) {
                        // The index-based variants copy only after the key-feedback check passes,
                        // so a rejected index leaves updatedRow untouched. The name-based variants
                        // copy first.
                        updatedRow = (Path)((PathImpl)currentRow).clone();
                    }
                    updatedRow.setTime(column.segmentName, column.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTime(int, java.sql.Time)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTime(int, Time)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTime(int)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTime(String columnName, Time x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTime(String, Time)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        // Same order as updateString: the state checks, then the lazy copy, then the upper-cased
        // name lookup, then the key-feedback rejection, then the write.
        if (isOpen) {
            if (canUpdate) {
                if (updatedRow == null) {
                    updatedRow = (Path)((PathImpl)currentRow).clone();
                }
                try {
                    // The name is upper-cased to match the keys of selectFieldList. A null name
                    // throws NullPointerException, not SQLException.
                    columnName = columnName.toUpperCase();
                    SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
                    if (cw == null) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
                    }
                    if (cw.isKeyFeedbackField) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
                    }
                    updatedRow.setTime(cw.segmentName, cw.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTime(String, java.sql.Time)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTime(String, Time)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTime(String)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTimestamp(int, Timestamp)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        // The range check comes before the open check, as in updateTime(int, Time).
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        }
        if (isOpen) {
            if (canUpdate) {
                try {
                    // Converts the 1-based JDBC index to the 0-based position in columnList.
                    SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
                    if (column.isKeyFeedbackField) {
                        Object[] inserts = {columnIndex};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
                    }
                    if (updatedRow == null) {
                        updatedRow = (Path)((PathImpl)currentRow).clone();
                    }
                    updatedRow.setTimestamp(column.segmentName, column.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTimestamp(int, java.sql.Timestamp)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTimestamp(int, Timestamp)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTimestamp(int)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTimestamp(String columnName, Timestamp x)
    throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTimestamp(String, Timestamp)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        // Same flow as updateString. The copy of currentRow is made before the column name is
        // validated.
        if (isOpen) {
            if (canUpdate) {
                if (updatedRow == null) {
                    updatedRow = (Path)((PathImpl)currentRow).clone();
                }
                try {
                    // The name is upper-cased so it matches the keys of selectFieldList.
                    columnName = columnName.toUpperCase();
                    SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
                    if (cw == null) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
                    }
                    if (cw.isKeyFeedbackField) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
                    }
                    updatedRow.setTimestamp(cw.segmentName, cw.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTimestamp(String, java.sql.Timestamp)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTimestamp(String, Timestamp)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTimestamp(String)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public boolean wasNull() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "wasNull()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
            logger.exiting(getClass().getName(), "wasNull()"); //$NON-NLS-1$
        }

        boolean result = false;
        // The checks run in a fixed order. An aggregate or math query reports only its own
        // indicator, a key-feedback read always reports false, and only a plain read asks
        // currentRow. Reordering them would let currentRow's state leak into aggregate results.
        if (haveAggregateOrMath) {
            result = wasNullAggregateIndicator;
        } else if (kfbRead) {
            // force returning of non null
            result = false;
        } else {
            // Nothing checks isOpen here, so currentRow must already hold a row when this is
            // called.
            result = this.currentRow.wasNull();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "wasNull()", Boolean.valueOf(result)); //$NON-NLS-1$
        }

        return result;
    }

    /**
     * pcb must be set before this is called. Nothing here guards against null.
     */
    public String getPCBName() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPCBName()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        String value = pcb.getName();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPCBName()", value); //$NON-NLS-1$
        }

        return value;
    }

    public String getIMSPCBName() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getIMSPCBName()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        String value = pcb.getIMSName();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getIMSPCBName()", value); //$NON-NLS-1$
        }

        return value;
    }

    /**
     * Returns the flag as stored. Nothing in these methods changes it.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * This and the methods below always throw FUNCTION_NOT_SUPPORTED, whatever the result set's
     * state. The message names the method that was called.
     */
    @Override
    public int getHoldability() throws SQLException {
        final Object[] inserts = {"ResultSet.getHoldability()"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getNCharacterStream(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getNCharacterStream(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getNClob(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getNClob(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getNString(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getNString(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getRowId(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getRowId(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getSQLXML(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getSQLXML(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    /**
     * Closed here means only that isOpen is false. The value of active has no effect on the
     * result.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return !isOpen;
    }

    /**
     * None of the stream or blob update variants stage anything. They throw before updatedRow is
     * touched, so calling one does not create the pending copy.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(int columnIndex, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(String columnLabel, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(int columnIndex, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(String columnLabel, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(int columnIndex, InputStream inputStream)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(String columnLabel, InputStream inputStream)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateCharacterStream(int columnIndex, Reader x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        final Object[] inserts = {"ResultSet.updateCharacterStream(String columnLabel, Reader reader)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

}
