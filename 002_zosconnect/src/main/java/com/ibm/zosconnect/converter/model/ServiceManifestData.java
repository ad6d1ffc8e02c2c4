package com.ibm.zosconnect.converter.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The manifest.yml of a service archive (.sar) or expanded service folder, as read by the
 * converter: name, description, provider, the request and response schema references and the
 * provider properties. Keys the converter does not use are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceManifestData {

    private String name;
    private String description;
    private String provider;
    private String version;
    private SchemaReference requestSchema;
    private SchemaReference responseSchema;
    /**
     * This is null, not an empty list, when the manifest has no providerProperties key.
     */
    private List<ProviderProperty> providerProperties;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public SchemaReference getRequestSchema() {
        return requestSchema;
    }

    public void setRequestSchema(SchemaReference requestSchema) {
        this.requestSchema = requestSchema;
    }

    public SchemaReference getResponseSchema() {
        return responseSchema;
    }

    public void setResponseSchema(SchemaReference responseSchema) {
        this.responseSchema = responseSchema;
    }

    public List<ProviderProperty> getProviderProperties() {
        return providerProperties;
    }

    public void setProviderProperties(List<ProviderProperty> providerProperties) {
        this.providerProperties = providerProperties;
    }

    /**
     * A schema file named by the manifest (type and file name).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SchemaReference {

        /**
         * getTrimmedValue() does not read this field; only the value is turned into a path.
         */
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The manifest names a schema as a file URI inside the archive, for example
         * "file:///schemas/getItemRequest.json"; the path inside the archive is
         * "schemas/getItemRequest.json". URL escapes such as %20 are kept.
         *
         * @return the path of the schema inside the service archive or folder, or null when none
         *         is given
         */
        public String getTrimmedValue() {
            // With no value there is no schema, so null is returned. A blank value gives "".
            if (value == null) {
                return null;
            }
            String path = value.trim();
            // Only the lowercase "file:" prefix is removed. Other schemes stay in the returned
            // path.
            if (path.startsWith("file:")) {
                path = path.substring("file:".length());
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            return path;
        }
    }

    /**
     * One provider property of the manifest: its name, type and value.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProviderProperty {

        private String propertyName;
        private String type;
        private String value;

        public String getPropertyName() {
            return propertyName;
        }

        public void setPropertyName(String propertyName) {
            this.propertyName = propertyName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
