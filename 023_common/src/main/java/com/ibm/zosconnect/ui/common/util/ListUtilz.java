package com.ibm.zosconnect.ui.common.util;

import java.util.Collections;
import java.util.List;

public class ListUtilz {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * @param list
	 * 		The list of members to query.
	 * 
	 * @param member 
	 * 		An object to query.
	 * 
	 * @return {@code boolean} value indicating whether the <code>member</code> is the last member of the <code>list</code>.	 
	 */
	public static boolean isLastMember(List<?> list, Object member) {
		boolean retVal = false;
		
		if(list != null && !list.isEmpty()) {
			int memberIndex = list.indexOf(member);
			
			// indexOf finds the first equal element, so a duplicate member that appears earlier is
			// reported as not last.
			if(memberIndex != -1 && 
					memberIndex == (list.size() - 1)) {
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	/**
	 * @param list
	 * 		The list of members to query.
	 * 
	 * @param member 
	 * 		An object to query.
	 * 
	 * @return {@code boolean} value indicating whether the <code>member</code> is the first member of the <code>list</code>.	 
	 */
	public static boolean isFirstMember(List<?> list, Object member) {
		boolean retVal = false;
		
		if(list != null && !list.isEmpty()) {
			int memberIndex = list.indexOf(member);
			
			if(memberIndex == 0) {
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns the first Object of type <code>T</code> within a {@code List} (if any).
	 * 
	 * @param list
	 * 		The list instance to query.
	 * 
	 * @return the first {@code Object} of type {@code T} within the {@code List}.
	 */
	public static <T> T getFirstMember(List<T> list) {
		T retVal = null;
		
		if(notEmpty(list)) {
			retVal = list.get(0);
		}
		
		return retVal;
	}
	
	/**
	 * Returns the last Object of type <code>T</code> within a {@code List} (if any).
	 * 
	 * @param list
	 * 		The list instance to query.
	 * 
	 * @return the last {@code Object} of type {@code T} within the {@code List}.
	 */
	public static <T> T getLastMember(List<T> list) {
		T retVal = null;
		
		if(notEmpty(list)) {
			int memberIndex = list.size() - 1;
			retVal = list.get(memberIndex);
		}
		
		return retVal;
	}
	
	/**
	 * Ensures that a specified object is the last member of a specified {@code List}.
	 * 
	 * <p> 
	 * This is achieved by swapping the object with subsequent objects in the list.
	 * </p>
	 * 
	 * @param list
	 * 		The {@code List} instance to manipulate.
	 * 
	 * @param member 
	 * 		The {@code Object} to make the last member.
	 */
	public static void makeLastMember(List<?> list, Object member) {
		// Lists with fewer than two elements are left unchanged, and so is a missing member.
		if(list != null && list.size() > 1) {
			int memberIndex = list.indexOf(member);
			
			// Each swap moves the member one place toward the end; for example [a,m,b,c] goes to
			// [a,b,m,c] and then [a,b,c,m]. The others keep their relative order.
			while(memberIndex != -1 && memberIndex < (list.size() - 1)) {
				 Collections.swap(list, memberIndex, (memberIndex + 1));
				 memberIndex++;
			}
		}
	}
	
	/**
	 * Checks whether the specified {@code index} is valid for the specified {@code list}.
	 * 
	 * @param list
	 * 		The list to check for the specified {@code index}.
	 * 
	 * @param index
	 * 		The index to test.
	 * 
	 * @return
	 * 		True if the {@code list} is not null and this index exists within the list.
	 */
	public static boolean isIOOB(List<?> list, int index) {
		boolean retVal = false;
		
		// Despite the name, this returns true when the index is in bounds.
		if(list != null && index >= 0 && index < list.size()) {
			retVal = true;
		}
		
		return retVal;
	}
	
	public static boolean isEmpty(List<?> list) {
		boolean retVal = true;
		
		if(list !=null) {
			retVal = list.isEmpty();
		}
		
		return retVal;
	}
	
	public static boolean notEmpty(List<?> list) {
		return !isEmpty(list);
	}
	
	public static boolean hasSize(List<?> list, int size) {
		boolean retVal = false;
		
		if(list != null && list.size() == size) {
			retVal = true;
		}
		
		return retVal;
	}
	
	public static int size(List<?> list) {
		int retVal = 0;
		
		if(list != null) {
			retVal = list.size();
		}
		
		return retVal;
	}
	
	public static <T> int indexOf(List<T> list, T object) {
		int retVal = -1;
		
		if(list != null) {
			retVal = list.indexOf(object);
		}
		
		return retVal;
	}
	
	/**
	 * Returns {@code boolean} value indicating whether a specified object instance 
	 * is a member of a specified {@code List}.
	 * 
	 * @param list
	 * 		The {@code List} to query.
	 * 
	 * @param member
	 * 		The object to check for inclusion within the {@code List}
	 * 
	 * @return 
	 * 		True if the specified {@code T} object instance is included within the {@code List}.
	 */
	public static <T> boolean contains(List<T> list, T member) {
		boolean retVal = false;
		
		if(list != null && !list.isEmpty()) {
			int memberIndex = list.indexOf(member);
			
			if(memberIndex != -1) {
				retVal = true;
			}
		}
		
		return retVal;
	}
}
