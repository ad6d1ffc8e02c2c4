/*
 * Lists the accepted argument names as enum constants, and names() gives a lookup set of their
 * exact spellings, e.g. "connectionRef".
 */
package com.ibm.zosconnect.buildtoolkit.ara;

import java.util.HashSet;
import java.util.Set;

/**
 * Argument name type-safe enum.
 */
public enum ARAArgs {
	apiDescriptionFile(),
	logFileDirectory(),
	requesterPrefix(),
	dataStructuresLocation(),
	apiInfoFileLocation(),
	defaultArrayMaxItems(),
	connectionRef(),
	ignoreMIMETypeCheck(),
	apiKeyParmNameInHeader(),
	apiKeyParmNameInQuery(),
	apiKeyMaxLength()
	;
	
	/**
	 * Cache for names(); it stays null until the first call fills it.
	 */
	private static Set<String> names = null;
	
	static final String copyright_notice = "Licensed Materials - Property of Northwind Software 5655-CE3 (c) Copyright Northwind Software 2014, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * @return Returns a set, built once under synchronization, of all the enum
	 *         names.
	 */
	public synchronized static Set<String> names() {
		// The build runs once, under the class lock, so concurrent first callers cannot fill it
		// twice.
		if (names == null) {
			names = new HashSet<String>();
			for (ARAArgs arg: values()) {
				names.add(arg.name());
			}
		}
		// Every call returns the same set instance, which callers share.
		return names;
	}


}
