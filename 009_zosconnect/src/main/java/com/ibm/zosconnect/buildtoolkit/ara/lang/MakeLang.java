/*
 * Base for language-specific output that wraps generated lines to a width; subclasses supply the
 * column limit and the indent put on wrapped lines, and may replace the splitting rule.
 */
package com.ibm.zosconnect.buildtoolkit.ara.lang;

import java.util.ArrayList;
import java.util.List;

abstract public class MakeLang {
	
  static final String copyright_notice = "Licensed Materials - Property of Example Corp. " 
      + "5655-CE3 (c) Copyright Example Corp. 2017 All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
      + "by GSA ADP Schedule Contract with Example Corp.";
  
	public abstract int getMaxLineLength();
	protected abstract String generateIndentForComments();
	
	/**
	 * Line kind passed as type; only CODE gets three extra blanks on continuation lines, and any
	 * other value is treated as comments.
	 */
	public static final int COMMENTS = 1;
	public static final int CODE = 2;
	
	/* Splits lines at the last blank before the maximum length and indents the rest */
	public List<String> splitLongLines(List<String> lines, int type, int linePrefixLength, int maxLength) {
		List<String> newLines = new ArrayList<String>();

		int maxLineLength = maxLength - linePrefixLength;
		
		for(int i = 0; i < lines.size(); i++){
			
			String line = lines.get(i);
			
			if (line != null){
				while( line.length() > maxLineLength){
					
					// Breaks at the last blank within the width; when there is none (-1) or it
					// falls before the indent length plus 4, the line is cut hard at the width, so
					// a break near the start does not yield a near-empty line. With an 8-blank
					// indent the threshold is 12.
					int index = line.substring(0,maxLineLength).lastIndexOf(" ");
					String indent = generateIndentForComments();
					if(index < (indent.length()+4)) {
						index = maxLineLength;
					}
					// The blank at the break starts the remainder, so the continuation keeps it
					// after the indent.
					newLines.add(line.substring(0,index));
					if (type == CODE){
						line = indent+"   "+line.substring(index);
					} else {
						line = indent+line.substring(index);
					}
				}
				
				newLines.add(line);
			}
		}
		return newLines;
	}
}
