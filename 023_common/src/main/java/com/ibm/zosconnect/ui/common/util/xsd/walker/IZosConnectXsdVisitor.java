package com.ibm.zosconnect.ui.common.util.xsd.walker;

import java.util.ArrayList;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * Visitor for the XSD elements and attributes reached by a walker.
 */
public interface IZosConnectXsdVisitor {

	/**
	 * The visitor is called in walk order: startOfWalk once, then one call for each element or
	 * attribute in pre-order, then endOfWalk. Every method may throw, and the walker ends the walk
	 * quietly when a ZosConnectStopWalkException is thrown.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-CEE (C) Copyright Sample Vendor 2015, 2017. " + //$NON-NLS-1$
	                                       "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	                                       "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	                                       "Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * Visit the start of walk on the specified element.
	 * 
	 * @param globalEle   The specified global element.
	 */
	public void startOfWalk(XSDElementDeclaration globalEle) throws Exception;

	/**
	 * Visit a leaf element with a simple type.
	 * 
	 * @param xmlXPath        XML x-path.
	 * @param xsdEle          XSD element.
	 * @param simpleType      XSD simple type used for node.
	 * @param minOccurs       The minimum number of occurrences for this element.
	 * @param maxOccurs       The maximum number of occurrences for this element.
	 */
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath,
	                             XSDElementDeclaration xsdEle,
	                             XSDSimpleTypeDefinition simpleType,
	                             int minOccurs,
	                             int maxOccurs) throws Exception;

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
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath,
	                             XSDElementDeclaration xsdEle,
	                             XSDComplexTypeDefinition complexType,
	                             int minOccurs,
	                             int maxOccurs,
	                             ArrayList<XSDAttributeDeclaration> xsdAtts) throws Exception;

	/**
	 * Visit a leaf element's attribute.
	 * 
	 * @param xmlXPath    XML x-path.
	 * @param xsdEle      XSD element for the x-path.
	 * @param xsdAtt      XSD attribute for the element.
	 * @param simpleType  XSD simple type used for the node.
	 */
	public void visitLeafElementAttribute(ZosConnectXsdXmlXPath xmlXPath,
	                                      XSDElementDeclaration xsdEle,
	                                      XSDAttributeDeclaration xsdAtt,
	                                      XSDSimpleTypeDefinition simpleType) throws Exception;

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
	public void visitCompositeElement(ZosConnectXsdXmlXPath xmlXPath,
	                                  XSDElementDeclaration xsdEle,
	                                  XSDComplexTypeDefinition complexType,
	                                  int minOccurs,
	                                  int maxOccurs,
	                                  ArrayList<XSDAttributeDeclaration> xsdAtts) throws Exception;

	/**
	 * Visit a composite element's attribute.
	 * 
	 * @param xmlXPath    XML x-path.
	 * @param xsdEle      XSD element for the x-path.
	 * @param xsdAtt      XSD attribute for the element.
	 * @param simpleType  XSD simple type used for the node.
	 */
	public void visitCompositeElementAttribute(ZosConnectXsdXmlXPath xmlXPath,
	                                           XSDElementDeclaration xsdEle,
	                                           XSDAttributeDeclaration xsdAtt,
	                                           XSDSimpleTypeDefinition simpleType) throws Exception;

	/**
	 * Visit the end of walk on the specified element.
	 * 
	 * @param globalEle   The specified global element.
	 */
	public void endOfWalk(XSDElementDeclaration globalEle) throws Exception;
}
