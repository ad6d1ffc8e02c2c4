package com.ibm.ims.dli;

/**
 * A field whose layout depends on the value of a control field: one case of fields per control
 * value.
 */
public interface DBMap {

}
