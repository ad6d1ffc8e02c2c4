/*
 * Adapts IMS DL/I retrieval to the CCI and JDBC result set contract. Each row is a Path, and
 * column i reads the field named at slot i-1 of retrieveFieldsList from the segment named at the
 * same slot of segmentsWithFieldsMarked4Retrieval. A forward-only instance opens its PathSet
 * through pcb.batchRetrieve on the first next() and pulls rows lazily. A scroll-insensitive
 * instance loads every row into cachedRows in the constructor and then moves an index over that
 * list, and a second constructor builds a one-row result whose single UPDATE_COUNT column holds an
 * update count. Column updates go into a clone of currentRow, which updateRow() hands to
 * pcb.replace; running out of rows, closing, or finishing the cache commits an implicit local
 * transaction or releases the PCB locks, and locksReleased keeps that release to a single call.
 */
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
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.util.Calendar;
import com.ibm.ims.dli.PathMetaDataImpl;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Map;
import com.ibm.ims.dli.DLIWarning;
import java.net.URL;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;

/*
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
/*
 * Result set over IMS paths. Column updates are written into a copy of the
 * current row, which is made on first use and replaces the segment data on
 * updateRow().
 */
/*
 * <p/>
 * This class implements the javax.resource.cci.ResultSet interface.
 * It also has methods that extend the functionality of this interface.
 * <p/>
 * Result sets produced by CCI queries and calls are of
 * type <code> ResultSet.TYPE_FORWARD_ONLY </code> and of concurrency type
 * <code> ResultSet.CONCUR_REJECTSCHANGES </code>.
 * This means that the cursor can only move forward and
 * the rows cannot be updated.  Methods that don't make sense
 * when navigating and viewing a result set of this type will
 * throw an exception.
 * <p/>
 * For each row of a result set there will be an ordered list of
 * <i>column</i> objects.  The definition of a column depends on the type of the result set:<br>
 * <DL>
 * <DT>
 * 	1) IMSResultSet
 * <dd>A column is either an instance or a field value.  Column values are retrieved via
 *    segment-level iterators by calling getX(int columnNumber) or
 *    getX(String segmentName, String columnName).
 *    The latter function actually sets a pointer to the the specified segment iterator
 *    and then simply calls getX(int columnNumber).  The function getX(String columnName)
 *    will also set a segment iterator pointer so the function getX(int columnNumber) works as expected.
 *    This is a "gray area" in this implementation because it conflicts with some assumptions
 *    in the Open Database Specification and prevents optimization of the underlying jdbc code.
 *    See "Things To Do".
 * <dd>A column is in the context of a segment iterator and if
 *    column names are not qualified by a segment name, there will be issues with name collisions.
 * <DL>
 * <DT>
 * 	2) IMSMetaDataResultSet
 * <dd>A column is a (segment name, field name, field type) triple.  Column values are retrieved
 * by calling either the getX(String columnName) function or any one of the getters with an
 * integer argument.
 *
 * This class is not thread-safe.
 *
 * <h3>Things To Do</h3>
 * <ol>
 * <li>Need to address the gray area with columns.  When retrieving column values
 * via getX(String segmentName, String fieldName), the segment iterator pointer should not
 * be set. See above.</li>
 * </ol>
 */


public class DLIResultSet implements ResultSet
{
  /**
   * Needed because the CCI ResultSet interface extends Record, which is both Serializable and
   * Cloneable; clone() further down relies on the Cloneable part when it calls super.clone().
   */
  private static final long serialVersionUID = -3017067222570802142L;
	// Logger for the CCI package

  // Logging goodness
  private static final Logger logger = Logger
      .getLogger("com.ibm.ims.db.opendb.cci");

	// The ConnectionImpl under which this ResultSet was created
	private ConnectionImpl conn = null;

	// PCB and PathSet that are used to retrieve records.
	private PCBImpl pcb = null;

  /**
   * Forward-only cursor over the retrieved paths, opened by the first next() and read by each
   * later call. cacheRows() uses it only while filling the cache and then sets it back to null, so
   * a scroll-insensitive instance holds no open PathSet after construction.
   */
  private PathSet pathSet = null;

	// The current DL/I Path that the IMS connector is positioned at.


    private Path currentRow = null;

	// Reset when navigation moves off the current row

    /**
     * The row that temporarily holds the values of an updated row. It starts as a copy of the
     * current row and receives the values set by the updateXXX methods.
     */
	private Path updatedRow = null;

	// List of field names that are retrieved, indexed by column

	Vector<String> retrieveFieldsList = null;

	// Segment names of the retrieved fields, parallel to retrieveFieldsList
    /**
     * Kept parallel to retrieveFieldsList: element i names the segment holding the field in column
     * i + 1.
     */
    // segment name for each column, in the same order as retrieveFieldsList
  private Vector<String> segmentsWithFieldsMarked4Retrieval = null;

   // rowIndex 'starts' in the before-first position.
   private int currentRowIndex = 0;

	// Cursor positioning data to determine if user is before first row, after last row or in scrollable mode

    /**
     * When false, every updateXXX method throws RESULT_SET_CLOSED.
     */
    // This ResultSet object is open
    private boolean isOpen = false;

  /**
   * Copied from the interaction spec and changed only by setFetchDirection, which maps
   * FETCH_UNKNOWN to FETCH_FORWARD and rejects FETCH_REVERSE on a forward-only set. None of the
   * navigation methods read it, so it never changes the order in which rows are returned.
   */
  private int fetchDirection = ResultSet.FETCH_FORWARD;

  /**
   * Selects the navigation scheme used by next(). FORWARD_ONLY reads from pathSet,
   * SCROLL_INSENSITIVE walks cachedRows, SCROLL_SENSITIVE is rejected, and any other value, such
   * as the 0 set by the update-count constructor, is handled as a set with a single row.
   */
  private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;

	/**
	 * Works together with canUpdate: deleteRow and every supported updateXXX method require both
	 * CONCUR_UPDATABLE here and canUpdate true, and fail with RESULT_SET_NOT_UPDATEABLE otherwise.
	 */
	private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
	/**
	 * Size of cachedRows, fixed once the constructor has cached the rows and 0 in every other
	 * case. Every bounds test in absolute, relative, next, previous, first and last compares
	 * against this value, and valid cached row numbers run from 1 up to it.
	 */
	private int totalCachedRows = 0;

    // constants for the mode of concurrency
	private boolean canUpdate = true;
	/**
	 * True until navigation lands on a row. Column getters throw CURSOR_NOT_VALID while this or
	 * afterLast is set, next() uses it to open the PathSet on its first forward-only call, and
	 * setFetchSize only takes effect while it is still true.
	 */
	private boolean beforeFirst = true;

  /**
   * Set once navigation has moved past the last row. For a forward-only set next() then skips the
   * PathSet entirely and goes straight to its end-of-rows handling on every later call.
   */
  private boolean afterLast = false;

  /**
   * Copied from the spec and handed to pcb.setFetchSize on each forward-only next(). Only the
   * value 1 allows updates, so any other size forces canUpdate to false here, in the constructor
   * and in setFetchSize.
   */
  private int fetchSize = 0;

	// The cached rows represented by the current result set.
	private ArrayList<Path> cachedRows = null;

	/** The row count */
	private int rowCount = 0;

  /**
   * Holds the CCI Record name; nothing in this class assigns it except setRecordName, so it stays
   * null until a caller sets it.
   */
  private String recordName = null;

  /**
   * Holds the CCI Record short description; like recordName, it is only ever assigned through its
   * setter and starts out null.
   */
  private String recordShortDescription = null;

  /**
   * SSA list passed to pcb.batchRetrieve, either once inside cacheRows() for a cached set or on
   * the first forward-only next(). It is null for the update-count constructor, which never
   * retrieves.
   */
  private SSAListImpl ssaList;

  /**
   * Prevents a second release of the PCB locks. Each release in the constructor, close() and
   * next() sets it, and close() and next() test it before they release.
   */
  private boolean locksReleased;

  /**
   * This element is used to indicate that the ResultSet was result of an
   * update, insert or delete and has the count of rows affected.
   */
  public final static String UPDATE_COUNT = new String("UPDATE_COUNT");

  /**
   * Sets up a query result over the given PCB and SSA list. The two vectors must have the same
   * length, element i of each naming the field and the segment of column i + 1. For a
   * scroll-insensitive type every row is fetched here and the transaction is then committed or its
   * locks released, so later navigation works only on memory.
   */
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

    // The cursor settings come from the interaction spec; fetchSize has to be read before the
    // canUpdate test below, because that test depends on it.
    resultSetConcurrency = iSpec.getResultSetConcurrency();
    resultSetType = iSpec.getResultSetType();
    fetchDirection = iSpec.getFetchDirection();
    fetchSize = iSpec.getFetchSize();
    // Updates need one row per fetch, a set that is not cached, and updatable concurrency. For
    // example fetchSize 1 with TYPE_FORWARD_ONLY and CONCUR_UPDATABLE keeps canUpdate true, while
    // fetchSize 10 with the same type and concurrency clears it.
    if (fetchSize != 1
        || resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE
        || resultSetConcurrency != ResultSet.CONCUR_UPDATABLE)
    {
      canUpdate = false;
    }

    if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE)
    {
      // Reads every row into cachedRows; the count is taken right after, so the bounds checks in
      // the scroll methods see the full size from the first navigation call on.
      cacheRows();
      totalCachedRows = cachedRows.size();
      PSBImpl psb = this.pcb.getPSB();
      // The transaction state decides how the retrieval's hold on the database ends: an implicit
      // local transaction is committed and the managed connection is told, any state other than
      // TRAN_OPEN_IDLE has its PCB locks released, and an open idle transaction is left alone.
      TranState tranState = psb.getTranStateManager().getTranState();
      try
      {
        if (tranState == TranState.TRAN_IMPLICIT_LOCAL)
        {
          psb.commit();
          conn.getManagedConnection().localTransactionCommitted();
        }
        else if (tranState != TranState.TRAN_OPEN_IDLE)
        {
          pcb.releaseLocks();
          // Recorded so that close() and next() do not release the same locks a second time for
          // this result set.
          locksReleased = true;
        }
      }
      catch (DLIException e)
      {
        // DL/I failures are rethrown as SQLException with the original exception kept as the
        // cause; the same wrapping is used throughout the class so callers can reach the
        // DLIException through getCause().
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

  /**
   * Builds a one-row result that carries only an update count. A synthetic segment named
   * DATABASEMETADATARS with one Integer field UPDATE_COUNT is placed in a fresh PathImpl, the
   * count is written into it, and that path becomes the current row.
   */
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
    // The field is declared with length 4 and the segment length is set to 4 below, so the segment
    // is exactly one integer wide and holds nothing else.
    DatabaseSegment resultSetSeg = new DatabaseSegment("DATABASEMETADATARS",
        "DATABASEMETADATARS", 0);
    DatabaseField newField = new DatabaseField("UPDATE_COUNT", Integer.class,
        new IntegerConverter(), 4, null, DatabaseField.NOT_KEY, null);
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
      // Stores the count in the path; getInt(1) or getInt("UPDATE_COUNT") later reads it back
      // through the column vectors that are filled in below.
      path.setInt("UPDATE_COUNT", updateCount);
    }
    catch (com.ibm.ims.dli.DLIException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    // None of the fields tested here have been set by this constructor, so fetchSize still holds
    // its default 0, the first test is true, and canUpdate ends false.
    if (fetchSize != 1
        || resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE
        || resultSetConcurrency == ResultSet.CONCUR_READ_ONLY)
    {
      canUpdate = false;
    }

    // The column vectors describe the single column, so index 1 or the name UPDATE_COUNT resolves
    // to the synthetic segment and field.
    retrieveFieldsList = new Vector<String>();
    segmentsWithFieldsMarked4Retrieval = new Vector<String>();
    retrieveFieldsList.add("UPDATE_COUNT");
    segmentsWithFieldsMarked4Retrieval.add("DATABASEMETADATARS");

    // 0 matches none of the ResultSet TYPE_ constants, so next() takes its single-row branch: the
    // first call returns true and the second moves after the last row and returns false.
    resultSetType = 0;
    this.currentRow = path;
    isOpen = true;
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "DLIResultSet("
          + "ConnectionImpl conn, int updateCount, " + "PCBImpl pcb" + ")");
    }
  }// end, DLIResultSet

  /**
   * CCI Record accessor; returns whatever setRecordName stored, or null if it was never called.
   */
  public String getRecordName()
  {
    return recordName;
  }

  public String getRecordShortDescription()
  {
    return recordShortDescription;
  }

  /**
   * CCI Record mutator; the value is only stored and read back, nothing else in the class uses it.
   */
  public void setRecordName(String recordName)
  {
    this.recordName = recordName;
  }

  public void setRecordShortDescription(String recordShortDescription)
  {
    this.recordShortDescription = recordShortDescription;
  }

  /**
   * Fills cachedRows from one batch retrieve over ssaList, with the PCB fetch size set to 0 first
   * rather than to fetchSize as in next(). Each path is also assigned to currentRow, so after
   * caching currentRow holds the last row, or null when nothing matched, and getMetaData can use
   * it before any navigation.
   */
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
      pcb.setFetchSize(0);

      // This is the one-argument batchRetrieve, without the canUpdate flag that the forward-only
      // path passes.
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
    // Cached navigation uses only the list, so the iterator is dropped once it is exhausted.
    pathSet = null;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "cacheRows()");
    }
  }// end, cacheRows

  /**
   * Moves to a 1-based row of the cached list; a negative row counts back from the end. With 5
   * cached rows, absolute(-1) gives -1 + 5 + 1 = 5, the last row; absolute(-6) gives 0 and goes
   * before the first row; absolute(7) goes after the last row. Returns true only when the cursor
   * lands on a row.
   */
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
    // Forward-only sets keep no row list, so absolute positioning is rejected before the row
    // number is even looked at.
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = { "ResultSet.absolute(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }
    // Zero is rejected because it is neither a 1-based row number nor a count from the end.
    if (row == 0)
    {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
          "ABSOLUTE_ROW_ZERO"));
    }
    currentRowIndex = row;
    if (currentRowIndex < 0)
    {
      currentRowIndex = currentRowIndex + totalCachedRows + 1;
    }
    boolean result = false;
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
      // Row numbers are 1-based while the list is 0-based, hence the minus one when fetching the
      // path.
      currentRow = cachedRows.get(currentRowIndex - 1);
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "absolute(" + "int row" + ")");
    }
    return result;
  }

  /**
   * Places the cursor past the last cached row, setting currentRowIndex to size + 1 so that a
   * following previous() lands on the last row. With an empty cache neither the flags nor the
   * index change.
   */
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
    if (totalCachedRows >= 1)
    {
      afterLast = true;
      beforeFirst = false;
      // size + 1 is the same after-last index that next() and relative() use, so all three agree
      // on where after-last sits.
      currentRowIndex = totalCachedRows + 1;
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "afterLast()");
    }
  }

  /**
   * Resets the index to 0 so the next call to next() lands on row 1. With an empty cache the flags
   * and index are left as they were.
   */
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

  /**
   * Drops the pending copy made by the updateXXX methods. currentRow was never modified by them,
   * so getters go on reading the fetched values; it works on any open set, whether updatable or
   * not.
   */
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
    updatedRow = null;
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "cancelRowUpdates()");
    }
  }

  /**
   * Clears the warnings held on the current path only; other rows, cached or not, keep their own
   * warnings. Unlike getWarnings, it needs no valid cursor position and does nothing when there is
   * no current path.
   */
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
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
          "RESULT_SET_CLOSED"));
    }
  }

  /**
   * Ends the result set's hold on the database and then marks it closed. An implicit local
   * transaction is committed and the managed connection told; otherwise the PCB locks are released
   * if the PSB is still allocated, the transaction is not open idle and the locks were not already
   * released. A second call finds isOpen false and does nothing.
   */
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

    if (isOpen)
    {
      try
      {
        PSBImpl psb = this.pcb.getPSB();

        TranState tranState = psb.getTranStateManager().getTranState();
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
      // Only reached when the commit or release succeeded; if either threw, isOpen stays true and
      // close() can be called again.
      isOpen = false;
    }
    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "close()");
    }
  }

  /**
   * Removes a segment through the PCB. pcb.delete() takes no row argument, so what it removes is
   * decided by the PCB rather than by currentRow, and currentRow, the cursor flags and cachedRows
   * all stay unchanged afterwards.
   */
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
    // Both the declared concurrency and canUpdate must permit changes; canUpdate is false unless
    // fetchSize is 1 and the set is not scroll-insensitive.
    if (resultSetConcurrency == ResultSet.CONCUR_UPDATABLE && canUpdate)
    {
      try
      {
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
   * Finds the next column after previousIndex whose field is fieldName and whose parallel segment
   * entry is segmentName, returning its 0-based index or -1. Example: fields [A, B, A] with
   * segments [S1, S1, S2], searching for S2 and A from -1, finds A at 0 with S1, recurses from 0,
   * finds A at 2 with S2 and returns 2.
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
    // Vector.indexOf with a start index searches from previousIndex + 1, so a first call passes -1
    // to begin at slot 0, and each recursion starts past the previous hit, ending after at most
    // one call per occurrence.
    int index = retrieveFieldsList.indexOf(fieldName, previousIndex + 1);
    if (index != -1 && !segmentName
        .equals(segmentsWithFieldsMarked4Retrieval.elementAt(index)))
    {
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

    // index starts at -1 so that findNextFieldName begins its search at slot 0.
    int index = -1;
    String segmentName = null;
    String fieldName = null;
    // columnName could be segmentName.field or just
    // field
    int idx = columnName.indexOf('.');
    // A qualified name is split at the first dot and both parts are uppercased before matching
    // against the stored names, so "emp.name" looks for field NAME in segment EMP.
    if (idx != -1)
    {
      segmentName = columnName.substring(0, idx).toUpperCase();
      fieldName = columnName.substring(idx + 1).toUpperCase();

      index = findNextFieldName(segmentName, fieldName, index);
    }
    else
    {
      // An unqualified name matches the first column with that field name, whatever its segment;
      // when two segments share a field name, the later column can only be reached with a
      // qualified name.
      fieldName = columnName.toUpperCase();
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
    // Converts the 0-based vector slot to the 1-based JDBC column number, so the first retrieved
    // field is column 1.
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
    // With no cached rows the flags and index are left as they were and false is returned.
    boolean value = false;
    if (totalCachedRows >= 1)
    {
      beforeFirst = false;
      afterLast = false;
      currentRowIndex = 1;
      // Index 1 maps to list slot 0, the first cached row.
      currentRow = cachedRows.get(currentRowIndex - 1);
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
    // The closed and cursor checks come first, so those errors take precedence over the
    // not-supported one.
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

    // Same order as the index form, with one more step: a null name is reported as not found
    // before the not-supported error.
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





    /**
     * Class holding field segment pair
     */


  /**
   * Utility class to house the field and segment names associated
   * by the method <code> getFieldSegmentPair() </code>
   */
  class FieldSegmentPair {
		/**
		 * Set only by the constructor; getFieldSegmentPair fills both names from a column name and
		 * the column getters and updaters read them back.
		 */
		String fieldName = null;
		String segmentName = null;

		/**
		 * Takes the field name first and the segment name second, the reverse of the (segment,
		 * field) order used by the Path accessors.
		 */
		FieldSegmentPair(String fieldName, String segmentName) {
			this.fieldName = fieldName;
			this.segmentName = segmentName;
		}
	}

	/**
	 * Stream access is not supported; the open and cursor checks still run first, so the error
	 * order matches the methods that do read columns.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "DLIResultSet.getAsciiStream" }));

	}

	/**
	 * For the name form a null column name is reported as COLUMN_NAME_NOT_FOUND before the
	 * not-supported error.
	 */
	public InputStream getAsciiStream(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "DLIResultSet.getAsciiStream" }));

	}

	/**
	 * Reads a column by position: the index picks the same slot in the field and segment vectors,
	 * and the value comes from currentRow by segment and field name. retrieveFieldsList is null
	 * only if the first constructor was given null, which is reported as INDEXED_KEYS_NULL.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getBigDecimal(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));

		String fieldName = retrieveFieldsList
				.elementAt(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.elementAt(columnIndex - 1);
		BigDecimal bd = null;
		try {
			// Values come from currentRow, not updatedRow, so values set by pending updateXXX
			// calls stay invisible here until updateRow() makes the copy current.
			bd = currentRow.getBigDecimal(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "clone()");
		return bd;
	}

	/**
	 * Name lookup goes through getFieldSegmentPair, which maps an unqualified name to its column's
	 * segment and passes a qualified SEGMENT.FIELD on as given.
	 */
	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		BigDecimal out = null;
		try {
			out = currentRow.getBigDecimal(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Reads the column and rescales it with BigDecimal.setScale(int), which throws
	 * ArithmeticException when digits would be dropped: 12.3 at scale 3 becomes 12.300, while
	 * 12.345 at scale 2 throws.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		BigDecimal value = getBigDecimal(columnIndex);
		value = value.setScale(scale);
		return value;
	}

	/**
	 * Same rescaling as the index form, applied after a lookup by name.
	 */
	public BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException {
		BigDecimal value = getBigDecimal(columnName);
		value = value.setScale(scale);
		return value;
	}

	/**
	 * Binary streams are not supported for any column; only the closed and cursor checks run
	 * before the not-supported error.
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBinaryStream" }));
	}

	/**
	 * As with the other name forms, a null name is reported as not found before the not-supported
	 * error.
	 */
	public InputStream getBinaryStream(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBinaryStream" }));

	}

	/**
	 * LOB access is not supported; the parameter is not checked at all because the method throws
	 * once the state checks pass.
	 */
	public Blob getBlob(int i) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBlob" }));
	}

	/**
	 * Name form of getBlob; a null name still gets COLUMN_NAME_NOT_FOUND rather than the
	 * not-supported message.
	 */
	public Blob getBlob(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getBlob" }));
	}

	/**
	 * The conversion from the field's stored form to boolean is left to Path.getBoolean; a
	 * DLIException from it becomes the cause of the SQLException.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getBoolean(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		String fieldName = retrieveFieldsList
				.elementAt(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.elementAt(columnIndex - 1);
		try {
			return currentRow.getBoolean(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * No range check is needed for names: getFieldSegmentPair throws when an unqualified name
	 * matches no column.
	 */
	public boolean getBoolean(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		boolean out = false;
		try {
			out = currentRow.getBoolean(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Index form of the byte getter; the narrowing to a single byte, if any, is done by
	 * Path.getByte.
	 */
	public byte getByte(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getByte(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		String fieldName = retrieveFieldsList
				.elementAt(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.elementAt(columnIndex - 1);
		try {
			return currentRow.getByte(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * A DLIException from the path is wrapped the same way as in the index form.
	 */
	public byte getByte(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		byte out = 0;
		try {
			out = currentRow.getByte(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Vector.get and elementAt behave the same here; the index form of every getter reads the
	 * field and segment from the same slot.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getBytes(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		String fieldName = retrieveFieldsList
				.get(columnIndex - 1);
		// The segment vector is read at the same slot as the field vector, which is why both
		// vectors must stay the same length.
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);
		try {
			return currentRow.getBytes(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Returns whatever array Path.getBytes gives for the field.
	 */
	public byte[] getBytes(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		byte[] out = null;
		try {
			out = currentRow.getBytes(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Character streams are not supported; the state checks still run first.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getCharacterStream" }));

	}

	/**
	 * A null name is reported as not found before the not-supported error, matching the other
	 * unsupported name forms.
	 */
	public Reader getCharacterStream(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getCharacterStream" }));

	}

	/**
	 * CLOB access is not supported once the state checks pass.
	 */
	public Clob getClob(int i) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getClob" }));
	}

	/**
	 * Name form of getClob with the usual null-name check first.
	 */
	public Clob getClob(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (columnName == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND",
					new Object[] { columnName }));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getClob" }));
	}

	/**
	 * Returns the value from the spec, or READ_ONLY for an update-count set; no open check is
	 * made, so it also answers after close().
	 */
	public int getConcurrency() throws SQLException {
		return resultSetConcurrency;
	}

	/**
	 * Cursor names are not supported, and this throws even on a closed set since no open check is
	 * made.
	 */
	public String getCursorName() throws SQLException {
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getCursorName" }));
	}

	/**
	 * Reads a date column by position; the conversion to java.sql.Date is done by Path.getDate.
	 */
	public Date getDate(int columnIndex) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		if (retrieveFieldsList == null)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL",
					new Object[] { "ResultSet.getDate(int)" }));
		if (columnIndex < 0 || columnIndex > retrieveFieldsList.size())
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX",
					new Object[] { columnIndex, retrieveFieldsList.size() }));
		String fieldName = retrieveFieldsList
				.get(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);
		try {
			return currentRow.getDate(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Name form of getDate, resolved through getFieldSegmentPair.
	 */
	public Date getDate(String columnName) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;
		Date out = null;
		try {
			out = currentRow.getDate(segmentName,
					fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Calendar-based conversion is not supported for any column; only the plain getDate forms read
	 * dates.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		if (!isOpen)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		if (afterLast || beforeFirst)
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED",
				new Object[] { "ResultSet.getDate" }));
	}

	/**
	 * Retrieving a column as a java.sql.Date is not supported. After checking
	 * that the result set is open and the cursor is on a row, this method
	 * always throws.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @param cal
	 *            Calendar
	 * @return never returns normally
	 * @throws SQLException
	 *             if the result set is closed, the cursor is not on a row,
	 *             the column name is null, or always otherwise as the
	 *             function is not supported
	 */
	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}
		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		if (columnName == null) {
			Object[] inserts = { null };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"COLUMN_NAME_NOT_FOUND", inserts));
		} else {
			Object[] inserts = { "ResultSet.getDate" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"FUNCTION_NOT_SUPPORTED", inserts));
		}
	}

	/* ResultSet.getDouble() methods */

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as a Double.
	 * 
	 * @param columnIndex
	 *            int
	 * @return Double
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 *                or the result set is closed
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getDouble(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		// Valid columns run from 1 to the number of retrieved fields; with 3 fields, both 0 and 4
		// raise INVALID_COLUMN_INDEX with the index and the count as message inserts.
		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			// The value is returned straight from the path, so any conversion from the field's
			// stored form is Path.getDouble's.
			return currentRow.getDouble(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as a Double.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @return Double
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public double getDouble(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		// getFieldSegmentPair throws for a null or unknown unqualified name, so the path is only
		// read once both names are known.
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		double out = 0;
		try {
			out = currentRow.getDouble(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * @return the current fetch direction for fetching rows.
	 * @exception SQLException
	 */
	@Override
	public int getFetchDirection() throws SQLException {
		return fetchDirection;
	}

	/**
	 * @return the number of result set rows that is the suggested fetch size.
	 * @exception SQLException
	 */
	@Override
	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	/* ResultSet.getFloat() methods */

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as a Float.
	 * 
	 * @param columnIndex
	 *            int
	 * @return Float
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 *                or the result set is closed
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getFloat(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		// Same 1-to-size bound as the other index getters that check from 1.
		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			return currentRow.getFloat(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as a Float.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @return Float
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public float getFloat(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		float out = 0;
		try {
			// Read from currentRow, never from the pending updatedRow copy.
			out = currentRow.getFloat(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/* ResultSet.getInt() methods */

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column number.
	 * 
	 * @param columnIndex
	 *            int
	 * @return int
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;

		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getInt(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		// Both vectors are indexed with columnIndex - 1 after this check.
		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			// Pending updates in updatedRow are not seen here until updateRow() has replaced
			// currentRow with the copy.
			return currentRow.getInt(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column name.
	 * 
	 * @param columnName
	 *            String
	 * @return int
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public int getInt(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		int out = 0;
		try {
			// A qualified name reaches the path unchecked, so a wrong segment or field is reported
			// by the path as a DLIException.
			out = currentRow.getInt(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/* ResultSet.getLong() methods */

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as a Long.
	 * 
	 * @param columnIndex
	 *            int
	 * @return Long
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 *                or the result set is closed
	 */
	@Override
	public long getLong(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getLong(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		// With 3 retrieved fields, index 3 reads slot 2 of both vectors and index 4 is rejected
		// here.
		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		try {
			return currentRow.getLong(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as a Long.
	 * 
	 * @param columnName
	 *            Name of the column
	 * @return Long
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public long getLong(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		long out = 0;
		try {
			// Name form of getLong, wrapping a DLIException in the usual way.
			out = currentRow.getLong(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * The number, types and properties of a ResultSet's columns are available
	 * in a ResultSetMetaData object. The metadata is taken from the current
	 * row's path, or from the first cached row when there is no current row.
	 * 
	 * @return the description of a ResultSet's columns
	 * @exception SQLException
	 *                if no path is available or a database access error occurs
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		PathMetaDataImpl pmd = null;
		try {

			// For a cached set currentRow already holds the last row fetched, so metadata is
			// available before the first next(); a forward-only set has no row until next()
			// succeeds and throws INVALID_PATH_FOR_METADATA before then.
			if (this.currentRow != null) {
				pmd = (PathMetaDataImpl) this.currentRow.getMetaData();
			} else if (totalCachedRows >= 1) {
				pmd = (PathMetaDataImpl) cachedRows.get(0).getMetaData();
			} else {
				throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
						"INVALID_PATH_FOR_METADATA"));
			}
		} catch (DLIException de) {
			// Here the DLIException becomes the cause through the SQLException constructor rather
			// than through initCause.
			throw new SQLException(de);
		}

		// The metadata object gets the PSB, the PCB name, the field list and the concurrency
		// together with the path metadata; the segment vector is not passed to it.
		return new DLIResultSetMetaDataImpl(pcb.getPSB(),
				pcb.getName(), retrieveFieldsList, resultSetConcurrency, pmd);
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column number as an Object.
	 * 
	 * @param columnIndex
	 *            the first column is 1, the second is 2
	 * 
	 * @return object containing the current column
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns,
	 *                or a database access error occurs
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getObject(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		Object out = 0;
		try {
			// The typed object returned is whatever Path.getObject produces for the field.
			out = currentRow.getObject(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * This method retrieves the data in the current row, if valid, for the
	 * column identified by the column name as an Object.
	 * 
	 * @param columnName
	 * @return Object
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public Object getObject(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		Object out = 0;
		try {
			// Name form of getObject, with the usual lookup and wrapping.
			out = currentRow.getObject(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Not supported; always throws.
	 * 
	 * @exception SQLException
	 */
	@Override
	public Object getObject(int arg0, Map<String, Class<?>> arg1)
			throws SQLException {
		// Type maps are not supported; this throws even on a closed set and performs no cursor
		// check.
		Object[] inserts = { "ResultSet.getObject" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Not supported; always throws.
	 * 
	 * @exception SQLException
	 */
	@Override
	public Object getObject(String arg0, Map<String, Class<?>> arg1)
			throws SQLException {
		// Same as the index form: the map is never consulted.
		Object[] inserts = { "ResultSet.getObject" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * ResultSet.getRef is not supported in IMS Resource Adapter
	 */
	@Override
	public Ref getRef(int i) throws SQLException {
		// REF values are not supported; no state checks precede the throw.
		Object[] inserts = { "ResultSet.getRef" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	/**
	 * ResultSet.getRef is not supported in IMS Resource Adapter
	 */
	@Override
	public Ref getRef(String colName) throws SQLException {
		Object[] inserts = { "ResultSet.getRef" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	/**
	 * Retrieves the current row in this <code>ResultSet</code> object.
	 *
	 * @return the number of the current row; <code>0</code> if there is no current row
	 * @exception SQLException if the result set is closed
	 */
	@Override
	public int getRow() throws SQLException {
		// Forward-only sets report rowCount, the number of successful next() calls, since they
		// keep no index; other types report currentRowIndex. Off a row the result is 0, so after
		// three successful next() calls on a forward-only set it is 3, and after the end it is 0.
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		int value = 0;

		if(!beforeFirst && !afterLast){
			if(resultSetType == ResultSet.TYPE_FORWARD_ONLY){
				value = rowCount;
			}else{
				value = currentRowIndex;
			}
		}
		return value;
	}
	
	/* ResultSet.getShort() methods */
	
	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column number.
	 * 
	 * @param columnIndex
	 *            int
	 * @return short
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 */
	@Override
	public short getShort(int columnIndex) throws SQLException {

		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getShort(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		// A 0 or too-large index is rejected here before either vector is touched.
		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		short out = 0;
		try {
			// The short value comes straight from Path.getShort on the current row.
			out = currentRow.getShort(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;

	}
	
	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column name.
	 * 
	 * @param columnName
	 *            String
	 * @return short
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public short getShort(String columnName) throws SQLException {

		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		// Name form; resolution and error wrapping are the same as for the other getters.
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		short out = 0;
		try {
			out = currentRow.getShort(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Not supported. Throws if the result set is closed, and otherwise
	 * reports the function as not supported.
	 * 
	 * @return never returns normally
	 * @exception SQLException
	 */
	@Override
	public Statement getStatement() throws SQLException {
		// No Statement object is associated with this result set, so after the open check the call
		// always fails.
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}
		Object[] inserts = { "ResultSet.getStatement" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column number.
	 * 
	 * @param columnIndex
	 *            int
	 * @return String
	 * @exception SQLException
	 *                if columnIndex < 1 or columnIndex > numColumns
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		String fieldName;
		String segmentName;
		if (retrieveFieldsList == null) {
			Object[] inserts = { "ResultSet.getString(int)" };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INDEXED_KEYS_NULL", inserts));
		}

		// Indexes from 1 to the number of fields are accepted; the slot read is columnIndex - 1.
		if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
			Object[] inserts = { columnIndex, retrieveFieldsList.size() };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}
		fieldName = retrieveFieldsList.get(columnIndex - 1);
		segmentName = segmentsWithFieldsMarked4Retrieval
				.get(columnIndex - 1);

		String out = null;
		try {
			// Any padding or code page handling of the string is done by Path.getString, not here.
			out = currentRow.getString(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Retrieves the data in the current row, if valid, for the column
	 * identified by the column name.
	 * 
	 * @param columnName
	 * @return String
	 * @exception SQLException
	 *                if the column cannot be read or the result set is closed
	 */
	@Override
	public String getString(String columnName) throws SQLException {
		if (!isOpen) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED"));
		}

		if (afterLast || beforeFirst) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"CURSOR_NOT_VALID"));
		}

		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);

		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		String out = null;
		try {
			// Name form of getString, reading currentRow by the resolved segment and field.
			out = currentRow.getString(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * The else-if makes the range check run only when the field list is present, so a null list is
	 * reported as INDEXED_KEYS_NULL rather than with a NullPointerException.
	 */
	public Time getTime(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (retrieveFieldsList == null)
		 {
            Object[] inserts = {"ResultSet.getTime(int)"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INDEXED_KEYS_NULL", inserts));
        } else if (columnIndex < 1 || columnIndex > retrieveFieldsList.size())
		 {
            Object[] inserts = {columnIndex, retrieveFieldsList.size()};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

		String fieldName = retrieveFieldsList.get(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);

		Time out = null;
		try {
			out = currentRow.getTime(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;

	}

	/**
	 * Name form of getTime with the usual resolution.
	 */
	public Time getTime(String columnName) throws SQLException {

		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		Time out = null;
		try {
			out = currentRow.getTime(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Calendar-based time conversion is not supported; callers use getTime without a Calendar.
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getTime"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * A null name is reported as not found; any other name gets the not-supported error.
	 */
	public Time getTime(String columnName, Calendar cal) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getTime"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }
	}

	/**
	 * Reads a timestamp column by position; the conversion is Path.getTimestamp's.
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (retrieveFieldsList == null)
		 {
            Object[] inserts = {"ResultSet.getTimestamp(int)"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INDEXED_KEYS_NULL", inserts));
        } else if (columnIndex < 1 || columnIndex > retrieveFieldsList.size())
		 {
            Object[] inserts = {columnIndex, retrieveFieldsList.size()};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }
		String fieldName = retrieveFieldsList.get(columnIndex - 1);
		String segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
		Timestamp out = null;
		try {
			out = currentRow.getTimestamp(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Name form of getTimestamp.
	 */
	public Timestamp getTimestamp(String columnName) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
		String segmentName = fsPair.segmentName;
		String fieldName = fsPair.fieldName;

		Timestamp out = null;
		try {
			out = currentRow.getTimestamp(segmentName, fieldName);
		} catch (DLIException e) {
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return out;
	}

	/**
	 * Calendar-based timestamp conversion is not supported for any column.
	 */
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getTimestamp"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * Same null-name-first order as the other unsupported name forms.
	 */
	public Timestamp getTimestamp(String columnName, Calendar cal)
			throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getTimestamp"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }

	}

	/**
	 * Returns 0 for an update-count set, a value outside the JDBC TYPE_ constants; no open check
	 * is made.
	 */
	public int getType() throws SQLException {
		return resultSetType;
	}

	/**
	 * URL values are not supported once the state checks pass.
	 */
	public URL getURL(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getURL"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * Name form of getURL with the null-name check first.
	 */
	public URL getURL(String columnName) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getURL"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }

	}

	/**
	 * Unicode streams are not supported; the state checks run first.
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		Object[] inserts = {"ResultSet.getUnicodeStream"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Name form of getUnicodeStream, with the usual null-name check.
	 */
	public InputStream getUnicodeStream(String columnName) throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		if (columnName == null)
		{
            Object[] inserts = {columnName};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "COLUMN_NAME_NOT_FOUND", inserts));
        } else {
            Object[] inserts = {"ResultSet.getUnicodeStream"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "FUNCTION_NOT_SUPPORTED", inserts));
        }

	}

	public SQLWarning getWarnings() throws SQLException {
		// Warnings of the current Path are converted from DLIWarning
		// to SQLWarning and returned to the caller.

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "getWarnings()", parms);
		}
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		// Unlike clearWarnings, reading warnings requires the cursor to be on a row.
		if (afterLast || beforeFirst)
		{
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
		SQLWarning returnVal = null;

		if (currentRow != null) {
			DLIWarning dliWarning = currentRow.getWarnings();
			SQLWarning currentVal = null;

			// Walks the DL/I chain in order, appending one SQLWarning per link and keeping only
			// the message text. For example warnings w1 then w2 become SQLWarning(w1) whose next
			// warning is SQLWarning(w2); null is returned when the path holds none.
			while (dliWarning != null) {
				if (returnVal == null) {
					returnVal = new SQLWarning(dliWarning.getMessage());
					currentVal = returnVal;
				} else {
					SQLWarning newVal = new SQLWarning(dliWarning.getMessage());
					currentVal.setNextWarning(newVal);
					currentVal = newVal;
				}
				dliWarning = dliWarning.getNextWarning();
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getWarnings()");
		}
		return returnVal;
	}

	/**
	 * Inserting rows is not supported, and moveToInsertRow below also throws, so there is never an
	 * insert row to write.
	 */
	public void insertRow() throws SQLException {
		Object[] inserts = {"ResultSet.insertRow"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * For a cached set with no rows this returns false whatever the afterLast flag holds; every
	 * other case returns the flag as it stands.
	 */
	public boolean isAfterLast() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
			// An empty cached result set is never after the last row
			if (this.totalCachedRows == 0)
			 {
                return false;
            } else {
				return this.afterLast;
			}
		} else {
			return afterLast;
		}
	}

	/**
	 * Returns the flag as is; setFetchSize relies on it to decide whether a new fetch size still
	 * applies.
	 */
	public boolean isBeforeFirst() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		return this.beforeFirst;
	}

	/**
	 * Built on getRow(), so it also works for forward-only sets, where row 1 means the first
	 * successful next().
	 */
	public boolean isFirst() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		boolean value = false;
		if (this.getRow() == 1)
		{
            value = true;
        }
		return value;
	}

	/**
	 * Compares getRow() with the cached row count; forward-only sets keep no such count to compare
	 * against and are rejected.
	 */
	public boolean isLast() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			// Not supported for forward-only result sets
			Object[] inserts = {"ResultSet.isLast()"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		} else {
			boolean result = false;
			int row = this.getRow();
			if (row == this.totalCachedRows)
			{
                result = true;
            }
			return result;
		}
	}

	/**
	 * Jumps to the final cached row, whose index equals totalCachedRows; returns false and leaves
	 * the cursor as it was when the cache is empty.
	 */
	public boolean last() throws SQLException {
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			// Not supported for forward-only result sets
			Object[] inserts = {"ResultSet.last()"};
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                    "NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		} else {
			boolean value = false;
			// The result set is empty, if the total record count is 0.
			if (this.totalCachedRows >= 1) {
				beforeFirst = false;
				afterLast = false;
				currentRowIndex = totalCachedRows; // Want to move to the last row
				// - record so it will be the last
				// element in the cached array.
				this.currentRow = cachedRows.get(currentRowIndex - 1);
				value = true;
			}
			return value;
		}
	}

	/**
	 * Since there is no insert row, there is nothing to move back from, and this always fails.
	 */
	public void moveToCurrentRow() throws SQLException {
		Object[] inserts = {"ResultSet.moveToCurrentRow"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * Inserting through the result set is not supported; insertRow fails the same way.
	 */
	public void moveToInsertRow() throws SQLException {
		Object[] inserts = {"ResultSet.moveToInsertRow"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * Advances one row according to resultSetType and, when no row is found, ends the
	 * transaction's hold on the database. Warnings on the row being left are cleared first, except
	 * when the cursor was still before the first row.
	 */
	public boolean next() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "next()", parms);
		}
		boolean result = false;
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (!beforeFirst)
		{
            this.clearWarnings();
        }

		// Move to the next element in the iterator
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			try {
				if (!afterLast) {
					// Moving on discards any column updates not yet written, so updateRow() must
					// be called before next() for them to reach the database.
					updatedRow = null;
					// The fetch size is applied on every call; setFetchSize only changes it before
					// the first row, so in practice it is fixed once the PathSet is open.
					pcb.setFetchSize(fetchSize);
					if (beforeFirst) {
						beforeFirst = false;
						// The PathSet is opened lazily on the first call; the second argument
						// passes canUpdate along with the SSA list.
						pathSet = pcb.batchRetrieve(ssaList, canUpdate);
					}
					if (pathSet.hasNext()) {
						this.currentRow = pathSet.next();
						result = true;
						// rowCount feeds getRow() for forward-only sets, which have no index.
						rowCount++;
					} else {
						// Once set, later calls skip the retrieve entirely and fall through to the
						// end-of-rows handling below.
						afterLast = true;
					}
				}
			} catch (DLIException e) {
				SQLException sqlException =  new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}

		} else if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {

			// Move through the cached rows
			if (totalCachedRows > 0)
			{
                // With an empty cache beforeFirst stays true while afterLast is set below, so the
                // column getters reject both states.
                if (beforeFirst)
                {
                    beforeFirst = false;
                }
            }

			// With 3 cached rows, a cursor at 3 moves to 4, which is past the end, so afterLast is
			// set and the index held at 4; from 0 it moves to 1 and loads cachedRows.get(0).
			currentRowIndex++;

			if (currentRowIndex > totalCachedRows) {
				afterLast = true;
				currentRowIndex = totalCachedRows + 1; // Moves just beyond the last
				// element in cache
				result = false;
			} else {
				this.currentRow = cachedRows.get(currentRowIndex - 1);
				result = true;
			}
		} else if (resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {

			// Scroll-sensitive sets are not supported and fail on the first next().
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"SCROLLABLE_NOT_SUPPORTED"));
		} else {
			// Any other type value holds a single row: the first call is a successful move without
			// setting currentRow, so the getters read whatever row was set before; later calls
			// move after the last row.
			if (beforeFirst) {
				// The path built by the update-count constructor is already in currentRow, so the
				// first call only has to clear beforeFirst.
				result = true;
				beforeFirst = false;
			} else {
				afterLast = true;
			}
		}
		// No more rows: commit an implicit local transaction or release the locks

		if (!result) {
			// Only a forward-only set commits here; a cached set already committed or released in
			// the constructor, and here it can only release, and only while locksReleased is still
			// false.
			PSBImpl psb = pcb.getPSB();
			TranState tranState = psb.getTranStateManager().getTranState();

			try {

				// A forward-only result set in an implicit local transaction
				// commits the work done through the PSB.
				if ( resultSetType == ResultSet.TYPE_FORWARD_ONLY &&
					tranState == TranState.TRAN_IMPLICIT_LOCAL) {
					psb.commit();
					conn.getManagedConnection().localTransactionCommitted();
				} else if (tranState != TranState.TRAN_OPEN_IDLE && (! locksReleased)) {
					// Release the locks held if the transaction state is not open idle.
					pcb.releaseLocks();
					// Marks the release so close() and later next() calls skip it.
					locksReleased = true;
				}
			} catch (DLIException e) {
				SQLException sqlException =  new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}

		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "next()");
		}
		return result;
	}

	/**
	 * Steps back one cached row. From after-last, index size + 1 becomes size and lands on the
	 * last row; stepping back from row 1 gives 0 and the cursor goes before the first row.
	 */
	public boolean previous() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "previous()", parms);
		}
		if (!isOpen)
		 {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			Object[] inserts = {"ResultSet.previous()"};
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
					"NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		} else {
			boolean result = false;
			// Warnings on the row being left are cleared before the move, as in next().
			this.clearWarnings();

			if (totalCachedRows > 0) {
				// The after-last flag is cleared only when there are rows to step back onto.
				if (afterLast) {
					afterLast = false;
				}
			}

			currentRowIndex--;

			if (currentRowIndex < 1) {
				// Moved before the first row
				beforeFirst = true;
				currentRowIndex = 0;
				result = false;
			} else {
				this.currentRow = cachedRows.get(currentRowIndex - 1);
				result = true;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "previous()");
			}
			return result;
		}
	}

	/**
	 * Rows cannot be re-read from the database; cached rows keep the values they were fetched
	 * with.
	 */
	public void refreshRow() throws SQLException {
		Object[] inserts = {"ResultSet.refreshRow()"};
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));

	}

   /**
    * Moves by a signed count from the current row and needs the cursor to be on a row. From row 2
    * of 5, relative(2) lands on row 4, relative(-3) gives -1 and goes before the first row, and
    * relative(4) gives 6 and goes after the last row, both returning false.
    */
   @Override
   public boolean relative(int rows) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "relative(int rows)", parms);
      }

      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
      {
         Object inserts[] =
         { "ResultSet.relative(int)" };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
      }

      // Relative moves need a starting row, so both off-row positions are rejected instead of
      // being treated as 0 or size + 1.
      if (beforeFirst || afterLast)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      boolean result = false;

      if (rows != 0)
      {
         currentRowIndex += rows;

         if (currentRowIndex < 1)
         {
            beforeFirst = true;
            afterLast = false;
            currentRowIndex = 0;
            result = false;
         }
         else if (currentRowIndex > totalCachedRows)
         {
            afterLast = true;
            beforeFirst = false;
            currentRowIndex = totalCachedRows + 1;
            result = false;
         }
         else
         {
            beforeFirst = false;
            afterLast = false;
            currentRow = cachedRows.get(currentRowIndex - 1);
            result = true;
         }
      }
      else
      {
         // A zero move stays on the current row, which the check above has shown to be valid, so
         // true is returned.
         result = true;
      }

      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "relative(int rows)");
      }
      return result;
   }

   /**
    * Change detection is not supported; deleteRow and updateRow leave no mark that these could
    * report.
    */
   @Override
   public boolean rowDeleted() throws SQLException
   {
      Object inserts[] =
      { "ResultSet.rowDeleted" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   /**
    * Row insertion is not supported, so there is nothing to report either.
    */
   @Override
   public boolean rowInserted() throws SQLException
   {
      Object inserts[] =
      { "ResultSet.rowInserted" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   /**
    * updateRow keeps no record of which rows were changed, and this always fails.
    */
   @Override
   public boolean rowUpdated() throws SQLException
   {
      Object inserts[] =
      { "ResultSet.rowUpdated" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   /**
    * Only FETCH_UNKNOWN is rewritten; any other value, including FETCH_REVERSE on a scrollable
    * set, is stored as given, and no open check is made.
    */
   @Override
   public void setFetchDirection(int direction) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "setFetchDirection(int direction)", parms);
      }
      // FETCH_REVERSE contradicts a cursor that can only move forward, so it is the one direction
      // refused here.
      if ((resultSetType == ResultSet.TYPE_FORWARD_ONLY) && (direction == ResultSet.FETCH_REVERSE))
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle()
               .getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
      }

      if (direction == ResultSet.FETCH_UNKNOWN)
      {
         fetchDirection = ResultSet.FETCH_FORWARD;
      }
      else
      {
         fetchDirection = direction;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "setFetchDirection(int direction)");
      }
   }

   /**
    * Rejects negative sizes and otherwise changes fetchSize only while the cursor is before the
    * first row; later calls are accepted and ignored.
    */
   @Override
   public void setFetchSize(int rows) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "setFetchSize(int rows)", parms);
      }
      if (rows < 0)
      {
         Object inserts[] =
         { rows };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO", inserts));
      }

      // isBeforeFirst() also throws RESULT_SET_CLOSED on a closed set, so the open check is done
      // here indirectly.
      if (isBeforeFirst())
      {
         fetchSize = rows;
         // canUpdate is recomputed from the new size: any size other than 1 clears it, and 1 sets
         // it again only for an updatable forward-only set. For example an updatable forward-only
         // set given size 5 and then 1 ends up updatable.
         if (fetchSize != 1)
         {
            canUpdate = false;
         }
         else if (fetchSize == 1 && resultSetConcurrency == ResultSet.CONCUR_UPDATABLE && resultSetType == ResultSet.TYPE_FORWARD_ONLY)
         {
            canUpdate = true;
         }
      }

      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "setFetchSize(int rows)");
      }
   }

   /**
    * Array values cannot be written; this fails before any state check.
    */
   @Override
   public void updateArray(int columnIndex, Array x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateArray" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   /**
    * Name form of updateArray, also unsupported.
    */
   @Override
   public void updateArray(String columnName, Array x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateArray" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   /**
    * Stream updates are not supported in either form.
    */
   @Override
   public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateAsciiStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   /**
    * Name form of updateAsciiStream, also unsupported.
    */
   @Override
   public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateAsciiStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   /**
    * Like each typed updateXXX(int), validates the index, then the open state, then updatability,
    * and on the first update of a row clones currentRow into updatedRow before setting the value
    * in the clone. The index check comes first, so a bad index on a closed set reports
    * INVALID_COLUMN_INDEX.
    */
   @Override
   public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "updateBigDecimal(int columnIndex, BigDecimal x)", parms);
      }
      if (columnIndex < 1 || columnIndex > retrieveFieldsList.size())
      {
         Object inserts[] =
         { Integer.toString(columnIndex), Integer.toString(retrieveFieldsList.size()) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
      }
      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }

      try
      {
         if (updatedRow == null)
         {
            // The cast expects currentRow to be a PathImpl; the database row is not touched until
            // updateRow() passes the copy to pcb.replace.
            updatedRow = (Path) ((PathImpl) currentRow).clone();
         }

         String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
         String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);

         // Later updates to the same row reuse this copy, so several columns can be changed before
         // a single updateRow().
         updatedRow.setBigDecimal(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         SQLException sqlException = new SQLException(e.toString());
         sqlException.initCause(e);
         throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "updateBigDecimal(int columnIndex, BigDecimal x)");
      }
   }

   /**
    * The name forms make the copy before resolving the column, so a name that fails to resolve
    * still leaves updatedRow set to an unchanged clone.
    */
   @Override
   public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "updateBigDecimal(updateBigDecimal(String columnName, BigDecimal x)", parms);
      }
      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }

      if (updatedRow == null)
      {
         updatedRow = (Path) ((PathImpl) currentRow).clone();
      }

      try
      {
         FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
         String segmentName = fsPair.segmentName;
         String fieldName = fsPair.fieldName;

         // The qualified or resolved names address the field in the copy, not in currentRow.
         updatedRow.setBigDecimal(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         SQLException sqlException = new SQLException(e.toString());
         sqlException.initCause(e);
         throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "updateBigDecimal(String columnName, BigDecimal x)");
      }
   }

   /**
    * Binary stream updates are not supported.
    */
   @Override
   public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBinaryStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   /**
    * Name form of updateBinaryStream, also unsupported.
    */
   @Override
   public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBinaryStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   /**
    * BLOB values cannot be written.
    */
   @Override
   public void updateBlob(int columnIndex, Blob x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBlob" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   /**
    * Name form of updateBlob, also unsupported.
    */
   @Override
   public void updateBlob(String columnName, Blob x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBlob" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   /**
    * Counts columns from the segment vector instead of the field vector; the two are parallel, so
    * the bound is the same.
    */
   @Override
   public void updateBoolean(int columnIndex, boolean x) throws SQLException
   {

      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "updateBoolean(int columnIndex, boolean x)", parms);
      }

      int numberOfColumns = segmentsWithFieldsMarked4Retrieval.size();

      if (columnIndex < 1 || columnIndex > numberOfColumns)
      {
         Object inserts[] =
         { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
      }
      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }


      try
      {
         if (updatedRow == null)
         {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
         }

         String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
         String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);

         // Writes into the copy; the stored form of the boolean is decided by Path.setBoolean.
         updatedRow.setBoolean(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         SQLException sqlException = new SQLException(e.toString());
         sqlException.initCause(e);
         throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "updateBoolean(int columnIndex, boolean x)");
      }
   }

   /**
    * Name form of updateBoolean: open and updatable checks, copy on first use, then lookup and
    * set.
    */
   @Override
   public void updateBoolean(String columnName, boolean x) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "updateBoolean(String columnName, boolean x)", parms);
      }
      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }

      if (updatedRow == null)
      {
         updatedRow = (Path) ((PathImpl) currentRow).clone();
      }

      try
      {
         FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
         String segmentName = fsPair.segmentName;
         String fieldName = fsPair.fieldName;

         updatedRow.setBoolean(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         SQLException sqlException = new SQLException(e.toString());
         sqlException.initCause(e);
         throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "updateBoolean(String columnName, boolean x)");
      }
   }

   /**
    * Index form of updateByte; same check order as the other index updaters.
    */
   @Override
   public void updateByte(int columnIndex, byte x) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "updateByte(int columnIndex, byte x)", parms);
      }
      int numberOfColumns = retrieveFieldsList.size();
      if (columnIndex < 1 || columnIndex > numberOfColumns)
      {
         Object inserts[] =
         { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
      }
      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }

      try
      {
         if (updatedRow == null)
         {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
         }

         String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
         String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);

         updatedRow.setByte(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         SQLException sqlException = new SQLException(e.toString());
         sqlException.initCause(e);
         throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "updateByte(int columnIndex, byte x)");
      }
   }

   /**
    * Name form of updateByte; the copy is made before the lookup, as in the other name updaters.
    */
   @Override
   public void updateByte(String columnName, byte x) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "updateByte(String columnName, byte x)", parms);
      }

      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }

      if (updatedRow == null)
      {
         updatedRow = (Path) ((PathImpl) currentRow).clone();
      }

      try
      {
         FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
         String segmentName = fsPair.segmentName;
         String fieldName = fsPair.fieldName;

         updatedRow.setByte(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         SQLException sqlException = new SQLException(e.toString());
         sqlException.initCause(e);
         throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "updateByte(String columnName, byte x)");
      }
   }

   /**
    * Index form of updateBytes; the array is passed to Path.setBytes as given.
    */
   @Override
   public void updateBytes(int columnIndex, byte[] x) throws SQLException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object parms[] = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(getClass().getName(), "updateBytes(int columnIndex, byte[] x)", parms);
      }
      int numberOfColumns = retrieveFieldsList.size();
      if (columnIndex < 1 || columnIndex > numberOfColumns)
      {
         Object inserts[] =
         { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
      }
      if (!isOpen)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }

      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }

      try
      {
         if (updatedRow == null)
         {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
         }

         String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
         String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);

         updatedRow.setBytes(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         SQLException sqlException = new SQLException(e.toString());
         sqlException.initCause(e);
         throw sqlException;
      }
      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "updateBytes(int columnIndex, byte[] x)");
      }
   }

    /**
     * Same checks as the other name forms, written as nested branches: closed is reported before
     * not-updatable.
     */
    @Override
    public void updateBytes(String columnName, byte[] x)
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(), "updateBytes(String columnName, byte[] x)", parms);
        }
        if (isOpen) {
            if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (this.canUpdate)) { // if
                // updatable,
                // then
                // --

                if (updatedRow == null) {
                    updatedRow = (Path) ((PathImpl) currentRow).clone(); // Copies the current row into updatedRow
                }
                try {
                    FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
                    String segmentName = fsPair.segmentName;
                    String fieldName = fsPair.fieldName;
                    updatedRow.setBytes(segmentName, fieldName, x); // updated this field portion of the
                    // updatedRow
                } catch (DLIException e) {
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(this.getClass().getName(), "updateBytes(String columnName, byte[] x)");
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
     * Character stream updates are not supported in the int-length forms either.
     */
    @Override
    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length)
            throws SQLException {

        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateCharacterStream"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

    }

    /**
     * Name form of updateCharacterStream, also unsupported.
     */
    @Override
    public void updateCharacterStream(String columnName, java.io.Reader reader,
            int length) throws SQLException {

        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateCharacterStream"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

    }

    /**
     * CLOB values cannot be written.
     */
    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateClob"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

    }

    /**
     * Name form of updateClob, also unsupported.
     */
    @Override
    public void updateClob(String columnName, Clob x) throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.updateClob"; //$NON-NLS-1$
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    /**
     * Nested form of the index update: index, then open state, then updatability, each failing
     * branch throwing its own error.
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
                            updatedRow = (Path) ((PathImpl) currentRow).clone();
                        }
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
     * Name form of updateDate; the date is written into the copy by Path.setDate.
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
     * Index form of updateDouble, with the copy made on the first update of the row.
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
     * Name form of updateDouble; nothing reaches the database until updateRow().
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
     * Index form of updateFloat, following the same nested checks as updateDouble.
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
     * Name form of updateFloat, writing into the pending copy.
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
     * Index form of updateInt; for an update-count set canUpdate is false, so this fails with
     * RESULT_SET_NOT_UPDATEABLE.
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
     * Name form of updateInt, resolved through getFieldSegmentPair after the copy is made.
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
     * Index form of updateLong, same order of checks as updateInt.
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
     * Name form of updateLong, writing into the pending copy.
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

	/**
	 * Nulls cannot be written to a field, so this fails before any state check.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException {
		Object[] inserts = { "ResultSet.updateNull(int)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Name form of updateNull, also unsupported.
	 */
	@Override
	public void updateNull(String columnName) throws SQLException {
		Object[] inserts = { "ResultSet.updateNull()" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Leaves the conversion of the value to the field's form to Path.setObject; a DLIException
	 * from it is wrapped like the others.
	 */
	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateObject(int columnIndex, Object x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			updatedRow.setObject(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateObject(int columnIndex, Object x)");
		}
	}
	/**
	 * Name form of updateObject; as in the other name forms the copy exists before the name is
	 * resolved.
	 */
	@Override
	public void updateObject(String columnName, Object x) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateObject(String columnName, Object x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setObject(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateObject(String columnName, Object x)");
		}
	}

	/**
	 * Scaled object updates are not supported, unlike the unscaled updateObject above.
	 */
	@Override
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
		Object[] inserts = { "ResultSet.updateObject(int, Object, int)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Name form of the scaled updateObject, also unsupported.
	 */
	@Override
	public void updateObject(String columnName, Object x, int scale) throws SQLException {
		Object[] inserts = { "ResultSet.updateObject(String, Object, int)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	
	/**
	 * REF values cannot be written.
	 */
	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(int, Ref)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Name form of updateRef, also unsupported.
	 */
	@Override
	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(String, Ref)" };
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Writes the pending copy through pcb.replace and makes it the current row, so later getters
	 * read the new values. With no pending updates it does nothing; if replace throws, updatedRow
	 * is kept and can be retried or dropped with cancelRowUpdates().
	 */
	@Override
	public void updateRow() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateRow()", parms);
		}
		try {
			if (updatedRow != null) {
				// pcb.replace receives only the modified path, so which database segment it
				// changes is decided by the PCB, as with deleteRow.
				pcb.replace(updatedRow);
				currentRow = updatedRow;
				// Clearing the copy means the next updateXXX call starts a fresh clone of the
				// newly current row.
				updatedRow = null;
			}
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateRow()");
		}


	}
	/**
	 * Index form of updateShort, same check order as the other index updaters.
	 */
	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateShort(int columnIndex, short x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			updatedRow.setShort(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateShort(int columnIndex, short x)");
		}
	}

	/**
	 * Name form of updateShort, writing into the pending copy.
	 */
	@Override
	public void updateShort(String columnName, short x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateShort(String columnName, short x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setShort(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateShort(String columnName, short x)");
		}
	}

	/**
	 * Index form of updateString; any padding or truncation to the field length is done by
	 * Path.setString.
	 */
	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateString(int columnIndex, String x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			updatedRow.setString(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateString(int columnIndex, String x)");
		}
	}

	/**
	 * Name form of updateString; nothing is written to the database before updateRow().
	 */
	@Override
	public void updateString(String columnName, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateString(String columnName, String x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setString(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateString(String columnName, String x)");
		}
	}

	/**
	 * Index form of updateTime, with the usual copy on first update.
	 */
	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTime(int columnIndex, Time x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			updatedRow.setTime(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTime(int columnIndex, Time x)");
		}
	}

	/**
	 * Name form of updateTime, writing into the pending copy.
	 */
	@Override
	public void updateTime(String columnName, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTime(String columnName, Time x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setTime(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTime(String columnName, Time x)");
		}

	}

	/**
	 * Index form of updateTimestamp, same order of checks as the other index updaters.
	 */
	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTimestamp(int columnIndex, Timestamp x)", parms);
		}
		int numberOfColumns = this.retrieveFieldsList.size();
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
			String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
			updatedRow.setTimestamp(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTimestamp(int columnIndex, Timestamp x)");
		}
	}

	/**
	 * Name form of updateTimestamp; the copy is made before the column is resolved.
	 */
	@Override
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "updateTimestamp(String columnName, Timestamp x)", parms);
		}
		if (this.isOpen == false) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if ((this.resultSetConcurrency != ResultSet.CONCUR_UPDATABLE) || (this.canUpdate == false)) {
			throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
			String segmentName = fsPair.segmentName;
			String fieldName = fsPair.fieldName;
			updatedRow.setTimestamp(segmentName, fieldName, x);
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "updateTimestamp(String columnName, Timestamp x)");
		}
	}

  /**
   * Not supported; always throws an <code>SQLException</code>.
   *
   * @throws SQLException
   */
  public boolean wasNull() throws SQLException
  {
    Object[] inserts =
        { "ResultSet.wasNull()" };
    throw new SQLException(
      CCIErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",inserts));

  }

  /**
   * Returns a clone of the result set.
   * Although each result set can only be navigated
   * from the current cursor position onwards, this method
   * allows the caller to keep instances of a result set around for later
   * use.
   *
   * @return A <code>DLIResultSet</code> object
   *         that is a shallow copy of the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    if( logger.isLoggable( Level.FINER))
    {
      Object[] parms = { "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()};
      logger.entering( this.getClass().getName(), "clone()", parms);
    }

    DLIResultSet rs = null;
    // Shallow copy: the clone shares pcb, cachedRows, the column vectors and the current paths
    // with this object, and once the PathSet is open both read from it, so advancing one
    // forward-only copy also advances the other's rows.
    try
    {
      // A shallow copy is fine.
      rs = (DLIResultSet) super.clone();
    }
    catch( CloneNotSupportedException e)
    {
      // Should never happen!
      InternalError ie = new InternalError( e.toString());
      ie.initCause(e);
      throw(ie);
    }

    if( logger.isLoggable( Level.FINER))
    {
      logger.exiting( this.getClass().getName(), "clone()");
    }

    return rs;
  }

  /**
   * A utility method to extract the segment and field name
   * from a column name that is passed into methods such as
   * getX(String columnName).
   *
   * @param columnName The column name of a segment field.
   * @return A <code>FieldSegmentPair</code> object that holds
   *         the segment and field names as instances of
   *         <code>String</code>.
   * @throws SQLException
   */
  private FieldSegmentPair getFieldSegmentPair( String columnName) throws SQLException
  {
    if( logger.isLoggable( Level.FINER))
    {
      Object[] parms = { "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()};
      logger.entering( this.getClass().getName(), "getFieldSegmentPair(String columnName)", parms);
    }

    if (columnName == null)
    {
      Object[] inserts =
        { null };
      throw new SQLException(
          CCIErrorMessages.getIMSBundle().getString(
            "COLUMN_NAME_NOT_FOUND",inserts));

    }

    String segmentName = null;
    String fieldName = null;

    /*
     * Column names can be qualified.  If the user uses a "dot-separated" name
     * where the component to the right of the "dot" is the field name, the component
     * to the left will be the name of the segment.
     */
    columnName = columnName.toUpperCase().trim();

    // Splits at the first dot, so "A.B.C" gives segment A and field B.C. A qualified name is not
    // checked against the retrieved columns here; the Path accessor decides whether that segment
    // and field exist.
    int index = columnName.indexOf('.');
    if( index != -1)
    {
      /*
       * A value of -1 returned from indexOf() means that the character was not found.
       * Otherwise, the position of the character in the search string is returned.
       */
      segmentName = columnName.substring(0, index).toUpperCase();
      fieldName = columnName.substring(index + 1).toUpperCase();
    }
    else
    {
      // An unqualified name goes through findColumn, which throws COLUMN_NAME_NOT_FOUND itself
      // when nothing matches, and the segment is taken from the same slot of the segment vector.
      fieldName = columnName;

      // find the index of the desired field
      int idx = findColumn(fieldName) - 1;

      if ( idx == -1)
      {
        Object[] inserts =
          { columnName };
        throw new SQLException(
          CCIErrorMessages.getIMSBundle().getString(
            "COLUMN_NAME_NOT_FOUND",inserts));
      }

      /*
       * The Vector holds, for each column index, the name of the segment
       * that the column's field belongs to.
       */

       segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(idx);

    }

    // Field first, segment second, matching the FieldSegmentPair constructor.
    FieldSegmentPair fsp = new FieldSegmentPair(fieldName, segmentName);

    if( logger.isLoggable( Level.FINER))
    {
      logger.exiting( this.getClass().getName(), "getFieldSegmentPair(String columnName)");
    }

    return fsp;
  }

  /******************************* Java 6 Methods *******************************/

  public int getHoldability() throws SQLException
  {
    // Holdability is not reported; like the other methods below, this throws without checking
    // whether the set is open.
    Object[] inserts =
     { "ResultSet.getHoldability()" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));

  }

  /**
   * National-character streams are not supported in either the index or the label form.
   */
  public Reader getNCharacterStream(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNCharacterStream(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of getNCharacterStream, also unsupported.
   */
  public Reader getNCharacterStream(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNCharacterStream(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * NCLOB values cannot be read.
   */
  public NClob getNClob(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNClob(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of getNClob, also unsupported.
   */
  public NClob getNClob(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNClob(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * National strings are not supported; getString reads character fields instead.
   */
  public String getNString(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNString(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of getNString, also unsupported.
   */
  public String getNString(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNString(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Row identifiers are not supported for IMS paths.
   */
  public RowId getRowId(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getRowId(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of getRowId, also unsupported.
   */
  public RowId getRowId(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getRowId(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * XML values are not supported.
   */
  public SQLXML getSQLXML(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getSQLXML(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of getSQLXML, also unsupported.
   */
  public SQLXML getSQLXML(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getSQLXML(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Always throws; within this class each method reads the open state from isOpen directly.
   */
  public boolean isClosed() throws SQLException
  {
    Object[] inserts =
      { "ResultSet.isClosed()" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * The stream update forms without or with a long length are not supported, like the int-length
   * forms above.
   */
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(int columnIndex, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form without length, also unsupported.
   */
  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(String columnLabel, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Long-length form of updateAsciiStream, also unsupported.
   */
  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label and long-length form, also unsupported.
   */
  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Binary stream updates without a length are not supported.
   */
  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(int columnIndex, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of updateBinaryStream without length, also unsupported.
   */
  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(String columnLabel, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Long-length form of updateBinaryStream, also unsupported.
   */
  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label and long-length form, also unsupported.
   */
  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Stream-based BLOB updates are not supported.
   */
  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(int columnIndex, InputStream inputStream)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of the stream BLOB update, also unsupported.
   */
  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(String columnLabel, InputStream inputStream)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Long-length stream BLOB update, also unsupported.
   */
  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label and long-length stream BLOB update, also unsupported.
   */
  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Reader-based character updates without a length are not supported.
   */
  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(int columnIndex, Reader x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of the reader update, also unsupported.
   */
  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Long-length reader update, also unsupported.
   */
  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label and long-length reader update, also unsupported.
   */
  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Reader-based CLOB updates are not supported.
   */
  public void updateClob(int columnIndex, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(int columnIndex, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of the reader CLOB update, also unsupported.
   */
  public void updateClob(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Long-length reader CLOB update, also unsupported.
   */
  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(int columnIndex, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label and long-length reader CLOB update, also unsupported.
   */
  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * National character stream updates are not supported.
   */
  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(int columnIndex, Reader x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form, also unsupported.
   */
  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Long-length form, also unsupported.
   */
  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label and long-length form, also unsupported.
   */
  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * NCLOB values cannot be written.
   */
  public void updateNClob(int columnIndex, NClob clob) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(int columnIndex, NClob clob)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of updateNClob, also unsupported.
   */
  public void updateNClob(String columnLabel, NClob clob) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(String columnLabel, NClob clob)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Reader-based NCLOB update, also unsupported.
   */
  public void updateNClob(int columnIndex, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(int columnIndex, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of the reader NCLOB update, also unsupported.
   */
  public void updateNClob(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Long-length reader NCLOB update, also unsupported.
   */
  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(int columnIndex, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label and long-length reader NCLOB update, also unsupported.
   */
  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * National strings cannot be written; updateString writes character fields instead.
   */
  public void updateNString(int columnIndex, String string) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNString(int columnIndex, String string)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of updateNString, also unsupported.
   */
  public void updateNString(String columnLabel, String string) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNString(String columnLabel, String string)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Row identifiers cannot be written.
   */
  public void updateRowId(int columnIndex, RowId x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateRowId(int columnIndex, RowId x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of updateRowId, also unsupported.
   */
  public void updateRowId(String columnLabel, RowId x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateRowId(String columnLabel, RowId x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * XML values cannot be written.
   */
  public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Label form of updateSQLXML, also unsupported.
   */
  public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Wrapper queries always fail, so no interface can be reached through this method.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.isWrapperFor(Class<?> iface)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Unwrapping always fails, for any requested interface.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.unwrap(Class<T> iface)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /******************************* Java 7 Methods *******************************/

  public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
  {
    // Uses the JDBC message bundle for its error text, while the other unsupported methods in this
    // class use the CCI bundle.
    Object[] inserts =
      { "ResultSet.getObject(int columnIndex, Class<T> type)" };
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }


  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
  {
    // Label form of the typed getObject, also reported through the JDBC bundle.
    Object[] inserts =
      { "ResultSet.getObject(String columnLabel, Class<T> type)" };
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
}
