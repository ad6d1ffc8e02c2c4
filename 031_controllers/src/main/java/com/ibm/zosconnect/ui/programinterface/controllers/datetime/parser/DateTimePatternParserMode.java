/*
 * DATE mode adds a check that year, month and day all appear.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser;

public enum DateTimePatternParserMode {
	
	DATE,
	DATE_TIME
	
}
