package com.ibm.ims.db.cci;

import java.sql.ResultSet;

import javax.resource.cci.InteractionSpec;

/**
 * An SQL interaction: the statement, whose parameters come from an indexed record, and how the
 * rows of a query are returned.
 */
public class SQLInteractionSpec implements InteractionSpec {

    /**
     * InteractionSpec is Serializable, so this fixes the serialized form. Changing it breaks specs
     * serialized earlier.
     */
    private static final long serialVersionUID = 2041241066408655565L;

    private String sql;

    /**
     * 0 gives no hint.
     */
    private int fetchSize = 0;

    private int fetchDirection = ResultSet.FETCH_FORWARD;

    /**
     * The defaults, forward-only and read-only, are a pair that ResultSetInfoImpl reports as
     * supported.
     */
    private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;

    private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

    /**
     * Returns the SQL statement.
     *
     * @return the statement
     */
    public String getSQL() {
        return sql;
    }

    /**
     * Sets the SQL statement; "?" marks a parameter.
     *
     * @param sql the statement
     */
    public void setSQL(String sql) {
        // The statement is stored as given. Element i of the indexed record binds the (i+1)-th
        // "?".
        this.sql = sql;
    }

    /**
     * Returns the number of rows fetched at a time; 0 lets the driver choose.
     *
     * @return the fetch size
     */
    public int getFetchSize() {
        return fetchSize;
    }

    /**
     * Sets the number of rows fetched at a time.
     *
     * @param fetchSize the fetch size, 0 to let the driver choose
     */
    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    /**
     * Returns the fetch direction of the result set (a {@link ResultSet} FETCH_ constant).
     *
     * @return the fetch direction
     */
    public int getFetchDirection() {
        return fetchDirection;
    }

    /**
     * Sets the fetch direction of the result set.
     *
     * @param fetchDirection a {@link ResultSet} FETCH_ constant
     */
    public void setFetchDirection(int fetchDirection) {
        this.fetchDirection = fetchDirection;
    }

    /**
     * Returns the type of the result set (a {@link ResultSet} TYPE_ constant).
     *
     * @return the result set type
     */
    public int getResultSetType() {
        return resultSetType;
    }

    /**
     * Sets the type of the result set.
     *
     * @param resultSetType a {@link ResultSet} TYPE_ constant
     */
    public void setResultSetType(int resultSetType) {
        // The setters store any int unchecked. A type that ResultSetInfoImpl refuses, such as
        // TYPE_SCROLL_SENSITIVE, can still be set here.
        this.resultSetType = resultSetType;
    }

    /**
     * Returns the concurrency of the result set (a {@link ResultSet} CONCUR_ constant).
     *
     * @return the concurrency
     */
    public int getResultSetConcurrency() {
        return resultSetConcurrency;
    }

    /**
     * Sets the concurrency of the result set.
     *
     * @param resultSetConcurrency a {@link ResultSet} CONCUR_ constant
     */
    public void setResultSetConcurrency(int resultSetConcurrency) {
        this.resultSetConcurrency = resultSetConcurrency;
    }
}
