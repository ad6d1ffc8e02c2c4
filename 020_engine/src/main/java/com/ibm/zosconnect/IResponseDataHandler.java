package com.ibm.zosconnect;

/**
 * Handles the response data of an API call on behalf of an interceptor.
 */
public interface IResponseDataHandler {
}
