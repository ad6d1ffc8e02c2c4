/*
 * Static helpers over an Eclipse XSD model that classify namespaces and element declarations,
 * derive occurrence bounds, and read or write attributes on an element's annotation appinfo. The
 * namespace and group checks match string prefixes plus exact element and type names, and the
 * composite checks call the single ones in turn. Occurrence bounds come from the containing
 * particle or attribute use, with defaults when they are unset. Every typed get, set and remove
 * wrapper for array format and JSON schema type or format goes through getAppInfoAttVal,
 * setAppInfoAttVal and removeAppInfoAtt, always with the same type-info source. The only shared
 * state is the static simple-types instance used for built-in type names.
 */
package com.ibm.zosconnect.ui.common.util.xsd;

import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.annotations.ZosConnectMappingAnnotations;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.util.ListUtilz;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDAnnotation;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDAttributeUseCategory;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDFactory;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDWildcard;
import org.w3c.dom.Element;

/**
 * z/OS Connect XSD utility methods.
 *
 */
public class ZosConnectXsdUtil
{
    /**
     * Copyright statement.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of" 
                                          + " Example Corp. 5655-CEE (C) Copyright" 
                                          + " Example Corp. 2015, 2017. All Rights" 
                                          + " Reserved. US Government Users" 
                                          + " Restricted Rights - Use,"
                                          + " duplication or disclosure" 
                                          + " restricted by GSA ADP Schedule" 
                                          + " Contract with Example Corp.";

    /**
     * Single shared lookup for built-in or derived simple types, used only by
     * getBuiltInOrDerivedTypeName; it is created once when the class loads and is read by every
     * caller.
     */
    private static IZosConnectXsdSimpleTypes xsdSimpleTypes = 
            ZosConnectXsdSimpleTypes.getInstance();
    
    
    /**
     * True when the namespace begins with the JSON input mapping prefix; StringUtils.startsWith
     * returns false for a null namespace, so null never matches.
     */
    public static boolean isJsonInputTns(String tns) {
        boolean retVal = false;
        if (StringUtils.startsWith(tns, 
                                   "http://www.ibm.com/zosConnect/2.0/mapping/JSON/input/")) {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * Null gives false. When the element's own target namespace is null or blank, the owning
     * schema's target namespace is tested instead, so an element without its own namespace still
     * matches through its schema.
     */
    public static boolean hasJsonInputTns(XSDElementDeclaration element) {
        boolean retVal = false;
        if (element != null) {
            String tns = StringUtils.EMPTY;
            if (StringUtils.isBlank(element.getTargetNamespace())) {
                tns = element.getSchema().getTargetNamespace();
            } else {
                tns = element.getTargetNamespace();
            }
            retVal = isJsonInputTns(tns);
        }
        return retVal;
    }

    /**
     * Same prefix test as isJsonInputTns but against the JSON output mapping prefix; null never
     * matches.
     */
    public static boolean isJsonOutputTns(String tns) {
        boolean retVal = false;
        if (StringUtils.startsWith(tns, 
                                   "http://www.ibm.com/zosConnect/2.0/mapping/JSON/output/")) {
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * Mirrors hasJsonInputTns: the schema's namespace stands in when the element's own is blank,
     * and a null element gives false.
     */
    public static boolean hasJsonOutputTns(XSDElementDeclaration element) {
        boolean retVal = false;
        if (element != null) {
            String tns = StringUtils.EMPTY;
            if (StringUtils.isBlank(element.getTargetNamespace())) {
                tns = element.getSchema().getTargetNamespace();
            } else {
                tns = element.getTargetNamespace();
            }
            retVal = isJsonOutputTns(tns);
        }
        return retVal;
    }
    
    /**
     * Prefix test for the HTTP input mapping namespace; null gives false.
     */
    public static boolean isHttpInputTns(String tns) {
        boolean retVal = false;
        if (StringUtils.startsWith(tns, 
                                   "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/")){
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * Prefix test for the HTTP output mapping namespace; null gives false.
     */
    public static boolean isHttpOutputTns(String tns) {
        boolean retVal = false;
        if (StringUtils.startsWith(tns,                                    
                                   "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/")){
            retVal = true;
        }
        return retVal;
    }
    
    /**
     * All three must hold: element name Headers, type name HeadersType, and a type namespace
     * starting with the HTTP input prefix. A non-null element must have a type, because getType()
     * is dereferenced without a check.
     */
    public static boolean isHttpInputHeadersGroup(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null) {
            if (StringUtils.equals(ele.getName(),  "Headers") &&
                StringUtils.equals(ele.getType().getName(),  "HeadersType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/")){
                retVal = true;
            }
        }
        return retVal;
    }
    /**
     * Identical to the input headers check except for the namespace prefix, so the type's
     * namespace alone tells input headers from output headers.
     */
    public static boolean isHttpOutputHeadersGroup(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null) {
         if (StringUtils.equals(ele.getName(),  "Headers") &&
                StringUtils.equals(ele.getType().getName(),  "HeadersType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/")){
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Needs the name QueryParameters, the type QueryParametersType and the HTTP input prefix on
     * the type's namespace.
     */
    public static boolean isHttpInputQueryParametersGroup(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null) {
            if (StringUtils.equals(ele.getName(),  "QueryParameters") &&
                StringUtils.equals(ele.getType().getName(),  "QueryParametersType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/")){
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Needs the name PathParameters, the type PathParametersType and the HTTP input prefix on the
     * type's namespace.
     */
    public static boolean isHttpInputPathParametersGroup(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null) {
            if (StringUtils.equals(ele.getName(),  "PathParameters") &&
                StringUtils.equals(ele.getType().getName(),  "PathParametersType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/")){
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * True when any of four checks matches, tried in order until one succeeds. Among output groups
     * only Headers is recognised, so an output element named QueryParameters or PathParameters
     * gives false. Null gives false because each check does.
     */
    public static boolean isHttpParametersGroup(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (isHttpInputHeadersGroup(ele)) {
            retVal = true;
        } else if (isHttpInputPathParametersGroup(ele)) {
            retVal = true;
        } else if (isHttpInputQueryParametersGroup(ele)) {
            retVal = true;
        } else if (isHttpOutputHeadersGroup(ele)) {
            retVal = true;
        }       
        return retVal;
    }
    
    /**
     * Matches the HTTPRequest element of type HTTPRequestType in the HTTP input namespace; null
     * gives false.
     */
    public static boolean isHttpRequestGroup(XSDElementDeclaration ele){
        boolean retVal = false;
        if (ele != null) {
            if (StringUtils.equals(ele.getName(),  "HTTPRequest") &&
                StringUtils.equals(ele.getType().getName(),  "HTTPRequestType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/")){
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Matches the HTTPResponse element of type HTTPResponseType in the HTTP output namespace; null
     * gives false.
     */
    public static boolean isHttpResponseGroup(XSDElementDeclaration ele){
        boolean retVal = false;
        if (ele != null) {
            if (StringUtils.equals(ele.getName(),  "HTTPResponse") &&
                StringUtils.equals(ele.getType().getName(),  "HTTPResponseType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/")){
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Matches the Body element of type BodyType whose type namespace starts with the HTTP input
     * prefix.
     */
    public static boolean isHttpInputBody(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null) {
            if (StringUtils.equals(ele.getName(),  "Body") &&
                    StringUtils.equals(ele.getType().getName(),  "BodyType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/input/")){
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Same Body and BodyType match, but against the HTTP output prefix.
     */
    public static boolean isHttpOutputBody(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null) {
            if (StringUtils.equals(ele.getName(),  "Body") &&
                    StringUtils.equals(ele.getType().getName(),  "BodyType") &&
                StringUtils.startsWith(ele.getType().getTargetNamespace(),  
                                       "http://www.ibm.com/zosConnect/2.0/mapping/HTTP/output/")){
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * True for a body in either direction; the input check runs first.
     */
    public static boolean isHttpInputOrOutputBody(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (isHttpInputBody(ele)) {
            retVal = true;
        } else if (isHttpOutputBody(ele)) {
            retVal = true;
        }
        return retVal;
    }
    /**
     * Checks if an XSDElementDeclaration represents an Array, that is, if 
     * its containing particle has an explicitly set maxOccurs of more than 
     * one or unbounded.
     *
     * @param element
     * @return
     */ 
    public static boolean isArrayElement(XSDElementDeclaration element) {
        // Only an explicitly set maxOccurs counts, and -1 is the model's value for unbounded. For
        // example maxOccurs="5" or "unbounded" gives true, while an absent maxOccurs or an element
        // not inside a particle gives false.
        boolean result = false;
        if (element != null && element.eContainer() instanceof XSDParticle) {
            XSDParticle particle = (XSDParticle) element.eContainer();
            if (particle.isSetMaxOccurs()) {
                int max = particle.getMaxOccurs();
                if (max > 1 || max == -1) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Null, or an element whose type definition is not complex, gives false.
     */
    public static boolean isComplexElement(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null) {
            if (ele.getTypeDefinition() instanceof XSDComplexTypeDefinition) {
                retVal = true;
            }
        }
        return retVal;
    }
    
    /**
     * Null, or an element whose type definition is not simple, gives false; such an element then
     * fails both this and isComplexElement.
     */
    public static boolean isSimpleElement(XSDElementDeclaration ele) {
        boolean retVal = false;
        if (ele != null){
            if (ele.getTypeDefinition() instanceof XSDSimpleTypeDefinition){
                retVal = true;
            }
        }
        return retVal;
    }
    
    
    /**
     * Strips prefix from a tns qualified name, for example 'tns:name' will 
     * return 'name' 
     * 
     * @param qualifiedName
     */
    public static String stripTnsPrefix(String qualifiedName) {
        // Splits at the last colon, so "a:b:c" gives "c" and "tns:" gives "". Null or blank input
        // gives "".
        String retVal="";
        if (!StringUtils.isBlank(qualifiedName)) {
            int colon = qualifiedName.lastIndexOf(":");
            if (colon!=-1) {
                retVal = StringUtils.substring(qualifiedName, colon+1);
            } else {
                retVal = qualifiedName;
            }
        }
        return retVal;
    }

    
    /**
     * Starts from the type's own name and replaces it only when the shared lookup returns a
     * non-blank name for the type's ID. simpleType must not be null because getName() is called
     * first.
     */
    public static String getBuiltInOrDerivedTypeName(XSDSimpleTypeDefinition simpleType) {
        String retVal = simpleType.getName();
        int simpleTypeId = xsdSimpleTypes.getBuiltInOrDerivedTypeID(simpleType);
        String simpleTypeName = xsdSimpleTypes.getBuiltInOrDerivedTypeName(simpleTypeId);
        if (!StringUtils.isBlank(simpleTypeName)){
            retVal = simpleTypeName;
        }
        return retVal;
    }
    
    /**
     * A null component counts as required even though getMinOccurs(null) returns 0. Otherwise it
     * is required when the derived minOccurs is at least 1.
     */
    public static boolean isRequired(XSDComponent component) {
        boolean result = true;
        if (component != null) {
            result = getMinOccurs(component) > 0;
        }
        return result;
    }
    
    /**
     * A null component counts as an array. Otherwise maxOccurs above 1, or -1 for unbounded, gives
     * true; for example 2 gives true and the default of 1 gives false.
     */
    public static boolean isArray(XSDComponent component) {
        boolean result = true;
        if (component != null) {
            int maxOccurs = getMaxOccurs(component);
            result = (maxOccurs > 1 || maxOccurs == -1);
        }
        return result;
    }
    
    /**
     * Checks run in order. An attribute use gives 1 when required and 0 otherwise. A particle
     * gives its explicit minOccurs, or 1 when unset. An attribute declaration outside a use gives
     * 0, and any other component gives 1. Null gives 0.
     */
    public static int getMinOccurs(XSDComponent component) {
        if (component != null) {
            if (component.eContainer() instanceof XSDAttributeUse) {
                return ((XSDAttributeUse)component.eContainer()).getUse() == 
                        XSDAttributeUseCategory.REQUIRED_LITERAL ? 1 : 0;
            } else if (component.eContainer() instanceof XSDParticle) {
                XSDParticle particle = (XSDParticle)component.eContainer();
                int min = 1;
                if (particle.isSetMinOccurs()) {
                    min = particle.getMinOccurs();
                }
                return min;
            } else if (component instanceof XSDAttributeDeclaration) {
                return 0;
            } else {
                return 1; 
            }
        } else {
            return 0;
        }
    }
    
    /**
     * Any object that is not an XSD component gives 1. Inside a particle an unset maxOccurs stays
     * at 1, and outside a particle a wildcard, like every other component, also gives 1.
     */
    public static int getMaxOccurs(EObject eobject){
        int max = 1;
        if (eobject instanceof XSDComponent) {
            if (eobject.eContainer() instanceof XSDParticle){
                XSDParticle particle = (XSDParticle)eobject.eContainer();
                if (particle.isSetMaxOccurs()) {
                    max = particle.getMaxOccurs();
                }
            } else {
                if (eobject instanceof XSDWildcard){
                    max=1;
                } 
            }
        }
        return max;
    }
    
    /**
     * Creates and attaches an empty annotation when the element has none, so the call always
     * leaves the element annotated.
     */
    public static void setAppInfoAttVal(XSDElementDeclaration element, String name, String value, String source) {
        XSDAnnotation xsdAnnot = element.getAnnotation();
        if (xsdAnnot==null) {
            xsdAnnot = XSDFactory.eINSTANCE.createXSDAnnotation();
            element.setAnnotation(xsdAnnot);
        }
        // Only the first appinfo for this source is used; further ones with the same source are
        // left alone.
        EList<Element> appInfoList = xsdAnnot.getApplicationInformation(source);
        Element appInfo=null;
        if (appInfoList.isEmpty()) {
            appInfo = xsdAnnot.createApplicationInformation(source);
            appInfo.setAttribute(name, value);
            // A new appinfo is created for the source, given the attribute, and then appended to
            // the annotation's DOM element.
            xsdAnnot.getElement().appendChild(appInfo);
        } else {
            appInfo = appInfoList.get(0);
            appInfo.setAttribute(name, value);
            // Appending a node that is already in the DOM moves it, so the reused appinfo ends up
            // last among the annotation's children.
            xsdAnnot.getElement().appendChild(appInfo);
        }
        // Refreshes the element's DOM from the model so that the annotation change is carried into
        // its serialized form.
        element.updateElement();
        
    }
    
    public static void removeAppInfoAtt(XSDElementDeclaration element, String name, String source) {
        // Like the setter, this attaches a fresh annotation when none exists before looking for
        // appinfo.
        XSDAnnotation xsdAnnot = element.getAnnotation();
        if (xsdAnnot==null) {
            xsdAnnot = XSDFactory.eINSTANCE.createXSDAnnotation();
            element.setAnnotation(xsdAnnot);
        }
        EList<Element> appInfoList = xsdAnnot.getApplicationInformation(source);
        Element appInfo=null;
        // The attribute is removed only from the first appinfo for the source. If none exists,
        // appInfo stays null and the list size is 0, so the check below does not detach anything.
        if (!appInfoList.isEmpty()) {
            appInfo = appInfoList.get(0);
            appInfo.removeAttribute(name);
        }
        // When exactly one appinfo for this source exists and it carries no attribute other than
        // its source, the whole annotation is dropped from the element. Otherwise only the named
        // attribute is removed from the first.
        if(appInfoList.size()==1 
                && appInfo.getAttributes().getLength() == (appInfo.hasAttribute("source") ? 1 : 0)) {
            // Detaching drops the whole annotation, so appinfo for other sources and any
            // documentation on it are removed as well.
            element.setAnnotation(null);
        }
        element.updateElement();
    }
    
    /**
     * Returns "" when the element has no annotation or no appinfo for the source. When the appinfo
     * lacks the attribute, DOM getAttribute also returns "", so callers cannot tell an absent
     * attribute from an empty value.
     */
    public static String getAppInfoAttVal(XSDElementDeclaration element, String name, String source) {
        String attVal = "";
        XSDAnnotation xsdAnnot = element.getAnnotation();
        if (xsdAnnot!=null) {
            EList<Element> appInfoList = xsdAnnot.getApplicationInformation(source);
            Element appInfo=null;
            if (!appInfoList.isEmpty()) {
                appInfo = appInfoList.get(0);
                attVal = appInfo.getAttribute(name);
            } 
        }
        return attVal;
    }
    
    /**
     * Null when the stored value is blank or missing; a non-blank string is converted with
     * ArrayFormat.fromValue.
     */
    public static ArrayFormat getArrayFormatAppInfo(XSDElementDeclaration element){
        ArrayFormat arrayFormat = null;
        String arrayFormatStr = getAppInfoAttVal(element, 
                                                 ZosConnectMappingAnnotations.ARRAY_FORMAT.value(),
                                                 "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
        if (StringUtils.isNotBlank(arrayFormatStr)){
            arrayFormat = ArrayFormat.fromValue(arrayFormatStr);
        }
        return arrayFormat;
        
    }
    
    /**
     * Passing null clears the attribute through removal, so one setter covers both setting and
     * clearing.
     */
    public static void setArrayFormatAppInfo(XSDElementDeclaration element, ArrayFormat arrayFormat){
        if (arrayFormat==null){
            removeArrayFormatAppInfo(element);
        } else {
            setAppInfoAttVal(element, 
                             ZosConnectMappingAnnotations.ARRAY_FORMAT.value(), 
                             arrayFormat.value(), 
                             "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
        }
    }
    
    /**
     * Removes only the array-format attribute; the whole annotation goes as well when the remove
     * rule in removeAppInfoAtt applies.
     */
    public static void removeArrayFormatAppInfo(XSDElementDeclaration element){
        removeAppInfoAtt(element, 
                         ZosConnectMappingAnnotations.ARRAY_FORMAT.value(), 
                         "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
    }
    
    /**
     * All three typed attributes share one source, so they are separate attributes on the same
     * first appinfo. A blank or missing value gives null.
     */
    public static JsonSchemaPrimitiveTypeFormat getJsonSchemaPrimitiveTypeFormatAppInfo(XSDElementDeclaration element) {
        JsonSchemaPrimitiveTypeFormat jsonTypeFormat = null;
        String jsonTypeFormatStr = getAppInfoAttVal(element, 
                                                    ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE_FORMAT.value(),
                                                    "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
        if (StringUtils.isNotBlank(jsonTypeFormatStr)){
            jsonTypeFormat = JsonSchemaPrimitiveTypeFormat.fromValue(jsonTypeFormatStr);
        }
        return jsonTypeFormat;
        
    }
    
    /**
     * Null delegates to removal; otherwise the format's value() string is written.
     */
    public static void setJsonSchemaPrimitiveTypeFormatAppInfo(XSDElementDeclaration element, JsonSchemaPrimitiveTypeFormat jsonTypeFormat) {
        if(jsonTypeFormat==null){
            removeJsonSchemaPrimitiveTypeFormatAppInfo(element);
        } else {
            setAppInfoAttVal(element, 
                             ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE_FORMAT.value(), 
                             jsonTypeFormat.value(), 
                             "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
        }
    }
    
    /**
     * Clears only the format attribute, leaving array format and primitive type on the same
     * appinfo.
     */
    public static void removeJsonSchemaPrimitiveTypeFormatAppInfo(XSDElementDeclaration element) {
        removeAppInfoAtt(element, 
                         ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE_FORMAT.value(), 
                         "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
    }
    
    /**
     * A blank or missing value gives null; otherwise the string is converted with
     * JsonSchemaPrimitiveType.fromValue.
     */
    public static JsonSchemaPrimitiveType getJsonSchemaPrimitiveTypeAppInfo(XSDElementDeclaration element) {
        JsonSchemaPrimitiveType jsonType = null;
        String jsonTypeStr = getAppInfoAttVal(element, 
                                              ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE.value(),
                                              "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
        if (StringUtils.isNotBlank(jsonTypeStr)){
            jsonType = JsonSchemaPrimitiveType.fromValue(jsonTypeStr);
        }
        return jsonType;
        
    }
    
    /**
     * Null delegates to removal; otherwise the type's value() string is stored on the shared
     * appinfo.
     */
    public static void setJsonSchemaPrimitiveTypeAppInfo(XSDElementDeclaration element, JsonSchemaPrimitiveType jsonType) {
        if(jsonType==null){
            removeJsonSchemaPrimitiveTypeAppInfo(element);
        } else {
            setAppInfoAttVal(element, 
                             ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE.value(), 
                             jsonType.value(), 
                             "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
        }
    }
    
    /**
     * Removes the primitive-type attribute through the shared removal helper, which may drop the
     * whole annotation.
     */
    public static void removeJsonSchemaPrimitiveTypeAppInfo(XSDElementDeclaration element) {
        removeAppInfoAtt(element, 
                         ZosConnectMappingAnnotations.JSON_SCHEMA_PRIMITIVE_TYPE.value(), 
                         "http://www.ibm.com/zosConnect/2.0/mapping/TypeInfo");
    }
    
    /**
     * The element must not be null. True only when its particle sits directly in a model group at
     * index 0. An element outside a particle, or a particle not directly inside a model group,
     * gives false.
     */
    public static boolean isFirstEleInModelGroup(XSDElementDeclaration element){
        boolean retVal = false;
        if (element.eContainer() instanceof XSDParticle) {
            XSDParticle elementPart = (XSDParticle)element.eContainer();
            if (elementPart.eContainer() instanceof XSDModelGroup){
                XSDModelGroup modelGroup = (XSDModelGroup)elementPart.eContainer();
                EList<XSDParticle> modelGroupContents = modelGroup.getContents();
                if (ListUtilz.notEmpty(modelGroupContents)){
                    if(modelGroupContents.indexOf(elementPart)==0) {
                        retVal= true;
                    }
                } 
            }
        }
        return retVal;
    }
    
    /**
     * Compares the particle's index with size minus 1: in a group of 3 particles, index 2 gives
     * true. A group holding one particle makes its element both first and last.
     */
    public static boolean isLastEleInModelGroup(XSDElementDeclaration element){
        boolean retVal = false;
        if (element.eContainer() instanceof XSDParticle) {
            XSDParticle elementPart = (XSDParticle)element.eContainer();
            if (elementPart.eContainer() instanceof XSDModelGroup){
                XSDModelGroup modelGroup = (XSDModelGroup)elementPart.eContainer();
                EList<XSDParticle> modelGroupContents = modelGroup.getContents();
                if (ListUtilz.notEmpty(modelGroupContents)){
                    int modelGroupSize = modelGroupContents.size();
                    if(modelGroupContents.indexOf(elementPart)==modelGroupSize-1) {
                        retVal= true;
                    }
                } 
            }
        }
        return retVal;
    }
}
