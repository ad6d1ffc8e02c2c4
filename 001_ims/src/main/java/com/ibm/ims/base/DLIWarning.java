package com.ibm.ims.base;

/**
 * A warning that can be chained to further warnings.
 */

public class DLIWarning extends Exception {

	private static final long serialVersionUID = 1L;
	private DLIWarning next = null;

	/**
	 * Constructs a new warning with the given message.
	 * @param message the warning message
	 */
	public DLIWarning(String message) {
		super(message);
	}

	public DLIWarning getNextWarning() {
		return next;
	}

	/**
	 * Appends to the end of the chain instead of replacing the next link, walking every existing
	 * warning first.
	 */
	public void setNextWarning(DLIWarning warning) {
		// append to the end of the chain
		DLIWarning theEnd = this;
		while (theEnd.next != null) {
			theEnd = theEnd.next;
		}
		theEnd.next = warning;
	}
}
