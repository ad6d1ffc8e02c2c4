/*
 * Maps numeric type codes to upper-case names: the public int constants are the codes, and
 * getConstantName uses a code as an index into a name table, returning null for codes it excludes.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

public abstract class DLITypeInfoConstants {

	public final static String COPYRIGHT = 
			"Licensed Material - Property of IBM. "  //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. " //$NON-NLS-1$
			+ "2015, 2017. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	public static final int UNSET = -1;
	public static final int TINYINT = 1;
	public static final int INTEGER = 2;
	public static final int CHAR = 3;
	public static final int DOUBLE = 4;
	public static final int FLOAT = 5;
	public static final int BIT = 6;
	/**
	 * BLOB and BINARY share the value 17, so looking up either code yields "BINARY".
	 */
	public static final int BLOB = 17;
	public static final int BIGINT = 8;
	public static final int SMALLINT = 9;
	public static final int VARCHAR = 10;
	public static final int PACKEDDECIMAL = 11;
	public static final int ZONEDDECIMAL = 12;
	public static final int DATE = 13;
	public static final int TIME = 14;
	public static final int TIMESTAMP = 15;
	public static final int TYPELIST = 16;
	public static final int BINARY = 17;
	public static final int SECONDARY_INDEX = 18;
	public static final int CLOB = 19;
	public static final int DBCS = 20;

	/**
	 * The position in this array is the code: index 0 is "UNKNOWN", 10 is "VARCHAR", 17 is
	 * "BINARY" and 20 is "DBCS". With 21 entries, any code above 20 falls outside the array.
	 */
	private static final String[] NAMES = { "UNKNOWN", "TINYINT", "INTEGER", "CHAR", "DOUBLE", "FLOAT", "BIT", "BLOB", //$NON-NLS-1$
			"BIGINT", "SMALLINT", "VARCHAR", "PACKEDDECIMAL", "ZONEDDECIMAL", "DATE", "TIME", "TIMESTAMP", "TYPELIST", //$NON-NLS-1$
			"BINARY", "SECONDARY_INDEX", "CLOB", "DBCS" }; //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
	
	/**
	 * Returns NAMES[constant], so VARCHAR (10) gives "VARCHAR" and 0 gives "UNKNOWN". UNSET and
	 * any other negative code, CLOB (19) and 7 give null, and a code above 20 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String getConstantName(int constant) {
		if (constant < 0
				|| constant == CLOB
				|| constant == 7) {
			return null;
		}
		return NAMES[constant];
	}
}
