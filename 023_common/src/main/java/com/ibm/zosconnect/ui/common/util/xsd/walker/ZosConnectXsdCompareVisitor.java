package com.ibm.zosconnect.ui.common.util.xsd.walker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * This class is for holding the XSDElementDeclarations, their XSDAttributeDeclarations,
 * and their XSDSimpleTypeDefinitions or XSDComplexTypeDefinitions after the XSD has been parsed.
 */
public class ZosConnectXsdCompareVisitor  extends ZosConnectXsdVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-CEE (C) Copyright Sample Vendor 2015, 2017. " + //$NON-NLS-1$
	                                       "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	                                       "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	                                       "Contract with Sample Vendor."; //$NON-NLS-1$
	
	/**
	 * The three maps are keyed by the x-path with its root segments removed. They stay null until
	 * startOfWalk runs, so the getters return null before the first walk.
	 */
	private Map<String, XSDElementDeclaration> xsdEleMap;
	private Map<String, XSDAttributeDeclaration> xsdAttMap;
	/**
	 * Elements and attributes share this map. An attribute key differs from its element's key only
	 * by its extra trailing segment, so it does not replace the element's entry.
	 */
	private Map<String, XSDTypeDefinition> xsdTypeMap;

	/**
	 * Remove the two leading path segments from the key.
	 * 
	 * @param name   The name to clean up.
	 * @return       The cleaned up name.
	 */
	private String removeRoot(String name) {
		// The prefix is cut at the first slash and then at the next one, so "/root/a/b" gives
		// "a/b". A path with a single slash, such as "/root", gives "root", because the second cut
		// finds no slash and keeps the whole remainder.
		if (name.indexOf('/') != -1) {
			// Strip off the root element
			name = name.substring(name.indexOf('/') + 1);
			name = name.substring(name.indexOf('/') + 1);
		}
		// A name with no slash is returned unchanged.
		return name;
	}
	
	/**
	 * Visit the start of walk and reset the maps.
	 * 
	 * @param globalEle   The specified global element.
	 */
	@Override
	public void startOfWalk(XSDElementDeclaration globalEle) throws Exception {
		// The maps are replaced rather than cleared, so maps returned by the getters after an
		// earlier walk keep that walk's contents.
		xsdTypeMap = new HashMap<String, XSDTypeDefinition>();
		xsdEleMap = new HashMap<String, XSDElementDeclaration>();
		xsdAttMap = new HashMap<String, XSDAttributeDeclaration>();
	}

	/**
	 * Visit a leaf element with a simple type.
	 * 
	 * @param xmlXPath        XML x-path.
	 * @param xsdEle          XSD element.
	 * @param simpleType      XSD simple type used for node.
	 * @param minOccurs       The minimum number of occurrences for this element.
	 * @param maxOccurs       The maximum number of occurrences for this element.
	 */
	@Override
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath,
	                             XSDElementDeclaration xsdEle,
	                             XSDSimpleTypeDefinition simpleType,
	                             int minOccurs,
	                             int maxOccurs) throws Exception {
		// If two visits produce the same key, the later put replaces the earlier entry. Only the
		// last declaration seen for a path is kept.
		xsdEleMap.put(removeRoot(xmlXPath.getValue(true, false, false)), xsdEle);
		xsdTypeMap.put(removeRoot(xmlXPath.getValue(true, false, false)), simpleType);
	}

	/**
	 * Visit a leaf element with a complex type.
	 * 
	 * @param xmlXPath     XML x-path.
	 * @param xsdEle       XSD element.
	 * @param complexType  XSD complex type used for node.
	 * @param minOccurs    The minimum number of occurrences for this element.
	 * @param maxOccurs    The maximum number of occurrences for this element.
	 * @param xsdAtts      Attributes for the element.
	 */
	@Override
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath,
	                             XSDElementDeclaration xsdEle,
	                             XSDComplexTypeDefinition complexType,
	                             int minOccurs,
	                             int maxOccurs,
	                             ArrayList<XSDAttributeDeclaration> xsdAtts) throws Exception {
		// A complex-typed leaf is stored the same way as a composite element. Its attribute list
		// is not stored here, because each attribute arrives through its own attribute visit.
		xsdEleMap.put(removeRoot(xmlXPath.getValue(true, false, false)), xsdEle);
		xsdTypeMap.put(removeRoot(xmlXPath.getValue(true, false, false)), complexType);
	}

	/**
	 * Visit a composite element with a complex type.
	 * 
	 * @param xmlXPath     XML x-path.
	 * @param xsdEle       XSD element.
	 * @param complexType  XSD complex type used by the element.
	 * @param minOccurs    The minimum number of occurrences for this element.
	 * @param maxOccurs    The maximum number of occurrences for this element.
	 * @param xsdAtts      Attributes for the element.
	 */
	@Override
	public void visitCompositeElement(ZosConnectXsdXmlXPath xmlXPath,
	                                  XSDElementDeclaration xsdEle,
	                                  XSDComplexTypeDefinition complexType,
	                                  int minOccurs,
	                                  int maxOccurs,
	                                  ArrayList<XSDAttributeDeclaration> xsdAtts) throws Exception {
		xsdEleMap.put(removeRoot(xmlXPath.getValue(true, false, false)), xsdEle);
		xsdTypeMap.put(removeRoot(xmlXPath.getValue(true, false, false)), complexType);
	}

	/**
	 * Visit a leaf element's attribute.
	 * 
	 * @param xmlXPath    XML x-path.
	 * @param xsdEle      XSD element for the x-path.
	 * @param xsdAtt      XSD attribute for the element.
	 * @param simpleType  XSD simple type used for the node.
	 */
	@Override
	public void visitLeafElementAttribute(ZosConnectXsdXmlXPath xmlXPath,
	                                      XSDElementDeclaration xsdEle,
	                                      XSDAttributeDeclaration xsdAtt,
	                                      XSDSimpleTypeDefinition simpleType) throws Exception {
		// The x-path here ends with the attribute's QName, so the key names the attribute rather
		// than its element.
		xsdAttMap.put(removeRoot(xmlXPath.getValue(true, false, false)), xsdAtt);
		xsdTypeMap.put(removeRoot(xmlXPath.getValue(true, false, false)), simpleType);
	}

	/**
	 * Visit a composite element's attribute.
	 * 
	 * @param xmlXPath    XML x-path.
	 * @param xsdEle      XSD element for the x-path.
	 * @param xsdAtt      XSD attribute for the element.
	 * @param simpleType  XSD simple type used for the node.
	 */
	@Override
	public void visitCompositeElementAttribute(ZosConnectXsdXmlXPath xmlXPath,
	                                           XSDElementDeclaration xsdEle,
	                                           XSDAttributeDeclaration xsdAtt,
	                                           XSDSimpleTypeDefinition simpleType) throws Exception {
		xsdAttMap.put(removeRoot(xmlXPath.getValue(true, false, false)), xsdAtt);
		xsdTypeMap.put(removeRoot(xmlXPath.getValue(true, false, false)), simpleType);
	}

	/**
	 * Visit the end of walk on the specified element.
	 * 
	 * @param globalEle   The specified global element.
	 */
	@Override
	public void endOfWalk(XSDElementDeclaration globalEle) throws Exception {
		//do nothing
	}
	
	/**
	 * This returns the live map, not a copy. Changes made by callers alter the visitor's state
	 * until the next startOfWalk.
	 */
	public Map<String, XSDElementDeclaration> getXsdEleMap() {
		return xsdEleMap;
	}
	
	public Map<String, XSDAttributeDeclaration> getXsdAttMap() {
		return xsdAttMap;
	}
	
	public Map<String, XSDTypeDefinition> getXsdTypeMap() {
		return xsdTypeMap;
	}
}
