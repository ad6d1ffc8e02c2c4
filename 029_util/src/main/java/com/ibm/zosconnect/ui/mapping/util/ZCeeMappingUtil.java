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
import com.ibm.msl.mapping.api.environment.MappingEnvironment;
import com.ibm.msl.mapping.api.validation.MappingValidationManager;
import com.ibm.msl.mapping.environment.MappingEnvironmentRegistry;
import com.ibm.msl.mapping.internal.ui.editpart.MappingIOEditPart;
import com.ibm.msl.mapping.internal.ui.model.MappingIOType;
import com.ibm.msl.mapping.node.ContentNode;
import com.ibm.msl.mapping.node.EObjectNode;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.util.PassthroughUtils;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLModelGroupNode;
import com.ibm.msl.mapping.xml.node.XMLNodeFactory;
import com.ibm.msl.mapping.xml.node.XMLRootNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.api.MethodValues;
import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveType;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.ArrayUtilz;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdWalker;
import com.ibm.zosconnect.ui.mapping.util.visitors.HasMappedDescendantVisitor;

import io.swagger.models.parameters.AbstractSerializableParameter;
import io.swagger.models.properties.ArrayProperty;
import io.swagger.models.properties.Property;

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

//Do not format this file
//@formatter:off
//CHECKSTYLE:OFF
public class ZCeeMappingUtil {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	
	/**
	 * Determines whether the target of the specified designator is in a JSON input body.
	 * 
	 * NOTE: If the specified designator is a mapping input designator that represents the complete JSON request body 
	 * (e.g. 'Body' designator) then this method will return false.
	 * 
	 * @param mappingDesignator The designator to determine whether is in a JSON input body.
	 * @return True if the designator is for a field in the JSON body.
	 */
	public static boolean isJsonInputFieldDesignator(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		// extract the target model object of the designator
		while(mappingDesignator != null && mappingDesignator.getObject() == null) {
			mappingDesignator = mappingDesignator.getParent();
		}
		if(mappingDesignator != null && mappingDesignator.getObject() != null) {
			XSDElementDeclaration xsdElement = getXSDElementDeclaration((EObject)mappingDesignator.getObject());
			if(xsdElement != null) {
				String tns = xsdElement.getTargetNamespace();
				// A blank element namespace falls back to the namespace of the element's type.
				if(StringUtils.isBlank(tns)) {
					// element is global so get TNS from the XSD type
					if(xsdElement.getTypeDefinition() != null) {
						XSDTypeDefinition xsdType = xsdElement.getTypeDefinition();
						tns = xsdType.getTargetNamespace();
					}
				}
				if(ZosConnectXsdUtil.isJsonInputTns(tns)) {
					retVal = true;
				}
			}
		}
		return retVal;
	}

	
	/**
	 * Determines whether the passed XML node is part of a json request body.
	 * 
	 * @param object must be instance of XMLDataContentNode
	 */
    public static boolean isInJsonInputBody(EObject object) {
    	
    	boolean isInJsonInputBody = false;
        
    	if (!(object instanceof XMLDataContentNode)) 
    		return false;
    	
    	final XMLDataContentNode xmlNode = (XMLDataContentNode) object;
    	final XSDElementDeclaration xsdEle = getParentXSDElementDeclaration(xmlNode);
    	isInJsonInputBody = ZosConnectXsdUtil.hasJsonInputTns(xsdEle);
    	
        return isInJsonInputBody;       
    }

    
    /**
	 * Determines whether the passed XML node is part of a json respond body.
	 * 
	 * @param object must be instance of XMLDataContentNode
	 */
    public static boolean isInJsonOutputBody(EObject object) {
    	
    	boolean isInJsonOutputBody = false;
        
    	if (!(object instanceof XMLDataContentNode)) 
    		return false;
    	
    	final XMLDataContentNode xmlNode = (XMLDataContentNode) object;
    	final XSDElementDeclaration xsdEle = getParentXSDElementDeclaration(xmlNode);
    	isInJsonOutputBody = ZosConnectXsdUtil.hasJsonOutputTns(xsdEle);
    	
        return isInJsonOutputBody;       
    }

    /**
	 * Get the name of the 'root' element of the JSON body for the specified input designator.
	 * The 'root' element is the element that follows either the JSON input body or an operation node in the JSON input nodes
	 * hierarchy.  Treating this 'root' element as the root element is necessary becuase the XSDs for SoR operations 
	 * don't have a root element.  Instead there is a 'Body' element for the request and response structures and then 
	 * each operation service provider ties to define child elements of their own choosing.
	 * 
	 * @param mappingDesignator A designator for a node in one of the JSON hierarchies
	 * @return the name of the root element under which the specified node sits.
	 */
	public static String getJsonInputFieldRootElementName(MappingDesignator mappingDesignator) {
		String retVal = "";
		// work back until we hit the root json body element or the operation node
		while(mappingDesignator != null && 
			  mappingDesignator.getParent() != null && 
			  !isJsonOutputBodyNode(mappingDesignator.getParent())) {
			mappingDesignator = mappingDesignator.getParent();
		}
		
		if(mappingDesignator != null && mappingDesignator.getObject() != null) {
			XSDElementDeclaration xsdElement = getXSDElementDeclaration((EObject)mappingDesignator.getObject());
			if(xsdElement != null) retVal = StringUtils.trimToEmpty(xsdElement.getName());
		}
		
		return retVal;
	}

	/**
	 * Determines whether the target of the specified designator is in a JSON output body.
	 * 
	 * NOTE: If the specified designator is a mapping input designator that represents the complete JSON response body 
	 * (e.g. 'Body' designator) then this method will return false.
	 * 
	 * @param mappingDesignator The designator to determine whether is in a JSON output body.
	 * @return True if the specified designator has a target (source) in a JSON output body.
	 */
	public static boolean isJsonOutputFieldDesignator(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		// extract the target model object of the designator
		while(mappingDesignator != null && mappingDesignator.getObject() == null) {
			mappingDesignator = mappingDesignator.getParent();
		}
		if(mappingDesignator != null && mappingDesignator.getObject() != null) {
			XSDElementDeclaration xsdElement = getXSDElementDeclaration((EObject)mappingDesignator.getObject());
			if(xsdElement != null) {
				String tns = xsdElement.getTargetNamespace();
				// A blank element namespace falls back to the namespace of the element's type.
				if(StringUtils.isBlank(tns)) {
					// element is global so get TNS from the XSD type
					if(xsdElement.getTypeDefinition() != null) {
						XSDTypeDefinition xsdType = xsdElement.getTypeDefinition();
						tns = xsdType.getTargetNamespace();
					}
				}
				if(ZosConnectXsdUtil.isJsonOutputTns(tns)) {
					retVal = true;
				}
			}
		}
		return retVal;
	}

	
	/**
	 * Determines whether the specified designator belongs to an HTTP input.
	 * 
	 * NOTE: If the specified designator is a mapping output designator but the target model object has no HTTP input designator as an ancestor 
	 * then this method will return false.
	 * 
	 * @param mappingDesignator The designator to determine whether is in a HTTP input.
	 * @return True if the top-most designator has an HTTP input target namespace.
	 */
	public static boolean isHttpInputDesignator(MappingDesignator mappingDesignator) {
		boolean retVal = false;
		if (mappingDesignator != null) {
			// Only the top-most designator carries the inlined schema namespace, so the walk
			// climbs to it before testing.
			while (mappingDesignator.getParent() != null) {
				mappingDesignator = mappingDesignator.getParent();
			}
			if (ZosConnectXsdUtil.isHttpInputTns(mappingDesignator.getInlinedXMLSchemaTNS())) {
				retVal = true;
			}
		}
		return retVal;
	}

	
	/**
	 * Determines whether the specified designator belongs to an HTTP output.
	 * 
	 * NOTE: If the specified designator is a mapping output designator but the target model object has no HTTP output designator as an ancestor 
	 * then this method will return false.
	 * 
	 * @param mappingDesignator The designator to determine whether is in a HTTP output.
	 * @return True if the top-most designator has an HTTP output target namespace.
	 */
	public static boolean isHttpOutputDesignator(MappingDesignator mappingDesignator) {

		boolean retVal = false;
		if (mappingDesignator != null) {
			// Only the top-most designator carries the inlined schema namespace, so the walk
			// climbs to it before testing.
			while (mappingDesignator.getParent() != null) {
				mappingDesignator = mappingDesignator.getParent();
			}
			if (ZosConnectXsdUtil.isHttpOutputTns(mappingDesignator.getInlinedXMLSchemaTNS())) {
				retVal = true;
			}
		}
		return retVal;
		
	}


	/**
	 * Will extract the real model object from the mapping ioEditPart.
	 * 
	 * @param mappingIOEditPart the mapping ioEditPart to get the model for.
	 * @return the real model object or null.
	 */
	public static EObject getRealModel(MappingIOEditPart mappingIOEditPart) {
		
		EObjectNode eNode = getFacadeModel(mappingIOEditPart);
		if(eNode == null) return null;
		else return eNode.getObject();		
	}
	
	
	/**
	 * Will extract model object from the mapping ioEditPart.
	 * This method is similar to the regular getRealModel one.
	 * But meant to return the facade model object.
	 * 
	 * @param mappingIOEditPart the mapping mappingIOEditPart to get the model for.
	 * @return the facade model object or null
	 */
	public static EObjectNode getFacadeModel(MappingIOEditPart mappingIOEditPart) {
		if(mappingIOEditPart == null) return null;
		EObject obj = ((MappingIOType)mappingIOEditPart.getModel()).getModel();
		if(obj instanceof EObjectNode) return (EObjectNode)obj;
		else return null;
	}
	
	
	/**
	 * Extracts the 'XSDElementDeclaration' element from the passed xsd EObject
	 */
	public static XSDElementDeclaration getXSDElementDeclaration(EObject node) {	
		XSDElementDeclaration retVal = null;		
		if(node instanceof XMLDataContentNode) {
			XMLDataContentNode xmlNode = (XMLDataContentNode)node;
			retVal = getXSDElementDeclaration(xmlNode);		
		}else if(node instanceof XMLTypeNode){
			XMLTypeNode xmlTypeNode = (XMLTypeNode)node;
			// A type node has no element of its own, so the element comes from its parent data
			// content node.
			retVal = getXSDElementDeclaration((XMLDataContentNode)xmlTypeNode.getParent());
		}
		return retVal;
	}


	/**
	 * Extracts the 'XSDElementDeclaration' element from the passed data content node
	 */
	public static XSDElementDeclaration getXSDElementDeclaration(XMLDataContentNode xmlDataContentNode) {
		XSDElementDeclaration retVal = null;
		Object xmlObject = xmlDataContentNode.getObject();
		if(xmlObject instanceof XSDElementDeclaration) {
			retVal = (XSDElementDeclaration)xmlObject;
			// An element reference is resolved to its declaration so that names, types and
			// namespaces come from the referenced element.
			retVal = retVal.getResolvedElementDeclaration();
		}
		return retVal;
	}


    /**
     * Extracts the 'XSDElementDeclaration' element from the parent passed xsd EObject
     */
	public static XSDElementDeclaration getParentXSDElementDeclaration(EObject node) {
		XSDElementDeclaration retVal = null;

		if (node instanceof XMLDataContentNode) {
			XMLDataContentNode childXmlNode = (XMLDataContentNode)node;
			// The expected shape is data node, then model group, then type node; any other parent
			// chain yields null.
			if((Object)childXmlNode.getParent() instanceof XMLModelGroupNode) {
				XMLModelGroupNode parentXmlModelGroupNode = (XMLModelGroupNode)(Object)childXmlNode.getParent();
				if((Object)parentXmlModelGroupNode.getParent() instanceof XMLTypeNode) {
					XMLTypeNode xmlTypeNode = (XMLTypeNode)(Object)parentXmlModelGroupNode.getParent();
					retVal = getXSDElementDeclaration(xmlTypeNode);
				}
			}			
		} else if (node instanceof XMLTypeNode) {
			XMLTypeNode xmlTypeNode = (XMLTypeNode)node;
			// For a type node the lookup starts from its owning data node, giving the element two
			// levels above the type.
			retVal = getParentXSDElementDeclaration((XMLDataContentNode)xmlTypeNode.getParent());
		}
		
		return retVal;
	}
	

	/**
	 * Determines whether the specified designator is pointing to the root of a JSON request body.
	 * 
	 * @param inputDesignator A mapping input designator to test.
	 * @return True if the specified designator points to the root of a JSON request body (essentially the 'Body' element)
	 */
	public static boolean isJsonInputBodyNode(MappingDesignator inputDesignator) {
		boolean retVal = false;

		if(inputDesignator != null && inputDesignator.getObject() instanceof XMLDataContentNode) {
			XMLDataContentNode xmlDataNode = (XMLDataContentNode)inputDesignator.getObject();
			XSDElementDeclaration element = getXSDElementDeclaration(xmlDataNode);
			retVal = ZosConnectXsdUtil.isHttpInputBody(element);
		}

		return retVal;
	}

	
	/**
	 * Determines whether the specified designator is pointing to the root of a JSON response body.
	 * 
	 * @param outputDesignator A mapping output designator to test.
	 * @return True if the specified designator points to the root of a JSON response body (essentially the 'Body' element)
	 */
	public static boolean isJsonOutputBodyNode(MappingDesignator outputDesignator) {
		boolean retVal = false;

		if(outputDesignator != null && outputDesignator.getObject() instanceof XMLDataContentNode) {
			XMLDataContentNode xmlDataNode = (XMLDataContentNode)outputDesignator.getObject();
			XSDElementDeclaration element = getXSDElementDeclaration(xmlDataNode);
			retVal = ZosConnectXsdUtil.isHttpOutputBody(element);
		}

		return retVal;
	}
	

	/**
	 * Determines whether the specified XML (model) node points to the first child element of the JSON request body root element.
	 * 
	 * @param node An XML node (e.g. at the target of a mapping designator) to test
	 * @return True if the specified node points to the first child element below the JSON request body root
	 */
	public static boolean isJsonInputBodyRootElement(EObject node) {
		boolean retVal = false;
		
		if(node instanceof XMLDataContentNode) {
			XMLDataContentNode xmlChildDataNode = (XMLDataContentNode)node;
			// True only for a data node whose chain is model group, then type, then a data node
			// for the request Body, so only direct children of Body match.
			if((Object)xmlChildDataNode.getParent() instanceof XMLModelGroupNode) {
				XMLModelGroupNode xmlGroupNode = (XMLModelGroupNode)(Object)xmlChildDataNode.getParent();
				if((Object)xmlGroupNode.getParent() instanceof XMLTypeNode) {
					XMLTypeNode xmlParentTypeNode = (XMLTypeNode)(Object)xmlGroupNode.getParent();
					if(xmlParentTypeNode.getParent() instanceof XMLDataContentNode) {
						XMLDataContentNode xmlParentDataNode = (XMLDataContentNode)xmlParentTypeNode.getParent();
						XSDElementDeclaration xmlParentElement = getXSDElementDeclaration(xmlParentDataNode);
						if(ZosConnectXsdUtil.isHttpInputBody(xmlParentElement)) {
							retVal = true;
						}
					}
				}
			}
		}

		return retVal;
	}
	
	
	/**
	 * Determines whether the specified mapping designator points to a leaf node of the JSON tree.
	 * 
	 * @param designator A mapping designator referencing either a source or target of a node in the JSON tree.
	 * @return True is the specified designator is a leaf node. 
	 */
	public static boolean isSimpleNode(MappingDesignator designator) {
		
		boolean retVal = false;
		
		XSDElementDeclaration element = getXSDElementDeclaration((EObject)designator.getObject());
		if(element != null) retVal = ZosConnectXsdUtil.isSimpleElement(element);
		
		return retVal;
	}
	

	/**
	 * Determines whether the specified mapping designator points to a group node of the JSON tree.
	 * 
	 * @param designator A mapping designator referencing either a source or target of a node in the JSON tree.
	 * @return True is the specified designator is a group node. 
	 */
	public static boolean isComplexNode(MappingDesignator designator) {
		
		boolean retVal = false;
		
		XSDElementDeclaration element = getXSDElementDeclaration((EObject)designator.getObject());
		if(element != null) retVal = ZosConnectXsdUtil.isComplexElement(element);
		
		return retVal;
	}
	
	
	/**
	 * Will given the passed mapping and the MappingDesignator then searches for an input or output MappingDesignator
	 * that has the same unique reference names as the passed designator
	 * 
	 * @param mapping the mapping to retrieve the designator from
	 * @param designator the designator basis for the search.
	 * @return the designator from the mapping that matches the passed designator or null if nothing found
	 */
	public static MappingDesignator getDesignatorFromMapping(Mapping mapping, MappingDesignator designator) {
		
		if(mapping == null || designator == null) return null;
		
		String designatorRefName = ModelUtils.getRefName(designator);
		String designatorHttpIn = ZCeeMappingAnnotator.getHttpIn(designator);
		List<MappingDesignator> inputs = mapping.getInputs();
		MappingDesignator input = ListUtilz.getFirstMember(inputs);
		String inputRefName = ModelUtils.getRefName(input);
		String inputHttpIn = ZCeeMappingAnnotator.getHttpIn(input);
		// Only the first input and first output are compared, and both the refName and the HTTP
		// annotation must match.
		if(StringUtils.equals(inputRefName, designatorRefName) && StringUtils.equals(inputHttpIn, designatorHttpIn)) return input;
		
		List<MappingDesignator> outputs = mapping.getOutputs();
		MappingDesignator output = ListUtilz.getFirstMember(outputs);
		
		String outputRefName = ModelUtils.getRefName(output);
		String outputHttpIn = ZCeeMappingAnnotator.getHttpIn(output);
		if(StringUtils.equals(outputRefName, designatorRefName) && StringUtils.equals(outputHttpIn, designatorHttpIn)) return output;
		
		return null;
	}


	/**
	 * Determines whether the mapping that the designator is part of also has a passthrough mapping.
	 * 
	 * @param designator A mapping designator to test.
	 * @return The passthough mapping or null if none exists.
	 */
	public static Mapping getPassthroughMapping(MappingDesignator designator) {
		Mapping retVal = null;
		MappingRoot mappingRoot = ModelUtils.getMappingRoot(designator);
		if(mappingRoot != null) {
			List<Mapping> passthroughMappings = PassthroughUtils.getAllPassthroughMappings(mappingRoot);
			retVal = ListUtilz.getFirstMember(passthroughMappings);
		}
		return retVal;
	}
	
	
	/**
	 * Determines whether the mapping that the designator is part of also has a passthrough update mapping{@link MappingGroup}
	 * associated with it (will do nothing if the passthrough mapping itself cannot be determined).
	 * 
	 * @param designator A mapping designator to test.
	 * @return The {@link MappingGroup} or null if it doesn't exist.
	 */
	public static MappingGroup getPassthroughUpdatesGroup(MappingDesignator designator) {
		MappingGroup retVal = null;
		Mapping passthroughMapping = getPassthroughMapping(designator);
		if(passthroughMapping != null) {
			retVal = PassthroughUtils.getUpdatesGroup(passthroughMapping);
		}
		return retVal;
	}


	/**
	 * Retrieves all mappings (excluding the one true passthrough mappings) from the passed {@link MappingGroup}.
	 * 
	 * @param updatesGroup The mapping group to search.
	 * @return A list of the non-passthrough mappings defined under the passed {@link MappingGroup}.
	 */
	public static List<Mapping> getMappingsInPassthroughUpdatesGroup(MappingGroup updatesGroup) {
		List<Mapping> retVal = new ArrayList<Mapping>();
		List<RefinableComponent> updates = updatesGroup.getNested();
		for(RefinableComponent update: updates) {
			// Passthrough mappings are skipped before the type test, so only the user's update
			// mappings are returned.
			if(PassthroughUtils.isPassthroughMapping(update)) {
				// skip over this one
				continue;
			}
			if(update instanceof Mapping) {
				retVal.add((Mapping)update);
			}
		}
		return retVal;
	}

	
	/**
	 * Retrieves all mappings from the passed {@link MappingGroup}.
	 * 
	 * @param updatesGroup The mapping group to search.
	 * @return A list of mappings defined under the passed {@link MappingGroup}.
	 */
	public static List<Mapping> getMappingsInGroup(MappingGroup updatesGroup) {
		List<Mapping> retVal = new ArrayList<Mapping>();
		List<RefinableComponent> updates = updatesGroup.getNested();
		for(RefinableComponent update: updates) {
			if(update instanceof Mapping) {
				retVal.add((Mapping)update);
			}
		}
		return retVal;
	}


	/**
	 * Will return all the {@link MappingDesignator} from the passed mapping.
	 * 
	 * @param mapping the {@link Mapping} to get the designators for
	 * @return a list of present {@link MappingDesignator} (both input and outputs).  The list will be empty if there are none.
	 */
	public static List<MappingDesignator> getMappingDesignators(Mapping mapping) {

		List<MappingDesignator> retVal = new ArrayList<MappingDesignator>();

		List<MappingDesignator> inputs = mapping.getInputs();
		List<MappingDesignator> outputs = mapping.getOutputs();

		if(ListUtilz.notEmpty(inputs)) retVal.addAll(inputs);
		if(ListUtilz.notEmpty(outputs)) retVal.addAll(outputs);

		return retVal;
	}
	

	/**
	 * Searches for the first input {@link MappingDesignator} that belongs to the passed {@link Mapping}.
	 * 
	 * @param mapping the {@link Mapping} to search through.
	 * @return the first {@link MappingDesignator} found or null.
	 */
	public static MappingDesignator getFirstInputDesignator(Mapping mapping) {
		return ListUtilz.getFirstMember(mapping.getInputs());
	}

	
	/**
	 * Searches for the first output {@link MappingDesignator} that belongs to the passed {@link Mapping}.
	 * 
	 * @param mapping the {@link Mapping} to search through.
	 * @return the first {@link MappingDesignator} found or null.
	 */
	public static MappingDesignator getFirstOutputDesignator(Mapping mapping) {
		return ListUtilz.getFirstMember(mapping.getOutputs());
	}


	/**
	 * Will update the Annotations for all instances of the designator that occur in the passed in mapping source file.
	 * 
	 * @param designator the designator to update the Annotations for.
	 */
	public static void updateMappingAnnotations(MappingDesignator designator) {

		MappingRoot mappingRoot = ModelUtils.getMappingRoot(designator);
		if(mappingRoot == null) return;
		
		List<Mapping> allMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		if(ListUtilz.isEmpty(allMappings)) return;
		
		for(Mapping nextMapping: allMappings) {
			// The same logical designator appears as a distinct object in each mapping, so each
			// copy is found by refName and annotated separately.
			MappingDesignator designatorClone = getDesignatorFromMapping(nextMapping, designator);
			if(designatorClone != null) {			
				ZCeeMappingAnnotator.applyInlineXsdAnnotations(designatorClone);
			}
		}
	}
	
	
	/**
	 * 
	 * Sets the specified XSDElementDeclaration too the specified simple type object.
	 * Sets the 'typeDefinition' reference of the specified simple element.
	 * 
	 * @param element the element to set the primitive type on. Must be a simple element.
	 * @param elementType the primitive type to set on the specified element.
	 */
	public static void setXsdSimpleTypeFromJsonPrimitiveType(XSDElementDeclaration element, JsonSchemaPrimitiveType elementType) {
		XSDTypeDefinition primitiveType = null;
		switch(elementType) {
		case INTEGER:
			// Each case looks up a built-in type in the XML Schema namespace; an unlisted JSON
			// type leaves the value null and clears the element's type.
			primitiveType = (XSDSimpleTypeDefinition)XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "integer");
			break;
        case STRING:
        	primitiveType = (XSDSimpleTypeDefinition)XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "string");
            break;
        case BOOLEAN:
        	primitiveType = (XSDSimpleTypeDefinition)XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "boolean");
            break;
        case NUMBER:
        	primitiveType = (XSDSimpleTypeDefinition)XSDUtils.getNamedType(XSDUtil.getSchemaForSchema("http://www.w3.org/2001/XMLSchema"), "decimal");
            break;
        default:
            break;
		}
		element.setTypeDefinition(primitiveType);
	}

	/**
	 * 
	 * Sets the type for the specified xml data content node to the specified JSON primitive type.
	 * If the specified type is not a primitive type then the node's existing XSD type is used.
	 * 
	 * @param xmlContentNode the data content node to set the primitive type on.  The node must represent an XML simple type and not
	 * an XML complex type (e.g. group).
	 * @param elementType the primitive type to set on the specified node.
	 */
	public static void setXmlTypeFromJsonPrimitiveType(XMLDataContentNode xmlContentNode, JsonSchemaPrimitiveType elementType) {
        XMLTypeNode primitiveType = null;
        switch(elementType) {
        case INTEGER:
        	primitiveType = XMLNodeFactory.createBuiltInTypeNode("integer", "http://www.w3.org/2001/XMLSchema", 1);
            break;
        case STRING:
        	primitiveType = XMLNodeFactory.createBuiltInTypeNode("string", "http://www.w3.org/2001/XMLSchema", 1);
            break;
        case BOOLEAN:
        	primitiveType = XMLNodeFactory.createBuiltInTypeNode("boolean", "http://www.w3.org/2001/XMLSchema", 1);
            break;
        case NUMBER:
        	primitiveType = XMLNodeFactory.createBuiltInTypeNode("decimal", "http://www.w3.org/2001/XMLSchema", 1);
            break;
        default:
        	// treat this as meta-data
        	primitiveType = xmlContentNode.getXSDType();
    	}		
        // The type node is parented to the content node before being set so it sits in the node's
        // tree.
        primitiveType.setParent(xmlContentNode);
		xmlContentNode.setType(primitiveType);
	}
	
	
	/**
	 * Extracts the HTTP method name from the last segment of the target namespace of the specified inline schema.
	 * 
	 * @param inlineSchema Xml schema that may represent a swagger operation argument.
	 * @return The http method name (GET, POST, etc)
	 */
	public static MethodValues getHttpMethodNameFromInlineSchema(InlinedXMLSchema inlineSchema) {
		MethodValues retVal = null;
		if(inlineSchema != null) {
			String tns = inlineSchema.getTargetNamespace();
			if(!StringUtils.isBlank(tns)) {
				// The method name is the last path segment of the namespace; for example a
				// namespace ending in "/GET" yields the GET value.
				String[] tokens = tns.split("/");
				if(ArrayUtilz.notEmpty(tokens)) {
					retVal = MethodValues.fromValue(tokens[tokens.length-1]);
				}
			}
		}
		return retVal;
	}


	/**
	 * Will retrieve the full path for the passed in designator by iterating over the parent elements.
	 * 
	 * The full path does not include the root of the input or output section in the path ie. "/Body/Test/"
	 * Instead only the elements within the root section will be added in order going "down" including the target such as.
	 *   <root>
	 *   	<parent>
	 *   		<child>
	 *   
	 * The full path will only be constructed from the parent and child ie. "parent/child",
	 * without a starting or tail separator.
	 * 
	 * @param designator the designator to parse through
	 * @param pathSeparator the separator to use in the path usually "/" dot ".", could even a double back slash "\\".
	 * @return the full path using the path separator.
	 */
	public static String getDesignatorFullPath(MappingDesignator designator, String pathSeparator) {
		
		// Non-content designators have no element path, so an empty string is returned.
		if(!(designator.getObject() instanceof ContentNode)) return "";
		
		List<XSDElementDeclaration> xsdEles = new ArrayList<XSDElementDeclaration>();
		EObjectNode objectNode = designator.getObject();
		boolean reachedBody = false;
		// Elements are prepended while climbing, so the list runs root to leaf, and the request or
		// response Body element ends the climb without being added.
		for(;objectNode != null && !reachedBody; objectNode = objectNode.getParent()) {
			if(objectNode instanceof XMLDataContentNode) {
				XMLDataContentNode xmlNode = (XMLDataContentNode)objectNode;
				if(xmlNode.getObject() instanceof XSDElementDeclaration) {
					XSDElementDeclaration xsdEle = (XSDElementDeclaration)xmlNode.getObject();
					xsdEle = xsdEle.getResolvedElementDeclaration();
					if(!ZosConnectXsdUtil.isHttpInputBody(xsdEle) && !ZosConnectXsdUtil.isHttpOutputBody(xsdEle)) {
						xsdEles.add(0, xsdEle);
					} else {
						reachedBody = true;
					}
				}
			}
		}
		StringBuilder fullPath = new StringBuilder();
		for(int i=0; i < xsdEles.size(); i++) {
			XSDElementDeclaration xsdEle = xsdEles.get(i);
			fullPath.append(xsdEle.getName());
			// The separator goes only between names, so the path has no leading or trailing
			// separator.
			if((i + 1) < xsdEles.size()) {
				fullPath.append(pathSeparator);
			}
		}
		
		return fullPath.toString();
	}


	/**
	 * Will take the input designator and use its full path to determine just the local name.
	 * 
	 * @param designator the designator to retrieve the name for.
	 * @return the local name of the designator.  Should be same as last token in get full path.
	 */
	public static String getDesignatorLocalName(MappingDesignator designator) {
	
		String retVal = getDesignatorFullPath(designator, "/");
		int lastSepNdx = retVal.lastIndexOf("/");
		// Without a separator the whole path is already the local name.
		if(lastSepNdx != -1) retVal = retVal.substring(lastSepNdx+1);
		return retVal;
	}


	/**
	 * Locate all mappings in the file that are of type 'remove' that reference the specified
	 * designator type.
	 * 
	 * @param mappingRoot the mapping root to search through.
	 * @param designatorIn - the designator filter to apply.
	 * @return all matching mappings or empty list.
	 */
	public static List<Mapping> getRemoveMappings(MappingRoot mappingRoot, ZCeeDesignatorGroup... designatorIn) {
		
		List<Mapping> allNestedMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		return getRemoveMappings(allNestedMappings, designatorIn);
	}

	
	/**
	 * Locate all mappings in the passed list that are of type 'remove' that reference the specified
	 * designator type.
	 * 
	 * @param allNestedMappings the list of mappings to search.
	 * @param designatorIn - the designator filter to apply.
	 * @return all matching mappings or empty list.
	 */
	public static List<Mapping> getRemoveMappings(List<Mapping> allNestedMappings, ZCeeDesignatorGroup... designatorIn) {
		
		List<Mapping> removeMappings = new ArrayList<Mapping>();
		for(Mapping nestedMapping: allNestedMappings) {
			if(ZCeeMappingUtil.hasRemoveRefinement(nestedMapping)) {
				// Only the output side is tested because a remove mapping acts on its target.
				MappingDesignator output = ListUtilz.getFirstMember(nestedMapping.getOutputs());
				if(ZCeeMappingUtil.isDesignatorInGroup(output, designatorIn)) {
					removeMappings.add(nestedMapping);
				}
			}
		}
		return removeMappings;
	}


	/**
	 * Locate all mappings in the file that are of type 'move' and have either a source or target
	 * matching the passed type.
	 * 
	 * @param mappingRoot the mapping root to search through.
	 * @param designatorIn - the designator filter to apply.
	 * @return all matching mappings or empty list.
	 */
	public static List<Mapping> getMoveMappings(MappingRoot mappingRoot, ZCeeDesignatorGroup... designatorIn) {
		
		List<Mapping> allNestedMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		return getMoveMappings(allNestedMappings, designatorIn);
	}
	
	
	/**
	 * Locate all mappings in the passed list that are of type 'move' and have either a source or target
	 * matching the passed type.
	 * 
	 * @param allNestedMappings the list of mappings to search.
	 * @param designatorIn - the designator filter to apply.
	 * @return all matching mappings or empty list.
	 */
	public static List<Mapping> getMoveMappings(List<Mapping> allNestedMappings, ZCeeDesignatorGroup... designatorIn) {
		
		List<Mapping> moveMappings = new ArrayList<Mapping>();
		for(Mapping nestedMapping: allNestedMappings) {
			if(ModelUtils.hasMoveRefinement(nestedMapping)) {
				MappingDesignator input = ListUtilz.getFirstMember(nestedMapping.getInputs());
				MappingDesignator output = ListUtilz.getFirstMember(nestedMapping.getOutputs());
				// A move matches if either its source or its target is in a requested group.
				if(isDesignatorInGroup(input, designatorIn) || isDesignatorInGroup(output, designatorIn)) {
					moveMappings.add(nestedMapping);
				}
			}
		}
		return moveMappings;
	}


	/**
	 * Locate all mappings in the file that are of type 'assign' that have a target matching
	 * the passed type.
	 * 
	 * @param mappingRoot the mapping root to search through.
	 * @param designatorIn - the designator filter to apply.
	 * @return all matching mappings or empty list.
	 */
	public static List<Mapping> getAssignMappings(MappingRoot mappingRoot, ZCeeDesignatorGroup... designatorIn) {
		
		List<Mapping> allNestedMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		return getAssignMappings(allNestedMappings, designatorIn);
	}

	
	/**
	 * Locate all mappings in the passed list that are of type 'assign' that have a target matching
	 * the passed type.
	 * 
	 * @param allNestedMappings the list of mappings to search.
	 * @param designatorIn - the designator filter to apply.
	 * @return all matching mappings or empty list.
	 */
	public static List<Mapping> getAssignMappings(List<Mapping> allNestedMappings, ZCeeDesignatorGroup... designatorIn) {
		
		List<Mapping> assignMappings = new ArrayList<Mapping>();
		for(Mapping nestedMapping: allNestedMappings) {
			if(ModelUtils.hasAssignRefinement(nestedMapping)) {
				// Only the target is tested because an assign writes a value to its output.
				MappingDesignator output = ListUtilz.getFirstMember(nestedMapping.getOutputs());
				if(isDesignatorInGroup(output, designatorIn)) {
					assignMappings.add(nestedMapping);
				}
			}
		}
		return assignMappings;
	}

	
	/**
	 * Determines whether the passed designator belongs to the specified group.
	 * 
	 * @param mappingDesignator Designator to test.
	 * @param designatorIn The designator group.
	 * @return Whether the specified designator belongs to the specified group.
	 */
	public static boolean isDesignatorInGroup(MappingDesignator mappingDesignator, ZCeeDesignatorGroup... designatorIn) {
		
		if(mappingDesignator == null || designatorIn == null)
			return false;
		
		boolean retVal = false;
		for(ZCeeDesignatorGroup in: designatorIn) {
			switch(in) {
			case INPUT_HEADER:
				retVal = isInInputHeadersGroup(mappingDesignator);
				break;
			case INPUT_PATH_PARAMETER:
				retVal = isInInputPathParametersGroup(mappingDesignator);
				break;
			case INPUT_QUERY_PARAMETER:
				retVal = isInInputQueryParametersGroup(mappingDesignator);
				break;
			// INPUT_BODY is tested with the JSON output check and OUTPUT_BODY with the JSON input
			// check, matching the pairing in getDesignatorGroup; keep both methods in step.
			case INPUT_BODY:
				retVal = isJsonOutputFieldDesignator(mappingDesignator);
				break;
			case OUTPUT_HEADER:
				retVal = isInOutputHeadersGroup(mappingDesignator);
				break;
			case OUTPUT_BODY:
				retVal = isJsonInputFieldDesignator(mappingDesignator);
				break;
			default:
				break;
			}
			// The groups are alternatives, so the first match ends the loop and a later non-match
			// cannot reset the result to false.
			if(retVal) break;
		}
		return retVal;
	}


	/**
	 * Retrieves the designator group that the passed designator belongs to.
	 * 
	 * @param mappingDesignator Designator to test.
	 * @return The group of the designator, UNMAPPABLE if it is in no group, or null if the designator is null.
	 */
	public static ZCeeDesignatorGroup getDesignatorGroup(MappingDesignator mappingDesignator) {
		if(mappingDesignator == null) return null;
		if(isInInputHeadersGroup(mappingDesignator)) {
			// target is an input header
			return ZCeeDesignatorGroup.INPUT_HEADER;
		}
		else if(isInInputPathParametersGroup(mappingDesignator)) {
			// target is an input path parameter
			return ZCeeDesignatorGroup.INPUT_PATH_PARAMETER;
		}
		else if(isInInputQueryParametersGroup(mappingDesignator)) {
			// target is an input query parameter
			return ZCeeDesignatorGroup.INPUT_QUERY_PARAMETER;
		}
		else if(ZCeeMappingUtil.isJsonOutputFieldDesignator(mappingDesignator)) {
			// target is from a json input body
			return ZCeeDesignatorGroup.INPUT_BODY;
		}
		else if(isInOutputHeadersGroup(mappingDesignator)) {
			// target is an output header
			return ZCeeDesignatorGroup.OUTPUT_HEADER;
		}
		else if(ZCeeMappingUtil.isJsonInputFieldDesignator(mappingDesignator)) {
			// target is from a JSON response body
			return ZCeeDesignatorGroup.OUTPUT_BODY;
		}
		// it evaluated to false for all types so must be unmappable
		return ZCeeDesignatorGroup.UNMAPPABLE;	
	}
	
	
	/**
	 * Determines whether any node above the passed designator has been removed from the mapping root.
	 * 
	 * @param mappingDesignator A mapping designator to test.
	 * 
	 * @return True if any parent designator has been removed from the mapping.
	 */
	public static boolean hasRemovedParent(MappingDesignator mappingDesignator) {

		if(mappingDesignator == null) return false;
		
		boolean retVal = false;
		
		ZCeeDesignatorGroup designatorIn = getDesignatorGroup(mappingDesignator);
		// Remove mappings are filtered to this designator's own group so only removals in the same
		// section are compared.
		List<Mapping> mappings = getRemoveMappings(ModelUtils.getMappingRoot(mappingDesignator), designatorIn);
		MappingDesignator designator = mappingDesignator.getParent();
		// The climb starts at the parent, so a removal of the designator itself does not count,
		// and it stops at the mapping declaration level.
		while(!retVal && designator != null && !ModelUtils.isMappingDeclarationDesignator(designator)) {
			Iterator<Mapping> mappingIt = mappings.iterator();
			while(!retVal && mappingIt.hasNext()) {
				Mapping mapping = mappingIt.next();
				MappingDesignator output =  ListUtilz.getFirstMember(mapping.getOutputs());
				if(output != null && output.getObject() != null) {
					// Identity comparison of model objects tells whether the remove targets this
					// exact ancestor.
					if(output.getObject() == designator.getObject()) {
						retVal = true;
					}
				}
			}
			designator = designator.getParent();
		}
		return retVal;
	}

	
	/**
	 * Checks whether the passed designator has a mapped descendant.  
	 * This is used to check for example whether a node underlying a HTTP parameters group has a mapped descendant.
	 * 
	 * @param designator The designator representing the root of the tree being queried.
	 * @return True if a descendant of the designator is mapped.
	 */
	public static boolean hasMappedDescendant(MappingDesignator designator) {
		if(designator != null && designator.getObject() != null) {
			HasMappedDescendantVisitor visitor = new HasMappedDescendantVisitor(designator);
			XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject)designator.getObject());
			// A failure while walking the schema is logged and the result collected so far is
			// still returned.
			try {
				ZosConnectXsdWalker walker = new ZosConnectXsdWalker(xsdEle);
				walker.accept(visitor);
			} catch(Exception e) {
				ZCeeUILogger.error(e);
			}
			return visitor.hasMappedDescendant();
		}
		return false;
	}


	/**
	 * Determines whether the passed mapping has a sub-mapping of type 'remove'.
	 * 
	 * @param mapping A mapping to test.
	 * @return True if the mapping has a remove type mapping as a sub-mapping.
	 */
	public static boolean hasRemoveRefinement(Mapping mapping) {
    	boolean result = false;
    	if(mapping != null) {
	        for(SemanticRefinement refinement : mapping.getRefinements()) {
	            if((Object)refinement instanceof RemoveRefinement) { 
	                result = true;
	                break;
	            }
	        }
    	}
        return result;
    }


	/**
	 * Checks whether the specified designator is inside of an HTTP input headers group.
	 * NOTE: This will return true only if a parent designator is an HTTP input headers group;
	 * the group designator itself returns false.
	 * 
	 * @param mappingDesignator A designator to test.
	 * @return True if the designator is part of an HTTP input headers group.
	 */
	public static boolean isInInputHeadersGroup(MappingDesignator mappingDesignator) {
		if(mappingDesignator == null)
			return false;
		
		boolean foundGroup = false;
		int groupSize = 0;
		
		// The walk stops below the XML root node, so the root level is never tested as a group.
		while(!foundGroup && 
			  mappingDesignator.getParent() != null && 
			  !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpInputHeadersGroup(getXSDElementDeclaration((EObject)mappingDesignator.getObject()));
			if(!foundGroup) groupSize++;
			mappingDesignator = mappingDesignator.getParent();
		}
		// groupSize counts the levels walked before the group was found, so a designator that is
		// itself the group gives 0 and returns false; only descendants count as members.
		if(foundGroup && groupSize > 0) return true;
		
		// otherwise false 
		return false;
	}
	

	/**
	 * Checks whether the specified designator is inside of an HTTP input path parameters group.
	 * NOTE: This will return true only if a parent designator is an HTTP input path parameters group;
	 * the group designator itself returns false.
	 * 
	 * @param mappingDesignator A designator to test.
	 * @return True if the designator is part of an HTTP input path parameters group.
	 */
	public static boolean isInInputPathParametersGroup(MappingDesignator mappingDesignator) {
		if(mappingDesignator == null)
			return false;
		
		boolean foundGroup = false;
		int groupSize = 0;
		
		while(!foundGroup && 
			  mappingDesignator.getParent() != null && 
			  !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpInputPathParametersGroup(getXSDElementDeclaration((EObject)mappingDesignator.getObject()));
			if(!foundGroup) groupSize++;
			mappingDesignator = mappingDesignator.getParent();
		}
		// groupSize 0 means the designator is the path parameters group itself, which does not
		// count as inside it.
		if(foundGroup && groupSize > 0) return true;
		
		// otherwise false 
		return false;
	}


	/**
	 * Checks whether the specified designator is inside of an HTTP input query parameters group.
	 * NOTE: This will return true only if a parent designator is an HTTP input query parameters group;
	 * the group designator itself returns false.
	 * 
	 * @param mappingDesignator A designator to test.
	 * @return True if the designator is part of an HTTP input query parameters group.
	 */
	public static boolean isInInputQueryParametersGroup(MappingDesignator mappingDesignator) {
		if(mappingDesignator == null)
			return false;
		
		boolean foundGroup = false;
		int groupSize = 0;
		
		while(!foundGroup && 
			  mappingDesignator.getParent() != null && 
			  !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpInputQueryParametersGroup(getXSDElementDeclaration((EObject)mappingDesignator.getObject()));
			if(!foundGroup) groupSize++;
			mappingDesignator = mappingDesignator.getParent();
		}
		// groupSize 0 means the designator is the query parameters group itself, which does not
		// count as inside it.
		if(foundGroup && groupSize > 0) return true;
		
		// otherwise false 
		return false;
	}


	/**
	 * Checks whether the specified designator is inside of an HTTP output headers group.
	 * NOTE: This will return true only if a parent designator is an HTTP output headers group;
	 * the group designator itself returns false.
	 * 
	 * @param mappingDesignator A designator to test.
	 * @return True if the designator is part of an HTTP output headers group.
	 */
	public static boolean isInOutputHeadersGroup(MappingDesignator mappingDesignator) {
		if(mappingDesignator == null)
			return false;
		
		boolean foundGroup = false;
		int groupSize = 0;
		
		while(!foundGroup && 
			  mappingDesignator.getParent() != null && 
			  !(mappingDesignator.getParent().getObject() instanceof XMLRootNode)) {
			foundGroup = ZosConnectXsdUtil.isHttpOutputHeadersGroup(getXSDElementDeclaration((EObject)mappingDesignator.getObject()));
			if(!foundGroup) groupSize++;
			mappingDesignator = mappingDesignator.getParent();
		}
		// groupSize 0 means the designator is the output headers group itself, which does not
		// count as inside it.
		if(foundGroup && groupSize > 0) return true;
		
		// otherwise false 
		return false;
	}
	
	
	/**
	 * Checks whether the element that the specified designator points to is nullable.
	 * 
	 * @param designator A mapping designator to inspect
	 * @return True if the designated element is nullable.
	 */
	public static boolean isNullable(MappingDesignator designator) {
		if(designator == null) {
			return false;
		}

		XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject)designator.getObject());
		if(xsdEle != null) {
			return xsdEle.isNillable();
		}

		return false;
	}


	/**
	 * Determines whether the specified designator refers to an element in a repeating structure.
	 * 
	 * @param designator A mapping designator to inspect
	 * @return True if the designated element is in a repeating structure
	 */
	public static boolean isRepeating(MappingDesignator designator) {
		if(designator == null) {
			return false;
		}

		boolean repeating = false;
		XSDElementDeclaration xsdEle;
		MappingDesignator parent = designator;
	
		while(!repeating && 
			  parent != null && 
			  !ModelUtils.isMappingDeclarationDesignator(parent)) {

			xsdEle = getXSDElementDeclaration((EObject)parent.getObject());
			// The designator itself is tested first, so a designator that is an array counts as
			// repeating.
			repeating = ZosConnectXsdUtil.isArrayElement(xsdEle);
			parent = parent.getParent();
		}
		
		return repeating;
	}


	/**
	 * Checks whether any parent element of the designator is in a repeating structure.
	 * 
	 * @param designator A mapping designator to inspect
	 * @return True if a parent element of the designator is in a repeating structure
	 */
	public static boolean hasRepeatingParent(MappingDesignator designator) {

		if(designator == null) {
			return false;
		}

		boolean repeatingParent = false;
		XSDElementDeclaration xsdEle;
		// Unlike isRepeating, the walk starts at the parent so the designator's own array status
		// is ignored.
		MappingDesignator parent = designator.getParent();
	
		while(!repeatingParent && 
			  parent != null && 
			  !ModelUtils.isMappingDeclarationDesignator(parent)) {

			xsdEle = getXSDElementDeclaration((EObject)parent.getObject());
			repeatingParent = ZosConnectXsdUtil.isArrayElement(xsdEle);
			parent = parent.getParent();
		}
		
		return repeatingParent;
	}

	
	/**
	 * Returns the minimum number of repetitions for the root of the structure the specified designator is in.
	 * If the designator does not point to an element in a repetitive structure then this method will return 1.
	 * 
	 * @param designator A designator to look-up
	 * @return The minimum number of repetitions (or 1 if not in a repetitive structure)
	 */
	public static int getMinRepetitons(MappingDesignator designator) {

		if(designator == null) {
			return 1;
		}

		int minRepetitions = 1;
		XSDElementDeclaration xsdEle;
		MappingDesignator parent = designator;
	
		while(minRepetitions > 0 && 
			  parent != null && 
			  !ModelUtils.isMappingDeclarationDesignator(parent)) {
			xsdEle = getXSDElementDeclaration((EObject)parent.getObject());
			// move up the tree multiplying out the min occurs as we go to get the total min occurrences
			minRepetitions *= ZosConnectXsdUtil.getMinOccurs(xsdEle);
			parent = parent.getParent();
		}
		return minRepetitions;
	}


	/**
	 * Returns the maximum number of repetitions for the root of the structure the specified designator is in.
	 * If the designator does not point to an element in a repetitive structure then this method will return 1.
	 * 
	 * NOTE: This is not the same as the max occurs as it will report the total maximum number of repetitions needed 
	 * relative to the root element of the operation request or response structure.
	 * 
	 * @param designator A designator to look-up
	 * @return The maximum number of repetitions (or 1 if not in a repetitive structure)
	 */
	public static int getMaxRepetitons(MappingDesignator designator) {

		if(designator == null) {
			return 1;
		}

		int maxRepetitions = 1;
		XSDElementDeclaration xsdEle;
		MappingDesignator parent = designator;
	
		while(maxRepetitions > 0 && 
			  parent != null  && 
			  !ModelUtils.isMappingDeclarationDesignator(parent)) {
			xsdEle = getXSDElementDeclaration((EObject)parent.getObject());
			// move up the tree multiplying out the max occurs as we go to get the total maximum occurrences
			maxRepetitions *= ZosConnectXsdUtil.getMaxOccurs(xsdEle);
			parent = parent.getParent();
		}
		return maxRepetitions;
	}
	

	/**
	 * Returns the level deep a designator sits in an array.  The value of zero indicates that it is not
	 * part of an array.
	 * 
	 * @param designator The designator to query
	 * @return The level deep in an array (0 if not in an array)
	 */
	public static int getArrayDepth(MappingDesignator designator) {
		if(designator == null) {
			return 0;
		}

		int arrayDepth = 0;
		MappingDesignator parent = designator;
	
		XSDElementDeclaration xsdEle;
		while(parent != null && !ModelUtils.isMappingDeclarationDesignator(parent)) {
			xsdEle = getXSDElementDeclaration((EObject)parent.getObject());
			// Every array level above and including the designator adds one, so an array nested in
			// an array gives 2.
			if(ZosConnectXsdUtil.isArrayElement(xsdEle)) {
				arrayDepth++;
			}
			parent = parent.getParent();
		}
		return arrayDepth;		
	}


	/**
	 * Returns the value of the min occurs of the element that the specified designator points to.
	 * 
	 * @param designator The designator representing the source or target to query.
	 * @return The minimum occurrences of the element that the designator points to.
	 */
	public static int getMinOccurs(MappingDesignator designator) {
		return ZosConnectXsdUtil.getMinOccurs(getXsdElementDeclaration(designator));
	}


	/**
	 * Returns the value of the max occurs of the element that the specified designator points to.
	 * 
	 * @param designator The designator representing the source or target to query.
	 * @return The maximum occurrences of the element that the designator points to.
	 */
	public static int getMaxOccurs(MappingDesignator designator) {
		return ZosConnectXsdUtil.getMaxOccurs(getXsdElementDeclaration(designator));
	}


	/**
	 * Returns the highest parent of the specified designator that is in the specified designator group.
	 * 
	 * @param designator The edit designator to search above
	 * @param designatorIn The group to look for parents in
	 * @return The first parent designator that matches the specified group.
	 */
	public static MappingDesignator getFirstParentDesignator(MappingDesignator designator, ZCeeDesignatorGroup designatorIn) {
		if(designator == null) return null;

		// The walk climbs while each parent is still in the group and returns the highest one
		// reached, or the designator itself if its parent is outside.
		while(designator.getParent() != null) {
			// if parent not in specified designator group then return the current designator
			if(!ZCeeMappingUtil.isDesignatorInGroup(designator.getParent(), designatorIn)) {
				break;
			}
			designator = designator.getParent();
		}
		return designator;
	}
	

	/**
	 * Retrieves all of the XSD elements that are above the specified designator in the XSD structure from top to bottom.
	 * The order of the list goes from top (root of tree) to bottom (leaf of tree).
	 * 
	 * @param designator The designator to query
	 * @return A list of all of the XSD elements above the designator in top to bottom order.
	 */
	public static List<XSDElementDeclaration> getXSDElementsInStructOrder(MappingDesignator designator) {
		
		List<XSDElementDeclaration> xsdElements = new ArrayList<XSDElementDeclaration>();
		EObjectNode eObjectNode = designator.getObject();
		boolean reachedContainer = false;
		while(eObjectNode != null && !reachedContainer) {
			if(eObjectNode instanceof XMLDataContentNode) {
				XSDElementDeclaration xsdEle = getXSDElementDeclaration(eObjectNode);
				// The climb stops at a Body or parameters group container, which is not added, so
				// the list holds only the elements beneath it in root-to-leaf order.
				if(!ZosConnectXsdUtil.isHttpInputOrOutputBody(xsdEle) && !ZosConnectXsdUtil.isHttpParametersGroup(xsdEle)) {
					xsdElements.add(0, xsdEle);
				} else {
					reachedContainer = true;
				}
			}
			eObjectNode = eObjectNode.getParent();
		}
		return xsdElements;
	}


	/**
	 * Creates a string that represents the "shape" (i.e. nesting depth) of the structure above the 
	 * specified designator.  The string is structured in the format '<depth><[min..max]>' where
	 * <depth> is the nesting depth, starting at 1 below the structure root, and <[min..max]> represents 
	 * a nesting array indicating its min and max occurrences.
	 * 
	 * So the string '1,2[0..*],3[0..*],4' indicates 1 level below the structure root then 2 levels below
	 * that where the 2nd and 3rd levels are arrays that accept an infinite number of occurrences.
	 * 
	 * @param designator The designator to query
	 * @return A string representing the nesting depth of the element above the the specified designator
	 */
	public static String getDesignatorShape(MappingDesignator designator) {
		
		StringBuilder shapeBuf = new StringBuilder();
		
		List<XSDElementDeclaration> xsdElements = getXSDElementsInStructOrder(designator);
		// if json wrapper then ignore the first element
		MappingRoot mappingRoot = ModelUtils.getMappingRoot(designator);
		boolean isJsonWrapped = ZCeeMappingRootAnnotator.getJsonWrapped(mappingRoot);
        // When the root is JSON wrapped, the wrapper element is dropped so depth 1 is the first
        // real field, but a lone element is kept so the shape is never empty.
        if(isJsonWrapped && xsdElements.size() > 1) {
        	xsdElements.remove(0);
        }
        int depth = 0;
		for(XSDElementDeclaration nextElement: xsdElements) {
		    depth++;
			shapeBuf.append(depth);
			if(ZosConnectXsdUtil.isArrayElement(nextElement)) {
				int minOccurs = XSDUtils.getMinOccurs(nextElement);
				int maxOccurs = XSDUtils.getMaxOccurs(nextElement);
				// Unbounded max occurs (-1) prints as "*"; for example minOccurs 0 and maxOccurs
				// -1 give "[0..*]", so an array at depth 2 appends "2[0..*]".
				shapeBuf.append("[" + minOccurs + ".." + String.valueOf((maxOccurs == -1) ? "*" : maxOccurs) + "]");
			}
			shapeBuf.append(",");
		}
		
		// Each level appends a trailing comma, so only the final one is stripped; for example
		// "1,2[0..*],3," becomes "1,2[0..*],3".
		return StringUtils.removeEnd(shapeBuf.toString(), ",");
	}


	/**
	 * Simple get method to get the model object from the edit part.
	 * 
	 * @param ioEditPart the edit part to get change to a mapping IO type and get its designator.
	 * @return the mapping designator or null if could not get better.
	 */
	public static MappingDesignator getMappingDesignator(MappingIOEditPart ioEditPart) {
		MappingDesignator designator = null;
		if(ioEditPart != null && (ioEditPart.getModel() instanceof MappingIOType)) {
			designator = ((MappingIOType)ioEditPart.getModel()).getDesignator();
		}
		return designator;
	}


	/**
	 * Will update the mapping annotations for each of the mappings in the root and 
	 * their designators.
	 * 
	 * @param mappingRoot the mapping root to update
	 */
	public static void updateMappingAnnotations(MappingRoot mappingRoot) {
		
		for(Mapping mapping: ModelUtils.getAllNestedMappings(mappingRoot)) {
			// Only move, assign and remove mappings get annotations; other mapping kinds are left
			// untouched.
			if(ModelUtils.hasMoveRefinement(mapping) || 
			   ModelUtils.hasAssignRefinement(mapping) || 
			   hasRemoveRefinement(mapping)) {
				for(MappingDesignator designator: getMappingDesignators(mapping)) {
					ZCeeMappingAnnotator.applyInlineXsdAnnotations(designator);
				}
			}
		}
	}


	/**
	 * Retrieves the XSDElementDeclaration (if there is one) that the specified mapping designator
	 * points to.
	 * 
	 * @param designator The designator to extract the XSD element from.
	 * @return The XSD element declaration that the designator points to or null if there isn't one.
	 */
	public static XSDElementDeclaration getXsdElementDeclaration(MappingDesignator designator) {

		XSDElementDeclaration retVal = null;
		if(designator != null && designator.getObject() != null) {
			retVal = getXSDElementDeclaration((EObject)designator.getObject());
		}
		return retVal;
	}


	/**
	 * Retrieves the XSDSimpleTypeDefinition (if there is one) that the specified mapping designator
	 * points to.
	 * Assumes the designator points to a leaf node and therefore has a simple type.
	 * 
	 * @param designator The designator to extract the XSD simple type from.
	 * @return The XSD simple type that the designator points to or null if there isn't one (i.e. not at a leaf node).
	 */
	public static XSDSimpleTypeDefinition getXsdSimpleType(MappingDesignator designator) {
		XSDSimpleTypeDefinition retVal = null;
		if(isSimpleNode(designator)) {
			XSDElementDeclaration xsdEle = getXSDElementDeclaration((EObject)designator.getObject());
			// The cast relies on isSimpleNode having confirmed a simple element.
			retVal = (XSDSimpleTypeDefinition)xsdEle.getType();
		}
		return retVal;
	}


	/**
	 * Retrieves the specified XSDTypeNode as an XSDSimpleTypeDefinition object.
	 * 
	 * @param xmlTypeNode A type node to query.
	 * @return The XSD simple type or null if the specified node isn't an instance of 
	 * an XSDSimpleTypeDefinition.
	 */
    public static XSDSimpleTypeDefinition getXsdSimpleType(XMLTypeNode xmlTypeNode) {
        XSDSimpleTypeDefinition retVal = null;
        Object xmlTypeNodeObject = xmlTypeNode.getObject();
        if (xmlTypeNodeObject instanceof XSDSimpleTypeDefinition) {
            retVal = (XSDSimpleTypeDefinition)xmlTypeNodeObject;
        }
        return retVal;
    }


	/**
	 * Sets the XSD array facets on a parameter object.  If the specified parameter is not an array then 
	 * the facet is not set.  If the specified designator doesn't refer to an array element then the 
	 * min and max occurrences will default to 1.
	 * 
	 * @param parameter Parameter to add facets to.
	 * @param designator The mapping designator to use for the minimum and maximum array occurrences.
	 */
	public static void setParameterArrayFacets(AbstractSerializableParameter<?> parameter, MappingDesignator designator) {
		
		// clear any existing array facets on the parameter
		clearParameterArrayFacets(parameter);
		
		if(JsonSchemaPrimitiveType.ARRAY.value().equals(parameter.getType())) {
			int minOccurs = getMinRepetitons(designator);
			int maxOccurs = getMaxRepetitons(designator);

			// A zero minimum is left unset, so minItems is only written when at least one item is
			// required.
			if(minOccurs > 0) {
				parameter.setMinItems(minOccurs);
			}
			// A maximum of 1 means not repeating, and an unbounded product is 0 or negative, so
			// maxItems is only written for a real bound above 1.
			if(maxOccurs > 1) {
				parameter.setMaxItems(maxOccurs);
			}
		}
	}


	/**
	 * Clears the min and max items properties from the array parameter object.
	 * 
	 * @param parameter Parameter to clear.
	 */
	public static void clearParameterArrayFacets(AbstractSerializableParameter<?> parameter) {
		parameter.setMinItems(null);
		parameter.setMaxItems(null);
	}
	

	/**
	 * Sets the XSD array facets on a property object.  If the specified property is not an array then 
	 * the facet is not set.  If the specified designator doesn't refer to an array element then the 
	 * min and max occurrences will default to 1.
	 * 
	 * @param property Property to add facets to.
	 * @param designator The mapping designator to use for the minimum and maximum array occurrences.
	 */
	public static void setPropertyArrayFacets(Property property, MappingDesignator designator) {
		
		// clear any existing array facets on the property
		clearPropertyArrayFacets(property);
		
	    if (property instanceof ArrayProperty) {
	    	ArrayProperty arrayProperty = (ArrayProperty)property;
    		int minOccurs = getMinRepetitons(designator);
    		int maxOccurs = getMaxRepetitons(designator);
    		// A zero minimum is left unset, so minItems is only written when at least one item is
    		// required.
    		if(minOccurs > 0) {
    			arrayProperty.setMinItems(minOccurs);
    		}
    		// A maximum of 1 means not repeating, and an unbounded product is not positive, so
    		// maxItems is only written for a real bound above 1.
    		if(maxOccurs > 1) {
    			arrayProperty.setMaxItems(maxOccurs);
    		}
	    }			    		
	}


	/**
	 * Clears the min and max items properties from the array property object.
	 * 
	 * @param property Property to clear.
	 */
	public static void clearPropertyArrayFacets(Property property) {
	    if (property instanceof ArrayProperty) {
	    	ArrayProperty arrayProperty = (ArrayProperty)property;
    		arrayProperty.setMinItems(null);
    		arrayProperty.setMaxItems(null);
	    }			    		
	}


	/**
	 * Will use the passed {@link MappingRoot} and find the uri's of all the nested mappings,
	 * but only the mappings that have a move or assign or remove operation possibilities.
	 * 
	 * @param mappingRoot the root to search through for viable mapping mappings.
	 * @return a list of uri identifiers or an empty list, will skip those with a blank uri
	 */
	public static List<String> getAllSupportedMappingObjectUris(MappingRoot mappingRoot) {
		
		List<String> objectUris = new ArrayList<String>();
		List<Mapping> allNestedMappings = ModelUtils.getAllNestedMappings(mappingRoot);
		for(Mapping mapping: allNestedMappings) {
			// Only move, assign and remove mappings are listed, and blank URIs are skipped.
			if(ModelUtils.hasMoveRefinement(mapping) || ModelUtils.hasAssignRefinement(mapping) || hasRemoveRefinement(mapping)) {
				String objectUri = URIUtilz.getEObjectURI(mapping);
				if(!StringUtils.isBlank(objectUri)) objectUris.add(objectUri);
			}
		}
		return objectUris;
	}
	
	/**
	 * Method will use the passed in designator and determine the basic type for use in 
	 * status-model messages.
	 * 
	 * @param designator the designator use to search for the type for use on the message.
	 * @return the english [api] message section to use on the message insert.
	 */
	public static String getTypeNameForMsgInsert(MappingDesignator designator) {
		String retVal = "";
		if(isInInputHeadersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_INPUT_HEADER");
		}else if(isInInputPathParametersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_PATH_PARM");
		}else if(isInInputQueryParametersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_QRY_PARM");
		} else if (isJsonOutputFieldDesignator(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD");
		} else if (isJsonInputFieldDesignator(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD");
		} else if (isInOutputHeadersGroup(designator)) {
			retVal = Xlat.error("IMPORT_EXISTING_SERVICE_OUTPUT_HEADER");
		}
		return retVal;
	}
	
	/**
	 * Method will use the passed in designator and determine the correct 
	 * refName reference identifier so that the equivalent API refName can 
	 * be determined using the new api semantics code in order to produce
	 * status messages with the correct API path.
	 * 
	 * @param designator the designator use to search for the refName for use on the message.
	 * @return the mapping refName as found or an empty string if could not find one.
	 */	
	public static String getRefNameForMsgInsert(MappingDesignator designator) {
		
		String retVal = ModelUtils.getRefName(designator);
		if(retVal == null) retVal = "";
		if(isInInputHeadersGroup(designator)) {
			// remove first part of the unique refName
			retVal = StringUtils.removeStart(retVal, "Headers/");
		}else if(isInInputPathParametersGroup(designator)) {
			// remove first part of the unique refName
			retVal = StringUtils.removeStart(retVal, "PathParameters/");
		}else if(isInInputQueryParametersGroup(designator)) {
			// remove first part of the unique refName
			retVal = StringUtils.removeStart(retVal, "QueryParameters/");
		} else if (isJsonOutputFieldDesignator(designator)) {
			// remove first part of the unique refName
			retVal = StringUtils.removeStart(retVal, "Body/");
		} else if (isJsonInputFieldDesignator(designator)) {
			// remove first parts of the unique refName
			retVal = StringUtils.removeStart(retVal, "Body/");
			// A JSON output body field carries an extra root element after "Body/" in its refName,
			// and that element name is stripped as well; for example "Body/req/name" becomes
			// "name" when the root is "req".
			retVal = StringUtils.removeStart(retVal, getJsonInputFieldRootElementName(designator) + "/");
		} else if (isInOutputHeadersGroup(designator)) {
			// remove first part of the unique refName
			retVal = StringUtils.removeStart(retVal, "Headers/");
		}
		
		return retVal;
	}


	/**
	 * Use the passed in mapping file and deserialize the XMI content into a {@link MappingResourceImpl} then
	 * return that for analysis.
	 * 
	 * @param mappingFile the file to open to extract the mapping information for dependency-ness.
	 * @return the mapping resource or exception if not found.
	 * @throws FileNotFoundException if the path does not exist
	 * @throws IOException if any io problems occur
	 * @throws CoreException if a workspace problem occurs
	 */
	public static MappingResourceImpl loadMappingFile(IFile mappingFile) throws FileNotFoundException, IOException, CoreException {
		
		ResourceSet resourceSet = MappingSingleton.createMappingResourceSet(new HashMap<Object, Object>());
		// The resource is addressed by its workspace path so EMF references resolve inside the
		// workspace.
		MappingResourceImpl resource = (MappingResourceImpl)resourceSet.createResource(URI.createPlatformResourceURI(mappingFile.getFullPath().toString()));		
		resourceSet.getResources().add(resource);
		Map<String, Object> loadOptions = new HashMap<String, Object>();
		// add in the default options as the options for emf reading
		for(Map.Entry<Object,Object> option: resource.getDefaultLoadOptions().entrySet()) {
			loadOptions.put((String)option.getKey(), option.getValue());
		}
		File mappingFileNat = mappingFile.getLocation().toFile();
		FileInputStream mappingFileIS = new FileInputStream(mappingFileNat);
		// ensure that the new loader implementation is invoked for the load instead of the default
		ZCeeMappingLoad deserializer = new ZCeeMappingLoad();
		deserializer.load(resource, mappingFileIS, loadOptions);
		// The stream is closed only after a successful load; if load throws, it stays open.
		IOUtils.closeQuietly(mappingFileIS);
		
		return resource;
	}
	
	
	/**
	 * Serialize the passed in mapping resource back to disk using the {@link ZCeeMappingSave} serializer.
	 * 
	 * @param resource the resource to serialize back to the filename.
	 * @param mappingFile the file to place the serialized model into.
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void saveMappingFile(MappingResourceImpl resource, IFile mappingFile) throws FileNotFoundException, IOException {
		
		// The resource URI is reset to the target file so saved references are written relative to
		// it.
		resource.setURI(URI.createPlatformResourceURI(mappingFile.getFullPath().toString()));		

		Map<String, Object> saveOptions = new HashMap<String, Object>();
		// add in the default options as the options for emf writing
		for(Map.Entry<Object,Object> option: resource.getDefaultSaveOptions().entrySet()) {
			saveOptions.put((String)option.getKey(), option.getValue());
		}
		File mappingFileNat = mappingFile.getLocation().toFile();
		FileOutputStream mappingFileOS = new FileOutputStream(mappingFileNat);
		// ensure that the new saver implementation is invoked for the save instead of the default
		ZCeeMappingSave serializer = new ZCeeMappingSave();
		serializer.save(resource, mappingFileOS, saveOptions);
		// The stream is closed only after a successful save; if save throws, it stays open.
		IOUtils.closeQuietly(mappingFileOS);
	}


	/**
	 * Convenient method to pull a root element from a list of contents.
	 * 
	 * @param resource the resource to search through
	 * @return the root mapping model or null if not found
	 */
	public static MappingRoot findMappingRoot(MappingResourceImpl resource) {
		
		if(resource != null) {
			for(Object content: resource.getContents()) {
				// The first MappingRoot among the contents is returned; any others are ignored.
				if(content instanceof MappingRoot) return (MappingRoot)content;
			}
		}
		return null;
	}
	
	
	/**
	 * Retrieves the validation manager of the mapping environment associated with the passed in mapping root.
	 * 
	 * @param mappingRoot the mapping root to get the validation manager for.
	 * @return the validation manager or null if no mapping environment was found.
	 */
	public static MappingValidationManager getMappingValidationManager(MappingRoot mappingRoot) {
		
		MappingValidationManager validationManager = null;
		// Get the MappingEnvironment from the registry
		MappingEnvironment environment = MappingEnvironmentRegistry.getMappingEnvironment(mappingRoot);
		if(environment != null) {
			// With no registered environment for the root, null is returned.
			validationManager = environment.getMappingEnvironmentValidationManager(mappingRoot);
		}		
		return validationManager;
	}

}
