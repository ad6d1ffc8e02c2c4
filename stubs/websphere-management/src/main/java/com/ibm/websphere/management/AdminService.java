/*
 * Stand-in for com.ibm.websphere.management.AdminService of the application server, which is not
 * available here. Only the members its callers use: querying MBean names and invoking an MBean
 * operation.
 */
package com.ibm.websphere.management;

import java.util.Set;

import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * The administration service of the server: access to its MBeans.
 */
public interface AdminService {

    /**
     * Returns the names of the MBeans that match a pattern and a query.
     *
     * @param name the name pattern
     * @param query the query, or null for none
     * @return the matching names
     */
    Set<ObjectName> queryNames(ObjectName name, QueryExp query);

    /**
     * Invokes an operation of an MBean.
     *
     * @param name the MBean name
     * @param operationName the operation
     * @param params the arguments
     * @param signature the class names of the parameter types
     * @return the result of the operation
     * @throws Exception if the MBean does not exist or the operation fails
     */
    Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws Exception;
}
