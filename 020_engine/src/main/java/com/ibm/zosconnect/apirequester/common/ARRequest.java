package com.ibm.zosconnect.apirequester.common;

import com.ibm.zosconnect.web.util.HttpHeader;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * The request that an API requester sends to the remote endpoint: method, path, parameters,
 * headers, cookies and JSON body.
 */
public interface ARRequest {

    /**
     * @return the HTTP method of the endpoint call
     */
    String getEndpointMethod();

    /**
     * @return the endpoint path with its path parameters filled in
     */
    String getEndpointPath();

    /**
     * @return the query parameters of the endpoint call
     */
    Map<String, List<String>> getEndpointQueryParameters();

    /**
     * @return the headers of the endpoint call
     */
    Map<String, HttpHeader> getEndpointRequestHeaders();

    /**
     * @return the cookies of the endpoint call
     */
    Map<String, String> getEndpointRequestCookies();

    /**
     * @return the content type of the endpoint request body
     */
    String getEndpointRequestContentType();

    /**
     * @return the JSON body of the endpoint call, or null for none
     */
    String getJsonBody();

    /**
     * @return the operation path of the API, as the caller names it
     * @throws UnsupportedEncodingException when the path cannot be decoded
     */
    String getPath() throws UnsupportedEncodingException;
}
