package com.ibm.ims.db.spi;

import com.ibm.websphere.management.AdminServiceFactory;

import java.security.PrivilegedExceptionAction;

import javax.management.ObjectName;

/**
 * Invokes an operation of an MBean of the application server through its administration service,
 * as a privileged action.
 */
public class InvokeMBeanMethod implements PrivilegedExceptionAction<Object> {

    private final ObjectName mbean;

    private final String operation;

    private final Object[] params;

    private final String[] signature;

    /**
     * Creates the action.
     *
     * @param mbean the MBean name
     * @param operation the operation to invoke
     * @param params the arguments
     * @param signature the class names of the parameter types
     */
    public InvokeMBeanMethod(ObjectName mbean, String operation, Object[] params, String[] signature) {
        // The arrays are kept as given, so changing them before run changes the call.
        this.mbean = mbean;
        this.operation = operation;
        this.params = params;
        this.signature = signature;
    }

    /**
     * Invokes the operation.
     *
     * @return the result of the operation
     * @throws Exception if the MBean does not exist or the operation fails
     */
    public Object run() throws Exception {
        // Run through AccessController.doPrivileged, an exception thrown here reaches the caller
        // wrapped in PrivilegedActionException. params and signature must match in length and
        // order.
        return AdminServiceFactory.getAdminService().invoke(mbean, operation, params, signature);
    }
}
