/*
 * Holds the user's selection of a transaction code and its input and output message names, each
 * set and read through a plain setter and getter pair, with no check that the names belong to the
 * chosen code; the lookup methods for message names answer with empty lists.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class SelectTranMessagesController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private static Logger logger;
	private String selectedTrancode;
	private String selectedInputMsgName;
	private String selectedOutputMsgName;
	private List<String> allTrancodes = null;

	/**
	 * @wv.infer
	 */
	public List<String> getAllTrancodes() {
		// Yields null until a list is held, otherwise the held list itself rather than a copy, so
		// a caller's edits change this controller's list.
		List<String> retVal = null;
		if (allTrancodes != null) {
			retVal = allTrancodes;
		}		
		return retVal;
	}

	/**
	 * @param trancode
	 * @return
	 * @wv.infer
	 */
	public List<String> getInputMessageNamesForTran(String trancode) {
		// Each call builds a new empty list whatever trancode is given, null included, so callers
		// may modify it freely.
		return new ArrayList<String>();
	}

	public List<String> getOutputMessageNamesForTran(String trancode) {
		return new ArrayList<String>();
	}

	/**
	 * @param trancode
	 * @wv.infer
	 */
	public void setSelectedTrancode(String trancode) {
		selectedTrancode = trancode;
	}

	/**
	 * @param name
	 * @wv.infer
	 */
	public void setSelectedInputMsgName(String name) {
		selectedInputMsgName = name;
	}

	/**
	 * @param name
	 * @wv.infer
	 */
	public void setSelectedOutputMsgName(String name) {
		selectedOutputMsgName = name;
	}

	/**
	 * @return
	 * @wv.infer
	 */
	public String getSelectedTrancode() {
		return selectedTrancode;
	}

	public String getSelectedInputMsgName() {
		return selectedInputMsgName;
	}

	public String getSelectedOutputMsgName() {
		return selectedOutputMsgName;
	}
}
