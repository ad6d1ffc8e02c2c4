package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.jdbc.JDBCErrorMessages;
import java.sql.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

public class DLIResultSet implements ResultSet
{
  private static final long serialVersionUID = -3017067222570802142L;

  private static final Logger logger = Logger
      .getLogger("com.ibm.ims.db.opendb.cci");

  private ConnectionImpl conn = null;

  private PCBImpl pcb = null;

  private PathSet pathSet = null;

  private Path currentRow = null;

  private Path updatedRow = null;

  Vector<String> retrieveFieldsList = null;

  private Vector<String> segmentsWithFieldsMarked4Retrieval = null;

  private int currentRowIndex = 0;

  private boolean isOpen = false;

  private int fetchDirection = ResultSet.FETCH_FORWARD;

  private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;

  private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

  private int totalCachedRows = 0;

  private boolean canUpdate = true;

  private boolean beforeFirst = true;

  private boolean afterLast = false;

  private int fetchSize = 0;

  private ArrayList<Path> cachedRows = null;

  private int rowCount = 0;

  private String recordName = null;

  private String recordShortDescription = null;

  private SSAListImpl ssaList;

  private boolean locksReleased;

  /**
   * This element is used to indicate that the ResultSet was result of an
   * update, insert or delete and has the count of rows affected.
   */
  public final static String UPDATE_COUNT = new String("UPDATE_COUNT");

  public DLIResultSet(ConnectionImpl conn,
      Vector<String> retrieveFieldsList,
      Vector<String> segmentsWithFieldsMarked4Retrieval,
      DLIInteractionSpec iSpec, PCBImpl pcb, SSAListImpl ssaList)
      throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "DLIResultSet("
          + "ConnectionImpl conn, Vector<String> retrieveFieldsList, "
          + "Vector<String> segmentsWithFieldsMarked4Retrieval, "
          + "DLIInteractionSpec iSpec, PCBImpl pcb, SSAListImpl ssaList" + ")",
          parms);
    }

    this.conn = conn;
    this.pcb = pcb;
    this.retrieveFieldsList = retrieveFieldsList;
    this.segmentsWithFieldsMarked4Retrieval = segmentsWithFieldsMarked4Retrieval;
    this.ssaList = ssaList;
    isOpen = true;

    resultSetConcurrency = iSpec.getResultSetConcurrency();
    resultSetType = iSpec.getResultSetType();
    fetchDirection = iSpec.getFetchDirection();
    fetchSize = iSpec.getFetchSize();
    // Updates go through the position the PCB holds, so they are allowed only when rows are
    // fetched one at a time, the cursor is not scroll insensitive and the caller asked for
    // CONCUR_UPDATABLE; any other mix leaves canUpdate false.
    if (fetchSize != 1
        || resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE
        || resultSetConcurrency != ResultSet.CONCUR_UPDATABLE)
    {
      canUpdate = false;
    }

    // A scroll-insensitive result set reads every row up front, then ends the unit of work or
    // drops its locks, because later scrolling works only on the cached copy and never goes back
    // to the database.
    if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE)
    {
      cacheRows();
      totalCachedRows = cachedRows.size();
      PSBImpl psb = this.pcb.getPSB();
      TranState tranState = psb.getTranStateManager().getTranState();
      try
      {
        // An implicit local transaction is committed here and the managed connection is told, so
        // that the read does not hold the transaction open for the life of the cursor.
        if (tranState == TranState.TRAN_IMPLICIT_LOCAL)
        {
          psb.commit();
          conn.getManagedConnection().localTransactionCommitted();
        }
        else if (tranState != TranState.TRAN_OPEN_IDLE)
        {
          pcb.releaseLocks();
          locksReleased = true;
        }
      }
      catch (DLIException e)
      {
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }

    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "DLIResultSet("
          + "ConnectionImpl conn, Vector<String> retrieveFieldsList, "
          + "Vector<String> segmentsWithFieldsMarked4Retrieval, "
          + "DLIInteractionSpec iSpec, " + "PCBImpl pcb, SSAListImpl ssaList"
          + ")");
    }
  }// end, DLIResultSet

  public DLIResultSet(ConnectionImpl conn, int updateCount, PCBImpl pcb,
      Path currentRow) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "DLIResultSet("
          + "ConnectionImpl conn, int updateCount, PCBImpl pcb" + ")", parms);
    }
    this.conn = conn;
    this.pcb = pcb;
    this.currentRow = currentRow;
    // An update count is wrapped as a one-row result with a single 4-byte integer field named
    // UPDATE_COUNT, so callers read it like any other column.
    DatabaseSegment resultSetSeg = new DatabaseSegment("DATABASEMETADATARS",
        "DATABASEMETADATARS", 0);
    DatabaseField newField = new DatabaseField("UPDATE_COUNT", Integer.class,
        new IntegerConverter(), 4, null, 2200, null);
    try
    {
      resultSetSeg.addField(newField, 0);
    }
    catch (com.ibm.ims.dli.DLIException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    resultSetSeg.setLength(4);
    PathImpl path = new PathImpl();
    path.addSegment(resultSetSeg);

    try
    {
      path.setInt("UPDATE_COUNT", updateCount);
    }
    catch (com.ibm.ims.dli.DLIException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    // The fields tested here still hold their defaults (fetch size 0), so this branch always
    // clears canUpdate and an update-count result set can never be updated.
    if (fetchSize != 1
        || resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE
        || resultSetConcurrency == ResultSet.CONCUR_READ_ONLY)
    {
      canUpdate = false;
    }

    // The column lists are built so that findColumn("UPDATE_COUNT") resolves to column 1.
    retrieveFieldsList = new Vector<String>();
    segmentsWithFieldsMarked4Retrieval = new Vector<String>();
    retrieveFieldsList.add("UPDATE_COUNT");
    segmentsWithFieldsMarked4Retrieval.add("DATABASEMETADATARS");

    // Type 0 is not TYPE_FORWARD_ONLY, so the scrolling methods do not reject this result set, yet
    // totalCachedRows stays 0, which makes them do nothing.
    resultSetType = 0;
    this.currentRow = path;
    isOpen = true;
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "DLIResultSet("
          + "ConnectionImpl conn, int updateCount, " + "PCBImpl pcb" + ")");
    }
  }// end, DLIResultSet

  public String getRecordName()
  {
    return recordName;
  }

  public String getRecordShortDescription()
  {
    return recordShortDescription;
  }

  public void setRecordName(String recordName)
  {
    this.recordName = recordName;
  }

  public void setRecordShortDescription(String recordShortDescription)
  {
    this.recordShortDescription = recordShortDescription;
  }

  private void cacheRows() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "cacheRows()", parms);
    }
    try
    {
      cachedRows = new ArrayList<Path>();
      // A fetch size of 0 is set before the batch retrieve; every path the set returns is copied
      // into cachedRows, so memory grows with the size of the result.
      pcb.setFetchSize(0);

      pathSet = (PathSetImpl) pcb.batchRetrieve(ssaList);

      while (pathSet.hasNext())
      {
        currentRow = pathSet.next();
        cachedRows.add(currentRow);
      }
    }
    catch (com.ibm.ims.dli.DLIException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    // The path set is dropped once it is drained, so nothing reads from it after caching. If the
    // retrieve throws, it is not cleared here.
    pathSet = null;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "cacheRows()");
    }
  }// end, cacheRows

  public boolean absolute(int row) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "absolute(" + "int row" + ")",
          parms);
    }
    if (!isOpen)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = { "ResultSet.absolute(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }
    if (row == 0)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "ABSOLUTE_ROW_ZERO"));
    }
    // A negative row counts back from the end: with 5 cached rows, -1 gives 5 and -5 gives 1. -6
    // gives 0 and puts the cursor before the first row.
    currentRowIndex = row;
    if (currentRowIndex < 0)
    {
      currentRowIndex = currentRowIndex + totalCachedRows + 1;
    }
    boolean result = false;
    // Positions out of range move the cursor before the first row or after the last and return
    // false, as the JDBC contract for absolute() requires.
    if (currentRowIndex < 1)
    {
      this.beforeFirst();
    }
    else if (currentRowIndex > totalCachedRows)
    {
      this.afterLast();
    }
    else
    {
      result = true;
      beforeFirst = false;
      afterLast = false;
      // Cached rows are stored 0-based while the cursor index is 1-based.
      currentRow = (Path) cachedRows.get(currentRowIndex - 1);
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "absolute(" + "int row" + ")");
    }
    return result;
  }

  @Override
  public void afterLast() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "afterLast()", parms);
    }
    if (!isOpen)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = { "ResultSet.afterLast()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }
    // With no cached rows the cursor flags are left as they are, so an empty result set stays in
    // its initial before-first state.
    if (totalCachedRows >= 1)
    {
      afterLast = true;
      beforeFirst = false;
      currentRowIndex = totalCachedRows + 1;
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "afterLast()");
    }
  }

  @Override
  public void beforeFirst() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "beforeFirst()", parms);
    }
    if (!isOpen)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = { "ResultSet.beforeFirst()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }
    // As in afterLast(), an empty cache leaves the position unchanged.
    if (totalCachedRows >= 1)
    {
      beforeFirst = true;
      afterLast = false;
      currentRowIndex = 0;
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "beforeFirst()");
    }
  }

  @Override
  public void cancelRowUpdates() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "cancelRowUpdates()", parms);
    }
    if (!isOpen)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
    // Only the pending row copy is dropped; nothing has been written to the database by then.
    updatedRow = null;
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "cancelRowUpdates()");
    }
  }

  @Override
  public void clearWarnings() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "clearWarnings()", parms);
    }
    if (isOpen)
    {
      if (currentRow != null)
      {
        currentRow.clearWarnings();
      }
      if (logger.isLoggable(Level.FINER))
      {
        logger.exiting(this.getClass().getName(), "clearWarnings()");
      }
      return;
    }
    else
    {
      // Unlike the other methods, this one takes its message from the JDBC bundle.
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
  }

  @Override
  public void close() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "close()", parms);
    }

    // Closing twice is harmless; the second call does nothing.
    if (isOpen)
    {
      try
      {
        PSBImpl psb = this.pcb.getPSB();

        TranState tranState = psb.getTranStateManager().getTranState();
          // The transaction handling mirrors the constructor. Locks are released only while the
          // PSB is still allocated and only if they were not released already.
          if (tranState == TranState.TRAN_IMPLICIT_LOCAL) {
                  psb.commit();
                  this.conn.getManagedConnection().localTransactionCommitted();
          } else if (psb.isAllocated() && tranState != TranState.TRAN_OPEN_IDLE
                  && !locksReleased) {
                  this.pcb.releaseLocks();
                  locksReleased = true;
          }
      }
      catch (DLIException e)
      {
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
      // The result set stays open if the commit or release throws, so close() can be called again.
      isOpen = false;
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "close()");
    }
  }

  @Override
  public void deleteRow() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "deleteRow()", parms);
    }
    if (!isOpen)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
    if (resultSetConcurrency == ResultSet.CONCUR_UPDATABLE && canUpdate)
    {
      try
      {
        // The delete acts on the segment the PCB is positioned on, which is why deleting needs the
        // single-row fetching that canUpdate enforces.
        pcb.delete();
      }
      catch (com.ibm.ims.dli.DLIException e)
      {
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
        logger.exiting(this.getClass().getName(), "deleteRow()");
      }
      return;
    }
    else
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_NOT_UPDATEABLE"));
    }
  }

  /**
   * Finds the next position after previousIndex where fieldName appears in retrieveFieldsList and
   * the parallel segment list holds segmentName at the same index. The two vectors must stay the
   * same length and in step. It returns -1 when there is no such position.
   */
  private int findNextFieldName(String segmentName, String fieldName,
      int previousIndex)
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "findNextFieldName("
          + "String segmentName, String fieldName, " + "int previousIndex"
          + ")", parms);
    }
    int index = retrieveFieldsList.indexOf(fieldName, previousIndex + 1);
    if (index != -1 && !segmentName
        .equals(segmentsWithFieldsMarked4Retrieval.elementAt(index)))
    {
      // The recursion goes one level deeper for each match on the field name with the wrong
      // segment, so the depth is bounded by the number of duplicate field names.
      index = findNextFieldName(segmentName, fieldName, index);
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "findNextFieldName("
          + "String segmentName, String fieldName, " + "int previousIndex"
          + ")");
    }
    return index;
  }

  /*
   * Returns the 1-based column number for the given column name. Throws an
   * SQLException if the column is not found.
   */
  @Override
  public int findColumn(String columnName) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "findColumn("
          + "String columnName" + ")", parms);
    }
    if (!isOpen)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }

    int index = -1;
    String segmentName = null;
    String fieldName = null;
    // columnName could be segmentName.field or just
    // field
    int idx = columnName.indexOf('.');
    if (idx != -1)
    {
      // The names are upper-cased before matching, so lookups are case-insensitive only if the
      // stored names are upper case.
      segmentName = columnName.substring(0, idx).toUpperCase();
      fieldName = columnName.substring(idx + 1).toUpperCase();

      // Starting from -1 makes the search begin at index 0.
      index = findNextFieldName(segmentName, fieldName, index);
    }
    else
    {
      fieldName = columnName.toUpperCase();
      // An unqualified name matches the first field with that name in any segment, so duplicate
      // field names resolve to the earliest one.
      index = retrieveFieldsList.indexOf(fieldName);
    }

    if (index == -1)
    {
      Object[] inserts = { columnName };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "COLUMN_NAME_NOT_FOUND", inserts));
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "findColumn("
          + "String columnName" + ")");
    }
    // The position in the list is 0-based and JDBC columns are 1-based, so index 0 becomes column
    // 1.
    return index + 1;
  }

  /*
   * Will return true if it succeeds in going to the first row. If there are no
   * rows it will return a false.
   */
  @Override
  public boolean first() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "first()", parms);
    }
    if (!isOpen)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = { "ResultSet.first()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }
    boolean value = false;
    // With no cached rows, first() returns false and leaves the position unchanged.
    if (totalCachedRows >= 1)
    {
      beforeFirst = false;
      afterLast = false;
      currentRowIndex = 1;
      currentRow = (Path) cachedRows.get(currentRowIndex - 1);
      value = true;
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "first()");
    }
    return value;
  }

  /*
   * Arrays are not supported; this always throws an SQLException.
   */
  @Override
  public Array getArray(int columnIndex) throws SQLException
  {
    if (!isOpen)
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));

    // Cursor is not on a valid row...need to throw exception
    if ((afterLast || beforeFirst))
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CURSOR_NOT_VALID"));
    }
    Object[] inserts = { "DLIResultSet.getArray" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));

  }

  @Override
  public Array getArray(String columnName) throws SQLException
  {

    if (!isOpen)
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));

    // Cursor is not on a valid row...need to throw exception
    if ((afterLast || beforeFirst))
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "CURSOR_NOT_VALID"));
    }
    // A null column name is reported as not found.
    if (columnName == null)
    {
      Object[] inserts = { columnName };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "COLUMN_NAME_NOT_FOUND", inserts));
    }
    Object[] inserts = { "DLIResultSet.getArray" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED", inserts));
  }


}// end, DLIResultSet
