package com.ibm.zosconnect.ui.swagger.clients.adminapi.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiClient;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiException;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.Pair;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ApiDetail;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.Apis;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.DeleteApi;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.DeleteService;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.ServiceDetail;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.model.Services;

/**
 * The operations of a server's administration REST interface: APIs ({@code /apis}) and services
 * ({@code /services}) are listed, read, deployed from an archive, started or stopped through their
 * {@code status} parameter, and removed.
 */
public class ZosConnectAdminApi {

    /**
     * This is the media type of both uploads, API archives (.aar) and service archives (.sar).
     */
    private static final String ARCHIVE = "application/zip"; //$NON-NLS-1$

    private static final String STATUS = "status"; //$NON-NLS-1$

    private ApiClient apiClient;

    /**
     * @param apiClient the client that sends the requests
     */
    public ZosConnectAdminApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * @return the client that sends the requests
     */
    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * A null status gives a pair with a null value, which ApiClient leaves out of the query. The
     * request then carries no status parameter.
     */
    private static List<Pair> status(String status) {
        List<Pair> params = new ArrayList<>();
        params.add(new Pair(STATUS, status));
        return params;
    }

    /**
     * @return the server's APIs
     * @throws ApiException when the request fails
     */
    public Apis getApis() throws ApiException {
        return apiClient.invokeAPI("getApis", "GET", "/apis", Collections.emptyList(), null, null, Apis.class); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * @param apiName the API name
     * @return the API's details
     * @throws ApiException when the request fails
     */
    public ApiDetail getApi(String apiName) throws ApiException {
        // Names are put into the path as given, with no encoding here, so each must already be a
        // valid path segment.
        return apiClient.invokeAPI("getApi", "GET", "/apis/" + apiName, Collections.emptyList(), null, null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                ApiDetail.class);
    }

    /**
     * Deploys an API archive.
     *
     * @param apiPackage the API archive (.aar)
     * @param status     the status to deploy it in ("started" or "stopped")
     * @return the deployed API's details
     * @throws ApiException when the request fails
     */
    public ApiDetail createApi(byte[] apiPackage, String status) throws ApiException {
        // The status travels as a query parameter and the archive travels as the request body.
        return apiClient.invokeAPI("createApi", "POST", "/apis", status(status), apiPackage, ARCHIVE, ApiDetail.class); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Replaces an API's archive and/or changes its status.
     *
     * @param apiName    the API name
     * @param status     the new status ("started" or "stopped")
     * @param apiPackage the new API archive, or {@code null} to change only the status
     * @return the API's details
     * @throws ApiException when the request fails
     */
    public ApiDetail updateApi(String apiName, String status, byte[] apiPackage) throws ApiException {
        // With a null archive, ApiClient sends no body and no Content-Type, so only the status
        // changes. With a null status, only the archive is replaced.
        return apiClient.invokeAPI("updateApi", "PUT", "/apis/" + apiName, status(status), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                apiPackage, ARCHIVE, ApiDetail.class);
    }

    /**
     * @param apiName the API name
     * @return the reply naming the removed API
     * @throws ApiException when the request fails
     */
    public DeleteApi deleteApi(String apiName) throws ApiException {
        return apiClient.invokeAPI("deleteApi", "DELETE", "/apis/" + apiName, Collections.emptyList(), null, null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                DeleteApi.class);
    }

    /**
     * @param path the path of an API, or "/" for the administration interface itself
     * @return the Swagger document served at {@code <path>/api-docs}
     * @throws ApiException when the request fails
     */
    public String getApiDocs(String path) throws ApiException {
        // Exactly one slash goes before "api-docs". "/" becomes "/api-docs", "/x" becomes
        // "/x/api-docs", and "/x/" becomes "/x/api-docs". A null path fails here.
        String docs = path.endsWith("/") ? path + "api-docs" : path + "/api-docs"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return apiClient.invokeAPI("getApiDocs", "GET", docs, Collections.emptyList(), null, null, String.class); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return whether the server lists its APIs at {@code /api-docs} of its root
     * @throws ApiException when the server cannot be reached or fails
     */
    public boolean isApiDiscoveryFeatureEnabled() throws ApiException {
        try {
            // Only the outcome matters here, so the reply text is read and discarded.
            apiClient.invokeAPI("getApiDiscovery", "GET", "/api-docs", Collections.emptyList(), null, null, String.class); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            return true;
        } catch (ApiException e) {
            // Only a 404 means the feature is off. Any other failure, including an unreachable
            // server, is thrown so that it is not reported as disabled.
            if (e.getHttpStatusCode() == 404) {
                return false;
            }
            throw e;
        }
    }

    /**
     * @return the server's services
     * @throws ApiException when the request fails
     */
    public Services getServices() throws ApiException {
        return apiClient.invokeAPI("getServices", "GET", "/services", Collections.emptyList(), null, null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                Services.class);
    }

    /**
     * @param serviceName the service name
     * @return the service's details
     * @throws ApiException when the request fails
     */
    public ServiceDetail getService(String serviceName) throws ApiException {
        return apiClient.invokeAPI("getService", "GET", "/services/" + serviceName, Collections.emptyList(), null, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                null, ServiceDetail.class);
    }

    /**
     * @param serviceName the service name
     * @param schemaType  "request" or "response"
     * @return the JSON schema of the service's request or response
     * @throws ApiException when the request fails
     */
    public String getServiceSchema(String serviceName, String schemaType) throws ApiException {
        // The schema type becomes the last path segment, for example /services/s/schemas/request.
        return apiClient.invokeAPI("getServiceSchema", "GET", "/services/" + serviceName + "/schemas/" + schemaType, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                Collections.emptyList(), null, null, String.class);
    }

    /**
     * Deploys a service archive.
     *
     * @param serviceArchive the service archive (.sar)
     * @param status         the status to deploy it in ("started" or "stopped")
     * @return the deployed service's details
     * @throws ApiException when the request fails
     */
    public ServiceDetail createService(byte[] serviceArchive, String status) throws ApiException {
        return apiClient.invokeAPI("createService", "POST", "/services", status(status), serviceArchive, ARCHIVE, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                ServiceDetail.class);
    }

    /**
     * Replaces a service's archive and/or changes its status.
     *
     * @param serviceName    the service name
     * @param status         the new status ("started" or "stopped")
     * @param serviceArchive the new service archive, or {@code null} to change only the status
     * @return the service's details
     * @throws ApiException when the request fails
     */
    public ServiceDetail updateService(String serviceName, String status, byte[] serviceArchive) throws ApiException {
        // The same status and archive rules as updateApi apply.
        return apiClient.invokeAPI("updateService", "PUT", "/services/" + serviceName, status(status), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                serviceArchive, ARCHIVE, ServiceDetail.class);
    }

    /**
     * @param serviceName the service name
     * @return the reply naming the removed service
     * @throws ApiException when the request fails
     */
    public DeleteService deleteService(String serviceName) throws ApiException {
        return apiClient.invokeAPI("deleteService", "DELETE", "/services/" + serviceName, Collections.emptyList(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                null, null, DeleteService.class);
    }
}
