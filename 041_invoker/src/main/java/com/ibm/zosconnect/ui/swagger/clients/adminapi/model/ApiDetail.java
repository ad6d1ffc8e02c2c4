package com.ibm.zosconnect.ui.swagger.clients.adminapi.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The details of an API on a server.
 */
public class ApiDetail {

    /**
     * The status values of the reply, read regardless of case.
     */
    public enum StatusEnum {
        /**
         * Each constant keeps its exact JSON text. getValue writes that text back, so changing it
         * changes what is sent.
         */
        STARTED("Started"), STOPPED("Stopped");

        private final String value;

        StatusEnum(String value) {
            this.value = value;
        }

        /**
         * @return the JSON text of the status
         */
        @JsonValue
        public String getValue() {
            return value;
        }

        /**
         * @param text the JSON text
         * @return the status, or {@code null} for an unknown text
         */
        @JsonCreator
        public static StatusEnum fromValue(String text) {
            for (StatusEnum status : values()) {
                // equalsIgnoreCase is false for a null text, so a null status yields null rather
                // than an exception. "started" and "STARTED" both give STARTED.
                if (status.value.equalsIgnoreCase(text)) {
                    return status;
                }
            }
            // A text other than the two known ones gives null instead of failing, so getStatus may
            // return null even when the reply had a status.
            return null;
        }
    }

    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private String version;

    @JsonProperty("description")
    private String description;

    /**
     * Read through fromValue and written through getValue.
     */
    @JsonProperty("status")
    private StatusEnum status;

    @JsonProperty("apiUrl")
    private String apiUrl;

    /**
     * A nested object. It stays null when the reply has no documentation key.
     */
    @JsonProperty("documentation")
    private ApiDetailDocumentation documentation;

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
     * @return the status value
     */
    public StatusEnum getStatus() {
        return status;
    }

    /**
     * @param status the status value
     */
    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    /**
     * @return the apiUrl value
     */
    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * @param apiUrl the apiUrl value
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * @return the documentation value
     */
    public ApiDetailDocumentation getDocumentation() {
        return documentation;
    }

    /**
     * @param documentation the documentation value
     */
    public void setDocumentation(ApiDetailDocumentation documentation) {
        this.documentation = documentation;
    }
}
