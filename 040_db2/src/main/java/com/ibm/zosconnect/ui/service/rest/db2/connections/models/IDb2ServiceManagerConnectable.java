package com.ibm.zosconnect.ui.service.rest.db2.connections.models;

import com.ibm.cics.core.comm.IConnectable;

public interface IDb2ServiceManagerConnectable extends IConnectable {
    public String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2019. " + 
            "All Rights Reserved. US Government Users Restricted Rights - " +
            "Use, duplication or disclosure restricted by GSA ADP Schedule " + 
            "Contract with IBM Corp.";
}
