// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Composite;

import com.ibm.cics.core.comm.ConnectionConfiguration;

/**
 * The type-specific part of a connection profile's editing page.
 */
public abstract class AbstractConnectionCustomizer {

    private final List<IConnectionCustomizerListener> listeners = new CopyOnWriteArrayList<>();

    private ConnectionConfiguration configuration;

    /**
     * @param parent the composite to create the fields in
     */
    public abstract void createControl(Composite parent);

    /**
     * Empties the fields.
     */
    public abstract void clear();

    /**
     * Puts the default values in the fields.
     */
    public abstract void performDefaults();

    /**
     * Copies the fields into the current configuration.
     */
    public abstract void updateCurrentConfiguration();

    /**
     * @return an error message for the entered values, or {@code null} when they are valid
     */
    public String validateEnteredData() {
        return null;
    }

    /**
     * @param configuration the configuration the fields show and update
     */
    public void setConfiguration(ConnectionConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * @return the configuration the fields show and update
     */
    public ConnectionConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * @param listener told when a field changes
     */
    public void addListener(IConnectionCustomizerListener listener) {
        listeners.add(listener);
    }

    /**
     * @return the listeners
     */
    public List<IConnectionCustomizerListener> getListeners() {
        return listeners;
    }
}
