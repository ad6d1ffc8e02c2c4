// Stand-in for the connection-profile framework (com.ibm.cics.core.*), which is not to be had: a small
// working replacement written from its callers.
package com.ibm.cics.core.connections.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionRegistry;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionManagerEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileAddedEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileRemovedEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileUpdatedEvent;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.cics.core.connections.IConnectionManager;

/**
 * Keeps profiles as {@code <id>.profile} properties files (keys {@code type}, {@code name}, {@code host},
 * {@code port}, {@code secure}, {@code credentials}, {@code certificate}, {@code attr.<name>}) and
 * credentials in {@code credentials.properties} ({@code <id>.user}, {@code <id>.password}) of one folder.
 */
public class FileConnectionManager implements IConnectionManager, ICredentialsManager {

    private static final String SUFFIX = ".profile"; //$NON-NLS-1$

    private static final String CREDENTIALS = "credentials.properties"; //$NON-NLS-1$

    private final Path folder;

    private final List<ConnectionManagerListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * @param folder the folder of the profile files
     */
    public FileConnectionManager(Path folder) {
        this.folder = folder;
    }

    @Override
    public synchronized List<ConnectionProfile> getConnectionProfiles(String connectionTypeId) {
        List<ConnectionProfile> profiles = new ArrayList<>();
        if (Files.isDirectory(folder)) {
            try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*" + SUFFIX)) { //$NON-NLS-1$
                for (Path file : files) {
                    ConnectionProfile profile = read(file);
                    if (profile != null && profile.getConnectionDescriptor().getId().equals(connectionTypeId)) {
                        profiles.add(profile);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        profiles.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return profiles;
    }

    @Override
    public synchronized ConnectionProfile getConnectionProfile(String id) {
        Path file = folder.resolve(id + SUFFIX);
        return Files.isRegularFile(file) ? read(file) : null;
    }

    private ConnectionProfile read(Path file) {
        Properties p = load(file);
        String name = file.getFileName().toString();
        String id = name.substring(0, name.length() - SUFFIX.length());
        IConnectionDescriptor descriptor = ConnectionRegistry.getConnectionRegistry().find(p.getProperty("type")); //$NON-NLS-1$
        if (descriptor == null) {
            return null;
        }
        ConnectionConfiguration configuration = new ConnectionConfiguration(id, p.getProperty("name", id), //$NON-NLS-1$
                p.getProperty("host"), Integer.parseInt(p.getProperty("port", "0"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        configuration.setSecureHint(Boolean.parseBoolean(p.getProperty("secure"))); //$NON-NLS-1$
        configuration.setCertificateDetails(p.getProperty("certificate")); //$NON-NLS-1$
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith("attr.")) { //$NON-NLS-1$
                configuration.setExtendedAttribute(key.substring(5), p.getProperty(key));
            }
        }
        ConnectionProfile profile = new ConnectionProfile(descriptor, configuration);
        String credentialsId = p.getProperty("credentials"); //$NON-NLS-1$
        if (credentialsId != null) {
            CredentialsConfiguration credentials = findCredentialsConfigurationByID(credentialsId);
            if (credentials != null) {
                profile.setCredentials(credentials);
            } else {
                configuration.setCredentialsID(credentialsId);
            }
        }
        return profile;
    }

    @Override
    public synchronized void save(ConnectionProfile profile) {
        boolean existed = getConnectionProfile(profile.getId()) != null;
        ConnectionConfiguration c = profile.getConnectionConfiguration();
        Properties p = new Properties();
        p.setProperty("type", profile.getConnectionDescriptor().getId()); //$NON-NLS-1$
        p.setProperty("name", c.getName()); //$NON-NLS-1$
        p.setProperty("host", c.getHost()); //$NON-NLS-1$
        p.setProperty("port", Integer.toString(c.getPort())); //$NON-NLS-1$
        p.setProperty("secure", Boolean.toString(c.getSecureHint())); //$NON-NLS-1$
        if (c.getCredentialsID() != null) {
            p.setProperty("credentials", c.getCredentialsID()); //$NON-NLS-1$
        }
        if (c.getCertificateDetails() != null) {
            p.setProperty("certificate", c.getCertificateDetails()); //$NON-NLS-1$
        }
        for (Map.Entry<String, String> e : c.getExtendedAttributes().entrySet()) {
            if (e.getValue() != null) {
                p.setProperty("attr." + e.getKey(), e.getValue()); //$NON-NLS-1$
            }
        }
        store(folder.resolve(profile.getId() + SUFFIX), p);
        fire(existed ? new ConnectionProfileUpdatedEvent(this, profile) : new ConnectionProfileAddedEvent(this, profile));
    }

    @Override
    public synchronized void remove(ConnectionProfile profile) {
        try {
            Files.deleteIfExists(folder.resolve(profile.getId() + SUFFIX));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        fire(new ConnectionProfileRemovedEvent(this, profile));
    }

    @Override
    public synchronized CredentialsConfiguration findCredentialsConfigurationByID(String id) {
        Properties p = load(folder.resolve(CREDENTIALS));
        String user = p.getProperty(id + ".user"); //$NON-NLS-1$
        return user == null ? null : new CredentialsConfiguration(id, user, p.getProperty(id + ".password")); //$NON-NLS-1$
    }

    @Override
    public synchronized void add(CredentialsConfiguration credentials) {
        Path file = folder.resolve(CREDENTIALS);
        Properties p = load(file);
        p.setProperty(credentials.getID() + ".user", credentials.getUserID()); //$NON-NLS-1$
        p.setProperty(credentials.getID() + ".password", credentials.getPassword()); //$NON-NLS-1$
        store(file, p);
    }

    @Override
    public void addListener(ConnectionManagerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ConnectionManagerListener listener) {
        listeners.remove(listener);
    }

    private void fire(ConnectionManagerEvent event) {
        for (ConnectionManagerListener listener : listeners) {
            if (listener.isStale()) {
                listeners.remove(listener);
            } else {
                listener.event(event);
            }
        }
    }

    private static Properties load(Path file) {
        Properties p = new Properties();
        if (Files.isRegularFile(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    private void store(Path file, Properties p) {
        try {
            Files.createDirectories(folder);
            try (OutputStream out = Files.newOutputStream(file)) {
                p.store(out, null);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
