package com.ibm.zosconnect.ui.common.util.xsd.walker;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectStopWalkException;

import java.util.ArrayList;
import java.util.Stack;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Class to walk through all of the elements and attributes of an XSD element.
 * This class visits leaf elements, composite elements and their attributes.
 */
public class ZosConnectXsdWalker implements IZosConnectXsdWalker {

	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-CEE (C) Copyright Sample Vendor 2015, 2017. " + //$NON-NLS-1$
	                                       "All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
	                                       "Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	                                       "Contract with Sample Vendor."; //$NON-NLS-1$

	/**
	 * This is the element whose pre-order content is walked. It is not checked for null here.
	 */
	private XSDElementDeclaration globalElement = null;

	/**
	 * The content tree is built lazily on the first accept and then reused, so later walks see the
	 * tree as it was at the first call.
	 */
	private ArrayList<XSDFeature> rootElementContents = null;
	/**
	 * These current-node fields are instance state. The walker is therefore not suited to
	 * concurrent accept calls.
	 */
	private XSDElementDeclaration currentElement = null;
	private XSDTypeDefinition currentElementType = null;
	private XSDAttributeDeclaration currentAttribute = null;
	private XSDSimpleTypeDefinition currentAttributeType = null;

	/**
	 * This stack holds the complex-typed elements that are ancestors of the current node. Each
	 * entry has a matching segment in currentXPath, and the two are pushed and popped together.
	 */
	private Stack<XSDElementDeclaration> parentElements = new Stack<XSDElementDeclaration>();
	private ZosConnectXsdXmlXPath       currentXPath = new ZosConnectXsdXmlXPath();

    /**
     * Private constructor, use the Element variant.
     */
    private ZosConnectXsdWalker() {
    }
	/**
	 * Public constructor which takes the global element as the constructor parameter.
	 * 
	 * @param globalElement   The element to use as the first global element.
	 */
	public ZosConnectXsdWalker(final XSDElementDeclaration globalElement) {
		this.globalElement = globalElement;
	}

	/**
	 * The accept() method walks the pre-order content tree of the global element and calls
	 * the appropriate methods on the IZosConnectXsdVisitor to visit the element or attribute.
	 */
	@Override
	public void accept(IZosConnectXsdVisitor visitor) throws Exception {
		
		try {
			
			// The stack and x-path are reset between calls, so each accept starts with
			// no ancestors.
			parentElements.clear();
			currentXPath = new ZosConnectXsdXmlXPath();
			if (rootElementContents == null) {
				rootElementContents = ZosConnectXsdWalkerUtil.getPreOrderContentTree(globalElement);
			}
			
			//Visit the start of the walk before the first element updates the x-path.
			visitor.startOfWalk(globalElement);
			
			for (XSDFeature xsdFeat : rootElementContents) {
				
				// -----------------------------
				// Process an XSDElementDeclaration, either a leaf or a composite.
				// -----------------------------
				if (xsdFeat instanceof XSDElementDeclaration) {
					
					currentElement = (XSDElementDeclaration) xsdFeat;
					currentElementType = currentElement.getType();

					// Pop any element on the parentElements stack that is no longer an ancestor.
					boolean popping = true;
					// Ancestors that do not contain the current element are popped from the top
					// down. Each pop also drops that ancestor's x-path segment, so the path ends
					// at the nearest containing element.
					while (popping && !parentElements.isEmpty()) {
						XSDElementDeclaration parentElement = parentElements.peek();
						if (ZosConnectXsdWalkerUtil.isContainedByElement(parentElement, currentElement)) {
							popping = false;
						}
						else {
							parentElements.pop();
							currentXPath.pop();
						}
					}

					// Get the minOccurs and maxOccurs passed to the visitor.
					int minOccurs = ZosConnectXsdWalkerUtil.getMinOccurs(currentElement);
					int maxOccurs = ZosConnectXsdWalkerUtil.getMaxOccurs(currentElement);
					
					//
					// Process Leaf Element
					//
					if (ZosConnectXsdWalkerUtil.isLeafElement(currentElement)) {

						// The element's name is pushed before the visit so the visitor sees its
						// full path. The copy passed in is a clone, so later pushes and pops do
						// not change what the visitor holds.
						currentXPath.push(ZosConnectXsdWalkerUtil.getQName(currentElement));

						if (currentElementType instanceof XSDSimpleTypeDefinition) {
							
							XSDSimpleTypeDefinition simpleType = (XSDSimpleTypeDefinition) currentElementType;
							
							visitor.visitLeafElement(currentXPath.clone(),
							                         currentElement,
							                         simpleType,
							                         minOccurs,
							                         maxOccurs);
							
							// A simple-typed leaf has no children or attributes, so its segment is
							// removed at once and it is not pushed onto the stack.
							currentXPath.pop();
						}
						else if (currentElementType instanceof XSDComplexTypeDefinition) {

							XSDComplexTypeDefinition compType = (XSDComplexTypeDefinition) currentElementType;

							//Get all atts for this leaf element.
							ArrayList<XSDAttributeDeclaration> xsdAtts = ZosConnectXsdWalkerUtil.getAttributeDeclarations(currentElement);

							visitor.visitLeafElement(currentXPath.clone(),
							                         currentElement,
							                         compType,
							                         minOccurs,
							                         maxOccurs,
							                         xsdAtts);

							//Keep working through this complex type and adding to the stack
							parentElements.push(currentElement);
						}
					}
					//
					// Process Composite Element
					//
					else if (ZosConnectXsdWalkerUtil.isCompositeElement(currentElement)) {

						currentXPath.push(ZosConnectXsdWalkerUtil.getQName(currentElement));

						// This cast assumes isCompositeElement implies a complex type. Any other
						// type raises a ClassCastException.
						XSDComplexTypeDefinition compType = (XSDComplexTypeDefinition) currentElementType;

						//Get all atts for this composite element.
						ArrayList<XSDAttributeDeclaration> xsdAtts = ZosConnectXsdWalkerUtil.getAttributeDeclarations(currentElement);

						visitor.visitCompositeElement(currentXPath.clone(),
						                             currentElement,
						                             compType,
						                             minOccurs,
						                             maxOccurs,
						                             xsdAtts);

						//Keep working through this complex type and adding to the stack
						parentElements.push(currentElement);

					}
				}
				// -----------------------------
				// Process XSDAttributeDeclaration
				// -----------------------------
				else if (xsdFeat instanceof XSDAttributeDeclaration) {

					currentAttribute = (XSDAttributeDeclaration) xsdFeat;
					// The attribute type is assumed to be simple, because XSD attribute types are
					// always simple types.
					currentAttributeType = (XSDSimpleTypeDefinition) currentAttribute.getType();
					
					currentXPath.push(ZosConnectXsdWalkerUtil.getQName(currentAttribute));
					
					// Check if this is a leaf attribute or a composite attribute.
					if (ZosConnectXsdWalkerUtil.isLeafElement(currentElement)) {
						
						visitor.visitLeafElementAttribute(currentXPath.clone(),
							                             currentElement,
							                             currentAttribute,
							                             currentAttributeType);
					}
					else if (ZosConnectXsdWalkerUtil.isCompositeElement(currentElement)) {
						
						visitor.visitCompositeElementAttribute(currentXPath.clone(),
							                                   currentElement,
							                                   currentAttribute,
							                                   currentAttributeType);
					}
					currentXPath.pop();
				}
			}
			// endOfWalk is reached only when the whole tree has been walked. A stop exception
			// skips it and returns normally, while any other exception propagates to the caller.
			visitor.endOfWalk(globalElement);
		}
		catch (ZosConnectStopWalkException zStopException) {
			//stop the walk
		}
	}
}
