/* Stand-in for the z/OS data-set browsing framework (com.ibm.cics.zos.*), which is not available.
 * Written from its callers only.
 */
package com.ibm.cics.zos.ui;

import java.util.Locale;

/**
 * Helpers of the data-set views.
 */
public final class ZOSUIUtilities {

    private ZOSUIUtilities() {
    }

    /**
     * @param filter a data set name filter as typed
     * @return the filter in upper case with only the characters a filter may hold: letters,
     *         digits, national characters (@ # $), hyphens, periods and the wildcards * and %
     */
    public static String removeInvalidDataSetFilterCharacters(String filter) {
        return filter.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9@#$.*%-]", "");
    }
}
