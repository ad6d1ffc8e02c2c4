/*
 * Pattern token for the century field, built from the fixed text CC or from given text. Its name
 * and its summary both resolve the same DT_CENTURY label, so the two texts always match.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.model;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

public class DateTimeCentury extends DateTimePatternToken {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * With no argument, the fixed pattern text CC goes to the superclass.
	 */
	public DateTimeCentury() {
		super("CC");
	}

	/**
	 * Passes the given text straight to the superclass, and this class does no check of its own.
	 */
	public DateTimeCentury(String string) {
		super(string);
	}

	@Override
	public String getXlatNameText() {
		return PgmIntXlat.label("DT_CENTURY");
	}

	@Override
	public String getXlatSummaryText() {
		return PgmIntXlat.label("DT_CENTURY");
	}

}
