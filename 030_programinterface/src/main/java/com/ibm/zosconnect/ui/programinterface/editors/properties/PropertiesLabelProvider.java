/*
 * Supplies the title text shown above the tabbed property sheet, chosen by the kind of tree node
 * that is selected and, for messages and segments, by the node's service type. It returns no
 * image, keeps no listeners and holds no state, so its listener and dispose methods do nothing.
 */
package com.ibm.zosconnect.ui.programinterface.editors.properties;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranTreeObject;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.graphics.Image;

public class PropertiesLabelProvider implements ILabelProvider {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	@Override
	public void addListener(ILabelProviderListener listener) {
		// do nothing
	}

	@Override
	public void dispose() {
		// do nothing
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// No property change ever requires the label to be recomputed.
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		// do nothing
	}

	@Override
	public Image getImage(Object element) {
		// no image
		return null;
	}

	@Override
	public String getText(Object selection) {
		String title = "";
		// The argument is the whole selection, not a single element; its first element is cast to
		// TranTreeObject, so other element types throw a ClassCastException here.
		TranTreeObject node = (TranTreeObject) ((IStructuredSelection) selection).getFirstElement();
		if (node instanceof FieldModel) {
			title = PgmIntXlat.getLabel().getString("FIELD_PROPERTIES_TITLE");
		} else if (node instanceof TranDataStructureModel) {
			title = PgmIntXlat.getLabel().getString("DS_PROPERTIES_TITLE");
		} else if (node instanceof TranMessageModel) {
			TranMessageModel msgNode = (TranMessageModel) node;
			// A message node gets the channel title for CICS channel nodes and the message title
			// for IMS nodes; any other service type leaves the title empty.
			if (msgNode.getSpType() == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
				title = PgmIntXlat.getLabel().getString("CHANNEL_PROPERTIES_TITLE");
			} else if (msgNode.getSpType() == ServiceArchiveConstants.SP_Type.IMS) {
				title = PgmIntXlat.getLabel().getString("MESSAGE_PROPERTIES_TITLE");
			}
		} else if (node instanceof TranSegmentModel){
			TranSegmentModel segNode = (TranSegmentModel) node;
			// Only segments of a CICS channel get the container title; other segments keep the
			// empty title.
			if (segNode.getSpType() == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
			title = PgmIntXlat.getLabel().getString("CONTAINER_PROPERTIES_TITLE");
			}
		}
		// An empty string is returned when no node type or service type above matched.
		return title;
	}
}
