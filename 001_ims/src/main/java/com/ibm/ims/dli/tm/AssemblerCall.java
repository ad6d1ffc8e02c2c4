package com.ibm.ims.dli.tm;

/**
 * Calls of an application into assembler programs of the region.
 */
public interface AssemblerCall {
}
