package com.ibm.zosconnect.ui.service.imsdb.connections.models;

import com.ibm.cics.core.comm.IConnectable;

/**
 * The holder of the active IMS database connection.
 */
public interface IImsDbConnectable extends IConnectable {
}
