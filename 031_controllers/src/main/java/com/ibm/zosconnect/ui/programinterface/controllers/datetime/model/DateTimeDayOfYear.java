/*
 * Pattern token for the day-of-year field, built from the fixed text DDD or from given text. The
 * name and the summary both resolve the DT_DAY_OF_YEAR label, so they are always the same.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.model;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;

public class DateTimeDayOfYear extends DateTimePatternToken {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * With no argument, the fixed pattern text DDD goes to the superclass.
	 */
	public DateTimeDayOfYear() {
		super("DDD");
	}

	/**
	 * Passes the given text as is to the superclass, and this class applies no check.
	 */
	public DateTimeDayOfYear(String string) {
		super(string);
	}

	@Override
	public String getXlatNameText() {
		return PgmIntXlat.label("DT_DAY_OF_YEAR");
	}

	@Override
	public String getXlatSummaryText() {
		return PgmIntXlat.label("DT_DAY_OF_YEAR");
	}

}
