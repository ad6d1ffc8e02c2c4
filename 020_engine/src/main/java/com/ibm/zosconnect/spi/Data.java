package com.ibm.zosconnect.spi;

import com.ibm.zosconnect.engine.RequestType;
import com.ibm.zosconnect.internal.common.utils.TrackingData;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import javax.ws.rs.core.MultivaluedMap;

/**
 * The data of one request, passed between the stages that process it (interceptors,
 * monitoring, data transformation).
 */
public interface Data {

    /**
     * Adds the token of one stakeholder to the tracking token.
     *
     * @param admin the stakeholder's token character
     * @throws TrackingCapacityException when the token holds as many stakeholders as it can
     * @throws IllegalArgumentException when the character is not a letter or digit
     * @throws UnsupportedOperationException when the stakeholders were already added to the token
     * @throws UnsupportedEncodingException when the character cannot be encoded
     */
    void addStakeholderToken(char admin) throws TrackingCapacityException, IllegalArgumentException,
            UnsupportedOperationException, UnsupportedEncodingException;

    /**
     * Builds the tracking token from a time stamp and the request data, without stakeholders.
     *
     * @param timestamp the time stamp of the request
     */
    void generateTrackingTokenWithoutStakeholders(byte[] timestamp);

    /**
     * Appends the stakeholder tokens to the tracking token.
     */
    void addStakeholdersToTrackingToken();

    /**
     * @return the tracking token
     */
    byte[] getTrackingToken();

    /**
     * @return the tracking data
     */
    TrackingData getTrackingData();

    /**
     * @return the final tracking token as ASCII text bytes
     */
    byte[] getFinalTrackingTokenAscii();

    /**
     * @return the number of stakeholder tokens
     */
    int getStakeholderTokenCount();

    /**
     * @param stakeholderTokenCount the number of stakeholder tokens
     */
    void setStakeholderTokenCount(int stakeholderTokenCount);

    /**
     * @return the stakeholder tokens as ASCII bytes
     */
    byte[] getStakeholderTokens();

    /**
     * @param stakeholdersAscii the stakeholder tokens as ASCII bytes
     */
    void setStakeholderTokens(byte[] stakeholdersAscii);

    /**
     * @param originatesFromTokenService whether the interceptor is the token service
     */
    void setInterceptorType(boolean originatesFromTokenService);

    /**
     * @return the administrator group name, or null
     */
    String getAuthorizationAdminGroupName();

    /**
     * @return the administrator group names, or null
     */
    String[] getAuthorizationAdminGroupNames();

    /**
     * @return the invoke group name, or null
     */
    String getAuthorizationInvokeGroupName();

    /**
     * @return the operations group name, or null
     */
    String getAuthorizationOperationsGroupName();

    /**
     * @return the reader group name, or null
     */
    String getAuthorizationReaderGroupName();

    /**
     * @param key the name of a value
     * @return the value stored under the name, or null
     */
    Object getData(String key);

    /**
     * @return the request payload
     */
    String getInputPayload();

    /**
     * @return the response payload
     */
    String getOutputPayload();

    /**
     * @param outputPayload the response payload
     */
    void setOutputPayload(String outputPayload);

    /**
     * @return whether a pre-invoke interceptor failed
     */
    boolean getInterceptorPreInvokeFailed();

    /**
     * @param headerName a header name
     * @return the first value of the mapped response header, or null
     */
    String getMappedResponseHeader(String headerName);

    /**
     * @return the names of the mapped response headers
     */
    Enumeration<String> getMappedResponseHeaderNames();

    /**
     * @param headers the mapped response headers
     */
    void setMappedResponseHeaders(MultivaluedMap<String, Object> headers);

    /**
     * @return a copy of the binary request id
     * @deprecated the tracking token identifies a request
     */
    @Deprecated
    byte[] getRequestID();

    /**
     * @return the kind of request
     */
    RequestType getRequestType();

    /**
     * @return the service description
     */
    String getServiceDescription();

    /**
     * @return the service grouping name, or null
     */
    String getServiceGroupingName();

    /**
     * @return the service name
     */
    String getServiceName();

    /**
     * @return whether data transformation is available
     */
    boolean isDataTranformationAvailable();

    /**
     * @param name  the name to store the value under
     * @param value the value
     */
    void putData(String name, Object value);
}
