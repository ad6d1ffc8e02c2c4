package com.ibm.ims.db.cci;

import java.sql.ResultSet;

import javax.resource.ResourceException;
import javax.resource.cci.ResultSetInfo;

/**
 * Describes the result sets of the adapter: forward-only result sets, which may be updated
 * through their rows, and scroll-insensitive ones that are read-only. A result set does not
 * see changes made by others while it is open.
 */
public class ResultSetInfoImpl implements ResultSetInfo {

    /** @return true for an updatable forward-only result set: its own updates show */
    public boolean updatesAreDetected(int type) throws ResourceException {
        // Only a forward-only result set can be updatable, so the answer depends on the type
        // alone.
        return type == ResultSet.TYPE_FORWARD_ONLY;
    }

    /** @return false: inserts do not show in an open result set */
    public boolean insertsAreDetected(int type) throws ResourceException {
        return false;
    }

    /** @return true for a forward-only result set: a deleted row is marked */
    public boolean deletesAreDetected(int type) throws ResourceException {
        return type == ResultSet.TYPE_FORWARD_ONLY;
    }

    /** @return true for forward-only and scroll-insensitive result sets */
    public boolean supportsResultSetType(int type) throws ResourceException {
        // Any other type is refused, including TYPE_SCROLL_SENSITIVE, and the detection methods
        // also answer false for it.
        return type == ResultSet.TYPE_FORWARD_ONLY || type == ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    /** @return true for read-only result sets and updatable forward-only ones */
    public boolean supportsResultTypeConcurrency(int type, int concurrency) throws ResourceException {
        // Updatable is allowed only for forward-only. (TYPE_SCROLL_INSENSITIVE, CONCUR_UPDATABLE)
        // gives false, while (TYPE_FORWARD_ONLY, CONCUR_UPDATABLE) gives true.
        return supportsResultSetType(type) && (concurrency == ResultSet.CONCUR_READ_ONLY
                || (type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_UPDATABLE));
    }

    /** @return true for a forward-only result set */
    public boolean ownUpdatesAreVisible(int type) throws ResourceException {
        return type == ResultSet.TYPE_FORWARD_ONLY;
    }

    /** @return false */
    public boolean ownInsertsAreVisible(int type) throws ResourceException {
        return false;
    }

    /** @return false */
    public boolean ownDeletesAreVisible(int type) throws ResourceException {
        return false;
    }

    /** @return false */
    public boolean othersUpdatesAreVisible(int type) throws ResourceException {
        return false;
    }

    /** @return false */
    public boolean othersInsertsAreVisible(int type) throws ResourceException {
        return false;
    }

    /** @return false */
    public boolean othersDeletesAreVisible(int type) throws ResourceException {
        return false;
    }
}
