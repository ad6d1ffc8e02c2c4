/*
 * Shows a field's default value in a table column with no image or styling. update takes its text
 * from getText, which returns null for any element that is not a FieldModel. It also returns null
 * for fields whose datatype override is a BooleanOverrideType, so those rows show no default
 * value.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.wv.metadata.transaction.BooleanOverrideType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;

public class FieldDefaultValueCellLabelProvider 
    extends StyledCellLabelProvider {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. "
        + "5655-CEE (C) Copyright Northwind Software 2015, 2019. All Rights Reserved. US Government "
        + "Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    @Override
    public void update(ViewerCell cell) {
        // The list stays empty; it only yields a zero-length array, so the cell carries no style
        // ranges.
        ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();

        Object element = cell.getElement();
        cell.setText(getText(element));
        cell.setImage(getImage(element));
        cell.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
    }

    /**
     * Returns null, not an empty string, when nothing applies; a null element fails the instanceof
     * test and also yields null.
     */
    public String getText(Object element) {
        String retVal = null;

        if (element instanceof FieldModel) {
            FieldModel fieldNode = (FieldModel) element;
            FieldType field = fieldNode.getField();
            // Fields with a boolean override show no default value
            if (!(field.getDatatypeOverride() instanceof BooleanOverrideType)) {
                // The default value is passed through as stored on the field and may itself be
                // null.
                retVal = fieldNode.getField().getDefaultValue();
            }
        }

        return retVal;
    }

    private Image getImage(Object element) {
        return null;
    }
}
