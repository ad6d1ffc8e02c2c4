package com.ibm.zosconnect.ui.service.rest.db2.connections.categories;

import org.eclipse.ui.IStartup;

/**
 * Interface that declares the method required to define a new Db2 Service Manager category
 * in the connections view.
 */
public interface IDb2ServiceManagerCategory extends IStartup {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Registers this category's connectable with the connection service; called from earlyStartup.
     */
    public void registerConnectable();
}
