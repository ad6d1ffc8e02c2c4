/*
 * Holds the requester generator's message keys as string constants, each equal to its own name. It
 * also provides one shared Message instance, built from the default locale and a resource bundle
 * base name.
 */
package com.ibm.zosconnect.requester.generator

import com.ibm.zosconnect.openapi.parser.internal.util.Message
import java.util.Locale

/**
 * Locale.getDefault() is read once, when this object is first initialized, so a later change to
 * the default locale does not reach this instance.
 */
object Messages : Message(Locale.getDefault(), "com.ibm.zosconnect.requester.resources.Generator") {

    /**
     * These are const val, so Kotlin inlines the strings at call sites; changing a value requires
     * recompiling code that uses it.
     */
    const val MISSING_API_FILE = "MISSING_API_FILE"
    const val NO_ROOT_API_FILE = "NO_ROOT_API_FILE"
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
    const val MISSING_OPTIONS_FILE = "MISSING_OPTIONS_FILE"
    const val MULTIPLE_OPTIONS_FILES = "MULTIPLE_OPTIONS_FILES"
    const val MISSING_LANGUAGE_OPTION = "MISSING_LANGUAGE_OPTION"
    const val OPTIONS_LOADED = "OPTIONS_LOADED"
    const val UNRECOGNISED_OPTION = "UNRECOGNISED_OPTION"
    const val PARSE_CONFIG_FILE_FAILED = "PARSE_CONFIG_FILE_FAILED"
    const val CREATED_FILE = "CREATED_FILE"
    const val ALREADY_EXISTS_WONT_BE_CHANGED = "ALREADY_EXISTS_WONT_BE_CHANGED"
    const val GENERATED_LAYOUT = "GENERATED_LAYOUT"
    const val GENERATED_LAYOUT_NEXT_STEPS = "GENERATED_LAYOUT_NEXT_STEPS"
}
