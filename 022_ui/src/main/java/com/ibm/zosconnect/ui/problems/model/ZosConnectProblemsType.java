/*
 * A problems-tree branch for one severity category; the constructor leaves the public probType
 * null, so callers assign it before the label provider can pick an icon.
 */
package com.ibm.zosconnect.ui.problems.model;

public class ZosConnectProblemsType extends ZosConnectProblemsTreeParent {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public enum ProbType {
		ERRORS, WARNINGS, INFO
	};
	public ProbType probType;
	
	public ZosConnectProblemsType(String name, ZosConnectProblemsTreeParent parent) {
		super(name, parent);
	}
}
