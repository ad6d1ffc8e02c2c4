/*
 * Runs the CICS JSON assistant in a fresh temporary directory to build a bind file, in one of two
 * directions. The first constructor passes JSON schema paths to DFHJS2LS, then copies the
 * generated language-structure files out to z/OS datasets or moves them next to the given file
 * paths. The 17-argument constructor passes language structures to DFHLS2JS, keeps the generated
 * request and response schemas as strings, and takes them from channels, from two members read in
 * place from one partitioned dataset, or from copies in the temp directory. Both constructors
 * trace the assistant messages and the bind log, and both throw IOException when the return code
 * exceeds 4. Both delete the temp directory in a finally block. Callers read the results through
 * the getters once construction returns.
 */
package com.ibm.zosconnect.buildtoolkit;

import com.ibm.cics.gen.api.Factory;
import com.ibm.cics.gen.api.IAssistantParameters;
import com.ibm.cics.gen.api.IAssistantResponse;
import com.ibm.jzos.ZFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindfileGenerator {

	/**
	 * Both constructors set bindFile. Only the structure-to-schema constructor sets the two schema
	 * strings, so they stay null after the schema-to-structure constructor.
	 */
	private byte[] bindFile;
	private String responseSchema;
	private String requestSchema;

    static final String copyright_notice = "Licensed Materials - Property of Example Software Co. 5655-CE3 (c) Copyright Example Software Co. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";

	/**
	 * Schema-to-structure direction. A null Boolean, Integer or enum option leaves that assistant
	 * setting unset, while String options such as charWhitespace, mappingOverrides and wideComp3
	 * are passed on as given.
	 */
	public BindfileGenerator(String requestSchemaPath, String responseSchemaPath, String requestStructure, String responseStructure,
				 String codePage, Language language, ProgramInterface pi,  String programName, String structure, CharVarying varying,
				 Boolean dataTruncation, Boolean dataScreening,  String ccsid, Integer charMultiplier, Integer charVaryingLimit,
				 String charWhitespace, DateTime time, Integer defaultCharMaxLength, Integer inlineMaxOccursLimit, String mappingOverrides,
				 NameTruncation nameTruncation, String wideComp3) throws IOException {

		Trace.in(BindfileGenerator.class,"<ctor>",requestSchemaPath, responseSchemaPath, requestStructure, responseStructure, codePage, language, pi,  programName, structure, varying,
			dataTruncation, dataScreening, ccsid,charMultiplier, charVaryingLimit, charWhitespace, time, defaultCharMaxLength, inlineMaxOccursLimit, mappingOverrides, nameTruncation, wideComp3);

		// The temp directory serves as PDSLIB and holds wsbind.wsbind and bind.log. The finally
		// block removes it whether the constructor succeeds or throws.
		Path tempDir = Files.createTempDirectory("sarGeneration");
		try {
			IAssistantParameters params = Factory.createAssistantParameters();
			
			// The fallback code page is used both as PDSCP and when re-encoding generated files
			// into datasets.
			if (codePage == null){
				codePage = Charset.defaultCharset().name();
			}

			params.setParamJSON_SCHEMA_REQUEST(requestSchemaPath);
			params.setParamJSON_SCHEMA_RESPONSE(responseSchemaPath);
			params.setParamPDSLIB(tempDir.toString());

			//Check if the request or response structure argument is a zos dataset. 
			//If it is find out if it is a member in a PDS.
			String reqMem; String respMem;

			// A leading "//" marks a z/OS dataset, and the member or last qualifier is taken as
			// the name. Otherwise the last path element is used, e.g. "/u/app/req.cpy" gives
			// "req.cpy".
			if (requestStructure.startsWith("//")){
				reqMem = getMvsDatasetName(requestStructure);
			} else {
				reqMem = generateRequestAndResponseStructureFilenames(requestStructure);
			}
			params.setParamREQMEM(reqMem);

			if (responseStructure.startsWith("//")){
				respMem = getMvsDatasetName(responseStructure);
			} else {
				respMem = generateRequestAndResponseStructureFilenames(responseStructure);
			}
			params.setParamRESPMEM(respMem);
			
			params.setParamPDSCP(codePage);
			params.setParamLANG(language.toString());
			params.setParamPGMINT(pi.name());
			
			params.setParamWSBIND(tempDir.toString() + "/wsbind.wsbind");
			params.setParamMAPPING_LEVEL(IAssistantParameters.MAPPING_LEVEL.MAPPING_LEVEL_4_1);
			params.setParamPGMNAME(programName);
			
			params.setParamSTRUCTURE(structure);

			params.setAllowNonEBCDICEncodings(true);
			params.setParamCCSID(ccsid);

			// Three states: null leaves truncation unset, true enables it and false disables it.
			if (dataTruncation !=null){
				if (dataTruncation) {
					params.setParamDATA_TRUNCATION("ENABLED");
				} else {
					params.setParamDATA_TRUNCATION(IAssistantParameters.DATA_TRUNCATION.DISABLED);
				}
			}

			if (dataScreening !=null){
				if (dataScreening) {
					params.setParamDATA_SCREENING(IAssistantParameters.DATA_SCREENING.ENABLED);
				} else {
					params.setParamDATA_SCREENING(IAssistantParameters.DATA_SCREENING.DISABLED);
				}
			}

			if (charMultiplier != null) {
				params.setParamCHAR_MULTIPLIER(charMultiplier);
			}

			if (charVaryingLimit != null) {
				params.setParamCHAR_VARYING_LIMIT(charVaryingLimit);
			}

			if (varying != null) {
				// valueOf maps by constant name, so each local enum constant must exist in the
				// assistant enum, or IllegalArgumentException is thrown.
				params.setParamCHAR_VARYING(IAssistantParameters.CHAR_VARYING.valueOf(varying.name()));
			}

			params.setParamCHAR_WHITESPACE(charWhitespace);

			if (time != null) {
				params.setParamDATETIME(IAssistantParameters.DATETIME.valueOf(time.name()));
			}

			if (defaultCharMaxLength != null) {
				params.setParamDEFAULT_CHAR_MAXLENGTH(defaultCharMaxLength);
			}

			if (inlineMaxOccursLimit != null) {
				params.setParamINLINE_MAXOCCURS_LIMIT(inlineMaxOccursLimit);
			}

			params.setParamMAPPING_OVERRIDES(mappingOverrides);

			if (nameTruncation != null) {
				params.setParamNAME_TRUNCATION(IAssistantParameters.NAME_TRUNCATION.valueOf(nameTruncation.name()));
			}

			params.setParamWIDE_COMP3(wideComp3);

			params.setParamLOGFILE(tempDir.toString() + "/bind.log");

			//Call the API
			IAssistantResponse res = Factory.createJSONAssistant().DFHJS2LS(params);
			
			for (String msg : res.getAllMessages()){
				Trace.message(this, "setParameters", msg);
			}

			//Trace the bind log
			Trace.message(this, "setParameters", new String(Files.readAllBytes(Paths.get(tempDir.toString() + "/bind.log"))));

			//Check the return code, if it's > 4, error
			if (res.getReturnCode() > 4){
				// A return code of 4 still counts as success. Only the first error message is
				// reported.
				throw new IOException(res.getErrorMessages()[0]);
			}

			bindFile = Files.readAllBytes(Paths.get(tempDir.toString() + "/wsbind.wsbind"));	

			// Strip extensions so generated structure files can be matched by prefix
			if (reqMem.lastIndexOf(".") > 0)
				reqMem = reqMem.substring(0, reqMem.lastIndexOf("."));
			if (respMem.lastIndexOf(".") > 0)
				respMem = respMem.substring(0, respMem.lastIndexOf("."));
			String tempDirName = tempDir.toString();
			File dirFile = new File(tempDirName);
			String[] files = dirFile.list();
			if (files==null){
				throw new IOException("IO error reading temporary workspace files");
			}
			// A file matching both stems goes to the request side, because that test comes first.
			// Files matching neither stem stay in the temp directory and are deleted with it.
			for(String file : files) {
				if (file.startsWith(reqMem)) {
					// The last occurrence of the member name in the upper-cased dataset name is
					// replaced by the generated file name. For example, "//HLQ.COPY(REQ)" with the
					// file REQ01 becomes "//HLQ.COPY(REQ01)".
					if (requestStructure.startsWith("//")) { // datasets is fully qualified if requestStructure startswith // else need to use absolute path
						// Find last occurrence in requestStructure of reqMem
						StringBuilder reqMemInRequestStructure = new StringBuilder(requestStructure.toUpperCase());
						int reqMemLoc = reqMemInRequestStructure.lastIndexOf(reqMem);
						// replace text at this location
						reqMemInRequestStructure.replace(reqMemLoc, reqMemLoc + reqMem.length(), file);
						// The dataset copy re-encodes the file line by line in codePage. The temp
						// file itself goes when the directory is deleted.
						moveFromTempToDataSet(tempDir.toString() + "/" + file, reqMemInRequestStructure.toString(), codePage);
					} else {
						Path fromPath = Paths.get(tempDir.toString(), file);
						// The path is made absolute first, so even a bare file name has a parent.
						// A null parent arises only for a filesystem root.
						Path requestParentPath = Paths.get(requestStructure).toAbsolutePath().getParent();
						if (requestParentPath==null){
							throw new IOException("generatedRequestStructure must specify a file");
						}
						Path toPath = requestParentPath.resolve(file);
						// REPLACE_EXISTING overwrites any earlier generated file with the same
						// name in the target directory.
						Files.move(fromPath, toPath, StandardCopyOption.REPLACE_EXISTING);
					}
				} else if (file.startsWith(respMem)) {
					if (responseStructure.startsWith("//")) {
						// Find last occurrence in responseStructure of respMem
						StringBuilder respMemInResponseStructure = new StringBuilder(responseStructure.toUpperCase());
						int respMemLoc = respMemInResponseStructure.lastIndexOf(respMem);
						// replace text at this location
						respMemInResponseStructure.replace(respMemLoc, respMemLoc + respMem.length(), file);
						moveFromTempToDataSet(tempDir.toString() + "/" + file, respMemInResponseStructure.toString(), codePage);
					} else {
						Path fromPath = Paths.get(tempDir.toString(), file);
						Path responseParentPath = Paths.get(responseStructure).toAbsolutePath().getParent();
						if (responseParentPath==null){
							throw new IOException("generatedResponseStructure must specify a file");
						}
						Path toPath = responseParentPath.resolve(file);
						Files.move(fromPath, toPath, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			} 
		} finally 
		{
			Trace.message(BindfileGenerator.class,"<ctor>", "Deleting temp directory %s", tempDir);
			deleteFileOrDirectoryRecursively(tempDir.toFile());
		}

		Trace.out(BindfileGenerator.class, "<ctor>");
	}
	
	/**
	 * Delegates with channels off, and with charUsage, charOccurs, dataScreening and time all
	 * null, so those assistant settings are left at their defaults.
	 */
	public BindfileGenerator(String request, String response, String codePage, Language language, ProgramInterface pi,  String programName, String structure,
			CharVarying varying,Boolean truncateNullArrays,  String truncateNullArrayValues, Boolean dataTruncation, String ccsid) throws IOException {
		this(request, response, codePage, false, language, pi,  programName, structure, varying, null, null, truncateNullArrays, truncateNullArrayValues, dataTruncation, null, null, ccsid);	
	}
	
	/**
	 * Structure-to-schema direction. useChannels must not be null, because it is unboxed in the
	 * first branch test.
	 */
	public BindfileGenerator(String request, String response, String codePage, Boolean useChannels, Language language, ProgramInterface pi,  String programName, String structure,
			CharVarying varying, String charUsage, String charOccurs, Boolean truncateNullArrays,  String truncateNullArrayValues, Boolean dataTruncation,
			Boolean dataScreening, DateTime time, String ccsid) throws IOException {
		
		Trace.in(BindfileGenerator.class,"<ctor>",request, response, codePage, useChannels, language, pi,  programName, structure, varying, charUsage,
				 charOccurs, truncateNullArrays, truncateNullArrayValues, dataTruncation, dataScreening, time, ccsid);
		
		
		Path tempDir = Files.createTempDirectory("sarGeneration");
		try {
			IAssistantParameters params = Factory.createAssistantParameters();
			// setCodePage records whether the caller supplied a code page. Only then are dataset
			// members read in place instead of being copied.
			boolean setCodePage = true;
			if (codePage == null){
				codePage = Charset.defaultCharset().name();
				setCodePage = false;
			}
			// These temp paths are used only to map assistant error messages back to the caller's
			// names.
			String tempRequest = tempDir + File.separator + "req";
			String tempResponse = tempDir + File.separator + "resp"; 
			if(useChannels){
				params.setParamREQUEST_CHANNEL(request);
				params.setParamRESPONSE_CHANNEL(response);
			} else if(setCodePage && request.startsWith("//") && response.startsWith("//")) {
				String fullyQualifiedReqLocation = ZFile.getFullyQualifiedDSN(request);
				// Both names must contain a member in parentheses. For example, "HLQ.COPY(REQ)"
				// gives dataset "HLQ.COPY" and member "REQ". The two datasets must be equal
				// because PDSLIB names a single library.
				if(fullyQualifiedReqLocation.contains("(") && fullyQualifiedReqLocation.contains(")")){
					String datasetReq = fullyQualifiedReqLocation.substring(0, fullyQualifiedReqLocation.indexOf("("));
					String membReq = fullyQualifiedReqLocation.substring(fullyQualifiedReqLocation.indexOf("(") + 1, fullyQualifiedReqLocation.indexOf(")"));			
					
					String fullyQualifiedRespLocation = ZFile.getFullyQualifiedDSN(response);
					if(fullyQualifiedRespLocation.contains("(") && fullyQualifiedRespLocation.contains(")")){
						String datasetResp = fullyQualifiedRespLocation.substring(0, fullyQualifiedRespLocation.indexOf("("));
						String membResp = fullyQualifiedRespLocation.substring(fullyQualifiedRespLocation.indexOf("(") + 1, fullyQualifiedRespLocation.indexOf(")"));
						if(datasetReq.equals(datasetResp)){
							params.setParamPDSLIB(datasetReq);
							params.setParamREQMEM(membReq);
							params.setParamRESPMEM(membResp);
						}
						else {
							throw new IOException("The requestStructure and responseStructure must use members in the same partitioned dataset when languageStructureCodePage is set.");
						}
						
					} else {
						throw new IOException("responseStructure "+response+" was not read as it did not name a member in the partioned dataset.");
					}
				} else {
					throw new IOException("requestStructure "+request+" was not read as it did not name a member in the partitioned dataset.");
				}
			}  else {
				// The copies become members "req" and "resp" of the temp directory, which acts as
				// the library.
				copyFileToTemp(request, codePage, tempDir, "req");
				copyFileToTemp(response, codePage, tempDir, "resp");
				params.setParamPDSLIB(tempDir.toString());
				params.setParamREQMEM("req");
				params.setParamRESPMEM("resp");
			}
			
			params.setParamPDSCP(codePage);
			params.setParamLANG(language.toString());
			params.setParamPGMINT(pi.name());
			
			params.setParamWSBIND(tempDir.toString() + "/wsbind.wsbind");
			params.setParamMAPPING_LEVEL(IAssistantParameters.MAPPING_LEVEL.MAPPING_LEVEL_4_1);
			params.setParamPGMNAME(programName);
			
			params.setParamSTRUCTURE(structure);

			params.setAllowNonEBCDICEncodings(true);
			params.setParamCCSID(ccsid);
			
			if (dataTruncation !=null){
				if (dataTruncation) {
					params.setParamDATA_TRUNCATION("ENABLED");
				} else {
					params.setParamDATA_TRUNCATION(IAssistantParameters.DATA_TRUNCATION.DISABLED);
				}
			}

			if (dataScreening !=null){
				if (dataScreening) {
					params.setParamDATA_SCREENING(IAssistantParameters.DATA_SCREENING.ENABLED);
				} else {
					params.setParamDATA_SCREENING(IAssistantParameters.DATA_SCREENING.DISABLED);
				}
			}

			if (varying != null){
				params.setParamCHAR_VARYING(IAssistantParameters.CHAR_VARYING.valueOf(varying.name()));

			}

			params.setParamCHAR_USAGE(charUsage);

			params.setParamCHAR_OCCURS(charOccurs);
			
			// truncateNullArrayValues is passed only when truncation is enabled. It is ignored
			// when truncateNullArrays is false or null.
			if (truncateNullArrays != null){
				if (truncateNullArrays) {
					params.setParamTRUNCATE_NULL_ARRAYS(IAssistantParameters.TRUNCATE_NULL_ARRAYS.ENABLED);
					params.setParamTRUNCATE_NULL_ARRAY_VALUES(truncateNullArrayValues);	
				} else {
					params.setParamTRUNCATE_NULL_ARRAYS(IAssistantParameters.TRUNCATE_NULL_ARRAYS.DISABLED);
				}
			}

			// UNUSED leaves DATETIME unset, as null does.
			if (time!=null && !time.name().equals("UNUSED")){
				params.setParamDATETIME(IAssistantParameters.DATETIME.valueOf(time.name()));
			}

			// The schemas are written into the temp directory as UTF-8 and read back with the same
			// charset below.
			params.setParamJSON_SCHEMA_CODEPAGE("UTF-8");
			params.setParamLOGFILE(tempDir.toString() + "/bind.log");
			params.setParamJSON_SCHEMA_REQUEST(tempDir.toString() + "/request.json");
			params.setParamJSON_SCHEMA_RESPONSE(tempDir.toString() + "/response.json");
			
			
			
			//Call the API
			IAssistantResponse res = Factory.createJSONAssistant().DFHLS2JS(params);
			
			for (String msg : res.getAllMessages()){
				Trace.message(this, "setParameters", msg);
			}

			//Trace the bind log
			Trace.message(this, "setParameters", new String(Files.readAllBytes(Paths.get(tempDir.toString() + "/bind.log"))));

			//Check the return code, if it's > 4, error
			if (res.getReturnCode() > 4){
				// Temp paths in the message are replaced by the caller's names. For example,
				// "<tempDir>/req" becomes the original request argument. Pattern.quote and
				// quoteReplacement make dots in paths and "$" in names be taken literally. With
				// channels nothing was copied, so no rewrite happens.
				String errorMessage = res.getErrorMessages()[0];
				if(!useChannels && errorMessage != null && !errorMessage.isEmpty()) {
					if(errorMessage.contains(tempRequest)) {
						errorMessage = errorMessage.replaceAll(Pattern.quote(tempRequest), Matcher.quoteReplacement(request));
					}
					if(errorMessage.contains(tempResponse)) {
						errorMessage = errorMessage.replaceAll(Pattern.quote(tempResponse), Matcher.quoteReplacement(response));
					}
				}
				throw new IOException(errorMessage);
			}
			// All outputs are read before the finally block deletes the temp directory.
			requestSchema = new String(Files.readAllBytes(Paths.get(tempDir.toString() + "/request.json")), Charset.forName("UTF-8"));
			responseSchema = new String(Files.readAllBytes(Paths.get(tempDir.toString() + "/response.json")), Charset.forName("UTF-8"));
			
			
			
			bindFile = Files.readAllBytes(Paths.get(tempDir.toString() + "/wsbind.wsbind"));	
		} finally 
		{
			Trace.message(BindfileGenerator.class,"<ctor>", "Deleting temp directory %s", tempDir);
			deleteFileOrDirectoryRecursively(tempDir.toFile());
		}
		
		Trace.out(BindfileGenerator.class, "<ctor>");
	}
	
	/**
	 * Returns the last path element. A path with no name elements, such as "/", has no file name
	 * and raises FileSystemException.
	 */
	private String generateRequestAndResponseStructureFilenames(String requestOrResponsePath) throws FileSystemException {
		Path requestOrResponseOptionalName = Paths.get(requestOrResponsePath).getFileName();
		if (requestOrResponseOptionalName != null) {
			return requestOrResponseOptionalName.toString();
		} else {
			throw new FileSystemException(requestOrResponsePath);
		}
	}

	/**
	 * Returns the internal array itself, so changes the caller makes to it show up in later calls.
	 */
	public byte[] getBindFile() {
		return bindFile;
		
	}
	
	public String getRequestSchema(){
		return requestSchema;
	}
	
	public String getResponseSchema(){
		return responseSchema;
	}

	/**
	 * Dataset input is decoded in codePage and rewritten line by line in the same code page, with
	 * line ends becoming the platform separator. UNIX files are copied byte for byte. The target
	 * name must not already exist, which holds in a fresh temp directory.
	 */
	private static void copyFileToTemp(String requestStructure, String codePage, Path tempDir, String newFileName) throws IOException{
		Trace.in(BindfileGenerator.class, "copyFileToTemp", requestStructure, codePage, tempDir, newFileName);

		if (requestStructure.startsWith("//")){
			ZFile zfile = new ZFile(requestStructure, "r");		
			try (InputStream is = zfile.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, codePage);
				BufferedReader reader = new BufferedReader(isr);
				FileOutputStream fos = new FileOutputStream(new File(tempDir.toFile(), newFileName));
				PrintStream writer = new PrintStream(fos, true, codePage);
			){
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					writer.println(line);
				}
			}
		} else {
			Files.copy(Paths.get(requestStructure), Paths.get(tempDir.toString(), newFileName));
		}

		Trace.out(BindfileGenerator.class, "copyFileToTemp");
	}

	/**
	 * Opens the dataset for writing ("w") and copies the temp file line by line, decoding and
	 * encoding in codePage. It does not delete the source file.
	 */
	private void moveFromTempToDataSet(String absoluteFilePath, String dataSetName, String codePage) throws FileNotFoundException, IOException {
		Trace.in(BindfileGenerator.class, "moveFromTempToDataSet", absoluteFilePath, dataSetName, codePage);

		ZFile zfile = new ZFile(dataSetName, "w");
		try (FileInputStream fis = new FileInputStream(absoluteFilePath);
			InputStreamReader isr = new InputStreamReader(fis, codePage);
			BufferedReader reader = new BufferedReader(isr);
			OutputStream os = zfile.getOutputStream();
			PrintStream writer = new PrintStream(os, true, codePage);
		){
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				writer.println(line);
			}
		}

		Trace.out(BindfileGenerator.class, "moveFromTempToDataSet");
	}

	/**
	 * Deletes depth first, because File.delete fails on a non-empty directory. Any failed listing
	 * or delete throws IOException, and when this is called from a constructor's finally block
	 * that exception takes the place of any exception already in flight.
	 */
	private static void deleteFileOrDirectoryRecursively(File path) throws IOException{
		if (path.isDirectory()){
			File[] children = path.listFiles();
			if (children==null){
				throw new IOException("IO error deleting temporary workspace files");
			}  
			for(File child : children){
				deleteFileOrDirectoryRecursively(child);
			}
		}

		if (!path.delete()){
			throw new IOException("IO error deleting temporary workspace files");
		}
	}

	/**
	 * Splitting on parentheses turns "HLQ.COPY(REQ)" into ["HLQ.COPY", "REQ"] and returns "REQ".
	 * Without parentheses the last qualifier is returned, e.g. "HLQ.COPY.REQ" gives "REQ".
	 */
	private static String getMvsDatasetName(String requestStructure){

		String fullyQualifiedReqLocation = ZFile.getFullyQualifiedDSN(requestStructure);

		String[] tmp = fullyQualifiedReqLocation.split("[()]");

		if(tmp.length>1){
			return tmp[1];
		}

		tmp = fullyQualifiedReqLocation.split("\\.");

		return tmp[tmp.length-1];

	}

	/**
	 * toString is what setParamLANG receives. For example, PLI_ENTERPRISE becomes
	 * "PLI-ENTERPRISE".
	 */
	public enum Language {
		COBOL, PLI_ENTERPRISE, PLI_OTHER, C, CPP;

		public String toString(){
			return name().replaceAll("_", "-");
		}
	}

	public enum ProgramInterface{
		COMMAREA, CHANNEL
	}

	/**
	 * CharVarying, DateTime and NameTruncation are mapped to assistant enums by name, except that
	 * DateTime.UNUSED is filtered out in the structure-to-schema constructor before mapping.
	 */
	public enum CharVarying{
		NO, NULL, COLLAPSE, BINARY, YES
	}

	public enum DateTime {
		STRING, PACKED15, UNUSED
	}

	public enum NameTruncation {
		LEFT, RIGHT
	}
}
