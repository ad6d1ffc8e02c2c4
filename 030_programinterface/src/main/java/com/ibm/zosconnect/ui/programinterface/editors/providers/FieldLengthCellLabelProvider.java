/*
 * Shows a field's byte length in a table column, with no image or styling. For a FieldModel, the
 * text is the toString form of the field's byte count; any other element gets null text.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;

import java.util.ArrayList;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;

public class FieldLengthCellLabelProvider 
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
        String retVal = null;

        if (element instanceof FieldModel) {
            FieldModel fieldNode = (FieldModel) element;
            // The byte count is read fresh from the field on each update, so a changed length
            // shows on the next refresh.
            retVal = fieldNode.getField().getBytes().toString();
        }
        
        return retVal;
    }

    private Image getImage(Object element) {
        return null;
    }
}
