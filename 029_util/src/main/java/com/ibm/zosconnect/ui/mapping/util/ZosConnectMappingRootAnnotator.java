/*
 * Reads and writes two annotations on a mapping root, a JSON-wrapped flag and a wrapper name, both
 * kept as strings in the root's annotation map. Each setter stores a value, each unset removes the
 * key, and each getter turns a missing key into a default: false or "". A null root makes every
 * method do nothing or return that default.
 */
package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.MappingRoot;
import com.ibm.zosconnect.api.mapping.annotations.ZosConnectMappingRootAnnotations;

import org.apache.commons.lang3.BooleanUtils;

/**
 * Utility class for managing annotations used to decorate the mapping root<br>
 * <br>
 * <ul>
 * <li>{@link ZosConnectMappingRootAnnotations#JSON_WRAPPED}</li>
 * <li>{@link ZosConnectMappingRootAnnotations#JSON_WRAPPER_NAME}</li>
 * </ul>
 * <br>
 */
public class ZosConnectMappingRootAnnotator {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-CEE (C) Copyright Northwind Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	/**
	 * The flag is stored as "true" or "false" via String.valueOf, which getJsonWrapped parses back
	 * with BooleanUtils.
	 */
	public static void setJsonWrapped(MappingRoot mappingRoot, boolean value) {
		if (mappingRoot != null) {
			mappingRoot.getAnnotations().put(ZosConnectMappingRootAnnotations.JSON_WRAPPED.value(),
					String.valueOf(value));
		}
	}

	public static boolean getJsonWrapped(MappingRoot mappingRoot) {
		boolean retVal = false;
		if (mappingRoot != null) {
			// BooleanUtils.toBoolean reads a missing key (null) as false and also accepts forms
			// such as "yes" or "on" as true, so an unset flag and "false" give the same result.
			retVal = BooleanUtils.toBoolean((String) mappingRoot.getAnnotations()
					.get(ZosConnectMappingRootAnnotations.JSON_WRAPPED.value()));
		}
		return retVal;
	}

	public static void unsetJsonWrapped(MappingRoot mappingRoot) {
		if (mappingRoot != null) {
			mappingRoot.getAnnotations().remove(ZosConnectMappingRootAnnotations.JSON_WRAPPED.value());
		}
	}

	public static String getJsonWrapperName(MappingRoot mappingRoot) {
		String retVal = "";
		if (mappingRoot != null) {
			String value = (String) mappingRoot.getAnnotations()
					.get(ZosConnectMappingRootAnnotations.JSON_WRAPPER_NAME.value());
			// A missing key yields "" rather than null, so callers need no null check, but they
			// also cannot tell an unset name from one set to "".
			if (value != null) {
				retVal = value;
			}
		}
		return retVal;
	}

	public static void setJsonWrapperName(MappingRoot mappingRoot, String value) {
		if (mappingRoot != null) {
			mappingRoot.getAnnotations().put(ZosConnectMappingRootAnnotations.JSON_WRAPPER_NAME.value(), value);
		}
	}

	public static void unsetJsonWrapperName(MappingRoot mappingRoot) {
		if (mappingRoot != null) {
			mappingRoot.getAnnotations().remove(ZosConnectMappingRootAnnotations.JSON_WRAPPER_NAME.value());
		}
	}

}
