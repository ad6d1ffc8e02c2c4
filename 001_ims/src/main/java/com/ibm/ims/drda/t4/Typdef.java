package com.ibm.ims.drda.t4;

/**
 * Data type definition of one side of the connection: the name of the type definition
 * (TYPDEFNAM, e.g. QTDSQLASC) and the CCSIDs of its single-byte, double-byte, mixed-byte and XML
 * character data, which the server may override with TYPDEFOVR.
 */
public class Typdef {

    /**
     * Final, unlike the CCSIDs and name, which TYPDEFOVR replies may replace after construction.
     */
    private final T4Agent t4Agent_;
    private String typdefnam_;
    private int ccsidSbc_;
    private int ccsidDbc_;
    private int ccsidMbc_;
    private int ccsidXml_;

    /**
     * Creates an empty type definition, filled in from the server's replies.
     *
     * @param t4Agent agent of the connection
     */
    public Typdef(T4Agent t4Agent) {
        // The name stays null and every CCSID 0 until the setters fill them from the server's
        // replies.
        t4Agent_ = t4Agent;
    }

    /**
     * Creates a type definition.
     *
     * @param t4Agent agent of the connection
     * @param ccsidSbc CCSID of single-byte character data
     * @param typdefnam name of the type definition
     * @param ccsidDbc CCSID of double-byte character data
     * @param ccsidMbc CCSID of mixed-byte character data
     * @param ccsidXml CCSID of XML data
     */
    public Typdef(T4Agent t4Agent, int ccsidSbc, String typdefnam, int ccsidDbc, int ccsidMbc, int ccsidXml) {
        // The single-byte CCSID comes before the name in the parameter list, unlike the other
        // CCSIDs, so arguments are easy to swap.
        t4Agent_ = t4Agent;
        ccsidSbc_ = ccsidSbc;
        typdefnam_ = typdefnam;
        ccsidDbc_ = ccsidDbc;
        ccsidMbc_ = ccsidMbc;
        ccsidXml_ = ccsidXml;
    }

    /**
     * @param typdefnam name of the type definition
     */
    public void setTypdefnam(String typdefnam) {
        typdefnam_ = typdefnam;
    }

    /**
     * @param ccsid CCSID of single-byte character data
     */
    public void setCcsidSbc(int ccsid) {
        ccsidSbc_ = ccsid;
    }

    /**
     * @param ccsid CCSID of double-byte character data
     */
    public void setCcsidDbc(int ccsid) {
        ccsidDbc_ = ccsid;
    }

    /**
     * @param ccsid CCSID of mixed-byte character data
     */
    public void setCcsidMbc(int ccsid) {
        ccsidMbc_ = ccsid;
    }

    /**
     * @param ccsid CCSID of XML data
     */
    public void setCcsidXml(int ccsid) {
        ccsidXml_ = ccsid;
    }
}
