/*
 * Implements the physical-connection half of a JCA resource adapter for IMS. Each instance owns
 * one PSB, built from its own clone of the factory's connection spec, and hands out connection
 * handles that share that PSB. The constructor and getConnection resolve settings the same way.
 * For user and password a matching Subject credential comes first, then the request info, then the
 * factory; the other settings come from the request info, else the factory or the spec. Handles
 * sit on a plain or a hybrid stack, chosen by the factory's JDBC flag, and only the top handle is
 * left valid. Transaction, close and disconnect events are forwarded to the registered container
 * listeners.
 */
package com.ibm.ims.db.spi;

import com.ibm.ims.db.cci.ConnectionImpl;
import com.ibm.ims.db.hybrid.HybridConnectionImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DisconnectEventListener;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PSBInternalFactory;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.PrintWriter;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LazyEnlistableConnectionManager;
import javax.resource.spi.LazyEnlistableManagedConnection;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/**
 * An implementation of the Java interface :
 * javax.resource.spi.ManagedConnection
 */
public class ManagedConnectionImpl
		implements ManagedConnection, LazyEnlistableManagedConnection {

	/**
	 * Static, so every instance logs through the same logger; setLogWriter attaches its single
	 * shared handler to it.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
	/**
	 * The factory that created this connection. It supplies fallback settings, the JDBC flag that
	 * picks the handle stack, the RRS and managed-server options, the connection manager, and the
	 * identity used to match Subject credentials.
	 */
	private ManagedConnectionFactoryImpl mcf;
	/**
	 * Holds the XA resource built by the last getXAResource call; each call replaces it.
	 */
	private XAResource xaRes = null;
	/**
	 * Created on the first getLocalTransaction call and returned unchanged on later calls.
	 */
	private LocalTransactionImpl localTran = null;
	/**
	 * Created once in the constructor and shared by every handle; transactions, reauthentication,
	 * deallocation and close all go through it.
	 */
	private PSBImpl psb;
	/**
	 * Handles used when the factory's JDBC flag is off. The newest handle is on top, and pushing a
	 * handle invalidates the previous top.
	 */
	private Stack<ConnectionImpl> connections = new Stack<ConnectionImpl>();
	/**
	 * Handles used when the factory's JDBC flag is on; they follow the same top-is-valid rule as
	 * the plain stack.
	 */
	private Stack<HybridConnectionImpl> hybridConnections = new Stack<HybridConnectionImpl>();
	/**
	 * Container listeners; addConnectionEventListener keeps each one in the Vector at most once.
	 */
	private Vector<ConnectionEventListener> connectionEventListeners =
			new Vector<ConnectionEventListener>();
	/**
	 * This connection's own copy of the factory spec. getConnection compares resolved values
	 * against it to detect credential changes, then writes the new values back.
	 */
	private IMSConnectionSpecImpl imsConnSpec;
	/**
	 * Writer stored by setLogWriter and returned by getLogWriter; it stays null until set.
	 */
	private PrintWriter pw;
	/**
	 * One handler for the whole class, replaced under the class lock by setLogWriter.
	 */
	private static PrintWriterHandler logHandler;

	/**
	 * Constructor called from ManagedConnectionFactoryImpl.
	 * 
	 * @param mcf factory that created this connection
	 * @param subject containing user principal, using name, and password
	 * @param cri information used by container
	 * @throws ResourceException
	 */
	public ManagedConnectionImpl(ManagedConnectionFactoryImpl mcf, Subject subject,
			ConnectionRequestInfo cri) throws ResourceException {
		// The request-info dump runs only at FINER. A non-null cri must be a
		// ConnectionRequestInfoImpl here and below, because every read casts it to that type.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(),
					"ManagedConnectionImpl(ManagedConnectionFactoryImpl, Subject, ConnectionRequestInfo)");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());

			if (cri != null) {
				logger.finer("CRI User Name: " + ((ConnectionRequestInfoImpl) cri).getUser());
				logger.finer("CRI Datastore Name: " + ((ConnectionRequestInfoImpl) cri).getDatastoreName());
				logger.finer("CRI Database Name: " + ((ConnectionRequestInfoImpl) cri).getDatabaseName());
				logger.finer("CRI was Fetch Size set: " + ((ConnectionRequestInfoImpl) cri).wasFetchSizeSet());
				logger.finer("CRI Fetch Size: " + ((ConnectionRequestInfoImpl) cri).getFetchSize());
				logger.finer("CRI was Max Rows set: " + ((ConnectionRequestInfoImpl) cri).wasMaxRowsSet());
				logger.finer("CRI Max Rows: " + ((ConnectionRequestInfoImpl) cri).getMaxRows());
				logger.finer("CRI Current Schema: " + ((ConnectionRequestInfoImpl) cri).getCurrentSchema());
				logger.finer("CRI was LLField set: " + ((ConnectionRequestInfoImpl) cri).wasLLFieldSet());
				logger.finer("CRI LLField: " + ((ConnectionRequestInfoImpl) cri).getLLField());
			}
		}

		this.mcf = mcf;
		// The settings applied below go into this clone, so the factory's own spec object is not
		// the one being changed.
		imsConnSpec = (IMSConnectionSpecImpl) this.mcf.imsConnSpec.clone();
		// These defaults mean a null cri leaves every setting to fall back to the factory or to
		// the cloned spec.
		String userName = null;
		String password = null;
		String metadataURL = null;
		String datastoreName = null;
		boolean wasFetchSizeSet = false;
		int fetchSize = 0;
		boolean wasMaxRowsSet = false;
		int maxRows = 0;
		String currentSchema = null;
		boolean wasLLFieldSet = false;
		boolean llField = false;

		// A PasswordCredential from the Subject is the first source for user and password, but
		// only one whose factory equals this connection's factory.
		if (subject != null) {
			logger.finer("Subject is not null");

			PasswordCredential pCred = getPasswordCredentialFromSubject(subject);

			if (pCred != null) {
				userName = pCred.getUserName();
				// The credential stores the password as a char array; it is turned into a String
				// so it can be compared with the spec value below.
				password = new String(pCred.getPassword());

				logger.finest("Setting UserName and Password from Subject. UserName: " + userName);
			}
			else {
				logger.finer("PasswordCredential is null");
			}
		}
		else {
			logger.finer("Subject is null");
		}

		// A null or all-blank user falls back to the request info, then to the factory. For
		// example, with no matching credential and a cri user of " ", the trimmed length is 0, so
		// the factory user is taken, even if that is null or blank too.
		if (userName == null || userName.trim().length() == 0) {
			if (cri != null) {
				userName = ((ConnectionRequestInfoImpl) cri).getUser();
			}
			if (userName != null && userName.trim().length() > 0) {
				logger.finest("username assigned from CRI: " + userName);
			}
			else {
				userName = mcf.getUser();
				logger.finest("userName assigned from MCF: " + userName);
			}
		}

		// The spec is changed only for a non-null value that differs from it; a null result keeps
		// the value cloned from the factory.
		if (userName != null && !userName.equals(imsConnSpec.getUser())) {
			imsConnSpec.setUser(userName);
		}

		// The password chain runs on its own, separate from the user. A credential with an empty
		// password still yields the user from the Subject but the password from the cri or the
		// factory.
		if (password == null || password.trim().length() == 0) {
			if (cri != null) {
				password = ((ConnectionRequestInfoImpl) cri).getPassword();
			}
			if (password != null && password.trim().length() > 0) {
				logger.finest("password assigned from CRI");
			}
			else {
				password = mcf.getPassword();
				logger.finest("password assigned from MCF");
			}
		}

		if (password != null && !password.equals(imsConnSpec.getPassword())) {
			imsConnSpec.setPassword(password);
		}

		// These values come only from the request info. The was*Set flags mark an explicit value,
		// so a deliberate fetch size of 0 or an LL field of false still overrides the default.
		if (cri != null) {
			datastoreName = ((ConnectionRequestInfoImpl) cri).getDatastoreName();
			metadataURL = ((ConnectionRequestInfoImpl) cri).getDatabaseName();
			wasFetchSizeSet = ((ConnectionRequestInfoImpl) cri).wasFetchSizeSet();
			if (wasFetchSizeSet) {
				fetchSize = ((ConnectionRequestInfoImpl) cri).getFetchSize();
			}
			wasMaxRowsSet = ((ConnectionRequestInfoImpl) cri).wasMaxRowsSet();
			if (wasMaxRowsSet) {
				maxRows = ((ConnectionRequestInfoImpl) cri).getMaxRows();
			}
			currentSchema = ((ConnectionRequestInfoImpl) cri).getCurrentSchema();
			wasLLFieldSet = ((ConnectionRequestInfoImpl) cri).wasLLFieldSet();
			if (wasLLFieldSet) {
				llField = ((ConnectionRequestInfoImpl) cri).getLLField();
			}
		}

		// The datastore has no Subject step: a blank or missing cri value takes the factory
		// datastore.
		if (datastoreName == null || datastoreName.trim().length() == 0) {
			datastoreName = mcf.getDatastoreName();
			logger.finest("datastoreName assigned from MCF: " + datastoreName);
		}
		else {
			logger.finest("datastoreName assigned from CRI: " + datastoreName);
		}

		if (datastoreName != null && !datastoreName.equals(imsConnSpec.getDatastoreName())) {
			imsConnSpec.setDatastoreName(datastoreName);
		}

		// The cri database name, or else the factory metadata URL, becomes the spec's database
		// name.
		if (metadataURL == null || metadataURL.trim().length() == 0) {
			metadataURL = mcf.getMetadataURL();
			logger.finest("database name assigned from MCF: " + metadataURL);
		}
		else {
			logger.finest("database name assigned from CRI: " + metadataURL);
		}

		if (metadataURL != null && !metadataURL.equals(imsConnSpec.getDatabaseName())) {
			imsConnSpec.setDatabaseName(metadataURL);
		}

		// When the cri did not flag a fetch size, the spec keeps its cloned value; the local is
		// read back only so the log shows the effective number.
		if (wasFetchSizeSet) {
			imsConnSpec.setFetchSize(fetchSize);
			logger.finest("fetch size assigned from CRI: " + fetchSize);
		}
		else {
			fetchSize = imsConnSpec.getFetchSize();
			logger.finest("fetch size assigned from MCF: " + fetchSize);
		}

		if (wasMaxRowsSet) {
			imsConnSpec.setMaxRows(maxRows);
			logger.finest("max rows assigned from CRI: " + maxRows);
		}
		else {
			maxRows = imsConnSpec.getMaxRows();
			logger.finest("max rows assigned from MCF: " + maxRows);
		}

		if (currentSchema == null || currentSchema.trim().length() == 0) {
			currentSchema = imsConnSpec.getCurrentSchema();
			logger.finest("current schema assigned from MCF: " + currentSchema);
		}
		else {
			logger.finest("current schema assigned from CRI: " + currentSchema);
		}

		// The LL field follows the fetch-size rule: an explicit cri value is written to the spec,
		// otherwise the cloned value stays.
		if (wasLLFieldSet) {
			imsConnSpec.setLLField(llField);
			logger.finest("LL field assigned from CRI: " + llField);
		}
		else {
			llField = imsConnSpec.getLLField();
			logger.finest("LL field assigned from MCF: " + llField);
		}

		try {
			// The PSB is created only after the spec holds every resolved value, so it opens with
			// the final credentials, datastore and database name. Any failure is wrapped in a
			// ResourceException, so construction fails and no instance is returned.
			psb = (PSBImpl) PSBInternalFactory.createPSB(imsConnSpec, false, true);

			// When the PSB reports a disconnect, disconnectEvent tells the container listeners
			// that a connection error occurred.
			psb.addDisconnectEventListener(new DisconnectEventListener() {
				@Override
				public void disconnectEventOccurred() {
					disconnectEvent();
				}
			});
		}
		catch (Exception e) {
			throw new ResourceException(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),
					"ManagedConnectionImpl(ManagedConnectionFactoryImpl, Subject, ConnectionRequestInfo)");
		}
	}

	/**
	 * Look up the PasswordCredential object that is in the Subject. Subject
	 * represents a collection of Principals for a single entity. Subject can
	 * store both private and public credentials of the entity, such as
	 * username, password and pin. Private credential is the most protected type
	 * of credential.
	 * 
	 * @return matching PasswordCredential object that is associated with the
	 *         subject or null if no matching PasswordCredential object is found
	 * @throws SecurityException
	 * @throws ResourceAdapterInternalException
	 */
	protected PasswordCredential getPasswordCredentialFromSubject(final Subject aSubject)
			throws javax.resource.spi.SecurityException, ResourceAdapterInternalException {

		// With a security manager installed, reading private credentials is permission-checked, so
		// both fetching the iterator and each next() call below run inside doPrivileged.
		Iterator credentialsIterator = null;
		boolean goodCredentialFound = false;
		// The FINEST check is cached once so the loop does not repeat it.
		boolean loggingFinest = false;
		if (logger.isLoggable(Level.FINEST)) {
			loggingFinest = true;
		}
		PasswordCredential cred = null;
		if (aSubject != null) {
			if (System.getSecurityManager() != null) {
				final Subject _subject = aSubject;
				if (loggingFinest)
					logger.finest("Security manager established.");
				try {
					credentialsIterator = (Iterator) AccessController.doPrivileged(
							new PrivilegedExceptionAction<Object>() {

								@Override
								public Object run() throws NullPointerException {

									return _subject.getPrivateCredentials(PasswordCredential.class).iterator();
								}
							});
				}
				catch (PrivilegedActionException e) {
					// getException gives the exception thrown inside the privileged action. A
					// java.lang.SecurityException becomes the JCA SecurityException and anything
					// else a ResourceAdapterInternalException; the original is kept as the cause
					// in both.
					Exception e1 = e.getException();

					String errMsg = SPIErrorMessages.getIMSBundle().getString("PRIVILEGED_ERROR", new Object[] {
							"getPrivateCredentials(PasswordCredential.class).iterator()", e1.toString() });

					if (e1 instanceof SecurityException) {
						javax.resource.spi.SecurityException e2 = new javax.resource.spi.SecurityException(errMsg);
						e2.initCause(e1);
						logger.throwing(this.getClass().getName(),
								"getPasswordCredentialFromSubject()",
								e2);
						throw e2;
					}
					else {
						ResourceAdapterInternalException e3 = new ResourceAdapterInternalException(errMsg);
						e3.initCause(e1);
						logger.throwing(this.getClass().getName(),
								"getPasswordCredentialFromSubject()",
								e3);
						throw e3;
					}
				}
			}
			else {
				if (loggingFinest)
					logger.finest("No security manager established.");
				credentialsIterator = aSubject.getPrivateCredentials(PasswordCredential.class).iterator();
			}

			// search for the PasswordCredential object that belongs to this
			// ManagedConnectionFactory

			while (credentialsIterator.hasNext() && !goodCredentialFound) {
				// The security-manager check is repeated for every element, so each next() call
				// gets the same privileged treatment as fetching the iterator.
				if (System.getSecurityManager() != null) {
					final Iterator _credentialsIterator = credentialsIterator;
					try {
						cred = (PasswordCredential) AccessController.doPrivileged(
								new PrivilegedExceptionAction<Object>() {
									@Override
									public Object run() throws NullPointerException {

										return _credentialsIterator.next();
									}
								});
					}
					catch (PrivilegedActionException e) {
						Exception e1 = e.getException();

						String errMsg = SPIErrorMessages.getIMSBundle().getString("PRIVILEGED_ERROR",
								new Object[] { "credentialsIterator.next()", e1.toString() });

						if (e1 instanceof SecurityException) {
							javax.resource.spi.SecurityException e2 = new javax.resource.spi.SecurityException(errMsg);
							e2.initCause(e1);
							logger.throwing(this.getClass().getName(),
									"getPasswordCredentialFromSubject()",
									e2);
							throw e2;
						}
						else {
							ResourceAdapterInternalException e3 = new ResourceAdapterInternalException(errMsg);
							e3.initCause(e1);
							logger.throwing(this.getClass().getName(),
									"getPasswordCredentialFromSubject()",
									e3);
							throw e3;
						}
					}
				}
				else {
					cred = (PasswordCredential) credentialsIterator.next();
				}
				// The comparison uses the equals of this connection's factory; a credential whose
				// factory is null simply does not match.
				if (mcf.equals((ManagedConnectionFactoryImpl) cred.getManagedConnectionFactory())) {
					goodCredentialFound = true;
				}
			}
			// After a loop with no match, cred still holds the last credential read, so only the
			// found flag decides. An empty set, no match or a null Subject all give null.
			if (goodCredentialFound) {
				return cred;
			}
		}
		return null;
	}

	/**
	 * Compares two Subjects with Subject.equals and returns a new Boolean. A null on either side
	 * gives false without any comparison. With a security manager installed the comparison runs
	 * inside doPrivileged, and failures are mapped to the JCA SecurityException or to
	 * ResourceAdapterInternalException, as in getPasswordCredentialFromSubject.
	 */
	protected Boolean subjectsAreEqual(final Subject aSubject, final Subject otherSubject)
			throws javax.resource.spi.SecurityException, ResourceAdapterInternalException {
		Boolean returnValue = null;
		if (aSubject == null || otherSubject == null) {
			returnValue = new Boolean(false);
		}
		else if (System.getSecurityManager() != null) {
			final Subject _aSubject = aSubject;
			final Subject _otherSubject = otherSubject;
			try {
				returnValue = (Boolean) AccessController.doPrivileged(
						new PrivilegedExceptionAction<Object>() {
							@Override
							public Object run() throws NullPointerException {

								return new Boolean(_aSubject.equals(_otherSubject));
							}
						});
			}
			catch (PrivilegedActionException e) {
				Exception e1 = e.getException();

				String errMsg = SPIErrorMessages.getIMSBundle().getString("PRIVILEGED_ERROR",
						new Object[] { "getPrivateCredentials(PasswordCredential.class).iterator()", e1.toString() });

				if (e1 instanceof SecurityException) {
					javax.resource.spi.SecurityException e2 = new javax.resource.spi.SecurityException(errMsg);
					e2.initCause(e1);
					logger.throwing(this.getClass().getName(),
							"getPasswordCredentialFromSubject()",
							e2);
					throw e2;
				}
				else {
					ResourceAdapterInternalException e3 = new ResourceAdapterInternalException(errMsg);
					e3.initCause(e1);
					logger.throwing(this.getClass().getName(),
							"getPasswordCredentialFromSubject()",
							e3);
					throw e3;
				}
			}
		}
		else {
			returnValue = new Boolean(aSubject.equals(otherSubject));
		}
		return returnValue;
	}

	/**
	 * Adds an event listener to the ManagedConnection instance.
	 * 
	 * @param listener - new ConnectionEventListener to add to the
	 *            ManagedConnection instance.
	 */
	@Override
	public void addConnectionEventListener(ConnectionEventListener listener) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];

			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(),
					"addConnectionEventListener(ConnectionEventListener)", parms);
		}

		// Vector.contains uses equals, so a listener equal to one already registered is not added
		// again and never receives the same event twice.
		if (!connectionEventListeners.contains(listener)) {
			connectionEventListeners.add(listener);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "addConnectionEventListener(ConnectionEventListener)");
		}
	}

	/**
	 * Associate a new Connection Object with this physical connection.
	 * 
	 * @param anObject - a ConnectionImpl or HybridConnectionImpl handle. It is
	 *            dissociated from its current managed connection first.
	 *            Objects of any other type are ignored.
	 * @exception ResourceException
	 */
	@Override
	public void associateConnection(Object anObject) throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = anObject;
			parms[1] = "Hash code: " + Integer.toHexString(hashCode());
			parms[2] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "associateConnection(Object)", parms);
		}

		// The handle dump picks its stack by the factory's JDBC flag, the same way
		// printStackElements does.
		if (!mcf.getJDBCConnection()) {
			if (logger.isLoggable(Level.FINEST) && !connections.empty()) {
				logger.finest("connection handles:");
				printStackElements();
			}
		}
		else {
			if (logger.isLoggable(Level.FINEST) && !hybridConnections.empty()) {
				logger.finest("connection handles:");
				printStackElements();
			}
		}

		// Here the type of the handle, not the JDBC flag, picks the stack. An object of any other
		// type is ignored and the method returns without error.
		if (anObject instanceof ConnectionImpl) {
			ConnectionImpl conn = (ConnectionImpl) anObject;
			// The handle is first removed from its current managed connection, which may be this
			// one; that dissociate revalidates the old owner's new top before the handle moves
			// here.
			conn.getManagedConnection().dissociate(conn);

			// The previous top is invalidated so that, after the push, only the incoming handle is
			// usable.
			if (!connections.empty()) {
				connections.peek().validate(false);
			}
			connections.push(conn);

			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Pushed connection onto stack. connections.size(): "
						+ connections.size() + " tid: " + Thread.currentThread().getId());
			}

			// The handle is marked valid and pointed at this connection only after it is on the
			// stack.
			conn.validate(true);
			conn.setManagedConnection(this);
		}
		else if (anObject instanceof HybridConnectionImpl) {
			HybridConnectionImpl conn = (HybridConnectionImpl) anObject;
			conn.getManagedConnection().dissociate(conn);

			if (!hybridConnections.empty()) {
				hybridConnections.peek().validate(false);
			}

			hybridConnections.push(conn);

			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Pushed connection onto stack. connections.size(): "
						+ hybridConnections.size() + " tid: " + Thread.currentThread().getId());
			}

			conn.validate(true);
			conn.setManagedConnection(this);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "associateConnection(Object)");
		}
	}

	/**
	 * Logs the handles of the stack chosen by the JDBC flag. Stack.elements enumerates from index
	 * 0, so the bottom handle is logged first and the current top last.
	 */
	private void printStackElements() {
		if (!mcf.getJDBCConnection()) {
			Enumeration<ConnectionImpl> conEnum = connections.elements();

			while (conEnum.hasMoreElements()) {
				ConnectionImpl con = conEnum.nextElement();

				logger.finest(con.toString());
			}
		}
		else {
			Enumeration<HybridConnectionImpl> conEnum = hybridConnections.elements();

			while (conEnum.hasMoreElements()) {
				HybridConnectionImpl con = conEnum.nextElement();

				logger.finest(con.toString());
			}
		}
	}

	/**
	 * Removes a plain handle from this connection's stack. For example, with stack [a, b, c] and c
	 * on top, dissociating c pops it and makes b valid. Dissociating a uses search, which returns
	 * 3, the 1-based distance from the top, and removeElement takes it out. A handle that is not
	 * on the stack keeps its validity unchanged.
	 */
	private void dissociate(ConnectionImpl conn) {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = conn;
			parms[1] = "Hash code: " + Integer.toHexString(hashCode());
			parms[2] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "dissociate(ConnectionImpl)", parms);
		}

		if (logger.isLoggable(Level.FINEST) && !connections.empty()) {
			logger.finest("connection handles:");
			printStackElements();
		}

		if (!connections.empty()) {
			if (connections.peek() == conn) {
				logger.finest("The connection handle being dissociated was on the top of the stack");
				connections.pop();
				logger.finest("Connection popped off stack. connections.size(): " + connections.size());
				conn.validate(false);
			}
			else {
				int offset = connections.search(conn);
				if (offset != -1) {
					logger.finest("The connection handle being dissociated was not on the top of the stack. It was element "
							+ offset + " of " + connections.size());
					connections.removeElement(conn);
					logger.finest("Connection removed from stack. connections.size(): " + connections.size());
					conn.validate(false);
				}
				else {
					logger.finest("The connection handle being dissociated was not in the stack.");
				}
			}

			// Whichever handle is now on top becomes usable again; an emptied stack leaves nothing
			// to validate.
			if (!connections.empty()) {
				connections.peek().validate(true);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "dissociate(ConnectionImpl)");
		}
	}

	/**
	 * Does for hybrid handles what the plain dissociate does: remove the handle, mark it invalid,
	 * then validate the new top. A handle that is not on the stack is left unchanged.
	 */
	private void dissociate(HybridConnectionImpl conn) {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = conn;
			parms[1] = "Hash code: " + Integer.toHexString(hashCode());
			parms[2] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "dissociate(HybridConnectionImpl)", parms);
		}

		if (logger.isLoggable(Level.FINEST) && !hybridConnections.empty()) {
			logger.finest("connection handles:");
			printStackElements();
		}

		if (!hybridConnections.empty()) {
			if (hybridConnections.peek() == conn) {
				logger.finest("The connection handle being dissociated was on the top of the stack");
				hybridConnections.pop();
				logger.finest("Connection popped off stack. connections.size(): " + hybridConnections.size());
				conn.validate(false);
			}
			else {
				int offset = hybridConnections.search(conn);
				if (offset != -1) {
					logger.finest("The connection handle being dissociated was not on the top of the stack. It was element "
							+ offset + " of " + hybridConnections.size());
					hybridConnections.removeElement(conn);
					logger.finest("Connection removed from stack. connections.size(): " + hybridConnections.size());
					conn.validate(false);
				}
				else {
					logger.finest("The connection handle being dissociated was not in the stack.");
				}
			}

			if (!hybridConnections.empty()) {
				hybridConnections.peek().validate(true);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "dissociate(HybridConnectionImpl)");
		}
	}

	/**
	 * Removes the association between the physical connection and any already
	 * opened Connection handle, cleans up those handles and deallocates the PSB,
	 * thus enabling the physical connection to be reused.
	 * 
	 * @exception ResourceException - failed to deallocate the PSB.
	 */
	@Override
	public void cleanup() throws ResourceException {
		// Only the stack matching the factory's JDBC flag is drained here. Each handle is popped
		// from the top, invalidated and cleaned up before the PSB is deallocated; the PSB object
		// itself is kept, since destroy is what closes it.
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "cleanup()", parms);
		}

		if (!mcf.getJDBCConnection()) {
			ConnectionImpl conn = null;

			while (!connections.empty()) {
				conn = connections.pop();
				conn.validate(false);
				conn.cleanup();
			}

			// A deallocation failure surfaces as a ResourceException only after every handle has
			// already been cleaned up.
			try {
				if (psb != null) {
					psb.deallocate();
				}
			}
			catch (DLIException e) {
				throw new ResourceException(e);
			}
		}
		else {
			HybridConnectionImpl conn = null;

			while (!hybridConnections.empty()) {
				conn = hybridConnections.pop();
				conn.validate(false);
				conn.cleanup();
			}

			try {
				if (psb != null) {
					psb.deallocate();
				}
			}
			catch (DLIException e) {
				throw new ResourceException(e);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "cleanup()");
		}
	}

	/**
	 * Destroys the physical connection to the underlying resource manager.
	 * 
	 * @exception ResourceException - raised on error.
	 */
	@Override
	public void destroy() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "destroy()", parms);
		}

		// Only the PSB is closed; the handle stacks and the listener list are left as they are.
		try {
			if (psb != null) {
				psb.close();
			}
		}
		catch (DLIException e) {
			throw new ResourceException(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "destroy()");
		}
	}

	/**
	 * Creates a new connection handle for the physical connection.
	 * 
	 * @param subject - caller's security information.
	 * @param cri - additional information specified by the caller.
	 * @return - connection object.
	 * @throws ResourceException - failed to create a new Connection object.
	 *             SecurityException - failed to read the credentials of the
	 *             Subject.
	 */
	@Override
	public Object getConnection(Subject subject, ConnectionRequestInfo cri) throws ResourceException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(),
					"getConnection(Subject, ConnectionRequestInfo)", parms);

			if (cri != null) {
				logger.finer("CRI User Name: " + ((ConnectionRequestInfoImpl) cri).getUser());
				logger.finer("CRI Datastore Name: " + ((ConnectionRequestInfoImpl) cri).getDatastoreName());
				logger.finer("CRI Database Name: " + ((ConnectionRequestInfoImpl) cri).getDatabaseName());
			}
			else {
				logger.finer("CRI is null");
			}

		}

		// The handle dump follows the JDBC flag, as in associateConnection.
		if (!mcf.getJDBCConnection()) {
			if (logger.isLoggable(Level.FINEST) && !connections.empty()) {
				logger.finest("connection handles:");
				printStackElements();
			}
		}
		else {
			if (logger.isLoggable(Level.FINEST) && !hybridConnections.empty()) {
				logger.finest("connection handles:");
				printStackElements();
			}
		}

		boolean loggingFinest = false;
		if (logger.isLoggable(Level.FINEST)) {
			loggingFinest = true;
		}

		try {
			// Resolution mirrors the constructor. The difference is that a resolved user or
			// password that differs from the stored spec sets reauthenticate, so the existing PSB
			// changes identity instead of a new PSB being built.
			String userName = null;
			String password = null;
			String datastoreName = null;
			String metadataURL = null;
			boolean reauthenticate = false;
			boolean wasFetchSizeSet = false;
			int fetchSize = 0;
			boolean wasMaxRowsSet = false;
			int maxRows = 0;
			String currentSchema = null;
			boolean wasLLFieldSet = false;
			boolean llField = false;

			if (subject != null) {
				if (loggingFinest)
					logger.finer("Subject is not null.  Checking PasswordCredential.");

				PasswordCredential pCred = getPasswordCredentialFromSubject(subject);

				if (pCred != null) {
					userName = pCred.getUserName();
					password = new String(pCred.getPassword());

					if (loggingFinest)
						logger.finest("Setting UserName and Password from Subject. UserName: " + userName);
				}
				else {
					if (loggingFinest)
						logger.finest("PasswordCredential is null.");
				}
			}
			else {
				logger.finer("Subject is null.");
			}

			if (userName == null || userName.trim().length() == 0) {
				if (cri != null) {
					userName = ((ConnectionRequestInfoImpl) cri).getUser();
				}
				if (userName != null && userName.trim().length() > 0) {
					if (loggingFinest)
						logger.finest("username assigned from CRI: " + userName);
				}
				else {
					userName = mcf.getUser();
					if (loggingFinest)
						logger.finest("userName assigned from MCF: " + userName);
				}
			}

			// For example, if the spec holds one user and the Subject credential names another,
			// the spec is updated and reauthenticate becomes true. A repeat request for the same
			// user changes nothing.
			if (userName != null && !userName.equals(imsConnSpec.getUser())) {
				if (loggingFinest)
					logger.finest("Username has been changed from '" + imsConnSpec.getUser() + "' to '"
							+ userName + "', so we must reauthenticate.");
				reauthenticate = true;
				imsConnSpec.setUser(userName);
			}

			if (password == null || password.trim().length() == 0) {
				if (cri != null) {
					password = ((ConnectionRequestInfoImpl) cri).getPassword();
				}
				if (password != null && password.trim().length() > 0) {
					if (loggingFinest)
						logger.finest("password assigned from CRI");
				}
				else {
					password = mcf.getPassword();
					if (loggingFinest)
						logger.finest("password assigned from MCF");
				}
			}

			// A changed password also forces reauthentication, even when the user stays the same.
			if (password != null && !password.equals(imsConnSpec.getPassword())) {
				reauthenticate = true;
				imsConnSpec.setPassword(password);
				if (loggingFinest)
					logger.finest("password has been changed, so we must reauthenticate");
			}

			if (cri != null) {
				datastoreName = ((ConnectionRequestInfoImpl) cri).getDatastoreName();
				metadataURL = ((ConnectionRequestInfoImpl) cri).getDatabaseName();
				wasFetchSizeSet = ((ConnectionRequestInfoImpl) cri).wasFetchSizeSet();
				if (wasFetchSizeSet) {
					fetchSize = ((ConnectionRequestInfoImpl) cri).getFetchSize();
				}
				wasMaxRowsSet = ((ConnectionRequestInfoImpl) cri).wasMaxRowsSet();
				if (wasMaxRowsSet) {
					maxRows = ((ConnectionRequestInfoImpl) cri).getMaxRows();
				}
				currentSchema = ((ConnectionRequestInfoImpl) cri).getCurrentSchema();
				wasLLFieldSet = ((ConnectionRequestInfoImpl) cri).wasLLFieldSet();
				if (wasLLFieldSet) {
					llField = ((ConnectionRequestInfoImpl) cri).getLLField();
				}
			}

			// A changed datastore is only copied into the spec; it triggers neither
			// reauthentication nor any PSB call here.
			if (datastoreName != null && datastoreName.trim().length() != 0) {
				if (loggingFinest)
					logger.finest("datastoreName assigned from CRI: " + datastoreName);
			}
			else {
				datastoreName = mcf.getDatastoreName();
				if (loggingFinest)
					logger.finest("datastoreName assigned from MCF: " + datastoreName);
			}

			if (datastoreName != null && !datastoreName.equals(imsConnSpec.getDatastoreName())) {
				imsConnSpec.setDatastoreName(datastoreName);
			}

			// The resolved URL is applied only after the fetch, row and LL settings, at the
			// database-name comparison further down.
			if (metadataURL != null && metadataURL.trim().length() != 0) {
				if (loggingFinest)
					logger.finest("metadataURL assigned from CRI: " + metadataURL);
			}
			else {
				metadataURL = mcf.getMetadataURL();
				if (loggingFinest)
					logger.finest("metadataURL assigned from MCF: " + metadataURL);
			}

			// The values settled here in the spec become the new handle's defaults, because the
			// handle copies them from the spec below.
			if (wasFetchSizeSet) {
				imsConnSpec.setFetchSize(fetchSize);
				logger.finest("fetch size assigned from CRI: " + fetchSize);
			}
			else {
				fetchSize = imsConnSpec.getFetchSize();
				logger.finest("fetch size assigned from MCF: " + fetchSize);
			}

			if (wasMaxRowsSet) {
				imsConnSpec.setMaxRows(maxRows);
				logger.finest("max rows assigned from CRI: " + maxRows);
			}
			else {
				maxRows = imsConnSpec.getMaxRows();
				logger.finest("max rows assigned from MCF: " + maxRows);
			}

			if (currentSchema == null || currentSchema.trim().length() == 0) {
				currentSchema = imsConnSpec.getCurrentSchema();
				logger.finest("current schema assigned from MCF: " + currentSchema);
			}
			else {
				logger.finest("current schema assigned from CRI: " + currentSchema);
			}

			if (wasLLFieldSet) {
				imsConnSpec.setLLField(llField);
				logger.finest("LL field assigned from CRI: " + llField);
			}
			else {
				llField = imsConnSpec.getLLField();
				logger.finest("LL field assigned from MCF: " + llField);
			}

			// A database name that differs from the spec makes the PSB convert its database view
			// to the new URL; an unchanged name skips the conversion.
			if (metadataURL != null && !metadataURL.equals(imsConnSpec.getDatabaseName())) {
				imsConnSpec.setDatabaseName(metadataURL);
				psb.convertDBView(metadataURL);
			}

			// Reauthentication comes last, after every spec update. It runs only when the user or
			// password changed, and only if a PSB exists.
			if (reauthenticate) {
				imsConnSpec.setUser(userName);
				imsConnSpec.setPassword(password);

				if (psb != null) {
					psb.reauthenticate(userName, password);
				}
			}
		}
		catch (DLIException e) {
			// A DLIException from convertDBView or reauthenticate ends the call here, so no handle
			// is created. The ResourceException subtypes from the credential lookup are not caught
			// and propagate directly.
			ResourceException re = new ResourceException(e);
			logger.throwing(getClass().getName(),
					"getConnection(Subject subject, ConnectionRequestInfo cri)", re);
			throw re;
		}

		Object result = null;

		// The JDBC flag decides whether a plain or a hybrid handle is created.
		if (!mcf.getJDBCConnection()) {
			// The new handle takes fetch size, max rows, current schema and LL field from the spec
			// as it stands after the updates above.
			ConnectionImpl connection = new ConnectionImpl(this);
			connection.setFetchSize(imsConnSpec.getFetchSize());
			connection.setMaxRows(imsConnSpec.getMaxRows());
			connection.setCurrentSchema(imsConnSpec.getCurrentSchema());
			connection.setLLField(imsConnSpec.getLLField());

			// The previous top is invalidated before the new handle is pushed, so the newest
			// handle is the one left on top.
			if (!connections.empty()) {
				connections.peek().validate(false);
			}

			connections.push(connection);

			if (loggingFinest) {
				logger.finest("Pushed connection onto stack. connections.size(): " + connections.size()
						+ " tid: " + Thread.currentThread().getId());
			}
			result = connection;
		}
		else {
			HybridConnectionImpl connection = new HybridConnectionImpl(this);
			connection.setFetchSize(imsConnSpec.getFetchSize());
			connection.setMaxRows(imsConnSpec.getMaxRows());
			connection.setCurrentSchema(imsConnSpec.getCurrentSchema());
			connection.setLLField(imsConnSpec.getLLField());

			if (!hybridConnections.empty()) {
				hybridConnections.peek().validate(false);
			}

			hybridConnections.push(connection);

			if (loggingFinest) {
				logger.finest("Pushed connection onto stack. connections.size(): "
						+ hybridConnections.size() + " tid: " + Thread.currentThread().getId());
			}
			result = connection;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getConnection(Subject, ConnectionRequestInfo)");
		}

		return result;

	}

	/**
	 * Returns the LocalTransaction of this managed connection, creating it on
	 * first use.
	 * 
	 * @return LocalTransaction instance.
	 * @exception ResourceException - if the ManagedConnectionFactory is in
	 *                an use_rrs environment
	 */
	@Override
	public LocalTransaction getLocalTransaction() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];

			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "getLocalTransaction()", parms);
		}

		// Under the RRS local option, local transactions are refused with a ResourceException
		// before any object is created.
		if (mcf.isRRSLocalOption()) {
			throw new ResourceException(SPIErrorMessages.getIMSBundle().getString(
					"LOCAL_TRANSACTION_NOT_SUPPORTED"));
		}

		if (localTran == null) {
			// The transaction wraps this connection's PSB, and the same instance is returned on
			// later calls.
			localTran = new LocalTransactionImpl(this.psb);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getLocalTransaction()");
		}

		return localTran;
	}

	/**
	 * Returns the log writer for this ManagedConnection instance.
	 * 
	 * @return - character output stream associated with this Managed-Connection instance.
	 * @throws ResourceException - if a failure occurs in the getting character output stream.
	 */
	@Override
	public PrintWriter getLogWriter() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];

			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "getLogWriter()", parms);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getLogWriter()");
		}

		// Returns whatever setLogWriter last stored, or null if it was never called.
		return pw;
	}

	/**
	 * Returns the live spec rather than a copy, so changes made through it affect the comparisons
	 * in later getConnection calls.
	 */
	public IMSConnectionSpecImpl getIMSConnectionSpec() {
		return imsConnSpec;
	}

	/**
	 * Gets the metadata information for this connection's underlying IMS
	 * database manager system.
	 * 
	 * @exception ResourceException - generic exception if operation fails.
	 */
	@Override
	public ManagedConnectionMetaData getMetaData() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];

			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "getMetaData()", parms);
		}

		// A new metadata object is built on every call, from this connection.
		ManagedConnectionMetaDataImpl md = new ManagedConnectionMetaDataImpl(this);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getMetaData()");
		}

		return md;
	}

	/**
	 * Provides an XAResource object to aid in recovery.
	 * 
	 * @return the XAResource object that can be used to aid in recovery.
	 * @exception ResourceException - if an XA resource could not be obtained or
	 *                the Managed Connection is in an use_rrs environment
	 */
	@Override
	public XAResource getXAResource() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "getXAResource()", parms);
		}

		try {
			// Under the RRS local option, XA is refused with a ResourceException.
			if (mcf.isRRSLocalOption()) {
				throw new ResourceException(SPIErrorMessages.getIMSBundle().getString("XA_NOT_SUPPORTED"));
			}

			// Each call fetches the PSB's XA resource and wraps it in a new XAResourceImpl,
			// replacing the stored one. If the PSB is null, the previous value, or null, is
			// returned.
			if (psb != null) {
				xaRes = psb.getXAResource();
				xaRes = new XAResourceImpl(xaRes);
			}
		}
		catch (DLIException e) {
			throw new ResourceException(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getXAResource()", xaRes);
		}

		return xaRes;
	}

	/**
	 * Removes an already registered connection event listener from the
	 * ManagedConnection instance.
	 * 
	 * @param connEventListener - already registered connection event listener to be removed.
	 */
	@Override
	public void removeConnectionEventListener(ConnectionEventListener connEventListener) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(),
					"removeConnectionEventListener(ConnectionEventListener)", parms);
		}

		// Vector.remove takes out the first equal element; removing a listener that was never
		// added does nothing.
		connectionEventListeners.remove(connEventListener);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "removeConnectionEventListener(ConnectionEventListener)");
		}
	}

	/**
	 * Sets character output stream for this ManagedConnection instance.
	 * 
	 * @param pw - character output stream to be associated with ManagedConnection instance.
	 * @throws ResourceException - if a failure occurs in the setting character output stream.
	 */
	@Override
	public void setLogWriter(PrintWriter pw) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "setLogWriter(PrintWriter)", parms);
		}

		// The writer is kept per instance for getLogWriter, while the handler built from it below
		// is shared by all instances.
		this.pw = pw;
		// The logger is shared by all managed connections, so it holds one handler: each call, on
		// this or any other connection, replaces it, and only the latest writer receives output.
		synchronized (ManagedConnectionImpl.class) {
			if (logHandler != null) {
				logger.removeHandler(logHandler);
			}
			logHandler = new PrintWriterHandler(pw, new SimpleFormatter());
			logger.addHandler(logHandler);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setLogWriter(PrintWriter)");
		}
	}

	/**
	 * Called before database work. When the PSB transaction state is TRAN_OPEN_IDLE, the connection
	 * asks a lazy-enlisting connection manager to enlist it, and outside the RRS option it reports
	 * an implicit local transaction start.
	 */
	public void dbWorkIsBeingDone() throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "dbWorkIsBeingDone()", parms);
		}

		// The state is read once on entry, so the enlist check and the implicit-start check both
		// act on the state from before the RRS update below.
		int tranState = psb.getTranState();

		if (tranState == PSBImpl.TRAN_OPEN_IDLE) {
			Object cm = mcf.getConnectionManager();
			// The connection manager is held as a plain Object; only one implementing
			// LazyEnlistableConnectionManager is asked to enlist, and any other kind is just
			// logged.
			if (cm instanceof LazyEnlistableConnectionManager) {
				if (logger.isLoggable(Level.FINER)) {
					logger.finer("Calling ConnectionManager.lazyEnlist()");
				}
				((LazyEnlistableConnectionManager) cm).lazyEnlist(this);
			}
			else {
				if (logger.isLoggable(Level.FINER)) {
					logger.finer("ConnectionManager does not implement interface LazyEnlistableConnectionManager");
				}
			}
		}

		// Under the RRS option the PSB state is set to TRAN_RRS_LOCAL on every call, whatever state
		// it was in before.
		if (mcf.isRRSLocalOption()) {
			psb.setTranState(PSBImpl.TRAN_RRS_LOCAL);
		}
		else if (tranState == PSBImpl.TRAN_OPEN_IDLE) {
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("Implicit local transaction. Inform WebSphere that local tran started and work is being done.");
			}
			// implicit local transaction
			localTransactionStarted();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "dbWorkIsBeingDone()");
		}
	}

	/**
	 * Access the underlying PSB object.
	 * 
	 * @return PSBImpl instance associated with this Managed Connection
	 */
	public PSBImpl getPSB() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "getPSB()", parms);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPSB()");
		}

		// Every handle of this connection reaches the database through this single PSB.
		return psb;
	}

	/**
	 * Removes a closed connection handle from the stack of handles and notifies
	 * the registered event listeners that it was closed.
	 * 
	 * @param connection - Connection instance that has been closed.
	 */
	public void connectionClosed(ConnectionImpl connection) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "connectionClosed(ConnectionImpl)", parms);
		}

		// The handle is invalidated before the stack lookup, so even a handle not found on the
		// stack ends up invalid.
		connection.validate(false);

		// Removal follows the same steps as dissociate: pop if on top, else search and
		// removeElement, then validate the new top.
		if (!connections.empty()) {
			if (connections.peek() == connection) {
				logger.finest("The connection handle being closed was on the top of the stack");
				connections.pop();
			}
			else {
				int offset = connections.search(connection);
				if (offset != -1) {
					logger.finest("The connection handle being closed was not on the top of the stack. It was element "
							+ offset + " of " + connections.size());
					connections.removeElement(connection);
				}
				else {
					logger.finest("The connection handle being closed was not in the stack.");
				}
			}

			if (!connections.empty()) {
				connections.peek().validate(true);
			}
		}

		ConnectionEvent connEvent = new ConnectionEvent(this,
				javax.resource.spi.ConnectionEvent.CONNECTION_CLOSED);
		// The closed handle is attached to the event so the container can tell which handle was
		// closed. The event goes to every listener, even when the handle was not on the stack.
		connEvent.setConnectionHandle(connection);

		Iterator<ConnectionEventListener> iter = connectionEventListeners.iterator();
		ConnectionEventListener cel = null;

		// The same event object is passed to each listener in registration order.
		while (iter.hasNext()) {
			cel = iter.next();
			cel.connectionClosed(connEvent);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "connectionClosed(ConnectionImpl)");
		}
	}

	/**
	 * Removes a closed hybrid connection handle from the stack of handles and
	 * notifies the registered event listeners that it was closed.
	 * 
	 * @param connection - Connection instance that has been closed.
	 */
	public void connectionClosed(HybridConnectionImpl connection) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "connectionClosed(HybridConnectionImpl)", parms);
		}

		// Same steps as the plain connectionClosed, applied to the hybrid stack.
		connection.validate(false);

		if (!hybridConnections.empty()) {
			if (hybridConnections.peek() == connection) {
				logger.finest("The connection handle being closed was on the top of the stack");
				hybridConnections.pop();
			}
			else {
				int offset = hybridConnections.search(connection);
				if (offset != -1) {
					logger.finest("The connection handle being closed was not on the top of the stack. It was element "
							+ offset + " of " + hybridConnections.size());
					hybridConnections.removeElement(connection);
				}
				else {
					logger.finest("The connection handle being closed was not in the stack.");
				}
			}

			if (!hybridConnections.empty()) {
				hybridConnections.peek().validate(true);
			}
		}

		ConnectionEvent connEvent = new ConnectionEvent(this,
				javax.resource.spi.ConnectionEvent.CONNECTION_CLOSED);

		// The hybrid handle is attached to the close event just as a plain one is.
		connEvent.setConnectionHandle(connection);

		Iterator<ConnectionEventListener> iter = connectionEventListeners.iterator();
		ConnectionEventListener cel = null;

		while (iter.hasNext()) {
			cel = iter.next();
			cel.connectionClosed(connEvent);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "connectionClosed(HyrbidConnectionImpl)");
		}
	}

	/**
	 * Fires the local transaction started event on registered event listeners.
	 */
	public void localTransactionStarted() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "localTransactionStarted()", parms);
		}

		// Events go out only in a managed server; otherwise the method does nothing besides
		// tracing.
		if (mcf.isManagedServer()) {
			Iterator<ConnectionEventListener> iter = connectionEventListeners.iterator();

			// The event is created only when at least one listener exists, and that one object is
			// shared by all of them.
			if (iter.hasNext()) {
				ConnectionEvent connEvent = new ConnectionEvent(this,
						javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_STARTED);

				ConnectionEventListener cel = null;

				while (iter.hasNext()) {
					cel = iter.next();
					logger.finer("calling ConnectionEventListener.localTransactionStarted()");
					cel.localTransactionStarted(connEvent);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "localTransactionStarted()");
		}
	}

	/**
	 * Fires the local transaction committed event on registered event listeners.
	 */
	public void localTransactionCommitted() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "localTransactionCommitted()", parms);
		}

		// Same managed-server gating as localTransactionStarted; unlike rollback, the PSB
		// transaction state is not touched here.
		if (mcf.isManagedServer()) {
			Iterator<ConnectionEventListener> iter = connectionEventListeners.iterator();

			if (iter.hasNext()) {
				ConnectionEvent connEvent = new ConnectionEvent(this,
						javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_COMMITTED);

				ConnectionEventListener cel = null;
				while (iter.hasNext()) {
					cel = iter.next();
					cel.localTransactionCommitted(connEvent);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "localTransactionCommitted()");
		}
	}

	/**
	 * Resets the PSB transaction state and fires the local transaction rolled
	 * back event on registered event listeners.
	 */
	public void localTransactionRolledback() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "localTransactionRolledback()", parms);
		}

		// The PSB transaction state is reset to TRAN_OPEN_IDLE whether or not a managed server is
		// present, so the next dbWorkIsBeingDone treats the following work as a new transaction.
		psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);

		// Listener notification is gated on a managed server, just as commit and start are.
		if (mcf.isManagedServer()) {
			Iterator<ConnectionEventListener> iter = connectionEventListeners.iterator();

			if (iter.hasNext()) {
				ConnectionEvent connEvent = new ConnectionEvent(this,
						javax.resource.spi.ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK);

				ConnectionEventListener cel = null;
				while (iter.hasNext()) {
					cel = iter.next();
					cel.localTransactionRolledback(connEvent);
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "localTransactionRolledback()");
		}
	}

	/**
	 * Called through the disconnect listener registered on the PSB in the constructor. Each
	 * listener gets its own CONNECTION_ERROR_OCCURRED event with no handle attached, and the loop
	 * rereads the Vector size on each pass.
	 */
	public void disconnectEvent() {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();

			logger.entering(getClass().getName(), "disconnectEvent()", parms);
		}

		for (int i = 0; i < connectionEventListeners.size(); i++) {
			ConnectionEventListener listener = connectionEventListeners.elementAt(i);
			listener.connectionErrorOccurred(new ConnectionEvent(this,
					javax.resource.spi.ConnectionEvent.CONNECTION_ERROR_OCCURRED));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "disconnectEvent()");
		}
	}

	/**
	 * Exposes the creating factory, the same one used for settings, options and credential
	 * matching.
	 */
	public ManagedConnectionFactoryImpl getMcf() {
		return mcf;
	}

	/**
	 * The connection counts as valid until the PSB reports that it has thrown a disconnect
	 * exception; this reads the PSB, so it must not be null.
	 */
	public boolean isValid() {
		return !psb.disconnectExceptionHasBeenThrown();
	}
}
