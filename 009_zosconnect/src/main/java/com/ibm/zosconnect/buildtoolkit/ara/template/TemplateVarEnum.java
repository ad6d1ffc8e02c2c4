/*
 * Enumerates constant names for an interface, an API name, path and method, with a length constant
 * beside each API value.
 */
package com.ibm.zosconnect.buildtoolkit.ara.template;

public enum TemplateVarEnum {
	/**
	 * Declaration order sets each constant's ordinal(), so inserting one mid-list shifts later
	 * ordinals.
	 */
	INTERFACE_NAME, APINAME, APINAME_LENGTH, APIPATH, APIPATH_LENGTH, APIMETHOD, APIMETHOD_LENGTH;
	
	final static String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2014, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
