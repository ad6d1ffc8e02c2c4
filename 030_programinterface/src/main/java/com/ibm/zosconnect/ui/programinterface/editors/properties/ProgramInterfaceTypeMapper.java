/*
 * Tells the tabbed property framework which class to use for a selected tree object, so the
 * framework can choose the property sections to show. Field, data-structure and message nodes map
 * to their own runtime class. A segment node maps to its class only when its service type is a
 * CICS channel. Any other object is passed to the library's default mapping.
 */
package com.ibm.zosconnect.ui.programinterface.editors.properties;

import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranDataStructureModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranMessageModel;
import com.ibm.zosconnect.ui.programinterface.controllers.model.TranSegmentModel;
import com.ibm.zosconnect.wv.sar.common.ServiceArchiveConstants;

import org.eclipse.ui.views.properties.tabbed.AbstractTypeMapper;

public class ProgramInterfaceTypeMapper extends AbstractTypeMapper {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	@SuppressWarnings("rawtypes")
	@Override
	public Class mapType(Object object) {
		if (object instanceof FieldModel) {
			// getClass gives the runtime class, which may be a subclass of the checked type.
			return ((FieldModel) object).getClass();
		}
		else if (object instanceof TranDataStructureModel) {
			return ((TranDataStructureModel) object).getClass();
		}
		else if (object instanceof TranSegmentModel) {
			TranSegmentModel segNode = (TranSegmentModel) object;
			// Segments of any other service type get null here, not their class and not the
			// default mapping.
			if (segNode.getSpType() == ServiceArchiveConstants.SP_Type.CICS_CHANNEL) {
				return ((TranSegmentModel) object).getClass();
			} else {
				return null;
			}
		}	
		else if (object instanceof TranMessageModel) {
				return ((TranMessageModel) object).getClass();
		}
		else {
			// Objects of any type not checked above fall back to the default behaviour of
			// AbstractTypeMapper.
			return super.mapType(object);
		}
	}
}
