/*
 * A mutable bean holding a single nullable string, with equals, hashCode and toString all derived
 * from that one string and nothing else.
 */
package com.ibm.zosconnect.ui.connections.models.adminapi;

import java.util.Objects;

/**
 * Where a server serves an API's Swagger document.
 */
public class ZosConnectApiDocumentation {

    /**
     * Starts out null, so two freshly built instances are equal and print as swagger=null.
     */
    private String swagger = null;

    /**
     * @return the swagger
     */
    public String getSwagger() {
        return swagger;
    }

    /**
     * @param swagger the swagger
     */
    public void setSwagger(String swagger) {
        this.swagger = swagger;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class comparison keeps any subclass instance from equaling this one, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ZosConnectApiDocumentation other = (ZosConnectApiDocumentation) o;
        return Objects.equals(this.swagger, other.swagger);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null, so an unset swagger hashes without error and stays consistent
        // with equals.
        return Objects.hash(swagger);
    }

    @Override
    public String toString() {
        return "ZosConnectApiDocumentation [" + "swagger=" + swagger + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
