/*
 * Manages an IMS database connection over JDBC for a saved connection configuration. When the
 * configuration is marked secure, connect first probes the host's certificate chain over HTTPS. It
 * then loads the IMS JDBC driver, builds the SSL settings, opens a test connection through
 * getConnection and closes it, and sets the connected flag only if all of that succeeds.
 * getConnection builds a jdbc:ims URL from the host, port, PSB name, timeout, array options, SSL
 * store settings and optional trace settings. On secure configurations it reads the SSLContext
 * that initSSLConfiguration stores, so that method must run first, and disconnect and setConnected
 * only change the flag.
 */
package com.ibm.zosconnect.ui.service.imsdb.connections.types;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.AuthenticationException;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.ExplorerSecurityHelper;
import com.ibm.zosconnect.ui.common.connections.ZCeeHostnameVerifier;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.util.http.HttpStatusCodes;
import com.ibm.zosconnect.ui.service.imsdb.connections.categories.IImsDbConnection;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.math.NumberUtils;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class ImsDbConnection extends AbstractConnection implements IImsDbConnection {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	public static final String TAG = ImsDbConnection.class.getName();
	/**
	 * Extended attribute key holding a timeout in milliseconds; both the JDBC login timeout and
	 * the HTTPS probe's connect timeout read it, and both default to 30000 when it is absent or
	 * not a number.
	 */
	public static final String CONNECT_TIMEOUT_KEY = "CONNECT_TIMEOUT"; //$NON-NLS-1$
	/**
	 * Flag reported by isConnected; it is a plain field, not derived from any open connection,
	 * because connect closes its test connection straight away.
	 */
	private boolean connected = false;
	/**
	 * Assigned only by initSSLConfiguration; getConnection reads its protocol on secure
	 * configurations, so it stays null until that method has run.
	 */
	private SSLContext sslContext;
	/**
	 * Assigned alongside sslContext and used only by the certificate-chain probe in
	 * checkConnectionCertChain.
	 */
	private SSLSocketFactory sslSocketFactory;
	private ZosConnectPreferencesWrapper prefsWrapper = new ZosConnectPreferencesWrapper();

	public ImsDbConnection() {
	}

	/**
	 * Opens a new JDBC connection that the caller owns and must close. A null array argument
	 * throws NullPointerException on unboxing, and SQL failures come back wrapped in
	 * ZosConnectUIException.
	 */
	public Connection getConnection(String psbName, Boolean array) throws ZosConnectUIException {
		ZCeeUILogger.entering(this.getClass().getName(), "getIMSConnection()", new Object[0]);
		Connection imsConnection = null;
		ConnectionConfiguration configuration = getConfiguration();
		String hostname = configuration.getHost();
		String portnum = Integer.toString(configuration.getPort());
		String username = configuration.getUserID();
		String password = configuration.getPassword();
		// NumberUtils.toInt falls back to 30000 for a missing or non-numeric attribute. The driver
		// option takes seconds, so 45000 becomes 45, and any value under 1000 truncates to 0.
		int loginTimeout = NumberUtils.toInt(configuration.getExtendedAttribute(CONNECT_TIMEOUT_KEY), 30 * 1000); // default
																													// 30
																													// seconds
		long seconds = TimeUnit.MILLISECONDS.toSeconds(loginTimeout);
		boolean isSsl = configuration.getSecureHint();
		
		String arrayParms;
        // True keeps tables unflattened and expands array result sets; false asks the driver to
        // flatten tables.
        if(array) {
            arrayParms = "flattenTables=false;expandArrayResultSet=true;";
        } else {
            arrayParms = "flattenTables=true;";
        }

		String connectionURL;
		connectionURL = "jdbc:ims://" + hostname + ":" + portnum + "/" + psbName + ":" + "loginTimeout=" + seconds + ";dpsbOnCommit=true;fetchSize=0;preloadUserTypeConverters=false;" + arrayParms;

		if (isSsl) {
			String sslTrustStoreLocationStr = ExplorerSecurityHelper.getCurrentTrustStore();
			String sslTrustStorePassphraseStr = ExplorerSecurityHelper.getCurrentTrustStorePassphrase();

			String sslKeyStoreLocationStr = ExplorerSecurityHelper.getCurrentKeyStore();
			String sslKeyStorePassphraseStr = ExplorerSecurityHelper.getCurrentKeyStorePassphrase();

			// Throws NullPointerException if initSSLConfiguration has not yet run on this
			// instance, since sslContext is only assigned there.
			String sslProtocol = sslContext.getProtocol();

            connectionURL += "sslConnection=true;";
			// Each store setting and the protocol are appended only when non-null and non-empty,
			// so an unset one leaves its option out of the URL entirely.
			if (sslTrustStoreLocationStr != null && !sslTrustStoreLocationStr.isEmpty()) {
				connectionURL += "sslTrustStoreLocation=" + sslTrustStoreLocationStr + ";";
			}
			if (sslTrustStorePassphraseStr != null && !sslTrustStorePassphraseStr.isEmpty()) {
				connectionURL += "sslTrustStorePassword=" + sslTrustStorePassphraseStr + ";";
			}
			if (sslKeyStoreLocationStr != null && !sslKeyStoreLocationStr.isEmpty()) {
				connectionURL += "sslKeyStoreLocation=" + sslKeyStoreLocationStr + ";";
			}
			if (sslKeyStorePassphraseStr != null && !sslKeyStorePassphraseStr.isEmpty()) {
				connectionURL += "sslKeyStorePassword=" + sslKeyStorePassphraseStr + ";";
			}
			if (sslProtocol != null && !sslProtocol.isEmpty()) {
				connectionURL += "sslSecureSocketProtocol=" + sslProtocol + ";";
			}

		}

		// This is for tracing
		boolean isTraceOn = prefsWrapper.getVerboseLogging();
		if (isTraceOn) {
			String connId = configuration.getName();
			// Colons in the configuration name become dashes for the file name, so a name of a:b
			// gives IMS_JDBC_trace_a-b.txt in the workspace .metadata folder. The file is
			// overwritten on each connection because append is false.
			connId = connId.replace(':', '-');
			String traceFileName = "IMS_JDBC_trace_" + connId + ".txt";
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot workspaceRoot = workspace.getRoot();
			IPath metadataPath = workspaceRoot.getRawLocation().append(".metadata");
			String metadataFolderStr = metadataPath.toOSString();
			connectionURL += "traceFile=" + traceFileName + ";traceFileAppend=false;traceLevel=-1;traceDirectory=" + metadataFolderStr + ";";
		}

		try {
			imsConnection = DriverManager.getConnection(connectionURL, username, password);
		} catch (SQLException e) {
			throw new ZosConnectUIException(e);
		}

		ZCeeUILogger.exiting(this.getClass().getName(), "getIMSConnection()", new Object[0]);
		return imsConnection;
	}

	/**
	 * Probes the secure endpoint before the JDBC connect. An HTTPS request to the configured host
	 * and port performs the TLS handshake with the configured socket factory and hostname
	 * verifier. An untrusted certificate, a hostname mismatch or a timeout surfaces as an
	 * IOException wrapped in ZosConnectUIException. No response is read, and the connection is
	 * dropped right after connect.
	 */
	private void checkConnectionCertChain() throws ZosConnectUIException {
		ZCeeUILogger.entering(TAG, "checkCert", new Object[0]);
		ConnectionConfiguration configuration = getConfiguration();

		try {
			// Needed here because this probe runs before connect's own initSSLConfiguration call,
			// and sslSocketFactory would otherwise be null on a first connect.
			initSSLConfiguration();

			URL url = null;
			url = new URL("https://" + configuration.getHost() + ":" + configuration.getPort());
			HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();
			urlConn.setSSLSocketFactory(sslSocketFactory);
			urlConn.setHostnameVerifier(new ZCeeHostnameVerifier());
			Integer connectTimeout = NumberUtils.toInt(configuration.getExtendedAttribute(CONNECT_TIMEOUT_KEY), 30 * 1000); // default
																															// 30
																															// seconds
			urlConn.setConnectTimeout(connectTimeout);
			urlConn.setRequestProperty("Content-Type", "application/json");
			urlConn.setRequestProperty("Accept", "application/json");
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("GET");

			urlConn.connect();

			urlConn.disconnect();
		} catch (IOException ioe) {
			throw new ZosConnectUIException(ioe);
		}

		ZCeeUILogger.exiting(TAG, "checkCert", new Object[0]);
	}

	public void connect() throws ConnectionException {
	    ZCeeUILogger.entering(this.getClass().getName(), "connect()", new Object[0]);
		ConnectionConfiguration cc = getConfiguration();
		boolean isSsl = cc.getSecureHint();
		// The certificate probe runs only for secure configurations; any failure, runtime errors
		// included, becomes a ConnectionException before the driver is loaded.
		if (isSsl) {
			try {
				checkConnectionCertChain();
			} catch (Throwable e) {
				throw new ConnectionException(e.getMessage(), e);
			}
		}

		try {
			// IMS JDBC driver classes used in connect
			Class.forName("com.ibm.ims.jdbc.IMSDriver");
			try {
				// Cleared first so that a failed attempt leaves the connection reported as down
				// even if an earlier connect succeeded.
				connected = false;
				initSSLConfiguration();
				// Uses a fixed PSB name with array expansion off, and the returned connection is
				// closed at once because only reaching the host matters.
				Connection imsConnection = getConnection("DFSCP000", false);
				// The test connection is only needed to verify connectivity.
				if (imsConnection!=null) {
					imsConnection.close();
				}
				connected = true;
			} catch (ZosConnectUIException e) {
				ZCeeUILogger.error(e);
				// An Unauthorized status carried by the wrapped exception is reported as
				// AuthenticationException with the external message; every other failure becomes a
				// ConnectionException.
				if (HttpStatusCodes.Unauthorized.equals(e.getHttpStatusCode())) {
					ZCeeErrorDialog.openError(e);
					throw new AuthenticationException(e.getExternalMessage());
				}
				ZCeeErrorDialog.openError(e, true);
				throw new ConnectionException(e.getExternalMessage());
			} catch (Exception e) {
				ZCeeUILogger.error(e);
				ZCeeErrorDialog.openError(e, true);
				throw new ConnectionException(e);
			}		
		} catch (ClassNotFoundException e) {
	    	ZCeeUILogger.error(e);
	    	ZCeeErrorDialog.openError(e);
	    }

		ZCeeUILogger.exiting(this.getClass().getName(), "connect()", new Object[0]);
	}

	public void disconnect() throws ConnectionException {
		ZCeeUILogger.entering(this.getClass().getName(), "disconnect()", new Object[0]);
		// Only clears the flag, since this class keeps no JDBC connection open to close.
		connected = false;
		ZCeeUILogger.exiting(this.getClass().getName(), "disconnect()", new Object[0]);
	}

	public boolean isConnected() {
		ZCeeUILogger.entering(this.getClass().getName(), "isConnected()", new Object[0]);
		ZCeeUILogger.exiting(this.getClass().getName(), "isConnected()", new Object[0]);
		return connected;
	}

	public void initSSLConfiguration() throws IOException {
		ZCeeUILogger.entering(TAG, "initSSLConfiguration()", new Object[0]);
		boolean enableExtraTLSProtocols = false;
		// Certificate details, when present, select the overloads that take them; otherwise the
		// context comes from the name and host alone. In both cases helper[0] is the SSLContext
		// and helper[1] a Boolean.
		if (isClientCert()) {
			Object[] helper = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(), getConfiguration().getHost(),
					getConfiguration().getCertificateDetails());
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (Boolean) helper[1];
			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), getConfiguration().getHost(),
					getConfiguration().getCertificateDetails());
		} else {
			Object[] helper = ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(), getConfiguration().getHost());
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (Boolean) helper[1];

			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), getConfiguration().getHost());
		}
		ZCeeUILogger.info("protocol={0},enableExtraTLSProtocols={1}", new Object[] { sslContext.getProtocol(), enableExtraTLSProtocols });
		ZCeeUILogger.exiting(TAG, "initSSLConfiguration()", new Object[0]);
	}

	public boolean isClientCert() {
		// True whenever certificate details are set, whether or not the configuration is marked
		// secure.
		if (getConfiguration().getCertificateDetails() != null)
			return true;

		return false;
	}

	@Override
	public String getName() {
		return getConfiguration().getName();
	}

	@Override
	public void setConnected(boolean connectedState) {
		ZCeeUILogger.entering(this.getClass().getName(), "setConnected()", new Object[0]);
		ZCeeUILogger.exiting(this.getClass().getName(), "setConnected()", new Object[0]);
		// Sets the flag directly, with no connection attempt or check.
		connected = connectedState;
	}
}
