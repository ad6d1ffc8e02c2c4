/*
 * Produces the name and type labels that the mapping editor shows for nodes. Name labels start as
 * the superclass label, decoded. Recognised HTTP request, response, header, parameter and body
 * elements are renamed to fixed labels; a body with a single content node also shows that node's
 * name. Type labels for simple elements show the type name without its tns prefix, with nillable
 * elements written as that type or null. Container elements get an empty type label, and nodes
 * with no XSD element declaration keep the superclass labels.
 */
package com.ibm.zosconnect.ui.mapping.domain;

import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.resources.MappingTypeHandler;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdConstants;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * Provides a type handler for the z/OS Connect mapping domain
 * 
 * 
 */
public class ZosConnectMappingTypeHandler extends MappingTypeHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public ZosConnectMappingTypeHandler() {
		super();
	}

	@Override
	public String getNameLabel(EObject node) {
		// The decoded superclass label is kept unless the node resolves to one of the recognised
		// HTTP elements below.
		String nameLabel = URIUtilz.decodeResourceName(super.getNameLabel(node));

		XSDElementDeclaration element = ZosConnectMappingUtil.getXSDElementDeclaration(node);
		if (element != null) {
			// The checks run in order and the first match sets the label, so an element matching
			// several groups gets the earlier label.
			if (ZosConnectXsdUtil.isHttpRequestGroup(element)) {
				nameLabel =	ZosConnectXsdConstants.NAME_HTTP_REQUEST;
			} else if (ZosConnectXsdUtil.isHttpResponseGroup(element)) {
				nameLabel =	ZosConnectXsdConstants.NAME_HTTP_RESPONSE;
			} else if (ZosConnectXsdUtil.isHttpInputHeadersGroup(element)) {
				// Input and output header groups share one label, so the two are told apart only
				// by their place in the tree.
				nameLabel =	ZosConnectXsdConstants.NAME_HTTP_HEADERS;
			} else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(element)) {
				nameLabel = ZosConnectXsdConstants.NAME_HTTP_HEADERS;
			} else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(element)) {
				nameLabel = ZosConnectXsdConstants.NAME_PATH_PARAMETERS;
			} else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(element)) {
				nameLabel = ZosConnectXsdConstants.NAME_QUERY_PARAMETERS;
			} else if (ZosConnectXsdUtil.isHttpInputBody(element) || ZosConnectXsdUtil.isHttpOutputBody(element)) {
				nameLabel = ZosConnectXsdConstants.NAME_HTTP_BODY;
				// A body node is assumed to be an XMLDataContentNode; the cast is unchecked.
				XMLDataContentNode xmlBodyRefNode = (XMLDataContentNode) node;
				// Only a single content node adds a suffix, giving "<body label> - <decoded
				// name>"; zero or several nodes leave the plain body label.
				if (xmlBodyRefNode.getDataContent().size() == 1) {
					DataContentNode xmlBodyNode = (DataContentNode) xmlBodyRefNode.getDataContent().get(0);
					nameLabel = nameLabel + " - " + URIUtilz.decodeResourceName(xmlBodyNode.getDisplayName());
				}
			}
		}
		return nameLabel;
	}

	@Override
	public String getTypeLabel(EObject nodetype, boolean array) {
		String retVal = super.getTypeLabel(nodetype, array);
		
		// When the node has no element declaration, the superclass type label is returned
		// unchanged.
		XSDElementDeclaration element = ZosConnectMappingUtil.getXSDElementDeclaration(nodetype);

		if (element != null) {
			if (ZosConnectXsdUtil.isSimpleElement(element)) {
				// isSimpleElement is relied on to mean the type is an XSDSimpleTypeDefinition;
				// otherwise this cast would fail.
				XSDSimpleTypeDefinition simpleType = (XSDSimpleTypeDefinition) element.getType();
				retVal = ZosConnectXsdUtil.stripTnsPrefix(ZosConnectXsdUtil.getBuiltInOrDerivedTypeName(simpleType));
				// For example, a nillable element whose type name is "int" is labelled "[int,
				// null]", while a non-nillable one is labelled "int".
				if (element.isNillable()) {
					// Add null to indicate it allows this type or null.
					retVal = new StringBuilder("[").append(retVal).append(", null]").toString();
				}
			} else {
				// The type does not matter for display purposes for container
				// elements.
				retVal = "";
			}
		}
		return retVal;
	}

}
