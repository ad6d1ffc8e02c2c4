package com.ibm.zosconnect.openapi.parser.internal.template;

import com.ibm.zosconnect.openapi.parser.internal.ParsedOperationImpl;

import java.io.IOException;
import java.util.Map;

/**
 * A TemplateProccessor Interface.
 */
public interface TemplateProccessor {
    
    /**
     * Copyright notice.
     */
    static final String copyright_notice = "\n" +
    "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n";

    /**
     * Replace the template matches in the replacement key set by a value in the replacement
     * map and write the contents to a file.
     * 
     * @param parsedOperation
     * @param properties
     * @param output
     * @param fileFact
     * @param codepage
     * @throws IOException
     */
    void replaceAndCreate(ParsedOperationImpl parsedOperation, Map<String, String> properties, String output,
            String fileFact, String codepage) throws IOException;
}
