/*
 * Base status dialog whose subclasses supply a main composite and the controls to line up;
 * alignControlsVertically indents those controls so they start at one x offset within the main
 * composite. A first pass finds the largest start offset, a second sets each control's GridData
 * horizontalIndent to close its gap, then the touched parents are laid out and the shell repacked.
 * Positions are read from the live controls, so call it once they have been laid out.
 */
package com.ibm.zosconnect.ui.programinterface.editdialogs;

import com.ibm.zosconnect.ui.common.util.XSwt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractEditFieldDialog extends StatusDialog implements VerifyListener, ModifyListener, SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2019. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Create the dialog.
	 * @param parent
	 */
	public AbstractEditFieldDialog(Shell parent) {
		super(parent);
		
	}
	/**
	 * @return the main composite of this dialog
	 */
	public abstract Composite getMainComposite();

	public abstract List<Control> getControlsToAlignVertically();

	/**
	 * Align controls vertically to be displayed in the same column based
	 * on the longest label.
	 */
	public void alignControlsVertically() {
		List<Composite> compositesToLayout = new ArrayList<Composite>();
		List<Control> controlsToVAlign  = getControlsToAlignVertically();
		
		// Starts at MIN_VALUE so the first GridData control sets the maximum; controls with other
		// layout data are skipped in both passes and keep their position.
		int maxStartX = Integer.MIN_VALUE;
		for (Control control : controlsToVAlign) {
			if (!(control.getLayoutData() instanceof GridData)) {
				continue;
			}
			Point controlLocation = control.getLocation();
			GridData gd_control = (GridData) control.getLayoutData();
			// Any indent from an earlier alignment is removed first, so repeated calls measure the
			// natural position and do not compound.
			controlLocation.x -= gd_control.horizontalIndent; //Ignore indentation
			// Moves the parent-relative x into main-composite coordinates; the parent is measured
			// at (1,1) and the main composite at (0,0), in both passes alike.
			controlLocation.x += control.getParent().toDisplay(new Point(1,1)).x - getMainComposite().toDisplay(new Point(0,0)).x;
			maxStartX = Math.max(maxStartX, controlLocation.x);
		}

		Point compContentsLocation = getMainComposite().toDisplay(new Point(0,0));
		
		for (Control control : controlsToVAlign) {
			if (!(control.getLayoutData() instanceof GridData)) {
				continue;
			}

			GridData gd_control = (GridData) control.getLayoutData();
			Point controlLocation = control.getLocation();

			controlLocation.x -= gd_control.horizontalIndent;

			Point parentControlLocation = control.getParent().toDisplay(new Point(1,1));

			int startXDelta = parentControlLocation.x - compContentsLocation.x;

			// Example: maxStartX 120, control at x 40 in a parent offset 60 gives indent 20; the
			// control already at the maximum gets 0, never a negative indent.
			int horizIndent = Math.max(0, maxStartX 
					- controlLocation.x
					- startXDelta); 
			gd_control.horizontalIndent = horizIndent;

			if (!compositesToLayout.contains(control.getParent())){
				compositesToLayout.add(control.getParent());
			}
		}

		// Each parent is laid out once, then the shell is packed to fit the new indents.
		for(Composite composite : compositesToLayout) {
			XSwt.layout(composite, true);
		}

		XSwt.pack(getShell(), true);
	}
}
