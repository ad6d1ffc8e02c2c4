package com.ibm.zosconnect.engine.example;

import com.ibm.zosconnect.engine.OperationManager;
import com.ibm.zosconnect.engine.RequesterApi;
import com.ibm.zosconnect.engine.impl.OperationManagerImpl;

import io.smallrye.config.PropertiesConfigSource;
import io.smallrye.config.SmallRyeConfigBuilder;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Decorator;
import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.spi.ConfigProviderResolver;

/**
 * Hosts an API requester war (or its unpacked folder) in Jetty: the servlet {@link RequesterApi} at the
 * context root that the war's <code>WEB-INF/ibm-web-ext.xml</code> names, its {@link OperationManager}
 * injected from the war's operations, and its MicroProfile config read from the war's
 * <code>META-INF/microprofile-config.properties</code> plus the server's settings (system properties,
 * such as <code>endpointConnection.&lt;connectionRef&gt;.host</code> and <code>.port</code>).
 * <p>
 * Usage: <code>RequesterHost &lt;war file or folder&gt; [port]</code>
 */
public final class RequesterHost {

    private RequesterHost() {
    }

    /**
     * Starts the host.
     *
     * @param application    the war file or its unpacked folder
     * @param port           the port to listen on, 0 for any free port
     * @param serverSettings settings of the server (endpoint connections) added to the config
     * @return the started server
     * @throws Exception when the war cannot be read or the server cannot start
     */
    public static Server start(Path application, int port, Map<String, String> serverSettings) throws Exception {
        // A folder is used as it is. A war file is unpacked into a new temporary folder on each
        // start.
        Path root = Files.isDirectory(application) ? application : unpack(application);

        // The uri of the first context-root element is used. A file without one fails with
        // NullPointerException.
        String contextPath = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(root.resolve("WEB-INF/ibm-web-ext.xml").toFile())
                .getElementsByTagName("context-root").item(0).getAttributes().getNamedItem("uri").getNodeValue();

        // The application's config: its own properties, then the server's settings and the defaults.
        ClassLoader appLoader = new URLClassLoader(new URL[0], RequesterHost.class.getClassLoader());
        // Server settings at ordinal 200 override the war's properties, which have the default
        // 100. System properties and environment variables rank above both.
        SmallRyeConfigBuilder builder = new SmallRyeConfigBuilder().addDefaultSources()
                .withSources(new PropertiesConfigSource(serverSettings, "server settings", 200));
        Path mpConfig = root.resolve("META-INF/microprofile-config.properties");
        if (Files.exists(mpConfig)) {
            builder.withSources(new PropertiesConfigSource(mpConfig.toUri().toURL()));
        }
        Config config = builder.build();
        // The config is keyed by this host's own loader, which becomes the context class loader
        // during requests. Two hosts in one JVM, as in the PL/I test, therefore keep separate
        // configs.
        ConfigProviderResolver.instance().registerConfig(config, appLoader);

        OperationManager operationManager = new OperationManagerImpl(root);

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // Only the loopback interface is served.
        connector.setHost("127.0.0.1");
        // With port 0 the chosen port is known only from server.getURI() after start.
        connector.setPort(port);
        server.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath(contextPath);
        context.setClassLoader(appLoader);
        // the caller names the context root without a trailing slash
        context.setAllowNullPathInfo(true);
        // Field injection of the operation manager into the servlet as the container creates it.
        context.getObjectFactory().addDecorator(new Decorator() {
            @Override
            public <T> T decorate(T o) {
                // Superclasses are walked too, so inherited @Inject fields also get the manager.
                for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        // Only fields declared exactly as OperationManager are set. A field of a
                        // supertype or subtype is left alone.
                        if (f.isAnnotationPresent(Inject.class) && f.getType() == OperationManager.class) {
                            try {
                                f.setAccessible(true);
                                f.set(o, operationManager);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
                return o;
            }

            @Override
            public void destroy(Object o) {
            }
        });
        // web.xml maps the servlet to the empty pattern: the context root itself
        context.addServlet(RequesterApi.class, "").setInitOrder(1);
        server.setHandler(context);
        server.start();
        return server;
    }

    private static Path unpack(Path war) throws Exception {
        Path folder = Files.createTempDirectory("requester");
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(war))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                // Entries such as ../x that resolve outside the folder are skipped.
                Path target = folder.resolve(entry.getName()).normalize();
                if (!target.startsWith(folder)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parent folders are created here because a zip may list a file before its
                    // folder entry.
                    Files.createDirectories(target.getParent());
                    // Only the current entry is read from the stream. A duplicate entry name
                    // throws FileAlreadyExistsException.
                    Files.copy(zip, target);
                }
            }
        }
        return folder;
    }

    /**
     * Runs the host until it is stopped.
     *
     * @param args the war file or folder, and the port (default 9080)
     * @throws Exception when the host cannot start
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9080;
        Server server = start(Paths.get(args[0]), port, Map.of());
        System.out.println("API requester listening on " + server.getURI());
        // Blocks until the server is stopped.
        server.join();
    }
}
