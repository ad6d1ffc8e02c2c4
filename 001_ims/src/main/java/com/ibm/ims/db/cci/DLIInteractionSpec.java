package com.ibm.ims.db.cci;

import java.sql.ResultSet;

import javax.resource.cci.InteractionSpec;

/**
 * A DL/I interaction: the function (CREATE, RETRIEVE, UPDATE or DELETE), the PCB it runs on, the
 * segment search arguments as text, and how the rows of a retrieve are returned.
 */
public class DLIInteractionSpec implements InteractionSpec {

    /**
     * InteractionSpec is serializable; keeping this ID fixed keeps stored specs readable.
     */
    private static final long serialVersionUID = 6978815583573919454L;

    /** Function type of CREATE. */
    public static final int CREATE = 701;

    /** Function type of RETRIEVE. */
    public static final int RETRIEVE = 702;

    /** Function type of UPDATE. */
    public static final int UPDATE = 703;

    /** Function type of DELETE. */
    public static final int DELETE = 704;

    private String functionName;

    /**
     * Stays 0 until setFunctionName gets a known name, and the interaction refuses 0.
     */
    private int functionType = 0;

    private String pcbName;

    private String ssaList;

    /**
     * Stored unchecked, like the other result-set settings, so a negative value is kept as given.
     */
    private int fetchSize = 0;

    /**
     * The defaults give a forward-only, read-only result set.
     */
    private int fetchDirection = ResultSet.FETCH_FORWARD;

    private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;

    private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

    /**
     * Returns the function name as set.
     *
     * @return the function name
     */
    public String getFunctionName() {
        return functionName;
    }

    /**
     * Sets the function by name: CREATE, RETRIEVE, UPDATE or DELETE, in any case. Any other name
     * leaves the function type 0, which the interaction refuses.
     *
     * @param functionName the function name
     */
    public void setFunctionName(String functionName) {
        // The raw name is kept for getFunctionName. Only the type uses the trimmed, upper-cased
        // form, so " retrieve " maps to RETRIEVE.
        this.functionName = functionName;
        // A null name maps to the empty string, which falls through to type 0 with no exception.
        String name = functionName == null ? "" : functionName.trim().toUpperCase();
        if (name.equals("CREATE")) {
            functionType = CREATE;
        } else if (name.equals("RETRIEVE")) {
            functionType = RETRIEVE;
        } else if (name.equals("UPDATE")) {
            functionType = UPDATE;
        } else if (name.equals("DELETE")) {
            functionType = DELETE;
        } else {
            // An unknown name also clears a type set by an earlier call.
            functionType = 0;
        }
    }

    /**
     * Returns the function type: CREATE, RETRIEVE, UPDATE, DELETE, or 0 for an unknown name.
     *
     * @return the function type
     */
    public int getFunctionType() {
        return functionType;
    }

    /**
     * Returns the name of the PCB the interaction runs on.
     *
     * @return the PCB name
     */
    public String getPCBName() {
        return pcbName;
    }

    /**
     * Sets the name of the PCB the interaction runs on.
     *
     * @param pcbName the PCB name
     */
    public void setPCBName(String pcbName) {
        // Stored as given; a null name is not refused here.
        this.pcbName = pcbName;
    }

    /**
     * Returns the segment search arguments as text.
     *
     * @return the SSA list text
     */
    public String getSSAList() {
        return ssaList;
    }

    /**
     * Sets the segment search arguments as text.
     *
     * @param ssaList the SSA list text
     */
    public void setSSAList(String ssaList) {
        this.ssaList = ssaList;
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
