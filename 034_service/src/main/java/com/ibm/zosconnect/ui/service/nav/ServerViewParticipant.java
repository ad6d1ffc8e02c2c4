/*
 * Supplies the server view with labels, icons, status decorations and refresh for service nodes
 * and the services folder. refreshServer schedules a RefreshServicesJob only for a connected
 * server, optionally inside a caller's job group. getText and getImage give the base label and
 * icon. decorateText appends a service's translated status, or a folder's refreshing marker or
 * child count. decorateImage swaps a service node's icon for one of three composite images chosen
 * by status. Those images are static, built in the constructor on first use and shared by every
 * instance.
 */
package com.ibm.zosconnect.ui.service.nav;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.connections.models.adminapi.ZosConnectServiceStatus;
import com.ibm.zosconnect.ui.model.ZosConnectServerNode;
import com.ibm.zosconnect.ui.model.ZosConnectServiceNode;
import com.ibm.zosconnect.ui.model.ZosConnectServicesFolder;
import com.ibm.zosconnect.ui.nav.IZosConnectServerViewParticipant;
import com.ibm.zosconnect.ui.nav.ServerOverlayImageDescriptor;
import com.ibm.zosconnect.ui.service.jobs.RefreshServicesJob;
import com.ibm.zosconnect.ui.util.Images;
import com.ibm.zosconnect.ui.util.Utility;

import org.eclipse.core.runtime.jobs.JobGroup;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Provides service labels, images and refresh for the server view.
 */
public class ServerViewParticipant implements IZosConnectServerViewParticipant {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. " //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	private static final String TAG = ServerViewParticipant.class.getName();

	/**
	 * Names of the two classes this participant decorates: the services folder and the service
	 * node.
	 */
	private static final String[] decoratesClassNames = { ZosConnectServicesFolder.class.getName(),
			ZosConnectServiceNode.class.getName() };

	// Main overlay images
	private static Image SERVICE_STARTED_COMPOSITE_IMAGE = null;
	/**
	 * Composite images are static, so all instances share the ones built by the first constructor
	 * call.
	 */
	private static Image SERVICE_STOPPED_COMPOSITE_IMAGE = null;
	private static Image SERVICE_UNKNOWN_COMPOSITE_IMAGE = null;

	/**
	 * Builds the shared composite images; the null checks in initDecoratedImages make later
	 * instances reuse them.
	 */
	public ServerViewParticipant() {
		super();
		initDecoratedImages();
	}

	@Override
	public void refreshServer(ZosConnectServerNode server, JobGroup jobGroup) {
		ZCeeUILogger.entering(TAG, "refreshServer(server={0})", server); //$NON-NLS-1$

		IConnection connection = server.getConnection();
		// No point in fetching stuff if not connected...
		if (connection != null && connection.isConnected()) {
			RefreshServicesJob refresh = new RefreshServicesJob(server);
			// A null group leaves the job ungrouped, so it is scheduled on its own.
			if (jobGroup != null) {
				refresh.setJobGroup(jobGroup);
			}
			refresh.schedule();
		}
		ZCeeUILogger.exiting(TAG, "refreshServer(ZosConnectServerNode)"); //$NON-NLS-1$
	}
	
	@Override
	public String[] getDecoratesClasses() {
		return decoratesClassNames;
	}
	
	@Override
	public String getText(Object element) {
		StringBuilder builder = new StringBuilder();
		// Elements other than a service node or services folder yield an empty string.
		if (element instanceof ZosConnectServiceNode) {
			builder.append(((ZosConnectServiceNode) element).getName());
		} else if (element instanceof ZosConnectServicesFolder) {
			builder.append(((ZosConnectServicesFolder) element).getName());
		}
		return builder.toString();
	}

	@Override
	public Image getImage(Object element) {
		Image image = null;
		if (element instanceof ZosConnectServiceNode) {
			image = Images.getServiceImage();
		} else if (element instanceof ZosConnectServicesFolder) {
			image = Images.getFolderImage();
		} else {
			// Any other element type gets the error-warning icon.
			image = Images.getErrorWarningImage();
		}
		return image;
	}
	
	@Override
	public String decorateText(String label, Object element) {
		StringBuilder builder = new StringBuilder();
		builder.append(label);
		if (element instanceof ZosConnectServiceNode) {
			// Element-specific suffixes go after the incoming label; other types return the label
			// unchanged.
			builder.append(decorateText((ZosConnectServiceNode) element));
		} else if (element instanceof ZosConnectServicesFolder) {
			builder.append(decorateText((ZosConnectServicesFolder) element));
		}
		return builder.toString();
	}
	
	private String decorateText(ZosConnectServiceNode node) {
		StringBuilder builder = new StringBuilder();
		// Defaults to UNKNOWN when the node has no service detail, so such a node still shows a
		// status suffix.
		ZosConnectServiceStatus status = ZosConnectServiceStatus.UNKNOWN;
		if (node.getServiceDetail() != null) {
			status = node.getServiceDetail().getServiceStatus();
		}
		// A detail whose status is null adds nothing; otherwise a label "orders" becomes "orders
		// (" plus the translated status plus ")".
		if (status != null) {
			builder.append(" ("); //$NON-NLS-1$
			builder.append(status.toStringXlat());
			builder.append(")"); //$NON-NLS-1$
		}
		return builder.toString();
	}

	private String decorateText(ZosConnectServicesFolder node) {
		StringBuilder builder = new StringBuilder();
		
		// While the folder is refreshing it shows the translated refreshing text instead of a
		// count.
		if (node.isRefreshing()) {
			builder.append(" ("); //$NON-NLS-1$
			builder.append(Xlat.description("STATUS_REFRESHING")); //$NON-NLS-1$
			builder.append(")"); //$NON-NLS-1$
		} else {
			Integer serviceCount = ArrayUtilz.length(node.getChildren());
			// A folder with three children gets " (3)"; a count of zero adds nothing.
			if (serviceCount > 0) {
				builder.append(" ("); //$NON-NLS-1$
				builder.append(ArrayUtilz.length(node.getChildren()));
				builder.append(")"); //$NON-NLS-1$
			}
		}
		return builder.toString();
	}
	
	@Override
	public Image decorateImage(Image image, Object element) {
		// Only service nodes get a new image; folders and other elements keep the image passed in.
		if (element instanceof ZosConnectServiceNode) {
			image = decorateImage(image, (ZosConnectServiceNode) element);
		}
		return image;
	}

	private Image decorateImage(Image image, ZosConnectServiceNode element) {
		ZosConnectServiceNode serviceNode = element;
		// Pick the composite image matching the service status
		if (serviceNode.isStatusStarted()) {
			image = SERVICE_STARTED_COMPOSITE_IMAGE;
		} else if (serviceNode.isStatusStopped()) {
			image = SERVICE_STOPPED_COMPOSITE_IMAGE;
		} else {
			image = SERVICE_UNKNOWN_COMPOSITE_IMAGE;
		}
		return image;
	}
	
	/**
	 * Initialise the images we will use for decoration
	 */
	private void initDecoratedImages() {
		// Each composite is built only while its field is still null: the base service icon gets
		// its status overlay through ServerOverlayImageDescriptor, and the resulting image data
		// becomes an SWT Image.
		if (SERVICE_STARTED_COMPOSITE_IMAGE == null) {
			ImageDescriptor baseImage = Utility.getImageDescriptor("service_16.gif"); //$NON-NLS-1$
			ImageDescriptor overlayImage = Utility.getImageDescriptor("started_overlay.gif"); //$NON-NLS-1$
			ServerOverlayImageDescriptor olid = new ServerOverlayImageDescriptor(baseImage, overlayImage);
			SERVICE_STARTED_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
		}

		if (SERVICE_STOPPED_COMPOSITE_IMAGE == null) {
			ImageDescriptor baseImage = Utility.getImageDescriptor("service_16.gif"); //$NON-NLS-1$
			ImageDescriptor overlayImage = Utility.getImageDescriptor("stopped_overlay.gif"); //$NON-NLS-1$
			ServerOverlayImageDescriptor olid = new ServerOverlayImageDescriptor(baseImage, overlayImage);
			SERVICE_STOPPED_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
		}

		if (SERVICE_UNKNOWN_COMPOSITE_IMAGE == null) {
			ImageDescriptor baseImage = Utility.getImageDescriptor("service_16.gif"); //$NON-NLS-1$
			ImageDescriptor overlayImage = Utility.getImageDescriptor("unknown_overlay.gif"); //$NON-NLS-1$
			ServerOverlayImageDescriptor olid = new ServerOverlayImageDescriptor(baseImage, overlayImage);
			SERVICE_UNKNOWN_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
		}
	}
}
