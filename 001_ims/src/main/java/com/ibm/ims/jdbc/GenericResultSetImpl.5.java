package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/*
 * The update methods all reject the call with an SQLException because
 * result sets here are read-only. Rows can be ordered by the configured
 * order-by columns with an insertion sort.
 */
public class GenericResultSetImpl implements ResultSet {
	private DatabaseSegment resultSetSeg;
	/**
	 * orderResults reorders this list in place. Each row is cast to PathImpl when a String column
	 * is compared, so any other Path there fails with a ClassCastException.
	 */
	ArrayList<Path> rows;	
	/**
	 * At its initial value of 0 every index check in the update methods fails, so they report
	 * INVALID_COLUMN_INDEX before the open state is looked at.
	 */
	private int numberOfColumns=0;	
	/**
	 * Entry order gives precedence: the first column decides, and later ones are consulted only on
	 * a tie.
	 */
	private Vector<String> orderByList = new Vector<String>();
	/**
	 * In the update methods this flag only selects which exception message is thrown. Every path
	 * still throws.
	 */
	private boolean isOpen = false;	
	
	/**
	 * This is a read only resultset
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException {
		// The index is checked before the open state, so an out-of-range index is reported as
		// INVALID_COLUMN_INDEX even on a closed result set. A valid index always ends in one of
		// the two exceptions below.
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
			
		// Both branches throw. An open result set gets the not-updateable message and a closed one
		// gets the closed message.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This is a read only resultset
	 */
	public void updateByte(String columnName, byte x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	/**
	 * This is a read only resultset
	 */
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}

		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This is a read only resultset
	 */
	public void updateBytes(String columnName, byte[] x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		// Unsupported update methods throw FUNCTION_NOT_SUPPORTED without checking the index or
		// whether the result set is open.
		Object[] inserts = {
				"ResultSet.updateCharacterStream(int, Reader, int)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		Object[] inserts = {
				"ResultSet.updateCharacterStream(String, Reader, int)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		Object[] inserts = {
				"ResultSet.updateClob(int, Clob)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));

	}
	
	/**
	 * This driver does not support this function
	 */
	public void updateClob(String columnName, Clob x) throws SQLException {
		Object[] inserts = {
				"ResultSet.updateClob(String, Clob)"};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
		
	/**
	 * This is a read only resultset.
	 */
	public void updateDate(int columnIndex, Date x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	/**
	 * This is a read only resultset.
	 */
	public void updateDate(String columnName, Date x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	public void updateDouble(int columnIndex, double x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	public void updateDouble(String columnName, double x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}

	
	public void updateFloat(int columnIndex, float x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
		
	}	
	
	
	public void updateFloat(String columnName, float x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateInt(int columnIndex, int x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}		

	
	public void updateInt(String columnName, int x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}			

	
	public void updateLong(int columnIndex, long x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}			

	
	public void updateLong(String columnName, long x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	/**
	 * This driver does not support this function
	 */
	public void updateNull(int columnIndex) throws SQLException {
		Object[] inserts = {
			"ResultSet.updateNull(int)"};		
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	
	/**
	 * This driver does not support this function
	 */
	public void updateNull(String columnName) throws SQLException {
		Object[] inserts = {
			"ResultSet.updateNull()"};		
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}	
	
	
	public void updateObject(int columnIndex, Object x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	public void updateObject(String columnName, Object x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	/**
	 * The scale argument is never read. The outcome is the same as for updateObject(int, Object).
	 */
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		// Unlike the other name-based update methods, this one reports FUNCTION_NOT_SUPPORTED
		// instead of the read-only or closed message.
		Object[] inserts = {
		"ResultSet.updateObject(String, Object, int)"};		
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));	
	}	
	
	
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		Object[] inserts = {
		"ResultSet.updateRef(int, Ref)"};		
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));	

	}	
	
	
	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = {
		"ResultSet.updateRef(String, Ref)"};		
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));	

	}	
	
	
	/**
	 * updateRow takes no column, so it is never subject to the index or open checks.
	 */
	public void updateRow() throws SQLException {
		Object[] inserts = {
			"ResultSet.updateRow()"};		
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
	
	
	public void updateShort(int columnIndex, short x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}
	
	
	public void updateShort(String columnName, short x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}

	}	
	
	
	public void updateString(int columnIndex, String x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateString(String columnName, String x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateTime(int columnIndex, Time x) throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateTime(String columnName, Time x) throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		if(columnIndex<1 || columnIndex>numberOfColumns ) {
			Object[] inserts = {
				Integer.toString(columnIndex), Integer.toString(numberOfColumns)};		
				throw new SQLException(
						JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",inserts));
		}
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}	
	
	
	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
	//There is no way to check for invalid column name here.
		if(isOpen) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));				
		} else {				
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));		
		}
	}

	/**
	 * Always returns false.
	 */
	public boolean wasNull() throws SQLException {		
		// No value is ever reported as SQL NULL through this method, whatever the last getter
		// read.
		return false;
	}
	
	/**
	 * Sort the resultset in order specified in the order by part 
	 * of the query.
	 */
	void orderResults() throws SQLException {
		try {
			int i = 0, j = 0;
			// With zero or one row the loop body never runs, so no fields are looked up. rows must
			// be non-null here.
			int numRows = rows.size();
			Path keyRow = null;
			for (i = 1; i < numRows; i++) {			
				j = i;
				keyRow = rows.get(j);
				// Insertion sort in place: a row moves left only while its left neighbour compares
				// strictly greater. Since compareRow returns -1 on a full tie, rows equal on every
				// order-by column keep their input order. Example with one Short column [3,1,2]:
				// i=1 shifts 3 right giving [1,3,2]; i=2 shifts 3 again and stops at 1, giving
				// [1,2,3].
				while ((j > 0) && (compareRow(rows.get(j - 1), keyRow) >= 1)) {
					rows.set(j, rows.get(j - 1));
					j--;
				}
				rows.set(j, keyRow);
			}
		} catch (DLIException e) {
			// The DLIException text becomes the message and the original is kept as the cause, so
			// callers of orderResults deal only with SQLException.
			SQLException sqlException =  new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}	
	}
	
	/**
	 * Compare two Rows.
	 * @return 1 if row1 is greater than row2, otherwise -1
	 */
	private int compareRow(Path row1, Path row2)
	throws DLIException, SQLException {
		Enumeration enumer = orderByList.elements();
		String columnName=null;
		while(enumer.hasMoreElements()) {
			columnName=(String)enumer.nextElement();
			// The column type comes from the segment definition in resultSetSeg, so every name in
			// orderByList has to be a field of that segment.
			DatabaseField field = (DatabaseField) resultSetSeg.getField(columnName);
			Class type = field.getType();
			// Only String and Short columns take part in the comparison. A column of any other
			// type leaves the decision to the next column in orderByList.
			if (type == String.class) {
				// String columns are compared on their stored bytes rather than on converted Java
				// strings, so the order follows the byte values.
				int compareValue =  compareField(((PathImpl)row1).getUnconvertedBytes(columnName),
						((PathImpl)row2).getUnconvertedBytes(columnName));
				if (compareValue == 0) {
					continue;
				} else return compareValue;
			} else if (type == Short.class) {				
				// Values are compared as signed shorts, so -5 sorts before 3.
				short val1 = row1.getShort(columnName);
				short val2 = row2.getShort(columnName);
				if (val1 == val2) {
					continue;
				} else if (val1 > val2) {
					return 1;
				} else return -1;
			}
		}
		// Reached when every order-by column is equal or orderByList is empty. It never returns 0,
		// so the sort treats ties as "not greater", and with no order-by columns no row moves.
		return -1;
	}
	
	
	/**
	 * Compares two character fields
	 * @return 1 if field1 is greater than field2, 0 if they are equal and -1 if field1 is lesser than field2
	 */
	private int compareField(byte[] field1, byte[] field2) {
		// Bytes are indexed up to field1's length, so field2 must be at least that long or an
		// ArrayIndexOutOfBoundsException follows. If field1 is a prefix of field2 the result is 0,
		// and an empty field1 always gives 0.
		for (int i = 0; i < field1.length; i++) {
			// Java bytes are signed, so (byte)0x80 is -128 and sorts below 0x7F (127).
			if (field1[i] > field2[i]) {
				return 1;
			} else if (field1[i] < field2[i]) {
				return -1;
			}
		}
		return 0;	
	}

}
