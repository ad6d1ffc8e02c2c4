package com.ibm.zosconnect.service.mq.common;

/**
 * Receives the entry and exit trace of the shared MQ service code.
 */
public interface MQServiceTracing {

    /**
     * Traces entry to a method.
     *
     * @param className class of the method
     * @param methodSignature the method
     * @param inserts its arguments
     */
    void traceIn(String className, String methodSignature, Object... inserts);

    /**
     * Traces exit from a method.
     *
     * @param className class of the method
     * @param methodSignature the method
     * @param inserts its result
     */
    void traceOut(String className, String methodSignature, Object... inserts);
}
