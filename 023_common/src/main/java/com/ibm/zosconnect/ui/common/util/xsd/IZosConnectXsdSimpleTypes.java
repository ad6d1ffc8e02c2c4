/*
 * Declares the names and numeric ids of the XML Schema built-in simple types, along with the
 * contract for classifying an XSDSimpleTypeDefinition from the Eclipse XSD library. Each name is
 * the schema-for-schema namespace, a colon and the type's local name. Each name has a matching
 * integer id: the primitives run from 1 to 19 and the derived types from 20 to 44, in declaration
 * order. getBuiltInOrDerivedTypeID and getBuiltInOrDerivedTypeName translate between type
 * definitions and these ids. The remaining methods come in pairs: one exposes a named group of
 * types and the other tests whether a type belongs to it.
 */
package com.ibm.zosconnect.ui.common.util.xsd;

import java.util.ArrayList;

import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.util.XSDPrototypicalSchema;

/**
 * IZosConnectXsdSimpleTypes - Interface for xsd simple types fields.
 *
 */
public interface IZosConnectXsdSimpleTypes {

	/**
	 * Shares the notice string of ZosConnectXsdConstants rather than holding its own text; like
	 * every field here it is implicitly public, static and final.
	 */
	static final String COPYRIGHT = ZosConnectXsdConstants.COPYRIGHT;

	/**
	 * Computed at run time from the library's prototypical schema, so this and every name built
	 * from it are not compile-time constants: they are set when the interface is initialized, and
	 * callers read them from here instead of having them inlined.
	 */
	static final String XSD_TNS = XSDPrototypicalSchema.getPrototypicalSchema().getSchemaForSchemaNamespace();
	/**
	 * Kept as a bare namespace with no trailing colon, unlike XSD_TNS_PFX; none of the type names
	 * here are built from it.
	 */
	static final String SOAP_TNS = "http://schemas.xmlsoap.org/soap/envelope/";
	/**
	 * The colon joins namespace and local name, so each name has the form namespace:localName and
	 * carries the full namespace string, not a short document prefix such as xsd.
	 */
	static final String XSD_TNS_PFX = XSD_TNS + ":";

	/**
	 * anySimpleType has a name constant but no id constant below.
	 */
	static final String XSD_ANY_SIMPLE_TYPE = XSD_TNS_PFX + "anySimpleType";

	//primitive types
	static final String XSD_PRIMITIVE_string = XSD_TNS_PFX + "string";
	static final String XSD_PRIMITIVE_decimal = XSD_TNS_PFX + "decimal";
	static final String XSD_PRIMITIVE_duration = XSD_TNS_PFX + "duration";
	static final String XSD_PRIMITIVE_dateTime = XSD_TNS_PFX + "dateTime";
	static final String XSD_PRIMITIVE_time = XSD_TNS_PFX + "time";
	static final String XSD_PRIMITIVE_date = XSD_TNS_PFX + "date";
	static final String XSD_PRIMITIVE_gYearMonth = XSD_TNS_PFX + "gYearMonth";
	static final String XSD_PRIMITIVE_gYear = XSD_TNS_PFX + "gYear";
	static final String XSD_PRIMITIVE_gMonthDay = XSD_TNS_PFX + "gMonthDay";
	static final String XSD_PRIMITIVE_gDay = XSD_TNS_PFX + "gDay";
	static final String XSD_PRIMITIVE_gMonth = XSD_TNS_PFX + "gMonth";
	static final String XSD_PRIMITIVE_boolean = XSD_TNS_PFX + "boolean";
	static final String XSD_PRIMITIVE_base64Binary = XSD_TNS_PFX + "base64Binary";
	static final String XSD_PRIMITIVE_hexBinary = XSD_TNS_PFX + "hexBinary";
	static final String XSD_PRIMITIVE_float = XSD_TNS_PFX + "float";
	static final String XSD_PRIMITIVE_double = XSD_TNS_PFX + "double";
	static final String XSD_PRIMITIVE_anyURI = XSD_TNS_PFX + "anyURI";
	static final String XSD_PRIMITIVE_QName = XSD_TNS_PFX + "QName";
	static final String XSD_PRIMITIVE_NOTATION = XSD_TNS_PFX + "NOTATION";

	//derived types
	static final String XSD_DERIVED_normalizedString = XSD_TNS_PFX + "normalizedString";
	static final String XSD_DERIVED_token = XSD_TNS_PFX + "token";
	static final String XSD_DERIVED_language = XSD_TNS_PFX + "language";
	static final String XSD_DERIVED_name = XSD_TNS_PFX + "name";
	static final String XSD_DERIVED_NMTOKEN = XSD_TNS_PFX + "NMTOKEN";
	static final String XSD_DERIVED_NMTOKENS = XSD_TNS_PFX + "NMTOKENS";
	static final String XSD_DERIVED_NCName = XSD_TNS_PFX + "NCName";
	static final String XSD_DERIVED_ID = XSD_TNS_PFX + "ID";
	static final String XSD_DERIVED_IDREF = XSD_TNS_PFX + "IDREF";
	static final String XSD_DERIVED_IDREFS = XSD_TNS_PFX + "IDREFS";
	static final String XSD_DERIVED_ENTITY = XSD_TNS_PFX + "ENTITY";
	static final String XSD_DERIVED_ENTITIES = XSD_TNS_PFX + "ENTITIES";
	static final String XSD_DERIVED_integer = XSD_TNS_PFX + "integer";
	static final String XSD_DERIVED_nonPositiveInteger = XSD_TNS_PFX + "nonPositiveInteger";
	static final String XSD_DERIVED_long = XSD_TNS_PFX + "long";
	static final String XSD_DERIVED_nonNegativeInteger = XSD_TNS_PFX + "nonNegativeInteger";
	static final String XSD_DERIVED_negativeInteger = XSD_TNS_PFX + "negativeInteger";
	static final String XSD_DERIVED_int = XSD_TNS_PFX + "int";
	static final String XSD_DERIVED_unsignedLong = XSD_TNS_PFX + "unsignedLong";
	static final String XSD_DERIVED_positiveInteger = XSD_TNS_PFX + "positiveInteger";
	static final String XSD_DERIVED_short = XSD_TNS_PFX + "short";
	static final String XSD_DERIVED_unsignedInt = XSD_TNS_PFX + "unsignedInt";
	static final String XSD_DERIVED_byte = XSD_TNS_PFX + "byte";
	static final String XSD_DERIVED_unsignedShort = XSD_TNS_PFX + "unsignedShort";
	static final String XSD_DERIVED_unsignedByte = XSD_TNS_PFX + "unsignedByte";

	//primitive field ids
	static final int XSD_PRIMITIVE_string__id = 1;
	/**
	 * The ids are compile-time constants, so callers compile their values in, and renumbering any
	 * of them requires recompiling every user. Together they run from 1 to 44 with no gaps or
	 * repeats, each matching the name declared in the same position above.
	 */
	static final int XSD_PRIMITIVE_decimal__id = 2;
	static final int XSD_PRIMITIVE_duration__id = 3;
	static final int XSD_PRIMITIVE_dateTime__id = 4;
	static final int XSD_PRIMITIVE_time__id = 5;
	static final int XSD_PRIMITIVE_date__id = 6;
	static final int XSD_PRIMITIVE_gYearMonth__id = 7;
	static final int XSD_PRIMITIVE_gYear__id = 8;
	static final int XSD_PRIMITIVE_gMonthDay__id = 9;
	static final int XSD_PRIMITIVE_gDay__id = 10;
	static final int XSD_PRIMITIVE_gMonth__id = 11;
	static final int XSD_PRIMITIVE_boolean__id = 12;
	static final int XSD_PRIMITIVE_base64Binary__id = 13;
	static final int XSD_PRIMITIVE_hexBinary__id = 14;
	static final int XSD_PRIMITIVE_float__id = 15;
	static final int XSD_PRIMITIVE_double__id = 16;
	static final int XSD_PRIMITIVE_anyURI__id = 17;
	static final int XSD_PRIMITIVE_QName__id = 18;
	static final int XSD_PRIMITIVE_NOTATION__id = 19;

	//derived field ids
	static final int XSD_DERIVED_normalizedString__id = 20;
	/**
	 * Derived ids continue at 20, right after the last primitive id of 19, so an id alone shows
	 * whether a type is primitive (19 or less) or derived (20 or more).
	 */
	static final int XSD_DERIVED_token__id = 21;
	static final int XSD_DERIVED_language__id = 22;
	static final int XSD_DERIVED_name__id = 23;
	static final int XSD_DERIVED_NMTOKEN__id = 24;
	static final int XSD_DERIVED_NMTOKENS__id = 25;
	static final int XSD_DERIVED_NCName__id = 26;
	static final int XSD_DERIVED_ID__id = 27;
	static final int XSD_DERIVED_IDREF__id = 28;
	static final int XSD_DERIVED_IDREFS__id = 29;
	static final int XSD_DERIVED_ENTITY__id = 30;
	static final int XSD_DERIVED_ENTITIES__id = 31;
	static final int XSD_DERIVED_integer__id = 32;
	static final int XSD_DERIVED_nonPositiveInteger__id = 33;
	static final int XSD_DERIVED_long__id = 34;
	static final int XSD_DERIVED_nonNegativeInteger__id = 35;
	static final int XSD_DERIVED_negativeInteger__id = 36;
	static final int XSD_DERIVED_int__id = 37;
	static final int XSD_DERIVED_unsignedLong__id = 38;
	static final int XSD_DERIVED_positiveInteger__id = 39;
	static final int XSD_DERIVED_short__id = 40;
	static final int XSD_DERIVED_unsignedInt__id = 41;
	static final int XSD_DERIVED_byte__id = 42;
	static final int XSD_DERIVED_unsignedShort__id = 43;
	static final int XSD_DERIVED_unsignedByte__id = 44;
	
	/**
	 * Maps a type definition to one of the ids above; getBuiltInOrDerivedTypeName is its
	 * counterpart, taking such an id back to a type name.
	 */
	int getBuiltInOrDerivedTypeID(XSDSimpleTypeDefinition simpleType);
	String getBuiltInOrDerivedTypeName(int typeId);
	
	// a string group
	ArrayList<String> getStringTypeGroup();
	/**
	 * Each group is offered both as a list of names from a getter and as a predicate on a type
	 * definition, so callers can either enumerate a group or test one type against it.
	 */
	boolean isStringType(XSDSimpleTypeDefinition simpleType);
	
	// a decimals group
	ArrayList<String> getDecimalTypeGroup();
	boolean isDecimalType(XSDSimpleTypeDefinition simpleType);
	
	// a date time group
	ArrayList<String> getDateTimeTypeGroup();
	boolean isDateTimeType(XSDSimpleTypeDefinition simpleType);
	
	// a floats group
	ArrayList<String> getFloatTypeGroup();
	boolean isFloatType(XSDSimpleTypeDefinition simpleType);

	// a binary group
	ArrayList<String> getBinaryTypeGroup();
	boolean isBinaryType(XSDSimpleTypeDefinition simpleType);

	// a Uri group
	ArrayList<String> getUriTypeGroup();
	boolean isUriType(XSDSimpleTypeDefinition simpleType);

	// all others group
	ArrayList<String> getOtherTypeGroup();
	/**
	 * The other group holds the types left outside the groups above; the implementing class
	 * decides how types are assigned across the groups.
	 */
	boolean isOtherType(XSDSimpleTypeDefinition simpleType);
}
