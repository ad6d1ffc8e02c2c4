/*
 * Lazily creates one shared PasswordMap, whose string-to-string map every caller reads and writes.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import java.util.HashMap;

/**
 * Singleton holding passwords keyed by string.
 */
public class PasswordMap {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private static PasswordMap passwordMap = null;
	private HashMap<String, String> passwords = new HashMap<String, String>();
	
	
	/**
	 * Hands back the internal map itself, so an entry one caller adds is seen by every other
	 * holder of the instance.
	 */
	public HashMap<String, String> getPasswordValues()
	{
		return this.passwords;
	}
	
	/**
	 * Synchronized so two first calls made at the same time cannot each build an instance.
	 */
	public static synchronized PasswordMap getSingletonInstance()
	{
		if(passwordMap == null)
		{
			passwordMap = new PasswordMap();
		}
		
		return PasswordMap.passwordMap;
	}

}
