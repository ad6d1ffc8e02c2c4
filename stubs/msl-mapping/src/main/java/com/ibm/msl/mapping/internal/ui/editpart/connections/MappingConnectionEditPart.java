// Stand-in for com.ibm.msl.mapping.internal.ui.editpart.connections.MappingConnectionEditPart of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.editpart.connections;

/**
 * Stand-in.
 */
public class MappingConnectionEditPart {
}
