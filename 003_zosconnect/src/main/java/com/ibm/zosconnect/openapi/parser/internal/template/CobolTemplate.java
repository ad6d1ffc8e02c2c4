/*
 * Fills a fixed COBOL data-structure template for one API operation and writes it as a member of a
 * library. The constructor builds a regex for twelve ${NAME} placeholders and binds one matcher to
 * the template text. replaceAndCreate escapes the caller's values, walks the matches substituting
 * each known name, then hands the result to writeToFile with MakeCobol line splitting. The matcher
 * is instance state, so it is reset after every call, whether the call succeeds or fails.
 */
package com.ibm.zosconnect.openapi.parser.internal.template;

import com.ibm.zosconnect.openapi.parser.internal.ParsedOperationImpl;
import com.ibm.zosconnect.openapi.parser.internal.lang.MakeCobol;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CobolTemplate extends AbstractTemplate implements TemplateProccessor {
	static final String copyright_notice = "\nExample Corp Confidential. PID 5655-CE5. Copyright Example Corp. 2021, 2024\n";

	/**
	 * Text values are quoted after VALUE, while the _LENGTH placeholders are inserted bare as
	 * numbers.
	 */
	private static String cobolTemplate=
		      "      * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n"  
			+ "      * This file contains the generated API information structure\n"                   
			+ "      * which is passed to the Host API via the BAQEXEC call.\n"                        
			+ "      * ${FULL_OPERATION_ID}\n"                                                        
			+ "      * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n"  
			+ "         01 BAQ-API-INFO-${INTERFACE_NAME}.\n"                                         
			+ "           03 BAQ-API-INFO-EYE            PIC X(4)\n"                                  
			+ "              VALUE 'BAQA'.\n"                                                          
			+ "           03 BAQ-API-INFO-LENGTH         PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE 1311.\n"                                                            
			+ "           03 BAQ-API-INFO-VERSION        PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE 2.\n"                                                               
			+ "           03 BAQ-API-INFO-RESERVED01     PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE 0.\n"                                                               
			+ "           03 BAQ-API-NAME                PIC X(255)\n"                                
			+ "              VALUE '${APINAME}'.\n"                                           
			+ "           03 BAQ-API-NAME-LEN            PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE ${APINAME_LENGTH}.\n"                                      
			+ "           03 BAQ-API-PATH                PIC X(255)\n"                                
			+ "              VALUE '${APIPATH}'.\n"                                           
			+ "           03 BAQ-API-PATH-LEN            PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE ${APIPATH_LENGTH}.\n"                                      
			+ "           03 BAQ-API-METHOD              PIC X(255)\n"                                
			+ "              VALUE '${APIMETHOD}'.\n"                                         
			+ "           03 BAQ-API-METHOD-LEN          PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE ${APIMETHOD_LENGTH}.\n"                                    
			+ "           03 BAQ-API-OPERATION           PIC X(255)\n"                                
			+ "              VALUE '${APIOPERATION}'.\n"                                      
			+ "           03 BAQ-API-OPERATION-LEN       PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE ${APIOPERATION_LENGTH}.\n"                                 
			+ "           03 BAQ-API-MEDIA-TYPE          PIC X(255)\n"                                
			+ "              VALUE '${APIMEDIA_TYPE}'.\n"                                     
			+ "           03 BAQ-API-MEDIA-TYPE-LEN      PIC 9(9) COMP-5 SYNC\n"                      
			+ "              VALUE ${APIMEDIA_TYPE_LENGTH}.\n"                                ;
	        
	private final String patternString;
	private Pattern pattern;
	/**
	 * Created once in the constructor and reused by every replaceAndCreate call; its scan position
	 * is what the finally block resets.
	 */
	private Matcher matcher;

	public CobolTemplate() {
		super(cobolTemplate);
		pattern = null;
		matcher = null;

		String vars = String.format("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s", TemplateVarEnum.INTERFACE_NAME.name(),
				 TemplateVarEnum.FULL_OPERATION_ID.name(),
				 TemplateVarEnum.APINAME.name(), TemplateVarEnum.APINAME_LENGTH.name(),
				 TemplateVarEnum.APIPATH.name(), TemplateVarEnum.APIPATH_LENGTH.name(),
				 TemplateVarEnum.APIMETHOD.name(), TemplateVarEnum.APIMETHOD_LENGTH.name(),
				 TemplateVarEnum.APIOPERATION.name(), TemplateVarEnum.APIOPERATION_LENGTH.name(),
				 TemplateVarEnum.APIMEDIA_TYPE.name(), TemplateVarEnum.APIMEDIA_TYPE_LENGTH.name());
		// Group 1 captures the bare name, so ${APIPATH} yields APIPATH, the key looked up in the
		// replacement map.
		patternString = "\\$\\{(" + vars + ")\\}";
		pattern = Pattern.compile(patternString);
		matcher = pattern.matcher(getText());
	}

	/**
	 * The call will iterate over the replacement and call replace on the matcher to
	 * replace the matcher with the value from the replacement. We escape any of the
	 * special characters here so when we go to replace in the matcher we don't get
	 * any java exceptions.
	 * 
	 * @param parsedOperation the operation to be parsed against.
	 * @param library         the library being written too.
	 * @param name            the filename to write to.
	 * @param replacement     map containing the key and value to be put into the
	 *                        template.
	 * @throws IOException
	 */
	@Override
	public void replaceAndCreate(ParsedOperationImpl parsedOperation, Map<String, String> replacement, String library,
			String name, String generatedCodePage) throws IOException {
		try {
			// Rewrites the caller's map in place, so its values come back escaped. The escaping
			// stops appendReplacement from treating $ as a group reference. A null value throws
			// NullPointerException.
			for (Map.Entry<String, String> entry : replacement.entrySet()) {
				String value = entry.getValue();
				// Escape characters that have a meaning in matcher replacement text.
				value = value.replace("$", "\\$");
				value = value.replace("{", "\\{");
				value = value.replace("}", "\\}");
				entry.setValue(value);
			}
			StringBuffer sb = new StringBuffer();
			while (matcher.find()) {
				String placeHolder = matcher.group(1);

				String insertText = replacement.get(placeHolder);
				// A placeholder with no map entry is never appended, so the next appendReplacement
				// or appendTail copies its ${NAME} text into the output unchanged.
				if (insertText != null) {
					if (placeHolder.equalsIgnoreCase(TemplateVarEnum.APIMEDIA_TYPE.toString())
							&& insertText.length() == 0) {
						// Keeps the quoted literal from being empty.
						insertText = " ";
					}
					// The 160 limit is checked on the unescaped text, so escape backslashes are
					// not counted: {id} counts as 4 characters, not 6. A 200-character path
					// becomes BAQ-API-PATH-0 holding the first 160 characters and BAQ-API-PATH-1,
					// PIC X(95), holding the other 40. The two widths add up to the template's
					// 255.
					if (placeHolder.equalsIgnoreCase(TemplateVarEnum.APIPATH.toString())
							&& unescape(insertText).length() > 160) {
						String rawText = unescape(insertText);
						StringBuffer textToInsert = new StringBuffer();
						// %4$16s right-aligns VALUE in 16 columns. The second literal is left open
						// because the template's own closing quote and period follow the
						// placeholder.
						textToInsert.append(String.format("%1$s BAQ-%2$s-0 PIC X(%3$d)\r\n%4$16s '%5$s'.\r\n",
								"05", "API-PATH", 160, "VALUE", escape(rawText.substring(0, 160))));
						textToInsert.append(String.format("%1$16s BAQ-%2$s-1 PIC X(%3$d)\r\n%4$16s '%5$s",
								"05", "API-PATH", 95, "VALUE", escape(rawText.substring(160))));
						matcher.appendReplacement(sb, textToInsert.toString());
						// Makes the 03 item a group. The span runs from the first BAQ-API-PATH
						// through the 7 characters of "VALUE '". It covers the PIC X(255) clause
						// and the opening quote, and is replaced by the bare name and a period, so
						// the 05 items follow on new lines.
						sb.replace(sb.indexOf("BAQ-API-PATH"),
								sb.indexOf("VALUE", sb.indexOf("BAQ-API-PATH")) + 7,
								"BAQ-API-PATH.\r\n              ");

						// Skips the ordinary append below, which would insert the path a second
						// time.
						continue;
					}
					matcher.appendReplacement(sb, insertText);
				}
			}
			matcher.appendTail(sb);
			writeToFile(parsedOperation, library, name, sb.toString(), new MakeCobol(), generatedCodePage);
		} finally {
			matcher.reset();
		}
	}

	/**
	 * Undoes the value escaping so length checks and substrings work on the real characters;
	 * escape reapplies it before appendReplacement.
	 */
	private static String unescape(String value) {
		return value.replace("\\$", "$").replace("\\{", "{").replace("\\}", "}");
	}

	private static String escape(String value) {
		return value.replace("$", "\\$").replace("{", "\\{").replace("}", "\\}");
	}

}
