/*
 * Makes copies of z/OS Connect API JAXB objects through one shared ObjectFactory. A MethodType
 * copy gets six of the source's property values. A PathType copy gets the source's relative path
 * plus its own copy of each method.
 */
package com.ibm.zosconnect.ui.common.util.api;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.ObjectFactory;
import com.ibm.zosconnect.api.PathType;

/**
 * Utility class for the z/OS Connect API implementation of JAXB
 */
public class ZosConnectApiModelUtil
{
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Created once when the class loads and shared by both clone methods.
     */
    private static ObjectFactory factory = new ObjectFactory();

    // Methods to clone the following JAXB objects -
    // MethodType, PathType

    public static MethodType clone(MethodType method)
    {
        MethodType clone = factory.createMethodType();
        clone.setDescription(method.getDescription());
        clone.setHttpXformFile(method.getHttpXformFile());
        clone.setOperationId(method.getOperationId());
        clone.setSummary(method.getSummary());
        clone.setType(method.getType());
        clone.setZosConnectServiceRef(method.getZosConnectServiceRef());
        return clone;
    }

    public static PathType clone(PathType path)
    {
        PathType clone = factory.createPathType();
        clone.setRelativePath(path.getRelativePath());
        // Each method goes through clone(MethodType), so the new path's list holds new MethodType
        // objects, and adding or removing entries there leaves the source path's list unchanged.
        for (MethodType method : path.getMethod())
            clone.getMethod().add(clone(method));
        return clone;
    }

}
