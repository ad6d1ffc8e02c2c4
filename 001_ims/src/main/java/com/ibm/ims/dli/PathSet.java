package com.ibm.ims.dli;

/**
 * The rows returned by a batch retrieve, handed out one Path at a time.
 */
public interface PathSet {

    /**
     * Tells whether there are next.
     */
    boolean hasNext() throws DLIException;

    /**
     * Next.
     */
    Path next() throws DLIException;

    /**
     * Next.
     */
    void next(Path path) throws DLIException;
}
