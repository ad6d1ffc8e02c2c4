/*
 * Base checked exception for the engine's Missing, Requester and ZosAssetParse exceptions. It
 * holds a suggested HTTP status that defaults to 500, taken from the JAX-RS Response.Status enum.
 * Only the message-and-status constructor changes that value, and no setter exists, so the status
 * is fixed once the exception is constructed.
 */
package com.ibm.zosconnect.engine.exception;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;

import javax.ws.rs.core.Response;

@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class ZosConnectException extends Exception {

	static final String copyright_notice = "\nNorthwind Systems Confidential. PID 5655-CE5. Copyright Northwind Systems 2021\n";

    private static final long serialVersionUID = 1L;

    private int suggestedStatus = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();

    public ZosConnectException(String msg) {
        super(msg);
    }

    /**
     * The value of sc is stored without any check; for example, passing 404 makes
     * getSuggestedStatus return 404 instead of 500.
     */
    public ZosConnectException(String msg, int sc) {
        super(msg);
        this.suggestedStatus = sc;
    }

    public ZosConnectException(Throwable t) {
        super(t);
    }

    public ZosConnectException(String msg, Throwable t) {
        super(msg, t);
    }

    public int getSuggestedStatus() {
        return suggestedStatus;
    }

    private static final TraceComponent $$$tc$$$ = Tr.register(ZosConnectException.class);

}
