// Stand-in for com.ibm.msl.mapping.internal.ui.CommonUIMessages of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui;

import com.ibm.msl.mapping.impl.Messages;

/**
 * Editor texts.
 */
public final class CommonUIMessages {

    /** Error shown when a user defined item gets a bad name; {0} is the name. */
    public static final String UserDefinedEditpart_Error_BadName = Messages.INSTANCE.getString("UserDefinedEditpart_Error_BadName");

    private CommonUIMessages() {
    }
}
