// Stand-in for com.ibm.msl.mapping.ui.domain.DomainUIHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.domain;

/**
 * Stand-in.
 */
public class DomainUIHandler {
}
