/*
 * Stand-in class inside the served swagger-models (see this module's pom): an array property of a
 * swagger 2.0 document, with the members the served one has and the collection format (csv, ssv, tsv,
 * pipes, multi) that swagger 2.0 gives array headers and that the project's OpenApi2xUtil sets.
 */
package io.swagger.models.properties;

import java.util.Objects;

import io.swagger.models.Xml;

public class ArrayProperty extends AbstractProperty implements Property {
    public static final String TYPE = "array";

    protected Boolean uniqueItems;
    protected Property items;
    private Integer maxItems;
    private Integer minItems;
    private String collectionFormat;

    public ArrayProperty() {
        super.type = TYPE;
    }

    public ArrayProperty(Property items) {
        this();
        setItems(items);
    }

    public static boolean isType(String type) {
        return TYPE.equals(type);
    }

    public ArrayProperty xml(Xml xml) {
        setXml(xml);
        return this;
    }

    public ArrayProperty uniqueItems() {
        setUniqueItems(Boolean.TRUE);
        return this;
    }

    @Override
    public ArrayProperty description(String description) {
        setDescription(description);
        return this;
    }

    @Override
    public ArrayProperty title(String title) {
        setTitle(title);
        return this;
    }

    public ArrayProperty example(Object example) {
        setExample(example);
        return this;
    }

    public ArrayProperty items(Property items) {
        setItems(items);
        return this;
    }

    public ArrayProperty vendorExtension(String key, Object value) {
        setVendorExtension(key, value);
        return this;
    }

    @Override
    public ArrayProperty readOnly() {
        setReadOnly(Boolean.TRUE);
        return this;
    }

    public Property getItems() {
        return items;
    }

    public void setItems(Property items) {
        this.items = items;
    }

    public Boolean getUniqueItems() {
        return uniqueItems;
    }

    /** Only true is kept: false is the default and is not written. */
    public void setUniqueItems(Boolean uniqueItems) {
        this.uniqueItems = Boolean.TRUE.equals(uniqueItems) ? Boolean.TRUE : null;
    }

    public Integer getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(Integer maxItems) {
        this.maxItems = maxItems;
    }

    public Integer getMinItems() {
        return minItems;
    }

    public void setMinItems(Integer minItems) {
        this.minItems = minItems;
    }

    public String getCollectionFormat() {
        return collectionFormat;
    }

    public void setCollectionFormat(String collectionFormat) {
        this.collectionFormat = collectionFormat;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ArrayProperty) || !super.equals(other)) {
            return false;
        }
        ArrayProperty that = (ArrayProperty) other;
        return Objects.equals(items, that.items) && Objects.equals(uniqueItems, that.uniqueItems)
                && Objects.equals(maxItems, that.maxItems) && Objects.equals(minItems, that.minItems)
                && Objects.equals(collectionFormat, that.collectionFormat);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), items, uniqueItems, maxItems, minItems, collectionFormat);
    }
}
