package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

import java.util.ArrayList;
import java.util.List;

/**
 * Something the importer noted about one or more fields (for example a clause it ignored), shown to the
 * user after the import: one message, with the names of the fields it applies to.
 */
public class InformationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The names are in the order they were added, the constructor's always first; repeats are
	 * kept.
	 */
	private final List<String> resourceList = new ArrayList<>();

	/**
	 * @param message   the message
	 * @param fieldName the first field it applies to
	 */
	public InformationException(String message, String fieldName) {
		super(message);
		resourceList.add(fieldName);
	}

	/**
	 * @param fieldName another field the message applies to
	 */
	public void addToResourceList(String fieldName) {
		resourceList.add(fieldName);
	}
}
