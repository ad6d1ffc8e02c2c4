// Stand-in for the message providers of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.impl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.ibm.msl.mapping.ui.environment.IMappingUIMessageProvider;

/**
 * Texts from the stand-in's bundle {@code com.ibm.msl.mapping.impl.messages}.
 */
public final class Messages implements IMappingUIMessageProvider {

    /** The single instance. */
    public static final Messages INSTANCE = new Messages();

    private final ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.msl.mapping.impl.messages");

    private Messages() {
    }

    @Override
    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
