package com.ibm.ims.jms;

/**
 * The factory of JMS queue connections to the IMS message queue that an application in an IMS
 * region gets from {@code Application.getIMSQueueConnectionFactory()}.
 */
public class IMSQueueConnectionFactory {
}
