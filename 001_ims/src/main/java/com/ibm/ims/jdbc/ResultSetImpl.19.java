package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC result set over a DL/I path. Updates collect on a copy of the current row and are written
 * back with a PCB replace in updateRow. A column can be named (upper case, through
 * selectFieldList) or given by a 1-based index (through columnList).
 */
public class ResultSetImpl implements ResultSet {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    protected StatementImpl statement;

    private PCBImpl pcb;

    private boolean canUpdate = true;

    private Path currentRow;

    /**
     * Null when no change is pending, otherwise the clone that collects changes to the current
     * row.
     */
    private Path updatedRow;

    /**
     * Starts false, so every updater rejects calls until the result set is marked open.
     */
    private boolean isOpen = false;

    /**
     * Keyed by the upper-case column name.
     */
    private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;

    /**
     * Holds ColumnWrapper entries in column order. Index i is element i - 1.
     */
    private Vector columnList;

    private int numberOfColumns;

    /**
     * Sets an int field on the pending row copy. Nothing reaches the database until updateRow.
     */
    @Override
    public void updateInt(String columnName, int x) throws SQLException {
        // Parameters are built only when FINER is on, which keeps string building off the normal
        // path.
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateInt(String, int)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateInt(String)", e);
            }
            throw e;
        }

        // This rejection is not logged as throwing, unlike the closed case above.
        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        // All updates to a row collect on one clone of the current row, made by the first update.
        // currentRow needs to be a PathImpl, and it stays unchanged until updateRow writes the
        // copy. The clone is made before the column name is checked, so a rejected name still
        // leaves a pending copy for updateRow.
        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            // Key feedback fields can be read but never changed through this result set.
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }
            updatedRow.setInt(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateInt(String, int)", e);
            }
            // The DL/I error is rethrown as an SQLException with the original as its cause, so
            // callers keep its stack trace.
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateInt(String, int)");
        }
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateLong(int, long)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Column indexes are 1-based: with 5 columns only 1 to 5 pass, and index 1 reads element 0
        // of columnList. This check runs before the open check, so a bad index is reported even on
        // a closed result set.
        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Here the clone is made only after the index and the column pass their checks, unlike
            // the name-based updaters.
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }
            updatedRow.setLong(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(int, long)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateLong(int, long)");
        }
    }

    @Override
    public void updateLong(String columnName, long x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateLong(String, long)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(String)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }
            updatedRow.setLong(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(String, long)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateLong(String, long)");
        }
    }

    @Override
    public void updateNull(int columnIndex) throws SQLException {
        // Setting a column to null is not supported. It always throws.
        Object[] inserts = { "ResultSet.updateNull(int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNull(String columnName) throws SQLException {
        Object[] inserts = { "ResultSet.updateNull()" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateObject(int, Object)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }

            // check to see if object x is a JDBC Struct or Array wrapper.. if it is
            // need to extract the internal dl/i structure out
            if (x instanceof StructImpl) {
                x = ((StructImpl) x).getDBStruct();
            } else if (x instanceof ArrayImpl) {
                x = ((ArrayImpl) x).getDBArray();
            }
            updatedRow.setObject(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(int, Object)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateObject(int, Object)");
        }
    }

    @Override
    public void updateObject(String columnName, Object x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateObject(String, Object)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(String)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            // check to see if object x is a JDBC Struct or Array wrapper.. if it is
            // need to extract the internal dl/i structure out
            if (x instanceof StructImpl) {
                x = ((StructImpl) x).getDBStruct();
            } else if (x instanceof ArrayImpl) {
                x = ((ArrayImpl) x).getDBArray();
            }

            updatedRow.setObject(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(String, Object)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateObject(String, Object)");
        }
    }

    /**
     * The scale variants are not supported and always throw. The two-argument updateObject is the
     * one that works.
     */
    @Override
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        Object[] inserts = { "ResultSet.updateObject(int, Object, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateObject(String columnName, Object x, int scale) throws SQLException {
        Object[] inserts = { "ResultSet.updateObject(String, Object, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Ref columns are not supported. It always throws.
     */
    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException {
        Object[] inserts = { "ResultSet.updateRef(int, Ref)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateRef(String columnName, Ref x) throws SQLException {
        Object[] inserts = { "ResultSet.updateRef(String, Ref)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateRow() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "updateRow()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Only a pending copy is written. With no update since the last write this does nothing,
        // and the open and updatable checks are not made.
        if (updatedRow != null) {
            try {
                // The copy is written before it becomes the current row. If the replace fails,
                // currentRow stays as it was and updatedRow keeps its pending changes, so
                // updateRow can be called again.
                pcb.replace(updatedRow);

                // After a successful replace the copy is the current row, and the next update
                // starts a fresh clone from it.
                currentRow = updatedRow;
                updatedRow = null;
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "updateRow()", e);
                }
                // A lost connection is detected only from the exception text. When it matches,
                // every result set the statement tracks is cleared from its list, not just this
                // one.
                if (e.toString().contains("com.ibm.ims.drda.base.DisconnectException")) {
                    statement.resultSets.clear();
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateRow()");
        }
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateShort(int, short)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }
            updatedRow.setShort(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(int, short)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateShort(int, short)");
        }
    }

    @Override
    public void updateShort(String columnName, short x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateShort(String, short)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(String)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }
            updatedRow.setShort(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(String, short)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateShort(String, short)");
        }
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateString(int, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateString(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }
            updatedRow.setString(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateString(int, String)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateString(int, String)");
        }
    }

}
