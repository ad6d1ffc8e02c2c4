package com.ibm.ims.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;

/**
 * Every method shown here except isClosed() rejects the call with an SQLException. The message
 * comes from the IMS bundle key FUNCTION_NOT_SUPPORTED, with the calling method's signature as its
 * only argument.
 */
public class GenericResultSetImpl implements ResultSet {

	/**
	 * Starts false, so isClosed() returns true for a fresh instance until isOpen is set to true.
	 */
	private boolean isOpen = false;

	/**
	 * Throws rather than returning a holdability constant. Code that asks every ResultSet for its
	 * holdability has to handle an SQLException from this one.
	 */
	public int getHoldability() throws SQLException {
		// The one-element array goes to the bundle with the FUNCTION_NOT_SUPPORTED key. Each
		// method puts its own signature text here, including parameter types, so overloads give
		// distinct messages, e.g. "ResultSet.getNString(int columnIndex)" versus
		// "ResultSet.getNString(String columnLabel)".
		Object[] args = new Object[1];
		args[0] = "ResultSet.getHoldability()";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		// The exception carries only the message text, with no SQLState or vendor code, so callers
		// can tell this failure apart from others only by its message.
		throw new SQLException(reason);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNCharacterStream(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNCharacterStream(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * NClob retrieval is rejected before the column is examined. An out-of-range index gives this
	 * message, not an invalid-column error.
	 */
	public NClob getNClob(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNClob(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNClob(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public String getNString(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNString(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public String getNString(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getNString(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getRowId(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getRowId(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * As with the other getters here, the column is never looked up, so any index, valid or not,
	 * yields the same not-supported message.
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getSQLXML(int columnIndex)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * The label is not resolved; a null or unknown label produces the same exception as a valid
	 * one.
	 */
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.getSQLXML(String columnLabel)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Unlike the surrounding methods this one never throws. It only inverts isOpen, so an instance
	 * whose isOpen has not been set to true reports itself closed.
	 */
	public boolean isClosed() throws SQLException {
		return !isOpen;
	}

	/**
	 * The stream is neither read nor closed before the exception, so the caller keeps ownership of
	 * x and must close it.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		// This literal is not derived from the method, so a change to the signature needs a
		// matching edit here or the message will name the wrong method.
		args[0] = "ResultSet.updateAsciiStream(int columnIndex, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateAsciiStream(String columnLabel, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * length is never checked. A negative or oversized value gets the same not-supported error as
	 * a valid one, and x is left unread for the caller to close.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateAsciiStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(int columnIndex, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(String columnLabel, InputStream x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBinaryStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * inputStream is not read or closed here. A null stream fails with the same SQLException as a
	 * real one, not a NullPointerException.
	 */
	public void updateBlob(int columnIndex, InputStream inputStream)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(int columnIndex, InputStream inputStream)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBlob(String columnLabel, InputStream inputStream)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(String columnLabel, InputStream inputStream)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateBlob(String columnLabel, InputStream inputStream,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * The Reader is left untouched, so the caller still owns it and must close it after the
	 * exception.
	 */
	public void updateCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(int columnIndex, Reader x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * length and x are both ignored. Every argument combination, null included, ends in the same
	 * SQLException.
	 */
	public void updateCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(int columnIndex, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(int columnIndex, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateClob(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(int columnIndex, Reader x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * The NClob is not read or freed here; any resources it holds stay with the caller.
	 */
	public void updateNClob(int columnIndex, NClob clob) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(int columnIndex, NClob clob)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(String columnLabel, NClob clob) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(String columnLabel, NClob clob)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(int columnIndex, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(String columnLabel, Reader reader)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(String columnLabel, Reader reader)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(int columnIndex, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNClob(String columnLabel, Reader reader, long length)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * The value is ignored whether null or not, and no column index or label is validated before
	 * the exception.
	 */
	public void updateNString(int columnIndex, String string)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNString(int columnIndex, String string)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateNString(String columnLabel, String string)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateNString(String columnLabel, String string)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * No lookup of the column happens, so an out-of-range index gets the not-supported message
	 * rather than an invalid-column error.
	 */
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateRowId(int columnIndex, RowId x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateRowId(String columnLabel, RowId x)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Same as the int overload: the label is not resolved, so an unknown label still yields the
	 * not-supported message.
	 */
	public void updateSQLXML(String columnLabel, SQLXML xmlObject)
			throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Throws instead of answering false. Generic code that calls isWrapperFor before unwrap gets
	 * an SQLException on that check and must catch it rather than branch on a boolean.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.isWrapperFor(Class<?> iface)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

	/**
	 * Fails the same way as isWrapperFor. No interface is ever returned, not even ResultSet
	 * itself, whatever iface is passed.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		Object[] args = new Object[1];
		args[0] = "ResultSet.unwrap(Class<T> iface)";

		String reason = JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", args);
		throw new SQLException(reason);
	}

}
