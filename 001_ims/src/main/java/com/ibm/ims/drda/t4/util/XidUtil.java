package com.ibm.ims.drda.t4.util;

import java.nio.charset.StandardCharsets;

import javax.transaction.xa.Xid;

/**
 * Renders the parts of a transaction branch id for traces.
 */
public class XidUtil {

    private XidUtil() {
    }

    /**
     * @param xid the branch id
     * @return its global transaction id as text
     */
    public static String getGlobalTransactionIdText(Xid xid) {
        // ISO-8859-1 maps every byte to one character, so any id decodes without replacement
        // characters, one character per byte.
        return new String(xid.getGlobalTransactionId(), StandardCharsets.ISO_8859_1);
    }

    /**
     * @param xid the branch id
     * @return its global transaction id in hexadecimal
     */
    public static String getGlobalTransactionIdHex(Xid xid) {
        return toHex(xid.getGlobalTransactionId());
    }

    /**
     * @param xid the branch id
     * @return its branch qualifier as text
     */
    public static String getBranchQualifierText(Xid xid) {
        return new String(xid.getBranchQualifier(), StandardCharsets.ISO_8859_1);
    }

    /**
     * @param xid the branch id
     * @return its branch qualifier in hexadecimal
     */
    public static String getBranchQualifierHex(Xid xid) {
        return toHex(xid.getBranchQualifier());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask keeps negative bytes from sign-extending: 0xAB prints as "ab". An empty
            // array gives "".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
