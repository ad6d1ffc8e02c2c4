/*
 * Supplies the IMS driver's user-facing message text as a Java resource bundle. A static table
 * pairs each lookup key with a text pattern, and the inherited ResourceBundle machinery resolves
 * keys against it. Callers get one cached bundle from getIMSBundle. They then either read raw text
 * with the inherited getString(key) or call getString(key, inserts), which fetches the pattern and
 * fills its {0}, {1} placeholders through java.text.MessageFormat. The table holds symbolic
 * message keys first, then texts keyed by numeric status values, by AIB return/reason pairs and by
 * further symbolic keys. The cached instance is static state shared by every caller in the class
 * loader.
 */
package com.ibm.ims.dli;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the key-to-text lookup, the MissingResourceException for unknown
 * keys and the parent-chain search for localized variants all come from the library. The class
 * itself adds only the table, a cached instance and a formatting overload. A class with this base
 * name plus a locale suffix would be a candidate that ResourceBundle.getBundle considers for that
 * locale.
 */
public class DLIErrorMessages extends ListResourceBundle {
		
	/**
	 * Each row is a two-element array of key and pattern. ListResourceBundle rejects a null key or
	 * value with NullPointerException and needs every key to be a String. The library copies the
	 * rows into a hash map in array order, so when a key occurs in more than one row, getString
	 * returns the last row's text. Placeholder numbers need not appear in order or all be present:
	 * SEGMENT_NOT_FOUND prints {1} before {0}, so the caller's first insert is the PCB name. Keys
	 * match exactly and case-sensitively, including numeric-looking keys such as "0" and the
	 * "return:...reason:..." forms.
	 */
	static final Object[][] contents = {
		// LOCALIZE THE CONTENTS, BUT IGNORE THE INSERT STRINGS WHICH 
		// ARE DENOTED BY {0}, {1}, ETC
		{"LOG_BUILD_NUMBER",					// 0
			"IMS Universal Drivers build number: {0}"},
		{"LOG_LEVEL",							// 1
			"IMS Universal Drivers Logger: {0} Level: {1}"},
		{"FIELD_CONVERSION",					// 2
			"An error occurred converting the field {0} in segment {1}: {2}"},
		{"FIELD_CONVERSION_NO_SEGMENT",			// 3
			"An error occurred converting the field {0}: {1}"},
		{"DUPLICATE_COLUMN_NAME_IN_TABLE",		// 4
			"The segment {0} contains a duplicate field name: {1}"},
		{"DUPLICATE_COLUMN_NAME",				// 5
			"The field {0} exists more than once in the same segment."},
		{"TRAN_PROTO_ERROR",					// 6
			"Transactional protocol violation. Current transactional state: {0} Transactional command issued: {1}"},
		{"BAD_CALL_INVALID_STATE_XA",			// 7
			"The method {0} may not be called while in a global (XA) unit of work."},
		{"BAD_CALL_INVALID_STATE_EXTERNAL",		// 8
			"The method {0} may not be called while in an externally managed unit of work."},
		{"FIELD_OUT_OF_BOUNDS",					// 9
			"A requested field {0} was not found in the segment {1}. " +
			"It is beyond the length of the data returned. " +
			"Field offset={2}   Field length={3}    Data length={4}."},
		{"INVALID_PCB_NAME",					// 10
			"The PCB name {0} was not found in the PSB {1} for database url {2}."},
		{"SEGMENT_NOT_FOUND",					// 11
			"The segment {1} was not found in the metadata associated with PCB {0}. " +
			"Check that both the segment and PCB name exist in the metadata."},
		{"NO_PATH_FOUND",						// 12
			"No path was found from segment {1} to segment {0} in the metadata associated with PCB {2}."},
		{"INVALID_DB_URL",						// 13
			"An error occurred accessing the database URL: {0}. {1}"},
		{"INVALID_DBVIEW",						// 14
			"\"{0}\" encountered while loading the metadata class: \"{1}\". " +
			"User response: Ensure that the fully qualified name of the metadata class is properly " +
			"specified. " +
			"Ensure that the location of the metadata class file is correctly specified " +
			"in the runtime classpath. " +
			"If you have specified the optional property \"dbViewLocation\" " +
			"ensure that the path you have provided either specifies a jar file containing " +
			"the metadata class or a directory containing the root package of the compiled class file."},
		{"INVALID_XML_METADATA_SOURCE_E4D",		// 15
				"Metadata XML file \"{0}\" not found. " +
				"Optional property \"xmlMetadataLocation\" must point to a directory containing " +
				"two subdirectories \"PSB\" and \"DBD.\" " +
				"\"PSB\" must contain PSB xml files with naming convention <psbName>.psb. " +
				"\"DBD\" must contain DBD xml files with naming convention <dbdName>.dbd."},
		{"XML_METADATA_SOURCE_E4D_LOADED",		// 16
			"Metadata loaded from: \"{0}\". " +
			"This is not a recommended solution for a production environment. " +
			"After testing is completed using local metadata, the metadata should then " +
			"be populated into the IMS Catalog. Production level solutions should be " +
			"loading metadata dynamically from the IMS Catalog at runtime."},
		{"INVALID_XML_METADATA_SOURCE",			// 17
			"Metadata XML file for {0} \"{1}\" not found. " +
			"An xml file named \"<{2}Name>.xml\" must be included in the classpath."},
		{"INVALID_USER_TYPE_CONVERTER", 		// 18
				"\"{0}\" encountered while loading the user type converter class: \"{1}\". " +
				"User response: Ensure that the fully qualified name of the user type converter class is properly " +
				"specified. " +
				"Ensure that the location of the user type converter class file is correctly specified " +
				"in the runtime classpath."},
		{"INVALID_USER_TYPE_CONVERTER_SPEC", 	// 19
				"Specification problem encountered while loading the user type converter class: \"{0}\". " +
				"User response: Ensure that the name of the user type converter class is specified as " +
				"\"class://<fully qualified class name>\" in the USERTYPECONVERTER parameter of the DFSMARSH DBD macro. " +
				"If using IMS Explorer for Development, modify the user type converter class name using the " +
				"\"Edit Field\" wizard."},
		{"UNEXPECTED_ERROR",					// 20
			"Unexpected internal error - {0}: {1}"},
		{"INVALID_IOMSG_URL",					// 21
			"The IOMessage URL {0} is invalid: {1}"},
		{"FIELD_NOT_FOUND",						// 22
			"The field {0} was not found in the segment {1}."},
		{"FIELD_NOT_FOUND_WITH_ERROR",			// 23
			"The field {0} was not found in the segment {1}: {2}"},
		{"LLFIELD_NOT_FOUND",					//24
			"The variable length segment {0} does not have a proper length field defined of data type BINARY or SHORT at offset=1 and length=2"},
		{"SSA_QUAL_CONVERSION_ERROR",			// 25
			"An error occurred converting the field {0} in segment {1}: {2}"},
		{"INVALID_COMMAND_CODE",				// 26
			"The command code {0} is not a valid command code. Must use one of the defined SSAList command code constants."},
		{"INVALID_COMMAND_CODE_O",				// 27
			"An attempt was made to search on a non-searchable field \"{0}\" using command code 'O'. " +
			"It is recommended for V12 and higher that the latest IMS maintenance is applied to allow " +
			"for search by offset. For IMS V11, it is recommend that the field is defined as searchable."},
		{"INVALID_COMMAND_CODE_O_WITH_SIGN_COMPARE",// 28
			"A range qualification was made against a decimal field \"{0}\" using command code 'O'. " +
			"It is recommended for V12 and higher that the latest IMS maintenance is applied to allow " +
			"for search by offset. Otherwise, set the connection property 'signCompare' = 'false'."},
		{"INVALID_COMMAND_CODE_O_LL_UNSEARCHABLE",// 29
			"LL field is not defined as an IMS searchable field. {0}"},
		{"INVALID_LOCK_CLASS",					// 30
			"The lock class {0} is not a valid lock class."},
		{"SSA_CONVERSION_ERROR",				// 31
			"An error occurred converting the SSA for segment {0}: {1}"},
		{"SSA_SEGMENT_NOT_IN_LIST",				// 32
			"There is no SSA in this SSAList representing segment {0}. " +
			"The SSAList consists of SSAs representing the following segments: {1}."},
		{"SSA_NOT_IN_LIST",						// 33
			"There is no SSA at level {0} in the SSAList."},
		{"INVALID_SSA_INSERT_FORMAT",			// 34
			"Preparing to insert segment {0} in the database, but the SSA representing that segment is not unqualified."},
		{"DUPLICATE_PREPARED_VALUE",			// 35
			"A prepared value with the name {0} already exists."},
		{"CANNOT_LOAD_REMOTE_PCB_IMPL",			// 36
			"Unable to load the appropriate PCB implementation. Ensure classpath contains all necessary jar files."},
		{"SEGMENT_NOT_IN_PATH",					//37
			"The segment {0} is not in the database path. The path consists of the following segments: {1}."},
		{"FIELD_NOT_MARKED_FOR_RETRIEVAL",		//38
			"The field {0} is in the segment {1} but was not marked for retrieval."},
		{"CANNOT_LOAD_REMOTE_PSB_IMPL",			//39
			"Unable to load the appropriate remote PSB implementation. Ensure classpath contains all necessary jar files."},
		{"CANNOT_LOAD_T2_PSB_IMPL",			//40
			"Unable to load the appropriate T2 PSB implementation. Ensure classpath contains all necessary jar files."},
		{"PROBLEM_INVOKING_PSB",				//41
			"An error occurred accessing the PSB: {0}"},
		{"PROBLEM_INVOKING_PSB_WITH_CAUSE",     //42
			"An error occurred accessing the PSB: {0}.  Cause: {1}."},
		{"PROBLEM_IN_PSB_CTOR",					//43
			"An error occurred processing the PSB: {0}"},
		{"INVALID_RELATIONAL_OP",				// 44
			"The relational operator {0} is not a valid operator. Must use one of the defined SSAList relational operator constants."},
		{"INVALID_BOOLEAN_OP",					// 45
			"The boolean operator {0} is not a valid operator. Must use one of the defined SSAList boolean operator constants."},
		{"SECOND_INITIAL_QUAL_ADDED",			// 46
			"There has already been an initial qualification statement added to this SSA. " +
			"You must use SSAList.appendQualification() to add additional qualification statements."},
		{"INITIAL_QUAL_NOT_ADDED",				// 47
			"An initial qualification statement has not been added to this SSA first. " +
			"You cannot append a qualification until an initial one has been added. " +
			"You must use SSAList.addInitialQualification() to add the initial qualification statement."},
		{"PREPARED_VALUE_NOT_SET",				// 48
			"There was no value set for the prepared value with the name {0}."},
		{"FIELD_AMBIGUITY",						// 49
			"The field name {0} is ambiguous.  It exists in both segments {1} and {2}.  " +
			"Specify the name of the segment in the request to remove the ambiguity."},
		{"INVALID_ROW",							// 50
			"The cursor is not on a valid row. Either Path.next() was not called or there was no data returned " +
			"from the DLI call. Check AIB for status."},
		{"SEGMENT_NOT_FOUND_IN_PSB",			// 51
			"The segment {0} was not found in the metadata associated with PSB {1}."},
		{"SEGMENT_AMBIGUITY",					// 52
			"The segment {0} is ambiguous.  It exists in multiple PCBs in the PSB {1}."},
		{"COMMAND_CODE_C_WITH_QUALS",			// 53
			"Invalid SSA: An SSA cannot use a concatenated key (command code C) and qualification statements."},
		{"INVALID_SEARCH_FIELD",				// 54
			"The field {0} in database segment {1} is not a searchable field."},
		{"FIELD_NOT_FOUND_NO_SEGMENT_NAME",		// 55
			"Unknown column name (field): {0}."},
		{"CONNECTION_INVALID",					// 56
			"The database connection is no longer valid."},
		{"CONN_SPEC_VALUE_INVALID",				// 57
			"The value {0} for property {1} is not valid."},
		{"ILLEGAL_INSERT_KEY_NOT_SET",			// 58
			"Key fields must be set prior to an insert into the database.  The field {0} in segment {1} was not set."},
		{"DRIVERTYPE_NOT_SET",					// 59
			"The DriverType property was not set."},
		{"PCB_CLOSED",							// 60
			"The PCB has been closed."},
		{"NO_PRIOR_HOLD_CALL",					// 61
			"A DLI HOLD call (GHU, GHN, GHNP) was either not successful, " +
			"did not use the same SSAList or was not the most recent DLI call prior to " +
			"the {0} call."},
		{"NULL_PATH_PROVIDED",					// 62
			"A DLI {0} call was attempted with a null Path."},
		{"WRONG_PATH_TYPE",						// 63
			"An invalid path type using method \"{0}\" was provided. " +
			"A path must be provided that was obtained using method {1}."},
		{"OUTSIDE_UOW",							// 64
			"When a transaction is of type XA, cannot do database activity outside the Unit of Work (UOW)."},
		{"SI_WITHOUT_SEARCH_FIELD_NAME",		// 65
			"The secondary index field \"{0}\" was created in the metadata, and its actual name as defined " +
			"in the DBD was not provided."},
		{"ALIAS_TOO_LONG",						// 66
			"Datastore name too long. The IMS datastore name must not exceed 4 bytes.  Value specified is: {0}"},
		{"INVALID_MD_URL",						// 67
			"The metadata URL {0} is invalid.  It must begin with 'class://'"},
		{"SQUASHED_EXCEPTION_ON_DE",			// 68
			"An internal error occurred during disconnect event cleanup."},
		{"UPDATE_NO_MODIFIED_FIELDS",			// 69
			"The replace function was invoked, but there are no modified fields in the Path"},
		{"INVALID_RETRIEVE_FIELD",
				"The field {0} is a secondary index field. Secondary index fields are only for search," +
				" and cannot be retrieved or updated."},						//70
		{"INTERNAL_ERROR_WRITING_LL",
				"Internal error writing LL value of {0}. Column (field) {1}; Table (segment) {2}; Error: {3}"},
		{"INVALID_BATCH_UPDATE_CC_D",
				"Invalid batch update. The SSA for segment {1} cannot have command code D. The " +
				"batch update is targeting segment {0} and its children and does not include segment {1}."},
		{"INTERNAL_ERROR_RTRVFLDREL_NO_SEGMENTS",		//73
				"Internal Error: No segments defined in path"},
		{"INTERNAL_ERROR_RTRVFLDREL_FIELD_NOT_FOUND",		//74
				"Internal Error: Requested field not found in path"},
		{"INTERNAL_ERROR_RTRVFLDREL_SEGMENT_NOT_FOUND",		//75
				"Internal Error: Requested segment not found in path"},
		{"INVALID_INSERT_SINGLE_FIELD_BEYOND_LL",		//76
			"Invalid {0}. The table (segment) {1} is variable length. The row (segment instance) being " +
			 "set has a specified length of {2}. A value for column (field) {3} " +
			 "with offset {4} and length {5} was set which extends beyond the length of the row."},
		{"INVALID_INSERT_FIELDS_BEYOND_LL",			//77
			"Invalid {0}. The table (segment) {1} is variable length. The row (segment instance) being " +
			 "set has a specified length of {2}. One or more of the following columns (fields) was set " +
			 "which extend beyond the length of the row: {3}.  Each column is at offset {4} with " +
			 "length {5}."},
		{"INTERNAL_ERROR_READING_LL",
				"Internal error reading LL value. Column (field) {1}; Table (segment) {2}; Error: {3}"},	// 78
		{"INTERNAL_ERROR_READING_LL_NOFLD",	 // 79
			"Internal error reading LL value. Table (segment) {1}; Error: {2}"},
		{"INTERNAL_ERROR_BAD_LLVALUE",			// 80
			"Internal error bad LL value. Table (segment) {1}; LL value = {2}"},
		{"INVALID_PROPERTY_DATA_TYPE",					// 81
			"The value of property {0} was set to be of type {2}. Needs to be of type {1}."},
		{"STRING_TRUNCATION_ERROR_WRITE",				// 82
			"Error on write operation converting a value of type \"java.lang.String\" length {0} to an " +
		    "IMS field of type \"CHAR\" or \"VARCHAR\" length {1}. " +
		    "The submitted value length is greater than the IMS field length."},
		{"DATA_TRUNCATION_ERROR_WRITE",					// 83
			"Error on write operation converting a value of type \"{0}\" to an " +
		    "IMS field of type \"{1}\". " +
		    "The submitted value length {2} does not match the IMS field length {3}."},  
		{"DATA_TRUNCATION_WARNING_WRITE",				// 84
			"Warning situation occurs when converting a value of type \"{0}\" to an " +
		    "IMS field of type \"{1}\".  " +
		    "Value truncation may occur causing a possible loss of data."},
		{"DATA_TRUNCATION_WARNING_READ",				// 85
			"Warning situation occurs when converting an IMS field value of " +
			"type \"{0}\" to a Java variable of type \"{1}\".  " +
		    "Value truncation may occur causing a possible loss of data."}, 
		{"DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",	// 86
			"Error on write operation assigning the value \"{0}\" " +
			"to an IMS field of type \"{1}\". " +
			"The narrowing conversion would cause a loss of the value\'\'s magnitude and/or sign."}, 
		{"DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE",		// 87
			"Error on write operation assigning the value \"{0}\" " +
			"to an IMS field of type \"{1}\". " +
			"The narrowing conversion would cause a loss of the value\'\'s magnitude."}, 
		{"DATA_TRUNCATION_ERROR_READ_UNSIGNED_VALUE",	// 88
			"Error converting the value of type \"{0}\" to type \"{1}\". " +
			"Value exceeds the max value {2} for type \"{1}\". Value is truncated to be {2}."},
		{"DATA_INTEGRITY_NEGATIVE_VALUE_TO_UNSIGNED",	// 89
			"Data integrity error on write. A negative value can not be set for type \"{0}\""}, 
		{"DATA_INTEGRITY_EXCEED_MAX_VALUE_UNSIGNED",	// 90
			"Data integrity error on write. Attempted to write the value {0} to type \"{1}\""+
			" which can only support a max value of {2}."}, 
		{"PACDEC_CONVERTER_BAD_SIGNBYTE",				// 91
			"Invalid sign nibble in PackedDecimalConverter: {0}."},
		{"ZONEDEC_CONVERTER_BAD_SIGNBYTE",				// 92
			"Invalid sign nibble in ZonedDecimalConverter: {0}."},
		{"DLL_LOAD_FAILED",								// 93
			"Error loading {1} bit version of the native library. Either libJavTDLI.so or libJavTDLI_64.so not found in LIBPATH. Exception: {0}"},
		{"SETO_JAVAINIT_FAILED",								// 94
			"Error in issuing SETO JAVAINIT call"},
		{"SSAL[]",								// 95
				"ssaL[{0}]"},
		{"BIG_DECIMAL_WRITE_OVERFLOW",					// 96
			"Overflow attempting to store the packed or zoned decimal value {1}. Format of field: {0}"},
		{"BIG_DECIMAL_INVALID_PRECISION",				// 97
			"The packed or zoned decimal field has an unsupported precision: {0}"},
		{"INVALID_PICTURE_STRING",
				"A packed or zoned decimal field has an unsupported character in the picture string: {0}"},	//98									
		{"PAD_CHAR_NOT_MATCH_FIELD_LENGTH",				// 99
				"The field being stored is {0} bytes long.  " +
				"The field needs to be padded with whitespace characters as the converted data " +
				"being stored is only {1} bytes in length.  " +
				"The whitespace character is {2} bytes long when using encoding {3}.  " +
				"The number of bytes remaining to be padded with whitespace " +
				"characters is {4}, which is not divisible by the whitespace " +
				"character length. This precludes proper whitespace padding " +
				"for the remainder of the field.  " + 
				"Please check the defined length of the field to ensure that it " +
				"can correctly contain string values converted using the specified " +
				"encoding."},
				{"DATA_TRUNCATION",								// 100
					"Data may have been truncated.  Possible loss of data."},
				{"DATA_TRUNCATION_WARNING",					// 101
					"Data in the column (field) \"{0}\" may have been truncated.  Possible loss of data."},
				
		{"UNSUPPORTED_ENCODING", 
			"Character encoding \"{0}\" is not supported."},				// 102
		{"INVALID_STARTING_OFFSET",
			"The starting offset of {1} for field {0} is invalid."},		// 103
		{"INVALID_LENGTH",
			"The length of {1} specified for field {0} is invalid."},		// 104
		{"UNSUPPORTED_TYPE",
			"The data type specified for field \"{0}\" is not valid."},		// 105
		{"ILLEGAL_CONVERSION",
			"Cannot convert from \"{0}\" to \"{1}\"."},						// 106
		{"NESTED_FIELD_NOT_A_TYPELIST",
			"The field \"{0}\" is not a nested field.  It does not contain subfields."}, // 107
		{"FINAL_FIELD_A_TYPELIST",
			"The field \"{0}\" is a nested field.  It cannot be accessed directly."},  // 108
		{"INVALID_NESTED_FIELD",
			"An error has occurred during the processing of \"{0}\"." +
			"  Check to ensure the syntax is correct."}, // 109
		{"NUMBER_OUT_OF_RANGE",
			"The number is outside of the range for a double precision S/390 Float."}, // 110
		{"STRING_DATA_TRUNCATION",
			"Right truncation occurred because character data was too large.  SQLSTATE=22001."}, // 111
		{"NULL_TYPE_QUALIFIER",
			"Invalid Type Qualifier \"null\" in field \"{0}\"."}, // 112
		{"INVALID_ENVIRONMENT",
			"An invalid environment was detected."}, // 113
		{"INVALID_ENVIRONMENT_CICS",
			"All supported environments (IMS, WebSphere, DB2, CICS) " +
			"were checked.  There was an exception checking for the CICS " + 
			"environment: {0}."},  // 114
		{"SEGMENT_LENGTH_TOO_SMALL",
			"The segment \"{0}\" has a total length of \"{1}\" that is too small for the " +
			"field \"{2}\"."}, // 115
		{"INVALID_BINARY_LENGTH",
			"The column (field) \"{0}\" was set with a byte array of length {1} " +
			"which is shorter than its defined length of {2} bytes."}, // 116
		{"PARSE_EXCEPTION",
			"An error occurred parsing a Date, Time, or Timestamp from a String.  {0}"}, // 117
		{"SQL_KEYWORD_NOT_ALLOWED",
			"{0} is a reserved SQL keyword and cannot be used for a segment or field name."}, // 118
		{"BAD_INDEX",
			"There is not a field at the specified index: {0}."}, // 119
		{"NO_PSB_NAME",
			"There is no PSB name specified."}, // 120
		{"NO_DRA_NAME",
			"There is no DRA name specified."}, // 121
		{"AJ_WITH_SEGMENT_LEVEL",
			"An AJ status code was received.  The segment level number is {0}."}, // 122
		{"INVALID_NO_SSALIST_IN_T2_BATCH_DELETE",					//123
			"Internal Error - Invalid Number of SSALists in Type 2 Batch Delete. SSALists: "},						  
		{"INVALID_NO_SSALIST_IN_T2_BATCH_RETRIEVE",					//124
			"Internal Error - Invalid Number of SSALists in Type 2 Batch Retrieve. SSALists: "}, 
		{"INVALID_NO_SSALIST_IN_T2_BATCH_UPDATE",					//125
			"Internal Error - Invalid Number of SSALists in Type 2 Batch Update. SSALists: "},
		{"64_BITMODE_WAS_ONLY",								// 126
			"A 64-bit JVM is only supported in a WebSphere application server at this time. You must start the JVM in 32-bit mode."},
		{"NEGATIVE_NUMBER_NOT_ALLOWED",          // 127
			"Attempted to store the negative number {0} in an unsigned decimal field.  " +
			"Type qualifier of field: {1}"},
		{"RSTR_ERROR",
			"PCB restore call failed."},              // 128
		{"TYPENAME_NULL",
			"The typeName parameter is null."},        // 129
		{"INVALID_STRUCT_TYPENAME",
			"The typeName {0} is invalid. It must be of the format " +
			"<pcbName>.<segmentName>.<structName>"},   // 130
		{"INVALID_ARRAY_TYPENAME",
			"The typeName {0} is invalid. It must be of the format " +
			"<pcbName>.<segmentName>.<arrayName>"},    // 131
		{"INVALID_TYPENAME_PCB_SEGMENT_COMBO_NOT_FOUND", // 132
			"The typeName {0} is invalid. The PCB name of {1} with segment name " +
			"of {2} was not found in PSB {3}."},
		{"STRUCT_OR_ARRAY_FIELD_NOT_FOUND",        // 133
			"The field {0} was not found in segment {1}. The segment is in PCB {2} and PSB {3}."},
		{"NESTED_STRUCT_OR_ARRAY_FIELD_NOT_FOUND",  //134
			"The nested field {0} was not found in field {1} in segment {2}. The segment is in PCB {3} and PSB {4}."},
		{"TYPENAME_NOT_STRUCT",                     //135
			"The field {0} is not a Struct type. The field is in PCB {1} in segment {2}.  The PSB name is {3}."},
		{"TYPENAME_NOT_ARRAY",                     //136
			"The field {0} is not an Array type. The field is in PCB {1} in segment {2}.  The PSB name is {3}."},
		{"INVALID_PSB_IN_CATALOG",					//137
			"Unable to retrieve metadata information for Database (PSB), {0}, from the IMS Catalog. {1}"},
		{"INVALID_DBD_IN_CATALOG",					//138
			"Unable to retrieve metadata information for DBD, {0}, from the IMS Catalog."},
		{"MISSING_DBD_SEGMENT",					   //139
			 "The segment described by the senseg, {0}, in PCB, {1}, cannot be located in the DBD, {2}."},
		{"INVALID_TSVERS_GUR_SSA",				   //140
			"The value {0} is invalid for the timestamp TSVERS field for the resource {1}. " +
			"The TSVERS field is a thirteen character field representing a timestamp value with the pattern yyDDDHHmmssff"},
		{"DBARRAY_OUT_OF_BOUNDS_STATIC",			//141
			"The array, {0}, requires exactly {1} elements. It instead received {2} elements"},
		{"DBARRAY_OUT_OF_BOUNDS_DYNAMIC",			//142
			"The array, {0}, requires between {1} elements to {2} elements. It instead received {3} elements"},
		{"DBARRAY_OUT_OF_BOUNDS_ON_READ",			//143
			"The array, {0}, has {1} elements. The requested array element at index {2} is invalid."},
		{"DBARRAY_INVALID_LENGTH_ON_READ",
			"Invalid array size, {0} bytes, specified for array, {1}."},			//144	
		{"DBARRAY_OUT_OF_BOUNDS_STATIC_ON_READ",
			"The array, {0}, contains exactly {1} elements but read operation specified {2} elements."},		//145
		{"DBARRAY_OUT_OF_BOUNDS_DYNAMIC_ON_READ",
			"The array, {0}, contains between {1} elements to {2} elements but " +
			"read operation specified {3} elements."},		//146
		{"DBARRAY_NULL_ELEM_ON_CREATE",
			"Null elements are not allowed in arrays. The element at index {0} in array {1} is null."},			//147
		{"DBARRAY_DYNAMIC_NOT_SUPPORTED",
			"The field {0} is a dynamic array. Dynamic arrays are not supported."},								//148
		{"DBARRAY_OUT_OF_BOUNDS_ON_WRITE",
			"Cannot write {0} bytes to the array {1} which has a length of {2} bytes. Verify that the array elements fit within the array."},	//149		
		{"DBSTRUCT_FIELD_CONVERSION", 
			"An error occurred converting the field {0} in the struct {1}: {2}"},								//150
		{"DBSTRUCT_FIELD_NOT_FOUND", 
			"The field {0} was not found in the struct {1}."},													//151
		{"DBSTRUCT_INVALID_NUMBER_OF_ATTRIBUTES", 
			"Cannot create struct {0}, the struct requires {1} attributes but was given {2} attributes."},		//152
		{"DBSTRUCT_NULL_ATTRIBUTE_ON_CREATE", 
			"Null attributes are not allowed in structs. The field {0} in struct {1} is null."},				// 153
		{"DBSTRUCT_INVALID_CREATE_WITH_REDEFINED_FIELDS", 
			"The createStruct(String, Object[]) method is invalid for the struct {0} " +
			"which contains redefined (overlapping) fields."},					// 154
		{"DBSTRUCT_INVALID_GET_ATTRIBUTES_WITH_REDEFINED_FIELDS", 
			"The getAttributes method is invalid for the struct {0} " +
			"which contains redefined (overlapping) fields."},					// 155
		{"DBSTRUCT_OUT_OF_BOUNDS_ON_WRITE",
			"Cannot write {0} bytes to the struct {1} which has a length of " +
			"{2} bytes. Verify that the struct attributes fit within the struct."},  // 156
		{"INVALID_ABSOLUTE_OFFSET_FOR_NESTED_FIELD",
			 "The field {0} is defined with an absolute offset while its parent, " +
			 "the field {1}, is defined with a relative offset. The field {0} " +
			 "must also be defined with a relative offset."},					// 157
			{"START_AFTER_NOT_SUPPORTED",
				"The startAfter attribute for the field {0} in the IMS catalog is not supported " +
				"by the driver."},					// 158
			{"DBMAP_INVALID_CTRL_FIELD",
				"Invalid map. The dependingOn field {0}  has not been defined in segment " +
                " {1}  for the PCB, {2}, in PSB {3}."},	        // 159
			{"DBMAP_NO_CTRL_FIELD_ON_RETRIEVE",
					"Cannot retrieve the mapped column (field), {0}, without retrieving " +
					"its depending on column (field), {1}, in table (segment) {2}."},	// 160
			{"DBMAP_DUPLICATE_CASE_NAME",
				"The case {0} exists more than once in the map, {1}."},	// 161
			{"DBMAP_INVALID_CASE_NAME",
				"The case {0} does not exist in the map, {1}."},	// 162
			{"DBMAP_INVALID_UPDATE",
				"Invalid update operation for mapped segment. Cannot update the case field " +
	    		"{0} in segment {1} without updating its control field {2} to the " +
			    "value \"{3}\" or qualifying that the control field {2} is equal to " +
			    "the value \"{3}\"."},	// 163
			{"DBMAP_INVALID_UPDATE_BYTES",
				"Invalid update operation for mapped segment. Cannot update the case field " +
			    "{0} in segment {1} without updating its control field {2} to a valid value " +
			    "or qualifying that the control field {2} is equal to a valid value."},		// 164
			{"DBMAP_INVALID_UPDATE_WITH_CONTROL_SEGMENT",
				"Invalid update operation for mapped segment. Cannot update the case field " +
				"{0} in segment {1} without qualifying that the control field " +
			    "{2} is equal to the value \"{3}\" by setting the foreign key field {4}_{5} appropriately."}, // 165
			{"DBMAP_INVALID_UPDATE_WITH_CONTROL_SEGMENT_BYTES",
				"Invalid update operation for mapped segment. Cannot update the case field " +
				"{0} in segment {1} without qualifying that the control field " +
			    "{2} is equal to a valid value by setting the foreign key field {3}_{4} appropriately."}, // 166
			{"DBMAP_INVALID_INSERT",
				"Invalid insert operation for mapped segment. Cannot set the case field " +
				"{0} in segment {1} without setting its control field {2} " +
			    "to the value \"{3}\"."},	// 167
			{"DBMAP_INVALID_INSERT_BYTES",
				"Invalid insert operation for mapped segment. Cannot set the case field " +
			    "{0} in segment {1} without set its control field {2} " +
			    "to a valid value."},	// 168
			{"DBMAP_INVALID_INSERT_WITH_CONTROL_SEGMENT",
				"Invalid insert operation for mapped segment. Cannot set the case field " +
				"{0} in segment {1} without setting its control field {2} " +
			    "to the value \"{3}\" by setting the foreign key field {4}_{5} appropriately."},	// 169
			{"DBMAP_INVALID_INSERT_WITH_CONTROL_SEGMENT_BYTES",
				"Invalid insert operation for mapped segment. Cannot set the case field " +
			    "{0} in segment {1} without set its control field {2} to a valid value by " +
			    "setting the foreign key field {3}_{4} appropriately.."},	// 170
			{"DBMAP_MULTIPLE_MAP_TO_SAME_CONTROL_FIELD",
				"Cannot have multiple maps mapped to the same control field {0}."},  // 171	
				{"DBMAP_DUPLICATE_INVALID_UPDATE",									// 172
						"Invalid update operation for a duplicate field {0} in a mapped segment. " + 
			    		"Cannot update the case field " +
			    		"{0} in segment {1} without updating its control field {2} to a valid case " +
					    "value. Valid case values are \"{3}\"."},
			{"DBMAP_DUPLICATE_INVALID_INSERT",									// 173
							"Invalid insert operation for mapped segment. Cannot set the case field " +
							"{0} in segment {1} without setting its control field {2} " +
						    "to the value \"{3}\"."},
			{"DBMAP_DUPLICATE_FIELD_INVALID_TYPE",								// 174
					"Duplicate case field {0} in segment {1} has different data types across multiple cases. " +
				    "All duplicate case fields must share the same data type."},
			{"DBMAP_MULTIPLE_MAP_TO_SAME_CONTROL_FIELD",						// 175			 
				 "Cannot have multiple maps mapped to the same control field {0}."},	
			{"DBMAP_MULTIPLE_DUPLICATE_CASE_FIELDS_ACROSS_MAPS",				// 176
					 "Duplicate field name(s) where found to exist across multiple maps in " +
					 "segment {0}. Duplicate field name(s) can only exist within one map per segment."},
			{"CONVERTER_NULL_NOT_SUPPORTED",									// 177
			    "Null values are not supported by the {0}."}, 		
			{"CONVERTER_INVALID_TYPE",											// 178
			 	"Cannot convert from type {0} to {1}."},
			{"CONVERTER_INVALID_TIME_LENGTH",									// 179
			 	"The time, {0}, does not fit in the specified field length, {1}."},
			{"CONVERTER_INVALID_TIMESTAMP_LENGTH",								// 180
			 	"The timestamp, {0}, does not fit in the specified field length, {1}."},
			{"NO_USER_CONVERTER",												// 181
  			 	"No user type converter is defined for field, {0}, of datatype OTHER."},
			{"LOGICAL_SEGMENT_UNSEARCHABLE_FIELD",								// 182
					"Cannot qualify on the field {0}. The concatenated segment {1} is made up of " +
				    "physical segments which both reference an IMS field {2}. Qualifications " + 
					"are only allowed on the field {2} from the child target segment."},
			{"ARRAY_HAS_BEEN_FREED", 											// 183
					"The Array has been freed. It is no longer available."},
			{"ELEMENT_SET_CLOSED", 									// 184
					"The element set has been closed."},			
			{"ABSOLUTE_ROW_ZERO", 									// 185
					"Not valid to call DBArrayElementSet.absolute(int) with a row index of 0."},
			{"CURSOR_NOT_VALID", 									// 186
					"The cursor is not on a valid element."},
		    {"FIELD_DOES_NOT_EXIST_IN_ARRAY", 						// 187
							"The field {0} does not exist in the array."},			
			{"RESOURCE_NOT_IN_CATALOG",					//188
				"The {1} resource {0} was not found in the catalog."},
			{"UNDEFINED_PCBNAME_IN_CATALOG",				//189
				"The PSB {0} contains a PCB that has no name or label defined."},
			{"INVALID_LENGTH_FOR_BINARY_DECIMAL_TYPE",	//190
				 "A byte length of {0} was defined for a decimal field with a binary type converter. " +
			     "Only lengths of 2, 4, and 8 are supported."},
			{"INVALID_SCALE_ROUNDING_ERROR_BINARY_DECIMAL",		//191
				"Rounding error occurred. Attempted to write a value of {0} for a column with scale {1} and precision {2}."},			// 191
				{"INVALID_SECONDARY_INDEX",								//192																
					"The secondary index field {0} cannot be resolved. The secondary index refers " +
					"to the search field {1} which cannot be found in the segment {2}."},
				{"INVALID_SECONDARY_INDEX_SEGMENT",						//193
				    "The secondary index field {0} cannot be resolved. The secondary index refers " +						
					"to the search field {1} in the segment {2}. The segment cannot be found in the DBD {3}."},																	
				{"JXO_ERROR_PARSING_XML",								//194
					"An error occurred while processing the IMS Catalog metadata. The connection property " +
					"\"jXO\" needs to be set to \"true\"."},				
				{"COGNOS_RUNTIME",								//195
					"Cognos runtime detected."},				
				{"COLUMN_NOT_IN_TABLE",							// 196
					"The column {1} does not exist in table {0}."},			
	
				{"INVALID_RECORD_FOR_WRITE",							// 197
					"The column {0} cannot be written into the current row."},			
				{"FIELD_CANNOT_BE_WRITTEN",							// 198
							"The column {0} with offset {1} and length {2} cannot be set into a record with length {3}."},			
				{"INVALID_SIGN_NIBBLE_PACKEDDECIMAL",					//199							
			        "IWAA1102E: Packed decimal sign {0} is not valid."},	
			    {"WARNING_SIGN_NIBBLE_PACKEDDECIMAL",					//200								
				         "Warning a packed decimal sign of {0} was specified for {1} field."},	
				{"CLEARED_PSB_RESOURCE_CACHE",							//201
			              "The metadata cache for PSB resources has been cleared."},
			    {"CLEARED_DBD_RESOURCE_CACHE",							//202
				              "The metadata cache for DBD resources has been cleared."},  
				{"INVALID_CONTROL_SEGMENT_IN_MAP",						//203
					              "Error processing the metadata for segment {0}. The control segment {1} " + 
					              "defined for map {2} cannot be found. Validate that the control segment " +
					              "{1} is a parent of {0}."},				
				{"DEPENDINGON_FIELD_NOT_IN_KFB_FOR_CONTROL_SEGMENT_IN_MAP",	//204
					              "Error processing the metadata for segment {0}. The depending on field {1} " + 
					              "for the control segment {2} defined for map {3} does not fall in a valid range. The depending " +
					              "on field must overlap the key field of the control segment."},
				{"DEPENDINGON_FIELD_NOT_FOUND_FOR_CONTROL_SEGMENT_IN_MAP",		//205
					              "Error processing the metadata for segment {0}. The depending on field {1} " + 
					              "for the control segment {2} defined for map {3} cannot be found. The depending " +
					              "on field must exists in the control segment."},					              
				
		// These error messages are status code messages returned by 
		// IMS DB and are not intended to be localized.  Do not modify.
		{"0",
		  "NO_STATUS_CODE"},
		{"-15887",
		  "A1: AUTH_CLASS_CHNG_DESTINATION"},
		{"-15886",
		  "A2: CHNG_WITH_INVALID_PCB"},
		{"-15885",
		  "A3: PCB_DESTINATION"},
		{"-15884",
		  "A4: CONVERSATIONAL_RESPONSE_SECURITY"},
		{"-15883",
		  "A5: MODNAME_SUBSEQUENT_MESSAGE"},
		{"-15882",
		  "A6: MESSAGE_SEGMENT_SIZE_EXCEEDED"},
		{"-15881",
		  "A7: NUMBER_OF_OUTPUT_SEGMENTS_EXCEEDED"},
		{"-15880",
		  "A8: INSERT_TO_IOPCB_AND_ALTERNATE_PCB"},
		{"-15879",
		  "A9: ALTERNATE_PCB_PHYSICAL_TERMINAL"},
		{"-15935",
		  "AA: ALTERNATE_RESPONSE_DESTINATION"},
		{"-15934",
		  "AB: MISSING_IO_AREA"},
		{"-15933",
		  "AC: SSA_HIERARCHIC_ERROR"},
		{"-15932",
		  "AD: INVALID_PCB"},
		{"-15930",
		  "AF: GSAM_INVALID_RECORD_LENGTH"},
		{"-15929",
		  "AG: INQY_IO_LENGTH"},
		{"-15928",
		  "AH: REQUIRED_SSA_MISSING"},
		{"-15927",
		  "AI: DATA_MANAGEMENT_OPEN_ERROR"},
		{"-15919",
		  "AJ: INCORRECT_PARAMETER"},
		{"-15918",
		  "AK: SSA_FIELDNAME_ERROR"},
		{"-15917",
		  "AL: IOPCB_IN_BATCH"},
		{"-15916",
		  "AM: INCOMPATIBLE_CALL_FUNCTION"},
		{"-15914",
		  "AO: PHYSICAL_IO_ERROR"},
		{"-15913",
		  "AP: PARAMETER_LIMIT"},
		{"-15912",
		  "AQ: INVALID_SUB_FUNCTION"},
		{"-15911",
		  "AR: OPTIONS_LIST_ERROR"},
		{"-15902",
		  "AS: IAFP_ERROR"},
		{"-15901",
		  "AT: IO_AREA_LENGTH"},
		{"-15900",
		  "AU: SSA_TOTAL_LENGTH"},
		{"-15897",
		  "AX: SYSTEM_ERROR"},
		{"-15896",
		  "AY: MULTIPLE_PHYSICAL_TERMINAL"},
		{"-15895",
		  "AZ: PURG_IGNORED"},
		{"-15679",
		  "BA: UNAVAILABLE_DATA"},
		{"-15678",
		  "BB: UNAVAILABLE_DATA_WITH_BACKOUT"},
		{"-15677",
		  "BC: DEADLOCK_WITH_BACKOUT"},
		{"-15663",
		  "BJ: ALL_DATABASES_UNAVAILABLE"},
		{"-15662",
		  "BK: DATABASE_IN_PCB_UNAVAILABLE"},
		{"-15423",
		  "CA: INVALID_COMMAND"},
		{"-15422",
		  "CB: AOI_COMMAND"},
		{"-15421",
		  "CC: COMMAND_RESPONSE_RETURNED"},
		{"-15420",
		  "CD: COMMAND_SECURITY"},
		{"-15419",
		  "CE: MESSAGE_RESCHEDULED"},
		{"-15418",
		  "CF: MESSAGE_QUEUED_PRIOR_TO_LAST_START"},
		{"-15417",
		  "CG: MESSAGE_ORIGINATED_FROM_AOI_EXIT"},
		{"-15416",
		  "CH: AOI_COMMAND_IGNORED"},
		{"-15415",
		  "CI: MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
		{"-15407",
		  "CJ: MESSAGE_FROM_AOI_EXIT_RESCHEDULED"},
		{"-15406",
		  "CK: MESSAGE_QUEUED_PRIOR_FROM_AOI_EXIT"},
		{"-15405",
		  "CL: AOI_EXIT_MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
		{"-15404",
		  "CM: WKAP_INSUFFICIENT"},
		{"-15403",
		  "CN: IOASIZE_TOO_SMALL"},
		{"-15167",
		  "DA: KEY_MODIFICATION"},
		{"-15151",
		  "DJ: SEGMENT_NOT_HELD"},
		{"-15129",
		  "DX: SEGMENT_DELETE_RULE"},
		{"-14655",
		  "FA: DATABASE_ARITHMETIC_OVERFLOW"},
		{"-14653",
		  "FC: INVALID_REQUEST_FOR_SEGMENT"},
		{"-14652",
		  "FD: BMP_DEADLOCK"},
		{"-14651",
		  "FE: FLD_CALL"},
		{"-14650",
		  "FF: MSDB_FREE_SPACE"},
		{"-14649",
		  "FG: FLD_CALL_BUFFER_SPACE"},
		{"-14648",
		  "FH: DEDB_AREA_INACCESSIBLE"},
		{"-14647",
		  "FI: IO_AREA_INACCESSIBLE"},
		{"-14636",
		  "FM: RANDOMIZING_ROUTINE_REQUEST"},
		{"-14635",
		  "FN: FLD_FIELD_NAME"},
		{"-14633",
		  "FP: INVALID_HEXADECIMAL_OR_DECIMAL_DATA"},
		{"-14631",
		  "FR: TOTAL_BUFFER_ALLOCATION_EXCEEDED"},
		{"-14622",
		  "FS: DEDB_AREAS_FULL"},
		{"-14621",
		  "FT: SSA_LIMIT_EXCEEDED"},
		{"-14619",
		  "FV: VERIFY_OPERATION"},
		{"-14618",
		  "FW: BMP_BUFFER_SPACE"},
		{"-14616",
		  "FY: BACKWARD_ACCESS_VIOLATION"},
		{"-14399",
		  "GA: HIERARCHIC_BOUNDARY"},
		{"-14398",
		  "GB: END_OF_DATA"},
		{"-14397",
		  "GC: CROSSING_UOW_BOUNDARY"},
		{"-14396",
		  "GD: UNQUALIFIED_INSERT"},
		{"-14395",
		  "GE: SEGMENT_NOT_FOUND"},
		{"-14393",
		  "GG: INVALID_SEGMENT_POINTER"},
		{"-14382",
		  "GK: DIFFERENT_SEGMENT_TYPE"},
		{"-14381",
		  "GL: INVALID_LOG_CODE"},
		{"-14377",
		  "GP: PARENTAGE_NOT_ESTABLISHED"},
		{"-13879",
		  "II: DUPLICATE_SEGMENT"},
		{"-13849",
		  "IX: SEGMENT_INSERT_RULE"},
		{"-11326",
		  "LB: DUPLICATE_SEGMENT_LOAD"},
		{"-11325",
		  "LC: KEY_SEQUENCE"},
		{"-11324",
		  "LD: PARENT_NOT_LOADED"},
		{"-11323",
		  "LE: SIBLING_SEQUENCE"},
		{"-11047",
		  "MR: RESERVED"},
		{"-10815",
		  "NA: DATABASE_UNAVAILABLE"},
		{"-10811",
		  "NE: SEGMENT_NOT_FOUND"},
		{"-10807",
		  "NI: DUPLICATE_SEGMENT_SECONDARY_INDEX"},
		{"-10797",
		  "NL: LOG_DATASET_DD_MISSING"},
		{"-10794",
		  "NO: INDEX_MAINTENANCE_IO_ERROR"},
		{"-10780",
		  "NU: DATABASE_UNAVAILABLE_FOR_UPDATE"},
		{"-10045",
		  "QC: END_OF_MESSAGES"},
		{"-10044",
		  "QD: END_OF_MESSAGE_SEGMENTS"},
		{"-10043",
		  "QE: CALL_SEQUENCE"},
		{"-10042",
		  "QF: SEGMENT_LENGTH"},
		{"-10040",
		  "QH: TERMINAL_SYMBOLIC_ERROR"},
		{"-9791",
		  "RA: UNMATCHED_TOKEN"},
		{"-9789",
		  "RC: ROLS_UNSUPPORTED_PCB"},
		{"-9753",
		  "RX: SEGMENT_REPLACE_RULE"},
		{"-7487",
		  "SA: SETS_REQUEST_STORAGE_EXCEEDED"},
		{"-7486",
		  "SB: SETS_LEVELS_EXCEEDED"},
		{"-7485",
		  "SC: SETS_UNSUPPORTED_PCB"},
		{"-7448",
		  "SY: SYNC_FAILURE"},
		{"-7231",
		  "TA: PSB_DIRECTORY"},
		{"-7229",
		  "TC: PSB_ALREADY_SCHEDULED"},
		{"-7227",
		  "TE: PSB_INITIALIZATION_ERROR"},
		{"-7225",
		  "TG: TERMINATE_UNSCHEDULED_PSB"},
		{"-7224",
		  "TH: DATABASE_ACCESS_WITH_UNSCHEDULED_PSB"},
		{"-7223",
		  "TI: INVALID_PATH_TO_SEGMENT"},
		{"-7215",
		  "TJ: DLI_NOT_ACTIVE"},
		{"-7213",
		  "TL: SCHEDULING_INTENT_CONFLICT"},
		{"-7211",
		  "TN: INVALID_SDIB"},
		{"-7210",
		  "TO: PATH_REPLACE_ERROR"},
		{"-7209",
		  "TP: INVALID_PCB_NUMBER_OR_PROC_OPTIONS"},
		{"-7207",
		  "TR: XDLIPRE"},
		{"-7192",
		  "TY: DATABASE_NOT_OPEN"},
		{"-7191",
		  "TZ: SEGMENT_EXCEEDS_64K"},
		{"-6973",
		  "UC: CHECKPOINT_WRITTEN_TO_UCF"},
		{"-6951",
		  "UR: PROGRAM_RESTARTED_UNDER_UCF"},
		{"-6942",
		  "US: UCF_STOP"},
		{"-6937",
		  "UX: CHECKPOINT_AND_STOP"},
		{"-6671",
		  "V1: VARIABLE_SEGMENT_LENGTH"},
		{"-6670",
		  "V2: INVALID_SEGMENT_LENGTH"},
		{"-6669",
		  "V3: INVALID_FIELD_LENGTH"},
		{"-6668",
		  "V4: INVALID_VARIABLE_SEGMENTLENGTH"},
		{"-6667",
		  "V5: INVALID_OFFSET"},
		{"-6666",
		  "V6: INVALID_CONCATENATED_KEY_LENGTH"},
		{"-6665",
		  "V7: INVALID_STATISTICS_AREA_LENGTH"},
		{"-6158",
		  "X2: FIRST_INSERT_TO_ALTERNATE_PCB_NOT_SPA"},
		{"-6157",
		  "X3: INVALID_SPA"},
		{"-6156",
		  "X4: INVALID_SPA_DESTINATION"},
		{"-6155",
		  "X5: MULTIPLE_SPAS_PERMESSAGE"},
		{"-6154",
		  "X6: INVALID_SPA_TRANSACTION_CODE"},
		{"-6153",
		  "X7: INVALID_SPA_LENGTH"},
		{"-6152",
		  "X8: SPA_IO_ERROR"},
		{"-6207",
		  "XA: INVALID_SPA_PASS"},
		{"-6206",
		  "XB: INVALID_SPA_RESPOND"},
		{"-6205",
		  "XC: INVALID_Z1_FIELD"},
		{"-6204",
		  "XD: IMS_TERMINATING"},
		{"-6203",
		  "XE: INSERT_SPA_TO_EXPRESS_PCB"},
		{"-6202",
		  "XF: INSERT_TO_SPA_NOT_ALTRESP"},
		{"-6201",
		  "XG: FIXED_LENGTH_SPA_ERROR"},
		{"-6169",
		  "XX: GSAM_ERROR"},
		{"-5903",
		  "Y1: RSTR_ERROR"},  
		{"23793",
		  "*1: JNI_CALLBACK_PROBLEM_BEFORE_DLI"},
		{"23794",
		  "*2: JNI_CALLBACK_PROBLEM_AFTER_DLI"},
		{"23795",
		  "*3: MALLOC_FAILED"},
		{"23796",
		  "*4: INVALID_RESOURCE_ADDRESS"},
		{"23797",
		  "*5: CICS LOAD/QUERY FUNCTION FAILED. " +
		  "Run the makefile, which is in the cics/ directory under the " +
		  "IMS Java root install directory"},
		{"23798",
		  "*6: INVALID_PCB"},
		{"return:104reason:208",
		  "An invalid PCB name was passed in the AIB.  " +
		  "AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 208"},
		{"return:104reason:404",
		  "Invalid function code.  " +
		  "AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 404"},
		{"return:108reason:244",
		  "PST posted during abnormal terminate thread processing.  " +
		  "No segment returned.  AIB return code (AIBRETRN): 108 AIB " +
		  "reason code (AIBREASN): 244"},
		{"return:108reason:540",
		  "No active communication with IMS DB.  " +
		  "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 540"},
		{"return:108reason:304",
		  "PSB was not found.  " +
		  "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 304"},
		{"UNKNOWN_ERROR",
		  "Status code: {0}"},  
		{"UNKNOWN_ERROR_WITH_AIB",
		  "AIB return code (AIBRETRN): {0} AIB reason code (AIBREASN): {1}"},
		{"DATA_TYPE_NOT_BIGDECIMAL",
		  "{2} is of type {1}.  {0} can be invoked only on columns "+
		  "of type PACKEDDECIMAL OR ZONEDDECIMAL."},
		{"INVALID_DB2_SQLJ_DRIVER_NAME",
		  "Invalid DB2 SQLJ/JDBC driver name specified: {0}"},		
		{"INVALID_DB2_CONNECTION_URL",
		  "Invalid DB2 connection URL value specified: {0}"},		
		{"INVALID_IMS_RESULT_SET",
				"The IMS result set passed into the getDB2ResultSet method is NULL."},
		{"INVALID_GTT_TYPE",
				"Invalid global temporary table type specified. Valid types are ResultSetConverter.DECLARED_GLOBAL_TEMP_TABLE and " +
				"ResultSetConverter.CREATED_GLOBAL_TEMP_TABLE."},	
		{"INVALID_SQL_DATA_TYPE",
				"INTERNAL ERROR: Invalid SQL data type: {0}"},
		{"INVALID_DB2_CONNECTION",
				"The DB2 database connection value is NULL."},
		{"DB2_SQLJ_DRIVER_NAME_NOT_FOUND",
				"The DB2 SQLJ/JDBC driver class {0} was not found. Exception: {1}"},
		{"INCORRECT_RESULT_SET_HOLDABILITY",
				"The DB2 connection property {0} was not set to {1}."},
		{"SUBFIELDS_TOO_LONG",
				"The subfield \"{2}\" in the SQL WHERE clause extends beyond the boundaries of "+
				"the search field \"{0}\" (field name in the DBD is \"{1}\")."},		
		{"CONVERSION_ERROR",
			      "There was an error converting the data for the subfield \"{0}\". "+ 
							"The subfield is a part of the search field \"{1}\" (field name in the DBD is \"{2}\"). "+
						    "Exception: {3}."},		
		{"SUBFIELD_COLLISION",
					"The subfield \"{2}\" that was provided for the search field \"{0}\" (field name in the DBD is \"{1}\") "+
					"in the SQL WHERE clause overlaps with another subfield."},					
	    {"DLI_CONVERSION_WARNING_WRITE",
					"When setting a value for field {0} in segment {1} the following conversion warning occurred: {2}"},	
		{"DLI_CONVERSION_WARNING_READ",
						"When reading the value in field {0} in segment {1} the following conversion warning occurred: {2}"},	
		{"METHOD_NOT_SUPPORTED",
				  "The method {0} is not supported in class {1}."},			
		{"INVALID_COMMAND_CODE_AG",
				"The Server ODBM DDM level does not support command code A and G.  Please install the correct client driver or apply maintenance to your IMS ODBM installation."},
		{"IOAREA_LENGTH_NOT_EQUAL",
				"The retrieved Path ioarea's length does not equal to length of segment/record from the metadata."},
		{"PCB_DUPLICATION_DISABLED",
				"PCB duplication has been disabled."}, 
		{"NO_AVAILABLE_PCB_SLOTS",
				"No available PCB slots."},
		{"CANNONT_NAVIGATE_CLOSED_SEGMENTCURSOR",
				"Cannot navigate a closed segment cursor."},
		{"SEGMENTCURSOR_POSITION_NOT_ESTABLISHED",
						"Position has not yet been established on SegmentCursor."},
		{"FUNCTION_NOT_SUPPORTED",
				  "The function is not supported."},	
				{"CLOBTYPE_UNSUPPORTED",
						"The Clob data type specified for field \"{0}\" is not supported."},
		{"CLOB_NOT_MATCH_VERSION",
				  "CLOB does not match internal structure - incorrect version number."},
		{"CLOB_IS_CLOSED",
		 "The Clob has been closed because result set processing has moved on to the next element " +
		 "(ResultSet.next() was called).  When processing moves to the next element any currently opened Clobs " +
		 "and their associated streams are closed."},
		{"BLOB_IS_CLOSED",
		 "The Blob has been closed because result set processing has moved on to the next element " +
		 "(ResultSet.next() was called).  When processing moves to the next element any currently opened Blobs " +
		 "and their associated streams are closed."},
		{"READER_IS_CLOSED",
		 "The Reader for Clob or Blob processing has been closed."},
		{"BLOB_NOT_MATCH_VERSION",
		 "BLOB does not match internal structure - incorrect version number."},
		{"BLOB_READ_EXCEPTION",
		 "read() on InOutStream returned."},
		{"BLOB_VERSION_NOT_SUPPORTED",
		 "Only BLOB version 0 1 is currently supported.  Found version: {0} {1}."},
		{"CLOB_VERSION_NOT_SUPPORTED",
				 "Only CLOB version 0 1 is currently supported.  Found version: {0} {1}."},
		{"XMLCONVERTER_NULL",
				 "Null values are not supported for this class."},
		{"COULD_NOT_REPOSITION",
				 "Could not reposition back during XML Column processing."},
		{"ATTRIBUTE_MUST_BE_SIMPLETYPE",
				 "An Attributes may only have a child of type SimpleDataType."},
		{"DUPLICATE_PARTICLE_ERROR",
				"Internal Error duplicating Particle during particle tree builder: "},
		{"ELEMENT_NULL_SIMPLEMODEL",
				"Element's child is null where either SimpleDataType or ModelGroup is expected."},
		{"FIELD_LOOKUP_ERROR",
				"Error looking up {0} in segment {1}."},
		{"REPEATFIELDS_NOT_ALLOWED",
		 		"Repeat Fields are only allowed on simple elements."},
		{"ERROR_MAPPING_XML",
				"Error mapping XML Schema to IMS: "},
		{"GETQNAME_MODELGROUP",
				"getQName not supported on ModelGroup."},
		{"GETVALUE_INTACT_READER",
				"getValue(Class) on INTACT only supports Reader."},
		{"GETSTRINGVALUE_NONSIMPLETYPE",
				"getStringValue on non-SimpleDataType Particles Not supported."},
		{"REPEATING_WILDCARDS",
				"Repeating Wildcards are not yet supported."},
		{"CANNOT_FIND_TOPLEVEL_ELEMENT_CASE",
				"Cannot find topLevelElement in xsd because Case is wrong."},
		{"CANNOT_FIND_TOPLEVEL_ELEMENT",
				"Cannot find topLevelElement in xsd."},
		{"CANNOT_FIND_TOPLEVEL_ELEMENT_NAME",
				"Could not find top level element: {0}."},
		{"MALFORMED_XSD",
				"Malformed XSD Annotation: {0}."},
		{"UNIDENTIFIED_ANNOTATION_SEGMENT",
				"Unidentified ims annotation attribute on ims:segment: {0}."},
		{"FALIED_PARSE_SCHEMA",
				"Failed to parse XML Schema: {0}."},
		{"UNIDENTIFIED_IMS_ANNOTATION",
				"Unidentified ims annotation: <{0}>."},
		{"INDICATOR_NOT_SUPPORTED",
				"Indicator annotation not yet supported."},
		{"UNIDENTIFIED_ANNOTATION_ATTRIBUTE_FIELD",
				"Unidentified ims annotation attribute on ims:field >>{0}<< check spaces."},
		{"UNIDENTIFIED_ANNOTATION_ATTRIBUTE",
				"Unidentified ims annotation attribute on {0}."},
		{"UNIDENTIFIED_ANNOTATION_ELEMENT",
				"Unidentified ims annotation element in {0}."},
		{"MALFORMED_INTACT_ANNOTATION",
				"Malformed Intact Annotation: {0}."},
		{"WILDCARD_IGNORE_INTACT",
				"Wildcard Particles must be declared ignored or intact(inclusive)."},
		{"UNIDENTIFIED_INTACT_ANNOTATION",
				"Unidentified ims intact annotation type: {0}."},
		{"MALFORMED_SIDESEGMENT_ANNOTATION",
				"Malformed Side Segment Annotation: {0}."},
		{"UNIDENTIFIED_ANNOTATION_SIDESEGMENT",
				"Unidentified ims annotation in the sideseg definition: {0}."},
		{"INTACT_ANNOTATION_MISSING_MALFORMED",
				"Intact annotation with missing or malformed ''{0}''"},
		{"SEGMENT_NOT_FOUND_XMLDB",
				"Segment not found corresponding to: {0}."},
		{"FALIED_PARSE_ANNOTATION",
				"Failed to parse ims annotations: {0}."},
		{"COMPLEXTYPE_MODELGROUP",
				"ComplexType doesn't directly have element, only througH modelGroup."},
		{"UNRECOGNIZED_WHITESPACE",
				"Unrecognized whitespace facet: {0}."},
		{"SIMPLETYPE_UNION_NOT_SUPPORTED",
				"SimpleDataType Lists are not supported."},
		{"MODELGROUP_ERROR",
				"ModelGroup has no annotation and is not minOccurs=\"1\" maxOccurs=\"1\"."},
		{"WILDCARD_UNDER_MODELGROUP_ELEMENT",
				"Wildcards can only be under ModelGroup or Element Particles."},
		{"WILDCARD_CANNOT_REPEAT",
				"Wildcards cannot repeat as of the current implementation."},
		{"COMPLEXTYPE_ATTRIBUTE",
				"You cannot have a complex type attribute."},
		{"UNKNOWN_PARTICLE_TYPE",
				"Unknown Particle Type: {0}."},
		{"STARTDOCUMENT_INTACT",
				"Got a startDocument() in an Intact Section."},
		{"OUT_INTACT",
				"Should have jumped out of Intact by now."},
		{"ENDDOCUMENT_INTACT",
				"Got an endDocument() in an Intact Section."},
		{"UNKNOWN_NODETYPE_XPATH",
				"Unknown Node Type on XPath expression: ."},
		{"SIDESEGMENT_XPATH",
				"Side Segment XPath expression: ''{0}'' is absolute.  Must be relative to the declared element."},
		{"NO_CURRENT_ENTITY",
				"There is no current entity."},
		{"NO_ENTITY_READER",
				"There is no current entity reader."},
		{"FAILURE_SETUP_SIDESEGMENTS",
				"Failure setting up to build side segments on intact element ''{0}."},
		{"FAILURE_TEARDOWN_SIDESEGMENTS",
				"Failure tearing down from building side segments on intact element ''{0}."},
		{"ATTIBUTE_INTACT_STORAGE",
				"Attributes on Intact Storage not supported yet."},
		{"NO_XMS_DOCHANDLER",
				"Internal Error: No XMS Document Handler Available."},
		{"INVALID_RESPONSE_XMS_DOCHANDLER",
				"Internal Error: Invalid response from XMS Document Handler."},
		{"STARTED_PARSING_FILLTOPSEGMENT",
				"We have already started parsing - cannot call fillTopSegment now."},
		{"TOPSEGMENT_CANNOT_FILL",
				"This topSegment cannot be filled by this XML."},
		{"PARSED_DOC_INVALID",
				"Parsed Document is invalid at line: {0}."},
		{"NONINSERTION_SEGMENT_QUEUE",
				"Non insertion Segment should not have been put on this queue."},
		{"UNMODIFIED_SEGMENT_QUEUE",
				"Unmodified Segment should not have been put on this queue."},
		{"INVALID_INSERT_STATE",
				"Internal Error: Invalid state for nextSegment: ."},
		{"GETELEMENTTYPE_NOT_SUPPORTED",
				"getElementType(String elementName) is not implemented yet."},
		{"ROOTSEGMENT_NOT_MATCH",
				"Root segment found: {0} does not match that to fill: {1} or PCB: {2}."},
		{"CANNOT_START_FIELD",
				"Cannot start field ''{0}'' when currently inside field ''{1}''."},
		{"DONT_KNOW_FIELD_ASSIGN",
				"Don't know what field to assign the value of ''{0}'' into; double check XML Schema mapping."},
		{"FIELDVALUE_IN_CLOB",
				"Attempted to make fieldValue call within an Clob."},
		{"CLOBVALUE_NOT_IN_CLOBFIELD",
				"Made a clobValue call while not in a Clob field."},
		{"SIDESEGMENT_INTANCT_NOT_SUPPORTED",
				"Side Segment for Intact isn't supported yet for Universal XMLDB."},
		{"CANNOT_END_FIELD_NEVER_OPENED",
				"Cannot end field ''{0}'' that was never opened."},
		{"CANNOT_END_FIELD_INSIDE",
				"Cannot end field ''{0}'' while inside field ''{1}''."},
		{"UNKNOWN_XMSSEGMENT_STATE",
				"Internal error. Unknown XMSSegmentWrapper State: {0}."},
		{"CANNOT_END_SEGMENT",
				"Cannot end segment: {0} while referencing segment: {1}."},
		{"NO_CURRENT_ENTITY",
				"There is no current entity."},
		{"NO_CURRENT_ENTITY_READER",
				"There is no current entity reader."},
		{"XMLSCHEMA_INCORRECTLY_RESOLVED",
				"XML Schema was incorrectly resolved. Attempted to load from file system: {0}. Make sure this file exists in the filesystem."},
		{"XMLSCHEMA_CANNOT_RESOLVED",
				"XML Schema could not be resolved. Attempted to load from file system: {0}. Make sure this file exists in the filesystem."},
		{"SIZE_XMSINTACTENTITYSNOOP",
				"Internal Error: size problem with XMSIntactEntitySnoop."},
		{"VALIDATE_ON_RETRIEVE",
				"Validate on retrieve not yet supported."},
		{"ROOTSEGMENT_ELEMENT",
				"Root Segment ''{0}'' must be headed by an Element Particle."},
		{"INPUTSTREAM_CLOSED",
				"InputStream has been closed."},
		{"READER_CLOSED",
				"Reader has been closed."},
		{"QNAME_NULL",
				"QName was null, it shouldn't be."},
		{"URI_ALREADY_REGISTERED",
				"The URI: ''{0}'' is already registered as DRA:''{1}'' PSB:''{2}'' PCB:''{3}'' and is attempting to be reregistered as " +
				"DRA:''{4}'' PSB:''{5}'' PCB:''{6}'')."},
		{"URI_NOT_REGISTERED",
				"The URI: ''{0}'' has not yet been registered."},
		{"DEFAULT_MAPPING",
				"Default XMLDB mapping not setup yet."},
		{"SSA_BYTE_LENGTH_EXCEEDED",
				"Maximum bytes exceeded for an SSA. ''{0}'' allowed. " +
				"Current SSA is ''{1}'' bytes. Simplify query or issue multiple queries to reduce length is recommended."},
		{"SSA_QUALS_ALLOWED_EXCEEDED",
				"Maximum number of qualificaiton statements exceeded. ''{0}'' allowed. " +
				"Current query contains ''{1}'' qualification statements. Simplify query or issue multiple queries to reduce length is recommended."},
		{"CANNOT_FIND_SI_SEARCH_FIELD",
				"Cannot find search field ''{0}'' for secondary index ''{1}''. " +
				"Double check your metadata source to ensure that the source field has been previously defined."},
		{"PACKED_DECIMAL_TREATED_AS_NULL",
				"The packeddecimal resolved to an invalid value and is being displayed as a null. The following " +
				"error occurred: {0}"},
		{"PACKED_DECIMAL_TREATED_AS_NULL_NO_MSG_PROP",
				"The packeddecimal resolved to an invalid value and is being displayed as a null."},
		{"ZONED_DECIMAL_TREATED_AS_NULL",
				"The zoneddecimal resolved to an invalid value and is being displayed as a null. The following " +
			    "error occurred: {0}"},
		{"PACKED_DECIMAL_DATA_TRUNCATION_ON_WRITE",
				"The packeddecimal value was truncated on write. The value, {0}, written into a field " +    
			     "with a precision of {1} and scale of {2}."},
		{"CANNOT_FIND_SI_SEARCH_FIELD",
			      "Cannot find search field ''{0}'' for secondary index ''{1}''. " +
			        "Double check your metadata source to ensure that the source field has been previously defined."},
		{"INVALID_DRIVER_TYPE_T4ONLY",
				"Invalid driver type detected: {0}"},
		{"PSB_RENAME",
				"A user exit renamed the PSB from {0} to {1}"},
		{"BATCH_UPDATE_OPTIMIZED_TO_SINGLETON",
				"A batch update was issue with a fully qualified ssa. Update has been converted to a singleton update."},
		{"DAA_DETECTED",
				"The com.ibm.dataaccess package will be used for data marshalling."},
		{"DAA_NOT_DETECTED",
				"The com.ibm.dataaccess package will not be used for data marshalling."},
		{"PCB_NOT_IN_DATABASEVIEW",
				"The PCB {0} was not found in the {1} metadata file. Validate that thte DatabaseView file is correct."},
		{"INVALID_MAP_FOR_PCBVIEW",
				"Control segment: {0} was not found in the parent hierarchy, map will not be used for this view of the PCB: {1}."},
		{"ERROR_USER_TYPE_CONVERTER",
				"An error occurred while reading an object using UserTypeConverter: ''{0}''."},	
				
		{"IOAREAUSED_IS_INVALID",
		 "The integer set for ioAreaUsed exceeds the ByteBuffer capacity or is a negative value"},
		{"IOAREAUSED_EXCEEDS",
		 "The application attempted to use {0} bytes of a ByteBuffer that has a capacity of {1} bytes"},
		{"IOAREAUSED_NEGATIVE",
		 "The application attempted to use a negative amount of bytes from a ByteBuffer. The ByteBuffer has a capacity of {0} bytes"},
		{"IOAREAUSED_BEYOND_SEGMENT",
		 "The integer set for ioAreaUsed {0} exceeds the segment length of {1}"},
		{"BUFFER_OVERFLOW_ERROR",
		 "The number of bytes returned from a {0} call was {1} and the capacity of the ByteBuffer provided was {2}."},
		{"BUFFER_OVERFLOW_ERROR_WRITE",
		 "The capacity of the ByteBuffer ({0}) is greater then the maximum length of the segment ({1})"},
		{"BUFFER_UNDERFLOW_ERROR_VARIABLE",
		 "The capacity of the ByteBuffer ({0}) is less then the length of a variable length segment ({1})"},
		{"FIELD_CONVERSION_LL",
		 "There was an error reading the LL value set in a ByteBuffer, ensure the LL value is set as a short"},
		{"DYNAMICARRAY_NO_LL",
		 "An error occured while processing the dynamic array, array size has changed but LL has not been set"}
	};

	/**
	 * Holds the bundle once getIMSBundle has loaded it. It stays null until that first call and is
	 * then reused by every later call in the same class loader. It is static and package-visible,
	 * so code in com.ibm.ims.dli can read or reset it directly; setting it back to null makes the
	 * next getIMSBundle call go through loading again.
	 */
	static DLIErrorMessages imsBundle = null;

	/**
	 * Is the only hook ListResourceBundle needs. The library calls it when it first builds its
	 * lookup table, and from then on answers getString, getObject and getKeys from that table.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the shared static array itself rather than a copy, so every instance of this
		// class serves the same rows.
		return contents;
	}
	
	// Gets the singleton DLIErrorMessages reference
    public static DLIErrorMessages getIMSBundle() {
        // Loading is deferred to the first call. The bundle chosen then follows the JVM default
        // locale at that moment, so later changes to the default locale do not change what this
        // method returns while the field stays set.
        if (imsBundle == null) {
            // getBundle searches for this base name with the default locale's suffixes, falls back
            // to the base class, and throws MissingResourceException if nothing loads. The cast
            // needs the chosen bundle to be this class or a subclass; a locale-specific bundle of
            // another type would fail here with ClassCastException. getBundle keeps its own cache
            // as well, so loading again after the static field is cleared can hand back an
            // instance that was already loaded.
            imsBundle = (DLIErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.dli.DLIErrorMessages");
        }
        // Returns the cached instance. It is not null on a normal return, because a failed load
        // throws before the field is assigned.
        return imsBundle;
    }
    
    /* getString - This method looks up the message for the key passed in
     * (which must exist within the contents section above), and then performs the
     * substitution of the values within the string that were passed in via inserts. 
     * 
     * Null inserts are replaced with the string "null" before formatting.
    */
    public String getString(String key, Object[] inserts) {
        // Uses the inherited ResourceBundle.getString. It throws MissingResourceException for a
        // key absent from this table and any parent bundle, NullPointerException for a null key,
        // and ClassCastException if the stored value were not a String. All of these happen before
        // the inserts are examined, so the caller's array is left untouched in those cases.
        String message = getString(key);
        // A null inserts array throws NullPointerException at inserts.length; a caller that wants
        // no substitutions must pass an empty array. With an empty array the loop does nothing,
        // but the pattern still goes through MessageFormat. Quote handling therefore still
        // applies, and each placeholder is left in the output as its literal text, such as "{0}".
        for (int i = 0; i < inserts.length; i++) {
            // The replacement writes into the caller's own array. After the call, any slot that
            // held null holds the String "null", and a caller that reuses the array will see that
            // change.
            if (inserts[i] == null) {
                // For key FIELD_NOT_FOUND with inserts {"ABC", null}, the array becomes {"ABC",
                // "null"} and the result reads "The field ABC was not found in the segment null."
                inserts[i] = "null";
            }
        }
        // MessageFormat parses the pattern on every call. A placeholder whose index is beyond the
        // inserts stays literal: FIELD_NOT_FOUND with {"F1"} ends "segment {1}.", and extra
        // inserts are ignored. Number inserts use the default locale's NumberFormat, so a data
        // length of Integer 1500 in FIELD_OUT_OF_BOUNDS prints as "1,500" in an English locale. A
        // doubled single quote yields one quote, so "''{0}''" with "X" gives "'X'". Text between
        // single quotes is copied without the quotes and without substitution. An unmatched brace
        // throws IllegalArgumentException.
        return MessageFormat.format(message, inserts);
    }	
}
