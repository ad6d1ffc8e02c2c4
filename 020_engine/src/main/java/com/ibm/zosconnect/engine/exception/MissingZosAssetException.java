/*
 * Signals a missing asset with only a message, passed unchanged to ZosConnectException. The
 * message-only parent constructor never sets a status, so getSuggestedStatus on any instance
 * returns the default of 500.
 */
package com.ibm.zosconnect.engine.exception;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;

@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class MissingZosAssetException extends ZosConnectException {

	static final String copyright_notice = "\nNorthwind Systems Confidential. PID 5655-CE5. Copyright Northwind Systems 2021\n";

    /**
     * default serial version id
     */
    private static final long serialVersionUID = 1L;

    public MissingZosAssetException(String msg) {
        super(msg);
    }

    /**
     * Holds the trace component registered for this class, which the class-level annotation points
     * to by field name.
     */
    private static final TraceComponent $$$tc$$$ = Tr.register(MissingZosAssetException.class);

}
