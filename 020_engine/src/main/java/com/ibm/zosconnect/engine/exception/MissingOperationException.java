/*
 * Signals a missing operation with only a message, which goes unchanged to ZosConnectException.
 * That constructor leaves the suggested status at its default, so getSuggestedStatus returns 500
 * for every instance of this class.
 */
package com.ibm.zosconnect.engine.exception;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;

@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class MissingOperationException extends ZosConnectException {

	static final String copyright_notice = "\nNorthwind Systems Confidential. PID 5655-CE5. Copyright Northwind Systems 2021\n";

    /**
     * default serial version id
     */
    private static final long serialVersionUID = 1L;

    public MissingOperationException(String msg) {
        super(msg);
    }

    /**
     * The class annotation names this field as the one that holds the trace component registered
     * here for this class.
     */
    private static final TraceComponent $$$tc$$$ = Tr.register(MissingOperationException.class);

}
