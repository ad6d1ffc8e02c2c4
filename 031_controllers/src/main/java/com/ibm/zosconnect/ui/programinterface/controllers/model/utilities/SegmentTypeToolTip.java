/*
 * JFace tooltip for tree segment nodes that shows one line of prompt text, chosen by the node's
 * service provider type. It reads the node from its own data, stored under the SegmentType
 * canonical class name, which the tree listener sets before activating it. If that data or its
 * segment is missing, no content area is returned. Its text colors follow the owning control
 * instead of the system info colors.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants.SP_Type;

import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class SegmentTypeToolTip extends ToolTip {

    /**
     * Both colors start as the system tooltip colors, but the constructor replaces them with the
     * control's own colors.
     */
    private Color backgroundColor = XSwt.getColor(SWT.COLOR_INFO_BACKGROUND);
    private Color foregroundColor = XSwt.getColor(SWT.COLOR_INFO_FOREGROUND);

	public SegmentTypeToolTip(Control control) {
		super(control);
		// Places the tooltip 15 pixels to the right of the cursor position, with no vertical
		// offset.
		setShift(new Point(15, 0));
		backgroundColor = control.getBackground();
		foregroundColor = control.getForeground(); 
	}

	@Override
	protected Composite createToolTipContentArea(Event event, Composite content) {

		Composite composite = new Composite(content, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		composite.setBackground(backgroundColor);

		TranSegmentModel segNode;
		// The key must match the one the tree listener passes to setData; the cast expects a
		// TranSegmentModel to be stored there.
		segNode = (TranSegmentModel) getData(SegmentType.class
				.getCanonicalName());
		
		// Sometimes getData will return null, so check to return null if it does...
		if(segNode == null)
			return null;
		
		SegmentType segType = segNode.getSegment();
		// Return null if segType is null
		if(segType == null)
			return null;
		
		// Stays empty for any other service provider type, so the tooltip then shows blank text
		// under a zero-length style range.
		String importPrompt = "";
		if(segNode.getSpType() == SP_Type.CICS_CHANNEL){
			importPrompt = PgmIntXlat.getLabel().getString("SIE_IMPORT_PROMPT_HOVER_CONTAINER");
		}else if(segNode.getSpType() == SP_Type.CICS_COMM_AREA){
			importPrompt = PgmIntXlat.getLabel().getString("SIE_IMPORT_PROMPT_HOVER_COMMAREA");
		}else if(segNode.getSpType() == SP_Type.IMS){
			importPrompt = PgmIntXlat.getLabel().getString("SIE_IMPORT_PROMPT_HOVER_SEGMENT");
		}else if(segNode.getSpType() == SP_Type.IMS_LDS){
			importPrompt = PgmIntXlat.getLabel().getString("SIE_IMPORT_PROMPT_HOVER_LDS");
		}else if(segNode.getSpType() == SP_Type.IMSDB){
			importPrompt = PgmIntXlat.getLabel().getString("SIE_IMPORT_PROMPT_HOVER_IMSDB");
		}else if(segNode.getSpType() == SP_Type.MQ_MESSAGE){
			importPrompt = PgmIntXlat.getLabel().getString("SIE_IMPORT_PROMPT_HOVER_MQ_MESSAGE");

		}
		
		StyledText styledText = new StyledText(composite, SWT.NONE);
		styledText.setText(importPrompt);
		
		// Covers the whole prompt, from offset 0 to its length, in the control's colors.
		StyleRange styleRange = new StyleRange();
		styleRange.start = 0;
		styleRange.length = importPrompt.length();
		styleRange.fontStyle = SWT.NORMAL;
		styleRange.background = backgroundColor;
		styleRange.foreground = foregroundColor;
		styledText.setStyleRange(styleRange);
		
		return composite; 
		
	}

}
