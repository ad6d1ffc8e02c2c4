/*
 * Supplies the messages for Type 2 DL/I exceptions as a ListResourceBundle built from one static
 * key/value table, and formats them on request. Callers obtain the shared instance through
 * getIMSBundle, then look up a key either with the inherited getString(String) for fixed text or
 * with getString(String, Object[]) for text with placeholders. The table holds two kinds of entry:
 * message templates keyed by a symbolic name, and translations whose values begin with the
 * two-character status code label. Lookup of an absent key fails in the standard ResourceBundle
 * way rather than returning null.
 */
package com.ibm.ims.dli.t2;

/**
 * This ResourceBundle contains default messages for exceptions specific to CB
 * linkage
 */

public class T2ErrorMessages extends java.util.ListResourceBundle
{
  /**
   * Key/value pairs returned by getContents; ListResourceBundle builds its lookup from these rows,
   * so every row needs a non-null key and value. Templates use MessageFormat placeholders such as
   * {0}, so a literal single quote must be written as two, as in MBEAN_POST_BIND_NOT_SET. There
   * ''{0}'' with argument "x" renders as 'x'. Keys after the status-translation marker are matched
   * as whole strings: numeric codes, "*n" keys and "return:Nreason:M" keys combining AIB return
   * and reason codes. Neither of the last two kinds is interpreted here.
   */
  static final Object[][] contents =
  { { "AJ_WITH_SEGMENT_LEVEL",
	"An AJ status code was received.  The segment level number is {0}." },
    { "ERROR_WITH_SC_AND_AIB",
	"The DLI call {0} failed with: Status code: {1}; AIB return code (AIBRETRN): {2} AIB reason code (AIBREASN): {3} AIB error extension code (AIBERRXT): {4}" },
    { "XA_NOT_SUPPORTED",
        "XA is not supported for Type 2 connectivity." },
    { "METHOD_NOT_SUPPORTED",
        "The method {0} is not supported for Type 2 connectivity." },
    { "T2DLICALL_CREATE_FAIL",
    		"Failed to create t2DLICall" },
    { "IOAREA_IS_NULL",
    		"A DLI {0} call was attempted with a null IOArea." },
    { "FAILED_TO_SET_PARENTAGE",
    		"A database insert (ISRT) call was issued but DL/I was unable to locate a parent of the segment to be inserted.  DL/I was able to locate the parent segments down to level: {0}." },
    { "INVALID_ENVIRONMENT",
        "An invalid environment was detected." },
    { "INVALID_ENVIRONMENT_CICS",
        "Running in an unsupported runtime. The supported environments are IMS, WebSphere, DB2 and CICS.  There was an exception checking for the CICS environment: {0}." },
    { "DISALLOWED_SYNCPOINT_DB2",
    		"IMS commit or rollback is not allowed in a DB2 z/OS Java stored procedure environment." },
    { "DISALLOWED_SYNCPOINT",
    		"IMS commit or rollback is not allowed in a {0} runtime environment. Please use {1}'s syncpoint methods." },
    { "NOT_ALLOWED_IN_GSAM",
    		"{0} is not supported in GSAM databases." },
    { "COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED",
        "A {0} cannot be done on a closed connection." },
    { "ODBA_NOT_INIT",
        "ODBA not initialized." },
    { "ODBA_INIT_FAILED",
        "ODBA initialization (CIMS INIT call) failed: Status code={0}, Return code={1}, Reason code={2}, Error extension code={3}" },
    { "INVALID_LOCAL_COMMIT_ROLLBACK",
        "Invalid Local commit/rollback attempted. Possible scenarios are: \n\t\t1. {0}\n\t\t2. {1}" },
    { "MBEAN_POST_BIND_NOT_SET",
        "ODBA not initialized. Need to set the WAS System z JVM custom property ''{0}'' to true. Please refer to http://www-01.ibm.com/support/docview.wss?uid=swg1PK89274 for details." },
    { "GSAM_ONLY_IN_IMS_JDR",
    	"Java API for GSAM access is only supported in IMS Java Dependent Regions." },
    { "INVALID_GSAM_RECORD",
    	"The GSAM record Path being inserted is null." },
    { "FUNCTION_NOT_SUPPORTED",
    		"The function {0} is not supported."},
    { "REQUIRED_PROP_NOT_SET",
    		"The property {0} needs to be set for the DLI call {1}."},
    { "INVALID_PROP_VALUE",
    		"The property {0} needs to be {1}."},
    { "INCOMPATIBLE_CALL_FUNCTION",
    		"The call function is not compatible with the processing option in the PCB, the segment sensitivity, the transaction-code definition, or the program type. The invalid level number of the SSA is {0}" },
    { "INCOMPATIBLE_REGION_TYPE",
    		"The call function {0} is not supported in region {1}"},
    { "UNSUPPORTED_DLI",
    		"The DLI call {0} is not supported."},
    { "CALLING_JNI_WITH_DLI_CALL",
    		"Calling to JNI layer: {0}, DLI Function: {1}."},
    { "CALLING_JNI",
        "Calling to JNI layer: {0}."},
    { "RETURNING_FROM_JNI",
        "Returning from JNI Layer: {0}."},

    /* Status Code Translation */
    { "0", "NO_STATUS_CODE" },

    { "-15887", "A1: AUTH_CLASS_CHNG_DESTINATION"},
    { "-15886", "A2: CHNG_WITH_INVALID_PCB"},
    { "-15885", "A3: PCB_DESTINATION"},
    { "-15884", "A4: CONVERSATIONAL_RESPONSE_SECURITY"},
    { "-15883", "A5: MODNAME_SUBSEQUENT_MESSAGE"},
    { "-15882", "A6: MESSAGE_SEGMENT_SIZE_EXCEEDED"},
    { "-15881", "A7: NUMBER_OF_OUTPUT_SEGMENTS_EXCEEDED"},
    { "-15880", "A8: INSERT_TO_IOPCB_AND_ALTERNATE_PCB"},
    { "-15879", "A9: ALTERNATE_PCB_PHYSICAL_TERMINAL"},
    { "-15935", "AA: ALTERNATE_RESPONSE_DESTINATION"},
    { "-15934", "AB: MISSING_IO_AREA"},
    { "-15933", "AC: SSA_HIERARCHIC_ERROR"},
    { "-15932", "AD: INVALID_PCB"},
    { "-15930", "AF: GSAM_INVALID_RECORD_LENGTH"},
    { "-15929", "AG: INQY_IO_LENGTH"},
    { "-15928", "AH: REQUIRED_SSA_MISSING"},
    { "-15927", "AI: DATA_MANAGEMENT_OPEN_ERROR"},
    { "-15919", "AJ: INCORRECT_PARAMETER"},
    { "-15918", "AK: SSA_FIELDNAME_ERROR"},
    { "-15917", "AL: IOPCB_IN_BATCH"},
    { "-15916", "AM: INCOMPATIBLE_CALL_FUNCTION"},
    { "-15914", "AO: PHYSICAL_IO_ERROR"},
    { "-15913", "AP: PARAMETER_LIMIT"},
    { "-15912", "AQ: INVALID_SUB_FUNCTION"},
    { "-15911", "AR: OPTIONS_LIST_ERROR"},
    { "-15902", "AS: IAFP_ERROR"},
    { "-15901", "AT: IO_AREA_LENGTH"},
    { "-15900", "AU: SSA_TOTAL_LENGTH"},
    { "-15897", "AX: SYSTEM_ERROR"},
    { "-15896", "AY: MULTIPLE_PHYSICAL_TERMINAL"},
    { "-15895", "AZ: PURG_IGNORED"},
    { "-15679", "BA: UNAVAILABLE_DATA"},
    { "-15678", "BB: UNAVAILABLE_DATA_WITH_BACKOUT"},
    { "-15677", "BC: DEADLOCK_WITH_BACKOUT"},
    { "-15663", "BJ: ALL_DATABASES_UNAVAILABLE"},
    { "-15662", "BK: DATABASE_IN_PCB_UNAVAILABLE"},
    { "-15423", "CA: INVALID_COMMAND"},
    { "-15422", "CB: AOI_COMMAND"},
    { "-15421", "CC: COMMAND_RESPONSE_RETURNED"},
    { "-15420", "CD: COMMAND_SECURITY"},

    { "-15419", "CE: MESSAGE_RESCHEDULED"},
    { "-15418", "CF: MESSAGE_QUEUED_PRIOR_TO_LAST_START"},
    { "-15417", "CG: MESSAGE_ORIGINATED_FROM_AOI_EXIT"},
    { "-15416", "CH: AOI_COMMAND_IGNORED"},
    { "-15415", "CI: MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
    { "-15407", "CJ: MESSAGE_FROM_AOI_EXIT_RESCHEDULED"},
    { "-15406", "CK: MESSAGE_QUEUED_PRIOR_FROM_AOI_EXIT"},
    { "-15405", "CL: AOI_EXIT_MESSAGE_QUEUED_PRIOR_RESCHEDULED"},
    { "-15404", "CM: WKAP_INSUFFICIENT"},
    { "-15403", "CN: IOASIZE_TOO_SMALL"},
    { "-15167", "DA: KEY_MODIFICATION"},
    { "-15151", "DJ: SEGMENT_NOT_HELD"},
    { "-15129", "DX: SEGMENT_DELETE_RULE"},
    { "-14655", "FA: DATABASE_ARITHMETIC_OVERFLOW"},
    { "-14653", "FC: INVALID_REQUEST_FOR_SEGMENT"},
    { "-14652", "FD: BMP_DEADLOCK"},
    { "-14651", "FE: FLD_CALL"},
    { "-14650", "FF: MSDB_FREE_SPACE"},
    { "-14649", "FG: FLD_CALL_BUFFER_SPACE"},
    { "-14648", "FH: DEDB_AREA_INACCESSIBLE"},
    { "-14647", "FI: IO_AREA_INACCESSIBLE"},
    { "-14636", "FM: RANDOMIZING_ROUTINE_REQUEST"},
    { "-14635", "FN: FLD_FIELD_NAME"},
    { "-14633", "FP: INVALID_HEXADECIMAL_OR_DECIMAL_DATA"},
    { "-14631", "FR: TOTAL_BUFFER_ALLOCATION_EXCEEDED"},
    { "-14622", "FS: DEDB_AREAS_FULL"},
    { "-14621", "FT: SSA_LIMIT_EXCEEDED"},
    { "-14619", "FV: VERIFY_OPERATION"},
    { "-14618", "FW: BMP_BUFFER_SPACE"},
    { "-14616", "FY: BACKWARD_ACCESS_VIOLATION"},
    { "-14399", "GA: HIERARCHIC_BOUNDARY"},
    { "-14398", "GB: END_OF_DATA"},
    { "-14397", "GC: CROSSING_UOW_BOUNDARY"},
    { "-14396", "GD: UNQUALIFIED_INSERT"},
    { "-14395", "GE: SEGMENT_NOT_FOUND"},
    { "-14393", "GG: INVALID_SEGMENT_POINTER"},
    { "-14382", "GK: DIFFERENT_SEGMENT_TYPE"},
    { "-14381", "GL: INVALID_LOG_CODE"},
    { "-14377", "GP: PARENTAGE_NOT_ESTABLISHED"},
    { "-13879", "II: DUPLICATE_SEGMENT"},
    { "-13849", "IX: SEGMENT_INSERT_RULE"},
    { "-11326", "LB: DUPLICATE_SEGMENT_LOAD"},
    { "-11325", "LC: KEY_SEQUENCE"},
    { "-11324", "LD: PARENT_NOT_LOADED"},
    { "-11323", "LE: SIBLING_SEQUENCE"},

    { "-11047", "MR: RESERVED"},

    { "-10815", "NA: DATABASE_UNAVAILABLE"},
    { "-10811", "NE: SEGMENT_NOT_FOUND"},
    { "-10807", "NI: DUPLICATE_SEGMENT_SECONDARY_INDEX"},
    { "-10797", "NL: LOG_DATASET_DD_MISSING"},
    { "-10794", "NO: INDEX_MAINTENANCE_IO_ERROR"},
    { "-10780", "NU: DATABASE_UNAVAILABLE_FOR_UPDATE"},
    { "-10045", "QC: END_OF_MESSAGES"},
    { "-10044", "QD: END_OF_MESSAGE_SEGMENTS"},
    { "-10043", "QE: CALL_SEQUENCE"},
    { "-10042", "QF: SEGMENT_LENGTH"},
    { "-10040", "QH: TERMINAL_SYMBOLIC_ERROR"},
    { "-9791", "RA: UNMATCHED_TOKEN"},
    { "-9789", "RC: ROLS_UNSUPPORTED_PCB"},
    { "-9753", "RX: SEGMENT_REPLACE_RULE"},
    { "-7487", "SA: SETS_REQUEST_STORAGE_EXCEEDED"},
    { "-7486", "SB: SETS_LEVELS_EXCEEDED"},
    { "-7485", "SC: SETS_UNSUPPORTED_PCB"},
    { "-7448", "SY: SYNC_FAILURE"},
    { "-7231", "TA: PSB_DIRECTORY"},
    { "-7229", "TC: PSB_ALREADY_SCHEDULED"},
    { "-7227", "TE: PSB_INITIALIZATION_ERROR"},
    { "-7225", "TG: TERMINATE_UNSCHEDULED_PSB"},
    { "-7224", "TH: DATABASE_ACCESS_WITH_UNSCHEDULED_PSB"},
    { "-7223", "TI: INVALID_PATH_TO_SEGMENT"},
    { "-7215", "TJ: DLI_NOT_ACTIVE"},
    { "-7213", "TL: SCHEDULING_INTENT_CONFLICT"},
    { "-7211", "TN: INVALID_SDIB"},
    { "-7210", "TO: PATH_REPLACE_ERROR"},
    { "-7209", "TP: INVALID_PCB_NUMBER_OR_PROC_OPTIONS"},
    { "-7207", "TR: XDLIPRE"},
    { "-7192", "TY: DATABASE_NOT_OPEN"},
    { "-7191", "TZ: SEGMENT_EXCEEDS_64K"},
    { "-6973", "UC: CHECKPOINT_WRITTEN_TO_UCF"},
    { "-6951", "UR: PROGRAM_RESTARTED_UNDER_UCF"},
    { "-6942", "US: UCF_STOP"},
    { "-6937", "UX: CHECKPOINT_AND_STOP"},
    { "-6671", "V1: VARIABLE_SEGMENT_LENGTH"},
    { "-6670", "V2: INVALID_SEGMENT_LENGTH"},
    { "-6669", "V3: INVALID_FIELD_LENGTH"},
    { "-6668", "V4: INVALID_VARIABLE_SEGMENTLENGTH"},
    { "-6667", "V5: INVALID_OFFSET"},
    { "-6666", "V6: INVALID_CONCATENATED_KEY_LENGTH"},
    { "-6665", "V7: INVALID_STATISTICS_AREA_LENGTH"},
    { "-6158", "X2: FIRST_INSERT_TO_ALTERNATE_PCB_NOT_SPA"},
    { "-6157", "X3: INVALID_SPA"},
    { "-6156", "X4: INVALID_SPA_DESTINATION"},
    { "-6155", "X5: MULTIPLE_SPAS_PERMESSAGE"},
    { "-6154", "X6: INVALID_SPA_TRANSACTION_CODE"},
    { "-6153", "X7: INVALID_SPA_LENGTH"},

    { "-6152", "X8: SPA_IO_ERROR"},
    { "-6207", "XA: INVALID_SPA_PASS"},
    { "-6206", "XB: INVALID_SPA_RESPOND"},
    { "-6205", "XC: INVALID_Z1_FIELD"},
    { "-6204", "XD: IMS_TERMINATING"},
    { "-6203", "XE: INSERT_SPA_TO_EXPRESS_PCB"},
    { "-6202", "XF: INSERT_TO_SPA_NOT_ALTRESP"},
    { "-6201", "XG: FIXED_LENGTH_SPA_ERROR"},
    { "-6169", "XX: GSAM_ERROR"},
    { "-5903", "The RSTR call failed with DBPCB status code: Y1"},
    { "*1", "JNI_CALLBACK_PROBLEM_BEFORE_DLI"},
    { "*2", "JNI_CALLBACK_PROBLEM_AFTER_DLI"},
    { "*3", "MALLOC_FAILED"},
    { "*4", "INVALID_RESOURCE_ADDRESS"},
    { "*5", "CICS LOAD/QUERY FUNCTION FAILED. Run the makefile, which is in the cics/ directory under the IMS Java root install directory"},
    { "*6", "INVALID_PCB"},
    { "return:104reason:404", "Invalid function code.  AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 404"},
    { "return:108reason:244", "PST posted during abnormal terminate thread processing.  No segment returned.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 244"},
    { "return:108reason:540", "No active communication with IMS DB.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 540"},
    { "return:108reason:304", "PSB was not found.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 304"},
    // GUR errors, translation done in Java code
    { "return:108reason:388", "The {0} resource, {1}, requested by the GUR cannot be found in the catalog. Verify that the ACBLIB and the catalog are in sync and that the correct IMS catalog is being accessed.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 388"},
    { "return:108reason:342", "The GUR call was unable to build a valid XML document.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 342"},
  };

  /**
   * Process-wide cached bundle, filled on the first getIMSBundle call and reused by every later
   * call; it stays null until then.
   */
  static T2ErrorMessages imsBundle = null;

  /**
    * Return the contents parameter.
    * @return the contents parameter.
    */
  @Override
  protected Object[][] getContents()
  {
    // Hands back the static table itself rather than a copy. ResourceBundle reads it once when
    // building its lookup, so later changes to the array elements would only be seen by code that
    // reads contents directly.
    return contents;
  }

   /**
    * Get the T2ErrorMessages object.
    * @return imsBundle
    */
  public static T2ErrorMessages getIMSBundle()
  {
    // Lazy check so that the ResourceBundle lookup runs only while the cache is empty. The check
    // and the assignment are not done under a lock, so concurrent first callers may each perform
    // the lookup.
    if (imsBundle == null)
    {
      // Loads the bundle by this class's fully qualified name for the default locale. The cast
      // assumes the bundle that comes back is this class or a subclass of it.
      imsBundle = (T2ErrorMessages) java.util.ListResourceBundle
                    .getBundle("com.ibm.ims.dli.t2.T2ErrorMessages");
    }
    // Returns the cached instance, which is the same object on every call once the field is set.
    return imsBundle;
  }

  /**
   * Looks up a template by key and fills its placeholders from args, position i feeding {i}. For
   * example, key IOAREA_IS_NULL with args {"ISRT"} yields "A DLI ISRT call was attempted with a
   * null IOArea." args must not be null, because its length is read directly.
   */
  public String getString(String message, Object[] args)
  {
	  // Resolves the template first, so an unknown key fails here before any argument is touched.
	  String messageStr = getString(message);
	  // Scans every argument for null before formatting. The caller's array is modified in place,
	  // so after the call the caller sees the replacement text in those slots.
	  for (int i = 0; i < args.length; i++)
	  {
		  // Only null entries are replaced; every other argument object is passed to MessageFormat
		  // unchanged.
		  if (args[i] == null)
		  {
			  // Substitutes the literal text "null" so that the formatted message shows null
			  // explicitly for a missing value. For example, ERROR_WITH_SC_AND_AIB with a null
			  // status code produces "Status code: null;".
			  args[i] = "null";
		  }
	  }
	  // MessageFormat applies its own rules to each argument. Numbers are formatted using the
	  // default locale, so an Integer 1000 could appear as "1,000". Placeholders with no matching
	  // argument are left as written, such as {1}, and extra arguments are ignored.
	  return java.text.MessageFormat.format(messageStr, args);
  }
}
