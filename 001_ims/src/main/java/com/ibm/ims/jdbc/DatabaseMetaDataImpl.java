/*
 * Answers JDBC metadata calls for one connection by reading its PSB at call time. getTables,
 * getColumns, getPrimaryKeys and getSchemas walk the PCB names, each PCB's segment tree and each
 * segment's field entries, fill one row template per match, add it to a GenericResultSetImpl and
 * call orderResults before returning it. The other list methods return a result set of their
 * layout with no rows added, and a few throw as not supported. Name filtering goes through
 * matches, which accepts only null, "%" or an exact name and throws on other wildcards. Capability
 * answers are fixed, except isolation and read-only, which ask the connection.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.base.IMSJavaVersionInfo;
import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.IMSConnectionSpec;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Database metadata of a connection. The database is the connection's PSB: every PCB of the
 * PSB is a schema, every segment a PCB can see is a table, and the fields of a segment are its
 * columns; a segment's key fields are its primary key. The result sets are
 * {@link GenericResultSetImpl}s of the matching layout.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {

    /**
     * Used only for the FINER entry traces of getTables and getColumns.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * These two numbers serve as both the driver version and the database version, and start the
     * string of getDriverVersion, e.g. "1.0." followed by the build number.
     */
    private static final int DRIVER_MAJOR = 1;
    private static final int DRIVER_MINOR = 0;
    /** Segment, field, PCB and user names are at most eight characters. */
    private static final int IMS_NAME_LENGTH = 8;

    /**
     * Source of the PSB, the isolation level and the read-only flag; nothing is cached here, so
     * each answer reflects the connection's state at the time of the call.
     */
    private final ConnectionImpl connection;

    /**
     * Creates the metadata of a connection.
     *
     * @param connection the connection
     */
    public DatabaseMetaDataImpl(ConnectionImpl connection) {
        this.connection = connection;
    }

    // ------------------------------------------------------------------ tables and columns

    /**
     * Lists the segments (tables) of the PSB's PCBs (schemas).
     *
     * @param catalog ignored, the PSB has no catalogs
     * @param schemaPattern a PCB name, or null or "%" for all
     * @param tableNamePattern a segment name, or null or "%" for all
     * @param types table types; only "TABLE" is known
     * @return one row per segment, ordered by schema and name
     * @throws SQLException if a name pattern other than "%" has wildcards
     */
    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
            throws SQLException {
        // The guard keeps the argument array from being built when FINER tracing is off.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getTables(String, String, String, String[])",
                    new Object[] {schemaPattern, tableNamePattern});
        }
        GenericResultSetImpl rs = newResultSet(GenericResultSetImpl.TABLES);
        // A null types array means every type; otherwise the flag turns true when any entry equals
        // "TABLE" ignoring case, e.g. {"VIEW", "table"} gives true, while {"VIEW"} or an empty
        // array gives false and so a result set with no rows.
        boolean tableType = types == null;
        if (types != null) {
            for (String type : types) {
                // The |= keeps an earlier match, and a null entry compares false without throwing.
                tableType |= "TABLE".equalsIgnoreCase(type);
            }
        }
        if (tableType) {
            try {
                // schemas returns each matching PCB name once, sorted, and segments returns a
                // PCB's segments parents first, so rows are added in that order.
                for (String pcbName : schemas(schemaPattern)) {
                    for (DatabaseSegment segment : segments(pcbName)) {
                        // The pattern check throws only when it is actually reached, so a PSB with
                        // no PCBs or no segments gives an empty result even for a pattern with
                        // wildcards.
                        if (matches(tableNamePattern, segment.getName())) {
                            Path row = rs.getRowTemplate();
                            // There are no catalogs, so the catalog column is an empty string
                            // rather than null.
                            row.setString("TABLE_CAT", "");
                            row.setString("TABLE_SCHEM", pcbName);
                            row.setString("TABLE_NAME", segment.getName());
                            row.setString("TABLE_TYPE", "TABLE");
                            // A segment without remarks reports an empty string.
                            row.setString("REMARKS", segment.getRemarks() == null ? "" : segment.getRemarks());
                            rs.addRow(row);
                        }
                    }
                }
            } catch (DLIException e) {
                // DLI failures while reading the PSB come back as SQLException with the original
                // as cause.
                throw sqlException(e);
            }
        }
        // Called after every row is added, so the caller never sees the rows in insertion order.
        rs.orderResults();
        return rs;
    }

    /**
     * Lists the fields (columns) of the segments.
     *
     * @param catalog ignored
     * @param schemaPattern a PCB name, or null or "%" for all
     * @param tableNamePattern a segment name, or null or "%" for all
     * @param columnNamePattern a field name, or null or "%" for all
     * @return one row per field in the order of the fields in the segment
     * @throws SQLException if a name pattern other than "%" has wildcards
     */
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getColumns(String, String, String, String)",
                    new Object[] {schemaPattern, tableNamePattern, columnNamePattern});
        }
        // Uses the COLUMNS layout; like getTables, a pattern with wildcards throws only once some
        // name is tested against it.
        GenericResultSetImpl rs = newResultSet(GenericResultSetImpl.COLUMNS);
        try {
            for (String pcbName : schemas(schemaPattern)) {
                for (DatabaseSegment segment : segments(pcbName)) {
                    if (!matches(tableNamePattern, segment.getName())) {
                        continue;
                    }
                    // The counter restarts for each segment and counts every field, including
                    // fields the column pattern skips, so ORDINAL_POSITION is the field's place in
                    // the sorted list, e.g. asking for only the third field still reports 3.
                    int ordinal = 0;
                    // fields sorts by offset, longer field first when offsets tie, so ordinals
                    // follow the segment layout.
                    for (FieldEntry entry : fields(segment)) {
                        BaseField field = entry.getBaseField();
                        ordinal++;
                        if (!matches(columnNamePattern, field.getName())) {
                            continue;
                        }
                        // The field's Java class decides the SQL type; a class sqlType does not
                        // know reports OTHER, and typeName turns that into its name.
                        int sqlType = sqlType(field.getType());
                        Path row = rs.getRowTemplate();
                        row.setString("TABLE_CAT", "");
                        row.setString("TABLE_SCHEM", pcbName);
                        row.setString("TABLE_NAME", segment.getName());
                        row.setString("COLUMN_NAME", field.getName());
                        row.setInt("DATA_TYPE", sqlType);
                        row.setString("TYPE_NAME", typeName(sqlType));
                        // a decimal's size is its precision, its scale the decimal digits
                        TypeConverter converter = field.getTypeConverter();
                        // Only packed and zoned decimal converters carry a precision and scale;
                        // e.g. a converter with precision 7 and scale 2 reports COLUMN_SIZE 7 and
                        // DECIMAL_DIGITS 2.
                        if (converter instanceof PackedDecimalConverter) {
                            row.setInt("COLUMN_SIZE", ((PackedDecimalConverter) converter).getPrecision());
                            row.setInt("DECIMAL_DIGITS", ((PackedDecimalConverter) converter).getScale());
                        } else if (converter instanceof ZonedDecimalConverter) {
                            row.setInt("COLUMN_SIZE", ((ZonedDecimalConverter) converter).getPrecision());
                            row.setInt("DECIMAL_DIGITS", ((ZonedDecimalConverter) converter).getScale());
                        } else {
                            // Every other field reports its length as the size and leaves
                            // DECIMAL_DIGITS as the template has it.
                            row.setInt("COLUMN_SIZE", field.getLength());
                        }
                        // Buffer and octet lengths are always the field's length, so for decimals
                        // they can differ from COLUMN_SIZE.
                        row.setInt("BUFFER_LENGTH", field.getLength());
                        // Radix 10 is reported for every column, numeric or not.
                        row.setInt("NUM_PREC_RADIX", 10);
                        // Every column is reported as not nullable, and IS_NULLABLE below agrees
                        // with it.
                        row.setInt("NULLABLE", DatabaseMetaData.columnNoNulls);
                        row.setString("REMARKS", remarks(field));
                        row.setInt("CHAR_OCTET_LENGTH", field.getLength());
                        row.setInt("ORDINAL_POSITION", ordinal);
                        row.setString("IS_NULLABLE", "NO");
                        row.setString("IS_AUTOINCREMENT", "NO");
                        rs.addRow(row);
                    }
                }
            }
        } catch (DLIException e) {
            throw sqlException(e);
        }
        // Rows of all matching segments and fields are collected first and ordered once at the
        // end.
        rs.orderResults();
        return rs;
    }

    /**
     * Lists the key fields of a segment.
     *
     * @param catalog ignored
     * @param schema the PCB name, or null for all PCBs
     * @param table the segment name; must not be null
     * @return one row per key field
     * @throws SQLException if the table is null
     */
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        // The null check comes first, before any result set is built or the PSB is read.
        if (table == null) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("DBMD_NULL_TABLE",
                    new Object[] {"getPrimaryKeys"}));
        }
        GenericResultSetImpl rs = newResultSet(GenericResultSetImpl.PRIMARY_KEYS);
        try {
            // A null schema passes matches and so covers every PCB; a schema with wildcards other
            // than "%" throws.
            for (String pcbName : schemas(schema)) {
                for (DatabaseSegment segment : segments(pcbName)) {
                    // The table is compared by exact name ignoring case, not as a pattern, so "%"
                    // matches no segment and returns no rows without an error; segments whose key
                    // field list is null are skipped.
                    if (!segment.getName().equalsIgnoreCase(table) || segment.getKeyFields() == null) {
                        continue;
                    }
                    // The sequence restarts at 1 for each matching segment and follows the order
                    // of getKeyFields, e.g. two key fields give KEY_SEQ 1 and 2, both under the
                    // key name of the segment plus "_KEY", as in A1_KEY.
                    short sequence = 0;
                    // Each key field entry is cast to DatabaseField, so the list must hold only
                    // that type.
                    for (Object key : segment.getKeyFields()) {
                        Path row = rs.getRowTemplate();
                        row.setString("TABLE_CAT", "");
                        row.setString("TABLE_SCHEM", pcbName);
                        row.setString("TABLE_NAME", segment.getName());
                        row.setString("COLUMN_NAME", ((DatabaseField) key).getName());
                        row.setShort("KEY_SEQ", ++sequence);
                        row.setString("PK_NAME", segment.getName() + "_KEY");
                        rs.addRow(row);
                    }
                }
            }
        } catch (DLIException e) {
            throw sqlException(e);
        }
        rs.orderResults();
        return rs;
    }

    /**
     * Lists the PCBs of the PSB.
     *
     * @return one row per PCB
     * @throws SQLException on a metadata error
     */
    public ResultSet getSchemas() throws SQLException {
        // Null for both arguments lists every PCB.
        return getSchemas(null, null);
    }

    /**
     * Lists the PCBs of the PSB whose names match.
     *
     * @param catalog ignored
     * @param schemaPattern a PCB name, or null or "%" for all
     * @return one row per PCB
     * @throws SQLException if the pattern has wildcards
     */
    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        // Each PCB appears once, with an empty catalog name.
        GenericResultSetImpl rs = newResultSet(GenericResultSetImpl.SCHEMAS);
        try {
            for (String pcbName : schemas(schemaPattern)) {
                Path row = rs.getRowTemplate();
                row.setString("TABLE_SCHEM", pcbName);
                row.setString("TABLE_CATALOG", "");
                rs.addRow(row);
            }
        } catch (DLIException e) {
            throw sqlException(e);
        }
        rs.orderResults();
        return rs;
    }

    /**
     * Lists the catalogs: none, the PSB has no catalogs.
     *
     * @return an empty result set
     * @throws SQLException never
     */
    public ResultSet getCatalogs() throws SQLException {
        return newResultSet(GenericResultSetImpl.CATALOGS);
    }

    /**
     * Lists the table types: "TABLE".
     *
     * @return one row
     * @throws SQLException never
     */
    public ResultSet getTableTypes() throws SQLException {
        // The row setters can throw DLIException, hence the try block even for this single fixed
        // row.
        GenericResultSetImpl rs = newResultSet(GenericResultSetImpl.TABLE_TYPES);
        try {
            Path row = rs.getRowTemplate();
            row.setString("TABLE_TYPE", "TABLE");
            rs.addRow(row);
        } catch (DLIException e) {
            throw sqlException(e);
        }
        // No orderResults call is needed for one row.
        return rs;
    }

    /** {@inheritDoc} */
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        // This and the following list methods ignore their arguments and return the layout's
        // column headers with no rows, so unlike getTables they never throw on patterns.
        return newResultSet(GenericResultSetImpl.IMPORTED_KEYS);
    }

    /** {@inheritDoc} */
    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        return newResultSet(GenericResultSetImpl.EXPORTED_KEYS);
    }

    /** {@inheritDoc} */
    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable,
            String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        return newResultSet(GenericResultSetImpl.CROSS_REFERENCE);
    }

    /** {@inheritDoc} */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
            String attributeNamePattern) throws SQLException {
        return newResultSet(GenericResultSetImpl.ATTRIBUTES);
    }

    /** {@inheritDoc} */
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.BEST_ROW_IDENTIFIER);
    }

    /** {@inheritDoc} */
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.COLUMN_PRIVILEGES);
    }

    /** {@inheritDoc} */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.INDEX_INFO);
    }

    /** {@inheritDoc} */
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
            String columnNamePattern) throws SQLException {
        return newResultSet(GenericResultSetImpl.PROCEDURE_COLUMNS);
    }

    /** {@inheritDoc} */
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.PROCEDURES);
    }

    /** {@inheritDoc} */
    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.SUPER_TABLES);
    }

    /** {@inheritDoc} */
    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.SUPER_TYPES);
    }

    /** {@inheritDoc} */
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.TABLE_PRIVILEGES);
    }

    /** {@inheritDoc} */
    public ResultSet getTypeInfo() throws SQLException {
        return newResultSet(GenericResultSetImpl.TYPE_INFO);
    }

    /** {@inheritDoc} */
    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types)
            throws SQLException {
        return newResultSet(GenericResultSetImpl.UDTS);
    }

    /** {@inheritDoc} */
    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        return newResultSet(GenericResultSetImpl.VERSION_COLUMNS);
    }

    /** Not supported: there is no result set layout for client info properties. */
    public ResultSet getClientInfoProperties() throws SQLException {
        // These four throw instead of returning an empty result set.
        throw notSupported("DatabaseMetaData.getClientInfoProperties()");
    }

    /** Not supported: the PSB has no functions. */
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern,
            String columnNamePattern) throws SQLException {
        throw notSupported("DatabaseMetaData.getFunctionColumns(String, String, String, String)");
    }

    /** Not supported: the PSB has no functions. */
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern)
            throws SQLException {
        throw notSupported("DatabaseMetaData.getFunctions(String, String, String)");
    }

    /** Not supported: segments have no pseudo columns. */
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        throw notSupported("DatabaseMetaData.getPseudoColumns(String, String, String, String)");
    }

    // ------------------------------------------------------------------ names and terms

    /** {@inheritDoc} */
    public Connection getConnection() throws SQLException {
        return connection;
    }

    /** @return the URL of the connection's data store and PSB */
    public String getURL() throws SQLException {
        IMSConnectionSpecImpl spec = connection.getPSB().getIMSConnectionSpec();
        if (spec.getDriverType() == IMSConnectionSpec.DRIVER_TYPE_4) {
            return "jdbc:ims://" + spec.getDatastoreServer() + ":" + spec.getPortNumber() + "/" + spec.getDatabaseName();
        }
        return "jdbc:ims:" + spec.getDatabaseName();
    }

    /** @return the user the connection signed on with */
    public String getUserName() throws SQLException {
        return connection.getPSB().getIMSConnectionSpec().getUser();
    }

    /** @return "IMS" */
    public String getDatabaseProductName() throws SQLException {
        return "IMS";
    }

    /** @return the driver's version */
    public String getDatabaseProductVersion() throws SQLException {
        // Product and driver report the same version string.
        return getDriverVersion();
    }

    /** @return the name of this driver */
    public String getDriverName() throws SQLException {
        return "IMS JDBC driver";
    }

    /** @return the version and build number of this driver */
    public String getDriverVersion() throws SQLException {
        // The build number comes from IMSJavaVersionInfo, so the third part changes with each
        // build while major and minor stay fixed here.
        return DRIVER_MAJOR + "." + DRIVER_MINOR + "." + IMSJavaVersionInfo.BUILD_NUMBER;
    }

    /** @return the quote that the parser skips around names */
    public String getIdentifierQuoteString() throws SQLException {
        return "\"";
    }

    /** @return the characters besides letters, digits and underscore allowed in names */
    public String getExtraNameCharacters() throws SQLException {
        return "#@$";
    }

    /** @return the math functions of the SQL grammar */
    public String getNumericFunctions() throws SQLException {
        return "ABS,ACOS,ASIN,ATAN,ATAN2,CEIL,CEILING,COS,COSH,COT,DEGREES,EXP,FLOOR,LN,LOG,LOG10,MOD,POWER,RADIANS,"
                + "SIGN,SIN,SINH,SQRT,TAN,TANH";
    }

    /** @return the keywords of the grammar that SQL:2003 does not have */
    public String getSQLKeywords() throws SQLException {
        // An empty string reports no extra keywords.
        return "";
    }

    /** @return no string functions */
    public String getStringFunctions() throws SQLException {
        return "";
    }

    /** @return no system functions */
    public String getSystemFunctions() throws SQLException {
        return "";
    }

    /** @return the time and date functions of the grammar */
    public String getTimeDateFunctions() throws SQLException {
        return "CURRENT_DATE,CURRENT_TIME,CURRENT_TIMESTAMP,LOCALTIME,LOCALTIMESTAMP";
    }

    /** @return the escape for wildcards in patterns */
    public String getSearchStringEscape() throws SQLException {
        // matches does not look at this escape: any pattern other than "%" that holds '%' is
        // rejected, escaped or not.
        return "\\";
    }

    /** @return "PCB": schemas are PCBs */
    public String getSchemaTerm() throws SQLException {
        return "PCB";
    }

    /** @return "procedure" */
    public String getProcedureTerm() throws SQLException {
        return "procedure";
    }

    /** @return "catalog" */
    public String getCatalogTerm() throws SQLException {
        return "catalog";
    }

    /** @return "." */
    public String getCatalogSeparator() throws SQLException {
        return ".";
    }

    /** @return row ids are not supported */
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        return RowIdLifetime.ROWID_UNSUPPORTED;
    }

    /** {@inheritDoc} */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Succeeds when iface is a type this object is, e.g. DatabaseMetaData.class; isWrapperFor
        // applies the same test, so the two agree.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw notSupported("DatabaseMetaData.unwrap(Class)");
    }

    // ------------------------------------------------------------------ capabilities

    /** {@inheritDoc} */
    public boolean allProceduresAreCallable() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean allTablesAreSelectable() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean deletesAreDetected(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public int getDatabaseMajorVersion() throws SQLException {
        // Database major and minor versions reuse the driver constants.
        return DRIVER_MAJOR;
    }

    /** {@inheritDoc} */
    public int getDatabaseMinorVersion() throws SQLException {
        return DRIVER_MINOR;
    }

    /** {@inheritDoc} */
    public int getDefaultTransactionIsolation() throws SQLException {
        // The default is whatever level the connection has now, and
        // supportsTransactionIsolationLevel accepts only that level, so the two answers match.
        return connection.getTransactionIsolation();
    }

    /** {@inheritDoc} */
    public int getDriverMajorVersion() {
        return DRIVER_MAJOR;
    }

    /** {@inheritDoc} */
    public int getDriverMinorVersion() {
        return DRIVER_MINOR;
    }

    /** {@inheritDoc} */
    public int getJDBCMajorVersion() throws SQLException {
        // Together with the minor version this reports JDBC 4.1.
        return 4;
    }

    /** {@inheritDoc} */
    public int getJDBCMinorVersion() throws SQLException {
        return 1;
    }

    /** {@inheritDoc} */
    public int getMaxBinaryLiteralLength() throws SQLException {
        // Zero here and in the other limits reports no known limit.
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxCatalogNameLength() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxCharLiteralLength() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxColumnNameLength() throws SQLException {
        // Column, schema, table and user names all report the eight-character limit of IMS names.
        return IMS_NAME_LENGTH;
    }

    /** {@inheritDoc} */
    public int getMaxColumnsInGroupBy() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxColumnsInIndex() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxColumnsInOrderBy() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxColumnsInSelect() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxColumnsInTable() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxConnections() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxCursorNameLength() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxIndexLength() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxProcedureNameLength() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxRowSize() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxSchemaNameLength() throws SQLException {
        return IMS_NAME_LENGTH;
    }

    /** {@inheritDoc} */
    public int getMaxStatementLength() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxStatements() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxTableNameLength() throws SQLException {
        return IMS_NAME_LENGTH;
    }

    /** {@inheritDoc} */
    public int getMaxTablesInSelect() throws SQLException {
        return 0;
    }

    /** {@inheritDoc} */
    public int getMaxUserNameLength() throws SQLException {
        return IMS_NAME_LENGTH;
    }

    /** {@inheritDoc} */
    public int getResultSetHoldability() throws SQLException {
        // The only holdability supportsResultSetHoldability accepts.
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    /** {@inheritDoc} */
    public int getSQLStateType() throws SQLException {
        return DatabaseMetaData.sqlStateSQL;
    }

    /** {@inheritDoc} */
    public boolean insertsAreDetected(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isCatalogAtStart() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean isReadOnly() throws SQLException {
        // Reflects the connection's current read-only setting.
        return connection.isReadOnly();
    }

    /** {@inheritDoc} */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

    /** {@inheritDoc} */
    public boolean locatorsUpdateCopy() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean nullPlusNonNullIsNull() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean nullsAreSortedAtEnd() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean nullsAreSortedAtStart() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean nullsAreSortedHigh() throws SQLException {
        // Nulls are reported as sorting high, and the three other null-order answers are false.
        return true;
    }

    /** {@inheritDoc} */
    public boolean nullsAreSortedLow() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean othersDeletesAreVisible(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean othersInsertsAreVisible(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean ownDeletesAreVisible(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean ownInsertsAreVisible(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        // Own updates are visible only for forward-only result sets, the one type
        // supportsResultSetConcurrency allows to be updatable.
        return type == ResultSet.TYPE_FORWARD_ONLY;
    }

    /** {@inheritDoc} */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean storesUpperCaseIdentifiers() throws SQLException {
        // Unquoted names are reported as stored in upper case; all other case questions answer
        // false.
        return true;
    }

    /** {@inheritDoc} */
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsANSI92FullSQL() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsBatchUpdates() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsColumnAliasing() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsConvert() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsCoreSQLGrammar() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsCorrelatedSubqueries() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsExtendedSQLGrammar() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsFullOuterJoins() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsGetGeneratedKeys() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsGroupBy() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsGroupByBeyondSelect() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsGroupByUnrelated() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsLikeEscapeClause() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsLimitedOuterJoins() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsMinimumSQLGrammar() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsMultipleOpenResults() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsMultipleResultSets() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsMultipleTransactions() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsNamedParameters() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsNonNullableColumns() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsOrderByUnrelated() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsOuterJoins() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsPositionedDelete() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsPositionedUpdate() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        // The type must pass supportsResultSetType first, e.g. forward-only with CONCUR_UPDATABLE
        // gives true, scroll-insensitive with CONCUR_UPDATABLE gives false, and scroll-sensitive
        // gives false for any concurrency.
        return supportsResultSetType(type) && (concurrency == ResultSet.CONCUR_READ_ONLY
                || (type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_UPDATABLE));
    }

    /** {@inheritDoc} */
    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        // Only close-at-commit is accepted, matching getResultSetHoldability.
        return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    /** {@inheritDoc} */
    public boolean supportsResultSetType(int type) throws SQLException {
        // Scroll-sensitive result sets are not among the supported types.
        return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    /** {@inheritDoc} */
    public boolean supportsSavepoints() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSelectForUpdate() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsStatementPooling() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsStoredProcedures() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSubqueriesInComparisons() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSubqueriesInExists() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSubqueriesInIns() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsTableCorrelationNames() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        // Only the connection's current level is reported as supported.
        return level == connection.getTransactionIsolation();
    }

    /** {@inheritDoc} */
    public boolean supportsTransactions() throws SQLException {
        return true;
    }

    /** {@inheritDoc} */
    public boolean supportsUnion() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean supportsUnionAll() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean updatesAreDetected(int type) throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean usesLocalFilePerTable() throws SQLException {
        return false;
    }

    /** {@inheritDoc} */
    public boolean usesLocalFiles() throws SQLException {
        return false;
    }

    // ------------------------------------------------------------------ helpers

    private GenericResultSetImpl newResultSet(int layout) throws SQLException {
        // Every metadata result set is forward-only and read-only, whatever the layout.
        return new GenericResultSetImpl(null, layout, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    /** The PCB names matching a pattern, in name order. */
    private List<String> schemas(String schemaPattern) throws SQLException, DLIException {
        // Reads the PSB on every call, so no PCB list is cached across calls.
        PSBImpl psb = connection.getPSB();
        List<String> names = new ArrayList<String>();
        for (String pcbName : psb.getPCBNames()) {
            // Filters by the pattern, which may throw, and keeps each name only once.
            if (matches(schemaPattern, pcbName) && !names.contains(pcbName)) {
                names.add(pcbName);
            }
        }
        // Natural String order is case-sensitive, so schema rows follow that order regardless of
        // the PSB's own order.
        Collections.sort(names);
        return names;
    }

    /** The segments of a PCB, parents before their children. */
    private List<DatabaseSegment> segments(String pcbName) throws DLIException {
        List<DatabaseSegment> list = new ArrayList<DatabaseSegment>();
        // the PCB's segments are read from the catalog when first used
        connection.getPSB().loadCache(pcbName);
        // The list starts at the PCB's root segment and is filled by addSegments.
        addSegments(connection.getPSB().getRootDatabaseSegment(pcbName), list);
        return list;
    }

    /**
     * Depth-first pre-order: a segment, then each child's whole subtree in the order of its
     * children, e.g. root A with children B (child D) and C gives A, B, D, C; a null child list
     * marks a leaf.
     */
    private static void addSegments(DatabaseSegment segment, List<DatabaseSegment> list) {
        list.add(segment);
        Vector children = segment.getChildren();
        if (children != null) {
            for (Object child : children) {
                addSegments((DatabaseSegment) child, list);
            }
        }
    }

    /** The fields of a segment in the order of their offsets. */
    private static List<FieldEntry> fields(DatabaseSegment segment) {
        // Copying keeps the sort from reordering the segment's own collection.
        List<FieldEntry> list = new ArrayList<FieldEntry>(segment.getFieldEntries());
        Collections.sort(list, new Comparator<FieldEntry>() {
            public int compare(FieldEntry a, FieldEntry b) {
                // Fields that share an offset put the longer one first, e.g. two fields at offset
                // 0 of lengths 4 and 8 list the 8-byte field first.
                int byOffset = Integer.compare(a.getOffset(), b.getOffset());
                return byOffset != 0 ? byOffset
                        : Integer.compare(b.getBaseField().getLength(), a.getBaseField().getLength());
            }
        });
        return list;
    }

    private static String remarks(BaseField field) {
        // Only a DatabaseField carries remarks; any other field, or a null remark, reports an
        // empty string.
        if (field instanceof DatabaseField && ((DatabaseField) field).getRemarks() != null) {
            return ((DatabaseField) field).getRemarks();
        }
        return "";
    }

    /**
     * A null pattern or "%" matches every name; any other pattern must be the name itself, as
     * name patterns with wildcards are not supported.
     */
    private static boolean matches(String pattern, String name) throws SQLException {
        // A null pattern and "%" match every name, so no wildcard check is made for them.
        if (pattern == null || pattern.equals("%")) {
            return true;
        }
        // Any other pattern holding '%' throws, e.g. "A%"; '_' is not treated as a wildcard, so
        // "A_B" matches only a name equal to "A_B".
        if (pattern.indexOf('%') >= 0) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NAME_PATTERNS_NOT_SUPPORTED"));
        }
        // Names are compared ignoring case, so "pcb1" matches PCB1.
        return pattern.equalsIgnoreCase(name);
    }

    /** The SQL type of a field's Java type, as the result set metadata reports it. */
    static int sqlType(Class type) {
        // Compares Class objects by identity, so only the wrapper and library classes listed
        // match; a primitive class such as int.class falls through to OTHER.
        if (type == String.class) {
            return Types.CHAR;
        } else if (type == Long.class) {
            return Types.BIGINT;
        } else if (type == byte[].class) {
            return Types.BINARY;
        } else if (type == Boolean.class) {
            return Types.BOOLEAN;
        } else if (type == Clob.class) {
            return Types.CLOB;
        } else if (type == Date.class) {
            return Types.DATE;
        } else if (type == BigDecimal.class) {
            return Types.DECIMAL;
        } else if (type == Double.class) {
            return Types.DOUBLE;
        } else if (type == Float.class) {
            return Types.FLOAT;
        } else if (type == Integer.class) {
            return Types.INTEGER;
        } else if (type == Short.class) {
            return Types.SMALLINT;
        } else if (type == Time.class) {
            return Types.TIME;
        } else if (type == Timestamp.class) {
            return Types.TIMESTAMP;
        } else if (type == Byte.class) {
            return Types.TINYINT;
        }
        return Types.OTHER;
    }

    /**
     * Gives the name of each type sqlType can return, so TYPE_NAME and DATA_TYPE always agree.
     */
    private static String typeName(int sqlType) {
        switch (sqlType) {
            case Types.CHAR: return "CHAR";
            case Types.BIGINT: return "BIGINT";
            case Types.BINARY: return "BINARY";
            case Types.BOOLEAN: return "BOOLEAN";
            case Types.CLOB: return "CLOB";
            case Types.DATE: return "DATE";
            case Types.DECIMAL: return "DECIMAL";
            case Types.DOUBLE: return "DOUBLE";
            case Types.FLOAT: return "FLOAT";
            case Types.INTEGER: return "INTEGER";
            case Types.SMALLINT: return "SMALLINT";
            case Types.TIME: return "TIME";
            case Types.TIMESTAMP: return "TIMESTAMP";
            case Types.TINYINT: return "TINYINT";
            // Any other code, including OTHER itself, is named "OTHER".
            default: return "OTHER";
        }
    }

    private static SQLException sqlException(DLIException e) {
        // Only the message is copied; no SQL state is set, and the DLIException stays reachable as
        // the cause.
        SQLException sqle = new SQLException(e.getMessage());
        sqle.initCause(e);
        return sqle;
    }

    private static SQLException notSupported(String method) {
        // The message comes from the IMS resource bundle with the method name filled in.
        return new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                new Object[] {method}));
    }
}
