package com.ibm.zosconnect.ui.common.util.xsd.walker;

import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDContentTypeCategory;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDParticleContent;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

/**
 * ZosConnectXsdWalkerUtil provides XSD walker utility functions
 */
public class ZosConnectXsdWalkerUtil implements IZosConnectXsdWalkerUtil {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
											"5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. "+ //$NON-NLS-1$
											"US Government Users Restricted Rights - Use, duplication or disclosure restricted "+ //$NON-NLS-1$
											"by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public static boolean isMemberSequence(XSDElementDeclaration xsdEle) {
		return ZosConnectXsdWalkerUtil.isModelGroupCompositorMember(xsdEle, XSDCompositor.SEQUENCE);
	}
	
	public static boolean isMemberChoice(XSDElementDeclaration xsdEle) {
		return ZosConnectXsdWalkerUtil.isModelGroupCompositorMember(xsdEle, XSDCompositor.CHOICE);
	}
	
	/**
	 * Returns true if specified element's type is xsd:anyType, otherwise false.
	 * 
	 * @param xsdEle
	 * @return
	 */
	public static boolean isOfTypeAnyType(XSDElementDeclaration xsdEle) {
		boolean isAnyType = false;
		
		XSDTypeDefinition xsdType = xsdEle.getType();
		if (xsdType instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition complexType = (XSDComplexTypeDefinition) xsdType;
			isAnyType = ZosConnectXsdWalkerUtil.isOfTypeAnyType(complexType);
		}
		
		return isAnyType;
	}
	
	public static boolean isOfTypeAnyType(XSDTypeDefinition xsdType) {
		boolean isAnyType = false;
		
		//process the element's type
		String typeName = xsdType.getTargetNamespace()+":"+xsdType.getName(); //$NON-NLS-1$
		// Compares the "namespace:name" string against XSD_ANY_TYPE; a null namespace or name
		// becomes the text "null" in this string.
		if (typeName.equals(ZosConnectXsdWalkerUtil.XSD_ANY_TYPE)) {
			isAnyType = true;
		}
		
		return isAnyType;
	}
	
	public static boolean isModelGroupCompositorMember(XSDElementDeclaration xsdEle, int compositorType) {
		boolean isMember = false;
		//get containing particle
		if (xsdEle.eContainer() instanceof XSDParticle) {
			XSDParticle xsdPart = (XSDParticle)xsdEle.eContainer();
			//get containing model group
			if (xsdPart.eContainer() instanceof XSDModelGroup) {
				XSDModelGroup xsdModGrp = (XSDModelGroup)xsdPart.eContainer();
				//check compositor
				XSDCompositor xsdComp = xsdModGrp.getCompositor();
				// Only the direct model group counts; an element in a nested group is judged by
				// its own innermost group.
				if (xsdComp.getValue() == compositorType) {
					isMember = true;
				}
			}
		}
		
		return isMember;
	}
	
	public static boolean isMemberVariableOccurrenceModelGroup(XSDElementDeclaration xsdEle) {
		boolean isMember = false;
		
		//get containing element's particle
		if (xsdEle.eContainer() instanceof XSDParticle) {
			XSDParticle xsdElePart = (XSDParticle)xsdEle.eContainer();
			//get containing element's particle model group
			if (xsdElePart.eContainer() instanceof XSDModelGroup) {
				XSDModelGroup xsdEleModGrp = (XSDModelGroup)xsdElePart.eContainer();
				//get containing model group's particle
				if (xsdEleModGrp.eContainer() instanceof XSDParticle) {
					XSDParticle xsdEleModGrpPart = (XSDParticle)xsdEleModGrp.eContainer();
					//check if min and max occurs differ
					if (xsdEleModGrpPart.getMinOccurs() != xsdEleModGrpPart.getMaxOccurs()) {
						isMember = true;
					}
				}
			}
		}
		
		return isMember;
	}
	
	/**
	 * Returns true if the specified elements have the same type, otherwise false.
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	private static boolean haveSameType(XSDElementDeclaration left, XSDElementDeclaration right) {
		boolean haveSameType = false;
		XSDTypeDefinition leftType = left.getType();
		XSDTypeDefinition rightType = right.getType();
		// A complex type is never the same as a simple type, even if the names agree.
		if (((leftType instanceof XSDComplexTypeDefinition) && (rightType instanceof XSDComplexTypeDefinition)) || 
			((leftType instanceof XSDSimpleTypeDefinition) && (rightType instanceof XSDSimpleTypeDefinition))) {
			if (areSameType(leftType, rightType)) {
				haveSameType = true;
			}
		}
		return haveSameType;
	}
	
	/**
	 * Returns true if the specified types are the same type, otherwise false.
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	private static boolean areSameType(XSDTypeDefinition left, XSDTypeDefinition right) {
		boolean areSameType = false;
		
		// Each side starts as its own random UUID so that a missing or empty namespace or name
		// never matches the other side; two anonymous types therefore compare as different, not
		// equal.
		String leftNmsp = UUID.randomUUID().toString();		//initialise to an unlikely value
		String leftName = UUID.randomUUID().toString();		//initialise to an unlikely value
		String rightNmsp = UUID.randomUUID().toString();	//initialise to an unlikely value
		String rightName = UUID.randomUUID().toString();	//initialise to an unlikely value
		if ((left.getTargetNamespace() != null) && !left.getTargetNamespace().isEmpty()) {
			leftNmsp = left.getTargetNamespace();
		} 
		if ((right.getTargetNamespace() != null) && !right.getTargetNamespace().isEmpty()) {
			rightNmsp = right.getTargetNamespace();
		} 
		if ((left.getName() != null) && !left.getName().isEmpty()) {
			leftName = left.getName();
		}
		if ((right.getName() != null) && !right.getName().isEmpty()) {
			rightName = right.getName();
		}
		// Both namespace and name must match; for example two named types in the same namespace
		// match, but an anonymous type never matches anything, itself included.
		if (leftNmsp.equals(rightNmsp) && leftName.equals(rightName)) {
			areSameType = true;
		}
		return areSameType;
	}
	
	/**
	 * Returns true if the child element is contained by the one of the classes in the parent 
	 * element's complex type tree, otherwise returns false.
	 * 
	 * @param parentXsdEle
	 * @param childXsdEle
	 * @return
	 */
	public static boolean isContainedByElement(XSDElementDeclaration parentXsdEle, XSDElementDeclaration childXsdEle) {
		// An element is never counted as contained by itself, which lets popParentElementStack
		// stop only at a real ancestor.
		if (parentXsdEle.equals(childXsdEle)) {
			return false;
		}
		
		boolean isChild = false;
		
		//check that the parent is of a complex type
		if (parentXsdEle.getType() instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition parentType = (XSDComplexTypeDefinition)parentXsdEle.getType();
			
			//get all complex types in tree
			List<XSDComplexTypeDefinition> complexTypes = ZosConnectXsdWalkerUtil.getAllComplexTypes(parentType);
			//check each complexType in the tree
			Iterator<XSDComplexTypeDefinition> complexIt = complexTypes.iterator();
			while (!isChild && complexIt.hasNext()) {
				XSDComplexTypeDefinition complexType = complexIt.next();
				//use a tree iterator to look through all contents
				TreeIterator<EObject> complexTree = complexType.eAllContents();
				while (!isChild && complexTree.hasNext()) {
					EObject treeObject = complexTree.next();
					if (treeObject instanceof XSDElementDeclaration) {
						XSDElementDeclaration treeXsdEle = (XSDElementDeclaration)treeObject;
						// References are resolved before comparing, so a child declared globally
						// and referenced inside the parent still matches.
						if (treeXsdEle.isElementDeclarationReference()) {
							//if this is a reference, resolve it
							treeXsdEle = treeXsdEle.getResolvedElementDeclaration();
						}
						if (treeXsdEle.equals(childXsdEle)) {
							isChild = true;
						}
					}
				}
			}
		}
		
		return isChild;
	}
	
	/**
	 * Check if the given element declaration has local or global Attributes
	 * 
	 * @param xsdEle The given element declaration
	 * @return true if the given element declaration has attributes, otherwise false.
	 */
	public static boolean hasAttributes(XSDElementDeclaration xsdEle) {
		boolean hasAttributes = false;

		// Get the TypeDefinition from the given ed. It could be a complex type or a simple type
		XSDTypeDefinition xsdType = xsdEle.getType();
		if (xsdType instanceof XSDComplexTypeDefinition) {
			// check if it has attributes
			XSDComplexTypeDefinition complexType = (XSDComplexTypeDefinition) xsdType;
			EList<XSDAttributeUse> attUses = complexType.getAttributeUses();
			Iterator<XSDAttributeUse> attIt = attUses.iterator();
			while (attIt.hasNext() && !hasAttributes) {
				XSDAttributeUse attUse = attIt.next();
				if(attUse.getAttributeDeclaration() != null) {
					// Assign value as true if we have at least one attribute
					hasAttributes = true;
				}
			}
		}

		return hasAttributes;
	}

	/**
	 * Return Attribute Declarations(if any exist) for the given element declaration.
	 * 
	 * @param xsdEle The given element declaration
	 * @return The list of Attribute Declarations
	 */
	public static ArrayList<XSDAttributeDeclaration> getAttributeDeclarations(XSDElementDeclaration xsdEle){
		ArrayList<XSDAttributeDeclaration> atts = new ArrayList<XSDAttributeDeclaration>();

		// Get the TypeDefinition from the given ed. It could be a complex type or a simple type
		XSDTypeDefinition xsdType = xsdEle.getType();
		if (xsdType instanceof XSDComplexTypeDefinition) {
			// get the attributes for the current ed
			XSDComplexTypeDefinition complexType = (XSDComplexTypeDefinition) xsdType;
			EList<XSDAttributeUse> attUses = complexType.getAttributeUses();
			Iterator<XSDAttributeUse> attIt = attUses.iterator();
			while (attIt.hasNext()) {
				XSDAttributeUse attUse = attIt.next();
				XSDAttributeDeclaration att = attUse.getAttributeDeclaration();
				if (att != null) {
					atts.add(att);
				}
			}
		}
		
		return atts;
	}
	
	/**
	 * Maps the given xsdFeat to a QName
	 * 
	 * @param xsdFeat
	 * @return
	 */
	public static ZosConnectXsdXmlQName getQName(XSDFeature xsdFeat) {
		String namespaceURI = xsdFeat.getTargetNamespace();
		String localPart = xsdFeat.getName();
		String prefix = ""; //$NON-NLS-1$
		
		//determine whether the xsdFeature is an element or attribute
		boolean isXmlAttr = false;
		if (xsdFeat instanceof XSDAttributeDeclaration) {
			isXmlAttr = true;
		}
				
		//get the prefix for the qualified namespace
		if (xsdFeat.getSchema() != null) { 
			Map<String, String> pfx2tnsMap = xsdFeat.getSchema().getQNamePrefixToNamespaceMap();
			Iterator<Map.Entry<String, String>> entries = pfx2tnsMap.entrySet().iterator();
			boolean found = false;
			while (!found && entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				// The first prefix found for the namespace wins; if none maps to it the prefix
				// stays empty.
				if (entry.getValue().equals(namespaceURI)) {
					found = true;
					prefix = entry.getKey();
				}
			}
		}
		
		return new ZosConnectXsdXmlQName(namespaceURI, localPart, prefix, isXmlAttr);
	}
	
	/**
	 * Gets the minOccurs of the given xsd element.
	 * 
	 * @param xsdEle
	 * @return
	 */
	public static int getMinOccurs(XSDElementDeclaration xsdEle) {
		// Defaults to 1 when the element is not inside a particle, as with a global declaration.
		int minOccurs = 1;
		if (xsdEle.eContainer() instanceof XSDParticle) {
			XSDParticle xsdPart = (XSDParticle)xsdEle.eContainer();
			minOccurs = xsdPart.getMinOccurs();
		}
		return minOccurs;
	}
	
	/**
	 * Gets the maxOccurs of the given xsd element.
	 * 
	 * @param xsdEle
	 * @return
	 */
	public static int getMaxOccurs(XSDElementDeclaration xsdEle) {
		// Defaults to 1 when the element is not inside a particle.
		int maxOccurs = 1;
		if (xsdEle.eContainer() instanceof XSDParticle) {
			XSDParticle xsdPart = (XSDParticle)xsdEle.eContainer();
			maxOccurs = xsdPart.getMaxOccurs();
		}
		return maxOccurs;
	}

	/**
	 * Answers true if the specified xsd element is a basic element (e.g. like an integer), otherwise
	 * a composite element (like a "list of integer" or a "record with fields of different types").
	 * 
	 * @param xsdEle
	 * @return
	 */
	public static boolean isLeafElement(XSDElementDeclaration xsdEle) {
		boolean isLeafEle = false;
		
		XSDTypeDefinition type = xsdEle.getType();
		// Simple types, and complex types with simple or empty content, count as leaves; mixed and
		// element-only content count as composite.
		if (type instanceof XSDSimpleTypeDefinition) {
			isLeafEle = true;
		} else if (type instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition cType = (XSDComplexTypeDefinition)type; 
			XSDContentTypeCategory cTypeCon = cType.getContentTypeCategory();
			if ((cTypeCon.getValue() == XSDContentTypeCategory.SIMPLE) || 
				(cTypeCon.getValue() == XSDContentTypeCategory.EMPTY)){
			isLeafEle = true;
			} 
		}
		
		return isLeafEle;
	}
	
	public static boolean isCompositeElement(XSDElementDeclaration xsdEle) {
		boolean isCompositeEle = false;
		
		XSDTypeDefinition type = xsdEle.getType();
		if (type instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition cType = (XSDComplexTypeDefinition)type; 
			XSDContentTypeCategory cTypeCon = cType.getContentTypeCategory();
			if ((cTypeCon.getValue() == XSDContentTypeCategory.MIXED) || 
					(cTypeCon.getValue() == XSDContentTypeCategory.ELEMENT_ONLY)){
				isCompositeEle = true;
			} 
		}
		
		return isCompositeEle;
	}

	/**
	 * Return a list of the XSDComplexTypeDefinitions for a complex type.
	 * 
	 * The list [0..n] will be in order from the first base complex type (i.e. [root]),
	 * to the specified derived complex type (i.e [leaf]).
	 * 
	 * The xsd:anyType abstract type is not included. 
	 * 
	 * @param complexType
	 * @return
	 */
	public static List<XSDComplexTypeDefinition> getAllComplexTypes(XSDComplexTypeDefinition complexType) {
		
		List<XSDComplexTypeDefinition> baseTypes = new ArrayList<XSDComplexTypeDefinition>();
		
		XSDTypeDefinition baseType = complexType.getBaseTypeDefinition();
		boolean stopLoop = false;
		// Walks up the base chain to xsd:anyType, a null base or a circular definition; the
		// isCircular check keeps a self-derived type from looping forever.
		while (!stopLoop) {
			if ((baseType == null) ||
				ZosConnectXsdWalkerUtil.isOfTypeAnyType(baseType) ||
				baseType.isCircular()) {
				
				stopLoop = true;
			} else {
				// Simple base types are stepped through but not collected.
				if (baseType instanceof XSDComplexTypeDefinition) {
					
					// Inserting at index 0 puts the base types in root-first order; for C extends
					// B extends A the list becomes [A, B, C].
					baseTypes.add(0, (XSDComplexTypeDefinition)baseType);
				}				
				baseType = baseType.getBaseType();
			}
		}
		// The given type always ends the list, so it is never empty.
		baseTypes.add(complexType);
		
		return baseTypes;
	}
	
	/**
	 * Creates the pre-order "hierarchy" of the xsd schema tree stemming from the specified element.
	 * 
	 * Composite elements (i.e. containers such as record or list) are scanned before the contents they encloses.
	 * 
	 *                   C
	 *                 /   \
	 *              A       B 
	 *              
	 * Visit C, then A, then B.
	 * 
	 * Every XSDFeature will be in the pre-order list, with the exception of reusable
	 * compositors such as model groups and attribute groups.
	 * 
	 * @param xsdEle
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<XSDFeature> getPreOrderContentTree(XSDElementDeclaration xsdEle) throws Exception {
		
		//result
		ArrayList<XSDFeature> preorder = new ArrayList<XSDFeature>();
		//Use to track parent elements of nested containers
		Stack<XSDElementDeclaration> parents = new Stack<XSDElementDeclaration>();
		
		// The parents stack holds the composite ancestors on the current path and is used to
		// reject recursive types.
		getPreorderContentTree(xsdEle, parents, preorder);
		 
		return preorder;
	}
	
	private static void getPreorderContentTree(XSDElementDeclaration currEle, 
											   Stack<XSDElementDeclaration> parents, 
											   ArrayList<XSDFeature> preorder) throws Exception {
		
		if (currEle.isElementDeclarationReference()) {
			//if this is a reference, resolve it
			currEle = currEle.getResolvedElementDeclaration();
		}
		// Before visiting, pops any stacked parent that does not contain this element, so the
		// stack holds only ancestors of the current element.
		getPreorderContentTree_popParentElementStack(parents, currEle);
		
		//process the current element
		if (ZosConnectXsdWalkerUtil.isCompositeElement(currEle)) {
			// Only composites are pushed, so the recursion check below compares against container
			// types alone.
			parents.push(currEle);
		}
		preorder.add(currEle);
		
		// Process the attributes for the current element first,
		// they are processed before sub elements
		XSDTypeDefinition currType = currEle.getType();
		if (currType instanceof XSDComplexTypeDefinition) {
			XSDComplexTypeDefinition currComplexType = (XSDComplexTypeDefinition)currType;

			// If XSDWildcard anyAtt exists then throw an exception
			XSDWildcard anyAtt = currComplexType.getAttributeWildcard();
			// Any attribute wildcard stops the walk; typeName and eleName are built but not passed
			// on.
			if (anyAtt != null) {
				String typeName = IZosConnectXsdSimpleTypes.XSD_TNS_PFX+"anyAttribute"; //$NON-NLS-1$
				String eleName = currEle.getTargetNamespace()+":"+currEle.getName(); //$NON-NLS-1$
				throw new Exception("ERROR_XSD_UNSUPPORTED_XSD_WILDCARD");//$NON-NLS-1$
			}

			EList<XSDAttributeUse> attrUses = currComplexType.getAttributeUses();
			// Attributes are added after the element and before its child elements.
			for (XSDAttributeUse attrUse : attrUses) {
				XSDAttributeDeclaration attr = attrUse.getAttributeDeclaration();
				if (attr != null) {
					preorder.add(attr);
				}
			}

			//recursively process all contents in all complex types in the tree
			List<XSDComplexTypeDefinition> allComplexTypes = ZosConnectXsdWalkerUtil.getAllComplexTypes(currComplexType);
			// Base types are walked root first, so inherited content comes before the derived
			// type's own content.
			for (XSDComplexTypeDefinition nextComplexType: allComplexTypes) {
				List<XSDParticle> allParticles = new ArrayList<XSDParticle>();
				if (nextComplexType.getContent() instanceof XSDParticle) {
					XSDParticle particle = (XSDParticle)nextComplexType.getContent();
					if (particle.getContent() instanceof XSDModelGroup) {
						XSDModelGroup modelGroup = (XSDModelGroup)particle.getContent();
						getPreorderContentTree_getAllParticles(modelGroup, allParticles);
					}
				}
				for (XSDParticle nextParticle: allParticles) {
					XSDParticleContent particleContent = nextParticle.getContent();
					
					//handle child elements
					if ((particleContent != null) && (particleContent instanceof XSDElementDeclaration)) {
						XSDElementDeclaration childEle = (XSDElementDeclaration)particleContent;
						if (childEle.isElementDeclarationReference()) {
							//if this is a reference, resolve it
							childEle = childEle.getResolvedElementDeclaration();
						}
						currType = childEle.getType();
						
						//complex types recursion not supported
						if (ZosConnectXsdWalkerUtil.isCompositeElement(childEle)) {
							//check whether a parent already has the child's type
							boolean isRecursive = false;
							// The same composite type appearing again among its ancestors would
							// make the walk endless, so it is rejected.
							for (int i=0; i < parents.size() && !isRecursive; i++) {
								XSDElementDeclaration parent = parents.get(i);
								if (ZosConnectXsdWalkerUtil.haveSameType(parent, childEle)) {
									isRecursive = true;
								}
							}
							if (isRecursive) {
								String typeName = currType.getTargetNamespace()+":"+currType.getName();	//$NON-NLS-1$
								String eleName = currEle.getTargetNamespace()+":"+currEle.getName();	//$NON-NLS-1$
								throw new Exception("ERROR_XSD_COMPLEX_TYPE_RECURSION");//$NON-NLS-1$
							}
						}
						
						//recursively process the content associated with the child element
						ZosConnectXsdWalkerUtil.getPreorderContentTree(childEle, parents, preorder);
						
						// xsd:any is not supported
					} else if ((particleContent != null) && (particleContent instanceof XSDWildcard)) {
						String typeName = IZosConnectXsdSimpleTypes.XSD_TNS_PFX+"any"; //$NON-NLS-1$
						String eleName = currEle.getTargetNamespace()+":"+currEle.getName(); //$NON-NLS-1$
						throw new Exception("ERROR_XSD_UNSUPPORTED_XSD_WILDCARD");//$NON-NLS-1$
					}
				}
			}

			// Only after the whole type chain are currEle and the entries above it popped, so the
			// derived type's content is still checked against currEle and its ancestors.
			ZosConnectXsdWalkerUtil.getPreorderContentTree_popParentElementStack(parents, currEle);
		}
	}
	
	private static void getPreorderContentTree_popParentElementStack(Stack<XSDElementDeclaration> parentElementStack, 
 													 				 XSDElementDeclaration childElement) {
		boolean popping = true;
        // Stops at the first parent that still contains the child; if none does, the stack ends up
        // empty.
        while (popping && !parentElementStack.isEmpty())  {
        	XSDElementDeclaration parentElement = parentElementStack.peek();
        	if (!ZosConnectXsdWalkerUtil.isContainedByElement(parentElement, childElement)) {
        		parentElementStack.pop();
        	} else {
        		popping = false;
        	}
        }
	}

	/**
	 * NOTE - recursive against nested model groups.
	 * 
	 * @param modelGroup
	 * @param allParts
	 */
	private static void getPreorderContentTree_getAllParticles(XSDModelGroup modelGroup, List<XSDParticle> allParts) {
		// Flattens nested model groups into one list of particles in document order, keeping
		// elements and wildcards.
		for (XSDParticle particle: modelGroup.getParticles()) {
			if (particle.getContent() instanceof XSDModelGroup) {
				XSDModelGroup nestedModelGroup = (XSDModelGroup)particle.getContent();
				getPreorderContentTree_getAllParticles(nestedModelGroup, allParts);
			} else {
				allParts.add(particle);
			}
		}
	}
	
}
