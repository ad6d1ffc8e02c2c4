package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One API in the list of a server's APIs.
 */
public class ApisApis {

    /**
     * The JSON keys match the field names here. Only the annotations tie them to the reply, so
     * keep them when renaming a field.
     */
    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private String version;

    @JsonProperty("description")
    private String description;

    /**
     * List entries carry adminUrl, while ApiDetail carries apiUrl and documentation. The two
     * models do not share keys.
     */
    @JsonProperty("adminUrl")
    private String adminUrl;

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

    /**
     * @return the version value
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version value
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the description value
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description value
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the adminUrl value
     */
    public String getAdminUrl() {
        return adminUrl;
    }

    /**
     * @param adminUrl the adminUrl value
     */
    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
    }
}
