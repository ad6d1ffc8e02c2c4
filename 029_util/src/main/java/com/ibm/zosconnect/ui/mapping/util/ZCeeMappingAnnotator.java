package com.ibm.zosconnect.ui.mapping.util;

import java.util.Map;

import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.annotations.HttpIn;
import com.ibm.zosconnect.api.mapping.annotations.ZosConnectMappingAnnotations;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * Static helpers that read and write the string annotations of a MappingDesignator. Every accessor
 * tolerates a null designator: getters then return their default and setters and unsetters do
 * nothing.
 */
public class ZCeeMappingAnnotator
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE " + //$NON-NLS-1$
    "(C) Copyright Example Corp. 2015, 2017. All Rights " + //$NON-NLS-1$
    "Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$ 
    "Use, duplication or disclosure restricted by GSA ADP " +  //$NON-NLS-1$
    "Schedule Contract with Example Corp.";   //$NON-NLS-1$

    private static IZosConnectXsdSimpleTypes xsdSimpleTypes = ZosConnectXsdSimpleTypes.getInstance();

    
    /**
     * Recomputes every derived annotation for one designator. Each step first removes its own
     * annotation, so running this again on a changed designator leaves no stale values. Steps 1 to
     * 5 apply only to simple nodes with an object, while shape is set for any designator with an
     * object.
     */
    public static void applyInlineXsdAnnotations(MappingDesignator mappingDesignator){
        annotateWithHttpIn(mappingDesignator);
        annotateWithXsdBuiltOrDerivedSimpleType(mappingDesignator);
        annotateWithJSONSchemaPrimitiveTypeFormat(mappingDesignator); 
        annotateHeadersAndUriParamsWithRequired(mappingDesignator);
        annotateWithArrayFormat(mappingDesignator);
        annotateWithShape(mappingDesignator);
    }

    /**
     * Annotate a designator with the httpIn value associated with its 
     * xsd element (if it has one)
     * 
     *  For simple json element/propety mappings, the httpIn will be BODY 
     * 
     * @param mappingDesignator
     */
    private static void annotateWithHttpIn(MappingDesignator mappingDesignator) {
        
        if(mappingDesignator == null || mappingDesignator.getObject() == null || ZCeeMappingUtil.isSimpleNode(mappingDesignator) == false){
            return;
        }
        
        // The old value is removed before anything is set, so a designator whose parent is no
        // longer a header, path or query group ends up with no httpIn at all rather than a
        // leftover one.
        unsetHttpIn(mappingDesignator);
        
        // If it is a json designator, set http in to BODY because it wouldnt be in header, uri param or query in the json entry designators.
         if(ZCeeMappingUtil.isJsonInputFieldDesignator(mappingDesignator)){
             setHttpIn(mappingDesignator, HttpIn.BODY.value());
         }
         else if(ZCeeMappingUtil.isJsonOutputFieldDesignator(mappingDesignator)){
             setHttpIn(mappingDesignator, HttpIn.BODY.value());
         }
         else {
            // This cast assumes a non-JSON simple node always wraps an EObject from the XSD model.
            EObject xsdObject =  (EObject) mappingDesignator.getObject();
            
            XSDElementDeclaration xsdParentElement = ZCeeMappingUtil.getParentXSDElementDeclaration(xsdObject);
    
            // With no enclosing element declaration there is no HTTP group to classify, so httpIn
            // stays unset.
            if(xsdParentElement == null)
                return;
            
            // Input and output header groups both map to HEADER. Path and query groups exist only
            // for input, and any other parent leaves httpIn unset.
            if(ZosConnectXsdUtil.isHttpInputHeadersGroup(xsdParentElement)
                    || ZosConnectXsdUtil.isHttpOutputHeadersGroup(xsdParentElement)){
                setHttpIn(mappingDesignator, HttpIn.HEADER.value());
            }
            else if(ZosConnectXsdUtil.isHttpInputPathParametersGroup(xsdParentElement)){
                setHttpIn(mappingDesignator, HttpIn.PATH.value());
            }
            else if(ZosConnectXsdUtil.isHttpInputQueryParametersGroup(xsdParentElement)){
                setHttpIn(mappingDesignator, HttpIn.QUERY.value());
            }
        }
    }

   
    /**
     * Annotate a designator with the xsd built in or derived simple type
     * corresponding to its xsd element proeprty
     * @param mappingDesignator
     */
    private static void annotateWithXsdBuiltOrDerivedSimpleType(MappingDesignator mappingDesignator) {
        
        if( mappingDesignator == null || mappingDesignator.getObject() == null 
                || ZCeeMappingUtil.isSimpleNode(mappingDesignator) == false){
            return;
        }
        
        // The type annotation is removed first, so if any of the lookups below throws, no stale
        // type is left behind.
        unsetXsdBuiltInOrDerivedType(mappingDesignator);
        
        XSDElementDeclaration xsdElement = ZCeeMappingUtil.getXSDElementDeclaration( (EObject)mappingDesignator.getObject());

        // The cast assumes every simple node is declared with a simple type. A complex-typed
        // element here would throw ClassCastException.
        XSDSimpleTypeDefinition xsdSimpleType = (XSDSimpleTypeDefinition)xsdElement.getType();
        
        // The type is converted to an ID and then back to a name, which maps a derived type onto
        // the name the type table knows it by.
        int xsdSimpleTypeID = xsdSimpleTypes.getBuiltInOrDerivedTypeID(xsdSimpleType);
        String xsdSimpleTypeName = xsdSimpleTypes.getBuiltInOrDerivedTypeName(xsdSimpleTypeID);
        
        setXsdBuiltInOrDerivedType(mappingDesignator, xsdSimpleTypeName);
    }


    /**
     * Annotate a designator with its JSON Schema Primitive type format
     * 
     * @param mappingDesignator
     */
    private static void annotateWithJSONSchemaPrimitiveTypeFormat(MappingDesignator mappingDesignator) {
        
        if( mappingDesignator == null || mappingDesignator.getObject() == null 
                || ZCeeMappingUtil.isSimpleNode(mappingDesignator) == false){
            return;
        }
        
        // The format is cleared first, so an element that no longer carries format appinfo loses
        // any earlier value.
        unsetJSONSchemaPrimitiveTypeFormat(mappingDesignator);

        XSDElementDeclaration xsdElement = ZCeeMappingUtil.getXSDElementDeclaration( (EObject)mappingDesignator.getObject());
        
        JsonSchemaPrimitiveTypeFormat typeFormat  = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(xsdElement);
        if(typeFormat != null)
            setJSONSchemaPrimitiveTypeFormat(mappingDesignator, typeFormat.value());
    }

 
    /**
     * Clears the required annotation and, for header, path and query parameters
     * whose minOccurs is 0, marks them as not required.
     * @param mappingDesignator
     */
    private static void annotateHeadersAndUriParamsWithRequired(MappingDesignator mappingDesignator) {
        
        if( mappingDesignator == null || mappingDesignator.getObject() == null 
                || ZCeeMappingUtil.isSimpleNode(mappingDesignator) == false){
            return;
        }
        
        unsetRequired(mappingDesignator);
       
        XSDElementDeclaration xsdElement = ZCeeMappingUtil.getXSDElementDeclaration( (EObject)mappingDesignator.getObject());
        // minOccurs is read from the element itself, while the group test below uses its parent
        // element.
        int minOccurs = XSDUtils.getMinOccurs(xsdElement);
        
        // Unlike annotateWithHttpIn, a null parent is not checked here. The result relies on the
        // group checks handling null.
        XSDElementDeclaration xsdParentElement = ZCeeMappingUtil.getParentXSDElementDeclaration(mappingDesignator.getObject());

        if((ZosConnectXsdUtil.isHttpInputHeadersGroup(xsdParentElement)
                || ZosConnectXsdUtil.isHttpOutputHeadersGroup(xsdParentElement)
                || ZosConnectXsdUtil.isHttpInputPathParametersGroup(xsdParentElement)
                || ZosConnectXsdUtil.isHttpInputQueryParametersGroup(xsdParentElement))){

            // Only optional parameters get an explicit "false". Mandatory ones (minOccurs of 1 or
            // more) are left with no required annotation, which getRequired reads as true.
            if(minOccurs == 0){
                setRequired(mappingDesignator, false);
            }
        }
    }


    /**
     * Annotate a designator with an explicit array format or null
     * 
     * @param mappingDesignator
     */
    private static void annotateWithArrayFormat(MappingDesignator mappingDesignator) {
        if( mappingDesignator == null || mappingDesignator.getObject() == null 
                || ZCeeMappingUtil.isSimpleNode(mappingDesignator) == false){
            return;
        }
        
        unsetArrayFormat(mappingDesignator);
        
        // Non-repeating elements keep no array format, because the removal above has already run.
        boolean isRepeating = ZCeeMappingUtil.isRepeating(mappingDesignator);
   
        if(!isRepeating)
            return;
   
        XSDElementDeclaration xsdElement = ZCeeMappingUtil.getXSDElementDeclaration( (EObject) mappingDesignator.getObject());
        // A null appinfo result is handled by setArrayFormat, which then removes the annotation
        // instead of storing null.
        setArrayFormat(mappingDesignator, ZosConnectXsdUtil.getArrayFormatAppInfo(xsdElement));
    }
 
    
    /**
     * 
     * Annotate a designator with its zosconnect specific shape
     * 
     * @param mappingDesignator
     */
    private static void annotateWithShape(MappingDesignator mappingDesignator) {
        
        if( mappingDesignator == null || mappingDesignator.getObject() == null){
            return;
        }

        unsetShape(mappingDesignator);

        // A blank shape ends up removing the annotation, through setShape.
        setShape(mappingDesignator, ZCeeMappingUtil.getDesignatorShape(mappingDesignator));
    }

    
    /**
     * Get the httpIn value that determines whether the http message maps to 
     * the http request/response body, header, uri param or query param
     * 
     * If this designator is not an HTTP designator then this will return "".
     * 
     * @return requests HttpIn value or "" if not set
     */
    public static String getHttpIn(MappingDesignator mappingDesignator){
        // An absent annotation is reported as "" rather than null, so callers can compare the
        // result without a null check.
        String retVal = "";
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            String value = annotations.get(ZosConnectMappingAnnotations.HTTP_IN.value());
            if(value != null)
                retVal = value;
        }
        
        return retVal;
    }
    
    /**
     * Define the httpIn value that determines whether the http message maps to 
     * the http request/response body, header, uri param or query param
     * 
     * @param value
     */
    public static void setHttpIn(MappingDesignator mappingDesignator, String value){        
      if(mappingDesignator != null){
          Map<String, String> annotations = mappingDesignator.getAnnotations();
          // The value is stored as given, and a null value is put into the map as it stands.
          annotations.put(ZosConnectMappingAnnotations.HTTP_IN.value(), value);
      }
    }
    
    /**
     * Unset the httpIn value
     */
    public static void unsetHttpIn(MappingDesignator mappingDesignator){
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            annotations.remove(ZosConnectMappingAnnotations.HTTP_IN.value());
        }
    }

    
    
    /**
     * Get the XSD Built In or Derived Type (if any) of this designator or "".
     * 
     * If this designator is not an simple type designator then it will return "".
     * 
     * @return Built in or Derived Type name or ""
     */
    public static String getXsdBuiltInOrDerivedType(MappingDesignator mappingDesignator){
        String retVal = "";
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            String value = annotations.get(ZosConnectMappingAnnotations.XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE.value());
            if(value != null)
                retVal = value;
        }
        
        return retVal;
    }
    
    
    /**
     * Set the XSD built in or Derived Type (if any) that this designator 
     * is associated with.
     * 
     * @param value
     */
    public static void setXsdBuiltInOrDerivedType(MappingDesignator mappingDesignator, String value){       
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            annotations.put(ZosConnectMappingAnnotations.XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE.value(), value);
        }
    }
    
    /**
     * Unset the builtIn Schema Type
     */
    public static void unsetXsdBuiltInOrDerivedType(MappingDesignator mappingDesignator){
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            annotations.remove(ZosConnectMappingAnnotations.XSD_BUILT_IN_OR_DERIVED_SIMPLE_TYPE.value());
        }
    }
    
    /**
     * Set the JSON Schema Primitive Type Format (if any) that this designator 
     * is associated with.
     * 
     * @param value
     */
    public static void setJSONSchemaPrimitiveTypeFormat(MappingDesignator mappingDesignator, String value){       
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            annotations.put(ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE_FORMAT.value(), value);
        }
    }
    
    /**
     * Unset the JSON Schema Primitive Type Format
     */
    public static void unsetJSONSchemaPrimitiveTypeFormat(MappingDesignator mappingDesignator){
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            annotations.remove(ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE_FORMAT.value());
        }
    }

    
    /**
     * Get an explict array format or null
     * 
     * @return requests arrayFormat or null
     */
    public static ArrayFormat getArrayFormat(MappingDesignator mappingDesignator){
        // A blank or missing annotation gives null. Otherwise the stored string is converted with
        // ArrayFormat.fromValue.
        ArrayFormat retVal = null;
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            String arrayFormatStr = annotations.get(ZosConnectMappingAnnotations.ARRAY_FORMAT.value());
            if(StringUtils.isNotBlank(arrayFormatStr)){
                retVal = ArrayFormat.fromValue(arrayFormatStr);
            }
        }
        
        return retVal;
    }
    
    /**
     * Set an explict array format or null
     * 
     * @param arrayFormat
     */
    public static void setArrayFormat(MappingDesignator mappingDesignator, ArrayFormat arrayFormat){        
        if(mappingDesignator != null){
            // A null format removes the key, so the map never holds a null array format.
            if(arrayFormat != null){
                Map<String, String> annotations = mappingDesignator.getAnnotations();
                annotations.put(ZosConnectMappingAnnotations.ARRAY_FORMAT.value(), arrayFormat.value());
            }
            else {
                unsetArrayFormat(mappingDesignator);
            }
        }
    }
    
    /**
     * Unset the array format
     */
    public static void unsetArrayFormat(MappingDesignator mappingDesignator){
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            annotations.remove(ZosConnectMappingAnnotations.ARRAY_FORMAT.value());
        }
    }


    /**
     * @return the shape or null if it is not set
     */
    public static String getShape(MappingDesignator mappingDesignator){
        // Unlike getHttpIn, this returns null rather than "" when no shape is set.
        String retVal = null;
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            retVal = annotations.get(ZosConnectMappingAnnotations.SHAPE.value());
        }
        return retVal;
    }
    
    /**
     * sets the shape or if the string is not set, unsets it.
     * @param shape
     */
    public static void setShape(MappingDesignator mappingDesignator, String shape){
        if(mappingDesignator != null){
            // Blank shapes, meaning null, empty or whitespace-only, are never stored.
            if(StringUtils.isNotBlank(shape)){
                Map<String, String> annotations = mappingDesignator.getAnnotations();
                annotations.put(ZosConnectMappingAnnotations.SHAPE.value(), shape);
            }
            else {
                unsetShape(mappingDesignator);
            }
            
        }
    }
    
    public static void unsetShape(MappingDesignator mappingDesignator){
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            annotations.remove(ZosConnectMappingAnnotations.SHAPE.value());
        }
    }
    
    
    /**
     * This checks only that the key is present. A stored "false" still counts as set, so use
     * getOmitFromInterface to read the value.
     */
    public static boolean isSetOmitFromIterface(MappingDesignator mappingDesignator) {
        boolean retVal = false;
        
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            String value = annotations.get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value());
            if( value != null)
                retVal = true;
        }
        
        return retVal;
    }
    
    
    public static void setOmitFromIterface(MappingDesignator mappingDesignator, boolean value){
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            // The flag is stored as the string "true" or "false". Storing false still makes
            // isSetOmitFromIterface return true.
            annotations.put(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value(), String.valueOf(value));
        }
    }
    
    public static boolean getOmitFromInterface(MappingDesignator mappingDesignator){
        boolean retVal = false;
        
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            // A missing or unrecognised string gives false, because BooleanUtils.toBoolean treats
            // anything other than a true-like value as false.
            retVal = BooleanUtils.toBoolean(annotations.get(ZosConnectMappingAnnotations.OMIT_FROM_INTERFACE.value()));
        }
        
        return retVal;
    }


    /**
     * Set the HTTP parameter as required or not
     * 
     * @param required
     */
    public static void setRequired(MappingDesignator mappingDesignator, boolean required) {

        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            
            // The flag is stored as the string "true" or "false", which getRequired reads back
            // with BooleanUtils.
            annotations.put(ZosConnectMappingAnnotations.REQUIRED.value(), String.valueOf(required));
        }
    }
    
   

    /**
     * Return true if this is a required HTTP parameter, or false
     * if it is not required.
     * 
     * @return true if the required annotation is set to true, or is missing on a header, path
     *         or query parameter
     */
    public static boolean getRequired(MappingDesignator mappingDesignator) {
        boolean retVal = false;
        
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            // A missing annotation on a header, path or query field means required; elsewhere it
            // reads as false.
            String value = annotations.get(ZosConnectMappingAnnotations.REQUIRED.value());
            if (value != null) {
                retVal = BooleanUtils.toBoolean(value);
            } else {
                String httpIn = getHttpIn(mappingDesignator);
                retVal = HttpIn.HEADER.value().equals(httpIn) || HttpIn.PATH.value().equals(httpIn)
                        || HttpIn.QUERY.value().equals(httpIn);
            }
        }
        
        return retVal;
    }
    
    /**
     * Unset the required attribute
     */
    public static void unsetRequired(MappingDesignator mappingDesignator) {
        
        if(mappingDesignator != null){
            Map<String, String> annotations = mappingDesignator.getAnnotations();
            
            annotations.remove(ZosConnectMappingAnnotations.REQUIRED.value());
        }
    
    }
}
