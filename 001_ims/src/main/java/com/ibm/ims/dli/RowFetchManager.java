package com.ibm.ims.dli;

/**
 * Manages the fetching of more rows for a path set.
 */
public interface RowFetchManager {
	/**
	 * Returns whether more rows were fetched into the given path set.
	 */
	public boolean fetchMoreRows(PathSetImpl pathSet) throws DLIException;
}
