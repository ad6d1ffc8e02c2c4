/*
 * Loads two mapping files and reports how the new one differs from the old one, as lists of
 * warnings and errors. The constructor loads both files. compare() decides whether the pair is
 * request or response and picks the JSON schema from each file. It then diffs the two schemas
 * field by field and validates the new file's move, assign and remove mappings against the old
 * file. Schema differences go to warningProblems and mapping checks to errorProblems; nothing in
 * this class adds to otherProblems. The getters return the lists that compare() fills, so call
 * compare() first; calling it again appends to the same lists.
 */
package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.util.MappingResourceImpl;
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

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Compares mapping files at a field level  and returns a list of API mapping annotation validation problems.
 *
 */
public class ZCeeMappingComparator implements IMappingProblemProvider {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-CEE (C) Copyright Acme Ltd. 2015, 2017. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd."; //$NON-NLS-1$

    /**
     * Kind of a mapping pair, worked out from the target namespaces of a mapping root's first two
     * inlined schemas.
     */
    private enum MappingFileType {
        REQUEST, RESPONSE;
    }

    private MappingRoot oldMappingRoot = null;
    private MappingRoot newMappingRoot = null;
    private MappingFileType filesType;
    private String filesTypeString;
    /**
     * JSON-side schemas picked by compare(); both must be non-null before the field diff runs, or
     * SCHEMA_NULL is thrown.
     */
    private XSDSchema oldJsonSchema = null;
    private XSDSchema newJsonSchema = null;
    /**
     * Field names found only in the old schema or only in the new one; both stay null until
     * compareJsonInlineSchemas() runs.
     */
    private HashSet<String> missingFields = null;
    private HashSet<String> addedFields = null;
    /**
     * Each list starts empty and is only ever appended to, so repeated compare() calls add up.
     */
    private List<MappingValidationProblem2> errorProblems = new ArrayList<MappingValidationProblem2>();
    private List<MappingValidationProblem2> warningProblems = new ArrayList<MappingValidationProblem2>();
    private List<MappingValidationProblem2> otherProblems = new ArrayList<MappingValidationProblem2>();
    /**
     * Every problem records this old file's location, including problems found in the new file's
     * mappings.
     */
    private IFile oldMappingFile = null;
    /**
     * Only fills the response label, so with the two-argument constructor the label gets null.
     */
    private Integer responseCode;

    /**
     * Both files are loaded and their roots found here, so load failures come up at construction
     * and not in compare().
     */
    public ZCeeMappingComparator(IFile oldFile, IFile newFile) throws FileNotFoundException, IOException, CoreException {
        oldMappingFile = oldFile;
        MappingResourceImpl oldMappingResource = ZCeeMappingUtil.loadMappingFile(oldFile);
        oldMappingRoot = ZCeeMappingUtil.findMappingRoot(oldMappingResource);

        MappingResourceImpl newMappingResource = ZCeeMappingUtil.loadMappingFile(newFile);
        newMappingRoot = ZCeeMappingUtil.findMappingRoot(newMappingResource);
    }

    public ZCeeMappingComparator(IFile oldFile, IFile newFile, Integer responseCode) throws FileNotFoundException, IOException, CoreException {
        this(oldFile, newFile);
        this.responseCode = responseCode;
    }

    /**
     * The four compare steps run after both JSON schemas are found; any mismatch or bad schema
     * throws before a problem is recorded.
     */
    public void compare() throws Exception {
        // determine if files are REQUEST, RESPONSE, etc.
        MappingFileType oldFileType = determineMappingFileType(oldMappingRoot);
        MappingFileType newFileType = determineMappingFileType(newMappingRoot);

        // A request paired with a response is rejected. A null type on one side is not caught
        // here; it fails later in the schema loops or the null-schema checks.
        if ((oldFileType == MappingFileType.REQUEST && newFileType == MappingFileType.RESPONSE)
                || (oldFileType == MappingFileType.RESPONSE && newFileType == MappingFileType.REQUEST)) {
            throw new ZosConnectMappingException(Xlat.error("MISMATCHED_COMPARE_FILES")); //$NON-NLS-1$
        }
        // The old file's type decides the branch. If it is null, neither branch runs, both schemas
        // stay null and SCHEMA_NULL is thrown below.
        if (oldFileType == MappingFileType.REQUEST) {
            filesType = MappingFileType.REQUEST;
            filesTypeString = Xlat.label("IMPACT_ANALYSIS_PROBLEMS_REQUEST"); //$NON-NLS-1$
            // Skips the HTTP input schema and keeps the JSON output schema; any other namespace
            // throws. If there are several JSON schemas, the last one wins.
            for (InlinedXMLSchema inlineXmlSchema : oldMappingRoot
                    .getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();

                if (!ZosConnectXsdUtil.isHttpInputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonOutputTns(nextSchema.getTargetNamespace())) {
                        oldJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(
                                Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                    }
                }
            }

            // Applies the same filter to the new root; a new file of unknown type fails here on
            // its first non-request schema.
            for (InlinedXMLSchema inlineXmlSchema : newMappingRoot
                    .getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();

                if (!ZosConnectXsdUtil.isHttpInputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonOutputTns(nextSchema.getTargetNamespace())) {
                        newJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(
                                Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                    }
                }
            }
        } else if (oldFileType == MappingFileType.RESPONSE) {
            filesType = MappingFileType.RESPONSE;
            // The response label includes the response code passed to the three-argument
            // constructor.
            filesTypeString = Xlat.label("IMPACT_ANALYSIS_PROBLEMS_RESPONSE", new Object[] { responseCode }); //$NON-NLS-1$
            for (InlinedXMLSchema inlineXmlSchema : oldMappingRoot
                    .getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();
                // Mirror of the request case: skips the HTTP output schema, keeps the JSON input
                // schema and rejects anything else.
                if (!ZosConnectXsdUtil.isHttpOutputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonInputTns(nextSchema.getTargetNamespace())) {
                        oldJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(
                                Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                    }
                }
            }

            for (InlinedXMLSchema inlineXmlSchema : newMappingRoot
                    .getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();

                if (!ZosConnectXsdUtil.isHttpOutputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonInputTns(nextSchema.getTargetNamespace())) {
                        newJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(
                                Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                    }
                }
            }
        }
        if (oldJsonSchema == null) {
            throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL")); //$NON-NLS-1$
        }
        if (newJsonSchema == null) {
            throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL")); //$NON-NLS-1$
        }

        // filesType and filesTypeString must be set before these calls, since each one labels its
        // problems and picks its mapping groups from them.
        compareJsonInlineSchemas();
        compareMoveMappings();
        compareAssignMappings();
        compareRemoveMappings();
    }

    // For the JSON schema, walk and compare old schema to new schema
    private void compareJsonInlineSchemas() throws Exception{
        // Walks from the schema's first element declaration only, so the schema must declare at
        // least one element; the visitor gathers element and type maps keyed by field name.
        ZosConnectXsdWalker walker = new ZosConnectXsdWalker(oldJsonSchema.getElementDeclarations().get(0));
        ZosConnectXsdCompareVisitor visitor = new ZosConnectXsdCompareVisitor();
        walker.accept(visitor);
        Map<String, XSDElementDeclaration> oldJsonSchemaEleMap = visitor.getXsdEleMap();
        Map<String, XSDTypeDefinition> oldJsonSchemaTypeMap = visitor.getXsdTypeMap();

        // A fresh visitor is used so the new schema's maps do not mix with the old one's.
        walker = new ZosConnectXsdWalker(newJsonSchema.getElementDeclarations().get(0));
        visitor = new ZosConnectXsdCompareVisitor();
        walker.accept(visitor);
        Map<String, XSDElementDeclaration> newJsonSchemaEleMap = visitor.getXsdEleMap();
        Map<String, XSDTypeDefinition> newJsonSchemaTypeMap = visitor.getXsdTypeMap();

        // Set differences on field names: for old {a,b} and new {b,c}, missing is {a} and added is
        // {c}.
        missingFields = new HashSet<String>(oldJsonSchemaTypeMap.keySet());
        missingFields.removeAll(newJsonSchemaTypeMap.keySet());
        // fields that exist only in the new json schema
        addedFields = new HashSet<String>(newJsonSchemaTypeMap.keySet());
        addedFields.removeAll(oldJsonSchemaTypeMap.keySet());

        // if the old json schema has fields that don't exist in the new json schema
        for (String field : missingFields) {
            warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING, Xlat.error("IMPORT_EXISTING_SERVICE_FLD_REMOVED_MSG", new String[] { field } ), MappingProblemTypes.FIELD_REMOVED, oldMappingFile.getLocation(), filesTypeString));
        }
        // if the new json schema has fields that don't exist in the old json schema
        for (String field : addedFields) {
            warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING, Xlat.error("IMPORT_EXISTING_SERVICE_FLD_ADDED_MSG", new String[] { field } ), MappingProblemTypes.FIELD_ADDED, oldMappingFile.getLocation(), filesTypeString));
        }
        // Check for getting the intersection of the two schemas
        HashSet<String> intersectFields = new HashSet<String>(oldJsonSchemaTypeMap.keySet());
        // Fields in both schemas, {b} in the example above, are the only ones checked for type
        // changes.
        intersectFields.retainAll(newJsonSchemaTypeMap.keySet());
        // check if the datatypes are different
        for (String fieldName: intersectFields) {
            // Only fields that are simple in the old schema are checked; a field that was complex
            // in the old schema gets no type warning.
            if (oldJsonSchemaTypeMap.get(fieldName) instanceof XSDSimpleTypeDefinition) {
                XSDSimpleTypeDefinition oldSimpleType = (XSDSimpleTypeDefinition) oldJsonSchemaTypeMap.get(fieldName);
                XSDSimpleTypeDefinition newSimpleType = null;
                if (newJsonSchemaTypeMap.get(fieldName) instanceof XSDSimpleTypeDefinition) {
                    newSimpleType = (XSDSimpleTypeDefinition) newJsonSchemaTypeMap.get(fieldName);

                    // Compares base type names without regard to case, so "String" and "string"
                    // count as the same type.
                    String oldDataType = oldSimpleType.getBaseType().getName();
                    String newDataType = newSimpleType.getBaseType().getName();
                    if (!oldDataType.equalsIgnoreCase(newDataType)) {
                        String[] inputs = {fieldName,oldDataType,newDataType};
                        warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING, Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPE_CHANGED_MSG", inputs), MappingProblemTypes.FIELD_DATA_TYPE_CHANGED, oldMappingFile.getLocation(), filesTypeString));
                    }
                    XSDElementDeclaration oldElement = oldJsonSchemaEleMap.get(fieldName);
                    XSDElementDeclaration newElement = newJsonSchemaEleMap.get(fieldName);

                    // Format appinfo is compared even when the base type did not change, so one
                    // field can get both a type and a format warning.
                    JsonSchemaPrimitiveTypeFormat oldTypeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(oldElement);
                    JsonSchemaPrimitiveTypeFormat newTypeFormat = ZosConnectXsdUtil.getJsonSchemaPrimitiveTypeFormatAppInfo(newElement);

                    // A format that is absent on one side and present on the other counts as an
                    // addition or a removal. For those two messages the format value comes before
                    // the field name; for a changed format the field name comes first.
                    if (oldTypeFormat == null && newTypeFormat != null) {
                        String[] inputs = {newTypeFormat.value(), fieldName};
                        warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING, Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPEFMT_ADD", inputs), MappingProblemTypes.FIELD_DATA_TYPE_FORMAT_CHANGED, oldMappingFile.getLocation(), filesTypeString ));
                    } else if (oldTypeFormat != null && newTypeFormat == null) {
                        String[] inputs = {oldTypeFormat.value(), fieldName};
                        warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING, Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPEFMT_REMOVE",inputs), MappingProblemTypes.FIELD_DATA_TYPE_FORMAT_CHANGED, oldMappingFile.getLocation(), filesTypeString));
                    } else if (oldTypeFormat != null && newTypeFormat != null && !oldTypeFormat.equals(newTypeFormat)) {
                        String[] inputs = {fieldName, oldTypeFormat.value(),newTypeFormat.value()};
                        warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING, Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPEFMT_CHANGED", inputs ), MappingProblemTypes.FIELD_DATA_TYPE_FORMAT_CHANGED, oldMappingFile.getLocation(), filesTypeString));
                    }
                } else if (newJsonSchemaTypeMap.get(fieldName) instanceof XSDComplexTypeDefinition) {
                    // A field that went from simple to complex gets one warning, and its format is
                    // not compared.
                    String[] inputs = {fieldName};
                    warningProblems.add(new MappingValidationProblem2(IMarker.SEVERITY_WARNING, Xlat.error("IMPORT_EXISTING_SERVICE_FLD_XSDTYPE_CHANGED", inputs), MappingProblemTypes.FIELD_DATA_TYPE_CHANGED, oldMappingFile.getLocation(), filesTypeString));
                }
            }
        }
    }

    // Validate the move mappings of the new mapping file against the old mapping file
    private void compareMoveMappings() {
        // filesType can only be REQUEST or RESPONSE here, so the else branch handles responses.
        // Request parameters and headers are checked; response move mappings are taken only from
        // the output header group.
        if (filesType ==  MappingFileType.REQUEST) {
            // compare move mappings for query parameters,
            // path parameters, and http headers
            List<Mapping> requestMoveMappings = ZCeeMappingUtil.getMoveMappings(newMappingRoot,
                                                ZCeeDesignatorGroup.INPUT_HEADER,
                                                ZCeeDesignatorGroup.INPUT_PATH_PARAMETER,
                                                ZCeeDesignatorGroup.INPUT_QUERY_PARAMETER);

            // Each mapping of the new file is validated against the old file, and any problems are
            // appended to errorProblems.
            for(Mapping requestMoveMapping : requestMoveMappings) {
                ZCeeMappingValidatorUtil.validateMoveMapping(requestMoveMapping, oldMappingFile, errorProblems, filesTypeString);
             }
        } else {
            // compare move mappings for http headers
            List<Mapping> responseMoveMappings = ZCeeMappingUtil.getMoveMappings(newMappingRoot,
                                                 ZCeeDesignatorGroup.OUTPUT_HEADER);

            // Each response header move mapping goes through the same validator as the request
            // case.
            for(Mapping responseMoveMapping : responseMoveMappings) {
                ZCeeMappingValidatorUtil.validateMoveMapping(responseMoveMapping, oldMappingFile, errorProblems, filesTypeString);
             }
        }

    }

    /**
     * Assign mappings are taken from the input body for requests, and from the output header and
     * body for responses.
     */
    private void compareAssignMappings() {
        if (filesType ==  MappingFileType.REQUEST) {
            // Request assign mappings come from the input body group alone, not from headers or
            // parameters.
            List<Mapping> requestAssignMappings = ZCeeMappingUtil.getAssignMappings(newMappingRoot,
                                                  ZCeeDesignatorGroup.INPUT_BODY);

            for(Mapping requestAssignMapping : requestAssignMappings) {
                ZCeeMappingValidatorUtil.validateAssignMapping(requestAssignMapping, oldMappingFile, errorProblems, filesTypeString);
             }
        } else {
            // compare assign mappings for output body and http headers
            List<Mapping> responseAssignMappings = ZCeeMappingUtil.getAssignMappings(newMappingRoot,
                                                   ZCeeDesignatorGroup.OUTPUT_HEADER,
                                                   ZCeeDesignatorGroup.OUTPUT_BODY);

            // Each response header or body assign mapping is validated against the old file into
            // errorProblems.
            for(Mapping responseAssignMapping : responseAssignMappings) {
                ZCeeMappingValidatorUtil.validateAssignMapping(responseAssignMapping, oldMappingFile, errorProblems, filesTypeString);
             }
        }
    }

    /**
     * Remove mappings are checked only in body groups: the input body for requests, the output
     * body for responses.
     */
    private void compareRemoveMappings() {
        if (filesType ==  MappingFileType.REQUEST) {
            List<Mapping> requestRemoveMappings = ZCeeMappingUtil.getRemoveMappings(newMappingRoot,
                                                  ZCeeDesignatorGroup.INPUT_BODY);

            for(Mapping requestRemoveMapping : requestRemoveMappings) {
                ZCeeMappingValidatorUtil.validateRemoveMapping(requestRemoveMapping, oldMappingFile, errorProblems, filesTypeString);
             }
        } else {
            // compare remove mappings for output body
            List<Mapping> responseRemoveMappings = ZCeeMappingUtil.getRemoveMappings(newMappingRoot,
                                                   ZCeeDesignatorGroup.OUTPUT_BODY);

            // Each output body remove mapping is validated the same way as in the request branch.
            for(Mapping responseRemoveMapping : responseRemoveMappings) {
                ZCeeMappingValidatorUtil.validateRemoveMapping(responseRemoveMapping, oldMappingFile, errorProblems, filesTypeString);
             }
        }
    }

    /**
     * Classifies a mapping root by its first two inlined schemas, which may come in either order.
     */
    private MappingFileType determineMappingFileType(MappingRoot mappingRoot) throws ZosConnectMappingException {
        MappingFileType retVal = null;
        XSDSchema firstSchema = null;
        XSDSchema secondSchema = null;

        // Only the first two schemas are looked at; a root with fewer than two makes List.get
        // throw an IndexOutOfBoundsException.
        InlinedXMLSchema firstInlineXmlSchema = (mappingRoot.getInlinedXMLSchemas()).get(0);
        firstSchema = firstInlineXmlSchema.getInlinedSchema();
        InlinedXMLSchema secondInlineXmlSchema = (mappingRoot.getInlinedXMLSchemas()).get(1);
        secondSchema = secondInlineXmlSchema.getInlinedSchema();

        // Either schema being null throws SCHEMA_NULL instead of returning a type.
        if (firstSchema != null && secondSchema != null) {
            // HTTP input with JSON output, in either order, means REQUEST; HTTP output with JSON
            // input means RESPONSE. A recognized first namespace with the wrong partner throws.
            if (ZosConnectXsdUtil.isHttpInputTns(firstSchema.getTargetNamespace())) {
                if (ZosConnectXsdUtil.isJsonOutputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.REQUEST;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                }
            } else if (ZosConnectXsdUtil.isHttpOutputTns(firstSchema.getTargetNamespace())) {
                if (ZosConnectXsdUtil.isJsonInputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.RESPONSE;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                }
            } else if (ZosConnectXsdUtil.isJsonInputTns(firstSchema.getTargetNamespace())) {
                // JSON input first with HTTP output second is the reversed response order.
                if (ZosConnectXsdUtil.isHttpOutputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.RESPONSE;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                }
            } else if (ZosConnectXsdUtil.isJsonOutputTns(firstSchema.getTargetNamespace())) {
                if (ZosConnectXsdUtil.isHttpInputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.REQUEST;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA")); //$NON-NLS-1$
                }
            }
        } else {
            // Reached only when one of the first two schemas is null.
            throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL")); //$NON-NLS-1$
        }
        // Null when the first schema's namespace matches none of the four checks; compare() then
        // ends with SCHEMA_NULL.
        return retVal;
    }

    /**
     * Move, assign and remove mapping problems, filled by compare().
     */
    @Override
    public List<MappingValidationProblem2> getErrorProblems() {
        return errorProblems;
    }

    /**
     * Schema diff warnings, filled by compareJsonInlineSchemas().
     */
    @Override
    public List<MappingValidationProblem2> getWarningProblems() {
        return warningProblems;
    }

    /**
     * Not added to by this class, so it stays empty.
     */
    @Override
    public List<MappingValidationProblem2> getOtherProblems() {
        return otherProblems;
    }

}
