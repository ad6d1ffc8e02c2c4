package com.ibm.zosconnect.ui.common.util;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.core.resources.IFile;

/**
 * Static utilities for {@link IFile} instances that are mapping files (.map files).
 * 
 *
 */
public class MappingFileUtilz {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Returns the numerical value of the response code specified for the {@link IFile} instance,
	 * which is a mapping file (.map).
	 * 
	 * <p>
	 * Response code mapping files should conform to format associated with name {@code response_xxx.map} or are called 
	 * {@code response.map}. If the {@link IFile} cannot be identified as a response mapping file, the 
	 * return value is set to {@code 0} (zero).
	 * </p>
	 * 
	 * @param mappingFile
	 * 		{@link IFile} instance to locate and set a response code value for.
	 * 
	 * @return
	 * 		The numerical value of the response code for the {@code mappingFile}, or {@code 0} if no response code 
	 * 		mapping file was identified.
	 */
	public static int getResponseCodeFromMappingFileName(IFile mappingFile){
		return getResponseCodeFromMappingFileLocation(mappingFile.getProjectRelativePath().toString());
	}
	
	/**
	 * Returns 0 when the name is not a response mapping name, and 200 for "response.map".
	 */
	public static int getResponseCodeFromMappingFileLocation(String mappingFilePath){
		Integer responseCode = 0;
		
		String mappingFileName = StringUtils.trimToEmpty(mappingFilePath);
		
		mappingFileName = StringUtils.replace(mappingFileName, "\\", "/");
		// Keeps the whole string when there is no slash, so a bare file name is matched as is.
		mappingFileName = mappingFileName.substring(mappingFileName.lastIndexOf('/') + 1);
		
		if(mappingFileName.equals("response.map")){
			responseCode = 200;
		} else if(mappingFileName.matches("response_[0-9]+.map")) {
			String codeStr = "";
			// Only the digits are kept; for "response_404.map" this gives 404. Very long runs of
			// digits overflow, and toInt then returns 0.
			for(char ch : mappingFileName.toCharArray()) {
				if(Character.isDigit(ch)) {
					codeStr += ch;
				}
			}
			responseCode = NumberUtils.toInt(codeStr);
		}
	
		return responseCode;
	}
}
