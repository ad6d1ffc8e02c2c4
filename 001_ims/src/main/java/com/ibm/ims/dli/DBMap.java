package com.ibm.ims.dli;

import com.ibm.ims.dbd.ValueDatatypeType;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A field whose layout depends on the value of a control field: one case of fields per control value.
 */
public interface DBMap {

}
