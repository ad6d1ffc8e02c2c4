/*
 * Captures one incoming HTTP request for an operation engine. The constructor copies the method,
 * path info and body from the servlet request, headers and cookies from the JAX-RS HttpHeaders,
 * and path and query parameters from the UriInfo, and stores the principal, class loader and
 * operation name as given. When an operation name is supplied it also derives the encoded
 * operation returned through NamedOperation. The setters replace single fields afterwards, and
 * none of them recomputes the encoded operation, so a caller changing the operation or method must
 * also call setEncodedOperation to keep the two consistent.
 */
package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;
import com.ibm.websphere.ras.annotation.Trivial;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;

import org.eclipse.microprofile.metrics.MetricRegistry;

@TraceObjectField(fieldName = "tc", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class OperationRequest implements NamedOperation {

	static final String copyright_notice = "\n" + "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n" + "";

	static final long serialVersionUID = 1209363171477427057L;
	private static TraceComponent tc = Tr.register(OperationRequest.class);

	private String method;

	private String requestPath;

	private MultivaluedMap<String, String> requestHeaders;

	private Principal requestUID;

	private String requestBody;

	private MultivaluedMap<String, String> pathParams;

	private MultivaluedMap<String, String> queryParams;

	/**
	 * Starts as an empty map so getCookies returns a map even when no HttpHeaders are passed;
	 * otherwise it is replaced by the map from headers.getCookies().
	 */
	private Map<String, Cookie> cookies = new HashMap<String, Cookie>();

	/**
	 * Set once, when the object is constructed, and handed out only as a copy.
	 */
	private Date invocationTimestamp = new Date();

	private ClassLoader configDir;

	private String operation;

	private HttpServletRequest request;

	private String encodedOperation;

	private MetricRegistry metricRegistry;

	/**
	 * Operation constructor.
	 *
	 * @param request     HttpServletRequest
	 * @param requestText the request body text, stored as null when empty
	 * @param headers     HttpHeaders
	 * @param info        UriInfo
	 * @param principal   Principal
	 * @param configDir   ClassLoader
	 * @param operation   String
	 */
	public OperationRequest(HttpServletRequest request, String requestText, HttpHeaders headers, UriInfo info,
			Principal principal, ClassLoader configDir, String operation) {

		this.request = request;
		// The servlet request must not be null, because its method and path info are read here
		// without a check.
		this.method = request.getMethod();
		this.requestPath = request.getPathInfo();
		// An empty body is stored as null, so isRequestBodyAvailable returns false for both a null
		// and an empty string.
		this.requestBody = (requestText == null || requestText.isEmpty()) ? null: requestText;
		// Without HttpHeaders, requestHeaders stays null and cookies keep the empty default map.
		if (headers != null) {
			this.requestHeaders = headers.getRequestHeaders();
			this.cookies = headers.getCookies();
		}
		// Without UriInfo, both parameter maps stay null, so callers of getPathParamMap and
		// getQueryParamMap must handle null.
		if (info != null) {
			this.pathParams = info.getPathParameters();
			this.queryParams = info.getQueryParameters();
		}
		this.requestUID = principal;
		this.configDir = configDir;
		this.operation = operation;
		// With a null operation name, encodedOperation stays null until setEncodedOperation is
		// called.
		if (this.operation != null) {
			this.encodedOperation = encodeOperation(this.operation, method);
		}

	}

    /**
     * @return the requestPath
     */
    public String getRequestPath() {
        return requestPath;
    }

    /**
     * @param requestPath the requestPath to set
     */
    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    /**
     * @return the requestHeaders
     */
    public MultivaluedMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * @param requestHeaders the requestHeaders to set
     */
    public void setRequestHeaders(MultivaluedMap<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return the requestUID
     */
    public Principal getRequestUID() {
        return requestUID;
    }

    /**
     * @param requestUID the requestUID to set
     */
    public void setRequestUID(Principal requestUID) {
        this.requestUID = requestUID;
    }

    /**
     * @return the requestBody
     */
    @Trivial
    public String getRequestBody() {
        return requestBody;
    }

    /**
     * @param requestBody the requestBody to set
     */
    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }


    /**
     * Determine if the request body is available.
     *
     * @return <code>true</code> if the requestBody was initialized otherwise <code>false</code>.
     */
    public boolean isRequestBodyAvailable() {
        boolean isAvailable;
        // Only null counts as missing: the constructor turns an empty body into null, but
        // setRequestBody("") stores the empty string, which counts as available.
        if (this.requestBody != null) {
            isAvailable = true;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    /**
     * @return the pathParams
     */
    public MultivaluedMap<String, String> getPathParamMap() {
        return pathParams;
    }

    /**
     * @return the queryParams
     */
    public MultivaluedMap<String, String> getQueryParamMap() {
        return queryParams;
    }

    public Date getInvocationTimestamp() {
        // Returns a clone so a caller that changes the Date cannot change the stored invocation
        // time.
        return (Date) this.invocationTimestamp.clone();
    }

    public ClassLoader getConfigDir() {
        return this.configDir;
    }

    /**
     * Only the plain name changes; getEncodedOperation keeps returning the value built from the
     * earlier name.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return this.operation;
    }

    /**
     * @return the cookies
     */
    public Map<String, Cookie> getCookies() {
        return cookies;
    }

    public HttpServletRequest getRequest() {
    	return this.request;
    }

	@Override
	public String getEncodedOperation() {
		return this.encodedOperation;
	}

	public void setEncodedOperation(String encodedOperation) {
		this.encodedOperation = encodedOperation;
	}

    public void setMetricRegistry(MetricRegistry metricRegistry) {
        this.metricRegistry = metricRegistry;
    }

	/**
	 * Builds the name as the UTF-8 URL-encoded operation, a slash, then the lowercased HTTP
	 * method, e.g. operation "get orders" with method "GET" gives "get+orders/get". A slash inside
	 * the operation name is encoded as %2F, so the appended slash is the only literal one; a null
	 * method throws NullPointerException.
	 */
	static String encodeOperation(String operation, String method) {
		try {
			return URLEncoder.encode(operation, StandardCharsets.UTF_8.toString()) + '/' + method.toLowerCase();
		} catch (UnsupportedEncodingException uee) {
			// An encoding failure is logged with the ENCODING_EXCEPTION message and rethrown
			// unchecked, so the constructor fails instead of storing a partial name.
			Tr.error(tc, Tr.formatMessage(tc, "ENCODING_EXCEPTION", uee.getMessage()));
			throw new RuntimeException(uee.getMessage());
		}
	}

}
