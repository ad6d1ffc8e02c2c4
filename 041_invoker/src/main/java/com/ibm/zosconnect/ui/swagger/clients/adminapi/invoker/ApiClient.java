package com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cics.core.comm.IConnection;
import com.sun.jersey.api.client.ClientHandlerException;

/**
 * Sends the administration REST requests of a server connection over HTTP(S) and reads the JSON
 * replies. The status code of the last reply is kept for the callers.
 */
public class ApiClient {

    /**
     * Replies with fields that the model classes lack are still read, instead of failing.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Paths are appended as is, and all of them start with "/", so a base path must not end with
     * "/".
     */
    private String basePath = "http://localhost:9080/zosConnect"; //$NON-NLS-1$

    private IConnection connection;

    private int connectTimeout;

    private int readTimeout;

    private SSLContext sslContext;

    private SSLSocketFactory sslSocketFactory;

    private HostnameVerifier hostnameVerifier;

    private boolean isClientCert;

    private String username;

    private String password;

    /**
     * This is set only once a reply arrives. A request that fails earlier leaves the previous
     * call's code in place.
     */
    private int statusCode;

    private Map<String, List<String>> responseHeaders;

    /**
     * @return the URL the request paths are appended to
     */
    public String getBasePath() {
        return basePath;
    }

    /**
     * @param basePath the URL the request paths are appended to
     */
    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * @return the connection the requests are made for
     */
    public IConnection getConnection() {
        return connection;
    }

    /**
     * @param connection the connection the requests are made for
     */
    public void setConnection(IConnection connection) {
        this.connection = connection;
    }

    /**
     * @param connectTimeout the connect time-out in milliseconds
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * @param readTimeout the read time-out in milliseconds
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * @param sslContext the TLS context of HTTPS requests
     */
    public void setSSLContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    /**
     * @param sslSocketFactory the socket factory of HTTPS requests
     */
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * @param hostnameVerifier the host name check of HTTPS requests
     */
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * @param isClientCert whether the client signs on with a certificate instead of a password
     */
    public void setIsClientCert(boolean isClientCert) {
        this.isClientCert = isClientCert;
    }

    /**
     * @param username the user ID of basic authentication
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @param password the password of basic authentication
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the HTTP status code of the last reply
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Sends a request and reads the reply.
     *
     * @param operationId the operation, named in errors
     * @param method      the HTTP method
     * @param path        the path after the base path
     * @param queryParams the query parameters
     * @param body        the request body, or {@code null}
     * @param contentType the body's media type
     * @param returnType  {@code String.class} for the text of the reply, {@code Void.class} for none, else the
     *                    class the JSON reply is read into
     * @param <T>         the reply type
     * @return the reply
     * @throws ApiException when the server cannot be reached or replies with a status of 400 or more
     */
    public <T> T invokeAPI(String operationId, String method, String path, List<Pair> queryParams, byte[] body,
            String contentType, Class<T> returnType) throws ApiException {
        StringBuilder url = new StringBuilder(basePath).append(path);
        char sep = '?';
        // Null-valued pairs are skipped. The first kept pair gets '?' and the rest get '&', so
        // [status=started] gives "/apis?status=started" and [status=null] gives "/apis".
        for (Pair p : queryParams) {
            if (p.getValue() != null) {
                url.append(sep).append(encode(p.getName())).append('=').append(encode(p.getValue()));
                sep = '&';
            }
        }
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(url.toString()).openConnection();
            // TLS settings apply only to https URLs. A given socket factory wins over the
            // context's factory.
            if (http instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) http;
                if (sslSocketFactory != null) {
                    https.setSSLSocketFactory(sslSocketFactory);
                } else if (sslContext != null) {
                    https.setSSLSocketFactory(sslContext.getSocketFactory());
                }
                if (hostnameVerifier != null) {
                    https.setHostnameVerifier(hostnameVerifier);
                }
            }
            // Both time-outs default to 0, which HttpURLConnection treats as waiting without
            // limit.
            http.setConnectTimeout(connectTimeout);
            http.setReadTimeout(readTimeout);
            http.setRequestMethod(method);
            http.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            // The password header is sent only without a client certificate and with a user ID. A
            // null password is sent as empty, as "user:".
            if (!isClientCert && username != null) {
                String token = Base64.getEncoder()
                        .encodeToString((username + ':' + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
                http.setRequestProperty("Authorization", "Basic " + token); //$NON-NLS-1$ //$NON-NLS-2$
            }
            if (body != null) {
                // Output must be enabled before getOutputStream is called. Content-Type is sent
                // only when there is a body.
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", contentType); //$NON-NLS-1$
                try (OutputStream out = http.getOutputStream()) {
                    out.write(body);
                }
            }
            // This call sends the request and waits for the reply.
            statusCode = http.getResponseCode();
            responseHeaders = http.getHeaderFields();
            // For codes of 400 or more, getInputStream throws, so the error stream is read
            // instead. That stream may be null, which gives empty text.
            InputStream in = statusCode >= 400 ? http.getErrorStream() : http.getInputStream();
            String text = in == null ? "" : read(in); //$NON-NLS-1$
            if (statusCode >= 400) {
                throw new ApiException(operationId, statusCode, http.getResponseMessage(), responseHeaders, text,
                        http.getResponseMessage(), connection);
            }
            // An empty reply gives null for every return type, so JSON is never parsed from empty
            // text.
            if (returnType == Void.class || text.isEmpty()) {
                return null;
            }
            if (returnType == String.class) {
                return returnType.cast(text);
            }
            return mapper.readValue(text, returnType);
        } catch (IOException e) {
            throw new ApiException(e.getMessage(), new ClientHandlerException(e), operationId, statusCode, responseHeaders,
                    connection);
        } finally {
            if (http != null) {
                // disconnect runs on success and on failure, so no connection stays open.
                http.disconnect();
            }
        }
    }

    /**
     * Form encoding is used, so a space becomes '+' and '&' becomes "%26".
     */
    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * The stream is closed after reading. The reply is taken to be UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            stream.transferTo(buffer);
            return buffer.toString(StandardCharsets.UTF_8);
        }
    }
}
