package com.ibm.ims.db.cci;
import com.ibm.ims.jdbc.JDBCErrorMessages;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

/**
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

  // Logging goodness
  private final static Logger logger = Logger.getLogger( "com.ibm.ims.db.opendb.cci");
  /**
   * Indexed by 0-based column position, each entry holds the name of the segment that column's
   * field belongs to. getFieldSegmentPair reads it to qualify unqualified column names.
   */
  private Vector<String> segmentsWithFieldsMarked4Retrieval;

  /**
   * Not supported; always throws an <code>SQLException</code>.
   *
   * @throws SQLException
   */
  public boolean wasNull() throws SQLException
  {
    // Always throws. wasNull cannot be used to tell a null column from a default value returned by
    // a getter.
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
    // Building the parameter array costs string work, so it is done only when FINER tracing is
    // enabled.
    if( logger.isLoggable( Level.FINER))
    {
      Object[] parms = { "Hash code: " + Integer.toHexString(hashCode()), "Thread ID: " + Thread.currentThread().getId()};
      logger.entering( this.getClass().getName(), "clone()", parms);
    }

    DLIResultSet rs = null;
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

    // This exit trace is skipped when clone throws, so an entering record can appear without a
    // matching exiting record.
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

    // A null name fails with the same COLUMN_NAME_NOT_FOUND message as an unknown name, with null
    // as the inserted value. Without this check, the toUpperCase call below would throw a
    // NullPointerException instead of an SQLException.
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

    int index = columnName.indexOf('.');
    // The split is at the first dot only. " emp.name " gives segment "EMP" and field "NAME", while
    // "A.B.C" gives segment "A" and field "B.C". A qualified name never goes through findColumn,
    // so it is not checked against the known columns here.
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

       segmentName = (String) segmentsWithFieldsMarked4Retrieval.elementAt(idx);

    }

    // The constructor takes the field name first and the segment name second, which is the reverse
    // of how a qualified column name is written.
    FieldSegmentPair fsp = new FieldSegmentPair(fieldName, segmentName);

    // The exit trace is logged only on success. Both exception paths above leave the method
    // without an exiting record.
    if( logger.isLoggable( Level.FINER))
    {
      logger.exiting( this.getClass().getName(), "getFieldSegmentPair(String columnName)");
    }

    return fsp;
  }

  /**
   * Utility class to house the field and segment names associated
   * by the method <code> getFieldSegmentPair() </code>
   */
  class FieldSegmentPair
  {
    String fieldName = null;
    String segmentName = null;

    FieldSegmentPair( String fieldName, String segmentName)
    {
      this.fieldName = fieldName;
      this.segmentName = segmentName;
    }

  }

  /******************************* Java 6 Methods *******************************/

  public int getHoldability() throws SQLException
  {
    // This method and every Java 6 method below always throw an SQLException built from the
    // FUNCTION_NOT_SUPPORTED message. The message names the method it was raised from.
    Object[] inserts =
     { "ResultSet.getHoldability()" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));

  }

  public Reader getNCharacterStream(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNCharacterStream(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public Reader getNCharacterStream(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNCharacterStream(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public NClob getNClob(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNClob(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public NClob getNClob(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNClob(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public String getNString(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNString(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public String getNString(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getNString(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public RowId getRowId(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getRowId(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public RowId getRowId(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getRowId(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public SQLXML getSQLXML(int columnIndex) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getSQLXML(int columnIndex)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public SQLXML getSQLXML(String columnLabel) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getSQLXML(String columnLabel)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * isClosed throws rather than returning false. Callers that probe the state of the result set
   * must handle the SQLException.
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
   * The update methods always throw, which matches the CONCUR_REJECTSCHANGES behaviour described
   * for this class: rows cannot be changed through this result set.
   */
  public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(int columnIndex, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(String columnLabel, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(int columnIndex, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(String columnLabel, InputStream x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(int columnIndex, InputStream inputStream)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(String columnLabel, InputStream inputStream)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(int columnIndex, Reader x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateClob(int columnIndex, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(int columnIndex, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateClob(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(int columnIndex, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateClob(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(int columnIndex, Reader x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNClob(int columnIndex, NClob clob) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(int columnIndex, NClob clob)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNClob(String columnLabel, NClob clob) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(String columnLabel, NClob clob)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNClob(int columnIndex, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(int columnIndex, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNClob(String columnLabel, Reader reader) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(String columnLabel, Reader reader)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(int columnIndex, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNClob(String columnLabel, Reader reader, long length)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNString(int columnIndex, String string) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNString(int columnIndex, String string)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateNString(String columnLabel, String string) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateNString(String columnLabel, String string)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateRowId(int columnIndex, RowId x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateRowId(int columnIndex, RowId x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateRowId(String columnLabel, RowId x) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateRowId(String columnLabel, RowId x)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * isWrapperFor and unwrap both throw rather than answering. Callers cannot reach an underlying
   * object through the standard wrapper calls.
   */
  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.isWrapperFor(Class<?> iface)" };
    throw new SQLException(
       CCIErrorMessages.getIMSBundle().getString(
         "FUNCTION_NOT_SUPPORTED", inserts));
  }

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
    // The Java 7 getters take their message text from JDBCErrorMessages, while the other
    // unsupported methods use CCIErrorMessages. Both are looked up with the same
    // FUNCTION_NOT_SUPPORTED key.
    Object[] inserts =
      { "ResultSet.getObject(int columnIndex, Class<T> type)" };
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }


  public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
  {
    Object[] inserts =
      { "ResultSet.getObject(String columnLabel, Class<T> type)" };
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

}
