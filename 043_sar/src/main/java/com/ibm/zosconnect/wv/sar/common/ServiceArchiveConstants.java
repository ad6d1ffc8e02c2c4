/*
 * Holds the shared string constants and enums for service archives: default file and folder names,
 * keys of the service.properties file, service type strings, optional data transformation keys,
 * JSON keys for builder extensions, and text for failure reasons. Every field is implicitly
 * public, static and final because it is declared in an interface, so classes read the fields by
 * name or by implementing the interface. The interface declares no methods.
 */
package com.ibm.zosconnect.wv.sar.common;

/**
 * ServiceArchiveConstants
 * Defines service archive constants.
 */
public interface ServiceArchiveConstants {
	
	static final String copyright_notice = "Licensed Materials - Property of IBM 5655-CE3 (c) Copyright IBM Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	String DFLT_PROPERTIES_FILE_NAME     = "service.properties";
	String DFLT_BIN_FOLDER_NAME          = "bin";
	String DFLT_SCHEMAS_FOLDER_NAME      = "schemas";
	
	// Property keys of the service archive's 'service.properties' file
	String PROPERTY_KEY_NAME             = "name";
	String PROPERTY_KEY_DESCRIPTION      = "description";		
	String PROPERTY_KEY_VERSION          = "version";
	String PROPERTY_KEY_TYPE             = "servicetype";
	/**
	 * Has the same text as EXTENSION_EXECUTABLE_NAME_KEY, so this property key and the
	 * builder-extension JSON key are spelled identically.
	 */
	String PROPERTY_KEY_EXECUTABLE       = "executableName";
	String PROPERTY_KEY_CONNECTIONNAME   = "connectionName";
	String PROPERTY_KEY_PSBNAME          = "psbName";
	String PROPERTY_KEY_ARRAY            = "arraySupport";
	String PROPERTY_KEY_METADATA         = "metadata"; 
	String PROPERTY_KEY_CONNECTIONURL    = "connectionURL";
	/**
	 * Holds "sqlCommand", the same text as PROPERTY_KEY_SQL_COMMAND further down, so the two
	 * constants name one property.
	 */
	String PROPERTY_KEY_SQL              = "sqlCommand";
	String PROPERTY_KEY_REQUEST_STRUCTURE  = "requestSIName";
	String PROPERTY_KEY_RESPONSE_STRUCTURE = "responseSIName";
    String PROPERTY_KEY_PROJECT_FOLDER     = "projectFolder";
    String PROPERTY_KEY_CONNECTION_REF     = "connectionRef";
    String PROPERTY_KEY_PROGRAM            = "program";
    String PROPERTY_KEY_USE_CONTEXT_CONTAINERS = "useContextContainers";
    String PROPERTY_KEY_HTTP_HEADERS       = "httpHeaders";
    String PROPERTY_KEY_TRANSID            = "transid";
    String PROPERTY_KEY_TRANSID_USAGE      = "transidUsage";
    String PROPERTY_KEY_CCSID              = "ccsid";
    String PROPERTY_KEY_BIDI_REF           = "bidiConfigRef";
    String PROPERTY_KEY_LANGUAGE           = "language";
    String PROPERTY_KEY_DATAXFORM_TYPE     = "dataXformType";
    String PROPERTY_KEY_INTERACTION_REF    = "imsInteractionRef";
    String PROPERTY_KEY_IMS_CONNECTION_REF = "imsConnectionRef";
    String PROPERTY_KEY_TRNCODE_OVERRIDE   = "imsTranCodeOverride";
    String PROPERTY_KEY_DATASTORE_OVERRIDE = "imsDatastoreOverride";
    /**
     * Service type names as plain strings; they differ from the SP_Type constant names
     * ("cicsChannel" against CICS_CHANNEL), so SP_Type.valueOf on one of these strings throws
     * IllegalArgumentException.
     */
    String CICS_CHANNEL_TYPE               = "cicsChannel";
    String CICS_COMMAREA_TYPE              = "cicsCommarea";
    String IMS_TYPE                        = "imsMessageSegment";
    String IMSDB_TYPE                      = "imsDatabase";
    String IMS_LDS_TYPE                    = "imsLargeDataStructure";
    String MQ_TWO_WAY_TYPE                 = "mq2way";
    String MQ_ONE_WAY_PUT_TYPE             = "mq1wayget";
    String MQ_ONE_WAY_GET_TYPE             = "mq1wayput";
    

    String DFLT_SERVICE_INTERFACES_FOLDER_NAME    = "service-interfaces";
	String PROPERTY_KEY_WV_SERVICE_FILE           = "wvServiceFile";
	String PROPERTY_KEY_SQL_FILE                  = "sqlFile";
	/**
	 * Duplicates the value of PROPERTY_KEY_SQL; changing only one of the two would split one
	 * property into two keys.
	 */
	String PROPERTY_KEY_SQL_COMMAND               = "sqlCommand";
	String PROPERTY_KEY_REQUEST_INTERFACE_FILE    = "wvRequestInterfaceFile";
	String PROPERTY_KEY_RESPONSE_INTERFACE_FILE   = "wvResponseInterfaceFile";
	
	// Optional data transformation properties
	String PROPERTY_KEY_TRIM_OUTPUT_LEADING_WHITESPACE   = "trimOutputLeadingWhitespace";
	String PROPERTY_KEY_TRIM_OUTPUT_TRAILING_WHITESPACE  = "trimOutputTrailingWhitespace";
	String PROPERTY_KEY_ESCAPE_OUTPUT_CONTROL_CHARACTERS = "escapeOutputControlCharacters";
	String PROPERTY_KEY_INITIALIZE_INPUT_FIELDS          = "initializeInputFields";
	String PROPERTY_KEY_OMIT_OUTPUT_FIELDS_BY_VALUE      = "omitOutputFieldsByValue";
	String PROPERTY_KEY_OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE = "omitOutputFieldsByValueByte";
	String PROPERTY_KEY_OMIT_OUTPUT_EMPTY_TAGS           = "omitOutputEmptyTags";
	String PROPERTY_KEY_ENFORCE_MIN_ARRAY_OCCURRENCE     = "enforceMinArrayOccurrence";
	/**
	 * Differs from the key above only by its Response suffix, so the two are separate properties.
	 */
	String PROPERTY_KEY_ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE     = "enforceMinArrayOccurrenceResponse";
    String PROPERTY_KEY_TRANCODE_IS_SPACE_DELIMITED      = "imsTranCodeSpaceDelimited";
    String PROPERTY_KEY_LDS_STARTS_WITH_LLZZTRANCODE     = "ldsStartsWithLLZZTRANCODE";
    String PROPERTY_KEY_LDS_STARTS_WITH_LLZZ             = "ldsStartsWithLLZZ";
	String PROPERTY_KEY_TRUNCATE_INPUT_LAST_CHAR_FIELD   = "truncateInputLastCharField";
    
	/*
	 * Service provider types.
	 */
	public enum SP_Type {
		/**
		 * valueOf accepts only these exact upper-case names, so valueOf("ims") throws
		 * IllegalArgumentException.
		 */
		IMS,
		IMSDB,
		IMS_LDS, 
		CICS_CHANNEL,
		CICS_COMM_AREA,
		MQ_MESSAGE
	};
    
	/**
	 * Enum.valueOf matches names exactly and case-sensitively: "WSBIND" parses, but "wsbind"
	 * throws IllegalArgumentException.
	 */
	public enum DataXformType {
		WSBIND,
		WALKER_VISITOR,
		PASSTHROUGH
	};
	
	/*
	 * JSON property keys of builder extensions
	 */
	String EXTENSION_LABEL_KEY                = "label";
	String EXTENSION_SERVICE_TYPE_KEY         = "serviceType";
	String EXTENSION_PROVIDER_KEY             = "provider";
	String EXTENSION_EXECUTABLE_NAME_KEY      = "executableName";
	String EXTENSION_VALIDATOR_CLASS_KEY      = "validatorClass";
	String EXTENSION_PROVIDER_PRIVATE_SERVICE_NAMES_KEY = "providerPrivateServiceNames";
	
	/*
	 * JSON property keys of builder extension property elements
	 */
	String EXTENSION_PROPERTY_KEY_KEY = "key";
	String EXTENSION_PROPERTY_REQUIRED_KEY = "required";
	String EXTENSION_PROPERTY_PROPERTY_TYPE_KEY = "propertyType";
	
	/**
	 * These reason texts end in ": " so a detail can be appended, e.g. this constant plus "TRAN1"
	 * reads "Unable to find directory for transaction: TRAN1".
	 */
	String REASON_UNABLE_TO_FIND_DIR_FOR_TRANSACTION = "Unable to find directory for transaction: ";
	String REASON_UNABLE_TO_FIND_TRANSACTION_MSG     = "Unable to locate input and/or output message for resource: ";
	/**
	 * It has no separator, so it reads as a complete message on its own.
	 */
	String REASON_VALUE_OUT_OF_RANGE                 = "Value out of range";
    /**
     * It starts with a space, so placing it after a property name gives "name Property is
     * required".
     */
    String REASON_MISSING_REQUIRED_PROPERTY          = " Property is required";
    /**
     * Same prefix style as the first two reasons: appending a path gives "FileNotFoundException: "
     * followed by that path.
     */
    String REASON_FILENOTFOUNDEXCEPTION              = "FileNotFoundException: ";
}
