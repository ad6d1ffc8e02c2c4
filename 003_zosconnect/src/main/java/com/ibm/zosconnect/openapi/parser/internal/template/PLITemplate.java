/*
 * Fills a fixed PL/I declaration template with values from a map and writes the result out through
 * writeToFile with a MakePLI. The constructor builds a regex that matches ${NAME} for twelve
 * listed variable names and binds one matcher to the template text. replaceAndCreate escapes the
 * map values, walks the matches to substitute them, appends the rest of the text and writes it.
 * The matcher is instance state, so it is reset after each call.
 */
package com.ibm.zosconnect.openapi.parser.internal.template;

import com.ibm.zosconnect.openapi.parser.internal.ParsedOperationImpl;
import com.ibm.zosconnect.openapi.parser.internal.lang.MakePLI;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PLITemplate extends AbstractTemplate implements TemplateProccessor {

    /**
     * Copyright notice.
     */
    static final String copyright_notice = "\n" +
    "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021, 2024\n";    

    private final String patternString;
    private Pattern pattern = null;
    private Matcher matcher = null;

    /**
     * Each ${...} marker is replaced from the map; the *_LENGTH markers are filled from their own
     * map entries and are not computed from the matching strings here.
     */
    private static String pliTemplate =  
    " /*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++\n" + 
    " | This file contains the generated API information structure\n" +
    " | which is passed to the Host API via the BAQEXEC call.\n" +
    " | ${FULL_OPERATION_ID}\n" +
    " +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/\n" + 
    "     Dcl 1 BAQ_API_INFO_${INTERFACE_NAME},\n" + 
    "        3 BAQ_API_INFO_EYE            CHAR(4) INIT('BAQA'),\n" + 
    "        3 BAQ_API_INFO_LENGTH         FIXED BIN(32) ALIGNED\n" +
    "          INIT(1311) UNSIGNED,\n" +
    "        3 BAQ_API_INFO_VERSION        FIXED BIN(32) ALIGNED\n" +
    "          INIT(2) UNSIGNED,\n" +
    "        3 BAQ_API_INFO_RESERVED01     FIXED BIN(32) ALIGNED\n" +
    "          INIT(0) UNSIGNED,\n" +
    "        3 BAQ_API_NAME                CHAR(255)\n" +
    "          INIT('${APINAME}'),\n" +
    "        3 BAQ_API_NAME_LEN            FIXED BIN(32) ALIGNED\n" +
    "          INIT(${APINAME_LENGTH}) UNSIGNED,\n" +
    "        3 BAQ_API_PATH                CHAR(255)\n" +
    "          INIT('${APIPATH}'),\n" + 
    "        3 BAQ_API_PATH_LEN            FIXED BIN(32) ALIGNED\n" + 
    "          INIT(${APIPATH_LENGTH}) UNSIGNED,\n" +
    "        3 BAQ_API_METHOD              CHAR(255)\n" +
    "          INIT('${APIMETHOD}'),\n" +
    "        3 BAQ_API_METHOD_LEN          FIXED BIN(32) ALIGNED\n" + 
    "          INIT(${APIMETHOD_LENGTH}) UNSIGNED,\n" + 
    "        3 BAQ_API_OPERATION           CHAR(255)\n" + 
    "          INIT('${APIOPERATION}'),\n" + 
    "        3 BAQ_API_OPERATION_LEN       FIXED BIN(32) ALIGNED\n" + 
    "          INIT(${APIOPERATION_LENGTH}) UNSIGNED,\n" +
    "        3 BAQ_API_MEDIA_TYPE          CHAR(255)\n" + 
    "          INIT('${APIMEDIA_TYPE}'),\n" + 
    "        3 BAQ_API_MEDIA_TYPE_LEN      FIXED BIN(32) ALIGNED\n" + 
    "          INIT(${APIMEDIA_TYPE_LENGTH}) UNSIGNED;\n";

    /**
     * Constructs a new template from the built-in PL/I API information
     * structure and prepares a matcher for its ${...} variables.
     */
    public PLITemplate() {
        super(pliTemplate);

        // Joins the twelve enum names with | so they become alternatives inside the regex group.
        String vars = String.format("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s", 
        TemplateVarEnum.INTERFACE_NAME.name(), 
        TemplateVarEnum.FULL_OPERATION_ID.name(),
        TemplateVarEnum.APINAME.name(),
        TemplateVarEnum.APINAME_LENGTH.name(), 
        TemplateVarEnum.APIPATH.name(),
        TemplateVarEnum.APIPATH_LENGTH.name(), 
        TemplateVarEnum.APIMETHOD.name(), 
        TemplateVarEnum.APIMETHOD_LENGTH.name(),
        TemplateVarEnum.APIOPERATION.name(),
        TemplateVarEnum.APIOPERATION_LENGTH.name(),
        TemplateVarEnum.APIMEDIA_TYPE.name(),
        TemplateVarEnum.APIMEDIA_TYPE_LENGTH.name());

        // For example, this matches "${APINAME}" and captures "APINAME" as group 1; a ${...}
        // marker with any name not in the list is not matched.
        this.patternString = "\\$\\{(" + vars + ")\\}";
        this.pattern = Pattern.compile(patternString);
        // The matcher is bound once here and reused by every replaceAndCreate call on this
        // instance.
        this.matcher = this.pattern.matcher(getText());
    }

    @Override
    public void replaceAndCreate(ParsedOperationImpl parsedOperation, Map<String, String> replacement, String library,
            String name, String generatedCodePage) throws IOException {

        try {
            // Escape special characters so they are inserted literally by appendReplacement.
            for (Map.Entry<String, String> e : replacement.entrySet()) {
                String value = e.getValue();
                // appendReplacement treats $ as a group reference, so a value such as "a$b"
                // becomes "a\$b" here and is written out as "a$b".
                value = value.replace("$", "\\$");
                value = value.replace("{", "\\{");
                value = value.replace("}", "\\}");
                // The escaped value is written back into the caller's map, so the map holds
                // escaped values after this call.
                e.setValue(value);
            }
            StringBuffer sb = new StringBuffer();
            while (this.matcher.find()) {
                // If the map has no value for the name, the match is skipped. Because the next
                // append copies text from the last append position, the ${...} marker stays in the
                // output unchanged.
                if (replacement.get(this.matcher.group(1)) != null) {
                    this.matcher.appendReplacement(sb, replacement.get(this.matcher.group(1)));
                }
            }
            // Copies the text after the last replaced match, or the whole template if no match was
            // replaced.
            this.matcher.appendTail(sb);
            // Export it to the output dir
            writeToFile(parsedOperation, library, name, sb.toString(), new MakePLI(), generatedCodePage);
        } finally { // Reset the matcher for the next time it's used.
            // Rewinds the matcher so the next call scans from the start. This runs in finally, so
            // the reset also happens when writing fails.
            this.matcher.reset();
        }
    }

}
