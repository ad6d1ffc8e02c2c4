/*
 * Decorates navigator labels for servers, API folders and APIs. decorateImage swaps the base icon
 * for a composite with a status overlay: connected or disconnected for servers, and started or
 * stopped for APIs of a connected server. decorateText appends host and port to servers, the API
 * count to non-empty folders and the translated status to started or stopped APIs. The four
 * composite images are built lazily on first need and then cached in static fields shared by every
 * decorator instance, so later calls reuse them.
 */
package com.ibm.zosconnect.ui.nav;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.model.ZosConnectApiNode;
import com.ibm.zosconnect.ui.model.ZosConnectApisFolder;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.util.Utility;

import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The Decorator class for a Decorator object used for the Servers in 
 * the Servers View tree.
 * 
 */
public class ZosConnectServerDecorator extends LabelProvider implements ILabelDecorator {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
    private static Logger logger;
    
    /**
     * Each cached composite stays null until first requested. It is then built from a base icon
     * and one overlay and returned for every matching element.
     */
    private static Image DISCONNECTED_COMPOSITE_IMAGE = null;
    private static Image CONNECTED_COMPOSITE_IMAGE = null;
    private static Image STARTED_COMPOSITE_IMAGE = null;
    private static Image STOPPED_COMPOSITE_IMAGE = null;

    /**
     * The constructor reassigns the shared static logger each time an instance is made.
     */
    public ZosConnectServerDecorator() {
        super();
        logger = Logger.getLogger(this.getClass().getName());
    }

    /**
     * Decorate the image that is being used for the server or API. Change the base image 
     * by overlaying the matching overlay, i.e. connected vs disconnected, started vs stopped.
     */
    public Image decorateImage(Image image, Object element) {

        try {
            if (element instanceof ZosConnectServerNode) {
                // A server's icon depends only on its connected state; the two branches differ
                // only in the overlay used.
                boolean connected = ((ZosConnectServerNode)element).getConnectedState();
                
                if (!connected) {
                    if (DISCONNECTED_COMPOSITE_IMAGE == null) {
                        ImageDescriptor baseImage = Utility.getImageDescriptor("zosconnectee_server_16.gif");
                        ImageDescriptor overlayImage = Utility.getImageDescriptor("disconnected_overlay.gif");
                        ServerOverlayImageDescriptor olid = new ServerOverlayImageDescriptor(baseImage, overlayImage);
                        // The overlay descriptor's combined pixel data is turned into an SWT image
                        // here, and only while the cache is empty.
                        DISCONNECTED_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
                    }
                    image = DISCONNECTED_COMPOSITE_IMAGE;
                }
                else {
                    if (CONNECTED_COMPOSITE_IMAGE == null) {
                        ImageDescriptor baseImage = Utility.getImageDescriptor("zosconnectee_server_16.gif");
                        ImageDescriptor overlayImage = Utility.getImageDescriptor("connected_overlay.gif");
                        ServerOverlayImageDescriptor olid = new ServerOverlayImageDescriptor(baseImage, overlayImage);
                        CONNECTED_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
                    }
                    image = CONNECTED_COMPOSITE_IMAGE;
                }
            }
            else if (element instanceof ZosConnectApiNode) {
                ZosConnectApiNode apiNode = (ZosConnectApiNode)element;
                // The connected state is read from the server node two levels up, and an API of a
                // disconnected server keeps the image it was given.
                boolean connected = ((ZosConnectServerNode)apiNode.getParent().getParent()).getConnectedState();
                
                if (connected) {
                    if (apiNode.isStatusStarted()) {
                        if (STARTED_COMPOSITE_IMAGE == null) {
                            ImageDescriptor baseImage = Utility.getImageDescriptor("zosconnectee_api_16.gif");
                            ImageDescriptor overlayImage = Utility.getImageDescriptor("started_overlay.gif");
                            ServerOverlayImageDescriptor olid = new ServerOverlayImageDescriptor(baseImage, overlayImage);
                            STARTED_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
                        }
                        image = STARTED_COMPOSITE_IMAGE;
                    }
                    else if (apiNode.isStatusStopped()) {
                        if (STOPPED_COMPOSITE_IMAGE == null) {
                            ImageDescriptor baseImage = Utility.getImageDescriptor("zosconnectee_api_16.gif");
                            ImageDescriptor overlayImage = Utility.getImageDescriptor("stopped_overlay.gif");
                            ServerOverlayImageDescriptor olid = new ServerOverlayImageDescriptor(baseImage, overlayImage);
                            STOPPED_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
                        }
                        image = STOPPED_COMPOSITE_IMAGE;
                    }
                }
            } 
        } 
        catch (Throwable e) {
            // Any error is logged rather than thrown. The method then returns whatever image it
            // held at that point, which is the original one unless a composite was already
            // assigned.
            ZCeeUILogger.error(e);
        }
        return image;
    }

    /**
     * Decorate the text of the server, APIs folder and API labels. */
    public String decorateText(String label, Object element) {
        // The label is built by appending to the given text, so elements of any other type come
        // back unchanged.
        StringBuffer buffer = new StringBuffer();
        buffer.append(label);
        if (element instanceof ZosConnectServerNode) {
            ZosConnectServerNode serverNode = (ZosConnectServerNode)element;
            ConnectionProfile connProfile = serverNode.getConnectionProfile();
            ConnectionConfiguration connConfig = connProfile.getConnectionConfiguration();
            // Example: a server labelled S with host h and port 9080 becomes "S (h:9080)".
            buffer.append(" ("); //$NON-NLS-1$
            buffer.append(connConfig.getHost());
            buffer.append(":"); //$NON-NLS-1$
            buffer.append(connConfig.getPort());
            buffer.append(")"); //$NON-NLS-1$
        } 
        else if (element instanceof ZosConnectApisFolder) {
            ZosConnectApisFolder apisFolder = (ZosConnectApisFolder) element;
            Integer apiCount = ArrayUtilz.length(apisFolder.getChildren());
            // Empty folders keep their plain label; a folder labelled F with three APIs becomes "F
            // (3)".
            if (apiCount > 0) {
                buffer.append(" ("); //$NON-NLS-1$
                buffer.append(apiCount);
                buffer.append(")"); //$NON-NLS-1$
            }
        } 
        else if (element instanceof ZosConnectApiNode) {
            ZosConnectApiNode apiNode = (ZosConnectApiNode)element;
            // Only started and stopped APIs get a suffix, taken from the status in the API's
            // details and translated for display.
            if (apiNode.isStatusStarted() || apiNode.isStatusStopped()) {
                // Display the translated status description.
                buffer.append(" ("); //$NON-NLS-1$
                buffer.append(apiNode.getApiDetail().getStatus().toStringXlat());
                buffer.append(")"); //$NON-NLS-1$
            }
        }        
        return buffer.toString();
    }

}
