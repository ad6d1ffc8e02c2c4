/*
 * Stand-in for com.ibm.websphere.management.AdminServiceFactory of the application server, which
 * is not available here: hands out an admin service over the JVM's platform MBean server.
 */
package com.ibm.websphere.management;

import java.lang.management.ManagementFactory;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * Gives access to the server's administration service.
 */
public final class AdminServiceFactory {

    private AdminServiceFactory() {
    }

    /**
     * Returns the administration service of this JVM.
     *
     * @return the service
     */
    public static AdminService getAdminService() {
        final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        return new AdminService() {
            public Set<ObjectName> queryNames(ObjectName name, QueryExp query) {
                return server.queryNames(name, query);
            }

            public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
                    throws Exception {
                return server.invoke(name, operationName, params, signature);
            }
        };
    }
}
