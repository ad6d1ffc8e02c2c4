package com.ibm.ims.drda.t4;

import java.util.Hashtable;

/**
 * Names of the DDM code points, used to name a code point in an error message.
 */
public class CodePointNameTable extends Hashtable<Integer, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Built once when the class loads and shared by all callers; Hashtable synchronizes each call,
     * so concurrent lookups need no lock of their own.
     */
    private static final CodePointNameTable TABLE = new CodePointNameTable();

    private CodePointNameTable() {
        // A code point absent here has no name and get answers null, so messages that use the
        // table must allow for that.
        put(CodePoint.EXCSAT, "EXCSAT");
        put(CodePoint.ACCSEC, "ACCSEC");
        put(CodePoint.SECCHK, "SECCHK");
        put(CodePoint.ACCRDB, "ACCRDB");
        put(CodePoint.OPNQRY, "OPNQRY");
        put(CodePoint.CNTQRY, "CNTQRY");
        put(CodePoint.EXCSQLIMM, "EXCSQLIMM");
        put(CodePoint.RDBCMM, "RDBCMM");
        put(CodePoint.RDBRLLBCK, "RDBRLLBCK");
        put(CodePoint.EXCSATRD, "EXCSATRD");
        put(CodePoint.ACCSECRD, "ACCSECRD");
        put(CodePoint.SECCHKRM, "SECCHKRM");
        put(CodePoint.ACCRDBRM, "ACCRDBRM");
        put(CodePoint.OPNQRYRM, "OPNQRYRM");
        put(CodePoint.ENDQRYRM, "ENDQRYRM");
        put(CodePoint.ENDUOWRM, "ENDUOWRM");
        put(CodePoint.RDBUPDRM, "RDBUPDRM");
        put(CodePoint.OPNQFLRM, "OPNQFLRM");
        put(CodePoint.SQLERRRM, "SQLERRRM");
        put(CodePoint.QRYDSC, "QRYDSC");
        put(CodePoint.QRYDTA, "QRYDTA");
        put(CodePoint.SVRCOD, "SVRCOD");
        put(CodePoint.SRVDGN, "SRVDGN");
        put(CodePoint.RDBNAM, "RDBNAM");
        put(CodePoint.SECMEC, "SECMEC");
        put(CodePoint.SECCHKCD, "SECCHKCD");
        put(CodePoint.USRID, "USRID");
        put(CodePoint.PASSWORD, "PASSWORD");
        put(CodePoint.MGRLVLLS, "MGRLVLLS");
        put(CodePoint.EXTNAM, "EXTNAM");
        put(CodePoint.SRVNAM, "SRVNAM");
        put(CodePoint.SRVRLSLV, "SRVRLSLV");
        put(CodePoint.SRVCLSNM, "SRVCLSNM");
        put(CodePoint.PRDID, "PRDID");
        put(CodePoint.TYPDEFNAM, "TYPDEFNAM");
        put(CodePoint.TYPDEFOVR, "TYPDEFOVR");
        put(CodePoint.UOWDSP, "UOWDSP");
        // The name differs from the constant: OUTAIBDBPCB is entered as AIBDBPCB.
        put(CodePoint.OUTAIBDBPCB, "AIBDBPCB");
        put(CodePoint.UPDCNT, "UPDCNT");
    }

    /**
     * Returns the shared table.
     *
     * @return the table
     */
    public static CodePointNameTable getTable() {
        return TABLE;
    }

    /**
     * Returns the name of a code point.
     *
     * @param codePoint the code point
     * @return its name, or null when it has none in the table
     */
    public String get(int codePoint) {
        // Boxing explicitly selects get(Object); a plain get(codePoint) would call this method
        // again and never return.
        return get(Integer.valueOf(codePoint));
    }
}
