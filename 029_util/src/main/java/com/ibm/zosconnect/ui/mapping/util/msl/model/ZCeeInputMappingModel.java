/*
 * Indexes the mappings of a request-side mapping root by where their data comes from or goes to,
 * so callers can find the mapping for a given header, path parameter, query parameter or body
 * path. The inherited visitor hooks fill the index maps during a walk: move mappings are keyed by
 * the local name of their first input designator, and assign and remove mappings by the full path
 * of their first output designator. A second set of maps holds Swagger parameter objects, and
 * these are filled only through the setters. The lookup methods then join a parameter name to its
 * move mapping's target designator, XSD element or XSD simple type.
 */
package com.ibm.zosconnect.ui.mapping.util.msl.model;

import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

public class ZCeeInputMappingModel extends ZCeeMappingModel {
	public static final String COPYRIGHT =
        "Licensed Material - Property of Example Corp. "                  + //$NON-NLS-1$
        "5655-CEE (C) Copyright Example Corp. 2015, 2018. All Rights "   + //$NON-NLS-1$
        "Reserved. US Government Users Restricted Rights - Use, "         + //$NON-NLS-1$
        "duplication or disclosure restricted by GSA ADP Schedule "       + //$NON-NLS-1$
        "Contract with Example Corp."; //$NON-NLS-1$

    /**
     * Keyed by the source parameter's local name, one map per parameter kind; a later mapping with
     * the same name replaces the earlier value but keeps the original insertion position.
     */
    private LinkedHashMap<String, Mapping> headerParamNameToMoveMapping;
    private LinkedHashMap<String, Mapping> pathParamNameToMoveMapping;
    private LinkedHashMap<String, Mapping> queryParamNameToMoveMapping;
    /**
     * Keyed by the target's full path built with a "/" separator; the assign and remove maps are
     * filled independently, so one path can appear in both.
     */
    private LinkedHashMap<String, Mapping> bodyPathToAssignMapping;
    private LinkedHashMap<String, Mapping> bodyPathToRemoveMapping;
    /**
     * Not touched by the walk; they hold only what setHeaderParameter, setPathParameter and
     * setQueryParameter put in, keyed by each parameter's getName().
     */
    private LinkedHashMap<String, HeaderParameter> headerParamNameToParameter;
    private LinkedHashMap<String, PathParameter> pathParamNameToParameter;
    private LinkedHashMap<String, QueryParameter> queryParamNameToParameter;

    public ZCeeInputMappingModel() {
    	headerParamNameToMoveMapping = new LinkedHashMap<String, Mapping>();
    	pathParamNameToMoveMapping = new LinkedHashMap<String, Mapping>();
    	queryParamNameToMoveMapping = new LinkedHashMap<String, Mapping>();
    	bodyPathToAssignMapping = new LinkedHashMap<String, Mapping>();
    	bodyPathToRemoveMapping = new LinkedHashMap<String, Mapping>();
    	headerParamNameToParameter = new LinkedHashMap<String, HeaderParameter>();
    	pathParamNameToParameter = new LinkedHashMap<String, PathParameter>(); 
    	queryParamNameToParameter = new LinkedHashMap<String, QueryParameter>();
    }

    @Override
    public void startOfWalk(MappingRoot mappingRoot, List<Mapping> allMappings) throws Exception {
        // Only delegates, so the root and the full mapping list are stored by the base class.
        super.startOfWalk(mappingRoot, allMappings);
    }

	@Override
	public void visitMoveMapping(Mapping mapping) throws Exception {
        // The base call comes first so every move mapping lands in the inherited list, including
        // those the switch below ignores.
        super.visitMoveMapping(mapping);

		MappingDesignator inputDesignator = ZCeeMappingUtil.getFirstInputDesignator(mapping);
		
		// The group of the first input designator picks the index; a mapping whose source is a
		// header named "X" is stored under "X" in the header map, and other groups are kept only
		// in the inherited list.
		switch (ZCeeMappingUtil.getDesignatorGroup(inputDesignator)) {
			case INPUT_HEADER: {
				String headerName = ZCeeMappingUtil.getDesignatorLocalName(inputDesignator);
				headerParamNameToMoveMapping.put(headerName, mapping);
				break;
			}
			case INPUT_PATH_PARAMETER: {
				String pathParamName = ZCeeMappingUtil.getDesignatorLocalName(inputDesignator);
				pathParamNameToMoveMapping.put(pathParamName, mapping);
				break;
			}
			case INPUT_QUERY_PARAMETER: {
				String queryParamName = ZCeeMappingUtil.getDesignatorLocalName(inputDesignator);
				queryParamNameToMoveMapping.put(queryParamName, mapping);
				break;
			}
			default:
				break;
		}
    }

    @Override
    public void visitAssignMapping(Mapping mapping) throws Exception {
        super.visitAssignMapping(mapping);
        
		// Assign mappings are indexed by their output side, since an assignment has a target but
		// the key here never uses an input.
		MappingDesignator outputDesignator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
		
		switch (ZCeeMappingUtil.getDesignatorGroup(outputDesignator)) {
			case INPUT_BODY: {
				// Keys only match lookups built from the same "/" separator.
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
        
		// Same keying as assign mappings, restricted to the INPUT_BODY group.
		MappingDesignator outputDesignator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
		
		switch (ZCeeMappingUtil.getDesignatorGroup(outputDesignator)) {
			case INPUT_BODY: {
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
    
    /**
     * The returned maps are the live fields, so changes a caller makes are seen by every later
     * lookup.
     */
    public Map<String, Mapping> getHeaderParamNameToMoveMapping() {
		return headerParamNameToMoveMapping;
	}
    
    public Map<String, Mapping> getPathParamNameToMoveMapping() {
		return pathParamNameToMoveMapping;
	}
    
    public Map<String, Mapping> getQueryParamNameToMoveMapping() {
		return queryParamNameToMoveMapping;
	}

    public Map<String, Mapping> getBodyPathToAssignMapping() {
		return bodyPathToAssignMapping;
	}
    
    public Map<String, Mapping> getBodyPathToRemoveMapping() {
		return bodyPathToRemoveMapping;
	}
    
    public Map<String, HeaderParameter> getHeaderParamNameToParameter() {
		return headerParamNameToParameter;
	}
    
    public Map<String, PathParameter> getPathParamNameToParameter() {
		return pathParamNameToParameter;
	}
    
    public Map<String, QueryParameter> getQueryParamNameToParameter() {
		return queryParamNameToParameter;
	}
    
    /**
     * Returns null when no parameter with that name was set.
     */
    public HeaderParameter getHeaderParameter(String headerParamName) {
    	return headerParamNameToParameter.get(headerParamName);
    }
    
    public PathParameter getPathParameter(String pathParamName) {
    	return pathParamNameToParameter.get(pathParamName);
    }
    
    public QueryParameter getQueryParameter(String queryParamName) {
    	return queryParamNameToParameter.get(queryParamName);
    }
    
    /**
     * A second parameter with the same name replaces the first in the map.
     */
    public void setHeaderParameter(HeaderParameter headerParameter) {
		headerParamNameToParameter.put(headerParameter.getName(), headerParameter);
    }
	
	public void setPathParameter(PathParameter pathParameter) {
		pathParamNameToParameter.put(pathParameter.getName(), pathParameter);
    }

	
	public void setQueryParameter(QueryParameter queryParameter) {
		queryParamNameToParameter.put(queryParameter.getName(), queryParameter);
    }

    /**
     * Returns a new list, so the caller may change it without touching the map; order follows
     * first insertion of each name.
     */
    public List<HeaderParameter> getHeaderParameters() {
    	List<HeaderParameter> retVal = new ArrayList<HeaderParameter>();
    	retVal.addAll(headerParamNameToParameter.values());
    	return retVal;
    }

    public List<PathParameter> getPathParameters() {
    	List<PathParameter> retVal = new ArrayList<PathParameter>();
    	retVal.addAll(pathParamNameToParameter.values());
    	return retVal;
    }

    public List<QueryParameter> getQueryParameters() {
    	List<QueryParameter> retVal = new ArrayList<QueryParameter>();
    	retVal.addAll(queryParamNameToParameter.values());
    	return retVal;
    }
    
	/**
	 * Returns null both when no move mapping exists for the name and when its first output
	 * designator has no object attached.
	 */
	public MappingDesignator getHeaderParameterTargetDesignator(String headerParamName) {	
		MappingDesignator designator = null;

		Mapping mapping = headerParamNameToMoveMapping.get(headerParamName);
	
		if (mapping != null) {
			designator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			if (designator.getObject() == null)
				designator = null;
		}
		
		return designator;
	}
	
	public MappingDesignator getPathParameterTargetDesignator(String pathParamName) {	
		MappingDesignator designator = null;

		Mapping mapping = pathParamNameToMoveMapping.get(pathParamName);
	
		if (mapping != null) {
			designator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			if (designator.getObject() == null)
				designator = null;
		}
		
		return designator;
	}
	
	public MappingDesignator getQueryParameterTargetDesignator(String queryParamName) {	
		MappingDesignator designator = null;

		Mapping mapping = queryParamNameToMoveMapping.get(queryParamName);
	
		if (mapping != null) {
			designator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			if (designator.getObject() == null)
				designator = null;
		}
		
		return designator;
	}
	
	/**
	 * Unlike the designator lookup, this does not filter on a missing object; it passes the output
	 * designator's object as an EObject to the utility.
	 */
	public XSDElementDeclaration getHeaderParamTargetXsdElement(String headerParamName) {
		XSDElementDeclaration xsdEle = null;
		
		Mapping mapping = headerParamNameToMoveMapping.get(headerParamName);
		
		if (mapping != null) {
			MappingDesignator output = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			xsdEle = ZCeeMappingUtil.getXSDElementDeclaration((EObject) output.getObject());
		}
		
		return xsdEle;
	}
	
	public XSDElementDeclaration getPathParamTargetXsdElement(String pathParamName) {
		XSDElementDeclaration xsdEle = null;
		
		Mapping mapping = pathParamNameToMoveMapping.get(pathParamName);
		
		if (mapping != null) {
			MappingDesignator output = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			xsdEle = ZCeeMappingUtil.getXSDElementDeclaration((EObject) output.getObject());
		}
		
		return xsdEle;
	}
	
	public XSDElementDeclaration getQueryParamTargetXsdElement(String queryParamName) {
		XSDElementDeclaration xsdEle = null;
		
		Mapping mapping = queryParamNameToMoveMapping.get(queryParamName);
		
		if (mapping != null) {
			MappingDesignator output = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			xsdEle = ZCeeMappingUtil.getXSDElementDeclaration((EObject) output.getObject());
		}
		
		return xsdEle;
	}
	
	/**
	 * Derives the simple type from the same first output designator used by the designator and
	 * element lookups.
	 */
	public XSDSimpleTypeDefinition getHeaderParamTargetXsdType(String headerParamName) {
		XSDSimpleTypeDefinition xsdType = null;
		
		Mapping mapping = headerParamNameToMoveMapping.get(headerParamName);
		
		if (mapping != null) {
			MappingDesignator output = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			xsdType = ZCeeMappingUtil.getXsdSimpleType(output);
		}
		
		return xsdType;
	}
	
	public XSDSimpleTypeDefinition getPathParamTargetXsdType(String pathParamName) {
		XSDSimpleTypeDefinition xsdType = null;
		
		Mapping mapping = pathParamNameToMoveMapping.get(pathParamName);
		
		if (mapping != null) {
			MappingDesignator output = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			xsdType = ZCeeMappingUtil.getXsdSimpleType(output);
		}
		
		return xsdType;
	}
	
	public XSDSimpleTypeDefinition getQueryParamTargetXsdType(String queryParamName) {
		XSDSimpleTypeDefinition xsdType = null;
		
		Mapping mapping = queryParamNameToMoveMapping.get(queryParamName);
		
		if (mapping != null) {
			MappingDesignator output = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			xsdType = ZCeeMappingUtil.getXsdSimpleType(output);
		}
		
		return xsdType;
	}
}
