/*
 * Lists three service states, each pairing a lower-case parameter string with a display text
 * looked up through Xlat.description once, when the enum is initialised.
 */
package com.ibm.zosconnect.ui.service.rest.db2.connections.models;

import com.ibm.zosconnect.ui.common.util.Xlat;

import org.apache.commons.lang3.StringUtils;

public enum Db2NativeServiceStatus {

    STARTED("started", Xlat.description("STATUS_STARTED")), 
    STOPPED("stopped", Xlat.description("STATUS_STOPPED")),
    UNKNONWN("unknown", Xlat.description("STATUS_UNKNOWN"));

    public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String parmStr;
    private String xlatStr;

    private Db2NativeServiceStatus(String parmStr, String xlatStr) {
        this.parmStr = parmStr;
        // trimToEmpty turns a null lookup result into "" and strips surrounding whitespace, so
        // toStringXlat never returns null.
        this.xlatStr = StringUtils.trimToEmpty(xlatStr);                
    }

    /**
     * Returns the parameter string, not the constant name; for example, STARTED prints as started.
     */
    @Override
    public String toString() {
        return parmStr;
    }
    public String toStringXlat() {
        return xlatStr;
    }
}
