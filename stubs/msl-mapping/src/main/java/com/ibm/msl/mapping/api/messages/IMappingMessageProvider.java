// Stand-in for com.ibm.msl.mapping.api.messages.IMappingMessageProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.api.messages;

/**
 * Stand-in.
 */
public interface IMappingMessageProvider {
}
