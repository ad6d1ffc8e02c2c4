package com.ibm.zosconnect.ui.model;

import com.ibm.zosconnect.ui.common.util.Xlat;

/**
 * The folder of a server's APIs.
 */
public class ZosConnectApisFolder extends ZosConnectTreeParent {

    /**
     * @param server the server
     */
    public ZosConnectApisFolder(ZosConnectServerNode server) {
        // The shown name comes from a label key rather than from the server, so it is the same for
        // every server.
        super(Xlat.label("SERVER_VIEW_APIS_FOLDER"), server); //$NON-NLS-1$
    }
}
