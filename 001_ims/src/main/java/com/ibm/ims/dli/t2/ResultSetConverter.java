/*
 * Copies the rows of an IMS JDBC result set into a newly made DB2 global temporary table and
 * returns a DB2 result set that selects everything from it. getDB2ResultSet stores the IMS
 * metadata in the shared columnCount and rsMetaData fields and opens the default connection once,
 * then createDB2TempTable builds the table from that metadata and insertIMSDataIntoDB2TempTable
 * fills it, so both helpers rely on those fields being set first. Declared tables are addressed
 * under the SESSION qualifier; names of created tables are collected for
 * getDB2TemporaryTableNames. Table names are IMSJ_ plus random digits, regenerated when DB2
 * reports a clash.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIErrorMessages;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResultSetConverter {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");

	/**
	 * Size of the name buffer: the 5-character IMSJ_ prefix leaves room for 13 characters of
	 * random text.
	 */
	private final int DB2_TEMP_TABLE_NAME_MAX_LENGTH = 18;

	/**
	 * Accepted values for tempTableType; createDB2TempTable rejects any other value.
	 */
	public static final int DECLARED_GLOBAL_TEMP_TABLE = 101;
	public static final int CREATED_GLOBAL_TEMP_TABLE = 102;

	/**
	 * Set by getDB2ResultSet for the result set being converted and read by both helpers, so a
	 * conversion overwrites the previous one's values.
	 */
	private int columnCount;
	private ResultSetMetaData rsMetaData;

	/**
	 * Opened on the first conversion and reused by every later one on this instance.
	 */
	private Connection db2Connection;

	/**
	 * Names of CREATED global temporary tables made so far, in creation order; declared tables are
	 * not recorded and nothing here clears the list.
	 */
	private Vector<String> tableNamesVector;

	public ResultSetConverter() {
		tableNamesVector = new Vector<String>();
	}

	public String[] getDB2TemporaryTableNames() {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDB2TemporaryTableNames()");
		}

		// Copies into a fresh array, giving an empty array when no created table has been made
		// yet.
		String[] tableNames = new String[tableNamesVector.size()];

		for (int i = 0; i < tableNames.length; i++) {
			tableNames[i] = tableNamesVector.elementAt(i);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDB2TemporaryTableNames()");
		}

		return tableNames;
	}

	public ResultSet getDB2ResultSet(ResultSet imsResultSet, int tempTableType) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			String parms = "Table type=" + tempTableType;
			logger.entering(getClass().getName(), "getDB2ResultSet(ResultSet, int)", parms);
		}

		if (imsResultSet == null) {
			throw new SQLException(DLIErrorMessages.getIMSBundle().getString("INVALID_IMS_RESULT_SET"));
		}

		ResultSet db2ResultSet = null;
		rsMetaData = imsResultSet.getMetaData();
		columnCount = rsMetaData.getColumnCount();

		if (db2Connection == null) {
			// Uses the JDBC default-connection URL, which connects within the environment the code
			// is already running in.
			db2Connection = DriverManager.getConnection("jdbc:default:connection");
		}

		if (db2Connection == null) {
			throw new SQLException(DLIErrorMessages.getIMSBundle().getString("INVALID_DB2_CONNECTION"));
		}

		// CLOSE_CURSORS_AT_COMMIT makes the returned result set close when the transaction
		// commits.
		Statement db2Statement = db2Connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,
				ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);

		// Creation must precede insertion and the SELECT, since both name the table returned here.
		String db2TableName = createDB2TempTable(imsResultSet, tempTableType);
		if (tempTableType == CREATED_GLOBAL_TEMP_TABLE) {
			tableNamesVector.addElement(db2TableName);
		}

		insertIMSDataIntoDB2TempTable(db2TableName, imsResultSet, tempTableType);

		StringBuffer sqlQuery = new StringBuffer("SELECT * FROM "); //$NON-NLS-1$
		// A declared table must be qualified with SESSION, for example SELECT * FROM
		// SESSION.IMSJ_1234567890123.
		if (tempTableType == DECLARED_GLOBAL_TEMP_TABLE) {
			sqlQuery.append("SESSION."); //$NON-NLS-1$
		}
		sqlQuery.append(db2TableName);

		db2ResultSet = db2Statement.executeQuery(sqlQuery.toString());

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDB2ResultSet(ResultSet, int)");
		}

		return db2ResultSet;
	}

	/*
	 * This method will create a temporary table in DB2 based on the metadata of
	 * the IMS result set
	 */
	private String createDB2TempTable(ResultSet imsResultSet, int type) throws SQLException {

		String db2TableName = null;

		try {
			StringBuffer sqlCreate = null;

			// An unknown type throws here and reaches the catch below with an error code other
			// than -601, so it is rethrown rather than retried.
			switch (type) {
			case DECLARED_GLOBAL_TEMP_TABLE:
				sqlCreate = new StringBuffer("DECLARE GLOBAL TEMPORARY TABLE SESSION."); //$NON-NLS-1$
				break;

			case CREATED_GLOBAL_TEMP_TABLE:
				sqlCreate = new StringBuffer("CREATE GLOBAL TEMPORARY TABLE "); //$NON-NLS-1$
				break;

			default:
				throw new SQLException(DLIErrorMessages.getIMSBundle().getString("INVALID_GTT_TYPE"));
			}

			db2TableName = getDB2TempTableName();

			sqlCreate.append(db2TableName).append(" (");

			// JDBC columns are numbered from 1; for columns NAME CHAR(8) and AGE INTEGER this
			// builds (NAME CHAR(8), AGE INTEGER).
			for (int i = 1; i <= columnCount; i++) {
				String columnName = rsMetaData.getColumnName(i);
				int columnType = rsMetaData.getColumnType(i);
				int columnDisplaySize = rsMetaData.getColumnDisplaySize(i);

				sqlCreate.append(columnName).append(" ");
					// Maps JDBC types to DB2 DDL: DOUBLE becomes FLOAT, FLOAT becomes REAL, BIT
					// and TINYINT become SMALLINT and BIGINT becomes DECIMAL(19,0).
					switch (columnType) {
					case Types.BINARY:
						sqlCreate.append("CHAR(").append(columnDisplaySize).append(") FOR BIT DATA");
						break;

					case Types.CHAR:
						// Character columns under 256 stay fixed length, so CHAR of size 10 gives
						// CHAR(10) while size 300 gives VARCHAR(300).
						if (columnDisplaySize < 256) {
							sqlCreate.append("CHAR(").append(columnDisplaySize).append(")");
						} else {
							sqlCreate.append("VARCHAR(").append(columnDisplaySize).append(")");
						}
						break;

					case Types.DECIMAL:

						int precision = rsMetaData.getPrecision(i);
						int scale = rsMetaData.getScale(i);
						sqlCreate.append("DECIMAL(").append(precision).append(",").append(scale).append(")");
						break;

					case Types.DOUBLE:
						sqlCreate.append("FLOAT");
						break;

					case Types.FLOAT:
						sqlCreate.append("REAL");
						break;

					case Types.INTEGER:
						sqlCreate.append("INTEGER");
						break;

					case Types.SMALLINT:
						sqlCreate.append("SMALLINT");
						break;

					case Types.BIT:
						sqlCreate.append("SMALLINT");
						break;

					case Types.TINYINT:
						sqlCreate.append("SMALLINT");
						break;

					case Types.VARCHAR:
						sqlCreate.append("VARCHAR(").append(columnDisplaySize).append(")");
						break;

					case Types.BIGINT:
						sqlCreate.append("DECIMAL(19,0)");
						break;

					case Types.DATE:
						sqlCreate.append("DATE");
						break;

					case Types.TIME:
						sqlCreate.append("TIME");
						break;

					case Types.TIMESTAMP:
						sqlCreate.append("TIMESTAMP");
						break;

					case Types.CLOB:
						sqlCreate.append("CLOB(").append(columnDisplaySize).append(")");
						break;

					default:
						throw new SQLException(DLIErrorMessages.getIMSBundle().getString("INVALID_SQL_DATA_TYPE"));
					}

					// Put a comma separator between each attribute
					if (i != columnCount) {
						sqlCreate.append(", ");
					}
			}

			sqlCreate.append(")");

			Statement db2Statement = db2Connection.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			db2Statement.executeUpdate(sqlCreate.toString());
		}

		catch (SQLException e) {
			// Every other failure is rethrown, with fillInStackTrace resetting its stack trace to
			// this point.
			if (e.getErrorCode() != -601) {
				throw (SQLException) e.fillInStackTrace();
			}

			// The table name is already in use; retry with a new name
			db2TableName = createDB2TempTable(imsResultSet, type);
		}

		return db2TableName;
	}

	/*
	 * Insert the data from the IMS result set into the given DB2 temporary
	 * table
	 */
	private void insertIMSDataIntoDB2TempTable(String db2TableName, ResultSet imsResultSet, int tableType)
			throws SQLException {
		try {
			StringBuffer sqlInsert = new StringBuffer("INSERT INTO "); //$NON-NLS-1$

			if (tableType == DECLARED_GLOBAL_TEMP_TABLE) {
				sqlInsert.append("SESSION.");
			}

			sqlInsert.append(db2TableName).append(" ");

			sqlInsert.append("VALUES (");

			// One placeholder per column, so three columns give VALUES (?, ?, ?).
			for (int i = 1; i <= columnCount; i++) {
				sqlInsert.append("?");

				// Put a comma separator between each attribute
				if (i != columnCount) {
					sqlInsert.append(", ");
				}
			}

			sqlInsert.append(")");

			// Prepared once and reused for every row, with the parameters overwritten per row.
			PreparedStatement db2Statement = db2Connection.prepareStatement(sqlInsert.toString(),
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

			// Reads the IMS result set forward to its end, issuing one INSERT per row; an empty
			// result set leaves the new table empty.
			while (imsResultSet.next()) {

				for (int i = 1; i <= columnCount; i++) {
					int columnType = rsMetaData.getColumnType(i);


						// The setters mirror the DDL mapping; BIT and TINYINT are read as a byte
						// and widened to short to fit their SMALLINT column.
						switch (columnType) {

						case Types.BIGINT:
							db2Statement.setLong(i, imsResultSet.getLong(i));
							break;

						case Types.BINARY:
							db2Statement.setBytes(i, imsResultSet.getBytes(i));
							break;

						case Types.CHAR:
						case Types.VARCHAR:
							db2Statement.setString(i, imsResultSet.getString(i));
							break;

						case Types.CLOB:
							db2Statement.setClob(i, imsResultSet.getClob(i));
							break;

						case Types.DATE:
							db2Statement.setDate(i, imsResultSet.getDate(i));
							break;

						case Types.DECIMAL:
							db2Statement.setBigDecimal(i, imsResultSet.getBigDecimal(i));
							break;

						case Types.DOUBLE:
							db2Statement.setDouble(i, imsResultSet.getDouble(i));
							break;

						case Types.FLOAT:
							db2Statement.setFloat(i, imsResultSet.getFloat(i));
							break;

						case Types.INTEGER:
							db2Statement.setInt(i, imsResultSet.getInt(i));
							break;

						case Types.SMALLINT:
							db2Statement.setShort(i, imsResultSet.getShort(i));
							break;

						case Types.TIME:
							db2Statement.setTime(i, imsResultSet.getTime(i));
							break;

						case Types.TIMESTAMP:
							Timestamp ts = imsResultSet.getTimestamp(i);
							db2Statement.setTimestamp(i, ts);
							break;

						case Types.BIT:
							db2Statement.setShort(i, (short) imsResultSet.getByte(i));
							break;

						case Types.TINYINT:
							db2Statement.setShort(i, (short) imsResultSet.getByte(i));
							break;

						default:
							// Unlike the DDL path, this message carries the offending JDBC type
							// code.
							Object[] inserts = { new Integer(columnType) };
							throw new SQLException(
									DLIErrorMessages.getIMSBundle().getString("INVALID_SQL_DATA_TYPE", inserts));
						}

				}

				db2Statement.executeUpdate();

			}
		} catch (Exception e) {
			throw (SQLException) e.fillInStackTrace();
		}

	}

	private String getDB2TempTableName() {

		// The buffer starts zero-filled, so positions left unwritten end up as NUL characters.
		byte[] tableNameArray = new byte[DB2_TEMP_TABLE_NAME_MAX_LENGTH];
		StringBuffer tablePrefix = new StringBuffer();
		int tablePrefixLength;

		// Prefix of temp table is IMSJ_
		tablePrefix.append("IMSJ").append("_");
		tablePrefixLength = tablePrefix.length();
		System.arraycopy(tablePrefix.toString().getBytes(), 0, tableNameArray, 0, tablePrefixLength);

		// 18 minus the 5-character prefix leaves 13 characters for the suffix.
		int tableSuffixLength = DB2_TEMP_TABLE_NAME_MAX_LENGTH - tablePrefixLength;
		// A new Random is seeded on each call and its long is written in decimal, giving up to 20
		// characters including a minus sign.
		byte[] randomTableNameArray = java.lang.String.valueOf(new java.util.Random().nextLong()).getBytes();
		int sourcePosition = 0;
		int sourceLength = randomTableNameArray.length;

		// Keep only the trailing digits that fit after the prefix
		if (sourceLength > tableSuffixLength) {
			// Keeps only the trailing characters; a 19-character text gives sourcePosition 6 and
			// sourceLength 13.
			sourcePosition = sourceLength - tableSuffixLength;
			sourceLength -= sourcePosition;
		}
		System.arraycopy(randomTableNameArray, sourcePosition, tableNameArray, tablePrefixLength, sourceLength);

		// trim removes the trailing NUL characters left when the random text is shorter than 13,
		// so the value 42 yields IMSJ_42.
		String tableName = (new String(tableNameArray)).trim();

		return (tableName);
	}
}
