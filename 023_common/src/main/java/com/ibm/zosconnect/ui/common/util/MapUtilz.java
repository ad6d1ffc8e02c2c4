package com.ibm.zosconnect.ui.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;

public class MapUtilz {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Returns a {@code boolean} value indicating whether a specified {@code Key} exists within the {@code Map}.
	 * 
	 * @param map
	 * 		The map instance to query. Can be null.
	 * 
	 * @param key
	 * 		The key of the {@code T} type to test.
	 * 
	 * @return 
	 * 		True if the mapping exists within the {@code Map}, false if it doesnt or the specified {@code map} is null.
	 */
	public static <T> boolean containsKey(Map<T, ?> map, T key) {
		boolean retVal = false;
		
		if(map != null) {
			retVal = map.containsKey(key);
		}
		
		return retVal;
	}
	
	/**
	 * Returns a {@code String} value from a {@code Map} from a specified {@code key}.
	 * 
	 * <p>
	 * This method attempts to return a {@code String} from a {@code Map} with a specified 
	 * {@code key}, however, no guarantee is made that the underlying value is of type {@code String}.
	 * If the associated {@code key} value cannot be returned as a {@code String} then {@code null} is 
	 * returned.
	 * </p>
	 * 
	 * @param map
	 * 		The map instance to query.
	 * 
	 * @param key
	 * 		The key to use. This must be exactly the same as a key in the Map, including case.
	 * 
	 * @return 
	 * 		The string value associated with key {@code key}, or {@code null} if there is no mapping 
	 * 		for the {@code key}, the returned value cannot be converted to a {@code String}, or the 
	 * 		specified {@code map} instance is {@code null}.
	 * 
	 */
	public static String getString(Map<String, Object> map, String key) {
		String retVal = null;
		
		if(map != null) {
			try {
				// An absent key or a null value also gives null here, not only a wrong type.
				retVal = (String)map.get(key);
			} catch (ClassCastException e) {
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns a {@code Map} value from a {@code Map} from a specified key.
	 * 
	 * <p>
	 * This method attempts to return a {@code Map} from a {@code Map} with a specified key,
	 * however, no guarantee is made that the underlying value is of type {@code Map}. If the 
	 * associated key value cannot be returned as a {@code Map} then an empty {@code HashMap} is returned.
	 * </p>
	 * 
	 * @param map
	 * 		The map instance to query.
	 * 
	 * @param key
	 * 		The key to use. This must be exactly the same as a key in the Map, including case.
	 * 
	 * @return 
	 * 		The {@code Map} value associated with key {@code key}, or {@code null} if there is no mapping
	 * 		for the {@code key}. If the returned value cannot be converted to a {@code Map}, or the specified
	 * 		{@code map} instance is {@code null}, then an empty {@code HashMap} is returned.
	 * 
	 */
	public static Map<String, Object> getMap(Map<String, Object> map, String key) {
		Map<String, Object> retVal = new HashMap<String, Object>();
		
		if(map != null) {
			try {
				// When the key is absent this gives null, not the empty map; the empty HashMap is
				// kept only for a null map or a wrong type.
				retVal = (Map<String, Object>)map.get(key);
			} catch (ClassCastException e) {
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns a {@code List} of {@code Map} values from a {@code Map} from a specified key.
	 * 
	 * <p>
	 * This method attempts to return a {@code List} of {@code Map} values from a {@code Map} 
	 * with a specified key, however, no guarantee is made that the underlying value is of 
	 * type {@code List} or that its elements are of type {@code Map}. If the associated key value
	 * cannot be returned as a {@code List} then an empty {@code ArrayList} is returned.
	 * </p>
	 * 
	 * @param map
	 * 		The map instance to query.
	 * 
	 * @param key
	 * 		The key to use. This must be exactly the same as a key in the Map, including case.
	 * 
	 * @return 
	 * 		The {@code List} value associated with key {@code key}, or {@code null} if there is no mapping
	 * 		for the {@code key}. If the returned value cannot be converted to a {@code List}, or the
	 * 		specified {@code map} instance is {@code null}, then an empty {@code ArrayList} is returned.
	 * 
	 */
	public static List<Map<String, Object>> getMapList(Map<String, Object> map, String key) {
		List<Map<String, Object>> retVal = new ArrayList<Map<String, Object>>();
		
		if(map != null) {
			try {
				// The cast is unchecked for element types, so non-Map elements only fail later
				// when they are read.
				retVal = (List<Map<String, Object>>)map.get(key);
			} catch (ClassCastException e) {
			}
		}
		
		return retVal;
	}
	
	public static boolean isEmpty(Map<?, ?> map) {
		boolean retVal = true;
		
		if(map != null) {
			retVal = map.isEmpty();
		}
		
		return retVal;
	}
	
	public static boolean notEmpty(Map<?, ?> map) {
		boolean retVal = false;
		
		if(map != null && map.size() > 0) {
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * This separate overload is kept because EMap need not implement Map.
	 */
	public static boolean notEmpty(EMap<String, String> map) {
		boolean retVal = false;
		
		if(map != null && map.size() > 0) {
			retVal = true;
		}
		
		return retVal;
	}
	
	public static int size(Map<?, ?> map) {
		int retVal = 0;
		
		if(map != null) {
			retVal = map.size();
		}
		
		return retVal;
	}
	
	/**
	 * Two null maps are equal; a null map and an empty map are not.
	 */
	public static boolean equals(Map<?,?> left, Map<?,?> right) {
		boolean equals = false;
		
		if(left == null && right == null) {
			equals = true;
		} else if(left != null && right != null) {
			equals = left.equals(right);
		}
		
		return equals;
	}
}
