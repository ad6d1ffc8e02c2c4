/*
 * Lists the kinds of mapping-file problem. Each carries a fixed English label and the text
 * Xlat.error returns for its key, fetched once when the enum is initialised. toString gives the
 * label and toStringXlat gives that text.
 */
package com.ibm.zosconnect.ui.common.validation;

import com.ibm.zosconnect.ui.common.util.Xlat;

import org.apache.commons.lang3.StringUtils;

/**
 * Translated mapping file diagnostic messages to display short string  
 */
public enum MappingProblemTypes {
	
	BROKEN_MAPPING		("Broken mapping",				Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP")),
	BROKEN_RULE			("Broken rule",					Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_RULE")),
	FIELD_REMOVED		("Field removed",				Xlat.error("IMPORT_EXISTING_SERVICE_FLD_REMOVED")),
	FIELD_ADDED			("Field added",					Xlat.error("IMPORT_EXISTING_SERVICE_FLD_ADDED")),
	FIELD_DATA_TYPE_CHANGED ("Field data type changed",	Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPE_CHANGED")),
	FIELD_DATA_TYPE_FORMAT_CHANGED ("Field data type format changed",	Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPEFMT_CHANGED")),
	INCOMPATIBLE_COMPARATOR ("Incompatible comparator",	Xlat.error("IMPORT_EXISTING_SERVICE_INCOMPAT_COMPARATOR")),
	INVALID_COMPARISON_VALUE ("Invalid comparison value",	Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_COMPARISON_VALUE")),
	INVALID_DEFAULT_VALUE ("Default value invalid",			Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE")),
	INVALID_MAPPING 	("Invalid mapping",					Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_MAPPING"));
	
	
	private String parmStr;
	private String xlatStr;
	
	MappingProblemTypes(String str, String xlatStr) {
		this.parmStr = str;
		// trimToEmpty turns a null from Xlat.error into "" and strips surrounding whitespace, so
		// toStringXlat never returns null.
		this.xlatStr = StringUtils.trimToEmpty(xlatStr);
	}
	
	/**
	 * Overrides the enum default, so printing BROKEN_RULE shows "Broken rule" rather than the
	 * constant name.
	 */
	public String toString() {
		return this.parmStr;
	}
	
	public String toStringXlat() {
		return this.xlatStr;
	}

}
