/*
 * Stand-in for com.ibm.cics.gen.api.Factory (language-structure assistant library), which is not
 * available. Written from its callers only.
 */
package com.ibm.cics.gen.api;

/**
 * Creates assistant parameter sets and assistants.
 */
public final class Factory {

    private Factory() {
    }

    /**
     * @return an empty parameter set
     */
    public static IAssistantParameters createAssistantParameters() {
        return new AssistantParameters();
    }

    /**
     * @return the JSON assistant
     */
    public static IJSONAssistant createJSONAssistant() {
        return new JSONAssistant();
    }
}
