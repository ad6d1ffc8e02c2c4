package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.zosconnect.ui.common.exceptions.ZosConnectMappingException;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdCompareVisitor;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdWalker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * Compares the first global element of two schemas and sorts the differences into problem lists;
 * call compare() once after construction, then read the getters.
 */
public class ZosConnectXsdComparator {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " + 
            "5655-CEE (C) Copyright Example Vendor 2015, 2016. All Rights Reserved. " + 
            "US Government Users Restricted Rights - Use, duplication or disclosure " + 
            "restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	
	/**
	 * Both schemas are checked for null only when compare() runs, not at construction.
	 */
	private XSDSchema oldSchema = null;		
	private XSDSchema newSchema = null;
	private String filesTypeString = null;
	
	/**
	 * Field paths from the old schema that are absent from the new one; null until
	 * compareSchemas() runs.
	 */
	private HashSet<String> missingFields = null;		
	private HashSet<String> addedFields = null;
	
	/**
	 * Nothing in this class adds to the error or other lists, so they stay empty; every difference
	 * found goes to warningProblems.
	 */
	private List<ZosConnectMappingValidationProblem> errorProblems = new ArrayList<ZosConnectMappingValidationProblem>();
	private List<ZosConnectMappingValidationProblem> warningProblems = new ArrayList<ZosConnectMappingValidationProblem>();
	private List<ZosConnectMappingValidationProblem> otherProblems = new ArrayList<ZosConnectMappingValidationProblem>();
	
    /**
     * Compare an existing XSD schema with a new XSD schema to calculate the differences
     * 
     * @param oldSchema - the existing schema
     * @param newSchema - the new schema
     * @param filesTypeString - String for which request or response
     */
	public ZosConnectXsdComparator(XSDSchema oldSchema, XSDSchema newSchema,
			String filesTypeString) throws FileNotFoundException, IOException, CoreException{
		
		this.oldSchema = oldSchema;
		this.newSchema = newSchema;
		this.filesTypeString = filesTypeString;
	}
	
	/**
	 * Compares the two Xsds and then calculates the differences between them. If no 
	 * differences are found, there is no output. 
	 * 
	 * @throws Exception if either schema is null or problems have occurred.
	 */
	public void compare() throws Exception {
		// Both null checks report the same message, so a caller cannot tell from it which schema
		// was missing.
		if (oldSchema == null){
			throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL"));
		}
		if (newSchema == null){
			throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL"));
		}
		// Warnings accumulate across calls, so calling compare() twice on one instance reports
		// every difference twice.
		compareSchemas();
	}
	
	/**
	 * Compare the differences between the two Xsds. 
	 * 
	 * @throws Exception any problems encountered. 
	 */
	private void compareSchemas() throws Exception {

		//Walk over old schema extracting all XPath and Data Type values into a map
		XSDElementDeclaration xsdElement = (XSDElementDeclaration) oldSchema.getElementDeclarations().get(0);
		// Only the first element declaration of each schema is walked; further global elements are
		// ignored, and a schema with none fails at get(0).
		ZosConnectXsdWalker walker = new ZosConnectXsdWalker(xsdElement);
		ZosConnectXsdCompareVisitor compareVisitor = new ZosConnectXsdCompareVisitor();
		walker.accept(compareVisitor);
		// Keys are the paths the visitor records, and matching between the two schemas is by exact
		// key, so a renamed or moved field shows up as one removal plus one addition.
		HashMap<String, Object> oldJsonSchemaHashMap = compareVisitor.getXsdMap();

		//Walk over new schema extracting all XPath and Data Type values into a map
		xsdElement = (XSDElementDeclaration) newSchema.getElementDeclarations().get(0);
		walker = new ZosConnectXsdWalker(xsdElement);
		compareVisitor = new ZosConnectXsdCompareVisitor();
		walker.accept(compareVisitor);
		HashMap<String, Object> newJsonSchemaHashMap = compareVisitor.getXsdMap();

		//Find the difference between the two schemas.
		missingFields = new HashSet<String>(oldJsonSchemaHashMap.keySet());
		//get the elements that are in the old schema that aren't in the new schema. 
		missingFields.removeAll(newJsonSchemaHashMap.keySet());
		// HashSet iteration order is unspecified, so the order of these warnings is not stable
		// between runs.
		for (String field : missingFields){
			this.warningProblems.add(new ZosConnectMappingValidationProblem(IMarker.SEVERITY_WARNING, 
					Xlat.error("IMPORT_EXISTING_SERVICE_FLD_REMOVED_MSG", new String[] {field}), Xlat.error("IMPORT_EXISTING_SERVICE_FLD_REMOVED"), filesTypeString));
		}
		
		//Get the new elements
		addedFields = new HashSet<String>(newJsonSchemaHashMap.keySet());
		addedFields.removeAll(oldJsonSchemaHashMap.keySet());
		for (String field : addedFields){
			this.warningProblems.add(new ZosConnectMappingValidationProblem(IMarker.SEVERITY_WARNING, 
					Xlat.error("IMPORT_EXISTING_SERVICE_FLD_ADDED_MSG", new String[] {field}), Xlat.error("IMPORT_EXISTING_SERVICE_FLD_ADDED"), filesTypeString));
		}
		
		// find the fields in common between both sets
		HashSet<String> intersectFields = new HashSet<String>(oldJsonSchemaHashMap.keySet());
		// Holds only paths present in both maps; only these are checked for a type change.
		intersectFields.retainAll(newJsonSchemaHashMap.keySet());
		
		// examine the data types for fields in common
		for (String fieldName: intersectFields) {
			Object oldValue = oldJsonSchemaHashMap.get(fieldName);
			// Only old simple types are compared; a complex value in the old schema is skipped
			// whatever the new one holds.
			if (oldValue instanceof XSDSimpleTypeDefinition){
				final XSDSimpleTypeDefinition oldSimpleType = (XSDSimpleTypeDefinition)oldValue;
				XSDSimpleTypeDefinition newSimpleType = null;
				Object newValue = newJsonSchemaHashMap.get(fieldName);
				if (newValue instanceof XSDSimpleTypeDefinition){
					newSimpleType = (XSDSimpleTypeDefinition)newValue;
					// Only the base type names are compared, so facet changes such as length or
					// pattern on the same base type are not reported.
					String oldDataType = oldSimpleType.getBaseType().getName();
					String newDataType = newSimpleType.getBaseType().getName();
					// we already know they're simple types, just compare the base type
					if (!oldDataType.equalsIgnoreCase(newDataType)){
						String[] inputs = {fieldName, oldDataType, newDataType};
						// Unlike the added and removed warnings, this one is built without
						// filesTypeString.
						this.warningProblems.add(new ZosConnectMappingValidationProblem(IMarker.SEVERITY_WARNING, 
								Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPE_CHANGED_MSG",inputs), Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPE_CHANGED")));
					}
					
				} else {
					String[] inputs = {fieldName};
					// A field that changes from a simple to a complex type aborts the whole
					// comparison, and the warnings gathered so far are not returned through the
					// exception.
					throw new ZosConnectMappingException(Xlat.error("IMPORT_EXISTING_SERVICE_FLD_XSDTYPE_CHANGED",inputs));
				}
			}
		}	
	}
	
	public List<ZosConnectMappingValidationProblem> getErrorProblems(){
		return errorProblems;
	}

	public List<ZosConnectMappingValidationProblem> getWarningProblems(){
		return warningProblems;
	}
	
	public List<ZosConnectMappingValidationProblem> getOtherProblems(){
		return otherProblems;
	}
}
