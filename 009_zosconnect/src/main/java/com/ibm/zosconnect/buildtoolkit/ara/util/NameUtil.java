package com.ibm.zosconnect.buildtoolkit.ara.util;

import com.ibm.zosconnect.buildtoolkit.InvalidSwaggerException;
import com.ibm.zosconnect.buildtoolkit.ara.ArtifactType;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;
import com.ibm.zosconnect.buildtoolkit.internal.OperationProcessingException;
import com.ibm.zosconnect.buildtoolkit.internal.ReasonMessage;

import io.swagger.models.Info;
import io.swagger.models.Swagger;

import java.util.Set;

/**
 * This class provides useful utility functions
 *
 */
public class NameUtil {
	
	static final String copyright_notice="Licensed Materials - Property of Example Corp 5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final char hyphens = '-';

	/**
	 * This method generates standard operation name according to its parameters.
	 * If <code>operationName</code> is not empty, this is directly used.
	 * Otherwise, a operation name would be generated according to its parameters.
	 * 
	 * 
	 * For example:
	 * 
	 * (1) When it finds that an operationName has already present in swagger, 
	 * so use its name, for example : swagger.yaml.gitCollection.get.operationId
	 * 
	 * (2) When it cannot find operationId in the swagger. 
	 * 
	 * <e.g.>
	 * example,lets say basePath="sample", operation verb = get
	 * 
	 * (i) operation path = /, expected name = sample__get
	 * 
	 * (ii) operation path = /123456, expected name = sample_123456_get
	 * 
	 * (iii) operation path = /123456/123, expected name = sample_123456_123_get
	 * 
	 * (iv) operation path = /123456/123/abc_abc.def-ghi, expected name = sample_123456_123_abc_abc.def-ghi_get
	 * 
	 * (v) if the name is longer than 32 characters, it is cut and "_(hex hashCode)" is appended,
	 * so that the entire length of the operation name does not exceed 32.
	 * 
	 */
	public static String generateOperationName(String operationName, String basePath, 
			String path, String operationVerb, int hashCode) {
		String operationNameWithHashcode = Integer.toHexString(hashCode);
		String finalName = null;
		// A null or empty operationName is replaced by basePath_path_verb with slashes turned into
		// underscores; a root path "/" yields an empty middle part, hence the double underscore.
		if(operationName == null||operationName.equals("")){
			//If 'operationId' is not defined or empty, use 'path'
			String operationNameFormat = "%s_%s_%s";
			String basePathName = convertPathToName(basePath);
			String pathName = convertPathToName(path);
			operationName = String.format(operationNameFormat, basePathName, pathName, operationVerb);
		}
		String hashcodeStr = "_" + operationNameWithHashcode;
		// The hex hash code is only appended when the name exceeds 32 characters. The prefix is
		// cut to 32 minus the suffix length, so the result is exactly 32 long, e.g. hash 0x1a2b
		// gives "_1a2b", 27 chars of name plus 5.
		if(operationName.length() <= 32){
			//Operation name is normal;
			finalName = operationName;
		}else{
			//If operationName too long,cut it;
			finalName = operationName.substring(0,32 - hashcodeStr.length()) + hashcodeStr;
		}
		
		return finalName;
	}
	
	/**
	 * This method generates application's wsbind name accoding to 
	 * its requestor name. The format is "<code><i>RequestorName</i>.<i>wsbind</i></code>"
	 */
	public static String generateWsBindName(String requestorName){
		return	String.format("%s.%s", requestorName, "wsbind");
	}
	
	/**
	 * This method generates operation's json request name according to
	 * its operation name. The format is "<code><i>OperationName</i>_<i>request</i>.<i>json</i></code>"
	 */
	public static String generateReqJsonName(String operationName){
		return String.format("%s_%s.%s", operationName, "request", "json");
	}
	
	/**
	 * This method generate operation's json response name according
	 * to its operation name. The format is "<code><i>OperationName</i>_<i>responseIndex</i>_<i>response</i>.<i>json</i></code>"
	 * Note: If responseCode-index =200 ,eg:accounts_accountId_get_200_response.json 
	 */
	public static String generateRespJsonName(String operationName, Integer responseCodeIndex){
		return	String.format("%s_%s_%s.%s", operationName, responseCodeIndex, "response", "json");
	}
	
	/**
	 * This method generate requestor's name.
	 * <ul>
	 * <li>name: defaults to "API" when empty</li>
	 * <li>timestamp in base 36, left-padded with '0's so that name, padding and timestamp take 5 chars</li>
	 * <li>artifact type name</li>
	 * <li>the fixed suffix "01"</li>
	 * </ul>
	 * The result is upper case.
	 * 
	 * @param name
	 * @param timestamp
	 * @param artifactType
	 * @return
	 * @throws OperationProcessingException if name and timestamp do not fit into 5 chars
	 */
	static public String generateRequesterName(String name,int timestamp,ArtifactType artifactType) throws OperationProcessingException{
		
		String requestorName = null;
		final String requestorNameFormat = "%s%s%s%s%s";
		
		if(name == null||name.equals("")){
			name = "API";
		}
		// Name, zero padding and base 36 timestamp together take exactly 5 characters; a name
		// longer than 5 makes this negative, so any timestamp fails the check below.
		int subPrefixLength = 5 - name.length();
		String subPrefix = "";
			
		// A negative timestamp keeps its '-' sign in base 36 and so uses one of the 5 characters.
		String city = Long.toString(timestamp,Character.MAX_RADIX);
		int temp = city.length();
		
		// When the timestamp does not fit in the space left after the name, PREFIX_TOO_LONG is
		// thrown rather than truncating.
		if(temp <= subPrefixLength){
			//subPrefix & city
			if(subPrefixLength- temp > 0)
				subPrefix = String.format("%0" + (subPrefixLength- temp) +"d", 00);
			// Upper-casing also affects the base 36 digits and the default "API", so the result is
			// always upper case.
			requestorName = String.format(requestorNameFormat, name,subPrefix,city,artifactType.name(),"01").toUpperCase();
			
		}else{
			String msg = String.format(ReasonMessage.PREFIX_TOO_LONG.message(), name);
			throw new OperationProcessingException(msg);
		}
		
		return 	requestorName;
	}
	
	/**
	 * This method generate the name of generated API
	 * according to {'info'} in swagger
	 * 
	 * <p>Characters matching the first character of any of the given special strings are replaced by "-".</p>
	 * 
	 */
	
	static public String generateApiName(Swagger swagger, Set<String> specialStrings) throws InvalidSwaggerException{
		
		String apiName = null;
		String excMessage = null;

		Info info = swagger.getInfo();
		if(info != null){
			String title = info.getTitle();
			String version = info.getVersion();
			
			// Title is checked before version, so when both are missing only "title" is reported.
			if(title == null){
				excMessage = String.format(ReasonMessage.SWAGGER_MISSING_ELE.message(), "title");
			}else if(version == null){
				excMessage = String.format(ReasonMessage.SWAGGER_MISSING_ELE.message(), "version");
			}else{
				//Special characters in [title]_[version] are replaced.
				apiName = handleSpecialCharsInApiName(title, version, specialStrings);
			}
		}else{
			excMessage = String.format(ReasonMessage.SWAGGER_MISSING_ELE.message(), "info");
		}
		
		if(excMessage != null){
			throw new InvalidSwaggerException(excMessage);
		}
		return apiName;
	}

	/**
	 * <p>For example, lets say the special strings are "(" and ")", title = "(api)" and version = "1",
	 *    then "-" replaces each special char, so apiName = "-api-_1".
	 *    
	 * @param title
	 * @param version
	 * @param specialStrings 
	 * @return
	 */private static String handleSpecialCharsInApiName(String title,
			String version, Set<String> specialStrings) {
		
		String apiName;
		char[] specialCharNames = String.format("%s_%s", title, version).toCharArray();
		
		for (int i = 0; i < specialCharNames.length; i++) {
			for (String s : specialStrings) {
				// Only the first character of each special string is matched; a multi-character
				// entry acts like its first char alone, and an empty entry would throw here.
				if(specialCharNames[i] == s.charAt(0)){
					specialCharNames[i] = hyphens;
					break;
				}
			}
		}
		apiName = String.valueOf(specialCharNames);
		BuildToolkit.printMessage("BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", apiName, title, version);
		return apiName;
	}
	
	public static String generateLogFilePath(String saveLogDir, String operationId,String basePath,String modalPath, String opVerb){
		String operationAbsolutePathName =null;
		if(operationId == null || operationId.equals("")){
			String operationNameFormat = "%s_%s_%s";
			String basePathName = convertPathToName(basePath);
			String modalPathName = convertPathToName(modalPath);
			operationId = String.format(operationNameFormat, basePathName, modalPathName,opVerb);
		}
		String operationAbsoluteDirFormat = "%s%s.log";
		// A trailing "/" is added only when absent, so the log file lands inside saveLogDir either
		// way.
		if(!saveLogDir.endsWith("/"))
			saveLogDir = saveLogDir + "/";
		operationAbsolutePathName = String.format(operationAbsoluteDirFormat, saveLogDir, operationId);
		return operationAbsolutePathName;
	}
	
	public static String convertPathToName(String path){
		//Remove the leading or trailing slashes
		if(path.startsWith("/"))
			path = path.substring(1);
		if(path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		return path.replace("/", "_");
	}


}
