/*
 * Pattern token for the year field, built from the fixed text yyyy or from given text. The name
 * and the summary both use the DT_YEAR label, so the two texts are always identical.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.model;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

public class DateTimeYear extends DateTimePatternToken {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * With no argument, the fixed pattern text yyyy goes to the superclass.
	 */
	public DateTimeYear() {
		super("yyyy");
	}

	/**
	 * Passes the given text straight to the superclass, and this class checks nothing.
	 */
	public DateTimeYear(String string) {
		super(string);
	}

	@Override
	public String getXlatNameText() {
		return PgmIntXlat.label("DT_YEAR");
	}

	@Override
	public String getXlatSummaryText() {
		return PgmIntXlat.label("DT_YEAR");
	}

}
