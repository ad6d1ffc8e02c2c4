package com.ibm.zosconnect.openapi.parser.internal.lang;

import java.util.ArrayList;
import java.util.List;

public class MakeCobol implements MakeLang {
	static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021, 2023\n";
	private static final int MAX_LINE_LENGTH = 72;

	public MakeCobol() {
	}

	/**
	 * Generates the indent for comments based on the language.
	 * 
	 * @return The formatted indent for the lang
	 */
	@Override
	public final String generateIndentForComments() {
		return "        ";// 8 spaces for indent
	}

	/**
	 * Split the string line in to multiple lines when over the line length for COBOL.
	 * 
	 * @param lines - List content to check the line length 
	 * @return lines - List content fixed for the line length 
	 */
	@Override
	public final List<String> splitLongLines(List<String> lines) {
		List<String> returnList = new ArrayList<String>();
		// Null entries are dropped, and an empty list gives an empty list.
		for (String line : lines) {
			if (line != null) {
				// Each pass emits the first 72 characters and re-prefixes the rest, so a line of
				// any length ends up as several lines of at most 72.
				while (line.length() > MAX_LINE_LENGTH) {
					String lineStart = line.substring(0, MAX_LINE_LENGTH);
					returnList.add(lineStart);
					String lineEnd = line.substring(MAX_LINE_LENGTH);
					// A single leftover character of a non-comment line is carried on an
					// 11-space line with no continuation mark.
					if (lineEnd.length() == 1 && line.charAt(6) != '*') {
						line = "           " + line.substring(MAX_LINE_LENGTH);
					} else if (line.charAt(6) == '*') {
						line = "      *     " + line.substring(MAX_LINE_LENGTH);
					} else {
						// Otherwise the remainder goes on a '-' continuation line that reopens the
						// literal with a quote.
						line = "      -    '" + line.substring(MAX_LINE_LENGTH);
					}
				}
				returnList.add(line);
			}
		}
		return returnList;
	}
}
