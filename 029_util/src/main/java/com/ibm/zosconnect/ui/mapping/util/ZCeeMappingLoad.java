/*
 * Subclass of XMLMappingLoad that adds no members, so loading behaves exactly as the inherited
 * class does.
 */
package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.xml.resources.impl.XMLMappingLoad;

public class ZCeeMappingLoad extends XMLMappingLoad {
    public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-CEE (C) Copyright Acme Ltd. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

}
