/*
 * Opens HTTP or HTTPS requests to a Db2 service manager, reads the list of native REST services
 * and the details of a single service. connect prepares the SSL socket factory with
 * initSSLConfiguration and then calls getServices as a test request; the connected flag becomes
 * true only if that request succeeds. getServices and getService both go through
 * configureDb2Connection, which replaces the shared db2Connection field, so each request must be
 * finished before the next one is configured. HTTP and parsing failures reach callers as
 * Db2UIException or ZosConnectUIException, which connect turns into connection or authentication
 * errors.
 */
package com.ibm.zosconnect.ui.service.rest.db2.connections.type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.service.rest.db2.Db2Xlat;
import com.ibm.zosconnect.ui.service.rest.db2.connections.categories.IDb2ServiceManagerConnection;
import com.ibm.zosconnect.ui.service.rest.db2.connections.models.Db2NativeService;
import com.ibm.zosconnect.ui.service.rest.db2.connections.models.Db2NativeServiceDetail;
import com.ibm.zosconnect.ui.service.rest.db2.impl.Db2UIException;
import com.ibm.zosconnect.ui.service.rest.db2.util.JsonSchemaUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Connection to a Db2 service manager, used to list the Db2 native REST
 * services and to fetch the details of a single service. See
 * {@link AbstractConnection} for more details on connections.
 */
@SuppressWarnings("restriction")
public class Db2ServiceManagerConnection extends AbstractConnection implements IDb2ServiceManagerConnection {
    
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
            + "5655-CEE (C) Copyright IBM Corp. 2019. All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Used as the class name in the logger's entering and exiting calls for everything except
     * connect, disconnect and isConnected.
     */
    public static final String TAG = Db2ServiceManagerConnection.class.getName();

    // Extended attribute keys for the connection timeouts
    public static final String CONNECT_TIMEOUT_KEY = "CONNECT_TIMEOUT";
    public static final String READ_TIMEOUT_KEY = "READ_TIMEOUT";

    /**
     * Defaults in milliseconds (30 seconds), used when the extended attribute is absent or cannot
     * be parsed as an int.
     */
    private static final Integer CONNECT_TIMEOUT_DEFAULT = 30000;
    private static final Integer READ_TIMEOUT_DEFAULT = 30000;

    private static final String HTTP_URI_PFX = "http://"; //$NON-NLS-1$
    private static final String HTTPS_URI_PFX = "https://"; //$NON-NLS-1$
    
    /**
     * Names of the service manager's own entries, which getServices leaves out of the list it
     * returns.
     */
    private static final String DB2_SERVICE_MANAGER = "DB2ServiceManager";
    private static final String DB2_SERVICE_DISCOVER = "DB2ServiceDiscover";
    /**
     * Text searched for in the pretty-printed request and response schemas; getService rejects any
     * service whose schemas contain it.
     */
    private static final String DECFLOAT_34_FORMAT = "DECFLOAT(34)";

    /**
     * Set to true only after a successful test request in connect, and cleared by disconnect or by
     * the start of the next connect.
     */
    private boolean connected = false;

    /**
     * Filled by initSSLConfiguration; the socket factory is what HTTPS requests use, and the
     * context is only read here to log its protocol.
     */
    private SSLContext sslContext;
    private SSLSocketFactory sslSocketFactory;

    /**
     * Looked up once when the instance is created, and used to resolve the configured credentials
     * ID into a user ID and password.
     */
    private ICredentialsManager credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();

    /**
     * Replaced by each configureDb2Connection call and then read by the request method that called
     * it.
     */
    private HttpURLConnection db2Connection;

    /*
     * (non-Javadoc)
     *
     * @see com.ibm.cics.core.comm.IConnection#connect()
     */
    @Override
    public void connect() throws ConnectionException {
        // Marks the connection as live only if a full services request succeeds, so bad
        // credentials, certificates or host settings are found here rather than on first use.
        final String methodName = "connect"; //$NON-NLS-1$
        ZCeeUILogger.entering(getClass().getName(), methodName);

        try {
            connected = false;
            // Must run before getServices, because an HTTPS request sets the socket factory this
            // builds, and that factory would otherwise be null.
            initSSLConfiguration();

            // Perform test connection
            getServices();
            connected = true;

        } catch (ZosConnectUIException e) {
            ZCeeUILogger.error(e);
            
            // Certificate failures are rethrown without an error dialog; HTTP 401 shows a dialog
            // and becomes an AuthenticationException; any other UI exception shows a dialog and
            // becomes a ConnectionException that carries its external message.
            if (e.isCausedByCertificateException()) {
                throw new ConnectionException(e);
            } else if (HttpStatusCodes.Unauthorized.equals(e.getHttpStatusCode())) {
                ZCeeErrorDialog.openError(e);
                throw new AuthenticationException(e.getExternalMessage());
            } else {
                ZCeeErrorDialog.openError(e);
                throw new ConnectionException(e.getExternalMessage(), e);
            }
        } catch (Exception e) {
            // Any other failure, such as a runtime error while parsing the response, is also shown
            // in a dialog and wrapped, so callers only ever see ConnectionException or its
            // AuthenticationException subtype.
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
            throw new ConnectionException(e);
        }

        ZCeeUILogger.exiting(getClass().getName(), methodName, connected);
    }
    
 
    /*
     * (non-Javadoc)
     *
     * @see com.ibm.cics.core.comm.IConnection#disconnect()
     */
    @Override
    public void disconnect() throws ConnectionException {
        // Only clears the flag; the next request still configures a new HTTP connection from
        // scratch.
        final String methodName = "disconnect"; //$NON-NLS-1$
        ZCeeUILogger.entering(getClass().getName(), methodName);

        connected = false;

        ZCeeUILogger.exiting(getClass().getName(), methodName);
    }
    
    /*
     * (non-Javadoc)
     *
     * @see com.ibm.cics.core.comm.IConnection#isConnected()
     */
    @Override
    public boolean isConnected() {
        final String methodName = "isConnected"; //$NON-NLS-1$
        ZCeeUILogger.entering(getClass().getName(), methodName);

        ZCeeUILogger.exiting(getClass().getName(), methodName, connected);
        return connected;
    }

    @Override
    public void initSSLConfiguration() throws IOException {
        // Chooses the client-certificate variant of the helper calls when certificate details are
        // configured, and the plain variant otherwise. Each getSSLContext result holds the
        // SSLContext at index 0 and the extra-protocol flag at index 1.
        final String methodName = "initSSLConfiguration"; //$NON-NLS-1$
        ZCeeUILogger.entering(TAG, methodName);

        boolean enableExtraTLSProtocols = false;

        if (isClientCert()) {
            final Object[] result = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(),
                    getConfiguration().getHost(), getConfiguration().getCertificateDetails());

            sslContext = (SSLContext) result[0];
            enableExtraTLSProtocols = (boolean) result[1];

            sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(),
                    getConfiguration().getHost(), getConfiguration().getCertificateDetails());

        } else {
            final Object[] result = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(),
                    getConfiguration().getHost());
            sslContext = (SSLContext) result[0];
            enableExtraTLSProtocols = (boolean) result[1];

            sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(),
                    getConfiguration().getHost());
        }
        // The extra-protocol flag is only logged in this class, together with the context's
        // protocol name.
        ZCeeUILogger.info("protocol={0},enableExtraTLSProtocols={1}", sslContext.getProtocol(), enableExtraTLSProtocols);
        ZCeeUILogger.exiting(TAG, methodName);
    }
    
    @Override
    public boolean isClientCert() {
        // Having certificate details decides both the SSL setup and whether a Basic Authorization
        // header is left out.
        if(getConfiguration().getCertificateDetails() != null) {
            return true;
        }
        return false;
    }

@Override
    public String getName() {
        // Also used as the argument of the IO error messages.
        return getConfiguration().getName();
    }

    /* 
     * Configure the service call connection
     */
    private void configureDb2Connection(final String uri) throws ZosConnectUIException {
        final String methodName = "configureDb2Connection"; //$NON-NLS-1$
        ZCeeUILogger.entering(TAG, methodName, uri);

        final ConnectionConfiguration configuration = getConfiguration();

        try {
            URL url = null;
            if (configuration.getSecureHint()) {
                url = new URL(HTTPS_URI_PFX + configuration.getHost() + ":" + configuration.getPort() + uri); //$NON-NLS-1$
                db2Connection = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection)db2Connection).setSSLSocketFactory(sslSocketFactory);
                ((HttpsURLConnection)db2Connection).setHostnameVerifier(new ZCeeHostnameVerifier());
            }
            // Plain HTTP when the connection is not marked secure
            else {
                url = new URL(HTTP_URI_PFX + configuration.getHost() + ":" + configuration.getPort() + uri); //$NON-NLS-1$
                db2Connection = (HttpURLConnection) url.openConnection();
            }

            // Setting timeouts
            Integer connectTimeout = NumberUtils.toInt(configuration.getExtendedAttribute(CONNECT_TIMEOUT_KEY),
                    CONNECT_TIMEOUT_DEFAULT);
            // NumberUtils.toInt returns the default when the attribute is null or not an int, so
            // an attribute of "abc" gives 30000 ms.
            db2Connection.setConnectTimeout(connectTimeout); // millis
            Integer readTimeout = NumberUtils.toInt(configuration.getExtendedAttribute(READ_TIMEOUT_KEY),
                    READ_TIMEOUT_DEFAULT);
            db2Connection.setReadTimeout(readTimeout); // millis

            // Set general connection requests and properties
            db2Connection.setRequestProperty("Content-Type", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            db2Connection.setRequestProperty("Accept", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
            db2Connection.setDoInput(true);
            db2Connection.setDoOutput(true);
            db2Connection.setUseCaches(false);

            // Every request built here is a GET, whether it lists the services or fetches one
            // service.
            db2Connection.setRequestMethod("GET"); //$NON-NLS-1$

            // Only Set Auth Header for Service Invocation if using credentials
            if (!isClientCert() && !StringUtils.isBlank(configuration.getCredentialsID())) {
                // A header is added only when no client certificate is configured, the credentials
                // ID is not blank and the manager finds a matching configuration; otherwise the
                // request goes out without an Authorization header.
                CredentialsConfiguration credentials = credentialsManager
                        .findCredentialsConfigurationByID(configuration.getCredentialsID());

                if (credentials != null) {
                    // Encodes user ID, colon, password in Base64; for example, user u and password
                    // p give "Basic dTpw".
                    db2Connection.addRequestProperty("Authorization", "Basic " + new String(Base64.getEncoder()  //$NON-NLS-1$
                            .encode(new String(credentials.getUserID() + ":" + credentials.getPassword()).getBytes()))); //$NON-NLS-1$
                }
            }
        } catch (IOException ioe) {
            // Opening the connection or setting the request method can fail with an IOException,
            // which is reported with this connection's name.
            throw new Db2UIException(ioe,
                    Db2Xlat.label("DB2_CONNECTION_IO_EXCEPTION", getName())); //$NON-NLS-1$

        }

        ZCeeUILogger.exiting(TAG, methodName);
        return;
    }

    /*
     * Lists the Db2 native REST services, leaving out the service manager's
     * own services.
     */
    @Override
    public List<Db2NativeService> getServices() throws ZosConnectUIException {
        // Sends GET /services and reads the "DB2Services" array from the JSON object in the
        // response. An empty array yields an empty list.
        final String methodName = "getServices"; //$NON-NLS-1$
        ZCeeUILogger.entering(TAG, methodName);

        List<Db2NativeService> db2Services = new ArrayList<>();

        configureDb2Connection("/services"); //$NON-NLS-1$

        try {
            db2Connection.connect();

            // For any status other than 200, the error body is read line by line, with an empty
            // stream used when the server sends none, so the exception can carry the server's
            // text.
            if (db2Connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Extract Error Message
                try (BufferedReader br = new BufferedReader(new InputStreamReader(db2Connection.getErrorStream() != null
                        ? db2Connection.getErrorStream() : new ByteArrayInputStream(new byte[0])))) {
                    final StringBuilder responseBody = new StringBuilder();
                    for (String line = br.readLine(); line != null; line = br.readLine()) {
                        responseBody.append(line).append("\n"); //$NON-NLS-1$
                    }
                    
                    // The message label gets the numeric status code, for example "404", while the
                    // wrapped cause holds the response body with each line ending in a newline.
                    final Db2UIException cause = new Db2UIException(new ZosConnectUIException(responseBody.toString()),
                            Db2Xlat.label("DB2_ERROR_MESSAGE", db2Connection.getResponseCode() +"")); //$NON-NLS-1$
                    throw cause;
                }
               
            }
            
            try (BufferedReader br = new BufferedReader(new InputStreamReader(db2Connection.getInputStream()))) {
                final Gson gson = new Gson();
                // Gson reads the whole body into one JsonObject before any service is checked.
                final JsonObject responseJson = gson.fromJson(br, JsonObject.class);

                final JsonArray services = responseJson.getAsJsonArray("DB2Services");
                for (final JsonElement service : services) {
                    final Db2NativeService db2Service = gson.fromJson(service, Db2NativeService.class);

                    // Check for missing name attribute
                    if (db2Service.getServiceName() == null) {
                        // A single entry without a name fails the whole listing, not only that
                        // entry.
                        throw new ZosConnectUIException(Db2Xlat.label("MISSING_DB2_SERVICE_NAME"));
                    }
                    
                    // Ignore service manager eye catchers
                    if (!db2Service.getServiceName().equals(DB2_SERVICE_MANAGER) && !db2Service.getServiceName().equals(DB2_SERVICE_DISCOVER)) {
                        // Only entries whose names differ from both service manager names are
                        // added and logged.
                        db2Services.add(db2Service);
                        
                        ZCeeUILogger.info("Db2 native REST service added to list. Name: {0} CollectionId: {1} Version: {2}",
                                db2Service.getServiceName(),db2Service.getServiceCollectionID(),db2Service.getVersion());
                    }
                }
               
            }
        } catch (IOException ioe) {
            // Network failures during the request or while reading the response are reported with
            // this connection's name.
            throw new Db2UIException(ioe,
                    Db2Xlat.label("DB2_CONNECTION_IO_EXCEPTION", getName())); //$NON-NLS-1$
        }

        ZCeeUILogger.exiting(TAG, methodName);
        return db2Services;
    }
    
    /*
     * Fetches the details of the given service, including its request and
     * response JSON schemas.
     */
    @Override
    public Db2NativeServiceDetail getService(Db2NativeService service) throws ZosConnectUIException {
        // Fetches one service's detail, cleans its request and response schemas with
        // JsonSchemaUtil, and then rejects it if either schema contains DECFLOAT(34).
        final String methodName = "getService"; //$NON-NLS-1$
        ZCeeUILogger.entering(TAG, methodName);

        Db2NativeServiceDetail db2ServiceDetail = null;

        // Use the path of the service URL from "/services" onward
        configureDb2Connection(service.getServiceURL().substring(service.getServiceURL().indexOf("/services")));

        try {
            db2Connection.connect();

            if (db2Connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Extract Error Message
                try (BufferedReader br = new BufferedReader(new InputStreamReader(db2Connection.getErrorStream() != null
                        ? db2Connection.getErrorStream() : new ByteArrayInputStream(new byte[0])))) {
                    final StringBuilder responseBody = new StringBuilder();
                    for (String line = br.readLine(); line != null; line = br.readLine()) {
                        responseBody.append(line).append("\n"); //$NON-NLS-1$
                    }
                    
                    final Db2UIException cause = new Db2UIException(new ZosConnectUIException(responseBody.toString()),
                            Db2Xlat.label("DB2_ERROR_MESSAGE", db2Connection.getResponseCode() +""));
                    throw cause;
                }
               
            }
            
            try (BufferedReader br = new BufferedReader(new InputStreamReader(db2Connection.getInputStream()))) {
                final Gson gson = new Gson();
                final JsonObject responseJson = gson.fromJson(br, JsonObject.class);
                
                // The detail sits in the response under a key equal to the service name.
                final JsonObject serviceObj = responseJson.getAsJsonObject(service.getServiceName());
                db2ServiceDetail = gson.fromJson(serviceObj, Db2NativeServiceDetail.class);
                
                // Both schemas are cleaned before the DECFLOAT(34) check, so that check sees the
                // cleaned form.
                JsonSchemaUtil.cleanSchema(db2ServiceDetail.getRequestSchema());
                JsonSchemaUtil.cleanSchema(db2ServiceDetail.getResponseSchema());
            }
        } catch (IOException ioe) {
            throw new Db2UIException(ioe,
                    Db2Xlat.label("DB2_CONNECTION_IO_EXCEPTION", getName())); //$NON-NLS-1$
        }
        
        // Reject JSON schemas that contain DECFLOAT(34)
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // The request schema is checked first, so a service whose schemas both contain the marker
        // reports the request schema error.
        if (gson.toJson(db2ServiceDetail.getRequestSchema()).contains(DECFLOAT_34_FORMAT)) {
            ZCeeUILogger.info("Request JSON schema: {0}", db2ServiceDetail.getRequestSchema());
            throw new ZosConnectUIException(Db2Xlat.label("JSON_REQ_SCHEMA_UNTYPED_TO_DECFLOAT_ERROR"));
        }
        // Reached only when the request schema is free of the marker; the schema is logged before
        // the error is thrown.
        if (gson.toJson(db2ServiceDetail.getResponseSchema()).contains(DECFLOAT_34_FORMAT)) {
            ZCeeUILogger.info("Response JSON schema: {0}", db2ServiceDetail.getResponseSchema());
            throw new ZosConnectUIException(Db2Xlat.label("JSON_RES_SCHEMA_UNTYPED_TO_DECFLOAT_ERROR")); //$NON-NLS-1$
        }

        ZCeeUILogger.exiting(TAG, methodName, db2ServiceDetail);
        return db2ServiceDetail;
    } 
}
