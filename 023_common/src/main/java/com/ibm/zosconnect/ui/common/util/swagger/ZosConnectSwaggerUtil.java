package com.ibm.zosconnect.ui.common.util.swagger;

import com.ibm.zosconnect.api.mapping.annotations.HttpIn;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;

import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.parameters.BodyParameter;
import io.swagger.models.parameters.HeaderParameter;
import io.swagger.models.parameters.Parameter;
import io.swagger.models.parameters.PathParameter;
import io.swagger.models.parameters.QueryParameter;
import io.swagger.models.properties.AbstractNumericProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.StringProperty;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.xsd.XSDConstrainingFacet;
import org.eclipse.xsd.XSDMaxExclusiveFacet;
import org.eclipse.xsd.XSDMaxFacet;
import org.eclipse.xsd.XSDMaxInclusiveFacet;
import org.eclipse.xsd.XSDMaxLengthFacet;
import org.eclipse.xsd.XSDMinExclusiveFacet;
import org.eclipse.xsd.XSDMinFacet;
import org.eclipse.xsd.XSDMinInclusiveFacet;
import org.eclipse.xsd.XSDMinLengthFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * General utility methods for z/OS Connect when manipulating Swagger.
 *
 */
public class ZosConnectSwaggerUtil {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static IZosConnectXsdSimpleTypes simpleTypes = 
			ZosConnectXsdSimpleTypes.getInstance();
	
	/**
	 * Utility method to strip off query parameters from a path if any exist.
	 * 
	 * @param path String path
	 * @return String path without any query parameters if any existed. Empty
	 * 					string if no path specified.
	 */
	public static String stripQueryParameters(String path){
		//If null, return empty
		if(StringUtils.isBlank(path)){
			return "";
		}
		//Find the query parameter signifier
		int firstQPNdx = path.lastIndexOf("?");
		//If there are query parameters, strip off
		if(firstQPNdx != -1){
			// lastIndexOf cuts at the final '?', so "/a?x?y" becomes "/a?x"; a path made only of
			// whitespace was already turned into "".
			path = path.substring(0, firstQPNdx);
		}		
		//Return without query parameters
		return path;
	}
	
	/**
	 * When a path is used in Swagger, any 'path' parameters are signified by having 
	 * these Swagger parameters enclosed by braces '{}'. This utility class returns
	 * any 'path' parameters from the specified path. 
	 * 
	 * @param path String of a ReSTful path.
	 * @return Set of <code>PathParameter</code> objects contained in path. Empty
	 * 				Set if no path parameters were found.
	 */
	public static Set<PathParameter> getPathParametersFromPath(String path){
		Set<PathParameter> retVal = new HashSet<PathParameter>();
		
		//If null, return empty set
		if(StringUtils.isBlank(path)){
			return retVal;
		}
		
		//Used to track the current parameter names to prevent duplicates
		Set<String> paramNames = new HashSet<String>();
		
		//Find the left brace enclosing the Swagger parameter
		int leftBraceIx = path.indexOf("{");
		//Used to find and strip off extra characters
		String remainingStr = path;
		
		//While we continue to find path Swagger parameters
		while(leftBraceIx != -1){
			//Strip the 'header' and set the remaining String
			remainingStr = remainingStr.substring(leftBraceIx);
			//Find the ending brace
			int rightBraceIx = remainingStr.indexOf("}");
			//If there is no ending brace, return what we found thus far
			if(rightBraceIx == -1){ break; }
			
			//Create the path parameter from what is in the html of the path, since we 
			//	cannot derive anything from the url path included in the Swagger JSON
			PathParameter pp = new PathParameter();
			// The name is the text between the braces, so "/calc/{op1}/{op2}" yields op1 and op2;
			// "{}" yields an empty name.
			pp.setName(remainingStr.substring(1, rightBraceIx));
			// Nothing in the path gives a type, so each path parameter is a required string
			// carried in the path.
			pp.setType(StringProperty.TYPE);
			pp.setRequired(true);
			pp.setIn(HttpIn.PATH.value());
			
			//Add to retVal
			if(!paramNames.contains(pp.getName())){ retVal.add(pp); }
			
			//Subtract off this section and see if we have more
			remainingStr = remainingStr.substring(rightBraceIx);
			// The remainder still begins at the closing brace, so the next search starts after it;
			// an unmatched '{' ends the loop and keeps the parameters already found.
			leftBraceIx = remainingStr.indexOf("{");
		}
		//return the path parameters
		return retVal;
	}
	
	/**
	 * When a path is used in Swagger, any 'query' parameters are signified by being
	 * added to the end of the path between a question mark and ampersand. So if the
	 * current path that Swagger is showing is /calculator/add?op1&op2 then we 
	 * should return a list of two <code>QueryParameter</code>s with names of op1 and op2.
	 * 
	 * @param path String of a ReSTful path.
	 * @return Set of <code>QueryParameter</code> objects contained in path. Empty
	 * 				Set if no query parameters were found.
	 */
	public static Set<QueryParameter> getQueryParametersFromPath(String path){
		Set<QueryParameter> retVal = new HashSet<QueryParameter>();
		
		//If null, return empty set
		if(StringUtils.isBlank(path)){
			return retVal;
		}
		
		//Used to track the current parameter names to prevent duplicates
		Set<String> paramNames = new HashSet<String>();
		
		//Find the query parameter signifier
		int firstQPNdx = StringUtils.lastIndexOf(path, "?");
		//If there are query parameters, strip off
		if(firstQPNdx != -1){
			// Everything after the last '?' is taken; a trailing '?' leaves an empty string, and
			// split then returns no parameters.
			path = StringUtils.substring(path, (firstQPNdx + 1));
		} else {
			return retVal;
		}
		//Split the parameters on the 'and' added between parameters
		String[] params = StringUtils.split(path, "&");
		
		//Loop through and add query parameters
		for(int i = 0; i < params.length; i++){
			//Create the swagger query parameter
			QueryParameter qp = new QueryParameter();
			//Swagger requires the param name
			qp.setName(params[i]);
			// Each split piece, including any "=value" part, becomes the name as a required string
			// query parameter.
			qp.setType(StringProperty.TYPE);
			//All query parameters are marked as required.
			qp.setRequired(true);
			qp.setIn(HttpIn.QUERY.value());
			
			//Add to retVal if needed
			if(!paramNames.contains(qp.getName())){ retVal.add(qp); }
			
			// This add runs whether or not the name check passed, and paramNames is never filled,
			// so duplicate removal depends only on how the Set compares QueryParameter objects.
			retVal.add(qp);
		}
				
		return retVal;
	}
		
	/**
	 * Returns a <code>Parameter</code> from the List by name if it exists
	 * 
	 * @param parameters List of Swagger <code>Parameter</code>s
	 * @param name Name of <code>Parameter</code> to retrieve
	 * @return retVal <code>Parameter</code> with the specified name, or null
	 * 						if none could be found
	 */
	public static Parameter getParameter(List<Parameter> parameters, String name){
		//Handle null or empty list
		if(ListUtilz.isEmpty(parameters)){
			return null;
		}
		
		Parameter retVal = null;
		//Iterate until retVal is found by name
		Iterator<Parameter> parameterIt = parameters.iterator();
		// The loop stops at the first match, so with duplicate names the earliest entry in list
		// order wins.
		while(retVal == null && parameterIt.hasNext()){
			Parameter nextParameter = parameterIt.next();
			// Any non-null element is a Parameter, so this matches on name alone; a null name
			// matches a parameter whose name is null.
			if(nextParameter instanceof Parameter && 
					StringUtils.equals(name, nextParameter.getName())){
				retVal = (Parameter)nextParameter;
			} //if right name
		} //while params
		return retVal;
	}
	
	/**
	 * Returns a <code>HeaderParameter</code> from the List by name if it exists
	 * 
	 * @param parameters List of Swagger <code>Parameter</code>s
	 * @param name Name of <code>Parameter</code> to retrieve
	 * @return retVal <code>HeaderParameter</code> with the specified name, or null
	 * 						if none could be found
	 */
	public static HeaderParameter getHeaderParameter(List<Parameter> parameters, String name){
		//Handle null or empty list
		if(ListUtilz.isEmpty(parameters)){
			return null;
		}
		
		HeaderParameter retVal = null;
		//Iterate until retVal is found by name
		Iterator<Parameter> parameterIt = parameters.iterator();
		while(retVal == null && parameterIt.hasNext()){
			Parameter nextParameter = parameterIt.next();
			// Only HeaderParameter entries are considered, so a query or path parameter with the
			// same name is skipped.
			if(nextParameter instanceof HeaderParameter && 
					StringUtils.equals(name, nextParameter.getName())){
				retVal = (HeaderParameter)nextParameter;
			} //if right name
		} //while params
		return retVal;
	}
	
	/**
	 * Returns a <code>PathParameter</code> from the List by name if it exists
	 * 
	 * @param parameters List of Swagger <code>Parameter</code>s
	 * @param name Name of <code>Parameter</code> to retrieve
	 * @return retVal <code>PathParameter</code> with the specified name, or null
	 * 						if none could be found
	 */
	public static PathParameter getPathParameter(List<Parameter> parameters, String name){
		//Handle null or empty list
		if(ListUtilz.isEmpty(parameters)){
			return null;
		}
		
		PathParameter retVal = null;
		Iterator<Parameter> parameterIt = parameters.iterator();
		while(retVal == null && parameterIt.hasNext()){
			Parameter nextParameter = parameterIt.next();
			// A parameter of another kind with the same name is passed over, and the search goes
			// on to later entries.
			if(nextParameter instanceof PathParameter && 
					StringUtils.equals(name, nextParameter.getName())){
				retVal = (PathParameter)nextParameter;
			} //if right name
		} //while params
		return retVal;
	}
	
	/**
	 * Returns a <code>QueryParameter</code> from the List by name if it exists
	 * 
	 * @param parameters List of Swagger <code>Parameter</code>s
	 * @param name Name of <code>Parameter</code> to retrieve
	 * @return retVal <code>QueryParameter</code> with the specified name, or null
	 * 						if none could be found
	 */
	public static QueryParameter getQueryParameter(List<Parameter> parameters, String name){
		//Handle null or empty list
		if(ListUtilz.isEmpty(parameters)){
			return null;
		}
		
		QueryParameter retVal = null;
		Iterator<Parameter> parameterIt = parameters.iterator();
		while(retVal == null && parameterIt.hasNext()){
			Parameter nextParameter = parameterIt.next();
			// Only QueryParameter entries can match, and the first one with an equal name is
			// returned.
			if(nextParameter instanceof QueryParameter && 
					StringUtils.equals(name, nextParameter.getName())){
				retVal = (QueryParameter)nextParameter;
			} //if right name
		} //while params
		return retVal;
	}
	
	/**
	 * Returns a <code>BodyParameter</code> from the List by name if it exists
	 * 
	 * @param parameters List of Swagger <code>Parameter</code>s
	 * @param name Name of <code>Parameter</code> to retrieve
	 * @return retVal <code>BodyParameter</code> with the specified name, or null
	 * 						if none could be found
	 */
	public static BodyParameter getBodyParameter(List<Parameter> parameters, String name){
		//Handle null or empty list
		if(ListUtilz.isEmpty(parameters)){
			return null;
		}
		
		BodyParameter retVal = null;
		Iterator<Parameter> parameterIt = parameters.iterator();
		while(retVal == null && parameterIt.hasNext()){
			Parameter nextParameter = parameterIt.next();
			// Only BodyParameter entries can match; a null name matches a body parameter whose
			// name is null.
			if(nextParameter instanceof BodyParameter && 
					StringUtils.equals(name, nextParameter.getName())){
				retVal = (BodyParameter)nextParameter;
			} //if right name
		} //while params
		return retVal;
	}
	
	/**
	 * Applies any facets found on the specified XSD simple type to an already configured
	 * Swagger parameter. Any existing facet values will be cleared. This method determines
	 * the primitive type from the parameter and the XSD simple type and applies known facet
	 * fields accordingly.
	 * 
	 * @param parameter	Swagger <code>AbstractSerializableParameter</code> to attach facets
	 * @param simpleType XSD simple type previously attached to <code>Property</code>
	 */
	public static void setSimpleTypeFacets(
			AbstractSerializableParameter<?> parameter, XSDSimpleTypeDefinition simpleType){
		//Clear any exiting facet settings
		ZosConnectSwaggerUtil.clearSimpleTypeFacets(parameter);
		
		//Set facets based on the property type
		if(JsonSchemaPrimitiveType.STRING.value().equals(parameter.getType()) &&
				simpleTypes.isStringType(simpleType)){
			// Facets are applied only when the Swagger type and the XSD type agree; on a mismatch
			// the parameter is left with all facets cleared.
			setSimpleTypeFacets_string(parameter, simpleType);
		} else if(JsonSchemaPrimitiveType.INTEGER.value().equals(parameter.getType()) &&
				simpleTypes.isDecimalType(simpleType)){
			// Integer and number parameters share the decimal path, so both receive minimum,
			// maximum and exclusivity values as doubles.
			setSimpleTypeFacets_decimal(parameter, simpleType);
		} else if(JsonSchemaPrimitiveType.NUMBER.value().equals(parameter.getType()) &&
				simpleTypes.isDecimalType(simpleType)){
			setSimpleTypeFacets_decimal(parameter, simpleType);
		}
	}
	
	/**
	 * Applies the string facets from a <code>XSDSimpleTypeDefinition</code> to the 
	 * Swagger parameter
	 * 
	 * @param parameter Swagger <code>AbstractSerializableParameter</code>
	 * @param simpleType {@literal <code>XSDSimpleTypeDefinition</code> that string was built from}
	 */
	private static void setSimpleTypeFacets_string(
			AbstractSerializableParameter<?> parameter, XSDSimpleTypeDefinition simpleType){
		
		//Get the facets
		for(XSDConstrainingFacet facet : simpleType.getFacets()){
			//Set the Swagger facet from our discovered XSD facet
			if(facet instanceof XSDMinLengthFacet){
				// The two checks are not exclusive, so a type carrying both facets sets both
				// lengths; a facet repeated later in the list overrides the earlier one.
				parameter.setMinLength(((XSDMinLengthFacet)facet).getValue());
			}
			if(facet instanceof XSDMaxLengthFacet){
				parameter.setMaxLength(((XSDMaxLengthFacet)facet).getValue());
			}
		}
	}
	
	/**
	 * Applies the numeric facets from a <code>XSDSimpleTypeDefinition</code> to the 
	 * Swagger parameter
	 * 
	 * @param parameter Swagger <code>AbstractSerializableParameter</code>
	 * @param simpleType {@literal <code>XSDSimpleTypeDefinition</code> that number was built from}
	 */
	private static void setSimpleTypeFacets_decimal(
			AbstractSerializableParameter<?> parameter, XSDSimpleTypeDefinition simpleType){
		
		//Get the facets
		for(XSDConstrainingFacet facet : simpleType.getFacets()){
			//Set the Swagger facet from our discovered XSD facet
			if(facet instanceof XSDMinFacet && !(facet instanceof XSDMinExclusiveFacet)){
				// The else-if chain applies at most one setter per facet, and a later facet of the
				// same kind overwrites the earlier bound.
				parameter.setMinimum(Double.parseDouble(((XSDMinFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMinInclusiveFacet){
				// Double.parseDouble throws NumberFormatException when the lexical value is not
				// numeric, and large decimals lose precision here.
				parameter.setMinimum(Double.parseDouble(((XSDMinInclusiveFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMinExclusiveFacet){
				// An exclusive bound sets the flag as well as the value, so the inclusive facets
				// above leave the flag as cleared earlier.
				parameter.setExclusiveMinimum(Boolean.TRUE);
				parameter.setMinimum(Double.parseDouble(((XSDMinExclusiveFacet)facet).getLexicalValue()));
			} else 
			if(facet instanceof XSDMaxFacet && !(facet instanceof XSDMaxExclusiveFacet)){
				parameter.setMaximum(Double.parseDouble(((XSDMaxFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMaxInclusiveFacet){
				parameter.setMaximum(Double.parseDouble(((XSDMaxInclusiveFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMaxExclusiveFacet){
				parameter.setExclusiveMaximum(Boolean.TRUE);
				parameter.setMaximum(Double.parseDouble(((XSDMaxExclusiveFacet)facet).getLexicalValue()));
			}
		} //for all facets
	}
	
	/**
	 * Clears our all non-null facets from the AbstractSerializableParameter. 
	 * 
	 * @param parameter AbstractSerializableParameter to clear
	 */
	public static void clearSimpleTypeFacets(
			AbstractSerializableParameter<?> parameter){
		
		//Clear all facet fields just to be safe
		parameter.setMinimum((Double)null);
		// Clearing both bounds and flags first stops a previous type's exclusive flag from
		// applying to the new bounds.
		parameter.setMaximum((Double)null);
		parameter.setMinLength(null);
		parameter.setMaxLength(null);
		parameter.setExclusiveMinimum((Boolean)null);
		parameter.setExclusiveMaximum((Boolean)null);
		// multipleOf is cleared too, although nothing in this class sets it afterwards.
		parameter.setMultipleOf((Double)null);
	}
	
	/**
	 * Applies any facets found on the specified XSD simple type to an already configured
	 * Swagger <code>Property</code>.  Any existing facet values will be cleared. This method 
	 * determines the primitive type from the Swagger <code>Property</code> and applies known
	 * facet fields accordingly.
	 * 
	 * @param property	Swagger <code>Property</code> to attach facets to
	 * @param simpleType {@literal <code>XSDSimpleTypeDefinition</code> that <code>Property</code> 
	 * 			was built from}
	 */
	public static void setSimpleTypeFacets(Property property, XSDSimpleTypeDefinition simpleType){
		//Clear any exiting facet settings
		ZosConnectSwaggerUtil.clearSimpleTypeFacets(property);
		
		//Set facets based on the property type
		if(property instanceof StringProperty && 
				simpleTypes.isStringType(simpleType)){
			// Dispatches to the private overload by static type; a property of another kind, or a
			// mismatched XSD type, is only cleared.
			setSimpleTypeFacets((StringProperty)property, simpleType);
		} else if(property instanceof AbstractNumericProperty &&
				simpleTypes.isDecimalType(simpleType)){
			setSimpleTypeFacets((AbstractNumericProperty)property, simpleType);
		}
	}
	
	/**
	 * Applies the facets from a <code>XSDSimpleTypeDefinition</code> to the 
	 * Swagger <code>StringProperty</code>
	 * 
	 * @param property Swagger <code>StringProperty</code>
	 * @param simpleType {@literal <code>XSDSimpleTypeDefinition</code> that string was built from}
	 */
	private static void setSimpleTypeFacets(
			StringProperty property, XSDSimpleTypeDefinition simpleType){
		
		//Get the facets
		for(XSDConstrainingFacet facet : simpleType.getFacets()){
			//Set the Swagger facet from our discovered XSD facet
			if(facet instanceof XSDMinLengthFacet){
				property.setMinLength(((XSDMinLengthFacet)facet).getValue());
			}
			if(facet instanceof XSDMaxLengthFacet){
				property.setMaxLength(((XSDMaxLengthFacet)facet).getValue());
			}
		}
	}
	
	/**
	 * Applies the facets from a <code>XSDSimpleTypeDefinition</code> to the 
	 * Swagger <code>AbstractNumericProperty</code>
	 * 
	 * @param property Swagger <code>AbstractNumericProperty</code>
	 * @param simpleType {@literal <code>XSDSimpleTypeDefinition</code> that number was built from}
	 */
	private static void setSimpleTypeFacets(
			AbstractNumericProperty property, XSDSimpleTypeDefinition simpleType){
		
		//Get the facets
		for(XSDConstrainingFacet facet : simpleType.getFacets()){
			//Set the Swagger facet from our discovered XSD facet
			if(facet instanceof XSDMinFacet && !(facet instanceof XSDMinExclusiveFacet)){
				// BigDecimal keeps the exact lexical value, unlike the double path used for
				// parameters, and throws NumberFormatException on a non-numeric value.
				property.setMinimum(new BigDecimal(((XSDMinFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMinInclusiveFacet){
				property.setMinimum(new BigDecimal(((XSDMinInclusiveFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMinExclusiveFacet){
				// As with parameters, only the exclusive facets set a flag, and a later bound of
				// the same kind replaces an earlier one.
				property.setExclusiveMinimum(Boolean.TRUE);
				property.setMinimum(new BigDecimal(((XSDMinExclusiveFacet)facet).getLexicalValue()));
			} else 
			if(facet instanceof XSDMaxFacet && !(facet instanceof XSDMaxExclusiveFacet)){
				property.setMaximum(new BigDecimal(((XSDMaxFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMaxInclusiveFacet){
				property.setMaximum(new BigDecimal(((XSDMaxInclusiveFacet)facet).getLexicalValue()));
			} else
			if(facet instanceof XSDMaxExclusiveFacet){
				property.setExclusiveMaximum(Boolean.TRUE);
				property.setMaximum(new BigDecimal(((XSDMaxExclusiveFacet)facet).getLexicalValue()));
			}
		} //for all facets
	}
	
	/**
	 * Clears our all non-null facets from the Property. 
	 * 
	 * @param property Property to clear
	 */
	public static void clearSimpleTypeFacets(Property property){
		//Clear the property by type
		if(property instanceof StringProperty){
			// Properties that are neither strings nor numeric are left unchanged.
			clearSimpleTypeFacets((StringProperty)property);
		} else if(property instanceof AbstractNumericProperty){
			clearSimpleTypeFacets((AbstractNumericProperty)property);
		}
	}
	
	/**
	 * Clears our all non-null facets from the StringProperty. 
	 * 
	 * @param property StringProperty to clear
	 */
	private static void clearSimpleTypeFacets(StringProperty property){
		//Clear all facet fields just to be safe
		property.setMinLength(null);
		property.setMaxLength(null);
	}
	
	/**
	 * Clears our all non-null facets from the AbstractNumericProperty. 
	 * 
	 * @param property AbstractNumericProperty to clear
	 */
	private static void clearSimpleTypeFacets(AbstractNumericProperty property){
		//Clear all facet fields just to be safe
		property.setMinimum((BigDecimal)null);
		// Clearing both bounds and flags stops an earlier exclusive flag from carrying over to
		// bounds set afterwards.
		property.setMaximum((BigDecimal)null);
		property.setExclusiveMinimum((Boolean)null);
		property.setExclusiveMaximum((Boolean)null);
	}
}
