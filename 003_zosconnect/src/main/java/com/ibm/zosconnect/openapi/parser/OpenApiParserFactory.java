package com.ibm.zosconnect.openapi.parser;

import com.ibm.zosconnect.openapi.parser.internal.OpenApiParserImpl;

/** 
 * <p>
 * This utility class can be used to create instances of the default parser.
 */
public class OpenApiParserFactory {

    /**
     * Package-private constant that the code shown never reads.
     */
    static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021\n";

    /* ------------------------------------------------------------------------ */
    /* OpenApiParserFactory : Constructor */
    /* ------------------------------------------------------------------------ */
    public OpenApiParserFactory() {
    }

    /* ------------------------------------------------------------------------ */
    /* getInstance : Gives a parser instance */
    /* ------------------------------------------------------------------------ */
    /**
     * <p>
     * Returns a new instance of the parser.
     *
     * @return a new instance of the OpenApiParser
     * @throws OperationProcessingException if the parser cannot be created.
     */
    public static OpenApiParser getInstance() throws OperationProcessingException {

        // Every call builds a separate parser, so no settings or parse state are shared between
        // callers. Because parse() may refuse a second call on the same parser, ask for a new
        // instance for each document.
        return new OpenApiParserImpl();
    }
}
