package com.ibm.zosconnect.ui.common.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class URIUtilz {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static Pattern ESCAPED_URI_CHAR_REGEX = Pattern.compile("(%u[0-9A-Fa-f]{4}|%[0-9A-Fa-f]{2})");
	public static String ALPHANUMERIC_URI_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	/**
	 * This method will create a new URI string with the updated host name and port from the old URI.
	 *
	 * @param uri
	 *            - the original URI
	 * @param host
	 *            - the new host
	 * @param port
	 *            - the new port
	 * @return the same string as the original URI, except with the new host and port
	 * @throws URISyntaxException
	 *             if there's a problem building the new URI
	 */
	public static String updateURI(String uri, String host, int port) throws URISyntaxException {
		URI oldUri = new URI(uri);
		// Scheme, user info, path, query and fragment are kept; a port of -1 leaves the port out
		// of the result.
		URI newUri = new URI(oldUri.getScheme(), oldUri.getUserInfo(), host, port, oldUri.getPath(), oldUri.getQuery(),
				oldUri.getFragment());
		return newUri.toString();
	}

	/**
	 * This method will return the URI of the model object by converting the object's URI to a string.
	 *
	 * @param eObject
	 *            - the model object
	 * @return the eObject's URI as a String
	 */
	public static String getEObjectURI(EObject eObject) {
		String retVal = null;
		if (eObject != null) {
			retVal = EcoreUtil.getURI(eObject).toString();
		}
		return retVal;
	}

	/**
	 * This method will return the URI-encoded equivalent of the specified resource name.
	 *
	 * @param resourceName
	 *                         unencoded resource name
	 * @return the URI-encoded equivalent of resourceName
	 */
	public static String encodeResourceName(String resourceName) {
		// Throws NullPointerException on a null name. Every non-alphanumeric char becomes %XX of
		// its UTF-16 value, e.g. space becomes %20; chars above 0xFF become %uXXXX, such as
		// %u20AC, which the decoder reverses.
		StringBuffer retVal = new StringBuffer();

		for (int charIndex = 0; charIndex < resourceName.length(); charIndex++) {
			char character = resourceName.charAt(charIndex);

			int codepoint = character;
			if (ALPHANUMERIC_URI_CHARS.indexOf(character) == -1) {
				retVal.append("%" + String.format(codepoint > 0xFF ? "u%04X" : "%02X", codepoint));
			} else {
				retVal.append(character);
			}
		}

		return retVal.toString();
	}

	/**
	 * This method will return the clear text equivalent of the specified resource name.
	 *
	 * @param resourceName
	 *                         source encoded resource name
	 * @return the clear text equivalent of resourceName
	 */
	public static String decodeResourceName(String resourceName) {
		StringBuffer retVal = new StringBuffer();

		Matcher matcher = ESCAPED_URI_CHAR_REGEX.matcher(resourceName);
		while (matcher.find()) {
			String encoded = matcher.group();

			// Each %XX is turned back into one char, e.g. %2F becomes '/'; each %uXXXX likewise
			// becomes one char above 0xFF.
			int codepoint = Integer.parseInt(encoded.substring(encoded.charAt(1) == 'u' ? 2 : 1), 16);
			String decoded = String.valueOf((char) codepoint);

			// quoteReplacement stops a decoded '$' or '\' from being read as a group reference.
			matcher.appendReplacement(retVal, Matcher.quoteReplacement(decoded));
		}
		matcher.appendTail(retVal);

		return retVal.toString();
	}

	/**
	 * This method will parse and return the path parameter names found in the specified path.
	 *
	 * @param path
	 *            the path of interest
	 * @return a set containing all of the path parameter names
	 */
	public static Set<String> getPathParamNamesFromPath(String path) {
		Set<String> parameterNames = new HashSet<String>();

		if (StringUtils.isBlank(path)) {
			return parameterNames;
		}

		int leftBraceIx = path.indexOf("{");
		String remainingStr = path;
		while (leftBraceIx != -1) {
			// The substring keeps the '{', so the name starts at index 1; nested or unclosed
			// braces are cut at the first '}'.
			remainingStr = remainingStr.substring(leftBraceIx);
			int rightBraceIx = remainingStr.indexOf("}");
			// An unclosed '{' ends the scan; names found earlier are still returned.
			if (rightBraceIx == -1) {
				break;
			}
			String parameterName = remainingStr.substring(1, rightBraceIx);
			if (!parameterNames.contains(parameterName)) {
				parameterNames.add(parameterName);
			}

			// The remainder keeps the '}', which is harmless because the next search looks for
			// '{'.
			remainingStr = remainingStr.substring(rightBraceIx);
			leftBraceIx = remainingStr.indexOf("{");
		}

		return parameterNames;
	}

	/**
	 * This method will parse and return the query parameter names found in the specified path.
	 *
	 * @param path
	 *            the path of interest
	 * @return a set containing all of the query parameter names
	 */
	public static Set<String> getQueryParamNamesFromPath(String path) {
		Set<String> parameterNames = new HashSet<String>();

		if (StringUtils.isBlank(path)) {
			return parameterNames;
		}

		// The last '?' is used, so an earlier '?' stays part of the path.
		int firstQPNdx = StringUtils.lastIndexOf(path, "?");
		if (firstQPNdx != -1) {
			// strip off the path, leaving the query parameters
			path = StringUtils.substring(path, firstQPNdx + 1);
		} else {
			return parameterNames;
		}

		// split the string on the & character to get query parameter candidates
		String[] tokens = StringUtils.split(path, "&");
		for (int i = 0; i < tokens.length; i++) {

			// get the parameter name
			String parameterName = tokens[i];

			// add param to list if necessary
			if (!parameterNames.contains(parameterName)) {
				parameterNames.add(parameterName);
			}

		}

		return parameterNames;
	}

}
