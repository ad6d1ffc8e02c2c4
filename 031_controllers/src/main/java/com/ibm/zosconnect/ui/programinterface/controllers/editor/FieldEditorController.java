/*
 * Holds the state of one field-editing session and checks values typed for that field before they
 * are kept. The constructor captures the field, its original value and remarks, the encoding and
 * the field's datatype override. Setters later record the edited name, value, remarks, counter
 * settings and flags. The validate methods read the field's datatype and byte size and pass the
 * length, range and hex checks to JSONConversionUtil. They turn each reported problem into an
 * InvalidValueException that carries a localized message from PgmIntXlat. Static helpers sort
 * character fields into native, UTF-16BE-wide and DBCS-only kinds, and getEncodingUnitSize and the
 * date-pattern check build on them.
 */
package com.ibm.zosconnect.ui.programinterface.controllers.editor;

import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfMonth;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeDayOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeHexLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeLiteral;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeMonthOfYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYear;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.model.DateTimeYearOfCentury;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternParseResult;
import com.ibm.zosconnect.ui.programinterface.controllers.datetime.parser.DateTimePatternToken;
import com.ibm.zosconnect.ui.programinterface.resources.utilities.PgmIntXlat;
import com.ibm.zosconnect.wv.metadata.transaction.ApplicationDatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeOverride;
import com.ibm.zosconnect.wv.metadata.transaction.DatatypeType;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentType;
import com.ibm.zosconnect.wv.metadata.transaction.DateComponentTypeType;
import com.ibm.zosconnect.wv.metadata.transaction.FieldType;
import com.ibm.zosconnect.wv.metadata.transaction.MarshallerType;
import com.ibm.zosconnect.wv.metadata.transaction.PatternDateType;
import com.ibm.zosconnect.wv.metadata.transaction.YesnoType;
import com.ibm.zosconnect.wv.transaction.messages.NumericFieldType;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.InvalidHexValueException;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.UnbalancedHexValueException;
import com.ibm.zosconnect.wv.transaction.messages.exceptions.ValueScaleTooLargeException;
import com.ibm.zosconnect.wv.transaction.messages.walkers.JSONConversionUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

public class FieldEditorController {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM." //$NON-NLS-1$
            + " 5655-CEE (C) Copyright IBM Corp. 2015, 2017. All Rights Reserved." //$NON-NLS-1$
            + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * The field being edited. The constructor and every validate method dereference it and its
     * application datatype without a null check, so they need both to be present. The query
     * methods further down return null, false or an empty string instead when it is missing.
     */
    private FieldType fieldType;
    private String origFieldValue;
    private String origFieldRemarks;
    /**
     * The three new* values start as null and are filled only by their setters. Nothing in this
     * class compares them with the orig* values, so callers decide what counts as a change.
     */
    private String newFieldValue;
    private String newFieldName;
    private String newFieldRemarks;
    private String encoding;

    /**
     * The hex flag is only stored and returned here. The caller uses it to choose between
     * validateValue and validateHexValue, or between the two boolean-override variants.
     */
    private boolean isHex;

    private boolean isCodepageChecked;

    /**
     * The counter settings (paths, fields, minimum items and the isCounter flag) are held for the
     * caller only. None of the validation logic reads them.
     */
    private String origCounterPath;
    private String newCounterPath;
    private FieldType origCounterField;
    private FieldType newCounterField;
    private Integer minimumItems;
    private boolean isCounter;

    /**
     * Copied from the field when the controller is built, so it reflects the override in place
     * when editing began. The setter replaces only this copy and leaves fieldType untouched.
     */
    private DatatypeOverride datatypeOverride;

    /**
     * fieldType must be non-null, because its datatype override is read right away.
     */
    public FieldEditorController(FieldType fieldType, String origValue, String origRemarks,
            String encoding) {
        this.fieldType = fieldType;
        this.origFieldValue = origValue;
        this.origFieldRemarks = origRemarks;
        this.encoding = encoding;
        this.datatypeOverride = fieldType.getDatatypeOverride();
    }

    public int getByteSize() {
        return this.fieldType.getBytes();
    }

    /**
     * Checks a plain (non-hex) value against the field's datatype. An empty value, or a field with
     * no datatype, is accepted without any check. The value itself must be non-null, because
     * isEmpty is called on it. For example, an 8-character value in a 6-byte CHAR field is
     * rejected as too long, with 6 filled into the message.
     */
    public void validateValue(String value) throws InvalidValueException {
        DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
        Integer size = this.fieldType.getBytes();

        // Don't validate if the datatype is missing or the value is empty.
        if (dataType != null && !value.isEmpty()) {

            // Validate the data
            if (dataType == DatatypeType.CHAR) {
                if (JSONConversionUtil.isValueTooLong(this.fieldType, value)) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_LONG", //$NON-NLS-1$
                            new String[] { String.valueOf(size) }));
                }
            } else if (dataType == DatatypeType.FLOAT) {
                try {
                    // Only parseability is tested here. Java's Float.valueOf also accepts forms
                    // such as "NaN", "Infinity" and a trailing "f" or "d", so these pass as valid
                    // FLOAT input.
                    Float.valueOf(value);
                } catch (NumberFormatException nfe) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_FLOAT_NAN")); //$NON-NLS-1$
                }
            } else if (dataType == DatatypeType.DOUBLE) {
                try {
                    Double.valueOf(value);
                } catch (NumberFormatException nfe) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_DOUBLE_NAN")); //$NON-NLS-1$
                }
            } else {
                // Every other datatype is treated as numeric and range-checked. The too-large test
                // runs before the too-small test, so only one message is ever raised. The bound is
                // parsed into a BigDecimal, and the message shows that BigDecimal's string form.
                try {
                    if (JSONConversionUtil.isValueTooLarge(this.fieldType, value)) {
                        BigDecimal maximumValue = new BigDecimal(
                                JSONConversionUtil.getMaxValueAsString(this.fieldType));
                        throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_LARGE", //$NON-NLS-1$
                                new String[] { String.valueOf(maximumValue) }));
                    } else if (JSONConversionUtil.isValueTooSmall(this.fieldType, value)) {
                        BigDecimal minimumValue = new BigDecimal(
                                JSONConversionUtil.getMinValueAsString(this.fieldType));
                        throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_SMALL", //$NON-NLS-1$
                                new String[] { String.valueOf(minimumValue) }));
                    }
                } catch (ValueScaleTooLargeException e) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_SCALE_TOO_LARGE")); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Checks a hex-entered value. Unlike validateValue, it also checks an empty value. hexSize is
     * two hex digits per byte, so a 4-byte field expects 8 digits, and that count is filled into
     * both the too-long and the too-short messages.
     */
    public void validateHexValue(String value) throws InvalidValueException {
        Integer size = this.fieldType.getBytes();
        DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
        // Don't validate if datatype is missing
        if (dataType != null) {
            try {
                int hexSize = size * 2;

                if (JSONConversionUtil.isHexValueTooLong(this.fieldType, value)) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_LONG", //$NON-NLS-1$
                            new Object[] { hexSize }));
                } else if (JSONConversionUtil.isHexValueTooShort(this.fieldType, value)) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_SHORT", //$NON-NLS-1$
                            new Object[] { hexSize }));
                }
            } catch (InvalidHexValueException ihve) {
                throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_CHAR")); //$NON-NLS-1$
            } catch (UnbalancedHexValueException uhve) {
                int hexSize = size * 2;
                if (value.length() < hexSize) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_SHORT", //$NON-NLS-1$
                            new Object[] { hexSize }));
                } else {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_LONG", //$NON-NLS-1$
                            new Object[] { hexSize }));
                }
            }
        }
    }

    /**
     * Checks a parsed date pattern against the field's capacity. In one pass it builds the text
     * that the pattern occupies from its components and unquoted literals, and it collects the
     * digits of every hex literal separately. It then compares the result with the character limit
     * for CHAR fields or with the precision for numeric fields.
     */
    public void validateDateOverrideValue(DateTimePatternParseResult result)
            throws InvalidValueException {
        DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
        List<DateTimePatternToken> tokenList = result.getTokens();
        Iterator<DateTimePatternToken> it = tokenList.iterator();
        String unBoxedPattern = ""; //$NON-NLS-1$
        String unBoxedHexLiteralPattern = ""; //$NON-NLS-1$

        // Get the content of the literal tokens
        while (it.hasNext()) {
            DateTimePatternToken currToken = it.next();
            String tokenText = currToken.getText();
            if (currToken instanceof DateTimeHexLiteral) {
                // A null datatype also differs from CHAR, so with no datatype any hex literal is
                // rejected here, before the later null check is reached.
                if (dataType != DatatypeType.CHAR) {
                    throw new InvalidValueException(
                            PgmIntXlat.error("EF_ERROR_HEX_LITERAL_NUMERIC_FIELD")); //$NON-NLS-1$
                }
                unBoxedHexLiteralPattern = unBoxedHexLiteralPattern
                        .concat(((DateTimeHexLiteral) currToken).getLiteral());
                if (isWideCharField(fieldType)) {
                    // In a UTF-16BE field each code unit takes four hex digits, so a literal of 6
                    // digits is rejected while a literal of 8 digits is accepted.
                    if ((((DateTimeHexLiteral) currToken).getLiteral().length() % 4) != 0) {
                        throw new InvalidValueException(
                                PgmIntXlat.error("DT_UNICODE_HEX_LITERAL_ENCODING_UNIT_ERROR")); //$NON-NLS-1$
                    }
                }
                continue;
            }
            if (currToken instanceof DateTimeLiteral) {
                String unBoxedLiteral = ((DateTimeLiteral) currToken).getLiteral();
                // For non-CHAR fields every literal must parse as a BigInteger. A literal of "-"
                // is therefore rejected, while "-5" is accepted and counts two characters toward
                // the digit limit.
                if (dataType != DatatypeType.CHAR) {
                    try {
                        new BigInteger(unBoxedLiteral);
                    } catch (NumberFormatException e) {
                        throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_LITERAL_NOT_INT", //$NON-NLS-1$
                                new String[] { unBoxedLiteral }));
                    }
                }
                unBoxedPattern = unBoxedPattern.concat(unBoxedLiteral);
                continue;
            }
            // Date components such as a year or a month contribute their own pattern text, and its
            // length counts as the space that the component takes in the field.
            unBoxedPattern = unBoxedPattern.concat(tokenText);
        }

        // Don't validate if datatype is missing
        if (dataType != null) {
            // Calculate pattern length
            int patternLen = unBoxedPattern.length();
            // Hex digits are turned into code units: four digits per unit in a wide field, two in
            // any other character field. For example, 8 characters of component and literal text
            // plus an 8-digit hex literal count as 12 units in a single-byte field and as 10 in a
            // UTF-16BE field.
            if (dataType == DatatypeType.CHAR) {
                if (isWideCharField(fieldType)) {
                    if (!unBoxedHexLiteralPattern.isEmpty()) {
                        patternLen += (unBoxedHexLiteralPattern.length() / 4);
                    }
                } else {
                    if (!unBoxedHexLiteralPattern.isEmpty()) {
                        patternLen += (unBoxedHexLiteralPattern.length() / 2);
                    }
                }
                // Check character field pattern length
                BigInteger maxSize = JSONConversionUtil.getMaxValueLengthInCodeUnits(fieldType);
                if (maxSize.compareTo(BigInteger.valueOf(patternLen)) < 0) {
                    throw new InvalidValueException(
                                                    PgmIntXlat.error("DT_EXCEEDS_CHARS", //$NON-NLS-1$
                                                                    new Object[] { maxSize }));
                }
            } else {
                // Create a NumericFieldType from the fieldType to get the precision
                NumericFieldType numericField = new NumericFieldType(fieldType);
                // Check numeric field pattern length
                if (unBoxedPattern.length() > numericField.getPrecision()) {
                    throw new InvalidValueException(PgmIntXlat.error("DT_EXCEEDS_DIGITS", //$NON-NLS-1$
                            new Object[] { numericField.getPrecision() }));
                }
            }
        }
    }

    /**
     * Rebuilds the pattern string from the stored date components, in their stored order. Each
     * component contributes the text of its matching parser token class, so the result uses the
     * same symbols the parser reads. Literals are wrapped in single quotes and hex literals in
     * %'…', with the stored value inserted as it is. An empty component list gives "".
     */
    public String getPatternText(PatternDateType patternDate) {
        String retVal = ""; //$NON-NLS-1$
        Iterator<DateComponentType> it = patternDate.getDateComponent().iterator();
        while (it.hasNext()) {
            DateComponentType currComponent = it.next();
            DateComponentTypeType currType = currComponent.getType();
            switch (currType) {
            case DayOfMonth:
                retVal = retVal.concat(new DateTimeDayOfMonth().getText());
                break;
            case DayOfYear:
                retVal = retVal.concat(new DateTimeDayOfYear().getText());
                break;
            case MonthOfYear:
                retVal = retVal.concat(new DateTimeMonthOfYear().getText());
                break;
            case Year:
                retVal = retVal.concat(new DateTimeYear().getText());
                break;
            case YearOfCentury:
                retVal = retVal.concat(new DateTimeYearOfCentury().getText());
                break;
            case Century:
                retVal = retVal.concat(new DateTimeCentury().getText());
                break;
            case Literal:
                retVal = retVal.concat("'" + currComponent.getValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            case HexLiteral:
                retVal = retVal.concat("%'" + currComponent.getValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                break;
            default:
                break;
            }
        }
        return retVal;
    }

    /**
     * Checks a value for a boolean datatype override. There is no empty-value shortcut here, so an
     * empty value in a numeric field fails the BigInteger parse and is reported as not an integer.
     * For non-CHAR fields the integer test runs first, so "1.5" is reported as not an integer
     * before any range is checked.
     */
    public void validateBooleanOverrideValue(String value) throws InvalidValueException {
        DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();
        Integer size = this.fieldType.getBytes();

        // only validate if datatype is not missing
        if (dataType != null) {

            // Validate the data
            if (dataType == DatatypeType.CHAR) {
                if (JSONConversionUtil.isValueTooLong(this.fieldType, value)) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_LONG", //$NON-NLS-1$
                            new Object[] { size }));
                }
            } else {
                try {
                    new BigInteger(value);
                } catch (NumberFormatException e) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_NOT_INT")); //$NON-NLS-1$
                }

                try {
                    // Here the bounds from the helper go into the messages as raw strings, and a
                    // scale failure is reported as not an integer. This differs from
                    // validateValue, which shows the bounds as BigDecimals and reports a scale
                    // failure as too large.
                    if (JSONConversionUtil.isValueTooLarge(this.fieldType, value)) {
                        String maximumValue = JSONConversionUtil.getMaxValueAsString(this.fieldType);
                        throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_LARGE", //$NON-NLS-1$
                                new String[] { maximumValue }));
                    } else if (JSONConversionUtil.isValueTooSmall(this.fieldType, value)) {
                        String minimumValue = JSONConversionUtil.getMinValueAsString(this.fieldType);
                        throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_SMALL", //$NON-NLS-1$
                                new String[] { minimumValue }));
                    }
                } catch (ValueScaleTooLargeException e) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_NOT_INT")); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Only CHAR fields get hex length checks here. For any other datatype the value is accepted,
     * and neither catch clause can be reached. The hexSize and message rules are the same as in
     * validateHexValue.
     */
    public void validateBooleanOverrideHexValue(String value) throws InvalidValueException {
        Integer size = this.fieldType.getBytes();
        DatatypeType dataType = fieldType.getApplicationDatatype().getDatatype();

        // only validate if datatype is not missing
        if (dataType != null) {
            try {
                if (dataType == DatatypeType.CHAR) {
                    int hexSize = size * 2;

                    if (JSONConversionUtil.isHexValueTooLong(this.fieldType, value)) {
                        throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_LONG", //$NON-NLS-1$
                                new Object[] { hexSize }));
                    } else if (JSONConversionUtil.isHexValueTooShort(this.fieldType, value)) {
                        throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_SHORT", //$NON-NLS-1$
                                new Object[] { hexSize }));
                    }
                }
            } catch (InvalidHexValueException ihve) {
                throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_CHAR")); //$NON-NLS-1$
            } catch (UnbalancedHexValueException uhve) {
                int hexSize = size * 2;
                if (value.length() < hexSize) {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_SHORT", //$NON-NLS-1$
                            new Object[] { hexSize }));
                } else {
                    throw new InvalidValueException(PgmIntXlat.error("EF_ERROR_HEX_LONG", //$NON-NLS-1$
                            new Object[] { hexSize }));
                }
            }
        }
    }

    /**
     * Returns null when no field is set.
     */
    public String getFieldName() {

        String fieldName = null;
        if (this.fieldType != null) {
            fieldName = fieldType.getName();
        }
        return fieldName;

    }

    public ApplicationDatatypeType getApplicationDatatype() {
        ApplicationDatatypeType appDataType = null;

        if (this.fieldType != null && this.fieldType.getApplicationDatatype() != null) {
            appDataType = this.fieldType.getApplicationDatatype();
        }

        return appDataType;
    }

    /**
     * Returns the enum constant's name, such as "CHAR", or null when the field, its application
     * datatype or its datatype is missing.
     */
    public String getDataType() {
        String dataType = null;

        if (this.fieldType != null && this.fieldType.getApplicationDatatype() != null
                && this.fieldType.getApplicationDatatype().getDatatype() != null) {
            dataType = this.fieldType.getApplicationDatatype().getDatatype().name();
        }

        return dataType;
    }

    /**
     * The comparison is called on the constant, so a missing datatype simply gives false.
     */
    public boolean isArrayField() {
        if (this.fieldType != null && this.fieldType.getApplicationDatatype() != null
                && DatatypeType.ARRAY.equals(this.fieldType.getApplicationDatatype().getDatatype())) {
            return true;
        }

        return false;
    }

    /**
     * The argument must be non-null, because equals is called on it. A field with no datatype
     * gives false.
     */
    public boolean isDatatype(DatatypeType datatype) {
        if (this.fieldType != null && this.fieldType.getApplicationDatatype() != null
                && datatype.equals(this.fieldType.getApplicationDatatype().getDatatype())) {
            return true;
        }

        return false;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public String getOrigFieldValue() {
        return origFieldValue;
    }

    public void setOrigFieldValue(String origFieldValue) {
        this.origFieldValue = origFieldValue;
    }

    public String getOrigFieldRemarks() {
        return origFieldRemarks;
    }

    public void setOrigFieldRemarks(String origFieldRemarks) {
        this.origFieldRemarks = origFieldRemarks;
    }

    public String getNewFieldValue() {
        return newFieldValue;
    }

    public void setNewFieldValue(String newFieldValue) {
        this.newFieldValue = newFieldValue;
    }

    public String getNewFieldName() {
        return newFieldName;
    }

    public void setNewFieldName(String newFieldName) {
        this.newFieldName = newFieldName;
    }

    public String getNewFieldRemarks() {
        return newFieldRemarks;
    }

    public void setNewFieldRemarks(String newFieldRemarks) {
        this.newFieldRemarks = newFieldRemarks;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public boolean isHex() {
        return isHex;
    }

    public void setHex(boolean isHex) {
        this.isHex = isHex;
    }

    public boolean isCodepageChecked() {
        return isCodepageChecked;
    }

    public void setCodepageChecked(boolean isCodepageChecked) {
        this.isCodepageChecked = isCodepageChecked;
    }

    public FieldType getOrigCounterField() {
        return origCounterField;
    }

    public void setOrigCounterField(FieldType origCounterField) {
        this.origCounterField = origCounterField;
    }

    public FieldType getNewCounterField() {
        return newCounterField;
    }

    public void setNewCounterField(FieldType newCounterField) {
        this.newCounterField = newCounterField;
    }

    public Integer getMinimumItems() {
        return minimumItems;
    }

    public void setMinimumItems(Integer minimumItems) {
        this.minimumItems = minimumItems;
    }

    public boolean isCounter() {
        return isCounter;
    }

    public void setCounter(boolean isCounter) {
        this.isCounter = isCounter;
    }

    public String getOrigCounterPath() {
        return origCounterPath;
    }

    public void setOrigCounterPath(String origCounterPath) {
        this.origCounterPath = origCounterPath;
    }

    public String getNewCounterPath() {
        return newCounterPath;
    }

    public void setNewCounterPath(String newCounterPath) {
        this.newCounterPath = newCounterPath;
    }

    public DatatypeOverride getDatatypeOverride() {
        return datatypeOverride;
    }

    public void setDatatypeOverride(DatatypeOverride datatypeOverride) {
        this.datatypeOverride = datatypeOverride;
    }

    /**
     * Returns an empty string rather than null when the field or its path is missing.
     */
    public String getFieldPath() {
        String fieldPath = ""; //$NON-NLS-1$

        if (fieldType != null && fieldType.getPath() != null) {
            fieldPath = fieldType.getPath();
        }

        return fieldPath;
    }

    public boolean isNativeCharField() {
        return isNativeCharField(fieldType);
    }

    /**
     * Returns false for a missing field, application datatype or datatype, and for every datatype
     * other than CHAR and DECIMAL. A CHAR field without a marshaller counts as native. A DECIMAL
     * field without a marshaller does not.
     */
    public static boolean isNativeCharField(FieldType field) {
        if (field == null || field.getApplicationDatatype() == null
                || field.getApplicationDatatype().getDatatype() == null) {
            return false;
        }
        boolean retVal = false;
        ApplicationDatatypeType appDatatype = field.getApplicationDatatype();
        DatatypeType datatype = appDatatype.getDatatype();

        // A character field is native if it has no marshaller, or if the
        // marshaller's encoding is native (null) and it is not DBCS-only.
        if (DatatypeType.CHAR.equals(datatype)) {
            if (field.getMarshaller() == null) {
                retVal = true;
            } else {
                MarshallerType marshaller = field.getMarshaller();
                if (marshaller.getEncoding() == null
                        && !YesnoType.Y.equals(marshaller.getIsDBCSOnly())) {
                    retVal = true;
                }
            }
        } // if a character field
          // A DECIMAL field is native only if it has a marshaller whose
          // encoding is native (null) and which is not DBCS-only.
        else if (DatatypeType.DECIMAL.equals(datatype)) {
            if (field.getMarshaller() != null) {
                MarshallerType marshaller = field.getMarshaller();
                if (marshaller.getEncoding() == null
                        && !YesnoType.Y.equals(marshaller.getIsDBCSOnly())) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    public boolean isWideCharField() {
        return isWideCharField(fieldType);
    }

    /**
     * The encoding must equal "UTF-16BE" exactly, using case-sensitive String.equals. Other names
     * for UTF-16, or a lowercase spelling, are not counted as wide. A native CHAR field needs a
     * null encoding, so it can never also be wide. A wide field can still be DBCS-only as well.
     */
    public static boolean isWideCharField(FieldType field) {
        if (field == null || field.getApplicationDatatype() == null
                || field.getApplicationDatatype().getDatatype() == null) {
            return false;
        }
        boolean retVal = false;
        ApplicationDatatypeType appDatatype = field.getApplicationDatatype();
        DatatypeType datatype = appDatatype.getDatatype();

        // True only when the marshaller exists and has an encoding of
        // UTF-16BE.
        if (DatatypeType.CHAR.equals(datatype) && field.getMarshaller() != null) {
            MarshallerType marshaller = field.getMarshaller();
            if ("UTF-16BE".equals(marshaller.getEncoding())) { //$NON-NLS-1$
                retVal = true;
            }
        }
        return retVal;
    }

    public boolean isDBCSOnlyCharField() {
        return isDBCSOnlyCharField(fieldType);
    }

    /**
     * Depends only on the marshaller's DBCS-only flag, whatever its encoding is. Only CHAR fields
     * can qualify.
     */
    public static boolean isDBCSOnlyCharField(FieldType field) {
        if (field == null || field.getApplicationDatatype() == null
                || field.getApplicationDatatype().getDatatype() == null) {
            return false;
        }
        boolean retVal = false;
        ApplicationDatatypeType appDatatype = field.getApplicationDatatype();
        DatatypeType datatype = appDatatype.getDatatype();

        // True only when the marshaller exists and is marked as DBCS-only.
        if (DatatypeType.CHAR.equals(datatype) && field.getMarshaller() != null) {
            MarshallerType marshaller = field.getMarshaller();
            if (YesnoType.Y.equals(marshaller.getIsDBCSOnly())) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * The wide and DBCS-only tests come first and give 2, so a field that is both still gets 2. A
     * native CHAR or native DECIMAL field gives 1. A CHAR field whose marshaller has some other
     * non-null encoding and is not DBCS-only gives -1, and so does any numeric type other than a
     * native DECIMAL.
     */
    public int getEncodingUnitSize() {
        int retVal = -1;
        // -1 when the field has no known encoding unit size
        if (isWideCharField() || isDBCSOnlyCharField()) {
            retVal = 2;
        } else if (isNativeCharField()) {
            retVal = 1;
        }
        return retVal;
    }

}
