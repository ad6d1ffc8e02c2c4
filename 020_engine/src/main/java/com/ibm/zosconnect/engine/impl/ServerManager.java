package com.ibm.zosconnect.engine.impl;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.zosconnect.engine.MonitoringManager;
import com.ibm.zosconnect.spi.internal.ext.MonitoringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

/**
 * The server-wide services of the engine: monitoring utilities and the monitoring providers
 * (implementations of {@link MonitoringManager} registered as services).
 */
public class ServerManager {

    private static final TraceComponent tc = Tr.register(ServerManager.class);

    private static final ServerManager INSTANCE = new ServerManager();

    private final MonitoringUtils monitoringUtils = new MonitoringUtils();

    private final List<MonitoringManager> monitoringManagers = new ArrayList<>();

    private final AtomicLong requestIds = new AtomicLong();

    private ServerManager() {
        // Providers are found once, with this class's loader, when the singleton is created; ones
        // added later are not seen. The list is filled only here, so later reads from many threads
        // need no locking.
        ServiceLoader.load(MonitoringManager.class, ServerManager.class.getClassLoader()).forEach(monitoringManagers::add);
    }

    /**
     * @return the server manager
     */
    public static ServerManager get() {
        return INSTANCE;
    }

    /**
     * @return the monitoring utilities
     */
    public MonitoringUtils getMonitoringUtils() {
        return monitoringUtils;
    }

    /**
     * Reports a request that failed before it reached the engine (the response already holds an
     * error status) to every monitoring provider.
     *
     * @param request  the request
     * @param response the response
     */
    public void checkEarlyFailure(ServletRequest request, ServletResponse response) {
        // Only HTTP responses with an error status, 400 and above, are reported.
        if (!(response instanceof HttpServletResponse) || ((HttpServletResponse) response).getStatus() < 400) {
            return;
        }
        // Ids count only reported early failures, starting at 1.
        long requestId = requestIds.incrementAndGet();
        // Null when no entry time was set for this thread's request, since get() then creates an
        // empty instance.
        byte[] entryTime = RequestEncapsulation.getThreadLocalRequestEncapsulation().getEntryTime();
        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "Early failure of request {0} with status {1}", requestId, ((HttpServletResponse) response).getStatus());
        }
        for (MonitoringManager manager : monitoringManagers) {
            manager.providerEarlyFailure(null, request, response, requestId, entryTime);
        }
    }
}
