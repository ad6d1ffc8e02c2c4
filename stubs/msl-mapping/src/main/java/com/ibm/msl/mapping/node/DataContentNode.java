// Stand-in for com.ibm.msl.mapping.node.DataContentNode of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.node;

/**
 * Stand-in.
 */
public class DataContentNode {
}
