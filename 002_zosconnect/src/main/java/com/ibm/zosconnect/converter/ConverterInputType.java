package com.ibm.zosconnect.converter;

/**
 * <p>Enum representing the valid input types for the converter.
 * <p>
 * An <i>API Archive File</i> (AAR file) has a .aar extension and packages an API, referencing its services in the
 * <i>package.xml</i> meta-data file. A <i>Service Archive File</i> (SAR file) has a .sar extension and packages a
 * service. A directory passed as input may contain at most one .aar file.
 *
 */

public enum ConverterInputType {
	/**
	 * A .aar file
	 */
	SINGLE_AAR_FILE,
	/**
	 * A {service}.sar file
	 */
	SINGLE_SAR_FILE,
	/**
	 * An extracted .aar file: a directory containing a package.xml file
	 */
	EXPANDED_API_PROJECT,
	/**
	 * A directory containing a single {inputFile}.aar file
	 */
	DIRECTORY_WITH_AAR,
	/**
	 * A directory containing only .sar files
	 */
	DIRECTORY_WITH_SARS,
	/**
	 * A directory containing a single {inputFile}.aar file along with .sar files
	 */
	DIRECTORY_WITH_AAR_AND_SARS

}
