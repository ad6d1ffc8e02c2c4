package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.OverrideValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds the lookup tables between OverrideValueType, its enum name and its translated label, plus
 * the option lists shown for boolean requests and responses; all are filled once in the static
 * block.
 */
public class BooleanOverrideTypeUtil {

	public static final String COPYRIGHT = 
			"Licensed Material - Property of Acme Software. 5655-CEE (C) Copyright Acme Software 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	// Maps between UI strings and OverrideValueTypes 
	private static final Map<OverrideValueType, String> ovrTypeToUIStr = 
			new HashMap<OverrideValueType, String>();
	private static final Map<String, OverrideValueType> uiStrToOvrType;
	
	private static final Map<String, OverrideValueType> strToOvrType;
	
	// List of available values for a boolean request
	private static final List<String> reqUIStrs;
	
	// List of available values for a boolean response
	private static final List<String> respUIStrs;

	static {
		ovrTypeToUIStr.put(OverrideValueType.LOW_VALUES, PgmIntXlat.label("OVT_LOW_VALUES"));
		ovrTypeToUIStr.put(OverrideValueType.HIGH_VALUES, PgmIntXlat.label("OVT_HIGH_VALUES"));
		ovrTypeToUIStr.put(OverrideValueType.MULT_VALUES, PgmIntXlat.label("OVT_MULT_VALUES"));
		ovrTypeToUIStr.put(OverrideValueType.RANGE, PgmIntXlat.label("OVT_RANGE"));
		ovrTypeToUIStr.put(OverrideValueType.SINGLE_VALUE, PgmIntXlat.label("OVT_SINGLE_VALUE"));
		
		// Reverse of ovrTypeToUIStr, so labels read back from a selection resolve to a type; two
		// types sharing one translated label would leave only the later one here.
		uiStrToOvrType = new HashMap<String, OverrideValueType>();
		uiStrToOvrType.put(PgmIntXlat.label("OVT_LOW_VALUES"), OverrideValueType.LOW_VALUES);
		uiStrToOvrType.put(PgmIntXlat.label("OVT_HIGH_VALUES"), OverrideValueType.HIGH_VALUES);
		uiStrToOvrType.put(PgmIntXlat.label("OVT_MULT_VALUES"), OverrideValueType.MULT_VALUES);
		uiStrToOvrType.put(PgmIntXlat.label("OVT_RANGE"), OverrideValueType.RANGE);
		uiStrToOvrType.put(PgmIntXlat.label("OVT_SINGLE_VALUE"), OverrideValueType.SINGLE_VALUE);
		
		// Keyed by the enum's toString(), so it covers every OverrideValueType, not just the five
		// that have labels.
		strToOvrType = new HashMap<String, OverrideValueType>();
		for (OverrideValueType overrideType : OverrideValueType.values()){
			strToOvrType.put(overrideType.toString(), overrideType);
		}
		
		reqUIStrs = new ArrayList<String>();
		// The blank first entry lets the user leave the type unset; getTypeFromUIString returns
		// null for it.
		reqUIStrs.add(""); // Blank string for unused value
		// Requests offer only a single value, high values or low values; multiple values and
		// ranges appear only in respUIStrs.
		reqUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.SINGLE_VALUE));
		reqUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.HIGH_VALUES));
		reqUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.LOW_VALUES));
		
		respUIStrs = new ArrayList<String>();
		respUIStrs.add(""); // Blank string for unused value
		respUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.SINGLE_VALUE));
		respUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.MULT_VALUES));
		respUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.RANGE));
		respUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.HIGH_VALUES));
		respUIStrs.add(ovrTypeToUIStr.get(OverrideValueType.LOW_VALUES));
	}
	
	/**
	 * Converts an override value UI string to its associated OverrideValueType
	 * 
	 * @param ovrTypeUIStr The UI string representation of the override value type
	 * @return The OverrideValueType that matches the UI string (or null if the
	 *         UI string doesn't match any of the available OverrideValueTypes)
	 */
	public static OverrideValueType getTypeFromUIString(final String ovrTypeUIStr){
		OverrideValueType retVal = null;
		// Blank or null input returns null without a map lookup.
		if (StringUtils.isNotBlank(ovrTypeUIStr)){
			retVal = uiStrToOvrType.get(ovrTypeUIStr);
		}
		return retVal;
	}
	
	/**
	 * Get the UI representation of an OverrideValueType
	 * 
	 * @param ovrType The override value type to get a UI string representation for
	 * @return The UI string representation of ovrType (or the empty string if 
	 *         ovrType is null)
	 *         
	 */
	public static String getUIStringFromType(final OverrideValueType ovrType){
		String retVal = "";
		
		if (ovrType != null){
			// Types with no label here (any beyond the five put above) give null rather than the
			// empty string.
			retVal = ovrTypeToUIStr.get(ovrType);
		}
		
		return retVal;
	}
	
	/**
	 * Convert an OverrideValueType as a string into an OverrideValueType
	 * 
	 * @param ovrTypeStr The OverrideValueType as a string
	 * @return ovrTypeStr as OverrideValueType (or null if ovrTypeStr is blank
	 *         or does not represent an OverrideValueType)
	 *         
	 */
	public static OverrideValueType getTypeFromString(final String ovrTypeStr){
		OverrideValueType retVal = null;
		
		if (StringUtils.isNotBlank(ovrTypeStr)){
			retVal = strToOvrType.get(ovrTypeStr);
		}
		
		return retVal;
	}
	
	/**
	 * Get the list of override type user interface option strings for a 
	 * boolean request
	 *  
	 * @return The request boolean interaction types as UI strings
	 * 
	 * @see #getTypeFromUIString(String) 
	 */
	public static List<String> getRequestUIStrings(){
		// The shared static list is returned, so a caller that changes it changes the options for
		// every later caller.
		return reqUIStrs;
	}
	
	/**
	 * Get the list of override type user interface option strings for a
	 * boolean response
	 *  
	 * @return The response boolean interaction types as UI strings
	 * 
	 * @see #getTypeFromUIString(String) 
	 */
	public static List<String> getResponseUIStrings(){
		return respUIStrs;
	}
}
