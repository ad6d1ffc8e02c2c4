// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.IConnectionService;

/**
 * A line that shows the last connection event: which profile connected, disconnected or failed.
 */
public class ConnectionStatus extends Composite {

    private final Label label;

    private final IConnectionService controller;

    private volatile String category;

    /**
     * @param parent     the parent
     * @param style      SWT style bits
     * @param controller the connection service to follow
     */
    public ConnectionStatus(Composite parent, int style, IConnectionService controller) {
        super(parent, style);
        this.controller = controller;
        setLayout(new FillLayout());
        label = new Label(this, SWT.NONE);
        label.setText("Not connected"); //$NON-NLS-1$
        ConnectionServiceListener listener = new ConnectionServiceListener() {
            @Override
            public void event(ConnectionServiceEvent event) {
                if (category != null && !category.equals(event.getConnectionCategoryId())) {
                    return;
                }
                String name = event.getConnectionProfile() == null ? "" : event.getConnectionProfile().getName(); //$NON-NLS-1$
                String text = event instanceof ConnectedEvent ? "Connected to " + name //$NON-NLS-1$
                        : event instanceof ExceptionEvent ? "Connecting to " + name + " failed" //$NON-NLS-1$ //$NON-NLS-2$
                        : "Not connected"; //$NON-NLS-1$
                getDisplay().asyncExec(() -> {
                    if (!label.isDisposed()) {
                        label.setText(text);
                    }
                });
            }
        };
        controller.addConnectionServiceListener(listener);
        addListener(SWT.Dispose, e -> controller.removeConnectionServiceListener(listener));
    }

    /**
     * Shows the state of one category's connection, and only its events from now on.
     *
     * @param categoryId the category ID
     */
    public void setCategory(String categoryId) {
        this.category = categoryId;
        IConnectionState state = controller.getConnectionState(categoryId);
        ConnectionProfile profile = state.getID() == null ? null
                : ConnectionsPlugin.getDefault().getConnectionManager().getConnectionProfile(state.getID());
        label.setText(state instanceof ConnectedState && profile != null ? "Connected to " + profile.getName() //$NON-NLS-1$
                : "Not connected"); //$NON-NLS-1$
    }
}
