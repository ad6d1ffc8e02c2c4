package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import java.sql.Clob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet over DL/I paths. Every getter checks that the result set is open and that the
 * cursor is on a row (neither beforeFirst nor afterLast) before reading. The int overloads also
 * check that the 1-based column index is within numberOfColumns. A value comes from one of four
 * places: the key feedback area, the aggregate row, a computed math expression or function, or the
 * current row's segment field.
 */
public class ResultSetImpl implements ResultSet {

  // ----------------- C L A S S   D A T A -----------------

  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  // -----------------I N S T A N C E   D A T A -----------------
  // Associated Statement
  protected StatementImpl statement;
  // type of Result Set
  private int resultSetType;

  // Concurrency of the Result Set
  private int resultSetConcurrency;
  // Parser used to produce the result set columns

  private SQLForDLIParser parser;
  // PCB used for the result set.

  private PCBImpl pcb;

  // Indicator used to show beforeFirst state
  private boolean beforeFirst = true;

  // Indicator used to show afterLast state
  private boolean afterLast = false;

  // Count of the number of rows (used if and only if the scroll type of the result set is TYPE_FORWARD_ONLY).
  private int rowCount = 0;

  // Current row for the resultset
  private Path currentRow;

  // When doing an aggregate query this segment describes the aggregate fields.
  private DatabaseSegment aggregateDatabaseSegment;

  // Indicates that the result set has been opened.
  private boolean isOpen = false;

  // List of fields that are specified in the select statement. 
  // Key is the column name or alias name
  private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;

  // Vector list of fields that are specified in the select. 
  private Vector columnList;

  // number of columns defined by this result set
  private int numberOfColumns;

  // Current row index; required to return from getRow
  private int currentRowIndex = 0;

  // Indicates if the query contained an aggregate and/or Math Functions
  private boolean haveAggregateOrMath;

  // Paths over the key feedback area, keyed by segment name. A path is built the first time a
  // segment is requested and reused afterwards.
  private Hashtable<String, Path> keyFeedbackPaths;
  // Maps a key feedback field name to its segment name
  private Hashtable<String, String> keyFeedbackColumnNames;
  // Indicates that the last get read a KFB field.
  private boolean kfbRead;

  // this is used for instances when getLong, getInt etc. are called for queries containing aggregate data or math expressions
  // that result in Null data.
  private boolean wasNullAggregateIndicator;

  // This routine will return a long
  @Override
  public long getLong(int columnIndex) throws SQLException {

    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      // The entry and exit logging is guarded so the argument boxing and string building happen
      // only when FINER is enabled.
      logger.entering(getClass().getName(), "getLong(int)", Integer.valueOf(columnIndex));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Stays 0 when an aggregate field is null.
    long value = 0L;
    SQLForDLIParser.ColumnWrapper column;

    // is the column requested valid

    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {

      // The rejected index and the column count are passed as message inserts. Index 0, or
      // numberOfColumns + 1, fails here.
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString(
          "INVALID_COLUMN_INDEX",
          inserts));
    }

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(int)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Only DLIException is translated below. SQLExceptions raised in the block pass through as
    // they are.
    try {

      // column list is indexed 0 thru (N-1).

      column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((column.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        // Each path built over a key feedback area is saved per segment.

        Path keyFeedbackPath = null;
        // This overload keys the path cache by the parser's leaf segment name, while the
        // name-based overloads key it by the segment mapped to the field name.
        String segmentName = parser.getLeafSegment().getName();

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          if (keyFeedbackPath == null) {
            // segment has not been seen before; need to build the keyFeedback path and add it

            keyFeedbackPath = buildKeyFeedbackPath();
            // One path is cached per segment and reused on later rows. The path is re-pointed at
            // the current key feedback area on every call, so a cached path never reads a stale
            // row.
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);

          } // end of if keyFeedbackPath null

        } else {

          // no key feedback paths built yet; build a path and put it into the Hashtable

          keyFeedbackPath = buildKeyFeedbackPath();
          // The cache is created only on the first key feedback read. Result sets that never read
          // key feedback do not allocate it.
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);

        } // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getLong(column.fieldName);

        // Set only after the read succeeds. If a DLIException is thrown, kfbRead keeps its
        // previous value.
        kfbRead = true;

        // this is not a key feedback field
      } else {

        // Only plain aggregate columns are read from the aggregate row. A non-aggregate math
        // expression or any math function is computed per column in the branches below.
        if ((haveAggregateOrMath) && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
            // isFieldNull returns a Boolean, and a null answer counts as "not null". On a null
            // field the method returns the initial 0 and records the null in
            // wasNullAggregateIndicator.
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getLong("RESULTSEGMENT", column.asAlias);
            wasNullAggregateIndicator = false;
          }
          // Cleared even when the aggregate field is null, because the read did not touch key
          // feedback.
          kfbRead = false;

        } else {
          if (column.isMathExpression && !column.isMathFunction) {

            if (column.isScalarConstant) {

              // The constant's text must be an integer literal. parseLong rejects text such as
              // "2.5" with NumberFormatException, which the DLIException handler below does not
              // catch.
              value = Long.parseLong(column.scalarValue.toString());

            } else {

              // The double result is truncated toward zero by the cast, so 7.9 gives 7 and -7.9
              // gives -7. Values beyond the long range saturate at Long.MAX_VALUE or
              // Long.MIN_VALUE.
              value = (long)evaluateMathExpression(column.mathEquation, column.variables);

            }

          } else {

            if (column.isMathFunction) {

              // Same truncation as for math expressions: a function result of 2.99 gives 2.
              value = (long)evaluateMathFunction(column);
            } else {

              value = currentRow.getLong(column.segmentName, column.fieldName);
              kfbRead = false;
            }
          }
        }
      }

    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(int)", e);
      }

      // The DLIException is wrapped so callers see only SQLException, and the original is kept as
      // the cause.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getLong(int)", Long.valueOf(value));
    }

    return value;
  }

  // This routine will return a long
  @Override
  public long getLong(String columnName) throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getLong(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Unlike getLong(int), there is no index check here. An unknown name is reported after the
    // lookup instead.
    long value = 0L;
    SQLForDLIParser.ColumnWrapper cw;

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(String)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Column names are not case sensitive
    columnName = columnName.toUpperCase();

    // The COLUMN_NAME_NOT_FOUND SQLException raised inside this try is not a DLIException, so it
    // propagates unchanged.
    try {

      // Get the corresponding ColumnWrapper object
      cw = selectFieldList.get(columnName);

      // check for column name not found
      if (cw == null) {
        Object[] inserts = {columnName};
        throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString(
            "COLUMN_NAME_NOT_FOUND",
            inserts));
      }

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((cw.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        Path keyFeedbackPath = null;
        // Hashtable rejects null keys, so every key feedback field name must have an entry in
        // keyFeedbackColumnNames, or the get or put below throws NullPointerException.
        String segmentName = keyFeedbackColumnNames.get(cw.fieldName);

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);

          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);

          } // end of if keyFeedbackPath null

        } else {
          keyFeedbackPath = buildKeyFeedbackPath();
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }  // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getLong(cw.fieldName);

        kfbRead = true;

        // this is not a key feedback field
      } else {
        if ((haveAggregateOrMath) && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getLong("RESULTSEGMENT", cw.asAlias);
            wasNullAggregateIndicator = false;

          }
          kfbRead = false;
        } else {
          if (cw.isMathExpression && !cw.isMathFunction) {

            if (cw.isScalarConstant) {

              value = Long.parseLong(cw.scalarValue.toString());

            } else {
              value = (long)evaluateMathExpression(cw.mathEquation, cw.variables);
            }
          } else {
            if (cw.isMathFunction) {
              value = (long)evaluateMathFunction(cw);
            } else {

              value = currentRow.getLong(cw.segmentName, cw.fieldName);
              kfbRead = false;
            }
          }
        }
      }
    } // End of try
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getLong(String)", Long.valueOf(value));
    }

    return value;
  }

  /**
   * A new metadata object is built on every call. This method does not check isOpen or the cursor
   * position, and it uses the PSB of the statement's connection.
   */
  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getMetaData()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
      logger.exiting(getClass().getName(), "getMetaData()");
    }

    ResultSetMetaData metaData = new ResultSetMetaDataImpl(((ConnectionImpl) statement
      .getConnection()).getPSB(),
      pcb.getName(),
      columnList,
      aggregateDatabaseSegment,
      resultSetConcurrency);

    return metaData;
  }

  // This routine will return a Object
  @Override
  public Object getObject(int columnIndex) throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getObject(int)", Integer.valueOf(columnIndex));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Object value = null;
    SQLForDLIParser.ColumnWrapper column;

    // is the column requested valid

    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {

      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString(
          "INVALID_COLUMN_INDEX",
          inserts));
    }

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(int)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {

      // column list is indexed 0 thru (N-1).

      column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((column.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        Path keyFeedbackPath = null;
        String segmentName = parser.getLeafSegment().getName();

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          if (keyFeedbackPath == null) {

            // segment has not been seen before; need to build the keyFeedback path and add it

            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);

          } // end of if keyFeedbackPath null

        } else {

          // no key feedback paths built yet; build a path and put it into the Hashtable

          keyFeedbackPath = buildKeyFeedbackPath();
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);

        } // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getObject(column.fieldName);

        kfbRead = true;

        // this is not a key feedback field
      } else {

        if ((haveAggregateOrMath) && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getObject("RESULTSEGMENT", column.asAlias);
            wasNullAggregateIndicator = false;
          }
          kfbRead = false;

        } else {
          if (column.isMathExpression && !column.isMathFunction) {

            if (column.isScalarConstant) {
              // A scalar constant is returned as the stored object, not converted to a Double.
              value = column.scalarValue;
            } else {
              // Computed math results are always returned as a Double, even where getLong would
              // return a truncated long.
              value = new Double(evaluateMathExpression(column.mathEquation, column.variables));
            }

          } else {

            if (column.isMathFunction) {
              value = new Double(evaluateMathFunction(column));
            } else {

              // XML columns are returned as a Clob built from the key feedback area and the field's XML schema

              TypeConverter typeConverter = getTypeConverter(column);
              if ((typeConverter instanceof XMLConverter) || (typeConverter instanceof XMLClobConverter)) {

                // A Clob is built only when no XQuery expression is attached to the column.
                // Otherwise value stays null.
                if (column.xqueryExpression == null) {
                  byte[] XMLkfba = null;

                  int kfbaLength = getSegmentConcatenatedKeyLength(column.segmentName);
                  XMLkfba = new byte[kfbaLength];
                  // This copies only the first kfbaLength bytes of the key feedback area into a
                  // new array. Later changes to the PCB's key feedback buffer therefore do not
                  // reach the Clob.
                  System.arraycopy(
                    currentRow.getAIB().getDBPCB().getKeyFeedback(),
                    0,
                    XMLkfba,
                    0,
                    kfbaLength);

                  String schemaFile = null;
                  if (typeConverter instanceof XMLConverter) {
                    // The schema comes from the base field's converter, looked up by the key
                    // "segment.field". For example, segment A and field B give "A.B". The
                    // converter type must match the instanceof test above, or the cast fails.
                    schemaFile = ((XMLConverter) ((XMLConverter) ((FieldEntry) ((PathImpl) currentRow).getFieldsInPath().get(column.segmentName
                      + '.'
                      + column.fieldName))
                      .getBaseField()
                      .getTypeConverter()))
                      .getXMLSchema();
                  } else {
                    schemaFile = (((XMLClobConverter) ((XMLClobConverter) ((FieldEntry) ((PathImpl) currentRow).getFieldsInPath().get(column.segmentName
                      + '.'
                      + column.fieldName))
                      .getBaseField()
                      .getTypeConverter()))
                      .getXMLSchema());

                  }

                  // construct the new Clob object

                  Clob clobValue = new ClobImpl(
                    schemaFile,
                    XMLkfba,
                    column.segmentName,
                    pcb,
                    column.xmlValidate,
                    this);

                  value = clobValue;
                }

              } else {
                value = currentRow.getObject(column.segmentName, column.fieldName);
                // DL/I struct and array values are wrapped in StructImpl and ArrayImpl. Every
                // other value is returned as the path produced it.
                if (value instanceof DBStruct) {
                  value = new StructImpl((DBStruct) value);
                } else if (value instanceof DBArray) {
                  value = new ArrayImpl((DBArray) value);
                }
                kfbRead = false;
              }
            }
          }
        }
      }

    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(int)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getObject(int)", value);
    }

    return value;
  }

  /**
    * This method returns the value of the given column as a java.lang.Object.
    * If a result set was never opened, or navigated to a row which does not
    * contain data, a SQLException is thrown.
    */
  @Override
  public Object getObject(String columnName) throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getObject(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Stays null when an aggregate field is null or an XML column carries an XQuery expression.
    Object value = null;
    SQLForDLIParser.ColumnWrapper cw;

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(String)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Column names are not case sensitive
    columnName = columnName.toUpperCase();

    try {

      // Get the corresponding ColumnWrapper object
      cw = selectFieldList.get(columnName);

      // check for column name not found
      if (cw == null) {
        Object[] inserts = {columnName};
        throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString(
            "COLUMN_NAME_NOT_FOUND",
            inserts));
      }

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((cw.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        Path keyFeedbackPath = null;
        // As in getLong(String), the field must be mapped to a segment, because Hashtable rejects
        // a null key.
        String segmentName = keyFeedbackColumnNames.get(cw.fieldName);

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
        } else {
          keyFeedbackPath = buildKeyFeedbackPath();
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }  // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getObject(cw.fieldName);

        kfbRead = true;

        // this is not a key feedback field
      } else {

        if ((haveAggregateOrMath) && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getObject("RESULTSEGMENT", cw.asAlias);
            wasNullAggregateIndicator = false;
          }
          kfbRead = false;

        } else {
          if (cw.isMathExpression && !cw.isMathFunction) {

            if (cw.isScalarConstant) {
              value = cw.scalarValue;

            } else {
              value = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));
            }
          } else {
            if (cw.isMathFunction) {
              value = new Double(evaluateMathFunction(cw));
            } else {
              // XML columns are returned as a Clob built from the key feedback area and the field's XML schema
              TypeConverter typeConverter = getTypeConverter(cw);

              if ((typeConverter instanceof XMLConverter) || (typeConverter instanceof XMLClobConverter)) {
                if (cw.xqueryExpression == null) {
                  byte[] XMLkfba = null;
                  // The same private copy of the key feedback prefix as in getObject(int), so the
                  // Clob is unaffected by later buffer changes.
                  int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);
                  XMLkfba = new byte[kfbaLength];
                  System.arraycopy(
                    currentRow.getAIB().getDBPCB().getKeyFeedback(),
                    0,
                    XMLkfba,
                    0,
                    kfbaLength);

                  String schemaFile = null;

                  if (typeConverter instanceof XMLConverter) {
                    schemaFile = ((XMLConverter) ((XMLConverter) ((FieldEntry) ((PathImpl) currentRow).getFieldsInPath().get(cw.segmentName
                      + '.'
                      + cw.fieldName))
                      .getBaseField()
                      .getTypeConverter()))
                      .getXMLSchema();
                  } else {
                    schemaFile = (((XMLClobConverter) ((XMLClobConverter) ((FieldEntry) ((PathImpl) currentRow).getFieldsInPath().get(cw.segmentName
                      + '.'
                      + cw.fieldName))
                      .getBaseField()
                      .getTypeConverter()))
                      .getXMLSchema());

                  }
                  // construct the new Clob object
                  Clob clobValue = new ClobImpl(
                    schemaFile,
                    XMLkfba,
                    cw.segmentName,
                    pcb,
                    cw.xmlValidate,
                    this);

                  value = clobValue;
                }
              } else {
                value = currentRow.getObject(cw.segmentName, cw.fieldName);
                if (value instanceof DBStruct) {
                  value = new StructImpl((DBStruct) value);
                } else if (value instanceof DBArray) {
                  value = new ArrayImpl((DBArray) value);
                }
                kfbRead = false;
              }
            }
          }
        }
      }
    } // End of try
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getObject(String)", value);
    }

    return value;
  }

  /**
   * The type-map variants always throw, whatever map is passed, including null or an empty map.
   */
  @Override
  public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {

    Object[] inserts = {"ResultSet.getObject(int, Map<String,Class<?>>)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  @Override
  public Object getObject(String colName, Map<String, Class<?>> map) throws SQLException {

    Object[] inserts = {"ResultSet.getObject(String, Map<String,Class<?>>)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /**
   * Not implemented
   * @param i the first column is 1, the second is 2
   * @return a <code>Ref</code> value at the specified position
   * @exception SQLException if a database access error occurs
   */
  @Override
  public Ref getRef(int i) throws SQLException {

    // Always throws, so REF columns cannot be read through this result set.
    Object[] inserts = {"ResultSet.getRef(int)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /**
   * Not Implemented
   * @param colName the column name
   * @return a <code>Ref</code> value at the specified column
   * @exception SQLException if a database access error occurs
   */
  @Override
  public Ref getRef(String colName) throws SQLException {

    Object[] inserts = {"ResultSet.getRef(String)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /**
    * This method will get the cursor position. The current record number is returned if cursor is 
    * on a current row else zero is returned.
    * This method will return zero if cursor is pointing before the first row or after the last row
    * If ResultSet is closed, a SQLException is thrown.
    */
  @Override
  public int getRow() throws SQLException {
    // ----------------- L O G   I N F O -----------------
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getRow()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getRow()", e);
      }
      throw e;
    }

    // Zero is returned whenever the cursor is before the first row or after the last row.
    int value = 0;
    if (!beforeFirst && !afterLast) {

      // Forward-only result sets count rows; otherwise currentRowIndex is used
      if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
        // Forward-only result sets report rowCount. All other scroll types report currentRowIndex.
        value = rowCount;
      } else {
        value = currentRowIndex;
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getRow()", Integer.valueOf(value));
    }
    return value;
  }
}
