package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

/**
 * This implementation of javax.resource.cci.ResultSet represents data from an IMS database as a
 * table of rows and columns. Each row is held as a <code>Path</code>, and each column corresponds
 * to one field of a segment in that row.
 * <br>
 * <br>
 * <u>Updating the result set</u>
 * <br>
 * <br>
 * The concurrency of a ResultSet object determines what level of update functionality is supported:
 * <br>
 * <br>
 * <ul>
 *  <li>ResultSet.CONCUR_READ_ONLY, the cursor is read only; default</li>
 *  <li>ResultSet.CONCUR_UPDATABLE, the cursor can be updated.</li>
 * </ul>
 * <br>
 * Updates are made in memory: the first updateXXX call copies the current row into an updated
 * row, and later updateXXX calls set field values in that copy. The updateXXX methods throw an
 * <code>SQLException</code> if the result set is closed or not updatable.
 */
public class DLIResultSet implements javax.resource.cci.ResultSet {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

    /**
     * Class holding field segment pair
     */
    class FieldSegmentPair {

        /**
         * Field name of a column, used as the second argument to the Path setters.
         */
        String fieldName = null;
        /**
         * Segment that owns the field, used as the first argument to the Path setters.
         */
        String segmentName = null;

        FieldSegmentPair(String fieldName, String segmentName) {
            this.fieldName = fieldName;
            this.segmentName = segmentName;
        }
    }

    /**
     * The row the cursor is on. The first updateXXX call clones it, so it must be non-null and a
     * PathImpl whenever an update is made.
     */
    private Path currentRow = null;// The current row in this <code>ResultSet</code> object

    /**
     * The row that temporarily holds the values of an updated row. It starts as a copy of the
     * current row and receives the values set by the updateXXX methods.
     */
    private Path updatedRow;
    /**
     * Field names of the retrieved columns, in column order. Its size is the column count used by
     * the index checks.
     */
    Vector<String> retrieveFieldsList = null;
    /**
     * Kept parallel to retrieveFieldsList: element i names the segment holding the field in column
     * i + 1.
     */
    private Vector<String> segmentsWithFieldsMarked4Retrieval; // segment name for each column, in the same order as retrieveFieldsList

    /**
     * When false, every updateXXX method throws RESULT_SET_CLOSED.
     */
    private boolean isOpen; // This ResultSet object is open

    /**
     * Defaults to read-only. In that mode every updateXXX call throws RESULT_SET_NOT_UPDATEABLE.
     */
    private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY; // One of the ResultSet

    // constants for the mode of concurrency

    private boolean canUpdate = true;

    @Override
    public void updateBytes(String columnName, byte[] x)
            throws SQLException {
        // The arguments are built only when FINER is on, so tracing costs nothing otherwise. The
        // hash code and thread ID tell apart concurrent result sets in the trace.
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateBytes(String columnName, byte[] x)", parms);
        }
        // Closed is checked before updatability, so a closed result set always reports
        // RESULT_SET_CLOSED, whatever its concurrency.
        if (isOpen) {
            // Both conditions must hold: the concurrency mode must be CONCUR_UPDATABLE and
            // canUpdate must still be true. If either is false, the call throws
            // RESULT_SET_NOT_UPDATEABLE without touching updatedRow.
            if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) { // if
                // updatable,
                // then
                // --

                if (updatedRow == null) {
                    // The copy is taken only when no update is pending, so every later updateXXX
                    // call on the same row writes into this one copy and earlier changes are kept.
                    // The current row itself is never changed here.
                    updatedRow = (Path) ((PathImpl) currentRow).clone(); // Copies the current row into updatedRow
                }
                try {
                    // Maps the column name to its field and the segment that owns it. A name
                    // lookup is needed because the same field name can occur in more than one
                    // segment of the path.
                    FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
                    String segmentName = fsPair.segmentName;
                    String fieldName = fsPair.fieldName;
                    // Only this field changes in the copy; the other fields keep the values cloned
                    // from the current row.
                    updatedRow.setBytes(segmentName, fieldName, x); // updated this field portion of the
                    // updatedRow
                } catch (DLIException e) {
                    // Wraps the DLIException in an SQLException so callers see only SQLException.
                    // The original is kept as the cause so the DLI detail is not lost.
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "updateBytes(String columnName, byte[] x)");
                }

                // Exit is traced only on success. Every failure path leaves by an exception, with
                // no exiting record.
                return;// if the field is updated successfully
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
            }
        } else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
    }

    @Override
    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length)
            throws SQLException {

        // The character stream is never read, and updatedRow is not created, because this update
        // is not supported in either overload.
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateCharacterStream"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

    }

    /**
     * By name, this behaves the same as the index form: it always throws FUNCTION_NOT_SUPPORTED.
     */
    @Override
    public void updateCharacterStream(String columnName, java.io.Reader reader,
            int length) throws SQLException {

        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateCharacterStream"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

    }

    /**
     * Clob updates are not supported. This always throws before any state check, so the error is
     * the same whether the result set is open or closed.
     */
    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateClob"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

    }

    /**
     * By name, this behaves the same as the index form and always throws FUNCTION_NOT_SUPPORTED.
     */
    @Override
    public void updateClob(String columnName, Clob x) throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateClob"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    /**
     * Sets a date field by 1-based column index in the pending updated row. The order is: check
     * the index, check that the set is open, check that it is updatable, copy the row if needed,
     * then set the value.
     */
    @Override
    public void updateDate(int columnIndex, Date x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateDate(int columnIndex, Date x)", parms);
        }
        int numberOfColumns = retrieveFieldsList.size(); // returns size of retrieveFields
        // Column indexes are 1-based and follow the order of retrieveFieldsList. For example, with
        // 3 retrieved fields, 1 to 3 are accepted and 0 or 4 throw INVALID_COLUMN_INDEX. This
        // check runs before the open and updatable checks, so a bad index is reported even on a
        // closed result set.
        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = new Object[2];
            inserts[0] = Integer.toString(columnIndex);
            inserts[1] = Integer.toString(numberOfColumns);
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        } else {
            if (isOpen) {
                if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) {
                    try {
                        if (updatedRow == null) {
                            // Here the copy is made inside the try block. A DLIException raised
                            // while setting the value therefore still leaves the copy in place for
                            // later updates.
                            updatedRow = (Path) ((PathImpl) currentRow).clone();
                        }
                        // The "- 1" turns the 1-based column index into a 0-based Vector position;
                        // for example, column 1 reads element 0. The two vectors must stay the
                        // same length and order, or a column would pair a field with the wrong
                        // segment.
                        String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
                        String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                        updatedRow.setDate(segmentName, fieldName, x);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "updateDate(int columnIndex, Date x)");
                    }

                    return;// if the field is updated successfully
                } else {
                    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
                }
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
            }
        }
    }

    /**
     * Sets a date field by column name. There is no range check here; an unknown name is handled
     * by the lookup or by the Path setter, and a DLIException becomes an SQLException.
     */
    @Override
    public void updateDate(String columnName, Date x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateDate(String columnName, Date x)", parms);
        }
        if (isOpen) {
            if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) {
                if (updatedRow == null) {
                    updatedRow = (Path) ((PathImpl) currentRow).clone();
                }
                try {
                    FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
                    String segmentName = fsPair.segmentName;
                    String fieldName = fsPair.fieldName;
                    updatedRow.setDate(segmentName, fieldName, x); // updated the field only
                    // portion of the updatedRow
                } catch (DLIException e) {
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "updateDate(String columnName, Date x)");
                }

                return;// if the field is updated successfully
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
            }
        } else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
    }

    /**
     * Index form for doubles. It follows the same order of checks as updateDate(int, Date).
     */
    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateDouble(int columnIndex, double x)", parms);
        }
        int numberOfColumns = retrieveFieldsList.size();
        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = new Object[2];
            inserts[0] = Integer.toString(columnIndex);
            inserts[1] = Integer.toString(numberOfColumns);
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        } else {
            if (isOpen) {
                if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) { // if
                    // updatable,
                    // then
                    // --
                    try {
                        if (updatedRow == null) {
                            updatedRow = (Path) ((PathImpl) currentRow).clone(); // Copies the current row into updatedRow
                        }
                        String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
                        String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                        updatedRow.setDouble(segmentName, fieldName, x);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "updateDouble(int columnIndex, double x)");
                    }

                    return;// if the field is updated successfully
                } else {
                    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
                }
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
            }
        }
    }

    /**
     * Name form for doubles. The row is copied before the lookup, so a failed lookup can still
     * leave an updatedRow in place.
     */
    @Override
    public void updateDouble(String columnName, double x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateDouble(String columnName, double x)", parms);
        }
        if (isOpen) {
            if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) {
                if (updatedRow == null) {
                    updatedRow = (Path) ((PathImpl) currentRow).clone();
                }
                try {
                    FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
                    String segmentName = fsPair.segmentName;
                    String fieldName = fsPair.fieldName;
                    updatedRow.setDouble(segmentName, fieldName, x); // updated the field only
                    // portion of the updatedRow
                } catch (DLIException e) {
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "updateDouble(String columnName, double x)");
                }

                return;// if the field is updated successfully
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
            }
        } else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
    }

    /**
     * Index form for floats. It follows the same order of checks as the other index setters.
     */
    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateFloat(int columnIndex, float x)", parms);
        }
        int numberOfColumns = retrieveFieldsList.size();
        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = new Object[2];
            inserts[0] = Integer.toString(columnIndex);
            inserts[1] = Integer.toString(numberOfColumns);
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        } else {
            if (isOpen) {
                if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) { // if
                    // updatable,
                    // then
                    // --
                    try {
                        if (updatedRow == null) {
                            updatedRow = (Path) ((PathImpl) currentRow).clone(); // Copies the current row into updatedRow
                        }
                        String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
                        String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                        updatedRow.setFloat(segmentName, fieldName, x);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "updateFloat(int columnIndex, float x)");
                    }

                    return;// if the field is updated successfully
                } else {
                    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
                }
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
            }
        }
    }

    /**
     * Name form for floats. It behaves like the other name-based setters.
     */
    @Override
    public void updateFloat(String columnName, float x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateFloat(String columnName, float x)", parms);
        }
        if (isOpen) {
            if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) {
                if (updatedRow == null) {
                    updatedRow = (Path) ((PathImpl) currentRow).clone();
                }
                try {
                    FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
                    String segmentName = fsPair.segmentName;
                    String fieldName = fsPair.fieldName;
                    updatedRow.setFloat(segmentName, fieldName, x); // updated the field only
                    // portion of the updatedRow
                } catch (DLIException e) {
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "updateFloat(String columnName, float x)");
                }

                return;// if the field is updated successfully
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
            }
        } else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
    }

    /**
     * Index form for ints. An out-of-range index is rejected before any state is touched.
     */
    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateInt(int columnIndex, int x)", parms);
        }
        int numberOfColumns = retrieveFieldsList.size();
        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = new Object[2];
            inserts[0] = Integer.toString(columnIndex);
            inserts[1] = Integer.toString(numberOfColumns);
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        } else {
            if (isOpen) {
                if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) { // if
                    // updatable,
                    // then
                    // --

                    try {
                        if (updatedRow == null) {
                            updatedRow = (Path) ((PathImpl) currentRow).clone(); // Copies the current row into updatedRow
                        }
                        String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
                        String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                        updatedRow.setInt(segmentName, fieldName, x);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "updateInt(int columnIndex, int x)");
                    }

                    return;// if the field is updated successfully
                } else {
                    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
                }
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
            }
        }
    }

    /**
     * Name form for ints. The copy is made outside the try block, as in the other name-based
     * setters.
     */
    @Override
    public void updateInt(String columnName, int x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateInt(String columnName, int x)", parms);
        }
        if (isOpen) {
            if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) {
                if (updatedRow == null) {
                    updatedRow = (Path) ((PathImpl) currentRow).clone();
                }
                try {
                    FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
                    String segmentName = fsPair.segmentName;
                    String fieldName = fsPair.fieldName;
                    updatedRow.setInt(segmentName, fieldName, x); // updated the field only
                    // portion of the updatedRow
                } catch (DLIException e) {
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "updateInt(String columnName, int x)");
                }

                return;// if the field is updated successfully
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
            }
        } else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
    }

    /**
     * Index form for longs. It follows the same order of checks as the other index setters.
     */
    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateLong(int columnIndex, long x)", parms);
        }
        int numberOfColumns = retrieveFieldsList.size();
        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = new Object[2];
            inserts[0] = Integer.toString(columnIndex);
            inserts[1] = Integer.toString(numberOfColumns);
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        } else {
            if (isOpen) {
                if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) { // if
                    // updatable,
                    // then
                    // --
                    try {
                        if (updatedRow == null) {
                            updatedRow = (Path) ((PathImpl) currentRow).clone(); // Copies the current row into updatedRow
                        }
                        String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
                        String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                        updatedRow.setLong(segmentName, fieldName, x);
                    } catch (DLIException e) {
                        SQLException sqlException = new SQLException(e.toString());
                        sqlException.initCause(e);
                        throw sqlException;
                    }
                    if (logger.isLoggable(Level.FINER)) {
                        logger.exiting(this.getClass().getName(), "updateLong(int columnIndex, long x)");
                    }

                    return;// if the field is updated successfully
                } else {
                    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
                }
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
            }
        }
    }

    /**
     * Name form for longs. It behaves like the other name-based setters.
     */
    @Override
    public void updateLong(String columnName, long x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateLong(String columnName, long x)", parms);
        }
        if (isOpen) {
            if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) {
                if (updatedRow == null) {
                    updatedRow = (Path) ((PathImpl) currentRow).clone();
                }
                try {
                    FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
                    String segmentName = fsPair.segmentName;
                    String fieldName = fsPair.fieldName;
                    updatedRow.setLong(segmentName, fieldName, x); // updated the field only
                    // portion of the updatedRow
                } catch (DLIException e) {
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "updateLong(String columnName, long x)");
                }

                return;// if the field is updated successfully
            } else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
            }
        } else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
    }

}
