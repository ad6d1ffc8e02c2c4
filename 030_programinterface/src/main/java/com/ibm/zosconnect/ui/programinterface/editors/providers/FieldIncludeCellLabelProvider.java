/*
 * Draws the include column as a checkbox image with empty text. For a FieldModel that is depended
 * on or is a counter field, the image is always the disabled checkbox. Other fields show the
 * selected checkbox when their included flag is YesnoType.Y, and the unselected one otherwise.
 * Rows of any other type get no image.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.editors.Images;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;

public class FieldIncludeCellLabelProvider 
    extends StyledCellLabelProvider {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. "
        + "5655-CEE (C) Copyright Northwind Software 2015, 2019. All Rights Reserved. US Government "
        + "Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    @Override
    public void update(ViewerCell cell) {
        ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

        Object element = cell.getElement();
        cell.setText(getText(element));
        cell.setImage(getImage(element));
        cell.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
    }

    public String getText(Object element) {
        // Always empty, so the column's content comes only from the checkbox image.
        return ""; //$NON-NLS-1$
    }

    private Image getImage(Object element) {
        Image retVal = null;

        if (element instanceof FieldModel) {
            FieldModel fieldNode = (FieldModel) element;
            
            // If DependedOnField or CounterField then disable the checkbox
            if (fieldNode.isDependedOnField() || fieldNode.isCounterField()) {
                retVal = Images.getDisabledCheckbox();
            }
            else {
                // Any value other than Y, including null, falls to the unselected image, since
                // this is a reference comparison against the enum constant.
                if (fieldNode.getField().getIncluded() == YesnoType.Y) {
                    retVal = Images.getSelectedCheckbox();
                }
                else {
                    retVal = Images.getUnselectedCheckbox();
                }
            }
        }

        return retVal;
    }
}
