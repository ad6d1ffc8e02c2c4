/*
 * Describes one field of a segment so that its bytes can be located and typed: each constructor
 * checks its arguments, stores the name, a type code from the constants below, a zero-based offset
 * and a length, and throws IllegalArgumentException with a bundle message on bad input.
 * Constructors with more arguments first delegate to a base form and then add a search field name,
 * key type, DBType or root flag. For packed and zoned decimals the qualifier is a picture string,
 * which determineScale and expandStringAndGetNumDigits parse once at construction. That parse
 * fills the scale, sign and digit-count state that getScale, getPrecision and isSigned later read.
 */
package com.ibm.ims.base;

import java.io.Serializable;

public class DLITypeInfo implements Serializable {

	/**
	 * One of the type constants declared below; it selects the width check in the constructors and
	 * the branches in determineScale, getScale, getPrecision and isSigned.
	 */
	int fieldType;
	/**
	 * Zero-based: every validating constructor subtracts one from the one-based offset it is
	 * given.
	 */
	int offset;
	int length;
	/**
	 * One of NOT_KEY, UNIQUE_KEY or NON_UNIQUE_KEY, set by the keyType constructors.
	 */
	int keyType;

	// The 'search field name' is the name of the target of this field;
	// it can differ from the field name, e.g. for SECONDARY_INDEX.
	String fieldName = null;
	String searchFieldName = null;
	/**
	 * Picture string for decimal and binary types; the XML overflow constructor stores the
	 * overflow segment name here instead.
	 */
	String typeQualifier = null;
	/**
	 * Root name passed to the two XML constructors.
	 */
	String xmlSchema = null;
	/**
	 * Picture with repeat counts expanded, set by determineScale; getPrecision reads it again
	 * later.
	 */
	String expandedString = null;
	/**
	 * Derived from the picture at construction: digits after the decimal marker, whether a period
	 * was the marker, whether the picture began with S, and the count of 9 positions.
	 */
	int scale;
	boolean containsDecimal;
	boolean signed;
	int numberDigits;
	DBType dbType = null;
	boolean isRoot = false;

	// fieldTypes
	public static final int TINYINT = 1;
	public static final int INTEGER = 2;
	public static final int CHAR = 3;
	public static final int DOUBLE = 4;
	public static final int FLOAT = 5;
	public static final int BIT = 6;
	public static final int BLOB = 7;

	public static final int BIGINT = 8;
	public static final int SMALLINT = 9;
	public static final int VARCHAR = 10;
	public static final int PACKEDDECIMAL = 11;
	public static final int ZONEDDECIMAL = 12;
	public static final int DATE = 13;
	public static final int TIME = 14;
	public static final int TIMESTAMP = 15;
	public static final int TYPELIST = 16;
	public static final int BINARY = 17;
	public static final int SECONDARY_INDEX = 18;
	public static final int CLOB = 19;
	public static final int DBCS = 20;
	public static final int XML = 21;
	public static final int USMALLINT = 22;
	public static final int UINTEGER = 23;
	public static final int UBIGINT = 24;
	public static final int UTINYINT = 25;
	public static final int STRUCT = 26;
	public static final int ARRAY = 27;
	public static final int OTHER = 28;

	/**
	 * Key type codes; they sit in a separate range from the field type codes.
	 */
	public static final int NOT_KEY = 2200;
	public static final int UNIQUE_KEY = 2201;
	public static final int NON_UNIQUE_KEY = 2202;

	/**
	 * Base validating constructor: rejects an offset or length below 1, checks the length against
	 * the type, and marks the field as not a key.
	 */
	public DLITypeInfo(String name, int fieldType, int offset, int length) {
		String msgArg = new String(name);
		if (offset < 1) {
			Object msgArgs[] = { msgArg,
					Integer.toString(offset) };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("INVALID_STARTING_OFFSET", msgArgs));
		}

		if (length < 1) {
			Object msgArgs[] = { msgArg,
					Integer.toString(length) };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("INVALID_LENGTH", msgArgs));
		}
		this.fieldName = msgArg;
		this.fieldType = fieldType;
		// The caller passes a one-based offset, so offset 1 is stored as 0.
		this.offset = offset - 1;
		// Fixed-width numeric types must be declared at exactly their byte width (1, 2, 4 or 8),
		// or construction fails. Character, BLOB, BINARY and TYPELIST fields keep the given length.
		// Any other type, including the decimal, date and XML types, is rejected here and must use
		// a constructor that takes a qualifier.
		switch (this.fieldType) {
		case TINYINT:
		case BIT:
		case UTINYINT:
			if (length != 1) {
				Object msgArgs[] = { msgArg, Integer.toString(length) };
				throw new IllegalArgumentException(IMSErrorMessages
						.getIMSBundle().getString("INVALID_LENGTH", msgArgs));
			}
			this.length = 1;
			break;
		case INTEGER:
		case FLOAT:
		case UINTEGER:

			if (length != 4) {
				Object msgArgs[] = { msgArg, Integer.toString(length) };
				throw new IllegalArgumentException(IMSErrorMessages
						.getIMSBundle().getString("INVALID_LENGTH", msgArgs));
			}
			this.length = 4;
			break;
		case BIGINT:
		case DOUBLE:
		case UBIGINT:
			if (length != 8) {
				Object msgArgs[] = { msgArg, Integer.toString(length) };
				throw new IllegalArgumentException(IMSErrorMessages
						.getIMSBundle().getString("INVALID_LENGTH", msgArgs));
			}
			this.length = 8;
			break;
		case SMALLINT:
		case USMALLINT:
			if (length != 2) {
				Object msgArgs[] = { msgArg, Integer.toString(length) };
				throw new IllegalArgumentException(IMSErrorMessages
						.getIMSBundle().getString("INVALID_LENGTH", msgArgs));
			}
			this.length = 2;
			break;
		case CHAR:
		case VARCHAR:
		case DBCS:
			this.length = length;
			break;
		case BLOB:
		case BINARY:
		case TYPELIST:
			this.length = length;
			break;
		default:
			Object msgArgs[] = { msgArg };
			throw new IllegalArgumentException(IMSErrorMessages
					.getIMSBundle().getString("UNSUPPORTED_TYPE", msgArgs));
		}

		this.keyType = DLITypeInfo.NOT_KEY;
	}

	/**
	 * The dbType and isRoot forms delegate all validation to the four-argument constructor and
	 * only add these two fields.
	 */
	public DLITypeInfo(String name, int fieldType, int offset, int length,
			DBType dbType, boolean isRoot) {
		this(name, fieldType, offset, length);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	public DLITypeInfo(String name, int fieldType, int offset, int length,
			String searchFieldName) {

		this(name, fieldType, offset, length);

		// Store the target as the searchFieldName whenever it is supplied.

		if (searchFieldName != null) {

			this.searchFieldName = new String(searchFieldName);

		}
	}

	public DLITypeInfo(String targetSegmentName, int fieldType, int offset,
			int length, String searchFieldName, DBType dbType, boolean isRoot) {
		this(targetSegmentName, fieldType, offset, length, searchFieldName);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	public DLITypeInfo(String name, int fieldType, int offset, int length,
			String searchFieldName, int keyType) {
		this(name, fieldType, offset, length, searchFieldName);
		this.keyType = keyType;
	}

	public DLITypeInfo(String name, int fieldType, int offset, int length,
			String searchFieldName, int keyType, DBType dbType, boolean isRoot) {
		this(name, fieldType, offset, length, searchFieldName, keyType);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	/**
	 * Qualifier-based constructor for decimal, binary, large-object and date/time types; the
	 * length is taken as given, with no width check.
	 */
	public DLITypeInfo(String name, String qualifier, int fieldType, int offset,
			int length) {
		String msgArg = new String(name);
		String qualifierArg = new String(qualifier);
		// qualifierArg is essential, but it would be overkill to protect it, just to provide a nicer NPE.
		if (offset < 1) {
			Object msgArgs[] = { msgArg,
					Integer.toString(offset) };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("INVALID_STARTING_OFFSET", msgArgs));
		}
		if (length < 1) {
			Object msgArgs[] = { msgArg,
					Integer.toString(length) };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("INVALID_LENGTH", msgArgs));
		}
		if (qualifier == null) {
			Object msgArgs[] = { msgArg };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("NULL_TYPE_QUALIFIER", msgArgs));
		}
		
		this.fieldName = msgArg;
		this.typeQualifier = qualifierArg;
		this.fieldType = fieldType;
		this.offset = offset - 1;
		this.length = length;
		switch (this.fieldType) {
		case PACKEDDECIMAL:
		case ZONEDDECIMAL:
		case BLOB:
		case BINARY:
			// Parses the qualifier as a picture; for example "S9(5)V99" yields scale 2, seven
			// digits and signed set to true.
			this.scale = determineScale();
			break;
		case CLOB:
		case DATE:
		case TIME:
		case TIMESTAMP:
			// These types keep the qualifier only as text and derive no scale.
			break;
		default:
			Object msgArgs[] = { msgArg };
			throw new IllegalArgumentException(IMSErrorMessages
					.getIMSBundle().getString("UNSUPPORTED_TYPE", msgArgs));

		}

	}

	/**
	 * XML constructor that takes no offset or length, so both stay 0; any type other than XML is
	 * rejected.
	 */
	public DLITypeInfo(String name, String rootName, int fieldType) {
		String msgArg = new String(name);
		String rootNameArg = new String(rootName);
		// rootNameArg is essential, but it would be overkill to protect it, just to provide a nicer NPE.
		this.fieldName = msgArg;
		this.xmlSchema = rootNameArg;
		this.fieldType = fieldType;
		switch (this.fieldType) {
		case XML:
			break;
		default:
			Object msgArgs[] = { msgArg };
			throw new IllegalArgumentException(IMSErrorMessages
					.getIMSBundle().getString("UNSUPPORTED_TYPE", msgArgs));

		}

	}

	/**
	 * XML constructor with a location: the overflow segment name goes into typeQualifier and the
	 * root name into xmlSchema.
	 */
	public DLITypeInfo(String name, String overflowSegment, String rootName,
			int fieldType, int offset, int length) {
		String msgArg = new String(name);
		String overflowSegmentArg = new String(overflowSegment);
		String rootNameArg = new String(rootName);
		// these args are essential, but they would be overkill to protect, just to provide a nicer NPE.
		if (offset < 1) {
			Object msgArgs[] = { msgArg,
					Integer.toString(offset) };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("INVALID_STARTING_OFFSET", msgArgs));
		}
		if (length < 1) {
			Object msgArgs[] = { msgArg,
					Integer.toString(length) };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("INVALID_LENGTH", msgArgs));
		}
		if (overflowSegment == null) {
			Object msgArgs[] = { msgArg };
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("NULL_OVERFLOWSEGMENT", msgArgs));
		}

		this.fieldName = msgArg;
		this.typeQualifier = overflowSegmentArg;
		this.xmlSchema = rootNameArg;
		this.fieldType = fieldType;
		this.offset = offset - 1;
		this.length = length;
		switch (this.fieldType) {
		case XML:
			break;
		default:
			Object msgArgs[] = { msgArg };
			throw new IllegalArgumentException(IMSErrorMessages
					.getIMSBundle().getString("UNSUPPORTED_TYPE", msgArgs));

		}

	}

	public DLITypeInfo(String name, String typeQualifier, int fieldType,
			int offset, int length, DBType dbType, boolean isRoot) {
		this(name, typeQualifier, fieldType, offset, length);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	public DLITypeInfo(String name, String qualifier, int fieldType,
			int offset, int length, String searchFieldName) {
		this(name, qualifier, fieldType, offset, length);

		if (searchFieldName != null) {

			this.searchFieldName = new String(searchFieldName);

		}
	}

	public DLITypeInfo(String name, String qualifier, int fieldType,
			int offset, int length, String searchFieldName, DBType dbType,
			boolean isRoot) {
		this(name, qualifier, fieldType, offset, length, searchFieldName);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	public DLITypeInfo(String name, String qualifier, int fieldType,
			int offset, int length, String searchFieldName, int keyType) {
		this(name, qualifier, fieldType, offset, length, searchFieldName);
		this.keyType = keyType;
	}

	public DLITypeInfo(String name, String qualifier, int fieldType,
			int offset, int length, String searchFieldName, int keyType,
			DBType dbType, boolean isRoot) {
		this(name, qualifier, fieldType, offset, length, searchFieldName,
				keyType);
		this.dbType = dbType;
		this.isRoot = isRoot;
	}

	/**
	 * Applies no range or type checks; offset stays 0, and keyType is set to NOT_KEY as in the
	 * base constructor.
	 */
	protected DLITypeInfo(String name, int fieldType, String searchFieldName,
			int length) {
		// Protected constructor, for SecondaryIndexInfo() to call.
		this.fieldName = name;
		this.fieldType = fieldType;
		this.searchFieldName = searchFieldName;
		this.length = length;
		this.keyType = DLITypeInfo.NOT_KEY;
	}

	// Calculates the scale of a decimal type from its picture string.
	private int determineScale() {
		// Scale is the count of positions after the decimal marker in the expanded picture:
		// "99999V99" has V at index 5 and length 8, so 8 - 5 - 1 = 2.
		int scale = 0;
		int decimalIndex = -1;
		expandedString = this.expandStringAndGetNumDigits(this.typeQualifier);
		switch (this.fieldType) {
		case ZONEDDECIMAL:
			// Look for decimal indicators, look for the explicit decimal character(V or v)
			decimalIndex = expandedString.indexOf((char) 0x56);
			if (decimalIndex == -1) {
				decimalIndex = expandedString.indexOf((char) 0x76);
			}
			if (decimalIndex != -1) {
				// We have a decimal character
				scale = (expandedString.length() - decimalIndex) - 1;
			} else {
				// Look for a decimal explicit as a period.
				decimalIndex = expandedString.indexOf((char) 0x2E);
				// Only an explicit period sets containsDecimal; a V marker leaves it false.
				if (decimalIndex != -1) {
					containsDecimal = true;
					scale = (expandedString.length() - decimalIndex) - 1;
				} else if (expandedString.startsWith("P") || expandedString.startsWith("p")) {
					// Leading P positions count toward scale: "PP999" has length 5, so the scale
					// is 5.
					scale = expandedString.length();
				} else if (expandedString.endsWith("P") || expandedString.endsWith("p")) {
					// Trailing P positions scale the value up rather than adding fraction digits,
					// so the scale is 0; a picture with neither a marker nor P also stays at 0.
					scale = 0;
				}
			}
			break;
		// Packed decimal follows the same rules as zoned, but a period is not treated as a marker.
		case PACKEDDECIMAL:
			decimalIndex = expandedString.indexOf((char) 0x56);
			if (decimalIndex == -1) {
				decimalIndex = expandedString.indexOf((char) 0x76);
			}
			if (decimalIndex != -1) { // We have a decimal
				scale = (expandedString.length() - decimalIndex) - 1;
			} else if (expandedString.startsWith("P") || expandedString.startsWith("p")) {
				scale = expandedString.length();
			} else if (expandedString.endsWith("P") || expandedString.endsWith("p")) {
				scale = 0;
			}

			break;
		default: break;
		}
		return scale;
	}

	// Expands repeat counts in a picture string (e.g. 9(3) to 999), records the sign and counts the digits.
	private String expandStringAndGetNumDigits(String str) {
		StringBuffer buf = new StringBuffer();
		int start = -1;
		int open = 0;
		char replicateChar = 0;
		int numberOfDigits = 0;
		int scaleDigits = 0;
		// A leading S is removed before expansion and recorded in signed, which isSigned reports
		// for decimal types.
		if (str.startsWith("S") || str.startsWith("s")) {
			str = str.substring(1);
			this.signed = true;
		} else {
			this.signed = false;
		}
		// Each pass copies the text before "(" and then repeats the character just before it;
		// start marks the last ")" so the next search resumes past it.
		while ((open = str.indexOf('(', start)) != -1) {
			// Get the start of the string if it is not a multiplier
			buf.append(str.substring(start + 1, open));
			start = str.indexOf(')', open);
			// Get the char that will be replicated.
			replicateChar = str.charAt(open - 1);
			// Get the number of times to replicate the char.
			numberOfDigits = Integer.parseInt(str.substring(open + 1, start));
			// The loop runs count minus one times because the character before "(" was already
			// copied: "9(3)" appends "9", then two more, giving "999".
			for (int i = 0; i < numberOfDigits - 1; i++) {
				buf.append(replicateChar);
			}
		}
		// Copies whatever follows the last ")", or the whole string if there were no parentheses,
		// since start is still -1.
		buf.append(str.substring(start + 1, str.length()));
		int length = buf.length();
		for (int i = 0; i < length; i++) {
			// Count the digit positions.
			if (String.valueOf(buf.charAt(i)).equals("9")) {
				scaleDigits++;
			}
		}
		// Only 9 positions are counted, so P and V are excluded; "99999V99" gives 7.
		this.numberDigits = scaleDigits;
		return buf.toString();
	}

	public int getFieldLength() {
		return length;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int getFieldOffset() {
		return offset;
	}

	public String getXmlSchema() {
		return xmlSchema;
	}

	public int getFieldType() {
		return fieldType;
	}

	public int getKeyType() {
		return keyType;
	}

	public String getSearchFieldName() {
		return searchFieldName;
	}

	public String getTypeQualifier() {
		return typeQualifier;
	}

	public DBType getDBType() {
		return dbType;
	}

	public boolean getIsRoot() {
		return isRoot;
	}

	/**
	 * Scale is only defined for the two decimal types; any other type throws IMSException naming
	 * this method, the type and the field.
	 */
	public int getScale() throws IMSException {
		if ((this.fieldType == ZONEDDECIMAL || 
				this.fieldType == DLITypeInfo.PACKEDDECIMAL) == false) {
			Object msgArgs[] = { 
					"com.ibm.ims.base.DLITypeInfo.getScale()",
					getDataTypeName(fieldType),
					fieldName};

			throw new IMSException(IMSErrorMessages.getIMSBundle().getString(
					"DATA_TYPE_NOT_BIGDECIMAL", msgArgs));

		}

		return this.scale;
	}
	
	public int getPrecision() throws IMSException {
		if ((this.fieldType == ZONEDDECIMAL || 
				this.fieldType == DLITypeInfo.PACKEDDECIMAL) == false) {
			Object msgArgs[] = { 
					"com.ibm.ims.base.DLITypeInfo.getPrecision()",
					getDataTypeName(fieldType),
					fieldName};

			throw new IMSException(IMSErrorMessages.getIMSBundle().getString(
					"DATA_TYPE_NOT_BIGDECIMAL", msgArgs));

		}
		// Precision is the count of 9 positions plus any P positions: "999PP" gives 3 + 2 = 5, and
		// "99999V99" gives 7 + 0 = 7.
		int precision = 0;
		int decimalIndex = -1;
		// Look for scaling positions (P or p)
		decimalIndex = this.expandedString.indexOf((char) 0x50);
		if (decimalIndex == -1) {
			decimalIndex = this.expandedString.indexOf((char) 0x70);
		}
		int pdigits = 0;
		if (decimalIndex != -1){
			int length = this.expandedString.length();
			for (int i = 0; i < length; i++) {
				// Count the P positions.
				if (String.valueOf(this.expandedString.charAt(i)).equalsIgnoreCase("P")) {
					pdigits++;
				}
			}			
		}
		
		precision = (this.numberDigits + pdigits);
		return precision;

	}

	/**
	 * Builds the type name used in the getScale and getPrecision error messages; codes without a
	 * case, such as XML, STRUCT, ARRAY and OTHER, map to "UNKNOWN FIELD TYPE".
	 */
	private String getDataTypeName(int fType) {
		switch (fType){
		case DLITypeInfo.BIT:
			return "BIT";
		case DLITypeInfo.BLOB:
			return "BLOB";
		case DLITypeInfo.BINARY:
			return "BINARY";
		case DLITypeInfo.CHAR:
			return "CHAR";
		case DLITypeInfo.CLOB:
			return "CLOB";
		case DLITypeInfo.DATE:
			return "DATE";
		case DLITypeInfo.DBCS:
			return "DBCS";
		case DLITypeInfo.DOUBLE:
			return "DOUBLE";
		case DLITypeInfo.FLOAT:
			return "FLOAT";
		case DLITypeInfo.INTEGER:
			return "INTEGER";
		case DLITypeInfo.BIGINT:
			return "BIGINT";
		case DLITypeInfo.PACKEDDECIMAL:
			return "PACKEDDECIMAL";
		case DLITypeInfo.SECONDARY_INDEX:
			return "SECONDARY_INDEX";
		case DLITypeInfo.SMALLINT:
			return "SMALLINT";
		case DLITypeInfo.TIME:
			return "TIME";
		case DLITypeInfo.TIMESTAMP:
			return "TIMESTAMP";
		case DLITypeInfo.TINYINT:
			return "TINYINT";
		case DLITypeInfo.TYPELIST:
			return "TYPELIST";
		case DLITypeInfo.VARCHAR:
			return "VARCHAR";
		case DLITypeInfo.ZONEDDECIMAL:
			return "ZONEDDECIMAL";
		case DLITypeInfo.USMALLINT:
			return "USMALLINT";
		case DLITypeInfo.UINTEGER:
			return "UINTEGER";
		case DLITypeInfo.UBIGINT:
			return "UBIGINT";
		case DLITypeInfo.UTINYINT:
			return "UTINYINT";
			
		}
		return "UNKNOWN FIELD TYPE";
	}
	/**
	 * The fixed-width signed numeric types are always signed, decimals follow the S prefix of
	 * their picture, and all other types, including the unsigned integers, report false.
	 */
	public boolean isSigned() {
		switch (this.fieldType) {
		case DLITypeInfo.TINYINT:
			return true;
		case DLITypeInfo.SMALLINT:
			return true;
		case DLITypeInfo.INTEGER:
			return true;
		case DLITypeInfo.FLOAT:
			return true;
		case DLITypeInfo.BIGINT:
			return true;
		case DLITypeInfo.DOUBLE:
			return true;
		case DLITypeInfo.PACKEDDECIMAL:
			return this.signed;
		case DLITypeInfo.ZONEDDECIMAL:
			return this.signed;
		}
		return false;
	}
}
