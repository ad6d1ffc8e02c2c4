package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC result set over DLI paths. Getters read plain fields from the current row's segments,
 * aggregate and math results from RESULTSEGMENT, and key feedback fields from the PCB key feedback
 * area. All getters require an open result set positioned on a row.
 */
public class ResultSetImpl implements ResultSet
{
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    private SQLForDLIParser parser;
    private PCBImpl         pcb;

    /**
     * The cursor starts before the first row. The two flags are never both meant to allow a read:
     * a getter needs both false.
     */
    private boolean beforeFirst = true;
    private boolean afterLast   = false;

    /**
     * When haveAggregateOrMath is true, the getters cast this to AggregatePathImpl to read the
     * null indicators.
     */
    private Path currentRow;
    private boolean isOpen = false;

    // list of scalar fields, aggregate functions, and math expressions in the select criteria
    private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;

    // ordered list of the above selected criteria
    private Vector  columnList;
    private int     numberOfColumns;
    private boolean haveAggregateOrMath;

    /**
     * Created lazily on the first key feedback read, with one path per segment name. Each path is
     * rebound to the current key feedback area before use.
     */
    private Hashtable<String, Path> keyFeedbackPaths;

    // key is field name, value is segment name
    private Hashtable<String, String>   keyFeedbackColumnNames;

    /**
     * Set to true only by a key feedback read, and reset by IO-area and aggregate reads.
     */
    private boolean kfbRead;

    // true if the last getter on an aggregate field found a null value in the aggregate indicator area
    private boolean wasNullAggregateIndicator;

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
}
