package com.ibm.ims.jdbc;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.PreparedValueImpl;
import com.ibm.ims.dli.SSAListImpl;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Parses the SQL that the JDBC layer accepts (SELECT, INSERT, UPDATE and DELETE over the
 * segments of one PCB) and turns it into DL/I terms: the PCB, the SSA lists with their
 * qualifications, the leaf segment, and the column lists that the statements and result sets
 * read.
 *
 * <p>Tables are segments, optionally qualified with the PCB name as schema
 * (<code>PCB01.WARD</code>). Tables listed together must lie on one hierarchic path; the
 * lowest one is the leaf segment of the query. A column of a child table named
 * <code>PARENT_KEYFIELD</code> is the virtual foreign key that refers to a key field of an
 * ancestor. WHERE conditions become SSA qualifications; a parameter marker becomes a
 * {@link PreparedValue} whose value is read when the call is made.
 */
public class SQLForDLIParser implements SQLForDLIParserConstants {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");

    /** Column type of a plain field column. */
    private static final int COLUMN = 2003;

    /** Relational operators of a qualification statement, as their EBCDIC characters. */
    private static final short OP_EQ = (short) 0xC5D8;
    private static final short OP_GE = (short) 0xC7C5;
    private static final short OP_GT = (short) 0xC7E3;
    private static final short OP_LE = (short) 0xD3C5;
    private static final short OP_LT = (short) 0xD3E3;
    private static final short OP_NE = (short) 0xD5C5;

    /** Boolean operators between qualification statements. */
    private static final byte BOOL_AND = 80;
    private static final byte BOOL_OR = 78;

    /**
     * A column of the SELECT list (or of the INSERT list, see {@link FieldValueWrapper}).
     */
    public static class ColumnWrapper {
        /** The segment (table) of the column; empty for a computed column. */
        public String segmentName;
        /** The field name of the column (the field an aggregate reads), or a computed column's text. */
        public String fieldName;
        /**
         * The column label: the AS name, else the field name of a field and the text of a
         * computed column (COUNT(*), PRICE*QTY); a computed column's value is kept under it.
         */
        public String asAlias;
        /** True when the column goes by its label: renamed with AS, or computed. */
        public boolean aliased;
        /**
         * The kind of column: {@value #COLUMN} for a field; AVG 2004, SUM 2005, MIN 2006, MAX 2007,
         * COUNT 2008, COUNT(*) 2011 (2009, 2012 to 2015 over DISTINCT values); 2027 arithmetic or a
         * constant; 2016 to 2026 and 2033 to 2044 math functions; 2028 to 2032 time functions.
         */
        public int columnType = COLUMN;
        /** True for a column read from the key feedback area. */
        public boolean isKeyFeedbackField;
        /** True for an aggregate function column. */
        public boolean isAggregate;
        /** True for COUNT(*). */
        public boolean isCountAll;
        /** True when the column is listed in GROUP BY. */
        public boolean groupBy;
        /** True for an arithmetic expression or constant. */
        public boolean isMathExpression;
        /** True for a math function column. */
        public boolean isMathFunction;
        /** True for a constant. */
        public boolean isScalarConstant;
        /** The value of a constant or time function. */
        public Object scalarValue;
        /** The expression text of a math column. */
        public String mathEquation;
        /** The second argument expression of a two-argument math function. */
        public String mathEquation2;
        /** The columns an expression refers to. */
        public Vector<ColumnWrapper> variables;
        /** True for CURRENT_DATE, CURRENT_TIME, ... */
        public boolean isTimeFunction;
        /** The precision given to a time function. */
        public Integer timePrecision;
        /** The XQuery expression of an XML column. */
        public String xqueryExpression;
        /** Whether an XML column is validated. */
        public boolean xmlValidate;

        /**
         * The label starts out as the field name; computed() and AS replace it.
         */
        ColumnWrapper(String segmentName, String fieldName) {
            this.segmentName = segmentName;
            this.fieldName = fieldName;
            this.asAlias = fieldName;
        }

        @Override
        public String toString() {
            return segmentName + "." + fieldName + (aliased ? " AS " + asAlias : "");
        }
    }

    /**
     * A column of an INSERT and the value it receives.
     */
    public static class FieldValueWrapper extends ColumnWrapper {
        /** The value: a literal or a {@link PreparedValue}. */
        public Object fieldValue;
        /** True when the column is a virtual foreign key that positions on the parent. */
        public boolean isForeignKey;
        /** The field type; 2010 marks an XML column. */
        public int fieldType;
        /** Whether an XML value is validated. */
        public boolean validate;

        FieldValueWrapper(String segmentName, String fieldName, Object fieldValue) {
            super(segmentName, fieldName);
            this.fieldValue = fieldValue;
        }

        /**
         * Sets the field type.
         *
         * @param fieldType the field type, 2010 for an XML column
         */
        public void setFieldType(int fieldType) {
            this.fieldType = fieldType;
        }
    }

    /**
     * A column of an UPDATE SET list and its new value.
     */
    public static class SegmentFieldValueWrapper {
        /** The segment of the field. */
        public String segmentName;
        /** The field name. */
        public String fieldName;
        /** The value: a literal or a {@link PreparedValue}. */
        public Object fieldValue;

        SegmentFieldValueWrapper(String segmentName, String fieldName, Object fieldValue) {
            this.segmentName = segmentName;
            this.fieldName = fieldName;
            this.fieldValue = fieldValue;
        }
    }

    /**
     * A column of the ORDER BY list.
     */
    public static class OrderByWrapper {
        /** The SELECT list column sorted on. */
        public ColumnWrapper column;
        /** True for ascending order. */
        public boolean ascendingOrder;

        OrderByWrapper(ColumnWrapper column, boolean ascendingOrder) {
            this.column = column;
            this.ascendingOrder = ascendingOrder;
        }
    }

    /** One token of the statement. */
    private static final class Token {
        final int kind;
        final String image;
        final int position;

        Token(int kind, String image, int position) {
            this.kind = kind;
            this.image = image;
            this.position = position;
        }
    }

    /** A table of the FROM list. */
    private static final class Table {
        final DatabaseSegment segment;
        final String alias;

        Table(DatabaseSegment segment, String alias) {
            this.segment = segment;
            this.alias = alias;
        }
    }

    /** A column reference resolved to a segment and field. */
    private static final class FieldRef {
        final String segmentName;
        final String fieldName;
        /** Set when the name is a virtual foreign key of segmentName's descendant. */
        final boolean foreignKey;

        FieldRef(String segmentName, String fieldName, boolean foreignKey) {
            this.segmentName = segmentName;
            this.fieldName = fieldName;
            this.foreignKey = foreignKey;
        }
    }

    private final String sql;
    private final PSBImpl psb;
    private final String currentSchema;
    private final List<Token> tokens;
    private int pos;

    private int command;
    private PCBImpl pcb;
    private String pcbName;
    private DatabaseSegment leafSegment;
    private final List<Table> tables = new ArrayList<Table>();
    private final Vector<SSAListImpl> ssaListVector = new Vector<SSAListImpl>();
    private final Vector<ColumnWrapper> columnList = new Vector<ColumnWrapper>();
    private final Vector<SegmentFieldValueWrapper> updateList = new Vector<SegmentFieldValueWrapper>();
    private final Hashtable<String, ColumnWrapper> selectFieldList = new Hashtable<String, ColumnWrapper>();
    private final Vector<OrderByWrapper> orderByList = new Vector<OrderByWrapper>();
    private final Hashtable<Integer, PreparedValue> preparedValues = new Hashtable<Integer, PreparedValue>();
    private final Hashtable<String, String> foreignKeyList = new Hashtable<String, String>();
    private boolean distinct;
    private boolean haveGroupBy;
    private int fetchFirstNRows;
    private boolean haveFetchFirst;
    /** Segments already qualified in the WHERE clause, in the order they were qualified. */
    private final List<String> qualifiedSegments = new ArrayList<String>();

    private SQLForDLIParser(String sql, PSBImpl psb, String currentSchema) throws SQLException {
        this.sql = sql;
        this.psb = psb;
        this.currentSchema = currentSchema;
        this.tokens = tokenize(sql);
    }

    /**
     * Parses an SQL statement against the PCBs of a PSB.
     *
     * @param sql the SQL statement
     * @param psb the PSB of the connection
     * @param dpsbOnCommit whether the PSB is deallocated on commit (does not change parsing)
     * @param currentSchema the PCB used for tables without a schema, or null to find the PCB
     *            from the table name
     * @return the parsed statement
     * @throws SQLException if the statement is not valid SQL or does not fit the PSB
     */
    public static SQLForDLIParser parse(String sql, PSBImpl psb, boolean dpsbOnCommit, String currentSchema)
            throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(SQLForDLIParser.class.getName(), "parse(String, PSBImpl, boolean, String)", sql);
        }
        SQLForDLIParser parser = new SQLForDLIParser(sql, psb, currentSchema);
        try {
            parser.statement();
        } catch (DLIException e) {
            SQLException sqle = new SQLException(e.getMessage());
            sqle.initCause(e);
            throw sqle;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(SQLForDLIParser.class.getName(), "parse(String, PSBImpl, boolean, String)");
        }
        return parser;
    }

    /**
     * Collapses every run of white space outside string literals into one blank.
     *
     * @param statement the statement text
     * @return the statement with single blanks
     */
    public static String trimWhiteSpacesFromStatement(String statement) {
        // Sketch: "SELECT  A\n FROM T WHERE X = 'a  b' " becomes "SELECT A FROM T WHERE X = 'a
        // b'". Blanks inside the quotes stay as they are.
        StringBuilder out = new StringBuilder(statement.length());
        boolean inLiteral = false;
        boolean lastBlank = false;
        for (int i = 0; i < statement.length(); i++) {
            char c = statement.charAt(i);
            // A doubled quote inside a literal toggles twice, so the literal state is still right
            // after it.
            if (c == '\'') {
                inLiteral = !inLiteral;
            }
            if (!inLiteral && Character.isWhitespace(c)) {
                if (!lastBlank) {
                    out.append(' ');
                }
                lastBlank = true;
            } else {
                out.append(c);
                lastBlank = false;
            }
        }
        // Leading and trailing blanks have become a single blank at most, and trim removes it.
        return out.toString().trim();
    }

    // ------------------------------------------------------------------ results

    /** @return 0 SELECT, 1 INSERT, 2 UPDATE, 3 DELETE */
    public int getCommand() {
        return command;
    }

    /** @return the PCB that the statement runs against */
    public PCBImpl getPCB() {
        return pcb;
    }

    /** @return the PSB of the connection */
    public PSBImpl getPSB() {
        return psb;
    }

    /** @return the name of the PCB that the statement runs against */
    public String getPCBName() {
        return pcbName;
    }

    /** @return the lowest segment of the statement's tables */
    public DatabaseSegment getLeafSegment() {
        return leafSegment;
    }

    /** @return the name of the lowest segment that must be retrieved */
    public String getOptimizedLeafSegmentName() {
        return leafSegment.getName();
    }

    /** @return the SSA lists of the statement (one per OR-free path) */
    public Vector<SSAListImpl> getSSAListVector() {
        return ssaListVector;
    }

    /** @return the SELECT columns, or the INSERT columns with their values */
    public Vector<ColumnWrapper> getColumnList() {
        return columnList;
    }

    /** @return the SET list of an UPDATE */
    public Vector<SegmentFieldValueWrapper> getUpdateList() {
        return updateList;
    }

    /** @return the SELECT columns by upper-case label (field name, SEGMENT.FIELD or AS name) */
    public Hashtable<String, ColumnWrapper> getSelectFieldList() {
        return selectFieldList;
    }

    /** @return the ORDER BY list */
    public Vector<OrderByWrapper> getOrderByList() {
        return orderByList;
    }

    /** @return the parameter markers by their 1-based index */
    public Hashtable<Integer, PreparedValue> getPreparedValues() {
        return preparedValues;
    }

    /** @return true when the statement has parameter markers */
    public boolean isPrepared() {
        return !preparedValues.isEmpty();
    }

    /** @return key feedback column names and their segments */
    public Hashtable<String, String> getForeignKeyList() {
        return foreignKeyList;
    }

    /** @return true when the SELECT list reads key feedback columns */
    public boolean getHaveKeyFeedbackFields() {
        return !foreignKeyList.isEmpty();
    }

    /** @return true for SELECT DISTINCT */
    public boolean areResultsUnique() {
        return distinct;
    }

    /** @return true when all SSA lists go to the database in one call (command code AG) */
    public boolean hasCommandCodeAG() {
        return false;
    }

    /** @return true when the statement has an ORDER BY clause */
    public boolean getHaveOrderBy() {
        return !orderByList.isEmpty();
    }

    /** @return true when the statement has a FETCH FIRST clause */
    public boolean getHaveFetchFirst() {
        return haveFetchFirst;
    }

    /** @return the row count of FETCH FIRST */
    public int getFetchFirstNRows() {
        return fetchFirstNRows;
    }

    /** @return true when the SELECT list has time functions */
    public boolean getHaveTimeFunction() {
        // Only top-level columns are checked here. A time function inside an expression does not
        // count.
        return columnList.stream().anyMatch(cw -> cw.isTimeFunction);
    }

    /** @return true when the SELECT list has aggregate functions or the statement has GROUP BY */
    public boolean getHaveAggregate() {
        // uses() looks into expressions too, so an aggregate inside arithmetic, such as SUM(A)+1,
        // counts.
        return haveGroupBy || uses(columnList, cw -> cw.isAggregate);
    }

    /** @return true when the SELECT list has arithmetic, constants or math functions outside aggregates */
    public boolean getHaveMath() {
        return columnList.stream().anyMatch(cw -> cw.isMathExpression && !cw.isAggregate && !cw.isTimeFunction);
    }

    /** @return true when the statement has GROUP BY */
    public boolean getHaveGroupBy() {
        return haveGroupBy;
    }

    /** @return true when the SELECT list has COUNT of a column or expression */
    public boolean getHaveCount() {
        return uses(columnList, cw -> cw.columnType == 2008 || cw.columnType == 2009);
    }

    /** @return true when the SELECT list has COUNT(*) */
    public boolean getHaveCountAll() {
        return uses(columnList, cw -> cw.isCountAll);
    }

    /** @return true when the SELECT list has AVG */
    public boolean getHaveAverage() {
        return uses(columnList, cw -> cw.columnType == 2004 || cw.columnType == 2012);
    }

    /** True when a column of the list, or of the expressions in it, passes the test. */
    private static boolean uses(Vector<ColumnWrapper> columns, Predicate<ColumnWrapper> test) {
        for (ColumnWrapper cw : columns) {
            if (test.test(cw) || (cw.variables != null && uses(cw.variables, test))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the result set type the query needs: a sorted or aggregated result is read in full
     * first, so ORDER BY, aggregates and GROUP BY make it scroll insensitive.
     *
     * @param requested the type the statement asked for
     * @return the type to create
     */
    public int getResultSetType(int requested) {
        // Sorting and aggregation need every row read first, so the type asked for is overridden.
        if (getHaveOrderBy() || getHaveAggregate()) {
            return ResultSet.TYPE_SCROLL_INSENSITIVE;
        }
        return requested;
    }

    // ------------------------------------------------------------------ grammar

    private void statement() throws SQLException, DLIException {
        Token t = peek();
        switch (t.kind) {
            case SELECT:
                command = 0;
                select();
                break;
            case INSERT:
                command = 1;
                insert();
                break;
            case UPDATE:
                command = 2;
                update();
                break;
            case DELETE:
                command = 3;
                delete();
                break;
            default:
                throw parseError(t, "SELECT, INSERT, UPDATE or DELETE");
        }
        // Everything must be consumed. Text after a complete statement is a parse error rather
        // than being ignored.
        if (peek().kind != EOF) {
            throw parseError(peek(), "end of statement");
        }
    }

    /** Column types of the math functions, by token kind from SIN to RADIANS. */
    private static final int[] FUNCTION_TYPES = {2016, 2017, 2018, 2019, 2020, 2021, 2022, 2023, 2024, 2025, 2026,
        2033, 2026, 2034, 2035, 2036, 2038, 2039, 2040, 2037, 2035, 2041, 2042, 2043, 2044};

    /** Column type of arithmetic and constants. */
    private static final int MATH = 2027;

    /**
     * An expression being read: its script over the operands var1, var2... (the result set
     * evaluates it), the operands, and its text.
     */
    private static final class Expr {
        final StringBuilder script = new StringBuilder();
        final StringBuilder text = new StringBuilder();
        final Vector<ColumnWrapper> variables = new Vector<ColumnWrapper>();

        void append(String s) {
            script.append(s);
            text.append(s);
        }

        void add(ColumnWrapper operand, String operandText) {
            variables.add(operand);
            script.append("var").append(variables.size());
            text.append(operandText);
        }
    }

    /** Depth of the aggregate function being read; aggregates do not nest. */
    private int aggregateDepth;

    private void select() throws SQLException, DLIException {
        expect(SELECT);
        if (accept(DISTINCT)) {
            distinct = true;
        } else {
            accept(ALL);
        }
        // The select list names columns of the tables, so the FROM clause is read first.
        int selectList = pos;
        // Skips to the first FROM token. If there is none, expect(FROM) reports the parse error.
        while (peek().kind != FROM && peek().kind != EOF) {
            pos++;
        }
        expect(FROM);
        tableReference();
        while (true) {
            if (accept(COMMA)) {
                tableReference();
            } else if (peek().kind == INNER || peek().kind == JOIN) {
                accept(INNER);
                expect(JOIN);
                tableReference();
                expect(ON);
                joinCondition();
            } else {
                break;
            }
        }
        int afterFrom = pos;
        resolveTables();
        // One SSA list spans the whole path from the root down to the leaf segment.
        SSAListImpl ssaList = (SSAListImpl) pcb.getSSAList(rootOf(leafSegment).getName(), leafSegment.getName());
        ssaListVector.add(ssaList);
        for (Table table : tables) {
            if (table.segment != leafSegment) {
                // Tables above the leaf have all their fields retrieved, so their columns can
                // appear in the result.
                ssaList.markAllFieldsForRetrieval(table.segment.getName(), true);
            }
        }
        // Rewinds to the select list now that the tables are known. The expect(FROM) below checks
        // that the list ended exactly at FROM, and then parsing jumps past the FROM clause already
        // read.
        pos = selectList;
        do {
            selectItem();
        } while (accept(COMMA));
        expect(FROM);
        pos = afterFrom;
        // Join conditions were only recorded while FROM was read, because their columns could not
        // be resolved before resolveTables.
        for (String[][] join : pendingJoins) {
            checkJoin(resolveColumn(join[0][0], join[0][1], "ILLEGAL_WHERE_FIELD_NOT_IN_SEGMENT"),
                    resolveColumn(join[1][0], join[1][1], "ILLEGAL_WHERE_FIELD_NOT_IN_SEGMENT"));
        }
        if (accept(WHERE)) {
            condition(ssaList, leafSegment.getName(), false);
        }
        if (accept(GROUP)) {
            expect(BY);
            haveGroupBy = true;
            do {
                groupByItem();
            } while (accept(COMMA));
        }
        // This runs after GROUP BY, because checkGrouped relies on the groupBy flags that GROUP BY
        // sets.
        if (getHaveAggregate()) {
            for (ColumnWrapper cw : columnList) {
                checkGrouped(cw);
            }
        }
        if (accept(ORDER)) {
            expect(BY);
            do {
                orderByItem();
            } while (accept(COMMA));
        }
        if (accept(FETCH)) {
            expect(FIRST);
            Token n = expect(INTEGER_LITERAL);
            fetchFirstNRows = Integer.parseInt(n.image);
            if (fetchFirstNRows <= 0) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_FETCH_FIRST",
                        new Object[] {n.image}));
            }
            // The singular form is required for exactly one row: FETCH FIRST 1 ROW ONLY, but FETCH
            // FIRST 5 ROWS ONLY.
            if (accept(ROW)) {
                if (fetchFirstNRows > 1) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_FETCH_FIRST_USE_ROWS"));
                }
            } else {
                expect(ROWS);
                if (fetchFirstNRows == 1) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_FETCH_FIRST_USE_ROW"));
                }
            }
            expect(ONLY);
            haveFetchFirst = true;
        }
    }

    /** One item of the select list: *, table.*, a time function or an expression [AS alias]. */
    private void selectItem() throws SQLException, DLIException {
        String qualifier = null;
        // Looks ahead for NAME . * before reading an expression. The token list always ends with
        // EOF, so a DOT at pos+1 means pos+2 exists.
        if (peek().kind == ID && tokens.get(pos + 1).kind == DOT && tokens.get(pos + 2).kind == ASTERISK) {
            qualifier = next().image;
            pos += 2;
        }
        if (qualifier != null || accept(ASTERISK)) {
            // A qualifier matches a table's alias, or its segment name only when the table has no
            // alias.
            if (qualifier != null && findTable(qualifier) == null) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("TABLE_DOESNT_EXIST_IN_TABLE_LIST",
                        new Object[] {qualifier}));
            }
            for (Table table : tables) {
                if (qualifier == null || matches(table, qualifier)) {
                    // Columns are listed in the segment's layout order, not in the order the
                    // fields are defined.
                    for (FieldEntry entry : fieldsInOffsetOrder(table.segment)) {
                        addSelectColumn(new ColumnWrapper(table.segment.getName(), entry.getBaseField().getName()));
                    }
                }
            }
            return;
        }
        ColumnWrapper cw;
        Token t = peek();
        if (t.kind == CURRENT_DATE || t.kind == CURRENT_TIME || t.kind == CURRENT_TIMESTAMP || t.kind == LOCALTIME
                || t.kind == LOCALTIMESTAMP) {
            next();
            cw = computed(t.image, t.kind == CURRENT_DATE ? 2028 : t.kind == CURRENT_TIME ? 2029
                    : t.kind == CURRENT_TIMESTAMP ? 2030 : t.kind == LOCALTIME ? 2031 : 2032);
            cw.isMathExpression = true;
            cw.isScalarConstant = true;
            cw.isTimeFunction = true;
            // CURRENT_DATE takes no precision. For the other time functions the parenthesised
            // precision is optional.
            if (t.kind != CURRENT_DATE && accept(OPENPAREN)) {
                cw.timePrecision = Integer.valueOf(expect(INTEGER_LITERAL).image);
                expect(CLOSEPAREN);
            }
        } else {
            Expr e = new Expr();
            expression(e);
            cw = operand(e);
        }
        if (accept(AS)) {
            String alias = expect(ID).image;
            // The keys include the field names and SEGMENT.FIELD names of earlier columns, so an
            // alias equal to one of them is also rejected.
            if (selectFieldList.containsKey(alias)) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("DUPLICATE_AS_ALIAS",
                        new Object[] {alias}));
            }
            cw.asAlias = alias;
            cw.aliased = true;
        }
        addSelectColumn(cw);
    }

    /** A computed column labelled with its text. */
    private static ColumnWrapper computed(String text, int columnType) {
        // The empty segment name and the aliased flag make addSelectColumn file the column under
        // its text.
        ColumnWrapper cw = new ColumnWrapper("", text);
        cw.columnType = columnType;
        cw.aliased = true;
        cw.variables = new Vector<ColumnWrapper>();
        return cw;
    }

    /**
     * The column an expression makes: its one operand (a field, aggregate or function), a
     * constant, or an arithmetic column over its operands.
     */
    private ColumnWrapper operand(Expr e) {
        String script = e.script.toString();
        // A lone operand is returned as the column itself. "PRICE" gives the field column, but
        // "(PRICE)" has the script "(var1)" and becomes an arithmetic column.
        if (e.variables.size() == 1 && script.equals("var1")) {
            return e.variables.get(0);
        }
        ColumnWrapper cw = computed(e.text.toString(), MATH);
        cw.isMathExpression = true;
        // A constant has no operands and a purely numeric script: "-2" is stored as Integer -2,
        // and "1.5" or "1e3" as a BigDecimal.
        if (e.variables.isEmpty() && script.matches("-?[0-9.]+([eE][-+]?[0-9]+)?")) {
            cw.isScalarConstant = true;
            cw.scalarValue = value(new Token(script.matches("-?[0-9]+") ? INTEGER_LITERAL : FLOATING_POINT_LITERAL,
                    script, 0), null);
        } else {
            cw.mathEquation = script;
            cw.variables = e.variables;
        }
        return cw;
    }

    /** expression: term { (+|-) term } */
    private void expression(Expr e) throws SQLException, DLIException {
        term(e);
        while (peek().kind == ADDITION || peek().kind == SUBTRACTION) {
            e.append(next().image);
            term(e);
        }
    }

    /** term: factor { (*|/) factor } */
    private void term(Expr e) throws SQLException, DLIException {
        factor(e);
        while (peek().kind == ASTERISK || peek().kind == DIVISION) {
            e.append(next().image);
            factor(e);
        }
    }

    /** factor: [+|-] ( number | ( expression ) | aggregate | function | column ) */
    private void factor(Expr e) throws SQLException, DLIException {
        if (peek().kind == ADDITION || peek().kind == SUBTRACTION) {
            e.append(next().image);
        }
        Token t = peek();
        if (t.kind == INTEGER_LITERAL || t.kind == FLOATING_POINT_LITERAL) {
            e.append(next().image);
        } else if (accept(OPENPAREN)) {
            e.append("(");
            expression(e);
            expect(CLOSEPAREN);
            e.append(")");
        } else if (t.kind >= SUM && t.kind <= COUNT) {
            aggregate(e);
        } else if (t.kind >= SIN && t.kind <= RADIANS) {
            function(e);
        } else {
            String[] name = columnName();
            // A second dot makes the name PCB.SEGMENT.FIELD, and the PCB part is dropped.
            if (accept(DOT)) {
                // PCB.SEGMENT.FIELD
                name = new String[] {name[1], expect(ID).image};
            }
            FieldRef ref = resolveColumn(name[0], name[1], "ILLEGAL_SELECT_FIELD_NOT_IN_SEGMENT");
            ColumnWrapper cw = new ColumnWrapper(ref.segmentName, ref.fieldName);
            // A virtual foreign key is read as a column of the leaf named after the owning segment
            // and the field, and it is listed in foreignKeyList.
            if (ref.foreignKey) {
                // a parent's key is read from the key feedback area as PARENT_KEY of the leaf
                cw = new ColumnWrapper(leafSegment.getName(), ref.segmentName + "_" + ref.fieldName);
                cw.isKeyFeedbackField = true;
                foreignKeyList.put(cw.fieldName, leafSegment.getName());
            }
            // The label text keeps the name as it was written, qualified or not.
            e.add(cw, name[0] == null ? name[1] : name[0] + "." + name[1]);
        }
    }

    /** SUM, AVG, MIN, MAX or COUNT ( [DISTINCT|ALL] expression ), or COUNT(*). */
    private void aggregate(Expr e) throws SQLException, DLIException {
        Token t = next();
        // The depth is raised only while the argument is parsed, so an aggregate inside another
        // aggregate's argument is rejected.
        if (aggregateDepth > 0) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NESTED_AGGREGATES"));
        }
        expect(OPENPAREN);
        ColumnWrapper cw;
        if (t.kind == COUNT && accept(ASTERISK)) {
            cw = computed("COUNT(*)", 2011);
            cw.isCountAll = true;
        } else {
            boolean distinctValues = accept(DISTINCT);
            if (!distinctValues) {
                accept(ALL);
            }
            Expr argument = new Expr();
            aggregateDepth++;
            expression(argument);
            aggregateDepth--;
            // DISTINCT shifts the type: COUNT 2008 becomes 2009, and the others add 8, so AVG 2004
            // becomes 2012 and MAX 2007 becomes 2015.
            int type = t.kind == AVG ? 2004 : t.kind == SUM ? 2005 : t.kind == MIN ? 2006 : t.kind == MAX ? 2007 : 2008;
            if (distinctValues) {
                type += type == 2008 ? 1 : 8;
            }
            // This gives labels such as "SUM(DISTINCT PRICE)" or "COUNT(A*B)".
            String text = t.image + "(" + (distinctValues ? "DISTINCT " : "") + argument.text + ")";
            ColumnWrapper column = operand(argument);
            // Over a plain field, the aggregate column keeps that field's segment and name so it
            // can read the field directly. Over an expression, it carries the expression's script
            // and operands.
            if (column.columnType == COLUMN) {
                cw = new ColumnWrapper(column.segmentName, column.fieldName);
                cw.columnType = type;
                cw.asAlias = text;
                cw.aliased = true;
            } else {
                cw = computed(text, type);
                cw.isMathExpression = true;
                cw.mathEquation = argument.script.toString();
                cw.variables = argument.variables;
            }
        }
        expect(CLOSEPAREN);
        cw.isAggregate = true;
        e.add(cw, cw.asAlias);
    }

    /** A math function ( expression [, expression] ); the arguments share the operands. */
    private void function(Expr e) throws SQLException, DLIException {
        Token t = next();
        expect(OPENPAREN);
        Expr argument = new Expr();
        expression(argument);
        String first = argument.script.toString();
        String second = null;
        if (t.kind == ATAN2 || t.kind == MOD || t.kind == POWER) {
            expect(COMMA);
            // The second argument restarts the script but keeps the text and the operand
            // numbering. MOD(A,B) gives mathEquation "var1", mathEquation2 "var2", operands [A,B]
            // and the label "MOD(A,B)".
            argument.script.setLength(0);
            argument.text.append(",");
            expression(argument);
            second = argument.script.toString();
        }
        expect(CLOSEPAREN);
        // The type is indexed by the token kind's offset from SIN, which relies on the kinds SIN
        // to RADIANS being numbered in the table's order.
        ColumnWrapper cw = computed(t.image + "(" + argument.text + ")", FUNCTION_TYPES[t.kind - SIN]);
        cw.isMathExpression = true;
        cw.isMathFunction = true;
        cw.mathEquation = first;
        cw.mathEquation2 = second;
        cw.variables = argument.variables;
        e.add(cw, cw.asAlias);
    }

    /**
     * GROUP BY item: an ordinal or the label of a select column, or a field, which groups every
     * use of the field in the select list outside aggregates.
     */
    private void groupByItem() throws SQLException {
        ColumnWrapper column = null;
        String[] name = null;
        if (peek().kind == INTEGER_LITERAL) {
            column = selectColumn(next(), "GROUP BY");
        } else {
            name = columnName();
            for (ColumnWrapper cw : columnList) {
                // A label matches only when it is written without a qualifier. A qualified name is
                // always taken as a field.
                if (name[0] == null && cw.aliased && cw.asAlias.equals(name[1])) {
                    column = cw;
                }
            }
        }
        if (column != null) {
            // GROUP BY can name a non-aggregate select column, but never an aggregate.
            if (column.isAggregate) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("AGGREGATE_CANNOT_BE_IN_GROUP",
                        new Object[] {column.asAlias}));
            }
            column.groupBy = true;
        } else if (!groupField(columnList, name)) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NOT_IN_SELECT_LIST",
                    new Object[] {name[0] == null ? name[1] : name[0] + "." + name[1]}));
        }
    }

    /** Marks the uses of a field outside aggregates as grouped; false when there is none. */
    private boolean groupField(Vector<ColumnWrapper> columns, String[] name) {
        boolean found = false;
        for (ColumnWrapper cw : columns) {
            if (cw.columnType == COLUMN && cw.fieldName.equals(name[1])
                    && (name[0] == null || cw.segmentName.equals(tableSegmentName(name[0])))) {
                cw.groupBy = true;
                found = true;
            } else if (cw.isMathExpression && !cw.isAggregate) {
                found |= groupField(cw.variables, name);
            }
        }
        return found;
    }

    /** With aggregates, a field outside an aggregate must be grouped. */
    private void checkGrouped(ColumnWrapper cw) throws SQLException {
        if (cw.isAggregate || cw.groupBy) {
            return;
        }
        // A bare field that is neither aggregated nor grouped is an error. Expressions are checked
        // through their operands, and constants pass because they have none.
        if (cw.columnType == COLUMN) {
            throw new SQLException(haveGroupBy
                    ? JDBCErrorMessages.getIMSBundle().getString("NON_AGGREGATE_MUST_BE_IN_GROUP",
                            new Object[] {cw.fieldName})
                    : JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_USAGE"));
        }
        for (ColumnWrapper v : cw.variables) {
            checkGrouped(v);
        }
    }

    /** The select column of an ordinal in an ORDER BY or GROUP BY clause. */
    private ColumnWrapper selectColumn(Token t, String clause) throws SQLException {
        int ordinal = Integer.parseInt(t.image);
        // Ordinals are 1-based: with three select columns, only 1 to 3 are accepted.
        if (ordinal < 1 || ordinal > columnList.size()) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_ORDINAL",
                    new Object[] {t.image, columnList.size(), clause}));
        }
        return columnList.elementAt(ordinal - 1);
    }

    private void addSelectColumn(ColumnWrapper cw) {
        columnList.add(cw);
        if (cw.aliased) {
            selectFieldList.put(cw.asAlias, cw);
        } else {
            // An unaliased field is filed under its bare name (the first such column keeps that
            // key) and under SEGMENT.FIELD. If A.ID and B.ID are both selected, "ID" maps to A's
            // column.
            if (!selectFieldList.containsKey(cw.fieldName)) {
                selectFieldList.put(cw.fieldName, cw);
            }
            selectFieldList.put(cw.segmentName + "." + cw.fieldName, cw);
        }
    }

    private void orderByItem() throws SQLException {
        ColumnWrapper column;
        if (peek().kind == INTEGER_LITERAL) {
            column = selectColumn(next(), "ORDER BY");
        } else {
            String qualifier = null;
            String name = expect(ID).image;
            if (accept(DOT)) {
                qualifier = name;
                name = expect(ID).image;
            }
            column = null;
            // The first select column that matches wins, whether it matches by label or by field.
            for (ColumnWrapper cw : columnList) {
                boolean byAlias = qualifier == null && cw.aliased && cw.asAlias.equals(name);
                boolean byField = cw.columnType == COLUMN && cw.fieldName.equals(name)
                        && (qualifier == null || cw.segmentName.equals(tableSegmentName(qualifier)));
                if (byAlias || byField) {
                    column = cw;
                    break;
                }
            }
            if (column == null) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NOT_IN_SELECT_LIST",
                        new Object[] {qualifier == null ? name : qualifier + "." + name}));
            }
        }
        for (OrderByWrapper existing : orderByList) {
            // Compares by identity. The same column named twice, even once by ordinal and once by
            // name, is rejected.
            if (existing.column == column) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_ALREADY_IN_ORDER_BY",
                        new Object[] {column.asAlias}));
            }
        }
        boolean ascending = true;
        if (accept(DESC)) {
            ascending = false;
        } else {
            accept(ASC);
        }
        orderByList.add(new OrderByWrapper(column, ascending));
    }

    private void insert() throws SQLException, DLIException {
        expect(INSERT);
        expect(INTO);
        tableReference();
        resolveTables();
        List<String> names = new ArrayList<String>();
        if (accept(OPENPAREN)) {
            do {
                names.add(expect(ID).image);
            } while (accept(COMMA));
            expect(CLOSEPAREN);
        } else {
            // Without a column list the values must follow the leaf's fields in layout order.
            for (FieldEntry entry : fieldsInOffsetOrder(leafSegment)) {
                names.add(entry.getBaseField().getName());
            }
        }
        expect(VALUES);
        expect(OPENPAREN);
        List<Token> valueTokens = new ArrayList<Token>();
        do {
            valueTokens.add(valueToken());
        } while (accept(COMMA));
        expect(CLOSEPAREN);
        // A WHERE after VALUES gets its own message instead of a general parse error.
        if (peek().kind == WHERE) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_WHERE_CLAUSE"));
        }
        if (names.size() != valueTokens.size()) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INCORRECT_NUMBER_OF_VALUES_ASSIGNED"));
        }
        SSAListImpl ssaList = (SSAListImpl) pcb.getSSAList(rootOf(leafSegment).getName(), leafSegment.getName());
        ssaListVector.add(ssaList);
        String leafName = leafSegment.getName();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            FieldRef ref = resolveColumn(null, name, "ILLEGAL_COLUMN_IN_INSERT_LIST");
            Object value = value(valueTokens.get(i), ref);
            FieldValueWrapper fw = new FieldValueWrapper(ref.segmentName, ref.fieldName, value);
            // A foreign key value does not go into the new segment. It qualifies the parent's SSA
            // so the insert is positioned under that parent.
            if (ref.foreignKey) {
                fw.isForeignKey = true;
                qualify(ssaList, ref, OP_EQ, value, BOOL_AND);
            } else if (!ref.segmentName.equals(leafName)) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_INSERT_VALUE_IN_ANOTHER_SEGMENT",
                        new Object[] {ref.segmentName, ref.fieldName}));
            }
            columnList.add(fw);
        }
        // Every key of the ancestors, from the root down, must be given so that the new segment
        // has a parent.
        List<DatabaseSegment> ancestors = new ArrayList<DatabaseSegment>();
        // Ancestors are collected root first, so the highest unqualified parent is the one
        // reported.
        for (DatabaseSegment s = leafSegment.getParent(); s != null; s = s.getParent()) {
            ancestors.add(0, s);
        }
        for (DatabaseSegment parent : ancestors) {
            Vector keyFields = parent.getKeyFields();
            if (keyFields != null) {
                for (Object key : keyFields) {
                    String keyName = ((DatabaseField) key).getName();
                    // A parent counts as given once any foreign key value has qualified it. The
                    // message names the expected column, PARENT_KEY.
                    if (!qualifiedSegments.contains(parent.getName())) {
                        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FOREIGN_KEY_NOT_FOUND",
                                new Object[] {parent.getName(), keyName, parent.getName() + "_" + keyName}));
                    }
                }
            }
        }
    }

    private void update() throws SQLException, DLIException {
        expect(UPDATE);
        tableReference();
        resolveTables();
        expect(SET);
        List<String[]> assignments = new ArrayList<String[]>();
        List<Token> valueTokens = new ArrayList<Token>();
        do {
            String qualifier = null;
            String name = expect(ID).image;
            if (accept(DOT)) {
                qualifier = name;
                name = expect(ID).image;
            }
            expect(EQUAL);
            assignments.add(new String[] {qualifier, name});
            valueTokens.add(valueToken());
        } while (accept(COMMA));
        SSAListImpl ssaList = (SSAListImpl) pcb.getSSAList(rootOf(leafSegment).getName(), leafSegment.getName());
        ssaListVector.add(ssaList);
        for (int i = 0; i < assignments.size(); i++) {
            FieldRef ref = resolveColumn(assignments.get(i)[0], assignments.get(i)[1], "UPDATE_FIELD_NOT_IN_UPDATE_SEGMENT");
            // Foreign keys describe the hierarchic position and cannot be assigned.
            if (ref.foreignKey) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_FOREIGN_KEY",
                        new Object[] {assignments.get(i)[1]}));
            }
            updateList.add(new SegmentFieldValueWrapper(ref.segmentName, ref.fieldName, value(valueTokens.get(i), ref)));
        }
        if (accept(WHERE)) {
            condition(ssaList, leafSegment.getName(), true);
        }
    }

    private void delete() throws SQLException, DLIException {
        expect(DELETE);
        expect(FROM);
        tableReference();
        resolveTables();
        SSAListImpl ssaList = (SSAListImpl) pcb.getSSAList(rootOf(leafSegment).getName(), leafSegment.getName());
        ssaListVector.add(ssaList);
        if (accept(WHERE)) {
            condition(ssaList, leafSegment.getName(), true);
        }
    }

    /** Reads [PCB.]SEGMENT [[AS] alias] and remembers it until the PCB is known. */
    private List<String[]> pendingTables = new ArrayList<String[]>();

    /**
     * An alias follows either with AS or as a bare name, as in "FROM WARD W".
     */
    private void tableReference() throws SQLException {
        String schema = null;
        String name = expect(ID).image;
        if (accept(DOT)) {
            schema = name;
            name = expect(ID).image;
        }
        String alias = null;
        if (accept(AS)) {
            alias = expect(ID).image;
        } else if (peek().kind == ID) {
            alias = next().image;
        }
        for (String[] other : pendingTables) {
            // Only aliases are compared; a table without an alias is never a duplicate here.
            if (alias != null && alias.equals(other[2])) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("DUPLICATE_TABLE_ALIAS",
                        new Object[] {other[1], name, alias}));
            }
        }
        pendingTables.add(new String[] {schema, name, alias});
    }

    /** Finds the PCB of the tables, their segments and the leaf segment. */
    private void resolveTables() throws SQLException, DLIException {
        for (String[] table : pendingTables) {
            // The schema is taken from the explicit name, then from the connection's current
            // schema, and otherwise from the PCB the PSB gives for the table name.
            String schema = table[0] != null ? table[0] : currentSchema;
            if (schema == null) {
                schema = psb.getPCBRefName(table[1]);
            }
            if (pcbName == null) {
                pcbName = schema;
            } else if (!pcbName.equals(schema)) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(table[0] != null
                        ? "MULTIPLE_PCB_NAMES_IN_QUERY" : "MULTIPLE_IMPLIED_PCB_NAMES", new Object[] {pcbName, schema}));
            }
        }
        pcb = (PCBImpl) psb.getPCB(pcbName);
        for (String[] table : pendingTables) {
            DatabaseSegment segment = psb.getDatabaseSegment(pcbName, table[1]);
            tables.add(new Table(segment, table[2]));
            // The deepest table becomes the leaf. With equal depths, the first one listed is kept.
            if (leafSegment == null || segment.getHierarchicDepth() > leafSegment.getHierarchicDepth()) {
                leafSegment = segment;
            }
        }
        // Every table must be on the path from the root to the leaf.
        for (Table table : tables) {
            if (!isAncestorOrSelf(table.segment, leafSegment)) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_TABLE_LIST",
                        new Object[] {table.segment.getName(), leafSegment.getName()}));
            }
        }
    }

    /** Handles "a = b" of INNER JOIN ... ON: only the hierarchic link of a foreign key is valid. */
    private void joinCondition() throws SQLException, DLIException {
        String[] left = columnName();
        expect(EQUAL);
        String[] right = columnName();
        // Conditions joined by AND are read recursively, and each one is recorded.
        if (accept(AND)) {
            joinCondition();
        }
        // Checked once the tables are known.
        pendingJoins.add(new String[][] {left, right});
    }

    private final List<String[][]> pendingJoins = new ArrayList<String[][]>();

    private String[] columnName() throws SQLException {
        String qualifier = null;
        String name = expect(ID).image;
        if (accept(DOT)) {
            qualifier = name;
            name = expect(ID).image;
        }
        return new String[] {qualifier, name};
    }

    /** A join of a virtual foreign key to the key it names is what the hierarchy already gives. */
    private void checkJoin(FieldRef left, FieldRef right) throws SQLException {
        // Exactly one side must be a virtual foreign key. Two plain fields, or two foreign keys,
        // are rejected.
        if (left.foreignKey == right.foreignKey) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("MUST_HAVE_LITERAL_FOR_RVALUE"));
        }
        // The foreign key must name exactly the other side's field, as in CHILD.PARENT_KEY =
        // PARENT.KEY.
        if (!left.segmentName.equals(right.segmentName) || !left.fieldName.equals(right.fieldName)) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FOREIGN_KEY_DOESNT_MATCH_PRIMARY_KEY"));
        }
    }

    /**
     * WHERE: predicates joined by AND/OR. Qualifications of one segment must be listed together;
     * OR may only join qualifications of the same segment.
     */
    private void condition(SSAListImpl ssaList, String targetSegment, boolean targetOnly)
            throws SQLException, DLIException {
        // The first predicate takes the initial qualification, so this starting AND is never
        // appended.
        byte booleanOp = BOOL_AND;
        String previousSegment = null;
        while (true) {
            String[] column = columnName();
            Token opToken = next();
            short op;
            switch (opToken.kind) {
                case EQUAL: op = OP_EQ; break;
                case NOTEQUAL:
                case NOTEQUALSTANDARD: op = OP_NE; break;
                case GREATER: op = OP_GT; break;
                case GREATEREQUAL: op = OP_GE; break;
                case LESS: op = OP_LT; break;
                case LESSEQUAL: op = OP_LE; break;
                default: throw parseError(opToken, "=, <>, !=, >, >=, < or <=");
            }
            FieldRef ref = resolveColumn(column[0], column[1], "ILLEGAL_WHERE_FIELD_NOT_IN_SEGMENT");
            // Column = column is a hierarchic join. It is checked but adds no qualification.
            if (peek().kind == ID) {
                // column compared to column: the hierarchic join of a foreign key
                String[] other = columnName();
                checkJoin(ref, resolveColumn(other[0], other[1], "ILLEGAL_WHERE_FIELD_NOT_IN_SEGMENT"));
            } else {
                // UPDATE and DELETE may qualify only the target segment, apart from foreign keys
                // that position on a parent.
                if (targetOnly && !ref.foreignKey && !ref.segmentName.equals(targetSegment)) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                            "INSERT_UPDATE_DELETE_INVALID_TABLE_IN_WHERE_CLAUSE", new Object[] {ref.segmentName}));
                }
                Object value = value(valueToken(), ref);
                // OR may only join predicates of the same segment, so A.X = 1 OR B.Y = 2 is
                // rejected.
                if (booleanOp == BOOL_OR && previousSegment != null && !previousSegment.equals(ref.segmentName)) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                            "CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES"));
                }
                qualify(ssaList, ref, op, value, booleanOp);
                previousSegment = ref.segmentName;
            }
            if (accept(AND)) {
                booleanOp = BOOL_AND;
            } else if (accept(OR)) {
                booleanOp = BOOL_OR;
            } else {
                break;
            }
        }
    }

    /** Adds one qualification to the SSA of the field's segment. */
    private void qualify(SSAListImpl ssaList, FieldRef ref, short op, Object value, byte booleanOp)
            throws SQLException, DLIException {
        String segmentName = ref.segmentName;
        // Qualifications of one segment must be contiguous. A.X = 1 AND B.Y = 2 AND A.Z = 3 fails
        // because A is no longer the most recently qualified segment.
        int index = qualifiedSegments.indexOf(segmentName);
        if (index == -1) {
            qualifiedSegments.add(segmentName);
            if (value instanceof PreparedValue) {
                ssaList.addInitialQualification(segmentName, ref.fieldName, op, (PreparedValue) value);
            } else {
                ssaList.addInitialQualification(segmentName, ref.fieldName, op, value);
            }
        } else if (index != qualifiedSegments.size() - 1) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_WHERE_CLAUSE"));
        } else if (value instanceof PreparedValue) {
            ssaList.appendQualification(segmentName, booleanOp, ref.fieldName, op, (PreparedValue) value);
        } else {
            ssaList.appendQualification(segmentName, booleanOp, ref.fieldName, op, value);
        }
    }

    private Token valueToken() throws SQLException {
        Token t = next();
        switch (t.kind) {
            case STRING_LITERAL:
            case INTEGER_LITERAL:
            case FLOATING_POINT_LITERAL:
            case QUESTION_MARK:
            case NULL:
            case TRUE:
            case FALSE:
                return t;
            // A minus followed by a number becomes one negative literal at the minus's position. A
            // minus before anything else is a parse error.
            case SUBTRACTION: {
                Token n = next();
                if (n.kind == INTEGER_LITERAL || n.kind == FLOATING_POINT_LITERAL) {
                    return new Token(n.kind, "-" + n.image, t.position);
                }
                throw parseError(n, "a number");
            }
            default:
                throw parseError(t, "a literal or ?");
        }
    }

    /** The value of a literal, or a new prepared value for a parameter marker. */
    private Object value(Token t, FieldRef ref) {
        switch (t.kind) {
            case QUESTION_MARK: {
                PreparedValue pv = new PreparedValueImpl(ref.fieldName, ref.segmentName);
                // For a marker, the position is its 1-based parameter index, so the second ? in
                // the statement is stored under 2.
                preparedValues.put(Integer.valueOf(t.position), pv);
                return pv;
            }
            case STRING_LITERAL:
                return t.image;
            case INTEGER_LITERAL: {
                long l = Long.parseLong(t.image);
                // Integer literals that fit in an int become Integer, and larger ones Long:
                // 2147483648 becomes a Long.
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return Integer.valueOf((int) l);
                }
                return Long.valueOf(l);
            }
            case FLOATING_POINT_LITERAL:
                return new BigDecimal(t.image);
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            // NULL, and any other kind, gives null.
            default:
                return null;
        }
    }

    /**
     * Resolves [table.]name against the tables of the statement: a field of a table, or a
     * virtual foreign key PARENT_KEY of a table that names a key field of an ancestor.
     */
    private FieldRef resolveColumn(String qualifier, String name, String notInSegmentKey)
            throws SQLException, DLIException {
        List<Table> candidates = new ArrayList<Table>();
        if (qualifier != null) {
            Table table = findTable(qualifier);
            if (table == null) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("TABLE_DOESNT_EXIST_IN_TABLE_LIST",
                        new Object[] {qualifier}));
            }
            candidates.add(table);
        } else {
            candidates.addAll(tables);
        }
        FieldRef found = null;
        for (Table table : candidates) {
            FieldRef ref = null;
            if (table.segment.containsField(name)) {
                ref = new FieldRef(table.segment.getName(), name, false);
            } else if (table.segment.getForeignKeyList() != null && table.segment.getForeignKeyList().contains(name)) {
                // The foreign key name is the owning segment's name, an underscore, and the field:
                // PARENT_KEY with owner PARENT resolves to field KEY of PARENT.
                String owner = table.segment.getForeignKeyToForeignKeySegmentReference().get(name);
                ref = new FieldRef(owner, name.substring(owner.length() + 1), true);
            }
            if (ref != null) {
                // Two tables leading to the same segment and field are not ambiguous. That happens
                // when a field is reached both directly and through a child's foreign key.
                if (found != null && !(found.segmentName.equals(ref.segmentName) && found.fieldName.equals(ref.fieldName))) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FIELD_AMBIGUITY",
                            new Object[] {name}));
                }
                // When both are found, the real field is preferred over the foreign key.
                if (found == null || !ref.foreignKey) {
                    found = ref;
                }
            }
        }
        if (found == null) {
            if (qualifier != null) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(notInSegmentKey,
                        new Object[] {candidates.get(0).segment.getName(), name, leafSegment.getName()}));
            }
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FIELD_DOESNT_EXIST_IN_TABLE_LIST",
                    new Object[] {name}));
        }
        return found;
    }

    private Table findTable(String qualifier) {
        for (Table table : tables) {
            if (matches(table, qualifier)) {
                return table;
            }
        }
        return null;
    }

    private String tableSegmentName(String qualifier) {
        Table table = findTable(qualifier);
        return table == null ? qualifier : table.segment.getName();
    }

    private static boolean matches(Table table, String qualifier) {
        // A table with an alias is matched only by that alias.
        return qualifier.equals(table.alias) || (table.alias == null && qualifier.equals(table.segment.getName()));
    }

    private static boolean isAncestorOrSelf(DatabaseSegment segment, DatabaseSegment leaf) {
        for (DatabaseSegment s = leaf; s != null; s = s.getParent()) {
            // Segments are matched by identity or by name.
            if (s == segment || s.getName().equals(segment.getName())) {
                return true;
            }
        }
        return false;
    }

    private static DatabaseSegment rootOf(DatabaseSegment segment) {
        DatabaseSegment root = segment;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    /** The fields of a segment in the order of their offsets (the layout of the segment). */
    private static List<FieldEntry> fieldsInOffsetOrder(DatabaseSegment segment) {
        Collection<FieldEntry> entries = segment.getFieldEntries();
        List<FieldEntry> sorted = new ArrayList<FieldEntry>(entries);
        // Example: fields at offset 0 with lengths 8 and 4 are ordered 8 then 4, and a field at
        // offset 4 comes after both.
        sorted.sort(new Comparator<FieldEntry>() {
            public int compare(FieldEntry a, FieldEntry b) {
                BaseField fa = a.getBaseField();
                BaseField fb = b.getBaseField();
                int byOffset = Integer.compare(a.getOffset(), b.getOffset());
                // a field that spans others (a redefinition) comes before them
                return byOffset != 0 ? byOffset : Integer.compare(fb.getLength(), fa.getLength());
            }
        });
        return sorted;
    }

    // ------------------------------------------------------------------ tokens

    private Token peek() {
        return tokens.get(pos);
    }

    private Token next() {
        Token t = tokens.get(pos);
        // The position never moves past EOF, so reading at the end keeps returning EOF.
        if (t.kind != EOF) {
            pos++;
        }
        return t;
    }

    private boolean accept(int kind) {
        if (peek().kind == kind) {
            pos++;
            return true;
        }
        return false;
    }

    private Token expect(int kind) throws SQLException {
        Token t = peek();
        if (t.kind != kind) {
            throw parseError(t, tokenImage[kind]);
        }
        pos++;
        return t;
    }

    private SQLException parseError(Token t, String expected) {
        String found = t.kind == EOF ? "<EOF>" : "\"" + t.image + "\"";
        // Positions in the message are 1-based. The SQLState 42601 is the standard code for a
        // syntax error.
        String detail = "Encountered " + found + " at position " + (t.position + 1) + ". Was expecting: " + expected + ".";
        return new SQLException(JDBCErrorMessages.getIMSBundle().getString("PARSE_ERROR", new Object[] {sql, detail}),
                "42601");
    }

    /**
     * Splits the statement into tokens. Keywords and identifiers are not case sensitive and are
     * kept in upper case; double quotes around names are skipped. The position of a parameter
     * marker token is its 1-based parameter index.
     */
    private List<Token> tokenize(String text) throws SQLException {
        List<Token> list = new ArrayList<Token>();
        int parameterIndex = 0;
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            // Double quotes are dropped everywhere outside literals, so "ward" and WARD give the
            // same upper-case name.
            if (Character.isWhitespace(c) || c == '"') {
                i++;
                continue;
            }
            int start = i;
            if (Character.isLetter(c) || c == '_' || c == '#' || c == '@' || c == '$') {
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || "_#@$".indexOf(text.charAt(i)) >= 0)) {
                    i++;
                }
                String word = text.substring(start, i).toUpperCase(Locale.ENGLISH);
                list.add(new Token(keyword(word), word, start));
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(text.charAt(i + 1)))) {
                boolean floating = false;
                while (i < n && Character.isDigit(text.charAt(i))) {
                    i++;
                }
                if (i < n && text.charAt(i) == '.') {
                    floating = true;
                    i++;
                    while (i < n && Character.isDigit(text.charAt(i))) {
                        i++;
                    }
                }
                if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
                    floating = true;
                    i++;
                    if (i < n && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
                        i++;
                    }
                    while (i < n && Character.isDigit(text.charAt(i))) {
                        i++;
                    }
                }
                list.add(new Token(floating ? FLOATING_POINT_LITERAL : INTEGER_LITERAL, text.substring(start, i), start));
            } else if (c == '\'') {
                StringBuilder value = new StringBuilder();
                i++;
                boolean closed = false;
                while (i < n) {
                    char d = text.charAt(i++);
                    if (d == '\'') {
                        // Inside a literal, a doubled quote stands for one quote: 'O''B' gives
                        // O'B.
                        if (i < n && text.charAt(i) == '\'') {
                            value.append('\'');
                            i++;
                        } else {
                            closed = true;
                            break;
                        }
                    } else {
                        value.append(d);
                    }
                }
                // An unclosed literal is reported at the end of the statement.
                if (!closed) {
                    throw parseError(new Token(EOF, "", n), "'");
                }
                list.add(new Token(STRING_LITERAL, value.toString(), start));
            } else {
                int kind;
                String two = i + 1 < n ? text.substring(i, i + 2) : "";
                // Two-character operators are tried first, so ">=" is never split into ">" and
                // "=".
                if (two.equals(">=")) {
                    kind = GREATEREQUAL;
                } else if (two.equals("<=")) {
                    kind = LESSEQUAL;
                } else if (two.equals("!=")) {
                    kind = NOTEQUAL;
                } else if (two.equals("<>")) {
                    kind = NOTEQUALSTANDARD;
                } else {
                    two = null;
                    switch (c) {
                        case '*': kind = ASTERISK; break;
                        case '(': kind = OPENPAREN; break;
                        case ')': kind = CLOSEPAREN; break;
                        case ',': kind = COMMA; break;
                        case '.': kind = DOT; break;
                        case '=': kind = EQUAL; break;
                        case '>': kind = GREATER; break;
                        case '<': kind = LESS; break;
                        case '?': kind = QUESTION_MARK; break;
                        case '+': kind = ADDITION; break;
                        case '-': kind = SUBTRACTION; break;
                        case '/': kind = DIVISION; break;
                        default:
                            throw parseError(new Token(-1, String.valueOf(c), i), "a name, literal or operator");
                    }
                }
                i += two == null ? 1 : 2;
                if (kind == QUESTION_MARK) {
                    // A marker's position is its parameter index, counted from 1, instead of its
                    // offset in the text.
                    list.add(new Token(kind, "?", ++parameterIndex));
                } else {
                    list.add(new Token(kind, text.substring(start, i), start));
                }
            }
        }
        list.add(new Token(EOF, "", n));
        return list;
    }

    /** The keyword kind of a word, or ID. */
    private static int keyword(String word) {
        String quoted = "\"" + word.toLowerCase(Locale.ENGLISH) + "\"";
        // Keywords are the kinds ALL to RADIANS, whose images are the word in lower case within
        // double quotes. Any other word is an ID.
        for (int kind = ALL; kind <= RADIANS; kind++) {
            if (tokenImage[kind].equals(quoted)) {
                return kind;
            }
        }
        return ID;
    }
}
