package com.ibm.zosconnect.engine;

import io.swagger.v3.oas.models.OpenAPI;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * <p> This interface describes the contract for monitoring service providers.
 * It must be implemented by any service providers.
 */

public interface MonitoringManager {

    final String copyright_notice = "\n" +
             "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2023\n"+
              "";

    /**
	 * This method is invoked for all API requests, as soon as we see the request, and
	 * before we have done validation or mapping.
	 *
	 * @param operationRequest object representing the incoming API request
	 * @param openAPIData - object representing the OpenAPI metadata
	 * @param requestID - request id
	 * @param effectiveRequestID - effective request id
	 * @param apiName - API name
	 * @param serviceName - service name
	 * @param serviceProviderName - service provider
     * @param serviceDescription - service description
     *
     * @return object containing request and data object used for monitoring
     *
	 */
	MonitoringIntercepterRequestState providerPreInvoke(OperationRequest operationRequest, OpenAPI openAPIData, long requestID,
	        byte[] effectiveRequestID, String apiName, String serviceName, String serviceProviderName, String serviceDescription);

    /**
     * This method is called immediately before an API request is sent in to an integrated system.
     *
     * @param interceptorRequestState request and data for monitoring
     */
	void providerPreSorInvoke(MonitoringIntercepterRequestState interceptorRequestState);

	/**
	 * This method is called immediately after an integrated system invocation has been made.
	 *
	 * @param interceptorRequestState request and data for monitoring
	 */
	void providerPostSorInvoke(MonitoringIntercepterRequestState interceptorRequestState);

    /**
     * This method is called immediately before an API response is sent to the consumer.
     *
     * @param interceptorRequestState request and data for monitoring
     */
	void providerPostInvoke(MonitoringIntercepterRequestState interceptorRequestState);

    /**
     * This method is called immediately before an API response is sent to the consumer, when a failure occurs before the call to the SOR is
     * made.
     *
     * @param interceptorRequestState request and data for monitoring
     * @param request object representing the incoming API request
     * @param response object representing the API response going back to the client
     * @param requestID - request id
     * @param effectiveRequestID - effective request id
     */
    void providerEarlyFailure(MonitoringIntercepterRequestState interceptorRequestState, ServletRequest request, ServletResponse response,
            long requestID, byte[] effectiveRequestID);

}
