package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A JDBC result set over IMS paths. Each getter sends a column to one of five reads: key feedback,
 * aggregate, math expression or constant, math function, or a direct segment field. Getters
 * require the set to be open and the cursor on a row.
 */
public class ResultSetImpl implements ResultSet {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	/**
	 * The statement that created this result set
	 */
	protected StatementImpl statement;

	private SQLForDLIParser parser;

	/**
	 * The PCB used to execute the query represented by this result set
	 */
	private PCBImpl pcb;

  /**
	 * True if the cursor is before the first row of the result set; false
	 * otherwise
	 */
  private boolean beforeFirst = true;

  /**
	 * True if the cursor is after the last row of the result set; false otherwise
	 */
  private boolean afterLast = false;

  /**
	 * The IMS path that represents the current row in the result set
	 */
  private Path currentRow;
  
	/**
	 * True if this result set is open; false otherwise
	 */
  private boolean isOpen = false;
  
  /**
   * Keyed by upper-case column name. It holds the same wrappers as columnList.
   */
  private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;

  /**
   * Positional column wrappers. Column index n is element n-1.
   */
  private Vector columnList;

  /**
   * The upper bound for valid column indexes, which run from 1 to this value.
   */
  private int numberOfColumns;

  /**
   * When true, currentRow is cast to AggregatePathImpl, and key feedback columns are not read from
   * the key feedback area.
   */
  private boolean haveAggregateOrMath;
  
  /**
   * Cached key feedback paths by segment name. Stays null until the first key feedback read.
   */
  private Hashtable<String, Path> keyFeedbackPaths;
  
  /**
   * Maps a key feedback field name to the segment whose key holds it.
   */
  private Hashtable<String, String> keyFeedbackColumnNames;
  
  /**
   * True after the last field read came from key feedback. Aggregate reads and direct field reads
   * set it back to false.
   */
  private boolean kfbRead;
  
  /**
   * Set only by aggregate reads. It records whether the last aggregate read was NULL.
   */
  private boolean wasNullAggregateIndicator;

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a short in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be 0;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnIndex
 *            the first column is 1, the second is 2, ...
 * @return the column value; if the value is SQL NULL, the value returned is 0
 * 
 * @throws SQLException
 *             if (1) columnIndex is not valid; (2) the result set is closed;
 *             (3) the call to next() has not yet been issued for this
 *             ResultSet; or (4) the cursor is pointing past the last row of
 *             the result set
 */
public short getShort(int columnIndex) throws SQLException {
 // The level check avoids boxing the index and building the thread message when FINER is off.
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getShort(int)",
             Integer.valueOf(columnIndex));
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 // This default of 0 is what a NULL aggregate returns.
 short value = 0;
        
  Object[] inserts = null;

  // The index is checked before the open and cursor checks, so a bad index on a closed result set
  // reports the index error.
  if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      inserts = new Object[]{Integer.toString(columnIndex),
              Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
              inserts));
  }
  // check for open result set
  if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(int)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  // get field specified
  try {
      SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
      // Key feedback fields are read this way only when the query has no aggregate or math
      // columns. The path is built once per segment name and cached in keyFeedbackPaths, which is
      // created on first use.
      if (column.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          // The index getters cache under the leaf segment's name. The name getters cache under
          // the segment mapped from the field name.
          String segmentName = parser.getLeafSegment().getName();
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          // The IO area was just pointed at the current row's key feedback area, so the cached
          // path reads this row's keys, not the keys of the row it was built for.
          value = keyFeedbackPath.getShort(column.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!column.isMathExpression || (column.isMathExpression && column.isAggregate)) && !column.isMathFunction) {
          // In an aggregate or math query, aggregate columns and plain columns are read from the
          // synthetic "RESULTSEGMENT" by their alias, and currentRow must be an AggregatePathImpl.
          // isFieldNull returns a Boolean, and null is treated as not null. On a NULL aggregate
          // the value stays 0 and wasNullAggregateIndicator is set.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getShort("RESULTSEGMENT", column.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (column.isMathExpression && !column.isMathFunction) {
          if (column.isScalarConstant) {
              // The constant must be a whole number in -32768..32767. Text such as "3.5" or
              // "40000" makes parseShort throw NumberFormatException, which the DLIException
              // handler below does not catch.
              value = (short)Short.parseShort(column.scalarValue.toString());
          } else {
              // The cast keeps only the low 16 bits of the whole-number part, so a result of 70000
              // becomes 4464.
              value = (short)evaluateMathExpression(column.mathEquation, column.variables);
          }
      } else if (column.isMathFunction) {
          value = (short)evaluateMathFunction(column);
      } else {
          value = currentRow.getShort(column.segmentName, column.fieldName);
          kfbRead = false;
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(int)", e);
      }
      // The original DLIException is kept as the cause, so callers can still reach it.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getShort(int)", Short.valueOf(value));
  }
  
  return value;
}

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a short in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be 0;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnName
 *            the SQL name of the column
 * @return the column value; if the value is SQL NULL, the value returned is 0
 * 
 * @throws SQLException
 *             if (1) columnName is not valid; (2) the result set is closed; (3)
 *             the call to next() has not yet been issued for this ResultSet; or
 *             (4) the cursor is pointing past the last row of the result set
 */
public short getShort(String columnName) throws SQLException {
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getShort(String)",
             columnName);
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 short value = 0;
        
  if (!isOpen) {
      SQLException e = new SQLException(
      		JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(String)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  
  // Lookup keys in selectFieldList are upper case, so names match case-insensitively under the
  // default locale. A null name throws NullPointerException.
  columnName = columnName.toUpperCase();
  
  try {

      // An unknown name throws an SQLException right away. That exception is not a DLIException,
      // so it leaves the handler unchanged.
      SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
      if (cw == null) {
          Object[] inserts = new Object[]{columnName};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                  inserts));
      }

      if (cw.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          // The segment for a key feedback column comes from the field name, not from the leaf
          // segment.
          String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getShort(cw.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!cw.isMathExpression || (cw.isMathExpression && cw.isAggregate)) && !cw.isMathFunction) {
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getShort("RESULTSEGMENT", cw.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (cw.isMathExpression && !cw.isMathFunction) {
          if (cw.isScalarConstant) {
              value = (short)Short.parseShort(cw.scalarValue.toString());
          } else {
              value = (short)evaluateMathExpression(cw.mathEquation, cw.variables);
          }
      } else if (cw.isMathFunction) {
          value = (short)evaluateMathFunction(cw);
      } else {
          value = currentRow.getShort(cw.segmentName, cw.fieldName);
          kfbRead = false;
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(String)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getShort(String)", Short.valueOf(value));
  }
  return value;
}

/**
 * Retrieves the <code>Statement</code> object that produced this
 * <code>ResultSet</code> object.
 * 
 * @return the statement object that produced this result set
 * @exception SQLException
 *                if this method is called on a closed result set
 */
public Statement getStatement() throws SQLException {
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getStatement()");
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
  // Only the open state is checked. The cursor position does not matter here.
  if (!isOpen) {
      SQLException e = new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getStatement()", e);
      }
      throw e;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getStatement()", statement);
  }
  return statement;
}

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a String in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be null;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnIndex
 *            the first column is 1, the second is 2 ...
 * @return the column value; if the value is SQL NULL, the value returned is
 *         null
 * 
 * @throws SQLException
 *             if (1) columnIndex is not valid; (2) the result set is closed;
 *             (3) the call to next() has not yet been issued for this
 *             ResultSet; or (4) the cursor is pointing past the last row of
 *             the result set
 */
public String getString(int columnIndex) throws SQLException {
 
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getString(int)",
             Integer.valueOf(columnIndex));
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 // This null is returned for a NULL aggregate, a NULL math result, and an XML column that has an
 // XQuery expression.
 String value = null;
        
  Object[] inserts = null;

  if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      inserts = new Object[]{Integer.toString(columnIndex),
              Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
              inserts));
  }
  // check for open result set
  if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(int)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  // get field specified
  try {
      SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
      if (column.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          String segmentName = parser.getLeafSegment().getName();
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getString(column.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!column.isMathExpression || (column.isMathExpression && column.isAggregate)) && !column.isMathFunction) {
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getString("RESULTSEGMENT", column.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (column.isMathExpression && !column.isMathFunction) {
          if (column.isScalarConstant) {
              value = column.scalarValue.toString();
          } else {
              value = Double.toString(evaluateMathExpression(column.mathEquation, column.variables));
              // A whole result such as 5 is returned as "5.0". If the evaluation marked the value
              // NULL, null is returned instead of that text.
              if (this.wasNull()) {
                  value = null;
              }
          }
      } else if (column.isMathFunction) {
          // As with expressions, the number is formatted by Double.toString, and a NULL result
          // becomes null.
          value = Double.toString(evaluateMathFunction(column));
          if (this.wasNull()) {
              value = null;
          }
      } else {
          // XML fields are serialized through a Clob; other fields are read directly
          TypeConverter typeConverter = getTypeConverter(column);
          if (typeConverter instanceof XMLConverter || typeConverter instanceof XMLClobConverter) {
              if (column.xqueryExpression == null) {
                  byte[] XMLkfba = null;

                  // Copy the segment's concatenated key from the key feedback area
                  int kfbaLength = getSegmentConcatenatedKeyLength(column.segmentName);
                  // The copy is sized to this segment's concatenated key length and taken from
                  // offset 0. The key feedback area must hold at least that many bytes, or
                  // arraycopy throws IndexOutOfBoundsException.
                  XMLkfba = new byte[kfbaLength];
                  System.arraycopy(
                          currentRow.getAIB().getDBPCB()
                                  .getKeyFeedback(), 0, XMLkfba, 0,
                          kfbaLength);
                  String schemaFile = null;
                  // The schema comes from the base field's converter, found in the current path
                  // under "segment.field".
                  if (typeConverter instanceof XMLConverter) {
                      schemaFile = ((XMLConverter) ((FieldEntry) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      column.segmentName + '.'
                                              + column.fieldName))
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  } else {
                      schemaFile = ((XMLClobConverter) ((FieldEntry) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      column.segmentName + '.'
                                              + column.fieldName))
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  }
                  // The Clob gets the fresh key copy rather than the PCB's live key feedback
                  // array, so later cursor moves do not change the array passed here.
                  ClobImpl clobValue = new ClobImpl(schemaFile, XMLkfba,
                          column.segmentName, (PCBImpl) pcb,
                          column.xmlValidate, this);
                  // Clob positions start at 1, so the whole document is read as one string. The
                  // long length is narrowed to int first.
                  int clobLength = (int) clobValue.length();
                  value = clobValue.getSubString((long) 1, clobLength);
              }
          } else {
              value = currentRow.getString(column.segmentName, column.fieldName);
              // Only this direct read clears kfbRead. XML, math and constant reads leave it as it
              // was.
              kfbRead = false;
          }
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(int)", e);
      }
      // Unlike the other getters, only the DLIException's message is used, without its class name.
      SQLException sqlException = new SQLException(e.getMessage());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getString(int)", value);
  }
  return value;

}

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a String in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be null;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnName
 *            the SQL name of the column
 * @return the column value; if the value is SQL NULL, the value returned is
 *         null
 * 
 * @throws SQLException
 *             if (1) columnName is not valid; (2) the result set is closed; (3)
 *             the call to next() has not yet been issued for this ResultSet; or
 *             (4) the cursor is pointing past the last row of the result set
 */
public String getString(String columnName) throws SQLException {
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getString(String)",
             columnName);
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 String value = null;
        
  if (!isOpen) {
      SQLException e = new SQLException(
      		JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(String)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  
  columnName = columnName.toUpperCase();
  
  try {

      SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
      if (cw == null) {
          Object[] inserts = new Object[]{columnName};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                  inserts));
      }

      if (cw.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getString(cw.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!cw.isMathExpression || (cw.isMathExpression && cw.isAggregate)) && !cw.isMathFunction) {
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getString("RESULTSEGMENT", cw.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (cw.isMathExpression && !cw.isMathFunction) {
          if (cw.isScalarConstant) {
              value = cw.scalarValue.toString();
          } else {
              value = Double.toString(evaluateMathExpression(cw.mathEquation, cw.variables));
              if (this.wasNull()) {
                  value = null;
              }
          }
      } else if (cw.isMathFunction) {
          value = Double.toString(evaluateMathFunction(cw));
          if (this.wasNull()) {
              value = null;
          }
      } else {
          // XML fields are serialized through a Clob; other fields are read directly
          TypeConverter typeConverter = getTypeConverter(cw);
          if (typeConverter instanceof XMLConverter || typeConverter instanceof XMLClobConverter) {
              if (cw.xqueryExpression == null) {
                  byte[] XMLkfba = null;

                  // Copy the segment's concatenated key from the key feedback area
                  int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);
                  XMLkfba = new byte[kfbaLength];
                  System.arraycopy(
                          currentRow.getAIB().getDBPCB()
                                  .getKeyFeedback(), 0, XMLkfba, 0,
                          kfbaLength);
                  String schemaFile = null;
                  if (typeConverter instanceof XMLConverter) {
                      schemaFile = ((XMLConverter) ((FieldEntry) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      cw.segmentName + '.'
                                              + cw.fieldName))
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  } else {
                      schemaFile = ((XMLClobConverter) ((FieldEntry) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      cw.segmentName + '.'
                                              + cw.fieldName))
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  }
                  ClobImpl clobValue = new ClobImpl(schemaFile, XMLkfba,
                          cw.segmentName, (PCBImpl) pcb,
                          cw.xmlValidate, this);
                  int clobLength = (int) clobValue.length();
                  value = clobValue.getSubString((long) 1, clobLength);
              }
          } else {
              value = currentRow.getString(cw.segmentName, cw.fieldName);
              kfbRead = false;
          }
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(String)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getString(String)", value);
  }
  return value;
        
}
}
