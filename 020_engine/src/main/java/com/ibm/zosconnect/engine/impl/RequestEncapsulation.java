package com.ibm.zosconnect.engine.impl;

/**
 * The state of the request that the current thread serves, kept from the servlet filter's
 * entry until the request ends.
 */
public class RequestEncapsulation {

    /**
     * withInitial makes get() create a fresh instance after remove(), so a reset thread never gets
     * null.
     */
    private static final ThreadLocal<RequestEncapsulation> CURRENT = ThreadLocal.withInitial(RequestEncapsulation::new);

    private byte[] entryTime;

    /**
     * Drops the state of the thread's previous request.
     */
    public static void resetThreadLocalRequestEncapsulation() {
        // Pooled threads serve many requests. Without this call, the previous request's entry time
        // stays visible to the next.
        CURRENT.remove();
    }

    /**
     * @return the state of the thread's current request, created on first use
     */
    public static RequestEncapsulation getThreadLocalRequestEncapsulation() {
        return CURRENT.get();
    }

    /**
     * @param entryTime the store-clock time at which the request entered the server
     */
    public void setEntryTime(byte[] entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * @return the store-clock time at which the request entered the server, or null if unset
     */
    public byte[] getEntryTime() {
        return entryTime;
    }
}
