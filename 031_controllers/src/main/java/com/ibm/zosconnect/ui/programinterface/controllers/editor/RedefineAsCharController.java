package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.common.logger.ZCeeUILogger;
import com.ibm.zosconnect.ui.programinterface.controllers.exceptions.CannotRedefineAsCharException;
import com.ibm.zosconnect.ui.programinterface.controllers.model.FieldModel;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MessageType;
import com.ibm.zosconnect.wv.metadata.transaction.SegmentType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.NumericFieldType;
import com.ibm.zosconnect.wv.transaction.messages.walkers.FieldPath;
import com.ibm.zosconnect.wv.transaction.messages.walkers.IMessageVisitor;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalker;
import com.ibm.zosconnect.wv.transaction.messages.walkers.MessageWalkerException;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;

import org.apache.commons.lang3.StringUtils;

/**
 * Visitor that walks one field and decides whether it can be redefined as a character field. The
 * first rule that is broken records an error message and throws CannotRedefineAsCharException,
 * which stops the walk.
 */
public class RedefineAsCharController implements IMessageVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-CEE (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Set<String> errorMessages = new HashSet<String>();
	private Set<String> warningMessages = new HashSet<String>();
	private Set<String> infoMessages = new HashSet<String>();

	private FieldType fieldToRedefine;
	private FieldType prevLeafField;
	private FieldType currLeafField;
	private boolean currLeafFieldIsUnicode;
	private boolean prevLeafFieldIsUnicode;
	private boolean currLeafFieldIsDBCS;
	private boolean prevLeafFieldIsDBCS;

	private boolean canRedefineAsChar;

	public RedefineAsCharController(FieldType fieldToRedefine) {
		this.fieldToRedefine = fieldToRedefine;
		initialize();
	}

	private RedefineAsCharController() {
		// inaccessible
	}

	/**
	 * The flag is cleared before the walk and set only when the walk completes, so any exception
	 * leaves it false. A MessageWalkerException other than the controlled stop is logged, and the
	 * field is treated as not redefinable.
	 */
	public void initialize() {
		MessageWalker walker = new MessageWalker();
		try {
			canRedefineAsChar = false;
			walker.accept(this, fieldToRedefine);
			canRedefineAsChar = true;
		} catch (CannotRedefineAsCharException e) {
			// this exception is a controlled stop, with any messages logged by this visitor, this means
			// that the field can not be redefined as char.
		} catch (MessageWalkerException e) {
			ZCeeUILogger.error(e);
		}
	}

	@Override
	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		// we will only ever receive the field that needs to be redefined, so this method will never be called directly.
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// we will only ever receive the field that needs to be redefined, so this method will never be called directly.
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// The field being redefined may not itself be a redefines. Any redefines inside it is
		// rejected as a nested redefines.
		if (field == fieldToRedefine) {
			if (redefines) {
				// Error - Cannot redefine as char, field X is already a redefines of some other field, and therefore cannot be redefined.
				errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_ALREADY_REDEFINES", new String[] { getFieldPath(fieldToRedefine) })); //$NON-NLS-1$
				throw new CannotRedefineAsCharException();
			}
		} else if (redefines) {
			//  Error - Cannot redefine as char, field X already contains a redefines structure, which contains Y, z and a.
			errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_NESTED_RDEF", new String[] { getFieldPath(fieldToRedefine), getFieldPath(field) })); //$NON-NLS-1$
			throw new CannotRedefineAsCharException();
		}
		return state;
	}

	@Override
	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// Kept after the walk, so getEncoding and getIsDBCSOnly report on the last leaf visited.
		currLeafField = field;

		// This should never happen, because the fieldToRedefine has to be a composite type to be eligible for being
		// redefined, but we should log an error of some sort and throw an exception
		if (fieldToRedefine == currLeafField) {
			errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_COMPOSITE_ONLY", new String[] { getFieldPath(fieldToRedefine) })); //$NON-NLS-1$
			throw new CannotRedefineAsCharException();

		} else if (redefines) {
			// Error - Cannot redefine as char, field X already contains a redefines structure, and contains Y.
			errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_NESTED_RDEF", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField) })); //$NON-NLS-1$
			throw new CannotRedefineAsCharException();
		}

		// first check to see if the field is numeric
		NumericFieldType numericField = new NumericFieldType(currLeafField);
		// Numeric leaves must be zoned decimal. If they are signed, the sign must be separate.
		// Their unicode status comes from the WCHAR flag rather than from the encoding.
		if (numericField.isNumeric()) {

			// if the field is numeric but not zoned decimal, then this is an error.
			if (!numericField.isZonedDecimal()) {

				// Field X contains fields (one of which is Y) that are not numeric zoned decimal, or unicode.
				errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_NOT_ZONED_DECIMAL", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField) })); //$NON-NLS-1$
				throw new CannotRedefineAsCharException();

				// need to check to see if the field is signed, and whether it is a leading or trailing sign zoned decimal,
				// if it is, then this is an error.

				// Error - Cannot redefine as char, field X already contains fields that are zoned decimal leading and/or trailing sign
			} else if (numericField.isSigned() && !numericField.isSignSeparate()) {
				// Cannot redefine as char, field X contains a zoned decimal leading/trailing sign, which cannot be redefined, field Y is the problem.
				errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_ZONED_DECIMAL_NOT_SIGN_SEPERATE", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField) })); //$NON-NLS-1$
				throw new CannotRedefineAsCharException();
			}

			currLeafFieldIsUnicode = FieldModel.isWCHAROnly(currLeafField);

			// Every leaf must match the one before it in unicode status, so a mixed group is
			// rejected at the first leaf that differs.
			if (prevLeafField != null) {
				// check that the previous field wasn't unicode instead of the current field
				if (currLeafFieldIsUnicode && !prevLeafFieldIsUnicode) {

					// Error - Field X contains unicode fields, but Y is not identified as unicode. This means that Z
					// would be incorrectly redefined as a unicode group.
					errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_PREV_NOT_UNICODE", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField), getFieldPath(prevLeafField) })); //$NON-NLS-1$
					throw new CannotRedefineAsCharException();

				} else if (!currLeafFieldIsUnicode && prevLeafFieldIsUnicode) {
					// Error - Field X contains non-unicode fields, for example Z, but Y is identified as unicode.
					// This means that Z would be incorrectly redefined as a unicode group.
					//  Field Group contains non-unicode fields, for example b, but a is identified as unicode. This means that a would be incorrectly redefined as a unicode group.
					errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_NEXT_NOT_UNICODE", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField), getFieldPath(prevLeafField) })); //$NON-NLS-1$
					throw new CannotRedefineAsCharException();
				}
			}

		} else {

			// If the field is not numeric, then check whether the current field is unicode
			// and whether the previous field was unicode. If these differ then error.
			currLeafFieldIsUnicode = StringUtils.startsWithIgnoreCase(FieldModel.getEncoding(currLeafField), "UTF-"); //$NON-NLS-1$

			if (prevLeafField != null) {
				// check that the previous field wasn't unicode instead of the current field
				if (currLeafFieldIsUnicode && !prevLeafFieldIsUnicode) {
					/* Field X contains unicode fields, but Y is not identified as unicode. This means that Z would be incorrectly redefined as a unicode group use the Advanced option to decode the group. */
					errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_PREV_NOT_UNICODE", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField), getFieldPath(prevLeafField) })); //$NON-NLS-1$
					throw new CannotRedefineAsCharException();
				} else if (!currLeafFieldIsUnicode && prevLeafFieldIsUnicode) {
					/* Field X contains non-unicode fields, for example Z, but Y is identified as unicode. This means that Z would be incorrectly redefined as a unicode group use the Advanced option to decode the group. */
					errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_NEXT_NOT_UNICODE", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField), getFieldPath(prevLeafField) })); //$NON-NLS-1$
					throw new CannotRedefineAsCharException();
				}
			}
		}

		// DBCS must also be the same across all leaves. This check runs for numeric and
		// non-numeric leaves alike.
		currLeafFieldIsDBCS = FieldModel.isDBCSOnly(currLeafField);

		if (prevLeafField != null) {
			// check that the previous and current fields are either both DBCS or both not DBCS
			if (currLeafFieldIsDBCS && !prevLeafFieldIsDBCS) {
				errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_PREV_NOT_DBCS", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField), getFieldPath(prevLeafField) })); //$NON-NLS-1$
				throw new CannotRedefineAsCharException();
			} else if (!currLeafFieldIsDBCS && prevLeafFieldIsDBCS) {
				errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_NEXT_NOT_DBCS", new String[] { getFieldPath(fieldToRedefine), getFieldPath(currLeafField), getFieldPath(prevLeafField) })); //$NON-NLS-1$
				throw new CannotRedefineAsCharException();
			}
		}

		// Only a leaf that passes every check becomes the comparison base for the next leaf.
		prevLeafField = currLeafField;
		prevLeafFieldIsUnicode = currLeafFieldIsUnicode;
		prevLeafFieldIsDBCS = currLeafFieldIsDBCS;
		return state;
	}

	/**
	 * Any array rejects the redefine. The message tells apart the target itself being an array
	 * from the target containing one.
	 */
	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// the array field itself is the top element of the stack
		final FieldType actualField = fieldParents.peek();
		if (actualField != fieldToRedefine) {
			// “Cannot redefine as char, field X contains field a which is an array, or parent of an array”
			errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_CONTAINS_ARRAY", new String[] { getFieldPath(fieldToRedefine), getFieldPath(actualField) })); //$NON-NLS-1$		
		} else {
			// “Cannot redefine as char, field a is an array”
			errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_IS_ARRAY", new String[] { getFieldPath(fieldToRedefine) })); //$NON-NLS-1$
		}
		throw new CannotRedefineAsCharException();
	}

	@Override
	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		if (field != fieldToRedefine) {
			// “Cannot redefine as char, field X contains field a which is an array, or parent of an array”
			errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_CONTAINS_ARRAY", new String[] { getFieldPath(fieldToRedefine), getFieldPath(field) })); //$NON-NLS-1$		
		} else {
			// “Cannot redefine as char, field a is an array”
			errorMessages.add(PgmIntXlat.error("RDEFAS_CHAR_IS_ARRAY", new String[] { getFieldPath(fieldToRedefine) })); //$NON-NLS-1$
		}
		throw new CannotRedefineAsCharException();
	}

	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		return state;
	}

	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, int upperbound, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		return state;
	}

	@Override
	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// we will only ever receive the field that needs to be redefined, so this method will never be called directly.
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		// we will only ever receive the field that needs to be redefined, so this method will never be called directly.
		return state;
	}

	@Override
	public boolean isExpandArrays() {
		// arrays are not expanded, they are rejected as a whole
		return false;
	}

	public FieldType getFieldToRedefine() {
		return this.fieldToRedefine;
	}

	public String getEncoding() {
		return FieldModel.getEncoding(currLeafField);
	}

	public YesnoType getIsDBCSOnly() {
		return FieldModel.getIsDBCSOnly(currLeafField);
	}

	/**
	 * Error messages are written only when asked and only when FINEST logging is enabled, yet they
	 * are logged at info level.
	 */
	public boolean canRedefineAsChar(boolean logErrors) {
		if (logErrors && ZCeeUILogger.isLoggable(Level.FINEST)) {
			for (String errorMessage : errorMessages) {
				ZCeeUILogger.info(errorMessage);
			}
		}
		return canRedefineAsChar;
	}

	/**
	 * Never returns null, so message arguments are always strings.
	 */
	private static String getFieldPath(FieldType field) {
		String fieldPath = "";
		if (field != null && field.getPath() != null) {
			fieldPath = field.getPath();
		}
		return fieldPath;
	}

	public Set<String> getErrorMessages() {
		return errorMessages;
	}

	public Set<String> getWarningMessages() {
		return warningMessages;
	}

	public Set<String> getInfoMessages() {
		return infoMessages;
	}

}
