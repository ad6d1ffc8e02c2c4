/*
 * Answers whether any element beneath a given mapping designator's element is the target of some
 * other mapping. The caller builds it with the designator, hands it to an XSD walker, and reads
 * hasMappedDescendant afterwards. startOfWalk gathers the element declarations targeted by every
 * other output designator in the mapping root. Each element visit callback then tests membership
 * in that list, flagging and stopping on the first hit.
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
import com.ibm.zosconnect.ui.mapping.util.ZosConnectMappingUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * A visitor implementation to check for any mapped children of the XSD element
 * corresponding to the specified mapping designator.
 */
public class ZosConnectHasMappedDescendant extends ZosConnectXsdVisitor {
    
    public static final String COPYRIGHT =
    "Licensed Material - Property of Example Vendor. " + //$NON-NLS-1$
    "5655-CEE (C) Copyright Example Vendor 2015, 2016. " + //$NON-NLS-1$
    "All Rights Reserved. " + //$NON-NLS-1$
    "US Government Users Restricted Rights - " + //$NON-NLS-1$
    "Use, duplication or disclosure " + //$NON-NLS-1$
    "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
    
    private MappingDesignator designator;
    private MappingRoot mappingRoot;
    private List<Mapping> mappings;
    private List<XSDElementDeclaration> mappedXsdEle;
    /**
     * Starts false and is only ever set to true, never reset, so an instance answers one walk;
     * create a new one for each question.
     */
    private boolean hasMappedDescendant=false;
    
    /**
     * Create a new instance of ZosConnectHasMappedDescendant
     * 
     * @param designator the designator for the element of interest
     */
    public ZosConnectHasMappedDescendant(MappingDesignator designator){
        this.designator = designator;
    }

	/**
	 * Must run before any visit callback, because mappedXsdEle stays null until here and a visit
	 * without it would fail on the contains call.
	 */
	public void startOfWalk(XSDElementDeclaration xsdGlobalEle) throws Exception {
		// prevent anyone walking into this visitor with a simple node
		if (ZosConnectXsdUtil.isSimpleElement(xsdGlobalEle)) {
			// A simple element has no descendants to find, so the walk is refused outright and the
			// flag stays false.
			throw new ZosConnectStopWalkException();
		}
		
		// Mappings are gathered from the root of the designator's mapping, not just its own
		// mapping, so a descendant mapped anywhere in that root is found.
		this.mappingRoot = ModelUtils.getMappingRoot(designator);
		this.mappings = ModelUtils.getAllNestedMappings(mappingRoot);
		
		//build up the set of all mapped xsd element declarations
		mappedXsdEle = new ArrayList<XSDElementDeclaration>();
		for( Mapping mapping : mappings ) {
			//use the output designators of each mapping, other than the designator of interest
			if (ListUtilz.notEmpty(mapping.getOutputs()) ) {
			    for( MappingDesignator output : mapping.getOutputs() ){
			        // The reference comparison skips only this exact designator object, so outputs
			        // of other mappings that resolve to the same element still count; outputs
			        // whose object is not an XMLDataContentNode are ignored.
			        if( output != designator && output.getObject() instanceof XMLDataContentNode ){
			            XSDElementDeclaration outputXsdEle = ZosConnectMappingUtil.getXSDElementDeclaration( 
			                    (EObject)output.getObject() );
			            // Duplicates may be added when several mappings target one element; they
			            // do not change the contains result.
			            mappedXsdEle.add(outputXsdEle);
			        }
			    }
			}
		}
	}

	@Override
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath, XSDElementDeclaration xsdEle,
			XSDSimpleTypeDefinition simpleType, int minOccurs, int maxOccurs) throws Exception {
	    if( mappedXsdEle.contains(xsdEle) ){
	        hasMappedDescendant = true;
	        // Setting the flag before throwing keeps the answer even though the walk ends at the
	        // first match.
	        throw new ZosConnectStopWalkException();
	    }
	}

	@Override
	public void visitLeafElement(ZosConnectXsdXmlXPath xmlXPath, XSDElementDeclaration xsdEle,
			XSDComplexTypeDefinition complexType, int minOccurs, int maxOccurs,
			ArrayList<XSDAttributeDeclaration> xsdAtts) throws Exception {
        if( mappedXsdEle.contains(xsdEle) ){
            hasMappedDescendant = true;
            throw new ZosConnectStopWalkException();
        }
	}

	@Override
	public void visitCompositeElement(ZosConnectXsdXmlXPath xmlXPath, XSDElementDeclaration xsdEle,
			XSDComplexTypeDefinition complexType, int minOccurs, int maxOccurs,
			ArrayList<XSDAttributeDeclaration> xsdAtts) throws Exception {
        if( mappedXsdEle.contains(xsdEle) ){
            hasMappedDescendant = true;
            throw new ZosConnectStopWalkException();
        }
	}

	/**
	 * Attributes are not examined, so a mapped attribute alone never makes hasMappedDescendant
	 * true.
	 */
	@Override
	public void visitLeafElementAttribute(ZosConnectXsdXmlXPath xmlXPath, XSDElementDeclaration xsdEle,
			XSDAttributeDeclaration xsdAtt, XSDSimpleTypeDefinition simpleType) throws Exception {
	    // nothing to do here
	}

	@Override
	public void visitCompositeElementAttribute(ZosConnectXsdXmlXPath xmlXPath, XSDElementDeclaration xsdEle,
			XSDAttributeDeclaration xsdAtt, XSDSimpleTypeDefinition simpleType) throws Exception {
	    // nothing to do here
	}

    public void endOfWalk(XSDElementDeclaration xsdGlobalEle) throws Exception {
		// nothing to do here
	}

    /**
     * @return the hasMappedDescendant
     */
    public boolean hasMappedDescendant() {
        return hasMappedDescendant;
    }
}
