/*
 * Declares the per-language hooks templates use: an indent for comments and splitting of output
 * lines that are too long.
 */
package com.ibm.zosconnect.openapi.parser.internal.lang;

import java.util.List;

public interface MakeLang {
	static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021, 2023\n";

	public String generateIndentForComments();
	public List<String> splitLongLines(List<String> lines);
}
