package com.ibm.zosconnect.ui.controllers.jetty;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.SWTBrowserFormEditor;
import com.ibm.zosconnect.ui.common.util.SWTBrowserFormEditorInput;
import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.swagger.SwaggerUI2xConstants;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.resources.ZCeeUIResourcePlugin;
import com.ibm.zosconnect.ui.swagger.clients.adminapi.invoker.ApiException;

import io.swagger.models.Scheme;
import io.swagger.models.Swagger;
import io.swagger.util.Json;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Singleton controller to manage the lifecycle of the embedded jetty server,
 * the Swagger UI resources and the downloaded z/OS Connect API swagger
 * documents. Swagger documents are kept in a separate directory for every
 * server connection. Swagger UI and API Explorer open either in an internal
 * browser editor or in an external browser, depending on the browser
 * preference.
 */
@SuppressWarnings("restriction")
public class SwaggerUIController implements SwaggerUI2xConstants, IPartListener2 {
    public final static String COPYRIGHT = "Licensed Material - Property of Example. " //$NON-NLS-1$ 
            + "5655-CEE " //$NON-NLS-1$
            + "(C) Copyright Example Corp. 2015, 2017. " //$NON-NLS-1$
            + "All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - " //$NON-NLS-1$
            + "Use, duplication or disclosure restricted by "//$NON-NLS-1$
            + "GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Variables for embedded jetty servlet and resource handlers.
     */
    private Server jettyServer;
    private File jettyResourceBase;
    private File jettyApiDocsDir;

    private ServerConnector jettyConnector;
    private ResourceHandler jettyResourceHandler;
    private Handler.Sequence jettyHandlers;

    /**
     * Class instance and other global variables.
     */
    private static SwaggerUIController instance;
    /**
     * The map is keyed by generateBrowserId. Entries are added, removed and cleared only on the UI
     * thread, from display runnables and workbench callbacks.
     */
    private static HashMap<String, BrowserModel> browserIdToModel;

    /**
     * Private constructor, constructor is only allowed to instantiate through
     * getSingletonInstance() factory method.
     */
    private SwaggerUIController() {
        browserIdToModel = new HashMap<String, BrowserModel>();

        // The constructor needs an active workbench window. getActiveWorkbenchWindow returns null
        // off the UI thread, so the first call must come from the UI thread.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getPartService().addPartListener(this);
        PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener() {

            @Override
            public boolean preShutdown(IWorkbench workbench, boolean forced) {
                ZCeeUILogger.entering(this.getClass().getName(), "preShutdown"); //$NON-NLS-1$

                // External browsers are closed before the workbench goes down. Editors are left
                // for the workbench to close itself.
                if (browserIdToModel != null) {
                    for (final BrowserModel model : browserIdToModel.values()) {
                        if (model.getBrowser() != null) {
                            model.getBrowser().close();
                        }
                    }
                    browserIdToModel.clear();
                }

                ZCeeUILogger.exiting(this.getClass().getName(), "preShutdown"); //$NON-NLS-1$

                // Returning true never vetoes the shutdown.
                return true;
            }

            @Override
            public void postShutdown(IWorkbench workbench) {

            }

        });

    }

    /**
     * Returns (one and only) singleton instance of this class.
     * 
     * @return SwaggerUIController singleton instance
     */
    public static SwaggerUIController getSingletonInstance() {
        // The instance is created lazily on the first call. There is no locking, so that first
        // call must not race with another one.
        if (instance == null) {
            instance = new SwaggerUIController();
        }
        return instance;
    }

    /**
     * Returns true if the singleton SwaggerUIController instance is set.
     * 
     * @return true if singleton SwaggerUIController instance set
     */
    public static boolean isSetSingletonInstance() {
        if (instance != null) {
            return true;
        }
        return false;
    }

    /**
     * Asynchronously (re)open associated Swagger UI for one selected
     * z/OS Connect API. Swagger documentation is downloaded to a temporary
     * local directory and opened with the Swagger UI resources. Swagger UI opens
     * in an editor based on preferred browser setting.
     * 
     * @param theApi
     *            z/OS Connect API which Swagger UI needs being opened
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @throws Exception
     *             Any error may be encountered during API Swagger document
     *             download and Swagger UI open processes
     */
    public void openSwaggerUI(final ZosConnectApi theApi, final IZCeeAdminApiConnection theConnection)
            throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "openSwaggerUI"); //$NON-NLS-1$

        // The job keeps the Admin API calls and the file writing off the UI thread. Anything that
        // touches the workbench is handed back to the display through asyncExec.
        Job job = new Job(Xlat.description("STATUS_OPENING_SWAGGER_UI", theApi.getName())) { //$NON-NLS-1$

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                IStatus status = Status.OK_STATUS;

                try {
                    // This fetches the full API detail first, because downloadSwagger and the
                    // browser ID both need fields that the summary object does not carry.
                    final ZosConnectApiDetail apiDetail = theConnection.getApi(theApi);
                    final BrowserModel model = downloadSwagger(apiDetail, theConnection);

                    // Editors and browsers must be opened on the UI thread. The runnable runs
                    // later, so failures inside it are shown in a dialog and do not affect the job
                    // status.
                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                openSwaggerUiInBrowser(apiDetail, theConnection, model);
                            } catch (PartInitException | IOException e) {
                                ZCeeUILogger.error(e);
                                ZCeeErrorDialog.openError(e);
                            }
                        }

                    });
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                    // A failed download or parse is reported as the job's error status. The caller
                    // of openSwaggerUI never sees it, because the method returns as soon as the
                    // job is scheduled.
                    status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e); //$NON-NLS-1$
                }

                return status;
            }

        };
        job.schedule();

        ZCeeUILogger.exiting(this.getClass().getName(), "openSwaggerUI"); //$NON-NLS-1$
    }

    /**
     * Asynchronously (re)open associated Swagger UI for one selected
     * z/OS Connect API. Swagger documentation is downloaded to a temporary
     * local directory and opened with the Swagger UI resources. Swagger UI opens
     * in an editor based on preferred browser setting.
     * 
     * @param theApiDetail
     *            z/OS Connect API which Swagger UI needs being opened
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @throws Exception
     *             Any error may be encountered during API Swagger document
     *             download and Swagger UI open processes
     */
    public void openSwaggerUI(final ZosConnectApiDetail theApiDetail, final IZCeeAdminApiConnection theConnection)
            throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "openSwaggerUI"); //$NON-NLS-1$

        Job job = new Job(Xlat.description("STATUS_OPENING_SWAGGER_UI", theApiDetail.getName())) { //$NON-NLS-1$ 

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                IStatus status = Status.OK_STATUS;

                try {
                    // The caller already holds the detail object here, so no extra getApi round
                    // trip is made before the download.
                    final BrowserModel model = downloadSwagger(theApiDetail, theConnection);

                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                openSwaggerUiInBrowser(theApiDetail, theConnection, model);
                            } catch (PartInitException | IOException e) {
                                ZCeeUILogger.error(e);
                                ZCeeErrorDialog.openError(e);
                            }
                        }

                    });
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                    status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e); //$NON-NLS-1$
                }

                return status;
            }

        };
        job.schedule();

        ZCeeUILogger.exiting(this.getClass().getName(), "openSwaggerUI"); //$NON-NLS-1$
    }

    /**
     * Asynchronously (re)open z/OS Connect API Explorer.
     * 
     * @param theApiDetail
     *            z/OS Connect API which explorer needs being opened
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @throws Exception
     *             Any error may be encountered during Open API Explorer
     *             process
     */
    public void openApiExplorer(final ZosConnectApiDetail theApiDetail, final IZCeeAdminApiConnection theConnection)
            throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "openApiExplorer"); //$NON-NLS-1$

        Job job = new Job(Xlat.description("STATUS_OPENING_API_EXPLORER", theApiDetail.getName())) { //$NON-NLS-1$ 

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                IStatus status = Status.OK_STATUS;

                try {
                    // Check API Discovery feature state first.
                    boolean isApiDiscoveryFeatureEnabled = true;
                    try {
                        // This call overwrites the optimistic default of true. The default only
                        // survives if the check itself neither returns nor throws.
                        isApiDiscoveryFeatureEnabled = theConnection.isApiDiscoveryFeatureEnabled();
                    } catch (ApiException e) {
                        // A failed check is treated as the feature not being
                        // enabled
                        isApiDiscoveryFeatureEnabled = false;
                    }

                    // ApiDiscoveryEnabled = false means the API discovery
                    // feature not enabled or configured
                    if (!isApiDiscoveryFeatureEnabled) {
                        // The dialog must be raised on the UI thread because this code runs inside
                        // a job.
                        Display.getDefault().asyncExec(new Runnable() {

                            @Override
                            public void run() {
                                String dialogTitle = Xlat.label("POPUP_DIALOG_INFORMATION"); //$NON-NLS-1$
                                String errorMsg = Xlat.description("API_DISCOVERY_NOT_ENABLED"); //$NON-NLS-1$

                                MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
                                        dialogTitle, errorMsg);
                            }
                        });
                        // The job returns OK after showing the dialog, so a disabled feature is
                        // reported to the user but not as a failed job.
                        return status;
                    }

                    // Create a browser model
                    final String apiUrl = theApiDetail.getApiUrl();
                    // Explorer models get no swagger file, API name or API URL. Those fields keep
                    // their empty-string defaults, and only the base path and explorer flag are
                    // set.
                    final BrowserModel model = new BrowserModel();
                    model.setApiExplorer(true);

                    // Extract the api base path substring from the apiUrl
                    final String patterStr = ".+://.+:\\d+/"; //$NON-NLS-1$
                    Pattern pattern = Pattern.compile(patterStr);
                    Matcher matcher = pattern.matcher(apiUrl);
                    if (matcher.find()) {
                        model.setApiBasePath(apiUrl.substring(matcher.end() - 1));
                    }

                    Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                openApiExplorerInBrowser(theApiDetail, theConnection, model);
                            } catch (PartInitException | IOException e) {
                                ZCeeUILogger.error(e);
                                ZCeeErrorDialog.openError(e);
                            }
                        }

                    });
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                    status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e); //$NON-NLS-1$
                }

                return status;
            }

        };
        job.schedule();

        ZCeeUILogger.exiting(this.getClass().getName(), "openApiExplorer"); //$NON-NLS-1$
    }

    /**
     * Returns the name of the directory which stands for one server
     * connection, built from its host and port.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @return directory name for the server connection
     */
    private String getConnectionDirName(final IZCeeAdminApiConnection theConnection) {
        ConnectionConfiguration config = theConnection.getConfiguration();
        // The result is "host_port", for example "zos1_9443". updateSwaggerDocUrl builds the same
        // segment by hand, so the two must stay in sync or the Swagger UI URL will point at a
        // missing directory.
        return config.getHost() + "_" + config.getPort(); //$NON-NLS-1$
    }

    /**
     * Returns File object for one API docs directory which contains
     * one z/OS Connect API swagger documentation and stands for one server
     * connection.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @return File object for one directory which contains one z/OS Connect API
     *         swagger documentation
     */
    private File getApiDocsDirForConnection(final IZCeeAdminApiConnection theConnection) {
        // This needs jettyApiDocsDir, which is only set by setupServer. The server must therefore
        // have been started before any download.
        String connApiDocsDirPath = jettyApiDocsDir.getAbsolutePath() + File.separator
                + getConnectionDirName(theConnection);
        File connApiDocsDir = new File(connApiDocsDirPath);
        if (!connApiDocsDir.exists()) {
            // The directory is created on demand. If mkdirs fails, the failure only surfaces
            // later, when the swagger file is written into it.
            connApiDocsDir.mkdirs();
        }

        return connApiDocsDir;
    }

    /**
     * Download z/OS Connect API swagger documentation to a local temporary
     * directory. The document's schemes and host are re-written so Swagger UI
     * can get it from localhost and initiate correct interactive session with
     * targeted API server. The filename of the Swagger document is unique and
     * located under a directory which stands for one server connection.
     * 
     * @param theApiDetail
     *            z/OS Connect API which operation details to be downloaded
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @return BrowserModel object populate with downloaded swagger document
     *         file object
     * @throws ZosConnectUIException
     *             Error while getting the Swagger document from the server
     * @throws IOException
     *             Error while parsing or writing the Swagger document
     * @throws Exception
     *             Error while starting the embedded jetty server
     */
    private BrowserModel downloadSwagger(final ZosConnectApiDetail theApiDetail,
            final IZCeeAdminApiConnection theConnection) throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "downloadSwagger"); //$NON-NLS-1$

        // The embedded server is started on first use; setupServer returns at once while it runs.
        setupServer();

        BrowserModel model = new BrowserModel();
        model.setApiName(theApiDetail.getName());
        model.setApiUrl(theApiDetail.getApiUrl());

        String swaggerJson = theConnection.getApiDocs(theApiDetail);
        Swagger swagger = Json.mapper().readValue(swaggerJson, Swagger.class);
        // The schemes are forced to the connection's transport so that "Try it out" calls from
        // Swagger UI go to the z/OS Connect server and not to the local jetty host that served the
        // document.
        if (theConnection.getConfiguration().getSecureHint()) {
            swagger.setSchemes(Arrays.asList(Scheme.HTTPS));
        } else {
            swagger.setSchemes(Arrays.asList(Scheme.HTTP));
        }
        ConnectionConfiguration configuration = theConnection.getConfiguration();
        // The host is rewritten to the connection's host and port, for example "zos1:9443". Any
        // host in the downloaded document is replaced.
        swagger.setHost(configuration.getHost() + ":" + configuration.getPort()); //$NON-NLS-1$

        // A unique name per download stops repeated opens of the same API from overwriting a file
        // that another open browser may still be reading.
        File swaggerFile = FileUtilz.getUniqueFile(
                getApiDocsDirForConnection(theConnection), ".json"); //$NON-NLS-1$
        Json.pretty().writeValue(swaggerFile, swagger);
        model.setSwaggerFile(swaggerFile);
        model.setSwaggerFileName(swaggerFile.getName());
        // The base path comes from the document itself. It replaces the empty default and may be
        // null if the document has no basePath.
        model.setApiBasePath(swagger.getBasePath());

        ZCeeUILogger.exiting(this.getClass().getName(), "downloadSwagger"); //$NON-NLS-1$

        return model;
    }

    /**
     * Generates URL for Swagger UI based on the embedded jetty connector
     * hostname and port.
     * 
     * @return URL for Swagger UI
     */
    private String generateBrowserUrl() {
        StringBuilder launchURI = new StringBuilder();
        launchURI.append("http://"); //$NON-NLS-1$
        // The connector host is always "localhost" as set in setupServer. getLocalPort is used
        // because the configured port is 0.
        launchURI.append(jettyConnector.getHost());
        launchURI.append(":"); //$NON-NLS-1$
        launchURI.append(jettyConnector.getLocalPort());
        launchURI.append("/"); //$NON-NLS-1$
        launchURI.append("index.html"); //$NON-NLS-1$

        return launchURI.toString();
    }

    /**
     * Update swagger-initializer.js file so Swagger UI can access the
     * downloaded swagger documentation file and initiate the correct
     * interactive session.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @param swaggerFileName
     *            Unique swagger document filename
     */
    private void updateSwaggerDocUrl(IZCeeAdminApiConnection theConnection, String swaggerFileName) {
        ConnectionConfiguration config = theConnection.getConfiguration();
        String connUriSeg = config.getHost() + "_" + config.getPort(); //$NON-NLS-1$

        StringBuilder swaggerURI = new StringBuilder();
        swaggerURI.append("http://"); //$NON-NLS-1$
        swaggerURI.append(jettyConnector.getHost());
        swaggerURI.append(":"); //$NON-NLS-1$
        swaggerURI.append(jettyConnector.getLocalPort());
        swaggerURI.append("/"); //$NON-NLS-1$
        // The api-docs directory sits directly under the resource base, so its name is its path
        // relative to the jetty root.
        swaggerURI.append(jettyApiDocsDir.getName());
        swaggerURI.append("/"); //$NON-NLS-1$
        swaggerURI.append(connUriSeg);
        swaggerURI.append("/"); //$NON-NLS-1$
        swaggerURI.append(swaggerFileName);

        File initFile = FileUtils.getFile(jettyResourceBase,
                "swagger-initializer.js"); //$NON-NLS-1$
        try {
            // There is one initializer file shared by every Swagger UI instance. Whichever open
            // rewrote it last decides which document a freshly loaded page shows.
            String content = FileUtils.readFileToString(initFile, "UTF-8"); //$NON-NLS-1$
            String pattern = "url:.*,"; //$NON-NLS-1$
            // ".*" does not cross line ends, so each line holding "url:" is rewritten from "url:"
            // up to its last comma on that line. Every such line in the file is replaced, not just
            // the first.
            content = content.replaceAll(pattern, "url: \"" + swaggerURI.toString() + "\","); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // The file is rewritten in place (append is false) with the same UTF-8 encoding that
            // was used to read it.
            FileUtils.writeStringToFile(initFile, content, "UTF-8", false); //$NON-NLS-1$
        } catch (IOException e) {
            // Leave swagger-initializer.js unchanged when it can't be updated
        }
    }

    /**
     * Generates URL for z/OS Connect API explorer based on the server
     * connection host, port and the API base path.
     * 
     * @return URL for Explorer
     */
    private String generateApiExplorerBrowserUrl(IZCeeAdminApiConnection theConnection, BrowserModel model) {
        ConnectionConfiguration config = theConnection.getConfiguration();
        StringBuilder launchURI = new StringBuilder();
        // The explorer is served by the z/OS Connect server itself, not by jetty. Its scheme
        // follows the connection's secure hint, just as the downloaded document's scheme does.
        if (config.getSecureHint()) {
            launchURI.append("https://"); //$NON-NLS-1$
        } else {
            launchURI.append("http://"); //$NON-NLS-1$
        }
        launchURI.append(config.getHost());
        launchURI.append(":");
        launchURI.append(config.getPort());
        launchURI.append("/api/explorer?root="); //$NON-NLS-1$
        launchURI.append(model.getApiBasePath());

        return launchURI.toString();
    }

    /**
     * Returns a unique browser ID string for a z/OS Connect API based on
     * targeted server host, port, internal ID and API name.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @return Browser ID string
     */
    private String generateBrowserId(final ZosConnectApiDetail theApiDetail,
            final IZCeeAdminApiConnection theConnection) {
        ConnectionConfiguration config = theConnection.getConfiguration();
        StringBuilder uid = new StringBuilder();
        uid.append(config.getHost());
        uid.append(":"); //$NON-NLS-1$
        uid.append(config.getPort());
        uid.append(":"); //$NON-NLS-1$
        // The ID looks like "zos1:9443:<id>:petstore". Opening the same API on the same connection
        // again gives the same ID, so the new model replaces the old one in the map.
        uid.append(config.getID());
        uid.append(":"); //$NON-NLS-1$
        uid.append(theApiDetail.getName());

        return uid.toString();
    }

    /**
     * Launch a Swagger UI for one z/OS Connect API, based on preference,
     * Swagger UI runs in an internal WebBrowser based editor or an external
     * web browser.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @param theApiDetail
     *            z/OS Connect API Detail object
     * @throws PartInitException
     *             Exception raised by editor init
     * @throws IOException
     *             IO exception raised by browser
     */
    private void openSwaggerUiInBrowser(final ZosConnectApiDetail theApiDetail,
            final IZCeeAdminApiConnection theConnection, final BrowserModel model) throws PartInitException, IOException {
        ZCeeUILogger.entering(this.getClass().getName(), "openSwaggerUiInBrowser"); //$NON-NLS-1$

        // Prepare browser unique ID and URL attached to an API
        String browserId = generateBrowserId(theApiDetail, theConnection);
        String browserUrl = generateBrowserUrl();

        // Always update swagger-initializer.js so Swagger UI knows to
        // access the local API document directory instead of the one
        // configured in the bundled resources
        updateSwaggerDocUrl(theConnection, model.getSwaggerFileName());

        IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();

        int browserChoice = -1;
        IEclipsePreferences browserPreferences = null;
        try {
            // The workbench browser preference node is synced first so that a choice the user has
            // just changed is picked up.
            browserPreferences = InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser"); //$NON-NLS-1$
            browserPreferences.sync();
            // When the key is unset the default is 1, which means external. If the sync fails, the
            // value stays -1, which also falls through to the external branch.
            browserChoice = browserPreferences.getInt("browser-choice", 1); //$NON-NLS-1$
        } catch (BackingStoreException e) {
            ZCeeUILogger.error(e);
        }

        ZCeeUILogger.info("browseChoice={0}", browserChoice); //$NON-NLS-1$

        // Launch internal web browser to display Swagger UI
        if (browserChoice == 0 && browserSupport.isInternalWebBrowserAvailable()) {
            // Internal browser (in editor)
            ZCeeUILogger.info("opening {0}, name={1},url={2},tooltip={3}", //$NON-NLS-1$
                    SWTBrowserFormEditor.TAG, theApiDetail.getName(), browserUrl, theApiDetail.getApiUrl());

            // The editor input's name and tooltip are the API name and API URL. partClosed matches
            // closed editors back to models by exactly these two values.
            IEditorPart browser = XSwt.getActivePage().openEditor(
                    new SWTBrowserFormEditorInput(theApiDetail.getName(), browserUrl, theApiDetail.getApiUrl()),
                    "com.ibm.zosconnect.ui.swtbrowser"); //$NON-NLS-1$

            model.setBrowserEditorPart(browser);
            model.setBrowserId(browserId);
            // Only models that actually opened are cached. An exception from openEditor or openURL
            // leaves the map unchanged.
            browserIdToModel.put(browserId, model);

            ZCeeUILogger.info("added {0} to cache, browserId={1}", //$NON-NLS-1$
                    SWTBrowserFormEditor.TAG, model.getBrowserId());
        }

        // Launch external web browser to display Swagger UI
        else {
            // external browser mode
            ZCeeUILogger.info("opening external browser id={0}...", browserUrl); //$NON-NLS-1$

            IWebBrowser browser = browserSupport.getExternalBrowser();
            // URI.create throws IllegalArgumentException on a malformed URL. That exception is not
            // among those the UI runnables catch.
            browser.openURL(URI.create(browserUrl).toURL());
            model.setBrowser(browser);
            model.setBrowserId(browserId);
            browserIdToModel.put(browserId, model);

            ZCeeUILogger.info("added external browser to cache, browserId={0}", model.getBrowserId()); //$NON-NLS-1$
        }

        ZCeeUILogger.exiting(this.getClass().getName(), "openSwaggerUiInBrowser"); //$NON-NLS-1$
    }

    /**
     * Launch the API Explorer for one z/OS Connect API, based on preference,
     * it runs in an internal WebBrowser based editor or an external web
     * browser.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @param theApiDetail
     *            z/OS Connect API Detail object
     * @throws PartInitException
     *             Exception raised by editor init
     * @throws IOException
     *             IO exception raised by browser
     */
    private void openApiExplorerInBrowser(final ZosConnectApiDetail theApiDetail,
            final IZCeeAdminApiConnection theConnection, final BrowserModel model)
            throws PartInitException, IOException {
        ZCeeUILogger.entering(this.getClass().getName(), "openApiExplorerInBrowser"); //$NON-NLS-1$

        // Prepare browser unique ID and URL attached to an API
        String browserId = generateBrowserId(theApiDetail, theConnection);
        // This needs the API base path to be set on the model beforehand. openApiExplorer does
        // that before posting this call.
        String browserUrl = generateApiExplorerBrowserUrl(theConnection, model);

        IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();

        int browserChoice = -1;
        IEclipsePreferences browserPreferences = null;
        try {
            browserPreferences = InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser"); //$NON-NLS-1$
            browserPreferences.sync();
            browserChoice = browserPreferences.getInt("browser-choice", 1); //$NON-NLS-1$
        } catch (BackingStoreException e) {
            ZCeeUILogger.error(e);
        }

        ZCeeUILogger.info("browseChoice={0}", browserChoice); //$NON-NLS-1$

        // Launch internal web browser to display API Explorer
        if (browserChoice == 0 && browserSupport.isInternalWebBrowserAvailable()) {
            // Internal browser (in editor)
            ZCeeUILogger.info("opening {0}, name={1},url={2},tooltip={3}", //$NON-NLS-1$
                    SWTBrowserFormEditor.TAG, theApiDetail.getName(), browserUrl, theApiDetail.getApiUrl());

            IEditorPart browser = XSwt.getActivePage().openEditor(
                    new SWTBrowserFormEditorInput(theApiDetail.getName(), browserUrl, browserUrl),
                    "com.ibm.zosconnect.ui.swtbrowser"); //$NON-NLS-1$

            model.setBrowserEditorPart(browser);
            model.setBrowserId(browserId);
            browserIdToModel.put(browserId, model);

            ZCeeUILogger.info("added {0} to cache, browserId={1}", //$NON-NLS-1$
                    SWTBrowserFormEditor.TAG, model.getBrowserId());
        }

        // Launch external web browser to display API Explorer
        else {
            // external browser mode
            ZCeeUILogger.info("opening external browser id={0}...", browserUrl); //$NON-NLS-1$

            IWebBrowser browser = browserSupport.getExternalBrowser();
            browser.openURL(URI.create(browserUrl).toURL());
            model.setBrowser(browser);
            model.setBrowserId(browserId);
            browserIdToModel.put(browserId, model);

            ZCeeUILogger.info("added external browser to cache, browserId={0}", model.getBrowserId()); //$NON-NLS-1$
        }

        ZCeeUILogger.exiting(this.getClass().getName(), "openApiExplorerInBrowser"); //$NON-NLS-1$
    }

    /**
     * Start embedded jetty web server in a job and wait for the job to finish.
     * 
     * @throws Exception
     *             Starting Swagger UI serviceability embedded jetty server
     *             encounter exceptions
     */
    public void startServer() throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "startServer"); //$NON-NLS-1$

        Job job = new Job(Xlat.description("STATUS_STARTING_SWAGGER_UI")) { //$NON-NLS-1$ 

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                IStatus status = Status.OK_STATUS;

                try {
                    setupServer();
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                    status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e); //$NON-NLS-1$
                }

                return status;
            }

        };
        job.schedule();
        // join makes startServer block until setup finishes, so the connector and directories are
        // ready when it returns. A setup failure is logged and returned as job status; it is not
        // thrown to the caller.
        job.join();

        ZCeeUILogger.exiting(this.getClass().getName(), "startServer"); //$NON-NLS-1$
    }

    /**
     * Stop embedded jetty web server in a job and wait for the job to finish.
     * 
     * @throws Exception
     *             Stopping Swagger UI serviceability embedded jetty server
     *             encounter exceptions
     */
    public void stopServer() throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "stopServer"); //$NON-NLS-1$

        Job job = new Job(Xlat.description("STATUS_STOPPING_SWAGGER_UI")) { //$NON-NLS-1$ 

            @Override
            protected IStatus run(IProgressMonitor monitor) {
                IStatus status = Status.OK_STATUS;

                try {
                    tearDownServer();
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                    status = new Status(IStatus.ERROR, "com.ibm.zosconnect.ui.controllers", e.getMessage(), e); //$NON-NLS-1$
                }

                return status;
            }

        };
        job.schedule();
        // The caller blocks until the server has stopped and its temporary files have been
        // removed.
        job.join();

        ZCeeUILogger.exiting(this.getClass().getName(), "stopServer"); //$NON-NLS-1$
    }

    /**
     * Only setup embedded jetty server and its resource handler when it is not
     * started yet.
     * 
     * @throws Exception
     *             Starting embedded jetty server encounter exceptions
     */
    private void setupServer() throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "setupServer"); //$NON-NLS-1$

        if (jettyServer != null) {
            // If the server is already up this returns early, so repeated starts reuse the same
            // port, resource base and api-docs directory.
            if (jettyServer.isRunning() || jettyServer.isStarted()) {
                return;
            }
        }

        // A server that exists but is not running is fully torn down first, which deletes its old
        // temporary resource base before a new one is created.
        tearDownServer();

        jettyServer = new Server();
        jettyConnector = new ServerConnector(jettyServer);
        jettyConnector.setHost("localhost"); //$NON-NLS-1$
        // Port 0 lets jetty pick a free port
        jettyConnector.setPort(0);
        jettyServer.addConnector(jettyConnector);
        // This registers jetty's shutdown hook, so the server is also stopped when the JVM exits
        // without stopServer being called.
        jettyServer.setStopAtShutdown(true);

        jettyResourceHandler = new ResourceHandler();
        jettyResourceHandler.setWelcomeFiles(new String[] { "index.html" }); //$NON-NLS-1$

        File swaggerDistDir = ZCeeUIResourcePlugin.getBundleContent("swagger-ui"); //$NON-NLS-1$
        jettyResourceBase = FileUtilz.getTempDir();
        jettyResourceHandler.setBaseResourceAsString(jettyResourceBase.getAbsolutePath());
        // The bundled Swagger UI is copied into a fresh temporary directory because
        // updateSwaggerDocUrl edits swagger-initializer.js there, which leaves the bundle itself
        // untouched.
        FileUtils.copyDirectory(swaggerDistDir, jettyResourceBase);

        // The api-docs directory is placed under the resource base so that jetty serves the
        // downloaded documents from the same root as Swagger UI.
        jettyApiDocsDir = FileUtilz.getUniqueDirectory(jettyResourceBase, "api-docs"); //$NON-NLS-1$

        jettyHandlers = new Handler.Sequence();
        // The resource handler is tried first. DefaultHandler only answers requests that it did
        // not handle.
        jettyHandlers.setHandlers(new Handler[] { jettyResourceHandler, new DefaultHandler() });
        jettyServer.setHandler(jettyHandlers);
        jettyServer.start();

        ZCeeUILogger.exiting(this.getClass().getName(), "setupServer"); //$NON-NLS-1$
    }

    /**
     * Stop and reset embedded jetty web server.
     * 
     * @throws Exception
     *             Stopping embedded jetty server encounter exceptions
     */
    private void tearDownServer() throws Exception {
        ZCeeUILogger.entering(this.getClass().getName(), "tearDownServer"); //$NON-NLS-1$

        if (jettyServer != null) {
            jettyServer.stop();
            // The references are cleared so that setupServer builds everything anew.
            // jettyApiDocsDir keeps pointing into the deleted tree until the next setup.
            jettyServer = null;
            jettyConnector = null;
            jettyResourceHandler = null;
            // Deleting the resource base also removes every downloaded swagger document, because
            // they all live under it.
            FileUtils.deleteDirectory(jettyResourceBase);
        }

        ZCeeUILogger.exiting(this.getClass().getName(), "tearDownServer"); //$NON-NLS-1$
    }

    /**
     * Close an existing browser for one z/OS Connect API on the UI thread,
     * verify target API browser can be correctly located, close its
     * associated editor or external browser and release its swagger
     * documentation resources.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @param theApiDetail
     *            z/OS Connect API Detail object
     * @return true if the browser instance was successfully closed
     */
    public boolean closeBrowser(final ZosConnectApiDetail theApiDetail, final IZCeeAdminApiConnection theConnection) {
        ZCeeUILogger.entering(this.getClass().getName(), "closeBrowser"); //$NON-NLS-1$

        String browserId = generateBrowserId(theApiDetail, theConnection);
        // With no cached model, nothing is closed and false is returned. updateBrowser relies on
        // this to skip reopening.
        final BrowserModel model = browserIdToModel.get(browserId);
        if (model == null) {
            ZCeeUILogger.info("no browser instance to close, browserId={0}", browserId); //$NON-NLS-1$
            return false;
        }

        // A one-element array lets the UI runnable hand back its result. syncExec blocks until the
        // runnable has finished, so the value is final when it is read below.
        final boolean[] closed = new boolean[1];
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    IEditorPart editorPart = model.getBrowserEditorPart();
                    if (editorPart != null) {
                        IEditorSite editorSite = editorPart.getEditorSite();
                        if (editorSite != null) {
                            IWorkbenchPage workbenchPage = editorSite.getPage();
                            if (workbenchPage != null) {
                                ZCeeUILogger.info("closing {0}, browserId={1}", //$NON-NLS-1$
                                        SWTBrowserFormEditor.TAG, model.getBrowserId());
                                // Passing true lets the user cancel the close. In that case closed
                                // stays false, yet the model is still removed from the map and its
                                // file deleted further down.
                                closed[0] = workbenchPage.closeEditor(editorPart, true);
                            }
                        }
                    }

                    IWebBrowser browser = model.getBrowser();
                    if (browser != null) {
                        // external browser
                        ZCeeUILogger.info("closing external browser, browserId={0}...", browserId); //$NON-NLS-1$
                        // When a model has both an editor and an external browser, the external
                        // browser's result replaces the editor's.
                        closed[0] = model.getBrowser().close();
                    }

                    // deleteQuietly accepts a null file, which is the case for API Explorer
                    // models.
                    FileUtils.deleteQuietly(model.getSwaggerFile());
                    // The entry is removed even when the close returned false. It stays only if an
                    // exception was thrown before this point.
                    browserIdToModel.remove(browserId);
                    ZCeeUILogger.info("{0} removed from cache, browserId={1}", //$NON-NLS-1$
                            SWTBrowserFormEditor.TAG, browserId);
                } catch (Exception e) {
                    ZCeeUILogger.error(e);
                }
            }
        });

        ZCeeUILogger.exiting(this.getClass().getName(), "closeBrowser"); //$NON-NLS-1$

        return closed[0];
    }

    /**
     * Close an existing browser instance and, if it was closed, open a new
     * Swagger UI or API Explorer instance of the same kind.
     * 
     * @param theConnection
     *            z/OS Connect API Admin REST interface connection
     * @param theApiDetail
     *            z/OS Connect API Detail object
     * @return always false
     */
    public boolean updateBrowser(final ZosConnectApiDetail theApiDetail, final IZCeeAdminApiConnection theConnection)
            throws Exception {
        boolean retVal = false;
        ZCeeUILogger.entering(this.getClass().getName(), "updateBrowser"); //$NON-NLS-1$

        String browserId = generateBrowserId(theApiDetail, theConnection);
        BrowserModel model = browserIdToModel.get(browserId);
        // The explorer flag must be read before closeBrowser runs, because closeBrowser removes
        // the model from the map.
        boolean isApiExplorer = (model != null) ? model.isApiExplorer : false;

        // A reopen happens only after a confirmed close. With no cached model, or a cancelled
        // close, nothing is reopened.
        if (closeBrowser(theApiDetail, theConnection)) {
            if (isApiExplorer) {
                openApiExplorer(theApiDetail, theConnection);
            } else {
                openSwaggerUI(theApiDetail, theConnection);
            }
        }

        ZCeeUILogger.exiting(this.getClass().getName(), "updateBrowser"); //$NON-NLS-1$

        return retVal;
    }

    /**
     * REST API full browser model that contains all class members.
     */
    @SuppressWarnings("unused")
    public class BrowserModel {
        private String browserId;
        private boolean isApiExplorer;
        private IWebBrowser browser;
        private IEditorPart browserEditorPart;
        private String apiName;
        private String apiUrl;
        private String swaggerFileName;
        private File swaggerFile;
        private String apiBasePath;

        public BrowserModel() {
            // The string fields start empty rather than null, so URL building and the
            // StringUtils.equals matching in partClosed always have a value.
            browserId = ""; //$NON-NLS-1$
            apiName = ""; //$NON-NLS-1$
            apiUrl = ""; //$NON-NLS-1$
            swaggerFileName = ""; //$NON-NLS-1$
            apiBasePath = ""; //$NON-NLS-1$
        }

        public IWebBrowser getBrowser() {
            return browser;
        }

        public void setBrowser(IWebBrowser browser) {
            this.browser = browser;
        }

        public IEditorPart getBrowserEditorPart() {
            return browserEditorPart;
        }

        public void setBrowserEditorPart(IEditorPart browserEditorPart) {
            this.browserEditorPart = browserEditorPart;
        }

        public String getBrowserId() {
            return browserId;
        }

        public void setBrowserId(String browserId) {
            this.browserId = browserId;
        }

        public String getApiName() {
            return apiName;
        }

        public void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }

        public String getSwaggerFileName() {
            return swaggerFileName;
        }

        public void setSwaggerFileName(String swaggerFileName) {
            this.swaggerFileName = swaggerFileName;
        }

        public File getSwaggerFile() {
            return swaggerFile;
        }

        public void setSwaggerFile(File swaggerFile) {
            this.swaggerFile = swaggerFile;
        }

        public String getApiBasePath() {
            return apiBasePath;
        }

        public void setApiBasePath(String apiBasePath) {
            this.apiBasePath = apiBasePath;
        }

        public boolean isApiExplorer() {
            return isApiExplorer;
        }

        public void setApiExplorer(boolean isApiExplorer) {
            this.isApiExplorer = isApiExplorer;
        }
    }

    /**
     * Overridden IPartListener2 begins
     */
    @Override
    public void partActivated(IWorkbenchPartReference partRef) {
    }

    @Override
    public void partBroughtToTop(IWorkbenchPartReference partRef) {
    }

    @Override
    public void partClosed(IWorkbenchPartReference partRef) {
        // Only editors with the internal browser editor ID are considered. External browsers are
        // never removed here.
        if ("com.ibm.zosconnect.ui.swtbrowser".equals(partRef.getId())) { //$NON-NLS-1$
            // Matches are collected first and removed afterwards, because removing entries while
            // iterating over values() would throw ConcurrentModificationException.
            List<BrowserModel> removeFromCache = new ArrayList<BrowserModel>();
            for (final BrowserModel model : browserIdToModel.values()) {
                // Every cached model whose API name and URL equal the closed editor's title and
                // tooltip is dropped, so one close can remove more than one entry.
                if (StringUtils.equals(model.getApiName(), partRef.getTitle())
                        && StringUtils.equals(model.getApiUrl(), partRef.getTitleToolTip())) {
                    removeFromCache.add(model);
                    ZCeeUILogger.info("{0} closed manually, browserId={1}", //$NON-NLS-1$
                            SWTBrowserFormEditor.TAG, model.getBrowserId());
                }
            }

            for (BrowserModel model : removeFromCache) {
                browserIdToModel.remove(model.getBrowserId());
                ZCeeUILogger.info("{0} removed from cache, browserId={1}", //$NON-NLS-1$
                        SWTBrowserFormEditor.TAG, model.getBrowserId());
            }
        }
    }

    @Override
    public void partDeactivated(IWorkbenchPartReference partRef) {

    }

    @Override
    public void partHidden(IWorkbenchPartReference partRef) {

    }

    @Override
    public void partInputChanged(IWorkbenchPartReference partRef) {

    }

    @Override
    public void partOpened(IWorkbenchPartReference partRef) {

    }

    @Override
    public void partVisible(IWorkbenchPartReference partRef) {

    }

    /**
     * Overridden IPartListener2 ends
     */

}
