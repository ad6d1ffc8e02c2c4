/*
 * Migrates an API project by logging entry, adding the API builder to the project through the API
 * project nature helper, and logging exit. A CoreException from the builder step propagates to the
 * caller, so the exit trace is skipped on failure.
 */
package com.ibm.zosconnect.ui.util;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.projects.ZosConnectApiProjectNature;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * Utilities associated with migrating API projects.
 * 
 *
 */
public class ApiProjectMigrationUtil {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
            "5655-CEE (C) Copyright Northwind Ltd. 2015, 2018. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" + //$NON-NLS-1$
            " Schedule Contract with Northwind Ltd."; //$NON-NLS-1$

    /**
     * The fully qualified class name, passed as the tag on the entry and exit trace calls.
     */
    public static final String TAG = ApiProjectMigrationUtil.class.getName();

    public static void migrate(IProject project) throws CoreException {
        ZCeeUILogger.entering(TAG, "migrate(project={0})", new Object[] { project }); //$NON-NLS-1$

        addBuilder(project);

        ZCeeUILogger.exiting(TAG, "migrate(IProject)"); //$NON-NLS-1$
    }

    /**
     * Delegates to the nature helper and passes any CoreException it raises straight up.
     */
    private static void addBuilder(IProject project) throws CoreException {
        ZosConnectApiProjectNature.addApiBuilderToProject(project);
    }
}
