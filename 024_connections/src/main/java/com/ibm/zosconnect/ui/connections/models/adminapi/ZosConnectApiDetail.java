/*
 * Holds the details a server reports for one API, including its status and documentation objects,
 * and compares them by value across all six fields.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

import java.util.Objects;

/**
 * The details of an API on a server.
 */
public class ZosConnectApiDetail extends ZosConnectResponse {

    private String name = null;

    private String version = null;

    private String description = null;

    /**
     * Null until setStatus runs; equals, hashCode and toString all accept a null here.
     */
    private ZosConnectApiStatus status = null;

    private String apiUrl = null;

    private ZosConnectApiDocumentation documentation = null;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the status
     */
    public ZosConnectApiStatus getStatus() {
        return status;
    }

    /**
     * @param status the status
     */
    public void setStatus(ZosConnectApiStatus status) {
        this.status = status;
    }

    /**
     * @return the apiUrl
     */
    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * @param apiUrl the apiUrl
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * @return the documentation
     */
    public ZosConnectApiDocumentation getDocumentation() {
        return documentation;
    }

    /**
     * @param documentation the documentation
     */
    public void setDocumentation(ZosConnectApiDocumentation documentation) {
        this.documentation = documentation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance is never equal to a plain
        // ZosConnectApiDetail, and neither is a ZosConnectApi with the same name and version.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZosConnectApiDetail other = (ZosConnectApiDetail) o;
        // Only fields declared in this class take part; status and documentation are compared
        // through their own equals, so equality here goes only as deep as theirs.
        return Objects.equals(this.name, other.name)
                && Objects.equals(this.version, other.version)
                && Objects.equals(this.description, other.description)
                && Objects.equals(this.status, other.status)
                && Objects.equals(this.apiUrl, other.apiUrl)
                && Objects.equals(this.documentation, other.documentation);
    }

    @Override
    public int hashCode() {
        // Same six fields as equals, so equal details hash alike; with every field null the result
        // is 31^6 = 887503681.
        return Objects.hash(name, version, description, status, apiUrl, documentation);
    }

    @Override
    public String toString() {
        // Nested status and documentation appear through their own toString, and null fields print
        // as "null".
        return "ZosConnectApiDetail [" + "name=" + name + ", " + "version=" + version + ", " + "description=" + description + ", " + "status=" + status + ", " + "apiUrl=" + apiUrl + ", " + "documentation=" + documentation + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
