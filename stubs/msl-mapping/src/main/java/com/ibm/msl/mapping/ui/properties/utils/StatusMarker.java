// Stand-in for com.ibm.msl.mapping.ui.properties.utils.StatusMarker of the mapping-editor framework: written from its callers, not the original.
package com.ibm.msl.mapping.ui.properties.utils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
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
            int icon = status.getSeverity() == IStatus.ERROR ? org.eclipse.swt.SWT.ICON_ERROR
                    : status.getSeverity() == IStatus.WARNING ? org.eclipse.swt.SWT.ICON_WARNING
                            : org.eclipse.swt.SWT.ICON_INFORMATION;
            label.setImage(Display.getCurrent().getSystemImage(icon));
            label.setToolTipText(status.getMessage());
        }
        label.getParent().layout(true);
    }
}
