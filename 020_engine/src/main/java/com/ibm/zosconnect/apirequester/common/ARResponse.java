package com.ibm.zosconnect.apirequester.common;

import com.ibm.zosconnect.web.util.HttpHeader;

import java.util.Map;

/**
 * The response of the remote endpoint to an API requester call.
 */
public interface ARResponse {

    /**
     * @param statusCode the HTTP status code the endpoint answered with
     */
    void setHttpStatusCode(Integer statusCode);

    /**
     * @param body the response body of the endpoint
     */
    void setOutputPayload(String body);

    /**
     * @param headers the response headers of the endpoint
     */
    void setResponseHeaders(Map<String, HttpHeader> headers);

    /**
     * Records the time the endpoint's response arrived.
     */
    void setTimeEndpointReceived();
}
