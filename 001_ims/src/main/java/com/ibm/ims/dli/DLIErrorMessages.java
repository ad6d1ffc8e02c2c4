/*
 * Supplies the text of the driver's log, error and warning messages as a locale-sensitive resource
 * bundle. Entries are looked up by symbolic names, by numeric status-code strings, by combined AIB
 * return-and-reason strings, and by two generic status and AIB texts for other codes. The static
 * table reaches the ListResourceBundle machinery through getContents, which the base class reads
 * to build its key lookup. getIMSBundle resolves the bundle once through ResourceBundle.getBundle
 * and keeps it in a static field, so later callers share that instance. Callers then pass a key
 * and an array of inserts to the two-argument getString. That method fetches the pattern, turns
 * null inserts into the word null and fills the numbered placeholders with MessageFormat.
 */
package com.ibm.ims.dli;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this bundle by reflection from the class name, so the class
 * must stay public and keep its implicit public no-argument constructor. Adding only constructors
 * that take parameters would stop getIMSBundle from instantiating it. Every lookup except the
 * two-argument getString comes from the inherited ResourceBundle methods.
 */
public class DLIErrorMessages extends ListResourceBundle {

	/**
	 * Each row is a pair: column 0 is the lookup key and column 1 is the text. ListResourceBundle
	 * rejects a null in either column with a NullPointerException, and when a key repeats, the
	 * later row's text is the one returned. Every value is a String, which the inherited getString
	 * needs because it casts the result to String. The texts are MessageFormat patterns in which
	 * {n} is replaced by inserts[n], so arguments follow the index, not the word order. For
	 * example, SEGMENT_NOT_FOUND with {"PCB1", "SEG1"} reads "The segment SEG1 was not found in
	 * the metadata associated with PCB PCB1."
	 */
	static final Object[][] contents = {
		{"LOG_BUILD_NUMBER", "IMS Universal Drivers build number: {0}"},
		{"LOG_LEVEL", "IMS Universal Drivers Logger: {0} Level: {1}"},
		{"FIELD_CONVERSION", "An error occurred converting the field {0} in segment {1}: {2}"},
		{"FIELD_CONVERSION_NO_SEGMENT", "An error occurred converting the field {0}: {1}"},
		{"DUPLICATE_COLUMN_NAME_IN_TABLE", "The segment {0} contains a duplicate field name: {1}"},
		{"DUPLICATE_COLUMN_NAME", "The field {0} exists more than once in the same segment."},
		{"TRAN_PROTO_ERROR", "Transactional protocol violation. Current transactional state: {0} Transactional command issued: {1}"},
		{"FIELD_OUT_OF_BOUNDS",
		  "A requested field {0} was not found in the segment {1}. It is beyond the length of the data returned. Field offset={2}   Field length={3}    Data length={4}."},
		{"INVALID_PCB_NAME", "The PCB name {0} was not found in the PSB {1} for database url {2}."},
		{"SEGMENT_NOT_FOUND",
		  "The segment {1} was not found in the metadata associated with PCB {0}. Check that both the segment and PCB name exist in the metadata."},
		{"NO_PATH_FOUND",
		  "No path was found from segment {1} to segment {0} in the metadata associated with PCB {2}."},
		{"INVALID_DB_URL", "An error occurred accessing the database URL: {0}. {1}"},
		{
			"INVALID_DBVIEW",
			"\"{0}\" encountered while loading the metadata class: \"{1}\". User response:"
		    + " Ensure that the fully qualified name of the metadata class is properly specified."
		    + " Ensure that the location of the metadata class file is correctly specified in the runtime classpath."
		    + " If you have specified the optional property \"dbViewLocation\""
		    + " ensure that the path you have provided either specifies a jar file containing the metadata class"
		    + " or a directory containing the root package of the compiled class file."},
		{
			"INVALID_USER_TYPE_CONVERTER",
			"\"{0}\" encountered while loading the user type converter class: \"{1}\". User response:"
		    + " Ensure that the fully qualified name of the user type converter class is properly specified."
		    + " Ensure that the location of the user type converter class file is correctly specified in the runtime classpath."},
		{"UNEXPECTED_ERROR", "Unexpected internal error - {0}: {1}"},
		{"INVALID_IOMSG_URL", "The IOMessage URL {0} is invalid: {1}"},
		{"FIELD_NOT_FOUND", "The field {0} was not found in the segment {1}."},
		{"FIELD_NOT_FOUND_WITH_ERROR", "The field {0} was not found in the segment {1}: {2}"},
		{"LLFIELD_NOT_FOUND",
		  "The variable length segment {0} does not have a proper length field defined of data type BINARY or SHORT at offset=1 and length=2"
		},
		{"SSA_QUAL_CONVERSION_ERROR", "An error occurred converting the field {0} in segment {1}: {2}"},
		{
			"INVALID_COMMAND_CODE",
			"The command code {0} is not a valid command code. Must use one of the defined SSAList command code constants."
		},
		{"INVALID_LOCK_CLASS", "The lock class {0} is not a valid lock class."},
		{"SSA_CONVERSION_ERROR", "An error occurred converting the SSA for segment {0}: {1}"},
		{
			"SSA_SEGMENT_NOT_IN_LIST",
			"There is no SSA in this SSAList representing segment {0}. The SSAList consists of SSAs representing the following segments: {1}."
		},
		{"SSA_NOT_IN_LIST", "There is no SSA at level {0} in the SSAList."},
		{
			"INVALID_SSA_INSERT_FORMAT",
			"Preparing to insert segment {0} in the database, but the SSA representing that segment is not unqualified."
		},
		{"DUPLICATE_PREPARED_VALUE", "A prepared value with the name {0} already exists."},
		{
			"CANNOT_LOAD_REMOTE_PCB_IMPL",
			"Unable to load the appropriate PCB implementation. Ensure classpath contains all necessary jar files."
		},
		{
			"SEGMENT_NOT_IN_PATH",
			"The segment {0} is not in the database path. The path consists of the following segments: {1}."
		},
		{"FIELD_NOT_MARKED_FOR_RETRIEVAL", "The field {0} is in the segment {1} but was not marked for retrieval."},
		{
			"CANNOT_LOAD_REMOTE_PSB_IMPL",
			"Unable to load the appropriate remote PSB implementation. Ensure classpath contains all necessary jar files."
		},
		{"CANNOT_LOAD_T2_PSB_IMPL",
		  "Unable to load the appropriate T2 PSB implementation. Ensure classpath contains all necessary jar files."
		},
		{"PROBLEM_INVOKING_PSB", "An error occurred accessing the PSB: {0}"},
		{"PROBLEM_INVOKING_PSB_WITH_CAUSE", "An error occurred accessing the PSB: {0}.  Cause: {1}."},
		{"PROBLEM_IN_PSB_CTOR", "An error occurred processing the PSB: {0}"},
		{
			"INVALID_RELATIONAL_OP",
			"The relational operator {0} is not a valid operator. Must use one of the defined SSAList relational operator constants."
		},
		{
			"INVALID_BOOLEAN_OP",
			"The boolean operator {0} is not a valid operator. Must use one of the defined SSAList boolean operator constants."
		},
		{
			"SECOND_INITIAL_QUAL_ADDED",
			"There has already been an initial qualification statement added to this SSA. You must use SSAList.appendQualification() to add additional qualification statements."
		},
		{
			"INITIAL_QUAL_NOT_ADDED",
			"An initial qualification statement has not been added to this SSA first. You cannot append a qualification until an initial one has been added. You must use SSAList.addInitialQualification() to add the initial qualification statement."
		},
		{"PREPARED_VALUE_NOT_SET", "There was no value set for the prepared value with the name {0}."},
		{
			"FIELD_AMBIGUITY",
			"The field name {0} is ambiguous.  It exists in both segments {1} and {2}.  Specify the name of the segment in the request to remove the ambiguity."
		},
		{
			"INVALID_ROW",
			"The cursor is not on a valid row. Either Path.next() was not called or there was no data returned from the DLI call. Check AIB for status."
		},
		{"SEGMENT_NOT_FOUND_IN_PSB", "The segment {0} was not found in the metadata associated with PSB {1}."},
		{"SEGMENT_AMBIGUITY", "The segment {0} is ambiguous.  It exists in multiple PCBs in the PSB {1}."},
		{
			"COMMAND_CODE_C_WITH_QUALS",
			"Invalid SSA: An SSA cannot use a concatenated key (command code C) and qualification statements."
		},
		{"INVALID_SEARCH_FIELD", "The field {0} in database segment {1} is not a searchable field."},
		{"FIELD_NOT_FOUND_NO_SEGMENT_NAME", "Unknown column name (field): {0}."},
		{"CONNECTION_INVALID", "The database connection is no longer valid."},
		{"CONN_SPEC_VALUE_INVALID", "The value {0} for property {1} is not valid."},
		{
			"ILLEGAL_INSERT_KEY_NOT_SET",
			"Key fields must be set prior to an insert into the database.  The field {0} in segment {1} was not set."
		},
		{"DRIVERTYPE_NOT_SET", "The DriverType property was not set."},
		{"PCB_CLOSED", "The PCB has been closed."},
		{
			"NO_PRIOR_HOLD_CALL",
			"A DLI HOLD call (GHU, GHN, GHNP) was either not successful, did not use the same SSAList or was not the most recent DLI call prior to the {0} call."
		},
		{"NULL_PATH_PROVIDED", "A DLI {0} call was attempted with a null Path."},
		{
			"WRONG_PATH_TYPE",
			"An invalid path type using method \"{0}\" was provided. A path must be provided that was obtained using method {1}."
		},
		{
			"OUTSIDE_UOW",
			"When a transaction is of type XA, cannot do database activity outside the Unit of Work (UOW)."
		},
		{
			"SI_WITHOUT_SEARCH_FIELD_NAME",
			"The secondary index field \"{0}\" was created in the metadata, and its actual name as defined in the DBD was not provided."
		},
		{"ALIAS_TOO_LONG", "Datastore name too long. The IMS datastore name must not exceed 4 bytes.  Value specified is: {0}"},
		{"INVALID_MD_URL", "The metadata URL {0} is invalid.  It must begin with 'class://'"},
		{"SQUASHED_EXCEPTION_ON_DE", "An internal error occurred during disconnect event cleanup."},
		{"UPDATE_NO_MODIFIED_FIELDS", "The replace function was invoked, but there are no modified fields in the Path"},
		{
			"INVALID_RETRIEVE_FIELD",
			"The field {0} is a secondary index field. Secondary index fields are only for search, and cannot be retrieved or updated."
		},
		{"INTERNAL_ERROR_WRITING_LL",
		  "Internal error writing LL value of {0}. Column (field) {1}; Table (segment) {2}; Error: {3}"},
		{
			"INVALID_BATCH_UPDATE_CC_D",
			"Invalid batch update. The SSA for segment {1} cannot have command code D. The batch update is targeting segment {0} and its children and does not include segment {1}."
		},
		{"INTERNAL_ERROR_READING_LL", "Internal error reading LL value. Column (field) {1}; Table (segment) {2}; Error: {3}"},
		{
			"INVALID_INSERT_SINGLE_FIELD_BEYOND_LL",
			"Invalid {0}. The table (segment) {1} is variable length. The row (segment instance) being set has a specified length of {2}. A value for column (field) {3} with offset {4} and length {5} was set which extends beyond the length of the row."
		},
		{
			"INVALID_INSERT_FIELDS_BEYOND_LL",
			"Invalid {0}. The table (segment) {1} is variable length. The row (segment instance) being set has a specified length of {2}. One or more of the following columns (fields) was set which extend beyond the length of the row: {3}.  Each column is at offset {4} with length {5}."
		},
		{"INVALID_PROPERTY_DATA_TYPE", "The value of property {0} was set to be of type {2}. Needs to be of type {1}."},
		{
			"STRING_TRUNCATION_ERROR_WRITE",
			"Error on write operation converting a value of type \"java.lang.String\" length {0} to an IMS field of type \"CHAR\" or \"VARCHAR\" length {1}. The submitted value length is greater than the IMS field length."
		},
		{
			"DATA_TRUNCATION_ERROR_WRITE",
			"Error on write operation converting a value of type \"{0}\" to an IMS field of type \"{1}\". The submitted value length is greater than the IMS field length."
		},
		{
			"DATA_TRUNCATION_WARNING_WRITE",
			"Warning situation occurs when converting a value of type \"{0}\" to an IMS field of type \"{1}\".  Value truncation may occur causing a possible loss of data."
		},
		{
			"DATA_TRUNCATION_WARNING_READ",
			"Warning situation occurs when converting an IMS field value of type \"{0}\" to a Java variable of type \"{1}\".  Value truncation may occur causing a possible loss of data."
		},
		{
			"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
			"Error on write operation assigning the value \"{0}\" to an IMS field of type \"{1}\". The narrowing conversion would cause a loss of the value''s magnitude and/or sign."
		},
		{
			"DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE",
			"Error on write operation assigning the value \"{0}\" to an IMS field of type \"{1}\". The narrowing conversion would cause a loss of the value''s magnitude."
		},
		{
			"DATA_TRUNCATION_ERROR_READ_UNSIGNED_VALUE",
			"Error converting the value of type \"{0}\" to type \"{1}\". Value exceeds the max value {2} for type \"{1}\". Value is truncated to be {2}."
		},
		{
			"DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED",
			"Data integrity error on write. A negative value can not be set for type \"{0}\""
		},
		{
			"DATA_INTEGRITY_EXCEED_MAX_VALUE_UNSIGNED",
			"Data integrity error on write. Attempted to write the value {0} to type \"{1}\" which can only support a max value of {2}."
		},
	    {"PACDEC_CONVERTER_BAD_SIGNBYTE", "Invalid sign nibble in PackedDecimalConverter: {0}."},
	    {"ZONEDEC_CONVERTER_BAD_SIGNBYTE", "Invalid sign nibble in ZonedDecimalConverter: {0}."},		
		{"DLL_LOAD_FAILED",
		  "Error loading {1} bit version of the native library. Either libJavTDLI.so or libJavTDLI_64.so not found in LIBPATH. Exception: {0}"
		},
		{"SETO_JAVAINIT_FAILED", "Error in issuing SETO JAVAINIT call"},
		{"SSAL[]", "ssaL[{0}]"},
		{"BIG_DECIMAL_WRITE_OVERFLOW", "Overflow attempting to store the packed or zoned decimal value {1}. Format of field: {0}"},
		{"BIG_DECIMAL_INVALID_PRECISION", "The packed or zoned decimal field has an unsupported precision: {0}"},
		{"INVALID_PICTURE_STRING",
		  "A packed or zoned decimal field has an unsupported character in the picture string: {0}"
		},
		{
			"PAD_CHAR_NOT_MATCH_FIELD_LENGTH",
			"The field being stored is {0} bytes long.  The field needs to be padded with whitespace characters as the converted data being stored is only {1} bytes in length.  The whitespace character is {2} bytes long when using encoding {3}.  The number of bytes remaining to be padded with whitespace characters is {4}, which is not divisible by the whitespace character length. This precludes proper whitespace padding for the remainder of the field.  Please check the defined length of the field to ensure that it can correctly contain string values converted using the specified encoding."
		},
		{"DATA_TRUNCATION", "Data may have been truncated.  Possible loss of data."},
		{
			"DATA_TRUNCATION_WARNING",
			"Data in the column (field) \"{0}\" may have been truncated.  Possible loss of data."
		},
		{"UNSUPPORTED_ENCODING", "Character encoding \"{0}\" is not supported."},
		{"INVALID_STARTING_OFFSET", "The starting offset of {1} for field {0} is invalid."},
		{"INVALID_LENGTH", "The length of {1} specified for field {0} is invalid."},
		{"UNSUPPORTED_TYPE", "The data type specified for field \"{0}\" is not valid."},
		{"ILLEGAL_CONVERSION", "Cannot convert from \"{0}\" to \"{1}\"."},
		{"NESTED_FIELD_NOT_A_TYPELIST", "The field \"{0}\" is not a nested field.  It does not contain subfields."},
		{"FINAL_FIELD_A_TYPELIST", "The field \"{0}\" is a nested field.  It cannot be accessed directly."},
		{"INVALID_NESTED_FIELD", "An error has occurred during the processing of \"{0}\".  Check to ensure the syntax is correct."},
		{"NUMBER_OUT_OF_RANGE", "The number is outside of the range for a double precision S/390 Float."},
		{"STRING_DATA_TRUNCATION", "Right truncation occurred because character data was too large.  SQLSTATE=22001."},
		{"NULL_TYPE_QUALIFIER", "Invalid Type Qualifier \"null\" in field \"{0}\"."},
		{"INVALID_ENVIRONMENT", "An invalid environment was detected."},
		{
			"INVALID_ENVIRONMENT_CICS",
			"All supported environments (IMS, WebSphere, DB2, CICS) were checked.  There was an exception checking for the CICS environment: {0}."
		},
		{
			"SEGMENT_LENGTH_TOO_SMALL",
			"The segment \"{0}\" has a total length of \"{1}\" that is too small for the field \"{2}\"."
		},
		{
			"INVALID_BINARY_LENGTH",
			"The column (field) \"{0}\" was set with a byte array of length {1} which is shorter than its defined length of {2} bytes."
		},
		{"PARSE_EXCEPTION", "An error occurred parsing a Date, Time, or Timestamp from a String.  {0}"},
		{"SQL_KEYWORD_NOT_ALLOWED", "{0} is a reserved SQL keyword and cannot be used for a segment or field name."},
		{"BAD_INDEX", "There is not a field at the specified index: {0}."},
		{"NO_PSB_NAME", "There is no PSB name specified."},
		{"NO_DRA_NAME", "There is no DRA name specified."},
		{"AJ_WITH_SEGMENT_LEVEL", "An AJ status code was received.  The segment level number is {0}."},
		{
			"INVALID_NO_SSALIST_IN_T2_BATCH_DELETE",
			"Internal Error - Invalid Number of SSALists in Type 2 Batch Delete. SSALists: "
		},
		{
			"INVALID_NO_SSALIST_IN_T2_BATCH_RETRIEVE",
			"Internal Error - Invalid Number of SSALists in Type 2 Batch Retrieve. SSALists: "
		},
		{
			"INVALID_NO_SSALIST_IN_T2_BATCH_UPDATE",
			"Internal Error - Invalid Number of SSALists in Type 2 Batch Update. SSALists: "
		},
		{
			"64_BITMODE_WAS_ONLY",
			"A 64-bit JVM is only supported in a WebSphere application server at this time. You must start the JVM in 32-bit mode."
		},
		{"NEGATIVE_NUMBER_NOT_ALLOWED",
		  "Attempted to store the negative number {0} in an unsigned decimal field.  Type qualifier of field: {1}"
		},
		{"RSTR_ERROR", "PCB restore call failed."},
		{"TYPENAME_NULL", "The typeName parameter is null."},
		{
			"INVALID_STRUCT_TYPENAME",
			"The typeName {0} is invalid. It must be of the format <pcbName>.<segmentName>.<structName>"
		},
		{
			"INVALID_ARRAY_TYPENAME",
			"The typeName {0} is invalid. It must be of the format <pcbName>.<segmentName>.<arrayName>"
		},
		{
			"INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND",
			"The typeName {0} is invalid. The PCB name of {1} with segment name of {2} was not found in PSB {3}."
		},
		{"STRUCT_OR_ARRAY_FIELD_NOT_FOUND",
		  "The field {0} was not found in segment {1}. The segment is in PCB {2} and PSB {3}."
		},
		{
			"NESTED_STRUCT_OR_ARRAY_FIELD_NOT_FOUND",
			"The nested field {0} was not found in field {1} in segment {2}. The segment is in PCB {3} and PSB {4}."
		},
		{"TYPENAME_NOT_STRUCT",
		  "The field {0} is not a Struct type. The field is in PCB {1} in segment {2}.  The PSB name is {3}."
		},
		{"TYPENAME_NOT_ARRAY",
		  "The field {0} is not an Array type. The field is in PCB {1} in segment {2}.  The PSB name is {3}."
		},
		{"INVALID_PSB_IN_CATALOG",
		  "Unable to retrieve metadata information for Database (PSB), {0}, from the IMS Catalog. {1}"},
		{"INVALID_DBD_IN_CATALOG", "Unable to retrieve metadata information for DBD, {0}, from the IMS Catalog."},
		{
			"MISSING_DBD_SEGMENT",
			"The segment described by the senseg, {0}, in PCB, {1}, cannot be located in the DBD, {2}."
		},
		{
			"INVALID_TSVERS_GUR_SSA",
			"The value {0} is invalid for the timestamp TSVERS field for the resource {1}. The TSVERS field" + " is a thirteen character field representing a timestamp value with the pattern yyDDDHHmmssff"
		},
		{"DBARRAY_OUT_OF_BOUNDS_STATIC", "The array, {0}, requires exactly {1} elements. It instead received {2} elements"},
		{
			"DBARRAY_OUT_OF_BOUNDS_DYNAMIC",
			"The array, {0}, requires between {1} elements to {2} elements. It instead received {3} elements"
		},
		{
			"DBARRAY_OUT_OF_BOUNDS_ON_READ",
			"The array, {0}, has {1} elements. The requested array element at index {2} is invalid."
		},
		{"DBARRAY_INVALID_LENGTH_ON_READ", "Invalid array size, {0} bytes, specified for array, {1}."},
		{
			"DBARRAY_OUT_OF_BOUNDS_STATIC_ON_READ",
			"The array, {0}, contains exactly {1} elements but read operation specified {2} elements."
		},
		{
			"DBARRAY_OUT_OF_BOUNDS_DYNAMIC_ON_READ",
			"The array, {0}, contains between {1} elements to {2} elements but read operation specified {3} elements."
		},
		{
			"DBARRAY_NULL_ELEM_ON_CREATE",
			"Null elements are not allowed in arrays. The element at index {0} in array {1} is null."
		},
		{"DBARRAY_DYNAMIC_NOT_SUPPORTED", "The field {0} is a dynamic array. Dynamic arrays are not supported."},
		{
			"DBARRAY_OUT_OF_BOUNDS_ON_WRITE",
			"Cannot write {0} bytes to the array {1} which has a length of {2} bytes. Verify that the array elements fit within the array."
		},
		{"DBSTRUCT_FIELD_CONVERSION", "An error occurred converting the field {0} in the struct {1}: {2}"},
		{"DBSTRUCT_FIELD_NOT_FOUND", "The field {0} was not found in the struct {1}."},
		{
			"DBSTRUCT_INVALID_NUMBER_OF_ATTRIBUTES",
			"Cannot create struct {0}, the struct requires {1} attributes but was given {2} attributes."
		},
		{"DBSTRUCT_NULL_ATTRIBUTE_ON_CREATE", "Null attributes are not allowed in structs. The field {0} in struct {1} is null."},
		{
			"DBSTRUCT_INVALID_CREATE_WITH_REDEFINED_FIELDS",
			"The createStruct(String, Object[]) method is invalid for the struct {0} which contains redefined (overlapping) fields."
		},
		{
			"DBSTRUCT_INVALID_GET_ATTRIBUTES_WITH_REDEFINED_FIELDS",
			"The getAttributes method is invalid for the struct {0} which contains redefined (overlapping) fields."
		},
		{
			"DBSTRUCT_OUT_OF_BOUNDS_ON_WRITE",
			"Cannot write {0} bytes to the struct {1} which has a length of {2} bytes. Verify that the struct attributes fit within the struct."
		},
		{
			"INVALID_ABSOLUTE_OFFSET_FOR_NESTED_FIELD",
			"The field {0} is defined with an absolute offset while its parent, the field {1}," + " is defined with a relative offset. The field {0} must also be defined with a relative offset."
		},
		{
			"START_AFTER_NOT_SUPPORTED",
			"The startAfter attribute for the field {0} in the IMS catalog is not supported by the driver."
		},
		{"DBMAP_INVALID_CTRL_FIELD", "Invalid map. The dependingOn field, {0}, has not been defined in segment, {1}."},
		{
			"DBMAP_NO_CTRL_FIELD_ON_RETRIEVE",
			"Cannot retrieve the mapped column (field), {0}, without retrieving its depending on column (field), {1}, in table (segment) {2}."
		},
		{"DBMAP_DUPLICATE_CASE_NAME", "The case {0} exists more than once in the map, {1}."},
		{"DBMAP_INVALID_CASE_NAME", "The case {0} does not exist in the map, {1}."},
		{
			"DBMAP_INVALID_UPDATE",
			"Invalid update operation for mapped segment. Cannot update the case field {0} in segment {1} without updating its control field {2} to the value \"{3}\" or qualifying that the control field {2} is equal to the value \"{3}\"."
		},
		{"DBMAP_INVALID_UPDATE_BYTES",
		  "Invalid update operation for mapped segment. Cannot update the case field {0} in segment {1}" + " without updating its control field {2} to a valid value or qualifying that the control field {2}" + " is equal to a valid value."
		},
		{
			"DBMAP_INVALID_INSERT",
			"Invalid insert operation for mapped segment. Cannot set the case field {0} in segment {1} without setting its control field {2} to the value \"{3}\"."
		},
		{
			"DBMAP_INVALID_INSERT_BYTES",
			"Invalid insert operation for mapped segment. Cannot set the case field {0} in segment {1}"
		    + " without set its control field {2} to a valid value."
		},
		{"DBMAP_MULTIPLE_MAP_TO_SAME_CONTROL_FIELD", "Cannot have multiple maps mapped to the same control field {0}."},
		{"CONVERTER_NULL_NOT_SUPPORTED", "Null values are not supported by the {0}."},
		{"CONVERTER_INVALID_TYPE", "Cannot convert from type {0} to {1}."},
		{"CONVERTER_INVALID_TIME_LENGTH", "The time, {0}, does not fit in the specified field length, {1}."},
		{"CONVERTER_INVALID_TIMESTAMP_LENGTH", "The timestamp, {0}, does not fit in the specified field length, {1}."},
		{"NO_USER_CONVERTER", "No user type converter is defined for field, {0}, of datatype OTHER."},
		{
			"LOGICAL_SEGMENT_UNSEARCHABLE_FIELD",
			"Cannot qualify on the field {0}. The concatenated segment {1} is made up of physical segments which "
		    +
		    "both reference an IMS field {2}." + " Qualifications are only allowed on the field {2} from the child target segment."
		},
		{"ARRAY_HAS_BEEN_FREED", "The Array has been freed. It is no longer available."},

		{"ELEMENT_SET_CLOSED", "The element set has been closed."},
		{"ABSOLUTE_ROW_ZERO", "Not valid to call DBArrayElementSet.absolute(int) with a row index of 0."},
		{"CURSOR_NOT_VALID", "The cursor is not on a valid element."},
		{"FIELD_DOES_NOT_EXIST_IN_ARRAY", "The field {0} does not exist in the array."},
		{"RESOURCE_NOT_IN_CATALOG", "The {1} resource {0} was not found in the catalog."},
		{"UNDEFINED_PCBNAME_IN_CATALOG", "The PSB {0} contains a PCB that has no name or label defined."},
		{"INVALID_LENGTH_FOR_BINARY_DECIMAL_TYPE",
		  "A byte length of {0} was defined for a decimal field with a binary type converter. Only lengths of 2, 4, and 8 are supported."
		},
		{
			"INVALID_SCALE_ROUNDING_ERROR_BINARY_DECIMAL",
			"Rounding error occurred. Attempted to write a value of {0} for a column with scale {1} and precision {2}."
		},
		{
			"INVALID_SECONDARY_INDEX",
			"The secondary index field {0} cannot be resolved. The secondary index refers to the search field {1}" + " which cannot be found in the segment {2}."
		},
		{"JXO_ERROR_PARSING_XML",
		  "An error occurred while processing the IMS Catalog metadata. The connection property \"jXO\" needs to be set to \"true\"."
		},
		{"COGNOS_RUNTIME", "Cognos runtime detected."},

		// Status code messages, keyed by the numeric status code value

		{"0", "NO_STATUS_CODE"},
		{"-15887", "A1: AUTH_CLASS_CHNG_DESTINATION"},
		{"-15886", "A2: CHNG_WITH_INVALID_PCB"},
		{"-15885", "A3: PCB_DESTINATION"},
		{"-15884", "A4: CONVERSATIONAL_RESPONSE_SECURITY"},
		{"-15883", "A5: MODNAME_SUBSEQUENT_MESSAGE"},
		{"-15882", "A6: MESSAGE_SEGMENT_SIZE_EXCEEDED"},
		{"-15881", "A7: NUMBER_OF_OUTPUT_SEGMENTS_EXCEEDED"},
		{"-15880", "A8: INSERT_TO_IOPCB_AND_ALTERNATE_PCB"},
		{"-15879", "A9: ALTERNATE_PCB_PHYSICAL_TERMINAL"},
		{"-15935", "AA: ALTERNATE_RESPONSE_DESTINATION"},
		{"-15934", "AB: MISSING_IO_AREA"},
		{"-15933", "AC: SSA_HIERARCHIC_ERROR"},
		{"-15932", "AD: INVALID_PCB"},
		{"-15930", "AF: GSAM_INVALID_RECORD_LENGTH"},
		{"-15929", "AG: INQY_IO_LENGTH"},
		{"-15928", "AH: REQUIRED_SSA_MISSING"},
		{"-15927", "AI: DATA_MANAGEMENT_OPEN_ERROR"},
		{"-15919", "AJ: INCORRECT_PARAMETER"},
		{"-15918", "AK: SSA_FIELDNAME_ERROR"},
		{"-15917", "AL: IOPCB_IN_BATCH"},
		{"-15916", "AM: INCOMPATIBLE_CALL_FUNCTION"},
		{"-15914", "AO: PHYSICAL_IO_ERROR"},
		{"-15913", "AP: PARAMETER_LIMIT"},
		{"-15912", "AQ: INVALID_SUB_FUNCTION"},
		{"-15911", "AR: OPTIONS_LIST_ERROR"},
		{"-15902", "AS: IAFP_ERROR"},
		{"-15901", "AT: IO_AREA_LENGTH"},
		{"-15900", "AU: SSA_TOTAL_LENGTH"},
		{"-15897", "AX: SYSTEM_ERROR"},
		{"-15896", "AY: MULTIPLE_PHYSICAL_TERMINAL"},
		{"-15895", "AZ: PURG_IGNORED"},
		{"-15679", "BA: UNAVAILABLE_DATA"},
		{"-15678", "BB: UNAVAILABLE_DATA_WITH_BACKOUT"},
		{"-15677", "BC: DEADLOCK_WITH_BACKOUT"},
		{"-15663", "BJ: ALL_DATABASES_UNAVAILABLE"},
		{"-15662", "BK: DATABASE_IN_PCB_UNAVAILABLE"},
		{"-15423", "CA: INVALID_COMMAND"},
		{"-15422", "CB: AOI_COMMAND"},
		{"-15421", "CC: COMMAND_RESPONSE_RETURNED"},
		{"-15420", "CD: COMMAND_SECURITY"},
		{"-15419", "CE: MESSAGE_RESCHEDULED"},
		{"-15418", "CF: MESSAGE_QUEUED_PRIOR_TO_LAST_START"},
		{"-15417", "CG: MESSAGE_ORIGINATED_FROM_AOI_EXIT"},
		{"-15416", "CH: AOI_COMMAND_IGNORED"},
		{"-15415", "CI: MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
		{"-15407", "CJ: MESSAGE_FROM_AOI_EXIT_RESCHEDULED"},
		{"-15406", "CK: MESSAGE_QUEUED_PRIOR_FROM_AOI_EXIT"},
		{"-15405", "CL: AOI_EXIT_MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
		{"-15404", "CM: WKAP_INSUFFICIENT"},
		{"-15403", "CN: IOASIZE_TOO_SMALL"},
		{"-15167", "DA: KEY_MODIFICATION"},
		{"-15151", "DJ: SEGMENT_NOT_HELD"},
		{"-15129", "DX: SEGMENT_DELETE_RULE"},
		{"-14655", "FA: DATABASE_ARITHMETIC_OVERFLOW"},
		{"-14653", "FC: INVALID_REQUEST_FOR_SEGMENT"},
		{"-14652", "FD: BMP_DEADLOCK"},
		{"-14651", "FE: FLD_CALL"},
		{"-14650", "FF: MSDB_FREE_SPACE"},
		{"-14649", "FG: FLD_CALL_BUFFER_SPACE"},
		{"-14648", "FH: DEDB_AREA_INACCESSIBLE"},
		{"-14647", "FI: IO_AREA_INACCESSIBLE"},
		{"-14636", "FM: RANDOMIZING_ROUTINE_REQUEST"},
		{"-14635", "FN: FLD_FIELD_NAME"},
		{"-14633", "FP: INVALID_HEXADECIMAL_OR_DECIMAL_DATA"},
		{"-14631", "FR: TOTAL_BUFFER_ALLOCATION_EXCEEDED"},
		{"-14622", "FS: DEDB_AREAS_FULL"},
		{"-14621", "FT: SSA_LIMIT_EXCEEDED"},
		{"-14619", "FV: VERIFY_OPERATION"},
		{"-14618", "FW: BMP_BUFFER_SPACE"},
		{"-14616", "FY: BACKWARD_ACCESS_VIOLATION"},
		{"-14399", "GA: HIERARCHIC_BOUNDARY"},
		{"-14398", "GB: END_OF_DATA"},
		{"-14397", "GC: CROSSING_UOW_BOUNDARY"},
		{"-14396", "GD: UNQUALIFIED_INSERT"},
		{"-14395", "GE: SEGMENT_NOT_FOUND"},
		{"-14393", "GG: INVALID_SEGMENT_POINTER"},
		{"-14382", "GK: DIFFERENT_SEGMENT_TYPE"},
		{"-14381", "GL: INVALID_LOG_CODE"},
		{"-14377", "GP: PARENTAGE_NOT_ESTABLISHED"},
		{"-13879", "II: DUPLICATE_SEGMENT"},
		{"-13849", "IX: SEGMENT_INSERT_RULE"},
		{"-11326", "LB: DUPLICATE_SEGMENT_LOAD"},
		{"-11325", "LC: KEY_SEQUENCE"},
		{"-11324", "LD: PARENT_NOT_LOADED"},
		{"-11323", "LE: SIBLING_SEQUENCE"},
		{"-11047", "MR: RESERVED"},
		{"-10815", "NA: DATABASE_UNAVAILABLE"},
		{"-10811", "NE: SEGMENT_NOT_FOUND"},
		{"-10807", "NI: DUPLICATE_SEGMENT_SECONDARY_INDEX"},
		{"-10797", "NL: LOG_DATASET_DD_MISSING"},
		{"-10794", "NO: INDEX_MAINTENANCE_IO_ERROR"},
		{"-10780", "NU: DATABASE_UNAVAILABLE_FOR_UPDATE"},
		{"-10045", "QC: END_OF_MESSAGES"},
		{"-10044", "QD: END_OF_MESSAGE_SEGMENTS"},
		{"-10043", "QE: CALL_SEQUENCE"},
		{"-10042", "QF: SEGMENT_LENGTH"},
		{"-10040", "QH: TERMINAL_SYMBOLIC_ERROR"},
		{"-9791", "RA: UNMATCHED_TOKEN"},
		{"-9789", "RC: ROLS_UNSUPPORTED_PCB"},
		{"-9753", "RX: SEGMENT_REPLACE_RULE"},
		{"-7487", "SA: SETS_REQUEST_STORAGE_EXCEEDED"},
		{"-7486", "SB: SETS_LEVELS_EXCEEDED"},
		{"-7485", "SC: SETS_UNSUPPORTED_PCB"},
		{"-7448", "SY: SYNC_FAILURE"},
		{"-7231", "TA: PSB_DIRECTORY"},
		{"-7229", "TC: PSB_ALREADY_SCHEDULED"},
		{"-7227", "TE: PSB_INITIALIZATION_ERROR"},
		{"-7225", "TG: TERMINATE_UNSCHEDULED_PSB"},
		{"-7224", "TH: DATABASE_ACCESS_WITH_UNSCHEDULED_PSB"},
		{"-7223", "TI: INVALID_PATH_TO_SEGMENT"},
		{"-7215", "TJ: DLI_NOT_ACTIVE"},
		{"-7213", "TL: SCHEDULING_INTENT_CONFLICT"},
		{"-7211", "TN: INVALID_SDIB"},
		{"-7210", "TO: PATH_REPLACE_ERROR"},
		{"-7209", "TP: INVALID_PCB_NUMBER_OR_PROC_OPTIONS"},
		{"-7207", "TR: XDLIPRE"},
		{"-7192", "TY: DATABASE_NOT_OPEN"},
		{"-7191", "TZ: SEGMENT_EXCEEDS_64K"},
		{"-6973", "UC: CHECKPOINT_WRITTEN_TO_UCF"},
		{"-6951", "UR: PROGRAM_RESTARTED_UNDER_UCF"},
		{"-6942", "US: UCF_STOP"},
		{"-6937", "UX: CHECKPOINT_AND_STOP"},
		{"-6671", "V1: VARIABLE_SEGMENT_LENGTH"},
		{"-6670", "V2: INVALID_SEGMENT_LENGTH"},
		{"-6669", "V3: INVALID_FIELD_LENGTH"},
		{"-6668", "V4: INVALID_VARIABLE_SEGMENTLENGTH"},
		{"-6667", "V5: INVALID_OFFSET"},
		{"-6666", "V6: INVALID_CONCATENATED_KEY_LENGTH"},
		{"-6665", "V7: INVALID_STATISTICS_AREA_LENGTH"},
		{"-6158", "X2: FIRST_INSERT_TO_ALTERNATE_PCB_NOT_SPA"},
		{"-6157", "X3: INVALID_SPA"},
		{"-6156", "X4: INVALID_SPA_DESTINATION"},
		{"-6155", "X5: MULTIPLE_SPAS_PERMESSAGE"},
		{"-6154", "X6: INVALID_SPA_TRANSACTION_CODE"},
		{"-6153", "X7: INVALID_SPA_LENGTH"},
		{"-6152", "X8: SPA_IO_ERROR"},
		{"-6207", "XA: INVALID_SPA_PASS"},
		{"-6206", "XB: INVALID_SPA_RESPOND"},
		{"-6205", "XC: INVALID_Z1_FIELD"},
		{"-6204", "XD: IMS_TERMINATING"},
		{"-6203", "XE: INSERT_SPA_TO_EXPRESS_PCB"},
		{"-6202", "XF: INSERT_TO_SPA_NOT_ALTRESP"},
		{"-6201", "XG: FIXED_LENGTH_SPA_ERROR"},
		{"-6169", "XX: GSAM_ERROR"},
		{"-5903", "Y1: RSTR_ERROR"},

		{"23793", "*1: JNI_CALLBACK_PROBLEM_BEFORE_DLI"},
		{"23794", "*2: JNI_CALLBACK_PROBLEM_AFTER_DLI"},
		{"23795", "*3: MALLOC_FAILED"},
		{"23796", "*4: INVALID_RESOURCE_ADDRESS"},
		{"23797",
		  "*5: CICS LOAD/QUERY FUNCTION FAILED. Run the makefile, which is in the cics/ directory" + " under the IMS Java root install directory"
		},
		{"23798", "*6: INVALID_PCB"},

		{"return:104reason:208",
		  "An invalid PCB name was passed in the AIB.  AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 208"
		},
		{"return:104reason:404",
		  "Invalid function code.  AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 404"
		},
		{"return:108reason:244",
		  "PST posted during abnormal terminate thread processing." + "  No segment returned.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 244"},
		{"return:108reason:540",
		  "No active communication with IMS DB.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 540"
		},
		{"return:108reason:304",
		  "PSB was not found.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 304"
		},

		{"UNKNOWN_ERROR", "Status code: {0}"},
		{"UNKNOWN_ERROR_WITH_AIB", "AIB return code (AIBRETRN): {0} AIB reason code (AIBREASN): {1}"},

		{"DATA_TYPE_NOT_BIGDECIMAL",
		  "{2} is of type {1}.  {0} can be invoked only on columns of type PACKEDDECIMAL OR ZONEDDECIMAL."
		},
		{"INVALID_DB2_SQLJ_DRIVER_NAME", "Invalid DB2 SQLJ/JDBC driver name specified: {0}"},
		{"INVALID_DB2_CONNECTION_URL", "Invalid DB2 connection URL value specified: {0}"},
		{"INVALID_IMS_RESULT_SET", "The IMS result set passed into the getDB2ResultSet method is NULL."},
		{"INVALID_GTT_TYPE",
		  "Invalid global temporary table type specified. Valid types are" + " ResultSetConverter.DECLARED_GLOBAL_TEMP_TABLE and ResultSetConverter.CREATED_GLOBAL_TEMP_TABLE."
		},
		{"INVALID_SQL_DATA_TYPE", "INTERNAL ERROR: Invalid SQL data type: {0}"},
		{"INVALID_DB2_CONNECTION", "The DB2 database connection value is NULL."},
		{"DB2_SQLJ_DRIVER_NAME_NOT_FOUND", "The DB2 SQLJ/JDBC driver class {0} was not found. Exception: {1}"},
		{"INCORRECT_RESULT_SET_HOLDABILITY", "The DB2 connection property {0} was not set to {1}."},
		
		{"SUBFIELDS_TOO_LONG", "The subfield \"{2}\" in the SQL WHERE clause extends beyond the boundaries of the search field \"{0}\" (field name in the DBD is \"{1}\")."},
		{"CONVERSION_ERROR", "There was an error converting the data for the subfield \"{0}\". The subfield is a part of the search field \"{1}\" (field name in the DBD is \"{2}\"). Exception: {3}."},
		{"SUBFIELD_COLLISION", "The subfield \"{2}\" that was provided for the search field \"{0}\" (field name in the DBD is \"{1}\") in the SQL WHERE clause overlaps with another subfield."},

		{"DLI_CONVERSION_WARNING_WRITE",
		  "When setting a value for field {0} in segment {1} the following conversion warning occurred: {2}"},
		{"DLI_CONVERSION_WARNING_READ",
		  "When reading the value in field {0} in segment {1} the following conversion warning occurred: {2}"},

		{"METHOD_NOT_SUPPORTED", "The method {0} is not supported in class {1}."},
		{"INVALID_COMMAND_CODE_AG",
		  "The Server ODBM DDM level does not support command code A and G.  Please install the correct client driver or apply maintenance to your IMS ODBM installation."
		},

		{"IOAREA_LENGTH_NOT_EQUAL",
		  "The retrieved Path ioarea's length does not equal to length of segment/record from the metadata."
		},
		{"PCB_DUPLICATION_DISABLED", "PCB duplication has been disabled."},
		{"NO_AVAILABLE_PCB_SLOTS", "No available PCB slots."},

		{"CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR", "Cannot navigate a closed segment cursor."},
		{"SEGMENTCURSOR_POSITION_NOT_ESTABLISHED", "Position has not yet been established on SegmentCursor."},
		{"FUNCTION_NOT_SUPPORTED", "The function is not supported."},

		{"CLOBTYPE_UNSUPPORTED", "The Clob data type specified for field \"{0}\" is not supported."},
		{"CLOB_NOT_MATCH_VERSION", "CLOB does not match internal structure - incorrect version number."},
		{"CLOB_IS_CLOSED",
		  "The Clob has been closed because result set processing has moved on to the next element (ResultSet.next() was called).  When processing moves to the next element any currently opened Clobs and their associated streams are closed."
		},
		{"BLOB_IS_CLOSED",
		  "The Blob has been closed because result set processing has moved on to the next element (ResultSet.next() was called).  When processing moves to the next element any currently opened Blobs and their associated streams are closed."
		},
		{"READER_IS_CLOSED", "The Reader for Clob or Blob processing has been closed."},
		{"BLOB_NOT_MATCH_VERSION", "BLOB does not match internal structure - incorrect version number."},
		{"BLOB_READ_EXCEPTION", "read() on InOutStream returned."},
		{"BLOB_VERSION_NOT_SUPPORTED", "Only BLOB version 0 1 is currently supported.  Found version: {0} {1}."},
		{"CLOB_VERSION_NOT_SUPPORTED", "Only CLOB version 0 1 is currently supported.  Found version: {0} {1}."},
		{"XMLCONVERTER_NULL", "Null values are not supported for this class."},
		{"COULD_NOT_REPOSITION", "Could not reposition back during XML Column processing."},
		{"ATTRIBUTE_MUST_BE_SIMPLETYPE", "An Attributes may only have a child of type SimpleDataType."},
		{"DUPLICATE_PARTICLE_ERROR", "Internal Error duplicating Particle during particle tree builder: "},
		{"ELEMENT_NULL_SIMPLEMODEL", "Element's child is null where either SimpleDataType or ModelGroup is expected."},
		{"FIELD_LOOKUP_ERROR", "Error looking up {0} in segment {1}."},
		{"REPEATFIELDS_NOT_ALLOWED", "Repeat Fields are only allowed on simple elements."},
		{"ERROR_MAPPING_XML", "Error mapping XML Schema to IMS: "},
		{"GETQNAME_MODELGROUP", "getQName not supported on ModelGroup."},
		{"GETVALUE_INTACT_READER", "getValue(Class) on INTACT only supports Reader."},
		{"GETSTRINGVALUE_NONSIMPLETYPE", "getStringValue on non-SimpleDataType Particles Not supported."},
		{"REPEATING_WILDCARDS", "Repeating Wildcards are not yet supported."},
		{"CANNOT_FIND_TOPLEVEL_ELEMENT_CASE", "Cannot find topLevelElement in xsd because Case is wrong."},
		{"CANNOT_FIND_TOPLEVEL_ELEMENT", "Cannot find topLevelElement in xsd."},
		{"CANNOT_FIND_TOPLEVEL_ELEMENT_NAME", "Could not find top level element: {0}."},
		{"MALFORMED_XSD", "Malformed XSD Annotation: {0}."},
		{"UNIDENTIFIED_ANNOTATION_SEGMENT", "Unidentified ims annotation attribute on ims:segment: {0}."},
		{"FALIED_PARSE_SCHEMA", "Failed to parse XML Schema: {0}."},
		{"UNIDENTIFIED_IMS_ANNOTATION", "Unidentified ims annotation: <{0}>."},
		{"INDICATOR_NOT_SUPPORTED", "Indicator annotation not yet supported."},
		{"UNIDENTIFIED_ANNOTATION_ATTRIBUTE_FIELD", "Unidentified ims annotation attribute on ims:field >>{0}<< check spaces."},
		{"UNIDENTIFIED_ANNOTATION_ATTRIBUTE", "Unidentified ims annotation attribute on {0}."},
		{"UNIDENTIFIED_ANNOTATION_ELEMENT", "Unidentified ims annotation element in {0}."},
		{"MALFORMED_INTACT_ANNOTATION", "Malformed Intact Annotation: {0}."},
		{"WILDCARD_IGNORE_INTACT", "Wildcard Particles must be declared ignored or intact(inclusive)."},
		{"UNIDENTIFIED_INTACT_ANNOTATION", "Unidentified ims intact annotation type: {0}."},
		{"MALFORMED_SIDESEGMENT_ANNOTATION", "Malformed Side Segment Annotation: {0}."},
		{"UNIDENTIFIED_ANNOTATION_SIDESEGMENT", "Unidentified ims annotation in the sideseg definition: {0}."},
		{"INTACT_ANNOTATION_MISSING_MALFORMED", "Intact annotation with missing or malformed ''{0}''"},
		{"SEGMENT_NOT_FOUND_XMLDB", "Segment not found corresponding to: {0}."},
		{"FALIED_PARSE_ANNOTATION", "Failed to parse ims annotations: {0}."},
		{"COMPLEXTYPE_MODELGROUP", "ComplexType doesn't directly have element, only througH modelGroup."},
		{"UNRECOGNIZED_WHITESPACE", "Unrecognized whitespace facet: {0}."},
		{"SIMPLETYPE_UNION_NOT_SUPPORTED", "SimpleDataType Lists are not supported."},
		{"MODELGROUP_ERROR", "ModelGroup has no annotation and is not minOccurs=\"1\" maxOccurs=\"1\"."},
		{"WILDCARD_UNDER_MODELGROUP_ELEMENT", "Wildcards can only be under ModelGroup or Element Particles."},
		{"WILDCARD_CANNOT_REPEAT", "Wildcards cannot repeat as of the current implementation."},
		{"COMPLEXTYPE_ATTRIBUTE", "You cannot have a complex type attribute."},
		{"UNKNOWN_PARTICLE_TYPE", "Unknown Particle Type: {0}."},
		{"STARTDOCUMENT_INTACT", "Got a startDocument() in an Intact Section."},
		{"OUT_INTACT", "Should have jumped out of Intact by now."},
		{"ENDDOCUMENT_INTACT", "Got an endDocument() in an Intact Section."},
		{"UNKNOWN_NODETYPE_XPATH", "Unknown Node Type on XPath expression: ."},
		{"SIDESEGMENT_XPATH", "Side Segment XPath expression: ''{0}'' is absolute.  Must be relative to the declared element."},
		{"NO_CURRENT_ENTITY", "There is no current entity."},
		{"NO_ENTITY_READER", "There is no current entity reader."},
		{"FAILURE_SETUP_SIDESEGMENTS", "Failure setting up to build side segments on intact element ''{0}."},
		{"FAILURE_TEARDOWN_SIDESEGMENTS", "Failure tearing down from building side segments on intact element ''{0}."},
		{"ATTIBUTE_INTACT_STORAGE", "Attributes on Intact Storage not supported yet."},
		{"NO_XMS_DOCHANDLER", "Internal Error: No XMS Document Handler Available."},
		{"INVALID_RESPONSE_XMS_DOCHANDLER", "Internal Error: Invalid response from XMS Document Handler."},
		{"STARTED_PARSING_FILLTOPSEGMENT", "We have already started parsing - cannot call fillTopSegment now."},
		{"TOPSEGMENT_CANNOT_FILL", "This topSegment cannot be filled by this XML."},
		{"PARSED_DOC_INVALID", "Parsed Document is invalid at line: {0}."},
		{"NONINSERTION_SEGMENT_QUEUE", "Non insertion Segment should not have been put on this queue."},
		{"UNMODIFIED_SEGMENT_QUEUE", "Unmodified Segment should not have been put on this queue."},
		{"INVALID_INSERT_STATE", "Internal Error: Invalid state for nextSegment: ."},
		{"GETELEMENTTYPE_NOT_SUPPORTED", "getElementType(String elementName) is not implemented yet."},
		{"ROOTSEGMENT_NOT_MATCH", "Root segment found: {0} does not match that to fill: {1} or PCB: {2}."},
		{"CANNOT_START_FIELD", "Cannot start field ''{0}'' when currently inside field ''{1}''."},
		{"DONT_KNOW_FIELD_ASSIGN", "Don't know what field to assign the value of ''{0}'' into; double check XML Schema mapping."},
		{"FIELDVALUE_IN_CLOB", "Attempted to make fieldValue call within an Clob."},
		{"CLOBVALUE_NOT_IN_CLOBFIELD", "Made a clobValue call while not in a Clob field."},
		{"SIDESEGMENT_INTANCT_NOT_SUPPORTED", "Side Segment for Intact isn't supported yet for Universal XMLDB."},
		{"CANNOT_END_FIELD_NEVER_OPENED", "Cannot end field ''{0}'' that was never opened."},
		{"CANNOT_END_FIELD_INSIDE", "Cannot end field ''{0}'' while inside field ''{1}''."},
		{"UNKNOWN_XMSSEGMENT_STATE", "Internal error. Unknown XMSSegmentWrapper State: {0}."},
		{"CANNOT_END_SEGMENT", "Cannot end segment: {0} while referencing segment: {1}."},
		{"NO_CURRENT_ENTITY", "There is no current entity."},
		{"NO_CURRENT_ENTITY_READER", "There is no current entity reader."},
		{"XMLSCHEMA_INCORRECTLY_RESOLVED",
		  "XML Schema was incorrectly resolved. Attempted to load from file system: {0}. " + "Make sure this file exists in the filesystem."
		},
		{"XMLSCHEMA_CANNOT_RESOLVED",
		  "XML Schema could not be resolved. Attempted to load from file system: {0}. " + "Make sure this file exists in the filesystem."
		},
		{"SIZE_XMSINTACTENTITYSNOOP", "Internal Error: size problem with XMSIntactEntitySnoop."},
		{"VALIDATE_ON_RETRIEVE", "Validate on retrieve not yet supported."},
		{"ROOTSEGMENT_ELEMENT", "Root Segment ''{0}'' must be headed by an Element Particle."},
		{"INPUTSTREAM_CLOSED", "InputStream has been closed."},
		{"READER_CLOSED", "Reader has been closed."},
		{"QNAME_NULL", "QName was null, it shouldn't be."},
		{"URI_ALREADY_REGISTERED",
		  "The URI: ''{0}'' is already registered as DRA:''{1}'' PSB:''{2}'' PCB:''{3}''" + " and is attempting to be reregistered" + " as DRA:''{4}'' PSB:''{5}'' PCB:''{6}'')."
		},
		{"URI_NOT_REGISTERED", "The URI: ''{0}'' has not yet been registered."},
		{"DEFAULT_MAPPING", "Default XMLDB mapping not setup yet."},
		{"SSA_BYTE_LENGTH_EXCEEDED",
		  "Maximum bytes exceeded for an SSA. ''{0}'' allowed. Current SSA is ''{1}'' bytes. " + "Simplify query or issue multiple queries to reduce length is recommended."
		},
		{"SSA_QUALS_ALLOWED_EXCEEDED",
		  "Maximum number of qualificaiton statements exceeded. ''{0}'' allowed. Current query " + "contains ''{1}'' qualification statements. Simplify query or issue multiple queries " + "to reduce length is recommended."
		},
		{"CANNOT_FIND_SI_SEARCH_FIELD",
		"Cannot find search field ''{0}'' for secondary index ''{1}''. Double check your metadata source to ensure that the source field has been previously defined."}
	};

	/**
	 * Holds the bundle returned by the first getIMSBundle call and is null until then. Nothing in
	 * this class resets it, so the default locale in force at that first call decides which bundle
	 * every later caller receives.
	 */
	static DLIErrorMessages imsBundle = null;

	/**
	 * ListResourceBundle calls this to build its map from keys to texts when a key is first
	 * requested. The one shared static array is returned, so every instance of this class reports
	 * the same rows.
	 */
	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * Returns the cached bundle, resolving it on the first call only; later calls just read the
	 * static field.
	 */
	public static DLIErrorMessages getIMSBundle() {
		// getBundle receives the fully qualified name of this class, so ResourceBundle resolves it
		// for the default locale by loading and instantiating a class of that name. The result is
		// cast back to DLIErrorMessages so the two-argument getString below can be reached on it.
		// ResourceBundle also caches what getBundle loads; the static field saves repeating that
		// lookup on each call.
		if (imsBundle == null)
			imsBundle = (DLIErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.dli.DLIErrorMessages");
		// Once the field is set, the same object comes back on every call, even if the default
		// locale changes later.
		return imsBundle;
	}

	/**
	 * Combines a stored pattern with the caller's values. The key must exist, or the inherited
	 * getString throws MissingResourceException. inserts must be a non-null array because the loop
	 * reads its length, though it may be empty. Example: getString("FIELD_NOT_FOUND", new Object[]
	 * {"NAME", "ROOTSEG"}) returns "The field NAME was not found in the segment ROOTSEG."
	 */
	public String getString(String key, Object[] inserts) {
		// The inherited ResourceBundle.getString finds the key through handleGetObject, which
		// ListResourceBundle answers from the rows of contents, and casts the value to String.
		// Matching is exact and case-sensitive. Passing "0" yields "NO_STATUS_CODE", and an AIB
		// lookup must use the exact form "return:104reason:404", with no spaces.
		String message = getString(key);
		// Visits every element so that the final text shows the word null wherever a null value
		// was passed. With an empty array the loop does nothing. Any placeholder in the pattern
		// then has no value, and MessageFormat leaves it in the output as written, so
		// UNKNOWN_ERROR with no inserts yields "Status code: {0}".
		for (int i = 0; i < inserts.length; i++) {
			// Only null elements are replaced; every other value, including an empty string,
			// passes through untouched.
			if (inserts[i] == null) {
				// The replacement is written into the caller's own array. After the call that slot
				// holds the String "null" instead of null, and a caller that reuses the array sees
				// the change.
				inserts[i] = "null";
			}
		}

		// MessageFormat.format uses the default locale. A Number insert goes through that locale's
		// number format, so an Integer 12000 appears as 12,000 under an English locale; a Date
		// uses a date-time format, and other objects use toString. Inserts beyond the highest
		// placeholder index are ignored; INTERNAL_ERROR_READING_LL, for instance, never prints
		// inserts[0]. In the patterns, two apostrophes print as one, so "value''s" becomes
		// value's. A single apostrophe starts quoted text, in which braces are not treated as
		// placeholders.
		return MessageFormat.format(message, inserts);
	}
}
