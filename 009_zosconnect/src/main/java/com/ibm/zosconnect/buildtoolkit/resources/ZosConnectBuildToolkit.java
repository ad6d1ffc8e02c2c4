package com.ibm.zosconnect.buildtoolkit.resources;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only member needed is getContents. The base class turns
 * the returned pairs into its own key lookup the first time a key is requested. Looking up a key
 * that is not listed throws MissingResourceException instead of returning null.
 */
public class ZosConnectBuildToolkit extends ListResourceBundle {
	/**
	 * Each row holds exactly two cells, a String key and its text. Keys must be unique, because a
	 * repeated key would leave one of the texts unreachable. MISMATCH_PROJNAME_SERVICENAME and
	 * BLD_TOOLKIT_MISMATCH_PROJNAME_SERVICENAME are distinct keys with the same text, so either
	 * name works. The ID numbers are not listed in order; for example, BAQB0032E appears before
	 * BAQB0031E. Placeholder counts vary by entry, from none up to {3} in
	 * BLD_TOOLKIT_UNSUPPORTED_SWAGGER and BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS. The caller must
	 * pass that many arguments, or the unfilled markers stay in the output.
	 */
	private static final Object[][] resources = { 
			{ "BLD_TOOLKIT_VERSION", "BAQB0000I: z/OS Connect Enterprise Edition Build Toolkit Version 1.1 (20191007-1201)."},
			{ "BLD_TOOLKIT_SAR", "BAQB0001I: Creating service archive from configuration file {0}."}, 
			{ "BLD_TOOLKIT_SAR_SUCCESS", "BAQB0002I: Successfully created service archive file {0}." },
			{ "AAR_GENERATOR_PACKAGEXML_DOESNT_EXIST", "The API project's package.xml does not exist."},
			{ "AAR_GENERATOR_PROJ_DOESNT_EXIST", "The API project does not exist."},
			{ "AAR_GENERATOR_INVALIDOUPUT", "The specified output file does not end with .aar."},
			{ "AAR_GENERATOR_NOPATHS_WITH_SERVICES", "One or more methods or paths did not have any services associated with them.  These methods and paths have been omitted from the API archive file.  An API archive file could not be created because the API does not contain any paths."},
			{ "AAR_GENERATOR_NULL_LOCATION_FOR_MAPPING", "{0} contains a null location attribute for a request or response mapping model. Use supported z/OS Connect EE tooling to generate an API archive file with supported mapping models."},
			{ "BLD_TOOLKIT_PROVIDER_ERROR", "Required property provider is not defined" }, 
			{ "BLD_TOOLKIT_INVALID_PARAMETER", "BAQB0003E: The value {0} parameter is invalid." }, 
			{ "BLD_TOOLKIT_MISSING_PARAMETER", "BAQB0004E: The required parameter {0} was not specified." },
			{ "BLD_TOOLKIT_LOAD_FAIL", "BAQB0005E: Failed to load the specified properties file. Reason {0}" },
			{ "BLD_TOOLKIT_SAVE_FAIL", "BAQB0006E: Failed to save service archive file {0}. Reason: {1}" }, 
			{ "BLD_TOOLKIT_INVALID_PROPERTY", "BAQB0007E: Error with property {0}. Reason: {1}" }, 
			{ "BLD_TOOLKIT_ARA", "BAQB0008I: Creating API requester archive from configuration file {0}." },
			{ "BLD_TOOLKIT_ARA_SUCCESS", "BAQB0009I: Successfully created API requester archive file {0}." }, 
			{ "BLD_TOOLKIT_ARA_FAIL", "BAQB0010E: Failed to save API requester archive file {0}. Reason: {1}" }, 
			{ "BLD_TOOLKIT_INVALID_SWAGGER", "BAQB0011E: Invalid input swagger file. Reason: {0}" },
			{ "BLD_TOOLKIT_UNSUPPORTED_SWAGGER", "BAQB0012E: Unable to process the Swagger operation (operationId: {0}, relativePath: {1}, method: {2}). Reason: {3}" },
			{ "BLD_TOOLKIT_UNEXPECTED_ERROR", "BAQB0013E: Unexpected error has occurred: {0}" },
			{ "BLD_TOOLKIT_INVALID_ARCHIVE_ERROR", "BAQB0014E: Invalid archive file name: {0}, supported file extensions are: {1}." },
			{ "BLD_TOOLKIT_OPERATION_START", "BAQB0015I: Start processing operation (operationId: {0}, relativePath: {1}, method: {2})." }, 
			{ "BLD_TOOLKIT_OPERATION_SUCCESS", "BAQB0016I: Successfully processed operation (operationId: {0}, relativePath: {1}, method: {2})." }, 
			{ "BLD_TOOLKIT_OPERATION_FAIL", "BAQB0017E: Failed to process operation (operationId: {0}, relativePath: {1}, method: {2}). Reason: {3}" }, 
			{ "BLD_TOOLKIT_FILE_NOT_EXISTS", "BAQB0018E: The path specified with the -f or --file parameter to store the generated archive does not exist." }, 
			{ "BLD_TOOLKIT_PDS_MEM_REPLACED", "BAQB0019W: The PDS member {0} has been replaced." }, 
			{ "BLD_TOOLKIT_PARAM_IN_PATH_REQUIRED", "BAQB0020W: The parameter {0} in the path is required and has been replaced." }, 
			{ "BLD_TOOLKIT_PARAM_IGNORED", "BAQB0021W: The JSON schema keyword {0} has not been recognized and is ignored." }, 
			{ "BLD_TOOLKIT_DUPLICATE_PARAMETER", "BAQB0022W: The parameter {0} has already been specified. Its value has been updated."}, 
			{ "BLD_TOOLKIT_UNKNOWN_PARAMETER", "BAQB0023W: The parameter {0} is unknown and is ignored."},  
			{ "BLD_TOOLKIT_APIKEY_OVERRIDDEN", "BAQB0024W: The API key definition in the {0} Swagger file is overridden by the one specified with the {1} build toolkit property."}, 
			{ "BLD_TOOLKIT_UNSUPPORTED_RESPONSE_STATUS", "BAQB0025W: HTTP status code {0} defined in the response of operation (operationId: {1}, relativePath: {2}, method: {3}) was ignored by the build toolkit."},
			{ "BLD_TOOLKIT_MISSING_INPUT_PARAMETER", "BAQB0026E: Either -p or -pd must be specified."}, 
			{ "BLD_TOOLKIT_MISSING_OUTPUT_PARAMETER", "BAQB0027E: Either -f or -od must be specified."}, 
			{ "BLD_TOOLKIT_OUTPUTDIR_NOT_EXISTS", "BAQB0032E: The directory specified with the -od or --outputDirectory parameter to store the generated archive does not exist."}, 
			{ "BLD_TOOLKIT_PROJDIR_NOT_EXISTS", "BAQB0031E: The directory specified with the -pd or --projectDirectory parameter does not exist."}, 
			{ "BLD_TOOLKIT_INVALID_PROJDIR", "BAQB0033E: Invalid project, -pd or --projectDirectory must point to a valid service project with a service.properties file or an API project with a package.xml file."}, 
			{ "BLD_TOOLKIT_INVALID_SARNAME", "BAQB0034E: The -f file name is an invalid archive file name for a service project, the file extension must end with .sar."}, 
			{ "BLD_TOOLKIT_INVALID_AARNAME", "BAQB0035E: The -f file name is an invalid archive file name for an API project, the file extension must end with .aar."}, 
			{ "BLD_TOOLKIT_OUTPUTDIR_MISMATCH", "BAQB0036E: The -od parameter can only be used for project based sar and aar builds, and -p cannot be used with -od.  Use -pd with -od instead."}, 
			{ "BLD_TOOLKIT_INVALID_PROPERTIES_PARM", "BAQB0037E: The -p and -f parameters can only be used together for non-project based sar and ara builds."}, 
			{ "BLD_TOOLKIT_UNEXPECTED_ERROR_AAR", "BAQB0038E: Unexpected error has occurred during .aar build: {0}"}, 
			{ "BLD_TOOLKIT_AAR_GEN_METHODS_REMOVED", "BAQB0039I: One or more methods or paths did not have any services associated with them.  These methods and paths have been omitted from the API archive file."}, 
			{ "BLD_TOOLKIT_ARA_GEN_APINAME_FINAL", "BAQB0040I: The generated API requester is automatically named {0} based on the title {1} and version {2} of the API to be called."}, 
			{ "BLD_TOOLKIT_AAR_SUCCESS", "BAQB0029I: Successfully created API archive file {0}."},
			{ "BLD_TOOLKIT_AAR", "BAQB0028I: Creating API archive file from API project directory {0}."},
			{ "BLD_TOOLKIT_SAVE_AAR_FAIL", "BAQB0030E: Failed to save API archive file {0}. Reason: {1}"}, 
			{ "MISMATCH_PROJNAME_SERVICENAME", "The project directory name ({0}) does not match the service name ({1}).  Change the project directory name to the service name in order to build the .sar file."},
			{ "BLD_TOOLKIT_MISMATCH_PROJNAME_SERVICENAME", "The project directory name ({0}) does not match the service name ({1}).  Change the project directory name to the service name in order to build the .sar file."}
	};

	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle reads it once when it
	 * first builds its lookup, so editing the array after the first lookup does not change what
	 * the bundle returns.
	 */
	public Object[][] getContents() {
		return resources;
	}
}
