// Stand-in for the hierarchical database server that 001_ims's type-4 transport connects to
// (not to be had): a small server on 127.0.0.1 answering its DDM commands over an in-memory store.
package backend.imsserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The server: loads the catalog (PSB and DBD XML files of a folder) and the data file, then
 * accepts connections on 127.0.0.1, one thread per connection.
 *
 * <p>Settings (a properties file given as the first argument, each one overridable by a system
 * property of the same name): {@code ims.server.port} (0 picks a free port),
 * {@code ims.server.metadata} (folder of PSB and DBD XML), {@code ims.server.data} (data file),
 * {@code ims.server.users} (user:password pairs separated by commas).</p>
 */
public final class ImsServer implements AutoCloseable {

    final Catalog catalog;
    final Store store;
    final Map<String, String> users = new LinkedHashMap<>();
    private final ServerSocket serverSocket;
    private final Thread acceptor;

    /**
     * Starts a server.
     *
     * @param port port to listen on, 0 for a free one
     * @param metadata folder holding the PSB and DBD XML files
     * @param data data file, or null for empty databases
     * @param userList user:password pairs separated by commas
     * @throws Exception if the catalog or data cannot be read or the port not bound
     */
    public ImsServer(int port, File metadata, File data, String userList) throws Exception {
        catalog = Catalog.load(metadata);
        store = Store.load(catalog, data);
        for (String pair : userList.split(",")) {
            int colon = pair.indexOf(':');
            if (colon > 0) {
                users.put(pair.substring(0, colon).trim().toUpperCase(Locale.ROOT), pair.substring(colon + 1).trim());
            }
        }
        serverSocket = new ServerSocket();
        // Only the loopback address is bound, so unlike a real database server it cannot be
        // reached from another host.
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = new Thread(this::accept, "ims-server-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** @return the port the server listens on */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                Thread t = new Thread(new Session(s, this), "ims-session-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Stops accepting connections. */
    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    /**
     * Starts the server from a settings file and runs until the process is stopped.
     *
     * @param args the settings file (optional when every setting is given as a system property)
     * @throws Exception if the server cannot start
     */
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        File base = new File(".");
        if (args.length > 0) {
            File f = new File(args[0]);
            base = f.getAbsoluteFile().getParentFile();
            try (InputStream in = Files.newInputStream(f.toPath())) {
                p.load(in);
            }
        }
        p.putAll(System.getProperties());
        int port = Integer.parseInt(p.getProperty("ims.server.port", "0"));
        File metadata = resolve(base, p.getProperty("ims.server.metadata", "."));
        String data = p.getProperty("ims.server.data");
        ImsServer server = new ImsServer(port, metadata, data == null ? null : resolve(base, data),
                p.getProperty("ims.server.users", ""));
        System.out.println("ims-server listening on 127.0.0.1:" + server.getPort() + " with PSBs "
                + server.catalog.psbs.keySet());
        Thread.currentThread().join();
    }

    private static File resolve(File base, String path) {
        File f = new File(path);
        return f.isAbsolute() ? f : new File(base, path);
    }
}
