package com.ibm.zosconnect.ui.programinterface.common.ui;

import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.Utility;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Manages messages associated with one or more controls (instances of
 * {@link Control}). For each control a {@link Label} is created on the
 * control's parent which shows an icon representing the severity of the
 * message, with the message text as its tooltip.
 * <p>
 * Messages are cleared by calling {@link #clearValidationMessage(Control)} or
 * passing a null message text.
 * 
 */
public class EAMessageControl {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Maps each registered control to the icon label created on that control's parent.
	 */
	private HashMap<Control, Label> iconLabelMap = new HashMap<Control, Label>();
	
	/**
	 * Adds the Control. An EAMessageControl instance is used to display an icon
	 * for this Control to identify a validation message. Call this method to
	 * add the icon.
	 * 
	 * @param ctrl
	 */
	public void addControl(Control ctrl) {
		
		//Reserve space
		Label msgLabel = new Label(ctrl.getParent(), SWT.LEFT | SWT.WRAP);

		// Registering the same control twice replaces the mapping and leaves the earlier label
		// undisposed on the parent.
		iconLabelMap.put(ctrl, msgLabel);
	}
	
	/**
	 * Removes the Control from this EAMessageControl instance
	 * 
	 * @param ctrl 
	 */
	public void removeControl(Control ctrl){
		Label lbl = iconLabelMap.get(ctrl);
		if (lbl != null){
			// The label is disposed only after it is unmapped, so later lookups never return a
			// disposed label.
			iconLabelMap.remove(ctrl);
			lbl.dispose();
		}
	}
	
	/**
	 * Clears the validation message for the specified control
	 * 
	 * @param ctrl
	 */
	public void clearValidationMessage(Control ctrl) {
		setValidationMessage(ctrl, null, 0);
	}

	/**
	 * Sets the validation message for the specified control to the supplied
	 * text value together with a corresponding image of the supplied message
	 * type (1 for error, 2 for information, 4 for warning; any other value
	 * shows no icon)
	 * 
	 * @param ctrl
	 * @param messageText
	 * @param messageType
	 */
	public void setValidationMessage(Control ctrl, String messageText, int messageType) {
		
		// A null control is ignored silently.
		if (ctrl == null) {
			return;
		}
		// This is null for a control that was never added, and setImage would then throw.
		Label iconLabel = getIconLabel(ctrl);

		// Show the message text as a tooltip
		if (messageText != null) {

			Image image = null;

			switch (messageType) {
			case 1:
				image = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJS_ERROR_TSK"); //$NON-NLS-1$
				break;
			case 2:
				image = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJS_INFO_TSK"); //$NON-NLS-1$
				break;
			case 4:
				image = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJS_WARN_TSK"); //$NON-NLS-1$
				break;
			default:
				// No icon for other message types
				break;
			}

			iconLabel.setImage(image);// image is null for an unknown message type
			// The tooltip is set only when there is message text; clearing removes the icon but
			// leaves the old tooltip in place.
			iconLabel.setToolTipText(Utility.formatMessage(messageText));
			
		} else {
			iconLabel.setImage(null);
		}

		// Re-laying out the parent makes the icon appear or disappear immediately.
		layoutIconLabel(ctrl);
	}
	
	// Layout the iconLabel we have already reserved the space for above
	private void layoutIconLabel(Control ctrl) {

		Label iconLabel = getIconLabel(ctrl);
		if (iconLabel != null) {
			FormData iconFD = new FormData();
			// The icon is centred vertically on the control and placed against its right edge;
			// this assumes the parent uses a FormLayout.
			iconFD.top = new FormAttachment(ctrl, 0, SWT.CENTER);
			iconFD.left = new FormAttachment(ctrl, 0, SWT.RIGHT);
			iconLabel.setLayoutData(iconFD);
		}

		// Passing true, true re-lays out all descendants and ignores cached sizes.
		ctrl.getParent().layout(true, true);
	}

	private Label getIconLabel(Control ctrl) {
		return iconLabelMap.get(ctrl);
	}
}
