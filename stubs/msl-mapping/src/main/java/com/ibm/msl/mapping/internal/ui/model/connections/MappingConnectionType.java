// Stand-in for com.ibm.msl.mapping.internal.ui.model.connections.MappingConnectionType of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.model.connections;

/**
 * Stand-in.
 */
public class MappingConnectionType {
}
