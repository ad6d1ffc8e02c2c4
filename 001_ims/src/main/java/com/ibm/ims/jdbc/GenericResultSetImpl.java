/*
 * Serves a read-only, in-memory JDBC result set whose rows are Path objects that share one
 * synthetic segment layout. The constructor picks the layout from a type code:
 * buildResultSetMetaData packs fixed-length fields into resultSetSeg, records column names in
 * columnList and sort keys in orderByList, and wraps the segment in rowTemplate. Rows then arrive
 * through addRow, may be reordered by orderResults, and are read forward by next. next sets
 * currentRow, rowCount and the beforeFirst and afterLast flags that every value getter checks.
 * Index getters map a 1-based index to a field name through columnList, while name getters
 * upper-case the name and read that field directly.
 */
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
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.util.Calendar;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.util.Map;
import java.net.URL;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import com.ibm.ims.dli.DatabaseField;
import java.util.Enumeration;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;

/*
 * The update methods all reject the call with an SQLException because
 * result sets here are read-only. Rows can be ordered by the configured
 * order-by columns with an insertion sort.
 */


public class GenericResultSetImpl implements ResultSet {

	/**
	 * Shared by all instances. The traced methods guard their entering, exiting and throwing calls
	 * with isLoggable(FINER), so the parameter arrays and message strings are built only when that
	 * level is enabled.
	 */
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
  /**
   * The codes run from SCHEMAS at 0 to COLUMNS at 20, and UPDATE_COUNT follows at 21.
   * buildResultSetMetaData uses them as switch labels, so two codes with the same value would not
   * compile. A code without a case gets an empty layout with zero columns.
   */
  static final int COLUMNS = 20;
  // This constant is used for Update and Delete result sets.  The ResultSet 
  // will consist of a single number indicating the number of records affected.
  public static final int UPDATE_COUNT = 21; 
  // This is the max length for the VARCHAR fields returned from a DatabaseMetaData call.
  static final int MAX_LENGTH = 256;
  /**
   * Segment name that getBigDecimal and getBoolean pass to Path. The other typed getters spell out
   * the same literal instead of using this constant, and it is also the name resultSetSeg is
   * created with, so a rename has to reach all of these places.
   */
  private static final String RESULT_SET_NAME = "DATABASEMETADATARS";
  /**
   * Holds the field layout of one row. buildResultSetMetaData adds each column at its byte offset
   * and then sets the total length, compareRow looks up sort-key types here, and getMetaData hands
   * the same reference to the metadata object.
   */
  private DatabaseSegment resultSetSeg;
	/**
	 * Rows in the order addRow received them, until orderResults reorders them in place. next
	 * iterates this list, so its order is the order the caller sees.
	 */
	ArrayList<Path> rows;
  /**
   * Created by the first next() call, not by the constructor, so every row added before that call
   * is visited. If addRow changes the list structurally after iteration has begun, ArrayList's
   * fail-fast iterator throws ConcurrentModificationException from the following next().
   */
  Iterator<Path> rowIterator;
  // The current row in the result set

	//a reference to the opendb Path class
	Path currentRow;
  // The Metadata describing the columns in the result set
	Path rowTemplate;
  // The number of columns in the ResultSet

	// the number of columns in the result set
	private int numberOfColumns = 0;
  // This is the list of column names in the order they appear in the ResultSet.
  // The first column has an index of 1 - not 0!  So if you call getString(1) you
  // get the first column.  Since there is no column 0, the Vector index will be one
  // less than the requested column number.

	//the columnList stores the names of each of the columns returned in the result set
	
	/**
	 * Position i in this list is the i-th field added to resultSetSeg. The list is replaced with a
	 * new empty vector every time a layout is built.
	 */
    // maps column names to their
    private Vector<String> columnList = null;
  // This is used to store the order by parameters
	/**
	 * Entry order gives precedence: the first column decides, and later ones are consulted only on
	 * a tie.
	 */
													// order in rowTemplate,
													// needed for selecting
													// by label
    // used to sort result set rows
    private Vector<String> orderByList = new Vector<String>();

	//isOpen stores the state of the result set (open or closed), beforeFirst and afterLast the position of the cursor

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

  /**
   * The arguments are stored, the layout is built, and only then is isOpen set. A DLIException
   * during layout construction therefore surfaces from the constructor as an SQLException, and no
   * instance is returned. resultSetType decides whether the positioning methods reject the call.
   * resultSetConcurrency is only stored and returned by getConcurrency.
   */
  public GenericResultSetImpl(String pcbName, int rsMDType, int resultSetType,
      int resultSetConcurrency) throws SQLException {
    super();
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

    // The list must exist before addRow or next runs. It starts empty, and an empty list makes the
    // first next() go straight to afterLast.
    rows = new ArrayList<Path>();
    this.pcbName = pcbName;
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    // Fills columnList, numberOfColumns, orderByList, resultSetSeg and rowTemplate. Every getter
    // depends on these, which is why this runs before the set is marked open.
    buildResultSetMetaData(rsMDType);
    this.isOpen = true;

    if (logger.isLoggable(Level.FINER)) {
      logger
          .exiting(this.getClass().getName(), "GenericResultSetImpl(String, int, int, int)");
    }
  }

  /**
   * Appends without checking the row's layout, the open state or duplicates, so the same Path
   * added twice is visited twice. All rows need to be added before the first next(), because that
   * call captures the iterator over this list.
   */
  public void addRow(Path row) {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "addRow(Path)");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    rows.add(row);
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "addRow(Path)");
    }
  }

  /**
   * Returns the result of PathImpl.clone instead of the template itself. The cast assumes
   * rowTemplate is a PathImpl, which buildResultSetMetaData always assigns. There is no open-state
   * check, so this also works on a closed set.
   */
  public Path getRowTemplate() {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getRowTemplate()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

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
    // A closed set is reported before the type is checked. On a forward-only set the call is
    // rejected, with the method signature as the message insert. For any other type nothing moves:
    // false is returned for every requested row, and the cursor flags and rowCount stay as they
    // were.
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
    // Runs the same two checks as absolute. On a set that is not forward-only it returns without
    // setting afterLast or touching the iterator, so isAfterLast keeps its earlier value.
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
    // Runs the same checks as afterLast. On a scrollable set it leaves beforeFirst, rowIterator
    // and rowCount unchanged, so the next next() continues from where iteration stood.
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
    // Succeeds as a no-op on an open set, because every update method throws and no row change can
    // ever be pending. Only a closed set raises an error.
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "cancelRowUpdates()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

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
    // No warnings are kept, so there is nothing to clear. Unlike getWarnings, it does not check
    // isOpen and returns normally on a closed set.
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "clearWarnings()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "clearWarnings()");
    }
  }

  /* (non-Javadoc)
   * @see java.sql.ResultSet#close()
   */
  @Override
  public void close() throws SQLException {
    // Only clears isOpen. rows, currentRow and the layout stay in memory. Nothing in this class
    // sets isOpen back to true, so a closed instance stays closed, and a second close() changes
    // nothing.
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "close()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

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
    // Always throws. The message tells a closed set apart from an open read-only one. No tracing
    // is done here, unlike most methods in this class.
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
    int index = -1;
    // A closed set is rejected before the name is touched. A null columnName then fails with
    // NullPointerException at toUpperCase, not with an SQLException.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // Layout names are all upper-case, so matching is case-insensitive for the caller. For
    // example, with columnList [TABLE_CAT, TABLE_SCHEM, TABLE_NAME], findColumn("table_schem")
    // becomes TABLE_SCHEM, matches on the second pass, and returns 2.
    columnName = columnName.toUpperCase();
    Iterator<String> columnIter = columnList.iterator();
    String cn = null;
    // i counts from 1 to follow JDBC numbering. The loop stops at the first match, so a name
    // listed twice would resolve to its earlier position.
    int i = 0;
    boolean found = false;
    while (columnIter.hasNext() && !found) {
      i++;
      cn = columnIter.next();
      if (cn.equals(columnName)) {
        found = true;
        index = i;
      }
    }
    // The message insert is the upper-cased name, not the spelling the caller passed. An unknown
    // name and an empty layout both end here.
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
    // Same pattern as absolute: closed or forward-only sets are rejected, and otherwise false is
    // returned without moving the cursor or reading any row.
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
    // Rejected whatever the state of the set. No isOpen check comes first, so even a closed set
    // gets the not-supported message rather than the closed one.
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
    // Stream access is refused for both ASCII overloads, and the message insert names the exact
    // signature so the caller can tell which overload was hit.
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
    // Checks run in this order: index range, then open state, then cursor position. With
    // numberOfColumns 2, getBigDecimal(3) reports INVALID_COLUMN_INDEX with inserts "3" and "2",
    // even on a closed set.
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
      String columnName = columnList.elementAt(columnIndex - 1);
      // Reads the named field of segment RESULT_SET_NAME from the current Path. Conversion to
      // BigDecimal is left to Path, and any DLIException it raises is wrapped below.
      value = this.currentRow.getBigDecimal(RESULT_SET_NAME, columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(),
            "getBigDecimal(int)", e);
      }

      // Throwable.toString puts the DLIException class name in front of its message. initCause
      // keeps the original exception reachable through getCause.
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
    // For the name form, the open check comes first and there is no column-count check, because
    // the name is not looked up in columnList.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    try { 
      // This SQLException is thrown inside the try, but the catch takes only DLIException, so it
      // reaches the caller unchanged.
      if ((this.afterLast) || (this.beforeFirst)) {
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }
      // Upper-casing lines the name up with the upper-case names the layout was built with, so
      // "table_name" and "TABLE_NAME" read the same field.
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

    // All checks are left to getBigDecimal(int). setScale without a rounding mode only pads or
    // drops zeros: 12.3 at scale 2 gives 12.30, while 12.345 at scale 2 throws
    // ArithmeticException, which is not wrapped in an SQLException.
    BigDecimal value = this.getBigDecimal(columnIndex);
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

    // Works like the index form: the name form supplies the checks, and setScale throws
    // ArithmeticException when digits would be lost, for example 1.25 at scale 1.
    BigDecimal value = this.getBigDecimal(columnName);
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
    // Binary streams are unsupported for both overloads, on open and closed sets alike.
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
    // Blob reads are refused. No field in any layout here is declared as a Blob type.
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
    // Same range, open and cursor order as the other index getters. A zero or negative index fails
    // here before anything else is checked.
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
      String columnName = columnList.elementAt(columnIndex - 1);
      // Conversion to boolean is left to Path. In these layouts the Boolean fields are one byte
      // wide, for example NON_UNIQUE in INDEX_INFO and CASE_SENSITIVE in TYPE_INFO.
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
    // Follows the name-getter order: a closed set is rejected first, and the cursor is checked
    // inside the try, where the catch does not intercept it.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    try { 
      if ((this.afterLast) || (this.beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }
      // The name is not checked against columnList. A name outside the layout is caught only
      // through whatever DLIException the Path read raises, which is rethrown as an SQLException.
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

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a byte.
	 * The result set must be open and positioned on a row.
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public byte getByte(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getByte(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		byte value = 0;
		// A zero index is out of range as well. getByte(0) reports INVALID_COLUMN_INDEX with
		// inserts "0" and the current column count.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				//get the name of the field
				String columnName = columnList.elementAt(columnIndex-1);
				// The segment literal is the same string as RESULT_SET_NAME. Conversion to byte is
				// left to Path, and its DLIException is wrapped with the cause attached.
				value = currentRow.getByte("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getByte(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the column identified by the input String as a byte.
	 * @param columnName - the name of the column
	 * @return returns the column value as a byte; 
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public byte getByte(String columnName)throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getByte(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		byte value = 0;
		// A closed set is rejected before the try. The cursor test inside the try throws an
		// SQLException that the DLIException catch lets through.
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				//check to see if position is valid
				if (afterLast || beforeFirst) {
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					//get the value and return
					columnName = columnName.toUpperCase();
					value=currentRow.getByte("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getByte(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row
	 * of this ResultSet object as an array of bytes. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public byte[] getBytes(int columnIndex)	throws SQLException {
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		byte[] value = null;
		// Same validation order as the other index getters. The returned array comes straight from
		// Path and does not get the trimming or "null" handling that getString applies.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the information on column and return
				String columnName = columnList.elementAt(columnIndex - 1);
				value = currentRow.getBytes("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				// tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(int)",	e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row
	 * of this ResultSet object as a byte array.
	 * @param columnName - the name of the column
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set
	 */
	@Override
	public byte[] getBytes(String columnName) throws SQLException {
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		byte[] value = null;
		if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else {
			try {
				if (afterLast || beforeFirst) {
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				} else {
					// get the field information and return
					columnName = columnName.toUpperCase();
					// Upper-cases the name like the other name getters and returns the Path bytes
					// for that field without further processing.
					value = currentRow.getBytes("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				// tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		// tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(String)",	value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a stream of Unicode characters. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		// not implemented...
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getCharacterStream(int)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a stream of Unicode characters. 
	 * @param columnName - the name of the column
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Reader getCharacterStream(String columnName) throws SQLException {
		// not implemented... calling this method should throw an exception
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getCharacterStream(String)"}));
	}

	/**
	 * Retrieves thevalue of the designated column in the current row of this ResultSet object as a Clob object in the Java programming language.
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		// Clob reads are refused on every call, open or closed, with the signature as the message
		// insert.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getClob(int)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a Clob object in the Java programming language. 
	 * @param colName - the column name 
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Clob getClob(String colName) throws SQLException {
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getClob(String)"}));
	}

	/**
	 * Retrieves the concurrency mode of this ResultSet object. 
	 * @return the concurrency type, either CONCUR_READ_ONLY or CONCUR_UPDATABLE
	 * @exception SQLException if a database access error occurs
	 */
	@Override
	public int getConcurrency() throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			// Returns the constructor argument without an open check. Whatever value it reports,
			// every update method still throws, because the set is read-only.
			logger.entering(this.getClass().getName(),"getConcurrency()");
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getConcurrency()", resultSetConcurrency);
		}
		return resultSetConcurrency;
	}

	/**
	 * Retrieves the name of the cursor used by this ResultSet object. 
	 * @return the ResultSet object's cursor name
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public String getCursorName() throws SQLException {
		// not currently supported
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getCursorName()"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a java.sql.Date object in the Java programming language.
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value as a a java.sql.Date object; 
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public Date getDate(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDate(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		Date value = null;
		// The index is checked first, then the open state, then the cursor. An out-of-range index
		// therefore masks a closed set.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get reference to column name, get value and return
				String columnName = columnList.elementAt(columnIndex-1);
				// Date conversion is delegated to Path with no Calendar. The Calendar overloads
				// below are refused rather than falling back to this one.
				value = currentRow.getDate("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDate(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDate(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the columna identified by the input String as a java.sql.Date object in the Java programming language.
	 * @param columnName - the columnName of the column
	 * @return the column value as a a java.sql.Date object
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public Date getDate(String columnName) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDate(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		Date value = null;
		// The name form checks the open state, then the cursor inside the try. The name is
		// upper-cased before the read.
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				if (afterLast || beforeFirst) {
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					columnName = columnName.toUpperCase();
					value=currentRow.getDate("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDate(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDate(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a java.sql.Date object in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @param cal - the java.util.Calendar object to use in constructing the date
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		//not currently supported
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getDate(int, Calendar)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a java.sql.Date object in the Java programming language. 
	 * @param columnName - the name of the column
	 * @param cal - the java.util.Calendar object to use in constructing the date
	 * @exception SQLException this operation is not currently supported
	 */
	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		//not currently supported
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[]{"ResultSet.getDate(String, Calendar)"}));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a double in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDouble(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		double value = 0;
		// Same range, open and cursor order as the other index getters. For example, with 13
		// columns, getDouble(14) reports INVALID_COLUMN_INDEX with inserts "14" and "13".
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the name of the column, get the field information and return
				String columnName = columnList.elementAt(columnIndex-1);
				// No layout here declares a floating-point field, so this reads one of the String,
				// Short, Integer or Boolean fields and leaves the conversion to Path.
				value = currentRow.getDouble("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDouble(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDouble(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a double in the Java programming language. 
	 * @param columnName - the columnName of the column
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public double getDouble(String columnName) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getDouble(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		double value = 0;
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				if (afterLast || beforeFirst) {
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					columnName = columnName.toUpperCase();
					value=currentRow.getDouble("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDouble(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getDouble(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the fetch direction for this ResultSet object. 
	 * @return the current fetch direction for this ResultSet object
	 * @exception SQLException if a database access error occurs
	 */
	@Override
	public int getFetchDirection() throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			// Reports the stored value, which starts as FETCH_FORWARD. setFetchDirection turns
			// FETCH_UNKNOWN into FETCH_FORWARD, so FETCH_UNKNOWN is never returned.
			logger.entering(this.getClass().getName(),"getFetchDirection()");
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFetchDirection()", fetchDirection);
		}
		return fetchDirection;
	}

	/**
	 * Retrieves the fetch size for this	ResultSet object. 
	 * @return the current fetch size for this ResultSet object
	 * @exception SQLException if a database access error occurs
	 */
	@Override
	public int getFetchSize() throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			// Zero until setFetchSize changes it. Nothing else in this class reads the value, so
			// it has no effect on how next() walks the rows.
			logger.entering(this.getClass().getName(),"getFetchSize()");
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getFetchSize()", fetchSize);
		}
		return fetchSize;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a float in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getFloat(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		float value = 0;
		// The index is validated before the open state and the cursor, as in every index-based
		// getter of this class.
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the column field information and return
				String columnName = columnList.elementAt(columnIndex-1);
				// Like getDouble, this has no float field to read. Path converts whichever field
				// the column maps to, and a DLIException becomes an SQLException.
				value = currentRow.getFloat("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getFloat(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getFloat(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as a float in the Java programming language. 
	 * @param columnName - the columnName of the column
	 * @return the column value
	 * @exception SQLException if a database access error occurs or this method is called on a closed result set 
	 */
	@Override
	public float getFloat(String columnName) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getFloat(String)",columnName);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		float value = 0;
		if (!isOpen) {
			throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")));
		} else {
			try {
				if (afterLast || beforeFirst) {
					throw (new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")));
				} else {
					// Upper-casing lets mixed-case labels reach the upper-case field names, so
					// "Type_Name" reads TYPE_NAME.
					columnName = columnName.toUpperCase();
					value=currentRow.getFloat("DATABASEMETADATARS", columnName);
				}
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getFloat(String)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getFloat(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this ResultSet object as an int in the Java programming language. 
	 * @param columnIndex - the first column is 1, the second is 2, ...
	 * @return the column value
	 * @exception SQLException if the value can not be converted to the requested Java data type, if a database access error occurs, or this method is called on a closed result set
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException {
		//tracing code
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"getInt(int)",columnIndex);
			logger.finer("Thread ID: "+Thread.currentThread().getId());
		}
		int value = 0;
		if (columnIndex<1 || columnIndex>numberOfColumns) {
			Object[] inserts={new Integer(columnIndex).toString(),new Integer(numberOfColumns).toString()};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		} else if (!isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		} else if (afterLast || beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			try {
				// get the field information and return
				String columnName = columnList.elementAt(columnIndex-1);
				// For the UPDATE_COUNT layout, getInt(1) reads the four-byte UPDATE_COUNT field,
				// which is the only column. For TYPE_INFO, getInt(2) reads DATA_TYPE at offset
				// 256.
				value = currentRow.getInt("DATABASEMETADATARS", columnName);
			} catch (DLIException e) {
				//tracing code
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getInt(int)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		//tracing code
		if (logger.isLoggable(Level.FINER))	{
			logger.exiting(this.getClass().getName(), "getInt(int)", value);
		}
		return value;
	}

	public int getInt(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getInt(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		int value = 0;
		// The open branch either returns the value or throws, and a closed set falls through to
		// the final else. The checks run in the same order as in the other name getters, written
		// as nested if/else.
		if (isOpen) {
			try{
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				columnName = columnName.toUpperCase();
				value = currentRow.getInt("DATABASEMETADATARS", columnName);
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getInt(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				// Integer.valueOf boxes the value only for the trace record. The method returns
				// the primitive.
				logger.exiting(this.getClass().getName(), "getInt(String)", Integer.valueOf(value));
		    }
	        return value;
		}
		else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}
	
	public long getLong(int columnIndex)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getLong(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		long value = 0;
		// The checks are nested the other way round from getInt(int) but keep the same order:
		// range first, then open state, then cursor. The cursor test sits outside the try, whose
		// catch takes only DLIException.
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				try {
					// get current ResultSet Table and the column
					String currentColumnName = columnList.elementAt(columnIndex - 1);
					// Reads a long from a layout that has at most four-byte Integer fields.
					// Widening or conversion is left to Path.
					value = currentRow.getLong("DATABASEMETADATARS", currentColumnName);
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getLong(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getLong(int)", Long.valueOf(value));
			    }
			    return value;
			}
			else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}
	
	public long getLong(String columnName) 
			throws SQLException {
		long value = 0;
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getLong(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// A closed set goes to the trailing else. An open set checks the cursor, then upper-cases
		// the name and reads it.
		if(isOpen){
			try{
				if (afterLast || beforeFirst){ 
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				columnName = columnName.toUpperCase();
				value = currentRow.getLong("DATABASEMETADATARS", columnName);
				
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getLong(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getLong(String)", Long.valueOf(value));
		    }
		    return value;
		}
		else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}

	public ResultSetMetaData getMetaData() 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getMetaData()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Builds a new metadata object on every call from the current pcbName, columnList and
		// resultSetSeg references. There is no open check, so this works after close as well.
		GenericResultSetMetaDataImpl genRSMeta = new GenericResultSetMetaDataImpl(pcbName, columnList, resultSetSeg);
		if (logger.isLoggable(Level.FINER)) {
		  logger.exiting(this.getClass().getName(), "getMetaData()");
		}
		return genRSMeta;
	}
	
	public Object getObject(int columnIndex) 
			throws SQLException {
		Object value = null;
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getObject(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// The index is checked before the open state and the cursor, the same order the other
		// index getters use.
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				try {
					// get current ResultSet Table and the column
					String currentColumnName = columnList.elementAt(columnIndex - 1);
					value = currentRow.getObject("DATABASEMETADATARS", currentColumnName);
					// String values are trimmed, and the text null becomes a Java null. For
					// example, "ABC   " returns "ABC" and "  null " returns null. Values that are
					// not strings pass through unchanged.
					if (value instanceof String) {
						value = ((String)value).trim();
						if (((String)value).equals("null")) {
							value = null;
						}
					}
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getObject(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getObject(int)", value);
			    }
			    return value;
			}
			else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}
	
	public Object getObject(String columnName) 
			throws SQLException {
		Object value = null;
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getObject(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if(isOpen){
			// The cursor check sits outside the try here, unlike the getByte and getDate name
			// forms. The effect is the same, because the catch takes only DLIException.
			if (afterLast || beforeFirst){ 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				value = currentRow.getObject("DATABASEMETADATARS", columnName);
				// Applies the same trimming and "null" mapping as getObject(int), so both forms
				// return the same value for the same column.
				if (value instanceof String) {
					value = ((String)value).trim();
					if (((String)value).equals("null")) {
						value = null;
					}
				}
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getObject(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getObject(String)", value);
		    }
		    return value;
		} else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}
	
	public Object getObject(int columnIndex, Map<String, Class<?>> typeMap)
			throws SQLException {
		// A type map is never consulted. Both Map overloads throw even on an open set, and neither
		// one falls back to getObject without a map.
		String[] args = { "ResultSet.getObject(int, Map<String,Class>)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}
	
	public Object getObject(String columnName, Map<String, Class<?>> typeMap) 
			throws SQLException {
		String[] args = { "ResultSet.getObject(String, Map<String,Class>)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}
	
	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRef(int)
	 */
	public Ref getRef(int columnIndex) throws SQLException {
		// Ref values are refused for both overloads, whatever the state of the set.
		String[] args = { "ResultSet.getRef(int)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}

	/* (non-Javadoc)
	 * @see java.sql.ResultSet#getRef(java.lang.String)
	 */
	public Ref getRef(String columnName) throws SQLException {
		String[] args = { "ResultSet.getRef(String)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}

	public int getRow() 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getRow()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// getRow checks the open state first. isFirst relies on this when it calls getRow.
		if(!isOpen){
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		}

		int value = 0;
		// rowCount counts successful next() calls, so it equals the 1-based position while on a
		// row. After two next() calls that returned true, getRow() gives 2. Before the first row
		// and after the last, it reports 0.
		if(!beforeFirst && !afterLast){
			value = rowCount;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getRow()", Integer.valueOf(value));
	    }
		return value;
	}
	
	public short getShort(int columnIndex) 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getShort(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short value = 0;

		// Range first, then open state, then cursor. The message inserts are the requested index
		// and the column count, both as strings.
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				
				try {
					// get current ResultSet Table and the column
					String currentColumnName = columnList.elementAt(columnIndex -1);
					// In every layout here the Short fields are two bytes wide, for example
					// KEY_SEQ, DEFERRABILITY and SCOPE. Other field types are converted by Path.
					value = currentRow.getShort("DATABASEMETADATARS",currentColumnName); 
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getShort(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getShort(int)", Short.valueOf(value));
			    }
			    return value;
			} else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}

	public short getShort(String columnName) 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getShort(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short value = 0;
		// A closed set goes to the final else. An open set must be on a row before the upper-cased
		// name is read.
		if(isOpen){
			if (afterLast || beforeFirst){
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				value = currentRow.getShort("DATABASEMETADATARS", columnName); 
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getShort(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getShort(String)", Short.valueOf(value));
		    }
		    return value;
		} else 
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}

	/**
	 * This class holds no Statement reference, so null is returned on every call, open or closed,
	 * and there is no state check.
	 */
	public Statement getStatement() 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getStatement()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getStatement()", null);
	    }
	    return null;
	}

	public String getString(int columnIndex)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getString(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;

		// Index range first, then open state, then cursor, with the same message inserts as the
		// other index getters.
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				
				try {
					// get current ResultSet Table and the column
					String currentColumnName = columnList.elementAt(columnIndex -1);
					// The text from Path is trimmed before it is returned, and text that reads
					// "null" after trimming becomes a Java null. For example, "  TABLE  " returns
					// "TABLE".
					value = currentRow.getString("DATABASEMETADATARS", currentColumnName).trim(); 
					if (value.equals("null")) {
						value = null;
					}
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getString(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getString(int)", value);
			    }
			    return value;
			} else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}
	
	public String getString(String columnName)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getString(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;
		// Same flow as the index form, except that the name is upper-cased instead of being looked
		// up in columnList.
		if(isOpen) {
			if(afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				// Trimming and the "null" mapping match getString(int) and getObject, so one
				// column gives the same text through any of these methods.
				value = currentRow.getString("DATABASEMETADATARS", columnName).trim();
				if (value.equals("null")) {
					value = null;
				}
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getString(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
		 		logger.exiting(this.getClass().getName(), "getString(String)", value);
	        }
	        return value;
		} 
		else
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}


	public Time getTime(int columnIndex) 
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getTime(int)", columnIndex);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Time value = null;
		// The index is checked before the open state, and the cursor after it. An invalid cursor
		// throws before the try is entered.
		if (columnIndex >=1 && columnIndex <= numberOfColumns) {
			if(isOpen){
				if (afterLast || beforeFirst){
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
				}
				
				try {
					// get current ResultSet Table and column
					String currentColumnName =  columnList.elementAt(columnIndex -1);
						// Time conversion is left to Path, with no Calendar involved. A
						// DLIException from the read is wrapped below with its cause.
						value = currentRow.getTime("DATABASEMETADATARS", currentColumnName);
				}
				catch (DLIException ex) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getTime(int)", ex);
					} 
					SQLException e = new SQLException(ex.toString());
					e.initCause(ex);
					throw e;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getTime(int)", value);
			    }
			    return value;
			} else 
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
		} else {
			Object[] messageArgs = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", messageArgs)); 
		}
	}

	public Time getTime(String columnName)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getTime(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Time value = null;
		// A closed set reaches the trailing else. Otherwise the cursor is checked and the
		// upper-cased name is read.
		if(isOpen){
			if (afterLast || beforeFirst){
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); 
			}
			try {
				columnName = columnName.toUpperCase();
				value = currentRow.getTime("DATABASEMETADATARS", columnName);
			}
			catch (DLIException ex) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getTime(String)", ex);
				} 
				SQLException e = new SQLException(ex.toString());
				e.initCause(ex);
				throw e;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "getTime(String)", value);
		    }
		    return value;
		} 
		else
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); 
	}

	public Time getTime(int columnIndex, Calendar cal)
			throws SQLException {
		// Time reads that use a Calendar are refused. The plain getTime overloads are the
		// supported way to read time values here.
		String args[] =  { "ResultSet.getTime(int, Calendar)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}

	public Time getTime(String columnName, Calendar cal)
			throws SQLException {
		String args[] =  { "ResultSet.getTime(String, Calendar)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", args)); 
	}

  @Override
  public Timestamp getTimestamp(int columnIndex) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "getTimestamp(int)", columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Timestamp value = null;

    // The checks are written as separate if statements, but each one throws, so the order still
    // decides which message a caller sees first: range, then closed, then cursor.
    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
          inserts));
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
      String columnName = columnList.elementAt(columnIndex - 1);
      // Reads the timestamp through Path using the name at position columnIndex - 1 of columnList.
      value = currentRow.getTimestamp("DATABASEMETADATARS", columnName);
    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(this.getClass().getName(), "getTimestapm(int)", e);
      }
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

    // The name form has no range check. Open state and cursor are the only preconditions before
    // the upper-cased name is read.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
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

  @Override
  public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
    // Timestamp reads that use a Calendar are refused for both overloads.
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

    // Returns the constructor argument unchanged. absolute, first, afterLast, beforeFirst and
    // setFetchDirection compare this value against TYPE_FORWARD_ONLY.
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getType()", resultSetType);
    }
    return resultSetType;
  }

  @Override
  public URL getURL(int columnIndex) throws SQLException {
    // URL values are refused for both overloads. No layout here has a URL field.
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
    // Unicode stream access is refused for both overloads, with no open check first.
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

    // No warnings are ever recorded, so an open set always returns null and a closed set throws
    // instead.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getWarnings()", null);
    }

    return null;
  }

  @Override
  public void insertRow() throws SQLException {
    // There is no insert row, so the call is refused whatever the state of the set.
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

    // afterLast becomes true once next() finds no further row. That includes the very first call
    // on an empty set.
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

    // beforeFirst is true from construction until the first next() call, which clears it whether
    // or not a row was found. On an empty set the two flags then read false and true.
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
    // getRow returns 0 whenever the cursor is off a row, so this is true only while the cursor is
    // on the first row fetched. After one successful next() it returns true, and after two it
    // returns false.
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
    // Rejected on an open set of any type, using the forward-only message. The open test runs
    // first, so a closed set reports RESULT_SET_CLOSED.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.isLast()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public boolean last() throws SQLException {
    // Same checks as isLast: a closed set gets the closed message, and an open one gets the
    // forward-only message for ResultSet.last().
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.last()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public void moveToCurrentRow() throws SQLException {
    // Without an insert row there is no row to return from, so both the move to the current row
    // and the move to the insert row are refused.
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
    // The first call clears beforeFirst and captures the iterator. This is why rows added by
    // addRow, or reordered by orderResults, before that call are the ones visited.
    if (beforeFirst) {
      beforeFirst = false;
      rowIterator = rows.iterator();
    }
    // Each row found advances rowCount, which getRow reports. With three rows, three calls return
    // true with rowCount at 1, 2 and 3. The fourth call returns false and sets afterLast, and
    // later calls keep returning false.
    if (rowIterator.hasNext()) {
      currentRow = rowIterator.next();
      rowCount = rowCount + 1;
      result = true;
    } else {
      // There isnt another row
      result = false;
      // currentRow still refers to the last row, but afterLast makes every value getter throw
      // CURSOR_NOT_VALID instead of reading it.
      afterLast = true;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "next()");
    }
    return result;
  }

  @Override
  public boolean previous() throws SQLException {
    // Moving backward is refused on an open set. The forward-only message is used whatever
    // resultSetType holds.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.previous()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public void refreshRow() throws SQLException {
    // Rows live only in memory and are never re-read, so a refresh is refused.
    Object[] inserts = {"ResultSet.refreshRow()"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }

  @Override
  public boolean relative(int rows) throws SQLException {
    // Relative moves are refused on an open set. Only forward iteration through next() is
    // available.
    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    Object[] inserts = {"ResultSet.relative(int)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
  }

  @Override
  public boolean rowDeleted() throws SQLException {
    // Row change detection is refused for deleted, inserted and updated rows alike, because no row
    // can change.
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
    // Only the reverse direction is refused, and only for a forward-only set. FETCH_FORWARD and
    // any other integer are accepted without further validation.
    if ((resultSetType == ResultSet.TYPE_FORWARD_ONLY)
        && (direction == ResultSet.FETCH_REVERSE)) {
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString(
              "CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
    }

    // FETCH_UNKNOWN is stored as FETCH_FORWARD, so getFetchDirection always reports a concrete
    // direction.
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

    // Negative sizes are refused, with the size as the message insert. Zero is accepted and is
    // also the starting value. The size is only stored.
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
    // Unlike the other index-based update methods, this one reports the call as unsupported
    // without checking the index or the open state.
    Object[] inserts = {"ResultSet.updateArray(int, Array)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));

  }

  @Override
  public void updateArray(String columnName, Array x) throws SQLException {
    // An open set reports that it is not updatable, and a closed one that it is closed. Either way
    // the call ends in an SQLException.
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
    // The index is checked before the open state, so an out-of-range index takes precedence over
    // both other messages. With 5 columns, updateBigDecimal(6, x) reports INVALID_COLUMN_INDEX
    // even on a closed set.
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
    // A name cannot be checked against the column count, so the result depends only on isOpen.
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
    // Same sequence as updateBigDecimal(int): range, then not updatable on an open set, then
    // closed on a closed one.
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
	
	/**
	 * This is a read only resultset
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException {
		// Out-of-range indexes are reported first, with the index and the column count as inserts.
		// Valid indexes then get one of the two state messages.
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
			
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This is a read only resultset
	 */
	public void updateByte(String columnName, byte x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	/**
	 * This is a read only resultset
	 */
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		// Even a valid index and a valid byte array end in an exception. Only the message changes
		// with the index and the open state.
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}

		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This is a read only resultset
	 */
	public void updateBytes(String columnName, byte[] x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		// Character-stream updates are refused for every overload, whatever the index, length or
		// state.
		Object[] inserts = {
				"ResultSet.updateCharacterStream(int, Reader, int)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		Object[] inserts = {
				"ResultSet.updateCharacterStream(String, Reader, int)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		// Clob updates are refused without an index or open check.
		Object[] inserts = {
				"ResultSet.updateClob(int, Clob)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));

	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateClob(String columnName, Clob x) throws SQLException {
		Object[] inserts = {
				"ResultSet.updateClob(String, Clob)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
		
	/**
	 * This is a read only resultset.
	 */
	public void updateDate(int columnIndex, Date x) throws SQLException {
		// The range is checked first, then the set reports itself as not updatable or as closed.
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This is a read only resultset.
	 */
	public void updateDate(String columnName, Date x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * Same pattern as the other index update methods: range check, then a not-updatable or closed
	 * error.
	 */
	public void updateDouble(int columnIndex, double x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	public void updateDouble(String columnName, double x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}

	
	/**
	 * The range check uses numberOfColumns, which is 0 for a layout built from an unknown type
	 * code, so every index fails there.
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
		
	}	
	
	
	public void updateFloat(String columnName, float x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	/**
	 * The range test matches the read getters, so an index that getInt(int) accepts passes here
	 * and then meets the read-only error.
	 */
	public void updateInt(int columnIndex, int x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}		

	
	public void updateInt(String columnName, int x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}			

	
	/**
	 * Same three-way outcome as the other index update methods: bad index, open read-only set, or
	 * closed set.
	 */
	public void updateLong(int columnIndex, long x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}			

	
	public void updateLong(String columnName, long x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	/**
	 * This driver does not support this function
	 */
	public void updateNull(int columnIndex) throws SQLException {
		// Setting a column to null is refused for both overloads, without any index or open check.
		Object[] inserts = {
			"ResultSet.updateNull(int)"};		
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	
	/**
	 * This driver does not support this function
	 */
	public void updateNull(String columnName) throws SQLException {
		Object[] inserts = {
			"ResultSet.updateNull()"};		
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}	
	
	
	/**
	 * The range check comes first. The value x is never examined, so a null x gives the same
	 * errors as any other value.
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	public void updateObject(String columnName, Object x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	/**
	 * The scale argument is ignored. The outcome depends only on the index and the open state, as
	 * in updateObject(int, Object).
	 */
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		// Unlike updateObject(String, Object), this overload reports the call as unsupported
		// instead of checking the open state.
		Object[] inserts = {
		"ResultSet.updateObject(String, Object, int)"};		
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));	
	}	
	
	
	/**
	 * Ref updates are refused for both overloads.
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		Object[] inserts = {
		"ResultSet.updateRef(int, Ref)"};		
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));	

	}	
	
	
	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = {
		"ResultSet.updateRef(String, Ref)"};		
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));	

	}	
	
	
	/**
	 * There are no pending column changes to write, so updateRow is refused outright.
	 */
	public void updateRow() throws SQLException {
		Object[] inserts = {
			"ResultSet.updateRow()"};		
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	
	/**
	 * Range first, then the open-state message, the same rule as the other index update methods.
	 */
	public void updateShort(int columnIndex, short x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	public void updateShort(String columnName, short x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}

	}	
	
	
	/**
	 * The string is never looked at. Only the index and isOpen decide which exception is thrown.
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateString(String columnName, String x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	/**
	 * Same checks as the other index update methods: bad index first, then read-only or closed.
	 */
	public void updateTime(int columnIndex, Time x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateTime(String columnName, Time x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		// The timestamp argument plays no part. The index range is validated before the open
		// state.
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}

	/**
	 * Always returns false.
	 */
	public boolean wasNull() throws SQLException {		
		// No state is consulted, so the answer does not depend on the last column read or on
		// whether the set is open.
		return false;
	}
	
	/**
	 * Sort the resultset in order specified in the order by part 
	 * of the query.
	 */
	void orderResults() throws SQLException {
		// Insertion sort over rows in place, ordered by compareRow. Each row from index 1 on is
		// held in keyRow while larger predecessors shift one slot right, then it drops into the
		// gap. Example with TABLE_TYPE keys [B, A, C]: at i=1, A is held, B compares greater and
		// moves to slot 1, and A lands in slot 0. At i=2, C is held, B compares less, and the
		// result is [A, B, C].
		try {
			int i = 0, j = 0;
			int numRows = rows.size();
			Path keyRow = null;
			// Sorted input costs one comparison per row, and reversed input costs n(n-1)/2
			// comparisons. Lists of zero or one row skip the loop entirely.
			for (i = 1; i < numRows; i++) {			
				j = i;
				keyRow = rows.get(j);
				// A row shifts only when compareRow returns at least 1, and compareRow returns -1
				// when every key ties. Equal rows therefore never pass each other and keep their
				// addRow order.
				while ((j > 0) && (compareRow(rows.get(j - 1), keyRow) >= 1)) {
					rows.set(j, rows.get(j - 1));
					j--;
				}
				// keyRow goes into the slot vacated by the last shift. If nothing shifted, it goes
				// back into its own slot.
				rows.set(j, keyRow);
			}
		} catch (DLIException e) {
			// A DLIException from reading a sort key ends the sort at that point and is rethrown
			// as an SQLException with the original as its cause.
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}	
	}
	
	/**
	 * Compare two Rows.
	 * @return 1 if row1 is greater than row2, otherwise -1
	 */
	private int compareRow(Path row1, Path row2)
	throws DLIException, SQLException {
		// Walks orderByList in stored order, so earlier keys take precedence. Field types come
		// from resultSetSeg: String keys compare raw field bytes, and Short keys compare converted
		// values. A field of any other type falls through the if chain to the next key.
		Enumeration enumer = orderByList.elements();
		String columnName=null;
		while(enumer.hasMoreElements()) {
			columnName=(String)enumer.nextElement();
			DatabaseField field = (DatabaseField) resultSetSeg.getField(columnName);
			Class type = field.getType();
			if (type == String.class) {
				// The unconverted bytes are compared, so the order follows the stored byte values
				// rather than Java string comparison. The cast requires both rows to be PathImpl
				// instances.
				int compareValue =  compareField(((PathImpl)row1).getUnconvertedBytes(columnName),
						((PathImpl)row2).getUnconvertedBytes(columnName));
				if (compareValue == 0) {
					continue;
				} else return compareValue;
			} else if (type == Short.class) {				
				// Short keys such as KEY_SEQ compare numerically. With KEY_SEQ 2 in row1 and 1 in
				// row2, the result is 1, so row1 sorts after row2.
				short val1 = row1.getShort(columnName);
				short val2 = row2.getShort(columnName);
				if (val1 == val2) {
					continue;
				} else if (val1 > val2) {
					return 1;
				} else return -1;
			}
		}
		// Reached when every key ties or orderByList is empty. orderResults reads -1 as no shift,
		// so for layouts with no sort keys, such as SUPER_TABLES, rows keep their addRow order.
		return -1;
	}
	
	
	/**
	 * Compares two character fields
	 * @return 1 if field1 is greater than field2, 0 if they are equal and -1 if field1 is lesser than field2
	 */
	private int compareField(byte[] field1, byte[] field2) {
		// Compares position by position over the length of field1, indexing field2 at the same
		// positions, so field2 needs at least that many bytes. Java bytes are signed, so a byte of
		// 0x80 or above sorts before 0x41. Example: {0x41,0x42} against {0x41,0x43} returns -1 at
		// the second byte.
		for (int i = 0; i < field1.length; i++) {
			if (field1[i] > field2[i]) {
				return 1;
			} else if (field1[i] < field2[i]) {
				return -1;
			}
		}
		return 0;	
	}
	
	// Builds the row layout and column list of the metadata result set of the given type
	private void buildResultSetMetaData(int rsMDType) throws SQLException {
		// Type codes SCHEMAS to UPDATE_COUNT each select one layout, and any other value falls to default. The
		// column list is recreated before the switch, so a new layout never carries names over
		// from an earlier call.
		columnList = new java.util.Vector<String>();
		// The segment starts with length 0 and gets its real length from setLength after the
		// switch, once currentOffset holds the sum of all field sizes.
		resultSetSeg = new DatabaseSegment("DATABASEMETADATARS", "DATABASEMETADATARS", 0);
		// currentOffset is the byte offset where the next field goes, and after the switch it is
		// the total row length. Fields are packed back to back with no alignment or padding. In
		// case INDEX_INFO, NON_UNIQUE takes one byte at 768, so INDEX_QUALIFIER starts at the odd offset
		// 769.
		int currentOffset = 0;
		DatabaseField newField; // used in creating new fields

		try {
			// each case lays out the columns of one kind of metadata result set
			switch (rsMDType) {
			// Two 256-byte strings at offsets 0 and 256 make a 512-byte row. Rows sort by
			// TABLE_SCHEM only.
			case SCHEMAS:
				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_CATALOG", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CATALOG");
				// numberOfColumns is taken from the list size at the end of each case that adds
				// fields, so it always equals the number of fields added. The index getters rely
				// on it for their range test.
				numberOfColumns = columnList.size();
				orderByList.addElement("TABLE_SCHEM");
				break;
			// One 256-byte column gives a 256-byte row. It is also the only sort key.
			case CATALOGS:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");
				numberOfColumns = columnList.size();
				orderByList.addElement("TABLE_CAT");
				break;
			// Four 256-byte strings fill offsets 0 to 1023, KEY_SEQ takes 1024 and 1025, and
			// PK_NAME starts at 1026. That makes a 1282-byte row of six columns, sorted by
			// COLUMN_NAME alone.
			case PRIMARY_KEYS:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				numberOfColumns = columnList.size();
				orderByList.addElement("COLUMN_NAME");
				break;
			// Ten string columns of 256 bytes each give a 2560-byte row. The sort keys are
			// TABLE_TYPE, then TABLE_SCHEM, then TABLE_NAME, so TABLE_NAME matters only when the
			// first two tie.
			case TABLES:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("TABLE_TYPE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_TYPE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("TYPE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_CAT");

				newField = new DatabaseField("TYPE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_SCHEM");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("SELF_REFERENCING_COL_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SELF_REFERENCING_COL_NAME");

				newField = new DatabaseField("REF_GENERATION", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REF_GENERATION");

				numberOfColumns = columnList.size();
				orderByList.addElement("TABLE_TYPE");
				orderByList.addElement("TABLE_SCHEM");
				orderByList.addElement("TABLE_NAME");
				break;
			// A single TABLE_TYPE column that is also the only sort key, in a 256-byte row.
			case TABLE_TYPES:
				newField = new DatabaseField("TABLE_TYPE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_TYPE");
				numberOfColumns = columnList.size();
				orderByList.addElement("TABLE_TYPE");
				break;
			// Eight strings occupy offsets 0 to 2047. KEY_SEQ, UPDATE_RULE and DELETE_RULE take
			// two bytes each at 2048, 2050 and 2052. FK_NAME and PK_NAME follow at 2054 and 2310,
			// and DEFERRABILITY ends the row at 2566, giving 14 columns in 2568 bytes.
			case IMPORTED_KEYS:
				newField = new DatabaseField("PKTABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_CAT");

				newField = new DatabaseField("PKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_SCHEM");

				newField = new DatabaseField("PKTABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_NAME");

				newField = new DatabaseField("PKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKCOLUMN_NAME");

				newField = new DatabaseField("FKTABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_CAT");

				newField = new DatabaseField("FKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_SCHEM");

				newField = new DatabaseField("FKTABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_NAME");

				newField = new DatabaseField("FKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKCOLUMN_NAME");

				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("UPDATE_RULE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("UPDATE_RULE");

				newField = new DatabaseField("DELETE_RULE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DELETE_RULE");

				newField = new DatabaseField("FK_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FK_NAME");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				newField = new DatabaseField("DEFERRABILITY", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DEFERRABILITY");

				numberOfColumns = columnList.size();
				// Ordered by the primary-key side: PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, then
				// KEY_SEQ compared as a short.
				orderByList.addElement("PKTABLE_CAT");
				orderByList.addElement("PKTABLE_SCHEM");
				orderByList.addElement("PKTABLE_NAME");
				orderByList.addElement("KEY_SEQ");
				break;
			// Same fourteen columns and offsets as IMPORTED_KEYS, 2568 bytes. Only the sort keys
			// differ: they use the foreign-key side.
			case EXPORTED_KEYS:
				newField = new DatabaseField("PKTABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_CAT");

				newField = new DatabaseField("PKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_SCHEM");

				newField = new DatabaseField("PKTABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_NAME");

				newField = new DatabaseField("PKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKCOLUMN_NAME");

				newField = new DatabaseField("FKTABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_CAT");

				newField = new DatabaseField("FKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_SCHEM");

				newField = new DatabaseField("FKTABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_NAME");

				newField = new DatabaseField("FKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKCOLUMN_NAME");

				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("UPDATE_RULE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("UPDATE_RULE");

				newField = new DatabaseField("DELETE_RULE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DELETE_RULE");

				newField = new DatabaseField("FK_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FK_NAME");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				newField = new DatabaseField("DEFERRABILITY", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DEFERRABILITY");

				numberOfColumns = columnList.size();
				orderByList.addElement("FKTABLE_CAT");
				orderByList.addElement("FKTABLE_SCHEM");
				orderByList.addElement("FKTABLE_NAME");
				orderByList.addElement("KEY_SEQ");
				break;
			// Twenty-one columns totalling 2852 bytes. The four type and attribute names fill 0 to
			// 1023, DATA_TYPE sits at 1024, and SOURCE_DATA_TYPE closes the row at 2850.
			case ATTRIBUTES:
				newField = new DatabaseField("TYPE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_CAT");

				newField = new DatabaseField("TYPE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_SCHEM");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("ATTR_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ATTR_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("ATTR_TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ATTR_TYPE_NAME");

				newField = new DatabaseField("ATTR_SIZE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("ATTR_SIZE");

				newField = new DatabaseField("DECIMAL_DIGITS", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("NUM_PREC_RADIX", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NUM_PREC_RADIX");

				newField = new DatabaseField("NULLABLE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NULLABLE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("ATTR_DEF", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ATTR_DEF");

				newField = new DatabaseField("SQL_DATA_TYPE", Integer.class, new IntegerConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SQL_DATA_TYPE");

				newField = new DatabaseField("SQL_DATETIME_SUB", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATETIME_SUB");

				newField = new DatabaseField("CHAR_OCTET_LENGTH", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("CHAR_OCTET_LENGTH");

				newField = new DatabaseField("ORDINAL_POSITION", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("ORDINAL_POSITION");

				newField = new DatabaseField("IS_NULLABLE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_NULLABLE");

				newField = new DatabaseField("SCOPE_CATLOG", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_CATLOG");

				newField = new DatabaseField("SCOPE_SCHEMA", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_SCHEMA");

				newField = new DatabaseField("SCOPE_TABLE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_TABLE");

				newField = new DatabaseField("SOURCE_DATA_TYPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SOURCE_DATA_TYPE");

				// Sorted by TYPE_SCHEM, then TYPE_NAME, then ORDINAL_POSITION, each consulted only
				// when the earlier keys tie.
				numberOfColumns = columnList.size();
				orderByList.addElement("TYPE_SCHEM");
				orderByList.addElement("TYPE_NAME");
				orderByList.addElement("ORDINAL_POSITION");
				break;
			// The two-byte SCOPE comes first at offset 0, so COLUMN_NAME begins at 2. The eight
			// columns total 530 bytes, and rows sort by SCOPE as a short.
			case BEST_ROW_IDENTIFIER:
				newField = new DatabaseField("SCOPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SCOPE");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("COLUMN_SIZE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("COLUMN_SIZE");

				newField = new DatabaseField("BUFFER_LENGTH", Integer.class,
						new StringConverter(), 4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("BUFFER_LENGTH");

				newField = new DatabaseField("DECIMAL_DIGITS", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("PSEUDO_COLUMN", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("PSEUDO_COLUMN");

				numberOfColumns = columnList.size();
				orderByList.addElement("SCOPE");
				break;
			// Eight 256-byte strings make a 2048-byte row. The sort keys are COLUMN_NAME, then
			// PRIVILEGE.
			case COLUMN_PRIVILEGES:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("GRANTOR", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTOR");

				newField = new DatabaseField("GRANTEE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTEE");

				newField = new DatabaseField("PRIVILEGE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PRIVILEGE");

				newField = new DatabaseField("IS_GRANTABLE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_GRANTABLE");

				numberOfColumns = columnList.size();
				orderByList.addElement("COLUMN_NAME");
				orderByList.addElement("PRIVILEGE");
				break;
			// Repeats the IMPORTED_KEYS field list and offsets, 2568 bytes, but sorts on the
			// foreign-key side like EXPORTED_KEYS.
			case CROSS_REFERENCE:
				newField = new DatabaseField("PKTABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_CAT");

				newField = new DatabaseField("PKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_SCHEM");

				newField = new DatabaseField("PKTABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_NAME");

				newField = new DatabaseField("PKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKCOLUMN_NAME");

				newField = new DatabaseField("FKTABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_CAT");

				newField = new DatabaseField("FKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_SCHEM");

				newField = new DatabaseField("FKTABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_NAME");

				newField = new DatabaseField("FKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKCOLUMN_NAME");

				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("UPDATE_RULE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("UPDATE_RULE");

				newField = new DatabaseField("DELETE_RULE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DELETE_RULE");

				newField = new DatabaseField("FK_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FK_NAME");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				newField = new DatabaseField("DEFERRABILITY", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DEFERRABILITY");

				numberOfColumns = columnList.size();
				orderByList.addElement("FKTABLE_CAT");
				orderByList.addElement("FKTABLE_SCHEM");
				orderByList.addElement("FKTABLE_NAME");
				orderByList.addElement("KEY_SEQ");
				break;
			// Thirteen columns and 2061 bytes in all. After the one-byte NON_UNIQUE, every later
			// field sits one byte past a multiple of its predecessor sizes: INDEX_NAME at 1025,
			// TYPE at 1281, FILTER_CONDITION at 1805.
			case INDEX_INFO:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("NON_UNIQUE", Boolean.class, new BooleanConverter(),
						1, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("NON_UNIQUE");

				newField = new DatabaseField("INDEX_QUALIFIER", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("INDEX_QUALIFIER");

				newField = new DatabaseField("INDEX_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("INDEX_NAME");

				newField = new DatabaseField("TYPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("TYPE");

				newField = new DatabaseField("ORDINAL_POSITION", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("ORDINAL_POSITION");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("ASC_OR_DESC", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ASC_OR_DESC");

				newField = new DatabaseField("CARDINALITY", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("CARDINALITY");

				newField = new DatabaseField("PAGES", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("PAGES");

				newField = new DatabaseField("FILTER_CONDITION", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FILTER_CONDITION");

				numberOfColumns = columnList.size();
				// Sort keys in order of precedence are NON_UNIQUE, TYPE, INDEX_NAME and
				// ORDINAL_POSITION. TYPE and ORDINAL_POSITION are two-byte shorts in this layout.
				orderByList.addElement("NON_UNIQUE");
				orderByList.addElement("TYPE");
				orderByList.addElement("INDEX_NAME");
				orderByList.addElement("ORDINAL_POSITION");
				break;
			// Four names fill offsets 0 to 1023. After that come COLUMN_TYPE at 1024, DATA_TYPE at
			// 1026, TYPE_NAME at 1030, PRECISION at 1286, LENGTH at 1290, SCALE at 1294, RADIX at
			// 1296, NULLABLE at 1298 and REMARKS at 1300, giving 13 columns in 1556 bytes.
			case PROCEDURE_COLUMNS:
				newField = new DatabaseField("PROCEDURE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_CAT");

				newField = new DatabaseField("PROCEDURE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_SCHEM");

				newField = new DatabaseField("PROCEDURE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("COLUMN_TYPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("COLUMN_TYPE");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("PRECISION", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("PRECISION");

				newField = new DatabaseField("LENGTH", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("LENGTH");

				newField = new DatabaseField("SCALE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SCALE");

				newField = new DatabaseField("RADIX", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("RADIX");

				newField = new DatabaseField("NULLABLE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("NULLABLE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				numberOfColumns = columnList.size();
				orderByList.addElement("PROCEDURE_SCHEM");
				orderByList.addElement("PROCEDURE_NAME");
				break;
			// Seven 256-byte strings, three of them RESERVED columns, followed by PROCEDURE_TYPE
			// at 1792, for 1794 bytes. Rows sort by PROCEDURE_SCHEM, then PROCEDURE_NAME.
			case PROCEDURES:
				newField = new DatabaseField("PROCEDURE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_CAT");

				newField = new DatabaseField("PROCEDURE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_SCHEM");

				newField = new DatabaseField("PROCEDURE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_NAME");

				newField = new DatabaseField("RESERVED_1", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("RESERVED_1");

				newField = new DatabaseField("RESERVED_2", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("RESERVED_2");

				newField = new DatabaseField("RESERVED_3", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("RESERVED_3");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("PROCEDURE_TYPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("PROCEDURE_TYPE");

				numberOfColumns = columnList.size();
				orderByList.addElement("PROCEDURE_SCHEM");
				orderByList.addElement("PROCEDURE_NAME");
				break;
			// Four strings in 1024 bytes and no sort keys, so compareRow always returns -1 and
			// orderResults keeps the addRow order.
			case SUPER_TABLES:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("SUPERTABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTABLE_NAME");

				numberOfColumns = columnList.size();
				break;
			// Six strings in 1536 bytes, also without sort keys, so orderResults leaves the rows
			// as they were added.
			case SUPER_TYPES:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("SUPERTYPE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTYPE_CAT");

				newField = new DatabaseField("SUPERTYPE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTYPE_SCHEM");

				newField = new DatabaseField("SUPERTYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTYPE_NAME");

				numberOfColumns = columnList.size();
				break;
			// Seven strings in 1792 bytes, sorted by TABLE_SCHEM, then TABLE_NAME, then PRIVILEGE.
			case TABLE_PRIVILEGES:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("GRANTOR", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTOR");

				newField = new DatabaseField("GRANTEE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTEE");

				newField = new DatabaseField("PRIVILEGE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PRIVILEGE");

				newField = new DatabaseField("IS_GRANTABLE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_GRANTABLE");

				numberOfColumns = columnList.size();
				orderByList.addElement("TABLE_SCHEM");
				orderByList.addElement("TABLE_NAME");
				orderByList.addElement("PRIVILEGE");
				break;
			// Eighteen columns in 1312 bytes. The one-byte Boolean flags are packed between
			// shorts, so SEARCHABLE sits at 1035 and 1036, UNSIGNED_ATTRIBUTE at 1037,
			// FIXED_PREC_SCALE at 1038, AUTO_INCREMENT at 1039, and LOCAL_TYPE_NAME starts at
			// 1040.
			case TYPE_INFO:
				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("PRECISION", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("PRECISION");

				newField = new DatabaseField("LITERAL_PREFIX", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("LITERAL_PREFIX");

				newField = new DatabaseField("LITERAL_SUFFIX", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("LITERAL_SUFFIX");

				newField = new DatabaseField("CREATE_PARAMS", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("CREATE_PARAMS");

				newField = new DatabaseField("NULLABLE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("NULLABLE");

				newField = new DatabaseField("CASE_SENSITIVE", Boolean.class, new BooleanConverter(),
						1, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("CASE_SENSITIVE");

				newField = new DatabaseField("SEARCHABLE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SEARCHABLE");

				newField = new DatabaseField("UNSIGNED_ATTRIBUTE", Boolean.class, new BooleanConverter(),
						1, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("UNSIGNED_ATTRIBUTE");

				newField = new DatabaseField("FIXED_PREC_SCALE", Boolean.class, new BooleanConverter(),
						1, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("FIXED_PREC_SCALE");

				newField = new DatabaseField("AUTO_INCREMENT", Boolean.class, new BooleanConverter(),
						1, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("AUTO_INCREMENT");

				newField = new DatabaseField("LOCAL_TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("LOCAL_TYPE_NAME");

				newField = new DatabaseField("MINIMUM_SCALE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("MINIMUM_SCALE");

				newField = new DatabaseField("MAXIMUM_SCALE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("MAXIMUM_SCALE");

				newField = new DatabaseField("SQL_DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATA_TYPE");

				newField = new DatabaseField("SQL_DATETIME_SUB", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATETIME_SUB");

				newField = new DatabaseField("NUM_PREC_RADIX", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NUM_PREC_RADIX");
				numberOfColumns = columnList.size();
				orderByList.addElement("DATA_TYPE");
				break;
			// Seven columns in 1286 bytes: four names, DATA_TYPE at 1024, REMARKS at 1028 and
			// BASE_TYPE at 1284. The sort keys are DATA_TYPE, TYPE_SCHEM and TYPE_NAME.
			case UDTS:
				newField = new DatabaseField("TYPE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_CAT");

				newField = new DatabaseField("TYPE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_SCHEM");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("CLASS_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("CLASS_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("BASE_TYPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("BASE_TYPE");
				numberOfColumns = columnList.size();
				orderByList.addElement("DATA_TYPE");
				orderByList.addElement("TYPE_SCHEM");
				orderByList.addElement("TYPE_NAME");
				break;
			// Same column names, sizes and offsets as BEST_ROW_IDENTIFIER, 530 bytes, but with no
			// sort keys.
			case VERSION_COLUMNS:
				newField = new DatabaseField("SCOPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SCOPE");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("COLUMN_SIZE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("COLUMN_SIZE");

				newField = new DatabaseField("BUFFER_LENGTH", Integer.class,
						new IntegerConverter(), 4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("BUFFER_LENGTH");

				newField = new DatabaseField("DECIMAL_DIGITS", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("PSEUDO_COLUMN", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("PSEUDO_COLUMN");

				numberOfColumns = columnList.size();
				break;
			// Twenty-three columns in 2859 bytes. IS_AUTOINCREMENT is the only string shorter than
			// 256 bytes: it takes three bytes at 2856, which gives the odd total.
			case COLUMNS:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("COLUMN_SIZE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("COLUMN_SIZE");

				newField = new DatabaseField("BUFFER_LENGTH", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("BUFFER_LENGTH");

				newField = new DatabaseField("DECIMAL_DIGITS", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("NUM_PREC_RADIX", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NUM_PREC_RADIX");

				newField = new DatabaseField("NULLABLE", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NULLABLE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("COLUMN_DEF", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_DEF");

				newField = new DatabaseField("SQL_DATA_TYPE", Integer.class, new IntegerConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SQL_DATA_TYPE");

				newField = new DatabaseField("SQL_DATETIME_SUB", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATETIME_SUB");

				newField = new DatabaseField("CHAR_OCTET_LENGTH", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("CHAR_OCTET_LENGTH");

				newField = new DatabaseField("ORDINAL_POSITION", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("ORDINAL_POSITION");

				newField = new DatabaseField("IS_NULLABLE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_NULLABLE");

				newField = new DatabaseField("SCOPE_CATLOG", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_CATLOG");

				newField = new DatabaseField("SCOPE_SCHEMA", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_SCHEMA");

				newField = new DatabaseField("SCOPE_TABLE", String.class, new StringConverter(),
						256, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_TABLE");

				newField = new DatabaseField("SOURCE_DATA_TYPE", Short.class, new ShortConverter(),
						2, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SOURCE_DATA_TYPE");

				newField = new DatabaseField("IS_AUTOINCREMENT", String.class, new StringConverter(),
						3, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 3;
				columnList.add("IS_AUTOINCREMENT");

				numberOfColumns = columnList.size();
				// Sorted by TABLE_SCHEM, then TABLE_NAME, then ORDINAL_POSITION.
				orderByList.addElement("TABLE_SCHEM");
				orderByList.addElement("TABLE_NAME");
				orderByList.addElement("ORDINAL_POSITION");
				break;
			// One four-byte Integer column and no sort keys. getInt(1) and getInt("update_count")
			// both read it.
			case UPDATE_COUNT:
				newField = new DatabaseField("UPDATE_COUNT", Integer.class, new IntegerConverter(),
						4, null, DatabaseField.NOT_KEY, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("UPDATE_COUNT");
				numberOfColumns = columnList.size();
				break;
			// An unknown code adds no fields. The segment length and numberOfColumns stay 0, so
			// every index-based getter reports INVALID_COLUMN_INDEX and findColumn matches
			// nothing.
			default:
				break;
			}
		} catch (DLIException e) {
			// A DLIException from DatabaseField or addField is wrapped with its cause. It is
			// thrown before setLength, so the constructor never completes.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		// Sets the row length to the sum computed above, for example 512 for SCHEMAS, 4 for
		// UPDATE_COUNT or 0 for an unknown code.
		resultSetSeg.setLength(currentOffset);
		// The template wraps resultSetSeg only after its fields and length are set.
		rowTemplate = new PathImpl();
		((PathImpl) rowTemplate).addSegment(resultSetSeg);
	}

	/**
	 * Holdability is not reported. This method and the N-string, N-clob, row-id and XML accessors
	 * below all throw, each with its own signature string as the message insert.
	 */
	public int getHoldability() throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getHoldability()";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNCharacterStream(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNCharacterStream(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNClob(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNClob(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public String getNString(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNString(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public String getNString(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNString(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getRowId(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getRowId(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getSQLXML(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getSQLXML(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Reads the flag that close clears. It never throws, unlike most methods here when the set is
	 * closed.
	 */
	public boolean isClosed() throws SQLException {
		return !isOpen;
	}

	/**
	 * Every stream, reader and length variant of the update methods below is refused without
	 * looking at its arguments or the open state.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateAsciiStream(int columnIndex, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateAsciiStream(String columnLabel, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateAsciiStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(int columnIndex, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(String columnLabel, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBlob(int columnIndex, InputStream inputStream)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(int columnIndex, InputStream inputStream)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBlob(String columnLabel, InputStream inputStream)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(String columnLabel, InputStream inputStream)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBlob(String columnLabel, InputStream inputStream,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(int columnIndex, Reader x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(int columnIndex, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(int columnIndex, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(int columnIndex, Reader x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(int columnIndex, NClob clob) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(int columnIndex, NClob clob)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(String columnLabel, NClob clob) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(String columnLabel, NClob clob)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(int columnIndex, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(int columnIndex, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNString(int columnIndex, String string)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNString(int columnIndex, String string)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNString(String columnLabel, String string)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNString(String columnLabel, String string)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateRowId(int columnIndex, RowId x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateRowId(String columnLabel, RowId x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Wrapper queries are refused instead of returning false, so callers cannot probe for a
	 * wrapped type.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.isWrapperFor(Class<?> iface)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Refuses unwrapping for any interface, including ResultSet itself.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.unwrap(Class<T> iface)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Returns the value of a column as the given Java type; the value must already be of that type.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		// Relies on getObject(int) for the index, open and cursor checks and for the trimming and
		// "null" mapping. No conversion is done: an Integer column requested as Integer.class is
		// returned, while the same column requested as String.class throws INVALID_CONVERSION with
		// the index, Integer and String as inserts. A null value comes back as null for any type,
		// because Class.cast accepts null.
		Object value = getObject(columnIndex);
		if (value == null || type.isInstance(value)) {
			return type.cast(value);
		}
		Object[] inserts = new Object[] {columnIndex, value.getClass(), type};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
	}

	/**
	 * Returns the value of a column as the given Java type; the value must already be of that type.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		// findColumn upper-cases the label, checks that the set is open and turns the name into a
		// 1-based index. An unknown label therefore fails there before any value is read.
		return getObject(findColumn(columnLabel), type);
	}
}
