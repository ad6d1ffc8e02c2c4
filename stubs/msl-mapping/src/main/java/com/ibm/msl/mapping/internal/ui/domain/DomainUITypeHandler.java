// Stand-in for com.ibm.msl.mapping.internal.ui.domain.DomainUITypeHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.internal.ui.domain;

/**
 * Stand-in.
 */
public class DomainUITypeHandler {
}
