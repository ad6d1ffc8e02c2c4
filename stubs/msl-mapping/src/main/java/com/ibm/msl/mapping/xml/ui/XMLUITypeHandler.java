// Stand-in for com.ibm.msl.mapping.xml.ui.XMLUITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui;

/**
 * Stand-in.
 */
public class XMLUITypeHandler {
}
