/*
 * Holds the name a server returns after an API is removed, on top of the shared reply type;
 * equality, hashing and the text form use only that name.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

import java.util.Objects;

/**
 * The reply to removing an API from a server.
 */
public class ZosConnectDeleteApi extends ZosConnectResponse {

    /**
     * Null until the reply is filled in; Objects.equals and Objects.hash treat a null name as an
     * ordinary value.
     */
    private String name = null;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZosConnectDeleteApi other = (ZosConnectDeleteApi) o;
        // Only the name is compared, so two replies naming the same API are equal even if any
        // inherited fields differ.
        return Objects.equals(this.name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        return "ZosConnectDeleteApi [" + "name=" + name + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
