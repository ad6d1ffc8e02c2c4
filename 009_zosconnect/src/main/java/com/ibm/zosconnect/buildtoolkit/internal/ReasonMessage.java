/*
 * Reason texts reported by the build toolkit, one enum constant per problem kind. Each constant
 * stores a fixed text, and message() returns it unchanged. Texts containing %s are format
 * templates whose blanks the caller fills in order. Texts without %s, such as MISSING_VALUE or
 * SWAGGER_NO_RESPONSES, are complete sentences that can be used directly.
 */
package com.ibm.zosconnect.buildtoolkit.internal;

public enum ReasonMessage {
    MISSING_VALUE("Mandatory property not specified."),
    UNKNOWN_PROPERTY("Unknown property."),
    /**
     * Takes two arguments in order. For example, String.format(VALUE_EXCEED_MAX_LENGTH.message(),
     * "name", "8") gives "name exceed the max character length: 8".
     */
    VALUE_EXCEED_MAX_LENGTH("%s exceed the max character length: %s"),
    SWAGGER_MISSING_ELE("Required element <%s> is missing."),
    /**
     * The first %s is the parameter name and the second is the rejected "in" value, so arguments
     * must be passed in that order.
     */
    SWAGGER_UN_PARAM_LOCATION("The \"in\" attribute of the \"%s\" parameter is set to an unsupported value: %s"),
    SWAGGER_UN_SIMPLE_PARAM_TYPE("Parameter %s has unsupported type value: %s"),
    SWAGGER_UN_PARAM_SCHEMA("Parameter %s has unsupported schema"),
    SWAGGER_UN_RESP_TYPE("Response %s has unsupported schema type: %s"),
    SWAGGER_ONLY_ONE_BODY("There can be one \"body\" parameter at most"),
    SWAGGER_SCHEMA_IS_REQUIRED("Parameter %s requires schema definition"),
    SWAGGER_NO_RESPONSES("No responses defined"),
    SWAGGER_NO_RESPONSE_SUCCESS("No default or success response defined"),
    SWAGGER_NO_DEFINITION_REF("Definition reference does not exist: %s"),
    SWAGGER_UN_MIME_TYPE("The %s MIME types are not supported, supported values are: %s"),
    SWAGGER_PATHS_EMPTY("The name of the path in the paths section must be specified."),
    /**
     * The depth of 49 is fixed text, so changing the supported depth elsewhere does not change
     * this message.
     */
    SWAGGER_INVALID_NESTING_LEVEL(
            "The estimated nesting depth of the COBOL data structure that is to be generated based on the Swagger file exceeds the maximum nesting depth of 49 that is supported by COBOL."),
    DELETE_FALIURE("Failed to delete : %s"),
    CREATE_DIR_FALIURE("Failed to create directory: %s"),
    NO_SUCH_FILE("%s (No such file)"),
    NO_SUCH_DIRECTORY("%s (No such directory)"),
    NO_SUCH_LOCATION(
            "The path specified with the %s property in the Build toolkit properties file does not exist."),
    NO_OPERATION_SUCCESS("No operation was sucessfully processsed."),
    NOT_SUPPORTED_LANGUAGE("Supported languages are: %s"),
    INVALID_PDS_MEMBER_NAME(
            "The first member character must be either a letter or one of the following three special characters: #, @, $, "
                    + "the remaining characters can be letters, numbers, or one of the following special characters: #, @, or $."),
    PREFIX_TOO_LONG(
            "No enough bits left to generate names for data structure and interface code, please try reduce requesterPrefix length."),
    DUPLICATE_APIKEY_DEF(
            "Apikey %s defined in %s has duplicate definitions in the security and parameter sections."),
    /**
     * The range 1 - 32767 is part of the text itself, and only the offending value is substituted.
     */
    INVALID_APIKEY_MAXLEN(
            "apiKeyMaxLength %s specified in the build toolkit properties file is invalid. The value of apiKeyMaxLength must be a positive integer in the range 1 - 32767."),
    INVALID_REF_WITH_LOOP(
            "The definitions section contains a reference loop, caused by the reference from %s to %s, that cannot be processed by the build toolkit."),
    /**
     * Unlike the apiKeyMaxLength message, the upper bound here is a second placeholder that the
     * caller must supply.
     */
    INVALID_DEFAULTCHARACTER_MAXLEN(
            "defaultCharacterMaxLength %s specified in the build toolkit properties file is invalid. The value of defaultCharacterMaxLength must be a positive integer in the range 1 - %s."),
    /**
     * Has no placeholders, so neither the field nor the limit that was exceeded is named in the
     * output.
     */
    CHAR_ARRAY_MAX_SIZE_EXCEEDED(
            "The Swagger file contains a field with a maxLength that exceeds the characterVaryingLimit or an array with a maxItems that exceeds 32767.");

    /**
     * Set only by the constructor and never reassigned, so each constant keeps its own text for
     * the life of the program.
     */
    private String message;

    static final String copyright_notice = "Licensed Materials - Property of Acme Ltd 5655-CE3 (c) "
            + "Copyright Acme Ltd 2014, 2017 All Rights Reserved. US Government Users "
            + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP"
            + " Schedule Contract with Acme Ltd.";

    private ReasonMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the raw template without substituting anything. A template containing %s that is
     * shown without formatting will print the literal %s.
     */
    public String message() {
        return this.message;
    }
}
