package com.ibm.zosconnect.ui.nav;

import org.eclipse.core.runtime.jobs.JobGroup;
import org.eclipse.swt.graphics.Image;

import com.ibm.zosconnect.ui.model.ZosConnectServerNode;

/**
 * A part that adds its own nodes to each server of the server view (for example the services folder),
 * registered through the {@code com.ibm.zosconnect.ui.serverViewParticipant} extension point.
 */
public interface IZosConnectServerViewParticipant {

    /**
     * Fetches the participant's nodes of a connected server.
     *
     * @param server   the server
     * @param jobGroup the group the fetching jobs join, or {@code null}
     */
    void refreshServer(ZosConnectServerNode server, JobGroup jobGroup);

    /**
     * @return the names of the node classes the participant labels and decorates
     */
    String[] getDecoratesClasses();

    /**
     * @param element a node of one of the participant's classes
     * @return its label
     */
    String getText(Object element);

    /**
     * @param element a node of one of the participant's classes
     * @return its image
     */
    Image getImage(Object element);

    /**
     * @param label   the label so far
     * @param element a node of one of the participant's classes
     * @return the decorated label
     */
    String decorateText(String label, Object element);

    /**
     * @param image   the image so far
     * @param element a node of one of the participant's classes
     * @return the decorated image
     */
    Image decorateImage(Image image, Object element);
}
