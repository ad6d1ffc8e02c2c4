package com.ibm.zosconnect.service.mq.common;

/**
 * Receives the problems found in the configuration of an MQ service, as message keys of the
 * reporter's own message catalogue.
 */
public interface MQServiceReporting {

    /**
     * Reports that the configuration of a service is not valid.
     *
     * @param msgKey key of the message in the reporter's catalogue
     * @param serviceName name of the service, insert {0} of the message
     * @param inserts further inserts, {1} onward; the first is the attribute in error where the
     *            message names one
     */
    void outputConfigurationInvalidMessage(String msgKey, String serviceName, Object... inserts);
}
