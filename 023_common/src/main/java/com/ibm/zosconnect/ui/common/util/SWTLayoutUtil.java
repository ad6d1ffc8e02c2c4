/*
 * Gives a control compact grid layout data that is left-aligned, vertically centered, spans one
 * cell, takes no extra space and has a 5-pixel height hint.
 */
package com.ibm.zosconnect.ui.common.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public class SWTLayoutUtil {
    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-CEE " +
            "(C) Copyright Acme Software 2015, 2016. All Rights Reserved. US Government " +
            "Users Restricted Rights - Use, duplication or disclosure restricted by " +
            "GSA ADP Schedule Contract with Acme Software.";
    
    public static void setCompactGridData(Control control)  {
        GridData gd_compact = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        // The hint sets the row height the grid layout uses instead of the control's computed
        // height.
        gd_compact.heightHint = 5;
        // Replaces any existing layout data on the control.
        control.setLayoutData(gd_compact);
    }
}
