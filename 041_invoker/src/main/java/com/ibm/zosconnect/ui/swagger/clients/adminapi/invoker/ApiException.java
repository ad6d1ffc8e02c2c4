package com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.sun.jersey.api.client.ClientHandlerException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.lang3.StringUtils;

/**
 * API client exceptions.
 */
public class ApiException extends ZosConnectUIException {

    /**
     * Zero stands for no HTTP response; only constructors that take a status code set it, and the
     * status checks below read it.
     */
    private int statusCode = 0;

    private Map<String, List<String>> responseHeaders = null;

    private String responseBody = null;

    private String reasonPhrase = null;

    private String operationId = null;

    private IConnection connection;

    /**
     * Constructor
     */
    public ApiException() {
    }

    /**
     * Constructs an API exception for a connection configuration.
     *
     * @param throwable
     * @param connection
     */
    public ApiException(final Throwable throwable, final IConnection connection) {
        super(throwable);
        this.connection = connection;
    }

    /**
     * Constructs an API exception with a message for a connection configuration.
     *
     * @param message
     * @param connection
     */
    public ApiException(final String message, final IConnection connection) {
        super(message);
        this.connection = connection;
    }

    /**
     * Constructs an API exception with a message, response and error code for a connection configuration.
     *
     * @param message
     * @param throwable
     * @param operationId
     * @param statusCode
     * @param responseHeaders
     * @param responseBody
     * @param reasonPhrase
     * @param connection
     */
    public ApiException(String message, Throwable throwable, String operationId, int statusCode,
            Map<String, List<String>> responseHeaders, String responseBody, String reasonPhrase, final IConnection connection) {
        super(message, throwable);
        this.statusCode = statusCode;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
        this.reasonPhrase = reasonPhrase;
        this.connection = connection;
        this.operationId = operationId;
    }
    
    /**
     * Constructs an API exception with a message, response and error code for a connection configuration.
     *
     * @param message
     * @param operationId
     * @param statusCode
     * @param responseHeaders
     * @param responseBody
     * @param reasonPhrase
     * @param connection
     */
    public ApiException(final String message, final String operationId, final int statusCode, final Map<String, List<String>> responseHeaders,
            final String responseBody, String reasonPhrase, final IConnection connection) {
        this(message, null, operationId, statusCode, responseHeaders, responseBody, reasonPhrase, connection);
    }

    /**
     * Constructs an API exception with a message, response and error code for a connection configuration.
     *
     * @param message
     * @param throwable
     * @param operationId
     * @param statusCode
     * @param responseHeaders
     * @param connection
     */
    public ApiException(final String message, final Throwable throwable, final String operationId, final int statusCode,
            final Map<String, List<String>> responseHeaders, final IConnection connection) {
        this(message, throwable, operationId, statusCode, responseHeaders, null, null, connection);
    }

    /**
     * Constructs an API exception with a message, response, reason phrase and error code for a connection configuration.
     * 
     * @param operationId
     * @param statusCode
     * @param responseHeaders
     * @param responseBody
     * @param reasonPhrase
     * @param connection
     */
    public ApiException(String operationId, int statusCode, Map<String, List<String>> responseHeaders,
            String responseBody, String reasonPhrase, final IConnection connection) {
        this(null, null, operationId, statusCode, responseHeaders, responseBody, reasonPhrase, connection);
    }

    /**
     * Constructs an API exception with a message and error code for a connection configuration.
     * 
     * @param operationId
     * @param statusCode
     * @param message
     * @param connection
     */
    public ApiException(final String operationId, final int statusCode, final String message, final IConnection connection) {
        super(message);
        this.statusCode = statusCode;
        this.connection = connection;
        this.operationId = operationId;
    }

    /**
     * Constructs an API exception with a message, response, reason phrase and error code for a connection configuration.
     * 
     * @param operationId
     * @param statusCode
     * @param message
     * @param responseHeaders
     * @param responseBody
     * @param reasonPhrase
     * @param connection
     */
    public ApiException(final String operationId, final int statusCode, final String message, Map<String, List<String>> responseHeaders,
            String responseBody, final String reasonPhrase, final IConnection connection) {
        this(operationId, statusCode, message, connection);
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * Get the HTTP response headers.
     * 
     * @return A map of list of string
     */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * @return the connection
     */
    public IConnection getConnection() {
        return connection;
    }
    
    /**
     * Get the HTTP status code.
     * 
     * @return HTTP status code
     */
    public int getHttpStatusCode() {
        return statusCode;
    }

    /**
     * Get HTTP reason phrase.
     * 
     * @return reason phrase
     */
    public String getHttpReasonPhrase() {
        return reasonPhrase;
    }

    /**
     * Get the HTTP response body.
     * 
     * @return HTTP response body
     */
    public String getHttpResponseBody() {
        return responseBody;
    }

    /**
     * The API exception is due to the unavailability of the server.
     * 
     * @return boolean
     */
    public boolean isCausedByConnectivityException() {
        boolean isConnectivityException = false;
        Throwable cause = this.getCause();
        if (cause instanceof ClientHandlerException
                && (cause.getCause() instanceof ConnectException
                    || cause.getCause() instanceof SocketException
                    || cause.getCause() instanceof UnknownHostException
                    || cause.getCause() instanceof SocketTimeoutException)) {
            // A blank body means the request never got a reply from the server; a non-blank body
            // means the server did answer, so this is not treated as a connectivity failure.
            if (!StringUtils.isBlank(responseBody)) {
                isConnectivityException = false;
            } else {
                isConnectivityException = true;
            }
        }
        return isConnectivityException;
    }

    /**
     * The API exception is due to an SSL or security failure, or the server rejecting the request as unauthorized.
     * 
     * @return boolean
     */
    public boolean isCausedBySecurityException() {
        Throwable cause = this.getCause();
        // The SSL or security failure must be the direct cause of the client handler exception; a
        // deeper cause is not examined here.
        if (cause instanceof ClientHandlerException
                && (cause.getCause() instanceof SSLException
                    || cause.getCause() instanceof GeneralSecurityException)) {
            return true;
        } 
        // A 401 status counts as a security failure even when no SSL exception caused this
        // exception.
        if (HttpStatusCodes.Unauthorized.equals(getHttpStatusCode())) {
            return true;
        }
        return false;
    }
    
    /**
     * The API exception is due to a certificate problem during the SSL handshake.
     * 
     * @return boolean
     */
    public boolean isCausedByCertificateException() {
        Throwable cause = this.getCause();
        // Only a certificate failure wrapped by an SSL handshake failure, wrapped in turn by the
        // client handler exception, matches.
        if (cause instanceof ClientHandlerException
                && cause.getCause() instanceof SSLHandshakeException
                && cause.getCause().getCause() instanceof CertificateException) {
            return true;
        }
        return false;
    }
    
    /**
     * The API exception is due to a 4xx or 5xx HTTP status code, or a client failure that
     * still produced a response body.
     * 
     * @return boolean
     */
    public boolean isCausedByUnexpectedResponse() {
        Throwable cause = this.getCause();
        // The code is matched on its first digit as text, so 404 and 503 match while the default 0
        // never does.
        String statusCode = String.valueOf(getHttpStatusCode());

        if (StringUtils.startsWithAny(statusCode, "4", "5")) {
            return true;
        }
        // A client failure with a body, even an empty one, still counts as a server response.
        if (cause instanceof ClientHandlerException && responseBody != null) {
            return true;
        }
        return false;
    }
    
    /**
     * The API exception is due to the server reporting that the Open Beta has expired.
     * 
     * @return boolean
     */
    public boolean isCausedByOpenBetaExpiration() {
        // Checks the body for a fixed marker text; a null or empty body never matches.
        if (getHttpResponseBody() != null && !responseBody.isEmpty() && getHttpResponseBody().contains("Open Beta Expired")) {
            return true;
        }
        return false;
    }


    /**
     * Renders exception as a user-friendly message.
     * 
     * @return message
     */
    public String getExternalMessage() {

        // The raw message is returned unchanged when none of the checks below match.
        String externalMsg = this.getMessage(); // default
        String serverName = getServerNameWithHostAndPort();

        // The order of checks matters: a 401 with a client handler cause carrying a body is
        // reported as a security failure, not as an unexpected response.
        if (isCausedByConnectivityException()) {
            externalMsg = Xlat.error("ZOSCONNECT_SERVER_CONNECTIVITY_ERROR_MESSAGE", 
                    new String[] {serverName});
            
        } else if (isCausedBySecurityException()) {
            StringBuilder errorMsg = new StringBuilder();
            // With a status of 0, from an SSL failure before any response, the detail starts with
            // "0".
            errorMsg.append(statusCode);
            if (!StringUtils.isEmpty(reasonPhrase)) {
                errorMsg.append(" ");
                errorMsg.append(reasonPhrase);
            }
            externalMsg = Xlat.error("ZOSCONNECT_SERVER_SECURITY_ERROR_MESSAGE", 
                    new String[] {serverName, errorMsg.toString()});
            
        } else if (isCausedByUnexpectedResponse()) {
            // The expiry message returns early and replaces every status-based message below.
            if(isCausedByOpenBetaExpiration()) {
                return externalMsg = Xlat.error("ZOSCONNECT_SERVER_OPEN_BETA_EXPIRED", 
                        new String[] {serverName});
            }

            // get server message
            String serverMsg = StringUtils.trim(this.getMessage());
            boolean is404 = statusCode == 404;
            boolean is405 = statusCode == 405;
            // Server messages starting with "BAQ" are shown in full after the status, for example
            // "500 Internal Server Error, BAQ..." with the final period removed.
            boolean isBAQMsg = StringUtils.startsWith(serverMsg, "BAQ");

            // 'HTTP status code HTTP reason phrase, server message'
            StringBuilder errorMsg = new StringBuilder();
            errorMsg.append(statusCode);
            if (!StringUtils.isEmpty(reasonPhrase)) {
                errorMsg.append(" ");
                errorMsg.append(reasonPhrase);
            }

            if (isBAQMsg) {
                // Server message contains suffix ".", remove it.
                serverMsg = StringUtils.removeEnd(serverMsg, ".");
                errorMsg.append(", ");
                errorMsg.append(serverMsg);
                externalMsg = Xlat.error("ZOSCONNECT_SERVER_ERROR_MESSAGE", 
                        new String[] {serverName, errorMsg.toString()});

            } else if (is404 || is405) {
                // The client API call is being made to a server operation that is not available
                externalMsg = Xlat.error("OPERATION_NOT_AVAILABLE", 
                        new String[] {"\"" + operationId + "\"", serverName});

            } else {
                // client API general unexpected response from server:
                externalMsg = Xlat.error("ZOSCONNECT_SERVER_UNEXPECTED_ERROR_MESSAGE", 
                        new String[] {serverName, errorMsg.toString()});
            }
        }
        // default
        return externalMsg;
    }

    /**
     * Obtains the name of the server from the exception.
     * 
     * @return name
     */
    public String getServerNameWithHostAndPort() {
        // Both the connection and its configuration must be present; otherwise the fixed text
        // "Default" names the server.
        if (connection != null && connection.getConfiguration() != null) {
            ConnectionConfiguration config = connection.getConfiguration();
            // Builds text such as "name" (host:port), with the colon from Xlat.
            StringBuilder serverName = new StringBuilder()
                    .append("\"")
                    .append(config.getName())
                    .append("\" (")
                    .append(config.getHost())
                    .append(Xlat.colon())
                    .append(config.getPort())
                    .append(")");
            return serverName.toString();
        }
        return "Default";
    }
}
