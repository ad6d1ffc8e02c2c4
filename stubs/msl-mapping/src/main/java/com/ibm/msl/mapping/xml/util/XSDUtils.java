// Stand-in for com.ibm.msl.mapping.xml.util.XSDUtils of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.util;

/**
 * Stand-in.
 */
public class XSDUtils {
}
