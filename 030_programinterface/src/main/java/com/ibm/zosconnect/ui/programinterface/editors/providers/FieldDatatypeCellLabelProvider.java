/*
 * Renders the datatype column of a field table. For a FieldModel row, the cell shows the field's
 * application datatype name. When an override datatype is set, its display string follows in
 * parentheses and in the override colour. All work happens in update, which appends text and
 * records style ranges in step, so each range's start offset matches the text already built. Rows
 * of any other type get empty text, no image and no style ranges.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.common.util.XSwt;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.utilities.OverrideTypeUtil;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class FieldDatatypeCellLabelProvider 
    extends StyledCellLabelProvider {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. "
        + "5655-CEE (C) Copyright Northwind Software 2015, 2019. All Rights Reserved. US Government "
        + "Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
    
	/**
	 * Shared by every cell this provider renders.
	 */
	public Color overrideDatatypeColor = XSwt.getColor(SWT.COLOR_LINK_FOREGROUND);

    @Override
    public void update(ViewerCell cell) {

        // Text and ranges start empty, so an element that is not a FieldModel ends with an empty
        // string and a zero-length range array.
        StringBuilder cellText = new StringBuilder();
        ArrayList<StyleRange> styleRanges = new ArrayList<StyleRange>();
        Image cellImage = null;

        Object element = cell.getElement();
        if (element instanceof FieldModel) {

            FieldModel fieldNode = (FieldModel)element;
            FieldType fieldType = fieldNode.getField();

            ApplicationDatatypeType datatypeType = fieldType.getApplicationDatatype();
            // The original datatype is shown through its toString form.
            String origDatatypeName = datatypeType.getDatatype().toString();

            DatatypeOverride overrideType = fieldType.getDatatypeOverride();
            // Only the blankness of this display string matters below: a blank or empty result
            // adds no suffix at all.
            String overrideDatatypeName = OverrideTypeUtil.getUIStringFromType(overrideType);

            // Append the datatype
            String datatypeText = origDatatypeName;
            StyleRange datatypeStyleRange = new StyleRange();
            datatypeStyleRange = new StyleRange();
            // Nothing has been appended yet, so the base range starts at offset 0 and spans
            // exactly the datatype name.
            datatypeStyleRange.start = 0;
            datatypeStyleRange.length = datatypeText.length();
            datatypeStyleRange.fontStyle = SWT.NORMAL;
            styleRanges.add(datatypeStyleRange);
            cellText.append(datatypeText);
            
            // Append the override datatype if specified, in the override colour
            if (StringUtils.isNotBlank(overrideDatatypeName)) {
            	String overrideText = " (" + overrideDatatypeName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
            	StyleRange overrideStyleRange = new StyleRange();
            	overrideStyleRange = new StyleRange();
            	// The start is read before appending, so the suffix range begins right after the
            	// base name. For example, a 4-character name with a 1-character override gives a
            	// suffix of 4 characters (space, bracket, name, bracket) at start 4, length 4.
            	overrideStyleRange.start = cellText.length();
	            overrideStyleRange.length = overrideText.length();
	            overrideStyleRange.fontStyle = SWT.NORMAL;
	            overrideStyleRange.foreground = overrideDatatypeColor;
            	styleRanges.add(overrideStyleRange);
            	cellText.append(overrideText);
            }
        }

        // Text, image and ranges are set together, because the ranges index into this exact text;
        // the image is always null here.
        cell.setText(cellText.toString());
        cell.setImage(cellImage);
        cell.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
    }
}
