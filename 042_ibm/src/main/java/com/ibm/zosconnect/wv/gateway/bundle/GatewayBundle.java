package com.ibm.zosconnect.wv.gateway.bundle;

/**
 * A message key of one of the gateway message bundles. The key's name is the message id, with an
 * optional suffix after an underscore ({@code _API} for the variant that names an API,
 * {@code _D} for the details text).
 */
public interface GatewayBundle {

    /**
     * @return the key, as written in the bundle's properties file
     */
    String name();
}
