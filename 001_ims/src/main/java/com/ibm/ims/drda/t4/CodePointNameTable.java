package com.ibm.ims.drda.t4;

import java.util.Hashtable;

/**
 * Names of the DDM code points, used to name a code point in an error message.
 */
public class CodePointNameTable extends Hashtable<Integer, String> {

    private static final long serialVersionUID = 1L;

    private static final CodePointNameTable TABLE = new CodePointNameTable();

    private CodePointNameTable() {
        put(0x1041, "EXCSAT");
        put(0x106D, "ACCSEC");
        put(0x106E, "SECCHK");
        put(0x2001, "ACCRDB");
        put(0x200C, "OPNQRY");
        put(0x2006, "CNTQRY");
        put(0x200A, "EXCSQLIMM");
        put(0x200E, "RDBCMM");
        put(0x200F, "RDBRLLBCK");
        put(0x1443, "EXCSATRD");
        put(0x14AC, "ACCSECRD");
        put(0x1219, "SECCHKRM");
        put(0x2201, "ACCRDBRM");
        put(0x2205, "OPNQRYRM");
        put(0x220B, "ENDQRYRM");
        put(0x220C, "ENDUOWRM");
        put(0x2218, "RDBUPDRM");
        put(0x2212, "OPNQFLRM");
        put(0x2213, "SQLERRRM");
        put(0x241A, "QRYDSC");
        put(0x241B, "QRYDTA");
        put(0x1149, "SVRCOD");
        put(0x1153, "SRVDGN");
        put(0x2110, "RDBNAM");
        put(0x11A2, "SECMEC");
        put(0x11A4, "SECCHKCD");
        put(0x11A0, "USRID");
        put(0x11A1, "PASSWORD");
        put(0x1404, "MGRLVLLS");
        put(0x115E, "EXTNAM");
        put(0x116D, "SRVNAM");
        put(0x115A, "SRVRLSLV");
        put(0x1147, "SRVCLSNM");
        put(0x112E, "PRDID");
        put(0x002F, "TYPDEFNAM");
        put(0x0035, "TYPDEFOVR");
        put(0x2115, "UOWDSP");
        put(0xCC02, "AIBDBPCB");
        put(0xC90A, "UPDCNT");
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
        return get(Integer.valueOf(codePoint));
    }
}
