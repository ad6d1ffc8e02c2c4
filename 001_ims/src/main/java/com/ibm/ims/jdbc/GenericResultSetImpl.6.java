package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A ResultSet whose rows have a fixed byte layout chosen by a numeric type code. Each layout
 * defines the column fields and their offsets in one segment, the column names in row order, and
 * the columns used to sort the rows.
 */
public class GenericResultSetImpl implements ResultSet {
	/**
	 * Assigned only at the end of a switch case, from columnList.size(). It is not reset when the
	 * layout code is unknown.
	 */
	private int numberOfColumns = 0;
	
	/**
	 * Position i in this list is the i-th field added to resultSetSeg. The list is replaced with a
	 * new empty vector every time a layout is built.
	 */
	private java.util.Vector<String> columnList; // maps column names to their
													// order in rowTemplate,
													// needed for selecting
													// by label
	private java.util.Vector<String> orderByList = new java.util.Vector<String>(); // used to sort result set rows
	
	private DatabaseSegment resultSetSeg;
	/**
	 * Package-private, so other classes in com.ibm.ims.jdbc can read the row layout directly.
	 */
	Path rowTemplate;
	
	// Builds the row layout and column list of the metadata result set of the given type
	private void buildResultSetMetaData(int rsMDType) throws SQLException {
		// Type codes 0 to 21 each select one layout, and any other value falls to default. The
		// column list is recreated before the switch, so a new layout never carries names over
		// from an earlier call.
		columnList = new java.util.Vector<String>();
		// The segment is created fresh on every call and gets its real length only after the
		// switch, from currentOffset.
		resultSetSeg = new DatabaseSegment("DATABASEMETADATARS", "DATABASEMETADATARS", 0);
		// currentOffset is the byte offset where the next field goes, and after the switch it is
		// the total row length. Fields are packed back to back with no alignment or padding. In
		// case 11, NON_UNIQUE takes one byte at 768, so INDEX_QUALIFIER starts at the odd offset
		// 769.
		int currentOffset = 0;
		// This variable is reused for every column, but each addField call receives a newly
		// constructed DatabaseField.
		DatabaseField newField; // used in creating new fields

		try {
			// each case lays out the columns of one kind of metadata result set
			switch (rsMDType) {
			case 0:
				// Every column follows the same steps, and all of them must agree. The offset step
				// must equal the length passed to DatabaseField, or fields overlap or leave gaps.
				// The name added to columnList must match the field name in the same position, or
				// a lookup by label reaches the wrong field.
				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_CATALOG", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CATALOG");
				// Set after the last column of the case so it counts exactly the columns just
				// added, 2 here.
				numberOfColumns = columnList.size();
				// Rows are sorted by TABLE_SCHEM only, even though the layout has two columns.
				orderByList.addElement("TABLE_SCHEM");
				break;
			case 1:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");
				numberOfColumns = columnList.size();
				// A single 256-byte column, which is also the only sort key.
				orderByList.addElement("TABLE_CAT");
				break;
			case 2:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				// KEY_SEQ is a 2-byte short, so the offset advances by 2 rather than 256. KEY_SEQ
				// sits at 1024, PK_NAME starts at 1026, and this row is 1282 bytes long.
				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				numberOfColumns = columnList.size();
				// Rows of this layout are sorted by COLUMN_NAME alone.
				orderByList.addElement("COLUMN_NAME");
				break;
			case 3:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("TABLE_TYPE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_TYPE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("TYPE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_CAT");

				newField = new DatabaseField("TYPE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_SCHEM");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("SELF_REFERENCING_COL_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SELF_REFERENCING_COL_NAME");

				newField = new DatabaseField("REF_GENERATION", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REF_GENERATION");

				numberOfColumns = columnList.size();
				// Three sort keys, appended in this order: TABLE_TYPE first, then TABLE_SCHEM,
				// then TABLE_NAME.
				orderByList.addElement("TABLE_TYPE");
				orderByList.addElement("TABLE_SCHEM");
				orderByList.addElement("TABLE_NAME");
				break;
			case 4:
				newField = new DatabaseField("TABLE_TYPE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_TYPE");
				numberOfColumns = columnList.size();
				// A single 256-byte column that is also the only sort key, so the segment is 256
				// bytes long.
				orderByList.addElement("TABLE_TYPE");
				break;
			// Cases 5, 6 and 10 build the same fourteen columns at the same offsets, and the row
			// is 2568 bytes long in each. They differ only in sort keys: this case sorts by the
			// PKTABLE columns, while cases 6 and 10 sort by the FKTABLE columns.
			case 5:
				newField = new DatabaseField("PKTABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_CAT");

				newField = new DatabaseField("PKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_SCHEM");

				newField = new DatabaseField("PKTABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_NAME");

				newField = new DatabaseField("PKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKCOLUMN_NAME");

				newField = new DatabaseField("FKTABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_CAT");

				newField = new DatabaseField("FKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_SCHEM");

				newField = new DatabaseField("FKTABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_NAME");

				newField = new DatabaseField("FKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKCOLUMN_NAME");

				// From here the Short columns take 2 bytes each. KEY_SEQ starts at 2048, after
				// eight 256-byte strings.
				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("UPDATE_RULE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("UPDATE_RULE");

				newField = new DatabaseField("DELETE_RULE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DELETE_RULE");

				newField = new DatabaseField("FK_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FK_NAME");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				newField = new DatabaseField("DEFERRABILITY", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DEFERRABILITY");

				numberOfColumns = columnList.size();
				// Sort keys in order: PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, then KEY_SEQ as
				// the last tiebreaker.
				orderByList.addElement("PKTABLE_CAT");
				orderByList.addElement("PKTABLE_SCHEM");
				orderByList.addElement("PKTABLE_NAME");
				orderByList.addElement("KEY_SEQ");
				break;
			case 6:
				newField = new DatabaseField("PKTABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_CAT");

				newField = new DatabaseField("PKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_SCHEM");

				newField = new DatabaseField("PKTABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_NAME");

				newField = new DatabaseField("PKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKCOLUMN_NAME");

				newField = new DatabaseField("FKTABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_CAT");

				newField = new DatabaseField("FKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_SCHEM");

				newField = new DatabaseField("FKTABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_NAME");

				newField = new DatabaseField("FKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKCOLUMN_NAME");

				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("UPDATE_RULE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("UPDATE_RULE");

				newField = new DatabaseField("DELETE_RULE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DELETE_RULE");

				newField = new DatabaseField("FK_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FK_NAME");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				newField = new DatabaseField("DEFERRABILITY", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DEFERRABILITY");

				numberOfColumns = columnList.size();
				// Same layout as case 5, but rows are sorted on the foreign-key side: FKTABLE_CAT,
				// FKTABLE_SCHEM, FKTABLE_NAME, then KEY_SEQ.
				orderByList.addElement("FKTABLE_CAT");
				orderByList.addElement("FKTABLE_SCHEM");
				orderByList.addElement("FKTABLE_NAME");
				orderByList.addElement("KEY_SEQ");
				break;
			case 7:
				newField = new DatabaseField("TYPE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_CAT");

				newField = new DatabaseField("TYPE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_SCHEM");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("ATTR_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ATTR_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("ATTR_TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ATTR_TYPE_NAME");

				newField = new DatabaseField("ATTR_SIZE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("ATTR_SIZE");

				newField = new DatabaseField("DECIMAL_DIGITS", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("NUM_PREC_RADIX", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NUM_PREC_RADIX");

				newField = new DatabaseField("NULLABLE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NULLABLE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("ATTR_DEF", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ATTR_DEF");

				newField = new DatabaseField("SQL_DATA_TYPE", Integer.class, new IntegerConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SQL_DATA_TYPE");

				newField = new DatabaseField("SQL_DATETIME_SUB", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATETIME_SUB");

				newField = new DatabaseField("CHAR_OCTET_LENGTH", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("CHAR_OCTET_LENGTH");

				newField = new DatabaseField("ORDINAL_POSITION", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("ORDINAL_POSITION");

				newField = new DatabaseField("IS_NULLABLE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_NULLABLE");

				newField = new DatabaseField("SCOPE_CATLOG", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_CATLOG");

				newField = new DatabaseField("SCOPE_SCHEMA", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_SCHEMA");

				newField = new DatabaseField("SCOPE_TABLE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_TABLE");

				newField = new DatabaseField("SOURCE_DATA_TYPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SOURCE_DATA_TYPE");

				numberOfColumns = columnList.size();
				// Sort keys: TYPE_SCHEM, then TYPE_NAME, then ORDINAL_POSITION.
				orderByList.addElement("TYPE_SCHEM");
				orderByList.addElement("TYPE_NAME");
				orderByList.addElement("ORDINAL_POSITION");
				break;
			case 8:
				newField = new DatabaseField("SCOPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SCOPE");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("COLUMN_SIZE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("COLUMN_SIZE");

				newField = new DatabaseField("BUFFER_LENGTH", Integer.class,
						new StringConverter(), 4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("BUFFER_LENGTH");

				newField = new DatabaseField("DECIMAL_DIGITS", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("PSEUDO_COLUMN", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("PSEUDO_COLUMN");

				numberOfColumns = columnList.size();
				// Rows of this layout are sorted by SCOPE alone.
				orderByList.addElement("SCOPE");
				break;
			case 9:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("GRANTOR", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTOR");

				newField = new DatabaseField("GRANTEE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTEE");

				newField = new DatabaseField("PRIVILEGE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PRIVILEGE");

				newField = new DatabaseField("IS_GRANTABLE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_GRANTABLE");

				numberOfColumns = columnList.size();
				// Sort keys: COLUMN_NAME, then PRIVILEGE.
				orderByList.addElement("COLUMN_NAME");
				orderByList.addElement("PRIVILEGE");
				break;
			case 10:
				newField = new DatabaseField("PKTABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_CAT");

				newField = new DatabaseField("PKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_SCHEM");

				newField = new DatabaseField("PKTABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKTABLE_NAME");

				newField = new DatabaseField("PKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PKCOLUMN_NAME");

				newField = new DatabaseField("FKTABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_CAT");

				newField = new DatabaseField("FKTABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_SCHEM");

				newField = new DatabaseField("FKTABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKTABLE_NAME");

				newField = new DatabaseField("FKCOLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FKCOLUMN_NAME");

				newField = new DatabaseField("KEY_SEQ", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("KEY_SEQ");

				newField = new DatabaseField("UPDATE_RULE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("UPDATE_RULE");

				newField = new DatabaseField("DELETE_RULE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DELETE_RULE");

				newField = new DatabaseField("FK_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FK_NAME");

				newField = new DatabaseField("PK_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PK_NAME");

				newField = new DatabaseField("DEFERRABILITY", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DEFERRABILITY");

				numberOfColumns = columnList.size();
				// Same columns and sort keys as case 6.
				orderByList.addElement("FKTABLE_CAT");
				orderByList.addElement("FKTABLE_SCHEM");
				orderByList.addElement("FKTABLE_NAME");
				orderByList.addElement("KEY_SEQ");
				break;
			case 11:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				// Boolean columns take 1 byte. This one sits at offset 768, and every later field
				// in this case starts at an odd offset until the 2-byte pair at 1281 and 1283.
				newField = new DatabaseField("NON_UNIQUE", Boolean.class, new BooleanConverter(),
						1, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("NON_UNIQUE");

				newField = new DatabaseField("INDEX_QUALIFIER", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("INDEX_QUALIFIER");

				newField = new DatabaseField("INDEX_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("INDEX_NAME");

				newField = new DatabaseField("TYPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("TYPE");

				// In this layout ORDINAL_POSITION is a 2-byte Short. In cases 7 and 20 the same
				// name is a 4-byte Integer, so callers cannot assume one width per column name.
				newField = new DatabaseField("ORDINAL_POSITION", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("ORDINAL_POSITION");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("ASC_OR_DESC", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("ASC_OR_DESC");

				newField = new DatabaseField("CARDINALITY", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("CARDINALITY");

				newField = new DatabaseField("PAGES", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("PAGES");

				newField = new DatabaseField("FILTER_CONDITION", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("FILTER_CONDITION");

				numberOfColumns = columnList.size();
				// Four sort keys in this order: NON_UNIQUE, TYPE, INDEX_NAME, ORDINAL_POSITION.
				orderByList.addElement("NON_UNIQUE");
				orderByList.addElement("TYPE");
				orderByList.addElement("INDEX_NAME");
				orderByList.addElement("ORDINAL_POSITION");
				break;
			case 12:
				newField = new DatabaseField("PROCEDURE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_CAT");

				newField = new DatabaseField("PROCEDURE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_SCHEM");

				newField = new DatabaseField("PROCEDURE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("COLUMN_TYPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("COLUMN_TYPE");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("PRECISION", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("PRECISION");

				newField = new DatabaseField("LENGTH", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("LENGTH");

				newField = new DatabaseField("SCALE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SCALE");

				newField = new DatabaseField("RADIX", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("RADIX");

				newField = new DatabaseField("NULLABLE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("NULLABLE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				numberOfColumns = columnList.size();
				// Cases 12 and 13 both sort by PROCEDURE_SCHEM, then PROCEDURE_NAME.
				orderByList.addElement("PROCEDURE_SCHEM");
				orderByList.addElement("PROCEDURE_NAME");
				break;
			case 13:
				newField = new DatabaseField("PROCEDURE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_CAT");

				newField = new DatabaseField("PROCEDURE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_SCHEM");

				newField = new DatabaseField("PROCEDURE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PROCEDURE_NAME");

				newField = new DatabaseField("RESERVED_1", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("RESERVED_1");

				newField = new DatabaseField("RESERVED_2", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("RESERVED_2");

				newField = new DatabaseField("RESERVED_3", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("RESERVED_3");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("PROCEDURE_TYPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("PROCEDURE_TYPE");

				numberOfColumns = columnList.size();
				orderByList.addElement("PROCEDURE_SCHEM");
				orderByList.addElement("PROCEDURE_NAME");
				break;
			case 14:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("SUPERTABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTABLE_NAME");

				// Cases 14, 15, 19 and 21 append no sort keys, so orderByList gains nothing from
				// them.
				numberOfColumns = columnList.size();
				break;
			case 15:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("SUPERTYPE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTYPE_CAT");

				newField = new DatabaseField("SUPERTYPE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTYPE_SCHEM");

				newField = new DatabaseField("SUPERTYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SUPERTYPE_NAME");

				numberOfColumns = columnList.size();
				break;
			case 16:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("GRANTOR", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTOR");

				newField = new DatabaseField("GRANTEE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("GRANTEE");

				newField = new DatabaseField("PRIVILEGE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("PRIVILEGE");

				newField = new DatabaseField("IS_GRANTABLE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_GRANTABLE");

				numberOfColumns = columnList.size();
				// Sort keys: TABLE_SCHEM, then TABLE_NAME, then PRIVILEGE.
				orderByList.addElement("TABLE_SCHEM");
				orderByList.addElement("TABLE_NAME");
				orderByList.addElement("PRIVILEGE");
				break;
			case 17:
				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("PRECISION", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("PRECISION");

				newField = new DatabaseField("LITERAL_PREFIX", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("LITERAL_PREFIX");

				newField = new DatabaseField("LITERAL_SUFFIX", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("LITERAL_SUFFIX");

				newField = new DatabaseField("CREATE_PARAMS", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("CREATE_PARAMS");

				newField = new DatabaseField("NULLABLE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("NULLABLE");

				// Case 17 mixes 1-, 2-, 4- and 256-byte fields. CASE_SENSITIVE lands at offset
				// 1034 and LOCAL_TYPE_NAME at 1040, and the whole row is 1312 bytes long.
				newField = new DatabaseField("CASE_SENSITIVE", Boolean.class, new BooleanConverter(),
						1, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("CASE_SENSITIVE");

				newField = new DatabaseField("SEARCHABLE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SEARCHABLE");

				newField = new DatabaseField("UNSIGNED_ATTRIBUTE", Boolean.class, new BooleanConverter(),
						1, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("UNSIGNED_ATTRIBUTE");

				newField = new DatabaseField("FIXED_PREC_SCALE", Boolean.class, new BooleanConverter(),
						1, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("FIXED_PREC_SCALE");

				newField = new DatabaseField("AUTO_INCREMENT", Boolean.class, new BooleanConverter(),
						1, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 1;
				columnList.add("AUTO_INCREMENT");

				newField = new DatabaseField("LOCAL_TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("LOCAL_TYPE_NAME");

				newField = new DatabaseField("MINIMUM_SCALE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("MINIMUM_SCALE");

				newField = new DatabaseField("MAXIMUM_SCALE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("MAXIMUM_SCALE");

				newField = new DatabaseField("SQL_DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATA_TYPE");

				newField = new DatabaseField("SQL_DATETIME_SUB", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATETIME_SUB");

				newField = new DatabaseField("NUM_PREC_RADIX", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NUM_PREC_RADIX");
				// As in every other case, the count is taken only after the last column has been
				// added.
				numberOfColumns = columnList.size();
				// Rows of this layout are sorted by DATA_TYPE alone.
				orderByList.addElement("DATA_TYPE");
				break;
			case 18:
				newField = new DatabaseField("TYPE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_CAT");

				newField = new DatabaseField("TYPE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_SCHEM");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("CLASS_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("CLASS_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("BASE_TYPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("BASE_TYPE");
				numberOfColumns = columnList.size();
				// Sort keys: DATA_TYPE, then TYPE_SCHEM, then TYPE_NAME.
				orderByList.addElement("DATA_TYPE");
				orderByList.addElement("TYPE_SCHEM");
				orderByList.addElement("TYPE_NAME");
				break;
			case 19:
				// Same column names and order as case 8, but this case appends no sort keys.
				newField = new DatabaseField("SCOPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SCOPE");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("COLUMN_SIZE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("COLUMN_SIZE");

				newField = new DatabaseField("BUFFER_LENGTH", Integer.class,
						new IntegerConverter(), 4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("BUFFER_LENGTH");

				newField = new DatabaseField("DECIMAL_DIGITS", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("PSEUDO_COLUMN", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("PSEUDO_COLUMN");

				numberOfColumns = columnList.size();
				break;
			case 20:
				newField = new DatabaseField("TABLE_CAT", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_CAT");

				newField = new DatabaseField("TABLE_SCHEM", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_SCHEM");

				newField = new DatabaseField("TABLE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TABLE_NAME");

				newField = new DatabaseField("COLUMN_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_NAME");

				newField = new DatabaseField("DATA_TYPE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DATA_TYPE");

				newField = new DatabaseField("TYPE_NAME", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("TYPE_NAME");

				newField = new DatabaseField("COLUMN_SIZE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("COLUMN_SIZE");

				newField = new DatabaseField("BUFFER_LENGTH", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("BUFFER_LENGTH");

				newField = new DatabaseField("DECIMAL_DIGITS", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("DECIMAL_DIGITS");

				newField = new DatabaseField("NUM_PREC_RADIX", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NUM_PREC_RADIX");

				newField = new DatabaseField("NULLABLE", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("NULLABLE");

				newField = new DatabaseField("REMARKS", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("REMARKS");

				newField = new DatabaseField("COLUMN_DEF", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("COLUMN_DEF");

				newField = new DatabaseField("SQL_DATA_TYPE", Integer.class, new IntegerConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SQL_DATA_TYPE");

				newField = new DatabaseField("SQL_DATETIME_SUB", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("SQL_DATETIME_SUB");

				newField = new DatabaseField("CHAR_OCTET_LENGTH", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("CHAR_OCTET_LENGTH");

				newField = new DatabaseField("ORDINAL_POSITION", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("ORDINAL_POSITION");

				newField = new DatabaseField("IS_NULLABLE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("IS_NULLABLE");

				newField = new DatabaseField("SCOPE_CATLOG", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_CATLOG");

				newField = new DatabaseField("SCOPE_SCHEMA", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_SCHEMA");

				newField = new DatabaseField("SCOPE_TABLE", String.class, new StringConverter(),
						256, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 256;
				columnList.add("SCOPE_TABLE");

				newField = new DatabaseField("SOURCE_DATA_TYPE", Short.class, new ShortConverter(),
						2, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 2;
				columnList.add("SOURCE_DATA_TYPE");

				// IS_AUTOINCREMENT is only 3 bytes wide, not 256, and the offset advances by the
				// same 3. The two numbers must be changed together.
				newField = new DatabaseField("IS_AUTOINCREMENT", String.class, new StringConverter(),
						3, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 3;
				columnList.add("IS_AUTOINCREMENT");

				numberOfColumns = columnList.size();
				// Sort keys: TABLE_SCHEM, then TABLE_NAME, then ORDINAL_POSITION.
				orderByList.addElement("TABLE_SCHEM");
				orderByList.addElement("TABLE_NAME");
				orderByList.addElement("ORDINAL_POSITION");
				break;
			case 21:
				// A one-column layout: a single 4-byte UPDATE_COUNT at offset 0, so the segment is
				// 4 bytes long.
				newField = new DatabaseField("UPDATE_COUNT", Integer.class, new IntegerConverter(),
						4, null, 2200, null);
				resultSetSeg.addField(newField, currentOffset);
				currentOffset += 4;
				columnList.add("UPDATE_COUNT");
				numberOfColumns = columnList.size();
				break;
			// An unrecognised type code adds no fields. columnList stays empty and numberOfColumns
			// keeps its earlier value, which is 0 on a fresh object. The segment gets length 0,
			// and rowTemplate still becomes a one-segment path with no fields.
			default:
				break;
			}
		} catch (DLIException e) {
			// A DLIException thrown while a field is built or added is rethrown as an
			// SQLException. The message is the DLI exception's text and the original is kept as
			// the cause, so callers only ever see SQLException. By this point columnList and
			// resultSetSeg have already been replaced and may hold a partial layout.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		// The segment length is set only after the switch, from the final offset, which is the sum
		// of every field length the chosen case added. In case 0 two 256-byte strings give 512. In
		// case 11 the last field, FILTER_CONDITION, starts at 1805 and ends at 2061, so the row is
		// 2061 bytes long.
		resultSetSeg.setLength(currentOffset);
		// rowTemplate is assigned only after the layout and its length are complete. If an
		// exception is thrown above, this line is never reached and rowTemplate keeps its previous
		// value. The path holds exactly one segment, resultSetSeg.
		rowTemplate = new PathImpl();
		((PathImpl) rowTemplate).addSegment(resultSetSeg);
	}
}
