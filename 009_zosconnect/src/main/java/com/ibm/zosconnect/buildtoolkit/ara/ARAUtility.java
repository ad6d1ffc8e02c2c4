/*
 * Turns an OpenAPI 2 (Swagger) description into API requester artifacts and runs the CICS
 * assistant once per operation. The constructor sorts the caller's arguments into toolkit settings
 * and assistant pass-through settings, then checks that they are present and valid. save then
 * calls parseSwagger, which builds a request and response JSON schema, mapping roots, generated
 * names and file paths for each operation and collects them in an ApiRequesterArchive. Next it
 * invokes the assistant for each collected operation and moves any failure to the archive's
 * ignored list. When at least one operation succeeds, it writes the XML, zip, summary and
 * interface code. State shared across these steps is the two argument maps, the operation sequence
 * counter and the archive field, so the constructor must complete before save is called.
 */
package com.ibm.zosconnect.buildtoolkit.ara;

import com.ibm.cics.gen.api.IAssistantResponse;
import com.ibm.zosconnect.api.ZosConnectApi;
import com.ibm.zosconnect.api.mapping.msl.MappingRoot;
import com.ibm.zosconnect.api.mapping.service.ZosConnectServiceMapping;
import com.ibm.zosconnect.buildtoolkit.ARASummary;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.InvalidSwaggerException;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.buildtoolkit.ara.util.ApiMappingUtil;
import com.ibm.zosconnect.buildtoolkit.ara.util.CICSAssistantUtil;
import com.ibm.zosconnect.buildtoolkit.ara.util.JAXBUtil;
import com.ibm.zosconnect.buildtoolkit.ara.util.NameUtil;
import com.ibm.zosconnect.buildtoolkit.ara.util.PdsUtil;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;
import com.ibm.zosconnect.buildtoolkit.internal.CicsAssistantException;
import com.ibm.zosconnect.buildtoolkit.internal.OperationProcessingException;
import com.ibm.zosconnect.buildtoolkit.internal.ReasonMessage;

import io.swagger.models.ArrayModel;
import io.swagger.models.ComposedModel;
import io.swagger.models.HttpMethod;
import io.swagger.models.Model;
import io.swagger.models.ModelImpl;
import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.RefModel;
import io.swagger.models.Response;
import io.swagger.models.SecurityRequirement;
import io.swagger.models.Swagger;
import io.swagger.models.auth.ApiKeyAuthDefinition;
import io.swagger.models.auth.In;
import io.swagger.models.auth.SecuritySchemeDefinition;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.RefParameter;
import io.swagger.models.parameters.SerializableParameter;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.BaseIntegerProperty;
import io.swagger.models.properties.MapProperty;
import io.swagger.models.properties.ObjectProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.RefProperty;
import io.swagger.parser.SwaggerParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBException;

/**
 * One instance holds one validated argument set. operationSeq and araArchive live on the instance,
 * so they persist from one save call to the next.
 */
public class ARAUtility {
	static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Values of recognised ARAArgs, keyed by the enum constant name. getArgValue returns null for
	 * any argument that was not supplied.
	 */
	private final Map<String, String> aarArgsMap = new HashMap<String, String>();

	/**
	 * Sequence number given to each accepted operation. It feeds the generated operation, data
	 * structure and client code names, and it is only ever incremented, after an operation has
	 * been fully collected.
	 */
	private int operationSeq = 0;

	private final String yamlSwaggerFilePath = null;

	/**
	 * Archive built by the latest parseSwagger call. That method fills it and returns it to save,
	 * which drives the assistant runs and output writing from it.
	 */
	private ApiRequesterArchive araArchive = null;

	/**
	 * Every key the constructor accepts: the names of both argument enums. Any other key makes the
	 * constructor throw.
	 */
	private static Set<String> SUPPORTED_ARGS = new HashSet<String>();
	/**
	 * Arguments that must appear among the constructor's keys. Their absence is reported all at
	 * once, as a comma-separated list.
	 */
	private static Set<String> NOT_NULL_ARGS = new HashSet<String>();
	/**
	 * Accepted languages, compared after checkLanguage upper-cases the value.
	 */
	private static Set<String> SUPPORTED_LANG = new HashSet<String>();
	/**
	 * Header parameter names that isIgnored drops from the request schema and mapping.
	 */
	private static Set<String> IGNORED_HEADERS = new HashSet<String>();
	/**
	 * Types that checkParameter allows for non-body parameters; anything else rejects the whole
	 * operation.
	 */
	private static Set<String> SUPPORTED_SIMPLE_TYPES = new HashSet<String>();
	/**
	 * MIME types that checkConsumesAndProduces requires in the effective consumes list. The list
	 * is lower-cased before it is compared.
	 */
	private static Set<String> SUPPORTED_CONSUMES = new HashSet<String>();
	private static Set<String> SUPPORTED_PRODUCES = new HashSet<String>();
	/**
	 * Parameter locations accepted for non-body parameters: path, query and header.
	 */
	private static Set<String> SUPPORTED_LOCATIONS = new HashSet<String>();
	// prohibited characters
	private static Set<String> specialChars = new HashSet<String>();
	/**
	 * Characters excluded only when the API name is generated; paths may contain them, since
	 * templates use braces and slashes.
	 */
	private static Set<String> apiNameSpecialChars = new HashSet<String>();
	/**
	 * Characters that make a path invalid. The "{}" entry is the two-character pair, so it rejects
	 * only an empty template such as /items/{}.
	 */
	private static Set<String> pathSpecialChars = new HashSet<String>();

	/**
	 * Inclusive upper bound for apiKeyMaxLength.
	 */
	private static final int apiKeyMaxLengthMaxValue = 32767;
	/**
	 * Inclusive lower bound for apiKeyMaxLength.
	 */
	private static final int apiKeyMaxLengthMinValue = 1;

	/**
	 * Upper bound for the default character maximum length when characterVarying is YES or is not
	 * set.
	 */
	private static final int defaultCharacterMaxLengthMaxValue = 32767;
	/**
	 * Larger upper bound that applies when characterVarying is NO or NULL.
	 */
	private static final int defaultCharacterMaxLengthMaxLongValue = 16777214;
	/**
	 * Inclusive lower bound for the default character maximum length.
	 */
	private static final int defaultCharacterMaxLengthMinValue = 1;

	/**
	 * Assistant message code for a structure nested too deeply. It triggers one retry in
	 * checkNestingLevel and is also mapped to a readable reason.
	 */
	private final static String levelBeyondLimitationErrorCode = "DFHPI9739E";
	/**
	 * Assistant message code that is reported to the user as the character-array size message.
	 */
	private static final String cicsContainersProhibitedErrorCode="DFHPI9730E";

	/**
	 * Maps assistant message codes to replacement reason text. Codes are matched as substrings of
	 * the full assistant message.
	 */
	private static final HashMap<String, String> cicsErrorMessageConversions = new HashMap<String, String>();

	/**
	 * Values of the characterVarying argument, compared case-insensitively in
	 * checkDefaultCharacterMaxLength.
	 */
	private static final String CHAR_VARYING_NO = "NO";
	private static final String CHAR_VARYING_YES = "YES";
	private static final String CHAR_VARYING_NULL = "NULL";

	static {
		// The accepted keys are the union of both enums' names. This only works while no name
		// appears in both enums, because the constructor tests ARAArgs first.
		SUPPORTED_ARGS.addAll(ARAArgs.names());
		SUPPORTED_ARGS.addAll(ARACicsArgs.names());

		NOT_NULL_ARGS.add(ARAArgs.apiDescriptionFile.name());
		NOT_NULL_ARGS.add(ARAArgs.dataStructuresLocation.name());
		NOT_NULL_ARGS.add(ARAArgs.apiInfoFileLocation.name());
		NOT_NULL_ARGS.add(ARAArgs.logFileDirectory.name());
		NOT_NULL_ARGS.add(ARACicsArgs.language.name());

		SUPPORTED_LANG.add("COBOL");
		SUPPORTED_LANG.add("PLI-ENTERPRISE");

		IGNORED_HEADERS.add("authorization");
		IGNORED_HEADERS.add("accept");
		IGNORED_HEADERS.add("Cookie");

		SUPPORTED_SIMPLE_TYPES.add("string");
		SUPPORTED_SIMPLE_TYPES.add("number");
		SUPPORTED_SIMPLE_TYPES.add("integer");
		SUPPORTED_SIMPLE_TYPES.add("boolean");
		SUPPORTED_SIMPLE_TYPES.add("array");

		SUPPORTED_CONSUMES.add("application/json");
		SUPPORTED_PRODUCES.add("application/json");

		SUPPORTED_LOCATIONS.add(ParamLocation.PathParameters.getNameInSwagger());
		SUPPORTED_LOCATIONS.add(ParamLocation.QueryParameters.getNameInSwagger());
		SUPPORTED_LOCATIONS.add(ParamLocation.Headers.getNameInSwagger());

		pathSpecialChars.add("*");
		pathSpecialChars.add("$");
		pathSpecialChars.add("+");
		pathSpecialChars.add("(");
		pathSpecialChars.add(")");
		pathSpecialChars.add("{}");

		specialChars.add("#");
		specialChars.add("|");
		specialChars.add("\\");
		specialChars.add("^");
		specialChars.add("[");
		specialChars.add("]");
		specialChars.add("^");
		specialChars.add("~");
		specialChars.add("`");
		specialChars.add("<");
		specialChars.add(">");
		specialChars.add("\"");
		specialChars.add("?");

		apiNameSpecialChars.add("{");
		apiNameSpecialChars.add("}");
		apiNameSpecialChars.add("/");
		apiNameSpecialChars.add(" ");

	
		// Each entry pairs a code that can appear in assistant output with a reason message.
		// messageCanBeConverted and convertMessage look codes up in this map.
		cicsErrorMessageConversions.put(levelBeyondLimitationErrorCode, ReasonMessage.SWAGGER_INVALID_NESTING_LEVEL.message());
		cicsErrorMessageConversions.put(cicsContainersProhibitedErrorCode, ReasonMessage.CHAR_ARRAY_MAX_SIZE_EXCEEDED.message());
	}
	
	/**
	 * Assistant parameters keyed by their pass-through name, rebuilt by each constructor. save
	 * copies all of them into every assistant invocation.
	 */
	Map<String, String> passthroughParams = null;

	/**
	 * Validation happens in three steps. Each key is sorted into one map or rejected as unknown,
	 * then the mandatory keys are checked, then checkArgs validates the values. The first problem
	 * found throws InvalidPropertyException, so no instance is created.
	 */
	public ARAUtility(Map<String, String> inArgs) throws InvalidPropertyException {
		passthroughParams = new HashMap<String, String>();
		Set<String> seenArgs = new HashSet<String>();
		for (Entry<String, String> entry : inArgs.entrySet()) {
			if (SUPPORTED_ARGS.contains(entry.getKey())) {
				if (ARAArgs.names().contains(entry.getKey())) {
					// Toolkit arguments are stored under the enum name, which here equals the
					// supplied key.
					aarArgsMap.put(ARAArgs.valueOf(entry.getKey()).name(), entry.getValue());
				} else { // ARACicsArgs
					// Assistant arguments are renamed to the parameter name the assistant expects.
					String param = ARACicsArgs.valueOf(entry.getKey()).passThroughName();
					String val = entry.getValue();
					// PLI is widened to PLI-ENTERPRISE before checkLanguage sees it, so both
					// spellings pass that check.
					if (param.equals("LANG")) {
						if (entry.getValue().equals("PLI")) val = "PLI-ENTERPRISE";
					}
					passthroughParams.put(param, val);
				}
				seenArgs.add(entry.getKey());
			} else {
				// One unsupported key fails the whole argument set, even if every other key is
				// valid.
				throw new InvalidPropertyException(entry.getKey(), ReasonMessage.UNKNOWN_PROPERTY.message());
			}
		}
		// check mandatory args exist or not
		Set<String> missing = new HashSet<String>();
		for (String notNullArg : NOT_NULL_ARGS) {
			if (!seenArgs.contains(notNullArg)) {
				missing.add(notNullArg);
			}
		}

		// The set has no fixed order. If logFileDirectory and language are both missing, the list
		// is "logFileDirectory,language" or the reverse, and the substring removes the trailing
		// comma.
		if (missing.size() > 0) {
			
			StringBuilder sb = new StringBuilder();
			for (String item : missing) {
				sb.append(item).append(",");
			}
			
			String items = sb.substring(0, sb.length() - 1);
			throw new InvalidPropertyException(items, ReasonMessage.MISSING_VALUE.message());
		}
		// Runs only after the mandatory check, so the required paths and the language are known to
		// have been supplied.
		checkArgs();
	}

	/**
	 * Parses the description into the archive, then runs the assistant for each collected
	 * operation. Operations that fail are moved from the artifacts list to the ignored list. If
	 * anything succeeded, the API files and interface code are written. The summary is returned in
	 * every case.
	 */
	public ARASummary save(String path) throws InvalidSwaggerException, IOException, JAXBException {
		String swaggerPath = getArgValue(ARAArgs.apiDescriptionFile);
		ApiRequesterArchive archive = parseSwagger(swaggerPath, path);

		for (final Iterator<ApiRequesterArtifacts> it = archive.getArtifacts().iterator(); it.hasNext();) {

			ApiRequesterArtifacts artifact = it.next();
			String q_jsonFilePath = artifact.getReqJsonSchemaPath();
			String p_jsonFilePath = artifact.getRespJsonSchemaPath();
			// The assistant is given only the first six characters of each generated data
			// structure name, so these names must be at least six characters long.
			String q_dsName = artifact.getReqDataStructureName().substring(0, 6);
			String p_dsName = artifact.getRespDataStructureName().substring(0, 6);
			String wsBundName = artifact.getWsBindName();
			String logFileName = NameUtil.generateLogFilePath(getArgValue(ARAArgs.logFileDirectory),
					artifact.getOperationId(), artifact.getBasePath(), artifact.getRelativePath(),
					artifact.getMethod());
			String wsBundFullPath = archive.getWsBindFilePath(wsBundName);
			// Uses 255 when defaultArrayMaxItems is not supplied.
			String maxItems = getArgValue(ARAArgs.defaultArrayMaxItems) == null ? "255"
					: getArgValue(ARAArgs.defaultArrayMaxItems);
			Map<String, String> inArgs = new HashMap<String, String>();

			inArgs.put("JSON-SCHEMA-REQUEST", q_jsonFilePath); // JSON schema for request Data Structure - MANDATORY
			inArgs.put("JSON-SCHEMA-RESPONSE", p_jsonFilePath); // JSON schema for response Data Structure - MANDATORY

			inArgs.put("REQMEM", q_dsName); // Name of the request Data Structure to be created in the PDS file
			inArgs.put("RESPMEM", p_dsName); // Name of the response Data Structure to be created in the PDS file
			inArgs.put("PDSLIB", getArgValue(ARAArgs.dataStructuresLocation)); // Location of the PDS where the Data
																			   // Structures will be created
			inArgs.put("WSBIND", wsBundFullPath); // Generated WSBind file
			inArgs.put("LOGFILE", logFileName); // Generated log file

			// Fixed assistant settings sent with every operation. The putAll below can replace any
			// of them that share a key.
			inArgs.put("INLINE-MAXOCCURS-LIMIT", "32767");
			inArgs.put("CHAR-VARYING-LIMIT", "32767");
			inArgs.put("MAPPING-LEVEL", "4.3");

			inArgs.put("ADDITIONAL-PROPERTIES-MAX", "20");
			inArgs.put("ADDITIONAL-PROPERTIES-DEFAULT", "FALSE");
			inArgs.put("DEFAULT-ARRAY-MAXITEMS", maxItems);
			// Pass-through values are applied last, so a user-supplied assistant parameter
			// overrides the fixed defaults above.
			inArgs.putAll(this.passthroughParams);
			try {
				BuildToolkit.printMessage("BLD_TOOLKIT_OPERATION_START",artifact.getOperationId(),artifact.getRelativePath(),artifact.getMethod());
				// The map is built fresh for each artifact, so the SERVICE entry that
				// checkNestingLevel may add does not carry over to the next operation.
				IAssistantResponse response = CICSAssistantUtil.invokeAssistant(inArgs);
				response = checkNestingLevel(inArgs, response);
				int rc = response.getReturnCode();
				// Return codes 0 and 4 count as success. Any other code moves the operation to the
				// ignored list.
				if (rc == 0 || rc == 4) {
					BuildToolkit.printMessage("BLD_TOOLKIT_OPERATION_SUCCESS",artifact.getOperationId(),artifact.getRelativePath(),artifact.getMethod());									
					
					// An empty required list means the schema produced an empty structure. That
					// member or file is deleted and its name cleared, so later output has no data
					// structure for that side.
					if (artifact.getReqJsonSchema().getRequired().size() == 0) {
						deleteEmptyDs(artifact.getReqDataStructureName());
						artifact.setReqDataStructureName(null);
					}

					if (artifact.getRespJsonSchema().getRequired().size() == 0) {
						deleteEmptyDs(artifact.getRespDataStructureName());
						artifact.setRespDataStructureName(null);
					}

					// this method only get called if the operation can be marked as a "success".
					// Add the mapping to the api.xml
					ApiMappingUtil.addToZosConnectApi(archive.getZosConnectApi(), artifact.getRelativePath(),
							artifact.getMethod(), artifact.getOperationId());

				} else {
					/**
					 * If any message is returned from the assistant then the operation can be
					 * considered not to be supported.
					 */
					it.remove();
					// The iterator's remove has already taken the artifact out of the processed
					// list, so it now appears only among the ignored ones.
					archive.getIgnoredArtifacts().add(artifact);
					String[] errorMessages = response.getErrorMessages();
					StringBuilder sb = new StringBuilder();
					for (String err : errorMessages) {
						// Messages with a known code are printed with their replacement text one
						// at a time. Other messages are joined with spaces into the single stored
						// reason, so the reason holds only unconverted text.
						boolean convertable = this.messageCanBeConverted(err);
						if (convertable) {
							err = this.convertMessage(err);
							
							BuildToolkit.printMessage("BLD_TOOLKIT_OPERATION_FAIL",artifact.getOperationId(),artifact.getRelativePath(),artifact.getMethod(),err);
						} else {
							if (sb.length() > 0) {
								sb.append(" ");
							}
							sb.append(err);
						}
					}
					// The reason is set only when at least one message could not be converted.
					if (sb.length()>0) {
						String err = sb.toString();
						artifact.setReason(err);
						BuildToolkit.printMessage("BLD_TOOLKIT_OPERATION_FAIL",artifact.getOperationId(),artifact.getRelativePath(),artifact.getMethod(),err);					
					}				
				}
			} catch (CicsAssistantException e) {
				// An assistant invocation failure is treated like a failed return code: the
				// artifact moves to the ignored list with the exception message as its reason.
				it.remove();
				String mesg = e.getMessage();
				artifact.setReason(mesg);
				archive.getIgnoredArtifacts().add(artifact);
				BuildToolkit.printMessage("BLD_TOOLKIT_OPERATION_FAIL",artifact.getOperationId(),artifact.getRelativePath(),artifact.getMethod(),mesg);				
			}
		}

		ARASummary summary = archive.getSummary();

		// Output files and interface code are written only when at least one operation was
		// processed successfully.
		if (summary.getProcessedList().size() > 0) {
			// There is something worth doing, Retrieve the relevant Assistant parameter
			// values from ARAUtility
			//
			String lang = this.passthroughParams.get(ARACicsArgs.language.passThroughName());
			String generatedCodePage = this.passthroughParams.get(ARACicsArgs.generatedCodePage.passThroughName());
			String runtimeCodePage = this.passthroughParams.get(ARACicsArgs.runtimeCodePage.passThroughName());
			// The runtime code page is copied into the API model only when it was supplied, before
			// the XMLs are created from it.
			if (runtimeCodePage != null) {
				archive.getZosConnectApi().setRuntimeCodePage(runtimeCodePage);
			}
			
			// XMLs, zip and summary are written with the API name as generated. The name is
			// URL-encoded only afterwards, and only the interface code generation sees the encoded
			// form.
			archive.createXMLs();

			archive.createZip();

			archive.createSummary();

			// URL encode the Api Name
			archive.setApiName(URLEncoder.encode(archive.getApiName(), StandardCharsets.UTF_8.toString()));
	
			archive.createInterfaceCode(lang, generatedCodePage);

			// Report the individual operations and why they have been excluded
			System.out.println(summary.toString());
		}
		// When every operation failed, the summary is returned without any files having been
		// written.
		return summary;
	}

	/**
	 * Returns the replacement text for the first code found in the message. The order in which
	 * codes are tried follows HashMap iteration. Returns null for a null message or when no code
	 * matches.
	 */
	private String convertMessage(String cicsErrorMessage) {
		if (cicsErrorMessage != null) {
			for (Entry<String,String> item: cicsErrorMessageConversions.entrySet()) {
				if (cicsErrorMessage.indexOf(item.getKey()) > -1) {
					return item.getValue();
				}
			}
		}
		return null;
	}
		
	/**
	 * Reports whether any known code appears in the message as a substring. save calls this first
	 * so that convertMessage is reached only when a match exists.
	 */
	private boolean messageCanBeConverted(String cicsErrorMessage) {
		// Use the HashMap of errors and CICS assistant messages to return
		//true/false (to determine how to process a CICS message)
		boolean isConvertableMessage = false;
		if (cicsErrorMessage != null) {
			for (String keyMessage: cicsErrorMessageConversions.keySet()) {
				if (cicsErrorMessage.indexOf(keyMessage) > -1) {
					isConvertableMessage = true;
					break;
				}
			}
		}
		return isConvertableMessage;		
	}

	/**
	 * When the first run ends with return code 12 and any message carries the nesting-level code,
	 * the assistant runs once more with a larger nesting allowance. Otherwise the first response
	 * is returned unchanged.
	 */
	private IAssistantResponse checkNestingLevel(Map<String, String> inArgs, IAssistantResponse response)
			throws CicsAssistantException {
		if (response.getReturnCode() == 12) {
			String[] messages = response.getErrorMessages();
			for (String msg : messages) {
				if (msg != null && msg.indexOf(levelBeyondLimitationErrorCode) > -1) {
					// This adds to the caller's map, so the retry uses exactly the same parameters
					// plus this one.
					inArgs.put("SERVICE", "LEVELINC=1");
					//client always resubmits to the Assistant
					response = CICSAssistantUtil.invokeAssistant(inArgs);
					break;
				}
			}
		} 
		return response;
	}

	/**
	 * Builds the archive from the description. Failures in the description as a whole, such as an
	 * unparsable file, an empty path key, prohibited path characters or a reference loop, throw
	 * InvalidSwaggerException. Any exception inside a single operation only moves that operation
	 * to the ignored list. Returns the archive with JSON schemas already written.
	 */
	private ApiRequesterArchive parseSwagger(String swaggerPath, String archiveLocation)
			throws InvalidSwaggerException, IOException {
		SwaggerParser parser = new SwaggerParser();
		// The parser returns null when the file cannot be read or parsed, and that case is handled
		// in the else branch at the end.
		Swagger swaggerFile = parser.read(swaggerPath);

		if (swaggerFile != null) {
			// The API name must avoid both the general set and the name-only set.
			Set<String> prohibitedCharacters = new HashSet<String>();
			prohibitedCharacters.addAll(specialChars);
			prohibitedCharacters.addAll(apiNameSpecialChars);
			String apiName = NameUtil.generateApiName(swaggerFile, prohibitedCharacters);
			araArchive = new ApiRequesterArchive(archiveLocation, apiName);
			Map<String, Path> paths = swaggerFile.getPaths();
			// The path provided in the swagger may be a relative path so get just the
			// filename portion
			String filenameOnly = new File(swaggerPath).getName();			
			// Only the file name of the description is passed on, even when a directory path was
			// supplied.
			ZosConnectApi zosConnectApi = ApiMappingUtil.initZosConnectApi(swaggerFile, apiName,
					getArgValue(ARAArgs.connectionRef), filenameOnly);
			araArchive.setZosConnectApi(zosConnectApi);
			// a valid swagger file has been parsed so store it in the archive
			araArchive.setSwaggerFilePath(swaggerPath);

			araArchive.setYamlSwaggerFilePath(yamlSwaggerFilePath);
			araArchive.setInterfaceCodeLibrary(getArgValue(ARAArgs.apiInfoFileLocation));
			araArchive.setLogfileDirectory(getArgValue(ARAArgs.logFileDirectory));

			// A missing basePath becomes empty, so name and mapping generation below never
			// receives null.
			String basePath = swaggerFile.getBasePath();
			if (basePath == null)
				basePath = "";
			// API keys named in the arguments take precedence. When any are present, they replace
			// the description's own definitions, and every operation uses all of them regardless
			// of its security requirements.
			Map<String, SecuritySchemeDefinition> propertiesFileApiDefinitions = this.readApiKeyDefinitionFromPropertiesFile();
			Map<String, SecuritySchemeDefinition> securityDefinition = collectApikeyDefinition(swaggerFile.getSecurityDefinitions(), propertiesFileApiDefinitions, swaggerPath);
			List<Map<String, List<String>>> zosconnectneedAPIKeys = null;
			// Without key names from the arguments, the API-level security requirements are
			// filtered down to those that name an apiKey definition. The result may be null when
			// there are no requirements.
			if (propertiesFileApiDefinitions.size() > 0) {
				zosconnectneedAPIKeys = gernerateApiLevelKeyFromApiKeyDefinition(securityDefinition);
			} else {
				zosconnectneedAPIKeys = chooseAPIKeyTypedElementsFromSecurity(swaggerFile.getSecurity(),securityDefinition);
			}
			// Runs once, before any operation is processed, so a reference loop rejects the whole
			// description.
			referenceAbilityCheck(swaggerFile);
			for (Entry<String, Path> pathEntry : paths.entrySet()) {
				final Path path = pathEntry.getValue();
				String relativePath = pathEntry.getKey();
				// An empty path key aborts the whole description, not just that path's operations.
				if (relativePath == null || relativePath.length() == 0) {
					String message = String.format(ReasonMessage.SWAGGER_PATHS_EMPTY.message());
					throw new InvalidSwaggerException(message);
				}
				// A prohibited character in one path throws out of the loop, so no operation in
				// the description is processed.
				relativePath = handleSpecialCharsInPath(relativePath);
				List<Parameter> pathParameters = path.getParameters();
				Map<HttpMethod, Operation> operations = path.getOperationMap();

				for (Entry<HttpMethod, Operation> entry : operations.entrySet()) {
					String method = entry.getKey().name();
					Operation operation = entry.getValue();
					String operationId = operation.getOperationId();

					try {
						// Check the consumes and produces for the operation or the swagger
						checkConsumesAndProduces(swaggerFile, operation);

						// Each operation gets its own request and response schema wrappers and
						// mapping roots, which are filled by parseRequest and parseResponse below.
						JsonSchemaWrapper q_js = new JsonSchemaWrapper();
						MappingRoot q_mr = JAXBUtil.getMappingRootObjectFactory().createMappingRoot();
						ApiMappingUtil.initMappingRoot(q_mr, method, relativePath, true);

						JsonSchemaWrapper p_js = new JsonSchemaWrapper();
						MappingRoot p_mr = JAXBUtil.getMappingRootObjectFactory().createMappingRoot();
						ApiMappingUtil.initMappingRoot(p_mr, method, relativePath, false);

						List<Map<String, List<String>>> apiKeys = operation.getSecurity();
						List<Map<String, List<String>>> zosconnectneedAPIKeysForOneOperation = zosconnectneedAPIKeys;
						// Operation-level security replaces the API-level selection, but only when
						// no key names came from the arguments.
						if (apiKeys != null && propertiesFileApiDefinitions.size() <= 0) {
							zosconnectneedAPIKeysForOneOperation = this.chooseAPIKeyTypedElementsFromSecurityForOperation(apiKeys, securityDefinition);
						}
						parseRequest(swaggerFile, q_js, q_mr, operation.getParameters(), pathParameters,
								zosconnectneedAPIKeysForOneOperation, securityDefinition);
						// Returns the chosen response code, with 0 meaning the default response.
						// The code also becomes part of the response schema name.
						Integer responseCode = parseResponse(swaggerFile, operation, p_js, p_mr, relativePath, method);
						// The operation name is generated here, after both parsers succeed. An
						// operation rejected earlier keeps its raw operationId, which may be null.
						operationId = NameUtil.generateOperationName(operationId, basePath, relativePath, method,
								operationSeq);
						String q_jsonSchemaname = NameUtil.generateReqJsonName(operationId);
						String p_jsonSchemaname = NameUtil.generateRespJsonName(operationId, responseCode);
						String wsBindName = NameUtil.generateWsBindName(operationId);
						// The request, response and interface names share one sequence number and
						// differ only by artifact type.
						String q_DataStructureName = NameUtil.generateRequesterName(getArgValue(ARAArgs.requesterPrefix),
								operationSeq, ArtifactType.Q);
						String p_DataStructureName = NameUtil.generateRequesterName(getArgValue(ARAArgs.requesterPrefix),
								operationSeq, ArtifactType.P);
						String apiClientCodeName = NameUtil.generateRequesterName(getArgValue(ARAArgs.requesterPrefix),
								operationSeq, ArtifactType.I);
						// Mapping file paths are derived from the relative path and method, so
						// each path and method pair gets its own set of files.
						String mxml = araArchive
								.getMappingFilesPath(ApiMappingUtil.genRelativeMappingFilesPath(relativePath,
										method, "mapping.xml"));
						String mjs = araArchive.getMappingFilesPath(
								ApiMappingUtil.genRelativeMappingFilesPath(relativePath, method, "request.map"));
						String mjsr = araArchive.getMappingFilesPath(
								ApiMappingUtil.genRelativeMappingFilesPath(relativePath, method, "response.map"));
						ZosConnectServiceMapping zosConnectServiceMapping = ApiMappingUtil
								.createZosConnectServiceMapping(basePath, relativePath, method, operationId,
										responseCode);

						// JSON schema paths are keyed by the generated operation name.
						String q_jsonAbsFilePath = araArchive.getJsonFilesPath(operationId, q_jsonSchemaname);
						String p_jsonAbsFilePath = araArchive.getJsonFilesPath(operationId, p_jsonSchemaname);

						ApiRequesterArtifacts araArtifacts = new ApiRequesterArtifacts();
						araArtifacts.setOperationId(operationId);
						araArtifacts.setReqJsonSchema(q_js);
						araArtifacts.setReqJsonSchemaPath(q_jsonAbsFilePath);
						araArtifacts.setRespJsonSchema(p_js);
						araArtifacts.setRespJsonSchemaPath(p_jsonAbsFilePath);
						araArtifacts.setReqDataStructureName(q_DataStructureName);
						araArtifacts.setRespDataStructureName(p_DataStructureName);
						araArtifacts.setWsBindName(wsBindName);
						araArtifacts.setZosConnectServiceMapping(zosConnectServiceMapping);
						araArtifacts.setServiceMappingFilePath(mxml);
						araArtifacts.setRequestMappingRoot(q_mr);
						araArtifacts.setRequestMappingFilePath(mjs);
						araArtifacts.setResponseMappingRoot(p_mr);
						araArtifacts.setResponseMappingFilePath(mjsr);
						araArtifacts.setApiClientCodeName(apiClientCodeName);
						araArtifacts.setBasePath(basePath);
						araArtifacts.setRelativePath(relativePath);
						araArtifacts.setMethod(method);
						// The sequence advances only after an operation is fully collected. If the
						// second of three operations is rejected, the third still gets sequence 1.
						araArchive.getArtifacts().add(araArtifacts);
						operationSeq++;
					} catch (OperationProcessingException e) {
						// Unsupported operation constructs land here. The operation is recorded as
						// ignored with its raw path, method and the reason text.
						ApiRequesterArtifacts araArtifacts = new ApiRequesterArtifacts();
						// The operationId may be null but we need to have it in the summary message
						araArtifacts.setOperationId(operationId); 
						araArtifacts.setBasePath(basePath);
						araArtifacts.setRelativePath(relativePath);
						araArtifacts.setMethod(method);
						araArtifacts.setReason(e.getMessage());
						araArchive.getIgnoredArtifacts().add(araArtifacts);
						// This operation was not supported
						BuildToolkit.printMessage("BLD_TOOLKIT_UNSUPPORTED_SWAGGER",operationId, relativePath,method, e.getMessage());
					} catch (Exception e) {
						// Any other failure within one operation is treated the same way, so one
						// bad operation does not stop the rest.
						ApiRequesterArtifacts araArtifacts = new ApiRequesterArtifacts();
						// The operationId may be null but we need to have it in the summary message
						araArtifacts.setOperationId(operationId); 
						araArtifacts.setBasePath(basePath);
						araArtifacts.setRelativePath(relativePath);
						araArtifacts.setMethod(method);
						araArtifacts.setReason(e.getMessage());
						araArchive.getIgnoredArtifacts().add(araArtifacts);
						// This operation was not supported
						BuildToolkit.printMessage("BLD_TOOLKIT_UNSUPPORTED_SWAGGER",operationId, relativePath,method, e.getMessage());
					}
				}
			}

			// Writes the JSON schemas of every collected artifact before the archive is returned
			// to save.
			araArchive.createJsonSchema();
		} else {
			// Raised when the parser could not produce a model at all.
			throw new InvalidSwaggerException("Failed to parse swagger file.");
		}

		return araArchive;
	}

	/**
	 * Starts a reference walk from each top-level definition with an empty chain. Null entries and
	 * null models are skipped, and a loop throws InvalidSwaggerException.
	 */
	private void referenceAbilityCheck(Swagger swaggerFile) throws InvalidSwaggerException {
		Map<String, Model> definitions = swaggerFile.getDefinitions();
		if (definitions != null) {
			for (Entry<String, Model> t : definitions.entrySet()) {
				if (t == null)
					continue;
				Model m = t.getValue();
				if (m == null) {
					continue;
				}
				Map<String, Property> properties = m.getProperties();
				ArrayList<String> refChain = new ArrayList<String>();
				loopProperties(properties, refChain, definitions);
			}
		}
	}

	/**
	 * Depth-first walk over properties that are direct references; references inside arrays or
	 * nested objects are not followed. If A has a property referencing B and B has one referencing
	 * A, the chain grows to [B, A], then meets B again and throws with B and A in the message.
	 */
	private void loopProperties(Map<String, Property> properties, ArrayList<String> refChain,
			Map<String, Model> definitions) throws InvalidSwaggerException {
		if (properties != null) {
			Map<String, Property> handledRefProperty = new HashMap<String, Property>();
			for (final Entry<String, Property> t : properties.entrySet()) {
				Property p = t.getValue();
				if (p instanceof RefProperty) {
					String ref = ((RefProperty) p).get$ref();
					String refKey = ((RefProperty) p).getSimpleRef();
					// A reference repeated among the properties of one model is followed only
					// once.
					if (!handledRefProperty.containsKey(ref)) {
						handledRefProperty.put(ref, p);
					} else {
						continue;
					}
					// A reference already on the current chain means the walk has come back to a
					// definition it is still inside.
					if (refChain.contains(ref)) {
						String message = String.format(ReasonMessage.INVALID_REF_WITH_LOOP.message(),
								ref, refChain.get(refChain.size() - 1));
						throw new InvalidSwaggerException(message);
					}
					// The chain is shortened after returning, so it holds only the refs on the
					// current path from this top-level definition.
					refChain.add(ref);
					// The simple name is the key into the definitions map, while the full
					// reference string is what the chain records.
					Model model = definitions.get(refKey);
					if (model != null) {
						loopProperties(model.getProperties(), refChain, definitions);
						refChain.remove(refChain.size() - 1);

					} else {
						// The chain is still shortened when a reference cannot be resolved. The
						// unresolved reference is only traced, and the walk goes on.
						refChain.remove(refChain.size() - 1);
						Trace.message(ARAUtility.class,"loopProperties","Cannot find ref %s",ref);
					}
				} 
			}
		}
	}

	/**
	 * Rejects a path that contains any character from either prohibited set, or a brace without
	 * its partner. Valid paths are returned unchanged, so /items/{id} passes as is.
	 */
	private String handleSpecialCharsInPath(String relativePath) throws InvalidSwaggerException {
		for (String special : specialChars) {
			if (relativePath.contains(special)) {
				throw new InvalidSwaggerException("the path " + relativePath + "should not contain special characters "
						+ special);
			}
		}
		for (String special : pathSpecialChars) {
			if (relativePath.contains(special)) {
				throw new InvalidSwaggerException("the path " + relativePath + "should not contain special characters "
						+ special);
			}
		}
		// /items/{id passes the character checks above but fails here because only one kind of
		// brace is present.
		if ((relativePath.contains("{") && !relativePath.contains("}"))
				|| (relativePath.contains("}") && !relativePath.contains("{"))) {
			throw new InvalidSwaggerException("the path " + relativePath
					+ "should not contain special characters { or }");
		}
		return relativePath;
	}

	/**
	 * Builds the request side of one operation. First it adds the selected API keys as required
	 * headers or query parameters. Then it validates and adds the operation's own parameters to
	 * the schema and mapping root. Any unsupported construct throws OperationProcessingException,
	 * which makes the caller ignore the operation.
	 */
	private void parseRequest(Swagger swaggerFile, JsonSchemaWrapper q_js, MappingRoot q_mr,
			List<Parameter> parameters, List<Parameter> pathParameters, List<Map<String, List<String>>> apiKeys,
			Map<String, SecuritySchemeDefinition> securityDefinitions) throws OperationProcessingException {
		List<Parameter> params = parameters;
		// Retrieve the APIKey security definitions (this could be consistent set or
		// from properties definitions)
		Map<String, Map<String, String>> headerApiKeyMappings = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> queryApiKeyMappings = new HashMap<String, Map<String, String>>();
		// The header and query maps collect keys across all security requirements, so each
		// addHeaders or addQuerys call receives every key seen so far in that place.
		if (apiKeys != null && apiKeys.size() != 0) {
			for (Iterator<Map<String, List<String>>> ownSecIter = apiKeys.iterator(); ownSecIter.hasNext();) {
				Map<String, List<String>> ownSec = ownSecIter.next();
				List<String> keyArrayNames = getSecurityName(ownSec); 
				for (String keyName: keyArrayNames) {
					// The cast assumes each selected name refers to an apiKey definition, because
					// the selection methods keep only names found among the apiKey definitions.
					ApiKeyAuthDefinition def = (ApiKeyAuthDefinition) securityDefinitions.get(keyName);
					In in = def.getIn();
					if (in.compareTo(In.HEADER) == 0) {
						headerApiKeyMappings = addAPIKeyToMapping(headerApiKeyMappings, def, q_js, q_mr, "header");
						q_js.addHeaders(headerApiKeyMappings, def.getName(), true);
					} else {
						if (in.compareTo(In.QUERY) == 0) {
							queryApiKeyMappings = addAPIKeyToMapping(queryApiKeyMappings, def, q_js, q_mr, "query");
							q_js.addQuerys(queryApiKeyMappings, def.getName(), true);
						}
					}
				}
			}
		}

		if (params != null && params.size() > 0) {
			// The whole parameter list is validated before anything is added, so an unsupported
			// type, location or second body rejects the operation up front.
			checkParameter(params);
			for (Parameter p : params) {
				// Ignored headers are skipped entirely and appear in neither the schema nor the
				// mapping.
				if (!isIgnored(p)) {
					if (p instanceof SerializableParameter) {
						SerializableParameter sp = (SerializableParameter) p;
						String name = sp.getName();
						String inl = sp.getIn();
						Map<String, Object> param = processSerializableParameter(sp);
						q_js.addParameters(name, inl, sp.getRequired(), param);
						ApiMappingUtil.addMove(name, inl, q_mr, true, sp.getRequired());

						// A parameter with the same name and place as an API key is a duplicate
						// definition, and it rejects the operation.
						if ("header".equals(inl) && headerApiKeyMappings != null) {
							if (headerApiKeyMappings.containsKey(name)) {
								throw new OperationProcessingException(String.format(ReasonMessage.DUPLICATE_APIKEY_DEF.message(), name, "header"));
							}
						} else if ("query".equals(inl) && queryApiKeyMappings != null) {
							if (queryApiKeyMappings.containsKey(name)) {
								throw new OperationProcessingException(String.format(ReasonMessage.DUPLICATE_APIKEY_DEF.message(), name, "query"));
							}
						}
					} else if (p instanceof BodyParameter) {
						// A body is mapped as a passthrough. A reference is resolved to its
						// definition before it is cleaned and stored as the body.
						ApiMappingUtil.addPassthrough(q_mr, true);
						Model schema = ((BodyParameter) p).getSchema();
						if (schema != null) {
							// A reference that has no matching definition throws from
							// getDefinition.
							if (schema instanceof RefModel) {
								String simpleRef = ((RefModel) schema).getSimpleRef();
								Model def = getDefinition(swaggerFile, simpleRef);
								processModel(def);
								q_js.setBody(def);
							} else if (schema instanceof ModelImpl) {
								processModel(schema);
								q_js.setBody(schema);
							} else if (schema instanceof ArrayModel) {
								processModel((ArrayModel) schema);
								q_js.setBody(schema);
							} else if (schema instanceof ComposedModel) {
								// Composed (allOf) body schemas are not supported.
								String message = String.format(ReasonMessage.SWAGGER_UN_PARAM_SCHEMA.message(), p.getName());
								throw new OperationProcessingException(message);
							}
						} else {
							String message = String.format(ReasonMessage.SWAGGER_SCHEMA_IS_REQUIRED.message(), p.getName());
							throw new OperationProcessingException(message);
						}

					} else if (p instanceof RefParameter) {
						// Parameters given as references are not supported, even when the
						// reference could be resolved.
						String message = String.format(ReasonMessage.SWAGGER_UN_PARAM_SCHEMA.message(), p.getName());
						throw new OperationProcessingException(message);
					}
				}
			}
			// Definitions are cleaned and attached only when the operation has parameters. The
			// shared models are changed in place, which is harmless because processModel gives the
			// same result when applied again.
			q_js.setDefinitions(prcoessDefinitions(swaggerFile.getDefinitions()));
		}
	}

	/**
	 * Builds the response side from the single chosen response. Its headers become mapped headers,
	 * and its schema becomes the body when it is a reference, array, map or object. Definitions
	 * are attached only when a schema exists. Returns the chosen code, or 0 for the default
	 * response.
	 */
	private Integer parseResponse(Swagger so, Operation operation, JsonSchemaWrapper p_js, MappingRoot p_mr,
			String relativePath, String method) throws OperationProcessingException {
		final Map<String, Response> responses = operation.getResponses();

		// The default response is represented by 0, otherwise the chosen successful response code
		Integer defaultResponseCode = getDefaultOrSuccessResponseCode(operation, relativePath, method, responses);

		// Headers are cleaned in place before being added, and each one is mapped using its own
		// required flag.
		final Response response = getHandledResponse(responses, defaultResponseCode);
		Map<String, Property> headers = response.getHeaders();
		if (headers != null) {
			processProperties(headers);
			p_js.addHeaders(headers);
			for (Entry<String, Property> entry : headers.entrySet()) {
				ApiMappingUtil.addMove(entry.getKey(), ParamLocation.Headers.getNameInSwagger(), p_mr, false, entry.getValue().getRequired());
			}
		}
		// A response without a schema leaves the response body and definitions unset.
		Property schema = response.getSchema();
		if (schema != null) {
		
			ApiMappingUtil.addPassthrough(p_mr, false);
			Model def = null;
			String simpleRef = null;
			if (schema instanceof RefProperty) {
				simpleRef = ((RefProperty) schema).getSimpleRef();
				def = getDefinition(so, simpleRef);
				processModel(def);
				p_js.setBody(def);
			} else if (schema instanceof ArrayProperty) {
				ArrayProperty p = (ArrayProperty) schema;
				processProperty(schema);
				p_js.setBody(p);
			} else if (schema instanceof MapProperty) {
				MapProperty p = (MapProperty) schema;
				processProperty(schema);
				p_js.setBody(p);
			} else if (schema instanceof ObjectProperty) {
				ObjectProperty p = (ObjectProperty) schema;
				processProperty(schema);
				p_js.setBody(p);
			} else {
				// Any other schema, such as a plain string or integer property, rejects the
				// operation and names its type in the reason.
				String message = String.format(ReasonMessage.SWAGGER_UN_RESP_TYPE.message(), "success or default", schema.getType());
				throw new OperationProcessingException(message);
			}
			Map<String, Model> defs = so.getDefinitions();
			p_js.setDefinitions(prcoessDefinitions(defs));
		}
		return defaultResponseCode;
	}

	/**
	 * Returns null when the argument was not supplied.
	 */
	private String getArgValue(ARAArgs item) {
		return aarArgsMap.get(item.name());
	}

	/*
	 * Provides a utility to extract out the CICS assistant build toolkit arguments.
	 * The specified ARACicsArgs item will indicate which argument value has been requested
	 */
	private String getCICSArgValue(ARACicsArgs item) {
		// Returns null for a null item or an assistant argument that was not supplied.
		if (null == item) return null;
		return this.passthroughParams.get(item.passThroughName());
	}

	/**
	 * Checks locations first, then the language, the requester prefix and the two numeric limits.
	 * The first failure throws.
	 */
	private void checkArgs() throws InvalidPropertyException {

		checkFileDirPdsExists();

		checkLanguage();

		checkPdsMemberName(ARAArgs.requesterPrefix.name(), getArgValue(ARAArgs.requesterPrefix), 3);
		checkAPIKeyMaxLength();
		checkDefaultCharacterMaxLength();
	}

	/**
	 * Null or empty names are accepted without checks. Otherwise a name longer than max fails
	 * first, and then the character pattern is applied.
	 */
	private void checkPdsMemberName(String key, String memberName, int max) throws InvalidPropertyException {
		// The first character must be a letter, # @ or $, and later characters may also be digits.
		// With max 3, "AB1" passes, "1AB" fails the pattern and "ABCD" fails the length check.
		Pattern pattern = Pattern.compile("^[A-Za-z#@$][A-Za-z0-9#@$]*");
		if (memberName != null && !memberName.equals("")) {
			if (memberName.length() > max) {
				String message = String.format(ReasonMessage.VALUE_EXCEED_MAX_LENGTH.message(), memberName, max);
				throw new InvalidPropertyException(key, message);
			} else if (!pattern.matcher(memberName).matches()) {
				throw new InvalidPropertyException(key, ReasonMessage.INVALID_PDS_MEMBER_NAME.message());
			}
		}
	}

	/**
	 * An absent value is accepted. A value outside 1 to 32767, or one that does not parse,
	 * including anything too large for an int, throws with the same message.
	 */
	private void checkAPIKeyMaxLength() throws InvalidPropertyException {
		String apiKeyLength = getArgValue(ARAArgs.apiKeyMaxLength);
		if (apiKeyLength != null) {
			String message = String.format(ReasonMessage.INVALID_APIKEY_MAXLEN.message(), apiKeyLength);
			try {
				if (Integer.parseInt(apiKeyLength) < apiKeyMaxLengthMinValue
						|| Integer.parseInt(apiKeyLength) > apiKeyMaxLengthMaxValue)
					throw new InvalidPropertyException(ARAArgs.apiKeyMaxLength.name(), message);
			} catch (NumberFormatException e) {
				throw new InvalidPropertyException(ARAArgs.apiKeyMaxLength.name(), message);
			}
		}
	}

	/**
	 * An absent value is accepted. Otherwise the value must parse and lie between 1 and a limit
	 * chosen by characterVarying. Non-numeric and out-of-range values throw the same message,
	 * which names the limit.
	 */
	private void checkDefaultCharacterMaxLength() throws InvalidPropertyException {
		String length = getCICSArgValue(ARACicsArgs.defaultCharacterMaxLength);
		if (length != null) {
			//Max length involves the value of VARYING////
			String varyingFlag = getCICSArgValue(ARACicsArgs.characterVarying);
			int maxLengthLimit = 0;
			// With characterVarying NO or NULL, 40000 is accepted because the limit is 16777214.
			// With YES, or with no value, the limit is 32767, so 40000 is rejected.
			if (CHAR_VARYING_NO.equalsIgnoreCase(varyingFlag) || CHAR_VARYING_NULL.equalsIgnoreCase(varyingFlag)) {
				maxLengthLimit = this.defaultCharacterMaxLengthMaxLongValue;
			} else {
				maxLengthLimit = this.defaultCharacterMaxLengthMaxValue;
			}
		    String message = String.format(ReasonMessage.INVALID_DEFAULTCHARACTER_MAXLEN.message(), length, maxLengthLimit);
			try {
				if (Integer.parseInt(length) < defaultCharacterMaxLengthMinValue
						|| Integer.parseInt(length) > maxLengthLimit) {
					throw new InvalidPropertyException(ARACicsArgs.defaultCharacterMaxLength.name(), message);
				}
			} catch (NumberFormatException e) {
				throw new InvalidPropertyException(ARACicsArgs.defaultCharacterMaxLength.name(), message);
			}
		}
	}

	/**
	 * Upper-cases the language and requires it to be COBOL or PLI-ENTERPRISE. The upper-cased
	 * value is stored back, so "cobol" becomes "COBOL" for the assistant and for interface code
	 * generation.
	 */
	private void checkLanguage() throws InvalidPropertyException {
		String language = this.passthroughParams.get(ARACicsArgs.language.passThroughName()).toUpperCase();
		if (language == null || !SUPPORTED_LANG.contains(language)) {
			final String message = String.format(ReasonMessage.NOT_SUPPORTED_LANGUAGE.message(), SUPPORTED_LANG);
			throw new InvalidPropertyException(ARACicsArgs.language.name(), message);
		}
		this.passthroughParams.put(ARACicsArgs.language.passThroughName(), language);
	}

	/**
	 * The description file and log directory must exist on the file system. The data structure and
	 * interface code locations may each be either a PDS library or a directory, as PdsUtil
	 * decides, and are checked the matching way.
	 */
	private void checkFileDirPdsExists() throws InvalidPropertyException {
		File f = new File(getArgValue(ARAArgs.apiDescriptionFile));
		if (!f.exists()) {
			String message = String.format(ReasonMessage.NO_SUCH_LOCATION.message(), ARAArgs.apiDescriptionFile.name());
			throw new InvalidPropertyException(ARAArgs.apiDescriptionFile.name(), message);
		}

		File dir = new File(getArgValue(ARAArgs.logFileDirectory));
		if (!dir.exists()) {
			String message = String.format(ReasonMessage.NO_SUCH_LOCATION.message(), ARAArgs.logFileDirectory.name());
			throw new InvalidPropertyException(ARAArgs.logFileDirectory.name(), message);
		}

		// check data structure's file existing or not
		if (PdsUtil.usePdsLib(getArgValue(ARAArgs.dataStructuresLocation))) {
			// For a PDS library, existence is checked through PdsUtil rather than the file system.
			if (!PdsUtil.exits(getArgValue(ARAArgs.dataStructuresLocation))) {
				String message = String.format(ReasonMessage.NO_SUCH_LOCATION.message(), ARAArgs.dataStructuresLocation.name());
				throw new InvalidPropertyException(ARAArgs.dataStructuresLocation.name(), message);
			}
		} else {
			File ds = new File(getArgValue(ARAArgs.dataStructuresLocation));
			if (!ds.exists()) {
				String message = String.format(ReasonMessage.NO_SUCH_LOCATION.message(), ARAArgs.dataStructuresLocation.name());
				throw new InvalidPropertyException(ARAArgs.dataStructuresLocation.name(), message);
			}
		}

		// check interface code library's file existing or not
		if (PdsUtil.usePdsLib(getArgValue(ARAArgs.apiInfoFileLocation))) {
			if (!PdsUtil.exits(getArgValue(ARAArgs.apiInfoFileLocation))) {
				String message = String.format(ReasonMessage.NO_SUCH_LOCATION.message(), ARAArgs.apiInfoFileLocation.name());
				throw new InvalidPropertyException(ARAArgs.apiInfoFileLocation.name(), message);
			}
		} else {
			File apiInfoLocation = new File(getArgValue(ARAArgs.apiInfoFileLocation));
			if (!apiInfoLocation.exists()) {
				String message = String.format(ReasonMessage.NO_SUCH_LOCATION.message(), ARAArgs.apiInfoFileLocation.name());
				throw new InvalidPropertyException(ARAArgs.apiInfoFileLocation.name(), message);
			}
		}
	}

	/**
	 * Removes a generated structure from wherever dataStructuresLocation points: a PDS member, or
	 * a file named after the structure in that directory. A file that cannot be deleted raises
	 * FileSystemException, which ends save.
	 */
	private void deleteEmptyDs(String name) throws FileSystemException {
		if (PdsUtil.usePdsLib(getArgValue(ARAArgs.dataStructuresLocation))) {
			PdsUtil.deletePDSMemeber(getArgValue(ARAArgs.dataStructuresLocation), name);
		} else {
			String fileName = getArgValue(ARAArgs.dataStructuresLocation) + File.separator + name;
			File f = new File(fileName);
			if (!f.delete()) {
				throw new FileSystemException(fileName + " couldn't be deleted.");
			}
		}
	}

	// Read Api key definition from swagger and properties file
	private Map<String, SecuritySchemeDefinition> collectApikeyDefinition(Map<String, SecuritySchemeDefinition> securityDefinition, Map<String, SecuritySchemeDefinition> propertiesFileApiDefinitions, String swaggerPath) {
		// Entries from the arguments win outright, so the description's definitions are not
		// consulted when any exist. In either case only entries whose type is apiKey are kept,
		// under their original keys.
		Map<String, SecuritySchemeDefinition> apiKeyDefinitions = new HashMap<String, SecuritySchemeDefinition>();
		if (propertiesFileApiDefinitions.size() > 0) {
			boolean headerKeyIsWarned = false;
			boolean queryKeyIsWarned = false;
			// Get the swagger filename only (it may have been provided with a relative
			// location)
			String filenameOnly = new File(swaggerPath).getName();
			// add all apikey in property file
			for (Entry<String, SecuritySchemeDefinition> entry : propertiesFileApiDefinitions.entrySet()) {
				// Keys such as header.X-Key contain "header", so the override notice is printed at
				// most once each for header and query keys.
				if (entry.getValue().getType().equals("apiKey")) {
					apiKeyDefinitions.put(entry.getKey(), entry.getValue());
				}
				if (entry.getKey().contains("header") && headerKeyIsWarned == false) {
					BuildToolkit.printMessage("BLD_TOOLKIT_APIKEY_OVERRIDDEN",filenameOnly,ARAArgs.apiKeyParmNameInHeader);
					headerKeyIsWarned = true;
				}
				if (entry.getKey().contains("query") && queryKeyIsWarned == false) {
					BuildToolkit.printMessage("BLD_TOOLKIT_APIKEY_OVERRIDDEN", filenameOnly, ARAArgs.apiKeyParmNameInQuery);						
					queryKeyIsWarned = true;
				}

			}
		} else if (securityDefinition != null) {
			// add all apikey in swagger security definitions
			for (Entry<String, SecuritySchemeDefinition> entry : securityDefinition.entrySet()) {
				if (entry.getValue().getType().equals("apiKey")) {
					apiKeyDefinitions.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return apiKeyDefinitions;
	}

	/**
	 * Combines the header and query key lists from the arguments into one map. An empty map means
	 * the description's own security definitions will be used.
	 */
	private Map<String, SecuritySchemeDefinition> readApiKeyDefinitionFromPropertiesFile() {
		Map<String, SecuritySchemeDefinition> apiKeyDefinitions = new HashMap<String, SecuritySchemeDefinition>();
		if (getArgValue(ARAArgs.apiKeyParmNameInHeader) != null) {
			apiKeyDefinitions.putAll(readApiKeyDefinition(ARAArgs.apiKeyParmNameInHeader.name(),
					getArgValue(ARAArgs.apiKeyParmNameInHeader)));
		}
		if (getArgValue(ARAArgs.apiKeyParmNameInQuery) != null) {
			apiKeyDefinitions.putAll(readApiKeyDefinition(ARAArgs.apiKeyParmNameInQuery.name(),
					getArgValue(ARAArgs.apiKeyParmNameInQuery)));
		}
		return apiKeyDefinitions;
	}

	// The key is the argument name ending in "InHeader" or "InQuery"; the result keys
	// are "header.{keyname}" or "query.{keyname}"
	private Map<String, SecuritySchemeDefinition> readApiKeyDefinition(String key, String value) {
		// get "Header" or "Query"
		String place = key.substring(key.indexOf('I') + 2);
		String[] allKeyNames = value.split(",");
		ApiKeyAuthDefinition def = null;
		String keyNameTemp = "";
		Map<String, SecuritySchemeDefinition> result = new HashMap<String, SecuritySchemeDefinition>();
		for (int i = 0; i < allKeyNames.length; i++) {
			// trim white space
			keyNameTemp = allKeyNames[i].trim();
			def = new ApiKeyAuthDefinition();
			def.setName(keyNameTemp);
			// Any other place yields no entries, although a definition is still built for each
			// name.
			if (place.equals("Header")) {
				def.setIn(In.HEADER);
				result.put("header." + keyNameTemp, def);
			} else if (place.equals("Query")) {
				result.put("query." + keyNameTemp, def);
				def.setIn(In.QUERY);
			}
		}

		return result;
	}

	/**
	 * Each key becomes its own requirement with no scopes. For example, header.X-Key becomes a
	 * single-entry map from header.X-Key to an empty list, which parseRequest then looks up in the
	 * same definitions map.
	 */
	private List<Map<String, List<String>>> gernerateApiLevelKeyFromApiKeyDefinition(
			Map<String, SecuritySchemeDefinition> apiKeyDefinitions) {
		List<Map<String, List<String>>> mapToConnectorNeedApikey = new ArrayList<Map<String, List<String>>>();
		for (Entry<String, SecuritySchemeDefinition> entry : apiKeyDefinitions.entrySet()) {
			Map<String, List<String>> e = new HashMap<String, List<String>>();
			e.put(entry.getKey(), new ArrayList<String>());
			mapToConnectorNeedApikey.add(e);
		}
		return mapToConnectorNeedApikey;

	}

	/**
	 * Keeps every API-level requirement that names at least one apiKey definition. The whole
	 * requirement map is kept, once for each of its names that matches. Returns null when either
	 * input is null.
	 */
	private List<Map<String, List<String>>> chooseAPIKeyTypedElementsFromSecurity(List<SecurityRequirement> securities,
			Map<String, SecuritySchemeDefinition> apiKeyDefinitions) {
		List<Map<String, List<String>>> mapToConnectorNeedApikey = new ArrayList<Map<String, List<String>>>();
		if (securities != null && apiKeyDefinitions != null) {
			for (SecurityRequirement tsr : securities) {
				Map<String, List<String>> tsrmap = tsr.getRequirements();
				List<String> keyNames = getSecurityName(tsrmap);
				// getSecurityName returns null only if reading the keys fails, and then the whole
				// selection returns null.
				if (keyNames == null)
					return null;
				for (String keyName: keyNames) {
					// match operation security requirement with security scheme definition related
					// to APIKey
					if (apiKeyDefinitions.containsKey(keyName)) {
						mapToConnectorNeedApikey.add(tsrmap);
					}
				}
			}
			return mapToConnectorNeedApikey;
		} else {
			return null;
		}
	}

	// get API key definition for operation level security requirement
	private List<Map<String, List<String>>> chooseAPIKeyTypedElementsFromSecurityForOperation(List<Map<String, List<String>>> securities,
			Map<String, SecuritySchemeDefinition> apiKeyDefinitions) {
		// Unlike the API-level variant, this builds a fresh single-name, no-scope map for each
		// matching name, so names that are not apiKey definitions are dropped.
		List<Map<String, List<String>>> mapToConnectorNeedApikey = new ArrayList<Map<String, List<String>>>();
		if (securities != null && apiKeyDefinitions != null) {
			for (int i = 0; i < securities.size(); i++) {
				List<String> keyNames = getSecurityName(securities.get(i));
				if (keyNames == null)
					return null;
				for (String keyName: keyNames) {
					// match operation security requirement with security scheme definition
					if (apiKeyDefinitions.containsKey(keyName)) {
						Map<String, List<String>> tempMap = new HashMap<String, List<String>>();
						tempMap.put(keyName, new ArrayList<String>());
						mapToConnectorNeedApikey.add(tempMap);
					}
				}
			}
			return mapToConnectorNeedApikey;
		} else {
			return null;
		}
	}

	/**
	 * Copies the requirement's scheme names into a list. Any failure while reading them, such as a
	 * null map, returns null instead of throwing.
	 */
	private List<String> getSecurityName(Map<String, List<String>> map) {
		try {
			List<String> names = new ArrayList<String>();
			names.addAll(map.keySet());
			return names;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Builds the schema property map for one simple parameter. The LinkedHashMap keeps the keys in
	 * the order they are written here. Path parameters are marked required as a side effect on the
	 * parameter itself.
	 */
	private Map<String, Object> processSerializableParameter(SerializableParameter param) {
		// A path template value is always present in the URL, so the parameter is forced to
		// required.
		if (ParamLocation.PathParameters.getNameInSwagger().equals(param.getIn())) {
			param.setRequired(true);
		}

		Map<String, Object> map = new LinkedHashMap<String, Object>();

		String type = param.getType();
		String format = param.getFormat();

		// Arrays are carried as one string whose pattern records the collection format. pipes
		// gives pattern "pipes", and a missing format gives "csv".
		if ("array".equalsIgnoreCase(param.getType())) {
			map.put("type", "string");
			String collectionFormat = param.getCollectionFormat();
			map.put("pattern", (collectionFormat == null || "".equals(collectionFormat)) ? "csv" : collectionFormat);
		} else {
			map.put("type", type);
			map.put("pattern", param.getPattern());
		}


		// handle maximum and minimum for int32 and int64
		if ("int32".equalsIgnoreCase(format) && "integer".equalsIgnoreCase(type)) {
			// int32 integers get bounds -2147483648 to 2147483647 and no format entry. int64 gets
			// the long bounds in the same way.
			map.put("maximum", new BigDecimal(Integer.MAX_VALUE));
			map.put("minimum", new BigDecimal(Integer.MIN_VALUE));
		} else if ("int64".equalsIgnoreCase(format) && "integer".equalsIgnoreCase(type)) {
			map.put("maximum", new BigDecimal(Long.MAX_VALUE));
			map.put("minimum", new BigDecimal(Long.MIN_VALUE));
		} else {
			// Other types keep their declared bounds and format.
			map.put("minimum", param.getMinimum());
			map.put("maximum", param.getMaximum());
			map.put("format", format);
		}
		map.put("description", param.getDescription());

		map.put("allowEmptyValue", param.getAllowEmptyValue());
		map.put("exclusiveMaximum", param.isExclusiveMaximum());
		map.put("exclusiveMinimum", param.isExclusiveMinimum());

		map.put("maxLength", param.getMaxLength());
		map.put("minLength", param.getMinLength());
		map.put("maxItems", param.getMaxItems());
		map.put("minItems", param.getMinItems());

		map.put("uniqueItems", param.isUniqueItems());

		map.put("multipleOf", param.getMultipleOf());

		List<Object> enumValue = param.getEnumValue();
		// convert boolean enum values
		if ("boolean".equalsIgnoreCase(type) && enumValue != null) {
			// Boolean enum values are normalised. "TRUE" and "true" become true, and any other
			// value becomes false.
			ArrayList<Boolean> enumBooleanList = new ArrayList<Boolean>();
			for (Object o : enumValue) {
				if ("true".equalsIgnoreCase(o.toString())) {
					enumBooleanList.add(true);
				} else {
					enumBooleanList.add(false);
				}
			}
			map.put("enum", enumBooleanList);
		} else {
			map.put("enum", enumValue);
		}

		// Item definitions of array parameters are not carried over, and a notice is printed
		// instead.
		if (param.getItems() != null) {
			BuildToolkit.printMessage("BLD_TOOLKIT_PARAM_IGNORED", "items");
		}

		return map;
	}

	/**
	 * Cleans every definition in place and returns the same map. A null map is returned as null.
	 */
	private Map<String, Model> prcoessDefinitions(Map<String, Model> definitions) {
		if (definitions != null) {
			for (Model model : definitions.values()) {
				processModel(model);
			}
		}
		return definitions;
	}

	/**
	 * Cleans a property tree in place. Example, XML, position and access are removed, array
	 * minItems defaults to 0, and integer formats are replaced by bounds. Array items and object
	 * members are visited recursively. References and maps are not followed.
	 */
	private void processProperty(Property property) {
		if (property != null) {
			property.setExample(null);
			property.setXml(null);
			property.setPosition(null);
			property.setAccess(null);

			// Need to deal both with top recursion function is called and the deep child
			// level of recursion
			if (property instanceof ArrayProperty) {

				final ArrayProperty ar = (ArrayProperty) property;
				// minItems is not a mandatory field, if it does not have one, default is 0
				if (ar.getMinItems() == null) {
					ar.setMinItems(0);
				}
				// Array items are cleaned with the same rules, so nested arrays and objects are
				// reached as well.
				processProperty(((ArrayProperty) property).getItems());
			} else if (property instanceof BaseIntegerProperty) {
				BaseIntegerProperty intProperty = (BaseIntegerProperty) property;
				// handle format int32 and int64
				if ("int32".equalsIgnoreCase(property.getFormat()) && "integer".equalsIgnoreCase(property.getType())) {
					// Dropping the format here also means the int64 test below cannot match the
					// same property.
					intProperty.setFormat(null);
					intProperty.setMaximum(new BigDecimal(Integer.MAX_VALUE));
					intProperty.setMinimum(new BigDecimal(Integer.MIN_VALUE));
				}
				// An int64 format becomes the long range, -9223372036854775808 to
				// 9223372036854775807.
				if ("int64".equalsIgnoreCase(property.getFormat()) && "integer".equalsIgnoreCase(property.getType())) {
					intProperty.setFormat(null);
					intProperty.setMaximum(new BigDecimal(Long.MAX_VALUE));
					intProperty.setMinimum(new BigDecimal(Long.MIN_VALUE));
				}		
			} else if (property instanceof ObjectProperty) {
				// Object properties are cleaned member by member.
				final Map<String, Property> inners = ((ObjectProperty) property).getProperties();
				if (inners != null) {
					for (Entry<String, Property> p : inners.entrySet()) {
						processProperty(p.getValue());
					}

				}
			}
		}
	}

	/**
	 * Cleans each property in the map in place; a null map does nothing.
	 */
	private void processProperties(Map<String, Property> properties) {
		if (properties != null) {
			for (Property property : properties.values()) {
				processProperty(property);
			}
		}
	}

	/**
	 * Cleans a model in place. Applying it again to the same model changes nothing further, which
	 * matters because shared definitions are cleaned once for every operation.
	 */
	private void processModel(Model model) {
		model.setExample(null);
		if (model instanceof ModelImpl) {
			ModelImpl impl = (ModelImpl) model;
			// a model without a type is treated as an object
			if (impl.getType() == null) {
				impl.setType("object");
			}
			// Format and enum are removed from object-like models before the schema is written.
			impl.setFormat(null);
			impl.setEnum(null);
		} else if (model instanceof ArrayModel) {
			ArrayModel arrayModel = (ArrayModel) model;
			if (arrayModel.getMinItems() == null) {
				arrayModel.setMinItems(0);
			}
			processProperty(((ArrayModel) model).getItems());
		}
		// Every kind of model, including references, has its direct properties cleaned.
		Map<String, Property> properties = model.getProperties();
		if (properties != null) {
			for (Entry<String, Property> p : properties.entrySet()) {
				processProperty(p.getValue());
			}

		}
	}

	/**
	 * A parameter is ignored only when it sits in the header and its lower-cased name is in
	 * IGNORED_HEADERS. Body parameters are never ignored.
	 */
	private boolean isIgnored(Parameter p) {
		// Exclude the ignored headers from the swagger file
		if (p instanceof SerializableParameter) {
			SerializableParameter sp = (SerializableParameter) p;
			String name = sp.getName();
			String inl = sp.getIn();
			// A query parameter with one of these names is kept, because the location must also be
			// header.
			if (IGNORED_HEADERS.contains(name.toLowerCase()) && ParamLocation.Headers.getNameInSwagger().equals(inl)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rejects a simple parameter whose type is not supported or whose location is not path, query
	 * or header, and rejects a second body parameter. Parameters of any other kind pass unchecked
	 * here.
	 */
	private void checkParameter(List<Parameter> params) throws OperationProcessingException {
		int count = 0;
		for (Parameter p : params) {
			if (p instanceof SerializableParameter) {
				SerializableParameter sp = (SerializableParameter) p;
				String type = sp.getType();
				String inl = sp.getIn();
				// A simple parameter with no type is also rejected, since null is not in the set.
				if (!SUPPORTED_SIMPLE_TYPES.contains(type)) {
					final String message = String.format(ReasonMessage.SWAGGER_UN_SIMPLE_PARAM_TYPE.message(), sp.getName(), sp.getType());
					throw new OperationProcessingException(message);
				} else if (!SUPPORTED_LOCATIONS.contains(inl)) {
					final String message = String.format(ReasonMessage.SWAGGER_UN_PARAM_LOCATION.message(), sp.getName(), sp.getIn());
					throw new OperationProcessingException(message);
				}
			} else if (p instanceof BodyParameter) {
				// The count covers the whole list, so the second body parameter found throws.
				count++;
				// only one body parameter is supported
				if (count > 1) {
					final String message = ReasonMessage.SWAGGER_ONLY_ONE_BODY.message();
					throw new OperationProcessingException(message);
				}
			}
		}

	}

	/**
	 * Looks up a definition by its simple name and throws OperationProcessingException when it is
	 * missing. The definitions map is assumed to be present.
	 */
	private Model getDefinition(Swagger swaggerFile, String simpleRef) throws OperationProcessingException {
		final Map<String, Model> definitions = swaggerFile.getDefinitions();
		Model def = definitions.get(simpleRef);
		if (def == null) {
			final String message = String.format(ReasonMessage.SWAGGER_NO_DEFINITION_REF.message(), simpleRef);
			throw new OperationProcessingException(message);
		}
		return def;

	}

	// Only a single response code is supported for a request/response. If a
	// swagger definition has more than one response then the lowest successful
	// response code (in the range 200 to 299) is chosen, otherwise the
	// "default" response
	private Integer getDefaultOrSuccessResponseCode(Operation operation, String relativePath, String method,
			final Map<String, Response> responses) throws OperationProcessingException {
		// Keys are compared as strings, so "default" sorts after every numeric code. A null
		// response map rejects the operation, and so does a map with neither a 2xx code nor
		// default. The chosen code is parsed at the end, with default becoming 0.
		String defaultResponseCode = null;
		if (responses != null) {
			TreeMap<String, Response> filteredResponses = new TreeMap<String, Response>();
			filteredResponses.putAll(responses);

			// For {"201","404"} the result is "201". For {"404","default"} it is "default", which
			// does not start with 2, so the default response is chosen as 0. For {"100","300"} it
			// is "300", and the default response is used again.
			defaultResponseCode = filteredResponses.ceilingKey("200");
			// The "ceilingKey" returns either a response code of
			// 1. "200" - we have a response
			// 2. null - we have no responses
			// 3. Some other response code (beyond the normal success response)

			if (defaultResponseCode == null || !defaultResponseCode.startsWith("2")) {
				Response responseForDefaultKey = responses.get("default");
				if (responseForDefaultKey == null) {
					final String message = ReasonMessage.SWAGGER_NO_RESPONSE_SUCCESS.message();
					throw new OperationProcessingException(message);
				} else {
					// We need some unique key for the "default" value to use when
					// searching the collection later (in getHandledResponse)
					// Set the default value to 0.
					defaultResponseCode = "0";
				}
			}
			// Every code other than the chosen one and default is reported in sorted order. For
			// {"200","201","404"} the notice lists [201, 404].
			List<String> droppedResponseCodes = new ArrayList<String>();
			if (filteredResponses.size() > 1) {
				for (String code : filteredResponses.keySet()) {
					if (code == null || defaultResponseCode.equals(code) || "default".equals(code)) {
						continue;
					}
					droppedResponseCodes.add(code);
				}
			}
			if (droppedResponseCodes.size() > 0) {
				Collections.sort(droppedResponseCodes);
				BuildToolkit.printMessage("BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", droppedResponseCodes.toString(), operation.getOperationId(),relativePath,method);
			}
		} else {
			final String message = ReasonMessage.SWAGGER_NO_RESPONSES.message();
			throw new OperationProcessingException(message);
		}
	
		//return an integer response code (the default will be 0)
		return Integer.parseInt(defaultResponseCode);

	}

	/**
	 * Code 0 looks up the default response, and any other code looks up its own string. A missing
	 * response rejects the operation with the same message as having no success response.
	 */
	private Response getHandledResponse(final Map<String, Response> responses, Integer responseCode) throws OperationProcessingException {
		Response response = null;
		
		if (responseCode == 0) {
			// Get the default response - default value has been stored using the 0 key
			response = responses.get("default");
		} else {
			response = responses.get(responseCode.toString());
		}
		if (response != null)
			return response;
		final String message = ReasonMessage.SWAGGER_NO_RESPONSE_SUCCESS.message();
		throw new OperationProcessingException(message);

	}

	/**
	 * Unless ignoreMIMETypeCheck is "true" (any case), the effective consumes and produces lists
	 * must each include application/json. A list that is absent at both levels passes.
	 */
	private void checkConsumesAndProduces(Swagger swaggerFile, Operation operation) throws OperationProcessingException {
		// Perform a best effort to verify JSON backing if the swagger doesn't
		// provide the consumes/produces mime types.
		// Determine if the consumes/produces check should be performed.
		
		if (!Boolean.valueOf(getArgValue(ARAArgs.ignoreMIMETypeCheck))) {

			// An empty operation-level list falls back to the global one, so an empty list never
			// overrides the global setting.
			List<String> swaggerConsumes = swaggerFile.getConsumes();
			List<String> swaggerProduces = swaggerFile.getProduces();
			List<String> operationConsumes = operation.getConsumes();
			List<String> operationProduces = operation.getProduces();

			// only "consumes" and "produces" at the operation level can
			// override the default values at the "swagger"(global) level
			if ((operationConsumes == null || operationConsumes.size() == 0) && swaggerConsumes != null)
				operationConsumes = swaggerConsumes;

			if (operationConsumes != null && operationConsumes.size() != 0) {
				List<String> lowerOpConsumes = toLowerCaseList(operationConsumes);
				// ["Application/JSON", "text/plain"] lowers to a list that still holds
				// application/json, so the operation passes.
				lowerOpConsumes.retainAll(SUPPORTED_CONSUMES);
				if (lowerOpConsumes.size() == 0) {
					final String message = String.format(ReasonMessage.SWAGGER_UN_MIME_TYPE.message(), "consumes", SUPPORTED_CONSUMES.toString());
					throw new OperationProcessingException(message);
				}
			}
			// only "consumes" and "produces" at the operation level can
			// override the default values at the "swagger"(global) level
			if ((operationProduces == null || operationProduces.size() == 0) && swaggerProduces != null)
				operationProduces = swaggerProduces;
			if (operationProduces != null && operationProduces.size() != 0) {
				List<String> lowerOpProduces = toLowerCaseList(operationProduces);
				lowerOpProduces.retainAll(SUPPORTED_PRODUCES);
				if (lowerOpProduces.size() == 0) {
					final String message = String.format(ReasonMessage.SWAGGER_UN_MIME_TYPE.message(), "produces", SUPPORTED_CONSUMES.toString());
					throw new OperationProcessingException(message);
				}
			}
		}
	}

	/**
	 * Describes an API key as a string whose maxLength comes from apiKeyMaxLength, or 255 when
	 * that is not supplied.
	 */
	private Map<String, String> buildStringTypedMap(String keyName) throws OperationProcessingException {
		Map<String, String> apikeyArgMap = new HashMap<String, String>();
		apikeyArgMap.put("type", "string");
		String length = getArgValue(ARAArgs.apiKeyMaxLength);
		if (length == null) {
			length = "255"; 
		}
		apikeyArgMap.put("maxLength", length);
		return apikeyArgMap;
	}

	/**
	 * Records the key's schema under its name in the given map, adds a required move for it in the
	 * given place, and returns that same map.
	 */
	private Map<String, Map<String, String>> addAPIKeyToMapping(Map<String, Map<String, String>> mapping,
			ApiKeyAuthDefinition def, JsonSchemaWrapper q_js, MappingRoot q_mr, String place)
			throws OperationProcessingException {
		Map<String, String> apikeyArgMap = null;
		apikeyArgMap = buildStringTypedMap(def.getName());
		mapping.put(def.getName(), apikeyArgMap);
		ApiMappingUtil.addMove(def.getName(), place, q_mr, true, true);
		return mapping;
	}

	// convert string list values to lowercase
	private List<String> toLowerCaseList(List<String> inputList) {
		// Builds a new lower-cased copy, so retainAll in the caller never changes the
		// description's own lists.
		List<String> tempList = new ArrayList<String>();
		for (int i = 0; i < inputList.size(); i++) {
			tempList.add(inputList.get(i).toLowerCase());
		}
		return tempList;
	}

}
