/*
 * Holds the shared constants for the IMS mobile gateway: product path segments and the REST paths
 * built from them, administrative service names and descriptions, configuration property keys with
 * defaults and help text, service type names, and default values for internal input and output
 * settings. The String constants are compile-time constants, so the compiler copies their values
 * into calling classes and a change here needs those callers recompiled. The service descriptions
 * instead join the non-final ibmprovided prefix during class initialization, so that prefix must
 * stay declared above them.
 */
package com.ibm.zosconnect.wv.gateway.models;

public class GatewayServerConfig {
    static final String copyright_notice = "Licensed Materials - Property of Acme 5655-CE3 (c) Copyright Acme Corp. 2014, 2017 "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Acme Corp.";
    
    /**
     * Path segment for the IMS mobile product; each IMS URI below is "/" plus this value plus a
     * suffix, so changing it moves all of them.
     */
    public static final String IMS_MOBILE_PRD_EXT = "imsmobile";
    /**
     * Path segment for the z/OS Connect product; in this class it only feeds
     * ZOSCONNECT_SERVICES_URI.
     */
    public static final String ZOSCONNECT_PRD_EXT = "zosConnect";
       
    /**
     * Resolves to "/zosConnect/services".
     */
    public static final String ZOSCONNECT_SERVICES_URI = "/" + ZOSCONNECT_PRD_EXT + "/services";
    /**
     * Resolves to "/imsmobile/ping", which sits outside the admin subtree used by the next six
     * paths.
     */
    public static final String IMS_PING_URI = "/" + IMS_MOBILE_PRD_EXT + "/ping";
    /**
     * Resolves to "/imsmobile/admin/services"; the final segments of this and the next five paths
     * are the same text as the resource type names in GatewayEntity, such as "services" and
     * "connections", but they are separate literals, so renaming one side does not change the
     * other.
     */
    public static final String IMS_SERVICES_URI ="/" + IMS_MOBILE_PRD_EXT + "/admin/services";
    public static final String IMS_CONNECTIONS_URI ="/" + IMS_MOBILE_PRD_EXT + "/admin/connections";
    public static final String IMS_PROPERTIES_URI ="/" + IMS_MOBILE_PRD_EXT + "/admin/properties";
    public static final String IMS_TRANSACTIONSMESSAGES_URI ="/" + IMS_MOBILE_PRD_EXT + "/admin/transactionMessages";
    public static final String IMS_TRANSACTIONS_URI ="/" + IMS_MOBILE_PRD_EXT + "/admin/transactions";
    /**
     * The "discover" segment is also the text of the discover action in GatewayActionConstants.
     */
    public static final String IMS_DISCOVER_URI ="/" + IMS_MOBILE_PRD_EXT + "/admin/discover";
    /**
     * Resolves to "/imsmobile/services", differing from IMS_SERVICES_URI only by the missing
     * "/admin" segment.
     */
    public static final String IMS_MOBILESERVICES_URI = "/" + IMS_MOBILE_PRD_EXT + "/services";

    
    // IMS mobile administrative service
    public static final String IMSSERVICEADMIN = "IMSServiceAdmin";

    // IMS mobile administrative service
    public static final String IMSCONNECTIONADMIN = "IMSConnectionAdmin";

    // IMS mobile administrative service
    public static final String IMSPROPERTIESADMIN = "IMSPropertiesAdmin";

    // IMS mobile administrative service
    public static final String IMSTRANMESSAGEADMIN = "IMSTranMessageAdmin";

    // IMS mobile administrative service
    public static final String IMSTRANADMIN = "IMSTranAdmin";

    // IMS mobile administrative service
    public static final String IMSDISCOVERADMIN = "IMSDiscoverAdmin";

    // prefix for the descriptions of built-in services
    private static String ibmprovided = "Acme-provided ";
    
    // mobile service that pings the gateway server and an IMS Connect subsystem.
    public static final String IMSPINGSERVICE = "IMSPingService";
    
    // Description of the IMSServiceAdmin service
    public static final String IMSSERVICEADMIN_DESC = ibmprovided + "IMS mobile administrative service for managing mobile services";
    
    // Description of the IMSConnectionAdmin service
    public static final String IMSCONNECTIONADMIN_DESC = ibmprovided + "IMS mobile administrative service for managing IMS connections";
    
    // Description of the IMSPropertiesAdmin service
    public static final String IMSPROPERTIESADMIN_DESC = ibmprovided + "IMS mobile administrative service for managing IMS interaction properties";

    // Description of the IMSTranMessageAdmin service
    public static final String IMSTRANMESSAGEADMIN_DESC = ibmprovided + "IMS mobile administrative service for managing IMS transaction messages";

    // Description of the IMSTranAdmin service
    public static final String IMSTRANADMIN_DESC = ibmprovided + "IMS mobile administrative service for managing IMS transactions";

    // Description of the IMSDiscoverAdmin service
    public static final String IMSDISCOVER_DESC = ibmprovided + "IMS mobile administrative service for discovering IMS resources";

    // Description of the ping service
    public static final String IMSPINGSERVICE_DESC = ibmprovided + "IMS mobile service that pings the gateway server and an IMS Connect subsystem";

	/*
	 * gateway config properties names.
	 */
    public static final String IMS_MOBILE_HOME = "imsMobileHome";
    /**
     * Property key for the technical ID; its default is DEFAULT_IMS_TECHNICAL_ID and its help text
     * is IMS_TECHNICAL_ID_DESC.
     */
    public static final String IMS_TECHNICAL_ID = "imsTechnicalID";
    /**
     * Property key for the technical group, whose default "IMSGROUP" is eight characters and so
     * fits the eight-byte limit given in its help text.
     */
    public static final String IMS_TECHNICAL_GROUP = "imsTechnicalGroup";
    /**
     * Property key for the technical password; no default value is defined for it in this class.
     */
    public static final String IMS_TECHNICAL_PASSWORD = "imsTechnicalPassword";
    public static final String IMS_REGISTRY_HOME = "imsRegistryHome";
    /**
     * Property key for the registry user; its default "imsmobile" matches IMS_MOBILE_PRD_EXT only
     * as text, not by reference.
     */
    public static final String IMS_REGISTRY_USER = "imsRegistryUser";
    /**
     * Property key for the registry password; like the technical password, it has no default here.
     */
    public static final String IMS_REGISTRY_PWD = "imsRegistryPwd";
    
	/*
	 * Default gateway config values
	 */
    public static final String DEFAULT_IMS_TECHNICAL_ID = "IMSGUEST";
    /**
     * Eight characters long, the same as DEFAULT_IMS_TECHNICAL_ID, matching the eight-byte limit
     * in the help text.
     */
    public static final String DEFAULT_IMS_TECHNICAL_GROUP = "IMSGROUP";
    public static final String DEFAULT_IMS_REGISTRY_HOME = "/registry_home";
    public static final String DEFAULT_IMS_REGISTRY_USER = "imsmobile";
    
    
     /*
	 * IMS gateway sarFile service type names.
	 */
    //mobile rest interactions   
    
    /**
     * name of the service type for mobile rest
     */
    public static final String IMS_SERVICE_TYPE_MOBILE = "ims-rest";
    
    //COD dropin
    /**
     * name of the service type for cod dropin
     */
    public static final String IMS_SERVICE_TYPE_DROPIN = "ims-sar";
    
    //dropin ims mobile admin rest services
    /**
     * name of the service type for ims mobile admin rest services
     */
    public static final String IMS_SERVICE_TYPE_ADMIN = "imsadmin";
    
    /*
	 * config property descriptions
	 */
    public static final String IMS_TECHNICAL_ID_DESC = "imsTechnicalID - An 8-byte ID " +
    		"passed to the IMS gateway server. This field is required if SAF/RACF security is enabled. " +
    		"It's recommended that the user changes this value from the default one, " +
    		"found in the GMOIMINS sample job for installation.";
    
    public static final String IMS_TECHNICAL_GROUP_DESC = "imsTechnicalGroup - An 8-byte SAF group name used for IMS transactions." +
    		" This field is required if SAF/RACF security is enabled. " +
    		"It's recommended that the user changes this value from the default one, " +
    		"found in the GMOIMINS sample job for installation.";
    public static final String IMS_REGISTRY_HOME_DESC = "imsRegistryHome - " +
                  "Location of the IMS gateway server registry. Default value is" + 
                  " './registry.";
    

    
    
    public static final String IMS_TECHNICAL_PASSWORD_DESC = "imsTechnicalPassword - A encoded password string for IMS Subsystem that needs to support RACF=Y configuration";
    
    
    
    /**
     * Property key for the service registry home; no default value is defined for it in this
     * class.
     */
    public static final String IMS_SERVICE_REGISTRY_HOME = "imsServiceRegistryHome";
    public static final String IMS_SERVICE_RESOURCE_DIRECTORY_DESC = "serviceResourceDirectory - directory for adding ";

    /**
     * Master registry switch; the keys at useConfigRegistryFor... below narrow it per resource
     * kind, and each key is paired with a help string.
     */
    public static final String USE_CONFIG = "useConfigRegistry";
    /**
     * Internal keys from here to TRUNCATE_INPUT_LAST_CHAR_FIELD pair one to one, in the same
     * order, with the DEFAULT_ values at the end of the class.
     */
    public static final String TRIM_OUTPUT_LEADING_WHITESPACES = "trimOutputLeadingWhitespace";  // Internal config
    public static final String TRIM_OUTPUT_TRAILING_WHITESPACES = "trimOutputTrailingWhitespace";    // Internal config
    public static final String ESCAPE_OUTPUT_CONTROL_CHARACTERS = "escapeOutputControlCharacters"; // Internal config
    public static final String OMIT_OUTPUT_EMPTY_TAGS = "omitOutputEmptyTags";                   // Internal config
    /**
     * The on/off switch for omitting fields by value; the value itself is held under the separate
     * key on the next line.
     */
    public static final String OMIT_OUTPUT_FIELDS_BY_VALUE = "omitOutputFieldsByValue";        	 // Internal config, Ex. this value omitted: 0x40
    /**
     * This setting's default is stored as hexadecimal text, not as a number, so whatever reads it
     * has to parse the string.
     */
    public static final String OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE = "omitOutputFieldsByValueByte"; // Internal config, Ex. this byte indicator: 0x40
    public static final String INITIALIZE_INPUT_FIELDS = "initializeInputFields";                // Internal config
    public static final String ENFORCE_MIN_ARRAY_OCCURRENCE = "enforceMinArrayOccurrence";               // Internal config
    public static final String ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE = "enforceMinArrayOccurrenceResponse";  // Internal config
    /**
     * This flag and the next one are independent keys, and both default to false.
     */
    public static final String LDS_STARTS_WITH_LLZZTRANCODE = "ldsStartsWithLLZZTRANCODE";         // Internal config
    public static final String LDS_STARTS_WITH_LLZZ = "ldsStartsWithLLZZ";                       // Internal config
    public static final String TRUNCATE_INPUT_LAST_CHAR_FIELD = "truncateInputLastCharField";     // Internal config
    
    public static final String USE_CONFIG_DESC = "useConfigRegistry - Description";

    public static final String USE_INTERACTION_CONFIG = "useConfigRegistryForInteractions";
    public static final String USE_INTERACTION_CONFIG_DESC = "useConfigRegistryForInteractions - Description";
    
    public static final String USE_CONNECTION_CONFIG = "useConfigRegistryForConnections";
    public static final String USE_CONNECTION_CONFIG_DEC  ="useConfigRegistryForConnections - Description";
    
    public static final String USE_MESSAGES_CONFIG = "useConfigRegistryForMessages";
    public static final String USE_MESSAGES_CONFIG_DESC = "useConfigRegistryForMessages - Description";
    
    public static final String USE_SERVICES_CONFIG = "useConfigRegistryForServices";
    public static final String USE_SERVICES_CONFIG_DESC = "useConfigRegistryForServices";
    
    /**
     * Version property keys for each entity kind; no defaults for them are defined in this class.
     */
    public static final String SERVICE_ENTITY_VERSION =  "serviceEntityVersion";
    public static final String CONNECTION_ENTITY_VERSION =  "connectionEntityVersion";
    public static final String INTERACTION_ENTITY_VERSION = "interactionEntityVersion";
    public static final String TRAN_MESSAGE_ENTITY_VERSION = "tranMessageEntityVersion";
  
    /**
     * Defaults are boxed Boolean objects rather than primitives, so unlike the String constants
     * they are set during class initialization and are not copied into callers.
     */
    public static final Boolean DEFAULT_TRIM_OUTPUT_LEADING_WHITESPACES = false;
    /**
     * The only boolean internal setting that defaults to on; every other Boolean default here is
     * false.
     */
    public static final Boolean DEFAULT_TRIM_OUTPUT_TRAILING_WHITESPACES = true;
    public static final Boolean DEFAULT_ESCAPE_OUTPUT_CONTROL_CHARACTERS = false;
    public static final Boolean DEFAULT_OMIT_OUTPUT_EMPTY_TAGS = false;
    public static final Boolean DEFAULT_OMIT_OUTPUT_FIELDS_BY_VALUE = false;
    public static final String DEFAULT_OMIT_OUTPUT_FIELDS_BY_VALUE_BYTE = "0x00";   // Note the string should not contain any blanks
    /**
     * Input fields are not initialized unless the initializeInputFields key turns this on.
     */
    public static final Boolean DEFAULT_INITIALIZE_INPUT_FIELDS = false;
    /**
     * The request and response variants of minimum array occurrence are separate keys, and both
     * are off by default.
     */
    public static final Boolean DEFAULT_ENFORCE_MIN_ARRAY_OCCURRENCE = false; 
    public static final Boolean DEFAULT_ENFORCE_MIN_ARRAY_OCCURRENCE_RESPONSE = false;
    public static final Boolean DEFAULT_LDS_STARTS_WITH_LLZZTRANCODE = false; 
    public static final Boolean DEFAULT_LDS_STARTS_WITH_LLZZ = false;
    /**
     * Truncating the last character field of the input is also off by default.
     */
    public static final Boolean DEFAULT_TRUNCATE_INPUT_LAST_CHAR_FIELD = false;
}
