/*
 * Builds the initial workbench layout of the z/OS Connect perspective and lets other code ask
 * whether that perspective is the one showing. The workbench calls createInitialLayout on a new
 * instance. Its constructor must run first because it sets the shared static logger. The method
 * places three view folders around the editor area, fills them with views, and registers view and
 * new-wizard shortcuts. isActive walks from the workbench to the active window, page and
 * perspective, and compares the perspective id with ZOS_CONNECT_PERSPECTIVE_ID.
 */
package com.ibm.zosconnect.ui.perspective;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Perspective factory for the z/OS Connect perspective.
 */

@SuppressWarnings("PMD.AtLeastOneConstructor")
public class ZosConnectPerspective implements IPerspectiveFactory {
    public static final String COPYRIGHT = 
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";

    /**
     * Static, but assigned again by every constructor call; createInitialLayout dereferences it,
     * so it needs an instance to have been built first. isActive does not use it.
     */
    private static Logger logger = null;
    /**
     * The id that isActive compares with the active page's perspective id.
     */
    public static final String ZOS_CONNECT_PERSPECTIVE_ID = "com.ibm.zosconnect.ui.perspective.ZosConnectPerspective";
    
    /**
     * LEFT_TOP is also the reference part for the bottom-left folder, so that folder is placed
     * relative to the top-left one and not to the editor.
     */
    private static final String LEFT_TOP = "top_left";
    private static final String RIGHT_TOP = "top_right";
    private static final String LEFT_BOT = "bottom_left";
    private static final String BOTTOM = "bottom";
    

    public ZosConnectPerspective() {
        logger = Logger.getLogger(getClass().getName());
    }

    @Override
    public void createInitialLayout(IPageLayout layout) {
        try {
            // The level check skips the entering call when FINER tracing is off.
            if (logger.isLoggable(Level.FINER)) {
                logger.entering(getClass().getName(), "createInitialLayout(IPageLayout layout)");
            }
            
            // Get the id of the editor area.
            String editorArea = layout.getEditorArea();

            // Top left: project explorer; below it: server navigator; bottom: connections, properties, progress, problems
            IFolderLayout lefttop = layout.createFolder(LEFT_TOP, IPageLayout.LEFT, 0.25f, editorArea);
            // Must come after the top-left folder exists because it is placed relative to
            // LEFT_TOP; the 0.5 ratio splits that left column in half.
            IFolderLayout leftbot = layout.createFolder(LEFT_BOT, IPageLayout.BOTTOM, 0.5f, LEFT_TOP);
            // Added after the left column is split off, so it spans only the editor's width; the
            // 0.7 ratio leaves the top 70% to the editor and gives this folder 30%.
            IFolderLayout bottom = layout.createFolder(BOTTOM, IPageLayout.BOTTOM, 0.7f, editorArea);

            lefttop.addView(IPageLayout.ID_PROJECT_EXPLORER);
            // Both views sit as tabs in the same bottom-left folder.
            leftbot.addView("com.ibm.zosconnect.ui.nav.ZosConnectServerNav");
            leftbot.addView("org.eclipse.rse.ui.view.systemView");
            bottom.addView("com.ibm.cics.explorer.connections_view");
            bottom.addView(IPageLayout.ID_PROP_SHEET);
            bottom.addView("org.eclipse.ui.views.ProgressView");
            bottom.addView(IPageLayout.ID_PROBLEM_VIEW);
            

            // The shortcuts list the same seven views the folders hold, so each can be reopened
            // from the Show View menu after it is closed.
            layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
            layout.addShowViewShortcut("com.ibm.cics.explorer.connections_view");
            layout.addShowViewShortcut("com.ibm.zosconnect.ui.nav.ZosConnectServerNav");
            layout.addShowViewShortcut("org.eclipse.rse.ui.view.systemView");
            layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
            layout.addShowViewShortcut("org.eclipse.ui.views.ProgressView");
            layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);

            // Add "new wizards".
            layout.addNewWizardShortcut("com.ibm.zosconnect.ui.wizards.NewApiProjectWizard");
            layout.addNewWizardShortcut("com.ibm.zosconnect.ui.service.wizards.NewServiceProjectWizard");
            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(getClass().getName(), "createInitialLayout(IPageLayout layout)");
            }
        } catch (Throwable e) {
        	// Every Throwable, Errors included, is only logged here, so the user gets whatever
        	// part of the layout was built before the failure; throwing logs at FINER, so the
        	// entry may not appear.
        	logger.throwing(getClass().getName(), "createInitialLayout(IPageLayout layout)", e);
        }
    }

    /**
     * Returns false rather than throwing when any step fails: getActiveWorkbenchWindow returns
     * null off the UI thread or with no active window, and the NullPointerException that follows
     * is logged and swallowed.
     */
    public static boolean isActive() {
	    boolean active = false;
	    try {
	    	IWorkbench workbench = PlatformUI.getWorkbench();
	        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
	        IWorkbenchPage page = window.getActivePage();
	        IPerspectiveDescriptor perspective = page.getPerspective();
	        // StringUtils.equals is null-safe, so a perspective with a null id gives false.
	        active = StringUtils.equals(ZOS_CONNECT_PERSPECTIVE_ID, perspective.getId());
	    } catch (Exception e) {
	        ZCeeUILogger.error(e);
	    }
	    return active;
	
    }
}
