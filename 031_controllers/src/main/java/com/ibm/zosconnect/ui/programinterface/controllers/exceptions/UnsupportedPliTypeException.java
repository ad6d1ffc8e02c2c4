package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

import com.ibm.ccl.pli.PLIClassifier;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.Status;

/**
 * This is the exception class associated with unsupported PL/I data types.
 */
@SuppressWarnings("serial")
public class UnsupportedPliTypeException extends UnsupportedTypeException {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private PLIClassifier type;
	private FieldType field;

	/**
	 * Default Constructor
	 */
	public UnsupportedPliTypeException() {
		super();
	}

	/**
	 * Constructor with field and parser type.
	 * 
	 * @param field
	 *            The field to report on
	 * @param type
	 *            The PLIClassifier with information to display
	 */
	public UnsupportedPliTypeException(FieldType field, PLIClassifier type) {
		// Both values may be null; getStatus() substitutes empty strings for whichever is missing.
		this.field = field;
		this.type = type;
	}

	/**
	 * Returns the associated PLIClassifier type
	 * 
	 * @return The PLIClassifier associated with the type
	 */
	public PLIClassifier getType() {
		return type;
	}

	/**
	 * Sets the associated PLIClassifier type
	 * 
	 * @param type
	 *            The PLIClassifier associated with the type
	 */
	public void setType(PLIClassifier type) {
		this.type = type;
	}

	/**
	 * Returns the field of this exception.
	 * 
	 * @return The field of this exception.
	 */
	public FieldType getField() {
		return field;
	}

	/**
	 * Sets the field of this exception.
	 * 
	 * @param field
	 *            The field of this exception.
	 */
	public void setField(FieldType field) {
		this.field = field;
	}

	/**
	 * Return this exception as a status object.
	 * 
	 * @return The status representing this exception
	 */
	@Override
	public Status getStatus() {
		// Deal with null values
		String structName = "";
		String fieldName = "";
		if (field != null) {
			// The structure is the path segment before the first dot and the field the one after
			// the last, so "REC.GRP.AMT" gives "REC" and "AMT"; a path with no dot gives an empty
			// fieldName.
			structName = StringUtils.substringBefore(field.getPath(), ".");
			fieldName = StringUtils.substringAfterLast(field.getPath(), ".");
		}
		String typeName = "";
		if (type != null) {
			// Unlike the COBOL variant, PL/I reports only the classifier name, trimmed, as the
			// type description.
			typeName = StringUtils.trimToEmpty(type.getName());
		}
		// Uses the same message key and inserts order as the COBOL variant, so both languages
		// produce matching warnings.
		String statusMsg = PgmIntXlat.getError().getString("IDSD_OMIT_DS_UNSUP_TYPE",
				new String[] { structName, fieldName, typeName });
		// Return status
		return new Status(Status.WARNING, "com.ibm.zosconnect.ui.programinterface.controllers", statusMsg);
	}
}
