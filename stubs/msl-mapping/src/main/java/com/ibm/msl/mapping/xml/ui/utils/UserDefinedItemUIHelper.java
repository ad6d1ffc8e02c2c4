// Stand-in for com.ibm.msl.mapping.xml.ui.utils.UserDefinedItemUIHelper of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.utils;

/**
 * Stand-in.
 */
public class UserDefinedItemUIHelper {
}
