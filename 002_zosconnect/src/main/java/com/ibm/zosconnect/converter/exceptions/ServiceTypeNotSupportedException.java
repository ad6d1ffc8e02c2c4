package com.ibm.zosconnect.converter.exceptions;

/**
 * Exception class to deal with scenarios when a service type is not supported
 * for conversion
 */
public class ServiceTypeNotSupportedException extends Exception {
    static final String copyright_notice = "\n" + "Acme Confidential. " + "PID 5655-CE5. "
            + "Copyright Acme Ltd. 2026\n";
    private static final long serialVersionUID = 1L;
    /**
     * Holds the name passed to the constructor, which may be null.
     */
    private String serviceName;

    /**
     * ServiceTypeNotSupportedException constructor
     * @param serviceName Name of the unsupported service
     */
    public ServiceTypeNotSupportedException(final String serviceName) {
        // The message passed to the superclass is null; only the service name is recorded.
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return this.serviceName;
    }

}
