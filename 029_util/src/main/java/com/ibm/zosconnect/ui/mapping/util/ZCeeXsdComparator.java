package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.zosconnect.api.mapping.jsd.JsonSchemaPrimitiveTypeFormat;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectMappingException;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdCompareVisitor;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdWalker;
import com.ibm.zosconnect.ui.common.validation.IMappingProblemProvider;
import com.ibm.zosconnect.ui.common.validation.MappingProblemTypes;
import com.ibm.zosconnect.ui.common.validation.MappingValidationProblem2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Compares two versions of a schema by walking the first global element of each, and records
 * added, removed and retyped fields as problems.
 */
public class ZCeeXsdComparator implements IMappingProblemProvider {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
	private XSDSchema oldSchema = null;
	private XSDSchema newSchema = null;
	private String filesTypeString;

	/**
	 * The list of field names in <code>oldSchema</code> (existingjsdSchema) that are not present in <code>newSchema</code> (NewjsdSchema) 
	 */
	private HashSet<String> missingFields = null;
	
	/**
	 * The list of field names in <code>newSchema</code> (NewjsdSchema) that are not present in <code>oldSchema</code> (existingjsdSchema) 
	 */
	private HashSet<String> addedFields = null;
	
	/**
	 * Errors encountered when checking compatibility of the schemas.
	 */
	private List<MappingValidationProblem2> errorProblems = new ArrayList<MappingValidationProblem2>();
	
	/**
	 * Warnings encountered when checking compatibility of the schemas.
	 */
	private List<MappingValidationProblem2> warningProblems = new ArrayList<MappingValidationProblem2>();
	
	/**
	 * Other problems found when checking compatibility of the schemas.
	 */
	private List<MappingValidationProblem2> otherProblems = new ArrayList<MappingValidationProblem2>();
	
	/**
	 * Constructor for {@link ZCeeXsdComparator} with two schemas.
	 * 
	 * @param oldSchema - the old version of the schema (existing schema)
	 * @param newSchema - the new version of the schema
	 * @param filesTypeString - the file type recorded on the added and removed field problems
	 */
	public ZCeeXsdComparator(XSDSchema oldSchema,XSDSchema newSchema,String filesTypeString) throws FileNotFoundException, IOException, CoreException {	
		this.oldSchema = oldSchema;
		this.newSchema = newSchema;
		this.filesTypeString = filesTypeString;
	}
	
	/**
	 * Checks that both schemas are set, then compares them. The problems found are stored within this
	 * object and accessible via the problem getters.
	 * 
	 * This method should only be called once.
	 * 
	 * @throws ZosConnectMappingException if a schema is missing or a field changed its XSD type
	 */
	public void compare() throws Exception {
		
		if (oldSchema == null) {
				throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL"));
			}
		
		if (newSchema == null) {				
				throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL"));
			}
		
			compareSchemas();
	}
	
	/**
	 * Checks compatibility of <code>oldSchema</code> and <code>newSchema</code>.
	 * 
	 * @throws ZosConnectMappingException if a field changed from a simple type to another XSD type
	 */
	private void compareSchemas() throws Exception {	
		// get the list of field names from each of the schemas
		ZosConnectXsdWalker walker = new  ZosConnectXsdWalker(oldSchema.getElementDeclarations().get(0));
		ZosConnectXsdCompareVisitor visitor = new ZosConnectXsdCompareVisitor();
		walker.accept(visitor);
		Map<String,XSDElementDeclaration> oldJsonSchemaEleMap = visitor.getXsdEleMap();
		Map<String,XSDTypeDefinition> oldJsonSchemaTypeMap = visitor.getXsdTypeMap();
		
		// Only the first global element declaration of each schema is walked, so an empty element
		// list throws IndexOutOfBoundsException.
		walker = new  ZosConnectXsdWalker(newSchema.getElementDeclarations().get(0));
		visitor = new ZosConnectXsdCompareVisitor();
		walker.accept(visitor);
		Map<String,XSDElementDeclaration> newJsonSchemaEleMap = visitor.getXsdEleMap();
		Map<String,XSDTypeDefinition> newJsonSchemaTypeMap = visitor.getXsdTypeMap();
		

		// find out which fields are missing from new schema
		this.missingFields = new HashSet<>(oldJsonSchemaTypeMap.keySet());
		// Fields are matched by the keys from the visitor's type map, so a field counts as removed
		// only if its key is absent from the new schema.
		this.missingFields.removeAll(newJsonSchemaTypeMap.keySet());

		// find out which fields were added in the new schema
		this.addedFields = new HashSet<>(newJsonSchemaTypeMap.keySet());
		this.addedFields.removeAll(oldJsonSchemaTypeMap.keySet());

		// add the warning for the removed fields
		for (String field : this.missingFields) {
			// These problems record filesTypeString, while the type and format change problems
			// below are built without it.
			warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING,
					Xlat.error("IMPORT_EXISTING_SERVICE_FLD_REMOVED_MSG", new String[] { field }),
					MappingProblemTypes.FIELD_REMOVED, filesTypeString));
		}

		// add the warning for the added fields
		for (String field : this.addedFields) {
			warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING,
					Xlat.error("IMPORT_EXISTING_SERVICE_FLD_ADDED_MSG", new String[] { field }),
					MappingProblemTypes.FIELD_ADDED, filesTypeString));

		}

		// where there is differences in the data type
		HashSet<String> intersectFields = new HashSet<>(oldJsonSchemaTypeMap.keySet());
		// Only fields whose key is in both schemas are compared, so a renamed field appears as one
		// removal plus one addition and never as a type change.
		intersectFields.retainAll(newJsonSchemaTypeMap.keySet());
		for (String fieldName : intersectFields) {

			// process simple types - find if there is a change of the field's data (Base)type
			if (oldJsonSchemaTypeMap.get(fieldName) instanceof XSDSimpleTypeDefinition) {
				XSDSimpleTypeDefinition oldSimpleType = (XSDSimpleTypeDefinition) oldJsonSchemaTypeMap.get(fieldName);
				XSDSimpleTypeDefinition newSimpleType = null;
				if (newJsonSchemaTypeMap.get(fieldName) instanceof XSDSimpleTypeDefinition) {
					newSimpleType = (XSDSimpleTypeDefinition) newJsonSchemaTypeMap.get(fieldName);
					
					// The comparison uses the base type's name, not the field's own type, so a
					// restriction that keeps the same base type causes no warning.
					String oldDataType = oldSimpleType.getBaseType().getName();
					String newDataType = newSimpleType.getBaseType().getName();
					
					// Names are compared without regard to case, so "String" and "string" count as
					// the same type.
					if (!oldDataType.equalsIgnoreCase(newDataType)) {
						String[] inputs = { fieldName, oldDataType, newDataType };
						warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING,
								Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPE_CHANGED_MSG", inputs),
								MappingProblemTypes.FIELD_DATA_TYPE_CHANGED));
					}
					
					XSDElementDeclaration oldElement = oldJsonSchemaEleMap.get(fieldName);
					XSDElementDeclaration newElement = newJsonSchemaEleMap.get(fieldName);
					
					JsonSchemaPrimitiveTypeFormat oldTypeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(oldElement);
					JsonSchemaPrimitiveTypeFormat newTypeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(newElement);
					
					// The JSON format annotation is compared in three cases: format added, format
					// removed, or both present but different. If both are absent, no problem is
					// recorded.
					if ((oldTypeFormat == null) && (newTypeFormat != null)) {
						String[] inputs = { newTypeFormat.value(), fieldName};
						warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING,
								Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPEFMT_ADD", inputs),
								MappingProblemTypes.FIELD_DATA_TYPE_FORMAT_CHANGED));
					} else if ((oldTypeFormat != null) && (newTypeFormat == null)){
						String[] inputs = { oldTypeFormat.value(), fieldName};
						warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING,
								Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPEFMT_REMOVE", inputs),
								MappingProblemTypes.FIELD_DATA_TYPE_FORMAT_CHANGED));
					} else if ((oldTypeFormat != null) && (newTypeFormat != null)) {
						if (!oldTypeFormat.equals(newTypeFormat)) {
							String[] inputs = { fieldName ,oldTypeFormat.value(), newTypeFormat.value()};							
							warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING,
									Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPEFMT_CHANGED", inputs),
									MappingProblemTypes.FIELD_DATA_TYPE_FORMAT_CHANGED));
						}
					}					
					
				} else {
					
					// A simple type that became a non-simple type aborts the whole comparison, and
					// any warnings gathered so far stay in warningProblems.
					String[] inputs = { fieldName };
					throw new ZosConnectMappingException(Xlat.error("IMPORT_EXISTING_SERVICE_FLD_XSDTYPE_CHANGED", inputs));					

				}
			}
		}	
	}

	/**
	 * Nothing in this class adds to this list, so it stays empty after compare.
	 */
	public List<MappingValidationProblem2> getErrorProblems() {
		return errorProblems;
	}

	public List<MappingValidationProblem2> getWarningProblems() {
		return warningProblems;
	}

	/**
	 * Nothing in this class adds to this list, so it stays empty after compare.
	 */
	public List<MappingValidationProblem2> getOtherProblems() {
		return otherProblems;
	}
		
}
