/*
 * Part of the stand-in for the language-structure assistant library (com.ibm.cics.gen.api):
 * lets the COBOL importer stand-in (etools-cobol) read copybooks with the assistant's parser.
 */
package com.ibm.cics.gen.api;

import java.util.List;

/**
 * Reads the data descriptions of a copybook into structures, collecting the parser's messages.
 */
public class LanguageStructureReader {

    private final AssistantResponse response = new AssistantResponse();

    /**
     * Parses a COBOL copybook.
     *
     * @param text the copybook
     * @param source the name of the copybook, for messages
     * @return its 01-level structures, laid out (entries without an 01 level are wrapped in a
     *         level-0 structure named DATA)
     */
    public List<StructureField> readCobol(String text, String source) {
        return new CobolStructureParser(response, source).parse(text);
    }

    /**
     * @return the messages issued while reading; a return code of 8 or more means errors
     */
    public IAssistantResponse getResponse() {
        return response;
    }
}
