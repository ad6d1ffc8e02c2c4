/*
 * Holds the description of one field as public mutable values: name, start byte, length, a type
 * code, qualifier, Java name, secondary-index flag, default, XML settings, overflow and a list of
 * side segments. Callers set and read the fields directly. -1 and null mean not yet set, and
 * toString prints every value for tracing.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import java.util.Vector;

public class FieldHolder {

	public final static String COPYRIGHT = 
			"Licensed Material - Property of IBM. "  //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. " //$NON-NLS-1$
			+ "2015, 2017. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	public String fieldName = null;
	public int startByte = -1;
	public int length = -1;
	public int type = -1;
	public String qualifier = null;
	public String javaName = null;
	public boolean secondary = false;
	public String defaultVal = null;
	public String XMLType = null;
	/**
	 * The storage type starts as "decomposed" unless a caller changes it.
	 */
	public String XMLStorageType = "decomposed"; //$NON-NLS-1$
	public String overflow = null;
	/**
	 * A raw Vector with no element type. Each constructor sets it to a new empty Vector, so it is
	 * non-null after construction.
	 */
	public Vector sidesegs = null;
	
	public FieldHolder(){
		sidesegs = new Vector();
	}
	
	/**
	 * This constructor and the six-argument one are package-private, so only code in this package
	 * can call them.
	 */
	FieldHolder(boolean secondaryIndex) {
		secondary = secondaryIndex;
		sidesegs = new Vector();
	}
	
	/**
	 * this() already creates sidesegs; the later assignment replaces it with another empty Vector.
	 */
	FieldHolder(String fieldName, int startByte, int length, int type, String qualifier, String javaName) {
		this();
		this.fieldName = fieldName;
		this.startByte = startByte;
		this.length = length;
		this.type = type;
		this.qualifier = qualifier;
		this.javaName = javaName;
		sidesegs = new Vector();
	}
	
	@Override
	public String toString() {
		String s = new String();
		s = "fieldName: " + this.fieldName + " startByte: " + this.startByte + " length: " + this.length + " type : " + this.type + " qualifier: " + this.qualifier + " javaName: " + this.javaName + " secondary: " + this.secondary +
		" defaultVal: " + this.defaultVal + " XMLType: " + this.XMLType + " XMLStorageType: " + this.XMLStorageType + " overflow: " + this.overflow + " sidesegs: " + this.sidesegs ;
		return s;
	}
}
