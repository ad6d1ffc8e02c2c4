/*
 * Part of the stand-in for the language-structure assistant library (com.ibm.cics.gen.api):
 * maps language structures to JSON schemas and JSON schemas to COBOL and PL-I structures.
 */
package com.ibm.cics.gen.api;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Converts between structures and JSON schemas.
 */
class SchemaMapper {

    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final int COBOL_NAME_LENGTH = 30;
    private static final int PLI_NAME_LENGTH = 31;

    private final AssistantResponse response;

    SchemaMapper(AssistantResponse response) {
        this.response = response;
    }

    // ---------------------------------------------------------------- structure -> schema

    /**
     * Builds the JSON schema of a structure: an object holding the 01-level item.
     *
     * @param root the 01-level structure
     * @param description text for the schema's description
     * @return the schema
     */
    ObjectNode toSchema(StructureField root, String description) {
        ObjectNode schema = NODES.objectNode();
        schema.put("$schema", "http://json-schema.org/draft-04/schema#");
        schema.put("description", description);
        schema.put("type", "object");
        ObjectNode properties = schema.putObject("properties");
        String name = root.jsonName != null ? root.jsonName : root.name;
        properties.set(name, itemSchema(root));
        schema.putArray("required").add(name);
        return schema;
    }

    private JsonNode itemSchema(StructureField field) {
        ObjectNode element = elementSchema(field);
        if (!field.isArray) {
            return element;
        }
        ObjectNode array = NODES.objectNode();
        array.put("type", "array");
        array.put("minItems", field.dependingOn != null ? field.minOccurs : field.maxOccurs);
        array.put("maxItems", field.maxOccurs);
        array.set("items", element);
        return array;
    }

    private ObjectNode elementSchema(StructureField field) {
        ObjectNode s = NODES.objectNode();
        switch (field.kind) {
        case GROUP:
            s.put("type", "object");
            ObjectNode properties = s.putObject("properties");
            ArrayNode required = NODES.arrayNode();
            for (StructureField child : field.children) {
                if (child.isFiller()) {
                    continue;
                }
                properties.set(child.jsonName, itemSchema(child));
                // A redefining item shares the storage of the item it redefines, so only one of
                // them can be present in a message.
                if (child.redefines == null) {
                    required.add(child.jsonName);
                }
            }
            if (required.size() > 0) {
                s.set("required", required);
            }
            break;
        case CHAR:
            s.put("type", "string");
            s.put("maxLength", field.size);
            break;
        case BOOLEAN:
            s.put("type", "boolean");
            break;
        case FLOAT:
        case DOUBLE:
            s.put("type", "number");
            s.put("format", field.kind == StructureField.Kind.FLOAT ? "float" : "double");
            break;
        default:
            BigDecimal max = (field.bits > 0 ? BigDecimal.valueOf(2).pow(field.bits) : BigDecimal.TEN.pow(field.size))
                    .subtract(BigDecimal.ONE).movePointLeft(field.scale);
            BigDecimal min = field.signed ? (field.bits > 0 ? max.add(BigDecimal.ONE) : max).negate() : BigDecimal.ZERO;
            if (field.scale == 0) {
                s.put("type", "integer");
                s.put("minimum", min.toBigInteger());
                s.put("maximum", max.toBigInteger());
            } else {
                s.put("type", "number");
                s.put("format", "decimal");
                s.put("multipleOf", BigDecimal.ONE.movePointLeft(field.scale));
                s.put("minimum", min);
                s.put("maximum", max);
            }
            break;
        }
        return s;
    }

    // ---------------------------------------------------------------- schema -> structure

    /** Settings of a schema-to-structure run. */
    static final class Options {
        int defaultCharMaxLength = 255;
        int defaultArrayMaxItems = 255;
        int charMultiplier = 1;
        int inlineLimit = 32767;
        int arrayInlineLimit = 32767;
        boolean containersDisabled;
        boolean truncateLeft;
        int levelIncrement = 2;
        boolean pli;
    }

    /**
     * Builds the structure of a JSON schema.
     *
     * @param schema the schema (an object, or a "$ref" to one of its definitions)
     * @param rootName name of the 01-level item
     * @param source file the schema came from, for messages
     * @param options the run's settings
     * @return the 01-level structure, or null when the schema cannot be mapped
     */
    StructureField fromSchema(JsonNode schema, String rootName, String source, Options options) {
        JsonNode top = resolve(schema, schema, source);
        if (top == null) {
            return null;
        }
        if (!"object".equals(type(top)) && !top.has("properties")) {
            response.issue(AssistantResponse.Msg.SCHEMA_ERROR, source, "the top-level schema is not of type object.");
            return null;
        }
        StructureField root = new StructureField();
        root.level = 1;
        root.name = name(rootName, options);
        root.jsonName = "";
        if (!group(root, top, schema, source, options, 1)) {
            return null;
        }
        root.layout(0, new java.util.ArrayList<StructureField>());
        return root;
    }

    private boolean group(StructureField group, JsonNode object, JsonNode document, String source, Options options,
            int depth) {
        JsonNode properties = object.get("properties");
        Set<String> required = new HashSet<String>();
        if (object.get("required") != null) {
            for (JsonNode r : object.get("required")) {
                required.add(r.asText());
            }
        }
        Set<String> used = new HashSet<String>();
        if (properties != null) {
            for (Iterator<Map.Entry<String, JsonNode>> it = properties.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> property = it.next();
                JsonNode schema = resolve(property.getValue(), document, source);
                if (schema == null) {
                    return false;
                }
                StructureField field = new StructureField();
                field.parent = group;
                field.jsonName = property.getKey();
                field.name = unique(name(property.getKey(), options), used);
                field.optional = !required.contains(property.getKey());
                field.level = group.level + options.levelIncrement;
                if (!item(field, schema, document, source, options, depth + 1)) {
                    return false;
                }
                if (field.optional || field.isArray && field.minOccurs != field.maxOccurs) {
                    StructureField count = new StructureField();
                    count.parent = group;
                    count.level = field.level;
                    count.name = unique(name(field.name + "-num", options), used);
                    count.kind = StructureField.Kind.BINARY;
                    count.size = 9;
                    count.signed = true;
                    count.sync = !options.pli;
                    field.countField = count.name;
                    group.children.add(count);
                }
                group.children.add(field);
            }
        }
        if (group.children.isEmpty()) {
            // An item is needed for the group to occupy storage.
            StructureField filler = new StructureField();
            filler.parent = group;
            filler.level = group.level + options.levelIncrement;
            filler.kind = StructureField.Kind.CHAR;
            filler.size = 1;
            group.children.add(filler);
        }
        return true;
    }

    private boolean item(StructureField field, JsonNode schema, JsonNode document, String source, Options options,
            int depth) {
        int lastLevel = options.pli ? 255 : 49;
        if (field.level > lastLevel) {
            int reach = (lastLevel - 1) / options.levelIncrement;
            response.issue(AssistantResponse.Msg.NESTING, source, String.valueOf(depth), String.valueOf(options.levelIncrement),
                    String.valueOf(reach));
            return false;
        }
        String type = type(schema);
        if ("array".equals(type)) {
            JsonNode items = schema.get("items");
            JsonNode itemSchema = items == null ? NODES.objectNode().put("type", "string") : resolve(items, document, source);
            if (itemSchema == null) {
                return false;
            }
            field.isArray = true;
            field.maxOccurs = schema.has("maxItems") ? schema.get("maxItems").asInt() : options.defaultArrayMaxItems;
            field.minOccurs = schema.has("minItems") ? schema.get("minItems").asInt() : 0;
            if (field.maxOccurs > options.arrayInlineLimit && options.containersDisabled) {
                response.issue(AssistantResponse.Msg.CONTAINERS_PROHIBITED, field.jsonName, String.valueOf(field.maxOccurs),
                        String.valueOf(options.arrayInlineLimit));
                return false;
            }
            if ("array".equals(type(itemSchema))) {
                response.issue(AssistantResponse.Msg.SCHEMA_ERROR, source, "property " + field.jsonName
                        + " is an array of arrays, which a structure cannot hold.");
                return false;
            }
            return element(field, itemSchema, document, source, options, depth);
        }
        return element(field, schema, document, source, options, depth);
    }

    private boolean element(StructureField field, JsonNode schema, JsonNode document, String source, Options options,
            int depth) {
        String type = type(schema);
        if (type == null && schema.has("properties")) {
            type = "object";
        }
        if ("object".equals(type)) {
            field.kind = StructureField.Kind.GROUP;
            return group(field, schema, document, source, options, depth);
        }
        if ("integer".equals(type)) {
            BigInteger min = schema.has("minimum") ? schema.get("minimum").bigIntegerValue() : null;
            BigInteger max = schema.has("maximum") ? schema.get("maximum").bigIntegerValue() : null;
            field.signed = min == null || min.signum() < 0;
            if (min != null && max != null) {
                field.size = Math.max(min.abs().toString().length(), max.abs().toString().length());
            } else {
                field.size = "int32".equals(text(schema, "format")) ? 9 : 18;
            }
            if (field.size <= 18) {
                field.kind = StructureField.Kind.BINARY;
                field.size = field.size <= 4 ? 4 : field.size <= 9 ? 9 : 18;
                field.sync = !options.pli;
            } else {
                field.kind = StructureField.Kind.PACKED;
                field.size = Math.min(field.size, 31);
            }
            return true;
        }
        if ("number".equals(type)) {
            if ("decimal".equals(text(schema, "format")) || schema.has("multipleOf")) {
                field.kind = StructureField.Kind.PACKED;
                field.scale = schema.has("multipleOf") ? Math.max(0, schema.get("multipleOf").decimalValue().stripTrailingZeros().scale()) : 2;
                BigDecimal max = schema.has("maximum") ? schema.get("maximum").decimalValue().abs() : null;
                BigDecimal min = schema.has("minimum") ? schema.get("minimum").decimalValue().abs() : null;
                BigDecimal bound = max == null ? min : min == null ? max : max.max(min);
                int integerDigits = bound == null ? 18 - field.scale : bound.toBigInteger().toString().length();
                field.size = Math.min(31, integerDigits + field.scale);
                field.signed = !schema.has("minimum") || schema.get("minimum").decimalValue().signum() < 0;
            } else {
                field.kind = "float".equals(text(schema, "format")) ? StructureField.Kind.FLOAT : StructureField.Kind.DOUBLE;
            }
            return true;
        }
        if ("boolean".equals(type)) {
            field.kind = StructureField.Kind.BOOLEAN;
            return true;
        }
        if ("string".equals(type) || type == null) {
            if (type == null) {
                response.issue(AssistantResponse.Msg.SCHEMA_WARNING, source, "property " + field.jsonName
                        + " has no type and is mapped as a string.");
            }
            field.kind = StructureField.Kind.CHAR;
            int characters = schema.has("maxLength") ? schema.get("maxLength").asInt() : options.defaultCharMaxLength;
            field.size = characters * options.charMultiplier;
            if (field.size > options.inlineLimit && options.containersDisabled) {
                response.issue(AssistantResponse.Msg.CONTAINERS_PROHIBITED, field.jsonName, String.valueOf(field.size),
                        String.valueOf(options.inlineLimit));
                return false;
            }
            return true;
        }
        response.issue(AssistantResponse.Msg.SCHEMA_ERROR, source, "property " + field.jsonName + " has the unknown type "
                + type + ".");
        return false;
    }

    /** Follows a local "$ref" (e.g. #/definitions/Pet) to the schema it names. */
    private JsonNode resolve(JsonNode schema, JsonNode document, String source) {
        JsonNode current = schema;
        for (int hops = 0; current != null && current.has("$ref"); hops++) {
            String ref = current.get("$ref").asText();
            if (!ref.startsWith("#") || hops > 32) {
                response.issue(AssistantResponse.Msg.SCHEMA_ERROR, source, "the reference " + ref + " cannot be resolved.");
                return null;
            }
            current = document.at(ref.substring(1));
            if (current.isMissingNode()) {
                response.issue(AssistantResponse.Msg.SCHEMA_ERROR, source, "the reference " + ref + " names nothing.");
                return null;
            }
        }
        return current;
    }

    private static String type(JsonNode schema) {
        JsonNode type = schema.get("type");
        if (type != null && type.isArray()) {
            for (JsonNode t : type) {
                if (!"null".equals(t.asText())) {
                    return t.asText();
                }
            }
        }
        return type == null ? null : type.asText();
    }

    private static String text(JsonNode schema, String key) {
        return schema.has(key) ? schema.get(key).asText() : null;
    }

    /** Makes a language name from a JSON name: invalid characters become "-", cut to length. */
    private static String name(String jsonName, Options options) {
        String n = jsonName.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-+|-+$", "");
        if (n.isEmpty() || !n.matches(".*[A-Za-z].*")) {
            n = "X-" + n;
        }
        int max = options.pli ? PLI_NAME_LENGTH : COBOL_NAME_LENGTH;
        if (n.length() > max) {
            n = options.truncateLeft ? n.substring(n.length() - max) : n.substring(0, max);
            n = n.replaceAll("^-+|-+$", "");
        }
        if (options.pli) {
            n = n.replace('-', '_');
        }
        return n;
    }

    private static String unique(String name, Set<String> used) {
        String candidate = name;
        for (int i = 2; !used.add(candidate.toUpperCase(Locale.ROOT)); i++) {
            String suffix = (candidate.contains("_") ? "_" : "-") + i;
            candidate = name.substring(0, Math.min(name.length(), COBOL_NAME_LENGTH - suffix.length())) + suffix;
        }
        return candidate;
    }

    // ---------------------------------------------------------------- structure text

    /**
     * Writes a structure as a COBOL copybook.
     *
     * @param root the 01-level structure
     * @param header comment lines to start with
     * @return the copybook, one line per element, each at most 72 columns
     */
    String toCobol(StructureField root, List<String> header) {
        StringBuilder out = new StringBuilder();
        for (String line : header) {
            out.append("      * ").append(line).append('\n');
        }
        cobol(root, 0, out);
        return out.toString();
    }

    private void cobol(StructureField field, int depth, StringBuilder out) {
        StringBuilder entry = new StringBuilder();
        entry.append(String.format("%02d ", field.level)).append(field.isFiller() ? "FILLER" : field.name);
        if (field.kind != StructureField.Kind.GROUP) {
            entry.append(' ').append(field.cobolType());
        }
        if (field.isArray) {
            entry.append(" OCCURS ");
            // only a table that no item follows varies in length: the bind file gives items fixed offsets
            if (field.minOccurs != field.maxOccurs && field.countField != null && last(field)) {
                entry.append(field.minOccurs).append(" TO ").append(field.maxOccurs).append(" TIMES DEPENDING ON ")
                        .append(field.countField);
            } else {
                entry.append(field.maxOccurs).append(" TIMES");
            }
        }
        if (field.sync) {
            entry.append(" SYNC");
        }
        entry.append('.');
        String indent = "       " + " ".repeat(Math.min(depth * 3, 30));
        wrap(indent, entry.toString(), out);
        for (StructureField child : field.children) {
            cobol(child, depth + 1, out);
        }
    }

    /** @return whether no item follows the item in storage: it and its groups are last and no table */
    private static boolean last(StructureField field) {
        for (StructureField item = field; item.parent != null; item = item.parent) {
            if (item.parent.isArray || item.parent.children.get(item.parent.children.size() - 1) != item) {
                return false;
            }
        }
        return true;
    }

    /** Breaks an entry over lines of at most 72 columns, continuing in area B. */
    private static void wrap(String indent, String text, StringBuilder out) {
        String line = indent;
        for (String word : text.split(" ")) {
            if (line.length() + word.length() + 1 > 72 && line.trim().length() > 0) {
                out.append(line.replaceAll("\\s+$", "")).append('\n');
                line = "           ";
            }
            line = line.endsWith(" ") || line.trim().isEmpty() ? line + word : line + " " + word;
        }
        out.append(line).append('\n');
    }

    /**
     * Writes a structure as a PL-I declaration.
     *
     * @param root the level-1 structure
     * @param header comment lines to start with
     * @return the declaration
     */
    String toPli(StructureField root, List<String> header) {
        StringBuilder out = new StringBuilder();
        for (String line : header) {
            out.append(" /* ").append(line).append(" */\n");
        }
        out.append(" DCL ");
        pli(root, 0, out, true);
        return out.toString();
    }

    private void pli(StructureField field, int depth, StringBuilder out, boolean last) {
        if (depth > 0) {
            out.append("     ").append(" ".repeat(Math.min(depth * 2, 40)));
        }
        out.append(field.level).append(' ').append(field.isFiller() ? "*" : field.name);
        if (field.isArray) {
            out.append('(').append(field.maxOccurs).append(')');
        }
        if (field.kind != StructureField.Kind.GROUP) {
            out.append(' ').append(field.pliType());
        }
        if (depth == 0) {
            // its items lie on no boundary, as in the bind file
            out.append(" UNALIGNED");
        }
        if (field.kind == StructureField.Kind.GROUP) {
            out.append(",\n");
            for (int i = 0; i < field.children.size(); i++) {
                pli(field.children.get(i), depth + 1, out, last && i == field.children.size() - 1);
            }
        } else {
            out.append(last ? ";\n" : ",\n");
        }
    }
}
