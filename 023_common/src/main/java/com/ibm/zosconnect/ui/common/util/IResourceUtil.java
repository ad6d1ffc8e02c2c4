package com.ibm.zosconnect.ui.common.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.IPath;

public class IResourceUtil {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Checks whether the specified  {@link IPath} instance begins
	 * with another specified {@link IPath} instance.
	 * 
	 * @param path
	 * 		The {@link IPath} instance which we want to know whether it starts with another path.
	 * @param prefix
	 * 		The suspected beginning {@link IPath} instance. 
	 * 
	 * @return 
	 * 		True if all segments of {@code prefix} match the first segments of {@code path}.
	 */
	public static boolean pathStartsWith(IPath path, IPath prefix) {
		boolean startsWith = false;
		
		// An empty prefix has 0 segments, so it matches every path.
		if(prefix.matchingFirstSegments(path) == prefix.segmentCount()) {
			startsWith = true;
		}
				
		return startsWith;
	}
	
	/**
	 * Returns a list of affected {@link IFile} instances within a {@link IResourceDelta}.
	 * 
	 * @param delta
	 * 		The delta to find affected files in.
	 * 
	 * @return
	 * 		A list of affected files or an empty list if no files are affected or the delta is null.
	 */
	public static List<IFile> getAffectedFiles(IResourceDelta delta) {
		List<IFile> affected = new ArrayList<IFile>();
		
		if(delta != null) {
			getAffectedFiles(delta, affected);
		}
		
		return affected;
	}
	
	/**
	 * Walks the delta tree depth first, adding the parent's file before any child files.
	 */
	private static void getAffectedFiles(IResourceDelta delta, List<IFile> affected) {
		IResource resource = delta.getResource();
		
		if(resource instanceof IFile) {
			affected.add((IFile)resource);
		} 
		
		// This recursion is unbounded and follows the depth of the resource tree.
		for(IResourceDelta child : delta.getAffectedChildren()) {
			getAffectedFiles(child, affected);
		}
	}
}
