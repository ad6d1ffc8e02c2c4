// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.comm;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * The connection categories and types. Under a running platform they are read from the extension
 * points {@code com.ibm.cics.core.comm.connectionCategories} ({@code category id=}) and
 * {@code com.ibm.cics.core.comm.connections} ({@code connection id= category= class=}); types can also
 * be registered directly.
 */
public class ConnectionRegistry {

    /** Extension point of the categories. */
    public static final String CATEGORY_POINT = "com.ibm.cics.core.comm.connectionCategories"; //$NON-NLS-1$

    /** Extension point of the connection types. */
    public static final String CONNECTION_POINT = "com.ibm.cics.core.comm.connections"; //$NON-NLS-1$

    private static ConnectionRegistry registry;

    private final Map<String, IConnectionCategory> categories = new LinkedHashMap<>();

    private final Map<String, IConnectionDescriptor> descriptors = new LinkedHashMap<>();

    /**
     * @return the registry, read from the extension registry on first use
     */
    public static synchronized ConnectionRegistry getConnectionRegistry() {
        if (registry == null) {
            registry = new ConnectionRegistry();
            registry.readExtensions();
        }
        return registry;
    }

    private void readExtensions() {
        IExtensionRegistry extensions = RegistryFactory.getRegistry();
        if (extensions == null) {
            return;
        }
        for (IConfigurationElement element : extensions.getConfigurationElementsFor(CATEGORY_POINT)) {
            getConnectionCategory(element.getAttribute("id")); //$NON-NLS-1$
        }
        for (IConfigurationElement element : extensions.getConfigurationElementsFor(CONNECTION_POINT)) {
            register(element.getAttribute("id"), element.getAttribute("category"), () -> { //$NON-NLS-1$ //$NON-NLS-2$
                try {
                    return (IConnection) element.createExecutableExtension("class"); //$NON-NLS-1$
                } catch (CoreException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /**
     * Registers a connection type.
     *
     * @param typeId     the type ID
     * @param categoryId the category ID
     * @param factory    makes new connections of the type
     * @return the descriptor
     */
    public synchronized IConnectionDescriptor register(String typeId, String categoryId,
            Supplier<? extends IConnection> factory) {
        IConnectionCategory category = getConnectionCategory(categoryId);
        IConnectionDescriptor descriptor = new IConnectionDescriptor() {

            @Override
            public String getId() {
                return typeId;
            }

            @Override
            public IConnectionCategory getCategory() {
                return category;
            }

            @Override
            public IConnection createConnection() throws ConnectionException {
                try {
                    return factory.get();
                } catch (RuntimeException e) {
                    throw new ConnectionException(e);
                }
            }

            @Override
            public String toString() {
                return typeId;
            }
        };
        descriptors.put(typeId, descriptor);
        return descriptor;
    }

    /**
     * @param typeId the connection type ID
     * @return the descriptor, or {@code null}
     */
    public synchronized IConnectionDescriptor find(String typeId) {
        return descriptors.get(typeId);
    }

    /**
     * @param categoryId the category ID
     * @return the category (made on first request)
     */
    public synchronized IConnectionCategory getConnectionCategory(String categoryId) {
        return categories.computeIfAbsent(categoryId, id -> () -> id);
    }
}
