package com.ibm.zosconnect.ui.programinterface.editors;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the bundles of the assembled workbench (workbench-assembly/target/eclipse, made by ./workbench) headless in
 * this JVM, with this tree's freshly built UI parts, on a new workspace, as 034_service's tests do. A test class is
 * then run inside a bundle: it is defined again in a loader whose parent is that bundle's class loader, so it uses
 * the bundle's classes directly (JUnit's own classes still come from the test's class path).
 */
final class EquinoxWorkspace {
    private static final Pattern PART_JAR = Pattern.compile("plugins/(\\d\\d\\d_[a-z0-9]+)-1\\.0\\.0(-SNAPSHOT)?\\.jar");
    private final Map<String, Bundle> bundles = new HashMap<>();

    /** The assembled workbench's config.ini, or null when ./workbench has not assembled it yet. */
    static Path configIni() {
        Path root = Path.of("").toAbsolutePath().getParent();
        Path ini = root.resolve("workbench-assembly/target/eclipse/configuration/config.ini");
        return Files.exists(ini) ? ini : null;
    }

    EquinoxWorkspace(Path configIni, Path area) throws Exception {
        Path root = Path.of("").toAbsolutePath().getParent();
        String list = "";
        for (String line : Files.readAllLines(configIni)) {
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
                // the part as this build left it (classes folder with its bnd manifest)
                Path classes = root.resolve(m.group(1)).resolve("target/classes");
                if (Files.exists(classes.resolve("META-INF/MANIFEST.MF"))) {
                    entry = entry.substring(0, entry.indexOf("file:") + 5) + classes + entry.substring(m.end());
                }
            }
            bundleList.append(bundleList.length() > 0 ? "," : "").append(entry);
        }
        Map<String, String> props = new HashMap<>();
        props.put("osgi.bundles", bundleList.toString());
        props.put("osgi.configuration.area", area.resolve("configuration").toString());
        props.put("osgi.instance.area", area.resolve("workspace").toString());
        props.put("osgi.install.area", configIni.getParent().getParent().toString());
        props.put("eclipse.ignoreApp", "true");
        props.put("osgi.noShutdown", "true");
        props.put("osgi.bundles.defaultStartLevel", "4");
        props.put("osgi.framework.useSystemProperties", "false");
        EclipseStarter.setInitialProperties(props);
        BundleContext context = EclipseStarter.startup(new String[] { "-clean" }, null);
        for (Bundle b : context.getBundles()) {
            bundles.put(b.getSymbolicName(), b);
        }
    }

    /** Defines the test-side class (and its nested classes) again, seeing the classes of the named bundle. */
    Class<?> inside(String bundle, Class<?> testClass) throws Exception {
        Bundle b = bundles.get(bundle);
        ClassLoader bundleLoader = b.loadClass(b.getHeaders().get("Bundle-Activator")).getClassLoader();
        ClassLoader testLoader = testClass.getClassLoader();
        String own = testClass.getName();
        ClassLoader loader = new ClassLoader(bundleLoader) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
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

    void stop() throws Exception {
        EclipseStarter.shutdown();
    }
}
