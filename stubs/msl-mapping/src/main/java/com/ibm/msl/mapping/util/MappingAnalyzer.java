// Stand-in for com.ibm.msl.mapping.util.MappingAnalyzer of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.util;

/**
 * Stand-in.
 */
public class MappingAnalyzer {
}
