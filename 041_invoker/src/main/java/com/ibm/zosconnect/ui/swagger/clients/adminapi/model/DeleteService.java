package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The reply to removing a service.
 */
public class DeleteService {

    /**
     * Only the name key of the reply is mapped to a field.
     */
    @JsonProperty("name")
    private String name;

    /**
     * @return the name value
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name value
     */
    public void setName(String name) {
        this.name = name;
    }
}
