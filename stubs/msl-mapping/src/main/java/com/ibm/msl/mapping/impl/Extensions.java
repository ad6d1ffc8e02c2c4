// Stand-in for the extension registries of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.impl;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads the contributions to one of the stand-in's extension points: from the extension registry when
 * the platform runs, else from the {@code plugin.xml} files on the class path.
 */
public final class Extensions {

    /**
     * One contributed element: its attributes, and the class it names.
     */
    public static final class Contribution {
        private final Map<String, String> attributes = new LinkedHashMap<String, String>();
        private Object element;

        /**
         * @param name an attribute name
         * @return its value, or null
         */
        public String get(String name) {
            return attributes.get(name);
        }

        /**
         * @return a new instance of the class named by the {@code class} attribute
         * @throws Exception when it cannot be created
         */
        public Object create() throws Exception {
            if (element != null) {
                return ((IConfigurationElement) element).createExecutableExtension("class");
            }
            // The class is loaded through this class's loader, whereas the registry loads it
            // through the contributing plug-in.
            return Class.forName(get("class"), true, Extensions.class.getClassLoader()).getDeclaredConstructor().newInstance();
        }
    }

    private Extensions() {
    }

    /**
     * @param point the extension point id
     * @return the elements contributed to it, in contribution order
     */
    public static List<Contribution> read(String point) {
        List<Contribution> contributions = new ArrayList<Contribution>();
        if (org.osgi.framework.FrameworkUtil.getBundle(Extensions.class) != null) {
            return Registry.read(point);
        }
        try {
            Enumeration<URL> pluginFiles = Extensions.class.getClassLoader().getResources("plugin.xml");
            while (pluginFiles.hasMoreElements()) {
                try (InputStream in = pluginFiles.nextElement().openStream()) {
                    NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                            .getElementsByTagName("extension");
                    for (int i = 0; i < extensions.getLength(); i++) {
                        Element extension = (Element) extensions.item(i);
                        if (!point.equals(extension.getAttribute("point"))) {
                            continue;
                        }
                        // Unlike the extension registry, which gives only the top-level elements
                        // of each extension, this also makes every nested element a contribution
                        // of its own.
                        NodeList elements = extension.getElementsByTagName("*");
                        for (int j = 0; j < elements.getLength(); j++) {
                            Contribution contribution = new Contribution();
                            NamedNodeMap attributes = elements.item(j).getAttributes();
                            for (int k = 0; k < attributes.getLength(); k++) {
                                contribution.attributes.put(attributes.item(k).getNodeName(), attributes.item(k).getNodeValue());
                            }
                            contributions.add(contribution);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the contributions to " + point, e);
        }
        return contributions;
    }

    /**
     * @param point the extension point id
     * @param type the type the contributed classes must have
     * @param <T> that type
     * @return one new instance of each contributed class (attribute {@code class}), in contribution order
     */
    public static <T> List<T> create(String point, Class<T> type) {
        List<T> instances = new ArrayList<T>();
        for (Contribution contribution : read(point)) {
            if (contribution.get("class") == null) {
                continue;
            }
            try {
                Object instance = contribution.create();
                if (type.isInstance(instance)) {
                    instances.add(type.cast(instance));
                }
            } catch (Exception | LinkageError e) {
                // a contribution whose class cannot be loaded is left out, as the registry does
                java.util.logging.Logger.getLogger(Extensions.class.getName()).log(java.util.logging.Level.WARNING,
                        "Cannot create " + contribution.get("class") + " for " + point, e);
            }
        }
        return instances;
    }

    /**
     * Reads the extension registry; loaded only inside a running framework, so that the platform's
     * classes are not needed outside it.
     */
    private static final class Registry {
        static List<Contribution> read(String point) {
            List<Contribution> contributions = new ArrayList<Contribution>();
            if (Platform.getExtensionRegistry() == null) {
                return contributions;
            }
            for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(point)) {
                Contribution contribution = new Contribution();
                contribution.element = element;
                for (String name : element.getAttributeNames()) {
                    contribution.attributes.put(name, element.getAttribute(name));
                }
                contributions.add(contribution);
            }
            return contributions;
        }
    }
}
