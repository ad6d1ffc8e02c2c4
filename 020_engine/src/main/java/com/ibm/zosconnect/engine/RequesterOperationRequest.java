/*
 * Holds the inbound data of one API requester call. The constructor buffers the whole servlet
 * request body and takes the requester name from the last segment of the context path. The
 * operation name, method and target path are read on demand from BAQHAPI-prefixed headers of the
 * wrapped request. setEndpointTokenParms fills TokenData and OAuthData from Base64-encoded header
 * values decoded as cp037 text. Endpoint path, headers, cookies, query parameters, JSON body and
 * content types start empty or null and are filled through setters by the operation that processes
 * the request; several interface methods do nothing.
 */
package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.Sensitive;
import com.ibm.websphere.ras.annotation.TraceObjectField;
import com.ibm.websphere.ras.annotation.Trivial;
import com.ibm.zosconnect.AuthorizationException;
import com.ibm.zosconnect.ZosConnectConfigException;
import com.ibm.zosconnect.ZosConnectSafService;
import com.ibm.zosconnect.apirequester.common.ARRequest;
import com.ibm.zosconnect.apirequester.common.OAuthData;
import com.ibm.zosconnect.apirequester.common.TokenData;
import com.ibm.zosconnect.engine.exception.RequesterException;
import com.ibm.zosconnect.engine.impl.RequesterOperationImpl;
import com.ibm.zosconnect.engine.requester.impl.xform.TransformChannel;
import com.ibm.zosconnect.web.util.HttpHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;

/**
 * The request for sending an API requester request
 */
@TraceObjectField(fieldName = "tc", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class RequesterOperationRequest implements NamedOperation, ARRequest {
    static final String copyright_notice = "\nIBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2022\n";
    private static TraceComponent tc = Tr.register(RequesterOperationRequest.class);

    /**
     * Names of headers on the incoming request. The credential and custom-parameter headers hold
     * Base64 text that decodeAndConvert turns back into strings.
     */
    public final static String KEY_REQUEST_PATH = "BAQHAPI-Path";

    public final static String KEY_REQUEST_METHOD = "BAQHAPI-Method";

    public final static String KEY_REQUEST_OPERATION = "BAQHAPI-Operation";

    public final static String KEY_REQUEST_OAUTH_USERNAME = "BAQHAPI-oAuth-Username";

    public final static String KEY_REQUEST_OAUTH_PASSWORD = "BAQHAPI-oAuth-Password";

    public final static String KEY_REQUEST_OAUTH_SCOPE = "BAQHAPI-oAuth-Scope";

    public final static String KEY_REQUEST_OAUTH_CLIENTID = "BAQHAPI-oAuth-ClientId";

    public final static String KEY_REQUEST_OAUTH_CLIENTSECRET = "BAQHAPI-oAuth-ClientSecret";

    public final static String KEY_REQUEST_OAUTH_RESOURCE = "BAQHAPI-oAuth-Resource";

    public final static String KEY_REQUEST_OAUTH_AUDIENCE = "BAQHAPI-oAuth-Audience";

    public final static String KEY_REQUEST_OAUTH_CUSTOM_PARMS = "BAQHAPI-oAuth-CustomParms";

    public final static String KEY_REQUEST_TOKEN_USERNAME = "BAQHAPI-Token-Username";

    public final static String KEY_REQUEST_TOKEN_PASSWORD = "BAQHAPI-Token-Password";

    public final static String KEY_REQUEST_TOKEN_CUSTOM_PARMS = "BAQHAPI-Token-CustomParms";

    public final static String KEY_REQUEST_TOKEN_CUSTOM_HEADERS = "BAQHAPI-Token-CustomHeaders";

    public final static String KEY_ASSERTED_ID = "BAQHAPI-AssertedId";

    /**
     * Null both when the body was empty and when reading it failed.
     */
    private ByteBuffer requestBinaryBody;

    private String requesterName;

    private String operationId;

    private TokenData tokenData;

    private OAuthData oAuthData;

    /**
     * Each request gets its own channel, returned by getTransformChannel.
     */
    private TransformChannel channel = new TransformChannel();

    private String endpointPath;

    private HttpServletRequest request;

    /**
     * The endpoint maps start empty, and the setters replace them with the caller's map instead of
     * copying it.
     */
    private Map<String, HttpHeader> endpointHeaders = new HashMap<>();

    private Map<String, String> endpointCookies = new HashMap<>();

    private Map<String, List<String>> endpointQueryParameters = new HashMap<>();

    private String endpointJsonBody;

    private ServletConfig serveltConfig;

    /**
     * Keyed by HTTP status as a string, for example "200"; only that key is consulted by
     * getEndpointResponseContentType.
     */
    private Map<String, String> responseContentTypes = new HashMap<>();

    private String endpointrequestContentType;

    private String linkedId;

    private String mappedId;

    private Principal requestUID;

    static final long serialVersionUID = -7152726208169175087L;

    public RequesterOperationRequest(HttpServletRequest request, Principal requestUID, ServletConfig servletConfig) {
        this.request = request;
        this.requestUID = requestUID;

        try {
            // Reads in 1024-byte chunks until read returns -1; the ByteArrayOutputStream grows to
            // the full body size.
            ServletInputStream inputStream = request.getInputStream();
            // Because this assignment follows getInputStream, an IOException from that call leaves
            // the servlet config null.
            this.serveltConfig = servletConfig;

            int numRead = 0;

            byte[] bytes = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            while ((numRead = inputStream.read(bytes)) != -1) {
                bos.write(bytes, 0, numRead);
            }

            // An empty body is stored as null, not as a zero-length array, so getRequestBytes
            // returns null for it.
            if (bos.size() == 0)
                setRequestBytes(null);
            else
                setRequestBytes(bos.toByteArray());

        } catch (IOException ex) {
            // Any bytes read before the failure are discarded.
            setRequestBytes(null);
        }

        // work out the api Requester name from the context path
        this.requesterName = request.getContextPath().substring(request.getContextPath().lastIndexOf('/') + 1);

        if (tc.isDebugEnabled()) {
            Tr.debug(tc, "Requester application {0} started", this.requesterName);
        }
    }

    /**
     * Replaces both data objects on every call, so getOAuthData and getTokenData return null until
     * this has run. An absent header leaves the matching value null, because decodeAndConvert
     * returns null unchanged.
     */
    public void setEndpointTokenParms(String oAuthResourceName) throws RequesterException {
        tokenData = new TokenData();
        oAuthData = new OAuthData();
        try {
            tokenData.setTokenPassword(decodeAndConvert(request.getHeader(KEY_REQUEST_TOKEN_PASSWORD), RequesterOperationImpl.CHARSET_CP037));
            tokenData.setTokenUsername(decodeAndConvert(request.getHeader(KEY_REQUEST_TOKEN_USERNAME), RequesterOperationImpl.CHARSET_CP037));
            tokenData.setTokenCustomParms(decodeAndConvert(request.getHeader(KEY_REQUEST_TOKEN_CUSTOM_PARMS), RequesterOperationImpl.CHARSET_CP037));
            tokenData.setTokenCustomHeaders(decodeAndConvert(request.getHeader(KEY_REQUEST_TOKEN_CUSTOM_HEADERS), RequesterOperationImpl.CHARSET_CP037));

            oAuthData.setOAuthUsername(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_USERNAME), RequesterOperationImpl.CHARSET_CP037));
            oAuthData.setOAuthPassword(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_PASSWORD), RequesterOperationImpl.CHARSET_CP037));
            oAuthData.setOAuthScope(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_SCOPE), RequesterOperationImpl.CHARSET_CP037));

            oAuthData.setOAuthClientId(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_CLIENTID), RequesterOperationImpl.CHARSET_CP037));
            oAuthData.setOAuthClientSecret(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_CLIENTSECRET), RequesterOperationImpl.CHARSET_CP037));
            oAuthData.setOAuthResource(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_RESOURCE), RequesterOperationImpl.CHARSET_CP037));
            oAuthData.setOAuthAudience(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_AUDIENCE), RequesterOperationImpl.CHARSET_CP037));

            oAuthData.setOAuthCustomParms(decodeAndConvert(request.getHeader(KEY_REQUEST_OAUTH_CUSTOM_PARMS), RequesterOperationImpl.CHARSET_CP037));

        } catch (UnsupportedEncodingException e) {
            Tr.error(tc, e.getMessage());
            throw new RequesterException(e);
        }

        // Runs after the header-derived resource was set, and only when a configured resource name
        // was supplied.
        if (oAuthResourceName != null) {
            oAuthData.setOAuthResourceFromConfig(oAuthResourceName);
        }
    }

    @Override
    public String getEncodedOperation() {
        // Combines the operation header with the method header; either is null when its header is
        // absent.
        return OperationRequest.encodeOperation(this.getOperationName(), getEndpointMethod());
    }

    @Trivial
    public byte[] getRequestBytes() {
        if (requestBinaryBody == null) {
            return null;
        }
        // ByteBuffer.wrap shares the caller's array, so this returns that same array and changes
        // through either reference are seen by the other.
        return requestBinaryBody.array();
    }

    @Trivial
    public void setRequestBytes(byte[] body) {
        if (body == null) {
            this.requestBinaryBody = null;
        } else {
            this.requestBinaryBody = ByteBuffer.wrap(body);
        }
    }

    public String getApiRequesterName() {
        return this.requesterName;
    }

    public String getEndpointRequestContentType() {

        // Falls back to JSON when no endpoint content type has been set.
        if (endpointrequestContentType == null) {
            // return default content type
            return "application/json";
        }

        return endpointrequestContentType;
    }

    public void setEndpointRequestContentType(String contentType) {
        this.endpointrequestContentType = contentType;
    }

    public Map<String, String> getAllResponseContentTypes() {
        return responseContentTypes;
    }

    public String getEndpointResponseContentType() {

        // since we do not know what the status code was...
        // look for 200

        String contentType = this.responseContentTypes.get(String.valueOf(200));

        if (contentType == null) {
            contentType = "application/json";
        }

        return contentType;
    }

    public void addEndpointResponseContentType(String status, String value) {
        responseContentTypes.put(status, value);
    }

    public boolean suppressContentTypeForEmptyBody() {
        // Always false, so the content type is kept even for an empty body.
        return false;
    }

    /**
     * Returns the authenticated principal's name as the JWT subject. A null principal or an empty
     * name logs NO_AUTHENTICATED_USERID and throws AuthorizationException instead.
     */
    public String getSubjectForLocalJwt(ZosConnectSafService zosConnectSafService) throws ZosConnectConfigException, AuthorizationException {

        String subject = null;

        // the userPrincipal must be valid at this point
        if (requestUID == null) {
            String msg1 = "The user principal is null";
            Tr.debug(tc, msg1);
            String msg2 = Tr.formatMessage(tc, "NO_AUTHENTICATED_USERID");
            Tr.error(tc, msg2);
            throw new AuthorizationException(msg2);
        }

        subject = requestUID.getName();
        if (subject == null || subject.length() == 0) {
            String msg1 = "The user principal name is null or zero length";
            Tr.debug(tc, msg1);
            String msg2 = Tr.formatMessage(tc, "NO_AUTHENTICATED_USERID");
            Tr.error(tc, msg2);
            throw new AuthorizationException(msg2);
        }

        return subject;

    }

    public void setTimeTokenGetStart() {
        // Not used
    }

    public void setTimeTokenGetFinish() {
        // Not used
    }

    public void setTimeEndpointSent(boolean isReset) {
        // Not used
    }

    public void setEndpointFullPath(String fullEndpointPath) {
        // Not used
    }

    public void setEndpointIdentifier(String name, Integer id) {
        // Not used
    }

    public void setEndpointReference(String connectionRef) {
        // Not used
    }

    public OAuthData getOAuthData() {
        return oAuthData;
    }

    public TokenData getTokenData() {
        return tokenData;
    }

    public String getPath() throws UnsupportedEncodingException {
        // Decodes the path header as UTF-8 form encoding, so "%2F" becomes "/" and "+" becomes a
        // space.
        return decodeUrl(getRequestPath());
    }

    public String getEndpointPath() {
        return endpointPath;
    }

    public void setEndpointPath(String path) {
        this.endpointPath = path;
    }

    public String getEndpointMethod() {
        return getFirstHeader(KEY_REQUEST_METHOD);
    }

    public Map<String, HttpHeader> getEndpointRequestHeaders() {
        return endpointHeaders;
    }

    public void setEndpointRequestHeaders(Map<String, HttpHeader> headers) {
        this.endpointHeaders = headers;
    }

    public void addEndpointRequestHeader(String name, @Sensitive HttpHeader header) {
        this.endpointHeaders.put(name, header);
    }

    /**
     * getHeader returns only the first value when a header is repeated, and null when it is
     * absent.
     */
    private String getFirstHeader(String name) {
        return request.getHeader(name);
    }

    public String getOperationName() {
        return getFirstHeader(KEY_REQUEST_OPERATION);
    }

    public String getRequestContentType() {
        return getFirstHeader("Content-Type");
    }

    public String getRequestPath() {
        return getFirstHeader(KEY_REQUEST_PATH);
    }

    public Map<String, String> getEndpointRequestCookies() {
        return endpointCookies;
    }

    public void setEndpointRequestCookies(Map<String, String> cookies) {
        this.endpointCookies = cookies;
    }

    public void setJsonBody(String body) {
        this.endpointJsonBody = body;
    }

    public String getJsonBody() {
        return this.endpointJsonBody;
    }

    public void setEndpointQueryParameters(Map<String, List<String>> params) {
        this.endpointQueryParameters = params;
    }

    public Map<String, List<String>> getEndpointQueryParameters() {
        return endpointQueryParameters;
    }

    public ServletConfig getServletConfig() {
        return this.serveltConfig;
    }

    public TransformChannel getTransformChannel() {
        return channel;
    }

    private String decodeUrl(String param) throws UnsupportedEncodingException {
        return URLDecoder.decode(param, StandardCharsets.UTF_8.toString());
    }

    public String getOperationId() {
        return this.operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    @Sensitive
    private String decodeAndConvert(@Sensitive String para, Charset encodingCharset) throws UnsupportedEncodingException {
        if (para == null || para.length() <= 0) {
            return para;
        }

        byte[] paraBytes = Base64.decodeBase64(para.getBytes(StandardCharsets.ISO_8859_1));

        if (paraBytes != null) {
            para = new String(paraBytes, encodingCharset).trim();
        } else {
            if (tc.isDebugEnabled()) {
                Tr.debug(tc, "Convert parameter secret result is illegal, Base64.base64Decode result is null");
            }
        }

        return para;
    }

    public void setRequestRetry(boolean isRetry) {
        // Not used
    }

    public void setMonRequestHeaders(Map<String, HttpHeader> headers) {
        // Not used
    }

}
