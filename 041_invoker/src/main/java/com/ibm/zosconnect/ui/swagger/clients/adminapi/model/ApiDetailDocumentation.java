package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where an API's documentation is served.
 */
public class ApiDetailDocumentation {

    /**
     * Read from the "swagger" key. It stays null when the reply omits that key.
     */
    @JsonProperty("swagger")
    private String swagger;

    /**
     * @return the swagger value
     */
    public String getSwagger() {
        return swagger;
    }

    /**
     * @param swagger the swagger value
     */
    public void setSwagger(String swagger) {
        this.swagger = swagger;
    }
}
