/*
 * Stand-in for com.ibm.cics.gen.api.IAssistantResponse (language-structure assistant library),
 * which is not available. Written from its callers only.
 */
package com.ibm.cics.gen.api;

/**
 * The outcome of one assistant run.
 */
public interface IAssistantResponse {

    /**
     * @return 0 (success), 4 (warnings), 8 (errors) or 12 (severe errors)
     */
    int getReturnCode();

    /**
     * @return every message issued, in order, each starting with its message number
     */
    String[] getAllMessages();

    /**
     * @return the error messages issued (message numbers ending in E), in order
     */
    String[] getErrorMessages();
}
