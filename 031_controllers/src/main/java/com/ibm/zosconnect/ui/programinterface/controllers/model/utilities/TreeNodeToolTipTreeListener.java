/*
 * Tracks mouse movement over a tree and switches between a field tooltip for FieldModel items and
 * a segment tooltip for TranSegmentModel items. On each move it finds the item under the pointer,
 * stores that model on the matching tooltip under the model type's canonical class name, and
 * activates that tooltip. Over any other spot it deactivates whichever tooltips it had activated.
 * Both tooltips start inactive, so none shows until the pointer reaches a matching item.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.model.utilities;

import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;

public class TreeNodeToolTipTreeListener extends MouseTrackAdapter implements MouseMoveListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-CEE (C) Copyright Example Vendor 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private Tree tree;
	private FieldTypeToolTip fieldTooltip;
	private SegmentTypeToolTip segTooltip;
	
	/**
	 * These flags record which tooltips this listener activated, so that deactivation runs only
	 * for those.
	 */
	private boolean fieldToolTipActivated;
	private boolean segmentToolTipActivated;
	
	public TreeNodeToolTipTreeListener(Tree tree, TranEditorController tranEditCtrl) {
		this.tree = tree;
		fieldTooltip = new FieldTypeToolTip(tree, tranEditCtrl);
		fieldTooltip.deactivate();
		
		segTooltip = new SegmentTypeToolTip(tree);
		segTooltip.deactivate();
		
	}

	@Override
	public void mouseMove(MouseEvent me) {
		
		Item item = tree.getItem(new Point(me.x, me.y));
		
		FieldModel field = null;
		TranSegmentModel segment = null;
		
		// The FieldModel check comes first; an item whose data is neither type leaves both locals
		// null and falls through to the deactivate branch.
		if(item != null && item.getData() instanceof FieldModel ){
			field = (FieldModel)item.getData();
		}else if(item != null && item.getData() instanceof TranSegmentModel){
			segment = (TranSegmentModel)item.getData();
		}
		
		if(field != null){
			fieldTooltip.setData(FieldType.class.getCanonicalName(), field);
			fieldTooltip.activate();
			
			fieldToolTipActivated = true;
		
		}else if (segment != null){
			segTooltip.setData(SegmentType.class.getCanonicalName(), segment);
			segTooltip.activate();
			
			segmentToolTipActivated = true;

		} else {
			if(fieldToolTipActivated){
				fieldTooltip.deactivate();
				fieldToolTipActivated = false;
			}
			if(segmentToolTipActivated){
				segTooltip.deactivate();
				segmentToolTipActivated = false;
			}
		}
		
	}
	

}
