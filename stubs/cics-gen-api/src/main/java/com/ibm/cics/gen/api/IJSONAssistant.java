/*
 * Stand-in for the JSON assistant of com.ibm.cics.gen.api (language-structure assistant library),
 * which is not available. Written from its callers only.
 */
package com.ibm.cics.gen.api;

/**
 * The two directions of the JSON assistant.
 */
public interface IJSONAssistant {

    /**
     * Generates language structures (COBOL copybooks or PL-I declarations) and a bind file from a
     * request and a response JSON schema.
     *
     * @param params the run's parameters
     * @return the messages and return code
     */
    IAssistantResponse DFHJS2LS(IAssistantParameters params);

    /**
     * Generates a request and a response JSON schema and a bind file from two COBOL or PL-I language
     * structures.
     *
     * @param params the run's parameters
     * @return the messages and return code
     */
    IAssistantResponse DFHLS2JS(IAssistantParameters params);
}
