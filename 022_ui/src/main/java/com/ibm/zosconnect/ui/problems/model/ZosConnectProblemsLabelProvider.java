/*
 * Turns problem tree elements into icons and column text for the problems table. Category rows
 * show an icon and their name in the first column, while problem rows spread one validation
 * problem's fields across seven columns. Any other element or column yields null.
 */
package com.ibm.zosconnect.ui.problems.model;

import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingValidationProblem;
import com.ibm.zosconnect.ui.problems.model.ZosConnectProblemsType.ProbType;
import com.ibm.zosconnect.ui.util.Images;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ZosConnectProblemsLabelProvider extends ColumnLabelProvider implements ITableLabelProvider {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Provides the appropriate icon for the element at a given column index.
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		Image retVal = null;
		// Only category rows get an icon, and only in column 0; a category whose probType is unset
		// or not one of the three values gets none.
		if (element instanceof ZosConnectProblemsType) {
			if (columnIndex == 0) {
				ProbType type = ((ZosConnectProblemsType) element).probType;
				if (type == ProbType.ERRORS) {
					retVal = Images.getErrorWarningImage();
				} else if (type == ProbType.WARNINGS) {
					retVal = Images.getMappingWarningImage();
				} else if (type == ProbType.INFO) {
					retVal = Images.getMappingInfoImage();
				}
			}
		}
		return retVal;
		
	}
	
	/**
	 * Returns the displayable label for the element at the given index.
	 */
	
	@Override
	public String getColumnText(Object element, int columnIndex) {
		String retVal = null;
		if (element instanceof ZosConnectProblemsType) {
			if (columnIndex == 0) {
				retVal = ((ZosConnectProblemsType) element).getName();
			}
		} else if (element instanceof ZosConnectProblemsNode) {
			// Columns map to problem fields in order: 0 message, 1 file type, 2 path, 3 method, 4
			// opid, 5 service, 6 type. For example, column 2 of a problem row shows getPath().
			ZosConnectMappingValidationProblem msg = ((ZosConnectProblemsNode) element).getMsg();
			if (columnIndex == 0) {
				retVal = msg.getMessage();
			} else if (columnIndex == 1) {
				retVal = msg.getFileType();
			} else if (columnIndex == 2) {
				retVal = msg.getPath();
			} else if (columnIndex == 3) {
				retVal = msg.getMethod();
			} else if (columnIndex == 4) {
				retVal = msg.getOpid();
			} else if (columnIndex == 5) {
				retVal = msg.getService();
			} else if (columnIndex == 6) {
				retVal = msg.getType();
			}
			
		}
		return retVal;
	}
}
