/*
 * Builds the name and type labels shown for nodes in the mapping editor. Both methods start from
 * the inherited label and override it only when the node resolves to an XSD element declaration
 * recognised by ZosConnectXsdUtil. getNameLabel replaces labels for HTTP request, response,
 * header, parameter and body elements, and for children of a body. getTypeLabel marks array
 * parameters, rewrites simple types with their JSON format and nullability, and blanks complex
 * types.
 */
package com.ibm.zosconnect.ui.mapping.domain;

import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.resources.MappingTypeHandler;
import com.ibm.zosconnect.api.mapping.annotations.ArrayFormat;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdConstants;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.util.ZCeeMappingUtil;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * An implementation of {@link MappingTypeHandler} for z OS Connect
 */
public class ZCeeMappingTypeHandler extends MappingTypeHandler {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  @Override
  public String getNameLabel(EObject node) {

    // This decoded inherited label is returned unchanged when none of the checks below match,
    // including when the node has no XSD element.
    String nameLabel = URIUtilz.decodeResourceName(super.getNameLabel(node));

    XSDElementDeclaration element = ZCeeMappingUtil.getXSDElementDeclaration(node);
    XSDElementDeclaration parentElement = ZCeeMappingUtil.getParentXSDElementDeclaration(node);
    boolean nameLabelSet = false;

    /**
     * Check if the parent element of the current node is an http body
     */
    if (parentElement != null && (ZosConnectXsdUtil.isHttpInputBody(parentElement)
        || ZosConnectXsdUtil.isHttpOutputBody(parentElement))) {
      // The cast requires any node under a body to be an XMLDataContentNode. The flag set below
      // stops the element checks that follow from overwriting this label.
      XMLDataContentNode xmlBodyRefNode = (XMLDataContentNode)node;
      nameLabel = ZosConnectXsdConstants.NAME_HTTP_BODY + " - "
          + URIUtilz.decodeResourceName(xmlBodyRefNode.getDisplayName());
      nameLabelSet = true;
    }

    // The first matching group test wins. Input and output headers share one label.
    if (!nameLabelSet && element != null) {
      if (ZosConnectXsdUtil.isHttpRequestGroup(element)) {
        nameLabel = ZosConnectXsdConstants.NAME_HTTP_REQUEST;
      }
      else if (ZosConnectXsdUtil.isHttpResponseGroup(element)) {
        nameLabel = ZosConnectXsdConstants.NAME_HTTP_RESPONSE;
      }
      else if (ZosConnectXsdUtil.isHttpInputHeadersGroup(element)) {
        nameLabel = ZosConnectXsdConstants.NAME_HTTP_HEADERS;
      }
      else if (ZosConnectXsdUtil.isHttpOutputHeadersGroup(element)) {
        nameLabel = ZosConnectXsdConstants.NAME_HTTP_HEADERS;
      }
      else if (ZosConnectXsdUtil.isHttpInputPathParametersGroup(element)) {
        nameLabel = ZosConnectXsdConstants.NAME_PATH_PARAMETERS;
      }
      else if (ZosConnectXsdUtil.isHttpInputQueryParametersGroup(element)) {
        nameLabel = ZosConnectXsdConstants.NAME_QUERY_PARAMETERS;
      }
      else if (ZosConnectXsdUtil.isHttpInputBody(element) || ZosConnectXsdUtil.isHttpOutputBody(element)) {
        nameLabel = ZosConnectXsdConstants.NAME_HTTP_BODY;
        XMLDataContentNode xmlBodyRefNode = (XMLDataContentNode)node;
        
        // The body's own content name is appended only when it holds exactly one content node.
        // With zero or several, the label stays the plain body name.
        if (xmlBodyRefNode.getDataContent().size() == 1) {
        	DataContentNode xmlBodyNode = xmlBodyRefNode.getDataContent().get(0);
        	nameLabel = nameLabel + " - " + URIUtilz.decodeResourceName(xmlBodyNode.getDisplayName());
        }
      }
    }
    return nameLabel;
  }

  @Override
  public String getTypeLabel(EObject eObject, boolean array) {
    // This inherited label is kept when the object has no XSD element declaration.
    String retVal = super.getTypeLabel(eObject, array);
    XSDElementDeclaration element = ZCeeMappingUtil.getXSDElementDeclaration(eObject);

    if (element != null) {
      XSDElementDeclaration parentElement = ZCeeMappingUtil.getParentXSDElementDeclaration(eObject);

      /*
       * An array element directly under an HTTP headers, path parameters or query parameters
       * group shows "[]" and its json-array-format after its type.
       */
      if ((ZosConnectXsdUtil.isHttpInputHeadersGroup(parentElement)
          || ZosConnectXsdUtil.isHttpInputPathParametersGroup(parentElement)
          || ZosConnectXsdUtil.isHttpInputQueryParametersGroup(parentElement)
          || ZosConnectXsdUtil.isHttpOutputHeadersGroup(parentElement))
          && ZosConnectXsdUtil.isArray(element)) {
        // For an inherited label L and an array format with value F, this yields "L[], F". Without
        // a format it yields "L[]".
        ArrayFormat arrayFormat = ZosConnectXsdUtil.getArrayFormatAppInfo(element);
        if (arrayFormat != null) {
          retVal += "[], " + arrayFormat.value();

        }
        else {
          retVal += "[]";
        }
      }
      /*
       * The type label format will be:
       * <SchemaType> (<JsonFormat>), wrapped as [<label>, null] when nillable
       */
      else if (ZosConnectXsdUtil.isSimpleElement(element)) {
        // The inherited label is discarded here. A type name T, after stripTnsPrefix, with format
        // F becomes "T (F)", and "[T (F), null]" if the element is nillable. The cast requires a
        // simple element's type to be an XSDSimpleTypeDefinition.
        JsonSchemaPrimitiveTypeFormat jsonTypeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(element);
        retVal = ZosConnectXsdUtil.stripTnsPrefix(
            ZosConnectXsdUtil.getBuiltInOrDerivedTypeName((XSDSimpleTypeDefinition) element.getType()));
        if (jsonTypeFormat != null) {
          retVal += " (" + jsonTypeFormat.value() + ")";
        }
        if (element.isNillable()) {
          retVal = "[" + retVal + ", null]";
        }
      }
      else {
        // Complex Type
        retVal = StringUtils.EMPTY;
      }
    }
    return retVal;
  }
}
