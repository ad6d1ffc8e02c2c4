package com.ibm.zosconnect.openapi.parser.internal.lang;

import java.util.ArrayList;
import java.util.List;

public class MakePLI implements MakeLang {
	static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021, 2023\n";
	private static final int MAX_LINE_LENGTH = 72;

	public MakePLI() {
	}

	/**
	 * Split the string line in to multiple lines when over the line length for PLI.
	 * 
	 * @param lines - List content to check the line length 
	 * @return lines - List content fixed for the line length 
	 */
	@Override
	public final List<String> splitLongLines(List<String> lines) {
		List<String> returnList = new ArrayList<String>();
		for (String line : lines) {
			// Null lines are skipped and not written.
			if (line != null) {
				while (line.length() > MAX_LINE_LENGTH) {
					String lineStart = line.substring(0, MAX_LINE_LENGTH);
					returnList.add(lineStart);
					// A '|' in the second column starts the continuation with " | " so that the
					// prefix is kept.
					if (line.charAt(1) == '|') {
						line = " | " + line.substring(MAX_LINE_LENGTH);
					} else {
						// Any other overflow continues from the second column of the next line.
						line = " " + line.substring(MAX_LINE_LENGTH);
					}
				}
				returnList.add(line);
			}
		}
		return returnList;
	}

	/**
	 * Generates the indent for comments based on the language.
	 * 
	 * @return The formatted indent for the lang
	 */
	@Override
	public String generateIndentForComments() {
		// No comment indent is generated for PL/I.
		return null;
	}
}
