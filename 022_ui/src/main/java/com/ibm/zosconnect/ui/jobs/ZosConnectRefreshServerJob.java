/*
 * Background job that rebuilds one server node's subtree from the server's current API list. It
 * first takes the server node's lock, then reuses or creates the APIs folder as the node's first
 * child and empties it. When the connection is live, it adds one child node per API and records
 * each API with its detail in a map that callers read through getApis. If not connected, the
 * server is marked disconnected and its children are removed. The navigator view is refreshed on
 * the UI thread and the lock released however the run ends.
 */
package com.ibm.zosconnect.ui.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.utils.ZosConnectAdminApiUtils;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;
import com.ibm.zosconnect.ui.util.ZosConnectAdminApiUIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;

public class ZosConnectRefreshServerJob extends ZosConnectJob {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Class name passed to the trace calls in run.
	 */
	private static final String ClassName = ZosConnectRefreshServerJob.class.getName();

	private ZosConnectServerNode server;
	/**
	 * One entry per API returned by the server; cleared at the start of each run and left empty
	 * when disconnected or when the fetch fails.
	 */
	private Map<ZosConnectApi, ZosConnectApiDetail> apis;

	public ZosConnectRefreshServerJob(ZosConnectServerNode server) {
		super(Xlat.description("STATUS_REFRESHING_SERVER", //$NON-NLS-1$
				new String[] { ZosConnectAdminApiUIUtils.getServerNameWithHostAndPort(server) }));

		this.server = server;
		this.apis = new HashMap<>();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		ZosConnectUILogger.entering(ClassName, "run(IProgressMonitor)", new Object[0]); //$NON-NLS-1$

		try {

			// When acquireLock returns false the job ends with CANCEL_STATUS before touching the
			// tree or the map; the finally block still runs.
			if (!server.acquireLock()) {
				return Status.CANCEL_STATUS;
			}

			monitor.worked(50);
			this.apis.clear();

			ConnectionProfile profile = server.getConnectionProfile();
			// The connection may be null, which is treated below the same as an unconnected
			// server.
			IZosConnectAdminApiConnection connection = ZosConnectAdminApiUtils.getConnection(profile, false);
			server.setName(profile.getName());

			// get the apis folder under server
			ZosConnectApisFolder apiFolder = (ZosConnectApisFolder) ArrayUtilz.getFirstElement(server.getChildren());

			// if new server or apis folder just created, need to create
			// apis folder and add to server
			if (apiFolder == null) {
				// A null first child is taken to mean there is no APIs folder yet, so one is
				// created and attached.
				apiFolder = new ZosConnectApisFolder(server);
				server.addChild(apiFolder);
			}
			// else we have an existing api folder
			else {
				// wipe out any contents under api folder
				apiFolder.removeChildren();
			}

			// if server is connected (api's are supported and connected to
			// server)
			if ((connection != null) && connection.isConnected()) {
				// The live connection is kept on the node; the start and remove jobs later read it
				// back through getConnection.
				server.setConnected(true);
				server.setConnection(connection);

				// get api list
				List<Pair<ZosConnectApi, ZosConnectApiDetail>> apiList = connection.getApisWithDetails();

				// populate API's tree
				if (apiList != null && !apiList.isEmpty()) {
					// A null or empty list leaves the emptied folder with no children.
					for (Pair<ZosConnectApi, ZosConnectApiDetail> apiPair : apiList) {
						ZosConnectApi api = apiPair.getLeft();
						ZosConnectApiDetail apiDetail = apiPair.getRight();

						// store API details final results
						apis.put(api, apiDetail);

						// add child nodes for the api
						ZosConnectApiNode apiNode = new ZosConnectApiNode(api.getName(), apiFolder);
						apiNode.setApi(api);
						apiNode.setApiDetail(apiDetail);
						apiFolder.addChild(apiNode);
					}
				}
			} else {
				// This removes every child of the server node, including the APIs folder handled
				// above.
				server.setConnected(false);
				server.setConnection(null);
				server.removeChildren(); // remove apis since we are
											// disconnected
			}

		} catch (ZosConnectUIException uiException) {
			// A connectivity failure disconnects the server node before the error is logged and
			// shown; other UI exceptions are only logged and shown.
			if (uiException.isCausedByConnectivityException()) {
				ZosConnectAdminApiUIUtils.doDisconnect(server);
			}
			ZosConnectUILogger.error(uiException);
			ZosConnectErrorDialog.openError(uiException);
		} catch (Exception exception) {
			ZosConnectUILogger.error(exception);
			ZosConnectErrorDialog.openError(exception);
		} finally {
			// syncExec waits until the view has been refreshed, so that refresh finishes before
			// releaseLock is called.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					ZosConnectServerNav nav = ZosConnectServerNav.getView();
					if (nav != null) {
						nav.refreshServerView(server);
					}
				}
			});
			server.releaseLock();
			monitor.done();
		}

		ZosConnectUILogger.entering(ClassName, "run(IProgressMonitor)", new Object[0]); //$NON-NLS-1$
		return Status.OK_STATUS;
	}

	/**
	 * Returns the live map, not a copy; its contents are complete only once run has finished.
	 */
	public Map<ZosConnectApi, ZosConnectApiDetail> getApis() {
		return this.apis;
	}

}
