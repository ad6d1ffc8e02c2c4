package com.ibm.zosconnect.ui.programinterface.editors;

/**
 * The copyright notice the classes of the program interface editor carry.
 */
public final class LicensedMaterialCopyright {

	/**
	 * The copyright notice.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
			+ "5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with Example Corp.";

	/**
	 * Private so that this holder of a constant is never instantiated.
	 */
	private LicensedMaterialCopyright() {
	}
}
