/*
 * Carries the result of one API requester call. It holds a binary body with its content type,
 * defaulting to application/octet-stream, along with the endpoint's HTTP status, raw payload,
 * response headers, transform channel, mapping file and mapped JSON. setBody is a UTF-8 JSON
 * shortcut over setBinaryBody; everything else is a plain getter or setter.
 */
package com.ibm.zosconnect.engine;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;
import com.ibm.websphere.ras.annotation.Trivial;
import com.ibm.zosconnect.api.project.operation.MappingFile;
import com.ibm.zosconnect.apirequester.common.ARResponse;
import com.ibm.zosconnect.engine.requester.impl.xform.TransformChannel;
import com.ibm.zosconnect.web.util.HttpHeader;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * The response for sending an API requester request
 */
@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class RequesterOperationResponse extends OperationResponse implements ARResponse {
    static final String copyright_notice = "\nIBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2022\n";

    /**
     * Stays octet-stream until setContentType, setBody or setBinaryBody replaces it.
     */
    private String contentType = "application/octet-stream";

    private ByteBuffer responseBinaryBody = null;

    /**
     * A primitive int, so getHttpStatusCode returns 0 before any set. Passing a null Integer to
     * setHttpStatusCode throws NullPointerException on unboxing.
     */
    private int endpointHttpStatusCode;

    private String endpointJsonBody;

    private Map<String, HttpHeader> endpointHeaders;

    private TransformChannel channel;

    private MappingFile responseMapping;

    private JsonNode mappedJsonBody;

    static final long serialVersionUID = -4318967398795227888L;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Trivial
    public void setBody(String responseBody) throws UnsupportedEncodingException {
        // Encodes the text as UTF-8 and forces the content type to application/json; a null string
        // throws NullPointerException.
        setBinaryBody(responseBody.getBytes("UTF8"), "application/json");
    }

    @Trivial
    public void setBinaryBody(byte[] body, String contentType) {
        // The content type is replaced even when the body is null.
        setContentType(contentType);
        if (body == null) {
            responseBinaryBody = null;
        } else {
            this.responseBinaryBody = ByteBuffer.wrap(body);
        }
    }

    public byte[] getBinaryBody() {
        if (this.responseBinaryBody == null) {
            return null;
        }
        // Returns the array that was wrapped, not a copy, so later changes to it show up in the
        // body.
        return this.responseBinaryBody.array();
    }

    public void setOutputPayload(String body) {
        this.endpointJsonBody = body;
    }

    public String getEndpointResponseBody() {
        return this.endpointJsonBody;
    }

    public void setResponseHeaders(Map<String, HttpHeader> headers) {
        this.endpointHeaders = headers;
    }

    public Map<String, HttpHeader> getResponseHeaders() {
        return this.endpointHeaders;
    }

    public Integer getHttpStatusCode() {
        return endpointHttpStatusCode;
    }

    public void setHttpStatusCode(Integer statusCode) {
        this.endpointHttpStatusCode = statusCode;
    }

    public void setTransformChannel(TransformChannel channel) {
        this.channel = channel;
    }

    public TransformChannel getTransformChannel() {
        return this.channel;
    }

    public void setMappingFile(MappingFile mapping) {
        this.responseMapping = mapping;
    }

    public MappingFile getMappingFile() {
        return this.responseMapping;
    }

    public void setTimeEndpointReceived() {
        // Not used
    }

    public JsonNode getMappedJsonBody() {
        return mappedJsonBody;
    }

    public void setMappedJsonBody(JsonNode body) {
        mappedJsonBody = body;
    }

    /**
     * The field name matches the one declared in the TraceObjectField annotation on the class.
     */
    private static final TraceComponent $$$tc$$$ = Tr.register(RequesterOperationResponse.class);
}
