package com.ibm.zosconnect;

/**
 * Handles the request data of an API call on behalf of an interceptor.
 */
public interface IRequestDataHandler {
}
