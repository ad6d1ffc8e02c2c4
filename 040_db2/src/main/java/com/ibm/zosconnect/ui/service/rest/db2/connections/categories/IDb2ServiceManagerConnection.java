package com.ibm.zosconnect.ui.service.rest.db2.connections.categories;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectUIException;
import com.ibm.zosconnect.ui.service.rest.db2.connections.models.Db2NativeService;
import com.ibm.zosconnect.ui.service.rest.db2.connections.models.Db2NativeServiceDetail;

import java.util.List;

/**
 * <ul>
 * <li>This interface declares common methods required to be invoked on a Db2 Service Manager
 * connection.</li>
 * <li>This interface provides method definitions to make requests against the Db2 Service Manager
 * server and provide responses</li>
 * </ul>
 */
public interface IDb2ServiceManagerConnection extends IConnection {

    /**
     * Licence notice kept as a public constant.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /*
     * Connection type category and connection type IDs.
     */
    public static final String CATEGORY_ID = "com.ibm.zosconnect.ui.service.rest.db2.connections.category.db2servicemanager";
    /**
     * CATEGORY_ID keys the connectable registration. CONNECTION_ID names the connection type
     * within that category. Both strings must match the identifiers used where the category and
     * type are declared.
     */
    public static final String CONNECTION_ID = "com.ibm.zosconnect.ui.service.rest.db2.connections.type.db2servicemanager";

    /**
     * Lists the native services known to the Db2 Service Manager server; request failures are
     * raised as ZosConnectUIException.
     */
    List<Db2NativeService> getServices() throws ZosConnectUIException;

    /**
     * Fetches the full detail for one service taken from getServices.
     */
    Db2NativeServiceDetail getService(Db2NativeService service) throws ZosConnectUIException;

}
