package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.xml.resources.impl.XMLMappingLoad;

/**
 * Load behaviour is inherited unchanged from the XML mapping loader; this type gives the z/OS
 * Connect mapping resources their own loader class.
 */
public class ZosConnectMappingLoad extends XMLMappingLoad {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-CEE (C) Copyright Northwind Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

}
