package com.ibm.zosconnect;

/**
 * The security (SAF) service of the server, consulted when an identity is asserted.
 */
public interface ZosConnectSafService {
}
