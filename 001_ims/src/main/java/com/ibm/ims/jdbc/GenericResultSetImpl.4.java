package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Read-only, forward-only ResultSet over an in-memory list of Path rows, with column names held in
 * columnList. Every update, insert, refresh and Calendar or URL getter always throws SQLException.
 */
public class GenericResultSetImpl implements java.sql.ResultSet {

  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  ArrayList<Path> rows;
  Iterator<Path> rowIterator;
  Path currentRow;
  /**
   * Upper bound for valid 1-based column indexes in the index checks.
   */
  private int numberOfColumns = 0;
  private Vector<String> columnList;
  private boolean isOpen = false;
  /**
   * beforeFirst and afterLast are both false only while a row is current; the getters refuse to
   * read in any other state.
   */
  private boolean beforeFirst = true;
  private boolean afterLast = false;
  private int resultSetType;
  private int rowCount = 0;
  private int fetchDirection = ResultSet.FETCH_FORWARD;
  private int fetchSize = 0;

  @Override
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    // The isLoggable guard keeps the entry message and thread ID string from being built when
    // FINER logging is off.
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getTimestamp(int)", columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Timestamp value = null;

    // The index is checked before the open state, so a bad index is reported even on a closed
    // result set. Valid range is 1 to numberOfColumns inclusive.
    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
          inserts));
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // Reading needs a current row. There is none before the first next() and none after next() has
    // returned false.
    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
      // JDBC column indexes are 1-based while columnList is 0-based, so column 3 reads element 2.
      String columnName = columnList.elementAt(columnIndex - 1);
      // Every column is read from the same fixed segment name, using the name stored in
      // columnList.
      value = currentRow.getTimestamp("DATABASEMETADATARS", columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "getTimestapm(int)", e);
      }
      // The DLIException is rewrapped with the original kept as the cause, so callers see only
      // SQLException without losing the underlying error.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getTimestamp(int)", value);
    }
    return value;
  }

  @Override
  public Timestamp getTimestamp(String columnName) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getTimestamp(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Timestamp value = null;

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
      // Lookups go by upper-case name, so "created" and "Created" both read CREATED. Unlike the
      // index variant, there is no column range check here.
      columnName = columnName.toUpperCase();
      value = currentRow.getTimestamp("DATABASEMETADATARS", columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "getTimestapm(String)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getTimestamp(String)", value);
    }
    return value;
  }

  /**
   * Calendar variants are not supported. They always throw, using the method signature as the
   * message insert.
   */
  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    Object[] inserts = {"ResultSet.getTimestamp(int, Calendar)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));

  }

  @Override
  public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
    Object[] inserts = {"ResultSet.getTimestamp(String, Calendar)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public int getType() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getType()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getType()", resultSetType);
    }
    // setFetchDirection also reads this value to decide whether FETCH_REVERSE is allowed.
    return resultSetType;
  }

  @Override
  public URL getURL(int columnIndex) throws SQLException {
    Object[] inserts = {"ResultSet.getURL(int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public URL getURL(String columnName) throws SQLException {
    Object[] inserts = {"ResultSet.getURL(String)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public InputStream getUnicodeStream(int columnIndex) throws SQLException {
    Object[] inserts = {"ResultSet.getUnicodeStream(int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public InputStream getUnicodeStream(String columnName) throws SQLException {
    Object[] inserts = {"ResultSet.getUnicodeStream(String)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getWarnings()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getWarnings()", null);
    }

    // No warnings are ever collected, so an open set always returns null.
    return null;
  }

  @Override
  public void insertRow() throws SQLException {
    Object[] inserts = {"ResultSet.insertRow()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public boolean isAfterLast() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "isAfterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "isAfterLast()", afterLast);
    }
    return afterLast;
  }

  @Override
  public boolean isBeforeFirst() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "isBeforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "isBeforeFirst()", beforeFirst);
    }
    return beforeFirst;
  }

  @Override
  public boolean isFirst() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "isFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    boolean value = false;
    // Only a getRow() result of exactly 1 counts as first; any other position gives false.
    if (getRow() == 1) {
      value = true;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "isFirst()", value);
    }
    return value;
  }

  @Override
  public boolean isLast() throws SQLException {
    // The closed check comes first, so a closed set reports that it is closed rather than that the
    // call is unsupported. The cursor can only move forward.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.isLast()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public boolean last() throws SQLException {
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.last()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    Object[] inserts = {"ResultSet.moveToCurrentRow()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public void moveToInsertRow() throws SQLException {
    Object[] inserts = {"ResultSet.moveToInsertRow()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public boolean next() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "next()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    boolean result = false;
    // The first call builds the iterator over rows, so rows must be set before next() is first
    // called; later calls keep reusing that one iterator.
    if (beforeFirst) {
      beforeFirst = false;
      rowIterator = rows.iterator();
    }
    // With no rows left the cursor moves after the last row and stays there, since each later call
    // finds hasNext false again; on an empty list the very first call lands there.
    if (rowIterator.hasNext()) {
      currentRow = rowIterator.next();
      // rowCount counts successful advances: after three calls that returned true it holds 3, and
      // a false return leaves it unchanged.
      rowCount = rowCount + 1;
      result = true;
    } else {
      // There isnt another row
      result = false;
      afterLast = true;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "next()");
    }
    return result;
  }

  @Override
  public boolean previous() throws SQLException {
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.previous()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public void refreshRow() throws SQLException {
    Object[] inserts = {"ResultSet.refreshRow()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public boolean relative(int rows) throws SQLException {
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.relative(int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public boolean rowDeleted() throws SQLException {
    Object[] inserts = {"ResultSet.rowDeleted()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public boolean rowInserted() throws SQLException {
    Object[] inserts = {"ResultSet.rowInserted()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public boolean rowUpdated() throws SQLException {
    Object[] inserts = {"ResultSet.rowUpdated()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /*
   * (non-Javadoc)
   *
   * @see java.sql.ResultSet#setFetchDirection(int)
   */
  @Override
  public void setFetchDirection(int direction) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "setFetchDirection(int)", direction);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    // Forward-only result sets reject only FETCH_REVERSE. Any other value, including
    // FETCH_FORWARD, passes this check.
    if ((resultSetType == ResultSet.TYPE_FORWARD_ONLY)
        && (direction == ResultSet.FETCH_REVERSE)) {
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString(
              "CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
    }

    // FETCH_UNKNOWN is stored as FETCH_FORWARD, so this method never leaves fetchDirection at
    // FETCH_UNKNOWN. Other values are stored as given.
    if (direction == ResultSet.FETCH_UNKNOWN) {
      fetchDirection = ResultSet.FETCH_FORWARD;
    } else {
      fetchDirection = direction;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setFetchDirection(int)");
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see java.sql.ResultSet#setFetchSize(int)
   */
  @Override
  public void setFetchSize(int rows) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "setFetchSize(int)", rows);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Zero is accepted and only negative sizes fail, so -1 is rejected while 0 is stored.
    if (rows < 0) {
      Object[] inserts = {Integer.toString(rows)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
          "FETCH_SIZE_LESS_THAN_ZERO", inserts));
    }

    fetchSize = rows;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setFetchSize(int)");
    }
  }

  @Override
  public void updateArray(int columnIndex, Array x) throws SQLException {
    Object[] inserts = {"ResultSet.updateArray(int, Array)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));

  }

  @Override
  public void updateArray(String columnName, Array x) throws SQLException {
    // Updates always fail. An open set reports that it is not updatable, and a closed one reports
    // that it is closed.
    if (isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
  }

  @Override
  public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
    Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
    Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
    // The index-based update variants validate the index first, so an out-of-range index is
    // reported instead of either state message.
    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
          inserts));
    }

    if (isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
  }

  @Override
  public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
    if (isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
  }

  @Override
  public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
    Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
    Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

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

  @Override
  public void updateBoolean(int columnIndex, boolean x) throws SQLException {
    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
          inserts));
    }

    if (isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
  }

  @Override
  public void updateBoolean(String columnName, boolean x) throws SQLException {
    if (isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
  }
}
