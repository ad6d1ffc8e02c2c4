/*
 * Opens the Swagger UI test page for the first selected API node, using the connection of its
 * server. execute walks two levels up from the API node to its server node and takes that server's
 * admin API connection. For secure connections it may first show an information dialog that the
 * user can turn off. It then asks the shared Swagger UI controller to open the API. Any failure is
 * logged and shown in an error dialog, and enablement is the inherited rule.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZCeeErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.preferences.ZosConnectPreferencesWrapper;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.categories.IZCeeAdminApiConnection;
import com.ibm.zosconnect.ui.controllers.jetty.SwaggerUIController;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Class for handling the invoke API command.
 * 
 */
public class ZosConnectTestApiHandler extends ZosConnectHandler {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
    /**
     * Gives access to preferences. It decides whether the secure-connection notice is shown and is
     * also the store in which the dialog records the user's toggle choice.
     */
    private ZosConnectPreferencesWrapper wrapper = new ZosConnectPreferencesWrapper();

    /**
     * Execute method.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        try {
            
            Shell activeShell = HandlerUtil.getActiveShell(event);

            Object firstElement = getSelectionFirstElement();
            // Only the first element counts; a server node or an empty selection makes the command
            // do nothing.
            if (firstElement instanceof ZosConnectApiNode == false) {
                return null;
            }

            ZosConnectApiNode apiNode = (ZosConnectApiNode) firstElement;
            // The cast expects the API node to sit exactly two levels below its server node in the
            // tree.
            ZosConnectServerNode serverNode = (ZosConnectServerNode) apiNode.getParent().getParent();
            IZCeeAdminApiConnection connection = serverNode.getConnection();

            // The notice appears only for connections marked as secure and while the preference
            // still asks for it. Its toggle lets the user switch it off for later runs.
            if (connection.getConfiguration().getSecureHint() && wrapper.getInfoTryItOutTLS()) {
                MessageDialogWithToggle.open(MessageDialog.INFORMATION, activeShell,
                        Xlat.label("POPUP_DIALOG_INFORMATION"), Xlat.description("INFO_TRYITOUT_TLS"),
                        Xlat.label("DONT_PROMPT_ME_AGAIN"), false, wrapper.getStore(),
                        "com.ibm.zosconnect.ui.common.preferences.INFO_TRYITOUT_TLS", SWT.NONE);
            }

            // Open swagger.
            SwaggerUIController serverController = SwaggerUIController.getSingletonInstance();
            serverController.openSwaggerUI(apiNode.getApi(), connection);
        } 
        catch (Exception e) {
            ZCeeUILogger.error(e);
            ZCeeErrorDialog.openError(e);
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Take the default implementation.
        return super.isEnabled();
    }
}
