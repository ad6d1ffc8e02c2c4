/*
 * Serves the Swagger UI from an embedded Jetty server on localhost and shows z/OS Connect API
 * documents in a workbench browser. startServer copies the bundled UI to a temp directory, writes
 * a generated index.html there and starts Jetty on a port chosen at start. openSwaggerUI fetches
 * an API's Swagger JSON in a background job, points its host and scheme at the connection, and
 * writes it under api-docs/host_port; it then opens a browser on the UI thread. Browsers are
 * tracked in a static map keyed by their launch URL, which closeBrowser and the workbench shutdown
 * listener use. The server must be started before opening or closing, because URLs and file paths
 * read the connector and the api-docs directory.
 */
package com.ibm.zosconnect.ui.controllers.jetty;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.SWTSafeUtil;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.ZosConnectSwaggerUIConstants;
import com.ibm.zosconnect.ui.connections.categories.IZosConnectAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.jet.swaggerui.SwaggerUIIndexHtml;
import com.ibm.zosconnect.ui.resources.ZosConnectUIResourcePlugin;

import io.swagger.models.Scheme;
import io.swagger.models.Swagger;
import io.swagger.util.Json;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * Controller for orchestrating the task to download a swagger document and
 * present it to the user.
 */
public class ZosConnectSwaggerUIController implements ZosConnectSwaggerUIConstants {

	/**
	 * Null until setupServer runs, and set back to null by tearDownServer; setupServer uses it to
	 * tell whether a start is needed.
	 */
	private Server jettyServer;
	/**
	 * Temp directory holding the copied UI bundle, index.html and all API documents;
	 * tearDownServer deletes it.
	 */
	private File jettyResourceBase;
	/**
	 * Unique subdirectory of the resource base; its name is the first path segment of every url
	 * parameter built in getBrowserId.
	 */
	private File jettyApiDocsDir;
	/**
	 * Bound to localhost with port 0, so the real port is known only after start and is read back
	 * through getLocalPort.
	 */
	private SelectChannelConnector jettyConnector;
	private ResourceHandler jettyResourceHandler;
	private HandlerList jettyHandlers;
	private static ZosConnectSwaggerUIController instance;
	/**
	 * Static map from launch URL to the browser showing it; created by the constructor, so it
	 * exists once the singleton does.
	 */
	private static ConcurrentHashMap<String, IWebBrowser> browserInstances;
	
	/**
	 * Private Constructor
	 */
	private ZosConnectSwaggerUIController() {
		// Registering the listener needs a running workbench, so the singleton can only be created
		// after the workbench is up.
		browserInstances = new ConcurrentHashMap<String, IWebBrowser>();
		PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {

			@Override
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				ZosConnectUILogger.entering(getClass().getName(), "preShutdown");
				
				// Closes every tracked browser before the workbench shuts down.
				if (browserInstances != null) {
					for (IWebBrowser browser : browserInstances.values()) {
						// close all browsers
						browser.close();
					}
					browserInstances.clear();
				}
				
				ZosConnectUILogger.exiting(getClass().getName(), "preShutdown");
				
				// Returning true lets the shutdown go ahead.
				return true;
			}

			@Override
			public void postShutdown(IWorkbench workbench) {
			}
			
		});
	}

	/**
	 * @return the singleton instance of this class, may not return
	 *         <code>null</code>
	 */
	public static ZosConnectSwaggerUIController getSingletonInstance() {
		// Creates the instance on the first call; that call also registers the shutdown listener.
		if (instance == null) {
			instance = new ZosConnectSwaggerUIController();
		}
		return instance;
	}
	
	/**
	 * Returns as soon as the job is scheduled. The job first resolves the full API detail through
	 * the connection, then follows the same path as the detail overload. Fetch or write failures
	 * end the job with an ERROR status, while browser failures are logged and shown in an error
	 * dialog.
	 */
	public void openSwaggerUI(final ZosConnectApi api, final IZosConnectAdminApiConnection connection) throws Exception {
		ZosConnectUILogger.entering(getClass().getName(), "openSwaggerUI");

		Job job = new Job(Xlat.description("STATUS_OPENING_SWAGGER_UI", new String[] { api.getName() })) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = Status.OK_STATUS;
				try {
					ZosConnectApiDetail apiDetail = connection.getApi(api);
					downloadSwagger(apiDetail, connection);
					// The browser is opened on the UI thread only after downloadSwagger has
					// written the JSON file, so the page can load the document.
					Display.getDefault().asyncExec(new java.lang.Runnable() {
						public void run() {
							try {
								openSwaggerInBrowser(api.getName(), connection);
							} catch (PartInitException | IOException e) {
								ZosConnectUILogger.error(e);
								ZosConnectErrorDialog.openError(e);
							}
						}
					});
				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e);
				}
				return status;
			}
		};
		job.schedule();

		ZosConnectUILogger.exiting(getClass().getName(), "openSwaggerUI");
	}
	
	/**
	 * Same as the other overload, but skips the getApi lookup because the detail is already given.
	 */
	public void openSwaggerUI(final ZosConnectApiDetail apiDetail, final IZosConnectAdminApiConnection connection) throws Exception {
		ZosConnectUILogger.entering(getClass().getName(), "openSwaggerUI");

		Job job = new Job(Xlat.description("STATUS_OPENING_SWAGGER_UI", new String[] { apiDetail.getName() })) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = Status.OK_STATUS;
				try {
					downloadSwagger(apiDetail, connection);
					Display.getDefault().asyncExec(new java.lang.Runnable() {
						public void run() {
							try {
								openSwaggerInBrowser(apiDetail.getName(), connection);
							} catch (PartInitException | IOException e) {
								ZosConnectUILogger.error(e);
								ZosConnectErrorDialog.openError(e);
							}
						}
					});
				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e);
				}
				return status;
			}
		};
		job.schedule();

		ZosConnectUILogger.exiting(getClass().getName(), "openSwaggerUI");
	}
	
	/**
	 * Builds the per-connection folder name as host_port; for example, host zos1 and port 9443
	 * give "zos1_9443".
	 */
	private String getConnectionDirName(IZosConnectAdminApiConnection connection) {
		ConnectionConfiguration config = connection.getConfiguration();
		return (new StringBuilder(String.valueOf(config.getHost()))
		.append("_")
		.append(config.getPort()))
		.toString();
	}
	
	/**
	 * Requires setupServer to have set jettyApiDocsDir. Creates the folder if it is missing, so
	 * repeated calls reuse one directory per host and port.
	 */
	private File getApiDocsDirForConnection(IZosConnectAdminApiConnection connection) {
		String connApiDocsDirPath = (new StringBuilder(jettyApiDocsDir.getAbsolutePath())).append(File.separator).append(getConnectionDirName(connection)).toString();
		File connApiDocsDir = new File(connApiDocsDirPath);
		if (!connApiDocsDir.exists()) {
			connApiDocsDir.mkdirs();
		}
		return connApiDocsDir;
	}

	/**
	 * Parses the fetched JSON into a Swagger model and replaces its scheme and host with the
	 * connection's values. The scheme is HTTPS when the secure hint is set and HTTP otherwise; the
	 * host becomes, for example, "zos1:9443". It then writes the model, pretty-printed, to
	 * <apiName>.json in the connection's folder, replacing any earlier copy.
	 */
	private void downloadSwagger(ZosConnectApiDetail apiDetail, IZosConnectAdminApiConnection connection) throws ZosConnectUIException, IOException {
		ZosConnectUILogger.entering(getClass().getName(), "downloadSwagger");
		ConnectionConfiguration configuration = connection.getConfiguration();
		String swaggerJson = connection.getSwagger(apiDetail);
		Swagger swagger = Json.mapper().readValue(swaggerJson, Swagger.class);
		if (connection.getConfiguration().getSecureHint()) {
			swagger.setSchemes(Arrays.asList(new Scheme[] { Scheme.HTTPS }));
		} else {
			swagger.setSchemes(Arrays.asList(new Scheme[] { Scheme.HTTP }));
		}
		swagger.setHost((new StringBuilder(String.valueOf(configuration.getHost()))).append(":").append(configuration.getPort()).toString());
		File swaggerFile = FileUtils.getFile(getApiDocsDirForConnection(connection), new String[] { (new StringBuilder(String.valueOf(apiDetail.getName()))).append(".json").toString() });
		Json.pretty().writeValue(swaggerFile, swagger);
		ZosConnectUILogger.exiting(getClass().getName(), "downloadSwagger");
	}
	
	private String getBrowserId(String apiName, IZosConnectAdminApiConnection connection) {
		ConnectionConfiguration config = connection.getConfiguration();
		String connUriSeg = (new StringBuilder(String.valueOf(config.getHost()))
		.append("_")
		.append(config.getPort()))
		.toString();
		// Only spaces are escaped; the url value must match the file path downloadSwagger used for
		// the same name and connection.
		apiName = apiName.replaceAll(" ", "%20");
		StringBuilder launchURI = new StringBuilder();
		launchURI.append("http://");
		launchURI.append(jettyConnector.getHost());
		launchURI.append(":");
		launchURI.append(jettyConnector.getLocalPort());
		launchURI.append("?url=/");
		launchURI.append(jettyApiDocsDir.getName());
		launchURI.append("/");
		launchURI.append(connUriSeg);
		launchURI.append("/");
		launchURI.append(apiName);
		launchURI.append(".json");
		return launchURI.toString();
	}

	/**
	 * The internal browser is opened as a view titled <apiName>.json with the URL as its tooltip,
	 * which is the pair closeBrowser matches on. Without an internal browser, the external one is
	 * used and recorded under the same URL.
	 */
	private void openSwaggerInBrowser(String apiName, IZosConnectAdminApiConnection connection) throws PartInitException, IOException {
		ZosConnectUILogger.entering(getClass().getName(), "openSwaggerInBrowser");
		String browserId = getBrowserId(apiName, connection);
		IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
		if (browserSupport.isInternalWebBrowserAvailable()) {
			ZosConnectUILogger.info("opening internal browser id={0}...", new Object[] { browserId });
			IWebBrowser browser = browserSupport.createBrowser(IWorkbenchBrowserSupport.AS_VIEW, browserId,
							(new StringBuilder(apiName)).append(".json").toString(), browserId);
			browser.openURL(URI.create(browserId).toURL());
			browserInstances.put(browserId, browser);
		} else {
			ZosConnectUILogger.info("opening external browser id={0}...", new Object[] { browserId });
			IWebBrowser browser = browserSupport.getExternalBrowser();
			browser.openURL(URI.create(browserId).toURL());
			browserInstances.put(browserId, browser);
		}
		ZosConnectUILogger.exiting(getClass().getName(), "openSwaggerInBrowser");
	}

	/**
	 * Blocks the caller until the setup job ends. Setup failures are logged and returned as the
	 * job's status rather than thrown to the caller.
	 */
	public void startServer() throws Exception {
		ZosConnectUILogger.entering(getClass().getName(), "startServer");

		Job job = new Job(Xlat.description("STATUS_STARTING_SWAGGER_UI")) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = Status.OK_STATUS;
				try {
					setupServer();
				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e);
				}

				return status;
			}
		};
		job.schedule();
		job.join();

		ZosConnectUILogger.exiting(getClass().getName(), "startServer");
	}
	
	/**
	 * Like startServer, waits for the teardown job to finish, and teardown failures end up only in
	 * the job status.
	 */
	public void stopServer() throws Exception {
		ZosConnectUILogger.entering(getClass().getName(), "stopServer");

		Job job = new Job(Xlat.description("STATUS_STOPPING_SWAGGER_UI")) {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = Status.OK_STATUS;
				try {
					tearDownServer();
				} catch (Exception e) {
					ZosConnectUILogger.error(e);
					status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e);
				}

				return status;
			}
		};
		job.schedule();
		job.join();

		ZosConnectUILogger.exiting(getClass().getName(), "stopServer");
	}

	
	private void setupServer() throws Exception {
		ZosConnectUILogger.entering(getClass().getName(), "setupServer");

		// An already running server is left as it is, so calling startServer again does not
		// replace the port or directories.
		if (jettyServer != null && (jettyServer.isRunning() || jettyServer.isStarted())) {
			return;
		}

		// Clears any stopped server left over, including its temp directory, before building a new
		// one.
		tearDownServer();
		jettyServer = new Server();
		jettyConnector = new SelectChannelConnector();
		jettyConnector.setHost("localhost");
		jettyConnector.setPort(0);
		jettyServer.addConnector(jettyConnector);
		// Also stops Jetty when the JVM exits, even if stopServer is never called.
		jettyServer.setStopAtShutdown(true);

		// create and configure embedded jetty server
		jettyResourceHandler = new ResourceHandler();
		// Requests for a folder without index.html get a directory listing.
		jettyResourceHandler.setDirectoriesListed(true);
		jettyResourceHandler.setWelcomeFiles(new String[] { "index.html" });

		// copy Swagger UI resources to temp directory
		File swaggerDistDir = ZosConnectUIResourcePlugin.getBundleContent("swagger-ui");
		// The resource base is set before copying; the copied bundle and api-docs both sit under
		// this one root.
		jettyResourceBase = FileUtilz.getTempDir();
		jettyResourceHandler.setResourceBase(jettyResourceBase.getAbsolutePath());
		FileUtils.copyDirectory(swaggerDistDir, jettyResourceBase);
		jettyApiDocsDir = FileUtilz.getUniqueDirectory(jettyResourceBase, "api-docs");

		// determine locale for Swagger UI
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		// Falls back to "en" when the default locale's language is not in SUPPORTED_LANGUAGES.
		if (!SUPPORTED_LANGUAGES.contains(language)) {
			// use English by default
			language = "en";
		}

		// generate and write the Swagger UI Index HTML file
		SwaggerUIIndexHtml indexHtmlGen = new SwaggerUIIndexHtml();
		Map<String, String> argument = new HashMap<String, String>();
		argument.put("LANGUAGE_KEY", language);
		String indexHtml = indexHtmlGen.generate(argument);

		// Writing index.html after the copy overwrites any index.html that came with the bundle.
		File indexHtmlFile = FileUtils.getFile(jettyResourceBase, new String[] { "index.html" });
		FileWriter indexHtmlWriter = new FileWriter(indexHtmlFile);
		indexHtmlWriter.write(indexHtml);
		indexHtmlWriter.close();

		// configure the jetty server
		jettyHandlers = new HandlerList();
		// Requests the resource handler does not serve go to DefaultHandler.
		jettyHandlers.setHandlers(new Handler[] { jettyResourceHandler, new DefaultHandler() });
		jettyServer.setHandler(jettyHandlers);
		jettyServer.start();

		ZosConnectUILogger.exiting(getClass().getName(), "setupServer");
	}

	/**
	 * Stops the server and deletes the whole resource base, including every downloaded API
	 * document. jettyApiDocsDir is not reset, so a new setupServer must run before documents are
	 * written again.
	 */
	private void tearDownServer() throws Exception {
		ZosConnectUILogger.entering(getClass().getName(), "tearDownServer");

		if (jettyServer != null) {
			jettyServer.stop();
			jettyServer = null;
			jettyConnector = null;
			jettyResourceHandler = null;
			FileUtils.deleteDirectory(jettyResourceBase);
		}

		ZosConnectUILogger.exiting(getClass().getName(), "tearDownServer");
	}

	/**
	 * Runs synchronously on the UI thread. It closes the first browser editor whose title and
	 * tooltip match this API's name and URL. If no editor was closed, it closes the tracked
	 * browser instead. It then deletes the API's JSON file whatever the outcome. It returns true
	 * only when the editor or browser reported a successful close. The one-element array lets the
	 * inner Runnable set the result.
	 */
	public boolean closeBrowser(final String apiName, final IZosConnectAdminApiConnection connection) {
		ZosConnectUILogger.entering(getClass().getName(), "closeBrowser");
		
		final boolean[] retVal = new boolean[1];
		
		final String browserId = getBrowserId(apiName, connection);
		final IWebBrowser browser = browserInstances.get(browserId);
		
		Display.getDefault().syncExec(new java.lang.Runnable() {
			public void run() {
				
				List<IEditorReference> editorRefs = SWTSafeUtil.getEditorReferences("org.eclipse.ui.browser.editor");
				
				for(IEditorReference editorRef : editorRefs) {
					IEditorPart editorPart = editorRef.getEditor(false);
					if (editorPart == null) {
						continue;
					}
					IEditorSite editorSite = editorPart.getEditorSite();
					if (editorSite == null) {
						continue;
					}
					IWorkbenchPage workbenchPage = editorSite.getPage();
					if (workbenchPage == null) {
						continue;
					}
				
					// match the title and alt-text
					if(StringUtils.equals((new StringBuilder(apiName)).append(".json").toString(), editorPart.getTitle())
							&& StringUtils.equals(editorPart.getTitleToolTip(), browserId)) {
				
						ZosConnectUILogger.info("closing browser id={0}...", new Object[] { browserId });
						
						// Passing true asks closeEditor to offer a save if the editor is dirty;
						// the map entry is removed only when the close succeeds.
						if(retVal[0] = workbenchPage.closeEditor(editorPart, true)) {
							// remove instance
							browserInstances.remove(browserId);
						}
						
						// break out of loop
						break;
					}
				}
				
				// last ditch, if editor-part not closed then close browser
				if(retVal[0] == false && browser != null) {
					// Covers external browsers and views no longer found as editors; the map entry
					// is removed even if close returns false.
					retVal[0] = browser.close();
					// remove instance
					browserInstances.remove(browserId);
				}
				
				// The file path is rebuilt with the raw name, not the %20 form, matching the name
				// downloadSwagger wrote.
				File swaggerFile = FileUtils.getFile(getApiDocsDirForConnection(connection), new String[] { (new StringBuilder(apiName)).append(".json").toString() });
				FileUtils.deleteQuietly(swaggerFile);
			}
			
		});
		
		ZosConnectUILogger.exiting(getClass().getName(), "closeBrowser");
		
		return retVal[0];
	}

	/**
	 * Refreshes a shown API. It closes its browser and deletes its JSON, then, only if the close
	 * succeeded, fetches the document again and reopens it in a background job.
	 */
	public boolean updateBrowser(ZosConnectApiDetail apiDetail, IZosConnectAdminApiConnection connection) throws Exception {
		boolean retVal = false;
		ZosConnectUILogger.entering(getClass().getName(), "updateBrowser");
		
		if(closeBrowser(apiDetail.getName(), connection)) {
			openSwaggerUI(apiDetail, connection);
		}
		
		ZosConnectUILogger.exiting(getClass().getName(), "updateBrowser");
		
		return retVal;
	}
}
