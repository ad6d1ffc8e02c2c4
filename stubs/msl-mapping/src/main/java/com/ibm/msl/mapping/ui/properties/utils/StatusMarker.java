// Stand-in for com.ibm.msl.mapping.ui.properties.utils.StatusMarker of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.properties.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A small marker next to a field that shows the field's validation status as an icon and tool tip.
 */
public class StatusMarker {

    private final Label label;

    /**
     * @param parent the parent composite
     * @param style SWT style bits
     */
    public StatusMarker(Composite parent, int style) {
        label = new Label(parent, style);
    }

    /**
     * @param status the status to show; OK or null clears the marker
     */
    public void setStatus(IStatus status) {
        if (label.isDisposed()) {
            return;
        }
        if (status == null || status.isOK()) {
            label.setImage(null);
            label.setToolTipText(null);
        } else {
            // the small message icons of JFace, so that the marker does not make its row taller
            String icon = status.getSeverity() == IStatus.ERROR ? Dialog.DLG_IMG_MESSAGE_ERROR
                    : status.getSeverity() == IStatus.WARNING ? Dialog.DLG_IMG_MESSAGE_WARNING
                            : Dialog.DLG_IMG_MESSAGE_INFO;
            label.setImage(JFaceResources.getImage(icon));
            label.setToolTipText(status.getMessage());
        }
        // the marker's column changes width: lay out every composite from the marker up to the shell
        label.getShell().layout(new Control[] { label });
    }
}
