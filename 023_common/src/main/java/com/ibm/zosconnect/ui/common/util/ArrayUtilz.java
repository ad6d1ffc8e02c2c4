package com.ibm.zosconnect.ui.common.util;

/**
 * All helpers treat a null array the same as an empty one.
 */
public class ArrayUtilz {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Tests whether a specified array is NOT null and contains at least one element.
	 * 
	 * @see org.apache.commons.lang3.ArrayUtils#isNotEmpty(Object[])
	 * 
	 * @param array
	 * 		{@code Object} array instance to test - can be null.
	 * 
	 * @return
	 * 		True if the array is not null and contains at least one element. False otherwise. 
	 */
	public static <T> boolean notEmpty(T[] array) {
		boolean retVal = false;
		
		if(array != null && array.length > 0) {
			retVal = true;
		} 
		
		return retVal;
	}
	
	/**
	 * Tests whether a specified array is null OR contains no elements.
	 * 
	 * @see org.apache.commons.lang3.ArrayUtils#isEmpty(Object[])
	 * 
	 * @param array
	 * 		{@code Object} array instance to test - can be null.
	 * 
	 * @return
	 * 		True if the array is null or the {@code length} is 0. 
	 * 		False otherwise.
	 */
	public static <T> boolean isEmpty(T[] array) {
		boolean retVal = false;
		
		if((array == null) || array.length == 0){
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	  * Returns the first element of {@code T} from a specified array.
	  * 
	  *         
	 * @return the first element of {@code T} from a specified array.
	  */
	public static <T> T getFirstElement(T[] array) {
		T retVal = null;
		
		// A null or empty array returns null, which cannot be told apart from a null first
		// element.
		if(notEmpty(array)) {
			retVal = array[0];
		}
		
		return retVal;
	}
	
	/**
	 * Returns the first element whose class name exactly matches that of {@code clazz},
	 * or null if there is none.
	 */
	public static <T> T getFirstElementOfType(Object[] array, Class<?> clazz) {
		// Stays null unless the loop returns early, so an empty or null array yields null.
		T retVal = null;
		
		if(notEmpty(array)) {
			for(Object o : array) {
				// Matching is by exact class name, so subclasses do not match; a null element
				// throws a NullPointerException here.
				if(o.getClass().getName().equals(clazz.getName())) {
					return (T) o;
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns an element of type {@code T} from a specified index from a specified array.
	 * 
	 * @param array
	 * 		{@code T} array instance to test - can be null.
	 * 
	 * @return the element - can return null.
	 */
	public static <T> T getElementAt(T[] array, int index) {
		T retVal = null;
		
		// A negative index passes this check and throws ArrayIndexOutOfBoundsException; a null
		// array has length 0, so any index from 0 up returns null.
		if((length(array) - 1) >= index) {
			retVal = array[index];
		}
		
		return retVal;
	}
	
	/**
	 * Returns true if a specified array contains multiple elements.
	 * 
	 * @param array
	 * 		{@code T} array instance to test - can be null.
	 * 
	 * @return
	 * 		True if the array is not null and contains more than one element. False otherwise. 
	 * 
	 */
	public static <T> boolean hasMultiple(T[] array) {
		boolean retVal = false;
		
		if(array != null && array.length > 1) {
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Returns the length of a specified array.
	 * 
	 * @param array
	 * 		{@code Object} array instance to test - can be null.
	 * 
	 * @return
	 * 		The {@code length} property of the array or 0 if the array is null. 
	 */
	public static int length(Object[] array) {
		int retVal = 0;
		
		if(array != null) {
			retVal = array.length;
		}
		
		return retVal;
	}
	
}
