package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

/**
 * Cursor over rows held in memory. Row positions are 1-based: index 0 means before the first row,
 * and totalCachedRows + 1 means after the last row.
 */
public class DLIResultSet implements ResultSet
{
   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

   /**
    * Holds the field and segment that a column name resolves to. The name-based update methods use
    * it to address a value in a Path.
    */
   class FieldSegmentPair
   {
      String fieldName = null;
      String segmentName = null;

      FieldSegmentPair(String fieldName, String segmentName)
      {
         this.fieldName = fieldName;
         this.segmentName = segmentName;
      }
   }

   /**
    * The Path at the cursor. It is replaced only when the cursor lands on a cached row.
    */
   private Path                                     currentRow                               = null;
   /**
    * Working copy of currentRow that collects pending column updates. It is created on the first
    * update, so the cached row itself is never changed by the update methods.
    */
   private Path                                     updatedRow;

   /**
    * Parallel to segmentsWithFieldsMarked4Retrieval. Column n (1-based) is field
    * retrieveFieldsList[n-1] in segment segmentsWithFieldsMarked4Retrieval[n-1].
    */
   Vector<String>                                   retrieveFieldsList                       = null;
   private Vector<String>                           segmentsWithFieldsMarked4Retrieval;

   // rowIndex 'starts' in the before-first position.
   private int                                      currentRowIndex                          = 0;

   private boolean                                  isOpen;


   private int                                      fetchDirection                           = FETCH_FORWARD;
   private int                                      resultSetType                            = ResultSet.TYPE_FORWARD_ONLY;
   private int                                      resultSetConcurrency                     = ResultSet.CONCUR_READ_ONLY;

   private int                                      totalCachedRows;
   /**
    * Updates also need CONCUR_UPDATABLE. setFetchSize turns this off for any fetch size other than
    * 1.
    */
   private boolean                                  canUpdate                                = true;
   private boolean                                  beforeFirst                              = true;
   private boolean                                  afterLast                                = false;
   private int                                      fetchSize                                = 0;

   private ArrayList<Path>                          cachedRows                               = null;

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

      // A relative move needs a current row to count from, so it is rejected at either boundary.
      if (beforeFirst || afterLast)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      boolean result = false;

      // relative(0) leaves the cursor where it is and reports that it is on a row.
      if (rows != 0)
      {
         // The target is clamped instead of raising an error. For example, with 5 cached rows at
         // row 3, relative(4) gives 7, so the cursor parks after the last row at index 6.
         // relative(-5) gives -2, so it parks before the first row at index 0.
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
            // One past the last row, so a later relative move counts from the after-last position.
            currentRowIndex = totalCachedRows + 1;
            result = false;
         }
         else
         {
            beforeFirst = false;
            afterLast = false;
            // cachedRows is 0-based while currentRowIndex is 1-based.
            currentRow = cachedRows.get(currentRowIndex - 1);
            result = true;
         }
      }
      else
      {
         result = true;
      }

      if (logger.isLoggable(Level.FINER))
      {
         logger.exiting(getClass().getName(), "relative(int rows)");
      }
      return result;
   }

   @Override
   public boolean rowDeleted() throws SQLException
   {
      Object inserts[] =
      { "ResultSet.rowDeleted" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   @Override
   public boolean rowInserted() throws SQLException
   {
      Object inserts[] =
      { "ResultSet.rowInserted" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   @Override
   public boolean rowUpdated() throws SQLException
   {
      Object inserts[] =
      { "ResultSet.rowUpdated" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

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
      // A forward-only cursor cannot honour a reverse fetch hint.
      if ((resultSetType == ResultSet.TYPE_FORWARD_ONLY) && (direction == ResultSet.FETCH_REVERSE))
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle()
               .getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
      }

      // FETCH_UNKNOWN is stored as FETCH_FORWARD, so fetchDirection only ever holds FORWARD or
      // REVERSE, or whatever other value the caller passed.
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
      // Zero is allowed and is the default fetch size.
      if (rows < 0)
      {
         Object inserts[] =
         { rows };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO", inserts));
      }

      // The size is only taken while the cursor is still before the first row. Once rows are being
      // read, the call is ignored without an error.
      if (isBeforeFirst())
      {
         fetchSize = rows;
         // Updates are only supported one row at a time. Any other size, including 0, disables
         // them.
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

   @Override
   public void updateArray(int columnIndex, Array x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateArray" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   @Override
   public void updateArray(String columnName, Array x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateArray" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   @Override
   public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateAsciiStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   @Override
   public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateAsciiStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   /**
    * Stages a new value for a column of the current row in updatedRow. The column index is
    * 1-based.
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
      // The index is checked before the open check, so a bad index is reported even on a closed
      // result set.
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

      // Both the concurrency mode and the fetch-size rule must allow updates.
      if (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE || !canUpdate)
      {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }

      try
      {
         // The first update copies the current row. Later updates add to that same copy.
         if (updatedRow == null)
         {
            // This assumes the cursor is on a row, so currentRow is set and is a PathImpl.
            updatedRow = (Path) ((PathImpl) currentRow).clone();
         }

         // The same index picks the segment and the field from the two parallel lists.
         String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
         String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);

         updatedRow.setBigDecimal(segmentName, fieldName, x);
      }
      catch (DLIException e)
      {
         // The DLIException is kept as the cause, so its details survive the conversion to
         // SQLException.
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
    * Name-based form of updateBigDecimal. The column name is resolved to a segment and field
    * through getFieldSegmentPair.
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

      // The copy is made before the name is resolved. A name that cannot be resolved still leaves
      // updatedRow created.
      if (updatedRow == null)
      {
         updatedRow = (Path) ((PathImpl) currentRow).clone();
      }

      try
      {
         // Only a DLIException from the lookup or the setter is converted to SQLException here.
         FieldSegmentPair fsPair = getFieldSegmentPair(columnName);
         String segmentName = fsPair.segmentName;
         String fieldName = fsPair.fieldName;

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

   @Override
   public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBinaryStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   @Override
   public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBinaryStream" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   @Override
   public void updateBlob(int columnIndex, Blob x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBlob" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
   }

   @Override
   public void updateBlob(String columnName, Blob x) throws SQLException
   {
      Object inserts[] =
      { "ResultSet.updateBlob" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

   }

   /**
    * Stages a boolean for a 1-based column index in updatedRow, copying the current row on first
    * use.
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

      // The column count here is taken from the segment list. That list is parallel to
      // retrieveFieldsList.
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
         // The row is copied only after every check has passed, so a rejected call creates no
         // copy.
         if (updatedRow == null)
         {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
         }

         String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
         String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);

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
    * Name-based form of updateBoolean. The same open and updatable checks apply before the copy is
    * made.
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

      // The copy is made outside the try block, so any error from clone is not wrapped here.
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
    * Stages a byte for a 1-based column index in updatedRow.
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
      // The column count is the number of fields marked for retrieval.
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
    * Name-based form of updateByte. It resolves the column through getFieldSegmentPair.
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
    * Stages a byte array for a 1-based column index in updatedRow. The array is passed to
    * Path.setBytes as given.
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

         // Any size or type mismatch for the field surfaces as a DLIException and is rethrown as
         // SQLException.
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

}
