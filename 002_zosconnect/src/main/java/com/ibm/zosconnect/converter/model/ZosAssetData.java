package com.ibm.zosconnect.converter.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Map;

/**
 * The content of a z/OS asset's zosAsset.yaml, converted from a service manifest: the asset's
 * name, description, type and the properties of its provider.
 */
@JsonPropertyOrder({"name", "description", "type", "providerProperties"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ZosAssetData {

    private String name;
    private String description;
    private String type;
    private Map<String, String> providerProperties;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getProviderProperties() {
        return providerProperties;
    }

    public void setProviderProperties(Map<String, String> providerProperties) {
        this.providerProperties = providerProperties;
    }
}
