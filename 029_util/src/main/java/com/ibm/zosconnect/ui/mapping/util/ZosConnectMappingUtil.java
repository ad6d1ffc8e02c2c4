package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingGroup;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.MappingSingleton;
import com.ibm.msl.mapping.RefinableComponent;
import com.ibm.msl.mapping.RemoveRefinement;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.util.PassthroughUtils;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLRootNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.logger.ZosConnectUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.IZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdSimpleTypes;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdWalker;
import com.ibm.zosconnect.ui.mapping.util.visitors.ZosConnectHasMappedDescendant;

import io.swagger.models.properties.BooleanProperty;
import io.swagger.models.properties.DecimalProperty;
import io.swagger.models.properties.DoubleProperty;
import io.swagger.models.properties.FloatProperty;
import io.swagger.models.properties.IntegerProperty;
import io.swagger.models.properties.Property;
import io.swagger.models.properties.StringProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.util.XSDUtil;

public class ZosConnectMappingUtil {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
			+ "5655-CEE " //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2015, 2016. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with Example Corp."; //$NON-NLS-1$

	private static IZosConnectXsdSimpleTypes simpleTypes = ZosConnectXsdSimpleTypes.getInstance();

	/**
	 * Searches the specified designator and its parents looking for a JSON input
	 * (API response) field.
	 *
	 * @param mappingDesignator
	 *            designator used in search
	 * @return <code>true</code> if the designator, or one of its parents, is a JSON
	 *         input (API response) field
	 */
	public static boolean isJsonInputFieldDesignator(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		// skip up to the first designator that has an object
		while (mappingDesignator != null && mappingDesignator.getObject() == null)
			mappingDesignator = mappingDesignator.getParent();
		if (mappingDesignator != null && mappingDesignator.getObject() != null) {
			XSDElementDeclaration xsdElement = getXSDElementDeclaration((EObject) mappingDesignator.getObject());
			if (xsdElement != null) {
				String tns = xsdElement.getTargetNamespace();
				// An element with no target namespace of its own falls back to its type's
				// namespace to decide whether it is a JSON input field.
				if (StringUtils.isBlank(tns) && xsdElement.getTypeDefinition() != null) {
					XSDTypeDefinition xsdType = xsdElement.getTypeDefinition();
					tns = xsdType.getTargetNamespace();
				}
				if (ZosConnectXsdUtil.isJsonInputTns(tns)) {
					retVal = true;
				}
			}
		}
		return retVal;
	}

	/**
	 * Returns the name of the root element if this is a JSON input (API response)
	 * field; otherwise, an empty string is returned.
	 * 
	 * @param mappingDesignator
	 *            the mapping designator to evaluate
	 * @return the name of the root element if this is a JSON input (API response)
	 *         field; otherwise, an empty string
	 */
	public static String getJsonInputFieldRootElementName(MappingDesignator mappingDesignator) {
		String retVal = "";
		// If the node is nested, find the designator that is a direct child of the body node.
		while (mappingDesignator != null && mappingDesignator.getParent() != null && !isJsonOutputBodyNode(mappingDesignator.getParent())) {
			mappingDesignator = mappingDesignator.getParent();
		}
		if (mappingDesignator != null && mappingDesignator.getObject() != null) {
			XSDElementDeclaration xsdElement = getXSDElementDeclaration((EObject) mappingDesignator.getObject());
			if (xsdElement != null) {
				retVal = StringUtils.trimToEmpty(xsdElement.getName());
			}
		}
		return retVal;
	}

	/**
	 * Searches the specified designator and its parents looking for a JSON output
	 * (API request) field.
	 *
	 * @param mappingDesignator
	 *            designator used in search
	 * @return <code>true</code> if the designator, or one of its parents, is a JSON
	 *         output (API request) field
	 */
	public static boolean isJsonOutputFieldDesignator(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		// skip up to the first designator that has an object
		while (mappingDesignator != null && mappingDesignator.getObject() == null)
			mappingDesignator = mappingDesignator.getParent();
		if (mappingDesignator != null && mappingDesignator.getObject() != null) {
			XSDElementDeclaration xsdElement = getXSDElementDeclaration((EObject) mappingDesignator.getObject());
			if (xsdElement != null) {
				String tns = xsdElement.getTargetNamespace();
				// An element with no target namespace of its own falls back to its type's
				// namespace, as in isJsonInputFieldDesignator.
				if (StringUtils.isBlank(tns) && xsdElement.getTypeDefinition() != null) {
					XSDTypeDefinition xsdType = xsdElement.getTypeDefinition();
					tns = xsdType.getTargetNamespace();
				}
				if (ZosConnectXsdUtil.isJsonOutputTns(tns)) {
					retVal = true;
				}
			}
		}
		return retVal;
	}

	/**
	 * Searches the specified designator and its parents looking for a HTTP input
	 * (API request) field.
	 *
	 * @param mappingDesignator
	 *            designator used in search
	 * @return <code>true</code> if the designator, or one of its parents, is a HTTP
	 *         input (API request) field
	 */
	public static boolean isHttpInputDesignator(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		if (mappingDesignator != null) {
			// if the node is nested, find the top most parent of that node
			while (mappingDesignator.getParent() != null) {
				mappingDesignator = mappingDesignator.getParent();
			}
			String tns = mappingDesignator.getInlinedXMLSchemaTNS();
			if (ZosConnectXsdUtil.isHttpInputTns(tns)) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Searches the specified designator and its parents looking for a HTTP output
	 * (API response) field.
	 *
	 * @param mappingDesignator
	 *            designator used in search
	 * @return <code>true</code> if the designator, or one of its parents, is a HTTP
	 *         output (API response) field
	 */
	public static boolean isHttpOutputDesignator(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		if (mappingDesignator != null) {
			// if the node is nested, find the top most parent of that node
			while (mappingDesignator.getParent() != null) {
				mappingDesignator = mappingDesignator.getParent();
			}
			String tns = mappingDesignator.getInlinedXMLSchemaTNS();
			if (ZosConnectXsdUtil.isHttpOutputTns(tns)) {
				retVal = true;
			}
		}
		return retVal;
	}

	/**
	 * Provides access to the EMF object that is wrapped by the decorator/facade
	 * contained by the mapping IO editpart.
	 *
	 * @param mappingIOEditPart
	 *            mapping IO editpart associated with input or output viewer
	 * @return EMF object wrapped by the decorator/facade contained by the mapping
	 *         IO editpart
	 */
	public static EObject getRealModel(MappingIOEditPart mappingIOEditPart) {
		EObjectNode eNode = getFacadeModel(mappingIOEditPart);
		if (eNode == null) {
			return null;
		}
		return eNode.getObject();
	}

	/**
	 * Provides access to the the EMF object which is a decorator/facade for the
	 * EMF object contained by the mapping IO editpart.
	 *
	 * @param mappingIOEditPart
	 *            mapping IO editpart associated with input or output viewer
	 * @return EMF object which is a decorator/facade for the EMF object contained
	 *         by the mapping IO editpart
	 */
	public static EObjectNode getFacadeModel(MappingIOEditPart mappingIOEditPart) {
		if (mappingIOEditPart == null) {
			return null;
		}
		// The editpart model is cast to MappingIOType with no check. A model of another class
		// throws ClassCastException.
		EObject obj = ((MappingIOType) mappingIOEditPart.getModel()).getModel();
		if (obj instanceof EObjectNode) {
			return (EObjectNode) obj;
		}
		return null;
	}

	/**
	 * Returns either 1) the XSD element associated with the specified XSD node or
	 * 2) the parent XSD element if the specified node is an XSD type.
	 * 
	 * @param node
	 *            the XSD node
	 * @return the xsd element or null
	 */
	public static XSDElementDeclaration getXSDElementDeclaration(EObject node) {
		XSDElementDeclaration retVal = null;
		if (node instanceof XMLDataContentNode) {
			retVal = getXSDElementDeclaration((XMLDataContentNode) node);
		} else if (node instanceof XMLTypeNode) {
			XMLTypeNode xmlTypeNode = (XMLTypeNode) node;
			// For a type node the parent is cast to a data node with no check. That cast fails if
			// the parent is any other kind of node.
			retVal = getXSDElementDeclaration((XMLDataContentNode) xmlTypeNode.getParent());
		}
		return retVal;
	}

	/**
	 * Returns the XSD element declaration associated with the specified XML data
	 * node; otherwise, <code>null</code> is returned.
	 * 
	 * @param xmlDataContentNode
	 *            the XML data node
	 * @return XSD element declaration or <code>null</code>
	 */
	public static XSDElementDeclaration getXSDElementDeclaration(XMLDataContentNode xmlDataContentNode) {
		XSDElementDeclaration retVal = null;
		Object xmlObject = xmlDataContentNode.getObject();
		if (xmlObject instanceof XSDElementDeclaration) {
			retVal = (XSDElementDeclaration) xmlObject;
			// An element reference is resolved to the declaration it points to, so callers see the
			// real name, type and namespace.
			retVal = retVal.getResolvedElementDeclaration();
		}
		return retVal;
	}

	/**
	 * Returns the XSD element of the parent of the specified node. For an XML data
	 * node, the parent is resolved via the {@link XMLModelGroupNode} that contains
	 * it and the {@link XMLTypeNode} that owns that group. For an XML type node,
	 * the element of the owning data node is returned.
	 * 
	 * @param node
	 *            the node for which the parent element is being interrogated.
	 * @return the parent XSD element
	 */
	public static XSDElementDeclaration getParentXSDElementDeclaration(EObject node) {
		XSDElementDeclaration retVal = null;
		if (node instanceof XMLDataContentNode) {
			XMLDataContentNode childXmlNode = (XMLDataContentNode) node;
			// get the parent node, which should be the XMLModelGroupNode that contains
			// the XMLTypeNode...
			if (childXmlNode.getParent() instanceof XMLModelGroupNode) {
				// The expected nesting is data node, then model group, then type node, then the
				// parent data node. Any other shape returns null.
				XMLModelGroupNode parentXmlModelGroupNode = (XMLModelGroupNode) childXmlNode.getParent();
				if (parentXmlModelGroupNode.getParent() instanceof XMLTypeNode) {
					XMLTypeNode xmlTypeNode = (XMLTypeNode) parentXmlModelGroupNode.getParent();
					// get and return the XSD element declaration...
					retVal = getXSDElementDeclaration(xmlTypeNode);
				}
			}
		} else if (node instanceof XMLTypeNode) {
			XMLTypeNode xmlTypeNode = (XMLTypeNode) node;
			retVal = getXSDElementDeclaration((XMLDataContentNode) xmlTypeNode.getParent());
		}
		return retVal;
	}

	/**
	 * Evaluates the specified input designator and returns true if this is the root
	 * API element; otherwise, false is returned.
	 * 
	 * @param inputDesignator
	 *            the designator for a mapping declaration
	 * @return true if this is the root API element; otherwise, false
	 */
	public static boolean isJsonInputBodyNode(MappingDesignator inputDesignator) {
		boolean retVal = false;
		if (inputDesignator != null && inputDesignator.getObject() instanceof XMLDataContentNode) {
			XMLDataContentNode xmlDataNode = (XMLDataContentNode) inputDesignator.getObject();
			XSDElementDeclaration element = getXSDElementDeclaration(xmlDataNode);
			retVal = ZosConnectXsdUtil.isHttpInputBody(element);
		}
		return retVal;
	}

	/**
	 * Evaluates the specified output designator and returns true if this is the root
	 * API element; otherwise, false is returned.
	 * 
	 * @param outputDesignator
	 *            the designator for a mapping declaration
	 * @return true if this is the root API element; otherwise, false
	 */
	public static boolean isJsonOutputBodyNode(MappingDesignator outputDesignator) {
		boolean retVal = false;
		if (outputDesignator != null && outputDesignator.getObject() instanceof XMLDataContentNode) {
			XMLDataContentNode xmlDataNode = (XMLDataContentNode) outputDesignator.getObject();
			XSDElementDeclaration element = getXSDElementDeclaration(xmlDataNode);
			retVal = ZosConnectXsdUtil.isHttpOutputBody(element);
		}
		return retVal;
	}

	/**
	 * If the specified node corresponds to the root element of a JSON Input schema,
	 * true is returned; otherwise, false is returned.
	 *
	 * @param node
	 *            the xml node
	 * @return true if the node is the root element; otherwise, false is returned
	 */
	public static boolean isJsonInputBodyRootElement(EObject node) {
		boolean retVal = false;
		if (node instanceof XMLDataContentNode) {
			XMLDataContentNode xmlChildDataNode = (XMLDataContentNode) node;
			if (xmlChildDataNode.getParent() instanceof XMLModelGroupNode) {
				XMLModelGroupNode xmlGroupNode = (XMLModelGroupNode) xmlChildDataNode.getParent();
				if (xmlGroupNode.getParent() instanceof XMLTypeNode) {
					XMLTypeNode xmlParentTypeNode = (XMLTypeNode) xmlGroupNode.getParent();
					// The body test is applied to the grandparent data node, so only direct
					// children of the body element answer true.
					if (xmlParentTypeNode.getParent() instanceof XMLDataContentNode) {
						XMLDataContentNode xmlParentDataNode = (XMLDataContentNode) xmlParentTypeNode.getParent();
						XSDElementDeclaration xmlParentElement = getXSDElementDeclaration(xmlParentDataNode);
						if (ZosConnectXsdUtil.isHttpInputBody(xmlParentElement)) {
							retVal = true;
						}
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Returns whether this is a simple element or not.
	 * 
	 * @param designator
	 *            the designator to evaluate
	 * @return whether this is a simple element or not
	 */
	public static boolean isSimpleNode(MappingDesignator designator) {
		boolean retVal = false;
		XSDElementDeclaration element = getXSDElementDeclaration((EObject) designator.getObject());
		if (element != null) {
			retVal = ZosConnectXsdUtil.isSimpleElement(element);
		}
		return retVal;
	}

	/**
	 * Returns whether this is a complex element or not.
	 * 
	 * @param designator
	 *            the designator to evaluate
	 * @return whether this is a complex element or not
	 */
	public static boolean isComplexNode(MappingDesignator designator) {
		boolean retVal = false;
		XSDElementDeclaration element = getXSDElementDeclaration((EObject) designator.getObject());
		if (element != null) {
			retVal = ZosConnectXsdUtil.isComplexElement(element);
		}
		return retVal;
	}

	/**
	 * Searches the specified map for the matching designator. If the designator is
	 * found, it is returned; otherwise, <code>null</code> is returned. The ref name
	 * and the HTTP-in annotation are used to find the matching designator.
	 *
	 * @param mapping
	 *            the mapping to search
	 * @param designator
	 *            the designator to find
	 * @return the specified designator if found; otherwise, null is returned
	 */
	public static MappingDesignator getDesignatorFromMapping(Mapping mapping, MappingDesignator designator) {
		if (mapping == null || designator == null) {
			return null;
		}
		String designatorRefName = ModelUtils.getRefName(designator);
		String designatorHttpIn = ZosConnectMappingAnnotator.getHttpIn(designator);
		// check input:
		List<MappingDesignator> inputs = mapping.getInputs();
		MappingDesignator input = (MappingDesignator) ListUtilz.getFirstMember(inputs);
		String inputRefName = ModelUtils.getRefName(input);
		String inputHttpIn = ZosConnectMappingAnnotator.getHttpIn(input);
		// Only the first input and the first output of the mapping are compared. A match needs
		// both the ref name and the HTTP-in annotation to be equal, and StringUtils.equals treats
		// two nulls as equal.
		if (StringUtils.equals(inputRefName, designatorRefName) && StringUtils.equals(inputHttpIn, designatorHttpIn)) {
			return input;
		}
		// check output
		List<MappingDesignator> outputs = mapping.getOutputs();
		MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(outputs);
		String outputRefName = ModelUtils.getRefName(output);
		String outputHttpIn = ZosConnectMappingAnnotator.getHttpIn(output);
		if (StringUtils.equals(outputRefName, designatorRefName) && StringUtils.equals(outputHttpIn, designatorHttpIn)) {
			return output;
		}
		return null;
	}

	/**
	 * Returns the first found passthrough mapping.
	 *
	 * @param designator
	 *            the designator that is in the mapping to look for the root passthrough mapping
	 * @return the passthrough mapping
	 */
	public static Mapping getPassthroughMapping(MappingDesignator designator) {
		Mapping retVal = null;
		MappingRoot mappingRoot = ModelUtils.getMappingRoot(designator);
		if (mappingRoot != null) {
			List<Mapping> passthroughMappings = PassthroughUtils.getAllPassthroughMappings(mappingRoot);
			retVal = (Mapping) ListUtilz.getFirstMember(passthroughMappings);
		}
		return retVal;
	}

	/**
	 * Returns the passthrough mapping's updates group.
	 *
	 * @param designator
	 *            the designator that is in the mapping to look for the updates group
	 * @return the passthrough mapping's updates group
	 */
	public static MappingGroup getPassthroughUpdatesGroup(MappingDesignator designator) {
		MappingGroup retVal = null;
		Mapping passthroughMapping = getPassthroughMapping(designator);
		if (passthroughMapping != null) {
			retVal = PassthroughUtils.getUpdatesGroup(passthroughMapping);
		}
		return retVal;
	}

	/**
	 * Returns the passthrough mapping's mappings.
	 *
	 * @param updatesGroup
	 *            the updates group
	 * @return the passthrough mapping's mappings
	 */
	public static List<Mapping> getMappingsInPassthroughUpdatesGroup(MappingGroup updatesGroup) {
		List<Mapping> retVal = new ArrayList<Mapping>();
		List<RefinableComponent> updates = updatesGroup.getNested();
		for (RefinableComponent update : updates) {
			// Passthrough mappings are skipped here. getMappingsInGroup is the variant that keeps
			// them.
			if (PassthroughUtils.isPassthroughMapping(update)) {
				continue;
			}
			if (update instanceof Mapping) {
				Mapping mapping = (Mapping) update;
				retVal.add(mapping);
			}
		}
		return retVal;
	}

	/**
	 * Returns all mappings nested in the specified group, including passthrough
	 * mappings.
	 *
	 * @param updatesGroup
	 *            the updates group
	 * @return the mappings in the group
	 */
	public static List<Mapping> getMappingsInGroup(MappingGroup updatesGroup) {
		List<Mapping> retVal = new ArrayList<Mapping>();
		List<RefinableComponent> updates = updatesGroup.getNested();
		for (RefinableComponent update : updates) {
			if (update instanceof Mapping) {
				Mapping mapping = (Mapping) update;
				retVal.add(mapping);
			}
		}
		return retVal;
	}

	/**
	 * Returns all mapping declarations in the specified mapping.
	 *
	 * @param mapping
	 *            the mapping to evaluate
	 * @return the list of declarations
	 */
	public static List<MappingDesignator> getMappingDesignators(Mapping mapping) {
		List<MappingDesignator> retVal = new ArrayList<MappingDesignator>();
		List<MappingDesignator> inputs = mapping.getInputs();
		List<MappingDesignator> outputs = mapping.getOutputs();
		if (ListUtilz.notEmpty(inputs)) {
			retVal.addAll(inputs);
		}
		if (ListUtilz.notEmpty(outputs)) {
			retVal.addAll(outputs);
		}
		return retVal;
	}

	/**
	 * Return the first input designator for the specified mapping; otherwise,
	 * <code>null</code> is returned.
	 *
	 * @param mapping
	 *            the mapping to evaluate
	 * @return the first input designator for the specified mapping; otherwise,
	 *         <code>null</code> is returned
	 */
	public static MappingDesignator getFirstInputDesignator(Mapping mapping) {
		return (MappingDesignator) ListUtilz.getFirstMember(mapping.getInputs());
	}

	/**
	 * Return the first output designator for the specified mapping; otherwise,
	 * <code>null</code> is returned.
	 *
	 * @param mapping
	 *            the mapping to evaluate
	 * @return the first output designator for the specified mapping; otherwise,
	 *         <code>null</code> is returned
	 */
	public static MappingDesignator getFirstOutputDesignator(Mapping mapping) {
		return (MappingDesignator) ListUtilz.getFirstMember(mapping.getOutputs());
	}

	/**
	 * Searches for any matching designators in the mapping tree and applies
	 * annotations to them if they are found.
	 *
	 * @param designator
	 *            the designator to search for, the annotations being applied if
	 *            designator is found
	 */
	public static void updateMappingAnnotations(MappingDesignator designator) {
		MappingRoot mappingRoot = ModelUtils.getMappingRoot(designator);
		if (mappingRoot == null) {
			return;
		}
		List<Mapping> allMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		if (ListUtilz.isEmpty(allMappings)) {
			return;
		}
		for (Mapping nextMapping : allMappings) {
			// Each nested mapping holds its own designator for the same field. The matching copy
			// in every mapping is annotated, not only the instance that was passed in.
			MappingDesignator designatorClone = getDesignatorFromMapping(nextMapping, designator);
			if (designatorClone == null) {
				continue;
			}
			ZosConnectMappingAnnotator.applyInlineXsdAnnotations(designatorClone);
		}
	}

	/**
	 * Set the type for the specified XSD element declaration based on the specified
	 * JSON primitive type.
	 * 
	 * @param element
	 *            the XSD element declaration
	 * @param elementType
	 *            the JSON primitive type for the element
	 */
	public static void setXsdSimpleTypeFromJsonPrimitiveType(XSDElementDeclaration element, JsonSchemaPrimitiveType elementType) {
		XSDTypeDefinition primitiveType = null;
		switch (elementType) {
		case INTEGER:
			primitiveType = (XSDSimpleTypeDefinition) XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "integer");
			break;
		case STRING:
			primitiveType = (XSDSimpleTypeDefinition) XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "string");
			break;
		case BOOLEAN:
			primitiveType = (XSDSimpleTypeDefinition) XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "boolean");
			break;
		case NUMBER:
			// NUMBER maps to xsd:decimal here, and to XSD_DECIMAL in
			// setXmlTypeFromJsonPrimitiveType.
			primitiveType = (XSDSimpleTypeDefinition) XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "decimal");
			break;
		default:
			break;
		}
		// An enum value without a case leaves the type definition set to null.
		element.setTypeDefinition((XSDTypeDefinition) primitiveType);
	}

	/**
	 * Returns the swagger property object from an XSD simple type or a derivative.
	 * @param element the XSD element
	 * @return complementary swagger property
	 */
	public static Property getSwaggerPropertyFromXsdSimpleType(XSDElementDeclaration element) {
		Property swaggerProperty = null;
		element = element.getResolvedElementDeclaration();
		if (element.getTypeDefinition() instanceof XSDSimpleTypeDefinition) {
			XSDSimpleTypeDefinition elementType = (XSDSimpleTypeDefinition) element.getTypeDefinition();
			swaggerProperty = getSwaggerPropertyFromXsdSimpleType(elementType);
		}
		return swaggerProperty;
	}
	
	/**
	 * Returns the swagger property object from an XSD simple type or a derivative.
	 * @param elementType the XSD simple type
	 * @return complementary swagger property
	 */
	public static Property getSwaggerPropertyFromXsdSimpleType(XSDSimpleTypeDefinition elementType) {
		// StringProperty is the default for any type ID that no case handles. The case labels must
		// stay in step with the IDs that getBuiltInOrDerivedTypeID returns.
		Property swaggerProperty = new StringProperty();
		// simple type IDs as defined by IZosConnectXsdSimpleTypes
		int simpleTypeID = simpleTypes.getBuiltInOrDerivedTypeID(elementType);
		switch (simpleTypeID) {
		case 1:
			swaggerProperty = new StringProperty();
			break;
		case 2:
			swaggerProperty = new DecimalProperty();
			break;
		case 12:
			swaggerProperty = new BooleanProperty();
			break;
		case 15:
			swaggerProperty = new FloatProperty();
			break;
		case 16:
			swaggerProperty = new DoubleProperty();
			break;
		case 32:
			swaggerProperty = new IntegerProperty();
			break;
		default:
			break;
		}
		return swaggerProperty;
	}
	
	/**
	 * Gets the json primitive type from from an XSD simple type or a derivative.
	 * 
	 * @param element
	 *            the XSD element
	 * @return the complementary JSON primitive type
	 */
	public static JsonSchemaPrimitiveType getJsonPrimitiveTypeFromXsdSimpleType(XSDElementDeclaration element) {
		// A complex-typed element also yields STRING.
		JsonSchemaPrimitiveType primitiveType =  JsonSchemaPrimitiveType.STRING;
		element = element.getResolvedElementDeclaration();
		if (element.getTypeDefinition() instanceof XSDSimpleTypeDefinition) {
			XSDSimpleTypeDefinition elementType = (XSDSimpleTypeDefinition) element.getTypeDefinition();
			primitiveType = getJsonPrimitiveTypeFromXsdSimpleType(elementType);
		}
		return primitiveType;
	}

	/**
	 * Gets the json primitive type from an XSD simple type or a derivative.
	 * 
	 * @param elementType
	 *            the XSD simple type
	 * @return the complementary JSON primitive type
	 */
	public static JsonSchemaPrimitiveType getJsonPrimitiveTypeFromXsdSimpleType(XSDSimpleTypeDefinition elementType) {
		// STRING is the fallback for type IDs that have no case below.
		JsonSchemaPrimitiveType primitiveType = JsonSchemaPrimitiveType.STRING;
		// simple type IDs as defined by IZosConnectXsdSimpleTypes
		int simpleTypeID = simpleTypes.getBuiltInOrDerivedTypeID(elementType);
		switch (simpleTypeID) {
		case 1:
			primitiveType = JsonSchemaPrimitiveType.STRING;
			break;

		// These three IDs all map to NUMBER, matching the decimal, float and double properties
		// chosen in getSwaggerPropertyFromXsdSimpleType.
		case 2:
		case 15:
		case 16:
			primitiveType = JsonSchemaPrimitiveType.NUMBER;
			break;
		case 12:
			primitiveType = JsonSchemaPrimitiveType.BOOLEAN;
			break;
		case 32:
			primitiveType = JsonSchemaPrimitiveType.INTEGER;
			break;
		default:
			break;
		}
		return primitiveType;
	}

	/**
	 * Set the XML type for the specified XSD element declaration based on the
	 * specified JSON primitive type.
	 *
	 * @param xmlContentNode
	 *            the XSD element declaration to update
	 * @param elementType
	 *            the JSON primitive type for the element
	 */
	public static void setXmlTypeFromJsonPrimitiveType(XMLDataContentNode xmlContentNode, JsonSchemaPrimitiveType elementType) {
		XMLTypeNode primitiveType = null;
		switch (elementType) {
		case INTEGER:
			primitiveType = XMLTypeNode.XSD_INTEGER;
			break;
		case STRING:
			primitiveType = XMLTypeNode.XSD_STRING;
			break;
		case BOOLEAN:
			primitiveType = XMLTypeNode.XSD_BOOLEAN;
			break;
		case NUMBER:
			primitiveType = XMLTypeNode.XSD_DECIMAL;
			break;
		default:
			break;
		}
		// The shared XMLTypeNode constant is re-parented to this node before it is assigned as the
		// node's type.
		primitiveType.setParent(xmlContentNode);
		xmlContentNode.setType(primitiveType);
	}

	/**
	 * Returns the HTTP method name associated with the inline schema; otherwise,
	 * <code>null</code> is returned.
	 *
	 * @param inlineSchema
	 *            the inline schema
	 * @return the HTTP method associated with the inline schema; otherwise,
	 *         <code>null</code>
	 */
	public static MethodValues getHttpMethodNameFromInlineSchema(InlinedXMLSchema inlineSchema) {
		MethodValues retVal = null;
		if (inlineSchema != null) {
			String tns = inlineSchema.getTargetNamespace();
			if (!StringUtils.isBlank(tns)) {
				// The last "/" segment of the target namespace is taken as the method name, so
				// "a/b/c" gives "c". MethodValues.fromValue decides what an unknown segment maps
				// to.
				String[] tokens = tns.split("/");
				if (ArrayUtilz.notEmpty(tokens)) {
					retVal = MethodValues.fromValue(tokens[tokens.length - 1]);
				}
			}
		}
		return retVal;
	}

	/**
	 * Returns the path separated with the specified value.
	 *
	 * @param designator
	 *            to use to generate path
	 * @param pathSeparator
	 *            value used to separate path components (e.g. '/')
	 * @return path separated with the specified value
	 */
	public static String getDesignatorFullPath(MappingDesignator designator, String pathSeparator) {

		if (!(designator.getObject() instanceof ContentNode)) {
			return "";
		}
		List<XSDElementDeclaration> xsdEles = new ArrayList<XSDElementDeclaration>();
		EObjectNode objectNode = (EObjectNode) designator.getObject();
		boolean reachedBody = false;
		// Nodes that are not data nodes, such as type and model group nodes, are stepped over
		// without adding a path segment. If no body element is found, the walk runs to the top of
		// the tree.
		while (objectNode != null && !reachedBody) {
			if (objectNode instanceof XMLDataContentNode) {
				XMLDataContentNode xmlNode = (XMLDataContentNode) objectNode;
				if (xmlNode.getObject() instanceof XSDElementDeclaration) {
					XSDElementDeclaration xsdEle = (XSDElementDeclaration) xmlNode.getObject();
					xsdEle = xsdEle.getResolvedElementDeclaration();
					if (ZosConnectXsdUtil.isHttpInputBody(xsdEle) || ZosConnectXsdUtil.isHttpOutputBody(xsdEle)) {
						reachedBody = true;
					} else {
						// Inserting at index 0 while climbing toward the root leaves the list
						// ordered root-first. The body element is left out, so a field "b" inside
						// "a" under the body yields "a/b" with "/" as the separator.
						xsdEles.add(0, xsdEle);
					}
				}
			}
			objectNode = objectNode.getParent();
		}
		StringBuilder fullPath = new StringBuilder();
		for (int i = 0; i < xsdEles.size(); i++) {
			XSDElementDeclaration xsdEle = xsdEles.get(i);
			fullPath.append(xsdEle.getName());
			// The separator goes only between names, so a one-element path has no separator and an
			// empty list gives "".
			if (i + 1 < xsdEles.size()) {
				fullPath.append(pathSeparator);
			}
		}
		return fullPath.toString();
	}

	/**
	 * Returns the local XSD element name associated with the specified designator.
	 * Local name means there are no nested paths included in the name.
	 *
	 * @param designator
	 *            designator to query for name
	 * @return the local XSD element name associated with the specified designator
	 */
	public static String getDesignatorLocalName(MappingDesignator designator) {
		String retVal = getDesignatorFullPath(designator, "/");
		// With no separator in the full path, the whole path is already the local name and is
		// returned unchanged.
		int lastSepNdx = retVal.lastIndexOf("/");
		if (lastSepNdx != -1) {
			retVal = retVal.substring(lastSepNdx + 1);
		}
		return retVal;
	}

	/**
	 * Returns a list of remove mappings for the given mapping root and a list of designator groups
	 * looks for mappings that exist below each mapping root. A mapping is only
	 * returned if the target of the mapping is in one of the specified designator groups.
	 *
	 * @param mappingRoot
	 *            the mapping root to evaluate
	 * @param designatorIn
	 *            the designator groups to evaluate
	 * @return list of remove mappings for the given mapping root and designator groups
	 */
	public static List<Mapping> getRemoveMappings(MappingRoot mappingRoot, ZosConnectDesignatorGroup... designatorIn) {
		List<Mapping> removeMappings = new ArrayList<Mapping>();
		List<Mapping> allMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		for (Mapping nestedMapping : allMappings) {
			// Only the first output is tested for group membership.
			if (ZosConnectMappingUtil.hasRemoveRefinement(nestedMapping)) {
				MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(nestedMapping.getOutputs());
				boolean isEqual = isDesignatorInGroup(output, designatorIn);
				if (isEqual) {
					removeMappings.add(nestedMapping);
				}
			}
		}
		return removeMappings;
	}

	/**
	 * Returns a list of move mappings for the given mapping root and a list of designator groups
	 * looks for mappings that exist below each mapping root. A mapping is only
	 * returned if the source or target of the mapping is in one of the specified designator groups.
	 *
	 * @param mappingRoot
	 *            the mapping root to evaluate
	 * @param designatorIn
	 *            the designator groups to evaluate
	 * @return list of move mappings for the given mapping root and designator groups
	 */
	public static List<Mapping> getMoveMappings(MappingRoot mappingRoot, ZosConnectDesignatorGroup... designatorIn) {
		List<Mapping> moveMappings = new ArrayList<Mapping>();
		List<Mapping> allMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		for (Mapping nestedMapping : allMappings) {
			if (ModelUtils.hasMoveRefinement(nestedMapping)) {
				MappingDesignator input = (MappingDesignator) ListUtilz.getFirstMember(nestedMapping.getInputs());
				MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(nestedMapping.getOutputs());
				// A move mapping is included when either its source or its target is in one of the
				// groups.
				if (isDesignatorInGroup(input, designatorIn) || isDesignatorInGroup(output, designatorIn)) {
					moveMappings.add(nestedMapping);
				}
			}
		}
		return moveMappings;
	}

	/**
	 * Returns a list of assign mappings for the given mapping root and a list of designator groups
	 * looks for mappings that exist below each mapping root. A mapping is only
	 * returned if the target of the mapping is in one of the specified designator groups.
	 *
	 * @param mappingRoot
	 *            the mapping root to evaluate
	 * @param designatorIn
	 *            the designator groups to evaluate
	 * @return list of assign mappings for the given mapping root and designator groups
	 */
	public static List<Mapping> getAssignMappings(MappingRoot mappingRoot, ZosConnectDesignatorGroup... designatorIn) {
		List<Mapping> assignMappings = new ArrayList<Mapping>();
		List<Mapping> allMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		for (Mapping nestedMapping : allMappings) {
			if (ModelUtils.hasAssignRefinement(nestedMapping)) {
				MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(nestedMapping.getOutputs());
				boolean isEqual = isDesignatorInGroup(output, designatorIn);
				if (isEqual) {
					assignMappings.add(nestedMapping);
				}
			}
		}
		return assignMappings;
	}

	/**
	 * Returns whether the given designator is in the given group.
	 *
	 * @param mappingDesignator
	 *            the designator to evaluate
	 * @param designatorIn
	 *            the group to evaluate against
	 * @return whether the given designator is in the given group
	 */
	public static boolean isDesignatorInGroup(MappingDesignator mappingDesignator,
			ZosConnectDesignatorGroup... designatorIn) {
		if (mappingDesignator == null || designatorIn == null) {
			return false;
		}
		boolean retVal = false;
		// The loop returns on the first group that matches. A group that does not match leaves
		// retVal false, so a false from an earlier group cannot hide a later true.
		for (ZosConnectDesignatorGroup in : designatorIn) {
			switch (in) {
			case INPUT_HEADER:
				retVal = ZosConnectMappingUtil.isInInputHeadersGroup(mappingDesignator);
				break;
			case INPUT_PATH_PARAMETER:
				retVal = ZosConnectMappingUtil.isInInputPathParametersGroup(mappingDesignator);
				break;
			case INPUT_QUERY_PARAMETER:
				retVal = ZosConnectMappingUtil.isInInputQueryParametersGroup(mappingDesignator);
				break;
			case INPUT_BODY:
				retVal = ZosConnectMappingUtil.isJsonOutputFieldDesignator(mappingDesignator);
				break;
			case OUTPUT_HEADER:
				retVal = ZosConnectMappingUtil.isInOutputHeadersGroup(mappingDesignator);
				break;
			case OUTPUT_BODY:
				retVal = ZosConnectMappingUtil.isJsonInputFieldDesignator(mappingDesignator);
				break;
			default:
				break;
			}
			if (retVal) {
				break;
			}
		}
		return retVal;
	}

	/**
	 * Returns the data group that the given parameter resides in.
	 *
	 * @param mappingDesignator
	 *            the designator to evaluate
	 * @return the data group that the given parameter resides in
	 */
	public static ZosConnectDesignatorGroup getDesignatorGroup(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null) {
			return null;
		}
		// The order of these checks decides the group when more than one test could match. The
		// parameter groups are tested before the body checks.
		if (ZosConnectMappingUtil.isInInputHeadersGroup(mappingDesignator)) {
			return ZosConnectDesignatorGroup.INPUT_HEADER;
		} else if (ZosConnectMappingUtil.isInInputPathParametersGroup(mappingDesignator)) {
			return ZosConnectDesignatorGroup.INPUT_PATH_PARAMETER;
		} else if (ZosConnectMappingUtil.isInInputQueryParametersGroup(mappingDesignator)) {
			return ZosConnectDesignatorGroup.INPUT_QUERY_PARAMETER;
		} else if (ZosConnectMappingUtil.isJsonOutputFieldDesignator(mappingDesignator)) {
			return ZosConnectDesignatorGroup.INPUT_BODY;
		} else if (ZosConnectMappingUtil.isInOutputHeadersGroup(mappingDesignator)) {
			return ZosConnectDesignatorGroup.OUTPUT_HEADER;
		} else if (ZosConnectMappingUtil.isJsonInputFieldDesignator(mappingDesignator)) {
			return ZosConnectDesignatorGroup.OUTPUT_BODY;
		}
		return ZosConnectDesignatorGroup.UNSUPPORTED;
	}

	/**
	 * Whether this designator is removed by a parent or not.
	 * @param mappingDesignator the designator to evaluate
	 * @return Whether this designator is removed by a parent or not.
	 */
	public static boolean hasRemovedParent(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null) {
			return false;
		}
		boolean retVal = false;
		// Only remove mappings whose target lies in this designator's own group are considered.
		// For a designator with no matching group this is UNSUPPORTED, which no case in
		// isDesignatorInGroup matches, so the list is empty and the result is false.
		ZosConnectDesignatorGroup designatorIn = ZosConnectMappingUtil.getDesignatorGroup(mappingDesignator);
		List<Mapping> mappings = ZosConnectMappingUtil.getRemoveMappings(ModelUtils.getMappingRoot(mappingDesignator),
				designatorIn);
		MappingDesignator designator = mappingDesignator.getParent();
		// The walk stops at the mapping declaration designator, so removals that apply only to the
		// declaration itself are not counted. Parents are matched against remove mappings by
		// object identity of the output's object, not by equality.
		while (!retVal && designator != null && !ModelUtils.isMappingDeclarationDesignator(designator)) {
			Iterator<Mapping> mappingIt = mappings.iterator();
			while (!retVal && mappingIt.hasNext()) {
				Mapping mapping = mappingIt.next();
				MappingDesignator output = (MappingDesignator) ListUtilz.getFirstMember(mapping.getOutputs());
				if (output != null && output.getObject() != null) {
					if (output.getObject() == designator.getObject()) {
						retVal = true;
					}
				}
			}
			designator = designator.getParent();
		}
		return retVal;
	}

	/**
	 * Returns whether this designator has a child that is mapped or not.
	 * @param designator the designator to evaluate
	 * @return Whether this designator has a child that is mapped or not.
	 */
	public static boolean hasMappedDescendant(MappingDesignator designator) {
		if (designator == null || designator.getObject() == null) {
			return false;
		}
		ZosConnectHasMappedDescendant visitor = new ZosConnectHasMappedDescendant(designator);
		XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject) designator.getObject());
		try {
			// Any failure while walking the schema is logged and not rethrown. The visitor then
			// reports whatever it found before the failure, which is false if nothing was found.
			ZosConnectXsdWalker walker = new ZosConnectXsdWalker(xsdEle);
			walker.accept(visitor);			
		} catch (Exception e) {
			ZosConnectUILogger.error(e);
		}
		return visitor.hasMappedDescendant();
	}

	/**
	 * Helper method that will determine if the mapping has an RemoveRefinement.
	 * @param mapping the mapping to evaluate
	 * @return true if the mapping has a RemoveRefinement
	 */
	public static boolean hasRemoveRefinement(Mapping mapping) {
		boolean result = false;
		if (mapping != null) {
			for (SemanticRefinement refinement : mapping.getRefinements()) {
				if (refinement instanceof RemoveRefinement) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Searches through parents of design, starting with the specified designator (if it is a parameter), 
	 * evaluting to see if any of the parents are an input header root element. If this designator is not
	 * an input header parameter or one of its parents is not an input header element, false is returned.
	 * If there are no parents of designator, false is returned. 
	 * @param mappingDesignator the designator to search
	 * @return <code>true</code> if the specified designator or one of its parents is an input header 
	 * 		element; if the specified desingator has no parents, false is returned
	 */
	public static boolean isInInputHeadersGroup(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null) {
			return false;
		}
		// The walk stops before the designator whose parent holds an XMLRootNode, so the topmost
		// declaration level is never tested as a group.
		boolean foundGroup = false;
		int groupSize = 0;
		while (!foundGroup && mappingDesignator.getParent() != null
				&& !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpInputHeadersGroup(getXSDElementDeclaration((EObject) mappingDesignator.getObject()));
			if (!foundGroup) {
				groupSize++;
			}
			mappingDesignator = mappingDesignator.getParent();
		}
		// groupSize counts the levels tested before the group element matched. Requiring it to be
		// above zero makes the headers group element itself answer false, so only its descendants
		// count. For a header "h" under the group: "h" fails the test (groupSize 1), then the
		// group matches, so the result is true. Called on the group element, the first test
		// matches with groupSize 0, so the result is false.
		if (foundGroup && groupSize > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Searches through parents of design, starting with the specified designator (if it is a parameter), 
	 * evaluting to see if any of the parents are an input path parameter root element. If this designator is not
	 * an input path parameter or one of its parents is not an input path parameter element, false is returned.
	 * If there are no parents of designator, false is returned. 
	 * @param mappingDesignator the designator to search
	 * @return <code>true</code> if the specified designator or one of its parents is an input path parameter 
	 * 		element; if the specified desingator has no parents, false is returned
	 */
	public static boolean isInInputPathParametersGroup(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null) {
			return false;
		}
		// Same walk as isInInputHeadersGroup, with the path parameters group test. The group
		// element itself answers false; only its descendants answer true.
		boolean foundGroup = false;
		int groupSize = 0;
		while (!foundGroup && mappingDesignator.getParent() != null
				&& !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpInputPathParametersGroup(getXSDElementDeclaration((EObject) mappingDesignator.getObject()));
			if (!foundGroup) {
				groupSize++;
			}
			mappingDesignator = mappingDesignator.getParent();
		}
		if (foundGroup && groupSize > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Searches through parents of design, starting with the specified designator (if it is a parameter), 
	 * evaluting to see if any of the parents are an input query parameter root element. If this designator is not
	 * an input query parameter or one of its parents is not an input query element, false is returned.
	 * If there are no parents of designator, false is returned. 
	 * @param mappingDesignator the designator to search
	 * @return <code>true</code> if the specified designator or one of its parents is an input query parameter 
	 * 		element; if the specified desingator has no parents, false is returned
	 */
	public static boolean isInInputQueryParametersGroup(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null) {
			return false;
		}
		// Same walk as isInInputHeadersGroup, with the query parameters group test. The group
		// element itself answers false; only its descendants answer true.
		boolean foundGroup = false;
		int groupSize = 0;
		while (!foundGroup && mappingDesignator.getParent() != null
				&& !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpInputQueryParametersGroup(getXSDElementDeclaration((EObject) mappingDesignator.getObject()));
			if (!foundGroup) {
				groupSize++;
			}
			mappingDesignator = mappingDesignator.getParent();
		}
		if (foundGroup && groupSize > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Searches through parents of design, starting with the specified designator (if it is a parameter), 
	 * evaluting to see if any of the parents are an output header root element. If this designator is not
	 * an output header parameter or one of its parents is not an output header element, false is returned.
	 * If there are no parents of designator, false is returned. 
	 * @param mappingDesignator the designator to search
	 * @return <code>true</code> if the specified designator or one of its parents is an output header 
	 * 		element; if the specified desingator has no parents, false is returned
	 */
	public static boolean isInOutputHeadersGroup(MappingDesignator mappingDesignator) {
		if (mappingDesignator == null) {
			return false;
		}
		// Same walk as isInInputHeadersGroup, with the output headers group test. The group
		// element itself answers false; only its descendants answer true.
		boolean foundGroup = false;
		int groupSize = 0;
		while (!foundGroup && mappingDesignator.getParent() != null
				&& !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpOutputHeadersGroup(getXSDElementDeclaration((EObject) mappingDesignator.getObject()));
			if (!foundGroup) {
				groupSize++;
			}
			mappingDesignator = mappingDesignator.getParent();
		}
		if (foundGroup && groupSize > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Searches through parents of design, starting with the specified designator, evaluating
	 * to see if any of the parents have a mult occurrence of greater than one. If either none of
	 * the parents have a max occurs greater than one or there are no parents to search, false is returned.
	 * @param designator the designator to search
	 * @return true if the specified desingator or one of its parents have a mult occurs greater than one;
	 * 		false is returned under all other conditions
	 */
	public static boolean isRepeating(MappingDesignator designator) {
		if (designator == null) {
			return false;
		}
		boolean retVal = false;
		while (!retVal && designator != null && !ModelUtils.isMappingDeclarationDesignator(designator)) {
			XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject) designator.getObject());
			// A null declaration is passed to getMaxOccurs when the designator's object is not an
			// XML data or type node.
			retVal = XSDUtils.getMaxOccurs(xsdEle) > 1;
			designator = designator.getParent();
		}
		return retVal;
	}

	/**
	 * Searches through parents of design, starting with the specified designator's parent, 
	 * evaluating to see if any of the parents have a mult occurrence of greater than one. If either none of
	 * the parents have a max occurs greater than one or there are no parents to search, false is returned.
	 * @param designator the designator to start search with
	 * @return <code>true</code> if one of the parents have a mult occurs greater than one;
	 * 		<code>false</code> is returned under all other conditions
	 */
	public static boolean hasRepeatingParent(MappingDesignator designator) {
		if (designator == null) {
			return false;
		}
		boolean retVal = false;
		// The search starts from the parent, so a repeating designator with no repeating ancestor
		// answers false here but true in isRepeating.
		designator = designator.getParent();
		while (!retVal && designator != null && !ModelUtils.isMappingDeclarationDesignator(designator)) {
			XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject) designator.getObject());
			retVal = XSDUtils.getMaxOccurs(xsdEle) > 1;
			designator = designator.getParent();
		}
		return retVal;
	}

	/**
	 * Returns whether the XSD element of the specified designator is nillable.
	 * @param designator its nillable attribute to evaluate if designator is not null
	 * @return <code>true</code> if the nillable value is true; otherwise, <code>false</code> is returned
	 */
	public static boolean isNullable(MappingDesignator designator) {
		if (designator == null) {
			return false;
		}
		XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject) designator.getObject());
		if (xsdEle != null) {
			return xsdEle.isNillable();
		}
		return false;
	}

	/**
	 * Walks up from the specified designator while its parent is part of the specified group and
	 * returns the last designator reached.
	 * @param designator the designator to evaluate for null and parents
	 * @param designatorIn the parent group to evaluate as part of the parental designator group(s)
	 * @return the top most designator whose parents, up from the specified designator, are in the
	 * 		specified group; null if the specified designator is null
	 */
	public static MappingDesignator getFirstParentDesignator(MappingDesignator designator, ZosConnectDesignatorGroup designatorIn) {
		if (designator == null) {
			return null;
		}
		// Only the parents are tested. The starting designator is returned even if it is outside
		// the group, and the walk stops at the first parent that is outside the group.
		while (designator.getParent() != null && isDesignatorInGroup(designator.getParent(), designatorIn)) {
			designator = designator.getParent();
		}
		return designator;
	}

	/**
	 * Looks for the first XSDElementDeclaration that is associated with the
	 * specified designator. A <code>null</code> value is returned if the object or
	 * XSDElementDeclaration cannot be found.
	 * 
	 * @param designator
	 *            the designator in the mapping tree to evaluate
	 * @return the first XSDElementDeclaration that is associated with the specified
	 *         designator
	 */
	public static XSDElementDeclaration getXSDElementDeclaration(MappingDesignator designator) {
		XSDElementDeclaration retVal = null;
		if (designator != null && designator.getObject() != null) {
			retVal = getXSDElementDeclaration((EObject) designator.getObject());
		}
		return retVal;
	}

	/**
	 * Returns the XSDSimpleTypeDefinition associated with the specified designator. If the designator is
	 * not a simple type, null is returned.
	 * @param designator the designator to query
	 * @return the XSDSimpleTypeDefinition or null
	 */
	public static XSDSimpleTypeDefinition getXSDSimpleType(MappingDesignator designator) {
		XSDSimpleTypeDefinition retVal = null;
		if (ZosConnectMappingUtil.isSimpleNode(designator)) {
			XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject) designator.getObject());
			// This cast relies on isSimpleNode having already confirmed the element is simple.
			retVal = (XSDSimpleTypeDefinition) xsdEle.getType();
		}
		return retVal;
	}

	/**
	 * Loads the specified mapping file.
	 * 
	 * @param mappingFile
	 *            mapping file
	 * @return the file loaded as a mapping resource
	 * @throws FileNotFoundException
	 *             mapping file could not be found
	 * @throws IOException
	 *             mapping file could not be opened
	 * @throws CoreException
	 *             mapping file could not be resolved to a persisted file
	 */
	public static MappingResourceImpl loadMappingFile(IFile mappingFile) throws FileNotFoundException, IOException, CoreException {
		// Create a Resource Set for this map
		ResourceSet resourceSet = MappingSingleton.createMappingResourceSet(new HashMap<String, URI>());

		MappingResourceImpl resource = (MappingResourceImpl) resourceSet
				.createResource(URI.createPlatformResourceURI(mappingFile.getFullPath().toString()));
		// The resource is added to the set before loading, so references found while loading
		// resolve within this resource set.
		resourceSet.getResources().add(resource);

		Map<String, Object> loadOptions = new HashMap<String, Object>();
		// The default options are copied into a new map with String keys, because the load and
		// save calls take a Map<String, Object>.
		Iterator<Map.Entry<Object, Object>> mi = resource.getDefaultLoadOptions().entrySet().iterator();
		while (mi.hasNext()) {
			Map.Entry<Object, Object> me = (Map.Entry<Object, Object>) mi.next();
			loadOptions.put((String) me.getKey(), me.getValue());
		}

		File mappingFileNat = mappingFile.getLocation().toFile();
		FileInputStream mappingFileIS = new FileInputStream(mappingFileNat);
		try {
			ZosConnectMappingLoad deserializer = new ZosConnectMappingLoad();
			deserializer.load(resource, mappingFileIS, loadOptions);
		} finally {
			// The stream is closed even when loading throws. The load exception still propagates
			// to the caller.
			IOUtils.closeQuietly(mappingFileIS);
		}
		return resource;
	}

	/**
	 * Saves the specified resource to the specified mapping file.
	 * 
	 * @param resource
	 *            resource to save
	 * @param mappingFile
	 *            the eclipse file to save the mapping to
	 * @throws FileNotFoundException
	 *             mapping file could not be found
	 * @throws IOException
	 *             mapping file could not be opened
	 */
	public static void saveMappingFile(MappingResourceImpl resource, IFile mappingFile)
			throws FileNotFoundException, IOException {
		// The URI is set before saving so the saved resource points at the target file's workspace
		// path.
		resource.setURI(URI.createPlatformResourceURI(mappingFile.getFullPath().toString()));

		Map<String, Object> saveOptions = new HashMap<String, Object>();
		Iterator<Map.Entry<Object, Object>> mi = resource.getDefaultSaveOptions().entrySet().iterator();
		while (mi.hasNext()) {
			Map.Entry<Object, Object> me = (Map.Entry<Object, Object>) mi.next();
			saveOptions.put((String) me.getKey(), me.getValue());
		}

		File mappingFileNat = mappingFile.getLocation().toFile();
		// FileOutputStream replaces any existing file content when the stream is opened, before
		// serialization starts.
		FileOutputStream mappingFileOS = new FileOutputStream(mappingFileNat);
		try {
			ZosConnectMappingSave serializer = new ZosConnectMappingSave();
			serializer.save(resource, mappingFileOS, saveOptions);
		} finally {
			IOUtils.closeQuietly(mappingFileOS);
		}
	}

	/**
	 * Search resource contents for the mapping root.
	 * 
	 * @param resource
	 *            resource to search for mapping root
	 * @return mapping root or null if not found
	 */
	public static MappingRoot findMappingRoot(MappingResourceImpl resource) {
		if (resource != null) {
			// The first MappingRoot in the contents is returned, and any later ones are ignored.
			for (Object content : resource.getContents()) {
				if (content instanceof MappingRoot) {
					return (MappingRoot) content;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a string used in message inserts to indicate the type of mapping
	 * designator, such as a mapping to a GET request query parameter.
	 *
	 * @param designator
	 *            the newly created mapping designator for which the message is
	 *            being built
	 * @return a string describing the designator
	 */
	public static String getTypeNameForMsgInsert(MappingDesignator designator) {
		String retVal = "";
		if (ZosConnectMappingUtil.isInInputHeadersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_INPUT_HEADER");
		} else if (ZosConnectMappingUtil.isInInputPathParametersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_PATH_PARM");
		} else if (ZosConnectMappingUtil.isInInputQueryParametersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_QRY_PARM");
		} else if (ZosConnectMappingUtil.isJsonOutputFieldDesignator(designator)) {
			// Both body directions produce the same message insert.
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD");
		} else if (ZosConnectMappingUtil.isJsonInputFieldDesignator(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD");
		} else if (ZosConnectMappingUtil.isInOutputHeadersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_OUTPUT_HEADER");
		}
		return retVal;
	}

	/**
	 * Strips out backend root elements that are not required by the user in the
	 * message inserts.
	 *
	 * @param designator
	 *            the designator to return the ref name in the correct format
	 * @return the ref name for the designator for use in message inserts
	 */
	public static String getRefNameForMsgInsert(MappingDesignator designator) {
		String retVal = StringUtils.trimToEmpty(ModelUtils.getRefName(designator));
		if (ZosConnectMappingUtil.isInInputHeadersGroup(designator)) {
			retVal = StringUtils.removeStart(retVal, "Headers/");
		} else if (ZosConnectMappingUtil.isInInputPathParametersGroup(designator)) {
			retVal = StringUtils.removeStart(retVal, "PathParameters/");
		} else if (ZosConnectMappingUtil.isInInputQueryParametersGroup(designator)) {
			retVal = StringUtils.removeStart(retVal, "QueryParameters/");
		} else if (ZosConnectMappingUtil.isJsonOutputFieldDesignator(designator)) {
			// The checks run in the same order as getDesignatorGroup, so a designator is
			// classified the same way in both places.
			retVal = StringUtils.removeStart(retVal, "Body/");
		} else if (ZosConnectMappingUtil.isJsonInputFieldDesignator(designator)) {
			retVal = StringUtils.removeStart(retVal, "Body/");
			// The root element name is read from the designator after "Body/" is removed, so that
			// a path like "Body/root/x" becomes "x". If the name is empty, the prefix is just "/",
			// which rarely matches.
			retVal = StringUtils.removeStart(retVal, ZosConnectMappingUtil.getJsonInputFieldRootElementName(designator) + "/");
		} else if (ZosConnectMappingUtil.isInOutputHeadersGroup(designator)) {
			retVal = StringUtils.removeStart(retVal, "Headers/");
		}
		return retVal;
	}


	/**
	 * Returns the XSD simple type associated with the specified XML type node; otherwise, <code>null</code>
	 * is returned.
	 * @param xmlTypeNode the XML type
	 * @return the XSD simple type associated with the specified XML type node; otherwise, <code>null</code>
	 *  is returned.
	 */
	public static XSDSimpleTypeDefinition getXsdSimpleType(XMLTypeNode xmlTypeNode) {
		XSDSimpleTypeDefinition retVal = null;
		Object xmlTypeNodeObject = xmlTypeNode.getObject();
		if (xmlTypeNodeObject instanceof XSDSimpleTypeDefinition) {
			retVal = (XSDSimpleTypeDefinition) xmlTypeNodeObject;
		}
		return retVal;
	}

	/**
	 * Applies inline XSD annotations to the designators of every mapping that has
	 * a move, assign or remove refinement.
	 *
	 * @param mappingRoot
	 *            the mapping root to evaluate
	 */
	public static void updateMappingAnnotations(MappingRoot mappingRoot) {
		for (Mapping mapping : ModelUtils.getAllNestedMappings(mappingRoot)) {
			// Only mappings with a move, assign or remove refinement have their designators
			// annotated. This is the same filter as getAllSupportedMappingObjectUris.
			if (ModelUtils.hasMoveRefinement(mapping) || ModelUtils.hasAssignRefinement(mapping) || ZosConnectMappingUtil.hasRemoveRefinement(mapping)) {
				for (MappingDesignator designator : getMappingDesignators(mapping)) {
					ZosConnectMappingAnnotator.applyInlineXsdAnnotations(designator);
				}
			}
		}
	}

	/**
	 * Returns a list of EObject URIs of all mappings that have a move, assign or
	 * remove refinement.
	 *
	 * @param mappingRoot
	 *            the mapping root to evaluate
	 * @return the EObject URIs of the supported mappings
	 */
	public static List<String> getAllSupportedMappingObjectUris(MappingRoot mappingRoot) {
		List<String> objectUris = new ArrayList<String>();
		for (Mapping mapping : ModelUtils.getAllNestedMappings(mappingRoot)) {
			if (ModelUtils.hasMoveRefinement(mapping) || ModelUtils.hasAssignRefinement(mapping) || ZosConnectMappingUtil.hasRemoveRefinement(mapping)) {
				String objectUri = URIUtilz.getEObjectURI(mapping);
				// Mappings whose URI is blank are left out of the list.
				if (!StringUtils.isBlank(objectUri)) {
					objectUris.add(objectUri);
				}
			}
		}
		return objectUris;
	}
}
