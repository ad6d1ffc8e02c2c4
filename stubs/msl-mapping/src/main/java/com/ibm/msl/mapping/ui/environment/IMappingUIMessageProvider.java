// Stand-in for com.ibm.msl.mapping.ui.environment.IMappingUIMessageProvider of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.environment;

import com.ibm.msl.mapping.api.messages.IMappingMessageProvider;

/**
 * Texts shown by the editor.
 */
public interface IMappingUIMessageProvider extends IMappingMessageProvider {
}
