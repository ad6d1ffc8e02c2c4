// Stand-in for com.ibm.msl.mapping.xml.resources.MappingTypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.xml.resources;

/**
 * Stand-in.
 */
public class MappingTypeHandler {
}
