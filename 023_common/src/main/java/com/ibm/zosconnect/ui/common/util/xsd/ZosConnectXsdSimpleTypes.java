/*
 * Maps XML schema simple types to numeric IDs and sorts them into seven fixed groups through one
 * shared instance. An ID is a position in NAMES; the constructor inverts NAMES into the ids map,
 * and getBuiltInOrDerivedTypeID walks a type's base chain until a name in that map matches. Each
 * isXxxType method turns the type into an ID, turns the ID back into a built-in name, and tests
 * that name against one group list.
 */
package com.ibm.zosconnect.ui.common.util.xsd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.xsd.XSDSimpleTypeDefinition;

/**
 * The XML schema built-in simple types, their IDs and their groups (string, decimal, date/time, float,
 * binary, URI and other). A user-defined simple type counts as the built-in type it derives from.
 */
public class ZosConnectXsdSimpleTypes implements IZosConnectXsdSimpleTypes {

    /**
     * The index is the type ID, so reordering entries renumbers every type; slot 0 stays null
     * because ID 0 means no built-in type was found. For example, string is 1 and token is 21.
     */
    private static final String[] NAMES = { null, XSD_PRIMITIVE_string, XSD_PRIMITIVE_decimal, XSD_PRIMITIVE_duration,
        XSD_PRIMITIVE_dateTime, XSD_PRIMITIVE_time, XSD_PRIMITIVE_date, XSD_PRIMITIVE_gYearMonth, XSD_PRIMITIVE_gYear,
        XSD_PRIMITIVE_gMonthDay, XSD_PRIMITIVE_gDay, XSD_PRIMITIVE_gMonth, XSD_PRIMITIVE_boolean,
        XSD_PRIMITIVE_base64Binary, XSD_PRIMITIVE_hexBinary, XSD_PRIMITIVE_float, XSD_PRIMITIVE_double,
        XSD_PRIMITIVE_anyURI, XSD_PRIMITIVE_QName, XSD_PRIMITIVE_NOTATION, XSD_DERIVED_normalizedString,
        XSD_DERIVED_token, XSD_DERIVED_language, XSD_DERIVED_name, XSD_DERIVED_NMTOKEN, XSD_DERIVED_NMTOKENS,
        XSD_DERIVED_NCName, XSD_DERIVED_ID, XSD_DERIVED_IDREF, XSD_DERIVED_IDREFS, XSD_DERIVED_ENTITY,
        XSD_DERIVED_ENTITIES, XSD_DERIVED_integer, XSD_DERIVED_nonPositiveInteger, XSD_DERIVED_long,
        XSD_DERIVED_nonNegativeInteger, XSD_DERIVED_negativeInteger, XSD_DERIVED_int, XSD_DERIVED_unsignedLong,
        XSD_DERIVED_positiveInteger, XSD_DERIVED_short, XSD_DERIVED_unsignedInt, XSD_DERIVED_byte,
        XSD_DERIVED_unsignedShort, XSD_DERIVED_unsignedByte };

    /**
     * Must stay below NAMES: static fields initialise in textual order, and the constructor reads
     * NAMES, which would still be null if this line came first.
     */
    private static final ZosConnectXsdSimpleTypes INSTANCE = new ZosConnectXsdSimpleTypes();

    /**
     * Filled once by the constructor with the NAMES entries as keys; getBuiltInOrDerivedTypeID
     * looks up XSD_TNS_PFX plus a local name, so lookups only hit when the entries have that form.
     */
    private final Map<String, Integer> ids = new HashMap<>();

    /**
     * The seven groups together name the same 44 constants as NAMES, each once, so every built-in
     * ID from 1 to 44 falls into exactly one group.
     */
    private final ArrayList<String> stringGroup = group(XSD_PRIMITIVE_string, XSD_DERIVED_normalizedString,
            XSD_DERIVED_token, XSD_DERIVED_language, XSD_DERIVED_name, XSD_DERIVED_NMTOKEN, XSD_DERIVED_NMTOKENS,
            XSD_DERIVED_NCName, XSD_DERIVED_ID, XSD_DERIVED_IDREF, XSD_DERIVED_IDREFS, XSD_DERIVED_ENTITY,
            XSD_DERIVED_ENTITIES);

    private final ArrayList<String> decimalGroup = group(XSD_PRIMITIVE_decimal, XSD_DERIVED_integer,
            XSD_DERIVED_nonPositiveInteger, XSD_DERIVED_long, XSD_DERIVED_nonNegativeInteger,
            XSD_DERIVED_negativeInteger, XSD_DERIVED_int, XSD_DERIVED_unsignedLong, XSD_DERIVED_positiveInteger,
            XSD_DERIVED_short, XSD_DERIVED_unsignedInt, XSD_DERIVED_byte, XSD_DERIVED_unsignedShort,
            XSD_DERIVED_unsignedByte);

    private final ArrayList<String> dateTimeGroup = group(XSD_PRIMITIVE_duration, XSD_PRIMITIVE_dateTime,
            XSD_PRIMITIVE_time, XSD_PRIMITIVE_date, XSD_PRIMITIVE_gYearMonth, XSD_PRIMITIVE_gYear,
            XSD_PRIMITIVE_gMonthDay, XSD_PRIMITIVE_gDay, XSD_PRIMITIVE_gMonth);

    private final ArrayList<String> floatGroup = group(XSD_PRIMITIVE_float, XSD_PRIMITIVE_double);

    private final ArrayList<String> binaryGroup = group(XSD_PRIMITIVE_base64Binary, XSD_PRIMITIVE_hexBinary);

    private final ArrayList<String> uriGroup = group(XSD_PRIMITIVE_anyURI);

    private final ArrayList<String> otherGroup = group(XSD_PRIMITIVE_boolean, XSD_PRIMITIVE_QName,
            XSD_PRIMITIVE_NOTATION);

    private ZosConnectXsdSimpleTypes() {
        // Starts at 1 to skip the null slot; if two entries were equal, the later index would win.
        for (int i = 1; i < NAMES.length; i++) {
            ids.put(NAMES[i], i);
        }
    }

    /**
     * @return the shared instance
     */
    public static IZosConnectXsdSimpleTypes getInstance() {
        return INSTANCE;
    }

    private static ArrayList<String> group(String... names) {
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Walks from the type up its base types to the first built-in type.
     *
     * @return the built-in type's ID, or 0 when the type derives from none (anySimpleType)
     */
    @Override
    public int getBuiltInOrDerivedTypeID(XSDSimpleTypeDefinition simpleType) {
        XSDSimpleTypeDefinition type = simpleType;
        // Example: a user type restricting xsd:token is outside the schema namespace, so the loop
        // moves to its base, token, whose lookup returns 21. A null argument skips the loop and
        // gives 0.
        while (type != null) {
            // The namespace test stops a user type that shares a built-in's local name from
            // matching.
            if (XSD_TNS.equals(type.getTargetNamespace())) {
                Integer id = ids.get(XSD_TNS_PFX + type.getName());
                if (id != null) {
                    return id;
                }
            }
            XSDSimpleTypeDefinition base = type.getBaseTypeDefinition();
            // A type that is its own base ends the walk here; without this check the loop would
            // never end.
            if (base == null || base == type) {
                break;
            }
            type = base;
        }
        return 0;
    }

    @Override
    public String getBuiltInOrDerivedTypeName(int typeId) {
        // IDs of 0, below 0, or 45 and above (NAMES.length) all map to XSD_ANY_SIMPLE_TYPE.
        return typeId > 0 && typeId < NAMES.length ? NAMES[typeId] : XSD_ANY_SIMPLE_TYPE;
    }

    private boolean in(ArrayList<String> group, XSDSimpleTypeDefinition simpleType) {
        // Resolves the type to an ID and back to a built-in name, so a derived user type is judged
        // by its nearest built-in ancestor.
        return group.contains(getBuiltInOrDerivedTypeName(getBuiltInOrDerivedTypeID(simpleType)));
    }

    @Override
    public ArrayList<String> getStringTypeGroup() {
        // Returns the live list, not a copy, so a caller that changes it changes what isStringType
        // answers from then on; the same holds for every getXxxTypeGroup method.
        return stringGroup;
    }

    @Override
    public boolean isStringType(XSDSimpleTypeDefinition simpleType) {
        return in(stringGroup, simpleType);
    }

    @Override
    public ArrayList<String> getDecimalTypeGroup() {
        return decimalGroup;
    }

    @Override
    public boolean isDecimalType(XSDSimpleTypeDefinition simpleType) {
        return in(decimalGroup, simpleType);
    }

    @Override
    public ArrayList<String> getDateTimeTypeGroup() {
        return dateTimeGroup;
    }

    @Override
    public boolean isDateTimeType(XSDSimpleTypeDefinition simpleType) {
        return in(dateTimeGroup, simpleType);
    }

    @Override
    public ArrayList<String> getFloatTypeGroup() {
        return floatGroup;
    }

    @Override
    public boolean isFloatType(XSDSimpleTypeDefinition simpleType) {
        return in(floatGroup, simpleType);
    }

    @Override
    public ArrayList<String> getBinaryTypeGroup() {
        return binaryGroup;
    }

    @Override
    public boolean isBinaryType(XSDSimpleTypeDefinition simpleType) {
        return in(binaryGroup, simpleType);
    }

    @Override
    public ArrayList<String> getUriTypeGroup() {
        return uriGroup;
    }

    @Override
    public boolean isUriType(XSDSimpleTypeDefinition simpleType) {
        return in(uriGroup, simpleType);
    }

    @Override
    public ArrayList<String> getOtherTypeGroup() {
        return otherGroup;
    }

    @Override
    public boolean isOtherType(XSDSimpleTypeDefinition simpleType) {
        return in(otherGroup, simpleType);
    }
}
