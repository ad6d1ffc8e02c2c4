package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.types.DoubleConverter;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A ResultSet whose rows are Path objects. Group rows built here copy plain values as raw bytes
 * and seed aggregate columns from the current row.
 */
public class ResultSetImpl implements ResultSet {

	private SQLForDLIParser parser;

	private Path currentRow;
	/**
	 * This holds the field definitions of the group row. Aggregate branches look up their alias
	 * here to choose a getter.
	 */
	private DatabaseSegment aggregateDatabaseSegment;

	/**
	 * cachedRows.size() - 1 is the row index used as the key into the distinct maps.
	 */
	private ArrayList<Path> cachedRows = null;

	/**
	 * When this is set, plain columns are stored under their alias even if they are not aliased.
	 */
	private boolean haveAggregateOrMath;

	/**
	 * Each distinct map goes from a row index in cachedRows, to a column key, to the raw bytes
	 * seen for that column. Expression columns are keyed by their alias, plain columns by
	 * segmentName.fieldName.
	 */
	private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> countDistinctEntries;
	private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> avgDistinctEntries;
	private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> sumDistinctEntries;

	private Hashtable<String, Path> keyFeedbackPaths;

	/**
	 * This method copies the current row into the group row and adds aggregate column values if this
	 * result set contains any aggregate expressions:
	 * 
	 * 1) Normal column.  Just copy the value.
	 * 
	 * 2) Column of type MathExpression.  Walk the column entries comprising this mathematical column, and 
	 * add any required aggregate columns.
	 * 
	 * 3) Column of type AggregateColumn.  Add an aggregate column and set its starting value for this row.
	 * 
	 * @exception SQLException  Upon any error.
	 */
	private void copyRowsFromCurrentAndAddAggregateColumns(Vector columnList, Path groupRow)
			throws SQLException {
		try {
		
			SQLForDLIParser.ColumnWrapper cw;
	
			PathImpl keyFeedbackPath = null;
	
			for (int i = 0; i < columnList.size(); i++) {
				cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);
				// A key feedback column reads from a path over the PCB key feedback area rather
				// than from currentRow. The path is cached per leaf segment, and its IO area is
				// reset on every call so that it shows the key feedback of the current call.
				if (cw.isKeyFeedbackField) {
					String segmentName = parser.getLeafSegment().getName();
					// keyFeedbackPaths is created on the first key feedback column, so it stays
					// null for queries that have none.
					if (keyFeedbackPaths != null) {
						keyFeedbackPath = (PathImpl) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							keyFeedbackPath = (PathImpl) buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						keyFeedbackPath = (PathImpl) buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
					((PathImpl) keyFeedbackPath).setIOArea(
							currentRow.getAIB().getDBPCB().getKeyFeedback());
				}
		
				// The operands of an expression are copied into the same group row first,
				// recursively, so the aggregate columns they need are added before the expression
				// itself is set. This is skipped when there is no current row.
				if (cw.isMathExpression) {
					if ((cw.variables != null) && (currentRow != null)) {
			
						copyRowsFromCurrentAndAddAggregateColumns(cw.variables, groupRow);
					}
				}
		
				if (cw.isAggregate || cw.isMathExpression) {
					// Expression columns whose type is not 2027 and that are not math functions
					// are aggregates over an expression result, evaluated as a double.
					if (cw.isMathExpression && (cw.columnType != 2027) && !cw.isMathFunction) {
		
						// A string literal is copied only for types 2006 and 2007. Type 2008
						// counts it as one row, and other types set nothing.
						if (cw.scalarValue != null && cw.scalarValue instanceof String) {
		
							switch (cw.columnType) {
							case 2006:
							case 2007:
								groupRow.setString(cw.asAlias, (String) cw.scalarValue);
								break;
							case 2008:
								groupRow.setLong(cw.asAlias, 1);
								break;
							default:
								break;
							}
		
						} else {
		
							// This stays null when there is no current row. Every case below
							// checks currentRow before unboxing it.
							Double currentValue = null;
							if (currentRow != null) {
								// The result goes through toString into a Double. A non-numeric
								// result throws NumberFormatException, which the outer catch turns
								// into an SQLException.
								currentValue = new Double(evaluateFunctionExpression(cw)
										.toString());
							}
		
							switch (cw.columnType) {
		
							case 2004:
		
								if (currentRow == null) {
									((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
								}
								else {
									groupRow.setLong(cw.asAlias + "_COUNT", 1);
									groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue
											.doubleValue());
								}
								break;
		
							case 2005:
							case 2006:
							case 2007:
								
								if (currentRow == null) {
									((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
								}
								else {
									groupRow.setDouble(cw.asAlias, currentValue.doubleValue());
								}
								break;
		
							case 2008:
								
								if (currentRow == null) {
									groupRow.setLong(cw.asAlias, 0);
								}
								else {
									groupRow.setLong(cw.asAlias, 1);
								}
								break;
		
							case 2009:
								
								// With no current row the count starts at 0 and no distinct entry
								// is recorded.
								if (currentRow == null) {
									groupRow.setLong(cw.asAlias, 0);
									break;
								}
		
								if (countDistinctEntries == null) {
									countDistinctEntries = new Hashtable<Integer, Hashtable<String, Vector<byte[]>>>();
								}
		
								// The value is kept as the 8 bytes DoubleConverter writes, in a
								// one-element vector under the alias.
								Vector<byte[]> countVector = new Vector<byte[]>();
		
								byte[] currentCountDistinctValue = new byte[8];
								DoubleConverter currentCountTypeConverter = new DoubleConverter();
								currentCountTypeConverter.writeObject(currentCountDistinctValue, 0, 8, currentValue,
										null);
								countVector.addElement(currentCountDistinctValue);
		
								Hashtable<String, Vector<byte[]>> countTable = new Hashtable<String, Vector<byte[]>>(0);
								countTable.put(cw.asAlias, countVector);
		
								// The distinct map is keyed by cachedRows.size() - 1, the index of
								// the last cached row, so the entry belongs to whichever row was
								// cached last. With an empty list the key would be -1.
								countDistinctEntries.put(cachedRows.size() - 1, countTable);
		
								groupRow.setLong(cw.asAlias, 1);
		
								break;
		
							case 2012:
								if (currentRow == null) {
									((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									break;
								}
								
								if (avgDistinctEntries == null) {
									avgDistinctEntries = new Hashtable<Integer, Hashtable<String, Vector<byte[]>>>();
								}
		
								// The double is kept in the same 8-byte DoubleConverter form as
								// for type 2009. Count starts at 1 and total at the value.
								Vector<byte[]> avgVector = new Vector<byte[]>();
		
								byte[] currentAvgDistinctValue = new byte[8];
								DoubleConverter currentAvgTypeConverter = new DoubleConverter();
								currentAvgTypeConverter.writeObject(currentAvgDistinctValue, 0, 8, currentValue,
										null);
								avgVector.addElement(currentAvgDistinctValue);
								
								Hashtable<String, Vector<byte[]>> avgTable = new Hashtable<String, Vector<byte[]>>(0);
								avgTable.put(cw.asAlias, avgVector);
								avgDistinctEntries.put(cachedRows.size() - 1, avgTable);
								groupRow.setLong(cw.asAlias + "_COUNT", 1);
								groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue
								.doubleValue());
								break;
								
							case 2013:
								
								if (currentRow == null) {
									((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									break;
								}
								
								if (sumDistinctEntries == null) {
									sumDistinctEntries = new Hashtable<Integer, Hashtable<String, Vector<byte[]>>>();
								}
		
								// The value is kept in the same 8-byte form, and the alias starts
								// at the value itself.
								Vector<byte[]> sumVector = new Vector<byte[]>();
		
								byte[] currentSumDistinctValue = new byte[8];
								DoubleConverter currentSumTypeConverter = new DoubleConverter();
								currentSumTypeConverter.writeObject(currentSumDistinctValue, 0, 8, currentValue,
										null);
								sumVector.addElement(currentSumDistinctValue);
		
								Hashtable<String, Vector<byte[]>> sumTable = new Hashtable<String, Vector<byte[]>>(0);
		
								sumTable.put(cw.asAlias, sumVector);
		
								sumDistinctEntries.put(cachedRows.size() - 1, sumTable);
		
								groupRow.setDouble(cw.asAlias, currentValue
										.doubleValue());
								break;
		
							default:
								break;
							}
						}
					} else {
		
						if (cw.columnType == 2027) { 
							
							if (cw.scalarValue != null) { 
								Double currentValue = new Double(cw.scalarValue
										.toString());
								groupRow.setDouble(cw.asAlias, currentValue.doubleValue());
							} else {
								Double currentValue = new Double(evaluateMathExpression(
										cw.mathEquation, cw.variables));
								// The result is null when there is no current row, or when the
								// last read on currentRow reported null.
								if (currentRow != null && !currentRow.wasNull()) {
		
									groupRow.setDouble(cw.asAlias, currentValue
											.doubleValue());
								} else {
									((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
								}
							}
						} else if (cw.isMathFunction) {
							
							// The value is stored first and then marked null if the last read on
							// currentRow was null. A null result therefore still leaves a value in
							// the field.
							Double currentValue = evaluateMathFunction(cw);
							groupRow.setDouble(cw.asAlias, currentValue.doubleValue());
							if ((currentRow != null) && currentRow.wasNull()) {
								((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
							}
						} else {
							
							DatabaseField field = null;
							Class type = null;
		
							switch (cw.columnType) {
		
							case 2004: {
								// the value plus a running count and total for the average
								double currentValue = 0.0;
		
								if (cw.isKeyFeedbackField) {
									currentValue = keyFeedbackPath.getDouble(cw.fieldName);
									groupRow.setDouble(cw.asAlias, currentValue);
									
									groupRow.setLong(cw.asAlias + "_COUNT", 1);
									groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue);
									break;
								} 

								else if (currentRow == null) { 
									((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									break;
								}
								currentValue = currentRow.getDouble(cw.segmentName, cw.fieldName);
								groupRow.setDouble(cw.asAlias, currentValue);
								// A null field still writes its value to the alias, but it adds 0
								// to both count and total.
								if (!currentRow.wasNull()) {
		
									groupRow.setLong(cw.asAlias + "_COUNT", 1);
									groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue);
								}
								else {
									groupRow.setLong(cw.asAlias + "_COUNT", 0);
									groupRow.setDouble(cw.asAlias + "_TOTAL", 0);
								}
								break;
							}
		
							case 2005:
								
								// The declared type of the alias field in aggregateDatabaseSegment
								// picks the getter. Short, int and long sources are read as long,
								// BigDecimal as BigDecimal, and any other type as double.
								field = (DatabaseField) aggregateDatabaseSegment
										.getField(cw.asAlias);
								type = field.getType();
								
								if (type == BigDecimal.class) {
									BigDecimal currentValue = null;
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getBigDecimal(
												cw.fieldName);
										groupRow.setBigDecimal(cw.asAlias, currentValue);
										break;
									} else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getBigDecimal(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setBigDecimal(cw.asAlias, currentValue);
										break;
									} 
									else {
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
									break;
								} 
		
								else if ((type == Short.class) || (type == Integer.class)
										|| (type == Long.class)) {
									long currentValue = 0; 
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getLong(cw.fieldName);
										groupRow.setLong(cw.asAlias, currentValue);
										break;
									} 
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
		
									currentValue = currentRow.getLong(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setLong(cw.asAlias, currentValue);
										break;
									} 
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
									break;
								} 
		
								else {
									double currentValue = 0; 
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getDouble(cw.fieldName);
										groupRow.setDouble(cw.asAlias, currentValue);
										break;
									} 
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
		
									currentValue = currentRow.getDouble(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setDouble(cw.asAlias, currentValue);
										break;
									} 
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
									break;
								}
		
							case 2006:
							case 2007:
							case 2014:
							case 2015:
		
								// Each listed type gets its own getter and setter, and a field
								// type not listed writes nothing for this column. The breaks
								// inside the if chain leave the switch, and the null branches
								// reach the final break.
								field = (DatabaseField) aggregateDatabaseSegment
										.getField(cw.asAlias);
								type = field.getType();
		
								if (type == String.class) {
								
									String currentValue = null;
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getString(
												cw.fieldName);
										groupRow.setString(cw.asAlias, currentValue);
										break;
									}
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getString(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
										groupRow.setString(cw.asAlias, currentValue);
										break;
									}
									else {
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								} else if (type == Short.class) {

									short currentValue = 0;
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getShort(cw.fieldName);
										groupRow.setShort(cw.asAlias, currentValue);
										break;
									}
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getShort(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setShort(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
		
								} else if (type == Integer.class) {
		
									int currentValue = 0;
								
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getInt(cw.fieldName);
										groupRow.setInt(cw.asAlias, currentValue);
										break;
									}
									
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow.getInt(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setInt(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								} else if (type == Long.class) {
		
									long currentValue = 0;
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getLong(cw.fieldName);
										groupRow.setLong(cw.asAlias, currentValue);
										break;
									}
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow.getLong(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setLong(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								} else if (type == Float.class) {
		
									float currentValue = 0;
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getFloat(cw.fieldName);
										groupRow.setFloat(cw.asAlias, currentValue);
										break;
									}
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getFloat(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setFloat(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
		
								} else if (type == Double.class) {
		
									double currentValue = 0;
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getDouble(cw.fieldName);
										groupRow.setDouble(cw.asAlias, currentValue);
										break;
									}
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getDouble(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setDouble(cw.asAlias, currentValue);
										break;
									}
									else {
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
		
								} 
		
								else if (type == BigDecimal.class) {
		
									BigDecimal currentValue = null;
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getBigDecimal(
												cw.fieldName);
										groupRow.setBigDecimal(cw.asAlias, currentValue);
										break;
									}
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getBigDecimal(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setBigDecimal(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								} else if (type == Date.class) {
		
									Date currentValue = null;
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getDate(cw.fieldName);
										groupRow.setDate(cw.asAlias, currentValue);
										break;
									}
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getDate(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setDate(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
		
								} else if (type == Time.class) {
		
									Time currentValue = null;
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getTime(cw.fieldName);
										groupRow.setTime(cw.asAlias, currentValue);
										break;
									}
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getTime(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setTime(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
		
								} else if (type == Timestamp.class) {
		
									Timestamp currentValue = null;
		
									if (cw.isKeyFeedbackField) {
										currentValue = keyFeedbackPath.getTimestamp(
												cw.fieldName);
										groupRow.setTimestamp(cw.asAlias, currentValue);
										break;
									}
		
									else if (currentRow == null) { 
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										break;
									}
									currentValue = currentRow
											.getTimestamp(cw.segmentName, cw.fieldName);
									if (!currentRow.wasNull()) {
		
										groupRow.setTimestamp(cw.asAlias, currentValue);
										break;
									}
									else {
		
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
								}
								break;
		
							case 2008: {
								
								// The count is 1 when a row exists and 0 otherwise. For a key
								// feedback column the field itself is not checked for null.
								if (cw.isKeyFeedbackField) {
									if (currentRow == null) {
										groupRow.setLong(cw.asAlias, 0);
									} else {
										groupRow.setLong(cw.asAlias, 1);
									}
									break;
								}
								else if (currentRow == null) { 
									groupRow.setLong(cw.asAlias, 0);
									break;
								}
								
								// value is never used. The read is done only so that wasNull
								// reports whether this field is null.
								byte[] value = null; 
								value = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName,
										cw.fieldName);
								if (!currentRow.wasNull()) {
									groupRow.setLong(cw.asAlias, 1);
								}
								else {
									groupRow.setLong(cw.asAlias, 0);
								}
								break;
							}
								
							case 2009:
								
								if (countDistinctEntries == null) {
		
									countDistinctEntries = new Hashtable<Integer, Hashtable<String, Vector<byte[]>>>();
								}
		
								// Only the first type 2009 column seen for this row index creates
								// the inner table. Later type 2009 columns for the same index add
								// their own segmentName.fieldName entry to that table instead of
								// replacing it.
								if (!countDistinctEntries.containsKey(cachedRows.size() - 1)) {
									Vector<byte[]> vector = new Vector<byte[]>();
		
									if (cw.isKeyFeedbackField) {
										if (keyFeedbackPath == null) {
											groupRow.setLong(cw.asAlias, 0);
											break;
										}
										vector.addElement(((PathImpl) keyFeedbackPath)
												.getUnconvertedBytes(cw.fieldName));
										Hashtable<String, Vector<byte[]>> table =
												new Hashtable<String, Vector<byte[]>>(
														0);
										table.put(cw.segmentName + "." + cw.fieldName,
												vector);
										countDistinctEntries.put(cachedRows.size() - 1,
												table);
										groupRow.setLong(cw.asAlias, 1);
									} else if (currentRow == null) {
										groupRow.setLong(cw.asAlias, 0);
									}
									else {
										vector.addElement(((PathImpl) currentRow)
												.getUnconvertedBytes(cw.segmentName,
														cw.fieldName));
										// A null value is still stored in the vector, but the
										// group starts with a count of 0.
										if (currentRow.wasNull()) {
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											countDistinctEntries.put(cachedRows.size() - 1,
													table);
											groupRow.setLong(cw.asAlias, 0);
										} else {
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											countDistinctEntries.put(cachedRows.size() - 1,
													table);
											groupRow.setLong(cw.asAlias, 1);
										}
		
									}
								} else {
		
									// A table for this row index already exists, so this column's
									// bytes are added to it under segmentName.fieldName.
									Hashtable<String, Vector<byte[]>> mainTable = countDistinctEntries
											.get(cachedRows.size() - 1);
									Vector<byte[]> vector = new Vector<byte[]>();
									if (cw.isKeyFeedbackField) {
										vector.addElement(((PathImpl) keyFeedbackPath)
												.getUnconvertedBytes(cw.fieldName));
										mainTable.put(cw.segmentName + "." + cw.fieldName,
												vector);
										groupRow.setLong(cw.asAlias, 1);
									} else {
										vector.addElement(((PathImpl) currentRow)
												.getUnconvertedBytes(cw.segmentName,
														cw.fieldName));
										if (currentRow.wasNull()) {
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											groupRow.setLong(cw.asAlias, 0);
										} else {
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											groupRow.setLong(cw.asAlias, 1);
										}
		
									}
		
								}
		
								break;

							// Type 2011 counts rows, not field values, so nulls are not checked.
							case 2011:

								if (currentRow == null) {
									groupRow.setLong(cw.asAlias, 0);
								}
								else {
									groupRow.setLong(cw.asAlias, 1);
								}
								break;
							
							case 2012:
								
								if (avgDistinctEntries == null) {
		
									avgDistinctEntries = new Hashtable<Integer, Hashtable<String, Vector<byte[]>>>();
								}
		
								// This has the same layout as type 2009, plus a starting count and
								// total alongside the value. With no current row nothing is
								// recorded for this row index.
								if (!avgDistinctEntries.containsKey(cachedRows.size() - 1)) {
									Vector<byte[]> vector = new Vector<byte[]>();
									double currentValue = 0.0;
		
									if (cw.isKeyFeedbackField) {
										vector.addElement(((PathImpl) keyFeedbackPath)
												.getUnconvertedBytes(cw.fieldName));
										Hashtable<String, Vector<byte[]>> table =
												new Hashtable<String, Vector<byte[]>>(
														0);
										table.put(cw.segmentName + "." + cw.fieldName,
												vector);
										avgDistinctEntries.put(cachedRows.size() - 1,
												table);
										currentValue = ((PathImpl) keyFeedbackPath).getDouble(
												cw.fieldName);
										groupRow.setDouble(cw.asAlias, currentValue);
										
										groupRow.setLong(cw.asAlias + "_COUNT", 1);
										groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue);
										break;
									} else if (currentRow == null) {
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
									else {
										vector.addElement(((PathImpl) currentRow)
												.getUnconvertedBytes(cw.segmentName,
														cw.fieldName));
										Hashtable<String, Vector<byte[]>> table =
												new Hashtable<String, Vector<byte[]>>(
														0);
										table.put(cw.segmentName + "." + cw.fieldName,
												vector);
										avgDistinctEntries.put(cachedRows.size() - 1, table);
										
										currentValue = currentRow.getDouble(cw.segmentName, cw.fieldName);
										groupRow.setDouble(cw.asAlias, currentValue);
										if (!currentRow.wasNull()) {
		
											groupRow.setLong(cw.asAlias + "_COUNT", 1);
											groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue);
										}
										else {
											groupRow.setLong(cw.asAlias + "_COUNT", 0);
											groupRow.setDouble(cw.asAlias + "_TOTAL", 0);
										}
									}
								} else {
									Hashtable<String, Vector<byte[]>> mainTable = avgDistinctEntries
											.get(cachedRows.size() - 1);
									Vector<byte[]> vector = new Vector<byte[]>();
									double currentValue = 0.0;
									if (cw.isKeyFeedbackField) {
										vector.addElement(((PathImpl) keyFeedbackPath)
												.getUnconvertedBytes(cw.fieldName));
										mainTable.put(cw.segmentName + "." + cw.fieldName,
												vector);
										// mainTable is the object already stored under this index,
										// so the put leaves the map pointing at the same table.
										avgDistinctEntries.put(cachedRows.size() - 1,
												mainTable);
										currentValue = ((PathImpl) keyFeedbackPath).getDouble(
												cw.fieldName);
										groupRow.setDouble(cw.asAlias, currentValue);
										
										groupRow.setLong(cw.asAlias + "_COUNT", 1);
										groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue);

									}
									else if (currentRow == null) {
										((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
									}
									else {
		
										vector.addElement(((PathImpl) currentRow)
												.getUnconvertedBytes(cw.segmentName,
														cw.fieldName));
										mainTable.put(cw.segmentName + "." + cw.fieldName,
												vector);
										avgDistinctEntries.put(cachedRows.size() - 1,
												mainTable);
										currentValue = currentRow.getDouble(cw.segmentName,
												cw.fieldName);
										groupRow.setDouble(cw.asAlias, currentValue);
										if (!currentRow.wasNull()) {
		
											groupRow.setLong(cw.asAlias + "_COUNT", 1);
											groupRow.setDouble(cw.asAlias + "_TOTAL", currentValue);
										}
										else {
											groupRow.setLong(cw.asAlias + "_COUNT", 0);
											groupRow.setDouble(cw.asAlias + "_TOTAL", 0);
										}
									}
								}
		
								break;
							case 2013:
								
								if (sumDistinctEntries == null) {
		
									sumDistinctEntries = new Hashtable<Integer, Hashtable<String, Vector<byte[]>>>();
								}
		
								// Type 2013 records the first value's bytes as type 2009 does. It
								// seeds the alias with that value, read with the getter chosen by
								// the alias field type as in type 2005.
								if (!sumDistinctEntries.containsKey(cachedRows.size() - 1)) {
									
									Vector<byte[]> vector = new Vector<byte[]>();
		
									field = (DatabaseField) aggregateDatabaseSegment
											.getField(cw.asAlias);
									type = field.getType();
		
									if (type == BigDecimal.class) {
										BigDecimal currentValue = null;
		
										if (cw.isKeyFeedbackField) {
											vector.addElement(((PathImpl) keyFeedbackPath)
													.getUnconvertedBytes(cw.fieldName));
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
		
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													table);
		
											currentValue = keyFeedbackPath.getBigDecimal(
													cw.fieldName);
											groupRow.setBigDecimal(cw.asAlias, currentValue);
										} else if (currentRow == null) {
											((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										}
										else {
											vector.addElement(((PathImpl) currentRow)
													.getUnconvertedBytes(cw.segmentName,
															cw.fieldName));
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
		
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													table);
											currentValue = currentRow
													.getBigDecimal(cw.segmentName,
															cw.fieldName);
		
											// The bytes are recorded before the null check, so a
											// null value is still listed for this row while the
											// alias is marked null.
											if (!currentRow.wasNull()) {
												groupRow.setBigDecimal(cw.asAlias, currentValue);
												break;
											} else {
		
												((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
												break;
											}
										}
		
									} 
		
									else if ((type == Short.class) || (type == Integer.class)
											|| (type == Long.class)) {
										
										long currentValue = 0; 
		
										if (cw.isKeyFeedbackField) {
		
											vector.addElement(((PathImpl) keyFeedbackPath)
													.getUnconvertedBytes(cw.fieldName));
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
		
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													table);
		
											currentValue = keyFeedbackPath.getLong(cw.fieldName);
											groupRow.setLong(cw.asAlias, currentValue);
										} 
		
										else if (currentRow == null) {
											((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										} 
		
										else {
											vector.addElement(((PathImpl) currentRow)
													.getUnconvertedBytes(cw.segmentName,
															cw.fieldName));
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
		
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													table);
		
											currentValue = currentRow.getLong(cw.segmentName,
													cw.fieldName);
		
											if (!currentRow.wasNull()) {
												groupRow.setLong(cw.asAlias, currentValue);
												break;
											} else {
		
												((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
												break;
											}
										}
		
									} 
									
									else {
										double currentValue = 0; 
		
										if (cw.isKeyFeedbackField) {
		
											vector.addElement(((PathImpl) keyFeedbackPath)
													.getUnconvertedBytes(cw.fieldName));
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
		
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													table);
		
											currentValue = keyFeedbackPath.getDouble(cw
													.fieldName);
											groupRow.setDouble(cw.asAlias, currentValue);
										} 
		
										else if (currentRow == null) {
											((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										} 
		
										else {
											vector.addElement(((PathImpl) currentRow)
													.getUnconvertedBytes(cw.segmentName,
															cw.fieldName));
											Hashtable<String, Vector<byte[]>> table =
													new Hashtable<String, Vector<byte[]>>(
															0);
		
											table.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													table);
		
											currentValue = currentRow.getDouble(cw.segmentName,
													cw.fieldName);
		
											if (!currentRow.wasNull()) {
												groupRow.setDouble(cw.asAlias, currentValue);
												break;
											} else {
		
												((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
												break;
											}
										}
		
									}
		
								} else {
									// A table for this row index already exists. This column's
									// bytes are added under segmentName.fieldName, and the alias
									// is seeded the same way as for a new table.
									Hashtable<String, Vector<byte[]>> mainTable = sumDistinctEntries
											.get(cachedRows.size() - 1);
									Vector<byte[]> vector = new Vector<byte[]>();
									field = (DatabaseField) aggregateDatabaseSegment
											.getField(cw.asAlias);
									type = field.getType();
		
									if (type == BigDecimal.class) {
										BigDecimal currentValue = null;
		
										if (cw.isKeyFeedbackField) {
											vector.addElement(((PathImpl) keyFeedbackPath)
													.getUnconvertedBytes(cw.fieldName));
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													mainTable);
		
											currentValue = keyFeedbackPath.getBigDecimal(
													cw.fieldName);
											groupRow.setBigDecimal(cw.asAlias, currentValue);
										} else if (currentRow == null) {
											((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										}
		
										else {
		
											vector.addElement(((PathImpl) currentRow)
													.getUnconvertedBytes(cw.segmentName,
															cw.fieldName));
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													mainTable);
		
											currentValue = currentRow
													.getBigDecimal(cw.segmentName,
															cw.fieldName);
		
											if (!currentRow.wasNull()) {
												groupRow.setBigDecimal(cw.asAlias, currentValue);
												break;
											} else {
		
												((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
												break;
											}
										}
		
									} 
		
									else if ((type == Short.class) || (type == Integer.class)
											|| (type == Long.class)) {
										
										long currentValue = 0; 
		
										if (cw.isKeyFeedbackField) {
		
											vector.addElement(((PathImpl) keyFeedbackPath)
													.getUnconvertedBytes(cw.fieldName));
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													mainTable);
		
											currentValue = keyFeedbackPath.getLong(cw.fieldName);
											groupRow.setLong(cw.asAlias, currentValue);
										} 
		
										else if (currentRow == null) { 
											((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										} 
		
										else {
											vector.addElement(((PathImpl) currentRow)
													.getUnconvertedBytes(cw.segmentName,
															cw.fieldName));
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													mainTable);
		
											currentValue = currentRow.getLong(cw.segmentName,
													cw.fieldName);
		
											if (!currentRow.wasNull()) {
												groupRow.setLong(cw.asAlias, currentValue);
												break;
											} else {
		
												((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
												break;
											}
										}
		
									} 
									
									else {
										double currentValue = 0; 
		
										if (cw.isKeyFeedbackField) {
											vector.addElement(((PathImpl) keyFeedbackPath)
													.getUnconvertedBytes(cw.fieldName));
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													mainTable);
		
											currentValue = keyFeedbackPath.getDouble(cw
													.fieldName);
		
											groupRow.setDouble(cw.asAlias, currentValue);
										} 
		
										else if (currentRow == null) { 
											((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
										} 
		
										else {
		
											vector.addElement(((PathImpl) currentRow)
													.getUnconvertedBytes(cw.segmentName,
															cw.fieldName));
											mainTable.put(cw.segmentName + "." + cw.fieldName,
													vector);
											sumDistinctEntries.put(cachedRows.size() - 1,
													mainTable);
		
											currentValue = currentRow.getDouble(cw.segmentName,
													cw.fieldName);
		
											if (!currentRow.wasNull()) {
												groupRow.setDouble(cw.asAlias, currentValue);
												break;
											} else {
		
												((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
												break;
											}
										}
		
									}
								}
		
								break;

							default:
								break;
							} 
						} 
					} 
				} else {
					// plain column: copy the raw bytes into the group row
					byte[] currentValue = null;
					boolean valIsNull = false;
					// The key feedback path is read by field name alone, while other columns are
					// read by segment and field from currentRow.
					if (cw.isKeyFeedbackField) {
						currentValue = keyFeedbackPath.getUnconvertedBytes(cw.fieldName);
						valIsNull = keyFeedbackPath.wasNull();
					} else if (currentRow != null) {
						currentValue = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName,
								cw.fieldName);
						valIsNull = currentRow.wasNull();
					}

					// Unaliased columns are stored under their field name only when the result set
					// has no aggregate or math columns. Otherwise every plain column goes under
					// its alias.
					if (!cw.aliased && !haveAggregateOrMath) {
						if (!valIsNull) {
							((PathImpl) groupRow).setUnconvertedBytes(cw.fieldName, currentValue);
						} else {
							((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.fieldName, true);
						}
					} else if (!valIsNull) {
						((PathImpl) groupRow).setUnconvertedBytes(cw.asAlias, currentValue);
					} else {
						((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, true);
					}
				}

			}
		}
		catch (Exception e) {
			// Every exception is rewrapped with its toString as the message, including an
			// SQLException raised below. The original stays reachable through getCause.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	}


}
