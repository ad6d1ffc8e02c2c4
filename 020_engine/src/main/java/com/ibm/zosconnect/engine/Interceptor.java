package com.ibm.zosconnect.engine;

/**
 * An interceptor is used to provide pluggable extensions to point-of-process
 * functions that combination extra feature capabilities, extend technology
 * capabilities, and/or provide the opportunity to deploy user-specific
 * 'plug-ins'.
 */
public interface Interceptor {
    /**
     * Marker interface with no methods; implementations are found by type alone.
     */
    String copyright_notice = "\nAcme Confidential. PID 5655-CE7. Copyright Acme Ltd. 2021\n";
}
// end interface Interceptor
