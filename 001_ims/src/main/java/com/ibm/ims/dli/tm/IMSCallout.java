package com.ibm.ims.dli.tm;

/**
 * A synchronous callout connection of an application (ICAL) to a service outside IMS.
 */
public interface IMSCallout {
}
