package com.ibm.zosconnect.openapi.parser;

/**
 * The overall status of an OpenApiParser parse() call, as returned by
 * ParseResult.getParseStatus().
 */
public enum ParseStatus {

    /** Every selected operation was parsed without messages. */
    SUCCESS,

    /** Every selected operation was parsed, and warnings were written to the log. */
    WARNINGS,

    /** At least one operation could not be processed; the others were parsed. */
    OPERATION_FAILED,

    /** The document could not be processed. */
    FAILURE
}
