/*
 * Refreshes the servers behind the selected server nodes and APIs folders in the server navigator.
 * execute resolves each selected item to its server, drops duplicates, then asks the navigator to
 * refresh each one. Enablement looks only at the first selected element: a server or APIs folder
 * enables the command while its server is connected, and anything else defers to the superclass.
 */
package com.ibm.zosconnect.ui.menu.handlers;

import com.ibm.zosconnect.ui.common.logger.ZosConnectErrorDialog;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.nav.ZosConnectServerNav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ZosConnectRefreshHandler extends ZosConnectHandler {
	
	public static final String COPYRIGHT =
		    "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
		    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent eevent) throws ExecutionException {

		try {
			IWorkbenchPart part = HandlerUtil.getActivePart(eevent);
			// Does nothing unless the event came from the server navigator view, which performs
			// the refresh.
			if(!(part instanceof ZosConnectServerNav)){
				return null;
			}
			ZosConnectServerNav nav = (ZosConnectServerNav)part;
			
			List<ZosConnectServerNode> toRefresh = new ArrayList<ZosConnectServerNode>();
			Iterator<?> selectionIt = getSelection().iterator();
			while(selectionIt.hasNext()){
				Object selected = selectionIt.next();
				
				ZosConnectServerNode server = null; 
				if(selected instanceof ZosConnectServerNode){
					server = (ZosConnectServerNode)selected;
				} else if(selected instanceof ZosConnectApisFolder){
					// A folder's parent is taken as its server; other selected types are ignored.
					server = (ZosConnectServerNode)( (ZosConnectApisFolder)selected ).getParent();
				}
				// Selecting server S and its APIs folder yields the list [S], so S is refreshed
				// only once.
				if(server != null && ! toRefresh.contains(server)){
					toRefresh.add(server);
				}
			}
			for(ZosConnectServerNode server : toRefresh){
				nav.refreshServer(server);
			}
		} catch (Exception e) {
			ZosConnectUILogger.error(e);
			ZosConnectErrorDialog.openError(e);
		}

		return null;
	}
	
	public boolean isEnabled(){
		// Only the first element is checked; further selected items do not affect enablement.
		Object firstElement = getSelectionFirstElement();
		if(firstElement instanceof ZosConnectServerNode){
			ZosConnectServerNode serverNode = (ZosConnectServerNode)firstElement;
			return serverNode.getConnectedState();
		} else if(firstElement instanceof ZosConnectApisFolder){
			ZosConnectApisFolder apisFolder = (ZosConnectApisFolder)firstElement;
			// Here the server comes from getServerNode, whereas execute takes the folder's parent.
			ZosConnectServerNode serverNode = apisFolder.getServerNode();
			return serverNode.getConnectedState();
		}
		return super.isEnabled();
	}
}
