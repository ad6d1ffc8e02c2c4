package com.ibm.zosconnect.ui.service.rest.db2.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.util.Iterator;
import java.util.Map;

/**
 * Contains a group of utility methods to handle JSON schemas.
 */
public class JsonSchemaUtil {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
            + "5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** Fully qualified name of this class */
    public static final String TAG = JsonSchemaUtil.class.getName();

    /**
     * Cleans up a JSON schema in place by removing "null" entries from type
     * arrays, logging the schema before and after.
     * 
     * @param jsonObject The JSON schema
     */
    public static void cleanSchema(JsonObject jsonObject) {
        ZCeeUILogger.info("Cleaning schema: {0}", new Object[]{jsonObject});
        clean(jsonObject);
        ZCeeUILogger.info("Cleaned schema:  {0}", new Object[]{jsonObject});
    }

    /**
     * Cleans up the supplied JSON schema in place.
     * 
     * A "type" array has its "null" entries removed, and is replaced by its
     * only value if exactly one remains. For a single "object" type the
     * properties are cleaned, for a single "array" type the items and
     * additional items are cleaned.
     * 
     * NOTE: This is called recursively, as objects can contain nested objects.
     * 
     * @param element The JSON schema
     * 
     *                example:{"type": ["string" , "null"]} =>
     *                {"type": "string"}
     */
    private static void clean(JsonObject element) {
        // Returning early on null lets callers pass a missing "items" or other absent member
        // straight in without checking first.
        if (element != null) {
            /* may be reported as a list of types e.g. "type": ["string","null"] */
            JsonElement types = element.get("type");
            if (types != null) {

                if (types.isJsonArray()) {
                    JsonArray typeArray = types.getAsJsonArray();
                    /* remove types that have a value of null */
                    for (Iterator<JsonElement> iter = typeArray.iterator(); iter.hasNext();) {
                        JsonElement type = iter.next();
                        if (type.isJsonPrimitive()) {
                            JsonPrimitive primitive = type.getAsJsonPrimitive();
                            if (primitive.isString()) {
                                String value = primitive.getAsString();
                                if (value.equals("null")) {
                                    // Entries are removed through the iterator so the array can be
                                    // changed while it is being walked. Only string entries equal
                                    // to "null" are dropped; a JSON null or a non-string entry
                                    // stays.
                                    iter.remove();
                                }
                            }
                        }
                    }
                    /* a single remaining type replaces the array */
                    if (typeArray.size() == 1) {
                        // This replaces the existing "type" member, so ["string","null"] becomes
                        // "string". An array left empty, or with two or more types, is kept as an
                        // array. A collapsed single type is then followed into its properties or
                        // items by cleaning the element again.
                        element.add("type", typeArray.get(0));
                        if (typeArray.get(0).isJsonPrimitive()) {
                            clean(element);
                        }
                    }
                } else {
                    // Reached only when "type" is not an array; only "object" and "array" lead to
                    // nested cleaning.
                    String type = types.getAsString();
                    switch (type) {
                    case "object":
                        JsonObject propertiesObject = element.getAsJsonObject("properties");
                        if (propertiesObject != null) {
                            // clean all property values
                            for (Map.Entry<String, JsonElement> property : propertiesObject.entrySet()) {
                                // Every property value must be a JSON object; any other value
                                // makes getAsJsonObject throw.
                                clean(property.getValue().getAsJsonObject());
                            }
                        }
                        break;
                    case "array":
                        // "items" is either an array of schemas or a single schema
                        JsonElement itemsValue = element.get("items");
                        if (itemsValue instanceof JsonArray) {
                            JsonArray itemsArray = (JsonArray) itemsValue;
                            for (JsonElement item : itemsArray) {
                                clean(item.getAsJsonObject());
                            }
                        } else {
                            // A missing "items" gives null here, which clean ignores. A value that
                            // is neither an array nor an object fails the cast.
                            clean((JsonObject) itemsValue);
                        }
                        JsonElement additionalItemsValue = element.get("additionalItems");
                        // The instanceof check skips a boolean "additionalItems", which has no
                        // schema to clean.
                        if (additionalItemsValue instanceof JsonObject) {
                            clean((JsonObject) additionalItemsValue);
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }
}
