package com.ibm.zosconnect.ui.mapping.util;

/**
 * Enum class to categorize designators in mapping files. See
 * {@link ZCeeMappingUtil} for utility methods.
 *
 */
public enum ZCeeDesignatorGroup {
	/**
	 * Group of HTTP header designators. Valid in input designators.
	 */
	INPUT_HEADER,
	/**
	 * Group of HTTP path parameter designators. Valid in input designators.
	 */
	INPUT_PATH_PARAMETER,
	/**
	 * Group of HTTP query parameter designators. Valid in input designators.
	 */
	INPUT_QUERY_PARAMETER,
	/**
	 * Group of HTTP body designators. Valid in input designators.
	 */
	INPUT_BODY,
	/**
	 * Group of HTTP header designators. Valid in output designators.
	 */
	OUTPUT_HEADER,
	/**
	 * Group of HTTP body designators. Valid in output designators.
	 */
	OUTPUT_BODY,
	/**
	 * Group of unmappable designators.
	 */
	UNMAPPABLE;
}
