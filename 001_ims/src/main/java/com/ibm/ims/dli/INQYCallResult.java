package com.ibm.ims.dli;

/**
 * The result of an INQY call (subfunctions ENVIRON, PROGRAM, MSGINFO, DBQUERY, FIND).
 */
public interface INQYCallResult extends DLICallResult {
}
