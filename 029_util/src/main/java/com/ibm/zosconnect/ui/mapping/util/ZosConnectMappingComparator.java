/*
 * Works out the impact of a change between an old and a new mapping file, both request mappings or
 * both response mappings, and gathers the problems it finds. The constructor loads both mapping
 * roots. compare() then sorts each root into request or response by its inline schemas' target
 * namespaces and picks out each side's JSON schema. It diffs the two JSON field sets into
 * missingFields and addedFields, which the later checks of the old file's move, assign and remove
 * mappings read. Callers must call compare() first and then read the problem lists through the
 * getters.
 */
package com.ibm.zosconnect.ui.mapping.util;

import com.ibm.msl.mapping.FunctionRefinement;
import com.ibm.msl.mapping.InlinedXMLSchema;
import com.ibm.msl.mapping.Mapping;
import com.ibm.msl.mapping.MappingDesignator;
import com.ibm.msl.mapping.MappingRoot;
import com.ibm.msl.mapping.SemanticRefinement;
import com.ibm.msl.mapping.util.MappingResourceImpl;
import com.ibm.msl.mapping.util.ModelUtils;
import com.ibm.msl.mapping.validators.IValidationProblem;
import com.ibm.msl.mapping.xml.node.XMLDataContentNode;
import com.ibm.msl.mapping.xml.node.XMLTypeNode;
import com.ibm.zosconnect.ui.common.exceptions.ZosConnectMappingException;
import com.ibm.zosconnect.ui.common.util.ListUtilz;
import com.ibm.zosconnect.ui.common.util.Xlat;
import com.ibm.zosconnect.ui.common.util.xsd.ZosConnectXsdUtil;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdCompareVisitor;
import com.ibm.zosconnect.ui.common.util.xsd.walker.ZosConnectXsdWalker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * A mapping comparator which is used to determine mapping changes between an old version of a mapping (request or response)
 * and a new version of a mapping (also request or response).  The comparision process is the following:
 * 1.  Determine if it is a request mapping or a response mapping based on the mapping's inline XML schemas.
 * 2.  Compare the two mappings' inline JSON schemas to determine what fields were removed, added or changed
 * 3.  Check the move mappings from the old mapping file to see if they will still be valid with the JSON schema changes
 * 4.  Check the assign mappings from the old mapping file to see if the fields being assigned still exist
 * 5.  Check the assign mappings from the new mapping file for invalid assigned values
 * 6.  Check the remove mappings from the old mapping file to see if the fields being removed still exist
 *
 * The caller is responsible to call the compare() method and then call the appropriate getXXXProblems() method to retrieve the list
 * of comparison problems.
 */
public class ZosConnectMappingComparator {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-CEE (C) Copyright IBM Corp. 2015, 2016. All Rights Reserved. US "
        + "Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Kind of mapping file, worked out from the target namespaces of its inline schemas: REQUEST
     * pairs an HTTP input schema with a JSON output schema, and RESPONSE pairs an HTTP output
     * schema with a JSON input schema.
     */
    private enum MappingFileType {
        REQUEST, RESPONSE
    };

    /**
     * Roots of the two loaded mapping files, set once in the constructor; the old root supplies
     * the move, assign and remove mappings checked against removed fields, the new root supplies
     * the assign values that are validated.
     */
    private MappingRoot oldMappingRoot = null;
    private MappingRoot newMappingRoot = null;

    /**
     * Set by compare() from the old file's type; the private compare and check methods branch on
     * it to choose designator groups and which side of a mapping holds the service field.
     */
    private MappingFileType filesType;
    /**
     * Translated label for the request or response category, passed to every problem created so
     * the problems can be grouped by kind.
     */
    private String filesTypeString;
    /**
     * JSON inline schemas taken from each root in compare(); both must be non-null before the
     * field comparison runs, or compare() throws SCHEMA_NULL.
     */
    private XSDSchema oldJsonSchema = null;
    private XSDSchema newJsonSchema = null;

    /**
     * Field names in the old JSON schema but not the new one, and the reverse; both stay null
     * until compareJsonInlineSchemas() runs, and every check method reads missingFields, so that
     * method must run first.
     */
    private HashSet<String> missingFields = null;
    private HashSet<String> addedFields = null;
    /**
     * Results of compare(), handed out as these same lists by the getters; they are never cleared,
     * so each further call to compare() appends to what is already there.
     */
    private List<ZosConnectMappingValidationProblem> errorProblems = new ArrayList<ZosConnectMappingValidationProblem>();
    private List<ZosConnectMappingValidationProblem> warningProblems = new ArrayList<ZosConnectMappingValidationProblem>();
    private List<ZosConnectMappingValidationProblem> otherProblems = new ArrayList<ZosConnectMappingValidationProblem>();

    /**
     * Kept so that its workspace location can be attached to every problem, including those found
     * in the new mapping's assign values.
     */
    private IFile oldMappingFile = null;

    /**
     * Constructor
     *
     * @param oldFile
     * @param newFile
     * @throws FileNotFoundException
     * @throws IOException
     * @throws CoreException
     */
    public ZosConnectMappingComparator(IFile oldFile, IFile newFile) throws FileNotFoundException, IOException, CoreException {
        // Only the old IFile is kept; the new file is needed only to load its mapping root.
        oldMappingFile = oldFile;
        MappingResourceImpl mappingResource1 = ZosConnectMappingUtil.loadMappingFile(oldFile);
        oldMappingRoot = ZosConnectMappingUtil.findMappingRoot(mappingResource1);

        MappingResourceImpl mappingResource2 = ZosConnectMappingUtil.loadMappingFile(newFile);
        newMappingRoot = ZosConnectMappingUtil.findMappingRoot(mappingResource2);
    }

    /**
     * Compare the two mappings to see what kind of changes occurred.
     *
     * @throws Exception
     */
    public void compare() throws Exception {
        // Both files are classified before anything else; a file whose schemas match no known
        // pairing yields null rather than an exception.
        MappingFileType file1Type = determineMappingFileType(oldMappingRoot);
        MappingFileType file2Type = determineMappingFileType(newMappingRoot);
        // A request compared with a response, in either order, cannot be compared field by field,
        // so it is rejected at once. A null type on one side does not count as a mismatch here.
        if (((file1Type == MappingFileType.REQUEST) && (file2Type == MappingFileType.RESPONSE))
            || ((file1Type == MappingFileType.RESPONSE) && (file2Type == MappingFileType.REQUEST))) {
            throw new ZosConnectMappingException(Xlat.error("MISMATCHED_COMPARE_FILES"));
        } else if (file1Type == MappingFileType.REQUEST) {
            filesType = MappingFileType.REQUEST;
            filesTypeString = Xlat.label("IMPACT_ANALYSIS_PROBLEMS_REQUEST");
            // Get the JSON inline schema from the old mapping
            for (InlinedXMLSchema inlineXmlSchema : oldMappingRoot.getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();
                if (!ZosConnectXsdUtil.isHttpInputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonOutputTns(nextSchema.getTargetNamespace())) {
                        oldJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                    }
                }
            }

            // Get the JSON inline schema from the new mapping
            for (InlinedXMLSchema inlineXmlSchema : newMappingRoot.getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();
                if (!ZosConnectXsdUtil.isHttpInputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonOutputTns(nextSchema.getTargetNamespace())) {
                        newJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                    }
                }
            }
        } else if (file1Type == MappingFileType.RESPONSE) {
            filesType = MappingFileType.RESPONSE;
            filesTypeString = Xlat.label("IMPACT_ANALYSIS_PROBLEMS_RESPONSE");
            // The response case mirrors the request case with the roles swapped: the HTTP output
            // schema is skipped, and the JSON input schema is the one kept.
            for (InlinedXMLSchema inlineXmlSchema : oldMappingRoot.getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();
                if (!ZosConnectXsdUtil.isHttpOutputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonInputTns(nextSchema.getTargetNamespace())) {
                        oldJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                    }
                }
            }
            for (InlinedXMLSchema inlineXmlSchema : newMappingRoot.getInlinedXMLSchemas()) {
                XSDSchema nextSchema = inlineXmlSchema.getInlinedSchema();
                if (!ZosConnectXsdUtil.isHttpOutputTns(nextSchema.getTargetNamespace())) {
                    if (ZosConnectXsdUtil.isJsonInputTns(nextSchema.getTargetNamespace())) {
                        newJsonSchema = nextSchema;
                    } else {
                        throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                    }
                }
            }
        }

        // Guards the compare steps below, which dereference both schemas; this throws for a null
        // file type or for a file with no JSON schema of the expected direction.
        if (oldJsonSchema == null) {
            throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL"));
        }
        if (newJsonSchema == null) {
            throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL"));
        }

        // The order matters: compareJsonInlineSchemas() fills missingFields, which the three later
        // steps read. If it throws on a changed field kind, the later steps are skipped.
        compareJsonInlineSchemas();
        compareMoveMappings();
        compareAssignMappings();
        compareRemoveMappings();
    }

    /**
     * Compare the old inline json schema with the new inline json schema
     *
     * @throws Exception
     */
    private void compareJsonInlineSchemas() throws Exception {
        // Each schema is walked from its first top-level element declaration only. The compare
        // visitor flattens it into a map keyed by field name, whose values are the fields' type
        // definitions and are used below to spot type changes.
        ZosConnectXsdWalker walker = new ZosConnectXsdWalker((XSDElementDeclaration)oldJsonSchema.getElementDeclarations().get(0));
        ZosConnectXsdCompareVisitor visitor = new ZosConnectXsdCompareVisitor();
        walker.accept(visitor);
        HashMap<String, Object> oldJsonSchemaHashMap = visitor.getXsdMap();

        walker = new ZosConnectXsdWalker((XSDElementDeclaration)newJsonSchema.getElementDeclarations().get(0));
        visitor = new ZosConnectXsdCompareVisitor();
        walker.accept(visitor);
        HashMap<String, Object> newJsonSchemaHashMap = visitor.getXsdMap();

        // Find all the missing JSON fields from the old schema
        missingFields = new HashSet<String>(oldJsonSchemaHashMap.keySet());
        missingFields.removeAll(newJsonSchemaHashMap.keySet());

        // Find all the new JSON fields added to the new schema
        addedFields = new HashSet<String>(newJsonSchemaHashMap.keySet());
        addedFields.removeAll(oldJsonSchemaHashMap.keySet());

        // Check all missing fields
        for (String field : missingFields) {
            warningProblems.add(new ZosConnectMappingValidationProblem(IMarker.SEVERITY_WARNING,
                                                                       Xlat.error("IMPORT_EXISTING_SERVICE_FLD_REMOVED_MSG", new String[]{field}),
                                                                       Xlat.error("IMPORT_EXISTING_SERVICE_FLD_REMOVED"),
                                                                       oldMappingFile.getLocation(),
                                                                       filesTypeString));
        }

        // Check all added fields
        for (String field : addedFields) {
            warningProblems.add(new ZosConnectMappingValidationProblem(IMarker.SEVERITY_WARNING,
                                                                       Xlat.error("IMPORT_EXISTING_SERVICE_FLD_ADDED_MSG", new String[]{field}),
                                                                       Xlat.error("IMPORT_EXISTING_SERVICE_FLD_ADDED"),
                                                                       oldMappingFile.getLocation(),
                                                                       filesTypeString));
        }

        // Check the types of the fields present in both schemas
        HashSet<String> intersectFields = new HashSet<String>(oldJsonSchemaHashMap.keySet());
        intersectFields.retainAll(newJsonSchemaHashMap.keySet());

        for (String fieldName : intersectFields) {
            // Only fields whose old value is a simple type are compared; fields whose old value is
            // any other kind are skipped.
            if (oldJsonSchemaHashMap.get(fieldName) instanceof XSDSimpleTypeDefinition) {

                XSDSimpleTypeDefinition oldSimpleType = (XSDSimpleTypeDefinition)oldJsonSchemaHashMap.get(fieldName);
                XSDSimpleTypeDefinition newSimpleType = null;
                // A field that was simple in the old schema but is not simple in the new one
                // cannot have its base types compared. It throws at once, which aborts compare()
                // and leaves the remaining fields and the mapping checks unprocessed.
                if (newJsonSchemaHashMap.get(fieldName) instanceof XSDSimpleTypeDefinition) {
                    newSimpleType = (XSDSimpleTypeDefinition)newJsonSchemaHashMap.get(fieldName);
                } else {
                    throw new ZosConnectMappingException(Xlat.error("IMPORT_EXISTING_SERVICE_FLD_XSDTYPE_CHANGED", new String[]{fieldName}));
                }

                // Base type names are compared ignoring case. For example, old base string and new
                // base int add one warning whose message inserts are the field name, string and
                // int; names that differ only in case add nothing.
                String oldDataType = oldSimpleType.getBaseType().getName();
                String newDataType = newSimpleType.getBaseType().getName();
                if (!oldDataType.equalsIgnoreCase(newDataType)) {
                    String[] inputs = new String[]{fieldName, oldDataType, newDataType};
                    warningProblems.add(new ZosConnectMappingValidationProblem(IMarker.SEVERITY_WARNING,
                                                                               Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPE_CHANGED_MSG", inputs),
                                                                               Xlat.error("IMPORT_EXISTING_SERVICE_FLDTYPE_CHANGED"),
                                                                               oldMappingFile.getLocation(),
                                                                               filesTypeString));
                }
            }
        }
    }

    /**
     * Collect all the move mappings from the old mapping and determine if
     * any of the move mappings are referencing a missing field in the json schema.
     */
    private void compareMoveMappings() {
        // In a request mapping the JSON fields are reached by moves from the header, path and
        // query parameters. In a response mapping only the output header has moves to check.
        if (filesType == MappingFileType.REQUEST) {
            // Input Header
            List<Mapping> inputHeaderParmMappings = ZosConnectMappingUtil.getMoveMappings(oldMappingRoot, ZosConnectDesignatorGroup.INPUT_HEADER);
            checkMoveMappings(inputHeaderParmMappings, ZosConnectDesignatorGroup.INPUT_HEADER);

            // Path Parameters
            List<Mapping> pathParmMappings = ZosConnectMappingUtil.getMoveMappings(oldMappingRoot, ZosConnectDesignatorGroup.INPUT_PATH_PARAMETER);
            checkMoveMappings(pathParmMappings, ZosConnectDesignatorGroup.INPUT_PATH_PARAMETER);

            // Query Parameters
            List<Mapping> qryParmMappings = ZosConnectMappingUtil.getMoveMappings(oldMappingRoot, ZosConnectDesignatorGroup.INPUT_QUERY_PARAMETER);
            checkMoveMappings(qryParmMappings, ZosConnectDesignatorGroup.INPUT_QUERY_PARAMETER);
        } else {
            // Output Header
            List<Mapping> outputHeaderMappings = ZosConnectMappingUtil.getMoveMappings(oldMappingRoot, ZosConnectDesignatorGroup.OUTPUT_HEADER);
            checkMoveMappings(outputHeaderMappings, ZosConnectDesignatorGroup.OUTPUT_HEADER);
        }
    }

    /**
     * Check the assign mappings from the old mapping, look to see if any of
     * the asign mappings are referencing a missing field in the json schema,
     * then validate the assigned values of the new mapping.
     */
    private void compareAssignMappings() {
        // Two passes on the body group: assigns in the old file are checked for targets that no
        // longer exist, and assigns in the new file have their literal values validated against
        // their target field types.
        if (filesType == MappingFileType.REQUEST) {
            List<Mapping> inputBodyMappings = ZosConnectMappingUtil.getAssignMappings(oldMappingRoot, ZosConnectDesignatorGroup.INPUT_BODY);
            checkAssignMappings(inputBodyMappings, ZosConnectDesignatorGroup.INPUT_BODY);

            inputBodyMappings = ZosConnectMappingUtil.getAssignMappings(newMappingRoot, ZosConnectDesignatorGroup.INPUT_BODY);
            checkAssignValues(inputBodyMappings, ZosConnectDesignatorGroup.INPUT_BODY);
        } else {
            List<Mapping> outputBodyMappings = ZosConnectMappingUtil.getAssignMappings(oldMappingRoot, ZosConnectDesignatorGroup.OUTPUT_BODY);
            checkAssignMappings(outputBodyMappings, ZosConnectDesignatorGroup.OUTPUT_BODY);

            outputBodyMappings = ZosConnectMappingUtil.getAssignMappings(newMappingRoot, ZosConnectDesignatorGroup.OUTPUT_BODY);
            checkAssignValues(outputBodyMappings, ZosConnectDesignatorGroup.OUTPUT_BODY);
        }
    }

    /**
     * Compare the remove mappings from the old mapping with the new mapping
     */
    private void compareRemoveMappings() {
        // Only the old file's remove mappings matter here, because a remove is broken when its
        // field is gone from the new schema.
        if (filesType == MappingFileType.REQUEST) {
            List<Mapping> inputBodyMappings = ZosConnectMappingUtil.getRemoveMappings(oldMappingRoot, ZosConnectDesignatorGroup.INPUT_BODY);
            checkRemoveMappings(inputBodyMappings, ZosConnectDesignatorGroup.INPUT_BODY);
        } else {
            List<Mapping> outputBodyMappings = ZosConnectMappingUtil.getRemoveMappings(oldMappingRoot, ZosConnectDesignatorGroup.OUTPUT_BODY);
            checkRemoveMappings(outputBodyMappings, ZosConnectDesignatorGroup.OUTPUT_BODY);
        }
    }

    /**
     * Check the remove mappings to see if the field being removed still exists in the new mapping file.  If not, then add
     * an error marker.
     *
     * @param mappings
     * @param designator
     */
    private void checkRemoveMappings(List<Mapping> mappings, ZosConnectDesignatorGroup designator) {
        // The field being removed is the mapping's first output designator; its reference name is
        // the same kind of key that the schema walk produced, so it can be looked up directly in
        // missingFields.
        for (Mapping currMapping : mappings) {
            MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(currMapping);
            String serviceFldName = ZosConnectMappingUtil.getRefNameForMsgInsert(outputDesignator);
            if (missingFields.contains(serviceFldName)) {
                ZosConnectMappingValidationProblem errorMsg = new ZosConnectMappingValidationProblem(IMarker.SEVERITY_ERROR,
                                                                                                     Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_REMOVE",
                                                                                                                                                    new String[]{serviceFldName}),
                                                                                                     Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"),
                                                                                                     currMapping,
                                                                                                     oldMappingFile.getLocation(),
                                                                                                     filesTypeString);
                errorProblems.add(errorMsg);
            }
        }
    }

    /**
     * Check the assign mappings to see if any output designator references a field that is missing
     * from the new JSON schema.  If so, then create an error marker.
     *
     * @param mappings
     * @param designator
     */
    private void checkAssignMappings(List<Mapping> mappings, ZosConnectDesignatorGroup designator) {
        // Both branches take the first output designator as the service field and build the same
        // four message inserts, the service field label and name twice, for the UNABLE_ASSIGN
        // message.
        if (filesType == MappingFileType.REQUEST) {
            for (Mapping currMapping : mappings) {
                MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(currMapping);
                String serviceFldName = ZosConnectMappingUtil.getRefNameForMsgInsert(outputDesignator);
                if (missingFields.contains(serviceFldName)) {
                    String[] inputs = new String[]{Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName,
                                                   Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName};
                    ZosConnectMappingValidationProblem errorMsg = new ZosConnectMappingValidationProblem(IMarker.SEVERITY_ERROR,
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_ASSIGN",
                                                                                                                                                        inputs),
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"),
                                                                                                         currMapping,
                                                                                                         oldMappingFile.getLocation(),
                                                                                                         filesTypeString);
                    errorProblems.add(errorMsg);
                }
            }
        } else {
            for (Mapping currMapping : mappings) {
                MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(currMapping);
                String serviceFldName = ZosConnectMappingUtil.getRefNameForMsgInsert(outputDesignator);
                if (missingFields.contains(serviceFldName)) {
                    String[] inputs = new String[]{Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName,
                                                   Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName};
                    ZosConnectMappingValidationProblem errorMsg = new ZosConnectMappingValidationProblem(IMarker.SEVERITY_ERROR,
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_ASSIGN",
                                                                                                                                                        inputs),
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"),
                                                                                                         currMapping,
                                                                                                         oldMappingFile.getLocation(),
                                                                                                         filesTypeString);
                    errorProblems.add(errorMsg);
                }
            }
        }
    }

    /**
     * Check the assigned values to validate them against the types of the fields they are assigned to
     *
     * @param mappings
     * @param designator
     */
    private void checkAssignValues(List<Mapping> mappings, ZosConnectDesignatorGroup designator) {
        // Each problem that checkAssignValue() reports for a new-file assign becomes an error that
        // reuses the validator's own message text, titled as an invalid default value.
        for (Mapping currMapping : mappings) {
            List<IValidationProblem> problems = checkAssignValue(currMapping);
            for (IValidationProblem problem : problems) {
                ZosConnectMappingValidationProblem errorMsg = new ZosConnectMappingValidationProblem(IMarker.SEVERITY_ERROR,
                                                                                                     problem.getMessage(),
                                                                                                     Xlat.error("IMPORT_EXISTING_SERVICE_INVALID_DEFAULT_VALUE"),
                                                                                                     currMapping,
                                                                                                     oldMappingFile.getLocation(),
                                                                                                     filesTypeString);
                errorProblems.add(errorMsg);
            }
        }
    }

    /**
     * Determine if any of the given move mappings from the old mapping are
     * referencing a missing field in the json schema.
     * If it is, then add error marker.
     *
     * @param mappings
     * @param designator
     */
    private void checkMoveMappings(List<Mapping> mappings, ZosConnectDesignatorGroup designator) {
        // In a request mapping the service field is the move's output, the JSON side, and the
        // named parameter is its input. The response branch below swaps the two sides because
        // there the JSON schema is the source.
        if (filesType == MappingFileType.REQUEST) {
            for (Mapping currMapping : mappings) {
                MappingDesignator inputDesignator = ZosConnectMappingUtil.getFirstInputDesignator(currMapping);
                MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(currMapping);
                String serviceFldName = ZosConnectMappingUtil.getRefNameForMsgInsert(outputDesignator);
                if (missingFields.contains(serviceFldName)) {
                    // The parameter name and a label for its group (path, query or input header)
                    // are computed only for broken moves, since they are needed only for the
                    // message.
                    String inputParamName = ZosConnectMappingUtil.getDesignatorLocalName(inputDesignator);
                    String designatorType = "";
                    if (designator == ZosConnectDesignatorGroup.INPUT_PATH_PARAMETER) {
                        designatorType = Xlat.error("IMPORT_EXISTING_SERVICE_PATH_PARM");
                    } else if (designator == ZosConnectDesignatorGroup.INPUT_QUERY_PARAMETER) {
                        designatorType = Xlat.error("IMPORT_EXISTING_SERVICE_QRY_PARM");
                    } else if (designator == ZosConnectDesignatorGroup.INPUT_HEADER) {
                        designatorType = Xlat.error("IMPORT_EXISTING_SERVICE_INPUT_HEADER");
                    }
                    // Six inserts for UNABLE_MAP: the group label and parameter name, then the
                    // service field label and name twice. The response branch reorders them so the
                    // service field comes first and the header comes second.
                    String[] inputs = new String[]{designatorType,
                                                   inputParamName,
                                                   Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName,
                                                   Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName};
                    ZosConnectMappingValidationProblem errorMsg = new ZosConnectMappingValidationProblem(IMarker.SEVERITY_ERROR,
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP", inputs),
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"),
                                                                                                         currMapping,
                                                                                                         oldMappingFile.getLocation(),
                                                                                                         filesTypeString);
                    errorProblems.add(errorMsg);
                }
            }
        } else {
            for (Mapping currMapping : mappings) {
                MappingDesignator inputDesignator = ZosConnectMappingUtil.getFirstInputDesignator(currMapping);
                MappingDesignator outputDesignator = ZosConnectMappingUtil.getFirstOutputDesignator(currMapping);
                // Here the service field comes from the input designator, because a response moves
                // JSON input fields out to HTTP output headers.
                String serviceFldName = ZosConnectMappingUtil.getRefNameForMsgInsert(inputDesignator);
                if (missingFields.contains(serviceFldName)) {
                    String outputParamName = ZosConnectMappingUtil.getDesignatorLocalName(outputDesignator);
                    String designatorType = "";
                    if (designator == ZosConnectDesignatorGroup.OUTPUT_HEADER) {
                        designatorType = Xlat.error("IMPORT_EXISTING_SERVICE_OUTPUT_HEADER");
                    }
                    String[] inputs = new String[]{Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName,
                                                   designatorType,
                                                   outputParamName,
                                                   Xlat.error("IMPORT_EXISTING_SERVICE_SERVICE_FLD"),
                                                   serviceFldName};
                    ZosConnectMappingValidationProblem errorMsg = new ZosConnectMappingValidationProblem(IMarker.SEVERITY_ERROR,
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_UNABLE_MAP",
                                                                                                                                                        inputs),
                                                                                                         Xlat.error("IMPORT_EXISTING_SERVICE_BROKEN_MAP"),
                                                                                                         currMapping,
                                                                                                         oldMappingFile.getLocation(),
                                                                                                         filesTypeString);
                    errorProblems.add(errorMsg);
                }
            }
        }
    }

    /**
     * Based on the mapping, determine if it is a request mapping or a response mapping.  This is determined
     * by the inline input and output schemas.  The order of the schemas does not matter.
     *
     * @param mappingRoot
     */
    private MappingFileType determineMappingFileType(MappingRoot mappingRoot) throws ZosConnectMappingException {
        MappingFileType retVal = null;
        XSDSchema firstSchema = null;
        XSDSchema secondSchema = null;
        // Only the first two inline schemas are examined, so a mapping root needs at least two.
        // Either may be the HTTP one; each of the four branches checks that the partner schema is
        // the one that matches it, for example HTTP input with JSON output, giving REQUEST.
        InlinedXMLSchema inlineXmlSchema1 = mappingRoot.getInlinedXMLSchemas().get(0);
        firstSchema = inlineXmlSchema1.getInlinedSchema();
        InlinedXMLSchema inlineXmlSchema2 = mappingRoot.getInlinedXMLSchemas().get(1);
        secondSchema = inlineXmlSchema2.getInlinedSchema();
        // If either of the two schemas is null, the type cannot be decided, and SCHEMA_NULL is
        // thrown instead of returning null.
        if ((firstSchema != null) && (secondSchema != null)) {
            if (ZosConnectXsdUtil.isHttpInputTns(firstSchema.getTargetNamespace())) {
                if (ZosConnectXsdUtil.isJsonOutputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.REQUEST;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                }
            } else if (ZosConnectXsdUtil.isHttpOutputTns(firstSchema.getTargetNamespace())) {
                if (ZosConnectXsdUtil.isJsonInputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.RESPONSE;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                }
            } else if (ZosConnectXsdUtil.isJsonInputTns(firstSchema.getTargetNamespace())) {
                if (ZosConnectXsdUtil.isHttpOutputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.RESPONSE;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                }
            } else if (ZosConnectXsdUtil.isJsonOutputTns(firstSchema.getTargetNamespace())) {
                if (ZosConnectXsdUtil.isHttpInputTns(secondSchema.getTargetNamespace())) {
                    retVal = MappingFileType.REQUEST;
                } else {
                    throw new ZosConnectMappingException(Xlat.error("INVALID_MAPFILE_SCHEMA"));
                }
            }
        } else {
            throw new ZosConnectMappingException(Xlat.error("SCHEMA_NULL"));
        }

        // Null when the first schema's namespace matches none of the four known namespaces;
        // compare() turns that case into a SCHEMA_NULL error later.
        return retVal;
    }

    /**
     * Return the list of error problems found during compare
     *
     * @return
     */
    public List<ZosConnectMappingValidationProblem> getErrorProblems() {
        return errorProblems;
    }

    /**
     * Return the list of warning problems found during compare
     *
     * @return
     */
    public List<ZosConnectMappingValidationProblem> getWarningProblems() {
        return warningProblems;
    }

    /**
     * Return the list of other problems found during compare
     *
     * @return
     */
    public List<ZosConnectMappingValidationProblem> getOtherProblems() {
        return otherProblems;
    }

    /**
     * Check an assign value from the mapping given the output (to designator) type.
     *
     * @param mapping
     * @return
     */
    public List<IValidationProblem> checkAssignValue(Mapping mapping) {
        // Works on the first output designator and the first refinement only. The refinement is
        // cast to FunctionRefinement to read the literal being assigned, so a mapping whose first
        // refinement is of another kind fails with a ClassCastException.
        List<IValidationProblem> problems = new ArrayList<IValidationProblem>();
        MappingDesignator toDesignator = (MappingDesignator)ListUtilz.getFirstMember(mapping.getOutputs());
        SemanticRefinement refinement = (SemanticRefinement)ListUtilz.getFirstMember(mapping.getRefinements());
        String fromString = ModelUtils.getAssignValue((FunctionRefinement)refinement);

        XMLDataContentNode xmlContentNode = (XMLDataContentNode)toDesignator.getObject();
        // When the target designator has no resolved content node, there is no type to validate
        // against, so the method returns an empty list.
        if (xmlContentNode != null) {
            XMLTypeNode xmlTypeNode = (XMLTypeNode)xmlContentNode.getType();
            // The validator appends any problems directly into the list passed in, and that list
            // is what this method returns; it is given the old file even when the mapping comes
            // from the new file.
            ZosConnectMappingValidatorUtil.validateAssignValue(fromString, xmlTypeNode, mapping, oldMappingFile, problems);
        }

        return problems;
    }
}
