/*
 * Indexes the mappings of a response-side mapping root by the output header or body location they
 * fill. During a walk, move mappings whose first output designator is an output header are keyed
 * by that header's local name, while assign mappings go to a header or body index and remove
 * mappings only to the body index. Swagger header properties are held separately and filled only
 * through setHeaderProperty. The lookups join a header name to its move mapping's source
 * designator, XSD element or simple type, mirroring the input model with the two sides reversed.
 */
package com.ibm.zosconnect.ui.mapping.util.msl.model;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import io.swagger.models.properties.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

public class ZCeeOutputMappingModel extends ZCeeMappingModel {
	public static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp. "                  + //$NON-NLS-1$
        "5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights "   + //$NON-NLS-1$
        "Reserved. US Government Users Restricted Rights - Use, "         + //$NON-NLS-1$
        "duplication or disclosure restricted by GSA ADP Schedule "       + //$NON-NLS-1$
        "Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Keyed by the output header's local name; a repeated name replaces the mapping but keeps its
	 * first position.
	 */
	private LinkedHashMap<String, Mapping> headerParamNameToMoveMapping;
	private LinkedHashMap<String, Mapping> headerParamNameToAssignMapping;
	private LinkedHashMap<String, Mapping> bodyPathToAssignMapping;
	private LinkedHashMap<String, Mapping> bodyPathToRemoveMapping;
	/**
	 * Not filled by the walk; only setHeaderProperty adds entries, keyed by the property's
	 * getName().
	 */
	private LinkedHashMap<String, Property> headerParamNameToProperty;
	
	public ZCeeOutputMappingModel() {
		headerParamNameToMoveMapping = new LinkedHashMap<String, Mapping> ();
		headerParamNameToAssignMapping = new LinkedHashMap<String, Mapping>();
		bodyPathToAssignMapping = new LinkedHashMap<String, Mapping>();
		bodyPathToRemoveMapping = new LinkedHashMap<String, Mapping>();
		headerParamNameToProperty = new LinkedHashMap<String, Property>();
	}
	
	@Override
	public void startOfWalk(MappingRoot mappingRoot, List<Mapping> allMappings) throws Exception {
		super.startOfWalk(mappingRoot, allMappings);
	}

	@Override
	public void visitMoveMapping(Mapping mapping) throws Exception {
		super.visitMoveMapping(mapping);
		
		// Keyed by the output designator, where the input model keys its move mappings by the
		// input designator.
		MappingDesignator outputDesignator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
		
		switch (ZCeeMappingUtil.getDesignatorGroup(outputDesignator)) {
			case OUTPUT_HEADER: {
				String headerName = ZCeeMappingUtil.getDesignatorLocalName(outputDesignator);
				headerParamNameToMoveMapping.put(headerName, mapping);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void visitAssignMapping(Mapping mapping) throws Exception {
		super.visitAssignMapping(mapping);
		
		MappingDesignator outputDesignator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
		
		// Assignments are split by output group: headers by local name, body targets by their "/"
		// full path.
		switch (ZCeeMappingUtil.getDesignatorGroup(outputDesignator)) {
			case OUTPUT_HEADER: {
				String headerName = ZCeeMappingUtil.getDesignatorLocalName(outputDesignator);
				headerParamNameToAssignMapping.put(headerName, mapping);
				break;
			}
			case OUTPUT_BODY: {
				String bodyPath = ZCeeMappingUtil.getDesignatorFullPath(outputDesignator, "/");
				bodyPathToAssignMapping.put(bodyPath, mapping);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void visitRemoveMapping(Mapping mapping) throws Exception {
		super.visitRemoveMapping(mapping);
		
		MappingDesignator outputDesignator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
		
		// Only body targets are indexed for remove mappings; a remove aimed at a header is kept
		// only in the inherited list.
		switch (ZCeeMappingUtil.getDesignatorGroup(outputDesignator)) {
			case OUTPUT_BODY: {
				String bodyPath = ZCeeMappingUtil.getDesignatorFullPath(outputDesignator, "/");
				bodyPathToRemoveMapping.put(bodyPath, mapping);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void endOfWalk(MappingRoot mappingRoot) throws Exception {
		super.endOfWalk(mappingRoot);
	}
	
	public Map<String, Mapping> getHeaderParamNameToMoveMapping() {
		return headerParamNameToMoveMapping;
	}

	public Map<String, Mapping> getBodyPathToAssignMapping() {
		return bodyPathToAssignMapping;
	}
	
	public Map<String, Mapping> getBodyPathToRemoveMapping() {
		return bodyPathToRemoveMapping;
	}
	
	public Map<String, Mapping> getHeaderParamNameToAssignMapping() {
		return headerParamNameToAssignMapping;
	}
	
	public Map<String, Property> getHeaderParamNameToProperty() {
		return headerParamNameToProperty;
	}
	
	public Property getHeaderProperty(String headerParamName) {
    	return headerParamNameToProperty.get(headerParamName);
    }
	
    /**
     * Returns a fresh list in the map's insertion order, so changes to it do not reach the model.
     */
    public List<Property> getHeaderPropertys() {
    	List<Property> retVal = new ArrayList<Property>();
    	retVal.addAll(headerParamNameToProperty.values());
    	return retVal;
    }
    
    /**
     * A later property with the same name overwrites the earlier one.
     */
    public void setHeaderProperty(Property headerProperty) {
		headerParamNameToProperty.put(headerProperty.getName(), headerProperty);
    }
	
	/**
	 * Looks at the input side of the header's move mapping and returns null when no mapping exists
	 * or its first input designator has no object.
	 */
	public MappingDesignator getHeaderPropertySourceDesignator(String headerParamName) {
		MappingDesignator designator = null;

		Mapping mapping = headerParamNameToMoveMapping.get(headerParamName);
	
		if (mapping != null) {
			designator = ZCeeMappingUtil.getFirstInputDesignator(mapping);
			if (designator.getObject() == null)
				designator = null;
		}
		
		return designator;
	}
	
	/**
	 * Reads the XSD element from the first input designator's object, without the null-object
	 * filter used by the designator lookup.
	 */
	public XSDElementDeclaration getHeaderParamSourceXsdElement(String headerParamName) {
		XSDElementDeclaration xsdEle = null;
		
		Mapping mapping = headerParamNameToMoveMapping.get(headerParamName);
		
		if (mapping != null) {
			MappingDesignator input = ZCeeMappingUtil.getFirstInputDesignator(mapping);
			xsdEle = ZCeeMappingUtil.getXSDElementDeclaration((EObject) input.getObject());
		}
		
		return xsdEle;
	}
	
	public XSDSimpleTypeDefinition getHeaderParamSourceXsdType(String headerParamName) {
		XSDSimpleTypeDefinition xsdType = null;
		
		Mapping mapping = headerParamNameToMoveMapping.get(headerParamName);
		
		if (mapping != null) {
			MappingDesignator input = ZCeeMappingUtil.getFirstInputDesignator(mapping);
			xsdType = ZCeeMappingUtil.getXsdSimpleType(input);
		}
		
		return xsdType;
	}
}
