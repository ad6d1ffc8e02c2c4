package com.ibm.ims.db.cci;

import com.ibm.ims.db.spi.ConnectionRequestInfoImpl;
import com.ibm.ims.db.spi.ManagedConnectionFactoryImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;

/**
 * The CCI connection factory of the adapter. A connection is allocated through the connection
 * manager (the container's, or the adapter's own outside a container), which hands out a handle
 * of a managed connection made by the managed connection factory.
 */
public class ConnectionFactoryImpl implements ConnectionFactory {

    /**
     * ConnectionFactory is serializable and referenceable through JNDI, so this ID must stay fixed
     * for stored factories to deserialize.
     */
    private static final long serialVersionUID = 3211543214587701291L;
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

    private final ManagedConnectionFactoryImpl mcf;
    private final ConnectionManager connectionManager;
    private Reference reference;

    /**
     * Creates the connection factory.
     *
     * @param mcf the managed connection factory that makes the physical connections
     * @param connectionManager the connection manager that allocates them
     */
    public ConnectionFactoryImpl(ManagedConnectionFactoryImpl mcf, ConnectionManager connectionManager) {
        this.mcf = mcf;
        this.connectionManager = connectionManager;
    }

    /**
     * Gets a connection with the settings of the managed connection factory.
     *
     * @return a connection handle
     * @throws ResourceException if the connection cannot be made
     */
    public Connection getConnection() throws ResourceException {
        // An empty request info leaves user, password and database to the managed connection
        // factory.
        return allocate(new ConnectionRequestInfoImpl());
    }

    /**
     * Gets a connection for the user, password and database of an {@link IMSConnectionSpec}.
     *
     * @param connectionSpec an IMSConnectionSpec
     * @return a connection handle
     * @throws ResourceException if the connection cannot be made
     */
    public Connection getConnection(ConnectionSpec connectionSpec) throws ResourceException {
        ConnectionRequestInfoImpl cri = new ConnectionRequestInfoImpl();
        // Any other ConnectionSpec type throws ClassCastException, and a null spec throws
        // NullPointerException on the next line.
        IMSConnectionSpec spec = (IMSConnectionSpec) connectionSpec;
        // Only non-null properties are copied, so a null keeps the factory's value.
        if (spec.getUser() != null) {
            cri.setUser(spec.getUser());
        }
        if (spec.getPassword() != null) {
            cri.setPassword(spec.getPassword());
        }
        if (spec.getDatabaseName() != null) {
            cri.setDatabaseName(spec.getDatabaseName());
        }
        return allocate(cri);
    }

    private Connection allocate(ConnectionRequestInfoImpl cri) throws ResourceException {
        if (logger.isLoggable(Level.FINER)) {
            logger.finer("Calling CM.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
        }
        // The manager may hand back a handle of a pooled managed connection whose request info
        // matches; the cast requires that handle to implement Connection.
        return (Connection) connectionManager.allocateConnection(mcf, cri);
    }

    /**
     * Returns a factory of the records the interactions take as input.
     *
     * @return the record factory
     */
    public RecordFactory getRecordFactory() throws ResourceException {
        // A new record factory is made on each call.
        return new RecordFactoryImpl();
    }

    /**
     * Returns the description of the adapter.
     *
     * @return the adapter metadata
     */
    public ResourceAdapterMetaData getMetaData() throws ResourceException {
        return new ResourceAdapterMetaDataImpl();
    }

    /** @return the connection manager that allocates the connections */
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /** @param reference the JNDI reference of this factory */
    public void setReference(Reference reference) {
        // getReference returns null until this is called.
        this.reference = reference;
    }

    /** @return the JNDI reference of this factory */
    public Reference getReference() {
        return reference;
    }
}
