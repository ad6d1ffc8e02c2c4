package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * JDBC ResultSet over IMS database paths. Each row is a Path, and ORDER BY sorting is done in
 * memory through compareRow.
 */
public class ResultSetImpl implements ResultSet {

	protected StatementImpl statement;
	private SQLForDLIParser parser;
	private PCBImpl pcb;

	/**
	 * Holds the field metadata for aggregate and math result columns. compareRow looks these
	 * fields up by the column's AS alias, not by segment and field name.
	 */
	private DatabaseSegment aggregateDatabaseSegment;

	private boolean haveAggregate;
	private boolean haveMath;
	/**
	 * The String, BigDecimal and date/time branches of compareRow test haveAggregateOrMath. The
	 * numeric branches test haveAggregate before haveMath, so when both flags are set the numeric
	 * branches take the aggregate path.
	 */
	private boolean haveAggregateOrMath;
	/**
	 * Elements are SQLForDLIParser.OrderByWrapper, in ORDER BY clause order; compareRow casts each
	 * element to that type.
	 */
	private Vector orderByList;

	/**
	 * Stays null until the first key feedback comparison. It is keyed by the leaf segment name and
	 * holds one reusable Path per key, whose IO area is repointed on every comparison.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;

	/*
	 * Compares two rows on each ORDER BY column in turn. In ascending order
	 * null values sort after non-null values, in descending order before them.
	 */
	private int compareRow(Path row1, Path row2) throws DLIException, SQLException {
		// The result is negative when row1 sorts first, and each descending column negates the
		// sign. Rows that are equal on every column return -1, never 0.
		Enumeration enumer = orderByList.elements();
		SQLForDLIParser.OrderByWrapper orderByWrapper = null;
		SQLForDLIParser.ColumnWrapper orderByColumn = null;
		// The first column whose values differ decides the result; later columns are read only on
		// a tie.
		while (enumer.hasMoreElements()) {
			orderByWrapper = (SQLForDLIParser.OrderByWrapper) enumer.nextElement();
			orderByColumn = orderByWrapper.column;
			DatabaseField field = null;
			// when sorting on aggregate or math results the field metadata
			// comes from the aggregateDatabaseSegment
			if (haveAggregateOrMath) {
				// For aggregate or math queries every ORDER BY column must carry an alias naming a
				// field in aggregateDatabaseSegment.
				field = (DatabaseField) aggregateDatabaseSegment.getField(orderByColumn.asAlias);
			} else if (orderByColumn.isKeyFeedbackField) {
				// The name is split at the first underscore only. "A_B_C" gives segment "A" and
				// field "B_C".
				int index = orderByColumn.fieldName.indexOf('_');
				if (index != -1) {
					// if the field name contains an _ then this is true key
					// feedback: the part before the _ names the segment and the
					// part after it names the field
					field = (DatabaseField) statement.conn.getPSB().getDatabaseSegment(
							pcb.getName(), orderByColumn.fieldName.substring(0, index)).getField(orderByColumn.fieldName
							.substring(index + 1));
				}
			} else {
				// Plain columns resolve through the PSB, using the PCB name and the column's own
				// segment name.
				field = (DatabaseField) statement.conn.getPSB().getDatabaseSegment(
						pcb.getName(), orderByColumn.segmentName).getField(orderByColumn.fieldName);
			}
			// The field's Java type picks the branch below. Any type without a branch ends in the
			// SQLException at the bottom of the loop.
			Class type = field.getType();

			// String.compareTo compares by UTF-16 code unit and is case-sensitive, so "B" sorts
			// before "a".
			if (type == String.class) {
				String val1;
				String val2;
				if (haveAggregateOrMath) {
					val1 = row1.getString(orderByColumn.asAlias);
					val2 = row2.getString(orderByColumn.asAlias);
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					// The cache key is the leaf segment of the query, not the segment named in the
					// ORDER BY column.
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					// One Path holds a single IO area, so a clone is needed to read both rows' key
					// feedback at once. The cached path is left pointing at row1's key feedback
					// after this call.
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					// Key feedback values are read by field name alone, from the path built over
					// the key feedback layout.
					val1 = keyFeedbackPath.getString(orderByColumn.fieldName);
					val2 = keyFeedbackPath2.getString(orderByColumn.fieldName);
				} else {
					// Both rows are read with the same segment and field names, so the two values
					// are of the same field.
					val1 = row1.getString(orderByColumn.segmentName, orderByColumn.fieldName);
					val2 = row2.getString(orderByColumn.segmentName, orderByColumn.fieldName);
				}
				// Two nulls tie, and the next ORDER BY column decides.
				if ((val1 == null) && (val2 == null)) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder) {
						return 1;
					} else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder) {
						return -1;
					} else {
						return 1;
					}
				}
				int compareValue = val1.compareTo(val2);
				if (compareValue == 0) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					return compareValue;
				} else {
					return -compareValue;
				}
			} else if ((type == Byte.class) || (type == byte[].class) || (type == Boolean.class)) {
				boolean val1IsNull = false;
				boolean val2IsNull = false;
				int compareValue;
				if (haveAggregate) {
					byte[] val1 = ((PathImpl) row1).getUnconvertedBytes(orderByColumn.asAlias);
					// An aggregate value counts as null if the aggregate path marks it null or the
					// last read reported null. wasNull must be called before row2 is read, because
					// it reflects only the most recent getter on that path.
					if (((AggregatePathImpl) row1).isFieldNull(orderByColumn.asAlias) || row1.wasNull()) {
						val1IsNull = true;
					}
					byte[] val2 = ((PathImpl) row2).getUnconvertedBytes(orderByColumn.asAlias);
					if (((AggregatePathImpl) row2).isFieldNull(orderByColumn.asAlias) || row2.wasNull()) {
						val2IsNull = true;
					}
					compareValue = compareField(val1, val2);
				} else if (haveMath) {
					byte[] val1 = ((PathImpl) row1).getUnconvertedBytes(orderByColumn.asAlias);
					// Math results have no per-field null marker, so wasNull is the only null
					// signal.
					val1IsNull = row1.wasNull();
					byte[] val2 = ((PathImpl) row2).getUnconvertedBytes(orderByColumn.asAlias);
					val2IsNull = row2.wasNull();
					compareValue = compareField(val1, val2);
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					byte[] val1 = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(orderByColumn.fieldName);
					val1IsNull = keyFeedbackPath.wasNull();
					byte[] val2 = ((PathImpl) keyFeedbackPath2).getUnconvertedBytes(orderByColumn.fieldName);
					val2IsNull = keyFeedbackPath2.wasNull();
					compareValue = compareField(val1, val2);
				} else {
					byte[] val1 = ((PathImpl) row1).getUnconvertedBytes(orderByColumn.segmentName,
							orderByColumn.fieldName);
					val1IsNull = row1.wasNull();
					byte[] val2 = ((PathImpl) row2).getUnconvertedBytes(orderByColumn.segmentName,
							orderByColumn.fieldName);
					val2IsNull = row2.wasNull();
					compareValue = compareField(val1, val2);
				}
				// Equal bytes with different null flags do not tie. They fall through to the null
				// ordering below.
				if ((compareValue == 0) && (val1IsNull == val2IsNull)) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					if (val1IsNull) {
						return 1;
					} else if (val2IsNull) {
						return -1;
					} else {
						return compareValue;
					}
				} else {
					if (val1IsNull) {
						return -1;
					} else if (val2IsNull) {
						return 1;
					} else {
						return -compareValue;
					}
				}
			} else if (type == Short.class) {
				boolean val1IsNull = false;
				boolean val2IsNull = false;
				short val1;
				short val2;
				if (haveAggregate) {
					val1 = row1.getShort(orderByColumn.asAlias);
					// Getters return 0 for a null field. A value is treated as null only when it
					// is 0 and a null signal is also set, so a non-zero value never counts as
					// null.
					if ((val1 == 0)
							&& ((((AggregatePathImpl) row1).isFieldNull(orderByColumn.asAlias)) || (row1.wasNull()))) {
						val1IsNull = true;
					}
					val2 = row2.getShort(orderByColumn.asAlias);
					if ((val2 == 0)
							&& ((((AggregatePathImpl) row2).isFieldNull(orderByColumn.asAlias)) || (row2.wasNull()))) {
						val2IsNull = true;
					}
				} else if (haveMath) {
					val1 = row1.getShort(orderByColumn.asAlias);
					// wasNull is checked right after this row's getter and before the next read,
					// because a later read would overwrite it.
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getShort(orderByColumn.asAlias);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getShort(orderByColumn.fieldName);
					// Each key feedback path reports wasNull for its own last read, so each value
					// is checked against the path it came from.
					if ((val1 == 0) && (keyFeedbackPath.wasNull())) {
						val1IsNull = true;
					}
					val2 = keyFeedbackPath2.getShort(orderByColumn.fieldName);
					if ((val2 == 0) && (keyFeedbackPath2.wasNull())) {
						val2IsNull = true;
					}
				} else {
					val1 = row1.getShort(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getShort(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				}
				// Two nulls both read as 0 with equal flags, so they tie here and the next column
				// decides.
				if ((val1 == val2) && (val1IsNull == val2IsNull)) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					if (val1IsNull) {
						return 1;
					} else if (val2IsNull) {
						return -1;
					} else if (val1 > val2) {
						return 1;
					} else {
						return -1;
					}
				} else {
					if (val1IsNull) {
						return -1;
					} else if (val2IsNull) {
						return 1;
					} else if (val1 > val2) {
						return -1;
					} else {
						return 1;
					}
				}
			} else if (type == Integer.class) {
				boolean val1IsNull = false;
				boolean val2IsNull = false;
				int val1;
				int val2;
				if (haveAggregate) {
					val1 = row1.getInt(orderByColumn.asAlias);
					if ((val1 == 0)
							&& ((((AggregatePathImpl) row1).isFieldNull(orderByColumn.asAlias)) || (row1.wasNull()))) {
						val1IsNull = true;
					}
					val2 = row2.getInt(orderByColumn.asAlias);
					if ((val2 == 0)
							&& ((((AggregatePathImpl) row2).isFieldNull(orderByColumn.asAlias)) || (row2.wasNull()))) {
						val2IsNull = true;
					}
				} else if (haveMath) {
					val1 = row1.getInt(orderByColumn.asAlias);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getInt(orderByColumn.asAlias);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getInt(orderByColumn.fieldName);
					if ((val1 == 0) && (keyFeedbackPath.wasNull())) {
						val1IsNull = true;
					}
					val2 = keyFeedbackPath2.getInt(orderByColumn.fieldName);
					if ((val2 == 0) && (keyFeedbackPath2.wasNull())) {
						val2IsNull = true;
					}
				} else {
					val1 = row1.getInt(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getInt(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				}
				// A tie needs equal values and equal null flags. A stored 0 against a null 0 does
				// not tie; the null side is ordered by the rules below.
				if ((val1 == val2) && (val1IsNull == val2IsNull)) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					if (val1IsNull) {
						return 1;
					} else if (val2IsNull) {
						return -1;
					} else if (val1 > val2) {
						return 1;
					} else {
						return -1;
					}
				} else {
					if (val1IsNull) {
						return -1;
					} else if (val2IsNull) {
						return 1;
					} else if (val1 > val2) {
						return -1;
					} else {
						return 1;
					}
				}
			} else if (type == Long.class) {
				boolean val1IsNull = false;
				boolean val2IsNull = false;
				long val1;
				long val2;
				if (haveAggregate) {
					val1 = row1.getLong(orderByColumn.asAlias);
					if ((val1 == 0)
							&& ((((AggregatePathImpl) row1).isFieldNull(orderByColumn.asAlias)) || (row1.wasNull()))) {
						val1IsNull = true;
					}
					val2 = row2.getLong(orderByColumn.asAlias);
					if ((val2 == 0)
							&& ((((AggregatePathImpl) row2).isFieldNull(orderByColumn.asAlias)) || (row2.wasNull()))) {
						val2IsNull = true;
					}
				} else if (haveMath) {
					val1 = row1.getLong(orderByColumn.asAlias);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getLong(orderByColumn.asAlias);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getLong(orderByColumn.fieldName);
					if ((val1 == 0) && (keyFeedbackPath.wasNull())) {
						val1IsNull = true;
					}
					val2 = keyFeedbackPath2.getLong(orderByColumn.fieldName);
					if ((val2 == 0) && (keyFeedbackPath2.wasNull())) {
						val2IsNull = true;
					}
				} else {
					val1 = row1.getLong(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getLong(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				}
				if ((val1 == val2) && (val1IsNull == val2IsNull)) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					if (val1IsNull) {
						return 1;
					} else if (val2IsNull) {
						return -1;
					} else if (val1 > val2) {
						return 1;
					} else {
						return -1;
					}
				} else {
					if (val1IsNull) {
						return -1;
					} else if (val2IsNull) {
						return 1;
					} else if (val1 > val2) {
						return -1;
					} else {
						return 1;
					}
				}
			} else if (type == Double.class) {
				boolean val1IsNull = false;
				boolean val2IsNull = false;
				double val1;
				double val2;
				if (haveAggregate) {
					val1 = row1.getDouble(orderByColumn.asAlias);
					if ((val1 == 0)
							&& ((((AggregatePathImpl) row1).isFieldNull(orderByColumn.asAlias)) || (row1.wasNull()))) {
						val1IsNull = true;
					}
					val2 = row2.getDouble(orderByColumn.asAlias);
					if ((val2 == 0)
							&& ((((AggregatePathImpl) row2).isFieldNull(orderByColumn.asAlias)) || (row2.wasNull()))) {
						val2IsNull = true;
					}
				} else if (haveMath) {
					val1 = row1.getDouble(orderByColumn.asAlias);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getDouble(orderByColumn.asAlias);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getDouble(orderByColumn.fieldName);
					if ((val1 == 0) && (keyFeedbackPath.wasNull())) {
						val1IsNull = true;
					}
					val2 = keyFeedbackPath2.getDouble(orderByColumn.fieldName);
					if ((val2 == 0) && (keyFeedbackPath2.wasNull())) {
						val2IsNull = true;
					}
				} else {
					val1 = row1.getDouble(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getDouble(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				}
				// A NaN fails both == and >. A NaN on either side therefore never ties and ends in
				// the "less" branch, giving -1 ascending and 1 descending.
				if ((val1 == val2) && (val1IsNull == val2IsNull)) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					if (val1IsNull) {
						return 1;
					} else if (val2IsNull) {
						return -1;
					} else if (val1 > val2) {
						return 1;
					} else {
						return -1;
					}
				} else {
					if (val1IsNull) {
						return -1;
					} else if (val2IsNull) {
						return 1;
					} else if (val1 > val2) {
						return -1;
					} else {
						return 1;
					}
				}
			} else if (type == Float.class) {
				boolean val1IsNull = false;
				boolean val2IsNull = false;
				float val1;
				float val2;
				if (haveAggregate) {
					val1 = row1.getFloat(orderByColumn.asAlias);
					if ((val1 == 0)
							&& ((((AggregatePathImpl) row1).isFieldNull(orderByColumn.asAlias)) || (row1.wasNull()))) {
						val1IsNull = true;
					}
					val2 = row2.getFloat(orderByColumn.asAlias);
					if ((val2 == 0)
							&& ((((AggregatePathImpl) row2).isFieldNull(orderByColumn.asAlias)) || (row2.wasNull()))) {
						val2IsNull = true;
					}
				} else if (haveMath) {
					val1 = row1.getFloat(orderByColumn.asAlias);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getFloat(orderByColumn.asAlias);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getFloat(orderByColumn.fieldName);
					if ((val1 == 0) && (keyFeedbackPath.wasNull())) {
						val1IsNull = true;
					}
					val2 = keyFeedbackPath2.getFloat(orderByColumn.fieldName);
					if ((val2 == 0) && (keyFeedbackPath2.wasNull())) {
						val2IsNull = true;
					}
				} else {
					val1 = row1.getFloat(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val1 == 0) && (row1.wasNull())) {
						val1IsNull = true;
					}
					val2 = row2.getFloat(orderByColumn.segmentName, orderByColumn.fieldName);
					if ((val2 == 0) && (row2.wasNull())) {
						val2IsNull = true;
					}
				}
				// The same NaN handling as the double branch applies to float values.
				if ((val1 == val2) && (val1IsNull == val2IsNull)) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					if (val1IsNull) {
						return 1;
					} else if (val2IsNull) {
						return -1;
					} else if (val1 > val2) {
						return 1;
					} else {
						return -1;
					}
				} else {
					if (val1IsNull) {
						return -1;
					} else if (val2IsNull) {
						return 1;
					} else if (val1 > val2) {
						return -1;
					} else {
						return 1;
					}
				}
			} else if (type == BigDecimal.class) {
				BigDecimal val1;
				BigDecimal val2;
				if (haveAggregateOrMath) {
					val1 = row1.getBigDecimal(orderByColumn.asAlias);
					val2 = row2.getBigDecimal(orderByColumn.asAlias);
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getBigDecimal(orderByColumn.fieldName);
					val2 = keyFeedbackPath2.getBigDecimal(orderByColumn.fieldName);
				} else {
					val1 = row1.getBigDecimal(orderByColumn.segmentName, orderByColumn.fieldName);
					val2 = row2.getBigDecimal(orderByColumn.segmentName, orderByColumn.fieldName);
				}
				if ((val1 == null) && (val2 == null)) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder) {
						return 1;
					} else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder) {
						return -1;
					} else {
						return 1;
					}
				}
				// BigDecimal.compareTo ignores scale, so 2.0 and 2.00 tie and the next column
				// decides.
				int returnVal = val1.compareTo(val2);
				if (returnVal == 0) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					return returnVal;
				} else {
					return -returnVal;
				}
			} else if (type == java.sql.Date.class) {
				java.sql.Date val1;
				java.sql.Date val2;
				if (haveAggregateOrMath) {
					val1 = row1.getDate(orderByColumn.asAlias);
					val2 = row2.getDate(orderByColumn.asAlias);
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getDate(orderByColumn.fieldName);
					val2 = keyFeedbackPath2.getDate(orderByColumn.fieldName);
				} else {
					val1 = row1.getDate(orderByColumn.segmentName, orderByColumn.fieldName);
					val2 = row2.getDate(orderByColumn.segmentName, orderByColumn.fieldName);
				}
				if ((val1 == null) && (val2 == null)) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder) {
						return 1;
					} else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder) {
						return -1;
					} else {
						return 1;
					}
				}
				// java.sql.Date compares by its millisecond value, so two dates that differ only
				// in time of day do not tie.
				int returnVal = val1.compareTo(val2);
				if (returnVal == 0) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					return returnVal;
				} else {
					return -returnVal;
				}
			} else if (type == java.sql.Time.class) {
				java.sql.Time val1;
				java.sql.Time val2;
				if (haveAggregateOrMath) {
					val1 = row1.getTime(orderByColumn.asAlias);
					val2 = row2.getTime(orderByColumn.asAlias);
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getTime(orderByColumn.fieldName);
					val2 = keyFeedbackPath2.getTime(orderByColumn.fieldName);
				} else {
					val1 = row1.getTime(orderByColumn.segmentName, orderByColumn.fieldName);
					val2 = row2.getTime(orderByColumn.segmentName, orderByColumn.fieldName);
				}
				if ((val1 == null) && (val2 == null)) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder) {
						return 1;
					} else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder) {
						return -1;
					} else {
						return 1;
					}
				}
				int returnVal = val1.compareTo(val2);
				if (returnVal == 0) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					return returnVal;
				} else {
					return -returnVal;
				}
			} else if (type == java.sql.Timestamp.class) {
				java.sql.Timestamp val1;
				java.sql.Timestamp val2;
				if (haveAggregateOrMath) {
					val1 = row1.getTimestamp(orderByColumn.asAlias);
					val2 = row2.getTimestamp(orderByColumn.asAlias);
				} else if (orderByColumn.isKeyFeedbackField) {
					// this is true key feedback
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) {
						// they have a table so see if it contains the segment
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							// the table did not contain this segment so add it
							// and use it
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						// they did not have a table so create one and an entry
						// for this segment
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					Path keyFeedbackPath2 = (Path) ((PathImpl) keyFeedbackPath).clone();
					((PathImpl) keyFeedbackPath).setIOArea(row1.getAIB().getDBPCB().getKeyFeedback());
					((PathImpl) keyFeedbackPath2).setIOArea(row2.getAIB().getDBPCB().getKeyFeedback());
					val1 = keyFeedbackPath.getTimestamp(orderByColumn.fieldName);
					val2 = keyFeedbackPath2.getTimestamp(orderByColumn.fieldName);
				} else {
					val1 = row1.getTimestamp(orderByColumn.segmentName, orderByColumn.fieldName);
					val2 = row2.getTimestamp(orderByColumn.segmentName, orderByColumn.fieldName);
				}
				if ((val1 == null) && (val2 == null)) {
					continue;
				}
				if (val1 == null) {
					if (orderByWrapper.ascendingOrder) {
						return 1;
					} else {
						return -1;
					}
				}
				if (val2 == null) {
					if (orderByWrapper.ascendingOrder) {
						return -1;
					} else {
						return 1;
					}
				}
				// Timestamp.compareTo includes nanoseconds, so values that differ only below one
				// millisecond still order.
				int returnVal = val1.compareTo(val2);
				if (returnVal == 0) {
					continue;
				}
				if (orderByWrapper.ascendingOrder) {
					return returnVal;
				} else {
					return -returnVal;
				}
			} else {
				// The message inserts are the column alias and the unsupported Java type. For
				// non-aggregate, non-math columns the alias may be unset.
				Object[] inserts = new Object[] { orderByColumn.asAlias, type };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ORDER_BY_CONTAINS_UNSUPPORTED_TYPE",
						inserts));
			}
		}
		// all ORDER BY columns compared equal
		return -1;
	}

}
