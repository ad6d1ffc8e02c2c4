/*
 * Builds JDBC column metadata for a path query. Each requested column name is matched to its
 * position in a PathMetaData path, and questions are answered from that path or from the
 * DatabaseField the PSB holds. The constructor builds the column-to-path-position table once. Most
 * per-column methods then check the 1-based column number, translate it through that table, and
 * ask PathMetaData for names, precision, scale, searchability or sign. Type, class name, display
 * size and writability instead look up a DatabaseField through the PSB under the stored PCB alias.
 * Label, schema and several flags come from constructor arguments or fixed values, and FINER
 * tracing wraps each public call.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PathMetaData;
import com.ibm.ims.jdbc.JDBCErrorMessages;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * No method assigns any field after the constructor, so each column's answers depend only on the
 * construction arguments and on what PathMetaData and the PSB return.
 */
public class DLIResultSetMetaDataImpl implements ResultSetMetaData {

  /**
   * Shared class-wide logger. All tracing is at FINER and guarded by isLoggable, so parameter
   * arrays and message strings are built only when that level is enabled.
   */
  private static final Logger       logger                = Logger.getLogger("com.ibm.ims.db.opendb.cci");

  /**
   * Column names in result-set order. Index i holds JDBC column i+1, and the list's size fixes
   * columnCount.
   */
  private Vector<String>                   columnList;
  /**
   * Used to look up a DatabaseSegment by PCB alias and segment name when a method needs the full
   * DatabaseField.
   */
  private PSBImpl                   psb;
  private int                       columnCount;
  /**
   * Passed to every PSB segment lookup and reported as the schema name for all columns.
   */
  private String                    pcbAliasName;
  /**
   * A java.sql.ResultSet concurrency constant. isReadOnly compares it with CONCUR_READ_ONLY and
   * isWritable compares it with CONCUR_UPDATABLE.
   */
  private int                       resultSetConcurrency;
  /**
   * Maps a zero-based column index to the one-based field position in pathMetaData. An entry of 0
   * means the column's name was not matched during construction.
   */
  private int[]                     columnOrderToPathOrder;
  /**
   * Queried by path position for segment and field names, precision, scale, searchability and
   * sign.
   */
  private PathMetaData              pathMetaData;

  /**
   * Construct a DLIResultSetMetaDataImpl.
   */

  public DLIResultSetMetaDataImpl(PSBImpl psbImpl, String pcbAliasName, Vector<String> columnList, int resultSetConcurrency, PathMetaData pathMetaData) {
    // Entry tracing records the PCB alias, the column list, the concurrency and the calling
    // thread's ID.
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[3];
      parms[0] = "PCB name = " + pcbAliasName;
      parms[1] = "Column list = " + columnList;
      parms[2] = "ResultSet Concurrency = " + resultSetConcurrency;
      logger.entering(getClass().getName(), "DLIResultSetMetaDataImpl(PSBImpl, String, Vector, int)", parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    this.columnList = columnList;
    this.psb = psbImpl;
    // columnList must be non-null. Its size becomes the upper bound for every column index check
    // below.
    this.columnCount = columnList.size();
    this.pcbAliasName = pcbAliasName;
    this.resultSetConcurrency = resultSetConcurrency;
    this.pathMetaData = pathMetaData;
    // A fresh int array, so any column left unmatched keeps the default 0.
    columnOrderToPathOrder = new int[columnCount];
    // Example: columnList [NAME, ID] against a path whose fields 1 and 2 are ID and NAME gives
    // columnOrderToPathOrder [2, 1], so JDBC column 1 reads path position 2.
    for (int i = 0; i < columnCount; i++) {
      String columnName = columnList.get(i);
      // Search the metadata for field name to find which position in the
      // path this column is in.
      try {
        boolean found = false;
        // Path positions are 1-based, and only positions 1 through columnCount are searched. A
        // name not found there, or a DLIException from getFieldName, leaves the entry at 0, and
        // the constructor still completes.
        for (int j = 1; j < columnCount + 1 && !found; j++) {
          String fieldName = pathMetaData.getFieldName(j);
          // String.equals is case-sensitive. Once found is set the loop stops, so with duplicate
          // field names the earliest position is recorded.
          if (columnName.equals(fieldName)) {
            found = true;
            columnOrderToPathOrder[i] = j;
          }
        }
      } catch (DLIException de) {}
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "DLIResultSetMetaDataImpl(PSBImpl, String, Vector, DatabaseSegment, int)");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getCatalogName(int)
   */
  @Override
  public String getCatalogName(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getCatalogName(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Columns are 1-based. Zero, negative values and anything above columnCount raise
    // INVALID_COLUMN_INDEX with the bad index and the count as inserts; most methods below open
    // with this same guard.
    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getCatalogName(int)", "");
    }

    // No catalog is exposed, so every valid column reports an empty string.
    return "";
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnClassName(int)
   */
  @Override
  public String getColumnClassName(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getColumnClassName(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    DatabaseField dbField = null;
    try {

      // The column number is shifted to a zero-based index and translated to its path position.
      // That position yields the segment and field names used to find the DatabaseField.
      String segmentName = pathMetaData.getSegmentName(columnOrderToPathOrder[column - 1]);
      String fieldName = pathMetaData.getFieldName(columnOrderToPathOrder[column - 1]);
      dbField = getDatabaseField(segmentName, fieldName);

    } catch (DLIException de) {

      // Wrapping the DLIException means callers see only SQLException, with the original kept as
      // the cause.
      throw new SQLException(de);

    }

    Class<?> type = dbField.getType();
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getColumnClassName(int)", type.getName());
    }

    // Returns the fully qualified Java class name of the field's type, for example
    // java.lang.String for a String field.
    return type.getName();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnCount()
   */
  @Override
  public int getColumnCount() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getColumnCount()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getColumnCount()", columnCount);
    }

    // Set once from the size of columnList, so this method needs no range check.
    return columnCount;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
   */
  @Override
  public int getColumnDisplaySize(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getColumnDisplaySize(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    DatabaseField dbField = null;
    try {

      String segmentName = pathMetaData.getSegmentName(columnOrderToPathOrder[column - 1]);
      String fieldName = pathMetaData.getFieldName(columnOrderToPathOrder[column - 1]);
      dbField = getDatabaseField(segmentName, fieldName);

    } catch (DLIException de) {

      throw new SQLException(de);
    }

    // The DatabaseField's length is returned unchanged as the display size, whatever the field's
    // type.
    int displaySize = dbField.getLength();
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getColumnDisplaySize(int)", displaySize);
    }

    return displaySize;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnLabel(int)
   */
  @Override
  public String getColumnLabel(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getColumnLabel(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    // The label comes from the caller's column list rather than the path metadata, so it matches
    // the name the column was requested under.
    String columnLabel = columnList.get(column - 1);
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getColumnLabel(int)", columnLabel);
    }

    return columnLabel;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnName(int)
   */
  @Override
  public String getColumnName(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getColumnName(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Delegates to getColumnLabel, so name and label are always identical and the range check
    // happens there.
    String columnLabel = getColumnLabel(column);
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getColumnName(int)", columnLabel);
    }

    return columnLabel;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnType(int)
   */
  @Override
  public int getColumnType(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getColumnType(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    DatabaseField dbField = null;
    try {

      String segmentName = pathMetaData.getSegmentName(columnOrderToPathOrder[column - 1]);
      String fieldName = pathMetaData.getFieldName(columnOrderToPathOrder[column - 1]);
      dbField = getDatabaseField(segmentName, fieldName);

    } catch (DLIException de) {

      throw new SQLException(de);
      
    }

    Class<?> type = dbField.getType();
    // OTHER is the fallback for any type not matched below.
    int columnType = Types.OTHER;

    // Comparisons use class identity. A subclass of a listed type, or a primitive class such as
    // int.class, falls through to OTHER. For example, a BigDecimal field gives DECIMAL, while an
    // Object field gives OTHER.
    if (type == String.class) {
      columnType = Types.CHAR;
    } else if (type == Long.class) {
      columnType = Types.BIGINT;
    } else if (type == byte[].class) {
      columnType = Types.BINARY;
    } else if (type == Boolean.class) {
      columnType = Types.BOOLEAN;
    } else if (type == Clob.class) {
      columnType = Types.CLOB;
    } else if (type == Date.class) {
      columnType = Types.DATE;
    } else if (type == BigDecimal.class) {
      columnType = Types.DECIMAL;
    } else if (type == Double.class) {
      columnType = Types.DOUBLE;
    } else if (type == Float.class) {
      columnType = Types.FLOAT;
    } else if (type == Integer.class) {
      columnType = Types.INTEGER;
    } else if (type == Short.class) {
      columnType = Types.SMALLINT;
    } else if (type == Time.class) {
      columnType = Types.TIME;
    } else if (type == Timestamp.class) {
      columnType = Types.TIMESTAMP;
    } else if (type == Byte.class) {
      columnType = Types.TINYINT;
    } else if (type == DBStruct.class || type == Struct.class) {
      columnType = Types.STRUCT;
    } else if (type == DBArray.class || type == Array.class) {
      columnType = Types.ARRAY;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getColumnType(int)", Integer.valueOf(columnType));
    }

    return columnType;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
   */
  @Override
  public String getColumnTypeName(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getColumnTypeName(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Returns the Java class name from getColumnClassName rather than a database type name. For
    // example, a column whose getColumnType is DECIMAL reports java.math.BigDecimal here.
    String columnType = getColumnClassName(column);
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getColumnTypeName(int)", columnType);
    }

    return columnType;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getPrecision(int)
   */
  @Override
  public int getPrecision(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getPrecision(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    int precision = 0;
    try {

      // Precision comes from the path metadata by position, not from the DatabaseField that the
      // type methods use.
      precision = pathMetaData.getPrecision(columnOrderToPathOrder[column - 1]);
      
    } catch (DLIException de) {
      
      throw new SQLException(de);
      
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getPrecision(int)", precision);
    }

    return precision;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getScale(int)
   */
  @Override
  public int getScale(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getScale(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    int scale = 0;
    try {

      // Scale is likewise read from the path metadata at the column's mapped position.
      scale = pathMetaData.getScale(columnOrderToPathOrder[column - 1]);

    } catch (DLIException de) {

      throw new SQLException(de);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getScale(int)", scale);
    }

    return scale;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getSchemaName(int)
   */
  @Override
  public String getSchemaName(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getSchemaName(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getSchemaName(int)", pcbAliasName);
    }

    // Every column reports the same PCB alias as its schema.
    return pcbAliasName;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#getTableName(int)
   */
  @Override
  public String getTableName(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getTableName(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    String tableName = "";
    try {

      // The segment holding the column's field serves as the table name, so two columns drawn from
      // different segments report different table names.
      tableName = pathMetaData.getSegmentName(columnOrderToPathOrder[column - 1]);
      
    } catch (DLIException de) {

      throw new SQLException(de);
      
    }
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getTableName(int)", tableName);
    }

    return tableName;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
   */
  @Override
  public boolean isAutoIncrement(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isAutoIncrement(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isAutoIncrement(int)", false);
    }

    // Fixed false for every valid column; only the range check can make this method fail.
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
   */
  @Override
  public boolean isCaseSensitive(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isCaseSensitive(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isCaseSensitive(int)", false);
    }

    // Fixed false for every valid column, without consulting the field definition.
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isCurrency(int)
   */
  @Override
  public boolean isCurrency(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isCurrency(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isCurrency(int)", false);
    }

    // Fixed false for every valid column.
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
   */
  @Override
  public boolean isDefinitelyWritable(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isDefinitelyWritable(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isDefinitelyWritable(int)", false);
    }

    // Fixed false for every valid column, whatever the concurrency; isWritable is where the
    // concurrency and key rules apply.
    return false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isNullable(int)
   */
  @Override
  public int isNullable(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isNullable(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isNullable(int)", ResultSetMetaData.columnNoNulls);
    }

    // Every column is reported as columnNoNulls, whatever the field definition says.
    return ResultSetMetaData.columnNoNulls;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isReadOnly(int)
   */
  @Override
  public boolean isReadOnly(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isReadOnly(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    boolean result;

    // With read-only concurrency, every column is read-only without any field lookup. Any other
    // concurrency value goes on to the key check.
    if (resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) {
      result = true;
    } else {
      // The range was checked above. getDatabaseField(int) relies on that, since it indexes the
      // mapping array directly.
      DatabaseField dbField = getDatabaseField(column);
      int keyType = dbField.getKeyType();

      // Key fields (key types UNIQUE_KEY and NON_UNIQUE_KEY) cannot be updated.
      if (keyType == DatabaseField.NON_UNIQUE_KEY || keyType == DatabaseField.UNIQUE_KEY) {
        result = true;
      } else {
        // A non-key field is updatable, so under CONCUR_UPDATABLE a non-key column gives false
        // here and true from isWritable.
        result = false;
      }
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isReadOnly(int)", result);
    }
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isSearchable(int)
   */
  @Override
  public boolean isSearchable(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isSearchable(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    boolean result = false;
    
    try {

      // Searchability is decided entirely by the path metadata for the mapped position.
      result = pathMetaData.isSearchable(columnOrderToPathOrder[column - 1]);

    } catch (DLIException de) {

      throw new SQLException(de);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isSearchable(int)", Boolean.valueOf(result));
    }

    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isSigned(int)
   */
  @Override
  public boolean isSigned(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isSigned(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    boolean signed = false;
    try {

      // Whether the column is signed comes from the path metadata at the mapped position, not from
      // the Java type.
      signed = pathMetaData.isSigned(columnOrderToPathOrder[column - 1]);

    } catch (DLIException de) {

      throw new SQLException(de);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isSigned(int)", Boolean.valueOf(signed));
    }

    return signed;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.sql.ResultSetMetaData#isWritable(int)
   */
  @Override
  public boolean isWritable(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "isWritable(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (column <= 0 || column > columnCount) {
      Object inserts[] = {column, columnCount};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    boolean result;

    // Only CONCUR_UPDATABLE can make a column writable; any other value gives false without a
    // field lookup. isReadOnly tests for CONCUR_READ_ONLY instead, so for a value that is neither,
    // isReadOnly still runs the key test while this method returns false.
    if (resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) {
      DatabaseField dbField = getDatabaseField(column);
      int keyType = dbField.getKeyType();

      // Key fields (key types UNIQUE_KEY and NON_UNIQUE_KEY) cannot be updated.
      if (keyType == DatabaseField.NON_UNIQUE_KEY || keyType == DatabaseField.UNIQUE_KEY) {
        result = false;
      } else {
        result = true;
      }
    } else {
      result = false;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "isWritable(int)", result);
    }

    return result;
  }

  /**
   * Resolves a 1-based column to its DatabaseField through the mapped path position. It does no
   * range check itself, so an out-of-range column surfaces as an index exception that the catch
   * below rewraps.
   */
  private DatabaseField getDatabaseField(int column) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getDatabaseField(int)", column);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    DatabaseField dbField = null;

    try {

      String segmentName = pathMetaData.getSegmentName(columnOrderToPathOrder[column - 1]);
      String fieldName = pathMetaData.getFieldName(columnOrderToPathOrder[column - 1]);
      dbField = getDatabaseField(segmentName, fieldName);
      
    } catch (Exception e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getDatabaseField(int)", e);
      }

      // Any failure, checked or runtime, becomes an SQLException whose message is the original's
      // toString and whose cause is the original itself.
      SQLException sqlE = new SQLException(e.toString());
      sqlE.initCause(e);
      throw sqlE;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getDatabaseField(int)", dbField.getIMSName());
    }

    return dbField;
  }

  /**
   * Finds the segment under the stored PCB alias in the PSB, then the named field within it. Both
   * the column-number overload and the type methods that resolve names themselves use it.
   */
  private DatabaseField getDatabaseField(String segmentName, String fieldName) throws SQLException {

    DatabaseField dbField = null;
    try {
      DatabaseSegment dbSeg = null;

      dbSeg = this.psb.getDatabaseSegment(pcbAliasName, segmentName);

      // The result of getField is cast to DatabaseField. A failed cast or lookup is caught below
      // and rewrapped as in the other overload, but without FINER tracing.
      dbField = (DatabaseField) dbSeg.getField(fieldName);

    } catch (Exception e) {
      SQLException sqlE = new SQLException(e.toString());
      sqlE.initCause(e);
      throw sqlE;
    }

    return dbField;
  }

  /**
   * Wrapper queries are not supported. This method always throws FUNCTION_NOT_SUPPORTED, naming
   * the called method in the message.
   */
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    Object inserts[] = {"ResultSetMetaData.isWrapperFor(Class<?> iface)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Gives the same unsupported-operation response as isWrapperFor, so no underlying object can be
   * reached through this interface.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    Object inserts[] = {"ResultSetMetaData.unwrap(Class<T> iface)"};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

}
