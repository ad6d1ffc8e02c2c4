package com.ibm.zosconnect.ui.programinterface.controllers.exceptions;

import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.Status;

/**
 * This is the exception class associated with unsupported COBOL data types.
 */
@SuppressWarnings("serial")
public class UnsupportedCobolTypeException extends UnsupportedTypeException {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private COBOLClassifier type;
	private FieldType field;

	/**
	 * Default Constructor
	 */
	public UnsupportedCobolTypeException() {
		super();
	}

	/**
	 * Constructor with field and parser type.
	 * 
	 * @param field
	 *            The field to report on
	 * @param type
	 *            The COBOLClassifier with information to display
	 */
	public UnsupportedCobolTypeException(FieldType field, COBOLClassifier type) {
		// Both values may be null; getStatus() substitutes empty strings for whichever is missing.
		this.field = field;
		this.type = type;
	}

	/**
	 * Returns the associated COBOLClassifier type
	 * 
	 * @return The COBOLClassifier associated with the type
	 */
	public COBOLClassifier getType() {
		return type;
	}

	/**
	 * Sets the associated COBOLClassifier type
	 * 
	 * @param type
	 *            The COBOLClassifier associated with the type
	 */
	public void setType(COBOLClassifier type) {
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
		String structName = "";
		String fieldName = "";
		if (field != null) {
			// The structure is the path segment before the first dot and the field the one after
			// the last, so "REC.GRP.AMT" gives "REC" and "AMT". A path without a dot yields the
			// whole path as structName and an empty fieldName.
			structName = StringUtils.substringBefore(field.getPath(), ".");
			fieldName = StringUtils.substringAfterLast(field.getPath(), ".");
		}
		StringBuilder typeSpec = new StringBuilder();
		// Only simple types carry a picture and usage; for any other classifier the type part of
		// the message stays empty.
		if (type != null && type instanceof COBOLSimpleType) {
			COBOLSimpleType simpleType = (COBOLSimpleType) type;
			// Add picture string
			String picture = StringUtils.trimToEmpty(simpleType.getPictureString());
			// Add usage
			String usage = StringUtils.trimToEmpty(simpleType.getUsage().toString());
			// Produces text such as "picture=9(5),usage=display", inserted as the third argument
			// of the message.
			typeSpec.append("picture=" + picture);
			typeSpec.append(",usage=" + usage);
		}
		String statusMsg = PgmIntXlat.getError().getString("IDSD_OMIT_DS_UNSUP_TYPE",
				new String[] { structName, fieldName, typeSpec.toString() });
		// A warning rather than an error, since the message key reports the structure as omitted,
		// not the import as failed.
		return new Status(Status.WARNING, "com.ibm.zosconnect.ui.programinterface.controllers", statusMsg);
	}
}
