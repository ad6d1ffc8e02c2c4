/*
 * Connects the tooling to a z/OS Connect administration REST endpoint and exposes each admin
 * operation on APIs and services as a method on one connection object. Operations include list,
 * get, create, update, start, stop and delete, plus schema and document retrieval. connect() must
 * run first: it builds the SSL context and socket factory, then fetches and parses the server's
 * Swagger document and caches its version and operation IDs. Most operations then check their
 * operation ID against that cache before doing any work. Each operation builds a fresh generated
 * ApiClient and has configureApiClient fill in the base URL, timeouts, SSL objects and credentials
 * from the connection configuration. It then calls the generated client and converts the response
 * into the UI model types.
 */
package com.ibm.zosconnect.ui.connections.types;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.AuthenticationException;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.ExplorerSecurityHelper;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.zosconnect.ui.common.connections.ZCeeHostnameVerifier;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.common.util.swagger.OpenApi2xUtil;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZCeeAdminApiModelConverter;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectDeleteApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectDeleteService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceStatus;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.api.ZosConnectAdminApi;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiClient;

import io.swagger.models.Swagger;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.osgi.framework.Version;

/**
 * Implementation of {@link AbstractConnection} for the z/OS Connect administration API connection type.
 */
@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class ZCeeAdminApiConnection extends AbstractConnection implements IZCeeAdminApiConnection {

    /** copyright statement */
    public static final String COPYRIGHT;

    static {
        // Built in a static block from concatenated literals; each NON-NLS marker tells Eclipse
        // string externalization to leave that literal untranslated.
        COPYRIGHT = "Licensed Material - Property of Acme Software. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright Acme Software 2015, 2017. All Rights Reserved. US Government Users " //$NON-NLS-1$
            + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
            + "Contract with Acme Software."; //$NON-NLS-1$
    }

    // logging trace tag
    public static final String TAG = ZCeeAdminApiConnection.class.getName();

    // key names of the extended attributes on the connection configuration
    public static final String CONNECT_TIMEOUT_KEY = "CONNECT_TIMEOUT";
    /**
     * Values under these keys are read as strings by configureApiClient and parsed as integers; a
     * missing or non-numeric value falls back to the matching default below.
     */
    public static final String READ_TIMEOUT_KEY = "READ_TIMEOUT";

    // default connect and read timeouts
    private static final Integer CONNECT_TIMEOUT_DEFAULT = 30000; // 30 seconds
    /**
     * Both defaults are boxed Integers that are passed as the fallback to NumberUtils.toInt.
     */
    private static final Integer READ_TIMEOUT_DEFAULT = 30000; // 30 seconds

    /**
     * getAdminApiBasePath picks between these two prefixes from the configuration's secure hint.
     */
    private static final String HTTP_URI_PFX = "http://";
    private static final String HTTPS_URI_PFX = "https://";

    // holds the connection state
    private boolean connected = false;

    /**
     * Set by initSSLConfiguration during connect and handed to every client configured while the
     * secure hint is on; both stay null until connect has run.
     */
    private SSLContext sslContext;
    private SSLSocketFactory sslSocketFactory;

    /**
     * Swagger document of the admin server, loaded once by getAdminApiSwagger. The version and
     * operation IDs below are extracted from it at the same time; checkSupportedOperationID gates
     * calls on the IDs and names the version in its error message.
     */
    private Swagger adminApiSwagger;
    private List<String> adminApiOperIDs;
    private Version adminApiVersion;

    /**
     * Obtained once, when the object is created, from the connections plugin; configureApiClient
     * uses it to resolve the configuration's credentials ID to a user ID and password.
     */
    private ICredentialsManager credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();

    // -----------------------------------------------------------------------------
    // API Operations
    // -----------------------------------------------------------------------------

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public List<ZosConnectApi> getApis() throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getApis()");

        // Fails before any request if the connected server's admin document does not list the
        // getApis operation ID.
        checkSupportedOperationID("getApis");

        // A new client is built per call, so each request picks up the current configuration,
        // credentials and SSL objects rather than state left over from an earlier call.
        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        // The generated client's response models are converted to the UI's ZosConnectApi list; the
        // converter is also given the configured client.
        List<ZosConnectApi> apis = ZCeeAdminApiModelConverter.convert(adminApi.getApis(), adminApi.getApiClient());

        ZCeeUILogger.exiting(getClass().getName(), "getApis()");
        return apis;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public List<Pair<ZosConnectApi, ZosConnectApiDetail>> getApisWithDetails() throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getApisWithDetails()");

        // Only the list operation's ID is checked; the per-API detail calls below go through the
        // private getApi overload, which performs no check of its own.
        checkSupportedOperationID("getApis");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        List<ZosConnectApi> apis = ZCeeAdminApiModelConverter.convert(adminApi.getApis(), adminApi.getApiClient());

        // Capacity is the larger of 10 and the list size, e.g. 3 APIs gives 10 and 25 APIs gives
        // 25.
        List<Pair<ZosConnectApi, ZosConnectApiDetail>> apiPairs = new ArrayList<>(Math.max(10, apis.size()));
        for (ZosConnectApi api : apis) {
            ZosConnectApiDetail apiDetail = null;
            try {
                // One detail request per listed API over the same configured client, so a server
                // with N APIs costs N+1 requests in all.
                apiDetail = getApi(api, adminApi);
            } catch (ZosConnectUIException exception) {
                // Handle exception getting details
                if (exception.isCausedByConnectivityException() || exception.isCausedByCertificateException() || exception.isCausedBySecurityException()) {
                    // fail the operation on connectivity/certificate/security problems
                    throw exception;
                } else if (HttpStatusCodes.Forbidden.equals(exception.getHttpStatusCode())) {
                    // this is an authorization (403 Forbidden) error for GET (non-plural) API operation, so the user has permission to list the APIs but not to obtain
                    // details of them - this is OK, continue with operation
                    ZCeeUILogger.info("User \"{0}\" not authorized to get the details of API \"{1}\" on connection \"{2}\"", exception,
                        getConfiguration().getUserID(), api.getName(), getConfiguration().getName());
                    // A placeholder detail carrying only the NOT_AUTHORIZED status, so the result
                    // still holds exactly one pair per listed API, in listing order.
                    apiDetail = new ZosConnectApiDetail();
                    apiDetail.setStatus(ZosConnectApiStatus.NOT_AUTHORIZED);
                } else {
                    // all other errors are re-thrown
                    throw exception;
                }
            }
            // add to the list of API pairs
            apiPairs.add(Pair.of(api, apiDetail));
        }

        ZCeeUILogger.exiting(getClass().getName(), "getApisWithDetails()");
        return apiPairs;
    }

    @Override
    public ZosConnectApiDetail createApi(byte[] apiPackage, ZosConnectApiStatus status) throws ZosConnectUIException {
        // Uploads a packaged API archive with the requested initial status; status must be
        // non-null because its toString() value is what gets sent.
        ZCeeUILogger.entering(getClass().getName(), "createApi(apiPackage={0},status={1})", apiPackage, status);

        checkSupportedOperationID("createApi");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectApiDetail apiDetail = null;

        try {
            // A URISyntaxException from the client or the converter is wrapped, so callers only
            // ever see ZosConnectUIException.
            apiDetail = ZCeeAdminApiModelConverter.convert(adminApi.createApi(apiPackage, status.toString()), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "createApi(byte[],ZosConnectApiStatus)");
        return apiDetail;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ZosConnectApiDetail getApi(ZosConnectApi api) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getApi(api={0})", api);

        // Gated on the getApi operation ID, unlike the private overload that getApisWithDetails
        // uses.
        checkSupportedOperationID("getApi");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectApiDetail apiDetail = null;
        try {
            // Only the API's name is sent; the other fields of the passed ZosConnectApi are not
            // read.
            apiDetail = ZCeeAdminApiModelConverter.convert(adminApi.getApi(api.getName()), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "getApi(ZosConnectApi)");
        return apiDetail;
    }

    /**
     * Get the detail for the specified API using the supplied Admin API client.
     * 
     * @param api      the API to get the details for
     * @param adminApi the Admin API client
     * @return the detail for the specified API
     * @throws ZosConnectUIException if an error occurs
     */
    private ZosConnectApiDetail getApi(ZosConnectApi api, ZosConnectAdminApi adminApi) throws ZosConnectUIException {
        // Performs no operation-ID check and no client configuration; the caller must pass a
        // client it has already configured, as getApisWithDetails does.
        ZCeeUILogger.entering(getClass().getName(), "getApi(api={0},adminApi={1})", api, adminApi);

        ZosConnectApiDetail apiDetail = null;
        try {
            apiDetail = ZCeeAdminApiModelConverter.convert(adminApi.getApi(api.getName()), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "getApi(ZosConnectApi,ZosConnectAdminApi)");
        return apiDetail;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ZosConnectApiDetail updateApi(String apiName, byte[] apiPackage, ZosConnectApiStatus status) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "updateApi(apiName={0},apiPackage={1},status={2})", apiName, apiPackage, status);

        checkSupportedOperationID("updateApi");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectApiDetail apiDetail = null;
        try {
            // The generated call takes name, status string, then package bytes, an order that
            // differs from this method's own parameters.
            apiDetail = ZCeeAdminApiModelConverter.convert(adminApi.updateApi(apiName, status.toString(), apiPackage), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "updateApi(String,byte[],ZosConnectApiStatus)");
        return apiDetail;
    }

    @Override
    public ZosConnectApiDetail startApi(String apiName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "startApi(apiName={0})", apiName);

        // Starting is done as an update, so it is gated on the updateApi operation ID rather than
        // an ID of its own.
        checkSupportedOperationID("updateApi");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectApiDetail apiDetail = null;
        try {
            // Sends the STARTED status with a null package, so only the status is supplied in the
            // update.
            apiDetail = ZCeeAdminApiModelConverter.convert(adminApi.updateApi(apiName, ZosConnectApiStatus.STARTED.toString(), null), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "startApi(String)");
        return apiDetail;
    }

    @Override
    public ZosConnectApiDetail stopApi(String apiName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "stopApi(apiName={0})", apiName);

        // Same update path and gate as startApi, differing only in the STOPPED status.
        checkSupportedOperationID("updateApi");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectApiDetail apiDetail = null;
        try {
            // As in startApi, no package bytes are sent with the status change.
            apiDetail = ZCeeAdminApiModelConverter.convert(adminApi.updateApi(apiName, ZosConnectApiStatus.STOPPED.toString(), null), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "stopApi(String)");
        return apiDetail;
    }

    @Override
    public ZosConnectServiceDetail startService(String serviceName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "startService(serviceName={0})", serviceName);

        // Services follow the same pattern as APIs: starting is an updateService call gated on
        // that ID, with a null archive.
        checkSupportedOperationID("updateService");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectServiceDetail serviceDetail = null;
        try {
            serviceDetail = ZCeeAdminApiModelConverter.convert(adminApi.updateService(serviceName, ZosConnectServiceStatus.STARTED.toString(), null), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "startService(String)");
        return serviceDetail;
    }

    @Override
    public ZosConnectServiceDetail stopService(String serviceName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "stopService(serviceName={0})", serviceName);

        // Mirrors startService but requests the STOPPED status.
        checkSupportedOperationID("updateService");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectServiceDetail serviceDetail = null;
        try {
            serviceDetail = ZCeeAdminApiModelConverter.convert(adminApi.updateService(serviceName, ZosConnectServiceStatus.STOPPED.toString(), null), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "stopService(String)");
        return serviceDetail;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ZosConnectDeleteApi deleteApi(String apiName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "deleteApi(apiName={0})", apiName);

        checkSupportedOperationID("deleteApi");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        // This path has no URISyntaxException handler because neither the delete call nor its
        // conversion declares that checked exception.
        ZosConnectDeleteApi deleteApi = ZCeeAdminApiModelConverter.convert(adminApi.deleteApi(apiName), adminApi.getApiClient());

        ZCeeUILogger.exiting(getClass().getName(), "deleteApi(String)");
        return deleteApi;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getApiDocs(ZosConnectApiDetail apiDetail) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getApiDocs(apiDetail={0})", apiDetail);

        // No operation-ID check is made here, so this call works even for operations missing from
        // the admin document.
        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());

        // Remove 'zosConnect' from URI on the ApiClient before parsing the API URI, as the API URI already includes 'zosConnect/apis/...'
        String clientBasePath = adminApi.getApiClient().getBasePath();
        clientBasePath = StringUtils.removeEnd(clientBasePath, "zosConnect");
        adminApi.getApiClient().setBasePath(clientBasePath);

        // Parse the URI of the API into path component
        URI uri = null;
        try {
            // Only the path part of the API URL is used below; its scheme, host and port give way
            // to those of the configured client.
            uri = new URI(apiDetail.getApiUrl());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        String apiDocs = adminApi.getApiDocs(uri.getPath());

        ZCeeUILogger.exiting(getClass().getName(), "getApiDocs(ZosConnectApiDetail)");
        return apiDocs;

    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean isApiDiscoveryFeatureEnabled() throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "isApiDiscoveryFeatureEnabled()");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient(), "");

        // The result is logged by appending it to the exit message.
        boolean retVal = adminApi.isApiDiscoveryFeatureEnabled();

        ZCeeUILogger.exiting(getClass().getName(), "isApiDiscoveryFeatureEnabled(): " + retVal);
        return retVal;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public List<ZosConnectService> getServices() throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getServices()");

        // Listing services makes no operation-ID check, unlike getApis.
        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        List<ZosConnectService> services = ZCeeAdminApiModelConverter.convert(adminApi.getServices(), adminApi.getApiClient());

        ZCeeUILogger.exiting(getClass().getName(), "getServices()");
        return services;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public List<Pair<ZosConnectService, ZosConnectServiceDetail>> getServicesWithDetails() throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getServicesWithDetails()");
        
        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        // The whole service listing is converted before any detail requests are made, so a listing
        // failure aborts the call before the per-service loop.
        List<ZosConnectService> services = ZCeeAdminApiModelConverter.convert(adminApi.getServices(), adminApi.getApiClient());

        // Same sizing rule as getApisWithDetails: at least 10, otherwise the service count.
        List<Pair<ZosConnectService, ZosConnectServiceDetail>> servicePairs = new ArrayList<>(Math.max(10, services.size()));
        for (ZosConnectService service : services) {
            ZosConnectServiceDetail serviceDetail = null;
            try {
                // The detail is looked up by service name over the shared client, through the
                // private overload that skips client configuration.
                serviceDetail = getService(service.getServiceName(), adminApi);
            } catch (ZosConnectUIException exception) {
                // Handle exception getting details
                if (exception.isCausedByConnectivityException() || exception.isCausedByCertificateException() || exception.isCausedBySecurityException()) {
                    // fail the operation on connectivity/certificate/security problems
                    throw exception;
                } else if (HttpStatusCodes.Forbidden.equals(exception.getHttpStatusCode())) {
                    // this is an authorization (403 Forbidden) error for GET (non-plural) Service operation, so the user has permission to list the Services but not to obtain
                    // details of them - this is OK, continue with operation
                    ZCeeUILogger.info("User \"{0}\" not authorized to get the details of service \"{1}\" on connection \"{2}\"", exception,
                        getConfiguration().getUserID(), service.getServiceName(), getConfiguration().getName());
                    // A placeholder holding only the NOT_AUTHORIZED service status keeps one pair
                    // per listed service.
                    serviceDetail = new ZosConnectServiceDetail();
                    serviceDetail.setServiceStatus(ZosConnectServiceStatus.NOT_AUTHORIZED);
                } else {
                    // all other errors are re-thrown
                    throw exception;
                }
            }
            // add to the list of Service pairs
            servicePairs.add(Pair.of(service, serviceDetail));
        }

        ZCeeUILogger.exiting(getClass().getName(), "getServicesWithDetails()");
        return servicePairs;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ZosConnectServiceDetail getService(String serviceName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getService(serviceName={0})", serviceName);

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectServiceDetail serviceDetail = null;
        try {
            // No operation-ID check here, whereas the private overload is reached only after a
            // caller has configured the client.
            serviceDetail = ZCeeAdminApiModelConverter.convert(adminApi.getService(serviceName), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "getService(String)");
        return serviceDetail;
    }

    /**
     * Get the detail for the specified Service using the supplied Admin API client.
     * 
     * @param serviceName the name of the Service to get the details for
     * @param adminApi the Admin API client
     * @return the detail for the specified Service
     * @throws ZosConnectUIException if an error occurs
     */
    private ZosConnectServiceDetail getService(String serviceName, ZosConnectAdminApi adminApi) throws ZosConnectUIException {
        // Expects a client its caller has already configured; it does no configuration and no
        // operation-ID check itself.
        ZCeeUILogger.entering(getClass().getName(), "getService(serviceName={0},adminApi={1})", serviceName, adminApi);

        ZosConnectServiceDetail serviceDetail = null;
        try {
            serviceDetail = ZCeeAdminApiModelConverter.convert(adminApi.getService(serviceName), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "getService(String,ZosConnectAdminApi)");
        return serviceDetail;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getServiceRequestSchema(String serviceName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getServiceRequestSchema(serviceName={0})", serviceName);

        checkSupportedOperationID("getRequestSchema");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        // The second argument picks the schema kind: "request" here and "response" in
        // getServiceResponseSchema, each gated by its own operation ID.
        String requestSchema = adminApi.getServiceSchema(serviceName, "request");

        ZCeeUILogger.exiting(getClass().getName(), "getServiceRequestSchema(String)");
        return requestSchema;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getServiceResponseSchema(String serviceName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getServiceResponseSchema(serviceName={0})", serviceName);

        checkSupportedOperationID("getResponseSchema");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        // Same schema call as the request variant, differing only in the kind string and the
        // operation ID checked.
        String responseSchema = adminApi.getServiceSchema(serviceName, "response");

        ZCeeUILogger.exiting(getClass().getName(), "getServiceResponseSchema(String)");
        return responseSchema;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ZosConnectServiceDetail createService(byte[] serviceArchive, ZosConnectServiceStatus status) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "createService(serviceArchive={0},status={1})", serviceArchive, status);

        checkSupportedOperationID("createService");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectServiceDetail serviceDetail = null;

        try {
            // As with createApi, a null status would fail on toString() before any request is
            // sent.
            serviceDetail = ZCeeAdminApiModelConverter.convert(adminApi.createService(serviceArchive, status.toString()), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "createService(byte[],ZosConnectServiceStatus)");
        return serviceDetail;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ZosConnectServiceDetail updateService(String serviceName, byte[] serviceArchive, ZosConnectServiceStatus status) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "updateService(serviceName={0},serviceArchive={1},status={2})", serviceName, serviceArchive, status);

        checkSupportedOperationID("updateService");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());
        ZosConnectServiceDetail serviceDetail = null;
        try {
            // The generated call takes the name, then the status string, then the archive bytes.
            serviceDetail = ZCeeAdminApiModelConverter.convert(adminApi.updateService(serviceName, status.toString(), serviceArchive), adminApi.getApiClient());
        } catch (URISyntaxException e) {
            throw new ZosConnectUIException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "updateService(String,byte[])");
        return serviceDetail;
    }

    @Override
    public ZosConnectDeleteService deleteService(String serviceName) throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "deleteService(serviceName={0})", serviceName);

        checkSupportedOperationID("deleteService");

        ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
        configureApiClient(adminApi.getApiClient());

        // Returns the converted delete result without catching anything, so client errors reach
        // the caller unwrapped beyond ZosConnectUIException.
        ZosConnectDeleteService deleteService = ZCeeAdminApiModelConverter.convert(adminApi.deleteService(serviceName), adminApi.getApiClient());

        ZCeeUILogger.exiting(getClass().getName(), "deleteService(String)");
        return deleteService;
    }

    // -----------------------------------------------------------------------------
    // Non-API Operations
    // -----------------------------------------------------------------------------

    /**
     * Builds and parses the {@link Swagger} representation of the Admin API document.
     * 
     * @return the Swagger
     * @throws ZosConnectUIException if an error occurs
     */
    private Swagger getAdminApiSwagger() throws ZosConnectUIException {
        ZCeeUILogger.entering(getClass().getName(), "getAdminApiSwagger()");
        // Lazy load: only the first call that finds the field null makes a request. After that the
        // cached document is returned, even across later connect calls, so the version and
        // operation IDs stay those of the first load.
        if (adminApiSwagger == null) {
            ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
            configureApiClient(adminApi.getApiClient());

            // Get the document from the root path of the Admin API listener
            String adminApiDocs = adminApi.getApiDocs("/");

            ZCeeUILogger.info("Admin API Swagger={0}", adminApiDocs);
            try {
                // The version and operation IDs are derived only here, from the parsed document,
                // so checkSupportedOperationID depends on this load having happened.
                adminApiSwagger = OpenApi2xUtil.unmarshallSwagger(adminApiDocs);
                adminApiVersion = OpenApi2xUtil.getVersion(adminApiSwagger);
                adminApiOperIDs = OpenApi2xUtil.getOperationIDs(adminApiSwagger);
                ZCeeUILogger.info("Admin API operation IDs={0}", adminApiOperIDs);
            } catch (IOException e) {
                // A parse failure is wrapped; connect then reports it through its generic
                // ZosConnectUIException branch.
                throw new ZosConnectUIException(e);
            }
        }
        ZCeeUILogger.exiting(getClass().getName(), "getAdminApiSwagger()");
        return adminApiSwagger;
    }

    // -----------------------------------------------------------------------------
    // Connect Operations - AbstractConnection superclass overrides
    // -----------------------------------------------------------------------------

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void connect() throws ConnectionException {
        ZCeeUILogger.entering(getClass().getName(), "connect()");
        try {
            // Cleared first, so a failed reconnect leaves isConnected reporting false rather than
            // a stale true.
            connected = false;

            /*
             * Initialize SSL
             */
            initSSLConfiguration();

            /*
             * Trigger load of the REST Admin API Swagger Document. Act on any SSL, connectivity or
             * authenticate errors.
             */
            adminApiSwagger = getAdminApiSwagger();

            // Reached only when both SSL setup and the document load succeed without throwing.
            connected = true;
        } catch (ZosConnectUIException e) {
            ZCeeUILogger.error(e);

            // A certificate problem is rethrown without opening an error dialog, unlike the two
            // branches that follow.
            if (e.isCausedByCertificateException()) {
                throw new ConnectionException(e);
            } else if (HttpStatusCodes.Unauthorized.equals(e.getHttpStatusCode())) {
                // HTTP 401 maps to AuthenticationException built from the external message, a
                // distinct type from the ConnectionException of the other branches.
                ZCeeErrorDialog.openError(e);
                throw new AuthenticationException(e.getExternalMessage());
            } else {
                ZCeeErrorDialog.openError(e);
                // Any other admin error is shown to the user and rethrown as a ConnectionException
                // carrying the external message and the cause.
                throw new ConnectionException(e.getExternalMessage(), e);
            }
        } catch (Exception e) {
            // Exceptions outside ZosConnectUIException, such as an IOException from
            // initSSLConfiguration, are logged, shown in a dialog and wrapped.
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
            throw new ConnectionException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), "connect()");
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void disconnect() throws ConnectionException {
        ZCeeUILogger.entering(getClass().getName(), "disconnect()");

        // Only the flag is cleared; the SSL objects and cached admin document are kept and reused
        // by the next connect.
        connected = false;

        ZCeeUILogger.exiting(getClass().getName(), "disconnect()");
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public boolean isConnected() {
        ZCeeUILogger.entering(getClass().getName(), "isConnected()");
        ZCeeUILogger.exiting(getClass().getName(), "isConnected()");
        // Reflects only the last connect or disconnect outcome; no request is made to check the
        // server.
        return connected;
    }

    /**
     * Configure the supplied Admin API client.
     * 
     * @param apiClient the Admin API client to configure
     * @throws ZosConnectUIException if an error occurs
     */
    @SuppressWarnings("resource")
    public void configureApiClient(ApiClient apiClient) throws ZosConnectUIException {
        configureApiClient(apiClient, "/zosConnect");
    }

    /**
     * Configure the supplied Admin API client.
     * 
     * @param apiClient the Admin API client to configure
     * @param pathAfterPort path appended after the port in the base path
     * @throws ZosConnectUIException if an error occurs
     */
    @SuppressWarnings("resource")
    public void configureApiClient(ApiClient apiClient, String pathAfterPort) throws ZosConnectUIException {
        try {
            ConnectionConfiguration configuration = getConfiguration();
            // The client is given this connection as well as the individual settings below.
            apiClient.setConnection(this);
            apiClient.setBasePath(getAdminApiBasePath(pathAfterPort));
            // Example: an attribute value of "60000" yields 60000, while a missing value or "abc"
            // yields the 30000 default.
            Integer connectTimeout = NumberUtils.toInt(configuration.getExtendedAttribute(CONNECT_TIMEOUT_KEY), CONNECT_TIMEOUT_DEFAULT);
            apiClient.setConnectTimeout(connectTimeout);
            Integer readTimeout = NumberUtils.toInt(configuration.getExtendedAttribute(READ_TIMEOUT_KEY), READ_TIMEOUT_DEFAULT);
            apiClient.setReadTimeout(readTimeout);
            if (configuration.getSecureHint()==true) {
                apiClient.setSSLContext(sslContext);
                apiClient.setSSLSocketFactory(sslSocketFactory);
                // A new hostname verifier instance is created for each configured client.
                apiClient.setHostnameVerifier(new ZCeeHostnameVerifier());
            }
            
            // isClientCert is read twice here; both reads check the same configuration's
            // certificate details.
            apiClient.setIsClientCert(isClientCert());
            
            // Basic credentials are attached only when no client certificate is configured.
            if (!isClientCert()) {
                // A blank credentials ID skips this block, so no username or password is set on
                // the fresh client.
                if(!StringUtils.isBlank(configuration.getCredentialsID())){
                    // The ID is resolved through the plugin's credentials manager on every call,
                    // so credential edits take effect on the next request.
                    CredentialsConfiguration credentials = credentialsManager.findCredentialsConfigurationByID(configuration.getCredentialsID());
                    if(credentials != null){
                        apiClient.setUsername(credentials.getUserID());
                        apiClient.setPassword(credentials.getPassword());
                    }else{
                        // An ID that no longer resolves to stored credentials clears the username
                        // and password explicitly.
                        apiClient.setUsername(null);
                        apiClient.setPassword(null);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception raised while reading the configuration or setting up the client is
            // wrapped as ZosConnectUIException.
            throw new ZosConnectUIException(e);
        }
    }

    /**
     * Determine the base path for accessing the Admin API.
     * 
     * @return the Admin API base path string
     */
    private String getAdminApiBasePath(String pathAfterPort) {
        StringBuilder basePath = new StringBuilder();
        ConnectionConfiguration configuration = getConfiguration();
        if (configuration.getSecureHint()==true)
            basePath.append(HTTPS_URI_PFX);
        else
            basePath.append(HTTP_URI_PFX);
        basePath.append(configuration.getHost());
        basePath.append(":");
        basePath.append(configuration.getPort());
        basePath.append(pathAfterPort);
        return basePath.toString();
    }

    public void initSSLConfiguration() throws IOException {
        ZCeeUILogger.entering(TAG, "initSSLConfiguration()");
        // whether the security helper enabled additional TLS protocols
        boolean enableExtraTLSProtocols = false;

        // With a client certificate, the certificate details are passed to both helper calls;
        // otherwise the context and factory are built from the connection name and host alone.
        if (isClientCert()) {
            Object[] helper = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(), getConfiguration().getHost(), getConfiguration().getCertificateDetails());
            // The helper returns a two-element array: the SSLContext at index 0 and a Boolean at
            // index 1 saying whether extra TLS protocols were enabled. That flag is only logged.
            sslContext = (SSLContext) helper[0];
            enableExtraTLSProtocols = (Boolean) helper[1];
            // The socket factory comes from a separate helper call with the same arguments as the
            // context.
            sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), getConfiguration().getHost(), getConfiguration().getCertificateDetails());
        } else {
            Object[] helper = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(), getConfiguration().getHost());
            sslContext = (SSLContext) helper[0];
            enableExtraTLSProtocols = (Boolean) helper[1];
            sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), getConfiguration().getHost());
        }

        // sslContext is dereferenced here, so a null context from the helper would surface as an
        // exception that connect wraps.
        ZCeeUILogger.info("protocol={0},enableExtraTLSProtocols={1}", sslContext.getProtocol(), enableExtraTLSProtocols);
        ZCeeUILogger.exiting(TAG, "initSSLConfiguration()");
    }

    public boolean isClientCert() {
        // True exactly when certificate details are present; this single test decides both the SSL
        // setup path and whether basic credentials are sent.
        if (getConfiguration().getCertificateDetails() != null) {
            return true;
        }

        return false;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // The connection's name is its configuration name, which is also used in log messages and
        // version errors.
        return getConfiguration().getName();
    }

    /**
     * Check whether the supplied operation is supported (based on the set of operation IDs returned by the Admin API).
     * 
     * @param operID the name of the operation to check (corresponding to the operationId key in the document for the operation)
     * @throws ZosConnectUIException if the operation is not supported
     * @return true if the operation is supported
     */
    private boolean checkSupportedOperationID(String operID) throws ZosConnectUIException {
        boolean supported = false;

        // Example: if the admin document lists getApis but not createApi, getApis passes.
        // createApi then throws a translated OPERATION_NOT_AVAILABLE_WITH_VERSION error naming the
        // quoted ID, the connection name and the admin API version.
        if (!ListUtilz.contains(adminApiOperIDs, operID)) {
            String message = Xlat.error("OPERATION_NOT_AVAILABLE_WITH_VERSION", new String[] {
                "\"" + operID + "\"", getName(), adminApiVersion.toString() });
            throw new ZosConnectUIException(message);
        }
        // Callers ignore the return value and rely only on the exception, since false is never
        // returned.
        supported = true;

        return supported;
    }
}
