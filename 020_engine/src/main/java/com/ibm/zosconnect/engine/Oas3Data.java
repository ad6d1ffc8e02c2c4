package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.ManualTrace;
import com.ibm.websphere.ras.annotation.TraceObjectField;
import com.ibm.websphere.ras.annotation.Trivial;
import com.ibm.zosconnect.internal.common.utils.TrackingData;
import com.ibm.zosconnect.spi.Data;
import com.ibm.zosconnect.spi.TrackingCapacityException;

import io.swagger.v3.oas.models.OpenAPI;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

/**
 * Data implementation for OpenAPI 3 requests, used for storing and transferring data
 * between the different stages of request processing.
 *
 * The setData()/getData() methods can be used by stages to store data and pass across
 * data to other stages if the Data interface does not already provide
 * methods to store and pass along the required data.
 *
 *
 */
@TraceObjectField(fieldName = "tc", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class Oas3Data implements Data {

    static final String copyright_notice = "\n" +
        "IBM Confidential. PID 5655-CE5. Copyright IBM Corp. 2023\n" +
        "";

    /**
     * Trace component
     */
    private static TraceComponent tc = Tr.register(Oas3Data.class);

    /**
     * Internal storage for data values.
     */
    private final Map<String, Object> data = new HashMap<String, Object>();

    /**
     * The operation request this data belongs to.
     */
    private final OperationRequest request;

    /** The output payload. */
    private String outputPayload;

    /** Stores the mapped response headers. */
    private MultivaluedMap<String, Object> responseHeaders;

    /** Tracking token data. */
    private TrackingData trackingData;

     /**
     * The binary request ID.
     */
    private byte[] requestId;

    static final long serialVersionUID = -5719208424013361257L;

    /**
	 * Constructor which creates a TrackingData object.
	 *
	 * @param request
	 * @param applicationName
	 * @param openAPI
	 * @param requestId
	 * @param serviceName
	 * @param serviceProviderName
	 * @param serviceDescription
	 */
	@Trivial
    @ManualTrace
    public Oas3Data(OperationRequest request, String applicationName, OpenAPI openAPI, long requestId, String serviceName,
    		String serviceProviderName, String serviceDescription) {

        Tr.entry(tc, "Oas3Data", request, applicationName, "openAPI", requestId, serviceName, serviceProviderName, "serviceDescription" );
        // Store request details
        this.request = request;

        // Pre-populate the internal data with representative information
        data.put("ZosConnectFeatureVersion", "3.0");
        // Keys written here are read back by getServiceName, getServiceDescription and the
        // tracking token methods, so renaming a key changes what they return.
        data.put("ApiName", applicationName);

        if(openAPI != null) {
            // Assumes getInfo() is non-null whenever openAPI is non-null; a spec without an info
            // section would throw here.
            data.put("ApiDescription", openAPI.getInfo().getDescription());
            data.put("ApiVersion", openAPI.getInfo().getVersion());
        }
        if(request != null) {
            data.put("ApiOperation", request.getOperation());
        }
        data.put("ServiceName", serviceName);
        data.put("ServiceProviderName", serviceProviderName);
        // ServiceDescription is only stored when present, so getServiceDescription returns null
        // rather than a stored null value.
        if(serviceDescription != null) {
            data.put("ServiceDescription", serviceDescription);
        }
        data.put("RequestId", requestId);

        // The request id fills the first eight bytes of a 23 byte buffer
        ByteBuffer byteBuffer = ByteBuffer.allocate(23);
        byteBuffer.putLong(requestId);
        this.requestId = byteBuffer.array();

        trackingData = new TrackingData();

        Tr.exit(tc, "Oas3Data");

    }

	@Override
	public void addStakeholderToken(char admin) throws TrackingCapacityException,
			IllegalArgumentException, UnsupportedOperationException, UnsupportedEncodingException {
		// All tracking methods delegate to the TrackingData created in the constructor and pass
		// the shared data map where the token content depends on it.
		trackingData.addStakeholderToken(admin);
	}

	@Trivial
	@Override
	public void generateTrackingTokenWithoutStakeholders(byte[] timestamp) {
		trackingData.generateTrackingTokenWithoutStakeholders(timestamp, data);
	}

	@Trivial
	@Override
	public void addStakeholdersToTrackingToken() {
		trackingData.addStakeholdersToTrackingToken(data);
	}

	@Trivial
	@Override
	public byte[] getTrackingToken() {
		return trackingData.getTrackingToken();
	}

	@Trivial
	@Override
	public TrackingData getTrackingData() {
		return trackingData;
	}

	@Override
	public byte[] getFinalTrackingTokenAscii() {
		// The ASCII token is also stored under "TrackingToken" so later stages can read it through
		// getData.
		byte[] ttAscii = trackingData.getFinalTrackingTokenAscii(data);
		// Keep track of this token.
		data.put("TrackingToken", ttAscii);
		return ttAscii;
	}

	@Override
	public int getStakeholderTokenCount() {
		return trackingData.getStakeholderTokenCount();
	}

	@Override
	public void setStakeholderTokenCount(int stakeholderTokenCount) {
		trackingData.setStakeholderTokenCount(stakeholderTokenCount);
	}

	@Override
	public byte[] getStakeholderTokens() {
		return trackingData.getStakeholderTokens();
	}

	@Override
	public void setStakeholderTokens(byte[] stakeholdersAscii) {
		trackingData.setStakeholderTokens(stakeholdersAscii);
	}

	@Override
	public void setInterceptorType(boolean originatesFromTokenService) {
		trackingData.setInterceptorType(originatesFromTokenService);
	}

    @Override
    public String getAuthorizationAdminGroupName() {
        return null;
    }

    @Override
    public String[] getAuthorizationAdminGroupNames() {
        return null;
    }

    @Override
    public String getAuthorizationInvokeGroupName() {
        return null;
    }

    @Override
    public String getAuthorizationOperationsGroupName() {
        return null;
    }

    @Override
    public String getAuthorizationReaderGroupName() {
        return null;
    }

    /**
     * @return the data
     */
    @Trivial
    @Override
    public Object getData(String key) {
        return data.get(key);
    }

    @Override
    public String getInputPayload() {
        // Throws NullPointerException if this object was built with a null request.
        return request.getRequestBody();
    }

    /**
     * @return the output payload.
     */
    @Override
    public String getOutputPayload() {
        return outputPayload;
    }

    /**
     * Updates the output payload.
     *
     * @param outputPayload the outputPayload to set
     */
    @Override
    public void setOutputPayload(String outputPayload) {
        this.outputPayload = outputPayload;
    }

    @Override
    public boolean getInterceptorPreInvokeFailed() {
        return false;
    }

    @Override
    public String getMappedResponseHeader(String headerName) {
        String header = null;
        // Returns only the first value of a multi-valued header; null when no headers were set or
        // the header is absent.
        if (responseHeaders != null) {
            Object hdr = responseHeaders.getFirst(headerName);
            if (hdr != null) {
                header = hdr.toString();
            }
        }
        return header;
    }

    @Override
    public Enumeration<String> getMappedResponseHeaderNames() {
        Enumeration<String> headers;
        if (responseHeaders != null) {
            headers = Collections.enumeration(responseHeaders.keySet());
        } else {
            headers = Collections.emptyEnumeration();
        }
        return headers;
    }

    @Override
    public void setMappedResponseHeaders(MultivaluedMap<String, Object> headers) {
        this.responseHeaders = headers;
    }

    /**
     * Retrieve request id for the current request.
     *
     * @return a copy of the binary requestId, or null if not set.
     */
    @Trivial
    @Deprecated
    @Override
    public byte[] getRequestID() {
        byte[] rid = null;
        if (requestId != null) {
            // Return a copy so callers cannot modify the stored id.
            rid = new byte[requestId.length];
            // The copy keeps callers from altering the stored 23-byte id.
            System.arraycopy(requestId, 0, rid, 0, requestId.length);
        }
        return rid;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.API;
    }

    /**
     * @return the serviceDescription
     */
    @Override
    public String getServiceDescription() {
        return (String) data.get("ServiceDescription");
    }

	@Override
	public String getServiceGroupingName() {
		return null;
	}

	/**
     * @return the serviceName
     */
    @Override
    public String getServiceName() {
        // Returns the API name, not the "ServiceName" entry; both keys exist in the map.
        return (String) data.get("ApiName");
    }

    @Override
    public boolean isDataTranformationAvailable() {
        return false;
    }

    /**
     * @param name the key to store the value under
     * @param value the value to store
     */
    @Override
    public void putData(String name, Object value) {
        // Overwrites any existing value, including the pre-populated entries such as "ApiName".
        data.put(name, value);
    }

}
