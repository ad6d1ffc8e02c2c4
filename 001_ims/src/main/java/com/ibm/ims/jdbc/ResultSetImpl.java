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
import com.ibm.ims.dli.AIBImpl;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import java.sql.Array;
import java.io.InputStream;
import java.sql.Blob;
import com.ibm.ims.jdbc.SQLForDLIParser.ColumnWrapper;
import java.io.Reader;
import java.sql.Clob;
import java.util.Calendar;
import java.util.TimeZone;
import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.util.Map;
import java.sql.Statement;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.PathSetImpl;
import java.net.URL;
import java.sql.SQLWarning;
import com.ibm.ims.dli.SSANotFoundInListException;
import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.regex.Pattern;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/*
 * IMS JDBC ResultSetImpl implements java.sql.ResultSet
 * 
 * ResultSetImpl holds the results from a select statement
 *
 */
/*
 * A ResultSet whose rows are Path objects. Group rows built here copy plain values as raw bytes
 * and seed aggregate columns from the current row.
 */
/*
 * This is a JDBC ResultSet over DL/I paths. The method shown folds the current row into the
 * aggregate row of its group. Distinct values seen per group are kept in the three tables below,
 * keyed by group index.
 */
/*
 * JDBC ResultSet over IMS database paths. Each row is a Path, and ORDER BY sorting is done in
 * memory through compareRow.
 */
/*
 * JDBC result set over DLI paths. Getters read plain fields from the current row's segments,
 * aggregate and math results from RESULTSEGMENT, and key feedback fields from the PCB key feedback
 * area. All getters require an open result set positioned on a row.
 */
/*
 * This class provides implementation of the java.sql.ResultSet
 * interface which support the retrieval of rows and columns.  The
 * column data returned on getXxx() method calls is represented by the
 * value of the field associated with that column in the db Path object.
 * 
 * cursor movement methods (next, prev., etc.) return false when
 * they walk off of the beginning or end of the result set.  Additionally,
 * they throw exceptions when the cursor isn't open, or when an error
 * occured retrieving the next result set row.  If the cursor can't be
 * moved, it retains its current position.
 *
 */
/*
 * JDBC ResultSet over DL/I Paths. Each getter resolves a column to one of four sources: the key
 * feedback area, the aggregate RESULTSEGMENT, a computed math expression or function, or a segment
 * field of the current row.
 */
/*
 * JDBC result set whose rows are Path objects. Every column getter first checks that the set is
 * open and the cursor is on a row. It then reads from one of four sources: the key feedback area,
 * the aggregate result segment, a locally evaluated math expression or function, or a plain
 * segment field.
 */
/*
 * JDBC ResultSet over DL/I paths. Every getter checks that the result set is open and that the
 * cursor is on a row (neither beforeFirst nor afterLast) before reading. The int overloads also
 * check that the 1-based column index is within numberOfColumns. A value comes from one of four
 * places: the key feedback area, the aggregate row, a computed math expression or function, or the
 * current row's segment field.
 */
/*
 * A JDBC result set over IMS paths. Each getter sends a column to one of five reads: key feedback,
 * aggregate, math expression or constant, math function, or a direct segment field. Getters
 * require the set to be open and the cursor on a row.
 */
/*
 * A JDBC ResultSet over DL/I paths. Each getter resolves a column to a key feedback field, an
 * aggregate result, a locally evaluated math expression or function, or a plain segment field.
 */
/*
 * JDBC ResultSet over IMS paths read through a PathSet. Scroll-insensitive results keep their rows
 * in cachedRows. Unsupported JDBC methods always throw an SQLException naming the method.
 */
/*
 * JDBC ResultSet over an IMS PCB. Forward-only sets read rows from a PathSet batch retrieved from
 * the PCB. Other types move an index over cachedRows.
 */
/*
 * Result set over IMS data. Updates are written into a copy of the current row,
 * addressed by column index or by column name.
 */
/*
 * Typed updates go into updatedRow, a copy of currentRow, not into currentRow. Each update rejects
 * a closed set, a read-only set and key feedback columns before it writes a field.
 */
/*
 * JDBC result set over a DL/I path. Updates collect on a copy of the current row and are written
 * back with a PCB replace in updateRow. A column can be named (upper case, through
 * selectFieldList) or given by a 1-based index (through columnList).
 */
/*
 * JDBC ResultSet backed by an IMS PCB. Reads come from currentRow. Update calls write only into
 * updatedRow, a copy of currentRow, so the fetched row keeps its values while changes are pending.
 */
/*
 * JDBC result set over IMS paths. Computed columns are evaluated by generating JavaScript and
 * running it in a shared script engine.
 */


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

	// Logging

  // ----------------- C L A S S   D A T A -----------------

    /**
     * All tracing below checks FINER first, so the parameter arrays and messages are only built
     * when tracing is on.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  private static final String RESULT_SEGMENT_NAME = "RESULTSEGMENT";
  private static final String KEY_FEEDBACK_SEGMENT_NAME = "KFBSEGMENT";
  /**
   * Suffixes of the two extra fields that every average column keeps next to its value field.
   */
  private static final String AGGREGATE_AVG_COUNT = "_COUNT";
  private static final String AGGREGATE_AVG_TOTAL = "_TOTAL";
  private static final String AGGREGATE_COUNT_ALL_COLUMN_NAME = "ALL";
	/**
	 * Shared by all result sets and created lazily on first evaluation.
	 */
	private static ScriptEngine mathEngine;

  // -----------------I N S T A N C E   D A T A -----------------
  // Associated Statement

	/**
	 * The statement that created this result set
	 */
	
	
	/** JDBC api */
	protected StatementImpl statement;

  // The next 2 variables are the initialization variables from ResultSetImpl()...
  // type of Result Set

	/** JDBC api */
	private int resultSetType;
   
   // concurrency type of this ResultSet

  // Concurrency of the Result Set
  private int resultSetConcurrency;

	/** JDBC api */
	private int fetchDirection = 1003;

   // holds the parsed form of the SQL statement represented to build this ResultSet
  // Parser used to produce the result set columns

	/**
	 * Parser.
	 */
	
	/**
	 * A <code>SQLForDLIParser</code> instance representing the parsed SQL statement from this result set
	 */
	private SQLForDLIParser parser;
   
   // the PCB handed to the ClobImpl objects created by this ResultSet
  // PCB used for the result set.

	/**
	 * The PCB used to execute the query represented by this result set
	 */

	/**
	 * The PCB implementation to use for retrieving rows.
	 */
	private PCBImpl pcb;

  private SSAListImpl ssaList;

	/**
	 * The SSA lists used to retrieve rows. Unless command code AG is used,
	 * each SSAListImpl in the vector is used in turn to retrieve rows from
	 * the DLI layer.
	 */
	private Vector<SSAListImpl> ssaListVector;

	/**
	 * This index maintains which SSA list in ssaListVector we are retrieving
	 * from.
	 */
	private int pathIdx = 0;

  // maxRows is set initially from the statement value or from the FETCH FIRST value of the parser

	/**
	 * The maximum number of rows JDBC returns from a ResultSet. 0 means
	 * no limit.
	 */

    /**
     * A value of 0 means no upper bound. setFetchSize then checks only for negative sizes.
     */
    private int maxRows = 0;
	
	/**
	 * Zero is the JDBC value for leaving the fetch size to the driver.
	 */

	/**
	 * The fetch size passed down to the PCB.
	 */
	private int fetchSize = 0;
    /**
     * Starts true and only setFetchSize clears it. Updates stay allowed until a fetch size other
     * than 1 is set.
     */

    /**
     * Starts true; while it is false every update method throws before any row is copied or
     * changed.
     */
    private boolean canUpdate = true;

    /**
     * The cursor starts before the first row. The two flags are never both meant to allow a read:
     * a getter needs both false.
     */

   // whether or not this ResultSet is positioned before the first row
	/**
	 * The cursor starts before the first row and is on a row only when both beforeFirst and
	 * afterLast are false.
	 */
	/**
	 * The cursor is on a row only while beforeFirst and afterLast are both false. Every column
	 * getter rejects the other states with CURSOR_NOT_VALID.
	 */

  // Indicator used to show beforeFirst state

  /**
	 * True if the cursor is before the first row of the result set; false
	 * otherwise
	 */
    /**
     * The cursor starts before the first row. Both flags are false only while the cursor is on a
     * row, and the getters refuse to read otherwise.
     */

	/**
	 * Holds whether this ResultSet is positioned before the first item of the
	 * result set.
	 */
	private boolean beforeFirst = true;

   // whether or not this ResultSet is positioned after the last row

  // Indicator used to show afterLast state

  /**
	 * True if the cursor is after the last row of the result set; false otherwise
	 */

	/**
	 * Holds whether this ResultSet is positioned after the last item of the
	 * result set.
	 */
	private boolean afterLast = false;

  // Count of the number of rows (used if and only if the scroll type of the result set is TYPE_FORWARD_ONLY).

	/**
	 * Row count for the ResultSet.
	 */
	private int rowCount = 0;

	/**
	 * The PathSet to traverse, once we have marked up the PCB.
	 */
	private PathSet pathSet;
  /**
   * This is the row currently being folded into a group. A wasNull call on it refers to its most
   * recent read.
   */

    /**
     * When haveAggregateOrMath is true, the getters cast this to AggregatePathImpl to read the
     * null indicators.
     */
  
   // reference to the current row

  // Current row for the resultset

  /**
	 * The IMS path that represents the current row in the result set
	 */

	/**
	 * The current row.
	 */
    /**
     * When the first update for a row arrives this must be non-null and a PathImpl, because the
     * copy is made by casting it and calling clone.
     */
	
	/**
	 * The <code>Path</code> instance representing the current result returned from IMS through the Open DB driver
	 */
	private Path currentRow;

	/**
	 * An updated version of the current row.
	 */

    // copy of the current row that receives the updated values
    /**
     * Null until the first update creates the copy; later updates reuse it, so several column
     * changes build up on the same copy for updateRow().
     */

    /**
     * Null when no change is pending, otherwise the clone that collects changes to the current
     * row.
     */
    private Path updatedRow;
	/**
	 * This holds the field definitions of the group row. Aggregate branches look up their alias
	 * here to choose a getter.
	 */

	/**
	 * Holds the field metadata for aggregate and math result columns. compareRow looks these
	 * fields up by the column's AS alias, not by segment and field name.
	 */

  // When doing an aggregate query this segment describes the aggregate fields.
  private DatabaseSegment aggregateDatabaseSegment;
  private Path rowWithAggregates;

   /**
    * Starts false. Every getter shown throws RESULT_SET_CLOSED while this is false, before it
    * looks at the cursor position.
    */

  // Indicates that the result set has been opened.
  
	/**
	 * True if this result set is open; false otherwise
	 */

	/**
	 * Tracks whether this JDBC ResultSet is open or closed.
	 */

    /**
     * Starts false. Every non-stub update method rejects calls while it is false.
     */

    /**
     * Starts false, so every update is refused until the set is marked open.
     */

    /**
     * Starts false, so every updater rejects calls until the result set is marked open.
     */
    private boolean isOpen = false;

    // list of scalar fields, aggregate functions, and math expressions in the select criteria
   
   // the fields being returned in this ResultSet

  // List of fields that are specified in the select statement. 
  // Key is the column name or alias name
  
  /**
   * Keyed by upper-case column name. It holds the same wrappers as columnList.
   */
	/**
	 * Keyed by the upper-cased column name used in the SELECT list.
	 */

    /**
     * Keyed by upper-case column name. Name-based updates upper-case their argument before the
     * lookup.
     */
    /**
     * Keyed by upper-case column name; the name-based update methods upper-case their argument
     * before the lookup.
     */

    /**
     * Keyed by the upper-case column name.
     */
    /**
     * This map is keyed by column name and is looked up with upper-cased names only, so its keys
     * have to be stored upper case to be found.
     */
    private Hashtable<String,SQLForDLIParser.ColumnWrapper> selectFieldList;

    // ordered list of the above selected criteria
   
   // the vector of columns to be returned

  // Vector list of fields that are specified in the select.

  /**
   * Positional column wrappers. Column index n is element n-1.
   */
	/**
	 * Holds ColumnWrapper entries in select order, so position i is JDBC column i+1.
	 */

	/**
	 * Keeps track of the returned column metadata.
	 */
    /**
     * Holds columns from element 0, so a 1-based JDBC index n reads element n-1.
     */
    /**
     * Holds ColumnWrapper entries in column order; entry i-1 describes JDBC column i.
     */

    /**
     * Holds ColumnWrapper entries in column order. Index i is element i - 1.
     */
    /**
     * This list holds the column wrappers in select order. Element i belongs to JDBC column index
     * i + 1, and its size is expected to match numberOfColumns.
     */
    private Vector columnList;
   
   // the number of columns in the ResultSet

  // number of columns defined by this result set

  /**
   * The upper bound for valid column indexes, which run from 1 to this value.
   */
    /**
     * Upper bound for the 1-based index check. If it exceeds the size of columnList, elementAt
     * throws ArrayIndexOutOfBoundsException, which is not wrapped into SQLException.
     */
    /**
     * Upper bound for index checks. If it exceeds columnList.size(), elementAt throws
     * ArrayIndexOutOfBoundsException instead of the SQLException below.
     */
    private int numberOfColumns;

	/**
	 * Is the result distinct.
	 */
	private boolean distinctResults;

  /**
   * Stays null after construction unless the result set is scroll insensitive.
   */

	/**
	 * cachedRows.size() - 1 is the row index used as the key into the distinct maps.
	 */
    /**
     * cachedRows is used for cursor moves such as last(). currentRowIndex is 1-based into it, and
     * totalCachedRows is its row count.
     */

	/**
	 * The cached rows. Null if result rows are not cached.
	 */
	private ArrayList<Path> cachedRows = null;

	/**
	 * The count of cached rows.
	 */
	private int totalCachedRows = 0;

  // Current row index; required to return from getRow

	/**
	 * The position within the cached rows
	 */
	private int currentRowIndex = 0;

  // fields for supporting aggregates
  private boolean haveCount;
  private boolean countAll;
  private boolean haveGroupBy;
  private boolean haveAggregate;
  private boolean haveMath;

	/**
	 * When this is set, plain columns are stored under their alias even if they are not aliased.
	 */
	/**
	 * The String, BigDecimal and date/time branches of compareRow test haveAggregateOrMath. The
	 * numeric branches test haveAggregate before haveMath, so when both flags are set the numeric
	 * branches take the aggregate path.
	 */
   
   // if aggregate or math functions were requested in the query
	/**
	 * When set, currentRow is an aggregate Path and key feedback columns are read like other
	 * aggregate columns.
	 */

  // Indicates if the query contained an aggregate and/or Math Functions

  /**
   * When true, currentRow is cast to AggregatePathImpl, and key feedback columns are not read from
   * the key feedback area.
   */

	/**
	 * Whether an aggregate function or math expression was selected from
	 * the database.
	 */
    /**
     * When this is set, wasNull reports wasNullAggregateIndicator instead of asking the current
     * row.
     */
	
	
	/**
	 * Set when the statement uses aggregates or math; it routes operand reads to the aggregate
	 * result row.
	 */
	private boolean haveAggregateOrMath;
	/**
	 * True while a nested expression is evaluated inside a function expression.
	 */
	private boolean inAggregateCalc;
  private Vector<SQLForDLIParser.ColumnWrapper> groupByList;
  /**
   * Created only when the query has an average; null otherwise.
   */
  private Hashtable<Integer, Long> groupCount;
  private boolean limitResults;
	/**
	 * Elements are SQLForDLIParser.OrderByWrapper, in ORDER BY clause order; compareRow casts each
	 * element to that type.
	 */
	private Vector orderByList;
   
   
   // ClobImpl objects that are created for each column that is
   // of an XML type.

	/**
	 * List of open materializers, if any.
	 */
	protected Vector openMaterializers = null;

	/**
	 * Whether the current position in the database has already been saved.
	 */
	protected boolean positionAlreadySaved = false;

	/**
	 * Keeps track of whether XML materialization has begun.
	 */
	private boolean xmlMaterializeBegan = false;

	/**
	 * The leaf segment used to re-establish the database position.
	 */
	protected String targetLeafSegment;
    /**
     * Key feedback bytes of the last saved position. It is sized on the first save and reused
     * afterwards.
     */

	/**
	 * The key feedback saved to re-establish the database position.
	 */
	protected byte lastPosition[];

  // Entries already counted for DISTINCT aggregates

	/**
	 * Each distinct map goes from a row index in cachedRows, to a column key, to the raw bytes
	 * seen for that column. Expression columns are keyed by their alias, plain columns by
	 * segmentName.fieldName.
	 */
  /**
   * For each group index, this maps a column key to the raw byte values already seen for it. The
   * key is "segment.field" for fields and the alias for expressions. Here it is used by COUNT
   * DISTINCT. The two tables below play the same role for AVG DISTINCT and SUM DISTINCT.
   */
  private Hashtable<Integer,Hashtable<String,Vector<byte[]>>> countDistinctEntries;
  private Hashtable<Integer,Hashtable<String,Vector<byte[]>>> avgDistinctEntries;
  private Hashtable<Integer,Hashtable<String,Vector<byte[]>>> sumDistinctEntries;
  /**
   * Key feedback paths are stored by segment name. The aggregation looks them up by the leaf
   * segment's name.
   */

	/**
	 * Stays null until the first key feedback comparison. It is keyed by the leaf segment name and
	 * holds one reusable Path per key, whose IO area is repointed on every comparison.
	 */

    /**
     * Created lazily on the first key feedback read, with one path per segment name. Each path is
     * rebound to the current key feedback area before use.
     */

   // will cache the large Path objects for key feedback to improve
   // ResultSet.getXXX performance
	/**
	 * Null until the first key feedback read, then keyed by segment name. Each segment builds its
	 * Path once and reuses it for every later row.
	 */

  // Paths over the key feedback area, keyed by segment name. A path is built the first time a
  // segment is requested and reused afterwards.
  
  /**
   * Cached key feedback paths by segment name. Stays null until the first key feedback read.
   */
	/**
	 * Built on first key feedback read; null until then.
	 */

	/**
	 * Cached key feedback paths, keyed by segment name.
	 */
	
	/**
	 * Key feedback paths keyed by leaf segment name, built on first use.
	 */
	private Hashtable<String,Path> keyFeedbackPaths;

    // key is field name, value is segment name
   
   // for optimization of ResultSet.getXXX(String) when retrieving
   // fields from a key feedback area
  // Maps a key feedback field name to its segment name
  
  /**
   * Maps a key feedback field name to the segment whose key holds it.
   */
	// column field name -> segment name of the key feedback field
	private Hashtable<String,String> keyFeedbackColumnNames;

	/**
	 * Distinct row container.
	 */
	private Vector<PathImpl> distinctFORows;

	/**
	 * Keeps track of the unique concatenated keys for filtering out
	 * duplicates when more than one SSA list is used.
	 */
	private Vector<PathImpl> distinctKeyFeedback;

	/**
	 * Whether the locks have been released after the last row was reached.
	 */
	private boolean locksReleased;

    /**
     * Set to true only by a key feedback read, and reset by IO-area and aggregate reads.
     */
   
   // whether the value returned in the last getXXX() method
   // was retrieved from the key feedback area or the current
   // IO area
	/**
	 * Set true after a key feedback read and false after a segment or aggregate read. The math
	 * branches leave it unchanged.
	 */
  // Indicates that the last get read a KFB field.
  
  /**
   * True after the last field read came from key feedback. Aggregate reads and direct field reads
   * set it back to false.
   */
    /**
     * When this is set, wasNull always returns false for the row.
     */
	/**
	 * True when the last operand came from key feedback, false when it came from a segment or
	 * aggregate.
	 */
	private boolean kfbRead;

	/**
	 * Whether this result set is currently retrieving rows.
	 */
	private boolean active = false;

    // true if the last getter on an aggregate field found a null value in the aggregate indicator area
   
   // indicates whether or not the value retrieved from
   // the last getXXX(column) call was actually SQL NULL
   // when aggregates or math functions are used, we don't
   // have a way to distinguish between SQL NULL and empty
   // (' ') the same way we do with segment fields
	/**
	 * Set only by the aggregate branch, so it reflects the last aggregate read, not the last read
	 * overall.
	 */
	/**
	 * Only aggregate reads update this flag. Every other branch leaves the previous value in
	 * place.
	 */

  // this is used for instances when getLong, getInt etc. are called for queries containing aggregate data or math expressions
  // that result in Null data.
  
  /**
   * Set only by aggregate reads. It records whether the last aggregate read was NULL.
   */
	/**
	 * Set only by aggregate reads, where true means the last aggregate value was NULL.
	 */
    /**
     * Set only when an aggregate or alias column is read. True means that the last such read was
     * null.
     */
	/**
	 * Set when the last aggregate operand read was null.
	 */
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
      // In auto commit mode commit only when the transaction state is TRAN_IMPLICIT_LOCAL;
      // otherwise release the locks when a transaction state is set.
      if (statement.conn.getAutoCommit()) {
        if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
          statement.conn.commit();
        }
      }
      else {
        try {
          if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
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
            if (field.getKeyType() == DatabaseField.UNIQUE_KEY) {
              keyFound = true;
            }
            length += field.getLength();
          }
        }
        // A segment with no key field of type UNIQUE_KEY, including one with no key fields at all,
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
              // Only keys of type UNIQUE_KEY or NON_UNIQUE_KEY become columns, each placed right after the
              // previous one. Key lengths 4 and 6 give offsets 0 and 4 and a segment length of 10.
              if (field.getKeyType() == DatabaseField.UNIQUE_KEY || field.getKeyType() == DatabaseField.NON_UNIQUE_KEY) {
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
                DatabaseField newField = new DatabaseField(cw.asAlias, String.class, new StringConverter(), ((String)cw.scalarValue).length(), null, DatabaseField.NOT_KEY, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += ((String)cw.scalarValue).length();
                aggregateColumns.add(cw);
                break;
              case 2008 :
              case 2009 :
                Class<?> type = Long.class;
                TypeConverter typeConverter = new LongConverter();
                newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null, DatabaseField.NOT_KEY, null);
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
                DatabaseField newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY, null);
                // Each average takes three 8-byte fields: the value, alias+"_COUNT" and
                // alias+"_TOTAL". An average at offset 0 fills 0, 8 and 16 and leaves the next
                // column at 24.
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field count
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_COUNT, Long.class, new LongConverter(), 8, null, DatabaseField.NOT_KEY, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field total
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_TOTAL, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY, null);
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
              case 2021 :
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
                newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                aggregateColumns.add(cw);
                break;
              case 2008 :
              case 2009 :
                Class<?> type = Long.class;
                TypeConverter typeConverter = new LongConverter();
                newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null, DatabaseField.NOT_KEY, null);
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
                newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field count
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_COUNT, Long.class, new LongConverter(), 8, null, DatabaseField.NOT_KEY, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += 8;
                // Add average field total
                newField = new DatabaseField(cw.asAlias+AGGREGATE_AVG_TOTAL, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY, null);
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
                  newField = new DatabaseField(cw.asAlias, type, new PackedDecimalConverter(typeQual.toString()), 10, null, DatabaseField.NOT_KEY, null);
                  aggregateDatabaseSegment.addField(newField, currentOffset);
                }
                else if (type != Short.class && type != Integer.class && type != Long.class) {
                  // Float and Double sums land here as an 8-byte double; Short, Integer and Long
                  // sums get an 8-byte long below.
                  newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY, null);
                  aggregateDatabaseSegment.addField(newField, currentOffset);
                }
                else {
                  newField = new DatabaseField(cw.asAlias, Long.class, new LongConverter(), 8, null, DatabaseField.NOT_KEY, null);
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
                newField = new DatabaseField(cw.asAlias, type, field.getTypeConverter(), length, null, DatabaseField.NOT_KEY, null);
                aggregateDatabaseSegment.addField(newField, currentOffset);
                currentOffset += length;
                aggregateColumns.add(cw);
                break;
              case 2008 :
              case 2009 :
              case 2011 :
                type = Long.class;
                TypeConverter typeConverter = new LongConverter();
                newField = new DatabaseField(cw.asAlias, type, typeConverter, 8, null, DatabaseField.NOT_KEY, null);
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
	
	/**
	 * Only numeric, String, Date, Time and Timestamp columns can be used with MIN or MAX. Any
	 * other type raises INVALID_AGGREGATE_TYPE_MAX_MIN, naming the column alias and the type.
	 */
	private void ensureTypeOKForMaxOrMinAggregation(SQLForDLIParser.ColumnWrapper cw, Class type) throws SQLException 
	{
		// Since this is called by min and max we can also make sure the column type is correct here
		if (   type != Short.class
			&& type != Integer.class
			&& type != Long.class
			&& type != Double.class
			&& type != Float.class
			&& type != BigDecimal.class
			&& type != String.class
			&& type != Date.class
			&& type != Time.class
			&& type != Timestamp.class) {
			Object[] inserts = { cw.asAlias, type };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE_MAX_MIN", inserts)); //$NON-NLS-1$
		}
	}
	
	private void determineGroupByColumns() 
	{
		groupByList = new Vector<SQLForDLIParser.ColumnWrapper>();
		Iterator iter = columnList.iterator();
		SQLForDLIParser.ColumnWrapper cw = null;
		while (iter.hasNext()) {
			cw = (SQLForDLIParser.ColumnWrapper) iter.next();
			if (cw.groupBy) {
				groupByList.add(cw);
			}
			// GROUP BY columns can also be nested inside math expressions, so the expression's
			// variables are searched as well.
			if (cw.isMathExpression) {
				if (cw.variables != null) {
					determineVariableGroupByColumns(cw);
				}
			}
		}
	}
	
	private void determineVariableGroupByColumns(SQLForDLIParser.ColumnWrapper column) 
	{
		// We need to recursively find all the variables in the SQLForDLIParser.ColumnWrapper
		Iterator iter = column.variables.iterator();
		SQLForDLIParser.ColumnWrapper cw = null;
		while (iter.hasNext()) {
			cw = (SQLForDLIParser.ColumnWrapper) iter.next();
			if (cw.groupBy) {
				groupByList.add(cw);
			}
			// Expressions may nest to any depth; each nested expression is searched recursively.
			if (cw.isMathExpression) {
				determineVariableGroupByColumns(cw);
			}
		}
	}
	
	/**
	 * private method to cache the rows of the result set
	 */
	private void cacheRows() throws SQLException 
	{
		try {
			cachedRows = new ArrayList<Path>();
			pcb.setFetchSize(0);
			int vectorIdx = 0;
			// If this is an AG command code we only need to call batch retrieve once with all the ssas 
			if (parser.hasCommandCodeAG()) {
				// With the AG command code every SSA list goes into one batch retrieve; otherwise
				// the lists are retrieved one at a time, in order, by vectorIdx.
				pathSet = pcb.batchRetrieve(ssaListVector);
			}
			else {
				pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
			}
			// If the user has specified a max rows value then process only that number of rows
			while (pathSet.hasNext() && (maxRows == 0 || cachedRows.size() < maxRows)) {
				currentRow = pathSet.next();
				if (distinctResults) {
					if (!distinctRow(currentRow)) {
						// We already found this one
						if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1
								&& distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						else {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}
				else if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1) 
				{
					// With several non-AG SSA lists, a row is skipped when
					// distinctConcatenatedKeys returns false for it. The batch still advances
					// before continue, or the loop would end early.
					if (!distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
						if (!pathSet.hasNext() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}

				if (haveGroupBy) {
					handleGroups();
				}
				else {
					if (haveAggregateOrMath) {
						applyAggregate();
					}
					else {
						cachedRows.add(currentRow);
					}
				}
				// When the current batch is exhausted and more SSA lists remain, the next list's
				// batch is retrieved here so the while condition sees its rows.
				if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
					vectorIdx++;
					pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
				}
			}
		}
		catch (DLIException e) 
		{
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		// The path set is dropped only after a successful pass; on a DLIException it stays set.
		pathSet = null;
	}

	private void cacheAllRows() throws SQLException 
	{
		try {
			cachedRows = new ArrayList<Path>();
			pcb.setFetchSize(0);
			int vectorIdx = 0;
			// If this is an AG command code we only need to call batch retrieve once with all the ssas 
			if (parser.hasCommandCodeAG()) {
				pathSet = pcb.batchRetrieve(ssaListVector);
			}
			else {
				pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
			}
			// if the result set is empty and the select list has a count but no normal columns
			// then apply the agg function
			if (!pathSet.hasNext() && (haveCount || countAll)) {
				boolean containsNormalColumns = false;
				for(int i = 0; i < columnList.size(); i++) {
					SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);
					if (cw.columnType == Types.ARRAY) {
						containsNormalColumns = true;
					}
				}
				if (containsNormalColumns == false) {
					applyAggregate();
				}
			}
			// Unlike cacheRows, this loop ignores maxRows and caches everything retrieved.
			while (pathSet.hasNext()) {
				currentRow = pathSet.next();
				if (distinctResults) {
					if (!distinctRow(currentRow)) {
						// We already found this one
						if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1
								&& distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						else {
							if (haveCount || countAll) { 
								if (haveGroupBy) {
									handleGroups();
								}
								else {
									if (haveAggregateOrMath) {
										applyAggregate();
									}
								}
							}	
						}
						if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}
				else if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1) 
				{
					if (!distinctConcatenatedKeys((PathImpl) ((PathImpl)currentRow).clone())) {
						if (!pathSet.hasNext() && vectorIdx < ssaListVector.size() - 1) {
							vectorIdx++;
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
						}
						continue;
					}
				}
				if (haveGroupBy) {
					handleGroups();
				}
				else {
					if (haveAggregateOrMath) {
						applyAggregate();
					}
					else {
						cachedRows.add(currentRow);
					}
				}
				if (!pathSet.hasNext() && !parser.hasCommandCodeAG() && vectorIdx < ssaListVector.size() - 1) {
					vectorIdx++;
					pathSet = pcb.batchRetrieve(ssaListVector.elementAt(vectorIdx));
				}
				
			}
		}
		catch (DLIException e) 
		{
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		pathSet = null;
	}
	
	private void applyAggregate() throws SQLException
	{
		// The first row creates the result row from the rowWithAggregates template. Its IO area is
		// initialized before the current row's values are copied in.
		if (cachedRows.size() == 0) {
			Path groupRow = (Path) ((AggregatePathImpl)rowWithAggregates).clone();
			((AggregatePathImpl) groupRow).initializeIOArea();
			cachedRows.add(groupRow);
			copyRowsFromCurrentAndAddAggregateColumns(columnList, groupRow);
		}
		else if (haveAggregate) {
			applyAggregateToGroup(cachedRows.get(0), 0);
		}
		else {
			Path groupRow = (Path) ((AggregatePathImpl)rowWithAggregates).clone();
			((AggregatePathImpl) groupRow).initializeIOArea();
			cachedRows.add(groupRow);
			copyRowsFromCurrentAndAddAggregateColumns(columnList, groupRow);
		}	
	}
	
	private void handleGroups() throws SQLException 
	{
		boolean groupMatch = false;
		Path groupRow = null;
		
		SQLForDLIParser.ColumnWrapper cw = null;
		
		try {
			// Groups are matched by a linear scan of the cached rows, and the scan stops at the
			// first group whose GROUP BY columns all match.
			for (int i = 0; i < cachedRows.size() && !groupMatch; i++) {
				groupRow = cachedRows.get(i);
				groupMatch = true;
				for (int j = 0; j < groupByList.size() && groupMatch; j++) {
					cw = groupByList.elementAt(j);
					if (cw.isKeyFeedbackField) {
						Path keyFeedbackPath = null;
						String segmentName = parser.getLeafSegment().getName();
						// Key feedback paths are built once per leaf segment name and reused. Each
						// use points the path at the current row's key feedback area before
						// comparing.
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);							
						}
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

						if (!rowsEqual(((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName), 
								((PathImpl)groupRow).getUnconvertedBytes(cw.asAlias)))	{
							groupMatch = false;
						}
					}
					else { 
						if (cw.aliased || haveAggregateOrMath) {
							if (haveMath && cw.isMathExpression) {
								if (cw.isScalarConstant) {
									// A scalar constant has the same value in every row, so it
									// never splits a group.
									groupMatch = true;
								} else {
									if (cw.isMathFunction) {				
										double currentRowValue = evaluateMathFunction(cw);							
										double existingRowValue = ((PathImpl)groupRow).getDouble(cw.asAlias);
										// A null in the current row matches a group whose stored
										// value is also null. isFieldNull may return null, so that
										// is checked before unboxing.
										if (currentRow.wasNull() && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias)) {
											groupMatch = true;
										}	
										else if (currentRowValue != existingRowValue) {
											groupMatch = false;
										}					
									}
									else { 			
										double currentRowValue = evaluateMathExpression(cw.mathEquation, cw.variables);							
										double existingRowValue = ((PathImpl)groupRow).getDouble(cw.asAlias);								
										if (currentRow.wasNull() && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias)) {
											groupMatch = true;
										}	
										else if (currentRowValue != existingRowValue) {
											groupMatch = false;
										}				
									}
								}
							}							
							else { 
								byte [] currentRowData = ((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
								byte [] existingRowData = ((PathImpl)groupRow).getUnconvertedBytes(cw.asAlias);
								if (currentRow.wasNull() && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)groupRow).isFieldNull(cw.asAlias)) {
									groupMatch = true;
								}	
								else if (!rowsEqual(currentRowData, existingRowData))	 
								{
									groupMatch = false;
								}	
							}
						}
						else {
							if (!rowsEqual(((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName), 
									((PathImpl)groupRow).getUnconvertedBytes(cw.fieldName)))	{ 
								groupMatch = false;
							}
						}
					}
				}
				if (groupMatch) {
					applyAggregateToGroup(groupRow, i);
				}
			}
			// With no matching group a new group row is created. It gets its own clone of the
			// current row's AIB so later rows do not change it.
			if (!groupMatch) {
				Path newGroupRow = (Path) ((AggregatePathImpl)rowWithAggregates).clone();
				((AggregatePathImpl)newGroupRow).setAIB((AIBImpl) ((AIBImpl)currentRow.getAIB()).clone());
				((AggregatePathImpl) newGroupRow).initializeIOArea();
				cachedRows.add(newGroupRow);
				copyRowsFromCurrentAndAddAggregateColumns(columnList, newGroupRow);
			}
		}
		catch (DLIException e) 
		{
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
	
	}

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
					keyFeedbackPath.setIOArea(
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
										vector.addElement(keyFeedbackPath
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
										vector.addElement(keyFeedbackPath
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
										vector.addElement(keyFeedbackPath
												.getUnconvertedBytes(cw.fieldName));
										Hashtable<String, Vector<byte[]>> table =
												new Hashtable<String, Vector<byte[]>>(
														0);
										table.put(cw.segmentName + "." + cw.fieldName,
												vector);
										avgDistinctEntries.put(cachedRows.size() - 1,
												table);
										currentValue = keyFeedbackPath.getDouble(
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
										vector.addElement(keyFeedbackPath
												.getUnconvertedBytes(cw.fieldName));
										mainTable.put(cw.segmentName + "." + cw.fieldName,
												vector);
										// mainTable is the object already stored under this index,
										// so the put leaves the map pointing at the same table.
										avgDistinctEntries.put(cachedRows.size() - 1,
												mainTable);
										currentValue = keyFeedbackPath.getDouble(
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
											vector.addElement(keyFeedbackPath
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
		
											vector.addElement(keyFeedbackPath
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
		
											vector.addElement(keyFeedbackPath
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
											vector.addElement(keyFeedbackPath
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
		
											vector.addElement(keyFeedbackPath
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
											vector.addElement(keyFeedbackPath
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
    
    /**
     * Recursively merge sorts the given rows
     * @param cachedRows the rows to sort
     * @return a new list holding the rows in sorted order
     * @throws SQLException
     */
    private ArrayList<Path> mergeSortFields( ArrayList<Path> cachedRows) throws SQLException {

        Path [] fields = cachedRows.toArray(new Path[cachedRows.size()]);
        
        int size = fields.length;
        // Empty input yields an empty list and one row a one-element list; either way a new list
        // is returned and the input is only read.
        if(size <= 1) {
            if(size== 0) {
                return new ArrayList<Path>();
            }
            ArrayList<Path> field = new ArrayList<Path>(1);
            field.add(fields[0]);
            
            return field;
        }
        
        // On odd sizes left gets the smaller half; for 5 rows middle is 2, so left holds 2 rows
        // and right holds 3.
        int middle = (int)((double)size/2);
        ArrayList<Path> left = new ArrayList<Path>(middle);
        ArrayList<Path> right = new ArrayList<Path>(size - middle);

        for(int i=0; i<middle; i++){
            left.add(fields[i]);
        }
        for(int i=middle; i<size; i++){
            right.add(fields[i]);
        }

        left = mergeSortFields(left);
        right = mergeSortFields(right);
        
        try {
            return merge(left, right);
        } catch (DLIException e) {
            // The DLIException is kept as the cause so the underlying failure stays visible behind
            // the SQLException.
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
    }

    /**
     * Merges two sorted lists of rows into one sorted list
     * @param left the first sorted list
     * @param right the second sorted list
     * @return the merged list
     * @throws SQLException
     * @throws DLIException 
     */
    private ArrayList<Path> merge(ArrayList<Path> left, ArrayList<Path> right) throws SQLException, DLIException {
        ArrayList<Path> result = new ArrayList<Path>();

        // Rows are removed from the front of both lists as they are taken, so merge shrinks its
        // inputs; here they are always lists built inside the sort.
        while(left.size() > 0 && right.size() > 0) {
            Path leftField = left.get(0);
            Path rightField = right.get(0);
            int compValue = compareRow(leftField, rightField);
            
            // Taking the left row on ties keeps rows that compare equal in their incoming order,
            // so the merge sort is stable.
            if(compValue <= 0) {    //If left is smaller than right or they are equal, use left
                result.add(leftField);
                left.remove(0);
            }
            else {  //right is smaller than left, use it instead.
                result.add(rightField);
                right.remove(0);
            }
        }

        int leftSize = left.size();
        int rightSize = right.size();

        if(leftSize > 0) {
            for(int i=0; i<leftSize; i++) {
                result.add(left.get(i));
            }
        }

        if(rightSize > 0) {
            for(int i=0; i<rightSize; i++) {
                result.add(right.get(i));
            }
        }
        return result;
    }
    
    /**
     * Sorts the cached rows in place with an insertion sort
     * @throws SQLException 
     */
    private void orderResults() throws SQLException {
        try {
            int numRows = cachedRows.size();
            int index = 0;
            Path keyRow = null;
            for (int i=1; i < numRows; i++) {
                index = i;
                keyRow = cachedRows.get(index);

                // Shifting only while the earlier row compares strictly greater (an int result of
                // at least 1) leaves equal rows in place, so this sort is stable too.
                while((index>0) && (compareRow(cachedRows.get(index-1), keyRow) >= 1)) {
                    cachedRows.set(index, cachedRows.get(index-1));
                    index--;
                }
                cachedRows.set(index, keyRow);
            }
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
    }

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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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
						keyFeedbackPath = keyFeedbackPaths.get(segmentName);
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

  /**
   * Compares two fields byte by byte, treating each byte as unsigned.
   *
   * @return 1 if field1 is greater, -1 if it is smaller, 0 if both are equal.
   */
  private int compareField(byte[] field1, byte[] field2)
  {
    // The mask -128 keeps only the sign bit after promotion to int, so the shifted value is zero
    // for bytes 0x00 to 0x7F and nonzero for 0x80 to 0xFF. Bytes with the high bit set therefore
    // rank above the others, giving unsigned order. field2 must be at least as long as field1,
    // because only field1's length is walked.
    byte highOrderBitMask = -128;
    for (int i = 0; i < field1.length; i++)
    {
      // the high order bit decides first, since the bytes are signed
      if ((field1[i] & highOrderBitMask) >>> 7 > (field2[i] & highOrderBitMask) >>> 7)
      {
        return 1;
      }
      if ((field1[i] & highOrderBitMask) >>> 7 < (field2[i] & highOrderBitMask) >>> 7)
      {
        return -1;
      }
      // Reached only when both bytes share the high bit, where signed order matches unsigned
      // order. For example 0x90 (-112) and 0x85 (-123) give 1, as 144 and 133 would.
      if (field1[i] > field2[i])
      {
        return 1;
      }
      if (field1[i] < field2[i])
      {
        return -1;
      }
    }
    return 0;
  }

  /**
   * Checks whether the current key feedback of the PCB still matches the last saved position.
   */
  private boolean equivalentPosition() throws SQLException
  {
    byte[] currentPosition = pcb.getAIB().getDBPCB().getKeyFeedback();
    if (lastPosition == null)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("LAST_POSITION_NULL"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "equivalentPosition()", e);
      }
      throw e;
    }
    if (currentPosition == null)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURRENT_POSITION_NULL"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "equivalentPosition()", e);
      }
      throw e;
    }
    // A shorter current key is accepted only while the PCB still sits on the target leaf segment;
    // any other segment means the position moved.
    if (currentPosition.length < lastPosition.length)
    {
      String lastSegment = pcb.getAIB().getDBPCB().getSegmentName();
      if (!targetLeafSegment.equalsIgnoreCase(lastSegment))
      {
        return false;
      }
    }
    // Only the first lastPosition.length bytes are compared, so a longer current key with the same
    // prefix, meaning a deeper segment, still counts as equivalent.
    for (int i = 0; i < lastPosition.length; i++)
    {
      if (lastPosition[i] != currentPosition[i])
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Repositions the PCB on the given segment using its concatenated key.
   */
  private boolean establishPosition(String segName, byte[] kfba) throws DLIException
  {
    SSAListImpl ssaList = null;
    // The SSA list is qualified by the concatenated key, so the get-unique call lands on the
    // segment that kfba identifies. The returned flag is the call's own result.
    ssaList = (SSAListImpl) pcb.getSSAList(segName);
    ssaList.addConcatenatedKey(segName, kfba);
    PathImpl path = (PathImpl) ssaList.getPathForRetrieveReplace();
    return pcb.getUnique(path, ssaList, false);
  }

  /**
   * Marks that XML materialization has begun and saves the current position,
   * for forward-only result sets only.
   **/
  protected void setXmlBegan() throws SQLException
  {
    // Only a forward-only cursor records this, because scrollable cursors reposition from the
    // cached rows instead.
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      xmlMaterializeBegan = true;

      savePosition();
    }
  }

  /**
   * Sets cursor to an absolute row.
   * <p><b>Note:</b>Fetching a row with a number greater than the number
   * of rows in a ResultSet places the cursor after the last row; negative rows
   * exceeding the number of rows in a ResultSet place the cursor before the first row.
   * <p>Prohibits usage on a Type_Forward_Only cursor.
   *
   * @param row The row to fetch, where a positive number is a row number offset from the first row and a negative number is a row number offset from the last row.
   * @return <code>true</code> if the cursor is on a row; <code>false</code>
   * otherwise.
   * @exception SQLException: <ul>
   *   <li><i>ResultSet Closed.</i></li>
   *   <li><i>Row is 0.</i></li>
   *        <li> Operation is not permitted on forward-only type result set. </li></ul>
   *
   * @see java.sql.ResultSet#TYPE_FORWARD_ONLY
   *
   */
  public boolean absolute(int row) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "absolute(int)", row);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(
         JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "absolute(int)", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.absolute(int)"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    if (row == 0)
    {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ABSOLUTE_ROW_ZERO"));
    }

    // Negative rows count back from the end. With 5 cached rows, -1 maps to 5, -5 to 1, and -6 to
    // 0, which goes before the first row. Row 7 goes after the last.
    currentRowIndex = row;

    if (currentRowIndex < 0)
    {
      // if at row -1, then cursor set to last row.
      currentRowIndex = currentRowIndex + totalCachedRows + 1;
    }

    boolean result = false;

    // before the first row the cursor is set before first, past the last row it is set after last.
    if (currentRowIndex <= 0)
    {
      // beforeFirst() and afterLast() change nothing on an empty result set, so currentRowIndex
      // keeps the value computed here. currentRow is not cleared; the two flags are what guard
      // reads.
      beforeFirst();
    }
    else if (currentRowIndex > totalCachedRows)
    {
      afterLast();
    }
    else
    {
      result = true;
      beforeFirst = false;
      afterLast = false;
      // currentRowIndex is 1-based, while cachedRows is 0-based.
      currentRow = cachedRows.get(currentRowIndex - 1);
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "absolute(int)", result);
    }

    return result;
  }

  /**
   * Moves the cursor to after the last cached row.
   *
   * @exception SQLException: <ul>
   *   <li>Thrown if the result set is closed.</li>
   *   <li> Operation is not permitted on forward-only type result set. </li></ul>
   *
   * @see java.sql.ResultSet#TYPE_FORWARD_ONLY
   *
   */
  public void afterLast() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "afterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "afterLast()", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.afterLast()"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    // On an empty result set this is a no-op, and the flags keep their current values.
    if (totalCachedRows >= 1)
    {
      afterLast = true;
      beforeFirst = false;
      // One past the last row, so with 5 rows the index becomes 6.
      currentRowIndex = totalCachedRows + 1;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "afterLast()");
    }
  }

  private TypeConverter getTypeConverter(SQLForDLIParser.ColumnWrapper column) throws SQLException
  {
    PSBImpl psb = pcb.getPSB();
    DatabaseField field;
    try
    {
      field = (DatabaseField) psb.getDatabaseSegment(pcb.getName(), column.segmentName).getField(column.fieldName);
    }
    catch (DLIException e)
    {
      // The DLIException is kept as the cause, so the original failure stays visible to callers.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    try
    {
      return field.getTypeConverter();
    }
    catch (DLIException e)
    {
      throw new SQLException(e);
    }

  }

  private boolean isXMLColumn(SQLForDLIParser.ColumnWrapper column) throws SQLException
  {
    PSBImpl psb = pcb.getPSB();
    DatabaseField field;
    try
    {
      field = (DatabaseField) psb.getDatabaseSegment(pcb.getName(), column.segmentName).getField(column.fieldName);
    }
    catch (DLIException e)
    {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    TypeConverter converter;
    try
    {
      converter = field.getTypeConverter();
    }
    catch (DLIException e)
    {
      throw new SQLException(e);
    }
    // Both XML converter kinds count, so the check covers XML held directly and XML held as a
    // CLOB.
    return (converter instanceof XMLConverter || converter instanceof XMLClobConverter);
  }

  /**
   * Moves the cursor to the front of the ResultSet before the first row.
   *
   * @exception SQLException:
   * <li>Thrown if the result set is closed.  </li><li>
   * Operation is not permitted on forward-only type result set. </li>
   *
   * @see java.sql.ResultSet#TYPE_FORWARD_ONLY
   *
   */
  public void beforeFirst() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "beforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "beforeFirst()", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.beforeFirst()"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    // On an empty result set this is a no-op. Index 0 stands for the position before row 1.
    if (totalCachedRows >= 1)
    {
      this.beforeFirst = true;
      this.afterLast = false;
      currentRowIndex = 0;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "beforeFirst()");
    }
  }

  /**
   * Cancels all of the updates made to a row.
   */
  public void cancelRowUpdates() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "cancelRowUpdates()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "cancelRowUpdates()", e);
      }
      throw e;
    }

    // This only drops the pending updates held in memory. Nothing is sent to the database, and
    // currentRow is unchanged.
    updatedRow = null;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "cancelRowUpdates()");
    }
  }

  /**
   * Clears all warnings reported on the current row of the ResultSet.
   */
   public void clearWarnings() throws SQLException
   {
     if (logger.isLoggable(Level.FINER))
     {
       logger.entering(getClass().getName(), "clearWarnings()");
       logger.finer("Thread ID: " + Thread.currentThread().getId());
     }

     if (!isOpen)
     {
       SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       if (logger.isLoggable(Level.FINER))
       {
         logger.throwing(getClass().getName(), "clearWarnings()", e);
       }
       throw e;
     }

     // Nothing happens when the cursor has never been on a row.
     if (currentRow != null)
     {
       currentRow.clearWarnings();
     }

     if (logger.isLoggable(Level.FINER))
     {
       logger.exiting(getClass().getName(), "clearWarnings()");
     }
   }

  /**
   * Releases the ResultSet's resources.
   *
   * @exception SQLException
   * <li>Thrown if the commit or the release of locks fails.</li>
   * (Close on a ResultSet is ignored if the result set is already closed.)
   *
   */
  public void close() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "close()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of close() if already closed.
    if (isOpen)
    {
      //first close Materializers
      if (openMaterializers != null)
      {
        // Each materializer is removed before it is closed, so if one close throws, it is not
        // retried and the rest stay in the list. Every entry must be a ClobImpl.
        while (!openMaterializers.isEmpty())
        {
          ClobImpl curr = (ClobImpl)openMaterializers.remove(0);
          curr.close();
        }
      }

      // If AutoCommit is on, then commit transaction as per spec requirements.
      // If AutoCommit is off, then release locks to the PCB.

      int tranState = statement.conn.getPSB().getTranState();

      // The commit or lock release comes after the materializers are closed and before the
      // statement is notified. If either throws, isOpen stays true, so close() can run the whole
      // sequence again.
      if (statement.conn.getAutoCommit())
      {
        if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL)
        {
          statement.conn.commit();
        }
      }
      else
      {
        try
        {
          // if not AutoCommit mode, then you still need to release locks, i.e if uncommitted data exists, then release locks
          if ((tranState != PSBImpl.TRAN_OPEN_IDLE) && !locksReleased)
          {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER))
          {
            logger.throwing(getClass().getName(), "close()", e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }

      statement.resultSetClosed(this);
    }
    // This is set even when already closed, which makes a second close() a no-op.
    isOpen = false;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "close()");
    }
  }

  /**
   * Closes the ResultSet without closing open materializers and without notifying the statement.
   *
   */
  public void closeInternal() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "closeInternal()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of closeInternal() if already closed.
    if (isOpen)
    {

      // If AutoCommit is on, then commit transaction as per spec requirements.
      // If AutoCommit is off, then release locks to the PCB.

      int tranState = statement.conn.getPSB().getTranState();

      // Same sequence as close(), but it uses commitInternal, leaves materializers open and never
      // calls statement.resultSetClosed.
      if (statement.conn.getAutoCommit())
      {
        if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL)
        {
          statement.conn.commitInternal();
        }
      }
      else
      {
        try
        {
          // if not AutoCommit mode, then you still need to release locks, i.e if uncommitted data exists, then release locks
          if ((tranState != PSBImpl.TRAN_OPEN_IDLE) && !locksReleased)
          {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER))
          {
            logger.throwing(getClass().getName(), "close()", e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }
    }
    isOpen = false;

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "closeInternal()");
    }
  }

  /**
   * Deletes the current row.
   *
   * @exception SQLException:
   * <li>Thrown if the resultset is closed.</li><li>Thrown if
   * the result set is not updateable.</li><li>
   * Thrown if the delete call fails.</li>
   *
   */
  public void deleteRow() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "deleteRow()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "deleteRow()", e);
      }
      throw e;
    }

    if (canUpdate)
    {
      try
      {
        // The delete acts on whatever segment the PCB is positioned on. The cursor flags,
        // currentRow and cachedRows are left unchanged.
        pcb.delete();
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER))
        {
          logger.throwing(getClass().getName(), "deleteRow()", e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }

      if (logger.isLoggable(Level.FINER))
      {
        logger.exiting(getClass().getName(), "deleteRow()");
      }
    }
    else
    {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  }

  /**
   * Returns the column number of the field being referenced.  If there is more than one
   * field, then returns the first one.
   *
   * @return The 1-based index of the column.
   * @param columnName Column name for the column.
   */
  public int findColumn(String columnName) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "findColumn(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of findColumn() if already closed.
    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "findColumn(String)", e);
      }
      throw e;
    }

    int columnIndex = 0;
    // The name is upper-cased before matching, so stored aliases, segment names and field names
    // only match if they are upper case. A null name throws NullPointerException here.
    columnName = columnName.toUpperCase();

    SQLForDLIParser.ColumnWrapper cw = null;
    boolean found = false;

    // Loop through the entire list of columns and see if you can find column name
    for (int i = 0; i < columnList.size() && !found; i++)
    {
      cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(i);
      // An aliased column matches only by its alias, never by its field name.
      if (cw.aliased)
      {
        // Check that column name matches alias name of the column.
        if (cw.asAlias.equals(columnName))
        {
          found = true;
          columnIndex = i + 1;
        }
      }
      else
      {
        // The name is split at the first dot. For example "seg1.fld" becomes segment "SEG1" and
        // field "FLD".
        int index = columnName.indexOf('.');
        if (index != -1)
        {
          // If columnName contains '.', then expect a segment name and column name.
          String segmentName = columnName.substring(0, index);
          String colName = columnName.substring(index + 1);

          // Check that segment name and field name match.
          if (cw.segmentName.equals(segmentName) && cw.fieldName.equals(colName))
          {
            found = true;
            columnIndex = i + 1;
          }
        }
        else
        {
          // See if you can find column based on field name match.
          if (cw.fieldName.equals(columnName))
          {
            found = true;
            columnIndex = i + 1;
          }
        }
      }
    }

    // Unable to find any column that matches the given column/field name.
    if (!found)
    {
      Object[] inserts = {columnName};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "findColumn(String)", columnIndex);
    }

    return columnIndex;
  }

  /**
   * Moves the cursor to the first row in the ResultSet object.
   *
   * @exception SQLException:
   * <li>Thrown if the result set is closed.</li>
   * <li>Thrown if type forward only is defined for the result set.</li>
   * @return Return true if the cursor has been moved to the first row; false when the ResultSet contains no rows.
   */
  public boolean first() throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "first()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // stop further processing of first() if already closed.
    if (!isOpen)
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "first()", e);
      }
      throw e;
    }

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      Object[] inserts = {"ResultSet.first()"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    boolean value = false;

    // set the cursor to the first row only if there is 1 or more rows in cursor.
    if(totalCachedRows >= 1)
    {
      beforeFirst = false;
      afterLast = false;
      currentRowIndex = 1;
      currentRow = cachedRows.get(currentRowIndex - 1);
      value = true;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "first()", value);
    }

    return value;
  }

  /**
   * Gets the value of the designated column as an Array object.
   *
   * @param columnIndex Column index for the column that specifies the SQL array.
   * @return The values of the field as an Array Object.
   * @exception SQLException: <ul>
   *   <li><i>ResultSet Closed.</i></li>
   *   <li><i>Cursor not valid.</i></li>
   *   <li><i>Column Index out of range</i></li></ul>
   *
   */
  public Array getArray(int columnIndex) throws SQLException
  {
    if (logger.isLoggable(Level.FINER))
    {
      logger.entering(getClass().getName(), "getArray(int)", columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Array value = null;

    // The index is checked before isOpen, so a bad index on a closed result set reports the index
    // error.
    if ((columnIndex < 1) || (columnIndex > numberOfColumns))
    {
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (isOpen)
    {
      if ((afterLast) || (beforeFirst))
      {
       throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
      }
      else
      {
        try
        {
          SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
          if (column.isKeyFeedbackField && !haveAggregateOrMath)
          {
            Path keyFeedbackPath = null;
            String segmentName = parser.getLeafSegment().getName();

            // Key-feedback paths are built lazily, once per leaf segment name, and reused on later
            // calls.
            if(keyFeedbackPaths != null)
            {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if(keyFeedbackPath == null)
              {
                keyFeedbackPath = buildKeyFeedbackPath();
                keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
            }
            else
            {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
            }

            //update the KFB area in case the user retrieved a deeper level than the KFB points to.
            ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
            value = new ArrayImpl(keyFeedbackPath.getArray(column.fieldName), pcb.getName(), column.segmentName);
            // kfbRead records whether the last value read came from key feedback.
            kfbRead = true;
          }
          else if (haveAggregateOrMath)
          {
            //if we have aggregate/math functions we've selected the result into RESULTSEGMENT.asAlias, then go get that
            //value out of results segment
            if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)))
            {
              //This will allow us to satisfy wasNull() for these fields
              wasNullAggregateIndicator = true;
            }
            else
            {
              value = new ArrayImpl(currentRow.getArray("RESULTSEGMENT", column.asAlias), pcb.getName(), column.segmentName);
              wasNullAggregateIndicator = false;
            }

            kfbRead = false;
          }
          else
          {
            value = new ArrayImpl(currentRow.getArray(column.segmentName, column.fieldName), pcb.getName(), column.segmentName);
            kfbRead = false;
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER))
          {
            logger.throwing(getClass().getName(), "getArray(int)", e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }
    }
    else
    {
      // Throw exception if you're trying to get something on a ResultSetImpl object that is closed.
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER))
      {
        logger.throwing(getClass().getName(), "getArray(int)", e);
      }
      throw e;
    }

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(getClass().getName(), "getArray(int)", value);
    }

    return value;
  }

    /**
     * Returns the column named by accessor as an ArrayImpl tagged with the PCB and segment names.
     * Throws if the result set is closed, the cursor is off a row, or the name is not in the
     * select list.
     */
    @Override
    public Array getArray(String accessor) throws SQLException
    {
        // The level check avoids building log arguments when FINER tracing is off.
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getArray(String)", accessor);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        Array              value = null;
        SQLForDLIParser.ColumnWrapper cw;

        if (isOpen)
        {
            // A getter is valid only while the cursor is on a row. Before the first next() or
            // after the last row there is no current row to read.
            if (afterLast || beforeFirst)
            {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            // selectFieldList is looked up with the upper-cased name, so "name" and "NAME" reach
            // the same column.
            accessor = accessor.toUpperCase();
            try
            {
                cw = selectFieldList.get(accessor);
                if (cw == null)
                {
                    Object[] inserts = new Object [] {accessor};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
                }
                if (cw.isKeyFeedbackField && !haveAggregateOrMath)
                {
                    Path  keyFeedbackPath = null;
                    // The segment holding this key feedback field is also the cache key for its
                    // path.
                    String segmentName   = keyFeedbackColumnNames.get(cw.fieldName);

                    if (keyFeedbackPaths != null)
                    {
                        keyFeedbackPath = keyFeedbackPaths.get(segmentName);

                        if (keyFeedbackPath == null)
                        {
                            // first key feedback field read from this segment
                            keyFeedbackPath = buildKeyFeedbackPath();
                            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                        }
                    }
                    else
                    {
                        // first occurrence of a key feedback field
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths = new Hashtable<>();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }

                    ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

                    value    = new ArrayImpl(keyFeedbackPath.getArray(cw.fieldName), pcb.getName(), cw.segmentName);
                    // kfbRead records that the last getter read from the key feedback area rather
                    // than the IO area. Each branch that reads stored data resets it.
                    kfbRead  = true;
                }
                else if (haveAggregateOrMath)
                {
                    // isFieldNull may return null, and that is treated as not null. Only an
                    // explicit TRUE marks the value as null, and then value stays null and nothing
                    // is read from RESULTSEGMENT.
                    if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias).booleanValue()))
                    {
                        wasNullAggregateIndicator = true;
                    }
                    else
                    {
                        // aggregate and math results are read by their alias from RESULTSEGMENT
                        value = new ArrayImpl(currentRow.getArray("RESULTSEGMENT", cw.asAlias), pcb.getName(), cw.segmentName);
                        wasNullAggregateIndicator = false;
                    }
                    kfbRead = false;
                }
                else
                {
                    // regular IO area
                    value = new ArrayImpl(currentRow.getArray(cw.segmentName, cw.fieldName), pcb.getName(), cw.segmentName);
                    kfbRead = false;
                }
            }
            catch (DLIException e)
            {
                if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getArray(String)", e);
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
            if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getArray(String)", value);
            return value;
        }
        else
        {
            SQLException sqlException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getArray(String)", sqlException);
            throw sqlException;
        }
    }

    /**
     * Stream access is not provided; this always throws FUNCTION_NOT_SUPPORTED.
     */
    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        Object[] inserts = new Object [] {"ResultSet.getAsciiStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public InputStream getAsciiStream(String columnLabel) throws SQLException
    {
        Object[] inserts = new Object [] {"ResultSet.getAsciiStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Reads a 1-based column position through columnList, which is the select list in order. A
     * null aggregate gives null, and math columns are computed rather than read.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getBigDecimal(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        BigDecimal value = null;
        SQLForDLIParser.ColumnWrapper column;

        // The index is checked before isOpen. On a closed result set, a bad index is reported as
        // INVALID_COLUMN_INDEX rather than RESULT_SET_CLOSED. Valid values run from 1 to
        // numberOfColumns, so 0 is rejected.
        if ((columnIndex < 1) || (columnIndex > numberOfColumns))
        {
            Object[] inserts = new Object [] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (isOpen)
        {
            // No current row before the first row or after the last, so every getter refuses here.
            if (afterLast || beforeFirst)
            {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try
            {
                // column indexes start at 1 but the list is 0 based
                column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
                if (column.isKeyFeedbackField && !haveAggregateOrMath)
                {
                    Path  keyFeedbackPath = null;
                    // The by-index getters key the cached key feedback path by the leaf segment
                    // name. The by-name getters key it by the segment mapped from the field name.
                    // Both share the one keyFeedbackPaths table.
                    String segmentName   = parser.getLeafSegment().getName();

                    if (keyFeedbackPaths != null)
                    {
                        keyFeedbackPath = keyFeedbackPaths.get(segmentName);

                        if (keyFeedbackPath == null)
                        {
                            // first key feedback field read from this segment
                            keyFeedbackPath = buildKeyFeedbackPath();
                            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                        }
                    }
                    else
                    {
                        // first occurrence of a key feedback field
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths = new Hashtable<>();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }

                    ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

                    value    = keyFeedbackPath.getBigDecimal(column.fieldName);
                    kfbRead  = true;
                }
                else if (haveAggregateOrMath && ((!column.isMathExpression | column.isAggregate) && !column.isMathFunction))
                {
                    // On a null indicator the returned BigDecimal stays null.
                    // wasNullAggregateIndicator records that the null came from the indicator
                    // area.
                    if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias).booleanValue()))
                    {
                        wasNullAggregateIndicator = true;
                    }
                    else
                    {
                        value = currentRow.getBigDecimal("RESULTSEGMENT", column.asAlias);
                        wasNullAggregateIndicator = false;
                    }
                    kfbRead = false;
                }
                else if (column.isMathExpression && !column.isMathFunction)
                {
                    if (column.isScalarConstant)
                    {
                        // new BigDecimal(String) throws NumberFormatException for text that is not
                        // a number. That is unchecked, so it is not wrapped by the DLIException
                        // handler below.
                        value = new BigDecimal(column.scalarValue.toString());
                    }
                    else
                    {
                        value = new BigDecimal(evaluateMathExpression(column.mathEquation, column.variables));
                    }
                }
                else if (column.isMathFunction)
                {
                    value = new BigDecimal(evaluateMathFunction(column));
                }
                else
                {
                    value = currentRow.getBigDecimal(column.segmentName, column.fieldName);
                    kfbRead = false;
                }
            }

            catch (DLIException e)
            {
                if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBigDecimal(int)", e);
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
            if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getBigDecimal(int)", value);
            return value;
        }
        else
        {
            SQLException sqlException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBigDecimal(int)", sqlException);
            throw sqlException;
        }
    }

    /**
     * Label form of getBigDecimal. The field is located through selectFieldList instead of by
     * position.
     */
    @Override
    public BigDecimal getBigDecimal(String accessor) throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getBigDecimal(String)", accessor);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        BigDecimal value = null;
        SQLForDLIParser.ColumnWrapper cw;

        if (isOpen)
        {
            if (afterLast || beforeFirst)
            {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            // Upper-casing makes the label lookup case-insensitive against selectFieldList.
            accessor = accessor.toUpperCase();
            try
            {
                cw = selectFieldList.get(accessor);
                if (cw == null)
                {
                    Object[] inserts = new Object [] {accessor};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
                }
                if (cw.isKeyFeedbackField && !haveAggregateOrMath)
                {
                    Path  keyFeedbackPath = null;
                    // Maps the field to its segment, which selects the cached key feedback path.
                    String segmentName   = keyFeedbackColumnNames.get(cw.fieldName);

                    if (keyFeedbackPaths != null)
                    {
                        keyFeedbackPath = keyFeedbackPaths.get(segmentName);

                        if (keyFeedbackPath == null)
                        {
                            // first key feedback field read from this segment
                            keyFeedbackPath = buildKeyFeedbackPath();
                            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                        }
                    }
                    else
                    {
                        // first occurrence of a key feedback field
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths = new Hashtable<>();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }

                    ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

                    value    = keyFeedbackPath.getBigDecimal(cw.fieldName);
                    kfbRead  = true;
                }
                else if (haveAggregateOrMath && ((!cw.isMathExpression | cw.isAggregate) && !cw.isMathFunction))
                {
                    if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias).booleanValue()))
                    {
                        wasNullAggregateIndicator = true;
                    }
                    else
                    {
                        value = currentRow.getBigDecimal("RESULTSEGMENT", cw.asAlias);
                        wasNullAggregateIndicator = false;
                    }
                    kfbRead = false;
                }
                else if (cw.isMathExpression && !cw.isMathFunction)
                {
                    if (cw.isScalarConstant)
                    {
                        value = new BigDecimal(cw.scalarValue.toString());
                    }
                    else
                    {
                        value = new BigDecimal(evaluateMathExpression(cw.mathEquation, cw.variables));
                    }
                }
                else if (cw.isMathFunction)
                {
                    value = new BigDecimal(evaluateMathFunction(cw));
                }
                else
                {
                    value = currentRow.getBigDecimal(cw.segmentName, cw.fieldName);
                    kfbRead = false;
                }
            }
            catch (DLIException e)
            {
                if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBigDecimal(String)", e);
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
            if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getBigDecimal(String)", value);
            return value;
        }
        else
        {
            SQLException sqlException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBigDecimal(String)", sqlException);
            throw sqlException;
        }
    }

    /**
     * setScale without a rounding mode throws ArithmeticException if digits would be lost. For
     * example 1.2 to scale 3 gives 1.200, but 1.25 to scale 1 throws.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        BigDecimal value = getBigDecimal(columnIndex);
        value = value.setScale(scale);
        return value;
    }

    /**
     * Same scale rule as the by-index form. Widening the scale always works, but narrowing throws
     * ArithmeticException when nonzero digits would be dropped.
     */
    @Override
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
    {
        BigDecimal value = getBigDecimal(columnLabel);
        value = value.setScale(scale);
        return value;
    }

    /**
     * Always throws FUNCTION_NOT_SUPPORTED; binary streams are not offered.
     */
    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        Object[] inserts = new Object [] {"ResultSet.getBinaryStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException
    {
        Object[] inserts = new Object [] {"ResultSet.getBinaryStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Always throws FUNCTION_NOT_SUPPORTED, as do the other LOB and stream getters.
     */
    @Override
    public Blob getBlob(int i) throws SQLException
    {
        Object[] inserts = new Object [] {"ResultSet.getBlob(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Blob getBlob(String colName) throws SQLException
    {
        Object[] inserts = new Object [] {"ResultSet.getBlob(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Reads a 1-based column as boolean. A null aggregate yields false, and math results map
     * nonzero to true.
     */
    @Override
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getBoolean(int)", columnIndex);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean value = false;
        SQLForDLIParser.ColumnWrapper column;

        // Checked before isOpen, as in getBigDecimal(int): indexes from 1 to numberOfColumns are
        // accepted.
        if ((columnIndex < 1) || (columnIndex > numberOfColumns))
        {
            Object[] inserts = new Object [] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (isOpen)
        {
            if (afterLast || beforeFirst)
            {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try
            {
                // column indexes start at 1 but the list is 0 based
                column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
                if (column.isKeyFeedbackField && !haveAggregateOrMath)
                {
                    Path  keyFeedbackPath = null;
                    String segmentName   = parser.getLeafSegment().getName();

                    if (keyFeedbackPaths != null)
                    {
                        keyFeedbackPath = keyFeedbackPaths.get(segmentName);

                        if (keyFeedbackPath == null)
                        {
                            // first key feedback field read from this segment
                            keyFeedbackPath = buildKeyFeedbackPath();
                            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                        }
                    }
                    else
                    {
                        // first occurrence of a key feedback field
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths = new Hashtable<>();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }

                    ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

                    value    = keyFeedbackPath.getBoolean(column.fieldName);
                    kfbRead  = true;
                }
                else if (haveAggregateOrMath && ((!column.isMathExpression | column.isAggregate) && !column.isMathFunction))
                {
                    // On a null indicator the method returns false. Only wasNullAggregateIndicator
                    // tells this apart from a real false value.
                    if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias).booleanValue()))
                    {
                        wasNullAggregateIndicator = true;
                    }
                    else
                    {
                        value = currentRow.getBoolean("RESULTSEGMENT", column.asAlias);
                        wasNullAggregateIndicator = false;
                    }
                    kfbRead = false;
                }
                else if (column.isMathExpression && !column.isMathFunction)
                {
                    if (column.isScalarConstant)
                    {
                        // Boolean.parseBoolean gives true only for "true" in any letter case. A
                        // constant of "1" or "yes" gives false.
                        value = Boolean.parseBoolean(column.scalarValue.toString());
                    }
                    else
                    {
                        // Any nonzero result counts as true, for example 3 or -1, and only exactly
                        // 0 gives false.
                        value = (evaluateMathExpression(column.mathEquation, column.variables) != 0);
                    }
                }
                else if (column.isMathFunction)
                {
                    // Same rule as for math expressions: a nonzero result is true.
                    value = (evaluateMathFunction(column) != 0);
                }
                else
                {
                    value = currentRow.getBoolean(column.segmentName, column.fieldName);
                    kfbRead = false;
                }
            }

            catch (DLIException e)
            {
                if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBoolean(int)", e);
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
            if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getBoolean(int)", value);
            return value;
        }
        else
        {
            SQLException sqlException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBoolean(int)", sqlException);
            throw sqlException;
        }
    }

    /**
     * Label form of getBoolean with the same routing and null rules as the by-index form.
     */
    @Override
    public boolean getBoolean(String accessor) throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(this.getClass().getName(), "getBoolean(String)", accessor);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        boolean            value = false;
        SQLForDLIParser.ColumnWrapper cw;

        if (isOpen)
        {
            if (afterLast || beforeFirst)
            {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            // Upper-casing makes the label lookup case-insensitive against selectFieldList.
            accessor = accessor.toUpperCase();
            try
            {
                cw = selectFieldList.get(accessor);
                if (cw == null)
                {
                    Object[] inserts = new Object[]{accessor};
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
                }
                if (cw.isKeyFeedbackField && !haveAggregateOrMath)
                {
                    Path  keyFeedbackPath = null;
                    // The segment of the key feedback field selects which cached path is used.
                    String segmentName   = keyFeedbackColumnNames.get(cw.fieldName);

                    if (keyFeedbackPaths != null)
                    {
                        keyFeedbackPath = keyFeedbackPaths.get(segmentName);

                        if (keyFeedbackPath == null)
                        {
                            // first key feedback field read from this segment
                            keyFeedbackPath = buildKeyFeedbackPath();
                            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                        }
                    }
                    else
                    {
                        // first occurrence of a key feedback field
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths = new Hashtable<>();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }

                    ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

                    value    = keyFeedbackPath.getBoolean(cw.fieldName);
                    kfbRead  = true;
                }
                else if (haveAggregateOrMath && ((!cw.isMathExpression | cw.isAggregate) && !cw.isMathFunction))
                {
                    if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias).booleanValue()))
                    {
                        wasNullAggregateIndicator = true;
                    }
                    else
                    {
                        value = currentRow.getBoolean("RESULTSEGMENT", cw.asAlias);
                        wasNullAggregateIndicator = false;
                    }
                    kfbRead = false;
                }
                else if (cw.isMathExpression && !cw.isMathFunction)
                {
                    if (cw.isScalarConstant)
                    {
                        value = Boolean.parseBoolean(cw.scalarValue.toString());
                    }
                    else
                    {
                        value = (evaluateMathExpression(cw.mathEquation, cw.variables) != 0);
                    }
                }
                else if (cw.isMathFunction)
                {
                    value = (evaluateMathFunction(cw) != 0);
                }
                else
                {
                    value = currentRow.getBoolean(cw.segmentName, cw.fieldName);
                    kfbRead = false;
                }
            }
            catch (DLIException e)
            {
                if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBoolean(String)", e);
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
            if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getBoolean(String)", value);
            return value;
        }
        else
        {
            SQLException sqlException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getBoolean(String)", sqlException);
            throw sqlException;
        }
    }
   
/*
 * Returns the value of the designated column in the current row of
 * this ResultSet as a byte.
 * 
 *
 * @param columnIndex (integer) - the column index.
 * @return a byte result value.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnIndex is invalid (less than 1 or greater
 *                 than size of the result set) 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte getByte( int columnIndex ) throws SQLException
   {
       // FINER logging is guarded by isLoggable so the boxed index and the thread id string are
       // built only when FINER is enabled.
       if (logger.isLoggable(Level.FINER)) {
         logger.entering(this.getClass().getName(), "getByte(int)",
               Integer.valueOf(columnIndex));
         logger.finer("Thread ID: " + Thread.currentThread().getId());
       }
       
       // Stays 0 when the aggregate value is null, matching the JDBC rule that getByte returns 0
       // for SQL NULL.
       byte value = 0;
       
       // The index is checked before the open and cursor checks, so a bad index is reported even
       // on a closed result set. The valid range is 1..numberOfColumns, and index 1 maps to
       // element 0 of columnList.
       if (columnIndex < 1 || columnIndex > numberOfColumns) {
          Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
          throw new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
       }
       
       if (!isOpen)
       {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getByte(int)", e);
          }
          throw e;
      }

      // beforeFirst starts true, so a getter called before the first cursor move fails here.
      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      try
      {
         ColumnWrapper column = (ColumnWrapper) 
                    columnList.elementAt(columnIndex - 1);

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (column.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 String segmentName = 
        		 parser.getLeafSegment().getName();
        	 
           // One key feedback Path is built lazily per segment name and then reused for later rows
           // and columns. Only its I/O area changes between calls. Here the cache key is the
           // parser's leaf segment name.
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           // TODO, why do we sometimes get a String and sometimes a byte
           //       when trying to store SQL column into a smallint column?
           value = keyFeedbackPath.getByte (column.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) &&
        		  !column.isMathFunction)
         {
        	 // isFieldNull yields a Boolean that may be null. Testing for null before unboxing
        	 // keeps a missing indicator from throwing, and a missing indicator is read as not
        	 // null. When the indicator is true the value stays 0, and callers tell that apart
        	 // through wasNullAggregateIndicator.
        	 if (((AggregatePathImpl)currentRow).isFieldNull (column.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (column.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getByte ("RESULTSEGMENT", column.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else if (column.isMathExpression && !column.isMathFunction)
         {
        	 if (column.isScalarConstant)
        	 {
        		 // A constant outside -128..127, such as 128, makes parseByte throw
        		 // NumberFormatException. That is not a DLIException, so it leaves this method
        		 // unwrapped and without the FINER throwing log.
        		 value = Byte.parseByte (column.scalarValue.toString());
        	 }
        	 else
        	 {
        		 // overflow will occur here, need to truncate
        		 value = (byte) evaluateMathExpression (column.mathEquation, column.variables);
        	 }
         }
         else if (column.isMathFunction)
         {
        	 // The function result is narrowed the same way as an expression result, keeping only
        	 // its low 8 bits.
        	 value = (byte) evaluateMathFunction (column);
         }
         else
         {
            value = currentRow.getByte( column.segmentName, column.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getByte(int)", e);
       }
       
       // The DLI exception text becomes the SQLException message and the exception itself becomes
       // its cause, so callers can still reach it through getCause.
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }
      
      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getByte(int)", Byte.valueOf(value));
      }
      
      return value;
   }


/*
 * Returns the value of the designated column in the current row of 
 * this ResultSet as a byte. 
 * 
* @param columnName (String) The SQL name (or aliased name) of the column.
 * @return a byte result value.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnName is not an SQL name in the result set. 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte getByte(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getByte(String)",
				   columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
       
       byte value = 0;

       if (!isOpen)
       {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getByte(String)", e);
          }
          throw e;
      }

      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      // set as upper case to avoid mixed case problems, since getByte should not support
      // mixed case columns
      columnName = columnName.toUpperCase ();

      try
      {
        ColumnWrapper cw = 
          selectFieldList.get(columnName);
        
        // An unknown name raises COLUMN_NAME_NOT_FOUND. It is thrown inside the try but is not a
        // DLIException, so it passes the catch unchanged.
        if (cw == null)
        {
           Object[] inserts = {columnName};
           throw new SQLException(JDBCErrorMessages
                 .getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
        }

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (cw.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 // The cache key here is the segment mapped to this field in keyFeedbackColumnNames,
        	 // not the parser's leaf segment used by getByte(int).
        	 String segmentName = 
        		 keyFeedbackColumnNames.get (cw.fieldName);
        	 
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           // TODO, why do we sometimes get a String and sometimes a byte
           //       when trying to store SQL column into a smallint column?
           value = keyFeedbackPath.getByte (cw.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) &&
        		  !cw.isMathFunction)
         {
        	 // Same null-safe test as in getByte(int): a missing indicator counts as not null, and
        	 // a true indicator leaves the value at 0.
        	 if (((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getByte ("RESULTSEGMENT", cw.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else if (cw.isMathExpression && !cw.isMathFunction)
         {
        	 if (cw.isScalarConstant)
        	 {
        		 value = Byte.parseByte (cw.scalarValue.toString());
        	 }
        	 else
        	 {
        		 // overflow will occur here, need to truncate
        		 value = (byte) evaluateMathExpression (cw.mathEquation, cw.variables);
        	 }
         }
         else if (cw.isMathFunction)
         {
        	 value = (byte) evaluateMathFunction (cw);
         }
         else
         {
            value = currentRow.getByte( cw.segmentName, cw.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getByte(String)", e);
       }
       
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getByte(String)", Byte.valueOf(value));
      }
      
      return value;
   }

   
/*
 * Returns the value of the designated column in the current row of
 * this ResultSet as an array of bytes.
 * 
 *
 * @param columnIndex
 *            the column index value.
 *
 * @return A byte array result value, returns null is NULL.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnIndex is invalid (less than 1 or greater
 *                 than size of the result set) 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte[] getBytes(int columnIndex) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getBytes(int)",
				   Integer.valueOf(columnIndex));
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
	   // Stays null when the aggregate null indicator is set, so a null array here stands for SQL
	   // NULL.
	   byte value[] = null;
	   
	   if (columnIndex < 1 || columnIndex > numberOfColumns) {
		   Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
		   throw new SQLException(JDBCErrorMessages
				   .getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
      }

      if (!isOpen)
      {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getBytes(int)", e);
          }
          throw e;
      }

      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      try
      {
              ColumnWrapper column = (ColumnWrapper) 
                    columnList.elementAt(columnIndex - 1);

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (column.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 String segmentName = 
        		 parser.getLeafSegment().getName();
        	 
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           value = keyFeedbackPath.getBytes (column.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath)
         {
        	 if (((AggregatePathImpl)currentRow).isFieldNull (column.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (column.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getBytes ("RESULTSEGMENT", column.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else
         {
            value = currentRow.getBytes( column.segmentName, 
                  column.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getBytes(int)", e);
       }
       
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getBytes(int)", value);
      }
      
      return value;
   }


/*
 * Returns the byte array value of the designated column in the current
 * row of this ResultSet.
 * 
 *
 * @param columnName
 *            the SQL name (or aliased name) of the column.
 *
 * @return A byte array result value, returns null is NULL.
 * @throws SQLException
 *             <ul>
 *             <li>if the result set is currently closed.
 *             <li>if the cursor is not on a valid row.
 *             <li>if columnName is not an SQL name in the result set. 
 *             <li>upon other DB internal processing (SQLCodes, etc.).
 *             </ul>
 */
   public byte[] getBytes(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getBytes(String)",
				   columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
	   
	   byte value[] = null;

       if (!isOpen)
       {
// "The result set is closed."
          SQLException e = new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("RESULT_SET_CLOSED"));
          if (logger.isLoggable(Level.FINER)) {
           logger.throwing (this. getClass().getName(), "getBytes(String)", e);
          }
          throw e;
      }

      if (afterLast || beforeFirst)
      {
// "The cursor is not on a valid row."
            throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("CURSOR_NOT_VALID"));
      }

      // set as upper case to avoid mixed case problems, since getBytes should not support
      // mixed case columns
      columnName = columnName.toUpperCase ();
       
      try
      {
        ColumnWrapper cw = 
          selectFieldList.get(columnName);
        
        // An unknown name raises COLUMN_NAME_NOT_FOUND, which passes the DLIException catch
        // unchanged.
        if (cw == null)
        {
           Object[] inserts = {columnName};
           throw new SQLException(JDBCErrorMessages
                 .getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
        }

         // if this field column comes from the key feedback area, we
         // just cache the DLI Path for the segment containing the
         // desired field and re-retrieve the value from the desired
         // field based on the new contents of the key feedback area.
         if (cw.isKeyFeedbackField && !haveAggregateOrMath)
         {
        	 Path keyFeedbackPath = null;
        	 
        	 String segmentName = 
        		 keyFeedbackColumnNames.get (cw.fieldName);
        	 
           if (this.keyFeedbackPaths != null)
           {
        	   keyFeedbackPath = keyFeedbackPaths.get(segmentName);
        	   if (keyFeedbackPath == null)
        	   {
        		   keyFeedbackPath = buildKeyFeedbackPath (); 
        		   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
        	   }
           }
           else
           {
        	   keyFeedbackPath = buildKeyFeedbackPath ();
        	   keyFeedbackPaths = new Hashtable<String, Path> ();
        	   keyFeedbackPaths.put (segmentName, keyFeedbackPath);
           }
           
           ((PathImpl)keyFeedbackPath).setIOArea (currentRow.getAIB().getDBPCB().getKeyFeedback());
           
           value = keyFeedbackPath.getBytes (cw.fieldName);
           kfbRead = true;
         }
         else if (haveAggregateOrMath)
         {
        	 if (((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias) != null &&
        			((AggregatePathImpl)currentRow).isFieldNull (cw.asAlias))
        	 {
        		 wasNullAggregateIndicator = true;
        	 }
        	 else
        	 {
                 value = currentRow.getBytes ("RESULTSEGMENT", cw.asAlias);
        		 wasNullAggregateIndicator = false;
        	 }
        	 kfbRead = false;
         }
         else
         {
            value = currentRow.getBytes( cw.segmentName, cw.fieldName);
            kfbRead = false;
         }
      }
      catch (DLIException e)
      {
       if (logger.isLoggable(Level.FINER)) {
         logger.throwing (this. getClass().getName(), "getBytes(String)", e);
       }
       
       SQLException sqlException = new SQLException(e.toString());
       sqlException.initCause(e);
       
       throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getBytes(String)", value);
      }
      
      return value;
   }


/*
 * JDBC <<INTERFACE>> method is not supported  
 */
   public Reader getCharacterStream(int columnIndex) throws SQLException
   {
      // Always throws FUNCTION_NOT_SUPPORTED. No column is read and no state is checked first.
      Object args[] = { "ResultSet.getCharacterStream(int)"};
      
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
               getString("FUNCTION_NOT_SUPPORTED", args ));
   }

/*
 * JDBC <<INTERFACE>> method is not supported  
 */
   public Reader getCharacterStream(String columnName) throws SQLException
   {
      Object args[] = { "ResultSet.getCharacterStream(String)"};
      
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
            getString("FUNCTION_NOT_SUPPORTED", args));
   }


/*
 * Returns the value of the designated column in the current row of 
 * this ResultSet.
 * 
 *
 * @Returns Clob containing the XML.
 *
 * @param columnIndex (integer) - the number of the required column within the Result set
 * 
 * @throws SQLException
 */
public Clob getClob (int columnIndex) throws SQLException {
      
    if (logger.isLoggable(Level.FINER)) {
       logger.entering (this.getClass().getName(), "getClob(int)",
             Integer.valueOf(columnIndex));
       logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    		  
    Clob value = null;
    
    if (columnIndex < 1 || columnIndex > numberOfColumns) {
       Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
       throw new SQLException(JDBCErrorMessages
             .getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (!isOpen)
    {
        throw new SQLException(JDBCErrorMessages
              .getIMSBundle().getString("RESULT_SET_CLOSED"));   
    }
    
    if (afterLast || beforeFirst)
    {
          throw new SQLException(JDBCErrorMessages
                .getIMSBundle().getString("CURSOR_NOT_VALID"));
    }
    
    try
    {
      ColumnWrapper cw = (ColumnWrapper) columnList.elementAt (columnIndex-1);
      
      TypeConverter typeConverter = 
	      getTypeConverter (cw);
      
      // Only fields whose converter is an XMLConverter or XMLClobConverter yield a Clob. Any other
      // column type throws GETCLOB_NOT_SUPPORTED_FOR_NONXML.
      if (typeConverter instanceof XMLConverter ||
    		  typeConverter instanceof XMLClobConverter)
      {
    	  // With an xqueryExpression set, no ClobImpl is built, value stays null, and null is what
    	  // this method returns.
    	  if (cw.xqueryExpression == null)
    	  {
    		  byte XMLkfba[] = null;
    		 
    		  int kfbaLength = 
    			  getSegmentConcatenatedKeyLength (cw.segmentName);
    		  
    		  // The first kfbaLength bytes of the key feedback area, the segment's concatenated
    		  // key, are copied into a new array. The Clob therefore keeps this row's key after
    		  // the cursor moves and the area is overwritten. A length of 12 copies bytes 0
    		  // through 11. If the key feedback area is shorter than kfbaLength, System.arraycopy
    		  // throws IndexOutOfBoundsException.
    		  XMLkfba = new byte[kfbaLength];
    		  
              System.arraycopy (currentRow.getAIB().getDBPCB().getKeyFeedback(),
                      0,
                      XMLkfba, 
                      0, kfbaLength);
    		  
              String schemaFile;
              
              if (typeConverter instanceof XMLConverter)
              {
            	  // The schema comes from the base field's converter, found in the path's field
            	  // map under "segment.field", for example "A.B" for segment A and field B.
            	  schemaFile = ((XMLConverter)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName).getBaseField().getTypeConverter()).getXMLSchema();
              }
              else
              {
            	  schemaFile = (((XMLClobConverter)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName).getBaseField().getTypeConverter()).getXMLSchema());
              }
    		  value = new ClobImpl (schemaFile, XMLkfba, 
    				  cw.segmentName, this.pcb, cw.xmlValidate, 
    				  this);
    	  }
    	  
    	  // keep track of every ClobImpl handed out by this ResultSet
    	  if (openMaterializers == null)
    	  {
    		  openMaterializers = new Vector <ClobImpl> (); 
    	  }
    	  
    	  openMaterializers.add (value);
      }
      else
      {
          // The insert is the column index as text, so the message names the position rather than
          // a field.
          Object inserts[] = {Integer.toString(columnIndex)};
// "getClob is not supported for non-XML field %1"
          throw new SQLException(JDBCErrorMessages
                  .getIMSBundle().getString("GETCLOB_NOT_SUPPORTED_FOR_NONXML",
                		    inserts));
      }
  }
  catch (DLIException e)
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.throwing (this. getClass().getName(), "getClob(int)", e);
    }
    
    SQLException sqlException = new SQLException(e.toString());
    sqlException.initCause(e);
    
    throw sqlException;
  }
  
  if (logger.isLoggable(Level.FINER)) {
    logger.exiting (this.getClass().getName(), "getClob(int)", value);
  }
  
  return value;
}


/*
 * Returns the value of the designated column in the current row of 
 * this ResultSet.
 * 
 *
 * @Returns Clob containing the XML.
 *
 * @param columnName (String) - the column name within the Result set
 * 
 * @throws SQLException
 */
   public Clob getClob(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering (this.getClass().getName(), "getClob(String)",
				   columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		  }
		  
       Clob value = null;
       
         if (!isOpen)
         {
             throw new SQLException(JDBCErrorMessages
                   .getIMSBundle().getString("RESULT_SET_CLOSED"));
         }
         
         if (afterLast || beforeFirst)
         {
               throw new SQLException(JDBCErrorMessages
                     .getIMSBundle().getString("CURSOR_NOT_VALID"));
         }
         
         // set as upper case to avoid mixed case problems, since getclob should not support
         // mixed case columns
         columnName = columnName.toUpperCase ();
         try
      {
        ColumnWrapper cw = 
          selectFieldList.get(columnName);
        
        // An unknown name raises COLUMN_NAME_NOT_FOUND before any XML test is made.
        if (cw == null)
        {
           Object[] inserts = {columnName};
           throw new SQLException(JDBCErrorMessages
                 .getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
        }
        
        if (isXMLColumn (cw))
        {
        	if (cw.xqueryExpression == null)
      	  {
      		  byte XMLkfba[] = null;
      		 
      		  int kfbaLength = 
      			  getSegmentConcatenatedKeyLength (cw.segmentName);
      		  
      		  // As in getClob(int), the concatenated key is copied out so the Clob does not depend
      		  // on later contents of the key feedback area.
      		  XMLkfba = new byte[kfbaLength];
      		  
                System.arraycopy (currentRow.getAIB().getDBPCB().getKeyFeedback(),
                        0,
                        XMLkfba, 
                        0, kfbaLength);
      		  
                TypeConverter typeConverter = getTypeConverter(cw); 
                
                String schemaFile;
                
                if (typeConverter instanceof XMLConverter)
                {
              	  schemaFile = ((XMLConverter)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName).getBaseField().getTypeConverter()).getXMLSchema();
                }
                else
                {
              	  schemaFile = (((XMLClobConverter)((PathImpl)currentRow).getFieldsInPath().get(cw.segmentName + '.' + cw.fieldName).getBaseField().getTypeConverter()).getXMLSchema());
                }
      		  value = new ClobImpl (schemaFile, XMLkfba, 
      				  cw.segmentName, this.pcb, cw.xmlValidate, 
      				  this);
      	  }
      	  
      	  // keep track of every ClobImpl handed out by this ResultSet
      	  if (openMaterializers == null)
      	  {
      		  openMaterializers = new Vector <ClobImpl> (); 
      	  }
      	  
      	  openMaterializers.add (value);
        }
        else
        {
				// The insert is the upper-cased name, not the name the caller passed.
				Object inserts[] = { columnName };
// "getClob is not supported for non-XML field %1"
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("GETCLOB_NOT_SUPPORTED_FOR_NONXML",
								inserts));
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing (this. getClass().getName(), "getClob(String)", e);
        }
        
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        
        throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(),
               "getClob(String)", value);
      }
      
      return value;
   }


/*
 * Returns the concurrency mode of this result set, either
 * ResultSet.CONCUR_UPDATEABLE or ResultSet.CONCUR_READ_ONLY. 
 * 
 *
 * @return the value of resultSetConcurrency (integer constant).
 */
   public int getConcurrency() throws SQLException
   {
      return resultSetConcurrency;
   }


/*
 * JDBC <<INTERFACE>> method is not supported  
 */
   public String getCursorName() throws SQLException
   {
      Object args[] = { "ResultSet.getCursorName()"};
      
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
            getString("FUNCTION_NOT_SUPPORTED", args));
   }

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		// Entry logging is guarded so the argument boxing and thread lookup cost nothing when
		// FINER is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Date value = null;
		// The index is checked before the open state, so a bad index on a closed result set
		// reports INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. Indexes are 1-based and may not
		// exceed numberOfColumns.
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				// A value exists only while the cursor sits on a row, meaning neither before the
				// first row nor after the last.
				if (!afterLast && !beforeFirst) {
					try {
						// Get the requested value from the current Path.
						SQLForDLIParser.ColumnWrapper column = 	(SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !haveAggregateOrMath) {
							// Build a Path object that maps to the Key Feedback area.
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							// Key feedback Paths are built lazily and cached per segment name, so
							// each segment is built once per result set. The map itself is only
							// created on the first key feedback read.
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							}
							else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							
							// Point the key feedback Path at the key feedback area for the current row.
							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							// Retrieve the result for the Key Feedback field.
							value = keyFeedbackPath.getDate(column.fieldName);
							// kfbRead records whether the last read came from key feedback. The
							// math branches below leave kfbRead and wasNullAggregateIndicator as
							// they were.
							kfbRead = true;
						}
						else if (haveAggregateOrMath && ((column.isMathExpression && !column.isAggregate) || column.isMathFunction) == false) { 
							// Make sure that the column was non-null. This only applies to aggregate rows.
							if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(column.asAlias))
							{
								// Retrieve the requested RESULTSEGMENT value from the current row.
								value = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
							}
							else
								wasNullAggregateIndicator = true;
							kfbRead = false;
						}
						// Handle Scalar Math Expressions and Constants
						else if (column.isMathExpression && !column.isMathFunction) {
							// Math Expression
							if (column.isScalarConstant)
								value = Date.valueOf((column.scalarValue.toString()));
							else
								value = new Date((long) evaluateMathExpression(column.mathEquation, column.variables));								
						}
						// Handle Scalar Math Functions
						else if (column.isMathFunction) {
							// Math Function
							value = new Date((long) evaluateMathFunction(column));
						}
						else {
							// Retrieve the result.
							value = currentRow.getDate(column.segmentName, column.fieldName);
							kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER))
							logger.throwing(getClass().getName(), "getDate(int)", e);
						// DLIException is wrapped so callers see only SQLException. The original
						// is kept as the cause.
						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);
						throw sqlException;
					}
					if (logger.isLoggable(Level.FINER))
						logger.exiting(getClass().getName(), "getDate(int)", (value));
					return value;
				}
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CURSOR_NOT_VALID"));
			}
			else {
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "getDate(int)", e);
				throw e;
			}
		}
		else {
			Object [] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}
	
	//Get java.sql.Date given a column name
	@Override
	public Date getDate(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position
		Date value = null;
		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				// Names are matched in upper case, so "hiredate" and "HIREDATE" find the same
				// column. selectFieldList keys must therefore be upper case. A null name throws
				// NullPointerException.
				columnName = columnName.toUpperCase();
				  try {
				    // Get the requested value from the current Path.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object [] inserts = new Object[] {columnName};
						// Thrown inside the try, but it is not a DLIException, so it reaches the
						// caller unchanged and without the throwing log entry.
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
				    if ((cw.isKeyFeedbackField) && (!haveAggregateOrMath))  {				    	
				    	Path keyFeedbackPath = null;
				    	// The name variants key the cache by the column's own segment, looked up
				    	// in keyFeedbackColumnNames. The index variants key it by the parser's
				    	// leaf segment.
				    	String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						
						// Point the key feedback Path at the key feedback area for the current row.
				    	((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						
						// Retrieve the result for the Key Feedback field.
						value = keyFeedbackPath.getDate(cw.fieldName);
						kfbRead = true;
				    }
				    else if (haveAggregateOrMath && ((cw.isMathExpression && !cw.isAggregate) || cw.isMathFunction) == false)
				    {  
				    	//Make sure that the column was non-null. This only applies to aggregate rows.
				    	if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias))
				    	{
					    	// Retrieve the requested RESULTSEGMENT value from the current row.
							value = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
				    	}
				    	else
				    		wasNullAggregateIndicator = true;
				    	kfbRead = false;
				    }
				    // Handle Scalar Math Expressions and Constants
					else if (cw.isMathExpression && !cw.isMathFunction) {
						// Math Expression
						if (cw.isScalarConstant)
							value = Date.valueOf((cw.scalarValue.toString()));
						else
							value = new Date((long) evaluateMathExpression(cw.mathEquation, cw.variables));							
					}
					// Handle Scalar Math Functions
					else if (cw.isMathFunction) {
						// Math Function
						value = new Date((long) evaluateMathFunction(cw));
					}
					else {
				    value = currentRow.getDate(cw.segmentName, cw.fieldName);
					kfbRead = false;
					}
				  } catch (DLIException e) {
					  if (logger.isLoggable(Level.FINER))
						  logger.throwing(getClass().getName(), "getDate(String)", e);
					  SQLException sqlException = new SQLException(e.toString());
					  sqlException.initCause(e);
				      throw sqlException;
				  }
				  if (logger.isLoggable(Level.FINER))
					  logger.exiting(getClass().getName(), "getDate(String)", value);
				  // return java.sql.Date object
				  return value;
			}
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getDate(String)", e);
			throw e;
		}
	}
	
	// Get java.sql.Date given a column index and java.util.Calendar
	@Override
	public Date getDate(int columnIndex,
			Calendar cal) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(int, Calendar)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position
		Date value = null;
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {			
				if (!afterLast && !beforeFirst) {
					try {
						// Get the requested value from the current Path.
						SQLForDLIParser.ColumnWrapper column = 	(SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !haveAggregateOrMath) {
							// Build a Path object that maps to the Key Feedback area.
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							}
							else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							
							// Point the key feedback Path at the key feedback area for the current row.
							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							// Retrieve the result for the Key Feedback field.
							value = keyFeedbackPath.getDate(column.fieldName);
							kfbRead = true;
						}
						else if (haveAggregateOrMath && ((column.isMathExpression && !column.isAggregate) || column.isMathFunction) == false) { 
							// Make sure that the column was non-null. This only applies to aggregate rows.
							if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(column.asAlias))
							{
								// Retrieve the requested RESULTSEGMENT value from the current row.
								value = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
							}
							else
								wasNullAggregateIndicator = true;
							kfbRead = false;
						}
						// Handle Scalar Math Expressions and Constants
						else if (column.isMathExpression && !column.isMathFunction) {
							// Math Expression
							if (column.isScalarConstant)
								value = Date.valueOf((column.scalarValue.toString()));
							else
								value = new Date((long) evaluateMathExpression(column.mathEquation, column.variables));								
						}
						// Handle Scalar Math Functions
						else if (column.isMathFunction) {
							// Math Function
							value = new Date((long) evaluateMathFunction(column));
						}
						else {
							// Retrieve the requested Path field value.
							value = currentRow.getDate(column.segmentName, column.fieldName);
							kfbRead = false;
						}
						// Adjust the date according to the time zone of the specified Calendar object
						if(value != null) {
							TimeZone sysTimeZone = TimeZone.getDefault();
							TimeZone targetTimeZone = cal.getTimeZone();
							// Adjust the milliseconds for the time zone
							long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
							value.setTime(value.getTime() + timeZoneOffset);
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER))
							logger.throwing(getClass().getName(), "getDate(int, Calendar)", e);
						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);
						throw sqlException;		
					}
					if (logger.isLoggable(Level.FINER))
						logger.exiting(getClass().getName(), "getDate(int, Calendar)", value);
					return value;
				}
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CURSOR_NOT_VALID"));
			}
			else {
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "getDate(int, Calendar)", e);
				throw e;
			}
		}
		else {
			Object [] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}
	
	
	// Get java.sql.Date object given a column name and java.util.Calendar
	@Override
	public Date getDate(String columnName,Calendar cal) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDate(String, Calendar)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position
		Date value = null;
		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				columnName = columnName.toUpperCase();
				  try {
					  // Get the requested value from the current Path.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object [] inserts = new Object[] {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
				    if (cw.isKeyFeedbackField && !haveAggregateOrMath) {
				    	Path keyFeedbackPath = null;
						String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						}
						else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						
						// Point the key feedback Path at the key feedback area for the current row.
						((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						
						// Retrieve the result for the Key Feedback field.
						value = keyFeedbackPath.getDate(cw.fieldName);
						kfbRead = true;
				    }
				    else if (haveAggregateOrMath && ((cw.isMathExpression && !cw.isAggregate) || cw.isMathFunction) == false)
				    {  
				    	//Make sure that the column was non-null. This only applies to aggregate rows.
				    	if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias))
				    	{
					    	// Retrieve the requested RESULTSEGMENT value from the current row.
							value = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
				    	}
				    	else
				    		wasNullAggregateIndicator = true;
				    	kfbRead = false;
				    }
					// Handle Scalar Math Expressions and Constants
					else if (cw.isMathExpression && !cw.isMathFunction) {
						// Math Expression
						if (cw.isScalarConstant)
							value = Date.valueOf((cw.scalarValue.toString()));
						else
							value = new Date((long) evaluateMathExpression(cw.mathEquation, cw.variables));							
					}
					// Handle Scalar Math Functions
					else if (cw.isMathFunction) {
						// Math Function
						value = new Date((long) evaluateMathFunction(cw));
					}
					else {
				    	value = currentRow.getDate(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
					// Adjust the date according to the time zone of the specified Calendar object
					if(value != null) {
						TimeZone sysTimeZone = TimeZone.getDefault();
						TimeZone targetTimeZone = cal.getTimeZone();
						// Adjust the milliseconds for the time zone
						long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
						value.setTime(value.getTime() + timeZoneOffset);
					}
				  } catch (DLIException e) {
					  if (logger.isLoggable(Level.FINER))
						  logger.throwing(getClass().getName(), "getDate(String, Calendar)", e);
					  SQLException sqlException = new SQLException(e.toString());
					  sqlException.initCause(e);
				      throw sqlException;
				  }
				  if (logger.isLoggable(Level.FINER))
					  logger.exiting(getClass().getName(), "getDate(String, Calendar)", value);
				  // return java.sql.Date object
				  return value;
			}
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getDate(String, Calendar)", e);
			throw e;
		}

	}
	
	// Get double given a column index
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDouble(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Checking cursor's position.
		double value = 0.0;
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				if (!afterLast && !beforeFirst) {
					try {
						// Get the requested value from the current Path.
						SQLForDLIParser.ColumnWrapper column = 	(SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !haveAggregateOrMath) {
							// Build a Path object that maps to the Key Feedback area.
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							}
							else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							
							// Point the key feedback Path at the key feedback area for the current row.
							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							//Retrieve the result for the Key Feedback field.
							value = keyFeedbackPath.getDouble(column.fieldName);
							kfbRead = true;
						} 
						else if (haveAggregateOrMath && ((column.isMathExpression && !column.isAggregate) || column.isMathFunction) == false) {
							// Make sure that the column was non-null. This only applies to aggregate rows.
							if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == null || !((AggregatePathImpl) currentRow).isFieldNull(column.asAlias))
							{
								// Retrieve the requested RESULTSEGMENT value from the current row.
								value = currentRow.getDouble("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
							}
							else
								wasNullAggregateIndicator = true;
							kfbRead = false;
						}
						// Handle Scalar Math Expressions and Constants
						else if (column.isMathExpression && !column.isMathFunction) {
							// Math Expression
							if (column.isScalarConstant)
								value = Double.parseDouble(column.scalarValue.toString());
							else
								value = evaluateMathExpression(column.mathEquation, column.variables);								
						}
						// Handle Scalar Math Functions
						else if (column.isMathFunction) {
							// Math Function
							value = (evaluateMathFunction(column));
						}
						else {
							// Retrieve the requested Path field value.
							value = currentRow.getDouble(column.segmentName, column.fieldName);
							kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER))
							logger.throwing(getClass().getName(), "getDouble(int)", e);
						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);
						throw sqlException;
					}
					if (logger.isLoggable(Level.FINER))
						logger.exiting(getClass().getName(), "getDouble(int)", Double.valueOf(value));
					// 0.0 is returned both for a stored zero and for a null aggregate field. Only
					// wasNullAggregateIndicator tells the two apart.
					return value;
				}
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CURSOR_NOT_VALID"));
			}
			else {
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER))
					logger.throwing(getClass().getName(), "getDouble(int)", e);
				throw e;
			}
		}
		else {
			Object [] inserts = new Object[] {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/**
	 * Reads a column by name. Open state is checked first, then the cursor position, then whether
	 * the name exists.
	 */
	@Override
	public double getDouble(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getDouble(String)", columnName);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		double value = 0.0;

		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				// The name is upper-cased before the lookup, so "price" and "PRICE" resolve to the
				// same entry. A null name throws NullPointerException here.
				columnName = columnName.toUpperCase();

				try {
					SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(columnName);
					// This SQLException is not a DLIException, so it passes the catch below
					// unchanged.
					if (cw == null) { // Column name not found in ResultSet
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					// Key feedback is used only outside aggregate or math queries. In those
					// queries a key feedback column falls through to the result segment branch and
					// is read by its alias.
					if (cw.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
						Path keyFeedbackPath = null;
						// The by-name getters key the cache by the segment mapped to this field.
						// The by-index getters use the parser's leaf segment instead.
						String segmentName = this.keyFeedbackColumnNames.get(cw.fieldName);
						if (this.keyFeedbackPaths != null) {
							keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							this.keyFeedbackPaths = new Hashtable<String, Path>();
							this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
						// The Path is cached and reused across rows, so the setIOArea call just
						// above must point it at the current row's key feedback before every read.
						// Without it, a reused path would still read the area set on an earlier
						// call.
						value = keyFeedbackPath.getDouble(cw.fieldName);
						this.kfbRead = true;
					} else if (this.haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
						// In an aggregate/math query the value comes from the "RESULTSEGMENT"
						if (((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias)) { // Value is NULL
							// Reached only when isFieldNull returned a non-null true. The Boolean
							// is checked for null before unboxing, which would otherwise throw
							// NullPointerException. value keeps its 0.0 default, so callers can
							// tell SQL NULL apart only through this flag.
							this.wasNullAggregateIndicator = true;
						} else {
							value = this.currentRow.getDouble("RESULTSEGMENT", cw.asAlias);
							this.wasNullAggregateIndicator = false;
						}
						this.kfbRead = false;
					} else if (cw.isMathExpression && !cw.isMathFunction) { // Evaluate math expression
						if (cw.isScalarConstant) { // Just return the scalar value
							// A scalar constant is parsed from its string form and never touches
							// the current row.
							value = Double.parseDouble(cw.scalarValue.toString());
						} else { // Needs evaluation
							value = evaluateMathExpression(cw.mathEquation, cw.variables);
						}
					} else if (cw.isMathFunction) { // Math function
						value = evaluateMathFunction(cw);
					} else { // Not a KeyFeedback field and no aggregate/math function
						value = this.currentRow.getDouble(cw.segmentName, cw.fieldName);
						this.kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getDouble(String)", e);
					}

					// The DLI failure is wrapped and kept as the cause, so getCause() still
					// returns the original exception.
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);

					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getDouble(String)", value);
				}

				return value;
			} else { // Cursor not on a row
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		} else { // RS is closed
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getDouble(String)", e);
			}

			throw e;
		}
	}

	@Override
	public int getFetchDirection() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFetchDirection()");
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "getFetchDirection()", fetchDirection);
		}

		return fetchDirection;
	}

	@Override
	public int getFetchSize() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFetchSize()");
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "getFetchSize()", fetchSize);
		}

		return fetchSize;
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFloat(int)", columnIndex);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		float value = 0.0f;

		// The index is 1-based and is checked before the open state. An out-of-range index reports
		// INVALID_COLUMN_INDEX even on a closed result set. With 3 columns, 0 and 4 are rejected.
		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				if (!afterLast && !beforeFirst) {
					try {
						// The Vector is 0-based, so JDBC column 1 is element 0.
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1);

						if (column.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
							Path keyFeedbackPath = null;
							// Unlike the by-name getters, the cache key here is the parser's leaf
							// segment name, not the segment mapped from the field name.
							String segmentName = parser.getLeafSegment().getName();
							if (this.keyFeedbackPaths != null) {
								keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths = new Hashtable<String, Path>();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getFloat(column.fieldName);
							this.kfbRead = true;
						} else if (this.haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
							// In an aggregate/math query the value comes from the "RESULTSEGMENT"
							if (((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias)) { // Value is NULL
								this.wasNullAggregateIndicator = true;
							} else {
								value = this.currentRow.getFloat("RESULTSEGMENT", column.asAlias);
								this.wasNullAggregateIndicator = false;
							}
							this.kfbRead = false;
						} else if (column.isMathExpression && !column.isMathFunction) { // Evaluate math expression
							if (column.isScalarConstant) { // Just return the scalar value
								value = Float.parseFloat(column.scalarValue.toString());
							} else { // Needs evaluation
								// Narrowing the double result to float keeps only about 7
								// significant digits.
								value = (float)evaluateMathExpression(column.mathEquation, column.variables);
							}
						} else if (column.isMathFunction) { // Math function
							value = (float)evaluateMathFunction(column);
						} else {
							value = this.currentRow.getFloat(column.segmentName, column.fieldName);
							this.kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(this.getClass().getName(), "getFloat(int)", e);
						}

						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);

						throw sqlException;
					}

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(this.getClass().getName(), "getFloat(int)", value);
					}

					return value;
				} else { // Cursor not on a row
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			} else { // RS is closed
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getFloat(int)", e);
				}

				throw e;
			}
		} else {
			// The message gets both the rejected index and the column count, for example "5" and
			// "3".
			Object [] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	@Override
	public float getFloat(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getFloat(String)", columnName);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		float value = 0.0f;

		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				columnName = columnName.toUpperCase();

				try {
					SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(columnName);
					if (cw == null) { // Column name not found in ResultSet
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					if (cw.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
						Path keyFeedbackPath = null;
						String segmentName = this.keyFeedbackColumnNames.get(cw.fieldName);
						if (this.keyFeedbackPaths != null) {
							keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							this.keyFeedbackPaths = new Hashtable<String, Path>();
							this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getFloat(cw.fieldName);
						this.kfbRead = true;
					} else if (this.haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
						// In an aggregate/math query the value comes from the "RESULTSEGMENT"
						if (((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias)) { // Value is NULL
							this.wasNullAggregateIndicator = true;
						} else {
							value = this.currentRow.getFloat("RESULTSEGMENT", cw.asAlias);
							this.wasNullAggregateIndicator = false;
						}
						this.kfbRead = false;
					} else if (cw.isMathExpression && !cw.isMathFunction) { // Evaluate math expression
						if (cw.isScalarConstant) { // Just return the scalar value
							value = Float.parseFloat(cw.scalarValue.toString());
						} else { // Needs evaluation
							value = (float)evaluateMathExpression(cw.mathEquation, cw.variables);
						}
					} else if (cw.isMathFunction) { // Math function
						value = (float)evaluateMathFunction(cw);
					} else { // Not a KeyFeedback field and no aggregate/math function
						value = this.currentRow.getFloat(cw.segmentName, cw.fieldName);
						this.kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getFloat(String)", e);
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);

					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getFloat(String)", value);
				}

				return value;
			} else { // Cursor not on a row
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		} else { // RS is closed
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getFloat(String)", e);
			}

			throw e;
		}
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getInt(int)", columnIndex);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		int value = 0;

		if (columnIndex >= 1 && columnIndex <= numberOfColumns) {
			if (isOpen) {
				if (!afterLast && !beforeFirst) {
					try {
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1);
						if (column.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
							Path keyFeedbackPath = null;
							String segmentName = parser.getLeafSegment().getName();
							if (this.keyFeedbackPaths != null) {
								keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths = new Hashtable<String, Path>();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
							((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getInt(column.fieldName);
							this.kfbRead = true;
						} else if (this.haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
							// In an aggregate/math query the value comes from the "RESULTSEGMENT"
							if (((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(column.asAlias)) { // Value is NULL
								this.wasNullAggregateIndicator = true;
							} else {
								value = this.currentRow.getInt("RESULTSEGMENT", column.asAlias);
								this.wasNullAggregateIndicator = false;
							}
							this.kfbRead = false;
						} else if (column.isMathExpression && !column.isMathFunction) { // Evaluate math expression
							if (column.isScalarConstant) { // Just return the scalar value
								// Integer.parseInt accepts only whole-number text. A constant such
								// as "2.5" raises NumberFormatException, which the DLIException
								// handler does not catch.
								value = Integer.parseInt(column.scalarValue.toString());
							} else { // Needs evaluation
								// The cast truncates toward zero: 7.9 gives 7 and -7.9 gives -7.
								// NaN gives 0, and values beyond the int range clamp to
								// Integer.MIN_VALUE or MAX_VALUE.
								value = (int)evaluateMathExpression(column.mathEquation, column.variables);
							}
						} else if (column.isMathFunction) { // Math function
							value = (int)evaluateMathFunction(column);
						} else {
							value = this.currentRow.getInt(column.segmentName, column.fieldName);
							this.kfbRead = false;
						}
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(this.getClass().getName(), "getInt(int)", e);
						}

						SQLException sqlException = new SQLException(e.toString());
						sqlException.initCause(e);

						throw sqlException;
					}

					if (logger.isLoggable(Level.FINER)) {
						logger.exiting(this.getClass().getName(), "getInt(int)", value);
					}

					return value;
				} else { // Cursor not on a row
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			} else { // RS is closed
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getInt(int)", e);
				}

				throw e;
			}
		} else {
			Object [] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	@Override
	public int getInt(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getInt(String)", columnName);
			logger.finer("Thread ID: " + java.lang.Thread.currentThread().getId());
		}

		int value = 0;

		if (isOpen) {
			if (!afterLast && !beforeFirst) {
				// Upper-cased for the same case-insensitive lookup as getDouble(String).
				columnName = columnName.toUpperCase();

				try {
					SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(columnName);
					if (cw == null) { // Column name not found in ResultSet
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					if (cw.isKeyFeedbackField && !this.haveAggregateOrMath) { // No aggregate or math functions
						Path keyFeedbackPath = null;
						String segmentName = this.keyFeedbackColumnNames.get(cw.fieldName);
						if (this.keyFeedbackPaths != null) {
							keyFeedbackPath = this.keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							this.keyFeedbackPaths = new Hashtable<String, Path>();
							this.keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
						((PathImpl) keyFeedbackPath).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getInt(cw.fieldName);
						this.kfbRead = true;
					} else if (this.haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
						// In an aggregate/math query the value comes from the "RESULTSEGMENT"
						if (((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) this.currentRow).isFieldNull(cw.asAlias)) { // Value is NULL
							this.wasNullAggregateIndicator = true;
						} else {
							value = this.currentRow.getInt("RESULTSEGMENT", cw.asAlias);
							this.wasNullAggregateIndicator = false;
						}
						this.kfbRead = false;
					} else if (cw.isMathExpression && !cw.isMathFunction) { // Evaluate math expression
						if (cw.isScalarConstant) { // Just return the scalar value
							// Same rule as the by-index getter: only whole-number text parses, and
							// a NumberFormatException is not wrapped.
							value = Integer.parseInt(cw.scalarValue.toString());
						} else { // Needs evaluation
							value = (int)evaluateMathExpression(cw.mathEquation, cw.variables);
						}
					} else if (cw.isMathFunction) { // Math function
						value = (int)evaluateMathFunction(cw);
					} else { // Not a KeyFeedback field and no aggregate/math function
						value = this.currentRow.getInt(cw.segmentName, cw.fieldName);
						this.kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getInt(String)", e);
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);

					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(this.getClass().getName(), "getInt(String)", value);
				}

				return value;
			} else { // Cursor not on a row
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		} else { // RS is closed
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));

			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getInt(String)", e);
			}

			throw e;
		}
	}

  // This routine will return a long
  @Override
  public long getLong(int columnIndex) throws SQLException {

    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      // The entry and exit logging is guarded so the argument boxing and string building happen
      // only when FINER is enabled.
      logger.entering(getClass().getName(), "getLong(int)", Integer.valueOf(columnIndex));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Stays 0 when an aggregate field is null.
    long value = 0L;
    SQLForDLIParser.ColumnWrapper column;

    // is the column requested valid

    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {

      // The rejected index and the column count are passed as message inserts. Index 0, or
      // numberOfColumns + 1, fails here.
      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString(
          "INVALID_COLUMN_INDEX",
          inserts));
    }

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(int)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Only DLIException is translated below. SQLExceptions raised in the block pass through as
    // they are.
    try {

      // column list is indexed 0 thru (N-1).

      column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((column.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        // Each path built over a key feedback area is saved per segment.

        Path keyFeedbackPath = null;
        // This overload keys the path cache by the parser's leaf segment name, while the
        // name-based overloads key it by the segment mapped to the field name.
        String segmentName = parser.getLeafSegment().getName();

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          if (keyFeedbackPath == null) {
            // segment has not been seen before; need to build the keyFeedback path and add it

            keyFeedbackPath = buildKeyFeedbackPath();
            // One path is cached per segment and reused on later rows. The path is re-pointed at
            // the current key feedback area on every call, so a cached path never reads a stale
            // row.
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);

          } // end of if keyFeedbackPath null

        } else {

          // no key feedback paths built yet; build a path and put it into the Hashtable

          keyFeedbackPath = buildKeyFeedbackPath();
          // The cache is created only on the first key feedback read. Result sets that never read
          // key feedback do not allocate it.
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);

        } // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getLong(column.fieldName);

        // Set only after the read succeeds. If a DLIException is thrown, kfbRead keeps its
        // previous value.
        kfbRead = true;

        // this is not a key feedback field
      } else {

        // Only plain aggregate columns are read from the aggregate row. A non-aggregate math
        // expression or any math function is computed per column in the branches below.
        if ((haveAggregateOrMath) && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
            // isFieldNull returns a Boolean, and a null answer counts as "not null". On a null
            // field the method returns the initial 0 and records the null in
            // wasNullAggregateIndicator.
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getLong("RESULTSEGMENT", column.asAlias);
            wasNullAggregateIndicator = false;
          }
          // Cleared even when the aggregate field is null, because the read did not touch key
          // feedback.
          kfbRead = false;

        } else {
          if (column.isMathExpression && !column.isMathFunction) {

            if (column.isScalarConstant) {

              // The constant's text must be an integer literal. parseLong rejects text such as
              // "2.5" with NumberFormatException, which the DLIException handler below does not
              // catch.
              value = Long.parseLong(column.scalarValue.toString());

            } else {

              // The double result is truncated toward zero by the cast, so 7.9 gives 7 and -7.9
              // gives -7. Values beyond the long range saturate at Long.MAX_VALUE or
              // Long.MIN_VALUE.
              value = (long)evaluateMathExpression(column.mathEquation, column.variables);

            }

          } else {

            if (column.isMathFunction) {

              // Same truncation as for math expressions: a function result of 2.99 gives 2.
              value = (long)evaluateMathFunction(column);
            } else {

              value = currentRow.getLong(column.segmentName, column.fieldName);
              kfbRead = false;
            }
          }
        }
      }

    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(int)", e);
      }

      // The DLIException is wrapped so callers see only SQLException, and the original is kept as
      // the cause.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getLong(int)", Long.valueOf(value));
    }

    return value;
  }

  // This routine will return a long
  @Override
  public long getLong(String columnName) throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getLong(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Unlike getLong(int), there is no index check here. An unknown name is reported after the
    // lookup instead.
    long value = 0L;
    SQLForDLIParser.ColumnWrapper cw;

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(String)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Column names are not case sensitive
    columnName = columnName.toUpperCase();

    // The COLUMN_NAME_NOT_FOUND SQLException raised inside this try is not a DLIException, so it
    // propagates unchanged.
    try {

      // Get the corresponding ColumnWrapper object
      cw = selectFieldList.get(columnName);

      // check for column name not found
      if (cw == null) {
        Object[] inserts = {columnName};
        throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString(
            "COLUMN_NAME_NOT_FOUND",
            inserts));
      }

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((cw.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        Path keyFeedbackPath = null;
        // Hashtable rejects null keys, so every key feedback field name must have an entry in
        // keyFeedbackColumnNames, or the get or put below throws NullPointerException.
        String segmentName = keyFeedbackColumnNames.get(cw.fieldName);

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);

          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);

          } // end of if keyFeedbackPath null

        } else {
          keyFeedbackPath = buildKeyFeedbackPath();
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }  // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getLong(cw.fieldName);

        kfbRead = true;

        // this is not a key feedback field
      } else {
        if ((haveAggregateOrMath) && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getLong("RESULTSEGMENT", cw.asAlias);
            wasNullAggregateIndicator = false;

          }
          kfbRead = false;
        } else {
          if (cw.isMathExpression && !cw.isMathFunction) {

            if (cw.isScalarConstant) {

              value = Long.parseLong(cw.scalarValue.toString());

            } else {
              value = (long)evaluateMathExpression(cw.mathEquation, cw.variables);
            }
          } else {
            if (cw.isMathFunction) {
              value = (long)evaluateMathFunction(cw);
            } else {

              value = currentRow.getLong(cw.segmentName, cw.fieldName);
              kfbRead = false;
            }
          }
        }
      }
    } // End of try
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getLong(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getLong(String)", Long.valueOf(value));
    }

    return value;
  }

  /**
   * A new metadata object is built on every call. This method does not check isOpen or the cursor
   * position, and it uses the PSB of the statement's connection.
   */
  @Override
  public ResultSetMetaData getMetaData() throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getMetaData()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
      logger.exiting(getClass().getName(), "getMetaData()");
    }

    return new ResultSetMetaDataImpl(((ConnectionImpl) statement
      .getConnection()).getPSB(),
      pcb.getName(),
      columnList,
      aggregateDatabaseSegment,
      resultSetConcurrency);
  }

  // This routine will return a Object
  @Override
  public Object getObject(int columnIndex) throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getObject(int)", Integer.valueOf(columnIndex));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    Object value = null;
    SQLForDLIParser.ColumnWrapper column;

    // is the column requested valid

    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {

      Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
      throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString(
          "INVALID_COLUMN_INDEX",
          inserts));
    }

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(int)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {

      // column list is indexed 0 thru (N-1).

      column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((column.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        Path keyFeedbackPath = null;
        String segmentName = parser.getLeafSegment().getName();

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          if (keyFeedbackPath == null) {

            // segment has not been seen before; need to build the keyFeedback path and add it

            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);

          } // end of if keyFeedbackPath null

        } else {

          // no key feedback paths built yet; build a path and put it into the Hashtable

          keyFeedbackPath = buildKeyFeedbackPath();
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);

        } // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getObject(column.fieldName);

        kfbRead = true;

        // this is not a key feedback field
      } else {

        if ((haveAggregateOrMath) && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getObject("RESULTSEGMENT", column.asAlias);
            wasNullAggregateIndicator = false;
          }
          kfbRead = false;

        } else {
          if (column.isMathExpression && !column.isMathFunction) {

            if (column.isScalarConstant) {
              // A scalar constant is returned as the stored object, not converted to a Double.
              value = column.scalarValue;
            } else {
              // Computed math results are always returned as a Double, even where getLong would
              // return a truncated long.
              value = new Double(evaluateMathExpression(column.mathEquation, column.variables));
            }

          } else {

            if (column.isMathFunction) {
              value = new Double(evaluateMathFunction(column));
            } else {

              // XML columns are returned as a Clob built from the key feedback area and the field's XML schema

              TypeConverter typeConverter = getTypeConverter(column);
              if ((typeConverter instanceof XMLConverter) || (typeConverter instanceof XMLClobConverter)) {

                // A Clob is built only when no XQuery expression is attached to the column.
                // Otherwise value stays null.
                if (column.xqueryExpression == null) {
                  byte[] XMLkfba = null;

                  int kfbaLength = getSegmentConcatenatedKeyLength(column.segmentName);
                  XMLkfba = new byte[kfbaLength];
                  // This copies only the first kfbaLength bytes of the key feedback area into a
                  // new array. Later changes to the PCB's key feedback buffer therefore do not
                  // reach the Clob.
                  System.arraycopy(
                    currentRow.getAIB().getDBPCB().getKeyFeedback(),
                    0,
                    XMLkfba,
                    0,
                    kfbaLength);

                  String schemaFile = null;
                  if (typeConverter instanceof XMLConverter) {
                    // The schema comes from the base field's converter, looked up by the key
                    // "segment.field". For example, segment A and field B give "A.B". The
                    // converter type must match the instanceof test above, or the cast fails.
                    schemaFile = ((XMLConverter) ((PathImpl) currentRow).getFieldsInPath().get(column.segmentName
                      + '.'
                      + column.fieldName)
                      .getBaseField()
                      .getTypeConverter())
                      .getXMLSchema();
                  } else {
                    schemaFile = (((XMLClobConverter) ((PathImpl) currentRow).getFieldsInPath().get(column.segmentName
                      + '.'
                      + column.fieldName)
                      .getBaseField()
                      .getTypeConverter())
                      .getXMLSchema());

                  }

                  // construct the new Clob object

                  Clob clobValue = new ClobImpl(
                    schemaFile,
                    XMLkfba,
                    column.segmentName,
                    pcb,
                    column.xmlValidate,
                    this);

                  value = clobValue;
                }

              } else {
                value = currentRow.getObject(column.segmentName, column.fieldName);
                // DL/I struct and array values are wrapped in StructImpl and ArrayImpl. Every
                // other value is returned as the path produced it.
                if (value instanceof DBStruct) {
                  value = new StructImpl((DBStruct) value);
                } else if (value instanceof DBArray) {
                  value = new ArrayImpl((DBArray) value);
                }
                kfbRead = false;
              }
            }
          }
        }
      }

    } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(int)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getObject(int)", value);
    }

    return value;
  }

  /**
    * This method returns the value of the given column as a java.lang.Object.
    * If a result set was never opened, or navigated to a row which does not
    * contain data, a SQLException is thrown.
    */
  @Override
  public Object getObject(String columnName) throws SQLException {
    // ----------------- L O G   I N F O -----------------

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getObject(String)", columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Stays null when an aggregate field is null or an XML column carries an XQuery expression.
    Object value = null;
    SQLForDLIParser.ColumnWrapper cw;

    // is this result set still opened

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(String)", e);
      }

      throw e;
    }

    // Is the cursor pointing to valid data

    if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Column names are not case sensitive
    columnName = columnName.toUpperCase();

    try {

      // Get the corresponding ColumnWrapper object
      cw = selectFieldList.get(columnName);

      // check for column name not found
      if (cw == null) {
        Object[] inserts = {columnName};
        throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString(
            "COLUMN_NAME_NOT_FOUND",
            inserts));
      }

      // if the segment requested is a keyFeedback field; then have to build the keyFeedback path

      if ((cw.isKeyFeedbackField) && (!haveAggregateOrMath)) {

        Path keyFeedbackPath = null;
        // As in getLong(String), the field must be mapped to a segment, because Hashtable rejects
        // a null key.
        String segmentName = keyFeedbackColumnNames.get(cw.fieldName);

        if (keyFeedbackPaths != null) {

          // see if this segment has been seen before

          keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
        } else {
          keyFeedbackPath = buildKeyFeedbackPath();
          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }  // end of keyFeedbackPaths is null

        // Point the key feedback path at the current row's key feedback area.

        ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());

        // get the value

        value = keyFeedbackPath.getObject(cw.fieldName);

        kfbRead = true;

        // this is not a key feedback field
      } else {

        if ((haveAggregateOrMath) && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {

          // aggregate data is stored under the segment name "RESULTSEGMENT"
          // always check if the field is null.
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null
            && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getObject("RESULTSEGMENT", cw.asAlias);
            wasNullAggregateIndicator = false;
          }
          kfbRead = false;

        } else {
          if (cw.isMathExpression && !cw.isMathFunction) {

            if (cw.isScalarConstant) {
              value = cw.scalarValue;

            } else {
              value = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));
            }
          } else {
            if (cw.isMathFunction) {
              value = new Double(evaluateMathFunction(cw));
            } else {
              // XML columns are returned as a Clob built from the key feedback area and the field's XML schema
              TypeConverter typeConverter = getTypeConverter(cw);

              if ((typeConverter instanceof XMLConverter) || (typeConverter instanceof XMLClobConverter)) {
                if (cw.xqueryExpression == null) {
                  byte[] XMLkfba = null;
                  // The same private copy of the key feedback prefix as in getObject(int), so the
                  // Clob is unaffected by later buffer changes.
                  int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);
                  XMLkfba = new byte[kfbaLength];
                  System.arraycopy(
                    currentRow.getAIB().getDBPCB().getKeyFeedback(),
                    0,
                    XMLkfba,
                    0,
                    kfbaLength);

                  String schemaFile = null;

                  if (typeConverter instanceof XMLConverter) {
                    schemaFile = ((XMLConverter) ((PathImpl) currentRow).getFieldsInPath().get(cw.segmentName
                      + '.'
                      + cw.fieldName)
                      .getBaseField()
                      .getTypeConverter())
                      .getXMLSchema();
                  } else {
                    schemaFile = (((XMLClobConverter) ((PathImpl) currentRow).getFieldsInPath().get(cw.segmentName
                      + '.'
                      + cw.fieldName)
                      .getBaseField()
                      .getTypeConverter())
                      .getXMLSchema());

                  }
                  // construct the new Clob object
                  Clob clobValue = new ClobImpl(
                    schemaFile,
                    XMLkfba,
                    cw.segmentName,
                    pcb,
                    cw.xmlValidate,
                    this);

                  value = clobValue;
                }
              } else {
                value = currentRow.getObject(cw.segmentName, cw.fieldName);
                if (value instanceof DBStruct) {
                  value = new StructImpl((DBStruct) value);
                } else if (value instanceof DBArray) {
                  value = new ArrayImpl((DBArray) value);
                }
                kfbRead = false;
              }
            }
          }
        }
      }
    } // End of try
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getObject(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getObject(String)", value);
    }

    return value;
  }

  /**
   * The type-map variants always throw, whatever map is passed, including null or an empty map.
   */
  @Override
  public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {

    Object[] inserts = {"ResultSet.getObject(int, Map<String,Class<?>>)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  @Override
  public Object getObject(String colName, Map<String, Class<?>> map) throws SQLException {

    Object[] inserts = {"ResultSet.getObject(String, Map<String,Class<?>>)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /**
   * Not implemented
   * @param i the first column is 1, the second is 2
   * @return a <code>Ref</code> value at the specified position
   * @exception SQLException if a database access error occurs
   */
  @Override
  public Ref getRef(int i) throws SQLException {

    // Always throws, so REF columns cannot be read through this result set.
    Object[] inserts = {"ResultSet.getRef(int)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /**
   * Not Implemented
   * @param colName the column name
   * @return a <code>Ref</code> value at the specified column
   * @exception SQLException if a database access error occurs
   */
  @Override
  public Ref getRef(String colName) throws SQLException {

    Object[] inserts = {"ResultSet.getRef(String)"};

    throw new SQLException(
      JDBCErrorMessages.getIMSBundle().getString(
        "FUNCTION_NOT_SUPPORTED",
        inserts));
  }

  /**
    * This method will get the cursor position. The current record number is returned if cursor is 
    * on a current row else zero is returned.
    * This method will return zero if cursor is pointing before the first row or after the last row
    * If ResultSet is closed, a SQLException is thrown.
    */
  @Override
  public int getRow() throws SQLException {
    // ----------------- L O G   I N F O -----------------
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "getRow()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getRow()", e);
      }
      throw e;
    }

    // Zero is returned whenever the cursor is before the first row or after the last row.
    int value = 0;
    if (!beforeFirst && !afterLast) {

      // Forward-only result sets count rows; otherwise currentRowIndex is used
      if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
        // Forward-only result sets report rowCount. All other scroll types report currentRowIndex.
        value = rowCount;
      } else {
        value = currentRowIndex;
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getRow()", Integer.valueOf(value));
    }
    return value;
  }

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a short in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be 0;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnIndex
 *            the first column is 1, the second is 2, ...
 * @return the column value; if the value is SQL NULL, the value returned is 0
 * 
 * @throws SQLException
 *             if (1) columnIndex is not valid; (2) the result set is closed;
 *             (3) the call to next() has not yet been issued for this
 *             ResultSet; or (4) the cursor is pointing past the last row of
 *             the result set
 */
public short getShort(int columnIndex) throws SQLException {
 // The level check avoids boxing the index and building the thread message when FINER is off.
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getShort(int)",
             Integer.valueOf(columnIndex));
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 // This default of 0 is what a NULL aggregate returns.
 short value = 0;
        
  Object[] inserts = null;

  // The index is checked before the open and cursor checks, so a bad index on a closed result set
  // reports the index error.
  if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      inserts = new Object[]{Integer.toString(columnIndex),
              Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
              inserts));
  }
  // check for open result set
  if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(int)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  // get field specified
  try {
      SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
      // Key feedback fields are read this way only when the query has no aggregate or math
      // columns. The path is built once per segment name and cached in keyFeedbackPaths, which is
      // created on first use.
      if (column.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          // The index getters cache under the leaf segment's name. The name getters cache under
          // the segment mapped from the field name.
          String segmentName = parser.getLeafSegment().getName();
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          // The IO area was just pointed at the current row's key feedback area, so the cached
          // path reads this row's keys, not the keys of the row it was built for.
          value = keyFeedbackPath.getShort(column.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!column.isMathExpression || (column.isMathExpression && column.isAggregate)) && !column.isMathFunction) {
          // In an aggregate or math query, aggregate columns and plain columns are read from the
          // synthetic "RESULTSEGMENT" by their alias, and currentRow must be an AggregatePathImpl.
          // isFieldNull returns a Boolean, and null is treated as not null. On a NULL aggregate
          // the value stays 0 and wasNullAggregateIndicator is set.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getShort("RESULTSEGMENT", column.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (column.isMathExpression && !column.isMathFunction) {
          if (column.isScalarConstant) {
              // The constant must be a whole number in -32768..32767. Text such as "3.5" or
              // "40000" makes parseShort throw NumberFormatException, which the DLIException
              // handler below does not catch.
              value = Short.parseShort(column.scalarValue.toString());
          } else {
              // The cast keeps only the low 16 bits of the whole-number part, so a result of 70000
              // becomes 4464.
              value = (short)evaluateMathExpression(column.mathEquation, column.variables);
          }
      } else if (column.isMathFunction) {
          value = (short)evaluateMathFunction(column);
      } else {
          value = currentRow.getShort(column.segmentName, column.fieldName);
          kfbRead = false;
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(int)", e);
      }
      // The original DLIException is kept as the cause, so callers can still reach it.
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getShort(int)", Short.valueOf(value));
  }
  
  return value;
}

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a short in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be 0;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnName
 *            the SQL name of the column
 * @return the column value; if the value is SQL NULL, the value returned is 0
 * 
 * @throws SQLException
 *             if (1) columnName is not valid; (2) the result set is closed; (3)
 *             the call to next() has not yet been issued for this ResultSet; or
 *             (4) the cursor is pointing past the last row of the result set
 */
public short getShort(String columnName) throws SQLException {
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getShort(String)",
             columnName);
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 short value = 0;
        
  if (!isOpen) {
      SQLException e = new SQLException(
      		JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(String)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  
  // Lookup keys in selectFieldList are upper case, so names match case-insensitively under the
  // default locale. A null name throws NullPointerException.
  columnName = columnName.toUpperCase();
  
  try {

      // An unknown name throws an SQLException right away. That exception is not a DLIException,
      // so it leaves the handler unchanged.
      SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
      if (cw == null) {
          Object[] inserts = new Object[]{columnName};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                  inserts));
      }

      if (cw.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          // The segment for a key feedback column comes from the field name, not from the leaf
          // segment.
          String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getShort(cw.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!cw.isMathExpression || (cw.isMathExpression && cw.isAggregate)) && !cw.isMathFunction) {
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getShort("RESULTSEGMENT", cw.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (cw.isMathExpression && !cw.isMathFunction) {
          if (cw.isScalarConstant) {
              value = Short.parseShort(cw.scalarValue.toString());
          } else {
              value = (short)evaluateMathExpression(cw.mathEquation, cw.variables);
          }
      } else if (cw.isMathFunction) {
          value = (short)evaluateMathFunction(cw);
      } else {
          value = currentRow.getShort(cw.segmentName, cw.fieldName);
          kfbRead = false;
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getShort(String)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getShort(String)", Short.valueOf(value));
  }
  return value;
}

/**
 * Retrieves the <code>Statement</code> object that produced this
 * <code>ResultSet</code> object.
 * 
 * @return the statement object that produced this result set
 * @exception SQLException
 *                if this method is called on a closed result set
 */
public Statement getStatement() throws SQLException {
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getStatement()");
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
  // Only the open state is checked. The cursor position does not matter here.
  if (!isOpen) {
      SQLException e = new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getStatement()", e);
      }
      throw e;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getStatement()", statement);
  }
  return statement;
}

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a String in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be null;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnIndex
 *            the first column is 1, the second is 2 ...
 * @return the column value; if the value is SQL NULL, the value returned is
 *         null
 * 
 * @throws SQLException
 *             if (1) columnIndex is not valid; (2) the result set is closed;
 *             (3) the call to next() has not yet been issued for this
 *             ResultSet; or (4) the cursor is pointing past the last row of
 *             the result set
 */
public String getString(int columnIndex) throws SQLException {
 
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getString(int)",
             Integer.valueOf(columnIndex));
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 // This null is returned for a NULL aggregate, a NULL math result, and an XML column that has an
 // XQuery expression.
 String value = null;
        
  Object[] inserts = null;

  if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      inserts = new Object[]{Integer.toString(columnIndex),
              Integer.toString(numberOfColumns)};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
              inserts));
  }
  // check for open result set
  if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(int)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  // get field specified
  try {
      SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
      if (column.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          String segmentName = parser.getLeafSegment().getName();
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getString(column.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!column.isMathExpression || (column.isMathExpression && column.isAggregate)) && !column.isMathFunction) {
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getString("RESULTSEGMENT", column.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (column.isMathExpression && !column.isMathFunction) {
          if (column.isScalarConstant) {
              value = column.scalarValue.toString();
          } else {
              value = Double.toString(evaluateMathExpression(column.mathEquation, column.variables));
              // A whole result such as 5 is returned as "5.0". If the evaluation marked the value
              // NULL, null is returned instead of that text.
              if (this.wasNull()) {
                  value = null;
              }
          }
      } else if (column.isMathFunction) {
          // As with expressions, the number is formatted by Double.toString, and a NULL result
          // becomes null.
          value = Double.toString(evaluateMathFunction(column));
          if (this.wasNull()) {
              value = null;
          }
      } else {
          // XML fields are serialized through a Clob; other fields are read directly
          TypeConverter typeConverter = getTypeConverter(column);
          if (typeConverter instanceof XMLConverter || typeConverter instanceof XMLClobConverter) {
              if (column.xqueryExpression == null) {
                  byte[] XMLkfba = null;

                  // Copy the segment's concatenated key from the key feedback area
                  int kfbaLength = getSegmentConcatenatedKeyLength(column.segmentName);
                  // The copy is sized to this segment's concatenated key length and taken from
                  // offset 0. The key feedback area must hold at least that many bytes, or
                  // arraycopy throws IndexOutOfBoundsException.
                  XMLkfba = new byte[kfbaLength];
                  System.arraycopy(
                          currentRow.getAIB().getDBPCB()
                                  .getKeyFeedback(), 0, XMLkfba, 0,
                          kfbaLength);
                  String schemaFile = null;
                  // The schema comes from the base field's converter, found in the current path
                  // under "segment.field".
                  if (typeConverter instanceof XMLConverter) {
                      schemaFile = ((XMLConverter) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      column.segmentName + '.'
                                              + column.fieldName)
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  } else {
                      schemaFile = ((XMLClobConverter) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      column.segmentName + '.'
                                              + column.fieldName)
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  }
                  // The Clob gets the fresh key copy rather than the PCB's live key feedback
                  // array, so later cursor moves do not change the array passed here.
                  ClobImpl clobValue = new ClobImpl(schemaFile, XMLkfba,
                          column.segmentName, pcb,
                          column.xmlValidate, this);
                  // Clob positions start at 1, so the whole document is read as one string. The
                  // long length is narrowed to int first.
                  int clobLength = (int) clobValue.length();
                  value = clobValue.getSubString((long) 1, clobLength);
              }
          } else {
              value = currentRow.getString(column.segmentName, column.fieldName);
              // Only this direct read clears kfbRead. XML, math and constant reads leave it as it
              // was.
              kfbRead = false;
          }
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(int)", e);
      }
      // Unlike the other getters, only the DLIException's message is used, without its class name.
      SQLException sqlException = new SQLException(e.getMessage());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getString(int)", value);
  }
  return value;

}

/**
 * Retrieves the value of the designated column in the current row of this
 * ResultSet object as a String in the Java programming language.
 * 
 * <P>
 * If the designated column is NULL, the value returned will be null;
 * ResultSet.wasNull() can be called to determine if NULL was returned.
 * 
 * @param columnName
 *            the SQL name of the column
 * @return the column value; if the value is SQL NULL, the value returned is
 *         null
 * 
 * @throws SQLException
 *             if (1) columnName is not valid; (2) the result set is closed; (3)
 *             the call to next() has not yet been issued for this ResultSet; or
 *             (4) the cursor is pointing past the last row of the result set
 */
public String getString(String columnName) throws SQLException {
 if (logger.isLoggable(Level.FINER)) {
     logger.entering(getClass().getName(), "getString(String)",
             columnName);
     logger.finer("Thread ID: " + Thread.currentThread().getId());
 }
 String value = null;
        
  if (!isOpen) {
      SQLException e = new SQLException(
      		JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(String)", e);
      }
      throw e;
  }
  /*
   * check for cursor in incorrect position; either before the first row in the
   * result set, or after the last row.
   */
  if (afterLast || beforeFirst) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
				.getString("CURSOR_NOT_VALID"));

	}
  
  columnName = columnName.toUpperCase();
  
  try {

      SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
      if (cw == null) {
          Object[] inserts = new Object[]{columnName};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                  inserts));
      }

      if (cw.isKeyFeedbackField && !haveAggregateOrMath) {
          Path keyFeedbackPath = null;
          String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
          if (keyFeedbackPaths != null) {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);
              if (keyFeedbackPath == null) {
                  keyFeedbackPath = buildKeyFeedbackPath();
                  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
          } else {
              keyFeedbackPath = buildKeyFeedbackPath();
              keyFeedbackPaths = new Hashtable<String, Path>();
              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
          ((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB()
                  .getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getString(cw.fieldName);
          kfbRead = true;
      } else if (haveAggregateOrMath && (!cw.isMathExpression || (cw.isMathExpression && cw.isAggregate)) && !cw.isMathFunction) {
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
              wasNullAggregateIndicator = true;
          } else {
              value = currentRow.getString("RESULTSEGMENT", cw.asAlias);
              wasNullAggregateIndicator = false;
          }
          kfbRead = false;
      } else if (cw.isMathExpression && !cw.isMathFunction) {
          if (cw.isScalarConstant) {
              value = cw.scalarValue.toString();
          } else {
              value = Double.toString(evaluateMathExpression(cw.mathEquation, cw.variables));
              if (this.wasNull()) {
                  value = null;
              }
          }
      } else if (cw.isMathFunction) {
          value = Double.toString(evaluateMathFunction(cw));
          if (this.wasNull()) {
              value = null;
          }
      } else {
          // XML fields are serialized through a Clob; other fields are read directly
          TypeConverter typeConverter = getTypeConverter(cw);
          if (typeConverter instanceof XMLConverter || typeConverter instanceof XMLClobConverter) {
              if (cw.xqueryExpression == null) {
                  byte[] XMLkfba = null;

                  // Copy the segment's concatenated key from the key feedback area
                  int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);
                  XMLkfba = new byte[kfbaLength];
                  System.arraycopy(
                          currentRow.getAIB().getDBPCB()
                                  .getKeyFeedback(), 0, XMLkfba, 0,
                          kfbaLength);
                  String schemaFile = null;
                  if (typeConverter instanceof XMLConverter) {
                      schemaFile = ((XMLConverter) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      cw.segmentName + '.'
                                              + cw.fieldName)
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  } else {
                      schemaFile = ((XMLClobConverter) ((PathImpl) currentRow)
                              .getFieldsInPath().get(
                                      cw.segmentName + '.'
                                              + cw.fieldName)
                              .getBaseField().getTypeConverter())
                              .getXMLSchema();
                  }
                  ClobImpl clobValue = new ClobImpl(schemaFile, XMLkfba,
                          cw.segmentName, pcb,
                          cw.xmlValidate, this);
                  int clobLength = (int) clobValue.length();
                  value = clobValue.getSubString((long) 1, clobLength);
              }
          } else {
              value = currentRow.getString(cw.segmentName, cw.fieldName);
              kfbRead = false;
          }
      }
  } catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "getString(String)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "getString(String)", value);
  }
  return value;
        
}
	
	/**
	 * Reads the column at a 1-based index as a Time. It throws SQLException for a bad index, a
	 * closed set, a cursor off any row, or a DLI failure.
	 */
	@Override
	public java.sql.Time getTime(int columnIndex)
    throws java.sql.SQLException
    {
    // The level check avoids building the log arguments when FINER logging is off.
    if (logger.isLoggable(Level.FINER)) {
	   logger.entering(this.getClass().getName(), "getTime(int)", columnIndex);
	   logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
    Time value = null;
    // The index is checked before the open and cursor state, so an out-of-range index reports
    // INVALID_COLUMN_INDEX even on a closed result set.
    if (columnIndex<1 || columnIndex>numberOfColumns){
	  Object[] inserts = new Object[]{Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }
    else if (!isOpen){
        SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
        if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int)", e);
	    throw e;
    }
    else if (afterLast || beforeFirst){
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
    }
    else {
      try {
		// JDBC column indexes start at 1, while columnList is zero-based.
		SQLForDLIParser.ColumnWrapper column = ((SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1));
		if (column.isKeyFeedbackField && !haveAggregateOrMath) { // this is a keyfeedback field
		  Path keyFeedbackPath = null;
		  // The index form keys the key feedback cache by the leaf segment of the query. The name
		  // form looks up the segment recorded for the field in keyFeedbackColumnNames.
		  String segmentName = parser.getLeafSegment().getName();
		  // One key feedback Path is built lazily per segment name and reused on later calls.
		  if (keyFeedbackPaths != null) {
			keyFeedbackPath = keyFeedbackPaths.get(segmentName);
			if (keyFeedbackPath == null) {
			  keyFeedbackPath = buildKeyFeedbackPath();
			  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
			}
		  } else { // new keyfeedbackArea
			keyFeedbackPath = buildKeyFeedbackPath();
			keyFeedbackPaths = new Hashtable<String, Path>();
			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		  }
		  ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
		  value = keyFeedbackPath.getTime(column.fieldName);
		  // Records that the last value came from key feedback rather than the row. The math
		  // branches leave this flag and the aggregate null flag as they were.
		  kfbRead = true;
		}
		else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
		  // isFieldNull returns a Boolean that may be null. A null indicator is treated as "not
		  // null", so the field is read. Only an explicit TRUE leaves value null and sets the
		  // aggregate null flag.
		  if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
			value = currentRow.getTime("RESULTSEGMENT",column.asAlias);
			wasNullAggregateIndicator = false;
		  } else {
			wasNullAggregateIndicator = true;
		  }
		  kfbRead = false;
		}
		else if (column.isMathExpression && !column.isMathFunction) {
		  if (column.isScalarConstant) {
			// Time.valueOf accepts only "hh:mm:ss". Any other text throws
			// IllegalArgumentException, which is not wrapped in SQLException because only
			// DLIException is caught here.
			value = Time.valueOf(column.scalarValue.toString());
		  } else {
			// The computed number is taken as milliseconds since the epoch. The cast to long drops
			// any fractional part, so 1500.9 becomes 1500 ms.
			value = new Time((long)evaluateMathExpression(column.mathEquation, column.variables));
		  }
		} else if (column.isMathFunction) {
			value = new Time((long)evaluateMathFunction(column));
		}
		  else {
		  value = currentRow.getTime(column.segmentName,column.fieldName);
		  kfbRead = false;
		}
	  } catch (DLIException e)
	  {
		if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int)", e);
		// The DLI failure is kept as the cause so callers can still reach the original exception.
		SQLException sqlException = new SQLException(e.toString());
	    sqlException.initCause(e);
	    throw sqlException;
	  }
    }
    if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(int)", value);
    return value;
    }
  
  	/**
  	 * Reads a column by name, ignoring case, as a Time. An unknown name throws
  	 * COLUMN_NAME_NOT_FOUND.
  	 */
  	@Override
  	public java.sql.Time getTime(String columnName)
    throws java.sql.SQLException
    {
	  if (logger.isLoggable(Level.FINER)) {
		 logger.entering(this.getClass().getName(), "getTime(String)", columnName);
		 logger.finer("Thread ID: " + Thread.currentThread().getId());
	  }
	  Time value = null;
	  if (!isOpen){
          SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
          if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String)", e);
		  throw e;
      }
      else if (afterLast || beforeFirst){
          throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
      }
      else {
        // Column lookup ignores case because names are upper-cased, so selectFieldList must be
        // keyed by upper-case names. A null name throws NullPointerException here.
        columnName = columnName.toUpperCase();
    	try {
    	  SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
    	  if (cw == null)
          {
            Object[] inserts = new Object[]{columnName};
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts) );
          }
    	  else if (cw.isKeyFeedbackField && !haveAggregateOrMath) { // this is a keyfeedback field
        	Path keyFeedbackPath = null;
        	// If the field has no recorded segment, this is null and Hashtable.get/put below throw
        	// NullPointerException.
        	String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
    		if (keyFeedbackPaths != null) {
          	  keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          	  if (keyFeedbackPath == null) {
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		  }
      		} else { // new keyfeedback Path
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths = new Hashtable<String, Path>();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		}
    		((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
    		value = keyFeedbackPath.getTime(cw.fieldName); 
    		kfbRead = true;
    	  }
    	  else if (haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
    	    if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
    	      value = currentRow.getTime("RESULTSEGMENT",cw.asAlias);
    	      wasNullAggregateIndicator = false;
    	    } else {
    	    	wasNullAggregateIndicator = true;
    	    }
    	    kfbRead = false;
    	  }
    	  else if (cw.isMathExpression && !cw.isMathFunction) {
    		if (cw.isScalarConstant) {
    	      value = Time.valueOf(cw.scalarValue.toString());
    		} else {
    		  value = new Time((long)evaluateMathExpression(cw.mathEquation, cw.variables));
    		}
    	  } else if (cw.isMathFunction) {
    	      value = new Time((long)evaluateMathFunction(cw));
    		} else {
		      value = currentRow.getTime(cw.segmentName,cw.fieldName);
		      kfbRead = false;
		}
	  } catch (DLIException e)
	  {
	  	if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String)", e);
		SQLException sqlException = new SQLException(e.toString());
      	sqlException.initCause(e);
      	throw sqlException;
	  }
      }
      if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(String)", value);
      return value;
    }//getTime
    
  	/**
  	 * Same lookup as getTime(int), then shifts the result from the default time zone to the
  	 * calendar's zone.
  	 */
  	@Override
  	public java.sql.Time getTime(int columnIndex,Calendar cal)
    throws java.sql.SQLException
    {
    if (logger.isLoggable(Level.FINER)) {
	   logger.entering(this.getClass().getName(), "getTime(int, Calendar)", columnIndex);
	   logger.finer("Thread ID: " + Thread.currentThread().getId());
	}
    Time value = null;
    if (columnIndex<1 || columnIndex>numberOfColumns){
	  Object[] inserts = new Object[]{Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }
    else if (!isOpen){
        SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
        if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int, Calendar)", e);
	    throw e;
    } 
    else if (afterLast || beforeFirst){
        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
    }
    else {
      try {
    	SQLForDLIParser.ColumnWrapper column = ((SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1));
		if (column.isKeyFeedbackField && !haveAggregateOrMath) { // this is keyfeedback Field
		  Path keyFeedbackPath = null;
		  String segmentName = parser.getLeafSegment().getName();
		  if (keyFeedbackPaths != null) {
			keyFeedbackPath = keyFeedbackPaths.get(segmentName);
			if (keyFeedbackPath == null) {
			  keyFeedbackPath = buildKeyFeedbackPath();
			  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
			}
		  } else { // new keyfeedback Path
			keyFeedbackPath = buildKeyFeedbackPath();
			keyFeedbackPaths = new Hashtable<String, Path>();
			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		  }
		  ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
		  value = keyFeedbackPath.getTime(column.fieldName);
          kfbRead = true;
		}
		else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
		  if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
			value = currentRow.getTime("RESULTSEGMENT",column.asAlias);
			wasNullAggregateIndicator = false;
		  } else {
			wasNullAggregateIndicator = true;
		  }
		  kfbRead = false;
		}
		else if (column.isMathExpression && !column.isMathFunction) {
		  if (column.isScalarConstant) {
			value = Time.valueOf(column.scalarValue.toString());
		  } else {
		    value = new Time((long)evaluateMathExpression(column.mathEquation, column.variables));
		  }
		} else if (column.isMathFunction) {
		    value = new Time((long)evaluateMathFunction(column));
		  }	
		else {
		  value = currentRow.getTime(column.segmentName,column.fieldName);
		  kfbRead = false;
		}
		
		// Retrieve value adjusted to target time zone
        if (value != null) {
          TimeZone sysTimeZone = TimeZone.getDefault();
	      TimeZone targetTimeZone = cal.getTimeZone();
	      // Both offsets are taken at the value's own instant, so daylight saving is applied as of
	      // that moment. For example, a default zone of UTC+1 (3600000 ms) and a calendar zone of
	      // UTC-5 (-18000000 ms) give 3600000 - (-18000000) = 21600000 ms, so six hours are added.
	      long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
	      // This changes the Time object that value refers to rather than building a new one.
	      value.setTime(value.getTime() + timeZoneOffset);
	    }
      } catch (DLIException e)
      {
      	if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(int, Calendar)", e);
		SQLException sqlException = new SQLException(e.toString());
      	sqlException.initCause(e);
      	throw sqlException;
      }
      
    }
    if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(int, Calendar)", value);
    return value;  	
  	}//getTime
  	
  	/**
  	 * Same lookup as getTime(String), then shifts the result from the default time zone to the
  	 * calendar's zone.
  	 */
  	@Override
  	public java.sql.Time getTime(String columnName,Calendar cal)
    throws java.sql.SQLException
    {
	  if (logger.isLoggable(Level.FINER)) {
		 logger.entering(this.getClass().getName(), "getTime(String, Calendar)", columnName);
		 logger.finer("Thread ID: " + Thread.currentThread().getId());
	  }
	  Time value = null;
  	  if (!isOpen){
          SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
          if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String, Calendar)", e);
	      throw e;
      }
      else if (afterLast || beforeFirst){
          throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
      }
      else {
    	columnName = columnName.toUpperCase();
    	try {
    	  SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
    	  if (cw == null)
          {
            Object[] inserts = new Object[]{columnName};
            throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts) );
          }
    	  else if (cw.isKeyFeedbackField && !haveAggregateOrMath) { // this is keyfeedback Field
    	    Path keyFeedbackPath = null;
    	    String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
    	    if (keyFeedbackPaths != null) {
          	  keyFeedbackPath = keyFeedbackPaths.get(segmentName);
          	  if (keyFeedbackPath == null) {
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		  }
      		} else { // new keyfeedback Path
            	keyFeedbackPath = buildKeyFeedbackPath();
            	keyFeedbackPaths = new Hashtable<String, Path>();
            	keyFeedbackPaths.put(segmentName, keyFeedbackPath);
      		}
    	    ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
    	    value = keyFeedbackPath.getTime(cw.fieldName);
            kfbRead = true;
    	  }
    	  else if (haveAggregateOrMath && (!cw.isMathExpression || cw.isAggregate) && !cw.isMathFunction) {
    	    if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
	          value = currentRow.getTime("RESULTSEGMENT",cw.asAlias);
	          wasNullAggregateIndicator = false;
    	    } else {
    	      wasNullAggregateIndicator = true;
    	    }
    	    kfbRead = false;
    	  }
    	  else if ( cw.isMathExpression && !cw.isMathFunction) {
    		if (cw.isScalarConstant) {
    		  value = Time.valueOf(cw.scalarValue.toString());
    		} else {
    		  value = new Time((long)evaluateMathExpression(cw.mathEquation, cw.variables));
    		}
    	  }  else if (cw.isMathFunction) {
    	      value = new Time((long)evaluateMathFunction(cw));
      		}
    	    else {
            value = currentRow.getTime(cw.segmentName,cw.fieldName);
            kfbRead = false;
          }
    	  
    	  // Retrieve value adjusted to target time zone
          if (value != null) {
            TimeZone sysTimeZone = TimeZone.getDefault();
		    TimeZone targetTimeZone = cal.getTimeZone();
		    long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
		    value.setTime(value.getTime() + timeZoneOffset);
          }   
	  } catch (DLIException e)
	  {
	  	if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTime(String, Calendar)", e);
		SQLException sqlException = new SQLException(e.toString());
      	sqlException.initCause(e);
      	throw sqlException;
	  }
      }
      if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTime(String, Calendar)", value);
      return value;
    }//getTime

	/**
     * Maps the values from the current row into TIMESTAMP types.
     *
     * @param columnIndex which column to get the TIMESTAMP from
     *
     * @return          a TIMESTAMP
     *
     * @throws SQLException
     */
	  @Override
	  public java.sql.Timestamp getTimestamp(int columnIndex)
	  throws java.sql.SQLException{
	    if (logger.isLoggable(Level.FINER)) {
		 logger.entering(this.getClass().getName(), "getTimestamp(int)", columnIndex);
	     logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
	    Timestamp value = null;
	    // The index is checked before the open and cursor state, as in getTime(int).
	    if (columnIndex<1 || columnIndex>numberOfColumns){
		  Object[] inserts = new Object[]{Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
		  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
	    }
	    else if (!isOpen){
	        SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
	        if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTimestamp(int)", e);
		    throw e;
	    } 
	    else if (afterLast || beforeFirst){
	        throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID") );
	    }
	    else {
	      try {
		    SQLForDLIParser.ColumnWrapper column = ((SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1));
	        if (column.isKeyFeedbackField && !haveAggregateOrMath) { // this is a keyfeedback field
	  		  Path keyFeedbackPath = null;
			  String segmentName = parser.getLeafSegment().getName();
			  if (keyFeedbackPaths != null) {
		  		keyFeedbackPath = keyFeedbackPaths.get(segmentName);
		  		if (keyFeedbackPath == null) {
				  keyFeedbackPath = buildKeyFeedbackPath();
			  	  keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}
			  } else { // new keyfeedbackArea
				keyFeedbackPath = buildKeyFeedbackPath();
				keyFeedbackPaths = new Hashtable<String, Path>();
				keyFeedbackPaths.put(segmentName, keyFeedbackPath);
			  }
			  ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
			  value = keyFeedbackPath.getTimestamp(column.fieldName);
			  kfbRead = true;
		    }
		    else if (haveAggregateOrMath && (!column.isMathExpression || column.isAggregate) && !column.isMathFunction) {
			  if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)==null) || !((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
			    value = currentRow.getTimestamp("RESULTSEGMENT",column.asAlias);
			    wasNullAggregateIndicator = false;
			  } else {
			    wasNullAggregateIndicator = true;
			  }
			  kfbRead = false;
		    }
		    else if (column.isMathExpression && !column.isMathFunction) {
			  if (column.isScalarConstant) {
			    // Timestamp.valueOf requires the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...].
			    // Other text throws IllegalArgumentException, which is not caught here.
			    value = Timestamp.valueOf(column.scalarValue.toString());
			  } else {
			    value = new Timestamp((long)evaluateMathExpression(column.mathEquation, column.variables));
			  }
		    } else if (column.isMathFunction) {
		        value = new Timestamp((long)evaluateMathFunction(column));
		      }
		    else {
			  value = currentRow.getTimestamp(column.segmentName,column.fieldName);
			  kfbRead = false;
		    }
	      } catch (DLIException e)
	      {
		    if (logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getTimestamp(int)", e);
		    SQLException sqlException = new SQLException(e.toString());
	         sqlException.initCause(e);
	         throw sqlException;
	      }
	    }
	    if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getTimestamp(int)", value);
	    return value;
	  }

    /*
     * This method will return the Timestamp value for the named column,
     * if it is present in the IMS record.
     * 
     * @param columnName
     * The name of the column for which the Timestamp is to be returned.
     * 
     * @return Timestamp object containing the Timestamp value of the field
     * defined by columnName.
     * 
     * @throws java.sql.SQLException "columnName" is not the label for any field
     * in the IMS segment named by this ResultSet object, the IMS segment cannot
     * be read, or the ResultSet object is closed or the current row column is not
     * a Date, Time, or Timestamp field.
     * 
     * @see java.sql.ResultSet#getTimestamp(java.lang.String)
     */
    public Timestamp getTimestamp(String columnName) throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "getTimestamp(String)", columnName);
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        Timestamp value = null;
        SQLForDLIParser.ColumnWrapper cw = null;
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String)", e);
            }
            throw e;
        }
        // Reading with the cursor before the first row or after the last row is refused. This
        // exception is thrown without the FINER throwing trace.
        if (afterLast || beforeFirst) {
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
        // Names are folded to upper case before lookup, so "abc" and "ABC" select the same entry.
        // A null name throws NullPointerException here.
        columnName = columnName.toUpperCase();
        try {
            cw = selectFieldList.get(columnName);
            if(cw == null) {
                Object[] inserts = new Object[1];
                inserts[0] = columnName;
                throw new java.sql.SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            // Key feedback columns are served from the PCB key feedback area, not the row's
            // segment data. This route applies only when the query has no aggregate or math.
            // Otherwise the column falls through to the aggregate branch and is read from the
            // result segment.
            if (cw.isKeyFeedbackField && haveAggregateOrMath == false) {
                Path keyFeedbackPath=null;
                String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
                // keyFeedbackPaths is created on first use. It holds one path per segment name,
                // built once and reused for later rows.
                if (keyFeedbackPaths != null) {
                    keyFeedbackPath = keyFeedbackPaths.get(segmentName);
                    if (keyFeedbackPath == null) {
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }
                }
                else {
                    keyFeedbackPath = buildKeyFeedbackPath();
                    keyFeedbackPaths = new Hashtable<String, Path>();
                    keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                }
                ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
                value = keyFeedbackPath.getTimestamp(cw.fieldName);
                // kfbRead records whether the last value came from key feedback. Every branch that
                // reads real row data resets it to false.
                kfbRead = true;
            }
            else if (haveAggregateOrMath == true && ((cw.isMathExpression == false || cw.isAggregate == true) && cw.isMathFunction == false)) {							
                // isFieldNull returns a Boolean that may be null. The null check comes first so it
                // is never unboxed. A null field leaves value null and sets the indicator instead
                // of reading the segment.
                if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) == true) {
                    this.wasNullAggregateIndicator = true;
                }
                else {
                    value = currentRow.getTimestamp("RESULTSEGMENT", cw.asAlias);
                    this.wasNullAggregateIndicator = false;
                }				
                kfbRead = false;
            }
            else if (cw.isMathExpression && !cw.isMathFunction) {                    	
                // A constant is parsed by Timestamp.valueOf, which accepts only the JDBC escape
                // form "yyyy-[m]m-[d]d hh:mm:ss[.f...]". Other text throws
                // IllegalArgumentException, which is not wrapped as an SQLException here.
                if (cw.isScalarConstant) {
                    value = Timestamp.valueOf(cw.scalarValue.toString());                        
                }
                else {
                    // The numeric result is taken as milliseconds since the epoch, for example 0
                    // becomes 1970-01-01 00:00:00 UTC.
                    value = new Timestamp((long)evaluateMathExpression(cw.mathEquation, cw.variables));
                }
            }
            else if (cw.isMathFunction) {
                value = new Timestamp((long)evaluateMathFunction(cw));
            }
            else {
                value = this.currentRow.getTimestamp(cw.segmentName,
                        cw.fieldName);
                kfbRead = false;
            }
        } catch (DLIException e) {
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String)", e);
            }
            SQLException sqlException = new java.sql.SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(String)", value);
        }
        return value;
    }

    /*
     * This method will return the Timestamp value for the indexed column,
     * if it is present in the IMS record.
     * 
     * @param columnIndex
     * The field to be used. The columnIndex is the ordinal value of the 
     * field in the result set, with the first field being 1.
     * 
     * @param cal
     * The Calendar object whose time zone the returned value is adjusted to
     * 
     * @return Timestamp object containing the Timestamp value of the field
     * defined by columnIndex.
     * 
     * @throws java.sql.SQLException The ResultSet object is closed,
     * the IMS segment cannot be read, or the column is not a Date, Time, or Timestamp field.
     * @see java.sql.ResultSet#getTimestamp(int, java.util.Calendar)
     */
    public Timestamp getTimestamp(int columnIndex, Calendar cal)
            throws java.sql.SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getTimestamp(int, Calendar)", columnIndex);
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        Timestamp value = null;
        SQLForDLIParser.ColumnWrapper column = null;
        // The index is 1-based and is checked before the open state, so a bad index on a closed
        // result set reports the index error. For example, index 0, or index 4 with 3 columns, is
        // rejected.
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = new Object[2];
            inserts[0] = Integer.toString(columnIndex);
            inserts[1] = Integer.toString(numberOfColumns);
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(int, Calendar)", e);
            }
            throw e;
        }
        if (afterLast || beforeFirst) {
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
        try {
            // Converts the 1-based column index to the 0-based vector position, so column 1 is
            // element 0.
            column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            // Branch order matters. Key feedback is tried first, then aggregate or alias columns,
            // then math expressions, then math functions, and finally a plain segment field.
            if (column.isKeyFeedbackField && haveAggregateOrMath == false) {
                Path keyFeedbackPath=null;
                // In this variant the cache key is the leaf segment name from the parser, not the
                // segment mapped to the column.
                String segmentName = parser.getLeafSegment().getName();
                if (keyFeedbackPaths != null) {
                    keyFeedbackPath = keyFeedbackPaths.get(segmentName);
                    if (keyFeedbackPath == null) {
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }
                }
                else {
                    keyFeedbackPath = buildKeyFeedbackPath();
                    keyFeedbackPaths = new Hashtable<String, Path>();
                    keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                }
                ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
                value = keyFeedbackPath.getTimestamp(column.fieldName);
                kfbRead = true;
            }
            else if (haveAggregateOrMath == true && ((column.isMathExpression == false || column.isAggregate == true) && column.isMathFunction == false)) {	
                if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == true) {
                    this.wasNullAggregateIndicator = true;
                }
                else {
                    value = currentRow.getTimestamp("RESULTSEGMENT", column.asAlias);
                    this.wasNullAggregateIndicator = false;
                }
                kfbRead = false;
            }
            else if (column.isMathExpression && !column.isMathFunction) {
                if (column.isScalarConstant) {
                    value = Timestamp.valueOf(column.scalarValue.toString());                        
                }
                else {
                    value = new Timestamp((long)evaluateMathExpression(column.mathEquation, column.variables));
                }
            }
            else if (column.isMathFunction) {
                value = new Timestamp((long)evaluateMathFunction(column));                    
            }
            else {
                value = currentRow.getTimestamp(column.segmentName, column.fieldName);
                kfbRead = false;                    
            }
            // Converts the wall-clock value from the JVM default time zone to the calendar's zone.
            // The offset is taken at the value's own instant, so daylight-saving rules apply for
            // that date. Example: default zone at +1h (3,600,000 ms) and a UTC calendar (0 ms)
            // give an offset of 3,600,000 ms, so the value moves one hour later. A null value,
            // such as a null aggregate, skips the shift.
            if (value != null) {
                int nano=value.getNanos();
                TimeZone sysTimeZone = TimeZone.getDefault();
                TimeZone targetTimeZone = cal.getTimeZone();
                long timeZoneOffset = sysTimeZone.getOffset(value.getTime())
                        - targetTimeZone.getOffset(value.getTime());
                value.setTime(value.getTime() + timeZoneOffset);
                // Timestamp.setTime resets nanos from the millisecond part, which would drop any
                // sub-millisecond precision. The nanos saved before the shift are put back here.
                value.setNanos(nano);
            }
        } catch (DLIException e) {
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(int, Calendar)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(int, Calendar)", value);
        }
        return value;
    }

    /*
     * This method will return the Timestamp value for the named column,
     * if it is present in the IMS record.
     * 
     * @param columnName
     * The name of the column for which the Timestamp is to be returned.
     * 
     * @param cal
     * The Calendar object whose time zone the returned value is adjusted to
     * 
     * @return Timestamp object containing the Timestamp value of the field
     * defined by columnName.
     * 
     * @throws java.sql.SQLException "columnName" is not the label for any field
     * in the IMS segment named by this ResultSet object, the IMS segment
     * cannot be read, or the ResultSet object is closed or the current row
     * column is not a Date, Time, or Timestamp field.
     * 
     * @see java.sql.ResultSet#getTimestamp(java.lang.String, java.util.Calendar)
     */
    public Timestamp getTimestamp(String columnName, Calendar cal)
            throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "getTimestamp(String, Calendar)", columnName);
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        Timestamp value = null;
        SQLForDLIParser.ColumnWrapper column = null;
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String, Calendar)", e);
            }
            throw e;
        }
        if (afterLast || beforeFirst) {
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
        columnName = columnName.toUpperCase();
        try {
            column = selectFieldList.get(columnName);
            if(column == null) {
                Object[] inserts = new Object[1];
                inserts[0] = columnName;
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (column.isKeyFeedbackField && haveAggregateOrMath == false) {				
                Path keyFeedbackPath=null;
                String segmentName = this.keyFeedbackColumnNames.get(column.fieldName);
                if (keyFeedbackPaths != null) {
                    keyFeedbackPath = keyFeedbackPaths.get(segmentName);
                    if (keyFeedbackPath == null) {
                        keyFeedbackPath = buildKeyFeedbackPath();
                        keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                    }
                }
                else {
                    keyFeedbackPath = buildKeyFeedbackPath();
                    keyFeedbackPaths = new Hashtable<String, Path>();
                    keyFeedbackPaths.put(segmentName, keyFeedbackPath);
                }
                ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
                value = keyFeedbackPath.getTimestamp(column.fieldName);
                kfbRead = true;
            }
            else if (haveAggregateOrMath == true && ((column.isMathExpression == false || column.isAggregate == true) && column.isMathFunction == false)) {
                if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) == true) {
                    this.wasNullAggregateIndicator = true;
                }
                else {
                    value = currentRow.getTimestamp("RESULTSEGMENT", column.asAlias);
                    this.wasNullAggregateIndicator = false;
                }
                kfbRead = false;
            }
            else if (column.isMathExpression && !column.isMathFunction) {                		
                if (column.isScalarConstant) {
                    value = Timestamp.valueOf(column.scalarValue.toString());                        
                }
                else {
                    value = new Timestamp((long)evaluateMathExpression(column.mathEquation, column.variables));
                }
            }
            else if (column.isMathFunction) {
                value = new Timestamp((long)evaluateMathFunction(column));                    
            }
            else {
                value = currentRow.getTimestamp(column.segmentName, column.fieldName);
                kfbRead = false;                    
            }
            // Same time zone shift as getTimestamp(int, Calendar). The nanos are saved and
            // restored because setTime overwrites them.
            if (value != null) {
                int nano=value.getNanos();
                TimeZone sysTimeZone = TimeZone.getDefault();
                TimeZone targetTimeZone = cal.getTimeZone();
                long timeZoneOffset = sysTimeZone.getOffset(value.getTime())
                        - targetTimeZone.getOffset(value.getTime());
                value.setTime(value.getTime() + timeZoneOffset);
                value.setNanos(nano);
            }
        } catch (DLIException e) {
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "getTimestamp(String, Calendar)", e);
            }
            SQLException sqlException = new java.sql.SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(String, Calendar)", value);
        }
        return value;
    }

    /*
     * This method will return the type of this ResultSet object.
     * 
     * @return The ResultSet type.
     * 
     * @see java.sql.ResultSet#getType()
     */
    public int getType() throws java.sql.SQLException {
        return resultSetType;
    }

    /*
     * This method will retrieve the value of the designated column in
     * the current row of this ResultSet object as an URL object in the 
     * Java programming language.
     * 
     * @throws SQLException This method is not supported 
     * 
     * @see java.sql.ResultSet#getURL(int)
     */
    public URL getURL(int columnIndex) throws java.sql.SQLException {
        // Always throws. The insert tells the caller which method is unsupported.
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getURL(int)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will retrieve the value of the designated column in
     * the current row of this ResultSet object as an URL object in the 
     * Java programming language.
     * 
     * @throws SQLException This method is not supported 
     * 
     * @see java.sql.ResultSet#getURL(String)
     */
    public URL getURL(String columnName) throws java.sql.SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getURL(String)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will retrieve the value in a column as a character stream.
     * 
     * @throws SQLException This method is not supported
     * 
     * @see java.sql.ResultSet#getUnicodeStream(int)
     */
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getUnicodeStream(int)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will retrieve the value in a column as a character stream.
     * 
     * @throws SQLException This method is not supported
     * 
     * @see java.sql.ResultSet#getUnicodeStream(String)
     */
    public InputStream getUnicodeStream(String columnName)
            throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.getUnicodeStream(String)";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will return the warnings generated for the current
     * row, if any.
     * 
     * @return SQLWarning object containing warnings generated for
     * the current row, if any; null if the ResultSet object is closed
     * or the cursor is not on a row.
     * 
     * @see java.sql.ResultSet#getWarnings()
     */
    public SQLWarning getWarnings() throws SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "getWarnings()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        // A closed result set or an unpositioned cursor returns null instead of throwing.
        if (!isOpen) {
            return null;
        }
        if (afterLast || beforeFirst) {
            return null;
        }
        DLIWarning dliWarning = null;
        SQLWarning returnVal=null;
        SQLWarning currentVal=null;
        if (currentRow != null) {
            dliWarning = currentRow.getWarnings();
            // Copies the DLI warning chain into an SQLWarning chain in the same order. Only each
            // message is carried over.
            while (dliWarning != null) {
                if (returnVal == null) {
                    returnVal = new SQLWarning (dliWarning.getMessage());
                    currentVal = returnVal;
                }
                else {
                    SQLWarning newVal = new SQLWarning (dliWarning.getMessage());
                    currentVal.setNextWarning(newVal);
                    currentVal = newVal;                    	
                }
                dliWarning = dliWarning.getNextWarning();
            }					
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getTimestamp(int)", returnVal);
        }
        return returnVal;
    }



    /*
     * This method inserts the contents of the insert row into the
     * ResultSet.
     * 
     * @throws SQLException This method is not supported
     * 
     * @see java.sql.ResultSet#insertRow()
     */
    public void insertRow() throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.insertRow()";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will return true if this ResultSet object
     * is positioned after the last row.
     * 
     * @return True if the cursor is after the last row of this Resultset
     * object; false if the cursor is at any other position or a scroll
     * insensitive result set contains no rows.
     * 
     * @throws java.sql.SQLException if the ResultSet object is closed
     * 
     * @see java.sql.ResultSet#isAfterLast()
     */
    public boolean isAfterLast() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isAfterLast()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "isAfterLast()", e);
            }
            throw e;
        }
        boolean value=false;
        // For a scroll-insensitive result set with no cached rows this reports false even if
        // afterLast is set, because an empty result set is neither before the first row nor after
        // the last.
        if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
            if (totalCachedRows == 0) {
                value=false;
            }
            else {
                value = afterLast;
            }
        }
        else {
            value = afterLast; 
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isAfterLast()", value);
        }		
        return value;
    }

    /*
     *  This method will return true if this ResultSet object is positioned
     *  before the first row (not at any IMS record).
     * 
     * @return True if the cursor is before the first row of the IMS record.
     * False otherwise.
     * 
     * @throws SQLException if the ResultSet object is closed
     * 
     * @see java.sql.ResultSet#isBeforeFirst()
     */
    public boolean isBeforeFirst() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isBeforeFirst()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "isBeforeFirst()", e);
            }
            throw e;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isBeforeFirst()", beforeFirst);
        }
        return beforeFirst;
    }

    /*
     * This method will return true if this ResultSet object is positioned at 
     * the first row (IMS record).
     * 
     * @return True if the cursor is on the first row of this ResultSet 
     * object; false if the cursor is at any other position or the result 
     * set contains no rows.
     * 
     * @throws SQLException if the ResultSet object is closed and the isFirst 
     * method cannot be executed.
     * 
     * @see java.sql.ResultSet#isFirst()
     */
    public boolean isFirst() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isFirst()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "isFirst()", e);
            }
            throw e;
        }
        boolean value=false;
        // The first row is the one getRow reports as 1, so an empty or unpositioned result set
        // gives false.
        if (getRow() == 1) {
            value=true;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isFirst()", value);
        }
        return value;
    }

    /*
     * This method will return true if this ResultSet object is positioned at 
     * the last row (IMS record).
     * 
     * @return True if the cursor is on the last row of this ResultSet 
     * object; false if the cursor is at any other position.
     * 
     * @throws SQLException if the ResultSet object is closed and the isLast 
     * method cannot be executed.
     * 
     * @throws SQLException if ResultSet object is FETCH_FORWARD
     * @see java.sql.ResultSet#isLast()
     */
    public boolean isLast() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "isLast()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "isLast()", e);
            }
            throw e;
        }
        // isLast needs to know the total row count, which only the cached, scrollable mode tracks.
        if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
            Object[] inserts = new Object[1];
            inserts[0] = "ResultSet.isLast()";
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }
        boolean result=false;
        int row = getRow();
        // The last row is the one whose 1-based position equals the cached row count.
        if (row == totalCachedRows) {
            result=true;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isLast()", result);
        }
        return result;
    }

    /*
     * This method will move the cursor to the last element of this
     * ResultSet object.
     * 
     * @return true if the cursor is on a valid row; false otherwise.
     * 
     * @throws SQLException if the result set is of type TYPE_FORWARD_ONLY,
     * or this method is called on a closed result set. 
     * @see java.sql.ResultSet#last()
     */
    public boolean last() throws java.sql.SQLException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.entering(getClass().getName(), "last()");
            logger.finer ("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new java.sql.SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(java.util.logging.Level.FINER)) {
                logger.throwing(getClass().getName(), "last()", e);
            }
            throw e;
        }
        if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
            Object[] inserts = new Object[1];
            inserts[0] = "ResultSet.last()";
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }
        boolean value=false;
        // With no cached rows the cursor is left where it was and false is returned.
        if (totalCachedRows >= 1) {
            beforeFirst = false;
            afterLast = false;
            // currentRowIndex is 1-based while cachedRows is 0-based. With 5 rows the index
            // becomes 5 and the row is list element 4.
            currentRowIndex = totalCachedRows; 
            currentRow = cachedRows.get(currentRowIndex-1);			
            value=true;
        }
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "last()", value);
        }
        return value;
    }

    /*
     * This method will move the cursor to the remembered cursor position,
     * usually the current row.
     * 
     * @throws SQLException This method is not supported
     * @see java.sql.ResultSet#moveToCurrentRow()
     */
    public void moveToCurrentRow() throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.moveToCurrentRow()";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*
     * This method will move the cursor to the insert row.
     * 
     * @throws SQLException This method is not supported
     * @see java.sql.ResultSet#moveToInsertRow()
     */
    public void moveToInsertRow() throws SQLException {
        Object[] inserts = new Object[1];
        inserts[0] = "ResultSet.moveToInsertRow()";
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /*    
     * This method saves the position of the current IMS cursor by copying
     * the key feedback area of the last path read into lastPosition.
     * 
     * On first use lastPosition is sized to the concatenated key length of
     * the target leaf segment and keeps that size for the duration of the resultSet.
     * 
     * @throws SQLException
     */
    private void savePosition() throws SQLException {
        byte[] currentPosition = null;
        // The key feedback bytes of the most recently read path identify the IMS position to
        // return to.
        currentPosition = ((PathSetImpl) pathSet).getLastPathKFBA();
        // lastPosition is allocated only once. Its length, the concatenated key length of the
        // target leaf segment, fixes how many bytes every later save copies.
        if (lastPosition == null) {
            int keylength = getSegmentConcatenatedKeyLength(this.targetLeafSegment);
            lastPosition = new byte[keylength];
        }

        // Only the first lastPosition.length bytes are copied, for example the first 12 when the
        // key length is 12. A shorter key feedback array makes arraycopy throw
        // IndexOutOfBoundsException. The same array is overwritten in place on each save.
        System.arraycopy(currentPosition, 0, lastPosition, 0, lastPosition.length);

    }

	/** JDBC API */
	public boolean next() throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "next()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean result = false;

		// Every cursor move is refused on a closed result set.
		if (!isOpen) {
			SQLException e = new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "next()", e);
			}
			throw e;
		}

		this.clearWarnings();

		// Open materializers are closed before the cursor moves. Each entry is cast to ClobImpl,
		// so the list must hold only ClobImpl objects.
		if (openMaterializers != null) {
			while (!openMaterializers.isEmpty()) {
				ClobImpl materializer = (ClobImpl) openMaterializers.remove(0);
				materializer.close();
			}
		}

		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			try {
				if (!afterLast) {
					updatedRow = null;

					// Limit the fetch size to the maximum rows when that
					// is smaller.
					if (maxRows != 0 && fetchSize > maxRows) {
						pcb.setFetchSize(maxRows);
					} else {
						pcb.setFetchSize(fetchSize);
					}

					// Runs only on the first call. With command code AG all SSA lists go in one
					// batch; otherwise only the list at pathIdx is used.
					if (beforeFirst) {
						beforeFirst = false;
						statement.conn.manageStatementsForCursorPosition(pcb);
						active = true;
						if (parser.hasCommandCodeAG()) {
							pathSet = pcb.batchRetrieve(ssaListVector);
						} else {
							pathSet = pcb.batchRetrieve(ssaListVector.elementAt(pathIdx));
						}
					}

					// Once maxRows rows have been returned, the set ends without reading further.
					// For example, with maxRows 10 the 11th call returns false.
					if (maxRows != 0 && rowCount >= maxRows) {
						afterLast = true;
						result = false;
					}

					else {
						boolean validRow = false;

						// The Path object is created once per PathSet and refilled in place by
						// each pathSet.next(currentRow) call. That is why rows are cloned before
						// the distinct checks keep them: otherwise every stored row would change
						// along with the next fetch.
						if (currentRow == null) {
							pathIdx = 0;
							currentRow = ((PathSetImpl) pathSet).getPath();
						}

						// XML materialization may have moved the database position since this
						// PathSet last read. Before the PathSet issues another DL/I call, the
						// saved position is restored, and the call fails rather than reading from
						// the wrong place.
						if (xmlMaterializeBegan && ((PathSetImpl) pathSet).nextCallDLI()) {
							if (pcb.getAIB().getDBPCB() != null && !equivalentPosition()) {
								if (!establishPosition(targetLeafSegment, lastPosition)) {
									SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle()
											.getString("COULD_NOT_REPOSITION"));
									if (logger.isLoggable(Level.FINER)) {
										logger.throwing(getClass().getName(), "next()", e);
									}
									throw e;
								}
							}

							xmlMaterializeBegan = false;
							positionAlreadySaved = false;
						}

						// Duplicate rows are skipped without returning. The loop ends false only
						// when the PathSet has no more rows.
						while (!validRow && (pathSet.hasNext())) {
							pathSet.next(currentRow);

							// If the row is not distinct, we may still have
							// other rows in the PathSet to evaluate.
							if (distinctResults) {
								// distinctRow stores the row it is given in distinctFORows when
								// the row is new, so it must receive a copy rather than the shared
								// currentRow.
								if (distinctRow((PathImpl) ((PathImpl) currentRow).clone())) {
									validRow = true;
								}
							}
							// With more than one SSA list, rows with the same
							// concatenated keys are eliminated as duplicates.
							else {
								if (!parser.hasCommandCodeAG() && ssaListVector.size() > 1) {
									// distinctKeyFeedback is not cleared when pathIdx advances. A
									// row whose concatenated key was already returned by an
									// earlier SSA list is therefore skipped.
									if (distinctConcatenatedKeys((PathImpl) ((PathImpl) currentRow).clone())) {
										validRow = true;
									}
								} else {
									validRow = true;
								}
							}
						}

						if (!validRow) {
							afterLast = true;
							result = false;
						}

						else {
							result = true;
							rowCount++;
						}
					}
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "next()", e);
				}
				// The exception text is checked because the DLIException wraps the disconnect. The
				// statement's result set list is cleared.
				if (e.toString().contains("com.ibm.ims.drda.base.DisconnectException")) {
					statement.resultSets.clear();
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		} else {
        	// For cached result sets, move to the next cached row.
            if (totalCachedRows > 0 && beforeFirst) {
               beforeFirst = false;
            }

            currentRowIndex++;

            if (currentRowIndex > totalCachedRows) {
               afterLast = true;
               currentRowIndex = totalCachedRows + 1;
               result = false;
            }
            else
            {
               // the current row index is between 1 and the total row count.
               // return that row. 
               currentRow = cachedRows.get(currentRowIndex - 1);
               result = true;
            }
        }

		// Now a special condition once the result set reaches 
        // afterLast == true. 
        if (!result) 
        {
        	// Reached with no row, in either mode; the cursor is no longer retrieving.
        	active = false;
        	
			try {
				// Move on to the next SSA list, if any; otherwise commit or
				// release the locks.
				if (!parser.hasCommandCodeAG() && pathIdx < ssaListVector.size() - 1
						&& resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
					pathIdx++;
					pathSet = pcb.batchRetrieve(ssaListVector.get(pathIdx));
					currentRow = ((PathSetImpl) pathSet).getPath();
					isOpen = true;
					afterLast = false;
					return next();
				}
				// With auto-commit, a forward-only set commits when the transaction state is
				// TRAN_IMPLICIT_LOCAL. Without auto-commit, the locks are released once the
				// transaction state is not TRAN_OPEN_IDLE.
				int tranState = statement.conn.getPSB().getTranState();
				if (statement.conn.getAutoCommit()) {
					if (resultSetType == ResultSet.TYPE_FORWARD_ONLY
							&& tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
						statement.conn.commit();
					}
				}
				else {
					// locksReleased limits the release to once per result set, even if next()
					// keeps being called after the end.
					if (tranState != PSBImpl.TRAN_OPEN_IDLE && !locksReleased) {
						pcb.releaseLocks();
						locksReleased = true;
					}
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "next()", e);
				}

				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "next()", result);
		}
		
		return result;
	}

	/**
	 * Compare the values of the selected columns of the passed row with the
	 * rows already seen. When all compared columns are equal for some
	 * existing row, the passed row should not be treated as distinct.
	 * 
	 * @param currentRow
	 * 
	 * @return whether the passed row is a distinct row.
	 * 
	 * @throws SQLException
	 */
	private boolean distinctRow(Path currentRow) throws SQLException {
		boolean distinctRow = true;

		try {
			// Forward only result sets compare against the distinct rows
			// kept so far; cached result sets compare against the cached rows.
			if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
				if (this.distinctFORows == null) {
					this.distinctFORows = new Vector<PathImpl>();
				}

				// Stops at the first existing row that matches in every compared column, which
				// makes the new row a duplicate.
				for (int i = 0; (i < this.distinctFORows.size()) && distinctRow; i++) {
					PathImpl existingRow = distinctFORows.elementAt(i);

					boolean distinctColumn = false;
					/* Used to avoid unnecessarily testing rows for equality */
					boolean testNeeded = false;

					byte[] existingValue = null;
					byte[] currentValue = null;

					// Stops at the first column that differs. Only key feedback, XML, array and
					// math columns take part in the comparison.
					for (int j = 0; (j < columnList.size()) && !distinctColumn; j++) {
						SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(j);

						// Key feedback values are not actually a column.
						// so grab it from the path.
						if (cw.isKeyFeedbackField) {
							testNeeded = true;

							Path keyFeedbackPath = null;
							// attempt to retrieve a Path for use, or create
							// one and save it.

							String segmentName = parser.getLeafSegment().getName();
							// One key feedback Path per leaf segment name is built lazily and
							// reused. Its IO area is swapped between the two rows' key feedback,
							// so the field is read from each row in turn.
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							currentValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);

							((PathImpl) keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
							existingValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);
						}

						// For an XML column, compare the key feedback bytes
						// of the column's segment.
						else if (isXMLColumn(cw)) {
							testNeeded = true;

							// Only the first kfbaLength bytes of each row's key feedback are
							// compared, the concatenated key length for the column's segment.
							int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);
							existingValue = new byte[kfbaLength];
							currentValue = new byte[kfbaLength];
							System.arraycopy(existingRow.getAIB().getDBPCB().getKeyFeedback(), 0, existingValue, 0,
									kfbaLength);
							System.arraycopy(((PathImpl) currentRow).getAIB().getDBPCB().getKeyFeedback(), 0,
									currentValue, 0, kfbaLength);
						}

						// For an array column, compare the unconverted data.
						else if (cw.columnType == Types.ARRAY) {
							testNeeded = true;

							existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName);
							currentValue = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
						}
						
						// A math expression is evaluated for each row by
						// temporarily swapping the currentRow variable.
						else if (cw.isMathExpression) {
							testNeeded = true;
							
	                        DoubleConverter converter = new DoubleConverter();
	                        
	                        /* Calculate the math value for the existing row */
	                        Path actualCurrentRow = this.currentRow;
	                        // evaluateMathExpression and wasNull work on this.currentRow, so the
	                        // field is pointed at the existing row for the first evaluation. It is
	                        // put back before the current row is evaluated.
	                        this.currentRow = existingRow;
	                        
	                        // Each result is written as 8 bytes through DoubleConverter, or left
	                        // null when wasNull() reports a null. rowsEqual treats two nulls as
	                        // equal, and one null as unequal.
	                        Double existingMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        /* If any value within the row returns null, the wasNull() method knows regardless */
	                        if (wasNull()) {
	                    	   existingValue = null;
	                        }
	                        else {
	                    	   existingValue = new byte[8];
	                    	   converter.writeObject(existingValue, 0, 8, existingMathValue, null);
	                        }

	                        /* Calculate the math value for the current row */
	                        this.currentRow = actualCurrentRow;
	                        
	                        Double currentMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        if (wasNull()) {
	                    	   currentValue = null;
	                        }
	                        else {
	                    	   currentValue = new byte[8];
	                    	   converter.writeObject(currentValue, 0, 8, currentMathValue, null);
	                        }
						}
						
						if (testNeeded) {
							testNeeded = false;
							
							if (!rowsEqual(existingValue, currentValue)) {
								distinctColumn = true;
							}
						}
					}

					if (distinctColumn == false) {
						distinctRow = false;
					}
				}
				// Only the forward-only branch records the new row; the cached branch compares
				// without adding anything.
				if (distinctRow) {
					this.distinctFORows.addElement((PathImpl) currentRow);
				}
			} else {
				// The below code is for cached result sets.
				for (int i = 0; (i < this.cachedRows.size()) && distinctRow; i++) {
					PathImpl existingRow = (PathImpl) cachedRows.get(i);

					boolean distinctColumn = false;
					/* Used to avoid unnecessarily testing rows for equality */
					boolean testNeeded = false;

					byte[] existingValue = null;
					byte[] currentValue = null;

					for (int j = 0; (j < columnList.size()) && !distinctColumn; j++) {
						SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(j);

						// Key feedback values are not actually a column.
						// so grab it from the path.
						if (cw.isKeyFeedbackField) {
							testNeeded = true;

							Path keyFeedbackPath = null;
							// attempt to retrieve a Path for use, or create
							// one and save it.

							String segmentName = parser.getLeafSegment().getName();
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							currentValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);

							((PathImpl) keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
							existingValue = ((PathImpl) keyFeedbackPath).getUnconvertedBytes(cw.fieldName);
						}

						// For an XML column, compare the key feedback bytes
						// of the column's segment.
						else if (cw.fieldName != "ALL" && !cw.isMathExpression && isXMLColumn(cw)) {
							// This branch compares the key feedback directly and leaves testNeeded
							// false, so the shared test below does not run again for it.
							testNeeded = false;

							int kfbaLength = getSegmentConcatenatedKeyLength(cw.segmentName);

							byte[] existingXMLkfba = new byte[kfbaLength];
							byte[] currentXMLkfba = new byte[kfbaLength];
							System.arraycopy(existingRow.getAIB().getDBPCB().getKeyFeedback(), 0, existingXMLkfba, 0,
									kfbaLength);
							System.arraycopy(((PathImpl) currentRow).getAIB().getDBPCB().getKeyFeedback(), 0,
									currentXMLkfba, 0, kfbaLength);

							if (!rowsEqual(existingXMLkfba, currentXMLkfba)) {
								distinctColumn = true;
							}
						}

						// For an array column, compare the unconverted data.
						else if (cw.columnType == Types.ARRAY) {
							testNeeded = true;

							// With an aggregate or math expression, cached rows hold their fields
							// under RESULTSEGMENT. The incoming row is still read under its own
							// segment name.
							if (haveAggregateOrMath) {
								/* The segment name should now be RESULTSEGMENT */
								existingValue = existingRow.getUnconvertedBytes("RESULTSEGMENT", cw.fieldName);
							} else {
								existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName);
							}
							
							currentValue = ((PathImpl) currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
						}

						// A math expression is evaluated for each row by
						// temporarily swapping the currentRow variable.
						else if (cw.isMathExpression) {
							testNeeded = true;
							
	                        DoubleConverter converter = new DoubleConverter();
	                        
	                        /* Calculate the math value for the existing row */
	                        Path actualCurrentRow = this.currentRow;
	                        // Same swap as the forward-only branch: this.currentRow is borrowed
	                        // for the existing row and restored before the second evaluation.
	                        this.currentRow = existingRow;
	                        
	                        Double existingMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        /* If any value within the row returns null, the wasNull() method knows regardless */
	                        if (wasNull()) {
	                    	   existingValue = null;
	                        }
	                        else {
	                    	   existingValue = new byte[8];
	                    	   converter.writeObject(existingValue, 0, 8, existingMathValue, null);
	                        }

	                        /* Calculate the math value for the current row */
	                        this.currentRow = actualCurrentRow;
	                        
	                        Double currentMathValue = new Double(evaluateMathExpression(cw.mathEquation, cw.variables));

	                        if (wasNull()) {
	                    	   currentValue = null;
	                        }
	                        else {
	                    	   currentValue = new byte[8];
	                    	   converter.writeObject(currentValue, 0, 8, currentMathValue, null);
	                        }
						}

						if (testNeeded) {
							testNeeded = false;
							
							if (!rowsEqual(existingValue, currentValue)) {
								distinctColumn = true;
							}
						}
					}

					if (distinctColumn == false) {
						distinctRow = false;
					}
				}
			}
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "distinctRow(Path)", e);
			}

			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		return distinctRow;
	}

	/**
	 * Tests whether the concatenated key feedback of the passed row differs
	 * from that of every row seen so far. A distinct row is remembered for
	 * later comparisons.
	 * 
	 * @param currentRow
	 * @return whether the passed row has distinct concatenated keys
	 */
	private boolean distinctConcatenatedKeys(Path currentRow) {
		boolean distinctConcatenatedKeys = true;

		if (this.distinctKeyFeedback == null) {
			this.distinctKeyFeedback = new Vector<PathImpl>();
		}

		for (int i = 0; (i < this.distinctKeyFeedback.size()) && distinctConcatenatedKeys; i++) {

			PathImpl existingRow = distinctKeyFeedback.elementAt(i);

			boolean distinctKeyFeedbackPath = false;

			byte[] existingKeyFeedback = null;
			byte[] currenKeyFeedback = null;

			// The whole key feedback arrays are compared, so a length difference alone makes the
			// rows distinct.
			currenKeyFeedback = currentRow.getAIB().getDBPCB().getKeyFeedback();
			existingKeyFeedback = existingRow.getAIB().getDBPCB().getKeyFeedback();

			if (!rowsEqual(existingKeyFeedback, currenKeyFeedback)) {
				distinctKeyFeedbackPath = true;
			} else {
				distinctConcatenatedKeys = false;
			}
		}

		if (distinctConcatenatedKeys) {
			this.distinctKeyFeedback.addElement((PathImpl) currentRow);
		}

		return distinctConcatenatedKeys;
	}

	/**
	 * Finds the unique key field of the passed segment and marks it for
	 * retrieval.
	 * 
	 * @param segmentName - the IMS segment name
	 * 
	 * @return The IMS name of the unique key field, or null if there is none
	 * 
	 * @throws SSANotFoundInListException - 
	 * @throws DLIException - 
	 */
	private String getUniqueKeyFieldName(String segmentName) throws SSANotFoundInListException, DLIException {

		Vector<DatabaseField> fields;

		PSBImpl psb = this.pcb.getPSB();

		fields = psb.getDatabaseSegment(this.pcb.getIMSName(), segmentName).getKeyFields();

		Iterator<DatabaseField> fieldIter = fields.iterator();

		while (fieldIter.hasNext()) {
			DatabaseField field = fieldIter.next();

			// Only the first key field with key type UNIQUE_KEY is marked for retrieval in that
			// segment's SSA list and returned. Null means no such field exists.
			if (field.getKeyType() == DatabaseField.UNIQUE_KEY) {
				// Mark the key field for retrieval during the query.
				((SSAListImpl) this.pcb.getSSAList(segmentName)).markFieldForRetrieval(segmentName, field.getIMSName(),
						true);
				return field.getIMSName();
			}
		}

		return null;
	}

	/**
	 * Tests the passed byte array for equality. If all bytes
	 * are "==", then the two arrays are equal.
	 * 
	 * @param currentRowData - the first array to compare
	 * @param existingRowData - the second array to compare
	 * 
	 * @return true if both arrays are equal, else false
	 */
	private boolean rowsEqual(byte[] currentRowData, byte[] existingRowData) {
		boolean rowsEqual = true;
		
		// Two nulls are equal and one null is unequal. Arrays of different lengths are unequal,
		// for example {1,2} against {1,2,0}.
		if (currentRowData == null && existingRowData == null) {
			return true;
		}
		else if (currentRowData == null || existingRowData == null) {
			return false;
		}

		if (currentRowData.length != existingRowData.length) {
			rowsEqual = false;
		}

		if (rowsEqual) {
	      for (int i = 0; i < currentRowData.length; i++) {
	         if (currentRowData[i] != existingRowData[i]) {
	            rowsEqual = false;
	         }
	      }
		}
		return rowsEqual;
	}

	/**
	 * JDBC API. Moves to the previous cached row.
     * 
     * @return - whether a previous row exists in the result set
     */
	public boolean previous() throws SQLException	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "previous()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "previous()", e);
			}
			throw e;
		}
		
        // Scrolling backwards needs the cached rows, so forward-only sets refuse it.
        if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			Object[] inserts = new Object[] { "ResultSet.previous()" };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
        }
        
        boolean result = false;

        clearWarnings();

        // Moving back from after last makes the last row current again. With no cached rows
        // afterLast stays set.
        if (totalCachedRows > 0 && afterLast) {
           afterLast = false;
        }

        // For example, from index 1 the index becomes 0: before first, false, and the index is
        // held at 0 on further calls.
        currentRowIndex--;

        if (currentRowIndex < 1) {
           beforeFirst = true;
           currentRowIndex = 0;
           result = false;
        }
        else
        {
           // the current row index is between 1 and the total row count.
           // return that row. 
           currentRow = cachedRows.get(currentRowIndex - 1);
           result = true;
        }

        if (logger.isLoggable(Level.FINER)) {
           logger.exiting(getClass().getName(), "previous()", result);
        }
        
        return result;
	}
	
   /** JDBC API */
	public void refreshRow() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.refreshRow()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

   /** JDBC API */
	public boolean relative(int rows) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "relative(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "relative(int)", e);
			}
			throw e;
		}

		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
			Object[] inserts = new Object[] { "ResultSet.relative(int)" };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		}

		// Relative moves start from a current row, so positions before first and after last are
		// rejected.
		if (beforeFirst || afterLast) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		
		boolean result = false;
		
		// For example, with 5 rows and index 4, relative(3) gives 7 and ends after last at index
		// 6. relative(-10) ends before first at index 0.
		if (rows != 0) {
			currentRowIndex = currentRowIndex + rows;

			if (currentRowIndex < 1) {
				beforeFirst = true;
				afterLast = false;
				currentRowIndex = 0;
				result = false;
			} else if (currentRowIndex > totalCachedRows) {
				afterLast = true;
				beforeFirst = false;
				currentRowIndex = totalCachedRows + 1;
				result = false;
			} else {
				// the current row index is between 1 and the total row count.
				// return that row.
				beforeFirst = false;
				afterLast = false;
				currentRow = cachedRows.get(currentRowIndex - 1);
				result = true;
			}
		}

		else {
			/* No need for the current row to be accessed or moved. */
			result = true;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "relative(int)", result);
		}
		
		return result;
	}

	/** JDBC API */
	public boolean rowDeleted() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.rowDeleted()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/** JDBC API */
	public boolean rowInserted() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.rowInserted()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/** JDBC API */
	public boolean rowUpdated() throws SQLException {
		Object[] inserts = new Object[] { "ResultSet.rowUpdated()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/** JDBC API */
	public void setFetchDirection(int direction) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setFetchDirection(int)", direction);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// If the JDBC cursor is forward only you cannot read the
		// data in reverse.
		if (this.resultSetType == ResultSet.TYPE_FORWARD_ONLY && direction == ResultSet.FETCH_REVERSE) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
		}

		// FETCH_UNKNOWN is stored as FETCH_FORWARD. Any other direction is stored as given, once
		// the forward-only reverse check passes.
		if (direction == ResultSet.FETCH_UNKNOWN) {
			fetchDirection = ResultSet.FETCH_FORWARD;
		} else {
			fetchDirection = direction;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setFetchDirection(int)");
		}
	}

    /**
     * Accepts any non-negative size up to maxRows, or any non-negative size when maxRows is 0. For
     * example, with maxRows 100, a size of 150 fails and the message carries both 150 and 100.
     */
    @Override
    public void setFetchSize(int rows) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "setFetchSize(int)",Integer.valueOf (rows));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(rows < 0 || (maxRows != 0 && rows > maxRows)) {
            Object[] inserts = null;
            String messageText = null;
            // A negative size gets its own message with a single insert. The too-large message
            // carries the size and the limit.
            if( rows < 0) {
                inserts = new Object[1];
                inserts[0] = Integer.toString(rows);
                messageText = JDBCErrorMessages.getIMSBundle().getString(
                        "FETCH_SIZE_LESS_THAN_ZERO", inserts);
            }
            else {
                inserts = new Object[2];
                inserts[0] = Integer.toString(rows);
                inserts[1] = Integer.toString(maxRows);
                messageText = JDBCErrorMessages.getIMSBundle().getString(
                        "FETCH_SIZE_GREATER_THAN_MAX", inserts);
            }
            throw new SQLException(messageText);
        }

        // Only a size of exactly 1 keeps updates enabled, so 0 also disables them. Clearing is
        // one-way: calling again with 1 leaves canUpdate false.
        fetchSize = rows;
        if(fetchSize != 1)
            canUpdate = false;  // updates are only allowed with a fetch size of 1

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "setFetchSize(int)");
    }

    /**
     * Checks run in a fixed order: index range, open state, updatability, key feedback field. A
     * bad index on a closed result set therefore reports the invalid index, not the closed state.
     */
    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateArray(int, Array)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(int, Array)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // Converts the 1-based JDBC index to the 0-based list position. For example, column 3
            // reads element 2.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            // Key feedback fields cannot be written. The index-based message inserts the column
            // number.
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // The copy is made only after the key feedback check passes, so a rejected call leaves
            // updatedRow untouched. Once made, later updates accumulate in the same copy while
            // currentRow keeps the fetched values.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            // x must be an ArrayImpl. Another Array type gives ClassCastException and a null x
            // gives NullPointerException. Neither is wrapped into SQLException.
            updatedRow.setArray(column.segmentName, column.fieldName, ((ArrayImpl)x).getDBArray());
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(int, Array)", e);
            SQLException sqlException = new SQLException(e.toString());
            // Keeps the DL/I exception reachable through getCause; the message alone is only its
            // toString.
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateArray(int, Array)");
    }

    /**
     * There is no index check on this path. Open state and updatability are checked, then the copy
     * is made before the column is looked up. An unknown or key feedback name therefore still
     * leaves updatedRow created.
     */
    @Override
    public void updateArray(String columnName, Array x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateArray(String, Array)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(String, Array)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            // Upper-casing makes the lookup case-insensitive: "name", "Name" and "NAME" find the
            // same entry. A null name throws NullPointerException here, after the copy already
            // exists.
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            // The name-based message inserts the column name rather than an index.
            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setArray(cw.segmentName, cw.fieldName, ((ArrayImpl)x).getDBArray());
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateArray(String, Array)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateArray(String, Array)");
    }

    /**
     * Always throws, without checking open state or updatability.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Always throws, like the index-based overload.
     */
    @Override
    public void updateAsciiStream(String columnName, InputStream x, int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same checks and order as updateArray(int, Array). The BigDecimal, including null, is passed
     * to the row copy as given.
     */
    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBigDecimal(int, BigDecimal)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(int)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // 1-based index to 0-based list position, as in updateArray.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Lazy copy of the current row, made only after all checks pass.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            updatedRow.setBigDecimal(column.segmentName, column.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(int, BigDecimal)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBigDecimal(int, BigDecimal)");
    }

    /**
     * Same flow as updateArray(String, Array). The copy is created before the name is checked.
     */
    @Override
    public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBigDecimal(String, BigDecimal)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(String)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            // Case-insensitive match against the upper-case keys of selectFieldList.
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setBigDecimal(cw.segmentName, cw.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBigDecimal(String, BigDecimal)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBigDecimal(String, BigDecimal)");
    }

    /**
     * Always throws regardless of the result set's state.
     */
    @Override
    public void updateBinaryStream(int columnIndex,
            InputStream x,
            int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBinaryStream(String columnName,
            InputStream x,
            int length)
    throws SQLException {
        Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Always throws regardless of the result set's state. Blob values cannot be updated through
     * either overload.
     */
    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        Object[] inserts = {"ResultSet.updateBlob(int, Blob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateBlob(String columnName, Blob x) throws SQLException {
        Object[] inserts = {"ResultSet.updateBlob(String, Blob)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Same checks and order as the other index-based updates. The boolean goes to the row copy
     * through setBoolean.
     */
    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBoolean(int, boolean)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(int)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // 1-based index to 0-based list position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Copy made only after the key feedback check passes.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            updatedRow.setBoolean(column.segmentName, column.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(int, boolean)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBoolean(int, boolean)");
    }

    /**
     * Same flow as the other name-based updates. The copy exists even if the name turns out to be
     * unknown.
     */
    @Override
    public void updateBoolean(String columnName, boolean x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateBoolean(String, boolean)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(String)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setBoolean(cw.segmentName, cw.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateBoolean(String, boolean)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateBoolean(String, boolean)");
    }

    /**
     * Same checks and order as the other index-based updates. The byte goes to the row copy
     * through setByte.
     */
    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateByte(int, byte)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "INVALID_COLUMN_INDEX", inserts));
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(int)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        try {
            // 1-based index to 0-based list position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
            if(column.isKeyFeedbackField) {
                Object[] inserts = {columnIndex};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Copy made only after the key feedback check passes.
            if(updatedRow == null)
                updatedRow = (Path)((PathImpl)currentRow).clone();
            updatedRow.setByte(column.segmentName, column.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(int, byte)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateByte(int, byte)");
    }

    /**
     * Same flow as the other name-based updates. The copy exists even if the lookup fails.
     */
    @Override
    public void updateByte(String columnName, byte x)
    throws SQLException {
        if(logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateByte(String, byte)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if(!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                    "RESULT_SET_CLOSED"));
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(String)", e);
            throw e;
        }

        if(!canUpdate)
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                                                                              "RESULT_SET_NOT_UPDATEABLE"));
        if(updatedRow == null)
            updatedRow = (Path)((PathImpl)currentRow).clone();

        try {
            // Case-insensitive match; a null name throws NullPointerException here.
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

            if(cw == null) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "COLUMN_NAME_NOT_FOUND", inserts));
            }

            if(cw.isKeyFeedbackField) {
                Object[] inserts = {columnName};
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            updatedRow.setByte(cw.segmentName, cw.fieldName, x);
        }catch(DLIException e) {
            if(logger.isLoggable(Level.FINER))
                logger.throwing(this.getClass().getName(), "updateByte(String, byte)", e);
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if(logger.isLoggable(Level.FINER))
            logger.exiting(this.getClass().getName(), "updateByte(String, byte)");
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the byte array value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the byte array containing the value to replace the
     *            corresponding database value with.
     */
    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        // The parameter array and strings are built only when FINER is on, so normal calls skip
        // the concatenation.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateBytes(int, byte[])", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // The index is checked before the open state, so a bad index on a closed set reports
        // INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. With 5 columns the valid range is 1 to 5,
        // and 0 and 6 are rejected.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // JDBC indexes start at 1 and the Vector at 0: column 1 is element 0, column 5 is
            // element 4.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            // This check runs before the copy is made, so a rejected call leaves updatedRow
            // unchanged.
            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made once per row and then reused, so earlier changes to other columns
            // are kept.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setBytes(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(int, byte[])", e);
            }
            // The DLIException stays attached as the cause, so callers can still reach the
            // original error; its text becomes the message.
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        // Reached only when the update succeeds; every failure leaves through an exception and
        // logs no exiting record.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateBytes(int, byte[])");
        }
    }

    /**
     * Updates the current row by
     * updating the field value in the corresponding column by field name and
     * updating the column data to the byte array value x. There must be a
     * current row. The database is not updated. Call method updateRow() to
     * update the database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the byte array containing the value to replace the
     *            corresponding database value with.
     */
    @Override
    public void updateBytes(String columnName, byte[] x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateBytes(String, byte[])", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Unlike the index form there is no range check here; an unknown name is caught by the
        // lookup below.
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // Here the copy is made before the name is resolved, so an unknown name or a key feedback
        // column still leaves an unchanged clone in updatedRow. With no current row this throws
        // NullPointerException, not SQLException.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // The lookup ignores the caller's case, so "lastName" and "LASTNAME" find the same
            // entry. A null name throws NullPointerException here, which the DLIException handler
            // does not catch.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            // The message names the upper-cased column, not the name as the caller wrote it.
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setBytes(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateBytes(String, byte[])", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateBytes(String, byte[])");
        }
    }

    /**
     * Not supported.
     */
    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        // Always throws, whatever the state of the result set; updatedRow is never touched.
        Object[] messageBufferArguments = { "ResultSet.updateCharacterStream(int, Reader, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Not supported.
     */
    @Override
    public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
        // Always throws, even for an unknown column name or a closed set.
        Object[] messageBufferArguments = { "ResultSet.updateCharacterStream(String, Reader, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Not supported.
     */
    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        // Clob values cannot be staged by index; this always throws without checking the index or
        // the state.
        Object[] messageBufferArguments = { "ResultSet.updateClob(int, Clob)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Not supported.
     */
    @Override
    public void updateClob(String columnName, Clob x) throws SQLException {
        // Always throws, whatever the name or the state.
        Object[] messageBufferArguments = { "ResultSet.updateClob(String, Clob)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",
                messageBufferArguments));
    }

    /**
     * Updates the current row by
     * updating the field value in the corresponding column by column index and
     * updating the column data to the Date value x. There must be a current
     * row. The database is not updated. Call method updateRow() to update the
     * database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
        // Checks run in the same order as updateBytes(int, byte[]): range, open, updatable, key
        // feedback, then copy and set.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDate(int, java.sql.Date)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Valid range is 1 to numberOfColumns, checked before the open state.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // Converts the 1-based index to the 0-based Vector position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made only after the key feedback check, as in the other index-based
            // updates.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setDate(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(int, java.sql.Date)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDate(int, java.sql.Date)");
        }
    }

    /**
     * Updates the current row by
     * updating the field value in the corresponding column by field name and
     * updating the column data to the Date value x. There must be a current
     * row. The database is not updated. Call method updateRow() to update the
     * database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDate(String columnName, java.sql.Date x) throws SQLException {
        // Checks open and updatable state, copies the row, then resolves the name, in the same
        // order as updateBytes(String, byte[]).
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDate(String, java.sql.Date)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // The copy exists even if the name lookup below fails.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // Upper-cased to match the keys of selectFieldList.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setDate(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDate(String, java.sql.Date)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDate(String, java.sql.Date)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the double value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        // Same order of checks as the other index-based updates. x is a primitive, so no null
        // value can reach setDouble.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDouble(int, double)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Index range is checked before the open state.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // Column n is element n-1 of columnList.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // Created once and reused by later updates to the same row.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setDouble(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(int, double)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDouble(int, double)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by field name and updating the column data to the double value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateDouble(String columnName, double x) throws SQLException {
        // Name-based form: state checks first, then the copy, then the lookup.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateDouble(String, double)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // A failed lookup below still leaves this clone in place.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // Upper-cased to match the keys of selectFieldList.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setDouble(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateDouble(String, double)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateDouble(String, double)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the float value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        // Same order of checks as updateDouble(int, double); the float is handed to setFloat
        // unchanged.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateFloat(int, float)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Bad index is reported even when the set is closed.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // 1-based JDBC index to 0-based Vector position.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made after the key feedback check, so a rejected column creates no copy.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setFloat(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(int, float)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateFloat(int, float)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by field name and updating the column data to the float value x.
     * There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnName
     *            is the FieldName corresponding to the columnName that
     *            identifies the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateFloat(String columnName, float x) throws SQLException {
        // Same order as the other name-based updates: open, updatable, copy, lookup, key feedback,
        // set.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateFloat(String, float)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(String)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
        // The copy is created before the name is validated.
        if (this.updatedRow == null) {
            this.updatedRow = (Path) ((PathImpl) this.currentRow).clone();
        }
        try {
            // Upper-cased so the lookup does not depend on the caller's case.
            String colName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = this.selectFieldList.get(colName);
            if (cw == null) {
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",
                        messageBufferArguments));
            }
            if (cw.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { colName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD",
                        messageBufferArguments));
            }

            this.updatedRow.setFloat(cw.segmentName, cw.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateFloat(String, float)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateFloat(String, float)");
        }
    }

    /**
     * Updates the current row by updating the field value in the corresponding
     * column by column index and updating the column data to the integer value
     * x. There must be a current row. The database is not updated. Call method
     * updateRow() to update the database.
     *
     * @param columnIndex
     *            is the column index corresponding to the field.
     * @param x
     *            is the new value to replace the corresponding database value
     *            with.
     */
    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        // Same order of checks as the other index-based updates; any int value is passed through
        // to setInt.
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(getClass().getName(), "updateInt(int, int)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Valid range is 1 to numberOfColumns; 0 is always rejected.
        if (columnIndex < 1 || columnIndex > this.numberOfColumns) {
            Object[] messageBufferArguments = { Integer.toString(columnIndex),
                    Integer.toString(this.numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",
                    messageBufferArguments));
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateInt(int)", e);
            }
            throw e;
        }
        if (this.canUpdate == false) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            // Column n is element n-1 of columnList.
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) this.columnList.elementAt(columnIndex - 1);

            if (column.isKeyFeedbackField) {
                // IMS doesn't support update feedback key
                Object[] messageBufferArguments = { new Integer(columnIndex) };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                        "CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", messageBufferArguments));
            }

            // The copy is made once per row and shared with the other update methods.
            if (this.updatedRow == null) {
                updatedRow = (Path) ((PathImpl) this.currentRow).clone();
            }
            this.updatedRow.setInt(column.segmentName, column.fieldName, x);

        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "updateInt(int, int)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "updateInt(int, int)");
        }
    }

    /**
     * Sets an int field on the pending row copy. Nothing reaches the database until updateRow.
     */
    @Override
    public void updateInt(String columnName, int x) throws SQLException {
        // Parameters are built only when FINER is on, which keeps string building off the normal
        // path.
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateInt(String, int)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateInt(String)", e);
            }
            throw e;
        }

        // This rejection is not logged as throwing, unlike the closed case above.
        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        // All updates to a row collect on one clone of the current row, made by the first update.
        // currentRow needs to be a PathImpl, and it stays unchanged until updateRow writes the
        // copy. The clone is made before the column name is checked, so a rejected name still
        // leaves a pending copy for updateRow.
        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            // Key feedback fields can be read but never changed through this result set.
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }
            updatedRow.setInt(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateInt(String, int)", e);
            }
            // The DL/I error is rethrown as an SQLException with the original as its cause, so
            // callers keep its stack trace.
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateInt(String, int)");
        }
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateLong(int, long)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Column indexes are 1-based: with 5 columns only 1 to 5 pass, and index 1 reads element 0
        // of columnList. This check runs before the open check, so a bad index is reported even on
        // a closed result set.
        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            // Here the clone is made only after the index and the column pass their checks, unlike
            // the name-based updaters.
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }
            updatedRow.setLong(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(int, long)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateLong(int, long)");
        }
    }

    @Override
    public void updateLong(String columnName, long x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateLong(String, long)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(String)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }
            updatedRow.setLong(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateLong(String, long)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateLong(String, long)");
        }
    }

    @Override
    public void updateNull(int columnIndex) throws SQLException {
        // Setting a column to null is not supported. It always throws.
        Object[] inserts = { "ResultSet.updateNull(int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateNull(String columnName) throws SQLException {
        Object[] inserts = { "ResultSet.updateNull()" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateObject(int, Object)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }

            // check to see if object x is a JDBC Struct or Array wrapper.. if it is
            // need to extract the internal dl/i structure out
            if (x instanceof StructImpl) {
                x = ((StructImpl) x).getDBStruct();
            } else if (x instanceof ArrayImpl) {
                x = ((ArrayImpl) x).getDBArray();
            }
            updatedRow.setObject(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(int, Object)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateObject(int, Object)");
        }
    }

    @Override
    public void updateObject(String columnName, Object x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateObject(String, Object)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(String)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }

            // check to see if object x is a JDBC Struct or Array wrapper.. if it is
            // need to extract the internal dl/i structure out
            if (x instanceof StructImpl) {
                x = ((StructImpl) x).getDBStruct();
            } else if (x instanceof ArrayImpl) {
                x = ((ArrayImpl) x).getDBArray();
            }

            updatedRow.setObject(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateObject(String, Object)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateObject(String, Object)");
        }
    }

    /**
     * The scale variants are not supported and always throw. The two-argument updateObject is the
     * one that works.
     */
    @Override
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        Object[] inserts = { "ResultSet.updateObject(int, Object, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateObject(String columnName, Object x, int scale) throws SQLException {
        Object[] inserts = { "ResultSet.updateObject(String, Object, int)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * Ref columns are not supported. It always throws.
     */
    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException {
        Object[] inserts = { "ResultSet.updateRef(int, Ref)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateRef(String columnName, Ref x) throws SQLException {
        Object[] inserts = { "ResultSet.updateRef(String, Ref)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public void updateRow() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "updateRow()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Only a pending copy is written. With no update since the last write this does nothing,
        // and the open and updatable checks are not made.
        if (updatedRow != null) {
            try {
                // The copy is written before it becomes the current row. If the replace fails,
                // currentRow stays as it was and updatedRow keeps its pending changes, so
                // updateRow can be called again.
                pcb.replace(updatedRow);

                // After a successful replace the copy is the current row, and the next update
                // starts a fresh clone from it.
                currentRow = updatedRow;
                updatedRow = null;
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "updateRow()", e);
                }
                // A lost connection is detected only from the exception text. When it matches,
                // every result set the statement tracks is cleared from its list, not just this
                // one.
                if (e.toString().contains("com.ibm.ims.drda.base.DisconnectException")) {
                    statement.resultSets.clear();
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateRow()");
        }
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateShort(int, short)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }
            updatedRow.setShort(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(int, short)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateShort(int, short)");
        }
    }

    @Override
    public void updateShort(String columnName, short x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateShort(String, short)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(String)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        if (updatedRow == null) {
            updatedRow = (Path) ((PathImpl) currentRow).clone();
        }
        try {
            // use the column name to find the appropriate field out of the field
            // list
            columnName = columnName.toUpperCase();
            SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
            if (cw == null) {
                Object[] inserts = { columnName };
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
            }
            if (cw.isKeyFeedbackField) {
                Object[] inserts = { columnName };
                throw new SQLException(
                        JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
            }
            updatedRow.setShort(cw.segmentName, cw.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateShort(String, short)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateShort(String, short)");
        }
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex;
            parms[1] = "Value = " + x;
            logger.entering(this.getClass().getName(), "updateString(int, String)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        }

        if (!isOpen) {
            SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateString(int)", e);
            }
            throw e;
        }

        if (!canUpdate) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }

        try {
            SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
            if (column.isKeyFeedbackField) {
                Object[] inserts = { columnIndex };
                throw new SQLException(JDBCErrorMessages.getIMSBundle()
                        .getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
            }
            if (updatedRow == null) {
                updatedRow = (Path) ((PathImpl) currentRow).clone();
            }
            updatedRow.setString(column.segmentName, column.fieldName, x);
        } catch (DLIException e) {
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(this.getClass().getName(), "updateString(int, String)", e);
            }
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateString(int, String)");
        }
    }

    @Override
    public void updateString(String columnName, String x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateString(String, String)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        // Failures are ordered: a closed result set is reported first, then a result set that
        // cannot be updated, then column lookup errors.
        if (isOpen) {
            if (canUpdate) {
                // Updates are staged on one lazily made copy of currentRow. Every update call
                // after the first writes into the same copy, and currentRow itself is never
                // changed here.
                if (updatedRow == null) {
                    // The copy is made before the column is looked up, so an unknown or
                    // key-feedback column name still leaves updatedRow holding a copy of
                    // currentRow. Later update calls then reuse that copy instead of making a new
                    // one.
                    updatedRow = (Path)((PathImpl)currentRow).clone();
                }
                try {
                    // selectFieldList is only searched with the upper-cased name, so "name",
                    // "Name" and "NAME" all resolve to the same entry. A null columnName throws
                    // NullPointerException here, and the DLIException catch below does not convert
                    // it to SQLException.
                    columnName = columnName.toUpperCase();
                    SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
                    if (cw == null) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
                    }
                    // Key-feedback columns are read-only. They are refused before any value is
                    // written into the copy, so they never reach setString.
                    if (cw.isKeyFeedbackField) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
                    }
                    updatedRow.setString(cw.segmentName, cw.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateString(String, short)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateString(String, String)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        // This is reached only when isOpen is false. Unlike the not-updatable case above, this
        // error is logged before it is thrown.
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateString(String)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTime(int, Time)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        // The index is checked before isOpen, so a bad index on a closed result set reports
        // INVALID_COLUMN_INDEX rather than RESULT_SET_CLOSED. Valid indexes run from 1 to
        // numberOfColumns; with 4 columns, 0 and 5 are rejected.
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        }
        if (isOpen) {
            if (canUpdate) {
                try {
                    // JDBC indexes start at 1 and columnList starts at 0, so column 3 is element
                    // 2.
                    SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
                    if (column.isKeyFeedbackField) {
                        Object[] inserts = {columnIndex};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
                    }
                    if (updatedRow == null) {
                        // The index-based variants copy only after the key-feedback check passes,
                        // so a rejected index leaves updatedRow untouched. The name-based variants
                        // copy first.
                        updatedRow = (Path)((PathImpl)currentRow).clone();
                    }
                    updatedRow.setTime(column.segmentName, column.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTime(int, java.sql.Time)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTime(int, Time)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTime(int)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTime(String columnName, Time x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTime(String, Time)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        // Same order as updateString: the state checks, then the lazy copy, then the upper-cased
        // name lookup, then the key-feedback rejection, then the write.
        if (isOpen) {
            if (canUpdate) {
                if (updatedRow == null) {
                    updatedRow = (Path)((PathImpl)currentRow).clone();
                }
                try {
                    // The name is upper-cased to match the keys of selectFieldList. A null name
                    // throws NullPointerException, not SQLException.
                    columnName = columnName.toUpperCase();
                    SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
                    if (cw == null) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
                    }
                    if (cw.isKeyFeedbackField) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
                    }
                    updatedRow.setTime(cw.segmentName, cw.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTime(String, java.sql.Time)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTime(String, Time)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTime(String)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTimestamp(int, Timestamp)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        // The range check comes before the open check, as in updateTime(int, Time).
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        }
        if (isOpen) {
            if (canUpdate) {
                try {
                    // Converts the 1-based JDBC index to the 0-based position in columnList.
                    SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
                    if (column.isKeyFeedbackField) {
                        Object[] inserts = {columnIndex};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
                    }
                    if (updatedRow == null) {
                        updatedRow = (Path)((PathImpl)currentRow).clone();
                    }
                    updatedRow.setTimestamp(column.segmentName, column.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTimestamp(int, java.sql.Timestamp)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTimestamp(int, Timestamp)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTimestamp(int)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public void updateTimestamp(String columnName, Timestamp x)
    throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[2];
            parms[0] = "Column name = " + columnName; //$NON-NLS-1$
            parms[1] = "Value = " + x; //$NON-NLS-1$
            logger.entering(getClass().getName(), "updateTimestamp(String, Timestamp)", parms); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        // Same flow as updateString. The copy of currentRow is made before the column name is
        // validated.
        if (isOpen) {
            if (canUpdate) {
                if (updatedRow == null) {
                    updatedRow = (Path)((PathImpl)currentRow).clone();
                }
                try {
                    // The name is upper-cased so it matches the keys of selectFieldList.
                    columnName = columnName.toUpperCase();
                    SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
                    if (cw == null) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
                    }
                    if (cw.isKeyFeedbackField) {
                        Object[] inserts = {columnName};
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
                    }
                    updatedRow.setTimestamp(cw.segmentName, cw.fieldName, x);
                }
                catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(getClass().getName(), "updateTimestamp(String, java.sql.Timestamp)", e); //$NON-NLS-1$
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(getClass().getName(), "updateTimestamp(String, Timestamp)"); //$NON-NLS-1$
                }
                return;
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
        }
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "updateTimestamp(String)", e) ; //$NON-NLS-1$
        }
        throw e;
    }

    @Override
    public boolean wasNull() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "wasNull()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
            logger.exiting(getClass().getName(), "wasNull()"); //$NON-NLS-1$
        }

        boolean result = false;
        // The checks run in a fixed order. An aggregate or math query reports only its own
        // indicator, a key-feedback read always reports false, and only a plain read asks
        // currentRow. Reordering them would let currentRow's state leak into aggregate results.
        if (haveAggregateOrMath) {
            result = wasNullAggregateIndicator;
        } else if (kfbRead) {
            // force returning of non null
            result = false;
        } else {
            // Nothing checks isOpen here, so currentRow must already hold a row when this is
            // called.
            result = this.currentRow.wasNull();
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "wasNull()", Boolean.valueOf(result)); //$NON-NLS-1$
        }

        return result;
    }

    /**
     * pcb must be set before this is called. Nothing here guards against null.
     */
    public String getPCBName() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPCBName()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        String value = pcb.getName();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPCBName()", value); //$NON-NLS-1$
        }

        return value;
    }

    public String getIMSPCBName() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getIMSPCBName()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }

        String value = pcb.getIMSName();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getIMSPCBName()", value); //$NON-NLS-1$
        }

        return value;
    }

    /**
     * Returns the flag as stored. Nothing in these methods changes it.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * This and the methods below always throw FUNCTION_NOT_SUPPORTED, whatever the result set's
     * state. The message names the method that was called.
     */
    @Override
    public int getHoldability() throws SQLException {
        final Object[] inserts = {"ResultSet.getHoldability()"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getNCharacterStream(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getNCharacterStream(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getNClob(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getNClob(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getNString(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getNString(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getRowId(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getRowId(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        final Object[] inserts = {"ResultSet.getSQLXML(int columnIndex)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        final Object[] inserts = {"ResultSet.getSQLXML(String columnLabel)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    /**
     * Closed here means only that isOpen is false. The value of active has no effect on the
     * result.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return !isOpen;
    }

    /**
     * None of the stream or blob update variants stage anything. They throw before updatedRow is
     * touched, so calling one does not create the pending copy.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(int columnIndex, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(String columnLabel, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(int columnIndex, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(String columnLabel, InputStream x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(int columnIndex, InputStream inputStream)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(String columnLabel, InputStream inputStream)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
        final Object[] inserts = {"ResultSet.updateCharacterStream(int columnIndex, Reader x)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        final Object[] inserts = {"ResultSet.updateCharacterStream(String columnLabel, Reader reader)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        final Object[] inserts = {"ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }
	
	/**
	 * Text that can be placed in a script unquoted: signed decimal or exponent numbers, NaN,
	 * Infinity, true and false.
	 */
	private static final Pattern SCRIPT_LITERAL = Pattern.compile(
			"[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?|[-+]?(NaN|Infinity)|true|false");
	
	/**
	 * This and the following update, wrap and unwrap methods always throw; the insert puts the
	 * method's signature in the message.
	 */
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(int columnIndex, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(String columnLabel, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(int columnIndex, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateClob(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(int columnIndex, Reader x)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
		
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(String columnLabel, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
	}

	public void updateNClob(int columnIndex, NClob clob) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(int columnIndex, NClob clob)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

	
		
	}

	public void updateNClob(String columnLabel, NClob clob) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(String columnLabel, NClob clob)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
		
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(int columnIndex, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(String columnLabel, Reader reader)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(int columnIndex, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNClob(String columnLabel, Reader reader, long length)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNString(int columnIndex, String string) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNString(int columnIndex, String string)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateNString(String columnLabel, String string) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateNString(String columnLabel, String string)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateRowId(int columnIndex, RowId x)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateRowId(String columnLabel, RowId x)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		
		Object[] inserts = {"ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		
		
		Object[] inserts = {"ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
				
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		
		Object[] inserts = {"ResultSet.isWrapperFor(Class<?> iface)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
		
		
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		
		Object[] inserts = {"ResultSet.unwrap(Class<T> iface)"};
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));

		
	}

	/**
	 * Read-only Clob over a char array held in memory; every write, free and ranged read throws.
	 */
	private class CachedClob implements Clob {

		private char[] c;

		CachedClob(char[] c) {
			this.c = c;
		}

		public long length() throws SQLException {
			return (long) c.length;
		}

		/**
		 * pos is used directly as a zero-based offset into the array.
		 */
		public String getSubString(long pos, int length) throws SQLException {
			return new String(c, (int) pos, length);
		}

		public Reader getCharacterStream() throws SQLException {
			return new CharArrayReader(c);
		}

		public InputStream getAsciiStream() throws SQLException {
			return new AsciiStream(c);
		}

		public long position(String searchstr, long start) throws SQLException {
			// Returns -1 when the text is not found; start is a zero-based offset.
			return new String(c).indexOf(searchstr, (int) start);
		}

		public long position(Clob searchstr, long start) throws SQLException {
			return position(searchstr.toString(), start);
		}

		public int setString(long pos, String str, int offset, int len) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public int setString(long pos, String str) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public Writer setCharacterStream(long pos) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public OutputStream setAsciiStream(long pos) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public void truncate(long len) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public void free() throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

		public Reader getCharacterStream(long pos, long length) throws SQLException {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
		}

	}

	private class AsciiStream extends InputStream {

		protected char[] chars = null;
		protected int pos = 0;

		public AsciiStream(char[] c) {
			this.chars = c;
			pos = 0;
		}

		public int read() throws IOException {
			if (pos >= chars.length) {
				return -1;
			} else {
				// Only the low 8 bits of each char are kept and the byte cast sign-extends them:
				// 'A' (0x41) reads as 65, 0xE9 as -23.
				return (byte) chars[pos++];
			}
		}
	}

	/**
	 * Applies the SQL math function selected by columnType to its evaluated argument. A null
	 * argument yields 0, which callers must pair with the null flags.
	 */
	private double evaluateMathFunction(SQLForDLIParser.ColumnWrapper column) throws SQLException {
		
		double result = 0.0d;

		double arg = evaluateMathExpression(column.mathEquation, column.variables);
		
		if (!wasNullAggregateIndicator && !wasNull()) {
		
			switch (column.columnType) {
	
			// SIN
				case 2016: {
					result = Math.sin(arg);
					break;
				}
	
				// SINH
				case 2017: {
					result = Math.sinh(arg);
					break;
				}
	
				// ASIN
				case 2018: {
					result = Math.asin(arg);
					break;
				}
	
				// COS
				case 2019: {
					result = Math.cos(arg);
					break;
				}
	
				// COSH
				case 2020: {
					result = Math.cosh(arg);
					break;
				}
	
				// ACOS
				case 2021: {
					result = Math.acos(arg);
					break;
				}
	
				// TAN
				case 2022: {
					result = Math.tan(arg);
					break;
				}
	
				// TANH
				case 2023: {
					result = Math.tanh(arg);
					break;
				}
	
				// ATAN
				case 2024: {
					result = Math.atan(arg);
					break;
				}
	
				// ATAN2
				case 2025: {
					// ATAN2 takes the first argument as y and the second as x: ATAN2(1, 1) is
					// about 0.785.
					double arg2 = evaluateMathExpression(column.mathEquation2, column.variables);
					if (!wasNullAggregateIndicator && !wasNull()) {
						result = Math.atan2(arg, arg2);
					} else {
						return 0.0d;
					}
					break;
				}
	
				// CEIL
				case 2026: {
					result = Math.ceil(arg);
					break;
				}
	
				// ABS
				case 2033: {
					result = Math.abs(arg);
					break;
				}
	
				// FLOOR
				case 2034: {
					result = Math.floor(arg);
					break;
				}
	
				// LOG
				case 2035: {
					// LOG of zero or a negative number is an error, not a null column as for the
					// other functions.
					if (arg <= 0) {
						Object[] inserts = { arg };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("LOG_INVALID_ARG", inserts));
					}
					result = Math.log(arg);
					break;
				}
	
				// LOG10
				case 2036: {
					result = Math.log10(arg);
					break;
				}
	
				// SQRT
				case 2037: {
					result = Math.sqrt(arg);
					break;
				}
	
				// MOD
				case 2038: {
					double arg2 = evaluateMathExpression(column.mathEquation2, column.variables);
					if (!wasNullAggregateIndicator && !wasNull()) {
						if (arg2 == 0) {
							Object[] inserts = { arg, arg2 };
							throw new SQLException(
									JDBCErrorMessages.getIMSBundle().getString("MOD_DIVIDE_BY_ZERO", inserts));
						}
						// The remainder is taken on the exact binary values of the doubles and
						// keeps the dividend's sign: MOD(7.5, 2) is 1.5, MOD(-7, 3) is -1. A NaN
						// or infinite operand makes the BigDecimal constructor throw
						// NumberFormatException.
						BigDecimal m = new BigDecimal(arg);
						BigDecimal n = new BigDecimal(arg2);
						BigDecimal remainder = m.remainder(n);
						result = remainder.doubleValue();
					} else {
						return 0.0d;
					}
					break;
				}
	
				// POWER
				case 2039: {
					double arg2 = evaluateMathExpression(column.mathEquation2, column.variables);
					if (!wasNullAggregateIndicator && !wasNull()) {
						result = Math.pow(arg, arg2);
					} else {
						return 0.0d;
					}
					break;
				}
	
				// SIGN
				case 2040: {
					if (arg > 0) {
						result = 1.0;
					} else if (arg < 0) {
						result = -1.0;
					} else {
						result = 0.0;
					}
					break;
				}
	
				// COT
				case 2041: {
					result = 1 / Math.tan(arg);
					break;
				}
	
				// EXP
				case 2042: {
					result = Math.exp(arg);
					break;
				}
	
				// DEGREES
				case 2043: {
					// DEGREES(PI) is 180 and RADIANS(180) is PI.
					result = arg / Math.PI * 180.0d;
					break;
				}
	
				// RADIANS
				case 2044: {
					result = arg * Math.PI / 180.0d;
					break;
				}
	
				default: {
					break;
				}
	
			}
	
			// A NaN result is reported as a null column with value 0, e.g. ASIN(2), SQRT(-1) or
			// LOG10(-1). Infinite results such as COT(0) are not NaN and pass through.
			if (Double.isNaN(result)) {
				
				result = 0.0d;	// an undefined result is reported as a null column
				((PathImpl)currentRow).setLastColumnNull(true);
			}
		} else {
			return 0.0d;
		}
		
		return result;
		
	}
	
	/**
	 * Builds a JavaScript program that declares one variable per operand, then appends the
	 * expression and evaluates it. Operands come from key feedback, aggregate results, nested
	 * expressions, nested functions or plain segment fields.
	 */
	private double evaluateMathExpression(String mathExpression, Vector<SQLForDLIParser.ColumnWrapper> mathVariables) throws SQLException {
		
		double result = 0.0d;
		
		StringBuffer mathScript = new StringBuffer();			
		if (mathVariables != null) {
			
			Iterator<SQLForDLIParser.ColumnWrapper> varIter = mathVariables.iterator();
			String varPrefix = "var";
			int varIdx = 1;
			
			while (varIter.hasNext()) {
							
				String varValue = null;
				
				SQLForDLIParser.ColumnWrapper varCW = varIter.next();
				
				try {
					
					
					// Key feedback is only read here when the statement has no aggregates or math;
					// otherwise such a variable falls to the later branches.
					if (varCW.isKeyFeedbackField
							&& !haveAggregateOrMath) {
						
						Path keyFeedbackPath = null;
						
						String segmentName = parser.getLeafSegment().getName();
						
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						
						varValue = toScriptValue(keyFeedbackPath.getString(varCW.fieldName));
						kfbRead = true;
					} else if (haveAggregateOrMath
							&& (!varCW.isMathExpression || varCW.isAggregate)
							&& !varCW.isMathFunction
							&& !inAggregateCalc
							&& currentRow instanceof AggregatePathImpl) {
						
						// isFieldNull returns a Boolean that may be null; it is tested before
						// unboxing. The indicator stays set until a later non-null aggregate read
						// clears it.
						if (((AggregatePathImpl) currentRow).isFieldNull(varCW.asAlias) != null
								&& ((AggregatePathImpl) currentRow).isFieldNull(varCW.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							// Aggregate values are read from the result segment by their alias,
							// not by their source segment and field.
							varValue = toScriptValue(currentRow.getString("RESULTSEGMENT", varCW.asAlias));
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else if (varCW.isMathExpression
							&& !varCW.isMathFunction) {
						
						if (varCW.isScalarConstant || varCW.scalarValue != null) {
							varValue = varCW.scalarValue.toString();
						} else {
							varValue = Double.toString(evaluateMathExpression(varCW.mathEquation, varCW.variables));
						}						
					} else if (varCW.isMathFunction) {
						varValue = Double.toString(evaluateMathFunction(varCW));
					} else {
						varValue = toScriptValue(currentRow.getString(varCW.segmentName, varCW.fieldName));
						kfbRead = false;
					}
					// A null operand ends the evaluation at once with 0; later variables are not
					// read, and callers tell null from zero by the null flags.
					if (wasNull() || wasNullAggregateIndicator) {
						return 0.0d;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(),
								"getString(int)",
								e);
					}
					SQLException sqlException = new SQLException(e.getMessage());
					sqlException.initCause(e);
					throw sqlException;
				}

				// Each value becomes a statement like "var var1=3;". With values 3 and AB the script
				// starts "var var1=3;\nvar var2=\"AB\";\n", so the expression must refer to var1,
				// var2 ... in the same order as the variables vector. The semicolon ends the
				// declaration, so an expression that starts with - or ( is not read as part of it.
				mathScript.append(varPrefix).append(" ").append(varPrefix+varIdx).append("=").append(varValue).append(";\n");	
				varIdx++;
			}
		}
		
		mathScript.append(mathExpression);
		
		// The engine is shared by every instance and created on first use.
		if (mathEngine == null) {
			ScriptEngineManager mgr = new ScriptEngineManager();
			mathEngine = mgr.getEngineByName("JavaScript");
		} 
		
		try {
			// The script result goes through its string form before parsing, so a result that is
			// not numeric text fails with NumberFormatException rather than SQLException.
			Double doubleResult = new Double(mathEngine.eval(mathScript.toString()).toString());
			result = doubleResult.doubleValue();
		} catch (ScriptException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(),
						"getString(int)",
						e);
			}
			SQLException sqlException = new SQLException(e.getMessage());
			sqlException.initCause(e);
			throw sqlException;
		}
		
		return result;
		
	}
	
	/**
	 * Returns the precomputed scalar if there is one, else the script's result as a String. A null
	 * operand makes it return the Integer 0 instead.
	 */
	private Object evaluateFunctionExpression(SQLForDLIParser.ColumnWrapper column) throws SQLException {
		
		Object result = null;
		
		if (column.scalarValue != null) {
			
			result = column.scalarValue;
			
		} else {
		
			StringBuffer mathScript = new StringBuffer();			
			if (column.variables != null) {
				
				Iterator<SQLForDLIParser.ColumnWrapper> varIter = column.variables.iterator();
				String varPrefix = "var";
				int varIdx = 1;
				
				boolean nullDetected = false;
				
				while (varIter.hasNext() && !nullDetected) {
								
					String varValue = null;
					
					SQLForDLIParser.ColumnWrapper varCW = varIter.next();
					
					try {
						
						if (varCW.isKeyFeedbackField) {
							
							Path keyFeedbackPath = null;
							
							String segmentName = parser.getLeafSegment().getName();
							
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath();
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							
							varValue = toScriptValue(keyFeedbackPath.getString(varCW.fieldName));
							kfbRead = true;
						} else if (varCW.isMathExpression) {
							
							if (varCW.isScalarConstant) {
								varValue = varCW.scalarValue.toString();
							} else if (varCW.isMathFunction) {
								// The flag keeps nested evaluation from reading aggregate results,
								// so operands inside come from the row's own fields.
								inAggregateCalc = true;
								varValue = Double.toString(evaluateMathFunction(varCW));
								inAggregateCalc = false;
							} else {
								inAggregateCalc = true;
								varValue = evaluateFunctionExpression(varCW).toString();
								inAggregateCalc = false;
							}
							
							if (wasNull() || wasNullAggregateIndicator) {
								return 0;
							}
							
						} else {
							varValue = toScriptValue(currentRow.getString(varCW.segmentName, varCW.fieldName));
							kfbRead = false;
							if (currentRow.wasNull() || wasNullAggregateIndicator) {
								return 0;
							}
						}
		
					} catch (DLIException e) {
						if (logger.isLoggable(Level.FINER)) {
							logger.throwing(this.getClass().getName(),
									"getString(int)",
									e);
						}
						SQLException sqlException = new SQLException(e.getMessage());
						sqlException.initCause(e);
						throw sqlException;
					}

					mathScript.append(varPrefix).append(" ").append(varPrefix+varIdx).append("=").append(varValue).append(";\n");	
					varIdx++;
				}
			}
	
			mathScript.append(column.mathEquation);
			
			if (mathEngine == null) {
				ScriptEngineManager mgr = new ScriptEngineManager();
				mathEngine = mgr.getEngineByName("JavaScript");
			} 
			
			try {
				result = mathEngine.eval(mathScript.toString()).toString();
			} catch (ScriptException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(),
							"getString(int)",
							e);
				}
				SQLException sqlException = new SQLException(e.getMessage());
				sqlException.initCause(e);
				throw sqlException;
			}
		}
		
		return result;
		
	}

	/**
	 * Numeric, NaN, Infinity and boolean text passes through unquoted so it reaches the script as
	 * a number or boolean; "-1.5e3" and ".5" stay bare, "12abc" is quoted. Any other text becomes
	 * a double-quoted string literal. A null value is returned as is and then appended as the word
	 * null.
	 */
	private static String toScriptValue(String value) {
		if (value == null || SCRIPT_LITERAL.matcher(value.trim()).matches()) {
			return value;
		}
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == '"' || ch == '\\' || ch == '\'' || ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * Returns the value of a column as the given Java type; the value must already be of that type.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		Object value = getObject(columnIndex);
		if (value == null || type.isInstance(value)) {
			return type.cast(value);
		}
		Object[] inserts = new Object[] {columnIndex, value.getClass(), type};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_CONVERSION", inserts));
	}

	/**
	 * Returns the value of a column as the given Java type; the value must already be of that type.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		return getObject(findColumn(columnLabel), type);
	}
}
