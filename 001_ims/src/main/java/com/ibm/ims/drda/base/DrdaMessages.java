/*
 * Holds the English text for the driver's error, diagnostic and status messages, and produces
 * finished messages from it. The text lives in one static table of key and text pairs, which the
 * standard ResourceBundle lookup machinery serves. getIMSBundle loads one shared instance through
 * ResourceBundle.getBundle the first time it is called and keeps it in a static field for later
 * calls. getString(key, inserts) looks up a template by key, turns null inserts into the text
 * "null", and fills the numbered placeholders with MessageFormat. Callers therefore need the exact
 * key string and an insert array whose positions match the placeholders in that key's template.
 */
package com.ibm.ims.drda.base;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Because this extends ListResourceBundle, the inherited getString(key), getObject and getKeys all
 * answer from the contents table, and asking for an absent key throws MissingResourceException.
 * Many errors come in families of six keys, such as RDBAFLRM_..., whose suffixes AIB or NO-AIB,
 * DBPCB or NO-DBPCB, and SRVDGN or NO-SRVDGN say which values the text includes. The placeholder
 * indexes shift between variants. For example, diagnostic info is {5} in _AIB_DBPCB_SRVDGN, {4} in
 * _AIB_NO-DBPCB_SRVDGN and {1} in _NO-AIB_NO-DBPCB_SRVDGN, so the insert array must be built for
 * the chosen variant. The IMSCALL family has only its four AIB variants.
 */
public class DrdaMessages extends ListResourceBundle {
  /**
   * Contents array: key constant and English message text
   */
  final static Object[][] contents = {
      {"NOT_ENOUGH_DATA_RETURNED",
          "The total data returned was not a multiple of "
              + "the size of a single row. Processing row {0}. Size of a single "
              + "row {1}. Number of bytes remaining in the buffer {2}."},
      {"UNEXPECTED_CODEPOINT_RECEIVED", "Expected codepoint {0} but received {1}."},
      {"CODEPOINT_ERROR", "An unexpected codepoint was received, {0}, on a connection"
          + " associated with PSB token, {1}."},
      {"CODEPOINT_ERROR_MESSAGE", "An unexpected codepoint was received: {0}. Error: {1}"},
      {"UNSUPPORTED_CODEPOINT_RECEIVED", "An unsupported codepoint was received in a reply stream."},
      {"RUNTIME_EXCEPTION_PARSING_AIB", "A RuntimeException was thrown when pos_ was at: {0} The "
          + "beginning of the AIB was at pos_: {1}"},
      {"RUNTIME_EXCEPTION_PARSING_ROWDATA", "A RuntimeException was thrown when rowDataBufferOffset "
          + "was at: {0} The field length was: {1}"},

      {"PROTOCOL_ERROR", "A distributed protocol violation was detected. Error code: {0}"},
      {"PROTOCOL_ERROR_MESSAGE",
          "A distributed protocol violation was detected. Error code: {0}. Error: {1}"},
      {"INTERNAL_ERROR", "An internal error occurred: {0}"},
      {"CODEPOINT_VAL_NOT_SUPPORTED_WITH_VALUE",
          "The codepoint representing {0} contains an unsupported value.  Value: {1}"},
      {"CODEPOINT_VAL_NOT_SUPPORTED_WITHOUT_VALUE",
          "The codepoint representing {0} contains an unsupported value."},

      {"CMDNSPRM", "Command not supported: {0}."},
      {"CMDNSPRM_MESSAGE", "Command not supported: {0}. Error: {1}"},
      {"MGRDEPRM", "Diagnostic Info: {0}. DEPERRCD: {1}"},
      {"UNSUPPORTED_MANAGER_LEVEL", "The manager {0} is not supported at level {1}."},
      {"PERMANENT_AGENT_ERROR", "A permanent agent error occurred. Error: {0}."},

      {"DISCONNECT_EXCEPTION_OCCURRED",
          "A disconnect event has occurred on this connection. The connection is no longer usable."},
      {"NOT_SUPPORTED_IN_T4", "{0} is not supported for Type 4 connectivity."},
      {"UNABLE_TO_CREATE_SOCKET",
          "Unable to establish a socket connection with server {0} on port {1}. Error: {2}"},
      {"UNABLE_TO_GET_STREAMS",
          "Unable to establish input/output streams on the socket connected "
              + "to server {0} on port {1}. Error: {2}"},
      {"SOCKET_INPUT_STREAM_NULL", "The socket input stream is null."},
      {"SOCKET_INPUT_STREAM_READ_FAILURE",
          "An error occurred reading from the socket input stream: {0}."},
      {"NO_DATA_ON_INPUT_STREAM",
          "No data was available to read from the socket input stream. The end of stream was "
              + "reached."},
      {"INSUFFICIENT_DATA_READ",
          "Insufficient data was read from the input stream. "
              + "Total bytes read: {0}.  Minimum bytes needed: {1}."},
      {"NOT_ENOUGH_BYTES_FOR_LENGTH_CODEPT", "Not enough bytes for length codepoint."},
      {"ERROR_CLOSING_SOCKET", "An error occurred closing the socket: {0}."},
      {"ERROR_CLOSING_SOCKET_IN", "An error occurred closing the socket input stream: {0}."},
      {"ERROR_CLOSING_SOCKET_OUT", "An error occurred closing the socket output stream: {0}."},
      {"ERROR_WRITING_TO_SOCKET", "An error occurred writing to the socket: {0}."},
      {"ERROR_READING_FROM_SOCKET", "An error occurred reading from the socket: {0}."},
      {"ERROR_FLUSHING_SOCKET", "An error occurred flushing the socket: {0}."},
      {"INVALID_IP_ADDRESS", "An invaid IP address was provided: {0}."},
      {"UNKNOWN_HOST", "The host {0} was not found: {1}."},
      {"HOST_SECURITY_ERROR", "A security problem occurred accessing the host {0}: {1}."},
      {"COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", "A {0} cannot be done on a closed connection."},
      {"INTERNAL_ERROR_READING_LL",
          "Internal error reading LL value. Column (field) {1}; Table (segment) {2}; Error: {3}"},
      {"INVALID_INSERT_SINGLE_FIELD_BEYOND_LL",
         "Invalid {0}. The table (segment) {1} is variable length. The row (segment instance) "
          + "being set has a specified length of {2}. A value for column (field) {3} with offset "
          + "{4} and length {5} was set which extends beyond the length of the row."},
      {"INVALID_INSERT_FIELDS_BEYOND_LL",
          "Invalid {0}. The table (segment) {1} is variable length. The row (segment instance) "
              + "being set has a specified length of {2}. One or more of the following columns"
              + " (fields) was set which extend beyond the length of the row: {3}.  Each column"
              + " is at offset {4} with length {5}."},
      // ----------------- Begin AIB Error Codes ---------------------
      {"DEALLOCDBRM_AIB_DBPCB_SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"DEALLOCDBRM_AIB_DBPCB_NO-SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"DEALLOCDBRM_AIB_NO-DBPCB_SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"DEALLOCDBRM_AIB_NO-DBPCB_NO-SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"DEALLOCDBRM_NO-AIB_NO-DBPCB_SRVDGN", "Error deallocating the PSB {0}. Diagnostic info: {1}."},
      {"DEALLOCDBRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "Error deallocating the PSB {0}."},
      

      {"RLSERM_AIB_DBPCB_SRVDGN",
          "Error releasing locks for PCB {6} in PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"RLSERM_AIB_DBPCB_NO-SRVDGN",
          "Error releasing locks for PCB {5} in PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"RLSERM_AIB_NO-DBPCB_SRVDGN",
          "Error releasing locks in PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"RLSERM_AIB_NO-DBPCB_NO-SRVDGN",
          "Error releasing locks in PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"RLSERM_NO-AIB_NO-DBPCB_SRVDGN", "Error releasing locks in PSB {0}. Diagnostic info: {1}."},
      {"RLSERM_NO-AIB_NO-DBPCB_NO-SRVDGN", "Error releasing locks in PSB {0}."},
      
      {"DEALLOC_AUTOROLLBACK_AIB_DBPCB_SRVDGN", "A commit/rollback was not done before the "
          + "deallocate call, so changes were rolled back when the PSB was deallocated. "
          + " PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code "
          + "extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"DEALLOC_AUTOROLLBACK_AIB_DBPCB_NO-SRVDGN", "A commit/rollback was not done before the "
          + "deallocate call, so changes were rolled back when the PSB was deallocated. "
          + " PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code "
          + "extension: 0x{3}. DBPCB status code: {4}."},
      {"DEALLOC_AUTOROLLBACK_AIB_NO-DBPCB_SRVDGN", "A commit/rollback was not done before the "
          + "deallocate call, so changes were rolled back when the PSB was deallocated. "
          + " PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code "
          + "extension: 0x{3}. Diagnostic info: {4}."},
      {"DEALLOC_AUTOROLLBACK_AIB_NO-DBPCB_NO-SRVDGN", "A commit/rollback was not done before the "
          + "deallocate call, so changes were rolled back when the PSB was deallocated. "
          + " PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"DEALLOC_AUTOROLLBACK_NO-AIB_NO-DBPCB_SRVDGN", "A commit/rollback was not done before the "
          + "deallocate call, so changes were rolled back when the PSB was deallocated. "
          + " PSB {0}. Diagnostic info: {1}."},
      {"DEALLOC_AUTOROLLBACK_NO-AIB_NO-DBPCB_NO-SRVDGN", "A commit/rollback was not done before the "
          + "deallocate call, so changes were rolled back when the PSB was deallocated. "
          + " PSB {0}."},      
      {"RDBAFLRM_AIB_DBPCB_SRVDGN",
          "Error allocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"RDBAFLRM_AIB_DBPCB_NO-SRVDGN",
          "Error allocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"RDBAFLRM_AIB_NO-DBPCB_SRVDGN",
          "Error allocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"RDBAFLRM_AIB_NO-DBPCB_NO-SRVDGN",
          "Error allocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"RDBAFLRM_NO-AIB_NO-DBPCB_SRVDGN", "Error allocating the PSB {0}. Diagnostic info: {1}."},
      {"RDBAFLRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "Error allocating the PSB {0}."},
      
      {"RDBATHRM_AIB_DBPCB_SRVDGN",
          "Not authorized to allocate the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"RDBATHRM_AIB_DBPCB_NO-SRVDGN",
          "Not authorized to allocate the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"RDBATHRM_AIB_NO-DBPCB_SRVDGN",
          "Not authorized to allocate the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"RDBATHRM_AIB_NO-DBPCB_NO-SRVDGN",
          "Not authorized to allocate the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"RDBATHRM_NO-AIB_NO-DBPCB_SRVDGN", "Not authorized to allocate the PSB {0}. Diagnostic info: {1}."},
      {"RDBATHRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "Not authorized to allocate the PSB {0}."},
      
      {"DEALLOCFLRM_AIB_DBPCB_SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"DEALLOCFLRM_AIB_DBPCB_NO-SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"DEALLOCFLRM_AIB_NO-DBPCB_SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"DEALLOCFLRM_AIB_NO-DBPCB_NO-SRVDGN",
          "Error deallocating the PSB {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"DEALLOCFLRM_NO-AIB_NO-DBPCB_SRVDGN", "Error deallocating the PSB {0}. Diagnostic info: {1}."},
      {"DEALLOCFLRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "Error deallocating the PSB {0}."},
     
      {"RDBACCRM_AIB_DBPCB_SRVDGN",
          "Cannot access the database {0}. The requestor currently has access to a database. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"RDBACCRM_AIB_DBPCB_NO-SRVDGN",
          "Cannot access the database {0}. The requestor currently has access to a database. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"RDBACCRM_AIB_NO-DBPCB_SRVDGN",
          "Cannot access the database {0}. The requestor currently has access to a database. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"RDBACCRM_AIB_NO-DBPCB_NO-SRVDGN",
          "Cannot access the database {0}. The requestor currently has access to a database. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"RDBACCRM_NO-AIB_NO-DBPCB_SRVDGN", "Cannot access the database {0}. The requestor currently has access to a database. Diagnostic info: {1}."},
      {"RDBACCRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "Cannot access the database {0}. The requestor currently has access to a database."},
      
      {"RDBNFNRM_AIB_DBPCB_SRVDGN",
          "The PSB {0} was not allocated. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"RDBNFNRM_AIB_DBPCB_NO-SRVDGN",
          "The PSB {0} was not allocated. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"RDBNFNRM_AIB_NO-DBPCB_SRVDGN",
          "The PSB {0} was not allocated. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"RDBNFNRM_AIB_NO-DBPCB_NO-SRVDGN",
          "The PSB {0} was not allocated. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"RDBNFNRM_NO-AIB_NO-DBPCB_SRVDGN", "The PSB {0} was not allocated. Diagnostic info: {1}."},
      {"RDBNFNRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "The PSB {0} was not allocated."},
      
      {"OPNQFLRM_AIB_DBPCB_SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"OPNQFLRM_AIB_DBPCB_NO-SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"OPNQFLRM_AIB_NO-DBPCB_SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"OPNQFLRM_AIB_NO-DBPCB_NO-SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"OPNQFLRM_NO-AIB_NO-DBPCB_SRVDGN", "An error occurred processing the database {0}. Diagnostic info: {1}."},
      {"OPNQFLRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "An error occurred processing the database {0}."},
      
      {"OPNQFLRM_NO_DB_NAME_AIB_DBPCB_SRVDGN",
          "An error occurred processing the database.  AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"OPNQFLRM_NO_DB_NAME_AIB_DBPCB_NO-SRVDGN",
          "An error occurred processing the database.  AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"OPNQFLRM_NO_DB_NAME_AIB_NO-DBPCB_SRVDGN",
          "An error occurred processing the database. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"OPNQFLRM_NO_DB_NAME_AIB_NO-DBPCB_NO-SRVDGN",
          "An error occurred processing the database. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"OPNQFLRM_NO_DB_NAME_NO-AIB_NO-DBPCB_SRVDGN", "An error occurred processing the database. Diagnostic info: {1}."},
      {"OPNQFLRM_NO_DB_NAME_NO-AIB_NO-DBPCB_NO-SRVDGN", "An error occurred processing the database."},
      
      {"SQLERRRM_AIB_DBPCB_SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"SQLERRRM_AIB_DBPCB_NO-SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"SQLERRRM_AIB_NO-DBPCB_SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
     {"SQLERRRM_AIB_NO-DBPCB_NO-SRVDGN",
          "An error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
     {"SQLERRRM_NO-AIB_NO-DBPCB_SRVDGN", "An error occurred processing the database {0}. Diagnostic info: {1}."},
     {"SQLERRRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "An error occurred processing the database {0}."},  

     {"SQLERRRM_DA_AIB_DBPCB_SRVDGN",
         "The program issued a DLET or REPL call that tried to modify a key field in a segment. "
         + "Error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. "
         + "AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
     {"SQLERRRM_DA_AIB_DBPCB_NO-SRVDGN",
         "The program issued a DLET or REPL call that tried to modify a key field in a segment. "
         + "Error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. "
         + "AIB error code extension: 0x{3}. DBPCB status code: {4}."},
     {"SQLERRRM_DA_AIB_NO-DBPCB_SRVDGN",
         "The program issued a DLET or REPL call that tried to modify a key field in a segment. "
         + "Error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. "
         + "AIB error code extension: 0x{3}. Diagnostic info: {4}."},
   {"SQLERRRM_DA_AIB_NO-DBPCB_NO-SRVDGN",
         "The program issued a DLET or REPL call that tried to modify a key field in a segment. "
         + "Error occurred processing the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. "
         + "AIB error code extension: 0x{3}."},
   {"SQLERRRM_DA_NO-AIB_NO-DBPCB_SRVDGN", "The program issued a DLET or REPL call that tried to modify a "
            + "key field in a segment. Error occurred processing the database {0}. Diagnostic info: {1}."},
   {"SQLERRRM_DA_NO-AIB_NO-DBPCB_NO-SRVDGN", 
            "The program issued a DLET or REPL call that tried to modify a key field in a segment. "
            + "Error occurred processing the database {0}."}, 
                 
     {"RDBNACRM_AIB_DBPCB_SRVDGN",
          "The database {0} is not available. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
     {"RDBNACRM_AIB_DBPCB_NO-SRVDGN",
          "The database {0} is not available. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
     {"RDBNACRM_AIB_NO-DBPCB_SRVDGN",
          "The database {0} is not available. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
     {"RDBNACRM_AIB_NO-DBPCB_NO-SRVDGN",
          "The database {0} is not available. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
     {"RDBNACRM_NO-AIB_NO-DBPCB_SRVDGN", "The database {0} is not available. Diagnostic info: {1}."},
     {"RDBNACRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "The database {0} is not available."},                          
        
     {"ABNUOWRM_AIB_DBPCB_SRVDGN",
          "The current unit of work on database {0} ended abnormally because of some action at the target server. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"ABNUOWRM_AIB_DBPCB_NO-SRVDGN",
          "The current unit of work on database {0} ended abnormally because of some action at the target server. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"ABNUOWRM_AIB_NO-DBPCB_SRVDGN",
          "The current unit of work on database {0} ended abnormally because of some action at the target server. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
     {"ABNUOWRM_AIB_NO-DBPCB_NO-SRVDGN",
          "The current unit of work on database {0} ended abnormally because of some action at the target server. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
     {"ABNUOWRM_NO-AIB_NO-DBPCB_SRVDGN", "The current unit of work on database {0} ended abnormally because of some action at the target server. Diagnostic info: {1}."},
     {"ABNUOWRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "The current unit of work on database {0} ended abnormally because of some action at the target server."},              
     
             
     {"CMDVLTRM_AIB_DBPCB_SRVDGN",
          "A command violation occurred trying to commit or rollback the database {0}. "
          + "AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. "
          + "DBPCB status code: {4}. Diagnostic info: {5}."},
      {"CMDVLTRM_AIB_DBPCB_NO-SRVDGN",
          "A command violation occurred trying to commit or rollback the database {0}. "
          + "AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: "
          + "0x{3}. DBPCB status code: {4}."},
      {"CMDVLTRM_AIB_NO-DBPCB_SRVDGN",
          "A command violation occurred trying to commit or rollback the database {0}. "
          + "AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: "
          + "0x{3}. Diagnostic info: {4}."},      
      {"CMDVLTRM_AIB_NO-DBPCB_NO-SRVDGN",
          "A command violation occurred trying to commit or rollback the database {0}. "
          + "AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},
      {"CMDVLTRM_NO-AIB_NO-DBPCB_SRVDGN", "A command violation occurred trying to commit or rollback the database {0}. Diagnostic info: {1}."},
      {"CMDVLTRM_NO-AIB_NO-DBPCB_NO-SRVDGN", "A command violation occurred trying to commit or rollback the database {0}."},      
     
      {"IMSCALL_AIB_DBPCB_SRVDGN",
          "The {0} call failed. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}. Diagnostic info: {5}."},
      {"IMSCALL_AIB_DBPCB_NO-SRVDGN",
          "The {0} call failed. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"IMSCALL_AIB_NO-DBPCB_SRVDGN",
          "The {0} call failed. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. Diagnostic info: {4}."},
      {"IMSCALL_AIB_NO-DBPCB_NO-SRVDGN",
          "The {0} call failed. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}."},                        
      // ----------------- End AIB Error Codes ---------------------
                
      {"TRAN_PROTO_ERROR",
          "Transactional protocol violation. Current transactional state: {0}"
              + " Transactional command issued: {1}"},

      {"INVALID_XID_BQUAL", "Invalid XID. Branch Qualifier contains too many bytes."},

      {"INVALID_XID_GTID", "Invalid XID. Global Transaction ID contains too many bytes."},
      {"KEY_FEEDBACK_TOO_BIG", "Error in aibdbpcbStream. The key feedback length value {0} is too large"},
      {"EXPECTED_CP_NOT_RECEIVED", "Error: The expected codepoint {0} was not received"},
      {"INTERNAL_ERROR_FLDENTRY", "Internal Error: Cannot build a FLDENTRY with offset {0} and length {1}"},
      {"INVALID_CALL_TYPE", "An invalid DLI Call type specified."},
      {"INTERNAL_ERROR_RTRVFLDREL_NO_SEGMENTS", "Internal Error: No segments defined in path"},
      {"INTERNAL_ERROR_RTRVFLDREL_FIELD_NOT_FOUND", "Internal Error: Requested field not found in path"},
      {"INTERNAL_ERROR_RTRVFLDREL_SEGMENT_NOT_FOUND", "Internal Error: Requested segment not found in path"},
      {"SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2", "A distributed protocol violation was detected. DSS continuation less than or equal to two. Error code: {0}"},
      {"SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2_MESSAGE", "A distributed protocol violation was detected. DSS continuation less than or equal to two. Error code: {0}. Error: {1}"},
      {"SYNERRCD_DSS_LESS_THAN_6", "A distributed protocol violation was detected. DSS header length less than 6. Error code: {0}"},
      {"SYNERRCD_DSS_LESS_THAN_6_MESSAGE", "A distributed protocol violation was detected. DSS header length less than 6. Error code: {0}. Error: {1}"},
      {"SYNERRCD_CBYTE_NOT_D0", "A distributed protocol violation was detected. DSS header C-byte not D0. Error code: {0}"},
      {"SYNERRCD_CBYTE_NOT_D0_MESSAGE", "A distributed protocol violation was detected. DSS header C-byte not D0. Error code: {0}. Error: {1}"},
      {"SYNERRCD_FBYTE_NOT_SUPPORTED", "A distributed protocol violation was detected. DSS header f-bytes either not recognized or not supported. Error code: {0}"},
      {"SYNERRCD_FBYTE_NOT_SUPPORTED_MESSAGE", "A distributed protocol violation was detected. DSS header f-bytes either not recognized or not supported. Error code: {0}}. Error: {1}"},
      {"SYNERRCD_CHAIN_OFF_SAME_NEXT_CORRELATOR", "A distributed protocol violation was detected. DSS chaining bit not b'1', but DSSFMT bit3 set to b'1'. Error code: {0}"},
      {"SYNERRCD_CHAIN_OFF_SAME_NEXT_CORRELATOR_MESSAGE", "A distributed protocol violation was detected. DSS chaining bit not b'1', but DSSFMT bit3 set to b'1'. Error code: {0}}. Error: {1}"},
      {"SYNERRCD_CHAIN_OFF_ERROR_CONTINUE", "A distributed protocol violation was detected. DSS chaining bit not b'1', but error continuation requested. Error code: {0}"},
      {"SYNERRCD_CHAIN_OFF_ERROR_CONTINUE_MESSAGE", "A distributed protocol violation was detected. DSS chaining bit not b'1', but error continuation requested. Error code: {0}}. Error: {1}"},
      {"SYNERRCD_INVALID_CORRELATOR", "A distributed protocol violation was detected. Invalid request correlator specified. Error code: {0}"},
      {"SYNERRCD_INVALID_CORRELATOR_MESSAGE", "A distributed protocol violation was detected. Invalid request correlator specified. Error code: {0}}. Error: {1}"},
      {"SYNERRCD_INCORRECT_EXTENDED_LEN", "A distributed protocol violation was detected. Incorrect large object extended length field.. Error code: {0}"},
      {"SYNERRCD_INCORRECT_EXTENDED_LEN_MESSAGE", "A distributed protocol violation was detected. Incorrect large object extended length field.. Error code: {0}}. Error: {1}"},
      {"SYNERRCD_DUP_OBJ_PRESENT", "A distributed protocol violation was detected. Duplicate object present. Error code: {0}"},
      {"SYNERRCD_DUP_OBJ_PRESENT_MESSAGE", "A distributed protocol violation was detected. Duplicate object present. Error code: {0}}. Error: {1}"},
      {"SYNERRCD_REQ_OBJ_NOT_FOUND", "A distributed protocol violation was detected. Required object not found. Error code: {0}"},
      {"SYNERRCD_REQ_OBJ_NOT_FOUND_MESSAGE", "A distributed protocol violation was detected. Required object not found. Error code: {0}}. Error: {1}"},
      {"SYNERRCD_OBJ_LEN_NOT_ALLOWED", "A distributed protocol violation was detected. Object length not allowed. Error code: {0}"},
      {"SYNERRCD_OBJ_LEN_NOT_ALLOWED_MESSAGE", "A distributed protocol violation was detected. Object length not allowed. Error code: {0}}. Error: {1}"}, 
      {"INVALID_AIBDBPCB_NULLIND", "An invalid null indicator value of {0} was found where the {1} was expected"},                     
      
      // ---- Begin SECCHKCD error messages ---
      {"SECCHK_FAIL_0E", "Password expired.  SRVDGN: {0}"},
      {"SECCHK_FAIL_0F", "Password invalid.  SRVDGN: {0}"},
      {"SECCHK_FAIL_10", "Password missing.  SRVDGN: {0}"},
      {"SECCHK_FAIL_12", "User ID missing.  SRVDGN: {0}"},
      {"SECCHK_FAIL_13", "User ID invalid.  SRVDGN: {0}"},
      {"SECCHK_FAIL_14", "User ID revoked.  SRVDGN: {0}"},
      {"SECCHK_FAIL_BAD_CODE", "Authentication failed. SRVDGN: {1}. Unrecognized SECCHKCD received {1}"},
      {"SERVER_ICON_INCOMPATIBLE", "The Server IMS Connect DDM level is not compatible with this client level."
          + "  Please install the correct client driver or apply maintenance to your IMS Connect installation."},
      {"SERVER_ODBM_INCOMPATIBLE", "The Server ODBM DDM level is not compatible with this client level."
          + "  Please install the correct client driver or apply maintenance to your IMS ODBM installation."},
      // ---- End SECCHKCD error messages ---    

      {"RDBACCRM_WITH_DBPCB",
          "Cannot access the database {0}. The requestor currently has access to a database.  AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"RDBACCRM_WITHOUT_DBPCB",
          "Cannot access the database {0}. The requestor currently has access to a database. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension 0x{3}."},
      {"DEALLOCFLRM_WITH_DBPCB",
          "Error deallocating the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension: 0x{3}. DBPCB status code: {4}."},
      {"DEALLOCFLRM_WITHOUT_DBPCB",
          "Error deallocating the database {0}. AIB return code: 0x{1}. AIB reason code: 0x{2}. AIB error code extension 0x{3}."},
        
      {"INVALID_VERSION_STRING", "Unable to determine the ICON and/or ODBM version on the server."},
      {"SERVER_ICON_VERSION", "Server IMS Connect DDM level: "},
      {"CLIENT_ICON_VERSION", "Client IMS Connect DDM level: "},
      {"SERVER_ODBM_VERSION", "Server ODBM DDM level: "},
      {"CLIENT_ODBM_VERSION", "Client ODBM DDM level: "},      
      {"SERVER_ICON_SUPERSET", "The Universal driver client is backlevel with respect to the IMS Connect DDM level. Some functionality in IMS Connect will be disabled. Suggest upgrading Universal driver to latest service level."},
      {"SERVER_ODBM_SUPERSET", "The Universal driver client is backlevel with respect to the ODBM DDM level. Some functionality in ODBM will be disabled. Suggest upgrading Universal driver to latest service level."},
      {"SERVER_ICON_MATCH", "IMS Connect DDM level is an exact match with the Universal driver client."},
      {"SERVER_ODBM_MATCH", "ODBM DDM level is an exact match with the Universal driver client."},
      {"SERVER_ICON_BACKLEVEL", "IMS Connect DDM level is backlevel with respect to the Universal driver client. Some functionality in the driver will be disabled. Suggest upgrading IMS Connect to latest service level."},
      {"SERVER_ODBM_BACKLEVEL", "ODBM DDM level is backlevel with respect to the Universal driver client. Some functionality in the driver will be disabled. Suggest upgrading ODBM to latest service level."},
            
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
      {"return:104reason:208",
          "An invalid PCB name was passed in the AIB.  AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 208"},
      {"return:104reason:404", "Invalid function code.  AIB return code (AIBRETRN): 104 AIB reason code (AIBREASN): 404"},
      {"return:108reason:244",
          "PST posted during abnormal terminate thread processing.  No segment returned.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 244"},
      {"return:108reason:540", "No active communication with IMS DB.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 540"},
      {"return:108reason:304", "PSB was not found.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 304"},
      {"NOCATACB", "The {0} resource, {1}, requested by the GUR is not defined on this IMS."
          + " Verify that the correct IMS catalog is being accessed and that the resource is active.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338"},
      {"NOGURXML", "The GUR call was unable to build a valid XML document.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 342"},
      {"NOGURVLD", "The {0} resource, {1}, requested by the GUR is not initialized in this IMS."
          + " Verify that the correct IMS catalog is being accessed and that the resource is initialized.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 33c"},
      {"NOGURNFD", "The {0} resource, {1}, requested by the GUR is not found in the IMS Catalog."
          + " Verify that the correct IMS catalog is being accessed.  AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 344"},
      {"UNKNOWN_ERROR", "Status code: {0}"},
      {"UNKNOWN_ERROR_WITH_AIB", "AIB return code (AIBRETRN): {0} AIB reason code (AIBREASN): {1}"}
  };

  /**
   * Method required by ListResourceBundle -- it returns the contents array
   */
  @Override
  protected Object[][] getContents() {
    // Hands back the single static table itself, not a copy, so every instance of this class
    // serves identical text. Each row must be a two-element pair of a String key and its value, as
    // ListResourceBundle expects. Every value here is a String, which the inherited getString
    // needs; any other value type would make getString throw ClassCastException for that key.
    return contents;
  }

  /**
   * Cached shared bundle. It stays null until getIMSBundle first succeeds, and is then reused for
   * the life of the class. It has package access, so code in this package can also read or replace
   * it directly without going through getIMSBundle.
   */
  static DrdaMessages imsBundle = null;

  /**
   * Returns the cached bundle instance, loading com.ibm.ims.drda.base.DrdaMessages on first use.
   */
  public static DrdaMessages getIMSBundle() {
    // The load runs only while the cache is empty. Once a bundle is held, later calls return it
    // unchanged, even if the default locale has changed since. The locale in force at the first
    // call therefore decides the text for every later caller.
    if (imsBundle == null) {
      // getBundle resolves the fully qualified base name against the default locale. The cast
      // means whatever bundle it resolves must be this class or a subclass, otherwise a
      // ClassCastException follows. If loading throws, for example a MissingResourceException, the
      // field is never assigned and stays null, so the next call tries the load again.
      imsBundle = (DrdaMessages) ListResourceBundle.getBundle("com.ibm.ims.drda.base.DrdaMessages");
    }
    // After the first successful load, every caller receives this same instance, so all lookups
    // share one table.
    return imsBundle;
  }

  /**
   * Substitute values into the message. Replaces all {0}, {1}, {2}, ... etc with provided arguments
   */
  public String getString(String key, Object[] inserts) {
    // The inherited lookup runs before the inserts are touched. An unknown key therefore throws
    // MissingResourceException at this point and leaves the caller's array unchanged.
    // Numeric-looking keys such as "0" and the "return:...reason:..." keys must match the table's
    // text exactly, including the minus signs and the absence of spaces.
    String message = getString(key);

    // inserts must not be null, because reading its length on a null array throws
    // NullPointerException. An empty array skips the loop, and MessageFormat then leaves every
    // placeholder as literal text. For example, UNEXPECTED_CODEPOINT_RECEIVED with no inserts
    // comes back as "Expected codepoint {0} but received {1}.".
    for (int i = 0; i < inserts.length; i++) {
      // Checks each position separately, so a null at any index is handled. Non-null values of any
      // type are passed on as they are.
      if (inserts[i] == null) {
        // The replacement writes into the caller's own array. After this method returns, that
        // array holds the String "null" wherever it held null before, which matters if the caller
        // reuses the array.
        inserts[i] = "null";
      }
    }

    // MessageFormat replaces each {n} with inserts[n]. An index past the end of the array stays as
    // literal {n}, and extra inserts are ignored. Numbers are formatted for the default locale,
    // and the 0x in the AIB texts is literal. So with key RDBNFNRM_AIB_NO-DBPCB_NO-SRVDGN and
    // inserts {"P1", "C", 4096, "0"}, the reason code comes out as 0x4,096 in an English locale,
    // while the String "1000" gives 0x1000. MessageFormat also treats single quotes in a template
    // as quoting marks rather than printing them as plain characters.
    return MessageFormat.format(message, inserts);
  }

}
