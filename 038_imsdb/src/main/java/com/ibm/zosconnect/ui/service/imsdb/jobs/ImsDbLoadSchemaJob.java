/*
 * Runs as a background job that loads a schema for one named IMS database connection. It finds the
 * matching profile in the supplied list, opens an IMS connection and, through it, a JDBC
 * connection for the PSB. It then hands that connection, the SQL command and the project name to
 * the schema controller. The controller's status becomes the job result, and its new names are
 * kept for `getNewProps` once `run` finishes.
 */
package com.ibm.zosconnect.ui.service.imsdb.jobs;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.jobs.ZosConnectJob;
import com.ibm.zosconnect.ui.service.imsdb.connections.categories.IImsDbConnection;
import com.ibm.zosconnect.ui.service.imsdb.connections.utils.ImsDbUtils;
import com.ibm.zosconnect.ui.service.imsdb.controllers.ImsdbServiceSchemaController;

import java.sql.Connection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ImsDbLoadSchemaJob extends ZosConnectJob {
    
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private static final String TAG =ImsDbLoadSchemaJob.class.getName();
    
    private List<ConnectionProfile> conn = null;
    private String sqlCommand = null;
    private String projectName = null;
    private String connectionName = null;
    private String psbName = null;
    private Boolean arraySupport = null;
    /**
     * Stays null until `run` reaches a profile whose name matches `connectionName`.
     */
    private List<String> newNames = null;
    
    public ImsDbLoadSchemaJob(List<ConnectionProfile> conn,
                              String connectionName, 
                              String sqlCommand,
                              String projectName,
                              String psbName,
                              Boolean arraySupport){
        super(Xlat.label("GENERATE_SCHEMA"));
        this.conn = conn;
        this.sqlCommand = sqlCommand;
        this.projectName = projectName;
        this.connectionName = connectionName;
        this.psbName = psbName;
        this.arraySupport = arraySupport;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        IStatus status = Status.OK_STATUS;
        //This is the actual Job execution
        try {
            // The task has 50 work units and each profile examined adds 5, so a list of ten
            // profiles fills the bar.
            monitor.beginTask(Xlat.label("GENERATE_SCHEMA_PROGRESS_TASK", new String[]{connectionName}), 50);
            // Cancellation is checked only here, before any connection is opened.
            if (monitor.isCanceled())
                return Status.CANCEL_STATUS;
            
        
            IImsDbConnection imsConnection = null;
            // The loop does not break on a match, so if two profiles share the name, the later
            // one's status and names overwrite the earlier. With no match, the status stays OK.
            for(ConnectionProfile connection : conn) {
                if (connection.getName().equals(this.connectionName)){
                    imsConnection= ImsDbUtils.getConnection(connection, true);
                    // This early return still runs `monitor.done()` in the finally block, but
                    // skips the exit log at the end of the method.
                    if (imsConnection == null){
                        return Status.CANCEL_STATUS;
                    }
                    // `psbName` and `arraySupport` choose how the JDBC connection is opened.
                    Connection jdbcConnection = imsConnection.getConnection(psbName, arraySupport);
                    
                    ImsdbServiceSchemaController dbspController = new ImsdbServiceSchemaController();
                    status = dbspController.loadSchema(jdbcConnection,
                                                                 sqlCommand,
                                                                 projectName); 
                    newNames = dbspController.getNewNames();
                } 
                monitor.worked(5);
            }
            
        } catch (Exception e){
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e, true);
            // Any failure is logged and shown in a dialog, then reported as a cancel rather than
            // an error status.
            status = Status.CANCEL_STATUS;
        } finally{
            monitor.done();
        }
        ZCeeUILogger.exiting(TAG, "run(IProgressMonitor)");
        return status;
    }
    
    /**
     * Returns null if `run` has not run yet or no profile name matched.
     */
    public List<String> getNewProps(){
        return newNames;
    }
}
