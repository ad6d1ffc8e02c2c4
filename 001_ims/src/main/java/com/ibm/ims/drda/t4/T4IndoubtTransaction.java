package com.ibm.ims.drda.t4;

import javax.transaction.xa.Xid;

/**
 * A transaction branch the server holds in doubt, as a recover reply lists it: its XID, the
 * unit-of-work and sync-log tokens when the server sends them, and the address and port of the
 * server that holds it.
 */
public class T4IndoubtTransaction {

    /**
     * Set only in the constructor and stored as passed. Any of the three tokens may be null when
     * the server did not send it.
     */
    Xid xid_;
    byte[] uowid_;
    byte[] cSyncLog_;
    byte[] pSyncLog_;
    String ipaddr_;
    int port_;

    /**
     * @param xid the branch
     * @param uowid unit-of-work id, or null
     * @param cSyncLog coordinator sync log, or null
     * @param pSyncLog participant sync log, or null
     * @param ipaddr address of the server holding the branch
     * @param port port of that server
     */
    public T4IndoubtTransaction(Xid xid, byte[] uowid, byte[] cSyncLog, byte[] pSyncLog, String ipaddr, int port) {
        xid_ = xid;
        uowid_ = uowid;
        cSyncLog_ = cSyncLog;
        pSyncLog_ = pSyncLog;
        ipaddr_ = ipaddr;
        port_ = port;
    }
}
