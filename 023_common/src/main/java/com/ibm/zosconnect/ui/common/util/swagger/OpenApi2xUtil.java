/*
 * Maps XSD element declarations and simple types onto Swagger 2.0 parameters and properties, and
 * adds helpers for API paths, parameter lookup, document parsing and value checks. Each facet
 * setter first clears its target and then copies format, length limits, numeric bounds and
 * sometimes a default from the XSD facets; for arrays the facets go onto the items. Both type
 * mappings switch on the ID from the shared simple-types instance and fall back to string. The
 * range checks read back the bounds that the facet setters write, and the date check uses the two
 * static date fields together.
 */
package com.ibm.zosconnect.ui.common.util.swagger;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.annotations.HttpIn;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.MapUtilz;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;

import io.swagger.models.Operation;
import io.swagger.models.Path;
import io.swagger.models.Swagger;
import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;
import io.swagger.models.properties.AbstractNumericProperty;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.BooleanProperty;
import io.swagger.models.properties.DecimalProperty;
import io.swagger.models.properties.DoubleProperty;
import io.swagger.models.properties.FloatProperty;
import io.swagger.models.properties.IntegerProperty;
import io.swagger.models.properties.LongProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.StringProperty;
import io.swagger.util.Json;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.xsd.XSDConstrainingFacet;
import org.eclipse.xsd.XSDConstraint;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDMaxExclusiveFacet;
import org.eclipse.xsd.XSDMaxFacet;
import org.eclipse.xsd.XSDMaxInclusiveFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinExclusiveFacet;
import org.eclipse.xsd.XSDMinFacet;
import org.eclipse.xsd.XSDMinInclusiveFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.osgi.framework.Version;

@SuppressWarnings("restriction")
public class OpenApi2xUtil {
	
    public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-CEE (C) Copyright Examplesoft 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
    /**
     * Shared simple-type classifier; every facet method and both type switches ask it whether a
     * type is string, decimal or float, or for its type ID.
     */
    private static final IZosConnectXsdSimpleTypes xsdSimpleTypes = ZosConnectXsdSimpleTypes.getInstance();
    /**
     * Parses the value in isValidDateFormatValue; it works with openApiDatePattern, which checks
     * the digit layout that parsing alone leaves open.
     */
    private static final DateTimeFormatter openApiDateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
    private static final Pattern openApiDatePattern = Pattern.compile("[0-9]{4}\\-[0-9]{2}\\-[0-9]{2}");
    
    /* ---------------------------------------- Paths ---------------------------------------- */
    
    public static String stripQueryParameters(String path) {
    	
    	// Null, empty and whitespace-only paths all give "", never null.
    	if (StringUtils.isBlank(path)) {
    		return "";
    	}
    	
    	// The cut is at the last '?', so "/a?x=1?y" becomes "/a?x=1" and a path with no '?' comes
    	// back unchanged.
    	int firstQPNdx = path.lastIndexOf("?");
    	if (firstQPNdx != -1) {
    		path = path.substring(0, firstQPNdx);
    	}
    	
    	return path;
    }
    
    /* -------------------------------------- Parameters --------------------------------------- */
    
    public static Set<PathParameter> getPathParametersFromPath(String path) {
    	
    	// Every parameter found gets type string, required true and in path; the caller must
    	// retype them if the schema says otherwise.
    	Set<PathParameter> parameters = new HashSet<PathParameter>();
    	
    	if (StringUtils.isBlank(path)) {
    		return parameters;
    	}
    	
    	// Names seen so far; this set, not the PathParameter set, keeps one parameter per name.
    	Set<String> parameterNames = new HashSet<String>(); 
    	
    	// check for parameters encoded in the API path
    	int leftBraceIx = path.indexOf("{");
    	String remainingStr = path;
    	
    	while (leftBraceIx != -1) { 	
			// From here on remainingStr starts with '{', so the name runs from index 1 to the
			// first '}' after it.
			remainingStr = remainingStr.substring(leftBraceIx);
			int rightBraceIx = remainingStr.indexOf("}"); 
	
			// An unclosed '{' ends the scan, and any later braces are ignored.
			if (rightBraceIx == -1) {
				break;
			}
			
			PathParameter pp = new PathParameter();
			// For "/acct/{id}/items/{item}" the first pass takes "id" and the second takes "item";
			// "{}" gives an empty name.
			pp.setName(remainingStr.substring(1, rightBraceIx));
			pp.setType("string");
			pp.setRequired(true);
			pp.setIn(HttpIn.PATH.value());
			
			// A repeated name such as "/{id}/x/{id}" yields only one parameter.
			if (!parameterNames.contains(pp.getName())) {
		    	parameterNames.add(pp.getName());		// need to remain unique
				parameters.add(pp);
			}	
			
			// Keeps the '}' so that the next indexOf search starts after the name just read.
			remainingStr = remainingStr.substring(rightBraceIx);
			leftBraceIx = remainingStr.indexOf("{");
		}
    	return parameters;
    }
    
    public static Set<QueryParameter> getQueryParametersFromPath(String path) {
    	
    	// Every token becomes a required string query parameter; blank paths and paths with no '?'
    	// give an empty set.
    	Set<QueryParameter> parameters = new HashSet<QueryParameter>();
    	
    	if (StringUtils.isBlank(path)) {
    		return parameters;
    	}
    	
    	Set<String> parameterNames = new HashSet<String>();
    	
    	// check for query parameters encoded in the API path
    	int firstQPNdx = StringUtils.lastIndexOf(path, "?"); 	
    	if(firstQPNdx != -1){
            path = StringUtils.substring(path, firstQPNdx + 1);			    
        	// StringUtils.split drops empty tokens, so "?a&&b" gives "a" and "b". Tokens are taken
        	// whole, so "?x=1&y" gives the names "x=1" and "y".
        	String tokens[] = StringUtils.split(path, "&");
        	for(int i = 0; i < tokens.length; i++){
    			QueryParameter qp = new QueryParameter();
    			qp.setName(tokens[i]);
    			qp.setType("string");
    			qp.setRequired(true);
    			qp.setIn(HttpIn.QUERY.value());
    			// Repeated tokens, such as "?a&a", yield one parameter.
    			if (!parameterNames.contains(qp.getName())) {
    				parameters.add(qp);
    		    	parameterNames.add(qp.getName());		// need to remain unique
    			}  		
        	} 
        	return parameters;
        }
    	
    	return parameters;
    }
    
    public static Parameter getParameter(List<Parameter> parameters, String name) {
    	
    	// A null or empty list gives null, the same result as no match.
    	if (ListUtilz.isEmpty(parameters)) {
    		return null;
    	}
    	
    	Parameter retVal = null;
    	
    	// The loop stops at the first match, so with duplicate names the earliest in the list
    	// wins.
    	for (Iterator<Parameter> parameterIt = parameters.iterator() ; 
    			retVal == null && parameterIt.hasNext();) {
    		Parameter nextParameter = parameterIt.next();
    		// The instanceof test skips null entries. StringUtils.equals is null-safe, so a null
    		// name matches a parameter whose name is null.
    		if (nextParameter instanceof Parameter 
    				&& StringUtils.equals(name, nextParameter.getName())) {
    			retVal = nextParameter;
    		}
    	}
    	
    	return retVal;
    }
    
    public static HeaderParameter getHeaderParameter(List<Parameter> parameters, String name) {
    	
    	// The typed lookups below work like getParameter but also filter by kind, so a same-named
    	// parameter of another kind is passed over.
    	if (ListUtilz.isEmpty(parameters)) {
    		return null;
    	}
    	
    	HeaderParameter retVal = null;
    	
    	for (Iterator<Parameter> parameterIt = parameters.iterator() ; 
    			retVal == null && parameterIt.hasNext();) {
    		Parameter nextParameter = parameterIt.next();
    		// Only header parameters count; for example, a query parameter named "id" does not
    		// match a lookup for header "id".
    		if (nextParameter instanceof HeaderParameter 
    				&& StringUtils.equals(name, nextParameter.getName())) {
    			retVal = (HeaderParameter)nextParameter;
    		}
    	}
    	
    	return retVal;
    }
    
    public static PathParameter getPathParameter(List<Parameter> parameters, String name) {
    	
    	if (ListUtilz.isEmpty(parameters)) {
    		return null;
    	}
    	
    	PathParameter retVal = null;
    	
    	for (Iterator<Parameter> parameterIt = parameters.iterator() ; 
    			retVal == null && parameterIt.hasNext();) {
    		Parameter nextParameter = parameterIt.next();
    		// Only path parameters count, so a header or query parameter of the same name is
    		// skipped.
    		if (nextParameter instanceof PathParameter 
    				&& StringUtils.equals(name, nextParameter.getName())) {
    			retVal = (PathParameter)nextParameter;
    		}
    	}
    	
    	return retVal;
    }
    
    public static QueryParameter getQueryParameter(List<Parameter> parameters, String name) {
    	
    	if (ListUtilz.isEmpty(parameters)) {
    		return null;
    	}
    	
    	QueryParameter retVal = null;
    	
    	for (Iterator<Parameter> parameterIt = parameters.iterator() ; 
    			retVal == null && parameterIt.hasNext();) {
    		Parameter nextParameter = parameterIt.next();
    		// Only query parameters count, so a header or path parameter of the same name is
    		// skipped.
    		if (nextParameter instanceof QueryParameter 
    				&& StringUtils.equals(name, nextParameter.getName())) {
    			retVal = (QueryParameter)nextParameter;
    		}
    	}
    	
    	return retVal;
    }
    
    public static BodyParameter getBodyParameter(List<Parameter> parameters, String name) {
    	
    	if (ListUtilz.isEmpty(parameters)) {
    		return null;
    	}
    	
    	BodyParameter retVal = null;
    	
    	for (Iterator<Parameter> parameterIt = parameters.iterator() ; 
    			retVal == null && parameterIt.hasNext();) {
    		Parameter nextParameter = parameterIt.next();
    		// Only body parameters count; body parameters carry a schema, not the simple-type
    		// facets handled by the methods below.
    		if (nextParameter instanceof BodyParameter 
    				&& StringUtils.equals(name, nextParameter.getName())) {
    			retVal = (BodyParameter)nextParameter;
    		}
    	}
    	
    	return retVal;
    }
    
    public static void setSimpleTypeFacets(AbstractSerializableParameter<?> parameter, XSDElementDeclaration element, XSDSimpleTypeDefinition simpleType) {
    	
    	// first clear out the simple type constraints
    	clearSimpleTypeFacets(parameter);
    	
    	// Array parameters get nothing on the parameter itself; their items go through the
    	// Property overload, which clears and then fills them.
    	if (JsonSchemaPrimitiveType.ARRAY.value().equals(parameter.getType())) {
    		// Note: only simple array types are supported
    		Property itemsProperty = parameter.getItems();
    		if (itemsProperty != null) {
    			setSimpleTypeFacets(itemsProperty, element, simpleType);
    		}
    	} else if (JsonSchemaPrimitiveType.STRING.value().equals(parameter.getType()) 
    			&& xsdSimpleTypes.isStringType(simpleType)) {
			setSimpleTypeFacets_string(parameter, element, simpleType);
		} else if (JsonSchemaPrimitiveType.INTEGER.value().equals(parameter.getType()) 
				&& xsdSimpleTypes.isDecimalType(simpleType)) {
			setSimpleTypeFacets_decimal(parameter, element, simpleType);
		} else if (JsonSchemaPrimitiveType.NUMBER.value().equals(parameter.getType()) 
				&& xsdSimpleTypes.isDecimalType(simpleType)) {
			setSimpleTypeFacets_decimal(parameter, element, simpleType);
		} else if (JsonSchemaPrimitiveType.NUMBER.value().equals(parameter.getType()) 
				&& xsdSimpleTypes.isFloatType(simpleType)) {
			setSimpleTypeFacets_decimal(parameter, element, simpleType);
		}
    }
    
    private static void setSimpleTypeFacets_string(AbstractSerializableParameter<?> parameter, XSDElementDeclaration element, XSDSimpleTypeDefinition simpleType) {
		// The JSON format comes from app info on the element, not from the simple type; without
		// that app info the format stays null after clearing.
		JsonSchemaPrimitiveTypeFormat jsonTypeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(element);
		if (jsonTypeFormat != null) {
			parameter.setFormat(jsonTypeFormat.value());
		}
		for (XSDConstrainingFacet facet : simpleType.getFacets()) {
			if (facet instanceof XSDMinLengthFacet) {
				// Each length facet overwrites the earlier one, so if a type lists the same facet
				// twice the last one wins.
				parameter.setMinLength(((XSDMinLengthFacet)facet).getValue());
			}
			if (facet instanceof XSDMaxLengthFacet) {
				parameter.setMaxLength(((XSDMaxLengthFacet)facet).getValue());
			}
		}
		// A default is copied only when the element declares a default (not fixed) value, and only
		// for header and query parameters; path parameters never get one.
		if (XSDConstraint.DEFAULT_LITERAL == element.getConstraint()
				&& (parameter instanceof HeaderParameter || parameter instanceof QueryParameter)) {
			parameter.setDefaultValue(element.getLexicalValue());
		}
	}
	
	private static void setSimpleTypeFacets_decimal(AbstractSerializableParameter<?> parameter, XSDElementDeclaration element, XSDSimpleTypeDefinition simpleType) {
		
		// The inclusive and exclusive facet classes are tested before the general XSDMinFacet and
		// XSDMaxFacet branches, so the exclusive flag is set whenever the facet is exclusive. For
		// example, minExclusive "0" gives exclusiveMinimum true and minimum 0.
		for (XSDConstrainingFacet facet : simpleType.getFacets()) {
			if (facet instanceof XSDMinInclusiveFacet) {
				// new BigDecimal throws NumberFormatException if the lexical value is not a plain
				// decimal, and that exception reaches the caller.
				parameter.setMinimum(new BigDecimal(((XSDMinInclusiveFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMinExclusiveFacet) {
				parameter.setExclusiveMinimum(true);
				parameter.setMinimum(new BigDecimal(((XSDMinExclusiveFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMinFacet) {
				parameter.setMinimum(new BigDecimal(((XSDMinFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMaxInclusiveFacet) {
				parameter.setMaximum(new BigDecimal(((XSDMaxInclusiveFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMaxExclusiveFacet) {
				parameter.setExclusiveMaximum(true);
				parameter.setMaximum(new BigDecimal(((XSDMaxExclusiveFacet)facet).getLexicalValue()));				
			} else if (facet instanceof XSDMaxFacet) {
				parameter.setMaximum(new BigDecimal(((XSDMaxFacet)facet).getLexicalValue()));
			}
		}
		// Same rule as for strings: a default value reaches only header and query parameters, and
		// only for an element with a default constraint.
		if (XSDConstraint.DEFAULT_LITERAL == element.getConstraint()
				&& (parameter instanceof HeaderParameter || parameter instanceof QueryParameter)) {
			parameter.setDefaultValue(element.getLexicalValue());
		}
	}
    
	public static void clearSimpleTypeFacets(AbstractSerializableParameter<?> parameter) {
    	
    	// For arrays the items property is cleared as well as the parameter itself.
    	if (JsonSchemaPrimitiveType.ARRAY.value().equals(parameter.getType())) {
    		// note: only simple array types are supported
    		Property itemsProperty = parameter.getItems();
    		if (itemsProperty != null) {
    			clearSimpleTypeFacets(itemsProperty);
    		}
    	}
    	
    	parameter.setMinimum(null);
    	parameter.setMaximum(null);
    	parameter.setMinLength(null);
    	parameter.setMaxLength(null);
    	parameter.setExclusiveMinimum(null);
    	parameter.setExclusiveMaximum(null);
    	// collectionFormat is not touched here; clearParameterAppInfo resets that field.
    	parameter.setMultipleOf(null);		// no XSD equivalent
    	parameter.setFormat(null);
    	parameter.setDefaultValue(null);
    }
    
    /* ---------------------------------------- Property ----------------------------------------- */
    
	public static void setSimpleTypeFacets(Property property, XSDElementDeclaration element, XSDSimpleTypeDefinition simpleType) {
		
    	// first clear out the simple type constraints
		clearSimpleTypeFacets(property);
    	
    	// Facets for arrays are set on the items only; the array property was cleared above, and
    	// its items are cleared here.
    	if (property instanceof ArrayProperty) {
    		// From here on, property refers to the items. If the items are null, the clear and
    		// both branches below do nothing.
    		property = ((ArrayProperty)property).getItems();
    		clearSimpleTypeFacets(property);
    	}
    	
    	// Only string properties with XSD string types, and numeric properties with XSD decimal
    	// types, get facets. Unlike the parameter version, no branch here handles XSD float.
    	if (property instanceof StringProperty && xsdSimpleTypes.isStringType(simpleType)) {
			setSimpleTypeFacets((StringProperty)property, element, simpleType);
		} else if (property instanceof AbstractNumericProperty && xsdSimpleTypes.isDecimalType(simpleType)) {
			setSimpleTypeFacets((AbstractNumericProperty)property, simpleType);
		}
	}
	
    /**
     * Sets format and length limits only; properties get no default value here, unlike header and
     * query parameters.
     */
    private static void setSimpleTypeFacets(StringProperty property, XSDElementDeclaration element, XSDSimpleTypeDefinition simpleType) {
		JsonSchemaPrimitiveTypeFormat jsonTypeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(element);
		if (jsonTypeFormat != null) {
			property.setFormat(jsonTypeFormat.value());
		}
		for (XSDConstrainingFacet facet : simpleType.getFacets()) {
			if (facet instanceof XSDMinLengthFacet) {
				property.setMinLength(((XSDMinLengthFacet)facet).getValue());
			}
			if (facet instanceof XSDMaxLengthFacet) {
				property.setMaxLength(((XSDMaxLengthFacet)facet).getValue());
			}
		}
	}
	
	private static void setSimpleTypeFacets(AbstractNumericProperty property, XSDSimpleTypeDefinition simpleType) {
		for (XSDConstrainingFacet facet : simpleType.getFacets()) {
			// Same facet order and BigDecimal parsing as setSimpleTypeFacets_decimal; a later
			// bound of the same kind overwrites an earlier one.
			if (facet instanceof XSDMinInclusiveFacet) {
				property.setMinimum(new BigDecimal(((XSDMinInclusiveFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMinExclusiveFacet) {
				property.setExclusiveMinimum(true);
				property.setMinimum(new BigDecimal(((XSDMinExclusiveFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMinFacet) {
				property.setMinimum(new BigDecimal(((XSDMinFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMaxInclusiveFacet) {
				property.setMaximum(new BigDecimal(((XSDMaxInclusiveFacet)facet).getLexicalValue()));
			} else if (facet instanceof XSDMaxExclusiveFacet) {
				property.setExclusiveMaximum(true);
				property.setMaximum(new BigDecimal(((XSDMaxExclusiveFacet)facet).getLexicalValue()));				
			} else if (facet instanceof XSDMaxFacet) {
				property.setMaximum(new BigDecimal(((XSDMaxFacet)facet).getLexicalValue()));
			}
		}
	}
	
	/**
	 * Types that are neither string nor numeric, such as boolean or array, are left as they are;
	 * the public setter clears array items on its own.
	 */
	public static void clearSimpleTypeFacets(Property property) {
    	
    	if (property instanceof StringProperty) {
			clearSimpleTypeFacets((StringProperty)property);
		} else if (property instanceof AbstractNumericProperty) {
			clearSimpleTypeFacets((AbstractNumericProperty)property);
		}
	}
	
	private static void clearSimpleTypeFacets(StringProperty property) {
		property.setMinLength(null);
		property.setMaxLength(null);
		property.setFormat(null);
	}
	
	private static void clearSimpleTypeFacets(AbstractNumericProperty property) {
		property.setMinimum(null);
		property.setMaximum(null);
		property.setExclusiveMinimum(null);
		property.setExclusiveMaximum(null);
	}
    
    /**
     * The old collection format is cleared before setting, so an element with no array-format app
     * info leaves the parameter with none.
     */
    public static void setParameterAppInfo(AbstractSerializableParameter<?> parameter, XSDElementDeclaration element) {
    	
    	// first clear any old app info
    	clearParameterAppInfo(parameter);
    	
    	ArrayFormat arrayFormat = ZosConnectXsdUtil.getArrayFormatAppInfo(element);
    	if (arrayFormat != null) {
    		parameter.setCollectionFormat(arrayFormat.value());
    	}
    }
    
    public static void clearParameterAppInfo(AbstractSerializableParameter<?> parameter) {
    	parameter.setCollectionFormat(null);
    }
    
    public static void setPropertyAppInfo(Property property, XSDElementDeclaration element) {
    	
		// first clear old app info
		clearPropertyAppInfo(property);
		
		// Properties that are not arrays are only passed through the clear and end up unchanged.
		if (property instanceof ArrayProperty) {
			
			ArrayProperty arrayProperty = (ArrayProperty)property;
			
			// Note: json property has no direct equivalent - only used for arrays
			ArrayFormat arrayFormat = ZosConnectXsdUtil.getArrayFormatAppInfo(element);
			if (arrayFormat != null) {
				arrayProperty.setCollectionFormat(arrayFormat.value());
			}
		}
	}
	
	/**
	 * Has an effect only on ArrayProperty, where it resets the collection format.
	 */
	public static void clearPropertyAppInfo(Property property) {
		
		if (property instanceof ArrayProperty) {
			ArrayProperty arrayProperty = (ArrayProperty)property;
			arrayProperty.setCollectionFormat(null);
		}
	}
    
    /* ---------------------------------------- General ---------------------------------------- */
    
    public static List<String> getOperationIDs(Swagger swagger) {
    	
    	// The swagger argument must not be null; missing paths or operations simply give an empty
    	// list.
    	List<String> operationIDs = new ArrayList<String>();
    	
    	if (MapUtilz.notEmpty(swagger.getPaths())) {
    		for (Path path : swagger.getPaths().values()) {
    			if (ListUtilz.notEmpty(path.getOperations())) {
    				for (Operation operation : path.getOperations()) {
    					if (StringUtils.isNotBlank(operation.getOperationId())) {
    						// IDs are trimmed and blank ones skipped. Duplicates are kept, in the
    						// order of the path map and then of each path's operations.
    						operationIDs.add(StringUtils.trim(operation.getOperationId()));
    					}
    				}
    			}
    		}
    		return operationIDs;
    	}
    	
    	return operationIDs;
    }
    
    public static Swagger unmarshallSwagger(String fromString) throws JsonParseException, JsonMappingException, IOException {
    	// Uses the swagger-util Jackson mapper, so any parse or mapping error is thrown to the
    	// caller and not wrapped.
    	return Json.mapper().readValue(fromString, Swagger.class);
    }
    
    public static Version getVersion(Swagger swagger) {
    	
    	// A missing document, info block or blank version gives 0.0.0.
    	Version version = new Version(0,0,0);
    	
    	if (swagger != null && swagger.getInfo() != null && StringUtils.isNotBlank(swagger.getInfo().getVersion())) {
    		// The OSGi Version parser pads missing parts, so "1.2" becomes 1.2.0; text it cannot
    		// parse, such as "v1", makes it throw IllegalArgumentException.
    		version = new Version(StringUtils.trim(swagger.getInfo().getVersion()));
    	}
    	
    	return version;
    }
    
    /* ---------------------------------------- Types ---------------------------------------- */
    
    // --- Property --- 
    public static Property getSwaggerPropertyFromXsdSimpleType(XSDElementDeclaration element) {
    	Property swaggerProperty = null;
    	// Resolves an element reference to its target declaration before reading the type; the
    	// element argument must not be null.
    	element = element.getResolvedElementDeclaration();
		// An element with a complex type yields null, not a default property.
		if (element.getTypeDefinition() instanceof XSDSimpleTypeDefinition) {    			
			XSDSimpleTypeDefinition elementType = (XSDSimpleTypeDefinition)element.getTypeDefinition();
			swaggerProperty = getSwaggerPropertyFromXsdSimpleType(elementType);
		}
		return swaggerProperty;
    }	
    
    public static Property getSwaggerPropertyFromXsdSimpleType(XSDSimpleTypeDefinition elementType) {
    	// StringProperty is both the start value and the result for any type ID not listed below.
    	Object property = new StringProperty();
    	int simpleTypeID = xsdSimpleTypes.getBuiltInOrDerivedTypeID(elementType);
    	// Keep this switch in step with getJsonPrimitiveTypeFromXsdSimpleType. Decimal, float and
    	// double each get their own numeric property class here, while the other method maps all
    	// three to NUMBER.
    	switch (simpleTypeID) {
		case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_string__id: {
			property = new StringProperty();
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_decimal__id: {
			property = new DecimalProperty();
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_boolean__id: {
			property = new BooleanProperty();
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_float__id: {
			property = new FloatProperty();
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_double__id: {
			property = new DoubleProperty();
			break;
		} case IZosConnectXsdSimpleTypes.XSD_DERIVED_integer__id: {
			property = new IntegerProperty();
			break;
		}
		}
    	return (Property)property;
    }
    
    // --- JSON Primitive Type --- 
    public static JsonSchemaPrimitiveType getJsonPrimitiveTypeFromXsdSimpleType(XSDElementDeclaration element) {
    	// Unlike the Property overload, a complex-typed element gives STRING here rather than
    	// null.
    	JsonSchemaPrimitiveType primitiveType = JsonSchemaPrimitiveType.STRING;
    	element = element.getResolvedElementDeclaration();
		if (element.getTypeDefinition() instanceof XSDSimpleTypeDefinition) {    			
			XSDSimpleTypeDefinition elementType = (XSDSimpleTypeDefinition)element.getTypeDefinition();
			primitiveType = getJsonPrimitiveTypeFromXsdSimpleType(elementType);
		}
		return primitiveType;
    }
    
    public static JsonSchemaPrimitiveType getJsonPrimitiveTypeFromXsdSimpleType(XSDSimpleTypeDefinition elementType) {
    	JsonSchemaPrimitiveType primitiveType = JsonSchemaPrimitiveType.STRING;
    	int simpleTypeID = xsdSimpleTypes.getBuiltInOrDerivedTypeID(elementType);
    	// Any type ID not listed below stays STRING. For example, the boolean ID gives BOOLEAN and
    	// the derived integer ID gives INTEGER.
    	switch (simpleTypeID) {
		case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_string__id: {
			primitiveType = JsonSchemaPrimitiveType.STRING;
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_decimal__id:{
			primitiveType = JsonSchemaPrimitiveType.NUMBER;
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_boolean__id: {
			primitiveType = JsonSchemaPrimitiveType.BOOLEAN;
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_float__id: { 
			primitiveType = JsonSchemaPrimitiveType.NUMBER;
			break;
		} case IZosConnectXsdSimpleTypes.XSD_PRIMITIVE_double__id: {
			primitiveType = JsonSchemaPrimitiveType.NUMBER;
			break;
		} case IZosConnectXsdSimpleTypes.XSD_DERIVED_integer__id: {
			primitiveType = JsonSchemaPrimitiveType.INTEGER;
			break;
		}
		}
    	return primitiveType;
    }
    
    /* -------------------------------------- Facets ------------------------------------- */
    
    public static boolean isValueInRange(Property property, String value) {
    	
    	// Properties that are neither string nor numeric always count as in range.
    	boolean inRange = true;
    	
    	if (property instanceof StringProperty) {
    		inRange = isValueInRange((StringProperty)property, value);
    	} else if (property instanceof AbstractNumericProperty) {
    		inRange = isValueInRange((AbstractNumericProperty)property, value);
    	}
    	
    	return inRange;
    }
    
    public static boolean isValueInRange(StringProperty property, String value) {
    	
    	boolean inRange = true;
    	
    	// Short is tested before long, but either one makes the value fail.
    	if (isValueTooShort(property, value)) {
    		inRange = false;
    	} else if (isValueTooLong(property, value)) {
    		inRange = false;
    	}
    	
    	return inRange;
    }
    
    public static boolean isValueTooShort(StringProperty property, String value) {
    	
    	boolean tooShort = false;
    	
    	Integer minLength = property.getMinLength();
    	// StringUtils.length(null) is 0, so a null value fails any minLength above 0 and passes
    	// when there is no minLength.
    	if (minLength != null && StringUtils.length(value) < minLength.intValue()) {
    		tooShort = true;
    	}
    	
    	return tooShort;
    }
    
    public static boolean isValueTooLong(StringProperty property, String value) {
    	
    	boolean tooLong = false;
    	
    	Integer maxLength = property.getMaxLength();
    	if (maxLength != null && StringUtils.length(value) > maxLength.intValue()) {
    		tooLong = true;
    	}
    	
    	return tooLong;
    }
    
    public static Integer getMinLength(StringProperty property) {
    	
    	// A missing minLength reads as 0, so callers always get a number.
    	Integer minLength = 0;

    	if (property.getMinLength() != null) {
    		minLength = property.getMinLength();
    	}
    	
    	return minLength;
    }
    
    public static Integer getMaxLength(StringProperty property) {
    	
    	// A null result means there is no upper length limit; no numeric default is put in its
    	// place.
    	Integer maxLength = null;

    	if (property.getMaxLength() != null) {
    		maxLength = property.getMaxLength();
    	}
    	
    	return maxLength;
    }

    public static boolean isValueInRange(AbstractNumericProperty property, String value) {
    	
    	boolean inRange = true;
    	
    	// Null is the only value rejected outright. Text that BigDecimal cannot parse makes both
    	// checks below return false, so such a value counts as in range.
    	if (value == null ) {
    		inRange = false;
    	} else if (isValueTooSmall(property, value)) {
    		inRange = false;
    	} else if (isValueTooBig(property, value)) {
    		inRange = false;
    	}
    	
    	return inRange;
    }
    
    public static BigDecimal getMinimum(AbstractNumericProperty property) {
    	
    	BigDecimal minimum = null;
    	
    	// An explicit minimum wins. Otherwise an IntegerProperty falls back to -2147483648, a
    	// LongProperty to the long minimum, and other numeric types to null, which means no lower
    	// bound.
    	if (property.getMinimum() != null) {
    		minimum = property.getMinimum();
    	} else if (property instanceof IntegerProperty) {
    		minimum = new BigDecimal(Integer.MIN_VALUE);
    	}  else if (property instanceof LongProperty) {
    		minimum = new BigDecimal(Long.MIN_VALUE);
    	}
    	
    	return minimum;
    }
    
    public static BigDecimal getMaximum(AbstractNumericProperty property) {
    	
    	BigDecimal maximum = null;
    	
    	// Same fallback as getMinimum. For example, an IntegerProperty with no maximum is limited
    	// to 2147483647.
    	if (property.getMaximum() != null) {
    		maximum = property.getMaximum();
    	} else if (property instanceof IntegerProperty) {
    		maximum = new BigDecimal(Integer.MAX_VALUE);
    	}  else if (property instanceof LongProperty) {
    		maximum = new BigDecimal(Long.MAX_VALUE);
    	}
    	
    	return maximum;
    }
    
    public static boolean isValueTooSmall(AbstractNumericProperty property, String value) {
    	
    	boolean tooSmall = false;
    	
    	// The comparison is inclusive, and the exclusiveMinimum flag is not read, so with minimum
    	// 0 the value "0" is not too small.
    	BigDecimal minimum = getMinimum(property);
    	BigDecimal bdValue = null;
    	// A failed parse leaves bdValue null, so unparseable text is never reported as too small.
    	try {
    		bdValue = new BigDecimal(value);
    	} catch (Exception e) {
    	}
    	
    	if (minimum != null && bdValue != null && bdValue.compareTo(minimum) < 0) {
    		tooSmall = true;
    	}
    	
    	return tooSmall;
    }
    
    public static boolean isValueTooBig(AbstractNumericProperty property, String value) {
    	
    	boolean tooBig = false;
    	
    	// The exclusiveMaximum flag is not read; a value equal to the maximum passes, and
    	// unparseable text is never reported as too big.
    	BigDecimal maximum = getMaximum(property);
    	BigDecimal bdValue = null;
    	try {
    		bdValue = new BigDecimal(value);
    	} catch (Exception e) {
    	}
    	
    	if (maximum != null && bdValue != null && bdValue.compareTo(maximum) > 0) {
    		tooBig = true;
    	}
    	
    	return tooBig;
    }
    
    public static boolean isValidDateFormatValue(String value) {
    	
    	boolean isValid = false;
    	
    	try {
    		// Parsing rejects impossible dates such as month 13. A null value also throws, so the
    		// method returns false for it.
    		openApiDateFormatter.parseDateTime(value);
    		// The pattern then demands exactly four, two and two digits; the thrown Exception only
    		// jumps to the catch block so that isValid stays false.
    		if(!openApiDatePattern.matcher(value).matches()) {
    			throw new Exception();
    		}
    		isValid = true;
    	} catch (Throwable e) {
    	}
    	return isValid;
    }
}
