package com.ibm.zosconnect.converter.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One container of a CICS channel in channel.yaml: its name, type (CHAR or BIT), whether it is
 * required, and for a BIT container the data-structure file that describes it.
 */
@JsonPropertyOrder({"name", "type", "required", "transform"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContainerYaml {

    private String name;
    private String type;
    // A primitive is never null, so NON_NULL never drops it; it is written as false when unset.
    private boolean required;
    // A null transform, for example on a CHAR container, is left out of the YAML.
    private String transform;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }
}
