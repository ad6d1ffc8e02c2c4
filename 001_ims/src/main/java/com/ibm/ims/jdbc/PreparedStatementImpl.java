/*
 * Implements a JDBC PreparedStatement for IMS. The SQL is parsed once at construction into a
 * SQLForDLIParser, and the parser's table of PreparedValue entries, keyed by the 1-based marker
 * index, is kept alongside it. Each supported setter looks up one entry and stores a value in it.
 * executeQuery and executeUpdate refuse to run while any entry still holds null, then hand the
 * parser to the inherited execution methods. getMetaData builds an in-memory segment describing
 * aggregate output columns when the query has aggregates. Setters, execution and metadata methods
 * throw STATEMENT_CLOSED when the inherited isValid flag is false, and many optional JDBC methods
 * always throw FUNCTION_NOT_SUPPORTED.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Prepared statement representation for IMS.  This is a SELECT, INSERT, UPDATE, or DELETE
 * SQL statement parsed and stored.
 */
public class PreparedStatementImpl
  extends StatementImpl
  implements PreparedStatement
{
  /**
   * One logger is shared by every instance. Entry and exit tracing is built only when FINER is
   * loggable, so the parameter arrays and strings cost nothing at lower levels.
   */
  private static final Logger logger =
    Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
  
  /**
   * Suffix appended to an aggregate alias to name the extra count field that buildAggregateSegment
   * lays out after each averaged column; for alias AV the field is named AV_COUNT.
   */
  private static final String AGGREGATE_AVG_COUNT = "_COUNT";
  /**
   * Suffix for the companion running-total field of an averaged column; for alias AV the field is
   * named AV_TOTAL and sits right after AV_COUNT in the aggregate segment.
   */
  private static final String AGGREGATE_AVG_TOTAL = "_TOTAL";
  
  /**
   * Holds everything derived from the SQL text: the command code, PCB, PSB, column list and
   * aggregate flag. It is assigned once, by parseSQLQuery during construction, and every later
   * method reads from it.
   */
  private SQLForDLIParser parser;
  /**
   * Maps each 1-based parameter marker index to its PreparedValue. Setters write into these
   * entries, the execute methods require every entry to be non-null, and the table size is
   * reported in INVALID_PARAMETER_INDEX messages.
   */
  private Hashtable<Integer, PreparedValue> preparedValues;
  
  /**
   * Layout of the aggregate result columns. It stays null until getMetaData runs on an aggregate
   * query, and each such call replaces it with a freshly built segment.
   */
  DatabaseSegment aggregateDatabaseSegment;

  /**
   * Constructor for the PreparedStatement class.
   * 
   * @param conn the ConnectionImpl object.
   * @param sqlQuery the SQL query for prepared statement.
   * 
   * @throws SQLException
   */
  public PreparedStatementImpl(ConnectionImpl conn,
                               String sqlQuery)
    throws SQLException
  {
    // Java requires the superclass constructor to run first; parseSQLQuery below reads the
    // inherited conn field for the PSB, commit setting and schema.
    super(conn);
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "PreparedStatementImpl(ConnectionImpl, String)",
                      sqlQuery);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // A parse failure leaves this constructor as an SQLException, so callers never receive a
    // statement without a parser or parameter table.
    parseSQLQuery(sqlQuery);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "PreparedStatementImpl(ConnectionImpl, String)");
    }
  }
  
  /**
   * Constructor for the PreparedStatement class.
   * 
   * @param conn the ConnectionImpl object.
   * @param sqlQuery the SQL query for prepared statement.
   * @param resultSetType result set type.
   * @param resultSetConcurrency result set concurrency.
   * 
   * @throws SQLException
   */
  public PreparedStatementImpl(ConnectionImpl conn,
                               String sqlQuery,
                               int resultSetType,
                               int resultSetConcurrency)
    throws SQLException
  {
    // Type and concurrency go to the superclass; the inherited resultSetConcurrency is later
    // passed into ResultSetMetaDataImpl by getMetaData.
    super(conn, resultSetType, resultSetConcurrency);
    if (logger.isLoggable(Level.FINER)) {
      // The three labelled strings are built only for the FINER entry trace; they are not used
      // anywhere else.
      Object parms[] = new Object[3];
      parms[0] = "SQL = " + sqlQuery;
      parms[1] = "ResultSet Type = " + resultSetType;
      parms[2] = "ResultSet Concurrency" + resultSetConcurrency;
      logger.entering(getClass().getName(),
                      "PreparedStatementImpl(ConnectionImpl, String, int, int)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // Parsing happens the same way in all three constructors, so the extra result set options
    // never change how the SQL is interpreted.
    parseSQLQuery(sqlQuery);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "PreparedStatementImpl(ConnectionImpl, String, int, int)");
    }
  }
  
  /**
   * Constructor for the PreparedStatement class.
   * 
   * @param conn the ConnectionImpl object.
   * @param sqlQuery the SQL query for prepared statement.
   * @param resultSetType result set type.
   * @param resultSetConcurrency result set concurrency.
   * @param resultSetHoldability result set holdability
   * 
   * @throws SQLException
   */
  public PreparedStatementImpl(ConnectionImpl conn,
                               String sqlQuery,
                               int resultSetType,
                               int resultSetConcurrency,
                               int resultSetHoldability)
    throws SQLException
  {
    // Holdability is passed to the superclass only; nothing in this class reads it again.
    super(conn, resultSetType, resultSetConcurrency, resultSetHoldability);
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[4];
      parms[0] = "SQL = " + sqlQuery;
      parms[1] = "ResultSet Type = " + resultSetType;
      parms[2] = "ResultSet Concurrency" + resultSetConcurrency;
      parms[3] = "ResultSet Holdability" + resultSetHoldability;
      logger.entering(getClass().getName(),
                      "PreparedStatementImpl(ConnectionImpl, String, int, int, int)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    parseSQLQuery(sqlQuery);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "PreparedStatementImpl(ConnectionImpl, String, int, int, int)");
    }
  }
  
  /**
   * Returns the PCB name the parser resolved from the SQL. Unlike the setters, it does not check
   * isValid, so it still answers after the statement is closed.
   */
  public String getPCBName() {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "getPCBName()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    String pcbName = parser.getPCBName();
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "getPCBName()",
                     pcbName);
    }
    return pcbName;
  }
  
  /**
   * Parse the SQL query and store all relative information
   * @throws SQLException 
   * 
   */
  private void parseSQLQuery(String sqlQuery)
    throws SQLException 
  {
    // The parser receives the connection's PSB, its DPSB-on-commit setting and its current schema.
    // Whatever it fails to resolve surfaces here as an SQLException from the constructor.
    parser = SQLForDLIParser.parse(sqlQuery,
                                   conn.getPSB(),
                                   conn.getDPSBOnCommit(),
                                   conn.getCurrentSchema());
    // The setters fill the entries of this table. Execution is driven through the parser object,
    // not through this field.
    preparedValues = parser.getPreparedValues();
  }
  
  /********************************************************************
   * Method in PreparedStatement interface
   *******************************************************************/
  /**
   * Not supported for IMS.
   *
   * @throws java.sql.SQLException 
   */
  public void addBatch()
    throws SQLException
  {
    // Batching is not offered; every call throws, whatever the current parameter state.
    Object inserts[] = { "PreparedStatement.addBatch()" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Clear the current parameter values.
   *
   * @throws java.sql.SQLException 
   */
  public void clearParameters()
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "clearParameters()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // A closed statement rejects the reset, leaving the old values in place.
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    // Every entry is reset to null while its key stays in the table. Indexes remain valid for the
    // setters, but the next execute fails with PARM_MARKERS_NOT_SET until each marker is set
    // again.
    Enumeration<PreparedValue> values = preparedValues.elements();
    PreparedValue pv = null;
    while (values.hasMoreElements()) 
    {
      pv = values.nextElement();
      pv.setValue(null);
    }
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "clearParameters()");
    }
  }
  
  /**
   * Execute the prepared statement represented by this object.
   *
   * @return True if a ResultSet is returned, false if the statement returns an
   *         update count or nothing.
   * @throws java.sql.SQLException 
   */
  public boolean execute()
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "execute()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    boolean isResultSet = false;
    
    // Only command code 0 is treated as a query, here and in getMetaData. Every other code,
    // whatever it is, is routed through executeUpdate.
    int queryType = parser.getCommand();
    switch (queryType) {
      case 0: // query
        isResultSet = true;
        // The ResultSet returned by executeQuery is not kept by this method, which only reports
        // true.
        executeQuery();
        break;
      default:
        // The update count is dropped here, and execute reports false for any non-query command.
        executeUpdate();
        break;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "execute()",
                     isResultSet);
    }
    
    return isResultSet;
  }
  
  /**
   * Execute the query represented by this object and return a ResultSet object
   * that can be used to access the data returned.
   *
   * @return the result set produced by this query.
   * @throws java.sql.SQLException 
   */
  public ResultSet executeQuery()
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                     "executeQuery()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // Warnings from an earlier run are cleared before the closed check, so they are gone even when
    // this call then throws.
    clearWarnings();
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    // Check that all of the prepared values are set
    Enumeration<PreparedValue> values = preparedValues.elements();
    PreparedValue pv = null;
    while (values.hasMoreElements()) {
      pv = values.nextElement();
      if (pv.getValue() == null) {
        // Reverse lookup of the key that holds the unset entry, used for the error message.
        // Hashtable enumeration order is not index order, so with markers 1 and 3 both unset the
        // index reported may be either one.
        Enumeration<Integer> keys = preparedValues.keys();
        boolean found = false;
        int i = 0;
        while (keys.hasMoreElements() &&
               found == false) {
          i = keys.nextElement();
          // The comparison uses PreparedValue.equals against the entry taken from the same table,
          // so the loop stops on the key that holds pv.
          if (preparedValues.get(i).equals(pv) == true) {
            found = true;
          }
        }
        // i is the marker index of the unset entry, inserted into the PARM_MARKERS_NOT_SET
        // message.
        Object inserts[] = { i };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("PARM_MARKERS_NOT_SET", inserts));
      }
    }

    // The inherited executeQuery(parser) performs the retrieval, using the parsed statement
    // together with the values stored by the setters.
    ResultSetImpl rs = executeQuery(parser);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "executeQuery()");
    }
    
    return rs;
  }
  
  /**
   * Execute the update statement represented by this object.
   *
   * @returns the number of rows updated or 0
   * @exception java.sql.SQLException 
   */
  public int executeUpdate()
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "executeUpdate()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // The same warning clearing and closed check as executeQuery, so either entry point leaves a
    // closed statement untouched.
    clearWarnings();
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    // Check that all of the prepared values are set
    Enumeration<PreparedValue> values = preparedValues.elements();
    PreparedValue pv = null;
    while (values.hasMoreElements()) {
      pv = values.nextElement();
      if (pv.getValue() == null) {
        Enumeration<Integer> keys = preparedValues.keys();
        boolean found = false;
        int i = 0;
        while (keys.hasMoreElements() &&
               found == false) {
          i = keys.nextElement();
          if (preparedValues.get(i).equals(pv) == true) {
            found = true;
          }
        }
      
        // The message names the marker index found by the reverse lookup above, for example 2 when
        // the second marker was never set.
        Object inserts[] = { i };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("PARM_MARKERS_NOT_SET", inserts));
      }
    }
    
    // The inherited executeUpdate(parser) runs the INSERT, UPDATE or DELETE and supplies the count
    // returned to the caller.
    int updateCount = executeUpdate(parser);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "executeUpdate()",
                     updateCount);
    }
    
    return updateCount;
  }
  
  /**
   * Return the ResultSetMetaData for the query results.
   *
   * @return The ResultSetMetaData.
   * @throws java.sql.SQLException 
   */
  public ResultSetMetaData getMetaData()
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "getMetaData()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    ResultSetMetaDataImpl result;
    // Metadata exists only for command 0. For plain queries the columns are described from the PSB
    // fields; for aggregate queries they come from the segment built here.
    switch (parser.getCommand()) {
      case 0: // query
        if (!parser.getHaveAggregate()) {
          // A null segment argument means the column list is described directly from the PCB's
          // database fields, with no aggregate layout.
          result = new ResultSetMetaDataImpl(conn.getPSB(), 
                                             parser.getPCB().getName(), 
                                             parser.getColumnList(), 
                                             null, 
                                             resultSetConcurrency);
        } else {
          // The aggregate layout is rebuilt on every call and stored in aggregateDatabaseSegment
          // before being handed to the metadata object.
          buildAggregateSegment(conn.getPSB(), 
                                parser.getPCB().getName(), 
                                parser.getColumnList());
          result = new ResultSetMetaDataImpl(conn.getPSB(), 
                                             parser.getPCB().getName(), 
                                             parser.getColumnList(), 
                                             aggregateDatabaseSegment, 
                                             resultSetConcurrency);
        }
        break;
      default:
        // Non-query statements produce no result columns, so callers receive null rather than an
        // exception.
        result = null;
        break;
    }
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "getMetaData()");
    }
    
    return result;
  }
  
  /**
   * Retrieves the number, types and properties of a ParameterMetaData object.
   *
   * @return A ParameterMetaData object that contains information about the
   *         number, types and properties of a ParameterMetaData object.
   * @throws java.sql.SQLException 
   */
  public ParameterMetaData getParameterMetaData()
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getParameterMetaData()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getParameterMetaData()");
    }
    
    // A new object is built on each call from the PSB, the PCB name and this statement's parameter
    // table, so it reflects the values set so far.
    return new ParameterMetaDataImpl(conn.getPSB(),
                                     parser.getPCB().getName(),
                                     preparedValues);
  }
  
  /**
   * Set an Array parameter value.
   *
   * @param  parameterIndex The first parameter is 1, the second is 2, ...
   * @param  x              the <code>Array</code> object to be set.
   * @throws java.sql.SQLException 
   */
  public void setArray(int parameterIndex, Array x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setArray(int, Array)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    // Looks up the entry by the caller's 1-based index. With two markers, setArray(3, a) finds
    // nothing and throws INVALID_PARAMETER_INDEX with inserts 3 and 2.
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The underlying database array from the ArrayImpl is stored, not the JDBC wrapper itself.
    pv.setValue(((ArrayImpl) x).getDBArray());
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setArray(int, Array)");
    }
  }
  
  /**
   * Not supported for IMS.
   *
   * @throws java.sql.SQLException 
   */
  public void setAsciiStream(int parameterIndex,
                             InputStream x,
                             int length)
    throws SQLException
  {
    // Stream setters are not offered; this overload with an int length always throws.
    Object inserts[] = { "PreparedStatement.setAsciiStream(int, InputStream, int)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Set a parameter to a java.math.BigDecimal value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * @throws java.sql.SQLException 
   */
  public void setBigDecimal(int parameterIndex,
                            BigDecimal x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setBigDecimal(int, BigDecimal)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    // The same index lookup as every supported setter; an index the parser did not create throws
    // before anything is stored.
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The BigDecimal is stored as given. Nothing here converts it to the target field's format.
    pv.setValue(x);
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setBigDecimal(int, BigDecimal)");
    }
  }
  
  /**
   * Not supported for IMS.
   *
   * @throws java.sql.SQLException 
   */
  public void setBinaryStream(int parameterIndex,
                              InputStream x,
                              int length)
    throws SQLException
  {
    // Binary streams cannot be bound; this overload with an int length always throws.
    Object inserts[] = { "PreparedStatement.setBinaryStream(int, InputStream, int)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setBlob(int parameterIndex,
                      Blob x)
    throws SQLException
  {
    // Blob values are not accepted in any form; the InputStream overloads further down also throw.
    Object inserts[] = { "PreparedStatement.setBlob(int, Blob)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Set a parameter to a java boolean value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * @throws java.sql.SQLException 
   */
  public void setBoolean(int parameterIndex,
                         boolean x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setBoolean(int, boolean)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The boolean is autoboxed before storage. Matching it to the column type is not done in this
    // setter.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setBoolean(int, boolean)");
    }
  }
  
  /**
   * Set a parameter to a Java <code>byte</code> value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setByte(int parameterIndex, byte x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setByte(int, byte)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The byte is stored as a boxed Byte, with no range or type check against the target field
    // here.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setByte(int, byte)");
    }
  }
  
  /**
   * Set a parameter to a Java primitive byte array value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setBytes(int parameterIndex,
                       byte[] x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setBytes(int, byte[])",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The array reference is stored as passed.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setBytes(int, byte[])");
    }
  }
  
  /**
   * Set a Reader parameter for an XML column.  Only one XML column
   * may be present in the column list.
   * 
   * @throws java.sql.SQLException 
   */
  public void setCharacterStream(int parameterIndex,
                                 Reader x,
                                 int length)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[3];
      parms[0] = "Parameter Index = " + parameterIndex;
      // toString is called on the Reader while building the trace.
      parms[1] = "Reader = " + x.toString();
      parms[2] = "Length = " + length; 
      logger.entering(getClass().getName(),
                      "setCharacterStream(int, Reader, int)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // Records the Reader in the entry; the loop below then checks that the column list holds
    // exactly one XML column.
    pv.setValue(x);
    
    // Check to be sure the field name here is an XML field
    String preparedFieldName = pv.getName();
    // The column list elements are treated as FieldValueWrapper objects, each naming a segment and
    // a field of the statement's PCB.
    Vector columnListVector = parser.getColumnList();
    int i;
    int numberXMLColumns = 0;
    PSBImpl psb = parser.getPSB();
    PCBImpl pcb = parser.getPCB();
    DatabaseField field = null;
    SQLForDLIParser.FieldValueWrapper fw = null;
    ArrayList<String> xmlColumnNames = new ArrayList<String>();
    try {
      // Scans every column rather than stopping early, so both the count of XML columns and the
      // list of their names are complete for the error messages.
      for(i=0; i < columnListVector.size(); i++) {
        fw = (SQLForDLIParser.FieldValueWrapper)columnListVector.elementAt(i);
        // Resolves the column's field definition through the PSB, using the PCB name and the
        // segment name from the wrapper.
        field = (DatabaseField)psb.getDatabaseSegment(pcb.getName(), fw.segmentName).getField(fw.fieldName);
        // A column counts as XML when its converter is an XMLConverter or an XMLClobConverter.
        if (field.getTypeConverter() instanceof XMLConverter||
            field.getTypeConverter() instanceof XMLClobConverter) {
          numberXMLColumns++;
          xmlColumnNames.add(fw.fieldName);
          // The wrapper whose field matches the prepared value's name is given field type 2010.
          if (fw.fieldName.equals(preparedFieldName)) {
            fw.setFieldType(2010);
          }
        }
      }
    } catch (DLIException e) {
      // DLI lookup failures are rethrown as SQLException with the original exception kept as the
      // cause.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw (sqlException);
    }
    
    // Zero XML columns means the stream has nowhere to go. Two or more is rejected too: with XML
    // fields A and B, the message lists [A, B].
    if (numberXMLColumns == 0) {
      Object inserts[] = { preparedFieldName };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("SETCHARACTERSTREAM_ONLY_FOR_XML_COLUMN", inserts));
    } else if (numberXMLColumns > 1) {
      Object inserts[] = { xmlColumnNames };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_INSERT_MORE_THAN_ONE_XML_COLUMN", inserts));
    }
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setCharacterStream(int, Reader, int)");
    }
  }
  
  /**
   * Set a CLOB parameter for an XML column.
   * 
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param clob the parameter value, whose character stream is used.
   * 
   * @throws SQLException
   */
  public void setClob(int parameterIndex,
                      Clob clob)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[3];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Clob = " + clob.toString();
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(getClass().getName(),
                      "setClob(int, Clob)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // The character stream is taken from the Clob before the closed check and before the index is
    // validated.
    Reader x = clob.getCharacterStream();
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    
    // Check to be sure the field name here is an XML field
    String preparedFieldName = pv.getName();
    Vector columnListVector = parser.getColumnList();
    int i;
    int numberXMLColumns = 0;
    PSBImpl psb = parser.getPSB();
    PCBImpl pcb = parser.getPCB();
    DatabaseField field = null;
    SQLForDLIParser.FieldValueWrapper fw = null;
    ArrayList<String> xmlColumnNames = new ArrayList<String>();
    // Tracks whether the prepared value's own field is an XML column. This makes setClob stricter
    // than setCharacterStream, which only counts XML columns.
    boolean found = false;
    try {
      for(i=0; i < columnListVector.size(); i++) {
        fw = (SQLForDLIParser.FieldValueWrapper)columnListVector.elementAt(i);
        field = (DatabaseField)psb.getDatabaseSegment(pcb.getName(), fw.segmentName).getField(fw.fieldName);
        if (field.getTypeConverter() instanceof XMLConverter||
            field.getTypeConverter() instanceof XMLClobConverter) {
          numberXMLColumns++;
          xmlColumnNames.add(fw.fieldName);
          if (fw.fieldName.equals(preparedFieldName)) {
            fw.setFieldType(2010);
            found = true;
          }
        }
      }
    } catch (DLIException e) {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw (sqlException);
    }
    
    // Rejects a parameter whose field is not an XML column, even if some other column in the list
    // is XML.
    if (found == false) {
      Object inserts[] = { preparedFieldName };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("SETCLOB_ONLY_FOR_XML_COLUMN", inserts));      
    }
    
    // At least one XML column is present here; more than one is not allowed
    if (numberXMLColumns > 1) {
      // The message lists every XML column name found, for example [A, B].
      Object inserts[] = { xmlColumnNames };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_INSERT_MORE_THAN_ONE_XML_COLUMN", inserts));
    }
    
    // Storage happens only after every check passes, so a rejected call leaves any earlier value
    // for this marker unchanged.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setClob(int, Clob)");
    }
  }
  
  /**
   * Set a parameter to a java.sql.Date value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setDate(int parameterIndex,
                      Date x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setDate(int, java.sql.Date)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The Date is stored as passed; only the two-argument form is accepted.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setDate(int, java.sql.Date)");
    }
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setDate(int parameterIndex,
                      Date x,
                      Calendar cal)
    throws SQLException
  {
    // Calendar-based date binding is not offered; callers must use setDate(int, Date).
    Object inserts[] = { "PreparedStatement.setDate(int, Date, Calendar)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Set a parameter to a Java <code>double</code> value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setDouble(int parameterIndex, double x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setDouble(int, double)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The double is stored as a boxed Double.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setDouble(int, double)");
    }
  }
  
  /**
   * Set a parameter to a Java <code>float</code> value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setFloat(int parameterIndex, float x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setFloat(int, float)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The float is stored as a boxed Float and is not widened to double here.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setFloat(int, float)");
    }
  }
  
  /**
   * Set a parameter to a Java <code>int</code> value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setInt(int parameterIndex, int x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setInt(int, int)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The int is stored as a boxed Integer.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setInt(int, int)");
    }
  }
  
  /**
   * Set a parameter to a Java <code>long</code> value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setLong(int parameterIndex, long x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setLong(int, long)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The long is stored as a boxed Long.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setLong(int, long)");
    }
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setNull(int parameterIndex, int sqlType)
    throws SQLException
  {
    // setNull always throws, so this class offers no JDBC call for binding an explicit SQL NULL.
    Object inserts[] = { "PreparedStatement.setNull(int, int)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setNull(int paramIndex, int sqlType, String typeName)
    throws SQLException
  {
    // The typed-name form of setNull is refused in the same way.
    Object inserts[] = { "PreparedStatement.setNull(int, int, String)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Set the value of a parameter using an object.  StructImpl and
   * ArrayImpl values are replaced by their underlying database objects.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the object containing the input parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setObject(int parameterIndex,
                        Object x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setObject(int, Object)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // StructImpl and ArrayImpl are unwrapped to their database objects. Any other object is stored
    // unchanged.
    if(x instanceof StructImpl) {
    	x = ((StructImpl)x).getDBStruct();
    } else if(x instanceof ArrayImpl) {
    	x = ((ArrayImpl)x).getDBArray();
    }
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setObject(int, Object)");
    }
  }
  
  /**
   * Same as setObject(int, Object); the target SQL type is only traced.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the object containing the input parameter value
   * @param targetSqlType The SQL type to be send to the database
   * 
   * @throws java.sql.SQLException 
   */
  public void setObject(int parameterIndex,
                        Object x,
                        int targetSqlType)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[3];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      parms[2] = "Target SQL type = " + targetSqlType;
      logger.entering(getClass().getName(),
                      "setObject(int, Object, int)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // targetSqlType appears only in the trace; the stored value is the same as with setObject(int,
    // Object).
    if(x instanceof StructImpl) {
    	x = ((StructImpl)x).getDBStruct();
    } else if(x instanceof ArrayImpl) {
    	x = ((ArrayImpl)x).getDBArray();
    }
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setObject(int, Object, int)");
    }
  }
  
  /**
   * Same as setObject(int, Object); the target SQL type and scale are
   * only traced.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the object containing the input parameter value
   * @param targetSqlType The SQL type to be send to the database
   * @param scale The number of digits after the decimal point
   * 
   * @throws java.sql.SQLException 
   */
  public void setObject(int parameterIndex,
                        Object x,
                        int targetSqlType,
                        int scale)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[4];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      parms[2] = "Target SQL type = " + targetSqlType;
      parms[3] = "Scale = " + scale;
      logger.entering(getClass().getName(),
                      "setObject(int, Object, int, int)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // Both targetSqlType and scale appear only in the trace. A BigDecimal keeps its own scale.
    if(x instanceof StructImpl) {
    	x = ((StructImpl)x).getDBStruct();
    } else if(x instanceof ArrayImpl) {
    	x = ((ArrayImpl)x).getDBArray();
    }
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setObject(int, Object, int, int)");
    }
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setRef(int parameterIndex,
                     Ref x)
    throws SQLException
  {
    // Ref values are not accepted.
    Object inserts[] = { "PreparedStatement.setRef(int, Ref)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Set a parameter to a Java <code>short</code> value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setShort(int parameterIndex, short x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setShort(int, short)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The short is stored as a boxed Short.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setShort(int, short)");
    }
  }
  
  /**
   * Set a parameter to a Java String value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setString(int parameterIndex, String x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setString(int, String)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The String is stored as passed.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setString(int, String)");
    }
  }
  
  /**
   * Set a parameter to a java.sql.Time value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setTime(int parameterIndex,
                      Time x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setTime(int, java.sql.Time)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The Time is stored as passed; the Calendar form below always throws.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setTime(int, java.sql.Time)");
    }
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setTime(int parameterIndex,
                      Time x,
                      Calendar cal)
    throws SQLException
  {
    // Calendar-based time binding is not offered.
    Object inserts[] = { "PreparedStatement.setTime(int, Time, Calendar)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Set a parameter to a java.sql.Timestamp value.
   *
   * @param parameterIndex the first parameter is 1, the second is 2, ...
   * @param x the parameter value
   * 
   * @throws java.sql.SQLException 
   */
  public void setTimestamp(int parameterIndex,
                           Timestamp x)
    throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      Object parms[] = new Object[2];
      parms[0] = "Parameter Index = " + parameterIndex;
      parms[1] = "Value = " + x;
      logger.entering(getClass().getName(),
                      "setTimestamp(int, java.sql.Timestamp)",
                      parms);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    
    PreparedValue pv = preparedValues.get(parameterIndex);
    if (pv == null) {
      Object inserts[] = { parameterIndex, preparedValues.size() };
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAMETER_INDEX", inserts));
    }
    // The Timestamp is stored as passed.
    pv.setValue(x);
    
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "setTimestamp(int, java.sql.Timestamp)");
    }
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setTimestamp(int parameterIndex,
                           Timestamp x,
                           Calendar cal)
    throws SQLException
  {
    // Calendar-based timestamp binding is not offered.
    Object inserts[] = { "PreparedStatement.setTimestamp(int, Timestamp, Calendar)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setURL(int parameterIndex, URL x)
    throws SQLException 
  {
    // URL values are not accepted.
    Object inserts[] = { "PreparedStatement.setURL(int, URL)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Not supported for IMS.
   * 
   * @throws java.sql.SQLException 
   */
  public void setUnicodeStream(int parameterIndex,
                               InputStream x,
                               int length)
    throws SQLException
  {
    // Unicode streams are not accepted.
    Object inserts[] = { "PreparedStatement.setUnicodeStream(int, InputStream, int)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
  
  /**
   * Lays out one field per aggregate output column at a running byte offset, then sets the segment
   * length to the sum. Any exception during the build, checked or runtime, leaves as an
   * SQLException.
   */
  private void buildAggregateSegment(PSBImpl psb, 
                                     String pcbName, 
                                     Vector columnList) 
    throws SQLException
  {
    try {
      // The segment starts with length 0; its real length is set after every column has been
      // placed.
      aggregateDatabaseSegment = new DatabaseSegment("AggregateSegment",
                                                     "AggregateSegment",
                                                     0);
      int i;
      SQLForDLIParser.ColumnWrapper cw;
      // The byte offset of the next field. Each branch advances it by the length of the field or
      // fields it adds, so fields never overlap.
      int currentOffset = 0;
      DatabaseSegment segment;
      for (i = 0; i < columnList.size(); i++) {
        // Unlike the setters, this method reads the column list as ColumnWrapper objects, which
        // carry the column type code, alias and key-feedback flag.
        cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(i);
        Class type;
        DatabaseField field;
        DatabaseField newField;
        TypeConverter typeConverter;
        // The column type code chooses the layout. Codes not listed fall to default, add no field
        // and take no space.
        switch (cw.columnType) {
          case 2003:
            segment = null;
            field = null;
            // Column type 2003 copies the source field's definition under the alias, keeping its
            // type, converter, length, IMS name, key type and remarks.
            if (cw.isKeyFeedbackField) {
              // Key feedback field names have the form SEGMENT_FIELD
              int index = cw.fieldName.indexOf('_');
              // The split happens at the first underscore: A_B_C resolves to segment A and field
              // B_C.
              if (index != -1) {
                segment = psb.getDatabaseSegment(pcbName, cw.fieldName.substring(0, index));
                field = (DatabaseField)segment.getField(cw.fieldName.substring(index + 1));
              }
            } else {
              segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
              field = (DatabaseField)segment.getField(cw.fieldName);
            }
            newField = new DatabaseField(cw.asAlias,
                                         field.getType(),
                                         field.getTypeConverter(),
                                         field.getLength(),
                                         field.getIMSName(),
                                         field.getKeyType(),
                                         field.getRemarks());
            aggregateDatabaseSegment.addField(newField, currentOffset);
            // A copied field keeps the source length, so a 4-byte field moves the offset from 0 to
            // 4.
            currentOffset += field.getLength();
            break;
            
          // These codes keep the source type, converter and length but drop the IMS name and
          // remarks, and mark the field as not a key.
          case 2006:
          case 2007:
          case 2014:
          case 2015:
            segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
            field = (DatabaseField)segment.getField(cw.fieldName);
        
            type = field.getType();
            // This check also allows String fields, which the check used for the numeric branches
            // rejects.
            ensureTypeOKForMaxOrMinAggregation(cw, type);
            int length = field.getLength();
            newField = new DatabaseField(cw.asAlias,
                                         type,
                                         field.getTypeConverter(),
                                         length,
                                         null,
                                         DatabaseField.NOT_KEY,
                                         null);
            aggregateDatabaseSegment.addField(newField, currentOffset);
            currentOffset += length;
            break;
            
          // For these codes the output type depends on the source type. BigDecimal becomes an
          // 18-digit packed decimal with the source scale, integer types become Long, and float
          // types become Double.
          case 2005:
          case 2013:
            segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
            field = (DatabaseField)segment.getField(cw.fieldName);
        
            type = field.getType();
            ensureTypeOKForAggregation(cw, type);
            if ((type == BigDecimal.class)) {
                typeConverter = field.getTypeConverter();
                int scale;
                // Any BigDecimal converter that is not a PackedDecimalConverter is cast as zoned,
                // so the scale always comes from one of these two converters.
                if (typeConverter instanceof PackedDecimalConverter) {
                    scale = 
                      ((PackedDecimalConverter) typeConverter).getScale();
                } else {  // ZonedDecimalConverter
                    scale = 
                      ((ZonedDecimalConverter) typeConverter).getScale();
                }
              // The digits before the point fill the rest of 18. With scale 2, total9s is 16, and
              // the qualifier becomes S, sixteen 9s, V, then 99.
              int total9s = 18 - scale;
                
              StringBuffer typeQual = new StringBuffer("S");
                
              for (int j = 0; j < total9s; j++)
              {
                  typeQual.append("9");
              }
                
              // With scale 0 no V is written, so the qualifier is S followed by eighteen 9s.
              if (scale != 0)
              {
                  typeQual.append("V");
                  for (int j = 0; j < scale; j++)
                  {
                      typeQual.append("9");
                  }
              }
              // The fixed 10-byte length matches 18 packed digits plus a sign nibble at two
              // nibbles per byte.
              newField = new DatabaseField(cw.asAlias,
                                           type,
                                           new PackedDecimalConverter(typeQual.toString()),
                                           10,
                                           null,
                                           DatabaseField.NOT_KEY,
                                           null);
              aggregateDatabaseSegment.addField(newField, currentOffset);
            } else if ((type == Short.class) ||
                       (type == Integer.class) ||
                       (type == Long.class)) {
              // Short, Integer and Long sources all produce an 8-byte Long field.
              newField = new DatabaseField(cw.asAlias,
                                           Long.class,
                                           new LongConverter(),
                                           8,
                                           null,
                                           DatabaseField.NOT_KEY,
                                           null);
              aggregateDatabaseSegment.addField(newField, currentOffset);
            } else {  // (type == Double.class) ||
                      // (type == Float.class)
              newField = new DatabaseField(cw.asAlias,
                                           Double.class,
                                           new DoubleConverter(),
                                           8,
                                           null,
                                           DatabaseField.NOT_KEY,
                                           null);
              aggregateDatabaseSegment.addField(newField, currentOffset);
            }
            // The offset moves by the new field's length: 10 for packed decimal, 8 for Long or
            // Double.
            currentOffset += newField.getLength();
            break;

          // Each of these codes takes three consecutive 8-byte fields, 24 bytes in all. Starting
          // at offset 4, the value sits at 4, the _COUNT field at 12 and the _TOTAL field at 20.
          case 2004:
          case 2012:
            segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
            field = (DatabaseField)segment.getField(cw.fieldName);
            type = field.getType();
            ensureTypeOKForAggregation(cw, type);
            // For avg, always produce Doubles
            newField = new DatabaseField(cw.asAlias,
                                         Double.class,
                                         new DoubleConverter(),
                                         8,
                                         null,
                                         DatabaseField.NOT_KEY,
                                         null);
            aggregateDatabaseSegment.addField(newField, currentOffset);
            currentOffset += 8;
            // We need an extra field to store the count of items for this average
            newField = new DatabaseField(cw.asAlias + AGGREGATE_AVG_COUNT,
                                         Long.class,
                                         new LongConverter(),
                                         8,
                                         null,
                                         DatabaseField.NOT_KEY,
                                         null);
            aggregateDatabaseSegment.addField(newField, currentOffset);
            currentOffset += 8;
            // We need an extra field to store the total so far
            newField = new DatabaseField(cw.asAlias + AGGREGATE_AVG_TOTAL,
                                         Double.class,
                                         new DoubleConverter(),
                                         8,
                                         null,
                                         DatabaseField.NOT_KEY,
                                         null);
            aggregateDatabaseSegment.addField(newField, currentOffset);
            currentOffset += 8;
            break;
        
          // These codes need no source field: each becomes an 8-byte Long under the alias.
          case 2008:
          case 2009:
          case 2011:
            type = Long.class;
            typeConverter = new LongConverter();
            field = new DatabaseField(cw.asAlias,
                                      type,
                                      typeConverter,
                                      8,
                                      null,
                                      DatabaseField.NOT_KEY,
                                      null);
            aggregateDatabaseSegment.addField(field, currentOffset);
            currentOffset += 8;
            break;
        
          default:
            break;
        }
      }
        
      // The length is the final offset. A 4-byte copied column followed by one three-field average
      // gives 4 + 24 = 28.
      aggregateDatabaseSegment.setLength(currentOffset);
    } catch (Exception e) {
      // The original exception becomes the cause, so DLI or cast failures stay visible to the
      // caller.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw (sqlException);
    }
  }
    
  /**
   * Accepts only Short, Integer, Long, Double, Float and BigDecimal. Anything else throws
   * INVALID_AGGREGATE_TYPE naming the alias and the rejected class.
   */
  private void ensureTypeOKForAggregation(SQLForDLIParser.ColumnWrapper cw, 
                                          Class type) 
    throws SQLException
  {
    if ((type != Short.class) && 
        (type != Integer.class) && 
        (type != Long.class) && 
        (type != Double.class) && 
        (type != Float.class) && 
        (type != BigDecimal.class)) {
        Object inserts[] = { cw.asAlias, type }; 
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE", inserts));
    }
  }

  /**
   * The same numeric set as ensureTypeOKForAggregation plus String. The error uses the separate
   * INVALID_AGGREGATE_TYPE_MAX_MIN message.
   */
  private void ensureTypeOKForMaxOrMinAggregation(
    SQLForDLIParser.ColumnWrapper cw, Class type) throws SQLException
  {
    if ((type != Short.class) && (type != Integer.class)
        && (type != Long.class) && (type != Double.class)
        && (type != Float.class) && (type != BigDecimal.class)
        && (type != String.class))
    {
        Object inserts[] = { cw.asAlias, type }; 
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE_MAX_MIN", inserts));
    }
  }
    
  // The following methods are not supported for IMS and always throw.
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setAsciiStream(int parameterIndex, InputStream x)
    throws SQLException
  {
    // Neither ASCII stream overload without an int length is supported.
    Object inserts[] = { "PreparedStatement.setAsciiStream(int parameterIndex, InputStream x)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setAsciiStream(int parameterIndex, InputStream x, long length)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setAsciiStream(int parameterIndex, InputStream x, long length)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setBinaryStream(int parameterIndex, InputStream x)
    throws SQLException
  {
    // Binary streams are refused regardless of the length parameter.
    Object inserts[] = { "PreparedStatement.setBinaryStream(int parameterIndex, InputStream x)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setBinaryStream(int parameterIndex, InputStream x, long length)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setBinaryStream(int parameterIndex, InputStream x, long length)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setBlob(int parameterIndex, InputStream inputStream)
    throws SQLException
  {
    // Blob content from a stream is refused, just as setBlob(int, Blob) is.
    Object inserts[] = { "PreparedStatement.setBlob(int parameterIndex, InputStream inputStream)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setBlob(int parameterIndex, InputStream inputStream, long length)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setBlob(int parameterIndex, InputStream inputStream, long length)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setCharacterStream(int parameterIndex, Reader reader)
    throws SQLException
  {
    // Only the three-argument form with an int length binds a Reader; this two-argument form and
    // the long-length form always throw.
    Object inserts[] = { "PreparedStatement.setCharacterStream(int parameterIndex, Reader reader)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setCharacterStream(int parameterIndex, Reader reader, long length)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setCharacterStream(int parameterIndex, Reader reader, long length)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setClob(int parameterIndex, Reader reader)
    throws SQLException
  {
    // Clob binding works only through setClob(int, Clob); Reader-based setClob calls always throw.
    Object inserts[] = { "PreparedStatement.setClob(int parameterIndex, Reader reader)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setClob(int parameterIndex, Reader reader, long length)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setClob(int parameterIndex, Reader reader, long length)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setNCharacterStream(int parameterIndex, Reader value)
    throws SQLException
  {
    // National character streams are not accepted.
    Object inserts[] = { "PreparedStatement.setNCharacterStream(int parameterIndex, Reader value)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setNCharacterStream(int parameterIndex, Reader value, long length)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setNCharacterStream(int parameterIndex, Reader value, long length)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setNClob(int parameterIndex, NClob value)
    throws SQLException
  {
    // NClob values are refused in every overload.
    Object inserts[] = { "PreparedStatement.setNClob(int parameterIndex, NClob value)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setNClob(int parameterIndex, Reader reader)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setNClob(int parameterIndex, Reader reader)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setNClob(int parameterIndex, Reader reader, long length)
    throws SQLException
  {
    Object inserts[] = { "PreparedStatement.setNClob(int parameterIndex, Reader reader, long length)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setNString(int parameterIndex, String value)
    throws SQLException
  {
    // setString must be used instead; the national-string form is refused.
    Object inserts[] = { "PreparedStatement.setNString(int parameterIndex, String value)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setRowId(int parameterIndex, RowId x)
    throws SQLException
  {
    // RowId values are not accepted.
    Object inserts[] = { "PreparedStatement.setRowId(int parameterIndex, RowId x)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setSQLXML(int parameterIndex, SQLXML xmlObject)
    throws SQLException
  {
    // XML must be bound through setCharacterStream(int, Reader, int) or setClob(int, Clob); SQLXML
    // objects are refused.
    Object inserts[] = { "PreparedStatement.setSQLXML(int parameterIndex, SQLXML xmlObject)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /*************************************************************************
   * Statement and Wrapper interface methods
   ************************************************************************/
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public boolean isClosed()
    throws SQLException
  {
    // Closure cannot be queried here: this throws instead of reporting the isValid flag the other
    // methods check.
    Object inserts[] = { "PreparedStatement.isClosed()" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public boolean isPoolable()
    throws SQLException
  {
    // Pooling hints are neither read nor recorded.
    Object inserts[] = { "PreparedStatement.isPoolable()" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public void setPoolable(boolean poolable)
    throws SQLException
  {
    // Setting the poolable hint always throws, even for false.
    Object inserts[] = { "PreparedStatement.setPoolable(boolean poolable)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public boolean isWrapperFor(Class<?> iface)
    throws SQLException
  {
    // Callers cannot probe for wrapped interfaces; this throws instead of returning false.
    Object inserts[] = { "PreparedStatement.isWrapperFor(Class<?> iface)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
    
  /**
   * Not supported for IMS.
   * 
   * @throws SQLException
   */
  public <T> T unwrap(Class<T> iface) 
    throws SQLException
  {
    // Unwrapping always throws, so the implementation class can only be reached by a cast.
    Object inserts[] = { "PreparedStatement.unwrap(Class<T> iface)" }; 
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
}
