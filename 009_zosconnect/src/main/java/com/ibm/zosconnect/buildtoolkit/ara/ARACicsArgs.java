package com.ibm.zosconnect.buildtoolkit.ara;

import java.util.HashSet;
import java.util.Set;

/**
 * Argument name type-safe enum, which is applicable only when the artefacts to
 * be generated will be callable on the CICS platform (e.g. CICS TS).
 */
public enum ARACicsArgs {
	language("LANG"),
	runtimeCodePage("CCSID"),
	characterMultiplier("CHAR-MULTIPLIER"),
	characterWhiteSpace("CHAR-WHITESPACE"),
	dataTruncation("DATA-TRUNCATION"),
	dateTimeFormat("DATETIME"),
	defaultCharacterMaxLength("DEFAULT-CHAR-MAXLENGTH"),
	generatedCodePage("PDSCP"),
	nameTruncation("NAME-TRUNCATION"),
	wideComp3("WIDE-COMP3"),
	additionalPropertiesSize("ADDITIONAL-PROPERTIES-SIZE"),
	characterVarying("CHAR-VARYING"),
	characterVaryingLimit("CHAR-VARYING-LIMIT")
	;

	/**
	 * The option name passed through to the API Requester. It may differ from the enum name, for
	 * example runtimeCodePage maps to "CCSID".
	 */
	private String passThroughName;

	private static Set<String> names = null;
	private static Set<String> passThroughNames = null;

	static final String copyright_notice = "Licensed Materials - Property of Northwind Software 5655-CE3 (c) Copyright Northwind Software 2014, 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software.";

	/**
	 * Each constant must supply a pass-through name. toName calls equals on it, so a null would
	 * throw.
	 */
	ARACicsArgs(String passThroughName) {
		this.passThroughName = passThroughName;
	}

	/**
	 * @return Returns the name for pass through to the API Requester (Z)
	 *         component.
	 */
	public String passThroughName() {
		return passThroughName;
	}

	/**
	 * @return Returns a set, built once under synchronization, of all the enum
	 *         names.
	 */
	public synchronized static Set<String> names() {
		// Built once under the class lock. The returned HashSet is the shared cached instance, so
		// callers must not modify it.
		if (names == null) {
			names = new HashSet<String>();
			for (ARACicsArgs arg: values()) {
				names.add(arg.name());
			}
		}
		return names;
	}

	/**
	 * @return Returns a set, built once under synchronization, of all the
	 *         pass through option names.
	 */
	public synchronized static Set<String> passThroughNames() {
		// Uses the same class lock as names(). Pass-through names must be unique, or the set would
		// hold fewer entries than there are constants.
		if (passThroughNames == null) {
			passThroughNames = new HashSet<String>();
			for (ARACicsArgs arg: values()) {
				passThroughNames.add(arg.passThroughName());
			}
		}
		return passThroughNames;
	}

	/**
	 * Attempts to resolve pass through name to enum name. Will return null if
	 * it cannot resolve to a associated enum name.
	 * 
	 * @param passThroughName
	 *            The pass through name to resolve
	 * @return The associated enum name, or null
	 */
	public static String toName(String passThroughName) {
		// A linear scan over all constants with a case-sensitive match. "LANG" resolves to
		// "language"; "lang" and null both give null.
		String resolved = null;

		for (ARACicsArgs arg: values()) {
			if (arg.passThroughName().equals(passThroughName)) {
				resolved = arg.name();
				break;
			}
		}

		return resolved;
	}

}
