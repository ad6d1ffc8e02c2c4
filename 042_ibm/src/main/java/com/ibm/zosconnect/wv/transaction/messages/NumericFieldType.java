/*
 * Reads a FieldType's application datatype and marshaller once, in the constructor, and records
 * precision, scale, sign and storage-format values that callers then query through getters.
 * evalFieldType dispatches on the datatype kind: binary takes precision and scale from the
 * datatype, integer kinds take precision from the byte count when the marshaller marks a native
 * integer, float and double set only their flags, and decimals also pick packed, zoned or binary
 * form from the type converter. isInteger and isNumeric derive their answers from these recorded
 * values.
 */
package com.ibm.zosconnect.wv.transaction.messages;

import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;

public class NumericFieldType {
	static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems Corp. 2010, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Corp.";

	private final FieldType fieldType;

	/**
	 * All attributes stay 0 or false unless evalFieldType sets them, and none change after
	 * construction.
	 */
	private int precision;
	private int scale;
	private boolean isSigned;
	private boolean isNativeInt;
	private boolean isFloat;
	private boolean isDouble;
	private boolean isPackedDecimal;
	private boolean isZonedDecimal;
	private boolean isBinaryDecimal;
	private boolean isSignSeparate;
	private boolean isSignLeading;
	
	/**
	 * Construct a new NumericFieldType object for the supplied FieldType and
	 * interrogate the FieldType to determine the attributes.
	 * 
	 * @param fieldType  the FieldType object to be interrogated.
	 */
	public NumericFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
		evalFieldType();
	}
	
	/**
	 * Interrogate the FieldType to determine the precision, scale, 
	 * and other attributes.
	 */
	private void evalFieldType() {
		ApplicationDatatypeType applicationDatatype = fieldType.getApplicationDatatype();
		// With no application datatype, or no datatype kind, every attribute keeps its default, so
		// isNumeric returns false.
		if (applicationDatatype == null) {
			return;
		}
		DatatypeType datatypeType = applicationDatatype.getDatatype();
		if (datatypeType == null) {
			return;
		}
		YesnoType yesnoType;
		switch (datatypeType) {
		case BINARY:
			if (applicationDatatype.getPrecision() != null) {
				precision = applicationDatatype.getPrecision().intValue();
			}
			if (applicationDatatype.getScale() != null) {
				scale = applicationDatatype.getScale().intValue();
			}
			// A null or non-Y marshaller value leaves the field unsigned.
			yesnoType = fieldType.getMarshaller().getIsSigned();
			if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
				isSigned = true;
			}
			break;

		case INT:
		case SHORT:
		case LONG:
			// signed integer
			yesnoType = fieldType.getMarshaller().getIsNativeInteger();
			if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
				isNativeInt = true;
				// For native integers, precision holds the getBytes count rather than a digit
				// count; for example, a native field of 4 bytes gets precision 4.
				if (fieldType.getBytes() != null) {
					precision = fieldType.getBytes().intValue();
				}
			} else {
				if (applicationDatatype.getPrecision() != null) {
					precision = applicationDatatype.getPrecision().intValue();
				}
			}
			// Set whichever precision source was used, so every INT, SHORT and LONG field reports
			// signed.
			isSigned = true;
			break;

		case BYTE:
			yesnoType = fieldType.getMarshaller().getIsNativeInteger();
			if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
				isNativeInt = true;
				if (fieldType.getBytes() != null) {
					precision = fieldType.getBytes().intValue();
				}
			} else {
				if (applicationDatatype.getPrecision() != null) {
					precision = applicationDatatype.getPrecision().intValue();
				}
			}
			// BYTE follows the same rules as the signed integer kinds above.
			isSigned = true;
			break;

		// Same precision rules as the signed kinds, but isSigned stays false.
		case UINT:
		case USHORT:
		case ULONG:
			// unsigned integer
			yesnoType = fieldType.getMarshaller().getIsNativeInteger();
			if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
				isNativeInt = true;
				if (fieldType.getBytes() != null) {
					precision = fieldType.getBytes().intValue();
				}
			} else {
				if (applicationDatatype.getPrecision() != null) {
					precision = applicationDatatype.getPrecision().intValue();
				}
			}
			break;

		case UBYTE:
			// unsigned byte
			yesnoType = fieldType.getMarshaller().getIsNativeInteger();
			if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
				isNativeInt = true;
				if (fieldType.getBytes() != null) {
					precision = fieldType.getBytes().intValue();
				}
			} else {
				if (applicationDatatype.getPrecision() != null) {
					precision = applicationDatatype.getPrecision().intValue();
				}
			}
			break;

		case FLOAT:
			// Float and double record no precision, so isInteger is false for them while isNumeric
			// is true through these flags.
			isFloat = true;
			break;

		case DOUBLE:
			isDouble = true;
			break;

		case DECIMAL:
			yesnoType = fieldType.getMarshaller().getIsNativeInteger();
			if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
				isNativeInt = true;
				if (fieldType.getBytes() != null) {
					precision = fieldType.getBytes().intValue();
				}
			} else {
				if (applicationDatatype.getPrecision() != null) {
					precision = applicationDatatype.getPrecision().intValue();
				}
			}
			
			// Scale is read whether precision came from the byte count or the datatype.
			if (applicationDatatype.getScale() != null) {
				scale = applicationDatatype.getScale().intValue();
			}
			yesnoType = fieldType.getMarshaller().getIsSigned();
			if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
				isSigned = true;
			}
			// Each converter kind sets exactly one storage flag; any other converter sets none of
			// them.
			switch (fieldType.getMarshaller().getTypeConverter()) {
			case PACKEDDECIMAL:
				isPackedDecimal = true;
				break;
			case ZONEDDECIMAL:
				isZonedDecimal = true;
				
				// Leading and separate sign placement are recorded only for zoned decimals.
				yesnoType = fieldType.getMarshaller().getIsSignLeading();
				if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
					isSignLeading = true;
				}

				yesnoType = fieldType.getMarshaller().getIsSignSeparate();
				if (yesnoType!=null && yesnoType.equals(YesnoType.Y)) {
					isSignSeparate = true;
				}
				break;
			case BINARY:
				isBinaryDecimal = true;
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Convenience method to determine if the FieldType is representing 
	 * an integer value.
	 * 
	 * @return true if the FieldType has been determined to be an integer type.
	 */
	public boolean isInteger() {
		// Examples: precision 5 and scale 0 gives true; precision 7 and scale 2 gives false; a
		// float, with precision 0, gives false.
		return precision>0 && scale==0;
	}
	
	/**
	 * Convenience method to determine if the FieldType is representing a 
	 * numeric value.
	 * 
	 * @return true if the FieldType has been determined to be an numeric.
	 */
	public boolean isNumeric() {
		// Scale alone counts, so a field with scale 2 and precision 0 still reports numeric.
		return (precision>0 || scale>0 || isFloat || isDouble);
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public boolean isNativeInt() {
		return isNativeInt;
	}

	public boolean isFloat() {
		return isFloat;
	}

	public boolean isDouble() {
		return isDouble;
	}

	public boolean isPackedDecimal() {
		return isPackedDecimal;
	}

	public boolean isZonedDecimal() {
		return isZonedDecimal;
	}

	public boolean isBinaryDecimal() {
		return isBinaryDecimal;
	}

	public boolean isSignSeparate() {
		return isSignSeparate;
	}

	public boolean isSignLeading() {
		return isSignLeading;
	}

}
