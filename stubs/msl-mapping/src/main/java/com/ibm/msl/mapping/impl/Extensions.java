// Stand-in for the extension registries of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.impl;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the contributions to one of the stand-in's extension points: from the extension registry when
 * the platform runs, else from the {@code plugin.xml} files on the class path.
 */
public final class Extensions {

    private Extensions() {
    }

    /**
     * @param point the extension point id, e.g. {@code com.ibm.msl.mapping.domains}
     * @param type the type the contributed classes must have
     * @param <T> that type
     * @return one new instance of each contributed class (attribute {@code class}), in contribution order
     */
    public static <T> List<T> create(String point, Class<T> type) {
        List<T> instances = new ArrayList<T>();
        if (Platform.isRunning() && Platform.getExtensionRegistry() != null) {
            for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
                try {
                    Object instance = element.createExecutableExtension("class");
                    if (type.isInstance(instance)) {
                        instances.add(type.cast(instance));
                    }
                } catch (Exception e) {
                    Platform.getLog(Extensions.class).error("Cannot create " + element.getAttribute("class"), e);
                }
            }
            return instances;
        }
        try {
            ClassLoader loader = Extensions.class.getClassLoader();
            Enumeration<URL> pluginFiles = loader.getResources("plugin.xml");
            while (pluginFiles.hasMoreElements()) {
                URL pluginFile = pluginFiles.nextElement();
                try (InputStream in = pluginFile.openStream()) {
                    NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                            .getElementsByTagName("extension");
                    for (int i = 0; i < extensions.getLength(); i++) {
                        Element extension = (Element) extensions.item(i);
                        if (!point.equals(extension.getAttribute("point"))) {
                            continue;
                        }
                        NodeList elements = extension.getElementsByTagName("*");
                        for (int j = 0; j < elements.getLength(); j++) {
                            String className = ((Element) elements.item(j)).getAttribute("class");
                            if (!className.isEmpty()) {
                                Object instance = Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
                                if (type.isInstance(instance)) {
                                    instances.add(type.cast(instance));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the contributions to " + point, e);
        }
        return instances;
    }
}
