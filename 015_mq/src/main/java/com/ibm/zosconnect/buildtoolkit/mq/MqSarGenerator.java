package com.ibm.zosconnect.buildtoolkit.mq;

import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;
import com.ibm.zosconnect.buildtoolkit.BindfileGenerator;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ProviderProperty;
import com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifact;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.Trace;
import com.ibm.zosconnect.buildtoolkit.cics.CicsSarGenerator;
import com.ibm.zosconnect.service.mq.common.CreatedByEnum;
import com.ibm.zosconnect.service.mq.common.MQServiceConfigUtils;
import com.ibm.zosconnect.service.mq.common.MQServiceReporting;
import com.ibm.zosconnect.service.mq.common.MQServiceTracing;
import com.ibm.zosconnect.service.mq.common.MessagingActionEnum;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Generator for IBM MQ SAR files; a service project (projectFolder) is packaged as
 * CicsSarGenerator's walker-visitor path does.
 */
public class MqSarGenerator extends CicsSarGenerator implements SARGeneratorPlugin, MQServiceReporting, MQServiceTracing {
	// Manifest attributes
	private static final String	MANIFEST_IMPLEMENTATION_VERSION		= "Implementation-Version";
	private static final String	MANIFEST_IMPLEMENTATION_BUILD_LEVEL	= "Implementation-BuildLevel";
	private static final String	MANIFEST_BUNDLE_DESCRIPTION			= "Bundle-Description";

	// Keys used for SAR file properties
	private static final String	ZCEE_DESCRIPTION_KEY				= "description";
	private static final String	ZCEE_NAME_KEY						= "name";
	private static final String	ZCEE_LANGUAGE_KEY					= "language";
	private static final String	ZCEE_PROVIDER_KEY					= "provider";
	private static final String	ZCEE_REQUEST_STRUCTURE_FILE_KEY		= "requestStructure";
	private static final String	ZCEE_RESPONSE_STRUCTURE_FILE_KEY	= "responseStructure";
	private static final String	ZCEE_LANGUAGE_STRUCTURE_CODE_PAGE_KEY	= "languageStructureCodePage";

	private static final String	ZCEE_VERSION_KEY					= "version";

	private static final String	CLASS_NAME							= "com.ibm.zosconnect.buildtoolkit.mq.MqSarGenerator";

	/**
	 * ServiceArtifact Data Model Map
	 */
	private HashMap<String, Object>		serviceDataMap;

	/**
	 * Name attribute provided by caller
	 */
	private String						name;

	/**
	 * Build version from manifest
	 */
	private String						toolkitBuildVersion;

	/**
	 * Build level from manifest
	 */
	private String						toolkitBuildLevel;

	/**
	 * Composite of build version and level
	 */
	private String						toolkitBuildInfo;

	/**
	 * Build description from manifest
	 */
	private String						bundleDescription;

	/**
	 * Stored error message pending report
	 */
	private String						storedErrorMessage						= null;

	/**
	 * Stored error attribute pending report
	 */
	private String						storedErrorAttribute					= null;

	/**
	 * Name of the specified request structure file
	 */
	private String						requestStructureFileString;

	/**
	 * Name of the specified response structure file
	 */
	private String						responseStructureFileString;

	/**
	 * Specified language
	 */
	private String						languageString;
	
	/**
	 * Language corresponding to the specified language string
	 */
	private BindfileGenerator.Language	language;

	/**
	 * Specified operation name
	 */
	private String						operationNameString;

	/**
	 * Language structure code page
	 */
	private String						languageStructureCodePageString;

	/**
	 * Generated bindfile
	 */
	private byte[]						bindFile					= null;

	/**
	 * Generated JSON request schema
	 */
	private String						requestSchema				= "{}";

	/**
	 * Generated JSON response schema
	 */
	private String						responseSchema				= "{}";

	/**
	 * Map of allowed parameter names in the properties file
	 * and their corresponding SAR property names.
	 */
	private static final HashMap<String, String> ALLOWED_PARAMETERS = new HashMap<String, String>();
	static {
		ALLOWED_PARAMETERS.put(ZCEE_DESCRIPTION_KEY, ZCEE_DESCRIPTION_KEY);
		ALLOWED_PARAMETERS.put(ZCEE_NAME_KEY, ZCEE_NAME_KEY);
		ALLOWED_PARAMETERS.put(ZCEE_LANGUAGE_KEY, ZCEE_LANGUAGE_KEY);
		ALLOWED_PARAMETERS.put(ZCEE_PROVIDER_KEY, ZCEE_PROVIDER_KEY);
		ALLOWED_PARAMETERS.put(ZCEE_REQUEST_STRUCTURE_FILE_KEY, ZCEE_REQUEST_STRUCTURE_FILE_KEY);
		ALLOWED_PARAMETERS.put(ZCEE_RESPONSE_STRUCTURE_FILE_KEY, ZCEE_RESPONSE_STRUCTURE_FILE_KEY);
		ALLOWED_PARAMETERS.put(ZCEE_VERSION_KEY, ZCEE_VERSION_KEY);
		ALLOWED_PARAMETERS.put(ZCEE_LANGUAGE_STRUCTURE_CODE_PAGE_KEY, ZCEE_LANGUAGE_STRUCTURE_CODE_PAGE_KEY);
		ALLOWED_PARAMETERS.put("connectionFactory", "connectionFactory");
		ALLOWED_PARAMETERS.put("destination", "destination");
		ALLOWED_PARAMETERS.put("expiry", "expiry");
		ALLOWED_PARAMETERS.put("waitInterval", "waitInterval");
		ALLOWED_PARAMETERS.put("replyDestination", "replyDestination");
		ALLOWED_PARAMETERS.put("replySelection", "replySelection");
		ALLOWED_PARAMETERS.put("selector", "selector");
		ALLOWED_PARAMETERS.put("mqmdFormat", "mqmdFormat");
		ALLOWED_PARAMETERS.put("ccsid", "ccsid");
		ALLOWED_PARAMETERS.put("persistence", "persistence");
		ALLOWED_PARAMETERS.put("messagingAction", "messagingAction");
		ALLOWED_PARAMETERS.put("operationName", "operationName");
	}

	/**
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getProviderName()
	 */
	public String getProviderName() {
		final String methodName = "getProviderName";
		final String name = "IBM MQ for z/OS";
		Trace.in(CLASS_NAME, methodName, (Object[]) null);
		Trace.out(CLASS_NAME, methodName, name);
		return name;
	}

	/**
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getRequestSchema()
	 */
	public String getRequestSchema() {
		final String methodName = "getRequestSchema";
		Trace.in(CLASS_NAME, methodName, (Object[]) null);
		Trace.out(CLASS_NAME, methodName, requestSchema);
		return requestSchema;
	}

	/**
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getResponseSchema()
	 */
	public String getResponseSchema() {
		final String methodName = "getResponseSchema";
		Trace.in(CLASS_NAME, methodName, (Object[]) null);
		Trace.out(CLASS_NAME, methodName, responseSchema);
		return responseSchema;
	}

	/**
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getProviderProperties()
	 */
	public ProviderProperty[] getProviderProperties() {
		final String methodName = "getProviderProperties";
		Trace.in(CLASS_NAME, methodName, (Object[]) null);
		
		ArrayList<ProviderProperty> providerProperties = new ArrayList<ProviderProperty>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss z");
		
		// Each value's runtime type selects the property type; anything other than Short, Long,
		// Integer or Boolean, including null, is recorded as STRING. This requires setParameters
		// to have run first, or serviceDataMap is null.
		for (Map.Entry<String, Object> pair : serviceDataMap.entrySet()) {
			String key = pair.getKey();
			Object value = pair.getValue();
			if (value instanceof Short) {
				providerProperties.add(new ProviderProperty(key, ProviderProperty.ProviderPropertyType.SHORT, value));
			} else if (value instanceof Long) {
				providerProperties.add(new ProviderProperty(key, ProviderProperty.ProviderPropertyType.LONG, value));
			} else if (value instanceof Integer) {
				providerProperties.add(new ProviderProperty(key, ProviderProperty.ProviderPropertyType.INTEGER, value));
			} else if (value instanceof Boolean) {
				providerProperties.add(new ProviderProperty(key, ProviderProperty.ProviderPropertyType.BOOLEAN, value));
			} else {
				providerProperties.add(new ProviderProperty(key, ProviderProperty.ProviderPropertyType.STRING, value));   
			}
		}
		if (wvArtifactGenerator != null) {
			iterateOverAndAddProviderProperties(wvArtifactGenerator.getStringProviderProperties(), ProviderProperty.ProviderPropertyType.STRING, providerProperties);
			iterateOverAndAddProviderProperties(wvArtifactGenerator.getBooleanProviderProperties(), ProviderProperty.ProviderPropertyType.BOOLEAN, providerProperties);
		}
		providerProperties.add(new ProviderProperty("pluginLevel", ProviderProperty.ProviderPropertyType.STRING, toolkitBuildInfo));
		providerProperties.add(new ProviderProperty("creationTime", ProviderProperty.ProviderPropertyType.STRING, sdf.format(new Date())));
		providerProperties.add(new ProviderProperty("mqSarFileVersion", ProviderProperty.ProviderPropertyType.INTEGER, Integer.valueOf(1)));
		// toArray with a one-element array returns a new array sized to the list, which always
		// holds at least the three fixed entries added above.
		ProviderProperty[] typedArrayToReturn = providerProperties.toArray(new ProviderProperty[1]);
		Trace.out(CLASS_NAME, methodName);
		return typedArrayToReturn;
	}

	/**
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#getSarContents()
	 */
	public ServiceArtifact[] getSarContents() throws ServiceArtifactException {
		final String methodName = "getSarContents";
		Trace.in(CLASS_NAME, methodName, (Object[]) null);
		// A service project's artefacts are those of its bin and service-interfaces folders
		if (wvArtifactGenerator != null) {
			return super.getSarContents();
		}
		
		ServiceArtifact[] array = null;
		// Without a generated bind file, null is returned rather than an empty array.
		if (bindFile != null) {
			array = new ServiceArtifact[1];
			// The artifact file name is the service name with ".wsbind" appended, for example
			// "orders" gives "orders.wsbind".
			array[0] = new ServiceArtifact("bindFile", name + ".wsbind", bindFile);
		}

		Trace.out(CLASS_NAME, methodName, array);
		return array;
	}

	/**
	 * Sets parameters
	 *
	 * @see com.ibm.zosconnect.buildtoolkit.SARGeneratorPlugin#setParameters(java.util.Map)
	 *
	 * @param parameters
	 * @throws InvalidPropertyException
	 */
	public void setParameters(Map<String, String> parameters) throws InvalidPropertyException {
		// The trace name does not match the method signature, so trace entries for this method
		// appear under this string rather than "setParameters".
		final String methodName = "getProviderNamesetParameters(Map<String, String>)";

		// Flag indicating the overall validity of the configuration
		boolean configValid = true;

		// Intermediate flag indicating the validity of the service type specific attributes
		boolean configCheckValid = true;

		// Flag indicating whether language is valid
		boolean languageValid = true;

		File requestStructureFile = null;

		File responseStructureFile = null;

		int ccsid = 37;
		
		MessagingActionEnum messagingAction = null;
		
		String messagingActionString = null;
		
		String mqmdFormatString = null;
		String ccsidString = null;
		
		// Flag indicating whether program is running on z/OS
		boolean isZOS = System.getProperty("os.name").equals("z/OS");
		
		// Flags indicating whether request/response structure is specified via DSN
		boolean isRequestDsn = false;
		boolean isResponseDsn = false;
		
		serviceDataMap = new HashMap<String, Object>();

		Trace.in(CLASS_NAME, methodName, new Object[] { parameters } );

		// Read the plugin manifest
		readManifest();

		// Log a message indicating the plugin level
		outputConfigurationInvalidMessage("VERSION_INFORMATION", bundleDescription, toolkitBuildInfo);

		// The name is read before validation so every message can name the service; it may be null
		// if absent, and then messages and the artifact file name carry "null".
		name = parameters.get(ZCEE_NAME_KEY);

		// A service project regenerates its bin folder; its walker-visitor parameters replace the
		// language structure ones
		if (parameters.containsKey("projectFolder")) {
			setProjectParameters(parameters);
			parameters.remove("requestSIName");
			parameters.remove("responseSIName");
			parameters.remove("servicetype");
			requestSchema = super.getRequestSchema() != null ? super.getRequestSchema() : requestSchema;
			responseSchema = super.getResponseSchema() != null ? super.getResponseSchema() : responseSchema;
		}

		// Validate the supplied parameters
		for (Map.Entry<String, String> pair : parameters.entrySet()) {
			// Unknown keys are reported but checking continues so that all problems are listed in
			// one run before the final exception.
			if (ALLOWED_PARAMETERS.containsKey(pair.getKey()) == false) {
				outputConfigurationInvalidMessage("UNEXPECTED_PARAMETER", name, pair.getKey());
				configValid = false;
			}
		}
		
		// Add the internally generated property id
		serviceDataMap.put("id", name);
		
		// Add the internally generated property createdBy
		serviceDataMap.put("createdBy", CreatedByEnum.BUILDTOOLKIT.toCamelCase());

		// The messagingAction is needed in order to interpret the request/response properties
		messagingActionString = parameters.get("messagingAction");
		if (messagingActionString != null) {
			if (messagingActionString.equalsIgnoreCase("mqput")) {
				messagingAction = MessagingActionEnum.MQPUT;
			} else if (messagingActionString.equalsIgnoreCase("mqget")) {
				messagingAction = MessagingActionEnum.MQGET;
			} else {
				outputConfigurationInvalidMessage("INVALID_MESSAGING_ACTION", name, messagingActionString);
				configValid = false;
			}
			
			if (messagingAction != null)
			{
				serviceDataMap.put("messagingAction", messagingAction.toString().toLowerCase());
			}
		}
		
		// Common service attributes are checked by shared code
		configCheckValid = MQServiceConfigUtils.checkConfig((Map) parameters, serviceDataMap, this, this);
		configValid = configValid && configCheckValid;

		languageString = parameters.get(ZCEE_LANGUAGE_KEY);
		requestStructureFileString = parameters.get(ZCEE_REQUEST_STRUCTURE_FILE_KEY);
		responseStructureFileString = parameters.get(ZCEE_RESPONSE_STRUCTURE_FILE_KEY);
		languageStructureCodePageString = parameters.get(ZCEE_LANGUAGE_STRUCTURE_CODE_PAGE_KEY);
		mqmdFormatString = parameters.get("mqmdFormat");
		operationNameString = parameters.get("operationName");
		
		// This re-derives the action from the raw parameter for the structure file checks below,
		// independently of the case-insensitive parsing above; the checks below use only this
		// value.
		messagingAction = MessagingActionEnum.fromString(parameters.get("messagingAction"));
		if (serviceDataMap.containsKey("ccsid")) {
			// The shared checker stores a validated ccsid as an Integer; without one the default
			// of 37 is passed to the generator as the runtime CCSID.
			ccsid = ((Integer) serviceDataMap.get("ccsid")).intValue();
		}
		ccsidString = parameters.get("ccsid");

		// Keep replySelection only if it was explicitly specified
		if (serviceDataMap.containsKey("replySelection")) {
			if (parameters.containsKey("replySelection")) {
				serviceDataMap.put("replySelection", parameters.get("replySelection"));		
			} else {
				serviceDataMap.remove("replySelection");				
			}
		}
		
		// If no language is specified, a structure file must not be specified
		if (languageString == null) {
			if (requestStructureFileString != null) {
				outputConfigurationInvalidMessage("NO_LANGUAGE", name, ZCEE_REQUEST_STRUCTURE_FILE_KEY);
				configValid = false;
			}
			if (responseStructureFileString != null) {
				outputConfigurationInvalidMessage("NO_LANGUAGE", name, ZCEE_RESPONSE_STRUCTURE_FILE_KEY);
				configValid = false;
			}
			
			// If no language is specified, the operation name must not be specified
			if (operationNameString != null) {
				outputConfigurationInvalidMessage("OPERATION_NAME_NO_DATA_TRANSFORMATION", name, "operationName");
				configValid = false;
			}
			
			// If no language and no service project is specified, the MQMD format must not be specified
			if (mqmdFormatString != null && wvArtifactGenerator == null) {
				outputConfigurationInvalidMessage("MQMD_FORMAT_NO_DATA_TRANSFORMATION", name, "mqmdFormat");
				configValid = false;
			}
			
			// If no language is specified, the language structure code page must not be specified
			if (languageStructureCodePageString != null) {
				outputConfigurationInvalidMessage("NO_LANGUAGE", name, ZCEE_LANGUAGE_STRUCTURE_CODE_PAGE_KEY);
				configValid = false;			
			}

			// If no language and no service project is specified, the CCSID must not be specified
			if (ccsidString != null && wvArtifactGenerator == null) {
				outputConfigurationInvalidMessage("NO_LANGUAGE", name, "ccsid");
				configValid = false;			
			}
		} else {
			if (languageString.equalsIgnoreCase("COBOL")) {
				language = BindfileGenerator.Language.COBOL;
			} else if (languageString.equalsIgnoreCase("PLI")) {
				language = BindfileGenerator.Language.PLI_ENTERPRISE;
			} else {
				outputConfigurationInvalidMessage("INVALID_LANGUAGE", name, languageString);
				configValid = false;
				languageValid = false;
			}

			if (requestStructureFileString != null) {
				requestStructureFileString = requestStructureFileString.trim();
			}
			if (responseStructureFileString != null) {
				responseStructureFileString = responseStructureFileString.trim();
			}
			
			if (languageValid) {
				// If language is specified, a structure file must be specified.
				// If messaging action is specified, the structure file checks can be narrowed down.
				if (messagingAction == null) {
					if ((requestStructureFileString == null) || (requestStructureFileString.length() == 0)) {
						outputConfigurationInvalidMessage("LANGUAGE_RELATED_ATTRIBUTE", name, ZCEE_REQUEST_STRUCTURE_FILE_KEY);
						configValid = false;
					}
					
					if ((responseStructureFileString == null) || (responseStructureFileString.length() == 0)) {
						outputConfigurationInvalidMessage("LANGUAGE_RELATED_ATTRIBUTE", name, ZCEE_RESPONSE_STRUCTURE_FILE_KEY);
						configValid = false;
					}	
				} else if (messagingAction == MessagingActionEnum.MQPUT) {
					if ((requestStructureFileString == null) || (requestStructureFileString.length() == 0)) {
						outputConfigurationInvalidMessage("LANGUAGE_RELATED_ATTRIBUTE", name, ZCEE_REQUEST_STRUCTURE_FILE_KEY);
						configValid = false;
					}
					if (responseStructureFileString != null) {
						outputConfigurationInvalidMessage("INVALID_COMBINATION_WITH_MESSAGING_ACTION", name, ZCEE_RESPONSE_STRUCTURE_FILE_KEY,
								messagingAction.toString().toLowerCase());
						configValid = false;
					}
				} else if (messagingAction == MessagingActionEnum.MQGET) {
					if ((responseStructureFileString == null) || (responseStructureFileString.length() == 0)) {
						outputConfigurationInvalidMessage("LANGUAGE_RELATED_ATTRIBUTE", name, ZCEE_RESPONSE_STRUCTURE_FILE_KEY);
						configValid = false;
					}
					if (requestStructureFileString != null) {
						outputConfigurationInvalidMessage("INVALID_COMBINATION_WITH_MESSAGING_ACTION", name, ZCEE_REQUEST_STRUCTURE_FILE_KEY,
								messagingAction.toString().toLowerCase());
						configValid = false;
					}
				}
			}
			
			// Language is needed to specify the operation name
			if (operationNameString != null && language == null) {
				outputConfigurationInvalidMessage("OPERATION_NAME_NO_DATA_TRANSFORMATION", name, "operationName");
				configValid = false;							
			}
			
			// If the language is specified, then the specified structure files must exist
			// The structure file checks are done if the messaging action is not specified (because we don't know the expectation) or if expecting the file
			if ((requestStructureFileString != null) && (requestStructureFileString.length() > 0) && ((messagingAction == null) || (messagingAction == MessagingActionEnum.MQPUT))) {

				// On z/OS a path starting with "//" is treated as a data set name and checked
				// through ZFile; such names are passed to the generator unchanged rather than as
				// an absolute file path.
				if (isZOS && requestStructureFileString.startsWith("//")) {
					try {
						if (!ZFile.exists(requestStructureFileString)) {
							outputConfigurationInvalidMessage("FILE_NOT_FOUND", name, ZCEE_REQUEST_STRUCTURE_FILE_KEY, requestStructureFileString);
							configValid = false;	
						} else {
							isRequestDsn = true;
						}				
					} catch (ZFileException e1) {
						Trace.exception(ZCEE_REQUEST_STRUCTURE_FILE_KEY, e1.getMessage(), e1);
						// A ZFile failure aborts immediately instead of being collected like the
						// other validation errors.
						throw new InvalidPropertyException(e1);
					}
				} else {
					// Check that the structure file exists
					requestStructureFile = new File(requestStructureFileString);
					if (requestStructureFile.exists() == false) {
						outputConfigurationInvalidMessage("FILE_NOT_FOUND", name, ZCEE_REQUEST_STRUCTURE_FILE_KEY, requestStructureFileString);
						configValid = false;
					}
				}
			}
			if ((responseStructureFileString != null) && (responseStructureFileString.length() > 0) && ((messagingAction == null) || (messagingAction == MessagingActionEnum.MQGET))) {
				if (isZOS && responseStructureFileString.startsWith("//")) {
					try {
						if (!ZFile.exists(responseStructureFileString)) {
							outputConfigurationInvalidMessage("FILE_NOT_FOUND", name, ZCEE_RESPONSE_STRUCTURE_FILE_KEY, responseStructureFileString);
							configValid = false;
						} else {
							isResponseDsn = true;
						}				
					} catch (ZFileException e1) {
						Trace.exception(ZCEE_RESPONSE_STRUCTURE_FILE_KEY, e1.getMessage(), e1);
						throw new InvalidPropertyException(e1);
					}
				} else {
					// Check that the structure file exists
					responseStructureFile = new File(responseStructureFileString);
					if (responseStructureFile.exists() == false) {
						outputConfigurationInvalidMessage("FILE_NOT_FOUND", name, ZCEE_RESPONSE_STRUCTURE_FILE_KEY, responseStructureFileString);
						configValid = false;
					}
				}
			}
			
			if (language != null)
			{
				if ((operationNameString == null) || (operationNameString.trim().length() == 0)) {
					outputConfigurationInvalidMessage("LANGUAGE_RELATED_ATTRIBUTE", name, "operationName");
					configValid = false;			
				} else {
					// Operation names are limited to 8 characters after trimming; for example
					// "GETORDER" passes and "GETORDERS" is rejected.
					if (operationNameString.trim().length() > 8) {
						outputConfigurationInvalidMessage("OVERLONG_OPERATION_NAME", name, "operationName");
						configValid = false;						
					}
				}
			}

			// Everything so far was ok
			if (configValid && ((requestStructureFileString != null) || (responseStructureFileString != null))) {
				String requestStructure = null;
				String responseStructure = null;
				String languageStructureCodePage = null;
				
				if (isRequestDsn) {
					requestStructure = requestStructureFileString;
				} else {
					if (requestStructureFile != null) {
						requestStructure = requestStructureFile.getAbsolutePath();
					} 
				}
				
				if (isResponseDsn) {
					responseStructure = responseStructureFileString;
				} else {
					if (responseStructureFile != null) {
						responseStructure = responseStructureFile.getAbsolutePath();
					}
				}
				if (languageStructureCodePageString != null) {
					languageStructureCodePage = languageStructureCodePageString;
				}

				// Generate the Web Service Binding file and JSON schema files
				configValid = generateWsFile(language, requestStructure, responseStructure, languageStructureCodePage, operationNameString, Integer.toString(ccsid));
			}
		}

		Trace.out(CLASS_NAME, methodName, Boolean.valueOf(configValid));

		// Throwing carries the last stored message and attribute; every earlier message has
		// already been printed through the stored-message chain.
		if (configValid == false) {
			outputConfigurationInvalidMessage("INVALID_CONFIG", name);
			throw new InvalidPropertyException(storedErrorAttribute, storedErrorMessage);
		}
	}

	/**
	 * Generate the bind file and JSON schema files using the
	 * BindfileGenerator class
	 */
	private boolean generateWsFile(	BindfileGenerator.Language lang,
									String reqStructureFile, 
									String respStructureFile,
									String languageStructureCodePage,
									String operationName,
									String runtimeCcsid) {
		
		
		final String methodName = "generateWsFile((BindfileGenerator.Language, String, String, String, String, String)";
		boolean configValid = true;

		Trace.in(CLASS_NAME, methodName, new Object[] { lang, reqStructureFile, respStructureFile, languageStructureCodePage, operationName, runtimeCcsid } );
	
		BindfileGenerator bindGenerator = null;
		
		String errorAttribute = null;

		// Expected direction of JSON messages (only relevant if a JSON schema file is expected)
		boolean expectRequestJson = true;
		boolean expectResponseJson = true;
	
		// Request or response structure is used for both directions, so only the request or response checks will be performed
		boolean requestUsedForBoth = false;
		boolean responseUsedForBoth = false;
	
		//Hard-coded values for unneeded optional features.
		BindfileGenerator.ProgramInterface pgmInt = BindfileGenerator.ProgramInterface.COMMAREA;
		String structure = null;
		BindfileGenerator.CharVarying charVaryingEnum = BindfileGenerator.CharVarying.COLLAPSE;
		String charUsage = "NATIONAL";
		String charOccurs = "STRING";
		Boolean truncateNullArrays = false;
		String truncateNullArrayValues = "NULL";
		Boolean dataTruncation = false;
		Boolean dataScreening = true;
		BindfileGenerator.DateTime dateTimeEnum = BindfileGenerator.DateTime.UNUSED;

		// With a single structure, it is fed to the generator for both directions because the
		// generator takes both paths; only the schema for the supplied direction is kept, so the
		// other stays "{}".
		if (reqStructureFile == null) {
			expectRequestJson = false;
			responseUsedForBoth = true;
			reqStructureFile = respStructureFile;
		} else if (respStructureFile == null) {
			expectResponseJson = false;
			requestUsedForBoth = true;
			respStructureFile = reqStructureFile;
		}
		
		try {
			bindGenerator = new BindfileGenerator(	reqStructureFile, respStructureFile, languageStructureCodePage, false,
													lang, pgmInt, operationName, structure, charVaryingEnum, charUsage, 
													charOccurs, truncateNullArrays ,truncateNullArrayValues, dataTruncation, dataScreening, dateTimeEnum, runtimeCcsid);
			bindFile = bindGenerator.getBindFile();
			if (expectRequestJson) {
				requestSchema = bindGenerator.getRequestSchema();
			}
			if (expectResponseJson) {
				responseSchema = bindGenerator.getResponseSchema();
			}
		} catch (IOException e) {
			IOException exceptionToReport = e;
			
			// Determine whether it can be determined which structure is in error
			if (requestUsedForBoth) {				
				errorAttribute = ZCEE_REQUEST_STRUCTURE_FILE_KEY;
			} else if (responseUsedForBoth) {				
				errorAttribute = ZCEE_RESPONSE_STRUCTURE_FILE_KEY;
			} else {				
				// When both structures were supplied, the failing one is isolated by rebuilding
				// with each file used for both directions: if the response-only build passes, the
				// request file is at fault; otherwise the request-only build decides between
				// "response only" and "both".
				try {
					// Check whether using the response file for both request and response passes
					new BindfileGenerator(
							respStructureFile, respStructureFile, languageStructureCodePage, false,
							lang, pgmInt, operationName, structure, charVaryingEnum, charUsage, 
							charOccurs, truncateNullArrays , truncateNullArrayValues, dataTruncation, dataScreening, dateTimeEnum, runtimeCcsid);

					// The response structure is valid, so the request structure is in error
					errorAttribute = ZCEE_REQUEST_STRUCTURE_FILE_KEY;
				} catch (IOException e2) {
					// The response structure is in error
					exceptionToReport = e2;
					
					// Check whether using the request file for both request and response passes
					try {
						new BindfileGenerator(
								reqStructureFile, reqStructureFile, languageStructureCodePage, false,
								lang, pgmInt, operationName, structure, charVaryingEnum, charUsage, 
								charOccurs, truncateNullArrays , truncateNullArrayValues, dataTruncation, dataScreening, dateTimeEnum, runtimeCcsid);

						// The request structure is valid, so only the response structure is in error
						errorAttribute = ZCEE_RESPONSE_STRUCTURE_FILE_KEY;
					} catch (IOException e3) {
						// The request structure is in error as well
						
						// No need to issue the language structure code page error again. The same error message will be reported below.
						if (!e3.getMessage().startsWith("DFHPI9519E")) {
							reportBindfileGeneratorError(languageStructureCodePage, ZCEE_REQUEST_STRUCTURE_FILE_KEY, e3);
						}
						// With both structures failing, the request error has already been
						// reported above and the response error (e2) is reported below against the
						// response attribute.
						errorAttribute = ZCEE_RESPONSE_STRUCTURE_FILE_KEY;
					}
				}
			}

			// Report error. The error to report is the one that was determined to be most useful.
			reportBindfileGeneratorError(languageStructureCodePage, errorAttribute, exceptionToReport);

			configValid = false;
		}

		Trace.out(CLASS_NAME, "generateWsFile(String, ProgramInterface, String, String, CharVarying, String, String, Boolean, String, Boolean, Boolean, DateTime, String, boolean, File, File)");
		return configValid;
	}

	/**
	 * Report Bindfile Generator errors
	 * 
	 * @param languageStructureCodePage
	 * @param errorAttribute
	 * @param exception
	 */
	private void reportBindfileGeneratorError(String languageStructureCodePage, 
											  String errorAttribute, 
											  IOException exception) {
		final String methodName = "reportBindfileGeneratorError(String, String, IOException)";
		Trace.in(CLASS_NAME, methodName, new Object[] { languageStructureCodePage, errorAttribute, exception });

		String dfhpiMessage = exception.getMessage();
		
		if (dfhpiMessage.startsWith("DFHPI9519E")) {
			outputConfigurationInvalidMessage("LANGUAGE_STRUCTURE_CODE_PAGE_ERROR", name, ZCEE_LANGUAGE_STRUCTURE_CODE_PAGE_KEY, languageStructureCodePage);
		} else if (dfhpiMessage.startsWith("DFHPI9509E")) {
			outputConfigurationInvalidMessage("OPERATION_NAME_INVALID_STRING", name, "operationName");
		} else if (dfhpiMessage.startsWith("DFHPI9562E")) { 
			outputConfigurationInvalidMessage("STRUCTURE_TOO_LARGE", name, errorAttribute);
		} else {
			outputConfigurationInvalidMessage(exception.getMessage());
			// Both the raw generator text and the localized parse error are reported; the raw text
			// is printed when the second call stores its own message, and the parse error becomes
			// the text of the final exception.
			outputConfigurationInvalidMessage("STRUCTURE_PARSE_ERROR", name, errorAttribute);
		}
	}

	/**
	 * <p>
	 * Read the manifest from the class path and store the values.
	 * </p>
	 */
	private void readManifest() {
		final String methodName = "readManifest()";
		Trace.in(CLASS_NAME, methodName, new Object[0]);
		try {
			Class clazz = MqSarGenerator.class;
			String className = clazz.getSimpleName() + ".class";
			String classPath = clazz.getResource(className).toString();
			// When the class is loaded outside a JAR, no fields are set here and the build info
			// becomes "null(null)".
			if (!classPath.startsWith("jar")) {
				// Class not from JAR
				toolkitBuildInfo = toolkitBuildVersion + "(" + toolkitBuildLevel + ")";
				return;
			}
			// The manifest URL is built from the part of the class URL up to and including "!", so
			// "jar:file:/t.jar!/com/.../MqSarGenerator.class" becomes
			// "jar:file:/t.jar!/META-INF/MANIFEST.MF".
			String manifestPath = classPath.substring(0, classPath.lastIndexOf("!") + 1) + "/META-INF/MANIFEST.MF";

			Manifest manifest = new Manifest(new URL(manifestPath).openStream());
			Attributes attributes = manifest.getMainAttributes();
			// Get the build version and level from the JAR manifest
			toolkitBuildVersion = attributes.getValue(MANIFEST_IMPLEMENTATION_VERSION);
			if (toolkitBuildVersion == null) {
				toolkitBuildVersion = "UNKNOWN";
			}
			toolkitBuildLevel = attributes.getValue(MANIFEST_IMPLEMENTATION_BUILD_LEVEL);
			if (toolkitBuildLevel == null) {
				toolkitBuildLevel = "UNKNOWN";
			}
			bundleDescription = attributes.getValue(MANIFEST_BUNDLE_DESCRIPTION);
			if (bundleDescription == null) {
				bundleDescription = "UNKNOWN";
			}
		} catch (MalformedURLException e1) {
			// The version is not reset on failure, so if it was never read the build info shows
			// "null(UNKNOWN)".
			toolkitBuildLevel = "UNKNOWN";
			bundleDescription = "UNKNOWN";
		} catch (IOException e) {
			toolkitBuildLevel = "UNKNOWN";
			bundleDescription = "UNKNOWN";
		}
		// For example version "1.0" and level "abc" give "1.0(abc)".
		toolkitBuildInfo = toolkitBuildVersion + "(" + toolkitBuildLevel + ")";
		Trace.out(CLASS_NAME, methodName);
	}

	/** 
	 * Provides internationalised messages incorporating the serviceName
	 * 
	 * @param msgKey
	 * @param serviceName
	 * @param inserts
	 */
	@Override
	public void outputConfigurationInvalidMessage(String msgKey, String serviceName, Object... inserts) {
		// The service name is placed first so message patterns can refer to it as {0}, with the
		// caller's inserts shifted to {1} onward.
		Object[] myInserts = new Object[inserts.length + 1];
		Trace.in(CLASS_NAME, "outputConfigurationInvalidMessage(String nlsKey, String serviceID, Object... inserts)", new Object[] { msgKey, serviceName, inserts, inserts.length });
		myInserts[0] = serviceName;
		for (int idx = 0; idx < inserts.length; idx++) {
			myInserts[idx+1] = inserts[idx];
		}
		ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.zosconnect.buildtoolkit.mq.resources.ZosConnectBuildtoolkitMqMessages");
		String messageText = MessageFormat.format(bundle.getString(msgKey), myInserts);
		// These two keys are informational or summary messages and are printed immediately so they
		// neither overwrite the stored error nor change the stored attribute used by the final
		// exception.
		if (msgKey.equals("INVALID_CONFIG") || msgKey.equals("VERSION_INFORMATION")) {
			// Issue message directly			
			System.out.println(messageText);
		} else {
			// Only the previous stored message is printed here; the newest is kept so that the
			// final InvalidPropertyException carries it, which means the last reported problem
			// surfaces as the exception message rather than on standard output.
			outputConfigurationInvalidMessage(messageText);
			
			// Save name of attribute in error for use in final message
			if (msgKey.equals("ZERO_WAIT_INTERVAL")) {
				storedErrorAttribute = "waitInterval";
			} else if (msgKey.equals("OVERLONG_MQMDFORMAT")) {
				storedErrorAttribute = "mqmdFormat";
			} else if (msgKey.equals("INVALID_LANGUAGE") || msgKey.equals("NO_LANGUAGE")) {
				storedErrorAttribute = ZCEE_LANGUAGE_KEY;
			} else if (msgKey.equals("INVALID_MESSAGING_ACTION")) {
				storedErrorAttribute = "messagingAction";
			} else if (msgKey.equals("MESSAGING_ACTION_CONFLICT")) {
				storedErrorAttribute = "replyDestination";
			} else {
				// For most messages, the first insert is the name of the property in error
				storedErrorAttribute = (String) inserts[0];
			}	
		}
		Trace.out(CLASS_NAME, "outputConfigurationInvalidMessage(String nlsKey, String serviceID, Object... inserts)", (Object) null);
	} 

	/**
	 * Report an already internationalised error
	 * 
	 * @param errorMessage
	 */
    public void outputConfigurationInvalidMessage(String errorMessage) {

		// Print the previously saved error, then keep this one for the final exception
		if (storedErrorMessage != null) {
			System.out.println(storedErrorMessage);
		}

		storedErrorMessage = errorMessage;
    }

	/**
	 * Generate trace entry
	 * @param className
	 * @param methodSignature
	 * @param inserts - array of parameter arguments
	 * 
	 * @see com.ibm.zosconnect.service.mq.common.MQServiceTracing#traceIn(java.lang.String,
	 *      java.lang.String,java.lang.Object[])
	 */
	@Override
	public void traceIn(String className, String methodSignature, Object... inserts) {
		Trace.in(className, methodSignature, inserts);
	}

	/**
	 * Generate trace exit with return
	 * 
	 * @param className
	 * @param methodSignature
	 * @param inserts - array of parameter arguments
	 * 
	 * @see com.ibm.zosconnect.service.mq.common.MQServiceTracing#traceOut(java.lang.String, 
	 * 			java.lang.String,java.lang.Object[])
	 */
	@Override
	public void traceOut(String className, String methodSignature, Object... inserts) {
		Trace.out(className, methodSignature, inserts);
	}
}
