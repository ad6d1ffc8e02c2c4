/*
 * Exception that records an IMS call's function name, AIB and status code, and reports them
 * through toString and, when XMLTrace.traceOn is set, through trace output. The four-argument
 * constructor stores these values and traces them in hex. Most other constructors pass only a
 * message or cause to Exception and trace their entry and exit. toString adds the AIB details only
 * when an AIB was supplied.
 */
package com.ibm.ims.base;

public class IMSException extends Exception {

	private static final String copyright = "Licensed Material - Property of IBM.  All Rights Reserved.";
	/**
	 * Set only by the four-argument constructor; when it stays null, toString falls back to the
	 * plain Exception form.
	 */
	private AIB aib = null;
	private String function = null;
	private short statCode = 0;

	public IMSException(String function, AIB aib, short statCode,
			String exceptionType) {
		super(exceptionType);
		this.function = function;
		this.aib = aib;
		this.statCode = statCode;

		// Trace if enabled, except for these status codes
		if (statCode == -14395 || statCode == -14398) {
			// Tracing is skipped for these two status codes only; the fields were already assigned
			// above, so the getters still return them.
			return;
		} else {
			if (XMLTrace.traceOn) {
				XMLTrace.currentTrace().logConstructorEntry(
						1,
						"IMSException(String, AIB, short, String)");
				XMLTrace.currentTrace().logParm(
						1, "function", function);
				if (aib != null) {
					XMLTrace.currentTrace().logParm(
							1,
							"AIB.resourceName", aib.getResourceName());
				}
				// toHexString widens the short with its sign, so a negative code such as -14395 is
				// logged as ffffc7c5.
				XMLTrace.currentTrace().logParm(
						1,
						"StatusCodeHex", Integer.toHexString(statCode),
						"exceptionType", exceptionType);
				if (aib != null) {
					// present the return and reason codes in hex
					if (aib.getReturnCode() != 0 || aib.getReasonCode() != 0) {
						// Return and reason codes are logged as a pair, and only when at least one
						// of them is nonzero.
						XMLTrace.currentTrace().logData(
								1,
								"AIBReturnCodeHex (AIBRETRN)",
								Integer.toHexString(aib.getReturnCode()));
						XMLTrace.currentTrace().logData(
								1,
								"AIBReasonCodeHex (AIBREASN)",
								Integer.toHexString(aib.getReasonCode()));
					}
					// present the Error Code Extension in hex if it is
					// positive, and in decimal otherwise
					if (aib.getErrorCodeExtension() > 0) {
						// Positive extensions are logged in hex; zero or negative values are
						// logged in decimal, so a negative value stays readable with its sign
						// instead of as a long hex string.
						XMLTrace.currentTrace()
								.logData(
										1,
										"AIB Error Code Extension Hex (AIBERRXT): ",
										Integer.toHexString(aib
												.getErrorCodeExtension()));
					} else {
						XMLTrace.currentTrace().logData(
								1,
								"AIB Error Code Extension Decimal (AIBERRXT): ",
								Integer.toString(aib.getErrorCodeExtension()));
					}
				}
				XMLTrace.currentTrace().logConstructorExit(
						1,
						"IMSException(String, AIB, short, String)");
			}
		}
	}

	public IMSException(String message) {
		super(message);
		// Trace if enabled
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logConstructorEntry(
					1,
					"IMSException(String)");
			// String.valueOf(this) calls the overridden toString; the AIB is null here, so the
			// result is the class name plus the message.
			XMLTrace.currentTrace().logParm(
					1,
					"message", 
					String.valueOf(this));
			XMLTrace.currentTrace().logConstructorExit(
					1,
					"IMSException(String)");
		}
		
	}
	
	public IMSException(String message, Throwable cause) {
		super(message, cause);
		// Trace if enabled
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logConstructorEntry(
					1,
					"IMSException(String)");
			XMLTrace.currentTrace().logParm(
					1,
					"message", 
					String.valueOf(this));
			XMLTrace.currentTrace().logConstructorExit(
					1,
					"IMSException(String)");
		}
		
	}
	
	/**
	 * This constructor writes no trace output.
	 */
	public IMSException(Throwable cause) {
		super(cause);
		
	}


	public IMSException() {
		super();
		// Trace if enabled
		if (XMLTrace.traceOn) {
			XMLTrace.currentTrace().logConstructorEntry(
					1,
					"IMSException()");
			XMLTrace.currentTrace().logConstructorExit(
					1,
					"IMSException()");
		}
	}

	public AIB getAIB() {
		return this.aib;
	}

	public String getFunction() {
		return function;
	}

	public short getStatusCode() {
		return statCode;
	}

	public String toString() {
		if (aib == null) {
			return super.toString();
		} else {
			StringBuffer message = new StringBuffer(getMessage());
			message.append("\n\tFunction: " + function);
			message.append("\n\tStatus Code Hex: "
					+ Integer.toHexString(statCode));
			// The rules for which codes appear, and in what base, match the tracing in the
			// four-argument constructor.
			if (aib.getReturnCode() != 0 || aib.getReasonCode() != 0) {
				message.append("\n\tAIB Return Code Hex (AIBRETRN): "
						+ Integer.toHexString(aib.getReturnCode()));
				message.append("\n\tAIB Reason Code Hex (AIBREASN): "
						+ Integer.toHexString(aib.getReasonCode()));
			}
			if (aib.getErrorCodeExtension() > 0) {
				message
						.append("\n\tAIB Error Code Extension Hex (AIBERRXT): "
								+ Integer.toHexString(aib
										.getErrorCodeExtension()));
			} else {
				message
						.append("\n\tAIB Error Code Extension Decimal (AIBERRXT): "
								+ aib.getErrorCodeExtension());
			}
			return message.toString();
		}
	}
}
