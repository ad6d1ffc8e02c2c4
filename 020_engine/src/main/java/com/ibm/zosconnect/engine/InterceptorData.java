package com.ibm.zosconnect.engine;

/**
 * An interceptor typically needs to own local operation data during the course
 * of processing requests. For example, the request interceptor may want to read
 * a file. Instead of re-opening the file in the response interceptor, the
 * request interceptor can keep the file open and provide a reference from its
 * interceptor data that a response interceptor can retrieve during its
 * processing. The interceptor data saved between request and response
 * interceptors is held in the zosConnect Operation data structure.
 */
public interface InterceptorData {
    /**
     * Marker interface; each interceptor casts its own data back to its concrete type.
     */
    String copyright_notice = "\nAcme Confidential. PID 5655-CE7. Copyright Acme Ltd. 2021\n";
}
// end interface InterceptorData
