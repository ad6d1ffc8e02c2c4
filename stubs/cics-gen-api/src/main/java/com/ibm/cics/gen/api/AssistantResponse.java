/*
 * Stand-in implementation of com.ibm.cics.gen.api.IAssistantResponse (language-structure
 * assistant library). Written from its callers only.
 */
package com.ibm.cics.gen.api;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the messages of a run; the return code is the highest severity issued.
 */
class AssistantResponse implements IAssistantResponse {

    /**
     * The messages the assistant issues: number, return code it sets, text pattern.
     */
    enum Msg {
        PARAMETER("DFHPI9609I", 0, "Parameter \"{0}\" has value \"{1}\"."),
        COMPLETED("DFHPI9587I", 0, "Program \"{0}\" has completed SUCCESSFULLY."),
        COMPLETED_WARNINGS("DFHPI9588W", 4, "Program \"{0}\" has completed with WARNINGS."),
        FAILED("DFHPI9589I", 0, "Program \"{0}\" has completed UNSUCCESSFULLY, return code {1}."),
        GENERATED("DFHPI9629I", 0, "File \"{0}\" has been written."),
        MISSING_PARAMETER("DFHPI9501E", 12, "Mandatory parameter \"{0}\" is missing."),
        INVALID_PARAMETER("DFHPI9502E", 12, "Parameter \"{0}\" has the invalid value \"{1}\"."),
        INVALID_PGMNAME("DFHPI9509E", 8, "The value \"{0}\" of parameter PGMNAME is not a valid program name of 1 to 8 characters."),
        CODE_PAGE("DFHPI9519E", 12, "The code page \"{0}\" of parameter {1} is not supported."),
        READ_FAILED("DFHPI9520E", 12, "\"{0}\" cannot be read: {1}"),
        WRITE_FAILED("DFHPI9521E", 12, "\"{0}\" cannot be written: {1}"),
        LANGUAGE("DFHPI9530E", 12, "Language \"{0}\" is not supported by {1}."),
        CHANNEL("DFHPI9531E", 12, "Channel descriptions (parameter {0}) are not supported; use COMMAREA structures."),
        PARSE_ERROR("DFHPI9540E", 8, "Line {0} of \"{1}\": {2}"),
        PARSE_WARNING("DFHPI9541W", 4, "Line {0} of \"{1}\": {2}"),
        NO_DATA("DFHPI9542E", 8, "No data declaration was found in \"{0}\"."),
        NO_STRUCTURE("DFHPI9543E", 8, "Structure \"{0}\" named by parameter STRUCTURE is not declared in \"{1}\"."),
        SCHEMA_ERROR("DFHPI9550E", 8, "The JSON schema \"{0}\" is not valid: {1}"),
        SCHEMA_WARNING("DFHPI9551W", 4, "JSON schema \"{0}\": {1}"),
        TOO_LARGE("DFHPI9562E", 8, "Structure \"{0}\" is {1} bytes long, longer than the {2} bytes a COMMAREA holds."),
        CONTAINERS_PROHIBITED("DFHPI9730E", 8, "Field \"{0}\" needs {1} bytes, more than the inline limit {2}, and containers cannot be used."),
        NESTING("DFHPI9739E", 12, "The JSON schema \"{0}\" nests {1} levels deep; level numbers with increment {2} reach at most {3} levels.");

        private final String number;
        private final int returnCode;
        private final String pattern;

        Msg(String number, int returnCode, String pattern) {
            this.number = number;
            this.returnCode = returnCode;
            this.pattern = pattern;
        }
    }

    private final List<String> all = new ArrayList<String>();
    private final List<String> errors = new ArrayList<String>();
    private int returnCode;

    /**
     * Issues a message.
     *
     * @param msg the message
     * @param inserts its inserts
     */
    void issue(Msg msg, Object... inserts) {
        String text = msg.number + " " + new MessageFormat(msg.pattern).format(inserts);
        all.add(text);
        if (msg.number.endsWith("E")) {
            errors.add(text);
        }
        returnCode = Math.max(returnCode, msg.returnCode);
    }

    @Override
    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String[] getAllMessages() {
        return all.toArray(new String[0]);
    }

    @Override
    public String[] getErrorMessages() {
        return errors.toArray(new String[0]);
    }
}
