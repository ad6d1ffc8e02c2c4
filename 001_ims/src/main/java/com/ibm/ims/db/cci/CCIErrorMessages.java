package com.ibm.ims.db.cci;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Resource bundle holding the message texts of this package. Lookups go through the standard
 * ResourceBundle getString, which throws MissingResourceException for a key that is not in the
 * table.
 */
public class CCIErrorMessages extends ListResourceBundle {

	/**
	 * Message table as key/value pairs. Texts are MessageFormat patterns, so {n} marks the n-th
	 * insert passed to getString(String, Object[]).
	 */
	static final Object[][] contents = {
		{"ABSOLUTE_ROW_ZERO", "The row number 0 is not valid for an absolute positioning."},
		{"AMBIGUOUS_FIELD_NAME", "The field name is ambiguous. Qualify it with its segment name."},
		{"CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY", "A forward-only result set cannot fetch in reverse."},
		{"COLUMN_NAME_NOT_FOUND", "The column {0} was not found in the result set."},
		{"COMMIT_ROLLBACK_ERROR_NOT_IN_UOW", "Commit or rollback was requested while no unit of work is active."},
		{"CONNECTION_NOT_VALID", "The connection is not valid."},
		{"CURSOR_NOT_VALID", "The cursor is not positioned on a row."},
		{"FETCH_SIZE_LESS_THAN_ZERO", "The fetch size {0} is less than zero."},
		{"FUNCTION_NOT_SUPPORTED", "The function {0} is not supported by {1}. {2}"},
		{"INDEXED_KEYS_NULL", "No column list is available, so the column index {0} cannot be used."},
		{"INVALID_COLUMN_INDEX", "The column index {0} is not valid; the result set has {1} columns."},
		{"INVALID_FUNCTION_NAME", "The DL/I function name {0} is not valid."},
		{"INVALID_PATH_FOR_METADATA", "The path has no metadata."},
		{"INVALID_PCB_NAME", "The PCB name {0} is not valid for the PSB {1}."},
		{"INVALID_RECORD_TYPE", "The record type {0} is not valid for this interaction."},
		{"INVALID_SSA", "The SSA {0} is not valid: {1}"},
		{"INVALID_SEGMENT_QUALIFIED_FIELD_NAME", "The segment-qualified field name {0} is not valid: {1}"},
		{"NOT_SUPPORTED_FOR_TYPE_FO", "The operation {0} is not supported for a forward-only result set."},
		{"NO_FIELD_TO_INSERT_OR_UPDATE", "The record has no field to insert or update."},
		{"NO_SUCH_FIELD_IN_SSALIST", "The field {0} is not in the SSA list."},
		{"PCB_NAME_NULL", "The PCB name is null."},
		{"SSA_LIST_NULL", "The interaction spec has no SSA list."},
		{"RESULT_SET_CLOSED", "The result set is closed."},
		{"RESULT_SET_NOT_UPDATEABLE", "The result set is not updatable."},
		{"SCROLLABLE_NOT_SUPPORTED", "Scrollable result sets are not supported."},
		{"UNSUPPORTED_INTERACTION_SPEC_TYPE", "The interaction spec type is not supported."},
		{"UNSUPPORTED_KEY_TYPE", "The key type is not supported."},
	};

	/**
	 * Cached bundle instance, filled on the first call to getIMSBundle and then reused.
	 */
	static CCIErrorMessages imsBundle = null;

	/**
	 * Returns the message table.
	 */
	protected Object[][] getContents() {
		// Returns the shared table itself; ListResourceBundle builds its key lookup from it on
		// first use.
		return contents;
	}

	/**
	 * Returns the shared bundle, loaded once for the default locale.
	 */
	public static CCIErrorMessages getIMSBundle() {
		// Without a lock, concurrent first calls may each load the bundle; whichever assignment
		// lands last is kept.
		if (imsBundle == null)
			imsBundle = (CCIErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.db.cci.CCIErrorMessages");
		return imsBundle;
	}

	/**
	 * Looks up a pattern by key and fills its placeholders with the given inserts; a null insert
	 * prints as "null".
	 */
	public String getString(String key, Object[] inserts) {
		// A key missing from the table throws MissingResourceException before any insert is
		// touched.
		String message = getString(key);
		// The inserts array must not be null. Its null entries are replaced in place, so the
		// caller's array holds "null" afterwards.
		for (int i = 0; i < inserts.length; i++) {
			if (inserts[i] == null) {
				inserts[i] = "null";
			}
		}
		// Extra inserts are ignored, and a placeholder with no insert prints as {n}. A single
		// quote in a text must be doubled, since MessageFormat reads it as quoting.
		return MessageFormat.format(message, inserts);
	}
}
