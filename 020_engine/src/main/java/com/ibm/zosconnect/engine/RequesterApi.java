/*
 * Handles HTTP PUT calls for API requester operations. It reads four optional MicroProfile config
 * values into instance fields and wraps the servlet request in a RequesterOperationRequest. It
 * then runs that request through a new RequesterOperationImpl built from those values and the
 * injected OperationManager. Status, content type, headers and byte body of the resulting
 * RequesterOperationResponse are copied back to the servlet response. A static helper formats byte
 * arrays as a hex dump with an EBCDIC text column.
 */
package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;
import com.ibm.ws.ffdc.FFDCFilter;
import com.ibm.zosconnect.engine.impl.RequesterOperationImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;

@ApplicationScoped
@TraceObjectField(fieldName = "tc", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class RequesterApi extends HttpServlet {
    static final String copyright_notice = "\nIBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2022\n";
    static final long serialVersionUID = 7102094473627775356L;

    private static final String CONNECTION_REF = "connectionRef";
    private static final String OAUTH_RESOURCE = "oAuthResource";
    private static final String REQUEST_MEDIA_TYPE = "requestMediaType";
    private static final String RESPONSE_MEDIA_TYPE = "responseMediaType";

    /**
     * Registered once for the class; doPut uses it to format and log the INTERNAL_SERVER_ERROR
     * message when writing the body fails.
     */
    private static TraceComponent tc = Tr.register(RequesterApi.class);

    /**
     * Supplied by CDI and handed to every RequesterOperationImpl created in doPut.
     */
    @Inject
    private OperationManager operationManager;

    private String connectionRef;

    private String oAuthResource;

    private String requestMediaType;

    private String responseMediaType;

    /**
     * 
     * Serve REST request
     * 
     * @param request the incoming API requester request
     * @param response the response written back to the caller
     * @throws IOException
     */
    protected void doPut(final HttpServletRequest request, final HttpServletResponse response) throws IOException {

        // Read Microprofile config values
        Config config = ConfigProvider.getConfig();
        // The fields are overwritten on every call before being passed on. getOptionalValue yields
        // an empty Optional for an unset key, so a missing property reaches the operation as null
        // rather than failing here.
        this.connectionRef = config.getOptionalValue(CONNECTION_REF, String.class).orElse(null);
        this.oAuthResource = config.getOptionalValue(OAUTH_RESOURCE, String.class).orElse(null);
        this.requestMediaType = config.getOptionalValue(REQUEST_MEDIA_TYPE, String.class).orElse(null);
        this.responseMediaType = config.getOptionalValue(RESPONSE_MEDIA_TYPE, String.class).orElse(null);

        // Constructing the request reads the whole input body at once, so the input stream is
        // consumed before the operation runs.
        RequesterOperationRequest opRequest = new RequesterOperationRequest(request, request.getUserPrincipal(),
                this.getServletConfig());

        RequesterOperationImpl operation = new RequesterOperationImpl(this.connectionRef, this.oAuthResource, this.requestMediaType,
                this.responseMediaType, this.operationManager);

        // The cast requires processRequesterOperation to return a RequesterOperationResponse; any
        // other OperationResponse type would throw ClassCastException here.
        RequesterOperationResponse opResponse = (RequesterOperationResponse) operation.processRequesterOperation(opRequest);

        response.setStatus(opResponse.getResponseStatus());
        response.setContentType(opResponse.getContentType());

        MultivaluedMap<String, Object> responseHeaders = opResponse.getHeaders();
        // A header name can map to several values, and each value is added with addHeader so none
        // replaces another. String.valueOf turns a null value into the text "null".
        responseHeaders.forEach((name, value) -> {
            value.forEach(header -> response.addHeader(name, String.valueOf(header)));
        });

        // Status, content type and headers are set before the stream is opened because they cannot
        // change once body bytes commit the response. The try-with-resources closes the stream on
        // both success and failure.
        try (OutputStream os = response.getOutputStream()) {
            // A null bean writes nothing, leaving an empty body with the status and headers
            // already set.
            byte[] bytes = (byte[]) opResponse.getBean();
            if (bytes != null) {
                os.write(bytes);
            }
        } catch (IOException ioe) {
            // report the internal server error
            Tr.error(tc, Tr.formatMessage(tc, "INTERNAL_SERVER_ERROR", ioe.getMessage()));
            // The 500 is recorded on the operation response, which is passed to FFDC with the
            // request; the servlet response status was set earlier from opResponse.
            opResponse.setResponseStatus(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
            // store opRequest and opResponse into FFDC
            FFDCFilter.processException(ioe, RequesterApi.class.getName(), "94", new Object[] { opRequest, opResponse });
        }
    }

    /**
     * Format the bytes of an input byte array as hex, 16 bytes per line,
     * with an extra space after 8 bytes, followed by the printable
     * characters of the line decoded as EBCDIC (cp037).
     * @param data the bytes to format
     * @return the formatted hex dump
     */
    public static String byteArrayToHex(byte[] data) {

        // This is only an initial capacity. Each byte actually takes three characters plus
        // separators and text, so the builder grows as needed.
        StringBuilder sb = new StringBuilder(data.length * 2);
        int count = 0;

        for (int i = 0; i < data.length; i++) {

            byte b = data[i];

            sb.append(String.format("%02x", b).toUpperCase());
            sb.append(' ');

            count++;

            // One extra space after the eighth byte of a row splits it into two groups of eight.
            if (count == 8) {
                sb.append(' ');
            }

            // The text column is written only for complete rows of 16. For example, 20 bytes give
            // one full line with text, then four hex values with no text column and no trailing
            // newline.
            if (count == 16) {

                sb.append("  |  ");

                // Counting j from 15 down to 0 makes data[i - j] walk forward through the row; at
                // i = 15 it visits indexes 0 through 15.
                for (int j = 15; j >= 0; j--) { // start 16 characters back

                    byte[] oneByte = new byte[1];
                    oneByte[0] = data[i - j];
                    String s;

                    try {
                        // decode the byte as EBCDIC
                        s = new String(oneByte, "cp037");
                        char c = s.charAt(0);

                        // Only decoded characters 33 to 126 are shown; a space and every
                        // non-printable character become '.'.
                        if ((c > 32) && (c < 127)) // printable ascii characters
                            sb.append(c);
                        else
                            sb.append('.');
                    } catch (UnsupportedEncodingException e) {
                        // not the end of the planet...
                    }
                }

                sb.append("\n"); // new line each 16
                count = 0;
            }
        }

        return (sb.toString());
    }

}
