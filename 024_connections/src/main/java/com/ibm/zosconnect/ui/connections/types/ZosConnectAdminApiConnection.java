/*
 * Connection to an Admin API server that serves each server operation with a newly built generated
 * client. Each operation creates a ZosConnectAdminApi around a new ApiClient and calls
 * configureApiClient to apply this connection's host, port, timeouts, SSL settings and
 * credentials. It then makes its REST calls and, for most operations, passes the response through
 * ZosConnectAdminApiModelConverter. connect tests the server by listing APIs and sets a connected
 * flag, which disconnect clears. No client is kept between calls, and the SSL objects are rebuilt
 * into instance fields each time configureApiClient runs.
 */
package com.ibm.zosconnect.ui.connections.types;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.ExplorerHostnameVerifier;
import com.ibm.cics.core.comm.ExplorerSecurityHelper;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectAdminApiModelConverter;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectDeleteApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.api.ZosConnectAdminApi;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiClient;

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

public class ZosConnectAdminApiConnection extends AbstractConnection implements IZosConnectAdminApiConnection {

	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-CEE (C) Copyright Acme Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
	
	/**
	 * Used as the class name in the trace entries written by initSSLConfiguration.
	 */
	public static final String TAG = ZosConnectAdminApiConnection.class.getName();
	
	/**
	 * Extended-attribute keys read by configureApiClient. A missing or non-numeric value falls
	 * back to the default of 30000.
	 */
	public static final String CONNECT_TIMEOUT_KEY = "CONNECT_TIMEOUT";
	
	public static final String READ_TIMEOUT_KEY = "READ_TIMEOUT";

	private static final Integer CONNECT_TIMEOUT_DEFAULT = 30000;
	
	private static final Integer READ_TIMEOUT_DEFAULT = 30000;
	
	/**
	 * Scheme prefixes; getAdminApiBasePath chooses between them using the configuration's secure
	 * hint.
	 */
	private static final String HTTP_URI_PFX = "http://";
	
	private static final String HTTPS_URI_PFX = "https://";
	
	/**
	 * Cleared when connect starts and by disconnect, and set true only after a successful test in
	 * connect. The other operations never read or change it.
	 */
	private boolean connected = false;

	/**
	 * Filled by initSSLConfiguration and handed to the ApiClient only when the configuration's
	 * secure hint is set.
	 */
	private SSLContext sslContext;
	
	private SSLSocketFactory sslSocketFactory;

	
	@Override
	public List<ZosConnectApi> getApis() throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		// connect uses getApis as its probe, so a failure here decides whether a connection test
		// succeeds.
		return ZosConnectAdminApiModelConverter.convert(adminApi.getApis(), adminApi.getApiClient());
		
	}
	
	@Override
	public List<Pair<ZosConnectApi,ZosConnectApiDetail>> getApisWithDetails() throws ZosConnectUIException {
		
		List<Pair<ZosConnectApi, ZosConnectApiDetail>> apiPairs = new ArrayList<Pair<ZosConnectApi,ZosConnectApiDetail>>();
		ZosConnectAdminApi adminApi = new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		// Makes one list call, then one getApi call per API, each through its own newly configured
		// client. Three APIs therefore mean four requests, and a failure on any single detail
		// aborts the whole result.
		List<ZosConnectApi> apis = ZosConnectAdminApiModelConverter.convert(adminApi.getApis(), adminApi.getApiClient());
		for (ZosConnectApi api : apis) {
			apiPairs.add(Pair.of(api, this.getApi(api)));
		}
		return apiPairs;
		
	}

	@Override
	public ZosConnectApiDetail createApi(byte[] apiArchive, ZosConnectApiStatus status) throws ZosConnectUIException {

		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		try {
			// The status is sent as its toString text, so a null status throws
			// NullPointerException here. A URISyntaxException from the URL handling is wrapped as
			// ZosConnectUIException.
			return ZosConnectAdminApiModelConverter.convert(adminApi.createApi(apiArchive, status.toString()), adminApi.getApiClient());
		} catch (URISyntaxException e) {
			throw new ZosConnectUIException(e);
		}
		
	}

	@Override
	public ZosConnectApiDetail getApi(ZosConnectApi api) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		try {
			// The API is looked up by name only, and api must be non-null.
			return ZosConnectAdminApiModelConverter.convert(adminApi.getApi(api.getName()), adminApi.getApiClient());
		} catch (URISyntaxException e) {
			throw new ZosConnectUIException(e);
		}
		
	}

	@Override
	public ZosConnectApiDetail updateApi(String nameOfApiToUpdate, byte[] apiArchive) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		try {
			// Sends the archive with a null status. startApi and stopApi call the same updateApi
			// the other way round: with a status and a null archive.
			return ZosConnectAdminApiModelConverter.convert(adminApi.updateApi(nameOfApiToUpdate, null, apiArchive), adminApi.getApiClient());
		} catch (URISyntaxException e) {
			throw new ZosConnectUIException(e);
		}
		
	}

	@Override
	public ZosConnectApiDetail startApi(String nameOfApiToStart) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		try {
			// Sends the enum's toString text as the new status and no archive.
			return ZosConnectAdminApiModelConverter.convert(adminApi.updateApi(nameOfApiToStart, ZosConnectApiStatus.STARTED.toString(), null), adminApi.getApiClient());
		} catch (URISyntaxException e) {
			throw new ZosConnectUIException(e);
		}
		
	}
	
	@Override
	public ZosConnectApiDetail stopApi(String nameOfApiToStop) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		try {
			return ZosConnectAdminApiModelConverter.convert(adminApi.updateApi(nameOfApiToStop, ZosConnectApiStatus.STOPPED.toString(), null), adminApi.getApiClient());
		} catch (URISyntaxException e) {
			throw new ZosConnectUIException(e);
		}
		
	}
	
	

	@Override
	public ZosConnectDeleteApi deleteApi(String nameOfApiToDelete) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		// The converter needs a non-null DeleteApi response.
		return ZosConnectAdminApiModelConverter.convert(adminApi.deleteApi(nameOfApiToDelete), adminApi.getApiClient());
		
	}
	
	@Override
	public String getSwagger(ZosConnectApiDetail zosConnectApiDetail) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		String apiBasePath = "";
		URI uri = null;
		
		try {
			// A null apiUrl throws NullPointerException from the URI constructor, and that
			// exception is not wrapped.
			uri = new URI(zosConnectApiDetail.getApiUrl());
			apiBasePath = uri.getPath();
			if (StringUtils.startsWith(apiBasePath, "/")) {
				apiBasePath = StringUtils.substring(apiBasePath, 1);
			}
		} catch (URISyntaxException e) {
			throw new ZosConnectUIException(e);
		} 
		
		return adminApi.getApiDocs(apiBasePath);
	}

	
	@Override
	public List<ZosConnectService> getServices() throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		return ZosConnectAdminApiModelConverter.convert(adminApi.getServices(), adminApi.getApiClient());
		
	}
	
	@Override
	public byte[] getServiceArchive(String nameOfServiceToRetrieve) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		// This call and the two schema calls below return the server's content directly, with no
		// model conversion.
		return adminApi.getServiceArchive(nameOfServiceToRetrieve);
	}

	@Override
	public String getServiceRequestSchema(String nameOfServiceToRetrieve) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		return adminApi.getServiceRequestSchema(nameOfServiceToRetrieve);
	}

	@Override
	public String getServiceResponseSchema(String nameOfServiceToRetrieve) throws ZosConnectUIException {
		
		ZosConnectAdminApi adminApi =new ZosConnectAdminApi(new ApiClient());
		configureApiClient(adminApi.getApiClient());
		
		return adminApi.getServiceResponseSchema(nameOfServiceToRetrieve);
	}

	
	/**
	 * Test Connection
	 */
	@Override
	public void connect() throws ConnectionException {
		
		ZosConnectUILogger.entering(getClass().getName(),"connect()");
		

		try {
			
			// Cleared first so that a failed test leaves the connection reported as not connected.
			connected = false;
			
			/* get a list of apis */
			getApis();
			connected = true;
			
			
		} catch (ZosConnectUIException z) {
			ZosConnectUILogger.error(z);
			// Certificate failures are rethrown wrapping the original exception, and no dialog
			// opens. Other UI exceptions open an error dialog and pass on only their external
			// message.
			if (z.isCausedByCertificateException()) {
				throw new ConnectionException(z);
			} else {
				ZosConnectErrorDialog.openError(z, true);
				throw new ConnectionException(z.getExternalMessage());
				
			}
		} catch (Exception e) {
			
			// Any other exception is logged, shown in a dialog and rethrown wrapped.
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e, true);
			
			throw new ConnectionException(e);
		}
		
		// Exit is logged only on success, because every failure path leaves by throwing.
		ZosConnectUILogger.exiting(getClass().getName(),"connect()");
	}

	/**
	 * DisConnection
	 */
	@Override
	public void disconnect() throws ConnectionException {

		ZosConnectUILogger.entering(getClass().getName(),"disconnect()");
		
		// Only the flag is cleared. Nothing is held open, since each operation builds and discards
		// its own client.
		connected = false;
		
		ZosConnectUILogger.exiting(getClass().getName(),"disconnect()");
		
		
	}

	/**
	 * Is Connected
	 */
	@Override
	public boolean isConnected() {

		ZosConnectUILogger.entering(getClass().getName(),"isConnected()");
		ZosConnectUILogger.exiting(getClass().getName(),"isConnected()");
		
		return connected;
	}

	
	/**
	 * Helper to take this connection's configuration and use it to configure the swagger client
	 * @param apiClient
	 * @throws ZosConnectUIException
	 */
	public void configureApiClient(ApiClient apiClient) throws ZosConnectUIException {
		
		try {
			// The client is given this connection object itself, and the converter later reads the
			// host and port back from it.
			ConnectionConfiguration config = this.getConfiguration();
			/* set connection on api client */
			apiClient.setConnection(this);
					
			/* the zosconnect admin api expects the entire url as the basepath */
			
			apiClient.setBasePath(this.getAdminApiBasePath());			
			// For example, an attribute of "60000" gives 60000, while an absent attribute or "abc"
			// gives 30000.
			Integer connectTimeout = NumberUtils.toInt(config.getExtendedAttribute(CONNECT_TIMEOUT_KEY), CONNECT_TIMEOUT_DEFAULT);
			apiClient.setConnectTimeout(connectTimeout);
			Integer readTimeout = NumberUtils.toInt(config.getExtendedAttribute(READ_TIMEOUT_KEY), READ_TIMEOUT_DEFAULT);
			apiClient.setReadTimeout(readTimeout);
			// Runs on every call, even for a non-secure configuration, and replaces the SSL
			// objects from any earlier call. A failure here therefore aborts a plain HTTP setup as
			// well.
			initSSLConfiguration();
			
			// Only a secure configuration receives the SSL context, the socket factory and a
			// hostname verifier.
			if (config.getSecureHint()) {
				apiClient.setSSLContext(sslContext);
				apiClient.setSSLSocketFactory(sslSocketFactory);
				apiClient.setHostnameVerifier(new ExplorerHostnameVerifier());
			}
			
			/* If not using client cert username/password authentication is required */
			apiClient.setIsClientCert(isClientCert());
			// Credentials are set only when no certificate details exist. With a certificate, the
			// user ID and password are never given to the client.
			if (!isClientCert()) {
				apiClient.setUsername(config.getUserID());
				apiClient.setPassword(config.getPassword());
			}

			
		} catch (Exception e) {
			// Any failure, including checked ones from initSSLConfiguration, is wrapped as
			// ZosConnectUIException.
			throw new ZosConnectUIException(e);
		}
		
	}
	
	
	private String getAdminApiBasePath() {
		
		StringBuilder basePath = new StringBuilder();
		ConnectionConfiguration config = getConfiguration();
		
		if (config.getSecureHint()) {
			basePath.append(HTTPS_URI_PFX);
		} else {
			basePath.append(HTTP_URI_PFX);
		}
		
		basePath.append(config.getHost());
		basePath.append(":");
		basePath.append(config.getPort());
		
		return basePath.toString();
	}
	
	/**
	 * Create the SSLContext and SSLSocketFactory for this connection.
	 * 
	 * @throws IOException
	 */
	public void initSSLConfiguration() throws IOException {

		ZosConnectUILogger.entering(TAG, "initSSLConfiguration()");

		// Cleared first so that a failing helper call leaves no SSL objects behind from an earlier
		// configuration.
		sslContext = null;
		sslSocketFactory = null;
		boolean enableExtraTLSProtocols = false;

		// The certificate-details overloads are used when a client certificate is configured, and
		// the host-only overloads otherwise.
		if (isClientCert()) {

			Object[] helper = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(),
					getConfiguration().getHost(), getConfiguration().getCertificateDetails());
			// The helper returns an array whose first element is cast to SSLContext and whose
			// second is cast to Boolean. Here the flag is only logged.
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (Boolean) helper[1];
			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(),
					getConfiguration().getHost(), getConfiguration().getCertificateDetails());

		} else {

			Object[] helper = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(),
					getConfiguration().getHost());
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (Boolean) helper[1];
			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(),
					getConfiguration().getHost());
		}
		
		ZosConnectUILogger.info("protocol()={0},enableExtraTLSProtocols={1}", sslContext.getProtocol(), enableExtraTLSProtocols);

		ZosConnectUILogger.exiting(TAG, "initSSLConfiguration()");
	}

	
	/**
	 * Return true if this connection is using a client certificate to authenticate
	 * 
	 * @return true if config contains client certificate details
	 */
	public boolean isClientCert() {
		
		// Client-certificate authentication is inferred only from certificate details being
		// non-null in the configuration.
		boolean isClientCert = false;

		//Get hold of the certificate details
		if (getConfiguration().getCertificateDetails() != null) {
			isClientCert = true;
		}
		
		return isClientCert;
	}




	@Override
	public String getName() {
		// The name is read from the configuration each time rather than stored on this object.
		return getConfiguration().getName();
	}
}
