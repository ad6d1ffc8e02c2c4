package com.ibm.zosconnect.converter;

/**
 * <p> Enum that represents the status of a {@link Converter} method invocation
 *
 */
public enum ConvertStatus {
	/**
	 * The conversion/method completed successfully without any exceptions/warnings
	 */
	SUCCESS,
	/**
	 * The conversion/method completed successfully but one or more non-terminating exceptions occurred/generated
	 */
	WARNINGS,
	/**
	 * The conversion/method did not complete successfully due to one or more exceptions
	 */
	ERROR
}
