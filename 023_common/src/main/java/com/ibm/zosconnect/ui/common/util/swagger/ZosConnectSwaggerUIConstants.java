package com.ibm.zosconnect.ui.common.util.swagger;

import java.util.Arrays;
import java.util.List;

/**
 * 
 * Constants for z/OS Connect Swagger UI
 * 
 *
 */
public interface ZosConnectSwaggerUIConstants {

	/**
	 * Copyright notice for licensing
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * The value is the same text as the constant name.
	 */
	String LANGUAGE_KEY = "LANGUAGE_KEY";
	/**
	 * Must stay one of the entries in SUPPORTED_LANGUAGES.
	 */
	String DEFAULT_LANGUAGE = "en";
	/**
	 * List of supported languages for Swagger UI
	 */
	List<String> SUPPORTED_LANGUAGES = 
					Arrays.asList("en", "es", "fr", "geo", "it", "ja", "ko-kr", "pl", "pt", "ru", "tr", "zh-cn");
	
	/**
	 * Primary index file to load
	 */
	String INDEX_FILE_NAME		= "index.html";	
}
