/*
 * Defines a three-constant enum, plus a package-private static string holding a licensing notice;
 * the constants carry no fields or behavior.
 */
package com.ibm.zosconnect.buildtoolkit.ara;

public enum ArtifactType {
	/**
	 * Declaration order fixes ordinal() as 0, 1, 2 and the order of values(), so reordering
	 * changes both.
	 */
	P, Q, I;
	
	final static String copyright_notice = "Licensed Materials - Property of Northwind Systems 5655-CE3 (c) Copyright Northwind Systems 2014, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
}
