// Stand-in for com.ibm.msl.mapping.api.messages.IMappingMessageProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.messages;

/**
 * Texts shown to the user.
 */
public interface IMappingMessageProvider {

    /**
     * @param key the message key
     * @return the text, or the key itself when there is none
     */
    String getString(String key);
}
