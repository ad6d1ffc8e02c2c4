package com.ibm.zosconnect.openapi.parser.internal.template;

import com.ibm.zosconnect.openapi.parser.internal.ParsedOperationImpl;
import com.ibm.zosconnect.openapi.parser.internal.lang.MakeLang;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractTemplate {

	static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021\n";
	private static final String LINE_SEPARATOR  = System.getProperty("line.separator");
	private List<String> lines;
	private StringBuilder text;

	protected AbstractTemplate(String template) {
		lines = null;
		text = new StringBuilder();
		text = new StringBuilder(template);
	}

	public List<String> getLines() {
		return lines;
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * Writes the text to the specified file in the library
	 * 
	 * @param parsedOperation - The Operation being parsed.
	 * @param library         - The library being written to.
	 * @param name            - The file name in the library
	 * @param content         - The text to write to the file
	 * @param langGenerator   - The specific language noop items
	 * @param generatedCodePage      - The codePage being used for the file
	 * @throws IOException
	 */
	protected void writeToFile(ParsedOperationImpl parsedOperation, String library, String name, String content,
			MakeLang langGenerator, String generatedCodePage) throws IOException {
		PrintWriter pw = null;
		Charset charset = null;
		// An empty or null code page falls back to the JVM default charset, and an unknown name
		// throws from Charset.forName.
		if (generatedCodePage != null && !generatedCodePage.equals("")) {
			charset = Charset.forName(generatedCodePage);
		} else {
			charset = Charset.defaultCharset();
		}
		// Lines are split on "\n" only, so a "\r" stays at the end of its line and counts toward
		// the 72-character limit.
		List<String> lines = Arrays.asList(content.split("\n"));
		lines = langGenerator.splitLongLines(lines);
		String outputFilePath = library + File.separator + name;
		// This overwrites any existing file at library/name.
		pw = new PrintWriter(outputFilePath, charset.name());
		for (String line : lines) {
			// Lines that are only "*" or "|" after trimming are not written, so prefix-only
			// continuation lines are dropped.
			if (!line.trim().equals("*") && !line.trim().equals("|")) {
				pw.write(line + LINE_SEPARATOR);
			}
		}
		pw.close();
		// The file is registered with the operation only after it has been written and closed.
		parsedOperation.addResource(new File(outputFilePath));
	}
}
