/*
 * Renders the name column of the transaction tree. A field's text is its original name, decorated
 * with an occurs range and a redefines label. Each icon is chosen from the kind of node, from
 * whether the editor controller reports error markers for the field, and from the service type
 * given at construction. That service type decides only the segment and message icons. Data
 * structures show their field's original name; all other nodes show their toString text with the
 * blank field image as the default.
 */
package com.ibm.zosconnect.ui.programinterface.editors.providers;

import com.ibm.zosconnect.ui.programinterface.controllers.editor.TranEditorController;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.RedefinesGroup;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.editors.Images;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import java.util.ArrayList;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Image;

public class FieldNameCellLabelProvider 
    extends StyledCellLabelProvider {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. "
        + "5655-CEE (C) Copyright Northwind Software 2015, 2019. All Rights Reserved. US Government "
        + "Users Restricted Rights - Use, duplication or disclosure restricted by "
        + "GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    /**
     * Fixed at construction and read only when picking icons for TranSegmentModel and
     * TranMessageModel nodes.
     */
    private ServiceArchiveConstants.SP_Type spType;
	/**
	 * Asked, for each FieldModel, whether the field has error markers; a yes switches the field's
	 * icon to its error variant.
	 */
	private TranEditorController tranEditCtrl;

    public FieldNameCellLabelProvider(ServiceArchiveConstants.SP_Type spType, TranEditorController tranEditCtrl) {
        this.spType = spType;
        this.tranEditCtrl = tranEditCtrl;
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
        // toString is the fallback text for node kinds not handled below, so the element must not
        // be null.
        String name = element.toString();

        if (element instanceof FieldModel) {
            FieldModel fieldNode = (FieldModel) element;
            FieldType field = fieldNode.getField();
            // The original name is shown here; the rename column shows getName instead.
            name = field.getOriginalName();
            RedefinesGroup redefinesGroup = fieldNode.getRedefinesGroup();

            // Check if field with arrays of values and display field name 
            // appended with an array dimension
            if (field.getMaxOccurs() != null) {
                Integer maxOccursVal = field.getMaxOccurs();
                String maxOccurs = ""; //$NON-NLS-1$
                if (maxOccursVal != null && maxOccursVal.intValue() > 0) {
                    maxOccurs = String.valueOf(maxOccursVal);
                }
                else {
                    maxOccurs = "*"; //$NON-NLS-1$
                }
                name += " [" + String.valueOf(field.getMinOccurs()) 
                      + ".." + maxOccurs + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            }
            // Check if this is a REDEFINES group and display with redefines value
            if (redefinesGroup != null) {
                String redefines = field.getRedefines();
                if (redefines != null && !redefines.isEmpty()) {
                    // The localised FIELDNAME_REDEFINES pattern receives the decorated name and
                    // the redefines value as its two arguments; their placement depends on the
                    // resource string.
                    name = PgmIntXlat.getLabel().getString("FIELDNAME_REDEFINES", //$NON-NLS-1$
                                                           new Object[]{name, redefines});
                }
                else {
                    // A null or empty redefines value instead appends the localised
                    // FIELDNAME_REDEFINED text after a single space.
                    name += " " + PgmIntXlat.getLabel().getString("FIELDNAME_REDEFINED"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        } else if (element instanceof TranDataStructureModel) {
            TranDataStructureModel dataStructureNode = (TranDataStructureModel) element;
            // A data structure shows the original name of its underlying field, not toString.
            name = dataStructureNode.getField().getOriginalName();
        }

        return name;
    }

    private Image getImage(Object element) {
        // The blank image is kept for every unmatched case: a plain field without errors, a
        // segment under an unlisted service type, or any other element.
        Image retVal = Images.getFieldBlankImage();

        if (element instanceof FieldModel) {
            FieldModel fieldNode = (FieldModel) element;
            // Computed once per field and used by each branch below, so every field icon has an
            // error variant.
            boolean hasErrorMarkers = tranEditCtrl.hasErrorMarkers(fieldNode.getField());
            
            // The branch order sets precedence: redefines group first, then array, then counter. A
            // field that is both in a redefines group and an array gets the redefining icon.
            if (fieldNode.getRedefinesGroup() != null) {
            	if (!hasErrorMarkers) {
	            	// User defined redefining field
	            	if (fieldNode.isUserDefined()) {
	                    retVal = Images.getUserRedefiningFieldImage();
	            	}
	            	else {
	            		// Redefining field
	                    retVal = Images.getRedfiningFieldImage();
	            	}
            	}
	            else {
	                retVal = Images.getRedfiningFieldErrorImage();
	            }
            }
            else if (fieldNode.isArrayField()) {
            	if (!hasErrorMarkers) {
	                // Array field
	                retVal = Images.getArrayFieldImage();
            	}
	            else {
	                retVal = Images.getArrayFieldErrorImage();
	            }
            }
            else if (fieldNode.isDependedOnField() || fieldNode.isCounterField()) {
            	if (!hasErrorMarkers) {
            		// The field is an array (occurs) counter
            		retVal = Images.getArrayCounterImage();
            	}
            	else {
            		retVal = Images.getArrayCounterErrorImage();
            	}
            }
            else {
	            // A plain field keeps the blank image unless it has error markers.
	            if (hasErrorMarkers) {
	            	retVal = Images.getFieldErrorImage();
	            }	
            }
        } else if (element instanceof TranSegmentModel) {
            // Segment icons depend only on the service type; a type not listed keeps the blank
            // image.
            if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL){	
                retVal = Images.getContainerImage();
            }
            else if (spType == ServiceArchiveConstants.SP_Type.IMS){
            	retVal = Images.getSegmentImage();
            }
            else if (spType == ServiceArchiveConstants.SP_Type.CICS_COMM_AREA) {
            	retVal = Images.getCommareaImage();
            }
            else if (spType == ServiceArchiveConstants.SP_Type.IMS_LDS){
            	retVal = Images.getImsLdsImage();
            }
            else if (spType == ServiceArchiveConstants.SP_Type.MQ_MESSAGE){
            	retVal = Images.getMQMessageImage();
            }
            
        } else if (element instanceof TranMessageModel) {
            if (spType == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
                retVal = Images.getChannelImage();
            }
            else if (spType == ServiceArchiveConstants.SP_Type.IMS){
            	// For the IMS type, message type 0 gives the input image and any other value the
            	// output image. Service types other than CICS_CHANNEL and IMS keep the blank
            	// image.
            	int messageType = ((TranMessageModel)element).getMessageType();
            	if (messageType == 0){
            		retVal = Images.getInputMessageImage();
            	}
            	else {
            		retVal = Images.getOutputMessageImage();
            	}
            }
        } else if (element instanceof TranDataStructureModel) {
        	// Data structures get one icon whatever the service type.
        	retVal = Images.getDataStructureImage();
        }

        return retVal;
    }
}
