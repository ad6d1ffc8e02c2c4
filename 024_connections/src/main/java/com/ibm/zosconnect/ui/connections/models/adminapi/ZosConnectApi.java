/*
 * Holds one API entry as listed by a server, with value equality over its four fields.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

import java.util.Objects;

/**
 * An API listed on a server.
 */
public class ZosConnectApi extends ZosConnectResponse {

    /**
     * Every field starts null and stays null until its setter runs, so equals, hashCode and
     * toString must accept null, which Objects.equals, Objects.hash and string concatenation do.
     */
    private String name = null;

    private String version = null;

    private String description = null;

    private String adminUrl = null;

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
     * @return the adminUrl
     */
    public String getAdminUrl() {
        return adminUrl;
    }

    /**
     * @param adminUrl the adminUrl
     */
    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
    }

    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
     * ZosConnectApi even with the same fields; only the fields declared here are compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZosConnectApi other = (ZosConnectApi) o;
        return Objects.equals(this.name, other.name)
                && Objects.equals(this.version, other.version)
                && Objects.equals(this.description, other.description)
                && Objects.equals(this.adminUrl, other.adminUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects get equal hashes; with every field
        // null the result is 31^4 = 923521.
        return Objects.hash(name, version, description, adminUrl);
    }

    @Override
    public String toString() {
        // Null fields print as "null", so a fresh object shows "ZosConnectApi [name=null,
        // version=null, description=null, adminUrl=null]".
        return "ZosConnectApi [" + "name=" + name + ", " + "version=" + version + ", " + "description=" + description + ", " + "adminUrl=" + adminUrl + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
