/*
 * Declares the operations a connection to a server's admin API offers: creating, listing, reading,
 * updating, starting, stopping and deleting APIs, plus listing services and fetching their request
 * schema, response schema and archive. It extends the framework's IConnection, so implementations
 * are created and managed through the connection service. Every operation except getName can fail
 * with ZosConnectUIException.
 */
package com.ibm.zosconnect.ui.connections.categories;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiDetail;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectApiStatus;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectDeleteApi;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectService;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

/**
 * This interface defines methods that can be used to interface with a z/OS
 * Connect instance's Admin API. Implementing classes connect to the admin API
 * through the Eclipse CICS Toolkit's communications framework.
 *
 */
public interface IZosConnectAdminApiConnection extends IConnection {

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * ZosConnectAdminApiCategory registers its connectable with the connection service under this
   * key.
   */
  public static final String CATEGORY_ID = "com.ibm.zosconnect.ui.connections.category.adminapi";
  public static final String CONNECTION_ID = "com.ibm.zosconnect.ui.connections.type.adminapi";

  /**
   * The new API is passed as raw archive bytes together with the status to give it.
   */
  ZosConnectApiDetail createApi(byte[] aArchive, ZosConnectApiStatus status) throws ZosConnectUIException;

  List<ZosConnectApi> getApis() throws ZosConnectUIException;

  /**
   * Each list entry pairs an API with its detail, so callers get both from one call instead of
   * calling getApi for every entry.
   */
  List<Pair<ZosConnectApi, ZosConnectApiDetail>> getApisWithDetails() throws ZosConnectUIException;

  ZosConnectApiDetail getApi(ZosConnectApi aApi) throws ZosConnectUIException;

  /**
   * Same archive-bytes form as createApi, but it targets an existing API by name.
   */
  ZosConnectApiDetail updateApi(String aApiName, byte[] aArchive) throws ZosConnectUIException;

  ZosConnectApiDetail startApi(String aApiName) throws ZosConnectUIException;

  ZosConnectApiDetail stopApi(String aApiName) throws ZosConnectUIException;

  /**
   * Unlike the other per-API operations, this one returns a ZosConnectDeleteApi rather than a
   * ZosConnectApiDetail.
   */
  ZosConnectDeleteApi deleteApi(String aApiName) throws ZosConnectUIException;

  /**
   * Takes an already fetched detail rather than a name.
   */
  String getSwagger(ZosConnectApiDetail aApiDetail) throws ZosConnectUIException;

  List<ZosConnectService> getServices() throws ZosConnectUIException;

  String getServiceRequestSchema(String aServiceName) throws ZosConnectUIException;

  String getServiceResponseSchema(String aServiceName) throws ZosConnectUIException;

  byte[] getServiceArchive(String aServiceName) throws ZosConnectUIException;
  
  String getName();
}
