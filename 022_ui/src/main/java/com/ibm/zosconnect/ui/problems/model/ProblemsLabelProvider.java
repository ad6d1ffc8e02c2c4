/*
 * Supplies the icon and the column text for each row of the problems viewer. A group row
 * (ProblemsType) shows an icon chosen by its probType and its name, in column 0 only. A problem
 * row (ProblemsNode) spreads the fields of its MappingValidationProblem2 over columns 0 to 6. Any
 * other element or column yields null, which leaves the cell empty.
 */
package com.ibm.zosconnect.ui.problems.model;

import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;
import com.ibm.zosconnect.ui.util.Images;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class ProblemsLabelProvider extends ColumnLabelProvider implements ITableLabelProvider {
    public final static String COPYRIGHT =
    		"Licensed Material - Property of IBM. 5655-CEE (C) " +
    		"Copyright IBM Corp. 2015, 2017. All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with IBM Corp.";

    public Image getColumnImage(Object element, int columnIndex) {
        Image retVal = null;
        
        // Only do this for the first column
        if (element instanceof ProblemsType && columnIndex == 0) {
            // probType is a public field that the ProblemsType constructor never sets, so a group
            // whose creator did not assign it is null here and gets no image.
            ProblemsType.ProbType type = ((ProblemsType) element).probType;
            if (type == ProblemsType.ProbType.ERRORS) {
                retVal = Images.getErrorWarningImage();
            } else if (type == ProblemsType.ProbType.WARNINGS) {
                retVal = Images.getMappingWarningImage();
            } else if (type == ProblemsType.ProbType.INFO) {
                retVal = Images.getMappingInfoImage();
            }
        }
        return retVal;
    }

    /**
     * The column order is fixed (0 message, 1 file type, 2 path, 3 method, 4 operation id, 5
     * service, 6 problem type), and the viewer's columns must be created in the same order.
     */
    public String getColumnText(Object element, int columnIndex) {
        String retVal = null;
        
        if (element instanceof ProblemsType) {
            // Don't display anything except for the first element if showing types
            if (columnIndex == 0) {
                retVal = ((ProblemsType) element).getName();
            }
        } else if (element instanceof ProblemsNode) {
            // No null check is needed for a node built normally, because the ProblemsNode
            // constructor already dereferences its problem.
            MappingValidationProblem2 msg = ((ProblemsNode) element).getMsg();
            if (columnIndex == 0) {
                retVal = msg.getMessage();
            } else if (columnIndex == 1) {
                retVal = msg.getFileTypeString();
            } else if (columnIndex == 2) {
                retVal = msg.getPath();
            } else if (columnIndex == 3) {
                retVal = msg.getMethod();
            } else if (columnIndex == 4) {
                retVal = msg.getOperationId();
            } else if (columnIndex == 5) {
                retVal = msg.getService();
            } else if (columnIndex == 6) {
                retVal = msg.getType().toStringXlat();
            }
        }
        
        return retVal;
    }
}
