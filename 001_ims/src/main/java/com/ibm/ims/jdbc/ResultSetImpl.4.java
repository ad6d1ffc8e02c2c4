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
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a JDBC ResultSet over DL/I paths. The method shown folds the current row into the
 * aggregate row of its group. Distinct values seen per group are kept in the three tables below,
 * keyed by group index.
 */
public class ResultSetImpl implements ResultSet {
  private SQLForDLIParser parser;
  private Vector<SQLForDLIParser.ColumnWrapper> aggregateColumns;
  private DatabaseSegment aggregateDatabaseSegment;
  /**
   * For each group index, this maps a column key to the raw byte values already seen for it. The
   * key is "segment.field" for fields and the alias for expressions. Here it is used by COUNT
   * DISTINCT. The two tables below play the same role for AVG DISTINCT and SUM DISTINCT.
   */
  private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> countDistinctEntries;
  private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> avgDistinctEntries;
  private Hashtable<Integer, Hashtable<String, Vector<byte[]>>> sumDistinctEntries;
  /**
   * Key feedback paths are stored by segment name. The aggregation looks them up by the leaf
   * segment's name.
   */
  private Hashtable<String, Path> keyFeedbackPaths;
  /**
   * This is the row currently being folded into a group. A wasNull call on it refers to its most
   * recent read.
   */
  private Path currentRow;
  /**
   * Applies the values of the current row to the aggregate columns of the
   * given group row.
   *
   * @param groupRow the aggregate row of the group
   * @param index the key of the group's distinct-value tables
   * @throws SQLException if reading or updating a value fails
   */
  private void applyAggregateToGroup(Path groupRow, int index)
      throws SQLException {
    try {
      for (int i = 0; i < aggregateColumns.size(); i++) {
        SQLForDLIParser.ColumnWrapper cw = aggregateColumns.elementAt(i);
        // Only aggregate columns are folded into the group row here, and other columns are
        // skipped.
        if (cw.isAggregate) {
          Path keyFeedbackPath = null;
          if (cw.isKeyFeedbackField) {
            // The key feedback path for the leaf segment is pointed at the key feedback area of
            // the PCB behind the current row. This makes every key-feedback read below see this
            // row's key bytes, so it must run before any case reads from keyFeedbackPath. It runs
            // again for each key-feedback column because the area belongs to whichever row is
            // current. If no path is registered under the leaf segment name, the call fails and
            // leaves as an SQLException through the catch at the end.
            keyFeedbackPath = keyFeedbackPaths.get(parser.getLeafSegment()
                .getName());
            ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                .getDBPCB().getKeyFeedback());
          }
          DatabaseField field = null;
          Class type = null;
          double newTotal;
          switch (cw.columnType) {
          case 2004: { // AVG
            // AVG keeps its running state in two companion fields of the group row, alias_COUNT
            // and alias_TOTAL. The visible average is recomputed from them on every row. Example:
            // total 10.0 and count 2, then a new value of 5.0, give total 15.0, count 3 and an
            // average of 5.0.
            long currentCount = groupRow.getLong(cw.asAlias + "_COUNT");
            double currentTotal = groupRow.getDouble(cw.asAlias + "_TOTAL");
            newTotal = 0;
            if (cw.isKeyFeedbackField) {
              newTotal = currentTotal
                  + ((PathImpl) keyFeedbackPath).getDouble(cw.fieldName);
              currentCount++;
              // Key-feedback values have no null test, so they are counted on every row.
              double newAvg = newTotal / currentCount;
              groupRow.setDouble(cw.asAlias, newAvg);
              groupRow.setLong(cw.asAlias + "_COUNT", currentCount);
              groupRow.setDouble(cw.asAlias + "_TOTAL", newTotal);
            } else {
              if (!cw.isMathExpression) {
                newTotal = currentTotal
                    + currentRow.getDouble(cw.segmentName, cw.fieldName);
                // The new total is computed before the null test but is only stored when the value
                // was not null. A null row therefore changes neither the count nor the total. The
                // wasNull call must directly follow the getDouble it refers to.
                if (!currentRow.wasNull()) {
                  currentCount++;
                  double newAvg = newTotal / currentCount;
                  groupRow.setDouble(cw.asAlias, newAvg);
                  groupRow.setLong(cw.asAlias + "_COUNT", currentCount);
                  groupRow.setDouble(cw.asAlias + "_TOTAL", newTotal);
                }
              } else {
                // The expression result is parsed back from its string form. A non-numeric string
                // raises NumberFormatException, which the catch at the end wraps. The null test
                // after it reads the last wasNull state of currentRow.
                Double currentValue = new Double(evaluateFunctionExpression(cw)
                    .toString());
                newTotal = currentTotal
                    + currentValue.doubleValue();
                if (!currentRow.wasNull()) {
                  currentCount++;
                  double newAvg = newTotal / currentCount;
                  groupRow.setDouble(cw.asAlias, newAvg);
                  groupRow.setLong(cw.asAlias + "_COUNT", currentCount);
                  groupRow.setDouble(cw.asAlias + "_TOTAL", newTotal);
                }
              }
            }
            break;
          }
          case 2005: { // SUM
            // The arithmetic depends on the type of the result field in the aggregate segment,
            // looked up by alias, not on the type of the source field. Short, Integer and Long
            // results are summed in a long, so an overflow wraps around as Java long addition
            // does.
            field = (DatabaseField) aggregateDatabaseSegment
                .getField(cw.asAlias);
            type = field.getType();
            // BigDecimal sums keep exact decimal digits, unlike the double branch.
            if (type == BigDecimal.class) {
              BigDecimal currentValue = null;
              // Key-feedback values are added straight onto the stored group value, with no null
              // test and no use of the null marker.
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getBigDecimal(cw.fieldName);
                BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                groupRow.setBigDecimal(cw.asAlias, groupValue.add(currentValue));
              } else {
                currentValue = currentRow.getBigDecimal(cw.segmentName,
                    cw.fieldName);
                if (!currentRow.wasNull()) {
                  BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                  // isFieldNull returns a Boolean that can itself be null, so it is tested for
                  // null before it is unboxed. While the group's field is still marked null, the
                  // first non-null value is stored as it is and the marker is cleared. Every later
                  // row then adds to that value. If the marker were not cleared, each row would
                  // overwrite the sum with its own value instead of adding to it.
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setBigDecimal(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    groupRow.setBigDecimal(cw.asAlias, currentValue.add(groupValue));
                  }
                }
              }
            } else if (type == Short.class || type == Integer.class
                || type == Long.class) {
              long currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getLong(cw.fieldName);
                long groupValue = groupRow.getLong(cw.asAlias);
                groupRow.setLong(cw.asAlias, currentValue + groupValue);
              } else {
                currentValue = currentRow.getLong(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  long groupValue = groupRow.getLong(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setLong(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    groupRow.setLong(cw.asAlias, currentValue + groupValue);
                  }
                }
              }
            } else {
              // Any result type not matched above, including Float and Double, is summed as a
              // double.
              double currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getDouble(cw.fieldName);
                double groupValue = groupRow.getDouble(cw.asAlias);
                groupRow.setDouble(cw.asAlias, currentValue + groupValue);
              } else {
                if (!cw.isMathExpression) {
                  currentValue = currentRow.getDouble(cw.segmentName,
                      cw.fieldName);
                  if (!currentRow.wasNull()) {
                    double groupValue = groupRow.getDouble(cw.asAlias);
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setDouble(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      groupRow.setDouble(cw.asAlias, currentValue + groupValue);
                    }
                  }
                } else {
                  // An expression sum is added directly onto the stored value, without the null
                  // marker used for plain fields.
                  currentValue = new Double(evaluateFunctionExpression(cw)
                      .toString());
                  double groupValue = groupRow.getDouble(cw.asAlias);
                  groupRow.setDouble(cw.asAlias, currentValue + groupValue);
                }
              }
            }
            break;
          }
          case 2008: { // COUNT
            long currentCount = groupRow.getLong(cw.asAlias);
            // Key-feedback columns are counted on every row, because no null test is made for
            // them.
            if (cw.isKeyFeedbackField) {
              groupRow.setLong(cw.asAlias, currentCount + 1);
            } else {
              if (!cw.isMathExpression) {
                ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName,
                    cw.fieldName);
                if (!currentRow.wasNull()) {
                  groupRow.setLong(cw.asAlias, currentCount + 1);
                }
              } else {
                // The expression is evaluated only for its effect on wasNull, and its value is
                // discarded.
                evaluateFunctionExpression(cw).toString();
                if (!currentRow.wasNull()) {
                  groupRow.setLong(cw.asAlias, currentCount + 1);
                }
              }
            }
            break;
          }
          case 2009: { // COUNT DISTINCT
            byte[] currentCountDistinctValue = null;
            // The table of seen values is picked by the same group index as the row being updated.
            Hashtable<String, Vector<byte[]>> countTable = countDistinctEntries
                .get(index);
            Vector<byte[]> countVector = null;
            if (cw.isKeyFeedbackField) {
              // Key-feedback values are kept under the same "segment.field" key as plain field
              // values.
              currentCountDistinctValue = ((PathImpl) keyFeedbackPath)
                  .getUnconvertedBytes(cw.fieldName);
              countVector = countTable.get(cw.segmentName + "."
                  + cw.fieldName);
            } else {
              if (!cw.isMathExpression) {
                currentCountDistinctValue = ((PathImpl) currentRow)
                    .getUnconvertedBytes(cw.segmentName, cw.fieldName);
                if (currentRow.wasNull()) {
                  // This break leaves the switch, not the loop. A null value is neither recorded
                  // nor counted, and processing moves on to the next column.
                  break;
                }
                countVector = countTable.get(cw.segmentName
                    + "." + cw.fieldName);
              } else {
                // An expression result is encoded as an 8-byte double, written at offset 0, so it
                // can be compared byte by byte with earlier results. Its list of seen values is
                // keyed by the alias, because an expression has no source field to build a
                // "segment.field" key from.
                currentCountDistinctValue = new byte[8];
                Double currentCountEval = new Double(evaluateFunctionExpression(
                    cw).toString());
                DoubleConverter currentCountTypeConverter = new DoubleConverter();
                currentCountTypeConverter.writeObject(currentCountDistinctValue,
                    0, 8, currentCountEval, null);
                countVector = countTable.get(cw.asAlias);
              }
            }
            if (countVector == null) {
              countVector = new Vector<byte[]>();
            }
            boolean countDistinct = true;
            // Each new value is compared, using rowsEqual on the raw bytes, with every value
            // already kept for this column in this group. The scan stops at the first match. Its
            // cost per row grows with the number of distinct values seen so far.
            for (int j = 0; j < countVector.size() && countDistinct; j++) {
              byte[] distinctCountValue = countVector.elementAt(j);
              if (rowsEqual(currentCountDistinctValue, distinctCountValue)) {
                countDistinct = false;
              }
            }
            if (countDistinct) {
              countVector.addElement(currentCountDistinctValue);
              // Only a value not seen before raises the count. A repeated value leaves it
              // unchanged.
              long value = groupRow.getLong(cw.asAlias);
              groupRow.setLong(cw.asAlias, value + 1);
            }
            break;
          }
          // This counts every row, null or not, and reads no field.
          case 2011: { // COUNT of all rows
            long currentCount = groupRow.getLong(cw.asAlias);
            groupRow.setLong(cw.asAlias, currentCount + 1);
            break;
          }
          case 2012: { // AVG DISTINCT
            byte[] currentAvgDistinctValue = null;
            Hashtable<String, Vector<byte[]>> avgTable = avgDistinctEntries
                .get(index);
            Vector<byte[]> avgVector = null;
            if (cw.isKeyFeedbackField) {
              currentAvgDistinctValue = ((PathImpl) keyFeedbackPath)
                  .getUnconvertedBytes(cw.fieldName);
              avgVector = avgTable.get(cw.segmentName + "."
                  + cw.fieldName);
            } else {
              if (!cw.isMathExpression) {
                currentAvgDistinctValue = ((PathImpl) currentRow)
                    .getUnconvertedBytes(cw.segmentName, cw.fieldName);
                if (currentRow.wasNull()) {
                  break;
                }
                avgVector = avgTable.get(cw.segmentName + "."
                    + cw.fieldName);
              } else {
                currentAvgDistinctValue = new byte[8];
                Double currentAvgEval = new Double(evaluateFunctionExpression(
                    cw).toString());
                DoubleConverter currentAvgTypeConverter = new DoubleConverter();
                currentAvgTypeConverter.writeObject(currentAvgDistinctValue, 0,
                    8, currentAvgEval, null);
                avgVector = avgTable.get(cw.asAlias);
              }
            }
            if (avgVector == null) {
              avgVector = new Vector<byte[]>();
            }
            boolean avgDistinct = true;
            for (int j = 0; j < avgVector.size() && avgDistinct; j++) {
              byte[] distinctAvgValue = avgVector.elementAt(j);
              if (rowsEqual(currentAvgDistinctValue, distinctAvgValue)) {
                avgDistinct = false;
              }
            }
            if (avgDistinct) {
              avgVector.addElement(currentAvgDistinctValue);
              // AVG DISTINCT uses the same alias_COUNT and alias_TOTAL companions as AVG, but only
              // values not seen before in this group reach them. Example: the values 4, 4 and 10
              // give total 14.0, count 2 and an average of 7.0.
              long currentAvgCount = groupRow.getLong(cw.asAlias + "_COUNT");
              double currentAvgTotal = groupRow.getDouble(cw.asAlias + "_TOTAL");
              double newAvgTotal = 0;
              if (cw.isKeyFeedbackField) {
                newAvgTotal = currentAvgTotal
                    + ((PathImpl) keyFeedbackPath).getDouble(cw.fieldName);
                currentAvgCount++;
                double newAvg = newAvgTotal / currentAvgCount;
                groupRow.setDouble(cw.asAlias, newAvg);
                groupRow.setLong(cw.asAlias + "_COUNT", currentAvgCount);
                groupRow.setDouble(cw.asAlias + "_TOTAL", newAvgTotal);
              } else {
                if (!cw.isMathExpression) {
                  // There is no wasNull test here because null values already left the switch at
                  // the check after the raw-byte read above.
                  newAvgTotal = currentAvgTotal
                      + currentRow.getDouble(cw.segmentName, cw.fieldName);
                  currentAvgCount++;
                  double newAvg = newAvgTotal / currentAvgCount;
                  groupRow.setDouble(cw.asAlias, newAvg);
                  groupRow.setLong(cw.asAlias + "_COUNT", currentAvgCount);
                  groupRow.setDouble(cw.asAlias + "_TOTAL", newAvgTotal);
                } else {
                  Double currentValue = new Double(evaluateFunctionExpression(
                      cw).toString());
                  newAvgTotal = currentAvgTotal
                      + currentValue.doubleValue();
                  if (!currentRow.wasNull()) {
                    currentAvgCount++;
                    double newAvg = newAvgTotal / currentAvgCount;
                    groupRow.setDouble(cw.asAlias, newAvg);
                    groupRow.setLong(cw.asAlias + "_COUNT", currentAvgCount);
                    groupRow.setDouble(cw.asAlias + "_TOTAL", newAvgTotal);
                  }
                }
              }
            }
            break;
          }
          case 2013: { // SUM DISTINCT
            byte[] currentSumDistinctValue = null;
            Hashtable<String, Vector<byte[]>> sumTable = sumDistinctEntries
                .get(index);
            Vector<byte[]> sumVector = null;
            if (cw.isKeyFeedbackField) {
              currentSumDistinctValue = ((PathImpl) keyFeedbackPath)
                  .getUnconvertedBytes(cw.fieldName);
              sumVector = sumTable.get(cw.segmentName + "."
                  + cw.fieldName);
            } else {
              if (!cw.isMathExpression) {
                currentSumDistinctValue = ((PathImpl) currentRow)
                    .getUnconvertedBytes(cw.segmentName, cw.fieldName);
                if (currentRow.wasNull()) {
                  break;
                }
                sumVector = sumTable.get(cw.segmentName + "."
                    + cw.fieldName);
              } else {
                currentSumDistinctValue = new byte[8];
                Double currentSumEval = new Double(evaluateFunctionExpression(
                    cw).toString());
                DoubleConverter currentSumTypeConverter = new DoubleConverter();
                currentSumTypeConverter.writeObject(currentSumDistinctValue, 0,
                    8, currentSumEval, null);
                sumVector = sumTable.get(cw.asAlias);
              }
            }
            if (sumVector == null) {
              sumVector = new Vector<byte[]>();
            }
            boolean sumDistinct = true;
            for (int j = 0; j < sumVector.size() && sumDistinct; j++) {
              byte[] distinctSumValue = sumVector.elementAt(j);
              if (rowsEqual(currentSumDistinctValue, distinctSumValue)) {
                sumDistinct = false;
              }
            }
            if (sumDistinct) {
              sumVector.addElement(currentSumDistinctValue);
              // SUM DISTINCT is applied once per distinct value, with the same type rules as SUM.
              // Example: the values 5, 5 and 3 sum to 8.
              field = (DatabaseField) aggregateDatabaseSegment
                  .getField(cw.asAlias);
              type = field.getType();
              if (type == BigDecimal.class) {
                BigDecimal currentValue = null;
                if (cw.isKeyFeedbackField) {
                  currentValue = ((PathImpl) keyFeedbackPath)
                      .getBigDecimal(cw.fieldName);
                  BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                  groupRow.setBigDecimal(cw.asAlias, groupValue.add(currentValue));
                } else {
                  currentValue = currentRow.getBigDecimal(cw.segmentName,
                      cw.fieldName);
                  if (!currentRow.wasNull()) {
                    BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setBigDecimal(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      groupRow.setBigDecimal(cw.asAlias, currentValue.add(groupValue));
                    }
                  }
                }
              } else if (type == Short.class || type == Integer.class
                  || type == Long.class) {
                long currentValue = 0;
                if (cw.isKeyFeedbackField) {
                  currentValue = ((PathImpl) keyFeedbackPath)
                      .getLong(cw.fieldName);
                  long groupValue = groupRow.getLong(cw.asAlias);
                  groupRow.setLong(cw.asAlias, currentValue + groupValue);
                } else {
                  currentValue = currentRow
                      .getLong(cw.segmentName, cw.fieldName);
                  if (!currentRow.wasNull()) {
                    long groupValue = groupRow.getLong(cw.asAlias);
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setLong(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      groupRow.setLong(cw.asAlias, currentValue + groupValue);
                    }
                  }
                }
              } else {
                double currentValue = 0;
                if (cw.isKeyFeedbackField) {
                  currentValue = ((PathImpl) keyFeedbackPath)
                      .getDouble(cw.fieldName);
                  double groupValue = groupRow.getDouble(cw.asAlias);
                  groupRow.setDouble(cw.asAlias, currentValue + groupValue);
                } else {
                  if (!cw.isMathExpression) {
                    currentValue = currentRow.getDouble(cw.segmentName,
                        cw.fieldName);
                    if (!currentRow.wasNull()) {
                      double groupValue = groupRow.getDouble(cw.asAlias);
                      if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                          ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                        groupRow.setDouble(cw.asAlias, currentValue);
                        ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                      } else {
                        groupRow.setDouble(cw.asAlias, currentValue + groupValue);
                      }
                    }
                  } else {
                    currentValue = new Double(evaluateFunctionExpression(cw)
                        .toString());
                    double groupValue = groupRow.getDouble(cw.asAlias);
                    groupRow.setDouble(cw.asAlias, currentValue + groupValue);
                  }
                }
              }
            }
            break;
          }
          // Both codes take the MIN path.
          case 2006:
          case 2014: { // MIN
            field = (DatabaseField) aggregateDatabaseSegment
                .getField(cw.asAlias);
            type = field.getType();
            // Strings are ordered by String.compareTo, which compares UTF-16 code units and is
            // case-sensitive. For example, "B" sorts before "a".
            if (type == String.class) {
              String currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getString(cw.fieldName);
                String groupValue = groupRow.getString(cw.asAlias);
                if (currentValue.compareTo(groupValue) < 0) {
                  groupRow.setString(cw.asAlias, currentValue);
                }
              } else {
                if (!cw.isMathExpression) {
                  currentValue = currentRow.getString(cw.segmentName,
                      cw.fieldName);
                  if (!currentRow.wasNull()) {
                    String groupValue = groupRow.getString(cw.asAlias);
                    // The first non-null value seeds the minimum and clears the marker. After
                    // that, a value replaces the minimum only when it is strictly lower, so on a
                    // tie the earlier value stays.
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setString(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      if (currentValue.compareTo(groupValue) < 0) {
                        groupRow.setString(cw.asAlias, currentValue);
                      }
                    }
                  }
                } else {
                  // For an expression, MIN takes cw.scalarValue as the candidate rather than
                  // evaluating the expression here. The null test reads the last wasNull state of
                  // currentRow.
                  currentValue = (String) cw.scalarValue;
                  if (!currentRow.wasNull()) {
                    String groupValue = groupRow.getString(cw.asAlias);
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setString(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      if (currentValue.compareTo(groupValue) < 0) {
                        groupRow.setString(cw.asAlias, currentValue);
                      }
                    }
                  }
                }
              }
            } else if (type == Short.class) {
              short currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getShort(cw.fieldName);
                short groupValue = groupRow.getShort(cw.asAlias);
                if (currentValue < groupValue) {
                  groupRow.setShort(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getShort(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  short groupValue = groupRow.getShort(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setShort(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue < groupValue) {
                      groupRow.setShort(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Integer.class) {
              int currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getInt(cw.fieldName);
                int groupValue = groupRow.getInt(cw.asAlias);
                if (currentValue < groupValue) {
                  groupRow.setInt(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow
                    .getInt(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  int groupValue = groupRow.getInt(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setInt(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue < groupValue) {
                      groupRow.setInt(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Long.class) {
              long currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getLong(cw.fieldName);
                long groupValue = groupRow.getLong(cw.asAlias);
                if (currentValue < groupValue) {
                  groupRow.setLong(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow
                    .getLong(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  long groupValue = groupRow.getLong(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setLong(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue < groupValue) {
                      groupRow.setLong(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Float.class) {
              // Any comparison with NaN is false, so a NaN never replaces a stored minimum. It is
              // still stored when it is the first non-null value.
              float currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getFloat(cw.fieldName);
                float groupValue = groupRow.getFloat(cw.asAlias);
                if (currentValue < groupValue) {
                  groupRow.setFloat(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getFloat(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  float groupValue = groupRow.getFloat(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setFloat(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue < groupValue) {
                      groupRow.setFloat(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Double.class) {
              double currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getDouble(cw.fieldName);
                double groupValue = groupRow.getDouble(cw.asAlias);
                if (currentValue < groupValue) {
                  groupRow.setDouble(cw.asAlias, currentValue);
                }
              } else {
                if (!cw.isMathExpression) {
                  currentValue = currentRow.getDouble(cw.segmentName,
                      cw.fieldName);
                  if (!currentRow.wasNull()) {
                    double groupValue = groupRow.getDouble(cw.asAlias);
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setDouble(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      if (currentValue < groupValue) {
                        groupRow.setDouble(cw.asAlias, currentValue);
                      }
                    }
                  }
                } else {
                  currentValue = new Double(evaluateFunctionExpression(cw)
                      .toString());
                  double groupValue = groupRow.getDouble(cw.asAlias);
                  if (currentValue < groupValue) {
                    groupRow.setDouble(cw.asAlias, currentValue);
                  }
                }
              }
            } else if (type == BigDecimal.class) {
              BigDecimal currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getBigDecimal(cw.fieldName);
                BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale. So 2.0 and 2.00
                // compare equal, and the value seen first is kept.
                if (currentValue.compareTo(groupValue) == -1) {
                  groupRow.setBigDecimal(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getBigDecimal(cw.segmentName,
                    cw.fieldName);
                if (!currentRow.wasNull()) {
                  BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setBigDecimal(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) == -1) {
                      groupRow.setBigDecimal(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Date.class) {
              Date currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getDate(cw.fieldName);
                Date groupValue = groupRow.getDate(cw.asAlias);
                if (currentValue.compareTo(groupValue) < 0) {
                  groupRow.setDate(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getDate(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  Date groupValue = groupRow.getDate(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setDate(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) < 0) {
                      groupRow.setDate(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Time.class) {
              Time currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getTime(cw.fieldName);
                Time groupValue = groupRow.getTime(cw.asAlias);
                if (currentValue.compareTo(groupValue) < 0) {
                  groupRow.setTime(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getTime(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  Time groupValue = groupRow.getTime(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setTime(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) < 0) {
                      groupRow.setTime(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Timestamp.class) {
              Timestamp currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getTimestamp(cw.fieldName);
                Timestamp groupValue = groupRow.getTimestamp(cw.asAlias);
                if (currentValue.compareTo(groupValue) < 0) {
                  groupRow.setTimestamp(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getTimestamp(cw.segmentName,
                    cw.fieldName);
                if (!currentRow.wasNull()) {
                  Timestamp groupValue = groupRow.getTimestamp(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setTimestamp(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) < 0) {
                      groupRow.setTimestamp(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            }
            // A result type not listed above leaves the group value unchanged.
            break;
          }
          // Both codes take the MAX path.
          case 2007:
          case 2015: { // MAX
            field = (DatabaseField) aggregateDatabaseSegment
                .getField(cw.asAlias);
            type = field.getType();
            if (type == String.class) {
              String currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getString(cw.fieldName);
                String groupValue = groupRow.getString(cw.asAlias);
                if (currentValue.compareTo(groupValue) > 0) {
                  groupRow.setString(cw.asAlias, currentValue);
                }
              } else {
                if (!cw.isMathExpression) {
                  currentValue = currentRow.getString(cw.segmentName,
                      cw.fieldName);
                  if (!currentRow.wasNull()) {
                    String groupValue = groupRow.getString(cw.asAlias);
                    // The first non-null value seeds the maximum and clears the marker. After
                    // that, a value replaces the maximum only when it is strictly greater, so on a
                    // tie the earlier value stays.
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setString(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      if (currentValue.compareTo(groupValue) > 0) {
                        groupRow.setString(cw.asAlias, currentValue);
                      }
                    }
                  }
                } else {
                  // As for MIN, an expression candidate comes from cw.scalarValue, and the null
                  // test reads the last wasNull state of currentRow.
                  currentValue = (String) cw.scalarValue;
                  if (!currentRow.wasNull()) {
                    String groupValue = groupRow.getString(cw.asAlias);
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setString(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      if (currentValue.compareTo(groupValue) > 0) {
                        groupRow.setString(cw.asAlias, currentValue);
                      }
                    }
                  }
                }
              }
            } else if (type == Short.class) {
              short currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getShort(cw.fieldName);
                short groupValue = groupRow.getShort(cw.asAlias);
                if (currentValue > groupValue) {
                  groupRow.setShort(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getShort(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  short groupValue = groupRow.getShort(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setShort(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue > groupValue) {
                      groupRow.setShort(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Integer.class) {
              int currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getInt(cw.fieldName);
                int groupValue = groupRow.getInt(cw.asAlias);
                if (currentValue > groupValue) {
                  groupRow.setInt(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow
                    .getInt(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  int groupValue = groupRow.getInt(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setInt(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue > groupValue) {
                      groupRow.setInt(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Long.class) {
              long currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getLong(cw.fieldName);
                long groupValue = groupRow.getLong(cw.asAlias);
                if (currentValue > groupValue) {
                  groupRow.setLong(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getLong(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  long groupValue = groupRow.getLong(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setLong(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue > groupValue) {
                      groupRow.setLong(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Float.class) {
              // Any comparison with NaN is false, so a NaN never replaces a stored maximum. It is
              // still stored when it is the first non-null value.
              float currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getFloat(cw.fieldName);
                float groupValue = groupRow.getFloat(cw.asAlias);
                if (currentValue > groupValue) {
                  groupRow.setFloat(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getFloat(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  float groupValue = groupRow.getFloat(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setFloat(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue > groupValue) {
                      groupRow.setFloat(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Double.class) {
              double currentValue = 0;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getDouble(cw.fieldName);
                double groupValue = groupRow.getDouble(cw.asAlias);
                if (currentValue > groupValue) {
                  groupRow.setDouble(cw.asAlias, currentValue);
                }
              } else {
                if (!cw.isMathExpression) {
                  currentValue = currentRow.getDouble(cw.segmentName,
                      cw.fieldName);
                  if (!currentRow.wasNull()) {
                    double groupValue = groupRow.getDouble(cw.asAlias);
                    if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                        ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                      groupRow.setDouble(cw.asAlias, currentValue);
                      ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                    } else {
                      if (currentValue > groupValue) {
                        groupRow.setDouble(cw.asAlias, currentValue);
                      }
                    }
                  }
                } else {
                  currentValue = new Double(evaluateFunctionExpression(cw)
                      .toString());
                  double groupValue = groupRow.getDouble(cw.asAlias);
                  if (currentValue > groupValue) {
                    groupRow.setDouble(cw.asAlias, currentValue);
                  }
                }
              }
            } else if (type == BigDecimal.class) {
              BigDecimal currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getBigDecimal(cw.fieldName);
                BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                // As with MIN, a compareTo result of 1 means strictly greater regardless of scale,
                // so an equal value with a different scale does not replace the stored one.
                if (currentValue.compareTo(groupValue) == 1) {
                  groupRow.setBigDecimal(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getBigDecimal(cw.segmentName,
                    cw.fieldName);
                if (!currentRow.wasNull()) {
                  BigDecimal groupValue = groupRow.getBigDecimal(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setBigDecimal(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) == 1) {
                      groupRow.setBigDecimal(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Date.class) {
              Date currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getDate(cw.fieldName);
                Date groupValue = groupRow.getDate(cw.asAlias);
                if (currentValue.compareTo(groupValue) > 0) {
                  groupRow.setDate(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getDate(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  Date groupValue = groupRow.getDate(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setDate(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) > 0) {
                      groupRow.setDate(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Time.class) {
              Time currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getTime(cw.fieldName);
                Time groupValue = groupRow.getTime(cw.asAlias);
                if (currentValue.compareTo(groupValue) > 0) {
                  groupRow.setTime(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getTime(cw.segmentName, cw.fieldName);
                if (!currentRow.wasNull()) {
                  Time groupValue = groupRow.getTime(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setTime(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) > 0) {
                      groupRow.setTime(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            } else if (type == Timestamp.class) {
              Timestamp currentValue = null;
              if (cw.isKeyFeedbackField) {
                currentValue = ((PathImpl) keyFeedbackPath)
                    .getTimestamp(cw.fieldName);
                Timestamp groupValue = groupRow.getTimestamp(cw.asAlias);
                if (currentValue.compareTo(groupValue) > 0) {
                  groupRow.setTimestamp(cw.asAlias, currentValue);
                }
              } else {
                currentValue = currentRow.getTimestamp(cw.segmentName,
                    cw.fieldName);
                if (!currentRow.wasNull()) {
                  Timestamp groupValue = groupRow.getTimestamp(cw.asAlias);
                  if (((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias) != null &&
                      ((AggregatePathImpl) groupRow).isFieldNull(cw.asAlias)) {
                    groupRow.setTimestamp(cw.asAlias, currentValue);
                    ((AggregatePathImpl) groupRow).setFieldNullIndicator(cw.asAlias, false);
                  } else {
                    if (currentValue.compareTo(groupValue) > 0) {
                      groupRow.setTimestamp(cw.asAlias, currentValue);
                    }
                  }
                }
              }
            }
            // A result type not listed above leaves the group value unchanged.
            break;
          }
          // Column types other than those above carry no aggregate and are ignored.
          default: {
            break;
          }
          }
        }
      }
    } catch (Exception e) {
      // Every failure is rethrown as an SQLException, with the original exception as its cause and
      // that exception's toString as its message. This covers a failed cast, a missing field, a
      // missing path or an expression result that does not parse.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
  }
}
