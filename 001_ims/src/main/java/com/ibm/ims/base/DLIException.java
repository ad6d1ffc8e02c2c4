package com.ibm.ims.base;

/**
 * Abstract for any exceptions which come back from IMS in a negative response.
 * This includes Connect, Schedule, Disconnect, and status codes from various
 * functions.
 */

public class DLIException extends IMSException {

	private static final long serialVersionUID = -8870503874005497041L;

	/**
	 * Stays 0 unless the (String, int) constructor supplies a code.
	 */
	int errorCode = 0;

	/**
	 * Each constructor logs its entry, parameters and exit only while tracing is on.
	 */
	public DLIException(String message) {
		super(message);
		errorCode = 0;

		// Trace if enabled
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logConstructorEntry(
					1,
					"DLIException(String)");
			XMLTrace.currentTrace().logParm(
					1,
					"message", 
					message);
			XMLTrace.currentTrace().logConstructorExit(
					1,
					"DLIException(String)");
		}
	}

	public DLIException(String message, int code) {
		super(message);
		errorCode = code;

		// Trace if enabled
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logConstructorEntry(
					1,
					"DLIException(String, int)");
			XMLTrace.currentTrace().logParm(
					1,
					"message", 
					message);
			XMLTrace.currentTrace().logParm(
					1,
					"code", 
					String.valueOf(code));
			XMLTrace.currentTrace().logConstructorExit(
					1,
					"DLIException(String, int)");
		}
	}

	public DLIException(String message, Throwable cause) {
		super(message, cause);
		errorCode = 0;
		// Trace if enabled
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logConstructorEntry(
					1,
					"DLIException(String)");
			XMLTrace.currentTrace().logParm(
					1,
					"message", 
					message);
			XMLTrace.currentTrace().logConstructorExit(
					1,
					"DLIException(String)");
		}
	}

	/**
	 * This constructor writes no trace.
	 */
	public DLIException(Throwable cause) {
		super(cause);
		errorCode = 0;
	}

	/**
	 * Returns 0 for any exception built without an explicit code.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
