package com.ibm.zosconnect.swagger.libs;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.swagger.models.properties.Property;
import io.swagger.util.Json;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Serializes a Swagger 2 Property as its JSON schema form. Numeric values outside the range of a
 * long are written as strings (see SerializerUtil), so no precision is lost.
 */
public class PropertySerializer extends JsonSerializer<Property> {

    @Override
    public void serialize(Property value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // The property is converted with Swagger's shared mapper, then adjusted before writing.
        ObjectNode node = Json.mapper().valueToTree(value);
        Iterator<Map.Entry<String, com.fasterxml.jackson.databind.JsonNode>> fields = node.fields();
        while (fields.hasNext()) {
            Map.Entry<String, com.fasterxml.jackson.databind.JsonNode> field = fields.next();
            // Only top-level fields are checked. Numbers inside nested objects, such as items, are
            // written unchanged.
            if (field.getValue().isNumber()) {
                Object number = SerializerUtil.subWithStringIfNotInRangeOfLong(field.getValue().numberValue());
                if (number instanceof String) {
                    // Replacing the value through the entry does not change the node's structure,
                    // so the iteration continues normally.
                    field.setValue(node.textNode((String) number));
                }
            }
        }
        gen.writeTree(node);
    }
}
