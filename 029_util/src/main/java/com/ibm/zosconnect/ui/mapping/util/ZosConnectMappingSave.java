/*
 * Overrides how XMLMappingSave writes inlined XML schemas: each schema in the list is visited in
 * order and passed with the same parent element to visitInlinedXMLSchema.
 */
package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.xml.resources.impl.XMLMappingSave;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public class ZosConnectMappingSave extends XMLMappingSave {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-CEE (C) Copyright Northwind Systems 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	@Override
	protected void visitInlinedXMLSchemas(List<InlinedXMLSchema> inlinedXMLSchemas, Element parent) {
		// The list must not be null, since iterator() is called on it directly; an empty list
		// makes this method write nothing.
		Iterator<InlinedXMLSchema> i = inlinedXMLSchemas.iterator();

		while (i.hasNext()) {
			InlinedXMLSchema schema = i.next();
			visitInlinedXMLSchema(schema, parent);
		}
	}

}
