package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;
import com.ibm.zosconnect.engine.impl.RequestEncapsulation;
import com.ibm.zosconnect.engine.impl.ServerManager;
import com.ibm.zosconnect.spi.internal.ext.MonitoringUtils;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Entry points called by the API servlet filter.
 * <p>
 * Resets the per-thread request state when a request arrives and lets the
 * server manager check the request for early failure conditions.
 */
@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class FilterEntrypoint {

    static final long serialVersionUID = -4493011963835435361L;

    /**
     * Resets the {@link ThreadLocal} {@link RequestEncapsulation} and records the
     * entry time when monitoring is available.
     */
    public static void entry(ServletRequest request, ServletResponse response) {

        ServerManager serverManager = ServerManager.get();
        MonitoringUtils monitoringUtils = null;

        //Reset the ThreadLocal RequestEncapsulation
        RequestEncapsulation.resetThreadLocalRequestEncapsulation();
        // The reset must come before this fetch so the entry time lands on a fresh object rather
        // than on state left by an earlier request on the same pooled thread.
        RequestEncapsulation requestEncapsulation = RequestEncapsulation.getThreadLocalRequestEncapsulation();

        // With no server manager or no monitoring utilities, the entry time is simply left unset;
        // callers must tolerate a missing entry time.
        if (serverManager != null) {
            monitoringUtils = serverManager.getMonitoringUtils();
            if (monitoringUtils != null) {
                byte[] zcEntryTime = monitoringUtils.getStoreClockExtended();
                requestEncapsulation.setEntryTime(zcEntryTime);
            }
        }

    }

    /**
     * Does nothing when no server manager is registered, so early failures are then not reported
     * through it.
     */
    public static void checkEarlyFailure(ServletRequest request, ServletResponse response) {

        ServerManager serverManager = ServerManager.get();

        if (serverManager != null) {
            serverManager.checkEarlyFailure(request, response);
        }

    }

    private static final TraceComponent $$$tc$$$ = Tr.register(FilterEntrypoint.class);

}
