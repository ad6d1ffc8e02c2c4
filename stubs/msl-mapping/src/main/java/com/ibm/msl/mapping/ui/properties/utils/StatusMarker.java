// Stand-in for com.ibm.msl.mapping.ui.properties.utils.StatusMarker of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.properties.utils;

/**
 * Stand-in.
 */
public class StatusMarker {
}
