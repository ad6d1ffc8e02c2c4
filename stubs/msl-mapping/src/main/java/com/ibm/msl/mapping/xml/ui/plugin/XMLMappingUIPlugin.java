// Stand-in for com.ibm.msl.mapping.xml.ui.plugin.XMLMappingUIPlugin of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.ui.plugin;

/**
 * Stand-in.
 */
public class XMLMappingUIPlugin {
}
