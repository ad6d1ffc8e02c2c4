/*
 * Supplies the driver's error and log message text as a resource bundle keyed by symbolic names,
 * with MessageFormat placeholders filled in per call. Callers get the shared bundle from
 * getIMSBundle, which loads it once through ResourceBundle.getBundle and then keeps it in a static
 * field. They then call the two-argument getString with a key and an insert array. That method
 * looks up the pattern through the inherited single-key lookup, replaces null inserts, and formats
 * the result. The static key/value table is the only data source, and getContents hands it to the
 * ListResourceBundle machinery.
 */
package com.ibm.ims.jdbc;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Only getContents is overridden for lookup, so key search, MissingResourceException on unknown
 * keys and parent-bundle fallback all come from ListResourceBundle and ResourceBundle. The class
 * adds only the cached accessor and the formatting overload.
 */
public class JDBCErrorMessages extends ListResourceBundle {
	
	/**
	 * Each row is a two-element pair of key and pattern. ListResourceBundle builds its lookup
	 * table from these rows the first time any key is requested, so the table must not change
	 * after the bundle is first used. Patterns are MessageFormat syntax when read through
	 * getString(key, inserts). A placeholder {n} takes inserts[n], and the same index may appear
	 * anywhere or out of order, as in INVALID_ORDINAL, which uses {2} before {0}. A single
	 * apostrophe starts quoted literal text, so a visible apostrophe must be doubled, as in
	 * COLUMN_NAME_NOT_FOUND, where ''{0}'' renders the inserted name between single quotes. Keys
	 * are matched case-sensitively, and every value here is a String, so the inherited String
	 * lookup never fails on the cast.
	 */
	static final Object[][] contents = {
		{"PARENS_NOT_SUPPORTED", "Invalid query. IMS does not support parentheses in a SQL query."},
		{"CANNOT_INTERLEAVE_QUERIES_WITH_SAME_PCB", "Invalid query. The query is using the same schema (PCB) as another currently active query that was created using the same JDBC Connection. Schema: {0}."},
		{"DUPLICATE_TABLE_ALIAS", "Invalid query.  The query has renamed tables {0} and {1} to the same value: {2}."},
		{"MUST_USE_TABLE_ALIAS", "Invalid query.  The column {0} references table {1} which has been renamed in the query to {2}."},
		{"MUST_USE_TABLE_ALIAS_SELECT_ALL", "Invalid query.  The query references table {0} which has been renamed in the query to {1}."},
		{"DUPLICATE_AS_ALIAS", "The SELECT query has a duplicate value for an AS clause: {0}."},
		{"REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", "Regular statements cannot be used to process an SQL query with parameter markers. A PreparedStatement must be used.  SQL query: {0}"},
		{"ILLEGAL_INSERT_UPDATE_OR_DELETE", "An INSERT, UPDATE, or DELETE query is not permitted on a executeQuery call.  Use executeUpdate or execute.  SQLSTATE=42807"},
		{"ILLEGAL_SELECT", "A SELECT query is not permitted on a Statement.executeUpdate call.  SQLSTATE=42807"},
		{"STATEMENT_CLOSED", "The statement has already been closed and may not be executed again.  SQLSTATE=S1000"},
		{"FETCH_SIZE_LESS_THAN_ZERO", "Invalid fetch size specified. Size must be greater than 0. Fetch size: {0}."},
		{"FETCH_SIZE_GREATER_THAN_MAX", "Invalid fetch size specified. Size must be less than the maximum allowable number of rows to be returned in a result set. Fetch size: {0}.  Maximum allowable rows: {1}."},
		{"MAX_ROWS_LESS_THAN_ZERO", "Invalid maximum number of rows specified. Size must be greater than 0. Maximum rows specified: {0}."},
		{"MAX_FIELD_SIZE_LESS_THAN_ZERO", "Invalid maximum field size specified. Size must be greater than 0. Maximum field size specified: {0}."},
		{"RESULT_SET_CLOSED", "The result set is closed."},
		{"CONNECTION_CLOSED", "The connection is closed."},
		{"INVALID_COLUMN_INDEX", "The column index {0} is invalid. The number of columns in the result is {1}."},
		{"INVALID_PARAM_INDEX", "The parameter index {0} is invalid. The number of parameters in the prepared statement is {1}."},
		{"SCROLLABLE_NOT_SUPPORTED", "ResultSet.TYPE_SCROLL_SENSITIVE result sets are not supported by IMS."},
		{"HOLD_CURSORS_NOT_SUPPORTED", "ResultSet.HOLD_CURSORS_OVER_COMMIT result sets are not supported by IMS."},
		{"RESULT_SET_NOT_UPDATEABLE", "The ResultSet is not updatable. Possible reasons: fetch size is not 1, result set type is not TYPE_FORWARD_ONLY, result set concurrency is not CONCUR_UPDATABLE, SQL DISTINCT was used, aggregate functions were used in the query, or the result set is represented as a struct."},
		{"PARM_MARKERS_NOT_SET", "The parameter index {0} was not set in the PreparedStatement."},
		{"INVALID_PARAMETER_INDEX", "The parameter index {0} is not valid for the PreparedStatement.  There are {1} parameter markers in the query."},
		{"INVALID_FETCH_DIRECTION", "An invalid fetch direction was specified. Must be one of ResultSet.FETCH_FORWARD, ResultSet.FETCH_REVERSE, or ResultSet.FETCH_UNKNOWN."},
		{"CURSOR_NOT_VALID", "The cursor is not on a valid row."},
		{"NON_AGGREGATE_MUST_BE_IN_GROUP", "The column {0} must be included in the GROUP BY clause."},
		{"AGGREGATE_CANNOT_BE_IN_GROUP", "The column {0} represents an aggregate function and cannot be included in a GROUP BY clause."},
		{"COLUMN_NOT_IN_SELECT_LIST", "The column {0} is not in the select column list."},
		{"COLUMN_ALREADY_IN_ORDER_BY", "The column {0} is already in the ORDER BY list."},
		{"INCORRECT_NUMBER_OF_VALUES_ASSIGNED", "The number of values assigned is not the same as the number of specified or implied columns.  SQLSTATE=42802"},
		{"DUPLICATE_AS_ALIAS", "The AS clause value {0} is duplicated."},
		{"INVALID_GROUP_BY", "A GROUP BY clause can only be used in a SELECT statement."},
		{"INVALID_ORDER_BY", "An ORDER BY clause can only be used in a SELECT statement."},
		{"INVALID_FIELD_RENAME", "An asterisk in a query represents multiple fields, which cannot be renamed using an AS clause."},
		{"STOREXML_NOT_IN_INSERT", "storeXML UDF is only valid inside of a INSERT statement"},
		{"STOREXML_SEG_LEAF_MISMATCH", "The segment listed in the storeXML UDF does not match that of which the INSERT is being performed on"},
		{"RETRIEVEXML_NOT_IN_SELECT", "retrieveXML UDF is only valid inside of a SELECT statement"},
		{"CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES", "An attempt was made in the WHERE clause to perform an OR across segment (table) boundaries.  OR operations are only allowed on qualifications within the same segment."},
		{"CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES_BOTH_OR_PREVIOUS_VFK", "An attempt was made in the WHERE clause to perform an OR across segment (table) boundaries.  OR operations are only allowed on qualifications within the same segment. The previous field {0} is a virtual foreign key and is physically in segment {1}. The current field {2} is in segment {3}."},
		{"CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES_CURRENT_VFK", "An attempt was made in the WHERE clause to perform an OR across segment (table) boundaries.  OR operations are only allowed on qualifications within the same segment. The current field {0} is a virtual foreign key and is not physically in segment {1}. It is in segment {2}."},
		{"INVALID_AGGREGATE_TYPE", "The column {0} is not a valid type for use in SUM or AVG aggregate functions.  The type is {1}."},
		{"INVALID_AGGREGATE_TYPE_MAX_MIN", "The column {0} is not a valid type for use in MIN or MAX aggregate functions.  The type is {1}."},
		{"INVALID_AGGREGATE_USAGE", "The SQL query uses aggregate functions with regular columns and does not use a GROUP BY clause to group the regular columns together."},
		{"CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY", "Fetch direction cannot be ResultSet.FETCH_REVERSE for a result set of type ResultSet.TYPE_FORWARD_ONLY."},
		{"ORDER_BY_CONTAINS_UNSUPPORTED_TYPE", "Internal error: The column {0} in the order by list has an unsupported type. Type: {1}."},
		{"ERROR_REGISTERING_JDBC_DRIVER", "An exception occurred loading the JDBC driver."},
		{"INVALID_URL_SYNTAX", "Invalid URL syntax: {0} not specified properly. Correct syntax: {1}"},
		{"INVALID_PORT_NUMBER", "The port number {0} is not a valid number."},
		{"NOT_SUPPORTED_FOR_TYPE_FO", "TYPE_FORWARD_ONLY result sets do not support the method {0}"},
		{"ABSOLUTE_ROW_ZERO", "Not valid to call ResultSet.absolute(int) with a row index of 0."},
		{"COLUMN_NAME_NOT_FOUND", "The column name ''{0}'' is not in the result set table. Either it was not in the SELECT list or was renamed using an AS clause."},
		{"MULTIPLE_PCB_NAMES_IN_QUERY", "Invalid to specify multiple PCB (schema) names in the same SQL query.  {0} and {1} were both specified."},
		{"INVALID_TABLE_LIST", "The tables {0} and {1} specified in the query cannot be joined together. They are not along the same hierarchic path in the database."},
		{"MULTIPLE_IMPLIED_PCB_NAMES", "PCB names {0} and {1} were implied in the list of tables."},
		{"INVALID_JOIN", "The tables specified in the query cannot be joined together. They are not along the same hierarchic path in the database."},
		{"FUNCTION_NOT_SUPPORTED", "The function {0} is not supported."},
		{"FUNCTION_NOT_SUPPORTED_T2", "The function {0} is not supported for connections with driver type 2."},
		{"FIELD_DOESNT_EXIST_IN_TABLE_LIST", "The column {0} does not exist in any of the tables in the FROM clause."},
		{"FIELD_AMBIGUITY", "The column {0} is ambiguous. It exists in multiple tables in the query. Qualify it with the table name."},
		{"TABLE_DOESNT_EXIST_IN_TABLE_LIST", "The table {0} is not listed in the FROM clause, yet it is referenced in the SELECT list."},
		{"UPDATE_FIELD_NOT_IN_UPDATE_SEGMENT", "The column {0} cannot be updated.  Only columns in the {1} table can be updated."},
		{"INVALID_WHERE_CLAUSE", "Invalid SQL statement. A WHERE clause is not allowed for a SQL INSERT statement."},
		{"FOREIGN_KEY_NOT_FOUND", "Invalid SQL INSERT. The column {1} in table {0} needs to be referenced in the INSERT list for referential integrity.  Reference using column name {2}."},
		{"ILLEGAL_COLUMN_IN_INSERT_LIST", "Invalid SQL INSERT. The column {1} in table {0} is not in the table to be inserted ({2}) and is not needed for referential integrity."},
		{"CANNOT_UPDATE_FOREIGN_KEY", "Invalid SQL UPDATE. Cannot update the column {0}. It is only to be used for referential integrity."},
		{"CANNOT_INSERT_VALUE_IN_ANOTHER_SEGMENT", "Invalid SQL INSERT. Cannot insert a value in another table. Attempted to insert column {1} in table {0}."},
		{"CANNOT_UPDATE_VALUE_IN_ANOTHER_SEGMENT", "Invalid SQL UPDATE. Cannot update a value in another table. Attempted to update column {1} in table {0}."},
		{"ILLEGAL_WHERE_FIELD_NOT_IN_SEGMENT", "Invalid SQL WHERE or INNER JOIN clause. The column {1} is not in table {0}."},
		{"ILLEGAL_SELECT_FIELD_NOT_IN_SEGMENT", "Invalid SQL SELECT clause. The column {1} is not in table {0}."},
		{"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", "Cannot update the column {0}. It is only to be used for referential integrity."},
		{"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", "Cannot update the column at index {0}. It is only to be used for referential integrity."},
		{"ILLEGAL_WHERE_FIELD_RENAMED_WITH_AS_CLAUSE", "The column {1} in table {0} was renamed in the AS clause. Must use the renamed value {2}."},
		{"INVALID_HOLDABILITY", "Invalid holdability. Must specify one of ResultSet.CLOSE_CURSORS_AT_COMMIT or ResultSet.HOLD_CURSORS_OVER_COMMIT."},
		{"INVALID_HOLDABILITY_ONLY_SUPPORT_CLOSE_ON_COMMIT", "Invalid holdability. This driver (and IMS) only supports ResultSet.CLOSE_CURSORS_AT_COMMIT."},
		{"MUST_HAVE_LITERAL_FOR_RVALUE", "Only literal values are supported when comparing columns to values, unless using virtual foreign keys to referentially link to a primary key in a WHERE clause or INNER JOIN for SELECT statement."},
		{"FOREIGN_KEY_DOESNT_MATCH_PRIMARY_KEY", "The virtual foreign key isn't referentially linked to the primary key."},
		{"TWO_VFK_NO_SEGMENTS", "Invalid query.  The query compares the virtual foreign key {0} to another virtual foreign key {1}.  Virtually foreign keys are not referentially linked."},
		{"TWO_VFK_RVALSEGMENT", "Invalid query.  The query compares the virtual foreign key {0} to another virtual foreign key {2} in table {1}.  Virtually foreign keys are not referentially linked."},
		{"TWO_VFK_LVALSEGMENT", "Invalid query.  The query compares the virtual foreign key {1} in table {0} to another virtual foreign key {2}.  Virtually foreign keys are not referentially linked."},
		{"TWO_VFK", "Invalid query.  The query compares the virtual foreign key {1} in table {0} to another virtual foreign key {3} in table {2}.  Virtually foreign keys are not referentially linked."},
		{"NAME_PATTERNS_NOT_SUPPORTED", "Name patterns are not supported."},
		{"ILLEGAL_WHERE_CLAUSE", "Illegal WHERE clause.  All search filters for a particular table must be listed sequentially in the WHERE clause."},
		{"NO_AUTOCOMMIT_IN_TRANSACTION", "The auto-commit mode cannot be turned on while the connection is enlisted with a transaction."},
		{"MUST_USE_EQUALS_TO_COMPARE_SUBFIELDS", "Illegal WHERE clause.  Must use the equals operator for subfield comparisons as they comprise a single search field.  Segment: {0} Search field: {1} Subfield: {2}"},
		{"MUST_USE_AND_BETWEEN_SUBFIELDS", "Illegal WHERE clause.  Must use the AND operator between subfields as they comprise a single search field.  Segment: {0} Search field: {1} Subfield: {2}"},
		{"SUBFIELD_NOT_COMPLETED_AND_OR_OP_USED", "Illegal WHERE clause.  An OR operator was used and not all subfields were provided for a search field.  Segment: {0} Incomplete search field: {1} New field started: {2}"},
		{"SUBFIELD_NOT_COMPLETED", "Illegal WHERE clause.  A search field being built using subfields was not completed.  Segment: {0} Incomplete search field: {1}"},
		{"COLUMN_NOT_IN_TABLE", "The column {1} does not exist in table {0}." },
		{"INSERT_UPDATE_DELETE_INVALID_TABLE_IN_WHERE_CLAUSE", "Invalid WHERE clause for INSERT, UPDATE, or DELETE statement.  The WHERE clause references a table ({0}) which is different than the target table for the INSERT, UPDATE, or DELETE operation ({1})"},
		{"BAD_CALL_INVALID_STATE_XA", "The method {0} may not be called on java.sql.Connection while in a global (XA) unit of work."},
		{"BAD_CALL_INVALID_STATE_EXTERNAL", "The method {0} may not be called on java.sql.Connection while in an externally managed unit of work."},
		{"CANNOT_USE_DISTINCT_WITH_VFK", "SQL DISTINCT cannot be used with virtual foreign keys. Reference the actual key field instead. Virtual foreign key: {0}. Actual key {2} is in table {1}."},
		{"INVALID_RESULT_SET_TYPE", "Invalid result set type. Must specify one of ResultSet.TYPE_FORWARD_ONLY, ResultSet.TYPE_SCROLL_INSENSITIVE, or ResultSet.TYPE_SCROLL_SENSITIVE."},
		{"INVALID_RESULT_SET_CONCURRENCY", "Invalid result set concurrency. Must specify one of ResultSet.CONCUR_READ_ONLY or ResultSet.CONCUR_UPDATABLE."},
		{"INVALID_LOGIN_TIMEOUT", "Invalid value specified for loginTimeout: {0}."},
		{"AUTO_COMMIT_TRUE_IN_IMS_JDR", "The auto-commit mode cannot be turned on when running in an IMS dependent region."},
		{"AUTO_COMMIT_TRUE_NOT_ALLOWED", "The auto-commit mode cannot be turned on when running in {0}."},
		{"INVALID_DRIVER_TYPE_VALUE", "The driver type value {0} is invalid."},
		{"INVALID_FETCH_SIZE", "Invalid value specified for fetch size: {0}."},
		{"INVALID_MAX_ROWS", "Invalid value specified for max rows: {0}."},
		{"INVALID_T2OUTPUTBUFFERSIZE", "Invalid value specified for t2OutputBufferSize: {0}."},
		{"ARRAY_COLUMN_NOT_FOUND", "The column {0} is not in the result set.  The only valid column names are '1' and '2'."},
		{"ARRAY_COLUMN_NOT_FOUND_VALUE", "The column name {0} is not a valid column for the result set."},
		{"INVALID_CONVERSION", "The column at index {0} is of type {1}. Cannot convert to {2}."},
		{"INVALID_CONVERSION_WITH_NAME", "The column {0} is of type {1}. Cannot convert to {2}."},
		{"ARRAY_HAS_BEEN_FREED", "The Array has been freed. It is no longer available."},
		{"INVALID_TRACE_LEVEL", "Invalid value specified for trace level: {0}."},
		{"INVALID_FETCH_FIRST", "Invalid value specified for FETCH FIRST clause: {0}. Value must be greater than 0."},
		{"INVALID_FETCH_FIRST_USE_ROW", "Invalid FETCH FIRST clause. Use ROW when value is 1."},
		{"INVALID_FETCH_FIRST_USE_ROWS", "Invalid FETCH FIRST clause. Use ROWS when value is greater than 1."},
		{"WHERE_CLAUSE_REFERENCE_XML_COLUMN", "WHERE clause cannot reference XML Column {0}."},
		{"CANNOT_AGGREGATE_ON_XML_COLUMN", "Cannot use aggregate function on XML Column {0}."},
		{"CANNOT_ORDER_BY_XML_COLUMN", "Cannot order by XML Column {0}."},
		{"CANNOT_GROUP_BY_XML_COLUMN", "Cannot use GROUP BY XML Column {0}."},
		{"CANNOT_INSERT_MORE_THAN_ONE_XML_COLUMN", "Invalid Insert on XML columns: {0}.  Cannot insert into more than one XML Column for an INSERT statement."},
		{"NONUNIQUEKEYED_SEGMENT_IN_XML_RETRIEVE", "Segment {0} does not have a unique key.  In a query that includes the retrieval of XML columns, all segments being retrieved must be uniquely keyed from the root to themselves."},
		{"LAST_POSITION_NULL", "The key feedback area of the last save position for XML processing should never be null."},
		{"CURRENT_POSITION_NULL", "The key feedback area of the current position for XML processing should never be null."},
		{"GETCLOB_NOT_SUPPORTED_FOR_NONXML", "Column {0} is not a XML column. ResultSet.getClob for non-XML column is not supported."},
		{"SETCHARACTERSTREAM_ONLY_FOR_XML_COLUMN", "Column {0} is not a XML column.  PreparedStatment.setCharacterStream is only used with XML columns."},
		{"SETCLOB_ONLY_FOR_XML_COLUMN", "Column {0} is not a XML column.  PreparedStatment.setClob is only used with XML columns."},
		{"DELETE_ON_SEGMENTSTREAM", "Cannot currently Delete segment comming from a SegmentStream."},
		{"UNKNOWN_OPERATION_ON_SEGMENTSTREAM", "Unknown Operation coming from a SegmentStream."},
		{"COULD_NOT_REPOSITION", "Could not reposition back during XML Column processing." },
		{"INVALID_TRANSACTION_ISOLATION", "The transaction isolation cannot be determined.  There are no IMS processing options (PROCOPT) supplied in the database view for the PSB {0}. It is recommended to use the IMS catalog.  Alternatively, recreate the database view with either the latest release of the IMS Explorer for Application Development or the IMS IMS Explorer for Development plugin." },
		{"DBMD_GET_TYPE_INFO", "Could not retrieve Type Info for this Database. {0}." },
		{"DBMD_NULL_TABLE","Invalid {0} call: null not allowed for table name" },
		{"INVALID_ORDINAL", "Invalid ordinal value in the {2} clause: {0}. The SELECT list has {1} column(s)."},
		{"NESTED_AGGREGATES", "Invalid SQL query. The SQL query contains a nested aggregate."},
		{"INVALID_PRECISION_CURRENT_TIME", "Invalid precision {0} specified for the function CURRENT_TIME."},
	    {"INVALID_PRECISION_CURRENT_TIMESTAMP", "Invalid precision {0} specified for the function CURRENT_TIMESTAMP."},
		{"INVALID_PRECISION_LOCALTIME", "Invalid precision {0} specified for the function LOCALTIME."},
	    {"INVALID_PRECISION_LOCALTIMESTAMP", "Invalid precision {0} specified for the function LOCALTIMESTAMP."},
	    {"INVALID_CATALOG_IN_FROM_CLAUSE", "Invalid catalog, {0}, specified in the from clause."},
	    {"INVALID_SCHEMA_IN_CATALOG_IN_FROM_CLAUSE", "The schema, {0}, is not located in the specified catalog, {1}."},
	    {"MOD_DIVIDE_BY_ZERO", "Divide by zero error encountered while processing MOD({0}, {1})."},
	    {"LOG_INVALID_ARG", "Invalid argument, {0}, for LOG, LOG10, or LN function."},
	    {"FETCH_SIZE_INVALID","The ResultSet is TYPE_FORWARD_ONLY and CONCUR_UPDATABLE, fetchSize can only be set to 1. A call to setFetchSize was attempted with value of {0}." },
		{"NEG_QUERY_TIMEOUT","A negative timeout value of {0} seconds is not allowed for the method Statement.setQueryTimeout(seconds)." },
		{"LOG_BUILD_NUMBER", "IMS Universal Drivers build number: {0}" },
		{"PARSE_ERROR", "Error parsing the following SQL statement: {0}. {1}" },
		{"NO_FIELD_IN_ROOT", "Error attempting to generate an empty ResultSet for '1=0' qualifier. There are no fields defined in the root segment."},
		{"DDL_WITH_NO_NATIVESQL", "The IMS server does not have Native SQL enabled. Native SQL is required for DDL support." },
		{"DDL_NOT_AUTHORIZED", "The user is not authorized to issue DDL from this PSB. DDL is only allowed for users authenticated to the PSB DFSCP001." },
		{"NO_IRRRACF_JAR", "The applName connection property was specified which enables PassTicket support. However, the IRRRacf.jar that is required for processing PassTickets was not found in the classpath." },
		{"NO_IBMJZOS_JAR", "The applName connection property was specified which enables PassTicket support. However, the ibmjzos.jar that is required for processing PassTickets was not found in the classpath." },
		{"FIELD_CONVERSION", "An error occurred converting the field {0} in segment {1}: {2}" },
	    { "ILLEGAL_INSERT_NOT_SET", "Array element cannot be inserted into the result set. moveToInsertRow() must be called prior to inserting rows." },
	    { "ILLEGAL_INSERT_NO_UPDATE", "Invalid operation: insertRow().  An update method must be called on at least one of the columns." },
	    { "ILLEGAL_DELETE", "ResultSet has no rows to be deleted." },
	    { "ILLEGAL_INSERT_MAX", "Array element cannot be inserted into the result set. There are {0} elements in the result set. Maximum capacity is {1} elements." },
	    { "NO_UPDATE_ON_READ", "Invalid operation: An update method must be called on the column before a getter method while on the insert row." },
	    {"CONCUR_READ_ONLY_ERROR","This method should only be called on ResultSet objects that are updatable(concurrency type CONCUR_UPDATABLE)."},
	    {"ARRAY_RESULT_SET_NOT_UPDATEABLE","This method cannot be invoked while the cursor is before the first row, after the last row, on the insert row, or if the concurrency of this ResultSet object is CONCUR_READ_ONLY."},
	    {"INVALID_FETCH_DIRECTION_ARRAY", "An invalid fetch direction was specified. Must be ResultSet.FETCH_FORWARD"}
		};
	/**
	 * Holds the bundle instance after the first getIMSBundle call. It stays null until then. It is
	 * static, non-final and package-visible, so any class in this package can read or replace it,
	 * and every later getIMSBundle call returns whatever it holds.
	 */
	static JDBCErrorMessages imsBundle = null;

	/**
	 * ListResourceBundle calls this when it first needs to build its lookup map. It returns the
	 * same static array each time, so every instance of this class sees the same rows.
	 */
	protected Object[][] getContents() {
		// The array reference itself is returned, not a copy, so the rows the lookup is built from
		// are the rows declared above.
		return contents;
	}

	/**
	 * Returns the one cached bundle that callers share for message formatting. The bundle is
	 * resolved once per class lifetime, using the default locale in effect at that first call. A
	 * later change of the default locale does not affect the cached instance, because the null
	 * check short-circuits every subsequent call.
	 */
	public static JDBCErrorMessages getIMSBundle() {

		// The check and the assignment below are not synchronized. If two threads make the first
		// call at once, each may run the lookup, and the field ends up holding whichever result
		// was assigned last. After any call completes, the field is non-null, and later calls skip
		// the lookup.
		if (imsBundle == null) {
			// getBundle resolves the base name against the default locale and may return a
			// locale-specific bundle found on the class path. The cast requires that bundle to be
			// a JDBCErrorMessages instance. If a differently typed bundle is found under a
			// locale-specific name, the cast throws ClassCastException, and the field stays null
			// for the next attempt.
			imsBundle = (JDBCErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.jdbc.JDBCErrorMessages");
		}

		// Returns the cached instance. The accessor itself never returns null after a successful
		// lookup, but code in this package that assigns null to the field would make the next call
		// run the lookup again.
		return imsBundle;
	}

	/**
	 * Looks up the pattern for key and substitutes the inserts positionally. A key that neither
	 * this bundle nor its parents define makes the inherited getString throw
	 * MissingResourceException before any formatting happens. A null inserts array throws
	 * NullPointerException at the loop bound, so callers with nothing to substitute must pass an
	 * empty array. With an empty array, placeholders in the pattern are left in the output as
	 * their literal {n} text. An insert index past the end of the array is likewise printed as
	 * {n}, and extra trailing inserts are ignored. Example: FETCH_SIZE_GREATER_THAN_MAX with
	 * inserts {1500, 1000} under an English default locale yields "... Fetch size: 1,500.  Maximum
	 * allowable rows: 1,000.", because MessageFormat formats Number arguments with the locale's
	 * grouping separators.
	 */
	public String getString(String key, Object[] inserts) {
		// get message with place holders, {0},{1},... etc
		String message = getString(key);
		
		// Visits every insert in index order, whether or not the pattern references it, so the
		// array length, not the placeholder count, sets the work done here.
		for (int i = 0; i < inserts.length; i++) {
			// Only null elements are touched. Any other object is left for MessageFormat, which
			// calls toString on non-Number, non-Date values and formats numbers and dates with the
			// default locale.
			if (inserts[i] == null) {
				// Writes the four-character text null into the caller's own array slot, so the
				// caller sees the replacement after this method returns. A pattern that uses that
				// index then shows the word null in place of the missing value, for example "Fetch
				// size: null." for FETCH_SIZE_LESS_THAN_ZERO.
				inserts[i] = "null";
			}
		}
		// use MessageFormat to replace variables {0}, {1} with passed in
		// values.
		return MessageFormat.format(message, inserts);
	}	
	
}
