/*
 * Adapts line splitting to COBOL's 72-column limit, cutting at a fixed width rather than at a
 * blank and carrying each remainder onto a continuation line.
 */
package com.ibm.zosconnect.buildtoolkit.ara.lang;

import java.util.ArrayList;
import java.util.List;

public class MakeCobol extends MakeLang {
	
  static final String copyright_notice = "Licensed Materials - Property of Example Corp. " 
      + "5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
      + "by GSA ADP Schedule Contract with Example Corp.";
  
	private static final int MAX_LINE_LENGTH = 72;
	
	@Override
	public final int getMaxLineLength() {
		return MAX_LINE_LENGTH;
	}
	@Override
	protected final String generateIndentForComments() { 
		return "        "; //8 spaces
	}
	
	
	/* Splits lines at the maximum length, continuing the rest on a COBOL continuation line */
	@Override
	public final List<String> splitLongLines(List<String> lines, int type, int linePrefixLength, int maxLength) {
		List<String> newLines = new ArrayList<String>();

		// Width left after the caller's prefix; e.g. maxLength 72 and prefix 0 leaves 72.
		int maxLineLength = maxLength - linePrefixLength;
		
		for(int i = 0; i < lines.size(); i++){
			
			String line = lines.get(i);
			
			if (line != null){
				while( line.length() > maxLineLength){
					newLines.add(line.substring(0,maxLineLength));
					// A one-character remainder goes on a plain line after eleven blanks; a longer
					// one gets a hyphen in column 7 and an opening quote, so an 80-character line
					// becomes 72 characters plus a 20-character continuation. Null entries are
					// skipped.
					if( line.substring(maxLineLength).length() == 1) {
						line = "           "+line.substring(maxLineLength);
					} else {
						line = "      -    '"+line.substring(maxLineLength);
					}
				}
				
				newLines.add(line);
			}
		}
		return newLines;
	}
}
