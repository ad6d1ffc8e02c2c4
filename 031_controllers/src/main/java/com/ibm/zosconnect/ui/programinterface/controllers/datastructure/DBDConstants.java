package com.ibm.zosconnect.ui.programinterface.controllers.datastructure;

/**
 * The data types of a field: the names of the application data types
 * ({@code wv.metadata.transaction.DatatypeType}) and of the physical (converter) data types
 * ({@code PhysicalDatatypeType}), plus {@code USER} for a field without a converter. A constant's name is
 * its text in both models.
 */
public enum DBDConstants {
	CHAR, BIT, BINARY, BYTE, SHORT, INT, LONG, UBYTE, USHORT, UINT, ULONG, FLOAT, DOUBLE, DATE, TIME, TIMESTAMP,
	DECIMAL, PACKEDDECIMAL, ZONEDDECIMAL, CLOB, BLOB, XML, XML_CLOB, ARRAY, STRUCT, OTHER, USER;

	/**
	 * @param value the text of a data type in the metadata model
	 * @return the constant of that name
	 * @throws IllegalArgumentException for an unknown text
	 */
	public static DBDConstants fromValue(String value) {
		// valueOf is exact and case-sensitive, so "char" is unknown. A null value throws
		// NullPointerException rather than IllegalArgumentException.
		return valueOf(value);
	}
}
