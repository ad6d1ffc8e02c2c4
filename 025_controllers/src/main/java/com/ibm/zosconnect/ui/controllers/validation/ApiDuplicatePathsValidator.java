package com.ibm.zosconnect.ui.controllers.validation;

import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.validation.ApiDuplicatePathsProblem;
import com.ibm.zosconnect.ui.controllers.api.ApiModelController;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**
 * Validates that API paths are not duplicated, where paths are normalized before comparison
 */
public class ApiDuplicatePathsValidator {

	public final static String COPYRIGHT =
	        "Licensed Material - Property of Sample Vendor. " + "5655-CEE (C) Copyright Sample Vendor 2015, 2019. "
	                + "All Rights Reserved. US Government Users Restricted "
	                + "Rights - Use, duplication or disclosure restricted by "
	                + "GSA ADP Schedule Contract with Sample Vendor.";
	
	
	/**
	 * validate API paths and create Markers as necessary
	 * @param projName is the name of the project
	 * @param apiModelController is the {@link ApiModelController}
	 * @param packageXmlFile is the package.xml file used for persistence of markers
	 */
	public static void validateAndCreateMarkers(String projName, ApiModelController apiModelController, IFile packageXmlFile) throws CoreException {
		
		// Markers from any earlier run are removed first, so each validation leaves only the
		// duplicates found now and a renamed or deleted path stops being reported.
		ApiDuplicatePathsProblem.deleteFileMarkers(packageXmlFile);
		
		HashMap<String, String> duplicatePaths = findDuplicateApiPaths(apiModelController);
		for (String path : duplicatePaths.values()) {
			new ApiDuplicatePathsProblem(projName, path, 
					Xlat.error("DUPLICATE_API_PATH_ERROR_MARKER", new String[]{path}), 
					packageXmlFile).createMarker();
		}
	}
	
	/**
	 * return a list of duplicate API paths
	 * @return a HashMap of duplicate paths, where the key is the compare path and the value is the path as defined in the API definition
	 * 
	 */
	private static HashMap<String, String> findDuplicateApiPaths(ApiModelController apiModelController) {
		
		HashMap<String, String> duplicatePaths = new HashMap<String, String>();
		List<PathType> paths = apiModelController.getApiPaths();
		HashMap<String, String> allComparePaths = new HashMap<String, String>();
		String relativePath, comparePath;
		// The first path seen for each compare path is the one kept and reported, so a group of
		// duplicates produces a single marker naming its first occurrence.
		for (int i = 0; i < paths.size(); i++) {
			relativePath = paths.get(i).getRelativePath();
			comparePath = getPathToCompare(relativePath);
			if (allComparePaths.containsKey(comparePath)) {
				// A third or later occurrence of a path already reported is skipped, so the group
				// still yields one entry.
				if (duplicatePaths.containsKey(comparePath)) continue;
				String firstOccuranceOfRelativePath = allComparePaths.get(comparePath);
				duplicatePaths.put(comparePath, firstOccuranceOfRelativePath);
			} else {
				allComparePaths.put(comparePath, relativePath);
			}
		}
		
		return duplicatePaths;
	}
	
	/*
	 * returns a compareable path by removing any query part (?...)
	 * and replacing {...} with {PP}
	 */
	private static String getPathToCompare(String path) {
		
		// Everything from the first '?' on is dropped, so "/a?x=1" and "/a" compare equal.
		int questionMark = path.indexOf('?');
		if (questionMark != -1) {
			path = path.substring(0, questionMark);
		}
    	if ( path.indexOf("{") != -1) {
    		// Each brace segment with no '/' or '}' inside becomes {PP}, so "/cust/{id}" and
    		// "/cust/{num}" both compare as "/cust/{PP}" and count as duplicates.
    		path = StringUtils.replacePattern(path, "\\{[^\\}\\/]+\\}", "{PP}");
    	}
		return path;
		
	}
	
	
}
