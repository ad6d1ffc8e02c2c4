package com.ibm.ims.dli;

/**
 * The result of a DL/I system service call; each function has its own result type.
 */
public interface DLICallResult {
}
