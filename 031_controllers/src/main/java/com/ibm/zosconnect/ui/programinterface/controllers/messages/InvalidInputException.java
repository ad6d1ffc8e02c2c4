package com.ibm.zosconnect.ui.programinterface.controllers.messages;

/**
 * An exception for invalid inputs.
 */
@SuppressWarnings("serial")
public class InvalidInputException extends Exception {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";

	/** Serial version id. */
	private static final long serialVersionUID = -108896727894758776L;

	/**
	 * Defaults to an empty array so getAttrNames() never returns null unless a constructor is
	 * passed null.
	 */
	private String[] attrNames = new String[] {};
	private int errorCode;

	/**
	 * The codes are bit flags; ERROR_POPUP_INFO is 0x04 | 0x08 = 0x0C, so it tests true for both
	 * INFORMATION and ERROR.
	 */
	public static final int INFORMATION = 0x04;
	public static final int ERROR = 0x08;
	public static final int ERROR_POPUP_INFO = INFORMATION | ERROR;

	/**
	 * Default Constructor
	 */
	public InvalidInputException() {
		super();
		// Constructors that take no error code default to ERROR.
		errorCode = ERROR;
	}

	/**
	 * Constructor with message
	 * 
	 * @param message The message to display
	 */
	public InvalidInputException(String message) {
		super(message);
		errorCode = ERROR;
	}

	/**
	 * Constructor with message, attribute names and error code
	 * 
	 * @param message The message to display
	 * @param attrNames The attribute names associated with the error
	 * @param errorCode The error code of the error
	 */
	public InvalidInputException(String message, String[] attrNames, int errorCode) {
		super(message);
		// The array is stored as given, so later changes by the caller show through
		// getAttrNames().
		this.attrNames = attrNames;
		this.errorCode = errorCode;
	}

	/**
	 * Constructor with message and attribute names
	 * 
	 * @param message The message to display
	 * @param attrNames The attribute names associated with the error
	 */
	public InvalidInputException(String message, String[] attrNames) {
		super(message);
		this.attrNames = attrNames;
		this.errorCode = ERROR;
	}

	/**
	 * Returns the attribute names
	 * 
	 * @return The attribute names associated with the error
	 */
	public String[] getAttrNames() {
		return attrNames;
	}

	/**
	 * Returns the error code
	 * 
	 * @return The error code of the error
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
