/*
 * Mutable result an Operation hands back: the HTTP status, a response body object, headers and
 * cookies. The status starts at 500, so an operation that never sets it reports a server error,
 * and setResponseStatusOK changes the status to 200 only while it still equals 500.
 */
package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class OperationResponse {
	
	static final String copyright_notice = "\n" +
		"IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2021\n" +
		"";
	
	/**
	 * Defaults to 500 so a response left unset is treated as a failure.
	 */
	private int responseStatus = Response.Status.INTERNAL_SERVER_ERROR.getStatusCode();

	private Object responseBean;

	/**
	 * Headers and cookies start as empty maps, so their getters return non-null maps unless a
	 * setter stores null.
	 */
	private MultivaluedMap<String, Object> headers = new MultivaluedHashMap<>();

	private Map<String, NewCookie> cookies = new HashMap<String, NewCookie>();

	static final long serialVersionUID = -5784919581396679815L;

	/**
	 * @return the responseBean
	 */
	public Object getBean() {
		return responseBean;
	}

	/**
	 * @param responseBean the responseBean to set
	 */
	public void setBean(Object responseBean) {
		this.responseBean = responseBean;
	}

	/**
	 * @return the headers
	 */
	public MultivaluedMap<String, Object> getHeaders() {
		return headers;
	}

	/**
	 * @param headers the headers to set
	 */
	public void setHeaders(MultivaluedMap<String, Object> headers) {
		this.headers = headers;
	}

	/**
	 * @return the cookies
	 */
	public Map<String, NewCookie> getCookies() {
		return cookies;
	}

	/**
	 * @return the cookies as an array
	 */
	public NewCookie[] getCookiesArray() {
		// An empty map yields a zero-length array; otherwise the array holds the cookie values in
		// the map's iteration order.
		return (cookies.isEmpty() ? new NewCookie[0] : cookies.values().toArray(new NewCookie[cookies.values().size()]));
	}

	/**
	 * @param cookies the cookies to set
	 */
	public void setCookies(Map<String, NewCookie> cookies) {
		this.cookies = cookies;
	}

	public int getResponseStatus() {
		return this.responseStatus;
	}

	public void setResponseStatus(int status) {
		this.responseStatus = status;
	}

	public void setResponseStatusOK() {
		// Only 500 is promoted to 200: a status already set, such as 201 or 404, is kept, while an
		// explicit setResponseStatus(500) is indistinguishable from the default and also becomes
		// 200.
		if (this.responseStatus == Response.Status.INTERNAL_SERVER_ERROR.getStatusCode()) {
			this.responseStatus = Response.Status.OK.getStatusCode();
		}
	}

	private static final TraceComponent $$$tc$$$ = Tr.register(OperationResponse.class);

}
