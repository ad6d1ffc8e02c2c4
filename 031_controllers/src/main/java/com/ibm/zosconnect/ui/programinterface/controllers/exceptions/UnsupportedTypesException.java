package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * An exception for multiple unsupported data types found
 */
@SuppressWarnings("serial")
public class UnsupportedTypesException extends ImportParseException {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	private List<UnsupportedTypeException> exceptions;
	/**
	 * Stays 0 until setTotalStructs is called, and that 0 then appears in the summary message.
	 */
	private int totalStructs = 0;

	/**
	 * Default Constructor
	 */
	public UnsupportedTypesException() {
		super();
		// Starts empty, so getMultiStatus() on a fresh instance returns a status with no children
		// and a count of 0.
		exceptions = new ArrayList<UnsupportedTypeException>();

	}

	/**
	 * Builds and returns a MultiStatus object.
	 * 
	 * @return The MultiStatus object associated with the exceptions
	 */
	public MultiStatus getMultiStatus() {
		// Children appear in the order the exceptions were added.
		List<Status> statuses = new ArrayList<Status>();
		for (UnsupportedTypeException e : exceptions) {
			statuses.add(e.getStatus());
		}
		// The first insert counts collected exceptions, one per unsupported field, not distinct
		// structures; totalStructs is the second insert.
		return new MultiStatus("com.ibm.zosconnect.ui.programinterface.controllers", 2,
				statuses.toArray(new Status[0]),
				PgmIntXlat.getError().getString("IDSD_OMIT_DS_UNSUP_TYPES",
						new Integer[] { Integer.valueOf(exceptions.size()), Integer.valueOf(totalStructs) }),
				this);
	}

	/**
	 * Adds the exception to the list.
	 * 
	 * @param exception The UnsupportedTypeException to add to the exception list
	 */
	public void add(UnsupportedTypeException exception) {
		exceptions.add(exception);
	}

	/**
	 * Removes the exception from the list.
	 * 
	 * @param exception The UnsupportedTypeException to remove from the exception list
	 *
	 * @return The result of the remove operation
	 */
	public boolean remove(UnsupportedTypeException exception) {
		// Removes only the first match by equals, and returns false if the exception was not in
		// the list.
		return exceptions.remove(exception);
	}

	/**
	 * Sets the total number of structures in the data area.
	 * 
	 * @param totalStructs Total number of structures
	 */
	public void setTotalStructs(int totalStructs) {
		this.totalStructs = totalStructs;
	}

	/**
	 * Returns the total number of structures in the data area.
	 * 
	 * @return The total number of structures
	 */
	public int getTotalStructs() {
		return totalStructs;
	}

}
