package com.ibm.ims.db.cci;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.SSAListImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.resource.ResourceException;

/**
 * Turns the SSA text of a {@link DLIInteractionSpec} into an SSA list of a PCB. The text holds
 * one SSA per line (or SSAs separated by blanks), in the form a DL/I program writes them:
 *
 * <pre>
 * SEGNAME[*CODES][(FIELD   OPvalue[&amp;FIELD   OPvalue...])]
 * </pre>
 *
 * The field name may be padded to eight characters; the operator is EQ, NE, GT, GE, LT, LE or
 * =, !=, &gt;, &gt;=, &lt;, &lt;=; qualifications are joined by &amp; or * (and), | or + (or)
 * and # (independent and). A value is either exactly as long as the field, as in a DL/I SSA, or
 * runs to the next operator or closing parenthesis; x'..' gives the value in hex. The SSAs
 * must name segments along one hierarchic path; segments between them are added unqualified.
 */
public class SSAParser {

    private final SSAListImpl ssaList;

    private SSAParser(SSAListImpl ssaList) {
        this.ssaList = ssaList;
    }

    /**
     * Parses SSA text against a PCB.
     *
     * @param text the SSA text
     * @param pcb the PCB whose segments the SSAs name
     * @return the parsed SSA list
     * @throws ResourceException if the text is empty or an SSA is not valid for the PCB
     */
    public static SSAParser parse(String text, PCBImpl pcb) throws ResourceException {
        // Blank text is refused before splitting, so whitespace-only text fails with SSA_LIST_NULL
        // rather than as an invalid SSA.
        if (text == null || text.trim().length() == 0) {
            throw new ResourceException(CCIErrorMessages.getIMSBundle().getString("SSA_LIST_NULL"));
        }
        // All names are collected first because the list is built from the first and last segment
        // before any SSA is qualified.
        List<String> ssas = split(text);
        List<String> segmentNames = new ArrayList<String>();
        for (String ssa : ssas) {
            segmentNames.add(segmentName(ssa));
        }
        try {
            // The list covers the path from the first to the last named segment. The SSAs are then
            // applied in text order.
            SSAListImpl ssaList = (SSAListImpl) pcb.getSSAList(segmentNames.get(0),
                    segmentNames.get(segmentNames.size() - 1));
            for (int i = 0; i < ssas.size(); i++) {
                addSSA(ssaList, pcb, segmentNames.get(i), ssas.get(i));
            }
            return new SSAParser(ssaList);
        } catch (DLIException e) {
            // DL/I errors keep their message and cause.
            throw new ResourceException(e.getMessage(), e);
        }
    }

    /**
     * Returns the SSA list.
     *
     * @return the SSA list
     */
    public SSAListImpl getSSAList() {
        return ssaList;
    }

    /** Splits the text at line ends and at blanks outside parentheses. */
    private static List<String> split(String text) {
        List<String> ssas = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        int depth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                // Clamped so a stray ")" cannot leave depth negative and stop later separators
                // from counting.
                depth = Math.max(0, depth - 1);
            }
            // Line ends and ";" separate only at depth 0. Inside parentheses they stay in the SSA.
            boolean separator = c == '\n' || c == '\r' || c == ';';
            if (!separator && depth == 0 && Character.isWhitespace(c)) {
                // blanks that pad a segment name before its command codes or qualification
                // belong to the SSA; other blanks separate SSAs
                int next = i;
                while (next < text.length() && text.charAt(next) == ' ') {
                    next++;
                }
                // Such a blank is dropped without ending the SSA: "SEGA   (F=1)" becomes
                // "SEGA(F=1)" and "SEGA *D" becomes "SEGA*D".
                if (next < text.length() && (text.charAt(next) == '(' || text.charAt(next) == '*')) {
                    continue;
                }
                separator = true;
            }
            if (separator && depth == 0) {
                if (current.length() > 0) {
                    ssas.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            ssas.add(current.toString());
        }
        return ssas;
    }

    private static String segmentName(String ssa) {
        int end = 0;
        while (end < ssa.length() && ssa.charAt(end) != '*' && ssa.charAt(end) != '(') {
            end++;
        }
        // The name is upper-cased so lower-case text matches. addSSA relies on the name taking the
        // same number of characters at the start of the SSA.
        return ssa.substring(0, end).trim().toUpperCase();
    }

    private static void addSSA(SSAListImpl ssaList, PCBImpl pcb, String segmentName, String ssa)
            throws ResourceException, DLIException {
        int pos = segmentName.length();
        while (pos < ssa.length() && ssa.charAt(pos) == ' ') {
            pos++;
        }
        if (pos < ssa.length() && ssa.charAt(pos) == '*') {
            pos++;
            while (pos < ssa.length() && ssa.charAt(pos) != '(') {
                char code = Character.toUpperCase(ssa.charAt(pos++));
                // "-" stands for no command code and is skipped, so "*-D" adds only D.
                if (code == '-') {
                    continue;
                }
                // Only single letters A to Z count as codes, and C is refused here.
                if (code < 'A' || code > 'Z' || code == 'C') {
                    throw invalid(ssa, "command code " + code);
                }
                ssaList.addCommandCode(segmentName, ebcdic(code));
            }
        }
        if (pos >= ssa.length()) {
            return;
        }
        // A qualification must run to the end of the SSA, so "SEG(F=1)X" is rejected.
        if (ssa.charAt(pos) != '(' || ssa.charAt(ssa.length() - 1) != ')') {
            throw invalid(ssa, "qualification must be in parentheses");
        }
        DatabaseSegment segment = pcb.getPSB().getDatabaseSegment(pcb.getName(), segmentName);
        String qualification = ssa.substring(pos + 1, ssa.length() - 1);
        int i = 0;
        byte booleanOp = 0;
        boolean first = true;
        while (i < qualification.length()) {
            // field name: up to eight characters, padded with blanks
            int nameEnd = i;
            // The name stops at eight characters, a blank or an operator symbol. Letters do not
            // stop it, so letter operators need a blank or padding to eight. "KEY EQ5" works, but
            // "KEYEQ5" is read as one name.
            while (nameEnd < qualification.length() && nameEnd - i < 8
                    && "=<>!^\u00ac".indexOf(qualification.charAt(nameEnd)) < 0
                    && !qualification.startsWith(" ", nameEnd)) {
                nameEnd++;
            }
            String fieldName = qualification.substring(i, nameEnd).trim().toUpperCase();
            i = nameEnd;
            while (i < qualification.length() && qualification.charAt(i) == ' ') {
                i++;
            }
            if (fieldName.length() == 0 || !segment.containsField(fieldName)) {
                throw invalid(ssa, "field " + fieldName + " is not in segment " + segmentName);
            }
            // operator
            short op;
            String rest = qualification.substring(i);
            String symbol = null;
            // Two-character symbols come before their one-character prefixes, so ">=" is not read
            // as ">" followed by "=".
            for (String candidate : new String[] {"EQ", "NE", "GE", "GT", "LE", "LT", ">=", "<=", "!=", "^=",
                    "\u00ac=", "=", ">", "<"}) {
                if (rest.startsWith(candidate)) {
                    symbol = candidate;
                    break;
                }
            }
            if (symbol == null) {
                throw invalid(ssa, "relational operator expected after " + fieldName);
            }
            op = relationalOperator(symbol);
            i += symbol.length();
            // A single blank is skipped only after a one-character symbol. After EQ or >= a blank
            // stays part of the value.
            if (symbol.length() == 1 && i < qualification.length() && qualification.charAt(i) == ' ') {
                i++;
            }
            // value
            BaseField field = segment.getField(fieldName);
            int length = field.getLength();
            int end;
            // A value exactly as long as the field, followed by the end or a connector, is taken
            // whole even if it contains a connector. With a 4-byte field, "NAME=AB*C" gives
            // "AB*C". Otherwise the value runs to the next &, *, +, | or #.
            if (i + length == qualification.length() || (i + length < qualification.length()
                    && "&*+|#".indexOf(qualification.charAt(i + length)) >= 0)) {
                end = i + length;
            } else {
                end = i;
                while (end < qualification.length() && "&*+|#".indexOf(qualification.charAt(end)) < 0) {
                    end++;
                }
            }
            Object value = value(qualification.substring(i, end), field, ssa);
            // The connector read after one qualification joins it to the next, so booleanOp is
            // always set before it is used here.
            if (first) {
                ssaList.addInitialQualification(segmentName, fieldName, op, value);
                first = false;
            } else {
                ssaList.appendQualification(segmentName, booleanOp, fieldName, op, value);
            }
            i = end;
            if (i < qualification.length()) {
                char c = qualification.charAt(i++);
                // & and * give one connector code, # another, and | or + the third. A trailing
                // connector with nothing after it is dropped.
                booleanOp = (c == '&' || c == '*') ? (byte) 80 : (c == '#') ? (byte) 123 : (byte) 78;
            }
        }
    }

    /** The value in the Java type of the field. */
    private static Object value(String text, BaseField field, String ssa) throws ResourceException {
        String trimmed = text.trim();
        // Hex is checked first, so x'..' gives bytes whatever the field type. Each two digits make
        // one byte: x'0102' gives two bytes.
        if (trimmed.length() > 3 && (trimmed.startsWith("x'") || trimmed.startsWith("X'")) && trimmed.endsWith("'")) {
            String hex = trimmed.substring(2, trimmed.length() - 1);
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
        Class type = field.getType();
        // Byte or short values out of range also throw NumberFormatException and are reported the
        // same way.
        try {
            if (type == Integer.class) {
                return Integer.valueOf(trimmed);
            } else if (type == Short.class) {
                return Short.valueOf(trimmed);
            } else if (type == Long.class) {
                return Long.valueOf(trimmed);
            } else if (type == Byte.class) {
                return Byte.valueOf(trimmed);
            } else if (type == BigDecimal.class) {
                return new BigDecimal(trimmed);
            } else if (type == Double.class) {
                return Double.valueOf(trimmed);
            } else if (type == Float.class) {
                return Float.valueOf(trimmed);
            }
        } catch (NumberFormatException e) {
            throw invalid(ssa, "value " + trimmed + " is not a number for field " + field.getName());
        }
        // Non-numeric fields get the text untrimmed, so blanks padding a fixed-length value stay.
        return text;
    }

    private static short relationalOperator(String symbol) {
        if (symbol.equals("EQ") || symbol.equals("=")) {
            return (short) 0xC5D8;
        } else if (symbol.equals("NE") || symbol.endsWith("=") && symbol.length() == 2 && symbol.charAt(0) != '>'
                && symbol.charAt(0) != '<') {
            return (short) 0xD5C5;
        } else if (symbol.equals("GE") || symbol.equals(">=")) {
            return (short) 0xC7C5;
        } else if (symbol.equals("GT") || symbol.equals(">")) {
            return (short) 0xC7E3;
        } else if (symbol.equals("LE") || symbol.equals("<=")) {
            return (short) 0xD3C5;
        }
        // Only "LT" and "<" reach here.
        return (short) 0xD3E3;
    }

    /** The EBCDIC code of a command code letter. */
    private static byte ebcdic(char letter) {
        // EBCDIC letters lie in three runs, A to I, J to R and S to Z, each with its own base. 'D'
        // gives 0xC1 + 3 = 0xC4, and 'L' gives 0xD1 + 2 = 0xD3.
        if (letter <= 'I') {
            return (byte) (0xC1 + (letter - 'A'));
        } else if (letter <= 'R') {
            return (byte) (0xD1 + (letter - 'J'));
        }
        return (byte) (0xE2 + (letter - 'S'));
    }

    private static ResourceException invalid(String ssa, String reason) {
        return new ResourceException(CCIErrorMessages.getIMSBundle().getString("INVALID_SSA",
                new Object[] {ssa, reason}));
    }
}
