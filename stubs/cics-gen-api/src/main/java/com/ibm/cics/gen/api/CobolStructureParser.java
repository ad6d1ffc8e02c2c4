/*
 * Part of the stand-in for the language-structure assistant library (com.ibm.cics.gen.api):
 * a small COBOL data-description parser (level numbers, names, PIC, USAGE, OCCURS, REDEFINES).
 */
package com.ibm.cics.gen.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Parses the data descriptions of a COBOL copybook into 01-level structures.
 */
class CobolStructureParser {

    private static final Set<String> CLAUSE_WORDS = new HashSet<String>(Arrays.asList("PIC", "PICTURE", "REDEFINES",
            "OCCURS", "USAGE", "VALUE", "VALUES", "SIGN", "LEADING", "TRAILING", "SEPARATE", "JUST", "JUSTIFIED", "SYNC",
            "SYNCHRONIZED", "BLANK", "GLOBAL", "EXTERNAL", "IS", "DEPENDING", "INDEXED", "ASCENDING", "DESCENDING",
            "COMP", "COMPUTATIONAL", "COMP-1", "COMPUTATIONAL-1", "COMP-2", "COMPUTATIONAL-2", "COMP-3",
            "COMPUTATIONAL-3", "COMP-4", "COMPUTATIONAL-4", "COMP-5", "COMPUTATIONAL-5", "BINARY", "PACKED-DECIMAL",
            "DISPLAY", "NATIONAL", "INDEX", "POINTER"));

    private final AssistantResponse response;
    private final String source;

    /** One period-terminated entry with the line it starts on. */
    private static final class Entry {
        final List<String> tokens = new ArrayList<String>();
        int line;
    }

    CobolStructureParser(AssistantResponse response, String source) {
        this.response = response;
        this.source = source;
    }

    /**
     * Parses a copybook.
     *
     * @param text the copybook
     * @return its 01-level structures (an entry list without an 01 level is wrapped in one)
     */
    List<StructureField> parse(String text) {
        List<StructureField> roots = new ArrayList<StructureField>();
        List<StructureField> stack = new ArrayList<StructureField>();
        for (Entry entry : entries(text)) {
            StructureField field = describe(entry);
            if (field == null) {
                continue;
            }
            while (!stack.isEmpty() && stack.get(stack.size() - 1).level >= field.level) {
                stack.remove(stack.size() - 1);
            }
            if (stack.isEmpty()) {
                if (field.level != 1) {
                    StructureField wrapper = new StructureField();
                    wrapper.level = 0;
                    wrapper.name = "DATA";
                    wrapper.line = field.line;
                    roots.add(wrapper);
                    stack.add(wrapper);
                } else {
                    roots.add(field);
                    stack.add(field);
                    continue;
                }
            }
            StructureField parent = stack.get(stack.size() - 1);
            if (parent.kind != StructureField.Kind.GROUP) {
                error(field.line, "item " + field.name + " is subordinate to the elementary item " + parent.name + ".");
                continue;
            }
            field.parent = parent;
            parent.children.add(field);
            stack.add(field);
        }
        for (StructureField root : roots) {
            check(root);
            root.layout(0, new ArrayList<StructureField>());
        }
        return roots;
    }

    /** Inherits group usage and reports empty groups. */
    private void check(StructureField field) {
        if (field.kind == StructureField.Kind.GROUP) {
            if (field.children.isEmpty()) {
                error(field.line, "group " + field.name + " has no PICTURE clause and no subordinate items.");
            }
            for (StructureField child : field.children) {
                if (child.usage == null && field.usage != null) {
                    child.usage = field.usage;
                    if (child.kind != StructureField.Kind.GROUP) {
                        applyUsage(child);
                    }
                }
                check(child);
            }
        }
    }

    /** Splits the code area of the copybook into period-terminated entries. */
    private List<Entry> entries(String text) {
        List<Entry> entries = new ArrayList<Entry>();
        Entry current = new Entry();
        StringBuilder token = new StringBuilder();
        String[] lines = text.split("\r?\n");
        for (int n = 0; n < lines.length; n++) {
            String code = codeArea(lines[n]);
            char quote = 0;
            for (int i = 0; i <= code.length(); i++) {
                char c = i < code.length() ? code.charAt(i) : ' ';
                if (quote != 0) {
                    token.append(c);
                    if (c == quote) {
                        quote = 0;
                    }
                    continue;
                }
                if (c == '\'' || c == '"') {
                    quote = c;
                    token.append(c);
                } else if (c == '.' && (i + 1 >= code.length() || Character.isWhitespace(code.charAt(i + 1)))) {
                    addToken(current, token, n + 1);
                    if (!current.tokens.isEmpty()) {
                        entries.add(current);
                    }
                    current = new Entry();
                } else if (Character.isWhitespace(c) || (c == ',' || c == ';')
                        && (i + 1 >= code.length() || Character.isWhitespace(code.charAt(i + 1)))) {
                    addToken(current, token, n + 1);
                } else {
                    token.append(c);
                }
            }
        }
        addToken(current, token, lines.length);
        if (!current.tokens.isEmpty()) {
            error(current.line, "the last entry is not ended by a period.");
            entries.add(current);
        }
        return entries;
    }

    private static void addToken(Entry entry, StringBuilder token, int line) {
        if (token.length() > 0) {
            if (entry.tokens.isEmpty()) {
                entry.line = line;
            }
            entry.tokens.add(token.toString());
            token.setLength(0);
        }
    }

    /**
     * Returns columns 8 to 72 of a fixed-format line (blank or numbered sequence area and an
     * indicator in column 7), the whole of a free-format line, and nothing for a comment.
     */
    private static String codeArea(String line) {
        String trimmed = line.trim();
        if (trimmed.startsWith("*>") || trimmed.isEmpty()) {
            return "";
        }
        if (line.length() >= 7) {
            String sequence = line.substring(0, 6);
            char indicator = line.charAt(6);
            boolean fixed = (sequence.trim().isEmpty() || sequence.matches("\\d{6}"))
                    && " */-Dd".indexOf(indicator) >= 0;
            if (fixed) {
                if (indicator == '*' || indicator == '/') {
                    return "";
                }
                return line.substring(7, Math.min(72, line.length()));
            }
        }
        return line;
    }

    /** Turns one entry into a data item; null for entries that describe no storage. */
    private StructureField describe(Entry entry) {
        List<String> t = entry.tokens;
        String first = t.get(0);
        if (!first.matches("\\d{1,2}")) {
            error(entry.line, "\"" + first + "\" is not a level number.");
            return null;
        }
        int level = Integer.parseInt(first);
        if (level == 88) {
            return null;
        }
        if (level == 66) {
            warning(entry.line, "the level-66 RENAMES entry is ignored.");
            return null;
        }
        if (level == 77) {
            level = 1;
        }
        if (level < 1 || level > 49) {
            error(entry.line, "level number " + first + " is not between 01 and 49.");
            return null;
        }
        StructureField field = new StructureField();
        field.level = level;
        field.line = entry.line;
        int i = 1;
        if (i < t.size() && !CLAUSE_WORDS.contains(t.get(i).toUpperCase(Locale.ROOT))) {
            field.name = t.get(i);
            i++;
        }
        while (i < t.size()) {
            String word = t.get(i).toUpperCase(Locale.ROOT);
            i++;
            if (word.equals("IS")) {
                continue;
            }
            if (word.equals("PIC") || word.equals("PICTURE")) {
                if (i < t.size() && t.get(i).equalsIgnoreCase("IS")) {
                    i++;
                }
                if (i >= t.size()) {
                    error(entry.line, "the PICTURE clause of " + field.name + " has no picture string.");
                    return null;
                }
                field.picture = t.get(i++).toUpperCase(Locale.ROOT);
            } else if (word.equals("REDEFINES")) {
                if (i < t.size()) {
                    field.redefines = t.get(i++);
                }
            } else if (word.equals("OCCURS")) {
                i = occurs(field, t, i, entry.line);
            } else if (word.equals("USAGE")) {
                if (i < t.size() && t.get(i).equalsIgnoreCase("IS")) {
                    i++;
                }
                if (i < t.size()) {
                    field.usage = t.get(i++).toUpperCase(Locale.ROOT);
                }
            } else if (isUsage(word)) {
                field.usage = word;
            } else if (word.equals("VALUE") || word.equals("VALUES")) {
                if (i < t.size() && (t.get(i).equalsIgnoreCase("IS") || t.get(i).equalsIgnoreCase("ARE"))) {
                    i++;
                }
                i++;
            } else if (word.equals("SEPARATE")) {
                field.signSeparate = true;
            } else if (word.equals("LEADING")) {
                field.signLeading = true;
            } else if (word.equals("SYNC") || word.equals("SYNCHRONIZED")) {
                field.sync = true;
            } else if (word.equals("BLANK")) {
                i += 2;
            } else if (!CLAUSE_WORDS.contains(word) && !word.equals("CHARACTER") && !word.equals("RIGHT")
                    && !word.equals("LEFT") && !word.equals("ZERO")) {
                warning(entry.line, "\"" + t.get(i - 1) + "\" in the entry of " + field.name + " is ignored.");
            }
        }
        if (field.picture != null) {
            if (!picture(field)) {
                error(entry.line, "the picture string " + field.picture + " of " + field.name + " is not valid.");
                return null;
            }
            applyUsage(field);
        } else if (field.usage != null && (field.usage.startsWith("COMP-1") || field.usage.equals("COMPUTATIONAL-1"))) {
            field.kind = StructureField.Kind.FLOAT;
        } else if (field.usage != null && (field.usage.startsWith("COMP-2") || field.usage.equals("COMPUTATIONAL-2"))) {
            field.kind = StructureField.Kind.DOUBLE;
        } else if ("POINTER".equals(field.usage) || "INDEX".equals(field.usage)) {
            field.kind = StructureField.Kind.BINARY;
            field.size = 9;
            field.signed = true;
        }
        field.jsonName = field.name == null ? null : field.name.replace('-', '_');
        return field;
    }

    private int occurs(StructureField field, List<String> t, int i, int line) {
        if (i >= t.size() || !t.get(i).matches("\\d+")) {
            error(line, "the OCCURS clause of " + field.name + " has no number of occurrences.");
            return i;
        }
        field.isArray = true;
        field.minOccurs = Integer.parseInt(t.get(i++));
        field.maxOccurs = field.minOccurs;
        if (i + 1 < t.size() && t.get(i).equalsIgnoreCase("TO") && t.get(i + 1).matches("\\d+")) {
            field.maxOccurs = Integer.parseInt(t.get(i + 1));
            i += 2;
        }
        if (i < t.size() && t.get(i).equalsIgnoreCase("TIMES")) {
            i++;
        }
        if (i < t.size() && t.get(i).equalsIgnoreCase("DEPENDING")) {
            i++;
            if (i < t.size() && t.get(i).equalsIgnoreCase("ON")) {
                i++;
            }
            if (i < t.size()) {
                field.dependingOn = t.get(i++);
            }
        }
        // KEY IS and INDEXED BY phrases name other items; skip to the next clause.
        while (i < t.size() && !CLAUSE_WORDS.contains(t.get(i).toUpperCase(Locale.ROOT))
                || i < t.size() && (t.get(i).equalsIgnoreCase("INDEXED") || t.get(i).equalsIgnoreCase("ASCENDING")
                        || t.get(i).equalsIgnoreCase("DESCENDING") || t.get(i).equalsIgnoreCase("IS"))) {
            i++;
        }
        return i;
    }

    private static boolean isUsage(String word) {
        return word.startsWith("COMP") || word.equals("BINARY") || word.equals("PACKED-DECIMAL")
                || word.equals("DISPLAY") || word.equals("NATIONAL") || word.equals("INDEX") || word.equals("POINTER");
    }

    /** Reads a picture string into kind, size, scale and sign. */
    private static boolean picture(StructureField field) {
        StringBuilder expanded = new StringBuilder();
        String p = field.picture;
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            if (c == '(') {
                int close = p.indexOf(')', i);
                if (close < 0 || expanded.length() == 0) {
                    return false;
                }
                int count;
                try {
                    count = Integer.parseInt(p.substring(i + 1, close).trim());
                } catch (NumberFormatException e) {
                    return false;
                }
                char repeated = expanded.charAt(expanded.length() - 1);
                for (int k = 1; k < count; k++) {
                    expanded.append(repeated);
                }
                i = close;
            } else {
                expanded.append(c);
            }
        }
        String e = expanded.toString();
        if (e.isEmpty()) {
            return false;
        }
        if (e.matches("S?9*V?9*P*") && e.indexOf('9') >= 0) {
            field.kind = StructureField.Kind.ZONED;
            field.signed = e.startsWith("S");
            field.size = count(e, '9');
            int v = e.indexOf('V');
            field.scale = v < 0 ? 0 : count(e.substring(v), '9');
            return true;
        }
        if (e.matches("[XA9]+")) {
            field.kind = StructureField.Kind.CHAR;
            field.size = e.length();
            return true;
        }
        if (e.matches("[NG]+")) {
            field.kind = StructureField.Kind.CHAR;
            field.size = e.length() * 2;
            return true;
        }
        if (e.matches("[9ZB0/,.+\\-*$CRDBV]+")) {
            // numeric-edited: carried as its display characters
            field.kind = StructureField.Kind.CHAR;
            field.size = e.replace("V", "").length();
            return true;
        }
        return false;
    }

    /** Turns a numeric picture into the binary, packed or floating kind its usage gives. */
    private static void applyUsage(StructureField field) {
        String u = field.usage;
        if (u == null || field.kind != StructureField.Kind.ZONED) {
            return;
        }
        if (u.equals("COMP-3") || u.equals("COMPUTATIONAL-3") || u.equals("PACKED-DECIMAL")) {
            field.kind = StructureField.Kind.PACKED;
        } else if (u.equals("COMP") || u.equals("COMPUTATIONAL") || u.equals("COMP-4") || u.equals("COMPUTATIONAL-4")
                || u.equals("COMP-5") || u.equals("COMPUTATIONAL-5") || u.equals("BINARY")) {
            field.kind = StructureField.Kind.BINARY;
        }
    }

    private static int count(String s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                n++;
            }
        }
        return n;
    }

    private void error(int line, String text) {
        response.issue(AssistantResponse.Msg.PARSE_ERROR, String.valueOf(line), source, text);
    }

    private void warning(int line, String text) {
        response.issue(AssistantResponse.Msg.PARSE_WARNING, String.valueOf(line), source, text);
    }
}
