// Stand-in for com.ibm.msl.mapping.xml.node.XMLDataContentNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.node;

/**
 * Stand-in.
 */
public class XMLDataContentNode {
}
