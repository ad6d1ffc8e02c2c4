package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Result set held entirely in memory as a list of Path rows, filled through addRow rather than
 * read from a database cursor. Every getter reads fields from currentRow under the single segment
 * name RESULT_SET_NAME, so each added row must carry its fields under that name.
 */
public class GenericResultSetImpl implements ResultSet {
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
  //  These constants are used to identify the type of metadata result set to be
  // constructed.  It will affect the number of columns in the ResultSet and the type
  // of data that each column will hold.
  static final int SCHEMAS = 0;
  static final int CATALOGS = 1;
  static final int PRIMARY_KEYS = 2;
  static final int TABLES = 3;
  static final int TABLE_TYPES = 4;
  static final int IMPORTED_KEYS = 5;
  static final int EXPORTED_KEYS = 6;
  static final int ATTRIBUTES = 7;
  static final int BEST_ROW_IDENTIFIER = 8;
  static final int COLUMN_PRIVILEGES = 9;
  static final int CROSS_REFERENCE = 10;
  static final int INDEX_INFO = 11;
  static final int PROCEDURE_COLUMNS = 12;
  static final int PROCEDURES = 13;
  static final int SUPER_TABLES = 14;
  static final int SUPER_TYPES = 15;
  static final int TABLE_PRIVILEGES = 16;
  static final int TYPE_INFO = 17;
  static final int UDTS = 18;
  static final int VERSION_COLUMNS = 19;
  static final int COLUMNS = 20;
  // This constant is used for Update and Delete result sets.  The ResultSet 
  // will consist of a single number indicating the number of records affected.
  public static final int UPDATE_COUNT = 21; 
  // This is the max length for the VARCHAR fields returned from a DatabaseMetaData call.
  static final int MAX_LENGTH = 256;
  /**
   * Segment name passed to every currentRow getter. Rows added through addRow must use the same
   * name, or every read fails with a DLIException.
   */
  private static final String RESULT_SET_NAME = "DATABASEMETADATARS";
  private DatabaseSegment resultSetSeg;
  /**
   * All rows are held in memory in insertion order, which is the order they are returned.
   */
  ArrayList<Path> rows;
  Iterator<Path> rowIterator;
  // The current row in the result set
  Path currentRow;
  // The Metadata describing the columns in the result set
  Path rowTemplate;
  // The number of columns in the ResultSet
  private int numberOfColumns = 0;
  // This is the list of column names in the order they appear in the ResultSet.
  // The first column has an index of 1 - not 0!  So if you call getString(1) you
  // get the first column.  Since there is no column 0, the Vector index will be one
  // less than the requested column number.
  private Vector<String> columnList;
  // This is used to store the order by parameters
  private Vector<String> orderByList = new Vector<String>();
  /**
   * False until the constructor has finished building the metadata. Every data method checks this
   * flag first.
   */
  private boolean isOpen = false;
  // ResultSets are initially positioned at a special place called 'beforeFirst'.
  // This is treated like a row, but it is not a row.  As long as it is set as the
  // current row, then no data can be fetched.
  private boolean beforeFirst = true;
  // After we have gone through all the rows, the cursor is then positioned at 
  // afterLast.  No more rows can be fetched.
  private boolean afterLast = false;
  // What type of ResultSet was requested
  private int resultSetType;
  // Is this ResultSet Read-Only or Updatable
  private int resultSetConcurrency;
  // The number of rows in the ResultSet
  private int rowCount = 0;
  // The requested fetch direction
  private int fetchDirection = ResultSet.FETCH_FORWARD;
  // The requested number of rows to fetch
  private int fetchSize = 0;
  
  // This is the PCB name passed to the constructor.  It represents the PCB that
  // was used to populate the ResultSet.
  private String pcbName;

  public GenericResultSetImpl(String pcbName, int rsMDType, int resultSetType,
      int resultSetConcurrency) throws SQLException {
    super();
    // The parameter array is built only when FINER logging is enabled, so tracing costs nothing
    // otherwise.
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[4];
      parms[0] = "PCB Name = " + pcbName;
      parms[1] = "ResultSet Metadata type = " + rsMDType;
      parms[2] = "ResultSet type = " + resultSetType;
      parms[3] = "ResultSet concurrency = " + resultSetConcurrency;
      logger.entering(this.getClass().getName(),
          "GenericResultSetImpl(String, int, int, int)", parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    rows = new ArrayList<Path>();
    this.pcbName = pcbName;
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    // The metadata is built before isOpen is set. If the build throws, the constructor fails and
    // no result set is returned.
    buildResultSetMetaData(rsMDType);
    this.isOpen = true;

    if (logger.isLoggable(Level.FINER)) {
      logger
          .exiting(this.getClass().getName(), "GenericResultSetImpl(String, int, int, int)");
    }
  }

  public void addRow(Path row) {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "addRow(Path)");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // The row is stored as given, without a null check. Rows keep their insertion order, and
    // rowCount is not updated here.
    rows.add(row);
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "addRow(Path)");
    }
  }

  public Path getRowTemplate() {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getRowTemplate()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Returns a clone so a caller can fill in one row without changing the shared template that
    // later rows are built from. This cast requires rowTemplate to be a PathImpl, otherwise a
    // ClassCastException is thrown.
    Path path = (Path) ((PathImpl) rowTemplate).clone();
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getRowTemplate()");
    }

    return path;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#absolute(int)
   */
  @Override
  public boolean absolute(int row) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "absolute(int)", row);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    } else if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object[] inserts = new Object[1];
      inserts[0] = "ResultSet.absolute(int)";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",
          inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "absolute(int)", false);
    }

    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#afterLast()
   */
  @Override
  public void afterLast() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "afterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    } else if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object[] inserts = new Object[1];
      inserts[0] = "ResultSet.afterLast()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",
          inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "afterLast()");
    }
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#beforeFirst()
   */
  @Override
  public void beforeFirst() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "beforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    } else if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object[] inserts = new Object[1];
      inserts[0] = "ResultSet.beforeFirst()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",
          inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "beforeFirst()");
    }
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#cancelRowUpdates()
   */
  @Override
  public void cancelRowUpdates() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "cancelRowUpdates()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // An open set has no pending updates, so there is nothing to cancel beyond the open check.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "cancelRowUpdates()");
    }
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#clearWarnings()
   */
  @Override
  public void clearWarnings() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "clearWarnings()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // No warnings are ever recorded, so there is nothing to clear.
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "clearWarnings()");
    }
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#close()
   */
  @Override
  public void close() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "close()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Only the flag is cleared; rows and the current row stay referenced. Closing twice has no
    // further effect.
    isOpen = false;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "close()");
    }
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#deleteRow()
   */
  @Override
  public void deleteRow() throws SQLException {
    // Deletion always fails: a closed set reports RESULT_SET_CLOSED, and an open one reports
    // RESULT_SET_NOT_UPDATEABLE.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    } else
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#findColumn(java.lang.String)
   */
  @Override
  public int findColumn(String columnName) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "findColumn(String)",
          columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    // -1 is never returned, because a name that is not found throws below.
    int index = -1;
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // Only the argument is upper-cased. Lookup is case-insensitive only as long as columnList
    // holds upper-case names. A null name throws NullPointerException here.
    columnName = columnName.toUpperCase();
    Iterator<String> columnIter = columnList.iterator();
    String cn = null;
    int i = 0;
    boolean found = false;
    while (columnIter.hasNext() && !found) {
      // The counter is incremented before the comparison, so the result is 1-based. For columns
      // [A, B, C], "b" gives 2.
      i++;
      cn = columnIter.next();
      // With duplicate names the first match wins, because the loop stops once found is set.
      if (cn.equals(columnName)) {
        found = true;
        index = i;
      }
    }
    if (!found) {
      Object[] inserts = new Object[1];
      inserts[0] = columnName;
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
          inserts));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "findColumn(String)", index);
    }

    return index;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#first()
   */
  @Override
  public boolean first() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "first()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    } else if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object[] inserts = new Object[1];
      inserts[0] = "ResultSet.first()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",
          inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "first()", false);
    }

    return false;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getArray(int)
   */
  @Override
  public Array getArray(int i) throws SQLException {
    // These unsupported accessors throw without checking isOpen, so a closed set still reports
    // FUNCTION_NOT_SUPPORTED.
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getArray(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getArray(java.lang.String)
   */
  @Override
  public Array getArray(String colName) throws SQLException {
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getArray(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getAsciiStream(int)
   */
  @Override
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getAsciiStream(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getAsciiStream(java.lang.String)
   */
  @Override
  public InputStream getAsciiStream(String columnName) throws SQLException {
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getAsciiStream(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBigDecimal(int)
   */
  @Override
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(),
          "getBigDecimal(int)", columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = null;
    // Valid indexes run from 1 to numberOfColumns. The index is checked before the open state, so
    // a bad index on a closed set reports INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED.
    if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
      Object[] inserts = new Object[2];
      inserts[0] = Integer.toString(columnIndex);
      inserts[1] = Integer.toString(this.numberOfColumns);
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
          inserts));
    } else if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    } else if ((this.afterLast) || (this.beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
      // Column n is stored at Vector element n - 1. For example, getBigDecimal(1) reads the first
      // name in columnList.
      String columnName = columnList.elementAt(columnIndex - 1);
      value = this.currentRow.getBigDecimal(RESULT_SET_NAME, columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(),
            "getBigDecimal(int)", e);
      }

      // The DLIException is kept as the cause, so the original stack trace is not lost.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getBigDecimal(int)", value);
    }

    return value;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBigDecimal(java.lang.String)
   */
  @Override
  public BigDecimal getBigDecimal(String columnName) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(),
          "getBigDecimal(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = null;
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    try { 
      // This SQLException is thrown inside the try, but only DLIException is caught, so it
      // propagates unchanged.
      if ((this.afterLast) || (this.beforeFirst)) {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }
      // The name is upper-cased but not checked against columnList. An unknown name therefore
      // surfaces as a DLIException from the row, wrapped as an SQLException, rather than as
      // COLUMN_NAME_NOT_FOUND.
      columnName = columnName.toUpperCase();
      value = this.currentRow.getBigDecimal(RESULT_SET_NAME, columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(),
            "getBigDecimal(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getBigDecimal(String)", value);
    }

    return value;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBigDecimal(int, int)
   */
  @Override
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "ColumnIndex = " + columnIndex;
      parms[1] = "Scale = " + scale;
      logger.entering(this.getClass().getName(),
          "getBigDecimal(int, int)", parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = this.getBigDecimal(columnIndex);
    // setScale without a rounding mode throws ArithmeticException whenever digits would be lost.
    // For example, 1.25 to scale 1 throws, while 1.2 to scale 3 gives 1.200.
    value = value.setScale(scale);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getBigDecimal(int, int)", value);
    }

    return value;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBigDecimal(java.lang.String, int)
   */
  @Override
  public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "ColumnIndex = " + columnName;
      parms[1] = "Scale = " + scale;
      logger.entering(this.getClass().getName(),
          "getBigDecimal(String, int)", parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = this.getBigDecimal(columnName);
    // Same scaling rule as the index form: widening the scale is exact, but narrowing it throws
    // ArithmeticException if any dropped digit is non-zero.
    value = value.setScale(scale);

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(),
          "getBigDecimal(String, int)", value);
    }

    return value;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBinaryStream(int)
   */
  @Override
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getBinaryStream(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBinaryStream(java.lang.String)
   */
  @Override
  public InputStream getBinaryStream(String columnName) throws SQLException {
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getBinaryStream(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBlob(int)
   */
  @Override
  public Blob getBlob(int i) throws SQLException {
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getBlob(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBlob(java.lang.String)
   */
  @Override
  public Blob getBlob(String colName) throws SQLException {
    Object[] inserts = new Object[1];
    inserts[0] = "ResultSet.getBlob(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBoolean(int)
   */
  @Override
  public boolean getBoolean(int columnIndex) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getBoolean(int)", columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    boolean value = false;
    if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
      Object[] inserts = new Object[2];
      inserts[0] = Integer.toString(columnIndex);
      inserts[1] = Integer.toString(this.numberOfColumns);
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
          inserts));
    } else if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    } else if ((this.afterLast) || (this.beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
      // Same 1-based to 0-based mapping as the other index getters: column 1 is element 0 of
      // columnList.
      String columnName = columnList.elementAt(columnIndex - 1);
      value = this.currentRow.getBoolean(RESULT_SET_NAME, columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "getBoolean(int)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getBoolean(int)", value);
    }

    return value;
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#getBoolean(java.lang.String)
   */
  @Override
  public boolean getBoolean(String columnName) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getBoolean(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    boolean value = false;
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    try { 
      // Thrown inside the try, but not caught, because the catch only handles DLIException.
      if ((this.afterLast) || (this.beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }
      // Upper-cased to match the names the row holds. A null name throws NullPointerException
      // here.
      columnName = columnName.toUpperCase();
      value = this.currentRow.getBoolean(RESULT_SET_NAME, columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "getBoolean(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getBoolean(String)", value);
    }

    return value;
  }

}
