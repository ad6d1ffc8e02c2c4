/* Stand-in for com.ibm.ccl.pli.importer.PliPreferenceStore (preferences of the PL-I include
 * importer), which is not available. Written from its callers only. The workspace values are
 * read from Java system properties named by the keys of IPliPreferenceConstants.
 */
package com.ibm.ccl.pli.importer;

import java.util.HashMap;
import java.util.Map;

/**
 * The default and the set values of the PL-I importer preferences.
 */
public final class PliPreferenceStore implements IPliPreferenceConstants {

    private PliPreferenceStore() {
    }

    /**
     * @return the default of every preference: margins 2 and 72, NOT "^", OR "|", currency "$"
     */
    public static Map<String, Object> getDefaultValues() {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(PLI_MARGIN_LEFT, Integer.valueOf(2));
        values.put(PLI_MARGIN_RIGHT, Integer.valueOf(72));
        values.put(PLI_NOT, "^");
        values.put(PLI_OR, "|");
        values.put(PLI_CURRENCY, "$");
        return values;
    }

    /**
     * @return the preferences that are set (as system properties), margins as Integers
     */
    public static Map<String, Object> getValues() {
        Map<String, Object> values = new HashMap<String, Object>();
        for (String key : new String[] { PLI_MARGIN_LEFT, PLI_MARGIN_RIGHT, PLI_NOT, PLI_OR, PLI_CURRENCY }) {
            String value = System.getProperty(key);
            if (value != null) {
                boolean margin = key.equals(PLI_MARGIN_LEFT) || key.equals(PLI_MARGIN_RIGHT);
                values.put(key, margin ? (Object) Integer.valueOf(value.trim()) : value);
            }
        }
        return values;
    }

    /**
     * @param key a margin key
     * @return the set value of the margin, or its default
     */
    static int margin(String key) {
        Object value = getValues().get(key);
        return (Integer) (value != null ? value : getDefaultValues().get(key));
    }
}
