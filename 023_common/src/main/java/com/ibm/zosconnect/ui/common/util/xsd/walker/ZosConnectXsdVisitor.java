package com.ibm.zosconnect.ui.common.util.xsd.walker;

import java.util.ArrayList;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * Base implementation for the IZosConnectXsdVisitor interface that prints each visit to standard output.
 */
public abstract class ZosConnectXsdVisitor implements IZosConnectXsdVisitor {

	/**
	 * Every method here dereferences its arguments to build the message. A null element, type or
	 * x-path raises a NullPointerException, which aborts the walk.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-CEE (C) Copyright Sample Vendor 2015, 2017. " + //$NON-NLS-1$
	                                       "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	                                       "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	                                       "Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * Visit the start of walk on the specified element.
	 * 
	 * @param   globalEle   The specified global element.
	 */
	@Override
	public void startOfWalk(XSDElementDeclaration globalEle)
			throws Exception {
		// ">>" marks the start, "--" a simple leaf, "-o" a complex leaf, "o" a composite, "-a" and
		// "oa" the attributes, and "<<" the end.
		System.out.println(">> startOfWalk(" + 
		                   globalEle.getQName() + ")");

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
		System.out.println("-- visitLeafElement(xmlXPath=" + 
		                   xmlXPath.getValue(true, false, false) + ", xsdEle=" + 
		                   xsdEle.getName() + ", simpleType=" + 
		                   simpleType.getName() + ") " +
		                   "minOccurs=" + minOccurs + ", " +
		                   "maxOccurs=" + maxOccurs + "." + "\n");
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
		// The attribute list is not printed. Each attribute is reported later through its own
		// attribute visit.
		System.out.println("-o visitLeafElement" + "(" +
		                   "xmlXPath=" + xmlXPath.getValue(true, false, false) + "," +
		                   "xsdEle=" + xsdEle.getName() + ", " +
		                   "complexType=" + complexType.getName() + ") " +
		                   "minOccurs=" + minOccurs + ", " +
		                   "maxOccurs=" + maxOccurs + "\n");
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
		System.out.println("o visitCompositeElement" + "(" +
		                   "xmlXPath=" + xmlXPath.getValue(true, false, false) + "," +
		                   "xsdEle=" + xsdEle.getQName() + ", " +
		                   "complexType=" + complexType.getName() + ") " +
		                   "minOccurs=" + minOccurs + ", " +
		                   "maxOccurs=" + maxOccurs + "\n");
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
		System.out.println("-a visitLeafElementAttribute" + "(" +
		                   "xmlXPath=" + xmlXPath.getValue(true, false, false) + "," +
		                   "xsdEle=" + xsdEle.getQName() + ", " +
	                       "xsdAtt=" + xsdAtt.getQName() + ", " +
		                   "simpleType=" + simpleType.getName() + ")." + 
		                   "\n");		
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
		System.out.println("oa visitCompositeElementAttribute" + "(" +
		                   "xmlXPath=" + xmlXPath.getValue(true, false, false) + "," +
		                   "xsdEle=" + xsdEle.getQName() + ", " +
		                   "xsdAtt=" + xsdAtt.getQName() + ", " +
		                   "simpleType=" + simpleType.getName() + ")." + 
		                   "\n");		
	}

	/**
	 * Visit the end of walk on the specified element.
	 * 
	 * @param   globalEle   The specified global element.
	 */
	@Override
	public void endOfWalk(final XSDElementDeclaration globalEle) throws Exception {
		System.out.println("<< endOfWalk(" + 
				           globalEle.getQName() + ")");
	}	
}
