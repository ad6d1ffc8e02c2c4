/*
 * Decides whether any element in the XSD tree being walked is the target of another mapping in the
 * same mapping root as the given designator. At the start it gathers the element declarations of
 * every output designator that is an XML data content node, across all nested mappings, skipping
 * the designator itself. Each leaf or composite element visited is then checked against that list.
 * The first match sets the flag and throws a stop exception. Attributes are ignored. Read
 * hasMappedDescendant once the walk has finished.
 */
package com.ibm.zosconnect.ui.mapping.util.visitors;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectStopWalkException;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdVisitor;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdXmlXPath;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

public class HasMappedDescendantVisitor extends ZosConnectXsdVisitor {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-CEE (C) Copyright IBM Corp. 2015, 2017. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	//Private fields
	private MappingDesignator designator;
	private MappingRoot mappingRoot;
	private List<Mapping> mappings;
	private List<XSDElementDeclaration> mappedXsdEle;
	private boolean hasMappedDescendant = false;
	
	public HasMappedDescendantVisitor(MappingDesignator designator) {
		super();
		this.designator = designator;
	}
	
	@Override
	public void startOfWalk(XSDElementDeclaration xsdEle) throws Exception {
		// A simple-typed start element has no descendants, so the walk is stopped before any list
		// is built and hasMappedDescendant stays false.
		if (ZosConnectXsdUtil.isSimpleElement(xsdEle)) {
			throw new ZosConnectStopWalkException();
		}
		// Targets come from every nested mapping in the designator's whole mapping root, not only
		// those under this element. Matching them against the elements actually visited later
		// narrows them to this tree.
		mappingRoot = ModelUtils.getMappingRoot(designator);
		mappings = ModelUtils.getAllNestedMappings(mappingRoot);
		mappedXsdEle = new ArrayList<XSDElementDeclaration>();
		for (Mapping mapping : mappings) {
			if (ListUtilz.notEmpty(mapping.getOutputs())) {
				for (MappingDesignator output : mapping.getOutputs()) {
					// The identity comparison skips the designator this check was built for, so an
					// element mapped only through it does not count. Outputs whose object is not
					// an XML data content node are ignored.
					if (output != designator && 
							output.getObject() instanceof XMLDataContentNode) {
						XSDElementDeclaration outputXsdEle = ZCeeMappingUtil
								.getXSDElementDeclaration((EObject) output.getObject());
						mappedXsdEle.add(outputXsdEle);
					}
				}
			}
		}
	}

	@Override
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath,
			XSDElementDeclaration xsdEle, XSDSimpleTypeDefinition simpleType,
			int minOccurs, int maxOccurs) throws Exception {
		if (mappedXsdEle.contains(xsdEle)) {
			// A mapped descendant was found, so the rest of the walk is not needed
			hasMappedDescendant = true;
			throw new ZosConnectStopWalkException();	
		}
	}

	@Override
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath,
			XSDElementDeclaration xsdEle, XSDComplexTypeDefinition complexType,
			int minOccurs, int maxOccurs, ArrayList<XSDAttributeDeclaration> xsdAtts)
			throws Exception {
		// Same check as the simple-typed leaf case, so a complex-typed leaf that is itself a
		// mapping target also counts.
		if (mappedXsdEle.contains(xsdEle)) {
			hasMappedDescendant = true;
			throw new ZosConnectStopWalkException();
		}
	}

	@Override
	public void visitCompositeElement(ZosConnectXsdXmlXPath xmlXPath,
			XSDElementDeclaration xsdEle, XSDComplexTypeDefinition complexType,
			int minOccurs, int maxOccurs, ArrayList<XSDAttributeDeclaration> xsdAtts)
			throws Exception {
		// A mapped composite element counts by itself, whether or not anything below it is mapped.
		if (mappedXsdEle.contains(xsdEle)) {
			hasMappedDescendant = true;
			throw new ZosConnectStopWalkException();
		}
	}

	/**
	 * Attributes are not checked, so only element declarations can set the flag.
	 */
	@Override
	public void visitLeafElementAttribute(ZosConnectXsdXmlXPath xmlXPath,
			XSDElementDeclaration xsdEle, XSDAttributeDeclaration xsdAtt,
			XSDSimpleTypeDefinition simpleType) throws Exception {
		//do nothing
	}

	@Override
	public void visitCompositeElementAttribute(ZosConnectXsdXmlXPath xmlXPath,
			XSDElementDeclaration xsdEle, XSDAttributeDeclaration xsdAtt,
			XSDSimpleTypeDefinition simpleType) throws Exception {
		//do nothing
	}

	@Override
	public void endOfWalk(XSDElementDeclaration globalEle) throws Exception {
		//do nothing
	}
	
	/**
	 * False both when no visited element matched and when the walk stopped at a simple-typed start
	 * element.
	 */
	public boolean hasMappedDescendant() {
		return hasMappedDescendant;
	}
}
