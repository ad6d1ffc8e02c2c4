/*
 * Controls how zosconnect service-map trees are shown in the XML mapping editor: icons,
 * expandability, occurrence text, popups and initial expansion. Most methods look up the XSD
 * element declaration behind a tree object through ZosConnectMappingUtil and test it with
 * ZosConnectXsdUtil against the HTTP header, path-parameter and query-parameter groups and the
 * input and output bodies. Group elements get a group icon and open expanded, elements inside them
 * get a header or parameter icon, and bodies are shown as non-expandable references. Anything not
 * matched keeps the XML superclass behaviour.
 */
package com.ibm.zosconnect.ui.mapping.domainui;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.ui.registry.ITypeContext;
import com.ibm.msl.mapping.ui.registry.IUITypeHandler;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.ui.XMLUITypeHandler;
import com.ibm.msl.mapping.xml.ui.plugin.XMLMappingUIPlugin;
import com.ibm.zosconnect.ui.common.util.SWTResourceManager;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;
import com.ibm.zosconnect.ui.resources.ZosConnectUIResourcePlugin;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.xsd.XSDElementDeclaration;

public class ZosConnectMappingUITypeHandler 
extends XMLUITypeHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind. " + //$NON-NLS-1$
			"5655-CEE (C) Copyright Northwind 2015, 2016. All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind."; //$NON-NLS-1$

	//--------------------------------------------------------------------------------------
	//
	//		Public API
	//
	//--------------------------------------------------------------------------------------

	public ImageDescriptor getImage(EObject eobject, ITypeContext context) {
		// The default element icon is used whenever no zosconnect rule below applies.
		ImageDescriptor retVal = XMLMappingUIPlugin.getImageDescriptor("icons/obj16/element.gif"); //$NON-NLS-1$
		
		// zOSconnect service map related
        XSDElementDeclaration element = ZosConnectMappingUtil.getXSDElementDeclaration(eobject);
       	XSDElementDeclaration parentElement = ZosConnectMappingUtil.getParentXSDElementDeclaration(eobject);
       	// Every special icon requires a parent declaration, so an element with none keeps the
       	// default icon even if it is a group. Within each group kind the element is tested before
       	// its parent; for example, a header whose parent is the input headers group fails the
       	// first test and matches the second, so it gets the header icon.
       	if (parentElement != null) {
	       	if (ZosConnectXsdUtil.isHttpInputHeadersGroup(element)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_group_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpInputHeadersGroup(parentElement)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_header_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(element)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_group_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(parentElement)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_header_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(element)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_group_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(parentElement)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_uri_parameter_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(element)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_group_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(parentElement)) {
	       		retVal = SWTResourceManager.getImageDescriptor(ZosConnectUIResourcePlugin.class, "icons/http_uri_parameter_16x16.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpInputBody(element)) {
	       		// Input and output bodies reuse the XML editor's element-reference icon.
	       		retVal = XMLMappingUIPlugin.getImageDescriptor("icons/obj16/element_ref.gif"); //$NON-NLS-1$
	       	} else if (ZosConnectXsdUtil.isHttpOutputBody(element)) {
	       		retVal = XMLMappingUIPlugin.getImageDescriptor("icons/obj16/element_ref.gif"); //$NON-NLS-1$
	       	}       		
       	}
        
		return retVal;
	}

	/**
	 * Starts from the XML answer and forces false for input and output body elements, so their
	 * contents do not open in the tree; a null declaration leaves the superclass result unchanged.
	 */
	public boolean isExpandable(EObject content, ITypeContext context){
		boolean retVal = super.isExpandable(content, context);
		// zOSconnect service map related
		XSDElementDeclaration element = ZosConnectMappingUtil.getXSDElementDeclaration(content);
		if (element != null) {
			if (ZosConnectXsdUtil.isHttpInputBody(element)) {
				retVal = false;
			} else if (ZosConnectXsdUtil.isHttpOutputBody(element)) {
				retVal = false;
			}			
		}
		return (retVal);
	}
	
	/**
	 * Blanks the occurrence text for the six zosconnect group and body elements; every other
	 * element keeps the superclass description.
	 */
	public String getOccurenceDescription(EObject model) {
		String retVal = super.getOccurenceDescription(model);
		XSDElementDeclaration element = ZosConnectMappingUtil.getXSDElementDeclaration(model);
		if (element != null) {
			if (ZosConnectXsdUtil.isHttpInputHeadersGroup(element)) {
				retVal = new String();
			} else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(element)) {
				retVal = new String();
			} else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(element)) {
				retVal = new String();
			} else if (ZosConnectXsdUtil.isHttpInputBody(element)) {
				retVal = new String();
			} else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(element)) {
				retVal = new String();
			} else if (ZosConnectXsdUtil.isHttpOutputBody(element)) {
				retVal = new String();
			}
		}
		return retVal;
	}
	
	/**
	 * Returns false for every case, overriding the XML handler's answer.
	 */
	public boolean showPopups() {
		return false;
	}		

	/**
	 * True only when the mapping root's domain ID extension is "zosconnect", the ID that
	 * ZosConnectMappingDomainUI reports; StringUtils.equals treats a null extension as not equal.
	 */
	public boolean wouldLikeToExpandOrCollapsMap(MappingRoot mappingRoot) {
		boolean retVal = false;
		if (StringUtils.equals(mappingRoot.getDomainIDExtension(), "zosconnect")) { //$NON-NLS-1$
			retVal = true;
		}
		
		return retVal;
	}	
	
	/**
	 * The JSON input body root is collapsed first. For other XML data content nodes, the four
	 * header and parameter groups are expanded, and everything else keeps the superclass state.
	 * The cast expects an XSDElementDeclaration to sit behind every such node.
	 */
	public IUITypeHandler.NodeExpandState getPreferredNodeExpansionState(MappingDesignator designator) {
		IUITypeHandler.NodeExpandState retVal = super.getPreferredNodeExpansionState(designator);
		if (ZosConnectMappingUtil.isJsonInputBodyRootElement(designator.getObject())) {
			retVal = IUITypeHandler.NodeExpandState.COLLAPSE;
		} else if (designator.getObject() instanceof XMLDataContentNode) {
			XMLDataContentNode xmlNode = ((XMLDataContentNode)designator.getObject());
			XSDElementDeclaration xsdEle = (XSDElementDeclaration)xmlNode.getObject();
			// Following an element reference to its resolved global declaration lets the group
			// tests match referenced elements as well as local declarations.
			xsdEle = xsdEle.getResolvedElementDeclaration();
			if (ZosConnectXsdUtil.isHttpInputHeadersGroup(xsdEle)) {
				retVal = IUITypeHandler.NodeExpandState.EXPAND;
			} else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(xsdEle)) {
				retVal = IUITypeHandler.NodeExpandState.EXPAND;
			} else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(xsdEle)) {
				retVal = IUITypeHandler.NodeExpandState.EXPAND;
			} else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(xsdEle)) {
				retVal = IUITypeHandler.NodeExpandState.EXPAND;
			} 
		}
		return (retVal);
	}

}
