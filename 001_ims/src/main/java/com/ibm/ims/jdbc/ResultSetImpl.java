package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.ScriptEngine;

/**
 *
 * A <code>ResultSetImpl</code> object maintains a cursor pointing to its current row of data. The <code>next</code>
 * method moves the cursor to the next row. A result set for a JDBC to IMS Open Database application is created when
 * <code>executeQuery</code> is called with a JDBC IMS Open Database <code>SELECT</code> statement.
 *
 *
 */
public class ResultSetImpl implements ResultSet
{
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  private static final String RESULT_SEGMENT_NAME = "RESULTSEGMENT";
  private static final String KEY_FEEDBACK_SEGMENT_NAME = "KFBSEGMENT";
  /**
   * Suffixes of the two extra fields that every average column keeps next to its value field.
   */
  private static final String AGGREGATE_AVG_COUNT = "_COUNT";
  private static final String AGGREGATE_AVG_TOTAL = "_TOTAL";
  private static final String AGGREGATE_COUNT_ALL_COLUMN_NAME = "ALL";
  private static ScriptEngine mathEngine;

  protected StatementImpl statement;

  // The next 2 variables are the initialization variables from ResultSetImpl()...
  private int resultSetType;
  private int resultSetConcurrency;
  private int fetchDirection = 1003;

  private SQLForDLIParser parser;

  private PCBImpl pcb;

  private SSAListImpl ssaList;
  private Vector<SSAListImpl> ssaListVector;
  private int pathIdx = 0;

  // maxRows is set initially from the statement value or from the FETCH FIRST value of the parser
  private int maxRows = 0;
  private int fetchSize = 0;
  private boolean canUpdate = true;
  private boolean beforeFirst = true;
  private boolean afterLast = false;
  private int rowCount = 0;
  private PathSet pathSet;
  private Path currentRow;
  private Path updatedRow;
  private DatabaseSegment aggregateDatabaseSegment;
  private Path rowWithAggregates;

  private boolean isOpen = false;

  private Hashtable<String,SQLForDLIParser.ColumnWrapper> selectFieldList;
  private Vector columnList;
  private int numberOfColumns;
  private boolean distinctResults;

  /**
   * Stays null after construction unless the result set is scroll insensitive.
   */
  private ArrayList<Path> cachedRows = null;
  private int totalCachedRows = 0;
  private int currentRowIndex = 0;

  // fields for supporting aggregates
  private boolean haveCount;
  private boolean countAll;
  private boolean haveGroupBy;
  private boolean haveAggregate;
  private boolean haveMath;
  private boolean haveAggregateOrMath;
  private boolean inAggregateCalc;
  private Vector<SQLForDLIParser.ColumnWrapper> groupByList;
  /**
   * Created only when the query has an average; null otherwise.
   */
  private Hashtable<Integer, Long> groupCount;
  private boolean limitResults;
  private Vector orderByList;

  protected Vector openMaterializers = null;
  protected boolean positionAlreadySaved = false;
  private boolean xmlMaterializeBegan = false;
  protected String targetLeafSegment;
  protected byte lastPosition[];

  // Entries already counted for DISTINCT aggregates
  private Hashtable<Integer,Hashtable<String,Vector<byte[]>>> countDistinctEntries;
  private Hashtable<Integer,Hashtable<String,Vector<byte[]>>> avgDistinctEntries;
  private Hashtable<Integer,Hashtable<String,Vector<byte[]>>> sumDistinctEntries;

  private Hashtable<String,Path> keyFeedbackPaths;
  private Hashtable<String,String> keyFeedbackColumnNames;

  private Vector<PathImpl> distinctFORows;
  private Vector<PathImpl> distinctKeyFeedback;

  private boolean locksReleased;
  private boolean kfbRead;
  private boolean active = false;
  private boolean wasNullAggregateIndicator;
  private Vector<SQLForDLIParser.ColumnWrapper> aggregateColumns;

  public ResultSetImpl(StatementImpl statement, SQLForDLIParser parser, int resultSetType, int resultSetConcurrency)
    throws SQLException
  {
     if (logger.isLoggable(Level.FINER)) {
       Object[] parms = new Object[2];
       parms[0] = "ResultSet type = " + resultSetType;
       parms[1] = "ResultSet concurrency = " + resultSetConcurrency;
       logger.entering(this.getClass().getName(),"ResultSetImpl(StatementImpl, SQLForDLIParser, int, int)",parms);
       logger.finer("Thread ID: " + Thread.currentThread().getId());
     }
    this.statement = statement;
    this.parser = parser;

    this.resultSetType = resultSetType;
    // A maxRows of 0 means no limit, because the trimming after caching only runs when maxRows is
    // above 0.
    this.maxRows = statement.getMaxRows();
    // A FETCH FIRST clause replaces the statement's maxRows rather than combining with it.
    if (parser.getHaveFetchFirst()) {
      maxRows = parser.getFetchFirstNRows();
    }
    this.fetchSize = statement.getFetchSize();
    this.distinctResults = parser.areResultsUnique();
    xmlMaterializeBegan = false;

    // updates are not supported when:
    //  . a Fetch size other than 1 is requested
    //  . Scrolling not allowed (anything except scrollForward);
    //  . results have been requested unique (i.e., DISTINCT)
    if ( (fetchSize != 1) ||
         (resultSetType != ResultSet.TYPE_FORWARD_ONLY) ||
         (distinctResults) )
    {
      // Any fetch size other than exactly 1, including 0, leaves the result set read only.
      canUpdate = false;
    }

    this.pcb = parser.getPCB();
    this.ssaListVector = parser.getSSAListVector();

    this.selectFieldList = parser.getSelectFieldList();
    // columnList can change if there is a Long Field that is only type FLL.
    this.columnList = (Vector)parser.getColumnList().clone();
    if (!this.statement.conn.getLLField()) {
      PSBImpl psb = pcb.getPSB();
      String pcbName = pcb.getName();
      // Remove any FLL fields
      Iterator<SQLForDLIParser.ColumnWrapper> iter = parser.getColumnList().iterator();
      try {
        // The loop walks the parser's list while removing from the cloned columnList. The
        // iteration is therefore not disturbed, and the parser's own list keeps every column.
        while (iter.hasNext()) {
          SQLForDLIParser.ColumnWrapper cw = iter.next();
          if (cw.columnType == 2003 && !cw.isKeyFeedbackField) {
            DatabaseSegment seg = psb.getDatabaseSegment(pcbName, cw.segmentName);
            if (seg.isVariableLength()) {
              FieldEntry entry = seg.getFieldEntry(cw.fieldName);
              // If the offset is 0 and the base field length is 2 then we only have FLL. Remove
              // this from the list of fields.
              if (entry.getOffset() == 0) {
                if (entry.getBaseField().getLength() == 2) {
                  columnList.remove(cw);
                }
              }
            }
          }
        }
      }
      catch(DLIException e) {
        if (logger.isLoggable(Level.FINER))
          logger.throwing(this.getClass().getName(),"ResultSetImpl(StatementImpl, SQLForDLIParser, int, int)",e);
        // A DLIException while checking fields is rethrown as an SQLException with the original as
        // its cause.
        SQLException sqlException = new SQLException(e.getMessage());
        sqlException.initCause(e);
        throw sqlException;
      }
    }

    // Once canUpdate is false, the requested concurrency is ignored and forced to read only. A
    // requested read-only concurrency also clears canUpdate, so the two always agree afterwards.
    if (!canUpdate) {
      this.resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
    } else {

      // check concurrency for updatable resultSet
      this.resultSetConcurrency = resultSetConcurrency;

      if (this.resultSetConcurrency == CONCUR_READ_ONLY) {
        canUpdate = false;
      }
    }
    // Counted after FLL-only columns have been removed, so it can be smaller than the parser's
    // column count.
    numberOfColumns = columnList.size();

    if (parser.getHaveKeyFeedbackFields()) {
      this.keyFeedbackColumnNames = parser.getForeignKeyList();
    }

    isOpen = true;

    targetLeafSegment = this.parser.getOptimizedLeafSegmentName();

    // Scroll insensitive result sets cache their rows up front
    if (this.resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
      this.fetchDirection = statement.getFetchDirection();
      this.haveCount = parser.getHaveCount();
      this.countAll = parser.getHaveCountAll();
      this.haveGroupBy = parser.getHaveGroupBy();
      if (haveGroupBy) {
        determineGroupByColumns();
      }
      if (parser.getHaveAverage()) {
        this.groupCount = new Hashtable<Integer,Long>();
      }
      this.haveAggregate = parser.getHaveAggregate();
      this.haveMath = parser.getHaveMath();
      this.haveAggregateOrMath = haveAggregate | haveMath;
      if (haveAggregateOrMath) {
        buildResultSetWithAggregates();
      }

      statement.conn.manageStatementsForCursorPosition(pcb);

      // These cases read every row before returning any, and set limitResults so that maxRows is
      // applied below, after the full read. All other queries go through cacheRows.
      if (haveCount || countAll || haveGroupBy || haveAggregate || parser.getHaveOrderBy()) {
        limitResults = true;
        cacheAllRows();
      } else {
        cacheRows();
      }

      if (parser.getHaveOrderBy()) {
        orderByList = parser.getOrderByList();
        ArrayList<Path> orderedCachedRows = mergeSortFields(cachedRows);
        cachedRows = orderedCachedRows;
      }

      // When all rows were cached (count, group by, aggregates or order by), apply any maxRows limit to the cached list.
      if (limitResults && (maxRows > 0) && (maxRows < cachedRows.size())) {
        // Trimming runs after the ORDER BY sort, so the rows kept are the first maxRows in sorted
        // order. With maxRows 5 and 12 cached rows, indexes 5 to 11 are dropped. Only the
        // cache-all path is trimmed here.
        cachedRows.subList(maxRows, cachedRows.size()).clear();
        cachedRows.trimToSize();
      }

      // Taken after sorting and trimming, so it matches the rows that can actually be returned.
      totalCachedRows = cachedRows.size();

      int tranState = statement.conn.getPSB().getTranState();
      // In auto commit mode commit only when the transaction state is 5; otherwise release the locks
      // when a transaction state is set.
      if (statement.conn.getAutoCommit()) {
        if (tranState == 5) {
          statement.conn.commit();
        }
      }
      else {
        try {
          if (tranState != 0) {
            pcb.releaseLocks();
            // Records that the locks were released right after the rows were cached.
            locksReleased = true;
          }
        }
        catch (DLIException e) {
          if (logger.isLoggable(Level.FINER))
            logger.throwing(this.getClass().getName(),"ResultSetImpl(StatementImpl, SQLForDLIParser, int, int)",e);
          SQLException sqlException = new SQLException(e.getMessage());
          sqlException.initCause(e);
          throw sqlException;
        }
      }
    }
    if (logger.isLoggable(Level.FINER))
      logger.exiting(this.getClass().getName(),"ResultSetImpl(StatementImpl, SQLForDLIParser, int, int)");
  }


  /**
   * getSegmentConcatenatedKeyLength returns the total length of the key fields of the segments
   * in the hierarchy of the given segment.
   *
   * @param segmentName name of the segment
   * @return the concatenated key length
   * @throws SQLException if a segment in the hierarchy has no unique key
   */
  private int getSegmentConcatenatedKeyLength(String segmentName) throws SQLException {
    // Sums every key field of every segment in the hierarchy, whatever its key type; segments with
    // keys of lengths 4 and 6 give 10.
    int length = 0;
    try {
      TreeMap<Integer, DatabaseSegment> hierarchy = statement.conn.getPSB().getSegmentHierarchy(pcb.getName(), segmentName);
      Iterator<DatabaseSegment> iter = hierarchy.values().iterator();
      DatabaseSegment segment = null;
      while (iter.hasNext()) {
        segment = iter.next();
        Vector keyFields = segment.getKeyFields();
        boolean keyFound = false;
        if (keyFields != null) {
          DatabaseField field = null;
          for (int i = 0; i < keyFields.size(); i++) {
            field = (DatabaseField)keyFields.elementAt(i);
            if (field.getKeyType() == 2201) {
              keyFound = true;
            }
            length += field.getLength();
          }
        }
        // A segment with no key field of type 2201, including one with no key fields at all,
        // aborts the whole computation.
        if (!keyFound) {
          Object[] inserts = {segment.getName()};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NONUNIQUEKEYED_SEGMENT_IN_XML_RETRIEVE",inserts));
        }
      }
      return length;
    }
    catch (DLIException e) {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
  }



  private Path buildKeyFeedbackPath() throws SQLException {
    try {
      DatabaseSegment keyFeedbackDatabaseSegment = new DatabaseSegment(KEY_FEEDBACK_SEGMENT_NAME,KEY_FEEDBACK_SEGMENT_NAME,0);
      int currentOffset = 0;
      // Now get all keys from the segments above the leaf segment
      TreeMap<Integer, DatabaseSegment> hierarchy;
      DatabaseSegment leafSegment = parser.getLeafSegment();
      hierarchy = statement.conn.getPSB().getSegmentHierarchy(pcb.getName(), leafSegment.getName());
      Iterator<DatabaseSegment> iter = hierarchy.values().iterator();

      DatabaseSegment segment = null;
      while (iter.hasNext()) {
        segment = iter.next();
        // The entry last in key order is skipped, so only earlier hierarchy entries contribute key
        // columns.
        if (iter.hasNext()) {
          Vector keyFields = segment.getKeyFields();
          if (keyFields != null) {
            DatabaseField field = null;
            for (int i = 0; i < keyFields.size(); i++) {
              field = (DatabaseField)keyFields.elementAt(i);
              // Only keys of type 2201 or 2202 become columns, each placed right after the
              // previous one. Key lengths 4 and 6 give offsets 0 and 4 and a segment length of 10.
              if (field.getKeyType() == 2201 || field.getKeyType() == 2202) {
                // The name is the segment name, "_", then the field name. addAggregateField splits
                // key feedback names at the first '_' to find the segment and field again.
                String columnName = new StringBuffer(segment.getName()).append("_").append(field.getName()).toString();
                int length = field.getLength();
                DatabaseField newField = new DatabaseField(columnName,field.getType(),field.getTypeConverter(),length,field.getIMSName(),field.getKeyType(),field.getRemarks());
                keyFeedbackDatabaseSegment.addField(newField, currentOffset);
                currentOffset += length;
              }
            }
          }
        }
      }
      keyFeedbackDatabaseSegment.setLength(currentOffset);
      Path keyFeedbackPath = new PathImpl();
      ((PathImpl)keyFeedbackPath).addSegment(keyFeedbackDatabaseSegment);
      return keyFeedbackPath;
    }
    catch (DLIException e) {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

  }


  /**
   * The result segment lays out every selected column contiguously from offset 0. Its length is
   * the offset reached after the last column.
   */
  private void buildResultSetWithAggregates() throws SQLException {
    aggregateDatabaseSegment = new DatabaseSegment(RESULT_SEGMENT_NAME,RESULT_SEGMENT_NAME,0);
    int currentOffset = 0;
    aggregateColumns = new Vector<SQLForDLIParser.ColumnWrapper>();
    currentOffset = addAggregateField(aggregateDatabaseSegment, columnList, currentOffset);

    aggregateDatabaseSegment.setLength(currentOffset);
    // This path holds only the single result segment built above.
    rowWithAggregates = new AggregatePathImpl();
    ((AggregatePathImpl)rowWithAggregates).addSegment(aggregateDatabaseSegment);
  }

  /**
   * Appends fields to the segment starting at currentOffset and returns the offset just past the
   * last one added. It calls itself for the variables of a math expression.
   */
  private int addAggregateField(DatabaseSegment aggregateDatabaseSegment, Vector<SQLForDLIParser.ColumnWrapper> columnList, int currentOffset) throws SQLException {
    try {
      for (int i=0; i<columnList.size(); i++) {
        SQLForDLIParser.ColumnWrapper cw = columnList.elementAt(i);
        DatabaseSegment segment = null;
        DatabaseField field = null;
        if (cw.isKeyFeedbackField) {
          // Key feedback column names are the segment name and the field name joined by '_'
          int index = cw.fieldName.indexOf('_');
          // Text before the first '_' is taken as the segment name and the rest as the field name.
          // With no '_', segment and field both stay null.
          if (index != -1) {
            segment = statement.conn.getPSB().getDatabaseSegment(pcb.getName(), cw.fieldName.substring(0, index));
            field = (DatabaseField)segment.getField(cw.fieldName.substring(index+1));
          }
        }
        // Math expressions: a fixed string value gets a field of its own length, any other
        // expression first adds the fields of its variables and then a numeric result field.
        else if (cw.isMathExpression) {
          if (cw.scalarValue != null && cw.scalarValue instanceof String) {
            switch (cw.columnType) {
              case 2006 :
              case 2007 :
              case 2014 :
              case 2015 :
                // A fixed string value gets a field exactly as long as the string in characters.
                DatabaseField newField = new DatabaseField(cw.asAlias, String.class, new StringConverter(), ((String)cw.scalarValue).length(), null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += ((String)cw.scalarValue).length();
                aggregateColumns.add(cw);
                break;
              case 2008 :
              case 2009 :
                Class<?> type = Long.class;
                TypeConverter typeConverter = new LongConverter();
                newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                aggregateColumns.add(cw);
                break;
              default :
                break;
            }
          }
          else {
            if (cw.variables != null) {
              // Variable fields go in before the expression's own result field, so they sit at
              // lower offsets.
              currentOffset = addAggregateField(aggregateDatabaseSegment, cw.variables, currentOffset);
            }
            switch (cw.columnType) {
              // AVERAGE
              case 2004 :
              case 2012 :
                // Add average field
                DatabaseField newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, 2200, null);
                // Each average takes three 8-byte fields: the value, alias+"_COUNT" and
                // alias+"_TOTAL". An average at offset 0 fills 0, 8 and 16 and leaves the next
                // column at 24.
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field count
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_COUNT, Long.class, new LongConverter(), 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field total
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_TOTAL, Double.class, new DoubleConverter(), 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                aggregateColumns.add(cw);
                break;
              case 2005 :
              case 2006 :
              case 2007 :
              case 2013 :
              case 2014 :
              case 2015 :
              case 2016 :
              case 2017 :
              case 2018 :
              case 2019 :
              case 2020 :
              case 2022 :
              case 2023 :
              case 2024 :
              case 2025 :
              case 2026 :
              case 2027 :
              case 2033 :
              case 2034 :
              case 2035 :
              case 2036 :
              case 2037 :
              case 2038 :
              case 2039 :
              case 2040 :
              case 2041 :
              case 2042 :
              case 2043 :
              case 2044 :
                newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                aggregateColumns.add(cw);
                break;
              case 2008 :
              case 2009 :
                Class<?> type = Long.class;
                TypeConverter typeConverter = new LongConverter();
                newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                aggregateColumns.add(cw);
                break;
              default :
                break;
            }
          }
        }
        else if (!cw.isCountAll) {
          // Only columns that are not count-all look up a segment and field; for count-all
          // columns, field stays null.
          segment = statement.conn.getPSB().getDatabaseSegment(pcb.getName(), cw.segmentName);
          field = (DatabaseField)segment.getField(cw.fieldName);
        }

        // Add a result field for each aliased column not yet in the segment; math expressions were handled above.
        if (cw.asAlias != null) {
          // containsField keeps a repeated alias from getting a second field. Math expressions
          // already got their fields above.
          if (!aggregateDatabaseSegment.containsField(cw.asAlias) && !(cw.isMathExpression)) {
            switch (cw.columnType) {
              case 2003 :
                DatabaseField newField = new DatabaseField(cw.asAlias, field.getType(), field.getTypeConverter(), field.getLength(), field.getIMSName(), field.getKeyType(), field.getRemarks());
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += field.getLength();
                break;
              // AVERAGE
              case 2004 :
              case 2012 :
                Class<?> type = field.getType();
                ensureTypeOKForAggregation(cw, type);
                // Add average field
                newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field count
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_COUNT, Long.class, new LongConverter(), 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field total
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_TOTAL, Double.class, new DoubleConverter(), 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                aggregateColumns.add(cw);
                break;
              case 2005 :
              case 2013 :
                type = field.getType();
                ensureTypeOKForAggregation(cw, type);
                if (type == BigDecimal.class) {
                  // Decimal results are kept as an 18 digit packed decimal with the scale of the source field
                  TypeConverter tc = field.getTypeConverter();
                  int scale;
                  if (tc instanceof PackedDecimalConverter) {
                    scale = ((PackedDecimalConverter)tc).getScale();
                  }
                  else {
                    // Any BigDecimal converter that isn't packed is cast as zoned. A different
                    // converter makes the cast fail, and the catch at the end of the method turns
                    // that into an SQLException.
                    scale = ((ZonedDecimalConverter)tc).getScale();
                  }
                  // The packed result always holds 18 digits with the source field's scale. A
                  // scale of 2 gives "S9999999999999999V99" (16 digits before V, 2 after), and a
                  // scale of 0 gives "S" followed by 18 nines with no V.
                  int total9s = 18 - scale;
                  StringBuffer typeQual = new StringBuffer("S");
                  for (int j = 0; j < total9s; j++) {
                    typeQual.append("9");
                  }
                  if (scale != 0) {
                    typeQual.append("V");
                    for (int j = 0; j < scale; j++) {
                      typeQual.append("9");
                    }
                  }
                  // Eighteen digits plus the sign take 19 half-bytes, so the field is 10 bytes
                  // long. This is why the offset below advances by the new field's own length
                  // rather than by 8.
                  newField = new DatabaseField(cw.asAlias, type, new PackedDecimalConverter(typeQual.toString()), 10, null, 2200, null);
                  aggregateDatabaseSegment.addField(newField, currentOffset);
                }
                else if (type != Short.class && type != Integer.class && type != Long.class) {
                  // Float and Double sums land here as an 8-byte double; Short, Integer and Long
                  // sums get an 8-byte long below.
                  newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, 2200, null);
                  aggregateDatabaseSegment.addField(newField, currentOffset);
                }
                else {
                  newField = new DatabaseField(cw.asAlias, Long.class, new LongConverter(), 8, null, 2200, null);
                  aggregateDatabaseSegment.addField(newField, currentOffset);
                }
                currentOffset += newField.getLength();
                aggregateColumns.add(cw);
                break;
              // MAX / MIN
              case 2006 :
              case 2007 :
              case 2014 :
              case 2015 :
                type = field.getType();
                ensureTypeOKForMaxOrMinAggregation(cw, type);
                int length = field.getLength();
                newField = new DatabaseField(cw.asAlias, type, field.getTypeConverter(), length, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += length;
                aggregateColumns.add(cw);
                break;
              case 2008 :
              case 2009 :
              case 2011 :
                type = Long.class;
                TypeConverter typeConverter = new LongConverter();
                newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null, 2200, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                aggregateColumns.add(cw);
                break;
              default :
                break;
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Every exception, including SQLExceptions from the type checks, is rethrown as a new
      // SQLException with the same message and the original as its cause.
      SQLException sqlException = new SQLException(e.getMessage());
      sqlException.initCause(e);
      throw sqlException;
    }
    return currentOffset;
  }

  /**
   * Only Short, Integer, Long, Double, Float and BigDecimal pass; any other type, such as String,
   * fails with INVALID_AGGREGATE_TYPE, naming the alias and the type.
   */
  private void ensureTypeOKForAggregation(SQLForDLIParser.ColumnWrapper cw, Class type) throws SQLException {
    if (type == Short.class || type == Integer.class || type == Long.class || type == Double.class || type == Float.class || type == BigDecimal.class) {
      // Good - no change
    }
    else {
      Object[] inserts = {cw.asAlias, type};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE",inserts));
    }
  }
}
