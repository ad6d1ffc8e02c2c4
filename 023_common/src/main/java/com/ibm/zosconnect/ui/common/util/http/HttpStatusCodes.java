package com.ibm.zosconnect.ui.common.util.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The HTTP status codes with their reason phrases, as offered for API responses and checked in
 * server replies.
 */
public enum HttpStatusCodes {

	/**
	 * Constants are declared in code order, and getByClass relies on values() keeping that order.
	 */
	Continue(100, "Continue"), //$NON-NLS-1$
	SwitchingProtocols(101, "Switching Protocols"), //$NON-NLS-1$
	OK(200, "OK"), //$NON-NLS-1$
	Created(201, "Created"), //$NON-NLS-1$
	Accepted(202, "Accepted"), //$NON-NLS-1$
	NonAuthoritativeInformation(203, "Non-Authoritative Information"), //$NON-NLS-1$
	NoContent(204, "No Content"), //$NON-NLS-1$
	ResetContent(205, "Reset Content"), //$NON-NLS-1$
	PartialContent(206, "Partial Content"), //$NON-NLS-1$
	MultipleChoices(300, "Multiple Choices"), //$NON-NLS-1$
	MovedPermanently(301, "Moved Permanently"), //$NON-NLS-1$
	Found(302, "Found"), //$NON-NLS-1$
	SeeOther(303, "See Other"), //$NON-NLS-1$
	NotModified(304, "Not Modified"), //$NON-NLS-1$
	UseProxy(305, "Use Proxy"), //$NON-NLS-1$
	TemporaryRedirect(307, "Temporary Redirect"), //$NON-NLS-1$
	PermanentRedirect(308, "Permanent Redirect"), //$NON-NLS-1$
	BadRequest(400, "Bad Request"), //$NON-NLS-1$
	Unauthorized(401, "Unauthorized"), //$NON-NLS-1$
	PaymentRequired(402, "Payment Required"), //$NON-NLS-1$
	Forbidden(403, "Forbidden"), //$NON-NLS-1$
	NotFound(404, "Not Found"), //$NON-NLS-1$
	MethodNotAllowed(405, "Method Not Allowed"), //$NON-NLS-1$
	NotAcceptable(406, "Not Acceptable"), //$NON-NLS-1$
	ProxyAuthenticationRequired(407, "Proxy Authentication Required"), //$NON-NLS-1$
	RequestTimeout(408, "Request Timeout"), //$NON-NLS-1$
	Conflict(409, "Conflict"), //$NON-NLS-1$
	Gone(410, "Gone"), //$NON-NLS-1$
	LengthRequired(411, "Length Required"), //$NON-NLS-1$
	PreconditionFailed(412, "Precondition Failed"), //$NON-NLS-1$
	PayloadTooLarge(413, "Payload Too Large"), //$NON-NLS-1$
	URITooLong(414, "URI Too Long"), //$NON-NLS-1$
	UnsupportedMediaType(415, "Unsupported Media Type"), //$NON-NLS-1$
	RangeNotSatisfiable(416, "Range Not Satisfiable"), //$NON-NLS-1$
	ExpectationFailed(417, "Expectation Failed"), //$NON-NLS-1$
	UnprocessableEntity(422, "Unprocessable Entity"), //$NON-NLS-1$
	TooManyRequests(429, "Too Many Requests"), //$NON-NLS-1$
	InternalServerError(500, "Internal Server Error"), //$NON-NLS-1$
	NotImplemented(501, "Not Implemented"), //$NON-NLS-1$
	BadGateway(502, "Bad Gateway"), //$NON-NLS-1$
	ServiceUnavailable(503, "Service Unavailable"), //$NON-NLS-1$
	GatewayTimeout(504, "Gateway Timeout"), //$NON-NLS-1$
	HTTPVersionNotSupported(505, "HTTP Version Not Supported"); //$NON-NLS-1$

	private static final String DETAIL_SEPARATOR = " - "; //$NON-NLS-1$

	private final int code;

	private final String description;

	HttpStatusCodes(int code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * @return the numeric code
	 */
	public Integer getCode() {
		return code;
	}

	/**
	 * @return the reason phrase
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param code a numeric status code
	 * @return whether it is this status's code
	 */
	public boolean equals(int code) {
		// This overloads equals with an int argument; equals(Object) still compares constants by
		// identity.
		return this.code == code;
	}

	/**
	 * @return the code and reason phrase as listed in choices, e.g. {@code 200 - OK}
	 */
	public String toDetail() {
		return code + DETAIL_SEPARATOR + description;
	}

	/**
	 * @param code a numeric status code
	 * @return the status with that code, or {@code null}
	 */
	public static HttpStatusCodes fromCode(Integer code) {
		if (code != null) {
			for (HttpStatusCodes status : values()) {
				// code was checked for null above, so unboxing it for this comparison cannot fail.
				if (status.code == code) {
					return status;
				}
			}
		}
		return null;
	}

	/**
	 * @param description a reason phrase
	 * @return the status with that phrase (ignoring case), or {@code null}
	 */
	public static HttpStatusCodes fromDescription(String description) {
		for (HttpStatusCodes status : values()) {
			// A null description becomes an empty text, which no reason phrase matches, so null
			// gives null.
			if (status.description.equalsIgnoreCase(StringUtils.trimToEmpty(description))) {
				return status;
			}
		}
		return null;
	}

	/**
	 * @param detail a text as {@link #toDetail()} makes it
	 * @return the status whose code starts the text, or {@code null}
	 */
	public static HttpStatusCodes fromDetail(String detail) {
		// " 404 - Not Found " gives "404", which is NotFound; a text without " - " is taken whole,
		// so "404" works too, and "abc - x" gives null.
		String digits = StringUtils.substringBefore(StringUtils.trimToEmpty(detail), DETAIL_SEPARATOR).trim();
		return StringUtils.isNumeric(digits) && !digits.isEmpty() ? fromCode(Integer.valueOf(digits)) : null;
	}

	/**
	 * @param informational include the 1xx codes
	 * @param success       include the 2xx codes
	 * @param redirection   include the 3xx codes
	 * @param clientError   include the 4xx codes
	 * @param serverError   include the 5xx codes
	 * @return the codes of the chosen classes, in code order
	 */
	public static List<HttpStatusCodes> getByClass(boolean informational, boolean success, boolean redirection,
			boolean clientError, boolean serverError) {
		boolean[] wanted = { informational, success, redirection, clientError, serverError };
		List<HttpStatusCodes> codes = new ArrayList<>();
		for (HttpStatusCodes status : values()) {
			// The index is the code's class minus one, e.g. 404 / 100 - 1 = 3, the client-error
			// flag; every listed code is 100-599, so the index stays 0-4.
			if (wanted[status.code / 100 - 1]) {
				codes.add(status);
			}
		}
		return codes;
	}

	/**
	 * @param code a numeric status code that may not be listed here
	 * @return the name of its class (e.g. "Success" for 2xx), or an empty text for a code outside 100-599
	 */
	public static String getRangeDescription(Integer code) {
		// Works for codes missing from the enum: 418 gives "Client Error"; null or anything
		// outside 100-599 gives an empty text.
		if (code == null || code < 100 || code > 599) {
			return ""; //$NON-NLS-1$
		}
		switch (code / 100) {
			case 1:
				return "Informational"; //$NON-NLS-1$
			case 2:
				return "Success"; //$NON-NLS-1$
			case 3:
				return "Redirection"; //$NON-NLS-1$
			case 4:
				return "Client Error"; //$NON-NLS-1$
			// Only 5xx reaches this case, because the range check above excludes everything else.
			default:
				return "Server Error"; //$NON-NLS-1$
		}
	}
}
