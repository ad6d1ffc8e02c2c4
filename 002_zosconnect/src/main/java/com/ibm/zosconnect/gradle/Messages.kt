/*
 * Collects the message IDs used by the Gradle plugin in one singleton that extends Message. That
 * parent is built with the bundle base name com.ibm.zosconnect.gradle.resources.ProviderPlugin and
 * with Locale.getDefault(), which is read when the object is first accessed and initialised. Other
 * code passes these constants instead of literal strings. Because they are const val, their values
 * are copied into calling code when it is compiled.
 */
package com.ibm.zosconnect.gradle

import com.ibm.zosconnect.converter.util.Message
import java.util.Locale

/** Usermessage constants
 ** IDs are UPPERCASE, matching the keys in the resource bundle
 */
object Messages : Message(Locale.getDefault(),
        "com.ibm.zosconnect.gradle.resources.ProviderPlugin") {
    /**
     * Each value is spelled exactly like its identifier, so renaming one means changing both the
     * name and the matching bundle entry. Callers that were compiled earlier keep the old inlined
     * string.
     */
    const val PREP_WORKSPACE_FOR_API_PLUGIN = "PREP_WORKSPACE_FOR_API_PLUGIN"
    const val MISSING_API_FILE = "MISSING_API_FILE"
    const val MULTIPLE_API_FILES = "MULTIPLE_API_FILES"
    const val PARSER_ERROR = "PARSER_ERROR"
    const val PARSING_COMPLETE = "PARSING_COMPLETE"
    const val SETTING_OPTIONS = "SETTING_OPTIONS"
    const val MKDIR_ERROR = "MKDIR_ERROR"
    const val DELDIR_ERROR = "DELDIR_ERROR"
    const val CREATING_FILE = "CREATING_FILE"
    const val CREATING_LOG_FILES = "CREATING_LOG_FILES"
    const val PARSER_SUCCESS = "PARSER_SUCCESS"
    const val PARSER_WARNINGS_INFO = "PARSER_WARNINGS_INFO"
    const val PARSER_WARNINGS = "PARSER_WARNINGS"
    const val PARSER_OPERATION_FAILED = "PARSER_OPERATION_FAILED"
    const val PARSER_OPERATION_FAILED_INFO = "PARSER_OPERATION_FAILED_INFO"
    const val PARSER_FAILURE_INFO = "PARSER_FAILURE_INFO"
    const val PARSER_FAILURE = "PARSER_FAILURE"
    const val PARSED_OPERATIONS = "PARSED_OPERATIONS"
    const val FAILED_OPERATIONS = "FAILED_OPERATIONS"
    const val OPTIONS_GENERATED = "OPTIONS_GENERATED"
    const val MISSING_GENERATOR_CONFIG_OPTION = "MISSING_GENERATOR_CONFIG_OPTION"
    const val OPTIONS_LOADED = "OPTIONS_LOADED"
    const val UNRECOGNISED_OPTION = "UNRECOGNISED_OPTION"
    const val PARSE_CONFIG_FILE_FAILED = "PARSE_CONFIG_FILE_FAILED"
    const val CREATING_FILE_NO_OPERATION = "CREATING_FILE_NO_OPERATION"

    /**
     * These keys hold the descriptions of the Gradle tasks.
     */
    const val GENERATE_PROVIDER_TASK_DESC = "GENERATE_PROVIDER_TASK_DESC"
    const val GENERATE_COPYBOOK_TASK_DESC = "GENERATE_COPYBOOK_TASK_DESC"
    const val PROVIDER_LAYOUT_TASK_DESC = "PROVIDER_LAYOUT_TASK_DESC"

    /**
     * This group covers workspace cleanup, input path checks and API filter messages.
     */
    const val DELETING_JAVA_GENFOLDER = "DELETING_JAVA_GENFOLDER"
    const val DELETING_CONFIG_WEBAPPFOLDER = "DELETING_CONFIG_WEBAPPFOLDER"
    const val ERROR_INPUTSPEC_NOT_EXIST = "ERROR_INPUTSPEC_NOT_EXIST"
    const val CONFIG_OPTIONS_MISSING_DIRECTORIES = "CONFIG_OPTIONS_MISSING_DIRECTORIES"
    const val UNSUPPORTED_OPTION = "UNSUPPORTED_OPTION"
    const val API_FILTER_GENERATED = "API_FILTER_GENERATED"
    const val API_FILTER_NOT_FOUND = "API_FILTER_NOT_FOUND"
    const val INPUT_PATH_REQUIRED = "INPUT_PATH_REQUIRED"
    const val INPUT_PATH_IN_PROJECT_DIR = "INPUT_PATH_IN_PROJECT_DIR"

    /**
     * Kotlin members are public by default, so these keys have the same visibility as the ones
     * above.
     */
    public const val CONVERTER_ERROR = "CONVERTER_ERROR"
    public const val CONVERTER_SUCCESS = "CONVERTER_SUCCESS"
    public const val CONVERTER_WARNINGS = "CONVERTER_WARNINGS"
    public const val CONVERTER_INPUT_PATH = "CONVERTER_INPUT_PATH"
    public const val CONVERT_TASK_DESCRIPTION = "CONVERT_TASK_DESCRIPTION"
}
