package com.ibm.zosconnect.engine;

/**
 * The kind of a request handled by the engine.
 */
public enum RequestType {

    /** A call of an API. */
    API
}
