package backend.workbenchtest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Starts the bundles of the assembled workbench (workbench-assembly/target/eclipse, made by ./workbench) headless in
 * this JVM, with this tree's freshly built parts and stand-ins, on a new workspace; the UI's controllers then run as
 * they do in the workbench, but without its application and display. Calls go through reflection, since the bundles'
 * classes are not the test's.
 */
public final class EquinoxWorkspace {
    /**
     * Matches the jars of this tree's own parts; group 1 is the part's folder name, so
     * "plugins/my-part-1.0.0-SNAPSHOT.jar" gives "my-part".
     */
    private static final Pattern PART_JAR = Pattern.compile("plugins/([a-z0-9_-]+)-1\\.0\\.0-SNAPSHOT\\.jar");
    private final Map<String, Bundle> bundles = new HashMap<>();

    /** The assembled workbench's config.ini, or null when ./workbench has not assembled it yet. */
    public static Path configIni() {
        // Resolved from the parent of the working directory, so the test must run in a module
        // folder directly under the tree's root.
        Path ini = Path.of("").toAbsolutePath().getParent().resolve("workbench-assembly/target/eclipse/configuration/config.ini");
        return Files.exists(ini) ? ini : null;
    }

    /**
     * Whether the X display that surefire names in DISPLAY runs, after starting an Xvfb there when none did (the UI
     * bundles' activators open the SWT display).
     */
    public static boolean display() throws Exception {
        String display = System.getenv("DISPLAY");
        if (display == null || !display.startsWith(":")) {
            return false;
        }
        // ":1.0" gives "1", whose socket is /tmp/.X11-unix/X1. A DISPLAY with a host before the
        // colon was refused above.
        String number = display.substring(1).replaceAll("\\..*", "");
        Path socket = Path.of("/tmp/.X11-unix/X" + number);
        if (!Files.exists(socket) && Files.isExecutable(Path.of("/usr/bin/Xvfb"))) {
            // GTK ends the JVM when its X server goes away, so this one lives as long as the JVM
            Process xvfb = new ProcessBuilder("/usr/bin/Xvfb", ":" + number, "-screen", "0", "1024x768x24", "-nolisten", "tcp")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(xvfb::destroy));
            // Waits at most 100 × 50 ms = 5 s for the new server's socket.
            for (int i = 0; i < 100 && !Files.exists(socket); i++) {
                Thread.sleep(50);
            }
        }
        return Files.exists(socket);
    }

    /**
     * Starts the framework with the bundle list of configIni, keeping its configuration and
     * workspace under area.
     */
    public EquinoxWorkspace(Path configIni, Path area) throws Exception {
        Path root = Path.of("").toAbsolutePath().getParent();
        String list = "";
        for (String line : Files.readAllLines(configIni)) {
            // When several lines set osgi.bundles, the last one wins.
            if (line.startsWith("osgi.bundles=")) {
                list = line.substring("osgi.bundles=".length());
            }
        }
        StringBuilder bundleList = new StringBuilder();
        for (String entry : list.split(",")) {
            if (entry.contains("console") || entry.contains("gogo")) {
                continue;
            }
            Matcher m = PART_JAR.matcher(entry);
            if (m.find()) {
                // the part or stand-in as this build left it (classes folder with its bnd manifest)
                for (Path classes : new Path[] { root.resolve(m.group(1)).resolve("target/classes"),
                        root.resolve("stubs").resolve(m.group(1)).resolve("target/classes") }) {
                    if (Files.exists(classes.resolve("META-INF/MANIFEST.MF"))) {
                        // Keeps the text up to and including "file:" (5 characters) and whatever
                        // follows the jar name, such as a start level, and swaps only the jar path
                        // for the classes folder.
                        entry = entry.substring(0, entry.indexOf("file:") + 5) + classes + entry.substring(m.end());
                        break;
                    }
                }
            }
            bundleList.append(bundleList.length() > 0 ? "," : "").append(entry);
        }
        Map<String, String> props = new HashMap<>();
        props.put("osgi.bundles", bundleList.toString());
        props.put("osgi.configuration.area", area.resolve("configuration").toString());
        props.put("osgi.instance.area", area.resolve("workspace").toString());
        // The install area is the eclipse folder, two levels above config.ini.
        props.put("osgi.install.area", configIni.getParent().getParent().toString());
        props.put("eclipse.ignoreApp", "true");
        props.put("osgi.noShutdown", "true");
        props.put("osgi.bundles.defaultStartLevel", "4");
        // Keeps these properties in the framework instead of the JVM's system properties.
        props.put("osgi.framework.useSystemProperties", "false");
        EclipseStarter.setInitialProperties(props);
        // "-clean" drops the cached state in the configuration area, so the rewritten bundle list
        // is taken up afresh.
        BundleContext context = EclipseStarter.startup(new String[] { "-clean" }, null);
        for (Bundle b : context.getBundles()) {
            // Keyed by symbolic name; of two bundles with the same name, the later one is kept.
            bundles.put(b.getSymbolicName(), b);
        }
    }

    /** Loads a class through the named bundle. */
    public Class<?> load(String bundle, String className) throws Exception {
        // An unknown bundle name has no entry here and ends in a NullPointerException.
        return bundles.get(bundle).loadClass(className);
    }

    /**
     * Calls the public method of that name and number of arguments (static when target is a Class), with the context
     * class loader answering from the called class's bundle, as in the workbench. What the method throws is thrown.
     */
    public static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : type.getMethods()) {
            // The first public method with this name and count whose parameter types accept the
            // arguments is called.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                ClassLoader context = Thread.currentThread().getContextClassLoader();
                Thread.currentThread().setContextClassLoader(type.getClassLoader());
                try {
                    m.setAccessible(true); // public methods of a bundle's non-public class (e.g. an anonymous one)
                    return m.invoke(target instanceof Class<?> ? null : target, args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e);
                } catch (IllegalArgumentException e) {
                    // The arguments do not fit this overload, so the next one is tried. What the
                    // method itself throws arrives wrapped in InvocationTargetException and is not
                    // caught here.
                    continue;
                } finally {
                    // Restored even when the call throws, so later calls on this thread see the
                    // old loader.
                    Thread.currentThread().setContextClassLoader(context);
                }
            }
        }
        throw new NoSuchMethodException(name + "/" + args.length);
    }

    /** Makes an object through the public constructor that takes these arguments. */
    public static Object make(Class<?> type, Object... args) throws Exception {
        for (Constructor<?> c : type.getConstructors()) {
            if (c.getParameterCount() == args.length) {
                try {
                    return c.newInstance(args);
                } catch (InvocationTargetException e) {
                    throw rethrow(e);
                } catch (IllegalArgumentException e) {
                    continue;
                }
            }
        }
        throw new NoSuchMethodException("new " + type.getName() + "/" + args.length);
    }

    /**
     * Unwraps the cause so the test sees the bundle's own exception. Errors are thrown here, and
     * any other cause is returned for the caller to throw.
     */
    private static Exception rethrow(InvocationTargetException e) {
        if (e.getCause() instanceof Error error) {
            throw error;
        }
        return (Exception) e.getCause();
    }

    /**
     * Defines the test-side class (and its nested classes) again, in a loader whose parent is the named bundle's
     * class loader, so that it uses the bundle's classes directly (JUnit's own classes still come from the test's
     * class path).
     */
    public Class<?> inside(String bundle, Class<?> testClass) throws Exception {
        Bundle b = bundles.get(bundle);
        // the bundle's own loader, also for a bundle without an activator (resolved first when need be)
        bundles.get("org.eclipse.osgi").adapt(FrameworkWiring.class).resolveBundles(List.of(b));
        ClassLoader bundleLoader = b.adapt(BundleWiring.class).getClassLoader();
        ClassLoader testLoader = testClass.getClassLoader();
        String own = testClass.getName();
        ClassLoader loader = new ClassLoader(bundleLoader) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // findLoadedClass comes first, since defining the same class twice in one loader
                // fails.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    // The test class and its nested classes are defined here, so their references
                    // to bundle classes resolve through this loader's parent.
                    if (c == null && (name.equals(own) || name.startsWith(own + "$"))) {
                        try (InputStream in = testLoader.getResourceAsStream(name.replace('.', '/') + ".class")) {
                            byte[] bytes = in.readAllBytes();
                            c = defineClass(name, bytes, 0, bytes.length);
                        } catch (IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    } else if (c == null && (name.startsWith("org.junit.") || name.startsWith("org.opentest4j."))) {
                        c = testLoader.loadClass(name);
                    } else if (c == null) {
                        c = bundleLoader.loadClass(name);
                    }
                    return c;
                }
            }
        };
        return loader.loadClass(own);
    }

    public void stop() throws Exception {
        // Stops the framework. A Xvfb started by display() still runs until the JVM ends.
        EclipseStarter.shutdown();
    }
}
