package com.ibm.zosconnect.spi;

/**
 * The HTTP request of an API call as the monitoring interceptors see it.
 */
public interface HttpZosConnectRequest {
}
