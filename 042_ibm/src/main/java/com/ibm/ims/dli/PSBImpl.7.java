package com.ibm.ims.dli;

import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.SecondaryIndexInfo;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;
import com.ibm.ims.dli.types.XMLClobConverter;
import com.ibm.ims.dli.types.XMLConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base PSB implementation. It holds the shared logger and the mapping from DLI type info to
 * database fields.
 */
public abstract class PSBImpl implements PSB {
    
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
    
    /**
     * Builds the DatabaseField for one DLI field description. It picks the Java class and the
     * converter from the numeric field type. For a secondary index it uses the type of its source
     * field or fields. The encoding reaches only the string, date, time, timestamp and XML CLOB
     * converters.
     */
    private DatabaseField convertField(DLITypeInfo typeInfo, String encoding, String version) throws ConversionException {
        
        String name = typeInfo.getFieldName();
        int length = typeInfo.getFieldLength();
        String imsName = typeInfo.getSearchFieldName();
        int keyType = typeInfo.getKeyType();
        int fieldType = typeInfo.getFieldType();
        DatabaseField dbField;

        // 18 marks a secondary index field
        if (fieldType == 18) {

            // A secondary index field must have a search field name. It is uppercased below, so
            // null or empty is rejected here with the SI_WITHOUT_SEARCH_FIELD_NAME message.
            if (imsName == null || imsName.length() == 0) {
                Object[] inserts = {name};
                RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SI_WITHOUT_SEARCH_FIELD_NAME", inserts)); //$NON-NLS-1$
                // The exception is logged at FINER before it is thrown, so callers see it
                // unchanged.
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e); //$NON-NLS-1$
                }
                throw e;
            }

            // field should be type of the source field
            SecondaryIndexInfo siInfo = (SecondaryIndexInfo) typeInfo;
            // typeInfo must be a SecondaryIndexInfo whenever its type is 18, or the cast throws
            // ClassCastException.
            DLITypeInfo[] siSourceInfos = siInfo.getSourceFieldTypeInfo();
            if (siSourceInfos.length == 1) {
                fieldType = siSourceInfos[0].getFieldType();
            } else { // concatenated SI source fields are treated as characters when all of them
                     // are character types (3, 10 or 20), otherwise as bytes
                boolean allChar = true;
                for (int i = 0; i < siSourceInfos.length; i++) {
                    if (siSourceInfos[i].getFieldType() != 3
                            && siSourceInfos[i].getFieldType() != 10
                            && siSourceInfos[i].getFieldType() != 20) {
                        fieldType = 17;
                        allChar = false;
                    }
                }
                // An empty source array leaves allChar true and yields type 3. A single
                // non-character source in a concatenation forces bytes (17), even if the others
                // are character types.
                if (allChar) {
                    fieldType = 3;
                }
            }

            Class<?> type;
            TypeConverter typeConverter;
            switch (fieldType) {
                case 1: {
                    type = Byte.class;
                    typeConverter = new ByteConverter();
                    break;
                }
                case 9: {
                    type = Short.class;
                    typeConverter = new ShortConverter();
                    break;
                }
                case 2: {
                    type = Integer.class;
                    typeConverter = new IntegerConverter();
                    break;
                }
                case 8: {
                    type = Long.class;
                    typeConverter = new LongConverter();
                    break;
                }
                case 5: {
                    type = Float.class;
                    typeConverter = new FloatConverter();
                    break;
                }
                case 4: {
                    type = Double.class;
                    typeConverter = new DoubleConverter();
                    break;
                }
                case 6: {
                    type = Boolean.class;
                    typeConverter = new BooleanConverter();
                    break;
                }
                // Unsigned types 25, 22, 23 and 24 reuse the Java class of the same-width signed
                // case. They differ only in the converter.
                case 25: {
                    type = Byte.class;
                    typeConverter = new UByteConverter();
                    break;
                }
                case 22: {
                    type = Short.class;
                    typeConverter = new UShortConverter();
                    break;
                }
                case 23: {
                    type = Integer.class;
                    typeConverter = new UIntegerConverter();
                    break;
                }
                case 24: {
                    type = Long.class;
                    typeConverter = new ULongConverter();
                    break;
                }
                case 3:
                case 10: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    break;
                }
                case 11: {
                    type = BigDecimal.class;
                    // Cases that read siSourceInfos[0] are reached only for a single source field,
                    // since a concatenation always resolves to 3 or 17.
                    typeConverter = new PackedDecimalConverter(siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 12: {
                    type = BigDecimal.class;
                    typeConverter = new ZonedDecimalConverter(siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 17: {
                    type = byte[].class;
                    typeConverter = new BytesConverter();
                    break;
                }
                // Type 20 is a string restricted to DBCS data. It shares String.class with 3 and
                // 10 but sets the DBCS-only flag.
                case 20: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    ((StringConverter) typeConverter).setDBCSOnly(true);
                    break;
                }
                case 21: {
                    // This null test reads the index field's own qualifier, while the converters
                    // below take the qualifier and schema from the source field.
                    if (typeInfo.getTypeQualifier() == null) {
                        type = Clob.class;
                        // Without a type qualifier, XML is handled by XMLConverter with the schema
                        // alone. Otherwise XMLClobConverter also takes the encoding and the
                        // qualifier.
                        typeConverter = new XMLConverter(siSourceInfos[0].getXmlSchema());
                    } else {
                        type = Clob.class;
                        typeConverter = new XMLClobConverter(encoding, siSourceInfos[0].getTypeQualifier(),
                                siSourceInfos[0].getXmlSchema());
                    }
                    break;
                }
                case 13: {
                    type = Date.class;
                    typeConverter = new DateConverter(encoding, siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 14: {
                    type = Time.class;
                    typeConverter = new TimeConverter(encoding, siSourceInfos[0].getTypeQualifier());
                    break;
                }
                case 15: {
                    type = Timestamp.class;
                    typeConverter = new TimestampConverter(encoding, siSourceInfos[0].getTypeQualifier());
                    break;
                }
                // Type 19 and any code not listed fail with UNSUPPORTED_TYPE before any field is
                // built. A source field that is itself of type 18 also lands here.
                case 19:
                default: {
                    Object[] inserts = {name};
                    RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts)); //$NON-NLS-1$
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e); //$NON-NLS-1$
                    }
                    throw e;
                }
            }

            // Field and search names are stored uppercased, so a null field name throws
            // NullPointerException here.
            dbField = new SecondaryIndexDatabaseField(name.toUpperCase(), type, typeConverter, length,
                    imsName.toUpperCase(), keyType, ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
                    ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(), null, YesnoType.N);
            // The comparison is lexicographic on the strings, not numeric, so "2.1" and "3.0" pass
            // while "2.0.10" does not. A null version throws NullPointerException here, after the
            // field has been built.
            if (version.compareTo("2.0.4") >= 0) {
                // For a secondary index, the DB type and root flag come from the first source
                // field. This needs at least one entry in siSourceInfos even when the loop above
                // ran over none.
                dbField.setDBType(siSourceInfos[0].getDBType());
                dbField.setIsRoot(siSourceInfos[0].getIsRoot());
            }
            
        } else {

            Class<?> type;
            TypeConverter typeConverter;
            switch (fieldType) {
                case 1: {
                    type = Byte.class;
                    typeConverter = new ByteConverter();
                    break;
                }
                case 9: {
                    type = Short.class;
                    typeConverter = new ShortConverter();
                    break;
                }
                case 2: {
                    type = Integer.class;
                    typeConverter = new IntegerConverter();
                    break;
                }
                case 8: {
                    type = Long.class;
                    typeConverter = new LongConverter();
                    break;
                }
                case 5: {
                    type = Float.class;
                    typeConverter = new FloatConverter();
                    break;
                }
                case 4: {
                    type = Double.class;
                    typeConverter = new DoubleConverter();
                    break;
                }
                case 6: {
                    type = Boolean.class;
                    typeConverter = new BooleanConverter();
                    break;
                }
                case 25: {
                    type = Byte.class;
                    typeConverter = new UByteConverter();
                    break;
                }
                case 22: {
                    type = Short.class;
                    typeConverter = new UShortConverter();
                    break;
                }
                case 23: {
                    type = Integer.class;
                    typeConverter = new UIntegerConverter();
                    break;
                }
                case 24: {
                    type = Long.class;
                    typeConverter = new ULongConverter();
                    break;
                }
                case 3:
                case 10: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    break;
                }
                case 11: {
                    type = BigDecimal.class;
                    typeConverter = new PackedDecimalConverter(typeInfo.getTypeQualifier());
                    break;
                }
                case 12: {
                    type = BigDecimal.class;
                    typeConverter = new ZonedDecimalConverter(typeInfo.getTypeQualifier());
                    break;
                }
                case 17: {
                    type = byte[].class;
                    typeConverter = new BytesConverter();
                    break;
                }
                case 20: {
                    type = String.class;
                    typeConverter = new StringConverter(encoding);
                    ((StringConverter) typeConverter).setDBCSOnly(true);
                    break;
                }
                case 21: {
                    if (typeInfo.getTypeQualifier() == null) {
                        type = Clob.class;
                        typeConverter = new XMLConverter(typeInfo.getXmlSchema());
                    } else {
                        type = Clob.class;
                        typeConverter = new XMLClobConverter(encoding, typeInfo.getTypeQualifier(),
                                typeInfo.getXmlSchema());
                    }
                    break;
                }
                case 13: {
                    type = Date.class;
                    typeConverter = new DateConverter(encoding, typeInfo.getTypeQualifier());
                    break;
                }
                case 14: {
                    type = Time.class;
                    typeConverter = new TimeConverter(encoding, typeInfo.getTypeQualifier());
                    break;
                }
                case 15: {
                    type = Timestamp.class;
                    typeConverter = new TimestampConverter(encoding, typeInfo.getTypeQualifier());
                    break;
                }
                case 19:
                default: {
                    Object[] inserts = {name};
                    RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts)); //$NON-NLS-1$
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)", e); //$NON-NLS-1$
                    }
                    throw e;
                }
            }

            // A regular field may lack a search field name and is then built with null. Only
            // non-null names are uppercased.
            if (imsName != null) {
                dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, imsName.toUpperCase(),
                        keyType, null);
            } else {
                dbField = new DatabaseField(name.toUpperCase(), type, typeConverter, length, null, keyType, null);
            }
            if (version.compareTo("2.0.4") >= 0) {
                dbField.setDBType(typeInfo.getDBType());
                dbField.setIsRoot(typeInfo.getIsRoot());
            }

        }
        return dbField;
    }

}
