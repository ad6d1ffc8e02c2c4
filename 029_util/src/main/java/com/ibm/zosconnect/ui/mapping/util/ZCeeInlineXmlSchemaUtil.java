package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDeclaration;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingGroup;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.api.utils.InputStreamUtils;
import com.ibm.msl.mapping.node.DataContentNode;
import com.ibm.msl.mapping.node.RootNode;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.xml.util.XSDUtils;
import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.common.util.FileUtilz;
import com.ibm.zosconnect.ui.common.util.URIUtilz;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.IJsd2XsdConverterVisitor;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverter;
import com.ibm.zosconnect.ui.mapping.util.jsd2xsd.Jsd2XsdConverterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * Helpers that find and replace the inline XML schemas held by a mapping root. The JSON update
 * methods rebuild every model reference to the replaced schema, then save the mapping file twice.
 */
public class ZCeeInlineXmlSchemaUtil {
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String TAG = ZCeeInlineXmlSchemaUtil.class.getName();

	/**
	 * Gets the inline XML schema for HTTP request in a mapping root.
	 * 
	 * @param mappingRoot
	 * @return
	 */
	public static InlinedXMLSchema getHttpInputInlineXmlSchema(MappingRoot mappingRoot) {
		// Returns the first inline schema whose target namespace is an HTTP input namespace.
		// Returns null when none matches, including when the list is empty.
		Iterator xsdIt = mappingRoot.getInlinedXMLSchemas().iterator();
		while (xsdIt.hasNext()) {
			InlinedXMLSchema inlineSchema = (InlinedXMLSchema) xsdIt.next();
			if (ZosConnectXsdUtil.isHttpInputTns(inlineSchema.getTargetNamespace())) {
				return inlineSchema;
			}
		}
		return null;
	}

	/**
	 * Gets the inline XML schema for HTTP response in a mapping root.
	 * 
	 * @param mappingRoot
	 * @return
	 */
	public static InlinedXMLSchema getHttpOutputInlineXmlSchema(MappingRoot mappingRoot) {
		// Returns the first HTTP output match, or null, in the same way as the HTTP input lookup.
		Iterator xsdIt = mappingRoot.getInlinedXMLSchemas().iterator();
		while (xsdIt.hasNext()) {
			InlinedXMLSchema inlineSchema = (InlinedXMLSchema) xsdIt.next();
			if (ZosConnectXsdUtil.isHttpOutputTns(inlineSchema.getTargetNamespace())) {
				return inlineSchema;
			}
		}
		return null;
	}

	/**
	 * Gets the inline XML schema for JSON request in a mapping root.
	 * 
	 * @param mappingRoot
	 * @return
	 */
	public static InlinedXMLSchema getJsonInputInlineXmlSchema(MappingRoot mappingRoot) {
		// Returns the first JSON input match, or null. Both update methods depend on this null
		// result to stop early.
		Iterator xsdIt = mappingRoot.getInlinedXMLSchemas().iterator();
		while (xsdIt.hasNext()) {
			InlinedXMLSchema inlineSchema = (InlinedXMLSchema) xsdIt.next();
			if (ZosConnectXsdUtil.isJsonInputTns(inlineSchema.getTargetNamespace())) {
				return inlineSchema;
			}
		}
		return null;
	}

	/**
	 * Updates the JSON input inline XML schema from a new JSON schema file.
	 * Mapping root, input root node, passthrough updates group, mapping
	 * declaration, and passthrough mapping are updated as well.
	 * 
	 * @param mappingFile
	 *            mapping file
	 * @param jsonSchemaFile
	 *            JSON schema file
	 * @param serviceName
	 *            service name
	 * @throws Exception
	 */
	public static void updateJsonInputInlineXmlSchema(IFile mappingFile, File jsonSchemaFile, String serviceName)
			throws Exception {
		ZCeeUILogger.entering(TAG, "updateJsonInputInlineXmlSchema(mappingFile={0},jsonSchemaFile={1},serviceName={2})",
				new Object[] { mappingFile, jsonSchemaFile, serviceName });

		// ----------------------------------------------------------------
		// get inline XML schemas
		// ----------------------------------------------------------------
		MappingResourceImpl mappingResource = ZCeeMappingUtil.loadMappingFile(mappingFile);
		MappingRoot mappingRoot = ZCeeMappingUtil.findMappingRoot(mappingResource);
		// Every null check returns before anything is changed. A missing root or schema therefore
		// leaves the mapping file exactly as it was on disk.
		if (mappingRoot == null) {
			ZCeeUILogger.error(TAG, "mappingRoot == null");
			return;
		}
		InlinedXMLSchema jsonInputInlineXmlSchema = getJsonInputInlineXmlSchema(mappingRoot);
		InlinedXMLSchema httpOutputInlinedXMLSchema = getHttpOutputInlineXmlSchema(mappingRoot);
		// Both schemas are required. The HTTP output schema's BodyType element is later repointed
		// at the new JSON input root, so the update cannot finish without it.
		if (jsonInputInlineXmlSchema == null) {
			ZCeeUILogger.error(TAG, "jsonInputInlineXmlSchema == null");
			return;
		}
		if (httpOutputInlinedXMLSchema == null) {
			ZCeeUILogger.error(TAG, "httpOutputInlinedXMLSchema == null");
			return;
		}

		// ----------------------------------------------------------------
		// Prepare xsd from the json schema
		// ----------------------------------------------------------------
		XSDSchema oldJsonInputXmlSchema = jsonInputInlineXmlSchema.getInlinedSchema();
		// The new schema is loaded into the mapping root's resource set here. This happens before
		// the old schema is removed, so both are briefly present together.
		Pair<Jsd2XsdConverter, XSDSchema> jsd2XsdResult = getInlineXmlSchemaFromJsonSchema(mappingRoot, jsonSchemaFile,
				jsonInputInlineXmlSchema.getTargetNamespace(), serviceName);
		Jsd2XsdConverter jsd2Xsd = jsd2XsdResult.getKey();
		XSDSchema newJsonInputXmlSchema = jsd2XsdResult.getValue();

		// ----------------------------------------------------------------
		// Remove old json input inline xml schema
		//
		// this involves the following object references:
		// 1. the old XSDSchema in the resource set
		// 2. the old XSDSchema in the InlineXMLSchema
		// ----------------------------------------------------------------
		// 1. the old XSDSchema: remove old XSD inline xml schema from resource
		// set
		mappingRoot.eResource().getResourceSet().getResources().remove(oldJsonInputXmlSchema.eResource());
		// 2. the old XSDSchema: remove old XSD from inline xml schema object
		jsonInputInlineXmlSchema.setInlinedSchema(newJsonInputXmlSchema);
		// ----------------------------------------------------------------
		// Replace with new JSON input inline xml schema
		//
		// this involves the following object references:
		// 1. the new XSDSchema in the resource set
		// 2. the new XSD in the HTTP body element reference
		// 3. the new RootNode in the MappingDesignator
		// 4. the new DataContentNode in the MappingDesignator
		// ----------------------------------------------------------------
		// 1. the new XSDSchema: add new XSD inline xml schema to resource set
		mappingRoot.eResource().getResourceSet().getResources().add(newJsonInputXmlSchema.eResource());

		// Set JsonWrapper name if it exists
		if (jsd2Xsd.isGlobalElementGenerated()) {
			// The wrapper annotations must match what the converter actually produced. The else
			// branch clears a wrapper name left over from a previous schema, so it must not be
			// dropped.
			ZCeeMappingRootAnnotator.setJsonWrapped(mappingRoot, true);
			ZCeeMappingRootAnnotator.setJsonWrapperName(mappingRoot, jsd2Xsd.getGlobalElementName());
		} else { // not wrapped
			ZCeeMappingRootAnnotator.setJsonWrapped(mappingRoot, false);
			ZCeeMappingRootAnnotator.unsetJsonWrapperName(mappingRoot);
		}

		// 2. the new XSD: resolve the HTTP body element ref to the new root
		// element declaration
		XSDElementDeclaration newJsonInputRootElement = XSDUtils.getGlobalElements(newJsonInputXmlSchema).get(0);
		// The new global element is placed under the HTTP output schema's BodyType. This relies on
		// BodyType existing and on the first element of its model group being the body reference.
		// If the group is empty, get(0) throws.
		XSDSchema httpOutputXmlSchema = httpOutputInlinedXMLSchema.getInlinedSchema();
		XSDComplexTypeDefinition httpBodyCType = (XSDComplexTypeDefinition) XSDUtils.getTypeDef(httpOutputXmlSchema,
				"BodyType");
		XSDModelGroup httpBodyGroup = XSDUtils.getModelGroup(httpBodyCType);
		XSDElementDeclaration httpBodyEleRef = XSDUtils.getElements(httpBodyGroup).get(0);
		// Repointing the reference ties the HTTP body to the new root element. Without this, the
		// body would still resolve to the removed schema.
		httpBodyEleRef.setResolvedElementDeclaration(newJsonInputRootElement);
		// 3. the new RootNode: replace the already generated RootNode
		MappingDesignator jsonInputDesignator = mappingRoot.getInputs().get(0);
		// A fresh root node is built from the new schema and replaces the designator's old object.
		// The first child of that root is the top data content node, and later steps reuse it.
		RootNode newJsonInputRootNode = ModelUtils.getNodeFactory(jsonInputDesignator).createRootNode(newJsonInputXmlSchema);
		jsonInputDesignator.setObject(newJsonInputRootNode);
		RootNode jsonInputRootNode = newJsonInputRootNode;
		DataContentNode newJsonInputRootContentNode = jsonInputRootNode.getChildren().get(0);
		// 4. the new DataContentNode: replace existing dcn under the
		// mapping declaration
		MappingDeclaration mappingDeclaration = ModelUtils.getMappingDeclaration(jsonInputDesignator);
		// The mapping declaration's first input must reference the same content node as the root
		// designator. Otherwise it would keep pointing into the old schema's node tree.
		MappingDesignator mappingDeclInputDesignator = mappingDeclaration.getInputs().get(0);
		mappingDeclInputDesignator.setObject(newJsonInputRootContentNode);

		// Update passthrough mapping
		Mapping passthruMapping = ZCeeMappingUtil.getPassthroughMapping(jsonInputDesignator);
		// Both sides of the passthrough mapping are set to the same new content node, so the
		// passthrough keeps mapping the body onto itself.
		MappingDesignator passthruOutputDesignator = passthruMapping.getOutputs().get(0);
		passthruOutputDesignator.setObject(newJsonInputRootContentNode);
		MappingDesignator passthruInputDesignator = passthruMapping.getInputs().get(0);
		passthruInputDesignator.setObject(newJsonInputRootContentNode);

		// Point the parent designators of the passthrough updates at the new
		// root content node
		MappingGroup updatesGroup = ZCeeMappingUtil.getPassthroughUpdatesGroup(jsonInputDesignator);
		// Each mapping in the passthrough updates group has an output body parent designator, and
		// each is repointed as well. If any of them were missed, it would still reference a node
		// from the old schema.
		for (Mapping mapping : ZCeeMappingUtil.getMappingsInPassthroughUpdatesGroup(updatesGroup)) {
			MappingDesignator designator = ZCeeMappingUtil.getFirstOutputDesignator(mapping);
			MappingDesignator parentDesignator = ZCeeMappingUtil.getFirstParentDesignator(designator,
					ZCeeDesignatorGroup.OUTPUT_BODY);
			parentDesignator.setObject(newJsonInputRootContentNode);
		}

		// Save the mapping.
		ZCeeMappingUtil.saveMappingFile(mappingResource, mappingFile);
		// reload the mapping
		mappingResource = ZCeeMappingUtil.loadMappingFile(mappingFile);
		// The file is saved, reloaded, and then saved again. Annotations are computed from the
		// reloaded model, which reflects the references as persisted, and the second save stores
		// those annotations. A failure between the two saves leaves the schema change saved
		// without updated annotations.
		mappingRoot = ZCeeMappingUtil.findMappingRoot(mappingResource);
		// update mapping annotations
		ZCeeMappingUtil.updateMappingAnnotations(mappingRoot);
		ZCeeMappingUtil.saveMappingFile(mappingResource, mappingFile);
		ZCeeUILogger.exiting(TAG, "updateJsonInputInlineXmlSchema(IFile,File,String)");
	}

	/**
	 * Gets the inline XML schema for JSON response in a mapping root.
	 * 
	 * @param mappingRoot
	 * @return
	 */
	public static InlinedXMLSchema getJsonOutputInlineXmlSchema(MappingRoot mappingRoot) {
		// Returns the first JSON output match, or null, in the same way as the JSON input lookup.
		Iterator xsdIt = mappingRoot.getInlinedXMLSchemas().iterator();
		while (xsdIt.hasNext()) {
			InlinedXMLSchema inlineSchema = (InlinedXMLSchema) xsdIt.next();
			if (ZosConnectXsdUtil.isJsonOutputTns(inlineSchema.getTargetNamespace())) {
				return inlineSchema;
			}
		}
		return null;
	}

	/**
	 * Updates the JSON output inline XML schema from a new JSON schema file.
	 * Mapping root, output root node, mapping declaration, and passthrough
	 * mapping are updated as well.
	 * 
	 * @param mappingFile
	 *            mapping file
	 * @param jsonSchemaFile
	 *            JSON schema file
	 * @param serviceName
	 *            service name
	 * 
	 * @throws Exception
	 */
	public static void updateJsonOutputInlineXmlSchema(IFile mappingFile, File jsonSchemaFile, String serviceName)
			throws Exception {
		ZCeeUILogger.entering(TAG, "updateJsonOutputInlineXmlSchema(mappingFile={0},jsonSchemaFile={1},serviceName={2})",
				new Object[] { mappingFile, jsonSchemaFile, serviceName });

		// ----------------------------------------------------------------
		// get inline XML schemas
		// ----------------------------------------------------------------
		MappingResourceImpl mappingResource = ZCeeMappingUtil.loadMappingFile(mappingFile);
		MappingRoot mappingRoot = ZCeeMappingUtil.findMappingRoot(mappingResource);
		if (mappingRoot == null) {
			ZCeeUILogger.error(TAG, "mappingRoot == null");
			return;
		}
		InlinedXMLSchema jsonOutputInlineXmlSchema = getJsonOutputInlineXmlSchema(mappingRoot);
		InlinedXMLSchema httpInputInlineXmlSchema = getHttpInputInlineXmlSchema(mappingRoot);
		// The HTTP input schema is required here because its BodyType element is repointed at the
		// new JSON output root.
		if (jsonOutputInlineXmlSchema == null) {
			ZCeeUILogger.error(TAG, "jsonOutputInlineXmlSchema == null");
			return;
		}
		if (httpInputInlineXmlSchema == null) {
			ZCeeUILogger.error(TAG, "httpInputInlineXmlSchema == null");
			return;
		}

		// ----------------------------------------------------------------
		// Prepare xsd from the json schema
		// ----------------------------------------------------------------
		XSDSchema oldJsonOutputXmlSchema = jsonOutputInlineXmlSchema.getInlinedSchema();
		// As in the input case, the new schema joins the resource set before the old one is
		// removed.
		Pair<Jsd2XsdConverter, XSDSchema> jsd2XsdResult = getInlineXmlSchemaFromJsonSchema(mappingRoot, jsonSchemaFile,
				jsonOutputInlineXmlSchema.getTargetNamespace(), serviceName);
		Jsd2XsdConverter jsd2Xsd = jsd2XsdResult.getKey();
		XSDSchema newJsonOutputXmlSchema = jsd2XsdResult.getValue();

		// ----------------------------------------------------------------
		// Remove old json output inline xml schema
		//
		// this involves the following object references:
		// 1. the old XSDSchema in the resource set
		// 2. the old XSDSchema in the InlineXMLSchema
		// ----------------------------------------------------------------
		// 1. the old XSDSchema: remove old XSD inline xml schema from resource
		// set
		mappingRoot.eResource().getResourceSet().getResources().remove(oldJsonOutputXmlSchema.eResource());
		// 2. the old XSDSchema: remove old XSD from inline xml schema object
		jsonOutputInlineXmlSchema.setInlinedSchema(newJsonOutputXmlSchema);

		// ----------------------------------------------------------------
		// Replace with new JSON output inline xml schema
		//
		// this involves the following object references:
		// 1. the new XSDSchema in the resource set
		// 2. the new XSD in the HTTP body element reference
		// 3. the new RootNode in the MappingDesignator
		// 4. the new DataContentNode in the MappingDesignator
		// ----------------------------------------------------------------
		// 1. the new XSDSchema: add new XSD inline xml schema to resource set
		mappingRoot.eResource().getResourceSet().getResources().add(newJsonOutputXmlSchema.eResource());

		// Set JsonWrapper name if it exists
		if (jsd2Xsd.isGlobalElementGenerated()) {
			// Sets or clears the wrapper annotations in the same way as the input update.
			ZCeeMappingRootAnnotator.setJsonWrapped(mappingRoot, true);
			ZCeeMappingRootAnnotator.setJsonWrapperName(mappingRoot, jsd2Xsd.getGlobalElementName());
		} else { // not wrapped
			ZCeeMappingRootAnnotator.setJsonWrapped(mappingRoot, false);
			ZCeeMappingRootAnnotator.unsetJsonWrapperName(mappingRoot);
		}

		// 2. the new XSD: resolve the HTTP body element ref to the new root
		// element declaration
		XSDElementDeclaration rootElement = XSDUtils.getGlobalElements(newJsonOutputXmlSchema).get(0);
		// The mirror of the input case: the HTTP input BodyType's first element is resolved to the
		// new JSON output root element.
		XSDSchema httpInputXmlSchema = httpInputInlineXmlSchema.getInlinedSchema();
		XSDComplexTypeDefinition httpBodyCType = (XSDComplexTypeDefinition) XSDUtils.getTypeDef(httpInputXmlSchema,
				"BodyType");
		XSDModelGroup httpBodyGroup = XSDUtils.getModelGroup(httpBodyCType);
		XSDElementDeclaration httpBodyEleRef = XSDUtils.getElements(httpBodyGroup).get(0);
		httpBodyEleRef.setResolvedElementDeclaration(rootElement);

		// 3. the new RootNode: replace the already generated RootNode
		MappingDesignator jsonOutputDesignator = mappingRoot.getOutputs().get(0);
		RootNode newJsonOutputRootNode = ModelUtils.getNodeFactory(jsonOutputDesignator).createRootNode(newJsonOutputXmlSchema);
		jsonOutputDesignator.setObject(newJsonOutputRootNode);
		RootNode jsonOutputRootNode = newJsonOutputRootNode;
		DataContentNode newJsonOutputRootContentNode = jsonOutputRootNode.getChildren().get(0);
		// 4. the new DataContentNode: replace existing DCN under the
		// mapping declaration
		MappingDeclaration mappingDeclaration = ModelUtils.getMappingDeclaration(jsonOutputDesignator);
		// The declaration's first output is repointed so it does not reference the old schema's
		// node tree.
		MappingDesignator mappingDeclOutputDesignator = mappingDeclaration.getOutputs().get(0);
		mappingDeclOutputDesignator.setObject(newJsonOutputRootContentNode);

		// Update passthrough mapping
		Mapping passthruMapping = ZCeeMappingUtil.getPassthroughMapping(jsonOutputDesignator);
		// Passthrough input and output both take the new content node. Unlike the input update, no
		// passthrough updates group is repointed here.
		MappingDesignator passthruInputDesignator = passthruMapping.getInputs().get(0);
		passthruInputDesignator.setObject(newJsonOutputRootContentNode);
		MappingDesignator passthruOutputDesignator = passthruMapping.getOutputs().get(0);
		passthruOutputDesignator.setObject(newJsonOutputRootContentNode);

		// Save the mapping.
		ZCeeMappingUtil.saveMappingFile(mappingResource, mappingFile);
		// reload the mapping
		mappingResource = ZCeeMappingUtil.loadMappingFile(mappingFile);
		// Save, reload, annotate, save: the same sequence and reasons as the input update.
		mappingRoot = ZCeeMappingUtil.findMappingRoot(mappingResource);
		// update mapping annotations
		ZCeeMappingUtil.updateMappingAnnotations(mappingRoot);
		ZCeeMappingUtil.saveMappingFile(mappingResource, mappingFile);
		ZCeeUILogger.exiting(TAG, "updateJsonOutputInlineXmlSchema(IFile,File,String)");
	}

	/**
	 * Converts a JSON schema file to an XML schema loaded into the resource
	 * set of the given mapping root.
	 * 
	 * @param mappingRoot
	 *            mapping root from which the resource contains the
	 *            inline XML schema
	 * @param jsonSchemaFile
	 *            JSON schema file
	 * @param targetNamespace
	 *            target namespace of the schema
	 * @param serviceName
	 *            service name used for the wrapper object name
	 * @return a pair of converter and XML schema in the given mapping root
	 *         resources
	 * @throws Exception
	 */
	private static Pair<Jsd2XsdConverter, XSDSchema> getInlineXmlSchemaFromJsonSchema(MappingRoot mappingRoot,
			File jsonSchemaFile, String targetNamespace, String serviceName) throws Exception {
		ZCeeUILogger.entering(TAG,
				"getInlineXmlSchemaFromJsonSchema(mappingRoot={0},jsonSchemaFile={1},targetNamespace={2},serviceName={3})",
				new Object[] { mappingRoot, jsonSchemaFile, targetNamespace, serviceName });
		XSDSchema xmlJsonSchema = null;
		Jsd2XsdConverterFactory factory = new Jsd2XsdConverterFactory();
		// The xsd and tns prefixes are passed explicitly, so the generated schema uses known
		// prefixes for the XSD namespace and for the target namespace.
		factory.setQNamePrefix("xsd");
		factory.setTargetNamespace(targetNamespace);
		factory.setTargetNamespacePrefix("tns"); // provide an explicit tns mapping
		factory.setJsonFromFilePath(jsonSchemaFile.getAbsolutePath());
		// The converter writes its result to a temporary file, which is read back below and then
		// deleted.
		File xmlSchemaTempFile = FileUtilz.getTempFile("xsd");
		factory.setOutputFile(xmlSchemaTempFile);
		factory.setVisitor(new IJsd2XsdConverterVisitor() {
			@Override
			public String getWrapperObjectName() {
				// The wrapper name is the service name passed through URIUtilz.encodeResourceName.
				// The public variant uses the raw service name instead.
				return URIUtilz.encodeResourceName(serviceName);
			}
		});

		Jsd2XsdConverter js2xsd = factory.create();
		js2xsd.run();
		FileInputStream xmlSchemaTempFileIS = new FileInputStream(xmlSchemaTempFile);
		// Loading under the mapping resource's URI places the schema in the mapping's own resource
		// set. This lets the update methods add its resource to, and remove it from, that set.
		xmlJsonSchema = InputStreamUtils.loadXSDFromInputStream(mappingRoot.eResource().getResourceSet(),
				mappingRoot.eResource().getURI().toString(), 0, xmlSchemaTempFileIS);
		// The stream is closed before the temporary file is deleted, and both calls are quiet, so
		// cleanup does not throw.
		IOUtils.closeQuietly(xmlSchemaTempFileIS);
		FileUtils.deleteQuietly(xmlSchemaTempFile);
		ZCeeUILogger.exiting(TAG, "getInlineXmlSchemaFromJsonSchema(MappingRoot,File,String,String)");
		// The converter is returned together with the schema so callers can read whether a global
		// wrapper element was generated and what it is called.
		return Pair.of(js2xsd, xmlJsonSchema);
	}

	/**
	 * Converts a JSON schema file to an XML schema loaded into a new resource
	 * set.
	 * 
	 * @param jsonSchemaFilePath
	 *            path of the JSON schema file
	 * @param serviceName
	 *            service name used for the wrapper object name
	 * @return the XML schema
	 * @throws Exception
	 */
	public static XSDSchema getXmlSchemaFromJsonSchema(String jsonSchemaFilePath, String serviceName)
			throws Exception {
		ZCeeUILogger.entering(TAG, "getXmlSchemaFromJsonSchema(jsonSchemaFile={1},serviceName={3})",
				new Object[] { jsonSchemaFilePath, serviceName });
		XSDSchema xmlJsonSchema = null;
		Jsd2XsdConverterFactory factory = new Jsd2XsdConverterFactory();
		factory.setQNamePrefix("xsd");
		// The target namespace is fixed here rather than taken from an existing inline schema.
		factory.setTargetNamespace("http://www.ibm.com/zosConnect/2.0/mapping/JSON");
		factory.setTargetNamespacePrefix("tns"); // provide an explicit tns mapping
		factory.setJsonFromFilePath(jsonSchemaFilePath);
		File xmlSchemaTempFile = FileUtilz.getTempFile("xsd");
		factory.setOutputFile(xmlSchemaTempFile);
		factory.setVisitor(new IJsd2XsdConverterVisitor() {
			@Override
			public String getWrapperObjectName() {
				// The service name is used without encoding, unlike the inline variant.
				return serviceName;
			}
		});

		Jsd2XsdConverter js2xsd = factory.create();
		js2xsd.run();

		XSDResourceFactoryImpl rf = new XSDResourceFactoryImpl();
		// This registers the XSD factory for the xsd extension in the global EMF registry. The
		// registration affects every resource set in the process, not only the one created below.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("xsd", rf);

		ResourceSet resourceSet = new ResourceSetImpl();
		// Location tracking keeps source positions on the loaded schema components.
		resourceSet.getLoadOptions().put(XSDResourceImpl.XSD_TRACK_LOCATION, Boolean.TRUE);

		FileInputStream xmlSchemaTempFileIS = new FileInputStream(xmlSchemaTempFile);
		// The schema lives in its own new resource set, keyed by the temporary file's URI. That
		// URI no longer points to a file once the file is deleted below.
		xmlJsonSchema = InputStreamUtils.loadXSDFromInputStream(resourceSet, xmlSchemaTempFileIS,
				xmlSchemaTempFile.toURI().toString());
		IOUtils.closeQuietly(xmlSchemaTempFileIS);
		FileUtils.deleteQuietly(xmlSchemaTempFile);
		ZCeeUILogger.exiting(TAG, "getXmlSchemaFromJsonSchema(String,String)");

		return xmlJsonSchema;
	}
}
