package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.xml.resources.impl.XMLMappingSave;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Overrides only the visitInlinedXMLSchemas method of XMLMappingSave.
 * <p>
 * Modified visit method to remove annotations from InlinedSchemas tags.
 *
 */
public class ZCeeMappingSave extends XMLMappingSave {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-CEE (C) Copyright Acme Ltd. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

	/**
	 * Each schema is written through visitInlinedXMLSchema, in list order, and the annotations on
	 * the schemas element are not written. Loading a saved file therefore does not restore those
	 * annotations.
	 */
	@Override
	// eliminate visiting of inlinedXMLSchemas' annotations
	protected void visitInlinedXMLSchemas(List<InlinedXMLSchema> schemas, Element parent) {
        Iterator<InlinedXMLSchema> schemaIterator = schemas.iterator();
        // save out each inlined schema
        while(schemaIterator.hasNext()) {
        	InlinedXMLSchema schema = schemaIterator.next();
            visitInlinedXMLSchema(schema, parent);
        }
	}

}
