package com.ibm.zosconnect.ui.controllers.api;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
 * A small copy of 034_service's test helper (034 depends on this part, so its test jar can't be used here): starts
 * the bundles of the assembled workbench (workbench-assembly/target/eclipse, made by ./workbench) headless in this
 * JVM, with this tree's freshly built parts, on a new workspace. Calls go through reflection, since the bundles'
 * classes are not the test's.
 */
final class EquinoxWorkspace {
    private static final Pattern PART_JAR = Pattern.compile("plugins/(\\d\\d\\d_[a-z0-9]+)-1\\.0\\.0(-SNAPSHOT)?\\.jar");
    private final Map<String, Bundle> bundles = new HashMap<>();

    /** The assembled workbench's config.ini, or null when ./workbench has not assembled it yet. */
    static Path configIni() {
        Path ini = Path.of("").toAbsolutePath().getParent().resolve("workbench-assembly/target/eclipse/configuration/config.ini");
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

    Class<?> load(String bundle, String className) throws Exception {
        return bundles.get(bundle).loadClass(className);
    }

    /** Calls the public method of that name and number of arguments (static when target is a Class). */
    static Object call(Object target, String name, Object... args) throws Exception {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // as in the workbench, the context class loader answers from the calling bundle
                ClassLoader context = Thread.currentThread().getContextClassLoader();
                Thread.currentThread().setContextClassLoader(type.getClassLoader());
                try {
                    return m.invoke(target instanceof Class<?> ? null : target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception x ? x : new Exception(e.getCause());
                } catch (IllegalArgumentException e) {
                    continue;
                } finally {
                    Thread.currentThread().setContextClassLoader(context);
                }
            }
        }
        throw new NoSuchMethodException(name + "/" + args.length);
    }

    /** Makes an object through the public constructor that takes these arguments. */
    static Object make(Class<?> type, Object... args) throws Exception {
        for (Constructor<?> c : type.getConstructors()) {
            if (c.getParameterCount() == args.length) {
                try {
                    return c.newInstance(args);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception x ? x : new Exception(e.getCause());
                } catch (IllegalArgumentException e) {
                    continue;
                }
            }
        }
        throw new NoSuchMethodException("new " + type.getName() + "/" + args.length);
    }

    void stop() throws Exception {
        EclipseStarter.shutdown();
    }
}
