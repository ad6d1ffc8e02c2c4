/*
 * Carries a gateway reply as a status code, an optional message code and an optional entity
 * payload, in a form that both JAXB and Jackson can bind. JAXB reads and writes the private fields
 * directly, while Jackson goes through the getter and setter pairs, leaving out a null message
 * code or entity and skipping unknown properties when reading.
 */
package com.ibm.zosconnect.wv.gateway.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This class represents a response returned by the gateway
 */

@SuppressWarnings("unused")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatewayResponse")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GatewayResponse<T> {

    /**
     * Being static, this field is not serialized by either JAXB field binding or Jackson.
     */
    static final String copyright_notice = "Licensed Materials - Property of Acme 5655-CE3 (c) Copyright Acme Corp. 2014, 2019 "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Acme Corp.";

    /*
     * HTTP status codes
     */
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int CONFLICT = 409;
    public static final int NOT_FOUND = 404;
    public static final int OK = 200;
    public static final int CREATED = 201;
    public static final int BAD_REQUEST = 400;
    public static final int PRECONDITION_FAILED = 412;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int UNSUPPORTED_MEDIA_TYPE =  415;

    /**
     * A primitive int is never null, so NON_NULL never drops it; a reply whose status was never
     * set is written with 0.
     */
    private int status;
    private String messageCode;
    private IGatewayEntity response;
    
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getMessageCode() {
        return messageCode;
    }
    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }
    public IGatewayEntity getResponse() {
        return response;
    }
    public void setResponse(IGatewayEntity response) {
        this.response = response;
    }
}
