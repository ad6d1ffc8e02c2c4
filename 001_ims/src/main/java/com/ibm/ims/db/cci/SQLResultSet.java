/*
 * Wraps an already-executed JDBC result set so it can be returned as a connector-architecture
 * record, forwarding cursor moves, column reads and row updates straight to the wrapped set. The
 * logic it adds is the local-transaction commit under autocommit. That commit is reported to the
 * managed connection at most once per instance: in the constructor for a scroll-insensitive
 * result, or else on the first next call that finds no row, or else on close, whichever comes
 * first. One boolean flag, shared by these three paths, records that the commit has flowed. Record
 * name and description are held locally. Holdability, closed-state and wrapper queries, the
 * national-character, row-id and XML accessors, and the stream updates that take no length or a
 * long length all throw an SQLException with a not-supported message.
 */
package com.ibm.ims.db.cci;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import javax.resource.cci.ResultSet;

/*
 * <p>
 * 
 * <b>Purpose:</b> Implementation of ResultSet required in processing the return
 * from executeQuery.
 * 
 * <p>
 * 
 * <b>Description:</b> Represents a DB Result Set to the IMS Connect Link
 * 
 * <p>
 * 
 * <b>Responsibilities:</b> Functionality to implement required Interface, to
 * assess the data contained in the Result Set.
 * 
 */

public class SQLResultSet implements ResultSet {

	/**
	 * The connector record type is serializable and cloneable, so a fixed serial version keeps the
	 * serialized form of this class stable across builds.
	 */
	private static final long serialVersionUID = -7392097634439990754L;
	/**
	 * Only the managed connection reached through this reference is used, and only to report a
	 * local commit when autocommit is on. It is assigned once, in the constructor, and a clone
	 * shares the same reference.
	 */
	private ConnectionImpl conn; // connection under which this result set was
									// created
	private java.sql.ResultSet results; // actual results

	/**
	 * Built with new String, so this object is distinct from the interned literal "UPDATE_COUNT";
	 * compare against it with equals, or with == against this exact field, never against a
	 * literal.
	 */
	public static final String UPDATE_COUNT = new String("UPDATE_COUNT");

	/**
	 * Both record strings start null. They change only through the setters and are never read
	 * from, or passed to, the wrapped result set.
	 */
	private String recordName = null;
	private String recordShortDescription = null;
	
	/**
	 * True once this instance has reported the local commit. The constructor sets it for
	 * scroll-insensitive results; otherwise next or close sets it. Each of those two tests it
	 * first, so the managed connection hears of the commit at most once.
	 */
	private boolean commitFlowedAtResultSetCreation = false;
	/**
	 * Captured once from the constructor argument and never reassigned or re-read from the
	 * connection. A later change to the connection's setting therefore does not change when this
	 * result set commits.
	 */
	private boolean isAutoCommit = false;

	/**
	 * When autocommit is false the condition below short-circuits and getType is never called, so
	 * construction only stores the three arguments. When autocommit is true, results must be
	 * non-null, and any SQLException from getType aborts construction.
	 */
	public SQLResultSet(ConnectionImpl conn, boolean isAutoCommit, java.sql.ResultSet results) throws SQLException {
		this.conn = conn;
		this.results = results;
		this.isAutoCommit = isAutoCommit;

		// With autocommit enabled, a scroll-insensitive result commits the
		// local transaction right away
		if (isAutoCommit && results.getType() == ResultSet.TYPE_SCROLL_INSENSITIVE) {
			// The commit is reported before the flag is set, so if localTransactionCommitted
			// throws, the constructor fails and no instance exists. For a forward-only or
			// scroll-sensitive result this branch is skipped and the commit waits for next or
			// close.
			conn.getManagedConnection().localTransactionCommitted();
			// Setting the flag here makes the checks in next and close skip. For example, a
			// scroll-insensitive set read to the end and then closed reports exactly one commit,
			// the one made at creation.
			commitFlowedAtResultSetCreation = true;
		}
	}

	/**
	 * @see javax.resource.cci.Record#getRecordName()
	 */
	public String getRecordName() {
		return recordName;
	}

	/**
	 * @see javax.resource.cci.Record#getRecordShortDescription()
	 */
	public String getRecordShortDescription() {
		return recordShortDescription;
	}

	/**
	 * @see javax.resource.cci.Record#setRecordName(String)
	 */
	public void setRecordName(String name) {
		// Stored only on this wrapper; the value does not travel to the JDBC result set or its
		// metadata.
		recordName = name;
	}

	/**
	 * @see javax.resource.cci.Record#setRecordShortDescription(String)
	 */
	public void setRecordShortDescription(String description) {
		// Like the name, the description is kept locally and has no effect on any forwarded call.
		recordShortDescription = description;
	}

	/**
	 * Cursor moves are forwarded unchanged. absolute, afterLast, beforeFirst, first, last,
	 * previous and relative never touch the commit flag, so apart from the constructor only next
	 * and close can report the commit.
	 */
	public boolean absolute(int row) throws SQLException {
		return results.absolute(row);
	}

	public void afterLast() throws SQLException {
		results.afterLast();
	}

	public void beforeFirst() throws SQLException {
		results.beforeFirst();
	}

	public void cancelRowUpdates() throws SQLException {
		results.cancelRowUpdates();
	}

	/**
	 * Warnings live on the wrapped set, so clearing them here and reading them through getWarnings
	 * act on the same object.
	 */
	public void clearWarnings() throws SQLException {
		results.clearWarnings();
	}

	/**
	 * @see javax.resource.cci.ResultSet#close()
	 */
	@Override
	public void close() throws SQLException {
		// The wrapped set is closed first. If that throws, the method exits before the commit
		// check and leaves the flag false, so a retried close can still report the commit.
		results.close();
		// Local Commit if AutoCommit is Enabled
		if (isAutoCommit && !commitFlowedAtResultSetCreation) {
			// The flag is raised before the commit is reported, so if localTransactionCommitted
			// throws, a later close will not try again. Example: with autocommit on, a
			// forward-only set read halfway and then closed commits here. If next had already
			// returned false, this branch is skipped. A second close forwards to the wrapped set
			// again, but the flag keeps the commit from flowing twice.
			commitFlowedAtResultSetCreation = true; // Avoid flowing the commit a
													// second time
			conn.getManagedConnection().localTransactionCommitted();
		}
	}

	/**
	 * Row changes are forwarded as they are. This wrapper reports no commit after deleteRow,
	 * insertRow or updateRow, whatever the autocommit mode.
	 */
	public void deleteRow() throws SQLException {
		results.deleteRow();
	}

	/**
	 * Column lookup, index numbering (1-based under JDBC) and the error for an unknown name all
	 * come from the wrapped set.
	 */
	public int findColumn(String columnName) throws SQLException {
		return results.findColumn(columnName);
	}

	public boolean first() throws SQLException {
		return results.first();
	}

	/**
	 * Every typed getter from here on forwards directly. Type conversion, null handling and the
	 * SQLException for a bad column or a cursor that is not on a row are decided by the wrapped
	 * driver, not by this class.
	 */
	public Array getArray(int columnIndex) throws SQLException {
		return results.getArray(columnIndex);
	}

	public Array getArray(String colName) throws SQLException {
		return results.getArray(colName);
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return results.getAsciiStream(columnIndex);
	}

	public InputStream getAsciiStream(String columnName) throws SQLException {
		return results.getAsciiStream(columnName);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return results.getBigDecimal(columnIndex);
	}

	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		return results.getBigDecimal(columnName);
	}

	/**
	 * The scale overloads are passed through with the caller's scale, and this class does no
	 * rounding of its own.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		return results.getBigDecimal(columnIndex, scale);
	}

	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
		return results.getBigDecimal(columnName, scale);
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return results.getBinaryStream(columnIndex);
	}

	public InputStream getBinaryStream(String columnName) throws SQLException {
		return results.getBinaryStream(columnName);
	}

	public Blob getBlob(int columnIndex) throws SQLException {
		return results.getBlob(columnIndex);
	}

	public Blob getBlob(String colName) throws SQLException {
		return results.getBlob(colName);
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		return results.getBoolean(columnIndex);
	}

	public boolean getBoolean(String columnName) throws SQLException {
		return results.getBoolean(columnName);
	}

	public byte getByte(int columnIndex) throws SQLException {
		return results.getByte(columnIndex);
	}

	public byte getByte(String columnName) throws SQLException {
		return results.getByte(columnName);
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		return results.getBytes(columnIndex);
	}

	public byte[] getBytes(String columnName) throws SQLException {
		return results.getBytes(columnName);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		return results.getCharacterStream(columnIndex);
	}

	public Reader getCharacterStream(String columnName) throws SQLException {
		return results.getCharacterStream(columnName);
	}

	public Clob getClob(int columnIndex) throws SQLException {
		return results.getClob(columnIndex);
	}

	public Clob getClob(String colName) throws SQLException {
		return results.getClob(colName);
	}

	/**
	 * Concurrency and type report the wrapped set's own attributes. getType returns the same value
	 * the constructor tested to decide whether to commit at creation.
	 */
	public int getConcurrency() throws SQLException {
		return results.getConcurrency();
	}

	public String getCursorName() throws SQLException {
		return results.getCursorName();
	}

	public Date getDate(int columnIndex) throws SQLException {
		return results.getDate(columnIndex);
	}

	public Date getDate(String columnName) throws SQLException {
		return results.getDate(columnName);
	}

	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		return results.getDate(columnIndex, cal);
	}

	public Date getDate(String columnName, Calendar cal) throws SQLException {
		return results.getDate(columnName, cal);
	}

	public double getDouble(int columnIndex) throws SQLException {
		return results.getDouble(columnIndex);
	}

	public double getDouble(String columnName) throws SQLException {
		return results.getDouble(columnName);
	}

	public int getFetchDirection() throws SQLException {
		return results.getFetchDirection();
	}

	public int getFetchSize() throws SQLException {
		return results.getFetchSize();
	}

	public float getFloat(int columnIndex) throws SQLException {
		return results.getFloat(columnIndex);
	}

	public float getFloat(String columnName) throws SQLException {
		return results.getFloat(columnName);
	}

	public int getInt(int columnIndex) throws SQLException {
		return results.getInt(columnIndex);
	}

	public int getInt(String columnName) throws SQLException {
		return results.getInt(columnName);
	}

	public long getLong(int columnIndex) throws SQLException {
		return results.getLong(columnIndex);
	}

	public long getLong(String columnName) throws SQLException {
		return results.getLong(columnName);
	}

	/**
	 * Metadata comes unchanged from the wrapped set; the locally stored record name and
	 * description are not part of it.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return results.getMetaData();
	}

	public Object getObject(int columnIndex) throws SQLException {
		return results.getObject(columnIndex);
	}

	public Object getObject(String columnName) throws SQLException {
		return results.getObject(columnName);
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		return results.getObject(columnIndex, map);
	}

	public Object getObject(String columnName, Map<String, Class<?>> map) throws SQLException {
		return results.getObject(columnName, map);
	}

	public Ref getRef(int columnIndex) throws SQLException {
		return results.getRef(columnIndex);
	}

	public Ref getRef(String colName) throws SQLException {
		return results.getRef(colName);
	}

	public int getRow() throws SQLException {
		return results.getRow();
	}

	public short getShort(int columnIndex) throws SQLException {
		return results.getShort(columnIndex);
	}

	public short getShort(String columnName) throws SQLException {
		return results.getShort(columnName);
	}

	/**
	 * Returns the wrapped set's JDBC statement, not a connector-layer object. Closing that
	 * statement does not call this wrapper's close, so the autocommit branch there does not run.
	 */
	public Statement getStatement() throws SQLException {
		return results.getStatement();
	}

	public String getString(int columnIndex) throws SQLException {
		return results.getString(columnIndex);
	}

	public String getString(String columnName) throws SQLException {
		return results.getString(columnName);
	}

	public Time getTime(int columnIndex) throws SQLException {
		return results.getTime(columnIndex);
	}

	public Time getTime(String columnName) throws SQLException {
		return results.getTime(columnName);
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		return results.getTime(columnIndex, cal);
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException {
		return results.getTime(columnName, cal);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return results.getTimestamp(columnIndex);
	}

	public Timestamp getTimestamp(String columnName) throws SQLException {
		return results.getTimestamp(columnName);
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		return results.getTimestamp(columnIndex, cal);
	}

	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
		return results.getTimestamp(columnName, cal);
	}

	public int getType() throws SQLException {
		return results.getType();
	}

	public URL getURL(int columnIndex) throws SQLException {
		return results.getURL(columnIndex);
	}

	public URL getURL(String columnName) throws SQLException {
		return results.getURL(columnName);
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return results.getUnicodeStream(columnIndex);
	}

	public InputStream getUnicodeStream(String columnName) throws SQLException {
		return results.getUnicodeStream(columnName);
	}

	/**
	 * Read from the wrapped set, so warnings raised while this wrapper forwarded calls appear
	 * here.
	 */
	public SQLWarning getWarnings() throws SQLException {
		return results.getWarnings();
	}

	public void insertRow() throws SQLException {
		results.insertRow();
	}

	public boolean isAfterLast() throws SQLException {
		return results.isAfterLast();
	}

	public boolean isBeforeFirst() throws SQLException {
		return results.isBeforeFirst();
	}

	public boolean isFirst() throws SQLException {
		return results.isFirst();
	}

	public boolean isLast() throws SQLException {
		return results.isLast();
	}

	/**
	 * Moving to the last row does not count as reaching the end for commit purposes. Only a false
	 * return from next, or close, triggers the deferred commit.
	 */
	public boolean last() throws SQLException {
		return results.last();
	}

	public void moveToCurrentRow() throws SQLException {
		results.moveToCurrentRow();
	}

	public void moveToInsertRow() throws SQLException {
		results.moveToInsertRow();
	}

	/**
	 * @see javax.resource.cci.ResultSet#next()
	 */
	public boolean next() throws SQLException {
		// The row move happens first. If it throws, the method exits with the flag untouched and
		// no commit is reported.
		boolean result = results.next();

		// Local Commit if AutoCommit is Enabled and the last row was reached
		if (!result && isAutoCommit && !commitFlowedAtResultSetCreation) {
			// Trace with autocommit on and a forward-only set of two rows: next returns true,
			// true, then false, and the commit flows on that third call. A fourth call also
			// returns false, but the flag is now set, so no second commit follows. The flag is
			// raised before the report, so a failing report is not retried here or in close.
			commitFlowedAtResultSetCreation = true; // Avoid flowing the commit a
													// second time
			conn.getManagedConnection().localTransactionCommitted();
		}
		// The wrapped result is returned unchanged, so the usual while-next loop ends exactly as
		// it would on the JDBC set.
		return result;
	}

	/**
	 * Moving back after next has returned false does not undo or repeat the commit that was
	 * already reported.
	 */
	public boolean previous() throws SQLException {
		return results.previous();
	}

	public void refreshRow() throws SQLException {
		results.refreshRow();
	}

	public boolean relative(int rows) throws SQLException {
		return results.relative(rows);
	}

	public boolean rowDeleted() throws SQLException {
		return results.rowDeleted();
	}

	public boolean rowInserted() throws SQLException {
		return results.rowInserted();
	}

	public boolean rowUpdated() throws SQLException {
		return results.rowUpdated();
	}

	/**
	 * Fetch hints are passed to the wrapped set; this class keeps no copy and does no buffering of
	 * its own.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		results.setFetchDirection(direction);
	}

	public void setFetchSize(int rows) throws SQLException {
		results.setFetchSize(rows);
	}

	/**
	 * Column updates forward directly. Whether they are allowed depends on the wrapped set's
	 * concurrency, and the change reaches the database only through the forwarded updateRow or
	 * insertRow.
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException {
		results.updateArray(columnIndex, x);
	}

	public void updateArray(String columnName, Array x) throws SQLException {
		results.updateArray(columnName, x);
	}

	/**
	 * The int-length stream update is forwarded, while the overloads with no length or a long
	 * length further down throw as not supported. Callers must therefore pass the length as an
	 * int.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		results.updateAsciiStream(columnIndex, x, length);
	}

	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
		results.updateAsciiStream(columnName, x, length);
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		results.updateBigDecimal(columnIndex, x);
	}

	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
		results.updateBigDecimal(columnName, x);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		results.updateBinaryStream(columnIndex, x, length);
	}

	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
		results.updateBinaryStream(columnName, x, length);
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		results.updateBlob(columnIndex, x);
	}

	public void updateBlob(String columnName, Blob x) throws SQLException {
		results.updateBlob(columnName, x);
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		results.updateBoolean(columnIndex, x);
	}

	public void updateBoolean(String columnName, boolean x) throws SQLException {
		results.updateBoolean(columnName, x);
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		results.updateByte(columnIndex, x);
	}

	public void updateByte(String columnName, byte x) throws SQLException {
		results.updateByte(columnName, x);
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		results.updateBytes(columnIndex, x);
	}

	public void updateBytes(String columnName, byte[] x) throws SQLException {
		results.updateBytes(columnName, x);
	}

	/**
	 * As with the ASCII and binary streams, only this int-length character-stream form reaches the
	 * wrapped set. The Reader overloads with no length or a long length throw.
	 */
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		results.updateCharacterStream(columnIndex, x, length);
	}

	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
		results.updateCharacterStream(columnName, reader, length);
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		results.updateClob(columnIndex, x);
	}

	public void updateClob(String columnName, Clob x) throws SQLException {
		results.updateClob(columnName, x);
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		results.updateDate(columnIndex, x);
	}

	public void updateDate(String columnName, Date x) throws SQLException {
		results.updateDate(columnName, x);
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		results.updateDouble(columnIndex, x);
	}

	public void updateDouble(String columnName, double x) throws SQLException {
		results.updateDouble(columnName, x);
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		results.updateFloat(columnIndex, x);
	}

	public void updateFloat(String columnName, float x) throws SQLException {
		results.updateFloat(columnName, x);
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		results.updateInt(columnIndex, x);
	}

	public void updateInt(String columnName, int x) throws SQLException {
		results.updateInt(columnName, x);
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		results.updateLong(columnIndex, x);
	}

	public void updateLong(String columnName, long x) throws SQLException {
		results.updateLong(columnName, x);
	}

	/**
	 * Setting a column to SQL NULL is forwarded; unlike the national-character updates, it is
	 * supported.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		results.updateNull(columnIndex);
	}

	public void updateNull(String columnName) throws SQLException {
		results.updateNull(columnName);
	}

	public void updateObject(int columnIndex, Object x) throws SQLException {
		results.updateObject(columnIndex, x);
	}

	public void updateObject(String columnName, Object x) throws SQLException {
		results.updateObject(columnName, x);
	}

	/**
	 * The scale argument is handed to the wrapped driver as given; no scale is checked or applied
	 * here.
	 */
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
		results.updateObject(columnIndex, x, scale);
	}

	public void updateObject(String columnName, Object x, int scale) throws SQLException {
		results.updateObject(columnName, x, scale);
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		results.updateRef(columnIndex, x);
	}

	public void updateRef(String columnName, Ref x) throws SQLException {
		results.updateRef(columnName, x);
	}

	public void updateRow() throws SQLException {
		results.updateRow();
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		results.updateShort(columnIndex, x);
	}

	public void updateShort(String columnName, short x) throws SQLException {
		results.updateShort(columnName, x);
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		results.updateString(columnIndex, x);
	}

	public void updateString(String columnName, String x) throws SQLException {
		results.updateString(columnName, x);
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		results.updateTime(columnIndex, x);
	}

	public void updateTime(String columnName, Time x) throws SQLException {
		results.updateTime(columnName, x);
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		results.updateTimestamp(columnIndex, x);
	}

	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		results.updateTimestamp(columnName, x);
	}

	/**
	 * Refers to the last column read on the wrapped set. Every getter here forwards directly
	 * without extra reads, so the wrapper cannot change the answer.
	 */
	public boolean wasNull() throws SQLException {
		return results.wasNull();
	}
	/**
	 * Default Cloning Method
	 *
	 * @return the clone
	 * @throws CloneNotSupportedException
	 *             when encountered
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {

		// Object.clone makes a shallow copy. The clone shares the wrapped result set and the
		// connection, while the two booleans and the record strings are copied by value. A later
		// change to the commit flag in one copy is therefore not seen by the other.
		Object result;

			// This call to clone() is going to clone everything correctly and
			// decouple the
			// original object from the new one.
			// This does NOT create new instances for aggregated data
		try {
			SQLResultSet rs = (SQLResultSet) super.clone();
			result = rs;
		} catch (CloneNotSupportedException e) {
			// We implement cloneable so we should never get this exception
			// thrown.
			InternalError ie = new InternalError(e.toString());
			// The checked exception is wrapped in an InternalError with the original as its cause,
			// so this method never lets CloneNotSupportedException escape even though the
			// signature declares it.
			ie.initCause(e);
			throw (ie);
		}

		return (result);
	}

	@Override
	public int getHoldability() throws SQLException {
		// Every rejecting method from here on follows this pattern. It builds a one-element insert
		// array holding its own signature text and throws an SQLException whose message comes from
		// the FUNCTION_NOT_SUPPORTED entry of the error bundle. Nothing is forwarded, so the
		// wrapped set is never consulted.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getHoldability()");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		// National-character reads are rejected, although the plain getCharacterStream and
		// getString forward to the wrapped set. Callers must use those instead.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getNCharacterStream(int columnIndex)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getNCharacterStream(String columnLabel)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		// NClob reads throw, while getClob forwards, so character large objects must be read
		// through the non-national form.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getNClob(int columnIndex)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getNClob(String columnLabel)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		// The signature text put in the insert array differs per overload, which lets the message
		// show which of the two getNString forms was called.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getNString(int columnIndex)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getNString(String columnLabel)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		// Row identifiers are not exposed in either form; there is no forwarding route to the
		// wrapped set's row id.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getRowId(int columnIndex)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getRowId(String columnLabel)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		// XML values cannot be read through this wrapper; getObject or getString are the forwarded
		// alternatives.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getSQLXML(int columnIndex)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.getSQLXML(String columnLabel)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public boolean isClosed() throws SQLException {
		// Closed state cannot be queried, so callers must track for themselves whether they called
		// close.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.isClosed()");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		// The no-length ASCII stream update throws, unlike the forwarded int-length form above.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateAsciiStream(int columnIndex, InputStream x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateAsciiStream(String columnLabel, InputStream x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		// A long length is rejected even when its value would fit in an int, e.g. 100L here throws
		// while 100 through the int overload is forwarded.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		// The binary stream overloads mirror the ASCII ones: no-length and long-length forms
		// throw, and only the int-length form is forwarded.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBinaryStream(int columnIndex, InputStream x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBinaryStream(String columnLabel, InputStream x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		// Blob columns can be updated only by passing a Blob object to the forwarded updateBlob
		// overloads; every InputStream form throws.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBlob(int columnIndex, InputStream inputStream)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBlob(String columnLabel, InputStream inputStream)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		// Throws without reading from inputStream, so the stream is left unconsumed and still
		// owned by the caller.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		// Reader-based character updates without a length are rejected; the int-length
		// updateCharacterStream is the forwarded choice.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateCharacterStream(int columnIndex, Reader x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateCharacterStream(String columnLabel, Reader reader)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		// Clob columns can be updated only with a Clob object through the forwarded overloads;
		// Reader forms throw.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateClob(int columnIndex, Reader reader)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateClob(String columnLabel, Reader reader)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		// As with the other rejecting stream updates, the Reader is not read or closed here.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateClob(int columnIndex, Reader reader, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateClob(String columnLabel, Reader reader, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		// National-character stream updates are rejected in all four overloads, whatever the
		// length argument.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNCharacterStream(int columnIndex, Reader x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNCharacterStream(String columnLabel, Reader reader)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNClob(int columnIndex, NClob clob) throws SQLException {
		// NClob updates throw whether given an NClob object or a Reader, matching the rejected
		// getNClob reads.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNClob(int columnIndex, NClob clob)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNClob(String columnLabel, NClob clob) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNClob(String columnLabel, NClob clob)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNClob(int columnIndex, Reader reader)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNClob(String columnLabel, Reader reader)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNClob(int columnIndex, Reader reader, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNClob(String columnLabel, Reader reader, long length)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNString(int columnIndex, String string) throws SQLException {
		// National strings cannot be written; updateString is the forwarded alternative.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNString(int columnIndex, String string)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateNString(String columnLabel, String string) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateNString(String columnLabel, String string)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		// Row identifiers cannot be written, matching the rejected getRowId reads.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateRowId(int columnIndex, RowId x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateRowId(String columnLabel, RowId x)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		// XML updates throw in both forms, so XML values cannot be written through this wrapper.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException{
		// Wrapper queries throw instead of answering, so code that probes with isWrapperFor before
		// calling unwrap gets an SQLException rather than false.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.isWrapperFor(Class<?> iface)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// The wrapped JDBC result set cannot be reached through unwrap; the statement and metadata
		// getters still return driver objects.
		Object[] inserts = new Object[1];
		inserts[0] = new String("ResultSet.unwrap(Class<T> iface)");
		throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the value of a column as the given Java type.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		// Conversion to the requested type is done by the wrapped set. Unlike the other newer JDBC
		// methods, these two overloads are forwarded rather than rejected.
		return results.getObject(columnIndex, type);
	}

	/**
	 * Returns the value of a column as the given Java type.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		// The label form behaves like the index form, with the column found by the wrapped set's
		// own label lookup.
		return results.getObject(columnLabel, type);
	}
}
