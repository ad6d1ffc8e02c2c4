/*
 * Wraps lines for a 72-column PL/I layout by cutting fixed-size chunks and putting a blank before
 * every output line, short lines included; null entries are dropped.
 */
package com.ibm.zosconnect.buildtoolkit.ara.lang;

import java.util.ArrayList;
import java.util.List;

public class MakePLI extends MakeLang {
	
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
	protected String generateIndentForComments() { 
		return null;
	}
	
	
	/* Splits lines into chunks, each prefixed with a blank */
	@Override
	public final List<String> splitLongLines(List<String> lines, int type, int linePrefixLength, int maxLength) {
		List<String> newLines = new ArrayList<String>();

		int maxLineLength = maxLength - linePrefixLength;
		
		for(int i = 0; i < lines.size(); i++){
			
			String line = lines.get(i);
			
			if (line != null){
				// Uses >= so no output line exceeds the width: with width 72, a 72-character line
				// becomes a blank plus 71 characters, then a blank plus the last character, while
				// a 71-character line stays whole at 72.
				while( line.length() >= maxLineLength){
					String tmp = line.substring(0,maxLineLength-1); //leave room for the leading blank
					newLines.add(" "+tmp);
					line = line.substring(maxLineLength-1);
				}
				
				newLines.add(" "+line);
			}
		}
		return newLines;
	}
}
