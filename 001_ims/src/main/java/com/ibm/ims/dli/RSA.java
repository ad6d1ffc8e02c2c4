package com.ibm.ims.dli;

/**
 * A GSAM record search argument: the position of a record in a GSAM data set, returned by an
 * insert and given to a get unique to read that record again.
 */
public interface RSA {
}
