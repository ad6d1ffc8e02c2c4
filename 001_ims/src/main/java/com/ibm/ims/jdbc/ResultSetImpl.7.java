package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResultSetImpl
  implements ResultSet
{
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  protected StatementImpl statement;
  private int resultSetType;
  private SQLForDLIParser parser; // parser for SQL

  private PCBImpl pcb; // program communication block for ResultSetImpl
  private boolean canUpdate = true;
  private boolean beforeFirst = true; // default cursor's initial position
  private boolean afterLast = false;
  private Path currentRow; // row currently being pointed to by the cursor
  private Path updatedRow; // row holding pending updates

  private boolean isOpen = false;

  private Vector columnList;
  private int numberOfColumns;

  private ArrayList<Path> cachedRows = null; //query results stores retrieved rows and then also being used to maintain scroll in result set cursor.
  private int totalCachedRows = 0; // number of rows available in result set cursor.
  private int currentRowIndex = 0; // row number to which cursor is pointing to.

  private boolean haveAggregateOrMath;
  protected Vector openMaterializers = null;

  private boolean xmlMaterializeBegan = false;

  protected String targetLeafSegment;
  protected byte[] lastPosition;
  
  private Hashtable<String, Path> keyFeedbackPaths;
  
  private boolean locksReleased;

  private boolean kfbRead;

  private boolean wasNullAggregateIndicator;

  /**
   * Compares two fields byte by byte, treating each byte as unsigned.
   *
   * @return 1 if field1 is greater, -1 if it is smaller, 0 if both are equal.
   */
  private int compareField(byte[] field1, byte[] field2)
  {
    // The mask -128 keeps only the sign bit after promotion to int, so the shifted value is zero
    // for bytes 0x00 to 0x7F and nonzero for 0x80 to 0xFF. Bytes with the high bit set therefore
    // rank above the others, giving unsigned order. field2 must be at least as long as field1,
    // because only field1's length is walked.
    byte highOrderBitMask = -128;
    for (int i = 0; i < field1.length; i++)
    {
      // the high order bit decides first, since the bytes are signed
      if ((field1[i] & highOrderBitMask) >>> 7 > (field2[i] & highOrderBitMask) >>> 7)
      {
        return 1;
      }
      if ((field1[i] & highOrderBitMask) >>> 7 < (field2[i] & highOrderBitMask) >>> 7)
      {
        return -1;
      }
      // Reached only when both bytes share the high bit, where signed order matches unsigned
      // order. For example 0x90 (-112) and 0x85 (-123) give 1, as 144 and 133 would.
      if (field1[i] > field2[i])
      {
        return 1;
      }
      if (field1[i] < field2[i])
      {
        return -1;
      }
    }
    return 0;
  }

  /**
   * Checks whether the current key feedback of the PCB still matches the last saved position.
   */
  private boolean equivalentPosition() throws SQLException
  {
    byte[] currentPosition = pcb.getAIB().getDBPCB().getKeyFeedback();
    if (lastPosition == null)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("LAST_POSITION_NULL"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "equivalentPosition()", e);
      }
      throw e;
    }
    if (currentPosition == null)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURRENT_POSITION_NULL"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "equivalentPosition()", e);
      }
      throw e;
    }
    // A shorter current key is accepted only while the PCB still sits on the target leaf segment;
    // any other segment means the position moved.
    if (currentPosition.length < lastPosition.length)
    {
      String lastSegment = pcb.getAIB().getDBPCB().getSegmentName();
      if (!targetLeafSegment.equalsIgnoreCase(lastSegment))
      {
        return false;
      }
    }
    // Only the first lastPosition.length bytes are compared, so a longer current key with the same
    // prefix, meaning a deeper segment, still counts as equivalent.
    for (int i = 0; i < lastPosition.length; i++)
    {
      if (lastPosition[i] != currentPosition[i])
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Repositions the PCB on the given segment using its concatenated key.
   */
  private boolean establishPosition(String segName, byte[] kfba) throws DLIException
  {
    SSAListImpl ssaList = null;
    // The SSA list is qualified by the concatenated key, so the get-unique call lands on the
    // segment that kfba identifies. The returned flag is the call's own result.
    ssaList = (SSAListImpl) pcb.getSSAList(segName);
    ssaList.addConcatenatedKey(segName, kfba);
    PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
    return pcb.getUnique(path, ssaList, false);
  }

  /**
   * Marks that XML materialization has begun and saves the current position,
   * for forward-only result sets only.
   **/
  protected void setXmlBegan() throws SQLException
  {
    // Only a forward-only cursor records this, because scrollable cursors reposition from the
    // cached rows instead.
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      xmlMaterializeBegan = true;

      savePosition();
    }
  }

  /**
   * Sets cursor to an absolute row.
   * <p><b>Note:</b>Fetching a row with a number greater than the number
   * of rows in a ResultSet places the cursor after the last row; negative rows
   * exceeding the number of rows in a ResultSet place the cursor before the first row.
   * <p>Prohibits usage on a Type_Forward_Only cursor.
   *
   * @param row The row to fetch, where a positive number is a row number offset from the first row and a negative number is a row number offset from the last row.
   * @return <code>true</code> if the cursor is on a row; <code>false</code>
   * otherwise.
   * @exception SQLException: <ul>
   *   <li><i>ResultSet Closed.</i></li>
   *   <li><i>Row is 0.</i></li>
   *        <li> Operation is not permitted on forward-only type result set. </li></ul>
   *
   * @see java.sql.ResultSet#TYPE_FORWARD_ONLY
   *
   */
  public boolean absolute(int row) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "absolute(int)", row);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(
         JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "absolute(int)", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.absolute(int)"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    if (row == 0)
    {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ABSOLUTE_ROW_ZERO"));
    }

    // Negative rows count back from the end. With 5 cached rows, -1 maps to 5, -5 to 1, and -6 to
    // 0, which goes before the first row. Row 7 goes after the last.
    currentRowIndex = row;

    if (currentRowIndex < 0)
    {
      // if at row -1, then cursor set to last row.
      currentRowIndex = currentRowIndex + totalCachedRows + 1;
    }

    boolean result = false;

    // before the first row the cursor is set before first, past the last row it is set after last.
    if (currentRowIndex <= 0)
    {
      // beforeFirst() and afterLast() change nothing on an empty result set, so currentRowIndex
      // keeps the value computed here. currentRow is not cleared; the two flags are what guard
      // reads.
      beforeFirst();
    }
    else if (currentRowIndex > totalCachedRows)
    {
      afterLast();
    }
    else
    {
      result = true;
      beforeFirst = false;
      afterLast = false;
      // currentRowIndex is 1-based, while cachedRows is 0-based.
      currentRow = (Path)cachedRows.get(currentRowIndex - 1);
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "absolute(int)", result);
    }

    return result;
  }

  /**
   * Moves the cursor to after the last cached row.
   *
   * @exception SQLException: <ul>
   *   <li>Thrown if the result set is closed.</li>
   *   <li> Operation is not permitted on forward-only type result set. </li></ul>
   *
   * @see java.sql.ResultSet#TYPE_FORWARD_ONLY
   *
   */
  public void afterLast() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "afterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "afterLast()", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.afterLast()"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    // On an empty result set this is a no-op, and the flags keep their current values.
    if (totalCachedRows >= 1)
    {
      afterLast = true;
      beforeFirst = false;
      // One past the last row, so with 5 rows the index becomes 6.
      currentRowIndex = totalCachedRows + 1;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "afterLast()");
    }
  }

  private TypeConverter getTypeConverter(SQLForDLIParser.ColumnWrapper column) throws SQLException
  {
    PSBImpl psb = pcb.getPSB();
    DatabaseField field;
    try
    {
      field = (DatabaseField) psb.getDatabaseSegment(pcb.getName(), column.segmentName).getField(column.fieldName);
    }
    catch (DLIException e)
    {
      // The DLIException is kept as the cause, so the original failure stays visible to callers.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    try
    {
      TypeConverter converter = field.getTypeConverter();
      return converter;
    }
    catch (DLIException e)
    {
      throw new SQLException(e);
    }

  }

  private boolean isXMLColumn(SQLForDLIParser.ColumnWrapper column) throws SQLException
  {
    PSBImpl psb = pcb.getPSB();
    DatabaseField field;
    try
    {
      field = (DatabaseField) psb.getDatabaseSegment(pcb.getName(), column.segmentName).getField(column.fieldName);
    }
    catch (DLIException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    TypeConverter converter;
    try
    {
      converter = field.getTypeConverter();
    }
    catch (DLIException e)
    {
      throw new SQLException(e);
    }
    // Both XML converter kinds count, so the check covers XML held directly and XML held as a
    // CLOB.
    return (converter instanceof XMLConverter || converter instanceof XMLClobConverter);
  }

  /**
   * Moves the cursor to the front of the ResultSet before the first row.
   *
   * @exception SQLException:
   * <li>Thrown if the result set is closed.  </li><li>
   * Operation is not permitted on forward-only type result set. </li>
   *
   * @see java.sql.ResultSet#TYPE_FORWARD_ONLY
   *
   */
  public void beforeFirst() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "beforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "beforeFirst()", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.beforeFirst()"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    // On an empty result set this is a no-op. Index 0 stands for the position before row 1.
    if (totalCachedRows >= 1)
    {
      this.beforeFirst = true;
      this.afterLast = false;
      currentRowIndex = 0;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "beforeFirst()");
    }
  }

  /**
   * Cancels all of the updates made to a row.
   */
  public void cancelRowUpdates() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "cancelRowUpdates()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "cancelRowUpdates()", e);
      }
      throw e;
    }

    // This only drops the pending updates held in memory. Nothing is sent to the database, and
    // currentRow is unchanged.
    updatedRow = null;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "cancelRowUpdates()");
    }
  }

  /**
   * Clears all warnings reported on the current row of the ResultSet.
   */
   public void clearWarnings() throws SQLException
   {
     if (logger.isLoggable(Level.FINER))
     {
       logger.entering(getClass().getName(), "clearWarnings()");
       logger.finer("Thread ID: " + Thread.currentThread().getId());
     }

     if (!isOpen)
     {
       SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       if (logger.isLoggable(Level.FINER))
       {
         logger.throwing(getClass().getName(), "clearWarnings()", e);
       }
       throw e;
     }

     // Nothing happens when the cursor has never been on a row.
     if (currentRow != null)
     {
       currentRow.clearWarnings();
     }

     if (logger.isLoggable(Level.FINER))
     {
       logger.exiting(getClass().getName(), "clearWarnings()");
     }
   }

  /**
   * Releases the ResultSet's resources.
   *
   * @exception SQLException
   * <li>Thrown if the commit or the release of locks fails.</li>
   * (Close on a ResultSet is ignored if the result set is already closed.)
   *
   */
  public void close() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "close()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of close() if already closed.
    if (isOpen)
    {
      //first close Materializers
      if (openMaterializers != null)
      {
        // Each materializer is removed before it is closed, so if one close throws, it is not
        // retried and the rest stay in the list. Every entry must be a ClobImpl.
        while (!openMaterializers.isEmpty())
        {
          ClobImpl curr = (ClobImpl)openMaterializers.remove(0);
          curr.close();
        }
      }

      // If AutoCommit is on, then commit transaction as per spec requirements.
      // If AutoCommit is off, then release locks to the PCB.

      int tranState = statement.conn.getPSB().getTranState();

      // The commit or lock release comes after the materializers are closed and before the
      // statement is notified. If either throws, isOpen stays true, so close() can run the whole
      // sequence again.
      if (statement.conn.getAutoCommit())
      {
        if (tranState == 5)
        {
          statement.conn.commit();
        }
      }
      else
      {
        try
        {
          // if not AutoCommit mode, then you still need to release locks, i.e if uncommitted data exists, then release locks
          if ((tranState != 0) && !locksReleased)
          {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER))
          {
            logger.throwing(getClass().getName(), "close()", e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }

      statement.resultSetClosed(this);
    }
    // This is set even when already closed, which makes a second close() a no-op.
    isOpen = false;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "close()");
    }
  }

  /**
   * Closes the ResultSet without closing open materializers and without notifying the statement.
   *
   */
  public void closeInternal() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "closeInternal()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of closeInternal() if already closed.
    if (isOpen)
    {

      // If AutoCommit is on, then commit transaction as per spec requirements.
      // If AutoCommit is off, then release locks to the PCB.

      int tranState = statement.conn.getPSB().getTranState();

      // Same sequence as close(), but it uses commitInternal, leaves materializers open and never
      // calls statement.resultSetClosed.
      if (statement.conn.getAutoCommit())
      {
        if (tranState == 5)
        {
          statement.conn.commitInternal();
        }
      }
      else
      {
        try
        {
          // if not AutoCommit mode, then you still need to release locks, i.e if uncommitted data exists, then release locks
          if ((tranState != 0) && !locksReleased)
          {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER))
          {
            logger.throwing(getClass().getName(), "close()", e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }
    }
    isOpen = false;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "closeInternal()");
    }
  }

  /**
   * Deletes the current row.
   *
   * @exception SQLException:
   * <li>Thrown if the resultset is closed.</li><li>Thrown if
   * the result set is not updateable.</li><li>
   * Thrown if the delete call fails.</li>
   *
   */
  public void deleteRow() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "deleteRow()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "deleteRow()", e);
      }
      throw e;
    }

    if (canUpdate)
    {
      try
      {
        // The delete acts on whatever segment the PCB is positioned on. The cursor flags,
        // currentRow and cachedRows are left unchanged.
        pcb.delete();
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER))
        {
          logger.throwing(getClass().getName(), "deleteRow()", e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }

      if (logger.isLoggable(Level.FINER))
      {
        logger.exiting(getClass().getName(), "deleteRow()");
      }
    }
    else
    {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  }

  /**
   * Returns the column number of the field being referenced.  If there is more than one
   * field, then returns the first one.
   *
   * @return The 1-based index of the column.
   * @param columnName Column name for the column.
   */
  public int findColumn(String columnName) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "findColumn(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of findColumn() if already closed.
    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "findColumn(String)", e);
      }
      throw e;
    }

    int columnIndex = 0;
    // The name is upper-cased before matching, so stored aliases, segment names and field names
    // only match if they are upper case. A null name throws NullPointerException here.
    columnName = columnName.toUpperCase();

    SQLForDLIParser.ColumnWrapper cw = null;
    boolean found = false;

    // Loop through the entire list of columns and see if you can find column name
    for (int i = 0; i < columnList.size() && !found; i++)
    {
      cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(i);
      // An aliased column matches only by its alias, never by its field name.
      if (cw.aliased)
      {
        // Check that column name matches alias name of the column.
        if (cw.asAlias.equals(columnName))
        {
          found = true;
          columnIndex = i + 1;
        }
      }
      else
      {
        // The name is split at the first dot. For example "seg1.fld" becomes segment "SEG1" and
        // field "FLD".
        int index = columnName.indexOf('.');
        if (index != -1)
        {
          // If columnName contains '.', then expect a segment name and column name.
          String segmentName = columnName.substring(0, index);
          String colName = columnName.substring(index + 1);

          // Check that segment name and field name match.
          if (cw.segmentName.equals(segmentName) && cw.fieldName.equals(colName))
          {
            found = true;
            columnIndex = i + 1;
          }
        }
        else
        {
          // See if you can find column based on field name match.
          if (cw.fieldName.equals(columnName))
          {
            found = true;
            columnIndex = i + 1;
          }
        }
      }
    }

    // Unable to find any column that matches the given column/field name.
    if (!found)
    {
      Object[] inserts = {columnName};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "findColumn(String)", columnIndex);
    }

    return columnIndex;
  }

  /**
   * Moves the cursor to the first row in the ResultSet object.
   *
   * @exception SQLException:
   * <li>Thrown if the result set is closed.</li>
   * <li>Thrown if type forward only is defined for the result set.</li>
   * @return Return true if the cursor has been moved to the first row; false when the ResultSet contains no rows.
   */
  public boolean first() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "first()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of first() if already closed.
    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "first()", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.first()"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    boolean value = false;

    // set the cursor to the first row only if there is 1 or more rows in cursor.
    if(totalCachedRows >= 1)
    {
      beforeFirst = false;
      afterLast = false;
      currentRowIndex = 1;
      currentRow = (Path)cachedRows.get(currentRowIndex - 1);
      value = true;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "first()", value);
    }

    return value;
  }

  /**
   * Gets the value of the designated column as an Array object.
   *
   * @param columnIndex Column index for the column that specifies the SQL array.
   * @return The values of the field as an Array Object.
   * @exception SQLException: <ul>
   *   <li><i>ResultSet Closed.</i></li>
   *   <li><i>Cursor not valid.</i></li>
   *   <li><i>Column Index out of range</i></li></ul>
   *
   */
  public Array getArray(int columnIndex) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "getArray(int)", columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Array value = null;

    // The index is checked before isOpen, so a bad index on a closed result set reports the index
    // error.
    if ((columnIndex < 1) || (columnIndex > numberOfColumns))
    {
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (isOpen)
    {
      if ((afterLast) || (beforeFirst))
      {
       throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }
      else
      {
        try
        {
          SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
          if (column.isKeyFeedbackField && !haveAggregateOrMath)
          {
            Path keyFeedbackPath = null;
            String segmentName = parser.getLeafSegment().getName();

            // Key-feedback paths are built lazily, once per leaf segment name, and reused on later
            // calls.
            if(keyFeedbackPaths != null)
            {
              keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
              if(keyFeedbackPath == null)
              {
                keyFeedbackPath = buildKeyFeedbackPath();
                keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
            }
            else
            {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
            }

            //update the KFB area in case the user retrieved a deeper level than the KFB points to.
            ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
            value = new ArrayImpl(keyFeedbackPath.getArray(column.fieldName), pcb.getName(), column.segmentName);
            // kfbRead records whether the last value read came from key feedback.
            kfbRead = true;
          }
          else if (haveAggregateOrMath)
          {
            //if we have aggregate/math functions we've selected the result into RESULTSEGMENT.asAlias, then go get that
            //value out of results segment
            if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)))
            {
              //This will allow us to satisfy wasNull() for these fields
              wasNullAggregateIndicator = true;
            }
            else
            {
              value = new ArrayImpl(currentRow.getArray("RESULTSEGMENT", column.asAlias), pcb.getName(), column.segmentName);
              wasNullAggregateIndicator = false;
            }

            kfbRead = false;
          }
          else
          {
            value = new ArrayImpl(currentRow.getArray(column.segmentName, column.fieldName), pcb.getName(), column.segmentName);
            kfbRead = false;
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER))
          {
            logger.throwing(getClass().getName(), "getArray(int)", e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }
    }
    else
    {
      // Throw exception if you're trying to get something on a ResultSetImpl object that is closed.
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "getArray(int)", e);
      }
      throw e;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "getArray(int)", value);
    }

    return value;
  }

}
