// Stand-in for com.ibm.msl.mapping.domain.DomainHandler of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.domain;

/**
 * Stand-in.
 */
public class DomainHandler {
}
