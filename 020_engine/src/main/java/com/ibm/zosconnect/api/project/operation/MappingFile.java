package com.ibm.zosconnect.api.project.operation;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One mapping file of an operation (<code>request.yaml</code>, <code>response_&lt;code&gt;.yaml</code>):
 * its file name and its content.
 * <p>
 * The content's <code>mappings</code> list names, entry by entry, a property of the target and
 * how its value is made: <code>expression</code>, a path such as <code>$body.pet."pet-id"</code>
 * into the inputs; <code>template</code>, text with <code>{{path}}</code> parts; nested
 * <code>mappings</code>, an object; <code>default</code>, the value when the source is missing. A
 * property whose source is missing and that has no default is left out.
 */
public class MappingFile {

    /**
     * "$", an input name, then segments, each ".bare" or ."quoted". E.g. $body.pet."pet-id" gives
     * name body and segments .pet and ."pet-id". Quoted segments may hold dots and blanks but no
     * quote.
     */
    private static final Pattern PATH = Pattern.compile("\\$(\\w+)((?:\\.(?:\"[^\"]*\"|[^.\"\\s]+))*)");

    /**
     * Group 1 is the quoted text without its quotes, group 2 the bare text; exactly one is set.
     */
    private static final Pattern SEGMENT = Pattern.compile("\\.(?:\"([^\"]*)\"|([^.\"\\s]+))");

    /**
     * Reluctant, so "{{a}} and {{b}}" gives two parts, not one spanning both.
     */
    private static final Pattern TEMPLATE_PART = Pattern.compile("\\{\\{(.*?)}}");

    private final String name;

    private final JsonNode content;

    /**
     * @param name    the file name
     * @param content the content
     */
    public MappingFile(String name, JsonNode content) {
        this.name = name;
        this.content = content;
    }

    /**
     * @return the file name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the content
     */
    public JsonNode getContent() {
        return content;
    }

    /**
     * Makes the target of the mapping.
     *
     * @param inputs the values the paths start from, by name without the <code>$</code>
     * @return the target object
     * @throws IllegalArgumentException when an expression is not a path
     */
    public ObjectNode apply(Map<String, JsonNode> inputs) {
        // With no mappings key, path() gives a missing node, which iterates as empty, so the
        // target is an empty object.
        return apply(content.path("mappings"), inputs);
    }

    private static ObjectNode apply(JsonNode mappings, Map<String, JsonNode> inputs) {
        ObjectNode target = JsonNodeFactory.instance.objectNode();
        // Entries are applied in list order; a later entry for the same property replaces an
        // earlier one.
        for (JsonNode entry : mappings) {
            entry.fields().forEachRemaining(property -> {
                JsonNode rule = property.getValue();
                // Nested mappings take precedence over expression, and expression over template; a
                // rule with none of them gets only its default.
                JsonNode value = rule.has("mappings") ? apply(rule.get("mappings"), inputs)
                        : rule.has("expression") ? resolve(rule.get("expression").asText(), inputs)
                        : rule.has("template") ? template(rule.get("template").asText(), inputs)
                        : MissingNode.getInstance();
                // A JSON null from the source is not missing, so it is kept and the default is not
                // used. Nested mappings always give an object, never missing.
                if (value.isMissingNode()) {
                    value = rule.path("default");
                }
                if (!value.isMissingNode()) {
                    target.set(property.getKey(), value);
                }
            });
        }
        return target;
    }

    private static JsonNode resolve(String expression, Map<String, JsonNode> inputs) {
        // The whole trimmed expression must be a path; "$a.b extra" throws.
        Matcher path = PATH.matcher(expression.trim());
        if (!path.matches()) {
            throw new IllegalArgumentException(expression);
        }
        // An unknown input name gives a missing node, and path() on it stays missing, so the
        // result is missing, not an exception.
        JsonNode value = inputs.getOrDefault(path.group(1), MissingNode.getInstance());
        Matcher segment = SEGMENT.matcher(path.group(2));
        while (segment.find()) {
            value = value.path(segment.group(1) != null ? segment.group(1) : segment.group(2));
        }
        return value;
    }

    /**
     * The text of a template, or a missing node when one of its parts is missing or null.
     */
    private static JsonNode template(String template, Map<String, JsonNode> inputs) {
        Matcher part = TEMPLATE_PART.matcher(template);
        StringBuilder text = new StringBuilder();
        while (part.find()) {
            JsonNode value = resolve(part.group(1), inputs);
            if (value.isMissingNode() || value.isNull()) {
                return MissingNode.getInstance();
            }
            // quoteReplacement keeps $ and \ in values literal. Scalars go in as plain text,
            // objects and arrays as JSON, e.g. {"a":1}.
            part.appendReplacement(text, Matcher.quoteReplacement(value.isValueNode() ? value.asText() : value.toString()));
        }
        part.appendTail(text);
        // A template without parts is returned as its own text.
        return TextNode.valueOf(text.toString());
    }
}
