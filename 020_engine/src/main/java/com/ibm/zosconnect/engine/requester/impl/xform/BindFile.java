package com.ibm.zosconnect.engine.requester.impl.xform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The bind file of an operation, as the language-structure assistant writes it for the requester
 * build: for the request and the response structure, each data item in order with its level, the
 * JSON pointer of the property it maps to, its kind, offset, length and language type, its
 * occurrences and the items that count its occurrences or its presence; and the options of the
 * run, whose <code>CCSID</code> is the code page of the data (037 when absent).
 */
public class BindFile {

    /** The kinds of data item. */
    enum Kind {
        GROUP, CHAR, ZONED, PACKED, BINARY, FLOAT, DOUBLE, BOOLEAN
    }

    /** One data item of a structure. */
    static final class Field {
        String name;
        int level;
        String jsonPath;
        Kind kind;
        int offset;
        int length;
        /** Digits of a decimal item, including the decimal places. */
        int digits;
        int scale;
        boolean signed;
        boolean isArray;
        /**
         * Stays 1 unless the bind file gives maxOccurs. It is kept at least 1 so elementLength
         * never divides by zero.
         */
        int maxOccurs = 1;
        String dependingOn;
        String presenceField;
        String redefines;
        Field parent;
        final List<Field> children = new ArrayList<>();

        /**
         * @return the name of the JSON property: the last part of the JSON pointer
         */
        String property() {
            // Example: "/customer/name" gives "name"; a pointer without '/' is taken whole.
            return jsonPath.substring(jsonPath.lastIndexOf('/') + 1);
        }

        /**
         * @return the length of one occurrence
         */
        int elementLength() {
            // length covers all occurrences. Example: length 30 with maxOccurs 3 gives 10.
            return length / maxOccurs;
        }
    }

    /** A structure: the items below its top level item. */
    static final class Structure {
        final List<Field> fields = new ArrayList<>();
        int length;
    }

    private static final Pattern DIGITS = Pattern.compile("9\\((\\d+)\\)|9");

    /** Digits and scale of a PL-I decimal, e.g. "SIGNED FIXED DEC(7,2)". */
    private static final Pattern PLI_DECIMAL = Pattern.compile("DEC\\((\\d+)(?:,(\\d+))?\\)");

    private final Charset codePage;

    private final Structure request;

    private final Structure response;

    /**
     * Reads a bind file.
     *
     * @param in the bind file content
     * @throws IOException when the content cannot be read or is not a bind file
     */
    public BindFile(InputStream in) throws IOException {
        JsonNode root = new ObjectMapper().readTree(in);
        if (root == null || !root.isObject() || !root.has("bindFileVersion")) {
            throw new IOException("The content is not a bind file");
        }
        String ccsid = root.path("options").path("CCSID").asText("037").trim();
        if (ccsid.matches("\\d+")) {
            // A numeric CCSID becomes a charset name, e.g. 037 becomes IBM037, or Cp037 where the
            // IBM name is unsupported. Any other text is used as a charset name as it stands.
            ccsid = Charset.isSupported("IBM" + ccsid) ? "IBM" + ccsid : "Cp" + ccsid;
        }
        this.codePage = Charset.forName(ccsid);
        this.request = structure(root.get("request"));
        this.response = structure(root.get("response"));
    }

    private static Structure structure(JsonNode node) throws IOException {
        // An absent or null request or response gives a null structure.
        if (node == null || node.isNull()) {
            return null;
        }
        Structure structure = new Structure();
        // A missing length reads as 0.
        structure.length = node.path("length").asInt();
        Deque<Field> groups = new ArrayDeque<>();
        for (JsonNode f : node.path("fields")) {
            Field field = field(f);
            // Items come in order with their levels, and an item at the same or a lower level
            // number closes the open groups. Example: A 1 group, B 5, C 5 group, D 10, E 5. B, C
            // and E are children of A, and D is a child of C.
            while (!groups.isEmpty() && groups.peek().level >= field.level) {
                groups.pop();
            }
            // Only groups are pushed, so an elementary item never becomes a parent. Items with no
            // open group are top level items of the structure.
            field.parent = groups.peek();
            (field.parent == null ? structure.fields : field.parent.children).add(field);
            if (field.kind == Kind.GROUP) {
                groups.push(field);
            }
        }
        return structure;
    }

    private static Field field(JsonNode f) throws IOException {
        Field field = new Field();
        field.name = f.path("name").asText();
        field.level = f.path("level").asInt();
        field.jsonPath = f.hasNonNull("jsonPath") ? f.get("jsonPath").asText() : null;
        try {
            field.kind = Kind.valueOf(f.path("kind").asText());
        } catch (IllegalArgumentException e) {
            throw new IOException("Data item " + field.name + " of the bind file has the unknown kind " + f.path("kind").asText(), e);
        }
        field.offset = f.path("offset").asInt();
        field.length = f.path("length").asInt();
        if (f.has("maxOccurs")) {
            // Any maxOccurs key makes the item an array, even with one occurrence.
            field.isArray = true;
            field.maxOccurs = Math.max(1, f.get("maxOccurs").asInt());
        }
        field.dependingOn = f.hasNonNull("dependingOn") ? f.get("dependingOn").asText() : null;
        field.presenceField = f.hasNonNull("presenceField") ? f.get("presenceField").asText() : null;
        field.redefines = f.hasNonNull("redefines") ? f.get("redefines").asText() : null;
        String type = f.path("type").asText("");
        if (field.kind == Kind.ZONED || field.kind == Kind.PACKED || field.kind == Kind.BINARY) {
            // e.g. "PIC S9(5)V9(2) COMP-3" or, in PL-I, "SIGNED FIXED DEC(7,2)"
            String picture = type.replaceFirst("^PIC(TURE)?\\s+", "").split("\\s+")[0].toUpperCase();
            // Example: "PIC S9(5)V9(2) COMP-3" gives picture S9(5)V9(2): signed, 5 integer digits,
            // scale 2, digits 7. For PL-I the first word is taken, so SIGNED counts as signed and
            // UNSIGNED does not.
            field.signed = picture.startsWith("S");
            int v = picture.indexOf('V');
            int integerDigits = countDigits(v < 0 ? picture : picture.substring(0, v));
            field.scale = v < 0 ? 0 : countDigits(picture.substring(v + 1));
            field.digits = integerDigits + field.scale;
            Matcher decimal = PLI_DECIMAL.matcher(type.toUpperCase());
            // A PL-I DEC(p,q) sets digits p and scale q, replacing what the picture gave; DEC(7)
            // means scale 0.
            if (decimal.find()) {
                field.scale = decimal.group(2) == null ? 0 : Integer.parseInt(decimal.group(2));
                field.digits = Integer.parseInt(decimal.group(1));
            }
        }
        return field;
    }

    private static int countDigits(String picture) {
        int count = 0;
        Matcher m = DIGITS.matcher(picture);
        while (m.find()) {
            // "9" counts one digit and "9(n)" counts n digits, so 999V99 gives 3 before the V and
            // 2 after it.
            count += m.group(1) == null ? 1 : Integer.parseInt(m.group(1));
        }
        return count;
    }

    /**
     * @return the code page of the structures' character data
     */
    public Charset getCodePage() {
        return codePage;
    }

    /**
     * @return the request structure, or null when the operation has none
     */
    Structure getRequest() {
        return request;
    }

    /**
     * @return the response structure, or null when the operation has none
     */
    Structure getResponse() {
        return response;
    }
}
