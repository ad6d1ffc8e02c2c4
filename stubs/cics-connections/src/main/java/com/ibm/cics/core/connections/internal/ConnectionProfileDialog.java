// Stand-in for the connection-profile framework's connection editing dialog, which is not to be had: a small
// working replacement used by the stand-in connections view.
package com.ibm.cics.core.connections.internal;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.internal.ConnectionsView.ConnectionType;

/**
 * Defines a new connection profile or edits one: type, name, host, port, TLS, user ID and password, and the
 * fields of the type's customizer.
 */
public class ConnectionProfileDialog extends TitleAreaDialog {

    private final List<ConnectionType> types;

    private final ConnectionProfile profile;

    private ConnectionType type;

    private Combo typeCombo;

    private Text name;

    private Text host;

    private Text port;

    private Button secure;

    private Text user;

    private Text password;

    private Group customizerGroup;

    private AbstractConnectionCustomizer customizer;

    private ConnectionConfiguration edited;

    /**
     * @param shell   the parent shell
     * @param types   the connection types to choose from
     * @param type    the type selected first, or {@code null}
     * @param profile the profile to edit, or {@code null} to define a new one
     */
    public ConnectionProfileDialog(Shell shell, List<ConnectionType> types, ConnectionType type, ConnectionProfile profile) {
        super(shell);
        this.types = types;
        this.profile = profile;
        this.type = type != null ? type : types.isEmpty() ? null : types.get(0);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(profile == null ? "New connection" : "Edit connection"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        setTitle(profile == null ? "Define a connection" : "Edit the connection " + profile.getName()); //$NON-NLS-1$ //$NON-NLS-2$
        Composite body = new Composite(area, SWT.NONE);
        body.setLayout(new GridLayout(2, false));
        body.setLayoutData(new GridData(GridData.FILL_BOTH));
        new Label(body, SWT.NONE).setText("Type:"); //$NON-NLS-1$
        typeCombo = new Combo(body, SWT.READ_ONLY);
        for (ConnectionType t : types) {
            typeCombo.add(t.name());
        }
        typeCombo.select(types.indexOf(type));
        typeCombo.setEnabled(profile == null);
        typeCombo.addListener(SWT.Selection, e -> {
            type = types.get(typeCombo.getSelectionIndex());
            createCustomizer();
        });
        ConnectionConfiguration c = profile == null ? null : profile.getConnectionConfiguration();
        name = text(body, "Name:", c == null ? "" : c.getName(), SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$
        host = text(body, "Host:", c == null ? "" : c.getHost(), SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$
        port = text(body, "Port:", c == null ? "" : Integer.toString(c.getPort()), SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$
        new Label(body, SWT.NONE);
        secure = new Button(body, SWT.CHECK);
        secure.setText("Secure connection (TLS)"); //$NON-NLS-1$
        secure.setSelection(c != null && c.getSecureHint());
        CredentialsConfiguration credentials = profile == null ? null : profile.getCredentials();
        user = text(body, "User ID:", credentials == null ? "" : credentials.getUserID(), SWT.NONE); //$NON-NLS-1$ //$NON-NLS-2$
        password = text(body, "Password:", credentials == null ? "" : credentials.getPassword(), SWT.PASSWORD); //$NON-NLS-1$ //$NON-NLS-2$
        customizerGroup = new Group(body, SWT.NONE);
        customizerGroup.setText("Type settings"); //$NON-NLS-1$
        customizerGroup.setLayout(new GridLayout());
        customizerGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        createCustomizer();
        setMessage("Enter where and as whom to connect."); //$NON-NLS-1$
        return area;
    }

    private static Text text(Composite parent, String label, String value, int style) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER | style);
        text.setText(value == null ? "" : value); //$NON-NLS-1$
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return text;
    }

    /** Shows the fields of the selected type's customizer, over a copy of the profile's configuration. */
    private void createCustomizer() {
        for (Control child : customizerGroup.getChildren()) {
            child.dispose();
        }
        customizer = null;
        ConnectionConfiguration c = profile == null ? null : profile.getConnectionConfiguration();
        edited = new ConnectionConfiguration(c == null ? null : c.getID(), null, null, 0);
        if (c != null) {
            edited.setCertificateDetails(c.getCertificateDetails());
            edited.getExtendedAttributes().putAll(c.getExtendedAttributes());
        }
        try {
            customizer = type == null ? null : ConnectionsView.createCustomizer(type.descriptor().getId());
        } catch (CoreException e) {
            setErrorMessage(e.getMessage());
        }
        if (customizer != null) {
            customizer.setConfiguration(edited);
            customizer.createControl(customizerGroup);
        }
        customizerGroup.setVisible(customizer != null);
        ((GridData) customizerGroup.getLayoutData()).exclude = customizer == null;
        customizerGroup.getParent().layout(true, true);
        if (getShell() != null && getShell().isVisible()) {
            getShell().pack();
        }
    }

    @Override
    protected void okPressed() {
        String error = validate();
        setErrorMessage(error);
        if (error != null) {
            return;
        }
        if (customizer != null) {
            customizer.updateCurrentConfiguration();
        }
        ConnectionsView.save(type, profile, edited, name.getText().trim(), host.getText().trim(),
                Integer.parseInt(port.getText().trim()), secure.getSelection(), user.getText().trim(), password.getText());
        super.okPressed();
    }

    private String validate() {
        if (type == null) {
            return "Choose a connection type."; //$NON-NLS-1$
        }
        if (name.getText().isBlank()) {
            return "Enter a name."; //$NON-NLS-1$
        }
        if (host.getText().isBlank()) {
            return "Enter a host name."; //$NON-NLS-1$
        }
        try {
            int p = Integer.parseInt(port.getText().trim());
            if (p < 1 || p > 65535) {
                return "Enter a port from 1 to 65535."; //$NON-NLS-1$
            }
        } catch (NumberFormatException e) {
            return "Enter a port from 1 to 65535."; //$NON-NLS-1$
        }
        return customizer == null ? null : customizer.validateEnteredData();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, "Save", true); //$NON-NLS-1$
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
}
