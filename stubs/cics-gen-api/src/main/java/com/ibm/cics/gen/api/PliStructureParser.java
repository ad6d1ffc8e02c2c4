/*
 * Part of the stand-in for the language-structure assistant library (com.ibm.cics.gen.api):
 * a small PL-I declaration parser (level numbers, names, dimensions, CHAR, FIXED BIN, FIXED DEC,
 * FLOAT, PIC and DEFINED).
 */
package com.ibm.cics.gen.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parses the DECLARE statements of a PL-I include into level-1 structures.
 */
public class PliStructureParser {

    private final AssistantResponse response;
    private final String source;

    PliStructureParser(AssistantResponse response, String source) {
        this.response = response;
        this.source = source;
    }

    /**
     * Parses an include.
     *
     * @param text the include
     * @return its level-1 structures
     */
    List<StructureField> parse(String text) {
        List<StructureField> roots = new ArrayList<StructureField>();
        String code = withoutComments(text);
        int line = 1;
        for (String statement : split(code, ';')) {
            int statementLine = line + leadingLines(statement);
            line += count(statement, '\n');
            String s = statement.trim();
            if (!s.matches("(?is)(DCL|DECLARE)\\s.*")) {
                if (!s.isEmpty()) {
                    warning(statementLine, "the statement \"" + abbreviate(s) + "\" is not a declaration and is ignored.");
                }
                continue;
            }
            s = s.replaceFirst("(?is)^(DCL|DECLARE)\\s+", "");
            List<StructureField> stack = new ArrayList<StructureField>();
            for (String item : split(s, ',')) {
                StructureField field = describe(item.trim(), statementLine);
                if (field == null) {
                    continue;
                }
                while (!stack.isEmpty() && stack.get(stack.size() - 1).level >= field.level) {
                    stack.remove(stack.size() - 1);
                }
                if (stack.isEmpty()) {
                    roots.add(field);
                } else {
                    StructureField parent = stack.get(stack.size() - 1);
                    if (parent.kind != StructureField.Kind.GROUP) {
                        error(statementLine, "item " + field.name + " is subordinate to the elementary item " + parent.name + ".");
                        continue;
                    }
                    field.parent = parent;
                    parent.children.add(field);
                }
                stack.add(field);
            }
        }
        for (StructureField root : roots) {
            root.layout(0, new ArrayList<StructureField>());
        }
        return roots;
    }

    /** Turns one declared item ("3 NAME(5) FIXED BIN(31)") into a data item. */
    private StructureField describe(String item, int line) {
        List<String> t = tokens(item);
        if (t.isEmpty()) {
            return null;
        }
        StructureField field = new StructureField();
        field.line = line;
        int i = 0;
        if (t.get(0).matches("\\d+")) {
            field.level = Integer.parseInt(t.get(i++));
        } else {
            field.level = 1;
        }
        if (i >= t.size()) {
            error(line, "level " + field.level + " has no name.");
            return null;
        }
        field.name = t.get(i++);
        if (field.name.equals("*")) {
            field.name = null;
        }
        field.jsonName = field.name;
        if (i < t.size() && t.get(i).startsWith("(")) {
            String dimension = inner(t.get(i++));
            String[] bounds = dimension.split(":");
            try {
                int low = bounds.length > 1 ? Integer.parseInt(bounds[0].trim()) : 1;
                int high = Integer.parseInt(bounds[bounds.length - 1].trim());
                field.isArray = true;
                field.minOccurs = high - low + 1;
                field.maxOccurs = field.minOccurs;
            } catch (NumberFormatException e) {
                error(line, "the dimension (" + dimension + ") of " + field.name + " is not a constant.");
                return null;
            }
        }
        boolean fixed = false;
        boolean floating = false;
        boolean unsigned = false;
        boolean decimal = false;
        String precision = null;
        while (i < t.size()) {
            String word = t.get(i++).toUpperCase(Locale.ROOT);
            String argument = i < t.size() && t.get(i).startsWith("(") ? inner(t.get(i)) : null;
            switch (word) {
            case "CHAR":
            case "CHARACTER":
                field.kind = StructureField.Kind.CHAR;
                field.size = argument == null ? 1 : number(argument, line);
                i += argument == null ? 0 : 1;
                break;
            case "VAR":
            case "VARYING":
                field.varying = true;
                break;
            case "FIXED":
                fixed = true;
                break;
            case "FLOAT":
                floating = true;
                break;
            case "BIN":
            case "BINARY":
            case "DEC":
            case "DECIMAL":
                decimal = word.startsWith("DEC");
                if (argument != null) {
                    precision = argument;
                    i++;
                }
                break;
            case "SIGNED":
                break;
            case "UNSIGNED":
                unsigned = true;
                break;
            case "PIC":
            case "PICTURE":
                if (i < t.size()) {
                    field.picture = t.get(i++).replace("'", "");
                    if (!picture(field)) {
                        error(line, "the picture '" + field.picture + "' of " + field.name + " is not valid.");
                        return null;
                    }
                }
                break;
            case "DEF":
            case "DEFINED":
                if (i < t.size()) {
                    field.redefines = t.get(i++).replaceAll("[()]", "");
                }
                break;
            case "INIT":
            case "INITIAL":
            case "VALUE":
                i += argument == null ? 0 : 1;
                break;
            default:
                if (!word.matches("STATIC|AUTOMATIC|AUTO|BASED|ALIGNED|UNALIGNED|UNION|CONTROLLED|EXTERNAL|INTERNAL|BYADDR|NONASGN")
                        && !word.startsWith("(")) {
                    warning(line, "the attribute " + word + " of " + field.name + " is ignored.");
                }
                break;
            }
        }
        if (fixed || floating || precision != null) {
            number(field, floating, decimal, precision, line);
            field.signed = field.signed && !unsigned;
        }
        return field;
    }

    private void number(StructureField field, boolean floating, boolean decimal, String precision, int line) {
        String[] p = precision == null ? new String[0] : precision.split(",");
        int digits = p.length > 0 ? number(p[0], line) : decimal ? 5 : 15;
        int scale = p.length > 1 ? number(p[1], line) : 0;
        if (floating) {
            boolean isShort = decimal ? digits <= 6 : digits <= 21;
            field.kind = isShort ? StructureField.Kind.FLOAT : StructureField.Kind.DOUBLE;
        } else if (decimal) {
            field.kind = StructureField.Kind.PACKED;
            field.size = digits;
            field.scale = scale;
            field.signed = true;
        } else {
            field.kind = StructureField.Kind.BINARY;
            field.size = digits <= 15 ? 4 : digits <= 31 ? 9 : 18;
            field.bits = digits;
            field.signed = true;
        }
    }

    private static boolean picture(StructureField field) {
        StringBuilder expanded = new StringBuilder();
        String p = field.picture.toUpperCase(Locale.ROOT);
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            if (c == '(') {
                int close = p.indexOf(')', i);
                if (close < 0 || close + 1 >= p.length()) {
                    return false;
                }
                int count = Integer.parseInt(p.substring(i + 1, close).trim());
                char repeated = p.charAt(close + 1);
                for (int k = 0; k < count; k++) {
                    expanded.append(repeated);
                }
                i = close + 1;
            } else {
                expanded.append(c);
            }
        }
        String e = expanded.toString();
        if (e.matches("S?9*V?9*") && e.indexOf('9') >= 0) {
            field.kind = StructureField.Kind.ZONED;
            field.signed = e.startsWith("S");
            field.size = e.replaceAll("[^9]", "").length();
            int v = e.indexOf('V');
            field.scale = v < 0 ? 0 : e.substring(v).replaceAll("[^9]", "").length();
            return true;
        }
        if (e.matches("[XA9]+")) {
            field.kind = StructureField.Kind.CHAR;
            field.size = e.length();
            return true;
        }
        return false;
    }

    private int number(String text, int line) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            error(line, "\"" + text + "\" is not a number.");
            return 1;
        }
    }

    /** Removes comments and the columns outside the margins 2 to 72. */
    private static String withoutComments(String text) {
        StringBuilder code = new StringBuilder();
        for (String line : text.split("\r?\n", -1)) {
            String inMargins = line.length() <= 1 ? "" : line.substring(1, Math.min(72, line.length()));
            code.append(inMargins).append('\n');
        }
        return blankComments(code.toString());
    }

    /** Blanks out comments, keeping their line breaks so that messages give the right line. */
    public static String blankComments(String s) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            int start = s.indexOf("/*", i);
            if (start < 0) {
                out.append(s, i, s.length());
                break;
            }
            out.append(s, i, start);
            int end = s.indexOf("*/", start + 2);
            String comment = s.substring(start, end < 0 ? s.length() : end + 2);
            out.append(comment.replaceAll("[^\n]", " "));
            i = end < 0 ? s.length() : end + 2;
        }
        return out.toString();
    }

    /** Splits at a separator outside parentheses and quotes. */
    public static List<String> split(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == separator) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    /** Words, quoted strings and parenthesised lists of an item. */
    public static List<String> tokens(String item) {
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < item.length()) {
            char c = item.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '(') {
                int depth = 0;
                int j = i;
                for (; j < item.length(); j++) {
                    depth += item.charAt(j) == '(' ? 1 : item.charAt(j) == ')' ? -1 : 0;
                    if (depth == 0) {
                        break;
                    }
                }
                tokens.add(item.substring(i, Math.min(j + 1, item.length())));
                i = j + 1;
            } else if (c == '\'') {
                int j = item.indexOf('\'', i + 1);
                j = j < 0 ? item.length() - 1 : j;
                tokens.add(item.substring(i, j + 1));
                i = j + 1;
            } else {
                int j = i;
                while (j < item.length() && !Character.isWhitespace(item.charAt(j)) && item.charAt(j) != '('
                        && item.charAt(j) != '\'') {
                    j++;
                }
                tokens.add(item.substring(i, j));
                i = j;
            }
        }
        return tokens;
    }

    /** The text inside a parenthesised token. */
    public static String inner(String parenthesised) {
        return parenthesised.substring(1, parenthesised.endsWith(")") ? parenthesised.length() - 1 : parenthesised.length());
    }

    /** How often a character occurs in a text. */
    public static int count(String s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) == c ? 1 : 0;
        }
        return n;
    }

    /** The line breaks before the first non-blank character. */
    public static int leadingLines(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isWhitespace(s.charAt(i)); i++) {
            n += s.charAt(i) == '\n' ? 1 : 0;
        }
        return n;
    }

    private static String abbreviate(String s) {
        String flat = s.replaceAll("\\s+", " ");
        return flat.length() > 30 ? flat.substring(0, 30) + "..." : flat;
    }

    private void error(int line, String text) {
        response.issue(AssistantResponse.Msg.PARSE_ERROR, String.valueOf(line), source, text);
    }

    private void warning(int line, String text) {
        response.issue(AssistantResponse.Msg.PARSE_WARNING, String.valueOf(line), source, text);
    }
}
