/*
 * Builds the popup menu behind an API editor's mapping button, with five items that open the
 * request, response or both mapping editors, or clear the request or response mappings. Each item
 * carries one of the string constants as its data. All items share a single
 * ZosConnectApiMenuSelectionListener, which reads that data to choose the action. The controllers
 * and form page passed in are handed unchanged to that listener.
 */
package com.ibm.zosconnect.ui.editors;

import com.ibm.zosconnect.api.MethodType;
import com.ibm.zosconnect.api.PathType;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectApiProjectController;
import com.ibm.zosconnect.ui.controllers.api.ZosConnectServiceArchiveController;
import com.ibm.zosconnect.ui.resources.ZosConnectUIResourcePlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class ZosConnectApiMenuBuilder {
 
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. "
	    + "5655-CEE (C) Copyright Example Corp. 2015, 2016. "
	    + "All Rights Reserved. US Government Users Restricted "
	    + "Rights - Use, duplication or disclosure restricted "
	    + "by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * These values are stored on menu items with setData and compared with equals in the listener,
     * so changing a value here changes both ends together.
     */
    public static final String OPEN_INPUT = "input";
    public static final String OPEN_OUTPUT = "output";
    public static final String OPEN_ALL = "openall";
    
    public static final String CLEAR_INPUT = "clearInput";
    public static final String CLEAR_OUTPUT = "clearOutput";
    public static final String CLEAR_ALL = "clearall";

    /**
     * The menu is created on the button but is not set as the button's menu or made visible in
     * this method.
     */
    public static Menu buildMappingMenu(Button mappingButton, PathType pathType, 
	    MethodType methodType, ZosConnectApiProjectController projController,
	    ZosConnectApiController modelController, ZosConnectServiceArchiveController serviceArchiveController,
	    ZosConnectApiEditorFormPage parentFormPage) {
	Menu menu = null;
	menu = new Menu(mappingButton);
	
	// The API file is filled in from the editor before the listener is created, so the mapping
	// controller built later from modelController has a file even if the model controller was
	// never given one.
	if (modelController.getApiFile() == null) {
	    modelController.setApiFile(parentFormPage.getZosConnectApiEditor().getApiFile());
	}

	// One listener instance serves every item; the items differ only in their data string.
	ZosConnectApiMenuSelectionListener listener = 
		new ZosConnectApiMenuSelectionListener(pathType, methodType, projController, modelController, serviceArchiveController, 
			parentFormPage);
	
	MenuItem inputMenuItem = new MenuItem(menu, SWT.NONE);
	inputMenuItem.setText(Xlat.label("MAPPING_BUTTON_INPUT"));
	inputMenuItem.setData(ZosConnectApiMenuBuilder.OPEN_INPUT);
	// Images are looked up relative to the ZosConnectUIResourcePlugin class.
	inputMenuItem.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-open-req-map@x1.png"));
        inputMenuItem.addSelectionListener(listener);

        MenuItem outputMenuItem = new MenuItem(menu, SWT.NONE);
        outputMenuItem.setText(Xlat.label("MAPPING_BUTTON_OUTPUT"));
        outputMenuItem.setData(ZosConnectApiMenuBuilder.OPEN_OUTPUT);
        outputMenuItem.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-open-resp-map@x1.png"));
        outputMenuItem.addSelectionListener(listener);
        
        MenuItem allMenuItem = new MenuItem(menu, SWT.NONE);
        allMenuItem.setText(Xlat.label("MAPPING_BUTTON_ALL"));
        allMenuItem.setData(ZosConnectApiMenuBuilder.OPEN_ALL);
        allMenuItem.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-open-both-map@x1.png"));
        allMenuItem.addSelectionListener(listener);
        
        // The clear items reuse the same listener, which asks for confirmation before it clears
        // anything.
        MenuItem clearInputMenuItem = new MenuItem(menu, SWT.NONE);
        clearInputMenuItem.setText(Xlat.label("MAPPING_BUTTON_CLEAR_INPUT"));
        clearInputMenuItem.setData(ZosConnectApiMenuBuilder.CLEAR_INPUT);
        clearInputMenuItem.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-clear-req-map@x1.png"));
        clearInputMenuItem.addSelectionListener(listener);

        MenuItem clearOutputMenuItem = new MenuItem(menu, SWT.NONE);
        clearOutputMenuItem.setText(Xlat.label("MAPPING_BUTTON_CLEAR_OUTPUT"));
        clearOutputMenuItem.setData(ZosConnectApiMenuBuilder.CLEAR_OUTPUT);
        clearOutputMenuItem.setImage(SWTResourceManager.getImage(ZosConnectUIResourcePlugin.class, "icons/icon-clear-resp-map@x1.png"));
        clearOutputMenuItem.addSelectionListener(listener);
 
  	// Returned without being shown; the caller decides when to display it.
  	return menu;
    }
    
}
