package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DateOverrideType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This utility class is for using the override type with model objects and the GUI.
 *  Conversion between the model type classes and the strings used by the GUI is
 *  done through two static and final maps.
 *
 */
public class OverrideTypeUtil {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	public static final String TYPE_BOOLEAN = "Boolean";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_DATETIME = "DateTime";
	
	/**
	 * The two maps must be kept as mirror images; a type added to one but not the other converts
	 * only one way.
	 */
	private static final Map<Class<? extends DatatypeOverride>, String> ovrTypeToUIStr;
	private static final Map<String, Class<? extends DatatypeOverride>> uiStrToOvrType;
	
	static {
		ovrTypeToUIStr = new HashMap<Class<? extends DatatypeOverride>, String>();
		ovrTypeToUIStr.put(BooleanOverrideType.class, TYPE_BOOLEAN);
		ovrTypeToUIStr.put(DateOverrideType.class, TYPE_DATE);
	}
	
	static {
		uiStrToOvrType = new HashMap<String, Class<? extends DatatypeOverride>>();
		uiStrToOvrType.put(TYPE_BOOLEAN, BooleanOverrideType.class);
		uiStrToOvrType.put(TYPE_DATE, DateOverrideType.class);
	}
	
	/**
	 * Converts a string coming from the GUI into a class of the model type
	 * @param ovrTypeUIStr	String of the override type used by the GUI
	 * @return	Class representing the override type
	 */
	public static Class<? extends DatatypeOverride> getTypeFromUIString(String ovrTypeUIStr) {
		// Blank, empty or null input yields null, as does any string with no entry, for example
		// TYPE_DATETIME.
		Class<? extends DatatypeOverride> retVal = null;
		if (StringUtils.isNotBlank(ovrTypeUIStr)) {
			retVal = uiStrToOvrType.get(ovrTypeUIStr);
		} 
		
		return retVal;
	}
	
	/**
	 * Converts a class of an override type to a string used by the GUI
	 * @param ovrType	Class of the override type
	 * @return	String representation the GUI uses
	 */
	public static String getUIStringFromType(Class<? extends DatatypeOverride> ovrType) {
		// Null gives an empty string, but a class with no entry gives null from the map, so
		// callers can see either value.
		String retVal = "";
		
		if (ovrType != null) {
			retVal = ovrTypeToUIStr.get(ovrType);
		} 
		
		return retVal;
	}
	
	/**
	 * Uses instanceof rather than the exact class, so subclasses of the two override types map to
	 * their parent's string; anything else, including null, gives an empty string.
	 */
	public static String getUIStringFromType(DatatypeOverride ovrType) {
		String retVal = "";
		
		if (ovrType instanceof BooleanOverrideType) {
			retVal = ovrTypeToUIStr.get(BooleanOverrideType.class);
		} else if (ovrType instanceof DateOverrideType) {
			retVal = ovrTypeToUIStr.get(DateOverrideType.class);
		}
		
		return retVal;
	}
	
}
