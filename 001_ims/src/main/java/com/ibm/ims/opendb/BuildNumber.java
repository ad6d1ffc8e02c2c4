package com.ibm.ims.opendb;

/**
 * The string is a compile-time constant, so it is copied into classes that use it when they are
 * compiled.
 */
public class BuildNumber {

	/**
	 * BUILD_NUMBER is the build identifier for the installed product
	 */
	public static final String BUILD_NUMBER = "12040";
}
