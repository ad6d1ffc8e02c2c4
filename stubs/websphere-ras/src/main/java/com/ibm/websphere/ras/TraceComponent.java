// Stand-in for the application server's com.ibm.websphere.ras.TraceComponent, written over java.util.logging.
package com.ibm.websphere.ras;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The trace registration of one class: its logger, its trace group and its message bundle.
 */
public class TraceComponent {

    private final Logger logger;

    private final String bundleName;

    private final ClassLoader loader;

    private ResourceBundle bundle;

    TraceComponent(Class<?> owner, String bundleName) {
        this.logger = Logger.getLogger(owner.getName());
        this.bundleName = bundleName;
        this.loader = owner.getClassLoader();
    }

    /**
     * @return <code>true</code> when debug output of this component is logged
     */
    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    Logger getLogger() {
        return logger;
    }

    /**
     * The message bundle named by the package's trace options, or null when there is none.
     */
    synchronized ResourceBundle getBundle() {
        if (bundle == null && bundleName != null) {
            try {
                bundle = ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), loader);
            } catch (MissingResourceException e) {
                logger.log(Level.FINE, "Message bundle {0} not found", bundleName);
            }
        }
        return bundle;
    }
}
