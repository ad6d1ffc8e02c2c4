/*
 * Holds the converter's shared literals: XML and XSD element and attribute names, YAML property
 * names, mapping path prefixes, file and directory names, file extensions and the message bundle
 * name. There are no methods and no mutable state; every member is a public static final value, so
 * an edit here changes every reader at once. ConverterImpl and ConverterInputValidator use the
 * bundle name, the package.xml name, the two archive extensions and the zosAssets folder name to
 * classify the input path and name the output directory.
 */
package com.ibm.zosconnect.converter.impl;

/**
 * Every member is a compile-time constant, so Java inlines its value into classes that read it,
 * and those classes must be recompiled after a value here changes.
 */
public class Constants {

    // =========================================================================
    // XML Schema Mapping Element Names
    // Used for processing XML mapping files
    // =========================================================================

    public static final String ELEMENT_MAPPING_DECLARATION = "mappingDeclaration";
    public static final String ELEMENT_PASSTHROUGH = "passthrough";
    public static final String ELEMENT_INPUT = "input";
    public static final String ELEMENT_OUTPUT = "output";
    public static final String ELEMENT_UPDATES = "updates";
    public static final String ELEMENT_MOVE = "move";
    public static final String ELEMENT_REMOVE = "remove";
    public static final String ELEMENT_ASSIGN = "assign";
    public static final String ELEMENT_MAPPING_ROOT = "mappingRoot";

    // =========================================================================
    // XML Schema Mapping Attribute Names
    // =========================================================================

    public static final String ATTRIBUTE_PATH = "path";
    public static final String ATTRIBUTE_NAME = "name";
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String ATTRIBUTE_BASE = "base";
    public static final String ATTRIBUTE_TARGET_NAMESPACE = "targetNamespace";
    public static final String ATTRIBUTE_HTTP_IN = "httpIn";
    public static final String ATTRIBUTE_VALUE = "value";
    public static final String ATTRIBUTE_JSON_WRAPPED = "jsonWrapped";
    public static final String ATTRIBUTE_JSON_WRAPPER_NAME = "jsonWrapperName";
    public static final String ATTRIBUTE_REQUIRED = "required";

    // =========================================================================
    // XSD (XML Schema Definition) Element Names
    // Used for parsing inline XML schemas within mapping files
    // =========================================================================

    public static final String ELEMENT_INLINED_XML_SCHEMA = "inlinedXMLSchema";
    /**
     * These names carry the xsd: prefix as part of the text, so under equals they match only that
     * exact prefix, e.g. xsd:element but not xs:element.
     */
    public static final String ELEMENT_XSD_COMPLEX_TYPE = "xsd:complexType";
    public static final String ELEMENT_XSD_ELEMENT = "xsd:element";
    public static final String ELEMENT_XSD_SEQUENCE = "xsd:sequence";
    public static final String ELEMENT_XSD_SIMPLE_TYPE = "xsd:simpleType";
    public static final String ELEMENT_XSD_RESTRICTION = "xsd:restriction";
    /**
     * Unlike the entries above, XSD_STRING is the name of a type, not of an element.
     */
    public static final String XSD_STRING = "xsd:string";

    // XSD attributes
    public static final String ATTRIBUTE_MAX_OCCURS = "maxOccurs";
    /**
     * UNBOUNDED is the text form of an unlimited maxOccurs, unlike numeric values such as "5".
     */
    public static final String UNBOUNDED = "unbounded";

    // Target namespace filters for request and response schemas
    public static final String REQUEST_TARGET_NAMESPACE_FILTER = "JSON/output/";
    /**
     * Both filters end with a slash; the request filter holds the output segment and the response
     * filter holds the input segment, so keep that pairing when editing either one.
     */
    public static final String RESPONSE_TARGET_NAMESPACE_FILTER = "JSON/input/";

    // =========================================================================
    // HTTP In Values (httpIn attribute values)
    // =========================================================================

    public static final String HTTP_IN_HEADER = "header";
    public static final String HTTP_IN_QUERY = "query";
    /**
     * HTTP_IN_PATH has the same text as ATTRIBUTE_PATH but is a separate constant, so editing one
     * leaves the other unchanged.
     */
    public static final String HTTP_IN_PATH = "path";
    public static final String HTTP_IN_BODY = "body";

    // =========================================================================
    // Map Path Constants
    // Used for map file navigation (Headers/, Body/)
    // =========================================================================

    public static final String MAP_PATH_HEADERS = "Headers/";
    /**
     * Both map paths end with a slash, so a name can be appended directly, e.g. Headers/ followed
     * by a name.
     */
    public static final String MAP_PATH_BODY = "Body/";

    // =========================================================================
    // Path Prefixes for Schema Mappings
    // =========================================================================

    public static final String PATH_PREFIX_BODY = "$body.";
    /**
     * Like PATH_PREFIX_BODY, each prefix ends with a dot, so appending a field name yields a full
     * path, e.g. $body. plus customerId gives $body.customerId.
     */
    public static final String PATH_PREFIX_HEADERS = "$headers.";
    public static final String PATH_PREFIX_QUERY = "$queryParameters.";
    public static final String PATH_PREFIX_PATH = "$pathParameters.";
    public static final String PATH_PREFIX_ITEM = "$item.";

    // =========================================================================
    // Template Syntax
    // =========================================================================

    public static final String TEMPLATE_ENTRY = "{{";
    /**
     * Concatenating TEMPLATE_ENTRY, an expression and TEMPLATE_EXIT gives text such as
     * {{$body.id}}.
     */
    public static final String TEMPLATE_EXIT = "}}";

    // =========================================================================
    // String Literals & Placeholders
    // Descriptive characters, delimiters, and separators
    // =========================================================================

    public static final String DOT = ".";                                  // Path separator
    public static final String SLASH = "/";
    /**
     * The value is a single double-quote character; the backslash is only Java string escaping.
     */
    public static final String ESCAPED_QUOTE = "\"";
    public static final String HYPHEN = "-";
    public static final String UNDERSCORE = "_";
    public static final String SPACE = " ";

    // =========================================================================
    // z/OS Asset Response Path Prefixes
    // =========================================================================

    public static final String PATH_PREFIX_ZOS_ASSET_RESPONSE = "$zosAssetResponse.";
    /**
     * Both of these prefixes begin with PATH_PREFIX_ZOS_ASSET_RESPONSE followed by message. or
     * body., so any path starting with one of them also starts with the general prefix.
     */
    public static final String PATH_PREFIX_IMS = "$zosAssetResponse.message.";
    public static final String PATH_PREFIX_DB2 = "$zosAssetResponse.body.";
    public static final String PROVIDER_REST_CLIENT = "restclient-1.0";


    // =========================================================================
    // Operation YAML Property Names
    // Used for generating operation YAML files
    // =========================================================================

    public static final String PROPERTY_VERSION = "version";
    public static final String PROPERTY_MAPPINGS = "mappings";
    /**
     * PROPERTY_REQUIRED has the same text as ATTRIBUTE_REQUIRED; the two are separate constants.
     */
    public static final String PROPERTY_REQUIRED = "required";
    public static final String PROPERTY_NULLABLE = "nullable";
    public static final String PROPERTY_DEFAULT = "default";
    public static final String PROPERTY_TEMPLATE = "template";
    public static final String PROPERTY_EXPRESSION = "expression";
    public static final String PROPERTY_FOREACH = "foreach";
    /**
     * PROPERTY_INPUT has the same text as ELEMENT_INPUT but is a separate constant.
     */
    public static final String PROPERTY_INPUT = "input";
    public static final String PROPERTY_CONDITION = "condition";
    /**
     * Unlike the key text used elsewhere in this group, this key is camelCase, and equals
     * comparisons on it are case-sensitive.
     */
    public static final String PROPERTY_STATUS_CODE = "httpStatusCode";

    // =========================================================================
    // JSON/XML Wrapping Constants
    // Used for consistent wrapping element names across operations
    // =========================================================================

    public static final String PROPERTY_BODY = "body";           // JSON request/response body wrapper
    public static final String WRAPPER_MESSAGE = "message";      // IMS request wrapper
    public static final String WRAPPER_CHANNEL = "channel";      // IMS response wrapper
    /**
     * TRUE is a String, not a boolean, so compare it with equals, e.g. "true".equals(value).
     */
    public static final String TRUE = "true";
    /**
     * RESPONSE_MAPPING_VERSION is 1.0 while MAPPING_VERSION is 1.2; both are stored as text rather
     * than as numbers.
     */
    public static final String RESPONSE_MAPPING_VERSION = "1.0";

    // =========================================================================
    // Miscellaneous
    // =========================================================================

    public static final String MAPPING_VERSION = "1.2";
    /**
     * RESPONSE_PREFIX plus HTTP_STATUS_OK plus YAML_EXTENSION gives "response_" + 200 + ".yaml" =
     * response_200.yaml, the same text as FILENAME_RESPONSE_200; HTTP_STATUS_OK is the group's
     * only int and becomes "200" when concatenated with a String.
     */
    public static final String RESPONSE_PREFIX = "response_";

    // =========================================================================
    // HTTP Status Codes
    // =========================================================================

    public static final int HTTP_STATUS_OK = 200;
    /**
     * ARRAY_PASSTHROUGH_MAPPING equals PATH_PREFIX_ITEM without its trailing dot.
     */
    public static final String ARRAY_PASSTHROUGH_MAPPING = "$item";  // Pass-through mapping for array items
    /**
     * ConverterImpl and ConverterInputValidator both pass this bundle name and the default locale
     * to Message, and every text they log or throw is looked up through it by key.
     */
    public static final String CONVERTER_BUNDLE = "com.ibm.zosconnect.converter.resources.Converter";

    // =========================================================================
    // Datatype Constants
    // Integer, floating point, and byte datatypes (uppercase)
    // =========================================================================

    public static final String DATATYPE_ARRAY = "ARRAY";
    /**
     * The datatype names are uppercase, so a lowercase value such as int is not equal to
     * DATATYPE_INT under equals.
     */
    public static final String DATATYPE_DECIMAL = "DECIMAL";
    public static final String DATATYPE_INT = "INT";
    public static final String DATATYPE_UINT = "UINT";
    public static final String DATATYPE_SHORT = "SHORT";
    public static final String DATATYPE_USHORT = "USHORT";
    public static final String DATATYPE_LONG = "LONG";
    public static final String DATATYPE_ULONG = "ULONG";
    public static final String DATATYPE_FLOAT = "FLOAT";
    public static final String DATATYPE_DOUBLE = "DOUBLE";
    public static final String DATATYPE_BYTE = "BYTE";
    public static final String DATATYPE_UBYTE = "UBYTE";

    // =========================================================================
    // Field Attribute Constants
    // =========================================================================

    public static final String ATTRIBUTE_ID = "id";
    public static final String ATTRIBUTE_INCLUDED = "included";
    public static final String ATTRIBUTE_DATATYPE = "datatype";
    /**
     * VALUE_INCLUDED_Y is a single uppercase Y; a lowercase y is not equal to it under equals.
     */
    public static final String VALUE_INCLUDED_Y = "Y";

    // =========================================================================
    // Simplified Interface XML Element Names
    // Used for processing simplified interface XML files
    // =========================================================================

    public static final String ELEMENT_SI_FIELD = "field";
    /**
     * Unlike the XSD names, the simplified interface element names have no namespace prefix.
     */
    public static final String ELEMENT_SI_APPLICATION_DATATYPE = "applicationDatatype";
    public static final String ELEMENT_SI_BOOLEAN_OVERRIDE = "booleanOverride";
    /**
     * ELEMENT_SI_MESSAGE has the same text as WRAPPER_MESSAGE but is a separate constant.
     */
    public static final String ELEMENT_SI_MESSAGE = "message";
    public static final String ELEMENT_SI_SEGMENT = "segment";

    // =========================================================================
    // File Names
    // Standard filenames used in zOS Connect zOSAsset artifacts
    // =========================================================================

    public static final String FILENAME_RESPONSE_MAPPING = "response_mapping.yaml";
    /**
     * FILENAME_REQUEST shares the base name of REQUEST_MAP_FILENAME and differs from it only by
     * extension, .yaml against .map.
     */
    public static final String FILENAME_REQUEST = "request.yaml";
    public static final String FILENAME_RESPONSE_200 = "response_200.yaml";

    // =========================================================================
    // Directory Paths
    // Relative path components within API project structure
    // =========================================================================

    public static final String PATH_API = "api";
    public static final String PATH_SRC = "src";
    public static final String PATH_MAIN = "main";
    public static final String PATH_OPERATIONS = "operations";
    /**
     * The directory names hold no separators, so a path API joins them; determineOutputPath joins
     * PATH_ZOS_ASSETS to the base name with Paths.get, turning payroll.sar into zosAssets/payroll
     * on a slash-separated file system.
     */
    public static final String PATH_ZOS_ASSETS = "zosAssets";

    // =========================================================================
    // File Extensions
    // =========================================================================

    public static final String AAR_EXTENSION = ".aar";
    /**
     * AAR_EXTENSION and SAR_EXTENSION must stay lowercase, because the validator and ConverterImpl
     * lowercase file names before calling endsWith: Orders.AAR becomes orders.aar, is classified
     * SINGLE_AAR_FILE, and determineOutputPath strips it to Orders.
     */
    public static final String SAR_EXTENSION = ".sar";
    /**
     * Every extension here includes its leading dot, so endsWith(".map") does not match a name
     * such as sitemap.
     */
    public static final String MAP_EXTENSION = ".map";
    public static final String YAML_EXTENSION = ".yaml";

    // =========================================================================
    // Filename Patterns
    // Common filename suffixes and patterns used when building paths
    // =========================================================================

    public static final String REQUEST_MAP_SUFFIX = "/request.map";
    /**
     * REQUEST_MAP_SUFFIX and MAPPING_XML_SUFFIX are a slash followed by REQUEST_MAP_FILENAME and
     * MAPPING_XML_FILENAME, so renaming either file needs the matching suffix changed too.
     */
    public static final String MAPPING_XML_SUFFIX = "/mapping.xml";
    public static final String MAPPING_XML_FILENAME = "mapping.xml";
    /**
     * The validator compares lowercased names against this value, and a directory that holds it is
     * classified EXPANDED_API_PROJECT even when .aar or .sar files are also present;
     * normalizeInputPath then returns that directory unchanged.
     */
    public static final String PACKAGE_XML = "package.xml";
    public static final String REQUEST_MAP_FILENAME = "request.map";
    public static final String RESPONSE_MAP_FILENAME = "response.map";

    // =========================================================================
    // DB2 Service Constants
    // URI patterns and property names for DB2 zosAssets
    // =========================================================================

    public static final String DB2_URI_PREFIX = "/services/";
    public static final String PROP_IN_DB2_SERVICE_NAME = "db2ServiceName";
    public static final String PROP_IN_DB2_SERVICE_VERSION = "db2ServiceVersion";
    public static final String PROP_IN_COLLECTION_ID = "collectionId";
    public static final String PROP_IN_CONNECTION_REF = "connectionRef";

    // =========================================================================
    // IMS Service Constants
    // Property names for IMS zosAssets
    // =========================================================================

    public static final String PROP_IN_IMS_CONNECTION_REF = "imsConnectionRef";
    public static final String PROP_IN_IMS_INTERACTION_REF = "imsInteractionRef";

    // =========================================================================
    // CICS Service Constants
    // Property names used to identify CICS zosAssets
    // =========================================================================

    public static final String PROP_IN_EXECUTABLE_NAME = "executableName";
    public static final String PROP_IN_WV_REQUEST_INTERFACE_FILE = "wvRequestInterfaceFile";
    public static final String PROP_IN_WV_RESPONSE_INTERFACE_FILE = "wvResponseInterfaceFile";

    // =========================================================================
    // Service YAML Input Properties
    // Used for reading properties from input service .yaml files
    // =========================================================================

    public static final String PROP_IN_VERB = "verb";
    public static final String PROP_IN_URI = "uri";
    /**
     * PROP_IN_SERVICETYPE is all lowercase, unlike the camelCase keys around it, and key
     * comparisons by equals are case-sensitive.
     */
    public static final String PROP_IN_SERVICETYPE = "servicetype";
    public static final String PROP_IN_PROJECT_FOLDER = "projectFolder";
    public static final String PROP_IN_WV_SERVICE_FILE = "wvServiceFile";

    // =========================================================================
    // zOSAsset YAML Output Property Names
    // Used for generating zosAsset YAML files
    // =========================================================================

    public static final String PROP_OUT_SERVICE_NAME = "serviceName";
    /**
     * PROP_OUT_VERSION has the same text as PROPERTY_VERSION but is a separate constant.
     */
    public static final String PROP_OUT_VERSION = "version";
    /**
     * PROP_OUT_COLLECTION_ID and PROP_OUT_CONNECTION_REF have the same text as the input keys
     * PROP_IN_COLLECTION_ID and PROP_IN_CONNECTION_REF, so a value read under one key is written
     * under the same name.
     */
    public static final String PROP_OUT_COLLECTION_ID = "collectionId";
    public static final String PROP_OUT_CONNECTION_REF = "connectionRef";
    public static final String PROP_OUT_LANGUAGE = "language";
    public static final String PROP_OUT_PROGRAM = "program";
    public static final String PROP_OUT_TRANSACTION_CODE = "transactionCode";

    // =========================================================================
    // Placeholder Values
    // Values used to indicate data needs to be manually updated
    // =========================================================================

    public static final String PLACEHOLDER_LANGUAGE = "<LANGUAGE>";
}
