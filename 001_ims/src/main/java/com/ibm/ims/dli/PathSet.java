package com.ibm.ims.dli;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * The rows returned by a batch retrieve, handed out one Path at a time.
 */
public interface PathSet {

}
