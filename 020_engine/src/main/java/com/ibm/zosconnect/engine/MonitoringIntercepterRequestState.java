package com.ibm.zosconnect.engine;

import com.ibm.websphere.ras.Tr;
import com.ibm.websphere.ras.TraceComponent;
import com.ibm.websphere.ras.annotation.TraceObjectField;
import com.ibm.zosconnect.IRequestDataHandler;
import com.ibm.zosconnect.IResponseDataHandler;
import com.ibm.zosconnect.spi.HttpZosConnectRequest;

import java.util.Map;

/**
 * This class contains all of the request pertaining state.
 */
@TraceObjectField(fieldName = "$$$tc$$$", fieldDesc = "Lcom/ibm/websphere/ras/TraceComponent;")
public class MonitoringIntercepterRequestState {

    /**
     * Http request interface.
     */
    private HttpZosConnectRequest request;
    /**
     * The link to the contents of shared Data.
     */
    private Oas3Data sharedData;
    /**
     * Use free form map to store additional information.
     */
    private Map<Object, Object> requestStateMap;
    /**
     * Link to the request data handler.
     */
    private IRequestDataHandler requestDataHandler;
    /**
     * Link to the response data handler.
     */
    private IResponseDataHandler responseDataHandler;

    static final long serialVersionUID = 2111660348318045181L;

    /**
     * Constructor.
     *
     * @param request              http request
     * @param sharedData           shared data instance
     * @param requestStateMap      free form map to store additional information
     * @param requestDataHandler   request handler
     * @param responseDataHandler  response handler
     */
    public MonitoringIntercepterRequestState(HttpZosConnectRequest request, Oas3Data sharedData, Map<Object, Object> requestStateMap,
    		IRequestDataHandler requestDataHandler, IResponseDataHandler responseDataHandler) {
        // All references are stored as given, not copied; the map and handlers are shared with
        // whoever built this state, and changes on either side are seen by both.
        this.request = request;
        this.sharedData = sharedData;
        this.requestStateMap = requestStateMap;
        this.requestDataHandler = requestDataHandler;
        this.responseDataHandler = responseDataHandler;
    }

    /**
     * @return the request
     */
    public HttpZosConnectRequest getRequest() {
        return request;
    }

    /**
     * @return the sharedData
     */
    public Oas3Data getData() {
        return sharedData;
    }
    /**
     * @return the requestStateMap
     */
    public Map<Object, Object> getRequestStateMap() {
        // Returns the live map passed to the constructor, so entries added here are visible to
        // other holders of the same map.
        return requestStateMap;
    }

    /**
     * @return the requestDataHandler
     */
    public IRequestDataHandler getRequestDataHandler() {
        return requestDataHandler;
    }

    /**
     * @return the responseDataHandler
     */
    public IResponseDataHandler getResponseDataHandler() {
        return responseDataHandler;
    }

    private static final TraceComponent $$$tc$$$ = Tr.register(MonitoringIntercepterRequestState.class);

}
