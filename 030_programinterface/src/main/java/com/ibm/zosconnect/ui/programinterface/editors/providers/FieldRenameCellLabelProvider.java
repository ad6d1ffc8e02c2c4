/*
 * Fills the rename column with a node's current name, with no image or styling. A field shows
 * getName, and a data structure shows its own name. A segment shows its name only when the service
 * type is CICS_CHANNEL. Any other row gets null text.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.ArrayList;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;

public class FieldRenameCellLabelProvider 
    extends StyledCellLabelProvider {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. "
        + "5655-CEE (C) Copyright Northwind Software 2015, 2019. All Rights Reserved. US Government "
        + "Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    /**
     * Fixed at construction; it only decides whether segment rows show a name.
     */
    private ServiceArchiveConstants.SP_Type spType;

    public FieldRenameCellLabelProvider(ServiceArchiveConstants.SP_Type spType) {
        this.spType = spType;
    }

    @Override
    public void update(ViewerCell cell) {
        ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

        Object element = cell.getElement();
        cell.setText(getText(element));
        cell.setImage(getImage(element));
        cell.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
    }

    private String getText(Object element) {
        String retVal = null;

        if (element instanceof FieldModel) {
            FieldModel fieldNode = (FieldModel) element;
            // Uses getName, whereas the name column uses getOriginalName, so the two columns can
            // show different values for one field.
            retVal = fieldNode.getField().getName();
        } else {
            // A TranSegmentModel under any other service type falls through to the data-structure
            // test and otherwise gets null text, leaving the cell blank.
            if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL && element instanceof TranSegmentModel) {
                TranSegmentModel segmentNode = (TranSegmentModel) element;
                retVal = segmentNode.getSegment().getName();
            }
            else if (element instanceof TranDataStructureModel) {
                TranDataStructureModel dataStructureNode = (TranDataStructureModel) element;
                // Read from the node itself, not from its field as the name column does, so the
                // two can differ.
                retVal = dataStructureNode.getName();
            }
        }

        return retVal;
    }

    private Image getImage(Object element) {
        return null;
    }
}
